/*
 * Generates and releases a data result, and gives its parameter object and an int type code.
 */
package com.mirevo.api.crd;

import jet.dataservice.api.JParameterCRD;
import jet.dataservice.impl.DataResultImpl;

public interface CRDResult {

	DataResultImpl generateDataResult();

	JParameterCRD getPrameterCRD();

	int getType();

	void releaseDataResult();
}
