package jet.rptservice.design;
import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.dataengine.api.expression.ConditionException;
import jet.naming.EnumerationConstant;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.NavigatorInfo;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.DrillFilterInfo;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.KeyDataSourceQuery;
import jet.rptservice.pub.KeyReportView;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;

/**
 * Design-time operations on a running report. Each public call resolves the main view center from
 * the report set id and report name, then the view center for engineKeyword, and works on that.
 */
public class DesignServiceImpl implements DesignService {
	/**
	 * Engines by report set id; getBusinessLogicFromName rejects an id with no entry here as an
	 * invalid parameter (250004).
	 */
	private Hashtable<String, JREngine> htEngine = new Hashtable<String, JREngine>(); //store the engines used for design service 

	@Override
	public void setCurrentValues(String rptSetId, String rptName,
			String engineKeyword, String compName, List values) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.setCurrentValues()..., rptSetId: " + rptSetId 
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword + " compName: " + compName + " values: " + values);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		viewCenter.setCurrValue(compName, values);
		
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.setCurrentValues().");
	}

	@Override
	public DrillFilterInfo getDrillFilterInfo(String rptSetId, String rptName,
			String engineKeyword, String dcName) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getDrillFilterInfo()..., rptSetId: " + rptSetId 
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword + " compName: " + dcName + " values: " + dcName);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		// The universe comes from the main view's engine, while the report set comes from the
		// engine picked by engineKeyword.
		JRptSetEngine mainRptSetEngine = mainViewCenter.getReportViewEngine().getRptSetEngine();
		JRptSetEngine rptSetEngine = viewCenter.getReportViewEngine().getRptSetEngine();
		
		JetUUniverse unv= mainRptSetEngine.getUniverse();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		
		DrillFilterInfo info = null;
		try {
			info = ReportTools.getDrillFilterInfo(unv, rptSet, rptName, dcName);
		} catch (ConditionException e) {
			// The condition failure is logged at level 5, then rethrown as JRScheduleException so
			// callers see one checked exception type.
			JRLog.trace(5, e);

			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignServiceImpl.getDrillFilterInfo().");
			
			throw new JRScheduleException(e);		
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.getDrillFilterInfo(), return: \n" + info);
		
		return info;	
	}

	@Override
	public ParameterFormEnv getParameterFormEnv(String rptSetId, String rptName,
			String engineKeyword, String compName) throws JRScheduleException {
    	if (JRLog.isTrace(6))
    		JRLog.trace(6, "DesignServiceImpl.getParameterFormEnv()..., rptSetId: " + rptSetId 
    				+ " rptName: " + rptName + " engineKeyword: " + engineKeyword + " compName: " + compName);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		JReportEngine viewEngine = viewCenter.getReportViewEngine();
		ParameterFormEnv pfe = viewEngine.getParameterFormEnv(compName);

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.getParameterFormEnv()..., return: " + pfe);
		
		return pfe;
	}

	@Override
	public String[] getDataContainerNames(String rptSetId, String rptName,
			String engineKeyword, String dataSourceName, String queryName)
			throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getDataContainerNames()..., rptSetId: " + rptSetId 
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword + " dataSourceName: " + dataSourceName
					+ " queryName: " + queryName);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		ArrayList<String> al = new ArrayList<String>();
		
		String[] dcNames = viewCenter.getAllDataContainerNames();
		if (dcNames != null && dcNames.length > 0) {
			JetRptReport view = viewCenter.getOriReportView();
	
			KeyDataSourceQuery key = new KeyDataSourceQuery(dataSourceName, queryName);
			
			JetRptDataContainer dc;
			DataSet dataSet;
			
			// Only containers whose data set has the same data source name and query name as the
			// request are kept; containers with no data set are skipped.
			for (int i = 0; i < dcNames.length; i++) {
				dc = (JetRptDataContainer) view.nameToObject(dcNames[i]);
				dataSet = ReportTools.getDataSet(dc);
				if (dataSet != null) {
					KeyDataSourceQuery key1 = new KeyDataSourceQuery(dataSet.getDataSourceName(), dataSet.getQueryName());
					if (key.equals(key1))					
						al.add(dcNames[i]);
				}			
			}		
		}
		
		// An empty match gives null rather than an empty array, so callers must check for null.
		String[] ret = al.isEmpty() ? null : (String[]) al.toArray(new String[0]);
		
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.getDataContainerNames()..., return: " + Tools.toString(ret));
		
		return ret;
	}

	@Override
	public void continueRunForFilterControl(String rptSetId, String rptName,
			String engineKeyword, String filterControlInstName)
			throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.continueRunForFilterControl()..., rptSetId: " + rptSetId 
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword + " filterControlInstName: " + filterControlInstName);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		try {
			viewCenter.getReportViewEngine().continueRunForFilterControl(filterControlInstName);
		} catch (JRStopEngineException e) {
			// An engine stop is logged, then wrapped so it reaches the caller as
			// JRScheduleException.
			JRLog.trace(5, e);
			throw new JRScheduleException(e);
		}

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.continueRunForFilterControl().");
	}

	@Override
	public String[] getFilterCtrlCurrValues(String rptSetId, String rptName,
			String engineKeyword, String filterControlInstName) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getFilterCtrlCurrValues()..., rptSetId: " + rptSetId 
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword + " filterControlInstName: " + filterControlInstName);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		JetRptFilterControl fc = (JetRptFilterControl) viewCenter.getOriReportView().nameToObject(filterControlInstName);

		// A name that resolves to no filter control leaves the list null, and the result is then
		// null.
		List<String> list = null;
		if (fc != null)
			list = viewCenter.getFilterCtrlValue(fc);
		
		// Both a null list and an empty list are returned as null.
		String[] values = ((list == null || list.isEmpty()) ? null : (String[]) list.toArray(new String[0]));

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.getFilterCtrlCurrValues(), return: " + Tools.toString(values));
		
		return values;
	}

	
	@Override
	public boolean canForward(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.canForward()..., rptSetId: " + rptSetId 
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		NavigatorInfo info = viewCenter.getNavigatorInfo();
		
		// Forward is possible only below the last index: with size 3, index 1 gives true and index
		// 2 gives false. A missing navigator gives false.
		boolean ret = (info == null) ? false : info.getCurrentIndex() < (info.size() - 1);
		
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.canForward()..., return: " + ret);
		
		return ret;
	}

	@Override
	public boolean canBack(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.canBack()..., rptSetId: " + rptSetId 
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		NavigatorInfo info = viewCenter.getNavigatorInfo();
		
		// Any index of 0 or more counts as able to go back, so only a negative index (or no
		// navigator) gives false.
		boolean ret = (info == null) ? false : info.getCurrentIndex() >= 0;
		
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.canBack()..., return: " + ret);
		
		return ret;
	}

	@Override
	public List<String> getDirectUsedBlNames(String rptSetId, String rptName, String engineKeyword, String dcName)
			throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getDirectUsedBlNames()..., rptSetId: " + rptSetId 
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword + " dcName: " + dcName);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		List<String> list = viewCenter.getReportViewEngine().getDirectlyUsedBlNames(dcName);

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.getDirectUsedBlNames()..., return: " + list);
		
		return list;
	}

	@Override
	public ReportRst relayout(String reportId, String rptName) {
		return null;
	}
	
    private ArrayList<_KeyReportView> alKeyReportView = new ArrayList<_KeyReportView>();
    /**
     * Keeps one shared key instance for each (rptSetId, rptName, viewName). Equal requests get the
     * stored instance back. It is synchronized so two threads cannot both add the same key.
     * Entries stay in the list, and lookup is a linear indexOf.
     */
    private synchronized _KeyReportView getKeyReportView(String rptSetId, String rptName, String viewName) {
    	_KeyReportView key = new _KeyReportView(rptSetId, rptName, viewName);
    	
    	int indx = alKeyReportView.indexOf(key);
    	if (indx < 0)
    		alKeyReportView.add(key);
    	else
    		key = alKeyReportView.get(indx);
    	
    	return key;
    }
    /**
     * Key made of the report set id plus a KeyReportView of report name and view name. Equality
     * and hash are null-safe on both parts.
     */
    private class _KeyReportView {
    	private String rptSetId = null;
    	private KeyReportView krv = null;
    		
    	private _KeyReportView(String rptSetId, String rptName, String viewName){
    		this.rptSetId = rptSetId;
        	this.krv = new KeyReportView(rptName, viewName);
    	}
    	@Override
    	public boolean equals(Object o) {
    		if (o == this) return true;
    		if (!(o instanceof _KeyReportView)) return false;
    		_KeyReportView key1 = (_KeyReportView) o;
    		
    		boolean sameRptSetId = (rptSetId == null) ? key1.rptSetId == null : rptSetId.equals(key1.rptSetId);
    		return sameRptSetId && ((krv == null) ? key1.krv == null : krv.equals(key1.krv));
    	}
    	@Override
    	public int hashCode() {
    		int hashCode = (rptSetId == null) ? 0 : rptSetId.hashCode();
    		// The hash mixes the same two fields that equals compares, so equal keys hash alike.
    		return (31*hashCode) + ((krv == null) ? 0 : krv.hashCode());			
    	}
    	@Override
    	public String toString() {
    		return new StringBuffer()
    			.append("rptSetId: [").append(rptSetId).append("] ")
    			.append("reportName: [").append((krv == null) ? "null" : krv.getRptName()).append("] ")    
    			.append("viewName: [").append((krv == null) ? "null" : krv.getViewName()).append("] ")
    			.toString();
    	}

    }

    /**
	 * Uses the universe to resolve the SQL type of the data element.
	 */
	@Override
	public int getDataSqlType(String rptSetId, String rptName, String blName,
			int resourceType, BLNode node, String engineKeyword) throws JRScheduleException {
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
				
		// Reaches the universe through the report set center's engine, not the view engine.
		JRptSetEngine setengine = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine();
		JetUUniverse univ = setengine.getUniverse();
		IDataSourceInfo datasourceinfo = getDataSourceInfo(univ, blName);
		String dsName = datasourceinfo.getDataSourceName();
		String queryName = datasourceinfo.getQueryName();
		
		// Only a DataElementInfo node is resolved; any other node type, or null, returns -1.
		if(node instanceof DataElementInfo){
			Scope scope = new Scope(viewCenter.getReportView(), univ, dsName, queryName, blName);
			return ObjectLogicFactory.getDataSetLogic().getDataSqlType(univ, scope, (DataElementInfo)node);
		}			
		
		return -1;
		
	}

	/**
	 * Uses the universe to resolve the default style properties.
	 * @param blColName the unique business logic column's name
	 */
	@Override
	public Hashtable getResouceDefaultProps(String rptSetId, String rptName, String blName,
			int resourceType, String blColName, String engineKeyword) throws JRScheduleException {
		// A null column name returns null before any view or data source lookup is made.
		if(blColName==null) return null;
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		JRptSetEngine setengine = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine();
		JetUUniverse univ = setengine.getUniverse();
		IDataSourceInfo datasourceinfo = getDataSourceInfo(univ, blName);
		String dsName = datasourceinfo.getDataSourceName();
		String queryName = datasourceinfo.getQueryName();
		
		JetRptReport view = viewCenter.getReportView();
		
		Scope rptscope = new Scope(view, univ,
				datasourceinfo.getDataSourceName(),
				datasourceinfo.getQueryName(),
				datasourceinfo.getBLName(),
				resourceType);
			
		// Starts from the field's own style properties; the defaults below only add to or override
		// these.
		Hashtable props = ObjectLogicFactory.getDataSetLogic().getFieldStyleProps(
				                   univ, dsName, queryName, blColName, true, null, true);
		BLNode node = rptscope.getBLNodeByBLQualifyName(blColName);
		
		// A column the scope cannot resolve keeps its field properties as they are, with no
		// defaults filled in.
		if(node==null) return props;
		
		// This SQL type selects the default format and alignments below.
		int dataSqlType  =  ObjectLogicFactory.getDataSetLogic().getDataSqlType(univ, dsName, queryName, true, blColName);
		// A measure always has its format, horizontal and vertical alignment overwritten, with the
		// format picked by its aggregation function. Other columns only get defaults for keys the
		// field properties lack.
		if (node instanceof MeasureInfo) {//For measure we need select default format according AggFunction
			 	JetUResourceEntity en= getResourceEntity(view, rptscope, (MeasureInfo)node);
			 	String dFormat = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(en, ((MeasureInfo)node).getAggFunction());
			 	// format
			 	props.put(
	                 PropertyNameConstant.getNameByID(800), 
	                 dFormat);
			 	//for HAlignment and set the default value
			 	props.put(
		                 PropertyNameConstant.getNameByID(979), 
		                 EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[DataTypeUtils.getDefaultHAlignment(dataSqlType)]);
			 	// VAlignment
			 	props.put(
		                 PropertyNameConstant.getNameByID(1760), 
		                 EnumerationConstant.ALIGNMENT_VER_STR_NAMES[DataTypeUtils.getDefaultVAlignment(dataSqlType)]);

		}else{//set the default format according datatype
			//use the fieldprops's default values
			if(props.get(PropertyNameConstant.getNameByID(800)) == null){
			props.put(
	                 PropertyNameConstant.getNameByID(800), 
	                 DataTypeUtils.getDefaultFormat(dataSqlType));
			}
		 	if(props.get(PropertyNameConstant.getNameByID(979)) == null){
		 	props.put(
	                 PropertyNameConstant.getNameByID(979), 
	                 EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[DataTypeUtils.getDefaultHAlignment(dataSqlType)]);
		 	}
		 	if(props.get(PropertyNameConstant.getNameByID(1760)) == null){
		 	props.put(
	                 PropertyNameConstant.getNameByID(1760), 
	                 EnumerationConstant.ALIGNMENT_VER_STR_NAMES[DataTypeUtils.getDefaultVAlignment(dataSqlType)]);
		 	}
		}
		
		return props;
	}

	/**
	 * Uses the universe to find the referenced data element within the report scope.
	 * @param blColName the unique business logic column's name
	 */
    @Override
    public BLNode getRefDataElementWithScope(String rptSetId, String rptName, String blName,
            int resourceType, String blColName, String engineKeyword)
            throws JRScheduleException
    {
    	
    	ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		JetRptReport view = viewCenter.getReportView();
    	
		JRptSetEngine setengine = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine();
		JetUUniverse univ = setengine.getUniverse();
    	IDataSourceInfo dataourceinfo = getDataSourceInfo(univ, blName); 
        String dsName = dataourceinfo.getDataSourceName();
        String queryName = dataourceinfo.getQueryName();
        
        // Unlike getResouceDefaultProps, the view and data source lookups run before this null
        // check, so they still happen for a null column name.
        if(blColName==null) return null;
        BLNode node = getRefDataElement(view, univ, dsName, queryName, blColName, resourceType);
        return node;
    }
    
    /**
     * Resource type 1 reads the business logic and 2 the business view; any other value returns
     * null.
     */
    private JBusinessLogic getBL(JetUUniverse unv, String dataSourceName, String queryName, int resourceType)
    {
    	JBusinessLogic bl = null;
		DataSetLogic dsLogic = ObjectLogicFactory.getDataSetLogic();
		unv.getQueriableByResourceName(dataSourceName,
				queryName);
		
        switch (resourceType)
        {
            case 1 : // business logic
                bl = dsLogic.getBusinessLogic(unv, dataSourceName, queryName);
                break;
            case 2 : // business view
                bl = dsLogic.getBusinessView(unv, dataSourceName, queryName);
                break;
            default :
                break;
        }
        
        return bl;
    }
    
    private JBusinessLogic getBL(JetUUniverse univ, IDataSourceInfo datasourceinfo)
    {
    	JBusinessLogic bl = null;
		DataSetLogic dsLogic = ObjectLogicFactory.getDataSetLogic();
        switch (datasourceinfo.getDataResourceType())
        {
            case 1 : // business logic
                bl = dsLogic.getBusinessLogic(univ, datasourceinfo.getDataSourceName(), datasourceinfo.getQueryName());
                break;
            case 2 : // business view
                bl = dsLogic.getBusinessView(univ, datasourceinfo.getDataSourceName(), datasourceinfo.getQueryName());
                break;
            default :
                break;
        }
        
        // A business logic or view found under the data source and query is returned only if its
        // name matches the requested BL name; otherwise the result is null.
        if (bl == null || !bl.getName().equals(datasourceinfo.getBLName())) {
            return null;
        }
        return bl;
    }

	/**
	 * Uses the universe to find the referenced data element.
	 */
	@Override
	public BLNode getRefDataElementFromUnv(String rptSetId, String rptName,
			String blName, int resourceType, String blColName, String engineKeyword)
			throws JRScheduleException {
		
		if(blColName==null) return null;
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		JRptSetEngine setengine = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine();
		JetUUniverse univ = setengine.getUniverse();
		IDataSourceInfo dataresourceinfo = getDataSourceInfo(univ, blName);
		String dsName = dataresourceinfo.getDataSourceName();
		String queryName = dataresourceinfo.getQueryName();
		
		BLNode node = getRefDataElement(univ, dsName, queryName, blColName);   

		return node;
	}
	
	/**
	 * For example ("ds", "q", "bl") gives "ds.q.bl"; null parts are appended as "null".
	 */
	private String getQualifyBlName(String dsName, String queryName, String blName) {
		return dsName + "." + queryName + "." + blName;
	}

    private JBusinessLogic getBusinessLogicFromName(String rptSetId, IDataSourceInfo datasourceinfo) throws JRScheduleException
    {
   	 // Uses only engines held in htEngine; an unknown report set id is reported as an invalid
   	 // parameter, not returned as null.
   	 JREngine jrEngine = htEngine.get(rptSetId);
        if (jrEngine == null) {
            // invalid report set id
            JRSInvalidParameterException exp =
                new JRSInvalidParameterException(
                    250004,
                    new String[]{rptSetId},
                    null);
            throw exp;
        }

      JetUUniverse univ = jrEngine.getRptSetEngine().getUniverse();
      JetUQueriable query = univ.getQueriableByResourceName(datasourceinfo.getDataSourceName(),
						datasourceinfo.getQueryName());
      
		// A data source and query that name no queriable give null rather than an error.
		if (query != null) {
			JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic()
					.getBusinessLogic(query);

			// Same name check as getBL: a business logic under a different name is treated as not
			// found.
			if (bl != null && bl.getName().equals(datasourceinfo.getBLName())) {
				return bl;
			}
		}
      
      return null;
   }
}
