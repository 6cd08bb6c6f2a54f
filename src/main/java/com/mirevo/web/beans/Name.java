package com.mirevo.web.beans;

/**
 * The names of a resource: instance, display, mapping and qualified display name.
 */
public interface Name {

	public String getInstName();

	public void setInstName(String instName);

	public String getDispName();

	public void setDispName(String dispName);

	public String getMappingName();

	public void setMappingName(String mappName);
}
