/*
 * Holds the per-run state shared by report creators and layout managers while a report is laid
 * out, and performs the work they delegate to it. It keeps a stack of page panels that the layout
 * pushes and pops, mode flags and a fake page size that child environments copy from their parent,
 * and per-container caches for formulas and column security. Page-level formula calculation runs
 * in a fixed order: collect each formula from the container and section queues once by name, build
 * a record that carries a column for each formula, seed the system variables, then run the
 * formulas under a lock on the shared formula object. It also fetches or reuses group trees,
 * builds table-of-contents nodes, and decides suppression and column security for child
 * components. Most methods go through the engine, so setRptEngine must be called before them.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetBoolean;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.datastream.DSContainer;
import jet.datastream.DSSubStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.exception.UserException;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDataContainer;
import jet.report.JetRptPagePanel;
import jet.report.JetRptRectangle;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubReport;
import jet.report.JetRptTable;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.RecordWithoutBuffer;
import jet.rptengine.SectionPanelCreator;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecord;
import jet.rptengine.fakeObj.FakeRecordModel;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.SubReportLayoutManager;
import jet.rptengine.util.CLSInfo;
import jet.rptengine.util.RunTimeTools;
import jet.rptservice.api.exception.JRScheduleException;
import jet.table.TableCreator;
import jet.util.EngineErrorListener;
import jet.util.Propertiable;

public class ExecuteEnv {

	public static final int NO_BRANCH = -1;

	/**
	 * Neither copy constructor copies this field, so a child environment has a null engine until
	 * setRptEngine is called on it.
	 */
	public JReportEngine engine;

	public JReportEngine getEngine() {
		return engine;
	}

	/**
	 * Child environments share this creator by reference; startANewPageContext calls it to reset
	 * the page offsets, so it must be set before a page context starts.
	 */
	public ReportBodyCreator _rootBodyCreator;

	private ReportCreator _reportCreator;

	/**
	 * a identifier of current running mode
	 */
	private boolean _isLogicPageMode = false;

	/**
	 * Each environment gets its own instance, because the constructors do not copy it from the
	 * parent.
	 */
	RunTimeTools _runtimeTools = new RunTimeTools();

	/**
	 * Maps each data container to its column-security info. isDenyByCLS fills it the first time a
	 * container is asked about, and removeCLSInfo drops the entry. A child environment starts with
	 * an empty table.
	 */
	Hashtable clsInfoTable = new Hashtable();

	private boolean _isOnDemand; // used for on demand

	private boolean _isDhtmlPipeLine; // used for Pipe Server

	private boolean needNLS = false;

   

	/**
	 * indicate whether the stopping event is occured
	 */
	private volatile boolean beStopping = false;

	/**
	 * Copies the parent's flags, listener, page-number state and fake page size, and records the
	 * given container as the current one. Unlike the other copy constructor it keeps its own new,
	 * empty page-context stack. The stop flag is copied once, so a later setStopFlag on the parent
	 * does not reach this child.
	 */
	public ExecuteEnv(ExecuteEnv parentEnv, JetRptDataContainer dataContainer) {
		_isLogicPageMode = parentEnv._isLogicPageMode;
		_onDemandPageNumber = parentEnv._onDemandPageNumber;
		_rootBodyCreator = parentEnv._rootBodyCreator;
		_reportCreator = parentEnv._reportCreator;
		_isOnDemand = parentEnv._isOnDemand;
		_isDhtmlPipeLine = parentEnv._isDhtmlPipeLine;
		beStopping = parentEnv.beStopping;
		rptEngineLS = parentEnv.rptEngineLS;
		highPrecision = parentEnv.highPrecision;
		setFakePageSize(parentEnv.getFakePageWidth(), parentEnv
				.getFakePageHeight());
		currentDataContainer = dataContainer;
		needNLS = parentEnv.needNLS;
	}

	/**
	 * Assigns the parent's pageContext list itself rather than a copy, so panels pushed or popped
	 * through this child change the parent's stack too. The current data container stays null.
	 */
	public ExecuteEnv(ExecuteEnv parentEnv) {
		_isLogicPageMode = parentEnv._isLogicPageMode;
		_onDemandPageNumber = parentEnv._onDemandPageNumber;
		_rootBodyCreator = parentEnv._rootBodyCreator;
		_reportCreator = parentEnv._reportCreator;
		_isOnDemand = parentEnv._isOnDemand;
		_isDhtmlPipeLine = parentEnv._isDhtmlPipeLine;
		beStopping = parentEnv.beStopping;
		rptEngineLS = parentEnv.rptEngineLS;
		highPrecision = parentEnv.highPrecision;
		needNLS = parentEnv.needNLS;
		pageContext = parentEnv.pageContext;
		setFakePageSize(parentEnv.getFakePageWidth(), parentEnv
				.getFakePageHeight());
	}

	public ExecuteEnv() {
		initial();
	}

	private void initial() {
	}

	/**
	 * Collects names through addFormulaName until addPicNames reads and discards them, so each
	 * batch of names is reported once.
	 */
	private Vector formulaNameList = null;

	public void addFormulaName(String formulaName) {
		if (null == formulaNameList) {
			formulaNameList = new Vector();
		}
		formulaNameList.addElement(formulaName);
	}

	/**
	 * Reads the cell for each collected name from r and reports every non-null, non-null-valued
	 * cell to the communicator as a picture name in string form. Example: names A and B, where A
	 * holds a file name and B is null, report only A's value. The list is then dropped, so a
	 * second call with no new names does nothing.
	 */
	public void addPicNames(JRecord r) {
		if (null == formulaNameList) {
			return;
		}
		JCommunicator comm = (JCommunicator) engine.getCommunicator();
		int size = formulaNameList.size();
		for (int i = 0; i < size; i++) {
			DbValue value = r.getCell((String) formulaNameList
					.elementAt(i));
			if (value != null && !value.isNull()) {
				comm.addPicName(value.toString());
			}
		}
		formulaNameList = null;
	}

	public void addPicName(String pictureName) {
		((JCommunicator) engine.getCommunicator()).addPicName(pictureName);
	}

	/**
	 * Starts true and is set to false when the engine reports no parameter names. Nothing in this
	 * class sets it back to true.
	 */
	boolean hasPara = true;

	/**
	 * Accumulates across calls. The first value recorded for a parameter name is kept: if P is 1
	 * on the first call and 2 later, it stays 1.
	 */
	private Properties parameterInfo = null;

	/**
	 * Refreshes parameterInfo from the template, then asks the communicator for a key, passing
	 * whether parameters exist. The parameter group is registered under that key only when they
	 * do.
	 */
	public int getParameterKey(JetRptDataContainer templateObj) {
		setParameterInfo(templateObj);
		int key = ((JCommunicator) engine.getCommunicator())
				.getParameterKey(hasPara);
		if (hasPara) {
			((JCommunicator) engine.getCommunicator()).addParameterGroup(key,
					parameterInfo);
		}
		return key;
	}

	private void setParameterInfo(JetRptDataContainer templateObj) {
		String[] paramNameList = engine.getParamNameList(templateObj);
		Propertiable prop = null;
		String valueString = null;
		if (paramNameList != null) {
			for (int i = 0; i < paramNameList.length; i++) {
				valueString = engine.getParameter(paramNameList[i]).getValue()
						.toString();
				if (null == parameterInfo) {
					parameterInfo = new Properties();
				}
				// Keeps the earliest value for each name. This is why later calls cannot change a
				// recorded value.
				if (!parameterInfo.containsKey(paramNameList[i])) {
					parameterInfo.setProperty(paramNameList[i], valueString);
				}
			}
		} else {
			hasPara = false;
		}
	}

	private JetRptDataContainer currentDataContainer;

	public JetRptDataContainer getCurrentDataContainer() {
		return currentDataContainer;
	}

	/**
	 * pageContext
	 */
	private ArrayList pageContext = new ArrayList();

	/**
	 * add page panel into the page context when it starts
	 * 
	 * @param pagePanel
	 * @throws UserException
	 * @throws DSException
	 * @throws JRStopEngineException
	 * @throws JRScheduleException
	 */
	public void pushPagePanel(JetRptPagePanel pagePanel) throws UserException,
			DSException, JRStopEngineException, JRScheduleException {
		// The newest panel is the top of the stack. getTopPagePanel, getPageHeightOfTopPage and
		// startANewPageContext all read this element.
		pageContext.add(pagePanel);
	}

	/**
	 * remove page panel from page context when the engine finishes to layout
	 * the page panel
	 * 
	 * @throws UserException
	 */
	public void popPagePanel() throws UserException {
		// Popping an empty stack raises a UserException carrying the current size instead of
		// letting remove(-1) fail.
		if (pageContext.size() < 1) {
			throw new UserException(300004, new Object[] { new Integer(
					pageContext.size()) }, null);
		}
		pageContext.remove(pageContext.size() - 1);
	}

	/**
	 * get the page context size
	 */
	public int getPageContextSize() {
		return pageContext.size();
	}

	public void startANewPageContext() throws UserException, DSException,
			JRStopEngineException, JRScheduleException {
		// Precondition: at least one panel has been pushed; with an empty stack get(-1) throws
		// IndexOutOfBoundsException. The page area comes from the panel's full unit bounds and the
		// printable area from its client bounds.
		JetRptPagePanel pagePanel = (JetRptPagePanel) pageContext
				.get(pageContext.size() - 1);
		((JCommunicator) engine.getCommunicator()).getCurPage().setPageArea(
				pagePanel.getUnitBounds());
		((JCommunicator) engine.getCommunicator()).getCurPage()
				.setPrintableArea(pagePanel.getUnitClientBounds());
		// The communicator is marked as having a page before the root creator resets its page
		// offsets, so the new page is active when the offsets restart.
		engine.communicator.setWithPage(true);
		this._rootBodyCreator.initialPageInfo(); // reset the page offset for
		// x_absolute and y_absolute
		// support

	}

	public void setRptEngine(JReportEngine rptEngine) {
		engine = rptEngine;
	}

	/**
	 * Always true, so callers that branch on it take the vertical path.
	 */
	public boolean isVerticalReport() {
		return true;// only support vertical report mode now.
	}

	public void setRootCreator(ReportBodyCreator bodyCreator) {
		_rootBodyCreator = bodyCreator;
	}

	/**
	 * Returns null rather than throwing when no page panel has been pushed.
	 */
	public JetRptPagePanel getTopPagePanel() {
		if (pageContext.size() > 0) {
			return (JetRptPagePanel) pageContext.get(pageContext.size() - 1);
		} else {
			return null;
		}
	}

	/**
	 * Both fake dimensions default to -1, meaning no fake size has been set. The copy constructors
	 * pass them on to children.
	 */
	private int fakePageHeight = -1;

	private int fakePageWidth = -1;

	public void setFakePageSize(int width, int height) {
		this.fakePageWidth = width;
		this.fakePageHeight = height;
	}

	public int getFakePageWidth() {
		return fakePageWidth;
	}

	public int getFakePageHeight() {
		return fakePageHeight;
	}

	/**
	 * When the communicator's layout type is 2 the fake height is used and no panel is needed. For
	 * any other type a page panel must have been pushed, because getTopPagePanel returns null on
	 * an empty stack.
	 */
	public int getPageHeightOfTopPage() {
		if (2 == engine.communicator.getLayoutType()) {
			return fakePageHeight;
		} else {
			return getTopPagePanel().getUnitPageHeight();
		}
	}

	/**
	 * For a sub-report engine the query id comes from its main report engine. A schedule failure
	 * is logged and the method returns 0. Only the failure on the main-engine path is also passed
	 * to the error listener.
	 */
	public int getGroupQueryId(JetRptDataContainer dataContainer)
			throws JRScheduleException, JRStopEngineException {
		// The indent and deIndent calls bracket the method's log output and must stay paired on
		// every return path.
		JRLog.indent("getGroupQueryId");
		int result = 0;
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 5300004, dataContainer);
		}
		if (engine instanceof JSubReportEngine) {
			try {
				result = ((JSubReportEngine) engine).getReportEngine()
						.getQueryId(dataContainer);
			} catch (JRScheduleException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, e);
				}
			}
		} else {
			try {
				result = engine.getQueryId(dataContainer);
			} catch (JRScheduleException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, e);
				}
				if (rptEngineLS != null) {
					rptEngineLS.noteError(Thread.currentThread(), e, 0, e
							.getMessage());
				}
			}
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 5300005, dataContainer);
		}
		JRLog.deIndent("getGroupQueryId");
		return result;
	}

	/**
	 * The record map is held by the communicator, so entries added here are visible through any
	 * environment that shares the same engine.
	 */
	public void addRecordItemInRecMap(String key, Record value) {
		((JCommunicator) engine.getCommunicator()).addItemInRecMap(key, value);
	}

	public Record getRecord(String key) {
		return (Record) ((JCommunicator) engine.getCommunicator())
				.getRecord(key);
	}

	/**
	 * get the first record in groupTree
	 * 
	 * @param parentmanager
	 * @param comp
	 * @throws JRScheduleException
	 * @throws JRStopEngineException
	 */
	public JRecord getRecord(LayoutManager parentmanager,
			JetRptDataContainer comp) throws JRScheduleException,
			JRStopEngineException {
		// A container that inherits data reuses the parent manager's current record and fetches
		// nothing. Otherwise the group tree is requested without caching, and a record is created
		// from its buffer. The first available record is then peeked into it, the tree is
		// advanced, and the record is refreshed. When no group tree exists, the record comes from
		// an empty fake model instead.
		if (comp.dataInherit.get()) {
			return parentmanager.getCurrentRecord();
		} else {
			JRecord record = null;
			Group groupTree = getGroupTree(comp, false, null, parentmanager);
			// has GroupTree in current template
			if (groupTree != null) {
				JDbBufferCursor dbBuffer = groupTree.getDbBuffer();
				try {
					record = dbBuffer.createRecord();
				} catch (DSException e) {
					if (JRLog.isError(2)) {
						JRLog.error(2, e);
					}
					// If the buffer cannot create a record, the error is logged and null is
					// returned, so callers must handle a null record.
					return null;
				}
				groupTree.peekFirstAvailRecord(record);
				groupTree.fetchRecord();
				record.refresh(false);
			} else {
				// has no GroupTree in current template
				FakeRecordModel recordModel = new FakeRecordModel();
				FakeDbBufferCursor dumyDbBuffer = new FakeDbBufferCursor(
						recordModel);
				try {
					record = dumyDbBuffer.createRecord();
				} catch (DSException e) {
					if (JRLog.isError(2)) {
						JRLog.error(2, e);
					}
				}
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, 6300018, record);
				}
			}// else
			return record;
		}
	}

	/**
	 * Containers already found to have no formulas. calculatePLFormula skips them at entry and
	 * adds to this set, while calculatePLFormulaM only reads it. Entries are never removed in this
	 * class.
	 */
	private Vector EmptyFormulas = new Vector(3);

	/**
	 * calculate page-level formulas
	 * 
	 * @param conManager
	 * @param comp
	 * @param creator
	 * @throws JRStopEngineException
	 * @throws JRScheduleException
	 */
	public void calculatePLFormula(LayoutManager conManager,
			JetRptDataContainer comp, AbstractCreator creator)
			throws JRStopEngineException, JRScheduleException {
		// This exit comes before the log indent, so it needs no matching deIndent.
		if (EmptyFormulas.contains(comp)) {
			return;
		}

		JRLog.indent("calculatePLFormula");
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 6300005, comp);
		}
		// Captured before any calculation, so the new record is built on the manager's current
		// record as it was on entry.
		JRecord originalRec = conManager.getCurrentRecord();
		FormulaQueue formulaQ = engine.getFormulaQueue(comp);
		if (formulaQ == null) {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6300071, comp);
			}
			JRLog.deIndent("calculatePLFormula");
			EmptyFormulas.add(comp);
			return;
		}
		Vector containerQueue = formulaQ.getContainerQueue();
		Hashtable sectionQ = formulaQ.getSectionQueue();
		Hashtable pageLevelF = new Hashtable();
		Vector vf = new Vector();
		boolean existsTR = false; // exists TotalRecords or TotalFetchRecords
		JetRptFormula f;
		if (containerQueue != null) {
			int formulaSize = containerQueue.size();
			for (int i = 0; i < formulaSize; i++) {
				f = (JetRptFormula) containerQueue.elementAt(i);
				// Once a formula refers to either total, the check short-circuits, and the later
				// formulas skip the two lookups.
				if (!existsTR
						&& (f.formulainfo.isSysVarReferred("TOTALRECORDS") || f.formulainfo
								.isSysVarReferred("TOTALFETCHEDRECORDS"))) {
					existsTR = true;
				}
				String fn = f.getName();
				DbColDesc desc = (DbColDesc) pageLevelF.get(fn);
				// Formulas are merged by name and the first one wins. For a queue F1, F2 followed
				// by another formula named F1, vf holds F1 and F2 and two columns are made. The
				// formula's column descriptor is renamed to the formula name, so its column can be
				// looked up by that name.
				if (desc == null) {
					vf.addElement(f);
					desc = (f).getColDesc();
					desc.setColName(fn);
					pageLevelF.put(fn, desc);
				}
			}// for
		}// if
		Vector v = null;

		if (sectionQ != null) {
			// Section-level formulas are stored per container. They are merged after the
			// container-level ones, so a container formula wins a name clash.
			v = (Vector) sectionQ.get(comp);
			if (v != null) {
				int formulaSize = v.size();
				for (int i = 0; i < formulaSize; i++) {
					f = (JetRptFormula) v.elementAt(i);
					String fn = f.getName();
					DbColDesc desc = (DbColDesc) pageLevelF.get(fn);
					if (desc == null) {
						vf.addElement(f);
						desc = (f).getColDesc();
						desc.setColName(fn);
						pageLevelF.put(fn, desc);
					}
				}
			}
		}
		// Only when both queues are absent is the container marked empty. An empty container queue
		// still leads to a calculation with zero columns.
		if (containerQueue == null && v == null) {
			EmptyFormulas.add(comp);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6300071, comp);
			}// if
		} else {
			int existSize = 0;
			// Hashtable enumeration order is unspecified, so the column array need not follow
			// formula order. Execution order still follows vf, which keeps queue order.
			DbColDesc[] dbColdescs = new DbColDesc[pageLevelF.size()];
			for (Enumeration e = pageLevelF.keys(); e.hasMoreElements();) {
				dbColdescs[existSize] = (DbColDesc) pageLevelF.get(e
						.nextElement());
				existSize++;
			}

			// The record is built from the original record plus one descriptor for each distinct
			// formula name.
			JRecord calculatingRec = new RecordWithoutBuffer(originalRec,
					dbColdescs);

			// System variables are set before the formulas run, so formulas that read the page
			// number, dates or totals see current values.
			initSystemVariables(comp, conManager.getGroupTree(), existsTR,
					creator);

			calculate(vf, calculatingRec, comp, creator);

			// The manager's current record is replaced, so later readers of the manager see the
			// formula columns together with the original ones.
			conManager.setCurrentRecord(calculatingRec);

			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6300006, comp);
			}
		}
		JRLog.deIndent("calculatePLFormula");
	} // calculatePLFormula

	/**
	 * Runs an explicit list of formulas against record r with the given group as the aggregate
	 * source. It does not consult the formula queues or the empty-container set. The returned
	 * record is r itself when r already has every formula column, and null when formulas is null.
	 */
	public JRecord calculatePLFormulaHF(JetRptDataContainer comp, Group g,
			JRecord r, Vector formulas, AbstractCreator creator)
			throws JRStopEngineException, JRScheduleException {
		Vector vf = new Vector();
		// The returned list has two elements: the record to calculate on, then a Boolean telling
		// whether any formula refers to a total-records variable.
		ArrayList returnV = constructCalculatingRec(r, formulas, vf); // the
		// record
		// which
		// had
		// added
		// the
		// column
		// calculated
		// by
		// this
		// dummy
		// component
		JRecord calculatingRec = (JRecord) returnV.get(0);
		initSystemVariables(comp, g, ((Boolean) returnV.get(1)).booleanValue(),
				creator);
		calculate(vf, calculatingRec, comp, creator);
		return calculatingRec;
	}

	/**
	 * Merges formulas by name into vf, the output list of formulas to run, the same way
	 * calculatePLFormula does. It then wraps r only with the columns r does not already have.
	 */
	private ArrayList constructCalculatingRec(JRecord r, Vector formulas,
			Vector vf) {
		ArrayList returnV = new ArrayList();
		JRecord calculatingRec = null;
		Hashtable pageLevelF = new Hashtable();
		boolean existsTR = false; // exists TotalRecords or TotalFetchRecords
		JetRptFormula f;
		if (formulas != null) {
			int formulaSize = formulas.size();
			for (int i = 0; i < formulaSize; i++) {
				f = (JetRptFormula) formulas.elementAt(i);
				if (!existsTR
						&& (f.formulainfo.isSysVarReferred("TOTALRECORDS") || f.formulainfo
								.isSysVarReferred("TOTALFETCHEDRECORDS"))) {
					existsTR = true;
				}
				String fn = f.getName();
				DbColDesc desc = (DbColDesc) pageLevelF.get(fn);
				if (desc == null) {
					vf.addElement(f);
					desc = (f).getColDesc();
					desc.setColName(fn);
					pageLevelF.put(fn, desc);
				}
			}// for
			int existSize = 0;
			DbColDesc[] dbColdescs = new DbColDesc[pageLevelF.size()];
			for (Enumeration e = pageLevelF.keys(); e.hasMoreElements();) {
				dbColdescs[existSize] = (DbColDesc) pageLevelF.get(e
						.nextElement());
				existSize++;
			}

			// A null result means r already has every column, so r is used as is and no wrapper is
			// built.
			DbColDesc[] addingDbColDescVec = findAddingColVec(dbColdescs, r);
			if (addingDbColDescVec == null) {
				calculatingRec = r;
			} else {
				calculatingRec = new RecordWithoutBuffer(r, addingDbColDescVec);
			}
		}// if
		returnV.add(calculatingRec);
		returnV.add(new Boolean(existsTR));
		return returnV;
	}

	/**
	 * Returns null when r has all the columns, the full array when r has none of them, and
	 * otherwise only the missing ones. Example: columns A, B and C against a record holding only B
	 * give A and C.
	 */
	private DbColDesc[] findAddingColVec(DbColDesc[] dbColdescs, JRecord r) {
		if (r != null && !(r instanceof FakeRecord)) { // 不为null，并且不是上层容器传下来
			JRecordModel rm1 = r.getRecordModel();
			int size = dbColdescs.length;
			Vector needAddingCol = new Vector();
			for (int i = 0; i < size; i++) {
				DbColDesc colD = dbColdescs[i];
				int j = rm1.indexOfCell(colD.getColName());
				if (j == -1) { // the DbColdesc should add to Record
					needAddingCol.addElement(colD);
				}
			}
			int size1 = needAddingCol.size();
			if (size1 == 0) {
				return null;
			}
			// When every column is missing, the input array is returned as is instead of being
			// copied.
			if (size == size1) {
				return dbColdescs;
			}
			DbColDesc[] dbColDs = new DbColDesc[size1];
			for (int i = 0; i < size1; i++) {
				dbColDs[i] = (DbColDesc) needAddingCol.elementAt(i);
			}
			return dbColDs;
		} else {
			// With no usable record model to check, every column is treated as missing.
			return dbColdescs;
		}
	}

	/**
	 * Runs the container's queued formulas against the manager's current record itself. It adds no
	 * extra columns and builds no wrapper, and unlike calculatePLFormula it never adds the
	 * container to the empty-formula set.
	 */
	public void calculatePLFormulaM(LayoutManager conManager,
			JetRptDataContainer comp, AbstractCreator creator)
			throws JRStopEngineException, JRScheduleException {
		JRLog.indent("calculatePLFormula");
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 6300005, comp);
		}
		if (EmptyFormulas.contains(comp)) {
			JRLog.deIndent("calculatePLFormula");
			return;
		}
		FormulaQueue formulaQ = getFormulaQ(comp);
		if (formulaQ == null) {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6300071, comp);
			}
			JRLog.deIndent("calculatePLFormula");
			return;
		}
		Vector containerQueue = formulaQ.getContainerQueue();
		Hashtable sectionQ = formulaQ.getSectionQueue();
		Hashtable pageLevelF = new Hashtable();
		Vector vf = new Vector();
		boolean existsTR = false; // exists TotalRecords or TotalFetchRecords
		JetRptFormula f;
		if (containerQueue != null) {
			int formulaSize = containerQueue.size();
			for (int i = 0; i < formulaSize; i++) {
				f = (JetRptFormula) containerQueue.elementAt(i);
				if (f.formulainfo.isSysVarReferred("TOTALRECORDS")
						|| f.formulainfo.isSysVarReferred("TOTALFETCHEDRECORDS")) {
					existsTR = true;
				}
				String fn = f.getName();
				DbColDesc desc = (DbColDesc) pageLevelF.get(fn);
				if (desc == null) {
					vf.addElement(f);
					desc = (f).getColDesc();
					desc.setColName(fn);
					pageLevelF.put(fn, desc);
				}
			}// for
		}// if
		Vector v = null;

		if (sectionQ != null) {
			v = (Vector) sectionQ.get(comp);
			if (v != null) {
				int formulaSize = v.size();
				for (int i = 0; i < formulaSize; i++) {
					f = (JetRptFormula) v.elementAt(i);
					String fn = f.getName();
					DbColDesc desc = (DbColDesc) pageLevelF.get(fn);
					if (desc == null) {
						vf.addElement(f);
						desc = (f).getColDesc();
						desc.setColName(fn);
						pageLevelF.put(fn, desc);
					}
				}
			}
		}
		if (containerQueue == null && v == null) {
			// there are no formulas in the container, ignore it.
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6300071, comp);
			}// if
		} else {
			initSystemVariables(comp, conManager.getGroupTree(), existsTR,
					creator);
			// The record is calculated in place, so the setCurrentRecord below passes the same
			// object back to the manager.
			JRecord calculatingRec = conManager.getCurrentRecord();

			calculate(vf, calculatingRec, comp, creator);
			conManager.setCurrentRecord(calculatingRec);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6300006, comp);
			}
		}
		JRLog.deIndent("calculatePLFormula");
	} // calculatePLFormula

	public FormulaQueue getFormulaQ(JetRptDataContainer comp) {
		return engine.getFormulaQueue(comp);
	}

	/**
	 * Seeds the formula object's system variables for this container. Each one is set on the
	 * variable object and then passed back to its setter. Fetch-date failures are logged and sent
	 * to the listener while the rest continue. The modified date and time both come from one
	 * modified date, and the print date and time both come from data stream 0.
	 */
	private final void initSystemVariables(JetRptDataContainer comp,
			Group currentGroup, boolean existsTR, AbstractCreator creator)
			throws JRStopEngineException {
		JavaFormula jformula = getJavaFormula(comp, creator);
		// The group is passed as the aggregate object, so aggregate functions in the formulas are
		// computed over it.
		jformula.setAggObject(currentGroup);
		jformula.__sys__USERNAME().set(
				engine.getSystemVariable().getUserName());
		jformula.__sys__USERNAME(jformula.__sys__USERNAME());
		jformula.setNoRecord(engine.isNoRecord(comp));
		try {
			Date fetchDate = engine.getFetchDate(comp);
			if (fetchDate != null) {
				jformula.__sys__FETCHDATE().set(fetchDate.getTime());
				jformula.__sys__FETCHDATE(jformula.__sys__FETCHDATE());

			}
			Date fetchTime = engine.getFetchTime(comp);
			if (fetchTime != null) {
				jformula.__sys__FETCHTIME().set(fetchTime.getTime());
				jformula.__sys__FETCHTIME(jformula.__sys__FETCHTIME());
			}
		} catch (JRScheduleException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			if (rptEngineLS != null) {
				rptEngineLS.noteError(Thread.currentThread(), e, 0, e
						.getMessage());
			}
		}
		if (engine.getSystemVariable().getModifiedDate() != null) {
			jformula.__sys__MODIFIEDDATE().set(
					engine.getSystemVariable().getModifiedDate().getTime());
			jformula.__sys__MODIFIEDDATE(jformula.__sys__MODIFIEDDATE());
			jformula.__sys__MODIFIEDTIME().set(
					engine.getSystemVariable().getModifiedDate().getTime());
			jformula.__sys__MODIFIEDTIME(jformula.__sys__MODIFIEDTIME());
		}
		DSSubStream stream = (DSSubStream) engine.communicator.getDataStream(0);
		jformula.__sys__PRINTDATE().set(stream.getPrintDate().getTime());
		jformula.__sys__PRINTDATE(jformula.__sys__PRINTDATE());
		jformula.__sys__PRINTTIME().set(stream.getPrintDate().getTime());
		jformula.__sys__PRINTTIME(jformula.__sys__PRINTTIME());
		// The page number and the global page number are both set from the communicator's current
		// page number.
		jformula.__sys__PAGENUMBER().set(
				engine.communicator.getCurPage().getPageNum());
		jformula.__sys__PAGENUMBER(jformula.__sys__PAGENUMBER());
		jformula.__sys__GLOBALPAGENUMBER().set(
				engine.communicator.getCurPage().getPageNum());
		jformula.__sys__GLOBALPAGENUMBER(jformula.__sys__GLOBALPAGENUMBER());
		// The totals are fetched only when some formula refers to them, which saves the engine
		// calls otherwise.
		if (existsTR) {
			try {
				jformula.__sys__TOTALFETCHEDRECORDS().set(
						engine.getTotalFecthRecords(comp));
				jformula.__sys__TOTALFETCHEDRECORDS(jformula
						.__sys__TOTALFETCHEDRECORDS());
				jformula.__sys__TOTALRECORDS()
						.set(engine.getTotalRecords(comp));
				jformula.__sys__TOTALRECORDS(jformula.__sys__TOTALRECORDS());
			} catch (JRScheduleException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, e);
				}
				if (rptEngineLS != null) {
					rptEngineLS.noteError(Thread.currentThread(), e, 0, e
							.getMessage());
				}
			}
		}
	}

	/**
	 * Returns false only when v is null. The lock keeps the record assignment and the formula loop
	 * from interleaving with other threads using the same formula object. The record number is
	 * fixed at 1 for the whole run, and formulas that reference next or previous records are
	 * skipped.
	 */
	private final boolean calculate(Vector v, JRecord calculatingRecord,
			JetRptDataContainer comp, AbstractCreator creator) {
		if (v != null) {
			JavaFormula jformula = getJavaFormula(comp, creator);
			JetRptFormula formula;
			int size = v.size();
			synchronized (jformula) {
				jformula.setRecord(calculatingRecord);
				jformula.__sys__RECORDNUMBER().set(1);
				jformula.__sys__RECORDNUMBER(jformula.__sys__RECORDNUMBER());
				for (int i = 0; i < size; i++) {
					formula = (JetRptFormula) v.elementAt(i);
					if (!formula.isNextPrev()) {
						formula.exec(jformula);
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * The formula object is cached on the creator. It is built only on the first call, from comp,
	 * and for a sub-report engine the main report engine builds it. Later calls return the cached
	 * object whatever container they pass.
	 */
	private JavaFormula getJavaFormula(JetRptDataContainer comp,
			AbstractCreator creator) {
		JavaFormula jformula = creator.getJavaFormula();
		JReportEngine mainEngine = engine;
		if (null == jformula) {
			if (mainEngine instanceof JSubReportEngine) {
				mainEngine = ((JSubReportEngine) engine).getReportEngine();
			}
			jformula = mainEngine.buildJavaFormulaContainer(comp);
			creator.setJavaFormula(jformula);
		}
		return jformula;
	}

	public boolean isPipe() {
		return engine.isPipe();
	}

	public void setIsLogicPage(boolean b) {
		_isLogicPageMode = b;
	}

	public boolean isLogicPage() {
		return _isLogicPageMode;
	}

	/**
	 * create TOCNOde
	 * 
	 * @param parentManager
	 * @param curLayoutManager
	 * @param jetTemplate
	 */

	public void createTOCNode(LayoutManager parentManager,
			LayoutManager curLayoutManager, JetRptRectangle jetTemplate) {
		// The node is attached to the parent's node only when the template asks for an anchor. It
		// is stamped with the current page number first.
		curLayoutManager.currentNode = creatorNode(parentManager, jetTemplate);
		if (curLayoutManager.currentNode != null) {
			curLayoutManager.currentNode.setPage(engine.communicator
					.getCurPage().getPageNum());
			parentManager.currentNode.add(curLayoutManager.currentNode);
		}
	}

	/**
	 * Fills the caller's node instead of making a new one, and the node must be non-null whenever
	 * the anchor is on. The anchor flag is computed per record when the property is driven by
	 * something else. If no current record exists it stays false.
	 */
	@SuppressWarnings("unchecked")
	public TOCNode creatorNode(LayoutManager parentManager,
			JRObjectTemplate template, TOCNode currentNode) {
		boolean tocAnchor = false;
		if (template.getPropertyByName("TOCAnchor").isChangeByOther()) {
			if (parentManager.getCurrentRecord() != null) {
				tocAnchor = _runtimeTools.getTOCAnchor(template, parentManager
						.getCurrentRecord());
			}
		} else {
			tocAnchor = ((JetBoolean) template.getPropertyByName("TOCAnchor"))
					.get();
		}
		if (tocAnchor) {
			TOCNode node = currentNode;
			String text = template
					.getInstName();
			// For this object type the anchor is the instance name alone. It is set even when the
			// parent has no node.
			if (template.getObjectType() == 262177) {
				node.setAnchor(text);
				node.setObjType(template.getObjectType());
			} else {
				// Other types need a parent node to build their anchor, so without one no node is
				// produced.
				if (parentManager.currentNode == null) { // some component have
					// no Layoutmanager
					return null;
				} else if (template.getObjectType() == 45) {
					String displayValue = null;
					node.setObjType(template.getObjectType());
					text = template
							.getInstName();
					node.setValue(text);
					if (template.getPropertyByName("AnchorDispValue")
							.isChangeByOther()) {
						displayValue = (String) _runtimeTools
								.getTOCDisplayValue(template, parentManager
										.getCurrentRecord());
					} else {
						if (!((String) template.getPropertyByName(
								"AnchorDispValue").getObject()).equals("")) {
							displayValue = (String) template.getPropertyByName(
									"AnchorDispValue").getObject();
						} else {
							displayValue = null;
						}
					}
					if (displayValue != null && !displayValue.equals("NULL")) {
						node.setNodeDisplayValue(displayValue);
					} else {
						node.setNodeDisplayValue(text);
					}
				}
				// The anchor is the parent's anchor with this instance name appended. For example,
				// parent anchor "P" and name "T" give "PT".
				node.setAnchor(parentManager.currentNode.getAnchor() + text);
			}
			node.setTocAnchor(tocAnchor);
			return node;
		} else {
			return null;
		}
	}

	/**
	 * Same rules as the three-argument overload, except that it allocates a new node.
	 */
	public TOCNode creatorNode(LayoutManager parentManager,
			JRObjectTemplate template) {
		boolean tocAnchor = false;
		if (template.getPropertyByName("TOCAnchor").isChangeByOther()) {
			if (parentManager.getCurrentRecord() != null) {
				tocAnchor = _runtimeTools.getTOCAnchor(template, parentManager
						.getCurrentRecord());
			}
		} else {
			tocAnchor = ((JetBoolean) template.getPropertyByName("TOCAnchor"))
					.get();
		}
		if (tocAnchor) {
			TOCNode node = new TOCNode();
			String text = template
					.getInstName();
			// Under a sub-report layout manager this type does not get a root-level anchor and
			// instead chains onto the parent's anchor.
			if (template.getObjectType() == 262177
					&& !(parentManager instanceof SubReportLayoutManager)) {
				node.setAnchor(text);
				node.setObjType(template.getObjectType());
			} else {
				if (parentManager.currentNode == null) { // some component have
					// no Layoutmanager
					return null;
				} else if (template.getObjectType() == 45) {
					String displayValue = null;
					node.setObjType(template.getObjectType());
					text = template
							.getInstName();
					node.setValue(text);
					if (template.getPropertyByName("AnchorDispValue")
							.isChangeByOther()) {
						displayValue = (String) _runtimeTools
								.getTOCDisplayValue(template, parentManager
										.getCurrentRecord());
					} else {
						if (!((String) template.getPropertyByName(
								"AnchorDispValue").getObject()).equals("")) {
							displayValue = (String) template.getPropertyByName(
									"AnchorDispValue").getObject();
						} else {
							displayValue = null;
						}
					}
					if (displayValue != null && !displayValue.equals("NULL")) {
						node.setNodeDisplayValue(displayValue);
					} else {
						node.setNodeDisplayValue(text);
					}
				}
				node.setAnchor(parentManager.currentNode.getAnchor() + text);
			}
			node.setTocAnchor(tocAnchor);
			return node;
		} else {
			return null;
		}
	}

	/**
	 * 
	 * set the information for TOCnode
	 * 
	 * @param curLayoutManager
	 * @param dsObject
	 * @param record
	 */

	public void setTOCNodeInfo(LayoutManager curLayoutManager,
			JRVisiableResult dsObject, JRecord record) {
		// not create node for this comp
		if (curLayoutManager.currentNode != null) {
			// Properties are copied only for components that got a TOC node. The -1 is passed
			// through to TOCNodeCreator as given.
			TOCNodeCreator.setTOCNodeProperties(dsObject, -1,
					curLayoutManager.currentNode, record);
		}// if
	}

	/**
	 * 
	 * set the dispaly value from Section Footer to TOCnode
	 * 
	 * @param node
	 * @param dsObject
	 * @param record
	 */

	public void dealWithFormulaCTOC(TOCNode node, DSContainer dsObject,
			JRecord record) {
		if (node != null) {
			// A null node means the component has no TOC entry, so nothing is done.
			TOCNodeCreator.dealWithFormulaCTOC(node, dsObject, record);
		}
	}

	/**
	 * Column Security
	 * 
	 * @param jetSon
	 * @param jetParent
	 * @return whether this component can be deleted for column security
	 */

	public boolean isDenyByCLS(JetRptDataContainer jetParent,
			JRObjectTemplate jetSon) {

		// The security info for the parent is built once and cached. With security off the child
		// is allowed. With deny-all, only children that have a mapped field are denied. Otherwise
		// the child is checked against the denied-field list, and a null list allows it.
		CLSInfo clsInfo = (CLSInfo) clsInfoTable.get(jetParent);
		if (clsInfo == null) {
			clsInfo = addCLSInfo(jetParent);
		}
		if (clsInfo.isDoCLS()) {
			if (clsInfo.isDenyAll()) {
				if (_runtimeTools.hasMappingFld(jetSon))
				{
					return true;
				}
			} else if (clsInfo.getDeniedFlds() != null) {
				return _runtimeTools.isDenyByCLS(jetSon, clsInfo
						.getDeniedFlds());
			}// else
			// jetParent is refered as Tag somewhere,
			// but got no fields to deny
		}// if
		return false;
	}// isDiniedByCLS

	/**
	 * Dropping the entry makes the next isDenyByCLS call query the engine again for this
	 * container.
	 */
	public void removeCLSInfo(JetRptDataContainer jetParent) {
		clsInfoTable.remove(jetParent);
	}

	/**
	 * The denied-field list is requested only when security is on and not deny-all, because
	 * deny-all needs no list.
	 */
	private CLSInfo addCLSInfo(JetRptDataContainer jetParent) {
		CLSInfo clsInfo = new CLSInfo();
		clsInfo.setDoCLS(engine.getDoCLS(jetParent));
		if (clsInfo.isDoCLS()) {
			// Tag checked as refered by somewhere.
			clsInfo.setDenyAll(engine.getIsDenyAll(jetParent));
			if (!clsInfo.isDenyAll()) {
				clsInfo.setDeniedFlds(engine.getDeniedFlds(jetParent));
			}
		}// if
		clsInfoTable.put(jetParent, clsInfo);
		return clsInfo;
	}

	/**
	 * The ExportToDHTML property is evaluated for this record on every call, but it only matters
	 * when the engine produces DHTML. The component is suppressed when its normal suppression rule
	 * applies or when DHTML export is off during DHTML output.
	 */
	public boolean isSuppressed(JRObjectTemplate jetSon, JRecord record) {
		boolean isSuppressedOnDHTML = !((Boolean) _runtimeTools
				.getPropertyByName(jetSon, "ExportToDHTML", record).getObject())
				.booleanValue();
		isSuppressedOnDHTML = isSuppressedOnDHTML && engine.isDHTML();
		return _runtimeTools.isSuppressed(jetSon, record)
				|| isSuppressedOnDHTML;
	}

	public ReportCreator getReportCreator() {
		return _reportCreator;
	}

	public void setReportCreator(ReportCreator reportCreator) {
		this._reportCreator = reportCreator;
	}

	/**
	 * updates the security of <code>JCommunicator</code> class when the table
	 * is completed.
	 * 
	 * @param childCreator
	 *            the <code>AbstractCreator</code> of this table.
	 * @throws UserException
	 */
	public void updateSecurity(AbstractCreator childCreator)
			throws UserException {
		// Requires setReportCreator to have been called, because the report creator receives the
		// update.
		this._reportCreator.updateSecurity(childCreator);
	}

	public int getGolbalPageNum() {
		return engine.communicator.getCurPageNum();
	}

	// here is a method to store the display values for the DBFields belong to
	// current component
	public void prepareFormulaValue(AbstractCreator creator, JRVisiableResult dsObj,
			JRecord record) {
		// Copies each of the creator's formula-name cells from the record into the result object
		// as component-level values. If initialFormulaValueStorage left the names null, nothing is
		// copied.
		ArrayList formulaNames = creator.getFNames();
		if (formulaNames == null) {
			return;
		}
		int size = formulaNames.size();

		for (int i = 0; i < size; i++) {
			String formulaName = (String) formulaNames.get(i);

			DbValue dbValue = record.getCell(formulaName);
			dsObj.addCompLevelValue(formulaName, dbValue);
		}
	}

	/**
	 * Decides once per creator which formula names to keep. A non-null list, even an empty one,
	 * ends later calls at once, while a null list lets the next call decide again. Simple
	 * containers get names under a single-record parent, or when their template is a container
	 * that does not inherit data. With no parent they always get names. Other creators get names
	 * only under a single-record parent.
	 */
	public void initialFormulaValueStorage(AbstractCreator creator,
			LayoutManager parentLayoutManager) {
		if (creator.getFNames() != null) {
			return;
		}
		if (isSimpleDataContainer(creator)) {
			if (parentLayoutManager != null) {
				if (parentLayoutManager.isSingleRecored()) {

					ArrayList formulaNames = RunTimeTools
							.parseComponentProperty(creator
									.getTemplate(), creator.env);
					creator.setFNames(formulaNames);
					// Simple component creators have their names parsed but their layout manager
					// is not switched to single-record mode.
					if (!(creator instanceof SimpleComponentCreator)) {
						creator.layoutManager.setSingleRecord(true);
					}
				} else if (creator
						.getTemplate() instanceof JetRptDataContainer
						&& !((JetRptDataContainer) creator
								.getTemplate()).dataInherit.get()) {
					ArrayList formulaNames = RunTimeTools
							.parseComponentProperty(creator
									.getTemplate(), creator.env);
					creator.setFNames(formulaNames);
					if (!(creator instanceof SimpleComponentCreator)) {
						creator.layoutManager.setSingleRecord(true);
					}
				}

			} else {
				// With no parent manager, single-record mode is set even for simple component
				// creators.
				creator.layoutManager.setSingleRecord(true);
				ArrayList formulaNames = null;
				// A sub-report is parsed against its own sub-environment rather than this
				// creator's environment.
				if (creator.layoutManager instanceof SubReportLayoutManager) {
					formulaNames = RunTimeTools
							.parseComponentProperty(creator
									.getTemplate(),
									((SubReportCreator) creator)
											.getSubEnv());
				} else {
					formulaNames = RunTimeTools
							.parseComponentProperty(creator
									.getTemplate(), creator.env);
				}

				creator.setFNames(formulaNames);
			}
		} else {
			if (parentLayoutManager != null
					&& parentLayoutManager.isSingleRecored()) {
				creator.layoutManager.setSingleRecord(true);
				ArrayList formulaNames = RunTimeTools
						.parseComponentProperty(creator.getTemplate(),
								creator.env);
				creator.setFNames(formulaNames);
			}
		}

	}

	/**
	 * Returns false only for the four listed creator types; every other creator counts as simple.
	 */
	public static boolean isSimpleDataContainer(AbstractCreator creator) {
		if (creator instanceof JDSSectionObjectCreator
				|| creator instanceof TableCreator
				|| creator instanceof SectionPanelCreator
				|| creator instanceof JFieldCreator) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isOnDemand() {
		return _isOnDemand;
	}

	public void setOnDemand(boolean b) {
		_isOnDemand = b;
	}

	/**
	 * Defaults to 1. The copy constructors copy the value once, so later changes on the parent do
	 * not reach existing children.
	 */
	private volatile int _onDemandPageNumber = 1;

	/**
	 * sets the on-demand page number.
	 * 
	 * @param pageNumber
	 */
	public synchronized void setDemandPageNum(int pageNumber) {
		this._onDemandPageNumber = pageNumber;
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"in method of setDemandPageNum()" + "in ExecuteEnv, "
							+ "_onDemandPageNumber is set as: "
							+ _onDemandPageNumber + "; env is:" + this);
		}
	}

	public synchronized int getDemandPageNumber() {
		return _onDemandPageNumber;
	}

	/**
	 * True when the parent is a section object, sub-report, table or section. getGroupTree then
	 * reuses the engine's current group instead of asking the parent's layout manager.
	 */
	public static boolean parentHasEngine(JetRptDataContainer comp) {
		boolean result = false;
		JRObjectTemplate parent = (JRObjectTemplate) comp.getParent();
		if (parent instanceof JetRptSectionObject
				|| parent instanceof JetRptSubReport
				|| parent instanceof JetRptTable
				|| parent instanceof JetRptSection) {
			result = true;
		}
		return result;
	}

	/**
	 * Stops the sub-report and linked-report engines. The stop flag is separate and is set through
	 * setStopFlag.
	 */
	public void stop() {
		engine.communicator.stopSubRptEngines();
		engine.communicator.stopLinkRptEngines();
	}

	/**
	 * set the flag which implies whether it is in stopping process.
	 * 
	 * @param flag
	 */
	public void setStopFlag(boolean flag) {
		this.beStopping = flag;

	}

	public boolean beSotpping() {
		return beStopping;
	}

	/**
	 * notifies free group resource from a creator.
	 * 
	 * @param creator
	 *            whose group is to be free.
	 * @param comp
	 *            the data source of the group, which will be removed.
	 */
	public void notifyFreeGroupFromCreator(ContainerCreator creator,
			JetRptDataContainer comp) {
		// The creator's group is cleared before the engine frees it, so the creator no longer
		// holds the freed group.
		Group g = creator.getGroup();
		creator.setGroup(null);
		engine.freeGroupResource(comp, g);
	}

	public Group getGroupTree(JetRptDataContainer comp, boolean bCache,
			JSubLinkContainer sublinkContainer,
			LayoutManager parentLayoutManager) throws JRScheduleException,
			JRStopEngineException {
		// Uses this environment's engine, which must be set.
		return getGroupTree(engine, comp, bCache, sublinkContainer,
				parentLayoutManager);
	}

	public Group getGroupTree(JReportEngine rptEngine,
			JetRptDataContainer comp, boolean bCache,
			JSubLinkContainer sublinkContainer,
			LayoutManager parentLayoutManager) throws JRScheduleException,
			JRStopEngineException {
		JRLog.indent("getGrouptree");
		long beginTime = 0, endTime = 0;
		if (JRLog.isTrace(5)) {
			JRLog.trace(5, 5300009, (comp));
		}

		if (JRLog.isTrace(5)) {
			JRLog.trace(5, 5300027, (comp));
			beginTime = System.currentTimeMillis();
		}

		Group result = null;
		// There are three ways to get a group tree: a query of the container's own, the engine's
		// current group when the parent has an engine, or the parent manager's tree. When the
		// engine cannot give a group query at all, the result is null and is logged as an error.
		if (rptEngine.canGetGroupQuery(comp)) {

			if (rptEngine.canGetQueryForSelf(comp)) {
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, 5300008, (comp));
				}
				// Caching follows bCache. The last argument is true only when there is no sub-link
				// container.
				result = rptEngine.fetch(comp, bCache, sublinkContainer, false,
						sublinkContainer == null);
				// Only trees that are fetched or taken from the engine are counted; trees taken
				// from the parent manager are not.
				GTNum++;
				addDataIOTime(rptEngine.getDataIOTime(comp));
				// A fetched tree is registered with the communicator, and its data I/O time is
				// added to the report creator, so setReportCreator must have been called first.
				rptEngine.communicator.addGroupTree(result);
			} else {
				if (parentHasEngine(comp)) {
					if (JRLog.isTrace(6)) {
						JRLog.trace(6, 5300007, (comp));
					}
					result = rptEngine.getCurrentGroup();
					GTNum++;
				} else {
					if (JRLog.isTrace(6)) {
						JRLog.trace(6, 5300006, new Object[] { (comp),
								parentLayoutManager });
					}

					// Precondition: a parent layout manager is given whenever the container has
					// neither its own query nor a parent with an engine.
					result = parentLayoutManager.getGroupTree();
				}
			}
		}

		if (JRLog.isTrace(6)) {
			endTime = System.currentTimeMillis();
			JRLog.trace(6, 6300007, new Long(endTime - beginTime));
		}

		if (JRLog.isError(3) && result == null) {
			JRLog.error(3, 3300002, (comp));
		} else {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 5300010, (comp));
			}
		}
		JRLog.deIndent("getGrouptree");
		return result;
	}

	/**
	 * setp up the time cost of getting and iterating Record
	 * 
	 * @param miliSeconds
	 */

	public void addDataIOTime(long miliSeconds) {
		_reportCreator.addDataIOTime(miliSeconds);

	}

	/**
	 * A static field, so the count is shared by every environment in the class loader.
	 */
	static int GTNum = 0;

	public static int getGTNum() {
		return GTNum;
	}

	/**
	 * Set only through setNoRecord. Formula seeding uses the engine's per-container value instead.
	 */
	private boolean isNoRecord = false;

	/*
	 * EngineErrorListener
	 */
	private EngineErrorListener rptEngineLS = null;

	static JetRptDataContainer comp1 = null;

	static int num = 0;

	/**
	 * A static variant for callers that have an engine and a record but no environment. It returns
	 * a new record with formula columns, or the given record when no formulas apply. It uses the
	 * container queue, and falls back to the container's section-queue entry only when there is no
	 * container queue, whereas the instance method merges both.
	 */
	public static JRecord calculatePLFormula(JReportEngine engine,
			JRecord record, JetRptDataContainer comp,
			AbstractCreator simpleCreator) throws JRStopEngineException {
		JRLog.indent("calculatePLFormula");
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 6300005, comp);
		}
		// get the original JRecord from the component.
		//
		JRecord originalRec = record;
		FormulaQueue formulaQ = engine.getFormulaQueue(comp);
		if (formulaQ == null) {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6300071, comp);
			}
			JRLog.deIndent("calculatePLFormula");
			return originalRec;
		}

		Vector containerQueue = formulaQ.getContainerQueue();
		// fall back to the section queue
		if (containerQueue == null) {
			if (formulaQ.getSectionQueue() == null) {
				return originalRec;
			}
			containerQueue = (Vector) formulaQ.getSectionQueue().get(comp);
		}
		Hashtable pageLevelF = new Hashtable();
		boolean existsTR = false; // exists TotalRecords or TotalFetchRecords
		JetRptFormula f;
		if (containerQueue != null) {
			Vector vf = new Vector();
			int formulaSize = containerQueue.size();
			for (int i = 0; i < formulaSize; i++) {
				f = (JetRptFormula) containerQueue.elementAt(i);
				if (f.formulainfo.isSysVarReferred("TOTALRECORDS")
						|| f.formulainfo.isSysVarReferred("TOTALFETCHEDRECORDS")) {
					existsTR = true;
				}
				String fn = f.getName();
				DbColDesc desc = (DbColDesc) pageLevelF.get(fn);
				if (desc == null) {
					vf.addElement(f);
					desc = (f).getColDesc();
					desc.setColName(fn);
					pageLevelF.put(fn, desc);
				}
			}// for
			int existSize = 0;
			DbColDesc[] dbColdescs = new DbColDesc[pageLevelF.size()];
			for (Enumeration e = pageLevelF.keys(); e.hasMoreElements();) {
				dbColdescs[existSize] = (DbColDesc) pageLevelF.get(e
						.nextElement());
				existSize++;
			}
			JRecord calculatingRec = new RecordWithoutBuffer(originalRec,
					dbColdescs);
			// The static seeding sets no aggregate group and no global page number, and it sends
			// errors to the engine's stream listener.
			initSystemVariables(engine, comp, existsTR, simpleCreator);
			calculate(engine, vf, calculatingRec, comp, simpleCreator);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6300006, comp);
			}
			JRLog.deIndent("calculatePLFormula");
			return calculatingRec;
		} else {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6300071, comp);
			}

			JRLog.deIndent("calculatePLFormula");
			return originalRec;
		}
	} // calculatePLFormula

	private static final void initSystemVariables(JReportEngine engine,
			JetRptDataContainer comp, boolean existsTR,
			AbstractCreator simpleCreator) throws JRStopEngineException {

		JavaFormula jformula = getJavaFormula(engine, comp, simpleCreator);
		jformula.__sys__USERNAME().set(
				engine.getSystemVariable().getUserName());
		jformula.__sys__USERNAME(jformula.__sys__USERNAME());
		jformula.setNoRecord(engine.isNoRecord(comp));
		// Fetch date and time are read only when the system variable has a fetch date.
		if (engine.getSystemVariable().getFetchDate() != null) {
			Date fetchDate;
			try {
				fetchDate = engine.getFetchDate(comp);
				if (fetchDate != null) {
					jformula.__sys__FETCHDATE().set(fetchDate.getTime());
					jformula.__sys__FETCHDATE(jformula.__sys__FETCHDATE());

				}
				Date fetchTime = engine.getFetchTime(comp);
				if (fetchTime != null) {
					jformula.__sys__FETCHTIME().set(fetchTime.getTime());
					jformula.__sys__FETCHTIME(jformula.__sys__FETCHTIME());
				}
			} catch (JRScheduleException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, e);
				}
				if (engine.streamEngine.getRptListener() != null) {
					engine.streamEngine.getRptListener().noteError(
							Thread.currentThread(), e, 0, e.getMessage());
				}
			}

		}
		if (engine.getSystemVariable().getModifiedDate() != null) {
			jformula.__sys__MODIFIEDDATE().set(
					engine.getSystemVariable().getModifiedDate().getTime());
			jformula.__sys__MODIFIEDDATE(jformula.__sys__MODIFIEDDATE());
			jformula.__sys__MODIFIEDTIME().set(
					engine.getSystemVariable().getModifiedDate().getTime());
			jformula.__sys__MODIFIEDTIME(jformula.__sys__MODIFIEDTIME());
		}

		DSSubStream stream = (DSSubStream) engine.communicator.getDataStream(0);

		jformula.__sys__PRINTDATE().set(stream.getPrintDate().getTime());
		jformula.__sys__PRINTDATE(jformula.__sys__PRINTDATE());
		jformula.__sys__PRINTTIME().set(stream.getPrintDate().getTime());
		jformula.__sys__PRINTTIME(jformula.__sys__PRINTTIME());
		jformula.__sys__PAGENUMBER().set(
				engine.communicator.getCurPage().getPageNum());
		jformula.__sys__PAGENUMBER(jformula.__sys__PAGENUMBER());
		if (existsTR) {
			try {
				jformula.__sys__TOTALFETCHEDRECORDS().set(
						engine.getTotalFecthRecords(comp));
				jformula.__sys__TOTALFETCHEDRECORDS(jformula
						.__sys__TOTALFETCHEDRECORDS());
				jformula.__sys__TOTALRECORDS()
						.set(engine.getTotalRecords(comp));
				jformula.__sys__TOTALRECORDS(jformula.__sys__TOTALRECORDS());
			} catch (JRScheduleException e) {
				// If the totals cannot be read, both are set to 0 and no error is logged.
				jformula.__sys__TOTALFETCHEDRECORDS().set(0);
				jformula.__sys__TOTALFETCHEDRECORDS(jformula
						.__sys__TOTALFETCHEDRECORDS());
				jformula.__sys__TOTALRECORDS().set(0);
				jformula.__sys__TOTALRECORDS(jformula.__sys__TOTALRECORDS());
			}
		}
	}

	/**
	 * Behaves like the instance calculate: record number 1, next/previous formulas skipped, and
	 * the lock held on the shared formula object.
	 */
	private static final boolean calculate(JReportEngine engine, Vector v,
			JRecord calculatingRecord, JetRptDataContainer comp,
			AbstractCreator simpleCreator) {
		if (v != null) {
			JavaFormula jformula = getJavaFormula(engine, comp, simpleCreator);
			JetRptFormula formula;
			int size = v.size();
			synchronized (jformula) {
				jformula.setRecord(calculatingRecord);
				jformula.__sys__RECORDNUMBER().set(1);
				jformula.__sys__RECORDNUMBER(jformula.__sys__RECORDNUMBER());
				for (int i = 0; i < size; i++) {
					formula = (JetRptFormula) v.elementAt(i);
					if (!formula.isNextPrev()) {
						formula.exec(jformula);
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Reassigning the engine parameter only switches which engine builds the cached formula
	 * object; the caller's reference is unchanged.
	 */
	private static JavaFormula getJavaFormula(JReportEngine engine,
			JetRptDataContainer comp, AbstractCreator simpleCreator) {
		JavaFormula jformula = simpleCreator.getJavaFormula();
		if (null == jformula) {
			if (engine instanceof JSubReportEngine) {
				engine = ((JSubReportEngine) engine).getReportEngine();
			}
			jformula = engine.buildJavaFormulaContainer(comp);
			simpleCreator.setJavaFormula(jformula);
		}
		return jformula;
	}

	/**
	 * This method and the coordinate and suppression helpers below delegate to this environment's
	 * RunTimeTools, which evaluates the template's property against the given record.
	 */
	public boolean isInvisible(JRObjectTemplate template, JRecord record) {
		return _runtimeTools.isInvisible(template, record);
	}

	public int getX_Value(JRObjectTemplate template, JRecord record) {
		return _runtimeTools.getX_Value(template, record);
	}

	public int getY_Value(JRObjectTemplate template, JRecord record) {
		return _runtimeTools.getY_Value(template, record);
	}

	/**
	 * The listener is copied into child environments when they are built, so setting or removing
	 * it here later does not affect existing children.
	 */
	public void setRptListener(EngineErrorListener el) {
		this.rptEngineLS = el;
	}

	public EngineErrorListener getRptListener() {
		return rptEngineLS;
	}

	public void removeRptListener() {
		this.rptEngineLS = null;
	}

	public boolean isNoRecord() {
		return isNoRecord;
	}

	public void setNoRecord(boolean isNoRecord) {
		this.isNoRecord = isNoRecord;
	}

	public boolean isSuppressEmpty(JRObjectTemplate jetSon, JRecord record) {
		return _runtimeTools.isSuppressEmpty(jetSon, record);
	}

	public boolean isSuppressIfNoRecord(JRObjectTemplate jetSon, JRecord record) {
		return _runtimeTools.isSuppressIfNoRecord(jetSon, record);
	}

	public boolean isNeedNLS() {
		return needNLS;
	}

	public void setNeedNLS(boolean needNLS) {
		this.needNLS = needNLS;
	}

	/* add for dynamic set section visible value */
	private List removeSecChilders = null;

	/**
	 * this method is used to record all the removed childers of section.
	 * 
	 * @param childer
	 */
	public void addSecRemoveChilders(JRObjectResult childer) {
		// The list is created on first use, so getSecRemoveChilders returns null until a child is
		// added or after clearSecRemoveChiders.
		if (null == removeSecChilders) {
			removeSecChilders = new ArrayList();
		}
		removeSecChilders.add(childer);
	}

	public List getSecRemoveChilders() {
		return this.removeSecChilders;
	}

	/**
	 * Clearing and then nulling returns the list to its initial absent state.
	 */
	public void clearSecRemoveChiders() {
		if (null != this.removeSecChilders) {
			removeSecChilders.clear();
			removeSecChilders = null;
		}
	}

	/**
	 * Defaults to true and is copied to children when they are built.
	 */
	private boolean highPrecision = true;

	public boolean isHighPrecision() {
		return this.highPrecision;
	}

	public void setHighPrecision(boolean highPrecision) {
		this.highPrecision = highPrecision;
	}

	/**
	 * 
	 * the queryId for current comp, then make it available for formulas.
	 */
	private int currentQueryID = -1;

	/**
	 * Returns -1 until a query id has been set.
	 */
	public int getCurrentQueryID() {
		return this.currentQueryID;
	}

	public void setCurrentQueryID(int currentQueryID) {
		this.currentQueryID = currentQueryID;
	}

	public void setDhtmlPipeLine(boolean b) {
		_isDhtmlPipeLine = b;
	}

	public boolean isDhtmlPipeLine() {
		return _isDhtmlPipeLine;
	}

	/**
	 * Only the last entry of the report creator's public-page list is compared with the current
	 * page. Example: with public pages 2, 5 and 9, page 9 is public but page 5 is not. An empty
	 * list means no page is public.
	 */
	public boolean isPublicPageForCurrentPage() {
		int[] pages = _reportCreator.getPublicPages();
		if (pages.length == 0) {
			return false;
		} else {
			int curPageNum = engine.communicator.getCurPageNum();
			int lastPageNum = pages.length - 1;
			if (curPageNum == pages[lastPageNum]) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * The engine is passed with the component, so the communicator records iteration state per
	 * engine.
	 */
	public void registerIterateInfo(JRObjectTemplate component,
			boolean isIterateLastTime) {
		((JCommunicator) engine.getCommunicator()).registerIterateInfo(engine,
				component, isIterateLastTime);
	}


	public void registerPosterityOverInfo(JetRptDataContainer parentContainer) {
		((JCommunicator) engine.getCommunicator()).registerPosterityOverInfo(
				engine, parentContainer);
	}

	// relationship between subId and the container
	private List inspectContainerList = null;

	public void setInspectContainerList(List containerList) {
		inspectContainerList = containerList;
	}

	/**
	 * Defaults to -1. It is boxed as a short in isValueListReady, so values outside the short
	 * range would be truncated there.
	 */
	private int filterSubIdx = -1;

	public void setFilterSubIdx(int i) {
		filterSubIdx = i;
	}

	public List getInspectContainerList() {
		return inspectContainerList;
	}

	public int getFilterSubIdx() {
		return filterSubIdx;
	}

	/**
	 * With no inspected containers the value list counts as ready. Otherwise the communicator
	 * decides from the filter index and the container list.
	 */
	public boolean isValueListReady() {
		if (null == inspectContainerList || 0 == inspectContainerList.size()) {
			return true;
		}
		return ((JCommunicator) engine.getCommunicator()).isIterateLastTime(
				new Short((short) filterSubIdx), inspectContainerList);
	}

	/**
	 * A null container is logged and treated as not involved in any control filter.
	 */
	public boolean ifControlFilterInvolved(JetRptDataContainer container) {
		if (null == container) {
			if (JRLog.isError(3)) {
				JRLog
						.error(
								3,
								"in method of ifControlFilterInvolved(JetRptDataContainer container) in ExecuteEnv class, "
										+ "the param container is null, please check it!");
			}
			return false;
		}
		return ((JCommunicator) engine.getCommunicator())
				.ifControlFilterInvolved(engine, container);
	}

	/**
	 * Returns the engine's current group name, or null when there is no current group.
	 */
	public DbValue getGroupName(JRObjectTemplate tembplate) {
		return (engine.getCurrentGroup() == null) ? null : engine
				.getCurrentGroup().getGroupName();
	}


	/**
	 * Starts at 1. The reset returns it to 1 and each increment adds one, and it is not copied to
	 * child environments.
	 */
	private int pageNumOnCurrentPP = 1;

	public int getPageNumOnCurrentPP() {
		return pageNumOnCurrentPP;
	}

	public void resetPageNumOnCurrentPP() {
		this.pageNumOnCurrentPP = 1;
	}

	public void incPageNumOnCurrentPP() {
		++(this.pageNumOnCurrentPP);
	}

}
