package jet.ie;

import jet.connect.DbBuffer;
import jet.connect.DbColDesc;

/**
 * Constants and sizes of the result file format.
 */
public class PJFAux {

	/** The tag a result file starts with ("PJF"). */
	public static final byte[] PJF_TAG = { (byte) 80, (byte) 74, (byte) 70 };

	private PJFAux() {
	}

	/**
	 * The number of bytes a value of the column takes in a record, as RecordDataTool writes it:
	 * the size of a fixed size type, and for the types of variable size (texts, binaries) the
	 * length prefix and the precision of the column. A null value is written as this many zero
	 * bytes.
	 */
	public static int getColLength(DbColDesc desc) {
		switch (desc.getSqlType()) {
		case -7: // bit
		case -6: // tiny int
			return 1;
		case 5: // small int
			return 2;
		case 4: // integer
		case 6: // float
		case 7: // real
			return 4;
		case -5: // big int
		case 8: // double
		case 91: // date
		case 92: // time
			return 8;
		case 93: // timestamp: millis and nanos
			return 12;
		case 2: // numeric
		case 3: // decimal
			return 2 + DbBuffer.decimalNeedBytes(desc);
		case -3: // binary: its length, then the bytes padded to the precision
			return 2 + desc.getPrecision();
		default: // texts and variable binaries: their length, then the bytes
			return 4 + Math.max(desc.getPrecision(), 0);
		}
	}
}
