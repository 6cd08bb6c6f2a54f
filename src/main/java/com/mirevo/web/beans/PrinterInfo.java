package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;

/**
 * A printer of the report server, with its media trays.
 */
public interface PrinterInfo extends ResultObject {

	public String getName();
}
