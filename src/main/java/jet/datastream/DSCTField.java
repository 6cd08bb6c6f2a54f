/*
 * Represents one crosstab cell field: it serialises its grid coordinates, resolves its text and
 * formatting properties, and works out the chain of header values that enclose the cell. add()
 * reads the parent DSCrossTab's grid rows and column-header rows. Depending on the parent
 * CTGridInfo type, it collects matching header fields into two parallel lists: DbValueComparer
 * filters in valueList and GroupInfo entries in groupInfoList. getAvailableValues and
 * getGroupInfoChain both drive add(), so the parent grid info and the crosstab layout must be in
 * place before either runs.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.group.GroupInfo;
import jet.rptservice.api.design.ActionWithValueInfo;
import jet.util.Converter;
import jet.util.DbValueComparer;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSCTField extends jet.datastream.DSOtherField implements jet.rptservice.api.design.ActionWithValueInfo{
    /**
     * Column position in the crosstab grid; add() compares it with header fields' xCoord to find
     * the header covering this column.
     */
    public int xCoord;
    /**
     * Row position; for a column-header field, add() scans this many column-header rows above it.
     */
    public int yCoord;
    /**
     * Grid cell holding this field; its type selects the branch of add() and its yCoord locates
     * the matching grid row.
     */
    private CTGridInfo parentGridInfo;
    /**
     * Filters built by add(), one per contributing header field, kept in the same order as
     * groupInfoList.
     */
    public ArrayList valueList;
    /**
     * GroupInfo entries added alongside valueList; only getGroupInfoChain starts it afresh.
     */
    private ArrayList groupInfoList = null;

   
    
    /**
     * The first non-null value is stored by reference; later non-null values go through the
     * existing object's set method, and null drops the value.
     */
    public void setValue(DbValue value)
    {
    	if(this.value ==null)
    	{
    		if(value!=null)
    			this.value = value;
    	}
    	else
    	{
	       if(value != null)
	           this.value.set(value);
	       else
	       	this.value =null;
    	}
    }
    
    
    
    /**
     * The copy shares the template, value and componentLevelValues references but gets its own
     * line-break table; valueList and groupInfoList are not carried over.
     */
    public DSCTField duplicate()
	{
		DSCTField deField = new DSCTField();
		deField.setCacheRecord(this.getCacheRecord());
		
		deField.setTemplate(this.template);
		deField.setTemplateIndex(this.getTemplateIndex());
		deField.x = this.x;
		deField.y = this.y;
		
		deField.xCoord = this.xCoord;
		deField.yCoord = this.yCoord;
		deField.width = this.width;
		deField.height = this.height;
		deField.value = this.value;
		deField.setFormIndex(this.getFormIndex());
		deField.parentGridInfo = this.parentGridInfo;
		int[][] breaks = this.getLineBreakPos();
		if(breaks !=null)
		{
			int[][] newBreaks = new int[breaks.length][2];
			for(int i=0;i<breaks.length;i++)
			{
				newBreaks[i][0] = breaks[i][0];
				newBreaks[i][1] = breaks[i][1];
			}
			deField.setLineBreakPos(newBreaks);
			deField.setStartLine(0);
			deField.setEndLine(breaks.length-1);
		}
		
		deField.componentLevelValues = this.componentLevelValues;
		
		
		return deField;
	}
    
    
    /**
     * A field counts as data-bound when the template supplies no static text for it.
     */
    public boolean isDBField()
    {
    	return getTemplate().getText(this)==null;
    }
    /**
     * This is used for type 3 grids.
     * 
     */
    public boolean isHdDbField()
    {
    	// add() uses this in its upward walk for type 3 grids, taking only headers whose template
    	// reports an order-by.
    	if(getTemplate().getOrderby(this) != null)
    		return true;
    	else
    		return false;
    }
    
    
    @Override
	public String getText(JRecord record)
    {
    	// Static template text wins; the superclass formats the record data only when the template
    	// returns null.
    	if(getTemplate().getText(this,record)!=null)
    	{
    		String  s =getTemplate().getText(this,record);
    		// With runtime conversion on, the encodings already held are used; otherwise they are
    		// fetched from the communicator and stored. Conversion runs only when neither encoding
    		// is -1.
    		if(isRuntimeConvert)
            {
            	 if(fromEncoding!=-1&&toEncoding!=-1)
            		 s= Converter.convertString(s,fromEncoding,toEncoding);
        	}
            else
            {               
            	Communicator communicator =getCommunicator();
        	 	 fromEncoding=communicator.getFromEncoding();
        		 toEncoding=communicator.getToEncoding();
        		 if(fromEncoding!=-1&&toEncoding!=-1)
        			 s= Converter.convertString(s,fromEncoding,toEncoding);
            }
    		return s;
    	}
    	return super.getText(record);
    }
	@Override
	public String getText()
    {
    	// Same resolution as the record overload, using the template's record-less text.
    	if(getTemplate().getText(this)!=null)
    	{
    		String  s =getTemplate().getText(this);
        	if(isRuntimeConvert)
    		{
        		 if(fromEncoding!=-1&&toEncoding!=-1)
        			 s= Converter.convertString(s,fromEncoding,toEncoding);
        		 
        	}
    		else
    		{  
    			Communicator communicator =getCommunicator();
    			 fromEncoding=communicator.getFromEncoding();
    			 toEncoding=communicator.getToEncoding();
    			 if(fromEncoding!=-1&&toEncoding!=-1)
    				 s= Converter.convertString(s,fromEncoding,toEncoding);   				 
    		}
        	return s;
    	}
    	return super.getText();
    }
    
    @Override
	protected void readProperties(DataInput input,DSDataStreamable dsWriter)
    throws IOException,JRStopEngineException
    {
        super.readProperties(input,dsWriter);
        // Coordinates are present from version 9 on, and version 0 is handled like those versions.
        int ver=((VersionControlable)input).getVersion();
        if (ver >= 9 || ver ==0){
            xCoord = input.readInt();
            yCoord = input.readInt();
        }
        
        // A boolean presence flag and inline value follow only for versions from 262145 up to, but
        // not including, 262176.
        if (ver < 262176 && ver !=0 && (ver >= 262145 || ver ==0))  {
            if (input.readBoolean())
                this.value = DSOtherField.readDbValue(input);
        }

    }

    @Override
	protected void writeProperties(DataOutput output)
    throws IOException
    {
        // Coordinates follow the superclass data, in the order readProperties reads them.
        super.writeProperties(output);
        output.writeInt(xCoord);
        output.writeInt(yCoord);
    }

    protected int propLength(){
        int length = super.propLength();
        // Two four-byte ints add 8 bytes.
        length += 8;
        return length;
    }
    


    public Object clone() {
        return dup(new DSCTField());
    }

    /**
     * valueList is shared with the original rather than rebuilt.
     */
    public DSCTField dup(DSCTField obj) {
        super.dup(obj);
        obj.xCoord=xCoord;
        obj.yCoord=yCoord;
        obj.valueList=valueList;
        return obj;
    }
    /**
     * Rebuilds valueList and adds the enclosing header values to groupInfoList. A first pass over
     * the grid rows sets startYGCoodinate and addNumber. startYGCoodinate is the yCoord where data
     * rows begin. addNumber is 1 if a scanned row opens with a non-data-bound header, plus
     * colDepth when the first row holds a type 1 cell. Type 1 then walks the column-header rows,
     * and type 2 the row headers on this row and above. Type 3 does both but never adds the
     * field's own value.
     */
    public void add()
    {
    	//Build a arrayList to contain all the values.
    	valueList = new ArrayList();
    	DbValueComparer valueComparer = new DbValueComparer();
				
    	DSCrossTab crosstab = (DSCrossTab)getParent();
    	Vector gridVector = crosstab.getGridInfos();
    	Vector colHdVector = crosstab.getColHeaderVector();
    	int rowDepth = crosstab.getRowDepth();
    	DSCTField tempField = null;
    	int colDepth = 0;
    	if(colHdVector !=null)
    		colDepth = colHdVector.size();
    	
    	int size = gridVector.size();
    	int startYGCoodinate = 0;
    	boolean hasPartColHeader = false;
    	int addNumber = 0;
    	for(int i=0; i<size; i++)
    	{
    		Vector lineV = (Vector)gridVector.get(i);
    		// Only the first row is checked; a type 1 cell there means the first colDepth rows are
    		// column headers and are skipped.
    		if(i == 0)
    		{
    			int lSize = lineV.size();
    			for(int j=0; j<lSize; j++)
    			{
    				CTGridInfo info = (CTGridInfo)lineV.get(j);
    				if(info.type == 1)
    				{
    					hasPartColHeader = true;
    					break;
    				}
    			}
    		}
    		
    		//if hasPartColHeader , exclude colHeader
    		if(hasPartColHeader && i<colDepth)
    		{
    			continue;
    		}
    		
    		// A row with no more than rowDepth cells has no data part, so its first cell's yCoord
    		// becomes the start row.
    		if(lineV.size() <= rowDepth)
			{
				CTGridInfo info = (CTGridInfo)lineV.get(0);
				startYGCoodinate = info.yCoord;
				break;
			}
    		CTGridInfo info1 = (CTGridInfo)lineV.get(0);
    		CTGridInfo info = (CTGridInfo)lineV.get(rowDepth);
    		
    		//in partcolumn header situation, some row header may be from template
    		if(!info1.isDbHeader() && addNumber == 0)
    		{
    			// This raises addNumber at most once, however many such rows are scanned.
    			addNumber++;  			
    		}
    		
    		// Data rows begin at the first row where a data-bound row header meets a non-header
    		// cell at column rowDepth.
    		if(info1.isDbHeader() && !info.isDbHeader())
    		{
    			startYGCoodinate = info.yCoord;
    			break;
    		}
    	}
    	
    	//in partcolumn header situation, exclude the column header rows
		if(hasPartColHeader)
			addNumber += colDepth;
    	
    	DSCTField mapField = null;
    	// Find corresponding groupinfo by the rules
    	if(parentGridInfo.type==1)
    	{
    		// In each header row above, the scan stops at a data-bound field in this column, or
    		// else at the nearest field to the left. Example: with fields at xCoord 0 and 2 and
    		// this field at 3, the field at 0 becomes mapField, then the field at 2, being last
    		// and data-bound, is added.
    		for(int i=0; i<yCoord; i++)
    		{
    			Vector tempVector = (Vector)colHdVector.get(i);
    			int tempSize = tempVector.size();
    			for(int j=0; j<tempSize; j++)
    			{
    				CTGridInfo tempGrid = (CTGridInfo)tempVector.get(j);
    				if(tempGrid.getChildren().size()==0)
    					continue;
    				tempField = (DSCTField)tempGrid.getChildren().get(0);
    				if(tempField.xCoord == xCoord && tempField.isDBField())
    				{
    					valueComparer = new DbValueComparer();
    					setValueOfComparer(valueComparer, tempField.value, -1);
    					prepareGroupInfo(tempField,-1);
    					break;
    				}
    				else if(tempField.xCoord < xCoord)
    				{
    					// Get the nearest field
    					mapField = (DSCTField)tempGrid.getChildren().get(0);
    					
    					if(j==tempSize-1 && tempField.isDBField())
    					{
    						valueComparer = new DbValueComparer();
            				setValueOfComparer(valueComparer, mapField.value, -1);
            				prepareGroupInfo(mapField,-1);
            				break;
    					}
    					
    				}
    				else
    				{
    					if(mapField != null && mapField.isDBField())
    					{
    						valueComparer = new DbValueComparer();
        					setValueOfComparer(valueComparer, mapField.value, -1);
        					prepareGroupInfo(mapField,-1);
        					break;
    					}
    				}
    			}
    		}
    		// Exceed the colHdVector, Get field from itself
    		if(isDBField())
            {
				// The field's own value goes last, after its enclosing headers, when it is
				// data-bound.
				valueComparer = new DbValueComparer();
				setValueOfComparer(valueComparer, value, -1);
				prepareGroupInfo(this,-1);
            }

    	}
    	else if(parentGridInfo.type==2)
    	{
    		// tempInt ends as the xCoord of the row's leftmost type 2 field, where the upward walk
    		// starts.
    		int tempInt = 0;
    		CTGridInfo pGrid = parentGridInfo;
    		int pGridYCoord = pGrid.yCoord;
    		Vector currentVector = null;
    		int startP = 0;
    		// The row is the parent's yCoord plus addNumber, rebased on startYGCoodinate when
    		// non-zero: yCoord 5, start 3 and addNumber 1 give row 3.
    		if(startYGCoodinate == 0)
    		{
    			currentVector = (Vector)gridVector.get(pGridYCoord+addNumber);
    			startP = pGridYCoord+addNumber;
    		}
    		else
    		{
    			currentVector = (Vector)gridVector.get(pGridYCoord-startYGCoodinate+addNumber);
    			startP = pGridYCoord-startYGCoodinate+addNumber;
    		} 			
			int tempSize = currentVector.size();
			// Scanning right to left appends each type 2 header left of this field, so nearer
			// headers precede outer ones.
			for(int i=tempSize-1; i>=0; i--)
			{
				CTGridInfo tempGrid = (CTGridInfo)currentVector.get(i);
				tempField = (DSCTField)tempGrid.getChildren().get(0);
				if(tempGrid.type == 2)
				{
					if(tempField.xCoord < xCoord)
					{
						valueComparer = new DbValueComparer();
						
						setValueOfComparer(valueComparer, tempField.value, -1);
						
						prepareGroupInfo(tempField,-1);
					}
					if(i==0)
					{
						tempInt = tempField.xCoord;
					}
				}
			}			
			if(tempSize!=0)
			{
					CTGridInfo tempGrid = (CTGridInfo)currentVector.get(0);
					tempField = (DSCTField)tempGrid.getChildren().get(0);
					// When the row's first field is not at column 0, the outer headers lie in rows
					// above. The walk climbs from startP-1 and prepends each header it finds, so
					// the outermost ends first.
					if(tempField.xCoord!=0 && startP>0)
					{
						for(int i=startP-1; i>=startYGCoodinate; i--)
						{
							Vector tempVector = (Vector)gridVector.get(i);
							for(int j=tempInt; j>=0; j--)
							{
								tempGrid = (CTGridInfo)tempVector.get(j);
								if(tempGrid.getChildren().size() > 0){
									tempField = (DSCTField)tempGrid.getChildren().get(0);
									
								}
								// A column-0 header completes the chain; setting i to
								// startYGCoodinate and breaking ends both loops.
								if(tempField.xCoord==0&&tempGrid.type==2)
								{
									valueComparer = new DbValueComparer();
			   						setValueOfComparer(valueComparer, tempField.value, 0);
			   						prepareGroupInfo(tempField,0);
			   						i=startYGCoodinate;
			   						break;
								}
								else if(tempField.xCoord==tempInt-1&&tempGrid.type==2)
								{
									// A header one column left of the last one taken is prepended
									// and tempInt moves left. Starting at 2, a header at 1 is
									// taken and the next wanted is at 0.
									valueComparer = new DbValueComparer();
			   						setValueOfComparer(valueComparer, tempField.value, 0);
			   						prepareGroupInfo(tempField,0);
			   						tempInt--;
								}
								
							}
						}
					}
			}
			// Exceed the rowHdVector, Get field from itself
			if(isDBField())
            {
				valueComparer = new DbValueComparer();
				setValueOfComparer(valueComparer, value, -1);
				prepareGroupInfo(this,-1);
            }
    	}
    	else if(parentGridInfo.type==3)
		{    		
    		// The column chain comes first: a data-bound header whose span contains this column is
    		// added. The span runs from its xCoord to one before the next field's. Headers at 0
    		// and 4 with this cell at 2 pick the header at 0.
    		for(int i=0; i<colDepth; i++)
    		{
    			Vector tempVector = (Vector)colHdVector.get(i);
    			int tempSize = tempVector.size();
    			for(int j=0; j<tempSize; j++)
    			{
    				DSCTField tempField2=null;
        			
    				CTGridInfo tempGrid = (CTGridInfo)tempVector.get(j);    				
    				CTGridInfo tempGrid2 = null;
    				if(j+1 < tempSize)
    				{
    					tempGrid2 = (CTGridInfo)tempVector.get(j+1);
            			if(tempGrid2.getChildren().size() > 0)
            				tempField2 = (DSCTField)tempGrid2.getChildren().get(0);
    				}
    				tempGrid.getColSpan();
    				if(tempGrid.getChildren().size()==0)
            					continue;
    				tempField = (DSCTField)tempGrid.getChildren().get(0);
    		
    				boolean isIn = (tempField.isDBField()) && (xCoord>=tempField.xCoord) && (tempField2==null||xCoord<=tempField2.xCoord-1);
    				
    				// for some condition, complex crosstab
    				if(isIn && tempField.isDBField())
    				{
    					valueComparer = new DbValueComparer();
    					setValueOfComparer(valueComparer, tempField.value, -1);
    				
    					prepareGroupInfo(tempField,-1);
    				
    					break;
    				}
    				else if(tempField.xCoord < xCoord)
    				{
    					// Get the nearest field
    					mapField = (DSCTField)tempGrid.getChildren().get(0);
    					
    				}
    				                  
    				else
    				{
    					if(mapField != null && mapField.isDBField())
    					{
    						valueComparer = new DbValueComparer();
        					setValueOfComparer(valueComparer, mapField.value, -1);
        					
        					prepareGroupInfo(mapField,-1);
        					break;
    					}
    				}
    			}
    		}
    		int tempInt = 0;
    		CTGridInfo pGrid = parentGridInfo;
    		int pGridYCoord = pGrid.yCoord;
    		Vector currentVector = null;
    		int startP = 0;
    		// The computed index is used only inside gridVector. Otherwise, or when that row
    		// starts below the parent's yCoord, findCurrentVector picks the row.
    		if(pGridYCoord+addNumber < gridVector.size())
    		{
    			if(startYGCoodinate == 0)
        		{
        			currentVector = (Vector)gridVector.get(pGridYCoord+addNumber);
        			startP = pGridYCoord+addNumber;
        		}
        		else
        		{
        			currentVector = (Vector)gridVector.get(pGridYCoord-startYGCoodinate+addNumber);
        			startP = pGridYCoord-startYGCoodinate+addNumber;
        		}
    		}
    		if(currentVector == null)
    		{
    			startP = findCurrentVector(gridVector);
    			currentVector = (Vector)gridVector.get(startP);
    		}
    		else
    		{
    			CTGridInfo tempGrid = (CTGridInfo)currentVector.get(0);
    			if(tempGrid.yCoord>this.getParentGridInfo().yCoord)
    			{
    				startP = findCurrentVector(gridVector);
        			currentVector = (Vector)gridVector.get(startP);
    			}
    		}
			int tempSize = currentVector.size();
			// Every non-type-3 cell with a field is appended right to left; the leftmost sets
			// tempInt.
			for(int i=tempSize-1; i>=0; i--)
			{
				
				CTGridInfo tempGrid = (CTGridInfo)currentVector.get(i);				
				if(tempGrid.getChildren().size()>0){
					tempField = (DSCTField)tempGrid.getChildren().get(0);
					
					if(tempField == null || tempGrid.type != 3)
					{
					
						valueComparer = new DbValueComparer();
	   					setValueOfComparer(valueComparer, tempField.value, -1);
	   					prepareGroupInfo(tempField,-1);
	   					if(i==0)
	   					{
	   						tempInt = tempField.xCoord;
	   					}
					}
				}
			}	
			if(tempSize!=0)
			{
					CTGridInfo tempGrid = (CTGridInfo)currentVector.get(0);
					
					Vector fieldV = tempGrid.getChildren();
					// With no field in the first cell there is nothing to anchor the upward walk,
					// so the method ends.
					if(fieldV.size()<=0)
						return;
					tempField = (DSCTField)tempGrid.getChildren().get(0);
					
					if(tempField.xCoord!=0 && startP>0)
					{
						for(int i=startP-1; i>=startYGCoodinate; i--)
						{
							Vector tempVector = (Vector)gridVector.get(i);
							
							for(int j=tempInt; j>=0; j--)
							{
								tempGrid = (CTGridInfo)tempVector.get(j);
								if(tempGrid.getChildren().size() > 0){
									tempField = (DSCTField)tempGrid.getChildren().get(0);
									// Going up, only order-by headers count and any other field
									// ends that row's scan. A column-0 header ends the walk; one
									// left of tempInt is prepended and moves tempInt left.
									if(tempField.isHdDbField())
									{
										if(tempField.xCoord==0)
										{
											valueComparer = new DbValueComparer();
					   						setValueOfComparer(valueComparer, tempField.value, 0);
					   						prepareGroupInfo(tempField,0);
					   						i=startYGCoodinate;
					   						break;
										}
										else if(tempField.xCoord<tempInt)
										{
											valueComparer = new DbValueComparer();
					   						setValueOfComparer(valueComparer, tempField.value, 0);
					   						prepareGroupInfo(tempField,0);
					   						tempInt--;
										}
									}
									else
									{
										break;
									}
								}
							}
						}
					}
			}
    	}
    }
    /**
     * Returns the index of the last non-empty row whose first cell's yCoord does not exceed the
     * parent grid's, or -1 if none does.
     */
    private int findCurrentVector(Vector gridVector)
    {
    	int size = gridVector.size();
    	int p = -1;
    	for(int i=size-1; i>=0; i--)
    	{
    		Vector currentVector = (Vector)gridVector.get(i);
    		if(currentVector == null || currentVector.size()<=0)
    			continue;
    		
    		CTGridInfo tempGrid = (CTGridInfo)currentVector.get(0);
    		if(tempGrid.yCoord<=this.getParentGridInfo().yCoord)
    		{
    			p = i;
    			break;
    		}
    	}
    	return p;
    }
    
    /**
     * theValue and its desc must be non-null. Position 0 prepends and anything else appends,
     * matching prepareGroupInfo so both lists stay aligned.
     */
    private void setValueOfComparer(DbValueComparer comparer, DbValue theValue, int position)
    {
		comparer.operator = 0;
		comparer.value = theValue;
		comparer.columnName = theValue.desc.colName;
		if(position == 0)
			valueList.add(0,comparer);
		else
			valueList.add(comparer);
    }
    
    private void getColDimensionValues()
    {
    	
    }
    private void getRowDimensionValues()
    {
    	
    }
	
	public List getAvailableValues()
	{
		// add() replaces valueList but only appends to groupInfoList here.
		add();
		DSCrossTab parent = (DSCrossTab)getParent();
		ArrayList groupList = parent.getGroupList();
		
		DbValueComparer valueComparer = null;
		if(groupList != null)
		{
			int size = groupList.size();
			// Iterating backwards while prepending keeps group order. For groups A and B, B goes
			// in first and A ahead of it, giving A, B, then the header filters.
			for(int i=size-1;i>=0;i--)
			{
				valueComparer = new DbValueComparer();
				setValueOfComparer(valueComparer,(DbValue)groupList.get(i),0);
			}
		}
		return valueList;
	}
	/**
	 * With a record the superclass decides. Otherwise the template property is returned,
	 * overridden when the field or its crosstab holds component-level values.
	 */
	@Override
	public Propertiable getPropertyByName(String fieldName, Record record)
	{
		
        Propertiable result = null;
        Hashtable formulas=null;
        boolean parentControl=false;
        if(record != null)
        {
            return super.getPropertyByName(fieldName,record);
        }
        if(getParent() !=null)
        {
        	formulas = ((DSCrossTab)getParent()).componentLevelValues;
        }        
          
        if(formulas!=null && formulas.size()>0)
        	parentControl = true;
        
        if((componentLevelValues!=null && componentLevelValues.size()>0) || parentControl)
        {
        
            result = template.getPropertyByName(fieldName);
            if(result != null)
            {
                // A formula-driven property is keyed by its unified object's upper-cased name in
                // the field's own values, falling back to the other-object and business-logic
                // rules.
                if(result.isChagneByFmtt()){
                	 Object changeBy = result.getUnifiedObject();
                	 String fName = changeBy.toString().toUpperCase();
                	 try{
	                     if (componentLevelValues!=null && componentLevelValues.containsKey(fName)){
                            DbValue value = (DbValue) getCompLevelValue(fName);
                            result = initialProperty(fieldName, fName, result, value);
                             
                             // FontSize is then set from the value's text, through setUnitValue
                             // for a JetUnitNumber.
                             if(fieldName.equalsIgnoreCase("FontSize") && !value.isNull())
                          	{
                             	  
                           		  if(result instanceof JetUnitNumber)
                           			  ((JetUnitNumber)result).setUnitValue(value.toString());
                           		  else
                           			 result.set(value.toString());
                          	}   
	                    }else if (result.isChangeByOther()) 
	                    {
	                    	result = isChangeByObj(fieldName, result, formulas);
	                    }else if (result.isChangeByBL()) 
	                    {
	                    	result = isChangeByBL(fieldName, result, formulas);
	                    }
                 	}catch(JRInterruptedException e){
             			// Interruption is logged and rethrown; any other failure is only logged
             			// and the property resolved so far is returned.
             			if (JRLog.isError(2))
             				JRLog.error(2, "get JRInterruptedException ", e);
             			 throw e;
             		 }catch(Exception e)
          			 {
          				 if (JRLog.isError(2))
          					 JRLog.error(2, e);
          			 }
                }
                else if (result.isChangeByOther()) 
                {
                	result = isChangeByObj(fieldName, result, formulas);
                }else if (result.isChangeByBL()) 
                {
                	result = isChangeByBL(fieldName, result, formulas);
                }
            }
        }
        else
        {
            result = template.getPropertyByName(fieldName);
        }   
        return result;
    }    
	/**
	 * Applies the crosstab formula value named by the property's upper-cased business-logic
	 * source; a missing key or null value leaves the property as the template gave it.
	 */
	private Propertiable isChangeByBL(String fieldName, Propertiable result, Hashtable formulas){
		Object changeBy = result.getChangeByBL();
		String fName = changeBy.toString().toUpperCase();
		try{
			if (formulas.containsKey(fName)){
	        	DbValue value = (DbValue)formulas.get(fName);
	        	if(value!=null){
	        		result = initialProperty(fieldName, fName, result, value);
	        		// Position and size values are read as inches and stored as pixels: 1.5
	        		// becomes the text of Unit.convertInchToPixel(1.5).
	        		if(fieldName.equals("X") || fieldName.equals("Y") 
	        				|| fieldName.equals("Width") 
	        				|| fieldName.equals("Height")){
	        			result.set(Integer.toString(Unit.convertInchToPixel(Double.valueOf(value.toString()).doubleValue())));
	        		}
	            }
	        }
		}catch(JRInterruptedException e){
 			if (JRLog.isError(2))
 				JRLog.error(2, "get JRInterruptedException ", e);
 			 throw e;
 		 }catch(Exception e){
 				 if (JRLog.isError(2))
 					 JRLog.error(2, e);
         }
		return result;
	}
	
	/**
	 * Same as isChangeByBL, but the key comes from the property's own object.
	 */
	private Propertiable isChangeByObj(String fieldName, Propertiable result, Hashtable formulas){
		Object changeBy = result.getObject();
		String fName = changeBy.toString().toUpperCase();
		try{
			if (formulas.containsKey(fName)){
	        	DbValue value = (DbValue)formulas.get(fName);
	        	if(value != null){
	        		result = initialProperty(fieldName, fName, result, value);
	        		if(fieldName.equals("X") || fieldName.equals("Y") 
	        				|| fieldName.equals("Width") 
	        				|| fieldName.equals("Height")){
	        			result.set(Integer.toString(Unit.convertInchToPixel(Double.valueOf(value.toString()).doubleValue())));
	        		}
	            }
	        }
		}catch(JRInterruptedException e){
 			if (JRLog.isError(2))
 				JRLog.error(2, "get JRInterruptedException ", e);
 			 throw e;
 		 }catch(Exception e){
 			 if (JRLog.isError(2))
 				 JRLog.error(2, e);
         }
		return result;
	}
	/**
	 * Returns the value for the upper-cased name, or null when the name is null or absent or the
	 * lookup fails. A parent crosstab's table first replaces componentLevelValues, which later
	 * property lookups also see.
	 */
	public DbValue getDbValue(String fieldName, Record record){
		 DbValue value = null;
		 if(fieldName == null)return value;
		 if(getParent()!=null)
		 {
			 componentLevelValues = ((DSCrossTab)getParent()).componentLevelValues;
		 }
		 if (componentLevelValues!=null && componentLevelValues.size()>0){
			 try{
				 String tempName = fieldName.toUpperCase();
                 if (componentLevelValues.containsKey(tempName))
                     value = (DbValue) getCompLevelValue(tempName);
			 }catch(JRInterruptedException e){
 				if (JRLog.isError(2))
 					JRLog.error(2, "get JRInterruptedException ", e);
 				 throw e;
 			 }catch(Exception e)
         	  {
				    if (JRLog.isError(2))
                       	JRLog.error(2,"DSCTField get DbValue error, name is:" + fieldName + e);
             }
		 }
		 return value;
	}
    
     protected String get(DbChar value){
    	 return value.toString();
	 }
     
     /**
      * Both lists are reset before add(), so the chain follows valueList's order, without the
      * group values getAvailableValues puts in front.
      */
     public GroupInfo[] getGroupInfoChain()
     {
    	 valueList = null;
    	 groupInfoList = new ArrayList();
    	 add();
     	GroupInfo[] infoList=null;
	     if(groupInfoList!=null){
	            int size=groupInfoList.size();
	            infoList=new GroupInfo[size];
	            for(int i=0;i<size;i++)
	            	infoList[i]=(GroupInfo)groupInfoList.get(i);
	      }
	     return infoList;
     }
     /**
      * Uses the BLColumnName property as qualified name when present; position 0 prepends, as in
      * setValueOfComparer.
      */
     private void prepareGroupInfo(DSCTField field,int position)
     {
     	if(groupInfoList==null){
         		groupInfoList=new ArrayList();
         	}
         	GroupInfo info=new GroupInfo();
         	info.setGroupValue(field.value);
         	info.setMappingName(field.value.desc.colName);
         	Propertiable p=field.getPropertyByName("BLColumnName");
         	//we try to use the blcolumn name as the qualified name.
             if(p != null)
            	 info.setQualifiedName(((JetString)p).get());
             if(position == 0)
            	 groupInfoList.add(0, info);
             else
            	 groupInfoList.add(info);
     }
     public CTGridInfo getParentGridInfo() {
         return parentGridInfo;
     }

     /**
      * Must be set before add(), whose branches all read the parent grid's type and yCoord.
      */
     public void setParentGridInfo(CTGridInfo parentGridInfo) {
             this.parentGridInfo = parentGridInfo;
     }
     
     @Override
	public String getObjectName(){
		return getJetObjInstName();
	}
}
