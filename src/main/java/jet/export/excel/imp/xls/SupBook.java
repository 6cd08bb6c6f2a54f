package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Supporting workbook of external references (BIFF8 SupBook): the number of sheets and the encoded path; the path bytes 01 04 mean this workbook.
 */
public class SupBook extends Biff {

	short ctab;

	byte[] rgch;

	public SupBook() {
		ctab = 0;
		rgch = new byte[] { 1, 4 };
		length = 2 + rgch.length;
	}

	public SupBook(short ctab, byte[] rgch) {
		this.ctab = ctab;
		this.rgch = rgch;
		length = 2 + rgch.length;
	}

	public final int opcode() {
		return 0x01AE;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, ctab);
		stream.writeByteArray(rgch);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		ctab = readShort(stream);
		rgch = stream.readByteArray(length - 2);
	}
}
