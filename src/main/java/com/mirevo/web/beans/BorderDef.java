/*
 * Describes a border style built on LineDef. It adds line styles for the top, bottom and right
 * sides, with the left side kept in the inherited lstyle field, plus a shadow flag and colour, a
 * border type, and a line joint. A side style of -1 means unset. toJSONObject writes only the
 * sides that are set, and writes the shadow colour only together with the shadow flag. parse reads
 * those keys back. borderType and lineJoint are neither written nor read in this JSON form.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public final class BorderDef extends LineDef implements JSONObject.JSONObjectable
{
	private int tstyle;
	private int bstyle;
	private int rstyle=-1;
	private boolean hasShadow;
	private int shadowColor;
	private int borderType;
	private int lineJoint;

	/**
	 * Top and bottom start unset, the right side is unset by its initializer, and the shadow is
	 * off with colour 0.
	 */
	public BorderDef()
	{
		super();
		bstyle=-1;
		tstyle=-1;
		hasShadow=false;
		shadowColor=0;
	}
	/**
	 * The overall border style is simply LineDef's line style.
	 */
	public int getBorderLineStyle() {
		return super.getLineStyle();
	}
	public void setBorderLineStyle(int lStyle) {
		super.setLineStyle(lStyle);
	}
	
	public int getBorderType() {
		return borderType;
	}
	public void setBorderType(int borderType) {
		this.borderType = borderType;
	}
	
	public int getTLineStyle() {
		return tstyle;
	}
	public void setTLineStyle(int tStyle) {
		tstyle=tStyle;
	}
	
	public int getBLineStyle() {
		return bstyle;
	}
	public void setBLineStyle(int bStyle) {
		bstyle=bStyle;
	}
	
	/**
	 * lstyle is the inherited field, so its initial value comes from LineDef.
	 */
	public int getLLineStyle() {
		return lstyle;
	}
	public void setLLineStyle(int lStyle) {
		lstyle=lStyle;
	}
	
	public int getRLineStyle() {
		return rstyle;
	}
	public void setRLineStyle(int rStyle) {
		rstyle=rStyle;
	}
	
	public int getLineJoint() {
		return lineJoint;
	}
	public void setLineJoint(int lineJoint) {
		this.lineJoint=lineJoint;
	}
	public boolean hasShadow()
	{
		return hasShadow;
	}
	public void setHasShaow(boolean hasShadow)
	{
		this.hasShadow=hasShadow;
	}
	public int getShadowColor()
	{
		return shadowColor;
	}
	public void setShadowColor(int shadowColor)
	{
		this.shadowColor=shadowColor;
	}
	public String toString()
	{
		try
		{
			return toJSONObject().toString();
		}
		catch(Exception e)
		{}
		return getClass().getName()+'@'+Integer.toHexString(hashCode());
	}
	/**
	 * For example, a border with tstyle 1, the other sides -1 and no shadow yields LineDef's keys
	 * plus "tstyle":1.
	 */
	public JSONObject toJSONObject() throws JSONException
	{
		JSONObject root=super.toJSONObject();
		
		if(tstyle!=-1)
			root.put("tstyle",Integer.valueOf(tstyle));
		if(bstyle!=-1)
			root.put("bstyle",Integer.valueOf(bstyle));
		if(lstyle!=-1)
			root.put("lstyle",Integer.valueOf(lstyle));
		if(rstyle!=-1)
			root.put("rstyle",Integer.valueOf(rstyle));
		
		if(hasShadow)
		{
			root.put("shadow",Boolean.valueOf(hasShadow));
			// The colour goes through StringUtil.formatColor, and parse reads it with parseColor,
			// so the two must agree.
			root.put("shadow-color",StringUtil.formatColor(shadowColor));
		}
		return root;
	}
	public static BorderDef parse(String json) throws JSONException
	{
		return parse(new JSONObject(json));
	}
	public static BorderDef parse(JSONObject o)
	{
		BorderDef def=null;
		if(o instanceof JSONObject)
		{
			def=new BorderDef();
			// Inherited members are filled first. No "lstyle" key is read here.
			LineDef.parse(o,(LineDef)def);
			def.setTLineStyle(o.optInt("tstyle",-1));
			def.setBLineStyle(o.optInt("bstyle",-1));
			def.setRLineStyle(o.optInt("rstyle",-1));
			
			def.setHasShaow(o.optBoolean("shadow",false));
			// The colour is read only when the shadow flag is true, mirroring toJSONObject.
			if(def.hasShadow())
				def.setShadowColor(StringUtil.parseColor(o.optString("shadow-color")));
		}
		return def;
	}
	private static final long serialVersionUID = 2132005540581195630L;
}
