package jet.rptservice.util;

import jet.rptservice.pub.DataConatinerStructureNode;


/**
 * A node of a tree of the report service utilities.
 */
public interface ITreeNode {

	public DataConatinerStructureNode cloneIt();

	public Object clone() throws CloneNotSupportedException;

	public void addChildren(DataConatinerStructureNode subDCStrusInfo);

	public ITreeNode getChildAt(int childIndex);

	public int getChildIndex(ITreeNode child);

	public int getChildrenCount();

	public ITreeNode getParent();

	public String getDataContainerInstName();

	public DataConatinerStructureNode[] getChildren();

	public boolean isLeaf();

	public boolean isRoot();

}
