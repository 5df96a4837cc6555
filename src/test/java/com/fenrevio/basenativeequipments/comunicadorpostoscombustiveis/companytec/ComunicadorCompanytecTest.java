/*
 * Drives ComunicadorCompanytec against ConcentradorSimulado, a local peer built with the answers
 * it is to give, in the order the commands are sent. The tests check both the exact frames the
 * communicator writes and how it parses each answer into results, messages or exceptions. Each
 * test connects with an equipment type from ConstEnumEquipamentos, which decides which commands
 * are allowed and which answer layouts are read. Frames are wrapped in parentheses, and the
 * assertions pin field widths, zero padding and the trailing characters the communicator appends.
 * Some commands also leave a trace file in the temp directory, named after the command, which two
 * tests read back.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec;

import com.fenrevio.basementorexceptions.exceptions.impl.comunicadorpostoscombustiveis.ExceptionComunicadorPostosCombustiveis;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.socket.ExceptionSocket;
import com.fenrevio.basementortools.constants.EnumConstantsStatus;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.ComunicadorResposta;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumAutorizacao;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumCodControle;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumCodIdentificador;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumCodPermissoes;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumEquipamentos;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumModoLeitura;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumModos;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumModosListaNegraCartoes;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumStatus;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumTipoPreco;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumTipoPreset;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.ComunicadorTipoEquipamento;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.GravacaoIdTag;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraAbastecimento;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraAbastecimentoByRegistro;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraAbastecimentoSimples;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraIdTag;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraIdTagAbastecimento;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraStatusBombas;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraTag;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ComunicadorCompanytecTest {

    /**
     * Sixteen-digit tag code; the same string appears unchanged in the preset, record and ID-tag
     * frames.
     */
    private static final String TAG = "0000000000001234";
    // total, volume, unit price, 2 unread, duration, nozzle, ddHHmmMM, sequence, totalizer
    private static final String ABASTECIMENTO = "003845" + "000500" + "0769" + "00" + "0060" + "01" + "05102003" + "0042" + "0001234567";

    static {
        // The extended clock sends the week of the year, which follows the default locale.
        Locale.setDefault(Locale.US);
    }

    /**
     * Builds the communicator for one equipment type and connects it to the simulated peer; the
     * type decides which commands are allowed, as the IMS_01 test shows.
     */
    private static ComunicadorCompanytec conecta(ConcentradorSimulado peer, ConstEnumEquipamentos tipo) throws ExceptionIO {
        ComunicadorCompanytec comunicador = new ComunicadorCompanytec(new ComunicadorTipoEquipamento(tipo));
        comunicador.connect("localhost", peer.porta());
        return comunicador;
    }

    /**
     * Parses in the default time zone, the same way for every expected Date in this class.
     */
    private static Date data(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
    }

    @Test
    void ajustaELeORelogioBasicoEEstendido() throws Exception {
        // agora includes seconds, so the extended set and both reads can check a full round trip.
        Date agora = data("2026-03-05 10:20:30");
        // One answer per command, in the order the calls below are made.
        try (ConcentradorSimulado peer = new ConcentradorSimulado("(&H)", "(&KW126030510102030)", "(R01 10:20:30 05/03/26)", "(KR126030510102030)")) {
            ComunicadorCompanytec comunicador = conecta(peer, ConstEnumEquipamentos.CBC_06_HORUSTECH);

            assertEquals(EnumConstantsStatus.SUCESSO, comunicador.ajustaRelogio(agora).getStatus());
            // The basic set carries only the day, hour and minute of agora: 05, 10 and 20.
            assertEquals("(&H051020)", peer.recebido());
            assertEquals(EnumConstantsStatus.SUCESSO, comunicador.ajustaRelogioExtendido(agora).getStatus());
            // The extended set carries 260305 for the date, 10 for the week of the year under
            // Locale.US, and then 102030 for the time.
            assertEquals("(&KW126030510102030B0)", peer.recebido());
            // The answer "R01 10:20:30 05/03/26" parses back to agora, with the two-digit year
            // read as 2026.
            assertEquals(agora, comunicador.leituraRelogio().getResultado());
            assertEquals("(&R)", peer.recebido());
            // The extended answer holds the same digits the extended set sent, and it also parses
            // back to agora.
            assertEquals(agora, comunicador.leituraRelogioExtendido().getResultado());
            assertEquals("(&KR1F4)", peer.recebido());
        }
    }

    @Test
    void alteraOPrecoEReconheceOsErrosDaBomba() throws Exception {
        // Four answers for four identical calls: "(U01)" is success, and "(t)", "(b)" and "(r)"
        // each map to the message asserted for that call.
        try (ConcentradorSimulado peer = new ConcentradorSimulado("(U01)", "(t)", "(b)", "(r)")) {
            ComunicadorCompanytec comunicador = conecta(peer, ConstEnumEquipamentos.CBC_04);

            assertEquals(EnumConstantsStatus.SUCESSO, comunicador.alterarPreco("01", ConstEnumTipoPreco.A_VISTA, 7.69).getStatus());
            // Nozzle 01, then A_VISTA's code '0', then 7.69 as the zero-padded digits 769.
            assertEquals("(&U0100076912)", peer.recebido());
            assertEquals("Timeout da Bomba", comunicador.alterarPreco("01", ConstEnumTipoPreco.A_VISTA, 7.69).getMensagem());
            assertEquals("Codigo do Bico Invalido", comunicador.alterarPreco("01", ConstEnumTipoPreco.A_VISTA, 7.69).getMensagem());
            ComunicadorResposta resposta = comunicador.alterarPreco("01", ConstEnumTipoPreco.A_VISTA, 7.69);
            // A pump error is reported through the response's status and message; it is not
            // thrown.
            assertEquals(EnumConstantsStatus.ERRO, resposta.getStatus());
            assertEquals("Erro de Resposta da Bomba", resposta.getMensagem());
        }
    }

    @Test
    void leOsTotaisDoBicoEGuardaOTraco() throws Exception {
        // Trace file named after the VALOR totals command; it is deleted first so the assertions
        // below see only this run's text.
        File traco = new File(System.getProperty("java.io.tmpdir"), "&T01$");
        traco.delete();
        try (ConcentradorSimulado peer = new ConcentradorSimulado("(Tl010001234567)", "(T$0112345678AB)")) {
            ComunicadorCompanytec comunicador = conecta(peer, ConstEnumEquipamentos.CBC_04);

            // In "Tl010001234567", the digits after nozzle 01 are 0001234567, which with two
            // decimals is 12345.67.
            assertEquals(12345.67, comunicador.leituraTotaisExtendidos("01").getResultado());
            assertEquals("(&T01l47)", peer.recebido());
            // Here the digits after nozzle 01 are 12345678, read as 123456.78; the trailing AB is
            // not part of the value.
            assertEquals(123456.78, comunicador.leituraTotaisEncerrantes("01", ConstEnumModoLeitura.VALOR).getResultado());
            assertEquals("(&T01$FF)", peer.recebido());
        }
        String texto = new String(Files.readAllBytes(traco.toPath()));
        assertTrue(texto.contains("Comando Enviado: &T01$"), texto);
        assertTrue(texto.contains("VALOR: 123456.78"), texto);
    }

    @Test
    void predeterminaOAbastecimentoPorValorEIdentificado() throws Exception {
        try (ConcentradorSimulado peer = new ConcentradorSimulado("(P01)", "(F01)")) {
            ComunicadorCompanytec comunicador = conecta(peer, ConstEnumEquipamentos.CBC_06_HORUSTECH);

            assertEquals(EnumConstantsStatus.SUCESSO, comunicador.preDeterminaValorAbastecimento("01", 50.0).getStatus());
            // 50.0 is sent as 005000, the value in cents padded to six digits.
            assertEquals("(&P01005000FC)", peer.recebido());
            ComunicadorResposta resposta = comunicador.preDeterminaValorAbastecimentoComIdentificacao("01", TAG,
                    ConstEnumCodIdentificador.TAG, ConstEnumAutorizacao.AUTORIZADO, ConstEnumTipoPreset.VALOR, 50.0, 5);
            assertEquals(EnumConstantsStatus.SUCESSO, resposta.getStatus());
            // After nozzle 01 and the tag come 'T' for TAG, '1' for AUTORIZADO, 005000 for 50.0,
            // 05 for the last argument and '$' for VALOR.
            assertEquals("(&F0100000000000001234T100500005$000002A)", peer.recebido());
        }
    }

    @Test
    void gerenciaAListaNegraDeCartoes() throws Exception {
        try (ConcentradorSimulado peer = new ConcentradorSimulado("(M99)", "(M99)", "(f)")) {
            ComunicadorCompanytec comunicador = conecta(peer, ConstEnumEquipamentos.CBC_06_HORUSTECH);

            assertEquals(EnumConstantsStatus.SUCESSO, comunicador.gerenciamentoListaNegraCartoes(ConstEnumModosListaNegraCartoes.BLOQUEIA_CARTAO, "1234567890123456").getStatus());
            // Mode 'B' is followed by the 16-digit card.
            assertEquals("(&M99B123456789012345669)", peer.recebido());
            assertEquals(EnumConstantsStatus.SUCESSO, comunicador.gerenciamentoListaNegraCartoes(ConstEnumModosListaNegraCartoes.LIBERA_TODOS_CARTOES, "1234567890123456").getStatus());
            // LIBERA_TODOS_CARTOES drops the card passed in, so the frame carries the mode alone.
            assertEquals("(&M99C28)", peer.recebido());
            // The answer "(f)" becomes ERRO, with a message that mentions the list.
            ComunicadorResposta cheia = comunicador.gerenciamentoListaNegraCartoes(ConstEnumModosListaNegraCartoes.BLOQUEIA_CARTAO, "1234567890123456");
            assertEquals(EnumConstantsStatus.ERRO, cheia.getStatus());
            assertTrue(cheia.getMensagem().contains("lista"));
        }
    }

    @Test
    void bloqueiaABombaELeOStatus() throws Exception {
        // Trace file written by the block command and named after it; it is deleted first so only
        // this run's text is checked.
        File traco = new File(System.getProperty("java.io.tmpdir"), "BLOQ_&M01B");
        traco.delete();
        // One status letter per nozzle for 32 nozzles, then the fields read below: "0F" for the
        // DIP switches, "1234" for the firmware, "5678" for the monitor, "01" for the AC status
        // and "12" for the battery; the "00" and "0" between them are not asserted.
        String status = "LLLLBBBBCCCCAAAAEEEEFFFFPPPPLLLB" + "00" + "0F" + "0" + "1234" + "5678" + "01" + "12";
        try (ConcentradorSimulado peer = new ConcentradorSimulado("(M01)", "(S" + status + ")")) {
            ComunicadorCompanytec comunicador = conecta(peer, ConstEnumEquipamentos.CBC_04);

            assertEquals(EnumConstantsStatus.SUCESSO, comunicador.comandoModoBomba("01", ConstEnumModos.BLOQUEIA_BOMBA_ABASTECIMENTOS).getStatus());
            assertEquals("(&M01B16)", peer.recebido());
            assertTrue(new String(Files.readAllBytes(traco.toPath())).contains("Comando enviado: (&M01B16)"));

            LeituraStatusBombas leitura = comunicador.comandoStatusBomba().getResultado();
            assertEquals("(&S)", peer.recebido());
            List<LeituraStatusBombas.StatusBico> bicos = leitura.getStatusBicos();
            assertEquals(32, bicos.size());
            // Letters are indexed from 0, while getNrSeqBico counts from 1, so index 31 is nozzle
            // 32; the 'B' at indexes 4 and 31 maps to BOMBA_BLOQUEADA.
            assertEquals(ConstEnumStatus.BOMBA_BLOQUEADA, bicos.get(4).getStatus());
            assertEquals(32, bicos.get(31).getNrSeqBico());
            assertEquals(ConstEnumStatus.BOMBA_BLOQUEADA, bicos.get(31).getStatus());
            assertEquals("0F", leitura.getStatusDIP());
            assertEquals("1234", leitura.getVersaoFirmware());
            assertEquals("5678", leitura.getVersaoSoftMonitor());
            assertEquals("01", leitura.getStatusAC());
            assertEquals("12", leitura.getTensaoBateria());
        }
    }

    @Test
    void leOAbastecimentoGuardadoNosLayoutsDoCbc04() throws Exception {
        // 3.00 L at 4.35: the double product is 13.049999999999999, the total is 13.05.
        String semTotal = "999999" + "000300" + "0435" + ABASTECIMENTO.substring(16);
        // Five answers: the full record, the dip-switch-off layout, a record whose total field is
        // 999999, "(0)" for an empty memory, and the full record with 01 in place of the closing
        // 00.
        try (ConcentradorSimulado peer = new ConcentradorSimulado("(" + ABASTECIMENTO + "00)",
                "(VKK000" + "0" + "000500" + "0769" + "00" + "0060" + "02" + "051020" + ")",
                "(" + semTotal + "00)", "(0)", "(" + ABASTECIMENTO + "01)")) {
            ComunicadorTipoEquipamento tipo = new ComunicadorTipoEquipamento(ConstEnumEquipamentos.CBC_04);
            ComunicadorCompanytec comunicador = new ComunicadorCompanytec(tipo);
            comunicador.connect("localhost", peer.porta());

            // The same tipo object was handed to the communicator, so flipping its dip switch
            // between calls switches the command and the layout: on sends &A, off sends &VKK.
            tipo.setDipSwitch3Ligado(true);
            LeituraAbastecimento ligado = comunicador.comandoLeituraAbastecimentos().getResultado();
            assertEquals("(&A)", peer.recebido());
            assertTrue(ligado.isAbastecimentoMemoria());
            // Worked from ABASTECIMENTO: 003845 is 38.45, 000500 is 5.0, 0769 is 7.69, 0060 is 60
            // s and 0001234567 is 12345.67.
            assertEquals(38.45, ligado.getTotalAPagar());
            assertEquals(5.0, ligado.getVolumeAbastecido());
            assertEquals(7.69, ligado.getValorUnitario());
            assertEquals(60, ligado.getTempoAbastecimento());
            assertEquals("01", ligado.getCodBico());
            // The ddHHmmMM digits 05102003 give day 5, 10:20, March; no year is sent, so the date
            // falls in 1970.
            assertEquals(data("1970-03-05 10:20:00"), ligado.getDataAbastecimento());
            assertEquals(42, ligado.getNumeroAbastecimento());
            assertEquals(12345.67, ligado.getNrEncerramenteBico());

            tipo.setDipSwitch3Ligado(false);
            LeituraAbastecimento desligado = comunicador.comandoLeituraAbastecimentos().getResultado();
            assertEquals("(&VKK)", peer.recebido());
            assertEquals("02", desligado.getCodBico());
            // 38.45 is 5.00 L at 7.69.
            assertEquals(38.45, desligado.getTotalAPagar());
            // This layout has the day, hour and minute but no month, so the date falls in January
            // 1970.
            assertEquals(data("1970-01-05 10:20:00"), desligado.getDataAbastecimento());

            LeituraAbastecimento abastecimento34 = comunicador.comandoAbastecimento34().getResultado();
            assertEquals("(&A)", peer.recebido());
            // The 999999 total field is not used: the total is worked out from 3.00 L at 4.35 and
            // comes to 13.05.
            assertEquals(13.05, abastecimento34.getTotalAPagar());
            assertEquals(42, abastecimento34.getNumeroAbastecimento());

            // The answer "(0)" means no fueling is held in memory.
            assertFalse(comunicador.comandoAbastecimento34().getResultado().isAbastecimentoMemoria());

            tipo.setDipSwitch3Ligado(true);
            // With 01 in place of the closing 00, the read throws instead of returning a result.
            ExceptionComunicadorPostosCombustiveis ex = assertThrows(ExceptionComunicadorPostosCombustiveis.class, comunicador::comandoLeituraAbastecimentos);
            assertTrue(ex.getMessage().contains("PROBLEMA_INTEGRIDADE_MEMORIA_ABASTECIMENTOS"));
        }
    }

    @Test
    void leOAbastecimentoGuardadoNosLayoutsDoHorustech() throws Exception {
        // base is ABASTECIMENTO with its six-digit total replaced by a single 0.
        String base = "0" + ABASTECIMENTO.substring(6);
        // hexa carries the duration as 003C, which is read back as 60, its hexadecimal value.
        String hexa = "000000" + "000500" + "0769" + "00" + "003C" + "01" + "05102003" + "0042" + "0001234567";
        String cartao = "1111222233334444";
        String cartao2 = "5555666677778888";
        // Answers in call order: identified, double-identified, the 52 layout, the record read,
        // and a double-identified answer ending in 01.
        try (ConcentradorSimulado peer = new ConcentradorSimulado(
                "(VKK00000" + base + "00" + cartao + "0007" + "00)",
                "(@KK00000" + base + "00" + cartao + cartao2 + "00)",
                "(" + hexa + "00)",
                "(LR0012" + hexa.substring(6) + TAG + "0012" + "00)",
                "(@KK00000" + base + "00" + cartao + cartao2 + "01)")) {
            ComunicadorCompanytec comunicador = conecta(peer, ConstEnumEquipamentos.CBC_06_HORUSTECH);

            LeituraAbastecimento identificado = comunicador.comandoLeituraAbastecimentoIdentificado().getResultado();
            // The identified answer adds the card and the reading number 0007 after the fueling
            // fields; the total 38.45 is still filled in although base sends 0.
            assertEquals("(&VKK12)", peer.recebido());
            assertEquals(cartao, identificado.getCodCartao());
            assertEquals("0007", identificado.getNrLeituraIdentificacao());
            assertEquals(42, identificado.getNumeroAbastecimento());
            assertEquals(12345.67, identificado.getNrEncerramenteBico());
            assertEquals(38.45, identificado.getTotalAPagar());

            // The double-identified answer carries two cards back to back.
            LeituraAbastecimento duplo = comunicador.comandoLeituraAbastecimentoDuploIdentificado().getResultado();
            assertEquals("(@KK)", peer.recebido());
            assertEquals(cartao, duplo.getCodCartao());
            assertEquals(cartao2, duplo.getCodCartao2());

            LeituraAbastecimento abastecimento52 = comunicador.comandoAbastecimento52().getResultado();
            assertEquals("(&A)", peer.recebido());
            assertEquals(60, abastecimento52.getTempoAbastecimento());
            // hexa's 0042 comes back as 41, both in this layout and in the record read below.
            assertEquals(41, abastecimento52.getNumeroAbastecimento());
            assertEquals(38.45, abastecimento52.getTotalAPagar());
            // The layout sends no year, so the current year is expected.
            Calendar esperado = Calendar.getInstance();
            esperado.setTime(data("1970-03-05 10:20:00"));
            esperado.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
            assertEquals(esperado.getTime(), abastecimento52.getDataAbastecimento());

            LeituraAbastecimentoByRegistro registro = comunicador.comandoLeituraAbastecimentoByRegistro(12).getResultado();
            // Register 12 is sent as two digits.
            assertEquals("(&LR1227)", peer.recebido());
            assertEquals(TAG, registro.getTagIdentificador());
            assertEquals(12, registro.getNrRegistroLido());
            assertEquals(60, registro.getTempoAbastecimento());
            assertEquals(41, registro.getNumeroAbastecimento());
            assertEquals(5.0, registro.getVolumeAbastecimento());

            // The fifth answer ends in 01, so this read throws.
            ExceptionComunicadorPostosCombustiveis ex = assertThrows(ExceptionComunicadorPostosCombustiveis.class, comunicador::comandoLeituraAbastecimentoDuploIdentificado);
            assertTrue(ex.getMessage().contains("PROBLEMA_INTEGRIDADE_MEMORIA_IDENTIFICACOES"));
        }
    }

    @Test
    void leRespostaLongaInteiraEContaOTimeoutDoPrimeiroCaractere() throws Exception {
        // 63 characters: the long status answer must be returned whole, parentheses included.
        String longa = "(S" + "L".repeat(60) + ")";
        try (ConcentradorSimulado peer = new ConcentradorSimulado(longa, "(&H)")) {
            ComunicadorCompanytec comunicador = conecta(peer, ConstEnumEquipamentos.CBC_04);

            // 63 characters within the default 500 ms.
            assertEquals(longa, comunicador.sendCommand("(&S)"));
            // An answer that starts 700 ms on, past the 500 ms but within the 5 s wait.
            peer.atrasa(700);
            assertEquals(EnumConstantsStatus.SUCESSO, comunicador.ajustaRelogio(new Date()).getStatus());
        }
    }

    @Test
    void leOsAbastecimentosEmAndamento() throws Exception {
        // Two 8-character entries: 01 with 000150, read as 1.50, and 02 with 001000, read as
        // 10.00.
        try (ConcentradorSimulado peer = new ConcentradorSimulado("(0100015002001000)")) {
            ComunicadorCompanytec comunicador = conecta(peer, ConstEnumEquipamentos.CBC_04);

            List<LeituraAbastecimentoSimples> andamento = comunicador.comandoVisualizacaoAbastecimentoAndamento().getResultado();
            assertEquals("(&V)", peer.recebido());
            assertEquals(2, andamento.size());
            assertEquals("01", andamento.get(0).getCodBico());
            assertEquals(1.5, andamento.get(0).getTotalAPagar());
            assertEquals("02", andamento.get(1).getCodBico());
            assertEquals(10.0, andamento.get(1).getTotalAPagar());
        }
    }

    @Test
    void gravaApagaLimpaELeAsIdTags() throws Exception {
        String frentista = "0000000000000777";
        String cliente = "0000000000000888";
        // Answers in call order; the empty one is for the clear-all command.
        try (ConcentradorSimulado peer = new ConcentradorSimulado(
                "(?F000012000034" + TAG + ")",
                "(?F0000120000120" + TAG + ")",
                "",
                "(LF000012000034" + TAG + "0800180000000000" + "21)",
                "(A" + TAG + "0" + "03" + "05102003" + "0007" + "00)",
                "(T001" + frentista + "0" + cliente + ")")) {
            ComunicadorCompanytec comunicador = conecta(peer, ConstEnumEquipamentos.CBC_06_HORUSTECH);

            ComunicadorResposta<GravacaoIdTag> gravacao = comunicador.comandoGravarIdTag(ConstEnumCodControle.TAG_VEICULO, ConstEnumCodPermissoes.LIBERA_BOMBAS, TAG, "800", "1800", "0", "0");
            // The shift times "800" and "1800" go out as 0800 and 1800, the "0" limits as 0000,
            // and the 21 after ?F is the same type read back from memory below.
            assertEquals("(?F21G000000000000123408001800000000004A)", peer.recebido());
            assertEquals(EnumConstantsStatus.SUCESSO, gravacao.getStatus());
            // Position and count come back as the answer's six-digit strings, unparsed.
            assertEquals("000012", gravacao.getResultado().getPosicao());
            assertEquals("000034", gravacao.getResultado().getQtdIdMemoria());

            assertEquals("Registro Apagado", comunicador.comandoApagarIdTag(TAG, "12").getMensagem());
            assertEquals("(?FFFFA00000000000012340000001200000000A5)", peer.recebido());

            // The clear-all command gets no answer and still reports success.
            assertEquals(EnumConstantsStatus.SUCESSO, comunicador.comandoLimpezaTodosIdTags().getStatus());
            assertEquals("(?F)", peer.recebido());

            LeituraTag tag = comunicador.comandoLeituraIdTagMemoria(12).getResultado();
            // Position 12 is sent as six digits, 000012.
            assertEquals("(?LF000012F4)", peer.recebido());
            assertEquals(12, tag.getPosicaoAtual());
            assertEquals(34, tag.getQtdTags());
            assertEquals(TAG, tag.getCodTag());
            assertEquals("1800", tag.getTurnoFinalA());
            assertEquals("21", tag.getTipoTag());
            assertEquals(ConstEnumCodPermissoes.LIBERA_BOMBAS, tag.getPermissao());
            assertEquals(ConstEnumCodControle.TAG_VEICULO, tag.getCodControle());

            LeituraIdTag lida = comunicador.comandoLeituraIdTag().getResultado();
            assertEquals("(?A80)", peer.recebido());
            assertEquals(TAG, lida.getCodigoIdTagGravado());
            assertEquals("03", lida.getNrSensor());
            assertEquals("0007", lida.getNrRegistroLeitura());
            // The digits 05102003 give 5 March, 10:20, in 1970, like the fueling dates above.
            assertEquals(data("1970-03-05 10:20:00"), lida.getData());

            LeituraIdTagAbastecimento identificadores = comunicador.comandoLeituraIdTagAbastecimento("01", ConstEnumCodIdentificador.TAG).getResultado();
            // TAG's code 'T' follows nozzle 01.
            assertEquals("(&T01T2F)", peer.recebido());
            assertEquals("01", identificadores.getCodBico());
            assertEquals(frentista, identificadores.getCodigoFrentista());
            // The attendant and client codes come back as 16-digit strings, kept as sent.
            assertEquals(cliente, identificadores.getCodigoCliente());
        }
    }

    @Test
    void avancaOsPonteirosDaMemoriaSemEsperarResposta() throws Exception {
        // Empty answers: the two pointer commands are sent without waiting for a reply.
        try (ConcentradorSimulado peer = new ConcentradorSimulado("", "")) {
            ComunicadorCompanytec comunicador = conecta(peer, ConstEnumEquipamentos.CBC_04);

            assertEquals(EnumConstantsStatus.SUCESSO, comunicador.incrementarAbastecimento().getStatus());
            assertEquals("(&I)", peer.recebido());
            assertEquals(EnumConstantsStatus.SUCESSO, comunicador.incrementarIdentificador().getStatus());
            assertEquals("(?I)", peer.recebido());
        }
    }

    @Test
    void recusaAntesDeEnviarOQueOEquipamentoNaoPermiteEBicoInvalido() throws Exception {
        // No answers: both calls are refused before anything is written.
        try (ConcentradorSimulado peer = new ConcentradorSimulado()) {
            // IMS_01 does not allow a price change, so alterarPreco throws before sending.
            ComunicadorCompanytec ims = conecta(peer, ConstEnumEquipamentos.IMS_01);
            ExceptionComunicadorPostosCombustiveis ex = assertThrows(ExceptionComunicadorPostosCombustiveis.class,
                    () -> ims.alterarPreco("01", ConstEnumTipoPreco.A_VISTA, 7.69));
            assertTrue(ex.getMessage().contains("METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES"));

            ComunicadorCompanytec cbc = conecta(peer, ConstEnumEquipamentos.CBC_04);
            // A one-digit nozzle is rejected as a programming error.
            assertThrows(ExceptionErroProgramacao.class, () -> cbc.preDeterminaValorAbastecimento("1", 50.0));
            // Neither refused call reached the peer.
            assertNull(peer.recebido());
        }
    }

    @Test
    void conectaFalhaSemServidorRecusaEnvioSemConexaoEReconectaAposDesconectar() throws Exception {
        int portaLivre;
        // The port is freed at once, so nothing listens on it for the connect below.
        try (ServerSocket livre = new ServerSocket(0)) {
            portaLivre = livre.getLocalPort();
        }
        ComunicadorCompanytec semServidor = new ComunicadorCompanytec(new ComunicadorTipoEquipamento(ConstEnumEquipamentos.CBC_04));
        assertThrows(ExceptionIO.class, () -> semServidor.connect("localhost", portaLivre));

        ComunicadorCompanytec nuncaConectado = new ComunicadorCompanytec(new ComunicadorTipoEquipamento(ConstEnumEquipamentos.CBC_04));
        // A communicator that never connected throws on send; it does not connect on its own.
        ExceptionSocket ex = assertThrows(ExceptionSocket.class, nuncaConectado::incrementarAbastecimento);
        assertTrue(ex.getMessage().contains("SOCKET_DESCONECTADO"));

        try (ConcentradorSimulado peer = new ConcentradorSimulado("", "")) {
            ComunicadorCompanytec comunicador = conecta(peer, ConstEnumEquipamentos.CBC_04);
            comunicador.incrementarAbastecimento();
            assertEquals("(&I)", peer.recebido());
            // After disconnect, the next send reconnects, so the peer sees a second connection.
            comunicador.disconnect();
            comunicador.incrementarAbastecimento();
            assertEquals("(&I)", peer.recebido());
            assertEquals(2, peer.conexoes());
        }
    }
}
