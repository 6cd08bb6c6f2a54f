/*
 * Common state and helpers for query engines: the query info with its special fields and fetch
 * message, the resulting relation data, and the cancel and finished flags. The static helpers add
 * a constant fetch-time timestamp column to a relation. createColDescForFetchTime picks a free
 * column name at the end of the metadata, the two DbValue helpers build the timestamp value, and
 * createExtendableRelationData wraps the input relation so the constants appear as extra columns.
 * closeResource releases the relation and clears the shared fields.
 */
package jet.dataengine8.core.queryengine.impl;

import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.Attribute;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.localrelation.extend.ExtendableRelationData;
import com.mirevo.dataservice.relational.localrelation.extend.ExtendedDataProvider;
import com.mirevo.util.JRLog;

import java.sql.Types;

import jet.connect.DbColDesc;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine.util.DSLog;
import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.JQueryEngine;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.dataengine8.core.queryengine.transform.AQueryInfo;
import jet.dataengine8.core.queryengine.transform.ExtendedDataProviderimpl;

public abstract class AQueryEngine implements JQueryEngine {

    protected DSLog log = DSLog.getDSLog(this.getClass().getName());

    protected int queryEngineID;

    protected AQueryInfo queryInfo;

    protected boolean isFinished = false;

    protected CancelEvent cancelEvent;

    protected SpecialFields specialFields;

    protected final static long SLEEP_TIME = 50;

    protected IRelationData relationData = null;

    protected boolean isError = false;

    /**
     * Replaced by the query info's fetch message in the info constructor, and set to null by
     * closeResource.
     */
    protected FetchMessage fetchMessage = new FetchMessage();


    protected AQueryEngine() {

    }

    /**
     * The info must not be null, because its special fields and fetch message are read
     * immediately.
     */
    public AQueryEngine(AQueryInfo aQueryInfo) {
        this.queryInfo = aQueryInfo;
        this.specialFields = aQueryInfo.getSpecialFields();
        fetchMessage = aQueryInfo.getFetchMessage();
    }

    public final int getQueryEngineID() throws DSException {
        return queryEngineID;
    }

    public QueryOption getQueryOption() throws DSException {
        return queryInfo.getOptions();
    }

    public final boolean isFinished() throws DSException {
        return isFinished;
    }

    public void cancel(CancelEvent cancelEvent) throws DSException {
        this.cancelEvent = cancelEvent;
    }

    public String[] getUDSMappingNames() throws DSException {
        return null;
    }

    public IRelationData getRelation() throws DSException {

        return relationData;
    }

    public final AQueryInfo getQueryInfo() {
        return queryInfo;
    }

    public String getSQLStatement() {
        return fetchMessage.getSqlStatement();
    }

    public void close() throws DSException {
        closeResource();
    }

    /**
     * Closes the relation before dropping it. After this call, getQueryOption and getSQLStatement
     * cannot be used, because queryInfo and fetchMessage are null.
     */
    public void closeResource() throws DSException {
        if (relationData != null) {
            relationData.close();
            relationData = null;
        }
        cancelEvent = null;
        fetchMessage = null;
        this.queryInfo = null;
        this.specialFields = null;
    }

    /**
     * Suffixes accumulate. If "fetchDataTimeStamp" exists, the next name tried is
     * "fetchDataTimeStamp0"; if that exists too, the next is "fetchDataTimeStamp01", then
     * "fetchDataTimeStamp012". The column index equals the current column count, which places the
     * new column right after the last existing one, and the column is marked constant.
     */
    protected static DbColDesc createColDescForFetchTime(JRelationMetaData rmd) throws DSException {

        String colName = "fetchDataTimeStamp";
        int colCount = rmd.getColumnCount();
        int colindex = rmd.findColumn(colName);
        int idx = 0;
        //硬算法，加一个递增后缀
        while (colindex != -1) {
            colName += idx;
            idx++;
            colindex = rmd.findColumn(colName);
        }
        DbColDesc colDesc = new DbColDesc(colName, Types.TIMESTAMP, 20, 0, 1, false);
        colDesc.setConstant(true);
        colDesc.setColIndex(colCount);

        return colDesc;
    }

    /**
     * Always chooses a fresh column name, so metadata that already has a fetch-time column gets
     * another one with a suffix. The ByExistingRMD variant reuses the existing column instead.
     */
    protected static DbValue createDbVavalueForFetchTime(long fetchTime, JRelationMetaData rmd) throws DSException {
        DbColDesc colDesc = createColDescForFetchTime(rmd);
        DbTimestamp ret = new DbTimestamp(colDesc);
        ret.set(fetchTime);
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, " Finish creating system refresh time column:" + ret + " Coldesc:" + colDesc);
        }
        return ret;
    }

    /**
     * Precision is passed as both the third and the fifth argument. Name, SQL type, scale,
     * nullability, currency and read-only flag come straight from the column description.
     */
    protected static JAttribute createJAttribue(DbColDesc dbcoldesc) throws DSException {
        Attribute attrib = new Attribute(dbcoldesc.getColName(), dbcoldesc.getSqlType(),
                dbcoldesc.getPrecision(),
                dbcoldesc.getScale(),
                dbcoldesc.getPrecision(),
                dbcoldesc.getNullable(),
                dbcoldesc.isCurrency(),
                dbcoldesc.isReadOnly(), false);
        return attrib;
    }

    /**
     * The metadata is the input relation's metadata followed by one attribute per constant value,
     * in array order, and the provider is built from the same values. An empty array adds no
     * columns.
     */
    protected static IRelationData createExtendableRelationData(String name, IRelationData inputData, DbValue[] contantValues) throws DSException {

        int iSize = contantValues.length;
        JAttribute[] attrs = new JAttribute[iSize];
        for (int i = 0; i < iSize; i++) {
            JAttribute attrib = createJAttribue(contantValues[i].getColDesc());
            attrs[i] = attrib;
        }

        RelationMetaData md = new RelationMetaData(inputData.getMetaData(), new RelationMetaData(attrs));

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, " meta data dump before ExtendableRelationData: " + md);
            JRLog.trace(6, " meta data hashtable ExtendableRelationData: " + md.hashCode());
        }

        ExtendedDataProvider provide = new ExtendedDataProviderimpl(contantValues);
        ExtendableRelationData relationdata = new ExtendableRelationData(name, inputData, md, provide);
        return relationdata;

    }


    /**
     * Searches from the last column towards the front and stops at the first name that starts with
     * fetchDataTimeStamp. It copies that column's name, type, precision, scale, currency and
     * constant flag, so the refreshed value lands in the existing column. The result is a
     * one-element array.
     */
    protected static DbValue[] createDbVavalueForFetchTimeByExistingRMD(long fetchTime, JRelationMetaData rmd) throws DSException {
        DbValue[] constantValues = new DbValue[1];
        int iSize = rmd.getColumnCount();
        JAttribute currAtt = null;

        // 从最后一列向前查找取数时间列
        for (int i = iSize - 1; i > 0; i--) {
            currAtt = rmd.getAttribute(i);

            if (currAtt.getAttributeName().startsWith("fetchDataTimeStamp")) {
                break;
            }
        }
        DbColDesc colDesc = null;
        if (currAtt != null) {
            colDesc = new DbColDesc(currAtt.getAttributeName(), currAtt.getDataType(), currAtt.getPrecision(), currAtt.getScale(),
                    1, currAtt.isCurrency());
            colDesc.setConstant(currAtt.isConstant());
        }
        constantValues[0] = new DbTimestamp(colDesc);
        ((DbTimestamp) constantValues[0]).set(fetchTime);

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, " Finish creating system refresh time column:" + constantValues[0]);
        }
        return constantValues;
    }

    /**
     * 只取inputData
     */
    protected IRelationData getInputRelationData() {
        // Unwraps an extended relation to its input relation, without the appended constant
        // columns. Any other relation, or null, is returned unchanged.
        IRelationData ret = null;
        if (relationData instanceof ExtendableRelationData) {
            ret = ((ExtendableRelationData) relationData).getInputRelationData();
        } else {
            ret = relationData;
        }
        return ret;
    }
}
