/*
 * Builds the runtime result of one crosstab report object. init must run first: it creates
 * groupList, resolves the data source (a group tree, optionally built through sub-links, or a cube
 * cursor), and streams its records into a JCrossTabCreater. init also collects the columns that
 * drive property values. doLayout then asks the CrosstabLayoutManager for a DSCrossTab and turns
 * the manager's break flags into stateCode 3, 4 or 0 (via finish), so the caller knows whether to
 * call again with new space. It also attaches link settings to every grid field and stores
 * component-level values on the result. Fields such as countLimit, addedY, requestedNewSpace and
 * canReturn carry state across repeated doLayout calls for one crosstab.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBit;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetProperty;
import jet.crosstab.CTAggDef;
import jet.crosstab.CTBuilder;
import jet.crosstab.CTCrossTab;
import jet.crosstab.CTHdrDef;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.dataengine.groupengine.GroupEnd;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;
import jet.datastream.DSCrossTab;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.RenderUtil;
import jet.exception.UserException;
import jet.formula.ParamDesc;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptSubLink;
import jet.report.SubReportLinks;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.rptengine.JCommunicator;
import jet.rptengine.JCrossTabCreater;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.layoutManager.CrosstabLayoutManager;
import jet.rptengine.layoutManager.FlowPropertyProcessor;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.util.RunTimeTools;
import jet.rptengine.util.TargetDbValueComparer;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.DbValueComparer;
import jet.util.JRInterruptedException;

/**
 * cross tab object creator
 */
public class CrosstabCreator extends ContainerCreator
{

	/**
	 * Upper bound on the doLayout call count; once countLimit reaches it, doLayout throws a
	 * UserException naming the template instance.
	 */
	public final int LIMITATION = Integer.MAX_VALUE;
	/**
	 * Engine taken from the environment; when it is a JSubReportEngine, the main engine is also
	 * consulted for DHTML mode.
	 */
	private JReportEngine engine;

	private JetRptCTCrossTab rptCrosstab;
	private CTBuilder builder;
	private CTCrossTab ctCrosstab;
	private CrosstabLayoutManager ctLayoutManager;
	private JCrossTabCreater jCrosstabCreater;

	/**
	 * Result of the most recent doLayout; null when layout threw a non-interrupt exception.
	 */
	private DSCrossTab dsCrosstab;
	//Group list for children.
	private ArrayList groupList;

	// number of line that can not contain cross tab of its parent line.
	private int numOfCannotContainCT;

	// used to get space for cross table.
	// int[0] represent startX;
	// int[1] represent startY;
	// int[2] represent space;
	// int[3] represent orphan.
	private int[] spaceInfo = new int[4];
	private int cubeQueryID = -1;
	/**
	 * Number of doLayout calls since init reset it to 0. At 0 the plain formula calculation runs,
	 * afterwards the M variant runs, and at 1 formula value storage is initialised.
	 */
	private int countLimit = 0;
	/**
	 * Data group tree for this crosstab, either supplied through setGroup or built in init; init
	 * sets it back to null once its records have been fetched.
	 */
	private Group group;
	private boolean isDHTML;
	/**
	 * Stays 0 until the first record of a group walk is seen and is then 1, so only that first
	 * record prepares the fetch and becomes firstRecord.
	 */
	private int groupDepth = 0;
	/**
	 * Section branch kept from the first init that could read one; -1 means no branch filter, and
	 * it is reset to -1 when a group walk reaches its GroupEnd.
	 */
	private int branches = -1;
	/**
	 * Count of records peeked in the current group walk; reset to 0 at each GroupEnd.
	 */
	private int recordNum = 0;
	/**
	 * Cache flag read from the template and passed to every group tree request.
	 */
	private boolean bCatch = false;
	/**
	 * True when the crosstab has a blank structure; the JCrossTabCreater is then marked as an
	 * empty crosstab.
	 */
	private boolean isEmpty;
    /**
     * Set by init when there are no records and a suppress option applies, or when fetching fails;
     * doLayout then finishes at once and returns null.
     */
    private boolean suppressed;
    private boolean needNewSpace;
	/**
	 * First record handed to the crosstab creator; returned by getCurrentRecord.
	 */
	private Record firstRecord;
	/**
	 * Parent manager's current record at init; used as the fallback source for property-driving
	 * columns.
	 */
	private Record parentRecord;
	private boolean alreadyGetFirstRecord;
	/**
	 * Lets doLayout end the object only once when a later call yields no result.
	 */
	boolean canReturn = true;

	/**
	 * Vertical offset passed to the layout manager after a break: the result's y plus height plus
	 * block gap, or -1 when a width break occurs outside pre-run without a space request.
	 */
	private int addedY = 0;
	private boolean requestedNewSpace = false;

	/**
	 * Read from the template in init. When false, print-level formulas are computed here and
	 * records come straight from the group cursor.
	 */
	private boolean dataInherit = true;
	/**
	 * After the first link failure is reported, later failures are only swallowed.
	 */
	private boolean linkError = false;

	/**
	 * cross tab object creator
	 */
	public CrosstabCreator(JetRptCTCrossTab rptObj, ExecuteEnv env)
	{
		super(rptObj);

		rptCrosstab = rptObj;
		this.env = env;
		ctLayoutManager = new CrosstabLayoutManager();
		// The inherited layoutManager and ctLayoutManager refer to the same instance, so inherited
		// code sees this crosstab's layout state.
		layoutManager = ctLayoutManager;

		engine = env.engine;
		// For a sub-report, DHTML output applies if either the main engine or the sub-report
		// engine is in DHTML mode.
		if (engine instanceof JSubReportEngine)
		{
			JReportEngine mainEngine = ((JSubReportEngine) engine).getMainEngine();
			isDHTML = (mainEngine.isDHTML()) || engine.isDHTML();
		}
		else
			isDHTML = engine.isDHTML();

		bCatch = rptObj.cache.get();

	}

	/**
	 * get jet crosstab object result
	 * @param bPreRun if during pre-run.
	 * @exception UserException
	 */
	public JRVisiableResult doLayout(boolean bPreRun) throws UserException, JRStopEngineException, JRScheduleException
	{

		JRLog.indent("Crosstab Creator");
		ctLayoutManager.setBPrep(bPreRun);

		// Formulas are recalculated here only when the crosstab does not inherit data: the plain
		// variant on the first call after init, the M variant on later calls.
		if (countLimit == 0)
		{
		    if (!dataInherit)
		    	env.calculatePLFormula(ctLayoutManager, rptCrosstab, this);
		}
		else
		{
	        if (!dataInherit)
	        	env.calculatePLFormulaM(ctLayoutManager, rptCrosstab, this);
		}
        
        // In logic-page mode split layout is enabled and no new space is requested; otherwise new
        // space is requested only during pre-run.
        if (env.isLogicPage()) {
            ctLayoutManager.setLogicModeSplit(true);
            needNewSpace = false;
        } else {
            needNewSpace = bPreRun;
        }
        
		// A suppressed crosstab ends itself before countLimit is incremented.
		if (suppressed)
		{
			finish();
			return null;
		}
		else
			countLimit++;

		if (countLimit >= LIMITATION)
		{
			if (JRLog.isError(3))
			{
				JRLog.error(3, 3300004);
			}
			throw new UserException(300002,
				new Object[] { template.getInstName()},
				null);
		}

		if (isDHTML)
			ctLayoutManager.setDhtml(true);

        if (needNewSpace)
        {
            ctLayoutManager.setNeedNewSpace(true);
        }
        else
        {
            ctLayoutManager.setNeedNewSpace(false);
        }
        
		long bt = System.currentTimeMillis();

		try
		{
		    // Formula value storage is initialised only on the first call, before the first result
		    // exists.
		    if(countLimit == 1)
		    	env.initialFormulaValueStorage(this, ctLayoutManager);
		    
			// Any exception except an interruption is reported to the listener and leaves
			// dsCrosstab null, so layout of the rest of the report continues.
			dsCrosstab =
				ctLayoutManager.createJRObjectResult(env.engine, rptCrosstab, jCrosstabCreater);
		}
		catch(JRInterruptedException jie)
    	{
    		if (JRLog.isError(2))
			{
				JRLog.error(2, "get JRInterruptedException ",jie);
			}
			throw jie;
    	}
		catch (Exception e)
		{
			dsCrosstab = null;
			env.getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());
			if (JRLog.isError(2))
			{
				JRLog.error(2, 2300004, e);
			}
		}
		long et = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, 6300001, new Object[] { rptCrosstab, new Long(et - bt)});

		// State 3 with a null result tells the caller to provide new space and call again.
		if (ctLayoutManager.isNeedNewSpace())
		{
		    stateCode = 3;
		    return null;
		}

		// Width break gives state 4. In pre-run, space is requested and addedY is computed; for
		// example y 10, height 200 and block gap 5 give 215. Without a request, addedY becomes -1.
		if (ctLayoutManager.isWidthBreaked())
		{
			if (bPreRun)
				requestedNewSpace = true;
			if (requestedNewSpace)
			{
				addedY = dsCrosstab.getHeight() + dsCrosstab.getBlockGap() + dsCrosstab.getY();
				ctLayoutManager.setAddedY(addedY);
			}
			else
				addedY = -1;

			stateCode = 4;
		}
		else if (ctLayoutManager.isBreaked())
		{
			// Height break gives state 3. In pre-run addedY is recorded on the manager. A positive
			// addedY, whether new or left from an earlier call, clears requestedNewSpace.
			if (bPreRun)
			{
				requestedNewSpace = true;
				addedY = dsCrosstab.getHeight() + dsCrosstab.getBlockGap() + dsCrosstab.getY();
				ctLayoutManager.setAddedY(addedY);
			}
			else
				requestedNewSpace = false;

			if (addedY > 0)
				requestedNewSpace = false;

			stateCode = 3;
		}
		else
		{
			// if is not breaked, then it is no need
			// to remember last visited record.
			ctLayoutManager.setLayoutMachine(null);
			// Not broken: the crosstab is complete, so finish sets state 0.
			finish();
		}

		env.setTOCNodeInfo(layoutManager, dsCrosstab, (JRecord) currentRecord);
		
		// Group values collected by addGroupValues (only in DHTML mode) go onto the result when
		// data is inherited; this relies on init having created groupList.
		if(dataInherit && groupList.size() != 0 && dsCrosstab != null){
			dsCrosstab.setGroupList(groupList);
		}
		JRLog.deIndent("Crosstab Creator");
		
	    if(dsCrosstab != null){
    	    env.prepareFormulaValue(this, dsCrosstab, ctLayoutManager.getParent().getCurrentRecord());
    	    // Component-level values are replaced by a new table holding clones under the same
    	    // names.
    	    Hashtable values = dsCrosstab.getAllCompLevelValues();
    	    if(values != null){
    	        Hashtable clonedValues = new Hashtable();
    	        String name = null;
    	        DbValue orgVal = null;
    	        DbValue cloneVal = null;
    	        Enumeration keys = values.keys();
                while (keys.hasMoreElements())
                {
                    name = (String) keys.nextElement();
                    orgVal = (DbValue) values.get(name);
                    cloneVal = (DbValue) (orgVal.clone());
                    clonedValues.put(name, cloneVal.clone());
                }
                dsCrosstab.setAllCompLevelValues(clonedValues);
    	    }
        }
	    
	    // On a later call (countLimit > 1) that produced no result and is not to be repeated, the
	    // object is finished and null is returned; canReturn keeps this from happening twice.
	    if (canReturn && !ctLayoutManager.isCallAgain() && (countLimit > 1) && (dsCrosstab == null))
        {
            canReturn = false;
            ctLayoutManager.setLayoutMachine(null);
            finish();
            return dsCrosstab;
        }
        
        // When the manager wants another call, its added offset is reset to -1.
        if(ctLayoutManager.isCallAgain()){
            ctLayoutManager.setAddedY(-1);
        }	
        
        // link report settings for every field in the grid cells.
        if (dsCrosstab != null) {
            // Walks grid lines, then cells, then fields, and sets link settings from the current
            // record. A non-interrupt exception is logged and skips the remaining fields.
            try {
            Vector gridInfos = dsCrosstab.getGridInfos();
            int size = gridInfos.size();
            for(int i = 0; i < size; i ++){
                Vector lineInfo = (Vector)gridInfos.get(i);
                int size2 = lineInfo.size();
                for(int k = 0; k < size2; k ++){
                    CTGridInfo gridObj = (CTGridInfo) lineInfo.get(k);
                    Vector fields = gridObj.getChildren();
                    int size1 = fields.size();
                    for (int j = 0; j < size1; j++) {
                        DSCTField dsObj = (DSCTField) fields.get(j);
                        setLinkReport(dsObj, env, layoutManager.getCurrentRecord());
                    }
                }
            }
            }catch(JRInterruptedException jie){
        		if (JRLog.isError(2))
				{
					JRLog.error(2, "get JRInterruptedException ",jie);
				}
				throw jie;
        	}catch(Exception ex){
        		JRLog.error(2, 300029, ex);
        	}
        }

		// Local flag checked after layout. With a formula-driven suppress, it is read from the
		// boolean cell named by the uppercased formula name in the current record; otherwise the
		// static flag is used.
		boolean suppressed = false;
		if (rptCrosstab.bFSuppressed)
			suppressed =
			((DbBit) ctLayoutManager.getCurrentRecord().getCell(
			rptCrosstab.cFSuppressed.toUpperCase())).get();
		else
			suppressed = rptCrosstab.bNSuppressed;

		if (suppressed)
		{
			finish();
			return null;
		}
       
        // For each property-driving column, the value is read from the layout manager's current
        // record. If that lookup throws or yields null, parentRecord is tried. A found value is
        // stored on the result as a clone.
        if(list != null){
            int listSize = list.size();
            for (int i = 0; i < listSize; i++){
                String columnName = (String) list.get(i);
                DbValue value = null;
                try{
                    value = ctLayoutManager.getCurrentRecord().getCell(columnName);
                }
                catch(JRInterruptedException jie)
                {
                	if (JRLog.isError(2))
					{
						JRLog.error(2, "get JRInterruptedException ",jie);
					}
					throw jie;
                }
                catch(Exception ex){
                    if (JRLog.isTrace(6))
					{
						JRLog.trace(6, "CrosstabCreator formula not constant formula, name is:"+columnName);
						JRLog.trace(6, ex);
					}
                }
                if(columnName != null && value == null){
                    try{
                        value = parentRecord.getCell(columnName);
                    }
                    catch(JRInterruptedException jie)
                    {
                    	if (JRLog.isError(2))
						{
							JRLog.error(2, "get JRInterruptedException ",jie);
						}
						throw jie;
                    }
                    catch(Exception ex){
                        if (JRLog.isTrace(6))
    					{
    						JRLog.trace(6, "CrosstabCreator formula not constant formula, name is:"+columnName);
    						JRLog.trace(6, ex);
    					}
                    }
                }
                if(value != null)
                    dsCrosstab.addCompLevelValue(columnName, ((DbValue)value.clone()));
                if (JRLog.isTrace(6))
				{
					JRLog.trace(6, "CrosstabCreator formula name:"+columnName+" value:"+value);
				}
                if(value == null)
				{
					if (JRLog.isTrace(6))
						JRLog.trace(6, "CrosstabCreator formula name:"+columnName+" value is null.");
				}
            }
            
        }
		return this.dsCrosstab;
	}

	/**
	 * mark the end of the current object
	 *
	 */
	public void finish()
	{
		// State 0 marks the object as done.
		stateCode = 0;
		
		ctLayoutManager.setBreaked(true);

		// When init found that the crosstab fetched its own group query, the environment is told
		// the group may be freed.
		if (bufferForSelf)
			env.notifyFreeGroupFromCreator(this, rptCrosstab);

	}

	/**
	 * Shift database fields of the cells by their left/top border width.
	 */
	private void adjustChildrenXY(Vector children)
	{
		// Border offset is BorderWidth times 3 when the line type is 5, and times 1 otherwise; for
		// example BorderWidth 2 with LeftLine 5 moves the field 6 left. Line type 0 means no
		// shift. X headers shift only left, other headers only up, and body database fields shift
		// both ways.
		if (children != null)
	 	{
	 		int size = children.size();
	 		for (int i = 0; i < size; i++)
	 		{
	 			DSCTField dsTemplate = (DSCTField) children.get(i);
	 			boolean isDBField = dsTemplate.isDBField();
	 			if (isDBField)
	 			{
	 				boolean isXHeader = false;
	 				
		 			boolean isHeader = dsTemplate.isHdDbField();
					if (isHeader)
					{
						if (dsTemplate.getTemplate() instanceof JetRptCTHdDBField)
							isXHeader = ((JetRptCTHdDBField) dsTemplate.getTemplate()).bNIsXHeader;
					}
					int leftLineType = RenderUtil.getIntPropertyByName(dsTemplate, "LeftLine");
					int topLineType = RenderUtil.getIntPropertyByName(dsTemplate, "TopLine");
					int bw = RenderUtil.getIntPropertyByName(dsTemplate, "BorderWidth");

					int wsp = 3;
					if(leftLineType == 5)
						wsp = 3;
					else
						wsp = 1;
					int xsp = bw * wsp;

					int hsp = 3;
					if(topLineType == 5)
						hsp = 3;
					else
						hsp = 1;
					int ysp = bw * hsp;
					
	 				if (isHeader)
					{
						if (isXHeader) // vertical gird
						{
							if (leftLineType != 0)
								dsTemplate.setX(dsTemplate.getX() - xsp);
						}
						else
						{
							if (topLineType != 0)
								dsTemplate.setY(dsTemplate.getY() - ysp);
						}
					}
					else
					{
						if (leftLineType != 0)
							dsTemplate.setX(dsTemplate.getX() - xsp);
						if (topLineType != 0)
							dsTemplate.setY(dsTemplate.getY() - ysp);
					}
	 			}
	 		}
	 	}//end if
	}
	/**
	 * True when the engine can give this crosstab both a group query and its own query; finish
	 * then asks the environment to free the group.
	 */
	boolean bufferForSelf = false;
    
	////////////Others///////////////////////////////////////////
    
	/**
	 * initialize crosstab object creater for layout.
	 * @param manager layout manager who manage current crosstab creator.
	 */
	public void init(LayoutManager manager) throws JRScheduleException, JRStopEngineException
	{
		// A new group value list is created on each init; doLayout reads it, so init must precede
		// layout.
		groupList = new ArrayList();
		env.createTOCNode(manager, layoutManager, rptCrosstab);
        
        // No records in the parent container plus suppress-if-no-records: init stops before any
        // data fetch and doLayout will return null.
        if(engine != null
           && engine.isNoRecord((JetRptDataContainer) rptCrosstab.getParent()) 
           && rptCrosstab.bNSuppressedIfNoRecords )
        {
        	suppressed = true;
            return;
        }          
		if (FlowPropertyProcessor.isAbsolute(rptCrosstab))
		{
			ctLayoutManager.setAbsolute(true);
		}
		else
		{
			ctLayoutManager.setAbsolute(false);
		}
		// Per-run layout state is reset so a repeated init starts a fresh sequence of doLayout
		// calls.
		canReturn = true;
		addedY = 0;
		requestedNewSpace = false;
		alreadyGetFirstRecord= false;

		countLimit = 0;
		boolean useCubeData = false;

		JReportEngine subEngine = null;

		if (engine instanceof JSubReportEngine)
		{
			boolean canCube = false;
			if (canCube)
			{
				subEngine = engine;
				useCubeData = canCube;
			}
		}
		else
			useCubeData = false;

		this.isEmpty = ObjectLogicFactory.getCrosstabLogic().isBlankStructureCrosstab(rptCrosstab);
		if (isEmpty)
		{

		}
		ctLayoutManager.setParentManager(manager);
		dataInherit = rptCrosstab.dataInherit.get();
		parentRecord = manager.getCurrentRecord();

		if (!useCubeData)
		{
			// Decides whether finish later frees the group buffer.
			bufferForSelf = env.engine.canGetGroupQuery(rptCrosstab) && env.engine.canGetQueryForSelf(rptCrosstab);
			// A group supplied by setGroup is used as is. Otherwise initialSubLink may build one
			// through sub-links, and if not, a plain group tree is requested.
			if (group == null)
			{
				groupDepth = 0;
				JRecord jRecord = manager.getCurrentRecord();
				initialSubLink(jRecord, manager);
				if (group == null)
				group = env.getGroupTree(rptCrosstab, bCatch, null, manager);

                // The crosstab's own query has no records and suppressEmpty is set, so nothing is
                // fetched.
                if (engine != null && engine.isNoRecord(rptCrosstab) && rptCrosstab.suppressEmpty.get())
                {
                	suppressed = true;
                    return;
                }
                
				// A missing group for a non-blank crosstab is only logged; the later null check
				// then builds it as an empty crosstab.
				if ((group == null) && (!isEmpty))
				{
					if (JRLog.isError(2))
					{
						JRLog.error(2, 2300005, rptCrosstab);
					}
				}
				jCrosstabCreater = new JCrossTabCreater(rptCrosstab);
				// Blank structure with no data: an empty prepare/finish pair leaves the creator
				// with a structure and no records.
				if (this.isEmpty)
				{
					jCrosstabCreater.setEmptyCrosstab(true);
					if (group == null)
					{
						jCrosstabCreater.prepareFetchRecords();
						jCrosstabCreater.finishFetchRecords();
						
						return;
					}
				}
				else
					jCrosstabCreater.setEmptyCrosstab(false);

				// Called before the null check; addGroupValues itself ignores a null group.
				addGroupValues(group);
				ctLayoutManager.setGroupTree(group);
				JRecord record = null;
				JParallelDbBuffer hdsCursor = null;
				JDbBufferCursor cursor = null;

				if (group == null)
				{
					jCrosstabCreater.setEmptyCrosstab(true);
					jCrosstabCreater.prepareFetchRecords();
					jCrosstabCreater.finishFetchRecords();
					
					return;
				}
				else
				{
					hdsCursor = group.getParaDbBuffer();
					cursor = group.getDbBuffer();
				}

				// The record model lets the creator read cursor records; a failure here is logged
				// and fetching still goes on.
				if (cursor != null)
				{
					try
					{
						JRecordModel metaData = cursor.getRecordModel();
						jCrosstabCreater.setRecordModel(metaData);
					}
                    catch(JRInterruptedException jie)
                    {
                    	if (JRLog.isError(2))
						{
							JRLog.error(2, "get JRInterruptedException ",jie);
						}
						throw jie;
                    }
					catch (Exception e)
					{
						if (JRLog.isError(2))
						{
							JRLog.error(2, 2300006, e);
						}
					}
				}

				try
				{
					// Without data inheritance and without a parallel buffer, every cursor row is
					// fed in order by moving one reused record. Position 1 prepares the fetch and
					// becomes firstRecord and the manager's current record.
					if ((!dataInherit) && (hdsCursor == null))
					{
						if (cursor != null)
						{
							record = cursor.createRecord();
							cursor.beforeFirst();
						}

						while (cursor != null && cursor.next())
						{
							int position = cursor.getPosition();
							record.setRecordIndex(position);
							record.refresh();
							if(position==1)
							{
								jCrosstabCreater.prepareFetchRecords(record);
								jCrosstabCreater.fetchNewRecord(record);
								firstRecord =(Record) record;
								ctLayoutManager.setCurrentRecord((JRecord) firstRecord);
							}
							else
							{
								jCrosstabCreater.fetchNewRecord(record);
							}
						}
					}
					else
					{
						// Otherwise the records come from walking the group tree. The parent
						// record's position is saved first and restored afterwards, so the parent
						// sees the same position whatever the walk does.
						ctLayoutManager.setCurrentRecord(jRecord);
						int recordPosition = jRecord.getPosition();
						int tempIndex = -1;
						int secBreanchIdx=-1;
						try{
						    // Any failure reading the section branch counts as -1 (no branch).
						    // branches takes the first known value, and a known value is also
						    // passed as the branch to peek.
						    tempIndex = jCrosstabCreater.getSectionBranch();
		                }
		                catch(JRInterruptedException jie)
		                {
		                	if (JRLog.isError(2))
							{
								JRLog.error(2, "get JRInterruptedException ",jie);
							}
							throw jie;
		                }
		                catch(Exception ex){
		                    tempIndex = -1;
		                }
		                if(branches == -1){
		                    branches = tempIndex;
		                }
		                if(tempIndex!=-1){
		                    secBreanchIdx = tempIndex;
		                }
						peekRecordToListener(group,branches,true, secBreanchIdx);
						jRecord.setPosition(recordPosition);
						jRecord.refresh();
					}

					// Dropping the group means the next init must obtain one again.
					jCrosstabCreater.finishFetchRecords();
					group = null;
				}
				catch (DSException e)
				{
					if (JRLog.isError(2))
					{
						JRLog.error(2, 2300007, e);
					}
					jCrosstabCreater.finishFetchRecords();
					group = null;
					suppressed = true;
					return;
				}
			}
		}
		else
		{

			// Cube path: the creator is prepared first, then filled from the cube view cursor of
			// the engine that owns it.
			jCrosstabCreater = new JCrossTabCreater(rptCrosstab);
			jCrosstabCreater.prepareFetchRecords();
			if (this.isEmpty)
				jCrosstabCreater.setEmptyCrosstab(true);
			else
				jCrosstabCreater.setEmptyCrosstab(false);

			CubeCursor cubeCursor = null;
			if (engine instanceof JSubReportEngine)
			{
				if (subEngine != null)
				{
					cubeCursor = subEngine.getCubeViewCursor(rptCrosstab);
					jCrosstabCreater.setEngine(subEngine);
				}

			}
			else
			{
				cubeCursor = engine.getCubeViewCursor(rptCrosstab);
				jCrosstabCreater.setEngine(engine);
			}

			try
			{

				if (cubeCursor != null)
				{
	                // An empty cube with suppressEmpty set suppresses the crosstab before any
	                // fetch.
	                if (cubeCursor.isNoRecord() && rptCrosstab.suppressEmpty.get())
	                {
	                	suppressed = true;
	                    return;
	                }
					jCrosstabCreater.fetchDataFromCube(cubeCursor);
				}
			}
            catch (UserException e)
            {
            	JRLog.error(2, 300029, e);
				env.getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());
				suppressed = true;
				return;
            }
			catch (DSException e)
			{
				JRLog.error(2, 300030, e);
				suppressed = true;
				return;
			}
			jCrosstabCreater.finishFetchRecords();
		}//end else;
        // Property-driving columns are collected only when the manager has a current record;
        // otherwise list keeps its previous value, which is null if it was never set.
        if(ctLayoutManager.getCurrentRecord() != null)
            list = parseComponentProperty(rptCrosstab);
        this.setIterateLastTime(isIterateLastTime());
	}

    /**
     * A group given here makes init skip building its own group tree.
     */
    public void setGroup(Group g)
    {
        group = g;
    }

	public Group getGroup()
	{
		return group;
	}

	/**
	 * Peeks entries by increasing index until a GroupEnd. Nested available groups are walked
	 * recursively with the same arguments. The very first record (recordNum 0 and groupDepth 0)
	 * prepares the fetch and becomes firstRecord. A record is fetched when includeNeg is true with
	 * branches -1, or when branches equals secBreanchIdx; for example branches 2 with index 2
	 * fetches, while branches 2 with index 3 skips.
	 */
	private void peekRecordToListener(Group peekGroup,int branches,boolean includeNeg, int secBreanchIdx)
	{
		Object obj = null;
		int index = 0;

		while (true)
		{
			if(secBreanchIdx!=-1){
			    obj = peekGroup.peekOut(index++,secBreanchIdx);
			}else{
			    obj = peekGroup.peekOut(index++);
			}

			if (obj instanceof JRecord)
			{
				if((recordNum == 0)&&(groupDepth == 0))
				{
						jCrosstabCreater.prepareFetchRecords((JRecord)obj);
						firstRecord = (JRecord)(obj);
				}
				if(groupDepth==0)
				{
					groupDepth+=1;
				}
				if ((includeNeg && branches==-1) || (branches==secBreanchIdx))
				{
					jCrosstabCreater.fetchNewRecord((JRecord) obj);
				}
				recordNum = recordNum+1;
			}
			else if (obj instanceof GroupEnd)
			{
				// Resets the field, not the parameter of the same name, so the next init reads the
				// branch again.
				this.branches=-1;
				recordNum =0;
				break;
			}
			else if (obj instanceof Group)
			{
				if (((Group) obj).isAvail())
					peekRecordToListener((Group) obj,branches,includeNeg, secBreanchIdx);
			}
		}

		// The layout manager forgets its last visited record after the walk.
		ctLayoutManager.setLayoutMachine(null);

	}

	/**
	 * Every JetRptSubLink child is registered in one lazily created container. Only when at least
	 * one exists is the group tree built with it; otherwise group is left unchanged.
	 */
	private void initialSubLink(JRecord record, LayoutManager manager)
			throws JRScheduleException, JRStopEngineException
	{
		Vector children = rptCrosstab.getChildren();
		int iSize = children.size();
		JSubLinkContainer jSubLinkContainer = null;
		for (int i = 0; i < iSize; i++)
		{
			Object obj = children.get(i);
			if ((obj instanceof JetRptSubLink))
			{
				JetRptSubLink jetRptSubLink = (JetRptSubLink) obj;
				if (jSubLinkContainer == null)
					jSubLinkContainer = new JSubLinkContainer(rptCrosstab);
				jSubLinkContainer.initialSubLinks(engine, jetRptSubLink, record);
			}
		}

		if (jSubLinkContainer != null)
			group = env.getGroupTree(rptCrosstab, bCatch, jSubLinkContainer, manager);

	}

	public JCrossTabCreater getJCrosstabCreater()
	{
		return jCrosstabCreater;
	}

	/**
	 * Returns the live array, so callers read and write the same four slots.
	 */
	public int[] getSpaceInfo()
	{
		return spaceInfo;
	}

	private String getDimMappingName(CTHdrDef topHeader)
	{
		String retStr = null;
		return retStr;

	}

	private String getMDimMappingName(CTAggDef topHeader)
	{
		String retStr = null;
		return retStr;

	}

	/**
	 * In DHTML mode, adds this group's value and then recurses to the parent. It stops at a null
	 * group or a null value. The list is therefore ordered innermost first: value B with parent
	 * value A gives [B, A].
	 */
	private void addGroupValues(Group group)
	{
		//just for dynamic html.
		if(isDHTML && group != null)
		{
			DbValue groupVal = group.getGroupValue();
			if (groupVal != null)
			{
				//add all one by one.
				Group tempGroup = group.getParent();
				groupList.add(groupVal);
				addGroupValues(tempGroup);
			}
		}
	}

	public JRObjectTemplate getTemplate()
	{
		return rptCrosstab;
	}

	/**
	 * Returns the first fetched record, not the layout manager's current record.
	 */
	public Record getCurrentRecord()
	{
		return firstRecord;
	}

    /**
     * Links apply only to linkable templates and never in pipe mode. A report link is skipped when
     * the report name is empty or in DHTML, and also when any condition value is null; otherwise
     * the communicator's linked report index and comparer index are stored on the field. A
     * non-empty URL link stores an info index instead. Interruptions propagate, and other failures
     * are reported only the first time.
     */
    public void setLinkReport(JRVisiableResult dsObj, ExecuteEnv env, JRecord record)
    {
        if(dsObj == null)
            return;
        JRObjectTemplate jetTemplate = (JRObjectTemplate) dsObj.getTemplate();
        if (jetTemplate.isLinkable() && !env.engine.isPipe())
        {
            try{
	            JetLink lprop = jetTemplate.getLinkProperty();
	            if (lprop != null )
	            {
	                SubReportLinks reportLinks = lprop.getValue();
	                if(lprop.linkReport())
	                {
	                    //check sub report name to determine whether the sub-report exist.
	                    if (reportLinks.rptName == null || reportLinks.rptName.length() == 0)
	                		return;
	    
	                    //DHTML click report
	                    if (env.engine.isDHTML)
	                    	return;
	    
	                    int[] comparerIdx = new int[1];
	                    
	                    boolean needLink = true;
	                    Vector vLinkvalue = getVLinkValue((DSCTField) dsObj, jetTemplate, lprop, env);
	                    //check if there has no value?
	                    for(int i=0, tempS = vLinkvalue.size(); i < tempS; i ++)
	                    {
	                        TargetDbValueComparer opt = (TargetDbValueComparer)vLinkvalue.get(i);
	                        
	                        if((opt.value == null) || (opt.value.isNull()))
	                        {
	                            needLink = false;
	                            if (JRLog.isError(3))
	            			        JRLog.error(3, "crosstab link. try to use null value for link condition, condition column is :" + opt.columnName);
	                            break;
	                        }
	                    }
	                    if(needLink)
	                    {
	                        int idx =
	                            ((JCommunicator) env.engine.getCommunicator()).getLinkedReport(
	                                jetTemplate,
	                                null,
	                                env.engine,
	                                comparerIdx,
	                                vLinkvalue);
	                        dsObj.setLink(idx , -1, comparerIdx[0]);
	                    }
	                    return;
	                }
	                else
	                {
	                    String info = reportLinks.urlValue;
	                    if (info != null && info.length() > 0)
	                    {
	                        int infoIdx =
	                            ((JCommunicator) env.engine.getCommunicator()).setLinkedInfo(lprop, record, env.engine);
	                        dsObj.setLink(-1, -1, infoIdx);
	                    }
	                }
	            }
            }catch(JRInterruptedException jie)
            {
            	if (JRLog.isError(2))
				{
					JRLog.error(2, "get JRInterruptedException ",jie);
				}
				throw jie;
            }
            catch(Exception ex){
                if(!linkError)
                {
	                env.getRptListener().noteError(Thread.currentThread(), ex, 0, ex.getMessage());
	                if (JRLog.isError(2))
					{
					    JRLog.error(2, ex);
					}
                }
				linkError = true;
            }
        }
    }
    
    /**
     * Builds link conditions from the target component's default sub-links, then from the field's
     * parameter links. A main column naming an engine parameter supplies that parameter's value.
     * Otherwise the main column is split into three bracketed parts and each non-empty part is
     * looked up in the field's values; a later match overrides an earlier one.
     */
    private Vector getVLinkValue(DSCTField dsObj, JRObjectTemplate jetTemplate, JetLink lprop, ExecuteEnv env){
        Vector tResult = new Vector();
        TargetDbValueComparer opt = null;
        String linkTargetInstName = RunTimeTools.getDefaultTargetComponent(jetTemplate);
        List defaultSubLink = RunTimeTools.getDefaultTargetComSubLinks(jetTemplate,linkTargetInstName);
        boolean isQueryData = true;
        JetRptDataSet dataset = (JetRptDataSet) rptCrosstab.dataSet.getObject();
        // Resource type 0 is a query; for any other type the condition column comes from
        // blSubColumn instead of sNSubColumn.
        if (dataset.getDataResourceType() != 0)
        	isQueryData = false;
        
        if(defaultSubLink!=null) {
	        for(int i=0; i<defaultSubLink.size(); i++){
	            JetRptSubLink subLink = (JetRptSubLink)defaultSubLink.get(i);
	            opt = new TargetDbValueComparer();
	            opt.targetInstName = linkTargetInstName;
	            
	            String mainColumn=null;
	            {
	                mainColumn = subLink.sNMainColumn;    
	            }
	            // if dataset is table, the column name is on blSubColumn
	            if (isQueryData)
	            	opt.columnName = subLink.sNSubColumn.toUpperCase();
				else
					opt.columnName = subLink.blSubColumn.get().toUpperCase();
					
	            opt.operator = DbValueComparer.getOperatorForName(subLink.sNOperator);	
	            
	            ParamDesc param = env.engine.getParameter(mainColumn);
	            //main column is a parameter name
	            if(param != null){
	                DbValue value = param.getValue();
	                opt.value =  value;
	                tResult.add(opt);
	            }else{
	                String[] columnS = parseLinkS(mainColumn);
		            for(int j=0; j<3; j++){
		                if(columnS[j]!=null&&columnS[j].length()>0){
		                    // When the third part is non-empty, the field's own value is the
		                    // default, and it is replaced if a value with that name is found.
		                    if(j==2)
	                        	opt.value = dsObj.getValue();
	                    	DbValue value = getDbValue(columnS[j], dsObj);
		                    if(value!=null)
		                        opt.value =  value;
		                }
		            }
		            tResult.add(opt);
	            }
	        }
        }
        
        List vParameterLinks = ((JetRptField)jetTemplate).getParameterLinks();
        
        if(vParameterLinks !=null){
	        for(int i=0; i<vParameterLinks.size(); i++){
	            JetRptSubLink subLink = (JetRptSubLink)vParameterLinks.get(i);
	            opt = new TargetDbValueComparer();
	            opt.targetInstName = linkTargetInstName;
	            
	            String mainColumn=null;
	            {
	                mainColumn = subLink.sNMainColumn;
	            }
	            opt.columnName = subLink.sNSubColumn.toUpperCase();
	            opt.operator = DbValueComparer.getOperatorForName(subLink.sNOperator);	
	            
	            ParamDesc param = env.engine.getParameter(mainColumn);
	            //main column is a parameter name
	            if(param != null){
	                DbValue value = param.getValue();
	                opt.value =  value;
	                tResult.add(opt);
	            }else{
	                // Parameter links add one rule: when all three parts are empty and no value
	                // was set, the whole main column name is looked up in the field's values.
	                String[] columnS = parseLinkS(mainColumn);
	                boolean allNull = true;
		            for(int j=0; j<3; j++){
		                if(columnS[j]!=null&&columnS[j].length()>0){
		                    allNull = false;
		                    if(j==2)
		                        opt.value = dsObj.getValue();
		                    DbValue value = getDbValue(columnS[j], dsObj);
		                    if(value!=null)
		                        opt.value =  value;
		                }
		            }
		            // all link query columns are empty, use the main column as the value
		            if (allNull && opt.value == null)
		            	opt.value = getDbValue(mainColumn, dsObj);
		            tResult.add(opt);
	            }
	        }
        }
        return tResult;
    }
    
    /**
     * Keeps only the text after the last dot and compares it case-insensitively with each
     * comparer's column name, returning the first match or null. For example "T.SALES" matches a
     * column named "sales". The field's add is called first when its value list is null.
     */
    private DbValue getDbValue(String qualifiedName, DSCTField dsObj){
        if (dsObj.valueList == null)
            dsObj.add();  
        String usedColumnName = qualifiedName;
        int lastIndex = qualifiedName.lastIndexOf('.');
        if(lastIndex != -1 ){
            usedColumnName = qualifiedName.substring(lastIndex + 1);
        }
        ArrayList vList = dsObj.valueList;
        for (int i = 0, size = vList.size(); i < size; i ++)
        {
            DbValueComparer dbVC = (DbValueComparer) vList.get(i);
            if (usedColumnName.equalsIgnoreCase(dbVC.columnName))
                    return dbVC.value;
        }
        return null;
    }
    
    /**
     * Expects the form "[a][b][c]": the first and last characters are taken as brackets and two
     * "][" separators are searched for. For "[A][B][C]" the separators sit at 2 and 5, giving A, B
     * and C. If either separator is missing, all three entries stay null.
     */
    private String[] parseLinkS(String qfName){
       	int[] dIndex = new int[3];
		String[] sFields = new String[3];
		dIndex[0]=0;
		dIndex[1]=qfName.indexOf("][", dIndex[0]+1);
		dIndex[2]=qfName.indexOf("][", dIndex[1]+1);
		if(dIndex[1]>dIndex[0]&&dIndex[2]>dIndex[1]){
		    sFields[0] = qfName.substring(dIndex[0]+1, dIndex[1]).trim();
		    sFields[1] = qfName.substring(dIndex[1]+2, dIndex[2]).trim();
		    sFields[2] = qfName.substring(dIndex[2]+2, qfName.length()-1).trim();
		}
        return sFields;
    }

    private TargetDbValueComparer[] buildTDVC(JetLink lprop)
    {
        return null;
    }
    
    /**
     * Uppercased names of columns whose values drive properties of the crosstab or its children;
     * doLayout reads them into component-level values.
     */
    private ArrayList list = null;
    /**
     * Each property changed by another object adds its uppercased source name once. Hashtable
     * enumeration order is unspecified, so the list order is not fixed.
     */
    private ArrayList parseComponentProperty(JRObjectTemplate jrObj){
        Hashtable props = null;
        JetProperty prop = null;
        String name = null;
        ArrayList list = new ArrayList();
        props = jrObj.getProperties();
        //parse properties of current component.
        for (Enumeration e = props.keys(); e.hasMoreElements();) {
            prop = (JetProperty)props.get(e.nextElement());
            if (prop.isChangeByOther()) {             
                name = ((String)prop.getChangeByObject()).toUpperCase();
                if (!list.contains(name)) {
                    list.add(name);
                }
            }
        }
        parseChildProperty(jrObj, list);
        return list;
    }
    /**
     * parse child properties
     * @param jrObj      the specified JRObjectTemplate
     * @param list       change properties list 
     */
    private void parseChildProperty(JRObjectTemplate jrObj, ArrayList list)
    {
        Vector children = null;
        JRObjectTemplate child = null;
        
        children = jrObj.getChildren();
        
        for (int i=0, size=children.size(); i<size; i++) {
            if (children.get(i) instanceof JRObjectTemplate) {
                child = (JRObjectTemplate)children.get(i);
                Hashtable props = child.getProperties();
                JetProperty prop = null;
                String name = null;
                for (Enumeration e = props.keys(); e.hasMoreElements();) {
                    prop = (JetProperty)props.get(e.nextElement());
                    if (prop.isChangeByOther()) {             
                        name = ((String)prop.getChangeByObject()).toUpperCase();
                        if (!list.contains(name)) {
                            list.add(name);
                        }
                    }
                }
            }
        } 
    }
}
