package com.mirevo.web.beans.crosstab.fields;

import com.mirevo.web.beans.WebRptObject;

/**
 * A value of a row or column dimension.
 */
public class DimField extends AbstractField {

	public DimField(WebRptObject template) {
		super(template);
	}

	protected String getKind() {
		return "dim";
	}
}
