package com.mirevo.web;

import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

/**
 * An object carried in a Result: it names its class and gives its JSON form.
 */
public interface ResultObject extends JSONObject.JSONObjectable, Serializable {

	/**
	 * The name of the object's class, for the client to know what it reads.
	 */
	public String getObjectClass();
}
