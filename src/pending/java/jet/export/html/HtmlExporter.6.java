package jet.export.html;

import chart.data.ChartDataSetModel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.Env;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSMap;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.datastream.render.Render;
import jet.datastream.render.RenderHidden;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ExpLine;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ExportCache;
import jet.export.util.ImageInfo;
import jet.rptengine.JCommunicator;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;

public class HtmlExporter extends AbstractExporter {

	int I = HtmlConstant.NavigatorBarHeight;

	/**
	 * 导出html文件的名字
	 */
	protected String _exportFileNameHeader;

	/**
	 * 导出html页面的路径（导出图片的存放地）
	 */
	protected String _exportPath;

	/**
	 * 元素ID与Style的对应
	 */
	protected Map _idToStyleTable = new HashMap();

	/**
	 * 图片id与图片相对路径对应
	 */
	protected Map _imgPool = new HashMap();

	/**
	 * 把部分参数用一个对象来封装
	 */
	protected HtmlParameter _params;

	/**
	 * 页面分辨率
	 */
	protected int _resolution = -1;

	/**
	 * 导出当前页面时需要导出的子页面
	 */
	protected List _drillDownPagesOfCurrentPage = new ArrayList();

	protected int _pageNum = 0;
	private int C = 0;

	HtmlDrillPageExporter Z = null;

	File B;

	// key:anchor
	Map HTMLEncode = new HashMap();

	ExportCache J;

	// 导出applet图表时,是否需要同时导出chart.jar文件
	protected boolean needChartJar = false;

	private Hashtable canBeDrillDown = new Hashtable();

	private int checkResultFileList = 1;

	private Communicator[] convertUnitToPixel = new JCommunicator[3];

	private String createUserLink = "t0";

	Map currentThread = new HashMap();

	HashMap delete = new HashMap();

	boolean M = false;

	boolean dispose = false;

	// 508 html的标题级别
	private int drawBorder = 0;

	Map drawContainerFooter = new HashMap();

	private int drawDSContainerHeader = -1;
	private int drawExpandableDSContainerHeader = 1;
	private int drawFirstButton = 2;

	boolean drawLastButton = false;

	int drawObjectShadow = -1;
	private JRVisiableResult drawPageNavigator;

	HashMap drawPageNumber = new HashMap();

	HashMap drawPriorButton = new HashMap();

	Map elementAt = new HashMap();

	Hashtable exportDrillPages = new Hashtable();

	class DrillDownPage {

		DSPage I;
		String Z;
		int C;
		String B;

		DrillDownPage(DSPage page, String path, int pageNum, String filename) {
			this.I = page;
			this.Z = path;
			this.C = pageNum;
			this.B = filename;
		}
	}

	void createUserLink(DSGMap obj) throws IOException, JRStopEngineException {
		JReportGoogleMap grender = new JReportGoogleMap();
		java.awt.Image img = grender.getMapImage(obj);
		if (img == null) {
			return;
		}
		// The TOC anchor map is built once per export, and only in non-DHTML mode. drawLastButton
		// guards against rebuilding it.
		if (!_params.isDhtml() && !drawLastButton) {
			delete();
			drawLastButton = true;
		}
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setImage(img);
		exportDrillPages(obj, img, imageInfo);
		StringBuffer sb = new StringBuffer();

		// The map element is named and identified by the object's hash code, so the image's usemap
		// must use the same value.
		sb.append("<map name=\"").append("map" + obj.hashCode());
		sb.append("\" id=\"").append("map" + obj.hashCode()).append("\">");
		sb.append("</map>");
		I(sb);
	}

	void currentThread(DSMap obj) throws IOException, JRStopEngineException {
		JReportMap mrender = new JReportMap();
		Image img = mrender.getMapImage(obj);
		Vector areaList = obj.getChildren();
		if (img == null) {
			return;
		}
		if (!_params.isDhtml() && !drawLastButton) {
			delete();
			drawLastButton = true;
		}
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setImage(img);
		exportDrillPages(obj, img, imageInfo);
		StringBuffer sb = new StringBuffer();

		sb.append("<map name=\"").append("map" + obj.hashCode());
		sb.append("\" id=\"").append("map" + obj.hashCode()).append("\">");
		for (int i = 0; i < areaList.size(); i++) {
			JRObjectResult mmr = (JRObjectResult) areaList.elementAt(i);
			// 41: area
			if (mmr.getObjectType() == 41) {
				DSArea area = (DSArea) mmr;
				if (!this.Z(area, "Invisible"))
					exportMapArea(area, sb);
				List children = area.getChildren();
				for (int p = 0; p < children.size(); p++) {
					JRVisiableResult jr = (JRVisiableResult) children.get(p);
					if (!this.Z(jr, "Invisible"))
						exportMapAreaLabel(jr, sb, area);
				}

			}
		}
		sb.append("</map>");
		I(sb);
	}

	private void delete() {
		TOCNode toc = _commu.getDSTOC().getTOCNode();
		dispose(toc);
	}

	/**
	 * Walks the TOC tree depth-first and maps every anchor to its position on its page. A null
	 * node ends the branch.
	 */
	private void dispose(TOCNode subNode) {
		if (subNode == null)
			return;
		int page = subNode.getPage();
		int x = this.convertUnitToPixel(subNode.getX());
		int y = this.convertUnitToPixel(subNode.getY());
		int count = subNode.getNodeCount();
		HTMLEncode.put(subNode.getAnchor(), _imgPool(page, x, y));
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				TOCNode node = (TOCNode) subNode.getNode(i);
				dispose(node);
			}
		}
	}

	/**
	 * The key always starts with "#_". The anchor-derived part is appended only when
	 * createTempFile returns false, and the whole key is HTML-encoded.
	 */
	private String drawBorder(DSArea obj) {
		String area = obj.getAnchor();
		String key = "#_";
		if (!this.createTempFile(area))
			key += getCell(area, '\u0010', "_");
		return HtmlUtil.HTMLEncode(key);
	}

	void drawContainerFooter(DSNavigateButton obj) throws IOException,
			JRStopEngineException {
		Render rj = obj.getRender();

		if (isInvisibleObj(obj))
			return;
		ExpRect r = new ExpRect();
		// 设置要标注的图片的位置，宽和高
		String result = setRect(obj, r, true, true);
		drawFirstButton(obj, rj, r, result, 0, 0);
	}

	void drawDSContainerHeader(DSFilterControl obj) throws IOException,
			JRStopEngineException {
		Render rj = obj.getRender();

		if (isInvisibleObj(obj))
			return;
		ExpRect r = new ExpRect();
		// 设置要标注的图片的位置，宽和高
		String result = setRect(obj, r, true, true);
		drawFirstButton(obj, rj, r, result, 0, 0);
	}

	// 处理可折叠交叉表的按钮
	void drawExpandableDSContainerHeader(DSField obj) throws IOException,
			JRStopEngineException {
		Render rj = J.getRender(obj);

		if (isInvisibleObj(obj))
			return;
		ExpRect r = new ExpRect();
		// 设置要标注的图片的位置，宽和高
		String result = setRect(obj, r, true, true);
		drawFirstButton(obj, rj, r, result, 0, 0);
	}

	/*
	 * 对Filter，导航按钮，可展开字段
	 */
	void drawFirstButton(JRVisiableResult obj, Render rj, ExpRect r,
			String result, int flag, int type) throws IOException,
			JRStopEngineException {

		if (rj == null)
			return;
		if (rj instanceof RenderHidden)
			return;

		String highSql = (result);
		drawObjectShadow(obj);
		if (highSql == null)
			highSql = "";
		String transHTMLAttr = "";
		// The z-index is added to the style before the zero-size check, so an invisible rect still
		// updates the cached z-index state.
		int lastButtonSize = drawLastButton(obj); // 导航按钮的z-Index
		highSql += "z-index:" + lastButtonSize + ";";
		if (isInvisibleRectSize(r))
			return;

		boolean isUsePadding = false;
		// Padding is used only for overflow type 0.
		if (_params.getOverflowType() == 0) {
			isUsePadding = true;
		}

		boolean transWhileToHtml = CCUtil.getBooleanPropertyByName(obj,
				"TransWhileToHtml");
		String id = getStyleID(obj);
		// In 508 mode, or when TransWhileToHtml is off, text style is written inline. The "withts"
		// suffix gives these objects a separate style ID from the shared one.
		if (_params.isSect508Html() || !transWhileToHtml) {
			String[] transStyle = getTextStyle(obj);
			transHTMLAttr += transStyle[0];
			highSql += transStyle[1];
			if (transWhileToHtml)
				highSql += "white-space:nowrap;";
			id += "withts";
		}
		String outStr = new String();
		outStr = this.exportNewTableCell(obj, rj);
		highSql += I(CCUtil.getStringPropertyByName(obj, "ExternalStyle"));
		_resolution(id, r, highSql, transHTMLAttr, outStr, isUsePadding);
		indent();
		exportRender(rj, obj, flag, type);
		// The render cache is cleared right after export, so the next object does not reuse this
		// render's cached state.
		rj.clearCacheRender();
		Z();
		B();
		getAlt();

	}

	Map drawNavigationHrefTag = new HashMap();
	private boolean drawNavigatorButton = false;
	int drawNextButton = 0;

	/**
	 * Returns the z-index for obj and caches it per template. The value is the sibling count minus
	 * obj's index, so earlier siblings stack above later ones: 5 siblings with obj at index 1
	 * gives 4. If obj is not found among its parent's children, 0 is returned and nothing is
	 * cached.
	 */
	private int drawLastButton(JRVisiableResult obj) {
		DSTemplatible dts = obj.getTemplate();
		Object cn = drawNavigationHrefTag.get(dts);

		if (cn == null) {
			int num = 0;
			List children = obj.getParent().getChildren();
			int size = children.size();
			for (int i = 0; i < size; i++) {
				if (children.get(i).equals(obj)) {
					num = size - i;
					drawNavigationHrefTag.put(dts, new Integer(num));
					break;
				}
			}
			// drawNextButton keeps the largest z-index seen so far. When drawNavigatorButton is
			// set, every value is raised by that maximum.
			if (drawNextButton < num)
				drawNextButton = num;
			if (drawNavigatorButton)
				return drawNextButton + num;
			else
				return num;
		}
		if (drawNavigatorButton)
			return drawNextButton + ((Integer) cn).intValue();
		else
			return ((Integer) cn).intValue();
	}

	/**
	 * Returns the top position in pixels relative to the enclosing container, never below 0 for
	 * sections and tables.
	 */
	protected int getY(JRVisiableResult obj) {
		int y = (int) getPixelBounds(obj).getY();
		int vy = obj.getStartYPos();
		if (vy != 0) {
			int v = 0;
			if (obj instanceof DSSection) {
				JRObjectResult r = (JRObjectResult) ((DSSection) obj)
						.getParent();
				// 45: subreport, 33: crosstab
				if (r.getObjectType() == 45
						|| r.getObjectType() == 33
						&& CCUtil
								.getBooleanPropertyByName(obj, "Embedded")) {
					v = ((DSSection) obj).getY()
							- ((DSSubReport) r).getStartYPos();
					v = Math.max(0, v);
				}
			}
			v = convertUnitToPixel(v);
			if (v > 0)
				y = v;
			else
				y = 0;
		} else if (obj instanceof DSTable) {
			y = y > 0 ? y : 0;
		} else if (obj instanceof DSChartPlatform) {
			// A non-empty value in drawContainerFooter overrides the parent's start Y as the
			// vertical offset. It must parse as an int, or Integer.valueOf throws.
			String key = checkResultFileList(obj);
			String i = (String) this.drawContainerFooter.get(key);
			if (i != null && !i.equals(""))
				y -= convertUnitToPixel(Integer.valueOf(i).intValue());
			else if (obj.getParent() instanceof JRVisiableResult) {
				y -= convertUnitToPixel(((JRVisiableResult) obj.getParent())
						.getStartYPos());
			}
		} else if (obj.getParent() instanceof JRVisiableResult) {
			y -= convertUnitToPixel(((JRVisiableResult) obj.getParent())
					.getStartYPos());
		}
		return y;
	}

	void drawNavigationHrefTag(DSSection ds) throws IOException,
			JRStopEngineException {
		// 519: detail, 515: header
		if (this._params.isSect508Html()) {
			if (ds.getObjectType() == 519)
				C("\t<p>");
			else if (drawBorder > 0 && ds.getObjectType() == 515)
				C("\t<h" + drawBorder + ">");
		}
		I(ds);
		if (_params.isSect508Html()) {
			if (ds.getObjectType() == 519)
				C("\t</p>");
			else if (drawBorder > 0 && ds.getObjectType() == 515)
				C("\t</h" + drawBorder + ">");
		}
		// Group values are collected after the section is written unless M is set.
		if (!M) {
			getFullGroupValue(ds, _exportFileNameHeader + "_group");
		}
	}

	void drawNavigatorButton(DSShape ds) throws IOException {
		int shapeType = ds.getObjectType();
		// 22: line, 23: bound
		if (!(shapeType == 22 || shapeType == 23))
			return;// 其他类型的图形画不出来
		String wtyle = "";
		DSShapeRegion sr = new DSShapeRegion(ds, DSShapeRegion.RelativePosition);
		Rectangle l = sr.getShapeRegion();
		if (l == null)
			return;
		String id = getStyleID(ds);

		int left = convertUnitToPixel((int) l.getX());
		int top = convertUnitToPixel((int) l.getY());
		int width = convertUnitToPixel((int) l.getWidth());
		int height = convertUnitToPixel((int) l.getHeight());
		// Negative extents are normalized by moving the origin: left 100, width -30 becomes left
		// 70, width 30.
		if (width < 0) {
			left += width;
			width = Math.abs(width);
		}
		if (height < 0) {
			top += height;
			height = Math.abs(height);
		}
		String idStr = C(ds);

		String externalStyle = CCUtil.getStringPropertyByName(ds,
				"ExternalStyle");
		wtyle += I(externalStyle);

		ExpRect r = new ExpRect(left, top, width, height);
		// 没有，也就是说，是第一次
		boolean noCache = !_idToStyleTable.containsKey(id);

		if (shapeType == 22) {
			int c = convertUnitToPixel(this.B(ds, "LineWidth"));
			Color d = C(ds, "LineColor");
			int style = B(ds, "LineStyle");
			ExpLineStyle es = new ExpLineStyle(c, d, style);
			if (CCUtil
					.isChangeByFormularProperty(ds, "LineWidth")) {
				wtyle = "border-width:"
						+ convertUnitToPixel(this.B(ds,
								"LineWidth")) + "px;";
			}
			if (CCUtil
					.isChangeByFormularProperty(ds, "LineColor")) {
				wtyle = "border-color:#"
						+ this.C(ds, "LineColor") + ";";
			}
			if (CCUtil
					.isChangeByFormularProperty(ds, "LineStyle")) {
				wtyle = "border-style:"
						+ ExpLineStyle.borderStyle[this
								.B(ds, "LineStyle")] + ";";
			}

			ExpLine el = new ExpLine(r.getX(), r.getY(), r.getX() + r.getWidth(),
					r.getY() + r.getHeight());
			el.setLineStyle(es);

			getAccesskeys(id, wtyle, null, idStr, el);
		} else if (shapeType == 23) {
			if (isInvisibleRectSize(r))
				return;
			// 第一次出现此样式
			if (noCache) {
				Color c = C(ds, "BorderColor");
				Color bgColor = C(ds, "Background");
				int style = B(ds, "BorderStyle");
				r.setBorderStyle(convertUnitToPixel(this.B(ds,
						"BorderWidth")), c, style);
				r.setBgColor(bgColor);

			} else {
				if (CCUtil.isChangeByFormularProperty(ds,
						"BorderWidth")) {
					wtyle = "border-width:"
							+ convertUnitToPixel(this.B(ds,
									"BorderWidth")) + "px;";
				}
				if (CCUtil.isChangeByFormularProperty(ds,
						"BorderColor")) {
					wtyle = "border-color:#"
							+ this.C(ds, "BorderColor") + ";";
				}
				if (CCUtil.isChangeByFormularProperty(ds,
						"BorderStyle")) {
					wtyle = "border-style:"
							+ ExpLineStyle.borderStyle[this.B(ds,
									"BorderStyle")] + ";";
				}
				if (CCUtil.isChangeByFormularProperty(ds,
						"Background")) {
					wtyle = HtmlUtil.getHtmlBgColorTags(C(ds,
							"Background"));
				}
			}
			_resolution(id, r, wtyle, null, idStr, false);
			this.getAlt();
		}

	}

	// 复制chart.jar到导出目录
	void drawNextButton() throws IOException {
		needChartJar = true;

		String srcPath = Env.libPath + "chart.jar";
		File src = new File(srcPath);
		File dst = new File(_exportPath, "chart.jar");
		// Copies only when the source jar exists and the destination is absent, so an existing
		// copy is never overwritten. needChartJar is set even when no copy happens.
		if (!src.exists() || dst.exists()) {
			return;
		}
		FileInputStream fis = new FileInputStream(src);
		FileOutputStream fos = new FileOutputStream(dst);
		try {
			// Copy buffer of 100 KiB.
			byte[] b = new byte[102400];
			int byteread;

			while ((byteread = fis.read(b)) != -1) {
				fos.write(b, 0, byteread);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			fis.close();
			fos.close();
		}
	}

	// 当前需要下钻的page
	DSPage drawObjectShadow(String drillValue1, String drillValue2, DSSection grpSection)
			throws JRStopEngineException {

		// A page number of -1 means no drill-down page is looked up for any group value.
		if (_pageNum == -1) {
			return null;
		}

		int dsIndex = grpSection.getDataStream().getSubIndex();
		int page = this._pageNum;
		int drillRecordIdx = grpSection.getRecordIndex();
		int idx = grpSection.getTemplateIndex();
		int branch_index = ((Integer) grpSection.getTemplate()
				.getPropertyByName("BranchIdx").getObject())
				.intValue();

		int type = grpSection.getObjectType();

		DSPage dsPage = _commu.getDrillDownPage(dsIndex, page, drillRecordIdx,
				idx, branch_index, type, drillValue1, drillValue2, grpSection);
		return dsPage;
	}

	/**
	 * The series value (zValue) is passed as the first drill value and the category second. The
	 * file name is prefix_z_x, or prefix_x when zValue is null: "rpt", "East", "Q1" gives
	 * "rpt_East_Q1" before escaping.
	 */
	DrillDownPage drawPageNavigator(String xValue, String zValue,
			DSChartPlatform obj) throws JRStopEngineException {
		DSPage drillPage = this
				.drawObjectShadow(zValue, xValue, obj.getSection());
		if (drillPage == null) {
			return null;
		}
		String chartName;
		if (zValue == null) {
			chartName = xValue;
		} else {
			chartName = zValue + "_" + xValue;
		}
		// 生成导航文件名
		String chartFilePrefix = Z(obj);
		String fileName_temp1 = chartFilePrefix + "_" + chartName;
		fileName_temp1 = HtmlUtil.escapeFileName(fileName_temp1);
		String fileName_temp2 = getClass(fileName_temp1);

		DrillDownPage retObj = new DrillDownPage(drillPage, fileName_temp2,
				this._pageNum, fileName_temp1);
		return retObj;
	}

	void I(DSChartPlatform obj) throws IOException,
			JRStopEngineException {
		obj.init();
		// Holds "category_series" keys (series "null" for one group) that got no drill-down page.
		// Map areas whose key matches are later emitted without an href.
		List lastElements = new ArrayList();

		int i, j;
		ChartDataSetModel model = obj.createChartDataSetModel();
		List catagory = model.getCategoryNames();
		List series = model.getSeriesNames();
		Rectangle cs = getPixelBounds(obj);
		if (_params.isIncludeDrillDownFile()
				&& this.canBeDrillDown(obj)
				&& CCUtil.getBooleanPropertyByName(obj,
						"GotoDetail")) {
			if (model.isOneGroup()) {
				for (i = 0, j = catagory.size(); i < j; i++) {
					String category = catagory.get(i).toString();
					DrillDownPage ddPageObj = drawPageNavigator(category,
							null, obj);
					if (ddPageObj != null) {
						_drillDownPagesOfCurrentPage.add(ddPageObj);
					} else {
						lastElements.add(category + "_" + null);
					}
				}
			} else {
				for (i = 0, j = catagory.size(); i < j; i++) {
					for (int k = 0, m = series.size(); k < m; k++) {

						String seriesStr = series.get(k) == null ? null : series
								.get(k).toString();

						String category = catagory.get(i) == null ? null
								: catagory.get(i).toString();

						DrillDownPage ddPageObj = drawPageNavigator(category,
								seriesStr, obj);

						if (ddPageObj != null) {
							_drillDownPagesOfCurrentPage.add(ddPageObj);
						} else {
							lastElements.add(category + "_" + seriesStr);
						}
					}
				}
			}
		}

		// Applet charts are written as an applet block and return early, so no image or image map
		// is produced for them.
		if (_params.isExportAppletChart()) {
			String postfix = null;
			if (_params.isIncludeDrillDownFile()
					&& canBeDrillDown(obj)
					&& CCUtil.getBooleanPropertyByName(obj,
							"GotoDetail")) {

				postfix = Z(obj);
			}

			StringBuffer sb = new StringBuffer();
			int h = 0;
			int v = 0;

			String idStr = C(obj);
			String style = "";

			style = style
					+ I(CCUtil.getStringPropertyByName(obj,
							"ExternalStyle"));
			sb.append("<div" + idStr + " class=\"" + getStyleID(obj)
					+ "\" style=\"" + style + "position:absolute;" + "left:"
					+ (int) cs.getX() + "px;top:" + getY(obj) + "px;"
					+ "width:" + (int) cs.getWidth() + "px;height:"
					+ (int) cs.getHeight() + "px\">");

			String altEncoded = this.getStringPropertyByName(obj,
					"alt");
			sb.append(HtmlUtil
					.getAppletChartHtmlCodes(obj.getAppletProperties(), h, v,
							(int) cs.getWidth(), (int) cs.getHeight(), postfix,
							altEncoded));
			sb.append("</div>");
			I(sb);
			drawNextButton();
			return;
		}

		// BufferedImage needs a positive size. The image is filled white first because
		// TYPE_INT_RGB has no transparency.
		if (cs.width < 1 || cs.height < 1)
			return;
		Image img = new BufferedImage(cs.width, cs.height,
				BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, cs.width, cs.height);
		obj.paint(g);

		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setImage(img);
		exportDrillPages(obj, img, imageInfo);

		indent();
		C("<map name=\"" + getChartMapName(img) + "\">");

		List maps = obj.getHtmlDrilldownMap();
		for (int index = 0; index < maps.size(); index++) {
			String linkURL = "";
			String title = "";
			HashMap areaMap = (HashMap) maps.get(index);
			title = (String) areaMap.get("title");
			String brusher = (String) areaMap.get("hyperLink");
			if (title == null)
				title = "";
			// A hyperlink set by the user wins over the generated drill-down link.
			if (brusher != null && brusher != "") // 用户定义的优先
				linkURL = brusher;
			else if (_params.isIncludeDrillDownFile()
					&& canBeDrillDown(obj)
					&& CCUtil.getBooleanPropertyByName(obj,
							"GotoDetail")) {

				// The link is built as "_z_x", then gets the chart prefix and ".html". For
				// example, "rpt" + "_East_Q1" + ".html" gives "rpt_East_Q1.html", matching the
				// drill-down page file name.
				String num = (String) areaMap.get("zValue");
				if (num != null && num != "")
					linkURL += "_" + num;
				num = (String) areaMap.get("xValue");
				if (num != null && num != "")
					linkURL += "_" + num;
				if (lastElements.contains((String) areaMap.get("xValue") + "_"
						+ (String) areaMap.get("zValue"))) {
					linkURL = null;

				}
				String chartFilePrefix = Z(obj);
				if (linkURL != null)
					linkURL = chartFilePrefix + linkURL + ".html";
				if (linkURL != null)
					linkURL = HtmlUtil.escapeFileName(linkURL);
			}
			indent();
			C("<area ");
			if (linkURL != null && linkURL != "") {
				C(" href=\"" + HtmlUtil.HTMLEncode(linkURL) + "\"");
			}
			C(" title=\"" + HtmlUtil.HTMLEncode(title) + "\"");
			C(" alt=\"" + HtmlUtil.HTMLEncode(title) + "\"");
			C(" shape=\"" + (String) areaMap.get("shape") + "\"");
			C(" coords=\"" + (String) areaMap.get("coords") + "\"");
			C("/>");
			Z();
		}
		Z();
		indent();
		C("</map>");
		Z();
	}

	// 图表导航文件名的前缀
	String Z(DSChartPlatform obj) {
		int objtype = obj.getSection().getObjectType();
		String chartFilePrefix = null;
		// 这些section类型不使用组值作关键字
		if (objtype == 2561 || objtype == 2562
				|| objtype == 513
				|| objtype == 516) {
			chartFilePrefix = getColorString(0);
		} else {
			// 需要用关键字
			chartFilePrefix = getFullGroupValue(obj.getSection(),
					getColorString(0));
		}
		return chartFilePrefix;
	}

	void drawPageNumber(DSCrossTab obj) throws IOException,
			JRStopEngineException {
		// Table-based and 508 output use a different cross-tab path from the default.
		if (_params.isUseHtmlTable() || _params.isSect508Html()) {
			this.drawPriorButton(obj);
			return;
		}
		elementAt(obj);
	}

}
