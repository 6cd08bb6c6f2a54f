/*
 * Pairs a field name with an int data type, stored as given without range checks. The type is
 * rendered as text through MappingSQLType's static mapSQLTypeToString.
 */
package jet.bean;

import toolkit.db.gui.MappingSQLType;

public class DetailsField {

	String fieldName; 
	int dataType;
	/**
	 * 构造函数传入字段名和数据类型
	 * @param dataType 对应java.sql.Types下的数字
	 */
	public DetailsField(String fieldName,int dataType){
		this.fieldName=fieldName;
		this.dataType=dataType;
	}
	public String getFieldName(){
		return fieldName;
	}
	public int getDataType(){
		return dataType;
	}
	/** 
	 * 调用MappingSQLType中的mapSQLTypeToString(int)方法，并且把此方法所
	 * 返回的值作为返回值
	 */
	public String mappingIntToSQLType(){
        new MappingSQLType();
        return MappingSQLType.mapSQLTypeToString(dataType);
        
    }	
}
