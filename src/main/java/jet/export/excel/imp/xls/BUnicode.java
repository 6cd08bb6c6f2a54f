/*
 * Holds a string for the record classes and writes or reads it as a length header (one byte when
 * isByte, else two), a flag byte grbit and the characters, low byte first when bit 0x01 of grbit
 * is set, otherwise one byte each. A string too long for one 8224-byte record is first laid out by
 * split, which fills split, block, isTail and continuelen. output then writes the first, middle
 * and last blocks, each with a continue header and its own copy of grbit, flushing the stream to
 * out or file and rewinding it after each block. input reverses this and reads further continue
 * blocks from file when the data runs past the current record.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Vector;

import util.RandomAccessStream;

/**
 * unicode string, the string header is one byte per char, and the string value
 * contains double bytes per char if value does not only contain ascii char, and
 * the string contains optional rich text format runs and asian phonetic
 * settings. use method setting grbit .
 * 
 * 
 */

public class BUnicode implements DataConstants {

	/**
	 * Indices into split: first-block bytes, last-block bytes, and the size of each middle block.
	 */
	static final int LEFTBLOCK = 0;
	static final int MIDSTBLOCK = 2;
	static final int RIGHTBLOCK = 1;

	boolean isByte;

	/**
	 * Bit 0x01 means two-byte characters, 0x04 is ExtSt and 0x08 is RichSt.
	 */
	byte grbit;

	char[] rgb;

	boolean isTail;

	int[] split;

	int block;

	int continuelen;

	OutputStream out;

	RandomAccessFile file;

	public BUnicode(boolean isByte) {
		this.isByte = isByte;
	}

	public BUnicode(String rgb) {
		setValue(rgb);
	}

	void setValue(String va){
		rgb = new char[va.length()];
		va.getChars(0, rgb.length, rgb, 0);
	}
	
	public BUnicode(String rgb, boolean isByte) {
		this(rgb);
		this.isByte = isByte;
	}

	public BUnicode(char[] rgb) {
		this.rgb = rgb;
	}

	public BUnicode(char[] rgb, boolean isByte) {
		this.rgb = rgb;
		this.isByte = isByte;
	}

	public void setHighByte(boolean b) {
		grbit = (byte) (b ? (0x01 | grbit) : (0xFE & grbit));
	}

	public boolean hasHighByte() {
		return (grbit & 0x01) == 0x01;
	}

	public void setExtSt(boolean b) {
		grbit = (byte) (b ? (grbit | 0x04) : (grbit & 0xFB));
	}

	public boolean hasExtSt() {
		return (grbit & 0x04) == 0x04;
	}

	public void setRichSt(boolean b) {
		grbit = (byte) (b ? (grbit | 0x08) : (grbit & 0xF7));
	}

	public boolean hasRichSt() {
		return (grbit & 0x08) == 0x08;
	}

	/**
	 * length of this unicode string, contains string header
	 */
	public int getLength() {
		// Header plus the grbit byte plus data, e.g. "abc" with two-byte characters is 6 + 3 = 9,
		// or 6 + 2 = 8 when isByte.
		return isByte ? ((grbit & 0x01) == 0x01 ? rgb.length * 2 : rgb.length) + 2
				: ((grbit & 0x01) == 0x01 ? rgb.length * 2 : rgb.length) + 3;
	}

	public int output(RandomAccessStream stream, Biff biff) throws IOException {
		int length;
		if (split == null) {
			/*
			 * write the header
			 */
			length = writeHeader(stream, biff, rgb.length);
			/*
			 * write the value.
			 */
			length += writeBytes(stream, 0, (grbit & 0x01) == 0x01 ? rgb.length * 2
					: rgb.length);
		} else {
			// split[0] counts the grbit byte plus data, so this is the number of data bytes in the
			// first block.
			int len = split[0] - 1;
			// A tail string starts inside the current record, so no continue header comes before
			// its first part.
			if (isTail) {
				/*
				 * if tail write the header and head continu other block.
				 */
				length = writeHeader(stream, biff, rgb.length);

				length += writeBytes(stream, 0, len);
				if (out != null) {
					stream.write(stream.getPointer(), out);
				} else {
					stream.write(stream.getPointer(), file);
				}
				stream.seek(0);
			} else {

				/*
				 * write the left block, starting with a continue record
				 */
				length = writeContinue(stream, biff, continuelen != 0
						&& block == 1 ? continuelen : split[0]
						+ (isByte ? 1 : 2));

				length += writeHeader(stream, biff, rgb.length);

				length += writeBytes(stream, 0, len);
				if (out != null) {
					stream.write(stream.getPointer(), out);
				} else {
					stream.write(stream.getPointer(), file);
				}
				stream.seek(0);

			}
			if (block > 1) {
				// Middle blocks carry split[MIDSTBLOCK] - 1 data bytes each, and len advances by
				// the same amount.
				for (int i = 1; i < block - 1; i++) {
					length += writeContinue(stream, biff,split[MIDSTBLOCK]);
					length += writeBytes(stream, len, len+split[MIDSTBLOCK]-1);
					if (out != null) {
						stream.write(stream.getPointer(), out);
					} else {
						stream.write(stream.getPointer(), file);
					}
					stream.seek(0);
					len += split[MIDSTBLOCK] - 1;
				}

				length += writeContinue(stream, biff,
						continuelen == 0 ? split[RIGHTBLOCK]
								: continuelen);
				length += writeBytes(stream, len, len + split[RIGHTBLOCK] - 1);
				if (out != null) {
					stream.write(stream.getPointer(), out);
				} else {
					stream.write(stream.getPointer(), file);
				}
				stream.seek(0);
			}
		}
		return length;
	}

	int writeHeader(RandomAccessStream stream, Biff biff, int length)
			throws IOException {
		if (isByte) {
			stream.writeByte((byte) length);
			return 1;
		} else {
			biff.writeShort(stream, (short) length);

			return 2;
		}
	}

	/**
	 * Writes only the 4-byte continue header: opcode 0x003C, then the block length.
	 */
	int writeContinue(RandomAccessStream stream, Biff biff, int length)
			throws IOException {
		biff.writeShort(stream, (short) 0x003C);
		biff.writeShort(stream, (short) length);
		return 4;
	}

	/**
	 * offset and length are byte positions in the encoded data, halved to character indices for
	 * two-byte text; offset 0 and length 6 write characters 0 to 2 and return 7, the grbit byte
	 * included.
	 */
	int writeBytes(RandomAccessStream stream, int offset, int length)
			throws IOException {
		int index = 0;
		stream.writeByte(grbit);
		byte[] temp = new byte[length - offset];
		if ((grbit & 0x01) == 1) {
			for (int i = offset / 2; i < length / 2; i++) {
				temp[index++] = (byte) rgb[i];
				temp[index++] = (byte) (rgb[i] >> 8);
			}
		} else {
			for (int i = offset; i < length; i++) {
				temp[index++] = (byte) (rgb[i] & 0xff);
			}
		}
		stream.writeByteArray(temp);
		return length - offset + 1;
	}

	public void input(RandomAccessStream stream, Biff biff) throws IOException {
		int offset = 0;
		int len;
		if (isByte) {
			len = stream.readByte() & 0xFF;
		} else {
			len = biff.readShort(stream) & 0xFFFF;
		}
		grbit = stream.readByte();
		rgb = new char[len];
		int blen = (grbit & 0x01) == 1 ? len * 2 : len;
		// The bytes left in the current record, counted from the stream pointer.
		int blocklen = 8224 - stream.getPointer() - (isByte ? 0 : 1);
		if (blen > blocklen) {
			offset += readBytes(stream, 0, blocklen);
			while (offset < blen) {
				stream.seek(0);
				// Reads the continue header and the block's grbit byte; blocklen is the block
				// length without that flag byte.
				stream.read(5, file);
				biff.readShort(stream);
				blocklen = biff.readShort(stream) - 1;
				stream.readByte();
				stream.seek(0);
				stream.read(blocklen, file);
				// For two-byte text the byte offset is halved to a character index.
				offset += readBytes(stream, (grbit & 0x01) == 1 ? offset / 2
						: offset, blocklen);
			}
		} else {
			readBytes(stream, 0, blen);
		}
	}

	int readBytes(RandomAccessStream stream, int offset, int length)
			throws IOException {
		byte[] temp = new byte[length];
		temp = stream.readByteArray(length);
		if ((grbit & 0x01) == 1) {
			for (int i = 0; i < length / 2; i++) {
				rgb[offset] = (char) (temp[i * 2] & 0xFF);
				rgb[offset++] += (char) ((temp[i * 2 + 1] & 0xff) << 8);
			}
		} else {
			for (int i = 0; i < length; i++) {
				rgb[offset++] = (char) (temp[i] & 0xff);
			}
		}
		return length;
	}

	/**
	 * If len cannot hold the header plus one byte, the string opens a fresh continue record and
	 * isTail is false; otherwise its first part fills len bytes of the current record. For
	 * two-byte text the first part keeps its data even: len 8218 gives split[0] = 8216 - 1 = 8215,
	 * which is 8214 data bytes.
	 */
	int split(BUnicode unicode, int olen, int len) {
		continuelen = 0;
		int length = getLength();
		new Vector<int[]>();
		split = new int[3];
		int bsize = 8224 - ((grbit & 0x01) == 1 ? 2 : 1);
		/*
		 * the block size
		 */
		int rlen = 0;
		if (len < (isByte ? 1 : 2) + 1) {
			isTail = false;
			if (length <= 8224) {
				split[0] = length - (isByte ? 1 : 2);
				split[1] = 0;
				block = 1;
			} else {
				split[0] = 8224 - (isByte ? 1 : 2) - ((grbit & 0x01) == 1 ? 1 : 0);
				rlen = length - (split[0] + (isByte ? 1 : 2));
				block = rlen / bsize + (rlen % bsize == 0 ? 0 : 1) + 1;
				split[2] = 8224 - ((grbit & 0x01) == 1 ? 1 : 0);
				split[1] = rlen - (split[2] - 1)*(block - 2) + 1;
			}
			if (unicode != null) {
				// continuelen lets the other string's output write a continue length that also
				// covers the olen - 4 bytes preceding it.
				unicode.continuelen = olen - 4;
			}
		} else {
			isTail = true;
			if (grbit == 0) {
				split[0] = len - (isByte ? 1 : 2);
			} else {
				split[0] = len
						- (isByte ? 1 : 2)
						- ((len - (isByte ? 1 : 2) + 1) % 2 == 0 ? 0 : 1);
			}
			rlen = length - split[0] - (isByte ? 1 : 2);
			block = rlen / bsize + (rlen % bsize == 0 ? 0 : 1) + 1;
			split[2] = 8224 - ((grbit & 0x01) == 1 ? 1 : 0);
			split[1] = rlen - (split[2] - 1)*(block - 2) + 1;

			if (unicode != null) {
				unicode.continuelen = olen - 4 + split[0] + (isByte ? 1 : 2);
			}
		}
		 // Total bytes written, including headers: the first part with its header (plus 4 when it
		 // opens a continue record), the last block plus 4, and each middle block plus 4.
		 return split[0]+(isTail?(isByte?1:2):(isByte?1:2)+4)+ split[1]+(split[1]==0?0:4)+(split[2]+4)*(block>1?block -2:0);
	}

	public String toString() {
		return new String(rgb);
	}

	/**
	 * The copy shares rgb and grbit but not the split layout.
	 */
	BUnicode copy() {
		BUnicode ret = new BUnicode(isByte);
		ret.grbit = grbit;
		ret.rgb = rgb;
		return ret;
	}
}
