/*
 * Listens on a TCP port for price-check terminals and hands each accepted connection to its own
 * ComunicadorConsultaPrecoResposta thread, together with the display time, the line width and the
 * product lookup. The constructor binds the server socket and stores the settings. start() must
 * then be called to run the accept loop, which has no exit of its own.
 */
package com.fenrevio.basenativeequipments.comunicadorconsultapreco;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public final class ComunicadorConsultaPrecoTCPSocket
        extends Thread {

    private int temp;
    private int size;
    private ServerSocket serverSocket;
    private static final int TEMPO_DURACAO_EXIBICAO_MSG = 7;
    private static final int PORTA_PADRAO_GERTEC = 6500;
    private static final int TAMANHO_CARACTER_MSG_LINHA = 21;
    private InterfaceConsultaDadosProduto consultaPrecoProduto;

    public ComunicadorConsultaPrecoTCPSocket(InterfaceConsultaDadosProduto consultaPrecoProduto) throws IOException {
        // Defaults: port 6500, a display time of 7, and a display line of 21 characters.
        this(PORTA_PADRAO_GERTEC, TEMPO_DURACAO_EXIBICAO_MSG, TAMANHO_CARACTER_MSG_LINHA, consultaPrecoProduto);
    }

    /**
     *
     * @param port Porta de comunicação com o Gertec (Para padrao usar 6500).
     * @param temp Tempo que sera mostrado o valor do produto passado.
     * @param size Tamanho da linha do seu display.
     * @param consultaProdutoInterface Interface que ira fornecer o valor do produto atualizado.
     * @throws IOException Exception IO
     */
    public ComunicadorConsultaPrecoTCPSocket(int port, int temp, int size, InterfaceConsultaDadosProduto consultaProdutoInterface) throws IOException {
        connect(port, temp, size, consultaProdutoInterface);
    }

    public void connect(int port, int temp, int size, InterfaceConsultaDadosProduto consultaProdutoInterface) throws IOException {
        // When ToolMethods.isWithData rejects a value, the default is used instead: 7 for temp,
        // and 21 for size.
        if (!ToolMethods.isWithData(temp)) {
            temp = TEMPO_DURACAO_EXIBICAO_MSG;
        }
        if (!ToolMethods.isWithData(size)) {
            size = TAMANHO_CARACTER_MSG_LINHA;
        }
        this.temp = temp;
        this.size = size;

        // Binding happens here, so a port that cannot be bound makes the constructor throw
        // IOException before any thread is started.
        serverSocket = new ServerSocket(port);
        this.consultaPrecoProduto = consultaProdutoInterface;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                // Every terminal socket gets a 30 s read timeout. A failed accept or setup is
                // logged, and the loop goes on waiting for the next terminal.
                socket.setSoTimeout(30000);
                ComunicadorConsultaPrecoResposta comunicadorConsultaPrecoResposta = new ComunicadorConsultaPrecoResposta(socket, temp, size, consultaPrecoProduto);
                comunicadorConsultaPrecoResposta.start();
            } catch (IOException ex) {
                TLogger.get(this.getClass()).error(ex);
            }
        }

    }
}
