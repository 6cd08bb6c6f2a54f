/*
 * Turns a filter control's data-stream object into HTML through a template. render reads the
 * control's geometry, border lines, title and font properties and stores them as template
 * properties. It then asks buildOptions for the OptionEx entries of the "valuelist" iteration and
 * appends the filled template to the buffer. buildOptions has two modes. When values are still to
 * be loaded on demand, it lists current selections first, then unselected available and
 * unavailable entries. Otherwise it walks the full value list in order and classifies each entry.
 * formatValue gives values one string form, so they can be compared with the current selections.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.OptionEx;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.awt.Font;
import java.awt.Toolkit;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.datastream.DSFilterControl;
import jet.datastream.JRObjectResult;
import jet.util.FontSets;
import jet.web.dhtml.DHTMLUtil;

/**
 * beforeRender runs first and afterRender runs in the finally block, so it runs even when
 * rendering fails.
 */
public class FilterControl extends ComponentBase {
  public FilterControl(JRObjectResult jrdsobj,RuntimeInfo ctx) {
	super(jrdsobj,ctx);
  }

  @Override
  public void render(RenderBuffer sb) throws WRException {
	super.beforeRender();
	// Every exception in this block is wrapped in a WRException, including a ClassCastException
	// from the property casts below.
	try {
	  super.initialize(ExportHelper.getTemplatePath(FilterControl.class.getName()));

	  // obtain the resultSet, containing all value and information for filter
	  final DSFilterControl dsobj = (DSFilterControl) dsObj;
	  String instName = dsobj.getTemplate().getInstName();
	  setProperty("instanceName", instName);

	  // BorderWidth is converted with unit2pixel like the geometry, and each line flag counts as
	  // on when its integer is nonzero.
	  int bw = unit2pixel((Integer)dsobj.getPropertyByName("BorderWidth").getObject());
	  boolean bl= ((Integer)dsobj.getPropertyByName("BottomLine").getObject()).intValue() != 0;
	  boolean tl = ((Integer)dsobj.getPropertyByName("TopLine").getObject()).intValue() != 0;
	  boolean rl = ((Integer)dsobj.getPropertyByName("RightLine").getObject()).intValue() != 0;
	  boolean ll = ((Integer)dsobj.getPropertyByName("LeftLine").getObject()).intValue() != 0;

	  int x = unit2pixel(dsobj.getX());
	  int y = unit2pixel(dsobj.getY());
	  int width = unit2pixel(dsobj.getWidth());
	  int height = unit2pixel(dsobj.getHeight());

	  // reset width and height from border width and lines
	  if (rl)
		width -= bw;
	  if (ll)
		width -= bw;
	  if (tl)
		height -= bw;
	  if (bl)
		height -= bw;

	  // The rectangle uses the reduced size: width 200 with BorderWidth 2 and both side lines on
	  // gives 196.
	  setProperty("rect", ExportHelper.wrapRectangle(x, y, width, height));
	  // If the title background is not "transparent" (checked ignoring case), the first two
	  // characters of the color string are dropped before "#" is prefixed.
	  String tbg = !(dsobj.getPropertyByName("TitleBackground").toString().toLowerCase()).equals("transparent") ? dsobj.getPropertyByName("TitleBackground").toString().substring(2) : "transparent";
	  setProperty("titleBackColor", "#"+tbg);
	  int cwidth=0;
	  if (dsobj.isShowTitle()) {
		setProperty("visible", "display:block;");
		setProperty("titleText", dsobj.getPropertyByName("TitleText").toString());
		setProperty("titleFont", dsobj.getPropertyByName("TitleFontFace").toString());
		setProperty("titleFontSize", dsobj.getPropertyByName("TitleFontSize").toString());
		// A transparent title foreground reuses the title background value, so text and background
		// share one color.
		String fg=!(dsobj.getPropertyByName("TitleForeground").toString().toLowerCase()).equals("transparent") ? dsobj.getPropertyByName("TitleForeground").toString().substring(2) : tbg;
		setProperty("titleFontColor", "#"+fg);
		setProperty("titleItalic", ((Boolean) dsobj.getPropertyByName("TitleItalic").getObject()).booleanValue() ? "font-style:italic" :"");
		setProperty("titleBold", ((Boolean) dsobj.getPropertyByName("TitleBold").getObject()).booleanValue() ? "font-weight:bold" : "");
		setProperty("titleUnderline", ((Boolean) dsobj.getPropertyByName("TitleUnderline").getObject()).booleanValue() ? "text-decoration:underline" : "");
		setProperty("titleHAlign", dsobj.getPropertyByName("TitleHorizontalAlignment").toString());
		// The title width is 48 pixels less than the content width, for example 196 gives 148, and
		// it stays 0 when the title is hidden.
		cwidth = width-48;
		setProperty("titleWidth", String.valueOf(cwidth));
	  } else {
		setProperty("visible", "display:none;");
	  }

	  // set the js object id
	  setProperty("id", dsobj.getTemplate().getInstName());
	  setProperty("dsid", ctx.getDSId(dsobj));

	  // Object style
	  String style = ExportHelper.getStyle(dsobj,ctx);
	  String cssClass = ctx.getCssName(dsobj);
	  setProperty("style", style);
	  // With a title shown, the content area starts 24 pixels lower and is 24 pixels shorter, so
	  // the two areas do not overlap.
	  setProperty("contentRect", ExportHelper.wrapRectangle(x, y+ (dsobj.isShowTitle()? 24: 0), width, height-(dsobj.isShowTitle()?24:0)));
	  setProperty("cssClass", cssClass);
	  setProperty("compType", String.valueOf(dsobj.getObjectType()));


	  // The title rectangle always has a fixed height of 17, whatever the control's height.
	  setProperty("titleRect", ExportHelper.wrapRectangle(x, y, width, 17));
	  String dhtmlBasePathImg = ctx.getDhtmlImgPath();
	  setProperty("searchImg", dhtmlBasePathImg+"Filter_Search.gif");
	  setProperty("clearImg", dhtmlBasePathImg+"clear.png");


	  setProperty("filterControlTitle",dsobj.getTitleText());
	  List[] texts = dsobj.getControlTextList();
	  List[] values = dsobj.getControlValueList();
	  List ctlTextlist = dsobj.getAllTextList();
	  List ctlValuelist = dsobj.getAllValueList();
	  String fontFace = dsobj.getPropertyByName("FontFace").toString();
	  // "default" is replaced before the font is used, so the CSS font-family and the AWT font
	  // lookup both see Arial.
	  if(fontFace.equalsIgnoreCase("default"))
		fontFace="Arial";
	  List filterCtrlCurValues = ctx.getFilterCtrlCurValues(dsobj,instName);
	  String fontStyle = "";
	  // fontStyleInt collects AWT style bits alongside the CSS string. Underline only reaches the
	  // CSS because an AWT Font style has no underline bit.
	  int fontStyleInt=Font.PLAIN;

	  fontStyle+="color:#"+dsobj.getPropertyByName("Foreground").toString().substring(2)+";";
	  if(fontFace.equalsIgnoreCase("default")) {
		fontStyle+="font-family:Arial;";
	  } else {
		fontStyle+="font-family:"+fontFace+";";
	  }
	  int fontSize = unit2pixel((Integer)dsobj.getPropertyByName("FontSize").getObject());
	  fontStyle+="font-size:"+String.valueOf(fontSize)+";";
	  boolean italic = ((Boolean) dsobj.getPropertyByName("Italic").getObject()).booleanValue(); 
	  if(italic)
		fontStyleInt=fontStyleInt | Font.ITALIC;
	  fontStyle+=italic?"font-style:italic;":"";
	  boolean bold =((Boolean)dsobj.getPropertyByName("Bold").getObject()).booleanValue();
	  if(bold)
		fontStyleInt=fontStyleInt | Font.BOLD;
	  fontStyle+=bold?"font-weight:bold;":"";
	  boolean underline =((Boolean)dsobj.getPropertyByName("Underline").getObject()).booleanValue();
	  fontStyle+=underline?"text-decoration:underline;":"";	  
	  
	  Font itemFont = FontSets.getFont(fontFace, fontStyleInt, fontSize);
	  // The list height is estimated as one font line per entry. At 15 pixels per line, 10 entries
	  // give 150, which exceeds a 120-pixel control with a title (120 - 24 = 96), so hasScroll is
	  // true.
	  float lineHeight = Toolkit.getDefaultToolkit().getFontMetrics(itemFont).getHeight();
	  float filterControlHeight = lineHeight * ctlTextlist.size();
	  boolean hasScroll = false;
	  if (filterControlHeight > height- (dsobj.isShowTitle()?24:0))
		hasScroll = true;
	  setProperty("hasSCall",String.valueOf(hasScroll));
	  setProperty("closeImg", dhtmlBasePathImg+"closefilter.png");
	  String bc = dsobj.getPropertyByName("Background").toString();
	  bc=bc.equalsIgnoreCase("Transparent")?"":"background:#"+bc.substring(2)+";";
	  setProperty("contentBC", bc);
	  setProperty("isSimpleView",ctx.isSimpleView()+"");
	  // check whether the filter control values are still to be loaded on demand
	  boolean ondemand=false;
	  boolean pipeline = ctx.isPipeLineMode();
	  // Values count as pending only in on-demand or pipeline mode, and only while the context
	  // reports them as not ready.
	  if((ctx.isOnDemandMode()|| pipeline) &&!ctx.isValueReady(dsobj))
		ondemand=true;
	  List optionList = buildOptions(texts, values, ctlTextlist,ctlValuelist, filterCtrlCurValues,ondemand,fontStyle, hasScroll);	  
	  // The iteration is set only for a non-empty list.
	  if(optionList.size()>0)
        setIterations("valuelist","values", optionList, dsobj.isNoData());
	  sb.append(super.toHTMLString());
	} catch(Exception e) {
	  throw new WRException(589861, e);
	} finally {
	  super.afterRender();
	}
  }
  /**
   * The first elements of fcTextlist and fcValuelist hold the available entries and the second
   * elements hold the unavailable ones. The text and value lists are read index by index, so each
   * pair is expected to have matching lengths.
   */
  private List buildOptions(List[] fcTextlist, List[] fcValuelist, List ctlTextlist, List ctlValuelist, List filterCtrlCurValues, boolean ondemand,String fontStyle, boolean hasMore) {
	List ret = new ArrayList();
	int varType = -1;
	List alist = fcTextlist[0];
	List ulist = fcTextlist[1];
	List avaList = fcValuelist[0];
	List unavaList = fcValuelist[1];
	if(ondemand) {
	  // The SQL type of the first full-list value is written to every option, and it stays -1 when
	  // that list is empty.
	  if(fcValuelist!=null&&ctlValuelist.size()>0)
		varType = ((DbValue) ctlValuelist.get(0)).getSqlType();
	  int tl = ctlTextlist.size();
	  // First pass, on demand: only values that are currently selected are added, so the
	  // selections head the list.
	  for (int i = 0; i < tl; i++) {
	     String val = formatValue((DbValue)ctlValuelist.get(i));
	     OptionEx op = new OptionEx(DHTMLUtil.escape(val));
	     op.setDispValue(ExportHelper.transactStr((String)ctlTextlist.get(i)));
	     op.setSql(Integer.toString(varType));
		 op.setFilterFont(fontStyle);
	     if (filterCtrlCurValues.contains(val)) {
	       op.setSelected("filter_selected");
	       op.setSelected(true);
	       ret.add(op);
		 }
	  }
	   
	  // Available entries follow, skipping any already added as selected.
	  int tl1 = alist.size();
	  for (int i = 0; i < tl1; i++) {
		String val = formatValue((DbValue)avaList.get(i));
		OptionEx op = new OptionEx(DHTMLUtil.escape(val));
		op.setDispValue(ExportHelper.transactStr((String)alist.get(i)));
		op.setSql(Integer.toString(varType));
		op.setFilterFont(fontStyle);
		if (!filterCtrlCurValues.contains(val)) {
			op.setSelected("filter_item_content");
		  ret.add(op);
		}
	  }
	  // Unavailable entries come last and are marked with both the unavailable and item CSS
	  // classes.
	  int tl2 = ulist.size();
	  for (int i = 0; i < tl2; i++) {
		String val = formatValue((DbValue)unavaList.get(i));
		OptionEx op = new OptionEx(DHTMLUtil.escape(val));
		op.setDispValue(ExportHelper.transactStr((String)ulist.get(i)));
		op.setSql(Integer.toString(varType));
		op.setFilterFont(fontStyle);
		if (!filterCtrlCurValues.contains(val)) {
		  op.setSelected("filter_unavailable filter_item_content");
		  op.setUnavailable(true);
		  ret.add(op);
		}
	  }
	} else {
	  if(fcValuelist!=null&&ctlValuelist.size()>0)
		varType = ((DbValue) ctlValuelist.get(0)).getSqlType(); 
	  int tl = ctlTextlist.size();
	  // Not on demand: every entry of the full list is added in its original order, with selection
	  // taking precedence over unavailability.
	  for (int i = 0; i < tl; i++) {
		String val = formatValue((DbValue)ctlValuelist.get(i));
		OptionEx op = new OptionEx(DHTMLUtil.escape(val));
		op.setDispValue(ExportHelper.transactStr((String)ctlTextlist.get(i)));
		op.setSql(Integer.toString(varType));
		op.setFilterFont(fontStyle);
		if (filterCtrlCurValues.contains(val)) {
		  op.setSelected("filter_selected");
		  op.setSelected(true);
		} else if (containsFormattedValue(unavaList, val)) {
		  op.setSelected("filter_unavailable filter_item_content");
		  op.setUnavailable(true);
		} else {
		  op.setSelected("filter_item_content");
		}
		ret.add(op);
	  }
	}
	// when the list needs scrolling, append a trailing "..." option
	if (hasMore) {
	  OptionEx op = new OptionEx("...");
      op.setDispValue("...");
      ret.add(op);
      // The flag is set after the add and still takes effect, because the list holds the same
      // object.
      op.setMore(true);
	}
	return ret;
  }

  public String getfilterTitleStyle() {
	return null;
  }

  @Override
  public String getObjcType() {
    return null;
  }

  /**
   * Linear scan that formats each DbValue with formatValue and compares the resulting strings; it
   * returns false for an empty list.
   */
  private boolean containsFormattedValue(List dvList, String val) {
	for (int i = 0; i < dvList.size(); i++) {
	  if (formatValue((DbValue) dvList.get(i)).equals(val))
		return true;
	}
	return false;
  }
  
  /**
   * TIME, DATE and TIMESTAMP values get fixed patterns so that their text matches the current
   * selections.
   */
  private String formatValue(DbValue dv){
	String val="";
	switch(dv.getSqlType()){
	  case java.sql.Types.TIME: 
		SimpleDateFormat tf= new SimpleDateFormat("HH:mm:ss");
		val=tf.format(((DbTime)dv).getTime());
		break;	
	  case java.sql.Types.DATE:
	    SimpleDateFormat df= new SimpleDateFormat("yyyy-MM-dd");
	    val=df.format(((DbDate)dv).getDate());
	    break;
	  case java.sql.Types.TIMESTAMP:
	    SimpleDateFormat tsf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    val=tsf.format(((DbTimestamp)dv).getTimestamp());
	    break;
	  default:
	    // Every other SQL type falls back to the value's own toString.
	    val=dv.toString();
		break;
	} 
	return val;
  }
}
