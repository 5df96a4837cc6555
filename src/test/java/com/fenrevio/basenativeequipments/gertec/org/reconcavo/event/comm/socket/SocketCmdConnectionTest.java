/*
 * Drives SocketCmdConnection against a real loopback ServerSocket that plays the device. The test
 * writes commands and checks their exact bytes on the peer side. It then sends frames split across
 * reads, or packed into one read, and checks that each arrives as exactly one SimpleCommand
 * through the listener. The open helper wires a CommandListener that feeds a queue, opens the
 * connection on the given EventLoop and waits for onOpen before returning, so each test starts its
 * loop first and stops it last. The second test checks that two connections sharing one loop keep
 * separate partial-frame state.
 */
package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.socket;

import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands.IDvAlwaysLive;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands.IDvLive;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.EventLoop;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.AbstractConnection;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.Command;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.CommandConnection;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.CommandListener;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ConnectionListener;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.SimpleCommand;
import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SocketCmdConnectionTest {

    @Test
    void writesSc504FramesAndBuildsEachSimpleCommandOnce() throws Exception {
        EventLoop loop = new EventLoop();
        loop.start();
        BlockingQueue<Command> commands = new LinkedBlockingQueue<>();

        // Port 0 lets the system pick a free port. open connects before accept is called, which
        // works because the pending connection waits in the listen backlog.
        try (ServerSocket peer = new ServerSocket(0)) {
            SocketCmdConnection connection = open(loop, peer, commands);
            try (Socket socket = peer.accept()) {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();

                assertTrue(connection.writeCommand(new IDvLive()));
                // readNBytes blocks until exactly 7 bytes arrive, and no read timeout is set on
                // this socket, so a shorter frame hangs the test instead of failing it; a longer
                // one leaves bytes that throw off the next check.
                assertArrayEquals(new byte[]{2, 17, 0, 0, 0, 0, 0}, in.readNBytes(7));
                assertTrue(connection.writeCommand(new IDvAlwaysLive(true)));
                assertArrayEquals(new byte[]{2, 29, 0, 4, 0, 0, 0, 1, 0, 0, 0}, in.readNBytes(11));

                // Only the first 4 bytes go out, and the sleep gives the connection time to read
                // them, so it must hold a partial frame until the rest comes; without the sleep
                // both writes could arrive as one read and the split case would go untested.
                byte[] split = new SimpleCommand((short) 5, new byte[]{1, 2, 3}).getSerializedData();
                out.write(split, 0, 4);
                out.flush();
                Thread.sleep(100);
                out.write(split, 4, split.length - 4);
                // The second and third frames are joined into one array and written in a single
                // call, so one read can hold two whole frames that must be cut apart.
                byte[] first = new SimpleCommand((short) 6).getSerializedData();
                byte[] second = new SimpleCommand((short) 7, new byte[]{9}).getSerializedData();
                byte[] both = new byte[first.length + second.length];
                System.arraycopy(first, 0, both, 0, first.length);
                System.arraycopy(second, 0, both, first.length, second.length);
                Thread.sleep(100);
                out.write(both);
                out.flush();

                // poll gives null after 2 seconds, so a missing command fails as a
                // NullPointerException at getId rather than as an assertion.
                SimpleCommand command = (SimpleCommand) commands.poll(2, TimeUnit.SECONDS);
                assertEquals(5, command.getId());
                assertArrayEquals(new byte[]{1, 2, 3}, command.getData());
                command = (SimpleCommand) commands.poll(2, TimeUnit.SECONDS);
                assertEquals(6, command.getId());
                assertArrayEquals(new byte[0], command.getData());
                command = (SimpleCommand) commands.poll(2, TimeUnit.SECONDS);
                assertEquals(7, command.getId());
                assertArrayEquals(new byte[]{9}, command.getData());
                // This empty poll is what checks that each frame was built only once: a duplicate,
                // or a command built from leftover bytes, would show up here.
                assertNull(commands.poll(200, TimeUnit.MILLISECONDS));

                // A plain listener that was removed hears no close; one still registered does.
                BlockingQueue<String> closes = new LinkedBlockingQueue<>();
                ConnectionListener removed = new ConnectionListener.ConnectionAdapter() {
                    @Override
                    public void onClose(AbstractConnection closing) { closes.add("removed"); }
                };
                // Both listeners get the same second argument, so the removeListener call is the
                // only difference between them.
                connection.addListener(removed, false);
                connection.addListener(new ConnectionListener.ConnectionAdapter() {
                    @Override
                    public void onClose(AbstractConnection closing) { closes.add("kept"); }
                }, false);
                connection.removeListener(removed);
                connection.close();
                assertEquals("kept", closes.poll(2, TimeUnit.SECONDS));
                assertNull(closes.poll(200, TimeUnit.MILLISECONDS));
            }
        }
        loop.stop();
    }

    @Test
    void eachConnectionBuildsItsOwnCommandFromHalfFramesReadInTurn() throws Exception {
        EventLoop loop = new EventLoop();
        loop.start();
        BlockingQueue<Command> pCommands = new LinkedBlockingQueue<>();
        BlockingQueue<Command> qCommands = new LinkedBlockingQueue<>();

        try (ServerSocket peer = new ServerSocket(0)) {
            SocketCmdConnection p = open(loop, peer, pCommands);
            SocketCmdConnection q = open(loop, peer, qCommands);
            // Both connections were opened, in order, before either accept, and the first accepted
            // socket is taken as p's because p connected first.
            try (Socket toP = peer.accept(); Socket toQ = peer.accept()) {
                // Each frame goes out in two halves interleaved with the other connection's
                // halves: p head, q head, p tail, q tail, with sleeps so that each half is read on
                // its own. If the connections shared one partial-frame buffer, q's head would be
                // joined to p's data, and neither the id nor the data would match.
                byte[] pFrame = new SimpleCommand((short) 1011, "pppp".getBytes()).getSerializedData();
                byte[] qFrame = new SimpleCommand((short) 2022, "qqqq".getBytes()).getSerializedData();
                toP.getOutputStream().write(pFrame, 0, 4);
                Thread.sleep(100);
                toQ.getOutputStream().write(qFrame, 0, 4);
                Thread.sleep(100);
                toP.getOutputStream().write(pFrame, 4, pFrame.length - 4);
                Thread.sleep(100);
                toQ.getOutputStream().write(qFrame, 4, qFrame.length - 4);

                SimpleCommand command = (SimpleCommand) pCommands.poll(2, TimeUnit.SECONDS);
                assertEquals(1011, command.getId());
                assertArrayEquals("pppp".getBytes(), command.getData());
                command = (SimpleCommand) qCommands.poll(2, TimeUnit.SECONDS);
                assertEquals(2022, command.getId());
                assertArrayEquals("qqqq".getBytes(), command.getData());
            }
            p.close();
            q.close();
        }
        loop.stop();
    }

    private static SocketCmdConnection open(EventLoop loop, ServerSocket peer, BlockingQueue<Command> commands)
            throws Exception {
        // The command layer wraps a raw socket connection, and listeners are added to the wrapper,
        // which is what onOpen must report.
        SocketCmdConnection connection = new SocketCmdConnection(new RawSocketConnection(loop));
        CountDownLatch opened = new CountDownLatch(1);
        // The listener is added before open so that an onOpen fired quickly is not missed.
        connection.addListener(new CommandListener.CommandAdapter() {
            @Override
            public void onOpen(AbstractConnection opening) {
                // This runs on whatever thread fires the event, so a failing assertSame does not
                // fail the test directly; instead it skips countDown, and the await below returns
                // false.
                assertSame(connection, opening);
                opened.countDown();
            }

            @Override
            public void onCommandRead(CommandConnection reading, Command command) {
                commands.add(command);
            }
        });
        connection.open("localhost", peer.getLocalPort(), 1000);
        // Waits up to 2 seconds for onOpen, so callers can accept and write knowing the connection
        // is open.
        assertTrue(opened.await(2, TimeUnit.SECONDS));
        return connection;
    }
}
