package jet.webreport.service.builder;
import com.mirevo.util.JDLog;
import guitools.toolkit.Unit;
import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainable;
import jet.datastream.DSField;
import jet.datastream.DSForm;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.util.ImageEncoder;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptForm;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.reportset.JetRptReport;
import jet.util.Containable;
import jet.util.ImageLoader;
import jet.util.Propertiable;
import jet.web.dhtml.DHTMLConstant;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DHTMLUtil;
import jet.web.dhtml.DToolkit;
import jet.web.dhtml.RptToolkit;
import jet.webreport.service.DSResultKit;
import jet.webreport.util.Tools;

public class PortletExportReportBuilder {

	static boolean BLACK = false;

	private String add = null;
	private String addElement = null;
	private String after_search_action = null;

	boolean append = false;
	String beSummary = "";

	private Map booleanValue;
	private Map buildActionList;
	private Map buildDynamicSrc;

	private int canConvertToChart = 0;
	private int charAt = 96;
	private String contains = "/dhtml?";
	private String convertInchToUnit = null;

	private int createChildren = 1;
	private int currentTimeMillis = 0;
	private boolean customeTarget = false;

	private String escape;

	private Hashtable fid;

	private boolean fillColor;
	private int[] fillRect;

	private boolean formatP;
	private boolean formatS = false;

	static final String[] getAggInfo;
	static final String[] getAllAvailableBLColNamesForRsd;

	private static boolean getBounds;

	private boolean getClass = true;

	private static final int getColHeaderVector = 0;
	private static final int getColSpan = 1;
	private static final int getColumnIndex = 2;
	private static long getColumnName;

	// 1 when both attach points share the same x, 2 when they share the same y, otherwise 0
	private int getClass(DSTemplatible comp) throws JDException {
		int type = 0;
		// Attach positions are converted to pixels before comparing, so two positions that differ
		// in units but round to the same pixel count are treated as equal.
		int tl_x = getColumnIndex(((Number) comp.getPropertyByName("TopAttachPosX").getObject()).intValue());
		int tl_y = getColumnIndex(((Number) comp.getPropertyByName("TopAttachPosY").getObject()).intValue());
		int br_x = getColumnIndex(((Number) comp.getPropertyByName("BottomAttachPosX").getObject()).intValue());
		int br_y = getColumnIndex(((Number) comp.getPropertyByName("BottomAttachPosY").getObject()).intValue());

		// The x test runs first, so a component whose points share both x and y returns 1.
		if (tl_x == br_x) {
			type = 1;
		} else if (tl_y == br_y) {
			type = 2;
		}

		return type;
	}

	private String getColHeaderVector(JRObjectResult result) throws JDException {
		DSTemplatible template = result.getTemplate();
		Propertiable props = result.getPropertyByName("ExternalCSSClassValue");

		// A non-empty ExternalCSSClassValue overrides the per-template entry in buildActionList;
		// an empty string falls through to it.
		if (props != null && !((String) props.getObject()).equals("")) {
			return (String) props.getObject();
		}

		return (String) buildActionList.get(template);
	}

	private String getColSpan(JRObjectResult result) throws JDException {
		String value = null;

		if (booleanValue != null) {
			value = (String) booleanValue.get(result);
		}

		// A missing entry is logged but still returned as null, which getColumnName concatenates
		// as the text dsid="null".
		if (value == null) {
			if (JDLog.isError(3)) {
				JDLog.error(3, 3910071);
			}
		}

		return value;
	}

	public static boolean notEmpty(String s) {
		return s != null && s.length() != 0;
	}

	public static int convertU2P(int number, int unit) {
		return Unit.convertUnitToPixel(number, unit);
	}

	private int getColumnIndex(int value) {
		return Unit.convertUnitToPixel(value, charAt);
	}

	/**
	 * Indentation is only emitted when BLACK is set; with n of zero or less just the newline is
	 * written.
	 */
	public static void indent(PrintWriter out, int n) throws JDException {
		if (BLACK) {
			out.println();
			while (--n >= 0) {
				out.print('\t');
			}
		}
	}

	public static void indent(StringBuffer buffer, int n) {
		if (BLACK) {
			buffer.append('\n');
			while (--n >= 0) {
				buffer.append('\t');
			}
		}
	}

	public static void formatP(StringBuffer buffer, String pVar, String pVal) {
		buffer.append(" " + pVar + "=\"" + pVal + "\" ");
	}

	public static String formatP(String pVar, String pVal) {
		return (pVal == null || pVal.equals("")) ? "" : (" " + pVar + "=\"" + pVal + "\" ");
	}

	private String getColumnName(JRObjectResult r) throws JDException {
		return " dsid=\"" + (getColSpan(r)) + "\" ";
	}

	/**
	 * Pass -1 for w or h to omit that dimension, e.g. formatS(10, 20, -1, 30) gives " left:10px;
	 * top:20px;  height:30px; ".
	 */
	public static String formatS(int x, int y, int w, int h) {
		StringBuffer buffer = new StringBuffer(64);
		buffer.append(" left:" + x + "px; top:" + y + "px; ");

		if (w != -1) {
			buffer.append(" width:" + w + "px; ");
		}

		if (h != -1) {
			buffer.append(" height:" + h + "px; ");
		}

		return buffer.toString();
	}

	public static String formatS(String sVar, String sVal) {
		return sVar + ":" + sVal + "; ";
	}

	public static String fid(String s) {
		return "jro_" + s;
	}

	public static void log(String s) {
		if (BLACK) {
			long curr = System.currentTimeMillis();
			// Prints the milliseconds since the previous log call; getColumnName starts at 0, so
			// the first delta is the whole current time.
			System.err.println("-" + (curr - getColumnName) + "---dhtml: " + s);
			getColumnName = curr;
		}
	}

	public static void log(Object o) {
		log(o.toString());
	}

	public static void log(int i, Object o) {
		// Prefixes i groups of "---", so log(2, o) prints "------" before o.
		StringBuffer buffer = new StringBuffer(i * 3);
		while (i-- > 0) {
			buffer.append("---");
		}

		log(buffer.toString() + o.toString());
	}

	public String buildDynamicSrc(Image image) throws JDException {
		return buildDynamicSrc(image, ImageLoader.getImageType(image));
	}

	public String buildDynamicSrc(Image image, int type) throws JDException {
		if (JDLog.isAd()) {
			JDLog.print("build dynamic resource path: " + image);
		}

		String ext = null;
		byte[] imageData = null;

		// unsupported image types are encoded as jpeg
		if (type != 4 && type != 3 && type != 0) {
			if (JDLog.isTrace(5)) {
				JDLog.trace(5, 2910271);
			}
			// Any type other than gif, png or jpeg is forced to 0 and encoded as jpeg.
			type = 0;
		}

		ImageEncoder encoder = new ImageEncoder();

		if (JDLog.isAd()) {
			JDLog.print("begin encode");
		}

		try {
			if (type == 4) {
				ext = ".gif";
				imageData = encoder.renderImageToGif(image);
			} else if (type == 3) {
				ext = ".png";
				imageData = encoder.renderImageToPNG(image);
			} else if (type == 0) {
				ext = ".jpg";
				imageData = encoder.renderImageToJpeg(image);
			} else {
				if (JDLog.isError(2)) {
					JDLog.error(2, 2910271);
				}
				return "";
			}

			if (JDLog.isAd()) {
				JDLog.print("end encode");
			}
		} catch (Exception e) {
			// Encoder failures are rethrown as JDException, so no file is written for them.
			throw new JDException(e);
		}

		return buildDynamicSrc(imageData, ext);
	}

	public String buildDynamicSrc(byte[] data, String extName) throws JDException {
		// A unique id keeps concurrent images from overwriting each other in the convertInchToUnit
		// directory.
		String fileName = Tools.getUniqueID() + extName;
		StringBuffer sb = new StringBuffer();
		sb.append(convertInchToUnit).append(File.separator).append(fileName);
		String imgPath = sb.toString();
		File imgFile = new File(imgPath);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imgFile);
			fos.write(data);
		} catch (IOException e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		} finally {
			try {
				// If the stream could not be opened, fos is null and the exception from close is
				// absorbed by the empty catch below.
				fos.close();
			} catch (Exception exception) {
			}
		}

		// Without append, the URL carries op=19 with the session, report set and escaped report
		// name; with append, only the file name and channel id are sent to beSummary.
		if (!append) {
			return (new StringBuilder()).append(contains).append("/").append(fileName).append("?").append("op")
					.append("=").append(19).append("&").append("sessionid").append("=").append(add).append("&")
					.append("rptsetid").append("=").append(addElement).append("&").append("rptname").append("=")
					.append(DHTMLUtil.escape(after_search_action)).toString();
		} else {
			return beSummary + "?" + "fileName=" + fileName + "&" + "channel_id=" + add;
		}
	}

	public void setBrowserType(int browserType) {
		this.currentTimeMillis = browserType;
	}

	// groups the form fields and multi-value containers under their form, keyed by form index
	private void getColumnSpan(DSContainable parent) throws JDException {
		JRObjectResult r = null;

		Vector v = parent.getChildren();

		for (int i = 0; i < v.size(); ++i) {
			r = (JRObjectResult) v.get(i);
			r = getRealObject(r);

			int objectType = r.getObjectType();

			if (r instanceof DSForm) {
				int formIndex = ((DSForm) r).getIndex();
				// Keys are the form index as a decimal string. A form must come before its fields
				// in child order, or those fields find no list and are reset to form index -1.
				Vector list = (Vector) fid.get(formIndex + "");

				if (list == null) {
					list = new Vector();
					list.add(r);
					fid.put(formIndex + "", list);
				} else {
					// A second form with the same index is logged and dropped; the first one keeps
					// the slot.
					if (JDLog.isError(2)) {
						JDLog.error(2, 2910301);
					}
				}
			} else if ((objectType & 0x100) == 256) {
				int formIndex = ((DSField) r).getFormIndex();

				if (formIndex != -1) {
					Vector list = (Vector) fid.get(formIndex + "");

					if (list == null) {
						((DSField) r).setFormIndex(-1);
					} else {
						list.add(r);
					}
				}
			} else if (objectType == 262183) {
				int formIndex = ((DSMultiValueContainer) r).getFormIndex();

				if (formIndex != -1) {
					Vector list = (Vector) fid.get(formIndex + "");

					if (list == null) {
						((DSMultiValueContainer) r).setFormIndex(-1);
					} else {
						list.add(r);
					}
				}
			} else if (r instanceof DSContainable) {
				getColumnSpan((DSContainable) r);
			}
		}
	}

	private int getColumnTotalOnLeft(JRObjectResult r) throws JDException {
		int offsetX = ((JRVisiableResult) r).getX();
		Containable parent = r.getParent();

		// The loop adds offsets from each visible ancestor and stops at the page, so the page's
		// own offset is never added.
		while (parent != null) {
			if (parent instanceof JRVisiableResult) {
				offsetX += getX((JRVisiableResult) parent, 0);
			}

			parent = ((JRObjectResult) parent).getParent();

			if (parent instanceof DSPage) {
				break;
			}
		}

		return offsetX;
	}

	private int getCommunicator(JRObjectResult r) throws JDException {
		int offsetY = ((JRVisiableResult) r).getY();
		Containable parent = r.getParent();

		while (parent != null) {
			if (parent instanceof JRVisiableResult) {
				offsetY += getY((JRVisiableResult) parent, 0);
			}

			parent = ((JRObjectResult) parent).getParent();

			if (parent instanceof DSPage) {
				break;
			}
		}

		return offsetY;
	}

	private void getCompInfoForDHTML(PrintWriter out) throws JDException {
		fillColor = true;

		JRObjectResult r = null;
		Vector list = null;
		// Hashtable enumeration order is unspecified, so forms may be written in any order.
		Enumeration enu = fid.elements();

		while (enu.hasMoreElements()) {
			StringBuffer buf = new StringBuffer(128);
			list = (Vector) enu.nextElement();

			int cnt = list.size();

			if (cnt > 0) {
				// Element 0 is always the DSForm, because only forms create a list.
				r = (DSForm) list.get(0);
				JetRptForm t = (JetRptForm) r.getTemplate();

				String formTarget = t.target.toString();
				String target = "";

				// "default" maps to _self or jro_connect depending on customeTarget. "customer"
				// uses the template's own target, and any other name gets a leading underscore,
				// e.g. "blank" becomes "_blank".
				if (formTarget.equalsIgnoreCase("default")) {
					if (customeTarget) {
						target = "_self";
					} else {
						target = "jro_connect";
					}
				} else {
					if (formTarget.equalsIgnoreCase("customer")) {
						target = t.customeTarget.toString();
					} else {
						target = "_" + formTarget;
					}
				}

				String formAction = getDefResolution("" + r.getPropertyByName("FormAction").getObject());

				buf.append("<form action='").append(formAction).append("'").append(" id='")
						.append(r.getPropertyByName("FormId")).append("'").append(" name='")
						.append(r.getPropertyByName("FormName")).append("'").append(" method='").append(t.method)
						.append("'").append(" target='").append(target).append("'");

				if (((Boolean) r.getPropertyByName("Disabled").getObject()).booleanValue()) {
					buf.append(" disabled ");
				}

				buf.append(">");
				// canConvertToChart is the indent depth. It is raised for the form's children and
				// lowered again after them.
				indent(out, canConvertToChart++);
				out.print(buf.toString());

				int type = -1;
				int l = -1;
				for (int i = 1; i < cnt; ++i) {
					r = (JRObjectResult) list.get(i);
					type = r.getObjectType();

					if (type == 262183) {
						l = getColumnTotalOnLeft(r);
						int top = getCommunicator(r);

						// Multi-value containers get pixel coordinates, while fields below receive
						// the summed offsets unconverted.
						l = getColumnIndex(l);
						top = getColumnIndex(top);

						createChildren((DSMultiValueContainer) r, out, l, top);
					} else {
						l = getColumnTotalOnLeft(r);
						int top = getCommunicator(r);
						booleanValue((DSField) r, out, l, top);
					}
				}

				indent(out, --canConvertToChart);
				out.print("</form>");
			}
		}

		fillColor = false;
	}

	private String getCrosstabLevelComponentBySubObject(DSField field, String crosstab,
			int left, int top, boolean needMove) {
		StringBuffer buf = new StringBuffer();

		JetRptObject obj = (JetRptObject) field.getTemplate();
		obj = (JetRptObject) obj.getParent();

		// Climbs to the nearest section or table; reaching the report means neither exists, and no
		// icon is written.
		while (!(obj instanceof JetRptSectionObject) && !(obj instanceof JetRptNewTable) && !(obj instanceof JetRptReport)) {
			obj = (JetRptObject) obj.getParent();
		}

		if (obj instanceof JetRptReport) {
			return "";
		}

		String dtd = obj.getInstName();
		DHTMLService service = DHTMLService.getInstance();
		String contextId = DToolkit.getSubReportKey(service.getDHTMLRptSheet(add, addElement, after_search_action), field);
		int state = RptToolkit.getSortColState(service.ds, add, addElement, after_search_action, contextId, dtd, crosstab);
		// Example: left 100, needMove false, fillRect[3] 2 gives 100 - 16 - 2 = 82; top 40,
		// fillRect[0] 1 gives (40 - 16) / 2 - 1 = 11.
		int imgL = left - (needMove ? 34 : 16) - fillRect[3];
		int imgT = (top - 16) / 2 - fillRect[0];

		indent(buf, canConvertToChart);
		buf.append("<img style=\"position:absolute; left:").append(imgL).append("px; top:").append(imgT).append("px; cursor:pointer;\" ")
				.append("src=\"" + escape + getAggInfo[state]).append("\"").append(" alt=\"");

		// state 0, 1 and 2 both pick the icon from getAggInfo and set the alt text.
		switch (state) {
		case 0: {
			buf.append("Ascending");
			break;
		}
		case 1: {
			buf.append("Descending");
			break;
		}
		case 2: {
			buf.append("Click to Sort");
			break;
		}
		}

		// The state sent on click is the next one in the cycle 0, 1, 2, 0, so each click requests
		// the following sort order.
		if (state == 2) {
			state = 0;
		} else {
			++state;
		}

		String k = "'op','96'],[" + "'inst_name','" + dtd;
		k += "'],['" + DHTMLConstant.URI_ORDER + "','" + state + "'],['col','" + crosstab + "']"
				+ ",['dsid',this.parentNode.getAttribute('dsid')";
		k = "[[" + k + "]]";

		buf.append("\" onclick=\"").append("_submitAct(").append(k).append(");\">");
		return buf.toString();
	}

	private String getCrosstabLogic(DSField field, String crosstab, int left,
			int top, int width, int height) {
		StringBuffer buf = new StringBuffer();

		JetRptObject obj = (JetRptObject) field.getTemplate();
		obj = (JetRptObject) obj.getParent();

		while (!(obj instanceof JetRptSectionObject) && !(obj instanceof JetRptNewTable) && !(obj instanceof JetRptReport)) {
			obj = (JetRptObject) obj.getParent();
		}

		if (obj instanceof JetRptReport) {
			return "";
		}

		String dtd = obj.getInstName();
		DHTMLService service = DHTMLService.getInstance();
		String contextId = DToolkit.getSubReportKey(service.getDHTMLRptSheet(add, addElement, after_search_action), field);
		boolean canClear = RptToolkit.checkCanFilterClear(service.ds, add, addElement, after_search_action, contextId, dtd, crosstab);
		// Example: width 120 and fillRect[3] 2 give 120 - 17 - 2 = 101.
		int imgL = width - 17 - fillRect[3];
		int imgT = (height - 16) / 2 - fillRect[0];

		indent(buf, canConvertToChart);
		buf.append("<img style=\"position:absolute; left:").append(imgL).append("px; top:").append(imgT).append("px; cursor:pointer;\" ")
				.append("src=\"" + escape + (canClear ? getAllAvailableBLColNamesForRsd[0] : getAllAvailableBLColNamesForRsd[1])).append('\"').append(" alt=\"");

		if (canClear) {
			buf.append("Active");
		} else {
			buf.append("Inactive");
		}

		String k = "'op','95'],[";
		k += "'inst_name','" + dtd + "'],['col','" + crosstab + "'],['dsid',this.parentNode.getAttribute('dsid')";
		k = "[[" + k + "]]";

		buf.append("\" onclick=\"").append("fieldFilterable(this, ").append(k).append(");\">");
		return buf.toString();
	}

	private int getCurKey(DSChartPlatform chartPlatformResult) {
		try {
			String subReportKey = DToolkit.getSubReportKey(DHTMLService.getInstance()
					.getDHTMLRptSheet(add, addElement, after_search_action), chartPlatformResult);
			String instName = chartPlatformResult.getTemplate().getInstName();
			// Returns 110 only when the chart is not a data set, GotoDetail is true or absent, and
			// it has an x or z group. Any exception yields 0.
			if (getDataSetName(subReportKey, instName))
				return 0;
			boolean isGotoDetail = true;
			JetRptChartPlatform chartRPT = (JetRptChartPlatform) chartPlatformResult.getTemplate();
			Propertiable p = chartRPT.getPropertyByName("GotoDetail");
			if (p != null)
				isGotoDetail = ((Boolean) p.getObject()).booleanValue();
			if (chartPlatformResult.getXGroupIndex() == -1 && chartPlatformResult.getZGroupIndex() == -1)
				isGotoDetail = false;
			if (!isGotoDetail)
				return 0;
			return 110;
		} catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}
		return 0;
	}

	private int getCurPageNum(DSPicture r) {
		try {
			JetRptPicture t = (JetRptPicture) r.getTemplate();
			String subReportKey = DToolkit.getSubReportKey(DHTMLService.getInstance()
					.getDHTMLRptSheet(add, addElement, after_search_action), r);
			String contextId = "";
			if (r.getTemplate() instanceof JetRptObject) {
				JetRptObject obj = RptToolkit.getCrosstabLevelComponentBySubObject(
						(JetRptObject) r.getTemplate(),
						(new String[] { "SectionObject", "NewTable" }));
				if (obj != null)
					contextId = obj.getInstName();
			}
			boolean isDataSet = getDataSetName(subReportKey, contextId);
			DSSection sec = r.getSection();
			// No drill-down for data sets, for sections without a group, or for the root group.
			if (isDataSet || !getCurX(sec) || getCurY(sec))
				return 0;
			// For pictures an absent GotoDetail property means no drill-down.
			boolean isGotoDetail = false;
			Propertiable p = t.getPropertyByName("GotoDetail");
			if (p != null)
				isGotoDetail = ((Boolean) p.getObject()).booleanValue();
			if (!isGotoDetail)
				return 0;
			return getToDetailOP(t);
		}

		catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}

		return 0;
	}

	private int getCurResolution(DSField r) {
		try {
			JetRptField t = (JetRptField) r.getTemplate();
			String subReportKey = DToolkit.getSubReportKey(DHTMLService.getInstance()
					.getDHTMLRptSheet(add, addElement, after_search_action), r);
			String contextId = "";
			if (r.getTemplate() instanceof JetRptObject) {
				JetRptObject obj = RptToolkit.getCrosstabLevelComponentBySubObject(
						(JetRptObject) r.getTemplate(),
						(new String[] { "SectionObject", "NewTable" }));
				if (obj != null)
					contextId = obj.getInstName();
			}
			boolean isDataSet = getDataSetName(subReportKey, contextId);
			DSSection sec = r.getSection();
			if (isDataSet || !getCurX(sec) || getCurY(sec))
				return 0;
			boolean isGotoDetail = false;
			Propertiable p = t.getPropertyByName("GotoDetail");
			if (p == null) {
				// For fields without GotoDetail, only object type 258 falls back to beSummary on
				// the DB field template.
				if (r.getObjectType() == 258) {
					isGotoDetail = ((JetRptDBField) t).beSummary();
				}

			} else {
				isGotoDetail = ((Boolean) p.getObject()).booleanValue();
			}
			if (!isGotoDetail)
				return 0;
			return getToDetailOP(t);
		}

		catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}

		return 0;
	}

	public static int getToDetailOP(JetRptObject template) {
		int op = 0;

		JetRptObject t = template;

		while (!(t instanceof JetRptReport)) {
			t = (JetRptObject) t.getParent();

			// These stops all return 0. They are checked before the section-object test, so a
			// match here ends the walk even if the object is also a section object.
			if (t instanceof JetRptDetailPanel || t instanceof JetRptTableDetail) {
				break;
			}

			if (t instanceof JetRptSectionPageHeader || t instanceof JetRptSectionPageFooter) {
				break;
			}

			if (t instanceof JetRptCTCrossTab) {
				break;
			}

			// 104 is returned only at a section object when the static getBounds flag is set and
			// the section is not HDS.
			if (t instanceof JetRptSectionObject && getBounds) {
				op = 104;

				if (RptToolkit.isHDS(t)) {
					op = 0;
				}

				break;
			}

			if (t instanceof JetRptNewTable) {
				break;
			}
		}

		return op;
	}

	static boolean getCurX(DSSection section) {
		return DSResultKit.hasGroup(section);
	}

	static boolean getCurY(DSSection section) {
		return DSResultKit.isRootGroup(section);
	}
}
