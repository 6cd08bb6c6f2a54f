package jet.datastream;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Graphics;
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
import jet.naming.PropertyNameConstant;
import jet.util.DbValueComparer;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSSection extends DSContainer {
    private boolean splitFinished = true;
    public boolean getSplitFinishStatus() {
    	return splitFinished;
    }
    
    public void setSplitFinishStatus(boolean isSplitFinished) {
    	splitFinished = isSplitFinished;
    }
    
    // record index of this section
    protected int recordIndex;
    protected DSDataStreamable dataStream;

    // field group for DSGroupHeader/DSGroupFooter
    // the group level
    public int groupLevel = -1;
    // current value of group-by column
    public DbValue groupValue;
    // full group value
    public DbValue fullGroupValue;

    public void setDataStream(DSDataStreamable dataStream) {
        this.dataStream = dataStream;
    }

    public DSDataStreamable getDataStream() {
        return this.dataStream;
    }

    public Communicator getCommunicator() {
        return getDataStream().getCommunicator();
    }

    public JRecord getRecord() {
    	return dataStream.getRecord(recordIndex);
    }

    public JRecord getCalculateRecord() {
    	return dataStream.getCalculateRecord(recordIndex);
    }
    
    /* (non-Javadoc)
     * @see jet.datastream.DSContainable#getResolution()
     */
    public final int getResolution() {
    	return dataStream.getCommunicator().getResolution();
    }

    public Record getSynRecord() {
    	return dataStream.getSynRecord(recordIndex);
    }

    public Record getSynRecord2() {
    	return dataStream.getSynRecord2(recordIndex);
    }

    public int getRecordIndex() {
        return recordIndex;
    }

    public void setRecordIndex(int index) {
        this.recordIndex = index;
    }

    /**
     * reads the properties from the given data stream.
     *
     * @param in   the input to read the data stream from
     * @param ds   a DSDataStreamable object for data stream interaction
     * @throws IOException           an IO error occurs
     * @throws JRStopEngineException an exception occurs which requires the report force to stop
     */
    protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
        // Set before the parent read so that the parent, the branch lookup and the record
        // accessors use this section's stream.
        this.dataStream = ds;
        
        int i = -1;
        Propertiable p = template.getPropertyByName("BranchIdx");
        if (p != null) {
            i = ((Integer) (p.getNormalObject())).intValue();
        }

        //If the property is accessible, change the data stream access range.
        if (i > -1) {  
            // A BranchIdx >= 0 switches to a branch data stream, and the parent properties are
            // read through that stream.
            this.dataStream = ds.getCommunicator().getDataStream(ds, i);
        }
        super.readProperties(in, dataStream);

        recordIndex = in.readInt();
        
        int type = getObjectType();
        // Only types 515 and 518 carry a group value, matching writeProperties and propLength.
        if (type == 515 || type == 518) {
            groupValue = DSOtherField.readDbValue(in);
        }
        if (in instanceof VersionControlable) {
            int ver = ((VersionControlable) in).getVersion();
            // groupLevel is present from version 8 on. It is an int before 262176 and a short
            // afterwards, matching the short always written.
            if (ver >= 8 || ver == 0) {
                if (ver < 262176 && ver != 0) {
                    groupLevel = in.readInt();
                } else {
                    groupLevel = in.readShort();
                }
            }

            //Below code patches old version property.
            if (ver == 131088) {
                // Version 131088 held an extra UTF string. It is read and discarded to keep the
                // following fields aligned.
                in.readUTF();
            }

            if (ver < 131102 && ver != 0 ) {
                // Streams before 131102 stored a record index one lower, so it is shifted up to
                // the current numbering.
                this.recordIndex++;
            }
        }

        if (type == 515) {

            int ver = ((VersionControlable) in).getVersion();
            // fullGroupValue exists only for type 515, from version 131086 on or in version 0.
            if (ver >= 131086 || ver == 0) {
                fullGroupValue = DSOtherField.readDbValue(in);
            }
        }
    }

    /**
     * writes the data to the given data stream.
     *
     * @param out a data output object for delivering the data stream information
     * @throws IOException an IO error occurs
     */
    protected void writeProperties(DataOutput out) throws IOException {
    	super.writeProperties(out);

    	out.writeInt(recordIndex);

        // add for DSGroupHeader/DSGroupFooter
    	int type = getObjectType();
    	if (type == 515 || type == 518) {
    		DSOtherField.writeDbValue(out, groupValue);
        }
        // groupLevel is always written as a short, so new streams take the short branch on read.
        out.writeShort(groupLevel);
        if (type == 515) {
            DSOtherField.writeDbValue(out, fullGroupValue);
        }
    }

    /**
     * records the length of the data stream(bytes).
     *
     * @return the length of the data stream(bytes)for section
     *         including the length of properties in the parents
     */
    protected int propLength() {
        int length = super.propLength();
        // private fields in DSSection.
        length += 4; //recordIndex
        // The 2 bytes for groupLevel are counted for every section type, as writeProperties always
        // writes it.
        length += 2; //groupLevel
        int type = getObjectType();
        if (type == 515 || type == 518) {
            length += DSOtherField.valueLength(groupValue);
        }
        if (type == 515) {
            length += DSOtherField.valueLength(fullGroupValue);
        }
        return length;
    }

    public boolean equals(Object o) {
        boolean bRet = false;
        if (o instanceof DSSection) {
            DSSection sec = (DSSection) o;
            // Two sections are equal only with the same record index and the identical template
            // instance.
            if (sec.getRecordIndex() == this.recordIndex && sec.getTemplate() == this.getTemplate()) {
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Clones the given section object, and duplicates that for the layout mode to use.
     *
     * @return the clone of section
     */
    public Object clone() {
        return dup(new DSSection());
    }

    /**
     * duplicates this clone into the given object.
     *
     * @param obj given container object to be cloned to
     * @return the target object
     */
    public DSSection dup(DSSection obj) {
        super.dup(obj);

        obj.recordIndex = recordIndex;
        // The data stream and group values are shared with the copy, not duplicated.
        obj.dataStream = dataStream;
        obj.groupLevel = groupLevel;
        obj.groupValue = groupValue;
        obj.fullGroupValue = fullGroupValue;

        return obj;
    }

    /**
     * -1 means the bottom line spans the full section width.
     */
    int botLineWidth = -1;

    void setLineWidth(int botLineWidth) {
        this.botLineWidth = botLineWidth;
    }
    
    public void paint(Graphics g) {
    	super.paint(g);
        //draw the bottom line if it is enabled.
        boolean botLine = false;
        Propertiable p = getPropertyByName("ShowBottomLine");
        if (p != null) {
            botLine = ((Boolean) (p.getObject())).booleanValue();
        }

        if (botLine) {
        	int width = getBounds().width;       
            if (botLineWidth != -1) {
            	width = this.botLineWidth;
            }

            g.setColor(Color.black);
            // The line sits on the last pixel row and runs from x 0 to width - 1.
            g.drawLine(0, getBounds().height - 1, width - 1, getBounds().height - 1);
        }
    }

    private GroupInfo[] groupInfoList = null;
    
    public GroupInfo[] getGroupInfoChain() {
        // The chain is cached after the first successful lookup. On DSException it stays null and
        // is retried on the next call.
        if (groupInfoList == null) {
        	JRecord curRec = getRecord();
            Groupable groupable = curRec.getRecordModel().getGroupable();
        	try {
        		// Cell 0 of the current record holds the integer key passed with groupLevel to the
        		// group lookup.
        		groupInfoList = groupable.peekGroupInfo(((DbInteger) curRec.getCell(0)).value, this.groupLevel);
            } catch (DSException e) {
            	if (JRLog.isError(2)) {
                	JRLog.error(2, e);
            	}
        	}    	
        }
        return groupInfoList;
    }
    
    /**
     * the available filter options of the current group.
     */
    private ArrayList valueList;

    /**
     * returns all available values for the current group.
     * 
     * attention: building the list may be slow when there are many members,
     * so it is lazily loaded.
     */
    public List getAvailableValues() {
        //implemented by below "Lazy-load"
		if(valueList==null){
			// The list is created before the query, so a failed lookup caches an empty list that
			// is never retried.
			valueList = new ArrayList();
			JRecord curRec = getRecord();
			Groupable groupable = curRec.getRecordModel().getGroupable();
			try {
				DbValue[] allValues = groupable.peekGroupValues(
						((DbInteger) curRec.getCell(0)).value, this.groupLevel);
				for(int i=0;i<allValues.length;i++){
					DbValueComparer opt = new DbValueComparer();
					opt.columnName = allValues[i].getColDesc().getColName();
					opt.value = allValues[i];
					// Each group value becomes an equality comparer on its own column.
					opt.operator = DbValueComparer.getOperatorForName("=");
					valueList.add(opt);
				}
			} catch (DSException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, e);
				}
			}
		}
        return valueList;
    }

    /**
     * returns the index of the root node of the group tree of this section.
     * A default value is negative, which means that it does not access to the group tree.
     */
    public int getGroupTreeIDX(){
        // The result stays -1 unless the parent is a DSSubReport.
        int idx=-1;
        Object parent = this.getParent();
        if(parent instanceof DSSubReport){
            idx = ((DSSubReport)parent).getGRootIdx();
        }
        return idx;
    }

    /**
     * returns the group path of this section, or null if it has no record model
     * or the group location cannot be read.
     */
    public int[][] getGroupPath() {
        try {
        	
    	JRecord curRec = getRecord();
        if(curRec.getRecordModel() == null){
            return null;
        }
        Groupable groupable = curRec.getRecordModel().getGroupable();
        int objType = getObjectType();
        int level = this.groupLevel;
        //going to below group information,being level - 1
        if(objType == 519 || objType == 527){
            // Types 519 and 527 look up the group one level below their own.
            level = level - 1;
        }
        //the case for Row MeasureGridSection / TitleOfMeasureSection 
        if(((objType == 2561) || (objType == 2562)) && level <= 0){
            // Types 2561 and 2562 at level <= 0 skip the group lookup. They return a 2x1 path of
            // the row index from the template and region 0.
            int[][] groupPath = new int[2][1];
            //tree path: rowIndex.
            groupPath[0][0] =((Number)this.getTemplate().getPropertyByName(PropertyNameConstant.getNameByID(540)).getObject()).intValue();//ROWINDEX
            //region path : row
            groupPath[1][0] = 0;
            return groupPath;
        }
    	return groupable.peekGroupLocation(((DbInteger) curRec.getCell(0)).value, level);
        } catch (DSException e) {
            if(JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        }
        return null;
    }
}//end of DSSection
