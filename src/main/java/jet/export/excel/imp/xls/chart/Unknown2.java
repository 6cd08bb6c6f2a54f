package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Chart future record 0x0850: its body is kept and written as it is. The future records
 * Unknown3, 4, 7, 8 and 9 are the same under their own opcodes.
 */
public class Unknown2 extends Biff {

	private byte[] data;

	public Unknown2() {
		data = new byte[0];
		length = 0 + data.length;
	}

	public Unknown2(byte[] data) {
		this.data = data;
		length = 0 + data.length;
	}

	public int opcode() {
		return 0x0850;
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
