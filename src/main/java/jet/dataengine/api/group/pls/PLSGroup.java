/*
 * Constructed from a boolean flag and a string.
 */
package jet.dataengine.api.group.pls;

public class PLSGroup {

	public PLSGroup(boolean b, String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
