/*
 * Base query engine for a data server that keeps only the engine ID and query option given at
 * construction. The other interface methods are placeholders: they report no relation, not
 * finished, zero I/O time and no fetch dates, and run, cancel, listener registration and
 * closeResource do nothing.
 */
package jet.dataengine8.core.queryengine.impl;

import com.mirevo.dataservice.relational.IRelationData;

import java.util.Date;

import jet.dataengine.api.DSException;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine.listener.JQueryListener;
import jet.dataengine8.core.queryengine.JDataServerQueryEngine;
import jet.dataengine8.core.queryengine.atapter.QueryOption;

public abstract class ADataServerQueryEngineImpl implements JDataServerQueryEngine {

    private final int queryEngineID;
    private final QueryOption queryOption;

    public ADataServerQueryEngineImpl(int queryEngineID, QueryOption queryOption) {
        this.queryEngineID = queryEngineID;
        this.queryOption = queryOption;
    }

    @Override
    public int getQueryEngineID() throws DSException {
        return queryEngineID;
    }

    @Override
    public QueryOption getQueryOption() throws DSException {
        return queryOption;
    }

    @Override
    public IRelationData getRelation() throws DSException {
        return null;
    }

    /**
     * A subclass must override this for isFinished to ever become true.
     */
    @Override
    public boolean isFinished() throws DSException {
        return false;
    }

    @Override
    public long getIoTime() {
        return 0;
    }

    @Override
    public Date getFetchTime() {
        return null;
    }

    @Override
    public Date getFetchDate() {
        return null;
    }

    /**
     * Returns at once; any actual work has to come from a subclass override.
     */
    @Override
    public void run() {

    }

    @Override
    public void cancel(CancelEvent cancelEvent) throws DSException {

    }

    @Override
    public void addListener(JQueryListener jQueryListener) throws DSException {

    }

    @Override
    public void removeListener(JQueryListener jQueryListener) throws DSException {

    }

    @Override
    public void closeResource() throws DSException {

    }
}
