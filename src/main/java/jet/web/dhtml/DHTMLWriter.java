/*
 * Declares how the viewer's trees, header markup, frames, browser markup and exported report
 * output are produced. The tree and export methods return bytes, while the DS tree, header and
 * frame methods return String. Only exportReport and publishCss declare JDException, so their
 * callers must handle it.
 */
package jet.web.dhtml;

import java.util.Map;
import jet.JDException;

/**
 * Writes the pages, trees and scripts of the web viewer.
 */
public interface DHTMLWriter {
	public byte[] writeBusinessCubeTree(String rptSetId, String rptName, String subRptKey, String businessCubeName, boolean includeDetail, String[] filterInBLnames, String includeRCName);

	/**
	 * pageNum, x and y arrive as Strings, while level is an int.
	 */
	public byte[] buildTOC(String sessionId, String rptSetId, String rptName, String nodeValue, String pageNum, String x, String y, int level);

	public String writeDSTreeofComponent(String sessionId, String rptSetId, String rptName, String dsid);

	public String writeDSTreeofComponentByInstanceName(String sessionId, String rptSetId, String rptName, String instName);

	public String writeHeader(String RptName, boolean isConnectPage, String[] JsFiles, String[] CssFiles, String PageTitle);

	public String getConnectFrame(String RptName);

	public String getReportBrowser(String RptName, int left, int top, String width, String height, boolean isDisplay, String bgColor, String position);

	public byte[] exportReport(String sessionId, String dRptSetId, String drptName) throws JDException;

	/**
	 * Same export as above with an extra raw Map.
	 */
	public byte[] exportReport(String sessionId, String dRptSetId, String drptName, Map map) throws JDException;

	public byte[] publishCss(String sessionId, String dRptSetId, String drptName) throws JDException;
}
