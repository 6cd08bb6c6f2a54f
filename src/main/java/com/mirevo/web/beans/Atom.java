/*
 * Describes one named resource with values, extending DCScope: type codes, instance, display and
 * mapping names, aggregation info, real and display value arrays, and SQL type, scale, precision,
 * format and flags. toJSONObject starts from DCScope's JSON and adds only members that differ from
 * their defaults. parse reads the same keys with the same sentinel defaults, so a round trip
 * restores absent members. Resource and field types are stored as ints and written as the string
 * forms supplied by ResourceTypes and FieldTypes.
 */
package com.mirevo.web.beans;

import com.mirevo.web.Types;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class Atom extends DCScope implements Name,Value,Field
{
	/**
	 * These key names are shared by toJSONObject and parse, so renaming one changes the stored
	 * JSON format.
	 */
	public final static transient String TYPE="type";
	public final static transient String INAME="iname";
	public final static transient String DNAME="dname";
	public final static transient String QUALIFYDM="qdname";
	public final static transient String MNAME="mname";
	public final static transient String REAL="real";
	public final static transient String DISP="disp";
	public final static transient String FTYPE="ftype";
	public final static transient String SQL="sql";
	public final static transient String SCALE="scale";
	public final static transient String PRECISION="preci";
	public final static transient String FORMAT="format";
	public final static transient String INUSED="inuse";
	public final static transient String SUMMARY="summary";
	public final static transient String ID="id";
	public final static transient String CONDREF="condRef";
	public final static transient String CANSUM="canSum";
	

	private int resourceType;					//	resource type
	private String instName;					//	instance name
	private String dispName;					//	display name
	private String mappName;					//	mapping name
	private String qualifyDName;				//	qualify name
	private String aggBase;					//	aggregation base resource
	private String aggFunc;			//	aggregation function
	private Object[] realValue;					//	real value
	private String[] dispValue;					//	display value

	private int fieldType=0;					//	field type
	/**
	 * Integer.MAX_VALUE marks that no SQL type is set. It is left out of the JSON and restored by
	 * parse when "sql" is absent.
	 */
	private int sqlType=Integer.MAX_VALUE;						//	sql type
	/**
	 * -1 marks an unset scale or precision. Unset values are omitted from the JSON and restored by
	 * parse.
	 */
	private int scale=-1;						//	scale of the value, for float numbers
	private int precision=-1;					//	precision of the value, for float numbers
	private String format;

	private boolean inuse=false;
	private boolean summary=false;
	private String condRef;
	/**
	 * Defaults to true, so only false is ever written.
	 */
	private boolean canSum = true;
	private String uuid;
	private boolean isF = false;

	/****************implement name*******************************/ 
	public final int getResourceType()
	{
		return resourceType;
	}

	public void setResourceType(int resourceType){
		this.resourceType=resourceType;
	}
	
	public final int getFieldType()
	{
		return fieldType;
	}

	public final void setFieldType(final int fieldType)
	{
		this.fieldType=fieldType;
	}

	public final String getInstName()
	{
		return instName;
	}

	public final void setInstName(String instName)
	{
		this.instName=instName;
	}

	public final String getDispName()
	{
		return dispName;
	}

	public final void setDispName(String dispName)
	{
		this.dispName=dispName;
	}

	/****************implement name ended*********************************/ 
	/****************extra attributes*********************************/
	public final String getMappingName()
	{
		return mappName;
	}

	public final void setMappingName(String mappName)
	{
		this.mappName=mappName;
	}

	

	public String getQualifyDispName()
	{
		return qualifyDName;
	}

	public void setQualifyDispName(String qualifyDName)
	{
		this.qualifyDName=qualifyDName;
	}

	
	public String getAggBasedResouce(){
		return aggBase;
	}
	
	public void setAggBasedResource(String aggBase){
		this.aggBase=aggBase;
	}
	
	public String getAggFunction(){
		return aggFunc;
	}
	
	public void setAggFunction(String aggFunc){
		this.aggFunc=aggFunc;
	}
	/****************extra attributes ended***************************/
	/****************implement value**********************************/
	public final Object[] getRealValue()
	{
		return realValue;
	}

	//	if single value, return the real value.
	public Object getSingleRealValue()
	{
		return realValue!=null && realValue.length>0?realValue[0]:null;
	}

	public final void setRealValue(Object[] realValue)
	{
		this.realValue=realValue;
	}

	public final String[] getDispValue()
	{
		return dispValue;
	}

	//	if single value, return the display value.
	public String getSingleDispValue()
	{
		return dispValue!=null && dispValue.length>0?dispValue[0]:null;
	}

	public final void setDispValue(String[] dispValue)
	{
		this.dispValue=dispValue;
	}

	/****************implement value ended***************************/
	/****************implement field******************************/
	public final int getSqlType()
	{
		return sqlType;
	}

	public final void setSqlType(final int sqlType)
	{
		this.sqlType=sqlType;
	}

	public final int getScale()
	{
		return scale;
	}

	public final void setScale(final int scale)
	{
		this.scale=scale;
	}

	public final int getPrecision()
	{
		return precision;
	}

	public final void setPrecision(final int precision)
	{
		this.precision=precision;
	}

	public final String getFormatPattern()
	{
		return format;
	}

	public final void setFormatPattern(final String format)
	{
		this.format=format;
	}

	public boolean isInUse()
	{
		return inuse;
	}

	public void setInUse(boolean inuse)
	{
		this.inuse=inuse;
	}

	public boolean isSummaryField()
	{
		return summary;
	}

	public void setSummaryField(boolean isSummary)
	{
		this.summary=isSummary;
	}

	/****************implement field ended************************/
	/****************extra attributes*********************************/
	public String getCondRef()
	{
		return condRef;
	}

	public void setCondRef(String condRef)
	{
		this.condRef=condRef;
	}
	
	public String getID() {
		return uuid;
	}
	
	public void setID(String uuid) {
		this.uuid = uuid;
	}

	public boolean isCanSum() {
		return canSum;
	}

	public void setCanSum(boolean canSum) {
		this.canSum = canSum;
	}

	public boolean isF() {
		return isF;
	}

	public void setF(boolean isF) {
		this.isF = isF;
	}

	/****************extra attributes ended*************************/
	public String toString(){
		try
		{
			return toJSONObject().toString();
		}
		catch(Exception e)
		{}
		return getClass().getName()+'@'+Integer.toHexString(hashCode());
	}

	/**
	 * Each member is written only when it differs from its default, for example a null name, -1
	 * scale, or MAX_VALUE SQL type. The field type is also skipped when it maps to
	 * FieldTypes.UNKNOWN. canSum is the exception: it is written only when false.
	 */
	public JSONObject toJSONObject() throws JSONException{
		JSONObject root = super.toJSONObject();
		Types.Type t;
		t=ResourceTypes.getType(resourceType);
		if(t != null) root.put(TYPE,t.strType());
		if(instName != null) root.put(INAME,instName);
		if(dispName != null) root.put(DNAME,dispName);
		if(mappName != null) root.put(MNAME,mappName);
		if(qualifyDName != null) root.put(QUALIFYDM,qualifyDName);
		if(aggBase != null) root.put("aggBase", aggBase);
		if(aggFunc != null) root.put("aggFunc", aggFunc);
		// Values are copied one by one into a JSONArray. Null elements go to put as they are.
		if(realValue != null){
			JSONArray jvs = new JSONArray();
			int len = realValue.length;
			for(int i=0; i<len; i++) jvs.put(realValue[i]);
			root.put(REAL,jvs);
		}
		if(dispValue != null){
			JSONArray jvs = new JSONArray();
			int len = dispValue.length;
			for(int i=0; i<len; i++) jvs.put(dispValue[i]);
			root.put(DISP,jvs);
		}
		t=FieldTypes.getType(fieldType);
		if(t != null && !t.equals(FieldTypes.UNKNOWN)) root.put(FTYPE,t.strType());
		if(sqlType != Integer.MAX_VALUE) root.put(SQL,Integer.valueOf(sqlType));
		if(scale != -1) root.put(SCALE,Integer.valueOf(scale));
		if(precision != -1) root.put(PRECISION,Integer.valueOf(precision));
		if(format != null) root.put(FORMAT,format);
		if(inuse) root.put(INUSED,Boolean.valueOf(inuse));
		if(summary) root.put(SUMMARY,Boolean.valueOf(summary));
		if(condRef!= null) root.put(CONDREF, condRef);
		if(uuid!= null) root.put(ID,uuid);
		if(!canSum) root.put(CANSUM, Boolean.valueOf(false));
		if(isF) root.put("isF",Boolean.valueOf(isF));
		
		return root;
	}

	/**
	 * A null argument fails instanceof, so the result is null. Otherwise a new Atom is filled.
	 */
	public static Atom parse(JSONObject o)
	{
		Atom atom=null;
		if(o instanceof JSONObject)
			parse(o,atom=new Atom());
		return atom;
	}

	/**
	 * Fills the given atom in place, with DCScope.parse handling the inherited members first.
	 */
	public static void parse(JSONObject o,Atom atom)
	{
		if(o instanceof JSONObject)
		{
			if(atom==null)
				atom=new Atom();
				
			DCScope.parse(o,atom);

			Types.Type t;
			// An absent "type" is looked up as "-1". The result is dereferenced, so getType must
			// return non-null for any string read here. The same holds for FieldTypes below.
			t=ResourceTypes.getType(o.optString(TYPE,"-1"));
			atom.resourceType=t.intType();
			atom.instName=o.optString(INAME,null);
			atom.dispName=o.optString(DNAME,null);
			atom.mappName=o.optString(MNAME,null);
			atom.qualifyDName=o.optString(QUALIFYDM,null);
			atom.aggBase = o.optString("aggBase", null);
			atom.aggFunc = o.optString("aggFunc", null);
			
			JSONArray jvs=null;
			jvs=o.optJSONArray(REAL);
			if(jvs!=null)
			{
				// Real values keep the raw elements the JSON library produced, not converted
				// types.
				atom.realValue=new Object[jvs.length()];
				for(int i=0,len=jvs.length();i<len;i++)
					atom.realValue[i]=jvs.opt(i);
			}
			jvs=o.optJSONArray(DISP);
			if(jvs!=null)
			{
				atom.dispValue=new String[jvs.length()];
				for(int i=0,len=jvs.length();i<len;i++)
					atom.dispValue[i]=jvs.optString(i,"");
			}
				
			t=FieldTypes.getType(o.optString(FTYPE,"-1"));
			atom.fieldType=t.intType();
			atom.sqlType=o.optInt(SQL,Integer.MAX_VALUE);
			atom.scale=o.optInt(SCALE,-1);
			atom.precision=o.optInt(PRECISION,-1);
			atom.format=o.optString(FORMAT,null);
			atom.inuse=o.optBoolean(INUSED,false);
			atom.summary=o.optBoolean(SUMMARY,false);
			atom.canSum=o.optBoolean(CANSUM,true);
			atom.condRef=o.optString(CONDREF,null);
			atom.uuid=o.optString(ID,null);
			atom.isF=o.optBoolean("isF",false);
		}
	}
	/**
	 * Throws JSONException when the text is not a JSON object.
	 */
	public static Atom parse(String str)  throws JSONException
	{
		return parse(new JSONObject(str));
	}
	private static final long serialVersionUID = 5306407899027163876L;
}
