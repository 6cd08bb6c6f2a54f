package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Selected drawing shapes of a sheet (BIFF8 MsoDrawingSelection); the body is kept and written as it is.
 */
public class MsoDrawingSelection extends Biff {

	byte[] data;

	public MsoDrawingSelection() {
		data = new byte[0];
		length = 0 + data.length;
	}

	public final int opcode() {
		return 0x00ED;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		stream.writeByteArray(data);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		data = stream.readByteArray(length);
	}
}
