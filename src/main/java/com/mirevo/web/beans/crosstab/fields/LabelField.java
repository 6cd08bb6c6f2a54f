/*
 * A crosstab field whose JSON kind is "label"; sizing and serialization come unchanged from
 * AbstractField.
 */
package com.mirevo.web.beans.crosstab.fields;

import com.mirevo.web.beans.WebRptObject;

/**
 * A title label.
 */
public class LabelField extends AbstractField {

	public LabelField(WebRptObject template) {
		super(template);
	}

	protected String getKind() {
		return "label";
	}
}
