/*
 * A BIFF record with 2 data bytes. Output lets Biff write first, then writes fBackupFile, and
 * returns the size of the whole record: 2 data bytes plus the 4-byte BIFF header.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Whether a backup is saved (BIFF8 Backup); 0 is not.
 */
public class Backup extends Biff {

	short fBackupFile;

	public Backup() {
		fBackupFile = 0;
		length = 2;
	}

	public final int opcode() {
		return 0x0040;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, fBackupFile);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		fBackupFile = readShort(stream);
	}
}
