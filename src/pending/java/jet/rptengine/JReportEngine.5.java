package jet.rptengine;

import com.mirevo.util.JRLog;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBigInt;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.datastream.DSTemplatible;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.report.JetRptDataContainer;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubReport;
import jet.report.table.JetRptNewTable;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.accessor.cube.CubeCursorAccessor;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSubReportMissedException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.ReportTree;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.rptservice.util.RptViewEngineRunInfo;
import jet.util.CPUToken;
import jet.util.EngineErrorListener;
import jet.util.IntVector;
import jet.util.tokenChecker;

import timer.Clocker;

/**
 * <p>
 * JReportEngine provides the report data processing function.
 * </p>
 */
public class JReportEngine extends JEngineInitializer implements ReportEngine,
		Runnable, EngineInfo, tokenChecker {

	// streamengine, when work completes, can get record.
	public StreamEngine streamEngine;

	public JCommunicator communicator;

	protected Vector listeners;

	protected JRecord currentRecord; // current record instance

	protected Group currentGroup; // current group instance

	/**
	 * Kept equal to currentRecord's record index whenever the record is set or peeked.
	 */
	int curRecordIndex = 0; // current record index

	int percent; // current process percent

	private CPUToken token; // token handed to the stream engine

	// true if no token has been set
	boolean tokenNull = true;

	// subreport instance
	JetRptReportPanel subReport;

	/**
	 * relation of field names to unique names
	 */
	public Hashtable fldToX;

	// GTAccessor Accessor
	protected GTAccessor gtAccessor = null;

	// cube cursor Accessor
	protected CubeCursorAccessor cursorAccessor = null;

	// time counter for process
	protected Clocker t = new Clocker();

	// buffer of the parameters
	Hashtable paramsBuff;

	/**
	 * Look ahead one level's group
	 */
	private Group peek(JetRptDataContainer rptDataContainer, Group root)
			throws JRStopEngineException {
		// For on-demand DHTML or formulas referencing summaries, wait until
		// the whole group tree is ready.
		FormulaQueue fmlQ = getFormulaQueue(rptDataContainer);
		// For on-demand DHTML outside pipeline mode, or when a formula references summaries, the
		// whole group tree must be built before peeking. A stop request that arrives during the
		// wait ends the peek with JRStopEngineException.
		if ((isDhtmlOnDemand() && !isDhtmlPipeLine())
				|| (fmlQ != null && fmlQ.hasSummaryReferncedFml())) {
			root.waitWholeReady();
			if (isStopping()) {
				throw new JRStopEngineException();
			}
		}

		Group ret = root;
		int subIdx = -1;
		if (ReportTools.isRealDataInherit(rptDataContainer)) {

			boolean inheritBroken = false;

			// Step 1: Find the direct inherited parent from rptDataContainer:
			JetObject obj = (JetObject) rptDataContainer.getParent();

			// Walks up from the container's parent to the nearest section object or table that the
			// communicator knows. A section or table with no sub index makes the walk go on from
			// its parent. A non-inheriting data container on the way, or reaching the top, stops
			// the search with subIdx still -1.
			while (subIdx == -1) {
				while (!(obj == null || obj instanceof JetRptSectionObject || obj instanceof JetRptNewTable)) {
					// If anyone in the hierarchy of rptDataContainer breaks the
					// inheritance, no peek should be done.
					if (obj != null && obj instanceof JetRptDataContainer
							&& !ReportTools
									.isRealDataInherit((JetRptDataContainer) obj)) {
						inheritBroken = true;
					}
					obj = (JetObject) obj.getParent();
				}
				if (inheritBroken || obj == null) {
					break;
				}

				subIdx = communicator.getSubIdx((DSTemplatible) obj);
				if (subIdx == -1) {
					obj = (JetObject) obj.getParent();
				}

			}

			if (subIdx != -1) {
				// Step 2: find the group match among the the child from the
				// the inherited parent:
				JReportEngine compEng = communicator
						.getReportEngine(subIdx);

				// begin to find the group hierarchy structure
				Group currentG = compEng.getCurrentGroup();
				ArrayList parentG = new ArrayList();
				while (currentG != null) {
					parentG.add(currentG);
					currentG = currentG.getParent();
				}
				int depth = parentG.size() - 1;
				// When the other engine's current group is null or has no parent, depth is 0 or
				// less and root is returned unchanged.
				if (depth > 0) {
					DbValue parentValue = null;
					int[][] groupNums = new int[2][depth];
					GroupModel curGM = null;

					// Copies the other engine's group chain from outermost to innermost, leaving
					// out the root. For a chain G3 -> G2 -> G1 -> root, depth is 3 and columns
					// 0..2 hold G1, G2, G3. Row 0 holds the branch index for a ParaGroupModel,
					// otherwise -1. Row 1 holds the group number.
					for (int i = depth - 1, j = 0; i >= 0; --i, ++j) {
						currentG = (Group) parentG.get(i);
						groupNums[1][j] = currentG.groupNumber();
						curGM = currentG.getGroupModel();
						if (curGM instanceof ParaGroupModel) {
							groupNums[0][j] = ((ParaGroupModel) curGM)
									.getBranchIdx();
						} else
							groupNums[0][j] = -1;

						// the value of the innermost group is compared with
						// the peeked group's value
						if (i == 0) {
							parentValue = currentG.getGroupValue();
						}
					}

					try {
						// Step 3: peek into the report engine:
						ret.waitWholeReady();
						if (isStopping()) {
							throw new JRStopEngineException();
						}

						// Peeks again from the root, which has been waited on, so the group found
						// follows the same branch path as the other engine's current group.
						ret = ret.peek(groupNums);
						DbValue childValue = ret.getGroupValue();

						// If the peeked group doesn't match, choose the group
						// instead.
						if (parentValue != null
								&& (childValue == null || !parentValue
										.equals(childValue))) {
							ret = choice(rptDataContainer, root);
						}
					} catch (DSException dse) {
						// A DSException is only logged. The peeked group is returned if the peek
						// succeeded, otherwise root.
						if (JRLog.isError(2)) {
							JRLog.error(2, dse);
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * return the group holder of a child
	 */
	public JetRptDataContainer getGroupRootContainer(JetRptDataContainer child)
			throws JRScheduleException {
		JetRptDataContainer ret = null;
		JetRptDataContainer fitContainer = checkDataContainer(child);

		// Returns null when the fitted child itself cannot run a group query or does not inherit
		// data.
		if (canGetGroupQuery(fitContainer)
				&& ReportTools.isRealDataInherit(fitContainer)) {
			for (JetObject o = (JetObject) fitContainer.getParent(); o != null; o = (JetObject) o
					.getParent()) {
				if (o instanceof JetRptDataContainer
						&& !(o instanceof JetRptSectionObject)) {
					// o is replaced by the container that checkDataContainer returns, so the walk
					// goes on from that container's parent. The nearest such container that can
					// run a group query is returned. A non-inheriting container ends the search
					// with null.
					o = checkDataContainer((JetRptDataContainer) o);
					if (canGetGroupQuery((JetRptDataContainer) o)) {
						ret = (JetRptDataContainer) o;
						break;
					} else {
						if (!ReportTools.isRealDataInherit((JetRptDataContainer) o)) {
							break;
						}
					}

				}
			}
		}
		return ret;
	}

	/**
	 * Finish the java parameters
	 * 
	 * @param javaFormula
	 *            instance
	 */
	protected void prepareJavaFormula(JavaFormula javaFormula) {
		if (javaFormula != null) {
			Hashtable params = null;
			// This local hides the paramsBuff field. The parameter descriptors are unwrapped to
			// their values.
			Hashtable paramsBuff = getParameters();
			if (paramsBuff != null && !paramsBuff.isEmpty()) {
				params = new Hashtable(paramsBuff.size());
				Object key;
				ParamDesc p;
				for (Enumeration e = paramsBuff.keys(); e.hasMoreElements();) {
					key = e.nextElement();
					p = (ParamDesc) paramsBuff.get(key);
					params.put(key, p.getValue());
				}
			}
			ReportSetCenter rptSetCenter = getReportSetCenter();
			if (rptSetCenter != null) {
				rptSetCenter.prepareJavaFormula(javaFormula);
				// If rptSetCenter is null, the parameters should still be
				// assigned.
			}
			// Parameters are assigned last, whether or not a report set center exists. With no
			// parameters, null is passed.
			javaFormula.setParameters(params);
		}
	}

	public boolean peekFirstRecord(Group g) {
		// currentRecord must already be set. The method always returns true.
		g.peekFirstRecord(currentRecord);
		currentRecord.refresh(false);
		curRecordIndex = currentRecord.getRecordIndex();
		return true;
	}

	public void setCurrentGroup(Group g) {
		currentGroup = g;
	}

	public Group getCurrentGroup() {
		return currentGroup;
	}

	public void setCurrentRecord(JRecord record) {
		currentRecord = record;
		// A null record throws NullPointerException here.
		curRecordIndex = currentRecord.getRecordIndex();
	}

	public int getRecordLength() throws java.lang.Exception {
		// Always 0.
		return 0;
	}

	public JRecord getCurrentRecord() {
		return currentRecord;
	}

	/**
	 * returns the first non-empty SQL statement of the data containers
	 */
	public String getOneSqlStatement() throws JRStopEngineException {
		String temp = "";
		if (getDataService() != null) {
			JetRptDataContainer[] dataContainers = getAllDataContainerInCenter();
			for (int i = 0; i < dataContainers.length; i++) {
				temp = "";
				try {
					temp = getSqlStatement(dataContainers[i]);
				} catch (JRScheduleException rse) {
					if (JRLog.isError(2)) {
						JRLog.error(2, rse);
					}
				}
				// Stops at the first non-blank statement. Containers that fail are logged and
				// skipped. If none is found, the last container's result is returned, or "" when
				// there is no data service.
				if (temp != null && temp.trim().length() > 0)
					break;
			}
		}
		return temp;
	}

	@Override
	public String getSqlStatement() throws JRStopEngineException {
		StringBuffer ret = new StringBuffer("");
		String temp = "";
		if (getDataService() != null) {
			JetRptDataContainer[] dataContainers = getAllDataContainerInCenter();
			for (int i = 0; i < dataContainers.length; i++) {
				temp = "";
				try {
					temp = getSqlStatement(dataContainers[i]);
				} catch (JRScheduleException rse) {
					if (JRLog.isError(2)) {
						JRLog.error(2, rse);
					}
				}
				// Each container gets one line. A container whose statement failed shows only its
				// label.
				ret.append("(DataContainer: ")
						.append(dataContainers[i].getInstName() + " )")
						.append(temp).append("\n");
			}
		}
		return ret.toString();
	}

	public String getSqlStatement(JetRptDataContainer rptDataContainer)
			throws JRScheduleException, JRStopEngineException {
		String ret = "";
		try {
			if (getDataService() != null && canGetGroupQuery(rptDataContainer)) {
				// Special field 1 of the group query holds the SQL text. Without a data service or
				// group query the result is "".
				int queryID = getQueryId(rptDataContainer);
				ret = ((DbChar) getDataService().getSpecialField(queryID,
						1)).get();
			}
		} catch (Exception e) {
			throw new JRScheduleException(
					225027,
					new String[] { "SQL Statement",
							rptDataContainer.getInstName() }, e);
		}
		return ret;
	}

	public java.util.Date getFetchDate(JetRptDataContainer rptDataContainer)
			throws JRScheduleException, JRStopEngineException {
		java.util.Date ret = null;
		try {
			if (getDataService() != null && canGetGroupQuery(rptDataContainer)) {
				// Special field 2 holds the fetch date. Null is returned when there is no data
				// service or group query.
				int queryID = getQueryId(rptDataContainer);
				ret = ((DbDate) getDataService().getSpecialField(queryID,
						2)).getDate();
			}
		} catch (Exception e) {
			throw new JRScheduleException(
					225027,
					new String[] { "Fetch Date",
							rptDataContainer.getInstName() }, e);
		}
		return ret;
	}

	public Time getFetchTime(JetRptDataContainer rptDataContainer)
			throws JRScheduleException, JRStopEngineException {
		Time ret = null;
		try {
			if (getDataService() != null && canGetGroupQuery(rptDataContainer)) {
				// Special field 3 holds the fetch time. Null is returned when there is no data
				// service or group query.
				int queryID = getQueryId(rptDataContainer);
				ret = ((DbTime) getDataService().getSpecialField(queryID,
						3)).getTime();
			}
		} catch (Exception e) {
			throw new JRScheduleException(
					225027,
					new String[] { "Fetch Time",
							rptDataContainer.getInstName() }, e);
		}
		return ret;
	}

	public int getTotalRecords(JetRptDataContainer rptDataContainer)
			throws JRScheduleException {
		int ret = 0;
		try {
			if (getDataService() != null && canGetGroupQuery(rptDataContainer)) {
				// Special field 4 holds the total record count, read through intValue(). The
				// result is 0 when there is no data service or group query.
				int queryID = getQueryId(rptDataContainer);
				ret = ((DbBigInt) getDataService().getSpecialField(queryID,
						4)).intValue();
			}
		} catch (Exception e) {
			// Any failure, including a field of an unexpected type, becomes error 225027 with the
			// field label and container name.
			throw new JRScheduleException(
					225027,
					new String[] { "Total Records",
							rptDataContainer.getInstName() }, e);
		}
		return ret;
	}

	public int getTotalFecthRecords(JetRptDataContainer rptDataContainer)
			throws JRScheduleException {
		int ret = 0;
		try {
			if (getDataService() != null && canGetGroupQuery(rptDataContainer)) {
				// Special field 5 holds the total fetched record count, read through intValue().
				// The result is 0 when there is no data service or group query.
				int queryID = getQueryId(rptDataContainer);
				ret = ((DbBigInt) getDataService().getSpecialField(queryID,
						5)).intValue();
			}
		} catch (Exception e) {
			throw new JRScheduleException(
					225027,
					new String[] { "Total Fetch Records",
							rptDataContainer.getInstName() }, e);
		}
		return ret;
	}

	/**
	 * set the relation hashtable of fieldname and uniquename
	 */
	public void setFldToX(Hashtable ftox) {
		fldToX = ftox;
	}

	@Override
	public String getSqlStatementOnly() throws JRStopEngineException {
		return getSqlStatement();
	}

	/**
	 * reading data and layouting the data according template report, the
	 * implementation methods differs for <code>JReportEngine</code> and
	 * <code>JSubReportEngine</code>
	 */
	@Override
	public void run() {
		try {
			// need some token to work.
			if (!tokenNull) {
				if (!(this instanceof JSubReportEngine)) {
					if (streamEngine != null)
						streamEngine.setToken(token);
				}
			}
			long start = 0;
			// to stream, when work completes, can get record.
			if (!singleThread && !(this instanceof JSubReportEngine)) {
				if (JRLog.isTrace(4)) {
					start = System.currentTimeMillis();
				}
				if (isStopping()) {
					if (JRLog.isError(2)) {
						JRLog.error(2,
								new JRStopEngineException());
					}
					// Returning on stop skips the "Running ..." output at the end of run(). The
					// other stop checks behave the same way.
					return;
				}

				// to stream, when work completes, can get record.
				if (streamEngine != null) {
					setToStreamFlag();
					streamEngine.toStream();
				}

				if (JRLog.isTrace(4)) {
					long curTime = System.currentTimeMillis();
					String name = name();
					JRLog.trace(4, 5225007, new Object[] {
							name, new Long(curTime - start).toString() });
				}
			}

			if (isStopping()) {
				if (JRLog.isError(2)) {
					JRLog.error(2, new JRStopEngineException());
				}
				return;
			}

			if (gtAccessor != null) {
				gtAccessor.preprocess();
			}

			// notify the waiting tasks
			if (!singleThread) {
				synchronized (this) {
					// Wakes every thread waiting on this engine's monitor once streaming and
					// preprocessing are done, or after they were skipped because streamEngine was
					// null.
					notifyAll();
				}
			}

			if (singleThread && !(this instanceof JSubReportEngine)) {
				if (JRLog.isTrace(4)) {
					name();
					start = System.currentTimeMillis();
				}
				if (isStopping()) {
					if (JRLog.isError(2)) {
						JRLog.error(2,
								new JRStopEngineException());
					}
					return;
				}
				// to stream, when work completes, can get record.
				if (streamEngine != null) {
					setToStreamFlag();
					streamEngine.toStream();
				}

				if (JRLog.isTrace(4)) {
					long curTime = System.currentTimeMillis();
					String name = name();
					JRLog.trace(4, 5225007, new Object[] {
							name, new Long(curTime - start).toString() });
				}
			}

			if (rptReport != null) {
				// The error message is cleared only when the run got through without a throw.
				rptReport.errorMsg = "";
			}

		} catch (Throwable e) {
			setErrorFlag();
			if (JRLog.isError(1)) {
				JRLog.error(1, e);
			}
			// An error still drives the progress to 100, so progress observers see completion.
			percent = 100;
			if (singleThread) {
				if (listeners != null) {
					int size = listeners.size();
					for (int i = 0; i < size; i++) {
						((EngineErrorListener) listeners.elementAt(i))
								.noteError(
										Thread.currentThread(),
										e,
										1,
										"Failed to run report!");
					}
				}
			} else {
				// In multi-threaded mode the listeners are notified from a new thread, not from
				// the engine thread.
				final Throwable te = e;
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (listeners != null) {
							int size = listeners.size();
							for (int i = 0; i < size; i++) {
								((EngineErrorListener) listeners.elementAt(i))
										.noteError(
												Thread.currentThread(),
												te,
												1,
												"Failed to run report!");
							}
						}
					}
				}).start();
			}
			// Only the main engine reports the fault to the communicator.
			if (!(this instanceof JSubReportEngine) && communicator != null) {
				communicator.fault(e);
			}
		}

		// Reached after normal completion and after a caught error, but not after a stop return.
		String msgString = "Running "
				+ ((this instanceof JSubReportEngine) ? "SubEngine"
						: "MainEngine");
		t.output(msgString);
		EngineListenerTool.sendMsgOut(listeners, msgString);
	}

	// runtime info
	ReportViewRuntimeInfo runtimeBufferInfo = null;

	boolean hasRunSuccess = false;

	public boolean hasRunSuccess() {
		return hasRunSuccess;
	}

	private boolean bEnd = false;

	public ReportViewRuntimeInfo getDataBufferRuntimeInfo() {
		return runtimeBufferInfo;
	}

	/**
	 * commit the data get from the page to finish it
	 */
	protected void submit() {
		try {
			if (JRLog.isTrace(5)) {
				long start = System.currentTimeMillis();
				JRLog.trace(5, name()
						+ " submit() In JReportEngine!!! Begin at:"
						+ new Timestamp(start));
			}
			// GT Accessor
			if (gtAccessor != null) {
				gtAccessor.submit();
			}
			// Cube Cursor Accessor
			if (cursorAccessor != null) {
				cursorAccessor.submit();
			}

			JSubReportEngine[] subRptViewEngines = rptViewCenter
					.getAllSubReportEngine();
			int size = (subRptViewEngines == null) ? 0
					: subRptViewEngines.length;
			for (int i = 0; i < size; i++) {
				if (subRptViewEngines[i] != null)
					subRptViewEngines[i].submit();
			}
			if (!(this instanceof JSubReportEngine)) {
				// If no exception happens.
				if (communicator == null || communicator.isSuccess()) {
					hasRunSuccess = true;
				} else
					return;
			}
		} catch (Throwable the) {
			// Any failure in submitting is logged and swallowed. hasRunSuccess then stays false.
			if (JRLog.isError(2)) {
				JRLog.error(2, the);
			}
		}
		if (JRLog.isTrace(5)) {
			long curTime = System.currentTimeMillis();
			String name = name();
			JRLog.trace(5, name
					+ " submit() In JReportEngine!!! End at:"
					+ new Timestamp(curTime));
		}
	}

	/**
	 * Executed after run() is done.
	 */
	public void endWork() {
		try {
			if (JRLog.isTrace(5)) {
				long start = System.currentTimeMillis();
				JRLog.trace(5, name()
						+ " endWork() In JReportEngine!!! Begin at:"
						+ new Timestamp(start));
			}

			// When stopping, neither submit() nor afterRun() runs. setEngFlag() in the finally
			// block still always runs.
			if (isStopping()) {
				if (JRLog.isTrace(5)) {
					JRLog.trace(5, name()
							+ " STOP In JReportEngine.endWork().");
				}
			} else {
				submit(); // submit the data get from the page
				afterRun();
			}
		} catch (Throwable te) {
			if (JRLog.isError(2)) {
				JRLog.error(2, te);
			}
		} finally {
			setEngFlag();
			if (!(this instanceof JSubReportEngine)) {
				JRptSetEngine rptSetEngine = getRptSetEngine();
				// Only the main engine of a report set engine of type 1 closes the unused raw
				// queries and clears runtime memory for every container.
				if (rptSetEngine != null
						&& rptSetEngine
								.getType() == 1) {
					if (JRLog.isTrace(5)) {
						JRLog.trace(
								5,
								name()
										+ " for link report and non-subreport, after layout finish, call rptSetEngine.closeUnusedRawQueries() to close shared and unUsed rawQuery In JReportEngine.endWork().");
					}
					rptSetEngine.closeUnusedRawQueries();
					// clear mem of runtimeInfo for all of containerInfos
					ReportViewCenter rptViewCenter = this
							.getReportViewCenter();
					if (rptViewCenter != null) {
						String[] conInstName = rptViewCenter
								.getAllDataContainerNames();
						if (conInstName != null) {
							if (JRLog.isTrace(5)) {
								JRLog.trace(
										5,
										name()
												+ " for link report and non-subreport, after layout finish, clearMem of runtimeInfo for all of containerInfo In JReportEngine.endWork().");
							}
							for (int i = 0; i < conInstName.length; i++) {
								String containerName = conInstName[i];
								ContainerInfo containerInfo = rptViewCenter
										.getContainerInfo(containerName);
								if (containerInfo != null) {
									containerInfo.clearMemForRunInfo();
								}
							}
						}
					}
				}
			}
		}
		if (JRLog.isTrace(5)) {
			long curTime = System.currentTimeMillis();
			String name = name();
			JRLog.trace(5, name
					+ " endWork() In JReportEngine!!! End at:"
					+ new Timestamp(curTime));
		}
	}

	/**
	 * process runtime buffer information for main reportengine, and its sub
	 * engines
	 */
	protected void processRuntimeBufferInfoForMainEngine()
			throws JRScheduleException, JRStopEngineException {
		long start = 0;
		if (JRLog.isTrace(5)) {
			start = System.currentTimeMillis();
		}
		ReportViewRuntimeInfo bufferInfo = null;
		IntVector rptSetIds = null;

		Hashtable htReportNodeInfo = new Hashtable();
		String key = null;

		// set main engine's runtime information
		rptSetIds = new IntVector();
		key = getEngineKeyWord();
		RptViewEngineRunInfo rptViewInfo = getEngineDataBufferInfo(rptSetIds);
		htReportNodeInfo.put(key, rptViewInfo);

		// set sub reportengine's runtime information
		JSubReportEngine[] subRptViewEngines = rptViewCenter
				.getAllSubReportEngine();
		int size = (subRptViewEngines == null) ? 0 : subRptViewEngines.length;
		String subKey = null;
		for (int i = 0; i < size; i++) {
			if (subRptViewEngines[i] != null) {
				rptViewInfo = subRptViewEngines[i]
						.getEngineDataBufferInfo(rptSetIds);

				subKey = subRptViewEngines[i].getEngineKeyWord();

				// Entries are keyed by engine keyword, so a later engine with the same keyword
				// replaces the earlier one.
				htReportNodeInfo.put(subKey, rptViewInfo);
			}
		}

		// Build up report tree.
		String rptName = getRptSetName() + "_"
				+ rptReport.getDisplayName();
		ReportTree rootNode = new ReportTree(rptName);
		rootNode.setKey(key);

		buildReportTree(rootNode);

		bufferInfo = new ReportViewRuntimeInfo();

		bufferInfo.setReportTree(rootNode);
		bufferInfo.setReportNodeInfo(htReportNodeInfo);
		// Published only once the tree and the node table are complete.
		runtimeBufferInfo = bufferInfo;

		if (JRLog.isTrace(5)) {
			long end = System.currentTimeMillis();
			// This local t hides the Clocker field t.
			long t = (end - start);
			JRLog.trace(5, name()
					+ " process runtime data buffer information, " + "[ELAPSED]: " + t
					+ " ms.");
		}
	}

	/**
	 * recursive build report node
	 * 
	 * @param reportNode
	 *            ReportTree
	 */
	protected void buildReportTree(ReportTree reportNode) {
		Vector vecSubReports = getRptSubReports();

		JSubReportEngine subEngine = null;
		String key = null;
		Vector vecSubNodes = new Vector();
		for (int j = 0; j < vecSubReports.size(); j++) {
			JetRptSubReport subReport = (JetRptSubReport) vecSubReports
					.elementAt(j);
			ReportTree subReportNode = new ReportTree(
					subReport.getInstName());

			/*** Runtime buffer info should be build recurrently **************************/
			try {
				// A missing subreport engine is logged. Its node is still added, with no key and
				// no children.
				subEngine = getSubReportEngine(subReport);
			} catch (JRSubReportMissedException rse) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "", rse);
				}
				subEngine = null;
			}

			if (subEngine != null) {
				key = subEngine.getEngineKeyWord();
				subReportNode.setKey(key);
				// Recurses through nested subreports, so the depth follows the subreport nesting.
				subEngine.buildReportTree(subReportNode);
			}
			vecSubNodes.addElement(subReportNode);
		}
		// With no subreports, setSubReports is not called and the node's subreports are left as
		// they were.
		if (vecSubNodes.size() > 0) {
			reportNode.setSubReports((ReportTree[]) vecSubNodes
					.toArray(new ReportTree[0]));
		}
	}

}
