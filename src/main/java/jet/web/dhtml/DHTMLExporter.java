package jet.web.dhtml;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Writer;
import java.util.Map;

import com.mirevo.web.modules.pagereport.service.exporter.BidiHashMap;

import jet.JDException;
import jet.bean.HtmlParameter;
import jet.export.html.HtmlExporter;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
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
		sheet = rptSheet;
		env = map;
		HtmlParameter param = new HtmlParameter();
		param.setExportPageNumberList(new int[] { rptSheet.getCurPageNum() });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// each object of the page gets its id, each template its own: the ids the viewer's ops send as dsid
		for (Object o : page.getChildren())
			put((JRObjectResult) o, rptSheet.getRptSetId());
		try {
			HtmlExporter exporter = new HtmlExporter(jC, param);
			exporter.setDSIds(objMap.getOKMap());
			exporter.exportHtmlBodyToStream(out, null, rptSheet.getPath());
		} catch (Exception e) {
			throw new JDException(e);
		}
		return out.toByteArray();
	}

	/** Writes the style sheet of the report sheet to out. */
	public void publishCss(DHTMLRptSheet rptSheet, Writer out) throws JDException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The path of the image of the grid of the size and color: a square of the size with a dot of
	 * the color at its corner (on white as a GIF for IE, else a transparent PNG), as
	 * ExportRuntimeInfo.getGridImage draws it, written into the folder of the sheet of the last
	 * export; the path is the link by which the viewer's servlet answers it (op 19).
	 */
	public String getGridImage(int gridSize, Color gridColor) throws JDException {
		boolean ie = sheet.getBrowserType() == 0;
		BufferedImage bi = new BufferedImage(gridSize, gridSize, ie ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		if (ie) {
			g.setBackground(Color.WHITE);
			g.clearRect(0, 0, gridSize, gridSize);
		}
		g.setColor(gridColor);
		g.drawRect(0, 0, 0, 0);
		g.dispose();
		int type = ie ? 4 : 3;
		String sessionId = sheet.getSessionId(), rptSetId = sheet.getRptSetId();
		return ExportRuntimeInfo.BuildDynamicSrc(ExportRuntimeInfo.GetImageBody(bi, type), ExportRuntimeInfo.GetImageExp(type), sheet.getPath(),
				env != null && Boolean.valueOf((String) env.get("jrd.param.portlet")).booleanValue(),
				DHTMLService.getInstance().getDHTMLConfig().getDHTMLServletUrl(sessionId, rptSetId),
				ExportRuntimeInfo.GetDynamicResourceQueryMap(sessionId, rptSetId, sheet.getRptId()),
				env == null ? null : (String) env.get("jrd.param.getfileurl"), sessionId);
	}

	/** The sheet of the last export and the options it was given. */
	private DHTMLRptSheet sheet;

	private Map env;

	private final BidiHashMap<JRObjectResult> objMap = new BidiHashMap<JRObjectResult>();

	private final BidiHashMap<JetRptObject> tmpMap = new BidiHashMap<JetRptObject>();

	private int ids;

	/**
	 * Gives obj and the objects in it their ids, s(report set id)_d(number), and their templates
	 * theirs, s(report set id)_o(number), as the viewer's runtime info names them
	 * (ExportRuntimeInfo.putDSObject, putDSTemplate).
	 */
	private void put(JRObjectResult obj, String rptSetId) {
		++ids;
		objMap.put("s" + rptSetId + "_d" + ids, obj);
		if (obj.getTemplate() != null && tmpMap.get(obj.getTemplate()) == null)
			tmpMap.put("s" + rptSetId + "_o" + ids, (JetRptObject) obj.getTemplate());
		if (obj instanceof DSContainer)
			for (Object child : ((DSContainer) obj).getChildren())
				if (child instanceof JRObjectResult)
					put((JRObjectResult) child, rptSetId);
	}

	/** What the last export keeps: the maps of the written elements ("objMap", "tmpMap"). */
	public Map getRuntimeInfo() {
		Map info = new java.util.HashMap();
		info.put("objMap", objMap);
		info.put("tmpMap", tmpMap);
		return info;
	}

	/** Frees what the exporter holds: the ids of its page (each export's HTML exporter frees its own when it ends). */
	public void destroy() {
		objMap.clear();
		tmpMap.clear();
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
