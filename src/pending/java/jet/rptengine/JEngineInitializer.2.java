package jet.rptengine;

import com.mirevo.util.JRLog;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.JResource;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.datasource.JRExternalQueryRunner;
import jet.datastream.RecordLocation;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.report.JetRptArea;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptParameterField;
import jet.report.chart.JetRptChartPlatform;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.util.EngineTools;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.util.ParameterSortor;
import jet.rptservice.util.ReportTools;
import jet.udos.JHyperLinkTmpl;
import jet.universe.JetUDBField;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.dsdriver.UDSDriverManager;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.InvalidEntityException;
import jet.util.TreeIterater;

/**
 * This class will finish the initialization of JRptEngine. It take the result
 * of JRptSetEngine and deliver it to JRptEngine. It also provide some other
 * methods to prepare the engine to run.
 */
public class JEngineInitializer implements EngineInitializer, RecordLocation {

	/**
	 * The JetRptReport this engine will print !
	 */
	protected JetRptReport rptReport = null;

	/**
	 * The ReportViewCenter has all the info for a Report to run, it save the info
	 * about datacontainers/dataquery/mapping names etc...
	 */
	protected ReportViewCenter rptViewCenter = null;

	/**
	 * Universe is the data source currently connecting to !
	 */
	protected JetUUniverse universe = null;

	protected String driverUrl = null;

	protected String whereName = null; // None => no where name

	protected String whereString = null; // Null = no portion string

	private Connection userDbConnection = null;

	private ResultSet userResultSet = null;

	private boolean fetchSupportInfo = false;
	
	protected JRExternalQueryRunner jreqRunner = null;
	/**
	 * This hashtable contain all parameter desc used by the Report. Used to store
	 * the result of getParamDescs();
	 */
	protected Hashtable paramDescs = null;

	/**
	 * The table is a fresh Hashtable, but the ParamDesc objects in it are shared with the buffer,
	 * because Hashtable.clone copies only the table. paramDescs is never null after this method.
	 */
	protected void initParamWherePreinit() {
		Hashtable params = getParameters();
		if (params == null) {
			paramDescs = new Hashtable();
		} else {
			// init paramDescs
			paramDescs = (Hashtable) params.clone();
		}
	}

	@Override
	public Hashtable getParamDescs() {
		return paramDescs;
	}

	/**
	 * Get parameters from JRptEngine, those parameters are in JRptEngine's
	 * paramDesc Hashtable.
	 * 
	 * @return JRptEngine hold params
	 */
	@Override
	public Hashtable getParameters() {
		JRptSetEngine rptSetEngine = getRptSetEngine();
		return rptSetEngine.getParamsBuffer();
	}

	/**
	 * This method sets JRptEngine's paramaterDesc values with the parameter strings.
	 * 
	 * @param params
	 *            are string in encoding context
	 */
	@Override
	public void initParamsWithString(Hashtable params, Locale locale)
			throws InvalidParameterException {
		// The init methods call isEmpty on this result without a null check, so they require a
		// non-null buffer. An empty buffer makes them do nothing at all, including the paramDescs
		// update.
		Hashtable paramsBuff = getParameters();

		// Whether need set the ParamsBuffer in JRptEngine...
		if (!paramsBuff.isEmpty()) {
			// The clone serves as the list of keys to visit and also records which buffer
			// parameters got no input. Hashtable.keys() is not fail-fast, so removing the current
			// key while enumerating does not throw. Only buffer keys are looked up in params, so
			// extra input keys are ignored. Keys are matched exactly, with no upper-casing as in
			// getParameter.
			Hashtable tmpHash = (Hashtable) paramsBuff.clone();
			if (params != null) {
				// Set the parameter desc
				Enumeration e = tmpHash.keys();
				while (e.hasMoreElements()) {
					Object key = e.nextElement();
					// Every value found in params must be a String, or the cast throws
					// ClassCastException.
					String value = (String) params.get(key);
					if (value != null) {
						tmpHash.remove(key);
						ParamDesc p = (ParamDesc) paramsBuff.get(key);
						p.setValue(value, locale);
					}
				}
			}
			if (JRLog.isTrace(5)) {
				String name = this.name();
				JRLog.trace(5, name + " (for link report) initParamsWithString"
						+ " finish. paramsBuff = " + paramsBuff + ", the input params"
						+ " is: " + params);
			}

			// Parameters without an input keep their previous values and are only logged. This
			// does not throw. When params is null, every buffer parameter is reported.
			if (tmpHash.size() != 0) {
				if (JRLog.isError(2)) {
					String name = this.name();
					JRLog.error(2, JResource.getMessage("ENG_LOSEPARAM") + ", left "
							+ "param is : " + tmpHash + ", on " + name);
				}
			}
		}
	}

	// This interface will allow the engine interpret the params with the
	// given encoding.
	public void initParamsWithString(Hashtable params, Locale locale,
			String encoding) throws InvalidParameterException {
		Hashtable paramsBuff = getParameters();

		// Whether need set the ParamsBuffer in JRptEngine...
		if (!paramsBuff.isEmpty()) {
			Hashtable tmpHash = (Hashtable) paramsBuff.clone();
			if (params != null) {
				// Set the parameter desc
				Enumeration e = tmpHash.keys();
				while (e.hasMoreElements()) {
					Object key = e.nextElement();
					String value = (String) params.get(key);
					if (value != null) {
						tmpHash.remove(key);
						ParamDesc p = (ParamDesc) paramsBuff.get(key);
						// Add the place to specify the encoding for the params.
						p.setEncoding(encoding);
						p.setValue(value, locale);
					}
				}
			}
			if (JRLog.isTrace(5)) {
				String name = this.name();
				JRLog.trace(5, name + " (for link report) "
						+ "initParamsWithString with encoding"
						+ " finish. paramsBuff = " + paramsBuff + ", the input "
						+ "params is: " + params + ", encoding = " + encoding);
			}
			if (tmpHash.size() != 0) {
				if (JRLog.isError(2)) {
					String name = this.name();
					JRLog.error(2, JResource.getMessage("ENG_LOSEPARAM") + ", left"
							+ " param is : " + tmpHash + ", on " + name);
				}
			}
		}
	}

	/**
	 * This interface will allow the engine interpret the params as display
	 * value. The params key are param name, the params' values are ParamDesc
	 * whose display values are set to the engine's parameters.
	 */
	@Override
	public void initParamsWithDesc(Hashtable params, Locale locale)
			throws InvalidParameterException {
		Hashtable paramsBuff = getParameters();

		// Whether need set the ParamsBuffer in JRptEngine...
		if (!paramsBuff.isEmpty()) {
			Hashtable tmpHash = (Hashtable) paramsBuff.clone();
			if (params != null) {
				// set the parameter desc
				// the params are reordered according to their dependency.
				ParameterSortor sorter = new ParameterSortor((String[]) tmpHash.keySet().toArray(new String[0]), tmpHash);
		        String[] orderNames = sorter.sort();
		        for(String key: orderNames) {
		        	ParamDesc value = (ParamDesc) params.get(key);
		            if (value != null) {
		                tmpHash.remove(key);
		                ParamDesc p = (ParamDesc) paramsBuff.get(key);
		                // The value of a multi-value parameter must be an fArray, or the cast
		                // throws. Either way the value goes through its display text, so the
		                // target ParamDesc parses it again with the given locale.
		                if (value.isMultipleValue()) {
		                	DbValue v = value.getValue();
		                    p.setValue(value.getMultiDisplayValue((fArray)v, locale),
		                            locale);
		                } else {
		                    p.setValue(
		                            value.getDisplayValue(value.getValue(),
		                                    locale), locale);
		                }
		            }
		        }
				// set paramDescs, keeping all the info.
				paramDescs = params;
			}
			if (JRLog.isTrace(5)) {
				String name = this.name();
				JRLog.trace(5, name + " (for link report) "
						+ "initParamsWithDesc" + " finish. paramsBuff = "
						+ paramsBuff + ", the input params" + " is: " + params);
			}

			if (tmpHash.size() != 0) {
				if (JRLog.isError(2)) {
					String name = this.name();
					JRLog.error(2, JResource.getMessage("ENG_LOSEPARAM") + ", left"
							+ " param is : " + tmpHash + ", on " + name);

				}
			}
		}
	}

	/**
	 * This method sets JRptEngine's paramaterDesc values with the parameter values.
	 * The params's values are DbValue.
	 * 
	 * @param params
	 *            parameter values keyed by parameter name
	 */
	public void initParamsWithValues(Hashtable params, Locale locale)
			throws InvalidParameterException {
		Hashtable paramsBuff = getParameters();

		// Whether need set the ParamsBuffer in JRptEngine...
		if (!paramsBuff.isEmpty()) {
			Hashtable tmpHash = (Hashtable) paramsBuff.clone();
			if (params != null) {
				// Set the parameter desc
				Enumeration e = tmpHash.keys();
				while (e.hasMoreElements()) {
					Object key = e.nextElement();
					// Every value must be a DbValue here. It is set directly, without converting
					// through display text.
					DbValue value = (DbValue) params.get(key);
					if (value != null) {
						tmpHash.remove(key);
						ParamDesc p = (ParamDesc) paramsBuff.get(key);
						p.setValue(value, locale);
					}
				}
				// set paramDescs, keeping all the info.
				paramDescs = params;
			}
			if (JRLog.isTrace(5)) {
				String name = this.name();
				JRLog.trace(5, name + " (for link report) "
						+ "initParamsWithValues" + " finish. paramsBuff = "
						+ paramsBuff + ", the input params" + " is: " + params);
			}
			if (tmpHash.size() != 0) {
				if (JRLog.isError(2)) {
					String name = this.name();
					JRLog.error(2, JResource.getMessage("ENG_LOSEPARAM") + ", left"
							+ " param is : " + tmpHash + ", on " + name);
				}
			}
		}
	}

	/**
	 * Unlike the two-argument initParamsWithDesc, keys are visited in hash order, not dependency
	 * order.
	 */
	public void initParamsWithDesc(Hashtable params, Locale locale,
			String encoding) throws InvalidParameterException {
		Hashtable paramsBuff = getParameters();
		// Whether need set the ParamsBuffer in JRptEngine...
		if (!paramsBuff.isEmpty()) {
			Hashtable tmpHash = (Hashtable) paramsBuff.clone();
			if (params != null) {
				// set the parameter desc
				Enumeration e = tmpHash.keys();
				while (e.hasMoreElements()) {
					Object key = e.nextElement();
					ParamDesc value = (ParamDesc) params.get(key);
					if (value != null) {
						tmpHash.remove(key);
						ParamDesc p = (ParamDesc) paramsBuff.get(key);
						// The encoding is set before setValue so that the value is read with it.
						p.setEncoding(encoding);
						if (value.isMultipleValue()) {
							DbValue v = value.getValue();
							p
									.setValue(value.getMultiDisplayValue((fArray)v,
											locale), locale);
						} else {
							p.setValue(value.getDisplayValue(value.getValue(),
									locale), locale);
						}

					}
				}
				// set paramDescs, keeping all the info.
				paramDescs = params;
			}
			if (JRLog.isTrace(5)) {
				String name = this.name();
				JRLog.trace(5, name + " (for link report) "
						+ "initParamsWithDesc with encoding"
						+ " finish. paramsBuff = " + paramsBuff + ", the input "
						+ "params is: " + params + ", encoding = " + encoding);
			}

			if (tmpHash.size() != 0) {
				if (JRLog.isError(2)) {
					String name = this.name();
					JRLog.error(2, JResource.getMessage("ENG_LOSEPARAM") + ", left"
							+ " param is : " + tmpHash + ", on " + name);
				}
			}
		}
	}

	/**
	 * Get the JDBC driver strings registered for the given scheme.
	 * 
	 * @return the driver strings
	 */
	@Override
	public Vector getDrivers(String scheme) {
		return UDSDriverManager.getDriverStringsByScheme(scheme);
	}

	/**
	 * Store the JDBC driver URL to use before the report run.
	 * 
	 * @param url
	 *            the JDBC Driver URL
	 */
	@Override
	public void initDriver(String url) {
		this.driverUrl = url;
	}

	/**
	 * Get all the available boolean Fields
	 * 
	 * @return The group mapping names of boolean fields.
	 */
	public Vector getAvlBooleanFields() {
		return getAvlGroupFields(true);
	}

	@Override
	public Vector getAvlGroupFields() {
		return getAvlGroupFields(false);
	}

	/**
	 * Columns are collected from every data container. A column shared by two containers is added
	 * once for each of them, because vecColumns is not de-duplicated.
	 */
	public Vector getAvlGroupFields(boolean needBoolean) {

		Vector vecColumns = new Vector();
		if (rptViewCenter != null) { // if there are
										// query/universe...
			String[] containerNames = getAllDataContainerNodes();
			for (int i = 0; i < containerNames.length; i++) {
				ContainerInfo containerInfo = rptViewCenter
						.getContainerInfo(containerNames[i]);
				if (containerInfo != null) {
					getAvlGroupFields(needBoolean, vecColumns,
							containerInfo.dataSourceName,
							containerInfo.uQueryName, containerInfo.mappingFlds);
				}
			}
		}

		return vecColumns;
	}

	public Vector getAvlGroupFields(boolean needBoolean, String dataSourceName) {

		Vector vecColumns = new Vector();
		// Only the container of the report body is consulted. The list comes from that container's
		// own data source and query names.
		if (rptViewCenter != null && rptReport != null) { // if there are
															// query/universe...
			ContainerInfo containerInfo = rptViewCenter.getContainerInfo(rptReport
					.getRptBody().getInstName());
			if (containerInfo != null) {
				getAvlGroupFields(needBoolean, vecColumns,
						containerInfo.dataSourceName, containerInfo.uQueryName,
						containerInfo.mappingFlds);
			}
		}

		return vecColumns;
	}

	/**
	 * Collect the columns available for grouping into vecColumns. If
	 * needBoolean is true, just collect mapped boolean (BIT) columns.
	 * 
	 * @param needBoolean
	 */
	private void getAvlGroupFields(boolean needBoolean, Vector vecColumns,
			String dataSourceName, String uQueryName, Vector mappingFlds) {

		// universe must already be set, or this throws NullPointerException.
		Vector vecAvailableColumns = universe.getAvailableResourceEntitys(
				dataSourceName, uQueryName);
		// we just use the resource entity's name which is managed by the
		// universe, the mappingFlds stored a resEntity name.
		int iSize = vecAvailableColumns.size();
		for (int i = 0; i < iSize; i++) {
			JetUResourceEntity re = (JetUResourceEntity) vecAvailableColumns
					.elementAt(i);

			if (needBoolean) {
				// In boolean mode a column is kept only if its SQL type is BIT and its upper-cased
				// resource name is among the mapping fields. So mappingFlds is expected to hold
				// upper-case names.
				if (re.getColDesc().getSqlType() != Types.BIT
						|| !mappingFlds.contains(re.getResourceName().toUpperCase())) {
					continue;
				}
			}

			if (re instanceof JetUDBField) {
				vecColumns.addElement(re.getResourceName());
			} else if (re instanceof JetUFmlQueryField) {
				vecColumns.addElement(re.getResourceName());
			} else if (re instanceof JetUFormula) {
				// Formulas count only when they can be summarized. Resource entities of any other
				// kind are never added.
				if (((JetUFormula) re).canSummary()) {
					vecColumns.addElement(re.getResourceName());
				}
			}

		}
	}

	/**
	 * Set the where conditon name to query
	 * 
	 * @param name
	 *            The where condition's name
	 */
	@Override
	public void setWherePortionName(String name) {
		this.whereName = name;
	}

	/**
	 * Set the where string
	 * 
	 * @param where
	 *            The where string
	 */
	@Override
	public void setWherePortionString(String where) {
		this.whereString = where;
	}

	/**
	 * Does nothing.
	 */
	public void setConnection(String strURL, String strUID, String strPSWD,
			String strJdbcDriver) {

	}
	
	/**set result set set by user
	 * 
	 * @param userResultSet
	 */
	public void setUserResultSet(ResultSet userResultSet){
		this.userResultSet = userResultSet;
	}
	
	/**
	 * indicate fetch data for preview
	 * @param fetchSupportInfo
	 */
	public void setFetchSupportInfo(boolean fetchSupportInfo) {
		this.fetchSupportInfo = fetchSupportInfo;
	}
	
	public boolean getFetchSupportInfo(){
		return fetchSupportInfo;
	}

	/**
	 * set user connection
	 * 
	 * @param userDbConnection
	 */
	public void setConnection(Connection userDbConnection) {
		this.userDbConnection = userDbConnection;
	}

	/**
	 * get user set / create connection.
	 * 
	 * @return
	 */
	public Connection getConnection() {
		return userDbConnection;
	}

	/**
	 * check the container's query and the query's mapping fields for
	 * consistence.
	 * 
	 * @throws JRScheduleException
	 */
	private void reportValidationCheck(ContainerInfo containerInfo)
			throws JRScheduleException {
		String dataSourceName = containerInfo.dataSourceName;
		String uQueryName = containerInfo.uQueryName;
		JetRptDataContainer container = containerInfo.container;
		if (JRLog.isTrace(5)) {
			String name = this.name();
			JRLog.trace(5, name + " JEngineInitializer.reportValidationCheck"
					+ " for" + EngineTools.printContainerInfor(container) + "begin...");
		}

		try {

			// check query is valid or not
			Vector mappFlds = getOriMappingName(containerInfo.mappingFlds,
					containerInfo.htDynamicSummary,
					containerInfo.pNameInParamLink,
					getHtJetRptFlyFormulaCollection(containerInfo),
					containerInfo.rptUFmls,
					containerInfo.getRefDynamicSummaryFormula());
			Vector addMappFlds = getOriMappingName(containerInfo.addMappFlds,
					containerInfo.htDynamicSummary,
					containerInfo.pNameInParamLink,
					getHtJetRptFlyFormulaCollection(containerInfo),
					containerInfo.rptUFmls,
					containerInfo.getRefDynamicSummaryFormula());
			// The dataset is looked up only when filtering left some names. A container whose
			// names are all parameters or formulas skips the query check entirely.
			if (mappFlds.size() != 0 || addMappFlds.size() != 0) {
				// Only the container has mapping field , the engine will check
				// the query.
				JetRptDataSet dataSet = (JetRptDataSet) ReportTools
						.getDataSet(container);
				if (dataSet == null) {
					throw new JRScheduleException(225018,
							new String[] {
									container.getInstName(),
									"basedMappingNames: " + mappFlds.toString() + "; "
											+ "additionalMappingNames: "
											+ containerInfo.addMappFlds.toString() }, null);
				} else {
					// check consistency...
					checkMappingNames(dataSourceName, uQueryName, mappFlds);
					checkMappingNames(dataSourceName, uQueryName, addMappFlds);
				}
			}

		} catch (CannotFindQuery e) {
			// Both lookup failures become error 225003, carrying the container's instance name,
			// with the cause kept.
			throw new JRScheduleException(225003, new String[] {
					container.getInstName() }, e);
		} catch (InvalidEntityException e) {
			throw new JRScheduleException(225003, new String[] {
					container.getInstName() }, e);
		}

		if (JRLog.isTrace(5)) {
			String name = this.name();
			JRLog.trace(5, name + " JEngineInitializer.reportValidationCheck"
					+ " for" + EngineTools.printContainerInfor(container) + "end.");
		}
	}

	/**
	 * Make sure the mappingfiled set is correct.
	 * 
	 * @param dataSourceName
	 * @param uQueryName
	 * @param vecMappingNames
	 * @throws CannotFindQuery
	 * @throws InvalidEntityException
	 */
	private void checkMappingNames(String dataSourceName, String uQueryName,
			Vector vecMappingNames) throws CannotFindQuery, InvalidEntityException {
		// check the mappingFlds
		if (uQueryName == null || uQueryName.equals("")) {
			// an empty query name cannot be found
			if (uQueryName != null) {
				throw new CannotFindQuery("");
			}
		} else {
			if (vecMappingNames != null && vecMappingNames.size() > 0) {
				// consistence...
				Vector temp = vecMappingNames;
				// Without a data source name, the query is looked up by its name alone.
				if (dataSourceName != null) {
					universe.checkIfMappingFldsValidToQuery(dataSourceName,
							uQueryName, temp);
				} else {
					universe.checkIfMappingFldsValidToQuery(uQueryName, temp);
				}
			}
		}
	}

	/**
	 * Turns the mapping names used by a container into the names to check against the query.
	 * Runtime suffixes are stripped, and names backed by parameters or formulas rather than query
	 * columns are dropped. The result has no duplicates and keeps first-seen order.
	 */
	private Vector getOriMappingName(Vector vec, Hashtable htDynamicSummary,
			Vector pLink, Hashtable htOnTheFlyFlms, Hashtable htRptUFlms,
			Hashtable<String, JetUFormula> htRefDymSumFormulas) {
		Vector ret = new Vector();
		for (int i = 0; i < vec.size(); i++) {
			String mappingName = (String) vec.elementAt(i);

			// a mapping name may carry "#_#Formula name" information when a
			// dynamic summary is modified to other column type.
			if (htRefDymSumFormulas != null) {
				// The marker must come after at least one character. A name that starts with "#_#"
				// is left as it is. Example: "AMOUNT#_#F1" with no formula under that full key
				// becomes "AMOUNT".
				int runColNameIndex = mappingName.indexOf("#_#");
				if (runColNameIndex > 0) {
					// the special column name is run time special, so also
					// need judge by the user formula.
					JetUFormula uFml = htRefDymSumFormulas.get(mappingName);
					if (uFml != null) {
						mappingName = uFml.getResourceName().toUpperCase();
					} else {
						mappingName = mappingName.substring(0, runColNameIndex);
					}
				}
			}

			if (htDynamicSummary != null) {
				// This runs on the name already rewritten above. It strips only when the full name
				// is a key of htDynamicSummary, so "SALES@_@SUM" becomes "SALES". Entries that map
				// to a BLNode are dropped entirely.
				int runColNameIndex = mappingName.indexOf("@_@");
				if (runColNameIndex > 0 && htDynamicSummary.containsKey(mappingName)) {
					Object o = htDynamicSummary.get(mappingName);
					if (o instanceof BLNode) {
						continue;
					} else {
						mappingName = mappingName.substring(0, runColNameIndex);
					}
				}
			}
			if (pLink != null && pLink.contains(mappingName)) {
				continue;
			}
			if (htOnTheFlyFlms != null && mappingName != null) {
				if (htOnTheFlyFlms.containsKey(mappingName)) {
					continue;
				}
			}
			if (htRptUFlms != null && mappingName != null) {
				String key = null;
				boolean find = false;
				Enumeration e = htRptUFlms.keys();
				while (e.hasMoreElements()) {
					key = (String) e.nextElement();
					// need compare with key and key.substring(0,
					// key.indexOf("#_#"))
					if (key.equals(mappingName)) {
						find = true;
						break;
					} else {
						int dex = key.indexOf("#_#");
						// A report formula key matches either exactly or by its part before "#_#".
						// So the key "TOTAL#_#X" hides the mapping name "TOTAL".
						if (dex != -1 && mappingName.equals(key.subSequence(0, dex))) {
							find = true;
							break;
						}
					}
				}
				if (find) {
					continue;
				}
			}
			if (mappingName != null && !ret.contains(mappingName)) {
				ret.addElement(mappingName);
			}
		}
		return ret;
	}

	/**
	 * Any mappingname existed in the datacontainer should be deny, cause it
	 * have be used by the parameter/formula/select/group/create query for
	 * parameter.
	 * 
	 * @param rptDataContainer
	 * @return the denied mapping names
	 */
	protected Vector getDeniedFieldNames(JetRptDataContainer rptDataContainer) {
		Vector allFlds = new Vector();
		TreeIterater iterater = new TreeIterater(rptDataContainer, false);
		JetObject o;
		while ((o = (JetObject) iterater.next()) != null) {
			String mappingName = null;
			if (o instanceof JetRptParameterField) {
				JetRptParameterField paramfld = (JetRptParameterField) o;
				mappingName = paramfld.sNParameter;
			} else if (o instanceof JetRptDBField) {
				JetRptDBField dbfld = (JetRptDBField) o;
				mappingName = dbfld.sNColumnName;
			} else if (o instanceof JetRptArea) {
				JetRptArea area = (JetRptArea) o;
				if (area.name.isChangeByOther()) {
					mappingName = area.name.getChangeByObjectName();
					ReportTools.addMappingNames(allFlds, mappingName);
				}
				if (area.boundaryColor.isChangeByOther()) {
					mappingName = area.boundaryColor.getChangeByObjectName();
					ReportTools.addMappingNames(allFlds, mappingName);
				}
				if (area.fillColor.isChangeByOther()) {
					mappingName = area.fillColor.getChangeByObjectName();
					ReportTools.addMappingNames(allFlds, mappingName);
				}
			} else if (o instanceof JHyperLinkTmpl) {
				JHyperLinkTmpl hlt = (JHyperLinkTmpl) o;
				if (hlt.displayValue.isChangeByOther()) {
					// The display name is upper-cased and trimmed. A blank result leaves
					// mappingName null for this object.
					String display = hlt.displayValue.getChangeByObjectName().toUpperCase()
							.trim();
					if (display.length() > 0) {
						mappingName = display;
					}
				}
			} else if (o instanceof JetRptGroupPanel) {
				// the GroupPanel can use the mappingName
				JetRptGroupPanel grp = (JetRptGroupPanel) o;
				// sNGroupBy must be non-null, or upper-casing it throws.
				mappingName = grp.sNGroupBy.toUpperCase();
			}
			ReportTools.addMappingNames(allFlds, mappingName);
		}

		String mappingName = null;
		if (rptDataContainer instanceof JetRptChartPlatform) {
			JetRptChartPlatform chartPlat = (JetRptChartPlatform) rptDataContainer;
			String[] mappingNames = chartPlat.getMappingNames();
			if (mappingNames != null) {
				for (int i = 0; i < mappingNames.length; i++) {
					// Chart mapping names are upper-cased before they are added. Every element of
					// the array must be non-null.
					ReportTools.addMappingNames(allFlds, mappingNames[i].toUpperCase());
				}
			}
		} else if (rptDataContainer instanceof JetRptCTCrossTab) {
			JetRptCTCrossTab cross = (JetRptCTCrossTab) rptDataContainer;
			Vector children = cross.getChildren();
			for (int i = 0; i < children.size(); i++) {
				JetObject child = (JetObject) children.elementAt(i);
				if (child instanceof JetRptCTAggInfo) {
					mappingName = ((JetRptCTAggInfo) child).sNRelativeField;
				}
				ReportTools.addMappingNames(allFlds, mappingName);
			}
		}

		return allFlds;
	}
	
	// The given runner is ignored.
	public void setExternalQueryRunner(JRExternalQueryRunner jreqRunner) {
	}
	
	public JRExternalQueryRunner getExternalQueryRunner() {
		return jreqRunner;
	}

	public String getSqlStatement() throws JRStopEngineException {
		return "";
	}

	/**
	 * Get a parameter from parameter set
	 * 
	 * @param name
	 *            parameter name
	 * @return parameter
	 */
	public ParamDesc getParameter(String name) {
		Hashtable paramsBuff = getParameters();
		if (paramsBuff == null || name == null)
			return null;
		// The name is upper-cased for the lookup, so the buffer has to store its keys in upper
		// case for a match. A null name or a null buffer returns null.
		return (ParamDesc) paramsBuff.get(name.toUpperCase());
	}
}
