/*
 * Builds, edits and inspects report sets. It creates empty report sets and default reports, adds
 * and removes reports and datasets, and gathers parameters, mapping names and data containers
 * across a set's reports. Every report insertion passes a portlet rule, under which a portlet
 * report must be the only report in its set. Importing reports from another set first rebinds
 * their data containers and bursting schemas to datasets owned by the destination, copying any
 * dataset the destination lacks, and then inserts the reports at a position. The NLS methods
 * compare localized text used by imported reports with the destination's bundles and can write the
 * source side of each conflict into them.
 */
package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;

import java.awt.Image;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetImgProperty;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.export.util.ImageEncoder;
import jet.formula.ParamDesc;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptBnFilterCtrlContainer;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.report.JetRptTOC;
import jet.report.JetRptView;
import jet.report.JetRptViews;
import jet.report.bursting.JetRptBurstingSchema;
import jet.report.mode.JetRptMode;
import jet.report.mode.JetRptModeContainer;
import jet.report.mode.actions.JetRptActionContainer;
import jet.report.mode.common.RptRenderer;
import jet.report.mode.renderer.JetRptRankRender;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfo;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.reportset.DataSet;
import jet.reportset.JCannotFindCatalogException;
import jet.reportset.JCannotFoundDatasourceException;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptDataSets;
import jet.reportset.JetRptHDSDataSet;
import jet.reportset.JetRptModelingDataSet;
import jet.reportset.JetRptOnDemandDataSet;
import jet.reportset.JetRptQueryDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.reportset.JetRptReports;
import jet.universe.JetUDatabase;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.InvalidEntityException;
import jet.util.ImageLoader;
import jet.util.NLSResourceBundle;
import jet.util.NLSResourceBundleManager;
import jet.util.TreeIterater;

/**
 * Keeps no per-report-set state; every method works on the objects passed in, and structural
 * changes go through the inherited basicComponentLogic.
 */
public class ReportSetLogicImpl extends ContainerLogicImpl implements
		ReportSetLogic {

	/**
	 * Report-level helper fetched once in the constructor; parameter, mapping-field, return-value,
	 * bursting, portlet and chart-binding queries for single reports are delegated to it.
	 */
	private ReportLogic reportLogic;
	public ReportSetLogicImpl()
	{
		super();
		reportLogic = ObjectLogicFactory.getReportLogic();
	}
	
	/**
	 * Builds the skeleton set and binds it to the universe. A null universe is logged as
	 * JCannotFindCatalogException with code 3215012 rather than thrown, so the caller still gets
	 * the set, with universeName not assigned.
	 */
	public JetRptReportSet createReportSet(JetUUniverse universe) {
		JetRptReportSet rptset = this.createReportSetNoUniverse();
		rptset.setUniverse(universe);
		if(universe!=null) {
			rptset.universeName.set(universe.getFullFileName());
		} else {
			JCannotFindCatalogException be = new JCannotFindCatalogException();
			JRLog.error(1, 3215012, be);
		}
		return rptset;
	}
	
	/**
	 * Repeats the skeleton of createReportSetNoUniverse but binds the universe through
	 * setBoundUniverse instead of setUniverse. The universe must be non-null, since its file name
	 * is read unconditionally.
	 */
	public JetRptReportSet createSelfContainReportSet(JetUUniverse universe) {
		JetRptReportSet rptset = new JetRptReportSet();
		rptset.setEditable();
		rptset.major.set(11);
		rptset.minor.set(0);
		rptset.dot3.set(1);
		rptset.BuildNumber.set(1101);
		
		JetRptReports rpts = new JetRptReports();
		rpts.setEditable();
		
		JetRptDataSets dSets = new JetRptDataSets();
		dSets.setEditable();
		
		this.basicComponentLogic.add(rptset, rpts);
		this.basicComponentLogic.add(rptset, dSets);

		rptset.createNamingSystem(); 
		rptset.setBoundUniverse(universe);
		rptset.universeName.set(universe.getFullFileName());
		return rptset;
	}
		
	/**
	 * Appends the report after checking the portlet rule: a portlet report may only enter an empty
	 * set, and any other report is refused when the set's only report is a portlet report. Either
	 * refusal is an UnsupportedOperationException with a short key as message. The report takes
	 * the set's universe name before addReportNoUniverse appends it, makes it current and runs
	 * beforeSave.
	 */
	public JetRptReport addReport(JetRptReportSet rptSet, JetRptReport report) {
		if(((JetBoolean)report.nameToProperty("PortletReport"))
				.booleanValue()) {
			if(rptSet.getAllReportsName().length!=0) {
				throw new UnsupportedOperationException("portlet-insert");
			}
		} else {
			if(!this.canInsertNewReport(rptSet))
				throw new UnsupportedOperationException("insert-portlet");
		}
		report.universeName.set(rptSet.universeName.get());
		this.addReportNoUniverse(rptSet, report);
		return report;
	}
	/**
	 * Creates an unattached, editable report with status and type 0 and the evaluation flag from
	 * ReportEnv. It gets a body sized -1 by -1 with dataInherit off, a views container with one
	 * view made current, and empty mode, action, filter-control and TOC containers.
	 * addReportNoUniverse relies on that one view when it selects the first view name.
	 */
	public JetRptReport createReport() {
		JetRptReport ret = new JetRptReport();
		ret.setEditable();
		ret.setStatus(0);
		ret.setType(0);
		ret.evaluation.set(jet.ReportEnv.ie());
		
		JetRptReportBody body = new JetRptReportBody();
		body.setEditable();
		body.width.set(-1);
		body.height.set(-1);
		body.dataInherit.set(false);
		this.basicComponentLogic.add(ret, body);

		JetRptViews views = new JetRptViews();
		views.setEditable();
		this.basicComponentLogic.add(ret,views);
		
		JetRptView view = new JetRptView();
		view.setEditable();
		this.basicComponentLogic.add(views, view);
		views.setCurrentViewName(view.getInstName());
		
		JetRptModeContainer mc = new JetRptModeContainer();
		mc.setEditable();
		this.basicComponentLogic.add(ret, mc);
		
		JetRptActionContainer ac = new JetRptActionContainer();
		ac.setEditable();
		this.basicComponentLogic.add(ret, ac);

		JetRptBnFilterCtrlContainer bnc = new JetRptBnFilterCtrlContainer();
		bnc.setEditable();
		this.basicComponentLogic.add(ret, bnc);
		
		JetRptTOC toc = new JetRptTOC();
		toc.setEditable();
		this.basicComponentLogic.add(ret, toc);
		return ret;
	}
	
	/**
	 * Walks the reports from last to first; name holds the current report's instance name and
	 * lastId the one visited just before. After the match is removed, one more step sets lastId to
	 * the report before it, which becomes current. Example with A, B, C: removing B makes A
	 * current; removing A leaves lastId as B; removing the only report sets the current id to an
	 * empty string.
	 */
	public JetRptReport removeReport(JetRptReportSet rptSet, JetRptReport report) {
		JetRptReport ret = null;
		JetRptReports reports = rptSet.getReports();
		Vector children = reports.getChildren();
		String lastId = "", name = "";
		boolean bk = false;
		for(int i=children.size()-1;i>=0;i--){
			lastId = name;
			JetRptReport r = (JetRptReport)children.elementAt(i);
			name = r.getInstName();
			if (bk) {
				lastId = name;
				break;
			}
			if(r.equals(report)){
				ret = (JetRptReport)this.basicComponentLogic.remove(report);
				bk = true;
			}
		}
		// The return value is null when no child equals the given report.
		rptSet.setCurReportId(lastId);
		return ret;
	}
	public JetRptReportSet removeReportSet(JetRptReportSet rptSet) {
		return (JetRptReportSet) this.basicComponentLogic.remove(rptSet);
	}
	
	
	/**
	 * The dataset is attached under the set's datasets container first, then its catalog name is
	 * overwritten with the set's universe name, so any catalog it carried before is replaced.
	 */
	public JetRptDataSet addDataSet(JetRptReportSet rptSet, JetRptDataSet dataSet) {
		JetRptDataSet ret = (JetRptDataSet) this.basicComponentLogic.add(rptSet.getDataSets(),dataSet);
		ret.setCatalogName(rptSet.universeName.get());
		return ret;
	}

	/**
	 * Derives the resource type from blName: null or blank gives 0, anything else 1. Example:
	 * blName "  " trims to length 0, so type 0; blName "bl" gives 1.
	 */
	public JetRptDataSet createQueryDataSet(String catalogName,
			String dataSourceName, String queryName, String blName) {
		int dataRscType = 0;
		if(blName!=null && blName.trim().length()!=0)
		{
			dataRscType = 1;
		}
		return this.createQueryDataSet(catalogName, dataSourceName, queryName, blName, dataRscType);
	}
	/**
	 * Builds an unattached query dataset; blName is only stored when non-null, while the resource
	 * type is always stored as given.
	 */
	public JetRptDataSet createQueryDataSet(String catalogName,
			String dataSourceName, String queryName, String blName,int dataResourceType) {
		JetRptQueryDataSet dataSet = new JetRptQueryDataSet();
		dataSet.setEditable();
		dataSet.setCatalogName(catalogName);
		dataSet.setDataSourceName(dataSourceName);
		dataSet.setQueryName(queryName);
		if(blName!=null)
			dataSet.setBlName(blName);
		dataSet.setDataResourceType(dataResourceType);
		return dataSet;
	}
	
	public JetRptDataSet createModelingDataSet(String catalogName,
			String modelingName) {
		JetRptModelingDataSet dataSet = new JetRptModelingDataSet();
		dataSet.setEditable();
		dataSet.setCatalogName(catalogName);
		dataSet.setModelingName(modelingName);
		return dataSet;
	}

	public JetRptDataSet createHDSDataSet(String catalogName,
			String dataSourceName, String queryName)
	{
		JetRptHDSDataSet dataset = new JetRptHDSDataSet();
		dataset.setEditable();
		dataset.setCatalogName(catalogName);
		dataset.setDataSourceName(dataSourceName);
		dataset.setQueryName(queryName);
		return dataset;
	}
	
	/**
	 * Same blName rule as createQueryDataSet: a non-blank name gives resource type 1, otherwise 0.
	 */
	public JetRptDataSet createOnDemandDataSet(String catalogName,
			String dataSourceName, String onDemandQueryName,String blName) {

		int dataRscType = 0;
		if(blName!=null && blName.trim().length()!=0)
		{
			dataRscType = 1;
		}
		return this.createOnDemandDataSet(catalogName, dataSourceName, onDemandQueryName, blName, dataRscType);
	}
	
	/**
	 * Unattached on-demand dataset; a null blName is not stored.
	 */
	public JetRptDataSet createOnDemandDataSet(String catalogName,
			String dataSourceName, String onDemandQueryName,String blName,int dataResourceType) {
		JetRptOnDemandDataSet dataset = new JetRptOnDemandDataSet();
		dataset.setEditable();
		dataset.setCatalogName(catalogName);
		dataset.setOnDemandQueryName(onDemandQueryName);
		dataset.setDataSourceName(dataSourceName);
		if(blName!=null)
			dataset.setBlName(blName);
		dataset.setDataResourceType(dataResourceType);
		return dataset;
	}
	
	public JetRptDataSet removeDataSet(JetRptDataSet dataSet) {
		return (JetRptDataSet) this.basicComponentLogic.remove(dataSet);
	}
	/**
	 * get the condition expression of a dataset
	 * @param dataset dataset in which the condition is defined.
	 * @return the condition, or null if it cannot be built.
	 * @see jet.dataengine.api.expression.IExpression
	 */
	public IExpression getIExpression(JetRptDataSet dataset)
	{
		IExpression iexp = null;
		// A ConditionException is traced at level 4 with an empty message and turned into a null
		// result, so callers check for null instead of catching.
		try {
			iexp = dataset.getIExpression(true);
		} catch (ConditionException e) {
			JRLog.trace(4, "", e);
			return null;
		}
		return iexp;
	}
	
	/**
	 * get all the data containers in report, sections excluded
	 * @param report report to get data container from
	 * @return data containers
	 */
	public Vector<JetRptDataContainer> getDataContainers(JetRptReport report)
	{
		// Sections are excluded here too, because the overload called always puts JetRptSection on
		// the skip list.
		return getDataContainers(report, false);
	}
	
	/**
	 * get data containers of the report, sections are always skipped
	 * @param report report to get from.
	 * @param skipSection not used
	 * @return container of data containers
	 */
	public Vector<JetRptDataContainer> getDataContainers(JetRptReport report, boolean skipSection)
	{
		// One-element exclusion list; any JetRptSection, subclasses included, matches it through
		// Class.isInstance.
		Vector<Class<? extends JetRptDataContainer>> skipObjs = new Vector<Class<? extends JetRptDataContainer>>();
		skipObjs.add(JetRptSection.class);
		return getDataContainers(report, skipObjs);
	}

	/**
	 * get containers of data containers of the report
	 * @param report report to get from
	 * @param skipClassList list of those classes that will be skiped
	 * @return container of data containers
	 */
	public Vector<JetRptDataContainer> getDataContainers(JetRptReport report, Vector<Class<? extends JetRptDataContainer>> skipClassList)
	{
		// Passes skip true, which makes the class list an exclusion list.
		return getDataContainers(report, skipClassList, true);
	}
	/**
	 * Walks every object under the report body and collects JetRptDataContainer instances in walk
	 * order. With skip true, classList names classes to leave out; with skip false it names the
	 * only classes to keep, so an empty list then yields nothing. Matching uses Class.isInstance,
	 * so subclasses match. Example: skip false with [JetRptSection] returns only the sections.
	 */
	public Vector<JetRptDataContainer> getDataContainers(JetRptReport report, Vector<Class<? extends JetRptDataContainer>> classList,boolean skip)
	{
		Vector<JetRptDataContainer> ret = new Vector<JetRptDataContainer>();
		JetRptReportBody body = report.getRptBody();
		TreeIterater iterater = new TreeIterater(body, false);
		JetObject obj = null;
		while((obj = (JetObject)iterater.next())!=null)
		{
			if(obj instanceof JetRptDataContainer)
			{
				if(skip)
				{
					boolean isSkip=false;
					for(int i=0;i<classList.size();i++)
					{
						Class<? extends JetRptDataContainer> c = classList.elementAt(i);
						if(c.isInstance(obj))
						{
							isSkip = true;
							break;
						}
					}
					if(isSkip)
						continue;
					// contains uses equals, so a container equal to one already collected is not
					// added again.
					if(ret.contains(obj))
						continue;
					ret.add((JetRptDataContainer)obj);
				}
				else 
				{
					for(int i=0;i<classList.size();i++)
					{
						Class<? extends JetRptDataContainer> c = classList.elementAt(i);
						if(c.isInstance(obj))
						{
							// break ends the class scan at the first match, so a container
							// matching two listed classes is added once.
							if(!ret.contains(obj))
							{
								ret.add((JetRptDataContainer)obj);
								break;
							}
						}
					}
				}

			}
		}
		return ret;
	}
	
	/**
	 * get mapping fields' name list of all reports in the reportset
	 * @param reports report list to get from
	 * @return mappings fields' name list
	 */
	public List getMappingNames(List<JetRptReport> reports)
	{
		// Concatenates each report's mapping field names from reportLogic, keeping the first
		// occurrence of each, in report order then field order. Example: [A, B] and [B, C] give
		// [A, B, C].
		Vector ret = new Vector();
		for(int i=0,len=reports.size();i<len;i++)
		{
			JetRptReport rpt  = reports.get(i);
			
			List reportMappingNames = reportLogic.getMappingFields(rpt);
			for(int j=0,len1=reportMappingNames.size();j<len1;j++)
			{
				Object o = reportMappingNames.get(j);
				if(!ret.contains(o))
					ret.add(o);
			}
		}
		return ret;
	}	
	
	/**
	 * get all the sort parameters in a reportset
	 * @param reports report list from which the parameter are got
	 * @return sort parameters; for each report the parameters in the reportset's sort list come first (each only once), followed by the report's other parameters.
	 */
	public List<String> getSortParameters(List<JetRptReport> reports)
	{
		Vector<String> ret = new Vector<String>();
		for(int i=0,len=reports.size();i<len;i++)
		{
			JetRptReport rpt  = reports.get(i);
			// The sort list comes from each report's own report set; a report without a set, or a
			// set with no sort list, uses an empty list, so all its parameters go to the unsorted
			// part.
			JetRptReportSet rptSet = rpt.getReportset();
			Vector<String> sortParameters;
			if(rptSet == null){
				sortParameters = new Vector<String>();
			}else{
				sortParameters = rptSet.getSortParameter();
				if(sortParameters == null){
					sortParameters = new Vector<String>();
				}
			}
			
			Hashtable param = reportLogic.getParameters(rpt, true);
			
			Vector<String> temp = new Vector<String>();
			// Hashtable key order is not defined, so both the sort-list names added here and the
			// names in temp follow the table's enumeration order, not the order of the sort list.
			for(Enumeration e = param.keys();e.hasMoreElements();)
			{
				String paraName=(String)e.nextElement();
				
				if(sortParameters.contains(paraName))
				{
					if(!ret.contains(paraName))
						ret.add(paraName);
				}
				else
				{
					temp.add(paraName);
				}
			}
			ret.addAll(temp);
		}
		return ret;
	}
	
	
	/**
	 * remove all the reports whose instance name is not in the list, and all unused datasets
	 * @param rptset reportset to shrink
	 * @param list instance name of reports in the result reportset.
	 * @return the reportset with all necessary report and dataset.
	 */
	public JetRptReportSet shrinkReportSet(JetRptReportSet rptset, Vector<String> list)
	{
		// Reports not named in list are detached first; the reference checks below then decide
		// which referencing objects remain reachable.
		final String[] rptNames = rptset.getAllReportsName();
		for(int i=0;i<rptNames.length;i++)
		{
			String name = rptNames[i];
			if(!list.contains(name))
			{
				this.basicComponentLogic.remove((JetRptObject)rptset.nameToObject(name));
			}
		}
		
		final String[] dsetNames = rptset.getDataSetIds();
		for(int i=0;i<dsetNames.length;i++)
		{
			JetRptDataSet dset = (JetRptDataSet) rptset.nameToObject(dsetNames[i]);
			Vector refObjs = dset.getRefObjects();
			for(int j=0;refObjs != null && j<refObjs.size();j++)
			{
				JetRptObject refobj = (JetRptObject)refObjs.elementAt(j);
				// A referencing object whose tree root is neither a report set nor a report is
				// removed from its tree.
				if(!(JetObject.getRoot(refobj) instanceof JetRptReportSet)
						&& !(JetObject.getRoot(refobj) instanceof JetRptReport))
					this.basicComponentLogic.remove(refobj);
				
				// A referencing object whose instance name the set can no longer resolve is
				// removed as well.
				if(rptset.nameToObject(refobj.getInstName()) == null)
					this.basicComponentLogic.remove(refobj);
			}
			// A dataset left with no references, null or empty, is detached from the set.
			if(dset.getRefObjects() == null || dset.getRefObjects().size()==0)
				this.basicComponentLogic.remove(dset);
		}
		
		return rptset;
	}

	public Hashtable getUsedParameters(JetRptReportSet reportset)
	{
		return getUsedParameters(reportset,true);
	}
	/**
	 * get the parameters used by all reports of the reportset
	 * @param includeAnonymousParameter true if include anonymous parameter
	 */
	public Hashtable getUsedParameters(JetRptReportSet reportset,boolean includeAnonymousParameter)
	{
		// Parameters are merged report by report in the set's report-name order; unionParams keeps
		// the first report's ParamDesc for a name, so later reports never replace it.
		Hashtable allParams = new Hashtable();
		final String[] rptNames = reportset.getAllReportsName();
		List reportNameList = new Vector();
		for(int i=0;i<rptNames.length;i++)
		{
			reportNameList.add(rptNames[i]);
		}
		for (int i = 0; i < reportNameList.size(); i++) {
			JetRptReport rpt = (JetRptReport) reportset.nameToObject((String) reportNameList
					.get(i));
			Hashtable tempParams = reportLogic.getParameters(rpt, true);
			if(!includeAnonymousParameter)
			{
				// drop cascading parameters that are not set as parameters
				Iterator it = tempParams.entrySet().iterator();
				List anonymousNames = new Vector();
				while(it.hasNext())
				{
					Map.Entry e = (Map.Entry)it.next();
					ParamDesc pDesc = (ParamDesc)e.getValue();
					if(pDesc.isCascading() && !pDesc.isSetAsParameter())
					{
						anonymousNames.add(e.getKey());
					}
				}
				// Removal runs after the scan because removing from the Hashtable while its
				// entrySet iterator is open would make that iterator fail.
				it = anonymousNames.listIterator();
				while(it.hasNext())
				{
					tempParams.remove(it.next());
				}
			}
			unionParams( allParams, tempParams);
		}
		return allParams;
	}
	
	/**
	 * Adds each entry of tab whose key is not yet in allParams; existing keys keep their value.
	 * Example: allParams {p: d1} and tab {p: d2, q: d3} give {p: d1, q: d3}.
	 */
	private void unionParams(Hashtable allParams,Hashtable tab)
	{
		Enumeration tabkeys = tab.keys();
		while (tabkeys.hasMoreElements()) {
			String key = (String) tabkeys.nextElement();
			if(!allParams.containsKey(key))
				allParams.put(key,tab.get(key));
		}
	}

	/**
	 * Collects parameter names of the named reports, or of every report when reportNameList is
	 * null, ordered by unionKeys so cascading levels stay adjacent. Return-value parameter names
	 * of those reports are gathered too, and a parameter is dropped when its upper-cased name is
	 * among them. Example: params [Year, Month] with return names [MONTH] gives [Year].
	 */
	public List<String> getParameters(JetRptReportSet rptSet, List<String> reportNameList) 
	{
		List<String> params = new Vector<String>();
		Vector rtnVlParamNames = new Vector();
		if (reportNameList==null) {
			final String[] rptNames = rptSet.getAllReportsName();
			reportNameList = new Vector<String>();
			for(int i=0;i<rptNames.length;i++)
			{
				reportNameList.add(rptNames[i]);
			}
		}
		for (int i = 0; i < reportNameList.size(); i++) {
			JetRptReport rpt = (JetRptReport) rptSet.nameToObject(reportNameList
					.get(i));
			Hashtable<String, ParamDesc> tempParams = reportLogic.getParameters(rpt, true);
			unionKeys(params, tempParams, true);
			
			Vector rtnParams = reportLogic.getRtnVlParamNames(rpt);
			for (int j=0; j< rtnParams.size(); j++) {
				if (!rtnVlParamNames.contains(rtnParams.elementAt(j))) {
					rtnVlParamNames.add(rtnParams.elementAt(j));
				}
			}
		}
		List<String> retParams = new Vector<String>();
		for (int i=0; i< params.size(); i++) {
			if(!rtnVlParamNames.contains(params.get(i).toUpperCase())) {
				retParams.add(params.get(i));
			}
		}
		return retParams;
	}

	/**
	 * Like getParameters, but parameters come from a DataContainerInfo built on each report body,
	 * with dataset parameters put over the container's (equal keys are replaced), and the set's
	 * sort list fixes the leading order. Reports that are null or have no JetRptReportBody child
	 * are skipped.
	 */
	public List getSortParameters(JetRptReportSet rptSet, List<String> reportNameList, boolean includeAnonymousParameter)
	{
		List params = new Vector();
		Vector rtnVlParamNames = new Vector();
		if (reportNameList == null) {
			final String[] rptNames = rptSet.getAllReportsName();
			reportNameList = new Vector<String>();
			for (int i = 0; i < rptNames.length; i++) {
				reportNameList.add(rptNames[i]);
			}
		}
		JetUUniverse unv = rptSet.getUniverse();
		Vector sortParams = rptSet.getSortParameter();
		if (sortParams == null)
			sortParams = new Vector();
		// Works on a clone so the removals below never change the set's own sort list.
		Vector sortedParams = (Vector) sortParams.clone();
		for (int i = 0; i < reportNameList.size(); i++) {
			JetRptReport rpt = (JetRptReport) rptSet.nameToObject(reportNameList
					.get(i));
			JetRptReportBody reportBody = getRptReportBody(rpt);
			if(reportBody!=null){
			DataContainerInfo info = DataContainerInfoFactory.newInstance().createDataContainerInfo(unv,rpt,reportBody,true,false,true);
			Hashtable tempParams = info.getParameters(true,true);
				tempParams.putAll(info.getDataSetParameters(true));
				unionKeys(params, tempParams, includeAnonymousParameter);

			Vector rtnParams = info.getParamNamesInReturnValue(true);
			for (int j = 0; j < rtnParams.size(); j++) {
				if (!rtnVlParamNames.contains(rtnParams.elementAt(j))) {
					rtnVlParamNames.add(rtnParams.elementAt(j));
				}
			}
		  }
		}
		// Walking backwards lets removeElementAt drop entries without shifting ones not yet
		// visited. Sort entries missing from the collected parameters are dropped; kept ones are
		// taken out of params so they are not appended twice. Example: sort list [P2, P9], params
		// [P1, P2, P3], return names [P3] gives [P2, P1].
		if(sortParams.size()!=0) {
			int i=sortedParams.size();
			while(--i>=0) {
				Object obj = sortedParams.elementAt(i);
				if(!params.contains(obj)) {
					sortedParams.removeElementAt(i);
				} else {
					params.remove(obj);
				}
			}
		}
		for (int i=0; i< params.size(); i++) {
			if (!rtnVlParamNames.contains(((String) params.get(i)).toUpperCase())) {
				sortedParams.add(params.get(i));
			}
		}
		return sortedParams;
	}
	/**
	 * Searches only direct children and returns the first JetRptReportBody, or null for a null
	 * report or one without such a child.
	 */
	private JetRptReportBody getRptReportBody(JetRptReport report)
	{
		if(report == null)
			return null;
		Vector l = report.getChildren();
		for(int i=0,len=l.size();i<len;i++)
		{
			Object o = l.get(i);
			if(o instanceof JetRptReportBody)
				return (JetRptReportBody)o;
		}
		return null;
	}

	public List getSortParameters(JetRptReportSet rptSet, List<String> reportNameList) {
		return getSortParameters(rptSet,reportNameList, true);
	}
	/**
	 * Merges names from tab into keys next to their cascading neighbours. A name already present,
	 * compared by ParamDesc.getName rather than the map key, is skipped. With both previous and
	 * next levels present, the name goes right after the previous level and the next level is
	 * moved right after it; with one present it goes after the previous or before the next;
	 * otherwise it is appended. Example: keys [C, X, A], B with previous A and next C gives [X, A,
	 * B, C].
	 */
	private void unionKeys(List keys,Map tab,boolean includeAnonymousParameter)
	{
		Iterator<String> tabkeys = tab.keySet().iterator();
		while (tabkeys.hasNext()) {
			String key = tabkeys.next();
			ParamDesc pd = (ParamDesc)tab.get(key);
			if (!includeAnonymousParameter) {
				if (isAnonymousParameter(pd))
					continue;
			}
			String pName = pd.getName();
			if(!keys.contains(pName)) {
				String prev = pd.getPreviousLevel();
				String next = pd.getNextLevel();
				if(!isNullString(prev) && keys.contains(prev)
						&& !isNullString(next) && keys.contains(next)) {
					keys.add(keys.indexOf(prev)+1, pName);
					keys.remove(next);
					keys.add(keys.indexOf(pName)+1, next);
				} else if(!isNullString(prev) && keys.contains(prev)) {
					keys.add(keys.indexOf(prev)+1, pName);
				} else if(!isNullString(next) && keys.contains(next)) {
					keys.add(keys.indexOf(next), pName);
				} else {
					keys.add(pName);
				}
			}
		}
	}
	/**
	 * Null and whitespace-only strings are treated alike, so a blank level name counts as no
	 * neighbour.
	 */
	private  boolean isNullString( String str) {
		if (str == null || str.trim().length() == 0) return true;
		return false;
	}
	/**
	 * Anonymous means cascading but not set as a parameter, the same test getUsedParameters
	 * applies inline.
	 */
	private boolean isAnonymousParameter(ParamDesc paramDesc) {
		if(paramDesc.isCascading() && !paramDesc.isSetAsParameter()) return true;
		return false;
	}
	
	/**
	 * check the datasource, query and mapping names of each dataset in the reportset
	 * @param rptset reportset to check
	 * @throws InvalidEntityException Entity not found exception
	 * @throws CannotFindQuery can not find a query exception
	 * @throws JCannotFoundDatasourceException cannot find a datasource exception
	 */
	public void validationCheck(JetRptReportSet rptset)
			throws InvalidEntityException, CannotFindQuery,
			JCannotFoundDatasourceException 
	{

		// Datasets are checked in child order, and the first failure ends the whole check by
		// throwing.
		Vector datasets = rptset.getDataSets().getChildren();
		for (int i = 0; i < datasets.size(); i++) {
			JetRptDataSet dataset = (JetRptDataSet) datasets.elementAt(i);
			checkDatasource(dataset.getCurrentUniverse(), dataset
					.getDataSourceName(), dataset.getQueryName());
			
			List<Integer> rscTypes = new Vector<Integer>();
			rscTypes.add(Integer.valueOf(4));
			rscTypes.add(Integer.valueOf(8));
			// One call fetches the resource groups keyed 4 and 8; group 4 is read as a list of
			// mapping names and group 8 as a map.
			Map<Integer, Object> groupRscs = ObjectLogicFactory.getDataSetLogic().getUsedResources(dataset,rscTypes);
			
			// Copied into a Vector because checkMappingNames and the universe check take a Vector.
			Vector rscs = new Vector((List)groupRscs.get(Integer.valueOf(4)));
			checkMappingNames(dataset.getCurrentUniverse(), dataset
					.getDataSourceName(), dataset.getQueryName(), rscs);

			Map rscmap = (Map)groupRscs.get(new Integer(8));
			checkComponentResources(dataset, rscmap);
		}
	}
	
	private void checkComponentResources(DataSet dataset,Map compRscMap)
		throws CannotFindQuery, InvalidEntityException
	{
	}
	
	/**
	 * Returns a new list of upper-cased copies; null input yields null rather than an empty list.
	 */
	private List toUpperCase(List names)
	{
		if(names == null)
			return null;
		List ret = new ArrayList();
		for(int i=0;i<names.size();i++)
		{
			ret.add(((String)names.get(i)).toUpperCase());
		}
		return ret;
	}
	
	/**
	 * Appends the upper-cased form of each name in nnames to rst unless already present; a null
	 * rst or null nnames leaves rst unchanged.
	 */
	private void addUppercaseName(List rst,List nnames)
	{
		if(rst == null)
			return;
		if(nnames!=null)
		for(int i=0;i<nnames.size();i++)
		{
			String s = ((String)nnames.get(i)).toUpperCase();
			if(!rst.contains(s))
				rst.add(s);
		}
		return;
	}

	/**
	 * Resolves the data source in the universe, then the query in that database, returning true
	 * only when both exist. A missing database throws JCannotFoundDatasourceException with code
	 * 215001 and the data source name; a missing query throws CannotFindQuery.
	 */
	private boolean checkDatasource(JetUUniverse universe,
			String dataSourceName, String uQueryName)
			throws JCannotFoundDatasourceException, CannotFindQuery {
		JetUDatabase database = universe.getDatabase(dataSourceName);
		if (database == null) {
			throw new JCannotFoundDatasourceException(
					215001,
					new String[] { dataSourceName }, null);
		}
		JetUQueriable query = database
				.getQueriableByResourceName(uQueryName);
		if (query == null) {
			throw new CannotFindQuery(uQueryName);
		}
		return true;
	}

	/**
	 * A null query name skips the check and an empty one throws CannotFindQuery with an empty
	 * name. Otherwise a non-empty mapping list is validated by the universe, against the data
	 * source when one is named or by query name alone when it is null; a null or empty list is not
	 * validated.
	 */
	private void checkMappingNames(JetUUniverse universe, String dataSourceName,
			String uQueryName, Vector vecMappingNames)
			throws CannotFindQuery, InvalidEntityException {

		if (uQueryName == null || uQueryName.equals("")) {
			if ("".equals(uQueryName)) {
				throw new CannotFindQuery("");
			}
		} else if (vecMappingNames != null && vecMappingNames.size() > 0) {
			if (dataSourceName != null) {
				universe.checkIfMappingFldsValidToQuery(
						dataSourceName, uQueryName, vecMappingNames);
			} else {
				universe.checkIfMappingFldsValidToQuery(
						uQueryName, vecMappingNames);
			}
		}
	}
	
	/**
	 * Imports the deepDupWithName results for the named reports, not the source set's own report
	 * objects. A null destination returns null; a destination whose only report is a portlet
	 * report throws before anything is duplicated.
	 */
	public List<JetRptReport> importReports(JetRptReportSet orgRptSet,
			String[] rptInstNames, JetRptReportSet destRptSet, int insertIdx) {
		if (destRptSet == null) {
			return null;
		}
		if (!canInsertNewReport(destRptSet)) {
			throw new UnsupportedOperationException("insert-portlet");
		}		
		JetRptReport[] orgRpts = getReportsByInstNames(orgRptSet, rptInstNames,
				true);
		return importReports(orgRptSet, orgRpts, destRptSet, insertIdx, null);
	}

	/**
	 * Same as the previous overload, with orgDatasetSet letting the caller rebind chosen data
	 * containers to other datasets before the datasets are carried over.
	 */
	public List<JetRptReport> importReports(JetRptReportSet orgRptSet,
			String[] rptInstNames, JetRptReportSet destRptSet, int insertIdx,
			Map<JetRptDataContainer, JetRptDataSet> orgDatasetSet) {
		if (destRptSet == null) {
			return null;
		}
		if (!canInsertNewReport(destRptSet)) {
			throw new UnsupportedOperationException("insert-portlet");
		}
		JetRptReport[] orgRpts = getReportsByInstNames(orgRptSet, rptInstNames,
				true);
		return importReports(orgRptSet, orgRpts, destRptSet, insertIdx,
				orgDatasetSet);
	}
	
	/**
	 * Imports the given report object itself, not a duplicate, so that object is rebound and added
	 * to destRptSet; any null argument makes this a no-op.
	 */
	public void importReports(JetRptReportSet orgRptSet, JetRptReport orgRpt,
			JetRptReportSet destRptSet, int insertIdx,
			Map<JetRptDataContainer, JetRptDataSet> orgDatasetSet) {
		if(orgRptSet==null||destRptSet==null||orgRpt==null)
			return;
		if (!canInsertNewReport(destRptSet)) {
			throw new UnsupportedOperationException("insert-portlet");
		}
		JetRptReport[] orgRpts = new JetRptReport[] { orgRpt };
		importReports(orgRptSet, orgRpts, destRptSet, insertIdx, orgDatasetSet);
	}
	

	/**
	 * Core import. It first applies caller-chosen dataset bindings limited to containers inside
	 * the imported reports, then maps each dataset used by the reports to its users and points
	 * those users at a dataset owned by the destination, and finally inserts the reports. Returns
	 * null for a null or empty array, else the reports in insertion order.
	 */
	protected List<JetRptReport> importReports(JetRptReportSet orgRptSet,
			JetRptReport[] orgRpts, JetRptReportSet destRptSet, int insertIdx,
			Map<JetRptDataContainer, JetRptDataSet> orgDatasetSet) {
		if (orgRpts == null || orgRpts.length == 0) {
			return null;
		}
		if ((orgDatasetSet != null) && !orgDatasetSet.isEmpty()) {
			// Entries for containers outside orgRpts are dropped, so the caller's map cannot
			// rebind containers in other reports.
			orgDatasetSet = validateDataSetForOrgRpts(orgDatasetSet, orgRpts);
			//clear or replace the full datasets referred by datacontainer;
			Iterator<Map.Entry<JetRptDataContainer, JetRptDataSet>> it =  orgDatasetSet.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry<JetRptDataContainer, JetRptDataSet> entry = it.next();
				JetRptDataContainer curOrgDc = entry.getKey();
				JetRptDataSet newDS = entry.getValue();
				JetRptDataSet oldDS = (JetRptDataSet)curOrgDc.dataSet.getObject();
				if(newDS != oldDS){
					curOrgDc.dataSet.setObject(newDS);
				}
			}
		}

		DataSet[] destDataSet = destRptSet.getAllDataSet();
		Map<JetRptDataSet, List<JetObject>> orgDataSet = listAllUsedDataset(
				orgRptSet, orgRpts);
		//handle the dataset ref in datacontainer or bursting schema of the new report.
		Iterator<Map.Entry<JetRptDataSet, List<JetObject>>> it = orgDataSet.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<JetRptDataSet, List<JetObject>> entry = it.next();
			JetRptDataSet curOrgDs = entry.getKey();
			List<JetObject> orgObjs = entry.getValue();
			JetRptDataSet existDestDs = null;
			// Identity comparison: a dataset is reused only when the destination holds this very
			// object, for example when source and destination are the same set; equal but distinct
			// datasets are copied.
			for (int dIdx = 0; (existDestDs == null) && (dIdx < destDataSet.length); dIdx++) {
				if (destDataSet[dIdx] == curOrgDs) {
					existDestDs = (JetRptDataSet) destDataSet[dIdx];
				}
			}
			// Collects, per bursting schema, the destination dataset instance names to write into
			// burstingDataSets once this dataset's users are rebound.
			Map<JetRptBurstingSchema, Vector<String>> schReset = new Hashtable<JetRptBurstingSchema, Vector<String>>();
			if (existDestDs != null) {
				for(int idx=0;idx<orgObjs.size();idx++){
						JetRptObject obj = (JetRptObject) orgObjs.get(idx);
						if(obj instanceof JetRptDataContainer ){
							JetRptDataContainer curOrgDc = (JetRptDataContainer) obj;
							curOrgDc.dataSet.setObject(existDestDs);
						}else if (obj instanceof JetRptBurstingSchema) {
							Vector<String> list = schReset
									.get((JetRptBurstingSchema) obj);
							if (list == null) {
								list = new Vector<String>();
								schReset.put((JetRptBurstingSchema) obj, list);
							}
							String newInst = existDestDs
									.getInstNameDirectly();
							if (newInst != null) {
								list.add(newInst);
							}
						}
				}
			}else{
				// The copy made by deepDup is attached through addDataSet, which also sets its
				// catalog name to the destination's universe name, before users are pointed at it.
				existDestDs = (JetRptDataSet) curOrgDs.deepDup();
				addDataSet(destRptSet, existDestDs);
				for (int idx = 0; idx < orgObjs.size(); idx++) {
					JetRptObject obj = (JetRptObject) orgObjs.get(idx);
					if (obj instanceof JetRptDataContainer) {
						JetRptDataContainer curOrgDc = (JetRptDataContainer) obj;
							curOrgDc.dataSet.setObject(existDestDs);
					}else if (obj instanceof JetRptBurstingSchema) {
						Vector<String> list = schReset.get((JetRptBurstingSchema) obj);
						if (list == null) {
							list = new Vector<String>();
							schReset.put((JetRptBurstingSchema) obj,list);
						}
						String newInst = existDestDs.getInstNameDirectly();
						if (newInst != null) {
							list.add(newInst);
						}
					}
				}
			}
			// set dataset for bursting schema.
			Iterator<Map.Entry<JetRptBurstingSchema, Vector<String>>> sit = schReset.entrySet().iterator();
			while (sit.hasNext()) {
				Map.Entry<JetRptBurstingSchema, Vector<String>> e = sit.next();
				JetRptBurstingSchema schema = e.getKey();
				schema.burstingDataSets.set(e.getValue());
			}
		}
		
		

		List<JetRptReport> retList = new Vector<JetRptReport>();

		// A negative index appends every report; otherwise reports take consecutive positions.
		// Example: insertIdx 2 with three reports uses positions 2, 3 and 4, and a position past
		// the current count falls back to appending in addReport.
		if (insertIdx < 0) {
			for (int index = 0; index < orgRpts.length; index++) {
				this.addReport(destRptSet, orgRpts[index], -1);
				retList.add(orgRpts[index]);
			}
		} else {
			for (int index = 0; index < orgRpts.length; index++) {
				addReport(destRptSet, orgRpts[index], insertIdx++);
				retList.add(orgRpts[index]);
			}
		}

		return retList;
	}
	
	
		
	/**
	 * Keeps entries whose container belongs, by identity through JetRptReport.getReport, to one of
	 * the given reports; the result is a new Hashtable and the input map is not changed.
	 */
	private Map<JetRptDataContainer, JetRptDataSet> validateDataSetForOrgRpts(
			Map<JetRptDataContainer, JetRptDataSet> orgDatasetSet, JetRptReport[] reports) {
		Map<JetRptDataContainer, JetRptDataSet> retMap = new Hashtable<JetRptDataContainer, JetRptDataSet>(orgDatasetSet.size());
		Iterator<Map.Entry<JetRptDataContainer, JetRptDataSet>> it = orgDatasetSet.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<JetRptDataContainer, JetRptDataSet> entry = it.next();
			JetRptDataContainer curOrgDc = entry.getKey();
			JetRptReport rpt = JetRptReport.getReport(curOrgDc);
			for (int j = 0; j < reports.length; j++) {
				if (reports[j] == rpt) {
					retMap.put(curOrgDc, entry.getValue());
					break;
				}
			}
		}
		return retMap;
	}
	
	/**
	 * Maps each dataset to its users: containers binding a dataset directly (dataInherit false and
	 * a non-null dataSet) and bursting schemas, resolved by dataset name in rptSet. A schema
	 * naming two datasets is listed under both keys.
	 */
	private Map<JetRptDataSet, List<JetObject>> listAllUsedDataset( JetRptReportSet rptSet,
			JetRptReport[] reports) {
		Map<JetRptDataSet, List<JetObject>> retMap = new Hashtable<JetRptDataSet, List<JetObject>>();
		for (int i = 0; i < reports.length; i++) {
			TreeIterater tIt = new TreeIterater(reports[i], false);
			JetObject obj = (JetObject) tIt.next();
			for (; obj != null; obj = (JetObject) tIt.next()) {
				if (obj instanceof JetRptDataContainer) {
					JetRptDataContainer dc = (JetRptDataContainer) obj;
					if (dc.dataInherit.get()) {
						continue;
					}
					if ((dc.dataSet.getObject()) != null) {
						List<JetObject> tList = retMap.get((JetRptDataSet) dc.dataSet
								.getObject());
						if (tList == null) {
							tList  = new Vector<JetObject>();
							retMap.put((JetRptDataSet) dc.dataSet
									.getObject(), tList);
						}
						tList.add(dc);
					}	
				}else if(obj instanceof JetRptBurstingSchema){
					JetRptBurstingSchema schema = (JetRptBurstingSchema) obj;
					String[] dsns = schema.getBurstingDataSetNames();
					for(int d=0; d<dsns.length; d++){
						JetRptDataSet dataset = (JetRptDataSet) rptSet.nameToObject(dsns[d]);
						List<JetObject> tList = retMap.get(dataset);
						if (tList == null) {
							tList  = new Vector<JetObject>();
							retMap.put(dataset, tList);
						}
						tList.add(schema);
					}
				}

			}
		}
		return retMap;
	}
	
	
	
	/**
	 * Looks up the named reports without duplicating them, since only their NLS content is read; a
	 * null destination yields an empty map.
	 */
	public Map<Locale, Map<String, String[]>[]> getNLSConflictContents(
			JetRptReportSet orgRptSet, String[] rptInstNames,
			JetRptReportSet destRptSet, boolean includeLocaleConflict) {
		if (destRptSet == null) {
			return new Hashtable<Locale, Map<String,String[]>[]>();
		}
		JetRptReport[] orgRpts = getReportsByInstNames(orgRptSet, rptInstNames,
				false);
		return getNLSConflictContents(orgRptSet,orgRpts, destRptSet, includeLocaleConflict);
		
	}
	
	/**
	 * Maps each locale to one conflict map per NLS category, each key mapped to {destination
	 * value, source value}. Locales of the two files are paired by position up to the shorter
	 * list, and the source locale is used for both lookups. With includeLocaleConflict, source
	 * locales past that point report every used key with a null destination value. A failure for
	 * one locale is logged and the loop goes on.
	 */
	protected  Map<Locale, Map<String, String[]>[]> getNLSConflictContents(
			JetRptReportSet orgRptSet,JetRptReport[] orgRpts,
			JetRptReportSet destRptSet, boolean includeLocaleConflict){
		Hashtable<Locale, Map<String,String[]>[]> allConfilect  = new  Hashtable<Locale, Map<String,String[]>[]>();
		if(orgRpts==null|| orgRpts.length==0)
		{
			return allConfilect;
		}
		String orgRptFile =  orgRptSet.getFullFileName();
		String destRptFile =  destRptSet.getFullFileName();
		Locale[] orgLocales = NLSResourceBundleManager.getAvailableLocalesOfReport(orgRptFile);
		Locale[] destLocales = NLSResourceBundleManager.getAvailableLocalesOfReport(destRptFile);
		int min = Math.min(orgLocales.length, destLocales.length);
		Locale locale;
		Map<String,String>[] factMaps; 
		Map<String,String>[] allMaps; 
		for(int i=0;i<min;i++){
			 locale = orgLocales[i];
			try {
				factMaps = getOrginalReportUsedNLS(orgRptSet, locale,orgRpts);
				// Locales where the reports use no entry of the source bundle are skipped without
				// loading the destination bundle.
				if(!isEmptyMappingRelation(factMaps)){
					allMaps = NLSResourceBundleManager.getReplaceMapping(NLSResourceBundleManager.loadReportNLSBundle(destRptFile, locale, null));
					Map<String,String[]>[] conMaps = getConflictNLS(allMaps, factMaps);
					if(!isEmptyMappingRelation(conMaps)){
						allConfilect.put(locale, conMaps);
					}
				}
			} catch (Exception e) {
				 JRLog.error(2, e);
			} 
		}
		if(includeLocaleConflict){
			for(int i=min;i<orgLocales.length;i++){
				locale = orgLocales[i];
				try {
					factMaps = getOrginalReportUsedNLS(orgRptSet, locale,orgRpts);
					if(!isEmptyMappingRelation(factMaps)){
						Map<String,String[]>[] conMaps = getConflictNLS(null, factMaps);
						allConfilect.put(locale, conMaps);
					}
				} catch (Exception e) {
					 JRLog.error(2, e);
				} 
			}
		}
		return allConfilect;
	}
	
	/**
	 * Loads the full source bundle for the locale and merges the bundles abstracted from each
	 * report into an empty one. Per category, only keys the reports use that the full bundle also
	 * holds are kept, with the full bundle's value. Both arrays are indexed by category, so
	 * usedMaps needs at least as many categories as allMaps.
	 */
	private Map<String,String>[] getOrginalReportUsedNLS(JetRptReportSet rptSet,Locale locale,JetRptReport[] reports) throws IOException{
		String path =  rptSet.getFullFileName();
		NLSResourceBundle orgAll = NLSResourceBundleManager.loadReportNLSBundle(path, locale, null);
		NLSResourceBundle orgUsed = NLSResourceBundleManager.newNLSBundleInstance(locale);
		for (int index = 0; index < reports.length; index++) {
			orgUsed.mergeWith(
				(NLSResourceBundle) ObjectLogicFactory.getNLSLogic().abstractNLSBundle(
					reports[index], locale), true);
		}
		Map<String,String>[] allMaps = NLSResourceBundleManager.getReplaceMapping(orgAll);
		Map<String,String>[] usedMaps = NLSResourceBundleManager.getReplaceMapping(orgUsed);
		Map<String,String>[] factMaps = new Map[allMaps.length];
		for(int cIdx=0;cIdx<allMaps.length;cIdx++){
			factMaps[cIdx] = new Hashtable<String,String>();
			Iterator<Map.Entry<String, String>> it = usedMaps[cIdx].entrySet().iterator();
			while(it.hasNext()){
				Map.Entry<String, String> entry =  it.next(); 
				if(allMaps[cIdx].containsKey(entry.getKey())){
					factMaps[cIdx].put(entry.getKey(), allMaps[cIdx].get(entry.getKey()));
				}
			}
			
		}
		return factMaps;
	}
	
	/**
	 * Pairs each source entry with the destination value as {dest, source}; equal values are left
	 * out, and a null destAllNLS makes every entry a conflict with a null destination side.
	 * Example: source title=Sales, destination title=Revenue gives title -> {Revenue, Sales}.
	 */
	private Map<String,String[]>[] getConflictNLS(Map<String,String>[] destAllNLS ,Map<String,String>[] orgFactNLS){
		Map<String,String[]>[] conMaps = new Map[orgFactNLS.length];
		for(int cIdx=0;cIdx<orgFactNLS.length;cIdx++){
			conMaps[cIdx] = new Hashtable<String,String[]>();
			if(!orgFactNLS[cIdx].isEmpty()){
				Iterator<Map.Entry<String, String>> it = orgFactNLS[cIdx].entrySet().iterator();
				String dest ;
				while(it.hasNext()){
					Map.Entry<String, String> entry =  it.next(); 
					 dest = null;
					if(destAllNLS!=null)
						dest = destAllNLS[cIdx].get(entry.getKey());
					if(dest!=null && dest.equals(entry.getValue())){
						continue;
					}
					conMaps[cIdx].put(entry.getKey(), new String[]{dest,entry.getValue()});
				}
			}
		}
		return conMaps;
	}
	
	/**
	 * True only when every category map is empty; a zero-length array counts as empty.
	 */
	private boolean isEmptyMappingRelation(Map[] catagoryNLS){
		boolean isEmpty=true;
		for(int index=0;index<catagoryNLS.length;index++){
			isEmpty= isEmpty && catagoryNLS[index].isEmpty();
		}
		return isEmpty;
	}
	
	/**
	 * For each locale, keeps the second element of each conflict pair, which getConflictNLS fills
	 * with the source value, then loads the destination bundle, applies the replacements with
	 * setReplaceMapping and saves it to the destination file. An IOException for one locale is
	 * ignored and later locales are still processed.
	 */
	public void overwriteConflictNLS(JetRptReportSet destRptSet,Map<Locale, Map<String, String[]>[]> confilctMap){
		Iterator<Map.Entry<Locale, Map<String, String[]>[]>> it =  confilctMap.entrySet().iterator();
		String destRptFile =  destRptSet.getFullFileName();
		while(it.hasNext()){
			Map.Entry<Locale, Map<String, String[]>[]> entry = it.next();
			Locale locale = entry.getKey(); 
			Map<String,String[]>[] conMaps = entry.getValue();
			Map<String,String>[] nlsConMap = new Map[conMaps.length];
			for(int i=0;i<conMaps.length;i++){
				nlsConMap[i] = new Hashtable<String,String>();
				if(!conMaps[i].isEmpty()){
					Iterator<Map.Entry<String, String[]>> curIt = conMaps[i].entrySet().iterator();
					while(curIt.hasNext()){
						Map.Entry<String, String[]> en = curIt.next();
						nlsConMap[i].put(en.getKey(), en.getValue()[1]);
					}
				}
			}
			try {
				NLSResourceBundle destBundle = NLSResourceBundleManager.loadReportNLSBundle(destRptFile, locale, null);
				NLSResourceBundleManager.setReplaceMapping(destBundle, nlsConMap, true);
				NLSResourceBundleManager.saveReportNLSBundle(destBundle, destRptFile, locale, true, true);
			} catch (IOException e) {
				//Nothing to do
			} 
		}
	}
	
	/**
	 * Resolves names in order, skipping null names and names the set does not know, so the array
	 * can be shorter than rptInstNames. With duplate true each found report is replaced by its
	 * deepDupWithName result; otherwise the set's own objects are returned. A null set gives an
	 * empty array.
	 */
	private JetRptReport[] getReportsByInstNames(JetRptReportSet rptSet, String[] rptInstNames,boolean duplate)
	{
		if (rptSet == null) {
			return new JetRptReport[0];
		}
		List<JetRptReport> list = new Vector<JetRptReport>();
		for (int i = 0; i < rptInstNames.length; i++) {
			if (rptInstNames[i] != null) {
				JetRptReport report = rptSet.getReport(rptInstNames[i]);
				if (report != null) {
					list.add(report);
				}
			}
		}
		JetRptReport[] orgRpts = new JetRptReport[list.size()];
		if(!duplate)
		{
			for(int i=0;i<list.size();i++)
			{
				orgRpts[i]=list.get(i);
			}
		}
		else
		{
			for (int i = 0; i < list.size(); i++) {
				orgRpts[i] = (JetRptReport) list.get(i)
						.deepDupWithName();
			}
		}
		return orgRpts;
	}
	/**
	 * Same portlet rule as the public addReport. A position from 0 to the current report count
	 * inserts there; anything else appends. The report then gets its first view as current view
	 * and the set's universe name, becomes the set's current report, and runs beforeSave.
	 */
	private void addReport(JetRptReportSet rptSet, JetRptReport report,
			int position) {
		if(((JetBoolean)report.nameToProperty("PortletReport"))
				.booleanValue()) {
			if(rptSet.getAllReportsName().length!=0) {
				throw new UnsupportedOperationException("portlet-insert");
			}
		} else {
			if(!this.canInsertNewReport(rptSet))
				throw new UnsupportedOperationException("insert-portlet");
		}
		int size = rptSet.getReports().getChildren().size();
		if (position <= size && position >= 0) {
			basicComponentLogic.add(rptSet.getReports(), report, position);
		} else {
			basicComponentLogic.add(rptSet.getReports(), report, -1);
		}
		report.setCurViewName(report.getAllViewName()[0]);
		report.universeName.set(rptSet.universeName.get());
		rptSet.setCurReportId(report.getInstName());
		report.beforeSave();	
	}
	/**
	 * Keeps, in child order, the reports that reportLogic classifies as bursting reports.
	 */
	public List<JetRptReport> getBurstingReports(JetRptReportSet reportSet)
	{
		List<JetRptReport> result = new Vector<JetRptReport>();
		Vector temp = reportSet.getReports().getChildren();
		for(Iterator it = temp.iterator();it.hasNext();)
		{
			JetRptReport rpt = (JetRptReport)it.next();
			if(reportLogic.isBurstingReport(rpt))
				result.add(rpt);
		}
		return result;
	}
	/**
	 * Maps each report to the table reportLogic returns for it, leaving out reports whose table is
	 * empty, so an empty result means no report returned any entries.
	 */
	public Hashtable<JetRptReport,Hashtable> getUnmatchedChartBindDataContainerList(JetRptReportSet reportSet)
	{
		Vector reports = reportSet.getReports().getChildren();
		Hashtable<JetRptReport,Hashtable> result = new Hashtable<JetRptReport,Hashtable>();
		
		for(Iterator it = reports.iterator();it.hasNext();)
		{
			JetRptReport report = (JetRptReport)it.next();
			Hashtable e = reportLogic.getUnmatchedChartBindDataContainerList(report);
			if(e.size()>0)
				result.put(report, e);
		}
		return result;
	}
	
	/**
	 * False for more than one report; with exactly one, the answer is whether that report is a
	 * portlet report. The set needs at least one report, since the first name is read directly.
	 */
	public boolean isPortletReportSet(JetRptReportSet reportSet) {
		String[] rptNames = reportSet.getAllReportsName();
		if(rptNames.length>1)
			return false;
		JetRptReport rpt = reportSet.getReport(rptNames[0]);
		return reportLogic.isPortletReport(rpt);
	}
	public boolean canInsertNewReport(JetRptReportSet reportSet) {
		return canInsertReport(reportSet,null);
	}
	/**
	 * A portlet rpt fits only into an empty set. Otherwise (rpt null or not portlet), insertion is
	 * allowed when the set is empty or holds two or more reports, and with exactly one report only
	 * when that report is not a portlet report. Example: a set holding just a portlet report
	 * accepts nothing.
	 */
	public boolean canInsertReport(JetRptReportSet rptset, JetRptReport rpt) {
		if (rpt!=null && 
			((JetBoolean)rpt.nameToProperty("PortletReport")).booleanValue() ) {
			return rptset.getAllReportsName().length==0;
		}
		String[] rptNames = rptset.getAllReportsName();
		if(rptNames.length>1)
			return true;
		if(rptNames.length==0)
			return true;
		rpt = rptset.getReport(rptNames[0]);
		return !((JetBoolean)rpt.nameToProperty("PortletReport")).booleanValue();
	}
	
	
	/**
	 * Walks every object in the set. Pictures already embedded or with bFPictureName set are
	 * skipped; otherwise a file-format picture name is loaded relative to cataPath as {image,
	 * type}. A failed load, type -100 or an encoding error leaves the picture unchanged. Fields
	 * are handled through the current renderer of their mode.
	 */
	public void setImageEmbeded(JetRptReportSet rptset, String cataPath) {

		TreeIterater t = new TreeIterater(rptset, false);
		JetObject o;
		while ((o = (JetObject) t.next())!=null) {
			if (o instanceof JetRptPicture) {
				JetRptPicture pict = ((JetRptPicture) o);
				if (pict.bEmbed.get()) {
					continue;
				}
				Object[] imgDesc = null;
				if (pict.bFPictureName) {
					continue;
				} else {
					if (ImageLoader.isFileFormat(pict.sNPictureName)) {
						ImageLoader loader = new ImageLoader(cataPath,
								pict.sNPictureName);
						imgDesc = loader.loadImageDesc();
					}
				}
				if(imgDesc==null||
						((Integer)imgDesc[1]).intValue() == -100){
					continue;
				}
				byte[] em = null;
				ImageEncoder ie = new ImageEncoder();
				try {
					// Type 3 is encoded as PNG, 4 as GIF and any other as JPEG; an encoder
					// exception is swallowed and leaves em null, which the next check skips.
					switch (((Integer)imgDesc[1]).intValue()) {
					case 3:
						em = ie.renderImageToPNG((Image)imgDesc[0]);
						break;
					case 4:
						em = ie.renderImageToGif((Image)imgDesc[0]);
						break;
					default:
						em = ie.renderImageToJpeg((Image)imgDesc[0]);
						break;
					}
				} catch (Exception e) {
				}finally{
					ie = null;	
				}
				if(em == null){
					continue; 
				}
				// The encoded bytes go to the picture, and the decoded image with its type to
				// pictureName when present.
				pict.setEmbedImage(em);
				if (pict.pictureName != null) {
					pict.pictureName.setEmbedImage((Image) imgDesc[0]);
					pict.pictureName.setEmbedImageType((Integer) imgDesc[1]);
				}
				em = null;
			} else if (o instanceof JetRptField) {
				JetRptMode m = (JetRptMode) ((JetRptField) o).refMode.getObject();
				if (m == null)
					continue;
				RptRenderer r = m.getCurrentRender();
				if (r == null)
					continue;
				// Render type 1 is a rank renderer that embeds its own resources; types 3 and 10
				// embed the image property named by ID 1581 only when the boolean property named
				// by ID 813 is true.
				int rType = r.getRenderType();
				if (rType == 1) {
					((JetRptRankRender) r).makeRankResourceEmbed();
				} else if (rType == 3
						|| rType == 10) {
					JetBoolean fromURL = (JetBoolean) r
							.getRenderPropertyByName(PropertyNameConstant
									.getNameByID(813));
					if (fromURL.booleanValue()) {
						JetImgProperty imgProp = (JetImgProperty) r
								.getRenderPropertyByName(PropertyNameConstant
										.getNameByID(1581));
						embedImageProp(imgProp);
					}
				}
			}
		}

	}
	/**
	 * Embeds the property's current image object and type unless isChagneByFmtt, isChangeByBL or
	 * isChangeByOther is true, or isImageEmbed shows it is already embedded.
	 */
	private void embedImageProp(JetImgProperty imgProp) {
		if (!imgProp.isChagneByFmtt() && !imgProp.isChangeByBL() && !imgProp.isChangeByOther()) {
			if (imgProp.isImageEmbed()) {
				return;
			}
			imgProp.setEmbedImage((Image) imgProp.getObject());
			imgProp.setEmbedImageType(imgProp.getImageType());
		}
	}
	//=========================rs manage
	public JetRptReportSet createBlankReportSet() {
		JetRptReportSet rptset = this.createReportSetNoUniverse();
		JetRptReport report = this.createReport();
		this.addReportNoUniverse(rptset, report);
		return rptset;
	}
	/**
	 * Shared skeleton: an editable set with major 11, minor 0, dot3 1 and BuildNumber 1101,
	 * holding empty reports and datasets containers, with the naming system created after both are
	 * attached.
	 */
	private JetRptReportSet createReportSetNoUniverse() {
		JetRptReportSet rptset = new JetRptReportSet();
		rptset.setEditable();
		rptset.major.set(11);
		rptset.minor.set(0);
		rptset.dot3.set(1);
		rptset.BuildNumber.set(1101);
		
		JetRptReports rpts = new JetRptReports();
		rpts.setEditable();
		
		JetRptDataSets dSets = new JetRptDataSets();
		dSets.setEditable();
		
		this.basicComponentLogic.add(rptset, rpts);
		this.basicComponentLogic.add(rptset, dSets);
		rptset.createNamingSystem(); 
		return rptset;
	}

	/**
	 * Appends without the portlet check or universe name, then makes the report current with its
	 * first view; the report must already have at least one view, as createReport gives it.
	 */
	private void addReportNoUniverse(JetRptReportSet rptSet, JetRptReport report) {
		JetRptReport rpt = (JetRptReport) this.basicComponentLogic.add(rptSet.getReports(),report);
		rpt.setCurViewName(rpt.getAllViewName()[0]);
		rptSet.setCurReportId(rpt.getInstName());
		rpt.beforeSave(); 
	}
}
