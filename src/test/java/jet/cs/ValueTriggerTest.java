/*
 * Attaches two ValueTriggers to a task with ValueTrigger.toProperties and reads them back with
 * ValueTrigger.getTriggers. Each trigger is stored under its own jrs.triggerN key beside the
 * task's other settings. A trigger's own task is nested inside it as a query string.
 */
package jet.cs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** A schedule carries value triggers, each with its own task, nested as query strings in the task. */
class ValueTriggerTest {

	@Test
	void triggersAndTheirTasksSurviveTheNestedQueryStrings() {
		Properties mail = new Properties();
		// The recipients and subject hold "&", "=" and "%", which would break the nested query
		// string if left unescaped.
		mail.setProperty("jrs.to", "a@b.c&d@e.f");
		mail.setProperty("jrs.subject", "Sales = 100% done?");
		ValueTrigger high = new ValueTrigger();
		high.setName("high sales");
		high.setTask(mail);
		ValueTrigger low = new ValueTrigger();
		low.setName("low");
		low.setValue(false);

		Properties task = new Properties();
		task.setProperty("jrs.report", "/r/sales.cls");
		ValueTrigger.toProperties(new Vector(List.of(high, low)), task);
		// The task's existing settings stay as they were.
		assertEquals("/r/sales.cls", task.getProperty("jrs.report"));
		assertTrue(task.containsKey("jrs.trigger0") && task.containsKey("jrs.trigger1"));

		List<String> seen = new ArrayList<>();
		// The order in which triggers come back is not checked, hence the sort before comparing
		// names.
		for (Object o : ValueTrigger.getTriggers(task)) {
			ValueTrigger t = (ValueTrigger) o;
			seen.add(t.getName());
			if (t.getName().equals("high sales")) {
				// setValue was never called on high, so true is its default.
				assertTrue(t.getValue());
				assertEquals("a@b.c&d@e.f", t.getTask().getProperty("jrs.to"));
				assertEquals("Sales = 100% done?", t.getTask().getProperty("jrs.subject"));
			} else {
				assertFalse(t.getValue());
			}
		}
		seen.sort(null);
		assertEquals(List.of("high sales", "low"), seen);
	}
}
