package com.fenrevio.basenativeequipments.comunicadorconsultapreco;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basenativeequipments.comunicadorconsultapreco.model.DadosConsultaProduto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Serves one accepted terminal connection. It confirms the connection, then starts a
 * command-reader thread and a keep-alive thread; run() returns as soon as both are started.
 */
public class ComunicadorConsultaPrecoResposta
        extends Thread {

    private final Socket socket;
    private final int temp;
    private final int size;
    private final InterfaceConsultaDadosProduto consultaPrecoProduto;

    ComunicadorConsultaPrecoResposta(Socket socket, int temp, int size, InterfaceConsultaDadosProduto consultaPrecoProduto) {
        this.socket = socket;
        this.temp = temp;
        this.size = size;
        this.consultaPrecoProduto = consultaPrecoProduto;
    }

    private DataOutputStream getOutputStream() throws IOException {
        return new DataOutputStream(socket.getOutputStream());
    }

    private DataInputStream getInputStream() throws IOException {
        return new DataInputStream(socket.getInputStream());
    }

    @Override
    public void run() {
        try {
            confirmConect();
            waitComand();
            startThreadAlwaysLive();
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
        }
    }

    /**
     * Sends "#ok" and waits one second before reading the terminal's reply. The reply's content is
     * read but not checked.
     */
    private void confirmConect() throws Exception {
        getOutputStream().write(ConstantsGertec.ESTABELECER_CONEXAO_TERMINAL.getBytes());
        sleep(1000);
        readSocket();
    }

    /**
     * Only messages whose first character is '#' and whose rest holds an integer are looked up.
     * Non-digits are stripped first, so the lookup receives digits only. A read or write failure,
     * such as the socket closed by the keep-alive thread, closes the socket and ends the reader.
     */
    private void waitComand() {
        Runnable run = () -> {
            while (true) {
                try {
                    while (getInputStream().available() > 0) {
                        String comand = readSocket();
                        String prefixo = comand.substring(0, 1);
                        String data = comand.substring(1);
                        if (prefixo.equals("#")
                                && TString.isAIntegerNumber(TString.onlyNumbers(data))) {
                            readProduto(TString.onlyNumbers(data));
                        }
                    }
                } catch (IOException ex) {
                    TLogger.get(this.getClass()).error(ex);
                    closeSocket();
                    return;
                }
            }
        };
        new Thread(run).start();
    }

    /**
     * Every lookup gets an answer on the display. A found product shows its barcode as line 1 and
     * its price as line 2, null shows a not-found text, and an exception shows an error text.
     */
    private void readProduto(String comand) throws IOException {
        try {
            DadosConsultaProduto dados = consultaPrecoProduto.consultaProduto(comand);
            if (ToolMethods.isNotNull(dados)) {
                sendComand(dados.getCodigoBarras(), dados.getValorProduto());
            } else {
                sendComand("Produto não encontrado", null);
            }
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            sendComand("Erro ao pesquisar produto", null);
        }

    }

    /**
     * Sends "#live?" every 15 s. A write failure means the terminal is gone: it is logged, the
     * socket is closed, which also ends the command reader, and the loop ends.
     */
    private void startThreadAlwaysLive() {
        Runnable run = () -> {
            while (true) {
                try {
                    sleep(15000);
                    getOutputStream().write(ConstantsGertec.VERIFICA_TERMINAL_ESTA_VIVO.getBytes());
                } catch (IOException | InterruptedException fex) {
                    TLogger.get(this.getClass()).error(fex);
                    closeSocket();
                    return;
                }
            }
        };
        new Thread(run).start();
    }

    private void closeSocket() {
        try {
            socket.close();
        } catch (IOException ex) {
            TLogger.get(this.getClass()).error(ex);
        }
    }

    /**
     * Returns only the bytes that available() reports at call time. With nothing buffered, it
     * returns an empty string.
     */
    private String readSocket() throws IOException {
        int qtd = getInputStream().available();
        byte[] vector = new byte[qtd];
        getInputStream().read(vector);
        String comand = new String(vector);
        return comand.substring(0,qtd);
    }

    /**
     * Frame layout: "#mesg", then the length of line 1, line 1, the length of line 2, line 2, the
     * display time, and a reserved '0'. Each count is sent as one char offset by 48. For example,
     * a 10-char line length goes out as ':' (58), and temp 7 goes out as '7' (55). The frame is
     * written in ISO-8859-1, one byte a char, so each count matches the bytes sent.
     */
    private void sendComand(String nomeProduto, Double valorUnitario) throws IOException {
        String linha1 = "";
        String linha2 = "";
        if (ToolMethods.isStrWithDataLengthG(nomeProduto, size)) {
            linha1 = nomeProduto.substring(0, size);
        } else if (ToolMethods.isWithData(nomeProduto)) {
            linha1 = nomeProduto;
        }
        if (ToolMethods.isWithData(valorUnitario)) {
            // The price line is only added when valorUnitario has data, formatted with 2 decimals.
            linha2 = "R$ " + ToolFormatter.formataNumero(valorUnitario, 2);
        }

        // Tamanhos e tempo sao enviados como caracteres a partir de '0' (48)
        int reservado = 48;
        String comandoCompleto = ConstantsGertec.MOSTRA_MENSAGEM_DISPLAY;
        int tamanho1 = linha1.length() + 48;
        int tamanho2 = linha2.length() + 48;
        int tempoDisplay = temp + 48;

        comandoCompleto += (char) tamanho1;
        comandoCompleto += linha1;
        comandoCompleto += (char) tamanho2;
        comandoCompleto += linha2;
        comandoCompleto += (char) tempoDisplay;
        comandoCompleto += (char) reservado;

        getOutputStream().write(comandoCompleto.getBytes(StandardCharsets.ISO_8859_1));
    }

}
