/*
 * A BIFF record that holds one code page number. The no-argument constructor uses 1200, and the
 * other constructor takes any code page. Output writes the number after Biff's part and, with
 * length 2, returns 6 bytes.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Code page of the workbook (BIFF8 CodePage); 1200 is UTF-16.
 */
public class CodePage extends Biff {

	short cv;

	public CodePage() {
		cv = 1200;
		length = 2;
	}

	public CodePage(short cv) {
		this.cv = cv;
		length = 2;
	}

	public final int opcode() {
		return 0x0042;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, cv);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		cv = readShort(stream);
	}
}
