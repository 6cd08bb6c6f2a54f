package com.mirevo.web.beans;

import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;

/**
 * The sheet name is fixed at construction and never null; every other field is optional and may
 * stay null. destroy() empties and drops the held collections.
 */
public final class SheetInfoImpl implements SheetInfo, Discardable {
	private static final long serialVersionUID = -1252013021164641485L;
	
	private String sheetName;
	private String dispName, description;
	private int status;
	
	private PageSizeInfo pageSize;
	private Collection<ParameterInfo> params;
	private Collection<DContainerInfo> dcinfos;
	private String style;
	
	/**
	 * Create a sheet info with the specified name.
	 * 
	 * @param sheetName The sheet name.
	 */
	public SheetInfoImpl(String sheetName) {
		// Rejected here because getDisplayName() falls back to the sheet name, and toJSONObject()
		// always writes it under "sheet".
		if (sheetName == null) {
			throw new IllegalArgumentException("sheetName can not be null");
		}
		
		this.sheetName = sheetName;
	}
	
	/**
	 * Get the sheet name.
	 */
	public String getSheetName() {
		return sheetName;
	}
	
	/**
	 * Get the sheet's display name.
	 * If the report sheet display name is not set, use the sheet name.
	 */
	public String getDisplayName() {
		// An unset display name resolves to the sheet name, so this never returns null.
		return dispName == null ? sheetName : dispName;
	}
	
	/**
	 * Set the sheet's display name.
	 * 
	 * @param s The display name.
	 */
	public void setDisplayName(String s) {
		this.dispName = s;
	}
	
	/**
	 * Get the sheet's description.
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Set the description.
	 * 
	 * @param description The description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Get the sheet's style definition.
	 */
	public String getStyle() {
		return style;
	}
	
	/**
	 * Set the style definition.
	 * 
	 * @param style The style definition.
	 */
	public void setStyle(String style) {
		this.style = style;
	}
	
	/**
	 * Get the status of the sheet in the report.
	 */
	public int getStatus() {
		// The setters below store 0 for closed, 1 for opened and 3 for active. A new instance
		// reads 0 until one of them is called.
		return status;
		
	}
	
	/**
	 * Set the opened status of the sheet in the report.
	 */
	public void setOpened() {
		this.status = 1;
	}
	
	/**
	 * Set the closed status of the sheet in the report.
	 */
	public void setClosed() {
		this.status = 0;
	}
	
	/**
	 * Set the active status of the sheet in the report.
	 */
	public void setActive() {
		this.status = 3;
	}
	
	/**
	 * Get the sheet page size related info.
	 */
	public PageSizeInfo getPageSizeInfo() {
		return pageSize;
	}
	
	/**
	 * Set the page size related info.
	 * 
	 * @param pageSize The page size definition.
	 */
	public void setPageSizeInfo(PageSizeInfo pageSize) {
		this.pageSize = pageSize;
	}
	
	/**
	 * Get the parameter information of the report sheet.
	 */
	public Collection<ParameterInfo> getParameterInfos() {
		return params;
	}
	
	/**
	 * Set the parameter info collection for the report sheet.
	 * 
	 * @param params The parameter information collection.
	 */
	public void setParameterInfos(Collection<ParameterInfo> params) {
		this.params = params;
	}
	
	/**
	 * Get the data container information collection.
	 */
	public Collection<DContainerInfo> getDataContainerInfos() {
		return dcinfos;
	}
	
	/**
	 * Set the data container info collection.
	 * 
	 * @param dcinfos The data container info collection.
	 */
	public void setDataContainerInfos(Collection<DContainerInfo> dcinfos) {
		this.dcinfos = dcinfos;
	}
	
	/**
	 * Get the data component info by the given name.
	 * 
	 * @param compName The component instance name.
	 * @return DataComponent definition.
	 */
	public DContainerInfo getDataContainerInfo(String compName) {
		if (dcinfos == null) {
			return null;
		}
		
		Iterator<DContainerInfo> it = dcinfos.iterator();
		while (it.hasNext()) {
			DContainerInfo dc = it.next();
			// Every entry must have a non-null instance name. The first match wins, and a null
			// compName matches nothing.
			if (dc.getInstName().equals(compName)) {
				return dc;
			}
		}
		return null;
	}
	
	/**
	 * Get the string representation of the object.
	 */
	public String toString() {
		try {
			// If serialization fails, the stack trace is printed and the default Object string is
			// returned.
			return toJSONObject().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return super.toString();
	}
	
	/**
	 * Get the object's type.
	 */
	public String getObjectClass() {
		return getClass().getName();
	}
	
	/**
	 * Get a JSONObject representation of itself
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("sheet", sheetName);
		root.put("dname", getDisplayName());
		
		if (description != null) {
			root.put("desc", description);
		}
		
		if (style != null) {
			root.put("style", style);
		}
		
		root.put("status", status);
		if (pageSize != null) {
			root.put("page", pageSize.toJSONObject());
		}
		
		// The "params" key is written only when the conversion returns a non-null array.
		JSONArray jparams = JSONArray.listToJSONArray(params);
		if (jparams != null) {
			root.put("params", jparams);
		}
		
		if (dcinfos != null) {
			JSONObject jdcinfos = new JSONObject();
			Iterator<DContainerInfo> it = dcinfos.iterator();
			while (it.hasNext()) {
				DContainerInfo dc = it.next();
				// Entries are keyed by instance name, so containers that share a name collide
				// under one key.
				jdcinfos.put(dc.getInstName(), dc.toJSONObject());
			}
			root.put("dcinfos", jdcinfos);
		}
		
		return root;
	}
	
	/**
	 * Destroy the SheetInfo object.
	 */
	public void destroy() {
		// The parameter collection is cleared in place, so a collection handed to
		// setParameterInfos is emptied for every other holder too.
		pageSize = null;
		if (params != null) {
			params.clear();
			params = null;
		}
		
		if (dcinfos != null) {
			DContainerInfo dcinfo;
			// Each container is destroyed and then removed through the iterator. Removing it this
			// way avoids ConcurrentModificationException, but the collection must support removal.
			for(Iterator<DContainerInfo> it = dcinfos.iterator(); it.hasNext();){
				dcinfo = it.next();
				
				//destroy the data container information
				if (dcinfo instanceof Discardable) {
					((Discardable)dcinfo).destroy();
				}
				it.remove();
			}
			dcinfos = null;
		}
	}
}
