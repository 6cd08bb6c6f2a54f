/*
 * Checks ChartExportInfoImpl's map of per-group ChartExportTimeInfo through write and read and
 * through the layout form that readLayoutInfo reads. It also checks how ChartExportTimeInfoImpl
 * reads a stream that lacks its scroll-bar flag. Asking for a group by name creates it when
 * absent, so the tests set groups up just by requesting them.
 */
package jet.datastream.exportInfo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/** A chart export's per-group scroll state survives the stream and the layout form. */
class ChartExportInfoImplTest {

	private static DataInputStream in(ByteArrayOutputStream bytes) {
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	@Test
	void perGroupScrollBarsRoundTripThroughTheStream() throws Exception {
		ChartExportInfoImpl info = new ChartExportInfoImpl();
		info.getChartExportTimeInfo("g1").setScrollBarInfo(new float[] {0.25f, 0.75f});
		// This group is only requested, so it is written with no scroll bar and must come back
		// with none.
		info.getChartExportTimeInfo("g2");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		info.write(new DataOutputStream(bytes));

		ChartExportInfoImpl back = new ChartExportInfoImpl();
		back.read(in(bytes), 0);
		Hashtable<String, ChartExportTimeInfo> map = back.getChartExportTimeInfo();
		assertEquals(2, map.size());
		assertArrayEquals(new float[] {0.25f, 0.75f}, map.get("g1").getScrollBarInfo());
		assertNull(map.get("g2").getScrollBarInfo());
		// a group not in the stream is created on first request and then kept
		ChartExportTimeInfo g3 = back.getChartExportTimeInfo("g3");
		assertSame(g3, back.getChartExportTimeInfo("g3"));
	}

	@Test
	void anEmptyStreamKeepsTheGroupsAlreadyHeld() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ChartExportInfoImpl().write(new DataOutputStream(bytes));

		ChartExportInfoImpl held = new ChartExportInfoImpl();
		ChartExportTimeInfo g = held.getChartExportTimeInfo("g");
		// Reading a stream that holds no groups leaves the existing group instance in place
		// instead of clearing the map.
		held.read(in(bytes), 0);
		assertSame(g, held.getChartExportTimeInfo().get("g"));
	}

	@Test
	void layoutFormCarriesTwoFloatsPerGroupWithoutFlags() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The layout form is a group count, then each group's name and two floats; the trailing 77
		// shows that readLayoutInfo consumes exactly those bytes and no flag.
		out.writeInt(1);
		out.writeUTF("grp");
		out.writeFloat(1.5f);
		out.writeFloat(-2f);
		out.writeInt(77);

		ChartExportInfoImpl info = new ChartExportInfoImpl();
		DataInputStream input = in(bytes);
		info.readLayoutInfo(input, 0);
		assertArrayEquals(new float[] {1.5f, -2f}, info.getChartExportTimeInfo().get("grp").getScrollBarInfo());
		assertEquals(77, input.readInt());
	}

	@Test
	void aMissingScrollFlagKeepsThePreviousScrollBar() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ChartExportTimeInfoImpl().write(new DataOutputStream(bytes));
		// A time info with nothing set writes one byte, and reading that byte back leaves the
		// array already set untouched.
		assertEquals(1, bytes.size());

		ChartExportTimeInfoImpl t = new ChartExportTimeInfoImpl();
		float[] old = {3f, 4f};
		t.setScrollBarInfo(old);
		t.read(in(bytes), 0);
		assertSame(old, t.getScrollBarInfo());
	}
}
