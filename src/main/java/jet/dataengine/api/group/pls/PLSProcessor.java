/*
 * Static entry points: two overloads take a PJFDataOutput and a JGroupTreePLS, one of them also
 * taking a string, and load takes a RandomInputable and returns a plain Object for the caller to
 * cast.
 */
package jet.dataengine.api.group.pls;

import jet.ie.io.PJFDataOutput;
import jet.util.RandomInputable;

public class PLSProcessor {

	public static void applyAndSave(PJFDataOutput pJFDataOutput, JGroupTreePLS jGroupTreePLS) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void applyAndSave(PJFDataOutput pJFDataOutput, JGroupTreePLS jGroupTreePLS, String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object load(RandomInputable randomInputable) {
		throw new UnsupportedOperationException("not written yet");
	}
}
