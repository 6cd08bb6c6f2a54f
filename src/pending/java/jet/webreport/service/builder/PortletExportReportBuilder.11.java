package jet.webreport.service.builder;
import com.mirevo.util.JDLog;
import com.mirevo.util.loader.DynamicClassManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.JRObjectTemplate;
import jet.thinviewer.JReportArea;
import jet.thinviewer.JReportChartPlatform;
import jet.thinviewer.JReportField;
import jet.thinviewer.JReportMap;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.Propertiable;
import jet.web.dhtml.DHTMLRptSet;
import jet.web.dhtml.DHTMLService;

/**
 * Writes HTML fragments for report objects, charts and maps to a PrintWriter. canConvertToChart is
 * the indent depth: it is raised for each opened tag and lowered for each closed one, so every
 * method must leave it where it found it.
 */
public class PortletExportReportBuilder {

	// HTML area shape names, indexed by the map area's shape type
	static final String[] SEDU = {"default", "rect", "circle", "poly"};
	private String add = null;
	private String addElement = null;
	boolean append = false;
	String bgRect = "";
	private Map buildDynamicSrc;
	/**
	 * Current indent depth for the generated markup.
	 */
	private int canConvertToChart = 0;
	/**
	 * Resolution given to getCells while a chart is rendered; the value in clear is set back
	 * afterwards.
	 */
	private int charAt = 96;
	private int clear = 96;
	private String contains = "/dhtml?";
	private StringBuffer convertUnitToPixel;
	private boolean ds = false;
	private boolean elementAt = false;
	private boolean encode = false;
	private JRObjectResult equals;
	private Vector equalsIgnoreCase = null;
	private Hashtable err;
	private String escape;
	private Hashtable fid;
	private boolean formatP;
	private boolean formatS = false;
	private static DHTMLService getAlt;
	private int getBackground = 0;
	private boolean getBottomAttachIndex = false;
	private boolean getBottomAttachPosX = true;
	private Map getBytes = null;
	private Communicator getCells = null;
	private boolean getClass = true;
    
	/**
	 * Writes one user-defined object. If the object supplies its own HTML, that HTML is wrapped in
	 * a positioned div. Otherwise the object is painted to an image, with an optional clickable
	 * map. A null udo or out is logged and thrown as JDException.
	 */
	void encode(JRVisiableResult udo, PrintWriter out, int starX) throws JDException {
		
		if (udo == null) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910265);
			}
			throw new JDException(910019);
		}
		if (out == null) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910266);
			}
			throw new JDException(910004);
		}
		
		HtmlGeneratable htmlObj = null;
		String alt = null;
		String styleClassName = getColHeaderVector(udo);
		StringBuffer sb = new StringBuffer(512);
		
		boolean htmlObjNull = true;
		if(udo instanceof HtmlGeneratable) {
			htmlObj = (HtmlGeneratable) udo;
			htmlObjNull = false;
		}
		int x = getColumnIndex(getX(udo,starX));
		int y = getColumnIndex(getY(udo,starX));
		int w = getColumnIndex(getBottomAttachIndex(udo,starX));
		int h = getColumnIndex(getBottomAttachPosX(udo,starX));
		String toolTipText = "";

		String sStyle = style(udo);

		if (htmlObjNull == false) {
			// setClass must run before toHTML so the generated link carries the style class.
			if(htmlObj instanceof JHyperLinkRslt){
				((JHyperLinkRslt)htmlObj).setClass(styleClassName);
				toolTipText = (String) udo.getPropertyByName("toolTipText").getObject();
			}
			alt = htmlObj.toHTML();
			if(alt != null){
				Color foreground = (Color)udo.getPropertyByName("foreground").getObject();
				if(foreground != null){
					// Adds a link colour rule for this class. convertUnitToPixel must be set
					// before any object with a foreground colour is encoded.
					convertUnitToPixel.append("A.").append(styleClassName).append(":link {color: #").append(getBytes(foreground)).append("}\n");
				}
				String def = alt;
				indent(sb, canConvertToChart++);
				sStyle += " z-index:"+getBackground+"; ";
				sb.append("<div"+formatP("id",fid(styleClassName))).append(toolTipText.equals("")?"":formatP("title"
						,toolTipText)).append(formatP("class",styleClassName)
						+formatP("objtype","udo") +formatP("componentType",String.valueOf(udo.getObjectType()))).append(getColumnName(udo)).append(formatP("style",sStyle + formatS(x,y,w,h)
								+(notEmpty(htmlObj.getStyle())?htmlObj.getStyle():"")))				
						.append(">");
				indent(sb, canConvertToChart);
				sb.append(def);
			}
		}

		// no HTML from the object itself: render it to an image instead
		if (alt == null) {
			String def = null;
			indent(sb, canConvertToChart++);
			
			String[] hrefs = null;
			Rectangle[] areas = null;
			sStyle += " z-index:"+ getBackground+"; ";
			sb.append("<div"+formatP("id",fid(styleClassName))).append(toolTipText.equals("")?"":formatP("title"
					,toolTipText)).append(formatP("class",styleClassName)+formatP("objtype","udo"))
					.append(getColumnName(udo)).append(formatP("style",sStyle + formatS(x,y,w,h))).append(">");
			
			try {
				// The render class is loaded by the name in UDORenderName. It must be a
				// JRObjectRender and also a Component, because it is cast to both. Any failure
				// here surfaces as JDException.
				JRObjectRender render = (JRObjectRender)DynamicClassManager.getInstance().getClass((String)udo.getPropertyByName("UDORenderName").getObject()).newInstance();
				if(render != null){
					render.setProperty(udo);
					Rectangle bounds = udo.getBounds();
					((Component) render).setBounds(bounds);
					
					// A zero or negative width or height makes BufferedImage throw
					// IllegalArgumentException, which the catch below turns into a JDException.
					BufferedImage bi = new BufferedImage((int)bounds.getWidth(),(int)bounds.getHeight(),BufferedImage.TYPE_INT_ARGB);
					Graphics g = bi.getGraphics();
					((Component) render).paint(g);
					def = this.buildDynamicSrc(bi,3);
					if(!htmlObjNull){
						areas = htmlObj.getHyperLinkAreas();
						hrefs = htmlObj.getHyperLinks();
					}
				}
			} catch (Exception e) {
				throw new JDException(e);
			}
			
	        // An empty alt tells the title choice below to fall back to the tooltip or the href.
	        alt = udo.getTemplate().getAlt(udo) == null?"":udo.getTemplate().getAlt(udo);

			indent(sb, canConvertToChart);
			sb.append("<img width=").append(getColumnIndex(udo.getWidth())).append(" height=").append(getColumnIndex(udo.getHeight())).append(" border=0").append(
					" src=\"" + this.contains+"/").append(def).append("\" alt=\"").append(htmlAttr(alt)).append('\"').append(toolTipText.equals("")?"":formatP("title"
							,toolTipText));
			

			// A map is written only when both the areas and the links are present.
			if (areas == null || hrefs == null) {
				sb.append('>');
			} else {
				sb.append(" style=\"CURSOR: pointer;\"");
				// The map name is the image name without its extension plus "_map" and a closing
				// quote. For "c12.png" this gives usemap="#c12_map". The image name must contain a
				// '.', or substring throws.
				String shortMapName = def.substring(0,def.lastIndexOf("."))+"_map\"";
				sb.append(" usemap=\"#").append(shortMapName).append('>');
							
				indent(sb, canConvertToChart++);
				sb.append("<map name=\"").append(shortMapName).append('>');
				
				// Stops at the shorter array; extra areas or links are ignored.
				for (int i = 0; i < areas.length && i < hrefs.length; i++) {
					indent(sb, canConvertToChart);
					
					// A blank link becomes a no-op script, so the area stays clickable without
					// navigating.
					if(hrefs[i].trim().equals("")) {
						hrefs[i]="javascript:function _(){};";
					}	
					// The title uses alt first, then the tooltip, then the href. The right and
					// bottom edges are inclusive pixels, so x=10 with width=20 gives 29. The
					// target gets a leading "_", so "blank" becomes "_blank".
					sb.append("<area href=\"").append(htmlAttr(hrefs[i])).append("\" title=\"").append(htmlAttr(alt.equals("")?(toolTipText.equals("")?hrefs[i]:toolTipText):alt)).append(
							"\" shape=\"rect\" coords=\"").append(areas[i].x)
							.append(',').append(areas[i].y)
							.append(',').append(
									areas[i].x + areas[i].width - 1).append(',')
							.append(
									areas[i].y + areas[i].height - 1).append(
									"\" target=\"_").append(htmlAttr(udo.getPropertyByName("target").getObject())).append("\">");
				}
				indent(sb, --canConvertToChart);
				sb.append("</map>");

			}
		}
		// Closes the div opened in either branch above, bringing the depth back to its value on
		// entry.
		indent(sb, --canConvertToChart);
		sb.append("</div>");
		out.print(sb.toString());
	}
	/**
	 * Writes a chart as a positioned div holding the rendered image, its drilldown map and
	 * optional overlays. The resolution is switched to charAt for the rendering and set to clear
	 * at the end.
	 */
	void equals(DSChartPlatform chartResult, PrintWriter out, int starX)
			throws JDException {

		if (chartResult == null) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910267);
			}
			throw new JDException(910008);
		}
		if (out == null) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910268);
			}
			throw new JDException(910023);
		}
		getCells.setResolution(this.charAt);
		JReportChartPlatform renderChart = null;
		
		StringBuffer sb = new StringBuffer(512);

		int x = getColumnIndex(getX(chartResult,starX));
		int y = getColumnIndex(getY(chartResult,starX));
		String styleClassName = getColHeaderVector(chartResult);
		Rectangle bounds = chartResult.getBounds();

		indent(sb, canConvertToChart++);
		String sStyle = " z-index:"+getBackground+"; ";
		sb.append(
				"<div" + formatP("id", fid(styleClassName))
						+ formatP("objtype", "chart")
						+ formatP("componentType",String.valueOf(chartResult.getObjectType()))).append(" ").append("inst_name")
				.append("=\"").append(htmlAttr(chartResult.getTemplate().getInstName()))
				.append("\" ")
				.append(getColumnName(chartResult) + formatP("class", styleClassName))
				.append(
                        formatP("style", 
                        		"border-width:0px; curosr:auto;" + sStyle +
								formatS(x, starX == -1 ? 0 : y, bounds.width, bounds.height)));
		
		// DHTML session attributes are added only in ds mode without elementAt. Position 2 marks
		// the chart as movable.
		if (this.ds && !elementAt) {
			sb.append(getDHTMLSession(chartResult,
					chartResult.getTemplate().getInstName()));
			if (((JRObjectTemplate) chartResult.getTemplate()).position
					.intValue() == 2) {
				sb.append(" CANMOVE=\"TRUE\"");
			}
		}
		String styleName = "";
	    Propertiable fileProperty = chartResult.getPropertyByName("StyleFile");
	    chartResult.getPropertyByName("StyleList");
	    // StyleFile takes precedence. If StyleName is also missing, the name is empty.
	    if (fileProperty != null) {
        	styleName = (String)fileProperty.getObject();
	    } else {
	        fileProperty = chartResult.getPropertyByName("StyleName");
	        styleName = fileProperty==null?"":(String)fileProperty.getObject();
	    }
	    sb.append(" styleName=" + addElement(styleName) + " ");
		sb.append(">");

		// This inner div sits at 0,0 with the chart's size, so the image and the overlays share
		// one origin.
		indent(sb, canConvertToChart++);
		sb.append("<div").append(formatP("style",
				" position:absolute; overflow:visible; maring:0px; padding:0px; border-width:0px; z-index:0;"
                        + formatS(0, 0, bounds.width, bounds.height)
                        )).append(">");

		String def = "";
		// With no area, no image or map is written and renderChart stays null, which also skips
		// the overlays below.
		if (!(bounds.width <= 0 || bounds.height <= 0)) {
			renderChart = new JReportChartPlatform();
			renderChart.setBounds(bounds);
			// The size was read before resetBounds, so the render uses the chart's earlier bounds.
			chartResult.resetBounds();
			renderChart.setProperty(chartResult);
			renderChart.createChildren(chartResult);

			BufferedImage bi = new BufferedImage(bounds.width, bounds.height,
					BufferedImage.TYPE_INT_RGB);
			Graphics g = bi.getGraphics();
			// TYPE_INT_RGB has no alpha and starts all black, so the white fill keeps unpainted
			// chart areas white.
			g.setColor(Color.white);
			g.fillRect(0, 0, bounds.width, bounds.height);
			renderChart.relocate();
			renderChart.paint(g);
		
			def = buildDynamicSrc(bi);
			indent(sb, canConvertToChart);
			sb.append("<img");
			// The same generated name serves as both the image source and the map name.
			sb.append(" width=").append(bounds.width).append(" height=")
					.append(bounds.height).append(" border=0").append(
							" src=\"").append(def).append("\" ").append(
							" usemap=\"#").append(def).append("\">");
			
			indent(sb, canConvertToChart++);
			sb.append("<map name=\"").append(def).append("\">");
			
			equalsIgnoreCase(sb,chartResult,renderChart);
			indent(sb, --canConvertToChart);
			sb.append("</map>");
		}
		indent(sb, --canConvertToChart);
		sb.append("</div>");
		
		// Transparent blank.gif overlays are placed over the label and legend regions so the
		// client can pick them.
		if(!append){
			List rectList =renderChart!=null? renderChart
					.getCompInfoForDHTML(): null;
			String coords = null;
			String objType = null;
			Object instanceName = null;
			for (int i = 0; rectList != null && i < rectList.size(); i++) {
				Map rectMap = (Map) rectList.get(i);
				Object userObject = rectMap.get("objectType");
				if (userObject != null && renderChart != null) {
					if (userObject.equals("label") || userObject.equals("legend")) {
						coords = (String) rectMap.get("coords");
						rectMap.get("shape");
						instanceName = rectMap.get("instanceName");
						// Coords must read "x1,y1,x2,y2" as integers. Fewer parts or non-numeric
						// text throws. For "10,20,110,50" this gives w=100 and h=30, printed as
						// "100.0px".
						String[] array = coords.split(",");
						double w = Integer.valueOf(array[2].trim())
								.doubleValue()
								- Integer.valueOf(array[0].trim())
										.doubleValue();
						double h = Integer.valueOf(array[3].trim())
								.doubleValue()
								- Integer.valueOf(array[1].trim())
										.doubleValue();
						if (userObject.equals("label"))
							objType = "chartlebel";
						else if (userObject.equals("legend"))
							objType = "chartlegend";
						indent(sb, canConvertToChart);
						sb
								.append(
										"<div style=\"position:absolute; maring:0px; padding:0px; border-width:0px;  font-size:0px; z-index:1; ")
								.append(" left:").append(array[0]).append(
										"px; top:").append(array[1]).append(
										"px; width:").append(w).append(
										"px; height:").append(h).append("px;\" >");
						sb.append("<img ");
						if (objType != null)
							sb.append("objtype=\"" + objType + "\" ");
						if (instanceName != null)
							sb.append("inst_name=\"" + htmlAttr(instanceName) + "\" ");
						sb
								.append("src=\"").append(escape + "blank.gif").append(
										" \"").append("width=\"").append(w).append(
										"\" height=\"").append(h).append("\" ")
								.append("dsid=\"" + getColSpan(chartResult)
										+ "\" ").append("></div>");
					}
				}
			}
		}

		
		// Closes the outer chart div; two divs were opened and two are closed.
		indent(sb, --canConvertToChart);
		sb.append("</div>");

		out.print(sb.toString());
		getCells.setResolution(this.clear);
	}
	
	/**
	 * Writes one area tag per drilldown region. Interactive and ShowTips come from the first child
	 * of type 72; if there is none, they stay false and true.
	 */
	private void equalsIgnoreCase(StringBuffer sb, DSChartPlatform chartResult, JReportChartPlatform renderChart) throws JDException {
		List rectList = renderChart.getDHtmlDrilldownMap();
		int linkType = 0;
		boolean interactive = false;
		boolean showTips = true;
		Vector vct = chartResult.getChildren();
		for (int i = 0; i < vct.size(); i++) {
			if (vct.get(i) instanceof JRObjectResult) {
				JRObjectResult result = (JRObjectResult) vct.get(i);
				int type = result.getObjectType();
				if (type == 72) {
					interactive = ((Boolean) result.getPropertyByName("Interactive").getObject()).booleanValue();
					showTips = ((Boolean) result.getPropertyByName("ShowTips").getObject()).booleanValue();
					break;
				}
			}
		}
		Map rectMap = null;
		Object userObject = null;
		Object coords = null;
		Object shape = null;
		String xValue = null;
		String zValue = null;
		Object hyperLink = null;
		Object xHyperLink = null;
		Object zHyperLink = null;
		String hrefValue = null;
		if (!elementAt){
			int curKey = getCurKey(chartResult);
			linkType = curKey > 0 ? 1 : 0;
		}
		for (int i = 0; rectList != null && i < rectList.size(); i++) {
			rectMap = (Map) rectList.get(i);
			userObject = rectMap.get("title");
			coords = rectMap.get("coords");
			shape = rectMap.get("shape");
			// With elementAt set, the link fields stay null, so areas get no links.
			if(!elementAt){
				xValue = (String) rectMap.get("xValue");
				zValue = (String) rectMap.get("zValue");
				hyperLink = rectMap.get("hyperLink");
				xHyperLink = rectMap.get("xHyperLink");
				zHyperLink = rectMap.get("zHyperLink");
			}
			
			indent(sb, canConvertToChart);
			sb.append("<area ");
			if (shape != null)
				sb.append("shape=\"" + htmlAttr(shape) + "\" ");
			if (coords != null)
				sb.append("coords=\"" + htmlAttr(coords) + "\" ");
			if (userObject != null && showTips)
				sb.append("title=\"" + htmlAttr(userObject) + "\" ");
			
			if (interactive) {
				DHTMLRptSet dhtmlRptSet;
				String target;
				// Only one link per area: the main link wins over the X link, which wins over the
				// Z link.
				if(hyperLink != null || xHyperLink != null || zHyperLink != null){
					dhtmlRptSet = getAlt
							.getDHTMLRptSet(this.add, addElement);
					if (hyperLink != null) {
						target = (String) chartResult.getPropertyByName(
								"HyperLinkTarget").getObject();
						// The target property must be non-null. An empty target opens in a new
						// window or the same one, depending on popupDetailLink.
						if (target.equals("")) {
							if (dhtmlRptSet.popupDetailLink)
								target = "_blank";
							else
								target = "_self";
						}
						if (target != null && !target.equals(""))
							sb.append("target=\"" + htmlAttr(target) + "\" ");
						// The URL is JS-escaped first and the whole handler HTML-escaped second,
						// because the browser decodes the attribute before it runs the script.
						// Swapping the order would break quotes inside the link.
						if (getClass) {
							sb.append("href=\"javascript: function _(){};\" ");
							sb.append("onclick=\"" + htmlAttr(bgRect + "('"
									+ jsString(this.getDefResolution("" + hyperLink))
									+ "');") + "\" ");
						} else {
							sb.append("href=\"" + htmlAttr(this.getDefResolution("" + hyperLink)) + "\" ");
						}
					} else if (xHyperLink != null) {
						target = (String) chartResult.getPropertyByName(
								"XHyperLinkTarget").getObject();
						if (target.equals("")) {
							if (dhtmlRptSet.popupDetailLink)
								target = "_blank";
							else
								target = "_self";
						}
						if (target != null && !target.equals(""))
							sb.append("target=\"" + htmlAttr(target) + "\" ");
						if (getClass) {
							sb.append("href=\"javascript: function _(){};\" ");
							sb.append("onclick=\"" + htmlAttr(bgRect + "('"
									+ jsString(this.getDefResolution("" + xHyperLink))
									+ "');") + "\" ");
						} else {
							sb.append("href=\"" + htmlAttr(this.getDefResolution("" + xHyperLink)) + "\" ");
						}
					} else if (zHyperLink != null) {
						target = (String) chartResult.getPropertyByName(
								"ZHyperLinkTarget").getObject();
						if (target.equals("")) {
							if (dhtmlRptSet.popupDetailLink)
								target = "_blank";
							else
								target = "_self";
						}
						if (target != null && !target.equals(""))
							sb.append("target=\"" + htmlAttr(target) + "\" ");
						if (getClass) {
							sb.append("href=\"javascript: function _(){};\" ");
							sb.append("onclick=\"" + htmlAttr(bgRect + "('"
									+ jsString(this.getDefResolution("" + zHyperLink))
									+ "');") + "\" ");
						} else {
							sb.append("href=\"" + htmlAttr(this.getDefResolution("" + zHyperLink)) + "\" ");
						}
					}
				}else if (linkType != 0 && (xValue != null || zValue != null)) {
					// The _time parameter makes each drill URL unique per render.
					hrefValue = getPortLetActionPath() +
							"&" + "jrd.param.linktype" + "=3&" +
							"dsid" + "=" + getColSpan(chartResult) +
							"&xValue=" + (xValue != null?xValue:"") +
							"&zValue=" + (zValue != null?zValue:"") +
		           			"&_time=" + System.currentTimeMillis()+ "";
					
					sb.append("href=\"" + htmlAttr(hrefValue)+ "\" ");
				}
			}
			sb.append(">");
		}
	}
	/**
	 * Writes a map image with one area per DSArea. Nothing is written when the map has no image.
	 */
	void err(DSMap dsMap, PrintWriter out, int starX) throws JDException {
		String def = null;
		String alt = dsMap.getName();
		JReportMap renderMap = new JReportMap();
		Image img = renderMap.getMapImage(dsMap);
		if (img != null) {
			Rectangle bounds = new Rectangle(getColumnIndex(dsMap.getWidth()), getColumnIndex(dsMap.getHeight()));
			Vector children = dsMap.getChildren();
			renderMap.setSize(bounds.width, bounds.height);
			renderMap.setProperty(dsMap);

			for (int i = 0; i < children.size(); i++) {
				JReportArea renderArea = new JReportArea();

				DSArea area = (DSArea) children.elementAt(i);
				renderArea.setProperty(area);
				renderArea.setBounds(area.getBounds());

				Vector fields = area.getChildren();
				for (int j = 0; j < fields.size(); j++) {
					DSField field = (DSField) fields.elementAt(j);
					JReportField renderField = new JReportField();
					renderField.setBounds(field.getBounds());
					renderField.setProperty(field);
					renderArea.add(renderField);
				}
				renderMap.add(renderArea);
			}

			def = this.buildDynamicSrc(img);
			StringBuffer sb = new StringBuffer(128);
			indent(sb, canConvertToChart++);
			
			String sStyle = " z-index:"+getBackground+"; ";
			sb.append("<div "+ getColumnName(dsMap) + formatP("objtype", "map")+ formatP("componentType",String.valueOf(dsMap.getObjectType()))
					+ formatP("class", getColHeaderVector(dsMap)) 
					+ formatP("id",fid(dsMap.getTemplate().getInstName()))).append(
					"style=\"" + sStyle)
					.append("left:")
					.append(getColumnIndex(getX(dsMap,starX))) // left
					.append("px; ")
					.append("top:")
					.append(getColumnIndex(getY(dsMap,starX))) // top
					.append("px; ").append(
							"width: "+ getColumnIndex(getBottomAttachIndex(dsMap,starX)))// width
					.append("px; ")
					.append(
							"height: "+ getColumnIndex(getBottomAttachPosX(dsMap,starX))) // height
					.append("px;\">");

			indent(sb, canConvertToChart++);
			sb.append("<img border=0 width=").append(getColumnIndex(dsMap.getWidth())).append(
					" height=").append(getColumnIndex(dsMap.getHeight())).append(" src=\"" + contains+"/");
				sb.append(def).append("\"");
				sb.append("\" alt=\"").append(def);
				sb.append("\" usemap=\"#").append(htmlAttr(alt)).append("\">");
			

			indent(sb, canConvertToChart++);
			sb.append("<map name=\"").append(htmlAttr(alt)).append("\">");
			for (int i = 0; i < children.size(); i++) {
				indent(sb, canConvertToChart);
				DSArea area = (DSArea) children.elementAt(i);
				
				String href = area.getLink();
				// An area with a link opens it in a new window. Without a link, a positive page
				// number calls submitGotoPage instead.
				if (href != null && ((String) href).length() > 0) {

					sb.append("<area target=\"_blank\" href=\"").append(
							htmlAttr(href)).append("\" ");

				}
				if ((href == null || href.length() == 0) && area.getPageNum() > 0) {
					String gotoURL = "submitGotoPage("+area.getPageNum()+");";
					sb.append("<area href=\"#\" onclick=\"").append(gotoURL).append("\" ");
				}
				// The shape type indexes SEDU and must be 0 to 3. Type 0 gets empty coords.
				sb.append(" title=\"").append(htmlAttr(area.getAlt())).append("\" shape=\"").append(SEDU[area.getShapeType()]);

				String coords = "";
				Rectangle rt= area.getBounds();
				switch (area.getShapeType()) {
				case 1: // rectangle
					// Bounds x=10, y=5, w=20, h=8 give "10,5,30,13".
					coords = rt.x + "," + rt.y + "," + (rt.x + rt.width) + "," + (rt.y + rt.height);
					break;
				case 2: // circle
					// The centre and radius are taken from the bounds: x=10, y=5, w=20, h=8 gives
					// "20,9,10".
					coords = rt.x+ rt.width/ 2 + "," + (rt.y + rt.height / 2)+ "," + rt.width/ 2;
					break;
				case 3: // polygon, closed by repeating the first point
					int[][] points = area.getPolygon();
					for (int j = 0; j < points.length; j++) {	
						// Points are offset by the area origin. The first point is repeated, so an
						// empty polygon throws.
						coords += (rt.x + getColumnIndex(points[j][0])) + ","+ (rt.y + getColumnIndex(points[j][1])) + ",";
					}
					coords += (rt.x + getColumnIndex(points[0][0])) + "," + (rt.y + getColumnIndex(points[0][1]));

					break;
				}
				sb.append("\" coords=\"").append(coords).append("\">");
			}
			indent(sb, --canConvertToChart);
			sb.append("</map>");
			
			indent(sb, --canConvertToChart);
			sb.append("</div>");
			out.print(sb.toString());
		}
	}

	/**
	 * Escapes the five HTML-special characters for use in a quoted attribute. A null value becomes
	 * the text "null".
	 */
	private static String htmlAttr(Object value) {
		String s = String.valueOf(value);
		StringBuffer buf = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

	private static String jsString(String s) {
		if (s == null) {
			return "null";
		}
		StringBuffer buf = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': buf.append("\\\\"); break;
			case '\'': buf.append("\\'"); break;
			case '"': buf.append("\\\""); break;
			case '\n': buf.append("\\n"); break;
			case '\r': buf.append("\\r"); break;
			case '<': buf.append("\\u003c"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

	private static final int getColHeaderVector = 0;
	private static final int getColSpan = 1;
	private static final int getColumnIndex = 2;	
	private static long getColumnName;

}
