package jet.export.print;

import java.awt.Frame;
import java.util.Vector;

import guitools.toolkit.Unit;

import jet.JRStopEngineException;
import jet.datastream.Communicator;

/**
 * Prints the pages of a report result through the Java printing API, in the calling process.
 */
public class JReportSwingPrinter {

	/**
	 * Prints the report.
	 * @param job the printer job to use, or null for a new one
	 * @param printDialog whether the print dialog is shown
	 * @param pageFormat the page format, or null for the report's own
	 * @param inBackground whether printing runs on a thread of its own
	 * @param listener told when printing starts and ends, may be null
	 * @param flag1 flag2 flag3 the viewer bean passes: build document, false, zip files; the applet
	 *        passes: old-style printing, wait for the print, cut large pages
	 * @param text the print job's name (the applet passes the first page)
	 * @param printerName the printer, or null for the default one
	 */
	public static void printInSameProcess(Frame frame, Communicator communicator, Object job, boolean printDialog,
			Object pageFormat, boolean inBackground, JReportPrintListener listener, boolean flag1,
			boolean flag2, boolean flag3, String text, String printerName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Prints the report with the print attributes given.
	 * @param printFit how pages are fitted to the paper
	 * @param attributeSets the print attributes
	 */
	public static void printInSameProcess(Frame frame, Communicator communicator, Object job, boolean interactive,
			Object pageFormat, boolean inBackground, JReportPrintListener listener, int printFit, boolean jdk11Style,
			boolean waitPrint, String jobName, Vector attributeSets, String printerName)
			throws JRStopEngineException, NoSuchPrintAttributeException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Prints the report through the print service API.
	 * @param attributeSets the print attributes
	 * @param customMedias the paper sizes the report defines
	 */
	public static void printJDK14(Frame frame, Communicator communicator, boolean interactive, boolean inBackground,
			JReportPrintListener listener, boolean jdk11Style, String jobName, Vector attributeSets,
			Vector customMedias, String printerName) throws NoSuchPrintAttributeException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The names of the paper sizes a report can print on. */
	public static String[] getPaperList() {
		return Unit.getPaperNames();
	}
}
