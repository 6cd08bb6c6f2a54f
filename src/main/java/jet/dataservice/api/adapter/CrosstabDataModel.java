package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;

/**
 * Crosstab data: row and column header cells, aggregated rows and the metadata for each. The data
 * may not arrive all at once; isFinished tells whether all of it has been fetched.
 */
public interface CrosstabDataModel extends Serializable{

	
	/**
	 * 交叉表行标题数据
	 * @return List<CTHeaderCell>
	 */
	public List<CTHeaderCell> getRowHeaderItems();
	
	/**
	 * 交叉表列标题数据
	 * @return List<CTHeaderCell>
	 */
	public List<CTHeaderCell> getColHeaderItems();
	
	/**
	 * 交叉表聚合行数据
	 * @return List<CTAggRow>
	 */
	public List<CTAggRow> getAggRows();
	
	/**
	 * Row Group列
	 * @return List<WMetaData>
	 */
	public List<WMetaData> getRowMetadatas();
	
	/**
	 * Column Group列
	 * @return List<WMetaData>
	 */
	public List<WMetaData> getColMetadatas();
	
	/**
	 * 取得交叉表聚合列的元数据(含聚合cube列)
	 * @return List<WMetaData>
	 */
	public List<WMetaData> getAggMetadatas();
	
	/**
	 * 每一行标题的Group值
	 * @return Map<String, String>["1,1,2","name1"]
	 */
	public Map<String, String> getDepth2Pattern();
	
	/**
	 * 交叉表的Formula列
	 * @return List<WDbValue>
	 */
	public List<WDbValue> getFormulas();
	
	/**
	 * 交叉表总列数
	 * @return int
	 */
	public int getColCount();
	
	/**
	 * 交叉表总行数
	 * @return int
	 */
	public int getRowCount();
	
	/**
	 * 是否已取完交叉表所有数据
	 * @return
	 */
	public boolean isFinished();
	
	/**
	 * 取得交叉表的描述
	 */
	public CrosstabInfo getCrosstabInfo();
	
	/**
	 * 是否是null数据
	 */
	public boolean isNull();
	
	/**
	 * 得到交叉表每个cell是由多少个Group构成的
	 * @param recordNo
	 * @return
	 */
	public int[] getDetailRecordsIndex(int recordNo);
		
	/**
	 * 得到交叉表的DataBufferCursor信息
	 */
	public JDbBufferCursor getBufferCursor();
	
	/**
	 * 得到交叉表的值列
	 */
	JDbBufferData getValueList(String title , boolean isTotal);
}
