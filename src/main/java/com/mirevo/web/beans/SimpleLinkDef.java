package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * The Java bean class to hold the common link information.
 * 
 */
public final class SimpleLinkDef extends TargetDef implements ResultObject {
	private int type = 0;
	/**
	 * -1 means no chart axis. toJSONObject() then omits "axis", and parse restores -1 when the key
	 * is missing.
	 */
	private int axisType = -1;

	private String url;
	private String desRptset;
	private String desRptsheet;
	private String desComp;
	private String desCatalog;
	
	private ResourceDef linkReportDef;
	
	private static final long serialVersionUID = -5445537533631947209L;
	
	/**
	 * Create a simple link definition with the given link type.
	 * 
	 * @param type The link type.
	 */
	public SimpleLinkDef(int type) {
		this.type = type;
	}
	
	/**
	 * Get the link type.
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * Get the chart axis type.
	 */
	public final int getChartAxis() {
		return axisType;
	}
	
	/**
	 * Set the chart axis type.
	 * 
	 * @param axisType The axis type.
	 */
	public final void setChartAxis(int axisType) {
		this.axisType = axisType;
	}
	
	/**
	 * Get the linked URL
	 */
	public String getLinkedURL() {
		return url;
	}
	
	/**
	 * Set the linked URL.
	 * 
	 * @param url The URL definition.
	 */
	public void setLinkedURL(String url) {
		this.url = url;
	}
	
	/**
	 * Get the linked report name.
	 */
	public String getLinkedReportName() {
		return desRptset;
	}
	
	/**
	 * Set the linked report name.
	 * 
	 * @param desRptset The linked report name.
	 */
	public void setLinkedReportName(String desRptset) {
		this.desRptset = desRptset;
	}
	
	/**
	 * Get the linked catalog name.
	 */
	public String getLinkedCatalogName() {
		return desCatalog;
	}
	
	/**
	 * Set the linked catalog name.
	 * 
	 * @param desCatalog The linked catalog name.
	 */
	public void setLinkedCatalogName(String desCatalog) {
		this.desCatalog = desCatalog;
	}
	
	/**
	 * Get the linked report sheet name.
	 */
	public String getLinkedSheetName() {
		return desRptsheet;
	}
	
	/**
	 * Set the linked report sheet name.
	 * 
	 * @param desRptsheet The report sheet name.
	 */
	public void setLinkedSheetName(String desRptsheet) {
		this.desRptsheet = desRptsheet;
	}
	
	/**
	 * Get the linked report component instance name.
	 */
	public String getDefaultLinkedComponent() {
		return desComp;
	}
	
	/**
	 * Set the linked report component instance name.
	 * 
	 * @param desComp The linked report component instance name.
	 */
	public void setDefaultLinkedComponent(String desComp) {
		this.desComp = desComp;
	}
	
	/**
	 * Get the linked report definition.
	 */
	public ResourceDef getLinkReportDef() {
		return linkReportDef;
	}
	
	/**
	 * Set the linked report resource definition.
	 * 
	 * @param linkReportDef The linked report resource definition.
	 */
	public void setLinkReportDef(ResourceDef linkReportDef) {
		this.linkReportDef = linkReportDef;
	}
	
	/**
	 * Get the object's type.
	 */
	public String getObjectClass() { 
		return getClass().getName(); 
	}
	
	/**
	 * Get the string representation of the object.
	 */
	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			// Falls back to the same class@hash form as Object.toString().
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
	}
	
	/**
	 * Get a JSONObject representation of itself.
	 */
	public JSONObject toJSONObject() throws JSONException {
		// Inherited keys are written first. Null fields are omitted, so parse reads them back as
		// null through optString(key, null).
		JSONObject root = super.toJSONObject();
		
		root.put("type", type);
		if (url != null) {
			root.put("url", url);
		}
		
		if (axisType != -1) {
			root.put("axis", axisType);
		}
		
		if (desCatalog != null) {
			root.put("desCatalog", desCatalog);
		}
		
		if (desRptset != null) {
			root.put("desRptset", desRptset);
		}
		
		if (desRptsheet != null) {
			root.put("desRptsheet", desRptsheet);
		}
		
		if (desComp != null) {
			root.put("desComp", desComp);
		}
		
		if (linkReportDef != null) {
			// parse reads this key back with optString and passes the string to ResourceDef.parse.
			root.put("linkrpt", linkReportDef);
		}
		
		return root;
	}
	
	/**
	 * Parse and create a SimpleLinkDef from the given JSON string.
	 * 
	 * @param json The JSON string.
	 */
	public static SimpleLinkDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}
	
	/**
	 * Parse and create a SimpleLinkDef from the given JSONObject.
	 * 
	 * @param o The JSONObject.
	 */
	public static SimpleLinkDef parse(JSONObject o) throws JSONException {
		SimpleLinkDef def = null;
		// False only for null, so a null argument returns null.
		if (o instanceof JSONObject) {
			// The type is read first because the constructor requires it.
			def = new SimpleLinkDef(o.optInt("type"));
			def.axisType = o.optInt("axis", -1);
			def.url = o.optString("url", null);
			
			def.desRptset = o.optString("desRptset", null);
			def.desRptsheet = o.optString("desRptsheet", null);
			def.desComp = o.optString("desComp", null);
			def.desCatalog = o.optString("desCatalog", null);
			
			String linkrpt = o.optString("linkrpt", null);
			if (linkrpt != null) {
				def.linkReportDef = ResourceDef.parse(linkrpt);
			}
			
			// Inherited fields are filled into the same instance after the link-specific ones.
			TargetDef.parse(o, def);
		}
		return def;
	}
}
