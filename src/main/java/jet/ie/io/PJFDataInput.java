package jet.ie.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;

import jet.util.RandomAccessable;
import jet.util.VersionControlable;

/**
 * Reads the data of a result file. It knows the version of the file it reads (0 for the current
 * one), which the readers of the older layouts ask; when the stream under it can seek, so can it.
 */
public class PJFDataInput extends DataInputStream implements VersionControlable {

	private int version = 0;

	public PJFDataInput(InputStream in) {
		super(in);
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/** Reads a time written by PJFDataOutput.writeUTC: milliseconds since 1970-01-01 UTC. */
	public long readUTC() throws IOException {
		return readLong();
	}

	/** Moves to the position of the stream under this one, which must be able to seek. */
	public void seek(long position) throws IOException {
		if (!(in instanceof RandomAccessable))
			throw new IOException("the stream cannot seek");
		((RandomAccessable) in).seek(position);
	}

	/** The position in the stream under this one, or -1 when it does not know it. */
	public long getPosition() throws IOException {
		return (in instanceof RandomAccessable) ? ((RandomAccessable) in).getPosition() : -1;
	}

	/**
	 * Reads bytes written by PJFDataOutput.writeVariantBinary: their count (an int, -1 for null),
	 * then the bytes.
	 */
	public byte[] readVariantBinary() throws IOException {
		int length = readInt();
		if (length < 0)
			return null;
		byte[] b = new byte[length];
		readFully(b);
		return b;
	}

	/**
	 * Reads a string of the older files: length bytes in the given encoding (the platform's when
	 * null), without the zero bytes that pad it.
	 */
	public String readFixedString(int length, String encoding) throws IOException {
		byte[] b = new byte[length];
		readFully(b);
		int end = length;
		while (end > 0 && b[end - 1] == 0)
			end--;
		return encoding == null ? new String(b, 0, end) : new String(b, 0, end, encoding);
	}

	/**
	 * Reads a decimal written by PJFDataOutput.writeBigDecimal: the count of bytes (a short, 0 for
	 * null), then the unscaled value in two's complement, big-endian; the scale is the column's.
	 */
	public BigDecimal readBigDecimal(int scale) throws IOException {
		int length = readShort();
		if (length <= 0)
			return null;
		byte[] b = new byte[length];
		readFully(b);
		return new BigDecimal(new BigInteger(b), scale);
	}
}
