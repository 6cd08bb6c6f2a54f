/*
 * Declares a report opened on one channel of a window: its id, its info and link path (both of
 * which may throw WRException), a binary data buffer, and close and destroy for ending it.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.LinkPathDef;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.util.BinaryDataMap;
import com.mirevo.web.util.ID;

/**
 * A report opened in a window, on its channel.
 */
public interface Report {

	public ID getID();

	public ReportInfo getReportInfo() throws WRException;

	public LinkPathDef getLinkPathDef() throws WRException;

	public BinaryDataMap getBinaryDataBuffer();

	public void close();

	public void destroy();
}
