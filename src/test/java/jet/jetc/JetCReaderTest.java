package jet.jetc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

import jet.lc.impl.JetLCObject;
import jet.report.chart.JetRptChartPlatform;

/** A stream that is not a whole JetC tree is refused with the reason, not half read. */
class JetCReaderTest {

	private static String read(String text) {
		return assertThrows(ReadFailureException.class, () -> new JetCReader().read(new StringReader(text))).getMessage();
	}

	@Test
	void refusesStreamsItCannotRead() {
		String obj = "O jet.lc.impl.JetLCObject LC%201\nP Title jet.controls.JetString\ns A%20title\nG ~\n";
		// The well-formed stream, to show what the broken ones break.
		JetLCObject lc = (JetLCObject) assertDoesNotThrowRead("JETC 1 x\n" + obj + "E\n");
		assertEquals("LC 1", lc.getInstNameDirectly());
		assertEquals("A title", lc.getTitle());

		assertTrue(read("<?xml version='1.0'?>\n").contains("not a JetC stream"));
		assertTrue(read("JETC 2 x\n" + obj + "E\n").contains("newer"));
		assertTrue(read("JETC 1 x\n" + obj).contains("ends at line 6"));
		assertTrue(read("JETC 1 x\nP Title jet.controls.JetString\n").contains("an object was expected"));
		assertTrue(read("JETC 1 x\n" + obj + "X\n").contains("unknown item X"));
		assertTrue(read("JETC 1 x\nO jet.lc.impl.JetLCObject a\nP Title jet.controls.JetString\nq 1\nG ~\nE\n").contains("unknown value type q"));
		assertTrue(read("JETC 1 x\nO jet.lc.impl.JetLCObject a\nP Title jet.controls.JetString\ns t\nE\n").contains("change-bys were expected"));
		// A plain report object holds no children.
		assertTrue(read("JETC 1 x\nO jet.report.JetRptObject a\nO jet.lc.impl.JetLCObject b\nE\nE\n").contains("holds no children"));
		assertTrue(read("JETC 1 x\nO no.such.Clazz a\nE\n").contains("line 2"));
	}

	/** Read editable (as ReportTools loads a set), a chart keeps its saved size, not the size a new chart is given. */
	@Test
	void anEditableReadKeepsAChartsSavedSize() throws Exception {
		JetCReader reader = new JetCReader();
		reader.setEditable();
		JetRptChartPlatform chart = (JetRptChartPlatform) reader.read(new StringReader(
				"JETC 1 x\nO jet.report.chart.JetRptChartPlatform c\nP Width jet.controls.JetUnitNumber\ni 19200\nG ~\nE\n"));
		assertEquals(19200, chart.width.get());
	}

	private static Object assertDoesNotThrowRead(String text) {
		try {
			return new JetCReader().read(new StringReader(text));
		} catch (ReadFailureException e) {
			throw new AssertionError(e);
		}
	}
}
