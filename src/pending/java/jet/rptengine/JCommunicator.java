package jet.rptengine;

import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.groupengine.LeafGroupList;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSPage;
import jet.datastream.DSSubReport;
import jet.datastream.DSTOC;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.exportInfo.ExportTimeInfo;
import jet.formula.FormulaQueue;
import jet.formula.JetRptFormula;
import jet.report.JetRptDataContainer;
import jet.report.JetRptReportBody;
import jet.report.chart.JetRptChartPlatform;
import jet.reportset.JetRptReport;
import jet.rptengine.creator.FormCreator;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.JRInterruptedException;
import jet.util.TreeIterater;

public class JCommunicator implements Communicator{
	private int iTotalPageNoSave = 1;
	
	private Vector dbBuffers = new Vector(3);
	private Vector templates = new Vector(3);
	private Vector keyTabs = new Vector(3);
	
	private Vector subStreams = new Vector(3);
	private Vector subEngines = new Vector(3);
	private Hashtable nameIndex = new Hashtable(10);
	private int subCount = 0;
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
	Vector vAllocatedComms = null;
	Locale locale;
	String encoding;
	TimeZone timezone;
	boolean singleThread;
	public Vector listeners;
	Vector finished;
	Vector refresh;
	Vector  bufferArray = new Vector();
	boolean isPipe;
	boolean finish;
	boolean forAdHoc;
	private StreamEngine streamEngine;
	private volatile boolean beStopping = false;
	private Hashtable TableOfSPField_TotalRecords = null;
	
	
	private Vector listOfPicName = null;
	
	/**
	 * just get the list of picture name.
	 * 
	 * @return the list of picture names, or null if none was added
	 */
	public Vector getListOfPicName()
	{
		return listOfPicName;
	}
	
	/**
	 * add the picture name.
	 * 
	 * @param pictureName the picture name to add
	 */
	public void addPicName(String pictureName)
	{
		if(listOfPicName == null)
			listOfPicName = new Vector();
		listOfPicName.addElement(pictureName);
	}
	
	public Hashtable dataSourceListeners = new Hashtable(3);
	int id ;
	long start;
	DSTOC toc;
	boolean bFastPass = false;
	boolean bPreDefinedCol = false;
	private final Object obj = new Object();
	Hashtable subReports;
	private int parallelBufferSize = 0;
	int[] parallellength = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	int[] parallelPos = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	private Vector errSubReport = new Vector();
	private FormCreator formCrt = null;
	private LayoutRunTimeInfo layoutRunTimeInfo = new LayoutRunTimeInfo();
	private ExportTimeInfo exportTimeInfo = null;
	
	// Record the total sub report io time
	private long subIOTime = 0;
	
	private boolean cacheZip = false;
	
	private int dsParameterKey = -1;
	
	private Hashtable parametersGroup = null; 
	
	public int getParameterKey(boolean hasPara)
	{
		// The counter starts at -1, so the first key handed out is 0.
		if(hasPara)
			return ++dsParameterKey;
		return -1;
	}
	
	public void addParameterGroup(int key, Properties prop)
	{
		if(parametersGroup == null)
			parametersGroup = new java.util.Hashtable();
		// A later group with the same key replaces the earlier one.
		parametersGroup.put(new Integer(key),prop);
	}
	
	public Properties getParameterInfoProperties(JRObjectResult dsObject)
	{
		DSContainer containerObj = null;
		try
		{
			containerObj = (DSContainer) dsObject.getParent();
			int key = -1;
			while(containerObj != null)
			{
				// The nearest ancestor with type code 16385 or 33 supplies the key. The code
				// treats these as a DSTableObject and a DSSubReport.
				if(containerObj.getObjectType() == 16385)
				{
					key = ((DSTableObject)containerObj).getParameterKey();
					// A key of -1 gives null. Any other failure, such as parametersGroup never
					// being set, lands in the generic catch and also gives null.
					return (-1 == key)?null:(Properties) parametersGroup.get(new Integer(key));
				
				}else if (containerObj.getObjectType() == 33)
				{
					key = ((DSSubReport)containerObj).getParameterKey();

					return (-1 == key)?null:(Properties) parametersGroup.get(new Integer(key));
				}else
					containerObj = (DSContainer) containerObj.getParent();

			}
		}
		catch(JRInterruptedException e)
		{
			if(JRLog.isError(2))
				JRLog.error(2, "get JRInterruptedException ", e);
			throw e;
		}
		catch(Exception e)
		{
			return null;
		}

		return null;
	}
	
	public void addSubIOTime(long subio){
		subIOTime += subio;
	}
	
	public void retSubIOTime(){
		subIOTime = 0;
	}
	
	/**
	 * Returns the time accumulated since the last reset and clears it.
	 */
	public long getSubIOTimeReset(){
		long ret = subIOTime;
		subIOTime = 0;
		return ret;
	}
	
	@Override
	public boolean isFastPass(){
		return bFastPass;
	}
	
	public void setFastPass(boolean isFast){
		this.bFastPass = isFast;
	}
	
	@Override
	public boolean isPreDefinedCol(){
		return bPreDefinedCol;
	}
	
	@Override
	public void setPreDefinedCol(boolean isPreDefinedCol){
		this.bPreDefinedCol = isPreDefinedCol;
	}
	
	public void addReportEngine(JReportEngine mainEng){
		if(vAllocatedComms == null)
		{
			vAllocatedComms = new Vector();
		}
		vAllocatedComms.addElement(this);
		subEngines.addElement(mainEng);
		subCount++;
		// The threading mode follows the engine added last.
		singleThread = mainEng.singleThread;	
	}
	
	 public int getEngineIndex(JReportEngine Eng){
		int  size = subEngines.size();
		// The loop stops before index 0, so 0 is returned both for a match at 0 and for no match.
		// Engines are matched by hashCode, and the highest index wins.
		for(int i=size-1;i>0;i--){
			if(Eng.hashCode()==subEngines.elementAt(i).hashCode())
				return i;
		}
		return 0;
	}
	 
	 Hashtable tplIndex = new Hashtable();
	 public int getTplIndex(int pidx){
		 Integer i = (Integer) tplIndex.get(new Integer(pidx));
		 if(i!=null)
			 return i.intValue();
		 return -1;
	 }

 	public JetRptReport getReportPanel(int subIdx){
		return ((JReportEngine) subEngines.elementAt(subIdx)).getReport();
	}
	
	public JReportEngine getReportEngine(int subIdx){
		return ((JReportEngine) subEngines.elementAt(subIdx));
	}
	

	private Hashtable newRMToOldRM = new Hashtable();
	public JRecordModel getOriginalRM(JRecordModel rm)
	{
		 return (JRecordModel) newRMToOldRM.get(rm);
	}


	/**
	 * copies the column descriptions, keeping the first one and dropping
	 * the other columns that have no name.
	 */
	private Vector removeSpecialCol(DbColDesc[] descs)
	{
		Vector ret=new Vector();
		// The first column is always kept, even without a name, so descs must not be empty. The
		// remaining named columns are renumbered 1, 2, 3 and so on.
		ret.addElement(new DbColDesc(descs[0]));
		int cIdx=1;
		for(int i=1;i<descs.length;i++)
		{
			String name=descs[i].getColName();
			if(name!=null && name.length()>0)
			{
				DbColDesc dc=new DbColDesc(descs[i]);
				dc.setColIndex(cIdx++);
				ret.addElement(dc);
			}
			
		}
		return ret;

	}
	private DbColDesc[] cloneColDesc(DbColDesc[] descs)
	{
		DbColDesc[] ret = new DbColDesc[descs.length];
		for(int i=0;i<descs.length;i++)
		{
			ret[i] = new DbColDesc(descs[i]);
		}
		return ret;
	}
	private RecordModelInfo needCreateBuffer(JReportEngine curEng,
			JetRptReport mainReport, JetRptDataContainer dataContainer,
			JRecordModel rmodel, boolean bSortByServer, int groupIndex)
	{
		RecordModelInfo ret = null;
		Hashtable sectionQ = null;
		FormulaQueue formulaQueue = null;
		JSubReportEngine subEng = null;
		// A sub engine that is not a comp engine never gets a copied buffer.
		if (curEng instanceof JSubReportEngine) {
			subEng = (JSubReportEngine) curEng;
			if (!subEng.isCompEngine()) {
				return null;
			} else
				formulaQueue = subEng.getFormulaQueue();
		}

		Vector containQ = null;
		if (formulaQueue != null) {
			sectionQ = formulaQueue.getSectionQueue();
			containQ = formulaQueue.getContainerQueue();
		}
		Hashtable pageLevelF = new Hashtable();
		if ((sectionQ != null && sectionQ.size() > 0)
                || (containQ != null && containQ.size() > 0)) {
			if (sectionQ != null) {
				// collect the section formulas, each name only once
				for (Enumeration e = sectionQ.keys(); e.hasMoreElements();) {
					Vector curSecFormula = (Vector) sectionQ.get(e
							.nextElement());
					if (curSecFormula != null) {
						for (int i = 0; i < curSecFormula.size(); i++) {
							JetRptFormula f = (JetRptFormula) curSecFormula
									.elementAt(i);
							String fn = f.getName();
							// The first formula with a given name wins, and later ones with the
							// same name are skipped.
							DbColDesc desc = (DbColDesc) pageLevelF.get(fn);
							if (desc == null) {
								desc = f.getColDesc();
								desc.setColName(fn);
								pageLevelF.put(fn, desc);
							}
						}
					}
				}
			}
			if (containQ != null) {
				for (int i = 0; i < containQ.size(); i++) {
					JetRptFormula f = (JetRptFormula) containQ.elementAt(i);
					String fn = f.getName();
					DbColDesc desc = (DbColDesc) pageLevelF.get(fn);
					if (desc == null) {
						desc = f.getColDesc();
						desc.setColName(fn);
						pageLevelF.put(fn, desc);
					}
				}
			}
			Vector v = removeSpecialCol(rmodel.getColDescs());
			int existSize = v.size();

			// Sized for the kept columns plus one slot per distinct formula name.
			DbColDesc[] allDesc = new DbColDesc[pageLevelF.size() + existSize];
			for (int i = 0; i < existSize; i++) {
				allDesc[i] = (DbColDesc) v.elementAt(i);
			}
			for (Enumeration e = pageLevelF.keys(); e.hasMoreElements();) {
				allDesc[existSize] = (DbColDesc) pageLevelF.get(e.nextElement());
				// existSize is incremented before the argument is evaluated, so existSize - 1 is
				// the slot just filled. With existSize 3, slot 3 gets column index 3 and existSize
				// becomes 4.
				allDesc[existSize++].setColIndex(existSize - 1);
			}
			ret = new RecordModelInfo(allDesc);
		}
		// plain copy of the record model's columns
		else if ((!bFastPass || !mainReport.noTempFile.get())
				&& (dataContainer == null
						|| !(dataContainer.getParent() instanceof JetRptReportBody)
						|| subEng == null
						|| getEngineIndex(subEng.getMainEngine()) != 0
						|| !bSortByServer)
				&& (dbBuffers.size() != 0 || !bSortByServer))
		{
			Vector v = removeSpecialCol(rmodel.getColDescs());
			int existSize = v.size();
			DbColDesc[] allDesc = new DbColDesc[existSize];
			for (int i = 0; i < existSize; i++)
				allDesc[i] = (DbColDesc) v.elementAt(i);

			ret = new RecordModelInfo(allDesc);
		}
		
		if(JRLog.isAd())
			JRLog.print(" ret ===========" + ret);
		
		return ret;
	}
	
	private void addRefCol(Vector allV,Vector refV)
	{
		if(refV!=null)
		{
			String sRefCol = null;
			for(int i=0;i<refV.size();i++)
			{
				// Names are upper-cased before the duplicate check, so matching ignores case.
				sRefCol=((String)refV.elementAt(i)).toUpperCase();
				if(!allV.contains(sRefCol))
					allV.add(sRefCol);
			}
		}
	}

	private void buildLGCol(DbColDesc dbCouDesc,Vector vAllRefFld,Vector vAllColumn,Vector vDbColDesc)
	{
		// Added only when the column is referenced and not already collected.
		String sRefCol = dbCouDesc.getColName().toUpperCase();
		if(vAllRefFld.contains(sRefCol))
		{
			if(!vAllColumn.contains(sRefCol))
			{
				vDbColDesc.add(dbCouDesc);
				vAllColumn.add(sRefCol);
			}
		}
	}
	Hashtable refDatabufferIndex = new Hashtable();
	 public int getRefDatabufferIndex(int didx){
		 Integer i = (Integer) refDatabufferIndex.get(new Integer(didx));
		 if(i!=null)
			 return i.intValue();
		 return -1;
	 }

	public void setDbBuffer(JDbBufferCursor dbbuffer, boolean bSortByServer) {
		setDbBuffer(dbbuffer,  bSortByServer, null, null);
	}

	public void setDbBuffer(JDbBufferCursor dbbuffer,
			boolean bSortByServer, JParallelDbBuffer parallelBuffer) {
		setDbBuffer( dbbuffer,  bSortByServer,
				parallelBuffer, null);
	}
	
	public void setDbBuffer(JDbBufferCursor dbbuffer,
			boolean bSortByServer, JParallelDbBuffer parallelBuffer,
			JetRptDataContainer rptdataContainer) {		
		
		setDbBuffer(dbbuffer,  bSortByServer,
				parallelBuffer, null, -1);
	}

	private Vector cursorsFromDataEngine = new Vector(3);

	public void setDbBuffer(JDbBufferCursor dbbuffer,
			boolean bSortByServer, JParallelDbBuffer parallelBuffer,
			JetRptDataContainer rptdataContainer, int groupIndex) {
		JReportEngine lastEng = null;
		int subIdx = -1;
		if (rptdataContainer != null) {
			subIdx = getSubIdx(rptdataContainer);
			lastEng = (JReportEngine) subEngines.elementAt(subIdx);
		} else {
			lastEng = getLastJREngine();
			subIdx = subEngines.indexOf(lastEng);
		}
		JetRptReport mainReport = getReportPanel(0);
		JetRptDataContainer dataContainer = rptdataContainer;
		if (!(lastEng instanceof JSubReportEngine)
				|| !((JSubReportEngine) lastEng).isCompEngine())
			dataContainer = null;
		// True when the engine added last has no buffer yet, because dbBuffers holds fewer entries
		// than subCount.
		boolean bNeedNewSub = dbBuffers.size() < subCount;

		int[] nameIdxs = null;
		JDbBufferCursor[] buffs = null;
		// Taken before subCount grows, so the extra sub streams below get the indexes startPos + 1
		// onward, matching the nameIndex values.
		int startPos = subCount - 1;
		boolean isParallel = parallelBuffer != null;
		
		if (bNeedNewSub) {
			if (dbbuffer != null) {
				if (!(dataContainer instanceof JetRptChartPlatform)) {
					JRecordModel rmodel = dbbuffer.getRecordModel();
					RecordModelInfo rmInfo = needCreateBuffer(lastEng,
							mainReport, dataContainer, rmodel, bSortByServer,
							groupIndex);

					if( rmInfo != null ) {
						// The leaf group list is cloned only when this is not the first buffer.
						if( dbBuffers.size() != 0) {
							LeafGroupList ls = (LeafGroupList)rmodel.getGroupable();
							if( ls != null ) {
								rmInfo.setGroupable((LeafGroupList)ls.clone());
							}
						}
						
						dbbuffer = createBuffer(rmInfo, dbbuffer);
						// Lets getOriginalRM map the copied record model back to the source one.
						newRMToOldRM.put(dbbuffer.getRecordModel(), rmodel);
					}
					else {
						cursorsFromDataEngine.addElement(dbbuffer);
					}
				} else {
					cursorsFromDataEngine.addElement(dbbuffer);
				}

				dbBuffers.addElement(dbbuffer);
				
				if(JRLog.isTrace(6))
					JRLog.trace(6," add buffer to dbbuffers from method of setDBbuffer(..)," +
						     "The current buffer arrary in Jcommunicator is:"+ dbBuffers + 
						     ", the added cursor is:"+dbbuffer);
			} 
			else {			// no single buffer, take the buffers of the parallel buffer
				parallelBufferSize++;
				JDbBufferCursor[] tempbuffs = null;
				try {
					nameIdxs = parallelBuffer.getAllIndex();
					tempbuffs = parallelBuffer.getBuffers();
				} catch (DSException dse) {
					if (JRLog.isError(1))
						JRLog.error(1, dse);
					fault(dse);
				}
				buffs = new JDbBufferCursor[tempbuffs.length];

				for (int i = 0; i < tempbuffs.length; i++) {
					JRecordModel rmodel = tempbuffs[i].getRecordModel();
					RecordModelInfo rmInfo = new RecordModelInfo(
							cloneColDesc(rmodel.getColDescs()));

					LeafGroupList ls = (LeafGroupList) rmodel.getGroupable();
					// Unlike the single-buffer path, every parallel buffer needs a groupable here.
					rmInfo.setGroupable((LeafGroupList) ls.clone());
					buffs[i] = createBuffer(rmInfo, dbbuffer);
					newRMToOldRM.put(buffs[i].getRecordModel(), rmodel);
				}

				int iSize = buffs.length;
				int firstPos = dbBuffers.size();
				// parallelBufferSize grows by one per call, so one growth step of 10 is always
				// enough. The 11th parallel buffer grows both arrays from 10 to 20 slots.
				if (parallelBufferSize > parallellength.length) {
					int newLen = parallellength.length + 10;
					int[] tempLen = new int[newLen];
					int[] tempPos = new int[newLen];
					System.arraycopy(parallellength, 0, tempLen, 0,
							parallellength.length);
					System.arraycopy(parallelPos, 0, tempPos, 0,
							parallelPos.length);
					parallellength = tempLen;
					parallelPos = tempPos;
				}
				parallellength[parallelBufferSize - 1] = iSize;
				parallelPos[parallelBufferSize - 1] = firstPos;
				for (int i = 0; i < iSize; i++) {
					// Key format is "<branch index>.<engine hashCode>". getDbBuffer and
					// getCurDataStreamNoLock build the same key, and an absent key makes their
					// intValue call throw NullPointerException.
					nameIndex.put(nameIdxs[i] + "." + lastEng.hashCode(),
							new Integer(subCount + i - 1));
					
					dbBuffers.addElement(buffs[i]);
					if (i > 0) {
						// later buffers refer to the first one of the group
						tplIndex.put(new Integer(firstPos + i), new Integer(firstPos));
						refDatabufferIndex.put(new Integer(firstPos + i),new Integer(firstPos));
					}
				}
				// One slot was already counted when the engine was added, so only iSize - 1 more
				// are added. With subCount 2 and three buffers, the entries are 1, 2 and 3, and
				// subCount becomes 4.
				subCount += iSize - 1;
			}
		} 
		else {
			
			if (isParallel) {
				JDbBufferCursor[] tempbuffs = null;
				try {
					nameIdxs = parallelBuffer.getAllIndex();
					tempbuffs = parallelBuffer.getBuffers();
				} catch (DSException dse) {
					if (JRLog.isError(1))
						JRLog.error(1, dse);
					fault(dse);
				}
				for (int i = 0; i < tempbuffs.length; i++) {
					getDbBuffer(nameIdxs[i], lastEng);
					newRMToOldRM.put(getDbBuffer(nameIdxs[i], lastEng)
							.getRecordModel(), tempbuffs[i].getRecordModel());
				}
			}
		}

		if (dataStream == null) {
			createReportInfo(mainReport);
			// dataStream is assigned while holding obj, and waiters on obj are woken here.
			synchronized (obj) {
				dataStream = new JDataStream(this,id, mainReport.iNResultBufferSize);
				dataStream.setCacheZip(cacheZip);
				obj.notifyAll();
			}
			dataStream.setID(id);
			subStreams.addElement(dataStream);
			// Pages are numbered from 1, and the counter moves on with each page created.
			curPage = new DSPage(dataStream, iTotalPageNoSave++);
			// keyTabs must not be empty, or lastElement throws.
			keyTab = ((Hashtable) keyTabs.lastElement());
			
			// Waiters on this communicator are only woken in multi-thread mode.
			if (!singleThread) {
				synchronized (this) {
					try {
						notifyAll();
					} catch(JRInterruptedException e) {
			    		if(JRLog.isError(2))
					    JRLog.error(2, "get JRInterruptedException ", e);
						throw e;
					 } catch(Exception e) {
			    		if(JRLog.isError(2))
					    JRLog.error(2, e);
					 }
				}
			}
		} 
		else if (bNeedNewSub) {
			// Later engines get a sub stream bound to their own engine index.
			subStreams.addElement(new JSubStream(this, subIdx));
		}

		// Each extra parallel buffer gets its own entry in subEngines, templates, keyTabs and
		// subStreams, so entries at the same index stay aligned.
		if (isParallel && bNeedNewSub && buffs != null) {
			int iSize = buffs.length;
			for (int i = 1; i < iSize; i++) {
				subEngines.addElement(lastEng);
				templates.addElement(templates.lastElement());
				keyTabs.addElement(keyTabs.lastElement());
				JSubStream compStream = new JSubStream(this, startPos + i );
				subStreams.addElement(compStream);
			}
		}		
		addSubRoot(subIdx, null);
	}

	

	  public void initDataStream(FakeRecordModel recordModel, FakeDbBufferCursor dumyDbBuffer) {
		boolean bNeedNewSub = dbBuffers.size() < subCount;
		JReportEngine lastEng = getLastJREngine();
		JetRptReport report = lastEng.getReport();
		
		if (bNeedNewSub) {
			dbBuffers.addElement(dumyDbBuffer);
			if(JRLog.isTrace(6))
				JRLog.trace(6,"Add fake buffer to dbbuffers from method of "+
						            "initDataStream(...),The added fake dbbuffer"+dumyDbBuffer);
		}
	
		if (dataStream == null) {			
			createReportInfo(report);
			synchronized (obj) {
				dataStream = new JDataStream(this, id, report.iNResultBufferSize);
				// Here waiters on obj are woken only in fast pass.
				if(bFastPass){
					obj.notify();
				}
				dataStream.setCacheZip(cacheZip);
			}
			dataStream.setID(id);
			
			subStreams.addElement(dataStream);
			curPage = new DSPage(dataStream, iTotalPageNoSave++);
			keyTab = ((Hashtable) keyTabs.lastElement());
			if (!singleThread) {
				synchronized (this) {
					try {
						notify();					
					} catch(JRInterruptedException e) {
			    		if(JRLog.isError(2))
					    JRLog.error(2, "get JRInterruptedException ", e);
						throw e;
					 } catch(Exception e) {
			    		if(JRLog.isError(2))
					    JRLog.error(2, e);
					 }
				}
			}
		} else if (bNeedNewSub) {

			// The sub stream is bound to the engine added last.
			subStreams.addElement(new JSubStream(this, subEngines.size() - 1));
		}
	}

	public DSDataStreamable getCurDataStreamNoLock(int branchIdx, JReportEngine eng) {
			int idx = ((Integer)nameIndex.get(branchIdx +"."+ eng.hashCode())).intValue();
			return (DSDataStreamable) subStreams.elementAt(idx);
	}
	public DSDataStreamable getCurDataStreamNoLockTmp(DSTemplatible datacontainer) {
		int idx = getSubIdx(datacontainer);
		// An unknown container falls back to the main data stream.
		if(idx!=-1)
		return (DSDataStreamable) subStreams.elementAt(idx);
		else return dataStream;
	}
	public JDbBufferCursor getDbBuffer(int branchIdx, JReportEngine eng) {
		int idx = ((Integer) nameIndex.get(branchIdx +"."+ eng.hashCode())).intValue();
		return (JDbBufferCursor) dbBuffers.elementAt(idx);
	}
}
