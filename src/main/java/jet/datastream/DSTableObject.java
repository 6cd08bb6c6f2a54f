/*
 * Represents a laid-out table object: it keeps the table's shape (column and row count, direction,
 * group tree index, block count), an optional parameter key, inline-panel settings and the data
 * stream its rows draw records from. Child DSTableRow objects hold DSTableCell objects, and cells
 * reach records by climbing to this object and asking the stream by index. readProperties picks
 * the stream from the Communicator using the template, then reads the shape in a version-dependent
 * layout; writeProperties always writes the newest layout, and propLength must match it byte for
 * byte. getCells regroups the cells into lines by grid index.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import jet.JRStopEngineException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.VersionControlable;

public class DSTableObject extends DSContainer{
	/**
	 * Value -1, returned by getSubIdx when no stream is attached.
	 */
	public static final int NoPara=-1;
    DSDataStreamable stream;
    private int colCnt;   //column count of this table object
    private int rowCnt; //row count of this table object
    private boolean hasParaKey;
    private boolean horizontal; //vertical or horizontal
    private int firstGroupBlockNum;
    private int groupTreeIDX; //group tree index
    private int parameterKey;
    
    private boolean hasInlinePanel; //if it has inline panel, read in rop file
    private int beginRecIdx;   //when hasInlinePanel, indicate which record to start, read in rop file
    private boolean isFirstTable; // when hasInlinePanel, whether it is the first table object
    /**
     * Each record getter delegates to stream, so these throw NullPointerException until
     * readProperties or setStream has set it.
     */
    public JRecord getRecord(DSTableRow row){
        int recIdx = row.getRecordIndex();
        return stream.getRecord(recIdx);
    }
    
    public JRecord getRecord(int recIdx){
        return stream.getRecord(recIdx);
    }

	public JRecord getSynRecord(int recIdx){
		return stream.getSynRecord(recIdx);
	}

	public JRecord getSynRecord2(int recIdx){
		return stream.getSynRecord2(recIdx);
	}

    public int getSubIdx(){
    	if (stream == null) return NoPara;
    	return stream.getSubIndex();
    }
    
    /**
     * Builds rowCnt lists and places each row's cells by position; children whose object type
     * lacks bit 0x01000000 are not rows and are skipped and counted. Horizontal: a cell goes to
     * list h and h advances by its colSpan, so colSpan 2 at h = 0 puts the next cell in list 2.
     * Vertical: all cells of the i-th child go to list i minus the skipped children.
     */
    public List getCells_old(){
        List table = new ArrayList();
        
        for (int i = 0; i < rowCnt; ++i){
            table.add(new ArrayList());
        }
        
        List rows = this.getChildren();
        int dsGroupCount=0;
        for (int i = 0; i < rows.size(); ++i){
            if ( (((JRObjectResult)rows.get(i)).getObjectType() & 0x01000000) != 0x01000000){
            	dsGroupCount++;
            	continue;
            }
            DSTableRow row = (DSTableRow)rows.get(i);
            List cells = row.getChildren();
            int h = 0;
            for (int j = 0; j < cells.size(); ++j){
            	DSTableCell cell = (DSTableCell)cells.get(j);
                if (horizontal) {//horizontal
                	((ArrayList)table.get(h)).add(cell);
                	int colSpan = cell.getColSpan();
                	h+=(colSpan-1);
                }else{ // verticle
                	((ArrayList)table.get(i-dsGroupCount)).add(cell);
                }
                h++;
            }
        }
        
        return table;
    }
    
    /**
     * Groups the cells of every row child by gridX when horizontal or by gridY when vertical,
     * skipping children without bit 0x01000000; the TreeMap orders the lists by ascending grid
     * index, so gaps in indices vanish. Example: vertical cells with gridY 3, 0, 3 yield two
     * lists, first the gridY 0 cell, then both gridY 3 cells in row order.
     */
    public List getCells(){
    	List rows = this.getChildren();
    	
    	TreeMap yCellsMap = new TreeMap();
    	
    	int rowY = 0;
    	int cellYIndex = 0;
    	for (int i = 0; i < rows.size(); ++i){
    		if ( (((JRObjectResult)rows.get(i)).getObjectType() & 0x01000000) != 0x01000000){
                continue;
	    	}
    	
			
            DSTableRow row = (DSTableRow)rows.get(i);
            rowY = row.getY();
            List cells = row.getChildren();
            for (int j = 0; j < cells.size(); ++j){ // group the cells of this row by their grid index
            	DSTableCell cell = (DSTableCell)cells.get(j);
                
                if (isHorizontal()) {//horizontal
                	cellYIndex = cell.getGridX();
                }else{ // verticle
                	cellYIndex = cell.getGridY();
                }
                
           		if(yCellsMap.containsKey(new Integer(cellYIndex))){
                	((List)yCellsMap.get(new Integer(cellYIndex))).add(cell);
                }else{
                	List sameYCells = new ArrayList();
                	sameYCells.add(cell);
                	yCellsMap.put(new Integer(cellYIndex),sameYCells);
                }
            	
            }
        }
                
        List table = new ArrayList(yCellsMap.values());
        return table;
    }
    
    
    protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException
    {
        super.readProperties(in, ds);
        Communicator comm = ds.getCommunicator();
        // A negative sub index from the Communicator falls back to data stream 0.
        int subIdx = comm.getSubIdx(this.getTemplate());
        if(subIdx>-1)
        {
	        stream = comm.getDataStream(subIdx);
		} 
        else
		{
        	stream = comm.getDataStream(0);
		}
        colCnt = in.readInt();
        rowCnt = in.readInt();
        this.horizontal = in.readBoolean();
        firstGroupBlockNum = in.readInt();
        groupTreeIDX = in.readInt();
        
        // The input must implement VersionControlable or this cast throws ClassCastException;
        // version 0 counts as newest for every check below.
        int ver=((VersionControlable)in).getVersion();
        if((ver>=262176|| ver==0)){
        	// When no key is stored, parameterKey becomes -1, the same marker setParameterKey uses
        	// for no key.
        	hasParaKey = in.readBoolean();
        	if (hasParaKey)
        		parameterKey = in.readInt();
        	else
        		parameterKey = -1;
        }
       
        // Streams before 262400 leave hasInlinePanel and beginRecIdx unchanged, and streams before
        // 262656 leave isFirstTable unchanged.
        if((ver>=262400|| ver==0)){
			this.hasInlinePanel=in.readBoolean();
       		this.beginRecIdx = in.readInt();	
       	}
       	if((ver>=262656|| ver==0)){
			this.isFirstTable=in.readBoolean();
       	}
    }
    
    protected void writeProperties(DataOutput out) throws IOException {
        super.writeProperties(out);
        out.writeInt(colCnt);
        out.writeInt(rowCnt);
        out.writeBoolean(horizontal);
        out.writeInt(firstGroupBlockNum);
        out.writeInt(groupTreeIDX);
        out.writeBoolean(hasParaKey);
        if (hasParaKey)
        	out.writeInt(parameterKey);
        out.writeBoolean(hasInlinePanel);
        out.writeInt(beginRecIdx);  
        out.writeBoolean(isFirstTable);
    }
    
    /**
     * 20 is four ints (16) plus the horizontal, hasParaKey, hasInlinePanel and isFirstTable flags
     * (1 each), 4 is beginRecIdx, and a stored key adds 4, giving 24 or 28 bytes beyond the
     * superclass.
     */
    protected int propLength(){
    	int len = super.propLength();
        len += 20;
        len += 4;
        if (hasParaKey)
        	len += 4;
        return len;
    }
    
    public int getColCnt() {
        return colCnt;
    }
    
    public void setColCnt(int colCnt)
    {
        this.colCnt = colCnt;
    }
    
    public int getRowCnt() {
        return rowCnt;
    }
    
    public void setRowCnt(int rowCnt)
    {
        this.rowCnt = rowCnt;
    }
    
    public void setGroupTreeIDX(int groupTreeIDX) {
        this.groupTreeIDX = groupTreeIDX;
    }
    
    public int getGroupTreeIDX()
    {
        return groupTreeIDX;
    }
    
    public boolean isHorizontal() {
        return horizontal;
    }
    
    public void setHorizontal(boolean horizontal)
    {
        this.horizontal = horizontal;
    }
    
    public DSDataStreamable getStream() 
    {
        return stream;
    }
    
    public void setStream(DSDataStreamable stream)
    {
        this.stream = stream;
    }
    
    /**
     * Returns the value read and written as firstGroupBlockNum.
     */
    public int getTotalBlockNum() {
        return firstGroupBlockNum;
    }
    
    public void setTotalBlockNum(int blockNum){
        this.firstGroupBlockNum = blockNum;
    }

    /**
     * clone as <code>Object</code>
     * @return Object DSTableObject object
     */
    public Object clone() {
        return dup(new DSTableObject());
    } //clone method over

    /**
     * copy content of this object to another DSTableObject object
     * @param obj the target object
     * @return DSTableObject object
     */
    public DSTableObject dup(DSTableObject obj) {
        // The stream is shared, not copied; hasParaKey is set directly, then setParameterKey
        // recomputes it from the key.
        super.dup(obj);
        obj.setStream(stream);
        obj.setColCnt(colCnt);
        obj.setRowCnt(rowCnt);
        obj.setHorizontal(horizontal);
        obj.setGroupTreeIDX(groupTreeIDX);
        obj.setTotalBlockNum(firstGroupBlockNum);
        obj.hasParaKey=hasParaKey;
        
        obj.setParameterKey(parameterKey);
       
        obj.setInlinePanel(hasInlinePanel);
        obj.setBeginRecIdx(beginRecIdx);
        obj.setIsFirstTable(isFirstTable);
        return obj;
    } //dup method over    
    
	/**
	 * -1 means no parameter key; any other value sets hasParaKey so writeProperties stores the
	 * key.
	 */
	public void setParameterKey(int parameterKey)
	{
		hasParaKey=parameterKey!=-1;
		this.parameterKey=parameterKey;
	}
	public int getParameterKey()
	{
		return parameterKey;
	}
    
    /**
     * Uses the row's record index against the stream's calculated records instead of its plain
     * ones.
     */
    public JRecord getCalculateRecord(DSTableRow row){
        int recIdx = row.getRecordIndex();
        return stream.getCalculateRecord(recIdx);
    }
    
   public void setInlinePanel(boolean hasInlinePanel)
   {
        this.hasInlinePanel =hasInlinePanel;
   }
   public boolean hasInlinePanel()
   {
   	return hasInlinePanel;
   }
   public int getBeginRecIdx()
   {
   	return beginRecIdx;
   }
   public void setBeginRecIdx(int beginRecIdx)
   {
        this.beginRecIdx =beginRecIdx;
   }
  public boolean getIsFirstTable()
   {
   	return isFirstTable;
   }
   public void setIsFirstTable(boolean isFirstTable)
   {
        this.isFirstTable =isFirstTable;
   }
    
}
