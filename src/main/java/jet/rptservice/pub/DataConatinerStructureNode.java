/*
 * Tree of data container instance names, where each node holds a name, a parent link and an
 * ordered list of child nodes. A node with a null parent is the root. Deep copies are allowed only
 * from the root: clone rebuilds every node with fresh child lists and parent links, and cloneIt
 * turns the refusal for a non-root node into a null return. findSubNodeByName searches the nodes
 * below a given node.
 */
package jet.rptservice.pub;

import java.util.Vector;

import jet.rptservice.util.ITreeNode;

public class DataConatinerStructureNode implements ITreeNode
{
	private String dcInstName = null;
	private DataConatinerStructureNode parent = null;
	private Vector children = new Vector();

	public DataConatinerStructureNode cloneIt()
	{
		try
		{
			// Non-root nodes make clone throw, so cloneIt returns null for them rather than an
			// exception.
			return (DataConatinerStructureNode)clone();
		}
		catch(CloneNotSupportedException e)
		{}

		return null;
	}
	
	public Object clone() throws CloneNotSupportedException
	{
		// Copying from the middle of the tree would give a copy whose top node has no parent, so
		// it is refused.
		if(!isRoot())
			throw new CloneNotSupportedException("should clone from root node");

		DataConatinerStructureNode ret = new DataConatinerStructureNode(dcInstName, null);

		Vector src = children;

		cloneChain(src, ret);

		return ret;
	}

	/**
	 * Walks the source children depth-first and in order. Each copy is created with the new parent
	 * node, so the copied tree has its own parent links and shares only the name Strings with the
	 * original.
	 */
	private void cloneChain(Vector src, DataConatinerStructureNode node)
	{
		if(src.size() <= 0)
			return;

		DataConatinerStructureNode nd;

		Vector dest = node.children;
		
		for(int i=0; i<src.size(); i++)
		{
			nd = new DataConatinerStructureNode(((DataConatinerStructureNode)src.get(i)).dcInstName, node);
			dest.add(nd);
			cloneChain(((DataConatinerStructureNode)src.get(i)).children, nd);
		}
	}

	public DataConatinerStructureNode(String dcInstName, DataConatinerStructureNode parent)
	{
		this.dcInstName = dcInstName;
		this.parent = parent;
	}

	public void addChildren(DataConatinerStructureNode subDCStrusInfo)
	{
		children.addElement(subDCStrusInfo);
	}

	public ITreeNode getChildAt(int childIndex)
	{
		return (ITreeNode)(children.elementAt(childIndex));
	}

	public int getChildIndex(ITreeNode child)
	{
		return children.indexOf(child);
	}

	public int getChildrenCount()
	{
		return children.size();
	}

	public ITreeNode getParent()
	{
		return parent;
	}
	
	public String getDataContainerInstName()
	{
		return dcInstName;
	}

	public DataConatinerStructureNode[]  getChildren()
	{
		if(children == null)
			return null;

		return (DataConatinerStructureNode[])children.toArray(new DataConatinerStructureNode[children.size()]);
	}

	public boolean isLeaf()
	{
		if(children.size() == 0)
			return true;
		else
			return false;
	}

	public boolean isRoot()
	{
		if(parent == null)
			return true;
		else
			return false;
	}

	/**
	 * Depth-first pre-order search over descendants only, never this node itself. The first match
	 * in child order wins, and null comes back when nothing matches. For example, with root→A→C
	 * and root→B, a search for C reaches it through A before B is visited.
	 */
	DataConatinerStructureNode findSubNodeByName(String dcInstName)
	{
		if(isLeaf())
			return null;
			
		DataConatinerStructureNode subNode = null;
		DataConatinerStructureNode ret = null;

		for(int i=0; i<children.size(); i++)
		{
			subNode = (DataConatinerStructureNode)children.elementAt(i);
			// Objects.equals lets a null name match a node whose name is null, without throwing.
			if(java.util.Objects.equals(subNode.dcInstName, dcInstName))
			{
				ret = subNode;
				break;
			}
			else
			{
				subNode = subNode.findSubNodeByName(dcInstName);
				if(subNode != null)
				{
					ret = subNode;
					break;
				}
			}
		}

		return ret;
	}
}
