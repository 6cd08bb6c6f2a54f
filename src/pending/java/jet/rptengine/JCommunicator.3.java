package jet.rptengine;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.datastream.CommFinder;
import jet.datastream.Communicator;
import jet.datastream.DSChartDataset;
import jet.datastream.DSGroupModel;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSTemplatible;
import jet.datastream.FindResult;
import jet.datastream.JRObjectResult;
import jet.jetc.LoaderNoCache;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.report.JReportNLSSupport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDataSource;
import jet.report.JetRptReportPanel;
import jet.util.EngineErrorListener;
import jet.util.RandomInputable;
import jet.util.TreeIterater;

import timer.Clocker;

public class JCommunicator implements Communicator {
	private Vector dbBuffers = new Vector(3);

	private Vector leafGroupIndex;
	private DSLeafGroup dsLeafGroupss[][];

	int id;
	long start;
	Hashtable subReports;
	JDataStream dataStream;
	private int iTotalPage = 1;
	private int iTotalPageNoSave = 1;
	private boolean bEnd;
	private boolean bLast;
	private DSPage curPage;
	public Vector listeners;

	private StreamEngine streamEngine;
	private volatile boolean beStopping = false;
	private final Object obj = new Object();

	private Vector subStreams = new Vector(3);
	private Vector subEngines = new Vector(3);
	private Vector subRootGroups = new Vector(3);
	private Hashtable nameIndex = new Hashtable(10);
	private int subCount = 0;
	private TreeIterater iterater = new TreeIterater();

	private int resolution = Unit.getResolution();

	Locale locale;
	String encoding;
	TimeZone timezone;

	private int exportPageNum = 0;

	boolean finish;

	boolean singleThread;

	/**
	 * 
	 * @param pnum
	 * @return
	 * @throws JRStopEngineException
	 */
	public synchronized DSPage getFastPassPage(int pnum)
			throws JRStopEngineException {

		// Record the requested page before any waiting so it is set even if the call later throws
		// because the engine is stopping.
		this.exportPageNum = pnum;
		DSPage ret = null;

		// wait for the data stream to be ready

		synchronized (obj) {
			// The stream may not be attached yet. Poll every 300 ms under obj until it appears or
			// a stop is requested, so a stop is seen within about 300 ms.
			while (dataStream == null && !beStopping) {
				try {
					obj.wait(300L);
				} catch (InterruptedException ie) {
					if (JRLog.isError(2))
						JRLog.error(2, ie);
				}
			}
		}
		if (beStopping) {
			throw new JRStopEngineException();
		}
		// wait until the requested page is produced or the engine is done
		while (!finish && iTotalPage <= pnum && !beStopping) {
			try {
				wait(300L);
			} catch (InterruptedException ie) {
				JRLog.trace(2, ie);
			}

		}

		if (beStopping) {
			throw new JRStopEngineException();
		}

		ret = this.dataStream.getFastPassPage(pnum);

		// Wakes other threads waiting on this communicator, such as other page requests, so they
		// recheck the page count.
		notifyAll();
		return ret;
	}

	/**
	 * Returns true if a page is still in memory, false if it's been swapped to
	 * disk.
	 * 
	 * @param idx
	 *            int
	 * @return boolean
	 */
	public boolean isInMemory(int idx) {
		// The page currently being built counts as in memory even if the data stream does not
		// report it.
		return idx == curPage.getPageNum() || this.dataStream.isInMemory(idx);
	}

	/**
	 * @param page
	 *            DSPage
	 */
	public void update(DSPage page) throws IOException {
		this.dataStream.update(page);
	}

	public void lastPage() {
		bLast = true;
	}

	public boolean isLastPage(int pnum) {
		// Any page at or past the last counted one is last only once lastPage() was called or the
		// run finished. With iTotalPage 5, pnum 4 or more qualifies.
		if ((pnum >= iTotalPage - 1) && (bLast || finish)) {
			return true;
		}

		return false;
	}

	/**
	 * @param recordNum
	 *            int
	 * @return InputStream
	 */
	public InputStream getRecordBlock(int recordNum, int subidx) {
		// The local communicator does not serve raw stream blocks, so these accessors always
		// throw.
		throw new RuntimeException(
				"Can not access this method on local commuicator.");
	}

	public InputStream getIndexColumn(DbColDesc coldesc) {
		throw new RuntimeException(
				"Can not access this method on local commuicator.");
	}

	public InputStream getIndexColumn(int colIndex) {
		throw new RuntimeException(
				"Can not access this method on local commuicator.");
	}

	public InputStream getIndexPages(DbValue value) {
		throw new RuntimeException(
				"Can not access this method on local commuicator.");
	}

	/**
	 * @return int
	 */
	public int getPageNum() {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"in getPageNum() of JCommunicator, iTotalPage is: "
							+ iTotalPage);
		// iTotalPage runs one ahead of the page count, so 1 means no pages yet.
		return iTotalPage - 1;
	}



	public boolean isEngineFinished() {
		if (this.streamEngine != null) {
			JReportEngine rptEngine = streamEngine.rptEngine;

			if (rptEngine != null)
				return rptEngine.isEngineFinished();
			else {
				if (JRLog.isError(2))
					JRLog.error(2,
							"reportEngine is null, can not invoke it's isEngineFinished() method!");
			}

		} else if (JRLog.isError(2)) {
			JRLog.error(2,
					"StreamEngine is null, so can not find reportEngine by it and invoke it's isEngineFinished()!");
		}

		// A missing stream engine or report engine is logged and treated as not finished.
		return false;

	}

	void executeListener() {
		if (listeners != null) {
			int i = listeners.size();
			// Walks backwards and skips error listeners. Only EngineListener1 instances get
			// afterRun(). Clearing the vector afterwards makes this run at most once.
			while (--i >= 0) {
				if (!(listeners.elementAt(i) instanceof EngineErrorListener)) {
					EngineListener l = (EngineListener) listeners.elementAt(i);
					if (l instanceof EngineListener1)
						((EngineListener1) l).afterRun();
				}
			}
			listeners = null;
		}
	}

	public boolean isCurEngineFinished() {
		// This call also changes state. The first time it sees bEnd after catching up, it fixes
		// the total at iTotalPageNoSave - 1 and stores -1 so the fix happens only once. For
		// example, with NoSave 8 and iTotalPage 7, the total becomes 7. After that the test always
		// passes and bEnd alone decides.
		if (iTotalPage >= iTotalPageNoSave - 1) {
			if (bEnd && iTotalPageNoSave != -1) {
				iTotalPage = iTotalPageNoSave - 1;
				iTotalPageNoSave = -1;
			}

			return bEnd;
		} else {
			return false;
		}
	}



	public JDbBufferCursor getDbBuffer(int subidx) {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"in getdbbuffer(), The current buffer arrary in Jcommunicator is:"
							+ dbBuffers);
		// An index outside the buffer list throws ArrayIndexOutOfBoundsException.
		return (JDbBufferCursor) dbBuffers.elementAt(subidx);
	}

	public JDbBufferCursor getDbBuffer(DSTemplatible template) {
		return getDbBuffer(getSubIdx(template));
	}


	public int getSubIdx(DSTemplatible template) {
		// Only data containers map to a subreport by their run-time instance name. Every other
		// template uses index 0.
		if (template instanceof JetRptDataContainer)
			return subIndex((String) ((JetRptDataContainer) template)
					.getPropertyByName("RunTimeInstName").getObject());
		else
			return 0;
	}

	public DSLeafGroup getGroupBranch(int subidx, int leafidx) {
		throw new RuntimeException(
				"Can not access this method on local commuicator.");
	}



	public Vector getLeafGroupIndexes(int subidx) {
		// Built once and then returned for every subidx.
		if (leafGroupIndex != null) {
			return leafGroupIndex;
		} else {
			leafGroupIndex = new Vector();
		}
		Group rootGroup = null;
		Vector sub = null;

		// Each subRootGroups entry is a vector whose last element is the current root group.
		if (subRootGroups.get(subidx) != null
				&& (subRootGroups.get(subidx) instanceof Vector)) {
			sub = (Vector) subRootGroups.get(subidx);
			rootGroup = (Group) sub.get(sub.size() - 1);
		}
		GroupModel gm = rootGroup.getGroupModel();
		// Walks the chain of group models and keeps the indices of the leaf levels only.
		do {
			if (gm instanceof LeafGroupModel)
				leafGroupIndex.addElement(new Integer(gm.getGroupIndex()));
		} while ((gm = gm.nextToMe()) != null);
		return leafGroupIndex;
	}

	public DSLeafGroup[][] getAllGroupBranch(int subidx) {
		if (dsLeafGroupss == null) {
			Vector dsGroupModels = new Vector(5);

			Group rootGroup = null;
			Vector sub = null;

			if (subRootGroups.get(subidx) != null
					&& (subRootGroups.get(subidx) instanceof Vector)) {
				sub = (Vector) subRootGroups.get(subidx);
				rootGroup = (Group) sub.get(sub.size() - 1);
			}

			GroupModel gm = rootGroup.getGroupModel();

			// Fills leafGroupIndex as a side effect only when getLeafGroupIndexes has not already
			// built it.
			boolean notdone = leafGroupIndex == null;
			if (notdone)
				leafGroupIndex = new Vector();
			// Init all group and leaf group models
			DSGroupModel dsgm;
			do {
				if (notdone) {
					if (gm instanceof LeafGroupModel)
						leafGroupIndex.addElement(new Integer(gm
								.getGroupIndex()));
				}
				DbColDesc gdesc = gm.getPreprocess();

				// -1 marks a group model with no preprocess column.
				dsgm = new DSGroupModel(new int[0], gdesc != null ? gdesc
						.getColIndex() : -1);
				dsgm.setGroupBy(gdesc != null ? gdesc.getColName() : null);

				dsGroupModels.addElement(dsgm);
			} while ((gm = gm.nextToMe()) != null);

			// Get the group branch tree
			int size = dsGroupModels.size();

			// One bucket per model in the chain. Indexing by getGroupIndex() assumes the indices
			// run 0..size-1.
			Vector[] eachLevelGroup = new Vector[size];
			for (int i = 0; i < size; i++) {
				eachLevelGroup[i] = new Vector();
			}
			Group g;
			TreeIterater iterater = new TreeIterater();

			iterater.reset(rootGroup, false);
			Stack grpStack = new Stack();
			while (true) {
				// Depth-first walk. Siblings are stacked, and when the iterator runs dry the walk
				// restarts from the next stacked sibling. A null from both ends the walk.
				if ((g = (Group) iterater.next()) != null) {
					int level = g.getGroupModel().getGroupIndex();
					eachLevelGroup[level].addElement(g);
					Vector siblings = g.getAvailSiblings();
					int iSibSize = siblings == null ? 0 : siblings.size();
					for (int l = 0; l < iSibSize; l++) {
						grpStack.push(siblings.elementAt(l));
					}
				} else if (grpStack.size() != 0) {
					g = (Group) grpStack.pop();
					iterater.reset(g, false);
					int level = g.getGroupModel().getGroupIndex();

				}
				if (g == null) {
					Hashtable gtodsg = new Hashtable();
					// one array of branch groups per group level
					dsLeafGroupss = new DSLeafGroup[size][];
					for (int i = 0; i < size; i++) {
						dsgm = (DSGroupModel) dsGroupModels.elementAt(i);
						Vector v = eachLevelGroup[i];
						int eachLevelCount = v.size();
						dsLeafGroupss[i] = new DSLeafGroup[eachLevelCount];
						for (int j = 0; j < eachLevelCount; j++) {
							g = (Group) v.elementAt(j);

							DSLeafGroup dsg = new DSLeafGroup(0, dsgm, g
									.getGroupName());

							// Hashtable.get returns null for a missing key, so a parent gets
							// linked only if its level was built earlier in the outer loop.
							if (g.getParent() != null)
								dsg.setParent((DSLeafGroup) gtodsg.get(g
										.getParent()));
							gtodsg.put(g, dsg);
							dsLeafGroupss[i][j] = dsg;
						}
					}

					break;
				}
			}

		}
		return dsLeafGroupss;
	}

	public DSPage getDrillDownPage(int subidx, int pageIdx, int recordIdx,
			short templateIdx,int branchIdx, JRObjectResult jrobject)
			throws JRStopEngineException {
		return commfinder.getDrillDownPage(this, subidx, pageIdx, recordIdx,
				templateIdx, branchIdx, jrobject);
	}


	public DSPage getDrillDownPage(int subidx, int pageIdx, int recordIdx,
			short templateIdx, int branchIdx) throws JRStopEngineException {
		return commfinder.getDrillDownPage(this, subidx, pageIdx, recordIdx,
				templateIdx,branchIdx);
	}


	public DSPage getDrillDownPage(int subidx, int pageIdx, int recordIdx,
			short templateIndex,int branchIdx, int drillSecType,
			String largeGrpValue, String smallGrpValue)
			throws JRStopEngineException {
		return commfinder.getDrillDownPage(this, subidx, pageIdx, recordIdx,
				templateIndex, branchIdx, drillSecType, largeGrpValue,
				smallGrpValue);
	}


	public DSPage getDrillDownPage(int subidx, int pageIdx, int recordIdx,
			short templateIndex, int branchIdx, int drillSecType,
			String largeGrpValue, String smallGrpValue, JRObjectResult sec)
			throws JRStopEngineException {
		return commfinder.getDrillDownPage(this, subidx, pageIdx, recordIdx,
				templateIndex, branchIdx, drillSecType, largeGrpValue,
				smallGrpValue, sec);
	}


	public InputStream getBlob(int subidx, int blobidx, long entry) {
		throw new RuntimeException(
				"Can not access this method on local commuicator.");
	}



	CommFinder commfinder = new CommFinder();

	/**
	 * findNext find next place contain string.
	 * 
	 * @param findString
	 *            searched string
	 * @param begPage
	 *            the beg page of searching.
	 */
	public FindResult findNext(String findString, int begPage,
			boolean matchWholeWord, boolean matchCase)
			throws JRStopEngineException {
		return commfinder.findNext(this, findString, begPage, matchWholeWord,
				matchCase);
	}

	/**
	 * findPrev find previous place contain string.
	 * 
	 * @param findString
	 *            searched string
	 * @param begPage
	 *            the beg page of searching.
	 */
	public FindResult findPrev(String findString, int begPage,
			boolean matchWholeWord, boolean matchCase) {
		return commfinder.findPrev(this, findString, begPage, matchWholeWord,
				matchCase);
	}

	public RandomInputable getContent() {
		throw new RuntimeException(
				"Can not access this method on local commuicator.");
	}

	/**
	 * @param res
	 *            int
	 */
	public void setResolution(int res) {
		this.resolution = res;
	}

	/**
	 * @return int
	 */
	public int getResolution() {
		return resolution;
	}

	/**
	 * @param subIdx
	 *            int
	 * @return int
	 */
	public int sizeOfRecord(int subIdx) {
		Group root = null;
		Vector sub = null;

		if (subRootGroups.get(subIdx) != null
				&& (subRootGroups.get(subIdx) instanceof Vector)) {
			sub = (Vector) subRootGroups.get(subIdx);
			root = (Group) sub.get(sub.size() - 1);
		}

		return root.sizeOfRecords();
	}

	/**
	 * @param subIdx
	 *            int
	 * @param branchIdx
	 *            int
	 * @return int
	 */
	public int sizeOfRecord(int subIdx, int branchIdx) {

		Group root = null;
		Vector sub = null;
		if (subRootGroups.get(subIdx) != null
				&& (subRootGroups.get(subIdx) instanceof Vector)) {
			sub = (Vector) subRootGroups.get(subIdx);
			root = (Group) sub.get(sub.size() - 1);
		}

		return root.sizeOfRecords(branchIdx);
	}

	/**
	 * @param set
	 *            DSChartDataset
	 */
	public void makeChartDataset(int subIdx, DSChartDataset set) {
		// This call also updates the page totals (see isCurEngineFinished).
		if (!isCurEngineFinished()) {
			return;
		} // 只处理增量处理结束后的行情况, 其他情况强行退出生成图形,增量处理中行判断暂时还没处理
		if ((set.getSLevel() || set.x == null || set.x.length() < 1)
				&& set.xGroup) {
			set.addXRecord(set.recordIndex);
			Group curg = (Group) ((LeafGroupList) set.groupList).getLeafGroups()
					.elementAt(set.leafIndex);
			int branchIdx = curg.getBranchIdx();
			Group cur = curg;
			int levels = 0;
			// Counts the leaf's ancestors, then climbs levels - groupLevel steps to reach the
			// chart's grouping level. For example, depth 3 with groupLevel 1 climbs 2. A negative
			// diff leaves cur at the leaf.
			while (cur.getParent() != null) {
				levels++;
				cur = cur.getParent();
			}

			cur = curg;
			int diff = levels - set.groupLevel;
			for (int i = 0; i < diff; i++) {
				cur = cur.getParent();

			}

			if (set.xGroupIndex == -1) {
				set.xGroupIndex = cur.getGroupModel().getGroupIndex();

			}

			return;
		}

		Group curg = (Group) ((LeafGroupList) set.groupList).getLeafGroups()
				.elementAt(set.leafIndex);
		int branchIdx = curg.getBranchIdx();
		Group cur = curg;
		int levels = 0;
		while (cur.getParent() != null) {
			levels++;
			cur = cur.getParent();
		}
		cur = curg;
		int diff = levels - set.groupLevel;
		for (int i = 0; i < diff; i++) {
			cur = cur.getParent();

		}
		int recordIndex = set.recordIndex;

		if (set.isFooter()) {
			// A footer sits on the group's last record, so step back to its first. For example, a
			// footer at 20 in a 5-record group gives 16. Branch -1 means no parameter branch.
			if (branchIdx != -1) {
				recordIndex = recordIndex - cur.sizeOfRecords(branchIdx) + 1;
			} else
				recordIndex = recordIndex - cur.sizeOfRecords() + 1;
		}
		// X records are the start index followed by the record count of every sub-group except the
		// last.
		if (set.xGroup) {
			Vector subGroups = cur.getAvailSubgroups();
			set.addXRecord(recordIndex);
			int curRec = recordIndex;
			int size = subGroups == null ? 0 : subGroups.size();
			int invalidG = 0;
			for (int i = 0; i < size; i++) {
				Group g = (Group) subGroups.elementAt(i);

				if (branchIdx != -1) {
					g = g.get(branchIdx);
					// Sub-groups outside this branch are skipped. invalidG keeps the Z series
					// index (i - invalidG) contiguous.
					if (!((ParaGroupModel) g.getGroupModel())
							.isChildBranch(branchIdx)) {
						invalidG++;
						continue;
					}
				}
				if (set.xGroupIndex == -1) {
					set.xGroupIndex = g.getGroupModel().getGroupIndex();

				}
				set.addXValue(g.getGroupName());
				set.addXGroupValue(g.getGroupValue());
				int count;
				if (branchIdx != -1) {
					count = g.sizeOfRecords(branchIdx);
				} else
					count = g.sizeOfRecords();
				if (set.b3D) {
					if (set.zGroup) {
						Vector ssgrps = g.getAvailSubgroups();
						int iGSize = ssgrps == null ? 0 : ssgrps.size();

						// Z records for a series begin with the series' start index, curRec - 1.
						set.addZRecord(i - invalidG, curRec - 1);
						// Every inner sub-group except the last gets a value and a count. The last
						// gets only a value, and it also sets zGroupIndex.
						for (int j = 0; j < iGSize - 1; j++) {
							g = (Group) ssgrps.elementAt(j);
							if (branchIdx != -1)
								g = g.get(branchIdx);
							set.addZValue(i - invalidG, g.getGroupName(), g
									.getGroupValue());
							if (branchIdx != -1)
								set.addZRecord(i - invalidG, g
										.sizeOfRecords(branchIdx));

							else
								set.addZRecord(i - invalidG, g.sizeOfRecords());
						}
						g = (Group) ssgrps.lastElement();
						if (branchIdx != -1)
							g = g.get(branchIdx);

						if (set.zGroupIndex == -1)
							set.zGroupIndex = g.getGroupModel()
									.getGroupIndex();

						set.addZValue(i - invalidG, g.getGroupName(), g
								.getGroupValue());

					} else {
						set.addZRecord(i - invalidG, curRec - 1);
						set.addZRecord(i - invalidG, count);
					}
				}
				// curRec tracks the start of the next sub-group.
				curRec += count;
				if (i != size - 1)
					set.addXRecord(count);

			}
		} else {
			// DHTML output lists every record index of the group instead of a count. A leaf below
			// the chart level (diff < 0) adds nothing more.
			boolean bDHtml = ((JReportEngine) getReportEngine(0)).isDHTML();
			if (!bDHtml) {

				set.addXRecord(recordIndex);
				// Below the grouping level a single record stands for the point.
				if (diff < 0)
					set.addXRecord(1);

				else {
					if (branchIdx != -1)
						set.addXRecord(cur.sizeOfRecords(branchIdx));
					else
						set.addXRecord(cur.sizeOfRecords());
				}
			} else {

				set.addXRecord(recordIndex);
				set.setDhtml(true);

				if (diff < 0) {

				} else {
					int[] recIdxs;
					if (branchIdx != -1)
						recIdxs = cur.allRecords(branchIdx);
					else
						recIdxs = cur.allRecords();
					for (int i = 0; i < recIdxs.length; i++) {
						set.addXRecord(recIdxs[i]);
					}
				}

			}
		}

	}

	private JReportEngine getLastJREngine() {
		int iSize = subEngines.size();

		// Newest engine first. Returns null when no JReportEngine is registered.
		for (int i = iSize - 1; i >= 0; i--) {
			if (subEngines.elementAt(i) instanceof JReportEngine)
				return (JReportEngine) subEngines.elementAt(i);
		}

		return null;
	}

	public JetRptReportPanel getSubReport(String name)
			throws ReadFailureException {
		// The first request for a name loads the subreport and registers an engine for it. Later
		// requests reuse that engine's report.
		Integer idx = (Integer) nameIndex.get(name);
		JetRptReportPanel subReport;
		if (idx == null) {
			JReportEngine rpteng = getLastJREngine();
			Clocker c = new Clocker();
			File f = new File(rpteng.getRptPath(), name);

			// The cached loader is used only outside DHTML and re-run. Otherwise panels are loaded
			// uncached and kept in subReports by name.
			if (!rpteng.isDHTML && !((JReportEngine) getReportEngine(0)).isReRun()) {
				ReportLoader loader = new ReportLoader(f.getParent(), f
						.getName());
				subReport = (JetRptReportPanel) loader.loadNoInit(locale);
				subReport.setPath(loader.getFilePath());
			} else {
				if (subReports != null) {
					subReport = (JetRptReportPanel) subReports.get(name);
				} else {
					subReport = null;
				}

				if (subReport == null) {
					LoaderNoCache loader = new LoaderNoCache(f.getParent(), f
							.getName());
					subReport = (JetRptReportPanel) loader.loadNoInit();
					subReport.setPath(loader.getFilePath());

					if (subReports == null) {
						subReports = new Hashtable();
					}

					subReports.put(name, subReport);
				}

			}

			if (((JetBoolean) subReport.nameToProperty("nationalLanguageSupport"))
					.get()) {
				// A failed NLS pass is logged and loading continues with the untranslated report.
				try
					{
					JReportNLSSupport.doProcessNLS(subReport, rpteng.getRptPath()+name, locale, null);
				} catch (IOException ioe)
					{
					if (JRLog.isError(2))
						JRLog.error(2, ioe);
				}

			}
			
			JetRptDataSource ds = subReport.getDataSource();
			ds.setUniverse(rpteng.universe);
			

			JetRptReportPanel panel = subReport;


			JetRptReportPanel.afterNewTree(subReport);
			c.output("Load subreport : " + f);

			// The sub engine takes its id, start time, locale, time zone, encoding and external
			// query runner from this communicator and the main engine.
			JSubReportEngine subeng = new JSubReportEngine(rpteng.universe, subReport,this,singleThread);
			subeng.setID(id);
			subeng.setStart(start);
			subeng.setLocale(locale);
			subeng.setTimeZone(timezone);
			subeng.setEncoding(encoding);
			subEngines.addElement(subeng);
			JReportEngine main = (JReportEngine) getReportEngine(0);
			subeng.setExternalQueryRunner(main.getExternalQueryRunner());

			// Registered after the engine is added, so the index and the engine stay paired.
			nameIndex.put(name, new Integer(subCount++));

			createTemplate(subReport, true);
		} else {
			subReport = (JetRptReportPanel) ((JReportEngine) subEngines
					.elementAt(idx.intValue())).getReport();
		}
		return subReport;
	}

}
