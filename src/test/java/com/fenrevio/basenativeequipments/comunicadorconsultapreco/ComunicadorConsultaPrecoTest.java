/*
 * Drives ComunicadorConsultaPrecoTCPSocket through a plain local socket: terminal() starts a
 * server and connects, consulta() sends one message and reads a fixed byte count, and frame()
 * builds the exact answer expected. Each test uses its own server on a fresh port.
 */
package com.fenrevio.basenativeequipments.comunicadorconsultapreco;

import com.fenrevio.basenativeequipments.comunicadorconsultapreco.model.DadosConsultaProduto;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * A socket on loopback plays the terminal.
 */
class ComunicadorConsultaPrecoTest {

    /**
     * Port 0 lets the system pick a free port, which is closed again so the server can bind it;
     * the 3000 ms timeout turns a missing answer into a failure, not a hang.
     */
    private static Socket terminal(int temp, int size, InterfaceConsultaDadosProduto consulta) throws Exception {
        int porta;
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = livre.getLocalPort();
        }
        new ComunicadorConsultaPrecoTCPSocket(porta, temp, size, consulta).start();
        Socket socket = new Socket("localhost", porta);
        socket.setSoTimeout(3000);
        assertEquals("#ok", new String(socket.getInputStream().readNBytes(3)));
        // The server reads the terminal's answer to "#ok" one second after sending it.
        Thread.sleep(1300);
        return socket;
    }

    /**
     * Blocks until exactly tamanhoResposta bytes arrive, so the expected length must be known
     * beforehand.
     */
    private static String consulta(Socket terminal, String mensagem, int tamanhoResposta) throws IOException {
        terminal.getOutputStream().write(mensagem.getBytes());
        // The frame comes in ISO-8859-1, one byte a char ('ã' is 0xE3).
        return new String(terminal.getInputStream().readNBytes(tamanhoResposta), StandardCharsets.ISO_8859_1);
    }

    /**
     * Each line follows its length as a character offset from '0': "7891000100103" has 13
     * characters, so 48 + 13 = 61 gives '='; an empty line gives '0'.
     */
    private static String frame(String linha1, String linha2, char tempo) {
        return "#mesg" + (char) (linha1.length() + 48) + linha1 + (char) (linha2.length() + 48) + linha2 + tempo + '0';
    }

    @Test
    void answersAFoundProductWithItsBarcodeAndPrice() throws Exception {
        try (Socket terminal = terminal(5, 21, barcode -> new DadosConsultaProduto(barcode, 1234.5))) {
            String esperado = frame("7891000100103", "R$ 1.234,50", '5');
            assertEquals(esperado, consulta(terminal, "#7891000100103", esperado.length()));
        }
    }

    @Test
    void answersUnknownAndFailedLookupsStripsNonDigitsAndIgnoresMessagesWithoutHash() throws Exception {
        List<String> pesquisados = new CopyOnWriteArrayList<>();
        try (Socket terminal = terminal(7, 21, barcode -> {
            pesquisados.add(barcode);
            if (barcode.equals("1")) {
                throw new IllegalStateException("base fora do ar");
            }
            return null;
        })) {
            // Cut to the 21-character line size, which drops the final 'o'.
            String naoEncontrado = frame("Produto não encontrad", "", '7');
            // The dash and the CR LF are stripped, so the lookup receives the 13 digits alone.
            assertEquals(naoEncontrado, consulta(terminal, "#78910-00100103\r\n", naoEncontrado.length()));
            assertEquals("7891000100103", pesquisados.get(0));

            String erro = frame("Erro ao pesquisar pro", "", '7');
            // The lookup throws for "1", and the exception becomes the error frame.
            assertEquals(erro, consulta(terminal, "#1", erro.length()));

            terminal.setSoTimeout(1500);
            // Without a leading '#' there is no answer and no lookup: the read times out and the
            // list still holds 2 entries.
            terminal.getOutputStream().write("7891000100103".getBytes());
            assertThrows(SocketTimeoutException.class, () -> terminal.getInputStream().read());
            assertEquals(2, pesquisados.size());
        }
    }

    @Test
    void aTerminalThatDisconnectsEndsTheReaderAndKeepAliveThreadsOfItsConnection() throws Exception {
        Set<Thread> antes = Thread.getAllStackTraces().keySet();
        Socket terminal = terminal(7, 21, barcode -> null);
        // New threads running a lambda of ComunicadorConsultaPrecoResposta belong to this
        // connection; exactly two are expected, the reader and the keep-alive.
        List<Thread> daConexao = Thread.getAllStackTraces().entrySet().stream()
                .filter(entry -> !antes.contains(entry.getKey()))
                .filter(entry -> List.of(entry.getValue()).stream().anyMatch(frame ->
                        frame.getClassName().equals(ComunicadorConsultaPrecoResposta.class.getName())
                                && frame.getMethodName().startsWith("lambda$")))
                .map(entry -> entry.getKey()).collect(Collectors.toList());
        assertEquals(2, daConexao.size());

        terminal.close();
        // The first "#live?" after the close draws a reset and the next one fails, 30 s on at most.
        for (Thread thread : daConexao) {
            // 40 s leaves a margin past the 30 s bound noted above.
            thread.join(40000);
            assertFalse(thread.isAlive());
        }
    }

    @Test
    void aZeroTimeOrLineSizeFallsBackToSevenAndTwentyOne() throws Exception {
        // Zero settings fall back to 7 and 21: the 23-digit barcode shows its first 21 digits, and
        // the time digit is '7'.
        try (Socket terminal = terminal(0, 0, barcode -> new DadosConsultaProduto("12345678901234567890123", 2.0))) {
            String esperado = frame("123456789012345678901", "R$ 2,00", '7');
            assertEquals(esperado, consulta(terminal, "#123", esperado.length()));
        }
    }
}
