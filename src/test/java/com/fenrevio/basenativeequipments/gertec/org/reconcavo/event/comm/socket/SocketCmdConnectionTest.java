package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.socket;

import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands.IDvAlwaysLive;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands.IDvLive;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.EventLoop;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.AbstractConnection;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.Command;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.CommandConnection;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.CommandListener;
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
        SocketCmdConnection connection = new SocketCmdConnection(new RawSocketConnection(loop));
        CountDownLatch opened = new CountDownLatch(1);
        BlockingQueue<Command> commands = new LinkedBlockingQueue<>();
        connection.addListener(new CommandListener.CommandAdapter() {
            @Override
            public void onOpen(AbstractConnection opening) {
                assertSame(connection, opening);
                opened.countDown();
            }

            @Override
            public void onCommandRead(CommandConnection reading, Command command) {
                commands.add(command);
            }
        });

        try (ServerSocket peer = new ServerSocket(0)) {
            connection.open("localhost", peer.getLocalPort(), 1000);
            try (Socket socket = peer.accept()) {
                assertTrue(opened.await(2, TimeUnit.SECONDS));
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();

                assertTrue(connection.writeCommand(new IDvLive()));
                assertArrayEquals(new byte[]{2, 17, 0, 0, 0, 0, 0}, in.readNBytes(7));
                assertTrue(connection.writeCommand(new IDvAlwaysLive(true)));
                assertArrayEquals(new byte[]{2, 29, 0, 4, 0, 0, 0, 1, 0, 0, 0}, in.readNBytes(11));

                byte[] split = new SimpleCommand((short) 5, new byte[]{1, 2, 3}).getSerializedData();
                out.write(split, 0, 4);
                out.flush();
                Thread.sleep(100);
                out.write(split, 4, split.length - 4);
                byte[] first = new SimpleCommand((short) 6).getSerializedData();
                byte[] second = new SimpleCommand((short) 7, new byte[]{9}).getSerializedData();
                byte[] both = new byte[first.length + second.length];
                System.arraycopy(first, 0, both, 0, first.length);
                System.arraycopy(second, 0, both, first.length, second.length);
                Thread.sleep(100);
                out.write(both);
                out.flush();

                SimpleCommand command = (SimpleCommand) commands.poll(2, TimeUnit.SECONDS);
                assertEquals(5, command.getId());
                assertArrayEquals(new byte[]{1, 2, 3}, command.getData());
                command = (SimpleCommand) commands.poll(2, TimeUnit.SECONDS);
                assertEquals(6, command.getId());
                assertArrayEquals(new byte[0], command.getData());
                command = (SimpleCommand) commands.poll(2, TimeUnit.SECONDS);
                assertEquals(7, command.getId());
                assertArrayEquals(new byte[]{9}, command.getData());
                assertNull(commands.poll(200, TimeUnit.MILLISECONDS));
            }
        }
        connection.close();
        loop.stop();
    }
}
