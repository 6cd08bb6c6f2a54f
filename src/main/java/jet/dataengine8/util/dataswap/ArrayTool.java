/*
 * Static conversions between a datatypes Array and its byte form, one method for each direction.
 */
package jet.dataengine8.util.dataswap;

import com.mirevo.api.datatypes.Array;

public class ArrayTool {

	public static byte[] array2Bytes(Array array) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Array bytes2Array(byte[] bt) {
		throw new UnsupportedOperationException("not written yet");
	}
}
