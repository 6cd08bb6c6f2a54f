package jet.web.dhtml;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.Writer;
import java.util.Map;

import jet.JDException;
import jet.bean.HtmlParameter;
import jet.export.html.HtmlExporter;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;

/**
 * Writes a page of a report sheet as the HTML of the web viewer, with its style sheet, and keeps
 * the maps between the written elements and the objects of the report.
 */
public class DHTMLExporter {
	public DHTMLExporter() {
	}

	/**
	 * The HTML of the page of the report sheet (its current page, as the HTML exporter writes its
	 * body, images in the sheet's folder); map holds the options of the export.
	 */
	public byte[] exportReport(Communicator jC, DSPage page, DHTMLRptSheet rptSheet, Map map) throws JDException {
		HtmlParameter param = new HtmlParameter();
		param.setExportPageNumberList(new int[] { rptSheet.getCurPageNum() });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			new HtmlExporter(jC, param).exportHtmlBodyToStream(out, null, rptSheet.getPath());
		} catch (Exception e) {
			throw new JDException(e);
		}
		return out.toByteArray();
	}

	/** Writes the style sheet of the report sheet to out. */
	public void publishCss(DHTMLRptSheet rptSheet, Writer out) throws JDException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The path of the image of the grid of the size and color. */
	public String getGridImage(int gridSize, Color gridColor) throws JDException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** What the last export keeps: the maps of the written elements ("objMap", "tmpMap"). */
	public Map getRuntimeInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Frees what the exporter holds: nothing, as each export's HTML exporter frees its own when it ends. */
	public void destroy() {
	}

	/** The result object the mirror obj stands for; obj itself when it is none. */
	public static JRObjectResult getRealObject(JRObjectResult obj) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The go-to-detail operation of target; 0 or less when it has none. */
	public static int getToDetailOP(JetRptObject target, boolean isFeatureGoto) {
		throw new UnsupportedOperationException("not written yet");
	}
}
