/*
 * Lays out one banded section object inside a parent layout: init creates a sub report engine, a
 * result object and a layout manager, and run fetches the root group and streams header, detail
 * and footer sections into that manager. initSections sorts the section tree into per-group lists
 * plus an ordered code list, which GroupToStream walks recursively while fetchFirstRecord and the
 * preFetch cache supply records. When the layout manager reports a non-zero layout status the walk
 * pauses, saving its position in the pause fields, and the next doLayout call resumes it; finish
 * then passes return values to the parent engine.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBit;
import jet.connect.DbInteger;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordConvertor;
import jet.dataengine.groupengine.LeafGroupList;
import jet.datastream.DSSubReport;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.formula.FormulaQueue;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.log.JRLoggingUtil;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptColumn;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptQueryComponent;
import jet.report.JetRptSection;
import jet.report.JetRptSectionColumnInfo;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptSubReturnValue;
import jet.reportset.JetRptReport;
import jet.rptengine.EngineListener;
import jet.rptengine.EngineListenerTool;
import jet.rptengine.JCommunicator;
import jet.rptengine.JDSSubReport;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.SynRecord;
import jet.rptengine.fakeObj.FakeRecord;
import jet.rptengine.layoutManager.JSectionObjectFLM;
import jet.rptengine.layoutManager.JSectionObjectHorizonFLM;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.SubReportBodyLayoutManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.JRInterruptedException;
import jet.util.ThreadErrorListener;
import jet.util.TreeIterater;

import timer.Clocker;

/**
 * Reads and writes fields inherited from ContainerCreator (env, layoutManager, stateCode,
 * bStopping): stateCode becomes 3 when init starts and 0 once the object is suppressed, finished
 * or has failed, and bStopping, set by stop, ends the streaming loops.
 */
public class JDSSectionObjectCreator extends ContainerCreator {

	/**
	 * Codes kept in groupToChildren and in pauseType naming which list of a group a step covers;
	 * GroupToStream and resumeLayout switch on them, and GroupToStream uses the literals -1 and 1
	 * for HEADER and FOOTER.
	 */
	private static final short HEADER = -1;

	private static final short DETAIL = 0;

	private static final short FOOTER = 1;

	/**
	 * Taken from the main engine in init; supplies data buffers per sub index or branch, registers
	 * sub roots, page numbers and total-page indexes, and receives fault notice.
	 */
	JCommunicator communicator;

	private JReportEngine mainEngine;

	/**
	 * Sub report engine returned by communicator.initSectionObject in init; its current group and
	 * current record are what the stream methods lay out, and finish clears it.
	 */
	JSubReportEngine curEngine;

	private boolean bHorizontal;

	/**
	 * Cursor of the data buffer in use: set in run from the sub index and replaced by setBranchIdx
	 * when a parallel branch changes.
	 */
	private JDbBufferCursor curDbBuffer;

	/**
	 * The same buffer cast to a writable cursor, assigned only when records are not sorted by the
	 * server; addRecord and createEmptyRecord append rows to it.
	 */
	private JDbBufferWriteAbleCursor curWritableBufferCursor;

	private Vector listeners;

	/**
	 * Chosen in run: false when the root group has no buffer of its own or one different from
	 * curDbBuffer, true otherwise; when true the fetched records are used as they are instead of
	 * being copied into the writable buffer.
	 */
	boolean bSortByServer = false;

	/**
	 * id and start are filled only when level 5 tracing is on; id also appears in toString.
	 */
	int id;

	long start;

	long startRun;

	/**
	 * Result object recycled in init; set to null when the object is suppressed, has no group or
	 * is suppressed as empty, which makes doLayout return null and finish pass null return values.
	 */
	private JDSSubReport curJRObjectResult = null;

	/** object instance corresponds by this creator */
	private JetRptSectionObject rpt = null;

	/** sub report index */
	private int subIdx;

	/** parentFLM layout manager that controls this report */
	private LayoutManager parentFLM = null;

	/** layout manager that controls layout of this report */
	private JSectionObjectFLM curFLM = null;

	private JSectionObjectHorizonFLM curHFLM = null;

	/**
	 * Environment handed to the constructor; this.env is a child copy for this object, while page
	 * panels are pushed and popped on this shared one.
	 */
	private ExecuteEnv globalEnv;

	private String logKey;

	// bApplyPP indicate whether has applied the new page panel to env in this
	// sub report.
	boolean bApplyPP = false;

	/** record of parent layout manager */
	private SynRecord parentCurRecord;

	/**
	 * Root group fetched in run; finish frees its group resources unless the server sorted the
	 * records.
	 */
	private Group curGroup;

	/**
	 * One reusable record per branch, created in initSections_2; addRecord refills and appends it,
	 * so the record it returns is overwritten by the next add on the same branch.
	 */
	private JRecord[] pageRecord;

	/**
	 * Per-branch convertor, set only where the writable buffer's type is 1; with one, addRecord
	 * copies the fields over and stamps the leaf index, without one it adds the source record by
	 * position.
	 */
	private RecordConvertor[] recordConverTool;

	/**
	 * Position of the current leaf group in grouplist's leaf vector, written by addRecord into
	 * cell 0 of each converted record.
	 */
	private int curLeafIdx;

	/**
	 * Leaf group list of the current buffer's record model; the fetch methods append each newly
	 * entered leaf to its leaf vector.
	 */
	private LeafGroupList grouplist;

	/**
	 * Map from each column's referenced objects to their shifted x position, or -1 when the column
	 * is hidden; built by prepareFldToX and handed to the engine only when non-empty.
	 */
	private Hashtable fldToX = null;

	/**
	 * Copied from env in the constructor; when true, initSections ignores page control objects,
	 * GroupToStream honors block index properties, and each later doLayout call streams the root
	 * group again from its first record instead of resuming.
	 */
	private boolean bLogicPage = false;

	/**
	 * True when the communicator has no sub index for this object; then nothing is fetched and the
	 * detail sections are laid out once with the engine's current record.
	 */
	private boolean bEmpty = false;

	/**
	 * Lowest valid branch index: a lookup by record model that yields less than this is retried
	 * with the original record model.
	 */
	static int smallestValidBranch = 0;

	/** the root index where group tree iterating start */
	private int groupRootIdx = -1;

	/**
	 * The flag for checking current subreport should be suppressed when parent
	 * detail is empty.
	 */
	private boolean bSubReportSuppressEmpty = false;

	/** controlByPage record the page control object */
	private Vector controlByPage = new Vector();

	/**
	 * Groups found to be the last child of their parent while streaming; combined with
	 * isIterateLastTime to flag the last sections laid out.
	 */
	private HashSet<Group> lastChainOfGroupTree = new HashSet<Group>();

	/**
	 * Resets per-run state so this creator can be initialized again; it expects init to have
	 * created curFLM, whose link back to this creator is cut.
	 */
	public void clear() {
		this.dsIndex = 0;
		this.beginRecord = 0;
		this.curJRObjectResult = null;
		this.curFLM.setCreator(null);
		this.curFLM = null;
		this.layoutManager = null;
		this.parentFLM = null;
		this.pauseStack.clear();
		this.preFetch.clear();

		this.controlByPage.removeAllElements();
		this.lastChainOfGroupTree.clear();
		this.fakeRecForHDS.clear();
	}

	/**
	 * Works on a child copy of the environment; the object's page panel is pushed onto the shared
	 * environment only outside a sub report engine and when no page context exists yet, and
	 * bApplyPP makes finish pop it again.
	 */
	JDSSectionObjectCreator(JetRptSectionObject rpt, ExecuteEnv env) {
		globalEnv = env;
		this.env = new ExecuteEnv(globalEnv);
		this.env.setNeedNLS(globalEnv.isNeedNLS());
		logKey = JRLoggingUtil.getNDC();
		if (JRLog.isTrace(5)) {
			start = System.currentTimeMillis();
			id = globalEnv.engine.id;
			JRLog.trace(5, 5300011,
					(globalEnv.engine.singleThread ? Boolean.TRUE
							: Boolean.FALSE));
		}

		JetRptPagePanel page = rpt.getPage();
		if (!(globalEnv.engine instanceof JSubReportEngine)
				&& globalEnv.getPageContextSize() == 0 && page != null) {
			try {
				globalEnv.pushPagePanel(page);
				globalEnv.startANewPageContext();
				bApplyPP = true;
			} catch (JRInterruptedException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "get JRInterruptedException ", e);
				}
				throw e;
			} catch (Exception e) {
				// Interrupts are rethrown while other failures are only logged, so a failed push
				// leaves bApplyPP false and nothing is popped later.
				if (JRLog.isError(1)) {
					JRLog.error(1, e);
				}
			}
		}
		this.rpt = rpt;
		this.bLogicPage = this.env.isLogicPage();
	}

	/**
	 * Copies a fetched record into the writable buffer and returns the per-branch page record that
	 * now refers to it. A negative branch, as passed when not parallel, means branch 0. With a
	 * convertor the fields are refreshed into the page record, cell 0 gets curLeafIdx and the
	 * record is appended; without one the buffer gets the source position and the page record is
	 * refreshed. Either way the page record's position becomes the new row index.
	 */
	private JRecord addRecord(JRecord record, int branchIdx) throws DSException {
		if (branchIdx < 0)
			branchIdx = 0;
		if (recordConverTool[branchIdx] != null) {
			recordConverTool[branchIdx].Refresh(record, pageRecord[branchIdx]);
			((DbInteger) pageRecord[branchIdx].getCell(0)).set(curLeafIdx);
			int recIdx = curWritableBufferCursor.addRecord(pageRecord[branchIdx]);
			pageRecord[branchIdx].setPosition(recIdx);
		} else {
			int recIdx = curWritableBufferCursor.addRecord(pageRecord[branchIdx], record.getPosition());
			pageRecord[branchIdx].setPosition(recIdx);
			pageRecord[branchIdx].refresh();
		}
		return pageRecord[branchIdx];
	}

	/**
	 * Set the reference of main engine.
	 * 
	 * @param mainEngine
	 *            The parent engine which creator belongs to.
	 */
	public void setMainEngine(JReportEngine mainEngine) {
		this.mainEngine = mainEngine;
	}

	/**
	 * Set the record of the parent layout manager.
	 * 
	 * @param record
	 *            A reocrd be the data source of parent layout manager.
	 */
	public void setParentRecord(JRecord record) {
		// A FakeRecord or a missing main engine leaves the previous parentCurRecord in place; a
		// real record is wrapped in a SynRecord bound to the main engine.
		if (record != null && mainEngine != null && !(record instanceof FakeRecord)) {
			parentCurRecord = new SynRecord(mainEngine, record);
		}
	}

	/**
	 * Set the parent layout manager.
	 * 
	 * @param parentFLM
	 *            The parent layout manager will talk with current layout
	 *            manager(artifical).
	 */
	public void setParentFLM(LayoutManager parentFLM) {
		// Also takes the main engine from the parent layout manager, replacing any set through
		// setMainEngine.
		this.parentFLM = parentFLM;
		mainEngine = parentFLM.getEngine();
		JRecord rec = parentFLM.getCurrentRecord();
		if (rec != null && !(rec instanceof FakeRecord)) {
			parentCurRecord = new SynRecord(mainEngine, rec);
		}
	}

	boolean isInit = false;

	private int beginRecord = 0;

	/**
	 * init
	 * 
	 * @param parentFLM
	 *            The parent layout manager which talk with the current layout
	 *            manager(artifical).
	 * @exception JRStopEngineException
	 */
	public final void init(LayoutManager parentFLM)
	        throws JRStopEngineException {
		// Prepares one run of the object; it can be called again for the same creator, and then
		// the engine preinit and initSections are skipped because isInit is already true.
		stateCode = 3;
		bFirstEnter = true;
		if (paused) {
			paused = false;
		}
		setParentFLM(parentFLM);
		this.communicator = mainEngine.communicator;
		// The template and data container are attached before the suppression check, since
		// getSuppressed evaluates against this result and the parent record.
		curJRObjectResult = (JDSSubReport) mainEngine.getRecycler()
		        .recycleADSObject(rpt.getObjectType());
		curJRObjectResult.setTemplate(rpt);
		curJRObjectResult.setDataContainer(mainEngine, rpt);

		// A suppressed object stops here: doLayout sees the null result and returns null.
		if (rpt.getSuppressed(curJRObjectResult, parentCurRecord)) {
			stateCode = 0;
			curJRObjectResult = null;
			return;
		}
		try {
			// The runtime instance name joins the report alias and the instance name with two
			// underscores, for example alias R and instance S1 give R__S1; the communicator keys
			// the sub engine and sub index by it.
			String subrpt = JetRptReport.getReport(rpt)
					.getRuntimeReportAlias()
					+ "__" + rpt.getInstName();
			rpt.runTimeInstName.set(subrpt);
			curJRObjectResult.setWidth(rpt.iNWidth);
			curJRObjectResult.setHeight(rpt.iNHeight);
			curEngine = (JSubReportEngine) communicator.initSectionObject(
					mainEngine, rpt, subrpt);
			subIdx = communicator.subIndex(subrpt);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "for BandedObject, BandedObject is:" + rpt
						+ ", the instanceName is:" + rpt.getInstName()
						+ ", it's subIdx is:" + subIdx);
			curJRObjectResult.setSubIdx(subIdx);
			env.engine = curEngine;
			// A sub index of -1 means the communicator has no data for this name, so the object
			// runs empty and its layout manager is told so.
			if (subIdx != -1) {
				if (!isInit)
					curEngine.preinitEngine();
				curEngine.refreshSubLink(mainEngine, parentCurRecord);
			} else {
				bEmpty = true;
			}

			// The isPageHeaderFooter flag passed to the layout manager is true only when the
			// parent result's template type is 514 or 517.
			int objectType = parentFLM.currentResult.getTemplate()
			        .getObjectType();
			boolean isPageHeaderFooter = objectType == 514
			        || objectType == 517
			        ? true
			        : false;

			// The horizontal property selects the horizontal layout manager subclass; both get the
			// same arguments.
			bHorizontal = rpt.horizontal.get();
			if (bHorizontal) {
				curFLM = new JSectionObjectHorizonFLM(parentFLM, curJRObjectResult,
				        isPageHeaderFooter, bHorizontal);
			} else {
				curFLM = new JSectionObjectFLM(parentFLM, curJRObjectResult,
				        isPageHeaderFooter, bHorizontal);
			}
			curFLM.setCreator(this);
			curFLM.setEmbed(parentFLM.isEmbeded());
			super.layoutManager = curFLM;
			if (bEmpty)
				curFLM.setEmpty(0);
			// Inside a sub report body the parent's suppress-empty setting applies too; run checks
			// it together with SuppressEmpty.
			if (parentFLM instanceof SubReportBodyLayoutManager) {
				curFLM.setParentSubReport(true);
				bSubReportSuppressEmpty = parentFLM.isSuppressEmpty();
			}
			if (!isInit)
				initSections(rpt);
			isInit = true;
		} catch (JRInterruptedException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, "get JRInterruptedException ", e);
			}
			throw e;
		} catch (Exception e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, e);
			}
			fault(e);
		}
	}

	/**
	 * finish
	 * 
	 * @exception JRStopEngineException
	 */
	public void finish()
	        throws JRStopEngineException {

		// dealwithTotalPageNumber goes first so the communicator receives the result's final total
		// page count under the registered index.
		dealwithTotalPageNumber();

		stateCode = 0;
		// For a cached object in a page header or footer without sub link, the first finished
		// result is stored with one total page; later doLayout calls clone it instead of running
		// the data again.
		if ((rpt.getParent() instanceof JetRptSectionPageHeader || rpt
		        .getParent() instanceof JetRptSectionPageFooter)
		        && rpt.cache.get() && curJRObjectResult != null
		        && !curEngine.hasSubLink()
		        && curEngine.getDSSubRpt(rpt) == null) {
			DSSubReport dsobj = curJRObjectResult.getCacheDSSubReport();
			dsobj.setTotalPageNumber(1);
			curEngine.setDSSubRpt(rpt, dsobj);
		}

		try {
			// undo the page panel pushed in the constructor
			if (bApplyPP) {
				globalEnv.popPagePanel();
			}
		} catch (JRInterruptedException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, "get JRInterruptedException ", e);
			}
			throw e;
		} catch (Exception e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, e);
			}
		}
		// transmit sub return value to parent engine.
		Vector children = rpt.getChildren();
		int iSize = children.size();
		for (int i = 0; i < iSize; i++) {
			Object child = children.elementAt(i);
			if (child instanceof JetRptSubReturnValue) {
				JetRptSubReturnValue subReturn = (JetRptSubReturnValue) child;
				String subColumn = null;
				subColumn = subReturn.sNSubColumn.toUpperCase();
				DbValue returnValue = null;
				// The sub column is looked up first as a parameter of the sub engine, so computed
				// fields win; otherwise the engine's return value for this sub index is used.
				ParamDesc param = curEngine.getParameter(subColumn);
				if (param != null) { // get computed field
					returnValue = param.getValue();
				} else {
					returnValue = curEngine.getReturnValue(subColumn, subIdx);
				}

				ParamDesc p = mainEngine.getParameter(subReturn.sNMainColumn);
				// With no result (suppressed or empty) the returned value is set to null before it
				// is passed up.
				if (curJRObjectResult == null) {
					returnValue.setNull();
				}
				// A main parameter of that name receives the value; otherwise the value is written
				// into the parent's record cell and update propagates it.
				if (p != null) {
					p.set(returnValue);
				} else {
					// put computed param into recordset which mainEngine has
					// passed.
					String sMainCol = subReturn.sNMainColumn;
					parentCurRecord.getCell(sMainCol).setValue(returnValue);
					parentCurRecord.update(sMainCol);
				}
			}
		}

		// release the group resources held for this section object
		if (curGroup != null && !bSortByServer) {
			curEngine.freeGroupResource(this.rpt, curGroup);
		}
		try {
			// Engine clear errors other than interrupts are only logged, so finish still
			// completes.
			curEngine.clear();
		} catch (JRInterruptedException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, "get JRInterruptedException ", e);
			}
			throw e;
		} catch (Exception e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, e);
			}
		}
	}

	/**
	 * The same vector is shared with the communicator, so listeners added here are seen by both.
	 */
	void setListeners(Vector listeners) {
		this.listeners = listeners;
		this.communicator.listeners = listeners;
	}

	/**
	 * After setListeners both references point to one vector, so clearing it here empties the
	 * communicator's list as well before both references are dropped.
	 */
	public void removeAllListeners() {
		if (listeners != null) {
			listeners.removeAllElements();
			listeners = null;
		}

		if (this.communicator.listeners != null) {
			this.communicator.listeners.removeAllElements();
			this.communicator.listeners = null;
		}
	}

	private boolean bFirstEnter = true;

	private Clocker tfetch;

	/**
	 * doLayout
	 * 
	 * @return JDSObject
	 * @exception UserException
	 * @exception JRStopEngineException
	 */
	public JRVisiableResult doLayout(boolean bPrep)
			throws UserException, DSException, JRStopEngineException,
			JRScheduleException {
		// Returns the next page of the result, or null. The first call runs the whole fetch and
		// stream; later calls either resume the paused walk or, for logic pages, stream the root
		// group again from its first record. A page is taken from the result only when layout
		// status is not 2, and a page produced during a public-page break is dropped.
		JRLog.indent("JDSSectionObjectCreator");
		if (JRLog.isTrace(5)) {
			JRLog.trace(5, 5300012);
		}
		long bt = System.currentTimeMillis();
		// bFirstEnter stays true until the end of the first call, so an early return here repeats
		// this branch on the next call.
		if (bFirstEnter) {
			if (bPrep) {
				curFLM.setExistUpdateArea(bPrep);
			}
			// A null result here means init found the object suppressed.
			if (curJRObjectResult == null) {
				return curJRObjectResult;
			}
			if (!isInit) {
				init(parentFLM);
			}
			// if header and footer has substree, use cached sub result
			if (rpt.cache.get()
			        && (rpt.getParent() instanceof JetRptSectionPageHeader || rpt
			                .getParent() instanceof JetRptSectionPageFooter)) {
				// A cached result is cloned so each page header or footer gets its own copy, and
				// the object is marked stopped without running.
				JetRptObject key = rpt;
				if (!curEngine.hasSubLink()
						&& curEngine.getDSSubRpt(key) != null) {
					DSSubReport dsObj = (DSSubReport) curEngine
							.getDSSubRpt(key).clone();
					stateCode = 0;
					return dsObj;
				}
			}
			run();
		} else if (!bLogicPage) {
			// Status 2 resumes the manager with true, any other status with false.
			if (curFLM.getLayoutStatus() == 2) {
				curFLM.resume(true);
			} else {
				curFLM.resume(false);
			}
			try {
				// pauseType -2 means every group is already streamed and only page breaking
				// remained, so the walk is not resumed; finish runs once breaking completes.
				if (curFLM.getLayoutStatus() == 0) {
					if (pauseType != -2) {
						resumeLayout();
					} else {
						curFLM.finishPageBreaking(bApplyPP);
						if (curFLM.getLayoutStatus() == 0) {
							finish();
						}
					}
				}
			} catch (DSException dse) {
				if (JRLog.isError(1)) {
					JRLog.error(1, dse);
				}
				fault(dse);
			}
		} else {
			try {
				JRecord rec = null;
				// Logic page mode rewinds the root group and starts from its first record, in the
				// start header's branch when parallel.
				if (curGroup != null) {
					curGroup.setCursor(0);
					int SHbranchIdx = -1;
					if (bParallel) {
						SHbranchIdx = getFirstBranchIdx(groupToHeaders, rpt);
					}
					rec = fetchFirstRecord(curGroup, SHbranchIdx);
				}
				GroupToStream(curGroup, rec, false);
			} catch (DSException dse) {
				if (JRLog.isError(1)) {
					JRLog.error(1, dse);
				}
				fault(dse);
			}
		}
		bFirstEnter = false;
		JRVisiableResult obj = null;
		if (curJRObjectResult == null) {
			return null;
		}
		if (curFLM.getLayoutStatus() != 2) {

			obj = curJRObjectResult.nextPage();
		}

		if (JRLog.isTrace(5)) {
			JRLog.trace(5, 5300015, new Object[] { obj,
			        new Integer(stateCode) });
		}

		if (obj != null) {
			// The first page of the result records the communicator's current page number as its
			// start page.
			if (((DSSubReport) obj).getPageNum() == 1) {
				curJRObjectResult.setStartPage(communicator.getCurPage()
						.getPageNum());
			}
			if (groupRootIdx != -1) {
				((DSSubReport) obj).setGRootIdx(groupRootIdx);
			}
		}

		if (JRLog.isTrace(6)) {
			long et = System.currentTimeMillis();
			JRLog.trace(6, 6300008, new Object[] { getTemplate(),
			        new Long(et - bt) });
		}

		JRLog.deIndent("JDSSectionObjectCreator");
		// An object whose layout manager has an AUL is not public and has its security updated by
		// the report creator.
		if (!this.isPublic())
			env.getReportCreator().updateSecurity(this);

		if (obj != null) {
			// When the layout manager broke for a public page the page is dropped, the flag reset
			// and the result's current page marked as first part; otherwise the page is registered
			// for its total page number and given the first buffer row of this run.
			if (this.curFLM.isBreakForPublicPage()) {
				obj = null;
				this.curFLM.restoreBreakForPublicPage();
				this.curJRObjectResult.getCurPage().setFirstPart(true);
			} else {
				registDSSubreport((DSSubReport) obj);
				((DSSubReport) obj).setBegRecord(beginRecord);
			}
		}

		return obj;
	}

	/**
	 * Finds the branch index of the first section in the list stored under key, falling back to
	 * the report-level list; returns -1 when not parallel or when the list holds only control
	 * objects.
	 */
	private int getFirstBranchIdx(Hashtable<?, ?> groupToHFD, Object key) {
		int ret = -1;
		if (bParallel) {
			Vector HFD = (Vector) (groupToHFD.get(key));
			if (HFD == null) {
				HFD = (Vector) (groupToHFD.get(rpt));
			}
			Object child = null;
			int iSize = HFD.size();
			for (int i = 0; i < iSize; i++) {
				child = HFD.elementAt(i);
				if (child instanceof JetRptSection) {
					ret = ((JetRptSection) child).getBranchIdx();
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * stop
	 */
	public void stop() {
		// Only raises the flag; the streaming loops check it after each step and stop there.
		bStopping = true;
		if (JRLog.isTrace(5)) {
			long curTime = System.currentTimeMillis();
			Timestamp ts = new Timestamp(curTime);
			JRLog.trace(
			    5,
			    5300017,
			    new Object[] { toString(), ts,
			        new Long(curTime - startRun) });
		}
	}

	private final void addGrpHeaders(JetRptGroupPanel group, JRecord record)
			throws UserException, DSException, JRStopEngineException,
			JRScheduleException {
		addHeadersToStream(group, record);
	}

	/**
	 * Lays out a group's footers. The engine's current group is set first; when the group has
	 * global footers and data exists, the current record's branch is looked up again and the
	 * record refreshed before the footers read it.
	 */
	public final void addGrpFooters(Group g, JetRptGroupPanel group)
			throws UserException, DSException, JRStopEngineException,
			JRScheduleException {
		// the current group must be set before the footers are added
		curEngine.setCurrentGroup(g);
		if (!bEmpty) {
			if (g.hasGlobalF()) {
				JRecord r = curEngine.getCurrentRecord();
				if (bParallel) {
					int curIdx = -1;
					try {
						curIdx = this.parallelBuffer.getIndexByRM(r
						        .getRecordModel());
						if (curIdx < smallestValidBranch) {
							curIdx = this.parallelBuffer.getIndexByRM(communicator
							        .getOriginalRM(r.getRecordModel()));
						}
					} catch (JRInterruptedException e) {
						if (JRLog.isError(2)) {
							JRLog.error(2,
							        "get JRInterruptedException ", e);
						}
						throw e;
					} catch (Exception e) {
						if (JRLog.isError(1)) {
							JRLog.error(1, e);
						}
					}
					// A branch below smallestValidBranch after both lookups leaves the branch
					// unchanged.
					if (curIdx >= smallestValidBranch) {
						// Only a real change of branch goes through setBranchIdx, which reloads
						// buffer, leaf list and formulas; the same branch only points the data
						// stream again.
						if (curIdx != prevBranchIdx)
							setBranchIdx(curIdx);
						else {
							/*
							 * if rec idx is the same as prev... refresh configs for data stream
							 */
							setBranchIdx_datastream(curIdx);
						}
					}
				}

				if (bSortByServer) {
					r.refresh(false);
				} else {
					r.getRecordModel();
					r.refresh(false);
				}
			}

		}
		addFootersToStream(group, curEngine.getCurrentRecord());
	}

	/**
	 * Lays one record's detail sections startIdx through endIdx. In parallel mode the record's
	 * branch is found from its record model, retried with the original one, and switched to; the
	 * record is copied into the writable buffer unless bAddToBuffer is false, as for records
	 * fetchFirstRecord already added, or the server sorts.
	 */
	private final void addDetail(JRecord record, JetRptGroupPanel group,
	        boolean bAddToBuffer, int startIdx, int endIdx)
			throws UserException, DSException, JRStopEngineException,
			JRScheduleException {
		int curIdx = -1;
		if (bParallel) {
			try {
				curIdx = this.parallelBuffer.getIndexByRM(record
						.getRecordModel());
			if (curIdx < smallestValidBranch)
					curIdx = this.parallelBuffer.getIndexByRM(communicator
				        .getOriginalRM(record.getRecordModel()));
			} catch (JRInterruptedException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "get JRInterruptedException ", e);
				}
				throw e;
			} catch (Exception e) {
				if (JRLog.isError(1)) {
					JRLog.error(1, e);
				}
			}
			if (curIdx != -1) {
				if (curIdx != prevBranchIdx)
					setBranchIdx(curIdx);
				else {
					/*
					 * if rec idx is the same as prev... refresh configs for data stream
					 */
					setBranchIdx_datastream(curIdx);
				}
			}
		}
		if (bAddToBuffer && !bSortByServer) {
			// The returned page record replaces the fetched one, so the details are laid from the
			// copy in the writable buffer; curIdx -1 means branch 0.
			record = addRecord(record, curIdx);
		}
		curEngine.setCurrentRecord(record);
		addDetailsToStream(group, record, startIdx, endIdx);
	}

	/**
	 * Switches all per-branch state together: layout data stream, buffer cursor, leaf list,
	 * writable cursor and the formulas bound to the buffer. prevBranchIdx lets callers skip the
	 * switch when the branch is unchanged.
	 */
	private void setBranchIdx(int branchIdx) {
		this.prevBranchIdx = branchIdx;
		this.curFLM.setCurDataStream(branchIdx, this.curEngine);
		this.curDbBuffer = communicator.getDbBuffer(
				branchIdx, this.curEngine);
		this.grouplist = (LeafGroupList) (this.curDbBuffer.getRecordModel()
				.getGroupable());
		// When the server sorts, the writable cursor keeps its previous value.
		if (!this.bSortByServer)
			this.curWritableBufferCursor = (JDbBufferWriteAbleCursor) (this.curDbBuffer);
		this.curFLM.initFormulas(this.curDbBuffer);
	}

	/**
	 * Lighter switch that only points the layout manager's data stream at the branch.
	 */
	private void setBranchIdx_datastream(int branchIdx) {
		this.curFLM.setCurDataStream(branchIdx, this.curEngine);
	}

	/**
	 * Branch last passed to setBranchIdx; -1 until the first switch.
	 */
	int prevBranchIdx = -1;

	private boolean paused = false;

	/**
	 * Groups whose walk paused, pushed from the innermost outward as the recursion unwinds, so the
	 * outermost is popped first on resume and re-enters the inner ones through its nested-group
	 * detail.
	 */
	Stack pauseStack = new Stack();

	/**
	 * Records and groups fetched ahead. Without parallel branches a group maps to the next group
	 * or record on its path down to a leaf; with them a parent maps to a list of child groups and
	 * a leaf maps to its first record. GroupToStream removes entries as it consumes them.
	 */
	private HashMap preFetch = new HashMap();

	/**
	 * Position in the group's code list where its walk paused, keyed by group or FAKEG.
	 */
	private HashMap pausePosition = new HashMap();

	/** used in HDS mode to record the fake record for the branch index */
	private HashMap<Integer, JRecord> fakeRecForHDS = new HashMap<Integer, JRecord>();

	/**
	 * pauseGP is the group panel whose list paused (null at report level), pauseIndex the list
	 * index to resume at, pauseEndIndex the inclusive end of the detail range.
	 */
	private JetRptGroupPanel pauseGP;

	/**
	 * The list kind that paused (HEADER, DETAIL or FOOTER); -2 means all lists are done and only
	 * page breaking is pending.
	 */
	private int pauseType = -1;

	private int pauseIndex = -1;

	private int pauseEndIndex = -1;

	/**
	 * Index in a group's detail list where its walk paused, keyed by group or FAKEG and removed
	 * once resumed.
	 */
	private Hashtable hPauseDetail = new Hashtable();

	/**
	 * Pause index meaning the report header, including afterAddReportHeader, is done; resuming
	 * with it returns at once from addHeadersToStream, because pauseType -1 equals HEADER.
	 */
	private static int AfterSectionHeader = 1000;

	/**
	 * Stores where streaming stopped so resumeLayout can continue. With no group and index -1 it
	 * instead finishes page breaking right away, calling finish or leaving pauseType -2 when
	 * breaking is still incomplete.
	 */
	private void pauseLayout(JetRptGroupPanel pauseGP, int pauseIndex,
	        int pauseType, int pauseEndIndex) {
		paused = true;
		this.pauseGP = pauseGP;
		this.pauseType = pauseType;
		this.pauseIndex = pauseIndex;
		this.pauseEndIndex = pauseEndIndex;
		if (JRLog.isTrace(6))
			JRLog.trace(6, 6300009, pauseGP);
		try {
			if (pauseGP == null && pauseIndex == -1) {
				this.curFLM.finishPageBreaking(bApplyPP);
				if (this.curFLM.getLayoutStatus() == 0) {
					finish();
				} else {
					this.pauseType = -2;
				}
			}
		} catch (JRInterruptedException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, "get JRInterruptedException ", e);
			}
			throw e;
		} catch (Exception e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, e);
			}
			fault(e);
			return;
		}
	}

	/**
	 * Key standing for the report level, where the group is null, in pausePosition and
	 * hPauseDetail; hPauseDetail is a Hashtable, which rejects null keys.
	 */
	private String FAKEG = "FakeG";

	/**
	 * Called at each level of GroupToStream as a pause unwinds; stores the code index so that
	 * level restarts at the same list.
	 */
	private void pauseStream(Group curG, int pauseIndex) {
		pauseStack.push(curG);
		if (JRLog.isTrace(6))
			JRLog.trace(6, 6300010, new Object[] { curG,
			        new Integer(pauseIndex) });
		if (curG != null)
			pausePosition.put(curG, new Integer(pauseIndex));
		else
			pausePosition.put(FAKEG, new Integer(pauseIndex));
	}

	/**
	 * Continues the list that paused, using the engine's current record, then, if nothing paused
	 * again, resumes the stacked outer groups and finally finishes page breaking, which ends in
	 * finish or leaves pauseType -2.
	 */
	private void resumeLayout() throws UserException, DSException,
			JRStopEngineException, JRScheduleException {
		paused = false;
		JRecord curRec = curEngine.getCurrentRecord();

		if (JRLog.isTrace(6))
			JRLog.trace(
			    6,
			    6300011,
			    new Object[] { new Integer(pauseType), pauseGP,
			        new Integer(pauseIndex), curEngine.getCurrentGroup() });
		switch (pauseType) {
			case HEADER :
				addHeadersToStream(pauseGP, curRec, pauseIndex);
				break;
			case DETAIL :
				addDetailsToStream(pauseGP, curRec, pauseIndex, this.pauseEndIndex);
				break;
			case FOOTER :
				addFootersToStream(pauseGP, curRec, pauseIndex);
				// Finishing a paused footer list closes the group and clears its dirty
				// information, as the footer case of GroupToStream does when footers complete
				// without pausing.
				if (this.curFLM.getLayoutStatus() == 0) {

					if (pauseGP instanceof JetRptGroupPanel) {
						curFLM.addGroupEnd(pauseGP,
						        curEngine.getCurrentGroup());
					}
					if (!bEmpty) {
						communicator.removeDirtyInfo(curEngine.getCurrentGroup()
						        .getGroupByName());
					}
				}
				break;
		}
		// The pause fields are reset only when the resumed list ran to its end; a new pause has
		// already overwritten them.
		if (!paused) {
			pauseGP = null;
			pauseIndex = -1;
			pauseType = -1;
		}
		// Stacked outer groups resume only after the innermost list is complete.
		if (!paused && pauseStack.size() != 0) {
			GroupToStream(null, null, true);
		}
		if (!paused) {
			curFLM.finishPageBreaking(bApplyPP);
			if (curFLM.getLayoutStatus() == 0) {
				finish();
			} else {
				pauseType = -2;
			}
		}
	}

	/**
	 * Streams one group, or the report level when g is null, by walking its code list: -1 lays
	 * headers, 0 walks the detail list, recursing into nested group panels and looping over leaf
	 * records, and 1 lays footers. With bResume the group and start position come from the pause
	 * stack instead of the arguments; record is the group's first record.
	 */
	private void GroupToStream(Group g, JRecord record, boolean bResume)
			throws UserException, DSException, JRStopEngineException,
			JRScheduleException {
		JetRptGroupPanel group = null;
		int startPos = 0;
		if (bResume) {
			if (!pauseStack.empty()) {
				g = (Group) pauseStack.pop();
			}
			record = curEngine.getCurrentRecord();

			if (g != null) {
				startPos = ((Integer) pausePosition.get(g)).intValue();
			} else {
				startPos = ((Integer) pausePosition.get(FAKEG)).intValue();
			}
		}
		// The group panel comes from the group model's creator; a panel with no code list falls
		// back to the report-level list and is treated as null.
		if (g != null) {
			group = (JetRptGroupPanel) g.getGroupModel().getModelCreater();
		}
		Vector children = (Vector) (group != null ? groupToChildren.get(group)
		        : groupToChildren.get(rpt));
		JetObject child = null;
		if (children == null) {
			children = (Vector) groupToChildren.get(rpt);
			group = null;
		}

		// A paused detail entry is re-entered at the same position, since hPauseDetail keeps the
		// detail index inside it.
		if (bResume) {
			int resumeType = ((Integer) children.elementAt(startPos))
					.intValue();
			// a header or footer entry that paused has already been laid out,
			// so skip it for resuming.
			if (resumeType == -1 || resumeType == 1 || bEmpty)
				++startPos;
		}

		for (int i = startPos; i < children.size(); i++) {
			int iType = ((Integer) children.elementAt(i)).intValue();
			switch (iType) {
				case -1 :
					// The iterate-last flag is on for the headers only when the report iterates
					// for the last time and g is in the last chain.
					curEngine.setCurrentGroup(g);
					if (group instanceof JetRptGroupPanel) {
						curFLM.addGroup(group, g, record);
					}
					curFLM.setCurSecIterateLastTime(isIterateLastTime()
					        && lastChainOfGroupTree.contains(g));
					addGrpHeaders(group, record);
					curFLM.setCurSecIterateLastTime(false);
					break;
				case DETAIL : {
					Vector details = (Vector) (group != null ? groupToDetails
							.get(group) : groupToDetails.get(rpt));
					curEngine.setCurrentGroup(g);
					int startDetail = 0;
					// The detail index saved at the pause is consumed, so a later walk of the same
					// group starts from 0.
					if (bResume && hPauseDetail != null) {
						Integer pauseDetailIdx = null;
						if (g != null) {
							pauseDetailIdx = (Integer) hPauseDetail.get(g);
						} else {
							pauseDetailIdx = (Integer) hPauseDetail.get(FAKEG);
						}
						if (pauseDetailIdx != null) {
							startDetail = pauseDetailIdx.intValue();
							hPauseDetail.remove(g != null ? g : FAKEG);
						}
					}
					int iChild = details.size();
					for (int j = startDetail; j < iChild; j++) {
						Object detailChild = details.elementAt(j);
						int offset = 0;
						int itemsEachBlock = -1;
						// In logic page mode a group or detail panel can split its items into
						// blocks: offset is the current block index and itemsEachBlock the items
						// per block, either possibly read from the record; an offset past the end
						// is clamped to the last block.
						if (bLogicPage) {
							if (detailChild instanceof JetRptGroupPanel) {
								offset = getIntPropertyValue(
								    record,
								    ((JetRptGroupPanel) detailChild).currentBlockIndex);
								itemsEachBlock = getIntPropertyValue(
								    record,
								    ((JetRptGroupPanel) detailChild).itemsPerBlock);
							} else if (detailChild instanceof JetRptDetailPanel) {
								offset = getIntPropertyValue(
								    record,
								    ((JetRptDetailPanel) detailChild).currentBlockIndex);
								itemsEachBlock = getIntPropertyValue(
								    record,
								    ((JetRptDetailPanel) detailChild).itemsPerBlock);
							}
							// Example: 25 children with 10 per block give 3 blocks; an offset of 3
							// meets 25 <= 30, so it becomes 25 / 10 = 2, the last block. With 30
							// children the same offset becomes 30 / 10 - 1 = 2.
							if (itemsEachBlock > 0) {
								// waitWholeReady lets g.size() count every child before blocks are
								// computed.
								g.waitWholeReady();
								int totalChild = g.size();
								// The total block count is set once per result, together with the
								// name of the blocked panel.
								if (curJRObjectResult.getTotalBlockNum() == -1) {
									int totalBlockNum = 0;
									if (totalChild % itemsEachBlock == 0)
										totalBlockNum = totalChild / itemsEachBlock;
									else
										totalBlockNum = totalChild / itemsEachBlock + 1;
									curJRObjectResult
									        .setTotalBlockNum(totalBlockNum);
									if (curJRObjectResult.getTotalBlockNum() != -1) {
										curJRObjectResult
										        .setBlockedInstName(((JetObject) detailChild)
										                .getInstName());
									}
								}
								if (totalChild <= offset * itemsEachBlock) {
									if (totalChild % itemsEachBlock == 0)
										offset = (totalChild / itemsEachBlock) - 1;
									else
										offset = totalChild / itemsEachBlock;
								}

							}
						}
						
						// A later block starts by moving the cursor to offset times items per
						// block, e.g. 2 * 10 = 20, and drops prefetched entries that no longer
						// match the cursor.
						if(offset > 0 && itemsEachBlock > 0){
							preFetch.clear();
							g.setCursor(offset * itemsEachBlock);
						}

						// Nested group panel: in parallel mode g moves to its sibling in the
						// panel's header branch, and when there is none g is set back to enterG
						// and the panel skipped.
						if (detailChild instanceof JetRptGroupPanel) {
							Group subg = null;
							int GHbranchIdx = -1;
							Group enterG = g;
							if (bParallel) {
								GHbranchIdx = getFirstBranchIdx(
								    groupToHeaders, detailChild);
								if (GHbranchIdx != -1
										&& GHbranchIdx != g.getBranchIdx()) {
									g = g.fetchSibling(GHbranchIdx);
								}
								if (g == null) {
									g = enterG;
									continue;
								}
							}
							// When resuming, the paused inner group is finished first; a new pause
							// or stop ends this detail loop.
							if (bResume && !pauseStack.empty()) {
								GroupToStream(null, null, true);
								if (bStopping || paused) {
									break;
								}
							}
							// With no block offset, the first subgroup may already have been
							// fetched by fetchFirstRecord: it is taken from preFetch when not
							// parallel, or as the next listed subgroup when parallel, and laid out
							// before the cursor loop.
							if (offset <= 0) {
								if (bParallel) {
									subg = getNextSubGroup(g);
								} else {
									Object o = preFetch.get(g);
									if (o != null && o instanceof Group) {
										subg = (Group) o;
									}
								}

								JRecord r = record;
								// It is laid only when there is no header branch, the subgroup is
								// in that branch, or g was not switched; in parallel mode its
								// first record is fetched in the header branch, and an empty
								// record is created when none exists.
								if (subg != null
										&& (GHbranchIdx == -1
												|| GHbranchIdx == subg
														.getBranchIdx() || g == enterG)) {
									if (!bParallel) {
										preFetch.remove(g);
									} else {
										r = fetchFirstRecord(subg,
										    GHbranchIdx);
										
										this.setBranchIdx(GHbranchIdx);
										if (r == null) {
											r = createEmptyRecord();
										}
									}
									
									// A subgroup whose groupNumber plus one equals g.size() is g's
									// last child, so it joins the last chain.
									if (subg.groupNumber() + 1 == g.size()) {
										lastChainOfGroupTree.add(subg);
									}
									GroupToStream(subg, r, false);
									if (bStopping || paused) {
										break;
									}
								}
								// The prefetched subgroup counts as one block item.
								if (itemsEachBlock > 0) {
									itemsEachBlock--;
								}
							}
							// Remaining subgroups are fetched until the end marker (type 2), a
							// stop or pause, or the block count reaches 0; with itemsEachBlock -1
							// there is no limit, because the counter only decreases while
							// positive.
							if (bParallel) {
								subg = getNextSubGroup(g);
							} else {
								subg = g.fetchGroup();
							}
							while (!bStopping
									&& !paused
									&& subg != null
									&& subg.getGroupType() != 2
									&& itemsEachBlock != 0) {
								JRecord r = fetchFirstRecord(subg, GHbranchIdx);
								if (bParallel) {
									this.setBranchIdx(GHbranchIdx);
									if (r == null) {
										r = createEmptyRecord();
									}
								}

								
								if (subg.groupNumber() + 1 == g.size()) {
									lastChainOfGroupTree.add(subg);
								}

								GroupToStream(subg, r, false);

								if (itemsEachBlock > 0) {
									itemsEachBlock--;
								}
								if (bStopping || paused)
									break;
								if (bParallel) {
									subg = getNextSubGroup(g);
								} else {
									subg = g.fetchGroup();
								}
							}
						} else if (detailChild instanceof JetRptDetailPanel) {
							// Detail panel: lays each record of the leaf group through a range of
							// consecutive detail panels and page control objects.
							boolean preAdd = false;
							int startIdx = -1;
							int endIdx = -1;
							// With no data the range is laid once with the current record and the
							// detail loop ends.
							if (bEmpty) {
								addDetail(curEngine.getCurrentRecord(), group,
								    false, startIdx, endIdx);
								break;
							}

							int detailbranchIdx = ((JetRptDetailPanel) detailChild)
									.getBranchIdx();
							// The range grows forward over following details, of the same branch
							// when parallel, and page control objects. Example: [D1 b0, D2 b0,
							// PageEnd, D3 b1] starting at 0 ends at 2 when parallel and at 3 when
							// not.
							if (bParallel) {
								startIdx = j;
								for (endIdx = j; endIdx + 1 < iChild; endIdx++) {
									Object next = details.elementAt(endIdx + 1);
									if ((next instanceof JetRptDetailPanel && (((JetRptDetailPanel) next)
											.getBranchIdx() == detailbranchIdx))
											|| next instanceof JetRptPageEnd
											|| next instanceof JetRptPageBreaker
											|| next instanceof JetRptPageStart) {
										continue;
									}
									break;
								}
							} else {
								startIdx = j;
								for (endIdx = j; endIdx + 1 < iChild; endIdx++) {
									Object next = details.elementAt(endIdx + 1);
									if (next instanceof JetRptDetailPanel
											|| next instanceof JetRptPageEnd
											|| next instanceof JetRptPageBreaker
											|| next instanceof JetRptPageStart) {
										continue;
									}
									break;
								}
							}
							// It also grows backward over preceding page control objects; the
							// outer loop skips those objects in its final else, so they are laid
							// only as part of a range.
							while (startIdx - 1 >= 0) {
								Object prev = details.elementAt(startIdx - 1);
								if (prev instanceof JetRptPageEnd
										|| prev instanceof JetRptPageBreaker
										|| prev instanceof JetRptPageStart) {
									startIdx--;
								} else {
									break;
								}
							}
							// A detail bound to another branch switches g to the sibling in that
							// branch; with no such sibling the detail is skipped and g restored.
							Group old = g;
							if (detailbranchIdx != -1
									&& g.getBranchIdx() != detailbranchIdx) {
								g = g.fetchSibling(detailbranchIdx);
								if (g == null
										|| g.getBranchIdx() != detailbranchIdx) {
									g = old;
									continue;
								} else {
									curEngine.setCurrentGroup(g);
								}
							}
							if (g.getGroupType() != 1) {
								// not a leaf group: lay out the record prefetched for its first leaf
								Object fetched = preFetch.get(g);
								// The preFetch chain is followed through groups, or through each
								// list's first group when parallel, until a record or nothing is
								// found.
								while (!(fetched instanceof JRecord) && fetched != null) {
									if (bParallel && !((List) fetched).isEmpty()) {
										fetched = preFetch.get(((List) fetched).get(0));
										continue;
									}
									fetched = preFetch.get(fetched);
								}
								if (fetched != null && fetched instanceof JRecord) {
									addDetail((JRecord) fetched, group, false, startIdx,
									    endIdx);
								}
								continue;
							}
							JRecord r;
							// The record prefetched by fetchFirstRecord is reused if it belongs to
							// this detail's branch, and preAdd then tells addDetail not to copy it
							// into the buffer again; otherwise, or when a block offset moved the
							// cursor, the next record is fetched.
							if (offset <= 0) {
								r = (JRecord) preFetch.get(g);
								boolean belongtoThisbranch = true;
								if (bParallel && r != null) {
									try {
										int recIdx = this.parallelBuffer
										        .getIndexByRM(communicator
										                .getOriginalRM(r
										                        .getRecordModel()));
										belongtoThisbranch = (recIdx == detailbranchIdx);
									} catch (JRInterruptedException e) {
										if (JRLog.isError(2)) {
											JRLog
											        .error(
											            2,
											            "get JRInterruptedException ",
											            e);
										}
										throw e;
									} catch (Exception e) {
										if (JRLog
										        .isError(1)) {
											JRLog.error(1, e);
										}
									}
								}
								if (r != null && belongtoThisbranch) {
									preFetch.remove(g);
									preAdd = true;
								} else {
									r = g.fetchRecord();
								}
							} else {
								r = g.fetchRecord();
							}
							// The leaf vector gets g appended unless it is already last, and
							// curLeafIdx points to g's slot: with 3 leaves and g new, curLeafIdx
							// is 3 and the vector grows to 4.
							if (!this.bSortByServer
							        && detailbranchIdx != -1) {
								this.setBranchIdx(detailbranchIdx);
								Vector v = grouplist.getLeafGroups();
								this.curLeafIdx = v.size();
								if (!v.isEmpty()
										&& v.lastElement() == g) {

									curLeafIdx = v.size() - 1;
								} else {
									v.addElement(g);
								}
							}

							if (r != null) {
								// Records are laid until a stop or pause, until the group runs out
								// of records, or until the block count reaches 0.
								do {
									// Only the last record of a group in the last chain, during
									// the last iteration, lays its details with the iterate-last
									// flag.
									if (isIterateLastTime()
											&& lastChainOfGroupTree
													.contains(g)
											&& r.getRecordIndex() == g
													.getRecordIndexs()
													.lastElement()) {
										// if the very last record , set
										// property
										curFLM
										        .setCurSecIterateLastTime(true);
									}
									addDetail(r, group, !preAdd, startIdx,
									    endIdx);
									// preAdd should be used only when the
									// first time
									curFLM
									        .setCurSecIterateLastTime(false);
									preAdd = false;
									if (itemsEachBlock > 0) {
										itemsEachBlock--;
									}
								} while (!bStopping
										&& !paused
										&& (r = g.fetchRecord()) != null
										&& (itemsEachBlock < 0 || itemsEachBlock > 0));
							}

							// The range already covered elements up to endIdx, so j jumps there;
							// on stop or pause j stays to mark the paused position.
							if (j < endIdx) {
								if (!bStopping && !paused) {
									j = endIdx;
								}
							}
						} else {
							continue;
						}
						// On pause, j is saved per group so the resumed walk re-enters this
						// detail; at report level it is saved under FAKEG and the loop ends.
						if (bStopping || paused) {
							if (paused) {
								if (g == null) {
									hPauseDetail.put(FAKEG, new Integer(j));
									break;
								} else {
									hPauseDetail.put(g, new Integer(j));
								}
							}
							break;
						}
					}
					break;
				}
				// Group end and dirty-information removal happen only when the footers finished
				// without pausing; otherwise resumeLayout does them later.
				case FOOTER :
					this.curFLM.setCurSecIterateLastTime(isIterateLastTime()
					        && lastChainOfGroupTree.contains(g));
					addGrpFooters(g, group);
					this.curFLM.setCurSecIterateLastTime(false);
					if (curFLM.getLayoutStatus() == 0) {

						if (group instanceof JetRptGroupPanel) {
							curFLM.addGroupEnd(group, g);
						}
						if (!bEmpty) {
							communicator.removeDirtyInfo(g.getGroupByName());
						}
					}
					break;
			}
			// After each code step a stop ends the walk, and a pause records the code index so
			// this level resumes at the same list.
			if (bStopping)
				break;
			if (paused) {
				pauseStream(g, i);
				break;
			}
		}
	}

	/**
	 * Lays the full header list from its start.
	 */
	private void addHeadersToStream(JetRptGroupPanel group, JRecord record)
			throws UserException, DSException, JRStopEngineException,
			JRScheduleException {
		addHeadersToStream(group, record, 0);
	}

	/**
	 * Lays a group's headers from startIdx, or the report header when group is null, which wraps
	 * the list in before and after hooks; each section bound to a branch is laid with that
	 * branch's first record in the current group.
	 */
	private void addHeadersToStream(JetRptGroupPanel group, JRecord record,
	        int startIdx) throws UserException, DSException,
			JRStopEngineException, JRScheduleException {

		if (startIdx == AfterSectionHeader) {
			return;
		}

		// In parallel mode the record's branch is looked up via the original record model first,
		// the reverse order of the detail and footer lookups.
		if (bParallel) {
			int curIdx = -1;
			try {
				curIdx = this.parallelBuffer.getIndexByRM(communicator
				        .getOriginalRM(record.getRecordModel()));
				if (curIdx < smallestValidBranch)
					curIdx = this.parallelBuffer.getIndexByRM(record
							.getRecordModel());
			} catch (JRInterruptedException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "get JRInterruptedException ", e);
				}
				throw e;
			} catch (Exception e) {
				if (JRLog.isError(1)) {
					JRLog.error(1, e);
				}
			}

			if (curIdx != -1) {
				if (curIdx != prevBranchIdx)
					setBranchIdx(curIdx);
				else {
					/*
					 * if rec idx is the same as prev... refresh configs for data stream
					 */
					setBranchIdx_datastream(curIdx);
				}
			}
		}
		curFLM.setRecord(record);
		Vector children;
		if (group != null) {
			children = (Vector) groupToHeaders.get(group);
		} else {
			children = (Vector) groupToHeaders.get(rpt);
		}
		Object child = null;
		int iSize = children.size();
		// A negative start means 0; beforeAddReportHeader or the group's security check runs only
		// on a fresh start, not on resume.
		if (startIdx < 0) {
			startIdx = 0;
		}

		if (group == null && startIdx == 0) {
			this.curFLM.beforeAddReportHeader();
		} else if (startIdx == 0) {
			curFLM.security(group, true);
		}

		// A pending layout status pauses before element i so it is laid again on resume; after a
		// control object the pause index is i + 1, since that object has already acted.
		for (int i = startIdx; i < iSize && !bStopping; i++) {
			if (curFLM.getLayoutStatus() != 0) {
				pauseLayout(group, i, HEADER, -1);
				break;
			}
			// usedRecord snapshots the branch in use before this section.
			int usedRecord = prevBranchIdx;
			child = children.elementAt(i);
			if (!(child instanceof JetRptSection)) {
				dealControlObject(child);
				if (bStopping)
					break;
				if (curFLM.getLayoutStatus() != 0) {
					pauseLayout(group, i + 1, HEADER, -1);
					break;
				}
			} else {
				JetRptHeaderPanel header = (JetRptHeaderPanel) child;
				int secIdx = header.getBranchIdx();
				if (secIdx != -1) {
					// A header in a different branch gets the first record of the current group in
					// that branch, or a new empty record, as the layout record.
					if (usedRecord != secIdx) {

						Group g = curEngine.getCurrentGroup();
						Group sibG = g;
						JRecord rfirst = null;
						rfirst = fetchFirstRecord(sibG, secIdx);
						this.setBranchIdx(secIdx);
						if (rfirst == null) {
							rfirst = createEmptyRecord();
						}
						curFLM.setRecord(rfirst);
					} else {
						setBranchIdx_datastream(secIdx);
					}
				}
				// In parallel mode a failing header is logged and skipped so later headers still
				// get laid.
				if (bParallel) {
					try {
						if (group == null) {
							curFLM.addReportHeader(header);
						} else {
							curFLM.addSectionToStreamOut(header);
						}
					} catch (JRInterruptedException e) {
						if (JRLog.isError(2)) {
							JRLog.error(2,
							    "get JRInterruptedException ", e);
						}
						throw e;
					} catch (Exception e) {
						if (JRLog.isError(2)) {
							JRLog.error(2, e);
						}
					}
				} else {
					if (group == null) {
						curFLM.addReportHeader(header);
					} else {
						curFLM.addSectionToStreamOut(header);
					}
				}
			}
		}

		// A status raised by the last header pauses at iSize: on resume the loop is empty and, at
		// report level, afterAddReportHeader still runs.
		if (!paused && curFLM.getLayoutStatus() != 0) {
			pauseLayout(group, iSize, HEADER, -1);
			return;
		}

		// When afterAddReportHeader itself needs a break, the AfterSectionHeader index keeps the
		// headers and the hook from running twice.
		if (group == null && !paused) {
			curFLM.afterAddReportHeader();
			if (curFLM.getLayoutStatus() != 0) {
				// set the startIdx as the mark which used to judge whether
				// it's already done with report header.
				pauseLayout(null, AfterSectionHeader, -1, -1);
			}
		}
	}

	/**
	 * Deals with the page control objects: page start, page end and page
	 * breaker.
	 * 
	 * @param child
	 *            object
	 * @exception UserException
	 * @exception DSException
	 * @exception JRStopEngineException
	 * @exception JRScheduleException
	 */
	private void dealControlObject(Object child) throws UserException,
	        DSException, JRStopEngineException, JRScheduleException {
		// page panels are not applied when running inside a sub report engine.
		if (globalEnv.engine instanceof JSubReportEngine) {
			return;
		}
		// PageStart pushes its panel onto the shared environment and makes it the control object,
		// PageEnd pops the top panel, and PageBreaker asks the manager for a break.
		if (child instanceof JetRptPageStart) {
			JetRptPagePanel page = ((JetRptPageStart) child).getPagePanel();
			curFLM.setControlObj(page, false);
			globalEnv.pushPagePanel(page);
		} else if (child instanceof JetRptPageEnd) {
			curFLM.setControlObj(null, false);
			globalEnv.popPagePanel();
		} else if (child instanceof JetRptPageBreaker) {
			curFLM.setControlObj(null, true);
		}
	}

	/**
	 * Lays the detail list of group for one record from startIdx through endIdx inclusive, or to
	 * the end when endIdx is negative; control objects act on the page state in between.
	 */
	private void addDetailsToStream(JetRptGroupPanel group, JRecord record, int startIdx, int endIdx)
			throws UserException, DSException, JRStopEngineException,
			JRScheduleException {
		curFLM.setRecord(record);
		Vector children;
		if (group != null) {
			children = (Vector) groupToDetails.get(group);
		} else {
			children = (Vector) groupToDetails.get(rpt);
		}
		// Example: 5 details with endIdx 2 give iSize 3, so elements 0 to 2 are laid.
		int iSize = endIdx >= 0 ? Math.min(children.size(), endIdx + 1) : children.size();
		if (startIdx < 0) {
			startIdx = 0;
		}
		// Resuming right after the last element only runs detailEnd for underlaid details, then
		// pauses again if the manager is still busy.
		if (startIdx == iSize) {
			if (bHasUnderlayOnDetail) {
				if (curFLM.getLayoutStatus() == 0)
					curFLM.detailEnd();
			}
			if (curFLM.getLayoutStatus() != 0) {
				pauseLayout(group, iSize, DETAIL, endIdx);
			}
			return;
		}
		for (int i = startIdx; i < iSize; i++) {
			Object child = children.elementAt(i);
			if (!(child instanceof JetRptSection)) {
				dealControlObject(child);
			} else {
				curFLM.addSectionToStreamOut((JetRptSection) child);
			}

			if (bStopping)
				break;

			// detailEnd follows the last element of the range when any detail has underlay.
			if (bHasUnderlayOnDetail && i == (iSize - 1)) {
				if (curFLM.getLayoutStatus() == 0)
					curFLM.detailEnd();
			}
			// Pause at i + 1, as element i is already laid.
			if (curFLM.getLayoutStatus() != 0) {
				pauseLayout(group, i + 1, DETAIL, endIdx);
				break;
			}
		}
	}

	/**
	 * Lays the full footer list from its start.
	 */
	private void addFootersToStream(JetRptGroupPanel group, JRecord record)
			throws UserException, DSException, JRStopEngineException,
			JRScheduleException {
		addFootersToStream(group, record, 0);
	}

	/**
	 * Lays a group's footers from startIdx; a footer bound to another branch is laid with the last
	 * record of the current group's sibling in that branch.
	 */
	private void addFootersToStream(JetRptGroupPanel group, JRecord record,
	        int startIdx) throws UserException, DSException,
			JRStopEngineException, JRScheduleException {
		if (bParallel) {
			int curIdx = -1;
			try {
				curIdx =this.parallelBuffer.getIndexByRM(record.getRecordModel());
			if (curIdx < smallestValidBranch)
					curIdx = this.parallelBuffer.getIndexByRM(communicator
				        .getOriginalRM(record.getRecordModel()));
			} catch (JRInterruptedException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "get JRInterruptedException ", e);
				}
				throw e;
			} catch (Exception e) {
				if (JRLog.isError(1)) {
					JRLog.error(1, e);
				}
			}
			if (curIdx != -1) {
				if (curIdx != prevBranchIdx)
					setBranchIdx(curIdx);
				else {
					/*
					 * if rec idx is the same as prev... refresh configs for data stream
					 */
					setBranchIdx_datastream(curIdx);
				}

			}
		}
		curFLM.setRecord(record);
		Vector children;
		if (group != null) {
			children = (Vector) groupToFooters.get(group);
		} else {
			children = (Vector) groupToFooters.get(rpt);
		}
		int iSize = children.size();
		if (startIdx < 0) {
			startIdx = 0;
		}
		Object child = null;
		for (int i = startIdx; i < iSize; i++) {
			int usedRecord = prevBranchIdx;
			child = children.elementAt(i);
			if (!(child instanceof JetRptSection)) {
				dealControlObject(child);
				if (bStopping)
					break;
				if (curFLM.getLayoutStatus() != 0) {
					pauseLayout(group, i + 1, FOOTER, -1);
					break;
				}
			} else {

				JetRptSection footer = (JetRptSection) child;
				// Before the first element, when it is a section, beforeFooter runs if a header
				// has underlay; a busy manager pauses at i so that footer is tried again.
				if (i == startIdx) {
					if (bHasUnderlayOnHeader) {
						if (curFLM.getLayoutStatus() == 0)
							curFLM.beforeFooter(footer);
					}
					if (curFLM.getLayoutStatus() != 0) {
						pauseLayout(group, i, FOOTER, -1);
						break;
					}
				}
				int secIdx = footer.getBranchIdx();
				if (secIdx != -1) {
					// The sibling in the footer's branch is used when there is one, else the
					// current group; its last record in that branch becomes the layout record.
					if (usedRecord != secIdx) {
						Group g = curEngine.getCurrentGroup();

						if (secIdx != g.getBranchIdx()) {
							Group g1 = g.fetchSibling(secIdx);
							if (g1 != null)
								g = g1;
						}
						JRecord rlast = g.peekLastRecord(secIdx);
						curFLM.setRecord(rlast);
						this.setBranchIdx(secIdx);
						// An empty buffer (current end 0) skips this footer; otherwise the record
						// is positioned at the buffer end, and copied in when isNoRecord() returns
						// 2.
						if (this.curDbBuffer.getCurrentEnd() == 0)
							continue;
						else if (!bSortByServer)
							rlast.setPosition(this.curDbBuffer
							        .getCurrentEnd());
						try {
							if (this.curDbBuffer.isNoRecord() == 2)
								rlast = addRecord(rlast, secIdx);
						} catch (JRInterruptedException e) {
							if (JRLog.isError(2)) {
								JRLog.error(2,
								    "get JRInterruptedException ", e);
							}
							throw e;
						} catch (Exception e) {
							if (JRLog.isError(1)) {
								JRLog.error(1, e);
							}
						}
					} else {
						setBranchIdx_datastream(secIdx);
					}
				}
				// After a footer, a stop or a busy manager ends the list; the pause index i + 1
				// resumes at the next element.
				curFLM.addSectionToStreamOut(footer);
				if (bStopping)
					return;
				if (curFLM.getLayoutStatus() != 0) {
					pauseLayout(group, i + 1, FOOTER, -1);
					return;
				}
			}
		}
	}

	/**
	 * Reports a failure: the report listener and the communicator are told, thread error listeners
	 * get the exception, and the engine is marked finished with finished sent to the engine
	 * listeners in reverse order, the same tail as run's finally block.
	 */
	private void fault(Exception e) {
		if (env.getRptListener() != null) {
			env.getRptListener().noteError(Thread.currentThread(), e, 0,
			    e.getMessage());
		}
		communicator.fault();
		if (listeners != null) {
			int size = listeners.size();
			for (int i = 0; i < size; ++i) {
				((ThreadErrorListener) (listeners.elementAt(i))).ThreadException(
				    Thread.currentThread(), e);
			}
		}
		EngineListenerTool.sendMsgOut(listeners, "Mem Paging");
		this.communicator.listeners = listeners;
		this.communicator.isEngineFinished();
		if (listeners != null) {
			for (int i = listeners.size(); --i >= 0;) {
				((EngineListener) (listeners.elementAt(i))).finished();
			}
		}
	}

	/**
	 * Fetches the data of the section object and lays it out.
	 */
	public void run() throws UserException, JRStopEngineException, JRScheduleException{
		// logKey was taken in the constructor; it is restored whenever the current logging context
		// differs, so run logs under this object's context.
		if (logKey != null && !logKey.equals(JRLoggingUtil.getNDC()))
			JRLoggingUtil.setNDC(logKey);
		Clocker t = new Clocker();
		t.reset();
		try {
			boolean isNoRec = true;
			if (!bEmpty) {
				long bt = System.currentTimeMillis();
				// The fetched root group may be null, which ends the run with no result.
				curGroup = curEngine.fetch(rpt, rpt.cache.get(), true, false);
				curJRObjectResult.setParameterKey(env.getParameterKey(rpt));
				if (curGroup == null) {
					if (JRLog.isTrace(5))
						JRLog.trace(5, 5300062,
						    new Object[] { this.rpt });
					stateCode = 0;
					curJRObjectResult = null;
					return;
				}
				env.registerIterateInfo(rpt, isIterateLastTime());
				// A control filter needs the whole group loaded before streaming.
				if (env.ifControlFilterInvolved(rpt)) {
					curGroup.waitWholeReady();
				}
				if (curEngine.isDHTML) {
					int queryId = curEngine.getReportEngine().getQueryId(rpt);
					groupRootIdx = curEngine.getReportEngine().getQueryIndex(
					    rpt, queryId);
				}
				// GTNum is static, so it counts fetches over all creators.
				GTNum++;
				long et = System.currentTimeMillis();
				if (JRLog.isTrace(5)) {
					JRLog.trace(5, 5300019,
					    new Object[] { this.getTemplate(),
					            new Long(et - bt) });
				}
				isNoRec = curGroup.isNoRecord();
				curDbBuffer = communicator.getDbBuffer(subIdx);
				if (JRLog.isTrace(6))
					JRLog.trace(6,
					    "the dbbuffer got from jcommunicator is:" + curDbBuffer);
				grouplist = (LeafGroupList) (curDbBuffer.getRecordModel()
				        .getGroupable());
			} else {
				isNoRec = true;
				curDbBuffer = null;
				grouplist = null;
			}
			env.setNoRecord(isNoRec);

			// An empty object with SuppressEmpty, or under a suppressing sub report body, yields
			// no result; its group is still registered as sub root, and finish then passes null
			// return values because the result is already null.
			if ((bEmpty || isNoRec)
			        && (((JetBoolean) curJRObjectResult.getPropertyByName(
			            "SuppressEmpty", parentCurRecord)).get() || bSubReportSuppressEmpty)) {
				stateCode = 0;
				curJRObjectResult = null;
				if (!bEmpty) {
					communicator.addSubRoot(subIdx, curGroup);
					// the result file lists its leaf too (see the empty record below)
					grouplist.getLeafGroups().addElement(curGroup);
				}
				finish();
				return;
			}
			// The writable buffer is used only when the root group has no buffer or a different
			// one from the sub index buffer; otherwise the server-sorted group buffer is read as
			// is.
			if (curGroup != null
					&& (curGroup.getDbBuffer() == null || (curDbBuffer != null && curDbBuffer != curGroup
							.getDbBuffer()))) {
				this.curWritableBufferCursor = (JDbBufferWriteAbleCursor) (curDbBuffer);
				bSortByServer = false;
			} else { // sort by server
				bSortByServer = true;
			}
			if (JRLog.isTrace(5))
				JRLog.trace(5, 5300031, new Boolean(bSortByServer));

			if (rpt.getTocAnchorProperty().booleanValue()) {
				env.createTOCNode(parentFLM, curFLM, rpt);
			}
			// beforePageBreaking runs before the formulas bind to the buffer.
			curFLM.beforePageBreaking(curEngine, bSortByServer, env);
			curFLM.initFormulas(curDbBuffer);
			if (!bEmpty)
				communicator.addSubRoot(subIdx, curGroup);
			// beginRecord is the buffer end before this run adds rows, so the result knows where
			// its rows start; it stays 0 without a writable cursor.
			if (this.curWritableBufferCursor != null)
				beginRecord = curDbBuffer.getCurrentEnd();
			this.curJRObjectResult.setBegRecord(beginRecord);
			curEngine.setCurrentGroup(curGroup);

			tfetch = new Clocker();
			tfetch.pause();
			// initSections_2 reads curGroup and the writable cursor, so it comes after both are
			// set; it decides the bParallel used below.
			this.initSections_2();
			if (!bEmpty && !bParallel) {
				curFLM.setCurDataStream(rpt);
			}
			JRecord rec;
			// The root's first record is fetched, in the start header's branch when parallel;
			// without a group a FakeRecord becomes current.
			if(curGroup != null){
				int SHbranchIdx = -1;
				if (bParallel) {
					SHbranchIdx = getFirstBranchIdx(groupToHeaders, rpt);
				}
				rec = fetchFirstRecord(curGroup, SHbranchIdx);
				if (bParallel) {
					this.setBranchIdx(SHbranchIdx);
				}
				// now that need to process content in section objects, we
				// at least need an empty record
				if (rec == null) {
					if (curDbBuffer != null) {
						rec = curDbBuffer.createRecord();
						if (this.curWritableBufferCursor != null) {
							// A result of no group is a leaf of its own, one of groups has a leaf of
							// no rows (GroupImpl.getChildren): the result file lists it among the
							// leaves, and the record takes its number as the rows do.
							((DbInteger) rec.getCell(0)).set(grouplist.size());
							grouplist.getLeafGroups().addElement(curGroup);
							int recIdx = curWritableBufferCursor.addRecord(rec);
							rec.setPosition(recIdx);
						} else
							rec.setPosition(1);
					}
					curEngine.setCurrentRecord(rec);
				}
			} else {
				rec = new FakeRecord();
				curEngine.setCurrentRecord(rec);
			}
			
			// An empty column map is dropped instead of handed to the engine.
			prepareFldToX(rec);
			if (fldToX != null) {
				if (fldToX.isEmpty()) {
					fldToX = null;
				} else {
					curEngine.setFldToX(fldToX);
				}
			}
			// A paused walk returns here and later doLayout calls resume it; finish runs only once
			// page breaking has completed.
			GroupToStream(curGroup, rec, false);
			if (paused) {
				return;
			}
			curFLM.finishPageBreaking(bApplyPP);
			if (curFLM.getLayoutStatus() == 0) {
				finish();
			} else {
				this.pauseType = -2;
			}
		} catch (JRInterruptedException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, "get JRInterruptedException ", e);
			}
			throw e;
		} catch (Throwable th) {
			// modify into stopped state
			stateCode = 0;
			// The object becomes stopped. Stop requests, schedule errors and user errors with one
			// of five listed keys are rethrown; anything else is logged and reported to thread
			// error listeners without throwing.
			if (th instanceof JRStopEngineException) {
				// throw JRStopEngineException without report
				throw (JRStopEngineException) th;
			}
			if (th instanceof UserException) {
				// these errors must stop the report, so pass them on
				if (((UserException) th).getErrorKey() == 300002 ||
					((UserException) th).getErrorKey() == 300027 ||
					((UserException) th).getErrorKey() == 300007 ||
					((UserException) th).getErrorKey() == 300005 ||
					((UserException) th).getErrorKey() == 300015) {
					throw (UserException)th;
				}
			}
			if (th instanceof JRScheduleException) {
				throw (JRScheduleException) th;
			}
			if (JRLog.isError(1)) {
				JRLog.error(1, th);
			}
			if (listeners != null) {
				int size = listeners.size();
				for (int i = 0; i < size; ++i) {
					((ThreadErrorListener) (listeners.elementAt(i))).ThreadException(
					    Thread.currentThread(), th);
				}
			}
		} finally {
			// Runs on every exit, including a pause, suppression or failure, so listeners receive
			// finished after each run call.
			EngineListenerTool.sendMsgOut(listeners, "Mem Paging");
			this.communicator.listeners = listeners;
			this.communicator.isEngineFinished();
			if (listeners != null) {
				for (int i = listeners.size(); --i >= 0;) {
					((EngineListener) (listeners.elementAt(i))).finished();
				}
			}
		}
	}

	/**
	 * groupToHeaders, groupToFooters and groupToDetails map a group panel, or the section object
	 * for the report level, to its sections and page control objects in tree order;
	 * groupToChildren maps it to the codes of those lists in the order each list first appeared.
	 */
	private Hashtable groupToHeaders = new Hashtable(5);

	private Hashtable groupToFooters = new Hashtable(5);

	private Hashtable groupToDetails = new Hashtable(5);

	private Hashtable groupToChildren = new Hashtable(5);

	/**
	 * Set when any detail or header section has underlay on or bound to another object; they add
	 * the detailEnd and beforeFooter calls.
	 */
	private boolean bHasUnderlayOnDetail = false;

	private boolean bHasUnderlayOnHeader = false;

	/**
	 * Sections that got a branch index; a non-parallel run resets them to -1.
	 */
	Vector secWithBranchIdx = new Vector();

	/**
	 * Builds the four maps by walking the tree and skipping query component branches. A detail
	 * whose parent is a page panel is filed under the panel's parent, nested group panels become
	 * details of their parent, and page control objects, ignored in logic page mode, join the
	 * footers, else the details, else the headers of their parent.
	 */
	private final void initSections(JetRptSectionObject rep) {
		TreeIterater iter = new TreeIterater(rep, false, true);
		Vector headers = null, footers = null, details = null;

		JetObject o;
		while ((o = (JetObject) (iter.next())) != null) {
			if (o instanceof JetRptQueryComponent) {
				iter.skipBranch();
			} else if (o instanceof JetRptSection) {
				JetRptSection sec = (JetRptSection) o;
				Object parent = sec.getParent();
				if ((sec instanceof JetRptHeaderPanel)) {
					if (sec.underlay.isChangeByOther() || sec.underlay.get())
						bHasUnderlayOnHeader = true;
					headers = ((Vector) groupToHeaders.get(parent));
					if (headers == null) {
						headers = new Vector();
						groupToHeaders.put(parent, headers);
						Vector children = (Vector) groupToChildren.get(parent);
						if (children == null) {
							children = new Vector();
							groupToChildren.put(parent, children);
						}
						children.addElement(new Integer(HEADER));
					}
					headers.addElement(sec);
				} else if (sec instanceof JetRptFooterPanel) {
					// When a parent's footer list is created, trailing control objects are first
					// moved out of its details, so they precede the footer sections.
					footers = ((Vector) groupToFooters.get(parent));
					if (footers == null) {
						footers = new Vector();
						groupToFooters.put(parent, footers);
						details = (Vector) groupToDetails.get(parent);
						if (details != null) {
							removeControlObj(
							    (Vector) groupToHeaders.get(parent),
							    details, footers);
						}
						Vector children = (Vector) groupToChildren.get(parent);
						if (children == null) {
							children = new Vector();
							groupToChildren.put(parent, children);
						}
						children.addElement(new Integer(FOOTER));
					}
					footers.addElement(sec);
				} else if (sec instanceof JetRptDetailPanel) {
					if (sec.underlay.isChangeByOther() || sec.underlay.get())
						bHasUnderlayOnDetail = true;
					if (parent instanceof JetRptPagePanel)
						parent = ((JetRptBreakContainer) parent).getParent();
					details = ((Vector) groupToDetails.get(parent));
					if (details == null) {
						details = new Vector();
						groupToDetails.put(parent, details);
						Vector children = (Vector) groupToChildren.get(parent);
						if (children == null) {
							children = new Vector();
							groupToChildren.put(parent, children);
						}
						children.addElement(new Integer(DETAIL));
					}
					details.addElement(sec);
				}
				if(sec.getBranchIdx() != -1){
					secWithBranchIdx.add(sec);
				}
			} else if (!bLogicPage
					&& (o instanceof JetRptPageEnd
							|| o instanceof JetRptPageBreaker || o instanceof JetRptPageStart)) {
				Object parent = o.getParent();
				if (parent instanceof JetRptPagePanel)
					parent = ((JetRptBreakContainer) parent).getParent();
				if ((footers = ((Vector) groupToFooters.get(parent))) != null) {
					footers.addElement(o);
					continue;
				}
				if ((details = ((Vector) groupToDetails.get(parent))) != null) {
					details.addElement(o);
					continue;
				}
				if ((headers = ((Vector) groupToHeaders.get(parent))) == null) {
					headers = new Vector();
					groupToHeaders.put(parent, headers);
					Vector children = (Vector) groupToChildren.get(parent);
					if (children == null) {
						children = new Vector();
						groupToChildren.put(parent, children);
					}
					children.addElement(new Integer(HEADER));
				}
				headers.addElement(o);
			} else if (o instanceof JetRptGroupPanel) {
				Object parent = o.getParent();
				if (parent instanceof JetRptSectionPagePanel)
					parent = ((JetRptSectionPagePanel) parent).getParent();
				details = (Vector) (groupToDetails.get(parent));
				if (details == null) {
					details = new Vector();
					groupToDetails.put(parent, details);
					Vector children = (Vector) groupToChildren.get(parent);
					if (children == null) {
						children = new Vector();
						groupToChildren.put(parent, children);
					}
					children.addElement(new Integer(DETAIL));
				}
				details.addElement(o);
			}
		}
		// Parents with details but no footers get their trailing control objects moved into a new
		// footer list, plus a footer code, when there are any.
		Enumeration groupKeys = groupToChildren.keys();
		while (groupKeys.hasMoreElements()) {
			Object group = groupKeys.nextElement();
			Vector Rhs = (Vector) (groupToHeaders.get(group));
			Vector Rfs = (Vector) (groupToFooters.get(group));
			Vector Rds = (Vector) (groupToDetails.get(group));
			boolean rfnull = false;
			if (Rfs == null) {
				Rfs = new Vector();
				rfnull = true;
			}
			if (Rhs == null) {
				Rhs = new Vector();
			}

			if (rfnull && Rds != null) {
				removeControlObj(Rhs, Rds, Rfs);
				if (Rfs.size() > 0) {
					Vector children = (Vector) groupToChildren.get(group);
					children.addElement(new Integer(FOOTER));
					groupToFooters.put(group, Rfs);
				}
			}
		}
	}

	/**
	 * Moves page control objects between a parent's lists. Page starts at the end of the headers
	 * move to the front of the details, one per page end found between the first section and the
	 * first page start when the details hold no page start. Then, from the end back to the last
	 * section, trailing page starts and breakers, and page ends while ends outnumber starts, move
	 * to the front of the footers.
	 */
	private void removeControlObj(Vector headers, Vector details, Vector footers) {
		if (details == null) {
			return;
		}
		int idSize = details.size();
		int leftPageStart = 0;
		int leftPageEnd = 0;
		int firstSec = -1;
		int lastSec = -1;
		int firstEnd = -1;
		int firstStart = -1;
		Object contorlC = null;

		for (int idi = 0; idi < idSize; idi++) {
			contorlC = details.elementAt(idi);
			if (contorlC instanceof JetRptSection) {
				if (firstSec < 0) {
					firstSec = idi;
				}
				if (idi > lastSec) {
					lastSec = idi;
				}
			} else if (contorlC instanceof JetRptPageStart && firstStart < 0) {
				firstStart = idi;
			}
		}
		// Example: details [S1, PageEnd] with headers [PageStart]: firstSec and lastSec are 0, so
		// no ends are counted and nothing leaves the headers; the later count finds 1 end and 0
		// starts, and the trailing PageEnd moves to the footers, leaving details [S1].
		int end = 0;
		if (firstStart < 0) {
			end = lastSec;
		} else {
			end = Math.min(lastSec, firstStart);
		}
		for (int idi = firstSec + 1; idi < end; idi++) {
			contorlC = details.elementAt(idi);
			if (contorlC instanceof JetRptPageEnd) {
				if (firstEnd < 0) {
					firstEnd = idi;
				}
				if (firstStart < 0) {
					leftPageEnd++;
				}
			}
		}

		int iHSize = headers == null ? 0 : headers.size();
		for (int idi = iHSize - 1; idi >= 0; idi--) {
			contorlC = headers.elementAt(idi);
			if (contorlC instanceof JetRptPageStart && leftPageEnd > 0) {
				details.add(0, contorlC);
				headers.removeElementAt(idi);
				leftPageEnd--;
			} else {
				break;
			}
		}

		for (int idi = 0; idi < idSize; idi++) {
			contorlC = details.elementAt(idi);
			if (contorlC instanceof JetRptPageStart) {
				leftPageStart++;
			} else if (contorlC instanceof JetRptPageEnd) {
				leftPageEnd++;
			}
		}

		for (int id = idSize - 1; id >= lastSec; id--) {
			contorlC = details.elementAt(id);
			if (contorlC instanceof JetRptPageStart) {
				footers.add(0, contorlC);
				details.removeElementAt(id);
				leftPageStart--;
			} else if (contorlC instanceof JetRptPageBreaker) {
				footers.add(0, contorlC);
				details.removeElementAt(id);
			} else if (contorlC instanceof JetRptPageEnd
					&& leftPageEnd > leftPageStart) {
				footers.add(0, contorlC);
				details.removeElementAt(id);
				leftPageEnd--;
			} else {
				break;
			}
		}

	}

	/**
	 * Parallel buffer of the root group, set in initSections_2 and used for every branch lookup by
	 * record model or fields.
	 */
	JParallelDbBuffer parallelBuffer = null;

	/**
	 * True when parallelBuffer's record model is parallel; it switches on branch handling
	 * throughout the walk.
	 */
	private boolean bParallel = false;

	/**
	 * Drops each name that is a parameter key, walking backwards so removals do not shift
	 * unvisited indices; e.g. fields [A, P, B] with parameter P leave [A, B].
	 */
	static void removeParam(Hashtable paramBuff, Vector secFldName) {
		int iSize = secFldName.size();
		for (int i = iSize - 1; i >= 0; i--) {
			Object cur = secFldName.elementAt(i);
			if (paramBuff.get(cur) != null) {
				secFldName.remove(i);
			}
		}
	}

	/**
	 * Non-parallel path: collects sections whose invisible or suppressed formula is in the formula
	 * queue and hands them to the layout manager afterwards.
	 */
	private void initControlByPage() {
		FormulaQueue fq = curEngine.getFormulaQueue();
		Hashtable sectionQ = null;
		if (fq != null) {
			sectionQ = fq.getSectionQueue();
		}
		if (sectionQ != null) {
			initControlByPage(groupToHeaders, sectionQ);
			initControlByPage(groupToFooters, sectionQ);
			initControlByPage(groupToDetails, sectionQ);
		}
	}

	private void initControlByPage(Hashtable sections, Hashtable sectionQ) {
		Enumeration keys = sections.keys();
		while (keys.hasMoreElements()) {
			Object p = keys.nextElement();
			Vector secs = (Vector) sections.get(p);
			int iSize = secs == null ? 0 : secs.size();
			Object controlobj = null;
			for (int i = 0; i < iSize; i++) {
				controlobj = secs.elementAt(i);
				if (controlobj instanceof JetRptSection) {
					if (isControlByPage((JetRptSection) controlobj, sectionQ)) {
						controlByPage.addElement(controlobj);
					}
				}
			}
		}
	}

	/**
	 * True when one of the formulas queued for the section has the name, ignoring case, of its
	 * invisible or suppressed formula.
	 */
	private boolean isControlByPage(JetRptSection section, Hashtable sectionQ) {
		if (sectionQ == null) {
			return false;
		}
		Vector v = (Vector) sectionQ.get(section);
		if (v == null) {
			return false;
		}
		String hd = section.cFInvisible;
		String sp = section.cFSuppressed;
		if (hd == null && sp == null) {
			return false;
		}
		int sz = v.size();
		for (int i = 0; i < sz; i++) {
			JetRptFormula fomu = (JetRptFormula) v.elementAt(i);
			if ((hd != null && fomu.name.get().equalsIgnoreCase(hd))
					|| (sp != null && fomu.name.get().equalsIgnoreCase(sp))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Detects parallel branches from the root group's buffer and prepares per-branch records and
	 * convertors. In parallel mode each header, footer and detail section gets a branch index from
	 * its non-parameter fields, and a lookup result of -2 raises UserException 300005; branches no
	 * section uses get their first record peeked for the layout manager. Otherwise branch indexes
	 * are reset and a single page record is prepared.
	 */
	private final void initSections_2() throws UserException, DSException {
		Hashtable allP = curEngine.getParameters();
		if (curGroup != null) {
			parallelBuffer = curGroup.getParaDbBuffer();
		}
		if (parallelBuffer != null) {
			bParallel = parallelBuffer.getRecordModel().isParallel();
		}
		if (parallelBuffer != null && bParallel) {
			int iBranchSize = parallelBuffer.getAllIndex().length;
			pageRecord = new JRecord[iBranchSize];
			recordConverTool = new RecordConvertor[iBranchSize];
			for (int i = 0; i < iBranchSize; i++) {
				JDbBufferCursor tempCursor = communicator
						.getDbBuffer(i, curEngine);
				pageRecord[i] = tempCursor.createRecord();
				if (tempCursor instanceof JDbBufferWriteAbleCursor) {
					JDbBufferWriteAbleCursor tempWritable = (JDbBufferWriteAbleCursor) tempCursor;
					if (tempWritable.getType() == 1) {
						recordConverTool[i] = new RecordConvertor(
						 communicator.getOriginalRM(tempCursor.getRecordModel()),
						 tempWritable.getRecordModel());
					}
				}
			}
			Hashtable brachToRm = new Hashtable();
			int[] allBranchIdx = parallelBuffer.getAllIndex();
			// The first index returned by getAllIndex is the default branch for sections without
			// fields.
			int smallestBranchIdx = allBranchIdx[0];
			List branchIdxNoUse = new ArrayList(allBranchIdx.length);
			for(int i = 0; i < allBranchIdx.length; i++){
				branchIdxNoUse.add(new Integer(allBranchIdx[i]));
			}
			FormulaQueue fq = curEngine.getFormulaQueue();
			Hashtable sectionQ = null;
			if (fq != null) {
				sectionQ = fq.getSectionQueue();
			}

			Enumeration headerKeys = groupToHeaders.keys();
			while (headerKeys.hasMoreElements()) {
				Object parent = headerKeys.nextElement();
				Vector secs = (Vector) groupToHeaders.get(parent);
				int iSize = secs.size();
				Object controlobj = null;
				for (int i = 0; i < iSize; i++) {
					controlobj = secs.elementAt(i);
					if (controlobj instanceof JetRptSection) {
						JetRptSection sec = (JetRptSection) controlobj;
						// Page-controlled sections are collected here as in initControlByPage.
						if (sectionQ != null && isControlByPage(sec, sectionQ)) {
							controlByPage.addElement(sec);
						}
						Vector fields = sec.getSectionFields();

						removeParam(allP, fields);
						if (fields != null && fields.size() > 0) {
							int[] secBIdx = parallelBuffer
							        .getIndexByFields(fields);
							// Fields in one branch fix it; fields spread over several take the
							// smallest, e.g. [2, 1, 3] gives 1.
							if (secBIdx.length == 1) {
								if (secBIdx[0] == -2) {
									UserException e = new UserException(300005);
									if (JRLog.isError(2)) {
										JRLog.error(2, e);
									}
									throw e;
								}
								sec.setBranchIdx(secBIdx[0]);
								// Page header sections do not count as using their branch.
								if (!(sec instanceof JetRptSectionPageHeader)) {
									branchIdxNoUse.remove(new Integer(secBIdx[0]));
								}
							} else {
								int small = secBIdx[0];
								for (int iB = 1; iB < secBIdx.length; iB++) {
									if (small > secBIdx[iB]) {
										small = secBIdx[iB];
									}
								}
								sec.setBranchIdx(small);
								if (!(sec instanceof JetRptSectionPageHeader)) {
									branchIdxNoUse.remove(new Integer(small));
								}
							}
						} else {
							sec.setBranchIdx(smallestBranchIdx);
							if (!(sec instanceof JetRptSectionPageHeader)) {
								branchIdxNoUse.remove(new Integer(smallestBranchIdx));
							}
						}

						// Page header panels record their branch's record model for the layout
						// manager.
						if (sec instanceof JetRptPageHeaderPanel
								&& sec.getBranchIdx() != -1) {
							brachToRm.put(new Integer(sec.getBranchIdx()),
							        parallelBuffer.getRecordModel(sec
							                .getBranchIdx()));
						}
					}
				}

			}
			Enumeration footerKeys = groupToFooters.keys();
			while (footerKeys.hasMoreElements()) {
				Object parent = footerKeys.nextElement();
				Vector secs = (Vector) groupToFooters.get(parent);
				int iSize = secs.size();
				Object controlobj = null;
				for (int i = 0; i < iSize; i++) {
					controlobj = secs.elementAt(i);
					if (controlobj instanceof JetRptSection) {
						JetRptSection sec = (JetRptSection) secs.elementAt(i);
						if (sectionQ != null && isControlByPage(sec, sectionQ)) {
							controlByPage.addElement(sec);
						}
						Vector fields = sec.getSectionFields();
						removeParam(allP, fields);
						if (fields != null && fields.size() > 0) {
							int[] secBIdx = parallelBuffer
							        .getIndexByFields(fields);
							if (secBIdx.length == 1) {
								if (secBIdx[0] == -2) {
									UserException e = new UserException(300005);
									if (JRLog.isError(2)) {
										JRLog.error(2, e);
									}
									throw e;
								}
								sec.setBranchIdx(secBIdx[0]);
								if (!(sec instanceof JetRptSectionPageFooter)) {
									branchIdxNoUse.remove(new Integer(secBIdx[0]));
								}
							} else {
								int small = secBIdx[0];
								for (int iB = 1; iB < secBIdx.length; iB++) {
									if (small > secBIdx[iB]) {
										small = secBIdx[iB];
									}
								}
								sec.setBranchIdx(small);
								if (!(sec instanceof JetRptSectionPageFooter)) {
									branchIdxNoUse.remove(new Integer(small));
								}
							}
						} else {
							sec.setBranchIdx(smallestBranchIdx);
							if (!(sec instanceof JetRptSectionPageFooter)) {
								branchIdxNoUse.remove(new Integer(smallestBranchIdx));
							}
						}

						if (sec instanceof JetRptPageFooterPanel
								&& sec.getBranchIdx() != -1) {
							brachToRm.put(new Integer(sec.getBranchIdx()),
							        parallelBuffer.getRecordModel(sec
							                .getBranchIdx()));
						}
					}

				}
			}
			Enumeration detailKeys = groupToDetails.keys();
			while (detailKeys.hasMoreElements()) {
				Object parent = detailKeys.nextElement();
				Vector secs = (Vector) groupToDetails.get(parent);
				int iSize = secs.size();
				Object controlobj = null;
				int previousIdx = -1;
				for (int i = 0; i < iSize; i++) {
					controlobj = secs.elementAt(i);
					if (controlobj instanceof JetRptSection) {
						JetRptSection sec = (JetRptSection) secs.elementAt(i);
						if (sectionQ != null && isControlByPage(sec, sectionQ)) {
							controlByPage.addElement(sec);
						}
						Vector fields = sec.getSectionFields();
						removeParam(allP, fields);
						if (fields != null && fields.size() > 0) {

							int[] secBIdx = parallelBuffer
							        .getIndexByFields(fields);
							// A detail keeps the previous detail's branch when it is among its
							// candidates: after branch 1, candidates [0, 1] keep 1 while [2, 3]
							// take 2.
							if (secBIdx.length >= 1) {
								boolean previousIn = false;
								for (int si = 0; si < secBIdx.length; si++) {
									if (secBIdx[si] == previousIdx) {
										previousIn = true;
										break;
									}
								}
								if (previousIdx == -1 || !previousIn) {
									if (secBIdx[0] == -2) {
										UserException e = new UserException(
										        300005);
										if (JRLog.isError(2)) {
											JRLog.error(2, e);
										}
										throw e;
									}
									sec.setBranchIdx(secBIdx[0]);
									branchIdxNoUse.remove(new Integer(secBIdx[0]));
								} else {
									sec.setBranchIdx(previousIdx);
								}
							}
						} else {
							// a detail without fields uses the smallest branch
							sec.setBranchIdx(smallestBranchIdx);
							branchIdxNoUse.remove(new Integer(smallestBranchIdx));
						}
						previousIdx = sec.getBranchIdx();
					}
				}
			}
			curFLM.setControlByPage(controlByPage);
			if (brachToRm.size() > 0) {
				curFLM.setBrachToRM(brachToRm);
			}
			// Unused branches still get a layout record; errors other than interrupts are ignored.
			if(!branchIdxNoUse.isEmpty()){
				for(int j = 0; j < branchIdxNoUse.size(); j++){
					try{
						JRecord r = peekFirstRecord(curGroup, ((Integer)branchIdxNoUse.get(j)).intValue());
						curFLM.setRecord(r);
					}catch(JRInterruptedException e){
						if (JRLog.isError(2)) {
							JRLog.error(2, "get JRInterruptedException ", e);
						}
						throw e;
					}catch(Exception e){
					}
					
				}
			}
		} else { // not parallel
			// Without parallel branches stale indexes are cleared and a single page record is made
			// for the writable buffer.
			int iSize = secWithBranchIdx.size();
			for(int i = 0; i < iSize; i++){
				((JetRptSection)secWithBranchIdx.elementAt(i)).setBranchIdx(-1);
			}
			pageRecord = new JRecord[1];
			recordConverTool = new RecordConvertor[1];
			if (curWritableBufferCursor != null) {
				pageRecord[0] = curWritableBufferCursor
				        .createRecord();
				if (curWritableBufferCursor.getType() == 1) {
					recordConverTool[0] = new RecordConvertor(communicator
							.getOriginalRM(curDbBuffer.getRecordModel()),
					        curWritableBufferCursor.getRecordModel());
				}
			}
			this.initControlByPage();
			curFLM.setControlByPage(controlByPage);
		}
	}

	public void setSortByServer(boolean b) {
		bSortByServer = b;
	}

	public boolean isSortByServer() {
		return bSortByServer;
	}

	public String toString() {
		return super.toString() + '@' + id;
	}

	/**
	 * Descends from g to the first record of its first leaf, in the given branch when branchIdx is
	 * not -1, and records the path in preFetch so GroupToStream reuses it. A fetched record is
	 * copied to the writable buffer unless the server sorts, and becomes the engine's current
	 * record; null is returned when no record is found.
	 */
	private JRecord fetchFirstRecord(Group g, int branchIdx) throws DSException {
		Group originalG = g;
		Stack grpStack = new Stack();
		if (branchIdx != -1 && branchIdx != g.getBranchIdx()) {
			g = g.fetchSibling(branchIdx);
		}
		// A record already cached for g is returned when its branch matches; in non-parallel mode
		// the group chain is followed to it and its branch counts as -1.
		Object fetcho = preFetch.get(g);
		if (bParallel) {
			if (!(fetcho instanceof JRecord))
				fetcho = null;
		} else {
			while (fetcho != null && !(fetcho instanceof JRecord)) {
				fetcho = preFetch.get(fetcho);
			}
		}
		if (fetcho != null) {
			int recBranchIdx = -1;
			if (bParallel) {
				recBranchIdx = parallelBuffer.getIndexByRM(communicator
				        .getOriginalRM(((JRecord) fetcho).getRecordModel()));
			}
			if (recBranchIdx == branchIdx) {
				return (JRecord) fetcho;
			}
		}
		JRecord record = null;
		int curBranchIdx = -1;
		Group prevG = null;
		do {
			if (g == null) {
				if (bParallel) {
					return null;
				}
			}
			int iType = g.getGroupType();
			switch (iType) {
				// A type 0 group is entered: its child is fetched, the link from parent to child
				// cached, and the parent pushed on grpStack unless the child is an end marker.
				case 0 :
					if (prevG != null && g != prevG) {
						if (!bParallel)
							preFetch.put(prevG, g);
						else
							createGroupMap(prevG, g);
					}

					prevG = g;
					// In a specific branch the sibling is used; with none, the search moves to the
					// parent's next group.
					if (branchIdx == -1) {
						g = g.fetchGroup();
					} else {
						if (branchIdx != g.getBranchIdx()) {
							prevG = g.fetchSibling(branchIdx);
						}
						if (prevG == null){
							Group parentG = g.getParent();
							if (parentG != null) {
								g = searchForNextGroup(g, parentG);
								prevG = parentG;
								break; // run into next loop
							} else {
								return null;
							}
						}
						// A leaf sibling is taken directly; otherwise its first child comes from
						// the cached list or a fresh fetch.
						if (prevG.getGroupType() == 1) {
							g = prevG;
						} else {
							Object o = preFetch.get(prevG);
							if (o != null && o instanceof List) {
								List<Group> list = (List)o;
								if(!list.isEmpty()){
									g = list.get(0);
								} else {
									g = null;
								}
							}
							
							if (g == null || o == null) {
								g = prevG.fetchGroup();
							}
						}
					}
					if (g.getGroupType() != 2) {
						grpStack.push(prevG);
					}
					break;
				// Type 1 groups are leaves whose records fetchRecord returns.
				case 1 :
					if (prevG != null && g != prevG) {
						if (!bParallel)
							preFetch.put(prevG, g);
						else
							createGroupMap(prevG, g);
					}
					prevG = g;
					if (branchIdx != -1 && branchIdx != g.getBranchIdx()) {
						g = g.fetchSibling(branchIdx);
					}
					if (g == null) {
						Group parentG = prevG.getParent();
						if (parentG != null) {
							g = searchForNextGroup(prevG, parentG);
							prevG = parentG;
							break;
						} else {
							return null;
						}
					}
					// A leaf whose branch differs from the requested one gets a fake record for
					// the requested branch, built and added to the buffer the first time and kept
					// in fakeRecForHDS.
					if (branchIdx != g.getBranchIdx()) {
						JRecord fakeRec = this.fakeRecForHDS.get(branchIdx);
						if(fakeRec == null){
							fakeRec = g.peekFakeRecord(branchIdx);
							fakeRec.setPosition(1);
							this.setBranchIdx(branchIdx);
							record = addRecord(fakeRec, branchIdx);
							fakeRecForHDS.put(branchIdx, fakeRec);
						}
						return record;
					}
					if (g.getGroupType() != 1) {
						prevG = g;
						break;
					}
					// In a specific branch a record already prefetched for this leaf is returned.
					if (branchIdx != -1) {
						record = (JRecord) preFetch.get(g);
						if (record != null) {
							return record;
						}
					}

					record = g.fetchRecord();
					if (record != null) {
						
						if(branchIdx != -1)
							this.setBranchIdx(branchIdx);
						if (!bSortByServer) {
							int curIdx = -1;
							if (parallelBuffer != null) {
								try {
									curIdx = this.parallelBuffer
									        .getIndexByRM(record
									                .getRecordModel());
									if (curIdx < smallestValidBranch)
										curIdx = this.parallelBuffer
										        .getIndexByRM(communicator
										                .getOriginalRM(record
										                        .getRecordModel()));
								} catch (JRInterruptedException e) {
									if (JRLog.isError(2)) {
										JRLog.error(2,
										    "get JRInterruptedException ", e);
									}
									throw e;
								} catch (Exception e) {
									if (JRLog.isError(1)) {
										JRLog.error(1, e);
									}
								}
								if (curIdx != -1) {
									if (curIdx != prevBranchIdx)
										this.setBranchIdx(curIdx);
									else {
										/*
										 * if rec idx is the same as prev... refresh configs for data stream
										 */
										setBranchIdx_datastream(curIdx);
									}
								}
							}
							// The leaf vector and curLeafIdx are updated before addRecord stamps
							// the leaf index.
							Vector v = grouplist.getLeafGroups();
							if (!v.isEmpty() && v.lastElement() == g) {
								curLeafIdx = v.size() - 1;
							} else {
								curLeafIdx = v.size();
								v.addElement(g);
							}
							record = addRecord(record, curIdx);
						}
						preFetch.put(g, record);
						curEngine.setCurrentRecord(record);
					} else {
						// With no record, the search goes back to the parent on grpStack.
						if (grpStack.size() != 0) {
							g = (Group) grpStack.peek();
							curEngine.setCurrentGroup(g);
						} else {
							JRLog.trace(5, 5300029, new Object[] {
							        g, new Integer(grpStack.size()) });
							return null;
						}
					}
					break;
				// Type 2 ends a sequence of groups: in parallel mode the search moves to the
				// parent's next group, or gives up if the previous group is the starting one;
				// otherwise it pops the stack and fetches the parent's next group, giving up when
				// that is an end marker too.
				case 2 :
					if (bParallel) {
						if (prevG == originalG) {
							return null;
						}
						Group parentG = prevG.getParent();
						g = searchForNextGroup(prevG, parentG);
						prevG = parentG;
					} else {
						if (grpStack.size() != 0 && grpStack.peek() == g) {
							grpStack.pop();
						}
						if (grpStack.size() != 0) {
							g = (Group) grpStack.peek();
							curEngine.setCurrentGroup(g);
						}
						prevG = g;
						g = g.fetchGroup();

						if (g.getGroupType() == 2) {
							JRLog.trace(
							    5,
							    5300030,
							    new Boolean(env.isNoRecord()));
							return null;
						}
					}
					break;
			}
			// The loop goes on while no record is found and a parent is still stacked.
			if ((record == null) && grpStack.size() != 0) {
				continue;
			} else {
				break;
			}
		} while (true);
		return record;
	}
	
	/**
	 * get a next group from its parent groutp
	 * @param g current child group
	 * @param parentG the parent group
	 * @return a new group
	 */
	private Group searchForNextGroup(Group g, Group parentG) {
		// Uses the parent's cached child list: with [A, B], g = A yields B; for B, or a g missing
		// from the list where indexOf gives -1 and so 0, the parent fetches a new group.
		Group nextG;
		if(preFetch.containsKey(parentG)){
			List l = (List) preFetch.get(parentG);
			int nextGIdx = l.indexOf(g) + 1;
			if(nextGIdx != 0 && nextGIdx < l.size())
				nextG = (Group) l.get(nextGIdx);
			else
				nextG = parentG.fetchGroup();
		} else {
			nextG = parentG.fetchGroup();
		}
		return nextG;
	}
	
	/**
	 * create the group map to indicate that which group belongs to which parent group and which group is next
	 * @param prevG parent group.
	 * @param g next group.
	 */
	private void createGroupMap(Group prevG, Group g) {
		// Appends g to the parent's child list without duplicates, creating the list on first use.
		Object list = preFetch.get(prevG);
		if (list == null) { // means this is a new group
			list = new ArrayList();
			preFetch.put(prevG, list);
		}
		if (!((List) list).contains(g))
			((List) list).add(g);
	}
	
	/**
	 * get the next sub group.
	 * @param parentG parent group.
	 * @return the next sub group, or null at the end of the parent group.
	 */
	private Group getNextSubGroup(Group parentG) {
		// Consumes the front of the cached child list, removing the entry once empty, else fetches
		// from the group; an end marker (type 2) yields null.
		Group subG = null;
		if(preFetch.get(parentG) != null){
			List l = (List) preFetch.get(parentG);
			subG = (Group) l.remove(0);
			if (l.isEmpty())
				preFetch.remove(parentG);
		} else {
			subG = parentG.fetchGroup();
		}
		if(subG.getGroupType() == 2)
			subG = null;
		return subG;
	}

	/**
	 * Like fetchFirstRecord but peeks, so group cursors do not move: walks down in the branch,
	 * registers the leaf in the leaf vector and copies the branch's first record into the writable
	 * buffer.
	 */
	private JRecord peekFirstRecord(Group g, int branchIdx) throws DSException {
		Stack grpStack = new Stack();
		JRecord record = g.peekFirstRecord(branchIdx);
		this.setBranchIdx(branchIdx);
		boolean bLeafGroup = false;
		do {
			int iType = g.getGroupType();
			switch (iType) {
				case 0 :
					g = (Group) g.peek(0, branchIdx);
					if (g.getGroupType() != 2) {
						grpStack.push(g);
					}
					break;
				case 1 :
					Vector v = grouplist.getLeafGroups();
					if (!v.isEmpty() && v.lastElement() == g) {
						curLeafIdx = v.size() - 1;
					} else {
						curLeafIdx = v.size();
						v.addElement(g);
					}
					bLeafGroup = true;
					break;
				case 2 : {
					if (grpStack.size() != 0 && grpStack.peek() == g) {
						grpStack.pop();
					}
					if (grpStack.size() != 0) {
						g = (Group) grpStack.peek();
					}
					g = (Group) g.peek(branchIdx);
					break;
				}
			}
		} while (grpStack.size() != 0 && !bLeafGroup);
		record = addRecord(record, branchIdx);
		return record;
	}

	public JRObjectTemplate getTemplate() {
		return rpt;
	}

	/**
	 * False when a DB field of the column is missing from the runtime names yet present among the
	 * original fields; e.g. AMT with runtime [ID] and original [ID, AMT] is not in the result.
	 */
	private boolean isInRst(JetRptColumn col, String[] udsRuntimeMapNames,
	        String[] originalFields) {
		String mapName = null;
		JetObject[] objs = col.refers.get();
		for (int i = 0; i < objs.length; i++) {
			if (objs[i] instanceof JetRptDBField) {
				mapName = ((JetRptDBField) (objs[i])).sNColumnName;
				boolean inRuntime = false;
				for (int j = 0; j < udsRuntimeMapNames.length; j++) {
					if (mapName.equalsIgnoreCase(udsRuntimeMapNames[j])) {
						inRuntime = true;
						break;
					}
				}
				if (!inRuntime) {
					for (int j = 0; j < originalFields.length; j++) {
						if (mapName.equalsIgnoreCase(originalFields[j])) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Computes x positions for the columns of the section's column table. Hidden columns,
	 * suppressed by formula cell or flag, denied by column security or missing from the runtime
	 * result, map their objects to -1 and add their width to hide; visible columns map template
	 * objects to their x minus hide. Example: widths 100 and 80 with the first hidden put the
	 * second, at x 100, at 0.
	 */
	public void prepareFldToX(JRecord rec) throws JRStopEngineException {
		JetRptSectionColumnInfo table = rpt.getSectionColumnInfo();
		if (table == null) {
			return;
		}
		Vector deniedFlds = null;
		boolean isDenyAll = false;
		if (curEngine.getDoCLS(rpt)) {
			deniedFlds = curEngine.getDeniedFlds(rpt);
			isDenyAll = curEngine.getIsDenyAll(rpt);
		}
		String[] originalFields = curEngine.getUDSFields();
		String[] udsRuntimeMapNames = null;
		if (originalFields != null) {
			udsRuntimeMapNames = curEngine.getUDSRuntimeFields();
		}
		if (fldToX != null) {
			fldToX.clear();
		} else {
			fldToX = new Hashtable();
		}
		int hide = 0;
		int startX = -1;
		Unit.convertPixelToUnit(JetRptColumn.PADDING);
		int offsetWd = 0;
		String mappingName;
		Enumeration e = table.getChildren().elements();
		while (e.hasMoreElements()) {
			mappingName = null;
			boolean deny = false;
			JetRptColumn col = (JetRptColumn) (e.nextElement());
			JetObject[] objs = col.refers.get();
			for (int j = 0; j < objs.length; j++) {
				if (objs[j] instanceof JetRptDBField) {
					JetRptDBField fld = (JetRptDBField) (objs[j]);
					mappingName = fld.runtimeColumnName.get();
					if (deniedFlds != null) {
						if (deniedFlds.contains(mappingName)) {
							deny = true;
							break;
						}
					}
				}
			}
			deny = deny || isDenyAll;
			// A column with a suppress formula reads its DbBit from the record cell named by the
			// upper-cased formula; otherwise its static flag decides.
			if ((col.bFSuppressed ? (!((DbBit) (rec.getCell(col.cFSuppressed.toUpperCase()))).get())
			        : !col.bNSuppressed) && !deny) {
				boolean isInRst = true;
				if (udsRuntimeMapNames != null) {
					isInRst = isInRst(col, udsRuntimeMapNames, originalFields);
				}
				if (!isInRst) {
					hide += col.iNWidth;
					for (int i = 0; i < objs.length; i++) {
						fldToX.put(objs[i], new Integer(-1));
					}
					continue;
				}
				for (int i = 0; i < objs.length; i++) {
					if (objs[i] instanceof JRObjectTemplate) {
						fldToX.put(objs[i], new Integer(
						        ((JRObjectTemplate) (objs[i])).iNX - hide));
					}
				}

			} else {
				hide += col.iNWidth;
				for (int i = 0; i < objs.length; i++) {
					fldToX.put(objs[i], new Integer(-1));
				}
			}
		}
	}

	/**
	 * Public means the layout manager has no AUL.
	 */
	public boolean isPublic() {
		return curFLM.getAUL() == null;
	}

	public String getAUL() {
		return curFLM.getAUL();
	}

	static int GTNum = 0;

	public static int getGTNum() {
		return GTNum;
	}

	/**
	 * Reads an integer property: 0 when absent, the record cell named by the upper-cased binding
	 * object when bound to another object and a record is given, else the static value.
	 */
	private int getIntPropertyValue(JRecord rec, JetNumber prop) {
		if (prop == null) {
			return 0;
		}
		if (rec != null && prop.isChangeByOther()) {
			Object changeBy = prop.getChangeByObject();
			String fName = changeBy.toString().toUpperCase();
			DbValue value = rec.getCell(fName);
			if (!(value instanceof DbNumber)) {
			}
			return ((DbNumber) value).intValue();
		} else {
			return prop.intValue();
		}
	}

	/**
	 * Index registered with the communicator for total page numbers; 0 until the first
	 * registration and reset by clear.
	 */
	private int dsIndex = 0;

	/**
	 * Gives each page the negated registration index as its total page number, e.g. index 4 gives
	 * -4, so finish can send the real total under that index; a finished single-page result keeps
	 * its own count.
	 */
	private void registDSSubreport(DSSubReport dss) {
		if (stateCode == 0 && dss.getTotalPageNum() == 1) {
			// a finished result of one page keeps its total page number
			return;
		}
		if (dsIndex == 0) {
			dsIndex = communicator.registIndex();
		}
		dss.setTotalPageNumber(-dsIndex);
	}

	/**
	 * Sends the result's total page count for the registered index, if one was registered.
	 */
	private void dealwithTotalPageNumber() {
		if (dsIndex > 0) {
			communicator.putTPageNumber(this.curJRObjectResult.getTotalPageNum(), dsIndex);
		}
	}

	/**
	 * Creates an empty record in the current buffer, appended when writable, and makes it the
	 * engine's current record; without a buffer the current record becomes null.
	 */
	private JRecord createEmptyRecord() throws DSException {
		JRecord rec = null;
		if (this.curDbBuffer != null) {
			rec = this.curDbBuffer.createRecord();
			if (this.curWritableBufferCursor != null) {
				int recIdx = curWritableBufferCursor.addRecord(rec);
				rec.setPosition(recIdx);
			} else
				rec.setPosition(1);
			// When not sorted by server the position is the buffer's current end, overriding the
			// index set above.
			if (!bSortByServer)
				rec.setPosition(this.curDbBuffer.getCurrentEnd());
		}
		curEngine.setCurrentRecord(rec);
		return rec;
	}
}
