/*
 * Runs a data-source query and exposes its rows as relationData, taking one of three paths chosen
 * from the query options. A no-record query builds an empty relation from the attribute container
 * and never opens a ResultSet. A fast-pass query wraps the ResultSet in a streaming relation, and
 * any other query loads it into a pooled relation that can be sorted locally. The fields rs,
 * resultSetTools and cancelListener are set during execute and read later by cancel and
 * closeResource. close releases the relation first and then the result set and tools.
 */
package jet.dataengine8.core.queryengine.impl;

import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.expression.executor.conditiontools.RelationConditionTool;
import com.mirevo.dataservice.relational.FakeRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.RelationMetaDataFactory;
import com.mirevo.dataservice.relational.RelationOption;
import com.mirevo.dataservice.relational.datasource.adapters.ResultSetStreamRelationData;
import com.mirevo.dataservice.relational.swap.Relation4ResultSetPool;
import com.mirevo.dataservice.relational.swap.RowDataPoolListener;

import java.sql.ResultSet;
import java.sql.SQLException;

import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine.listener.JCancelListener;
import jet.dataengine8.core.queryengine.DataSourceQueryEngine;
import jet.dataengine8.core.queryengine.ResultSetTools;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.dataengine8.core.queryengine.transform.DataSourceQueryInfo;

public class DataSourceQueryEngineImpl extends AQueryEngine implements DataSourceQueryEngine {
    private static final String logTitle = "DataSourceQueryEngineImpl";

    protected ResultSetTools resultSetTools;
    protected ResultSet rs;
    /**
     * Stays null before execute and on the no-record path, and cancel then falls back to
     * resultSetTools.
     */
    protected JCancelListener cancelListener;

    public DataSourceQueryEngineImpl(DataSourceQueryInfo dataSourceQueryInfo) {
        super(dataSourceQueryInfo);
    }

    @Override
    public void close() throws DSException {
        if (relationData != null) {
            relationData.close();
        }
        closeResource();
    }

    @Override
    public int type() {
        return 131072;
    }

    @Override
    public void execute() throws DSException {
        // Each branch pairs this indent with deIndent in a finally block, so log nesting is
        // restored even when an exception is thrown.
        log.indent(logTitle);
        DataSourceQueryInfo dataSourceQueryInfo = (DataSourceQueryInfo) queryInfo;
        QueryOption queryOption = dataSourceQueryInfo.getOptions();
        fetchMessage.setFetchDate(System.currentTimeMillis());
        fetchMessage.setFetchTime(System.currentTimeMillis());
        // No SQL runs on this path: rs stays null, so closeResource skips it, the metadata comes
        // from the attribute container alone and the relation has 0 rows.
        if (queryOption.isNoRecrod()) {
            rs = null;
            fetchMessage.setIoTime(0);
            fetchMessage.setSqlStatement("");
            try {
                RelationMetaData retMetaData = RelationMetaDataFactory.create("", dataSourceQueryInfo.getAttributeContainer());
                relationData = new FakeRelationData("", 0, retMetaData);
                fetchMessage.setFetchStartTime(System.currentTimeMillis());
                fetchMessage.setFetchEndTime(System.currentTimeMillis());
                if (log.isDebugEnabled()) {
                    log.debug("This is NoRecord Query!");
                }
            } catch (DSException e) {
                // The failure sets isError and is passed on to the caller.
                isError = true;
                throw e;
            } finally {
                log.deIndent(logTitle);
            }
        } else {
            try {
                // resultSetTools is assigned before getResultSet runs the query, so cancel can
                // reach it while the relation does not yet exist.
                resultSetTools = new ResultSetTools();
                rs = resultSetTools.getResultSet(dataSourceQueryInfo);
                fetchMessage.setIoTime(resultSetTools.getIOTime());
                fetchMessage.setSqlStatement(dataSourceQueryInfo.getSqlStatement());
                // The metadata combines the ResultSet columns with the attribute container.
                RelationMetaData retMetaData = RelationMetaDataFactory.create("", rs, dataSourceQueryInfo.getAttributeContainer());
                JAttribute[] attrs = retMetaData.getAttributes();
                RelationOption rop = new RelationOption(queryOption, attrs, specialFields);
                // Fast pass streams rows straight from the ResultSet and permits no local sort,
                // though the assert only checks this when assertions are enabled.
                if (queryOption.isFastPass()) {
                    assert dataSourceQueryInfo.getLocalSortExpression() == null : "Fast Pass Can not contain local sort! " + dataSourceQueryInfo.getLocalSortExpression().toString();
                    ResultSetStreamRelationData relationData = new ResultSetStreamRelationData(dataSourceQueryInfo.getLocalConditionsExpression(), dataSourceQueryInfo.getJavaFormula(), dataSourceQueryInfo.getAttributeContainer(), dataSourceQueryInfo.getConstantFormulaValues(), rop, false, fetchMessage);
                    relationData.addCloseResourceListener(this);
                    this.relationData = relationData;
                    cancelListener = relationData;
                } else {
                    // sysTime measures how long the pooled relation takes to build, and that time
                    // is logged only at debug level.
                    long sysTime = System.currentTimeMillis();
                    Relation4ResultSetPool relationData = new Relation4ResultSetPool(dataSourceQueryInfo.getLocalConditionsExpression(),
                            dataSourceQueryInfo.getJavaFormula(),
                            dataSourceQueryInfo.getAttributeContainer(),
                            rop,
                            dataSourceQueryInfo.getConstantFormulaValues(),
                            fetchMessage);
                    relationData.addRowDataPoolListener(new RowDataPoolListener() {
                        public void fetchDataCompleted() {

                        }
                    });
                    if (log.isDebugEnabled()) {
                        log.debug("Fetch ResultSet Time for swap :" + (System.currentTimeMillis() - sysTime) + " ms");
                    }
                    relationData.addCloseResourceListener(this);

                    // When a sort is present, relationData becomes the sorter's output, while
                    // cancelListener below still points at the unsorted pool.
                    if (dataSourceQueryInfo.getLocalSortExpression() != null) {
                        RelationConditionTool sorter = RelationConditionTool.getInstance(
                                dataSourceQueryInfo.getLocalSortExpression(),
                                dataSourceQueryInfo.getAttributeContainer(),
                                dataSourceQueryInfo.getJavaFormula(),
                                dataSourceQueryInfo.getSpecialFields());
                        this.relationData = sorter.doAction(relationData);
                    } else {
                        this.relationData = relationData;
                    }
                    cancelListener = relationData;
                }
            } catch (DSException e) {
                // As above, a failure sets isError and is passed on to the caller.
                isError = true;
                throw e;
            } finally {
                log.deIndent(logTitle);
            }
        }

        // Runs after either path and wraps the current relationData with one extra value built
        // from the fetch start time.
        if (queryInfo.getNeedSystemRefreshTime()) {
            DbValue dbv = createDbVavalueForFetchTime(fetchMessage.getFetchStartTime(), relationData.getMetaData());
            DbValue[] dbvs = new DbValue[1];
            dbvs[0] = dbv;
            relationData = createExtendableRelationData("extendFetchTime", relationData, dbvs);
        }
    }

    @Override
    public void closeResource() throws DSException {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            if (log.isDebugEnabled()) {
                log.debug("Close ResultSet Error ! " + e.getMessage());
            }
        } finally {
            rs = null;
            if (resultSetTools != null) {
                resultSetTools.close();
            }
        }
    }

    @Override
    public void cancel(CancelEvent event) throws DSException {
        // The event is stored before any forwarding, so it is kept even when no target exists yet.
        cancelEvent = event;
        if (cancelListener != null) {
            // Locking the target means cancels on the same object from several threads run one at
            // a time.
            synchronized (cancelListener)
            {
                try {
                    cancelListener.cancel(event);
                } catch (DSException e) {
                    if (log.isDebugEnabled()) {
                        log.debug("Cancel relation data error occurs!");
                    }
                    throw e;
                }
            }
        } else if (resultSetTools != null) {
            synchronized (resultSetTools)
            {
                try {
                    resultSetTools.cancel(event);
                } catch (DSException e) {
                    if (log.isDebugEnabled()) {
                        log.debug("Cancel relation data error occurs!");
                    }
                    throw e;
                }
            }
            // The "is canceled" message is logged only on this branch, not after a cancel that
            // reaches the relation.
            if (log.isDebugEnabled()) {
                log.debug(this.getClass().getName() + " is canceled!");
            }
        }
    }
}
