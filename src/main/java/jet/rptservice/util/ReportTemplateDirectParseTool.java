/*
 * Walks one report's template and records, for each data container, the mapping names that its
 * components, links, charts and filters refer to, storing them in a ReportDirectInfo. directParse
 * creates that ReportDirectInfo and parses the report body first, then the configuration container
 * as a child of the body. For each container, parseContainer registers a node and its
 * DataContainerDirectInfo, then parseComponent walks the component tree. The walk sets nested
 * bound containers aside on a stack and parses them only after the current container's filter
 * names are collected, because a child inherits filter names from its parent's
 * DataContainerDirectInfo. addMappingFld builds each MappingNamesourceDesc and files it in a
 * Hashtable keyed by the upper-cased name.
 */
package jet.rptservice.util;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import jet.controls.ColumnableMapping;
import jet.controls.JetBLColumnName;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnName;
import jet.controls.JetColumnable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetQualifyReference;
import jet.controls.JetVector;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.exception.UserException;
import jet.report.JetLink;
import jet.report.JetRptArea;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptPageStart;
import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptParallelGroupPanel;
import jet.report.JetRptParamForm;
import jet.report.JetRptParamLink;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptQueryComponent;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.report.JetRptSubReturnValue;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.SubReportLinks;
import jet.report.chart.JetRptChartPlatform;
import jet.report.chart.JetRptChartShValExpCtrlItem;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.variable.JetFilterQueryInfoProperty;
import jet.report.filter.variable.JetFormulaExpression;
import jet.report.filter.variable.JetReferenceExpression;
import jet.report.filter.variable.JetVariableExpression;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.JetFilterExpressionToolKit;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.SubReportLogic;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.ContainerInfo;
import jet.rptengine.RptFilterInfoContainer;
import jet.rptengine.util.EngineTools;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.ColumnNameDataResourceTypeInfo;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.MappingNamesourceDesc;
import jet.rptservice.pub.ReportDirectInfo;
import jet.universe.tools.QueryInfo;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.TreeIterater;

/**
 * Each directParse call replaces the collected result with a fresh ReportDirectInfo, so the tool
 * can be run again for the same report.
 */
public class ReportTemplateDirectParseTool {
	
	
	
	/**
	 * Stays null until directParse runs; the parse methods and getReportDirectInfo rely on
	 * directParse having set it first.
	 */
	private ReportDirectInfo reportDirectInfo ;

	
	/**
	 * The report is looked up again by rptReportName in directParse, isEditable and getRptInfo
	 * rather than being cached.
	 */
	private RptSetDirectInfo rptSetDirectInfo;
	private String rptReportName;
	
	
	
	
	/**
	 * Only stores its arguments; no parsing happens until directParse is called.
	 */
	public ReportTemplateDirectParseTool(RptSetDirectInfo rptSetDirectInfo,String rptReportName){
		this.rptSetDirectInfo= rptSetDirectInfo ;
		this.rptReportName = rptReportName ;
		
	}
	
	
	
	
	public void directParse() throws JRTemplateParseException{
		// A new result object is created on every call, so names gathered by an earlier call are
		// not carried over.
		reportDirectInfo = new ReportDirectInfo(this.rptSetDirectInfo,this.rptReportName);
		
		JetRptReport rptReport = rptSetDirectInfo.getReportSet().getReport(rptReportName) ;
		
		long start = 0;
		// Timing is measured only when trace level 5 is on, so a normal run pays no clock calls.
		if (JRLog.isTrace(5)) start = System.currentTimeMillis() ;
		
		// The body is parsed first as the root, with no parent, so that its
		// DataContainerDirectInfo is registered before the configuration pass below looks it up by
		// instance name.
		parseContainer(null,rptReport.getRptBody());
		
		JetRptDataContainer configuration = rptReport.getConfiguration();
		if (configuration!=null) {//configuration 是拥有Mappingname的
			// Passing the body's direct info as the parent lets the configuration container
			// inherit the body's filter mapping names. It also lets its root-level properties
			// whose data control type is 0 be filed in the body's map instead of its own.
			parseContainer(rptReport.getRptBody(),reportDirectInfo.getContainerDirectInfo(rptReport.getRptBody().getInstName()),configuration);
		}
			
		
		if (JRLog.isTrace(5)){
			long curTime = System.currentTimeMillis() ;
			
			String name = name() ;
			JRLog.trace(5, name +" directParse [ELAPSED]: " + new Long(curTime - start).toString() + " ms.") ;
		}

	}
	
	
	/**
	 * Package-level entry point with no parent direct info; with no parent info,
	 * getAllMappNamesInFilter adds no inherited filter names for this container.
	 */
	void parseContainer(JetRptDataContainer parentContainer,JetRptDataContainer container) throws JRTemplateParseException{
		parseContainer(parentContainer,null,container);
	
	}
	
	
	/**
	 * Sets up one container: it records the parent-to-child link, creates and registers the
	 * container's DataContainerDirectInfo, copies dataset details into it, then walks the
	 * container with itself as the root component.
	 */
	private void parseContainer(JetRptDataContainer parentContainer, DataContainerDirectInfo parentDirectInfo,
			JetRptDataContainer container)  throws JRTemplateParseException {
		long start = 0;
		if (JRLog.isTrace(5)){
			start = System.currentTimeMillis() ;
			
			String name = name() ;
			JRLog.trace(5, name + " parse container: [" +  EngineTools.printContainerInfor(container) + "]"  + ", under parent container: [" + EngineTools.printContainerInfor(parentContainer) + "].") ;
		}		
		
		// Null when the container has no dataset; that case is handled where the data set type is
		// set below.
		JetRptDataSet dataSet = (JetRptDataSet)ReportTools.getDataSet(container);
		
		String dcInstName = container.getInstName();
		
		// The hierarchy is keyed by instance name, and a root container is recorded under a null
		// parent.
		reportDirectInfo.addDataContainerStruNode(parentContainer==null?null:parentContainer.getInstName(),
				dcInstName);//构建层次结构
		
		DataContainerDirectInfo containerDirectInfo = new DataContainerDirectInfo(dcInstName);
		
		if (JRLog.isTrace(5)){
			String name = name() ;
			JRLog.trace(5, name + " parseContainer: setContainerInfo into reportDirectInfo... for container = " +  EngineTools.printContainerInfor(container)) ;
		}
		
		// Registered before the component walk, so the object can be found by instance name while
		// parseComponent is still filling it.
		reportDirectInfo.setContainerDirectInfo(dcInstName, containerDirectInfo);
		
		if (dataSet!=null){
			containerDirectInfo.setDataSetName(dataSet.getName());
			containerDirectInfo.setDataSourceName(dataSet.getDataSourceName());
			containerDirectInfo.setQueryName(dataSet.getQueryName());
			containerDirectInfo.setBLName(dataSet.getBlName());
			containerDirectInfo.setScopeType(dataSet.getDataResourceType());
			
			// With a dataset, the data set type comes from its mapping list source; without one it
			// is marked DATASET_UNKNOWN.
			containerDirectInfo.setDataSetType(dataSet.getMappingListSrc());
		} else{
			containerDirectInfo.setDataSetType(ContainerInfo.DATASET_UNKNOWN);
		}

		// The container is passed both as the owning container and as the root of the walk;
		// parseComponent collects filter names only in this case.
		parseComponent(parentContainer, parentDirectInfo, container, containerDirectInfo, container) ;
		
		
		
	}
	
	/**
	 * @param component : 当前容器代表的组件对象。可以是container本身。
	 */
	private void parseComponent(JetRptDataContainer parentContainer, DataContainerDirectInfo parentDirectInfo,
			JetRptDataContainer container, DataContainerDirectInfo containerDirectInfo,JetObject component) throws JRTemplateParseException {
		
		if (JRLog.isTrace(5)){
			
			

			JRLog.trace(5, name() + " parseComponent...begin*************." +
					" (For component = " + EngineTools.printObject(component) + ", container = " + EngineTools.printContainerInfor(container) +
							", parentContainer = " + EngineTools.printContainerInfor(parentContainer) + ")") ;
		}
		
		// Used only to decide whether names added by filter controls are collected for nested
		// containers met during the walk.
		JetRptDataSet dataSet = (JetRptDataSet)ReportTools.getDataSet(container);
		
		/**
		 * 要单独进入处理的容器结构
		 */
		Stack containerStack = new Stack();
		
		// The iterator visits the subtree of component; skipBranch prunes the children of the node
		// just returned, while continue alone still descends into them.
		TreeIterater iterater = new TreeIterater(component,false);
		
		// Read once per walk; only non-editable reports also record the names from each object's
		// getChangByF table.
		boolean bEditable = isEditable() ;
		
		try {
			JetObject o;
			
			long bT = 0 ;
			long cT = 0 ;
			if (JRLog.isTrace(5)) bT = System.currentTimeMillis() ;
			
			if (JRLog.isTrace(5)){
				String name = name() ;
				JRLog.trace(5, name + " parseComponent when do iterater begin...  root = " + EngineTools.printObject(component)) ;
			}
			

			
			// The walk ends when next returns null, once every node not pruned has been visited.
			while ((o = (JetObject) iterater.next()) != null) 
			{
				
				// Filter controls and parameter forms are dropped together with their whole
				// subtrees.
				if (o instanceof JetRptFilterControl) {//过滤器控件老界面不处理
					iterater.skipBranch();
					continue;
				}
				if (o instanceof JetRptParamForm) {
					iterater.skipBranch();
					continue;
				}
				
				
				// continue without skipBranch skips only this node's own properties; the
				// parameters below it are still visited.
				if (o instanceof JetRptRefParameterField){//JetRptRefParameterField，其参数也要显示出来，所以不跳过
					continue ;
				}
				
				boolean bDC = false;
				
				boolean bRootDC = false ;
				if (o instanceof JetRptDataContainer){
					bDC = true ;
					// A nested container accepted by checkDataContainerNode is pushed for its own
					// parseContainer call and its subtree pruned, so its fields go into its own
					// map; any other nested container is walked as part of the current one.
					if (o!=container ){//如果不是根node并且是DataContainerNode就跳过
						
						if (checkDataContainerNode((JetRptDataContainer)o)){
							
							containerStack.push(o);
							
							iterater.skipBranch();
							continue ;
						}
					}
					else{
						// Marks the walk's own container, whose type-0 data-control properties are
						// redirected to the parent's map below.
						bRootDC = true ;
					}
				
				}
				
				
								
				if (!bEditable) {
					// Maps property ids to mapping names; each entry becomes a desc that is
					// checked at run time.
					IntKeyHashtable htP = o.getChangByF();
					if (htP != null) {
						IntVector ee = htP.keys();
						if (ee != null) {
							int isize = ee.size();
							
							MappingNamesourceDesc sourceDesc = null;
							
							DataContainerDirectInfo data = containerDirectInfo;
							
							for (int i=0;i<isize;i++){
								// Reset for every key so that a redirect chosen for one property
								// does not carry over to the next.
								data = containerDirectInfo;
								int propID = ee.elementAt(i);
								String mappingName = (String) htP.get(propID);
								if (bDC){
									// Example: when the configuration container is the root under
									// the body, a property whose data control type is 0 is filed
									// in the body's map rather than the configuration's.
									int type = ReportTools.getDataContainerLogic((JetRptDataContainer)o).getDataControlType((JetRptDataContainer)o, propID);
									if(type == 0 && bRootDC){
										data = parentDirectInfo;
									}
								}
								
								// Names are upper-cased so they match the upper-case keys that
								// addMappingFld uses.
								sourceDesc = addMappingFld(o,mappingName.toUpperCase(),false,null,data.getMappingNameDescs());
								sourceDesc.setPropId(propID) ;
								if (sourceDesc!=null && o instanceof JetRptObject){
									sourceDesc.setCheckRuntimeColumnProp(true) ;
								}
									
							}
						}
					}
				}
				
				
				
				Hashtable props = o.getProperties() ;
				
					// Working on a clone lets a column property's paired BL counterpart be removed
					// below without touching the object's own property table.
					props = (Hashtable) props.clone() ;
					if (o instanceof JetRptSubReturnValue) {
						// Sub-report return values are gathered report-wide, upper-cased, in
						// encounter order.
						reportDirectInfo.getSubRptReturnValues().addElement(((JetRptSubReturnValue) o).sNMainColumn.toUpperCase());
					}
					

					Collection values = props.values() ;
					


					List subLinkContainers = null;
					// Only fields, areas and pictures carry sub-link containers; the main column
					// of every link in them is recorded for this container.
					if( o instanceof JetRptField){
						subLinkContainers = ((JetRptField)o).getSubLinkContainers();
					}
					else if( o instanceof JetRptArea){
						subLinkContainers = ((JetRptArea)o).getSubLinkContainers();
					}
					else if( o instanceof JetRptPicture){
						subLinkContainers = ((JetRptPicture)o).getSubLinkContainers();
					}
					if(subLinkContainers!=null) {
						
						for(int i=0;i<subLinkContainers.size();i++){
							JetRptSubLinkContainer lc = (JetRptSubLinkContainer)subLinkContainers.get(i);
							List subLinks = lc.getSubLinks();
							for(int j=0;j<subLinks.size();j++){
								JetRptSubLink sub = (JetRptSubLink) subLinks.get(j);
								String mainColumn = sub.sNMainColumn;
								// For crosstab aggregate and header fields, a main column such as
								// "[X][Y]" is skipped, while a plain name such as "TOTAL" is still
								// recorded.
								if(o instanceof JetRptCTAggField || o instanceof JetRptCTHdDBField){
									if(mainColumn.startsWith("[")&&mainColumn.endsWith("]")&&mainColumn.indexOf("][")>0){//非field参数。为[aa].[aa]形式
										JRLog.trace(6, "[CrosstableLink] skip addMappingFld mainColumn=" + mainColumn );
										continue; //非参数就跳过
									}else{
										JRLog.trace(6, "[CrosstableLink] addMappingFld mainColumn=" + mainColumn +" (should be parameter)");
									}
								}
								addMappingFld(o,mainColumn,false,null,containerDirectInfo.getMappingNameDescs());
							}
						}
					
						
					}	

					
					
					if (o instanceof JetRptDataContainer && dataSet!=null){//获取FilterControl设置额外添加的MappingName
						String dcInstName = o.getInstName() ;
						// Columns that filter controls add to this nested container are recorded;
						// a non-zero data resource type marks the name as BL.
						List<ColumnNameDataResourceTypeInfo> columnNameDataResourceTypes = reportDirectInfo.getAdditionalFieldIntrocudedByFilterControl((JetRptDataContainer)o) ;
						if (JRLog.isTrace(6)){
							JRLog.trace(6, "[OnScreenFilter][For FilterControl] collect mappingNames for dc:" + dcInstName + "******** " + columnNameDataResourceTypes);
						}
						
						for (ColumnNameDataResourceTypeInfo cInfos :columnNameDataResourceTypes){
							boolean isBl = cInfos.getDataResourceType()!=0 ;
							addMappingFld(o,cInfos.getColumnName(),isBl,null,containerDirectInfo.getMappingNameDescs());
						}
					}
					
					
					// Holds the desc created most recently, so the flag-setting steps below act on
					// the last name added for the current property.
					MappingNamesourceDesc sourceDesc = null ;
					Enumeration e1 = props.keys();
					while (e1.hasMoreElements()) {
						
						JetProperty prop = (JetProperty) props.get(e1.nextElement());
						
						// Query components contribute only properties that were changed by a
						// formula, a BL name or another object.
						if (o instanceof JetRptQueryComponent && !prop.isChangeByOther() && !prop.isChangeByBL() && !prop.isChagneByFmtt()) {
							continue;
						}
						
						String pName = prop.getName() ;
						
						// Precedence is formula, then BL, then other object, so each changed
						// property records exactly one name.
						if (prop.isChangeByOther() || prop.isChangeByBL() || prop.isChagneByFmtt()) { //如果属性变化，添加字段名列表
							
							
							
							DataContainerDirectInfo data = containerDirectInfo;
							
							if (bDC){
								// The same type-0 redirect as for the getChangByF entries, here
								// decided by property name.
								int type = ReportTools.getDataContainerLogic((JetRptDataContainer)o).getDataControlType((JetRptDataContainer)o, pName);
								if(type == 0 && bRootDC){
									data = parentDirectInfo;
								}
							}
							
							if (prop.isChagneByFmtt()){
								
								sourceDesc = addMappingFld(o,((String)prop.getChangeByFmtt()).toUpperCase(),false,pName,data.getMappingNameDescs());
								
								// Crosstab fields also keep, per instance name, the list of
								// formula names that change them, with no duplicates; the list is
								// created the first time it is needed.
								if((o instanceof JetRptCTAggField || o instanceof  JetRptCTHdDBField) ){
									Vector fmls = (Vector) data.getCtFldToFml().get(o.getInstName()) ;
									if (fmls==null){
										fmls = new Vector();
										data.getCtFldToFml().put(o.getInstName(),fmls);
									}
									if (!fmls.contains((String)prop.getChangeByFmtt())){
										fmls.add((String)prop.getChangeByFmtt());
									}
									
								}
							}
							else if (prop.isChangeByBL()) {

								sourceDesc = addMappingFld(o,((String)prop.getChangeByBL()).toUpperCase(),true,pName,data.getMappingNameDescs());

							}
							else if (prop.isChangeByOther()) {
								sourceDesc = addMappingFld(o,((String)prop.getChangeByObject()).toUpperCase(),false,pName,data.getMappingNameDescs());
							}
							
							if (sourceDesc!=null){
								sourceDesc.setCheckRuntimeColumnProp(true) ;
							}
							
						} else if ((prop instanceof JetColumnable) || (prop instanceof JetBLColumnable)) {
						
							// MasterJoin, MasterCols and ParaValueInMaster on fields or pictures
							// produce descs that may skip validation, but only when the name is
							// not BL.
							boolean needFirstCheck = false ;
							boolean needAdded = true ;
							if ((o instanceof JetRptField || o instanceof JetRptPicture) && 
									(pName.equals("MasterJoin") || pName.equals("MasterCols") || pName.equals("ParaValueInMaster"))) {
								needFirstCheck = true ;
							}
							
							boolean bBL = false ;
							JetProperty tempProp = null ;
							
							if (prop instanceof JetColumnable) {
								
								// When a plain column property has a BL counterpart, the BL one is
								// used and removed from the copy, so the pair is recorded once, as
								// BL.
								tempProp = ReportTools.getBLPropertyUseColumnName(o,prop.getName()) ;
								if (tempProp != null) {
									bBL = true ;
									prop = tempProp ;
									values.remove(prop) ;
									
									pName = prop.getName() ;
								}
							}
							else if (prop instanceof JetBLColumnable) {
								// A BL property that is not in use is dropped; otherwise its
								// plain-column counterpart is removed from the copy.
								if (!ReportTools.useProperty(prop)) continue ;
								bBL = true ;
								String name = ColumnableMapping.getColumnNameByBLColumnName(o,pName)  ;
								if (name != null) {
									tempProp = o.nameToProperty(name) ;
									if (tempProp != null) values.remove(tempProp) ;
								}
								
							}
							
							if ((prop instanceof JetColumnName) || (prop instanceof JetBLColumnName)) {
								String s = prop.toString();
								// Empty column names add nothing.
								if (s != null && s.length() != 0) {
									Object pParent = o.getParent() ;
									boolean isPlinkCase  =false ;//当为parameterlink时；且二个p名一样：subColumn ,mainColumn的值()（属性出现p名重复一样）
									if (o instanceof JetRptSubLink) {
										// A link directly under a data container that is not a
										// sub-report files its main column in the parent's map and
										// its sub column in this container's subCols; the SUBLINK
										// filter pass reads subCols later.
										if (pParent instanceof JetRptDataContainer && !(pParent instanceof JetRptSubReport)) {
											addMappingFld(o,s,false,null,parentDirectInfo.getMappingNameDescs());
											needAdded = false ;
											String subColumn = ((JetRptSubLink)o).sNSubColumn ;
											Vector subCols = containerDirectInfo.getSubCols() ;
											if (subCols == null) {
												subCols = new Vector() ;
												containerDirectInfo.setSubCols(subCols);
											}
											ReportTools.addMappingNames(subCols, subColumn) ;
										}
										else {
											needFirstCheck = true ;
											// Parameter links under a sub-report record
											// report-wide data keyed by the sub-report's report
											// set name.
											if ((pParent instanceof JetRptSubReport) && (o instanceof JetRptParamLink)) {
												String subRptSetName = ((JetRptSubReport)pParent).reportSet.get() ;
												
												int isCol = ((JetRptParamLink) o).iNIsColumn;
												if(isCol>0){
													Object tmp = reportDirectInfo.getParamToSubRpt().get(s) ;
													// The first sub-report seen for a parameter name is
													// kept; a link whose iNIsColumn is 5 records no
													// parameter here.
													if (tmp==null && isCol !=5){
														reportDirectInfo.getParamToSubRpt().put(s, subRptSetName);
													}
													
													SubReportLogic subRptLogic = ObjectLogicFactory.getSubReportLogic() ;
													Map subRptAvlGrp = subRptLogic.getSubreportGroupFieldMapping((JetRptSubReport)pParent) ;

													tmp = reportDirectInfo.getSubRptAvlGrp().get(subRptSetName) ;
													// The first link for a report set stores a copy of
													// the group-field mapping together with its
													// auto-parameter and import settings; later links
													// add only keys not yet present, so earlier entries
													// win.
													if (tmp==null){
														reportDirectInfo.getSubRptAvlGrp().put(subRptSetName,new Hashtable(subRptAvlGrp)) ;
														reportDirectInfo.getSubRptParmLAuto().put(subRptSetName, ((JetRptSubReport)pParent).paramListAuto);
														reportDirectInfo.getSubRptImpParmVal().put(subRptSetName,((JetRptSubReport)pParent).importParamValues.get()) ;
													}
													else{
														Map mField = (Map)tmp ;
														Object[] keys = subRptAvlGrp.keySet().toArray(new Object[0]);
														for (int i = 0 ;i< keys.length ;i++){
															if (!mField.containsKey(keys[i])){
																mField.put(keys[i], subRptAvlGrp.get(keys[i]));
															}
														}
													}
												}
												
												
												
												
												// Main columns are appended for each link of the
												// report set, duplicates included.
												Vector params = (Vector)reportDirectInfo.getSubRptParams().get(subRptSetName);
												if (params==null){
													params = new Vector() ;
													reportDirectInfo.getSubRptParams().put(subRptSetName,params) ;
												}
												
												params.addElement(((JetRptParamLink)o).sNMainColumn);
												

												String subColName = ((JetRptParamLink)o).sNSubColumn;
												// Sub columns are kept once report-wide; a sub
												// column equal, ignoring case, to this property's
												// value marks the case where both sides use the same
												// parameter name.
												if(!reportDirectInfo.getSubRptLinkParams().contains(subColName)){
													reportDirectInfo.getSubRptLinkParams().addElement(subColName);
												}
												
												if( subColName!=null && subColName.equalsIgnoreCase(s)){//属性出现p名重复一样
													 isPlinkCase = true;
												}
											}
										}

									}

									if(needAdded) {
										
										// Skipped for links filed in the parent's map above, since
										// those were already recorded there.
										sourceDesc = addMappingFld(o,s,bBL,pName,containerDirectInfo.getMappingNameDescs());
									}
									if (sourceDesc!=null){
										if (needFirstCheck && !bBL){
											sourceDesc.setCanIgnoreValid(true) ;
											
											//如是p名重复一样；将属性名加到容器里
											if(isPlinkCase){
												// Only the repeated-parameter-name case is recorded
												// here, once per name, in the container's list.
												Vector pNameInParamLink = containerDirectInfo.getPNameInParamLink();
												if(pNameInParamLink==null){
													pNameInParamLink = new Vector();
													containerDirectInfo.setPNameInParamLink(pNameInParamLink);
												}
												if(!pNameInParamLink.contains(s)){
													pNameInParamLink.addElement(s);
												}
											}
										}
										// These properties may resolve to a different column at
										// run time, so their descs are marked for a run-time
										// column check.
										if ((o instanceof JetRptDBField && (pName.equals("ColumnName") || pName.equals("BLColumnName"))) || //虚拟字段的ColumnName可能是用formula的
												((o instanceof JetRptCTAggInfo) && pName.equals("RelativeField"))) {
											sourceDesc.setCheckRuntimeColumnProp(true) ;
										}
										
										if (o instanceof JetRptGroupPanel
												|| o instanceof JetRptMap) {
											// GroupBy (or its BL name when bBL is set) marks
											// group-parameter checking; endsWith also matches
											// names that merely end in GroupBy.
											String name = "GroupBy";

											if (bBL) {
												name = ColumnableMapping
														.getBLColumnNameByColumnName(
																o, name);
											}

											if (prop.getName().equals(name)
													|| prop.getName().endsWith(name)) {
												sourceDesc
														.setBCheckGroupParam(true);
											}
										}

									}
								}
							}
							else if (prop instanceof JetVector) {
								
								// Vector properties hold several names; bBL comes from the pairing
								// step above.
								Vector vct = ((JetVector)prop).get() ;
								String cName ;
								
								boolean bSortBy = false ;
								boolean bGroupParam = false ;
								
								if( o instanceof JetRptGroupPanel || o instanceof JetRptChartPlatform ||
									o instanceof JetRptMap || o instanceof JetRptSectionObject || o instanceof JetRptNewTable){
									
									String name = "SortBy" ;

									if( bBL ){
										name = ColumnableMapping.getBLColumnNameByColumnName(o,name) ;
									}
									
									// Sort properties of groups, maps, sections, tables and charts
									// set bSortBy; chart sort fields are skipped here because the
									// chart branch below gathers them.
									if( prop.getName().equals(name) || 
											prop.getName().endsWith(name) ){
										if(o instanceof JetRptChartPlatform){//图表的排序字段在图表专门处理中收集，则跳过
											needAdded = false ;
										}

										
										bSortBy = true ;
										
										// Only sections and new tables mark their sort names for
										// group-parameter checking.
										if( o instanceof JetRptSectionObject || o instanceof JetRptNewTable){
											bGroupParam = true ;
										}
									}
								}
								


								if( needAdded ) {
									
									String name = "Value" ;
									
									if( bBL ){
										name = ColumnableMapping.getBLColumnNameByColumnName(o,name) ;
									}
									

									
									for (int i = 0; i < vct.size(); i++){
										cName = vct.elementAt(i).toString().toUpperCase();
										if (cName == null || cName.length() == 0) continue ;
										// Names from the Value property or a sort property keep
										// the owning object's instance name; other vector entries
										// are recorded with a null object, so their descs carry no
										// instance name.
										if (prop.getName().equals(name) || bSortBy) {
											sourceDesc = addMappingFld(o,cName,bBL,pName,containerDirectInfo.getMappingNameDescs());
										}
										else {
											sourceDesc = addMappingFld(null,cName,bBL,pName,containerDirectInfo.getMappingNameDescs());
										}
										
										if (sourceDesc!=null){
											if (needFirstCheck) sourceDesc.setCanIgnoreValid(true) ;
											sourceDesc.setBCheckGroupParam(bGroupParam) ;
										}
										
									}
								}								

								
							}
							else if (prop instanceof JetLink) {
								// A link to a report records the main column of every sub-link,
								// with the same crosstab skip rule as above.
								if (((JetLink)prop).linkReport()) {
									SubReportLinks l = ((JetLink)prop).getLink() ;
									if (l != null) {
										if (l.links != null) {
											for (int i = 0; i < l.links.size(); i++) {
												
												
												JetRptSubLink sub = (JetRptSubLink) l.links.elementAt(i);
												String mainColumn = sub.sNMainColumn;
												if(o instanceof JetRptCTAggField || o instanceof JetRptCTHdDBField){
													if(mainColumn.startsWith("[")&&mainColumn.endsWith("]")&&mainColumn.indexOf("][")>0){//非field参数。为[aa].[aa]形式
														JRLog.trace(6, "[CrosstableLink] skip addMappingFld mainColumn=" + mainColumn );
														continue; //非参数就跳过
													}else{
														JRLog.trace(6, "[CrosstableLink] addMappingFld mainColumn=" + mainColumn +" (should be parameter)");
													}
												}
												addMappingFld(o,mainColumn,false,pName,containerDirectInfo.getMappingNameDescs());
											}
										}
									}									
								}
								else {

									// Other links record their single column name when it is not
									// empty.
									String columnName = ((JetLink)prop).getColumnName();
									if (columnName.length() > 0) {
										addMappingFld(o,columnName,false,pName,containerDirectInfo.getMappingNameDescs());
									}
								}								
							}						
						}
						else if (prop instanceof JetQualifyReference) {
							// A page start's page panel is walked recursively under the same
							// container, so its names land in this map; because the root then
							// differs from the container, that call does not collect filters
							// again.
							if (o instanceof JetRptPageStart){
								JetObject o1 = ((JetRptPageStart)o).getPagePanel() ;
								parseComponent(parentContainer, parentDirectInfo, container, containerDirectInfo, o1) ;
							}
							
						}
						
						
					}
						
					if(o instanceof JetRptSortContainer){
						
						long begin = 0 ;
						long curTime = 0 ;
						if (JRLog.isTrace(5)) begin = System.currentTimeMillis() ;
						
						
						// Browse sorting is checked on the sort container's parent, and that
						// parent's instance name is the key.
						JetObject p = (JetObject)o.getParent() ;
						
						if (ReportTools.supportBrowseAction(p)){
							JetRptSortContainer sortContainer = (JetRptSortContainer) o;
							Vector rptSorts = sortContainer.getChildren();
							JetRptSort rSort = null;
							String name = null ;
							int rSize = rptSorts.size();
							// The sort container is registered only when it has at least one sort.
							if (rSize > 0 ) {
								reportDirectInfo.getBrowsSortContainer().put(p.getInstName(),sortContainer) ;
							}
							
							rSize = 0;
							for (int i = 0; i < rSize; i++){
								rSort = (JetRptSort) rptSorts.elementAt(i);
								name = rSort.getColumn();
								
								sourceDesc = addMappingFld(null,name,false,null,containerDirectInfo.getMappingNameDescs());
								if (sourceDesc!=null) sourceDesc.setBCheckGroupParam(true) ;
							}
						}
						

						if (JRLog.isTrace(5)) {
							curTime = System.currentTimeMillis() ;
							
							String name = name() ;
							JRLog.trace(5, name + " parseComponent, special deal for JetRptSortContainer. o = " + EngineTools.printObject(o) + ", [ELAPSED]: " + new Long(curTime - begin).toString() + " ms") ;
						}
					}
					else if(o instanceof  JetRptDBField || o instanceof  JetRptParameterField ) {
						//记录需要特殊处理的字段
						containerDirectInfo.getSpecialDealObjInstNames().addElement(o.getInstName());
					}
					else if (o instanceof JetRptGroupFilter) {//以@或:开头的过滤值作为变量引用收集
						long begin = 0;
						long curTime = 0;
						if (JRLog.isTrace(5))
							begin = System.currentTimeMillis();

						String value = ((JetRptGroupFilter) o).exp2.get();
						// Only values that start with "@" or ":" are recorded, with the prefix and
						// one pair of enclosing quotes removed. Example: ":\"Region\"" becomes
						// "Region", and "North" is ignored.
						if (value.startsWith("@") || value.startsWith(":")) {
							value = value.substring(1);
							if (value.startsWith("\"") && value.endsWith("\"")) {
								value = value.substring(1, value.length() - 1);
							}
							sourceDesc = addMappingFld(o, value, false, null,
									containerDirectInfo.getMappingNameDescs());

							if (sourceDesc != null) {
								sourceDesc.setCanIgnoreValid(true);
							}
						}

						if (JRLog.isTrace(5)) {
							curTime = System.currentTimeMillis();

							String name = name();
							JRLog.trace(5, name
									+ " parseComponent, special deal for JetRptGroupFilter. o = "
									+ EngineTools.printObject(o)
									+ ", [ELAPSED]: "
									+ new Long(curTime - begin).toString()
									+ " ms");
						}
					} 
					else if(o instanceof  JetRptMap) {
						// Maps and sub-reports are also only listed by instance name here; their
						// names were gathered in the property loop.
						containerDirectInfo.getSpecialDealObjInstNames().addElement(o.getInstName());
					}
					else if (o instanceof  JetRptSubReport) {
						containerDirectInfo.getSpecialDealObjInstNames().addElement(o.getInstName());
					}	
					else if(o instanceof  JetRptChartPlatform) {
						long begin = 0 ;
						long curTime = 0 ;
						if (JRLog.isTrace(5)) begin = System.currentTimeMillis() ;
						
						// Chart names are built with a null table, so they are not filed in the
						// mapping map; each one goes into the container's chart-name list and into
						// the keyed table, under chart instance name + strDelim + role.
						containerDirectInfo.getSpecialDealObjInstNames().addElement(o.getInstName());
						
						JetRptChartPlatform chart = (JetRptChartPlatform) o;
						// The chart's isBVData flag decides whether all of its names are recorded
						// as BL.
						boolean bBL = chart.isBVData.get();
						ChartDefinition def = chart.getChartDefinition();
						
						String seriesName = def.getSeries();
						String categoryName  = def.getCategory();
						String[] field = def.getIndexedFieldNames();
						
						String strPrefix = chart.getInstName();
						String key = null;
						
						Hashtable htKeyToSpecMappNameSourceDescs =  containerDirectInfo.getKeyToSpecMappNameSourceDescs();
						
						String motionName = def.getMotionField();
						if (motionName != null) {
							key =  DataContainerDirectInfo.CHART_MOTION_NAME;
							sourceDesc = addMappingFld(o,motionName.toUpperCase(),bBL,key,null);
							
							containerDirectInfo.addMappingNamesInChart(motionName.toUpperCase()) ;
							
							// Motion, series and category names are stored as a {name, desc} pair
							// only when a desc was created, that is, when the name is not blank.
							if (sourceDesc!=null){
								sourceDesc.setBCheckGroupParam(true) ;
								
								Object[] val = new Object[2];
								val[0] = motionName.toUpperCase();
								val[1] = sourceDesc;
								htKeyToSpecMappNameSourceDescs.put(strPrefix + DataContainerDirectInfo.strDelim + key, val);
							}
						}
						
						if (seriesName != null) {
							key =  DataContainerDirectInfo.CHART_SERIES_NAME;
							sourceDesc = addMappingFld(o,seriesName.toUpperCase(),bBL,key,null);
							
							containerDirectInfo.addMappingNamesInChart(seriesName.toUpperCase()) ;
							
							if (sourceDesc!=null){
								sourceDesc.setBCheckGroupParam(true) ;
								
								Object[] val = new Object[2];
								val[0] = seriesName.toUpperCase();
								val[1] = sourceDesc;
								htKeyToSpecMappNameSourceDescs.put(strPrefix + DataContainerDirectInfo.strDelim + key, val);
							}
						}
						if (categoryName != null) {
							key =  DataContainerDirectInfo.CHART_CATEGORY_NAME;
							sourceDesc = addMappingFld(o,categoryName.toUpperCase(),bBL,key,null);
							
							containerDirectInfo.addMappingNamesInChart(categoryName.toUpperCase()) ;
							
							if (sourceDesc!=null){
								sourceDesc.setBCheckGroupParam(true) ;
								
								Object[] val = new Object[2];
								val[0] = categoryName.toUpperCase();
								val[1] = sourceDesc;
								htKeyToSpecMappNameSourceDescs.put(strPrefix + DataContainerDirectInfo.strDelim + key, val);
							}
						}

						// Value fields are stored as one Vector of {name, desc} pairs under
						// CHART_VALUE, including pairs whose desc is null.
						if (field != null) {
							Vector v = new Vector();
							key =  DataContainerDirectInfo.CHART_VALUE;
							
							for (int i = 0; i < field.length; i++) 
							{
								if (field[i] != null) 
								{
									Object[] val = new Object[2];
									
									sourceDesc = addMappingFld(o,field[i].toUpperCase(),bBL,key,null);
									
									containerDirectInfo.addMappingNamesInChart(field[i].toUpperCase()) ;
									
									val[0] = field[i].toUpperCase();
									val[1] = sourceDesc;
									v.addElement(val);
								}
							}
							htKeyToSpecMappNameSourceDescs.put(strPrefix + DataContainerDirectInfo.strDelim + key, v);
						}
						
						String sortBy = null;
						//motion info
						Vector motionSortBys = chart.motionGroupInfo.sortBy.get();
						// Sort fields for each axis are stored as Vectors of {name, desc} pairs
						// but are not added to the chart-name list.
						if( motionSortBys != null )
						{
							Vector vec = new Vector();
							key = DataContainerDirectInfo.CHART_MOTION_SORTBY ;
							for(int i=0; i<motionSortBys.size(); i++)
							{
								sortBy = (String)motionSortBys.elementAt(i);
								if( sortBy != null )
								{
									Object[] val_s = new Object[2];
									
									sourceDesc = addMappingFld(o,sortBy.toUpperCase(),bBL,key,null);
									val_s[0] = sortBy.toUpperCase();
									val_s[1] = sourceDesc;
									vec.addElement(val_s);
								}
							}
							htKeyToSpecMappNameSourceDescs.put(strPrefix + DataContainerDirectInfo.strDelim + key, vec);
						}
						//series info
						Vector seriesSortBys = chart.seriesGroupInfo.sortBy.get();
						if( seriesSortBys != null )
						{
							Vector vec = new Vector();
							key = DataContainerDirectInfo.CHART_SERIES_SORTBY ;
							for(int i=0; i<seriesSortBys.size(); i++)
							{
								sortBy = (String)seriesSortBys.elementAt(i);
								if( sortBy != null )
								{
									Object[] val_s = new Object[2];
									sourceDesc = addMappingFld(o,sortBy.toUpperCase(),bBL,key,null);
									val_s[0] = sortBy.toUpperCase();
									val_s[1] = sourceDesc;
									vec.addElement(val_s);
								}
							}
							htKeyToSpecMappNameSourceDescs.put(strPrefix + DataContainerDirectInfo.strDelim + key, vec);
						}
						//category info
						Vector categorySortBys = chart.categoryGroupInfo.sortBy.get();
						if( categorySortBys != null )
						{
							Vector vec = new Vector();
							key = DataContainerDirectInfo.CHART_CATEGORY_SORTBY;
							
							for(int i=0; i<categorySortBys.size(); i++)
							{
								sortBy = (String)categorySortBys.elementAt(i);
								if( sortBy != null )
								{
									Object[] val_s = new Object[2];
									
									sourceDesc = addMappingFld(o,sortBy.toUpperCase(),bBL,key,null);
									val_s[0] = sortBy.toUpperCase();
									val_s[1] = sourceDesc;
									vec.addElement(val_s);
								}
							}
							htKeyToSpecMappNameSourceDescs.put(strPrefix + DataContainerDirectInfo.strDelim + key, vec);
						}

						if (JRLog.isTrace(5)) {
							curTime = System.currentTimeMillis() ;
							
							String name = name() ;
							JRLog.trace(5, name + " parseComponent, special deal for chart. o = " + EngineTools.printObject(o) + ", [ELAPSED]: " + new Long(curTime - begin).toString() + " ms") ;
						}						
					}
					else if (!containerDirectInfo.hasSpecFldsForTotal() && o instanceof JetRptSystemField){//合计类型的系统字段
						// The flag is set at most once; after it is set, this branch is no longer
						// entered for later system fields.
						int type = ((JetRptSystemField)o).fieldType.intValue() ;
						if (type==17 || type==18) {
							containerDirectInfo.setHasSpecFldsForTotal(true) ;
						}
					}
					else if (o instanceof JetRptChartShValExpCtrlItem){
						JetFilterExpression shValExp = ((JetRptChartShValExpCtrlItem)o).getJFilterExpression() ;
						if (shValExp!=null){
							List<JetVariableExpression> varExpList = JetFilterExpressionToolKit.getAllVariableExpressions(shValExp) ;
							
							// Names are grouped by reference kind; only the REF_DBFIELD_QUALIFED
							// group is recorded as BL.
							List<String>[] mappingNameList = JetFilterExpressionToolKit.getFilterGroupedResourceListDetail(shValExp) ;
							
							boolean isBL = false;

							for(int i=0;i<mappingNameList.length;i++){

								List<String> list = mappingNameList[i];
								if (i == JetFilterExpressionToolKit.REF_DBFIELD_QUALIFED) {
									isBL = true;
								} else {
									isBL = false;
								}

								for (int j = 0; j < list.size(); j++) {
									addMappingFld(o, list.get(j).toUpperCase(),
											isBL, null, containerDirectInfo
													.getMappingNameDescs());
								}
							
							}

							
							JetVariableExpression varExp = null ;
							String refName = null ;
							JetFilterQueryInfoProperty queryInfoProp = null;
							// Variables of the two type codes handled below are also recorded with
							// their QueryInfo, as formula or DB-field entries; other variable
							// types are ignored.
							if (varExpList!=null){
								for (int i=0;i<varExpList.size();i++){
									
									varExp = varExpList.get(i);
									
									if (varExp.getType()==32896){//带QueryInfo的公式
										JetFormulaExpression fmlQInfoExp = (JetFormulaExpression) varExp ;
										refName = fmlQInfoExp.getFormulaName() ;
										queryInfoProp = fmlQInfoExp.getQueryInfoProperty();
										
										QueryInfo queryInfo = queryInfoProp.convertToQueryInfo();
										containerDirectInfo.addMappingNameWithQueryInfo(refName, queryInfo, DataContainerDirectInfo.TYPE_FORMULA) ;
										
									}
									else if(varExp.getType()== 32800){  //带QueryInfo的引用
										JetReferenceExpression refQInfoExp = (JetReferenceExpression) varExp ;
										refName = refQInfoExp.getAtrributeName() ;
										queryInfoProp = refQInfoExp.getQueryInfoProperty();
										
										QueryInfo queryInfo = queryInfoProp.convertToQueryInfo();
										containerDirectInfo.addMappingNameWithQueryInfo(refName, queryInfo, DataContainerDirectInfo.TYPE_DBFIELD) ;
										
									}
								
								}
							}

							

						}
					}
					

					// Any parallel detail or group panel in the walk marks the whole container as
					// parallel.
					if(o instanceof JetRptParallelDetailPanel || o instanceof JetRptParallelGroupPanel){
						containerDirectInfo.setBParallel(true);
					}
					
					
					
					if (JRLog.isTrace(5))	{
						cT = System.currentTimeMillis() ;
						
						String name = name() ;
						JRLog.trace(5, name + " parseComponent when do iterater end...  root = " + EngineTools.printObject(component) + ",  [ELAPSED]: " + new Long(cT - bT).toString() + " ms") ;
					}
					
			}//while		
			
			
		} 
		catch (UserException e) {
			// Any UserException raised during the walk is rethrown as a template parse error
			// carrying the container's instance name.
			throw new JRTemplateParseException(225006,new String[]{container.getInstName()},e) ;
			} 
		// Filter names are collected only for the container's own walk and only after it has
		// finished, because the SUBLINK pass reads the subCols filled during the walk.
		if (component==container){
			
			if (JRLog.isTrace(5)){
				String name = name() ;
				JRLog.trace(5, name + " parseComponent: deal with all of the mappingNames in all kinds of filter begin... container = " +  EngineTools.printContainerInfor(container)) ;
			}		
			
			
			//对所有过滤相关。
			//收集筛选的mappingName
			int filterType = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION;
			
			// These passes run before the deferred children are parsed, so each child finds its
			// parent's filter names already stored for inheritance.
			collectMappingNameInFilter(parentContainer, parentDirectInfo,
					container, containerDirectInfo, filterType);
			
			//收集下钻锁定的mappingName
			filterType = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL;		
			collectMappingNameInFilter(parentContainer, parentDirectInfo, container, containerDirectInfo, filterType);			
			
			//收集子报表链接列
			filterType  = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_SUBLINK;					
			collectMappingNameInFilter(parentContainer, parentDirectInfo,container, containerDirectInfo, filterType);
			
			
			//浏览过滤
			if (ReportTools.supportBrowseAction(container)){
				

				IBooleanExpression  browserIe = null ;
				DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic() ;
				// A non-null browse expression is kept per container instance name for use at run
				// time.
				browserIe = (IBooleanExpression) dcLogic.getBrowserIExpression(container,4098);

				
				if (browserIe!=null){
					reportDirectInfo.getBrowseFilter().put(container.getInstName(),browserIe);
				}
				
				filterType  = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER;
				
				//先对自身进行构造
				collectMappingNameInFilter(parentContainer, parentDirectInfo,container, containerDirectInfo, filterType);
				
				if (JRLog.isTrace(5)){
					String name = name() ;
					JRLog.trace(5, name + " parseComponent: collect mappingNames in browser filter about rptDataContainer end. container = " +  EngineTools.printContainerInfor(container)) ;
				}	
			}
		
			
			//合并DataContainer中的过滤器，因为报表级别的过滤器都一一对应为dataContianer的相应的过滤器
			filterType = RptFilterInfoContainer.TYPE_REPORT_FILTER ;
			
			// For the report filter type the container adds no names of its own, so the result
			// holds only names inherited from the parent.
			collectMappingNameInFilter(parentContainer,parentDirectInfo,container,containerDirectInfo,filterType) ;
			
			if (JRLog.isTrace(5)){
				String name = name() ;
				JRLog.trace(5, name + " parseComponent: deal with all of the mappingNames in all kinds of filter end.  container = " +  EngineTools.printContainerInfor(container) ) ;
			}		
		
		
		}
		
		// Deferred nested containers are parsed last-pushed first, each one with this container
		// and its direct info as the parent.
		while (!containerStack.empty())//处理子容器（不管是哪个部件下的子容器）
		{
			JetRptDataContainer nextContainer = (JetRptDataContainer) containerStack.pop() ;
			if (nextContainer != container){
				parseContainer(container,containerDirectInfo,nextContainer) ;
			}
		}
		
	}	
	

	
	
	

	/**
	 * The report is looked up by name on every call.
	 */
	public boolean isEditable() {
		JetRptReport rptReport = rptSetDirectInfo.getReportSet().getReport(rptReportName) ;
		return rptReport.isEditable();
	}	
	
	
	/**
	 * True for a non-null container that is not a paragraph and is either bound to data or is a
	 * tabular cell or text box; those get their own parse and map.
	 */
	boolean checkDataContainerNode(JetRptDataContainer rptDataContainer) {
		boolean ret = false;
		if( rptDataContainer != null && 
				!(rptDataContainer instanceof JetRptParagraph) && 
				(ObjectLogicFactory.getDataContainerLogic().isBindDataContainer(rptDataContainer) || 
						rptDataContainer instanceof JetRptTabularCell || rptDataContainer instanceof JetRptTextBox )){
			ret = true ;
		}
		return ret;
	}	
	
	/**
	 * Returns null for a null or blank name and creates a desc in every other case; with a null
	 * table the desc is returned without being filed, which the chart branch relies on.
	 */
	private final MappingNamesourceDesc addMappingFld(JetObject o,String mappingName,boolean isBL,String strPropName,Hashtable htMappingNameDescs) throws UserException{
		
		MappingNamesourceDesc sourceDesc=null ;
		if (mappingName==null||mappingName.trim().length()<=0 ) return  sourceDesc;
		
		
		int runColNameIndex = mappingName.indexOf(ReportTools.RuntimeColName_DELIMITER);
		// Example: with the delimiter at index 3, "COL" + delimiter + suffix is cut to "COL"; a
		// delimiter at index 0 leaves the name unchanged.
		if(runColNameIndex>0){
			mappingName = mappingName.substring(0,runColNameIndex); //说明是外部字段的运行期处理
		}
		
		
		sourceDesc = new MappingNamesourceDesc();
		
		// Only report objects set the instance name, so a null or non-report object leaves it
		// unset.
		if (o!=null)
		if (o instanceof JetRptObject)
		sourceDesc.setObjInstName(o.getInstName());
		
		sourceDesc.setbBL(isBL);
		sourceDesc.setPropName(strPropName);
		
		if (htMappingNameDescs!=null){
			
			// Names are keyed upper-cased and repeat references add to the same Vector, so one
			// name can hold several descs.
			Vector vecMappingNameSourceDesc = (Vector)htMappingNameDescs.get(mappingName.toUpperCase()) ;
			if (vecMappingNameSourceDesc==null){
				vecMappingNameSourceDesc = new Vector() ;
				htMappingNameDescs.put(mappingName.toUpperCase(),vecMappingNameSourceDesc);
			}
			vecMappingNameSourceDesc.addElement(sourceDesc) ;
			
		}
		
		return sourceDesc ;
		
	}

	
	/**
	 * Creates the container's filter holder on first use, then stores this filter type's merged
	 * names as an array, or null when there are none.
	 */
	protected void collectMappingNameInFilter(JetRptDataContainer parentContainer,DataContainerDirectInfo parentDirectInfo,
			JetRptDataContainer container,DataContainerDirectInfo containerDirectInfo,
			int type) {
		RptFilterInfoContainer filterContainer = containerDirectInfo.getFilterContainer() ;
		if (filterContainer==null){
			filterContainer = new RptFilterInfoContainer() ;
			containerDirectInfo.setFilterContainer(filterContainer);
		}
		
		filterContainer.createFilterInfo(type);
		
		Vector vecMappFldsInFilter = getAllMappNamesInFilter(parentContainer,parentDirectInfo,container,containerDirectInfo,type) ;
		
		filterContainer.setMappingNames(type,vecMappFldsInFilter==null?null:(String[])vecMappFldsInFilter.toArray(new String[0])) ;

	}
	
	
	
	/**
	 * Builds the container's own names for the given filter type, then adds names inherited from
	 * the parent when the container inherits real data and a parent direct info exists.
	 */
	private Vector getAllMappNamesInFilter(JetRptDataContainer parentContainer,DataContainerDirectInfo parentDirectInfo,
			JetRptDataContainer container,DataContainerDirectInfo containerDirectInfo,
			int type){
		
		long start = 0;
		
		if (JRLog.isTrace(5)) start = System.currentTimeMillis() ;
		
		Vector ret = null ;
		Vector mappForSelf = null ; //自身的
		
		
		// The container's logic object is cast to JetFilterExpLogic to read its browse, drill and
		// IExpression filters.
		JetFilterExpLogic fexpLogic = (JetFilterExpLogic)ReportTools.getDataContainerLogic(container) ;
		
		if (type!=RptFilterInfoContainer.TYPE_REPORT_FILTER ){ //对于REPORT_FILTER 代表的是全部的。所以就取container存储的结果了
	

		

			if (type==RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION){

				JetFilterExpression exp = fexpLogic.getBrowserJetFilterExpression(container, 17) ;
				
				if (exp!=null){
					
					List list = JetFilterExpressionToolKit.getFilterResourceList(exp) ;
					if (list!=null && list.size()>0){
						mappForSelf = new Vector() ;
						mappForSelf.addAll(list);
						
					}
				}
			}
			else if(type==RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL){

				JetFilterExpression exp = fexpLogic.getBrowserJetFilterExpression(container,257) ;
				if (exp!=null){
					List list = JetFilterExpressionToolKit.getFilterResourceList(exp) ;
					if (list!=null && list.size()>0){
						mappForSelf = new Vector() ;
						mappForSelf.addAll(list);
					}
				}
			}			
			else if(type==RptFilterInfoContainer.TYPE_CONTAINER_FILTER_SUBLINK){
				
				// The SUBLINK names are the sub columns gathered during the component walk.
				mappForSelf = containerDirectInfo.getSubCols() ;//所有子报表链接列

			}
			else if (type==RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER){
				if (ReportTools.supportBrowseAction(container)){
					

					JetFilterExpression exp = fexpLogic.getBrowserJetFilterExpression(container,4098);
					
					if (exp!=null){
						List mappNames = JetFilterExpressionToolKit.getFilterResourceList(exp) ;
						if (mappNames!=null){
							mappForSelf = new Vector(mappNames) ;
						}
					}
				}
			}
		}
		
		String[] mappForInherit = null ;//父亲数据继承的
		
		
		
		// Inheritance reads whatever the parent stored for the same filter type, which is why
		// parents are collected before their children.
		if (ReportTools.isRealDataInherit(container) && parentDirectInfo!=null) //暂时在可编辑和不可编辑都都按继承的处理。
		{
			
			mappForInherit = parentDirectInfo.getMappingNameInFilter(type) ;
			
		}
		
		
		// With names of its own, the inherited names are merged into them; otherwise only the
		// inherited names are converted and returned.
		if (mappForSelf != null )
		{
			
			ret = mappForSelf ;
			
			if (mappForInherit!=null)
				Tools.merge(ret, Tools.toVector(mappForInherit)) ;
			
			
		}
		else{
			ret = Tools.toVector(mappForInherit) ;
			
		}
		

		if (JRLog.isTrace(5)) {
			long curTime = System.currentTimeMillis() ;

			String name = name() ;
			JRLog.trace(5, name + ", getAllMappNamesInFilter, ( container = " + EngineTools.printContainerInfor(container) + ", type = " + type + " )" + ", [ELAPSED]: " + new Long(curTime - start).toString()  + " ms.  ret = " + ret) ;			
		}		
		
		
		return ret ;
		
	}


	/**
	 * Null before directParse has run.
	 */
	public ReportDirectInfo getReportDirectInfo() {
		return reportDirectInfo;
	}
	/**
	 * Builds a label such as "( /Sales)" followed by this object's toString; the display name is
	 * null when the report is not found.
	 */
	String getRptInfo() {
		
		JetRptReport rptReport = rptSetDirectInfo.getReportSet().getReport(rptReportName) ;
		
		String rptSetInstName = "";
		
		String rptDisName = rptReport==null?null:rptReport.getDisplayName() ;
				
		return "(" + rptSetInstName + " /" + rptDisName + ")" + this ;
	}	
	

	
	/**
	 * A prefix used in every trace message from this tool.
	 */
	public String name(){
		return  "[ReportTemplateDirectParseTool " + getRptInfo() + "]: ";
	}

}
