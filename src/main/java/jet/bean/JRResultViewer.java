/*
 * Shows a saved report result in a scrollable Swing panel, lets the user page through it, and
 * prints it or exports it to HTML, DHTML, PDF, text, PostScript, RTF, Excel or XML. runReport
 * picks one data source: a communicator passed to setCommunicator, an input stream, a
 * random-access input, the result file named by reportName, or a communicator already held. It
 * turns that source into a Communicator through RSTLoadControler where needed, and
 * loadReport(Communicator) then builds a JReportViewer inside a holder in the centre, with the
 * scrollbars sized to the first page. Navigation, print and most export methods work on the shared
 * communicator and viewerHolder fields. They report results through the promptInfo and printStatus
 * strings, which getStatus and getPrintStatus hand out once before resetting them. A report must
 * be loaded first; otherwise most of these methods only record "communicator is null" and return
 * false or -1.
 */
package jet.bean;

import com.mirevo.util.JRLog;

import guitools.DefaultButton;
import guitools.toolkit.Unit;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import jet.Env;
import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DataStream;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.print.JReportPrintListener;
import jet.export.print.JReportSwingPrintViewer_JDK12;
import jet.export.print.JReportSwingPrintViewer_JDK14;
import jet.export.print.JReportSwingPrinter;
import jet.export.print.NoSuchPrintAttributeException;
import jet.export.xml.ExportToXML;
import jet.ie.RSTLoadControler;
import jet.ie.VersionException;
import jet.log.JRLogger;
import jet.log.JRLoggingUtil;
import jet.thinviewer.ClickActionListener;
import jet.thinviewer.JReportRunnerViewerHolder;
import jet.thinviewer.JReportViewer;
import jet.util.AwtTreeIterater;
import jet.util.FontSets;
import jet.util.RandomInputable;

/**
 * The panel lays out the report holder in the centre, scrollbars at the south and east edges, and
 * an optional button bar at the north. It listens to its own scrollbars and to its own navigation
 * buttons. It passes itself to the printer as the print listener, so printStart and printEnd track
 * the print job. Only size, report name and load flag survive externalization.
 */
public class JRResultViewer
    extends JPanel
    implements AdjustmentListener, JReportPrintListener, Externalizable, ActionListener {
    /**
     * Null whenever the navigation bar is hidden; creatButtonPanel and setShowButton are the only
     * places that set it.
     */
    private JPanel buttonPanel = null;

    /**
     * info levels
     */
    public static final int vOff = 0;
    public static final int vDebug = 1;
    public static final int vError = 4;

    /**
     * page orientation
     */
    public static final int LANDSCAPE = 0; // horizontal page
    public static final int PORTRAIT = 1; // vertical page

    /**
     * browser type
     */
    public static final int IE = 0;
    public static final int NETSCAPE = 1;

    /**
     * parameter setting
     */
    private String reportName = "";
    /**
     * Holds "no" until a load succeeds. setLoadReport stores any other value only after runReport
     * leaves promptInfo at "OK", so this field also records whether the last requested load
     * worked.
     */
    private String loadReport = "no";
    /**
     * Only records the last value given to setShowButton; the panel's contents are what really
     * decide whether the bar is shown.
     */
    private boolean bShowButton = false;

    // let status back to "No Report Load" when call getStatus function second times after print or export
    // using this variable
    private boolean clearPromptInfo = false;
    /**
     * Holds the status of the last load or export: "Busy", "OK", "Export ok!", "error", an
     * exception message (possibly null), or a fixed error text. getStatus returns it and arms
     * clearPromptInfo, so a second read reports "No report load".
     */
    private String promptInfo = "No report load";
    /**
     * Works with printStatus the same way clearPromptInfo works with promptInfo. The print methods
     * reset it to false, so the status of a new job is not wiped before it has been read.
     */
    private boolean clearPrintStatus = false;
    private String printStatus = "No print job";

    /**
     * exit joins this thread before releasing the communicator, so that a running print can finish
     * with the data still present.
     */
    private Thread printThread = null;
    /**
     * Copied into every HtmlParameter that this class builds from loose flags. It does not apply
     * to exportToHtml(String, HtmlParameter), where the caller supplies the parameter.
     */
    private int htmlImageType = 0;

    /**
     * Both scrollbars start with a maximum of zero. loadReport gives them the page size in pixels,
     * and zoom rescales them.
     */
    private JScrollBar hScrollbar = new JScrollBar(JScrollBar.HORIZONTAL);
    private JScrollBar vScrollbar = new JScrollBar(JScrollBar.VERTICAL);

    private DefaultButton firstPage;
    private DefaultButton prevPage;
    private DefaultButton nextPage;
    private DefaultButton lastPage;

    /**
     * Holds the current report viewer. When it is null, no report is shown, and the navigation
     * methods return -1 or "No report load".
     */
    private JReportRunnerViewerHolder viewerHolder = null;
    /**
     * The communicator that printing, export, zoom and orientation work on. runReport and the
     * loadReport helpers replace it, and exit clears it.
     */
    private Communicator communicator = null;
    /**
     * Kept apart from communicator so that setCommunicator does not disturb the report on screen.
     * runReport switches to it, after calling exit, only when it differs from the current one.
     */
    private Communicator settingComm = null;
    /**
     * Static, so every viewer in the JVM shares one hidden owner frame for print dialogs. It is
     * created on the first print.
     */
    private static JFrame frame = null;

    /**
     * Each list holds the files written by the last successful export of its kind. Each is
     * replaced by a new Vector rather than appended to, and stays null until that kind of export
     * has run once.
     */
    private Vector htmlFiles;
    private Vector xlsFiles;
    private Vector rtfFiles;
    private Vector xmlFiles;

    /**
     * Created on the first addClickActionListener. Its listeners are attached to each new
     * JReportViewer inside loadReport, so a listener added after loading takes effect at the next
     * load.
     */
    private Vector clickActionListeners = null;

    private RandomInputable rInputable = null;
    /**
     * Set only by the reportName branch of runReport. exit calls clear on it, but the field itself
     * is never reset to null.
     */
    private RSTLoadControler fileLoader = null;

    /**
     * -1 means no orientation has been read yet. getPageOrientation returns the last value it
     * found whenever the communicator is missing or reading fails.
     */
    private int iPageOrientation = -1;
    /**
     * Once set, the stream source takes priority over rInputable and reportName in runReport.
     * isZip is passed to RSTLoadControler to say how the stream is encoded.
     */
    private InputStream ins;
    private boolean isZip;
    private boolean hasScroll = true;

    /**
     * JReportResultViewer
     */
    public JRResultViewer() {
        // The starting size matters because getPreferredSize returns the current size, and
        // loadReport fits the scrollbar extents to it.
        setSize(100, 150);

        setLayout(new BorderLayout());
        add(hScrollbar, "South");
        add(vScrollbar, "East");
        hScrollbar.setMaximum(0);
        // With a maximum of zero the scrollbars have no range, so they cannot move content before
        // a report is loaded.
        vScrollbar.setMaximum(0);

        // Enabling component events lets processEvent see COMPONENT_RESIZED without any listener
        // registered, and that is how resizes reach the scrollbar code.
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
    }

    /**
     * JReportResultViewer
     *
     * @param b boolean
     */
    public JRResultViewer(boolean b) {
        // Delegates to the default constructor first, so the scrollbars exist before the optional
        // button bar is added to the north.
        this();

        if (b) {
            buttonPanel = creatButtonPanel();
            add(buttonPanel, "North");
        }
    }

    /**
     * JReportResultViewer
     *
     * @param b boolean
     * @param newCom Communicator
     */
    JRResultViewer(boolean b, Communicator newCom) {
        // Sets communicator directly rather than through setCommunicator. runReport therefore
        // reaches its last branch and shows this communicator, unless some other source has been
        // set.
        this(b);
        communicator = newCom;
    }

    /**
     * creatButtonPanel
     *
     * @return JPanel
     */
    private JPanel creatButtonPanel() {
        // Assigns the field and also returns it, so callers that store the result into buttonPanel
        // again end up with the same object.
        buttonPanel = new ButtonJPanel();

        buttonPanel.setSize(200, 40);

        // With a null layout every button keeps the fixed bounds set below. ButtonJPanel reports a
        // preferred height of 30, which leaves room for the 20-pixel buttons placed at y = 5.
        buttonPanel.setLayout(null);

        firstPage = new DefaultButton("|<");
        firstPage.setBounds(10, 5, 30, 20);
        // The action command strings must match those tested in actionPerformed, otherwise a click
        // does nothing.
        firstPage.setActionCommand("first page");
        firstPage.setLabelAlignment(1);
        firstPage.addActionListener(this);
        // All four buttons start disabled; setCurrentPageNumber enables the right ones once a
        // report is loaded and the page count is known.
        firstPage.setEnabled(false);
        buttonPanel.add(firstPage);

        prevPage = new DefaultButton("<<");
        prevPage.setBounds(45, 5, 30, 20);
        prevPage.setActionCommand("prev page");
        prevPage.addActionListener(this);
        prevPage.setEnabled(false);
        prevPage.setLabelAlignment(4);
        buttonPanel.add(prevPage);

        nextPage = new DefaultButton(">>");
        nextPage.setBounds(80, 5, 30, 20);
        nextPage.setActionCommand("next page");
        nextPage.addActionListener(this);
        nextPage.setEnabled(false);
        nextPage.setLabelAlignment(4);
        buttonPanel.add(nextPage);

        lastPage = new DefaultButton(">|");
        lastPage.setBounds(115, 5, 30, 20);
        lastPage.setActionCommand("last page");
        lastPage.addActionListener(this);
        lastPage.setEnabled(false);
        lastPage.setLabelAlignment(4);
        buttonPanel.add(lastPage);

        return buttonPanel;
    }
    
    public void setRandomInput(RandomInputable r) {
    	rInputable = r;
    }

    /**
     * Only stores the stream. Nothing is read until runReport, which prefers this source over
     * rInputable and reportName but not over a changed setCommunicator value.
     */
    public void setInputStream(InputStream ins, boolean zip) {
        this.ins = ins;
        isZip = zip;
    }

    /**
     * addClickActionListener
     *
     * @param click ClickActionListener
     */
    public void addClickActionListener(ClickActionListener click) {
        // Duplicates are not filtered, so adding the same listener twice attaches it twice to the
        // next viewer.
        if (clickActionListeners == null) {
            clickActionListeners = new Vector(3);
        }

        clickActionListeners.addElement(click);
    }

    /**
     * setTempPath
     *
     * @param s String
     */
    public void setTempPath(String s) {
    	// Writes the shared static ReportEnv field, so the change affects every report in the JVM,
    	// not just this panel.
    	ReportEnv.temporaryPath = s;
    	// Makes sure the path ends with a separator, so that file names can be appended directly;
    	// for example "/tmp" becomes "/tmp/" on a system whose separator is "/".
    	if(!ReportEnv.temporaryPath.endsWith(File.separator)) ReportEnv.temporaryPath += File.separator;
    	
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, 5402901, ReportEnv.temporaryPath);
        }
    }

    /**
     * getTempPath
     *
     * @return String
     */
    public String getTempPath() {
        return ReportEnv.temporaryPath;
    }

    /**
     * getReportName
     *
     * @return String
     */
    public String getReportName() {
        return reportName;
    }

    public void setReportName(String s) {
        reportName = s;
    }

    /**
     * getPageOrientation
     *
     * @return int
     */
    public int getPageOrientation() {
        // try to get the pageOrientation from the communicator
        if (communicator != null) {
            // Reads the first page's area from data stream 0 and compares its sides. When width
            // and height are equal the page counts as portrait.
            try {
                // get page orientation from the pageArea
                DataStream dataStream = (DataStream) communicator.getDataStream(0);
                Rectangle rctPageArea = getPageArea(dataStream);

                if (rctPageArea.width > rctPageArea.height) {
                    iPageOrientation = LANDSCAPE;
                } else {
                    iPageOrientation = PORTRAIT;
                }
            } catch (Exception E) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, 2402901);
                }
            }
        }

        return iPageOrientation;
    }

    /**
     * getPageArea
     *
     * @param dataStream DataStream
     * @return Rectangle
     * @throws Exception
     */
    private Rectangle getPageArea(DataStream dataStream) throws Exception {
        Rectangle rct = null;
        // Always reads page 1, so the viewer size, scrollbar ranges and orientation all come from
        // the first page, even when later pages differ.
        DSPage dsPage = dataStream.getPage(1);
        rct = dsPage.getPageArea();
        // Returns a new Rectangle, so callers such as zoom can change its width and height in
        // place without altering the page's own rectangle.
        return new Rectangle(rct.x, rct.y, rct.width, rct.height);
    }


    /**
     * setCommunicator
     *
     * @param comm Communicator
     */
    public void setCommunicator(Communicator comm) {
        // Only stores the communicator; nothing is shown until runReport runs, for example through
        // setLoadReport with a value other than "no".
        settingComm = comm;
    }

    /**
     * isShowButton
     *
     * @return boolean
     */
    public boolean isShowButton() {
        return bShowButton;
    }

    public void setShowButton(boolean b) {
        bShowButton = b;
        // Creates the bar only if none exists, so repeated calls with true add at most one bar to
        // the north.
        if (bShowButton) {
            if (buttonPanel == null) {
                buttonPanel = creatButtonPanel();
                add(buttonPanel, "North");
            }
        } else {
            if (buttonPanel != null) {
                remove(buttonPanel);
            }
            buttonPanel = null;
        }
        // Lays out again at once, so that the centre viewer gains or loses the strip the bar took
        // up.
        doLayout();
    }

    /**
     * getLoadReport
     *
     * @return String
     */
    public String getLoadReport() {
        return loadReport;
    }

    public void setLoadReport(String s) {
        // The comparison ignores case, so "No" or "NO" also skip loading; the value is stored
        // exactly as given.
        if (s.equalsIgnoreCase("no")) {
            loadReport = s;
        } else {
            // Any other value loads the report now. The value is kept only if the load left
            // promptInfo at "OK", so a failed load leaves loadReport at its old value.
            runReport();
            if (promptInfo != null) {
                if (promptInfo.equals("OK")) {
                    loadReport = s;
                }
            }
        }
    }

    /**
     * printStart
     */
    public void printStart() {
        // Called back by the printer because this panel is passed as the print listener. Disabling
        // the panel blocks user input while a print job runs.
        setEnabled(false);
        printStatus = "Busy";
    }

    /**
     * printEnd
     */
    public void printEnd() {
        setEnabled(true);
        printStatus = "Ok";
    }

    public void printReport() {
    	// Defaults: no job or page format, the print dialog shown, no current-thread or
    	// document-building option, no zipped files, no job name and no printer name.
    	printReport(null, null, true, false, false);
    }
    public void printReport(Object job, Object pageFormat, boolean printDlg, boolean curr_thread, boolean build_document) {
    	printReport(job, pageFormat, printDlg, curr_thread, build_document, false);
    }
    public void printReport(Object job, Object pageFormat, boolean printDlg, boolean curr_thread, boolean build_document, boolean zipFiles) {
    	printReport(job, pageFormat, printDlg, curr_thread, build_document, zipFiles, null);
    }
    public void printReport(Object job, Object pageFormat, boolean printDlg, boolean curr_thread, boolean build_document, boolean zipFiles, String printJobName) {
    	printReport(job, pageFormat, printDlg, curr_thread, build_document, zipFiles, printJobName, null);
    }

    /**
     * printReport
     */
    public void printReport(Object job, Object pageFormat, boolean printDlg, boolean curr_thread, boolean build_document, boolean zipFiles, String printJobName, String pPrinterName) {
        // if communicator is null, that means can not find this report!
        if (communicator != null) {
            // Every instance shares the static frame as the owner of print dialogs. It is created
            // lazily, on the first print in the JVM.
            if (frame == null) {
                frame = new JFrame();
            }

            // Clearing the flag keeps a leftover read flag from resetting this job's status before
            // the caller has read it.
            clearPrintStatus = false;

            try {
                // Any exception is logged and recorded in printStatus. The outcome is visible only
                // through printStatus, which this panel updates as the print listener passed in.
                JReportSwingPrinter.printInSameProcess(frame, communicator, job,
                                                     printDlg, pageFormat,
                                                     curr_thread, this,
                                                     build_document, false,
                                                     zipFiles, printJobName, pPrinterName);
            } catch (Exception ex) {
                // Only the status string shows that the print failed; this method itself does not
                // throw.
                printStatus = "Error!";
                if (JRLog.isError(2)) {
                    JRLog.error(2, ex);
                }
            }

            if (frame == null) {
                frame.dispose();
                frame = null;
            }
        }
    }

    /**
     * printReport
     *
     * @param printJob Object
     * @param bInteractive boolean
     * @param pageFormat Object
     * @param bInBackground boolean
     * @param jRPrintListener JReportPrintListener
     * @param iPrintFit int
     * @param aJobName String
     * @param aAttSets Vector
     */
    public void printReport(Object printJob, boolean bInteractive, Object pageFormat,
            boolean bInBackground, JReportPrintListener jRPrintListener, int iPrintFit, String aJobName,
            Vector aAttSets, String pPrinterName) throws NoSuchPrintAttributeException {
        // if communicator is null, that means can not find this report!
        //
        if (communicator != null) {
            // Shares the lazily created static frame, like the other printReport overload.
            if (frame == null) {
                frame = new JFrame();
            }
            clearPrintStatus = false;
            // When printing in the background the status becomes "printing" at once, so a caller
            // polling getPrintStatus sees activity before the listener is called back.
            if (bInBackground) {
                setPrintStatus();
            }
            try {
            	JReportSwingPrinter.printInSameProcess(frame, communicator, printJob,
                                                         bInteractive, pageFormat,
                                                         bInBackground,
                                                         jRPrintListener,
                                                         iPrintFit, false, true,
                                                         aJobName, aAttSets, pPrinterName);
            } catch (NoClassDefFoundError ex1) {
                JReportSwingPrintViewer_JDK12.print(frame, communicator, null, true, null,
                                                    bInBackground, null,
                                                    false, true ,aJobName);
            } catch (JRStopEngineException jse) {
            }
        }
    }

    /**
     * Sends the job to JReportSwingPrinter.printJDK14 with the given attribute and custom media
     * lists, and falls back to the older print viewer in the same way as printReport.
     */
    public void printReportJDK14(boolean bInteractive,
                                 boolean bInBackground,
                                 JReportPrintListener jRPrintListener,
                                 String aJobName, Vector aAttSets, Vector aCustomMedias, String pPrinterName
                                 ) throws
            NoSuchPrintAttributeException {

        // if communicator is null, that means can not find this report!
        //
        if (communicator != null) {
            if (frame == null) {
                frame = new JFrame();
            }
            clearPrintStatus = false;
            if (bInBackground) {
                setPrintStatus();
            }


            try {
                JReportSwingPrinter.printJDK14(frame, communicator, bInteractive,
                                               bInBackground,
                                               jRPrintListener, false, aJobName,aAttSets,aCustomMedias, pPrinterName);
            } catch (NoClassDefFoundError ex1) {
                JReportSwingPrintViewer_JDK12.print(frame, communicator, null, true, null,
                                                    bInBackground, null,
                                                    false, true, aJobName);
            }

        }
    }
    
    public static Vector getAllPrinters() {
    	Vector printers = new Vector();
    	// The list stays empty when the runtime version string sorts before "1.4.0", so callers
    	// can never tell "no printers" apart from an older runtime.
    	if (isJDK14Compatible()) {
        	String[] prt = JReportSwingPrintViewer_JDK14.getAvailablePrinter();
        	for (int j = 0; j < prt.length; j++) {
            	printers.add(prt[j]);
            }
    	}
    	return printers;
    }

    static private boolean isJDK14Compatible() {
        String version = System.getProperty("java.version");
        // skip anything in front of "version" before comparing
        int i = version.indexOf("version");
        if(i != -1) {
        	version = version.substring(i);
        }
        // The test compares strings character by character, not numbers. For example "1.8.0_292"
        // passes because '8' sorts after '4', and "11.0.2" passes because its second character '1'
        // sorts after '.'.
        return version.compareTo("1.4.0") >= 0;
    }

    public String getPrintStatus() {
        // A status that was already handed out once is replaced here by "No report load", so
        // callers see each finished print result only once.
        if (clearPrintStatus) {
            printStatus = "No report load";
            clearPrintStatus = false;
        }
        // "Busy" is never marked for clearing, so polling during a print keeps returning it until
        // printEnd sets "Ok".
        if (printStatus.equals("Busy")) {
            return printStatus;
        } else {
            // Any other status, including "Error!" and "printing", is returned now and reset on
            // the next call. "Ok" read twice therefore gives "Ok" and then "No report load".
            clearPrintStatus = true;
            return printStatus;
        }
    }

    public void setPrintStatus() {
        printStatus = "printing";
    }

    /**
     * adjustmentValueChanged
     *
     * @param e AdjustmentEvent
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        if (viewerHolder != null) {
            // Passes negative offsets, so moving a scrollbar to 120 shifts the page 120 pixels
            // left or up inside the holder.
            viewerHolder.scrolls(-hScrollbar.getValue(), -vScrollbar.getValue());
        }
    }

    protected void processEvent(AWTEvent e) {
        // The superclass runs first, so normal listeners still receive the event before the
        // scrollbars are adjusted.
        super.processEvent(e);
        if (e.getID() == ComponentEvent.COMPONENT_RESIZED) {
            if (viewerHolder != null) {
                Dimension dim = getSize();

                // The visible amount follows the new panel size, and setValue(getValue()) applies
                // the current position again. This keeps it within the new range when the extent
                // has grown past what the old value allowed.
                hScrollbar.setVisibleAmount(dim.width);
                hScrollbar.setValue(hScrollbar.getValue());
                vScrollbar.setVisibleAmount(dim.height);
                vScrollbar.setValue(vScrollbar.getValue());
                // A unit step is a tenth of the visible size; for example a width of 400 gives a
                // step of 40 pixels.
                hScrollbar.setUnitIncrement(dim.width / 10);
                vScrollbar.setUnitIncrement(dim.height/10);
                // Moves the holder to match the adjusted values, because clamping a value does not
                // always fire an adjustment event to this listener.
                viewerHolder.scrolls(-hScrollbar.getValue(), -vScrollbar.getValue());
            }
        }
    }

    public Dimension getMinimumSize() {
        // Returning a zero minimum lets containers shrink the panel freely, since the scrollbars
        // handle content larger than the panel.
        return new Dimension(0, 0);
    }

    public Dimension getPreferredSize() {
        // Reports the current size as preferred, so layouts keep the size set by setSize or
        // readExternal instead of packing to content.
        return getSize();
    }

    /**
     * Writes width, height, report name and load flag, in that order; readExternal must read them
     * back in the same order.
     */
    public void writeExternal(ObjectOutput aOutput) throws IOException {
        aOutput.writeInt(getSize().width);
        aOutput.writeInt(getSize().height);

        aOutput.writeObject(reportName);
        aOutput.writeObject(loadReport);
    }

    public void readExternal(ObjectInput aIn) throws IOException,
            ClassNotFoundException {
        int w = aIn.readInt();
        int h = aIn.readInt();
        // Restores the size before loading, because loadReport sizes the scrollbar extents from
        // getSize.
        setSize(w, h);
        reportName = (String) aIn.readObject();

        // Goes through setLoadReport, so reading any value other than "no" loads the report named
        // by reportName during deserialization.
        setLoadReport((String) aIn.readObject());
    }

    /**
     * runReport
     */
    public void runReport() {
        if (JRLog.isTrace(4)) {
            long currTime = System.currentTimeMillis();
            JRLog.trace(4, 4402901, new Timestamp(currTime));
        }

        // Marks the status as fresh and busy. Each branch below then sets it to "OK", an error
        // message, or a fixed text.
        clearPromptInfo = false;
        promptInfo = "Busy";

        // The first branch runs only when setCommunicator gave a communicator different from the
        // one shown. exit releases the current report before the switch.
        if (settingComm != null && settingComm != communicator) {
            exit();

            communicator = settingComm;
            try {
                loadReport(communicator);
                promptInfo = "OK";
                repaint();
            } catch (Exception ee) {
                // The exception message may be null; getStatus turns a null status into an empty
                // string.
                promptInfo = ee.getMessage();
                if (JRLog.isError(2)) {
                    JRLog.error(2, ee);
                }
            }
        } else if (ins != null){
            try {
                loadReport(ins);
                promptInfo = "OK";
            }
            catch (Exception ex) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, ex);
                }
                promptInfo = ex.getMessage();
                if (JRLog.isTrace(5)) {
                    JRLog.trace(5, 5402902);
                }
            }
        } else if (rInputable != null) {
        	try {
				loadReport(rInputable);
				promptInfo = "OK";
			}
			catch (Exception ex) {
				if (JRLog.isError(2)) {
					JRLog.error(2, ex);
				}
				promptInfo = ex.getMessage();
				if (JRLog.isTrace(5)) {
					JRLog.trace(5, 5402903);
				}
			}
        } else if ( (reportName != null) && (reportName.length() != 0)) {
            File f = new File(reportName);
            if (f.exists()) {
                try {
                    // Releases the current report and its loader before a new RSTLoadControler
                    // reads the named file.
                    exit();
                    if (JRLog.isTrace(5)) {
                        JRLog.trace(5, 5402904);
                    }
                    fileLoader = new RSTLoadControler(reportName);
                    // getCommunicator returns null on a version mismatch. The following loadReport
                    // call then throws, and its message becomes the status.
                    communicator = getCommunicator(fileLoader);
                    loadReport(communicator);
                    promptInfo = "OK";
                } catch (Exception ee) {
                    promptInfo = ee.getMessage();
                    if (JRLog.isError(2)) {
                        JRLog.error(2, ee);
                    }
                }
                repaint();

            } else {
                promptInfo = "Cannot open the report result file \"" +
                        reportName + "\"!";
            }
        } else if (communicator != null) {
            try {
                loadReport(communicator);
                promptInfo = "OK";
            } catch (Exception ee) {
                promptInfo = ee.getMessage();
                if (JRLog.isError(2)) {
                    JRLog.error(2, ee);
                }
            }
            repaint();
        } else {
            // Reached when no source at all is available; nothing changes on screen.
            promptInfo = "Communicator is null";
        }
    }

    /**
     * 支持使用RandomInputable加载Report
     * @param rInputable
     * @return always false
     */
    private boolean loadReport(RandomInputable rInputable) throws Exception {
    	// Resets the status as runReport does, so a direct call also starts from "Busy". The value
    	// returned is always false, and callers read promptInfo instead.
    	promptInfo = "Busy";
    	boolean bRet = false;
    	clearPromptInfo = false;
        RSTLoadControler load = new RSTLoadControler(rInputable);
        // Replaces the current communicator without calling exit. A null result from
        // getCommunicator makes the next loadReport call throw.
        communicator = getCommunicator(load);
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, 5402905);
        }
        loadReport(communicator);
        return bRet;
    }
    
    private Communicator getCommunicator(RSTLoadControler load) {
    	try {
            // The file must be opened before getReportInfos, since the report information comes
            // from the opened file.
            load.openFile();
            Map reportInfo = load.getReportInfos();

            /**
             * get report name and view name.
             * get the first item as default.
             */
            Set keys = reportInfo.keySet();
            Iterator keyIt = keys.iterator();
            String rptName = null;
            String viewName = null;
            if (keyIt.hasNext()) {
                rptName = (String) keyIt.next();
                if (rptName.equals("noReportSet")) {
                    viewName = null;
                } else {
                    Vector v = (Vector) reportInfo.get(rptName);
                    if ( (v != null) && (v.size() > 0)) {
                        viewName = ( (String[]) v.get(0))[0];
                    }
                }
            }
            // With an empty map both names stay null and are passed on as they are.
            return load.getCommunicator(rptName, viewName);
        } catch (VersionException E) {
            if (JRLog.isError(2)) {

                JRLog.error(2, 2402902, E);
            }
            // Only a version mismatch is caught here; other failures such as IOException reach the
            // caller.
            return null;
        }
    	
    }
    
    /**
     * 支持使用InputStream加载Report
     * @param is
     * @return always false
     */
    private boolean loadReport(InputStream is) throws Exception {
        promptInfo = "Busy";
        boolean bRet = false;
        clearPromptInfo = false;
        // isZip comes from setInputStream and tells the loader how to read the stream.
        RSTLoadControler load = new RSTLoadControler(is, this.isZip);
        communicator = getCommunicator(load);
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, 5402905);
        }
        loadReport(communicator);
        return bRet;
    }

    /**
     * loadReport
     *
     * @param comm Communicator
     */
    private void loadReport(Communicator comm) throws Exception{
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, 5402906);
        }
        // Only data stream 0 is shown, matching the stream that getPageOrientation and zoom read.
        DataStream datastream = (DataStream) comm.getDataStream(0);
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, 5402907);
        }
        JReportViewer viewer = new JReportViewer(datastream);

        // Listeners collected by addClickActionListener are attached to each new viewer, since
        // every load builds a fresh JReportViewer.
        if (clickActionListeners != null) {
            for (int i = 0; i < clickActionListeners.size(); i++) {
                viewer.addClickActionListener( (ClickActionListener)
                                              clickActionListeners.elementAt(i));
            }
        }

        Rectangle r1 = getPageArea(datastream);
        Rectangle r =
                new Rectangle(r1.x, r1.y, r1.width, r1.height);

        // The page area is in report units. It is converted to pixels at the default resolution,
        // while zoom converts with the zoomed resolution.
        r.width = Unit.convertUnitToPixel(r.width);
        r.height = Unit.convertUnitToPixel(r.height);

        // The old holder is removed first, so that only one holder sits in the centre, and so that
        // this method also works when no report was shown before.
        if (viewerHolder != null) {
            remove(viewerHolder); // remove the last viewerHolder, so we can change & set new viewerHolder
            viewerHolder = null;
        }

        viewerHolder = new JReportRunnerViewerHolder(); // create new

        viewerHolder.setBounds(0, 0, r.width, r.height);
        viewerHolder.addViewer(viewer);

        // Threaded loading is turned off, so the first page is rendered in this call and the page
        // counts read just after are up to date.
        viewer.setUsingThread(false);
        add(viewerHolder, "Center");
        // Laying out before reading the size places the new holder and fits the panel's children
        // before the scrollbar extents are computed.
        doLayout();

        Dimension dim = getSize();
        hScrollbar.setBlockIncrement(dim.width);
        vScrollbar.setBlockIncrement(dim.height);
        // Each scrollbar runs from 0 up to the page size in pixels, with the panel size as its
        // visible extent. A 1200-pixel page in a 400-pixel panel scrolls from 0 to 800.
        hScrollbar.setValues(0, dim.width, 0, r.width);
        vScrollbar.setValues(0, dim.height, 0, r.height);
        hScrollbar.setUnitIncrement(dim.width / 10);
        vScrollbar.setUnitIncrement(dim.height / 10);
        // Removing before adding keeps exactly one registration, because each load would otherwise
        // add this listener again and every scroll would fire twice.
        hScrollbar.removeAdjustmentListener(this);
        vScrollbar.removeAdjustmentListener(this);
        hScrollbar.addAdjustmentListener(this);
        vScrollbar.addAdjustmentListener(this);
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, 5402908);
        }
        viewer.firstViewReport(0, 0, r.width, r.height);
        // Updates the navigation buttons to the first page and the total count, once the viewer
        // has rendered.
        setCurrentPageNumber(getCurrentPageNumber(), getTotalPageNumber());
        promptInfo = "OK";
    }

    private String getOutputFileName() {
        // Builds a default export file name from reportName. For "reports/sales.rst", getName
        // gives "sales.rst" and the last dot is at index 5.
        String sRet = new File(reportName).getName();

        if (!(sRet.equals("")) && reportName.endsWith(sRet)) {
            int index = sRet.lastIndexOf(".");
            if (index != -1) {
                // The cut uses the index found before delXMLExt ran, taking the first index
                // characters of its result; for "sales.rst" that is five characters.
                sRet = Env.delXMLExt(sRet);
                sRet = sRet.substring(0, index);
            }
        }

        return sRet;
    }

    public boolean exportToHtml(String s) {
        // Defaults: no chart applets, multiple files, no table layout, hyperlinks, page numbers,
        // absolute font sizes, IE browser type, and no drill-down files.
        return exportToHtml(s, false, true, false, true, true, true, IE);
    }

    public boolean exportToHtml(String s, boolean bChartApplet,
                                boolean isMultiFile, boolean bUsingTable,
                                boolean bHyperlink, boolean bPageNum,
                                boolean bAbsolute, int iBrowser) {
        return exportToHtml(s, bChartApplet, isMultiFile, bUsingTable,
                            bHyperlink, bPageNum, bAbsolute,
                            iBrowser, false);
    }

    public boolean exportToHtml(String s, boolean bChartApplet,
                                boolean isMultiFile, boolean bUsingTable,
                                boolean bHyperlink, boolean bPageNum,
                                boolean bAbsolute, int iBrowser,boolean incdrilldownfile) {
        if (communicator != null) {
            // An empty name becomes the report's base name plus ".html". Resolution -1 is passed
            // on to the HTML parameters unchanged.
            if (s.equals("")) {
                s = getOutputFileName() + ".html";
            }
            return exportToHtml(communicator, s, bChartApplet, isMultiFile,
                                bUsingTable, bHyperlink,
                                bPageNum, bAbsolute,
                                iBrowser,incdrilldownfile,false, -1);
        }
        // Without a loaded report nothing is written, and the status says why.
        promptInfo = "communicator is null";
        return false;
    }

    public boolean exportToHtml(String rstName, String htmlName,
                                boolean bChartApplet, boolean isMultiFile,
                                boolean bUsingTable, boolean bHyperlink,
                                boolean bPageNum, boolean bAbsolute,
                                int iBrowser, boolean bincdrilldownfile,
                                boolean noMargin) {
    	return exportToHtml(rstName, htmlName, bChartApplet, isMultiFile,
                bUsingTable, bHyperlink,
                bPageNum, bAbsolute,
                iBrowser, bincdrilldownfile,noMargin, -1);
    }

    public boolean exportToHtml(String rstName, String htmlName,
                                boolean bChartApplet, boolean isMultiFile,
                                boolean bUsingTable, boolean bHyperlink,
                                boolean bPageNum, boolean bAbsolute,
                                int iBrowser, boolean bincdrilldownfile,
                                boolean noMargin, int resolution) {
        // Exports a result file given by name without touching the panel's own report. It opens
        // its own communicator and frees its memory after the export.
        try {
            RSTLoadControler load = new RSTLoadControler(rstName);
            Communicator comm = getCommunicator(load);
            if (comm == null) {
                promptInfo = "can not get communicator from rst file";
                return false;
            }
            boolean bRet = exportToHtml(comm, htmlName, bChartApplet, isMultiFile,
                    bUsingTable, bHyperlink, bPageNum, bAbsolute,
                    iBrowser, bincdrilldownfile,noMargin, resolution);

            comm.clearMem();

            // On success the status becomes "Export OK", replacing the "Export ok!" set by the
            // inner export.
            if (bRet) {
                promptInfo = "Export OK";
            }

            return bRet;
        } catch (IOException ioe) {
            if (JRLog.isError(2)) {
                JRLog.error(2, ioe);
            }
            promptInfo = "can not get communicator from rst file";

            return false;
        }

    }
    /**
     *
     * @param imageType int
     */
    public void setHtmlImageType(int imageType) {

        htmlImageType = imageType;
    }

    public boolean exportToHtml(String htmlFileName, HtmlParameter htmlParam) {

        if (communicator != null) {
            return exportToHtml(communicator, htmlFileName, htmlParam);
        }
        promptInfo = "communicator is null";

        return false;

    }

    private boolean exportToHtml(Communicator comm, String htmlFileName, HtmlParameter htmlParam) {
        boolean ret = false;

        try {
            // An empty name gets the report's base name and ".html"; a null name throws inside
            // this try and ends as the "error" status.
            if (htmlFileName.equals(""))
                htmlFileName = getOutputFileName() + ".html";

            // The split name and folder are used only in the trace message; the export engine
            // receives the full name unchanged.
            String fileName = new File(htmlFileName).getName();
            String fileLoc = getFilePath(htmlFileName);
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, 5402910,
                            new Object[] {fileLoc, fileName});
            }

            java.util.List files = ExportEngine.exportToHtmlFile(comm, htmlFileName, htmlParam, null);
            // The list of written files is copied into a new Vector, replacing the previous HTML
            // export's list for getAllHtmlFile.
            htmlFiles = new Vector(files);

            promptInfo = "Export ok!";
            // Clearing the flag makes sure the next getStatus returns this export result rather
            // than "No report load".
            clearPromptInfo = false;
            ret = true;
        } catch (Exception e) {
            promptInfo = "error";

            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        }
        return ret;

    }

    private boolean exportToHtml(Communicator comm, String htmlFileName,
                                 boolean bChartApplet, boolean isMultiFile,
                                 boolean bUsingTable, boolean hyperlink,
                                 boolean pageno, boolean absolute, int browser,
                                 boolean bincdrilldownfile,boolean noMargin,int resolution) {
        // Collects the loose flags into an HtmlParameter, adds the panel's htmlImageType, and
        // reuses the parameter-based export. bUsingTable is not copied into it.
        HtmlParameter param = new HtmlParameter();
        param.setIsExportAppletChart(bChartApplet);
        param.setIsExportToMultiFiles(isMultiFile);
        param.setIsIncludeDrillDownFile(bincdrilldownfile);
        param.setIsNoMargin(noMargin);
        param.setExportImageType(htmlImageType);
        param.setHasHyperlink(hyperlink);
        param.setHasPageNumber(pageno);
        param.setIsAbsoluteFontSize(absolute);
        param.setBrowserType(browser);
        param.setResolution(resolution);

        return exportToHtml(comm, htmlFileName, param);

    }

    public Vector getAllHtmlFile() {
        return htmlFiles;
    }


    /**
     * Works like the file-based exportToHtml: it opens the named result file, exports it, and
     * frees that communicator's memory. It sets no success status of its own.
     */
    public boolean exportToDhtml(String rstName, String htmlName,
                                boolean bChartApplet, boolean isMultiFile,
                                boolean bUsingTable, boolean bHyperlink,
                                boolean bPageNum, boolean bAbsolute,
                                int iBrowser, boolean bincdrilldownfile,
                                boolean noMargin) {
        try {
            RSTLoadControler load = new RSTLoadControler(rstName);
            Communicator comm = getCommunicator(load);
            if (comm == null) {
                promptInfo = "can not get communicator from rst file";
                return false;
            }
            boolean bRet = exportToDhtml(comm, htmlName, bChartApplet, isMultiFile,
                                         bUsingTable, bHyperlink, bPageNum, bAbsolute,
                                         iBrowser, bincdrilldownfile, noMargin, -1);
            comm.clearMem();
            return bRet;
        } catch (IOException ioe) {
            if (JRLog.isError(2)) {
                JRLog.error(2, ioe);
            }
            return false;
        }
    }

    public boolean exportToDhtml(String s) {
        // Uses the same defaults as exportToHtml(String), but goes through the DHTML path, which
        // also sets a title.
        return exportToDhtml(s, false, true, false, true, true, true, IE);
    }

    public boolean exportToDhtml(String s, boolean bChartApplet,
                                boolean isMultiFile, boolean bUsingTable,
                                boolean bHyperlink, boolean bPageNum,
                                boolean bAbsolute, int iBrowser) {
        return exportToDhtml(s, bChartApplet, isMultiFile, bUsingTable,
                            bHyperlink, bPageNum, bAbsolute,
                            iBrowser, false);
    }

    public boolean exportToDhtml(String s, boolean bChartApplet,
            boolean isMultiFile, boolean bUsingTable,
            boolean bHyperlink, boolean bPageNum,
            boolean bAbsolute, int iBrowser,boolean incdrilldownfile) {
    	return exportToDhtml(s, bChartApplet, isMultiFile, bUsingTable, bHyperlink, bPageNum, bAbsolute, iBrowser, incdrilldownfile, false);
    }

    public boolean exportToDhtml(String s, boolean bChartApplet,
            boolean isMultiFile, boolean bUsingTable,
            boolean bHyperlink, boolean bPageNum,
            boolean bAbsolute, int iBrowser,boolean incdrilldownfile,boolean noMargin) {
    	// Resolution -1 is passed on to the HTML parameters unchanged.
    	return exportToDhtml(s, bChartApplet, isMultiFile, bUsingTable, bHyperlink, bPageNum, bAbsolute, iBrowser, incdrilldownfile, noMargin, -1);
    }

    /**
     * exportToDhtml
     *
     * @param s String
     * @return boolean
     */
    public boolean exportToDhtml(String s, boolean bChartApplet,
            boolean isMultiFile, boolean bUsingTable,
            boolean bHyperlink, boolean bPageNum,
            boolean bAbsolute, int iBrowser,boolean incdrilldownfile,boolean noMargin,int resolution) {
        boolean bRet = false;
        if (communicator != null) {
            bRet =  exportToDhtml(communicator, s, bChartApplet,
                                  isMultiFile, bUsingTable,
                                  bHyperlink, bPageNum,
                                  bAbsolute, iBrowser,incdrilldownfile,noMargin, resolution);
        } else {
            promptInfo = "communicator is null";
        }
        return bRet;
    }

    /**
     * exportToDhtml
     *
     * @param comm Communicator
     * @param htmlFileName String
     * @param bUsingTable boolean
     * @param bChartApplet boolean
     * @return boolean
     */
    private boolean exportToDhtml(Communicator comm, String htmlFileName,
            boolean bChartApplet, boolean isMultiFile,
            boolean bUsingTable, boolean hyperlink,
            boolean pageno, boolean absolute, int browser,
            boolean bincdrilldownfile,boolean noMargin,int resolution) {
        boolean bRet = false;
        try {
            // if no output file name is set, use the report name
            if (htmlFileName.equals("")) {
                // Unlike the HTML path, an empty name gets no ".html" added, so the export engine
                // receives the bare report base name.
                htmlFileName = getOutputFileName();
            }
            // can get again after export
            clearPromptInfo = false;
            String fileName = new File(htmlFileName).getName();
            String fileLoc = getFilePath(htmlFileName);
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, 5402910,
                            new Object[] {fileLoc, fileName});
            }

            HtmlParameter param = new HtmlParameter();
            param.setIsExportAppletChart(bChartApplet);
            param.setIsExportToMultiFiles(isMultiFile);
            param.setIsIncludeDrillDownFile(bincdrilldownfile);
            param.setIsNoMargin(noMargin);
            param.setExportImageType(htmlImageType);
            param.setHasHyperlink(hyperlink);
            param.setHasPageNumber(pageno);
            param.setIsAbsoluteFontSize(absolute);
            param.setBrowserType(browser);
            param.setResolution(resolution);
            // get the reportname as a title
            String title = new File(reportName).getName();
            if (title.lastIndexOf(".cls") != -1) {
                title = title.substring(0, title.lastIndexOf(".cls"));
            } else if (title.lastIndexOf(".rpt") != -1) {
                title = title.substring(0, title.lastIndexOf(".rpt"));
            }

            // get the reportName but not the directory name
            if (title.lastIndexOf( java.io.File.separatorChar) != -1) {
                title = title.substring(title.lastIndexOf(
                        java.io.File.separatorChar) + 1, title.length());
            }

            param.setTitle(title);


            java.util.List files = ExportEngine.exportToHtmlFile(comm, htmlFileName, param, null);

            htmlFiles = new Vector(files);

            promptInfo = "OK";
            bRet = true;
        } catch (Exception e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        }
        return bRet;
    }


    /**
     * Gives the folder of a file name for trace messages. "dir/sub/" ends with a separator, so it
     * yields "dir" plus the separator plus "sub".
     */
    private String getFilePath(String fileName) {
        File file = new File(fileName);
        String path;
        if (!fileName.endsWith(file.getName())) {
            path = file.getParent() + File.separator + file.getName();
        } else {
            // For a plain name such as "out.html" the parent is null, and the working folder from
            // user.dir is returned instead.
            path = file.getParent();
        }
        if (path != null) {
            return path;

        } else {

            return System.getProperty("user.dir");

        }

    }

    /**
     * exportToPdf
     *
     * @param s String
     * @return boolean
     */
    public boolean exportToPdf(String s) {
        return exportToPdf(s, false);
    }

    /**
     * exportToPdf
     *
     * @param s String
     * @return boolean
     */
    public boolean exportToPdf(String s, boolean noMargin) {
        return exportToPdf(s, noMargin, false);
    }

    /**
     * exportToPdf
     *
     * @param s String
     * @param noMargin boolean
     * @param isSimPrintMode boolean
     *
     * @return boolean
     */
    public boolean exportToPdf(String s, boolean noMargin,
                               boolean isSimPrintMode) {
        return exportToPdf(s, noMargin, isSimPrintMode,true);
    }

    /**
     * exportToPdf
     *
     * @param s String
     * @param noMargin boolean
     * @param isSimPrintMode boolean
     * @param isCompressImage boolean
     * @return boolean
     */
    public boolean exportToPdf(String s, boolean noMargin,
                               boolean isSimPrintMode,boolean isCompressImage) {
        // A boolean true becomes a compression ratio of 20 and false becomes -1, before the call
        // reaches the int-based overload.
        return exportToPdf(s, noMargin, isSimPrintMode, isCompressImage? 20:-1, false);
    }

    public boolean exportToPdf(String s, boolean noMargin,
            boolean isSimPrintMode, int isCompressImage, boolean isTransparent) {
    	return exportToPdf(s, noMargin, isSimPrintMode, isCompressImage, isTransparent, false, false);
    }
    public boolean exportToPdf(String s, boolean noMargin,
            boolean isSimPrintMode, int isCompressImage, boolean isTransparent, boolean bToc, boolean bDrill) {
    	return exportToPdf(s, noMargin, isSimPrintMode, isCompressImage, isTransparent, bToc, bDrill, null);
    }
    public boolean exportToPdf(String s, boolean noMargin,
            boolean isSimPrintMode, int isCompressImage, boolean isTransparent, boolean bToc, boolean bDrill, String password) {
        PDFParameter pdfParameter = new PDFParameter();
        pdfParameter.setNoMargin(noMargin);
        pdfParameter.setIsSimPrintMode(isSimPrintMode);
        pdfParameter.setImageCompressRatio(isCompressImage);
        pdfParameter.setToc(bToc);
        pdfParameter.setDrill(bDrill);
        // The password is set only when one is given, so a null leaves the PDFParameter default in
        // place.
        if(password!=null) pdfParameter.setPassword(password);
        return exportToPdf(s, pdfParameter);
    }

    public boolean exportToPdf(String fileName, PDFParameter pdfParameter) {
        if (communicator != null) {
            return exportToPdf(communicator, fileName, pdfParameter);
        }
        promptInfo = "communicator is null";
        return false;
    }

    /**
     * exportToPdf
     *
     * @param comm Communicator
     * @param pdfFileName String
     * @param pdfParameter PDFParameter
     * @return boolean
     */
    private boolean exportToPdf(Communicator comm, String pdfFileName,
                                PDFParameter pdfParameter) {
        boolean bRet = false;
        try {
            // if no output file name is set, use the report name
            if (pdfFileName.equals("")) {
                pdfFileName = getOutputFileName() + ".pdf";
            }
            // ExpException and other exceptions are caught apart but handled alike: the status
            // becomes "error", the problem is logged, and the method returns false.
            ExportEngine.exportToPDFFile(comm, pdfFileName,pdfParameter,null);

            promptInfo = "Export ok!";
            // can get again after export
            clearPromptInfo = false;
            bRet = true;
        } catch (ExpException ee) {
            promptInfo = "error";

            if (JRLog.isError(2)) {
                JRLog.error(2, ee);
            }
        } catch (Exception e) {
            promptInfo = "error";

            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        }
        return bRet;
    }

    public boolean exportToText(String s, boolean isNormalText) {
    	TextParameter textParamter=new TextParameter();
        textParamter.setNormalTextFile(isNormalText);
    	// Each overload builds a fresh TextParameter, sets only the options it takes, and leaves
    	// the rest at their defaults before delegating.
    	return exportToText(s, textParamter);
    }

    public boolean exportToText(String s, boolean isNormalText, int udchWidth, int udchHeight) {
    	TextParameter textParamter=new TextParameter();
        textParamter.setNormalTextFile(isNormalText);
        textParamter.setUDCHWidth(udchWidth);
        textParamter.setUDCHHeight(udchHeight);
    	return exportToText(s, textParamter);
    }

    public boolean exportToText(String s, boolean isNormalText, int udchWidth, int udchHeight, boolean compress, int resolution) {
    	TextParameter textParamter=new TextParameter();
        textParamter.setNormalTextFile(isNormalText);
        textParamter.setUDCHWidth(udchWidth);
        textParamter.setUDCHHeight(udchHeight);
        textParamter.setCompress(compress);
        textParamter.setResolution(resolution);
    	return exportToText(s, textParamter);
    }

    public boolean exportToText(String s, boolean isNormalText, boolean isRepeat, char delimiter) {
    	TextParameter textParamter=new TextParameter();
        textParamter.setNormalTextFile(isNormalText);
        textParamter.setRepeat(isRepeat);
        textParamter.setDelimiter(delimiter);
    	return exportToText(s, textParamter);
    }

    public boolean exportToText(String s, boolean isNormalText, boolean isRepeat, char delimiter, boolean compress) {
    	TextParameter textParamter=new TextParameter();
        textParamter.setNormalTextFile(isNormalText);
        textParamter.setRepeat(isRepeat);
        textParamter.setDelimiter(delimiter);
        textParamter.setCompress(compress);
    	return exportToText(s, textParamter);
    }

    public boolean exportToText(String s, boolean isNormalText, boolean isRepeat, char delimiter, boolean compress, boolean quoteMark) {
    	TextParameter textParamter=new TextParameter();
        textParamter.setNormalTextFile(isNormalText);
        textParamter.setRepeat(isRepeat);
        textParamter.setDelimiter(delimiter);
        textParamter.setCompress(compress);
        textParamter.setUseQuoteMark(quoteMark);
    	return exportToText(s, textParamter);
    }

    public boolean exportToText(String s, boolean isNormalText, int udchWidth, int udchHeight, boolean compress, int resolution, boolean quoteMark) {
    	TextParameter textParamter=new TextParameter();
        textParamter.setNormalTextFile(isNormalText);
        textParamter.setUDCHWidth(udchWidth);
        textParamter.setUDCHHeight(udchHeight);
        textParamter.setCompress(compress);
        textParamter.setResolution(resolution);
        textParamter.setUseQuoteMark(quoteMark);
    	return exportToText(s, textParamter);
    }
	
	/**
	 * export report to a text file, optionally with header and footer
	 */
	public boolean exportToText(String s, boolean isNormalText, boolean isRepeat, char delimiter, int udchWidth, int udchHeight, boolean compress, int resolution, boolean quoteMark, boolean hasHeadfoot) {
		TextParameter textParamter = new TextParameter();
		textParamter.setNormalTextFile(isNormalText);
		textParamter.setRepeat(isRepeat);
		textParamter.setDelimiter(delimiter);
		textParamter.setUDCHWidth(udchWidth);
		textParamter.setUDCHHeight(udchHeight);
		textParamter.setCompress(compress);
		textParamter.setResolution(resolution);
		textParamter.setUseQuoteMark(quoteMark);
		textParamter.setHasHeadFoot(hasHeadfoot);
		return exportToText(s, textParamter);
	}
	/**
	 * export report to a text file, optionally in dos/windows style
	 */
	public boolean exportToText(String s, boolean isNormalText, boolean isRepeat, char delimiter, int udchWidth, int udchHeight, boolean compress, int resolution, boolean quoteMark, boolean hasHeadfoot, boolean forWindows) {
		TextParameter textParamter = new TextParameter();
		textParamter.setNormalTextFile(isNormalText);
		textParamter.setRepeat(isRepeat);
		textParamter.setDelimiter(delimiter);
		textParamter.setUDCHWidth(udchWidth);
		textParamter.setUDCHHeight(udchHeight);
		textParamter.setCompress(compress);
		textParamter.setResolution(resolution);
		textParamter.setUseQuoteMark(quoteMark);
		textParamter.setHasHeadFoot(hasHeadfoot);
		textParamter.setForWinExport(forWindows);
		return exportToText(s, textParamter);
	}
	/**
	 * export report to a text file; the delimiter is not set when ignoreDelimiter is true
	 */
	public boolean exportToText(String s, boolean isNormalText, boolean isRepeat, char delimiter, int udchWidth, int udchHeight, boolean compress, int resolution, boolean quoteMark, boolean hasHeadfoot, boolean forWindows, boolean ignoreDelimiter) {
		TextParameter textParamter = new TextParameter();
		textParamter.setNormalTextFile(isNormalText);
		textParamter.setRepeat(isRepeat);
		// When ignoreDelimiter is true the delimiter argument is not used, and the TextParameter
		// keeps its default delimiter.
		if (!ignoreDelimiter){
			textParamter.setDelimiter(delimiter);
		}
		textParamter.setUDCHWidth(udchWidth);
		textParamter.setUDCHHeight(udchHeight);
		textParamter.setCompress(compress);
		textParamter.setResolution(resolution);
		textParamter.setUseQuoteMark(quoteMark);
		textParamter.setHasHeadFoot(hasHeadfoot);
		textParamter.setForWinExport(forWindows);
		return exportToText(s, textParamter);
	}
	/**
	 * export text with the given parameters
	 * @param textFileName
	 * @param textParameter
	 * @return
	 */
	public boolean exportToText(String textFileName, TextParameter textParameter){
		// Without a loaded report no file is written, and the status becomes "communicator is
		// null".
		if (communicator != null) {
			return exportToText(communicator, textFileName, textParameter);
		}
		promptInfo = "communicator is null";
		return false;
	}

    /**
     * exportToText
     *
     * @param textFileName String
     * @return boolean
     */
    private boolean exportToText(Communicator commu, String textFileName, TextParameter textParameter) {
        boolean ret = false;
        try {
            // if no output file name is set, use the report name
            if (textFileName.length() == 0) {
                textFileName = getOutputFileName();
            }

            ExportEngine.exportToTextFile(commu, textFileName, textParameter, null);

            promptInfo = "Export ok!";
            clearPromptInfo = false;
            ret = true;
        } catch (ExpException expe) {
            promptInfo = "error";

            if (JRLog.isError(2)) {
                JRLog.error(2, expe);
            }
        } catch (Exception e) {
            promptInfo = "error";

            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        }
        return ret;
    }

    public boolean exportToPS(String s) {
        return exportToPS(s, false);
    }

    public boolean exportToPS(String s, boolean noMargin) {
        PSParameter psParam = new PSParameter();
        psParam.setNoMargin(noMargin);
        return exportToPS(s, psParam);
    }

    public boolean exportToPS(String fileName, PSParameter psParameter) {
        if (communicator != null) {
            return exportToPS(communicator, fileName, psParameter);
        }
        promptInfo = "communicator is null";
        return false;
    }

    /**
     * exportToPS
     *
     * @param psFileName String
     * @return boolean
     */
    private boolean exportToPS(Communicator comm, String psFileName,
                               PSParameter psParameter) {
        boolean ret = false;
        try {
            // Only a null name is replaced by the report base name; an empty string is passed on
            // to the export engine as it is.
            if (psFileName == null) {
                psFileName = getOutputFileName();
            }
            // can get again after export
            clearPromptInfo = false;

            // On success the status becomes "OK"; on any failure it becomes "error" and false is
            // returned.
            ExportEngine.exportToPsFile(comm, psFileName,psParameter,null);

            ret = true;
            promptInfo = "OK";
        } catch (ExpException expe) {
            promptInfo = "error";

            if (JRLog.isError(2)) {
                JRLog.error(2, expe);
            }
        } catch (Exception e) {
            promptInfo = "error";

            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        }
        return ret;
    }

    public boolean exportToRtf(String s) {
        return exportToRtf(s, false);
    }

    public boolean exportToRtf(String s, boolean noMargin) {
    	RtfParameter rtfParameter = new RtfParameter();
    	rtfParameter.setNoMargin(noMargin);
        // Skips the communicator check of the overload below and hands the current communicator
        // straight to the private export.
        return exportToRtf(communicator, s, rtfParameter);
    }

    public boolean exportToRtf(String rtfFileName, RtfParameter rtfParameter) {
        if (communicator != null) {
            return exportToRtf(communicator, rtfFileName, rtfParameter);
        }
        promptInfo = "communicator is null";
        return false;
    }

    private boolean exportToRtf(Communicator comm, String rtfFileName,
    		RtfParameter rtfParameter) {
        boolean ret = false;
        try {
            // Cleared at the start, so the status set below stays readable through the next
            // getStatus call whether the export succeeds or fails.
            clearPromptInfo = false;

            // As with PostScript, only null takes the default report base name; an empty string is
            // passed on unchanged.
            if (rtfFileName == null) {
                rtfFileName = getOutputFileName();
            }
            String fileName = new File(rtfFileName).getName();
            String fileLoc = getFilePath(rtfFileName);
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, 5402909,
                            new Object[] {fileLoc, fileName});
            }

            java.util.List files = ExportEngine.exportToRtfFile(comm, rtfFileName,rtfParameter,null);

            // The returned file list replaces the previous one, for getAllRtfFile.
            rtfFiles = new Vector(files);

            promptInfo = "OK";
            ret = true;
        } catch (ExpException e1) {
            promptInfo = "Error!";

            if (JRLog.isError(2)) {
                JRLog.error(2, e1);
            }
        } catch (Exception e) {
            promptInfo = "Error!";

            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        }
        return ret;
    }

    public Vector getAllRtfFile() {
        return rtfFiles;
    }

    public boolean exportToXls(String xlsFileName) {
        // The word-wrap type defaults to 0; the other overloads then add BIFF8 off and a parameter
        // value of 0.
        return exportToXls(xlsFileName, 0);
    }

    public boolean exportToXls(String xlsFileName, int isWordWrap) {
        return exportToXls(xlsFileName, isWordWrap, false);
    }

    public boolean exportToXls(String xlsFileName, int isWordWrap,
                               boolean isBiff8) {
        return exportToXls(xlsFileName, isWordWrap, isBiff8, 0);
    }

    public boolean exportToXls(String xlsFileName, int isWordWrap,
                               boolean isBiff8, int param) {
    	ExcelParameter params = new ExcelParameter();
    	params.setBiff8(isBiff8);
    	params.setParam(param);
    	params.setWordWrapType(isWordWrap);
        return exportToXls(xlsFileName, params);
    }

    public boolean exportToXls(String xlsFileName, ExcelParameter excelParameter){
        if (communicator != null) {
        	return exportToXls(communicator, xlsFileName, excelParameter);
        }
        promptInfo = "communicator is null";
    	return false;
    }

    /**
     * exportToXls
     *
     * @param xlsFileName String
     * @return boolean
     */
    private boolean exportToXls(Communicator comm, String xlsFileName,
    		ExcelParameter excelParameter) {
        boolean ret = false;
        try {
            // An empty name gets the report base name plus ".xls"; null throws here and becomes
            // the "Error!" status.
            if (xlsFileName.length() == 0) {
                xlsFileName = getOutputFileName() + ".xls";
            }

            clearPromptInfo = false;
            String fileName = new File(xlsFileName).getName();
            String fileLoc = getFilePath(xlsFileName);
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, 5402911,
                            new Object[] {fileLoc, fileName});
            }

            java.util.List files = ExportEngine.exportToExcelFile(comm, xlsFileName,excelParameter,null);

            // The list of written files replaces the previous one, for getAllXlsFile.
            xlsFiles = new Vector(files);
            promptInfo = "OK";

            ret = true;
        } catch (ExpException e) {
            promptInfo = "Error!";

            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        } catch (Exception e) {
            promptInfo = "Error!";

            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        }

        return ret;
    }

    public Vector getAllXlsFile() {
        return xlsFiles;
    }

    /**
     * exportToXML
     *
     * @param s String
     * @param isDataOnly boolean
     * @return boolean
     */
    public boolean exportToXML(String s, boolean isDataOnly, String xsdFile) {
        if (communicator != null) {
            // An empty name gets the report base name plus ".xml". Without a communicator the
            // method returns false and leaves promptInfo untouched.
            if (s.equals("")) {
                s = getOutputFileName() + ".xml";
            }

            return exportToXML(communicator, s, isDataOnly, xsdFile);
        }

        return false;
    }

    public boolean exportToXML(String s, boolean isDataOnly) {
        return exportToXML(s, isDataOnly, null);
    }

    public boolean exportToXML(String s, boolean isMutibleFile,
                               boolean isDataOnly) {
        return exportToXML(s, isDataOnly);
    }

    /**
     * exportToXML
     *
     * @param comm Communicator
     * @param xmlFileName String
     * @param isDataOnly boolean
     * @return boolean
     */
    private boolean exportToXML(Communicator comm, String xmlFileName,
                                boolean isDataOnly, String xsdFile) {
        boolean bRet = false;
        try {
            clearPromptInfo = false;
            XmlParameter xmlParameter=new XmlParameter();
            xmlParameter.setOnlyData(isDataOnly);
            xmlParameter.setSchemaFile(xsdFile);
            xmlParameter.setXmlFileName(xmlFileName);
            // The exporter's result list replaces xmlFiles directly, so getAllXMLFile returns the
            // list it gave, not a copy.
            xmlFiles = ExportToXML.export(comm,xmlParameter);
            if (JRLog.isTrace(4)) {
                JRLog.trace(2, 5402912, xmlFiles);
            }
            // Success means at least one file was written. An empty list returns false and leaves
            // the status unchanged.
            bRet = (xmlFiles.size() > 0);
            if (bRet) {
                promptInfo = "OK";
            }
        } catch (Exception e) {
            promptInfo = "Error!";
            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        }
        return bRet;
    }


    public Vector getAllXMLFile() {
        return xmlFiles;
    }

    /**
     * exit
     */
    public void exit() {
        // Releases in order: wait for any print thread, unload fonts, free the communicator, clear
        // and remove the viewer tree, then clear the file loader. Any exception stops the rest of
        // the sequence and is only logged.
        try {
            if (communicator != null) {
                if (printThread != null) {
                    try {
                        // Waiting for the print thread comes first, so the data is not freed under
                        // a running print.
                        printThread.join();
                    } catch (InterruptedException e) {
                        if (JRLog.isError(2)) {
                            JRLog.error(2, e);
                        }
                    }
                }
                // Fonts are unloaded for all reports through the static FontSets, not just for
                // this panel's report.
                FontSets.unloadAllFonts();
                communicator.clearMem();
                communicator = null;
                AwtTreeIterater.clearAwtTree(viewerHolder);
                remove(viewerHolder);
                if(viewerHolder != null) viewerHolder.clearMem();
                viewerHolder = null;
            }
            // Runs even with no communicator, so a loader left over from a failed load is still
            // cleared.
            if (fileLoader != null) {
                fileLoader.clear();
            }
        } catch (Exception E) {
            if (JRLog.isError(2)) {
                JRLog.error(2, E);
            }
        }
    }

    /**
     * getStatus
     *
     * @return String
     */
    public String getStatus() {
        // A status already read once becomes "No report load" here, so each load or export result
        // is returned once.
        if (clearPromptInfo) {
            promptInfo = "No report load";
            clearPromptInfo = false;
        }
        // A null status, for example from an exception with no message, is returned as an empty
        // string and is also cleared on the next read.
        if (promptInfo == null) {
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, 5402913);
            }
            promptInfo = "";
            clearPromptInfo = true;
        } else if (! (promptInfo.equals("No Report Load"))) {
            clearPromptInfo = true;
        }
        return promptInfo;
    }

    public int getCurrentPageNumber() {
        if (viewerHolder != null) {
            // Returns -1 with no report loaded; the same -1 for both counts also drives the button
            // states in setCurrentPageNumber.
            return viewerHolder.getCurrentPageNumber();
        } else {
            return -1;
        }
    }

    public int getTotalPageNumber() {
        if (viewerHolder != null) {
            return viewerHolder.getTotalPageNumber();
        } else {
            return -1;
        }
    }

    public int gotoPage(int pagenum) {
        if (viewerHolder != null) {
            try {
                // Returns the holder's result and refreshes the buttons for the new page; a
                // stopped engine gives -1 and leaves the buttons as they were.
                int iRet = viewerHolder.toPage(pagenum);
                setCurrentPageNumber(getCurrentPageNumber(), getTotalPageNumber());
                return iRet;
            }
            catch (JRStopEngineException jse) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * firstPage
     *
     * @return String
     */
    public String firstPage() {
        if (viewerHolder != null) {
            try {
                // The holder's string result is passed through, and the buttons are refreshed
                // after the move. A stopped engine returns "Be stoped!" without refreshing them.
                String sRet = viewerHolder.firstPage();
                setCurrentPageNumber(getCurrentPageNumber(), getTotalPageNumber());
                return sRet;
            } catch (JRStopEngineException jse) {
                return "Be stoped!";
            }
        } else {
            return "No report load";
        }
    }

    /**
     * prevPage
     *
     * @return String
     */
    public String prevPage() {
        if (viewerHolder != null) {
            try {
                String sRet = viewerHolder.prevPage();
                setCurrentPageNumber(getCurrentPageNumber(), getTotalPageNumber());
                return sRet;
            } catch (JRStopEngineException jse) {
                return "Be stoped!";
            }

        } else {
            return "No report load";
        }
    }

    /**
     * nextPage
     *
     * @return String
     */
    public String nextPage() {
        if (viewerHolder != null) {
            try {
                String sRet = viewerHolder.nextPage();
                setCurrentPageNumber(getCurrentPageNumber(), getTotalPageNumber());
                return sRet;
            } catch (JRStopEngineException jse) {
                return "Be stoped!";
            }

        } else {
            return "No report load";
        }
    }

    /**
     * lastPage
     *
     * @return String
     */
    public String lastPage() {
        if (viewerHolder != null) {
            try {
                String sRet = viewerHolder.lastPage();
                setCurrentPageNumber(getCurrentPageNumber(), getTotalPageNumber());
                return sRet;
            } catch (JRStopEngineException jse) {
                return "Be stoped!";
            }
        } else {
            return "No report load";
        }
    }

    public void setShowInfoLevel(int level) {

        JRLogger.setDebugLevel(level);
    }

    public boolean setLogFile(String file){

        return JRLoggingUtil.configLog(file);
    }


    /**
     * actionPerformed
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // Maps the action commands set in creatButtonPanel to the navigation methods; their string
        // results are dropped, and unknown commands are ignored.
        if (command.equals("first page")) {
            firstPage();
        } else if (command.equals("last page")) {
            lastPage();
        } else if (command.equals("next page")) {
            nextPage();
        } else if (command.equals("prev page")) {
            prevPage();

        }
    }

    /**
     * saveAs()
     *
     * @return String
     */
    public String saveAs() {
        // Walks up the parents to the nearest Frame, which owns the dialog. Without one, no dialog
        // is shown and "No report load" is returned, as it is when the dialog is cancelled.
        String sRet = "No report load";
        Container prnt;
        // Climbs the parent chain until a Frame or the top is reached, since a FileDialog needs a
        // Frame owner.
        for (prnt = getParent(); prnt != null && !(prnt instanceof Frame);
                prnt = prnt.getParent()) {
            ;
        }

        if (prnt != null) {
            FileDialog fd = new FileDialog( (Frame) prnt, "Save As...",
                                           FileDialog.SAVE);
            // Offers "*.rst" as the starting file name; the user may still type any name.
            fd.setFile("*.rst");
            fd.setVisible(true);

            String fName = fd.getFile();
            String fDir = fd.getDirectory();
            // A cancelled dialog gives null name or folder, and the default "No report load" is
            // returned.
            if (fName == null || fDir == null) {
                return sRet;
            }
            try {
                // Copies the file named by reportName into the chosen file one byte at a
                // time.
                FileInputStream fr = new FileInputStream(reportName);
                try {
                    // Output is opened only after the input opened, and the nested finally blocks
                    // close both streams even when reading or writing fails.
                    FileOutputStream fw = new FileOutputStream(fDir + fName);
                    try {
                        int ch;
                        while ( (ch = fr.read()) != -1) {
                            fw.write(ch);
                        }
                    } finally {
                        fw.close();
                    }
                } finally {
                    fr.close();
                }
                sRet = "OK";
            } catch (FileNotFoundException ee) {
                // FileNotFoundException is caught before IOException, so a missing source or an
                // unwritable target gets the "can not open" message naming reportName.
                sRet = "Error: can not open file " + reportName;
                if (JRLog.isError(2)) {
                    JRLog.error(2, ee);
                }
            } catch (IOException ioe) {
                sRet = "Error: can not save file " + fDir + fName;
                if (JRLog.isError(2)) {
                    JRLog.error(2, ioe);
                }
            }
        }
        return sRet;
    }

    /**
     * setCurrentPageNumber
     *
     * @param curPage int
     * @param totalPages int
     */
    private void setCurrentPageNumber(int curPage, int totalPages) {
        // With the button bar never created there is nothing to update, so this returns at once.
        if (firstPage == null) {
            return;
        }
        // A single page disables all four buttons. Pages 1 of 5 enable only next and last; 5 of 5
        // enable only first and prev; 3 of 5 enable all four.
        if (totalPages == 1) {
            firstPage.setEnabled(false);
            prevPage.setEnabled(false);
            nextPage.setEnabled(false);
            lastPage.setEnabled(false);
        } else {
            if (curPage == 1) {
                firstPage.setEnabled(false);
                prevPage.setEnabled(false);
                nextPage.setEnabled(true);
                lastPage.setEnabled(true);
            } else if (curPage == totalPages) {
                firstPage.setEnabled(true);
                prevPage.setEnabled(true);
                nextPage.setEnabled(false);
                lastPage.setEnabled(false);
            } else {
                firstPage.setEnabled(true);
                prevPage.setEnabled(true);
                nextPage.setEnabled(true);
                lastPage.setEnabled(true);

            }
        }
    }

    public void zoom(int ratio) {
        if (communicator != null) {
            // The ratio is a percentage of the default resolution; if Unit.getResolution returned
            // 96, a ratio of 150 would give 144.
            int iRatio = (int) (Unit.getResolution() * (ratio / 100.0));
            communicator.setResolution(iRatio);

            JReportViewer viewer = viewerHolder.getViewer();
            viewer.setUsingThread(false);

            // remove the old data set
            viewer.setDataStream(null);
            // The old data stream is dropped and the viewer reloaded, so pages are rendered again
            // at the new resolution rather than scaled.
            viewer.reload();

            try {
                DataStream datastream = (DataStream) communicator.getDataStream(0);

                Rectangle r = null;
                try {
                    r = getPageArea(datastream);
                } catch (Exception E) {
                    // When the page area cannot be read, a fixed default rectangle is used so that
                    // the viewer still gets a size.
                    r = new Rectangle(0, 0, 597, 842);
                }
                r.width = Unit.convertUnitToPixel(r.width, iRatio);
                r.height = Unit.convertUnitToPixel(r.height, iRatio);

                viewer.setSize(r.width, r.height);

                int hValue = hScrollbar.getValue();
                int hMax = hScrollbar.getMaximum();
                hScrollbar.setMaximum(r.width);
                // Keeps the same relative position: a value of 200 out of a maximum of 1000
                // becomes 300 when the new width is 1500. A maximum of 0 resets to 0.
                hScrollbar.setValue(hMax > 0 ? hValue * r.width / hMax : 0);

                int vValue = vScrollbar.getValue();
                int vMax = vScrollbar.getMaximum();
                vScrollbar.setMaximum(r.height);
                vScrollbar.setValue(vMax > 0 ? vValue * r.height / vMax : 0);
            } catch (JRStopEngineException jse) {
            }

        }
    }

    /**
     * Gives the button bar a fixed preferred height of 30; BorderLayout stretches its width across
     * the panel, so the 0 width is ignored.
     */
    class ButtonJPanel
        extends JPanel {
		private static final long serialVersionUID = 1L;

		public Dimension getPreferredSize() {
            return new Dimension(0, 30);
        }
    }

    public boolean isZipStream(InputStream ins) {
        try {
            if (ins == null) {
                return false;
            }
            // Reads, and so consumes, up to two bytes, returning true only when they are 80 then
            // 75. The caller must reopen or reset the stream before loading it.
            if (ins.read() != 80) {
                return false;
            }
            if (ins.read() != 75) {
                return false;
            }
        } catch (IOException ioe) {
            // A read error counts as not matching, so the method reports false instead of
            // throwing.
            return false;
        }
        return true;
    }

    public void setScrollbars(boolean isvisible) {
        hasScroll = isvisible;
        if (isvisible) {
            // Checks the parent first, so repeated calls with the same value neither add the
            // scrollbars twice nor remove them twice.
            if (hScrollbar.getParent() == null) {
                add(hScrollbar, BorderLayout.SOUTH);
                add(vScrollbar, BorderLayout.EAST);
            }
        } else {
            if (hScrollbar.getParent() != null) {
                remove(hScrollbar);
                remove(vScrollbar);
            }
        }

    }

    public boolean hasScrollbars() {
    	return hasScroll;
    }
    public boolean getScrollbars() {
	       return hasScroll;
	 }
    public void closeLog(){
    }
    
    public void setHomePath(String homepath){
        // Sets the static ReportEnv home path, so like setTempPath it affects every report in the
        // JVM.
        ReportEnv.homePath = homepath;
    }

}
