/*
 * Sends short text commands over the inherited TCP socket to a controller that handles nozzles,
 * prices, totals, stored dispensing records and ID tags, and turns its fixed-width replies into
 * typed results. Each device method checks the equipment type in the final equipamento field, and
 * for some commands DIP switch 3, and throws METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES
 * when the type is not listed. It then builds the command from a prefix constant plus padded
 * fields and frames it with preparaComando or preparaComandoCheckSum. One inherited sendCommand
 * call follows, and retiraParenteses strips the reply, which is judged by its echoed prefix, a
 * trailing error letter or a "00" integrity field. Results come back in ComunicadorResposta with
 * SUCESSO or ERRO, and a few reads also write a trace file to the system temp directory.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec;

import com.fenrevio.basementorexceptions.exceptions.impl.comunicadorpostoscombustiveis.EnumComunicadorPostosCombustiveis;
import com.fenrevio.basementorexceptions.exceptions.impl.comunicadorpostoscombustiveis.ExceptionComunicadorPostosCombustiveis;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.socket.EnumExcepSocket;
import com.fenrevio.basementorexceptions.exceptions.impl.socket.ExceptionSocket;
import com.fenrevio.basementortools.constants.EnumConstantsStatus;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.ComunicadorBaseTCPSocket;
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

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Every public method that talks to the device makes exactly one sendCommand call and parses that
 * single reply. Reply offsets below always count from the text left after the stated cuts, so
 * shifting one field moves every later one.
 */
public class ComunicadorCompanytec
      extends ComunicadorBaseTCPSocket {

    /**
     * Command prefixes. Most start with "&", and the success checks below drop that first
     * character with substring(1) before matching the reply, so changing a prefix changes both the
     * sent text and the expected echo. Prefixes starting with "?" or "@" are never echo-checked
     * that way.
     */
    private final String AJUSTA_RELOGIO_EXTENDIDO = "&KW1";
    private final String LEITURA_RELOGIO_EXTENDIDO = "&KR1";
    private final String AJUSTA_RELOGIO = "&H";
    private final String LEITURA_RELOGIO = "&R";
    private final String ALTERACAO_PRECO = "&U";
    /**
     * LEITURA_TOTAIS_ESTENDIDOS, LEITURA_TOTAIS and COMANDO_IDENTIFICADORES_ABASTECIMENTO all hold
     * "&T"; the commands sent differ only in the fields each method appends after the prefix.
     */
    private final String LEITURA_TOTAIS_ESTENDIDOS = "&T";
    private final String LEITURA_TOTAIS = "&T";
    private final String PRE_DETERMINACAO_VALOR_IDENTIFICADO = "&F";
    private final String PRE_DETERMINACAO_VALOR = "&P";
    private final String GERENCIAMENTO_CARTOES = "&M99";
    private final String COMANDO_MODO_BOMBA = "&M";
    private final String COMANDO_STATUS_BOMBA = "&S";
    private final String COMANDO_LEITURA_ABASTECIMENTOS = "&VKK";
    private final String COMANDO_ABASTECIMENTO = "&A";
    private final String COMANDO_ABASTECIMENTO_DUPLO_IDENTIFICADO = "@KK";
    private final String COMANDO_ABASTECIMENTO_ANDAMENTO = "&V";
    private final String COMANDO_LEITURA_IDENTIFICADORES_MEMORIA = "?LF";
    private final String COMANDO_IDENTIFICADORES_ABASTECIMENTO = "&T";
    private final String COMANDO_MANIPULACAO_ID_TAGS = "?F";
    private final String COMANDO_LEITURA_ID_TAGS = "?A";
    private final String COMANDO_INCREMENTAR_IDENTIFICADOR = "?I";
    private final String COMANDO_INCREMENTAR = "&I";
    private final String COMANDO_LEITURA_REGISTRO = "&LR";

    /**
     * A stripped reply equal to this is treated by the read methods as nothing stored: they return
     * SUCESSO with abastecimentoMemoria false, or with a message, instead of parsing.
     */
    public final String RETORNO_VAZIO = "0";
    /**
     * Value every memory-integrity field must hold; any other two characters make the dispensing
     * reads throw and the tag-event read return ERRO.
     */
    public final String INTEGRIDADE_MEMORIA = "00";
    /**
     * Set once in the constructor and read by every device method to pick the allowed commands and
     * reply layouts; a null value only surfaces as a NullPointerException on the first such call.
     */
    private final ComunicadorTipoEquipamento equipamento;

    /**
     * Stores the equipment description without checking it; nothing is sent until a command method
     * runs.
     */
    public ComunicadorCompanytec(ComunicadorTipoEquipamento equipamento) {
        this.equipamento = equipamento;
    }

    /**
     * Sends day, hour and minute only, without checksum; month, year and seconds are not part of
     * the command. Success means the stripped reply ends with "&H", with the leading "&" kept,
     * unlike the substring(1) checks elsewhere.
     */
    public ComunicadorResposta ajustaRelogio(Date dataAtual) throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {

        if (!equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.IMS_01) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.IMS_02) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_01) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_03) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }
        // Example: 5 March at 14:07 formats as "051407", so the framed command is "(&H051407)".
        // SimpleDateFormat uses the JVM default time zone here.
        SimpleDateFormat sd = new SimpleDateFormat("ddHHmm");
        String aux = sd.format(dataAtual);
        String ret = sendCommand(preparaComando(AJUSTA_RELOGIO + aux));
        ret = retiraParenteses(ret);
        if (ret.endsWith(AJUSTA_RELOGIO)) {
            return new ComunicadorResposta<String>(EnumConstantsStatus.SUCESSO, AJUSTA_RELOGIO, aux, ret);
        } else {
            return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, AJUSTA_RELOGIO, aux, ret, "Erro ao ajustar o Relogio.");
        }
    }

    /**
     * Extended clock set for CBC_04, CBC_05 and CBC_06_HORUSTECH only. The command carries a
     * checksum, and success needs the raw reply to be exactly the unchecksummed command inside
     * parentheses, as assertStatus checks.
     */
    public ComunicadorResposta ajustaRelogioExtendido(Date dataAtual) throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {
        if (!equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }
        // "ww" is SimpleDateFormat's two-digit week of year, which depends on the default locale;
        // 5 March 2021 14:07:09 gives "210305", two week digits, then "140709".
        SimpleDateFormat sd = new SimpleDateFormat("yyMMddwwHHmmss");
        String aux = sd.format(dataAtual);
        String ret = sendCommand(preparaComandoCheckSum(AJUSTA_RELOGIO_EXTENDIDO + aux));
        // The status comes from assertStatus, so any difference between echo and sent text, even
        // in letter case, yields ERRO; no error message is attached in either case.
        return new ComunicadorResposta<String>(assertStatus(AJUSTA_RELOGIO_EXTENDIDO + aux, ret), AJUSTA_RELOGIO_EXTENDIDO, aux, ret);
    }

    /**
     * Reads the extended clock. A null or empty reply throws ExceptionSocket with
     * COMANDO_INVALIDO; an unparsable one is logged and then throws ExceptionErroProgramacao.
     */
    public ComunicadorResposta<Date> leituraRelogioExtendido() throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {

        if (!equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }

        String ret = sendCommand(preparaComandoCheckSum(LEITURA_RELOGIO_EXTENDIDO));
        if (ret != null && !ret.isEmpty()) {
            SimpleDateFormat sd = new SimpleDateFormat("yyMMddHHmmss");
            // The reply is not passed through retiraParenteses here, so offsets count from the raw
            // reply: four characters are skipped, then 0-5 give yyMMdd, 6-7 are ignored and 8-13
            // give HHmmss. A raw reply shorter than 18 characters makes substring throw
            // StringIndexOutOfBoundsException.
            ret = ret.substring(4);
            String data = ret.substring(0, 6);
            String dia = ret.substring(8, 14);
            // The response is built with SUCESSO before parsing; a parse failure throws instead of
            // returning it, so a returned response always carries a date.
            ComunicadorResposta<Date> com = new ComunicadorResposta<Date>(EnumConstantsStatus.SUCESSO, LEITURA_RELOGIO_EXTENDIDO, "", ret);
            try {

                // Example: after the skip, "210305xx140709" joins to "210305140709", which parses
                // as 5 March 2021 14:07:09 in the default time zone.
                com.setResultado(sd.parse(data + dia));

            } catch (ParseException ex) {
                Logger.getLogger(ComunicadorCompanytec.class.getName()).log(Level.SEVERE, null, ex);
                throw new ExceptionErroProgramacao("Erro ao converter data " + data + dia + " formato: " + sd.toString());
            }
            return com;
        }
        throw new ExceptionSocket(EnumExcepSocket.COMANDO_INVALIDO, ret);
    }

    /**
     * Reads the basic clock without checksum for every listed type; a null or empty reply throws
     * ExceptionSocket and an unparsable one throws ExceptionErroProgramacao after logging.
     */
    public ComunicadorResposta<Date> leituraRelogio() throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {

        if (!equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.IMS_01) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.IMS_02) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_01) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_03) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }

        String ret = sendCommand(preparaComando(LEITURA_RELOGIO));
        if (ret != null && !ret.isEmpty()) {
            SimpleDateFormat sd = new SimpleDateFormat("HH:mm:ss dd/MM/yy");
            // The raw reply's first five characters are dropped and the rest parsed as "HH:mm:ss
            // dd/MM/yy"; DateFormat.parse(String) need not consume the whole text, so a trailing
            // ")" does not cause an error.
            String data = ret.substring(5);
            ComunicadorResposta<Date> com = new ComunicadorResposta<Date>(EnumConstantsStatus.SUCESSO, LEITURA_RELOGIO, "", ret);
            try {

                com.setResultado(sd.parse(data));

            } catch (ParseException ex) {
                Logger.getLogger(ComunicadorCompanytec.class.getName()).log(Level.SEVERE, null, ex);
                throw new ExceptionErroProgramacao("Erro ao converter data " + data + " formato: " + sd.toString());
            }
            return com;
        }
        throw new ExceptionSocket(EnumExcepSocket.COMANDO_INVALIDO, ret);
    }

    /**
     * Changes one nozzle's price for CBC_01, 03, 04, 05 and 06_HORUSTECH. codBico must be exactly
     * two characters, otherwise ExceptionErroProgramacao is thrown before anything is sent.
     */
    public ComunicadorResposta alterarPreco(String codBico, ConstEnumTipoPreco tipoPreco, Double valor) throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {

        if (!equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_01) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_03) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }
        validarCodigoBico(codBico);

        // The price goes as four digits with two implied decimals: 7.69 is formatted, reduced to
        // "769" by onlyNumbers and left-padded to "0769".
        String inp = ToolFormatter.formataNumero(valor, 2);
        inp = ToolString.onlyNumbers(inp);
        inp = ToolString.completaZeros(inp, 4, true);
        System.out.println(
                            "\n\n\nPRECO ENVIADO (2 casas decimais pro preco ficar 7.69 tem que enviar 0769):  " + inp);

        // Example: nozzle "01", a price-type code, a literal "0" and "0769" follow the "&U"
        // prefix, and the whole string is checksummed.
        String aux = codBico + tipoPreco.getCodigo() + "0" + inp;

        String ret = sendCommand(preparaComandoCheckSum(ALTERACAO_PRECO + aux), 1000);
        ret = retiraParenteses(ret);
        String commandoEBico = ALTERACAO_PRECO + codBico;
        // The expected echo is "U" plus the nozzle, e.g. "U01". contains() is used, so the echo
        // may sit anywhere in the stripped reply, and it is tested before the error letters.
        commandoEBico = commandoEBico.substring(1);
        if (ret.contains(commandoEBico)) {
            return new ComunicadorResposta<String>(EnumConstantsStatus.SUCESSO, ALTERACAO_PRECO, aux, ret);
        } else if (ret.endsWith("t")) {
            return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, ALTERACAO_PRECO, aux, ret, "Timeout da Bomba");
        } else if (ret.endsWith("b")) {
            return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, ALTERACAO_PRECO, aux, ret, "Codigo do Bico Invalido");
        } else if (ret.endsWith("r")) {
            return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, ALTERACAO_PRECO, aux, ret, "Erro de Resposta da Bomba");
        } else {
            return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, ALTERACAO_PRECO, aux, ret, "Erro nao identificado");
        }
    }

    /**
     * Reads a total for one nozzle in LITROS mode. The command puts the nozzle before the mode
     * code, while the expected reply puts the mode before the nozzle.
     */
    public ComunicadorResposta<Double> leituraTotaisExtendidos(String codBico) throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {

        if (!equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_01) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_03) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }

        validarCodigoBico(codBico);
        String aux = LEITURA_TOTAIS_ESTENDIDOS + codBico + ConstEnumModoLeitura.LITROS.getCodigo();
        String ret = sendCommand(preparaComandoCheckSum(aux), 2000);
        ret = retiraParenteses(ret);
        // Example: nozzle "01" with LITROS code c sends "&T01c" and expects a stripped reply
        // starting "Tc01".
        String temp = LEITURA_TOTAIS_ESTENDIDOS + ConstEnumModoLeitura.LITROS.getCodigo() + codBico;
        temp = temp.substring(1);
        if (ret.startsWith(temp)) {
            String valor = ret.substring(temp.length(), temp.length() + 10);
            ComunicadorResposta com = new ComunicadorResposta<Double>(EnumConstantsStatus.SUCESSO, LEITURA_TOTAIS_ESTENDIDOS, aux, ret);
            com.setResultado(toDouble(valor, 2));
            return com;
        }
        return new ComunicadorResposta<Double>(EnumConstantsStatus.ERRO, LEITURA_TOTAIS_ESTENDIDOS, aux, ret, "Erro nao identificado");
    }

    /**
     * Reads a total for one nozzle in the given mode, with no nozzle-code validation here. Each
     * step is added to a trace that is written to the temp directory on success only.
     */
    public ComunicadorResposta<Double> leituraTotaisEncerrantes(String codBico, ConstEnumModoLeitura modo) throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {

        if (!equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_01) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_03) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }

        // The trace records the sent command, the raw reply, the stripped reply, the extracted
        // digits and their converted value.
        StringBuilder sb = new StringBuilder();
        String aux = LEITURA_TOTAIS + codBico + modo.getCodigo();
        sb.append("\n\nComando Enviado: " + aux);
        String ret = sendCommand(preparaComandoCheckSum(aux));
        sb.append("\nRETORNO 1: Cod Bico: " + codBico + " Modo: " + modo.getCodigo() + " VALOR: " + ret);
        ret = retiraParenteses(ret);
        sb.append("\nRETORNO 2: Cod Bico: " + codBico + " Modo: " + modo.getCodigo() + " VALOR: " + ret);
        // Same swap as in leituraTotaisExtendidos: sent as "&T" + nozzle + mode, matched as "T" +
        // mode + nozzle.
        String temp = LEITURA_TOTAIS + modo.getCodigo() + codBico;
        temp = temp.substring(1);
        if (ret.startsWith(temp)) {
            String valor = "";
            // At exactly 14 characters, eight digits follow the prefix; otherwise everything
            // between the prefix and the last two characters is taken. With a one-character mode
            // the prefix is four long, so a 14-character reply yields characters 4-11 either way
            // and a 16-character reply yields ten digits.
            if (ret.length() == 14) {
                valor = ret.substring(temp.length(), temp.length() + 8);
            } else {
                valor = ret.substring(temp.length(), ret.length() - 2);
            }
            sb.append("\nRETORNO 3: Cod Bico: " + codBico + " Modo: " + modo.getCodigo() + " VALOR: " + valor);
            ComunicadorResposta com = new ComunicadorResposta<Double>(EnumConstantsStatus.SUCESSO, LEITURA_TOTAIS, aux, ret);
            com.setResultado(toDouble(valor, 2));
            sb.append("\nRETORNO 4: Cod Bico: " + codBico + " Modo: " + modo.getCodigo() + " VALOR: " + toDouble(valor, 2));
            // The file is named after the unframed command, such as "&T01c", so each nozzle and
            // mode has its own file and a later read replaces it.
            writeTempFileEncerrantes(aux, sb.toString());
            return com;
        }
        return new ComunicadorResposta<Double>(EnumConstantsStatus.ERRO, LEITURA_TOTAIS, aux, ret, "Erro nao identificado");
    }

    /**
     * Preset with identification, CBC_06_HORUSTECH only; other types throw. Only codBico is
     * validated, while codTicketTag and the enum codes are inserted as given.
     */
    public ComunicadorResposta preDeterminaValorAbastecimentoComIdentificacao(String codBico, String codTicketTag, ConstEnumCodIdentificador identificador, ConstEnumAutorizacao tipoAut, ConstEnumTipoPreset valorOuVolume, Double valor, int tempoAteRetirarBico) throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {

        if (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            validarCodigoBico(codBico);

            // The amount goes as six digits with two implied decimals, e.g. 50.00 becomes "5000"
            // then "005000"; tempoAteRetirarBico becomes two digits, e.g. 5 gives "05".
            String valorStr = ToolFormatter.formataNumero(valor, 2);
            valorStr = ToolString.onlyNumbers(valorStr);
            valorStr = ToolString.completaZeros(valorStr, 6, true);
            String tempoStr = ToolString.completaZeros(String.valueOf(tempoAteRetirarBico), 2, true);

            // Field order after "&F": nozzle, the fixed A_VISTA price code, tag, identifier code,
            // authorisation code, amount, time, value-or-volume code, then five literal zeros; the
            // whole string is checksummed.
            String comando = PRE_DETERMINACAO_VALOR_IDENTIFICADO + codBico + ConstEnumTipoPreco.A_VISTA.getCodigo() + codTicketTag + identificador.getCodigo() + tipoAut.getCodigo() + valorStr + tempoStr + valorOuVolume.getCodigo() + "00000";
            String ret = sendCommand(preparaComandoCheckSum(comando));
            ret = retiraParenteses(ret);
            // Success requires the reply to begin with "F" followed by the nozzle code.
            if (ret.startsWith(PRE_DETERMINACAO_VALOR_IDENTIFICADO.substring(1) + codBico)) {
                return new ComunicadorResposta<String>(EnumConstantsStatus.SUCESSO, PRE_DETERMINACAO_VALOR_IDENTIFICADO, comando, ret);
            } else if (ret.endsWith("t")) {
                return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, PRE_DETERMINACAO_VALOR_IDENTIFICADO, comando, ret, "Bomba abastecendo");
            } else if (ret.endsWith("b")) {
                return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, PRE_DETERMINACAO_VALOR_IDENTIFICADO, comando, ret, "Codigo bico Invalido");
            }
            return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, PRE_DETERMINACAO_VALOR_IDENTIFICADO, comando, ret, "Erro indeterminado");
        } else {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }
    }

    /**
     * Plain preset: "&P" + nozzle + six-digit amount, checksummed; nozzle "02" with 25.50 gives
     * "&P02002550", and success is a stripped reply starting "P02".
     */
    public ComunicadorResposta preDeterminaValorAbastecimento(String codBico, Double valor) throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {

        if (!equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_01) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_03) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }

        validarCodigoBico(codBico);
        String valorStr = ToolFormatter.formataNumero(valor, 2);
        valorStr = ToolString.onlyNumbers(valorStr);
        valorStr = ToolString.completaZeros(valorStr, 6, true);

        String comando = PRE_DETERMINACAO_VALOR + codBico + valorStr;
        String ret = sendCommand(preparaComandoCheckSum(comando));
        ret = retiraParenteses(ret);
        String aux = PRE_DETERMINACAO_VALOR + codBico;
        aux = aux.substring(1);
        // The echo prefix is tested first, so a matching reply that also ends in "t", "b" or "r"
        // still counts as success.
        if (ret.startsWith(aux)) {
            return new ComunicadorResposta<String>(EnumConstantsStatus.SUCESSO, PRE_DETERMINACAO_VALOR, comando, ret);
        } else if (ret.endsWith("t")) {
            return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, PRE_DETERMINACAO_VALOR, comando, ret, "Timeout da Bomba");
        } else if (ret.endsWith("b")) {
            return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, PRE_DETERMINACAO_VALOR, comando, ret, "Codigo bico Invalido");
        } else if (ret.endsWith("r")) {
            return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, PRE_DETERMINACAO_VALOR, comando, ret, "Erro de Resposta da Bomba");
        } else {
            return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, PRE_DETERMINACAO_VALOR, comando, ret, "Erro indeterminado");
        }
    }

    /**
     * Card list management, CBC_06_HORUSTECH only. The command is "&M99" plus the mode code, with
     * cartao appended for every mode except LIBERA_TODOS_CARTOES, where it is ignored.
     */
    public ComunicadorResposta gerenciamentoListaNegraCartoes(ConstEnumModosListaNegraCartoes modo, String cartao) throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {
        if (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            String comando = GERENCIAMENTO_CARTOES;
            comando = comando + modo.getCodigo();

            String ret;
            if (modo.equals(ConstEnumModosListaNegraCartoes.LIBERA_TODOS_CARTOES)) {
                ret = sendCommand(preparaComandoCheckSum(comando));
            } else {
                comando = comando + cartao;
                ret = sendCommand(preparaComandoCheckSum(comando));
            }
            ret = retiraParenteses(ret);
            // Success is any stripped reply starting "M99"; a trailing "f" is the full-list case
            // described in the message below.
            String tmp = GERENCIAMENTO_CARTOES.substring(1);
            if (ret.startsWith(tmp)) {
                return new ComunicadorResposta<String>(EnumConstantsStatus.SUCESSO, GERENCIAMENTO_CARTOES, comando, ret);
            } else if (ret.endsWith("f")) {
                return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, GERENCIAMENTO_CARTOES, comando, ret, "Erro quando Ã© mandado bloqueio e a\nlista estÃ¡ cheia");
            } else {
                return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, GERENCIAMENTO_CARTOES, comando, ret, "Erro indeterminado");
            }
        } else {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }
    }

    /**
     * Sets a nozzle mode with "&M" + nozzle + mode code, checksummed. The framed command and raw
     * reply go to a temp file named "BLOQ_" plus the unframed command before the reply is judged,
     * so the file is written even when ERRO is returned.
     */
    public ComunicadorResposta comandoModoBomba(String codBico, ConstEnumModos modo) throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {
        if (!equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_01) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_03) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }

        validarCodigoBico(codBico);

        String comando = COMANDO_MODO_BOMBA + codBico + modo.getCodigo();
        String comandoChekSum = preparaComandoCheckSum(comando);
        StringBuilder sb = new StringBuilder();
        sb.append("Comando enviado: ");
        sb.append(comandoChekSum);

        String ret = sendCommand(comandoChekSum);

        sb.append("\nComando retornado: ");
        sb.append(ret);
        StringBuilder nomeArquivo = new StringBuilder();
        nomeArquivo.append("BLOQ_");
        nomeArquivo.append(comando);
        writeTempFileEncerrantes(nomeArquivo.toString(), sb.toString());
        ret = retiraParenteses(ret);
        // Success is a reply starting "M" plus the nozzle, e.g. "M01"; after that, endings "t",
        // "b", "m" and "r" are checked in that order.
        String temp = COMANDO_MODO_BOMBA + codBico;
        temp = temp.substring(1);
        if (ret.startsWith(temp)) {
            return new ComunicadorResposta<String>(EnumConstantsStatus.SUCESSO, COMANDO_MODO_BOMBA, comando, ret);
        } else if (ret.endsWith("t")) {
            return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, COMANDO_MODO_BOMBA, comando, ret, "Timeout da bomba");
        } else if (ret.endsWith("b")) {
            return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, COMANDO_MODO_BOMBA, comando, ret, "CÃ³digo de bico invÃ¡lido");
        } else if (ret.endsWith("m")) {
            return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, COMANDO_MODO_BOMBA, comando, ret, "Caractere de modo invÃ¡lido");
        } else if (ret.endsWith("r")) {
            return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, COMANDO_MODO_BOMBA, comando, ret, "Erro de resposta da bomba");
        } else {
            return new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, COMANDO_MODO_BOMBA, comando, ret, "Erro indeterminado");
        }
    }

    /**
     * Reads all nozzle statuses in one unchecksummed "(&S)" call. The response always has SUCESSO,
     * even when the reply was too short to fill any status.
     */
    public ComunicadorResposta<LeituraStatusBombas> comandoStatusBomba() throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {
        if (!equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_03) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }

        String comando = COMANDO_STATUS_BOMBA;
        String ret = sendCommand(preparaComando(comando), 1000);
        ret = retiraParenteses(ret);
        LeituraStatusBombas lei = new LeituraStatusBombas();
        lei.setTipoEquipamento(this.equipamento);
        if (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_01)) {
            int bicoSeq = 1;
            char[] status = ret.substring(1).toCharArray();
            for (int i = 0; i < status.length; i++) {
                lei.getStatusBicos().add(new LeituraStatusBombas.StatusBico(bicoSeq, ConstEnumStatus.get(status[i])));
            }
        } else {
            // Below 48 characters nothing is parsed and the list stays empty. From 48 on,
            // characters 1-32 give 32 statuses, numbered 1 to 32 in reply order and each mapped
            // through ConstEnumStatus.get; character 0 is skipped.
            if (ret.length() >= 48) {
                int bicoSeq = 1;
                char[] status = ret.substring(1, 33).toCharArray();
                for (int i = 0; i < status.length; i++) {
                    lei.getStatusBicos().add(new LeituraStatusBombas.StatusBico(bicoSeq, ConstEnumStatus.get(status[i])));
                    bicoSeq++;
                }
                // DIP status is 35-36, firmware 38-41, monitor software 42-45, AC status 46-47 and
                // battery 48-49, each read when the reply is long enough. Characters 33-34 and 37
                // are not read.
                lei.setStatusDIP(ret.substring(35, 37));

                if (ret.length() >= 48) {
                    lei.setStatusAC(ret.substring(46, 48));
                }
                if (ret.length() >= 50) {
                    lei.setTensaoBateria(ret.substring(48, 50));

                }
                if (ret.length() >= 42) {
                    lei.setVersaoFirmware(ret.substring(38, 42));

                }

                if (ret.length() >= 46) {
                    lei.setVersaoSoftMonitor(ret.substring(42, 46));

                }
            }
        }
        System.out.println("\nComando Status Bomba: " + comando);
        System.out.println("Ret: " + ret);
        System.out.println("\n");
        ComunicadorResposta com = new ComunicadorResposta<LeituraStatusBombas>(EnumConstantsStatus.SUCESSO, COMANDO_STATUS_BOMBA, comando, ret);
        com.setResultado(lei);
        return com;
    }

    /**
     * Reads the next stored dispensing record in one of two layouts. CBC_03/04/05 with DIP switch
     * 3 on, and CBC_06_HORUSTECH, use "&A"; CBC_03/04/05 with it off, CBC_01 and both IMS types
     * use "&VKK". Any other type throws.
     */
    public ComunicadorResposta<LeituraAbastecimento> comandoLeituraAbastecimentos() throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {
        if ((equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_03) && equipamento.isDipSwitch3Ligado())
                || (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && equipamento.isDipSwitch3Ligado())
                || (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && equipamento.isDipSwitch3Ligado())
                || equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {

            // First layout, unchecksummed. Characters 0-5 of the stripped reply hold the amount to
            // pay and the record fields follow, 48 characters in all.
            String ret = sendCommand(preparaComando(COMANDO_ABASTECIMENTO), 1000);
            ret = retiraParenteses(ret);
            LeituraAbastecimento lei = new LeituraAbastecimento();
            // A reply of exactly "0" means no record: abastecimentoMemoria is false and no other
            // field is set.
            if (Objects.equals(RETORNO_VAZIO, ret)) {
                lei.setAbastecimentoMemoria(false);
                ComunicadorResposta com = new ComunicadorResposta<LeituraAbastecimento>(EnumConstantsStatus.SUCESSO, COMANDO_ABASTECIMENTO, preparaComando(COMANDO_ABASTECIMENTO), ret);
                com.setResultado(lei);
                return com;

            }

            // After cutting the first six characters: 0-5 volume, 6-9 unit price, 10-11 unread,
            // 12-15 duration in decimal, 16-17 nozzle, 18-25 date as ddHHmmMM, 26-29 record
            // number, 30-39 nozzle total, 40-41 integrity.
            Double valorTotalAPagar = toDouble(ret.substring(0, 6), 2);
            ret = ret.substring(6);

            String volume = ret.substring(0, 6);
            String precoUnit = ret.substring(6, 10);

            String tempoAbastecimento = ret.substring(12, 16);
            String codBico = ret.substring(16, 18);
            String data = ret.substring(18, 26);
            String nrAbastecimento = ret.substring(26, 30);
            String encerrante = ret.substring(30, 40);
            String status = ret.substring(40, 42);

            // A status other than "00" throws PROBLEMA_INTEGRIDADE_MEMORIA_ABASTECIMENTOS instead
            // of returning ERRO, so no partly filled record reaches the caller.
            if (!Objects.equals(INTEGRIDADE_MEMORIA, status)) {
                throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.PROBLEMA_INTEGRIDADE_MEMORIA_ABASTECIMENTOS, equipamento.getTipoEquipamento().getDescricao());
            }

            lei.setAbastecimentoMemoria(true);
            lei.setDataAbastecimento(ToolDate.strToDate(data, "ddHHmmMM"));
            lei.setNrEncerramenteBico(toDouble(encerrante, 2));
            lei.setNumeroAbastecimento(Integer.valueOf(nrAbastecimento));
            lei.setTempoAbastecimento(Integer.valueOf(tempoAbastecimento));
            lei.setValorUnitario(toDouble(precoUnit, 2));
            lei.setVolumeAbastecido(toDouble(volume, 2));
            // The device amount is used when positive; zero or null falls back to unit price times
            // volume, passed through truncarValorTotalPagar. Example: if the fields convert to
            // 7.69 and 20.00, 153.8 is passed in.
            if (valorTotalAPagar != null && valorTotalAPagar > 0) {
                lei.setTotalAPagar(valorTotalAPagar);
            } else {
                lei.setTotalAPagar(truncarValorTotalPagar(lei.getValorUnitario() * lei.getVolumeAbastecido()));
            }
            lei.setCodBico(codBico);
            // The response's reply field holds ret after the first six characters were cut, not
            // the full reply.
            ComunicadorResposta com = new ComunicadorResposta<LeituraAbastecimento>(EnumConstantsStatus.SUCESSO, COMANDO_ABASTECIMENTO, preparaComando(COMANDO_ABASTECIMENTO), ret);
            com.setResultado(lei);
            return com;
        } else if ((equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_03) && !equipamento.isDipSwitch3Ligado())
                || (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && !equipamento.isDipSwitch3Ligado())
                || (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && !equipamento.isDipSwitch3Ligado())
                || equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_01)
                || equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.IMS_01)
                || equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.IMS_02)) {
            // Second layout, also unchecksummed. After cutting six characters: 0 unread, 1-6
            // volume, 7-10 unit price, 11-12 unread, 13-16 duration, 17-18 nozzle, 19-24 a ddHHmm
            // date. It has no record number, nozzle total or integrity field, and the total is
            // always computed.
            String ret = sendCommand(preparaComando(COMANDO_LEITURA_ABASTECIMENTOS), 1000);
            ret = retiraParenteses(ret);
            LeituraAbastecimento lei = new LeituraAbastecimento();
            if (Objects.equals(RETORNO_VAZIO, ret)) {
                lei.setAbastecimentoMemoria(false);
                ComunicadorResposta com = new ComunicadorResposta<LeituraAbastecimento>(EnumConstantsStatus.SUCESSO, COMANDO_LEITURA_ABASTECIMENTOS, preparaComando(COMANDO_LEITURA_ABASTECIMENTOS), ret);
                com.setResultado(lei);
                return com;

            }

            ret = ret.substring(6);

            String volume = ret.substring(1, 7);
            String precoUnit = ret.substring(7, 11);

            String tempoAbastecimento = ret.substring(13, 17);
            String codBico = ret.substring(17, 19);
            String data = ret.substring(19, 25);
            lei.setAbastecimentoMemoria(true);
            lei.setDataAbastecimento(ToolDate.strToDate(data, "ddHHmm"));

            lei.setTempoAbastecimento(Integer.valueOf(tempoAbastecimento));
            lei.setValorUnitario(toDouble(precoUnit, 2));
            lei.setVolumeAbastecido(toDouble(volume, 2));
            lei.setTotalAPagar(truncarValorTotalPagar(lei.getValorUnitario() * lei.getVolumeAbastecido()));
            lei.setCodBico(codBico);
            ComunicadorResposta com = new ComunicadorResposta<LeituraAbastecimento>(EnumConstantsStatus.SUCESSO, COMANDO_LEITURA_ABASTECIMENTOS, preparaComando(COMANDO_LEITURA_ABASTECIMENTOS), ret);
            com.setResultado(lei);
            return com;
        }
        throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
    }

    /**
     * Identified record read for CBC_06_HORUSTECH. Here "&VKK" is sent with a checksum, and the
     * reply carries a card code and reading number besides the usual fields.
     */
    public ComunicadorResposta<LeituraAbastecimento> comandoLeituraAbastecimentoIdentificado() throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {

        if (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {

            String ret = sendCommand(preparaComandoCheckSum(COMANDO_LEITURA_ABASTECIMENTOS), 1000);
            ret = retiraParenteses(ret);
            LeituraAbastecimento lei = new LeituraAbastecimento();
            if (Objects.equals(RETORNO_VAZIO, ret)) {
                lei.setAbastecimentoMemoria(false);
                ComunicadorResposta com = new ComunicadorResposta<LeituraAbastecimento>(EnumConstantsStatus.SUCESSO, COMANDO_LEITURA_ABASTECIMENTOS, preparaComando(COMANDO_LEITURA_ABASTECIMENTOS), ret);
                com.setResultado(lei);
                return com;

            }

            // After cutting eight characters: 1-6 volume, 7-10 price, 13-16 duration, 17-18
            // nozzle, 19-26 ddHHmmMM date, 27-30 record number, 31-40 nozzle total, 43-58 the
            // 16-character card, 59-62 reading number, 63-64 integrity; 0, 11-12 and 41-42 are not
            // read.
            ret = ret.substring(8);

            String volume = ret.substring(1, 7);
            String precoUnit = ret.substring(7, 11);
            String tempoAbastecimento = ret.substring(13, 17);
            String codBico = ret.substring(17, 19);
            String data = ret.substring(19, 27);
            String nrAbastecimento = ret.substring(27, 31);
            String encerrante = ret.substring(31, 41);
            String codCartao = ret.substring(43, 59);
            String nrLeitura = ret.substring(59, 63);
            String status = ret.substring(63, 65);
            if (!Objects.equals(INTEGRIDADE_MEMORIA, status)) {

                throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.PROBLEMA_INTEGRIDADE_MEMORIA_ABASTECIMENTOS, equipamento.getTipoEquipamento().getDescricao());
            }
            lei.setAbastecimentoMemoria(true);
            lei.setDataAbastecimento(ToolDate.strToDate(data, "ddHHmmMM"));
            lei.setNrEncerramenteBico(toDouble(encerrante, 2));
            lei.setNumeroAbastecimento(Integer.valueOf(nrAbastecimento));
            lei.setTempoAbastecimento(Integer.valueOf(tempoAbastecimento));
            lei.setValorUnitario(toDouble(precoUnit, 2));
            lei.setVolumeAbastecido(toDouble(volume, 2));
            lei.setTotalAPagar(truncarValorTotalPagar(lei.getValorUnitario() * lei.getVolumeAbastecido()));
            lei.setCodBico(codBico);
            lei.setCodCartao(codCartao);
            lei.setNrLeituraIdentificacao(nrLeitura);
            ComunicadorResposta com = new ComunicadorResposta<LeituraAbastecimento>(EnumConstantsStatus.SUCESSO, COMANDO_LEITURA_ABASTECIMENTOS, preparaComando(COMANDO_LEITURA_ABASTECIMENTOS), ret);
            com.setResultado(lei);
            return com;

        } else {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }
    }

    /**
     * Same "&A" command and guard as the first branch of comandoLeituraAbastecimentos, with a
     * longer wait argument, a length guard, the current year added to the date, the record number
     * reduced by one and the duration read as hexadecimal.
     */
    public ComunicadorResposta<LeituraAbastecimento> comandoAbastecimento52() throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {

        if ((equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_03) && equipamento.isDipSwitch3Ligado())
                || (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && equipamento.isDipSwitch3Ligado())
                || (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && equipamento.isDipSwitch3Ligado())
                || equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {

            String ret = sendCommand(preparaComando(COMANDO_ABASTECIMENTO), 2000);
            ret = retiraParenteses(ret);
            LeituraAbastecimento lei = new LeituraAbastecimento();
            if (Objects.equals(RETORNO_VAZIO, ret)) {
                lei.setAbastecimentoMemoria(false);
                ComunicadorResposta com = new ComunicadorResposta<LeituraAbastecimento>(EnumConstantsStatus.SUCESSO, COMANDO_LEITURA_ABASTECIMENTOS, preparaComando(COMANDO_LEITURA_ABASTECIMENTOS), ret);
                com.setResultado(lei);
                return com;
            }

            // A non-empty reply shorter than 48 characters skips parsing. It still returns
            // SUCESSO, with a LeituraAbastecimento on which no field was set.
            if (ret.length() >= 48) {
                Double valorTotalAPagar = toDouble(ret.substring(0, 6), 2);
                ret = ret.substring(6);

                String volume = ret.substring(0, 6);
                String precoUnit = ret.substring(6, 10);

                String tempoAbastecimento = ret.substring(12, 16);
                String codBico = ret.substring(16, 18);
                // The reply date has no year, so the current clock's year is prefixed and the
                // whole string is parsed with "yyyyddHHmmMM".
                String data = ToolDate.getYearFromDate(new Date()) + ret.substring(18, 26);
                String nrAbastecimento = ret.substring(26, 30);
                String encerrante = ret.substring(30, 40);
                String statusMemoriaAbastecimento = ret.substring(40, 42);
                if (!Objects.equals(INTEGRIDADE_MEMORIA, statusMemoriaAbastecimento)) {
                    throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.PROBLEMA_INTEGRIDADE_MEMORIA_ABASTECIMENTOS, equipamento.getTipoEquipamento().getDescricao());
                }

                lei.setAbastecimentoMemoria(true);
                lei.setDataAbastecimento(ToolDate.strToDate(data, "yyyyddHHmmMM"));
                lei.setNrEncerramenteBico(toDouble(encerrante, 2));
                // Record number minus one, e.g. "0010" gives 9; the duration is base 16, e.g.
                // "0100" gives 256.
                lei.setNumeroAbastecimento(Integer.valueOf(nrAbastecimento) - 1);
                lei.setTempoAbastecimento(Integer.parseInt(tempoAbastecimento, 16));
                lei.setValorUnitario(toDouble(precoUnit, 2));
                lei.setVolumeAbastecido(toDouble(volume, 2));
                if (valorTotalAPagar != null && valorTotalAPagar > 0) {
                    lei.setTotalAPagar(valorTotalAPagar);
                } else {
                    lei.setTotalAPagar(truncarValorTotalPagar(lei.getValorUnitario() * lei.getVolumeAbastecido()));
                }
                lei.setCodBico(codBico);
                Integer.parseInt(codBico, 16);
            }
            ComunicadorResposta com = new ComunicadorResposta<LeituraAbastecimento>(EnumConstantsStatus.SUCESSO, COMANDO_LEITURA_ABASTECIMENTOS, preparaComando(COMANDO_LEITURA_ABASTECIMENTOS), ret);
            com.setResultado(lei);
            return com;
        }
        throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
    }

    /**
     * Reads one record by number. numeroRegistro is appended in decimal without padding, so 12
     * gives "&LR12", framed as "(&LR1227)". There is no "0" branch: the stripped reply needs at
     * least 68 characters or substring throws StringIndexOutOfBoundsException.
     */
    public ComunicadorResposta<LeituraAbastecimentoByRegistro> comandoLeituraAbastecimentoByRegistro(Integer numeroRegistro) throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {

        if (!equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_03) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }

        String comando = COMANDO_LEITURA_REGISTRO + numeroRegistro;
        String ret = sendCommand(preparaComandoCheckSum(comando), 1000);
        ret = retiraParenteses(ret);
        LeituraAbastecimentoByRegistro lei = new LeituraAbastecimentoByRegistro();

        // After cutting six characters the layout matches comandoAbastecimento52 up to the nozzle
        // total, then 40-55 tag, 56-59 record number read, 60-61 integrity. The same year prefix,
        // minus-one record number and hexadecimal duration apply.
        ret = ret.substring(6);

        String volume = ret.substring(0, 6);
        String precoUnit = ret.substring(6, 10);

        String tempoAbastecimento = ret.substring(12, 16);
        String codBico = ret.substring(16, 18);
        String data = ToolDate.getYearFromDate(new Date()) + ret.substring(18, 26);
        String nrAbastecimento = ret.substring(26, 30);
        String encerrante = ret.substring(30, 40);
        String tagIdentificador = ret.substring(40, 56);
        String numeroRegistroLido = ret.substring(56, 60);
        String statusMemoriaAbastecimento = ret.substring(60, 62);

        if (!Objects.equals(INTEGRIDADE_MEMORIA, statusMemoriaAbastecimento)) {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.PROBLEMA_INTEGRIDADE_MEMORIA_ABASTECIMENTOS, equipamento.getTipoEquipamento().getDescricao());
        }

        lei.setDataAbastecimento(ToolDate.strToDate(data, "yyyyddHHmmMM"));
        lei.setNrEncerramenteBico(toDouble(encerrante, 2));
        lei.setNumeroAbastecimento(Integer.valueOf(nrAbastecimento) - 1);

        lei.setTempoAbastecimento(Integer.parseInt(tempoAbastecimento, 16));
        lei.setValorUnitario(toDouble(precoUnit, 2));
        lei.setVolumeAbastecimento(toDouble(volume, 2));
        lei.setTotalAPagar(truncarValorTotalPagar(lei.getValorUnitario() * lei.getVolumeAbastecimento()));
        lei.setCodigoBico(codBico);
        lei.setTagIdentificador(tagIdentificador);
        // The record number read back is parsed as decimal and stored; it is not compared with
        // numeroRegistro.
        lei.setNrRegistroLido(Integer.parseInt(numeroRegistroLido));

        ComunicadorResposta com = new ComunicadorResposta<LeituraAbastecimentoByRegistro>(EnumConstantsStatus.SUCESSO, COMANDO_LEITURA_REGISTRO, preparaComando(COMANDO_LEITURA_REGISTRO), ret);
        com.setResultado(lei);
        return com;
    }

    /**
     * Unchecksummed "&A" read for CBC_03/04/05 with DIP switch 3 off and both IMS types; a type
     * with the switch on, CBC_01 and CBC_06_HORUSTECH are rejected here.
     */
    public ComunicadorResposta<LeituraAbastecimento> comandoAbastecimento34() throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {

        if ((equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_03) && !equipamento.isDipSwitch3Ligado())
                || (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && !equipamento.isDipSwitch3Ligado())
                || (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && !equipamento.isDipSwitch3Ligado())
                || equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.IMS_01)
                || equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.IMS_02)) {

            String ret = sendCommand(preparaComando(COMANDO_ABASTECIMENTO), 2000);
            ret = retiraParenteses(ret);
            LeituraAbastecimento lei = new LeituraAbastecimento();
            if (Objects.equals(RETORNO_VAZIO, ret)) {
                lei.setAbastecimentoMemoria(false);
                ComunicadorResposta com = new ComunicadorResposta<LeituraAbastecimento>(EnumConstantsStatus.SUCESSO, COMANDO_LEITURA_ABASTECIMENTOS, preparaComando(COMANDO_LEITURA_ABASTECIMENTOS), ret);
                com.setResultado(lei);
                return com;
            }
            // Same offsets as comandoAbastecimento52, but the first six characters are discarded
            // instead of read as an amount, the date gets no year, the record number is kept as
            // read and the duration is decimal.
            ret = ret.substring(6);

            String volume = ret.substring(0, 6);
            String precoUnit = ret.substring(6, 10);

            String tempoAbastecimento = ret.substring(12, 16);
            String codBico = ret.substring(16, 18);
            String data = ret.substring(18, 26);
            String nrAbastecimento = ret.substring(26, 30);
            String encerrante = ret.substring(30, 40);
            String statusMemoriaAbastecimento = ret.substring(40, 42);
            if (!Objects.equals(INTEGRIDADE_MEMORIA, statusMemoriaAbastecimento)) {
                throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.PROBLEMA_INTEGRIDADE_MEMORIA_ABASTECIMENTOS, equipamento.getTipoEquipamento().getDescricao());
            }

            lei.setAbastecimentoMemoria(true);
            lei.setDataAbastecimento(ToolDate.strToDate(data, "ddHHmmMM"));
            lei.setNrEncerramenteBico(toDouble(encerrante, 2));
            lei.setNumeroAbastecimento(Integer.valueOf(nrAbastecimento));

            lei.setTempoAbastecimento(Integer.valueOf(tempoAbastecimento));
            lei.setValorUnitario(toDouble(precoUnit, 2));
            lei.setVolumeAbastecido(toDouble(volume, 2));
            // The total here is always unit price times volume through truncarValorTotalPagar,
            // never an amount from the device.
            lei.setTotalAPagar(truncarValorTotalPagar(lei.getValorUnitario() * lei.getVolumeAbastecido()));
            lei.setCodBico(codBico);
            ComunicadorResposta com = new ComunicadorResposta<LeituraAbastecimento>(EnumConstantsStatus.SUCESSO, COMANDO_LEITURA_ABASTECIMENTOS, preparaComando(COMANDO_LEITURA_ABASTECIMENTOS), ret);
            com.setResultado(lei);
            return com;
        }
        throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
    }

    public ComunicadorResposta<LeituraAbastecimento> comandoLeituraAbastecimentoDuploIdentificado() throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {
        if (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            String ret = sendCommand(preparaComando(COMANDO_ABASTECIMENTO_DUPLO_IDENTIFICADO), 1000);
            ret = retiraParenteses(ret);
            LeituraAbastecimento lei = new LeituraAbastecimento();
            if (Objects.equals(RETORNO_VAZIO, ret)) {
                lei.setAbastecimentoMemoria(false);
                ComunicadorResposta com = new ComunicadorResposta<LeituraAbastecimento>(EnumConstantsStatus.SUCESSO, COMANDO_LEITURA_ABASTECIMENTOS, preparaComando(COMANDO_LEITURA_ABASTECIMENTOS), ret);
                com.setResultado(lei);
                return com;

            }

            ret = ret.substring(8);

            String volume = ret.substring(1, 7);
            String precoUnit = ret.substring(7, 11);

            String tempoAbastecimento = ret.substring(13, 17);
            String codBico = ret.substring(17, 19);
            String data = ret.substring(19, 27);
            String nrAbastecimento = ret.substring(27, 31);
            String encerrante = ret.substring(31, 41);
            // Two 16-character cards follow at 43-58 and 59-74; 41-42 is the dispensing integrity
            // field and 75-76 the identifier integrity field.
            String codCartao = ret.substring(43, 59);
            String codCartao2 = ret.substring(59, 75);
            String statusMemoriaIdentificadores = ret.substring(75, 77);
            String statusMemoriaAbastecimento = ret.substring(41, 43);
            // The identifier field is checked first, so when both are bad the caller sees
            // PROBLEMA_INTEGRIDADE_MEMORIA_IDENTIFICACOES.
            if (!Objects.equals(INTEGRIDADE_MEMORIA, statusMemoriaIdentificadores)) {

                throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.PROBLEMA_INTEGRIDADE_MEMORIA_IDENTIFICACOES, equipamento.getTipoEquipamento().getDescricao());
            }
            if (!Objects.equals(INTEGRIDADE_MEMORIA, statusMemoriaAbastecimento)) {
                throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.PROBLEMA_INTEGRIDADE_MEMORIA_ABASTECIMENTOS, equipamento.getTipoEquipamento().getDescricao());
            }

            lei.setAbastecimentoMemoria(true);
            lei.setDataAbastecimento(ToolDate.strToDate(data, "ddHHmmMM"));
            lei.setNrEncerramenteBico(toDouble(encerrante, 2));
            lei.setNumeroAbastecimento(Integer.valueOf(nrAbastecimento));
            lei.setTempoAbastecimento(Integer.valueOf(tempoAbastecimento));
            lei.setValorUnitario(toDouble(precoUnit, 2));
            lei.setVolumeAbastecido(toDouble(volume, 2));
            lei.setTotalAPagar(truncarValorTotalPagar(lei.getValorUnitario() * lei.getVolumeAbastecido()));
            lei.setCodBico(codBico);
            lei.setCodCartao(codCartao);
            lei.setCodCartao2(codCartao2);
            ComunicadorResposta com = new ComunicadorResposta<LeituraAbastecimento>(EnumConstantsStatus.SUCESSO, COMANDO_LEITURA_ABASTECIMENTOS, preparaComando(COMANDO_LEITURA_ABASTECIMENTOS), ret);
            com.setResultado(lei);
            return com;

        } else {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }
    }

    /**
     * Lists dispensings in progress from one unchecksummed "(&V)" call. A "0" reply gives an empty
     * list, still with SUCESSO, and the response keeps the unstripped reply tmp.
     */
    public ComunicadorResposta<List<LeituraAbastecimentoSimples>> comandoVisualizacaoAbastecimentoAndamento() throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {
        if (!equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.IMS_01) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.IMS_02) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_01) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_03) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }

        String tmp = sendCommand(preparaComando(COMANDO_ABASTECIMENTO_ANDAMENTO), 1000);
        String ret = retiraParenteses(tmp);

        List<LeituraAbastecimentoSimples> temp = new LinkedList<LeituraAbastecimentoSimples>();
        if (!Objects.equals(RETORNO_VAZIO, ret)) {
            // cada bloco de 8 caracteres: 2 do bico + 6 do valor
            do {
                String bico = ret.substring(0, 2);
                String vlr = ret.substring(2, 8);
                temp.add(new LeituraAbastecimentoSimples(toDouble(vlr, 2), bico));
                if (ret.length() > 8) {
                    ret = ret.substring(8);
                } else {
                    ret = null;
                }

            } while (ret != null);
        }
        ComunicadorResposta com = new ComunicadorResposta<List<LeituraAbastecimentoSimples>>(EnumConstantsStatus.SUCESSO, COMANDO_ABASTECIMENTO_ANDAMENTO, COMANDO_ABASTECIMENTO_ANDAMENTO, tmp);
        com.setResultado(temp);
        return com;

    }

    /**
     * Reads the tag stored at a memory position, CBC_06_HORUSTECH only; posicao is sent as six
     * digits, e.g. 42 gives "?LF000042", with checksum.
     */
    public ComunicadorResposta<LeituraTag> comandoLeituraIdTagMemoria(int posicao) throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {
        if (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            String comando = COMANDO_LEITURA_IDENTIFICADORES_MEMORIA + ToolString.completaZeros(String.valueOf(posicao), 6, true);
            String ret = sendCommand(preparaComandoCheckSum(comando), 2000);
            ret = retiraParenteses(ret);
            // After cutting two characters: 0-5 current position, 6-11 tag count, 12-27 tag, four
            // 4-character shift bounds (A start, A end, B start, B end) at 28-43, and 44-45 the
            // tag type.
            ret = ret.substring(2);
            int posicaoAtual = Integer.valueOf(ret.substring(0, 6));
            int qtdTags = Integer.valueOf(ret.substring(6, 12));
            String codTag = ret.substring(12, 28);
            String turnoInicialA = ret.substring(28, 32);
            String turnoFinalA = ret.substring(32, 36);
            String turnoInicialB = ret.substring(36, 40);
            String turnoFinalB = ret.substring(40, 44);
            String tipoTag = ret.substring(44, 46);
            LeituraTag l = new LeituraTag();
            l.setCodTag(codTag);
            l.setPosicaoAtual(posicaoAtual);
            l.setQtdTags(qtdTags);
            l.setTipoTag(tipoTag);
            l.setTurnoFinalA(turnoFinalA);
            l.setTurnoFinalB(turnoFinalB);
            l.setTurnoInicialA(turnoInicialA);
            l.setTurnoInicialB(turnoInicialB);
            // The type's first character maps to the permission and the second to the control
            // code, the same order comandoGravarIdTag uses when writing them.
            l.setCodControle(ConstEnumCodControle.get(tipoTag.substring(1)));
            l.setPermissao(ConstEnumCodPermissoes.get(tipoTag.substring(0, 1)));
            ComunicadorResposta com = new ComunicadorResposta<LeituraTag>(EnumConstantsStatus.SUCESSO, COMANDO_LEITURA_IDENTIFICADORES_MEMORIA, comando, ret);
            com.setResultado(l);
            return com;
        }
        throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
    }

    /**
     * Reads the identifiers linked to a nozzle's dispensing, CBC_06_HORUSTECH only, with nrBico
     * not validated; the "&T" prefix matches the total reads and only the appended identifier code
     * differs.
     */
    public ComunicadorResposta<LeituraIdTagAbastecimento> comandoLeituraIdTagAbastecimento(String nrBico, ConstEnumCodIdentificador tpIdentificador) throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {
        if (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            String comando = COMANDO_IDENTIFICADORES_ABASTECIMENTO + nrBico + tpIdentificador.getCodigo();
            String ret = sendCommand(preparaComandoCheckSum(comando), 2000);
            ret = retiraParenteses(ret);
            // After cutting two characters: 0-1 nozzle, 2-17 attendant code, 18 unread, 19-34
            // client code; no integrity field is checked.
            ret = ret.substring(2);
            String codBico = ret.substring(0, 2);
            String codigoFrentista = ret.substring(2, 18);
            String codigoCliente = ret.substring(19, 35);
            LeituraIdTagAbastecimento l = new LeituraIdTagAbastecimento();
            l.setCodBico(codBico);
            l.setCodigoCliente(codigoCliente);
            l.setCodigoFrentista(codigoFrentista);
            ComunicadorResposta com = new ComunicadorResposta<LeituraIdTagAbastecimento>(EnumConstantsStatus.SUCESSO, COMANDO_IDENTIFICADORES_ABASTECIMENTO, comando, ret);
            com.setResultado(l);
            return com;
        }
        throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());

    }

    /**
     * Sends the bare "?F" prefix unchecksummed, passing false as the third sendCommand argument as
     * the increment commands do. The reply is neither stripped nor checked, so the result is
     * always SUCESSO.
     */
    public ComunicadorResposta comandoLimpezaTodosIdTags() throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {
        if (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            String comando = COMANDO_MANIPULACAO_ID_TAGS;
            String ret = sendCommand(preparaComando(comando), 2000, false);
            return new ComunicadorResposta<String>(EnumConstantsStatus.SUCESSO, COMANDO_MANIPULACAO_ID_TAGS, comando, ret);
        }
        throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());

    }

    public ComunicadorResposta<String> comandoApagarIdTag(String codIdTag, String posicaoRegistro) throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {
        if (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            // Layout: "?F" + "FFFA" + tag + "00" + six-digit position + eight zeros, checksummed;
            // position "15" becomes "000015". codIdTag is not length-checked here, unlike in
            // comandoGravarIdTag.
            String comando = COMANDO_MANIPULACAO_ID_TAGS + "FFFA" + codIdTag + "00" + ToolString.completaZeros(posicaoRegistro, 6, true) + ("00000000");
            String ret = sendCommand(preparaComandoCheckSum(comando), 1000);
            ret = retiraParenteses(ret);
            ret = ret.substring(2);
            // After cutting two characters: 0-5 deleted record, 6-11 requested record, 13-28 tag.
            // Equal numbers give SUCESSO with no result; otherwise ERRO carries the tag read back.
            String nrRegApg = ret.substring(0, 6);
            String nrRegReq = ret.substring(6, 12);
            String tag = ret.substring(13, 29);
            if (Objects.equals(nrRegReq, nrRegApg)) {
                return new ComunicadorResposta<String>(EnumConstantsStatus.SUCESSO, COMANDO_MANIPULACAO_ID_TAGS, comando, ret, "Registro Apagado");
            }
            ComunicadorResposta com = new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, COMANDO_MANIPULACAO_ID_TAGS, comando, ret, "Registro no Local difere o enviado.");
            com.setResultado(tag);
            return com;

        }
        throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());

    }

    /**
     * Writes a tag with its permission, control code and two shift windows, CBC_06_HORUSTECH only.
     */
    public ComunicadorResposta<GravacaoIdTag> comandoGravarIdTag(ConstEnumCodControle tipoControle, ConstEnumCodPermissoes permissao, String codIdTag, String turnoInicialA, String turnoFinalA, String turnoInicialB, String turnoFinalB) throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {
        // The 16-character check runs before the equipment check, so a bad tag throws
        // ExceptionErroProgramacao even on types that would be rejected anyway.
        validaCodIdTag(codIdTag);
        if (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            // Layout: "?F" + permission + control + "G" + tag + four shift bounds left-padded to
            // four digits, e.g. "800" becomes "0800"; checksummed.
            String comando = COMANDO_MANIPULACAO_ID_TAGS + permissao.getCodigo() + tipoControle.getCodigo() + "G" + codIdTag + ToolString.completaZeros(turnoInicialA, 4, true) + ToolString.completaZeros(turnoFinalA, 4, true) + ToolString.completaZeros(turnoInicialB, 4, true) + ToolString.completaZeros(turnoFinalB, 4, true);

            String ret = sendCommand(preparaComandoCheckSum(comando), 1000);
            ret = retiraParenteses(ret);
            // After cutting two characters: 0-5 position, 6-11 count in memory, 12-27 tag as
            // stored. The stored tag must equal codIdTag exactly for SUCESSO, and the ERRO
            // response carries no result.
            ret = ret.substring(2);
            String posicao = ret.substring(0, 6);
            String qtdIdMemoria = ret.substring(6, 12);
            String codigoIdTagGravado = ret.substring(12, 28);
            GravacaoIdTag g = new GravacaoIdTag();
            g.setCodigoIdTagGravado(codigoIdTagGravado);
            g.setPosicao(posicao);
            g.setQtdIdMemoria(qtdIdMemoria);
            g.setTag(codigoIdTagGravado);
            if (Objects.equals(codigoIdTagGravado, codIdTag)) {
                ComunicadorResposta com = new ComunicadorResposta<GravacaoIdTag>(EnumConstantsStatus.SUCESSO, COMANDO_MANIPULACAO_ID_TAGS, comando, ret, "Registro gravado");
                com.setResultado(g);
                return com;

            } else {
                return new ComunicadorResposta<GravacaoIdTag>(EnumConstantsStatus.ERRO, COMANDO_MANIPULACAO_ID_TAGS, comando, ret, "Erro ao gravar a TAG.");
            }
        }
        throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
    }

    /**
     * Reads the next tag event with an unchecksummed "(?A80)", CBC_06_HORUSTECH only; a "0" reply
     * returns SUCESSO with the empty-history message and no result.
     */
    public ComunicadorResposta<LeituraIdTag> comandoLeituraIdTag() throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {
        if (equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            String comando = COMANDO_LEITURA_ID_TAGS + "80";
            String ret = sendCommand(preparaComando(comando), 1000);
            ret = retiraParenteses(ret);
            if (Objects.equals(RETORNO_VAZIO, ret)) {
                ComunicadorResposta com = new ComunicadorResposta<String>(EnumConstantsStatus.SUCESSO, COMANDO_LEITURA_ID_TAGS, comando, ret, "Nenhuma tag no historico.");
                return com;
            }
            // After cutting one character: 0-15 tag, 16 unread, 17-18 sensor, 19-26 ddHHmmMM date,
            // 27-30 record number, 31-32 integrity.
            ret = ret.substring(1);
            String codigoIdTagGravado = ret.substring(0, 16);
            String nrSensor = ret.substring(17, 19);
            String data = ret.substring(19, 27);
            String nrRegistroLeitura = ret.substring(27, 31);
            String integridadeMemoria = ret.substring(31, 33);
            // Unlike the dispensing reads, a bad integrity field here returns ERRO instead of
            // throwing.
            if (!Objects.equals(INTEGRIDADE_MEMORIA, integridadeMemoria)) {
                ComunicadorResposta com = new ComunicadorResposta<String>(EnumConstantsStatus.ERRO, COMANDO_LEITURA_ID_TAGS, comando, ret, "Memoria apresenta problemas.");
                return com;
            }
            LeituraIdTag g = new LeituraIdTag();
            g.setCodigoIdTagGravado(codigoIdTagGravado);
            g.setNrRegistroLeitura(nrRegistroLeitura);
            g.setNrSensor(nrSensor);
            g.setData(ToolDate.strToDate(data, "ddHHmmMM"));
            ComunicadorResposta com = new ComunicadorResposta<LeituraIdTag>(EnumConstantsStatus.SUCESSO, COMANDO_LEITURA_ID_TAGS, comando, ret, "Registro gravado");
            com.setResultado(g);
            return com;
        }
        throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());

    }

    /**
     * Sends an unchecksummed "(?I)" with 500 and false as the extra sendCommand arguments and
     * reports SUCESSO whatever comes back; every listed type is allowed.
     */
    public ComunicadorResposta incrementarIdentificador() throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {
        if (!equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.IMS_01) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.IMS_02) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_01) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_03) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }

        String comando = COMANDO_INCREMENTAR_IDENTIFICADOR;
        String ret = sendCommand(preparaComando(comando), 500, false);
        ret = retiraParenteses(ret);
        return new ComunicadorResposta<String>(EnumConstantsStatus.SUCESSO, COMANDO_INCREMENTAR_IDENTIFICADOR, comando, ret, "Registro gravado");

    }

    /**
     * Same pattern as incrementarIdentificador but with "(&I)"; the stripped reply is returned
     * without being checked.
     */
    public ComunicadorResposta incrementarAbastecimento() throws ExceptionIO, ExceptionSocket, ExceptionComunicadorPostosCombustiveis {
        if (!equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.IMS_01) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.IMS_02) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_01) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_03) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_04) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_05) && !equipamento.getTipoEquipamento().equals(ConstEnumEquipamentos.CBC_06_HORUSTECH)) {
            throw new ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis.METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES, equipamento.getTipoEquipamento().getDescricao());
        }

        String comando = COMANDO_INCREMENTAR;
        String ret = sendCommand(preparaComando(comando), 500, false);
        ret = retiraParenteses(ret);
        return new ComunicadorResposta<String>(EnumConstantsStatus.SUCESSO, COMANDO_INCREMENTAR, comando, ret, "Registro gravado");

    }

    /**
     * Compares the raw reply with the unchecksummed command in parentheses; for "&KW1210305..."
     * only a reply of "(&KW1210305...)" gives SUCESSO. A null reply gives ERRO, since
     * Objects.equals accepts null.
     */
    private EnumConstantsStatus assertStatus(String expected, String ret) {
        if (Objects.equals(ret, "(" + expected + ")")) {
            return EnumConstantsStatus.SUCESSO;
        }
        return EnumConstantsStatus.ERRO;
    }

    /**
     * Checks length only, so any two characters pass, such as "01" or "A7". Null or another length
     * throws ExceptionErroProgramacao, which is unchecked since this method declares no throws.
     */
    private void validarCodigoBico(String codBico) {
        if (codBico == null || codBico.length() != 2) {
            throw new ExceptionErroProgramacao("Codigo do Bico deve conter 2 caracteres");
        }
    }

    /**
     * Removes at most one leading "(" and one trailing ")": "(U01)" gives "U01" and "((x))" gives
     * "(x)". A null reply throws NullPointerException here, before any parsing.
     */
    private String retiraParenteses(String ret) {
        if (ret.startsWith("(")) {
            ret = ret.substring(1);
        }
        if (ret.endsWith(")")) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    /**
     * Framing without checksum. Only a missing parenthesis is added, so "&S" gives "(&S)" and
     * applying it again leaves "(&S)" unchanged.
     */
    @Override
    public String preparaComando(String comando) {
        if (!comando.startsWith("(")) {
            comando = "(" + comando;
        }
        if (!comando.endsWith(")")) {
            comando = comando + ")";
        }
        return comando;
    }

    /**
     * Always wraps, even text already in parentheses, and puts two uppercase hex digits from the
     * sum of all code points before the closing ")".
     */
    @Override
    public String preparaComandoCheckSum(String st) {

        // checksum: ultimos dois digitos hexa da soma dos caracteres do comando
        int ac = 0;
        // Example: "&S" sums 38 + 83 = 121 = 0x79 and becomes "(&S79)"; "&LR12" sums 295 = 0x127,
        // keeps the last two digits "27" and becomes "(&LR1227)".
        for (int a = 0; a < st.length(); a++) {
            ac = ac + st.codePointAt(a);
        }
        String check = Integer.toHexString(ac);
        check = check.toUpperCase();
        // A sum below 16 gives one hex digit, which is left-padded with "0"; longer sums keep only
        // their last two digits.
        if (check.length() < 2) {
            check = "0" + check;
        } else if (check.length() > 2) {
            check = check.subSequence(check.length() - 2, check.length()).toString();
        }
        return "(" + st + check + ")";
    }

    /**
     * Exactly 16 characters of any kind; the content itself is not checked.
     */
    private void validaCodIdTag(String codIdTag) {
        if (codIdTag == null || codIdTag.length() != 16) {
            throw new ExceptionErroProgramacao("Codigo da TAG deve conter 16 caracteres");
        }
    }

    /**
     * Writes content to a file of that name in java.io.tmpdir, replacing any existing file. An
     * IOException is logged and not rethrown, so the calling command's result does not depend on
     * the write.
     */
    public void writeTempFileEncerrantes(String fileName,
                                         String content) {
        try (FileWriter fileWriter = new FileWriter(new File(System.getProperty("java.io.tmpdir"), fileName))) {
            fileWriter.write(content);
        } catch (IOException ex) {
            Logger.getLogger(ComunicadorCompanytec.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
