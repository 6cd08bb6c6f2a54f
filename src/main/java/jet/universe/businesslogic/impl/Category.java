/*
 * A category is a named container node (element type 3) that can hold dimensions, groups,
 * measures, aggregations, detail nodes and other categories. Each add method delegates to the
 * inherited addChild and returns its argument. Each get method filters the children by element
 * type code. Removing a dimension also detaches it from the hierarchies of the owning business
 * logic. Previous and next sibling links are kept as name properties and resolved through the
 * parent on demand.
 */
package jet.universe.businesslogic.impl;

import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetString;
import jet.universe.businesslogic.AggregationInfo;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DTInformation;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.GroupInfo;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.HashVector;

public class Category extends BLContainerImpl implements CategoryInfo
{
	/**
	 * Sibling links are stored as names, with an empty string meaning no link, so they are held as
	 * plain string properties.
	 */
	private JetString thePreviousNode = new JetString(this,"PreviousNode","");
	private JetString theNextNode = new JetString(this,"NextNode","");

	public Category() 
	{
		// category element type
		setElementType(3);
	}

	public DimensionInfo addDimension(DimensionInfo dim) throws BLDupleNameException 
	{
		// A duplicate name surfaces as BLDupleNameException from addChild; the same holds for
		// every add method below.
		addChild((BLNode)dim);
		return dim;
	}

	public DimensionInfo[] getDimensions() 
	{
		// Two passes: matches go into an array sized for all children, then they are trimmed to
		// the count found. For children [Group, Category, Group], two entries are returned. The
		// result is empty, not null, when nothing matches. getGroups selects only the type-4
		// children that are groups, while getMeasures and getAggregations select type 5, and getDetailInfos and
		// getDetails select type 7.
		BLNode[] tmp = getBLChildren();
		DimensionInfo[] retTmp = new DimensionInfo[tmp.length];
		int size = 0;
		for(int i=0;i<tmp.length;i++)
			if(tmp[i].getElementType()==4)
			{
				retTmp[size] = (DimensionInfo)tmp[i];
				size++;
			}
		DimensionInfo[] ret = new DimensionInfo[size];
		System.arraycopy(retTmp,0,ret,0,size);
		return ret;
	}

	public MeasureInfo addMeasure(MeasureInfo mea) throws BLDupleNameException 
	{
		addChild((BLNode)mea);
		return mea;
	}

	public MeasureInfo[] getMeasures() 
	{
		BLNode[] tmp = getBLChildren();
		MeasureInfo[] retTmp = new MeasureInfo[tmp.length];
		int size = 0;
		for(int i=0;i<tmp.length;i++)
			if(tmp[i].getElementType()==5)
			{
				retTmp[size] = (MeasureInfo)tmp[i];
				size++;
			}
		MeasureInfo[] ret = new MeasureInfo[size];
		System.arraycopy(retTmp,0,ret,0,size);
		return ret;
	}

	public DetailInformation addDetailInformation(DetailInformation detail) throws BLDupleNameException 
	{
		addChild((BLNode)detail);
		return detail;
	}

	public DetailInformation[] getDetailInfos() 
	{
		BLNode[] tmp = getBLChildren();
		DetailInformation[] retTmp = new DetailInformation[tmp.length];
		int size = 0;
		for(int i=0;i<tmp.length;i++)
			if(tmp[i].getElementType()==7)
			{
				retTmp[size] = (DetailInformation)tmp[i];
				size++;
			}
		DetailInformation[] ret = new DetailInformation[size];
		System.arraycopy(retTmp,0,ret,0,size);
		return ret;
	}

	public CategoryInfo addCategory(CategoryInfo cate) throws BLDupleNameException 
	{
		addChild((BLNode)cate);
		return cate;
	}

	public CategoryInfo[] getCategories() 
	{
		BLNode[] tmp = getBLChildren();
		CategoryInfo[] retTmp = new CategoryInfo[tmp.length];
		int size = 0;
		for(int i=0;i<tmp.length;i++)
			if(tmp[i].getElementType()==3)
			{
				retTmp[size] = (CategoryInfo)tmp[i];
				size++;
			}
		CategoryInfo[] ret = new CategoryInfo[size];
		System.arraycopy(retTmp,0,ret,0,size);
		return ret;
	}

	public BLNode removeChildByName(String name)
	{
		BLNode ret = super.removeChildByName(name);
		if(ret==null) 
			return ret;
		// Groups also use type 4 but are GroupInfo, so only a removed type-4 child that is not a
		// group triggers the hierarchy clean-up below.
		if(ret.getElementType()!=4)
			return ret;
		if(ret instanceof GroupInfo) 
			return ret;

		// a removed dimension must also leave every hierarchy using it
		JBusinessLogic bl = this.getBusinessLogic();
		// A category not attached to a business logic has no hierarchy container to update.
		if(bl==null)
			return ret;
		// The removed child's name is used both to find the hierarchies and to drop the dimension
		// from each one.
		HierarchyInfo[] hs = bl.getHierarchyContainer().getHierarchies(name);
		for(int i=0;i<hs.length;i++)
			hs[i].removeDimension(name);
		return ret;
	}

	public boolean isSimilar(BLNode	node) 
	{
		// The cast below relies on super.isSimilar having returned true first; display names must
		// then match exactly, case included.
		if(!super.isSimilar(node))
			return false;
		Category category = (Category)node;
		if(!this.getDisplayName().equals(category.getDisplayName()))
			return false;
		return true;
	}

	public String getInstancePrefix()
	{
		return "Category";
	}
	public GroupInfo addGroup(GroupInfo group) throws BLDupleNameException
	{
		addChild((BLNode)group);
		return group;
	}
	public GroupInfo[] getGroups()
	{
		BLNode[] tmp = getBLChildren();
		GroupInfo[] retTmp = new GroupInfo[tmp.length];
		int size = 0;
		for(int i=0;i<tmp.length;i++)
			if(tmp[i].getElementType()==4 && tmp[i] instanceof GroupInfo)
			{
				retTmp[size] = (GroupInfo)tmp[i];
				size++;
			}
		GroupInfo[] ret = new GroupInfo[size];
		System.arraycopy(retTmp,0,ret,0,size);
		return ret;
	}
	public AggregationInfo addAggregation(AggregationInfo agg) throws BLDupleNameException
	{
		addChild((BLNode)agg);
		return agg;
	}
	public AggregationInfo[] getAggregations()
	{
		BLNode[] tmp = getBLChildren();
		AggregationInfo[] retTmp = new AggregationInfo[tmp.length];
		int size = 0;
		for(int i=0;i<tmp.length;i++)
			if(tmp[i].getElementType()==5 && tmp[i] instanceof AggregationInfo)
			{
				retTmp[size] = (AggregationInfo)tmp[i];
				size++;
			}
		AggregationInfo[] ret = new AggregationInfo[size];
		System.arraycopy(retTmp,0,ret,0,size);
		return ret;
	}
	public DTInformation addDetail(DTInformation detail) throws BLDupleNameException
	{
		addChild((BLNode)detail);
		return detail;
	}
	public DTInformation[] getDetails()
	{
		BLNode[] tmp = getBLChildren();
		DTInformation[] retTmp = new DTInformation[tmp.length];
		int size = 0;
		for(int i=0;i<tmp.length;i++)
			if(tmp[i].getElementType()==7)
			{
				retTmp[size] = (DTInformation)tmp[i];
				size++;
			}
		DTInformation[] ret = new DTInformation[size];
		System.arraycopy(retTmp,0,ret,0,size);
		return ret;
	}

	/**
	 * Property name to index map: name is 0, followed by element type, description and display
	 * name.
	 */
	private static final HashMap nameIdx = new HashMap(4);
	static
	{
		nameIdx.put("name",new Integer(0));
		nameIdx.put("BLElementType",new Integer(1));
		nameIdx.put("Description",new Integer(2));
		nameIdx.put("DisplayName",new Integer(3));
	}
	/**
	 * A single General group listing the same four properties in index order.
	 */
	private static final HashVector grpDesc = new HashVector(1);
	static
	{
		String grpName = null;
		Vector grpItems = null;

		grpName = "General";
		grpItems = new Vector(4);
		grpItems.add("name");
		grpItems.add("BLElementType");
		grpItems.add("Description");
		grpItems.add("DisplayName");
		grpDesc.put(grpName,grpItems);
	}
	public HashMap getIndecialMap()
	{
		return nameIdx;
	}
	public HashVector getPropGrpsDesc()
	{
		return grpDesc;
	}

	public BLNode getNextNode() {
		String name = theNextNode.get();
		// The stored name is looked up in the parent on every call, so the link follows whatever
		// child the parent holds under that name. With no link set, null is returned without
		// consulting the parent.
		return name.length()==0?null:getBLParent().getChildByName(name);
	}

	public BLNode getPreviousNode() {
		String name = thePreviousNode.get();
		return name.length()==0?null:getBLParent().getChildByName(name);
	}

	public void setNextNode(BLNode next) {
		// Passing null clears the link; only the name of next is kept.
		theNextNode.set(next==null?"":next.getName());
	}

	public void setPreviousNode(BLNode previous) {
		thePreviousNode.set(previous==null?"":previous.getName());
	}
}
