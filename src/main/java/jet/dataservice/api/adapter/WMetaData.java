package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;

/**
 * Column description. Hierarchical columns have several levels, so names and patterns are lists
 * with one entry per level.
 */
public interface WMetaData extends Serializable{

	/**
	 * 得到MetaData的类型
	 * <br>如： JRDataSourceMetaData.ORDINARY_TYPE
	 * <br>    JRDataSourceMetaData.HIERARCHICAL_TYPE
	 * @return int
	 */
	public int getMetaType();
	
	/**
	 * 得到列名
	 * @return String
	 */
	public String getColumnName();
	
	/**
	 * 取各级(Hierarchy列有多级）显示名称
	 * @return List
	 */
	public List<String> getNames();
	
	/**
	 * 取各级(Hierarchy列有多级）显示模式
	 * @return List
	 */
	public List<String> getPatterns();
	
	/**
	 * 得到SQL类型
	 * @return int
	 */
	public int getSqlType();
	
	/**
	 * 得到列在DataContainer中的位置
	 * @return int
	 */
	public int getColumnIndex();
	
	/**
	 * 得到列数据的最大小数位数
	 * @return int
	 */
	public int getScale();
	
	/**
	 * 得到列数据的最大符号位数
	 * @return int
	 */
	public int getPrecision();
	
}
