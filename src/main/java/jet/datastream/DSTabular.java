/*
 * Serialises a tabular container as its container properties followed by a record ID string, and
 * copies itself with that ID through clone and dup.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

public class DSTabular extends DSContainer{
    /**
     * column, row and tabularIndex are neither written to the stream nor copied by dup, so a copy
     * or an object read from a stream keeps 1, 1 and 0.
     */
    public int   column = 1;
    public int   row = 1;

    public int  tabularIndex = 0;
    private String recordID = "";

    public String getRecID()      { return recordID;}

    public void setRecID(String id)   { recordID = id;}

    public DSTabular(){
    }
    public int getColumn(){
        return column;
    }

    public void setColumn(int column){
        this.column = column;
    }

    public int getRow(){
        return row;
    }

    public void setRow(int row){
        this.row = row;
    }

    protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
        super.readProperties(in, ds);
        recordID  = in.readUTF();
    }

    protected void writeProperties(DataOutput out) throws IOException{
        super.writeProperties(out);
        out.writeUTF(recordID);
    }

    protected int propLength(){
        int length = super.propLength();
        // Two bytes for the length prefix that writeUTF puts before the encoded ID.
        length += 2 + UTFLength(recordID);
        return length;
    }

    public Object clone(){
        return dup(new DSTabular());
    }

    public DSTabular dup(DSTabular obj){
        super.dup(obj);
        obj.recordID = recordID;
        return obj;
    }
}
