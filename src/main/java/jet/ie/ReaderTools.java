/*
 * Decodes single column values and array values from a PJFDataInput stream into DbValue holders,
 * choosing the layout from the stream's version and the column's SQL type. readDbValue handles the
 * null flag and the scalar cases and hands array columns to readArray. Both methods write the
 * decoded data into the DbValue they are given and return nothing. Each branch must consume
 * exactly the bytes written for that type, or every later read on the stream goes out of step.
 */
package jet.ie;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Types;

import jet.connect.DbArray;
import jet.connect.DbBigInt;
import jet.connect.DbBinary;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDateTime;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTimestamp;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.ie.io.PJFDataInput;

public class ReaderTools {

	/**
	 * 读取一个值
	 * @param value
	 * @param in
	 * @throws IOException
	 */
	public static final void readDbValue(DbValue value, PJFDataInput in) throws IOException {
		// From version 6 on, each value is preceded by a flag byte, and a flag of 1 marks null.
		if(in.getVersion() >= 6) {
			byte nullflag = in.readByte();
			boolean isNull = (nullflag == 1);
			if(isNull) {
				int cp = value.getColDesc().getPrecision();
				// A null still takes up space in the stream, so those bytes are read and dropped
				// and the value is left as it was: 2 bytes when the precision is 2147483645 or
				// more, otherwise the length PJFAux.getColLength gives for the column.
				byte[] none = new byte[(cp >= 2147483645) ? 2 : PJFAux.getColLength(value.getColDesc())];
				in.readFully(none);
				return;
			}
		}

		// Array columns are encoded as arrays only from version 0x20014; on older streams they
		// fall through to the scalar layout of their SQL type.
		if(value.getColDesc().isArray() && in.getVersion() >= 0x20014) {
			readArray(value, in);
			return;
		}
		
        // SQL types not listed here read nothing and leave the value unchanged.
        switch (value.getSqlType()) {
        // A timestamp is a long followed by a separate int for the nanoseconds.
        case java.sql.Types.TIMESTAMP:
            ((DbTimestamp) value).set(in.readLong());
            ((DbTimestamp) value).setNanos(in.readInt());
            break;

        case java.sql.Types.DATE:
        case java.sql.Types.TIME:
            ((DbDateTime) value).set(in.readLong());
            break;

		case java.sql.Types.BIT:
			((DbBit) value).set(in.readBoolean());
			break;

		case java.sql.Types.TINYINT:
			((DbTinyInt) value).set(in.readByte());
			break;

		case java.sql.Types.BIGINT:
			((DbBigInt) value).set(in.readLong());
			break;

        case java.sql.Types.LONGVARBINARY:
            ((DbBinary) value).set(in.readVariantBinary());
            break;

        case java.sql.Types.VARBINARY:
            // VARBINARY is fixed width: exactly precision bytes are read, so a precision of 10
            // always consumes 10 bytes.
            int binLength = value.getPrecision();
            if (binLength < 0)
                throw new IOException("Invalid binary length: " + binLength);
            byte[] bb = new byte[binLength];
            in.readFully(bb);
            ((DbBinary) value).set(bb);
            break;

        case java.sql.Types.CHAR:
        case java.sql.Types.VARCHAR:
			// Before 0x40001, except on version 0, CHAR and VARCHAR use a fixed-length string read
			// with the column's precision and encoding name; otherwise they fall through to the
			// raw variable-length form shared with LONGVARCHAR.
			if(in.getVersion() != 0 && in.getVersion() < 0x40001) {
				DbColDesc desc = value.getColDesc();
				((DbChar)value).set(in.readFixedString(desc.getPrecision(), desc.getEncodingName()));
				break;
			}							
        case java.sql.Types.LONGVARCHAR:
            ((DbChar) value).setRaw(in.readVariantBinary());
            break;
        case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
			((DbDecimal) value).set(in.readBigDecimal(value.getScale()));
			break;

        case java.sql.Types.INTEGER:
            ((DbInteger) value).set(in.readInt());
            break;
 
        case java.sql.Types.SMALLINT:
            ((DbSmallInt) value).set(in.readShort());
            break;

        case java.sql.Types.FLOAT:
        // FLOAT shares REAL's readFloat path rather than being read as a double.
        case java.sql.Types.REAL:
            ((DbReal) value).set(in.readFloat());
            break;
           
        case java.sql.Types.DOUBLE:
            double d = in.readDouble();
            ((DbDouble) value).set(d);
            break;
        }
    }

	/**
	 * 读取一个非空值的数组
	 * @param value
	 * @param in
	 * @throws IOException
	 */
	public static final void readArray(DbValue value, PJFDataInput in) throws IOException {
		int type = value.getSqlType();		
		Object val = null;
		int nanos[] = null;
		// Arrays start with an int element count; a negative count is rejected before anything is
		// allocated.
		int length = in.readInt();
		if (length < 0)
			throw new IOException("Invalid array length: " + length);
		switch(type) {
			case Types.CHAR:
			case Types.LONGVARCHAR:
			case Types.VARCHAR:
				// Character elements are read with readUTF; the column's encoding name is not used
				// here.
				val = new String[length];
				for(int i = 0; i < length; i++)
					((String[])val)[i] = in.readUTF();
				break;
			case Types.BIT:
				val = new boolean[length];
				for(int i = 0; i < length; i++)
					((boolean[])val)[i] = in.readBoolean();
				break;
			case Types.TINYINT:
				val = new byte[length];
				for(int i = 0; i < length; i++)
					((byte[])val)[i] = in.readByte();
				break;
			case Types.SMALLINT:
				val = new short[length];
				for(int i = 0; i < length; i++)
					((short[])val)[i] = in.readShort();
				break;
			case Types.INTEGER:	
				val = new int[length];
				for(int i = 0; i < length; i++)
					((int[])val)[i] = in.readInt();
				break;
			case Types.BIGINT:
			// DATE and TIME elements are stored as plain longs, the same as BIGINT.
			case Types.DATE:
			case Types.TIME:
				val = new long[length];
				for(int i = 0; i < length; i++) 
					((long[])val)[i] = in.readLong();
				break;
			case Types.NUMERIC:
			case Types.DECIMAL:
				val = new BigDecimal[length];
				for(int i = 0; i < length; i++)
					((BigDecimal[])val)[i] = new BigDecimal(in.readUTF());
				break;
			case Types.FLOAT:
			case Types.REAL:
				val = new float[length];
				for(int i = 0; i < length; i++)
					((float[])val)[i] = in.readFloat();
				break;
			case Types.DOUBLE:
				val = new double[length];
				for(int i = 0; i < length; i++)
					((double[])val)[i] = in.readDouble();
				break;			
			case Types.TIMESTAMP:
				// Timestamp elements interleave a long and an int, so 2 elements are read as long,
				// int, long, int; the nanos go into a parallel array that is set on the DbArray
				// separately.
				val = new long[length];
				nanos = new int[length];
				for(int i = 0; i < length; i++) {
					((long[])val)[i] = in.readLong();
					nanos[i] = in.readInt();
				}
				((DbArray)value).setNanos(nanos);
				break;
		}
		((DbArray)value).setValue(val, length);
	}
}
