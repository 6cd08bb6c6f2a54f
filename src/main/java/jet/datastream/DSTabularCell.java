/*
 * Serialises a grid cell of a tabular container: its container properties, then row index, column
 * index, column span and row span as ints, then a record ID string. The write order must match the
 * read order and the 16 fixed bytes counted in propLength; dup copies the same five fields after
 * the base properties.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;

public class DSTabularCell extends DSContainer{
    /**
     * Held only in memory: it is neither serialised nor copied by dup, so a clone or a cell read
     * from a stream starts with null here.
     */
    Vector  gridCell;
    /**
     * These start at -1 and keep that until a setter, readProperties or dup assigns them.
     */
    int     rowIndex = -1, colIndex = -1;
    int     colSpan = -1, rowSpan = -1;

    private String recordID = "";

    public String getRecID()     { return recordID;}
    public void setRecID(String id)   { recordID = id;}

    public DSTabularCell(){

    }

    public Vector getGridCell(){
        return gridCell;
    }

    public void setGridCell(Vector gridCell){
        this.gridCell = gridCell;
    }

    public int getColumnIndex(){
        return colIndex;
    }

    public void setColumnIndex(int colIndex){
        this.colIndex =  colIndex;
    }

    public int getColumnSpan(){
        return colSpan;
    }

    public void setColumnSpan(int colSpan){
        this.colSpan = colSpan;
    }

    public int getRowIndex(){
        return  rowIndex;
    }

    public void setRowIndex(int rowIndex){
        this.rowIndex = rowIndex;
    }

    public int getRowSpan(){
        return rowSpan;
    }

    public void setRowSpan(int rowSpan){
        this.rowSpan = rowSpan;
    }

    protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
        super.readProperties(in, ds);
        rowIndex  = in.readInt();
        colIndex  = in.readInt();
        colSpan   = in.readInt();
        rowSpan   = in.readInt();

        recordID  = in.readUTF();
    }

    protected void writeProperties(DataOutput out) throws IOException{
        super.writeProperties(out);
        out.writeInt(rowIndex);
        out.writeInt(colIndex);
        out.writeInt(colSpan);
        out.writeInt(rowSpan);

        out.writeUTF(recordID);
    }

    protected int propLength(){
        // The 16 covers the four ints written in writeProperties; the 2 is the length prefix
        // writeUTF puts before the ID.
        int length = 16 + super.propLength();
        length += 2 + UTFLength(recordID);
        return length;
    }

    public Object clone(){
        return dup(new DSTabularCell());
    }

    public DSTabularCell dup(DSTabularCell obj){
        super.dup(obj);
        obj.recordID  = recordID;
        obj.rowIndex = rowIndex;
        obj.colIndex = colIndex;
        obj.colSpan = colSpan;
        obj.rowSpan = rowSpan;
        return obj;
    }

}
