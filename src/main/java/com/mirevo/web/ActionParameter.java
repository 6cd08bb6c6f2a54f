package com.mirevo.web;

import java.io.Serializable;
import java.util.Properties;

/**
 * The name of an action and its named parameters.
 */
public interface ActionParameter extends Serializable {

	public String getActionName();

	public Properties getAllParameters();

	public void setAllParameters(Properties params);

	public Object getParameter(String name);

	public void setParameter(String name, Object value);
}
