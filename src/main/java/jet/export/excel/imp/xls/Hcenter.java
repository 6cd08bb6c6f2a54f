package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Whether the sheet is centered horizontally when printed (BIFF8 HCenter); 0 is not.
 */
public class Hcenter extends Biff {

	short fHCenter;

	public Hcenter() {
		fHCenter = 0;
		length = 2;
	}

	public final int opcode() {
		return 0x0083;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, fHCenter);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		fHCenter = readShort(stream);
	}
}
