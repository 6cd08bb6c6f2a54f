/*
 * Takes a Group and an array of PLSInfo values at construction.
 */
package jet.dataengine.api.group.pls;

import jet.dataengine.api.Group;

public class JGroupTreePLS {

	public JGroupTreePLS(Group group, PLSInfo[] pLSInfo) {
		throw new UnsupportedOperationException("not written yet");
	}
}
