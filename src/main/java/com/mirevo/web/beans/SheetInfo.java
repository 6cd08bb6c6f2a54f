/*
 * Describes a report sheet handed back as a result: a fixed sheet name, an editable display name,
 * description and style, a numeric status with setActive, the page size and parameters, its data
 * containers (listed or found by component name) and its JSON form.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import java.util.Collection;

public interface SheetInfo extends ResultObject {

	public String getSheetName();

	public String getDisplayName();

	public void setDisplayName(String s);

	public String getDescription();

	public void setDescription(String description);

	public String getStyle();

	public void setStyle(String style);

	public int getStatus();

	public void setActive();

	public PageSizeInfo getPageSizeInfo();

	public void setPageSizeInfo(PageSizeInfo pageSize);

	public void setParameterInfos(Collection<ParameterInfo> params);

	public Collection<DContainerInfo> getDataContainerInfos();

	public DContainerInfo getDataContainerInfo(String compName);

	public JSONObject toJSONObject() throws JSONException;
}
