package jet.export.excel.imp.xls.chart;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import util.RandomAccessStream;

/**
 * A chart series linked to sheet cells is written as an AI record whose formula is the cell
 * reference compiled to BIFF8 tokens: a 3-D area or cell, several of them joined by union.
 */
class AiFormulaTest {

	private static byte[] bytes(Ai ai) throws Exception {
		RandomAccessStream s = new RandomAccessStream();
		int n = ai.output(s);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		s.write(n, out);
		return out.toByteArray();
	}

	private static byte[] b(int... v) {
		byte[] r = new byte[v.length];
		for (int i = 0; i < v.length; i++)
			r[i] = (byte) v[i];
		return r;
	}

	private static byte[] cat(byte[]... parts) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (byte[] p : parts)
			o.writeBytes(p);
		return o.toByteArray();
	}

	@Test
	void referencesAreCompiledToAreaAndCellTokens() throws Exception {
		byte[] area = b(0x3B, 0, 0, 1, 0, 3, 0, 1, 0, 1, 0); // rows 1..3 of column B
		assertArrayEquals(cat(b(0x51, 0x10, 19, 0, Ai.LINKVALUE, Ai.WORKSHEET, 0, 0, 0, 0, 11, 0), area),
				bytes(new Ai(Ai.LINKVALUE, Ai.WORKSHEET, (short) 0, (short) 0, "Sheet1!$B$2:$B$4")));

		byte[] cell = b(0x3A, 0, 0, 11, 0, 27, 0); // AB12
		byte[] union = cat(b(0x29, 19, 0), area, cell, b(0x10, 0x15));
		assertArrayEquals(cat(b(0x51, 0x10, 8 + 23, 0, Ai.LINKCAT, Ai.WORKSHEET, 0, 0, 0, 0, 23, 0), union),
				bytes(new Ai(Ai.LINKCAT, Ai.WORKSHEET, (short) 0, (short) 0, "Sheet1!$B$2:$B$4,Sheet1!$AB$12")));

		RandomAccessStream s = new RandomAccessStream();
		s.writeByteArray(bytes(new Ai(Ai.LINKCAT, Ai.WORKSHEET, (short) 0, (short) 0, "Sheet1!$B$2:$B$4,Sheet1!$AB$12")));
		s.seek(4);
		Ai read = new Ai();
		read.input(s);
		assertArrayEquals(union, read.rgce);
	}
}
