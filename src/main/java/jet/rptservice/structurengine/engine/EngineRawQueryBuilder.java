/*
 * Builds the raw data query for one report data set and returns it through buildQuery, the only
 * public method. buildQuery reads the data set's mapping names from the SDataSetCenter and checks
 * whether any names of mapping type 0 or 2 exist. It then picks a generator by that check and by
 * the data set type: a data source query, a dynamic query built from caller-supplied connection
 * data, an on-demand query, or a dynamic query over constant formulas. It then adds mapping names,
 * report formulas, a Java formula container, special fields, parameter values and combined filters
 * to whatever query it got. All generators share the five collaborators held in fields and each
 * builds its own RawDataQueryOption.
 */
package jet.rptservice.structurengine.engine;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbSecurityContext;
import jet.connect.DbTime;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JDemandQuery;
import jet.dataengine.api.query.JDynamicQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.dataservice.api.JQueryFactory;
import jet.datasource.InputStreamFactory;
import jet.formula.ExecutableJavaFormula;
import jet.formula.JavaFormula;
import jet.formula.JavaFormulaContainer;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.reportset.JetRptDataSet;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.ResultSetProvidor;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.JRecordSecurityContainer;
import jet.rptservice.structurengine.engine.infocenter.SDataSetCenter;
import jet.rptservice.util.DataTools;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUConnection;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.UniverseUtil;
import jet.universe.businesslogic.BLException;

/**
 * Builds the raw query of a data set:
 *
 *              |--- data source / dynamic query
 * raw query ---|--- demand query
 *              |--- HDS query
 *              |--- constant formula query
 */
public class EngineRawQueryBuilder implements RawDataQueryBuilder {

    /**
     * Source of everything about the data set being built: data source and query names, mapping
     * names by type, formulas, the security container and the JetRptDataSet itself.
     */
    private SDataSetCenter dataSetCenter;
    private EngineEnv engineEnv;
    /**
     * Universe used to resolve named where portions, database connections, queriables, joins and
     * database formulas for the data set's data source.
     */
    private JetUUniverse unv;
    /**
     * Passed to every query and data description this builder creates.
     */
    CatalogKey catKey;
    /**
     * Creates the query objects; each generator asks it for a new query.
     */
    JQueryFactory queryFactory;

    public EngineRawQueryBuilder(SDataSetCenter dataSetCenter, EngineEnv engineEnv,
                                 JetUUniverse unv, CatalogKey catKey, JQueryFactory queryFactory) {
        // Only stores the collaborators; no query work happens until buildQuery is called.
        this.dataSetCenter = dataSetCenter;
        this.engineEnv = engineEnv;
        this.unv = unv;
        this.catKey = catKey;
        this.queryFactory = queryFactory;
    }

    /**
     * Concatenates the rows in order, skipping null or empty rows and any name already collected,
     * so the first occurrence keeps its position. For example, {{"A","B"}, null, {"B","C"}} gives
     * {"A","B","C"}. The duplicate test uses equals, so it is case-sensitive. Returns null rather
     * than an empty array when nothing is collected.
     */
    private String[] merge(String[][] ss) {
        if (ss == null || ss.length == 0) {
            return null;
        }
        ArrayList al = new ArrayList();
        for (int i = 0; i < ss.length; i++) {
            if (ss[i] != null && ss[i].length > 0) {
                for (int j = 0; j < ss[i].length; j++) {
                    String s = ss[i][j];
                    if (!al.contains(s)) {
                        al.add(s);
                    }
                }
            }
        }
        return al.isEmpty() ? null : (String[]) al.toArray(new String[al.size()]);
    }

    /**
     * check if a dynamic query is valid
     * @param dqInfo
     * @return true if the dynamic query type is one of the types this builder handles, else false
     */
    private boolean isValid(IDynamicQueryInfo dqInfo) {
        // Only the type code is checked; buildQuery builds a data source query for any code
        // outside 1 to 6.
        int type = dqInfo.getQueryType();
        return type == 1
                || type == 6
                || type == 2
                || type == 3
                || type == 4
                || type == 5;
    }

    private InputStreamFactory getStreamFactory(String dataSourceName) {
        return null;
    }

    /**
     * Records are suppressed only when a container exists, its category is non-zero and it reports
     * no-record; category 0 is treated as no record security whatever the flag says. The result
     * feeds setNoRecord in genRawDataQueryOption.
     */
    private boolean isNoRecordForSecurity(JRecordSecurityContainer secContainer) {
        return secContainer != null
                && secContainer.getCategory() != 0
                && secContainer.isNoRecordForSecurity();
    }

    /**
     * The engine environment's where portion for this data source and query wins; a blank or
     * whitespace-only value counts as absent. Only then is a where name looked up and resolved
     * through the universe. Null means the query gets no extra where portion.
     */
    private String getFinalWherePortion() {
        String dataSourceName = dataSetCenter.getDataSourceName();
        String queryName = dataSetCenter.getQueryName();
        String wherePortion = engineEnv.getWherePortion(dataSourceName, queryName);
        if (wherePortion != null && wherePortion.trim().equals("")) {
            wherePortion = null;
        }
        if (wherePortion == null) {
            String whereName = engineEnv.getWhereName(dataSourceName, queryName);
            if (whereName != null) {
                wherePortion = unv.getWherePortion(whereName);
            }
        }
        return wherePortion;
    }

    private String[] getAllMappingField() {
        // Collects the names of mapping types 0 to 3 without removing duplicates, unlike merge;
        // type 4 names are not included. Used only for the dynamic query's data description.
        int[] mappingTypes = {0, 1, 2, 3};
        ArrayList al = new ArrayList();
        String[] mappingNames = null;
        for (int i = 0; i < mappingTypes.length; i++) {
            mappingNames = dataSetCenter.getMappingNames(mappingTypes[i]);
            if (mappingNames != null && mappingNames.length > 0) {
                al.addAll(Arrays.asList(mappingNames));
            }
        }
        return al.isEmpty() ? null : (String[]) al.toArray(new String[al.size()]);
    }

    /**
     * Only query type 5 yields properties; every other type returns null. The resource name of the
     * universe connection for the data set's data source is handed to the caller's provider. A
     * RemoteException is traced and null is returned, which buildQuery treats as a reason to fall
     * back to a data source query.
     */
    private Properties getConnectionInfo(IDynamicQueryInfo info) {
        Properties prop = null;
        if (info.getQueryType() == 5) {
            ConnectionInfoProvider provider = info.getConnectionInfoProvider();
            JetUConnection con = unv.getDatabase(dataSetCenter.getDataSourceName()).getConnection();
            if (con != null) {
                String resourceName = con.getResourceName();
                try {
                    prop = provider.getConnectionInfo(resourceName);
                } catch (RemoteException e) {
                    JRLog.trace(5, e);
                }
            }
        }
        return prop;
    }

    /**
     * Each call builds a fresh option, so genDynamicQuery can set its fetch-support flag without
     * touching the options of other queries. Fast pass is off and lazy run on. Max records and
     * single-thread mode come from the engine environment, and no-record from the security
     * container.
     */
    private RawDataQueryOption genRawDataQueryOption() throws DSException {
        RawDataQueryOption option = new RawDataQueryOption();
        option.setFastPass(false);
        boolean bLazyRun = true;
        option.setLazyRun(bLazyRun);
        int recNum = engineEnv.getLimitedRecordNumber();
        Tools.logTrace(6,
                "maxRecord: " + recNum);
        option.setMaxRecords(recNum);
        boolean bNoRecord = isNoRecordForSecurity(dataSetCenter.getSecContainer());
        Tools.logTrace(6,
                "set no record: " + bNoRecord);
        option.setNoRecord(bNoRecord);
        option.setSingleThread(engineEnv.isSingleThread());
        return option;
    }

    /**
     * All four date and time fields are derived from one Date instant, so modified and print
     * values agree to the millisecond.
     */
    private SpecialFields genSpecialFields() {
        SpecialFields sf = new SpecialFields();
        sf.setUserName(new DbChar(engineEnv.getUserName()));
        Date date = new Date();
        sf.setModifiedDate(new DbDate(new java.sql.Date(date.getTime())));
        sf.setModifiedTime(new DbTime(new Time(date.getTime())));
        sf.setPrintDate(new DbDate(new java.sql.Date(date.getTime())));
        sf.setPrintTime(new DbTime(new Time(date.getTime())));
        return sf;
    }

    /**
     * Turns dynamic query info into a data description by query type. Types 1, 2 and 6 use a
     * prepared result set or runner and throw error 220030 if any where portion, where string or
     * security where string is present. Types 3, 4 and 5 pass all three strings into the
     * description. An unlisted type leaves the result null.
     */
    private DataDescription genDataDescription(
            IDynamicQueryInfo info,
            String[] mappingFields,
            String wherePortion,
            String whereStr,
            String secWhereStr)
            throws SQLException, DSException, JRScheduleException {
        Tools.logTrace(6, "EngineRawQueryBuilder.genDataDescription()...");
        String dataSourceName = dataSetCenter.getDataSourceName();
        String queryName = dataSetCenter.getQueryName();
        DataDescription dd = null;

        int queryType = info.getQueryType();
        // create the data description according to the dynamic query type
        switch (queryType) {
            case 1:
                {
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6,
                                "QUERY_TYPE_RESULT_SET, resultSet: " + info.getResultSet()
                                + "bindInfo: " + info.getBindInfo());
                    }
                    // genDynamicQuery always passes a null whereStr, so on that path only the
                    // final where portion or the security where string can trigger this.
                    if (DataTools.hasWhereStr(wherePortion, whereStr, secWhereStr)) {
                        throw new JRScheduleException(220030);
                    }
                    // Caller-supplied bind info is used as given; only when it is null are
                    // bindings derived from the result set and all mapping fields, using the
                    // universe and this data source and query.
                    MappingNameBindInfo[] map = info.getBindInfo();
                    if (map == null) {
                        map = DataTools.getMappingNameBindInfos(
                            info.getResultSet(),
                            mappingFields,
                            unv,
                            dataSourceName,
                            queryName);
                    }
                    dd = DataDescription.create(info.getResultSet(), catKey, dataSourceName, queryName, map);
                }
                break;
            case 2:
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6,
                            "QUERY_TYPE_RUNNER, runner: " + info.getExternalQueryRunner());
                }
                if (DataTools.hasWhereStr(wherePortion, whereStr, secWhereStr)) {
                    throw new JRScheduleException(220030);
                }
                dd = DataDescription.create(info.getExternalQueryRunner(), catKey, dataSourceName, queryName);
                break;
            case 3:
                {
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6,
                                "QUERY_TYPE_CONNECTION, connection: " + info.getConnection());
                    }
                    Connection conn = info.getConnection();
                    // The caller's open connection is used with all three where strings.
                    dd = DataDescription.create(conn, catKey, dataSourceName, queryName,
                        wherePortion, whereStr, secWhereStr);
                }
                break;
            case 4:
                {
                    if (JRLog.isTrace(6)) {
                        // The password is never written to the trace, only a mask.
                        JRLog.trace(6,
                                "QUERY_TYPE_DRIVER_URL,"
                                + new StringBuffer()
                                    .append(" jdbcDriver: " + info.getJdbcDriver())
                                    .append(" url: " + info.getUrl())
                                    .append(" userId: " + info.getUserId())
                                    .append(" passwd: ******")
                                    .toString());
                    }
                    // A blank driver or URL is turned into null so it falls back to the universe's
                    // JDBC connection. For example, a caller URL with a blank driver gives the
                    // universe driver with the caller URL. User id and password always come from
                    // the info, even when blank.
                    String jdbcDriver = info.getJdbcDriver();
                    String url = info.getUrl();
                    if (jdbcDriver != null && jdbcDriver.trim().length() == 0) {
                        jdbcDriver = null;
                    }
                    if (url != null && url.trim().length() == 0) {
                        url = null;
                    }

                    JetUJDBCConnection jetUJDBCConnection = null;
                    // The universe connection is fetched only when a value is missing, and it is
                    // cast on the assumption that the data source uses a JDBC connection.
                    if (jdbcDriver == null || url == null) {
                        jetUJDBCConnection = (JetUJDBCConnection) unv.getDatabase(dataSourceName).getConnection();
                    }

                    if (jdbcDriver == null) {
                        jdbcDriver = jetUJDBCConnection.getJdbcDriver();
                    }
                    if (url == null) {
                        url = jetUJDBCConnection.getURL();
                    }
                    dd = DataDescription.create(jdbcDriver, url, info.getUserId(), info.getPassword(),
                            catKey, dataSourceName, queryName, wherePortion, whereStr, secWhereStr);
                }
                break;
            case 5:
                // getConnectionInfo is called again here, a second call to the provider.
                // buildQuery only routes type 5 to this method after its own call returned
                // non-null properties.
                dd = DataDescription.create(
                        getConnectionInfo(info),
                        catKey,
                        dataSourceName,
                        queryName,
                        wherePortion,
                        whereStr,
                        secWhereStr);
                break;
            case 6:
                {
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6,
                                "QUERY_TYPE_RESULT_SET_PROVIDER, resultSetProvider: " + info.getResultSetProvider()
                                + "bindInfo: " + info.getBindInfo());
                    }
                    if (DataTools.hasWhereStr(wherePortion, whereStr, secWhereStr)) {
                        throw new JRScheduleException(220030);
                    }
                    // The provider must supply both a result set and string bind info; if either
                    // is null, a JRScheduleException with no code is thrown. Bindings are built
                    // from these two values only, not from the mapping fields.
                    ResultSetProvidor provider = info.getResultSetProvider();
                    ResultSet rs = provider.getResultSet();
                    String[][] strBindInfo = provider.getBindInfo();
                    if (rs == null || strBindInfo == null) {
                        throw new JRScheduleException();
                    }
                    MappingNameBindInfo[] mnbis = DataTools.getMappingNameBindInfos(
                            strBindInfo,
                            rs);
                    dd = DataDescription.create(rs, catKey, dataSourceName, queryName, mnbis);
                }
                break;
        }

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of EngineRawQueryBuilder.genDataDescription(), return " + dd);
        }
        return dd;
    }

    /**
     * Adds every ParamDesc in the environment's parameter buffer in the map's iteration order. The
     * list is created even when the buffer is null or empty, so the result is never null.
     */
    private ParameterValueList genParameterValueList() throws DSException {
        Map mParam =  engineEnv.getParamBuf();
        ParameterValueList pList = new ParameterValueList();
        if (mParam != null && !mParam.isEmpty()) {
            Iterator it = mParam.values().iterator();
            while (it.hasNext()) {
                ParamDesc pd = (ParamDesc) it.next();
                pList.addParameterValue(pd);
            }
        }
        return pList;
    }

    /**
     * Gives only the names, the final where portion, the security where string as the policy, and
     * options. Mapping names, formulas and filters are added later by buildQuery.
     */
    private JDataSourceQuery genDataSourceQuery() throws DSException {
        Tools.logTrace(6, "EngineRawQueryBuilder.genDataSourceQuery()...");
        String dataSourceName = dataSetCenter.getDataSourceName();
        String queryName = dataSetCenter.getQueryName();
        JDataSourceQuery query = queryFactory.createDataSourceQuery(catKey);
        query.setDataSourceName(dataSourceName);
        query.setQueryName(queryName);

        String wherePortion = getFinalWherePortion();
        String secWhereString = dataSetCenter.getSecContainer().getWhereStringForAcl();
        Tools.logTrace(6, "set where string: " + wherePortion);
        query.setWherePortion(wherePortion);
        Tools.logTrace(6, "set security where string: " + secWhereString);
        query.setPolicy(secWhereString);

        query.setOption(genRawDataQueryOption());

        InputStreamFactory factory = getStreamFactory(dataSourceName);
        if (factory != null) {
            query.setInputStreamFactory(factory);
        }
        Tools.logTrace(6, "End of EngineRawQueryBuilder.genDataSourceQuery().");
        return query;
    }

    /**
     * Sets the constant pass-1 formulas, then a data description built from the dynamic query info
     * with the mapping fields of types 0 to 3 and the same where and security strings as the data
     * source path.
     */
    private JDynamicQuery genDynamicQuery(IDynamicQueryInfo dqInfo)
            throws DSException, JRScheduleException, SQLException {
        Tools.logTrace(6, "EngineRawQueryBuilder.genDynamicQuery()..., DynamicQueryInfo");
        JDynamicQuery query = queryFactory.createDynammicQuery();
        query.setPass1Formulas(dataSetCenter.getConstantPass1Formulas());

        String[] mappingFields = getAllMappingField();
        String wherePortion = getFinalWherePortion();
        String secWhereString = dataSetCenter.getSecContainer().getWhereStringForAcl();
        DataDescription dataDesc = genDataDescription(dqInfo, mappingFields, wherePortion, null, secWhereString);
        query.setDataDescription(dataDesc);

        RawDataQueryOption queryOption = genRawDataQueryOption();
        // Only this path copies the info's fetch-support setting into the option.
        queryOption.setUseFetchSupportInfo(dqInfo.isFetchSupportInfo());
        query.setOption(queryOption);

        Tools.logTrace(6, "End of EngineRawQueryBuilder.genDynamicQuery().");
        return query;
    }

    /**
     * A data description is attached only for query types 3 and 4. With other types or null info,
     * the query relies on the data source and query names alone. For type 4, blank driver or URL
     * strings go to DataTools as given, without the blank-to-null fallback of genDataDescription.
     */
    private JDemandQuery genDemandQuery(String[] mappingNames, IDynamicQueryInfo dqInfo)
            throws DSException, BLException {
        Tools.logTrace(6, "EngineRawQueryBuilder.genDemandQuery()...");
        String dataSourceName = dataSetCenter.getDataSourceName();
        String queryName = dataSetCenter.getQueryName();
        JDemandQuery query = queryFactory.createDemandQuery(catKey);
        query.setDataSourceName(dataSourceName);
        query.setQueryName(queryName);
        query.setOption(genRawDataQueryOption());
        if (dqInfo != null) {
            DataDescription dataDesc = null;
            switch (dqInfo.getQueryType()) {
                case 3:
                    dataDesc = DataTools.genDataDescription(dqInfo.getConnection());
                    break;
                case 4:
                    dataDesc = DataTools.genDataDescription(
                            unv,
                            dataSourceName, dqInfo.getJdbcDriver(), dqInfo.getUrl(),
                            dqInfo.getUserId(), dqInfo.getPassword());
                    break;
            }
            if (dataDesc != null) {
                query.setDataDescription(dataDesc);
            }
        }

        // The join list is derived from the full mapping names and the data set's join path names.
        String[] joinPathNames = dataSetCenter.getJoinPathNames();
        String[] joinNames = DataTools.getJoins(unv, dataSourceName, queryName, mappingNames, joinPathNames);
        query.setJoinList(joinNames);
        Tools.logTrace(6, "End of EngineRawQueryBuilder.genDemandQuery().");
        return query;
    }

    /**
     * The data description holds only formula instances resolved from the mapping names. No data
     * source name, where portion or security policy is set on this query.
     */
    private JDynamicQuery genDynamicQueryOfConstantFormula(String[] mappingNames)
            throws DSException {
        Tools.logTrace(6, "EngineRawQueryBuilder.genDynamicQueryOfConstantFormula()...");
        JDynamicQuery query = queryFactory.createDynammicQuery();
        Hashtable<String,JetUFormula> htRptLevelFormulas = getRptLevelFormulas();
        JetRptFormula[] formulas = getRptFormulas(mappingNames, htRptLevelFormulas);
        DataDescription dd = DataDescription.create(formulas);
        query.setDataDescription(dd);
        RawDataQueryOption queryOption = genRawDataQueryOption();
        query.setOption(queryOption);
        Tools.logTrace(6, "end of EngineRawQueryBuilder.genDynamicQueryOfConstantFormula()");
        return query;
    }

    /**
     * With names of mapping type 0 or 2, type 3 names are added, and the data set type decides.
     * Type 1 gives a data source or dynamic query, type 4 an on-demand query, and type 3 or any
     * other type no query. Without them, type 3 and 4 names are merged and a constant formula
     * query is built only if that merge is non-empty. When no query is built, the extra setup is
     * skipped and null is returned.
     */
    @Override
    public JRawDataQuery buildQuery() throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                "EngineRawQueryBuilder.buildQuery()..."
                + ", dataSetName: " + dataSetCenter.getDataSetName());
        }
        JRawDataQuery query = null;
        String[] mappingNames;
        String dataSetName = dataSetCenter.getDataSetName();
        String dataSourceName = dataSetCenter.getDataSourceName();
        String queryName = dataSetCenter.getQueryName();

        String[] dbFields = dataSetCenter.getMappingNames(0);
        String[] pass1Fml = dataSetCenter.getMappingNames(2);
        String[] constFml = dataSetCenter.getMappingNames(3);
        // For example, dbFields {"A","B"} and pass1Fml {"B","F"} give {"A","B","F"}; an empty
        // result sends the build down the constant formula branch.
        String[] dbFieldFml1 = merge(new String[][]{dbFields, pass1Fml});
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "dbFields + pass1Fml: " + Tools.toString(dbFieldFml1));
        }
        if (dbFieldFml1 != null && dbFieldFml1.length > 0) {
            // Names of mapping types 1 and 4 are not part of mappingNames in this branch, though
            // type 1 names reach the dynamic data description through getAllMappingField.
            mappingNames = merge(new String[][]{dbFieldFml1, constFml});
            IDynamicQueryInfo dqInfo = dataSetCenter.getDynamicQueryInfo();

            int dataSetType = dataSetCenter.getDataSetType();
            switch (dataSetType) {
                case 1:
                    try {
                        if (dqInfo != null && isValid(dqInfo)) {
                            JetUQueriable queriable = unv.getQueriableByResourceName(dataSourceName, queryName);
                            // Types 3 and 4 are honoured only when the queriable accepts user
                            // connections; otherwise the caller's connection or URL is ignored.
                            // Types 1, 2, 5 and 6 always go on to the dynamic path, except type 5
                            // without properties.
                            if ((dqInfo.getQueryType() == 3
                                    || dqInfo.getQueryType() == 4)
                                    && !UniverseUtil.supportUserConnection(queriable)) {
                                Tools.logTrace(6,
                                        "don't support connection and url, ignore connection or url and create data source query.");
                                Tools.logTrace(6,
                                        "dynamic query type: " + dqInfo.getQueryType());
                                query = genDataSourceQuery();
                            } else {        // support connection or url
                                // else use dynamic query info
                                Properties connectionInfo = getConnectionInfo(dqInfo);
                                // A type 5 request whose provider yields no properties also falls
                                // back, so genDataDescription does not get null properties on this
                                // path.
                                if (dqInfo.getQueryType() == 5
                                        && connectionInfo == null) {
                                    Tools.logTrace(6, "can't get connection info and create data source query.");
                                    query = genDataSourceQuery();
                                } else {
                                    Tools.logTrace(6, "dynamic query info, create dynamic query.");
                                    query = genDynamicQuery(dqInfo);
                                }
                            }
                        } else {
                            Tools.logTrace(6, "no dynamic query info, create datasource query.");
                            query = genDataSourceQuery();
                        }
                    } catch (DSException e) {
                        // DSException and SQLException are both wrapped with error 220011 and the
                        // data set name.
                        throw new JRScheduleException(220011,
                                                          new String[] {dataSetName}, e);
                    } catch (SQLException e) {
                        throw new JRScheduleException(220011,
                                                          new String[] {dataSetName}, e);
                    }
                    break;
                case 3:
                    // No query is assigned here, so this data set type makes buildQuery return
                    // null.
                    Tools.logTrace(6, "hds data set, create hds raw query.");
                    break;
                case 4:
                    Tools.logTrace(6, "on demand data set, create on demand query.");
                    try {
                        query = genDemandQuery(mappingNames, dqInfo);
                    } catch (DSException e) {
                        throw new JRScheduleException(220011,
                                                          new String[] {dataSetName}, e);
                    } catch (BLException e) {
                        throw new JRScheduleException(220011,
                                                          new String[] {dataSetName}, e);
                    }
                    break;
            }
        } else {
            String[] globalFml = dataSetCenter.getMappingNames(4);
            mappingNames = merge(new String[][]{constFml, globalFml});
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "constFml + globalFml: " + Tools.toString(mappingNames));
            }
            if (mappingNames != null && mappingNames.length > 0) {
                try {
                    query = genDynamicQueryOfConstantFormula(mappingNames);
                } catch (DSException e) {
                    throw new JRScheduleException(220011,
                                                      new String[] {dataSetName}, e);
                }
            }
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                "mappingNames: " + Tools.toString(mappingNames));
        }
        if (query != null) {
            try {
                // The setup below runs in order on whichever query was built.
                query.setMappingNames(mappingNames);

                // CF formulas go in first and fly formulas second, so a fly formula replaces a CF
                // formula with the same key. Report formulas are set only when at least one
                // exists.
                Hashtable htRptFormula = new Hashtable();
                Hashtable[] hts = new Hashtable[]{
                    dataSetCenter.getCFFormulas(),
                    dataSetCenter.getFlyFormulas(),
                };
                for (int i = 0; i < hts.length; i++) {
                    if (hts[i] != null && !hts[i].isEmpty()) {
                        htRptFormula.putAll(hts[i]);
                    }
                }

                if (!htRptFormula.isEmpty()) {
                    query.setReportFormulas(htRptFormula);
                }

                // java formula
                JavaFormulaContainer jfc = new JavaFormulaContainer();
                // The data set's own Java formula is added first, then CF and then fly Java
                // formulas; null arrays are skipped. Each element is cast to
                // ExecutableJavaFormula.
                JavaFormula javaFormula = dataSetCenter.getJavaFormula();
                jfc.addJavaFormula((ExecutableJavaFormula)javaFormula);

                JavaFormula[][] rptJavaFormulas = {
                    dataSetCenter.getCFJavaFormulas(),
                    dataSetCenter.getFlyJavaFormulas()
                };
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, "report level jave formulas: " + Tools.toString(rptJavaFormulas));
                }
                for (int i = 0; i < rptJavaFormulas.length; i++) {
                    if (rptJavaFormulas[i] != null) {
                        for (int j = 0; j < rptJavaFormulas[i].length; j++) {
                            jfc.addJavaFormula((ExecutableJavaFormula)rptJavaFormulas[i][j]);
                        }
                    }
                }
                // Locale, security context, report name, user, a modification timestamp and the parameters are set
                // before the container is attached to the query.
                prepareJavaFormula(jfc);
                query.setJavaFormula(jfc);

                // Uses its own current-time reading, taken separately from the one in
                // prepareJavaFormula.
                query.setSpecialFields(genSpecialFields());

                ParameterValueList pList = genParameterValueList();
                if (pList != null) {
                    query.setParameterValues(pList);
                }

                dataSetCenter.getSecContainer();
                IBooleanExpression secExp = null;
                // data level security
                JRecordSecurityContainer secContainer = dataSetCenter.getSecContainer();
                // A record-level security expression is built only when security applies and
                // records are not suppressed. The suppressed case is handled by the no-record
                // option from genRawDataQueryOption.
                if (secContainer.getCategory() != 0
                        && !secContainer.isNoRecordForSecurity()) {

                    secExp = secContainer.getIExpressionForRecord(
                            unv,
                            dataSetCenter.getDataSourceName(),
                            dataSetCenter.getQueryName());
                }

                JetRptDataSet dataSet = dataSetCenter.getDataSet();
                IBooleanExpression preFilter = (IBooleanExpression) dataSet.getPreIExpression(true);
                IBooleanExpression dsFilter = (IBooleanExpression) dataSet.getIExpression(true);
                Tools.logTrace(6, "data set filter: " + dsFilter);
                // The combined filter is (security AND data set filter) AND pre-filter. It is set
                // only when the result is non-null.
                IBooleanExpression exp = (IBooleanExpression) ReportTools.getAndExpression(secExp, dsFilter);
                exp = (IBooleanExpression) ReportTools.getAndExpression(exp, preFilter);
                if (exp != null) {
                    query.setFilters(exp);
                }

                if (JRLog.isTrace(6)) {
                    JRLog.trace(6,
                        "ids of raw query, raw data id: "
                        + query.getRawDataId()
                        + " query id: " + query.getQueryId());
                }
            } catch (DSException e) {
                // DSException and ConditionException from the setup steps are wrapped without an
                // error code, unlike the 220011 wrapping used while choosing the query.
                throw new JRScheduleException(e);
            } catch (ConditionException e) {
                throw new JRScheduleException(e);
            }
        }

        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                "End of EngineRawQueryBuilder.buildQuery()..."
                + ", return: "
                + query);
        }
        return query;
    }

    /**
     * Only the language code of the locale is passed, with the JVM default locale as the fallback.
     * The environment's security context is copied into a new DbSecurityContext through set.
     */
    private void prepareJavaFormula(JavaFormula jf) {
        Locale loc = engineEnv.getLocale();
        if (loc == null) {
            loc = Locale.getDefault();
        }
        jf.LOCAL_LANGUAGE(loc.getLanguage());
        DbSecurityContext context = new DbSecurityContext();
        context.set(engineEnv.getSecurityContext());
        jf.setSecurityContext(context);
        jf.REPORT_NAME(dataSetCenter.getRptSetInstName());
        jf.__sys__USERNAME(new DbChar(engineEnv.getUserName()));
        Date modifiedDate = new Date();
        if (modifiedDate != null) {
            jf.__sys__MODIFIEDDATE(new DbDate(new java.sql.Date(modifiedDate.getTime())));
            jf.__sys__MODIFIEDTIME(new DbTime(new Time(modifiedDate.getTime())));
        }
        // The parameters' values, as the view engine's prepareJavaFormula gives them: the data
        // engine computes the report's formulas of each record with this class (a filter on them).
        Map<String, ParamDesc> mParam = engineEnv.getParamBuf();
        // A Hashtable cannot hold null values, so entries whose ParamDesc value is null are left
        // out. For example, {P1→5, P2→null} gives {P1→5}. With no parameters, setParameters is not
        // called at all.
        if (mParam != null && !mParam.isEmpty()) {
            Hashtable params = new Hashtable(mParam.size());
            for (Map.Entry<String, ParamDesc> e : mParam.entrySet())
                if (e.getValue().getValue() != null)
                    params.put(e.getKey(), e.getValue().getValue());
            jf.setParameters(params);
        }
    }

    /**
     * CF formulas are added before fly formulas, so a fly formula replaces a CF formula with the
     * same key. Used only by the constant formula path.
     */
    private Hashtable<String,JetUFormula> getRptLevelFormulas() {
        Hashtable<String,JetUFormula> htRptFormula = new Hashtable<String,JetUFormula>();
        Hashtable<String,JetUFormula> htCFFormula = dataSetCenter.getCFFormulas();
        Hashtable<String,JetUFormula> htFlyFormula = dataSetCenter.getFlyFormulas();
        htRptFormula.putAll(htCFFormula);
        htRptFormula.putAll(htFlyFormula);
        return htRptFormula;
    }

    /**
     * For each mapping name, the universe's database formulas are searched first, comparing
     * without regard to case with the upper-case resource name. Report-level formulas are the
     * fallback. Names found in neither are dropped; the result keeps the order of mappingNames and
     * is null when nothing matched.
     */
    private JetRptFormula[] getRptFormulas(String[] mappingNames, Hashtable<String,JetUFormula> rptLevelFormulas) {
        if (mappingNames == null || mappingNames.length == 0) {
            return null;
        }
        String dataSourceName = dataSetCenter.getDataSourceName();
        Vector vFormula = unv.getFormulasInDatabase(dataSourceName);

        ArrayList<JetRptFormula> al = new ArrayList<JetRptFormula>();
        for (int i = 0; i < mappingNames.length; i++) {
            JetRptFormula rptFormula = null;
            // get report formula from background universe formulas
            for (int j = 0; j < vFormula.size(); j++) {
                JetUFormula uf = (JetUFormula) vFormula.elementAt(j);
                if (mappingNames[i].equalsIgnoreCase(uf.getResourceNameInUpperCase())) {
                    // Each match creates a new report formula instance rather than sharing one.
                    rptFormula = uf.createNewJetRptFmlInstance();
                    break;
                }
            }
            if (rptFormula == null) {
                // get report formula from CF or Fly formula
                String formulaName = mappingNames[i].toUpperCase();
                JetUFormula uf = rptLevelFormulas.get(formulaName);
                if (uf != null) {
                    rptFormula = uf.createNewJetRptFmlInstance();
                }
            }
            if (rptFormula != null) {
                al.add(rptFormula);
            }
        }
        return al.isEmpty() ? null : al.toArray(new JetRptFormula[0]);
    }
}
