/*
 * Stores float arrays per chart name in a LayoutRunTimeInfo and writes them through a
 * DataOutputStream. It reads them back and merges in a newer object. It also checks that cleanInfo
 * resets the scroll index counter and the layout type but keeps the positions.
 */
package jet.rptengine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

/** The viewer's chart scroll positions are kept per chart, streamed, merged and reset. */
class LayoutRunTimeInfoTest {

	@Test
	void scrollPositionsRoundTripAndMergeOverSameCharts() throws Exception {
		LayoutRunTimeInfo info = new LayoutRunTimeInfo();
		info.setChartScrollInfo("c1", new float[] {0.1f, 0.2f});
		// A second set for c1 replaces the first, so only 0.3 and 0.4 are written for it.
		info.setChartScrollInfo("c1", new float[] {0.3f, 0.4f});
		info.setChartScrollInfo("c2", new float[] {1f, 2f});
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		info.write(new DataOutputStream(bytes));

		LayoutRunTimeInfo back = new LayoutRunTimeInfo();
		back.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), 0);
		assertArrayEquals(new float[] {0.3f, 0.4f}, back.getChartScrollInfo("c1"));
		assertArrayEquals(new float[] {1f, 2f}, back.getChartScrollInfo("c2"));
		// An unknown chart name gives null.
		assertNull(back.getChartScrollInfo("c3"));

		LayoutRunTimeInfo newer = new LayoutRunTimeInfo();
		newer.setChartScrollInfo("c2", new float[] {5f, 6f});
		newer.setChartScrollInfo("c3", new float[] {7f, 8f});
		// The merge takes newer's entries over existing ones for the same chart and adds charts
		// that only newer has, leaving c1 untouched.
		back.mergeChartInfo(newer);
		assertArrayEquals(new float[] {0.3f, 0.4f}, back.getChartScrollInfo("c1"));
		assertArrayEquals(new float[] {5f, 6f}, back.getChartScrollInfo("c2"));
		assertArrayEquals(new float[] {7f, 8f}, back.getChartScrollInfo("c3"));
	}

	@Test
	void cleanInfoRestartsTheIndexAndKeepsTheScrollPositions() {
		LayoutRunTimeInfo info = new LayoutRunTimeInfo();
		info.setChartScrollInfo("c", new float[] {1f, 2f});
		info.setLayoutType(LayoutRunTimeInfo.LC_PREVIEW_LAYOUT);
		// Each getScrollInfoIndex call returns the next number, starting from 1.
		assertEquals(1, info.getScrollInfoIndex());
		assertEquals(2, info.getScrollInfoIndex());
		// cleanInfo resets the counter so the next call gives 1 again, and it returns the layout
		// type to COMMON_LAYOUT.
		info.cleanInfo();
		assertEquals(1, info.getScrollInfoIndex());
		assertEquals(LayoutRunTimeInfo.COMMON_LAYOUT, info.getLayoutType());
		assertArrayEquals(new float[] {1f, 2f}, info.getChartScrollInfo("c"));
	}
}
