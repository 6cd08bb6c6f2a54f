/*
 * Feeds log events to the memory appender under a thread NDC and checks which events are kept for
 * each engine ID. It also checks the buffer's cap and that releasing an engine drops its errors.
 */
package jet.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The errors of each running engine (named by the thread's NDC) are kept in memory until it ends. */
class JRMemoryAppenderTest {

	private final JRMemoryAppender appender = JRMemoryAppender.getMemoryAppender();

	@AfterEach
	void restore() {
		// Runs after each test, so the next test starts from these values whatever this one set;
		// the NDC is cleared for this thread.
		NDC.remove();
		appender.setBufferSize(10);
		appender.setLevel(Level.FATAL);
		appender.setUsedMemoryAppender(false);
	}

	private static LoggingEvent event(Level level, String message) {
		// Builds the JRLoggingEvent subtype, which is the kind of event the appender keeps in this
		// test.
		return new JRLoggingEvent(JRMemoryAppenderTest.class.getName(), Logger.getLogger("engine"), level, message, null);
	}

	@Test
	void keepsTheFirstErrorsOfEachEngine() {
		appender.setUsedMemoryAppender(true);
		appender.setLevel(Level.ERROR);
		appender.setBufferSize(2);
		NDC.push("engine-1");
		appender.append(event(Level.WARN, "ignored: below the level"));
		// A plain LoggingEvent is dropped even at ERROR, unlike the JRLoggingEvent events around
		// it.
		appender.append(new LoggingEvent("x", Logger.getLogger("engine"), Level.ERROR, "ignored: not an engine event", null));
		appender.append(event(Level.ERROR, "first"));
		appender.append(event(Level.FATAL, "second"));
		// With a buffer size of 2, this third error is dropped: the first two errors stay, not the
		// last two.
		appender.append(event(Level.ERROR, "third"));
		NDC.pop();
		// After the pop there is no NDC, so this error counts under no engine and engine-1 stays
		// at 2.
		appender.append(event(Level.ERROR, "no engine"));

		assertEquals(2, appender.getErrorCount("engine-1"));
		assertEquals("first", ((LoggingEvent) appender.getErrorsByID("engine-1").get(0)).getMessage());
		assertEquals("second", ((LoggingEvent) appender.getErrorsByID("engine-1").get(1)).getMessage());
		appender.releaseEngine("engine-1");
		assertEquals(0, appender.getErrorCount("engine-1"));
		assertNull(appender.getErrorsByID("engine-1"));
		assertFalse(appender.getActiveEngines().contains("engine-1"));

		appender.setUsedMemoryAppender(false);
		NDC.push("engine-2");
		appender.append(event(Level.FATAL, "off"));
		assertEquals(0, appender.getErrorCount("engine-2"));
	}
}
