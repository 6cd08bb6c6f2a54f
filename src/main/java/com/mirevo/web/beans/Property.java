/*
 * Declares a component property: the component it belongs to, its name and type, its value as an
 * Object and in typed forms, change-by-other settings, parent, child, render and OLE flags,
 * enumeration keys, a copy method and a JSON form.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import java.awt.Color;
import java.util.Collection;
import java.util.List;

public interface Property extends ResultObject {

	public String getComponentName();

	public void setComponentName(String compName);

	public String getComponentType();

	public void setComponentType(String compType);

	public int getType();

	public void setType(int type);

	/**
	 * PropertiesDef keys its map by this name, so a property of the same name replaces an earlier
	 * one there. A name that changes while the property is held leaves the map keyed by the old
	 * name.
	 */
	public String getName();

	public Object getValue();

	public boolean booleanValue();

	public double doubleValue();

	public int intValue();

	public String stringValue();

	public Color colorValue();

	public void setValue(Object value);

	public String getStringValue();

	public void setCanChangedByOther(boolean canChange);

	public boolean isChangedByOther();

	public void setIsChangedByOther(boolean isChanged);

	public int getOtherType();

	public void setOtherType(int other);

	public boolean isDisabled();

	public void setDisabled(boolean isDisable);

	public boolean isParentProperty();

	public String getParent();

	public void setParent(String parent);

	public boolean isChildProperty();

	public String getChild();

	public void setChild(String child);

	public boolean isRenderProperty();

	public void setIsRenderProperty(boolean render);

	public boolean isOLEControlProperty();

	public void setIsOLEControlProperty(boolean ole);

	public Collection<String> getEnumerationSet();

	public void setEnumerationSet(Collection<String> eKeys);

	public ChangeByOtherInfo getCurrentChangeByOtherInfo();

	public void setCurrentChangeByOtherInfo(ChangeByOtherInfo info);

	public void setChangeByOtherInfos(List<ChangeByOtherInfo> infos);

	public Property cloneIt();

	/**
	 * PropertiesDef writes each property it holds through this method into its "props" array, and
	 * it reads the entries back with PropertyImpl.parse.
	 */
	public JSONObject toJSONObject() throws JSONException;
}
