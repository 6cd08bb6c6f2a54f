package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;

/**
 * One row of values; a cell can be read either by position or by application id.
 */
public interface WRecord extends Serializable{

	
	/**
	 * 获得该组的第一条记录在Application中的位置（暂时不用）
	 * @return int
	 */
	public int getRecordIndex();
	
	/**
	 * 得到记录在父Group中的位置
	 * @return int
	 */
	public int getPosInParentGroup();
	
	/**
	 * 得到一行的数据  
	 * @return List(WDbValue)
	 */
	public List<WDbValue> getValues();
	
	/**
	 * 	取此条记录的第N列
	 * @param p
	 * @return
	 */
	public WDbValue getCell(int p);
	
	/**
	 * 根据ApplicationID
	 * @param appId
	 * @return
	 */
	public WDbValue getCell(String appId);
}
