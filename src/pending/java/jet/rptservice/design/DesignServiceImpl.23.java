package jet.rptservice.design;
import com.mirevo.security.api.Permissions;
import com.mirevo.security.api.exception.InvalidResource;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.bean.JREngine;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.valuelist.ValueListLoader;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.DataHelper;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.security.AccessController;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.FilterInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.util.TreeIterater;

public class DesignServiceImpl implements DesignService{
    
    /**
     * Maps a report set id to its engine, and every lookup by rptSetId below goes through this
     * table. Hashtable synchronizes each single get and put.
     */
    private Hashtable<String, jet.bean.JREngine> htEngine = new Hashtable<String, jet.bean.JREngine>(); //rptSetId -> JREngine
    
	/**
	 * @see DesignService#getAllPreFilterInfo(String,String)
	 */
	@Override
	public IExpressionInfo[] getAllPreFilterInfo(String rptSetId, String blName) throws JRScheduleException {
        // An unknown rptSetId throws JRSInvalidParameterException with the id as its argument.
        JREngine jrEngine = (JREngine)htEngine.get(rptSetId);
        if (jrEngine==null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{rptSetId},null);
        	throw exp;
        }
        JetUUniverse univ = jrEngine.getRptSetEngine().getUniverse();
        IDataSourceInfo dataSourceInfo = getDataSourceInfo(univ, blName);
        JBusinessLogic bl = getBusinessLogicFromName(rptSetId, dataSourceInfo);

        FilterInfo[] finfos = bl.getPrefilterInfo();
        // A null prefilter array gives null, not an empty array. An empty prefilter array gives an
        // empty result.
        if(finfos != null) {
            IExpressionInfo[] infos = new IExpressionInfo[finfos.length];
            IExpressionInfo info = null;
            for(int i=0; i<finfos.length; i++) {
                // The qualify name serves as both the key and the name of the expression info.
                info = new IExpressionInfo(finfos[i].getBLQualifyName());
                info.setDisplayName(finfos[i].getTitle());
                info.setName(finfos[i].getBLQualifyName());
                info.setDescription(finfos[i].getComment());
                // A filter whose condition cannot be parsed still gets an entry that carries the
                // ConditionException. One bad filter therefore does not fail the whole list, and
                // infos stays index-aligned with finfos.
                try {
                    info.setIExp(finfos[i].getFilter());
                } catch (ConditionException e) {
                    info.setException(e);
                }
                infos[i] = info;
            }
            return infos;
        }
        return null;
    }

    
    /**
	 * @see DesignService#getAvailableRscNames(String,String,String)
	 */
	@Override
	public ResourceListInfo getAvailableRscNames(String rptSetId, String blName, String blColumnName) throws JRScheduleException {
        JREngine jrEngine = (JREngine)htEngine.get(rptSetId);
        if (jrEngine==null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{rptSetId},null);
        	throw exp;
        }
        JetUUniverse univ = jrEngine.getRptSetEngine().getUniverse();
        // A missing data source for blName is rejected here, before any column lookup.
        IDataSourceInfo datasourceinfo = getDataSourceInfo(univ, blName);
        if (datasourceinfo == null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{blName},null);
        	throw exp;
        }
        String dsName = datasourceinfo.getDataSourceName();
        String queryName = datasourceinfo.getQueryName();
        
        
        //get the reference type, then remove the resourceNameInfo which is not type of reference type
        BLNode node = getRefDataElement(univ, dsName, queryName, blColumnName);
        // tInfo is used only for its SQL type, as the reference the entries below are compared
        // against.
        ResourceNameInfo tInfo = getResourceNameInfo(univ, dsName, queryName, (DataElementInfo)node, -1 );
        // The full list comes from the two-argument overload, so visibility filtering and special
        // fields are already applied. The loops below only narrow it to entries whose SQL type
        // equals that of the referenced column.
        ResourceListInfo ret = this.getAvailableRscNames(rptSetId, blName);
        Vector measures = ret.getMeasures();
        // Walks from the last index down. Removing an entry from the vector being walked then
        // cannot shift an unvisited entry into a slot already passed.
        for(int i=measures.size()-1; i>=0; i--) {
          ResourceNameInfo info = (ResourceNameInfo)measures.elementAt(i);
          if (info.getSqlType()!=tInfo.getSqlType()) {
             ret.removeMeasures(info);
          }
        }
        Vector dims = ret.getDimensions();
        for(int i=dims.size()-1; i>=0; i--) {
          ResourceNameInfo info = (ResourceNameInfo)dims.elementAt(i);
          if (info.getSqlType()!=tInfo.getSqlType()) {
             ret.removeDimensions(info);
          }
        }
        Vector details = ret.getDetailInfos();
        for(int i=details.size()-1; i>=0; i--) {
          ResourceNameInfo info = (ResourceNameInfo)details.elementAt(i);
          if (info.getSqlType()!=tInfo.getSqlType()) {
             ret.removeDetailInfo(info);
          }
        }
        Vector paras = ret.getParameters();
        for(int i=paras.size()-1; i>=0; i--) {
          ResourceNameInfo info = (ResourceNameInfo)paras.elementAt(i);
          if (info.getSqlType()!=tInfo.getSqlType()) {
             ret.removeParameters(info);
          }
        }
        return ret;        
	}


	/** 
	 * @see DesignService#getAvailableRscNames(String,String)
	 */
	@Override
	public ResourceListInfo getAvailableRscNames(String rptSetId, String blName) throws JRScheduleException {
        ResourceListInfo ret = new ResourceListInfo();
        JREngine jrEngine = (JREngine)htEngine.get(rptSetId);
        if (jrEngine==null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{rptSetId},null);
        	throw exp;
        }
        JRptSetEngine setengine = jrEngine.getRptSetEngine();
        JetUUniverse univ = setengine.getUniverse();
        IDataSourceInfo datasourceinfo = getDataSourceInfo(univ, blName);
        JBusinessLogic bl = getBusinessLogicFromName(rptSetId, datasourceinfo);
        if (bl == null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{blName},null);
        	throw exp;
        }
        String dsName = datasourceinfo.getDataSourceName();
        String queryName = datasourceinfo.getQueryName();
        TreeIterater iterater = new TreeIterater(bl, false);
        Object o;
        AccessController ac = getAccessController(setengine);
        while((o=iterater.next())!=null) {
            if(!(o instanceof BLNode)) {continue;}
            BLNode obj = (BLNode)o;
            try {
                // A node without P_VISIBLE is dropped together with its whole subtree, so nothing
                // under a hidden node is listed.
                if (!ac.hasPermission(obj.getBLQualifyName(), Permissions.P_VISIBLE)) {
                    iterater.skipBranch();
                    continue;
                }
            } catch (InvalidResource e) {
                JRLog.error(1, e.getMessage(), e);
                continue;
            }
            // 4: dimension, 7: detail; other element types are skipped
            if (obj.getElementType() == 4) {
                ResourceNameInfo nameInfo = getResourceNameInfo(univ, dsName, queryName, (DataElementInfo)obj, ResourceNameInfo.DIMENSION);
                // Elements for which no name info can be built are left out.
                if(nameInfo != null){
                    ret.addDimensions(nameInfo);
                }
            } else if(obj.getElementType() == 7) {
                ResourceNameInfo nameInfo = getResourceNameInfo(univ, dsName, queryName, (DataElementInfo)obj, ResourceNameInfo.DETAILINFO);
                if(nameInfo != null){
                    ret.addDetailInfo(nameInfo);
                }
            }
        }
        // Parameters come from the data source's database, not from the business logic. They are
        // added without the visibility check and without a null check.
        JetUDatabase db = univ.getDatabase(dsName);
        if(db != null){
            Vector params = db.getParameters();
            for(int i=0; i<params.size(); i++){
                ResourceNameInfo nameInfo = getParameterNameInfo((JetUParameter)params.elementAt(i));
                ret.addParameters(nameInfo);
            }
        }
        // Special fields are appended after all dimensions, details and parameters.
        setSpecialFieldNameInfo(ret);
        return ret;
	}


	/**
	 * @see DesignService#getBlDisplayName(String,String)
	 */
	@Override
	public String getBlDisplayName(String rptSetId, String blName) throws JRScheduleException {
        JREngine jrEngine = (JREngine)htEngine.get(rptSetId);
        if (jrEngine==null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{rptSetId},null);
        	throw exp;
        }
		JRptSetEngine mainRptSetEngine = jrEngine.getRptSetEngine();
        JetUUniverse univ = mainRptSetEngine.getUniverse();
        IDataSourceInfo dataSourceInfo = getDataSourceInfo(univ, blName);
        JBusinessLogic bl = getBusinessLogicFromName(rptSetId, dataSourceInfo);
        // Unlike the sibling lookups, a missing business logic gives null here instead of an
        // exception.
        if (bl == null) {
        	return null;
        }
        return bl.getDisplayName();
	}


	/**
	 * @see DesignService#getValueList(String,String,String,boolean)
	 */
	@Override
	public List<DbValue> getValueList(String rptSetId, String blName, String blColumnName, boolean isDistinct) throws JRScheduleException {
        JREngine jrEngine = (JREngine)htEngine.get(rptSetId);
        if (jrEngine==null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{rptSetId},null);
        	throw exp;
        }
		JRptSetEngine mainRptSetEngine = jrEngine.getRptSetEngine();
        JetUUniverse univ = mainRptSetEngine.getUniverse();
        IDataSourceInfo datasourceinfo = getDataSourceInfo(univ, blName);
        if (datasourceinfo == null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{blName},null);
        	throw exp;
        }
        String dsName = datasourceinfo.getDataSourceName();
        String queryName = datasourceinfo.getQueryName();
        BLNode node = getRefDataElement(univ, dsName, queryName, blColumnName);
        String mappingName = "";
        // Only a DataElementInfo of dimension or detail type has a value list. Any other node,
        // including null, ends in JRSInvalidParameterException naming the column.
        if (node!=null && node instanceof DataElementInfo) {
        	int elementType = node.getElementType();
          if(!(elementType == 4
                  || elementType == 7
                  || elementType == 4
                  || elementType == 7
                  )) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{blColumnName},null);
        	throw exp;
        }
		mappingName=((DataElementInfo)node).getRefMappingName();

		// Values are loaded through the engine of the report set's current report and that
		// report's current view.
		JetRptReportSet rptSet=mainRptSetEngine.getReportSet();
		String rptName=rptSet.getCurReportId();
		JetRptReport report=rptSet.getReport(rptName);
		String viewName=report.getCurViewName();
		JReportEngine viewEngine=mainRptSetEngine.getReportViewEngine(rptName,viewName);
		DataHelper dh=new DataHelper(mainRptSetEngine);
        ValueListLoader loader = dh.getValueListLoader(viewEngine, dsName, queryName, mappingName, isDistinct, Integer.MAX_VALUE);
        DbBufferDataAdapterRelation buffer = loadValueList(loader);
        List<DbValue> values=null;
        if(buffer != null) {
			values=dh.getValueList(buffer,mappingName);
        }
        // An empty list is turned into null, so callers need to check only for null.
        if(values!=null&&!values.isEmpty()){
        	return values;
		} else {
			return null;
		}

	  } else {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{blColumnName},null);
        	throw exp;
	  }
	}



      
	/**
	 * @see DesignService#getIExpFactory(String,String)
	 */
	@Override
	public IExpressionFactory getIExpFactory(String rptSetId, String blName) throws JRScheduleException {
        JREngine jrEngine = (JREngine)htEngine.get(rptSetId);
        JetUUniverse univ = jrEngine.getRptSetEngine().getUniverse();

        IDataSourceInfo datasourceinfo = getDataSourceInfo(univ, blName);
        JBusinessLogic bl = getBusinessLogicFromName(rptSetId, datasourceinfo);
        if (bl == null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{blName},null);
        	// The factory is built from the data source name of the resolved business logic.
        	throw exp;
        }
        String tname = datasourceinfo.getDataSourceName();
        return ExpressionFactoryCreator.getIExpressionFactory(univ, tname, bl);
	}


	/**
	 * @see DesignService#getReportUsedRCName(String,String,String)
	 */
	@Override
	public Vector getReportUsedRCName(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getReportUsedRCName()..., rptSetId: " + rptSetId + " rptName: " + rptName + " engineKeyword: " + engineKeyword);
        }

		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);

        JREngine jrEngine = (JREngine)htEngine.get(rptSetId);
        JetUUniverse univ = jrEngine.getRptSetEngine().getUniverse();
        Vector datasets = getUsedDataSet(rptSetId,rptName,engineKeyword);
        Vector<IDataSourceInfo> datasourceinfos = new Vector<IDataSourceInfo>();
        for (int i=0; i<datasets.size(); i++) {
            DataSet dataset = viewCenter.getDataSet((String)datasets.elementAt(i));

			Vector usedDcs = ObjectLogicFactory.getDataSetLogic().getDataContainers((JetRptDataSet)dataset);
			boolean usedBlData = false;
			// A dataset counts only if at least one of its data containers is bound to business
			// logic. Datasets used only by other containers are skipped.
			for(int j=0; j<usedDcs.size(); j++){
			    JetRptDataContainer dc = (JetRptDataContainer)usedDcs.elementAt(j);
			    // 2: data container bound to business logic
			    if(ObjectLogicFactory.getDataContainerLogic().getDataContainerType(dc) == 2){
			        usedBlData = true;
			        break;
                }
            }
			if(!usedBlData) {
                continue;
            }
            
            String blname="";
            String dataSourceName = dataset.getDataSourceName();
            String queryName = dataset.getQueryName();
            JetUQueriable query = univ.getQueriableByResourceName(dataSourceName, queryName);
            // A dataset whose query is not in the universe is an error. A query without business
            // logic, by contrast, is skipped below.
            if(query == null){
                throw new JRScheduleException(220035, new String[]{dataset.getName(), dataSourceName, queryName}, null);
            }
            JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
            if(bl != null) {
                DataSourceInfo info = new DataSourceInfo();
                info.setDataSourceName(dataSourceName);
                info.setQueryName(queryName);
                info.setBLName(bl.getName());
                info.setDataResourceType(1);
                
                // This relies on DataSourceInfo equality. Several datasets on the same data
                // source, query and business logic give one entry, and first-seen order is kept.
                if(!datasourceinfos.contains(info)) {
                    datasourceinfos.add(info);
                }
            }
            
        }
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getReportUsedRCName()..., return: " + datasourceinfos);
        }

        Vector rcNames = new Vector();

        for(int i=0; i<datasourceinfos.size(); i++){
            IDataSourceInfo info = (IDataSourceInfo)datasourceinfos.get(i);
            // Names keep the order of the de-duplicated list.
            rcNames.add(getQualifyBlName(info.getDataSourceName(), info.getQueryName(), info.getBLName()));
        }

                
        return rcNames;
	}


	/**
	 * @see DesignService#getAllBLNames(String,Map)
	 */
	@Override
	public List getAllBLNames(String rptSetId, Map mBlName) throws JRScheduleException {
	    
	    JREngine jrEngine = (JREngine)htEngine.get(rptSetId);
        JetUUniverse univ = jrEngine.getRptSetEngine().getUniverse();
        
        Vector dbNames = univ.getAllDatabaseNames();
        // The returned list is a copy of the database names. It is filled whether or not mBlName
        // is given.
        List al = new ArrayList(dbNames);
        
        // mBlName is an optional out-parameter. Each data source name maps to a Vector of
        // qualified business logic names, and a data source without any business logic gets no
        // key.
        if(mBlName != null){
            for(int j=0; j<dbNames.size(); j++){
                Vector blnames = new Vector();
                String dsName = (String)dbNames.elementAt(j);
                
                Vector queries = univ.getQueriables(dsName);
                for(int i=0; i<queries.size(); i++){
                    JetUQueriable query = (JetUQueriable)queries.elementAt(i);
                    JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
                    if(bl != null){
                        blnames.add(getQualifyBlName(dsName, ObjectLogicFactory.getDataSetLogic().getQueryName(query), bl.getName()));
                    }
                }
                
                if(blnames.size() > 0){
                    mBlName.put(dsName, blnames);
                }
            }
        }


        return al;
	    
	}


	/**
	 * get RC Used in Report's countable component.measure or dimension
	 * @param String rptSetId
	 * @param String rptName
	 * @param engineKeyword
	 * @return null, if comp doesn't support dimension
	 * @throws JRScheduleException
	 */
	@Override
	public String getRCNameForComp(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getRCNameForComp()..., rptSetId: " + rptSetId + " rptName: " + rptName + " compName: " + compName + " engineKeyword: " + engineKeyword);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
        JetRptReport view = viewCenter.getReportView();
        JetObject comp = view.nameToObject(compName);
        // This check also fails when nameToObject gives null, since instanceof is false for null.
        if(!(comp instanceof JetRptDataContainer)) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{compName},null);
        	throw exp;
        }

        DataSet dataset = ReportTools.getDataSet((JetRptObject)comp);
        if(dataset == null) {
            return null;
        }
        // Datasets whose mapping list source is 3 give null, the same as datasets without business
        // logic.
        if(dataset.getMappingListSrc() == 3) {
            return null;
        }
            
        String dataSourceName = dataset.getDataSourceName();
        String queryName = dataset.getQueryName();
        // The universe is reached through the view center's chain rather than through the htEngine
        // entry.
        JetUUniverse unv=viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse();
        JetUQueriable query = unv.getQueriableByResourceName(dataSourceName, queryName);
        if(query == null){
            throw new JRScheduleException(220035, new String[]{dataset.getName(), dataSourceName, queryName}, null);
        }
        JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
        DataSourceInfo info = null;
        if(bl != null) {
            info = new DataSourceInfo();
            info.setDataSourceName(dataSourceName);
            info.setQueryName(queryName);
            info.setBLName(bl.getName());
            info.setDataResourceType(1);
        }
        
        
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.getRCNameForComp()..., return: " + info);
        }
        // null is returned when the query has no business logic, after the result has been traced.
        if(info == null) {
            return null;
        }

        String blname = getQualifyBlName(info.getDataSourceName(), info.getQueryName(), info.getBLName());
      	                
        return blname;
	}


	/**
	 * get RC Used in Report's countable component.measure or dimension
	 * @param String rptSetId
	 * @param String rptName
	 * @param engineKeyword
	 * @return null, if comp doesn't support dimension
	 * @throws JRScheduleException
	 */
	@Override
	public String getUsableRCNameForComp(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getUsableRCNameForComp()..., rptSetId: " + rptSetId + " rptName: " + rptName + " compName: " + compName + " engineKeyword: " + engineKeyword);
        }
        // Returns exactly what getRCNameForComp returns, including its exceptions, and only adds
        // trace output.
        String blName = getRCNameForComp(rptSetId, rptName, compName, engineKeyword);

        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.getUsableRCNameForComp()..., return: " + blName);
        }

        return blName;
	}


	/**
	 * 
	 * @param String rptSetId
	 * @param String rptName
	 * @param engineKeyword
	 * @return Vector which contains the qualified business logic names
	 * @throws JRScheduleException
	 */
	@Override
	public Vector getRCNameForUsedDataSet(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getRCNameForUsedDataSet()..., rptSetId: " + rptSetId + " rptName: " + rptName + " engineKeyword: " + engineKeyword);
        }
        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		Vector datasets = getUsedDataSet(rptSetId,rptName,engineKeyword);
        JREngine jrEngine = (JREngine)htEngine.get(rptSetId);
        JetUUniverse univ = jrEngine.getRptSetEngine().getUniverse();
        Vector<IDataSourceInfo> infos = new Vector<IDataSourceInfo>();
		// Unlike getReportUsedRCName, there is no data container check here. Every used dataset
		// whose query has business logic is listed.
		for (int i=0; i<datasets.size(); i++) {
            DataSet dataset = viewCenter.getDataSet((String)datasets.elementAt(i));
            String blname="";
            String dataSourceName = dataset.getDataSourceName();
            String queryName = dataset.getQueryName();
            JetUQueriable query = univ.getQueriableByResourceName(dataSourceName, queryName);
            if(query == null){
                throw new JRScheduleException(220035, new String[]{dataset.getName(), dataSourceName, queryName}, null);
            }
            JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
            if(bl != null) {
                DataSourceInfo info = new DataSourceInfo();
                info.setDataSourceName(dataSourceName);
                info.setQueryName(queryName);
                info.setBLName(bl.getName());
                info.setDataResourceType(1);
                
                if(!infos.contains(info)) {
                    infos.add(info);
                }
            }
        }
        
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getRCNameForUsedDataSet()..., return: " + infos);
        }

        Vector rcNames = new Vector();

        for(int i=0; i<infos.size(); i++) {
            IDataSourceInfo info = (IDataSourceInfo)infos.get(i);
            rcNames.add(getQualifyBlName(info.getDataSourceName(), info.getQueryName(), info.getBLName()));
        }
                
        return rcNames;
	}

	
	/**
	 * get business logic from rcName(blName)
	 * @param String rptSetId
	 * @param String rptName
	 * @param blName
	 * @param engineKeyword
	 * @return bl
	 * @throws JRScheduleException
	 */
	@Override
	public JBusinessLogic getBusinessLogicFromName(String rptSetId, String rptName, String blName, String engineKeyword) throws JRScheduleException {
        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		JRptSetEngine setengine = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine();
        JetUUniverse univ = setengine.getUniverse();
        IDataSourceInfo datasourceinfo = getDataSourceInfo(univ, blName);
        JetUQueriable query = univ.getQueriableByResourceName(datasourceinfo.getDataSourceName(), datasourceinfo.getQueryName());
        JBusinessLogic bl = null;
        // An unknown query gives a null result rather than an exception.
        if (query != null) {
        	bl =ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
        }
        if(bl != null){
          // Permissions come from the engine registered under rptSetId, not from the view center's
          // engine used above.
          JRptSetEngine rptSetEngine = getRptSetEngine(rptSetId);
          AccessController ac = getAccessController(rptSetEngine);
          try {
            // bl is replaced by the permission-checked result. If the check throws
            // InvalidResource, the error is logged and bl keeps its value from before the check.
            bl=checkBLbyPermission(bl, ac, Permissions.P_VISIBLE);
          } catch (InvalidResource ex2) {
            JRLog.error(1,ex2.getMessage(),ex2);
          }

        }
        return bl;		
	}


}
