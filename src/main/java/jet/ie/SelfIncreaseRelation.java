/*
 * Reads records from its pool only as far as the requested position needs, so data is pulled in
 * step by step as the relation moves forward.
 */
package jet.ie;

import com.mirevo.dataservice.relational.GeneralRelation;
import com.mirevo.dataservice.relational.IRelationData;

import java.io.IOException;

import jet.dataengine.api.DSException;

/**
 * 逐步读取的连接：移动到尚未读取的行之前，先从数据池中补读所需的记录。
 */
public class SelfIncreaseRelation extends GeneralRelation {
    protected SelfIncreaseRelationPool relationPool;

    public SelfIncreaseRelation(String name, IRelationData relationData) throws DSException {
        super(name, relationData);
        // The relation data must be a SelfIncreaseRelationPool; any other type makes the
        // constructor throw ClassCastException.
        relationPool = (SelfIncreaseRelationPool) relationData;
    }

    @Override
    protected void beforeChangePosition(long position) throws DSException {
        long recordCount = relationPool.getRecordsRead();
        if (position <= recordCount)
            return;
        // Only the shortfall is read: with 10 records already read and position 15, readRecord(5)
        // is called.
        long cnt = (position - recordCount);
        try {
            relationPool.readRecord(cnt);
        } catch (IOException e) {
            throw (DSException) new DSException(e.getMessage()).initCause(e);
        }
    }

}
