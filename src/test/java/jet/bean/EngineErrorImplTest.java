/*
 * Checks the engine bean's error collector: each note goes to the listeners, but only notes whose
 * cause chain holds a JRException are kept, newest first, with their messages joined into a status
 * text and the highest type tracked. Clearing resets all three, and a note repeated with the same
 * key, type and message is passed on again but kept once.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jet.JRException;
import jet.util.EngineErrorListener;

/** The engine bean's error collector: it keeps the errors that stem from engine exceptions, the worst type, and passes each note on. */
class EngineErrorImplTest {

	@Test
	void engineErrorsAreKeptNewestFirstAndPassedOn() {
		EngineErrorImpl errors = new EngineErrorImpl();
		List<String> heard = new ArrayList<>();
		EngineErrorListener l = new EngineErrorListener() {
			public void noteError(Thread d, Throwable e, int type, String msg) { heard.add(type + ":" + msg); }
			public void notifyReceiver(EngineErrorListener r) { }
			public void ThreadException(Thread d, Throwable e) { heard.add("thread"); }
		};
		// The same listener registered twice still hears each note once: three notes give three
		// entries below, and a single removal at the end silences it.
		errors.addListener(l);
		errors.addListener(l);

		// Cause chain RuntimeException, then JRException(1), then JRException(2): the deepest one,
		// key 2, is the original.
		RuntimeException first = new RuntimeException(new JRException(1, new JRException(2)));
		errors.noteError(Thread.currentThread(), first, 3, "a");
		// no engine exception in the chain: passed on, not kept
		errors.noteError(Thread.currentThread(), new RuntimeException("plain"), 1, "b");
		RuntimeException second = new RuntimeException(new JRException(5));
		errors.noteError(Thread.currentThread(), second, 2, "c");

		assertEquals(List.of("3:a", "1:b", "2:c"), heard);
		assertEquals(2, errors.getErrors().size());
		assertSame(second, errors.getErrors().get(0));
		// Messages of the kept errors, newest first, each ended by a newline; "b" is absent
		// because its chain holds no JRException.
		assertEquals("c\na\n", errors.getStatus());
		// The worst type so far is the 3 of note "a", though "c" came later with 2.
		assertEquals(3, errors.getErrorType());
		// the deepest engine exception of the chain is the original one
		assertEquals(2, ((JRException) EngineErrorImpl.getOriginalJRException(first)).getErrorKey());
		// A lone JRException with no engine exception beneath it gives null.
		assertNull(EngineErrorImpl.getOriginalJRException(new JRException(9)));

		errors.ThreadException(Thread.currentThread(), first);
		// Index 3 follows the three entries from the notes above.
		assertEquals("thread", heard.get(3));

		errors.clearStatus();
		// -1 marks that no type has been noted.
		assertEquals(-1, errors.getErrorType());
		assertEquals("", errors.getStatus());
		assertEquals(0, errors.getErrors().size());
		errors.removeEngineListener(l);
		errors.noteError(Thread.currentThread(), first, 1, "d");
		assertEquals(4, heard.size());
	}

	@Test
	void anEngineErrorNotedTwiceIsKeptOnceButPassedOnEachTime() {
		EngineErrorImpl errors = new EngineErrorImpl();
		List<String> heard = new ArrayList<>();
		errors.addListener(new EngineErrorListener() {
			public void noteError(Thread d, Throwable e, int type, String msg) { heard.add(type + ":" + msg); }
			public void notifyReceiver(EngineErrorListener r) { }
			public void ThreadException(Thread d, Throwable e) { }
		});
		errors.noteError(Thread.currentThread(), new RuntimeException(new JRException(7)), 0, "a");
		errors.noteError(Thread.currentThread(), new RuntimeException(new JRException(7)), 0, "a");
		// Same key, type and message a second time: passed on, not kept again.
		assertEquals(1, errors.getErrors().size());
		assertEquals("a\n", errors.getStatus());
		assertEquals(List.of("0:a", "0:a"), heard);
		// the same error again, now worse: kept, and the type rises
		errors.noteError(Thread.currentThread(), new RuntimeException(new JRException(7)), 2, "b");
		assertEquals("b\na\n", errors.getStatus());
		assertEquals(2, errors.getErrorType());
	}
}
