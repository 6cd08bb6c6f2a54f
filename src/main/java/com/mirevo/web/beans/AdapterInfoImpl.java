/*
 * Holds an adapter type string, a Properties table of string settings, and an opaque
 * data-container object. getProperties returns the live table, so changes made through it show up
 * in getProperty.
 */
package com.mirevo.web.beans;

import java.util.Properties;

import jet.dataservice.api.adapter.AdapterInfo;

public final class AdapterInfoImpl implements AdapterInfo
{
	private String type;
	private Object dataContainerInfo;

	private Properties props;

	public AdapterInfoImpl(String type)
	{
		this.type=type;
		props=new Properties();
	}

	public String getAdapterType()
	{
		return type;
	}

	public Properties getProperties()
	{
		return props;
	}

	public String getProperty(String key)
	{
		return props.getProperty(key);
	}

	public void setProperty(String key,String value)
	{
		props.setProperty(key,value);
	}

	public Object getDataContainerInfo()
	{
		return dataContainerInfo;
	}

	public void setDataContainerInfo(final Object dataContainerInfo)
	{
		this.dataContainerInfo=dataContainerInfo;
	}

	/**
	 * Empties the property table before dropping the references to the table and the container.
	 */
	protected void finalize() throws Throwable
	{
		props.clear();
		props=null;
		dataContainerInfo=null;
		super.finalize();
	}
	private static final long serialVersionUID = -3987720810489276367L;
}
