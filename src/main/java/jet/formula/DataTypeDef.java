package jet.formula;

/**
 * The data types of the formula language and their mapping to SQL types. Array types are the
 * element types plus 11.
 */
public class DataTypeDef {

	/** The offset of array types from their element types. */
	public static final int ARRAY_OFFSET = 11;

	/** True when the formula type is an array type. */
	public static boolean isArray(int fmlType) {
		return fmlType > ARRAY_OFFSET;
	}

	/** The SQL type of a formula type. */
	public static int FmlToSql(int fmlType) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The formula type of an SQL type, as an array type when bArray. */
	public static int SqlToFml(int sqlType, boolean bArray) {
		throw new UnsupportedOperationException("not written yet");
	}
}
