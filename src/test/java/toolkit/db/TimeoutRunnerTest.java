/*
 * Exercises TimeoutRunner's three behaviours. With a zero timeout, the work runs on the calling
 * thread. With a timeout, the work runs on another thread, and go returns as soon as the work
 * calls doNotify. If the work never signals, go returns after about the timeout.
 */
package toolkit.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/** A query runs in its own thread; the caller waits until it signals the end or the timeout passes. */
class TimeoutRunnerTest {

	@Test
	void waitsForTheWorkUntilItsSignalOrTheTimeout() throws Exception {
		AtomicReference<Thread> ran = new AtomicReference<>();
		// A timeout of 0 is expected to run the work inline, so the recorded thread is the test's
		// own.
		new TimeoutRunner(() -> ran.set(Thread.currentThread()), 0).go();
		assertEquals(Thread.currentThread(), ran.get());

		TimeoutRunner[] runner = new TimeoutRunner[1];
		runner[0] = new TimeoutRunner(() -> {
			ran.set(Thread.currentThread());
			// Signalling from inside the work should release go long before the 60 s timeout.
			runner[0].doNotify();
		}, 60000);
		long start = System.currentTimeMillis();
		runner[0].go();
		assertTrue(System.currentTimeMillis() - start < 30000);
		assertTrue(ran.get() != Thread.currentThread());

		CountDownLatch never = new CountDownLatch(1);
		start = System.currentTimeMillis();
		new TimeoutRunner(() -> {
			try {
				// Nothing counts this latch down before go returns, so only the 200 ms timeout can
				// end the wait.
				never.await();
			} catch (InterruptedException e) {
			}
		}, 200).go();
		long waited = System.currentTimeMillis() - start;
		// Releases the worker thread, which is still blocked after go has returned.
		never.countDown();
		// 150 rather than 200 leaves room for clock and scheduling slack.
		assertTrue(waited >= 150 && waited < 30000, "waited " + waited);
	}
}
