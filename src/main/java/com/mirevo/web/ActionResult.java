package com.mirevo.web;

import com.mirevo.web.util.ID;

/**
 * The Result of an action, with the process and module that ran it, the channel and terminal,
 * the memory version and keyed objects.
 */
public interface ActionResult extends Result {

	public String getModuleName();

	public String getPID();

	public Object getObject(String key);

	public void setObject(String key, Object value);

	public Object rmvObject(String key);

	public ID getChannelID();

	public void setChannelID(ID id);

	public ID getTerminalID();

	public void setTerminalID(ID id);

	public int getMemoryVersion();

	public void setMemoryVersion(int version);
}
