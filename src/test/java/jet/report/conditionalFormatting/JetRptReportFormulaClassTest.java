package jet.report.conditionalFormatting;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/** A report's compiled formula class is kept compressed and read back as it was. */
class JetRptReportFormulaClassTest {

	@Test
	void classBytesThatDoNotShrinkAreReadBackWhole() throws Exception {
		byte[] bytes = "CAFE".getBytes("US-ASCII");
		assertArrayEquals(bytes, new JetRptReportFormulaClass("F1", "Data Source 1", bytes).getClassBytes());
	}
}
