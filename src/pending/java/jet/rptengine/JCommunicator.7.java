package jet.rptengine;

import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.groupengine.LeafGroupList;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.datastream.CommFinder;
import jet.datastream.Communicator;
import jet.datastream.DSChartDataset;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.DirtyFieldInParagraphManager;
import jet.datastream.exportInfo.ExportTimeInfo;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptSubReport;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptengine.creator.FormCreator;
import jet.security.PageACL;
import jet.util.ExportEngineInfo;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import jet.util.RuntimeInfo;
import jet.util.TreeIterater;

public class JCommunicator implements Communicator
{
    private int iTotalPage = 1;

    private boolean bEnd;
    private boolean afterrun;
    private boolean bLast;
    JDataStream dataStream;
    
    private DSPage curPage;
   
    private Hashtable keyTab;
    private Hashtable objCreaters = new Hashtable(3);
    private Hashtable dirties = new Hashtable(3);
    private Hashtable recKeyMap = new Hashtable(3);
    private Vector singleRecGTs = new Vector();
    private IntKeyHashtable dirtyPages = new IntKeyHashtable();
    private IntVector atLast = new IntVector();
    private TreeIterater iterater = new TreeIterater();
  
    /**
     * Communicator resources kept for reuse.
     */
    Vector vAllocatedComms = null;//communicator resources for reusing
    Vector bufferArray = new Vector();
    boolean finish = false;
    
    private StreamEngine streamEngine;
    /**
     * Volatile so that a stop request set on one thread is seen by the thread running the report.
     */
    private volatile boolean beStopping = false;
	//Hashtable 保存 查询ID与totalrecords/fetchrecords 的对应关系
	//key 用 ID+"T" 表示 totalrecords ， key 用 ID+"F" 表示 fetchrecords，用于参数赋值  
	private Hashtable TableOfSPField_TotalRecords = null;
	private Vector listOfPicName = null;
	DSTOC toc;
    
    private int parallelBufferSize = 0;
    /**
     * Ten slots each, with -1 meaning unset; clearForReusing restores the same state.
     */
    int[] parallellength = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] parallelPos = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	private Vector errSubReport = new Vector();
	private FormCreator formCrt = null;
	private LayoutRunTimeInfo layoutRunTimeInfo = new LayoutRunTimeInfo();
	private ExportTimeInfo exportTimeInfo = null;
    
	private boolean cacheZip = false;
	
    Hashtable tplIndex = new Hashtable();
    
    private Hashtable newRMToOldRM = new Hashtable();
    
    Hashtable refDatabufferIndex = new Hashtable();

    private Vector cursorsFromDataEngine = new Vector(3);

    Hashtable recordPageMap = new Hashtable();
    
    Hashtable crosstabchartPageMap = new Hashtable();
    
    private int iTotalPageNoSave = 1;
	private boolean cacheSection;   		//whether we need cache section or not

    private Vector rptInfos = new Vector(3);
    private Vector dbBuffers = new Vector(3);
    private Vector templates = new Vector(3);
    private Vector keyTabs = new Vector(3);
    
    CommFinder commfinder = new CommFinder();
    
    private Vector subStreams = new Vector(3);

    private Vector subEngines = new Vector(3);
    private Vector subRootGroups = new Vector(3);
	private Hashtable nameIndex = new Hashtable(10);
	private int subCount = 0;
  
    private Hashtable antithesesTable = null; 
  
    private boolean bSuccess = true; 
    private NLSBundleInfo nlsBundle;
    private JFieldValueNLSManager jFieldNLSManager;
    private DirtyFieldInParagraphManager dirtyFieldLayoutManager;
    
    private boolean isFinishLayoutInLC = false;
    
    private boolean isRptFromLC = false; 
    
    private boolean isWithPage = false;
    
  public boolean isBeStopping()
	{
		return this.beStopping;
	}
	/**
	 * @param beStopping the beStopping to set
	 */
	public void setBeStopping(boolean beStopping)
	{
		this.beStopping = beStopping;
		if(JRLog.isTrace(5)){		
			JRLog.trace(5, "set beStopping as: (" + beStopping +") in communicator , the communicator is:" 
					+this);
		}
	}
  
  public void setFieldNLSManager(JFieldValueNLSManager jFieldNLSManager){
      this.jFieldNLSManager = jFieldNLSManager;
  }
  
  public JFieldValueNLSManager getFieldNLSManager(){
      return this.jFieldNLSManager;
  }
  
    public boolean isFinish() {
      return finish;
    }
    
  public void setFinish(boolean finish) {
	  this.finish = finish;
  }
  
    /**
     * A page counts as dirty while it is waiting in atLast or has an entry in dirtyPages.
     */
    private boolean beingDirtyPage(int pageNum) {
      if (atLast.contains(pageNum) || dirtyPages.containsKey(pageNum)) {
        return true;
      } else {
        return false;
      }
    }

    public Vector getErrSubReport() {
      return errSubReport;
    }

    public void setErrSubReport(Vector errSubReport) {
      this.errSubReport = errSubReport;
    }

    public DirtyFieldInParagraphManager getDirtyFieldInParagraphLayoutManager() {
      return dirtyFieldLayoutManager;
    }

    public void setDirtyFieldInParagraphLayoutManager(DirtyFieldInParagraphManager manager) {
      dirtyFieldLayoutManager = manager;
    }

    private int exportPageNum = 0;

    public void getExportEngineInfo(ExportEngineInfo info) {
      info.setExportPageNumber(exportPageNum);
    }

    private RuntimeInfo runtimeInfo = null;

    /**
     * The layout type and precision are copied into layoutRunTimeInfo, so isHighPrecision reflects
     * the most recent call.
     */
    public void setRuntimeInfo(RuntimeInfo runtimeInfo){
    	this.runtimeInfo = runtimeInfo;
    	setLayoutRuntimeInfo(runtimeInfo);
    }
    private void setLayoutRuntimeInfo(RuntimeInfo runtimeInfo){
    	layoutRunTimeInfo.setLayoutType(runtimeInfo.getLayoutType());
    	layoutRunTimeInfo.setHighPrecision(runtimeInfo.isHighPrecision());
    }
    
    /**
     * Gives a reused communicator a new CommFinder, since clearForReusing sets it to null.
     */
    public synchronized void prepareForReusing(){
    	this.commfinder = new CommFinder();
    	iterater.reset(null, false);
    }
    
    public Vector getBuffersFromDataEngine(){
  		return this.cursorsFromDataEngine;
  	}
    
    public synchronized void clearForReusing(){
        if(JRLog.isTrace(5))
            JRLog.trace(5, "invoking clearForReusing(), this communicator is:"
            		+ this);
        // Resetting this flag makes the next summary getter run prepareSumInfoTable again.
        isPrepareSumInfo = false;          
        if(this.dataStream != null) {
            this.dataStream.clearMem();
            this.dataStream = null;
      }

			listOfPicName = null;
			
  		this.curPage = null;

		this.subStreams.removeAllElements();
    this.subEngines.removeAllElements();
    this.subRootGroups.removeAllElements();
		this.errSubReport.removeAllElements();
		subCount = 0;
  
  		this.dirties.clear();
      this.dirtyPages.clear();
      this.atLast.removeAllElements();
  		
  		clearLink();
  		this.objCreaters.clear();
      this.formCrt = null;

      this.recKeyMap.clear();
      this.singleRecGTs.removeAllElements();
      this.tplIndex.clear();
      this.newRMToOldRM.clear();
      this.refDatabufferIndex.clear();
      this.recordPageMap.clear();
      this.crosstabchartPageMap.clear();
      this.rptInfos.removeAllElements();
      this.templates.clear();
    	this.keyTabs.removeAllElements();
    	nameIndex.clear();
    	if (keyTab != null) {
    		keyTab.clear();
    	}
  		
  		// Cursors handed over by the data engine are skipped here. They must still be listed in
  		// cursorsFromDataEngine while this loop runs, so that list is emptied only after it.
  		int cursorNum = this.dbBuffers.size();

  		// cursors handed over by the data engine are not closed here
  		for (int i = 0; i < cursorNum; i++)
      {
        JDbBufferCursor cur = (JDbBufferCursor) this.dbBuffers.elementAt(i);
        try
        {
        	if(!cursorsFromDataEngine.contains(cur))
        		cur.close();
        }
        catch (DSException e)
        {
          if(JRLog.isError(2))
              JRLog.error(2, e);
        }
      }
  		this.dbBuffers.removeAllElements();
      this.cursorsFromDataEngine.removeAllElements();
      int bufDataNum = this.bufferArray.size();
      for(int i = 0; i < bufDataNum; i++){
        JDbBufferData buffD = (JDbBufferData)this.bufferArray.elementAt(i);
        try
        {
          buffD.close();
        }
        catch (DSException e)
        {
          if(JRLog.isError(2))
              JRLog.error(2, e);
        }
      }
      this.bufferArray.removeAllElements();

      this.iTotalPage = 1;
      this.iTotalPageNoSave = 1;
      this.bEnd = false;
      this.afterrun = false;
      this.bLast = false;
      this.finish = false;
      this.bSuccess = true;      
      this.beStopping = false;
      this.parallelBufferSize = 0;
      // Fresh arrays of ten -1 entries, matching the field initialisers.
      this.parallellength = new int[]{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
      this.parallelPos = new int[]{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

      this.cacheSection = false;
	    this.exportPageNum = 0;
	    this.toc = null;
  		
  		this.dirtyFieldLayoutManager = null;
  		// commfinder stays null until prepareForReusing creates a new one.
  		commfinder = null;
  		this.iterater.reset(null, false);
  		this.pcl = null;
      if(this.streamEngine != null){
      	this.streamEngine.clearMem();
      	this.streamEngine = null;
      }
      
      this.isRptFromLC = false;
      this.isWithPage = false;
		 
      if(layoutRunTimeInfo != null)
      	layoutRunTimeInfo.cleanInfo();
	  this.isFinishLayoutInLC = false;
	  if(null != this.exportTimeInfo){
      	exportTimeInfo.clear();
      	exportTimeInfo = null;
      }
    }
    
   
  public boolean isHighPrecision() {
	return this.layoutRunTimeInfo.isHighPrecision();
  }


 public NLSBundleInfo getNlsBundle() {
	return nlsBundle;
  }


 public void setNlsBundle(NLSBundleInfo nlsBundle) {
	this.nlsBundle = nlsBundle;
  }

    private volatile int dsIndex = 0;
    private IntVector tPageNumbers = new IntVector();
    
    /**
     * Hands out 1-based data stream indexes and reserves a slot set to -1 (no page total yet). The
     * first call returns 1 and uses slot 0.
     */
    public int registIndex(){

    	tPageNumbers.addElement(-1);
    	dsIndex++;
    	return dsIndex;
    }

    /**
     * dsIndex is the 1-based value returned by registIndex.
     */
    public void putTPageNumber(int totalPageNum , int dsIndex){
        tPageNumbers.setElementAt(totalPageNum, dsIndex - 1);
    }

    /**
     * Returns -dsIndex when the index was never registered or no total has been stored yet.
     * Callers can therefore tell "unknown" apart from a real page count.
     */
    public int getTotalPageNumber(int dsIndex)
    {
    	if (dsIndex < 1 || dsIndex > tPageNumbers.size())
		return -dsIndex;
        
      int tmp = tPageNumbers.elementAt(dsIndex - 1);
      return ((tmp < 0) ? (-dsIndex) : tmp);
    }

	private int fromEncoding = -1;

	private int toEncoding = -1;
	
	public int getFromEncoding() {
		return fromEncoding;
	}

	public int getToEncoding() {
		return toEncoding;
	}
	
	public void setFromEncoding(int f) {
		fromEncoding = f;
	}
	
	public void setToEncoding(int t) {
		toEncoding = t;
	}

    //存储SQL中字段对应的TotalRecords和FetchRecords值，用于SQL参数赋值
    //queryID 表示对应的是SqlQueryDescription中的第几个sql查询
    //totalOrFetch 表示是TotalRecords(true)的值还是fetchRecords（false）的值
    //value 表示对应的值
    public void storeTotalRecords(int queryID, boolean totalOrFetch, int value){
    	String sKey = null;
    	
    	StringBuffer sKeyBuffer = new StringBuffer();
    	sKeyBuffer.append(queryID);
    	if (totalOrFetch) {
    		sKeyBuffer.append("T");
    	}
    	else {
    		sKeyBuffer.append("F");
    	}
    	sKey = sKeyBuffer.toString();	
    	
    	if (TableOfSPField_TotalRecords == null)
    	{
    		TableOfSPField_TotalRecords = new Hashtable();
    		TableOfSPField_TotalRecords.put(sKey, new Integer(value));
    	}
    	else
    		TableOfSPField_TotalRecords.put(sKey, new Integer(value));    		
    }

    //获得需要的TotalRecords和FetchRecords值
    //queryID 表示对应的是SqlQueryDescription中的第几个sql查询
    //totalOrFetch 表示是TotalRecords(true)的值还是fetchRecords（false）的值
    public int getTotalRecordsOfQuery( int queryID, boolean totalOrFetch){
    	if (TableOfSPField_TotalRecords == null){
    		return 0;
    	}
    	String sKey = null;
    	StringBuffer sKeyBuffer = new StringBuffer();
    	sKeyBuffer.append(queryID);
    	if (totalOrFetch) {
    		sKeyBuffer.append("T");
    	}
    	else {
    		sKeyBuffer.append("F");
    	}
    	
    	sKey = sKeyBuffer.toString();
    	int tempI = -1;
    	Object o = TableOfSPField_TotalRecords.get(sKey);
    	if ( o != null)
    		tempI = ((Integer)(TableOfSPField_TotalRecords.get(sKey))).intValue();
    		
    	return tempI;
    }
    
    public boolean totalRecordsNull()
    {
    	if ( TableOfSPField_TotalRecords == null)
    		return true;
    	else
    		return false;
    }
    
private Hashtable fldSummaryInfoTable = null;


private boolean isPrepareSumInfo = false;

/**
 * The sub index is first mapped through antithesesTable, so a mapped sub report shares its
 * ancestor's summary entries.
 */
public Hashtable getFldSummaryInfo(int subIdx , int templateIdx){
	if(!isPrepareSumInfo)
		prepareSumInfoTable();
    if(fldSummaryInfoTable == null)
        return null;
    else{
    	int subIdx1 = this.findAncestorSubIdx(subIdx);
        return (Hashtable)fldSummaryInfoTable.get(new Integer(subIdx1).toString() + "_" + new Integer(templateIdx).toString());
    }
}

public Hashtable getFldSummaryInfoTable(){
	
	if(!isPrepareSumInfo)
		prepareSumInfoTable();
    return this.fldSummaryInfoTable;
}

/**
 * Collects the summaries of every engine except component engines, keyed "subIdx_templateIdx". For
 * example, engine 2 and template 5 give "2_5". keyTabs must line up index for index with
 * subEngines, because the template index is looked up in the key table at the same position.
 */
private void prepareSumInfoTable(){

    //整理字段和图形的Summary值
    int s  = this.subEngines.size();
    for(int i = 0; i < s; i++){
        JReportEngine child  = (JReportEngine)this.subEngines.elementAt(i);
        if (!(child instanceof JSubReportEngine && ((JSubReportEngine) child)
                .isCompEngine())) {
            Hashtable fidSumInfoTb = child.getFldSummaryInfo();
            Hashtable chartSumInfoTb = child.getChartSummaryInfo();

            Hashtable theKeyTab = (Hashtable) keyTabs.elementAt(i);
            for (Enumeration enu = fidSumInfoTb.keys(); enu.hasMoreElements();) {
                Object key = enu.nextElement();
                Short templeateIdxO = (Short) theKeyTab.get(key);
                if (fldSummaryInfoTable == null)
                    fldSummaryInfoTable = new Hashtable();
                fldSummaryInfoTable
                        .put(new Integer(i).toString() + "_" + templeateIdxO.toString(),
                                fidSumInfoTb.get(key));

            }
            for (Enumeration enu1 = chartSumInfoTb.keys(); enu1
                    .hasMoreElements();) {
                Object key = enu1.nextElement();
                Short templeateIdxO = (Short) theKeyTab.get(key);
                if (chartSummaryInfoTable == null)
                    chartSummaryInfoTable = new Hashtable();

                chartSummaryInfoTable
                        .put(new Integer(i).toString() + "_" + templeateIdxO.toString(),
                                chartSumInfoTb.get(key));

            }
        }
    }
	
    // Set even when no engine had summaries; the tables then stay null and the getters return
    // null.
    isPrepareSumInfo = true;
}

/**
 * Returns subIdx unchanged when there is no table or no entry for it.
 */
private int findAncestorSubIdx(int subIdx){
	int subIdx1 = subIdx;
	Object st = null;
	if(null != antithesesTable){
		st = antithesesTable.get(new Short((short)subIdx));
	}
    if (st != null)
        subIdx1 = ((Short)st).intValue();
    return subIdx1;
}
	public boolean isCacheZip() {
		return cacheZip;
	}
	
	public void setCacheZip(boolean cacheZip) {

		this.cacheZip = cacheZip;
	}
	
    private Hashtable chartSummaryInfoTable = null;
    private PageACL pcl;
    
    public Hashtable getChartSummaryInfo(int subIdx , int templateIdx){
    	if(!isPrepareSumInfo)
    		prepareSumInfoTable();
        if(chartSummaryInfoTable == null)
            return null;
        else{
        	int subIdx1 = this.findAncestorSubIdx(subIdx);
            return  (Hashtable)chartSummaryInfoTable.get(new Integer(subIdx1).toString() + "_" + new Integer(templateIdx).toString());
        }
    }
    
    public Hashtable getAntithesesTable(){
    	return this.antithesesTable;
    }

    
    public Hashtable getChartSummaryInfoTable(){
    	if(!isPrepareSumInfo)
    		prepareSumInfoTable();
        return chartSummaryInfoTable;
    }
    
    /**
     * Created on first use; clearForReusing drops it, so the next call builds a new one.
     */
    public FormCreator getFormCreator(){
		if(null == formCrt)
		{
			formCrt = new FormCreator();
		}
		return formCrt;
	}

    /**
     * Builds the X (and, for 3D charts, Z) category values and record spans for one chart dataset,
     * starting from the leaf group chosen by set.leafIndex. A branchIdx of -1 means the group is
     * not split into paragraph branches, and whole-group record counts are used.
     */
    public void makeChartStringValue(DSChartDataset set){

        Group leaf = (Group) ((LeafGroupList) set.groupList).getLeafGroups().elementAt(set.leafIndex);
        
        int branchIdx = leaf.getBranchIdx();
        Group cur = leaf;
        int levels = 0;
        while (cur.getParent() != null) {
            levels++;
            cur = cur.getParent();
        }

        // Climb from the leaf to the group at set.groupLevel. Levels count parent steps from the
        // leaf to the root, so with 3 levels and groupLevel 1 the loop climbs 2 parents.
        cur = leaf;
        int diff = levels - set.groupLevel;
        for (int i = 0; i < diff; i++) cur = cur.getParent();

        int recordIndex = set.recordIndex;//用于在paraGroupModel里管用        
        
        // A footer's record index points at the group's last record, so move it back to the first.
        // For example, index 9 in a group of 5 records gives 9 - 5 + 1 = 5.
        if(set.isFooter()){
            if(branchIdx != -1)
                recordIndex = recordIndex - cur.sizeOfRecords(branchIdx) + 1;
            else
                recordIndex = recordIndex - cur.sizeOfRecords() + 1;
        }
        if (set.xGroup) {
            Vector subGroups = cur.getAvailSubgroups();
            // X records hold the start record first, then the record count of every valid subgroup
            // except the last.
            set.addXRecord(recordIndex);
            int curRec = recordIndex;
            int size1 = subGroups == null ? 0 : subGroups.size();
            int invalidG = 0;
            for (int i = 0; i < size1; i++) {
                Group g = (Group) subGroups.elementAt(i);
                
                // When branchIdx is set, this condition also replaces g with its branch view, and
                // the rest of the loop body uses that view.
                if (branchIdx == -1 || 
                		((ParaGroupModel) (g = g.get(branchIdx)).getGroupModel()).isChildBranch(branchIdx))
                {
	                if (set.xGroupIndex == -1) {
	                    set.xGroupIndex = g.getGroupModel().getGroupIndex();
	                }
	                set.addXValue(g.getGroupName());
	                set.addXGroupValue(g.getGroupValue());
	                int count;
	        		if(branchIdx != -1)    
	        	          count = g.sizeOfRecords(branchIdx);
	        	    else 
	        	    	  count = g.sizeOfRecords();
	                if (set.b3D) {
	                    if (set.zGroup) {
	                        Vector ssgrps = g.getAvailSubgroups();
	                        int iGSize = ssgrps == null ? 0 : ssgrps.size();
	                        // Z series are indexed by i - invalidG, so skipped subgroups leave no
	                        // gaps. For example, if subgroup 1 of 0..2 is skipped, subgroup 2
	                        // writes to series 1.
	                        set.addZRecord(i - invalidG, curRec - 1);
	                        // Every inner subgroup except the last adds a name, a value and a
	                        // record count. The last one adds only its name and value below. With
	                        // no inner subgroups the loop does nothing, and g stays on the X
	                        // subgroup.
	                        for (int j = 0; j < iGSize - 1; j++) {
	                            g = (Group) ssgrps.elementAt(j);
	                            if (branchIdx != -1)
	                            	g = g.get(branchIdx);
	                            set.addZValue(i - invalidG, g.getGroupName(),
	                                    g.getGroupValue());
	        	        		if(branchIdx != -1)    
	        	        	          set.addZRecord(i - invalidG, g.sizeOfRecords(branchIdx));
	        	        	    else 
	        	        	    	  set.addZRecord(i - invalidG, g.sizeOfRecords());
	                        }
	                        g = ssgrps == null ? g : (Group) ssgrps.lastElement();
	                        if (branchIdx != -1)
	                        	g = g.get(branchIdx);
	                        if (set.zGroupIndex == -1) {
	                            set.zGroupIndex = g.getGroupModel().getGroupIndex();
	                        }
	                        set.addZValue(i - invalidG, g.getGroupName(),
	                                g.getGroupValue());
	                    } 
	                    else {
	                        // With no Z grouping, each X value gets one Z span: its start record
	                        // and its count.
	                        set.addZRecord(i - invalidG, curRec - 1);
	                        set.addZRecord(i - invalidG, count);
	                    }
	                }
	                
	                curRec += count;                
	                if (i != (size1 - 1))
	                    set.addXRecord(count);
                }
                else
                {//此时表明该子组与该分支无关，不计入结果
                 //于是将它记录在invalidG里
                    invalidG ++;
                }
                	
            }
        }
    }
    
    public Vector getVAllocatedComms()
    {
      return this.vAllocatedComms;
    }


	public void setPageACL(PageACL pcl) {
		this.pcl = pcl;
	}

	public PageACL getPageACL() {
		return this.pcl;
	}

	public List getListRunTimeInfo(int subIdx, String templateName){
       JReportEngine engine = (JReportEngine)this.subEngines.get(subIdx);
     
       return engine.getCurrValue(templateName);

	}

	/**
	 * subIdxListOfSubRpt 存储所有的“子主报表”
	 */
	private IntVector subIdxListOfSubRpt = new IntVector(0);
	/**
	 * IterateOverComponent 存储根据filter的条件挑出来迭代多次的container Hashtable<key=subIdx,
	 * value=container的arrayList>
	 */
	private Hashtable IterateOverComponent = new Hashtable();
	/**
	 * Hashtable<key=subVector中engine的subIdx, value=进行迭代的container>
	 */
	private Hashtable filteredContainer = new Hashtable();

	/**
	 * Only the last iteration is recorded, and only for components listed in filteredContainer
	 * under the sub main report's index. Repeated calls append to the same list, so duplicates are
	 * kept.
	 */
	public void registerIterateInfo(JReportEngine engine,
			JRObjectTemplate component, boolean isIterateLastTime) {
		if (!isIterateLastTime)
			return;
		short subIdx = this.findSubIdxOfSubMainRpt(engine);
		Short key = new Short(subIdx);
		//判断是否在filterContain里
		if (!this.filterInvolved(key, component))
			return;

		//若key不存在，则建立; 否则， 存入arrayList
		ArrayList containerList = null;
		if (IterateOverComponent.containsKey(key)) {
			containerList = (ArrayList) this.IterateOverComponent.get(key);
			containerList.add(component);
		} else {
			containerList = new ArrayList();
			containerList.add(component);
			this.IterateOverComponent.put(key, containerList);
		}
	}
	/*
	 * 获得“子主报表”的引擎的subIdx: 沿主引擎向上查找第一个在filteredContainer中有记录的引擎，找不到返回0.
	 */
	private short findSubIdxOfSubMainRpt(JReportEngine engine) {

		JReportEngine mainEngine = engine;
		while (true) {
			short subIdx = (short) subEngines.indexOf(mainEngine);
			Short key = new Short(subIdx);
			if (filteredContainer.containsKey(key))
				return subIdx;

			if (!(mainEngine instanceof JSubReportEngine)) break;
			
			mainEngine = ((JSubReportEngine) mainEngine).getMainEngine();
		}

		return 0;
	}
	
	/*
	 * 判断组件是否为被过滤的container
	 */
	private boolean filterInvolved(Short subIdxO, JRObjectTemplate component) {
		ArrayList containerList = (ArrayList) this.filteredContainer
				.get(subIdxO);
		if (containerList.contains(component))
			return true;

		return false;
	}

	//返回的是 Hashtable<subIdx, ArrayList<JetRptDataContainer>>
	public Hashtable getContainers(JReportEngine engine,
			JetRptDataContainer parentContainer) {
		//获得engine的subIdx,作为key来锁定所有被filter过的container
		short subIdx = this.findSubIdxOfSubMainRpt(engine);
		Short key = new Short(subIdx);
		return getAllPosterityContainers(key, parentContainer);
	}

	//filteredContainer 是默认空
	private Hashtable getAllPosterityContainers(Short key, JetRptObject parentContainer) 
	{
		// The entry for key is added only when filteredContainer has one. Sub report descendants
		// of the parent are gathered into subList and passed on to fill in more entries.
		Hashtable touchedPosterityContainers = new Hashtable();
	
		ArrayList<JetRptDataContainer> containerList = null;
	
		//若有被filter的container则放入结果
		if (filteredContainer.containsKey(key)) 
		{
			containerList = findContainers(
					(ArrayList) filteredContainer.get(key), 
					parentContainer);
			touchedPosterityContainers.put(key, containerList);
		}
	
		List subList = new ArrayList();
	
		//找到在parent下的所有子报表后代控件
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(parentContainer, JetRptSubReport.class, subList);
	
		addPosterityinSubList(subList, touchedPosterityContainers);
	
		return touchedPosterityContainers;
	}
}
