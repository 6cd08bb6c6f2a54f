package jet.rptengine;

import com.mirevo.util.JRLog;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.exportInfo.ExportTimeInfo;
import jet.jetc.ReadFailureException;
import jet.report.JRObjectTemplate;
import jet.report.JReportNLSSupport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptTextObject;
import jet.reportset.JetRptReport;
import jet.rptengine.creator.AbstractCreator;
import jet.rptengine.creator.FormCreator;
import jet.security.PageACL;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.JRInterruptedException;
import jet.util.TreeIterater;

public class JCommunicator implements Communicator {

    private int iTotalPage = 1;
    private boolean bEnd;
    private boolean bLast;
    JDataStream dataStream;
    private DSPage curPage;
    private Hashtable keyTab;

    private Hashtable objCreaters = new Hashtable(3);
    private Hashtable dirties = new Hashtable(3);

    private Vector singleRecGTs = new Vector();

    /* tree iterate help variable */
    private IntKeyHashtable dirtyPages = new IntKeyHashtable();
    private IntVector atLast = new IntVector();
    private TreeIterater iterater = new TreeIterater();

    Locale locale;
    String encoding;
    TimeZone timezone;
    boolean singleThread;
    Vector finished;
    Vector refresh;

    Vector bufferArray = new Vector();
    
    boolean isPipe;
    boolean      finish;

    private StreamEngine streamEngine;
    private Vector listOfPicName = null;

    public Hashtable dataSourceListeners = new Hashtable(3);

    int id;
    long start;

    boolean bFastPass = false;

    private final Object obj = new Object();

    private FormCreator formCrt = null;

    private LayoutRunTimeInfo layoutRunTimeInfo = new LayoutRunTimeInfo();

    private ExportTimeInfo exportTimeInfo = null;

    Hashtable tplIndex = new Hashtable();

    /**
     * If an instance of currentfrom data buffer created from an instance of BiComponent's datasource component, the
     * cursor closing will be controlled from Communicator of BiComponent.
     */
    private Vector cursorsFromDataEngine = new Vector(3);

    private Vector rptInfos = new Vector(3);
    private Vector dbBuffers = new Vector(3); //instance of JDbBufferCursor
    private Vector templates = new Vector(3); //instance of Hashtable or JetRptReportPanel, element is AbsrtractCreator
    private Vector keyTabs = new Vector(3); //instance of Hashtable
    private Vector subStreams = new Vector(3);
    private Vector subEngines = new Vector(3);
    private Vector subRootGroups = new Vector(3);
    private Hashtable nameIndex = new Hashtable(10); // String -> Integer

    private int subCount = 0;

    private boolean isPrepareSumInfo = false;

    private PageACL pcl;

    /**
     * Indicate whether to finished the LC's layout.
     */
    private boolean isFinishLayoutInLC = false;

    public void initSubReport(JetRptReportPanel subReport) throws ReadFailureException {

        // Sub-reports are keyed by instance name plus ".cls", so each name is initialized once; a
        // repeat call does nothing.
        String name = subReport.getInstName() + ".cls";
        Integer idx = (Integer) nameIndex.get(name);
        if (idx == null) {

            JReportEngine rpteng = this.getLastJREngine();
            // National language support runs before afterNewTree. An IOException is only logged,
            // and the sub-report is still built.
            if (((JetBoolean) subReport.nameToProperty("nationalLanguageSupport")).get() == true) {
                try {
                    JReportNLSSupport.doProcessNLS(subReport, rpteng.getRptPath() + name, locale, null);
                } catch (IOException ioe) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, ioe);
                    }

                }

            }
            
            JetRptReportPanel.afterNewTree(subReport);
            JSubReportEngine subeng = new JSubReportEngine(rpteng.universe, subReport, this, this.singleThread);
            subeng.setID(id);
            subeng.setStart(start);
            subeng.setLocale(locale);
            subeng.setTimeZone(timezone);
            subeng.setEncoding(encoding);

            subEngines.addElement(subeng);
            JReportEngine main = this.getReportEngine(0);
            subeng.setExternalQueryRunner(main.getExternalQueryRunner());

            // Indexes are handed out in registration order, starting at 0.
            nameIndex.put(name, new Integer(subCount++));
            createTemplate(subReport);
        }
    }

    public void initSubReport(JSubReportEngine subEngine, JetRptReportPanel subReport, String name) throws ReadFailureException {
                // This overload keys by the given name as is, with no ".cls" suffix added.
                Integer idx = (Integer) nameIndex.get(name);
                if (idx == null) {
                    JetRptReportPanel.afterNewTree(subReport);
                    JSubReportEngine subeng = subEngine;
                    subeng.setID(id);
                    subeng.setStart(start);
                    subeng.setLocale(locale);
                    subeng.setTimeZone(timezone);
                    subeng.setEncoding(encoding);
    
                    subEngines.addElement(subeng);
                    JReportEngine main = this.getReportEngine(0);
                    subeng.setExternalQueryRunner(main.getExternalQueryRunner());
    
                    nameIndex.put(name, new Integer(subCount++));
                    createTemplate(subReport);
                    // Receives subCount after the increment, i.e. the new index plus one. The
                    // first registration gets index 0 and passes 1.
                    preDealFilterControl(subeng, subCount);
                }
            }

    private Hashtable antithesesTable = null;

    /**
     * initialize the engine, templates and keyTabs of section object
     *
     * @param   mainEng  engine of section object's container
     * @param   secObj   the section object
     * @param   secObjName  the section object name
     */
    public JReportEngine initSectionObject(JReportEngine mainEng, JetRptDataContainer secObj, String secObjName) {

        Integer idx = (Integer) nameIndex.get(secObjName);
        if (idx == null) {

            // A new engine copies id, start time, locale, time zone, encoding, fetch info, dates,
            // user and security context from the container engine.
            JSubReportEngine subeng = new JSubReportEngine(mainEng, secObj, this.singleThread);
            subeng.setID(id);
            subeng.setStart(start);
            subeng.setLocale(locale);
            subeng.setTimeZone(timezone);
            subeng.setEncoding(encoding);
            subeng.setFetchSupportInfo(mainEng.getFetchSupportInfo());
            subeng.getSystemVariable().setModifiedDate(mainEng.getSystemVariable().getModifiedDate());
            subeng.setUserName(mainEng.getSystemVariable().getUserName());
            subeng.setSecurityContext(mainEng.secCxt);
            subeng.isDHTML = mainEng.isDHTML;
            boolean canQuery = mainEng.canGetGroupQuery(secObj);
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, " canQuery=" + canQuery + " secobj =" + secObj + " maineng=" + mainEng);
            }

            // When the container cannot supply a group query, the engine is returned unregistered:
            // nothing is put in nameIndex, so each later call with this name builds a fresh
            // engine.
            if (canQuery == false) {
                return subeng;
            }

            subEngines.addElement(subeng);
            JReportEngine main = this.getReportEngine(0);
            subeng.setExternalQueryRunner(main.getExternalQueryRunner());

            nameIndex.put(secObjName, new Integer(subCount++));
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, " templates.size()=" + this.templates.size() + " pidx =" + idx);
            }
            // The section object has no template of its own; it reuses the template and key table
            // of the nearest registered container engine.
            int pidx = subEngines.indexOf(mainEng);
            JReportEngine mainEngine = mainEng;

            // walk up to the nearest container engine that is registered here
            while (pidx == -1) {
                mainEngine = ((JSubReportEngine) mainEngine).getMainEngine();
                pidx = subEngines.indexOf(mainEngine);
            }
            // Maps the template slot about to be added to the index of the container whose
            // template it shares.
            JCommunicator.this.tplIndex.put(new Integer(this.templates.size()), new Integer(pidx));

            templates.addElement(templates.elementAt(pidx));
            keyTabs.addElement(keyTabs.elementAt(pidx));
            if (antithesesTable == null) {
                antithesesTable = new Hashtable();
            }
            // Maps the new section's sub index to its container's index, both narrowed to short.
            // For example, with subCount now 3 and the container at 1, the entry is 2 -> 1.
            antithesesTable.put(new Short((short) (subCount - 1)), new Short((short) pidx));
            return subeng;

        } else {

            return this.getReportEngine(idx);
        }
    }

    public JetRptReportPanel getSubReport(int idx) {

        return ((JReportEngine) subEngines.elementAt(idx)).getReport();
    }

    /**
     * Returns -1 when the name was never registered.
     */
    public int subIndex(String name) {

        Integer intObj = (Integer) nameIndex.get(name);
        if (intObj != null) {
            return intObj.intValue();
        } else {
            return -1;
        }
    }

    public Hashtable getSubNameIndex() {

        return nameIndex;
    }

    public int reportCount() {

        return subEngines.size();
    }

    public void addSubRoot(int subidx, Object root) {

        // Pads the list with null slots up to subidx, then opens a list at subidx if it is the
        // next free slot. For example, with size 1 and subidx 3, two nulls are added and a new
        // list goes at index 3.
        int iBranchError = subidx - subRootGroups.size();
        for (int i = 0; i < iBranchError; i++) {
            subRootGroups.addElement(null);
        }
        if (subRootGroups.size() == subidx) {
            subRootGroups.addElement(new Vector(10));
        }
        // A null root still creates the slot, but nothing is added to it.
        if (root != null) {
            Vector sub = (Vector) subRootGroups.elementAt(subidx);
            sub.addElement(root);
        }
    }

    /**
     * Returns null when the container's run-time instance name is not registered.
     */
    public Group getGroup(JetRptDataContainer container, int iterativeGroupIndex) {

        int subidx = this.subIndex(container.runTimeInstName.get());
        if (-1 == subidx) {
            return null;
        }
        Vector sub = (Vector) subRootGroups.elementAt(subidx);
        return (Group) sub.elementAt(iterativeGroupIndex);
    }

    /**
     * deposit a flag of group break in the report communicator
     *
     * @return   Flag of group break
     *
     *
     */
    public boolean isTouchGroupsBreak() {

        // Only the last group in each non-null list is checked. Empty or null lists do not count,
        // so with no roots at all the result is true.
        int s1 = this.subRootGroups.size();
        for (int i = 0; i < s1; i++) {

            Vector sub = (Vector) subRootGroups.elementAt(i);
            if (sub != null) {

                Group g = null;
                if (sub.size() != 0) {
                    g = (Group) sub.lastElement();
                }

                if (g != null && g.isBreak() == false) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same padding as addSubRoot, but the root is always added, even when null. Returns its
     * position within the sub-report's list.
     */
    public int addSubGroupRoot(int subidx, Object root) {

        int iBranchError = subidx - subRootGroups.size();
        for (int i = 0; i < iBranchError; i++) {
            subRootGroups.addElement(null);
        }
        if (subRootGroups.size() == subidx) {
            subRootGroups.addElement(new Vector(10));
        }
        Vector sub = (Vector) subRootGroups.elementAt(subidx);
        sub.addElement(root);
        return sub.size() - 1;
    }

    public Vector getSubRoots(int subidx) {

        return (Vector) subRootGroups.elementAt(subidx);
    }

    //--------- interface methods start here---------------------------------------------

    @Override
    public void initFonts() throws IOException {
    }

    /**
     * wait for the stream engine finished.
     */
    public void waitStreamEngineFinished() {

        // With no stream engine this only traces and returns without waiting.
        if (streamEngine != null) {
            streamEngine.waitFinished();
        } else {
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, "error! streamEngine is null, can not invoke waitStreamEngineFinished()! ");
            }
        }
    }

    /**
     * release cache memory - not engine instance
     */
    @Override
    public void clearMem() {

        if (JRLog.isTrace(5)) {
            JRLog.trace(5, "invoking clearMem(), this communicator is:" + this);
        }
        // Blocks until the report is finished, so buffers, groups and engines below are not torn
        // down under a running engine.
        if (this.finish == false) {
            this.waitFinished();
        }

        this.setBeStopping(true);
        this.listOfPicName = null;
        this.isPrepareSumInfo = false;
        if (streamEngine != null) {
            streamEngine.clearMem();
            streamEngine = null;
        }
        try {
            if (dataStream != null) {
                dataStream.clearMem();
                dataStream = null;
            }

            curPage = null;

            iterater.reset(null, false);
            rptInfos.removeAllElements();

            if (dbBuffers != null) {
                for (int i = 0; i < dbBuffers.size(); i++) {
                    JDbBufferCursor buf = (JDbBufferCursor) dbBuffers.elementAt(i);
                    // if the cursor create by DataEngine, and used by BI Component, we will not close the cursor here,
                    //just clean the cache and clear the reference.
                    if (cursorsFromDataEngine.contains(buf) == false) {
                        // Cursors listed in cursorsFromDataEngine are left open here and only
                        // dropped from the lists; every other cursor is closed.
                        buf.close();
                    }
                }
                dbBuffers.removeAllElements();
                cursorsFromDataEngine.removeAllElements();
                // After clearMem most collections are null, so this communicator cannot be
                // registered into or run again.
                dbBuffers = null;
                cursorsFromDataEngine = null;
            }

            if (bufferArray != null) {
                int bufferNum = bufferArray.size();
                if (bufferNum != 0) {
                    for (int i = 0; i < bufferNum; i++) {
                        JDbBufferData buffD = (JDbBufferData) bufferArray.elementAt(i);
                        buffD.close();
                    }
                    bufferArray.removeAllElements();
                }
                bufferArray = null;
            }

            if (subRootGroups != null) {
                int subRGNum = subRootGroups.size();
                if (subRGNum != 0) {
                    for (int i = 0; i < subRGNum; i++) {
                        Object ob = (Object) subRootGroups.elementAt(i);
                        if (ob != null) {
                            Vector subRoot = (Vector) ob;
                            int rootNum = subRoot.size();
                            if (rootNum != 0) {
                                for (int j = 0; j < rootNum; j++) {
                                    Group g = (Group) subRoot.elementAt(j);
                                    g.clearMem();
                                }
                                subRoot.removeAllElements();
                            }
                            subRoot = null;
                        }
                    }
                    subRootGroups.removeAllElements();
                }
                subRootGroups = null;
            }
            //clear memory cached in single record group tree
            if (this.singleRecGTs != null) {
                int s1 = this.singleRecGTs.size();
                if (s1 != 0) {
                    for (int i = 0; i < s1; i++) {
                        Group g = (Group) this.singleRecGTs.elementAt(i);
                        g.clearMem();
                    }
                    this.singleRecGTs.removeAllElements();
                }
                this.singleRecGTs = null;
            }

            if (subEngines != null) {
                for (int i = 0; i < subEngines.size(); i++) {
                    Object temp = subEngines.elementAt(i);
                    JReportEngine rpteng = (JReportEngine) temp;
                    // Only component engines are cleared here; other registered engines are merely
                    // dropped from the list.
                    if (rpteng instanceof JSubReportEngine && ((JSubReportEngine) rpteng).isCompEngine()) {
                        rpteng.clearMem();
                    }

                }
                subEngines.removeAllElements();
                subEngines = null;
            }
            // Free the reference value in JRObjectTemplate.
            if (templates != null) {
                for (int i = templates.size(); --i >= 0;) {
                    Object obj = templates.elementAt(i);
                    if (obj instanceof Hashtable) {
                        ((Hashtable) obj).clear();
                    }
                }
                templates.removeAllElements();
            }
            // Free the reference value in KeyTabs.
            if (keyTabs != null) {
                for (int i = keyTabs.size(); --i >= 0;) {
                    Object obj = keyTabs.elementAt(i);
                    if (obj instanceof Hashtable) {
                        ((Hashtable) obj).clear();
                    }
                }
                keyTabs.removeAllElements();
            }
            // Clear textObj Hashtable
            if (objCreaters != null) {
                for (Enumeration e = objCreaters.elements(); e.hasMoreElements();) {
                    e.nextElement();
                }
                objCreaters.clear();
            }
            formCrt = null;
            pcl = null;
            if (dataSourceListeners != null) {
                dataSourceListeners.clear();
            }

            if (keyTab != null) {
                keyTab.clear();
            }

            if (nameIndex != null) {
                nameIndex.clear();
            }

            clearLink();

            // Clean the Vector
            if (subStreams != null) {
                subStreams.removeAllElements();
            }
            if (subRootGroups != null) {
                subRootGroups.removeAllElements();
            }

            if (this.isPipe) {

                if (dirties != null) {
                    dirties.clear();
                }
                if (dirtyPages != null) {
                    dirtyPages.clear();
                }
                if (atLast != null) {
                    atLast.removeAllElements();
                }

                dirties = null;
                dirtyPages = null;
                atLast = null;
            }

            templates = null;
            keyTabs = null;

            objCreaters = null;
            dataSourceListeners = null;
            keyTab = null;
            nameIndex = null;

            subStreams = null;
            subRootGroups = null;

        } catch (JRInterruptedException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, "get JRInterruptedException ", e);
            }
            throw e;

        } catch (Throwable th) {
            if (JRLog.isError(2)) {
                JRLog.error(2, th);
            }
        }

        if (this.layoutRunTimeInfo != null) {
            this.layoutRunTimeInfo.cleanInfo();
            this.layoutRunTimeInfo = null;
        }
        this.isFinishLayoutInLC = false;

        if (null != this.exportTimeInfo) {

            this.exportTimeInfo.clear();
            this.exportTimeInfo = null;
        }
    }

    public void closeBufferCursors() {

        // Unlike clearMem, this closes every cursor, including those in cursorsFromDataEngine. A
        // close failure is logged and the loop goes on. Because dbBuffers becomes null, a later
        // clearMem skips cursor handling.
        if (dbBuffers != null) {
            for (int i = 0, size = dbBuffers.size(); i < size; i++) {
                JDbBufferCursor buf = (JDbBufferCursor) dbBuffers.elementAt(i);
                try {
                    buf.close();
                } catch (DSException e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, e);
                    }
                }
            }
            dbBuffers.removeAllElements();
            dbBuffers = null;

        }
    }

    /**Stop Threads of all SubReportEngine.*/
    public void stopSubRptEngines() {

        this.stopAll();
    }

    /** Stop Threads of all RootEngines of LinkedViews. */
    public void stopLinkRptEngines() {

        if (this.vLinkedComms != null) {

            JReportEngine linkedViewEngine = null;
            JCommunicator comm = null;
            for (int i = 0; i < this.vLinkedComms.size(); i++) {

                comm = (JCommunicator) this.vLinkedComms.elementAt(i);
                linkedViewEngine = comm.getReportEngine(0);
                linkedViewEngine.stop();
                linkedViewEngine.getRptSetEngine().stop();
            }
        }
    }

    /**
     * Get All Threads of all RootEngines of LinkedViews.
     *
     * @return    all threads
     */
    public Vector getAllThreadsInLinkEngines() {

        // Collects the threads of the root engine's report set engine from every linked
        // communicator. Returns an empty vector when there are none.
        Vector allLinkeThreads = new Vector();
        if (vLinkedComms != null) {
            JReportEngine linkedViewEngine = null;
            JCommunicator comm = null;
            int size = vLinkedComms.size();
            for (int i = 0; i < size; i++) {
                comm = (JCommunicator) vLinkedComms.elementAt(i);
                linkedViewEngine = comm.getReportEngine(0);
                Thread[] a = linkedViewEngine.getRptSetEngine().getAllThreads();
                int s = a.length;
                for (int j = 0; j < s; j++) {
                    allLinkeThreads.addElement(a[j]);
                }
            }
        }
        return allLinkeThreads;
    }


    /**
     * Maps panel type codes 513 to 519 to readable names. Any other code yields "error type:"
     * followed by the code.
     */
    String dump(int type) {

        String ret = null;
        switch (type) {

            case 513: // report header
                ret = "report header panel";
                break;
            case 514: // page header
                ret = "page header panel";
                break;
            case 515: // group header
                ret = "group header panel";
                break;
            case 516: // report footer
                ret = "report footer panel";
                break;
            case 517: // page footer
                ret = "page footer panel";
                break;
            case 518: // group footer
                ret = "group footer panel";
                break;
            case 519: // detail panel
                ret = "detail panel";
                break;
            default:
                ret = "error type:" + type;
                break;
        }
        return ret;
    }

    private boolean bSuccess = true;
    private Hashtable hLinkedReports;
    private Vector vLinkedComms;
    private Vector vLinkedAncestors;

    public boolean isSuccess() {

        return this.bSuccess;
    }


    /**stop all of threads of engine in Multi-engine.*/
    public void stopAll() {

        if (subEngines != null && subEngines.size() != 0) {
            // Starts at 1, so the first registered engine is never stopped here. An interruption
            // aborts the loop; other exceptions are logged so the remaining engines are still
            // stopped.
            for (int i = 1; i < subEngines.size(); i++) {
                Object eng = subEngines.elementAt(i);
                try {
                    ((JReportEngine) eng).stop();
                } catch (JRInterruptedException e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, "get JRInterruptedException ", e);
                    }
                    throw e;
                } catch (Exception e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, e);
                    }
                }
            }

        }
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, "Record engine stop");
        }
    }

    public void fault() {

        fault(null);
    }

    public void fault(Throwable reason) {

        if (JRLog.isTrace(5)) {
            JRLog.trace(5, "invoke fault() dealing in JCommunicator, iTotalPage is: " + iTotalPage);
        }
        // Refresh listeners hear of the failure only in pipe mode and only when a reason is given;
        // fault() with no argument skips them.
        if (isPipe && refresh != null && reason != null) {
            for (Enumeration e = refresh.elements(); e.hasMoreElements();) {
                ((EngineRefreshListener) e.nextElement()).fault(reason);
            }
        }

        try {

            bSuccess = false;
            // With no data stream yet, a null stream stands in and is kept in subStreams.
            if (dataStream == null) {
                dataStream = new JNullStream(this);
                subStreams.addElement(dataStream);
            } else {

                // While the total is still 1, page 1 is added before finishing, so the finished
                // stream holds at least one page.
                if (iTotalPage == 1) {

                    if (this.bFastPass == false) {
                        dataStream.addPage(new DSPage(dataStream, 1));
                    } else {
                        dataStream.addFastPassPage(new DSPage(dataStream, 1));
                    }
                }
                dataStream.finish();
            }
            for (int i = 0, size = dbBuffers.size(); i < size; i++) {
                JDbBufferCursor buff = (JDbBufferCursor) dbBuffers.elementAt(i);
                if (buff instanceof JDbBufferWriteAbleCursor) {
                    ((JDbBufferWriteAbleCursor) buff).finish();
                }
            }
            JetRptReport report = getLastJREngine().getReport();
            this.createReportInfo(report);
            // The last registered key table becomes the current one.
            keyTab = (Hashtable) keyTabs.lastElement();
            for (int i = 0, size = subEngines.size(); i < size; i++) {
            }

        } catch (JRInterruptedException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, "get JRInterruptedException ", e);
            }
            throw e;
        } catch (Throwable th) {
            // other failures are ignored; the report is still marked finished below
        } finally {

            // The flags are set and waiters woken under this lock, so threads waiting on this
            // object see bEnd, bLast and finish together. Finished listeners are called only in
            // pipe mode.
            synchronized (this) {

                bEnd = true;
                bLast = true;
                finish = true;
                this.notifyAll();

                if (this.isPipe && finished != null) {
                    for (Enumeration e = finished.elements(); e.hasMoreElements();) {
                        ((FinishedListener) e.nextElement()).finished();
                    }
                }
            }
        }
    }

    JTextObjCreater getTextObjCreater(JetRptTextObject key) {

        return (JTextObjCreater) objCreaters.get(key);
    }

    public Object getObjectCreater(JRObjectTemplate key) {

        return objCreaters.get(key);
    }

    public void setObjectCreater(JRObjectTemplate key, AbstractCreator creator) {

        objCreaters.put(key, creator);
    }

    /**
     * Return the number of the current page.
     *
     * @return   the page's number
     */
    public int getCurPageNum() {

        // Before any page exists, the current page number is reported as 1.
        if (curPage == null) {
            return 1;
        }
        return curPage.getPageNum();
    }

    /**
     * Walks up the parents until a group panel is found. Returns null if the top is reached
     * without one.
     */
    static JetContainable getGroup(JRObjectTemplate o) {

        JetContainable cont = null;
        JetObject obj = o;
        while ((cont = obj.getParent()) != null && !(cont instanceof JetRptGroupPanel)) {
            obj = (JetObject) cont;
        }
        return cont;
    }

    /**
     * @param   o  the template of the object may register dataSourceListener.
     *
     * @return  the listener list of the group containing the object
     */
    private Vector putDataSourceListeners(JRObjectTemplate o) {

        // Listeners are grouped by the enclosing group panel. The list is created on first use and
        // shared by later objects of the same group.
        JetContainable g = getGroup(o);
        Vector v = (Vector) dataSourceListeners.get(g);
        if (v == null) {
            v = new Vector(3);
            dataSourceListeners.put(g, v);
        }
        return v;
    }

    /**
     * Get the instance of current {@link jet.datastream.DSPage DSPage}.
     *
     * @return   the instance of the DSPage.
     *
     */
    public DSPage getCurPage() {

        return curPage;
    }

    private Hashtable hComparers = new Hashtable();
    private Hashtable hComparersIdx = new Hashtable();

}
