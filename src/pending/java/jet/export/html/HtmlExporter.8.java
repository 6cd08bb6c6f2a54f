package jet.export.html;

import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSCTField;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderRank;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.ie.io.PJFDataOutput;
import jet.rptengine.JCommunicator;
import jet.rptengine.JDSCrossTab;
import jet.util.FontSets;

public class HtmlExporter extends AbstractExporter {
	int I = HtmlConstant.NavigatorBarHeight;
	protected HtmlParameter _params;
	protected List _drillDownPagesOfCurrentPage = new ArrayList();
	protected int _resolution = -1;
	protected int _currentProcessPageCount = 0;
	protected int _pageNum = 0;
	private int C = 0;
	protected CommEnumeration _ce;
	HtmlDrillPageExporter Z = null;
	File B;
	private PJFDataOutput addSectionAnchor;
	private Hashtable canBeDrillDown = new Hashtable();
	private Communicator[] convertUnitToPixel = new JCommunicator[3];
	public String _commid = "";
	private int createMapLink = 0;
	private String createUserLink = "t0";
	boolean M = false;

	class DrillDownPage {
		DSPage I;
		String Z;
		int C;
		String B;

		DrillDownPage(DSPage page, String url, int pageNum, String anchorName) {
			I = page;
			Z = url;
			C = pageNum;
			B = anchorName;
		}
	}

	/**
	 * 输出容器的外框,并开始一个去掉边框宽度的内部div
	 * @param container
	 * @param adp
	 * @return 总是返回true
	 */
	private boolean exportMapArea(DSContainer container, DrawBorderAdapter adp) throws IOException, JRStopEngineException {
		boolean flag = true;
		String altText = "";
		ExpRect rect = new ExpRect();
		String style = setRect(container, rect, false, false);
		String texts = C(container);
		_resolution(null, rect, style + I(CCUtil.getStringPropertyByName(container, "ExternalStyle")), null, texts, true);
		getExportPageNumberRange(container, adp, true);
		// The inner div fits inside the border. Example: 200x100 with a 2 px border gives 196x96
		// at left and top 2.
		int borderWidth = adp.getBorderProperties().getBorderWidth();
		int width = rect.getWidth() - 2 * borderWidth;
		int height = rect.getHeight() - 2 * borderWidth;
		B();
		// This div is left open; closing it belongs to the caller.
		C("<div  style=\"position:absolute; overflow:hidden;width:" + width + "px;height:" + height + "px;left:" + borderWidth + "px;top:" + borderWidth + "px;\" >");
		return flag;
	}
	/**
	 * 对页面中的section打锚
	 * @param section
	 * @throws IOException
	 */
	protected void addSectionAnchor(DSSection section) throws IOException {
		String anchorLabel = exportMapAreaLabel(section);
		// An empty label writes no anchor, but B() still runs.
		if (anchorLabel.length() != 0) {
			// The random suffix from 0 to 99 keeps ids apart when the same label repeats, while
			// the name stays the plain label.
			C("\n<a name=\"" + anchorLabel + "\" id=\""+anchorLabel+"_"+(int)(100*Math.random())+"\">&nbsp</a>");
		}
		B();
	}
	/**
	 * 获取section的锚名
	 * @param section
	 * @return
	 */
	private String exportMapAreaLabel(DSSection section) {
		return HtmlUtil.HTMLEncode(getFullGroupValue(section, ""));
	}
	/**
	 * 判断对象是不是不可见.对象的宽 或者高为0即为不可见
	 * @param result
	 * @return true:该对象不可见 false:对象可见
	 */
	protected boolean isInvisibleObj(JRVisiableResult result) {
		// A zero or negative width or height counts as invisible.
		if (result.getWidth() <= 0 || result.getHeight() <= 0) {
			return true;
		}
		return false;
	}
	/**
	 * 添加阴影
	 * @param result
	 * @throws IOException
	 */
	protected void drawObjectShadow(JRVisiableResult result) throws IOException {
		if (hasShadow(result)) {
//			 设置阴影宽度为常量
			int shadowWidth = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
			Rectangle shadowRect = getPixelBounds(result);
			// The shadow box is shifted down and right by the shadow width and drawn as right and
			// bottom borders in the shadow color.
			ExpRect rect = new ExpRect((int) shadowRect.getX() + shadowWidth, getY(result) + shadowWidth, (int) shadowRect.getWidth() - shadowWidth, (int) shadowRect.getHeight() - shadowWidth);
			if (isInvisibleRectSize(rect)) {
				return;
			}
			String fontStyle = null;
//			 阴影颜色
			String str = "ShadowColor";
			Color shadowColor = C(result, str);
			// The color is written inline only when it comes from a formula; otherwise the "s"
			// style class carries it.
			if (CCUtil.isChangeByFormularProperty(result, str)) {
				fontStyle = "border-right-color:#" + HtmlUtil.getColorString(shadowColor) + ";" + "border-bottom-color:#" + HtmlUtil.getColorString(shadowColor) + ";";
			}
			rect.setRightBorder(shadowWidth, shadowColor, 1);
			rect.setBottomBorder(shadowWidth, shadowColor, 1);
			_resolution("s" + getStyleID(result), rect, fontStyle, null, null, false);
			getAlt();
			B();
		}
	}
	
	/**
	 * 判断对象是否有阴影。 有阴影返回true;
	 */
	protected boolean hasShadow(JRVisiableResult result) {
		return CCUtil.getBooleanPropertyByName(result, "Shadow");
	}

    HashMap drawPriorButton = new HashMap();
    /**
     * 按field的render生成对象的HTML属性文本
     * 
     * @return
     */
    String exportNewTableCell(JRVisiableResult result, jet.datastream.render.Render render) {
        Object obj = null;
        DSTemplatible template = result.getTemplate();
        //当页面中大量出现一种类型的对象的时候，做一个缓存器，加快速度
        obj = drawPriorButton.get(template);
        if (obj != null) {
            return (String) obj;
        }
        StringBuffer texts = new StringBuffer();
        texts.append(I(result, "ExternalDir"));
        if (!(render instanceof RenderRank)) {
            texts.append(I(result, "ExternalTitle"));
        }
        texts.append(I(result, "ExternalID"));
        texts.append(I(result, "Lang"));
        if (!CCUtil.isChangeByFormularProperty(result, "ExternalDir") && !CCUtil.isChangeByFormularProperty(result, "ExternalID") && !CCUtil.isChangeByFormularProperty(result, "Lang")
                && !(render instanceof RenderRank) && !CCUtil.isChangeByFormularProperty(result, "ExternalTitle")) {
            drawPriorButton.put(template, texts.toString());
        }
        return texts.toString();
    }

	/**
	 * Containers get no dir or title attributes, except multi-value containers which get
	 * ExternalTitle. Pictures get only Title, shapes skip ExternalDir, and rank-rendered fields
	 * skip the title. ExternalID and Lang are always added.
	 */
	String C(JRObjectResult result) {
		StringBuffer texts = new StringBuffer();
		if (!(result instanceof DSContainer)) {
			if (result instanceof DSPicture) {
				texts.append(I(result, "Title"));
			} else {
				if (!(result instanceof DSShape)) {
					texts.append(I(result, "ExternalDir"));
				}
				if (result instanceof DSField) {
					if (!(((DSField) result).getRender() instanceof RenderRank)) {
						texts.append(I(result, "ExternalTitle"));
					}
				} else {
					texts.append(I(result, "ExternalTitle"));
				}
			}
		}
		if (result instanceof DSMultiValueContainer) {
			texts.append(I(result, "ExternalTitle"));
		}
		texts.append(I(result, "ExternalID"));
		texts.append(I(result, "Lang"));
		return texts.toString();
	}

    private int drawDSContainerHeader = -1;

    int drawObjectShadow = -1;
	/**
	 * 划对象
	 * @param container
	 * @throws IOException
	 * @throws JRStopEngineException 
	 */
	protected void drawDSContainerHeader(DSContainer container) throws IOException, JRStopEngineException {
		String style = "";
		ExpRect rect = new ExpRect();
		String fontStyle = setRect(container, rect, true, true);
		String texts = C(container);
		style = fontStyle + I(CCUtil.getStringPropertyByName(container, "ExternalStyle"));
		if (container instanceof DSParagraph) {
			// Paragraphs may spill out of their box and get no background of their own.
			style += "overflow:visible;";
			rect.setBgColor(null);
			_resolution(getStyleID(container), rect, style, null, texts, false);
		} else if (container instanceof DSSection && !M) {
			_resolution(null, rect, style, null, texts, false);
		} else {
			// Only this object type gets a title block, and it is cast to DSParameterForm for it.
			if(container.getObjectType() == 262184){
				boolean isShowTitle = Z(container, "IsShowTitle");
				_params(getStyleID(container), rect, style, null, texts);
				if(isShowTitle){
					exportNewTableWith_2008horizontal((DSParameterForm)container);
				}
			}else{
				_params(getStyleID(container), rect, style, null, texts);
			}
		}
	}

	private void exportNewTableWith_2008horizontal(DSParameterForm container) throws IOException, JRStopEngineException{
		int drawLastButton = drawLastButton(container);
		String style1 = "z-index:" + drawLastButton+ ";";
		ExpRect rect = new ExpRect();
		String style2 = setRect(container, rect, true, true);
		String style = style1 + style2;
		// A title rectangle with no visible size writes nothing.
		if (isInvisibleRectSize(rect)) {
			return;
		}
		int overflow = 0;
		if(_params.getOverflowType()==0){
			overflow =1;
		}
		_resolution(getStyleID(container) + "title", rect, style, null, null, false);
		exportPage(container);
		getAlt();
	}
	private void exportPage(DSParameterForm container) throws IOException, JRStopEngineException {
		String[] styles = getTextStyle(container);
		String extmd5 = getStyleID(container) + "titletext";
		// The shared part becomes a CSS class and the formula-driven part is written inline on the
		// span.
		writeRectCSS(extmd5,null,styles[0]);
		int x = convertUnitToPixel(container.getTitleXY()[0]);
		int y = convertUnitToPixel(container.getTitleXY()[1]);
		C("<span class=\"" + extmd5 + "\" style=\"");
		C("position:absolute;");
		C(styles[1]);
		// Overflow type 0 lets the title text spill out of its box; any other type clips it.
		if(_params.getOverflowType()==0){
			C("overflow:visible;left:" + x + "px;top:" + y + "px;\">");
		}else{
			C("overflow:hidden;left:" + x + "px;top:" + y + "px;\">");
		}
		C(getStringPropertyByName(container, "TitleText"));
		C("</span>");
	}
	/**
	 * 获取反映文字风格的 CSS 代码字符串
	 */
	protected String[] getTextStyle(DSParameterForm container) {
	
		// off holds CSS that is the same for every instance and can go into a shared class; on
		// holds formula-driven CSS that has to stay inline.
		StringBuffer off = new StringBuffer();
	
		StringBuffer on = new StringBuffer();
	
		
		int overflow = 0;
		// 字体,没有变换外置到div外面
		String fontFace = "TitleFontFace";
		String fontName = getStringPropertyByName(container, fontFace);
		overflow = (overflow == 0 && !CCUtil.isChangeByFormularProperty(container, fontFace)) ? 0 : 1;
		// 字号大小
		int fontStyle = 0;
		String fontSize = "TitleFontSize";
		// 是否是粗体
		fontStyle = 0;
		String isBold = "TitleBold";
		if (Z(container, isBold))
			fontStyle += Font.BOLD;
		overflow = (overflow == 0 && !CCUtil.isChangeByFormularProperty(container, isBold)) ? 0 : 1;
		// 是否是斜体
		String isItalic = "TitleItalic";
		if (Z(container, isItalic))
			fontStyle += Font.ITALIC;
		// The font family goes inline if face, bold or italic comes from a formula, as all three
		// feed the one font name.
		boolean changeByFormula = overflow != 0 || CCUtil.isChangeByFormularProperty(container, isItalic);
		int fontsize = B(container, fontSize);
		String fontName_Style = "font-family:"
						+ HtmlUtil.getFontName(fontName, fontStyle, fontsize) + ";";
		if (changeByFormula) {
			on.append(fontName_Style);
		} else {
			off.append(fontName_Style);
		}
		// 文字颜色
		String foregroundProp = "TitleForeground";
		String fontColor = HtmlUtil.getColorString(C(container, foregroundProp));
		if (fontColor != null) {
			getBackground(container, off, on, "color:#" + fontColor + ";", foregroundProp);
		}
		String isunderline = "TitleUnderline";
		if (Z(container, isunderline)) {
			String textTecoration = "text-decoration:underline;";
			if (CCUtil.isChangeByFormularProperty(container, isunderline)) {
				on.append(textTecoration);
			} else {
				off.append(textTecoration);
			}
		}
		getAnchor(on, off, FontSets.getTrueFontStyleForUser(fontName, fontStyle), changeByFormula);
		// Font size is always put in the shared part.
		off.append("font-size:" + I(fontsize));
		return new String[] { off.toString(), on.toString() };
	}
	protected String setRect(DSParameterForm result, ExpRect rect, boolean setColor, boolean isDSObject) {
		String float_border = "";
		Rectangle r = 
			new Rectangle(convertUnitToPixel(result.getTitleRec().x), convertUnitToPixel(result.getTitleRec().y), 
					convertUnitToPixel(result.getTitleRec().width), convertUnitToPixel(result.getTitleRec().height));
		rect.setRect(r.x, r.y, r.width, r.height);
		// The background always comes from TitleBackground, and the returned style is always
		// empty.
		rect.setBgColor(C(result, "TitleBackground"));
		return float_border;
	}
	protected Rectangle getPixelBounds(JRVisiableResult result) {
		return result.getBounds();
	}

	/**
	 * 初始化 Rect 对象并生成 相关风格的 字符串
	 * 
	 */
	protected String setRect(JRVisiableResult result, ExpRect rect, boolean setColor, boolean isDSObject) {
		String float_border = "";
		int ll = 0;
		int tt = 0;
		if (result.getParent() instanceof JRVisiableResult) {
			JRVisiableResult visiableResult = (JRVisiableResult) result.getParent();
			ll = getLeftBorderWidth(visiableResult);
			tt = getTopBorderWidth(visiableResult);
		}
		int shadowNumber = 0;
		if (hasShadow(result)) {
			shadowNumber = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
		}
		Rectangle r = getPixelBounds(result);
		int l = 0;
		int t = 0;

		// Children of a cross tab keep their raw position; other objects are shifted back by the
		// parent's left and top border widths.
		if (result.getParent() instanceof JDSCrossTab) {
			l = (int) r.getX();
			t = getY(result);
		} else {
			l = (int) r.getX();
			l -= ll;
			t = getY(result);
			t -= tt;
		}
		//---------------这里要判断是不是在表格模式下是不是要将rect 设置为相对于父容器的坐标
		if(result instanceof DSCTField && (_params.isUseHtmlTable()||_params.isSect508Html())){
			Rectangle bgRect = ((DSCTField)result).getParentGridInfo().bgRect.getBounds();
			l -= convertUnitToPixel((int)bgRect.getX());
			t -= convertUnitToPixel((int)bgRect.getY());
		}
		//------------------------------
		int h = (int) r.getHeight() - shadowNumber;
		int w = 0;
		// Relies on call order: a DSSection takes the width stored by the last DSTable passed
		// through here, not its own bounds.
		if(result instanceof DSSection && drawObjectShadow!=-1){
			w = drawObjectShadow;
		} else {
			w = (int) r.getWidth() - shadowNumber;
		}
		if (result instanceof DSTableRow|| result instanceof DSTableObject) {
			h = convertUnitToPixel(result.getHeight());
		}
		rect.setRect(l, t, w, h);
		if(result instanceof DSTable){
			drawObjectShadow = (int) r.getWidth() - shadowNumber;
		}
		if (setColor) {
			Color bgcolor = C(result, "Background");
			// A formula-driven background goes into the returned inline style, not into the rect,
			// so each instance can differ.
			if (CCUtil.isChangeByFormularProperty(result, "Background")) {
				float_border = HtmlUtil.getHtmlBgColorTags(bgcolor);
			} else {
				rect.setBgColor(bgcolor);
			}
		}
		if (isDSObject && !(result instanceof JDSCrossTab)) {
			if (float_border == null) {
				float_border = I(result, rect).toString();
			} else {
				float_border += I(result, rect);
			}
		}
		return float_border;
	}

	Map elementAt = new HashMap();
	/**
	 * 计算DSObject上边框的宽度
	 * @param result
	 * @return
	 */
	protected int getTopBorderWidth(JRVisiableResult result) {
		int wigth = 0;
		if (result != null) {
			DSTemplatible trate = result.getTemplate();
			// Border widths are cached per template; a border whose style is borderStyle[0] counts
			// as width 0, and a null result gives 0.
			if (elementAt.get(trate) == null) {
				ExpRect rect = new ExpRect();
				I(result, rect);
				if (!rect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
					wigth = rect.getTopBorder().getLineWidth();
				}
				elementAt.put(trate, new Integer(wigth));
			} else {
				wigth = ((Integer) elementAt.get(trate)).intValue();
			}
		}
		return wigth;
	}

	Map equals = new HashMap();
	/**
	 * 计算DSObject左边框的宽度
	 * @param result
	 * @return
	 */
	protected int getLeftBorderWidth(JRVisiableResult result) {
		int wigth = 0;
		if (result != null) {
			DSTemplatible trate = result.getTemplate();
			if (equals.get(trate) == null) {
				ExpRect rect = new ExpRect();
				I(result, rect);
				if (!rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
					wigth = rect.getLeftBorder().getLineWidth();
				}
				equals.put(trate, new Integer(wigth));
			} else {
				wigth = ((Integer) equals.get(trate)).intValue();
			}
		}
		return wigth;
	}

	Map equalsIgnoreCase = new HashMap();

	private Render error;


	public static final int SCALINGMODE_ACTUALSIZE = 0;
	public static final int SCALINGMODE_FITIMAGE = 1;
	public static final int SCALINGMODE_FITWIDTH = 2;
	public static final int SCALINGMODE_FITHEIGHT = 3;
	public static final int SCALINGMODE_CUSTOMSIZE = 4;
	public static final int SCALINGMODE_ORIGINALSIZE = 5;
	protected boolean exportFieldLink(DSField field) throws JRStopEngineException, IOException {
		if (createUserLink(field)) {
			return true;
		}
		if (exportRender(field)) {
			return true;
		}
		return false;
	}
	private boolean exportRender(DSField field) throws JRStopEngineException, IOException {
		DSSection section = field.getSection();
		if (_params.isIncludeDrillDownFile() && CCUtil.getBooleanPropertyByName(field,"GotoDetail") && (section != null)) {
			Rectangle r = null;
			if (section.getObjectType() == 515 || section.getObjectType() == 518) {
				if (canBeDrillDown(field)) {
					if (_pageNum != -1) {
						// The key includes page, record and template index, so fields of the same
						// section instance share one drill name and one anchor.
						String drillValue = section.getDataStream().getSubIndex() + "_" + _pageNum + "_" + section.getRecordIndex() + "_" + section.getTemplateIndex();
						Object drillObj = equalsIgnoreCase.get(drillValue);
						String drillName = null;
						if (drillObj == null) {
							drillName = getFullGroupValue(section, getColorString(0));
							equalsIgnoreCase.put(drillValue, drillName);
						} else {
							drillName = equalsIgnoreCase.get(drillValue).toString();
						}
						String bookmark = HtmlUtil.escapeFileName(drillName) + _commid;
						// The page index is corrected by createMapLink, the same offset added to
						// chart link targets.
						DSPage page = _commu.getDrillDownPage(section.getDataStream().getSubIndex(), _currentProcessPageCount - createMapLink, section.getRecordIndex(), section.getTemplateIndex(), ((Integer) section.getTemplate()
								.getPropertyByName("BranchIdx").getObject()).intValue(),
								section);
						DrillDownPage ddp = new DrillDownPage(page, getClass(bookmark), _pageNum, bookmark);
						// Writes an anchor and an opening link tag but no closing tag; the caller
						// closes it when this returns true.
						C("<a name=\"" + ddp.B + "\">&nbsp</a>");
						C("<a href=\"" + getDrillDetailUrl(ddp) + "\" ");
						fill(field);
						if (_params.isOnlyExportHtmlBody()) {
							C(" target=\"_blank\"");
						}
						C(">");
						// Kept so the drill-down pages of this page can be produced after it.
						_drillDownPagesOfCurrentPage.add(ddp);
						return true;
					}
				}
			}
		}
		return false;
	}
	protected String getDrillDetailUrl(DrillDownPage ddp) {
		String urls = _params.getURI();
		// A non-empty URI is put in front of the drill page URL; otherwise the URL is used as it
		// is.
		if (urls == null || urls.length() == 0) {
			return ddp.Z;
		} else {
			return urls + ddp.Z;
		}
	}
	/**
	 * 为对象生成网页链接
	 * 
	 * @param result
	 * @return true : 已生成 false : 未生成
	 */
	protected boolean createUserLink(JRVisiableResult result) throws JRStopEngineException, IOException {
		boolean isDHyperLinkSuccess = true;
		// A missing EnableHyperlinkOnHTML property leaves hyperlinks enabled.
		if (result.getPropertyByName("EnableHyperlinkOnHTML") != null) {
			isDHyperLinkSuccess = (Boolean) result.getPropertyByName("EnableHyperlinkOnHTML").getObject();
		}
		boolean hasLink = false;
		if (isDHyperLinkSuccess) {
			int childMapName = -1;
			int childName = -1;
			if (_ce != null) {
				childMapName = getChartMapName(_ce.getCurrentCommunicator(), result);
			}
			// A chart link wins over the object's own link. In single-file output it targets an
			// in-page anchor, otherwise the page's own URL.
			if (childMapName != -1) {
				// 可能是图表通讯器 ,并且有图表链接,名称为创建在那一页,那一个区域
				if (!_params.IsExportToMultiFiles()) {
					C("<a href=\"#" + getAnchorNameOfPage(childMapName + createMapLink) + "\"");
				} else {
					C("<a href=\"" + getBounds(childMapName + createMapLink) + "\"");
				}
				hasLink = true;
			} else {
				if (result.getLinkComm() == -1) {
					String linkInfo = null;
					if (_ce != null) {
						linkInfo = _ce.getCurrentCommunicator().getLinkedInfo(result.getLinkCondition());
					}
					if (linkInfo != null) {
						try {
							linkInfo = HtmlUtil.I(linkInfo);
						} catch (UnsupportedEncodingException e) {
							if (listeners != null) {
								for (int i = 0; i < listeners.length; i++) {
									listeners[i].noteError(Thread.currentThread(), e, 1, "");
								}
							}
						}
						// LinkURLTargetFrame must be a valid index into LINKTAGET.
						C("<a href=\"" + linkInfo + "\" target=\"" + HtmlConstant.LINKTAGET[CCUtil.getIntPropertyByName(result, "LinkURLTargetFrame")] + "\"");
						hasLink = true;
					}
				}
			}
			// Only the opening tag is written; the caller closes the link when true is returned.
			if (hasLink) {
				fill(result);
				C(">");
			}

		}
		return hasLink;
	}
	private void fill(JRVisiableResult result) throws IOException {
		C(fillColor(result));
	}
	private String fillColor(JRVisiableResult result) {
		StringBuffer texts = new StringBuffer(100);
		texts.append(I(result, "HrefLang"));
		// Fields, areas and pictures use the External* attribute names; other objects use Title,
		// Accesskey and TabIndex.
		if (result instanceof DSField || result instanceof DSArea || result instanceof DSPicture) {
			texts.append(I(result, "ExternalTitle"));
			texts.append(I(result, "ExternalAccessKey"));
			texts.append(I(result, "ExternalTabIndex"));
		} else {
			texts.append(I(result, "Title"));
			texts.append(I(result, "Accesskey"));
			texts.append(I(result, "TabIndex"));
		}
		return texts.toString();
	}
	/**
	 * 根据用户设置获取图片缩放的大小
	 * scalingMode  0ActualSize 1FitToImage 2FitToWidth 3FitToHeight 4CustomSize 5OriginalSize
	 * @param ow 容器宽
	 * @param oh 容器高
	 * @param iw 原始图像宽
	 * @param ih 原始图像高
	 * @param scalingMode
	 * @param maxPictureZoomTimes  允许图片的最大放大倍数,及图片的最大宽（高）度与原始大小比值
	 * @return Dimension
	 */
	public Dimension getScalingSize(int ow, int oh, int iw, int ih, int scalingMode ,float maxPictureZoomTimes) {
		// 容器的宽（高）有一个为 0时候，不缩放。
		if (ow == 0 || oh == 0) {
			// A zero box side returns the box unchanged before any mode is checked, so even
			// ORIGINALSIZE yields the box size here.
			return new Dimension(ow, oh);
		}
		// 原始大小模式，直接返回图片原始大小
		if (scalingMode == SCALINGMODE_ORIGINALSIZE) {
			return new Dimension(iw, ih);
		}
		// 按自定义大小模式，直接返回框的大小。
		if (scalingMode == SCALINGMODE_CUSTOMSIZE) {
			return new Dimension(ow, oh);
		}
		// 图片宽高比
		float whdpi = (float) iw / ih;
		if (scalingMode == SCALINGMODE_FITIMAGE) {
			if (whdpi >= (float) ow / oh) {
				scalingMode = SCALINGMODE_FITWIDTH;
			} else {
				scalingMode = SCALINGMODE_FITHEIGHT;
			}
		}
		switch (scalingMode) {
			case SCALINGMODE_ACTUALSIZE: {
				ow = iw;
				oh = ih;
			}
				break;
			case SCALINGMODE_FITWIDTH: {
				// Example: ow 300, iw 400 gives dpi 0.75, so oh = 400 / 2.0 * 0.75 = 150 and the
				// result is 300x150. With a 100x50 image in a 600x600 box and maxPictureZoomTimes
				// 2, dpi 6 is capped to 2, giving 200x100 rather than filling the width.
				float dpi = (float) ow / iw;
				if (maxPictureZoomTimes > 0 && dpi > maxPictureZoomTimes) {
					dpi = maxPictureZoomTimes;
					ow = (int) (iw * dpi);
				}
				oh = (int) (iw / whdpi * dpi);
			}
				break;
			case SCALINGMODE_FITHEIGHT: {
				float dpi = (float) oh / ih;
				if (maxPictureZoomTimes > 0 && dpi > maxPictureZoomTimes) {
					dpi = maxPictureZoomTimes;
					oh = (int) (ih * dpi);
				}
				// ih * whdpi equals iw, so the width keeps the image ratio at the same zoom used
				// for the height.
				ow = (int) (ih * whdpi * dpi);
			}
				break;
			default: {
				ow = iw;
				oh = ih;
			}
		}
		return new Dimension(ow, oh);
	}
	/**
	 * 用户设置原始大小时,原始大小是由用户设置的分辨率来生成的,这里需要进行解析
	 */
	public Dimension getScaledSize(Dimension dm,int resolution,float maxPictureZoomTimes,int scaled_w,int scaled_h,float scalePercent) {
		if(scalePercent != 1 && scalePercent>0){
			dm.width = (int)(dm.width*scalePercent);
			dm.height = (int)(dm.height*scalePercent);
		}
		//按96 DPI乘以缩放比例换算
		int unit = (int)(96*scalePercent);
		Dimension imageSize = new Dimension(Unit.convertPixelToUnit(dm.width,unit),Unit.convertPixelToUnit(dm.height,unit));
		// The resolution argument is passed on as the scaling mode.
		return getScalingSize(scaled_w, scaled_h, imageSize.getSize().width, imageSize.getSize().height,resolution,maxPictureZoomTimes);
	}
}
