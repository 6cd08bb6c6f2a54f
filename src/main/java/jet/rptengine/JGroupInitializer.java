/*
 * Builds the GroupModel chains that group and sort a data container's rows. The sources are report
 * group panels, section objects, tables, charts, maps and GroupStructionInfo level trees. The
 * panel and structure-tree builders resolve the group-by column, which a parameter of the same
 * name can replace. They take the re-sort column and top/bottom-N limits from the next level down,
 * then attach a breaker, an optional range special function and group filters. The builders share
 * the ContainerInfo they are given: column descriptors are cached in its used-column table, and
 * special-function formulas are appended to its two formula vectors. The createSortGroup methods
 * build sort-only chains with one model per sort field and return the root.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbNumber;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.controls.JetVector;
import jet.dataengine.api.SumrySpecKeyTool;
import jet.dataengine.groupengine.GroupBreaker;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.dataengine.groupengine.NormalGroupBreaker;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.dataengine.groupengine.ParaLeafGroupModel;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.exception.UserException;
import jet.formula.Aggregation;
import jet.formula.ParamDesc;
import jet.formula.RecAggregation;
import jet.formula.SpecFormula;
import jet.formula.SpecFormulaDateTime;
import jet.formula.SpecFormulaGroupName;
import jet.formula.SpecFormulaInfo;
import jet.formula.SpecFormulaNum;
import jet.formula.SpecFormulaString;
import jet.formula.SpecFormulaValueChange;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMap;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.report.specialFunc.SpecialFunction;
import jet.report.specialFunc.grpByRange.DateTimeIntervalGrpBy;
import jet.report.specialFunc.grpByRange.GroupByRange;
import jet.report.specialFunc.grpByRange.NumbericIntervalGrpBy;
import jet.report.specialFunc.grpByRange.StringIntervalGrpBy;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.SectionObjectLogic;
import jet.reportLogic.objectLogic.TableLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.engine.infocenter.SortInfo;
import jet.rptservice.util.GroupLevelInfo;
import jet.rptservice.util.GroupStructionInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.util.DbValueComparer;

/**
 * Holds only static helpers and keeps no state of its own. Everything that outlives a call is
 * written into the ContainerInfo or into the GroupModel objects passed in.
 */
public class JGroupInitializer {
	/**
	 * Takes the panel's static N. When the N is marked as changed by another object and names it,
	 * the named engine parameter's value replaces it. That value is cast to DbNumber, so the
	 * parameter must hold a number.
	 */
	private static int getSelectN(JetRptGroupPanel groupPanel,JReportEngine engine)
	{
		int selectN=-1;
		JetNumber theSelectN = groupPanel.selectN;
		selectN = theSelectN.get();
		//check whether change by other	
		String paramName = theSelectN.getChangeByObjectName();
    if( theSelectN.isChangeByOther() && paramName!=null) 
    {
    	ParamDesc param = engine.getParameter(paramName);
    	selectN = ((DbNumber)param.getValue()).intValue();    	 
    } 
    return selectN;
	}	
	
	
	
	/**
	 * Same rule for a section object or table; any other container gives -1. Here a
	 * missing parameter keeps the static N.
	 */
	private static int getSelectN(JetRptDataContainer dc,JReportEngine engine)
	{
		int selectN=-1;
		JetNumber theSelectN = null;
		if(dc instanceof JetRptSectionObject){
			theSelectN =((JetRptSectionObject)dc).selectN;
		}else if(dc instanceof JetRptNewTable){
			theSelectN =((JetRptNewTable)dc).selectN;
		}
		if(theSelectN == null) {
			return selectN;
		}
		selectN = theSelectN.get();
		//check whether change by other	
		String paramName = theSelectN.getChangeByObjectName();
    if( theSelectN.isChangeByOther() && paramName!=null) 
    {
    	ParamDesc param = engine.getParameter(paramName);
    	if(param != null) {
    		selectN = ((DbNumber)param.getValue()).intValue();
    	}
    } 
    return selectN;
	}	
	
	/**
	 * Applies the same N rule as the group-panel overload, for one level of a GroupStructionInfo
	 * tree.
	 */
	private static int getSelectN(GroupStructionInfo groupInfo,JReportEngine engine)
	{
		int selectN= -1;
		JetNumber theSelectN = groupInfo.selectN;
		selectN = theSelectN.get();
		//check whether change by other	
		String paramName = theSelectN.getChangeByObjectName();
    if( theSelectN.isChangeByOther() && paramName!=null) 
    {
    	ParamDesc param = engine.getParameter(paramName);
    	selectN = ((DbNumber)param.getValue()).intValue();    	 
    } 
    return selectN;
	}		
	
	/**
	 * Gives the level's skip count, which later goes to GroupModel.setSkip. A level without a skip
	 * property counts as 0.
	 */
	private static int getSelectSkip(GroupStructionInfo groupInfo)
	{
		if(groupInfo.selectSkip == null) 
		{
			return 0;
		}
		return groupInfo.selectSkip.get();
	}	
		
	/**
	 * Builds the model for one group panel. The group-by column becomes preprocess. The re-sort
	 * column and its order come from the first sort field of the next group panel below, and the N
	 * limit comes from that same panel. A leaf instead takes its N from the section object or
	 * table bound to the panel. prev is the parent model, and in parallel mode it is cast to
	 * ParaGroupModel.
	 */
	public static final GroupModel createGroupModel(JetRptGroupPanel rpt,JReportEngine engine,GroupModel prev,int groupIndex,boolean bLeaf, ContainerInfo containerInfo) 
	throws UserException 
	{
		// These three collections belong to containerInfo and are changed in place. Cached
		// descriptors and appended formulas therefore stay visible to later levels and callers.
		Hashtable usedColDescs = containerInfo.getUsedColDescs();
		Vector specFormulaVec = containerInfo.getSpecFormulas();
		Vector specFormulaGNameVec = containerInfo.getSpecFormulasGName();
		boolean bParallel = containerInfo.bParallel;		
		DbColDesc preprocess = null,reprocess=null,specdesc=null,specdescGName=null;
		String grpFld=null,strSpecfuncName=null;		
		// A report panel has no group-by field of its own. Its model gets a null preprocess, no
		// special function and no group filters.
		if (!(rpt instanceof JetRptReportPanel)){
			grpFld = getBasedGroupByInfofromGroupPanel(rpt,engine.getUniverse(),containerInfo.dataSourceName,containerInfo.uQueryName,containerInfo.blName);
			// The resolved group-by name may itself be a parameter name. For example, a group-by
			// of P_GRP with a parameter P_GRP holding " city " becomes CITY.
			ParamDesc param = engine.getParameter(grpFld);
			if(param!=null) {
				grpFld = getParamValueStringWithUserFormat(param);
			}	
			if (grpFld != null && grpFld.trim().length() > 0) {
				// Descriptors are cached by field name. Every level and filter that uses the same
				// field then gets one descriptor instance, and the SQL type is looked up only
				// once.
				preprocess = (DbColDesc)usedColDescs.get(grpFld);
				if(preprocess ==null){
					preprocess = engine.getSQLType(containerInfo,grpFld);
					usedColDescs.put(grpFld, preprocess);
				}					

				// A range special function wraps the column in two formulas. One is a key formula
				// whose value forms the groups; the other is a group-name formula. The array from
				// buildSpecialFuncFormula holds the key at index 0 and the name at index 1. Their
				// descriptors go on the model, and the formulas are appended to the container's
				// vectors.
				SpecialFunction spFun = rpt.getSpecialFunction();
				if(spFun!=null)
				{
					SpecFormulaInfo formulaInfo = buildSpecFormulaInfo(spFun);
					if(formulaInfo!=null) {
						Object[] specialFormulaArray = buildSpecialFuncFormula(preprocess, formulaInfo);
						SpecFormula groupKey  = (SpecFormula)specialFormulaArray[0];
						specdesc = groupKey.getColDesc();
						specFormulaVec.addElement(groupKey);
						SpecFormulaGroupName groupName  = (SpecFormulaGroupName)specialFormulaArray[1];
						specdescGName = groupName.getColDesc();
						specFormulaGNameVec.addElement(groupName);
						// The key string built from the formula info becomes the model's
						// specFuncName further down.
						strSpecfuncName = SumrySpecKeyTool.getSpecKey(formulaInfo);	
						
					}
				}
			}
		}
		int grpOrder =0;
		// Group type 2 always gets order 0. Any other type parses the panel's order string.
		if(rpt.iNGroupType==2) 
		{ 
			grpOrder =0;
		} else 
		{
			grpOrder = GroupModel.getOrderForString(rpt.sNGroupOrder);
		}
		int srtOrder=-1,selectType=0,selectN;
		selectN =-1;
		String strOther=null;
		
		// For an HDS dataset, a parent that still has no re-sort column gets a clone of this
		// level's group-by column, and this level's order becomes its re-order. This is skipped
		// when this level's order is 3 or when the level has no group-by column.
		if(prev!=null && prev.getReprocess()==null && preprocess!=null && grpOrder != 3 ) {
			if(containerInfo.dataSetType == ContainerInfo.DATASET_HDS) {
				prev.setReprocess((DbColDesc)preprocess.clone());
				prev.setReOrder(grpOrder);
			}
		}
		
		// Walks forward through the break containers to the first group panel after this one.
		// nextBreak ends up null if none follows.
		JetRptBreakContainer nextBreak=rpt;
		do { 
			nextBreak = nextBreak.nextBreakContainer();
		} while(nextBreak!=null && !(nextBreak instanceof JetRptGroupPanel)); 
		
		GroupModel prevChild = null;
		// When the parent already has a child model, this panel is a parallel sibling. The
		// existing children are counted as 1 plus the first child's recorded siblings. The first
		// child's creator is then asked for sibling number count + 1. For example, with a first
		// child holding two siblings, the count is 3 and sibling 4 is requested. A non-break
		// result leaves the walked nextBreak in place.
		if ((prev != null) && ((prevChild = prev.nextGroupModel()) != null)) 
		{
			int iBrother;
			Vector siblings = null;
			if (prevChild instanceof ParaGroupModel) {
				siblings = ((ParaGroupModel) prevChild).getSiblings();
			}
			if (siblings == null) {
				iBrother = 1;
			} else {
				iBrother = 1 + siblings.size();
			}
			JetRptBreakContainer curBrother = (JetRptBreakContainer) prevChild.getModelCreater();
			Object nSibling = curBrother.getNSiblingContainer(iBrother + 1);
			if (nSibling instanceof JetRptBreakContainer) {
				nextBreak = (JetRptBreakContainer) nSibling;
			}
		}
		
		JetRptGroupPanel nextGroup = (JetRptGroupPanel)nextBreak; 		
		
		if(nextGroup!=null) 
		{
    	// A valid sort info that the engine holds for the next group's instance name takes the
    	// place of that group's configured sort fields and orders.
    	SortInfo sortInfo = engine.getSortInfoByOther(nextGroup.getInstName());
    	boolean doSortByOther_browser = false;
    	if(sortInfo != null && sortInfo.isValid())
    		doSortByOther_browser = true;   
    		
			// The children of this level are ordered by the next group's sort field. So the sort
			// settings are read only when the next group has group type 1 or a valid sort info
			// exists.
			if( nextGroup.iNGroupType==1 || doSortByOther_browser)
			{	
				String sortFld=null;
				Vector sortFlds = new Vector();
				Vector sortOrders=new Vector();
				// A sort info always gives exactly one field. Its direction becomes the order
				// string ASCENDING or DESCENDING.
				if(doSortByOther_browser) {
					sortFlds.addElement(sortInfo.getSortBy());
					if(sortInfo.isAsc())  {
						sortOrders.addElement("ASCENDING");
					}
					else {
						sortOrders.addElement("DESCENDING");
					}					
				} else 
				{
					// Business-logic sort fields are mapped to column names. Element types 7 and 4
					// use their mapping name, and type 5 gets the runtime name field@_@group
					// instance, uppercased. Other types are dropped. Without the property, the
					// next group's own sortBy list is used.
					JetProperty p = ReportTools.getBLPropertyUseColumnName(nextGroup,"SortBy");
					if(p!=null) 
					{
						Vector value = ((JetVector)p).get();
						for(int i=0;i<value.size();i++) 
						{
							String blSortFld = (String)value.elementAt(i);

							Object entity = engine.getResourceEntity(containerInfo, blSortFld,true);
							if(entity instanceof BLNode){
								int blType = ((BLNode)entity).getElementType(); 
								if(blType == 7
									|| blType == 4) 
								{
									String mappingName = null;
									if(entity instanceof JetRptFlyFormula){
										mappingName = ((JetRptFlyFormula)entity).getMappingName().toUpperCase();
									}
									else{
										mappingName = ((DataElementInfo)entity).getRefMappingName();
									}
									sortFlds.addElement(mappingName);
								} 
								
								else if(blType == 5) 
								{
									String runtimeColName = blSortFld+"@_@"+nextGroup.getInstName();
									sortFlds.addElement(runtimeColName.toUpperCase()); 
								} 
								
							} 
						} 
						
					} else {
						// Without a business-logic SortBy property, the next group's plain sortBy
						// vector is used as it is.
						sortFlds = nextGroup.sortBy.get();	
					}
		  		// The order list always comes from the next group's sortOrder, even when the
		  		// fields came from the business-logic property. Entry 0 pairs with the first
		  		// field.
		  		sortOrders = nextGroup.sortOrder.get();				
				}
				
				// Every field is uppercased and checked against the parameters. Only index 0 sets
				// reprocess and srtOrder, and it needs at least one entry in sortOrders.
				for(int i=0;i<sortFlds.size();i++)
				{
					sortFld =((String)sortFlds.elementAt(i)).toUpperCase();
					// A parameter named like the sort field supplies the real field name,
					// uppercased.
					ParamDesc param = engine.getParameter(sortFld);
					if(param!=null) {
						sortFld = param.getValue().toString().toUpperCase();
					}					
					if (i==0)
					{
							reprocess = processDynamicSummary(sortFld, containerInfo, engine,nextGroup.getInstName());
							srtOrder =  GroupModel.getOrderForString((String)sortOrders.elementAt(0));
					}
				}
			}

			//specified N
			selectType = ((Integer)nextGroup.selectType.get()).intValue();
			// Select type 1 takes the top N and type 2 the bottom N. The name for the "others"
			// group is kept only for these two types, and only when the next group keeps others.
			selectN = getSelectN(nextGroup,engine);
		  if((selectType==1||selectType==2))
		  {
	    	if(nextGroup.bNKeepOthers) 
	    	{
	    		strOther = nextGroup.sNOthersName;
	    	}
		  }
		} 
		// topN and bottomN stay -1 unless a select type fills them. With type 1 or 2, an N of 0
		// throws UserException.
		int topN =-1,bottomN=-1;
		if(selectType == 1)
		{
			topN = selectN;
			if(selectN == 0)
			{
				throw new UserException(225028);
			}
		}
		else if(selectType == 2)
		{
			bottomN = selectN;
			if(selectN == 0)
			{
				throw new UserException(225028);
			}
		}
		GroupModel model;
		// For a leaf, a section object bound to the panel is looked up first, then a table. When
		// one is found, its select type and N replace the next group's. The zero check is then run
		// again on the new values.
		if(bLeaf) 
		{
		 JetRptDataContainer dc 
		                  = ((SectionObjectLogic)
		                    		ReportTools.getDataContainerLogic(1)).getSectionObject(rpt);
		 if(dc == null) 
		 {
		   dc = ((TableLogic)ReportTools.getDataContainerLogic(3)).getTable(rpt);
		 }
		 if (dc != null)
		 {
		   if(dc instanceof JetRptSectionObject){
			     selectType = ((Integer)((JetRptSectionObject)dc).selectType.get()).intValue();
		   }else if(dc instanceof JetRptNewTable){
			     selectType = ((Integer)((JetRptNewTable)dc).selectType.get()).intValue();
		   }
			      
			 selectN = getSelectN(dc,engine); 
		 }
		 if(selectType == 1)
		 {
		   topN = selectN;
		   if(selectN == 0)
		   {
		  	 throw new UserException(225028);
		   }
		 }	 
		 else if(selectType == 2)
		 {
		   bottomN = selectN;
		   if(selectN == 0)
		   {
		  	 throw new UserException(225028);
		   }
		 } 		 
		 
			// bParallel picks the parallel model classes. Those require prev to be null or a
			// ParaGroupModel.
			if(!bParallel) {
				model = new LeafGroupModel(preprocess,reprocess,prev,groupIndex,topN,grpOrder,srtOrder,strOther,bottomN);
			} else {
				model = new ParaLeafGroupModel(preprocess,reprocess,(ParaGroupModel)prev,groupIndex,topN,grpOrder,srtOrder,strOther,bottomN);
			}
		} else 
		{ 
			if(!bParallel) {
				model = new GroupModel(preprocess,reprocess,prev,groupIndex,topN,grpOrder,srtOrder,strOther,bottomN);
			} else {
				model = new ParaGroupModel(preprocess,reprocess,(ParaGroupModel)prev,groupIndex,topN,grpOrder,srtOrder,strOther,bottomN);
			}
		}
    // The panel's level info decides the breaker. Type 2 gets a range breaker with specified
    // order; anything else gets a NormalGroupBreaker.
    GroupLevelInfo gOtherInfo = new GroupLevelInfo(rpt);
		DealGroupOtherInfo(gOtherInfo,model);
		// Both special-function descriptors are set even when null. A model without a special
		// function is thereby cleared explicitly.
		model.setSpecFunc(specdesc);
		model.setSpecGroupName(specdescGName);
		if(strSpecfuncName!=null ) {
			model.specFuncName = strSpecfuncName;
		}
		//deal GroupFilter 
	    if (!(rpt instanceof JetRptReportPanel)){
	      Vector jetgroupfilters = rpt.getGroupFilters();
	    	DealGroupFilter(jetgroupfilters,grpFld,model,containerInfo,engine);
  	}	//finished to deal GroupFilter
		
		// keep the business logic qualified name of the group-by field on the model
		JetProperty ps = ReportTools.getBLPropertyUseColumnName(rpt,"GroupBy");
		if(ps != null ){
			
			// The qualified name is stored only when ReportTools reports the property as in use.
			if(ReportTools.useProperty(ps)){
				String blQualifiedName = ps.toString();
					model.setQualifiedName(blQualifiedName);
			}
		}
		return model;
	}

	/**
	 * Turns level info into a breaker. Type 2 reads four parallel vectors: group names, operator
	 * names, operand counts as strings, and one flat operand list that is consumed in order. For
	 * example, names [A,B] with counts ["1","2"] and operands [x,"y",z] give A the operand [x] and
	 * B the operands [y,z]. Any other type gets a plain breaker.
	 */
	private static void DealGroupOtherInfo(GroupLevelInfo gOtherInfo, GroupModel model) {
			if(gOtherInfo.groupType==2) {
				
				Vector names = gOtherInfo.specNames;
				Vector operators = gOtherInfo.specOperators;
				Vector oprands = gOtherInfo.specOprands;
				Vector opNums  = gOtherInfo.specOpNum;
			
				int grpCnt = names.size();
				// With keepOthers off, the others slot holds an empty string rather than null, so
				// the array always has names.size()+1 entries.
				String[] grpNames = new String[grpCnt+1];// last slot holds the others group name
				
				for(int i=0;i<grpCnt;i++) 
				{
					grpNames[i] =(String)names.elementAt(i);
				}
				grpNames[grpCnt] = gOtherInfo.keepOthers?gOtherInfo.othersName:"";
				
				// Cursor into the flat operand list. It advances by each group's count, so the
				// counts must add up to no more than the list size.
				int oprandPos =0;
				int[] opers = new int[grpCnt];
				String[][] opnds = new String[grpCnt][];
				for(int i=0;i<grpCnt;i++) 
				{
					String opName = (String)operators.elementAt(i);
					opers[i] = RangGroupBreaker.getOperatorByName(opName);
					
					// A count that is not a decimal integer makes parseInt throw
					// NumberFormatException.
					int opNum = Integer.parseInt((String)opNums.elementAt(i));
					opnds[i] = new String[opNum];
					
					for(int j=0;j<opNum;j++) 
					{
						String oprand = (String)oprands.elementAt(oprandPos+j);
						
				
						// An operand that starts with a double quote loses its first and last
						// characters. For example, "abc" in quotes becomes abc.
						if(oprand.startsWith("\"") ) 
						{
							opnds[i][j] = oprand.substring(1,oprand.length()-1);
						} else 
						{	
							opnds[i][j] = oprand;
						}
						
					}	
					oprandPos +=opNum;		
				}			
				 
				
				// The range breaker gets the operators, the names with the others slot, and the
				// per-group operands. setSpecifiedOrder then installs it together with the
				// keep-others flag.
				RangGroupBreaker breaker = new RangGroupBreaker(model);
				breaker.setProperties(opers, grpNames, opnds);		
				
				model.setSpecifiedOrder(breaker,gOtherInfo.keepOthers);
			} else 
			{
				NormalGroupBreaker breaker = new NormalGroupBreaker(model);
				model.setBreaker(breaker);			
			}
	}

	/**
	 * Turns the panel's filter rows into record aggregations on grpFld. MIN maps to RECMIN, MAX to
	 * RECMAX, and EXIST to RECSATISFY, or to RECNOTSATISFY when the row is negated. Any other
	 * function throws UserException. Each row's "more" value is the connector to the next row.
	 */
	private static void DealGroupFilter(Vector jetgroupfilters,String grpFld,GroupModel model,ContainerInfo containerInfo,JReportEngine engine) throws UserException 
	{
    	// A null or empty filter list leaves the model's group filter untouched.
    	int iSize = jetgroupfilters==null?0:jetgroupfilters.size();
    	if (iSize > 0)
    	{
    	  Vector groupfilter = new Vector();
    	  Vector logicOper = new Vector();
    	  boolean not = false;
    	  for (int i = 0; i < iSize; i++)
    	  {
    		JetRptGroupFilter temp = (JetRptGroupFilter) jetgroupfilters.elementAt(i);
    		String expres1 = temp.exp1.get().toUpperCase();
    		String operator = temp.oper.get();
    		String expres2 = temp.exp2.get();
    		not = temp.not .get();
    		String more = temp.more.get();
    		String field = temp.dbField.get().toUpperCase();
    		String funName = temp.func.get();
    		String function;
    		
    		if(funName.equalsIgnoreCase(JetRptGroupFilter.MIN))
    			function = "RECMIN";
    		else if(funName.equalsIgnoreCase(JetRptGroupFilter.MAX))
    			function = "RECMAX";
    		else if(funName.equalsIgnoreCase(JetRptGroupFilter.EXIST))
    		{
    			if(not)
    				function = "RECNOTSATISFY";
    			else
    				function = "RECSATISFY";
    		}
    		else { //don't support this function
    			// The unsupported function name is passed into the exception's arguments.
    			throw new UserException(225009, new Object[]{funName},null);
    		}
    		DbValue pValue = null;
    		boolean isMValue = false;
    		
			// A second expression that starts with @ or : refers to a parameter, and optional
			// surrounding quotes are removed from the name. If no such parameter exists, the text
			// keeps its prefix and is used as a literal.
			if(expres2.startsWith("@") || expres2.startsWith(":") ){
				String strExp2 = expres2.substring(1);
				if(strExp2.startsWith("\"") && strExp2.endsWith("\""))
					strExp2 = strExp2.substring(1, strExp2.length() - 1);
				ParamDesc param = engine.getParameter(strExp2);
				if(param!=null) {
					pValue = param.getValue();
					expres2 = pValue.toString();
					isMValue = param.isMultipleValue();
				}
			}
			
			// The comparer compares the first expression's column against a value. That value has
			// the type of the column's SQL type, not the type of the text.
			DbValueComparer opt = new DbValueComparer();
			opt.columnName = expres1;
			opt.value = DbValue.makeDbValue(engine.getSQLType(containerInfo,opt.columnName));
			
			// A multiple-value parameter is copied as a whole. A date-time parameter is copied
			// through its get/set pair. Text for a date-time column is parsed below, and all other
			// text goes through setValue.
			if (isMValue)
			{
				opt.value.set(pValue);
			}
			else if(pValue!=null&&pValue instanceof DbDateTime)
				((DbDateTime)opt.value).set(((DbDateTime)pValue).get());
			else if (opt.value instanceof DbDateTime){
			  	JetUUniverse universe = engine.universe;
			  	String dataSourceName = containerInfo.dataSourceName;
				String dateF = null;		
				if(opt.value instanceof DbDate ){
					dateF=universe.getDatabase(dataSourceName)
					.getConnection().getDateFormat();
				}else if (opt.value instanceof DbTimestamp){
					dateF = universe.getDatabase(dataSourceName)
					.getConnection().getTimestampFormat();
				}else{
					dateF = universe.getDatabase(dataSourceName)
					.getConnection().getTimeFormat();
				}
				SimpleDateFormat sd = new SimpleDateFormat(dateF);
				try{
					((DbDateTime)opt.value).set(sd.parse(expres2).getTime());
				}catch(ParseException e){
	        			throw new UserException(2250219,new Object[]{expres2},e);
				}
			}else{
				opt.value.setValue(expres2);
			}
			
			// The operator name is turned into the comparer's operator code.
			opt.operator = DbValueComparer.getOperatorForNameLeft(operator);
			// !not is passed along with the comparer, and only the first aggregation returned by
			// mapCode is kept.
			Aggregation tempAgg[] = RecAggregation.mapCode(function,field,grpFld,true,opt,!not,false);
			groupfilter.addElement(tempAgg[0]);
			
    		// The last row's connector is never stored, and an END connector stops the loop. For
    		// example, rows with AND, OR, AND keep 3 filters and 2 connectors; with AND, END, OR
    		// they keep 2 filters and [AND], and the third row is dropped.
    		if (more.equalsIgnoreCase("END") || i == iSize - 1)
    		  break;
    		logicOper.addElement(more);
    	  }
    	  // The filters and connectors are installed together, so the connector list always has
    	  // one entry fewer than the filter list.
    	  model.setGroupFilter(groupfilter, logicOper);
    	  
    	}		
	}
	
	/**
	 * Re-creates a model in its serial or parallel class. The column, special-function and filter
	 * descriptors are passed through clone(). The parent, creator and key name are set to the same
	 * objects as the source's. A new breaker of the same kind as the source's is attached instead
	 * of the source's instance.
	 */
	public final static GroupModel convertGroupModel(GroupModel groupModel,boolean bParallel)
	{
		// Null descriptors stay null instead of being cloned.
		DbColDesc preprocess = groupModel.getPreprocess()==null?null:(DbColDesc)groupModel.getPreprocess().clone();
		DbColDesc reprocess = groupModel.getReprocess()==null?null:(DbColDesc)groupModel.getReprocess().clone();
		// The new model is linked to the same parent object. In parallel mode that parent must be
		// a ParaGroupModel or null.
		GroupModel prev = groupModel.prevGroupModel();
		int topN = groupModel.getTopN();
		int bottomN = groupModel.getBottomN();
		int grpOrder = groupModel.getOrderBeforeGrouping();
		int srtOrder = groupModel.getReOrder();
		String strOther = groupModel.getOtherName();
		int groupIndex= groupModel.getGroupIndex();
		GroupModel model;
		if(!bParallel) {

			model = new GroupModel(preprocess,reprocess,prev,groupIndex,topN,grpOrder,srtOrder,strOther,bottomN);
		} else {

			model = new ParaGroupModel(preprocess,reprocess,(ParaGroupModel)prev,groupIndex,topN,grpOrder,srtOrder,strOther,bottomN);
		}
		GroupBreaker breaker = null;
		if(groupModel.isSpecifiedOrder())
		{
			breaker =new RangGroupBreaker(model);
			model.setSpecifiedOrder(breaker,groupModel.isKeepSpecOther());			
		} else 
		{
			breaker = new NormalGroupBreaker(model);
			model.setBreaker(breaker);
		}
		if(groupModel.getSpecFunc()!=null) {
			model.setSpecFunc((DbColDesc)groupModel.getSpecFunc().clone());
		}
		if(groupModel.getSpecGroupName()!=null) {
			model.setSpecGroupName((DbColDesc)groupModel.getSpecGroupName().clone());

		}
		if(groupModel.specFuncName!=null) {
			model.specFuncName = groupModel.specFuncName;
		}
		// The creator and key name are set directly from the source, without cloning.
		model.setModelCreater(groupModel.getModelCreater());
		model.setKeyName(groupModel.getKeyName());
		Vector gf = groupModel.getGroupfilter();
		// Filters are copied only when present. The connector vector is cloned only when non-null.
		if(gf!=null&&gf.size()>0){
			Vector groupFilter = new Vector();
			for(int i=0;i<gf.size();i++){
				groupFilter.addElement((Aggregation)((Aggregation)gf.elementAt(i)).clone());
			}
			Vector groupLogic = null;
			if(groupModel.getGFLogic()!=null){
				groupLogic = (Vector)groupModel.getGFLogic().clone();
			}
			model.setGroupFilter(groupFilter,groupLogic);
		}
		return model;
	}
    /**
     * Creates the group model of a data container.
     * @param dataContainer
     * The data container where the target group model resides in.
     * @param engine
     * Report engine object
     * @param prev
     * The parent group model of the target group model to be created
     * @param groupIndex
     * Current group index
     * @param bLeaf
     * Indicate whether current group model is a leaf group model
     * @param containerInfo
     * Container information
     */
    public final static GroupModel createGroupModel(JetRptDataContainer dataContainer, JReportEngine engine, GroupModel prev, int groupIndex, boolean bLeaf, ContainerInfo containerInfo) throws UserException {    	
    	return createGroupModel(dataContainer, engine, prev, groupIndex, bLeaf, containerInfo, null);
    }
   
    /**
     * Never resolves a group-by column, so any model it creates has a null preprocess. When prev
     * is non-null, prev itself is returned after its re-sort column, order, N limits and others
     * name are overwritten. nextRptBreak is the break to use for a section object whose parent has
     * no child yet.
     */
    public final static GroupModel createGroupModel(JetRptDataContainer dataContainer, JReportEngine engine, GroupModel prev, int groupIndex, boolean bLeaf, ContainerInfo containerInfo, JetRptBreakContainer nextRptBreak) throws UserException {
    	
		Hashtable usedColDescs = containerInfo.getUsedColDescs();
		String dataSourceName = containerInfo.dataSourceName;
		boolean bParallel = containerInfo.bParallel;
	
		JetUUniverse universe = engine.universe;
       
        GroupModel model = null;
        DbColDesc preprocess=null,reprocess=null;
        int srtOrder=-1,selectType=0,selectN =-1,topN =-1,bottomN = -1;
        String strOther=null;
		int grpOrder = 0;
		
		
		// For a leaf whose parent came from a group panel, the parent is rebuilt by the panel
		// overload, which applies the leaf's container N settings to it. Its old parent, creator
		// and key name are then restored on the rebuilt model.
		if(prev != null && bLeaf) {
			Object creater = prev.getModelCreater();
			if(creater!=null&&creater instanceof JetRptGroupPanel){
				GroupModel oldPrev = prev.prevGroupModel();
				prev = createGroupModel((JetRptGroupPanel)creater, engine, oldPrev, prev.getGroupIndex(), bLeaf, containerInfo);
				prev.setPrevGroupModel(oldPrev);
				prev.setModelCreater(creater);
				prev.setKeyName(((JetRptGroupPanel)creater).getInstName());
			}
		}
        // Charts and maps keep their levels in the container's GroupStructionInfo tree rather than
        // in report panels.
        if(dataContainer instanceof JetRptChartPlatform || dataContainer instanceof JetRptMap){
    	
        	GroupStructionInfo groupSInfo = containerInfo.getGroupInfo();
        	GroupStructionInfo nextGroupSInfo = groupSInfo.getChild();        	
        	
        	// Without a parent, the top level is built from the tree by the structure overload.
        	// The next level's info is passed along for sorting.
        	if(prev==null) {
        		model = createGroupModel(groupSInfo,nextGroupSInfo,engine,prev,groupIndex,bLeaf,containerInfo); 
        	} else{  
 
				// With a parent, the next level's first sort field and N apply. Without a next
				// level, this level's own N applies if it has group info.
				if(nextGroupSInfo != null) 
				{
					// the sort field may be given by a parameter
					Vector sortOrders = nextGroupSInfo.sortOrder.get();
	          String sortFld = nextGroupSInfo.getSortFld();
	          if(sortFld != null && sortFld.trim().length() > 0)
	          {
	          	sortFld = sortFld.toUpperCase();
	
	      			ParamDesc param = engine.getParameter(sortFld);
	      			if(param!=null) {
	      				sortFld = getParamValueStringWithUserFormat(param);
	      			}
	          }      				
					if(sortFld != null && sortFld.trim().length() > 0)
					{
						reprocess =  processDynamicSummary(sortFld, containerInfo, engine,nextGroupSInfo.getKeyName()); 	
						srtOrder = GroupModel.getOrderForString((String)sortOrders.elementAt(0));
					}
					//specified N
					selectType = ((Integer)nextGroupSInfo.selectType.get()).intValue();
					selectN = getSelectN(nextGroupSInfo,engine);
					if((selectType==1||selectType==2))
					{
						if(nextGroupSInfo.keepOthers.get()) 
						{
							strOther = nextGroupSInfo.othersName.get();
						}
					}
				}
				else if(groupSInfo.hasGroupInfo())
				{
					//specified N
					selectType = ((Integer)groupSInfo.selectType.get()).intValue();
					selectN = getSelectN(groupSInfo,engine);
					if((selectType==1||selectType==2))
					{
						if(groupSInfo.keepOthers.get()) 
						{
							strOther = groupSInfo.othersName.get();
						}
					}
				}
				if(selectType == 1)
				{
					topN = selectN;
					if(selectN == 0)
					{
						throw new UserException(225028);
					}
				}
				else if(selectType == 2)
				{
					bottomN = selectN;
					if(selectN == 0)
					{
						throw new UserException(225028);
					}
				}
				
	        // The parent model is reused, and its settings are replaced with the values worked out
	        // for this container.
	        model = prev;
	        model.setReprocess(reprocess);
	        model.setReOrder(srtOrder);
	        model.setTopN(topN);
	        model.setBottomN(bottomN);
	        model.setOtherName(strOther);           	
        	}
        }        
        else if((dataContainer instanceof JetRptSectionObject) ||(dataContainer instanceof JetRptNewTable) || (dataContainer instanceof JetRptGMap)) 
        {
        	JetRptBreakContainer nextBreak = null;        	
        	        	
        	// A section object starts from its page and walks to the first group panel after it. A
        	// parent's existing child switches to the next sibling, using the same count rule as
        	// the panel overload.
        	if(dataContainer instanceof JetRptSectionObject){
		        nextBreak = ((JetRptSectionObject)dataContainer).getPage();
		        do { 
		        	nextBreak = nextBreak.nextBreakContainer();
		        } while(nextBreak!=null && !(nextBreak instanceof JetRptGroupPanel));
				GroupModel prevChild = null;
				if ((prev != null) && ((prevChild = prev.nextGroupModel()) != null)) 
				{
					int iBrother;
					Vector siblings = null;
					if (prevChild instanceof ParaGroupModel) {
						siblings = ((ParaGroupModel) prevChild).getSiblings();
					}
					if (siblings == null) {
						iBrother = 1;
					} else {
						iBrother = 1 + siblings.size();
					}
					JetRptBreakContainer curBrother = (JetRptBreakContainer) prevChild.getModelCreater();
					Object nSibling = curBrother.getNSiblingContainer(iBrother + 1);
					if (nSibling instanceof JetRptBreakContainer) {
						nextBreak = (JetRptBreakContainer) nSibling;
					}
				} else if(nextRptBreak!=null) {
					// An explicit next break is used only when the parent has no child model yet.
					nextBreak = nextRptBreak;
				}
        	} else if(dataContainer instanceof JetRptNewTable || dataContainer instanceof JetRptGMap) {
        		Vector groups = null;
        		if(dataContainer instanceof JetRptNewTable) {
        			groups = ((JetRptNewTable)dataContainer).getGroups();
        		} else if(dataContainer instanceof JetRptGMap) {
        			groups = ((JetRptGMap)dataContainer).getGroupMarkers();
        		}
        		if(groups != null && !groups.isEmpty())
        			nextBreak = (JetRptBreakContainer)groups.firstElement();
        		if(nextBreak != null)
        			bLeaf = false;
        		else
        			bLeaf = true;
        	}
			JetRptGroupPanel nextGroup = (JetRptGroupPanel)nextBreak; 		
			if(nextGroup!=null) 
			{
	    	// The sort settings of the next group are read as in the panel overload. A valid sort
	    	// info for its instance name replaces them.
	    	SortInfo sortInfo = engine.getSortInfoByOther(nextGroup.getInstName());
	    	boolean doSortByOther_browser = false;
	    	if(sortInfo != null && sortInfo.isValid())
	    		doSortByOther_browser = true;   
	    		
				if( nextGroup.iNGroupType==1 || doSortByOther_browser)
				{	
					String sortFld=null;
					Vector sortFlds = new Vector();
					Vector sortOrders=new Vector();
					if(doSortByOther_browser) {
						sortFlds.addElement(sortInfo.getSortBy());
						if(sortInfo.isAsc())  {
							sortOrders.addElement("ASCENDING");
						}
						else {
							sortOrders.addElement("DESCENDING");
						}	
					} else 
					{
						JetProperty p = ReportTools.getBLPropertyUseColumnName(nextGroup,"SortBy");
						if(p!=null) 
						{
							Vector value = ((JetVector)p).get();
							for(int i=0;i<value.size();i++) 
							{
								String blSortFld = (String)value.elementAt(i);
								
								Object entity = engine.getResourceEntity(containerInfo, blSortFld,true);
								if(entity instanceof BLNode){
									int blType = ((BLNode)entity).getElementType(); 
									if(blType == 7
										|| blType == 4)
									{
										String mappingName = null;
										if(entity instanceof JetRptFlyFormula){
											mappingName = ((JetRptFlyFormula)entity).getMappingName().toUpperCase();
										}
										else{
											mappingName = ((DataElementInfo)entity).getRefMappingName();
										}
										sortFlds.addElement(mappingName);
									} 
									
									else if(blType == 5) 
									{
										String runtimeColName = blSortFld+"@_@"+nextGroup.getInstName();
										sortFlds.addElement(runtimeColName.toUpperCase());
									} 
									
								} 
								
							}							
						} else {
							sortFlds = nextGroup.sortBy.get();	
						}
			  		sortOrders = nextGroup.sortOrder.get();				
					}

					
					int index =-1;
					// Only the first sort field decides reprocess and srtOrder. A parameter with
					// the field's name substitutes its value.
					for(int i=0;i<sortFlds.size();i++)
					{
						sortFld =((String)sortFlds.elementAt(i)).toUpperCase();
						
						ParamDesc param = engine.getParameter(sortFld);
						if(param!=null) {
							sortFld = param.getValue().toString().toUpperCase();
						}											
						if (i==0)
						{
								reprocess =  processDynamicSummary( sortFld, containerInfo, engine,nextGroup.getInstName());
								
								
								
								srtOrder = GroupModel.getOrderForString((String)sortOrders.elementAt(0));
						}
					}
				}
			//specified N
			selectType = ((Integer)nextGroup.selectType.get()).intValue();
			// The next group's select type and N give the top or bottom limit and the others name.
			selectN = getSelectN(nextGroup,engine);
			if((selectType==1||selectType==2))
			{
		  	if(nextGroup.bNKeepOthers) 
		  	{
		  		strOther = nextGroup.sNOthersName;
		  	}
			}
		} 
			// A leaf takes its N from the container. A GMap matches neither type branch and gets N
			// -1, but a leaf GMap has no next group, so its select type is 0 and no limit is set.
			if(bLeaf) {			
				selectN = getSelectN(dataContainer,engine);
				
				if(dataContainer instanceof JetRptSectionObject){
					selectType = ((Integer)((JetRptSectionObject)dataContainer).selectType.get()).intValue();
				}else if(dataContainer instanceof JetRptNewTable){
					selectType = ((Integer)((JetRptNewTable)dataContainer).selectType.get()).intValue();
				}
			}
			if(selectType == 1)
			{
				topN = selectN;
				if(selectN == 0)
				{
					throw new UserException(225028);
				}
			}
			else if(selectType == 2)
			{
				bottomN = selectN;
				if(selectN == 0)
				{
					throw new UserException(225028);
				}
			}
			// Only when there is no parent is a new model created. It has a null group column and
			// a NormalGroupBreaker.
			if(prev!=null) {
	      model = prev;
	      model.setReprocess(reprocess);
	      model.setReOrder(srtOrder);
	      model.setTopN(topN);
	      model.setBottomN(bottomN);
	      model.setOtherName(strOther);
			} else {

				if(bLeaf) 
				{
					if(!bParallel) {
					  model = new LeafGroupModel(preprocess,reprocess,prev,groupIndex,topN,grpOrder,srtOrder,strOther,bottomN);
					} else {
					  model = new ParaLeafGroupModel(preprocess,reprocess,(ParaGroupModel)prev,groupIndex,topN,grpOrder,srtOrder,strOther,bottomN);
					}
				}
				else 
				{ 
					if(!bParallel) {
					  model = new GroupModel(preprocess,reprocess,prev,groupIndex,topN,grpOrder,srtOrder,strOther,bottomN);
					} else {
					  model = new ParaGroupModel(preprocess,reprocess,(ParaGroupModel)prev,groupIndex,topN,grpOrder,srtOrder,strOther,bottomN);
					}
				} 
				NormalGroupBreaker breaker = new NormalGroupBreaker(model);
				model.setBreaker(breaker);			
			}
        }
        else
        {
        	// Any other container reads no settings. It gets a new model with all defaults, or the
        	// reused parent reset to no re-sort column, order -1, N limits -1 and no others name.
        	if(prev==null) {
        	  if(bLeaf) {
        	    model = new LeafGroupModel(preprocess, reprocess, prev, groupIndex,topN,grpOrder,srtOrder,strOther);
        	  } else {
        	    model = new GroupModel(preprocess, reprocess, prev, groupIndex,topN,grpOrder,srtOrder,strOther);
        	  }
        	  NormalGroupBreaker breaker = new NormalGroupBreaker(model);
        	  model.setBreaker(breaker);
        	} else {
        		model = prev;
        		model.setReprocess(reprocess);
            model.setReOrder(srtOrder);
            model.setTopN(topN);
            model.setBottomN(bottomN);
            model.setOtherName(strOther);
        	}
        }
        return model;
    }
    
    
    /**
     * Builds the model for one level of a GroupStructionInfo tree. The group-by column and special
     * function come from groupSInfo, and the sorting, skip and N come from nextGroupSInfo. A leaf
     * takes its N and skip from the root of the tree instead. The filters are built from
     * groupSInfo's filter list.
     */
    public final static GroupModel createGroupModel(GroupStructionInfo groupSInfo,GroupStructionInfo nextGroupSInfo,JReportEngine engine,GroupModel prev,int groupIndex,boolean bLeaf, ContainerInfo containerInfo) 
	throws UserException 
	{
		Hashtable usedColDescs = containerInfo.getUsedColDescs();
		Vector specFormulaVec = containerInfo.getSpecFormulas();
		Vector specFormulaGNameVec = containerInfo.getSpecFormulasGName();
		String dataSourceName = containerInfo.dataSourceName;
		
		DbColDesc preprocess = null,reprocess=null,specdesc=null,specdescGName=null;
		String grpFld=null,strSpecfuncName=null;		
		
		boolean bParallel = containerInfo.bParallel;
		
		// The field is uppercased before the parameter lookup. A parameter's value is itself
		// uppercased and trimmed.
		grpFld = groupSInfo.getGroupFld();
		if (grpFld != null && grpFld.trim().length() > 0) {
		  grpFld = grpFld.toUpperCase();
		  ParamDesc param = engine.getParameter(grpFld);
		  if(param != null) {
			  grpFld = getParamValueStringWithUserFormat(param);
		  }		
		}
		if(grpFld != null && grpFld.trim().length() > 0)
		{		
			preprocess = (DbColDesc)usedColDescs.get(grpFld);
			if(preprocess ==null){
				preprocess = engine.getSQLType(containerInfo,grpFld);
				usedColDescs.put(grpFld, preprocess);
			}					
			
		    SpecialFunction spFun = groupSInfo.getSpecialFunction();
			if(spFun!=null)
			{
				SpecFormulaInfo formulaInfo = buildSpecFormulaInfo(spFun);
				if(formulaInfo!=null) {
					Object[] specialFormulaArray = buildSpecialFuncFormula(preprocess, formulaInfo);
					SpecFormula groupKey  = (SpecFormula)specialFormulaArray[0];
					specdesc = groupKey.getColDesc();
					specFormulaVec.addElement(groupKey);
					SpecFormulaGroupName groupName  = (SpecFormulaGroupName)specialFormulaArray[1];
					specdescGName = groupName.getColDesc();
					specFormulaGNameVec.addElement(groupName);
					strSpecfuncName = SumrySpecKeyTool.getSpecKey(formulaInfo);	
					
				}
			}
		}


		int grpOrder =0;
		// A level without group info gets order 0, as does group type 2. Any other level parses
		// its order string.
		if(!groupSInfo.hasGroupInfo()) 
		{ 
			grpOrder =0;//none 
		} else 
		{
			grpOrder = groupSInfo.groupType.get()==2?0:GroupModel.getOrderForString(groupSInfo.groupOrder.get());
		}
		// skipSelect stays 0 when there is no next level. Every model built here receives it
		// through setSkip.
		int srtOrder=-1,selectType=0,selectN =-1,topN =-1,bottomN=-1,skipSelect=0;
		String strOther=null;
		// The next level's first sort field may be a parameter name. It becomes the re-sort column
		// only when non-blank, and the first entry in sortOrders gives its order.
		if(nextGroupSInfo != null) 
		{
			// the sort field may be given by a parameter
			Vector sortOrders = nextGroupSInfo.sortOrder.get();
          String sortFld = nextGroupSInfo.getSortFld();
          if(sortFld != null && sortFld.trim().length() > 0)
          {
          	sortFld = sortFld.toUpperCase();
        
      			ParamDesc param = engine.getParameter(sortFld);
      			if(param!=null) {
      				sortFld = getParamValueStringWithUserFormat(param);
      			}
          }      				
			if(sortFld != null && sortFld.trim().length() > 0)
			{

				reprocess = processDynamicSummary(sortFld, containerInfo, engine, nextGroupSInfo.getKeyName());
		
				srtOrder = GroupModel.getOrderForString((String)sortOrders.elementAt(0));
			}
			//specified N
			selectType = ((Integer)nextGroupSInfo.selectType.get()).intValue();
			selectN = getSelectN(nextGroupSInfo,engine);
			// The skip count comes from the same level as the N limit.
			skipSelect = getSelectSkip(nextGroupSInfo);
			if((selectType==1||selectType==2))
			{
				if(nextGroupSInfo.keepOthers.get()) 
				{
					strOther = nextGroupSInfo.othersName.get();
				}
			}
		}
		
		// The same zero check as in the other builders: type 1 or 2 with N 0 throws UserException.
		if(selectType == 1)
		{
			topN = selectN;
			if(selectN == 0)
			{
				throw new UserException(225028);
			}
		}
		else if(selectType == 2)
		{
			bottomN = selectN;
			if(selectN == 0)
			{
				throw new UserException(225028);
			}
		}		
		
		GroupModel model;
		if(bLeaf) 
		{
			// Walks up getParent to the root of the tree. A leaf's limits always come from the
			// root, not from its immediate parent.
			GroupStructionInfo parent = groupSInfo;
			while(parent.getParent() != null) {
					parent =parent.getParent();
			} 
			
		 // A root without group info keeps the type, N and skip taken from the next level. The
		 // zero check below runs again either way.
		 if(parent.hasGroupInfo()) 
		 {
			selectType = ((Integer)parent.selectType.get()).intValue();
			selectN = getSelectN(parent,engine); 		
			skipSelect = getSelectSkip(parent);
			
		 }
		 if(selectType == 1)
		 {
		   topN = selectN;
		   if(selectN == 0)
		   { 
		  	 throw new UserException(225028);
		   }
		 }	 
		 else if(selectType == 2)
		 {
		   bottomN = selectN;
		   if(selectN == 0)
		   {
		  	 throw new UserException(225028);
		   }
		 } 		 
		 
			// Each of the four classes gets the same skip count. In parallel mode prev must be a
			// ParaGroupModel or null.
			if(!bParallel) {
				model = new LeafGroupModel(preprocess,reprocess,prev,groupIndex,topN,grpOrder,srtOrder,strOther,bottomN);
				model.setSkip(skipSelect);
			} else {
				model = new ParaLeafGroupModel(preprocess,reprocess,(ParaGroupModel)prev,groupIndex,topN,grpOrder,srtOrder,strOther,bottomN);
				model.setSkip(skipSelect);
			}
		} else 
		{ 
			if(!bParallel) {
				model = new GroupModel(preprocess,reprocess,prev,groupIndex,topN,grpOrder,srtOrder,strOther,bottomN);
				model.setSkip(skipSelect);
			} else {
				model = new ParaGroupModel(preprocess,reprocess,(ParaGroupModel)prev,groupIndex,topN,grpOrder,srtOrder,strOther,bottomN);
				model.setSkip(skipSelect);
			}
		}
    // The level info decides between the range breaker with specified order and the normal
    // breaker, as for panels.
    GroupLevelInfo gLevelInfo = new GroupLevelInfo(groupSInfo);
		DealGroupOtherInfo(gLevelInfo,model);
		model.setSpecFunc(specdesc);
		model.setSpecGroupName(specdescGName);
		if(strSpecfuncName!=null ) {
			model.specFuncName = strSpecfuncName;
		}
		//deal GroupFilter 
	    Vector jetgroupfilters = groupSInfo.getGroupFilters();
	    // Only a non-empty filter list is handed to DealGroupFilter.
	    if(jetgroupfilters!=null&&jetgroupfilters.size()>0){
	    	DealGroupFilter(jetgroupfilters,grpFld,model,containerInfo,engine);
	    }
		
		return model;
	}    
    
		/**
		 * Collects the container's sort fields and orders and builds a sort-only chain from them.
		 * Section objects and tables use their own sort properties. Charts and maps use the root
		 * level's sort properties when it has group info. Any other container leaves both arrays
		 * null, so the result is null.
		 */
		public static GroupModel createSortGroup(JetRptDataContainer rptDataContainer,JReportEngine engine,
			JetUUniverse curUniverse, ContainerInfo containerInfo) 
	{
		String[] stBy=null,stOrder=null;
		
		if(rptDataContainer instanceof JetRptSectionObject) 
		{
			JetRptSectionObject secObj = (JetRptSectionObject)rptDataContainer;
			stBy = secObj.sortBy.toStringArray();
			stOrder = secObj.sortOrder.toStringArray();
		} else if(rptDataContainer instanceof JetRptNewTable)
		{
			JetRptNewTable tabObj = (JetRptNewTable)rptDataContainer;
			stBy = tabObj.sortBy.toStringArray();
			stOrder = tabObj.sortOrder.toStringArray();
		} else if((rptDataContainer instanceof JetRptChartPlatform) || (rptDataContainer instanceof JetRptMap))
		{
			// A chart or map whose root has no group info leaves the arrays null, unless a browse
			// sort fills them.
			GroupStructionInfo groupInfo = containerInfo.getGroupInfo();
			if(groupInfo.hasGroupInfo()) 
			{
				stBy = groupInfo.sortBy.toStringArray();
				stOrder = groupInfo.sortOrder.toStringArray();
			} 
		} 					
		// a sort the browser asked for the container takes the place of its own
		jet.report.JetRptSortContainer browse = engine.getReportViewCenter() == null ? null
				: engine.getReportViewCenter().getBrowseSortContainer(rptDataContainer.getInstName());
		// The browse sort's children become one field and one order each. isAsc() gives ASCENDING,
		// otherwise DESCENDING.
		if (browse != null) {
			Vector sorts = browse.getChildren();
			stBy = new String[sorts.size()];
			stOrder = new String[sorts.size()];
			for (int i = 0; i < stBy.length; i++) {
				stBy[i] = ((jet.report.JetRptSort) sorts.elementAt(i)).getColumn();
				stOrder[i] = ((jet.report.JetRptSort) sorts.elementAt(i)).isAsc() ? "ASCENDING" : "DESCENDING";
			}
		}
		return createSortGroup(stBy,stOrder,engine,curUniverse,containerInfo);				
	}
	
	/**
	 * Splits a section object's sort fields by their branch names and builds one sort chain per
	 * branch, returned keyed by branch. For example, sortBy [A,B,C] with branches [x,y,x] yields a
	 * chain A-C for x and a chain B for y. The branch and order arrays are indexed by sortBy's
	 * length, so they must be at least as long.
	 */
	public static Hashtable createSortGroups(JetRptSectionObject secObj,JReportEngine engine,
			JetUUniverse curUniverse, ContainerInfo containerInfo) 
	{
		String[] stBy=null,stOrder=null;
		
		stBy = secObj.sortBy.toStringArray();
		stOrder = secObj.sortOrder.toStringArray();
		String[] stBranch = secObj.branch.toStringArray();
		
		Hashtable hBy = new Hashtable();
		Hashtable hOrder = new Hashtable();
		// The first field of a branch creates that branch's two vectors. Later fields append to
		// them, which keeps fields and orders paired by position.
		for(int i=0;i<stBy.length;i++) 
		{
			Vector tempBy = (Vector)hBy.get(stBranch[i]);
			if(tempBy == null) 
			{
				tempBy = new Vector();
				tempBy.addElement(stBy[i]);
				Vector tempOrder = new Vector();
				tempOrder.addElement(stOrder[i]);
				hBy.put(stBranch[i],tempBy);
				hOrder.put(stBranch[i],tempOrder);
			} else 
			{
				tempBy.addElement(stBy[i]);
				Vector tempOrder = (Vector)hOrder.get(stBranch[i]);
				tempOrder.addElement(stOrder[i]);
			}			
		}		
		// Hashtable enumeration has no fixed order. Callers must look chains up by branch name
		// rather than rely on order.
		Hashtable ret = new Hashtable();
		Enumeration e = hBy.keys();
		while(e.hasMoreElements()) 
		{
			String name = (String)e.nextElement();
			stBy = vectorToArray((Vector)hBy.get(name));
			stOrder = vectorToArray((Vector)hOrder.get(name));
			ret.put(name,createSortGroup(stBy, stOrder, engine, curUniverse, containerInfo));
		}
		return ret;
	}	
	/**
	 * Each element is cast to String, so a non-String element throws ClassCastException.
	 */
	private static String[] vectorToArray(Vector source) {
		int iSize = source.size();
		String[] ret = new String[iSize];
		for(int i=0;i<iSize;i++) {
			ret[i] = (String)source.elementAt(i);
		}
		return ret;
	}
	
	private static DbColDesc processDynamicSummary(String sortFld, ContainerInfo containerInfo, JReportEngine engine,String postfix) {
		
		DbColDesc reprocess;
		
		boolean bMeasure = false;
  	// A name without the marker uses itself as the base and is never treated as a measure.
  	int index = sortFld.indexOf("@_@");
  	String name = sortFld;
  	if(index != -1){
  		name = sortFld.substring(0,index);		
    	if(containerInfo.htDynamicSummary!=null)
    	{
    		Object o = containerInfo.htDynamicSummary.get(sortFld);
    		if(o instanceof BLNode ) 
    		{
    			bMeasure = true;
    		}
    	}						
  	}	

		// The cache is checked under the full name. A hit skips both type lookups but still passes
		// through the dynamic-summary step below.
		Hashtable usedColDescs = containerInfo.getUsedColDescs();
	  reprocess = (DbColDesc)usedColDescs.get(sortFld);
		if (reprocess==null)
		{
			
			// setColName is applied only to the newly fetched measure descriptor, which is then
			// cached.
			if(bMeasure) {
				reprocess = engine.getMeasureSQLType(containerInfo,name );
				reprocess.setColName(sortFld);
			} else {
				
			  reprocess = engine.getSQLType(containerInfo,name);
			}
			usedColDescs.put(sortFld, reprocess);
		}		
		
		
		// For non-measures, the base name's resource entity is checked for a formula that uses
		// dynamic summary.
		if(!bMeasure){

			JetUResourceEntity urs = null;
			
			String runtimeColName = sortFld;
			Object entity = engine.getResourceEntity(containerInfo, name);
			if (entity instanceof JetUResourceEntity){
					urs = (JetUResourceEntity)entity;
			}
			// Such formulas get a cloned descriptor carrying the runtime column name. The clone is
			// cached under that name and returned, while the cache entry for the plain name keeps
			// the original.
			if(urs != null && urs instanceof JetUFormulaInterface) 
			{
					if(ReportTools.isUseDynamicSummary((JetUFormulaInterface)urs)) {
						runtimeColName = engine.getRuntimeColumnName(name, (JetUFormulaInterface)urs,postfix);
						reprocess = (DbColDesc)reprocess.clone();
						reprocess.setColName(runtimeColName);
						usedColDescs.put(runtimeColName, reprocess);
					} 
					
			}							
		}
		return reprocess;
	
	}		

	/**
	 * Builds one model per sort field, each with the previous one as its parent, and returns the
	 * first. For example, [A,B] gives a GroupModel on A whose child is a LeafGroupModel on B.
	 * Every model gets group index 0, top N -1, re-order 3 and no re-sort column, plus its own
	 * NormalGroupBreaker. Null arrays return null, and empty arrays also give null.
	 */
	private static GroupModel createSortGroup(String[] stBy,String[] stOrder,JReportEngine engine,
			JetUUniverse curUniverse, ContainerInfo containerInfo) 
  {
  	
		if(stBy==null||stOrder==null) {
			return null;
		}
		DbColDesc preprocess = null;
  	GroupModel model = null,curModel=null,prevModel=null;
  	int iOrder;
    boolean bParallel = containerInfo.bParallel;
   
		Hashtable usedColDescs = containerInfo.getUsedColDescs();
  	for(int i=0;i<stBy.length;i++) 
  	{
  		// stOrder must have at least as many entries as stBy.
  		iOrder = GroupModel.getOrderForString(stOrder[i]);
  		String srtBy = stBy[i].toUpperCase();
		// A parameter named like the field supplies the field. If that parameter has a binding,
		// the bound parameter's value sets the order: ASCENDING gives 0 and any other value gives
		// 1.
		ParamDesc param = engine.getParameter(srtBy);
		if(param!=null) {
			srtBy = param.getValue().toString().toUpperCase();
			String binding = param.getBinding();
			if(binding!=null) {
				param = engine.getParameter(binding);
				if(param!=null) {
					iOrder = param.getValue().toString().toUpperCase().equals("ASCENDING")?0:1;
				}
			}
		}
  	   // The cache is keyed by the resolved, uppercased field, so repeated fields across chains
  	   // share one descriptor.
  	   preprocess = (DbColDesc)usedColDescs.get(srtBy);
  	   if(preprocess == null) 
  	   {  
		   boolean isBL = false;
		  // Data resource types 1 and 2 set isBL, which makes ReportTools resolve the name through
		  // the business view first.
		  if(containerInfo.getDataResourceType() == 1 ||
		  	containerInfo.getDataResourceType() == 2){
		  	isBL = true;
		  }
		   preprocess = ReportTools.getSQLType(engine.getUniverse(),
						containerInfo.getDataSourceName(),
						containerInfo.getQueryName(),
						containerInfo.getBLName(),
						containerInfo.getDataResourceType(),
						engine.getReport(),
						srtBy,
						isBL,null
				);
		   // a name the view does not hold is the query's own or the mapping name of a formula on the fly (the browser's sort of a field of the view gives it)
		   if (preprocess == null && isBL)
			   preprocess = engine.getSQLType(containerInfo, srtBy);
			usedColDescs.put(srtBy, preprocess);
		}
  	 
		// Only the last field gets the leaf class, so the chain always ends in a leaf model.
		if( i==stBy.length-1) 
		{
			if(!bParallel) {
				curModel = new LeafGroupModel(preprocess,null,prevModel,0,-1,iOrder,3,null);
			} else {
				curModel = new ParaLeafGroupModel(preprocess,null,(ParaGroupModel)prevModel,0,-1,iOrder,3,null);
			}
		} else 
		{
			if(!bParallel) {
				curModel = new GroupModel(preprocess,null,prevModel,0,-1,iOrder,3,null);
			} else {
				curModel = new ParaGroupModel(preprocess,null,(ParaGroupModel)prevModel,0,-1,iOrder,3,null);
			}
		}
		NormalGroupBreaker breaker = new NormalGroupBreaker(curModel);
		curModel.setBreaker(breaker);
		
  	   // The first model built is the root that is returned. Each later one is linked under the
  	   // previous model by its constructor.
  	   if(i==0) 
  	   {
  	   	model = curModel;  
  	   }
  	   prevModel = curModel;
  	}		  
  	return model;
}
    /**
     * Returns the panel's group-by field name, uppercased. When the panel's GroupBy property is a
     * business-logic property in use, its qualified name is looked up in the scope of the report
     * and of the dataset of the container bound to the panel. A data element found there supplies
     * its mapping name instead.
     */
    public static String getBasedGroupByInfofromGroupPanel(JetRptGroupPanel gp,JetUUniverse universe,String dataSourceName,String uQueryName,String blName){
    	String groupName = null;
		groupName = gp.sNGroupBy;  
		// If no property is present or it is not in use, the plain sNGroupBy value stands.
		JetProperty ps = ReportTools.getBLPropertyUseColumnName(gp,"GroupBy");
		if(ps != null ){
			if(ReportTools.useProperty(ps)){
				String value = ps.toString();
				DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
				JetRptDataContainer container = dcLogic.getBindDataContainer(gp);	
				DataSet dst = dcLogic.getUsedDataSet(container);				
				Scope scope = new Scope(JetRptReport.getReport(gp),dst);
				BLNode blGroupFld = scope.getBLNodeByBLQualifyName(value);
				if(blGroupFld!= null && blGroupFld instanceof DataElementInfo){
					groupName = ((DataElementInfo)blGroupFld).getRefMappingName();
				}
			}
		}
		// The name is uppercased so it matches the uppercased keys used in the column cache and
		// the parameter lookups.
		return groupName.toUpperCase();
	}  
    /**
     * Same resolution as for group panels, except that the scope uses the dataset of the map
     * itself.
     */
    public static String getBasedGroupByInfofromMap(JetRptMap map,JetUUniverse universe,String dataSourceName,String uQueryName,String blName){
		String groupName = null;
		groupName = map.groupBy.get();  
		JetProperty ps = ReportTools.getBLPropertyUseColumnName(map,"GroupBy");
		if(ps != null ){
			if(ReportTools.useProperty(ps)){
				String value = ps.toString();
				DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
				DataSet dst = dcLogic.getUsedDataSet(map);				
				Scope scope = new Scope(JetRptReport.getReport(map),dst);
				BLNode blGroupFld = scope.getBLNodeByBLQualifyName(value);
				if(blGroupFld!= null && blGroupFld instanceof DataElementInfo){
					groupName = ((DataElementInfo)blGroupFld).getRefMappingName();
				}
			}
		}
		return groupName.toUpperCase();
    }    
    /**
     * Turns a parameter's value into a field name: its string form, uppercased and trimmed.
     */
    private static String getParamValueStringWithUserFormat(ParamDesc param)
	{
		String fldName =  param.getValue().toString().toUpperCase().trim();			
		return fldName;
	}	

	/**
	 * Maps a special function to formula info. Only function type 1, a group-by range, is handled;
	 * any other type returns null. Range type 1 gives string info, type 2 gives value-change or
	 * numeric-interval info, and type 3 gives date-time info. The range's others settings are
	 * copied onto any info built.
	 */
	public static SpecFormulaInfo buildSpecFormulaInfo(SpecialFunction spFun){
		SpecFormulaInfo formulaInfo = null;
		int spType = spFun.getFunctionType();
		// The cast to GroupByRange relies on type 1 always being a GroupByRange.
		if(spType == 1){
			GroupByRange groupByRange = (GroupByRange) spFun;
			Number inteval = groupByRange.getInterval();
			int type = groupByRange.getGroupByRangeType();
			// String ranges take the interval as a length, truncated to int, along with the
			// start-line type, the name format and the case sensitivity.
			if(type == 1){
				StringIntervalGrpBy strGrpBy = (StringIntervalGrpBy) groupByRange;
				SpecFormulaString specF = new SpecFormulaString();
				specF.setIntervalType(strGrpBy.getStartLineType());
				specF.setLength(inteval.intValue());
				specF.setConvertGroupName(strGrpBy.getFormatOfGrpName());
				specF.setCaseSensitive(strGrpBy.getCaseSensitive());
				formulaInfo = specF;
			}else if(type == 2){
				NumbericIntervalGrpBy numGrpBy = (NumbericIntervalGrpBy) groupByRange;
				// Value-change grouping reuses the interval as its tolerance, truncated to int; an
				// interval of 2.5 gives a tolerance of 2. Otherwise the interval and start line
				// are kept as given.
				if(numGrpBy.isValueChangedInterval()){
					SpecFormulaValueChange specF = new SpecFormulaValueChange();
					specF.setIncrease(numGrpBy.isIncreasedInterval());
					specF.setTolerance(numGrpBy.getInterval().intValue());
					formulaInfo = specF;
				}else{
					SpecFormulaNum specF = new SpecFormulaNum();
					specF.setInterval(inteval);
					specF.setStartPoint(numGrpBy.getStartLine());
					formulaInfo = specF;
				}
			}else if(type == 3){
				// Date-time ranges take the start line as a long benchmark, the interval truncated
				// to int, the time zone offset, the unit and the first day of the week.
				DateTimeIntervalGrpBy dTimeGrpBy = (DateTimeIntervalGrpBy) groupByRange;
				SpecFormulaDateTime specF = new SpecFormulaDateTime();
				specF.setBenchmarkPoint(dTimeGrpBy.getStartLine().longValue());
				specF.setInterval(dTimeGrpBy.getInterval().intValue());
				specF.setZoneOffset(dTimeGrpBy.getTimeZoneOffset());
				specF.setUnit(dTimeGrpBy.getIntervalUnit());
				specF.setFirstDayOfWeek(dTimeGrpBy.getFirstDayOfWeek());
				formulaInfo = specF;
			}else if(JRLog.isError(2)){
				JRLog.error(2, "Invalidate special function! ", null);
			}
			// The keep-null-group flag is set from isGroupingToOthers, and the others group gets
			// the range's others name.
			if(formulaInfo != null){
				formulaInfo.setKeepNullGroup(groupByRange.isGroupingToOthers());
				formulaInfo.setOtherGroupName(groupByRange.getOthersGroupingName());
			}
		}
		return formulaInfo;
	}
	
	/**
	 * Returns a two-element array: index 0 holds the group-key formula on the original column, and
	 * index 1 holds the group-name formula on the key's descriptor. Both descriptors have an empty
	 * column name.
	 */
	static Object[] buildSpecialFuncFormula(DbColDesc preprocess, SpecFormulaInfo formulaInfo){
		Object[] specFormulaArray = new Object[2];
		SpecFormula groupKey = new SpecFormula(formulaInfo);
		int type = preprocess.getSqlType();
		// For value-change grouping the key type is derived from the column's SQL type. Other
		// infos keep the column's own type.
		if(formulaInfo instanceof SpecFormulaValueChange)
			type = SpecFormula.getKeyTypeValChan(type);
		groupKey.setTarget(preprocess);
		
		// The key descriptor copies the column's precision, scale and nullability.
		DbColDesc specdesc = new DbColDesc("", type,preprocess.getPrecision(),preprocess.getScale(), preprocess.getNullable());
		groupKey.setColDesc(specdesc);
		specFormulaArray[0] = groupKey;
		
		
		// The name formula reads the key's descriptor rather than the original column.
		SpecFormulaGroupName groupName = new SpecFormulaGroupName(formulaInfo);
		groupName.setTarget(specdesc);
		type = specdesc.getSqlType();
		int preci = specdesc.getPrecision();
		int scale = specdesc.getScale();
		// String grouping keeps the key type and scale, with precision set to the configured
		// length. For example, a length of 3 gives precision 3.
		if(formulaInfo instanceof SpecFormulaString ){
			preci = ((SpecFormulaString)formulaInfo).getLength();
		}else{
			// Every non-string grouping gets a name column of type 12 with precision 254 and scale
			// 0.
			type = 12;
			preci = 254;
			scale = 0;
		}	
		
		DbColDesc specdescGName = new DbColDesc("", type,preci,scale, specdesc.getNullable());
		groupName.setColDesc(specdescGName);
		specFormulaArray[1] = groupName;
		return specFormulaArray;
	}	
	
 
}
