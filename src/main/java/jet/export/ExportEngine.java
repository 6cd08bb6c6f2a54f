/*
 * Static entry points pick an exporter for the format, hand it the communicators and parameters,
 * and return the names of the files written. The single-communicator overloads turn their
 * listeners into a one-entry array with single, so both overload shapes reach the same path. Every
 * format but RTF ends in export, which flattens the listeners of each communicator into one array
 * and sets it on the exporter before exportToFile runs. RTF goes round AbstractExporter: it makes
 * the folder, opens a buffered file stream itself, publishes through ExportToRtfFlow and returns a
 * list holding the one file name.
 */
package jet.export;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.bean.HtmlParameter;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;
import jet.datastream.Communicator;
import jet.export.excel.ExportToExcel;
import jet.export.html.HtmlExporter;
import jet.export.pdf.ExportToPDF;
import jet.export.ps.ExportToPS;
import jet.export.rtf.ExportToRtfFlow;
import jet.export.text.ExportToText;
import jet.util.EngineErrorListener;

/**
 * Exports report results to files, one format a method. Each method takes one communicator or
 * several (exported one after the other into the same output), the file name, the parameters of
 * the format and the listeners told of errors (may be null; with several communicators, one array
 * of listeners a communicator). It returns the names of the files
 * written.
 */
public class ExportEngine {

	/**
	 * The listeners are set before exportToFile because the exporter reports errors to its
	 * listeners field while it writes; after flattening, the exporter can no longer tell which
	 * communicator a listener came with.
	 */
	private static List export(AbstractExporter exporter, String fileName, EngineErrorListener[][] listeners)
			throws ExpException, JRStopEngineException {
		exporter.setErrorListeners(flatten(listeners));
		// The list is whatever the exporter reports, which can include files the format writes
		// beside the main one.
		return exporter.exportToFile(fileName);
	}

	/** The listeners of all the communicators in one array; null when there are none. */
	private static EngineErrorListener[] flatten(EngineErrorListener[][] listeners) {
		// No listener arrays at all gives null, which AbstractExporter.treatIOException takes as
		// nobody to tell.
		if (listeners == null)
			return null;
		List<EngineErrorListener> all = new ArrayList<EngineErrorListener>();
		for (int i = 0; i < listeners.length; i++) {
			// A null entry for one communicator is skipped, so {{a}, null, {b, c}} flattens to {a,
			// b, c}.
			if (listeners[i] != null)
				all.addAll(Arrays.asList(listeners[i]));
		}
		// A non-null outer array whose entries are all null or empty gives an empty array rather
		// than null.
		return all.toArray(new EngineErrorListener[all.size()]);
	}

	/** One communicator's listeners as the listeners of a list of one communicator. */
	private static EngineErrorListener[][] single(EngineErrorListener[] listeners) {
		// Null stays null, so a single communicator without listeners still flattens to null.
		return listeners == null ? null : new EngineErrorListener[][] { listeners };
	}

	public static List exportToHtmlFile(Communicator commu, String fileName, HtmlParameter param,
			EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
		// HtmlExporter has its own single-communicator constructor, so here the communicator is
		// not wrapped in an array.
		return export(new HtmlExporter(commu, param), fileName, single(listeners));
	}

	public static List exportToHtmlFile(Communicator[] commus, String fileName, HtmlParameter param,
			EngineErrorListener[][] listeners) throws ExpException, JRStopEngineException {
		return export(new HtmlExporter(commus, param), fileName, listeners);
	}

	public static List exportToPDFFile(Communicator commu, String fileName, PDFParameter param,
			EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
		// The other single-communicator overloads wrap the communicator in a one-element array and
		// delegate to their array overload.
		return exportToPDFFile(new Communicator[] { commu }, fileName, param, single(listeners));
	}

	public static List exportToPDFFile(Communicator[] commus, String fileName, PDFParameter param,
			EngineErrorListener[][] listeners) throws ExpException, JRStopEngineException {
		return export(new ExportToPDF(commus, param), fileName, listeners);
	}

	public static List exportToTextFile(Communicator commu, String fileName, TextParameter param,
			EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
		return exportToTextFile(new Communicator[] { commu }, fileName, param, single(listeners));
	}

	public static List exportToTextFile(Communicator[] commus, String fileName, TextParameter param,
			EngineErrorListener[][] listeners) throws ExpException, JRStopEngineException {
		return export(new ExportToText(commus, param), fileName, listeners);
	}

	public static List exportToPsFile(Communicator commu, String fileName, PSParameter param,
			EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
		return exportToPsFile(new Communicator[] { commu }, fileName, param, single(listeners));
	}

	public static List exportToPsFile(Communicator[] commus, String fileName, PSParameter param,
			EngineErrorListener[][] listeners) throws ExpException, JRStopEngineException {
		return export(new ExportToPS(commus, param), fileName, listeners);
	}

	public static List exportToRtfFile(Communicator commu, String fileName, RtfParameter param,
			EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
		return exportToRtfFile(new Communicator[] { commu }, fileName, param, single(listeners));
	}

	public static List exportToRtfFile(Communicator[] commus, String fileName, RtfParameter param,
			EngineErrorListener[][] listeners) throws ExpException, JRStopEngineException {
		// Missing parent folders are made first; a null file name fails here with an ExpException
		// before any stream is opened.
		AbstractExporter.checkFilePathExist(fileName);
		File file = new File(fileName);
		try {
			// The stream is opened outside the inner try, so the finally block only ever closes a
			// stream that exists; a failure to open goes straight to the catch.
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
			try {
				// without margins the page is laid out from its edges
				new ExportToRtfFlow(commus, param.isNoMargin()).publish(out, file);
			} finally {
				// Closing in finally releases the file when publish throws, and otherwise writes
				// out the buffered bytes.
				out.close();
			}
		} catch (IOException e) {
			// Failures to open, write or close all come out as an ExpException wrapping the
			// IOException.
			throw new ExpException(e);
		}
		// The copy into an ArrayList gives callers a list they can add to, which Arrays.asList
		// alone would not allow.
		return new ArrayList(Arrays.asList(fileName));
	}

	public static List exportToExcelFile(Communicator commu, String fileName, ExcelParameter param,
			EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
		return exportToExcelFile(new Communicator[] { commu }, fileName, param, single(listeners));
	}

	public static List exportToExcelFile(Communicator[] commus, String fileName, ExcelParameter param,
			EngineErrorListener[][] listeners) throws ExpException, JRStopEngineException {
		return export(new ExportToExcel(commus, param), fileName, listeners);
	}
}
