package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Whether external data is refreshed on open (BIFF8 RefreshAll); 0 is not.
 */
public class RefreshAll extends Biff {

	short fRefreshAll;

	public RefreshAll() {
		fRefreshAll = 0;
		length = 2;
	}

	public final int opcode() {
		return 0x01B7;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, fRefreshAll);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		fRefreshAll = readShort(stream);
	}
}
