package jet.rptengine;

import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.ConditionException;
import jet.datastream.RecordLocation;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptReportBody;
import jet.report.JetRptSubLink;
import jet.report.dhtmlView.JetRptBLNameNode;
import jet.report.dhtmlView.JetRptCategoryNode;
import jet.report.dhtmlView.JetRptDHTMLView;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.util.EngineTools;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.accessor.cube.DimensionNameManager;
import jet.rptservice.engine.infocenter.CubeViewInfo;
import jet.rptservice.engine.infocenter.DimensionDesc;
import jet.rptservice.engine.infocenter.MDimensionDesc;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.util.GroupStructionInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

/**
 * Prepares, for report data containers, the mapping fields, dynamic summaries and cube view
 * descriptions used at run time.
 */
public class JEngineInitializer  implements EngineInitializer, RecordLocation
{	
	
	
	/**
	 * Instance of JetRptReport
	 */
	protected JetRptReport rptReport;
	
	/**
	 * Instance of the ReportViewCenter which store all crosstab view and activeReport view informations.
	 */
	protected ReportViewCenter rptViewCenter; 
	
	
	/*
	 * Registers the sort fields of a group as mapping fields; formula and measure
	 * sort fields are also recorded as dynamic summaries where needed.
	 */
	private void dealSortInfo(GroupStructionInfo groupSInfo,ContainerInfo containerInfo,boolean isBL){
		Vector vct = groupSInfo.sortBy.get();
		for (int i = 0; i < vct.size(); i++)
		{
			String sSort = vct.elementAt(i).toString().toUpperCase();
			String runtimeColName = sSort;
			JetUResourceEntity urs = null;
			Object entity = getResourceEntity(containerInfo,sSort,isBL);
			boolean bMeasure = false;
			BLNode blNode = null;
			if(entity instanceof BLNode){
				blNode = (BLNode)entity;
				int blType = blNode.getElementType();
				// For element types 7 and 4, the sort name is replaced by the runtime column it
				// stands for. An on-the-fly formula uses its upper-cased mapping name and
				// underlying formula. Any other element is resolved again through its referenced
				// mapping name, as a non-BL resource.
				if(blType==7||blType==4){
					if(entity instanceof JetRptFlyFormula){
						runtimeColName = ((JetRptFlyFormula)entity).getMappingName().toUpperCase(); 
						entity = ((JetRptFlyFormula)entity).getJetUFormula();
					}else{
						runtimeColName = ((DataElementInfo)blNode).getRefMappingName();
						entity = getResourceEntity(containerInfo, runtimeColName,false);						
					}
				}else if(blType==5){
					bMeasure = true;
				}
			}
			
			if(entity instanceof JetUResourceEntity)
				urs = (JetUResourceEntity)entity;
			if ((urs != null && urs instanceof JetUFormulaInterface) || bMeasure)
			{
				if (ReportTools.isUseDynamicSummary((JetUFormulaInterface)urs) || bMeasure)
				{
					// A formula or measure sort field gets a per-group key by appending "@_@" and
					// the group key, then upper-casing the whole key. For example, "SALES" sorted
					// in group "Region" becomes "SALES@_@REGION", so the same formula can be
					// summarized separately in each group.
					runtimeColName = runtimeColName + "@_@" + (groupSInfo.getKeyName()).toUpperCase();
					runtimeColName = runtimeColName.toUpperCase();
					if (containerInfo.htDynamicSummary == null)
					{
						containerInfo.htDynamicSummary = new Hashtable();
					}
					containerInfo.htDynamicSummary.put(runtimeColName, entity);
				}
				if (containerInfo.fmlWithoutSec == null)
				{
					containerInfo.fmlWithoutSec = new Hashtable();
				}

				// Keyed by runtime column name. The formula is recorded against the group that
				// sorts by it, whether or not a dynamic summary was needed.
				containerInfo.fmlWithoutSec.put(runtimeColName, groupSInfo);
			}

			ReportTools.addMappingNames(containerInfo.mappingFlds, runtimeColName);

			// Only the first sort field becomes the group's sort field; later ones are only added
			// as mapping fields.
			if (i == 0)
			{
				groupSInfo.setSortFld(runtimeColName);
			}
		}
	}
	

	/**
	 * Judge whether the container has filter information, given the criteria:
	 * a)has expression or drill expression set
	 * b)has subLink inside the data container.
	 * This method does not take inherit into consideration.
	 * @param rptDataContainer
	 * @return true or false
	 */
	protected boolean hasFilterInfo(JetRptDataContainer rptDataContainer){
		if(JRLog.isTrace(5))
		{
			String name = name();
			JRLog.trace(5, name+" JEngineInitializer.hasFilterInfo begin... " +
				EngineTools.printContainerInfor(rptDataContainer));
		}
		boolean ret = false;			
		// check the expression
		try
		{
			if (ReportTools.getDataContainerLogic(rptDataContainer).getIExpression(rptDataContainer) != null)
			{
				return true;
			}
		}
		catch(ConditionException ce)
		{
			if (JRLog.isError(2))
				JRLog.error(2, ce);
		}

		if (ReportTools.getDataContainerLogic(rptDataContainer).getDrillIExpression(rptDataContainer) != null)
		{
			return true;
		}

		// check the sublink inside container
		Vector children = rptDataContainer.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Object o = children.elementAt(i);
			if (o instanceof JetRptSubLink)
			{
				return true;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns true if this data container has browse action filter
	 * @param rptDataContainer
	 * @param bAction If this parameter is true, check whether the data container has filter action, else check whether the data 
	 * container has a browse field.
	 * @return true if a browse action filter is found
	 */
	protected boolean hasActionFilterInfo(JetRptDataContainer rptDataContainer, boolean bAction)
	{
		if (JRLog.isTrace(5))
		{
			String name = name();
			JRLog.trace(5, name+" JEngineInitializer.hasActionFilterInfo begin... (" +
					EngineTools.printContainerInfor(rptDataContainer) + ", bAction = " + bAction + ")");
		}
		boolean ret = false;			
		// Both modes require browse-action support. bAction false checks the container's browse
		// expression (kind 4098), while true checks the view center for a browse filter registered
		// under the instance name.
		if (ReportTools.supportBrowseAction(rptDataContainer))	
		{
			if (!bAction)
			{
				DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
				if (dcLogic.getBrowserIExpression(rptDataContainer, 4098) != null)
				{
					return true;
				}

			}
			else
			{
				if (rptViewCenter.getBrowseFilter(rptDataContainer.getInstName()) != null)
				{
					return true;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Return the nearest data container node which has relative query.
	 * This method has 2 step:
	 * a) Get the fit data container node for its self;
	 * b) If can not find one node for query, its parent will be checked.
	 * @param rptDataContainer the container to be checked.
	 * @return the data container node which can be used for getting query.
	 * @throws JRScheduleException the exception will be thrown when can not get one if criterias above are not satisfied.
	 */
	public JetRptDataContainer checkDataContainer(JetRptDataContainer rptDataContainer) throws JRScheduleException
	{
		// Throws 225004 with the instance name when neither the container nor any ancestor or
		// page-panel reference yields a query node.
		JetRptDataContainer ret = getfitDataContainerNode(rptDataContainer, false);
		
		if(ret == null)
		{
			//throw exception
			throw new JRScheduleException(225004,
				new String[]{rptDataContainer.getInstName()}, null);
		}
		
		return ret;
	}

	/**
	 * Walks up from the given container to the first one that can get a query for itself.
	 * @param rptDataContainer the container to start from
	 * @param bConsiderInherit whether the found container must also really inherit data
	 * @return the fitting data container, or null if none is found
	 */
	protected JetRptDataContainer getfitDataContainerNode(
		JetRptDataContainer rptDataContainer, boolean bConsiderInherit)
	{
		JetRptDataContainer container = rptDataContainer;
		
		while (container != null)
		{
			if (canGetQueryForSelf(container))
			{
				// When inheritance is considered, a container that can query for itself but does
				// not really inherit data is passed over, and the walk keeps going up.
				if (bConsiderInherit)
				{
					if (ReportTools.isRealDataInherit(container))
					{
						break;
					}
				}
				else
				{
					break;
				}
			}
			
			container = ObjectLogicFactory.getDataContainerLogic().getDataContainer(container, true);
		}
		
		// No ancestor qualified. If the enclosing page panel's first referenced object is a page
		// start or page end, that object's data container is returned without the query check
		// above.
		if(container == null)
		{
			JetObject ancestor = ObjectLogicFactory.getBasicComponentLogic().getAncestorComponentByClass(rptDataContainer, "jet.report.JetRptPagePanel");
			
			if(ancestor != null && ancestor instanceof JetRptPagePanel)
			{		
				Vector ref = ((JetRptPagePanel)ancestor).getRefObjects();
				
				JetObject refObj = null;

				if(ref != null && ref.size() > 0)
					refObj = (JetObject)ref.elementAt(0);
												
				if(refObj!=null && (refObj instanceof JetRptPageStart || refObj instanceof JetRptPageEnd))
				{	
					container = ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetRptObject)refObj, true);
				}
			}
		}
		
		return container;
	}

	public JetRptDataContainer prepareMappingFlds(JetRptDataContainer dataContainer) throws JRScheduleException, JRStopEngineException
	{
		/*Get the data container node. The mapping fields will be get from this node.*/
		JetRptDataContainer container = getfitDataContainerNode(dataContainer, false);

		JetRptDataContainer parentContainer = null;
		// The name is taken before dataContainer is reassigned by the climb below, so exception
		// 225005 names the container the caller passed in.
		String containerName = dataContainer.getInstName();
		
		// With no container able to get its own query, the enclosing report body is used instead,
		// and no parent container is passed on.
		if(container == null)
		{
			// fall back to the enclosing report body
			while(dataContainer != null)
			{
				if(dataContainer instanceof JetRptReportBody)
					break;
				
				dataContainer = ObjectLogicFactory.getDataContainerLogic().getDataContainer(dataContainer, true);
			}
			
			if(dataContainer == null)
			{
				throw new JRScheduleException( 225005, new String[]{containerName}, null);
			}
			
			container = dataContainer;
			
		}
		else
		{
			parentContainer = (ObjectLogicFactory.getDataContainerLogic().getDataContainer(container, true));
			parentContainer = getfitDataContainerNode(parentContainer, false);
			// Climbs while the next fitting ancestor is not yet known to the view center, so the
			// mapping fields are parsed from the highest such container. The first ancestor that
			// is already registered is handed to parseContainer as the parent, and it stays null
			// when none is found.
			while(parentContainer != null)
			{
				if(!(rptViewCenter.containDataContainer(parentContainer.getInstName()))){	
					container = parentContainer;
					parentContainer = getfitDataContainerNode(parentContainer, false);
				}else{
					break;
				}
			}
		}

		parseContainer(parentContainer, container, true);
	
		return container;
	}

	/**
	 * Returns is current layout editable. 
	 * @return is current layout editable.
	 */
	public boolean isEditable()
	{
		return rptReport.isEditable();
	}

	
	private  void collectCubeInfo(JetRptCTCrossTab crosstab, ContainerInfo containerInfo, JetRptDataSet dataSet)
	{
		ReportViewCenter rptViewCenter = getReportViewCenter();
		
		DimensionNameManager dimNameManager = rptViewCenter.getDimensionNameManager(dataSet.getName());
		
		Vector children = crosstab.getChildren();
		
		List RowDimDescs = new ArrayList();
		List ColDimDescs = new ArrayList();
		List MDimDescs = new ArrayList();
		
		HashMap specfunindexs = new HashMap();
		this.prepareSpecFunIndex(children,specfunindexs);
		
		int size =  children.size();
		
		for(int i=0;i<size;i++)
		{
			Object obj = children.elementAt(i);
			
			if(obj instanceof JetRptCTHdDBField)
			{
				JetRptCTHdDBField hdDBField = (JetRptCTHdDBField)obj;
				int depth = hdDBField.depth.get();
				String BasedFieldName = hdDBField.sNColumnName;
				JetProperty p = ReportTools.getBLPropertyUseColumnName(hdDBField,"ColumnName");
				JRLog.trace(6,"collectCubeInfo(..)--ReportTools.getBLPropertyUseColumnName(..): hdDBField: "+hdDBField+"  return JetProperty: "+p);
				if(p!=null && ReportTools.useProperty(p))
				{
					String value = p.toString();
					Object entity = getResourceEntity(containerInfo,value,true);
					if(entity instanceof DataElementInfo){
						BasedFieldName = ((DataElementInfo)entity).getRefMappingName();
					}
				}
				int sortType = hdDBField.sortOrder.get();
				// The candidate name uses the data set's current dimension index. If an equal
				// descriptor is already registered, its existing name is reused, so crosstabs on
				// one data set share dimensions. Only a new descriptor advances the index and is
				// registered.
				String DimensionName = "dim"+dimNameManager.getCurDimIndex();
				DimensionDesc des = new DimensionDesc(DimensionName,BasedFieldName,sortType,depth);
				String orDimName = null;
				if(dimNameManager.containsKey(des))
				{
					orDimName = (String)dimNameManager.getDimName(des);
				}
					
				// X-header fields become column dimensions; all other header fields become row
				// dimensions.
				if(hdDBField.isXheader.get())
				{
					if(orDimName!=null)
					{
						ColDimDescs.add(new DimensionDesc(orDimName,BasedFieldName,sortType,depth));
					}
					else
					{
						
						ColDimDescs.add(des);
						dimNameManager.addDimIndex();
						dimNameManager.put(des,DimensionName);
					}
					
				}
				else
				{
					if(orDimName!=null)
					{
						RowDimDescs.add(new DimensionDesc(orDimName,BasedFieldName,sortType,depth));
					}
					else
					{
						
						RowDimDescs.add(des);
						dimNameManager.addDimIndex();
						dimNameManager.put(des,DimensionName);
					}
				}
				
			}
			else if(obj instanceof JetRptCTAggInfo)
			{
				
				// A blank-measure crosstab contributes no measures. Aggregates whose index is
				// taken by a special field are skipped as well.
				if(ObjectLogicFactory.getCrosstabLogic().isBlankMeasure(crosstab))
				{
					continue;
				}
				
				JetRptCTAggInfo aggInfo = (JetRptCTAggInfo)obj;
				if(specfunindexs.containsKey(new Integer(aggInfo.index.intValue())))
				{
					continue;
				}				
				String MdimensionName = "measure"+dimNameManager.getCurMdimIndex();
				String AggFieldName = aggInfo.getRelativeField();
				String FunctionTypeStr = aggInfo.sNFunction;
				int index = aggInfo.iNIndex;
				JetProperty p = ReportTools.getBLPropertyUseColumnName(aggInfo,"RelativeField");
				// A BL column property overrides both the aggregated field and, for a measure, its
				// aggregate function.
				if(p!=null && ReportTools.useProperty(p))
				{
					String value = p.toString();
					Object entity = getResourceEntity(containerInfo,value,true);
					if(entity instanceof DataElementInfo){
						AggFieldName = ((DataElementInfo)entity).getRefMappingName();
					}
					if(entity instanceof MeasureInfo){
						FunctionTypeStr = ((MeasureInfo)entity).getAggFunction();
					}
					
				}
				Integer FType = (Integer)MDimensionDesc.FunTypeMap.get(FunctionTypeStr);
				int FunctionType = FType.intValue();
				int caculateType = 0;
				String BasedFieldName = AggFieldName;
				DataSetLogic dataSetLogic = ObjectLogicFactory.getDataSetLogic();
				JetUResourceEntity resourceEntity = dataSetLogic.getResourceByName(dataSet,AggFieldName);
				// A summary resource is described by the field it summarizes rather than by its
				// own name.
				if(resourceEntity instanceof JetUSummary)
				{
					JetUSummary summary = (JetUSummary)resourceEntity;
					BasedFieldName = summary.getFieldName();
				}				
				MDimensionDesc mdes = new MDimensionDesc(MdimensionName,BasedFieldName,FunctionType,caculateType);
				if(dimNameManager.containsKey(mdes))
				{
					String orMdimName = dimNameManager.getDimName(mdes);
					// A measure goes in at its own index when the list is already longer than that
					// index; otherwise it is appended. For example, with two measures listed,
					// index 0 is inserted in front, while index 5 lands at position 2.
					if(MDimDescs.size() > index)
					{
						MDimDescs.add(index,new MDimensionDesc(orMdimName,BasedFieldName,FunctionType,caculateType));
					}
					else
					{
						MDimDescs.add(new MDimensionDesc(orMdimName,BasedFieldName,FunctionType,caculateType));
					}
						
				}
				else
				{
					if(MDimDescs.size() > index)
					{
						MDimDescs.add(index,mdes);
					}
					else
					{
						MDimDescs.add(mdes);	
					}
					
					dimNameManager.addMdimIndex();
					dimNameManager.put(mdes,MdimensionName);
				}
			}		
		}
		
		List AddDimDescs = this.collectAddDimDescs(dataSet,dimNameManager, containerInfo);
		
		containerInfo.setCubeViewInfo(new CubeViewInfo(RowDimDescs,ColDimDescs,MDimDescs,AddDimDescs));
	}
	
	/**
	 * Collects extra cube dimensions from the data set's DHTML views. A null view list or child
	 * list counts as empty, and category nodes are searched recursively.
	 */
	private List collectAddDimDescs(JetRptDataSet dataSet, DimensionNameManager dimNameManager, 
		ContainerInfo containerInfo)
	{
		List addList =  new ArrayList();
		Vector dhtmlViews = dataSet.getDHTMLViews();
		int size = dhtmlViews==null?0:dhtmlViews.size();
		for(int i = 0; i < size; i++)
		{
			JetRptDHTMLView dhtmlView = (JetRptDHTMLView) (dhtmlViews.get(i));
			Vector children = dhtmlView.getChildren();
			int size1 = children==null?0:children.size();
			for(int j = 0; j < size1; j++)
			{
				Object o = children.get(j);
				if(o instanceof JetRptCategoryNode)
				{
					collectCatNodeInfo(dataSet,(JetRptCategoryNode)o,dimNameManager, addList, containerInfo);
				}
				else if(o instanceof JetRptBLNameNode)
				{
					JetRptBLNameNode blNode = ((JetRptBLNameNode)o);					
					if(blNode.cubeFlag.get())
						collectBLNodeInfo(dataSet,blNode,dimNameManager, addList, containerInfo);
				}
			}
		}
		return addList;
	}
	
	private void collectBLNodeInfo(JetRptDataSet dataSet, JetRptBLNameNode blNode,  
			DimensionNameManager dimNameManager, List addList, ContainerInfo containerInfo)
	{
		
		if(blNode != null && blNode.cubeFlag != null)
		{
			if(!blNode.cubeFlag.get())
				return;
		}
			
		String blName = blNode.blColumnName.get();
		String mappingName = dataSet.getRefMappingName(blName);
		String BasedFieldName = mappingName;
		
		DataSetLogic dataSetLogic = ObjectLogicFactory.getDataSetLogic();
		JetUResourceEntity resourceEntity = dataSetLogic.getResourceByName(dataSet, BasedFieldName);
		
		if(resourceEntity instanceof JetUSummary)
		{
			JetUSummary summary = (JetUSummary)resourceEntity;
			BasedFieldName = summary.getFieldName();
		}				
		// BL nodes become extra dimensions with sort type 0 and depth 0. Only descriptors not
		// already registered are added to addList, so a field already known to the name manager is
		// not listed twice.
		String DimensionName = "dim"+dimNameManager.getCurDimIndex();
		DimensionDesc des = new DimensionDesc(DimensionName, BasedFieldName, 0, 0);
		if(dimNameManager.containsKey(des))
		{
			DimensionName = (String)dimNameManager.getDimName(des);
		}
		else
		{	
			dimNameManager.addDimIndex();
			dimNameManager.put(des, DimensionName);
			addList.add(new DimensionDesc(DimensionName, BasedFieldName, 0, 0));
		}
		
	}

	private void collectCatNodeInfo(JetRptDataSet dataSet, JetRptCategoryNode catNode, 
			DimensionNameManager dimNameManager, List addList, ContainerInfo containerInfo)
	{
		Vector children = catNode.getChildren();
		int size = children==null?0:children.size();
		for(int i = 0; i < size; i++)
		{
			Object o = children.get(i);
			if(o instanceof JetRptCategoryNode)
			{
				collectCatNodeInfo(dataSet,(JetRptCategoryNode)o,dimNameManager, addList, containerInfo);
			}
			else if(o instanceof JetRptBLNameNode)
			{
				JetRptBLNameNode blNode = ((JetRptBLNameNode)o);
				if(blNode.cubeFlag.get())
					collectBLNodeInfo(dataSet,blNode, dimNameManager, addList, containerInfo);
			}
		}
	}

	/**
	 * The map is used as a set of special-field indexes, and its values are always null.
	 */
	private void prepareSpecFunIndex(Vector ctchildren,HashMap specfunindexs)
	{
		int size = ctchildren.size();
		for(int i=0;i<size;i++)
		{
			Object obj = ctchildren.elementAt(i);
			if(obj instanceof JetRptCTAggSpecialField)
			{
				JetRptCTAggSpecialField specfield = (JetRptCTAggSpecialField)obj;
				specfunindexs.put(new Integer(specfield.index.intValue()),null);
			}
		}
	}
	
	/**
	 * Returned as the live table, so callers see and make changes in the same instance.
	 */
	Hashtable htFldSummaryInfo = new Hashtable();
	public Hashtable getFldSummaryInfo()
	{
		return htFldSummaryInfo;
	}
	
    Hashtable htChartSummaryInfo = new Hashtable();
    public Hashtable getChartSummaryInfo()
	{
		return htChartSummaryInfo;
	}	
    
    private Hashtable htInheritChartGroupInfo  =  new Hashtable();

}
