/*
 * Builds a new business view from a business logic tree by copying it node by node.
 * convertBusinessLogic walks the top-level children, and the recursive convert maps each element
 * type to its view counterpart. Categories stay categories, dimensions become groups, measures
 * become aggregations, and detail infos become details. Each counterpart is created fresh and
 * filled by JetObject.copyProperties before its own children are converted and added. Types 6, 16
 * and 17 are shared with the source rather than copied.
 */
package jet.universe.businesslogic.impl;

import jet.controls.JetObject;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;

public class BusinessLogicToBusinessView {
	public static JBusinessView convertBusinessLogic(JBusinessLogic bl)
	{
		BusinessView bv = new BusinessView();
		BLNode[] children = bl.getBLChildren();
		BLNode[] bvChildren = new BLNode[children.length];
		for(int i=0;i<children.length;i++)
		{
			bvChildren[i] = convert(children[i]);
			// A duplicate-name failure from addChild is swallowed, so conversion goes on with the
			// next child.
			try {
				bv.addChild(bvChildren[i]);
			} catch (BLDupleNameException e) {
			}
		}
		// Name and display name are set only after all children are added; either failure is
		// printed and the view is still returned.
		try {
			bv.setName(bl.getName());
			bv.setDisplayName(bl.getDisplayName());
		} catch (BLDupleNameException e) {
			e.printStackTrace();
		} catch (BLIlegalNameException e) {
			e.printStackTrace();
		}
		return bv;
	}
	
	private static BLNode convert(BLNode node)
	{
		// Any type code not listed below yields null.
		int type = node.getElementType();
		switch(type)
		{
			case 7: // detail info
				return convertDetailInfo((DetailInfo)node);
			case 3: // category
			{
				// Children are read from the source before the copy is made, and each is converted
				// recursively, so every nested level is rebuilt the same way.
				BLNode[] cateChildren = ((Category)node).getBLChildren();
				Category cate = convertCategory((Category)node);
				for(int i=0;i<cateChildren.length;i++)
				{
					cate.add((JetObject) convert(cateChildren[i]));
				}
				return cate;
			}
			case 4: // dimension
			{
				BLNode[] dimChildren = ((Dimension)node).getBLChildren();
				Group group = convertDimension((Dimension)node);
				for(int i=0;i<dimChildren.length;i++)
				{
					group.add((JetObject) convert(dimChildren[i]));
				}
				return group;
			}
			case 5: // measure
			{
				BLNode[] meaChildren = ((Measure)node).getBLChildren();
				Aggregation agg = convertMeasure((Measure)node);
				for(int i=0;i<meaChildren.length;i++)
				{
					agg.add((JetObject) convert(meaChildren[i]));
				}
				return agg;
			}
			// these nodes are reused unchanged
			case 6:
			case 16:
			case 17:
				return node;
				
		}
		return null;
	}
	private static Category convertCategory(Category node)
	{
		Category category = new Category();
		JetObject.copyProperties(category, node);
		return category;
	}
	private static Group convertDimension(Dimension dim)
	{
		Group group = new Group();
		JetObject.copyProperties(group, dim);
		return group;
	}
	private static Aggregation convertMeasure(Measure measuer)
	{
		Aggregation agg = new Aggregation();
		JetObject.copyProperties(agg, measuer);
		return agg;
	}
	private static Detail convertDetailInfo(DetailInfo info)
	{
		Detail detail = new Detail();
		JetObject.copyProperties(detail, info);
		return detail;
	}
}
