/*
 * Holds a chart legend as editable report properties and converts them to and from the viewer's
 * ChartLegendProperties. The constructor runs init to create every property, applies fixed
 * defaults, then installs enumeration sets and picks a named starting value for each enumeration.
 * getChartLegendProperties copies each property into a fresh ChartLegendProperties, and
 * setChartLegendProperties does the reverse, turning integer codes back into names through
 * JetChartPropertyValues lookup tables. A static name-to-index map numbers each property name
 * after the superclass's names. For editable legends only, a static group description arranges the
 * names into Legend, Background, Label and Icon groups.
 */
package jet.report.chart;

import chart.ChartDefinition;
import chart.data.ChartDataSetInfo;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartIcon;
import chart.properties.ChartLabelProperties;
import chart.properties.ChartLegendProperties;
import chart.properties.ChartMessageProperties;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.datastream.JetChartPropertyValues;
import jet.report.JRObjectTemplate;
import jet.report.mode.common.RptMode;
import jet.reportset.JetRptReport;
import jet.util.HashVector;

/**
 * A class to represent the legend of a report chart object.  
 *
 */

public class JetRptChartLegend extends JetRptChartComponent 
{

	/*****************************************************************************
	 *                                 ATTRIBUTES
	 *****************************************************************************/

	// default size constants
	public static final int WIDTH_DEF	= 90;
	/**
	 * Default geometry, with WIDTH_DEF above, in the raw units convertSize takes; setDefaults and
	 * setEditable both pass these through convertSize, so a new legend is placed at X 405, Y 125
	 * with a 90 by 100 size before conversion.
	 */
	public static final int HEIGHT_DEF = 100;
	public static final int X_DEF = 405;
	public static final int Y_DEF = 125;

	//Property declaration
	public JetUnitNumber    topMargin;
	public JetUnitNumber    leftMargin;
	public JetUnitNumber    rightMargin;
	public JetUnitNumber    bottomMargin;
	public JetChartBackground background;
	public JetBoolean       autoSize;
	public JetEnumeration   placement;
	public JetEnumeration   labelFilterSource;
	public JetVector        legendFilter;
	public JetUnitNumber    labelVSpacing;
	public JetUnitNumber    labelHSpacing;
	public JetString        iconStyleList;
	public JetBoolean       reverseLabels;
	public JetChartTextStyle textStyle;         //textStyle has different meanings in legend obj
	public JetEnumeration   textAlignment;
	public JetUnitNumber    iconWidth;
	public JetUnitNumber    iconHeight;
	public JetEnumeration   iconAlignment;
	public JetChartPenStyle iconBorderPen;
	public JetChartFillPattern iconFillPattern;
	public JetUnitNumber    iconTextGap;
	public JetEnumeration   subPlacement;
	public JetBoolean       showValues;
	public JetVector        valueFormat;
	public JetBoolean       showPercent;
	public JetVector        percentFormat;
	public JetBoolean 		showTips;
	/**
	 * Holds 0, 1 or 2; getChartLegendProperties turns it into the pair of show-line-for-line-chart
	 * and inherit-shape-from-node flags, and setChartLegendProperties turns the pair back into one
	 * of these three values.
	 */
	public JetNumber      		  markNodeUsage;
	public JetBoolean       labelTruncate;
	public JetBoolean       useScroll;

	/**************************************************************************
	 *                               CONSTRUCTION
	 **************************************************************************/
    
	/**
	 * This method creates and initializes properties.
	 */
	private void init() 
	{
	
		// Margins, spacings, icon sizes and the icon-text gap are all stored as converted sizes,
		// so each default (5, 10 or 3) goes through JRObjectTemplate.convertSize rather than being
		// stored raw.
		topMargin = new JetUnitNumber(this, "TopMargin", JRObjectTemplate.convertSize(5));
		leftMargin = new JetUnitNumber(this,"LeftMargin", JRObjectTemplate.convertSize(5));
		rightMargin = new JetUnitNumber(this,"RightMargin", JRObjectTemplate.convertSize(5));
		bottomMargin = new JetUnitNumber(this, "BottomMargin",JRObjectTemplate.convertSize(5));
		background = new JetChartBackground(this, "Legend");
		autoSize = new JetBoolean(this, "AutoSize", false);
		// The integer given here is not the final value: the constructor installs an enumeration
		// set and sets "Right" afterwards, and LabelFilterSource, TextAlignment, IconAlignment and
		// SubPlacement get the same treatment.
		placement = new JetEnumeration(this, "Placement",55);
		labelFilterSource =   new JetEnumeration(this, "LabelFilterSource", 51);
		legendFilter = new JetVector(this, "LegendFilter");
		labelVSpacing = new JetUnitNumber(this,"LabelVSpacing", JRObjectTemplate.convertSize(5));
		labelHSpacing = new JetUnitNumber(this,"LabelHSpacing", JRObjectTemplate.convertSize(5));
		iconStyleList = new JetString(this,"IconStyleList", "");
	
		reverseLabels = new JetBoolean(this, "ReverseLabels");
		textStyle = new JetChartTextStyle(this, "Label");
		textAlignment = new JetEnumeration(this, "TextAlignment",1);
		iconWidth = new JetUnitNumber(this, "IconWidth",JRObjectTemplate.convertSize(10));
		iconHeight = new JetUnitNumber(this, "IconHeight", JRObjectTemplate.convertSize(10));
		iconAlignment = new JetEnumeration(this, "IconAlignment",45);
		iconBorderPen = new JetChartPenStyle(this, "IconBorder");
		iconFillPattern = new JetChartFillPattern(this, "IconFill");
		iconTextGap = new JetUnitNumber(this, "IconTextGap",JRObjectTemplate.convertSize(3));
		subPlacement = new JetEnumeration(this, "SubPlacement",26);
		showValues = new JetBoolean(this, "ShowValues",false);
		valueFormat = new JetVector(this, "ValueFormat");
		showPercent = new JetBoolean(this, "ShowPercent",false);
		percentFormat = new JetVector(this, "PercentFormat");
		showTips = new JetBoolean(this, "ShowTips", false);
	    markNodeUsage = new JetNumber(this, "MarkNodeUsage", 0);
       	// The three setCanChangeBy calls and the disabled change-bys on Truncate and ShowScrollbar
       	// below lock these properties against those change sources.
       	markNodeUsage.setCanChangeByBL(false);
       	markNodeUsage.setCanChangeByOthers(false);
	 	markNodeUsage.setCanChangeByFmtt(false);
	    markNodeUsage.setEditorType(JetNumber.CHOICE_EDITOR); 
	     // The choice list "0", "1" and "2" matches the three cases the switch in
	     // getChartLegendProperties handles.
	     Vector<String> choice = new Vector<String>();
		choice.add("0");
		choice.add("1");
		choice.add("2");
		markNodeUsage.setPropertyChoice(choice);	
		
		labelTruncate = new JetBoolean(this, "Truncate", false);
		labelTruncate.enableAllChangeBys(false);
		useScroll = new JetBoolean(this, "ShowScrollbar", false);
		useScroll.enableAllChangeBys(false);
	}
	
	/**
	* This method sets default values for the legend, the legend attributes are dependent on the 
	* chart type, this method gives a chart type independent default.
	*/
	public JetRptChartLegend()
	{
		// init must run first, because setDefaults and every line below dereference the properties
		// it creates; the template index 70 is the same value getObjectType returns.
		init();
		setTemplateIndex(70);
		setDefaults();
		// Each enumeration set is installed before its named value is set.
		placement.setEnumerationSet(JetChartPropertyValues.LEGEND_PLACEMENT_ENUMERATIONS);
		placement.set("Right");
		labelFilterSource.setEnumerationSet(JetChartPropertyValues.LEGEND_FILTERSOURCE_ENUMERATIONS);
		labelFilterSource.set("AxisDataFilter");
		textAlignment.setEnumerationSet(JetChartPropertyValues.ALIGNMENT_9_POSITION_ENUMERATIONS);
		textAlignment.set("CenterCenter");
		iconAlignment.setEnumerationSet(JetChartPropertyValues.ALIGNMENT_8_POSITION_ENUMERATIONS);
		iconAlignment.set("Left-Center");
		subPlacement.setEnumerationSet(JetChartPropertyValues.LEGEND_SUBPLACEMENT_ENUMERATIONS);
		subPlacement.set("Center");
		
		iconStyleList.setEditorType(JetProperty.CHART_ICON_STYLE);
		legendFilter.setEditorType(JetProperty.CHART_FILTER_EDITOR);
		valueFormat.setEditorType(JetProperty.CHART_FILTER_EDITOR);
		percentFormat.setEditorType(JetProperty.CHART_FILTER_EDITOR);
	}
	
	/**
	 * Applies chart-type-independent defaults: solid black label text, the converted default
	 * geometry in iNX, iNY, iNWidth and iNHeight, a solid legend border, an invisible icon border
	 * and a single percent format of "10.00%".
	 */
	private void setDefaults(){
		textStyle.pattern.type.set("Color");
		textStyle.pattern.color.set(Color.black);
		
		iNX = convertSize(X_DEF);
		iNY = convertSize(Y_DEF);
		iNWidth	= convertSize(WIDTH_DEF);
		iNHeight = convertSize(HEIGHT_DEF);
		background.borderStyle.set("Solid");
		iconBorderPen.style.set("Invisible");
		
		Vector<String> v = new Vector<String>();
		v.add("10.00%");
		percentFormat.set(v);
	}
	
	/**
	* This method returns the legend settings from the viewer properties.
	* 
	* @return The legend definition.
	*/
	public ChartLegendProperties getChartLegendProperties()
	{
		// Builds a new object on each call; booleans and unit numbers are copied as plain values,
		// enumerations go across as their int codes, and filters and icon styles pass through the
		// JetChartPropertyValues mappers.
		ChartLegendProperties p;
		p = new ChartLegendProperties();
		p.setTopMargin(topMargin.intValue());
		p.setLeftMargin(leftMargin.intValue());
		p.setRightMargin(rightMargin.intValue());
		p.setBottomMargin(bottomMargin.intValue());
		p.setBackground(background.getChartBackground());
		p.setAutoSize(autoSize.booleanValue());
		p.setPlacement(placement.intValue());
        p.setLabelFilterSource(labelFilterSource.intValue());
        p.setLegendFilter(JetChartPropertyValues.mapChartDataFilter(legendFilter));
		p.setLabelVSpacing(labelVSpacing.intValue());
		p.setLabelHSpacing(labelHSpacing.intValue());
        p.setIconStyleList(JetChartPropertyValues.mapIconStyles(iconStyleList.get()));
		
        p.setReverseLabels(reverseLabels.booleanValue());
      		
        // The label style is taken from p and filled in place, so the text style, alignments, gap
        // and icon set below end up inside p.
        ChartLabelProperties label = p.getLabelStyle();
        label.setTextStyle(textStyle.getChartTextStyle());
        
        label.setTextAlignment(textAlignment.intValue());
        label.setIconAlignment(iconAlignment.intValue());
        label.setIconTextGap(iconTextGap.intValue());
        
        // A fresh ChartIcon carries the icon width, height and border pen into the label style.
        ChartIcon icon = new ChartIcon();
        icon.setIconWidth(iconWidth.intValue());
        icon.setIconHeight(iconHeight.intValue());
        icon.setPen(iconBorderPen.getChartPenStyle());
        label.setIcon(icon);
        
		p.setSubPlacement(subPlacement.intValue());
		// Scroll and truncate come from the properties named ShowScrollbar and Truncate, which
		// init locks against all change-bys.
		p.setIsScroll(useScroll.booleanValue());
		p.setIsTruncate(labelTruncate.booleanValue());
		p.setShowValues(showValues.booleanValue());
        p.setValueFormat(JetChartPropertyValues.mapChartDataFilter(valueFormat));		
		p.setShowPercent(showPercent.booleanValue());
        p.setPercentFormat(JetChartPropertyValues.mapChartDataFilter(percentFormat));
        p.setShowTips(showTips.get());
        // Example: MarkNodeUsage 1 sets the line for line charts without an inherited shape, 2
        // sets the inherited shape without the line, and 0 clears both; for any other value
        // neither setter is called.
        int markUsage = markNodeUsage.intValue();
        switch (markUsage)
		{
			case 0: 
			p.setShowLineForLineChart(false);
			p.setInheritShapeFromNode(false);
			break;
			case 1:
			p.setShowLineForLineChart(true);
			p.setInheritShapeFromNode(false);
			break;
			case 2:
			p.setShowLineForLineChart(false);
			p.setInheritShapeFromNode(true);
			break;
		}
		
		// This is null when there is no report mode or the current render supports no events.
		p.setLegendMessage(getLegendEventToAction());
		
		return p;
	}
	
	/**
	* This method sets legend attributes from the viewer.
	* 
	* @param p The definition of the legend from the viewer.
	*/
	public void setChartLegendProperties(ChartLegendProperties p)
	{
		// Mirrors getChartLegendProperties: each getter value is cast to int before storing, and
		// integer codes become enumeration names through the *_INTEGERS tables keyed by a boxed
		// Integer.
		topMargin.set((int)p.getTopMargin());
		leftMargin.set((int)p.getLeftMargin());
		rightMargin.set((int)p.getRightMargin());
		bottomMargin.set((int)p.getBottomMargin());
		background.setChartBackground(p.getBackground());
		autoSize.set(p.isAutoSize());
		placement.set((String)JetChartPropertyValues.LEGEND_PLACEMENT_INTEGERS.get(new Integer(p.getPlacement())));
		labelFilterSource.set((String)JetChartPropertyValues.LEGEND_FILTERSOURCE_INTEGERS.get(new Integer(p.getLabelFilterSource())));
        // Filters come back through mapFilterString, the counterpart of mapChartDataFilter in
        // getChartLegendProperties. Icon styles likewise use mapIconStyleList, the counterpart of
        // mapIconStyles.
        legendFilter.set(JetChartPropertyValues.mapFilterString(p.getLegendFilter()));		
 		labelVSpacing.set((int)p.getLabelVSpacing());
		labelHSpacing.set((int)p.getLabelHSpacing());
        iconStyleList.set(JetChartPropertyValues.mapIconStyleList(p.getIconStyleList()));
		
		reverseLabels.set(p.isReverseLabels());
		
		ChartLabelProperties label = p.getLabelStyle();
		textStyle.setChartTextStyle(label.getTextStyle());
		textAlignment.set((String)JetChartPropertyValues.ALIGNMENT_9_POSITION_INTEGERS.get(new Integer(label.getTextAlignment())));
		iconAlignment.set((String)JetChartPropertyValues.ALIGNMENT_8_POSITION_INTEGERS.get(new Integer(label.getIconAlignment())));
		iconTextGap.set((int)label.getIconTextGap());
		
		// The icon is optional; when it is null, IconWidth, IconHeight and IconBorder keep their
		// current values.
		ChartIcon icon = label.getIcon();
		if (icon != null) {
			iconWidth.set(icon.getIconWidth());
			iconHeight.set(icon.getIconHeight());
			iconBorderPen.setChartPenStyle(icon.getPen());
		}
			
		subPlacement.set((String)JetChartPropertyValues.LEGEND_SUBPLACEMENT_INTEGERS.get(new Integer(p.getSubPlacement())));					 				
		showValues.set(p.isShowValues());
        valueFormat.set(JetChartPropertyValues.mapFilterString(p.getValueFormat()));		
		showPercent.set(p.isShowPercent());
        percentFormat.set(JetChartPropertyValues.mapFilterString(p.getPercentFormat()));
        showTips.set(p.isShowTips());
        useScroll.set(p.getIsScroll());
        labelTruncate.set(p.getIsTruncate());
  		// When both flags are true, inherit-shape takes priority and gives 2. A round trip of the
  		// pair (true, true) therefore comes back from getChartLegendProperties as (false, true).
  		int markUsage;
  		if(p.isShowLineForLineChart() == false && p.getInheritShapeFromNode() == false)
  		{
  			markUsage = 0;
  		}
  		else 
  		{
  			if (p.getInheritShapeFromNode() == true)	
  			{
  				markUsage = 2;	// inherit shape from node
  			}
  			else
  			{
  				markUsage = 1;	// just use common line
  			}
  		}
  		markNodeUsage.set(markUsage);
      	// The message settings are applied and applyViewLogic is run only after every property has
      	// been written.
      	setMessageProperties(p.getLegendMessage());
        JetRptChartPlatform.applyViewLogic(this);
	}
    
    /**
     * Builds a legend-type message from the events the current render supports. It returns null
     * when there is no report mode or the event list is empty. getChartLegendProperties stores the
     * result as the legend message.
     */
    public ChartMessageProperties getLegendEventToAction()
    {
		RptMode mode = getJetRptMode();
		if(mode == null)
			return null;
		Vector e2alist = mode.getCurrentRender().getSupportEvents();
		int sz = e2alist.size();
		if(sz == 0)
			return null;
        ChartMessageProperties msp = new ChartMessageProperties(ChartMessageProperties.MESSAGE_TYPE_LEGNEND, e2alist);
		return msp;
    }
    
    private void setMessageProperties(ChartMessageProperties props)
    {
        // Hands refMode, this legend and the viewer's message settings to JetRptChartPlatform,
        // which applies them.
        JetRptChartPlatform.setMessageProperties(refMode, this, props);
    }

	/**
	 * @return int
	 */
	public int getObjectType()
	{
		// Same value the constructor passes to setTemplateIndex.
		return 70;
	}
	
 	/**
	 * returns the instance name prefix of the legend object
	 */
	public String getInstancePrefix()
	{
		return "ChartLegendObject";
	}
	


	/**
	 * sets default values for editing custom user defined chart
	 */	
	public void setEditable()
	{
		// The superclass runs first. Then x, y, width and height are reset to the same converted
		// default geometry that setDefaults writes into iNX, iNY, iNWidth and iNHeight.
		super.setEditable();
		
		x.setUnitValue(convertSize(X_DEF));
		y.setUnitValue(convertSize(Y_DEF));
		width.setUnitValue(convertSize(WIDTH_DEF));
		height.setUnitValue(convertSize(HEIGHT_DEF));
	}
	
	/**
	* Sets the resource path of the report on the background image file.
	*/
	public void afterInit()
	{
		// The background image file gets the report's resource path only when the legend belongs
		// to a report; otherwise the path is left unchanged.
		super.afterInit();
		JetObject rptObj = JetRptReport.getReport(this);
		if(rptObj != null)
		{
			String path = ((JetRptReport)rptObj).getResourcePath();
			background.fillPattern.imageFile.setPath(path);			
		}
	}
	
	/**
	 * Shared by every legend instance and built once by getIndecialMap; volatile makes the
	 * assigned, fully filled map visible to other threads.
	 */
	private static volatile HashMap<String, Integer> nameIdx = null;

	/**
	* Used internally.
	*/
	public HashMap<String, Integer> getIndecialMap()
{
	// Double-checked locking: the map is filled in the local tempIdx and published only at the
	// end, so no caller sees a partly filled map.
	if (nameIdx == null)
	{
		synchronized(JetRptChartLegend.class)
		{
			if (nameIdx == null)
			{
				HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();
	HashMap<String, Integer> supers = super.getIndecialMap();	
	
	tempIdx.putAll(supers);//add superclass decimal map to the decimal map of this chart legend,
	int index = supers.size();//the first field ID of this object = supers size.
	// Indexes continue right after the superclass's in this fixed order, so reordering or
	// inserting a line shifts every later index. Example: with 40 superclass names,
	// LegendBackgroundFillPatternType gets 40 and LegendBackgroundBorderStyle gets 41.
	tempIdx.put("LegendBackgroundFillPatternType",index++);										
	tempIdx.put("LegendBackgroundBorderStyle",index++);									
	tempIdx.put("LegendBackgroundFillPatternGradientEndY",index++);									
	tempIdx.put("IconBorderPenEndCaps",index++);									
	tempIdx.put("LabelVSpacing",index++);									
	tempIdx.put("LabelTextPatternTextureForeColor",index++);									
	tempIdx.put("LabelTextPatternGradientStyle",index++);									
	tempIdx.put("IconWidth",index++);									
	tempIdx.put("LegendBackgroundFillPatternGradientEndX",index++);									
	tempIdx.put("LegendFilter",index++);									
	tempIdx.put("IconFillPatternColor",index++);									
	tempIdx.put("LegendBackgroundFillPatternImageHeight",index++);									
	tempIdx.put("LegendBackgroundRight",index++);									
	tempIdx.put("IconBorderPenColor",index++);									
	tempIdx.put("LabelTextPatternGradientEndY",index++);									
	tempIdx.put("Placement",index++);									
	tempIdx.put("LegendBackgroundBorderPenVariabledDash",index++);									
	tempIdx.put("LegendBackgroundFillPatternGradientEndColor",index++);									
	tempIdx.put("IconFillPatternTextureStyle",index++);									
	tempIdx.put("LabelTextPatternGradientStartColor",index++);									
	tempIdx.put("LabelTextPenThickness",index++);									
	tempIdx.put("IconFillPatternTransparency",index++);									
	tempIdx.put("LegendBackgroundBorderPenColor",index++);									
	tempIdx.put("LabelTextSpecialEffect2",index++);									
	tempIdx.put("LabelTextPenTransparency",index++);									
	tempIdx.put("LegendBackgroundFillPatternImageX",index++);									
	tempIdx.put("LabelTextPenOutlined",index++);									
	tempIdx.put("LegendBackgroundFillPatternTextureBackColor",index++);									
	tempIdx.put("IconFillPatternGradientStyle",index++);									
	tempIdx.put("LabelTextRotation",index++);									
	tempIdx.put("LabelTextPatternGradientEndX",index++);									
	tempIdx.put("IconBorderPenLineJoint",index++);									
	tempIdx.put("LabelTextPenEndCaps",index++);									
	tempIdx.put("LegendBackgroundFillPatternColor",index++);									
	tempIdx.put("IconFillPatternTextureBackColor",index++);									
	tempIdx.put("LegendBackgroundFillPatternImageFile",index++);									
	tempIdx.put("LegendBackgroundTop",index++);									
	tempIdx.put("LabelTextFontStyle",index++);									
	tempIdx.put("IconFillPatternGradientStartColor",index++);									
	tempIdx.put("LabelTextPenStyle",index++);									
	tempIdx.put("IconFillPatternGradientStartX",index++);									
	tempIdx.put("LabelTextSpecialEffect1",index++);									
	tempIdx.put("LegendBackgroundLeft",index++);									
	tempIdx.put("LegendBackgroundFillPatternGradientStyle",index++);									
	tempIdx.put("IconFillPatternGradientEndColor",index++);									
	tempIdx.put("IconBorderPenThickness",index++);									
	tempIdx.put("IconFillPatternGradientEndX",index++);									
	tempIdx.put("IconFillPatternImageWidth",index++);									
	tempIdx.put("IconFillPatternGradientStartY",index++);									
	tempIdx.put("LabelTextPatternType",index++);									
	tempIdx.put("IconTextGap",index++);									
	tempIdx.put("LeftMargin",index++);									
	tempIdx.put("ShowTips",index++);									
	tempIdx.put("PercentFormat",index++);									
	tempIdx.put("IconFillPatternTextureForeColor",index++);									
	tempIdx.put("LegendBackgroundFillPatternTextureForeColor",index++);									
	tempIdx.put("LabelTextFontName",index++);									
	tempIdx.put("LabelFilterSource",index++);									
	tempIdx.put("LabelTextPatternGradientStartY",index++);									
	tempIdx.put("TopMargin",index++);									
	tempIdx.put("LegendBackgroundFillPatternImageWidth",index++);									
	tempIdx.put("LegendBackgroundBorderPenEndCaps",index++);									
	tempIdx.put("IconFillPatternImageHeight",index++);									
	tempIdx.put("LegendBackgroundBorderPenLineJoint",index++);									
	tempIdx.put("ShowPercent",index++);									
	tempIdx.put("IconBorderPenVariabledDash",index++);									
	tempIdx.put("LabelTextPatternColor",index++);									
	tempIdx.put("IconAlignment",index++);									
	tempIdx.put("IconHeight",index++);									
	tempIdx.put("LegendBackgroundFillPatternImageLayout",index++);									
	tempIdx.put("IconStyleList",index++);									
	tempIdx.put("LegendBackgroundFillPatternTransparency",index++);									
	tempIdx.put("LabelTextPenLineJoint",index++);									
	tempIdx.put("IconBorderPenOutlined",index++);									
	tempIdx.put("LabelTextPatternGradientEndColor",index++);									
	tempIdx.put("LegendBackgroundFillPatternGradientStartX",index++);									
	tempIdx.put("AutoSize",index++);									
	tempIdx.put("IconFillPatternGradientEndY",index++);									
	tempIdx.put("LegendBackgroundFillPatternTextureStyle",index++);									
	tempIdx.put("LabelTextPenVariabledDash",index++);									
	tempIdx.put("RightMargin",index++);									
	tempIdx.put("LabelTextWordWrap",index++);									
	tempIdx.put("LegendBackgroundBorderPenTransparency",index++);									
	tempIdx.put("LabelHSpacing",index++);									
	tempIdx.put("IconBorderPenStyle",index++);									
	tempIdx.put("ShowValues",index++);									
	tempIdx.put("IconFillPatternType",index++);									
	tempIdx.put("LabelTextStrikethrough",index++);									
	tempIdx.put("ValueFormat",index++);									
	tempIdx.put("LegendBackgroundBottom",index++);									
	tempIdx.put("LegendBackgroundFillPatternGradientStartColor",index++);									
	tempIdx.put("LabelTextPatternTextureStyle",index++);									
	tempIdx.put("LabelTextFontSize",index++);									
	tempIdx.put("LegendBackgroundBorderPenThickness",index++);									
	tempIdx.put("LegendBackgroundFillPatternImageY",index++);									
	tempIdx.put("LegendBackgroundBorderPenOutlined",index++);									
	tempIdx.put("IconFillPatternImageX",index++);									
	tempIdx.put("IconBorderPenTransparency",index++);									
	tempIdx.put("IconFillPatternImageY",index++);									
	tempIdx.put("BottomMargin",index++);									
	tempIdx.put("LabelTextPenColor",index++);									
	tempIdx.put("LabelTextPatternTransparency",index++);									
	tempIdx.put("LabelTextShearing",index++);									
	tempIdx.put("LabelTextPatternGradientStartX",index++);									
	tempIdx.put("IconFillPatternImageLayout",index++);									
	tempIdx.put("LegendBackgroundBorderPenStyle",index++);									
	tempIdx.put("LabelTextUnderline",index++);									
	tempIdx.put("LabelTextPatternTextureBackColor",index++);									
	tempIdx.put("IconFillPatternImageFile",index++);									
	tempIdx.put("SubPlacement",index++);									
	tempIdx.put("TextAlignment",index++);									
	tempIdx.put("ReverseLabels",index++);									
	tempIdx.put("LegendBackgroundFillPatternGradientStartY",index++);	
	// These keys are the property names given in init (MarkNodeUsage, ShowScrollbar, Truncate),
	// not the field names markNodeUsage, useScroll and labelTruncate.
	tempIdx.put("MarkNodeUsage",Integer.valueOf(index++));
	tempIdx.put("ShowScrollbar", Integer.valueOf(index++));
	tempIdx.put("Truncate", Integer.valueOf(index++));
	nameIdx = tempIdx;
			}
		}
	}
	return nameIdx;
	}
	

	/**
	 * Static and shared like nameIdx; built on the first call made in editable mode and returned
	 * as is afterwards.
	 */
	private static HashVector<String, List<String>> grpDesc = null;

	/**
	 * Used internally.
	 */
	public HashVector<String, List<String>> getPropGrpsDesc(){
	// Only editable legends get a group description; for any other legend the method returns null.
	if(bEditable){
		if (grpDesc != null){
			return grpDesc;
		}
	
		// Starts from the superclass groups passed through duplicatePropGrpsDesc, falling back to
		// an empty HashVector when that yields null.
		grpDesc = duplicatePropGrpsDesc(super.getPropGrpsDesc());
		if(grpDesc == null){
			grpDesc = new HashVector<String, List<String>>();
		}
		// The Color, Others, Border and Excel groups are removed from the legend's description
		// before its own groups are added.
		String grpName = "Color";
		grpDesc.remove(grpName);
		grpName = "Others";
		grpDesc.remove(grpName);
		grpName = "Border";
		grpDesc.remove(grpName);
		grpName = "Excel";
		grpDesc.remove(grpName);

		// Every name listed must match a property name from init and a key of getIndecialMap, such
		// as "ShowScrollbar" and "Truncate" rather than the field names.
		grpName = "Legend";
		List<String> items = new Vector<String>(14);
		items.add("AutoSize");
		items.add("Placement");
		items.add("SubPlacement");
		items.add("LabelFilterSource");
		items.add("LegendFilter");
		items.add("LabelVSpacing");
		items.add("LabelHSpacing");
		items.add("TopMargin");
		items.add("LeftMargin");
		items.add("RightMargin");
		items.add("BottomMargin");
		items.add("ShowTips");
		items.add("ShowScrollbar");
		items.add("Truncate");
		grpDesc.put(grpName, items);	
		
		// The Background list is put into grpDesc before it is filled. The adds that follow still
		// appear in grpDesc because the same list object is stored.
		grpName = "Background";
		items = new Vector<String>(32);
		grpDesc.put(grpName, items);
		items.add("LegendBackgroundBorderStyle");
		items.add("LegendBackgroundBorderPenStyle");
		items.add("LegendBackgroundBorderPenColor");
		items.add("LegendBackgroundBorderPenTransparency");
		items.add("LegendBackgroundBorderPenThickness");
		items.add("LegendBackgroundBorderPenEndCaps");
		items.add("LegendBackgroundBorderPenLineJoint");
		items.add("LegendBackgroundBorderPenOutlined");
		items.add("LegendBackgroundBorderPenVariabledDash");


		items.add("LegendBackgroundFillPatternType");
		items.add("LegendBackgroundFillPatternTransparency");
		items.add("LegendBackgroundFillPatternColor");
		items.add("LegendBackgroundFillPatternTextureStyle");
		items.add("LegendBackgroundFillPatternTextureForeColor");
		items.add("LegendBackgroundFillPatternTextureBackColor");
		items.add("LegendBackgroundFillPatternGradientStyle");
		items.add("LegendBackgroundFillPatternGradientStartColor");
		items.add("LegendBackgroundFillPatternGradientEndColor");
		items.add("LegendBackgroundFillPatternGradientStartX");
		items.add("LegendBackgroundFillPatternGradientStartY");
		items.add("LegendBackgroundFillPatternGradientEndX");
		items.add("LegendBackgroundFillPatternGradientEndY");
		items.add("LegendBackgroundFillPatternImageFile");
		items.add("LegendBackgroundFillPatternImageLayout");
		items.add("LegendBackgroundFillPatternImageX");
		items.add("LegendBackgroundFillPatternImageY");
		items.add("LegendBackgroundFillPatternImageWidth");
		items.add("LegendBackgroundFillPatternImageHeight");

		items.add("LegendBackgroundTop");
		items.add("LegendBackgroundLeft");
		items.add("LegendBackgroundRight");
		items.add("LegendBackgroundBottom");
	
		// Besides the label text font, pen and pattern names, the Label group also holds
		// ReverseLabels and the value and percent display settings.
		grpName = "Label";
		items = new Vector<String>(36);
		grpDesc.put(grpName, items);
		items.add("ReverseLabels");
		items.add("LabelTextFontName");
		items.add("LabelTextFontSize");
		items.add("LabelTextFontStyle");
		items.add("LabelTextRotation");
		items.add("LabelTextShearing");
		items.add("LabelTextUnderline");
		items.add("LabelTextStrikethrough");
		items.add("LabelTextSpecialEffect1");
		items.add("LabelTextSpecialEffect2");
		items.add("LabelTextWordWrap");
		
		items.add("LabelTextPenStyle");
		items.add("LabelTextPenColor");
		items.add("LabelTextPenTransparency");
		items.add("LabelTextPenThickness");
		items.add("LabelTextPenEndCaps");
		items.add("LabelTextPenLineJoint");
		items.add("LabelTextPenOutlined");
		items.add("LabelTextPenVariabledDash");

		items.add("LabelTextPatternType");
		items.add("LabelTextPatternTransparency");
		items.add("LabelTextPatternColor");
		items.add("LabelTextPatternTextureStyle");
		items.add("LabelTextPatternTextureForeColor");
		items.add("LabelTextPatternTextureBackColor");
		items.add("LabelTextPatternGradientStyle");
		items.add("LabelTextPatternGradientStartColor");
		items.add("LabelTextPatternGradientEndColor");
		items.add("LabelTextPatternGradientStartX");
		items.add("LabelTextPatternGradientStartY");
		items.add("LabelTextPatternGradientEndX");
		items.add("LabelTextPatternGradientEndY");
		items.add("ShowValues");
		items.add("ValueFormat");
		items.add("ShowPercent");
		items.add("PercentFormat");
		
		// The Icon group holds the icon size, alignment, border pen names and the icon-text gap.
		grpName = "Icon";
		items = new Vector<String>(13);
		grpDesc.put(grpName, items);
		
		items.add("IconWidth");
		items.add("IconHeight");
		items.add("IconAlignment");
		items.add("IconBorderPenStyle");
		items.add("IconBorderPenColor");
		items.add("IconBorderPenTransparency");
		items.add("IconBorderPenThickness");
		items.add("IconBorderPenEndCaps");
		items.add("IconBorderPenLineJoint");
		items.add("IconBorderPenOutlined");
		items.add("IconBorderPenVariabledDash");
		items.add("IconTextGap");
		return grpDesc;
	}else{
		return null;
	}
	}

	/**
	 * Applies the gauge legend defaults once for each data set whose primitive type hits the case
	 * marked as gauge chart. After the loop, scrolling is turned on for every chart type,
	 * including when there are no data sets.
	 */
	protected void resetDefaultAsDefinition(ChartDefinition definition){		
		ChartDataSetInfo[] datasetInfos = definition.getChartDataSetInfos();
		for(ChartDataSetInfo datasetInfo: datasetInfos){    		
			int chartType = datasetInfo.getChartType();
			int primType = ChartTypeInfo.getPrimType(chartType);
		    switch(primType){
		    case 6: // gauge chart
		    	setGaugeLegendDefault();
	
		    	break;
		    }
		}
		useScroll.set(true);
		return;
    }

    /**
     * Overwrites the border and fill colors, label font style and size, text pattern type, pen
     * color, border pen style and border style with fixed values, and sets the background fill
     * type to "None".
     */
    private void setGaugeLegendDefault(){
    	background.borderPen.color.set(new Color(0xDDDDDD));
    	background.fillPattern.color.set(new Color(0xB655C6));
    	
    	textStyle.fontStyle.set(new Integer(0));
    	textStyle.fontSize.setUnitValue(JRObjectTemplate.convertSize(11));

    	textStyle.pattern.type.set(new Integer(1));
    	textStyle.pen.color.set(Color.BLACK);
    	
    	background.borderPen.style.set(new Integer(0));
    	background.borderStyle.set(new Integer(4));
    	background.fillPattern.type.set("None");
	
    }
}
