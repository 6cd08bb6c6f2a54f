/*
 * Stores a chart's grouping setup as owner properties and converts it to and from a GroupInfo.
 * Grouping is either by a sort order with advanced selection options (top-N style select, others
 * bucket) or by named groups each defined by an operator and operands. groupType records the mode:
 * 0 for plain order, 1 once sort infos exist, 2 for named groups. Named groups are flattened into
 * parallel vectors, with all operands concatenated and each group's operand count kept in
 * specOpNum, so setSpecifieldOption and getSpecOption must agree on that layout. hasGroupInfo
 * tells whether anything differs from the defaults.
 */
package jet.report.chart;

import java.util.List;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColumnVector;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.naming.EnumerationConstant;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;

public class JetChartGroupInfo extends JetChartElement
{
	/**
	 * Holds the order as a string; set to "" when named groups are used.
	 */
	public JetString  groupOrder = null;
	/**
	 * Mode flag written by setGroupInfo and setSpecifieldOption: 0, 1 or 2.
	 */
	public JetNumber  groupType = null;
	/**
	 * Parallel vectors: entry i of sortOrder is the order string for column i of sortBy.
	 */
	public JetVector  sortBy = null;
	public JetVector  sortOrder = null;


	/**
	 * Parallel per-group vectors, except specOprands, which holds every group's operands back to
	 * back.
	 */
	public JetVector  specNames = null;
	public JetVector  specOperators = null;
	public JetVector  specOprands = null;
	public JetVector  specOpNum = null;

	public JetBoolean  keepOthers = null;
	public JetString   othersName = null;


	public JetEnumeration selectType = null;
	public JetNumber      selectN = null;
	public JetNumber      selectStartPosition = null;
	
	public JetNumber      selectSkip = null;

	public JetChartGroupInfo(JetObject owner, String prefix)
	{
		super(owner, prefix);
		groupOrder = new JetString(owner, prefix  + "GroupOrder");
		groupOrder.set(GroupModel.getStringForOrder(0));
		
		groupType = new JetNumber(owner, prefix  + "GroupType", 0);

		sortBy = new JetColumnVector(owner, prefix  + "SortBy");
		sortOrder = new JetVector(owner, prefix  + "SortOrder");

		specNames = new JetVector(owner, prefix  + "SpecialNames");
		specOperators = new JetVector(owner, prefix  + "SpecialOperators");
		specOprands = new JetVector(owner, prefix  + "SpecialOperands");
		specOpNum = new JetVector(owner, prefix  + "SpecialOpNum");



		keepOthers = new JetBoolean(owner, prefix + "KeepOthers",false);
		othersName = new JetString(owner, prefix + "OthersName","Others");

		selectType = new JetEnumeration(owner, prefix + "SelectType", 87);
		// -1 is the default that hasGroupInfo treats as unset.
		selectN = new JetNumber(owner, prefix + "SelectN", -1);
		selectStartPosition = new JetNumber(owner, prefix + "SelectStartPosition", 1);

		selectType.set(EnumerationConstant.SELECTTYPE_STR_NAMES[0]);
		
		selectSkip = new JetNumber(owner, prefix + "Skip");

	}

	public String getGroupName()
	{
		return null;
	}

	/**
	  * Copies the given group info into this element's properties.
	  *
	  */
	public void setGroupInfo(GroupInfo gpInfo)
	{
		// A sort type with a string form means order-based grouping with advanced options;
		// otherwise the specified-group option is used and the advanced settings are reset.
		int groupBySortType = gpInfo.getSortType();

		String sGroupBySortType = null;
		sGroupBySortType = GroupConstant.getStringForOrder(groupBySortType);
		if(sGroupBySortType != null)
		{
			groupOrder.set(sGroupBySortType);
			groupType.set(0);
			clearSpecifieldOption();
			setAdvanceOption(gpInfo.getAdvOption());
		}
		else
		{
			clearAdvanceOption();
			setSpecifieldOption(gpInfo.getSpecOption());
		}

		// Sort infos replace any earlier ones, and any non-empty list sets groupType to 1,
		// overriding the 0 or 2 set above.
		List v = gpInfo.getSortInfos();

	    sortBy.clear();
	    sortOrder.clear();

		int len = v.size();
		if(len > 0)
		{
			for(int i = 0 ; i < v.size() ; i++)
			{
				SortInfo sortInfo = (SortInfo)v.get(i);
				sortBy.add(sortInfo.getFieldName());
				int sortType = sortInfo.getSortType();
				String  sSortType = null;
				sSortType = GroupConstant.getStringForOrder(sortType);
				// The order string is added even when null, keeping sortOrder the same length as
				// sortBy.
				sortOrder.add(sSortType);
			}
			groupType.set(1);
		}
	}

	private void setAdvanceOption(AdvanceOption advanceOption)
	{
		if(advanceOption == null)
			return;

		keepOthers.set(advanceOption.isKeepOthers());
		othersName.set(advanceOption.getOtherName());

		// When a parameter name is given, selectN is bound to that object; otherwise any binding
		// is removed and the literal count is stored.
		String param = advanceOption.getParameterNameForSelectN();

		selectType.set(advanceOption.getSelectType());
		if(param !=  null)
		{
			selectN.setChangeByObject(param);
		}
		else
		{
			int n = advanceOption.getSelectN();
			selectN.setChangeByObject(null);
			selectN.set(n);
		}
		selectStartPosition.set(advanceOption.getSelectStartPosition());
		selectSkip.set(advanceOption.getSelectSkip());


	}

	/**
	 * Resets selection to its defaults; start position goes to -1, not the constructor's 1.
	 * keepOthers is left for setSpecifieldOption to set.
	 */
	private void clearAdvanceOption()
	{
		othersName.set("");
		selectType.set(EnumerationConstant.SELECTTYPE_STR_NAMES[0]);

		if(selectN.isChangeByOther())
			selectN.setChangeByObject(null);
		selectN.set(-1);
		selectStartPosition.set(-1);
		selectSkip.set(0);
	}



	private void setSpecifieldOption(SpecifieldOption specifieldOption)
	{
		if(specifieldOption == null)
			return;

		String other = specifieldOption.getOtherName();
		keepOthers.set(specifieldOption.isKeepOthers());
		othersName.set(other);


		Vector v = specifieldOption.getSpecifieldDescs();
		// A non-empty list switches to named-group mode and clears groupOrder.
		if(v != null && v.size() > 0)
		{
			groupOrder.set("");
			groupType.set(2);
			//SpecName, Operator, OpNum, Operand[0], ".",  Operand[n]
			specNames.clear();
			specOperators.clear();
			specOpNum.clear();
			specOprands.clear();

			int len = v.size();
			for(int i = 0 ; i < len ; i++)
			{
				SpecifieldDesc desc = (SpecifieldDesc)v.get(i);
				specNames.add(desc.getGroupName());
				int operator = desc.getOperator();
				String sOperator = RangGroupBreaker.getPresentationName(operator);
				if(sOperator != null)
					specOperators.add(sOperator);

				Vector operands = desc.getOperands();
				int operandsNum = operands.size();
				// Every group gets its count, 0 too, so getSpecOption pairs counts with names.
				specOpNum.add(operandsNum + "");
				if(operandsNum > 0)
				{
					for(int k = 0 ; k < operandsNum ; k++)
						specOprands.add(operands.get(k).toString());
				}
			}
		}
		else
		{
			// A null or empty list clears the vectors but leaves groupType and groupOrder
			// unchanged.
			specNames.clear();
			specOperators.clear();
			specOpNum.clear();
			specOprands.clear();
		}



	}

	public void clearSpecifieldOption()
	{
		specNames.clear();
		specOperators.clear();
		specOpNum.clear();
		specOprands.clear();
	}



	/**
	 * Mode 2 forces iOrder to -1 so the specified option is attached; otherwise the order string
	 * decides, and a lookup that yields -1 attaches the specified option too.
	 */
	public GroupInfo getGroupInfo()
	{
		int groupTypeint = groupType.get();
		String order = groupOrder.get();

		int iOrder = -1;

		if(groupTypeint != 2)
			iOrder = GroupConstant.getOrderForString(order);

		GroupInfo info = new GroupInfo(null, null, iOrder);
		if(iOrder != -1)
			info.setAdvOption(getAdvOption());
		else
			info.setSpecOption(getSpecOption());
		info.setSortInfos(getSortInfos());

		return info;
	}

	/**
	 * Pairs columns and orders by index, so sortOrder must be at least as long as sortBy.
	 */
	public Vector getSortInfos()
	{
		Vector sortInfos = new Vector();
		Vector sortByvec = sortBy.get();
		Vector sortOrdervec = sortOrder.get();
		int len = sortByvec.size();
		for(int i = 0 ; i < len ; i++)
		{
			String sortName = (String)sortByvec.get(i);
			String order = (String)sortOrdervec.get(i);

			int iOrder = GroupConstant.getOrderForString(order);
			SortInfo info = new SortInfo(sortName, iOrder);
			sortInfos.add(info);
		}
		return sortInfos;
	}

	/**
	 * The others name is passed only when keepOthers is set.
	 */
	public SpecifieldOption getSpecOption()
	{
		String other = null;
		if(keepOthers.get() == true)
			other = othersName.get();

		SpecifieldOption specifieldOption = new SpecifieldOption(other);
		specifieldOption.setKeepOthers(keepOthers.get());


		Vector specNamesvec = specNames.get();
		Vector specOperatorsvec = specOperators.get();
		Vector specNumsvec = specOpNum.get();
		Vector operands = specOprands.get();

		Vector v = new Vector();

		// Each group consumes its count of operands from the flat list. Example: counts
		// "2","0","1" with operands a,b,c give a,b to the first group, none to the second, c to
		// the third.
		int startIndex = 0;
		int len = specNamesvec.size();
		for(int i = 0 ; i < len ; i++)
		{
			String  groupName = (String)specNamesvec.get(i);
			String  sOp = (String)specOperatorsvec.get(i);
			int operator = RangGroupBreaker.getOperatorByName(sOp);
			// Counts are stored as strings; a non-numeric entry makes Integer.parseInt throw
			// NumberFormatException.
			int num = Integer.parseInt((String)specNumsvec.get(i));
			Vector operand = new Vector();
			for(int k = 0 ; k < num ; k++)
				operand.add(operands.get(startIndex + k));

			startIndex = startIndex + num;
			SpecifieldDesc specifieldDesc = new SpecifieldDesc(groupName, operator, operand);
			v.add(specifieldDesc);
		}

		specifieldOption.setSpecifieldDescs(v);
		return specifieldOption;

	}

	/**
	 * Copies the others name only when keepOthers is on; the selectN parameter name is null when
	 * selectN is unbound.
	 */
	private AdvanceOption getAdvOption()
	{
		AdvanceOption advanceOption = new AdvanceOption();
		String otherNamestr = othersName.get();

		advanceOption.setKeepOthers(keepOthers.get());
		if(advanceOption.isKeepOthers())
			advanceOption.setOtherName(otherNamestr);

		advanceOption.setSelectType(selectType.getCurKey());
		advanceOption.setSelectStartPosition(selectStartPosition.get());
		advanceOption.setSelectN(selectN.get());
		advanceOption.setParameterNameForSelectN(selectN.getChangeByObjectName());
		advanceOption.setSelectSkip(selectSkip.intValue());
		return advanceOption;
	}

	/**
	 * True when the order differs from order 0 (an empty order counts), when sort columns exist,
	 * keepOthers is on, selectN is bound to a parameter, or selectN is not -1.
	 */
	public boolean hasGroupInfo()
	{
		if((groupOrder.get() != null && !groupOrder.get().equals(GroupModel.getStringForOrder(0)))
		   ||( sortBy.get() != null && sortBy.get().size() != 0 ||
		   keepOthers.get() || selectN.getChangeByObjectName() != null ||
		   selectN.get() != -1))
			return true;

		return false;
	}

}
