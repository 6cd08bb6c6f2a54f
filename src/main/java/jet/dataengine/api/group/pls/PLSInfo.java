/*
 * Constructed from an int plus one each of PLSGrant, PLSGroup, PLSRole and PLSCascade.
 */
package jet.dataengine.api.group.pls;

public class PLSInfo {

	public PLSInfo(int i, PLSGrant pLSGrant, PLSGroup pLSGroup, PLSRole pLSRole, PLSCascade pLSCascade) {
		throw new UnsupportedOperationException("not written yet");
	}
}
