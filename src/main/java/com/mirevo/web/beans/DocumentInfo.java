/*
 * Describes a report document to the client: its ID, name, real path, thumbnail, multi-panel flag,
 * mask and page size, and takes label elements for its cover, content and back pages plus a report
 * style.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.ID;

public interface DocumentInfo extends ResultObject {

	public ID getId();

	public String getName();

	public void setName(String name);

	public String getRealPath();

	public void setRealPath(String path);

	public String getThumb();

	public void setThumb(String thumb);

	public boolean isMultiPanels();

	public void setMultiPanels(boolean isMultiPanels);

	public int getMask();

	public void setMask(int mask);

	public void addCoverPageElement(LabelDef e);

	public void addContentPageElement(LabelDef e);

	public void addBackPageElement(LabelDef e);

	public PageSizeInfo getPageSizeInfo();

	public void setPageSizeInfo(PageSizeInfo pageSizeInfo);

	public void setReportStyle(String style);
}
