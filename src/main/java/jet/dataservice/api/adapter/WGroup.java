package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;

/**
 * A node in a group tree: its group record, its subgroups or, for a leaf, its detail records, and
 * its record range in the data container. The group path stays the same when the paging range
 * changes.
 */
public interface WGroup extends Serializable
{
	/**
	 * 取组名
	 * @return
	 */
	public WDbValue getGroupName();

	/**
	 * 取同级组索引值
	 * @return
	 */
	public int getGroupIndex();

	/**
	 * 取组的完整Group路径（如：[0,0]，是第0个根Group的第0个子Group）
	 * <br>这个GroupPath针对当前DC，不会因为Paging范围变化而变化
	 * @return
	 */
	public int[][] getGroupPath();

	/**
	 * 取级(包装GroupPath得到）
	 * @return
	 */
	public GroupPathInfo getGroupPathInfo();

	/**
	 * 取其子Group集合
	 * @return List(WGroup)
	 */
	public List<WGroup> getSubGroups();

	/**
	 * 取此Group的组信息，包括分组字段信息、footer列信息
	 * @return
	 */
	public WRecord getGroupRecord();

	/**
	 * 取组的详细记录
	 * @return
	 */
	public List<WRecord> getDetailRecords();

	/**
	 * 判断是不是叶子级的组
	 * @return true - 是叶子级的组，不包含子Group
	 * <br> false -不是叶子级的组
	 */
	public boolean isLeafGroup();

	/**
	 * 此Group中的第一个详细记录在当前DataContainer中是第几个
	 * @return
	 */
	public int getFirstPosInBlock();

	/**
	 * 取此组的最后一个详细记录 的位置
	 * @return
	 */
	public int getLastPosInBlock();

	/**
	 * 取以此group为根的子树的所有可见粒度结点的数目(包含详细记录）
	 * @return
	 */
	public int getChidrenNumber();

}
