/*
 * Serializable description of a crosstab layout: where totals are placed, user-defined title,
 * total and aggregate labels, metadata for row, column, aggregate and formula columns, start
 * positions, row and column counts, and a map from depth to pattern.
 */
package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface CrosstabInfo extends Serializable{
	
	
	/**是否总计在上方.*/
	boolean isRowTotalOnTop();
	
	/**是否总计在左侧.*/
	boolean isColumnTotalOnLeft();
	
	/**局部总计是否在交叉表布局span简报表中单元格重复.*/
	boolean isRepeatAgg();
	
	/**总计前后最小分组深度. */
	int getBoundaryValue();
	
	/**
	 * 用户定义交叉表横向总计列名称.
	 */
	List<String> getColumnTotalTexts();
	
	/**
	 * 用户定义交叉表纵向总计列名称
	 */
	List<String> getRowTotalTexts();
	
	/**
	 * 用户定义交叉表标题列名称.
	 */
	List<String> getColumnTitleTexts();
	
	/**
	 * 用户定义交叉表行标题列名称.
	 */
	List<String> getRowTitleTexts();
	
	/**用户定义交叉表聚合列标题. */
	List<String> getAggLabelTexts();
	
	/**获得交叉表行方向标题对应的元数据. */
	List<WMetaData> getRowMetas();
	
	/**
	 * 获得交叉表列向标题对应的元数据
	 */
	List<WMetaData> getColumnMetas();
	
	/**
	 * 获得交叉表聚合列对应的元数据
	 */
	List<WMetaData> getAggMetas();
	
	/**
	 * 获得交叉表Formula列相关信息。
	 */
	List<WMetaData> getFormulaMetas();
	
	/**
	 * 应用起始位置。
	 */
	int getColumnStartPosition();
	
	/**
	 * 应用起始位置。
	 */
	int getRowStartPosition();
	
	/**
	 * 总的列数。
	 */
	int getColumnCount();
	
	/**
	 * 总的行数。
	 */
	int getRowCount();
	
	/**
	 * 获得交叉表所有depth的模板.
	 */
	Map<String, String> getDepth2Pattern();
	
	/**
	 * Parameter names for the column count and the column start position, sharing the jrd_ prefix
	 * with the row keys below.
	 */
	static final String PARAM_DATA_CROSSTAB_COLUMN_COUNT = "jrd_columnCnt";
	static final String PARAM_DATA_CROSSTAB_COLUMN_POSITION = "jrd_columnPos";
	
	/**
	 * Row counterparts of the two column parameter names above.
	 */
	static final String PARAM_DATA_CROSSTAB_ROW_COUNT = "jrd_rowCnt";
	static final String PARAM_DATA_CROSSTAB_ROW_POSITION = "jrd_rowPos";
}
