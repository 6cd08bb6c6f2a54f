package com.mirevo.web.beans.crosstab.fields;

import com.mirevo.web.beans.WebRptObject;

/**
 * The label of a total row or column.
 */
public class TotalField extends AbstractField {

	public TotalField(WebRptObject template) {
		super(template);
	}

	protected String getKind() {
		return "total";
	}
}
