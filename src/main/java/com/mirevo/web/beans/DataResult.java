/*
 * Turns database values and their column metadata into strings and JSON arrays for a result
 * object. Each value goes through value2StringArra, which chooses, pattern by pattern, between a
 * formatted path and a raw path. The formatted path uses format managers that depend on the locale
 * and time zone. Both paths return the value's own string form early for most types. Binary values
 * are stored either as a stream file under VF or as an entry in the binary data map. The format
 * managers and the binary map are created only in toJSONObject, so it has to run before any value
 * is formatted or any binary value is converted.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.WRException;
import com.mirevo.web.util.BinaryData;
import com.mirevo.web.util.BinaryDataMap;
import com.mirevo.web.util.BitFormat;
import com.mirevo.web.util.BitFormatManager;
import com.mirevo.web.util.CharFormat;
import com.mirevo.web.util.CharFormatManager;
import com.mirevo.web.util.DateTimeFormat;
import com.mirevo.web.util.DatetimeFormatManager;
import com.mirevo.web.util.NumberFormat;
import com.mirevo.web.util.NumberFormatManager;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.InputStreamProvider;
import com.mirevo.web.vfs.StreamFile;
import com.mirevo.web.vfs.VFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WMetaData;

/**
 * Base for result objects: lc and tz feed every number and date format lookup, and setting VF
 * makes binary values become stream-file paths instead of map IDs.
 */
abstract public class DataResult implements ResultObject {
	
	protected Locale			lc = Locale.getDefault();
	protected TimeZone			tz = TimeZone.getDefault();
	protected BinaryDataMap		dataMap;
	protected NumberFormatManager	nFormatMgr;
	protected CharFormatManager		cFormatMgr;
	protected DatetimeFormatManager	dFormatMgr;
	protected BitFormatManager		bFormatMgr;
	
	/**
	 * When non-null, binary columns become files under this parent's path instead of IDs in
	 * dataMap.
	 */
	private VFile VF = null;
	
	private static final long serialVersionUID = 1640924751907012774L;

	
	public final void setLocale(Locale lc) {
		this.lc = lc;
	}
	public final void setTimeZone(TimeZone tz) {
		this.tz = tz;
	}
	public final void setBinaryDataMap(BinaryDataMap dataMap) {
		this.dataMap = dataMap;
	}
	public final BinaryDataMap getBinaryDataMap() {
		return dataMap;
	}
	
	/*	{coln:'',patterns:[],sqltype:}	*/
	protected JSONObject metaData2JSON(WMetaData meta) throws JSONException {
		// Builds one {coln, patterns, sqltype} entry: the pattern list is converted as it stands,
		// and sqltype holds the raw numeric type code.
		JSONObject metaJson = new JSONObject();
		
		String columnName = meta.getColumnName();
		metaJson.put("coln", columnName);
		
		metaJson.put("patterns", JSONArray.listToJSONArray(meta.getPatterns()));
		metaJson.put("sqltype", Integer.valueOf(meta.getSqlType()));
		
		return metaJson;
	}
	
	/*	[ {coln:'',patterns:[],sqltype:1}, {}, {}]	*/
	protected JSONArray metaDatas2JSON(List<WMetaData> metaDatas) throws JSONException {
		// Keeps the input order, so entry i describes the value at index i in the rows built by
		// values2JSONArray.
		JSONArray metaArra = new JSONArray();
		
		int size = metaDatas.size();
		
		for(int i=0; i<size; i++) {
			WMetaData el = metaDatas.get(i);
			metaArra.put(metaData2JSON(el));
		}
		
		return metaArra;
	}
	
	
	protected String value2String(WDbValue value, int sqlType, String pattern, boolean formatted) {
		
		// formatted=false, or a null, empty or whitespace-only pattern, falls back to the raw
		// form; for example, pattern " " gives the same text as formatted=false.
		if(!formatted || pattern == null || pattern.trim().length()==0)
			return value2UnFormattedlString(value, sqlType);
		else
			return value2FormattedString(value, sqlType, pattern);
	}
	
	
	protected String value2FormattedString(WDbValue value, int sqlType, String pattern) {
		// A null reference and SQL NULL both give an empty string here, while the unformatted path
		// gives null for them.
		if(value == null)
			return "";
		if(value.isNull()) return "";
	
		/*	Handle Arra & Special types	*/
		if(value.isArray()) {
			// The array's string form loses its first and last characters, so "{1,2}" becomes
			// "1,2"; no pattern is applied to arrays.
			String arrStr = value.getString();
			return arrStr.substring(1, arrStr.length()-1);
		}
		
		/*	anything but VARCHAR, CHAR and BIT uses its own string form when it has one	*/
		if(sqlType != 12 && sqlType != 1 && sqlType != -7 && value.getString() != null
				&& value.getString().trim().length() > 0) {
			// Reached when the type is not VARCHAR, CHAR or BIT and the value already has a
			// non-blank string form, so the pattern is ignored; the switch below only formats
			// values whose string form is null or blank.
			return value.getString();
		}
		
		
		// Formats are fetched from the managers on each call, and the managers are only created in
		// toJSONObject, so it has to run first.
		NumberFormat nFormat = null;
		CharFormat cFormat = null;
		DateTimeFormat dFormat = null;
		BitFormat bFormat = null;
		
		// Stays null for any type code that no case handles, so such values come back as null.
		String ret = null;
		
		switch(sqlType) {
			/*	Number	*/
			case -6		:
			case 4		:
			case 5	:
				// Integer-sized types are read with getInt and formatted with the locale-specific
				// format for this pattern and type.
				nFormat = nFormatMgr.getFormat(lc, pattern, sqlType);
				ret = nFormat.format(value.getInt());
				break;
			case -5		:
				nFormat = nFormatMgr.getFormat(lc, pattern, sqlType);
				ret = nFormat.format(value.getLong());
				break;
			case 2		:
			case 3		:
				nFormat = nFormatMgr.getFormat(lc, pattern, sqlType);
				// A null BigDecimal gives "" instead of being passed to the formatter.
				ret = value.getBigDecimal() == null ? "" : nFormat.format(value.getBigDecimal());
				break;
			case 6		:
			case 7		:
				// NaN skips the formatter and comes back as the literal text "NaN"; the double
				// case below does the same.
				if (Float.isNaN(value.getFloat())) return "NaN";
				nFormat = nFormatMgr.getFormat(lc, pattern, sqlType);
				ret = nFormat.format(value.getFloat());
				break;
			case 8		:
				if (Double.isNaN(value.getDouble())) return "NaN";
				nFormat = nFormatMgr.getFormat(lc, pattern, sqlType);
				ret = nFormat.format(value.getDouble());
				break;
				
			/*	Char	*/
			case -16		:
			case -15		:
			case -9		:
			case 1		:
			case 12		:
			case -1		:
			case 2005 		:
				// Char types are formatted by pattern alone, so locale and time zone play no part.
				cFormat = cFormatMgr.getFormat(pattern);
				ret = cFormat.format(value.getString());
				break;
			case -7 : 
				bFormat = bFormatMgr.getFormat(pattern);
				ret = bFormat.format(value.getString());
				break;
			/*	DateTime	*/
			case 91	:
				// Date, time and timestamp formats depend on locale, time zone, pattern and type;
				// a null getter result gives "".
				dFormat = dFormatMgr.getFormat(lc, tz, pattern, sqlType);
				ret = value.getDate() == null ? "" : dFormat.format(value.getDate());
				break;
			case 92	:
				dFormat = dFormatMgr.getFormat(lc, tz, pattern, sqlType);
				ret = value.getTime() == null ? "" : dFormat.format(value.getTime());
				break;
			case 93	:
				dFormat = dFormatMgr.getFormat(lc, tz, pattern, sqlType);
				ret = value.getTimestamp() == null ? "" : dFormat.format(value.getTimestamp());
				break;
			/*	binary	*/
			case -2			:
			case -3			:
			case -4		:
			case 2004			:
				// With VF set, the bytes become a new stream file under it and that file's path is
				// returned; otherwise the bytes are registered in dataMap and its ID is returned
				// in their place.
				if(VF != null){
					ret = getStreamFilePath(value.getBytes(), VF);
				}else {
					BinaryData bd = dataMap.createBinaryData(value.getBytes());/*	value is byteArr */
					ret = bd.getID().toString();
				}
				break;
		}
		return ret;
	}

	protected String value2UnFormattedlString(WDbValue value, int sqlType) {
		// Unlike the formatted path, a null reference and SQL NULL both come back as null.
		if(value == null)
			return null;
		if(value.isNull()) return null;
		/*	Handle Special types	*/
		if(value.isArray()) {
			String arrStr = value.getString();
			return arrStr.substring(1, arrStr.length()-1);
		}
		
		/*	anything but VARCHAR, CHAR and BIT uses its own string form when it has one	*/
		if(sqlType != 12 && sqlType != 1 && sqlType != -7 && value.getString() != null
				&& value.getString().trim().length() > 0) {
			return value.getString();
		}
		
		String ret = null;
		// Same early returns as the formatted path; after them, numbers and text are rendered with
		// String.valueOf or the raw string, and BIT is treated as plain text.
		switch(sqlType) {
			/*	Number	*/
			case -6:
			case 4:
			case 5:
			
				ret = String.valueOf(value.getInt());
				break;
			case -5:
				ret = String.valueOf(value.getLong());
				break;
			case 2:
			case 3:
				// A null BigDecimal becomes the text "null" through String.valueOf.
				ret = String.valueOf(value.getBigDecimal());
				break;
			case 6:
			case 7:
				ret = String.valueOf(value.getFloat());
				break;
			case 8:
				ret = String.valueOf(value.getDouble());
				break;
				
			/*	Char	*/
			case -16:
			case -15:
			case -9:
			case 1:
			case 12:
			case -1:
			case 2005 :
			case -7 :
				ret = value.getString();
				break;
			/*	DateTime	*/
			case 91	:
				// Date types still go through a format, using StringUtil's default pattern for the
				// type, so the output follows lc and tz.
				DateTimeFormat dFormat = dFormatMgr.getFormat(lc,tz,
						StringUtil.getDefaultFormatPattern(sqlType), sqlType);
				ret = value.getDate() == null ? "" : dFormat.format(value.getDate());
				break;
			case 92	:
				DateTimeFormat tFormat = dFormatMgr.getFormat(lc,tz,
						StringUtil.getDefaultFormatPattern(sqlType), sqlType);
				ret = value.getTime() == null ? "" : tFormat.format(value.getTime());
				break;
			case 93	:
				DateTimeFormat tsFormat = dFormatMgr.getFormat(lc,tz,
						StringUtil.getDefaultFormatPattern(sqlType), sqlType);
				ret = value.getTimestamp() == null ? "" : tsFormat.format(value.getTimestamp());
				break;
				
			/*	binary	*/
			case -2:				
			case -3:			
			case -4:		
			case 2004:	
			
				// Binary handling is the same as in the formatted path.
				if(VF != null){
					ret = getStreamFilePath(value.getBytes(), VF);
				}else {
					BinaryData bd = dataMap.createBinaryData(value.getBytes());/*	value is byteArr */
					ret = bd.getID().toString();
				}
				
				break;
		}
		
		
		return ret;
	}
	
	/*	[ ['1','Formatted1'],
	 * 	  ['2','Formatted2'],
	 * 	  ...
	 * 	]
	 */	
	protected JSONArray values2JSONArray(List<WDbValue> values, List<WMetaData> metas,
			boolean formatted) throws JSONException {
		// values and metas are paired by index, so metas must be at least as long as values; each
		// value becomes an inner array, for example patterns ["", "#,##0"] give [raw, formatted]
		// as in the sample above.
		JSONArray arra = new JSONArray();
		
		int size = values.size();
		
		for(int i=0; i<size; i++) {
			WDbValue dbValue = values.get(i);
			WMetaData meta = metas.get(i);
			
			String[] strValues = value2StringArra(dbValue, meta, formatted);
			
			JSONArray strJSONArra = JSONArray.arrayToJSONArray(strValues);
			
			arra.put(strJSONArra);
		}
		
		return arra;
	}
	
	protected JSONArray values2JSONArray(List<WDbValue> values, WMetaData meta,
			boolean formatted) throws JSONException {
		// One meta describes every value and only the first string of each is kept, so the result
		// is flat; with formatted=true and several patterns, only the first pattern's output is
		// used.
		JSONArray arra = new JSONArray();
		
		int size = values.size();
		
		for(int i=0; i<size; i++) {
			WDbValue dbValue = values.get(i);
			
			String[] strValues = value2StringArra(dbValue, meta, formatted);
			
			arra.put(strValues[0]);
		}
		
		return arra;
	}
	
	protected String[] value2StringArra(WDbValue value, WMetaData metaData,
			boolean formatted) {
		
		String[] strValues = null;
		
		// With formatting on and at least one pattern, the array has one slot per pattern;
		// otherwise it holds a single raw string. A blank pattern yields the raw string at its
		// position, so a NULL value gives null there but "" at formatted positions.
		List<String> patterns = metaData.getPatterns();
		int pSize = patterns==null?0:patterns.size();
		if(formatted && pSize>0) {
			strValues = new String[pSize];
			
			int size = patterns.size();
			for(int i=0; i<size; i++) {
				String pattern = patterns.get(i);
				
				if(pattern == null || pattern.trim().length()==0)
					strValues[i] = value2UnFormattedlString(value, metaData.getSqlType());
				else
					strValues[i] = value2FormattedString(value, metaData.getSqlType(), patterns.get(i));
			}
			
		} else {
			/*	1 res	*/
			strValues = new String[1];
			strValues[0] = value2UnFormattedlString(value, metaData.getSqlType());
		}
		
		return strValues;
	}
	
	@Override
	public Object toJSONObject() throws JSONException {
		
		// Creates fresh managers and a new binary map on every call, replacing any map given to
		// setBinaryDataMap; the base result carries no keys.
		dataMap = new BinaryDataMap();
		nFormatMgr = new NumberFormatManager();
		cFormatMgr = new CharFormatManager();
		dFormatMgr = new DatetimeFormatManager();
		bFormatMgr = new BitFormatManager();
		
		return new JSONObject();
	}

	
	public VFile getVF() {
		return VF;
	}
	public void setVF(VFile vF) {
		VF = vF;
	}
	
	private String getStreamFilePath(byte[] bytes, VFile parent){
		// Each file is named by a new unique ID from Tools.
		String name = Tools.getUniqueID().toString();
					
		// The provider hands out an in-memory stream over the given bytes.
		InputStreamProvider inp = new MyInputStreamProvider(new ByteArrayInputStream(bytes));
		
		StreamFile sFile = new StreamFile(parent, name, inp, null);
		
		// Only the path is returned; the StreamFile object itself is not kept.
		return sFile.getPath();
	}
	
	/**
	 * Returns the same stream on every getInputStream call until destroy closes it; after that it
	 * returns null.
	 */
	class MyInputStreamProvider implements InputStreamProvider {
		private InputStream ins = null;
		
		public MyInputStreamProvider(InputStream ins) {
			this.ins = ins;
		}
		
		@Override
		public void destroy() {
			try {
				ins.close();
			} catch (IOException e) {
				// Close failures are rethrown unchecked as WRException with code 65537, and in
				// that case ins stays set.
				throw new WRException(65537,e);
			}
			ins = null;
		}

		@Override
		public InputStream getInputStream() throws WRException {
			return ins;
		}
		
	}
	
}
