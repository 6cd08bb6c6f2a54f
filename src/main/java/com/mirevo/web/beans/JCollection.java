package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list that is a ResultObject; its JSON form is the array of its elements' forms.
 */
public class JCollection<E> extends ArrayList<E> implements ResultObject {
	private static final long serialVersionUID = 1L;

	public JCollection() {
	}

	public JCollection(Collection<? extends E> c) {
		super(c);
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONArray toJSONObject() throws JSONException {
		return new JSONArray(this);
	}
}
