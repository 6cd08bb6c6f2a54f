package jet.rptservice.util;

import java.util.NoSuchElementException;

/**
 * Pre-order walk limited to the subtree under the root passed in.
 */
public class PreOrderIterator extends ITreeIterator
{
	private ITreeNode rootNode;
	private ITreeNode curNode;   

	public PreOrderIterator(ITreeNode root) 
	{
	    super(root);
		rootNode = root;
		curNode = root;
	}
		
	public boolean hasNext() 
	{
		if( curNode == null )
			return false;
		return true;
	}

	public ITreeNode next() 
	{ 
		if( curNode == null )
			throw new NoSuchElementException();
			
		ITreeNode curRet = curNode;
		curNode = searchNextNode();
		return curRet;
	}

	/**
	 * Finds the node following the current one in pre-order, without leaving the root's subtree.
	 * @return the next node, or null if there is none
	 */
	private ITreeNode searchNextNode() 
	{
		if( curNode == null )
			return null;
		// Children come before siblings, the first child first.
		if( curNode.getChildrenCount() > 0 )
			return curNode.getChildAt(0);

		ITreeNode traceNode = curNode;
		ITreeNode parent = traceNode.getParent();
		// Climbing stops at rootNode so the walk never reaches the root's siblings or ancestors.
		while( parent != null && traceNode != rootNode )
		{
			int nodeIndex = parent.getChildIndex(traceNode);
			int nodeCount = parent.getChildrenCount();
			// Go to the next sibling if there is one, else climb one level and try again.
			if( nodeIndex < nodeCount - 1 )
				return parent.getChildAt(nodeIndex+1);
			traceNode = parent;
			parent = traceNode.getParent();
		}
		return null;
		
	}

}
