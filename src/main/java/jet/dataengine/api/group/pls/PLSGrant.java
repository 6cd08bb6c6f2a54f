/*
 * Constructed from a boolean flag and a string.
 */
package jet.dataengine.api.group.pls;

public class PLSGrant {

	public PLSGrant(boolean b, String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
