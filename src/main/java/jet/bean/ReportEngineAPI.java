package jet.bean;

import java.io.OutputStream;
import java.util.Vector;

import jet.dataengine.api.DataBlock;
import jet.datastream.Communicator;
import jet.rptengine.ExportFinishListener;

/**
 * Handle on one report of a report set engine: runs it and exports its result in each format.
 */
public interface ReportEngineAPI {
	/** Requests the run of this report. */
	public void runReport();

	/** Skips the run of this report. */
	public void ignoreRunReport();

	public void runBurstingReport(DataBlock[] dataBlocks, String burstingSchemaName);

	/** Returns the communicator holding this report's result. */
	public Communicator getCommunicator();

	public boolean exportHtmlBodyToStream(ExportInfo info, OutputStream CSSOut, HtmlParameter params, String exportPath);

	public boolean exportToHtml(ExportInfo info, HtmlParameter params);

	public Filenames exportToHtmlPipe(ExportInfo info, HtmlParameter params, ExportFinishListener listener);

	public void exportToMail(ExportInfo info, MailInformation params) throws Exception;

	public void exportToMultiMail(ExportInfo info, MailInfoTool tool) throws Exception;

	public boolean exportToPDF(ExportInfo info, PDFParameter params);

	public boolean exportToFaxServer(ExportInfo info, String className, JRFaxServerInfo faxinfo, JRCoverInfo coverinfo) throws JRFaxServerException;

	public boolean exportToPS(ExportInfo info, PSParameter params);

	public boolean exportToRtf(ExportInfo info, RtfParameter params);

	public boolean exportToText(ExportInfo info, TextParameter params);

	public boolean exportToXls(ExportInfo info, ExcelParameter params);

	public boolean exportToXML(ExportInfo info, XmlParameter params);

	/** Frees the resources used by the exports. */
	public void free();

	public Vector<String> getAllHtmlFile();

	public Vector<String> getAllPdfFile();

	public Vector<String> getAllRtfFile();

	public Vector<String> getAllXlsFile();

	public Vector<String> getAllXMLFile();

	public boolean exportRST() throws Exception;

	public boolean exportRSD() throws Exception;

	public ReportInfo getReportInfo();
}
