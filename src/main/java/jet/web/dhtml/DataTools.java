/*
 * Converts between strings and DbValue objects keyed by integer SQL type codes. A factory builds
 * the DbValue subclass for a code, ReportFormat supplies a DbValueFormat for a code, pattern and
 * locale, and the format and parse methods combine the two. DbChar values go through ConvertDbChar
 * to apply an encoding. The class also re-decodes a string's chars in another encoding, finds a DB
 * field by runtime column name in a report object tree, splits text on a separator with an escape
 * character, and classifies type codes as string, boolean or a one-letter category. All methods
 * are static and share no state.
 */
package jet.web.dhtml;

import com.mirevo.api.datatypes.Types;

import java.io.UnsupportedEncodingException;
import java.text.CharacterIterator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Locale;
import java.util.Vector;

import jet.connect.DbBigInt;
import jet.connect.DbBinary;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.util.DbValueFormat;
import jet.util.ReportFormat;

import util.ConvertDbChar;

public class DataTools {
    
    public static byte[] getStringBytes(String src){
        // Sized for the worst case of two bytes per char, then trimmed to j bytes below.
        byte[] b = new byte[src.length()*2];
        int i;
        int j = 0;
        for(i=0;i < src.length();i++){
          int tem = (int)src.charAt(i);
          if(tem <= 255){
            b[j++] = (byte)tem;
          } else if(tem <= 65535){
            byte high = (byte)(tem >> 8);
            byte low = (byte)(tem & 255);
            b[j++] = high;
            b[j++] = low;
          }
          
        }
        byte[] t = new byte[j];
        System.arraycopy(b,0,t,0,j);
        return t;
    }
    
    /**
     * Re-decodes the packed bytes in the given encoding, defaulting to 8859_1. Null input gives
     * null, and an unsupported encoding returns the input unchanged. Under 8859_1, a string whose
     * chars are all up to 255 comes back unchanged.
     */
    public static String getString(String src, String encoding) {
        try {
            if (encoding == null) encoding = "8859_1";
    
            if (src == null) {
                return null;
            } else {
                byte[] b = getStringBytes(src);
                 
                String te = new String(b, encoding);
                return te;
            }
        } catch (UnsupportedEncodingException e) {
            return src;
        }
    }
    
	/**
	 * Turns a DbValue into text by its own type code. Codes 91, 92 and 93 are cast to DbDate,
	 * DbTime and DbTimestamp and printed with fixed patterns. The listed numeric codes use
	 * toString. Every other type uses the encoding when one is given: DbChar through
	 * ConvertDbChar, anything else through a DbValueFormat built with the encoding as its pattern.
	 */
	public static String parseValueToString(DbValue value,String default_encoding)
	{
        String strVal = null;
        SimpleDateFormat format = null;

        int type = value.getSqlType();
		if (type == 91) {
			// A new SimpleDateFormat is made per call, so no formatter instance is shared between
			// calls.
			format = new SimpleDateFormat("yyyy-MM-dd");
			strVal = format.format(((DbDate) value).getDate());
		} else if (type == 92) {
			format = new SimpleDateFormat("HH:mm:ss.SSS");
			strVal = format.format(((DbTime) value).getTime());
		} else if (type == 93) {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			strVal = format.format(((DbTimestamp) value).getTimestamp());
		} else if (type == -6 || type == 4 || type == 5 || type == -5
				|| type == 6 || type == 7 || type == 8 || type == 2 || type == 3) {
			strVal = value.toString();
        } else {
        	if (default_encoding != null) {
	            if(value instanceof DbChar){
	                try {
	                    strVal = ConvertDbChar.getConvertedString((DbChar)value, default_encoding);
	                } catch (UnsupportedEncodingException e) {
	                    // When the encoding is unsupported, the char value falls back to a format,
	                    // or to toString when none is returned.
	                    DbValueFormat tem = makeDbValueFormat(value.getSqlType(),default_encoding,Locale.getDefault());
	                    if (tem != null) {
	                        strVal = tem.format(value);
	                    } else {
	                        strVal = value.toString();
	                    }
	                }
	            } else {
	                DbValueFormat tem = makeDbValueFormat(value.getSqlType(),default_encoding,Locale.getDefault());
	                if (tem != null) {
	                    strVal = tem.format(value);
	                } else {
	                    strVal = value.toString();
	                }
	            }
        	} else {
            	strVal = value.toString();
            }
        }
        return strVal;
    }
    
    /**
     * This is a factory method, it can create different sql type DbValue object.
     */
    public static DbValue makeDbValue(int sqlType) {
        DbValue ret = null;
        // Several codes share one class; for example, 6 and 7 both give DbReal. Any unlisted code
        // throws Error instead of returning null, so ret is never null at setColDesc.
        switch (sqlType) {
        	case -7:
        	case 16:
        		ret = new DbBit();
        	    break;
            case -6:
                ret = new DbTinyInt();
                break;
            case 5:
                ret = new DbSmallInt();
                break;
            case 4:
                ret = new DbInteger();
                break;
            case -5:
                ret = new DbBigInt();
                break;
            case 6:
            case 7:
                ret = new DbReal();
                break;
            case 8:
                ret = new DbDouble();
                break;
            case 91:
                ret = new DbDate();
                break;
            case 92:
                ret = new DbTime();
                break;
            case 93:
                ret = new DbTimestamp();
                break;
            case 2:
            case 3:
                ret = new DbDecimal();
                break;
            case -1:
            case 1:
            case 12:
            case 2005:
            	ret = new DbChar();
            	break;
            case -4:
            case -2:
            case 2004:
            	ret=new DbBinary();
            	break;
    	    default :
            throw new Error("unknow sql type : " + sqlType);

        }
       
        // The descriptor records the exact code requested, so values built for codes that share a
        // class still report different SQL types.
        DbColDesc desc = new DbColDesc();
        desc.setSqlType(sqlType);
        ret.setColDesc(desc);
        //return the new DbValue object 
        return ret;
    }
    
    public static String getKey(int sqlType,Locale locale) {
    	// For code 91 and an en_US locale this gives "91|US|en|"; an empty country leaves two
    	// adjacent pipes.
    	return String.valueOf(sqlType) + "|" + locale.getCountry() + "|" + locale.getLanguage() + "|";
    }
    
    /**
     * make a DbValueFormat object.
     * say for example, if you want to format a DbDate object with "yyyy-MM-dd" format pattern,
     * you can create DbValueFormat by this method.
     * @param sql_type SQL type code
     * @param pattern: the format string
     * @param locale: Locale info
     */
    public static DbValueFormat makeDbValueFormat(int sql_type, String pattern, Locale locale) {
        return ReportFormat.getOneFormat(sql_type,pattern,locale);
    }
    
    /**
     * A DbChar is converted with the encoding and uses the format only when that encoding is
     * unsupported; any other value always uses the format.
     */
    public static String format(DbValueFormat format, DbValue dbValue, String default_encoding) {
        if(dbValue instanceof DbChar){
            try {
                return ConvertDbChar.getConvertedString((DbChar)dbValue, default_encoding);
            } catch (UnsupportedEncodingException e) {
                return format.format(dbValue);
            }
        }else{
            return format.format(dbValue);
        }
    }
    
    public static String format(DbValue dbValue, String pattern, Locale locale, String encoding){
        // The format is built from the value's own SQL type, not from a caller-supplied one.
        DbValueFormat format = makeDbValueFormat(dbValue.getSqlType(), pattern, locale);
        return format(format, dbValue, encoding);
    }

    /**
     * For boolean codes -7 and 16 the input must first be true, false, T, F, 1 or 0, ignoring
     * case, or ParseException is thrown at offset 0. With a pattern the text is parsed through a
     * DbValueFormat. Without one, booleans are narrowed further to true or false, so "T" is
     * accepted only with a pattern, and other types get the raw string through setValue.
     */
    public static DbValue getDbValueFromInput(int sqlType, String pattern, Locale locale, String inputValue) throws ParseException{
    // boolean types only accept values that can be converted to a boolean
    if((  sqlType != -7 && sqlType != 16 )
    	|| ( "true".equalsIgnoreCase(inputValue) || "false".equalsIgnoreCase(inputValue) ||  "T".equalsIgnoreCase(inputValue) ||  "F".equalsIgnoreCase(inputValue) || "1".equalsIgnoreCase(inputValue)|| "0".equalsIgnoreCase(inputValue) ))
    {
    	DbValue dbValue = DataTools.makeDbValue(sqlType);
        if(pattern != null && !pattern.equals("")){
            DbValueFormat format = DataTools.makeDbValueFormat(sqlType, pattern, locale);
            // parse fills the DbValue made above in place; its return value is not used.
            format.parse(dbValue, inputValue);
        }else{	
        	if( ( sqlType == -7 || sqlType == 16 ) 
        		&& !("true".equalsIgnoreCase(inputValue) || "false".equalsIgnoreCase(inputValue)) )
        	{
        		throw new ParseException("",0);
        	}
            dbValue.setValue(inputValue);
        }
        
        return dbValue;
    }
    else
    	throw new ParseException("",0);
    }
    
    /* Numeric and date values are formatted with the pattern, others are converted as plain strings */
    public static String getValue(int sqlType,DbValue dbValue,String pattern,Locale locale, String encoding)
    {
    	// With no pattern, or a type outside the numeric and date codes below, the value falls
    	// back to parseValueToString with the encoding.
    	if( pattern == null || pattern.equals("") )
    		return parseValueToString(dbValue,encoding);
    	if( !(sqlType == -6 
    			|| sqlType == 4 
    			|| sqlType == 5 
    			|| sqlType == -5
                || sqlType == 6 || sqlType == 7
                || sqlType == 8
                || sqlType == 2 || sqlType == 3 
                || sqlType == 91  || sqlType == 92 || sqlType == 93))
    	    return parseValueToString(dbValue,encoding);

        // The value's column descriptor is replaced with one for sqlType, so the formatter works
        // on the caller's type code.
        DbColDesc desc = new DbColDesc();
        desc.setSqlType(sqlType);
        dbValue.setColDesc(desc);
    	DbValueFormat format = DataTools.makeDbValueFormat(sqlType, pattern, locale);
    	String formatValue = format.format(dbValue);
    	return formatValue;
    }
    
    /**
     * Depth-first search. A DB field is returned when its runtimeColumnName equals the column; a
     * field that does not match ends its branch without searching its children. Any other object
     * has its JetRptObject children searched in order, and the first match wins.
     */
    public static JetRptDBField getDBFiledByMappingName(JetRptObject obj,String column){
    	JetRptDBField dbField = null;
    	
    	if( obj instanceof JetRptDBField ){
    		dbField = (JetRptDBField)obj;
    		if( dbField.runtimeColumnName.get().equals(column))
    			return dbField;
    		else
    			return null;
    	}
    	
    	Vector children = obj.getChildren();
    	if( children == null )
    		return null;
    	for(int i=0;i<children.size();i++){
    		if( children.get(i) instanceof JetRptObject ){
    			JetRptObject child = (JetRptObject)children.get(i);
    			JetRptDBField result = getDBFiledByMappingName(child,column);
    			if( result != null )
    				return result;
    		}
    		
    	}
    	
    	return null;
    }
    
    /**
     * Splits on the separator, with the escape character making the next separator or escape
     * literal. An escape followed by anything else, or at the end, throws ParseException at that
     * index. For example, with ',' and '\', "a\,b,c" gives "a,b" and "c".
     */
    public static Vector parseWord(String sentence,char separator,char escape) throws ParseException{
        StringCharacterIterator iter = new StringCharacterIterator(sentence);
        char c;
        StringBuffer buf = new StringBuffer();
        java.util.Vector words = new java.util.Vector();
        
        for(c = iter.first(); c != CharacterIterator.DONE; c = iter.next()){
        	if( c == escape || c == separator ){
        		if( c == escape ){
	        		c = iter.next();
	        		if( c == escape || c == separator ){
	        			buf.append(c);
	        		}else{
	        			throw new ParseException("parse expression error",iter.getIndex());
	        		}
        		}else if( c == separator ){
        			words.add(buf.toString());
        			buf = new StringBuffer();
        		}
        	}else{
        		buf.append(c);
        	}
        }
        
        // The last field is always added, so empty fields survive: "" gives one empty word and
        // "a," gives "a" and "".
        words.add(buf.toString());
        return words;
        
    }
    
    
	/*
	 * To check if the field type is a String type
	 */
    
    public static boolean isStringSQLType(int type) {
		// Codes 70 and 2006 count as strings here, although getDataType puts them in the 'o'
		// category rather than 'c'.
		switch (type) {
		case -10:
		case -9:
		case -8:
		case -1:
		case 1:
		case 12:
		case 70:
		case 2006:
			return true;
		default:
			return false;
		}
	}
    
	/*
	 * Maps an SQL type code to a one-letter data type category
	 */
	public static char getDataType(int sqlType){
		// The 'c' group includes -4 and -2, which makeDbValue builds as DbBinary, while 2004 and
		// 2005 get 'B'. Codes 91 to 93 get 'd', matching the date handling in parseValueToString.
		// Any unlisted code gives 'u'.
		switch (sqlType) {
			case -4:
			case -3:
			case -2:
			case -1:
			case 1:
			case 12:
				return 'c';
			case -6:
			case -5:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				return 'n';
			case 91:
			case 92:
			case 93:
				return 'd';
			case 0:
			case 2000:
			case 2002:
			case 2003:
				return 'O';
			case 70:
			case 1111:
			case 2001:
			case 2006:
				return 'o';
			case -7:
			case 16:
				return 'b';
			case 2004:
			case 2005:
				return 'B';
		}
		return 'u';
	}
    
	public static boolean isBooleanSQLType(int sqlType) {
		// Delegates to Types.isBooleanType and unboxes its Boolean result.
		Boolean isBooleanType = Types.isBooleanType( sqlType );
		return isBooleanType.booleanValue();
	}
    
}
