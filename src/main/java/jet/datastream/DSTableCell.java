/*
 * Holds one cell of a table result: its grid position, column and row span, an optional TOC anchor
 * and the index of the record it shows, and reads and writes these in a version-dependent binary
 * layout. Records are looked up through the parent row's parent table object, so the cell must sit
 * under a DSTableRow inside a DSTableObject before any record getter is called. propLength must
 * stay in step with writeProperties byte for byte.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.VersionControlable;

public class DSTableCell extends DSContainer {
	
	public final static String TOC_ANCHOR_PREFIX = "TabelAnchor";
	/**
	 * A column span of 1 is stored as a single true flag byte instead of a flag plus a short.
	 */
	private static final int DefualtColSpan  = 1;
	int gridX;
	int gridY;
	int colSpan;
	int rowSpan;
	String tocAnchor;
	/**
	 * Index into the owning table object's data stream; -1 makes getRecord return null.
	 */
	int recordIdx = 0;
	
	
	private boolean isFinished = false;
	public boolean isFinished() {
		return isFinished;
	}
	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}
	public JRecord getRecord(){
		if (recordIdx==-1)
			return null;
		else
			return ((DSTableObject)((DSTableRow)getParent()).getParent()).getRecord(recordIdx);
	}
	
	public Record getSynRecord()
	{
		return ((DSTableObject)((DSTableRow)getParent()).getParent()).getSynRecord(recordIdx);
	}
	
	public Record getSynRecord2()
	{
		return ((DSTableObject)((DSTableRow)getParent()).getParent()).getSynRecord2(recordIdx);
	}
	
	public int getRecordIdx(){
		return recordIdx;
	}
	
	public int getColSpan(){
		return colSpan;
	}
	
	public void setColSpan(int colSpan){
		this.colSpan = colSpan;
	}

	public int getRowSpan(){
		return rowSpan;
	}
	
	public void setRowSpan(int rowSpan){
		this.rowSpan = rowSpan;
	}
	
	public int getGridX(){
		return gridX;
	}
	
	public void setGridX(int gridX){
		this.gridX = gridX;
	}

	public int getGridY(){
		return gridY;
	}
	
	public void setGridY(int gridY){
		this.gridY = gridY;
	}
	
	public String getTocAnchor(){
		return tocAnchor;
	}
	
	public void setTocAnchor(String tocAnchor){
		this.tocAnchor = tocAnchor;
	}
	
	public void setRecordIdx(int recordIdx) {
		this.recordIdx = recordIdx;
	}
	
	protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException{
		super.readProperties(in,ds);
		// Cell fields are read only when the input reports a version, and version 0 counts as
		// newest in every check.
		if(in instanceof VersionControlable)
		{
			int ver=((VersionControlable)in).getVersion();
			// Older streams store the grid position as ints, a column span only from 262160 on,
			// and a TOC index where a negative value means no anchor; when no span is read,
			// colSpan keeps its current value.
			if(ver < 262176 && ver != 0)
			{
				gridX= in.readInt();
				gridY= in.readInt();
				if (ver>=262160 || ver==0)
				    colSpan= in.readInt();
					    
				int tocIndex = in.readInt();
				if (tocIndex >= 0){
					tocAnchor = getTocAnchor(tocIndex);
				}
			}
			else 
			{
				// Newer layout: shorts for the grid position and a flag that, when true, stands
				// for the default span of 1 with no short following.
				gridX= in.readShort();
				gridY= in.readShort();
				boolean isDefaultColSpan = in.readBoolean();
				if (isDefaultColSpan)
				{	
					colSpan=DefualtColSpan;
				}
				else
				{
					colSpan=in.readShort();
				}	
			    
			}
			// rowSpan and recordIdx come later in the layout; streams older than 262400 or 262656
			// leave them at their current values.
			if (ver>=262400 || ver==0){
				rowSpan = in.readShort();
			}
			if (ver>=262656 || ver==0){
				recordIdx = in.readInt();
			}
		}
	}
    
    protected void writeProperties(DataOutput out) throws IOException {
        super.writeProperties(out);
        // Always writes the newest layout, which readProperties reads back under version 0 or
        // 262656 and above.
        out.writeShort(gridX);
        out.writeShort(gridY);
        if (colSpan==DefualtColSpan)
    		out.writeBoolean(true);
    	else
        {
    		out.writeBoolean(false);
        	out.writeShort(colSpan);
    	}
		out.writeShort(rowSpan);
		out.writeInt(recordIdx);
    }
    
    /**
     * Example: colSpan 1 gives 2+2+2+1+4 = 11 bytes beyond the superclass; colSpan 3 adds the
     * 2-byte short, giving 13.
     */
    protected int propLength(){
    	int len = super.propLength();
    	len += 2; // gridX;
    	len += 2; // gridY;
    	len += 2; // rowSpan;
    	if (colSpan==DefualtColSpan)
        	len += 1; 
    	else
        {
    		len += 1;
    		len += 2; //colSpan;
    	}
    	len += 4; //recordIdx;
    	return len;
    }
    

    /**
     * Strips TOC_ANCHOR_PREFIX and parses the rest, so TabelAnchor12 gives 12; this inverts
     * getTocAnchor(int), and a string without a numeric tail throws NumberFormatException.
     */
    public static final int getTocIndex(String tocAnchor){
    	return Integer.parseInt(tocAnchor.substring(TOC_ANCHOR_PREFIX.length()));
    }

    public static final String getTocAnchor(int tocIndex){
    	return TOC_ANCHOR_PREFIX + tocIndex;
    }
    
    /**
     * clone as <code>Object</code>
     * @return Object DSTableCell object
     */
    public Object clone() {
        return dup(new DSTableCell());
    } //clone method over

    /**
     * copy content of this object to another DSTableCell object
     * @param obj the target object
     * @return DSTableCell object
     */
    public DSTableCell dup(DSTableCell obj) {
        // Numeric fields go through the setters and the TOC anchor is copied into a new string.
        super.dup(obj);
        obj.setGridX(gridX);
        obj.setGridY(gridY);
        obj.setColSpan(colSpan);
        obj.setRowSpan(rowSpan);
        obj.setRecordIdx(recordIdx);
        
        if (tocAnchor == null){
        	obj.tocAnchor = null;
        } else {
        	obj.tocAnchor = new String(tocAnchor);
        }
        return obj;
    } //dup method over

}
