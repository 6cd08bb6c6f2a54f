/*
 * Collects the parameter descriptors (ParamDesc) a report set needs and prepares their choice
 * lists and defaults. One shared table holds each descriptor by name, a second lists for every
 * report the descriptors it uses, and a third maps each name back to its reports, so one
 * descriptor object is shared by several reports. init resolves the report-set info and the final
 * parameter order, then initParamBuff gathers parameters from templates, data sets, where portions
 * and external nodes, follows bindings and imports, classifies group parameters, fills values and
 * sorts each report's list. update builds a fresh environment and merges its buffers into this
 * one.
 */
package jet.rptservice.impl;

import com.mirevo.util.JRLog;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.parameter.definition.BindColumn;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.ReportSetParameterEnv;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetFullInfo;
import jet.rptservice.api.RptSetInfoFactory;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.DataContainerFullInfo;
import jet.rptservice.pub.DataSetFullInfo;
import jet.rptservice.pub.KeyDataSourceQuery;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;
import jet.rptservice.util.ParameterSortor;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.tools.IParseParametersForQuery;
import jet.universe.tools.ParseParametersForQueryFactory;
import jet.universe.tools.UniverseTools;
import jet.util.HashVector;
import jet.util.ImportParamValues;
import jet.util.ParameterValueDesc;

/**
 * this class performs the following functionality:
 * 1. fetch & set the default value for parameters
 * 2. fetch the columns used for creating a parameter's choice list
 */

public class ReportSetParameterEnvImpl extends ParameterEnvImpl implements ReportSetParameterEnv{

	/**
	 * Choice list given to sort order parameters (beColumn 5) by initSortOrderParameter; index 0,
	 * ASCENDING, becomes the default.
	 */
	private static String[] SORT_ORDER_VALUES = {"ASCENDING", "DESCENDING"};

	/**
	 * Report name to a Vector of the ParamDesc objects that report uses; the objects are the same
	 * ones held in paramBuff, so a change to a descriptor shows in every report list that holds
	 * it.
	 */
	private Hashtable rptParamBuff = new Hashtable();
	/**
	 * Parameter name to a Vector of the report names that use it, filled only through
	 * addParamToRpt so no report appears twice; putParameter and processParametersTypeParams use
	 * it to reach the report lists of a parameter.
	 */
	private Hashtable htParamToRpt = new Hashtable();
	/**
	 * Union of the group parameters of all current reports, rebuilt by initAllGroupParams and read
	 * by afterInitGroupParams.
	 */
	private Vector vGroupParams;

	/**
	 * Parameter names in the order computed by ParameterSortor; initParamValue walks this order.
	 */
	private Vector vOrderParamNames = new Vector();
	/**
	 * The report set's own sort parameter list; when it is non-empty it is used as the final order
	 * for every report list.
	 */
	private Vector<String> vReportsetOrderParamNames;

	/**
	 * Parameter name to the names of the queries whose data containers group by it; a name is only
	 * present when at least one such query exists, and the first computed entry is kept.
	 */
	private HashMap hmParamQuery = new HashMap();

	private JetRptReportSet rptSet;
	private RptSetFullInfo rptSetInfo;
	private RptSetDirectInfo rptSetDirInfo;
	/**
	 * Report names this environment covers, taken from the info or, when that is null or empty,
	 * every report of the set.
	 */
	private String[] rpts;
	private boolean fullInit;

	/**
	 * Full initialization; update uses the package constructor with false instead.
	 */
	public ReportSetParameterEnvImpl(ParameterEnvInfo info) throws JRScheduleException {
		this.info = info;
		init(true);
	}

	ReportSetParameterEnvImpl(ParameterEnvInfo info, boolean fullInit) throws JRScheduleException {
		this.info = info;
		init(fullInit);
	}

	/**
	 * Re-runs a full initialization over the same info; getAllParameters(true) reaches this.
	 */
	@Override
	protected void init() throws JRScheduleException {
		init(true);
	}

	/**
	 * the parameter environment creation logic is as follows:
	 *  1. resolve whether RptSetFullInfo exist, if not, calls createRptSetFullInfo
	 *  2. init parameter buff
	 *
	 */
	protected void init(boolean fullInit) throws JRScheduleException {
		// Create the parameter's buffer table
		unv = info.getUnv();
		// The info must be a ReportSetParameterEnvInfo, otherwise these casts throw
		// ClassCastException.
		rptSetDirInfo = ((ReportSetParameterEnvInfo)info).getRptSetDirInfo();
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "rptSetDirInfo:" + rptSetDirInfo);
		}
		rptSetInfo = ((ReportSetParameterEnvInfo)info).getRptSetInfo();
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "rptSetInfo:" + rptSetInfo);
		}
		runtimeEnv = info.getRuntimeEnv();
		ds = info.getDs();
		catalogKey = info.getCatalogKey();
		rpts = ((ReportSetParameterEnvInfo)info).getRpts();

		this.fullInit = fullInit;

		if(rptSetDirInfo != null){
			rptSetInfo = RptSetInfoFactory.createRptSetFullInfo(rptSetDirInfo, unv);
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "ParameterEnv init(), end of createRptSetFullInfo:" + rptSetInfo);
			}
		}

		rptSet = rptSetInfo.getReportSet();

		// A null or empty report list means every report of the set.
		if(rpts == null || rpts.length == 0){	//get rpt by rptSetFullInfo
			rpts = rptSetInfo.getReportNames();
		}

		vReportsetOrderParamNames = this.rptSet.getSortParameter();
		if(JRLog.isTrace(6)){
			JRLog.trace(6, this.getClass().getName() + " reportset Params order: "+vReportsetOrderParamNames);
		}
		// Order priority: the report set's sort parameters, else the catalog's ordered parameter
		// names, else the order computed by the report-set logic.
		if (vReportsetOrderParamNames == null || vReportsetOrderParamNames.size() == 0) {
			String[] catparamsOrder =unv.getOrderedParameterNames();
			if(catparamsOrder!=null){
				vFinalOrderParamNames = new Vector<String>(Arrays.asList(catparamsOrder));
				if(JRLog.isTrace(6)){
					JRLog.trace(6, this.getClass().getName() + " catalog Params order: "+vFinalOrderParamNames);
				}			
			}else{
				vFinalOrderParamNames = (Vector) ObjectLogicFactory.getReportSetLogic().getSortParameters(rptSet, null);
			}
		} else {
			vFinalOrderParamNames = vReportsetOrderParamNames;
		}
		// Runs last because building the buffers needs rpts, rptSetInfo and vFinalOrderParamNames
		// set above.
		initParamBuff(rpts);
	}

	/**
	 * fetch all group parameters from all reports
	 */
	private void initAllGroupParams(String[] rpts){
		String rpt = null;
		Vector temp = null;
		ReportFullInfo rptInfo = null;

		vGroupParams = new Vector();

		for(int i=0; i<rpts.length; i++){
			rpt = rpts[i];
			rptInfo = rptSetInfo.getReportFullInfo(rpt);

			temp = rptInfo.getAllGroupParams();

			if(temp != null){
				for(int j=0; j<temp.size(); j++){
					if(!vGroupParams.contains(temp.get(j))){
						vGroupParams.add(temp.get(j));
					}
				}
			}
		}

		if(JRLog.isTrace(6)){
			JRLog.trace(6, "ParameterEnv.initAllGroupParams(): " + vGroupParams);
		}
	}

	/**
	 * Links a name to a report, creating the report list on first use; the name is stored exactly
	 * as passed, so callers do the upper-casing.
	 */
	private void addParamToRpt(String paramName, String rpt){
		Vector temp = (Vector)htParamToRpt.get(paramName);
		if(temp == null){
			temp = new Vector();
			htParamToRpt.put(paramName, temp);
		}
		if(!temp.contains(rpt)){
			temp.add(rpt);
		}
	}

	/**
	 * Searches the templates/ template fragments of the current report saved in the rptSetFullInfo for the param names.
	 * @return a hash table object, keys are the names of the parameters used in the templates/ template fragments,
	 * values are the DataSource of the catalog where the parameter is defined. It may be null.
	 */
	private Hashtable getTemplateParameters(ReportDirectInfo rptDirInfo, ReportFullInfo rptInfo) {

		// For a name seen in several containers, only the data source of the first container met
		// is kept; containers without full info are skipped.
		String[] dcn = null;
		DataContainerFullInfo dcfi = null;
		Hashtable htRptParamDesc = new Hashtable();
		String paramName = null;

		// No direct info means no template parameters; initReportParameters then skips straight to
		// the data sets.
		if (rptDirInfo == null)
			return null;

		dcn = rptDirInfo.getAllDataContainerName();

		if(dcn != null){
			for(int i=0; i<dcn.length; i++){

				dcfi = rptInfo.getContainerFullInfo(dcn[i]);

				if(dcfi != null){

					Hashtable params = dcfi.getParamBuff();

					if(params != null){
						for(Iterator it = params.keySet().iterator(); it.hasNext();){

							paramName = (String)it.next();
							if(htRptParamDesc.get(paramName) == null)
								htRptParamDesc.put(paramName, ((ParamDesc)params.get(paramName)).getDataSource());
						}
					}
				}
			}
		}

		if(JRLog.isTrace(6)){
			JRLog.trace(6, "ParameterEnv.getTemplateParameters(): " + htRptParamDesc);
		}

		return (htRptParamDesc);
	}

	/**
	 * Both buffers are emptied first so a repeated init starts from nothing rather than adding to
	 * old entries.
	 */
	protected void initParamBuff(String[] rpts) throws JRScheduleException{

		//initialize the parameter buffer table
		rptParamBuff.clear();

		if(JRLog.isTrace(6)){
			JRLog.trace(6, "ParameterEnv.initPramBuff(" + Tools.toString(rpts) + ")");
		}

		// paramBuff is null after clear(), so it is recreated here.
		if (paramBuff == null)
			paramBuff = new Hashtable();
		else
			paramBuff.clear();

		// Template and data-set parameters are collected first, then external nodes; value import
		// only runs once every descriptor is present.
		initParameters(rpts);

		//added to init the parameter for some nodes, since they reference a formula or a query, they cannot be
		//handled as the ordinary blnodes in a report's parasm list
		if(((ReportSetParameterEnvInfo)info).getBLNodes() != null){
			initExtraParams(((ReportSetParameterEnvInfo)info).getBLNodes());
		}

		importParamValues(true);

		addReferedParameters(this.paramBuff, this.paramBuff);

		// Each report list is replaced by the result of the type-parameter processing with no
		// given name or value, then sorted by the final order, so every list leaves init already
		// ordered.
		for (int i = 0; i < rpts.length; i++) {
			rptParamBuff.put(rpts[i], sortParams(initParametersTypeParams((Vector)rptParamBuff.get(rpts[i]),
					null,
					null), vFinalOrderParamNames));
		}
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "End of ParameterEnv.initPramBuff(" + Tools.toString(rpts) + "): " + this.rptParamBuff);
			JRLog.trace(6, "End of ParameterEnv.initPramBuff(), all param: " + this.paramBuff);
		}
	}

	/**
	 * Returns a new table, but the report vectors inside it are the same objects held in
	 * rptParamBuff, not copies.
	 */
	@Override
	public Hashtable getReportParameters() throws JRScheduleException{

		Hashtable ret = new Hashtable();
		Vector e ;
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "ParameterEnv.getReportParameters(" + Tools.toString(rpts) + ")");
		}
		if (rpts != null) {
			for (int i = 0; i < rpts.length; i++) {
				ret.put(rpts[i], rptParamBuff.get(rpts[i]));
				e = (Vector)rptParamBuff.get(rpts[i]);
			}
		}
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "End of ParameterEnv.getReportParameters(" + Tools.toString(rpts) + "): " + ret);
		}

		return (ret);
	}

	/**
	 * For each external node bound to a report, resolves the resource its mapping name refers to
	 * in the node's data source; a parameter resource adds that parameter, and a formula resource
	 * adds every parameter referenced by the formula and the formulas it refers to.
	 */
	private void initExtraParams(List<ExternalBLNodeInfo> infos){
		String rpt = null;
		// This local shadows the field info; inside the loop info.getDataSource() reads the node's
		// data source.
		ExternalBLNodeInfo info = null;
		BLNode blNode = null;
		JetUResourceEntity re = null;
		String refName = null;
		String paramName = null;

		if(JRLog.isTrace(6)){
			JRLog.trace(6, "ReportSetParameterEnv.initExtraParams():"+infos);
		}

		for(int i=0; i<infos.size(); i++){
			info = infos.get(i);
			rpt = info.getBindReport();
			blNode = info.getBlNode();

			if(JRLog.isTrace(6)){
				JRLog.trace(6, "ReportSetParameterEnv.initExtraParams():blNode="+blNode
						+ ", type is "+blNode.getElementType());
			}

			// element types 7 and 4 are data elements
			if(blNode.getElementType() == 7
					|| blNode.getElementType() == 4){
				//Be aware that, we can only leverage the interface of DataElementInfo
				refName = ((DataElementInfo)blNode).getRefMappingName();

				re = unv.getDatabase(info.getDataSource()).getResourceByName(refName);

				if(JRLog.isTrace(6)){
					JRLog.trace(6, "ReportSetParameterEnv.initExtraParams(): resource entity is "+re);
				}

				// Resources that are neither parameters nor formulas are ignored.
				if(re != null){
					if(re instanceof JetUParameter){
						Vector params = (Vector)rptParamBuff.get(rpt);

						if(params == null){
							params = new Vector();
							rptParamBuff.put(rpt, params);
						}

						// Names are upper-cased so they match the keys of paramBuff.
						paramName = refName.toUpperCase();

						addParamToRpt(paramName, rpt);

						if(JRLog.isTrace(6)){
							JRLog.trace(6, "ReportSetParameterEnv.initExtraParams():find "+refName);
						}

						// A new name gets its descriptor created once and shared; a known name has
						// its existing descriptor added to this report's list only if not already
						// there.
						if(!paramBuff.containsKey(paramName)){
							ParamDesc pd = UniverseTools.getParamDesc(paramName, unv, info.getDataSource());
							if(JRLog.isTrace(6)){
								JRLog.trace(6, "put parameter into parameter buffer: " + pd);
							}
							paramBuff.put(paramName, pd);
							params.add(pd);
						}else if( !params.contains(paramBuff.get(paramName)) ){
							params.add(paramBuff.get(paramName));
						}
					}else if (re instanceof JetUFormula) {
						// The referenced formulas come back keyed in a HashVector; only the values
						// are used, each formula supplying its own referenced parameter fields.
						HashVector allFmls = ReportTools.getRefUFmls(unv, info.getDataSource(), (JetUFormula)re);

						if (JRLog.isTrace(6)) {
							JRLog.trace(6, "ReportSetParameterEnv.initExtraParams(): resource entity is " + re + ", refer fmls are " + allFmls);
						}

						if (allFmls != null) {
							Enumeration e = allFmls.keys();
							Vector refParams = null;
							JetUFormula refFml = null;

							while (e.hasMoreElements()) {
								refFml = (JetUFormula) allFmls.get(e.nextElement());
								refParams = refFml.getRefParamFld();
								if (JRLog.isTrace(6)) {
									JRLog.trace(6, "ReportSetParameterEnv.initExtraParams():refFml is  " + refFml + ", refer params are " + refParams);
								}
								if (refParams != null) {
									for (int j = 0; j < refParams.size(); j++) {
										Vector params = (Vector)rptParamBuff.get(rpt);

										if (params == null) {
											params = new Vector();
											rptParamBuff.put(rpt, params);
										}

										// Same add-once pattern as for a direct parameter, per
										// referenced parameter field.
										paramName = ((String) refParams.get(j)).toUpperCase();
										addParamToRpt(paramName, rpt);

										if(!paramBuff.containsKey(paramName)){
											ParamDesc pd = UniverseTools.getParamDesc(paramName, unv, info.getDataSource());
											if (JRLog.isTrace(6)) {
												JRLog.trace(6, "put parameter into parameter buffer: " + pd);
											}
											paramBuff.put(paramName, pd);
											params.add(pd);
										} else if (!params.contains(paramBuff.get(paramName))) {
											params.add(paramBuff.get(paramName));
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Stores the parameters for a report into the parametersBuffer and saves the link between the parameter and
	 * the reports in the map.
	 */
	private void initReportParameters(String rpt) throws JRScheduleException {

		// Gathers four sources per report: parameters used by its template containers, query
		// parameters of each used data set, parameters in the where portion of SQL queries, and
		// the data set's parameter mapping names.
		Hashtable htRptParamDesc = getTemplateParameters(rptSetInfo.getReportDirectInfo(rpt), rptSetInfo.getReportFullInfo(rpt));

		if (htRptParamDesc != null) {
			if (!htRptParamDesc.isEmpty()) {
				// The report list is created lazily, so a report with no template parameters and
				// no data sets gets no entry here.
				Vector params = (Vector) rptParamBuff.get(rpt);
				if(params == null){
					params = new Vector();
					rptParamBuff.put(rpt, params);
				}

				for (Enumeration en = htRptParamDesc.keys(); en.hasMoreElements();) {
					String paramName = ((String) en.nextElement()).toUpperCase();

					addParamToRpt(paramName, rpt);

					if (!paramBuff.containsKey(paramName)) {
						// The descriptor is built against the data source recorded for the
						// parameter in the template containers.
						ParamDesc pd = UniverseTools.getParamDesc(paramName, unv, (String) htRptParamDesc.get(paramName));
						if (JRLog.isTrace(6)) {
							JRLog.trace(6, "put parameter into parameter buffer: " + pd);
						}
						paramBuff.put(paramName, pd);
						params.add(pd);
					} else if (!params.contains(paramBuff.get(paramName))) {
						params.add(paramBuff.get(paramName));
					}
				}
			}
		}

		DataSetFullInfo dataSetInfo = null;

		String dataSourceName = null;

		// Only the data sets used by this one report are visited.
		String[] dataSetNames = rptSetInfo.getUsedDataSetNames(new String[]{rpt});

		for (int i = 0; i < dataSetNames.length; i++) {

			dataSetInfo = rptSetInfo.getDataSetInfo(dataSetNames[i]);
			if (dataSetInfo == null)
				continue;

			String[] queryParamNames = rptSetInfo.getQueryParamNames(dataSetInfo.getDataSourceName(), dataSetInfo.getQueryName());
			String[] whereParamNames = null;
			// When the query resource cannot be found, no where-portion names are read and only
			// the query and mapping names below are used.
			Object o = unv.getQueriableByResourceName(dataSetInfo.getDataSourceName(), dataSetInfo.getQueryName());
			if (o != null) {
				String whereString = null;
				//parse query-----------------------
				IParseParametersForQuery parser = null;
				try{
					// Any failure to create the parser is wrapped as error 220018 naming the
					// query.
					parser = ParseParametersForQueryFactory.CreateParseParametersForQuery(unv, dataSetInfo.getDataSourceName(), dataSetInfo.getQueryName());	
				} catch (Exception e) {
					throw new JRScheduleException(220018, new String[]{dataSetInfo.getQueryName()}, e);
				}
				if (parser != null) { //if it is SQL Query

					JRLog.trace(6, "sql query.");

					// For a JetUQuery the where portion named in the runtime env takes precedence
					// over the raw where string; other queriables report all their parameter
					// names. whereString is passed as null.
					String wPortion = runtimeEnv.getWherePortion(dataSetInfo.getDataSourceName(), dataSetInfo.getQueryName());
					String wPortionName = runtimeEnv.getWhereName(dataSetInfo.getDataSourceName(), dataSetInfo.getQueryName());
					try {
						if(o instanceof JetUQuery) {
							if (wPortionName != null) {
								whereParamNames = parser.getParameterNamesInSqlQueryByWherePortionName(wPortionName, whereString);
							} else {
								whereParamNames = parser.getParameterNamesInSqlQueryByWherePortionString(wPortion, whereString);
							}
						} else {
							whereParamNames = parser.getParameterNamesInQuery();
						}
					} catch (Exception e) {
						throw new JRScheduleException(220018, new String[]{dataSetInfo.getQueryName()}, e);
					}


				}

			}
			// Created even when this data set adds no names, so a report with at least one data
			// set always has a list.
			Vector params = (Vector) rptParamBuff.get(rpt);
			if(params == null){
				params = new Vector();
				rptParamBuff.put(rpt, params);
			}

			// Query and mapping names are used as given, while where-portion names are upper-cased
			// first.
			if (queryParamNames != null)
				for (int j = 0; j < queryParamNames.length; j++) {
					addParamToRpt(queryParamNames[j], rpt);
					if (!paramBuff.containsKey(queryParamNames[j])) {
						ParamDesc pd = UniverseTools.getParamDesc(queryParamNames[j], unv, dataSetInfo.getDataSourceName());
						paramBuff.put(queryParamNames[j], pd);
						params.add(pd);
					} else if (!params.contains(paramBuff.get(queryParamNames[j]))) {
						params.add(paramBuff.get(queryParamNames[j]));
					}
				}
			if (whereParamNames != null) {
				String whereParamName = null;

				for (int j = 0; j < whereParamNames.length; j++) {
					whereParamName = whereParamNames[j].toUpperCase();
					addParamToRpt(whereParamName, rpt);
					if (!paramBuff.containsKey(whereParamName)) {
						ParamDesc pd = UniverseTools.getParamDesc(whereParamName, unv, dataSetInfo.getDataSourceName()); // builds the param
						paramBuff.put(whereParamName, pd);
						params.add(pd);
					} else if (!params.contains(paramBuff.get(whereParamName))) {
						params.add(paramBuff.get(whereParamName));
					}
				}
			}

			// put the parameter mapping names (mapping type 1) into paramBuffer.
			String[] datasetParamNames = dataSetInfo.getMappingNames(1);

			if (datasetParamNames != null)
				for (int j = 0; j < datasetParamNames.length; j++) {
					addParamToRpt(datasetParamNames[j], rpt);
					if (!paramBuff.containsKey(datasetParamNames[j])) {
						ParamDesc pd = UniverseTools.getParamDesc(datasetParamNames[j], unv, dataSetInfo.getDataSourceName());
						paramBuff.put(datasetParamNames[j], pd);
						params.add(pd);
					} else if (!params.contains(paramBuff.get(datasetParamNames[j]))) {
						params.add(paramBuff.get(datasetParamNames[j]));
					}
				}
		}
	}

	/**
	 * Marks group parameters as enterprise (1), their bound parameters as sort order (5)
	 * and column-bound parameters without a type as pseudo (4).
	 */
	private void afterInitGroupParams(Hashtable params) throws JRScheduleException{

		// Iterates the parameters of the current reports only, so descriptors held only in
		// paramBuff are not classified here.
		for(Iterator it = params.keySet().iterator(); it.hasNext();)
		{
			String paramName = (String)it.next();
			ParamDesc pd = (ParamDesc)params.get(paramName);

			if(vGroupParams.contains(paramName)){//so the beColumn is enterprise

				pd.setBeColumn(1);

				String binding = pd.getBinding();
				if (binding != null && binding.length() > 0) {
					// The binding names the parameter that holds the sort order for this group
					// parameter; it is upper-cased to match paramBuff keys.
					String bindParamName = binding.toUpperCase();
					if (!vGroupParams.contains(bindParamName)) {
						ParamDesc bindPd = paramBuff.get(bindParamName);

						// beColumn must be 5 before initSortOrderParameter, which returns without
						// setting values for any other code; a failure is reported as error 220057
						// with the bound name.
						bindPd.setBeColumn(5);

						try {
							initSortOrderParameter(bindPd, runtimeEnv.getLocale());
						} catch (InvalidParameterException e) {
							throw new JRScheduleException(220057, new String[]{bindParamName}, e);
						}
					}
				}
			}

			if (pd.getBeColumn() == 0 && isBindColumn(pd)) {
				pd.setBeColumn(4);
			}
		}
	}
	/**
	 * Computes the grouping queries once per parameter name; names with no grouping container stay
	 * absent, and getGroupFields then returns null so no choice list is derived.
	 */
	private void initParamQueryNames(String[] rpts, Hashtable params){

		String paramName = null;
		Iterator it = params.keySet().iterator();


		while(it.hasNext()){
			paramName = (String)it.next();
			if(!hmParamQuery.containsKey(paramName)){
				String[] queryNames = getQueryNames(rpts, paramName);
				if(queryNames != null){
					hmParamQuery.put(paramName, queryNames);
				}
			}
		}
	}

	/**
	 * Collects all param names and their associated columns for the give report names list
	 * and stores it in the parameters buffer. Also collects the parameter names which are based on
	 * columns or the enterprise objects.
	 */
	public void initParameters(String[] rpts) throws JRScheduleException {
		// Order matters: report parameters are collected, their bindings and imports are pulled
		// in, query references are built over the grown name set, then group parameters are
		// classified and their queries recorded.
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "ParameterEnv.initParameters(" + Tools.toString(rpts) + ") ");
		}
		for (int i = 0; i < rpts.length; i++)
			initReportParameters(rpts[i]);

		// The same table is passed as destination and source, which is why putReferencedParameters
		// iterates a copy.
		putReferencedParameters(paramBuff, paramBuff);
		String[] paramNames = paramBuff.keySet().toArray(new String[]{});
		if (!paramBuff.isEmpty())
			buildQueryParameterReference(paramNames, paramBuff);

		initAllGroupParams(rpts);

		Hashtable params = getParameters();

		afterInitGroupParams(params);

		initParamQueryNames(rpts, params);

		// Prompt translation is only applied when the runtime env carries an NLS parameter.
		if (runtimeEnv.getNLSParam() != null) 
			ObjectLogicFactory.getNLSLogic().doParameterPromptNLS(runtimeEnv.getNLSParam(), paramBuff, new Hashtable());
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "End of ParameterEnv.initParameters(): " + this.rptParamBuff);
			JRLog.trace(6, "End of ParameterEnv.initParameters(), all param: " + this.paramBuff);
		}
	}

	/**
	 * Collects the names of the queries of the data containers which group by the given parameter.
	 */
	private String[] getQueryNames(String[] rpts, String paramName) {

		Vector<String> v = new Vector();
		String rptName = null;
		ReportDirectInfo rptDirInfo = null;
		ReportFullInfo rptInfo = null;
		for (int i = 0; i < rpts.length; i++) {
			rptName = rpts[i];
			rptDirInfo = null;
			try {
				rptDirInfo = rptSetInfo.getReportDirectInfo(rptName);
			} catch (JRTemplateParseException jrt) {
				// rptDirInfo stays null and the report is skipped
			}
			rptInfo = rptSetInfo.getReportFullInfo(rptName);
			if (rptDirInfo != null) {
				String[] dataContainerNames = rptDirInfo.getAllDataContainerName();

				if (dataContainerNames != null) {
					for (int k = 0; k < dataContainerNames.length; k++) {
						DataContainerFullInfo dataInfo = rptInfo.getContainerFullInfo(dataContainerNames[k]);
						if (dataInfo != null) {
							Vector groupParams = dataInfo.getGroupParams();
							if (groupParams != null && groupParams.contains(paramName)) {
								String queryName = rptDirInfo.getContainerDirectInfo(dataInfo.getInstName()).getQueryName();

								if (!v.contains(queryName))
									v.addElement(queryName);
							}
						}
					}
				}
			}
		}
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "ParameterEnv.getQueryNames(): paramName=" + paramName + ", " + v);
		}

		return (v.isEmpty() ? null : v.toArray(new String[v.size()]));
	}

	/**
	 * sort the parameter names and place them in vector for use in Prompt technology
	 */
	private void initSortParameters() {
		// Cleared before the early return, so an empty buffer leaves an empty order and
		// initParamValue then does nothing.
		this.vOrderParamNames.clear();

		if (paramBuff == null || paramBuff.isEmpty()) return;

		String[] paramNames = new String[paramBuff.size()];
		int index = 0;
		for (Iterator it = paramBuff.keySet().iterator(); it.hasNext();)
			paramNames[index++] = (String)it.next();

		String[] sortNames = new ParameterSortor(paramNames, paramBuff).sort();

		for (int i = 0; i < sortNames.length; i++)
			this.vOrderParamNames.addElement(sortNames[i]);

		if(JRLog.isTrace(6)){
			JRLog.trace(6, "ParameterEnv.sortParameters(), result: " + Tools.toString(this.vOrderParamNames));
		}
	}

	/**
	 * Sets the sort order choices (ascending, descending) as the values of a sort order parameter.
	 * @param pd the parameter object to be set the prompt value
	 * @param locale Locale information
	 * @return false if the parameter is not a sort order parameter
	 * @exception InvalidParameterException
	 */
	private boolean initSortOrderParameter(ParamDesc pd, Locale locale) throws InvalidParameterException {
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "ParameterEnv.initSortOrderParameter()..., pd: " + pd);
		}
		// Only sort order parameters get the fixed list; for them index 0 is made the default
		// through setDefaultIndex.
		if (pd.getBeColumn() != 5) {
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "pd.getBeColumn(): " + pd.getBeColumn());
				JRLog.trace(6, "End of ParameterEnv.initSortOrderParameter(), not sort order parameter, return false!");
			}

			return false;
		} else {
			Vector v = new Vector();
			for (int i = 0; i < SORT_ORDER_VALUES.length; i++)
				v.addElement(SORT_ORDER_VALUES[i]);
			pd.setValues(v, locale);

			setDefaultIndex(pd, 0);
			return true;
		}
	}

	/**
   	 * set the default value
		*/
	private void setDefaultIndex(ParamDesc pd, int indx) {
		// A multi-valued parameter with all values selected keeps its selection instead of getting
		// a single default index.
		if (!(pd.isMultipleValue() && pd.isAllSelected())) {
			pd.setDefaultIndex(indx);
		}
	}

	/**
	 * Find referenced parameters and add them to the param buffer.
	 * @param dest current parameter buffer
	 * @param src newly added parameters. parameters which are referenced by these params in binding or import list are added to the current parameter buffer
	 */
	private boolean putReferencedParameters(Hashtable dest, Hashtable src) {

		if(JRLog.isTrace(6)){
			JRLog.trace(6, "ParameterEnv.putReferencedParameters()..., dest: " + dest + " src: " + src);
		}
		boolean ret = true;
		ParamDesc pd = null;
		Iterator it;

		// The copy is needed because putParameter adds to dest, and dest is src in the shown
		// caller; adding to a Hashtable while iterating its own values view throws
		// ConcurrentModificationException.
		if (src != null && !src.isEmpty()) {
			//the param desc object could be changed

			Hashtable htTmp = new Hashtable(src);
			for (it = htTmp.values().iterator(); it.hasNext();){
				pd = (ParamDesc) it.next();
				// putParameter is called for every parameter of the copy, even after ret turns
				// false, so the references of the remaining parameters are still added.
				ret = putParameter(dest, pd) && ret;
			}
		}
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "End of ParameterEnv.putReferencedParameters()..., return: " + ret);
		}
		return(ret);
	}

	/**
	 * Put a specified parameter into dest HashTable.If the param have binding or import params,
	 * add it's binding and import param to the dest too.
	 */
	private boolean putParameter(Hashtable dest, ParamDesc pd) {

		if(JRLog.isTrace(6)){
			JRLog.trace(6, "ParameterEnv.putParameter()..., dest: " + dest + " pd: " + pd);
		}
		// pd itself is added first, so a parameter reached again through a cycle of imports or
		// bindings is found in dest and not followed twice, which ends the recursion.
		String paramName = pd.getName().toUpperCase();

		if(!dest.containsKey(paramName)){
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "put referenced parameter: " + pd);
			}
			dest.put(paramName, pd);
		}

		String dataSourceName = pd.getDataSource();

		String binding;
		String bindName;
		boolean ret = true;

		binding = pd.getBinding();
		if (binding != null && !binding.equals("")) {
			bindName = binding.toUpperCase();
			if(!dest.containsKey(bindName)){
				// Lookup tries pd's data source first, then any data source; if both fail the name
				// is skipped and the result becomes false, but processing of the other references
				// continues.
				ParamDesc desc = UniverseTools.getParamDesc(bindName, unv, dataSourceName);
				if(desc == null){
					desc = UniverseTools.getParamDesc(bindName, unv);
				}
				if(desc == null){
					ret = false;
					if(JRLog.isTrace(5)){
						JRLog.trace(5, "parameter: " + bindName + " don't exist!");
					}
				}else{
					dest.put(bindName, desc);

					// The bound descriptor is appended to the list of every report that uses pd.
					Vector rpts = (Vector)htParamToRpt.get(paramName);
					Vector params = null;

					for(int i=0; rpts != null && i<rpts.size(); i++){
						params = (Vector)rptParamBuff.get(rpts.get(i));
						params.add(desc);
					}
				}
			}
		}

		Vector vParamName = pd.getImportParams();

		if (vParamName != null && !vParamName.isEmpty()) {
			for (int k = 0; k < vParamName.size(); k++) {
				// For example, if pd imports A and B and B cannot be found, A is still added and
				// linked, and false is returned.
				String impName = ((String) vParamName.elementAt(k)).toUpperCase();
				if(!dest.containsKey(impName)){
					ParamDesc desc = UniverseTools.getParamDesc(impName, unv, dataSourceName);
					if(desc == null){
						desc = UniverseTools.getParamDesc(impName, unv);
					}
					if(desc == null){
						ret = false;
						if(JRLog.isTrace(5)){
							JRLog.trace(5, "parameter: " + impName + " don't exist!");
						}
					}else{
						// desc is linked to pd's reports first, so that its own binding and
						// imports are added to their lists too.
						Vector rpts = (Vector)htParamToRpt.get(paramName);
						Vector params = null;

						for(int i=0; rpts != null && i<rpts.size(); i++){
							addParamToRpt(impName, (String)rpts.get(i));
						}
						ret = putParameter(dest, desc) && ret;

						for(int i=0; rpts != null && i<rpts.size(); i++){
							params = (Vector)rptParamBuff.get(rpts.get(i));
							params.add(desc);
						}
					}
				}
			}
		}

		// Put the binding parameters of same query into hash table
		// for those parameters requiring check query syntax.
		BindColumn bc = pd.getDefinition().getBindColumn();
		// For a column binding of type 0, the parameters used by the bound query are also pulled
		// in recursively, so the choice-list query can later be run with all its inputs.
		if (bc != null && bc.getBindType() == 0) {
			String queryName = bc.getQueryName();
			// Getting query parameter names means find these parameter's bind parameter names.
			String[] paramNames = null;
			try {
				paramNames = this.getQueryParamNames(pd.getDataSource(), queryName, null, null);
			} catch (JRScheduleException _e) {
				// A failure to read the query's parameter names is only logged and treated as
				// having none.
				JRLog.trace(5, _e);
			}
			if (paramNames != null && paramNames.length > 0) {
				for (int i = 0; i < paramNames.length; i++) {
					// Names already present are skipped case-insensitively, since dest keys are
					// upper-case.
					if (dest.containsKey(paramNames[i].toUpperCase())) {
						continue;
					}
					ParamDesc desc = UniverseTools.getParamDesc(paramNames[i], unv, pd.getDataSource());
					if (desc == null) {
						desc = UniverseTools.getParamDesc(paramNames[i], unv);
					}
					if (desc == null) {
						ret = false;
						if(JRLog.isTrace(5)){
							JRLog.trace(5, "Get parameter bind of query parameter: "+ paramName + " of " + queryName
									+ " don't exist!");
						}
					} else {
						ret = putParameter(dest, desc) && ret;
					}
				}
			}
		}

		if(JRLog.isTrace(6)){
			JRLog.trace(6, "End of ParameterEnv.putParameter()..., return: " + ret);
		}
		return(ret);
	}

	/**
	 * return all parameters .
	 */
	@Override
	public Hashtable getAllParameters() throws JRScheduleException{
		// Returns the live paramBuff, not a copy, without re-initializing.
		return (this.getAllParameters(false));
	}

	/**
	 * return all parameters .
	 * @param refreshParamEnv : if value is true,then update ParamEnv
	 */
	@Override
	public Hashtable getAllParameters(boolean refreshParamEnv) throws JRScheduleException{
		if(refreshParamEnv){
			// A refresh clears and refills the same tables, so a table returned earlier sees the
			// new content.
			init();
		}
		return (this.paramBuff);
	}

	/**
	 * Collects the parameters of the current reports, keyed by upper-case name.
	 */
	@Override
	public Hashtable getParameters() throws JRScheduleException{

		Hashtable<String, ParamDesc> ret = new Hashtable<String, ParamDesc>();
		Vector temp = null;
		ParamDesc desc = null;

		// Keyed by upper-cased descriptor name; a name used by several reports maps to the
		// descriptor of the last report visited, usually the same shared object.
		for(int i=0; i<rpts.length; i++){
			temp = (Vector)rptParamBuff.get(rpts[i]);

			if(temp != null){
				for(int j=0; j<temp.size(); j++){
					desc = (ParamDesc)temp.get(j);
					ret.put(desc.getName().toUpperCase(), desc);
				}
			}
		}
		return ret;
	}

	private boolean importParamValues(boolean getShowValues) throws JRScheduleException {
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "ParameterEnv.importParamValues()..., getShowValues: " + getShowValues);

		}

		// Names are snapshotted before any values change; the shown caller always passes true for
		// getShowValues.
		int index = 0;
		int size = paramBuff.size();
		String[] paramNames = new String[size];

		for (Enumeration en = paramBuff.keys(); en.hasMoreElements();)
			paramNames[index++] = (String) en.nextElement();
		// set the sort order of the paramenters in the sorted way and store it in VorderParamNames
		this.initSortParameters();

		// Values from an external class are imported only when the report set does not build its
		// parameter lists automatically; every reflection or parameter failure becomes error
		// 220014.
		if (!rptSet.paraListAuto.get()) {
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "import values from user interface importParamValues.");
			}
			try{
				importValues(rptSet.importParamValues.get(), paramNames);
			}catch(InvalidParameterException e){
				throw new JRScheduleException(220014, e);
			}catch(ClassNotFoundException e){
				throw new JRScheduleException(220014, e);
			}catch(InstantiationException e){
				throw new JRScheduleException(220014, e);
			}catch(IllegalAccessException e){
				throw new JRScheduleException(220014, e);
			}
		}

		if(JRLog.isTrace(6)){
			JRLog.trace(6, "set col names from list in main report...");
		}
		Vector v;

		try{
			// Runs after the import so that group parameters filled from the import already hold
			// 3, and setColName, which only acts on 1, leaves them alone.
			for (int i = 0; i < paramNames.length; i++) {
				v = getGroupFields(paramNames[i], (String[])hmParamQuery.get(paramNames[i]));
				if(JRLog.isTrace(6)){
					JRLog.trace(6, "set col names from list in query. values: " + v);
				}
				setColName(v, new String[]{paramNames[i]});
			}
		}catch(InvalidParameterException e){
			throw new JRScheduleException(220014, e);
		}

		if (getShowValues) {
			try{
				if(JRLog.isTrace(6)){
					JRLog.trace(6, "get show value...");
				}
				// SQL failures become error 220052 carrying the SQL message; the others become
				// 220014.
				initParamValue();
			}catch(SQLException e){
				JRLog.trace(6, e);
				throw new JRScheduleException(220052, new String[]{e.getMessage()}, e);
			}catch(ClassNotFoundException e){
				JRLog.trace(6, e);
				throw new JRScheduleException(220014, e);
			}catch(InvalidParameterException e){
				JRLog.trace(6, e);
				throw new JRScheduleException(220014, e);
			}
		}

		if(JRLog.isTrace(6)){
			JRLog.trace(6, "End of ParameterEnv.importParamValues(): " + this.rptParamBuff);
			JRLog.trace(6, "End of ParameterEnv.importParamValues(), all param: " + this.paramBuff);
		}
		// Always returns true; failures surface only as exceptions.
		return (true);
	}

	/**
	 * initializes the runtime values of the pseudo (4) parameters in sorted order.
	 */
	private void initParamValue() throws SQLException, ClassNotFoundException, InvalidParameterException {

		Hashtable ht = paramBuff;
		ParamDesc param;
		int beColumn;
		// Walks the sorted order, so pseudo parameters get their runtime values in that order;
		// names absent from paramBuff are skipped.
		for (int i = 0; i < vOrderParamNames.size(); i++) {

			param = (ParamDesc)ht.get(vOrderParamNames.elementAt(i));

			// names without a parameter are skipped
			if (param != null) {
				if(JRLog.isTrace(6)){
					JRLog.trace(6, "for parameter + "+param.getName());
				}
				beColumn = param.getBeColumn();

				// Only pseudo (4) parameters are initialized here; others keep the values set
				// earlier.
				if (beColumn == 4) {
					JRLog.trace(6, "PSEUDO");
					this.initParamRuntime(param);
				}
			}
		}
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "End of ParameterEnv.initParamValue().");
		}
	}

	/**
	 * uses the given group field values as the choice list of the column (1) parameters.
	 */
	private void setColName(Vector v, String[] paramsName) throws InvalidParameterException {
		// A null field list, from a parameter without grouping queries, leaves the parameter
		// unchanged.
		if (v == null) return;

		int i = paramsName.length;
		while (i-- > 0) {
			ParamDesc desc = paramBuff.get(paramsName[i]);
			// Only group parameters still at 1 are filled; switching them to 2 marks the choice
			// list as taken from group fields.
			if (desc != null && desc.getBeColumn() == 1) {
				try {
					String oldDefValue = desc.getDefaultValue();
					desc.setValues(v, null);
					// The old default is kept when it is in the new list: old "East" with list
					// [North, East] gives index 1, while old "West" falls back to index 0.
					int index = v.indexOf(oldDefValue);
					if (index == -1) {
						index = 0;
					}
					desc.setDefaultIndex(index);
					desc.setBeColumn(2);
				} catch (InvalidParameterException e) {
					throw e;
				}
			}
		}
	}

	/**
	 * Intersects the available group fields of every grouping query: [A, B, C] and [B, C, D] give
	 * [B, C].
	 */
	private Vector getGroupFields(String paramName, String[] queryNames) {

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "ParameterEnv.getGroupFields()..., paramName: " + paramName + " queryNames: " +
					Tools.toVector(queryNames));
		}

		Vector v = null;
		Vector vTmp;
		if (queryNames == null)
			return null;
		String queryName = null;
		ParamDesc pd = paramBuff.get(paramName);

		if (pd == null)
		{
			JRLog.trace(6, "End of ParameterEnv.getGroupFields(), return null.");
			return null;
		}

		for (int i = 0; i < queryNames.length; i++){
			queryName = queryNames[i];

			if(queryName != null){
				vTmp = getAvlGroupFields(pd.getDataSource(), queryName);
				// The first list is copied so retainAll never changes the cached vector.
				if (v == null)
					v = new Vector(vTmp);
				else {
					// retainAll reports true only when it removed something; the loop stops early
					// once the intersection is empty, since it cannot grow again.
					if(v.retainAll(vTmp) && v.isEmpty()){
						break;
					}
				}
			}
		}

		if(JRLog.isTrace(6)){
			JRLog.trace(6, "End of ParameterEnv.getGroupFields(), return: " + v);
		}
		return(v);

	}

	/**
	 * Cache of available group fields keyed by data source and query; it is created lazily and
	 * neither initParamBuff nor clear empties it.
	 */
	private Hashtable avlGroupFields = null;

	private Vector getAvlGroupFields(String dataSource, String queryName){
		Vector ret = null;

		if(avlGroupFields == null){
			avlGroupFields = new Hashtable();
		}

		KeyDataSourceQuery kd = new KeyDataSourceQuery(dataSource, queryName);
		ret = (Vector)avlGroupFields.get(kd);

		// A null result is cached too but is looked up again on the next call, since get returns
		// null for it.
		if(ret == null){
			ret = UniverseTools.getAvlGroupFields(unv, dataSource, queryName);
			avlGroupFields.put(kd, ret);
		}

		return (ret);
	}

	private void importValues(String clazz, String[] paramsName) throws InvalidParameterException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		ImportParamValues promptValues = null;
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "ParameterEnv.importValues()..., clazz: " + clazz + " paramName: " + Tools.toString(paramsName));
		}
		Hashtable values;

		// Runs only with a non-empty class name and at least one parameter; the class is created
		// with Class.newInstance, so it needs an accessible no-argument constructor.
		if (!(clazz == null || clazz.length() == 0) && paramsName != null && paramsName.length > 0) {
			promptValues = (ImportParamValues) Class.forName(clazz).newInstance();
			values = promptValues.promptValues(paramsName);
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "get values: " + values);
			}
			if (values != null) {
				for (Enumeration e = values.keys(); e.hasMoreElements();) {
					String name = (String) e.nextElement();
					Vector v = (Vector) values.get(name);
					ParamDesc desc = paramBuff.get(name);

					// Sort order parameters and parameters using the current date keep their own
					// values.
					if (desc.getBeColumn() == 5 || desc.isUseCurrentDate()|| desc.isUseCurrentDateWhenBlank()) {
						continue;
					}

					boolean empty = v.isEmpty();
					boolean isColumn = desc.isColumn();
					if (isColumn && empty)//a column parameter without values keeps its own values
					{
						//NO CODE;
					} else {
						// For a pseudo parameter the imported list holds a values vector and an
						// optional display vector: [[1, 2], [One, Two]] gives values [1, 2] shown
						// as One, Two, while [[1, 2], [One]] has mismatched sizes so the values
						// themselves are shown.
						if (desc.getBeColumn() == 4 && empty != true) {
							try
							{
								Vector v1 = null;
								Vector v2 = null;
								v1 = (Vector) v.elementAt(0);
								if (v.size() > 1)
									v2 = (Vector) v.elementAt(1);

								desc.setValues(v1, null);

								setDefaultIndex(desc, 0);
								desc.setShowValues(v2 == null || v1.size() != v2.size() ? v1 : v2);
							} catch (ClassCastException ce) {
								JRLog.error(1, ce);
							}
						}
						//set the desc's values from the outside list
						else {
							// Any other parameter takes the imported list as its values; a group
							// parameter moves from 1 to 3 so setColName no longer overwrites it.
							desc.setValues(v, null);
							setDefaultIndex(desc, 0);
							if (desc.getBeColumn() == 1) {
								desc.setBeColumn(3);
							}
						}
					}

					if (!empty)
						setDefaultIndex(desc, 0);
				} // end for
			} // end if
		} // end if
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "End of ParameterEnv.importValues().");
		}
	}

	@Override
	protected ParamDesc[] processParametersTypeParams(
			String paramName, ParameterValueDesc paramValue) {
		Vector temp = null;

		// Re-runs type-parameter processing and sorting for each report that uses the parameter;
		// the returned array is the list of the last report processed, or an empty array when no
		// report uses it.
		Vector rpts = (Vector)htParamToRpt.get(paramName.toUpperCase());

		if (rpts != null) {
			for (int i = 0; i < rpts.size(); i++) {
				temp = (Vector)rptParamBuff.get(rpts.get(i));
				temp =  initParametersTypeParams(temp,paramName,paramValue);//typeParam's name and value
				temp = sortParams(temp, vFinalOrderParamNames);
				rptParamBuff.put(rpts.get(i), temp);
				if (JRLog.isTrace(6)) {
					JRLog.trace(6,"ReportSetParamEnvImpl.processParametersTypeParams():report is "+rpts.get(i)
							+",params: "+ temp);
				}
			}
		}
		return temp == null ? new ParamDesc[]{} : (ParamDesc[])temp.toArray(new ParamDesc[]{});
	}

	@Override
	public void clear() {
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "ParameterEnv.clear()");
		}
		// paramBuff is set to null and later recreated by initParamBuff; rpts, ds and catalogKey
		// are kept.
		this.paramBuff.clear();
		this.paramBuff = null;
		this.rptParamBuff.clear();
		this.htParamToRpt.clear();
		this.vGroupParams = null;
		this.vOrderParamNames = null;
		this.vReportsetOrderParamNames = null;
		this.vFinalOrderParamNames = null;
		this.hmParamQuery.clear();

		this.unv = null;

		this.rptSet = null;
		this.rptSetInfo = null;
		this.rptSetDirInfo = null;

		this.runtimeEnv = null;
	}

	/***
	 * rebuilds the parameters and merges them into the current buffers.
	 */
	@Override
	public boolean update() throws JRScheduleException {
		// Builds a second environment over the same reports with fullInit false, then merges its
		// tables into this one so existing descriptors keep their state where possible; BL nodes
		// from the original info are not passed on.
		boolean bRet = true;
		ParameterEnvInfo info = null;
		if(rptSetDirInfo != null){
			rptSetInfo = RptSetInfoFactory.createRptSetFullInfo(rptSetDirInfo, unv);
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "ParameterEnv: update(), end of createRptSetFullInfo:" + rptSetInfo);
			}
		}
		info = new ReportSetParameterEnvInfo(unv, rptSetInfo, null, rpts, runtimeEnv, ds, catalogKey);
		ReportSetParameterEnvImpl pe = new ReportSetParameterEnvImpl(info,false);
		Hashtable newParamBuff = pe.getAllParameters();
		Hashtable newRptParams = pe.getReportParameters();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,"ReportSetParamEnvImpl.update():newParamBuff= "+newParamBuff+",newRptParams= "+newRptParams);
		}
		mergeParams(newParamBuff,newRptParams);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,"ReportSetParamEnvImpl.updated():updated paramBuff="+this.paramBuff+",rptParams= "+this.rptParamBuff);
		}
		return (bRet);
	}

	/**
	 * 	merges new param buffer based ParamDesc;
	 */
	private void mergeParams(Hashtable newParamBuff, Hashtable newRptParams) {
		Enumeration e;
		String name;
		ParamDesc param;

		// Removing from paramBuff during this walk is allowed because Hashtable enumerations are
		// not fail-fast; a name also found in the new table is merged and removed from it, so the
		// second loop adds only names that are new.
		e = paramBuff.keys();//,not calling newParamBuff.keys() , else param==null
		while (e.hasMoreElements()) {
			name = (String) e.nextElement();
			param = (ParamDesc) newParamBuff.get(name);
			if (param == null) {
				paramBuff.remove(name);
			} else {
				merge(param, newParamBuff);
				newParamBuff.remove(name);
			}
		}
		e = newParamBuff.keys();
		while (e.hasMoreElements()) {
			name = (String) e.nextElement();
			param = (ParamDesc) newParamBuff.get(name);
			paramBuff.put(name.toUpperCase(), param);
		}
		e = newRptParams.keys();
		// Report lists are rebuilt from the new report table but point to the descriptors now in
		// paramBuff, keeping the one-shared-object rule.
		rptParamBuff.clear();
		Object rpt = null;
		Vector temp,params;
		while (e.hasMoreElements()) {
			int i=0;
			rpt =e.nextElement();
			temp  = (Vector) newRptParams.get(rpt);
			params = new Vector();
			for(i=0;i<temp.size();i++){
				params.add(paramBuff.get(((ParamDesc) temp.get(i)).getName().toUpperCase()));
			}
			rptParamBuff.put(rpt,params);
		}

	}

	/**
	 * The old descriptor, with its values and defaults, is kept unless its classification differs;
	 * for example old beColumn 2 and new 3 differ, so the new descriptor replaces it.
	 */
	private void merge(ParamDesc newParam, Hashtable newParamBuff) {
		String pname = newParam.getName().toUpperCase();
		ParamDesc oldParam = paramBuff.get(pname);
		if (oldParam.getBeColumn() != newParam.getBeColumn()) {
			paramBuff.put(pname,newParam);
		}
	}

	/**
	 * Same as update(), except the BL nodes of the given info are passed to the fresh environment
	 * so initExtraParams includes their parameters.
	 */
	@Override
	public boolean update(ReportSetParameterEnvInfo extraInfo)
			throws JRScheduleException {
		boolean bRet = true;
		ParameterEnvInfo info = null;

		if(JRLog.isTrace(6)){
			JRLog.trace(6, "ParameterEnv: update( "+extraInfo+" )");
		}

		if(rptSetDirInfo != null){
			rptSetInfo = RptSetInfoFactory.createRptSetFullInfo(rptSetDirInfo, unv);
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "ParameterEnv: update(), end of createRptSetFullInfo:" + rptSetInfo);
			}
		}
		info = new ReportSetParameterEnvInfo(unv, rptSetInfo, null, rpts, runtimeEnv, ds, catalogKey);
		if(extraInfo.getBLNodes()!=null)
			((ReportSetParameterEnvInfo)info).setBLNodes(extraInfo.getBLNodes());
		ReportSetParameterEnvImpl pe = new ReportSetParameterEnvImpl(info,false);
		Hashtable newParamBuff = pe.getAllParameters();
		Hashtable newRptParams = pe.getReportParameters();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,"ReportSetParamEnvImpl.update():newParamBuff= "+newParamBuff+",newRptParams= "+newRptParams);
		}
		mergeParams(newParamBuff,newRptParams);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,"ReportSetParamEnvImpl.updated():updated paramBuff="+this.paramBuff+",rptParams= "+this.rptParamBuff);
		}
		return (bRet);
	}
}
