package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Scripted peer that stands in for the concentrator on a free loopback port: it reads each framed
 * command "(...)" and answers with the next reply of the script, after the delay set by atrasa; an
 * empty reply answers nothing.
 */
class ConcentradorSimulado implements AutoCloseable {

    private final ServerSocket server = new ServerSocket(0);
    private final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private volatile int connections;
    private volatile long atraso;

    ConcentradorSimulado(String... script) throws IOException {
        responde(script);
        Thread thread = new Thread(this::serve, "concentrador-simulado");
        thread.setDaemon(true);
        thread.start();
    }

    int porta() {
        return server.getLocalPort();
    }

    int conexoes() {
        return connections;
    }

    void atrasa(long millis) {
        atraso = millis;
    }

    void responde(String... script) {
        replies.addAll(java.util.Arrays.asList(script));
    }

    /**
     * The next command received, waiting up to two seconds; null when none came.
     */
    String recebido() throws InterruptedException {
        return received.poll(2, TimeUnit.SECONDS);
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                connections++;
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                StringBuilder command = new StringBuilder();
                int ch;
                while ((ch = in.read()) != -1) {
                    command.append((char) ch);
                    if (ch == ')') {
                        received.add(command.toString());
                        command.setLength(0);
                        String reply = replies.poll();
                        if (reply != null && !reply.isEmpty()) {
                            Thread.sleep(atraso);
                            out.write(reply.getBytes(StandardCharsets.ISO_8859_1));
                            out.flush();
                        }
                    }
                }
            } catch (IOException | InterruptedException ex) {
                // the client went away or the peer was closed
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
