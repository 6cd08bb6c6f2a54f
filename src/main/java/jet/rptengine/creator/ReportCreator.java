/*
 * Lays out a whole report one page at a time. On the first doLayout call it builds the creator
 * tree from the report's children, lays out the config panel and adds the title bar, then loops
 * once per page until the body creator's state code is 0. Each page is bracketed by startNewPage
 * and endPage, which charge wall time minus data I/O time to the CPU token when one is set. Child
 * creators report which pages they produced through updateSecurity, filling the security table and
 * the public and temporary page sets. After the loop, makePageACL turns these sets into a page
 * access list for the engine and the communicator.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSBody;
import jet.datastream.DSTextBox;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptReportBody;
import jet.report.lc.JetRptConfig;
import jet.report.lc.JetRptTitleBar;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptengine.StreamEngine;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.security.DHTMLPageACL;
import jet.security.PageACL;
import jet.table.TableCreator;
import jet.util.CPUToken;
import jet.util.Propertiable;

public class ReportCreator extends AbstractCreator {
	JetRptReport report;
	
	/**
	 * Keyed by each non-public child creator; each value maps a sid string to the SecurityInfo
	 * holding the pages that creator produced under that sid.
	 */
	private Hashtable security = new Hashtable();
	/**
	 * Pages open to everyone: merged into every sid's pages in makePageACL and published under the
	 * anonymous entry.
	 */
	private SecurityInfo publicPages = new SecurityInfo("public");
	/**
	 * Pages recorded by updateSecurity(null) for page numbers beyond the communicator's page
	 * count; a later non-public update removes such a page, and makePageACL moves whatever remains
	 * into publicPages.
	 */
	private SecurityInfo tempPages = new SecurityInfo("temp");
	/**
	 * Reset to null at each page start; while non-null, a non-public updateSecurity call throws
	 * UserException 300006.
	 */
	private AbstractCreator securityController = null;
	/**
	 * Accumulated through addDataIOTime; the part added during a page is subtracted from the wall
	 * time charged to the CPU token in endPage.
	 */
	private long totalDataIOTime = 0;

	private StreamEngine streamEngine = null;

	/**
	 * bodyCreator is used to create the DSBody, the main children to make up the
	 * report result of a report instance.
	 */
	private ReportBodyCreator bodyCreator = null;
		
	/**
	 * null unless the report has a non-empty config panel; otherwise a TextBoxCreator
	 * for the config panel, which is laid out before the body.
	 */
	private TextBoxCreator configPanelCreator = null;
	
	/**
	 * Optional; when null, startNewPage and endPage do no CPU accounting at all.
	 */
	private CPUToken token = null;

	/**
	 * Wall-clock milliseconds taken at page start.
	 */
	private long tokenStart;

	/**
	 * Snapshot of totalDataIOTime at page start, so endPage subtracts only the I/O done during
	 * this page.
	 */
	private long tokenStartIOTime;
	/**
	 * Milliseconds per wait in the on-demand loop; the loop rechecks its condition after each
	 * timeout, so it keeps polling even when nothing calls notify.
	 */
	private static final long WAIT_TIME = 300;
	
	public ReportCreator() {
	}
	
	public ReportCreator(JetRptReport report) {
		this.report = report;
	}
	
	@Override
	public JRVisiableResult doLayout(boolean bPrepare) throws UserException, JRScheduleException, DSException, JRStopEngineException {
		// Makes the "waiting" trace appear once per wait, and the "finished waiting" trace only
		// after a wait was actually logged.
		boolean needLogForOndemand = true;
		JRLog.indent("report creator");
		// A null bodyCreator marks the first call; later calls skip setup and resume the page loop
		// where it stopped.
		if(bodyCreator==null) {
			init(); //build the tree structure of creators
			dealLC_ConfigLayout(); //layout the config panel
			dealLC_TitleBar();
		}
		
		do//layout per page
		{
			// in on-demand mode, wait until the demanded page is reached
			if (env.isOnDemand() && (!env.engine.singleThread)){
					if(JRLog.isTrace(6))
					{
						JRLog.trace(6, "layout in onDemandPage mode, in method of doLayout() in ReportCreator, StreamEngine will layout current page number is:" + 	
												env.engine.communicator.getCurPageNum() + " ; this.env.getDemandPageNumber() is: " + 
												env.getDemandPageNumber() +  "; filterSubIdx is: " + env.getFilterSubIdx() + 
												"; containerList which apply" +
												" this filter control is: " + env.getInspectContainerList() + 
												"; SteamEngine is:" + streamEngine + "; env is:" + env );
					}
					// Synchronized on this so wait() is legal. The loop ends when the engine is
					// stopping, the demand page is -1, the value list is not ready, or the current
					// page is no longer past the demanded page.
					synchronized (this) {
						while (!env.beSotpping() && (env.getDemandPageNumber() != -1) && (env.engine.communicator.getCurPage().getPageNum() > env.getDemandPageNumber()) && env.isValueListReady()) {
							if(JRLog.isTrace(6))
							{
								if(needLogForOndemand)
								{

									JRLog.trace(6, "in method of doLayout() in ReportCreator, waiting " +
																"for onDemandPage, this.env.getDemandPageNumber() is: " + 
																env.getDemandPageNumber() + "; filterSubIdx is: " + 
																env.getFilterSubIdx() + "; containerList which apply" +
																" this filter control is: " + env.getInspectContainerList() +
																"; SteamEngine is:" + streamEngine + "; env is:" + env);
									needLogForOndemand = false;
								}
							}
							// The stream engine stays paused while waiting and is unpaused before
							// the next page starts.
							streamEngine.setPaused(true);
							try {
								wait(WAIT_TIME);
							}
							catch (InterruptedException e) {
								if(JRLog.isError(2)){
									JRLog.error(2,e);
								}
							}
						}
						// Unpause before throwing so that a stop during the wait does not leave
						// the stream engine paused.
						if(env.beSotpping()){
							streamEngine.setPaused(false);
							throw new JRStopEngineException();
						}
					}
					if(!needLogForOndemand){
						if(JRLog.isTrace(6)){
							
							JRLog.trace(6, "in method of doLayout() in ReportCreator, finished waiting for onDemandPage, continue layout, " +
														"this.env.getDemandPageNumber() is: " + env.getDemandPageNumber() + 
														"; filterSubIdx is: " + env.getFilterSubIdx() + 
														"; containerList which apply" +
														" this filter control is: " + env.getInspectContainerList() + 
														"; SteamEngine is:" + streamEngine + "; env is:" + env );
						}
						needLogForOndemand = true;
					}
			}
			streamEngine.setPaused(false);
			// startNewPage runs before the stop check so the token check still happens; on stop,
			// the engine is stopped, the communicator faulted and null returned.
			startNewPage();
			if(env.beSotpping()){
				env.stop();
				env.engine.communicator.fault();
				return null;			
			}

			if(JRLog.isTrace(6))
				JRLog.trace(6, 6300003, bodyCreator);
			JRVisiableResult result = bodyCreator.doLayout(false);
			boolean needRemoveBlankPage = false;
			if(result!=null) {
				// Copies each cell of the body's current record into a map keyed by column name,
				// using "null" for a missing name, so the page result carries component-level
				// values.
				JRecord bodyRec = bodyCreator.layoutManager.getCurrentRecord();
				int size = bodyRec.columnCount();
				Hashtable compValues = new Hashtable();
				for (int i = 0; i < size; i++) {
					DbValue v = bodyRec.getCell(i);
					String key = v.getColDesc().getColName();
					if (key==null) key = "null"; 
					compValues.put(key,v.clone());
				}
				result.setAllCompLevelValues(compValues);
				
				// The cast assumes the body creator always returns a DSBody.
				boolean isEmptyBody = (0 == ((DSBody)result).getChildren().size());
				// Example: layout type 1, a body with no children and 2 pages already on the
				// current PP gives a blank page that is dropped; with a count of 1 the empty page
				// is still appended.
				if(env.engine.communicator.getLayoutType() != 2 //not content preview layout
						&& (isEmptyBody && env.getPageNumOnCurrentPP()>1) )//empty page, remove directly instead of append then remove
				{
					needRemoveBlankPage = true;
				}else{
					((JCommunicator)env.engine.getCommunicator()).append(result);//result -->body
				}
			}
			if(JRLog.isTrace(6))
				JRLog.trace(6, 6300004, result);

			// A dropped blank page clears the page's children, skips the page break and leaves the
			// page counter unchanged, so the next iteration reuses that page.
			if(needRemoveBlankPage){
				if(JRLog.isTrace(6))
				{
					JRLog.trace(6,"remove one blank page!");
				}
				((JCommunicator)env.engine.getCommunicator()).removeAllChildrenInPage();
			}else{
				((JCommunicator)env.engine.getCommunicator()).breakPage();	
				env.incPageNumOnCurrentPP();
			}
			
			endPage();
			// Content preview (type 2) lays out a single page; its finish flag is true only when
			// the body reports state code 0.
			if(env.engine.communicator.getLayoutType() == 2){ //content preview layout
				if(JRLog.isTrace(4)){
					JRLog.trace(4,"ReportCreator finish layout in LC content preview layout.");
				}
				((JCommunicator)env.engine.getCommunicator()).setFinishLayoutInLC(bodyCreator.getStateCode()==0);
				break;
			}else{
				if (env.getPageContextSize() > 0) {
					env.startANewPageContext();
				}
			}
			if(JRLog.isTrace(6))
				JRLog.trace(6, 5300001, new Integer(bodyCreator.getStateCode()));
			
		}while (bodyCreator.getStateCode()!=0);
		if(JRLog.isAd()){
			JRLog.print("layout engine get Grouptree times :" + sumGetGT());
		}
		
		// The ACL is built only after every page is laid out; makePageACL returns null when no
		// non-public creator recorded pages.
		if(!env.isLogicPage()) {
			PageACL pcl = makePageACL();
			this.env.engine.setPageACL(pcl);
			this.env.engine.communicator.setPageACL(pcl);
		}

		if(JRLog.isTrace(4)) {
			JRLog.trace(4, 4300001);
		}
		JRLog.deIndent("report creator");
		bodyCreator.layoutManager.currentResult = null;
		return null;
	}
	
	/**
	 * Set by init from a JetRptTitleBar child; if there are several, the last one wins.
	 */
	private JetRptTitleBar lcTitleBar;

	private void dealLC_TitleBar(){
		if(null != lcTitleBar){
			((JCommunicator)env.engine.getCommunicator()).addLC_TitleBar(lcTitleBar);
		}
	}
	
	/**
	 * The config panel gets a rectangle at 0,0 with width bodyTemplateWidth and its template's
	 * height; the width stays -1 unless init found a body in content preview layout.
	 */
	private void dealLC_ConfigLayout() throws UserException, JRScheduleException, DSException, JRStopEngineException {
		DSTextBox dsConfig = null;
		if(null!=configPanelCreator){
			int[] rect = new int[4];
			rect[0] = 0;
			rect[1] = 0;
			rect[2] = bodyTemplateWidth;
			rect[3] = configPanelCreator.getTemplate().getHeight().getUnit();
			configPanelCreator.layoutManager.setAvailableSpace(rect[0], rect[1], rect[2], rect[3]);
			dsConfig = (DSTextBox)configPanelCreator.doLayout(false);
			((JCommunicator)env.engine.getCommunicator()).addLC_Config(dsConfig);
		}
	}
	
	private void startNewPage() throws JRStopEngineException {
		securityController = null;
		
		if (token != null) {
			token.checkToken(getStreamEngine(),0,true);			
			tokenStart = System.currentTimeMillis();			
			tokenStartIOTime = totalDataIOTime;
		}
	}
	
	private void endPage() throws JRStopEngineException {
		if (token != null) {
			// Example: a page took 500 ms while totalDataIOTime rose from 1200 to 1350, so 500 −
			// 150 = 350 ms is charged.
			long wt = System.currentTimeMillis() - tokenStart - (totalDataIOTime - tokenStartIOTime);
			token.checkToken(getStreamEngine(), wt, false);			
		}
	}

	public ExecuteEnv getEnv() {
		return env;
	}
	public void setEnv(ExecuteEnv env) {
		this.env = env;
	}
	
	private int bodyTemplateWidth = -1;
	/**
	 * Builds the creators for the report's children: the body, the config panel
	 * and the title bar.
	 */
	public void init() throws UserException, JRStopEngineException, JRScheduleException {
		if(JRLog.isTrace(4)) {
			JRLog.trace(4, 4300002, report.getChildren());
		}
		// The NLS flag is changed only when the report has this property; otherwise it keeps its
		// current value.
		Propertiable prop = report.getPropertyByName("nationalLanguageSupport");
		if (prop != null) {
			env.setNeedNLS(((JetBoolean)prop).get());
		}
		
		Object obj = null;
		int childCount = report.getChildren().size();
		for(int i=0; i<childCount; i++) {
			obj = report.getChildren().get(i);
			if(obj instanceof JetRptReportBody) {
				if(JRLog.isTrace(6)) {
					JRLog.trace(6, 5300002);
				}
				JetRptReportBody body = (JetRptReportBody)obj;
				// The body creator becomes the environment's root creator and must be initialised
				// before doLayout uses it.
				bodyCreator = (ReportBodyCreator)CreatorFactory.getCreator(body, env);				
				env.setRootCreator(bodyCreator);
				bodyCreator.init();
				// in content preview layout the body width is the config panel's layout width
				if (env.engine.communicator.getLayoutType() == 2) {					
					bodyTemplateWidth = body.getWidth().getUnit();
				}
			} else if(obj instanceof JetRptConfig) {
				/**
				 * Initialize Config Panel logic for LiveCube
				 */
				env.engine.communicator.setRptFromLC(true);
				JetRptConfig configPanel = (JetRptConfig)obj;
				if(!configPanel.isEmpty()){
					configPanelCreator = (TextBoxCreator)CreatorFactory.getCreator(configPanel, env);
					configPanelCreator.init();
				}else{
					if(JRLog.isTrace(4)){
						JRLog.trace(4,"LC ConfigPanel is empty(no any children or only with OK/Cancel button in it), so it will not layout and show!");
					}
				}
			}else if(obj instanceof JetRptTitleBar){
				lcTitleBar = (JetRptTitleBar)obj;
			}
		}
	}
	@Override
	public JRObjectTemplate getTemplate() {
		return null;
	}

	/**
	 *	plot PageACL instance
	 */	
	public PageACL makePageACL() {
		int[] temp;
		Hashtable tgrps;
		if(!security.isEmpty()) {
			Enumeration e = security.elements();
			Hashtable grps = null;
			Hashtable oldGrps = null;
			PageACL acl;
			
			boolean isD = env.engine.isDHTML();
			if(isD) {
				acl = new DHTMLPageACL();
			} else {
				acl = new PageACL();
			}
			
			for(int i=tempPages.length-1; i>=0; --i) {
				publicPages.add(tempPages.pages[i]);
			}
			tempPages.length = 0;
				
			while(e.hasMoreElements()) {
				Hashtable sinfo = (Hashtable)e.nextElement();
				Enumeration se = sinfo.elements();
				while(se.hasMoreElements()) {
					SecurityInfo info = (SecurityInfo)se.nextElement();
					info.merge(publicPages);
					int[] pages = info.getPages();
					// Example: sid "a | b" yields tokens "a" and "b", and each token receives the
					// same page list.
					StringTokenizer tokenizer = new StringTokenizer(info.sid, "|");
					if(isD) grps = info.getGroups();
					while(tokenizer.hasMoreTokens()) {
						temp = pages;
						// Each token gets its own copy of the groups, because merge(Hashtable,
						// Hashtable) changes its first argument in place.
						tgrps = grps == null ? null : copyGroups(grps);
						String token = tokenizer.nextToken().trim();
						int[] oldPages;
						if((oldPages = acl.get(token)) != null) {
								temp = merge(temp, oldPages); 
						}
						
						if(isD && (oldGrps = ((DHTMLPageACL)acl).getGroups(token)) != null) 
							tgrps = merge(tgrps, oldGrps);
						
						acl.put(token, temp);
						if(isD) 
							((DHTMLPageACL)acl).addGroups(token, tgrps);
					}
				}
			}

			addAnonyMouseEntry(acl);
			return acl;
		}
		return null;
	}

	/**
	 * add public entry for anonymouse access
	 */
	private void addAnonyMouseEntry(PageACL acl) {
		acl.put("$$Anonymouse$$", publicPages.getPages());
	}

	public void updateSecurity(AbstractCreator childCreator) throws UserException {
		updateSecurity(childCreator, null);
	}
	
	private ArrayList dealedPages = new ArrayList();
	
	/**
	 * Three cases. A non-public creator has the current global page taken out of tempPages and
	 * recorded under osid, or under the creator's AUL when osid is null. A public creator adds the
	 * page to publicPages unless the page was already handled. A null creator sends the page to
	 * publicPages if the communicator already has it, otherwise to tempPages.
	 */
	private void updateSecurity(AbstractCreator childCreator, String osid) throws UserException {
		int realPageNum = env.getGolbalPageNum();

		JRLog.trace(6, 6300002, new Object[]{new Integer(realPageNum),new Boolean(childCreator != null && childCreator.isPublic())});
		
		if(childCreator != null) {
			if(!childCreator.isPublic()) {
				if(securityController != null) {
					throw new UserException(300006, new Object[]{securityController, childCreator}, null);
				}
				Hashtable sids = (Hashtable)security.get(childCreator);

				if(sids == null) {
					sids = new Hashtable();
					security.put(childCreator, sids);
				}
				
				tempPages.remove(realPageNum);
				if(sids != null)	{
					String sid = osid==null?childCreator.getAUL():osid;
					if(JRLog.isTrace(6)){
						JRLog.trace(6, 5300003, new Object[]{childCreator, new String(sid)});
					}
					// record this page for the creator's sid
					SecurityInfo info = (SecurityInfo)sids.get(sid);
					if(info == null) {
						info = new SecurityInfo(sid, publicPages);
						sids.put(sid, info);
					}
					info.add(realPageNum);
				}				
			} else {
				// A page already handled by any creator is not added to the public set again.
				if(dealedPages.contains(new Integer(realPageNum))){
					return;
				}
				publicPages.add(realPageNum);
			}
			dealedPages.add(new Integer(realPageNum));
		} else {
			int pageN = realPageNum;
			//when the page is already get, put it to the public
			if(pageN <= env.engine.communicator.getPageNum())
				publicPages.add(realPageNum);
			else
				tempPages.add(realPageNum);
		}
	}

	//merge two integer arraies into into one array
	private int[] merge(int[] pages, int[] oldPages) {
		//do sort merge here
		int[] newPages = new int[pages.length + oldPages.length];
		int i = 0, idxPages = 0, idxOld = 0;
		for(; idxPages<pages.length && idxOld<oldPages.length;) {
			if(pages[idxPages] == oldPages[idxOld]) {
				newPages[i ++] = pages[idxPages];
				++ idxPages;
				++ idxOld;
			} else {
				newPages[i ++] = pages[idxPages]<oldPages[idxOld]
					?pages[idxPages ++]:oldPages[idxOld ++];
			}
		}
		
		int[] result = null;
		if(idxPages < pages.length) {
			System.arraycopy(pages, idxPages, newPages, i, pages.length-idxPages);
			result = new int[i+pages.length-idxPages];
		} else {
			System.arraycopy(oldPages, idxOld, newPages, i, oldPages.length - idxOld);
			result = new int[i+oldPages.length - idxOld];
		}
		
		//free extra spaces
		System.arraycopy(newPages, 0, result, 0, result.length);
		return result;
	}

	//copy a group table together with its vectors
	private Hashtable copyGroups(Hashtable grps) {
		Hashtable copy = new Hashtable();
		Enumeration e = grps.keys();
		while(e.hasMoreElements()) {
			Object key = e.nextElement();
			copy.put(key, new Vector((Vector)grps.get(key)));
		}
		return copy;
	}

	//merge the group vectors of oldGrps into grps
	private Hashtable merge(Hashtable grps, Hashtable oldGrps) {
		if(oldGrps == null || grps == null) 
			return oldGrps == null?grps:oldGrps;

		Enumeration e = oldGrps.keys();
		while(e.hasMoreElements()) {
			JetRptGroupPanel key = (JetRptGroupPanel)e.nextElement();
			Vector oldVal = (Vector)oldGrps.get(key);
			Vector value;
			if((value = (Vector)grps.get(key)) == null) {
				grps.put(key, oldVal);
			} else {
				for(int i=0; i<oldVal.size(); ++i) {
					Object obj = oldVal.elementAt(i);
					if(!value.contains(obj)) {
						value.addElement(obj);
					}
				}
			}
		}
		return grps;
	}

	@Override
	public void init(LayoutManager parentLayoutManager) throws JRScheduleException {
		//do nothing here
	}
	
	public long getTotalDataIOTime() {
		return totalDataIOTime;
	}
	/**
	 * Takes an int, while the field and addDataIOTime use long.
	 */
	public void setTotalDataIOTime(int totalDataIOTime) {
		this.totalDataIOTime = totalDataIOTime;
	}
	public void addDataIOTime(long millSecond) {
		this.totalDataIOTime += millSecond;
	}

	public StreamEngine getStreamEngine() {
		return streamEngine;
	}
	public void setStreamEngine(StreamEngine streamEngine) {
		this.streamEngine = streamEngine;
	}
	/**
	 * @param token The token to set.
	 */
	public void setToken(CPUToken token) {
		this.token = token;
	}
	public CPUToken getToken() {
		return this.token;
	}
	
	/**
	 *  for test perfomance, sum layoutEngine's all getGroupTree method
	 */
	private int sumGetGT(){
		// Adds the static group-tree call counters of three classes; used only for the diagnostic
		// print after layout.
		return ExecuteEnv.getGTNum()
					+TableCreator.getGTNum()
					+JDSSectionObjectCreator.getGTNum();
	}
	
	public JetRptReport getReport() {
		return report;
	}
	public void setReport(JetRptReport report) {
		this.report = report;
	}	
	
	/**
	 * public page info
	 */
	public int[] getPublicPages(){
		// Pages with public access, including temp pages once makePageACL has moved them.
		return publicPages.getPages();
	}
}
