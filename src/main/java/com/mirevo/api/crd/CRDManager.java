/*
 * Hands out CRDResult objects for an auto-cache key or for a QueryInformation, and registers a
 * DataResultImpl under a key.
 */
package com.mirevo.api.crd;

import jet.dataservice.api.autocachekey.JAutoCacheKey;
import jet.dataservice.impl.DataResultImpl;

public interface CRDManager {

	CRDResult getAutoCacheResult(JAutoCacheKey jAutoCacheKey);

	CRDResult getCRDResult(QueryInformation queryInformation);

	void registerDataResult(JAutoCacheKey jAutoCacheKey, DataResultImpl dataResultImpl);
}
