/*
 * Tests EventLoop and Timer: queued runnables run in order on the loop's thread, and listeners are
 * told of each start and stop, across a restart too. Other tests cover what happens to a
 * runnable's exception with and without an onUncaughtError override, a listener removing itself
 * while it is being notified, and a stop that races the loop's wait. The last test checks a
 * single-shot timer and a periodic timer.
 */
package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event;

import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EventLoopTest {

    @Test
    void runsRunnablesInOrderOnTheLoopThreadBetweenEachStartAndStop() throws Exception {
        EventLoop loop = new EventLoop("test-loop");
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        List<Thread> threads = Collections.synchronizedList(new ArrayList<>());
        loop.addListener(new EventLoopListener() {
            public void onStart(EventLoop eventLoop) { events.add("start"); }
            public void onStop(EventLoop eventLoop) { events.add("stop"); }
        });
        // These runnables are queued before start; they must run after the start notification, in
        // the order they were added.
        loop.invokeLater(() -> { events.add("1"); threads.add(Thread.currentThread()); });
        loop.invokeLater(() -> events.add("2"));
        loop.start();
        CountDownLatch ran = new CountDownLatch(1);
        loop.invokeLater(() -> { events.add("3"); ran.countDown(); });
        assertTrue(ran.await(2, TimeUnit.SECONDS));
        loop.stop();

        // This is checked as soon as stop returns, so stop must not return before "stop" is
        // recorded.
        assertEquals(List.of("start", "1", "2", "3", "stop"), events);
        assertSame(loop.getThread(), threads.get(0));
        assertFalse(loop.isRunning());

        // The same loop can start again, and its listeners stay registered, so a second start and
        // stop pair is recorded.
        loop.start();
        CountDownLatch ranAgain = new CountDownLatch(1);
        loop.invokeLater(() -> { events.add("4"); ranAgain.countDown(); });
        assertTrue(ranAgain.await(2, TimeUnit.SECONDS));
        loop.stop();
        assertEquals(List.of("start", "1", "2", "3", "stop", "start", "4", "stop"), events);
    }

    @Test
    void anUncaughtErrorEndsTheLoopAndStartAndWaitRethrowsIt() {
        EventLoop loop = new EventLoop();
        CountDownLatch stopped = new CountDownLatch(1);
        loop.addListener(new EventLoopListener.EventLoopAdapter() {
            @Override
            public void onStop(EventLoop eventLoop) { stopped.countDown(); }
        });
        loop.invokeLater(() -> { throw new IllegalStateException("boom"); });

        // With no onUncaughtError override, the exception ends the loop and startAndWait throws it
        // again to the caller. onStop still runs, as the latch at zero shows.
        IllegalStateException error = assertThrows(IllegalStateException.class, loop::startAndWait);
        assertEquals("boom", error.getMessage());
        assertFalse(loop.isRunning());
        assertEquals(0, stopped.getCount());
    }

    @Test
    void aHandledErrorKeepsTheLoopAndTheFailedEventsFollowUps() throws Exception {
        // Returning true marks the error as handled, so the loop keeps running.
        EventLoop loop = new EventLoop() {
            @Override
            protected boolean onUncaughtError(Throwable ex) { return true; }
        };
        CountDownLatch followUpRan = new CountDownLatch(1);
        // The follow-up is queued before the throw, so it must still run after the error is
        // handled.
        loop.invokeLater(() -> {
            loop.invokeLater(followUpRan::countDown);
            throw new IllegalStateException("boom");
        });
        loop.start();
        assertTrue(followUpRan.await(2, TimeUnit.SECONDS));
        assertTrue(loop.isRunning());
        loop.stop();
    }

    @Test
    void aListenerThatRemovesItselfDuringANotificationLetsTheNextOneBeNotified() throws Exception {
        EventLoop loop = new EventLoop();
        CountDownLatch secondStarted = new CountDownLatch(1);
        // The first listener removes itself during onStart; the test expects this not to make the
        // loop skip the second listener in the same pass.
        loop.addListener(new EventLoopListener.EventLoopAdapter() {
            @Override
            public void onStart(EventLoop eventLoop) { eventLoop.removeListener(this); }
        });
        loop.addListener(new EventLoopListener.EventLoopAdapter() {
            @Override
            public void onStart(EventLoop eventLoop) { secondStarted.countDown(); }
        });
        loop.start();
        assertTrue(secondStarted.await(2, TimeUnit.SECONDS));
        loop.stop();
    }

    @Test
    void aStopRightAfterTheLoopRanAnEventNeverLeavesItWaiting() {
        EventLoop loop = new EventLoop();
        // Each runnable lets stop() go on while it spins a little longer, so some stops land
        // between the loop's check of its stop flag and its wait.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            // 20000 start/stop cycles. The preemptive 30-second timeout turns a lost stop, which
            // would leave the loop waiting forever, into a test failure.
            for (int i = 0; i < 20000; i++) {
                loop.start();
                CountDownLatch ran = new CountDownLatch(1);
                // The spin cycles from 0 to 19900 ns. For example, i = 250 gives 250 % 200 = 50,
                // and 50 * 100 = 5000 ns.
                long spin = i % 200 * 100;
                loop.invokeLater(() -> {
                    ran.countDown();
                    long end = System.nanoTime() + spin;
                    while (System.nanoTime() < end) {
                    }
                });
                // Waiting until the runnable has begun makes stop race the rest of the spin.
                ran.await();
                loop.stop();
            }
        });
    }

    @Test
    void aSingleShotFiresOnceAndAPeriodicTimerUntilStopped() throws Exception {
        EventLoop loop = new EventLoop();
        loop.start();
        AtomicInteger singleShots = new AtomicInteger();
        // The single shot fires once after the given delay; the assertions below expect exactly
        // one call and an inactive timer.
        Timer single = Timer.startSingleshot(loop, 10, timer -> singleShots.incrementAndGet());
        Timer periodic = new Timer(loop);
        AtomicInteger ticks = new AtomicInteger();
        CountDownLatch threeTicks = new CountDownLatch(3);
        periodic.addListener(timer -> { ticks.incrementAndGet(); threeTicks.countDown(); });
        periodic.start(10, 10);

        assertTrue(threeTicks.await(2, TimeUnit.SECONDS));
        periodic.stop();
        // The first sleep lets any tick already in flight land; the count taken after it must stay
        // the same through the second sleep.
        Thread.sleep(100);
        int afterStop = ticks.get();
        Thread.sleep(100);
        assertEquals(afterStop, ticks.get());
        assertEquals(1, singleShots.get());
        assertFalse(single.isActive());
        loop.stop();
    }
}
