/*
 * Runs TcpServer on a real EventLoop and a free local port, talking to it through plain client
 * Sockets. Each server and client event is recorded as a string in one queue, so the tests can
 * check the events in the order they occur. The start helper installs the recording listener,
 * starts the server and consumes the start event. Each test then reads the events its own actions
 * cause, and stops the server and the loop itself.
 */
package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.socket;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.EventLoop;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.AbstractConnection;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ConnectionListener;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.DataBuffer;
import org.junit.jupiter.api.Test;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TcpServerTest {

    /**
     * JUnit makes a new instance for each test method by default, so each test begins with an
     * empty queue.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    /** Starts the server on a free port with a listener that records its events; returns the port. */
    private int start(TcpServer server) throws Exception {
        server.addListener(new TcpServerListener.TcpServerAdapter() {
            @Override
            public void onStart(TcpServer tcpServer) { events.add("start"); }

            @Override
            public void onNewClient(TcpServer tcpServer, SocketConnection client) {
                // The data listener is added before "new client" is recorded, so once a test has
                // seen "new client", any bytes it sends are reported.
                client.addListener(new ConnectionListener.ConnectionAdapter() {
                    @Override
                    public void onDataRead(AbstractConnection connection, DataBuffer buffer) {
                        events.add("read " + new String(buffer.readBytes()));
                    }
                }, false);
                events.add("new client");
            }

            @Override
            public void onClientDrop(TcpServer tcpServer, SocketConnection client) { events.add("drop"); }

            @Override
            public void onStop(TcpServer tcpServer) { events.add("stop"); }
        });
        int port;
        // The probe socket is closed before server.start, so the port is free for the server to
        // bind.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server.start(port);
        assertEquals("start", events.poll(2, TimeUnit.SECONDS));
        return port;
    }

    @Test
    void reportsStartClientDataDropAndStop() throws Exception {
        EventLoop loop = new EventLoop();
        loop.start();
        TcpServer server = new TcpServer(loop);
        int port = start(server);
        try (Socket socket = new Socket("localhost", port)) {
            assertEquals("new client", events.poll(2, TimeUnit.SECONDS));
            socket.getOutputStream().write("ping".getBytes());
            assertEquals("read ping", events.poll(2, TimeUnit.SECONDS));
            // With one client connected, that socket must read back exactly the 4 bytes of "pong".
            server.broadcastData("pong".getBytes());
            assertEquals("pong", new String(socket.getInputStream().readNBytes(4)));
        }
        // Leaving the try block closes the client socket, which the server must report as a drop
        // and remove from getClients.
        assertEquals("drop", events.poll(2, TimeUnit.SECONDS));
        assertEquals(0, server.getClients().size());
        server.stop();
        assertEquals("stop", events.poll(2, TimeUnit.SECONDS));
        loop.stop();
    }

    @Test
    void stopFromAnotherThreadDropsAndClosesEveryClient() throws Exception {
        EventLoop loop = new EventLoop();
        loop.start();
        TcpServer server = new TcpServer(loop);
        int port = start(server);
        List<Socket> terminals = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            terminals.add(new Socket("localhost", port));
            assertEquals("new client", events.poll(2, TimeUnit.SECONDS));
        }

        // stop is called from the test thread, not the loop's, while three clients are connected.
        server.stop();
        List<String> after = new ArrayList<>();
        // Three drops and one stop are expected, but their order is not fixed, so the four events
        // are counted rather than compared in sequence.
        for (int i = 0; i < 4; i++) {
            after.add(events.poll(2, TimeUnit.SECONDS));
        }
        assertEquals(3, Collections.frequency(after, "drop"));
        assertTrue(after.contains("stop"));
        assertEquals(0, server.getClients().size());
        for (Socket terminal : terminals) {
            // A read of -1 means the server closed its end; the 2-second timeout makes read throw
            // instead of hanging if it did not.
            terminal.setSoTimeout(2000);
            assertEquals(-1, terminal.getInputStream().read());
            terminal.close();
        }
        loop.stop();
    }
}
