/*
 * Supplies and formats the database value shown by a table cell's field. The value is taken from a
 * record by the RuntimeColumnName property and cached, then turned into text using the Format,
 * ValueDelimiter and DisplayNull properties. Records come from the parent DSTableCell, so the
 * field must be a direct child of one.
 */
package jet.datastream;

import com.mirevo.datatypes.DataTypeUtils;

import jet.connect.DbArray;
import jet.connect.DbBinary;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.DbValueFormat;
import jet.util.ReportFormat;
import jet.util.UpdLFString;

public class DSTableField extends DSDBField {
	/**
	 * Cached cell value; once set by getValue or setValue, later calls return it whichever record
	 * is passed.
	 */
	private DbValue value;
	
	public JRecord getRecord()
	{
		return ((DSTableCell)this.getParent()).getRecord();
	}
	
	
	/**
	 * override the default behavior
	 */
	public DbValue getValue() {
		if (value == null){
			value = ((DSTableCell)this.getParent()).getRecord().getCell((String)getPropertyByName("RuntimeColumnName").getObject());
		}
		return value;
	}
	
	/**
	 * Reads the column from the given record, with the property resolved against that record, only
	 * when no value is cached yet.
	 */
	public DbValue getValue(JRecord r){
		if (value == null){
			value = r.getCell((String)getPropertyByName("RuntimeColumnName",r).getObject());
		}else if (value == null){
			value = ((DSTableCell)this.getParent()).getRecord().getCell((String)getPropertyByName("RuntimeColumnName",r).getObject());
		}
		return value;
	}
	
	public void setValue(DbValue value) {
		this.value = value;
	}
	
	/**
	 * format text for a jet string field
	 */
	public String getText(JRecord r) {
		String sRet =  null;
		DbValue value =getValue(r);
		if( value!=null && !value.isNull() )
		{
			// Binary values are never formatted; the fixed text DbBinary is returned instead.
			if(value instanceof DbBinary){
				return "DbBinary";
			}
			
			String format = (String)getPropertyByName("Format",r).getObject();
			// An empty Format falls back to the default for the value's SQL type; if that is empty
			// or null in any letter case, formatting is skipped and toString is used.
			if (format.equals(""))
                format = DataTypeUtils.getDefaultFormat(value.getSqlType());
         
			if(format!=null && !format.equals("") && !format.equalsIgnoreCase("null") ){
				DbValueFormat fmat = ReportFormat.getOneFormat(value.getSqlType(), format, locale,timezone);
				 if( value instanceof DbArray )
                {
                    // Arrays are joined with the ValueDelimiter property after it passes through
                    // UpdLFString.getUpdString; when no formatter is found, toString is used.
                    String delimiter = UpdLFString.getUpdString(((String)getPropertyByName("ValueDelimiter",r).getObject()));
                    sRet = fmat!=null?fmat.format(value,delimiter):value.toString();
                }
                else
					sRet = fmat!=null?fmat.format(value):value.toString();
			}
			else
				sRet = value.toString();		
		}
		else
		{
			// Null or SQL-null values show the DisplayNull property, or the literal NULL when that
			// property is null.
			sRet = (String)getPropertyByName("DisplayNull",r).getObject();
			if(sRet==null) sRet="NULL";
		}
		return sRet;
	}
	
	/**
	 * format text for a jet string field
	 */
	public String getText() {
		String sRet =  null;
		// Same rules as getText(JRecord), but the value and properties are resolved from the
		// parent cell's record.
		DbValue value =getValue();
		if( value!=null && !value.isNull() )
		{
			if(value instanceof DbBinary){
				return "DbBinary";
			}
			
			String format = (String)getPropertyByName("Format").getObject();
			if (format.equals(""))
                format = DataTypeUtils.getDefaultFormat(value.getSqlType());
         
			if(format!=null && !format.equals("") && !format.equalsIgnoreCase("null") ){
				DbValueFormat fmat = ReportFormat.getOneFormat(value.getSqlType(), format, locale,timezone);
				 if( value instanceof DbArray )
                {
                    String delimiter = UpdLFString.getUpdString(((String)getPropertyByName("ValueDelimiter").getObject()));
                    sRet = fmat!=null?fmat.format(value,delimiter):value.toString();
                }
                else
					sRet = fmat!=null?fmat.format(value):value.toString();
			}
			else
				sRet = value.toString();		
		}
		else
		{
			sRet = (String)getPropertyByName("DisplayNull").getObject();
			if(sRet==null) sRet="NULL";
		}
		return sRet;
	}
	

	/**
	 * clone as <code>Object</code>
	 * @return Object DSTableField object
	 */
	public Object clone() {
		return dup(new DSTableField());
	} //clone method over

    /**
     * copy content of this object to another object
     * @param obj the target object
     * @return DSTableField object
     */
    public DSTableField dup(DSTableField obj) {
		super.dup(obj);
		// The cached value is shared by reference, so the copy shows the same value without
		// rereading a record.
		obj.value = value;
		return obj;
	}
}
