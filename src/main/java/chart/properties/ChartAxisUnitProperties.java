/*
 * Keeps an axis's start, end, major unit and minor unit as raw strings, each paired with an auto
 * flag, and turns them into numbers or timestamps only when asked. Each setter writes a flag and a
 * string together, and the unit setters can also take a date-type code. Each numeric getter
 * reparses the stored string on every call, so the next read reflects the latest setter with no
 * cached value to clear. Missing or bad text never throws out of these getters; each returns a
 * fixed fallback instead. dup builds a separate instance with every field copied.
 */
package chart.properties;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 轴的单位属性。
 */
public class ChartAxisUnitProperties {
    /**
     * 数据类型
     */
    int dataType=-1;
    /**
     * 主单位的日期类型
     */
    protected int majorUnitDateType=0;
    /**
     * 副单位的日期类型
     */
    protected int minorUnitDateType=2;
    /**
     * 日期单元类型
     */
    int dateUnitType;
    
    /**
     * Unit text is kept unparsed; the Float and Int getters below parse it again each time they
     * are called.
     */
    protected String majorUnit;
    protected String minorUnit;
	protected String cusStart;
	protected String cusEnd;
    /**
     * The auto flags are only stored and returned; none of the parsing getters checks them, so a
     * value is parsed even when its flag is true.
     */
    protected boolean autoStart;
    protected boolean autoEnd;
    protected boolean autoMajorUnit;
    protected boolean autoMinorUnit;
    /**
     * 是否使用常量的坐标轴间隔。
     */
    boolean useContantInterval;
    public void setMajorUnit(boolean b,String unit){
        autoMajorUnit=b;
        majorUnit=unit;
    }
    /**
     * Same as the two-argument form but also replaces majorUnitDateType, which otherwise keeps its
     * default of 0 or the last value set.
     */
    public void setMajorUnit(boolean b,String unit,int dateType){
        autoMajorUnit=b;
        majorUnit=unit;
        majorUnitDateType=dateType;
    }
    public boolean getAutoMajorUnit(){
    	return autoMajorUnit;
    }
    public int getMajorUnitDateType(){
    	return majorUnitDateType;
    }
    public void setMajorUnitDateType(int i){
    	majorUnitDateType=i;
    }
    public String getMajorUnit(){
    	return majorUnit;
    }
    /**
     * Falls back to 1.0 for null text, for a negative number, and for unparsable text, since temp
     * still holds 1.0 when the exception is caught. For example "2.5" gives 2.5, "-2" gives 1.0
     * and "abc" gives 1.0; "0" gives 0.0 because only values below zero are replaced.
     */
    public float getMajorUnitFloat(){
    	if(majorUnit==null)return 1.0f;
    	float temp=1.0f;
    	try{
			temp=Float.parseFloat(majorUnit);
			return (temp<0)?1.0f:temp;
    	}catch(NumberFormatException nme){
    		return temp;
    	}
    }
    /**
     * Parses as a float and truncates toward zero before the sign test, so "2.9" gives 2, "0.5"
     * gives 0, "-0.5" also gives 0 and "-3" gives 1; null and unparsable text give 1.
     */
    public int getMajorUnitInt(){
    	if(majorUnit==null)return 1;
    	int temp=1;
    	try{
			temp=(int)Float.parseFloat(majorUnit);
			return (temp<0)?1:temp;
    	}catch(NumberFormatException nme){
    		return temp;
    	}
    }
    public void setMinorUnit(boolean b,String unit){
        autoMinorUnit=b;
        minorUnit=unit;
    }
    public void setMinorUnit(boolean b,String unit,int dateType){
        autoMinorUnit=b;
        minorUnit=unit;
        minorUnitDateType=dateType;
    }
    public boolean getAutoMinorUnit(){
    	return autoMinorUnit;
    }
    public int getMinorUnitDateType(){
    	return minorUnitDateType;
    }
    public void setMinorUnitDateType(int i){
    	minorUnitDateType=i;
    }
    public String getMinorUnit(){
    	return minorUnit;
    }
    public float getMinorUnitFloat(){
    	if(minorUnit==null)return 1.0f;
    	float temp=1.0f;
    	try{
			temp=Float.parseFloat(minorUnit);
			return (temp<0)?1.0f:temp;
    	}catch(NumberFormatException nme){
    		return temp;
    	}
    }
    /**
     * Unlike getMajorUnitInt, null text yields 0 here, while unparsable or negative text still
     * yields 1.
     */
    public int getMinorUnitInt(){
    	if(minorUnit==null)return 0;
    	int temp=1;
    	try{
			temp=(int)Float.parseFloat(minorUnit);
			return (temp<0)?1:temp;
    	}catch(NumberFormatException nme){
    		return temp;
    	}
    }
    
    public void setStart(boolean b,String start){
        autoStart=b;
        cusStart=start;
    }
    public String getStart(){
    	return cusStart;
    }
    public boolean getAutoStart(){
    	return autoStart;
    }
    /**
     * Null text gives 0.0 and unparsable text gives -1.0; any value that parses, negative
     * included, is returned unchanged.
     */
    public float getStartFloat(){
    	if(cusStart==null)return 0.0f;
    	float temp=0.0f;
    	try{
			temp=Float.parseFloat(cusStart);
			return temp;
    	}catch(NumberFormatException nme){
    		return -1.0f;
    	}
    }
    /**
     * Double-precision form of getStartFloat with the same fallbacks: 0 for null, -1 for
     * unparsable text.
     */
    public double getStartValue(){
    	if(cusStart==null)return 0d;
    	double temp=0.0d;
    	try{
			temp=Double.parseDouble(cusStart);
			return temp;
    	}catch(NumberFormatException nme){
    		return -1.0d;
    	}
    }
    /**
     * Picks a SimpleDateFormat by which regex the whole string matches: dash-separated digits as a
     * date, colon-separated digits as a time of day, or the two joined by whitespace as date and
     * time. String.matches needs a full match, so a date-time string never enters the date-only
     * branch and the order of the tests does not change the result. Milliseconds are computed in
     * the default time zone. Null, any other shape, or a parse failure all give 0.
     */
    public long getStartTime(){
    	if(cusStart==null)return 0;

	  	if (cusStart.matches("\\d+?-\\d+?-\\d+?")) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			try {
				return sf.parse(cusStart).getTime();
			} catch (ParseException e) {
				return 0;
			}
		} else if (cusStart.matches("\\d+?:\\d+?:\\d+?")) {
			SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
			try {
				return sf.parse(cusStart).getTime();
			} catch (ParseException e) {
				return 0;
			}
		}else if(cusStart.matches("\\d+?-\\d+?-\\d+?\\s+?\\d+?:\\d+?:\\d+?")){
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			try {
				return sf.parse(cusStart).getTime();
			} catch (ParseException e) {
				return 0;
			}
		}else{
			return 0;
		}
    }
    
    public void setEnd(boolean b,String end){
        autoEnd=b;
        cusEnd=end;
    }
    public String getEnd(){
    	return cusEnd;
    }
    public boolean getAutoEnd(){
    	return autoEnd;
    }
    public float getEndFloat(){
    	if(cusEnd==null)return 0.0f;
    	float temp=0.0f;
    	try{
			temp=Float.parseFloat(cusEnd);
			return temp;
    	}catch(NumberFormatException nme){
    		return -1.0f;
    	}
    }
    public double getEndValue(){
    	if(cusEnd==null)return 0.0d;
    	double temp=0.0d;
    	try{
			temp=Double.parseDouble(cusEnd);
			return temp;
    	}catch(NumberFormatException nme){
    		return -1.0d;
    	}
    }
    /**
     * Same three-pattern parsing as getStartTime, applied to cusEnd, with 0 for null, unmatched or
     * unparsable text.
     */
    public long getEndTime(){
    	if(cusEnd==null)return 0;
    	
		if (cusEnd.matches("\\d+?-\\d+?-\\d+?")) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			try {
				return sf.parse(cusEnd).getTime();
			} catch (ParseException e) {
				return 0;
			}
		} else if (cusEnd.matches("\\d+?:\\d+?:\\d+?")) {
			SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
			try {
				return sf.parse(cusEnd).getTime();
			} catch (ParseException e) {
				return 0;
			}
		}else if(cusEnd.matches("\\d+?-\\d+?-\\d+?\\s+?\\d+?:\\d+?:\\d+?")){
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			try {
				return sf.parse(cusEnd).getTime();
			} catch (ParseException e) {
				return 0;
			}
		}else{
			return 0;
		}
    }
    public void setDataType(int i){
    	dataType=i;
     }
    public int getDataType(){
    	return dataType;
    }
    public void setUseConstantInterval(boolean b){
    	useContantInterval=b;
    }
    public boolean getUseConstantInterva(){
    	return useContantInterval;
    }
	/**
	 * 复制
	 */
	public ChartAxisUnitProperties dup(){
		 // Builds a separate instance; strings go into new String objects, and dateUnitType, which
		 // no method here sets, is carried over as it is.
		 ChartAxisUnitProperties p = new ChartAxisUnitProperties();
		 p.autoEnd = autoEnd;
		 p.autoMajorUnit = autoMajorUnit;
		 p.autoMinorUnit = autoMinorUnit; 
		 p.autoStart = autoStart ;
		 p.cusEnd = cusEnd == null ? null : new String(cusEnd);
		 p.cusStart = cusStart == null ? null : new String(cusStart);
		 p.dataType = dataType; 
		 p.dateUnitType = dateUnitType; 
		 p.majorUnit = majorUnit == null ? null : new String(majorUnit); 
		 p.majorUnitDateType = majorUnitDateType; 
		 p.minorUnit = minorUnit == null ? null : new String(minorUnit); 
		 p.minorUnitDateType = minorUnitDateType; 
		 p.useContantInterval = useContantInterval; 		 
		 return p;
	}
}
