package jet.rptengine;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.IOException;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.DbBufferDataFactory;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSTOC;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.DataStream;
import jet.datastream.DirtyFieldInParagraphManager;
import jet.formula.ParamDesc;
import jet.rptengine.util.TargetDbValueComparer;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.NLSBundleInfo;

public class JCommunicator implements jet.datastream.Communicator{
    private int iTotalPage=1;
    JDataStream dataStream;
    private DSPage curPage;
    //for dirty refresh control.
    private Hashtable dirties = new Hashtable(3); //key: groupname, value: IntVector(pagenum)
    private Hashtable recKeyMap = new Hashtable(3);
    private Vector singleRecGTs = new Vector();
    private IntKeyHashtable dirtyPages = new IntKeyHashtable();//key: pagenum, value: Vector(string:groupname)
    Vector vAllocatedComms=null;
    Locale locale;
    String encoding;
    TimeZone timezone;
    Vector refresh;
    Vector bufferArray=new Vector();
    boolean isPipe;
    boolean finish;
    boolean forAdHoc;
    private StreamEngine streamEngine;
    /**
     * volatile lets a stop request from another thread be seen by a waiting getOnDemandPage.
     */
    private volatile boolean beStopping=false;
    DSTOC toc;
    /**
     * This is the monitor for waiting until the data stream is available.
     */
    private final Object obj = new Object();

    //for sub reports
    Hashtable subReports;
    private int parallelBufferSize=0;
    /**
     * There are ten parallel slots, and -1 marks a slot that is not set.
     */
    int[] parallellength={-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    int[] parallelPos={-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    private int resolution = guitools.toolkit.Unit.getResolution();
    private Vector subEngines = new Vector(3);
    private int subCount=0;
    private Hashtable hLinkedReports;
    // linked comms
    private Vector vLinkedComms;
    // ancestors of this (sub)report in the db-link chain
    private Vector vLinkedAncestors;
    private Hashtable hComparers = new Hashtable();
    private Hashtable hComparersIdx = new Hashtable();
    private Hashtable<String, Hashtable<String, String>> linkMainColNameMap=new Hashtable<>();
    private Hashtable<String, Hashtable<String, String>> linkSubColNameMap=new Hashtable<>();
    long linkCommEntry=0;

    private NLSBundleInfo nlsBundle;
    private JFieldValueNLSManager jFieldNLSManager;
    private DirtyFieldInParagraphManager dirtyFieldLayoutManager;
    
    public void setLinkReportsEntry(long entry) {
        linkCommEntry=entry;
    }

    public long getLinkReportsEntry() {
        return linkCommEntry;
    }
    
    public String[] getLinkTargets() throws JRStopEngineException {
        //hComparersIdx : Hashtable, key: integer --> index of hComparers
        //a String entry is kept as is, a comparer is resolved to its field index.
        
        Object o;
        String[] targets = new String[hComparersIdx.size()];
        TargetDbValueComparer tmpComparer;
        // This reads indexes 0 to size-1 in order. A String entry is prefixed "String:", and a
        // comparer is prefixed "Integer:" followed by the found field.
        for(int i=0;i<targets.length;i++) {
            o=hComparersIdx.get(new Integer(i));
            if(o instanceof String)
                targets[i] = "String:" + (String)o;
            else {
                tmpComparer = (TargetDbValueComparer)o;
                targets[i] = "Integer:" + searchField(tmpComparer).toString();
            }
        }
        return targets;
    }	

    
    public Vector getLinkAncestors() {
        return vLinkedAncestors;
    }
    
    public Vector getLinkComms() {
        return vLinkedComms;
    }    

    /**
     * get the index'th linked report whose "Communicator" instance
     * 
     * implement this method for DB linked report to fill its parameters.
     * if param "index" is 0, then return itself to implement recursively fill parameters,
     * else, index 1, 2, 3, .... n selects the linked comms in order.
     * 
     * if index is negative, then search for ancestors: -3 is the first ancestor, -4 the next, and so on.
     * 
     * @param index can be negative integer or 0, 1, 2, ..., n. 0 means itself.
     * @return null if not exist.
     */
    public Communicator getLinkedComm(int index) {
        if(index < 0) { // search in ancestors
            // Negative indexes address ancestors: -3 maps to 0 (the first ancestor) and -4 maps to
            // 1. Because -1 and -2 map to -2 and -1, they always return null.
            index = -index - 2 - 1; // -3 maps to the first ancestor
            return (index >=0 && vLinkedAncestors != null) ? (Communicator) vLinkedAncestors.elementAt(index) : null;
        }
        else { // search in sub reports
            // The pre-decrement makes index 0 mean this communicator, and index n select linked
            // comm n-1. For example, 1 selects element 0.
            if(--index == -1)
                return this;
            else
                return vLinkedComms == null ? null : (Communicator)vLinkedComms.elementAt(index);
        }

    }

    // get DbValue by field name: from the main engine's parameter if there is one, else from the record.
    private DbValue getDbValue(String sField, JRecord jr, JReportEngine mainEngine) {
        ParamDesc pm = mainEngine.getParameter(sField);
        DbValue dbValue;
        // A main report parameter of the same name takes precedence over the record. The cell is
        // cloned, so the returned value is detached from the record.
        if (pm != null)
            dbValue = pm.getValue();
        else 
        	dbValue =(DbValue)jr.getCell(sField).clone();
        
        return dbValue;
    }
    
    private DbValue getDbValue(String sField, Vector vLinkValue, JReportEngine mainEngine) {
        DbValue dbValue = null;
        ParamDesc pm = mainEngine.getParameter(sField);
        if (pm == null) {
            // get record value
            TargetDbValueComparer opt = null;
            // The first column whose name matches sField ignoring case wins. The result is null
            // when none match.
            for (int i = 0; i < vLinkValue.size(); i++) {
                opt = (TargetDbValueComparer) vLinkValue.get(i);
                if (opt.getColumnName().equalsIgnoreCase(sField)) {
                    dbValue = opt.getValue();
                    break;
                }
            }
        } else {
            dbValue = pm.getValue();
        }
        return dbValue;
    }
    
    // formatter from the parameter's format, or null if it has none
    private SimpleDateFormat getSimpleDateFormater(ParamDesc pm) {
        SimpleDateFormat sf = null;
        String formatStr = pm.getFormat();
        // A null or empty format gives no formatter, and callers then use toString.
        if (formatStr != null && !formatStr.equals("")) {
            sf = new SimpleDateFormat(formatStr);
        }
        return sf;
    }
    
    /**
     * The value comes from the link values, matched to paraField ignoring case, when they are
     * given. Otherwise it comes from the main engine's parameter, and otherwise from a clone of
     * the record cell.
     */
    private String getDbValueString(String sField,JRecord jr,JReportEngine mainEngine,JReportEngine subEngine,String paraField,Vector vLinkValue) 
    {   
        DbValue dbValue = null;
        ParamDesc pm = null;
        if (vLinkValue != null) {
            // get record value
            TargetDbValueComparer opt = null;
            for (int i = 0; i < vLinkValue.size(); i++) {
                opt = (TargetDbValueComparer) vLinkValue.get(i);
                if (opt.getColumnName().equalsIgnoreCase(paraField)) {
                    dbValue = opt.getValue();
                    break;
                }
            }
        } else {
            pm = mainEngine.getParameter(sField);
            if (pm != null)
                dbValue = pm.getValue();
            else 
            	dbValue =(DbValue)jr.getCell(sField).clone();
        }
       
        pm = subEngine.getParameter(paraField);
       
        
        // DATE, TIME and TIMESTAMP values use the sub report parameter's own format when it has
        // one. Every other case falls back to the value's toString.
        if (pm != null && dbValue != null) {
            // format date/time values with the sub report parameter's format
            int sqlType = pm.getColDesc().getSqlType();

            if (sqlType == java.sql.Types.DATE) {
                SimpleDateFormat sf = getSimpleDateFormater(pm);
                if (sf != null) {
                    // The long is handed to java.sql.Date as epoch milliseconds.
                    long lv = ((DbDate) dbValue).get();
                    java.sql.Date dt = new java.sql.Date(lv);
                    return sf.format(dt);
                }
            } else if (sqlType == java.sql.Types.TIME) {
                SimpleDateFormat sf = getSimpleDateFormater(pm);
                if (sf != null) {
                    long lv = ((DbDateTime) dbValue).get();
                    Time dt = new Time(lv);
                    return sf.format(dt);
                }
            } else if (sqlType == java.sql.Types.TIMESTAMP) {
                SimpleDateFormat sf = getSimpleDateFormater(pm);
                if (sf != null) {
                    long lv = ((DbDateTime) dbValue).get();
                    java.sql.Timestamp dt = new java.sql.Timestamp(lv);
                    return sf.format(dt);
                }
            }
        }

        return dbValue.toString();
    }
    
    private DbValue getDbValue(String sField,JRecord jr,JReportEngine mainEngine, JReportEngine subEngine, String paraField,Vector vLinkValue) 
    {
        DbValue dbValue=null;
        ParamDesc pm=null;
        
        // if vLinkValue is not null, then use its value as param value,
        // else if mainEngine has this field as param, use it.
        // else, get from record by sField.
        if(vLinkValue!=null) {
            // get record value
            TargetDbValueComparer opt =null;
            for(int i=0;i<vLinkValue.size();i++) {
                opt = (TargetDbValueComparer) vLinkValue.get(i);
                if(opt.getColumnName().equalsIgnoreCase(paraField)) {
                    dbValue = opt.getValue();
                    break;
                }
            }
        }
        else { // get param value
            pm = mainEngine.getParameter(sField);
            if(pm!=null) 
                dbValue = pm.getValue();
            else 
            	dbValue =(DbValue)jr.getCell(sField).clone();
        }
        return dbValue;
    }

    public Hashtable getParameterBuffer() 
    {
    	Hashtable paraBuff = null;
    	// Parameters are those of report engine 0.
    	paraBuff = getReportEngine(0).getParameters();
	return paraBuff;
    }

    /**
     * get physical total page number
     *
     * The MainReport's PageNum plus all Subs' PageNum (recursively),
     *
     * @return int
     */
   public int getPhysicalTotalPageNum() {
        // This adds the pages of every linked comm, each of which counts its own subs recursively.
        int ret = getPageNum();

        // plus subs number
        if (vLinkedComms != null) {

            for (int i = 0; i < vLinkedComms.size(); i++) {
                Communicator comm = (Communicator) vLinkedComms.elementAt(i);
                ret += comm.getPhysicalTotalPageNum();
            }
        }

        return ret;
    }

    public void clearLink() {
        if (vLinkedComms != null) {
            for (int i = 0; i < vLinkedComms.size(); i++) {
            	Communicator comm=(Communicator)vLinkedComms.elementAt(i);
                // An interrupt is rethrown and stops clearing the remaining comms. Any other
                // exception is logged and clearing continues.
                try{
                	comm.clearMem();
                	comm=null;
                }
                catch (JRInterruptedException e){
                	if(JRLog.isError(2))
                		JRLog.error(2,"get JRInterruptedException ", e);
                	throw e;
                }
                catch(Exception e){
                	if(JRLog.isError(2))
                		JRLog.error(2,e);
                }
            }
            vLinkedComms.removeAllElements();
        }

        if (vLinkedAncestors != null) {
            vLinkedAncestors.removeAllElements();
            vLinkedAncestors = null;
        }

        if (hLinkedReports != null) {
            hLinkedReports.clear();
            hLinkedReports = null;
        }

        if (vAllocatedComms != null) {
            // This drops null entries and this communicator from the shared list. The list is set
            // to null once empty.
            for (int i = 0; i < vAllocatedComms.size(); i++) {
            	JCommunicator temp=(JCommunicator)vAllocatedComms.elementAt(i);
                if(temp==null||temp==this) {
                    vAllocatedComms.removeElement(temp);
                }
            }
            if (vAllocatedComms.size() == 0)
                vAllocatedComms = null;
        }
        if (hComparers != null) 
            hComparers.clear();
        if (hComparersIdx != null)
            hComparersIdx.clear();
      
        linkMainColNameMap.clear();
        linkSubColNameMap.clear();
    }
    
    public java.util.Locale getLocale()
    {
        return locale;
    }
    
    public String getEncoding()
    {
        return encoding;
    }
    
    public TimeZone getTimeZone() {
        return timezone;
    }
    
    /**
     * This records the group under the current page in two mirrored maps: group to pages and page
     * to groups. Neither map gets duplicate entries.
     */
    public void addDirtyInfo(String group)
    {
        int pgnum = getCurPageNum();

        //add to dirties map.
        IntVector pages = (IntVector)dirties.get(group);
        if(pages==null)
        {
            pages = new IntVector();
            pages.addElement(pgnum);
        }
        else if (pages.indexOf(pgnum) == -1)
        {
            pages.addElement(pgnum);
        }
        dirties.put(group, pages);

        //add to dirtyPages map.
        Vector groups = (Vector)dirtyPages.get(pgnum);
        if(groups==null)
        {
            groups = new Vector();
            groups.addElement(group);
        }
        else if(!groups.contains(group))
        {
            groups.addElement(group);
        }
        dirtyPages.put(pgnum, groups);
    }
    @Override
    public boolean chartInDirtyPages(int pageNum) {
    	// This is true while at least one group is still dirty on the page.
    	return dirtyPages.containsKey(pageNum);
    }
    
    public void removeDirtyInfo(String group) throws JRStopEngineException
    {
        Vector groups = null;
        int[] pages = null;
        int pgnum = -1;

        IntVector temp = (IntVector)dirties.remove(group);
        if (temp != null)
        {
            temp.trimToSize();
            pages = temp.getAllElements();
            // Once a page has no dirty groups left, listeners are told to refresh it. This happens
            // only in pipe mode, when the page is not itself dirty, and when it is not the page
            // currently being built. The page is dropped from dirtyPages in every case.
            for(int i=pages.length; --i>=0; )
            {
                pgnum = pages[i];
                groups = (Vector)dirtyPages.get(pgnum);
                // dirtyPages holds every page listed under a group in dirties, because
                // addDirtyInfo fills both maps together.
                groups.removeElement(group);
                if(groups.size()==0)
                {
                    if (pgnum != getCurPageNum())
                    {
                        DSPage page = getPage(pgnum);
                        if (isPipe && refresh != null && !page.isDirty())
                        {
                            Enumeration e = refresh.elements();
                            while (e.hasMoreElements())
                            {
                                ((EngineRefreshListener)e.nextElement()).refresh(pgnum);
                            }
                        }
                    }
                    dirtyPages.remove(pgnum);
                }
            }
        }
    }
    
    public DSTOC getDSTOC()
    {
        return toc;
    }

    public void setDSTOC(DSTOC toc)
    {
        this.toc=toc;
    }
    public void setAdHoc(boolean forAdHoc)
    {
        this.forAdHoc = forAdHoc;
    }

    public int getSubCount() {
    	return subCount;
    }
    
    public int getNumberOfPages() {
    	// The printable page count includes linked reports' pages.
    	return getPhysicalTotalPageNum();
    }
    
    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {

		PageFormat pf = new PageFormat();

		// Indexes at or beyond the total of main plus linked pages throw
		// IndexOutOfBoundsException, and so does cancellation.
		if( pageIndex < getPhysicalTotalPageNum() ) {
			Paper paper = new Paper();
			DataStream dataStream = null;
			int mainNum = getPageNum();
			if (pageIndex < mainNum) {
				try {
					dataStream = (DataStream) getPage(pageIndex + 1).getDataStream();
				} catch (JRStopEngineException e) {
					throw new IndexOutOfBoundsException("The task has been cancelled.");
				}
			} else if (vLinkedComms != null) {

				// Page indexes after the main report's pages run through each linked comm in
				// order. For example, with 5 main pages and a first sub of 3 pages, pageIndex 6
				// gives 6-5=1, which is below 3, so it selects sub page 2.
				int offer = mainNum;
				int pn = 0;

				for (int i = 0; i < vLinkedComms.size(); i++) {

					Communicator comm = (Communicator) vLinkedComms.elementAt(i);
					int subNum = comm.getPageNum();

					// The offset grows by each sub's page count until the remaining index falls
					// inside one sub. The sub's page number is one-based, hence the +1.
					if ((pageIndex - offer) < subNum) {

						try {
							dataStream = (DataStream)
									comm.getPage(pageIndex + 1 - offer).
									getDataStream();
						} catch (JRStopEngineException e) {
							throw new
									IndexOutOfBoundsException("The task has been cancelled.");
						}

						break;
					}

					offer += comm.getPageNum();
				}
			}
			
			// This gets the data stream of the page that owns pageIndex, whether in the main
			// report or a linked sub.
			Rectangle pageArea = dataStream.getPageArea();

			Rectangle printableArea = dataStream.getPrintableArea();

			// 1 is PageFormat.PORTRAIT, used unless the page is wider than tall.
			int orien = 1;

			// Page and printable areas are converted from report units to pixels at the resolution
			// read once in the field initializer.
			paper.setSize(Unit.convertUnitToPixel(pageArea.width, resolution),
					Unit.convertUnitToPixel(pageArea.height, resolution));
					
			paper.setImageableArea
				(Unit.convertUnitToPixel(printableArea.x,resolution),
				 Unit.convertUnitToPixel(printableArea.y,resolution),
				 Unit.convertUnitToPixel(printableArea.width,resolution),
				 Unit.convertUnitToPixel(printableArea.height,resolution)
				);

			if (pageArea.width > pageArea.height){
				// on Mac OS running on PowerPC use reverse landscape
				if (System.getProperty("os.name").toLowerCase().equals("mac os") &&
						System.getProperty("os.arch").toLowerCase().equals("powerpc"))
						orien = PageFormat.REVERSE_LANDSCAPE;
				else
					orien = PageFormat.LANDSCAPE;
			}	
			
			pf.setPaper(paper);
			pf.setOrientation(orien);
			
		} else {
			throw new IndexOutOfBoundsException();
		}

		return pf;
	}
    
    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		int mainNum = getPageNum();
		DSPage page = null;
		if (pageIndex < mainNum) {
			try {
				page = getPage(pageIndex+1);
			} catch (JRStopEngineException e) {
				throw new
						IndexOutOfBoundsException("The task has been cancelled");
			}
		} else if (vLinkedComms != null) {
			// This uses the same zero-based-to-sub-page mapping as getPageFormat. For example,
			// main 5 pages, pageIndex 5 selects page 1 of the first sub.
			int offer = mainNum;
			int pn = 0;			
			for (int i = 0; i < vLinkedComms.size(); i++) {
				Communicator comm = (Communicator) vLinkedComms.elementAt(i);
				int subNum = comm.getPageNum();

				if ((pageIndex - offer) < subNum) {
					try {
						page=comm.getPage(pageIndex + 1 - offer);
					} catch (JRStopEngineException e) {
						throw new
								IndexOutOfBoundsException("The task has been cancelled");
					}
					break;
				}
				offer += comm.getPageNum();
			}		    	
		}
		page.setLastPage((pageIndex + 1) > getPhysicalTotalPageNum());	
		return page;
	}

      
    public Hashtable getparams()
    {
    	Hashtable params = getReportEngine(0).getParameters();
    	return params;
    }
    
    public Hashtable getparamsSting()
    {
    	Hashtable params = getparams();
    	// This returns null rather than an empty table when there are no parameters.
    	if(params == null || params.size() == 0)
    		return null;
    	Hashtable parameters = new Hashtable();
    	StringBuffer buf;
    	Enumeration e = params.keys();
    	while(e.hasMoreElements())
    	{
	    	Object v = e.nextElement();
	    	ParamDesc param = (ParamDesc)params.get(v);
	    	// Keys are upper-cased. Multiple values are joined with no separator, so "A" and "B"
	    	// give "AB", and they keep their case. A single value's meaning is upper-cased.
	    	if(param.isMultipleValue())
	    	{
	    		String[] values = param.getMultiStrValue();
	        	buf = new StringBuffer();
	        	for(int i=0;i < values.length;i++)
	        		buf.append(values[i]);
	        	parameters.put(((String)v).toUpperCase(),buf.toString());
	    	}
	    	else
	    		parameters.put(((String)v).toUpperCase(),((ParamDesc)params.get(v)).getValueMeaning().toUpperCase());
    	}
    	
    	return parameters;
    }
    
    public Vector getReports()
    {
        Vector temp = new Vector();
        for (int i = 0; i < subEngines.size(); i++)
        {
            Object obj = subEngines.elementAt(i);
            if (obj instanceof JReportEngine)
            {
                temp.addElement(((JReportEngine) obj).getReport());
            }
        }
        return temp;
    }
    
    public Hashtable getSubReports()
    {
            return this.subReports;
    }
    public void setSubReports(Hashtable htSubReport)
    {
            this.subReports = htSubReport;
    }
    
    public boolean isMain(int subIdx) {
  
    	if (subIdx == 0)
    		return true;
    	
		// Index 0 is always main. When the first parallel position is 0, indexes below the first
		// parallel length are main too. The arrays start at -1, so this second check is false
		// until they are set.
		if( parallelPos[0] == 0 && subIdx < parallellength[0] )
				return true;
    	
    	return false;
    }
    
    public int getParallelBufSize() {
    	return parallelBufferSize;
    }
    
    public int[] getParallelLength() {
    	return parallellength;
    	
    }
    
    public int[] getParallelPos() {
    	return parallelPos;
    }
    
    public Vector getAllLinkReports() {

		Vector ret = new Vector();

		// add all linked reports to return.
		if (hLinkedReports != null) {
			Enumeration e = hLinkedReports.elements();
			while (e.hasMoreElements())
				ret.addElement(e.nextElement());
		}

		return ret;
	}

    private JDbBufferCursor createBuffer(RecordModelInfo recModelInfo, JDbBufferCursor srcCursor) {
        DbBufferDataFactory dbf;
        JDbBufferData dbBufferData;
        JDbBufferWriteAbleCursor bufCursor = null;
        try {
            dbf = new DbBufferDataFactory();
            // The buffer is kept in bufferArray. On DSException this returns null.
            dbBufferData = dbf.createDbBufferData(recModelInfo, 10L, 4L);
            bufferArray.add(dbBufferData);
            bufCursor = dbBufferData.createWriteAbleCursor();
        } catch (DSException ds) {
            if (JRLog.isError(2))
                JRLog.error(2, ds);
        }
        return bufCursor;
    }
    
    /**
     * Registers a record under the key, keeping the first one added.
     * @param key
     */
    public void addItemInRecMap(String key, Object rec) {
    	// The first record registered under a key wins, and later ones are ignored.
    	if (!recKeyMap.containsKey(key)) recKeyMap.put(key, rec);
    }
    
    public Object getRecord(String key) {
    	return recKeyMap.get(key);
    }
    
    /**
     * If DSField has its own Record, return it directly.
     * Otherwise find it from the nearest parent that does not inherit its data,
     * or from the enclosing body.
     * @param field DSField
     * @return JRecord
     */
    public JRecord getRecord(DSDBField field) {
    	// A field without its own record takes it from the nearest paragraph, text box, tabular or
    	// tabular cell whose dataInherit is false. Failing that, it comes from the enclosing body.
    	JRecord rec = field.getRecord();
    	
    	if (rec == null) {
    		DSContainer parent = (DSContainer) field.getParent();
    		DSTemplatible parentJ = null;
    		
			while (true) {
				if ((parent instanceof DSParagraph)	|| (parent instanceof DSTextBox) || (parent instanceof DSTabular) || (parent instanceof DSTabularCell)) {
					parentJ = parent.getTemplate();
					// The dataInherit property must be present and hold a Boolean for the unboxing
					// to succeed.
					if ((Boolean) parent.getPropertyByName("dataInherit").getObject()) {
						parent = (DSContainer) parent.getParent();
						continue;
					} else {
						if (parent instanceof DSParagraph) {
							return (JRecord) getRecord(((DSParagraph) parent).getRecID());
						} else if (parent instanceof DSTextBox) {
							return (JRecord) getRecord(((DSTextBox) parent).getRecID());
						} else if (parent instanceof DSTabular) {
							return (JRecord) getRecord(((DSTabular) parent).getRecID());
						} else if (parent instanceof DSTabularCell) {
							return  (JRecord) getRecord(((DSTabularCell) parent).getRecID());
						}
					}
				} else if (parent.getObjectType() == 262177) { // body
					return (JRecord) getRecord(((DSBody) parent).getRecID());
				}
				parent = (DSContainer) parent.getParent();
			}
    	}
    	return rec;
    }
    
    public void addGroupTree(Group g) {
    	if (null != g) {
    		singleRecGTs.addElement(g);
    	}
    }

    /**
     * get page which specified by "pageNumber" at least. use this method instead of getPage when not want to get entire page stream, but just want to get particular page. 
     * 
     * @param pageNumber page number. if(-1==pageNumber) {running unilt final life phase directly}
     * @return the page object which specified by "pageNumber" at least.
     * @throws JRStopEngineException jump out when this report task is canceled during waitting.
     */
    public DSPage getOnDemandPage(int pageNumber) throws JRStopEngineException {
    	// Valid page numbers are -1, meaning run to the end, or 1 and above. Anything else aborts
    	// through JRStopEngineException.
    	if (pageNumber < 1 && pageNumber != -1) {
    		JRLog.error(2,"illegal parameter of page number, page number must be -1, or. >0!  throw stopException to interrupt this getting page flow!");
    		throw new JRStopEngineException();
    	}
    	// The wait is polled in 300 ms slices until a data stream exists or stopping is requested.
    	// A finished engine with no data stream throws instead of waiting forever.
    	synchronized (obj) {//wait engine firstly.
    		while ((dataStream == null) && (!this.beStopping)) {
    			if (this.finish&&dataStream==null) {
    	        	JRLog.error(2, "StreamEngine is finished, but dataStream is still null, please check involved logic: exists logic error, or dataStream is clear in advance by clearMem()! for avoid dead waiting in here, throw stopException to interrupt this getting page flow!");
		            throw new JRStopEngineException();
		        }
                try {
                    obj.wait(300L);
                } catch (InterruptedException ie) {
                    if (JRLog.isError(2))
                        JRLog.error(2, ie);
                }
            }
        }
        // Once stopping, only pages below iTotalPage may still be served. Any other request is
        // cancelled.
        if (this.beStopping && iTotalPage <= pageNumber)
            throw new JRStopEngineException();

        DSPage result = null;
        // The loop repeats until a page is obtained. A read failure on a page already passed
        // yields an empty DSPage, so the loop does not spin. A page not yet produced makes the
        // engine run further and then tries again.
        do {
	        if (pageNumber != -1) {
	            try {
	                result = dataStream.getPage(pageNumber);
	            } catch (IOException e) {
	                // if pageNumber<curPage.getPageNum(), means already out of stream.
	                if (pageNumber < curPage.getPageNum()) {
	                    this.fault(e);
	                    result = new DSPage(dataStream, pageNumber);
	                }
	            }
	        }
	        	
	        // With -1 the read is skipped, so the engine runs until finished. After that, the last
	        // page is returned.
	        if (result == null) {//can not read out, or running unilt final life phase directly
	    		if (finish) {
	            	result=getPage(getPageNum());//actually result is either null(can not get out), or last page.
	            } else {
	            	streamEngine.runToPage(pageNumber);	//run to expected page
	            }	        		
	        }      
        } while (result == null);
        return result;
    }

    /**
     * get last page.
     * 
     * @return last page.
     * @throws JRStopEngineException
     */
    public DSPage getOnDemandLastPage() throws JRStopEngineException {
    	// -1 runs the engine to the end before returning the last page.
    	DSPage result = getOnDemandPage(-1);
    	return result;
    }
    
    public void setStreamEngine(StreamEngine streamEngine) {
        this.streamEngine = streamEngine;
    }
    
    public StreamEngine getStreamEngine() {
    	return this.streamEngine;
    }
    
    public Vector getSubEngines() {
    	return this.subEngines;
    }
    
}
