package jet.rptservice.util;

/**
 * A node of a tree that the tree iterators of the report service walk.
 */
public interface ITreeNode {

	public ITreeNode getChildAt(int childIndex);

	public int getChildIndex(ITreeNode child);

	public int getChildrenCount();

	public ITreeNode getParent();

	public boolean isLeaf();

	public boolean isRoot();

}
