/*
 * Base for query engines that run a dynamic query through a UQueryEngine assigned by subclasses,
 * adding cancellation and close handling on top of AQueryEngine. cancel pushes the request down to
 * the database procedure or query, forwards it to an optional cancel listener and records the
 * event. Subclasses call tryCanceled during their work to stop with a CancelActionException. close
 * releases resources, ends the underlying engine and then requires that the query has finished.
 */
package jet.dataengine8.core.queryengine.impl;

import com.mirevo.dataservice.expression.executor.conditiontools.CancelActionException;

import java.sql.SQLException;

import jet.connect.DbProcedure;
import jet.connect.DbQuery;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.set.ISetExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine.listener.JCancelListener;
import jet.dataengine8.core.queryengine.DynamicQueryEngine;
import jet.dataengine8.core.queryengine.transform.DynamicQueryInfo;
import jet.universe.engine.UProcedureEngine;
import jet.universe.engine.UQueryEngine;

public abstract class ADynamicQueryEngine extends AQueryEngine implements DynamicQueryEngine {

    private boolean canceled = false;
    private boolean isBreakDown = false;

    private JCancelListener cancelListener;

    protected UQueryEngine engine;

    public ADynamicQueryEngine(DynamicQueryInfo dynamicQueryInfo) {
        super(dynamicQueryInfo);

        assert dynamicQueryInfo != null : "query info is null";
    }

    /**
     * Procedure engines are cancelled through their DbProcedure, and other engines through their
     * DbQuery when one exists; a null engine skips this step. The flag is finally set to true
     * regardless of the driver's answer, and the event is kept for tryCanceled.
     */
    public void cancel(CancelEvent cancelEvent) throws DSException {

        assert cancelEvent != null : "dynamic engine cancel event was null";

        if (engine instanceof UProcedureEngine) {

            DbProcedure procedureEngine = ((UProcedureEngine) engine).getDbProcedure();

            canceled = procedureEngine.cancel();

        } else if (engine != null) {
            DbQuery dbQuery = engine.getDBQuery();
            if (dbQuery != null) {
                canceled = dbQuery.cancel(cancelEvent);
            }
        }
        if (cancelListener != null) {
            cancelListener.cancel(cancelEvent);
        }
        this.cancelEvent = cancelEvent;
        this.setCanceled(true);
    }

    /**
     * Subclasses poll this between steps. Once the engine is cancelled, it notifies the cancel
     * listener again with the stored event and then throws.
     */
    protected void tryCanceled() throws DSException {

        if (isCanceled()) {

            if (getCancelListener() != null) {
                getCancelListener().cancel(cancelEvent);
            }

            throw new CancelActionException("cancel event performed");
        }

    }

    protected boolean isBreakDown() {
        return isBreakDown;
    }

    protected void setBreakDown(boolean isBreakDown) {
        this.isBreakDown = isBreakDown;
    }

    private void tryCancelEvent() throws DSException {
        if (isCanceled()) {
            throw new DSException(2600,
                    new Object[]{"action canceled, calling error",});
        }
    }

    /**
     * Order matters here. closeResource runs first and clears relationData, fetchMessage and
     * queryInfo. The engine is then ended, with a SQLException only logged at debug. The
     * unfinished check comes last, so resources are released even when close throws DSException
     * 2602.
     */
    public void close() throws DSException {
        closeResource();
        if (engine != null) {
            try {
                engine.end();
            } catch (SQLException e) {
                log.debug("close engine error", e);
            }
        }

        if (!isFinished()) {
            log.info(2600, new Object[]{"execute not finished",});
            throw new DSException(2602,
                    new Object[]{"execute not finished",});
        }
    }


    /**
     * Null yields null. The type checks hold only with assertions enabled; without them a wrong
     * type fails at the cast with ClassCastException, and an expression containing a tuple
     * expression is accepted.
     */
    protected ISetExpression getSetExpression(IExpression tmpExp) {

        if (tmpExp == null) {
            log.debug("set exp was null");

            return null;
        }

        assert tmpExp instanceof ISetExpression : "local set exp typ error, must be Set exp " + tmpExp.toString();

        assert !ExpressionToolKit.containedTupleExp(tmpExp) : "local set exp can not contain tuple exp : " + tmpExp.toString();

        return (ISetExpression) tmpExp;
    }

    /**
     * Null yields null; without assertions a non-tuple expression fails at the cast.
     */
    protected ITupleExpression getFilterExpression(IExpression tmpExp) {

        if (tmpExp == null) {

            log.debug("filter exp was null");

            return null;
        }

        assert tmpExp instanceof ITupleExpression : "local condition exp typ error, must be Tuple exp : " + tmpExp.toString();

        return (ITupleExpression) tmpExp;
    }

    public boolean isCanceled() {
        return canceled;
    }


    public void setCanceled(boolean isCanceled) {
        this.canceled = isCanceled;
    }


    public JCancelListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(JCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Writes into the shared fetchMessage, so it has to be called before closeResource sets that
     * field to null.
     */
    public void setSQLStatement(String sql) {
        fetchMessage.setSqlStatement(sql);
    }

}
