package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Whether the sheet is centered vertically when printed (BIFF8 VCenter); 0 is not.
 */
public class Vcenter extends Biff {

	short fVCenter;

	public Vcenter() {
		fVCenter = 0;
		length = 2;
	}

	public final int opcode() {
		return 0x0084;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, fVCenter);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		fVCenter = readShort(stream);
	}
}
