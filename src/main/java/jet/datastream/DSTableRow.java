/*
 * Represents a table row in the data stream, serialised as its container properties plus a record
 * index and a group level, and answers record and grouping questions by delegating to its parent,
 * which must be a DSTableObject. Grouping queries read the DbInteger in cell 0 of the row's record
 * as a key and pass it with the group level to the record model's Groupable. readProperties,
 * writeProperties and propLength must agree on field order and byte size.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jet.JRStopEngineException;
import jet.connect.DbInteger;
import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.group.GroupInfo;
import jet.util.DbValueComparer;
import jet.util.VersionControlable;

public class DSTableRow extends DSContainer
{
    private int             recordIndex;
    /**
     * Passed with the cell-0 key to every Groupable query; writeProperties stores it as one byte,
     * so only values from -128 to 127 read back unchanged.
     */
    private int             groupLevel;

    @Override
    protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
        super.readProperties(in, ds);

        recordIndex = in.readInt();
        // If the input is not VersionControlable no group level is read and the field keeps its
        // current value; version 0 is read with the byte layout.
        if (in instanceof VersionControlable) {
            int ver = ((VersionControlable)in).getVersion();
            // older streams store the group level as an int, newer ones as a byte
            if((ver >= 262176) || (ver == 0)) {
                groupLevel = in.readByte();
            } else {
                groupLevel = in.readInt();
            }
        }

    }
    @Override
    protected void writeProperties(DataOutput out) throws IOException {
        super.writeProperties(out);
        out.writeInt(recordIndex);
        // Always one byte, so a row read in the older int layout is written back in the byte
        // layout.
        out.writeByte(groupLevel);
    }

    public boolean isTableHeader() {
        return getObjectType() == 16777220;
    }

    @Override
    protected int propLength() {
        int length = super.propLength();
        length += 4;
        length += 1; // see writeProperties
        return length;
    }

    public int getRecordIndex() {
        return recordIndex;
    }

    public void setRecordIndex(int recordIndex) {
        this.recordIndex = recordIndex;
    }

    /**
     * These delegating accessors cast the parent to DSTableObject, so a row with any other parent
     * type throws ClassCastException.
     */
    public int getGroupTreeIDX() {
        return ((DSTableObject)getParent()).getGroupTreeIDX();
    }


    @Override
    public JRecord getRecord() {
        return ((DSTableObject)getParent()).getRecord(this);
    }

    @Override
    public JRecord getCalculateRecord() {
    	return ((DSTableObject)getParent()).getCalculateRecord(this);
    }

    public DSDataStreamable getDataStream() {
        return ((DSTableObject)getParent()).getStream();
    }

    @Override
    public Communicator getCommunicator() {
        return getDataStream().getCommunicator();
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    @Override
    public Record getSynRecord(){
        return ((DSTableObject)getParent()).getSynRecord(recordIndex);
    }

    @Override
    public Record getSynRecord2(){
        return ((DSTableObject)getParent()).getSynRecord2(recordIndex);
    }

    /**
     * Builds one "=" comparer per non-null group value at this row's level, holding that value and
     * its column name; if the Groupable throws DSException it is logged and the list comes back
     * empty.
     */
    public List getAvailableValues() {
        List valueList = new ArrayList();
        JRecord curRec = getRecord();
        Groupable groupable = curRec.getRecordModel().getGroupable();
        DbValue[] allValues = null;
        try {
            allValues = groupable.peekGroupValues(((DbInteger)curRec.getCell(0)).value, groupLevel);
            for (int i = 0; i < allValues.length; i++) {
                if (allValues[i] != null) {
                    DbValueComparer opt = new DbValueComparer();
                    opt.columnName =  allValues[i].getColDesc().getColName();
                    opt.value = allValues[i];
                    opt.operator = DbValueComparer.getOperatorForName("=");
                    valueList.add(opt);
                }
            }
        } catch (DSException e) {
            if (JRLog.isError(2))
				JRLog.error(2, e);
        }

        return valueList;
    }

    /**
     * Filled lazily by getGroupInfoChain and not copied by dup, so a clone looks its own chain up
     * again.
     */
    private GroupInfo[] groupInfoList = null;

    /**
     * Only a non-null result is cached, so after a logged DSException the next call tries again;
     * setGroupLevel does not clear a chain already cached.
     */
    public GroupInfo[] getGroupInfoChain() {
        if(groupInfoList == null) {
            JRecord curRec = getRecord();
            Groupable groupable = curRec.getRecordModel().getGroupable();
            try {
                groupInfoList = groupable.peekGroupInfo(((DbInteger)curRec.getCell(0)).value, groupLevel);
            } catch (DSException e) {
                if (JRLog.isError(2))
    				JRLog.error(2, e);
            }
        }
        return groupInfoList;
    }

    @Override
    public Object clone(){
        return dup(new DSTableRow());
    }

    public DSTableRow dup(DSTableRow obj){
        super.dup(obj);
        obj.setRecordIndex(recordIndex);
        obj.setGroupLevel(groupLevel);
        return obj;
    }

    /**
     * Returns null when the record has no model or the Groupable throws DSException. For type
     * 16777217 the level drops by one, so a groupLevel of 1 is passed as 0 to peekGroupLocation;
     * for types 16777220 and 16777221 a level of 0 or less returns the fixed array {{-1},{0}}
     * without asking the Groupable.
     */
    public int[][] getGroupPath(){
        try
        {
            JRecord curRec = getRecord();
            if(curRec.getRecordModel()==null) return null;

            Groupable groupable = curRec.getRecordModel().getGroupable();
            int objType = getObjectType();
            int level = groupLevel;
            if (objType == 16777217)
                level--;
            if((objType == 16777220 ||
                objType == 16777221) &&
               level <= 0){
                int groupPath[][] = new int[2][1];
                groupPath[0][0] = -1;
                groupPath[1][0] = 0;
                return groupPath;
            }
            return groupable.peekGroupLocation(((DbInteger)curRec.getCell(0)).value, level);
        }catch(DSException e){
            if (JRLog.isError(2))
				JRLog.error(2, e);
        }
        return null;
    }

}
