/*
 * Runs one catalog query for the data engine and exposes its rows as relation data. Construction
 * resolves the queryable and builds an attribute container holding the requested fields, their
 * dependent fields and formulas, the parameters and the where formula. It then splits the extra
 * condition, the raw-data filter, the policy and the sort into SQL handed to the database and a
 * remainder evaluated locally. createRelationData creates the underlying engine, applies row and
 * time limits, and either fetches the result set at once into a pool or stream object or leaves
 * that fetch to execute(). The engine, result set and relation data are shared fields:
 * closeResource ends the engine at most once, and cancel forwards to the relation data and then to
 * the database statement.
 */
package jet.dataengine8.core.queryengine.impl;

import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JFieldMapping;
import com.mirevo.dataservice.api.schema.relational.datasource.JDSDataField;
import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection;
import com.mirevo.dataservice.expression.executor.conditiontools.ExpressionInit;
import com.mirevo.dataservice.expression.executor.conditiontools.RelationConditionTool;
import com.mirevo.dataservice.expression.tuple.BinaryConditionExpressionImpl;
import com.mirevo.dataservice.expression.tuple.op.EqualsImpl;
import com.mirevo.dataservice.expression.variable.ConstantImpl;
import com.mirevo.dataservice.expression.variable.FormulaImpl;
import com.mirevo.dataservice.relational.FakeRelationData;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.RelationMetaDataFactory;
import com.mirevo.dataservice.relational.RelationOption;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;
import com.mirevo.dataservice.relational.datasource.ParameterMapping;
import com.mirevo.dataservice.relational.datasource.adapters.ResultSetStreamRelationData;
import com.mirevo.dataservice.relational.swap.Relation4ResultSetPool;
import com.mirevo.dataservice.schema.relational.datasource.DSDataField;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbDataField;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbRelationModel;
import com.mirevo.util.JRLog;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.naming.NamingException;

import jet.connect.DbProcedure;
import jet.connect.DbQuery;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.info.ISortInformation;
import jet.dataengine.api.expression.info.ISortInformationCollector;
import jet.dataengine.api.expression.set.ISetExpression;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.expression.set.op.ISortOperator;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine.listener.JCancelListener;
import jet.dataengine.util.StringTools;
import jet.dataengine8.core.pushdown.ExpPushDownParser;
import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.ProductQueryEngine;
import jet.dataengine8.core.queryengine.RawDataQueryTools;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.dataengine8.core.queryengine.atapter.QueryOptionAtapter;
import jet.dataengine8.core.queryengine.sqltoolkit.DataEngineV8NameFinder;
import jet.dataengine8.core.queryengine.sqltoolkit.IExpressionBuilder4WhereString;
import jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.dataengine8.core.queryengine.transform.FormulaEnvTools;
import jet.dataengine8.core.queryengine.transform.FormulaFetcher4Universe;
import jet.dataengine8.core.queryengine.transform.NormalQueryInfo;
import jet.dataengine8.core.queryengine.transform.PrepareInfoTools;
import jet.dataengine8.core.queryengine.transform.QueryTransform;
import jet.dataengine8.query.DataSourceQuery;
import jet.dataengine8.query.DynamicQuery;
import jet.dataengine8.util.SFT;
import jet.datasource.JRColDesc;
import jet.exception.FormulaRingException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUConnection;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParamBuildInFileQuery;
import jet.universe.JetUParamBuildInUQuery;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.engine.UFileQueryEngine;
import jet.universe.engine.UProcedureEngine;
import jet.universe.engine.UPsqlQueryEngine;
import jet.universe.engine.UQueryEngine;
import jet.universe.engine.UUDSEngine;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import jet.universe.psql.RptPsqlNameFinder;
import jet.universe.psql.RptPsqlQuery;

import toolkit.db.gui.ConnectionsBroker;

/**
 * Fields such as relationData, queryInfo, fetchMessage, isError, specialFields, queryEngineID,
 * cancelEvent and log are used here without being declared in this class, so they are inherited.
 * The instance serves a single query: the constructor prepares everything, execute() completes the
 * fetch when construction did not, and close() releases what remains.
 */
public class ProductQueryEngineImpl extends AQueryEngine implements
		ProductQueryEngine {
	/**
	 * Filled from attributeContainer.getAllElements() just before the relation data is built, on
	 * both the metadata path and the prefetch path of createRelationData.
	 */
	private JAttribute[] attribustes;
	/**
	 * Result set obtained from the engine. It stays null for no-record queries and on the paths
	 * where the fetch is deferred to execute(); getUDSMappingNames returns null while it is still
	 * null.
	 */
	protected ResultSet rs = null;

	/**
	 * Built by parseAttributeContainer during init and then changed in place, for example by
	 * updateAttributeContainer assigning column indexes and by updateColDescWithNonCutData.
	 */
	protected AttributeContainer attributeContainer = null;
	/**
	 * Volatile because cancel() reads it while construction or execute() may be running; cancel
	 * copies it into a local first, so a concurrent closeResource setting it to null cannot change
	 * it between the type test and the call.
	 */
	protected volatile UQueryEngine engine;
	/**
	 * Set to the pool or stream relation data once that object exists; cancel() locks on it and
	 * forwards the cancel event to it. While it is null, cancel tests relationData directly.
	 */
	private JCancelListener cancelListener;
	private String logTitle = this.getClass().getName();
	private DataSourceQuery dataSourceQuery;
	/**
	 * Condition evaluated locally on fetched rows. getPushDownWhereString builds it from the
	 * caller's condition, the raw-data filter and the policy, keeping only whatever could not be
	 * turned into SQL.
	 */
	private ITupleExpression addtionConditionExp;
	/**
	 * Sort applied locally after the fetch. It is set only when the sort cannot be pushed down or
	 * the pushdown parser produced no SQL sort; any non-null value makes createRelationData fetch
	 * every row and then sort.
	 */
	private ISetExpression addtionSortExp;
	/**
	 * SQL condition handed to the engine through setAddtionWhereString; a null or blank value
	 * means nothing is added to the statement's where clause.
	 */
	private String pushDownWhereString;
	/**
	 * Two parallel vectors: index 0 holds the sort column names and index 1 the matching "ASC" or
	 * "DESC" strings, in the order the sort expression lists them.
	 */
	private Vector[] pushDownSort;
	private JavaFormula javaFormula;
	/**
	 * Cached result of getUDSMappingNames, captured before the fetch on the prefetch path of
	 * createRelationData.
	 */
	private String[] UDSMappingNames = null;
	/**
	 * Resolves names against the catalog, data source, parameter values and report formulas;
	 * getPushDownSort and getUDSMappingNames use it, while getPushDownWhereString builds a
	 * separate container of its own.
	 */
	private ResourceContainer resourceContainer = null;
	/**
	 * Guards closeResource so clearMem and end run on the engine at most once, even when several
	 * paths call closeResource.
	 */
	private boolean engineClosed = false;
	private QueryOption queryOption = null;
	/**
	 * True once the relation data holds its rows, or its result set, from construction; execute()
	 * then only releases the engine instead of fetching.
	 */
	private boolean isReady = false;
	/**
	 * Set by cancel() from the return value of the database cancel call; while true, SQL and
	 * data-source errors during the fetch are logged and swallowed instead of being thrown.
	 */
	private volatile boolean wasCanceled = false;
	private JetUQueriable jetUQueriable;
	/**
	 * Values of constant formulas, computed once in init and shared by queryInfo and by every
	 * relation data object created for this query.
	 */
	private DbValue[] constantFormulaValues;

	/**
	 * fetchMessage has to be assigned before init runs, because createRelationData and
	 * getResultSet record dates, timings and the SQL statement on it.
	 */
	public ProductQueryEngineImpl(DataSourceQuery dataSourceQuery,
			ITupleExpression addtionConditionExp, ISetExpression addtionSortExp,
			FetchMessage fetchMessage) throws DSException {
		super();
		if (log.isDebugEnabled())
			log.debug(name() + " ProductQueryEngineImpl construction.");
		this.fetchMessage = fetchMessage;
		init(dataSourceQuery, addtionConditionExp, addtionSortExp);
	}

	/**
	 * The order of steps matters: the attribute container comes first because pushdown parsing
	 * resolves SQL against it, and pushDownWhereString and pushDownSort must be ready before
	 * createRelationData, since createQueryengine reads both.
	 */
	private void init(DataSourceQuery dataSourceQuery,
			ITupleExpression addtionConditionExp, ISetExpression addtionSortExp)
			throws DSException {
		// queryInfo stays null until the constant formula values exist, so it is rebuilt near the
		// end of this method.
		queryInfo = null;
		queryEngineID = dataSourceQuery.getQueryId();
		specialFields = dataSourceQuery.getSpecialFields();
		this.dataSourceQuery = dataSourceQuery;
		attributeContainer = parseAttributeContainer(dataSourceQuery);
		this.javaFormula = dataSourceQuery.getJavaFormula();

		{// prepare environment.
			// This field container feeds getPushDownSort and getUDSMappingNames, so it must exist
			// before the sort is parsed.
			JetUUniverse universe = dataSourceQuery.getCatalog();
			String databaseName = dataSourceQuery.getDataSourceName();
			this.resourceContainer = new ResourceContainer(universe,
					databaseName, dataSourceQuery.getParameterValues(),
					RawDataQueryTools
							.getReportDefineJetUFormulas(dataSourceQuery));
		}

		jetUQueriable = RawDataQueryTools.getJetUQueriable(
				dataSourceQuery.getCatalog(),
				dataSourceQuery.getDataSourceName(),
				dataSourceQuery.getQueryName());
		// Only a JDBC connection allows pushdown; for any other connection both flags stay false,
		// jetUJDBCConnection stays null, and every condition and sort is evaluated locally.
		JetUConnection connection4Old = QueryTransform
				.getJetUConnection(jetUQueriable);
		boolean needPushDownExpress = false;
		boolean needPushDownSort = false;
		JetUJDBCConnection jetUJDBCConnection = null;

		if (connection4Old instanceof JetUJDBCConnection) {
			jetUJDBCConnection = (JetUJDBCConnection) connection4Old;
			needPushDownExpress = needToPushDownExpression(dataSourceQuery,
					true);
			needPushDownSort = needToPushDownExpression(dataSourceQuery, false);
			if (log.isDebugEnabled())
				log.debug(name()
						+ " ... is JetUJDBCConnection :  needPushDownExpress = "
						+ needPushDownExpress + ", needPushDownSort = "
						+ needPushDownSort);
		}
		// This call also sets the field addtionConditionExp as a side effect, so the local
		// condition is known before the relation data is created.
		pushDownWhereString = getPushDownWhereString(dataSourceQuery,
				jetUJDBCConnection, addtionConditionExp, needPushDownExpress);

		try {
			// Like the where string, this sets the field addtionSortExp when the sort has to stay
			// local.
			pushDownSort = getPushDownSort(dataSourceQuery,
					jetUJDBCConnection, addtionSortExp, needPushDownSort);
		} catch (ConditionException e) {
			throw new DSException(2135,
					e);
		}

		// Computed after the attribute container is final, because the constant formulas are read
		// from it together with the special fields and the Java formula.
		constantFormulaValues = QueryTransform.computeConstantFormulas(
				attributeContainer, specialFields, javaFormula);

		queryInfo = new NormalQueryInfo(attributeContainer,
				constantFormulaValues);

		try {
			// The query option comes from the request; the queryable's own maximum rows and
			// maximum duration are looked up by data source and query name and override it where
			// set.
			queryOption = QueryOptionAtapter.getOption(dataSourceQuery
					.getOption());
			int tmp = -1;
			int duration = -1;
			tmp = dataSourceQuery
					.getCatalog()
					.getQueriableByResourceName(
							dataSourceQuery.getDataSourceName(),
							dataSourceQuery.getQueryName()).getMaxRows();
			duration = dataSourceQuery
					.getCatalog()
					.getQueriableByResourceName(
							dataSourceQuery.getDataSourceName(),
							dataSourceQuery.getQueryName()).getMaxDuration();
			// Always honor the query settting if query has a value
			queryOption.setMaxRows(tmp < 1 ? queryOption.getMaxRecords() : tmp);
			queryOption.setMaxDuration(duration < 1 ? -1L : duration);
		} catch (DSException e) {
			// The error flag is set before rethrowing so the inherited state reports a failure
			// even though the exception itself is passed on unchanged.
			isError = true; // no matter error or exception, set isError memer
							// to true.
			throw e;
		}
		// Any failure while building the relation data is wrapped in a DSException, except after a
		// cancel, where the exception is logged and construction still returns normally.
		try {
			createRelationData();
		} catch (Exception e) {
			// if canceled, and tried to fetch result set, gets a sql e,
			// diregard this error message
			if (!wasCanceled)
				throw new DSException(0,
						new String[] { e.getMessage() }, e);
			log.debug("The statement was canceled.");
		}
	}

	/**
	 * Takes one of three paths. A no-record query gets empty fake data. When column metadata can
	 * be built without a result set, the relation data is created now and the fetch is usually
	 * left to execute(). Otherwise the result set is fetched here and the data built from it.
	 */
	private void createRelationData() throws DSException {

		log.indent(logTitle);
		if (log.isDebugEnabled())
			log.debug(name() + " createRelationData() begin...");
		// Both the fetch date and the fetch time take the current clock; the fetch time is later
		// used for the optional system refresh time column.
		fetchMessage.setFetchDate(System.currentTimeMillis());
		fetchMessage.setFetchTime(System.currentTimeMillis());

		IRelationData tmpRET = null;
		isReady = false;

		// The no-record option skips the database entirely, so no engine is created and rs stays
		// null.
		if (queryOption.isNoRecrod()) {
			createFakeRelationData();
			isReady = true;
		} else {
			try {
				try {
					// Row and time limits go to the procedure object for stored procedures, and
					// otherwise to the DbQuery when the engine has one; an engine without either
					// gets no limits here.
					engine = createQueryengine(dataSourceQuery);
					if(engine instanceof UProcedureEngine){
						((UProcedureEngine) engine).getDbProcedure().setMaxDuration(queryOption.getMaxDuration());
						((UProcedureEngine) engine).getDbProcedure().setMaxRows(queryOption.getMaxRows());
					} else {
						DbQuery dbQuery = engine.getDBQuery();
						if (dbQuery != null) {
							dbQuery.setMaxDuration(queryOption.getMaxDuration());
							dbQuery.setMaxRows(queryOption.getMaxRows());
						}			
					}
				} catch (Exception e) {
					// Any exception from engine creation, including the catalog lookup and formula
					// exceptions that createQueryengine declares, becomes a DSException with the
					// original message.
					isError = true; // no matter error or exception, set isError
									// member to true.
					throw new DSException(
							2136,
							new Object[] { e.getMessage() }, e);
				}

				// Column indexes must be assigned before any relation metadata is built from the
				// container.
				this.updateAttributeContainer(jetUQueriable, engine,
						attributeContainer);
				if (log.isDebugEnabled()
						&& attributeContainer.isPrepareSelColIndexs()
						&& engine instanceof UPsqlQueryEngine) {
					RptPsqlQuery psqlQy = ((UPsqlQueryEngine) engine)
							.getPsqlQuery();
					Vector<String> vecSelColMappingNames = psqlQy
							.getSelColMappingNamesFromParse();

					log.debug(name()
							+ " for UPsqlQueryEngine Customized SQL Mode, the mappingName in select list is: "
							+ vecSelColMappingNames);
				}
				// Only an explicit option with cut data turned off updates the column
				// descriptions; a null option leaves them unchanged.
				if (dataSourceQuery.getOption() != null
						&& !dataSourceQuery.getOption().isCutData()) {
					if (log.isDebugEnabled())
						log.debug(name()
								+ " updateColDescWithNonCutData in attributeContainer.  rawQueryId = "
								+ dataSourceQuery.getRawDataId());
					attributeContainer.updateColDescWithNonCutData();
				}

				// A non-blank custom query optimizer on the JDBC connection forces the prefetch
				// path, which builds metadata from a real result set.
				boolean needPrefetchRS = false;
				JetUConnection jconn = QueryTransform
						.getJetUConnection(jetUQueriable);
				if (jconn instanceof JetUJDBCConnection) {
					JetUJDBCConnection jcon = (JetUJDBCConnection) jconn;
					String sOptimizer = jcon.customQueryOptimizer.get();
					if (sOptimizer != null && sOptimizer.trim().length() > 0) {
						needPrefetchRS = true;
					}
				}
				attribustes = attributeContainer.getAllElements();
				// This metadata-only path is taken when no prefetch is forced, the engine is not a
				// user data source engine, the statement is not user-defined SQL and the container
				// does not use alias names.
				if (!needPrefetchRS && !(engine instanceof UUDSEngine)// UUDSEngine
																			// is
																			// not
																			// ready
																			// to
																			// use
																			// getMetaData!
						&& !attributeContainer.isUserDefineSQLStatement()
						&& !attributeContainer.useAsName()) {
					// No result set has been fetched on this path yet, so the metadata comes
					// mostly from the attribute container.
					RelationMetaData retMetaData = RelationMetaDataFactory
							.create("", rs, attributeContainer);
					RelationOption relationOption = new RelationOption(
							queryOption, retMetaData.getAttributes(),
							specialFields);
					
					// some converter will test the expression directly, so we
					// need convert the 'xxx' to *'xxx'*, once
					// we want to do convertion here.
					placeQuatesChars(this.addtionConditionExp);

					// Fast pass streams rows, so a local sort is not allowed; the stream object is
					// created without a result set and execute() supplies it later.
					if (queryOption.isFastPass()) {
						assert addtionSortExp == null : "Fast Pass Can not contain local sort! "
								+ addtionSortExp.toString();
						tmpRET = new ResultSetStreamRelationData(
								this.addtionConditionExp, dataSourceQuery
										.getJavaFormula(), attributeContainer,
								constantFormulaValues, relationOption, false,
								fetchMessage);
						relationData = tmpRET;
					} else if (this.addtionSortExp != null) {
						rs = getResultSet(dataSourceQuery);
						// A null result set here only comes from a canceled statement in
						// getResultSet, and it yields empty fake data instead of an error.
						if(rs != null){
						tmpRET = new Relation4ResultSetPool(
								this.addtionConditionExp, dataSourceQuery
										.getJavaFormula(), attributeContainer,
								relationOption, constantFormulaValues,
								fetchMessage);
						((Relation4ResultSetPool) tmpRET).fetchData(rs);
						relationData = tmpRET;
						// All rows are in the pool by now, so the engine and its statement are
						// released before the sort runs.
						closeResource();
						RelationConditionTool sorter = RelationConditionTool
								.getInstance(addtionSortExp,
										attributeContainer, dataSourceQuery
												.getJavaFormula(),
										specialFields);
						// The sorter returns new relation data, which replaces the pool as
						// relationData.
						relationData = sorter.doAction(relationData);
						isReady = true;
						} else {
							createFakeRelationData();
							isReady = true;
						}
					} else {
						// Without a local sort the pool is created empty; isReady stays false, so
						// execute() fetches the result set and fills it.
						resetLocalDistinct(jetUQueriable, queryOption
								.isDistinct(), relationOption);
						tmpRET = new Relation4ResultSetPool(
								this.addtionConditionExp, dataSourceQuery
										.getJavaFormula(), attributeContainer,
								relationOption, constantFormulaValues,
								fetchMessage);
						relationData = tmpRET;

					}
				} else { // if can't use getMetaData
					// Prefetch path: the result set is obtained first so its metadata can describe
					// the columns.
					rs = getResultSet(dataSourceQuery);
					if (rs == null) {
						createFakeRelationData();
						isReady = true;
					} else {
						RelationMetaData retMetaData = RelationMetaDataFactory
								.create("", rs, attributeContainer);
						RelationOption relationOption = new RelationOption(
								queryOption, retMetaData.getAttributes(),
								specialFields);

						UDSMappingNames = getUDSMappingNames(); // must get
																// before fetch
																// data.
						long sysTime;
						// The stream gets the open result set now and reads it as it is consumed;
						// the engine is not closed on this branch.
						if (queryOption.isFastPass()) {
							assert addtionSortExp == null : "Fast Pass Can not contain local sort! "
									+ addtionSortExp.toString();
							tmpRET = new ResultSetStreamRelationData(
									this.addtionConditionExp, dataSourceQuery
											.getJavaFormula(),
									attributeContainer, constantFormulaValues,
									relationOption, false, fetchMessage);
							((ResultSetStreamRelationData) tmpRET)
									.setResultset(rs);
							relationData = tmpRET;
						} else {
							sysTime = System.currentTimeMillis();
							resetLocalDistinct(jetUQueriable, queryOption
									.isDistinct(), relationOption);
							// The pool is given the result set up front, and fetchData() with no
							// argument then reads every row from it.
							tmpRET = new Relation4ResultSetPool(rs,
									this.addtionConditionExp,
									dataSourceQuery.getJavaFormula(),
									attributeContainer, relationOption,
									constantFormulaValues, true, fetchMessage);
							if (log.isDebugEnabled())
								log
										.debug("Fetch ResultSet Time for swap :"
												+ (System.currentTimeMillis() - sysTime)
												+ " ms");
							relationData = tmpRET;
							((Relation4ResultSetPool) tmpRET).fetchData();
							closeResource();

							if (this.addtionSortExp != null) {
								RelationConditionTool sorter = RelationConditionTool
										.getInstance(addtionSortExp,
												attributeContainer,
												dataSourceQuery
														.getJavaFormula(),
												specialFields);
								relationData = sorter.doAction(relationData);
							}
						}
						// Reached by both branches, so after construction execute() takes its
						// ready path, even for a stream that still reads from the open result set.
						isReady = true;
					}

					// Close listeners and the cancel listener are registered only on the prefetch
					// path; on the metadata path execute() registers them for a stream, and a pool
					// is reached by cancel through relationData.
					if (this.relationData instanceof Relation4ResultSetPool) {
						Relation4ResultSetPool pool = (Relation4ResultSetPool) this.relationData;
						pool.addCloseResourceListener(this);
						cancelListener = (Relation4ResultSetPool) this.relationData;
					} else if (this.relationData instanceof ResultSetStreamRelationData) {
						ResultSetStreamRelationData data = (ResultSetStreamRelationData) this.relationData;
						data.addCloseResourceListener(this);
						cancelListener = (ResultSetStreamRelationData) this.relationData;
					}
				}

			} catch (DSException e) {
				// The relation data is marked finished so its consumers see an end of data, then
				// the engine is closed on a best-effort basis so a close error cannot hide the
				// original exception.
				isError = true;
				if (relationData instanceof ResultSetStreamRelationData) {
					((ResultSetStreamRelationData) relationData).appendFinished();
				} else if (relationData instanceof Relation4ResultSetPool) {
					((Relation4ResultSetPool) relationData).appendFinished();
				}
				try {
					closeResource();
				} catch (Exception ce) {
					if (log.isDebugEnabled())
						log.debug("Close resource error! " + ce.getMessage());
				}
				throw e;
			}
		}

		if (log.isDebugEnabled())
			log.debug(" Should create system refresh time column:"
					+ this.dataSourceQuery.isNeedSystemRefreshTime());
		// When requested, the relation data is wrapped so every row gains one extra column holding
		// the fetch time recorded at the start of this method.
		if (this.dataSourceQuery.isNeedSystemRefreshTime()) {
			DbValue dbv = createDbVavalueForFetchTime(fetchMessage
					.getFetchTime(), this.relationData.getMetaData());
			DbValue[] dbvs = new DbValue[1];
			dbvs[0] = dbv;
			this.relationData = createExtendableRelationData(
					"extendFetchTime", this.relationData, dbvs);
			if (JRLog.isTrace(6))
				JRLog.trace(6, " meta data dump after ExtendableRelationData: "
						+ this.relationData.getMetaData());
		}

		if (log.isDebugEnabled())
			log.debug(name() + " createRelationData() end.");
	} // end of createRelationData

	/**
	 * Builds zero-row relation data whose metadata comes only from the attribute container, and
	 * zeroes the fetch statistics so the fetch message reports an empty, instant fetch.
	 */
	private void createFakeRelationData() throws DSException {
		try {
			RelationMetaData retMetaData = RelationMetaDataFactory.create("",
					this.attributeContainer);
			this.relationData = new FakeRelationData("", 0, retMetaData);
			fetchMessage.setIoTime(0L);
			fetchMessage.setResultSetTime(0L);
			fetchMessage.setSqlStatement("");
			fetchMessage.setFetchStartTime(System.currentTimeMillis());
			fetchMessage.setFetchEndTime(System.currentTimeMillis());
			fetchMessage.setTotalFetchedRecord(0L);
			if (log.isDebugEnabled())
				log.debug("This is NoRecord Query!");
			isReady = true;
		} catch (DSException e) {
			isError = true;
			throw e;
		} finally {
			// The finally block undoes the log indent added at the start of createRelationData.
			log.deIndent(logTitle);
		}
	}

	/**
	 * Returns empty vectors when the sort is kept local. When pushdown is allowed and the parser
	 * produces SQL, only ascending and descending entries are collected and addtionSortExp stays
	 * unset. Example: a sort on A ascending and B descending gives [A, B] and [ASC, DESC].
	 */
	private Vector[] getPushDownSort(DataSourceQuery dataSourceQuery,
			JetUJDBCConnection connectionInfo4Old, ISetExpression addtionSortExp,
			boolean needPushDownSort) throws DSException, ConditionException {
		if (log.isDebugEnabled())
			log.debug(name() + "\tgetPushDownSort... : needPushDownSort = "
					+ needPushDownSort + ", addtionSortExp = " + addtionSortExp);
		Vector[] ret = new Vector[2];
		ret[0] = new Vector();
		ret[1] = new Vector();
		// Without pushdown the whole sort expression is kept for local sorting, and the returned
		// vectors stay empty, so no ORDER BY is sent.
		if (!needPushDownSort) {
			this.addtionSortExp = addtionSortExp;
		} else if (addtionSortExp != null) { // begin to build sort
			JRdbConnection connectionInfo = QueryTransform
					.parseConnection(connectionInfo4Old);

			ExpPushDownParser expPushDownParser = ExpPushDownParser
					.getInstance(addtionSortExp, this.resourceContainer,
							connectionInfo, connectionInfo4Old.getSupportInfo());
			// The SQL sort text is only tested for emptiness; the order sent to the engine is
			// rebuilt from the sort information entries below.
			String sortString = expPushDownParser.getSQLSortString();
			if (!StringTools.isEmptyStringWithTrim(sortString)) {
				if (ExpressionToolKit.isSortExp(addtionSortExp
						.expressionType())) {
					ISortExpression sortExpression = (ISortExpression) addtionSortExp;
					ISortInformationCollector sortInformationCollector = (ISortInformationCollector) ((ISortOperator) sortExpression
							.getOperator()).getOperatorInformation();
					int iLen = sortInformationCollector.size();
					for (int i = 0; i < iLen; i++) {
						ISortInformation sortInformation = sortInformationCollector
								.getSortInformation(i);
						// sort type 1 is ascending, 2 is descending
						if ((sortInformation.getSortType() == 1)
								|| (sortInformation.getSortType() == 2)) {
							ret[0].add(sortInformation.getReference().getName());
							ret[1].add((sortInformation.getSortType() == 1) ? "ASC" : "DESC");
							// end build sort
						}// if is ASCENDING DESCENDING
					}// for

				}// end if is sort expression
			} else {
				// The parser produced no SQL, so the sort falls back to local evaluation.
				this.addtionSortExp = addtionSortExp;
			}
		}

		if (log.isDebugEnabled()) {
			log.debug(name() + " getPushDownSort: ***[ " + ret + " ]***");
			log.debug(name() + " addtionSortExp: ***["
					+ this.addtionSortExp + " ]***");
		}
		return ret;
	}

	/**
	 * Returns the SQL condition to push down and sets addtionConditionExp to the local remainder.
	 * Without pushdown everything is combined into the local condition; with pushdown the caller's
	 * condition, the filter and the policy are each parsed into a SQL part and a local part. The
	 * SQL parts are joined with AND and resolved through solveSQL.
	 */
	private String getPushDownWhereString(DataSourceQuery dataSourceQuery,
			JetUJDBCConnection connectionInfo4Old, ITupleExpression addtionConditionExp,
			boolean needPushDownExpress) throws DSException {
		String ret = null;

		JetUUniverse universe = dataSourceQuery.getCatalog();
		String databaseName = dataSourceQuery.getDataSourceName();

		// A container private to this method; the escape characters set on it later for policy
		// parsing do not reach the field resourceContainer.
		ResourceContainer resourceContainer = new ResourceContainer(universe,
				databaseName, dataSourceQuery.getParameterValues(),
				RawDataQueryTools.getReportDefineJetUFormulas(dataSourceQuery));

		IExpression filter = dataSourceQuery.getFilters(); // don't set
															// specialFieldValue,
															// can do it in
															// QueryEngine
		String policyString = dataSourceQuery.getPolicy();

		if (log.isDebugEnabled()) {
			log.debug(name() + "\tgetPushDownWhereString... : needPushDownExpress = "
					+ needPushDownExpress + ", addtionConditionExp = "
					+ addtionConditionExp + ", filterOnRawDataQuery = "
					+ filter + ", policyString = " + policyString);
		}
		if (!needPushDownExpress) {
			// Local mode: the caller's condition, the raw-data filter and the policy are ANDed
			// into one locally evaluated condition, and nothing is returned as SQL.
			this.addtionConditionExp = addtionConditionExp;
			if (filter != null) {
				if (this.addtionConditionExp != null) {
					try {
						this.addtionConditionExp = (ITupleExpression) ExpressionToolKit
								.buildAndExpression(this.addtionConditionExp,
										filter);
					} catch (ConditionException e) {
						throw new DSException(
								2058,
								e);
					}
				} else {
					this.addtionConditionExp = (ITupleExpression) filter;
				}
			}// end if build filter

			if (!StringTools.isEmptyStringWithTrim(policyString)) {
				/**
				 * remember to deal with policy
				 */
				JetUQueriable jetUQueriable = RawDataQueryTools
						.getJetUQueriable(dataSourceQuery.getCatalog(),
								dataSourceQuery.getDataSourceName(),
								dataSourceQuery.getQueryName());
				// The policy is parsed only for JetUQuery sources. Any exception while parsing is
				// logged at debug level and then fails the query.
				try {
					// A policy on any queryable other than a JetUQuery is ignored here, since
					// names are resolved through the query's parsed SQL.
					if (jetUQueriable instanceof JetUQuery) {
						JetUQuery jetUQuery = (JetUQuery) jetUQueriable;
						RptPsqlNameFinder finder = new RptPsqlNameFinder(
								jetUQuery.getPsqlQuery());
						DataEngineV8NameFinder dataEngineV8NameFinder = new DataEngineV8NameFinder(
								finder);
						IExpressionBuilder4WhereString parser = new IExpressionBuilder4WhereString(
								resourceContainer);
						parser.parser(dataEngineV8NameFinder, policyString);
						IExpression policyExpression = parser
								.getAllExpression();
						if (policyExpression != null) {
							if (this.addtionConditionExp != null) {
								try {
									this.addtionConditionExp = (ITupleExpression) ExpressionToolKit
											.buildAndExpression(
													this.addtionConditionExp,
													policyExpression);
								} catch (ConditionException e) {
									throw new DSException(
											2058,
											e);
								}
							} else {
								this.addtionConditionExp = (ITupleExpression) policyExpression;
							}

							/**
							 * after do this, the policy string maybe not valid
							 */
							this.addtionConditionExp = ExpressionToolKit
									.replaceAllName(connectionInfo4Old
											.getDatabase(),
											this.addtionConditionExp);
							/*
							 * Maybe some parameters are in this policies.
							 */
							this.addtionConditionExp = (ITupleExpression) ExpressionToolKit
									.changeParam2Constant(
											this.addtionConditionExp,
													this.dataSourceQuery.getParameterValues().getParameterDescriptions());
						}
					} // if is jetuquery
				} catch (Exception e) {
					if (log.isDebugEnabled())
						log.debug("Parser where portion string error! : "
								+ policyString);
					throw new DSException(0,
							new String[] { e.getMessage() }, e);
				}
			}// end if build policy
		}
		// is pushdown
		else {
			// Pushdown mode: the connection's escape characters, when set, are applied while
			// parameters become constants, so parameter values placed into SQL are escaped.
			String strEscapeCharacters = connectionInfo4Old
					.getEscapeCharacter();
			String strEscapeReplaced = connectionInfo4Old.getEscapeReplaced();
			if (log.isDebugEnabled())
				log
						.debug(name()
								+ "\tgetPushDownWhereString...  ###EscapeReplaceCharacters### *** strEscapeCharacters ="
								+ strEscapeCharacters
								+ "; strEscapeReplaced =" + strEscapeReplaced);
			JRdbConnection connectionInfo = QueryTransform
					.parseConnection(connectionInfo4Old);

			if (addtionConditionExp != null) {
				if (strEscapeCharacters != null
						&& strEscapeCharacters.length() > 0)
					addtionConditionExp = (ITupleExpression) ExpressionToolKit
							.changeParam2Constant(
									addtionConditionExp,
									this.dataSourceQuery.getParameterValues().getParameterDescriptions(),
									strEscapeCharacters, strEscapeReplaced);
				else
					addtionConditionExp = (ITupleExpression) ExpressionToolKit
							.changeParam2Constant(
									addtionConditionExp,
									this.dataSourceQuery.getParameterValues().getParameterDescriptions());

				if (log.isDebugEnabled())
					log
							.debug(name()
									+ "\tgetPushDownWhereString...  ###EscapeReplaceCharacters### after do, *** addtionConditionExp ="
									+ addtionConditionExp);
				// Special field values such as the user name are filled in before parsing, so they
				// can appear in the generated SQL.
				PrepareInfoTools.setSpecialFieldsValue(addtionConditionExp,
						dataSourceQuery.getSpecialFields());
				ExpPushDownParser expPushDownParser = ExpPushDownParser
						.getInstance(addtionConditionExp, resourceContainer,
								connectionInfo, connectionInfo4Old
										.getSupportInfo());
				// this expTmp is local Condition
				IExpression expTmp = expPushDownParser
						.getLocalConditionExpression();
				if (expTmp != null) {
					if (ExpressionToolKit
							.isTupleExp(expTmp.expressionType())) {
						this.addtionConditionExp = (ITupleExpression) expTmp;
					} else {
						assert false : "Unknow expression type!";
					}
				}

				// The caller's condition supplies the first SQL part; ret stays null when there is
				// no caller condition.
				ret = expPushDownParser.getSQLConditionString();
			}// end if build filter

			if (filter != null) {
				IExpression expression = filter;
				if (strEscapeCharacters != null
						&& strEscapeCharacters.length() > 0)
					expression = ExpressionToolKit
							.changeParam2Constant(
									expression,
									this.dataSourceQuery.getParameterValues().getParameterDescriptions(),
									strEscapeCharacters, strEscapeReplaced);
				else
					expression = ExpressionToolKit.changeParam2Constant(
							expression,
							this.dataSourceQuery.getParameterValues().getParameterDescriptions());
				if (log.isDebugEnabled())
					log
							.debug(name()
									+ "\tgetPushDownWhereString...  ###EscapeReplaceCharacters###  after do, *** filterOnRawDataQuery ="
									+ expression);

				PrepareInfoTools.setSpecialFieldsValue(expression,
						dataSourceQuery.getSpecialFields());
				ExpPushDownParser expPushDownParser = ExpPushDownParser
						.getInstance(expression, resourceContainer,
								connectionInfo, connectionInfo4Old
										.getSupportInfo());
				// this expTmp is local Condition
				IExpression expTmp = expPushDownParser
						.getLocalConditionExpression();
				if (expTmp != null) {
					if (ExpressionToolKit
							.isTupleExp(expTmp.expressionType())) {
						// The filter's local remainder is ANDed onto whatever remainder the
						// caller's condition left.
						if (this.addtionConditionExp != null) {
							try {
								this.addtionConditionExp = (ITupleExpression) ExpressionToolKit
										.buildAndExpression(
												this.addtionConditionExp,
												expTmp);
							} catch (ConditionException e) {
								throw new DSException(
										2058,
										e);
							}
						} else {
							this.addtionConditionExp = (ITupleExpression) expTmp;
						}
					} else {
						assert false : "Unknow expression type!";
					}
				}

				String retTmp = expPushDownParser.getSQLConditionString();
				if (!StringTools.isEmptyStringWithTrim(retTmp)) {
					// Example: an earlier part "x=1" and a filter part "y=2" give "( x=1 ) AND
					// (y=2 )".
					if (!StringTools.isEmptyStringWithTrim(ret)) {
						ret = "( " + ret + " ) AND (" + retTmp + " )";
					} else {
						ret = retTmp;
					}
				}
			} // if build filter

			if (!StringTools.isEmptyStringWithTrim(policyString)) {
				/**
				 * remember to deal with policy
				 */
				JetUQueriable jetUQueriable = RawDataQueryTools
						.getJetUQueriable(dataSourceQuery.getCatalog(),
								dataSourceQuery.getDataSourceName(),
								dataSourceQuery.getQueryName());
				try {
					if (jetUQueriable instanceof JetUQuery) {
						JetUQuery jetUQuery = (JetUQuery) jetUQueriable;
						RptPsqlNameFinder finder = new RptPsqlNameFinder(
								jetUQuery.getPsqlQuery());
						DataEngineV8NameFinder dataEngineV8NameFinder = new DataEngineV8NameFinder(
								finder);
						IExpressionBuilder4WhereString parser = new IExpressionBuilder4WhereString(
								resourceContainer);
						parser.parser(dataEngineV8NameFinder, policyString);
						IExpression policyExpression = parser
								.getAllExpression();
						PrepareInfoTools.setSpecialFieldsValue(
								policyExpression, dataSourceQuery
										.getSpecialFields());
						
						//Make sure the escape characters are correctly set.
						resourceContainer.setEscapeCharacters(strEscapeCharacters);
						resourceContainer.setEscapeReplaced(strEscapeReplaced);
						
						ExpPushDownParser expPushDownParser = ExpPushDownParser
								.getInstance(policyExpression,
										resourceContainer, connectionInfo,
										connectionInfo4Old.getSupportInfo());
						String pushdownPolicyString = expPushDownParser
								.getSQLConditionString();
						if (log.isDebugEnabled())
							log
									.debug(name()
											+ "\tgetPushDownWhereString...  ###EscapeReplaceCharacters###  after do, *** pushdownPolicyString ="
											+ pushdownPolicyString);
						// The policy's SQL part is appended with AND, in the same way as the
						// filter's part.
						if (!StringTools
								.isEmptyStringWithTrim(pushdownPolicyString)) {
							if (!StringTools.isEmptyStringWithTrim(ret)) {
								ret = "( " + ret + " ) AND ("
										+ pushdownPolicyString + " )";
							} else {
								ret = pushdownPolicyString;
							}
						}
						// Whatever part of the policy could not become SQL is added to the local
						// condition.
						policyExpression = expPushDownParser
								.getLocalConditionExpression();

						if (policyExpression != null) {
							if (this.addtionConditionExp != null) {
								try {
									this.addtionConditionExp = (ITupleExpression) ExpressionToolKit
											.buildAndExpression(
													this.addtionConditionExp,
													policyExpression);
								} catch (ConditionException e) {
									throw new DSException(
											2058,
											e);
								}
							} else {
								this.addtionConditionExp = (ITupleExpression) policyExpression;
							}
						}
					} // if is jetuquery
				} catch (Exception e) {
					// On any parse failure in pushdown mode the raw policy text is appended to the
					// SQL as written rather than failing the query.
					if (log.isDebugEnabled())
						log.debug("Parser where portion string error! : "
								+ policyString);
					// if error, will push down again.
					if (!StringTools.isEmptyStringWithTrim(dataSourceQuery
							.getPolicy())) {
						if (!StringTools.isEmptyStringWithTrim(ret)) {
							ret = "( " + ret + " ) AND ("
									+ dataSourceQuery.getPolicy() + " )";
						} else {
							ret = dataSourceQuery.getPolicy();
						}
					}
				}
			}// end if build policy
		}// end if is pushdown

		// Only a non-blank SQL condition goes through solveSQL against the attribute container.
		if (!StringTools.isEmptyStringWithTrim(ret))
			ret = QueryTransform.solveSQL(dataSourceQuery,
					this.attributeContainer, ret);

		if (log.isDebugEnabled() && this.addtionConditionExp != null) {
			log.debug("Filter exp: " + this.addtionConditionExp.toString());
		}

		// Parameters in the final local condition are replaced by constants, in pushdown mode a
		// second time without escape characters.
		if (this.addtionConditionExp != null) {
			this.addtionConditionExp = (ITupleExpression) ExpressionToolKit
					.changeParam2Constant(
							this.addtionConditionExp,
							this.dataSourceQuery.getParameterValues().getParameterDescriptions());
		}

		PrepareInfoTools.setSpecialFieldsValue(this.addtionConditionExp,
				dataSourceQuery.getSpecialFields());
		if (log.isDebugEnabled()) {
			log.debug(name() + " getPushDownWhereString: ***[ " + ret + " ]***");
			log.debug(name() + " addtionConditionExp: ***["
					+ this.addtionConditionExp + " ]***");
		}
		return ret;
	}

	/**
	 * Returns true only when the query is none of: object JDBC, user-defined SQL, stored
	 * procedure, union query, file query or user data source. Both branches test the same six
	 * cases, so conditions and sorts follow one rule.
	 */
	private boolean needToPushDownExpression(
			DataSourceQuery dataSourceQuery, boolean isConditionExpression)
			throws DSException {

		if (isConditionExpression) {
			return (isOOJDBC(dataSourceQuery))
					|| (isUserDefineSQLStatement(dataSourceQuery))
					|| (isProcedure(dataSourceQuery))
					|| (hasUnion(dataSourceQuery))
					|| (isFileQuery(dataSourceQuery))
					|| (isUDS(dataSourceQuery)) ? false : true;

		} else {
			return (isOOJDBC(dataSourceQuery))
					|| (isUserDefineSQLStatement(dataSourceQuery))
					|| (isProcedure(dataSourceQuery))
					|| (hasUnion(dataSourceQuery))
					|| (isFileQuery(dataSourceQuery))
					|| (isUDS(dataSourceQuery)) ? false : true;
		}
	}

	/**
	 * True only for a JetUQuery whose SQL statement creator option is enabled.
	 */
	private boolean isSQLCreater(DataSourceQuery dataSourceQuery)
			throws DSException {
		JetUQueriable jetUQueriable = RawDataQueryTools.getJetUQueriable(
				dataSourceQuery.getCatalog(), dataSourceQuery
						.getDataSourceName(), dataSourceQuery.getQueryName());
		if (jetUQueriable instanceof JetUQuery) {
			return ((JetUQuery) jetUQueriable).enableSQLStmtCreator.get();
		} else
			return false;
	}

	/**
	 * Every is-check below resolves the queryable again from the catalog by data source and query
	 * name.
	 */
	private boolean isUDS(DataSourceQuery dataSourceQuery) throws DSException {
		JetUQueriable jetUQueriable = RawDataQueryTools.getJetUQueriable(
				dataSourceQuery.getCatalog(), dataSourceQuery
						.getDataSourceName(), dataSourceQuery.getQueryName());
		return jetUQueriable instanceof JetUUserDataSource;
	}

	private boolean isFileQuery(DataSourceQuery dataSourceQuery)
			throws DSException {
		JetUQueriable jetUQueriable = RawDataQueryTools.getJetUQueriable(
				dataSourceQuery.getCatalog(), dataSourceQuery
						.getDataSourceName(), dataSourceQuery.getQueryName());
		return jetUQueriable instanceof JetUFileQuery;
	}

	/**
	 * True only for a JetUQuery whose parsed SQL has at least one union part.
	 */
	private boolean hasUnion(DataSourceQuery dataSourceQuery)
			throws DSException {
		JetUQueriable jetUQueriable = RawDataQueryTools.getJetUQueriable(
				dataSourceQuery.getCatalog(), dataSourceQuery
						.getDataSourceName(), dataSourceQuery.getQueryName());
		if (jetUQueriable instanceof JetUQuery) {
			JetUQuery jetUQuery = (JetUQuery) jetUQueriable;
			return jetUQuery.getPsqlQuery().getUnionVector().size() != 0;
		} else
			return false;
	}

	private boolean isProcedure(DataSourceQuery dataSourceQuery)
			throws DSException {
		JetUQueriable jetUQueriable = RawDataQueryTools.getJetUQueriable(
				dataSourceQuery.getCatalog(), dataSourceQuery
						.getDataSourceName(), dataSourceQuery.getQueryName());

		return jetUQueriable instanceof JetUProcedure;

	}

	/**
	 * Adds a data field for each requested mapping name the catalog knows, then every parameter,
	 * the requested formulas, the report's constant and pass-1 formulas, and the where formula. A
	 * compound-column query field is looked up again in the query's own scope before the data
	 * field is made; unknown names are skipped.
	 */
	private AttributeContainer createAttributeContainer(
			DataSourceQuery dataSourceQuery) throws DSException {
		String[] mappingNames = dataSourceQuery.getMappingNames();
		JetUUniverse universe = dataSourceQuery.getCatalog();
		String dataBaseName = dataSourceQuery.getDataSourceName();
		JetUResourceEntity entity = null;
		JetUQueriable jetUQueriable = RawDataQueryTools.getJetUQueriable(
				dataSourceQuery.getCatalog(), dataSourceQuery
						.getDataSourceName(), dataSourceQuery.getQueryName());
		// Filled by createRdbDataField as it meets relation models; unlike the other overload,
		// this method does not add them to the container.
		Hashtable relationModels = new Hashtable();
		AttributeContainer ret = new AttributeContainer();
		DSDataField dataField = null;
		int i, iLen = mappingNames.length;
		for (i = 0; i < iLen; i++) {
			entity = universe
					.getResourceByName(dataBaseName, null, mappingNames[i]);
			if (entity != null) {
				if (entity instanceof JetUCompColQueryField) {
					entity = universe.getResourceByName(dataBaseName,
							dataSourceQuery.getQueryName(), mappingNames[i]);
				}
				dataField = QueryTransform.createRdbDataField(entity,
						relationModels);
				if (dataField != null) {
					ret.add(dataField);
				}
			}
		}

		// add all needed parameter, remember ParameterMapping is specially
		// designed
		// for parameters
		ParameterValueList parameterValueList = dataSourceQuery
				.getParameterValues();
		ParamDesc[] descs = parameterValueList.getParameterDescriptions();
		ParameterMapping parameterMapping = null;
		iLen = descs.length;
		for (i = 0; i < iLen; i++) {
			parameterMapping = QueryTransform.createParameterMapping(universe,
					dataBaseName, jetUQueriable, descs[i]);
			ret.add(parameterMapping);
		}

		// add all needed formula
		FormulaMapping formulaMapping = null;
		iLen = mappingNames.length;
		for (i = 0; i < iLen; i++) {
			entity = universe
					.getResourceByName(dataBaseName, null, mappingNames[i]);
			if (entity instanceof JetUFormula) { // add needed JETUFormula
				JetUFormula formula = (JetUFormula) entity;
				formulaMapping = QueryTransform.createFormulaMapping(formula);
				if (log.isDebugEnabled())
					formulaMapping.dump();
				ret.add(formulaMapping);
			}
		}

		// add all formulas & constant formulas used in report.
		Hashtable reportFormulas = dataSourceQuery.getReportFormulas();
		Iterator iter = reportFormulas.values().iterator();
		while (iter.hasNext()) {
			JetUFormula formula = (JetUFormula) iter.next();
			if (QueryTransform.isConstantFormula(formula)
					|| QueryTransform.isPass1Formula(formula)) { // add
																		// constant
																		// and
																		// pass1
																		// formulas.
				formulaMapping = QueryTransform.createFormulaMapping(formula);
				ret.add(formulaMapping);
			}
		}

		ret.setDisplayMappingNames(mappingNames);

		// for where formula
		if (jetUQueriable instanceof JetUQuery) {
			JetUFormula whereFormula = ((JetUQuery) jetUQueriable)
					.getWhereFormula();
			FormulaMapping whereFormulaMapping = QueryTransform
					.createFormulaMapping(whereFormula);
			if (whereFormulaMapping != null) {
				try {
					IFormula formula = new FormulaImpl(whereFormulaMapping
							.getAliasName());
					IBinaryConditionOperator op = new EqualsImpl();
					IConstant trueConstant = new ConstantImpl("");
					trueConstant.setValue("true");
					IExpression whereFormulaExpression = new BinaryConditionExpressionImpl(
							op, formula, trueConstant);
					ret.setWhereFormulaExpression(whereFormulaExpression);
					ret.setWhereFormula(whereFormulaMapping);
				} catch (ConditionException e) {
					assert false : "Build where formula expression error!";
				}

			}
		}
		return ret;
	}

	/**
	 * Returns null for a blank where portion, so the engine gets no extra text; otherwise the
	 * portion is resolved through solveSQL.
	 */
	private String getWherePortionString(DataSourceQuery dataSourceQuery)
			throws DSException {
		String ret = dataSourceQuery.getWherePortion();
		if (StringTools.isEmptyStringWithTrim(ret)) {
			ret = null; // reset
		} else {
			ret = QueryTransform.solveSQL(dataSourceQuery,
					this.attributeContainer, ret);
		}
		return ret;
	}

	/**
	 * Collects the alias of each database field in container order; createQueryengine passes this
	 * list to the engine as the fields to select.
	 */
	private Vector getFieldMappigNames(AttributeContainer attributeContainer)
			throws DSException {
		JDSDataField dataFields[] = attributeContainer.getAllDBFields();
		Vector ret = new Vector();
		int i, iLen = dataFields.length;
		for (i = 0; i < iLen; i++) {
			ret.add(dataFields[i].getAliasName()); // TODO: if duplicated
													// resource
		}

		return ret;
	}

	private Vector getparameterNames(DataSourceQuery dataSourceQuery)
			throws DSException {
		ParameterValueList parameterValueList = dataSourceQuery
				.getParameterValues();
		Vector ret = RawDataQueryTools
				.getParameterName4QueryEngine(parameterValueList);
		return ret;
	}

	/**
	 * Times the result set call and records progress flags on the fetch message. A SQL error after
	 * a cancel returns null instead of throwing, and a missing driver class gets its own error
	 * code.
	 */
	private ResultSet getResultSet(DataSourceQuery dataSourceQuery)
			throws DSException {
		engine.setAttributeContainer(attributeContainer);
		if (log.isDebugEnabled())
			log.debug(name() + " begin to getResultSet...");
		ResultSet ret = null;
		if (engine == null) {
			throw new UnsupportedOperationException();
		}
		try {
			log.debug("###SQLStatement: " + fetchMessage.getSqlStatement());
			if (log.isDebugEnabled()) {
			}
			long t = System.currentTimeMillis();
			fetchMessage.setBeginGetResultSet(true);

			engine.setSecurityContext(dataSourceQuery.getSecurityContext());
			// The security context is set on the engine right before the result set is requested.
			ret = engine.getResultSet();

			fetchMessage.setHasGottenResultSet(true);
			long rsTime = System.currentTimeMillis() - t;
			fetchMessage.setResultSetTime(rsTime);
			if (log.isInfoEnabled())
				log.info(2014,
						new String[] { "" + rsTime });
		}
		catch (SQLException e) {
			if (!wasCanceled) {
				isError = true;
				throw new DSException(
						2139,
						new Object[] { e.getMessage() }, e);
			}
			log.debug("The statement was canceled.");
		} catch (ClassNotFoundException e) {
			isError = true; // no matter error or exception, set isError member
							// to true.
			throw new DSException(
					11413,
					new Object[] { e.getMessage() }, e);
		} catch (Exception e) {
			isError = true; // no matter error or exception, set isError member
							// to true.
			throw new DSException(
					2136,
					new Object[] { e.getMessage() }, e);
		}

		if (log.isDebugEnabled())
			log.debug(name() + " end to getResultSet.");

		return ret;
	}

	/**
	 * Builds and starts the underlying engine. Order matters: connection overrides, where portion,
	 * user name and JDBC driver settings precede initialize(); parameters and the pushed-down
	 * where string are set after initialize() and before start(). The ORDER BY is set both before
	 * initialize() and after start().
	 */
	private UQueryEngine createQueryengine(DataSourceQuery dataSourceQuery)
			throws DSException, CannotFindEntity, CannotFindFrmlRefFld,
			FormulaHasGrammarError, CannotUseGlobalVarInFrmlWhere,
			FormulaRingException, ParseFormulaFailedException,
			QueryWhereFormulaGrammarError, FldNotFoundInQuery,
			CannotFindQuery, SubLinkError {
		UQueryEngine ret;
		if (log.isDebugEnabled())
			log.debug(name() + " createQueryengine() begin...");
		JetUUniverse universe = dataSourceQuery.getCatalog();
		Vector parameterNames = getparameterNames(dataSourceQuery);
		String databaseName = dataSourceQuery.getDataSourceName();
		String queryName = dataSourceQuery.getQueryName();
		// Requires the attribute container to be final, since its database field aliases become
		// the selected fields.
		Vector mappingFields = getFieldMappigNames(attributeContainer);

		ret = UQueryEngine.createEngine(universe, databaseName, queryName,
				mappingFields, parameterNames, null, false);

		ret.setJavaFormula(dataSourceQuery.getJavaFormula());

		// support the setting connection
		if (dataSourceQuery instanceof DynamicQuery) {
			DynamicQuery dynamicQuery = (DynamicQuery) dataSourceQuery;
			DataDescription dd = dynamicQuery.getDataDescription();
			if (dd.getType() == 1840903) { // connection given directly
				Connection conn = dd.getConnection();
				ret.setConnection(conn);
				// The engine is told not to close a connection the caller supplied, but to close
				// one it opens from a URL.
				ret.setNeedCloseSettingConnection(false);
			} else if (dd.getType() == 1959688) { // connection by URL
				ret.setConnection(dd.getURL(), dd.getUsername(), dd
						.getPassword(), dd.getDriver());
				ret.setNeedCloseSettingConnection(true);
			} else if (dd.getType() == 3933963) { // connection by JNDI properties
				// The JNDI properties select either plain JDBC settings or a JNDI data source;
				// naming and SQL errors are only traced, so the engine keeps whatever connection
				// it had.
				Properties prop = dd.getJNDI();
				Connection con = null;
				try {
					if (prop.getProperty("jrs.catalog_connection_type")
							.equalsIgnoreCase("JDBC")) {
						ret.setConnection((String) prop.get("jrs.jdbc_url"),
								(String) prop.get("jrs.ds_user"),
								(String) prop.get("jrs.ds_pswd"),
								(String) prop.get("jrs.jdbc_driver"));
						ret.setNeedCloseSettingConnection(true);
					} // if setting connection type is JDBC
					else if (prop.getProperty("jrs.catalog_connection_type")
							.equalsIgnoreCase("JNDI")) {
						ret.setJNDIdatasource((String) prop
								.get("jrs.jndi_datasource"),
								(String) prop.get("jrs.ds_user"),
								(String) prop.get("jrs.ds_pswd"));
						con = ConnectionsBroker.getJNDIConnection((String) prop
								.get("jrs.jndi_datasource"), (String) prop
								.get("jrs.ds_user"), (String) prop
								.get("jrs.ds_pswd"));
					} // end if setting connection type is JNDI
				} catch (NamingException e) {
					JRLog.trace(5, e);
				} catch (SQLException e) {
					JRLog.trace(5, e);
				}
				// When a JNDI connection was obtained it is set directly on the engine; the engine
				// is told to close the setting connection in every JNDI case.
				if (con != null) {
					ret.setConnection(con);
				}
				ret.setNeedCloseSettingConnection(true);
			}
		}
		String wherePortion = getWherePortionString(dataSourceQuery);
		if (!StringTools.isEmptyStringWithTrim(dataSourceQuery.getSpecialFields().getUserName().get())) {
			ret.setRptUserName(dataSourceQuery.getSpecialFields().getUserName().get());
		}

		ret.setJdbcDriversConfig(dataSourceQuery.getOption().getjdbcDriversConfig());

		ret.setWherePortionString(wherePortion);
		if (ret instanceof UUDSEngine) {
			UUDSEngine udsEngine = (UUDSEngine) ret;
			if (jetUQueriable instanceof JetUUserDataSource) {
				JetUUserDataSource userDataSource = (JetUUserDataSource) jetUQueriable;
				// Only the Oracle procedure user data source class gets the JDBC connection of its
				// database passed to the engine.
				if ("jet.datasource.oracle.OracleProcedureUDS"
						.equals(userDataSource.className.get())) {
					JetUConnection jetUConnection = jetUQueriable
							.getDatabase().getConnection();
					if (jetUConnection instanceof JetUJDBCConnection) {
						JetUJDBCConnection jetUJDBCConnection = (JetUJDBCConnection) jetUConnection;
						udsEngine.setJetUJDBCConnection(jetUJDBCConnection);
					}
				}
			}
		}

		if (this.pushDownSort != null) {
			if (this.pushDownSort[0].size() != 0) {
				ret.setOrderBy(this.pushDownSort[0], this.pushDownSort[1]);
			}
		}
		
		// The field is assigned before initialize() and start() run, so cancel() and closeResource
		// can reach the engine while those calls are in progress.
		engine = ret;
		try {
			ret.initialize();
		} catch (SQLException e) {
			isError = true;
			throw new DSException(
					2139,
					new Object[] { e.getMessage() }, e);
		} catch (Exception e) {
			isError = true; // no matter error or exception, set isError member
							// to true.
			throw new DSException(
					2136,
					new Object[] { e.getMessage() }, e);
		}

		setParameterToProductQueryEngine(ret, dataSourceQuery);
		if(!StringTools.isEmptyStringWithTrim(pushDownWhereString))
			ret.setAddtionWhereString(pushDownWhereString);
				
        try {
            ret.start();
        } catch (SQLException e) {
            isError = true;
            throw new DSException(
                    2139,
                    new Object[] { e.getMessage() },
                    e);
        }catch (Exception e) {
            isError = true; // no matter error or exception, set isError member to true.
            throw new DSException(2136, new Object[] { e.getMessage() }, e);
        }
		
		if (this.pushDownSort != null) {
			if (this.pushDownSort[0].size() != 0) {
				ret.setOrderBy(this.pushDownSort[0], this.pushDownSort[1]);
			}
		}

		// The SQL statement is stored on the fetch message, where getResultSet logs it.
		fetchMessage.setSqlStatement(ret.getSqlStatement());

		if (log.isDebugEnabled()) {
			String engineClassName = (ret == null) ? "" : ret.getClass()
					.getName();
			log.debug(name() + " createQueryengine() end. engine is "
					+ engineClassName);
		}
		return ret;
	}

	/**
	 * create parameter and set value to engine.
	 * 
	 * @param engine
	 * @param dataSourceQuery
	 * @throws DSException
	 */
	private void setParameterToProductQueryEngine(UQueryEngine engine,
			DataSourceQuery dataSourceQuery) throws DSException {
		// Delegates to RawDataQueryTools, which sets each value of the query's parameter list on
		// the engine.
		ParameterValueList parameterValueList = dataSourceQuery
				.getParameterValues();
		RawDataQueryTools.setParameterToProductQueryEngine(engine,
				parameterValueList);
	}

	/**
	 * Closes the relation data first, then the engine; closeResource does nothing when the engine
	 * is already gone.
	 */
	@Override
	public void close() throws DSException {
		if (relationData != null) {
			relationData.close();
		}
		closeResource();
	}

	@Override
	public int type() {
		return 524288;
	}

	/**
	 * When construction did not finish the fetch, this obtains the result set and hands it to the
	 * pool or stream, marking the data finished in every case. When it did, only the engine is
	 * released.
	 */
	@Override
	public void execute() throws DSException {
		if (log.isDebugEnabled())
			log.debug(name() + " execute() begin...");

		IRelationData temp;
		log.indent(logTitle);
		if (!isReady) {
			try {
				try {
					rs = getResultSet(dataSourceQuery);
					// A canceled statement yields a null result set; returning here still runs the
					// finally block below, which marks the data finished.
					if (rs == null && wasCanceled)
						return;
				} catch (Exception e) {
					// On failure the relation data is marked finished before the error is
					// rethrown, so consumers see an end of data.
					temp = getInputRelationData();
					if (temp instanceof ResultSetStreamRelationData)
						((ResultSetStreamRelationData) temp).appendFinished();
					else if (temp instanceof Relation4ResultSetPool)
						((Relation4ResultSetPool) temp).appendFinished();
					// throw exception
					throw new DSException(
							2136,
							new Object[] { e.getMessage() }, e);
				}

				fetchMessage.setFetchDate(System.currentTimeMillis());
				fetchMessage.setFetchTime(System.currentTimeMillis());

				// These flags tell the relation data whether the database already enforces the row
				// limit and the duration, according to what the procedure or query object reports.
				boolean isPushDownDuration = false;
				boolean isPushDownMaxRow= false;
				if (engine instanceof UProcedureEngine){
					DbProcedure dbp = ((UProcedureEngine) engine).getDbProcedure();
					isPushDownDuration = dbp.isPushDowanDuration();
					isPushDownMaxRow = dbp.isPushDowanMaxRows();
				} else {
					DbQuery dbQuery = engine.getDBQuery();
					if (dbQuery != null) {
						isPushDownDuration = dbQuery.isPushDowanDuration();
						isPushDownMaxRow = dbQuery.isPushDowanMaxRows();
					}
				}
				
				temp = getInputRelationData();
				if (temp instanceof Relation4ResultSetPool) {
					Relation4ResultSetPool relation4ResultSetPool = (Relation4ResultSetPool) temp;
					relation4ResultSetPool.setPushDownDuration(isPushDownDuration);
					relation4ResultSetPool.setPushDownMaxRows(isPushDownMaxRow);
					// The pool reads every row, after which the engine is no longer needed and is
					// closed.
					relation4ResultSetPool.fetchData(rs);
					closeResource();
				} else if (temp instanceof ResultSetStreamRelationData) {
					ResultSetStreamRelationData resultSetStreamRelationData = (ResultSetStreamRelationData) temp;
					resultSetStreamRelationData.setPushDownDuration(isPushDownDuration);
					resultSetStreamRelationData.setPushDownMaxRows(isPushDownMaxRow);
					try {
						// The stream keeps reading from the open result set, so the engine is not
						// closed here; the finally block registers the close listener even if
						// setting the result set fails.
						resultSetStreamRelationData.setResultset(rs);
					} catch (DSException e) {
						resultSetStreamRelationData.appendFinished();
						throw new DSException(
								2136,
								new Object[] { e.getMessage() }, e);
					} finally {
						resultSetStreamRelationData.addCloseResourceListener(this);
						cancelListener = resultSetStreamRelationData;
					}
				}
			} catch (DSException e) {
				// Errors after a cancel are swallowed and logged.
				if (!wasCanceled) {
					isError = true;
					throw e;
				}
				log.debug("The statement was canceled.");
			} finally {
				// Both data kinds are marked finished here on every outcome, including the early
				// return after a cancel.
				IRelationData finishTarget = getInputRelationData();
				if (finishTarget instanceof Relation4ResultSetPool)
					((Relation4ResultSetPool) finishTarget)
							.appendFinished();
				else if (finishTarget instanceof ResultSetStreamRelationData)
					((ResultSetStreamRelationData) finishTarget)
							.appendFinished();

				log.deIndent(logTitle);
			}
		} else {
			try {
				// The fetch already happened during construction, so only the engine is released.
				closeResource();
			} catch (DSException e) {
				isError = true;
				throw e;
			} finally {
				log.deIndent(logTitle);
			}
		}

		if (log.isDebugEnabled())
			log.debug(name() + " execute() end.");
	}

	/**
	 * Initializes the elements of the condition expression against the
	 * attribute container.
	 */
	private void placeQuatesChars(IExpression addtionConditionExp)
			throws DSException {

		// A null condition needs no preparation; otherwise ExpressionInit checks each element
		// against the attribute container before a relation data converter tests the expression.
		if (addtionConditionExp != null) {
			ExpressionInit checker = new ExpressionInit(this.attributeContainer);
			checker.check(addtionConditionExp);
		} else {
			return;
		}

	}

	/**
	 * Builds the attribute container with the requested fields plus all fields
	 * and formulas the output formulas depend on.
	 */
	private AttributeContainer parseAttributeContainer(
			DataSourceQuery dataSourceQuery) throws DSException {

		// Two passes: the first container only supplies the output formula names, whose
		// dependencies FormulaEnvTools resolves through the catalog and report formulas; the
		// second container is built from the merged name list.
		AttributeContainer ret = createAttributeContainer(dataSourceQuery); // all
																			// should
																			// be
																			// retrivered.
		JetUUniverse universe = dataSourceQuery.getCatalog();
		String databaseName = dataSourceQuery.getDataSourceName();

		String tmpNames[] = dataSourceQuery.getMappingNames(); // store origin
																// retrivered
																// field.

		/* fetch all dependant(formula references) fields */
		String formulas[] = ret.getOutputFunctionMappingNames();
		FormulaEnvTools formulaEnvTools = new FormulaEnvTools(formulas,
				new FormulaFetcher4Universe(universe, databaseName,RawDataQueryTools
						.getReportDefineJetRptFormulas(dataSourceQuery)));
		// need proxy
		String DependentDbFieldMappingNames[] = formulaEnvTools
				.getAllNeedDbFieldMappingNames();
		// dependent formula
		String DependentFormulaMappingNames[] = formulaEnvTools
				.getAllNeedFormulaMappingNames();

		// The merged list keeps the requested names in order, then dependent database fields, then
		// dependent formulas, each added only if no name already present matches ignoring case.
		// Example: requested [A, F1] with F1 using b and F2 gives [A, F1, F2] when b matches A.
		List nameli = new ArrayList();
		int i, iLen = tmpNames.length;
		for (i = 0; i < iLen; i++)
			nameli.add(tmpNames[i]);

		iLen = DependentDbFieldMappingNames.length;
		for (i = 0; i < iLen; i++) {
			String name = DependentDbFieldMappingNames[i];
			boolean contain = false;
			for (int j = 0; j < nameli.size(); j++) {
				if (name.equalsIgnoreCase((String) nameli.get(j))) {
					contain = true;
					break;
				}
			}
			if (!contain)
				nameli.add(DependentDbFieldMappingNames[i]);
		}

		iLen = DependentFormulaMappingNames.length;
		for (i = 0; i < iLen; i++) {
			String name = DependentFormulaMappingNames[i];
			boolean contain = false;
			for (int j = 0; j < nameli.size(); j++) {
				if (name.equalsIgnoreCase((String) nameli.get(j))) {
					contain = true;
					break;
				}
			}
			if (!contain)
				nameli.add(DependentFormulaMappingNames[i]);
		}

		ret = createAttributeContainer(dataSourceQuery, (String[]) nameli
				.toArray(SFT.ZERO_STRING_ARRAY)); // set with all column
		// The display names are reset to only the requested fields, so dependency fields are
		// fetched but not shown.
		ret.setDisplayMappingNames(dataSourceQuery.getMappingNames()); // without
																		// all
																		// other
																		// objects.

		// begin user define for ooJDBC.
		if (isOOJDBC(dataSourceQuery)) {
			ret.setIsOOJDBC(true);
		} else {
			ret.setIsOOJDBC(false);
		}

		// For user-defined SQL the container also gets the connection's qualified name pattern.
		if (isUserDefineSQLStatement(dataSourceQuery)) {
			ret.setQlfOpt(universe.getDatabase(databaseName).getConnection()
					.getQualifiedNamePattern());
			ret.setUserDefineSQLStatement(true);
		} else {
			ret.setUserDefineSQLStatement(false);
		}

		return ret;
	}

	private boolean isUserDefineSQLStatement(DataSourceQuery dataSourceQuery)
			throws DSException {
		// The object JDBC driver is excluded first; otherwise the result is true only when the
		// parsed query has a non-blank user-defined statement.
		JetUQueriable jetUQueriable = RawDataQueryTools.getJetUQueriable(
				dataSourceQuery.getCatalog(), dataSourceQuery
						.getDataSourceName(), dataSourceQuery.getQueryName());
		if (jetUQueriable instanceof JetUQuery) {
			JetUQuery jetUQuery = (JetUQuery) jetUQueriable;
			// for oo jdbc datasource, constructe sql statement each time
			JetUConnection connection = jetUQuery.getDatabase().getConnection();
			if (connection instanceof JetUJDBCConnection) {
				JetUJDBCConnection jetUJDBCConnection = (JetUJDBCConnection) connection;
				if ("com.mirevo.jdbc.obj.ObjectDriver"
						.equals(jetUJDBCConnection.getConnectionInfo()
								.getDriver())) {
					return false;
				}
			}

			return !StringTools.isEmptyStringWithTrim(jetUQuery.getPsqlQuery()
					.getUserDefinedQueryStmt());
		} else
			return false;
	}

	private boolean isOOJDBC(DataSourceQuery dataSourceQuery)
			throws DSException {
		// Compares the connection's JDBC driver class name with the object driver name, ignoring
		// case; any non-JDBC connection gives false.
		JetUQueriable jetUQueriable = RawDataQueryTools.getJetUQueriable(
				dataSourceQuery.getCatalog(), dataSourceQuery
						.getDataSourceName(), dataSourceQuery.getQueryName());
		JetUConnection jetUConnection = jetUQueriable.getDatabase()
				.getConnection();
		if (jetUConnection instanceof JetUJDBCConnection) {
			JetUJDBCConnection jetUJDBCConnection = (JetUJDBCConnection) jetUConnection;
			if (jetUJDBCConnection.getJdbcDriver().equalsIgnoreCase(
					"com.mirevo.jdbc.obj.ObjectDriver"))
				return true;
		}

		return false;
	}

	/**
	 * similar to createAttributeContainer, but it contains addition condition.
	 */
	private AttributeContainer createAttributeContainer(
			DataSourceQuery dataSourceQuery, String[] mappingNames)
			throws DSException {
		// Unlike the first overload, this also pulls in fields and formulas referenced by the
		// raw-data filter, adds parameters only when the list is non-empty, and registers every
		// relation model met along the way.
		String[] displayMappingNames = dataSourceQuery.getMappingNames();
		JetUUniverse universe = dataSourceQuery.getCatalog();
		String databaseName = dataSourceQuery.getDataSourceName();

		Hashtable tabs = new Hashtable();
		AttributeContainer ret = new AttributeContainer();

		JetUQueriable jetUQueriable = RawDataQueryTools.getJetUQueriable(
				dataSourceQuery.getCatalog(), dataSourceQuery
						.getDataSourceName(), dataSourceQuery.getQueryName());
		IExpression exp = dataSourceQuery.getFilters();

		JetUResourceEntity entity = null;
		DSDataField dataField = null;
		int i, iLen = mappingNames.length;
		for (i = 0; i < iLen; i++) {
			entity = universe
					.getResourceByName(databaseName, null, mappingNames[i]);
			if (entity != null) {
				if (entity instanceof JetUCompColQueryField) {
					entity = universe.getResourceByName(databaseName,
							dataSourceQuery.getQueryName(), mappingNames[i]);
				}
				dataField = QueryTransform.createRdbDataField(entity, tabs);
				if (dataField != null) {
					ret.add(dataField);
				}
			}
		}

		String[] expFormulaNames = null;
		FormulaEnvTools formulaEnvTools = null;
		// Names the filter references are added only when the container does not already hold that
		// alias and the catalog knows the name.
		if (exp != null) { // parse mapping names in exp , if not included in
							// ret, then add into it.
			String[] expMappingNames = ExpressionToolKit
					.getDependentRefNames(exp);
			if (expMappingNames != null) {
				iLen = expMappingNames.length;
				for (i = 0; i < iLen; i++) {
					if (ret.getElementByAliasName(expMappingNames[i]) == null) {
						entity = universe.getResourceByName(databaseName, null,
								expMappingNames[i]);
						if (entity != null) {
							dataField = QueryTransform.createRdbDataField(
									entity, tabs);
							if (dataField != null) {
								ret.add(dataField);
							}
						}
					}
				}
			}

			// Database fields needed by formulas used in the filter are added the same way, so
			// they are selected even when not requested.
			String[] DependentDbFieldMappingNames = null;
			// add field used in formula & java formula.
			expFormulaNames = ExpressionToolKit.getDependentForNames(exp);
			if (expFormulaNames != null) {
				formulaEnvTools = new FormulaEnvTools(expFormulaNames,
						new FormulaFetcher4Universe(universe, databaseName,
						RawDataQueryTools
								.getReportDefineJetRptFormulas(dataSourceQuery)));
				// need proxy
				DependentDbFieldMappingNames = formulaEnvTools
						.getAllNeedDbFieldMappingNames();
			}
			if (DependentDbFieldMappingNames != null) {
				iLen = DependentDbFieldMappingNames.length;
				for (i = 0; i < iLen; i++) {
					if (ret
							.getElementByAliasName(DependentDbFieldMappingNames[i]) == null) {
						entity = universe.getResourceByName(databaseName, null,
								DependentDbFieldMappingNames[i]);
						if (entity != null) {
							dataField = QueryTransform.createRdbDataField(
									entity, tabs);
							if (dataField != null) {
								ret.add(dataField);
							}
						}
					}
				}
			}
		}

		// all needed parameter
		ParameterValueList parameters = dataSourceQuery.getParameterValues();

		// A null or empty parameter list adds no parameter mappings.
		if (parameters != null && parameters.size() > 0) {
			ParamDesc descs[] = parameters.getParameterDescriptions();
			iLen = descs.length;
			ParameterMapping parameterMapping;
			for (i = 0; i < iLen; i++) {
				parameterMapping = QueryTransform.createParameterMapping(
						universe, databaseName, jetUQueriable, descs[i]);
				ret.add(parameterMapping);
			}
		}

		// add all needed formula
		FormulaMapping formulaMapping = null;
		iLen = mappingNames.length;

		for (i = 0; i < iLen; i++) {
			entity = universe
					.getResourceByName(databaseName, null, mappingNames[i]);
			if (entity instanceof JetUFormula) { // add needed JetUFormula
				JetUFormula formula = (JetUFormula) entity;
				formulaMapping = QueryTransform.createFormulaMapping(formula);
				formulaMapping.dump();
				ret.add(formulaMapping);
			}
		}
        
		// add all formulas & constant formulas used in report.
		Hashtable reportFormulas = dataSourceQuery.getReportFormulas();
		Iterator iter = reportFormulas.values().iterator();
		while (iter.hasNext()) {
			JetUFormula formula = (JetUFormula) iter.next();
			if (QueryTransform.isConstantFormula(formula)
					|| QueryTransform.isPass1Formula(formula)) { // add constant
																		// and pass1
																		// formulas.
				formulaMapping = QueryTransform.createFormulaMapping(formula);
				ret.add(formulaMapping);
			}
		}

		// add all needed formula for addtional condition
		if (exp != null && expFormulaNames != null) {
			int iLen2 = expFormulaNames.length;
			for (i = 0; i < iLen2; i++) {
				if (ret.getElementByAliasName(expFormulaNames[i]) == null) {
					entity = universe.getResourceByName(databaseName, null,
							expFormulaNames[i]);
					if (entity instanceof JetUFormula
							&& ret.getElementByAliasName(expFormulaNames[i]) == null) {
						JetUFormula formula = (JetUFormula) entity;
						formulaMapping = QueryTransform
								.createFormulaMapping(formula);
						if (log.isDebugEnabled())
							formulaMapping.dump();
						ret.add(formulaMapping);
					}
				}
			}

			String DependentFormulaMappingNames[] = formulaEnvTools
					.getAllNeedFormulaMappingNames();
			if (DependentFormulaMappingNames != null) {
				int iLen3 = DependentFormulaMappingNames.length;
				for (i = 0; i < iLen3; i++)
					if (ret
							.getElementByAliasName(DependentFormulaMappingNames[i]) == null) {
						entity = universe.getResourceByName(databaseName, null,
								DependentFormulaMappingNames[i]);
						if (entity instanceof JetUFormula
								&& ret
										.getElementByAliasName(DependentFormulaMappingNames[i]) == null) {
							JetUFormula formula = (JetUFormula) entity;
							formulaMapping = QueryTransform
									.createFormulaMapping(formula);
							if (log.isDebugEnabled())
								formulaMapping.dump();
							ret.add(formulaMapping);
						}

					}
			}
		}

		// for where formula
		if (jetUQueriable instanceof JetUQuery) {
			JetUFormula whereFormula = ((JetUQuery) jetUQueriable)
					.getWhereFormula();
			FormulaMapping whereFormulaMapping = QueryTransform
					.createFormulaMapping(whereFormula);
			if (whereFormulaMapping != null) {
				try {
					IFormula formula = new FormulaImpl(whereFormulaMapping
							.getAliasName());
					IBinaryConditionOperator op = new EqualsImpl();
					IConstant trueConstant = new ConstantImpl("");
					trueConstant.setValue("true");
					IExpression whereFormulaExpression = new BinaryConditionExpressionImpl(
							op, formula, trueConstant);
					ret.setWhereFormulaExpression(whereFormulaExpression);
					ret.setWhereFormula(whereFormulaMapping);
				} catch (ConditionException e) {
					assert false : "Build where formula expression error!";
				}

			}
		}

		// Relation models collected while creating data fields are registered by alias, so the
		// engine can resolve their tables.
		Enumeration iter1 = tabs.keys();
		for (; iter1.hasMoreElements();) {
			String rdbRelationModelAliasName = (String) iter1.nextElement();
			ret.addRelationModelFromParse(rdbRelationModelAliasName,
					(RdbRelationModel) tabs.get(rdbRelationModelAliasName));
		}

		ret.setDisplayMappingNames(displayMappingNames);

		return ret;
	}

	/**
	 * Assigns result set column indexes to container fields by engine kind. Specified-metadata
	 * user data sources, file queries and procedures keep their indexes. Other user data sources
	 * are marked as user SQL with indexes reset to -1. User SQL on a SQL query engine is indexed
	 * by select-list position; everything else follows the engine's column descriptions.
	 */
	public static void updateAttributeContainer(JetUQueriable jetUQueriable,
			UQueryEngine engine, AttributeContainer attributeContainer)
			throws DSException {
		if (engine instanceof UUDSEngine) {
			if (jetUQueriable instanceof JetUUserDataSource){
				JetUUserDataSource userDataSource = (JetUUserDataSource) jetUQueriable;
				if(userDataSource.isSpecifyMetaData()){
					return;
				}	
			} 
			attributeContainer.setUserDefineSQLStatement(true);
			JAttribute tmp[] = attributeContainer.getAllDBFields();
			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i] instanceof RdbDataField) {
					RdbDataField field = (RdbDataField) tmp[i];
					field.setFieldIndex(-1);
				}
			}
			return;
		} else if (engine instanceof UFileQueryEngine
				|| engine instanceof UProcedureEngine) {
			return;
		} else if (attributeContainer.isUserDefineSQLStatement()) { // user
																	// defined
																	// stmt:
																	// index by
																	// position
																	// in the
																	// select
																	// list.
			if (engine instanceof UPsqlQueryEngine) {
				Vector<String> vecSelColMappingNames = ((UPsqlQueryEngine)engine).getPsqlQuery().getSelColMappingNamesFromParse();
				// Every parsed select column consumes a position, even one whose name is not in
				// the container. Example: select list [A, X, B] with X unknown gives A 1 and B 3.
				int index = 1; // mapping name start from 1;			
				
				if(vecSelColMappingNames != null && vecSelColMappingNames.size() > 0){
					attributeContainer.setPrepareSelColIndexs(true);
				    for(int i=0; i < vecSelColMappingNames.size(); i++){
				        JAttribute attribute = attributeContainer.getElementByAliasName(vecSelColMappingNames.elementAt(i));
						if (attribute instanceof DSDataField) {
							DSDataField dataField = (DSDataField) attribute;
							dataField.setFieldIndex(index);
						} else if (attribute instanceof JFieldMapping) {
							JFieldMapping fieldMapping = (JFieldMapping) attribute;
							fieldMapping.setFieldIndex(index);
						}
				        index++;	
				    }
				}
			}
			return;
		}

		// The loop starts at 1, so colDescs[0] never receives an index; unmatched names consume no
		// index. Example: descriptions [c0, A, X, B] with X unknown give A 1 and B 2.
		JRColDesc colDescs[] = engine.getColDescs();

		int index = 0;
		int iLen = colDescs.length;
		for (int i = 1; i < iLen; i++) {
			JRColDesc colDesc = colDescs[i];
			JAttribute attribute = attributeContainer.getElementByAliasName(colDesc.getColName());
			if (attribute instanceof DSDataField) {
				DSDataField dataField = (DSDataField) attribute;
				dataField.setFieldIndex(++index);
			} else if (attribute instanceof JFieldMapping) {
				JFieldMapping fieldMapping = (JFieldMapping) attribute;
				fieldMapping.setFieldIndex(++index);
			}
		}
	}

	/**
	 * Ends the engine at most once through engineClosed and always drops the field; a SQL error
	 * from end() is only logged, so callers can invoke this repeatedly.
	 */
	@Override
	public void closeResource() throws DSException {
		if (log.isDebugEnabled())
			log.debug(name() + " closeResource() begin...");
		if (engine != null) {
			if (!engineClosed) {
				engineClosed = true;
				engine.clearMem();
				try {
					engine.end();
				} catch (SQLException e) {
					if (log.isDebugEnabled()) {
						log.debug("Close ResultSet Error ! " + e.getMessage());
					}
				}
			}
			engine = null;
		}
		if (log.isDebugEnabled())
			log.debug(name() + "  closeResource() end.");
	}

	/**
	 * Returns null before any result set exists and the cached names when present.
	 * Non-user-data-source queries get an empty array. For a user data source, declared metadata
	 * gives each column's resource name; otherwise each result set column is matched to a data
	 * source column ignoring case and then to the resource container, and unmatched columns are
	 * dropped.
	 */
	@Override
	public String[] getUDSMappingNames() throws DSException {
		if (rs == null)
			return null;
		if (!StringTools.isEmptyStringArray(UDSMappingNames)) {
			return UDSMappingNames;
		} else {
			try {
				List tmpRet = new ArrayList();
				JetUQueriable jetUQueriable = RawDataQueryTools
						.getJetUQueriable(dataSourceQuery);
				if (jetUQueriable instanceof JetUUserDataSource) {
					JetUUserDataSource uds = (JetUUserDataSource) jetUQueriable;
					if (uds.isSpecifyMetaData()) {
						List cols = uds.getColumns();
						for (int i = 0; i < cols.size(); i++) {
							JetUUDSField field = (JetUUDSField) cols.get(i);
							tmpRet.add(field.getResourceName());
						}
					} else {
						List udsCols = uds.getColumns();
						ResultSetMetaData md = rs.getMetaData();
						int count = md.getColumnCount();
						String columnName = null;
						for (int i = 0; i < count; i++) {
							columnName = md.getColumnName(i + 1);
							String mn = findMappingName(columnName, udsCols);
							if (!StringTools.isEmptyStringWithTrim(mn)
									&& resourceContainer
											.containsIgnoreCase(mn)) {
								// The name comes from the resource container's current mapping
								// name, as set by the preceding containsIgnoreCase call.
								tmpRet.add(resourceContainer
										.getCurrentMappingName());
							}
						}
					}
					return (String[]) tmpRet.toArray(SFT.ZERO_STRING_ARRAY);
				} else {
					return SFT.ZERO_STRING_ARRAY;
				}
			} catch (SQLException e) {
				throw new DSException(2086, e);
			}

		}
	}

	/**
	 * Returns the resource name of the first data source column whose column name matches ignoring
	 * case, or an empty string, which the caller treats as no match.
	 */
	private String findMappingName(String columnName, List udsCols) {
		for (int i = 0; i < udsCols.size(); i++) {
			if (columnName.equalsIgnoreCase(((JetUUDSField) udsCols.get(i)).colName.get())) {
				return ((JetUUDSField) udsCols.get(i)).getResourceName();
			}
		}
		return "";
	}

	/**
	 * Records the event, cancels the relation data through the listener under its lock or directly
	 * by type, then cancels the database call; wasCanceled takes the result of that database
	 * cancel.
	 */
	@Override
	public void cancel(CancelEvent event) throws DSException {
        this.cancelEvent = event;
		if (cancelListener != null) {
			synchronized (cancelListener) {
				try {
					cancelListener.cancel(event);
				} catch (DSException e) {
					if (log.isDebugEnabled())
						log.debug("Cancel relation data error occurs!");
					throw e;
				}
			}
		} else {
			if (relationData instanceof Relation4ResultSetPool) {
				Relation4ResultSetPool relation4ResultSetPool = (Relation4ResultSetPool) relationData;
				relation4ResultSetPool.cancel(event);
			}
			if (relationData instanceof ResultSetStreamRelationData) {
				ResultSetStreamRelationData resultSetStreamRelationData = (ResultSetStreamRelationData) relationData;
				resultSetStreamRelationData.cancel(event);
			}
		}

		// A local copy keeps the type test and the call on the same engine even if closeResource
		// clears the field meanwhile.
		UQueryEngine currentEngine = engine;
		if (currentEngine instanceof UProcedureEngine) {
			DbProcedure procedureEngine = ((UProcedureEngine) currentEngine).getDbProcedure();
			this.wasCanceled = procedureEngine.cancel();
		} else if (currentEngine != null) {
			DbQuery dbQuery = currentEngine.getDBQuery();
			if (dbQuery != null) {
				this.wasCanceled = dbQuery.cancel(event);
			}
		}
	}

	/**
	 * Do reset local distinct attribute, if need push down
	 * 
	 * @param query
	 * @param isDistinct
	 * @param relationOption
	 */
	private void resetLocalDistinct(JetUQueriable query, boolean isDistinct, RelationOption relationOption) {
		// For queries built with bound parameters the distinct is already part of the SQL, so
		// local distinct processing is turned off; other queries keep it unchanged.
		if (isDistinct) {
			if (query instanceof JetUParamBuildInUQuery || query instanceof JetUParamBuildInFileQuery) {
				relationOption.setDistinct(false);
				if (log.isDebugEnabled())
					log.debug(name() + "  resetLocalDistinct... to bind parameter value, the distinct has been "
						+ "push down dbms, so need not do local again.");
			}
		}
	}

	/**
	 * Builds a label for log lines; any error while reading the query is ignored so logging cannot
	 * fail, leaving empty names and -1 as defaults.
	 */
	public String name() {
		String dataSourceName = "";
		String queryName = "";
		int rid = -1;
		if (this.dataSourceQuery != null) {
			try {
				dataSourceName = this.dataSourceQuery.getDataSourceName();
				queryName = this.dataSourceQuery.getQueryName();
				rid = this.dataSourceQuery.getRawDataId();
			} catch (Throwable e) {//ignore
			}
		}
		return "ProductQueryEngineImpl(dataSourceName:" + dataSourceName + "/queryName:" + queryName + "/rid:" + rid + ")";
	}

}
