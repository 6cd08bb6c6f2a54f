package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Chart future record 0x0854: its body is kept and written as it is.
 */
public class Unknown7 extends Biff {

	private byte[] data;

	public Unknown7() {
		data = new byte[0];
		length = 0 + data.length;
	}

	public Unknown7(byte[] data) {
		this.data = data;
		length = 0 + data.length;
	}

	public final int opcode() {
		return 0x0854;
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
