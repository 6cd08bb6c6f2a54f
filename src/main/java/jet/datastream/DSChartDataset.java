/*
 * Collects the record positions behind one chart and turns them into X, Y and Z value arrays by
 * moving a single cursor record to each position and cloning the cell read there. A section or
 * table row seeds it through setDSSection, which supplies the record, leaf index and footer flag.
 * Callers then register X records with addXRecord (which in 3D also opens a Z record list per X
 * position) and Z data with addZRecord and addZValue, and call initZ before reading 3D series.
 * getX, getZ and getValues read through the private getValuesFromX, getXValuesFromX and
 * getValuesFromZ helpers, and DbChar results are re-encoded by format using the encoding last
 * passed to initZ, getX or getZ. With report order off in 3D, the X and Z axes are swapped.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.groupengine.LeafGroupList;
import jet.report.ChartDefine;
import jet.udo.chart.SingleChartDataset;
import jet.util.CharBinaryFormat;
import jet.util.IntVector;
import jet.util.Propertiable;

public class DSChartDataset extends ChartDefine implements SingleChartDataset {
public int recordIndex = -1; 
public int groupLevel = -1; 
/**
 * Taken from cell 0 of the parent's record; in DHTML mode it selects the leaf group whose buffer
 * decides how xRecords is read.
 */
public int leafIndex = -1; 
public int branchIndex = -1; 
/**
 * Layout depends on mode: with xGroup, element 0 is an absolute record index and later elements
 * are offsets added cumulatively; outside DHTML without grouping, element 0 is the first record
 * and element 1 the record count; in DHTML the array has one leading entry more than the number of
 * values read.
 */
IntVector xRecords = new IntVector();
/**
 * One IntVector per X position, created by addXRecord in 3D only; each holds that X position's Z
 * record positions, laid out like xRecords.
 */
Vector zRecords = null;
public Groupable groupList;
/**
 * Single cursor row reused for every read; it is repositioned before each cell access, so values
 * taken from it are cloned before the next move.
 */
JRecord record; 
boolean bFooter = false; 
boolean bReportOrder = true; 
/**
 * One IntVector per X position mapping the j-th Z value read for that X to its slot in zValues;
 * getValues uses it to scatter values into slot order.
 */
Vector vzmap; 
Object[] zValues; 
/**
 * Z values gathered by addZValue; when set, initZ uses them instead of scanning the records.
 */
Vector vZValues; 
/**
 * Cached X values, filled by addXValue or by the first grouped read in getXValuesFromX; getX
 * returns formatted copies of them.
 */
Vector vXValues; 
Vector vZGroupValues;
Vector vXGroupValues;
public int xGroupIndex=-1;
public int zGroupIndex=-1;
boolean samelevel=false;
boolean bDHtml=false;
CharBinaryFormat charFormat;
/**
 * Encoding used by format; getX keeps the stored value when handed this same literal instance.
 */
String encoding="XXXXXXXXX...";

public DSChartDataset() {
}

public DSChartDataset(String x, String y, String z, boolean xGroup, boolean zGroup, boolean b3D, Object owner) {
  super(x, y, z, xGroup, zGroup, b3D, owner);
}

public DSChartDataset(ChartDefine chartDefine) {
  super(chartDefine.x, chartDefine.y, chartDefine.z, chartDefine.xGroup, chartDefine.zGroup, chartDefine.b3D, chartDefine.owner);
}

/**
 * Unlike the other constructors this one passes no axis names or flags to the superclass; it only
 * copies state from the section.
 */
public DSChartDataset(DSSection parent) {
    setDSSection(parent);
}

/**
 * set parent element
 * @param parent
 */
public void setDSSection(DSSection parent) {
  recordIndex = parent.recordIndex;
  groupLevel = parent.groupLevel;
  JRecord r = parent.getRecord();
  groupList = r.getRecordModel().getGroupable();
  // Cell 0 of the parent's record must be a DbNumber; its value becomes the leaf group index.
  leafIndex=((DbNumber)r.getCell(0)).intValue();
  try {
	// On DSException the error is logged and record keeps its prior value, which is null on a new
	// instance.
	record = r.getDependCursor().createRecord();
  }
  catch (DSException e) {
      if (JRLog.isError(2)) {
          JRLog.error(2,e);
          JRLog.trace(5, "this dbbufferCursor is:" + r.getDependCursor());
      }
  }
  bFooter = (parent.getObjectType() == 518) || (parent.getObjectType() == 516) || (parent.getObjectType() == 2562);
  // BranchIdx is optional; when present, its normal object must be an Integer.
  Propertiable p=parent.getTemplate().getPropertyByName("BranchIdx");
  if (p!=null) {
    branchIndex=((Integer)p.getNormalObject()).intValue();
  } 
}

/**
 * set parent element
 * @param parent
 */
public void setDSSection(DSTableRow parent) {
  recordIndex = parent.getRecordIndex();
  groupLevel = parent.getGroupLevel();
  JRecord r = parent.getRecord();
  groupList = r.getRecordModel().getGroupable();
  leafIndex=((DbNumber)r.getCell(0)).intValue();
  try {
	  record = r.getDependCursor().createRecord();
  }
  catch (DSException e) {
      JRLog.error(2, e);
  }
  bFooter = (parent.getObjectType() == 16777221) || (parent.getObjectType() == 16777219);
  Propertiable p=parent.getTemplate().getPropertyByName("BranchIdx");
  if (p!=null) {
    branchIndex=((Integer)p.getNormalObject()).intValue();
  } 
}

/**
 * set whether use report order 
 * @param bReportOrder
 */
public void setReportOrder(boolean bReportOrder) {
  this.bReportOrder = bReportOrder;
}

/**
 * check whether is read from footer
 */
public boolean isFooter() {
  return bFooter;
}

@Override
public boolean is3D() {
  return b3D;
}

/**
 * Only 3D charts are affected. Unless addZValue already collected vZValues, each X position's Z
 * values are read and the distinct ones kept in first-seen order, with vzmap recording where each
 * landed. Example: X0 yields [A,B] and X1 yields [B,C], giving zvals [A,B,C] and vzmap
 * [[0,1],[1,2]].
 */
public void initZ(String encode) {
  encoding=encode;
  boolean isFormat=false;
  if (b3D) {
    Vector zvals = vZValues; 
    if (vZValues == null) { 
      zvals = new Vector();
      Object[] xValue=getX(encoding);
      // Without X values there is nothing to map, so zValues keeps its previous value.
      if(xValue==null)
    	return;
      int xSize = xValue.length;
      vzmap = new Vector(xSize);
      for (int i=0;i<xSize; i++) {
        Object[] zvi = getValuesFromZ(i, z); 
        IntVector map = new IntVector();
        for (int j=0;j<zvi.length;j++) { 
          int idx = zvals.indexOf(zvi[j]);
          if (idx == -1) { 
        	// Values read here already passed through format in getValuesFromZ, so a list
        	// collected in this call is not formatted again; only a preset vZValues list gets its
        	// DbChar entries formatted.
        	isFormat=true;
            zvals.addElement(((DbValue)zvi[j]).clone());
            idx = zvals.size()-1; 
          }
          map.addElement(idx);
        }
        vzmap.addElement(map);
      }
    }
    zValues = new Object[zvals.size()];
    for (int i=0;i<zValues.length;i++){
      zValues[i] = zvals.elementAt(i);
      if((!isFormat)&&(zValues[i] instanceof DbChar))
    	  zValues[i]=format(zValues[i]);
    }
  } 
}
/**
 * find all distinct Z and initialize Z array
 */
public void initZ() {
  if (b3D) {
    Vector zvals = vZValues; 
    if (vZValues == null) { 
      zvals = new Vector();
      Object[] xValue=getX(encoding);
      if(xValue==null)
    	  return;
      int xSize = xValue.length;
      vzmap = new Vector(xSize);
      for (int i=0;i<xSize; i++) {
        Object[] zvi = getValuesFromZ(i, z); 
        IntVector map = new IntVector();
        for (int j=0;j<zvi.length;j++) { 
          int idx = zvals.indexOf(zvi[j]);
          if (idx == -1) { 
            zvals.addElement(((DbValue)zvi[j]).clone());
            idx = zvals.size()-1; 
          }
          map.addElement(idx);
        }
        vzmap.addElement(map);
      }
    }
    zValues = new Object[zvals.size()];
    for (int i=0;i<zValues.length;i++){
      zValues[i] = zvals.elementAt(i);
      if(zValues[i] instanceof DbChar)
    	  zValues[i]=format(zValues[i]);
    }
  } 
}

/**
 * add X value
 * @param v
 */
public void addXValue(DbValue v) {
  // Stores a clone of v; getX prefers this list over reading records.
  if (vXValues==null) {
    vXValues = new Vector();
  }
  vXValues.addElement(v.clone());
}
  
  /**
   * add one X record
   * @param idx
   */
  public void addXRecord(int idx) {
    // In 3D each X record also gets an empty Z record list at the same position, which addZRecord
    // and addZValue index by that X position.
    xRecords.addElement(idx);
    if (b3D) { 
      if (zRecords==null) {
        zRecords = new Vector();
      }
      zRecords.addElement(new IntVector());
    }
  }
  
  /**
   * add one Z record
   * @param idx
   */
  public void addZRecord(int zindex, int idx) {
    // zindex is an X position; addXRecord must already have created its list, and zRecords is null
    // outside 3D.
    IntVector v=(IntVector)zRecords.elementAt(zindex);
    v.addElement(idx);
  }
  
  /**
   * add one z value
   */
  public void addZValue(int zindex, DbValue v, DbValue groupValue) {
    // Gives v a slot in vZValues for X position zindex and appends that slot to the position's
    // map, so equal values at different X positions share a slot while a repeat within one X
    // position gets its own.
    if (vZValues == null) { 
        vZValues = new Vector();
        vZGroupValues= new Vector();
    }
    if (vzmap == null) { 
        vzmap = new Vector();
    }
    // vzmap grows by at most one entry per call, so X positions must be reached in increasing
    // order from 0.
    if (vzmap.size() <= zindex) { 
      vzmap.addElement(new IntVector());
    }
    IntVector map = (IntVector)vzmap.elementAt(zindex); 
    int idx = vZValues.indexOf(v); 
    // curPos is the number of Z records already added for this X; when it exceeds the number of
    // slots, a new slot is opened even for a value already seen.
    int curPos=((IntVector)zRecords.elementAt(zindex)).size();
    if (idx==-1||curPos>vZValues.size()){
      vZValues.addElement(v.clone()); 
      idx = vZValues.size()-1; 
      // vZGroupValues stays parallel to vZValues, one group value per slot.
      vZGroupValues.addElement(groupValue.clone());
    }
    else{ 
         // Example: vZValues is [A,B] and this X's map is already [0]; adding A again finds slot 0
         // taken, indexOf(A,1) returns -1, so A is appended as slot 2 and the map becomes [0,2].
         if (map.contains(idx)) {
        	  do{
        	      idx = vZValues.indexOf(v, idx+1);
        	  }while(map.contains(idx));
        	  if(idx==(-1)){
        		  vZValues.addElement(v.clone()); 
                  idx = vZValues.size()-1; 
                  vZGroupValues.addElement(groupValue.clone());
        	  }
          }
      }
    map.addElement(idx);
  }
  
  /**
   * get all X values
   */

  public Object[] getX(String encode) {
	 JRLog.indent("getX");
	 // != compares references, so encode replaces the stored encoding unless it is that very
	 // literal instance.
	 if(encode!="XXXXXXXXX...")
    encoding=encode;
    // With report order off in 3D the axes swap, so the distinct Z values serve as X categories.
    if (!bReportOrder && b3D) {
    	JRLog.deIndent("getX");
        return zValues;
    }
    // Cached X values win over reading records; DbChar entries are formatted into a new array,
    // leaving the cache unformatted.
    if (vXValues != null) { 
      Object[] xValues=null;
      xValues=new DbValue[vXValues.size()];  
      for(int i=0;i<xValues.length;i++){
        xValues[i] = (DbValue)vXValues.elementAt(i);
        if((xValues[i] instanceof DbChar))
        	xValues[i]=format(xValues[i]);
      }
      JRLog.deIndent("getX");
      return xValues;
    }
    else { 
      JRLog.deIndent("getX");
      // getXValuesFromX also fills the cache on the first grouped read.
      return getXValuesFromX(x);
    }
  }
  
  /**
   * get all Z values
   */

  public Object[] getZ(String encode) {
	// Unlike getX, the encoding is always replaced here.
	encoding=encode;
	JRLog.indent("getZ");
    if (!bReportOrder && b3D) {
      // Axes swapped: the X values become the Z series, read through getValuesFromX, which does
      // not fill the cache.
      if (vXValues != null) { 
        Object[] xValues=null;
        xValues=new DbValue[vXValues.size()];  
        for(int i=0;i<xValues.length;i++){
          xValues[i] = (DbValue)vXValues.elementAt(i);
          if((xValues[i] instanceof DbChar))
          	xValues[i]=format(xValues[i]);
        }
        JRLog.deIndent("getZ");
        return xValues;
      }
      else {
    	  JRLog.deIndent("getZ");
    	  return getValuesFromX(x);
      }
    }
    else {
      JRLog.deIndent("getZ");
      return zValues;
    }
  }
  
  /**
   * get Y values
   */
  @Override
  public Object[] getY(int zindex) {
	JRLog.indent("getY");
	JRLog.deIndent("getY");
    return getValues(zindex, y.toUpperCase());
  }
  
  /**
   * get record values for specified Z 
   * @param colName 
   */
  @Override
  public Object[] getValues(int zindex, String colName) { 
    // In report order the result holds the values of X position zindex; in 3D they are scattered
    // into zValues order through vzmap, so initZ must have run, and slots that position lacks stay
    // null. Example: zValues [A,B,C], map [1,2] and read [5,7] give [null,5,7].
    if (bReportOrder) { 
      Object[] ret = getValuesFromZ(zindex, colName);
      if (b3D) {
        IntVector v = (IntVector)vzmap.elementAt(zindex);
        Object[] vals = new Object[zValues.length];
        for (int i=0;i<ret.length;i++) {
          vals[v.elementAt(i)] = ret[i];
        }
        ret = vals;
      }
      return ret; 
    }
    // With report order off the roles swap: the result has one entry per X position, each taken at
    // index zindex of that position's values (slot-ordered in 3D).
    int xSize = xRecords.size(); 
    Object[] ret = new Object[xSize]; 
    for (int i=0;i<xSize;i++) { 
      Object[] zvi = getValuesFromZ(i, colName); 
      if (b3D) { 
        IntVector v = (IntVector)vzmap.elementAt(i); 
        Object[] vals = new Object[zValues.length]; 
        for (int j=0;j<zvi.length;j++) { 
          vals[v.elementAt(j)] = zvi[j];
        } 
        zvi = vals; 
      }
      ret[i] = zvi[zindex]; 
    } 
    return ret;
  }
  
  /**
   * get values for one X group or whole report
   */
  @Override
  public Object[] getValues(String colName) {
    return getValuesFromX(colName);
  }
  
  /**
   * get values for one X group or whole report for one Z
   */
  private Object[] getValuesFromZ(int zindex, String colName) {
    Object[] ret = null; 
    // Outside 3D zindex is ignored and the X range is read instead.
    if (!b3D) {
      ret = getValuesFromX(colName); 
    }
    else { 
      IntVector zRecs = (IntVector)zRecords.elementAt(zindex);
      // With zGroup the list starts with a base index and each later element is an offset added to
      // the running position, the first record being one past the base. Example: [4,2,3] reads
      // records 5, 7 and 10.
      if (zGroup) { 
        int size = zRecs.size();
        int first = (size==0)?0:zRecs.firstElement();
        ret = new DbValue[size];
        int curRec = 0;
        for (int i=0;i<size;i++) { 
          if (i==0) { 
        	  curRec = first+1;
          }
          else {
            curRec += zRecs.elementAt(i);
          }
          record.setRecordIndex(curRec);
          record.refresh(false);
          ret[i] = (DbValue)record.getCell(colName).clone();
          if((ret[i]instanceof DbChar))
        	  ret[i]=format(ret[i]);
        }

      } 
      else {
        int size = zRecs.size();
        int first = (size==0)?0:zRecs.firstElement();
        // Outside DHTML the list is a start and a count: [10,3] reads records 10, 11 and 12, while
        // a one-element list reads only its start.
        if (!bDHtml&&(size>1))
          size = zRecs.elementAt(1);
        ret = new DbValue[size];
        if(!bDHtml){
          for (int i=0;i<size;i++) {
            record.setRecordIndex(first+i);
            record.refresh(false);
            ret[i] = (DbValue)record.getCell(colName).clone();
            if((ret[i]instanceof DbChar))
          	  ret[i]=format(ret[i]);
          }
        }
        else{
          // In DHTML every element is an absolute record index.
          for (int i=0;i<size;i++) {
            record.setRecordIndex(zRecs.elementAt(i));
            record.refresh(false);
            ret[i] = (DbValue)record.getCell(colName).clone();
            if((ret[i]instanceof DbChar))
            	  ret[i]=format(ret[i]);
            
          }
        }
      }
      
    }
    return ret;
  }
  
  /**
   * set this a dhtml
   * @param isDh whether is a dhtml
   */
  public void setDhtml(boolean isDh){
    // Changes how getValuesFromX, getXValuesFromX and getValuesFromZ interpret the record lists,
    // so it must be set before values are read.
    this.bDHtml=isDh;
  }
  /**
   * get values for one X group or whole report for one Z 
   * @param colName:column
   */
  private Object[] getValuesFromX(String colName) {
    
    int size = xRecords.size();
    // No X record added means no values, and null is returned.
    if (size==0)
    	return null;
    // Outside DHTML without grouping, element 1 holds the record count, so [10,3] yields three
    // values; in DHTML the leading entry is not counted.
    if(!bDHtml&&!xGroup&&size>1)
        size = xRecords.elementAt(1);
    if(bDHtml&&!xGroup)
    	size --;
    int first = (size==0)?0:xRecords.firstElement();
    Object[] ret = new DbValue[size];
    
    // An empty column name yields labels instead of cells: one "Report" label for grouped X with
    // the other entries left null, or "0", "1", ... per ungrouped record.
    if (colName == null || colName.length() < 1) {
      if (xGroup) {
        ret[0] = new DbChar("Report");
        ((DbChar) ret[0]).setColDesc(new DbColDesc(((DbChar) ret[0]).get(), java.sql.Types.CHAR, 0, 0, 2));
      }
      else {
        for (int i = 0; i < size; i++) {
          ret[i] = new DbChar("" + i);
          ((DbChar) ret[i]).setColDesc(new DbColDesc(((DbChar) ret[i]).get(), java.sql.Types.CHAR, 0, 0, 2));
        }
      }
    }
    else {
      // Grouped X: element 0 is the absolute start and each later element an offset, so [3,2,4]
      // reads records 3, 5 and 9.
      if (xGroup) { 
        int curRec = 0;
        for (int i=0;i<size;i++) { 
          if (i==0) { 
            curRec = first; 
          }else{ 
            curRec += xRecords.elementAt(i);
          }
          record.setRecordIndex(curRec);
          record.refresh(false);
          ret[i] = (DbValue)record.getCell(colName).clone();
          if((ret[i]instanceof DbChar))
              	  ret[i]=format(ret[i]);
        }
      }else if(!bDHtml){
    	  for (int i=0;i<size;i++) {
			    record.setRecordIndex(first+i);
			    record.refresh(false);
	            ret[i] = (DbValue)record.getCell(colName).clone();
	            if((ret[i]instanceof DbChar))
	          	  ret[i]=format(ret[i]);
	        }
      }
      else{
        // When the cursor row belongs to the leaf group's own buffer, elements 1 onward are
        // absolute indexes; otherwise the records run consecutively from element 0. Example:
        // [7,2,9] reads records 2 and 9 in the first case and 7 and 8 in the second.
        Group curg=(Group)((LeafGroupList)this.groupList).getLeafGroups().elementAt(leafIndex);
        if(record.getDependCursor() ==curg.getDbBuffer()  ){
          for (int i=1;i<size+1;i++) {
            record.setRecordIndex(xRecords.elementAt(i));
            record.refresh(false);            
            ret[i-1] = (DbValue)record.getCell(colName).clone();
            if((ret[i-1]instanceof DbChar))
          	  ret[i-1]=format(ret[i-1]);
          }
        }
        else{
          int firstRecIdx=xRecords.elementAt(0);
          int currentRecIdx=-1;
          for (int i=0; i<size; i++) {
            if(0==i){
              currentRecIdx=firstRecIdx;
            }
            else{
              currentRecIdx++;
            }
            record.setRecordIndex(currentRecIdx);
            record.refresh(false);
            ret[i]=(DbValue)record.getCell(colName).clone();
            if(ret[i] instanceof DbChar)
              ret[i]=format(ret[i]);
          }
        }
      }
    }
    return ret; 
  }
  /**
   * Reads the same records as getValuesFromX, except that a grouped read with no cache yet fills
   * vXValues and vXGroupValues, so later getX calls return those values without touching records.
   */
  private Object[] getXValuesFromX(String colName) {
	    
	    int size = xRecords.size();
	    if (size==0)
	    	return null;
	    if(!bDHtml&&!xGroup&&size>1)
	        size = xRecords.elementAt(1);
	    if(bDHtml&&!xGroup)
	    	size --;
	    int first = (size==0)?0:xRecords.firstElement();
	    Object[] ret = new DbValue[size];
	    
	    if (colName == null || colName.length() < 1) {
	      if (xGroup) {
	        ret[0] = new DbChar("Report");
	        ((DbChar) ret[0]).setColDesc(new DbColDesc(((DbChar) ret[0]).get(), java.sql.Types.CHAR, 0, 0, 2));
	      }
	      else {
	        for (int i = 0; i < size; i++) {
	          ret[i] = new DbChar("" + i);
	          ((DbChar) ret[i]).setColDesc(new DbColDesc(((DbChar) ret[i]).get(), java.sql.Types.CHAR, 0, 0, 2));
	        }
	      }
	    }
	    else {
	      if (xGroup) { 
	        int curRec = 0;
	        boolean addXValues=false;
	        if (vXValues == null ) {
	          vXValues = new Vector();
		      vXGroupValues=new Vector();
		      addXValues=true;
	        }
	        for (int i=0;i<size;i++) { 
	          if (i==0) { 
	            curRec = first; 
	          }else{ 
	            curRec += xRecords.elementAt(i);
	          }
	          record.setRecordIndex(curRec);
	          record.refresh(false);
	          ret[i] = (DbValue)record.getCell(colName).clone();
	          // Cached before formatting, so the cache keeps the cell value as read.
	          if(addXValues){
	        	  vXValues.add(ret[i]);
	        	  vXGroupValues.add(ret[i]);
	          }
	          if((ret[i]instanceof DbChar))
	              	  ret[i]=format(ret[i]);
	        }
	      }else if(!bDHtml){
	    	  for (int i=0;i<size;i++) {
				    record.setRecordIndex(first+i);
				    record.refresh(false);
		            ret[i] = (DbValue)record.getCell(colName).clone();
		            if((ret[i]instanceof DbChar))
		          	  ret[i]=format(ret[i]);
		        }
	      }
	      else{
	        Group curg=(Group)((LeafGroupList)this.groupList).getLeafGroups().elementAt(leafIndex);
	        if(record.getDependCursor() ==curg.getDbBuffer()  ){
	          for (int i=1;i<size+1;i++) {
	            record.setRecordIndex(xRecords.elementAt(i));
	            record.refresh(false);            
	            ret[i-1] = (DbValue)record.getCell(colName).clone();
	            if((ret[i-1]instanceof DbChar))
	          	  ret[i-1]=format(ret[i-1]);
	          }
	        }
	        else{
	          int firstRecIdx=xRecords.elementAt(0);
	          int currentRecIdx=-1;
	          for (int i=0; i<size; i++) {
	            if(0==i){
	              currentRecIdx=firstRecIdx;
	            }
	            else{
	              currentRecIdx++;
	            }
	            record.setRecordIndex(currentRecIdx);
	            record.refresh(false);
	            ret[i]=(DbValue)record.getCell(colName).clone();
	            if(ret[i] instanceof DbChar)
	              ret[i]=format(ret[i]);
	          }
	        }
	      }
	    }
	    return ret; 
	  }
  public void setSLevel(boolean lev){
    samelevel=lev;
  }
  
  public boolean getSLevel(){
    return samelevel;
  }
  
  /**
   * format the value as a DbChar with the current encoding
   */
  private DbValue format(Object chartData){
	// A new CharBinaryFormat is built per call from the current encoding; the result is always a
	// DbChar, carrying the source's column description when the source is a DbValue.
	charFormat=new CharBinaryFormat(encoding);
	DbChar c=new DbChar(charFormat.format(chartData.toString()));
	if(chartData instanceof DbValue)
		c.setColDesc(((DbValue)chartData).getColDesc());
	chartData=null;
	chartData=c;
	charFormat=null;
  	return (DbValue)chartData;
  }

/**
 * The parameterless getters return null; values come only from getX(String) and getZ(String).
 */
@Override
public Object[] getX() {
	return null;
}

@Override
public Object[] getZ() {
	return null;
}

public void addXGroupValue(DbValue v) {
	// Creates vXGroupValues on first use, the same list getXValuesFromX fills.
	if (vXGroupValues==null) {
		vXGroupValues = new Vector();
	  }
	  vXGroupValues.addElement(v.clone());	
}
}
