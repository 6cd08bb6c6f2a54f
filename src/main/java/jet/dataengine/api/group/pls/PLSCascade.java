/*
 * Constructed from a boolean flag and a string.
 */
package jet.dataengine.api.group.pls;

public class PLSCascade {

	public PLSCascade(boolean b, String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
