/*
 * Shows one page of a report supplied by a Communicator. On a background thread, or inline, it
 * fetches the page's DSPage, builds view objects for its sections, bodies, shapes and tables
 * inside the viewerClient container, and then paints them in layers. Page navigation walks the
 * tree of communicators rooted at mainComm, subtracting each one's page count until the requested
 * global page falls inside one, switches curComm to it and reruns the build. Mouse and key
 * handling support rubber-band selection of fields, copying them to the clipboard as tab-separated
 * rows, and following links. Each navigation pushes page and scroll position onto undo/redo
 * stacks.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.FigurePeer;
import guitools.toolkit.TComponent;
import guitools.toolkit.TContainer;
import guitools.toolkit.TransparentPeer;
import guitools.toolkit.Unit;

import html.HelpFrame;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.JResource;
import jet.JViewResource;
import jet.connect.Record;
import jet.controls.editor.UndoRedoListener;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSColumn;
import jet.datastream.DSPage;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTable;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import jet.ie.PJFCommunicator;
import jet.log.JRLoggingUtil;
import jet.udo.JRObjectLinkRender;
import jet.udo.JRObjectRender;
import jet.udos.IEExecuter;
import jet.util.FontSets;
import jet.util.JRInterruptedException;
import jet.util.PropertySetable;
import jet.util.SystemTools;
import jet.util.TempFile;
import jet.util.TreeIterater;

public class JReportViewer
	extends TContainer
	implements Runnable, ChartDrillDownImplementor {

	/**
	 * Colour of the dashed margin lines that paint draws when showMargin is set; a null colour
	 * stops those lines from being drawn.
	 */
	private Color marginLineColor = Color.blue;

	final static public int STATUS_ERROR = -1;
	final static public int STATUS_PENDING = 0;
	final static public int STATUS_RUNNING = 1;
	final static public int STATUS_STOP = 2;
	final static public int STATUS_OK = 4;

	/**
	 * Holds one of the STATUS_ codes. runThread sets RUNNING, addChildNotify sets OK unless a stop
	 * or an error happened first, and the gotoPage methods set OK or ERROR.
	 */
	protected int status = STATUS_PENDING;

	/**
	 * Shared by every viewer; the property helpers near the end call CCUtil's static methods
	 * rather than this instance.
	 */
	protected static CCUtil ccutil = new CCUtil();

	/**
	 * First data stream of curComm. run reloads it when it is null or when the communicator has
	 * just changed.
	 */
	protected DataStream dataStream = null;

	/**
	 * curComm is the communicator whose page is shown, and mainComm is the root of the
	 * communicator tree where page numbering and navigation start. The Communicator constructor
	 * makes both the same.
	 */
	protected Communicator curComm = null;
	protected Communicator mainComm = null;

	/**
	 * One-based page number local to curComm, not the global number. addChildWithoutNotify sets it
	 * to -1 when the page cannot be fetched, and run then skips its repaint.
	 */
	protected int curPageNumber = 1;
	protected DSPage curPage = null;
	/**
	 * Holds the view objects built for the current page. setSize gives it the printable-area
	 * bounds, and clear empties it before each rebuild.
	 */
	protected TContainer viewerClient;

	/**
	 * Build thread started by runThread; null when building inline or after killThread has joined
	 * it.
	 */
	protected Thread thread = null;

	protected JetRptDrillDown drillDownImplement = null;
	protected JetRptShowPageLabel showPageNumberImplement = null;
	protected viewerSizeChangedListener sizeChangedListener = null;
	private Vector clickActionListeners = null;
	protected UndoRedoListener undoRedoListener;

	/**
	 * Volatile so that the build loop in addChildWithoutNotify, which checks it before each page
	 * object, sees the request made by killThread on another thread.
	 */
	private volatile boolean bStop = false;
	private boolean showMargin = false;
	/**
	 * Width of the last table met while painting, pushed into sections painted afterwards; -1
	 * until a table is painted.
	 */
	private int botLineWidth = -1;

	/**
	 * Logging context captured at construction; run reapplies it on the build thread so its log
	 * lines carry the same context.
	 */
	protected String logKey;

	/**
	 * When false, runThread builds the page synchronously on the caller's thread.
	 */
	boolean bUsingThread = true;
	/**
	 * Resolution passed to rectangle conversion and shape creation; run overwrites it with
	 * mainComm's resolution at every build.
	 */
	protected int res = 96;
	/**
	 * Set by convertCommunicator when the target communicator differs from curComm; run then
	 * reloads dataStream and asks the size listener to recompute the content size.
	 */
	protected boolean isChangeCommunicator = false;
	protected String groupby = "";

	/**
	 * Milliseconds spent in addChildWithoutNotify, summed over all viewers because the field is
	 * static.
	 */
	private static long used = 0;

	/**
	 * Cursor the hovered link component had before the hand cursor replaced it; removeLink puts it
	 * back on linkCom.
	 */
	private Cursor oldCursor;
	private Component linkCom;

	/**
	 * When true, setSize leaves the bounds of viewerClient untouched.
	 */
	protected boolean isForPS = false;
	/**
	 * Command line, split on whitespace, used to open non-page links when SystemTools.isWinNT is
	 * false.
	 */
	String browserPath = null;

	/**
	 * Sizes the page from the body template's Width and Height, skips background and margin
	 * painting, and is passed to each body view.
	 */
	private boolean isLCView = false;

	/**
	 * Static, so it is shared by every viewer; each run overwrites it from
	 * curComm.isHighPrecision().
	 */
	static boolean isPrecise = true;

	/**
	 * The enabled event masks make the processMouseEvent, processMouseMotionEvent and
	 * processKeyEvent overrides receive events even though no listeners are registered.
	 */
	public JReportViewer() {
		super();
		viewerClient = new TContainer();
		enableEvents(AWTEvent.MOUSE_EVENT_MASK
			| AWTEvent.MOUSE_MOTION_EVENT_MASK
			| AWTEvent.KEY_EVENT_MASK);
		logKey = JRLoggingUtil.getNDC();
	}

	/**
	 * Uses the data stream only to reach its communicator; dataStream itself is loaded later by
	 * run.
	 */
	public JReportViewer(DataStream dataStream) {
		this(dataStream.getCommunicator());
	}

	public JReportViewer(Communicator curComm) {
		this();
		this.curComm = curComm;
		this.mainComm = this.curComm;
	}

	public Rectangle getViewerArea() {
		return viewerClient.getBounds();
	}

	public void setIsLCView(boolean isLC) {
		isLCView = isLC;
	}

	public boolean isLCView() {
		return isLCView;
	}

	public void setResolution(int res) {
		this.res = res;
	}

	public void setBrowserPath(String path) {
		browserPath = path;
	}

	public int getStatus() {
		return status;
	}

	public void setMarginLineColor(Color color) {
		marginLineColor = color;
	}

	public void showMargin(boolean b) {
		if (showMargin != b) {
			showMargin = b;
			repaint();
		}
	}

	public boolean isShowingMargin() {
		return showMargin;
	}

	public void setUndoRedoListener(UndoRedoListener undoRedoListener) {
		this.undoRedoListener = undoRedoListener;
	}

	public void setSizeChangedListener(viewerSizeChangedListener sizeChangedListener) {
		this.sizeChangedListener = sizeChangedListener;
	}

	/**
	 * The listener vector is created on first use, so clickOnField has to tolerate a null vector.
	 */
	public void addClickActionListener(ClickActionListener l) {
		if (clickActionListeners == null)
			clickActionListeners = new Vector(3);
		clickActionListeners.addElement(l);
	}

	/**
	 * x and y are not used. The method resets to the first local page, sizes the viewer, then
	 * starts the build.
	 */
	public void firstViewReport(int x, int y, int width, int height) {
		curPageNumber = 1;
		setSize(width, height);
		runThread();
	}

	public void setUsingThread(boolean bUsingThread) {
		this.bUsingThread = bUsingThread;
	}

	/**
	 * Status becomes RUNNING before the build starts, so a synchronous run() can still move it to
	 * OK, ERROR or STOP before this returns.
	 */
	public synchronized void runThread() {
		status = STATUS_RUNNING;
		if (bUsingThread) {
			thread = new Thread(this);
			thread.start();
		}
		else { //don't use thread
			run();
		}
	}

	//kill the thread of this renderer.
	public synchronized void killThread() {
		if (thread != null) {
			bStop = true;
			try {
				thread.join();
			}
			catch (InterruptedException e) {
				ViewerTools.writeErrorMessage(
					2401515,
					e);
			}
			thread = null;
			bStop = false;
		}
		status = STATUS_STOP;
	}

	/**
	 * Order matters: the resolution is set on curComm before the page is fetched, the data stream
	 * is refreshed before addChild builds, and the size listener is told only after the new page
	 * exists. A stop from the engine ends the build with STATUS_STOP.
	 */
	public void run() {
		if (logKey != null && !logKey.equals(JRLoggingUtil.getNDC()))
			JRLoggingUtil.setNDC(logKey);

		// Builds with mainComm's resolution so that every communicator in the tree renders at the
		// same scale.
		try {
			res = mainComm.getResolution();
			curComm.setResolution(res);
			if (dataStream == null || isChangeCommunicator) {
				dataStream = (DataStream) curComm.getDataStream(0);
			}
			isPrecise = curComm.isHighPrecision();
			addChild();

			if (isChangeCommunicator && sizeChangedListener != null)
				sizeChangedListener.changeContentsSize();

			if (curPageNumber != -1)
				repaint();

		}
		catch (JRStopEngineException e) {
			status = STATUS_STOP;
			ViewerTools.writeErrorMessage(
				131600,
				e);
		}
	}

	public boolean reportEnd() {
		return mainComm.isEngineFinished();
	}

	public Communicator getMainCommunicator() {
		return mainComm;
	}

	public Communicator getCommunicator() {
		return curComm;
	}

	public DataStream getDataStream() {
		return dataStream;
	}

	public void setDataStream(DataStream dataStream) {
		this.dataStream = dataStream;
	}

	//get total page number. 
	public int getTotalPageNumber() {
		int totalPageNumber = mainComm.getPhysicalTotalPageNum();
		return (totalPageNumber == 0 ? 1 : totalPageNumber);
	}

	//get current page number.
	public int getCurrentPageNumber() {
		return getPageNumBeforeCurComm() + curPageNumber;
	}

	public DSPage getCurrentPage() {
		return curPage;
	}

	//get page number before this communicator;
	private int getPageNumBeforeCurComm() {
		int ret = 0;
		TreeIterater iter = new TreeIterater(new CommNode(mainComm), false);
		CommNode node = (CommNode) iter.next();
		Communicator tempComm = null;
		while (node != null) {
			tempComm = node.getComm();
			if (tempComm == curComm)
				break;
			ret += tempComm.getPageNum();
			node = (CommNode) iter.next();
		}
		return ret;
	}

	public void setDrillDownImplement(JetRptDrillDown drillDownImplement) {
		this.drillDownImplement = drillDownImplement;
	}

	public void setShowPageNumberImplement(JetRptShowPageLabel showPageNumberImplement) {
		this.showPageNumberImplement = showPageNumberImplement;
	}

	//set message Render's message.
	public String firstPage() throws JRStopEngineException {
		return gotoPage(1);
	}

	//set message Render's message.
	public String prevPage() throws JRStopEngineException {
		// Going back from page 1 asks for page 0, which gotoPage rejects with the no-more-page
		// message and STATUS_ERROR.
		int iPage = getCurrentPageNumber();
		iPage--;
		return gotoPage(iPage);
	}

	//set message Render's message.
	public String nextPage() throws JRStopEngineException {
		int iPage = getCurrentPageNumber();
		iPage++;
		return gotoPage(iPage);
	}

	//set message Render's message.
	public String lastPage() throws JRStopEngineException {
		return gotoPage(getTotalPageNumber());
	}

	// toPage clamps pageNum to the valid page range before going to it
	public int toPage(int pageNum) throws JRStopEngineException {
		// The comparison is made before clamping, so an out-of-range request is still clamped and
		// navigated to; the clamped number is returned.
		if (getCurrentPageNumber() != pageNum) {
			if (pageNum > getTotalPageNumber())
				pageNum = getTotalPageNumber();
			else if (pageNum < 1)
				pageNum = 1;
			gotoPage(pageNum);
		}
		return pageNum;
	}

	public String gotoPage(int pageNum) throws JRStopEngineException {
		return gotoPage(pageNum, true);
	}

	/*
	 * set message Render's message.
	 */
	public String gotoPage(int pageNum, boolean isAddChild) throws JRStopEngineException {
		String sRet = JViewResource.getMessage("TV_NOMOREPAGE");
		boolean found = false;
		// Pages below 1 are rejected before any communicator is touched.
		if (pageNum < 1) {
			status = STATUS_ERROR;
			return sRet;
		}
		try {
			TreeIterater iter = new TreeIterater(new CommNode(mainComm), false);
			CommNode node = (CommNode) iter.next();
			Communicator tempComm = null;
			while (node != null) {
				tempComm = node.getComm();
				if (tempComm == null) {
					status = STATUS_ERROR;
					return sRet;
				}
				int iTempPageNum = tempComm.getPageNum();
				if (pageNum <= iTempPageNum) {
					convertCommunicator(pageNum, tempComm);
					// With isAddChild false, only curComm and curPageNumber move and no rebuild
					// happens.
					if (isAddChild)
						gotoPage();
					sRet = JViewResource.getMessage("TV_OK");
					found = true;
					break;
				}
				else
					pageNum -= iTempPageNum;
				node = (CommNode) iter.next();
			}
		}
		catch (ArrayIndexOutOfBoundsException e) {
			status = STATUS_ERROR;
			ViewerTools.writeErrorMessage(
				2401512,
				e);
			sRet = e.getMessage();
		}
		// An ERROR left by the build, when it runs synchronously, is kept even though the page was
		// found.
		status = found && status != STATUS_ERROR ? STATUS_OK : STATUS_ERROR;
		return sRet;
	}

	/**
	 * Saves undo state first, so the undo entry records the page and scroll position from before
	 * the switch; undo and redo clear doSaveUndoRedoInfo to skip this. The method only retargets
	 * the viewer, and callers must rebuild afterwards.
	 */
	private void convertCommunicator(int pageNum, Communicator comm)
		throws JRStopEngineException {
		if (doSaveUndoRedoInfo) {
			saveUndoInfo();
		}
		if (curComm != comm) {
			curComm = comm;
			isChangeCommunicator = true;
		}
		else {
			isChangeCommunicator = false;
		}
		dataStream = (DataStream) curComm.getDataStream(0);
		curPageNumber = pageNum;
	}

	/**
	 * Stops any running build, empties the old page and starts a new build. The scroll position
	 * goes back to the top except during undo or redo, which restore their own position. The page
	 * label is then given the new global number.
	 */
	private void gotoPage() {
		killThread();

		clear();

		runThread();

		if (doSaveUndoRedoInfo && sizeChangedListener != null) {
			sizeChangedListener.scrolls(0, 0);
			sizeChangedListener.setScrollPosition(0, 0);
		}

		if (showPageNumberImplement != null)
			showPageNumberImplement.setCurrentPageNumber(
				getCurrentPageNumber(),
				getTotalPageNumber(),
				reportEnd());
	}

	public void reload() {
		killThread();

		clear();

		runThread();
	}

	/**
	 * The selection is cleared first so its XOR highlight is erased while the old page is still on
	 * screen. View objects are handed to the recycler before removeAll detaches them.
	 */
	private void clear() {
		if (tpb != null)
			tpb.lockUpdate();
		clearSelection();
		remove(viewerClient);
		freeViewerObject();
		viewerClient.removeAll();
		if (tpb != null)
			tpb.unlockUpdate();
		this.repaint();
	}

	/**
	 * The page is built into viewerClient before viewerClient is reattached and validated.
	 */
	protected void addChild() throws JRStopEngineException {
		addChildWithoutNotify();
		addChildNotify();
	}

	/**
	 * Add viewer client in order to
	 * adapt eteks.
	 */
	protected void addChildNotify() {
		// Reattaches viewerClient, which clear removed. validate runs unless the awt.toolkit
		// system property names the one toolkit class checked below; for a PJFCommunicator the
		// property is not read, so validate always runs.
		add(viewerClient);
		String toolkit = null;
		if (!(mainComm instanceof PJFCommunicator))
			toolkit = System.getProperty("awt.toolkit");

		if (toolkit == null || !toolkit.equals("com.eteks.awt.PJAToolkit") /*not eteks*/
		)
			this.validate(); //validate component;

		if (!bStop && status != STATUS_ERROR) {
			status = STATUS_OK;
		}

		if (JRLog.isTrace(4)) {
			JRLog.trace(4, 5401501, new Integer(curPageNumber));
		}
	}

	/**
	 * Fetches the current page and turns each of its objects into a view component in
	 * viewerClient. Fonts are initialised unless user fonts are set. An interruption is rethrown
	 * and any other font failure is only logged.
	 */
	protected void addChildWithoutNotify() throws JRStopEngineException {

		if (!FontSets.hasUserFonts()) {
			try {
				curComm.initFonts();
			}
			catch (JRInterruptedException e) {
				if (JRLog.isError(2))
					JRLog.error(2, "JRInterruptedException", e);
				throw e;
			}
			catch (Exception e) {
				ViewerTools.writeErrorMessage(2401509, e);
			}
		}

		long begin = System.currentTimeMillis();

		curPage = null;
		curPage = curComm.getPage(curPageNumber);

		// A missing page means a stop when the communicator is stopping, which is thrown as
		// JRStopEngineException; otherwise the page number becomes -1 and the status ERROR, which
		// suppresses the repaint in run.
		if (curPage == null) {
			if (curComm.isBeStopping()) {
				if (JRLog.isError(2))
					JRLog.error(2, 2401523);
				throw new JRStopEngineException();
			}
			else {
				if (JRLog.isError(2))
					JRLog.error(2, 2401510, new Integer(curPageNumber));
				curPageNumber = -1;
				status = STATUS_ERROR;
			}
			return;
		}

		// Sizes the viewer and viewerClient before any child is added.
		setSize(curPage, res);
		JReportContainer guiContainer = null;

		int objectCount = curPage.size();
		if (JRLog.isTrace(4)) {
			JRLog.trace(4, 5401502, new Integer(objectCount));
		}
		List children = ExportUtil.getContainerChildren(curPage);
		for (int i = 0; !bStop && i < objectCount; ++i) {
			JRObjectResult dsObj = (JRObjectResult) children.get(i);
			int iType = dsObj.getObjectType();
			// resolve references to the referenced data
			while (iType == 8192) {
				dsObj = ((DSReference) dsObj).getRefData();
				iType = dsObj.getObjectType();
			}

			// Objects that pass this mask test are built as sections. Sections with the Invisible
			// property are skipped. Each section is inserted at index 0, and a failure while
			// building one is logged and marks ERROR without ending the loop.
			if ((iType & 0x200) == 512) {
				DSSection dsSection = (DSSection) dsObj;
				boolean b = getBooleanPropertyByName(dsSection, "Invisible");
				if (b) //invisible
					continue;

				Rectangle rSection = dsSection.getBounds();
				try {
					guiContainer = (JReportSection) createViewObject(dsSection);
					guiContainer.setProperty(dsSection);
					guiContainer.setBounds(rSection);
					guiContainer.createChildren(dsSection);

					viewerClient.add(guiContainer, 0);
				}
				catch (JRInterruptedException e) {
					if (JRLog.isError(2))
						JRLog.error(2, "JRInterruptedException", e);
					throw e;
				}
				catch (Exception e) {
					ViewerTools.writeErrorMessage(2401511, e);
					status = STATUS_ERROR;
				}
			}
			else if (iType == 262177) {
				JReportBody body = (JReportBody) createViewObject(dsObj);
				body.setLCView(isLCView);
				body.setProperty(dsObj);
				body.setBounds(((DSBody) dsObj).getBounds());
				body.createChildren((DSBody) dsObj);
				viewerClient.add(body, 0);

			}
			else if (iType == 18
				|| iType == 23
				|| iType == 22
				|| iType == 19
				|| iType == 20) {
				DSShape dsGeoObj = (DSShape) dsObj;
				JRObjectRender comp = ViewerTools.getShapeViewObject(dsGeoObj, res);
				if (comp != null)
					viewerClient.add((Component) comp);
			}
			else if (iType == 16385) {
				DSTable dsTable = (DSTable) dsObj;
				guiContainer = (JReportTable) createViewObject(dsTable);
				guiContainer.setProperty(dsTable);
				guiContainer.setBounds(dsTable.getBounds());
				guiContainer.removeAll();
				Vector tableChildren = dsTable.getChildren();
				JReportColumn comp;
				for (int j = 0; j < tableChildren.size(); j++) {
					DSColumn column = (DSColumn) tableChildren.elementAt(j);
					comp = (JReportColumn) createViewObject(column);
					if (comp != null) {
						comp.setProperty(column);
						comp.setBounds(column.getBounds());
						guiContainer.add(comp);
					}
				}
				viewerClient.add(guiContainer);
			}
		}
		long end = System.currentTimeMillis();
		used += end - begin;
	}

	/**
	 * Each component tree is walked depth first, so children reach the recycler before their
	 * container.
	 */
	public void freeViewerObject() {
		for (int i = 0; i < viewerClient.getComponentCount(); i++) {
			freeViewerObject(viewerClient.getComponent(i));
		}
	}

	private void freeViewerObject(Component comp) {

		if (comp instanceof Container) { //recycle the children first and then the component itself
			Container c = (Container) comp;
			for (int i = 0; i < c.getComponentCount(); i++) {
				freeViewerObject(c.getComponent(i));
			}
		}
		ViewerRecycler.recycleObject(comp);
	}

	boolean hasDrillDown(String groupby) {
		return true;
	}

	/**
	 * Returns "Report" when the section has no group value.
	 */
	public String getDSSectionName(DSSection sec) {
		if (sec.groupValue == null)
			return "Report";
		return sec.groupValue.toString();
	}

	//set drill down info
	public void drillDown(String groupby, DSSection sec) throws JRStopEngineException {
		if (drillDownImplement != null) {
			DSPage drillDownPage =
				curComm.getDrillDownPage(
					sec.getDataStream().getSubIndex(),
					curPageNumber,
					sec.getRecordIndex(),
					sec.getTemplateIndex(),
					getIntPropertyByName(sec, "BranchIdx"),
					sec);
			drillDownImplement.addDrillDownCard(
				drillDownPage,
				groupby,
				sec.groupValue == null ? JViewResource.getMessage("TV_NULL") : getDSSectionName(sec),
				dataStream);
		}
	}

	/**
	 * Passes the hyperlink to IEExecuter; the section is not used.
	 */
	public void drilldownInChart(String hyperlink, DSSection sec) {
		IEExecuter ie = new IEExecuter();
		ie.execute(null, null, hyperlink);
	}

	/**
	 * Reads BranchIdx straight from the section's template and passes the two chart group values.
	 * A null page ends the call without adding a card.
	 */
	public void drilldownInChart(String largeGrpValue, String smallGrpValue, DSSection sec)
		throws JRStopEngineException {
		if (drillDownImplement != null) {
			DSPage drillDownPage =
				curComm.getDrillDownPage(
					sec.getDataStream().getSubIndex(),
					curPageNumber,
					sec.getRecordIndex(),
					sec.getTemplateIndex(),
					((Integer) (sec.getTemplate().getPropertyByName("BranchIdx").getObject())).intValue(),
					sec.getObjectType(),
					largeGrpValue,
					smallGrpValue,
					sec);
			if (drillDownPage == null) {
				return;
			}

			// The group name comes from the first object when its type code is 515, or otherwise
			// from the last object when that one's type code is 518; when neither matches it stays
			// empty.
			String groupby = "";
			JRObjectResult dsObj = drillDownPage.getObject(0);
			if (dsObj.getObjectType() == 515) {
				groupby = getStringPropertyByName(dsObj, "Group");
			}
			else {
				dsObj = drillDownPage.getObject(drillDownPage.size() - 1);
				if (dsObj.getObjectType() == 518)
					groupby = getStringPropertyByName(dsObj, "Group");
			}

			drillDownImplement.addDrillDownCard(drillDownPage, groupby, smallGrpValue, dataStream);
		}
	}

	/**
	 * Selection state. isSelecting is set by a left-button press, sp is the press point, selArea
	 * is the rectangle last drawn in XOR in viewer coordinates, and selection holds the fields
	 * ordered top to bottom and then left to right.
	 */
	boolean isSelecting = false;
	Rectangle selArea = null;
	Point sp = null;
	Vector selection = null;

	/**
	 * A press drops the old selection and, with the left button, starts a new one. A release over
	 * a hovered link asks the linked communicator for the target page. The hover cursor is then
	 * restored, and navigation happens only when both the communicator index and the page are
	 * above 0.
	 */
	protected void processMouseEvent(MouseEvent e) {
		int id = e.getID();
		if (id == MouseEvent.MOUSE_PRESSED) {
			clearSelection();
			if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
				sp = e.getPoint();
				isSelecting = true;
			}
			this.requestFocus();
		}
		else if (id == MouseEvent.MOUSE_RELEASED) {
			if (linkCom != null) {
				JRObjectResult ds = (JRObjectResult) ((JRObjectLinkRender) linkCom).getProperties();
				int iComm = ds.getLinkComm();
				int iPage = -1;
				if (iComm != -1) {
					Communicator tempComm = curComm.getLinkedComm(iComm);
					try {
						iPage = tempComm.getLinkedPage(ds.getLinkCondition());
					}
					catch (JRStopEngineException e1) {
						status = STATUS_STOP;
						JRLog.error(131600, e1);
					}
				}
				removeLink();
				if (iComm > 0 && iPage > 0) {
					try {
						convertCommunicator(iPage, curComm.getLinkedComm(iComm));
						gotoPage();
					}
					catch (JRStopEngineException se) {
						status = STATUS_STOP;
						ViewerTools.writeErrorMessage(131600, se);
					}
				}
			}
			this.repaint();
		}
		super.processMouseEvent(e);
	}

	/**
	 * Source of the shortcut files that gotoPage writes to open URLs.
	 */
	TempFile tempFile = new TempFile("", "~url", "url");

	/**
	 * Shared by all viewers, created the first time a URL cannot be opened through the system.
	 */
	static HelpFrame helpFrame;

	/**
	 * A link to a communicator navigates to its linked page when that page is above 0. Any other
	 * link is treated as a URL from getLinkedInfo and opened outside the viewer.
	 */
	void gotoPage(JRObjectResult ds) throws JRStopEngineException {
		int iComm = ds.getLinkComm();
		if (iComm != -1) {
			Communicator tempComm = curComm.getLinkedComm(iComm);
			int iPage = tempComm.getLinkedPage(ds.getLinkCondition());
			if (iPage > 0) {
				convertCommunicator(iPage, tempComm);
				gotoPage();
			}
		}
		else {
			String linkInfo = (curComm == null ? null : curComm.getLinkedInfo(ds.getLinkCondition()));
			if (linkInfo != null) {
				try {
					Runtime runtime = Runtime.getRuntime();
					// On Windows NT an internet-shortcut file is written and started through cmd.
					// The viewer waits up to 3 seconds before deleting the file so the started
					// program can still read it.
					if (SystemTools.isWinNT) {
						File f = tempFile.createTempFile();
						FileOutputStream fout = new FileOutputStream(f);
						PrintWriter dout = new PrintWriter(fout);
						dout.println("[InternetShortcut]");
						dout.println("URL=" + linkInfo);
						dout.println("Modified=F0DB6E5C9293BE0179");
						dout.close();
						fout.close();
						Process p = runtime.exec("cmd /c start " + f.getAbsolutePath());
						p.waitFor();
						synchronized (this) {
							try {
								wait(3000);
							}
							catch (JRInterruptedException e) {
								if (JRLog.isError(2))
									JRLog.error(2, "JRInterruptedException", e);
								throw e;
							}
							catch (Exception exe) {
							}
						}
						f.delete();
					}
					//not winNT, using browserPath
					else if (browserPath != null) {
						StringTokenizer st = new StringTokenizer(browserPath);
						// One slot more than the tokens, for the URL as the last argument.
						// Example: a browserPath of "/usr/bin/browser -x" gives the command
						// ["/usr/bin/browser", "-x", url].
						String[] cmd = new String[st.countTokens() + 1];
						for (int i = 0; st.hasMoreTokens(); i++)
							cmd[i] = st.nextToken();
						cmd[cmd.length - 1] = linkInfo;
						Process p = runtime.exec(cmd);
						p.waitFor();
					}
					//not winNT, no browserPath
					else {
						ViewerTools.writeErrorMessage(2401522);
					}
				}
				catch (JRInterruptedException e) {
					if (JRLog.isError(2))
						JRLog.error(2, "JRInterruptedException", e);
					throw e;
				}
				catch (Exception e) {
					status = STATUS_ERROR;
					ViewerTools.writeErrorMessage(2401513, e);
					try {
						if (helpFrame == null)
							helpFrame = new HelpFrame();
						helpFrame.setLocation(new URL(linkInfo));
					}
					catch (IOException ioe) {
						ViewerTools.writeErrorMessage(2401514, ioe);
					}
				}
			}
		}
	}

	/**
	 * Restores the saved cursor and forgets the link only when a cursor was saved and it differs
	 * from the component's current cursor.
	 */
	private void removeLink() {
		if (oldCursor != null && !oldCursor.equals(linkCom.getCursor())) {
			linkCom.setCursor(oldCursor);
			oldCursor = null;
			linkCom = null;
		}
	}

	/**
	 * While dragging, the selection is rebuilt from scratch on every event. The highlight is
	 * redrawn only when the snapped area changed and at least one field is selected. The old area
	 * is painted again in XOR to erase it before the new one is drawn.
	 */
	protected void processMouseMotionEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
			if (isSelecting) {
				Point ep = e.getPoint();
				if (selection == null)
					selection = new Vector();
				else
					selection.removeAllElements();

				Rectangle area = setSelection(sp, ep);
				if (!area.equals(selArea) && selection.size() > 0) {
					Graphics g = getGraphics();
					try {
						paintSel(g);
						selArea = area;
						paintSel(g);
					}
					finally {
						g.dispose();
					}
				}
			}
		}
		else if (e.getID() == MouseEvent.MOUSE_MOVED) {
			// On a move, a hovered link component gets the hand cursor, and the cursor of any
			// previously hovered link is restored first.
			Component com = isLinkable(this, e.getPoint());
			if (com != null) {
				if (com != linkCom) {
					removeLink();
					oldCursor = com.getCursor();
					com.setCursor(new Cursor(Cursor.HAND_CURSOR));
					linkCom = com;
				}
				super.processMouseMotionEvent(e);
				return;
			}
			else {
				removeLink();
			}
		}

		super.processMouseMotionEvent(e);
	}

	/**
	 * A link to a communicator counts when that communicator returns a page index of 0 or more; if
	 * getLinkedPage throws, idx stays 0 and the result is true. Any other link counts when the
	 * communicator has linked info for its condition.
	 */
	boolean hasLink(JRObjectResult ds) {
		int comm = ds.getLinkComm();
		boolean ret = false;
		if (comm != -1) {
			if (curComm != null) {
				Communicator tempComm = curComm.getLinkedComm(comm);
				if (tempComm != null) {
					int idx = 0;
					try {
						idx = tempComm.getLinkedPage(ds.getLinkCondition());
					}
					catch (JRStopEngineException e) {
						status = STATUS_STOP;
						JRLog.error(131600, e);
					}
					ret = (idx >= 0);
				}
			}
		}
		else {
			String linkInfo = (curComm == null ? null : curComm.getLinkedInfo(ds.getLinkCondition()));
			ret = (linkInfo != null);
		}
		return ret;
	}

	/**
	 * Returns the first component, from the outside in, that renders an object with a link page or
	 * link communicator other than -1. The point is translated into each child's coordinates while
	 * descending. The com != parent test ends the descent once getComponentAt returns the
	 * container itself.
	 */
	private Component isLinkable(Container parent, Point p) {
		Component com = parent.getComponentAt(p);
		if (com != null) {
			if (com instanceof JRObjectLinkRender) {
				PropertySetable prp = ((JRObjectLinkRender) com).getProperties();
				if (prp != null && prp instanceof JRObjectResult) {
					JRObjectResult ds = (JRObjectResult) prp;
					if (ds.getLinkPage() != -1 || ds.getLinkComm() != -1)
						return com;
				}
			}

			if (com instanceof Container && com != parent) {
				Point p1 = com.getLocation();
				p1.x = p.x - p1.x;
				p1.y = p.y - p1.y;

				return isLinkable((Container) com, p1);
			}
		}
		return null;
	}

	/**
	 * Ctrl+C copies the current selection; every key event is still passed on to the superclass.
	 */
	protected void processKeyEvent(KeyEvent e) {
		if (e.getID() == KeyEvent.KEY_PRESSED) {
			if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_C) {
				copySelection();
			}
		}
		super.processKeyEvent(e);
	}

	/**
	 * Turns the selected fields, already sorted by top and then left, into text rows. A field
	 * joins the current row when its top lies above the bottom of the row's first field, and a
	 * binary search on x places it in the row. Example: A at (0,0) with height 10, B at (50,2) and
	 * C at (0,20) give "A\tB\nC\n".
	 */
	public void copySelection() {
		int size = selection == null ? 0 : selection.size();
		if (size > 0) {
			Clipboard clipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();
			String strContent = "";
			Rectangle baseRec = null;
			Vector vLine = new Vector();
			for (int i = 0; i < size; i++) {
				JReportField field = (JReportField) (selection.elementAt(i));
				Rectangle r = field.mapBoundsToBoard();
				if (baseRec == null) {
					baseRec = r;
					vLine.addElement(field);
				}
				else {
					if (r.y < baseRec.y + baseRec.height) {
						//seek a proper position for current element.
						int pos = 0;
						int start = 0;
						int end = vLine.size();
						while (start != end) {
							pos = (start + end) / 2;
							TransparentPeer tpeer = (TransparentPeer) vLine.elementAt(pos);
							Rectangle r1 = tpeer.mapBoundsToBoard();
							if (r.x > r1.x) {
								pos++;
								start = pos;
							}
							else
								end = pos;
						}
						//proper position position founded, insert current element.
						vLine.insertElementAt(field, pos);
					}
				}
				// A row is flushed when a field starts below it or when the last field is reached.
				// A last field that starts below the row is not in vLine, so it is appended as a
				// row of its own.
				if (r.y >= baseRec.y + baseRec.height || i == (size - 1)) {
					//deal with the last line
					for (int j = 0; j < vLine.size(); j++) {
						JReportField fld = (JReportField) vLine.elementAt(j);
						strContent += ((j == 0) ? "" : "\t") + fld.text;
					}
					strContent += "\n";
					//the last element is in a separate line, deal with it;
					if (i != 0 && i == (size - 1) && r.y >= baseRec.y + baseRec.height) {
						strContent += field.text + "\n";
					}
					//renew base rectangle
					else {
						vLine.removeAllElements();
						baseRec = r;
						vLine.addElement(field);
					}
				}
			}
			clipBoard.setContents(new StringSelection(strContent), null);
		}
	}
	/**
	 * The parameters shadow the fields, so the stored press point is not altered. The drag
	 * rectangle, in board coordinates, selects the fields of each top-level container it touches.
	 * The returned highlight is the union of the selected fields' bounds mapped back to viewer
	 * coordinates, so it snaps to field edges. With no field selected it is the drag rectangle
	 * itself.
	 */
	private Rectangle setSelection(Point sp, Point ep) {
		sp = mapToBoard(sp.x, sp.y);
		ep = mapToBoard(ep.x, ep.y);
		Rectangle bound =
			new Rectangle(
				Math.min(sp.x, ep.x),
				Math.min(sp.y, ep.y),
				Math.abs(sp.x - ep.x),
				Math.abs(sp.y - ep.y));

		for (int i = 0; i < viewerClient.getComponentCount(); i++) {
			TransparentPeer comp = (TransparentPeer) viewerClient.getComponent(i);
			Rectangle r = comp.mapBoundsToBoard();
			if (comp instanceof TContainer && r.intersects(bound)) {
				findSelection(bound, (TContainer) comp, selection);
			}
		}
		for (int i = 0; i < selection.size(); i++) {
			TransparentPeer comp = (TransparentPeer) selection.elementAt(i);
			Rectangle r = comp.mapBoundsToBoard();
			if (i == 0) {
				sp.x = r.x;
				sp.y = r.y;
				ep.x = r.x + r.width;
				ep.y = r.y + r.height;
			}
			else {
				sp.x = Math.min(r.x, sp.x);
				sp.y = Math.min(r.y, sp.y);
				ep.x = Math.max(r.x + r.width, ep.x);
				ep.y = Math.max(r.y + r.height, ep.y);
			}
		}
		bound.x = sp.x;
		bound.y = sp.y;
		bound.width = ep.x - sp.x;
		bound.height = ep.y - sp.y;
		mapToComp(bound);
		return bound;
	}

	/**
	 * Descends into intersecting containers and inserts each intersecting JReportField by binary
	 * search on top and then left. Example: a field at (30,10) goes after one at (0,10) and before
	 * one at (0,40).
	 */
	private void findSelection(Rectangle bound, TContainer parent, Vector selection) {
		for (int i = 0; i < parent.getComponentCount(); i++) {
			if (!(parent.getComponent(i) instanceof TransparentPeer))
				continue;
			TransparentPeer comp = (TransparentPeer) parent.getComponent(i);
			Rectangle r = comp.mapBoundsToBoard();
			if (r.intersects(bound)) {
				if (comp instanceof TContainer)
					findSelection(bound, (TContainer) comp, selection);
				else if (comp instanceof JReportField) {
					//seek a proper position for current element.
					int pos = 0;
					int start = 0;
					int end = selection.size();
					while (start != end) {
						pos = (start + end) / 2;
						TransparentPeer tpeer = (TransparentPeer) selection.elementAt(pos);
						Rectangle r1 = tpeer.mapBoundsToBoard();
						if (r.y > r1.y || (r.y == r1.y && r.x > r1.x)) {
							pos++;
							start = pos;
						}
						else
							end = pos;
					}
					//proper position founded, insert current element.
					selection.insertElementAt(comp, pos);
				}
			}
		}
	}

	/**
	 * Paints the highlight once more in XOR to erase it, but only while a selection is active.
	 */
	private void clearSelection() {
		if (isSelecting) {
			Graphics g = getGraphics();
			try {
				paintSel(g);
			}
			finally {
				g.dispose();
			}
		}
		selArea = null;
		selection = null;
		isSelecting = false;
	}

	/**
	 * XOR drawing makes a second paint of the same rectangle restore the pixels beneath it, which
	 * is how clearSelection and dragging erase the highlight.
	 */
	private void paintSel(Graphics g) {
		if (selArea != null && !selArea.isEmpty()) {
			g.setXORMode(Color.darkGray);
			g.setColor(Color.black);
			g.fillRect(selArea.x, selArea.y, selArea.width, selArea.height);
			g.setPaintMode();
		}
	}

	//Painting
	public void paint(Graphics g) {
		//trace the page number.
		if (JRLog.isTrace(4)) {
			JRLog.trace(4, 5401503, new Integer(curPageNumber));
		}
		if (g instanceof Graphics2D) {
			((Graphics2D) g).setRenderingHint(
				RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		}

		Insets inset = getInsets();
		Rectangle bound = this.getBounds();
		Rectangle oldClip = g.getClipBounds();

		Rectangle viewerClientBounds = viewerClient.getBounds();

		if (JRLog.isTrace(4)) {
			JRLog.trace(4, 5401504, bound);
			JRLog.trace(4, 5401505, viewerClient);
		}

		// draw background
		if (!isLCView) {
			// When header info 0 is missing, the index exception is swallowed and no background is
			// drawn.
			try {
				if (curComm.getHeaderInfo(0).background != null) {
					g.setColor(curComm.getHeaderInfo(0).background);
					g.fillRect(
						inset.left,
						inset.top,
						bound.width - 1 - inset.left - inset.right,
						bound.height - 1 - inset.top - inset.bottom);
				}
			}
			catch (ArrayIndexOutOfBoundsException e) {}
			// draw margin
			if (showMargin && marginLineColor != null) {
				//draw line for viewerclient if there's filled space at client
				//now, if the filled space is not zero, there must be outside line
				//using marginLineColor
				boolean hasLine =
					(viewerClientBounds.y > inset.top
						|| viewerClientBounds.height
							< bound.height - inset.top - inset.bottom);

				g.setColor(marginLineColor);
				if (hasLine) {
					//draw top-bottom line
					for (int i = inset.left;
						i < bound.width - 1 - inset.left - inset.right;
						i += 8) {
						if (viewerClientBounds.y > inset.top) {
							//top line
							g.drawLine(i, viewerClientBounds.y - 1, i + 4, viewerClientBounds.y - 1);
						}
						if (viewerClientBounds.height
							< bound.height - inset.top - inset.bottom) {
							//bottom line
							g.drawLine(
								i,
								viewerClientBounds.y + viewerClientBounds.height,
								i + 4,
								viewerClientBounds.y + viewerClientBounds.height);
						}
					}
				}
				hasLine =
					(viewerClientBounds.x > inset.left
						|| viewerClientBounds.width  < bound.width- inset.left- inset.right);
				if (hasLine) {
					//draw left-right line.
					for (int i = inset.top;
						i < bound.height - 1 - inset.top - inset.bottom;
						i += 8) {
						if (viewerClientBounds.x > inset.left) {
							//left line
							g.drawLine(viewerClientBounds.x - 1, i, viewerClientBounds.x - 1, i + 4);
						}
						if (viewerClientBounds.width
	  					< bound.width - inset.left - inset.right) {
							//right line
							g.drawLine(
								viewerClientBounds.x + viewerClientBounds.width,
								i,
								viewerClientBounds.x + viewerClientBounds.width,
								i + 4);
						}
					}
				}
			}
		}

		// Children are clipped to the page area, and later steps draw inside that clip.
		Rectangle clip = oldClip.intersection(viewerClientBounds); 
		g.setClip(clip);
		if(JRLog.isTrace(4)){
			JRLog.trace(4, 5401506, g.getClipBounds());
		}


		try {
			int childCount = viewerClient.getComponentCount();
			// draw background
			Vector geoObjs = new Vector();
			Vector sections = new Vector();
			JReportTable table = null;
			// Walking from the last child back undoes the index-0 insertion of sections, so
			// sections are visited in page order. Child bounds are relative to viewerClient, so
			// its origin is added to each.
			for (int i = childCount - 1; i >= 0; i--) {
				Component comp = viewerClient.getComponent(i);
				bound = comp.getBounds();
				bound.x += viewerClientBounds.x;
				bound.y += viewerClientBounds.y;

				if (comp.isVisible() && clip != null && clip.intersects(bound)) {
					if (comp instanceof JReportTable) {
						// Remembers the table width so that sections visited afterwards are told
						// the same line width.
						botLineWidth = bound.width;
						table = (JReportTable) comp;
						if (((TransparentPeer) comp).hasEraser()) {
							Rectangle validArea = clip.intersection(bound);
							g.setColor(comp.getBackground());
							g.fillRect(validArea.x, validArea.y, validArea.width, validArea.height);
						}
					}
					else if (comp instanceof JReportContainer) {
						if (comp instanceof JReportSection) {
							FillPatternProperties fillProp = ((JReportSection) comp).getFillProp();

							if (fillProp != null) {
								FillPatternAdapter adapter = new FillPatternAdapter(fillProp);
								Rectangle validArea = clip.intersection(bound);
								adapter.fillPattern(g, validArea);
							}
							if (botLineWidth != -1)
								((JReportSection) comp).setLineWidth(botLineWidth);
						}
						sections.addElement(comp);
					}
					else if (comp instanceof JReportGTBox || comp instanceof JReportLine){
						geoObjs.addElement(comp);
					}
					else {
						ViewerTools.paintComponent(comp, g);
					}
				}
			}
			if (table != null) {
				//for table
				bound = table.getBounds();
				bound.x += viewerClientBounds.x;
				bound.y += viewerClientBounds.y;
				Graphics cg = g.create(bound.x, bound.y, bound.width, bound.height);
				try {
					table.paint(cg);
				}
				finally {
					cg.dispose();
				}
			}

			int geoSize = geoObjs.size();
			int secSize = sections.size();
			// draw interior
			for (int i = 0; i < geoSize + secSize; i++) {
				Component comp;
				if (i < geoSize) { //draw interior of gt box
					comp = (Component) geoObjs.elementAt(i);
					if ( !((TComponent)comp).hasEraser() ) {
						continue;
					}
				}
				else //section
					comp = (Component) sections.elementAt(i - geoSize);
				bound = comp.getBounds();
				bound.x += viewerClientBounds.x;
				bound.y += viewerClientBounds.y;
				Graphics cg = g.create(bound.x, bound.y, bound.width, bound.height);
				try {
					if (i < geoSize) //draw interior of gt box
						((FigurePeer) comp).paintInterior(cg);
					else
						comp.paint(cg);
				}
				finally {
					cg.dispose();
				}
			}
			//draw shape
			for (int i = 0; i < geoSize; i++) {
				TComponent figure = (TComponent) geoObjs.elementAt(i);
				bound = figure.getBounds();
				bound.x += viewerClientBounds.x;
				bound.y += viewerClientBounds.y;
				Graphics cg = g.create(bound.x, bound.y, bound.width, bound.height);
				try {
					((FigurePeer) figure).paintShape(cg);
				}
				finally {
					cg.dispose();
				}
			}

			if(table!=null && table.isVisible()){
				Rectangle bounds = table.getBounds();
				bounds.x += viewerClientBounds.x;
				bounds.y += viewerClientBounds.y;
				Graphics g1 = g.create(bounds.x, bounds.y, bounds.width, bounds.height);
				try {
					table.paintInterior(g1);
				}
				finally {
					g1.dispose();
				}
			}
		}
		catch (JRInterruptedException e) {
			if (JRLog.isError(2))
				JRLog.error(2, "JRInterruptedException", e);
			throw e;
		}
		catch (Exception e) {
			status = STATUS_ERROR;
			ViewerTools.writeErrorMessage(2401516, e);
		}
		// draw license info

		try {
			// When the data stream's ie() returns 1, repeating text is drawn starting 2 inches
			// right of and 1 inch below the page origin.
			if (((DataStream) curComm.getDataStream(0)).ie() == 1) {
				int x = viewerClientBounds.x + Unit.convertInchToPixel(2.0);
				int y = viewerClientBounds.y + Unit.convertInchToPixel(1.0);
				writeEvaluation(g, x, y);
			}
		}
		catch (JRStopEngineException e) {
			status = STATUS_STOP;
			ViewerTools.writeErrorMessage(131600, e);
		}

		// The selection highlight is drawn after all content so the XOR lands on the finished
		// page; the caller's clip is then restored.
		paintSel(g);
		g.setClip(oldClip);
	}

	static JRObjectRender createViewObject(JRObjectResult dsObj) {
		return ViewerTools.createViewObject(dsObj, false);
	}

	/**
	 * Stops the build thread, clears the data stream's memory and drops the page, the container,
	 * the communicators and all listeners. curComm and mainComm are null afterwards.
	 */
	public void clearMem() {
		if (thread != null) {
			killThread();
		}
		curPage = null;
		if (dataStream != null) {
			dataStream.clearMem();
			dataStream = null;
		}
		curPageNumber = 1;

		if (viewerClient != null) {
			viewerClient.removeAll();
			viewerClient = null;
		}

		drillDownImplement = null;
		showPageNumberImplement = null;
		curComm = null;
		mainComm = null;
		sizeChangedListener = null;

		if (clickActionListeners != null) {
			clickActionListeners.removeAllElements();
			clickActionListeners = null;
		}
		undoRedoListener = null;

		try {
			finalize();
		}
		catch (Throwable e) {}
	}
	
	/**
	 * Forwards the clicked record to every registered listener in the order they were added.
	 */
	public void clickOnField(Record record) {
		if (clickActionListeners != null) {
			for (int i = 0; i < clickActionListeners.size(); i++)
				((ClickActionListener) clickActionListeners.elementAt(i)).clickOnField(record);
		}
	}

	/**
	 * Entries are int[3] arrays holding the global page, horizontal scroll and vertical scroll.
	 */
	private Stack undoStack = new Stack();
	private Stack redoStack = new Stack();

	/**
	 * Cleared while undo or redo navigates, so that navigation neither pushes a new undo entry nor
	 * resets the scroll position.
	 */
	protected boolean doSaveUndoRedoInfo = true;

	// page number and scroll position
	private int[] createInfo() {
		int[] info = new int[3];
		info[0] = this.getCurrentPageNumber();
		if(sizeChangedListener != null){
			int[] scrollPos = sizeChangedListener.getScrollPosition();
			info[1] = scrollPos[0]; 
			info[2] = scrollPos[1];
		}
		return info;
	}

	/**
	 * Any new navigation empties the redo stack, and the listener is then told both stack sizes.
	 */
	private void saveUndoInfo() {
		undoStack.push(createInfo());

		if (redoStack != null)
			redoStack.removeAllElements();

		if (undoRedoListener != null)
			undoRedoListener.afterDoAction(undoStack.size(), redoStack.size());
	}

	/**
	 * Pushes the current state onto the redo stack, goes to the saved page with saving disabled,
	 * then restores the scroll. Example: for {4, 0, 120} it goes to page 4, calls scrolls(0, -120)
	 * and then setScrollPosition(0, 120).
	 */
	public void undo() throws JRStopEngineException {
		if (!undoStack.empty()) {
			{
				int[] info = (int[]) undoStack.pop();

				if (info != null) {
					redoStack.push(createInfo());
					doSaveUndoRedoInfo = false;
					gotoPage(info[0]);
					doSaveUndoRedoInfo = true;
					
					if (sizeChangedListener != null) {
						sizeChangedListener.scrolls(-info[1], -info[2]);
						sizeChangedListener.setScrollPosition(info[1], info[2]);
					}

					if (undoRedoListener != null)
						undoRedoListener.afterDoAction(undoStack.size(), redoStack.size());
				}
			}
		}
	}

	/**
	 * Mirror of undo: the current state goes onto the undo stack and the popped redo entry is
	 * restored.
	 */
	public void redo() throws JRStopEngineException {
		if (!redoStack.empty()) {
			{
				int[] info = (int[]) redoStack.pop();
				if (info != null) {
					undoStack.push(createInfo());
					doSaveUndoRedoInfo = false;
					gotoPage(info[0]);
					doSaveUndoRedoInfo = true;

					if (sizeChangedListener != null) {
						sizeChangedListener.scrolls(-info[1], -info[2]);
						sizeChangedListener.setScrollPosition(info[1], info[2]);
					}

					if (undoRedoListener != null)
						undoRedoListener.afterDoAction(undoStack.size(), redoStack.size());
				}

			}
		}
	}

	protected boolean getBooleanPropertyByName(JRObjectResult obj, String key) {
		return CCUtil.getBooleanPropertyByName(obj, key);
	}

	protected int getIntPropertyByName(JRObjectResult obj, String key) {
		return CCUtil.getIntPropertyByName(obj, key);
	}

	protected String getStringPropertyByName(JRObjectResult obj, String key) {
		return CCUtil.getStringPropertyByName(obj, key);
	}

	/**
	 * In LC view the area is the first DSBody's template Width by Height at the origin; otherwise
	 * it is the page's printable area. Either way it is converted at the given resolution.
	 */
	private Rectangle getArea(DSPage dsPage, int resolution) {
		if (isLCView) {
			int pageWidth;
			int pageHeight;
			Vector children = dsPage.getChildren();
			DSBody dsBody = new DSBody();
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i) instanceof DSBody) { // get DSBody
					dsBody = (DSBody) children.get(i);
					break;
				}
			}
			pageWidth =
				((Number) dsBody.getTemplate().getPropertyByName("Width").getObject()).intValue();
			pageHeight =
				((Number) dsBody.getTemplate().getPropertyByName("Height").getObject()).intValue();

			Rectangle area = new Rectangle(0, 0, pageWidth, pageHeight);
			area = ViewerTools.convertRectangle(area, resolution);
			return area;
		}
		else {
			Rectangle pp = dsPage.getPrintableArea();
			Rectangle area = new Rectangle(pp.x, pp.y, pp.width, pp.height);
			area = ViewerTools.convertRectangle(area, resolution);
			return area;
		}
	}

	/**
	 * viewerClient gets the printable area, shifted by the insets unless isForPS is set. The
	 * viewer itself takes the page area's width and height, or the LC-view area in that mode.
	 */
	private void setSize(DSPage dsPage, int resolution) {
		Insets insert = getInsets();
		Rectangle area = getArea(dsPage, resolution);
		area.x += insert.left;
		area.y += insert.top;
		if (!isForPS)
			viewerClient.setBounds(area);
		Rectangle pp = dsPage.getPageArea();
		Rectangle area1 = new Rectangle(pp.x, pp.y, pp.width, pp.height);
		area1 = ViewerTools.convertRectangle(area1, resolution);
		area1.x += insert.left;
		area1.y += insert.top;
		if (JRLog.isTrace(4)) {
			JRLog.trace(4, 5401507, pp);
		}

		if (isLCView) {
			area1 = getArea(dsPage, resolution);
		}
		
		setSize(area1.width, area1.height);
	}

	/**
	 * Draws three lines of text centred on x, stepping 3 inches right and 2 inches down each time
	 * until y passes the bottom of the clip. The do-while draws at least once, even when the start
	 * is already below the clip.
	 */
	private void writeEvaluation(Graphics g, int x, int y) {
		Rectangle bunds = g.getClipBounds();
		String evaluation = "JReport Evaluation Copy";
		String contact = "To purchase contact " + JResource.getMessage("Sale");
		String phone = JResource.getMessage("SalePhone") + " / " + JResource.getMessage("homeURL");

		Font font =
			FontSets.getFont("*ArialNarrow", Font.PLAIN, 20);
		Font font1 = font.deriveFont(12F);
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font1);

		int evaWidth = Toolkit.getDefaultToolkit().getFontMetrics(font).stringWidth(evaluation);
		int conWidth = fm.stringWidth(contact);
		int phoWidth = fm.stringWidth(phone);

		int pixel2 = Unit.convertInchToPixel(2.0);
		int pixel3 = Unit.convertInchToPixel(3.0);

		g.setColor(Color.cyan);
		 g.setClip(bunds);
		do {
			g.setFont(font);
			Painter.drawText(g, evaluation, x - evaWidth / 2, y);
			g.setFont(font1);

			Painter.drawText(g, contact, x - conWidth / 2, y + 14);
			Painter.drawText(g, phone, x - phoWidth / 2, y + 28);

			y += pixel2;
			x += pixel3;
		}
		while (y < bunds.y + bunds.height);
	}

	public void setIsForPS(boolean isForPS) {
		this.isForPS = isForPS;
	}
}
