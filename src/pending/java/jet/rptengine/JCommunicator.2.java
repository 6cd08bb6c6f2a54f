package jet.rptengine;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSTOC;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.ReportHeaderInfo;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptengine.util.TargetDbValueComparer;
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
	 private Hashtable dirties = new Hashtable (3);
	 private IntKeyHashtable dirtyPages = new IntKeyHashtable ();
	 private IntVector atLast = new IntVector ();
	 private TreeIterater iterater = new TreeIterater ();
	 Vector finished, refresh;
	 boolean isPipe, finish;
	 private StreamEngine streamEngine;
	 private volatile boolean beStopping = false;
	 private Vector listOfPicName = null;
	 int id;
	 DSTOC toc;
	 boolean bFastPass = false;
	 private final Object obj = new Object();
	 private boolean cacheZip = false;

	 private Vector subStreams = new Vector(3), subEngines = new Vector(3),
	 subRootGroups = new Vector(3);
	 private Hashtable nameIndex = new Hashtable(10);
	 private int subCount = 0;
	 private Vector vLinkedComms;

	 private Hashtable hComparers = new Hashtable();

	 private boolean isLinkComm = false;

	 private int exportPageNum = 0;
	 private boolean isPrepareSumInfo = false;
	 private PageACL pcl;

	 private boolean isFinishLayoutInLC = false;//This flag means structure layout info is integrated right now

	 Hashtable recordPageMap = new Hashtable();
	 Hashtable crosstabchartPageMap = new Hashtable();
	 //Key:sub(Integer)
	 //Value: Hashtable Key:JRecord(Integer) value(Integer)
	 
	 //Key:instanceName
	 //Value: startPageNum(Integer)
	 
	 private Integer searchField(TargetDbValueComparer comparer)throws JRStopEngineException{
		 // Returns the page on which the first record matching the comparer was placed, or -1. The
		 // comparer must already be a key in hComparers: -1 there means not resolved yet, and any
		 // other value is a cached page number returned without a scan.
		 if (comparer.getValue() == null && comparer.getColumnName() != null)
			 return new Integer(-1);
		 
		 String linkTargetInstName = comparer.targetInstName;
		 // A hit is cached below, but a miss is not, so unresolved comparers rescan the buffer on
		 // every call.
		 if (((Integer)hComparers.get (comparer)).intValue () != -1)
			 return (Integer)hComparers.get (comparer);
		 else {
			 if (dbBuffers != null) {
				 int subIdx = 0;
				
				 if (linkTargetInstName != null) {
					 // Keys in nameIndex and crosstabchartPageMap use the form "<main
					 // alias>__<instance>", the same form addRecordMap builds, so both sides must
					 // keep it.
					 linkTargetInstName = getReportPanel(0).getRuntimeReportAlias() + 
					 "__" + linkTargetInstName;
					 Object i = nameIndex.get (linkTargetInstName);
					 // The target has no data stream of its own. A crosstab or chart only has the
					 // first page it was appended on.
					 if (i == null){
						 //If targetReport is crosstab or chart
						 if (crosstabchartPageMap.containsKey(linkTargetInstName)){
							 return (Integer)crosstabchartPageMap.get(linkTargetInstName);
						 }
						 return new Integer(-1);
					 }
					 subIdx = ((Integer)i).intValue ();
				 }
				
				 // subIdx stays 0 when no target instance is named, so the main report's buffer
				 // and record map are searched.
				 if (subIdx > -1) {
					 Hashtable recordPage = (Hashtable)recordPageMap.get(new Integer(subIdx));
					 if (recordPage == null){
						 return new Integer(-1);
					 }
					 JDbBufferCursor cursor = (JDbBufferCursor)dbBuffers.get (subIdx);
					 try{
						 if(cursor.isNoRecord() != 2)
						 {
							 JRecord record = null;
							 record = cursor.createRecord ();
							 // Rewinds so every search covers all records, whatever position an
							 // earlier caller left the cursor at.
							 cursor.beforeFirst();
							 // With no column to compare, the first record that has a page entry
							 // is taken.
							 if (comparer.getColumnName() == null){
								 while (cursor.next ()){
									 int recordIndex = cursor.getPosition ();
									 record.setRecordIndex (recordIndex);
									 record.refresh (false);
									 Integer pageNo = (Integer)recordPage.get(new Integer(record.getPosition()));
									 if (pageNo != null){
										 hComparers.put (comparer, pageNo);
										 return pageNo;
									 }
								 }
							 }
							 else{
								 //Map the column name to the one used by the linked subreport
								 Hashtable<String,String> bltomapMap = (Hashtable)getLinkSubColNameMap ().get (comparer.targetInstName);
								 if (bltomapMap != null) {
									 String mappingname = (String)bltomapMap.get (comparer.getColumnName());
									 if (mappingname != null) {
										 // The mapped name is written into the comparer itself, so
										 // later compares on this comparer use it.
										 comparer.columnName = mappingname;
									 }
								 }
								 while (cursor.next ()) {
									 int recordIndex = cursor.getPosition ();
									 record.setRecordIndex (recordIndex);
									 record.refresh (false);
									 if(comparer.compare (record)){
										 Integer pageNo = (Integer)recordPage.get(new Integer(record.getPosition()));
										 if (pageNo != null){
											 hComparers.put (comparer, pageNo);
											 return pageNo;
										 }
									 }
								 }
							 }
						 }
					 }
					 catch (DSException e) {
						 if (JRLog.isError (2))
							 JRLog.error (2, e);
					 }
					 catch(SQLException e){
						 if (JRLog.isError (2))
							 JRLog.error (2, e);
					 }
				 }
			 }
		 }
		 return new Integer(-1);
	 }

	 /**
	  * Get the count of records.
	  */
	 public int getRecNum() {
		 try {
			 // Counts only the main report's buffer. Any failure is logged and reported as 0
			 // records.
			 return (getReportEngine(0).isNoRecord () ? 0 : ((JDbBufferCursor)dbBuffers.firstElement ()).size ());
		 }
		 catch (Exception dse) {
			 if (JRLog.isError (2))
				 JRLog.error (2, dse);
			 return 0;
		 }
	 }

	 /**
	  * append the object as the current page's content.
	  * @param object Object
	  */
	 public void append (JRObjectResult object) {
		 Vector v = curPage.getChildren ();
		 v.addElement (object);
		 object.setParent (curPage);
		 // In link mode, records are mapped to curPage's number at append time. Only the children
		 // of the object are walked, not the object itself.
		 if(isLinkComm)
		 {
			 if(object instanceof DSSection)
			 {
				 addRecordLinkMap((DSContainer)object);
			 }else if(object.getObjectType() == 262177)
			 {
				 addRecordLinkMap((DSContainer)object);
			 }
		 }
	 }

	 /**
	  * Remove all children in current page
	  * */
	 public void removeAllChildrenInPage() {
		 if (curPage != null)
			 curPage.removeAll();
	 }

	 //For link 
	 private void addRecordMap(DSContainer container)
	 {
		 JRecord record = null;
		 int subIdx = -1;
		 if(container instanceof DSSection)
		 {
			 DSSection dsSection = (DSSection)container;
			 record = (JRecord) dsSection.getSynRecord();
			 subIdx = dsSection.getDataStream().getSubIndex();
			
		 }
		 else if(container instanceof DSTableRow)
		 {
			 DSTableRow dsTableRow = (DSTableRow)container;
			 record = (JRecord) dsTableRow.getSynRecord();
			 subIdx = dsTableRow.getDataStream().getSubIndex();			
		 }else if(container instanceof DSCrossTab ||
				 container instanceof DSChartPlatform)
		 {
			 String instName = getReportPanel(0).getRuntimeReportAlias() + 
			 "__" + container.getJetObjInstName();
			 if(!crosstabchartPageMap.containsKey(instName))
			 {
				 // Only the first page an instance appears on is kept, so a link lands on its
				 // first occurrence.
				 crosstabchartPageMap.put(instName, new Integer(curPage.getPageNum ()));
			 }
			 return;
		 }else
			 return;
		
		 Integer mapKey = new Integer(subIdx);
		 Hashtable recordPage = (Hashtable)recordPageMap.get(mapKey);
		 if(recordPage == null)
		 {
			 recordPage = new Hashtable();
			 recordPageMap.put(mapKey,recordPage);
		 }
		 Integer recordKey = new Integer(record.getRecordIndex());
		 // As with instances, a record keeps the first page it was placed on.
		 if(recordPage.get(recordKey) == null)
		 {
			 recordPage.put(recordKey,new Integer(curPage.getPageNum ()));
		 }
	 }
	 /**
	  * Add Record Page info,for link report use.
	  * */
	 private void addRecordLinkMap(DSContainer container)
	 {
		 Vector sons = container.getChildren ();
		 for (int i = 0; i < sons.size (); i ++) {
			 JRObjectResult son = (JRObjectResult)sons.get (i);
			 if(son instanceof DSContainer)
			 {
				 addRecordMap((DSContainer)son);
				 addRecordLinkMap((DSContainer)son);
			 }			
		 }
	 }	

	 /**
	  * Walks the page's children from last to first and pushes report footers down so they stack
	  * up from pageYPos. For example, with pageYPos 1000 and footers of height 50 (last) and 100,
	  * they go to 950 and 850. Page footers are passed over. The walk stops at firstToBottomRF or
	  * at the first other section. Invisible or underlay footers take no height.
	  */
	 public void RFToBottom(int pageYPos, JetRptSection firstToBottomRF) {
		 int y = pageYPos;
		 Vector v = curPage.getChildren ();
		 for (int i = v.size () - 1; i >= 0; i --) {
			 JRObjectResult child = (JRObjectResult)v.elementAt (i);
			 if(child instanceof DSSection){
				 JetRptSection sec = (JetRptSection)((DSSection)child).getTemplate ();
				 if ((sec instanceof JetRptPageFooterPanel)) { // It's page footer.
					 continue;
				 }
				 else if (sec instanceof JetRptReportFooterPanel) {


					 if (!sec.getInvisible (child) && !sec.getUnderlay (child)) {
						 y -= ((DSSection)child).getHeight ();
					 }
					 // Sections are only moved down, never up.
					 if(y > ((DSSection)child).getY()){
						 ((DSSection)child).setY (y);
					 }
					 if ( sec == firstToBottomRF) {
						 break;
					 }
				 }
				 else {
					 break;
				 }
			 }
		 }
	 }

	 /**
	  * Removes page footers suppressed on the last page and returns their total visible height.
	  * Footers that remain are shifted down by the height removed before them.
	  */
	 public int checkSuppLastPage() {
		 int y = 0; // total height of the page footers removed from the last page
		 Vector v = curPage.getChildren ();
		 for (int i = 0; i < v.size (); i ++) {
			 JRObjectResult child = (JRObjectResult)v.elementAt (i);
			 if(child instanceof DSSection){
				 JetRptSection footer = (JetRptSection)((DSSection)child).getTemplate ();
				 if (footer instanceof JetRptPageFooterPanel) { // It's page footer.
					 // When bFSuppressInLastPage is set, the per-object getSuppressInLastPage
					 // decides. Otherwise the flag bNSuppressInLastPage decides.
					 if ((((JetRptPageFooterPanel)footer).bFSuppressInLastPage) ?
							 ((JetRptPageFooterPanel)footer).getSuppressInLastPage (child) : (((JetRptPageFooterPanel)footer).bNSuppressInLastPage)) {
						 if (!footer.getInvisible (child) && !footer.getUnderlay (child)) {
							 y += ((DSSection)child).getHeight ();
						 }
						 v.removeElement (child);
						 // removeElement shifts later children left, so the same index is visited
						 // again.
						 i --;
					 }
					 else if ((y > 0)) {
						 ((DSSection)child).setY (y + ((DSSection)child).getY ());
					 }
				 }
			 }
		 }
		 return y;
	 }

	 private int iTotalPageNoSave = 1;
	 private static final long WAIT_TIME = 300L;
	 private boolean cacheSection;

	 private void incPageNum () {
		 iTotalPage ++;
	 }

	 /**
	  * Give a signal to add a page of a report. 
	  */
	 public synchronized void breakPage () {
		 // The page is handed to the data stream before iTotalPage grows. Waiters woken in getPage
		 // then find the page they were promised. A page number idx is readable once iTotalPage >
		 // idx, so after three breaks iTotalPage is 4.
		 if(!bFastPass) {
			 dataStream.addPage (curPage);
		 }
		 else {
			 dataStream.addFastPassPage (curPage);
		 }
		 incPageNum ();
		 // In pipe mode a dirty page is marked ignored and its number remembered, so finish can
		 // have refresh listeners redo it.
		 if (isPipe
				 && ((DSPage)curPage).isDirty ()) {
			 ((DSPage)curPage).setIgnore (true);
			 atLast.addElement (getCurPageNum ());
		 }
		 if (JRLog.isTrace (5)) {
			 JRLog.trace (5, 5300060, new Object[]{new Integer (iTotalPage), this});
		 }
		 // New page numbers come from iTotalPageNoSave, which the breakPage(DSPage) overload does
		 // not advance.
		 curPage = new DSPage (dataStream, iTotalPageNoSave ++);
		 notifyAll ();
	 }

	 /**
	  * Give a signal to add a page of a report. 
	  * @param page the page to add
	  */
	 public synchronized void breakPage (DSPage page) {
		 if(!bFastPass) {
			 dataStream.addPage (page);
		 }
		 else {
			 dataStream.addFastPassPage (page);
		 }
		 incPageNum ();
		 if(isPipe
				 && page.isDirty ()) {
			 page.setIgnore (true);
			 atLast.addElement (page.getPageNum ());
		 }
		 notifyAll ();
	 }

	 /**
	  * Remove a blank page from the report. 
	  */
	 public void removeBlankPage () {
		 if (curPage != null) {
			 curPage.removeAll ();
		 }
		 curPage = null;
	 }

	 /**
	  * Give a signal to finish the report. 
	  */
	 public synchronized void finish () {
		 if(isPipe) {
			 atLast.trimToSize ();
			 if(refresh != null && atLast.size () > 0) {
				 int pages[] = atLast.getAllElements ();
				 // Remembered pages are handed to refresh listeners from the most recent
				 // backwards.
				 for(int i = pages.length; --i >= 0;) {
					 for(Enumeration e = refresh.elements (); e.hasMoreElements ();) {
						 ((EngineRefreshListener)e.nextElement ()).refresh (pages[i]);
						 atLast.removeElement (pages[i]);
					 }
				 }
			 }
		 }
		 // After finish there is no current page, so nothing may be appended.
		 curPage = null;
		 bEnd = true;
		 int size = dbBuffers.size ();
		 // Writable buffers are finished before the data stream itself.
		 for (int i = 0; i < size; i ++) {
			 JDbBufferCursor buff = (JDbBufferCursor)dbBuffers.elementAt (i);
			 if (buff instanceof JDbBufferWriteAbleCursor) {
				 ((JDbBufferWriteAbleCursor)buff).finish ();
			 }
		 }
		 dataStream.finish ();
		 finish = true;
		 // Wakes getPage and getDataStream waiters, which now see finish set. The finished
		 // listeners below run while this monitor is still held.
		 notifyAll ();
		 if(isPipe
				 && finished != null) {
			 for(Enumeration e = finished.elements (); e.hasMoreElements ();) {
				 ((FinishedListener)e.nextElement ()).finished ();
			 }
		 }
		 if (JRLog.isAd ()) {
			 JRLog.print ("Record engine finish!");
		 }
	 }

	 /*
	  * Waits for the communicators of the linked reports to finish.
	  */
	 protected void waitLinkedRptEnginesFinished () {
		 if(this.vLinkedComms != null) {
			 JCommunicator comm;
			 final int size = this.vLinkedComms.size ();
			 for (int i = 0; i < size; ++ i) {
				 comm = (JCommunicator)this.vLinkedComms.elementAt (i);
				 comm.waitFinished ();
			 }
		 }
	 }


	 /**
	  * wait for RecordEngine finished.
	  */
	 @Override
	 public void waitFinished () {
		 // Waits through the report engine. If it cannot be reached, this only logs and returns at
		 // once.
		 if (streamEngine != null) {
			 JReportEngine rptEngine = streamEngine.rptEngine;
			 if (rptEngine != null) {
				 rptEngine.waitFinished ();
			 } else if (JRLog.isError (2))
				 JRLog.error (2, "reportEngine is null, can not invoke it's waitFinished() method!");
		 } else {
			 if (JRLog.isError (2))
				 JRLog.error (2, "StreamEngine is null, so can not find reportEngine by it!");
		 }
	 }

	 /**
	  * Resets the communicator to hold the main report alone, ready for another run.
	  */
	 synchronized void clear () {
		 if (JRLog.isTrace (5))
			 JRLog.trace (5, "invoking clear(), this communicator is:" + this);
		 // I. Free certain structures owned by communicator itself, such as link information, etc...
		 clearLink ();

		 // II. clear all structures for every sub report.

		 // 1. free useless objects of communicator
		 this.listOfPicName = null;
		 this.isPrepareSumInfo = false;

		 // 2. clear all structures withdrawn from each sub report separately.
		 // 2.1 clear streams
		 this.dataStream.clearMem();
		 this.dataStream = null;

		 // 2.2 clear all accumulative status values
		 this.iTotalPage = 1;
		 this.iTotalPageNoSave = 1;
		 this.bEnd = this.bLast = false;

		 // 2.3 main report engine and subreports infomation
		 JReportEngine main = getReportEngine(0);

		 // 2.5 clear all vectors & hashtables for ALL subreports
		 this.subStreams.removeAllElements();
		 this.subEngines.removeAllElements();
		 this.subRootGroups.removeAllElements();
		 this.nameIndex.clear();
		 this.subCount = 0;
		 this.rptInfos.removeAllElements();
		 this.templates.removeAllElements();
		 this.keyTabs.removeAllElements();

		 this.pcl = null;

		 if ( this.isPipe) {
			 this.dirties.clear();
			 this.dirtyPages.clear();
			 this.atLast.removeAllElements();
		 }

		 // 3. re-initialize all needed structures
		 // 3.1 re-initial report infos for main
		 this.addReportEngine (main);
		 // createReportInfo appends to rptInfos, templates and keyTabs. They were emptied above so
		 // that index 0 is again the main report.
		 this.createReportInfo (main.getReport ());

		 // 3.2 re-initial the main data stream
		 this.dataStream = new JDataStream (this, this.id, main.getReport ().iNResultBufferSize);
		 this.dataStream.setCacheZip (this.cacheZip);
		 this.dataStream.setID (this.id);

		 // 3.3 re-initial stream objects for all sub report
		 this.subStreams.addElement(this.dataStream);

		 // 3.4 re-initial current page for sub reports
		 this.curPage = new DSPage (this.dataStream, this.iTotalPageNoSave ++);

		 // 4. keep only the main report's db-buffer
		 for (int i = 1, size = this.dbBuffers.size (); i < size; i ++) {
			 JDbBufferCursor dbbuffer = (JDbBufferCursor) this.dbBuffers.elementAt (i);
		 }
		 this.dbBuffers.setSize (1);

		 // 5. RESET FLAGS
		 this.isFinishLayoutInLC = false;

		 return;
	 }

	 private void createReportInfo (JetRptReport sub) {
		 ReportHeaderInfo rptInfo = new ReportHeaderInfo ();

		 // The flag is set when either the environment or the report asks for it.
		 if (ReportEnv.ie () ||
				 sub.ie ()) {
			 rptInfo.setie (1);
		 }
		 rptInfo.background = sub.background.get();
		 
		 rptInfo.setEmbFonts (sub.fontNamess.toString());
		 Vector pageV = ObjectLogicFactory.getPageLogic().getPagePanels(sub);
		 // Paper and printable areas come from the first page panel only. With none, an error is
		 // logged and both are left unset.
		 if (pageV != null && pageV.size () > 0) {
			 JetRptPagePanel firstPage = (JetRptPagePanel)pageV.get (0);
			 rptInfo.setPaperArea (firstPage.getUnitBounds ());
			 rptInfo.setPrintableArea (firstPage.getUnitClientBounds ());
		 } else {
			 if (JRLog.isError (6)) {
				 JRLog.error (6, 6300072);
			 }
		 }

		 rptInfo.setExcelBufSize (sub.iNExcelBufferSize);
		 rptInfo.setRowsPerSheet (sub.iNRowsPerSheet);
		 rptInfo.setRootLabel (sub.sNRootLabel);
		 rptInfo.setColWidthList (sub.sNColWidthList);
		 rptInfo.setPreDefinedCol (sub.columned.get());
		 if (sub.sheetName != null){
			 rptInfo.setExcelSheetName (sub.sheetName.get ());
		 }

		 // Index in rptInfos follows call order, so getHeaderInfo(subidx) relies on reports being
		 // added in the same order as their streams.
		 rptInfos.addElement (rptInfo); //set reportHeaderInfo for each subReport
		 this.createTemplate (sub);

		 // The TOC is attached only for DHTML output.
		 if (getReportEngine (0).isDHTML ()) {
			 rptInfo.setTOC (this.toc);
		 }
	 }

	 private void createTemplate (JetRptReportPanel sub) {
		 this.createTemplate(sub, false);
	 }

	 private void createTemplate(JetRptReportPanel sub, boolean isSubReport) {
		 // Template indexes are shorts counted from 0 for each report in tree order. template and
		 // theKeyTab are inverse maps of each other.
		 iterater.reset (sub, false);
		 short index = 0;
		 Hashtable template = new Hashtable ();
		 //key: Short; value: DSTemplatible
		 Hashtable theKeyTab = new Hashtable ();
		 //key: DSTemplatible; value: Short
		 int level = 0;
		 // Reset on every call, so the value reflects the last report templated.
		 cacheSection = false;
		 JetObject o;
		 while ((o = (JetObject)iterater.next ()) != null) {
			 if (o instanceof DSTemplatible && !(o instanceof JetRptReportPanel)) {
				 if (o instanceof JRObjectTemplate) {
					 // put the objectTemplatible into the templateList.
					 ((JRObjectTemplate)o).setTemplateIndex (index);
					 Short idx = new Short (index++);
					 template.put (idx, o);
					 theKeyTab.put (o, idx);
				 }
				 else if (o instanceof JetRptGroupPanel) {
					 ((JetRptGroupPanel)o).setTemplateIndex (index);
					 Short idx = new Short (index++);
					 template.put (idx, o);
					 theKeyTab.put (o, idx);
					 Vector v = ((JetRptGroupPanel)o).getChildren ();
					 for (int i = 0; i < v.size (); i ++) {
						 Object child = v.elementAt (i);
						 // Each group's header and footer get that group's position among all
						 // groups met so far: 0 for the first, 1 for the next, and so on.
						 if (child instanceof JetRptGroupHeaderPanel) {
							 // 处理相匹配的GH,GF;
							 ((JetRptGroupHeaderPanel)child).iNGroupNumber = level;
						 }
						 else if (child instanceof JetRptGroupFooterPanel) {
							 ((JetRptGroupFooterPanel)child).iNGroupNumber = level;
						 }
					 }
					 level ++;
				 }
				 // Recycle analysis runs for the main report only, and at most once per detail
				 // panel.
				 if (o instanceof JetRptDetailPanel && !isSubReport) {
					 JetRptDetailPanel detail = (JetRptDetailPanel)o;
					 if (!detail.isRefreshed ()) { // only analyze once
						 DSObjectRecycler.setRecycleStatus (detail);
						 detail.setRefreshed (true);
					 }
					
					 boolean cache = detail.canBeRecycled ();
					 if (cache) {
						 cacheSection = true;
					 }
				 }
			 }
		 }
		 templates.addElement (template);
		 keyTabs.addElement (theKeyTab);
	 }

	 public boolean getCacheSection () {
		 return cacheSection;
	 }

	 
	 private Vector rptInfos = new Vector(3), dbBuffers = new Vector(3),
	 templates = new Vector(3), keyTabs = new Vector(3);
	 private int resolution = Unit.getResolution ();
	 private Vector leafGroupIndex;
	 private DSLeafGroup dsLeafGroupss[][];


	 @Override
	 public ReportHeaderInfo getHeaderInfo (int subidx) {
		 return (ReportHeaderInfo)rptInfos.elementAt (subidx);
	 }

	 @Override
	 public Hashtable getTemplates (int subidx) {
		 // An index with no templates gives an empty table instead of an exception.
		 try {
			 return (Hashtable)templates.elementAt (subidx);
		 }
		 catch (Exception e) {
			 return new Hashtable ();
		 }
	 }

	 /**
	  * Returns the data stream of a sub report without waiting for it.
	  */
	 public DSDataStreamable getDataStreamNoLock (int subidx) {
		 // Returns null while the main stream is absent, as during clear.
		 if(dataStream == null)
			 return null;
		 return (DSDataStreamable)subStreams.elementAt (subidx);
	 }

	 public DSDataStreamable getMainDataStream ()
	 {
		 return dataStream;
	 }

	 @Override
	 public DSDataStreamable getDataStream (DSDataStreamable ds, int branchIdx) {
		 // Branches sit right after their owner stream. For example, ds at 2 with branchIdx 1
		 // gives element 3.
		 int idx = subStreams.indexOf (ds);
		 return (DSDataStreamable)subStreams.elementAt (idx + branchIdx);
	 }

	 @Override
	 public synchronized DSDataStreamable getDataStream (int subidx) throws JRStopEngineException {
		 // Waits in 300 ms slices so that a stop request is seen even without a notify.
		 // Interruption is rethrown, and other errors are logged before waiting again.
		 while (dataStream == null && !finish) {
			 if( beStopping )
				 throw new JRStopEngineException();

			 try{
				 wait (WAIT_TIME);
			 } catch( JRInterruptedException je ) {
				 if( JRLog.isError( 2 ) )
					 JRLog.error( 2, "get JRInterruptedException ", je);
				 throw je;
			 } catch( Exception e) {
				 if( JRLog.isError( 2 ) )
					 JRLog.error( 2, e);
			 }
		 }
		 return (DSDataStreamable)subStreams.elementAt (subidx);
	 }

	 /**
	  * Get a page of a report.
	  * @param idx the index of the page to be gotten.
	  * @return the new obtained page, if an error occurs return an empty page (with page index idx).
	  */
	 @Override
	 public synchronized DSPage getPage (int idx) throws JRStopEngineException {

		 // Remembers the last page asked for.
		 exportPageNum = idx;
		 DSPage ret = null;
		 // Waits on a separate monitor and re-checks every 300 ms until the main stream exists.
		 synchronized( obj ){
			 while(dataStream == null && !beStopping) {
				 try{
					 obj.wait (WAIT_TIME);
				 }catch (InterruptedException ie) {
					 if( JRLog.isError( 2 ) )
						 JRLog.error( 2, ie );
				 }
			 }
		 }

		 // A stop only fails requests for pages not yet produced. Pages already broken are still
		 // served.
		 if( beStopping && iTotalPage <= idx ) throw new JRStopEngineException();

		 // Woken by breakPage or finish, or else re-checked every 300 ms.
		 while (!finish && iTotalPage <= idx && !beStopping) {
			 try{
				 wait (WAIT_TIME);
			 }catch (InterruptedException ie) {
				 if( JRLog.isError( 2 ) )
					 JRLog.error( 2, ie );
			 }
		 }

		 if( beStopping && iTotalPage <= idx ) throw new JRStopEngineException();

		 // A page past the end of a finished report gives null.
		 if(iTotalPage > idx) {
			 try {
				 ret = dataStream.getPage (idx);
			 }
			 catch (IOException e) {
				 if( JRLog.isError( 2 ) ) {
					 JRLog.trace( 5, "appear IO error in get page(" + idx + "), details check exception stack!" );
					 JRLog.error( 2, e);
				 }
				 // A read error is reported through fault, and an empty page with the requested
				 // number is returned.
				 fault (e);
				 ret = new DSPage (this.dataStream, idx);
			 }
		 }
		 else{
			 JRLog.trace (6, "   Request an invalid page: " + idx + ". total page number to be: " + iTotalPage);
		 }
		 if(isPipe
				 && ret != null) {
			 // In pipe mode the page carries whether it has since been marked dirty.
			 ret.setBeDirty (beingDirtyPage (ret.getPageNum ()));
		 }
		 return ret;
	 }
 }
