/*
 * Pairs a CRD's key with a result version so that each version of a CRD's result is its own key;
 * equals and hashCode make it usable as a hash key, and it is serializable.
 */
package jet.server.crd;

import java.io.Serializable;

import jet.server.api.crd.CRDInfoKey;

/**
 * The key of one result of a CRD: the CRD's key and the result version.
 */
public class CRDResultKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private final CRDInfoKey infoKey;

	private final int version;

	public CRDResultKey(CRDInfoKey infoKey, int version) {
		this.infoKey = infoKey;
		this.version = version;
	}

	public CRDInfoKey getCRDKey() {
		return infoKey;
	}

	public int getVersion() {
		return version;
	}

	public boolean equals(Object o) {
		if (!(o instanceof CRDResultKey))
			return false;
		CRDResultKey k = (CRDResultKey) o;
		return version == k.version && (infoKey == null ? k.infoKey == null : infoKey.equals(k.infoKey));
	}

	public int hashCode() {
		// Matches equals: a null CRD key hashes as 0, so a key k with version 2 hashes to
		// k.hashCode() * 31 + 2.
		return (infoKey == null ? 0 : infoKey.hashCode()) * 31 + version;
	}

	public String toString() {
		return infoKey + "#" + version;
	}
}
