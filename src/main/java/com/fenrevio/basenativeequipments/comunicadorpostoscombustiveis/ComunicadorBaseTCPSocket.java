/*
 * Talks to an automation server over TCP. connect stores the host, port and timeout, then opens
 * the socket with a reader and a writer. sendCommand writes a command and, unless told not to,
 * collects the reply up to ')'. Before each send or read, testIfConnected reopens a closed socket,
 * trying up to maxAttempts times. A failed write clears configured, and from then on every send
 * throws until connect or reconnect is called again. Subclasses supply the command framing. A
 * debug system property can turn on a local log of each exchange.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.socket.EnumExcepSocket;
import com.fenrevio.basementorexceptions.exceptions.impl.socket.ExceptionSocket;
import com.fenrevio.basementorlogger.TLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ComunicadorBaseTCPSocket {

    private String host;
    private int port;
    private Socket clientSocket;
    private BufferedReader reader;
    private BufferedWriter writer;
    /**
     * Total number of connect tries in testIfConnected, the first one included, with timeToRetry
     * ms of sleep between tries.
     */
    private int maxAttempts = 3;
    private int timeToRetry = 1000;
    /**
     * Reply window in ms for sendCommand, counted from the first reply character. The socket
     * itself is opened here with no timeout.
     */
    private int timeoutCom = 500; // ms
    /**
     * Set by connect before the socket is opened, so it stays true after a failed connect and
     * later sends still retry. writeSocket clears it when a write fails.
     */
    private boolean configured;

    /**
     * Faz a conexão com o servidor socket
     *
     * @param host Host do Servidor Socket
     * @param port Porta de conexão
     * @throws ExceptionIO Exceção de IO
     */
    public synchronized void connect(String host, int port) throws ExceptionIO {
        this.connect(host, port, timeoutCom);
    }

    /**
     * Faz a conexão com o servidor socket
     *
     * @param host Host do Servidor Socket
     * @param port Porta de conexão
     * @param timeout TimeOut para finalizar o processo em milisegundos
     * @throws ExceptionIO Exceção de IO
     */
    public synchronized void connect(String host, int port, int timeout) throws ExceptionIO {
        // The settings are stored before the socket opens, so reconnect and testIfConnected can
        // reuse them even when this attempt fails.
        setHost(host);
        setPort(port);
        setTimeout(timeout);
        configured = true;
        try {
            setClientSocket(new Socket(getHost(), getPort()));
            setReader(new BufferedReader(new InputStreamReader(getClientSocket().getInputStream())));
            setWriter(new BufferedWriter(new OutputStreamWriter(getClientSocket().getOutputStream())));
        } catch (IOException ex) {
            Logger.getLogger(ComunicadorBaseTCPSocket.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionIO(ex, new Object[]{"Falha ao conectar " + host + ":" + port});
        }
    }

    public synchronized void reconnect() throws ExceptionIO {
        // Reuses the host, port and timeout from the last connect call.
        this.connect(getHost(), getPort(), getTimeout());
    }

    public boolean isConnected() {
        // isClosed only reflects a close done on this side, so a peer that dropped the connection
        // still counts as connected until a write fails.
        return configured && getClientSocket() != null && !clientSocket.isClosed();
    }

    /**
     * Leaves configured set, so the next send reconnects through testIfConnected.
     */
    public void disconnect() throws ExceptionIO {
        if (getClientSocket() != null && !clientSocket.isClosed()) {
            try {
                getClientSocket().close();
            } catch (IOException ex) {
                throw new ExceptionIO(ex);
            }
        }
    }

    /**
     * Uses the stored timeout and waits for a reply.
     */
    public String sendCommand(final String comando) throws ExceptionIO, ExceptionSocket {
        return sendCommand(comando, getTimeout());
    }

    public String sendCommand(String comando, int timeout) throws ExceptionIO, ExceptionSocket {
        return sendCommand(comando, timeout, true);
    }

    /**
     * If waitForResponse is false, the command itself is returned without reading. Otherwise it
     * waits up to about 5 s for the first character (COMANDO_INVALIDO if none arrives), then reads
     * the characters as they come, sleeping 10 ms only while none is buffered, until ')' or until
     * timeout ms after the first character arrived have passed. Each '(' restarts the text, so
     * "xx(ab)" returns "(ab)".
     */
    public synchronized String sendCommand(String comando, int timeout, boolean waitForResponse) throws ExceptionIO, ExceptionSocket {
        System.out.println("Comando: " + comando);
        testIfConnected();
        try {
            String output = "";
            writeSocket(comando);
            // A fresh reader is built on every send. Any text the previous reader had already
            // buffered is not seen by this reply.
            setReader(new BufferedReader(new InputStreamReader(getClientSocket().getInputStream())));
            if (!waitForResponse) {
                // Even when not waiting, the command is logged, with an empty reply.
                writeInLocalFile(comando, "", timeout, waitForResponse);
                return comando;
            }
            char chRec;
            long run = 0L;
            // Sleeps in 10 ms steps and counts the steps, not the clock. After 501 empty polls,
            // run reaches 5010 and COMANDO_INVALIDO is thrown. An interrupt is only logged, and
            // polling continues.
            while (!reader.ready()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                    Logger.getLogger(ComunicadorBaseTCPSocket.class.getName()).log(Level.SEVERE, null, ex);
                }
                run += 10L;
                if (run > 5000) {
                    throw new ExceptionSocket(EnumExcepSocket.COMANDO_INVALIDO, new Object[]{comando});
                }
            }
            // The timeout counts from the first character, so a reply that starts late still has it.
            final long fim = System.currentTimeMillis() + timeout;
            while (fim > System.currentTimeMillis()) {
                if (!getReader().ready()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ComunicadorBaseTCPSocket.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                chRec = (char) getReader().read();
                output += chRec;
                if (chRec == '(') {
                    output = "(";
                }
                if (chRec == ')') {
                    break;
                }
            }
            System.out.println("Recebido: " + output);
            System.out.println("");
            // The reply is logged as it stands, even when the deadline cut it off before ')'.
            writeInLocalFile(comando, output, timeout, waitForResponse);
            return output;
        } catch (IOException ex) {
            Logger.getLogger(ComunicadorBaseTCPSocket.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionIO(ex, new Object[]{ex.getMessage()});
        }
    }

    /**
     * Busy-waits with no sleep and no limit until the reader has data. It then waits one more
     * second so that more can arrive, and makes a single read of at most 100 chars. The result is
     * always 100 chars long, with '\0' after the chars actually read.
     */
    public String read() throws ExceptionIO, ExceptionSocket {
        testIfConnected();
        try {
            String output = "";
            char[] buf = new char[100];
            while (!reader.ready()) {

            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                Logger.getLogger(ComunicadorBaseTCPSocket.class.getName()).log(Level.SEVERE, null, ex);
            }
            getReader().read(buf);
            output = new String(buf);
            return output;
        } catch (IOException ex) {
            Logger.getLogger(ComunicadorBaseTCPSocket.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionIO(ex, new Object[]{ex.getMessage()});
        }
    }

    /**
     * If configured is false, this throws at once with no retry. Otherwise, with the defaults of 3
     * attempts and 1000 ms, a closed socket gets up to three connect calls with 1 s sleeps between
     * them. Connect failures are only logged, and SOCKET_DESCONECTADO is thrown if the socket is
     * still closed after the last try. When maxAttempts is 0 or less, the do-while still tries
     * once.
     */
    private void testIfConnected() throws ExceptionSocket {
        if (!configured) {
            throw new ExceptionSocket(EnumExcepSocket.SOCKET_DESCONECTADO, new Object[]{getHost() + ":" + getPort()});
        }
        if (!isConnected()) {
            int count = 0;
            do {
                if (count > 0) {
                    try {
                        Thread.sleep(getTimeToRetry());
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ComunicadorBaseTCPSocket.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                try {
                    connect(getHost(), getPort(), getTimeout());
                } catch (ExceptionIO ex) {
                    Logger.getLogger(ComunicadorBaseTCPSocket.class.getName()).log(Level.SEVERE, null, ex);
                }
                count++;
            } while (!isConnected() && count < getMaxAttempts());
        }
        if (!isConnected()) {
            throw new ExceptionSocket(EnumExcepSocket.SOCKET_DESCONECTADO, new Object[]{getHost() + ":" + getPort()});
        }
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getTimeout() {
        return timeoutCom;
    }

    public void setTimeout(int timeout) {
        this.timeoutCom = timeout;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public int getTimeToRetry() {
        return timeToRetry;
    }

    public void setTimeToRetry(int timeToRetry) {
        this.timeToRetry = timeToRetry;
    }

    public abstract String preparaComando(String comando);

    public abstract String preparaComandoCheckSum(String comando);

    /**
     * Puts a decimal point casasDec digits from the right: ("12345", 2) gives 123.45, ("45", 2)
     * gives 0.45, and ("123", 0) parses "123." as 123.0. A string shorter than casasDec makes
     * substring throw.
     */
    public double toDouble(String number, int casasDec) {
        String pre = number.substring(0, number.length() - casasDec);
        String suf = number.substring(number.length() - casasDec);
        return Double.valueOf(pre + "." + suf);
    }

    /**
     * Cuts to 2 decimals toward zero instead of rounding: 10.999 gives 10.99, and -1.239 gives
     * -1.23. The double is first taken to 15 significant digits, so that its representation
     * error costs no cent: 3.00 x 4.35 (13.049999999999999) gives 13.05.
     */
    public Double truncarValorTotalPagar(Double valor) {
        // A null valor throws NullPointerException here when it is unboxed.
        BigDecimal bd = BigDecimal.valueOf(valor).round(new MathContext(15));
        bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
        return bd.doubleValue();
    }

    /**
     * Does nothing unless the debug system property read here is set and not empty. Each call
     * appends one pipe-separated row (command, timeout, wait flag, reply) to a text file in the
     * working directory. A header row comes first only when the file does not exist yet. Write
     * errors are printed and logged, never thrown.
     */
    private void writeInLocalFile(String comando, String output, int timeout, boolean waitForResponse) {
        final String value = System.getProperty("debugCompanytecFile");
        if (value == null || value.isEmpty()) {
            return;
        }
        final File f = new File("local_debug_file_companytec.txt");
        String builder = comando + "|" + timeout + "|" + waitForResponse + "|" + output + System.lineSeparator();
        if (!f.exists()) {
            builder = "Comando|Timeout|Aguarda retorno|Resposta automacao" + System.lineSeparator() + builder;
        }
        try (FileWriter fileWriter = new FileWriter(f, true)) {
            fileWriter.write(builder);
        } catch (IOException e) {
            e.printStackTrace();
            TLogger.get(this.getClass()).error(e);
        }

    }

    public BufferedReader getReader() {
        return reader;
    }

    protected void setReader(BufferedReader reader) {
        this.reader = reader;
    }

    public BufferedWriter getWriter() {
        return writer;
    }

    protected void setWriter(BufferedWriter writer) {
        this.writer = writer;
    }

    public Socket getClientSocket() {
        return clientSocket;
    }

    protected void setClientSocket(Socket clientSocket) {
        this.clientSocket = clientSocket;
    }

    /**
     * Flushes at once, so the command leaves the buffered writer before the reply is awaited. On
     * failure, configured is cleared before the exception is rethrown.
     */
    private void writeSocket(String comando) throws IOException {
        try {

            getWriter().write(comando);
            getWriter().flush();
        } catch (IOException ex) {
            Logger.getLogger(ComunicadorBaseTCPSocket.class.getName()).log(Level.SEVERE, null, ex);
            configured = false;
            throw ex;
        }
    }

}
