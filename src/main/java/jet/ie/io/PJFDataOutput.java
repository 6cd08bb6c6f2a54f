package jet.ie.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

import jet.util.RandomAccessable;

/**
 * Writes the data of a result file. When the stream under it can seek (a file block or a random
 * byte array), the writer may go back to fill in addresses it only knows later.
 */
public class PJFDataOutput extends DataOutputStream {

	/** Status of an output that writes a result file. */
	public static final int NORMAL = 0;

	/** Status of an output that swaps laid out pages out of memory, to be read back by the engine. */
	public static final int LAYOUTSWAP = 1;

	private int outStatus = NORMAL;

	public PJFDataOutput(OutputStream out) {
		super(out);
	}

	public int getOutStatus() {
		return outStatus;
	}

	public void setOutStatus(int outStatus) {
		this.outStatus = outStatus;
	}

	/** Writes a time: milliseconds since 1970-01-01 UTC. */
	public void writeUTC(long time) throws IOException {
		writeLong(time);
	}

	/** The position in the stream under this one (the number of bytes written when it cannot seek). */
	public long getPosition() throws IOException {
		flush();
		if (out instanceof RandomAccessable)
			return ((RandomAccessable) out).getPosition();
		return size();
	}

	/** Moves to the position of the stream under this one, which must be able to seek. */
	public void seek(long position) throws IOException {
		flush();
		if (!(out instanceof RandomAccessable))
			throw new IOException("the stream cannot seek");
		((RandomAccessable) out).seek(position);
	}

	/** The length of the stream under this one, or the number of bytes written. */
	public long length() throws IOException {
		flush();
		if (out instanceof RandomAccessable)
			return ((RandomAccessable) out).length();
		return size();
	}

	/** Writes the count of the bytes (an int, -1 for null), then the bytes. */
	public void writeVariantBinary(byte[] b) throws IOException {
		if (b == null) {
			writeInt(-1);
			return;
		}
		writeInt(b.length);
		write(b);
	}

	/** Writes exactly length bytes: those of b, cut or padded with zero bytes (all zero for null). */
	public void writeFixedBinary(byte[] b, int length) throws IOException {
		int n = b == null ? 0 : Math.min(b.length, length);
		if (n > 0)
			write(b, 0, n);
		for (int i = n; i < length; i++)
			write(0);
	}

	/**
	 * Writes a decimal at the column's scale (rounded half up): the count of bytes (a short, 0
	 * for null), then the unscaled value in two's complement, big-endian, sign-extended to
	 * needBytes bytes when it takes fewer.
	 */
	public void writeBigDecimal(BigDecimal value, int scale, int needBytes) throws IOException {
		if (value == null) {
			writeShort(0);
			return;
		}
		byte[] b = value.setScale(scale, RoundingMode.HALF_UP).unscaledValue().toByteArray();
		int length = Math.max(b.length, needBytes);
		writeShort(length);
		byte pad = (byte) (b[0] < 0 ? 0xff : 0);
		for (int i = b.length; i < length; i++)
			write(pad);
		write(b);
	}
}
