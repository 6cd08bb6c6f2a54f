package jet.export.print;

import java.awt.Frame;

import jet.datastream.Communicator;

/**
 * Prints the pages of a report result through java.awt.print (PrinterJob).
 */
public class JReportSwingPrintViewer_JDK12 {

	/**
	 * Prints the report.
	 * @param job the printer job to use, or null for a new one
	 * @param printDialog whether the print dialog is shown
	 * @param pageFormat the page format, or null for the report's own
	 * @param inBackground whether printing runs on a thread of its own
	 * @param listener told when printing starts and ends, may be null
	 * @param jdk11Style whether the pages are printed the old way
	 * @param waitPrint whether the call waits until the pages are printed
	 * @param jobName the print job's name
	 */
	public static void print(Frame frame, Communicator communicator, Object job, boolean printDialog,
			Object pageFormat, boolean inBackground, JReportPrintListener listener, boolean jdk11Style,
			boolean waitPrint, String jobName) {
		throw new UnsupportedOperationException("not written yet");
	}
}
