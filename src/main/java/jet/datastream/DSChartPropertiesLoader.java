/*
 * Turns the property sets of a chart's report objects into the property objects the chart package
 * draws with. DSChartPropertiesLoader.init reads the platform first, then walks its children once:
 * it keeps the single legend, collects each label, and for each coordinate paper builds paper
 * properties plus a list of line-node properties. The static builders share one naming scheme: a
 * caller passes an identity such as "Axis"+"X", and each builder adds its own suffix ("Pen",
 * "Text", "Pattern", "Background") before looking up property names. Lengths are converted to
 * pixels at each object's own resolution, and percent-style integers are divided by 100. Callers
 * must run init before reading paperP or the other cached results.
 */
package jet.datastream;

import chart.chart3d.ChartMatrix;
import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartCustomizedPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartIcon;
import chart.graphics.ChartLineStyle;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.graphics.ChartTexturePattern;
import chart.properties.ChartAxisProperties;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartGraphProperties;
import chart.properties.ChartLabelProperties;
import chart.properties.ChartLegendProperties;
import chart.properties.ChartNodeProperties;
import chart.properties.ChartNumericAxisProperties;
import chart.properties.ChartPlatformProperties;
import chart.properties.ChartWallProperties;

import guitools.Encoding;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetImgVector;
import jet.util.CharBinaryFormat;
import jet.util.ImagePropertiable;
import jet.util.Propertiable;
import jet.util.PropertySetable;

/**
 * Holds the chart properties and pixel bounds read from one DSChartPlatform. The constructor only
 * stores the platform, and all other fields stay null until init runs.
 */
public class DSChartPropertiesLoader {
	
	/**
	 * The chart platform whose own properties and direct children init reads.
	 */
	protected final DSChartPlatform platform;
	
	/**
	 * Built by init from the platform itself, not from a child.
	 */
	ChartPlatformProperties platformP;
	/**
	 * Set from the coordinate-paper child, or left null if the platform has none. When there are
	 * several papers, the last one wins.
	 */
	ChartCoordinatePaperProperties paperP;
	/**
	 * Set from the legend child. It stays null when no legend child exists, and the last legend
	 * seen wins.
	 */
	ChartLegendProperties legendP;
	/**
	 * Holds one entry per label child, in child order. Each index matches the same index in
	 * labelBs.
	 */
	List labelPs;
	
	/**
	 * The platform's own bounds in pixels, as computed by getObjectBounds.
	 */
	Rectangle platformB;
	Rectangle paperB;
	Rectangle legendB;
	/**
	 * Runs parallel to labelPs, so entry i is the pixel rectangle of the label whose properties
	 * are at labelPs index i.
	 */
	List labelBs;
	
	/**
	 * Copied from the platform in init. The static builders read each object's own resolution
	 * rather than this field.
	 */
	protected int res;
	/**
	 * Created lazily by the first paper and then reused, so every paper appends to this same list
	 * and holds a reference to it.
	 */
	List nodes;
	
	/**
	 * Package-private, and does no work beyond storing the platform. All reading happens in init.
	 */
	DSChartPropertiesLoader(DSChartPlatform platform) {
		this.platform = platform;
	}
	
	/**
	 * Fills the fields in a fixed order: platform first, then each child in the order getChildren
	 * returns them. Child types other than legend, label and paper are skipped without notice. Any
	 * of these property sets missing an expected required property ends the whole load with a
	 * NullPointerException or ClassCastException thrown from the builder.
	 */
	void init() {
		// This is the only place res is set apart from setResolution.
		res = platform.getResolution();
		this.platformB = getObjectBounds(platform);
		this.platformP = getChartPlatformProperties(platform);
		
		// Only direct children are examined here. Node objects are found one level deeper, under a
		// paper.
		Vector children = platform.getChildren();
		JRObjectResult obj = null;
		// A fresh list is made on each init call, so a second call does not pile up labels from
		// the first.
		labelPs = new ArrayList();
		labelBs = new ArrayList();
		
		for (int i = 0; i < children.size(); i++){
			obj = (JRObjectResult) children.elementAt(i);
			int type = obj.getObjectType();
			
			// The case numbers are the object-type codes that getObjectType returns. Any other
			// code falls through the switch and nothing is recorded for it.
			switch (type){
				case 70: // legend
					this.legendB = getObjectBounds(obj);
					this.legendP = getChartLegendProperties(obj);
					break;
				case 69: // label
					this.labelBs.add(getObjectBounds(obj));
					this.labelPs.add(getChartLabelProperties(obj));
					break;
				case 72: // coordinate paper
					this.paperB = getObjectBounds(obj);
					this.paperP = getChartPaperProperties(obj);
					//get all line nodes
					DSChartCoordinatepaper dsPaper = (DSChartCoordinatepaper)children.elementAt(i);
					// The cast to DSChartCoordinatepaper just above needs every type-72 child to
					// be that class. The nodes list is not reset between papers.
					if(nodes == null)
						nodes = new ArrayList();
					
					// Node children (type 76) take priority. Once a paper has any children, the
					// list is built only from them, even if none of them is a node, in which case
					// the list stays empty.
					Vector paperChildren = dsPaper.getChildren();
					// The list is stored on the graph properties only after every child has been
					// scanned, so all nodes are in it.
					if(paperChildren.size() > 0)
					{
						for(int j = 0; j<paperChildren.size(); j++)
						{
							// The inner loop reuses obj. When this loop runs, obj ends up pointing
							// at the last paper child, not at the paper.
							obj = (JRObjectResult) paperChildren.elementAt(j);
							if(76 == obj.getObjectType()) // node
							{
								nodes.add(getChartNodeProperties(obj));
							}
						}
						//if the paper children have child_node just get all the nodes
						paperP.getGraphProperties().setLineNodeList(nodes);
					}
					else //no node children: build the list from the paper's settings
					{
						// Reached only when the paper has no children, so obj is still the paper
						// itself. The default node is built from the graph settings that
						// getChartPaperProperties has just loaded.
						paperP.getGraphProperties().setLineNodeList(combineLineNodeList(paperP.getGraphProperties(),obj,legendP));
					}
					
					break;
			}
		}
	}

	
	
	
	/**
	 * Reads the position and size that the template gives for obj, then converts each to pixels at
	 * obj's own resolution. The four values are converted separately, so the rectangle is rounded
	 * however convertUnitToPixel rounds.
	 */
	protected static Rectangle getObjectBounds(JRObjectResult obj){
		int x = Unit.convertUnitToPixel(obj.getTemplate().getX(obj),obj.getResolution());
		int y = Unit.convertUnitToPixel(obj.getTemplate().getY(obj),obj.getResolution());
		int w = Unit.convertUnitToPixel(obj.getTemplate().getWidth(obj),obj.getResolution());
		int h = Unit.convertUnitToPixel(obj.getTemplate().getHeight(obj),obj.getResolution());
		return new Rectangle(x,y,w,h);
	}

	/**
	 * Every lookup except the binding maps needs the property to exist. A missing name makes
	 * getPropertyByName(...).getObject() fail. The cast to JRObjectResult means only result
	 * objects can be passed in.
	 */
	private static ChartPlatformProperties getChartPlatformProperties(PropertySetable dsPropSet){
		ChartPlatformProperties p = new ChartPlatformProperties();
		int res = ((JRObjectResult)dsPropSet).getResolution();
		// The margins are stored in template units and turned into pixels here at the platform's
		// resolution.
		p.setTopMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("TopMargin").getObject()).intValue(),res));
		p.setLeftMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("LeftMargin").getObject()).intValue(),res));
		p.setRightMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("RightMargin").getObject()).intValue(),res));
		p.setBottomMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("BottomMargin").getObject()).intValue(),res));
		// Reads properties prefixed "PlatformBackground". Through getPen, this is the only path
		// that also reads a pen line-joint radius.
		p.setBackground(getBackground("Platform", dsPropSet));
		p.setAutoLayout((Boolean)dsPropSet.getPropertyByName("AutoLayout").getObject());
		p.setShowLegend((Boolean)dsPropSet.getPropertyByName("ShowLegend").getObject());
		// PatternList holds the pattern entries, which JetChartPropertyValues.mapPatterns turns
		// into an array of fill patterns.
		p.setPatterns(JetChartPropertyValues.mapPatterns((Vector)dsPropSet.getPropertyByName("PatternList").getObject()));
		p.setAntiAliasing((Boolean)dsPropSet.getPropertyByName("AntiAliasing").getObject());
		p.setInstanceName(((JRObjectResult)dsPropSet).getJetObjInstName());
		// Both binding maps accept a missing source property and give back an empty map in that
		// case.
		p.setBindedPatterns(getBindedMap(dsPropSet));
		
		//line style bindings
		p.setBindedLineStyles(getBindedLineStylesMap(dsPropSet));
		return p;
	}
	
	
	/**
	 * Maps each bound value to the fill pattern at the same index, giving a Hashtable. If
	 * BindedValues is absent, the result is an empty map. When BindedValues is present,
	 * BindedPatterns is read without a null check.
	 */
	private static Map getBindedMap(PropertySetable dsPropSet)
	{
		Map ret = new Hashtable();
		Vector stringVector;
		Vector bindedPattern;
		
		// Only BindedValues is tested. Its partner BindedPatterns is assumed to exist whenever
		// BindedValues does.
		if(dsPropSet.getPropertyByName("BindedValues") == null)
		{
			stringVector = new Vector();
			bindedPattern = new Vector();
		}
		else
		{
			stringVector = (Vector) dsPropSet.getPropertyByName("BindedValues").getObject();
			bindedPattern = (Vector) dsPropSet.getPropertyByName("BindedPatterns").getObject();
		}
		
		// Index i of this array is paired with index i of stringVector, so the array needs at
		// least as many entries as there are values.
		ChartFillPattern[] patterns = JetChartPropertyValues.mapPatterns(bindedPattern);
		// If a value appears twice, the later pattern replaces the earlier one, because
		// Hashtable.put overwrites.
		for(int i=0;i != stringVector.size(); i++)
		{
			// A null pattern is replaced by a ChartColorPattern with no fill, because Hashtable
			// does not accept null as a value. Every bound value therefore gets an entry.
			if(patterns[i] != null)
			{
				ret.put(stringVector.get(i), patterns[i]);
			}
			else
			{
				ChartColorPattern p = new ChartColorPattern();
				p.setNoFill(true);
				ret.put(stringVector.get(i), p);
			}
		}
		return ret;
	}
	
	/**
	 * Builds a map from each bound line value to a ChartLineStyle parsed from the style string at
	 * the same index. Each style string is "curve,pen[,width]" with integer fields. With no
	 * BindedLineValues the map is empty.
	 */
	private static Map getBindedLineStylesMap(PropertySetable dsPropSet)
	{
		Map ret = new Hashtable();
		Vector stringVector;
		Vector bindedlineStyle;
		
		// Only BindedLineValues is checked. BindedLineStyles is read without a check whenever it
		// is present.
		if(dsPropSet.getPropertyByName("BindedLineValues") == null)
		{
			stringVector = new Vector();
			bindedlineStyle = new Vector();
		}
		else
		{
			stringVector = (Vector) dsPropSet.getPropertyByName("BindedLineValues").getObject();
			bindedlineStyle = (Vector) dsPropSet.getPropertyByName("BindedLineStyles").getObject();
		}
		
		// Holds one style per entry of BindedLineStyles. The loop at the end indexes it by value
		// position, so there must be no more values than styles.
		ChartLineStyle[] line = new ChartLineStyle[bindedlineStyle.size()];
		for(int i=0;i<bindedlineStyle.size();i++)
		{	
			//set the linestyle by default
			int isCure = 1;
			// These are the default pen and width used when a style string has only two fields.
			// Note that the width default of 2 is not run through pixel conversion.
			int pen = 9;
			int penWidth = 2;
			// For example, "0,3,90" gives isCure 0, pen 3 and width convertUnitToPixel(90). A
			// non-numeric field throws NumberFormatException.
			String[] temp = bindedlineStyle.get(i).toString().split(",");
			if(temp != null)
			{	
				// The first two fields are required. A string with no comma causes an
				// ArrayIndexOutOfBoundsException when temp[1] is read.
				isCure = Integer.parseInt(temp[0]);
				pen = Integer.parseInt(temp[1]);
				// The third field is converted with the one-argument convertUnitToPixel, not at an
				// object resolution.
				if(temp.length > 2)
					penWidth = Unit.convertUnitToPixel(Integer.parseInt(temp[2]));
			}
			else
			{
				isCure = 1;
				pen = 9;
				penWidth = Unit.convertUnitToPixel(180);
			}
			line[i] = new ChartLineStyle(isCure,pen,penWidth);
		}
		
		// Pairs value i with style i. A duplicate value keeps the style from its last occurrence.
		for(int i=0;i != stringVector.size(); i++)
		{
			ret.put(stringVector.get(i), line[i]);
		}
		return ret;
	}
	
	/**
	 * Reads the largest property set: margins, background, 3D view, axes and every graph option
	 * for each chart family. The fields are grouped by the ChartGraphProperties object obtained
	 * from p, which the setters change in place. Properties that older templates may not have are
	 * guarded by null checks and given defaults. All others must be present.
	 */
	private static ChartCoordinatePaperProperties getChartPaperProperties(PropertySetable dsPropSet){
		ChartCoordinatePaperProperties p = new ChartCoordinatePaperProperties();
		int res = ((JRObjectResult)dsPropSet).getResolution();
		p.setTopMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("TopMargin").getObject()).intValue(),res));
		p.setLeftMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("LeftMargin").getObject()).intValue(),res));
		p.setRightMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("RightMargin").getObject()).intValue(),res));
		p.setBottomMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("BottomMargin").getObject()).intValue(),res));
		p.setBackground(getBackground("Paper", dsPropSet));
		// The scales are stored as percents, so a value of 150 becomes a factor of 1.5f.
		p.setScaleX(((Number)dsPropSet.getPropertyByName("ScaleX").getObject()).intValue() / 100.0f);
		p.setScaleY(((Number)dsPropSet.getPropertyByName("ScaleY").getObject()).intValue() / 100.0f);
		p.setScaleZ(((Number)dsPropSet.getPropertyByName("ScaleZ").getObject()).intValue() / 100.0f);
		// The angles are passed through unchanged as integers, with no unit conversion.
		p.setAngleX(((Number)dsPropSet.getPropertyByName("AngleX").getObject()).intValue());
		p.setAngleY(((Number)dsPropSet.getPropertyByName("AngleY").getObject()).intValue());
		p.setAngleZ(((Number)dsPropSet.getPropertyByName("AngleZ").getObject()).intValue());
		// The rotation matrix is built from the three angles in x, y, z order. Matrix rotations do
		// not commute, so changing this order changes the resulting view.
		ChartMatrix rm = new ChartMatrix();
        
        rm._xrot(p.getAngleX());
        rm.yrot(p.getAngleY());
        rm.zrot(p.getAngleZ());
		// Only the raw matrix array is stored. The ChartMatrix object itself is thrown away.
		p.setRotationMatrix(rm.getMatrix());
		p.setGraphPosition(((Number)dsPropSet.getPropertyByName("GraphPosition").getObject()).intValue());
		p.setReversePaintingOrder((Boolean)dsPropSet.getPropertyByName("ReversePaintingOrder").getObject());
		p.setPerspective(((Number)dsPropSet.getPropertyByName("Perspective").getObject()).intValue());
		p.setInteractive((Boolean)dsPropSet.getPropertyByName("Interactive").getObject());
		p.setValueLabelPositionList(JetChartPropertyValues.mapValueLabelPositions((String)dsPropSet.getPropertyByName("ValueLabelPositionList").getObject()));
		p.setHintTextStyle(getTextStyle("Hint", dsPropSet));
		p.setShowTips((Boolean)dsPropSet.getPropertyByName("ShowTips").getObject());
		p.setShadowContents((Boolean)dsPropSet.getPropertyByName("ShadowContents").getObject());
		
		p.setShowWall((Boolean)dsPropSet.getPropertyByName("ShowWall").getObject());
		p.setWallProperties(getWallProperties("Wall", dsPropSet));
		p.setShowFloor((Boolean)dsPropSet.getPropertyByName("ShowFloor").getObject());
		p.setFloorProperties(getWallProperties("Floor", dsPropSet));
		
		p.setShowAxisX((Boolean)dsPropSet.getPropertyByName("ShowAxisX").getObject());
		p.setAxisXProperties(getChartAxisProperties("X", dsPropSet,true));
		p.setShowAxisY((Boolean)dsPropSet.getPropertyByName("ShowAxisY").getObject());
		// The casts to ChartNumericAxisProperties hold only because numeric is true in these
		// calls. The Z axis is built non-numeric and is not cast.
		p.setAxisYProperties((ChartNumericAxisProperties)getChartAxisProperties("Y",dsPropSet,true));
		p.setShowAxisY2((Boolean)dsPropSet.getPropertyByName("ShowAxisY2").getObject());
		p.setAxisY2Properties((ChartNumericAxisProperties)getChartAxisProperties("Y2", dsPropSet,true));
		p.setShowAxisZ((Boolean)dsPropSet.getPropertyByName("ShowAxisZ").getObject());
		p.setAxisZProperties(getChartAxisProperties("Z",dsPropSet, false));
		
		
		// graph belongs to p, so every setter below changes p's graph properties directly.
		ChartGraphProperties graph = p.getGraphProperties();
		
		
		// ShowCategoryAndSeries may be missing; fall back to defaults then
		boolean showCategoryAndSeries = false;
		// ShowCategoryAndSeries also decides whether AreaPatternList and LineStyleList are read
		// from the template. Without it, the default area patterns and line styles are used.
		if(dsPropSet.getPropertyByName("ShowCategoryAndSeries") != null)
		{
			p.setShowCategoryAndSeries((Boolean)dsPropSet.getPropertyByName("ShowCategoryAndSeries").getObject());
			graph.setAreaPatternList(JetChartPropertyValues.mapPatterns((Vector)dsPropSet.getPropertyByName("AreaPatternList").getObject()));
			graph.setLineStyleList((String)dsPropSet.getPropertyByName("LineStyleList").getObject());
		}
		else
		{
			p.setShowCategoryAndSeries(showCategoryAndSeries);
			graph.setAreaPatternList(JetChartPropertyValues.mapPatterns(JetChartPropertyValues.getDefaultAreaPatternString()));
			graph.setLineStyleList(JetChartPropertyValues.getDefaultLineSyleList());
		}
		// The contour pen comes from "ContourPen*" properties, following getPen's suffix rule.
		graph.setContour((Boolean)dsPropSet.getPropertyByName("Contour").getObject());
		graph.setContourPen(getPen("Contour", dsPropSet));
		// BarWidth and BarGap are percents, so 80 becomes 0.8f. BarDepth, by contrast, is a length
		// and is converted to pixels.
		graph.setBarWidth(((Number)dsPropSet.getPropertyByName("BarWidth").getObject()).intValue() / 100.0f);
		graph.setDepth(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("BarDepth").getObject()).intValue(),res));
		graph.setUseDepth((Boolean)dsPropSet.getPropertyByName("UseDepth").getObject());
		graph.setDepthDirection(((Number)dsPropSet.getPropertyByName("BarDepthDirection").getObject()).intValue());
		graph.setVaryColorbyValues((Boolean)dsPropSet.getPropertyByName("VaryColorByValues").getObject());
		graph.setBarGap(((Number)dsPropSet.getPropertyByName("BarGap").getObject()).intValue() / 100.0f);
		graph.setBarStyle(((Number)dsPropSet.getPropertyByName("BarStyle").getObject()).intValue());
		graph.setUseDropline((Boolean)dsPropSet.getPropertyByName("UseDropline").getObject());
		graph.setLineThickness(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("LineThickness").getObject()).intValue(),res));
		graph.setLineNodeStyle(((Number)dsPropSet.getPropertyByName("LineNodeStyle").getObject()).intValue());
		graph.setLineNodeWidth(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("LineNodeWidth").getObject()).intValue(),res));
		graph.setLineNodeHeight(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("LineNodeHeight").getObject()).intValue(),res));
		graph.setLineNodePen(getPen("LineNodeBorder", dsPropSet));
		graph.setLineNodeColor((Color)dsPropSet.getPropertyByName("LineNodeFillColor").getObject());
		// The node fill transparency is the only transparency in this block read with floatValue,
		// so a value of 35 becomes 0.35f.
		graph.setLineNodeFillTransparency(((Number)dsPropSet.getPropertyByName("LineNodeFillColorTransparency").getObject()).floatValue()/100.0f);

		// LineStyleList may already have been stored above. Here it is stored again both as the
		// raw string and, through the overload, as the pixel matrix that mappingLineStyleLists
		// builds.
		Propertiable pro = dsPropSet.getPropertyByName("LineStyleList");
		String lineStyleList = pro != null ? (String)(pro.getObject()) : null;
		if(pro != null){
			graph.setLineStyleList(lineStyleList);
			graph.setLineStyleList(mappingLineStyleLists(lineStyleList,res));
		}else{
			// If the property is missing, a single style "1,0,180" is used, which parses to {{1,
			// 0, convertUnitToPixel(180, res)}}.
			lineStyleList = "1,0,180";
			graph.setLineStyleList(lineStyleList);
			graph.setLineStyleList(mappingLineStyleLists(lineStyleList,res));
		}
		
		graph.setRadarIsFill((Boolean)dsPropSet.getPropertyByName("RadarIsFill").getObject());
		// RadarFillTransparence is a percent. The value 40 becomes 0.4f.
		graph.setRadarFillTransparence(((Number)dsPropSet.getPropertyByName("RadarFillTransparence").getObject()).intValue()/100f);
		graph.setRadarIsShowColumnName((Boolean)dsPropSet.getPropertyByName("RadarIsShowColumnName").getObject());
		graph.setRadarArrowStyle(((Number)dsPropSet.getPropertyByName("RadarArrowStyle").getObject()).intValue());
		// These two pie gaps use the one-argument convertUnitToPixel, not the paper's resolution
		// res.
		graph.setPieExplodeDistance(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("SectionExplodeGap").getObject()).doubleValue()));
		graph.setPieGap(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("PieGap").getObject()).intValue()));
		graph.setValueLabelType(((Number)dsPropSet.getPropertyByName("ValueLabelType").getObject()).intValue());
		graph.setShowPieName((Boolean)dsPropSet.getPropertyByName("ShowPieName").getObject());
		graph.setSuppressZeroLabel((Boolean)dsPropSet.getPropertyByName("SuppressZeroLabel").getObject());
		graph.setDonutWidth(((Number)dsPropSet.getPropertyByName("PieDoughnutPercent").getObject()).intValue());
		graph.setStockUpBarColor((Color)dsPropSet.getPropertyByName("StockUpBarColor").getObject());
		graph.setStockDownBarColor((Color)dsPropSet.getPropertyByName("StockDownBarColor").getObject());
		graph.setStockLineColor((Color)dsPropSet.getPropertyByName("StockLineColor").getObject());
		graph.setGaugeNormalValueMin(((Number)dsPropSet.getPropertyByName("GaugeNormalValueMin").getObject()).doubleValue());
		graph.setGaugeNormalValueMax(((Number)dsPropSet.getPropertyByName("GaugeNormalValueMax").getObject()).doubleValue());
		graph.setGaugeAlertValueMin(((Number)dsPropSet.getPropertyByName("GaugeAlertValueMin").getObject()).doubleValue());
		graph.setGaugeAlertValueMax(((Number)dsPropSet.getPropertyByName("GaugeAlertValueMax").getObject()).doubleValue());
		graph.setGaugeErrorValueMin(((Number)dsPropSet.getPropertyByName("GaugeErrorValueMin").getObject()).doubleValue());
		graph.setGaugeErrorValueMax(((Number)dsPropSet.getPropertyByName("GaugeErrorValueMax").getObject()).doubleValue());
		// Each gauge zone pattern is read with the identity itself as its prefix, for example
		// "GaugeNormalType". No "Pattern" suffix is added, unlike getFillPattern.
		graph.setGuagePatterns(
				getFillPatternNoFill("GaugeNormal", dsPropSet),
				getFillPatternNoFill("GaugeAlert", dsPropSet),
				getFillPatternNoFill("GaugeError", dsPropSet)
		);
		graph.setGaugeDialStartAngle(((Number)dsPropSet.getPropertyByName("GaugeDialStartAngle").getObject()).intValue());
		graph.setGaugeDialStopAngle(((Number)dsPropSet.getPropertyByName("GaugeDialStopAngle").getObject()).intValue());
		graph.setGaugeDialLineStyle(((Number)dsPropSet.getPropertyByName("GaugeDialLineStyle").getObject()).intValue());
		graph.setGaugeDialLineArrowStyle(((Number)dsPropSet.getPropertyByName("GaugeDialLineArrowStyle").getObject()).intValue());
		graph.setGaugeDialCurveIsFill((Boolean)dsPropSet.getPropertyByName("GaugeDialCurveIsFill").getObject());
		graph.setGaugeDialOuterInnerGap(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("GaugeDialOuterInnerGap").getObject()).intValue(),res));
		graph.setGaugeDialCurveStyle(((Number)dsPropSet.getPropertyByName("GaugeDialCurveStyle").getObject()).intValue());
		// RadiusRange is read as a float percent. 75 becomes 0.75f.
		graph.setRadiusRange(((Number)dsPropSet.getPropertyByName("RadiusRange").getObject()).floatValue() / 100f);
		// The horizontal and vertical margins are also converted without res, unlike the paper
		// margins at the top of this method.
		graph.setHorizonalMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("HorizontalMargin").getObject()).intValue()));		
		graph.setVerticalMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("VerticalMargin").getObject()).intValue()));
		graph.setGaugeBarLayout(((Number)dsPropSet.getPropertyByName("GaugeBarLayout").getObject()).intValue());
		graph.setGaugeBarPen(getPen("GaugeBar", dsPropSet));
		graph.setShowThresholdLine((Boolean)dsPropSet.getPropertyByName("ShowThresholdLine").getObject());
		graph.setThresholdValue(((Number)dsPropSet.getPropertyByName("ThresholdValue").getObject()).doubleValue());
		graph.setThresholdLineColor((Color)dsPropSet.getPropertyByName("ThresholdLineColor").getObject());
		graph.setFillThreshold((Boolean)dsPropSet.getPropertyByName("FillThreshold").getObject());
		graph.setShowThresholdLine2((Boolean)dsPropSet.getPropertyByName("ShowThresholdLine2").getObject());
		graph.setThresholdValue2(((Number)dsPropSet.getPropertyByName("ThresholdValue2").getObject()).doubleValue());
		graph.setThresholdLineColor2((Color)dsPropSet.getPropertyByName("ThresholdLineColor2").getObject());
		graph.setFillThreshold2((Boolean)dsPropSet.getPropertyByName("FillThreshold2").getObject());
		graph.setThresholdLineStyle(((Number)dsPropSet.getPropertyByName("ThresholdLineStyle").getObject()).intValue());
		// The threshold fill transparency comes from the property named "FillTransparent" and is
		// divided by 100.
		graph.setThresholdFillTransparency(((Number)dsPropSet.getPropertyByName("FillTransparent").getObject()).intValue()/100f);
		
		
		
		graph.setShowMeanLine((Boolean)dsPropSet.getPropertyByName("ShowMeanLine").getObject());
		graph.setMeanLineColor((Color)dsPropSet.getPropertyByName("MeanLineColor").getObject());
		graph.setMeanLineNodeStyle(((Number)dsPropSet.getPropertyByName("MeanLineNodeStyle").getObject()).intValue());
		graph.setMeanLineType(((Number)dsPropSet.getPropertyByName("MeanLineType").getObject()).intValue());
		
		graph.setUse3DEffect((Boolean)dsPropSet.getPropertyByName("Use3DEffect").getObject());
		
		
		
		//bullet chart properties
		// without these properties in the template, the following values are used as default
		
		if(dsPropSet.getPropertyByName("BulletData")!=null)
		{
			// BulletData is passed through as a raw string. The fallback "3;1;1" in the else
			// branch shows the expected semicolon-separated shape.
			graph.setBulletDataSize((String)dsPropSet.getPropertyByName("BulletData").getObject());
			graph.setIsHorizontal((Boolean)dsPropSet.getPropertyByName("IsHorizontal").getObject());
			graph.setQualitativeRangesColorList(JetChartPropertyValues.mapPatterns((Vector)dsPropSet.getPropertyByName("QualitativeRangesColorList").getObject()));
			graph.setComparativeMeasureColorList(JetChartPropertyValues.mapPatterns((Vector)dsPropSet.getPropertyByName("ComparativeMeasureColorList").getObject()));
			graph.setComparativeMeasureWidth(((Number)dsPropSet.getPropertyByName("ComparativeMeasureWidth").getObject()).intValue());
			graph.setSpecialFeatureMeasureWidth(((Number)dsPropSet.getPropertyByName("FeatureMeasureWidth").getObject()).intValue());
			graph.setSpecialFeatureMeasureType(((Number)dsPropSet.getPropertyByName("SpecialFeatureMeasureType").getObject()).intValue());
			graph.setQualitativeRangesWidth(((Number)dsPropSet.getPropertyByName("QualitativeRangesWidth").getObject()).intValue());
		}
		else
		{
			// The fallback branch does not set the qualitative-range or comparative-measure color
			// lists, so those keep whatever ChartGraphProperties starts with.
			graph.setBulletDataSize("3;1;1");
			graph.setIsHorizontal(false);
			graph.setComparativeMeasureWidth(40);
			graph.setSpecialFeatureMeasureWidth(60);
			graph.setSpecialFeatureMeasureType(0);
			graph.setQualitativeRangesWidth(80);
		}
		
		
		// the following properties may be missing in a template; only set them when present
		if(dsPropSet.getPropertyByName("CutBubbleBasedOnXYArea")!=null)
				graph.setCutBubble((Boolean)dsPropSet.getPropertyByName("CutBubbleBasedOnXYArea").getObject());
		
		// Each of these bubble and motion settings is checked on its own. A missing one leaves the
		// graph default untouched, and no fallback value is written.
		if(dsPropSet.getPropertyByName("MotionShowBubbles")!=null)
			graph.setShowMotionBubble((Boolean)dsPropSet.getPropertyByName("MotionShowBubbles").getObject());
		
		if(dsPropSet.getPropertyByName("MotionShowLines")!=null)
			graph.setShowMotionLine((Boolean)dsPropSet.getPropertyByName("MotionShowLines").getObject());
		
		if(dsPropSet.getPropertyByName("MotionSpeedControl")!=null)
			graph.setMotionControlSpeed(((Number)dsPropSet.getPropertyByName("MotionSpeedControl").getObject()).intValue());
		
		// The presence of LEDChartBorderStyle alone gates the whole LED block. Once it exists,
		// every other LEDChart property in the block must exist too.
		if(dsPropSet.getPropertyByName("LEDChartBorderStyle")!=null)
		{
			// The single "other" color comes from a string through mapFillPattern, while the
			// per-range colors come from a Vector through mapPatterns.
			graph.setIndicatorOtherColor(JetChartPropertyValues.mapFillPattern((String)dsPropSet.getPropertyByName("LEDChartOtherColor").getObject()));
			graph.setIndicatorOtherImage(getImageName("LEDChartOtherImage", dsPropSet));
			graph.setIndicatorOtherName((String)dsPropSet.getPropertyByName("LEDChartOtherName").getObject());
			graph.setIndicatorColors(JetChartPropertyValues.mapPatterns((Vector)dsPropSet.getPropertyByName("LEDChartColorItems").getObject()));
			graph.setIndicatorImages(getImageNames("LEDChartImageItems", dsPropSet));
			graph.setIndicatorMinValues((Vector)dsPropSet.getPropertyByName("LEDChartMinValues").getObject());
			graph.setIndicatorMaxValues((Vector)dsPropSet.getPropertyByName("LEDChartMaxValues").getObject());
			graph.setIndicatorRangeNames((Vector)dsPropSet.getPropertyByName("LEDChartNameItems").getObject());
			graph.setLEDStyle(((Number)dsPropSet.getPropertyByName("LEDChartBorderStyle").getObject()).intValue());
			graph.setLEDUsedImage((Boolean)dsPropSet.getPropertyByName("LEDChartUseImage").getObject());
			
			// The image path prefers the "other" image's own path and falls back to the resource
			// path of the image list, following getImagePath's rules.
			graph.setIndictorImagePath(getImagePath("LEDChartOtherImage","LEDChartImageItems",dsPropSet));
		}
		
		p.setInstanceName(((JRObjectResult)dsPropSet).getJetObjInstName());
		
		return p;
	}
	
	
	/**
	 * Builds the legend's layout, filtering, label style and icon from the legend object's
	 * properties. The tooltip, value-format and mark-node settings are optional and have defaults
	 * or are left unset.
	 */
	private static ChartLegendProperties getChartLegendProperties(PropertySetable dsPropSet){
		ChartLegendProperties p = new ChartLegendProperties();
		int res = ((JRObjectResult)dsPropSet).getResolution();
		p.setTopMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("TopMargin").getObject()).intValue(),res));
		p.setLeftMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("LeftMargin").getObject()).intValue(),res));
		p.setRightMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("RightMargin").getObject()).intValue(),res));
		p.setBottomMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("BottomMargin").getObject()).intValue(),res));
		p.setBackground(getBackground("Legend", dsPropSet));
		// Placement and SubPlacement are passed through as integer codes, with no mapping.
		p.setAutoSize((Boolean)dsPropSet.getPropertyByName("AutoSize").getObject());
		p.setPlacement(((Number)dsPropSet.getPropertyByName("Placement").getObject()).intValue());
		p.setSubPlacement(((Number)dsPropSet.getPropertyByName("SubPlacement").getObject()).intValue());
		p.setLabelFilterSource(((Number)dsPropSet.getPropertyByName("LabelFilterSource").getObject()).intValue());
		p.setLegendFilter(JetChartPropertyValues.mapChartDataFilter((Vector)dsPropSet.getPropertyByName("LegendFilter").getObject()));
		p.setLabelVSpacing(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("LabelVSpacing").getObject()).intValue(),res));
		p.setLabelHSpacing(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("LabelHSpacing").getObject()).intValue(),res));
		p.setIconStyleList(JetChartPropertyValues.mapIconStyles((String)dsPropSet.getPropertyByName("IconStyleList").getObject()));
		p.setReverseLabels((Boolean)dsPropSet.getPropertyByName("ReverseLabels").getObject());
		// The label style belongs to p and is changed in place. Its text style comes from
		// "LabelText*" properties.
		ChartLabelProperties label = p.getLabelStyle();
		label.setTextStyle(getTextStyle("Label", dsPropSet));
		label.setTextAlignment(((Number)dsPropSet.getPropertyByName("TextAlignment").getObject()).intValue());
		label.setIconAlignment(((Number)dsPropSet.getPropertyByName("IconAlignment").getObject()).intValue());
		label.setIconTextGap(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("IconTextGap").getObject()).intValue(),res));
		// Unlike getChartLabelProperties, this icon has no style set from the template. Only its
		// size, pen and fill are set.
		ChartIcon icon = new ChartIcon();
		icon.setIconWidth(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("IconWidth").getObject()).intValue(),res));
		icon.setIconHeight(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("IconHeight").getObject()).intValue(),res));
		icon.setPen(getPen("IconBorder", dsPropSet));
		icon.setColor(getFillPattern("IconFill", dsPropSet));
		label.setIcon(icon);
		
		p.setInstanceName(((JRObjectResult)dsPropSet).getJetObjInstName());
		
		// These locals exist only to supply false in the fallback branch.
		boolean showTips = false;
		boolean showValues = false;
		boolean showPercent = false;
		// ShowTips alone decides whether the other four tooltip-related properties are read.
		if(dsPropSet.getPropertyByName("ShowTips") != null){
			p.setShowTips((Boolean)dsPropSet.getPropertyByName("ShowTips").getObject());
			p.setShowValues((Boolean)dsPropSet.getPropertyByName("ShowValues").getObject());
			p.setValueFormat(JetChartPropertyValues.mapChartDataFilter((Vector)dsPropSet.getPropertyByName("ValueFormat").getObject()));
			p.setShowPercent((Boolean)dsPropSet.getPropertyByName("ShowPercent").getObject());
			p.setPercentFormat(JetChartPropertyValues.mapChartDataFilter((Vector)dsPropSet.getPropertyByName("PercentFormat").getObject()));
		}else{
			p.setShowTips(showTips);
			p.setShowValues(showValues);
		    // The fallback formats are a one-element Vector each, "00.00" for values and "10.00%"
		    // for percents, passed through the same mapChartDataFilter as template data.
		    Vector v = new Vector();
		    v.add("00.00");
		    p.setValueFormat(JetChartPropertyValues.mapChartDataFilter(v));
		    p.setShowPercent(showPercent);
		    Vector per = new Vector();
		    per.add("10.00%");
		    p.setPercentFormat(JetChartPropertyValues.mapChartDataFilter(per));
		}
		
		// When MarkNodeUsage is missing, the two legend-shape flags are never set and keep their
		// defaults.
		if(dsPropSet.getPropertyByName("MarkNodeUsage") != null)
		{
			int markusage = ((Number)dsPropSet.getPropertyByName("MarkNodeUsage").getObject()).intValue();
			// Codes 0 to 2 each set both flags together. Any other code falls out of the switch
			// and leaves both flags as they were.
			switch(markusage)
			{
			case 0: //common legend
				p.setShowLineForLineChart(false);
				p.setInheritShapeFromNode(false);
				break;
			case 1: //mark node usage for line chart
				p.setShowLineForLineChart(true);
				p.setInheritShapeFromNode(false);
				break;
			case 2: //inherit shape from node
				p.setShowLineForLineChart(false);
				p.setInheritShapeFromNode(true);
				break;
			}
		} 
		
		// ShowScrollbar and Truncate are read without a null check, so both must exist in the
		// template.
		p.setIsScroll((Boolean)dsPropSet.getPropertyByName("ShowScrollbar").getObject());
		p.setIsTruncate((Boolean)dsPropSet.getPropertyByName("Truncate").getObject());
		return p;
	}

	/**
	 * Builds one free-standing label: its margins, background, text, text style, icon and title
	 * type. Every property read here must exist, including Text.
	 */
	private static ChartLabelProperties getChartLabelProperties(PropertySetable dsPropSet){
		ChartLabelProperties p = new ChartLabelProperties();
		int res = ((JRObjectResult)dsPropSet).getResolution();
		p.setTopMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("TopMargin").getObject()).intValue(),res));
		p.setLeftMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("LeftMargin").getObject()).intValue(),res));
		p.setRightMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("RightMargin").getObject()).intValue(),res));
		p.setBottomMargin(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("BottomMargin").getObject()).intValue(),res));
		p.setBackground(getBackground("Label",dsPropSet));

		// pro is used without a null check, so a label without a Text property fails at the next
		// line.
		Propertiable pro = dsPropSet.getPropertyByName("Text");
		String text = (String)(pro.getObject());		
		// The text is re-encoded with CharBinaryFormat only when the property reports
		// isChangeByOther. A null text is passed on unchanged.
		if(text != null && pro.isChangeByOther()){
			// The encoding comes from the global Encoding setting, not from the label itself.
			String encoding = Encoding.getEncoding();
			CharBinaryFormat format = new CharBinaryFormat(encoding);
			text = format.format(text);
		}
		
		p.setText(text);

		p.setTextStyle(getTextStyle("Label", dsPropSet));
		p.setTextAlignment(((Number)dsPropSet.getPropertyByName("TextAlignment").getObject()).intValue());
		p.setIconAlignment(((Number)dsPropSet.getPropertyByName("IconAlignment").getObject()).intValue());
		p.setIconTextGap(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("IconTextGap").getObject()).intValue(),res));
		ChartIcon icon = new ChartIcon();
		// The template's icon style is shifted down by one, so template 3 becomes icon style 2.
		int iconStyle = ((Number)dsPropSet.getPropertyByName("IconStyle").getObject()).intValue();
		// A template value of 0 maps to BUILTINICON.length, which is one past the last built-in
		// index.
		if(iconStyle == 0){
			icon.setIconStyle(ChartIcon.BUILTINICON.length);
		}else{
			icon.setIconStyle(iconStyle - 1);
		}
		icon.setIconWidth(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("IconWidth").getObject()).intValue(),res));
		icon.setIconHeight(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("IconHeight").getObject()).intValue(),res));
		icon.setPen(getPen("IconBorder", dsPropSet));
		icon.setColor(getFillPattern("IconFill", dsPropSet));
		p.setIcon(icon);

		// TitleType is passed through as an integer code.
		p.setTitleType(((Number)dsPropSet.getPropertyByName("TitleType").getObject()).intValue());
		
		p.setInstanceName(((JRObjectResult)dsPropSet).getJetObjInstName());
		
		return p;
	}
	
	/**
	 * Builds one axis from properties prefixed "Axis"+identity, for example "AxisYMaxValue". When
	 * numeric is true, the result is a ChartNumericAxisProperties and the value-range fields are
	 * filled in too. Some scroll and label-position properties are optional, and the rest must
	 * exist.
	 */
	private static ChartAxisProperties getChartAxisProperties(String identity, PropertySetable dsPropSet, boolean numeric){
		// Every lookup below uses this prefix, and getPen and getTextStyle add their own suffixes
		// on top, as in "AxisXGridPenStyle".
		String prefix = "Axis" + identity;
		int res = ((JRObjectResult)dsPropSet).getResolution();
		ChartAxisProperties a;
		// The runtime class follows the numeric flag, which is what makes the callers' casts hold.
		if(numeric)
			a = new ChartNumericAxisProperties();
		else
			a = new ChartAxisProperties();
		// getPen(prefix) reads "AxisXPen*" for the axis line itself, while the grid, tick mark and
		// minor tick mark use longer identities.
		a.setAxisPen(getPen(prefix, dsPropSet));
		a.setShowGrid((Boolean)dsPropSet.getPropertyByName(prefix + "ShowGrid").getObject());
		a.setGridPen(getPen(prefix + "Grid", dsPropSet));
		a.setShowTickMarkLabels((Boolean)dsPropSet.getPropertyByName(prefix + "ShowTickMarkLabels").getObject());
		a.setTickMarkPen(getPen(prefix + "TickMark", dsPropSet));
		a.setTickMarkType(((Number)dsPropSet.getPropertyByName(prefix + "TickMarkType").getObject()).intValue());
		a.setTickMarkLength(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName(prefix + "TickMarkLength").getObject()).intValue(),res));
		a.setMinorTickMarkType(((Number)dsPropSet.getPropertyByName(prefix + "MinorTickMarkType").getObject()).intValue());
		a.setMinorTickMarkLength(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName(prefix + "MinorTickMarkLength").getObject()).intValue(),res));
		a.setLabelTextStyle(getTextStyle(prefix + "Label", dsPropSet));
		a.setLabelEveryNTickMarks(((Number)dsPropSet.getPropertyByName(prefix + "LabelEveryNTickMarks").getObject()).intValue());
		a.setNumOfLabels(((Number)dsPropSet.getPropertyByName(prefix + "NumOfLabels").getObject()).intValue());
		a.setBestEffort((Boolean)dsPropSet.getPropertyByName(prefix + "IsBestEffort").getObject());
		a.setLabelAxisGap(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName(prefix + "LabelAxisGap").getObject()).intValue(),res));
		a.setPlacement(((Number)dsPropSet.getPropertyByName(prefix + "Placement").getObject()).intValue());

		// The numeric fields are read only for numeric axes. ShowPercent is optional and defaults
		// to false.
		if(numeric){
			((ChartNumericAxisProperties)a).setMaxValue(((Number)dsPropSet.getPropertyByName(prefix + "MaxValue").getObject()).doubleValue());
			((ChartNumericAxisProperties)a).setMinValue(((Number)dsPropSet.getPropertyByName(prefix + "MinValue").getObject()).doubleValue());
			((ChartNumericAxisProperties)a).setNumOfTickMarks(((Number)dsPropSet.getPropertyByName(prefix + "NumOfTickMarks").getObject()).intValue());
			((ChartNumericAxisProperties)a).setAxisIncrement(((Number)dsPropSet.getPropertyByName(prefix + "Increment").getObject()).doubleValue());
			((ChartNumericAxisProperties)a).setLabelStartValue(((Number)dsPropSet.getPropertyByName(prefix + "LabelStartValue").getObject()).doubleValue());
			((ChartNumericAxisProperties)a).setUseLabelStartValue((Boolean)dsPropSet.getPropertyByName(prefix + "UseLabelStartValue").getObject());
			//for numeric axis percent value
			if(dsPropSet.getPropertyByName(prefix + "ShowPercent") != null)
				((ChartNumericAxisProperties)a).setIsShowPercent((Boolean)dsPropSet.getPropertyByName(prefix + "ShowPercent").getObject());
			else
				((ChartNumericAxisProperties)a).setIsShowPercent(false);
		}
		
		
		//the following properties may be missing; defaults are used then
		if(dsPropSet.getPropertyByName(prefix + "LabelPosition") != null)
		{
			// LabelPosition alone decides whether the two properties after it are read. All three
			// default to 0 or false together.
			a.setLabelPosition(((Number)dsPropSet.getPropertyByName(prefix + "LabelPosition").getObject()).intValue());
			a.setLabelFontAutomaticOrientation((Boolean)dsPropSet.getPropertyByName(prefix + "LabelFontAutomaticOrientation").getObject());
			a.setShowLabelTips((Boolean)dsPropSet.getPropertyByName(prefix + "ShowLabelTips").getObject());
		}
		else
		{
			a.setLabelPosition(0);
			a.setLabelFontAutomaticOrientation(false);
			a.setShowLabelTips(false);
		}
		
		// A missing Position gives position 0.
		if(dsPropSet.getPropertyByName(prefix + "Position") != null)
		{
			a.setPositionAxis(((Number)dsPropSet.getPropertyByName(prefix + "Position").getObject()).intValue());
		}
		else
		{
			a.setPositionAxis(0);
		}
		
		//scrollable chart
		if(dsPropSet.getPropertyByName(prefix + "ScrollableChart") != null)
		{
			a.setScrollableChart((Boolean)dsPropSet.getPropertyByName(prefix + "ScrollableChart").getObject());
		}
		else
		{
			a.setScrollableChart(false);
		}
		
		// When ScrollableVisibleValue or DisplayAreaPercentage is missing, the setter is not
		// called at all, so the axis default stays.
		if(dsPropSet.getPropertyByName(prefix + "ScrollableVisibleValue") != null)
		{
			a.setScrollableVisibleValue(((Number)dsPropSet.getPropertyByName(prefix + "ScrollableVisibleValue").getObject()).intValue());
		}
		
		if(dsPropSet.getPropertyByName(prefix + "DisplayAreaPercentage") != null)
		{
			a.setDisplayAreaPercent(((Number)dsPropSet.getPropertyByName(prefix + "DisplayAreaPercentage").getObject()).intValue());
		}
		
		// From this point on, all minor-tick and scale-unit properties are required again.
		a.getMajorTickMarkProperties().setCorrelateTickMark((Boolean)dsPropSet.getPropertyByName(prefix + "CorrelateAxisInMajorTickMark").getObject());
		a.getMinorTickMarkProperties().setCorrelateTickMark((Boolean)dsPropSet.getPropertyByName(prefix + "CorrelateAxisInMinorTickMark").getObject());
		a.getMinorTickMarkProperties().setCorrelateLabel((Boolean)dsPropSet.getPropertyByName(prefix + "CorrelateFontInMinorTickMark").getObject());
		a.getMinorTickMarkProperties().setTickMarkPen(getPen(prefix + "MinorTickMark", dsPropSet));
		a.getMinorTickMarkProperties().setShowTickMarkLabels((Boolean)dsPropSet.getPropertyByName(prefix + "ShowMinorTickMarkLabels").getObject());
		a.getMinorTickMarkProperties().setLabelNumber(((Number)dsPropSet.getPropertyByName(prefix + "NumOfMinorTickMarkLabels").getObject()).intValue());
		a.getMinorTickMarkProperties().setLabelEveryTickMark(((Number)dsPropSet.getPropertyByName(prefix + "LabelEveryNMinorTickMarks").getObject()).intValue());
		a.getMinorTickMarkProperties().setTickMarkLabel(getTextStyle(prefix + "MinorLabel", dsPropSet));
		a.getMinorTickMarkProperties().setAutoRotate((Boolean)dsPropSet.getPropertyByName(prefix + "MinorLabelFontAutomaticOrientation").getObject());
		// The scale unit settings pair an "Auto" flag with a value, which is passed as its
		// toString() form, so numbers and dates go through as text.
		a.getUnitProperties().setUseConstantInterval((Boolean)dsPropSet.getPropertyByName(prefix + "ScaleUseConstant").getObject());
		// The value objects must be non-null, since toString() is called on them directly.
		a.getUnitProperties().setStart((Boolean)dsPropSet.getPropertyByName(prefix + "ScaleMinValueAuto").getObject(),dsPropSet.getPropertyByName(prefix + "ScaleMinValue").getObject().toString());
		a.getUnitProperties().setEnd((Boolean)dsPropSet.getPropertyByName(prefix + "ScaleMaxValueAuto").getObject(),dsPropSet.getPropertyByName(prefix + "ScaleMaxValue").getObject().toString());
		a.getUnitProperties().setMajorUnit(((Boolean)dsPropSet.getPropertyByName(prefix + "ScaleMajorUnitAuto").getObject()).booleanValue(),dsPropSet.getPropertyByName(prefix + "ScaleMajorInterval").getObject().toString());
		a.getUnitProperties().setMinorUnit(((Boolean)dsPropSet.getPropertyByName(prefix + "ScaleMinorUnitAuto").getObject()).booleanValue(),dsPropSet.getPropertyByName(prefix + "ScaleMinorInterval").getObject().toString());
		a.getUnitProperties().setDataType(((Number)dsPropSet.getPropertyByName(prefix + "ScaleValueSQLType").getObject()).intValue());
		a.getUnitProperties().setMajorUnitDateType(((Number)dsPropSet.getPropertyByName(prefix + "ScaleMajorIntervalUnit").getObject()).intValue());
		a.getUnitProperties().setMinorUnitDateType(((Number)dsPropSet.getPropertyByName(prefix + "ScaleMinorIntervalUnit").getObject()).intValue());
		a.setMinorDataFilter(JetChartPropertyValues.mapChartDataFilter((Vector)dsPropSet.getPropertyByName(prefix + "DataFilterInMinorTickMark").getObject()));
		a.getMinorTickMarkProperties().setCorelateLabelFormat((Boolean)dsPropSet.getPropertyByName(prefix + "CorrelateDataFilterInMinorTickMark").getObject());
		
		// ShowChartInScroll is optional, and nothing is set when it is missing.
		if(dsPropSet.getPropertyByName(prefix + "ShowChartInScroll") != null){
			a.setIsShowChartInScroll((Boolean)dsPropSet.getPropertyByName(prefix + "ShowChartInScroll").getObject());
		}
		
		// The caller gets the subclass instance when numeric is true.
		return a;
	}
	
	/**
	 * Reads a wall or floor from "<identity>BorderPen*", "<identity>FillPattern*" and
	 * "<identity>BoundFillPattern*". Either pattern may come back null, following getFillPattern's
	 * rules.
	 */
	private static ChartWallProperties getWallProperties(String identity, PropertySetable dsPropSet){
		String prefix = identity;
		ChartWallProperties w = new ChartWallProperties();
		w.setBorder(getPen(prefix + "Border", dsPropSet));
		w.setPattern1(getFillPattern(prefix + "Fill", dsPropSet));
		w.setPattern2(getFillPattern(prefix + "BoundFill", dsPropSet));
		return w;
	}
	
	/**
	 * Returns an empty string when the property is missing. The property is the run's
	 * JetImgProperty or, in a loaded result file, a PropertyValue holding the path.
	 */
	private static String getImageName(String identity,PropertySetable dsPropSet){
		// The property object is cast to ImagePropertiable, so a present property of any other
		// kind throws ClassCastException.
		String imgName = "";
		if(dsPropSet.getPropertyByName(identity) != null){
			imgName = ((ImagePropertiable)dsPropSet.getPropertyByName(identity)).get();
		}
		return imgName;
	}
	/**
	 * The first image's path wins unless it is null or empty; then the image list's resource path
	 * is used (a result file keeps none). If both properties are missing, the result is an empty
	 * string.
	 */
	private static String getImagePath(String identity1,String identity2,PropertySetable dsPropSet){
		// Both paths start empty, which is the result when neither property is found.
		String path1 = "";
		String path2 = "";
		if(dsPropSet.getPropertyByName(identity1) != null){
			path1 = ((ImagePropertiable)dsPropSet.getPropertyByName(identity1)).get();
		}
		// instanceof also handles a missing property, since null is never an instance, so path2
		// stays empty in that case.
		if(dsPropSet.getPropertyByName(identity2) instanceof JetImgVector){
			path2 = ((JetImgVector)dsPropSet.getPropertyByName(identity2)).getResourcePath();
		}
		
		// For example, path1 "" with path2 "imgs/" returns "imgs/", while path1 "a.png" returns
		// "a.png" whatever path2 is.
		if(path1 == null || path1.equals("")){
			return path2;
		}else{
			return path1;
		}
	}
	/**
	 * Copies the property's Vector into a new Vector<String>. The property must exist, and every
	 * element must be a String or null.
	 */
	private static Vector<String> getImageNames(String identity,PropertySetable dsPropSet){
		// No null check here. A missing identity throws NullPointerException.
		Vector images = (Vector)dsPropSet.getPropertyByName(identity).getObject();
		Vector<String> names = new Vector();
		int size = images.size();
		// The copy keeps element order and nulls, so index i of the result matches range i of the
		// LED lists.
		for (int i = 0; i < size; i++) {
			String imgName = "";
			imgName = (String)images.get(i);
			names.add(imgName);
		}
		return names;
	}
	/**
	 * Same as getFillPattern, but the identity is the prefix itself with no "Pattern" suffix. It
	 * returns null for type codes other than 1 to 4, and for an image type with no image, which
	 * callers treat as no fill.
	 */
	private static ChartFillPattern getFillPatternNoFill(String identity, PropertySetable dsPropSet){
		String prefix = identity;
		
		ChartFillPattern p = null;
		// The Type property picks the pattern class. Only the properties for that type are read,
		// so the others may be missing.
		switch(((Number)dsPropSet.getPropertyByName(prefix + "Type").getObject()).intValue())
		{
			
			case 1: // color
			{
				// Transparency is a percent, so 30 becomes alpha 0.3f.
				p = new ChartColorPattern((Color)dsPropSet.getPropertyByName(prefix + "Color").getObject());
				((ChartColorPattern)p).setAlpha(((Number)dsPropSet.getPropertyByName(prefix + "Transparency").getObject()).intValue() / 100.0f);
				break;
			}
			case 2: // texture
			{
				p = new ChartTexturePattern(
					((Number)dsPropSet.getPropertyByName(prefix + "TextureStyle").getObject()).intValue(),
					new ChartColorPattern((Color)dsPropSet.getPropertyByName(prefix + "TextureForeColor").getObject()),
					new ChartColorPattern((Color)dsPropSet.getPropertyByName(prefix + "TextureBackColor").getObject())
				);
				((ChartTexturePattern)p).setAlpha(((Number)dsPropSet.getPropertyByName(prefix + "Transparency").getObject()).intValue() / 100.0f);
				break;
			}
			// Gradient points are fractions of the area, with the Y axis flipped. StartY 25
			// becomes y 0.75 and StartX 40 becomes x 0.4.
			case 3: // gradient
			{
				p = new ChartGradientPattern(
						((Number)dsPropSet.getPropertyByName(prefix + "GradientStyle").getObject()).intValue()
				);
				((ChartGradientPattern)p).setStartColor(
					new ChartColorPattern((Color)dsPropSet.getPropertyByName(prefix + "GradientStartColor").getObject())						
				);
				((ChartGradientPattern)p).setEndColor(
					new ChartColorPattern((Color)dsPropSet.getPropertyByName(prefix + "GradientEndColor").getObject())						
				);
				((ChartGradientPattern)p).setStartPoint(
					new Point2D.Float(
							((Number)dsPropSet.getPropertyByName(prefix + "GradientStartX").getObject()).intValue() / 100.0f,
							1.0f - ((Number)dsPropSet.getPropertyByName(prefix + "GradientStartY").getObject()).intValue() / 100.0f
					)			
				);
				((ChartGradientPattern)p).setEndPoint(
					new Point2D.Float(
							((Number)dsPropSet.getPropertyByName(prefix + "GradientEndX").getObject()).intValue() / 100.0f,
							1.0f - ((Number)dsPropSet.getPropertyByName(prefix + "GradientEndY").getObject()).intValue() / 100.0f
					)			
				);
				((ChartGradientPattern)p).setAlpha(((Number)dsPropSet.getPropertyByName(prefix + "Transparency").getObject()).intValue() / 100.0f);
				break;				
			}
			case 4: // customized image
			{
				// A null image leaves p null, so the image type then behaves as no fill.
				Image img = (Image)dsPropSet.getPropertyByName(prefix + "ImageFile").getObject();
				if(img != null)
				{
					// The image anchor uses fractions of the area with the same flipped Y as the
					// gradient points: ImageY 30 gives y 0.7.
					float x = ((Number)dsPropSet.getPropertyByName(prefix + "ImageX").getObject()).intValue() / 100.0f;
					float y = 1.0f - ((Number)dsPropSet.getPropertyByName(prefix + "ImageY").getObject()).intValue() / 100.0f;
					float w = ((Number)dsPropSet.getPropertyByName(prefix + "ImageWidth").getObject()).intValue() / 100.0f;
					float h = ((Number)dsPropSet.getPropertyByName(prefix + "ImageHeight").getObject()).intValue() / 100.0f;
					// The size is clipped so the anchor stays inside the unit square. For example,
					// x 0.6 with width 0.5 gives 1.1, so the width becomes 0.4. With y 0.7 and
					// height 0.5, the height becomes 0.3.
					w = (x + w) > 1.0f ? 1.0f - x : w;
					h = (y + h) > 1.0f ? 1.0f - y : h;
					Rectangle2D.Float anchor = new Rectangle2D.Float(x,y,w,h);
					// ImageLayout is passed to ChartCustomizedPattern as an integer code, with no
					// mapping.
					int l =  ((Number)dsPropSet.getPropertyByName(prefix + "ImageLayout").getObject()).intValue();
					float alpha = ((Number)dsPropSet.getPropertyByName(prefix + "Transparency").getObject()).intValue() / 100.0f;
					p = new ChartCustomizedPattern(img,anchor,l,alpha);
				}
				break;
			}
			// Unknown type codes, including 0, give null.
			default: p = null;
		}
		return p;
	}
	

	/**
	 * Builds a fill pattern from properties named identity+"Pattern"+field, for example
	 * "IconFillPatternColor". The type codes and returns are the same as in getFillPatternNoFill.
	 */
	private static ChartFillPattern getFillPattern(String identity, PropertySetable dsPropSet){
		// This suffix is the only difference from getFillPatternNoFill. getTextStyle's prefix
		// produces names such as "LabelTextPatternType".
		String prefix = identity + "Pattern";
		
		ChartFillPattern p = null;
		// Only the properties for the chosen type are read. The rest may be missing.
		switch(((Number)dsPropSet.getPropertyByName(prefix + "Type").getObject()).intValue())
		{
			
			case 1: // color
			{
				p = new ChartColorPattern((Color)dsPropSet.getPropertyByName(prefix + "Color").getObject());
				((ChartColorPattern)p).setAlpha(((Number)dsPropSet.getPropertyByName(prefix + "Transparency").getObject()).intValue() / 100.0f);
				break;
			}
			case 2: // texture
			{
				p = new ChartTexturePattern(
					((Number)dsPropSet.getPropertyByName(prefix + "TextureStyle").getObject()).intValue(),
					new ChartColorPattern((Color)dsPropSet.getPropertyByName(prefix + "TextureForeColor").getObject()),
					new ChartColorPattern((Color)dsPropSet.getPropertyByName(prefix + "TextureBackColor").getObject())
				);
				((ChartTexturePattern)p).setAlpha(((Number)dsPropSet.getPropertyByName(prefix + "Transparency").getObject()).intValue() / 100.0f);
				break;
			}
			case 3: // gradient
			{
				p = new ChartGradientPattern(
						((Number)dsPropSet.getPropertyByName(prefix + "GradientStyle").getObject()).intValue()
				);
				((ChartGradientPattern)p).setStartColor(
					new ChartColorPattern((Color)dsPropSet.getPropertyByName(prefix + "GradientStartColor").getObject())						
				);
				((ChartGradientPattern)p).setEndColor(
					new ChartColorPattern((Color)dsPropSet.getPropertyByName(prefix + "GradientEndColor").getObject())						
				);
				((ChartGradientPattern)p).setStartPoint(
					new Point2D.Float(
							((Number)dsPropSet.getPropertyByName(prefix + "GradientStartX").getObject()).intValue() / 100.0f,
							1.0f - ((Number)dsPropSet.getPropertyByName(prefix + "GradientStartY").getObject()).intValue() / 100.0f
					)			
				);
				((ChartGradientPattern)p).setEndPoint(
					new Point2D.Float(
							((Number)dsPropSet.getPropertyByName(prefix + "GradientEndX").getObject()).intValue() / 100.0f,
							1.0f - ((Number)dsPropSet.getPropertyByName(prefix + "GradientEndY").getObject()).intValue() / 100.0f
					)			
				);
				((ChartGradientPattern)p).setAlpha(((Number)dsPropSet.getPropertyByName(prefix + "Transparency").getObject()).intValue() / 100.0f);
				break;				
			}
			case 4: // customized image
			{
				Image img = (Image)dsPropSet.getPropertyByName(prefix + "ImageFile").getObject();
				if(img != null)
				{
					float x = ((Number)dsPropSet.getPropertyByName(prefix + "ImageX").getObject()).intValue() / 100.0f;
					float y = 1.0f - ((Number)dsPropSet.getPropertyByName(prefix + "ImageY").getObject()).intValue() / 100.0f;
					float w = ((Number)dsPropSet.getPropertyByName(prefix + "ImageWidth").getObject()).intValue() / 100.0f;
					float h = ((Number)dsPropSet.getPropertyByName(prefix + "ImageHeight").getObject()).intValue() / 100.0f;
					w = (x + w) > 1.0f ? 1.0f - x : w;
					h = (y + h) > 1.0f ? 1.0f - y : h;
					Rectangle2D.Float anchor = new Rectangle2D.Float(x,y,w,h);
					int l =  ((Number)dsPropSet.getPropertyByName(prefix + "ImageLayout").getObject()).intValue();
					float alpha = ((Number)dsPropSet.getPropertyByName(prefix + "Transparency").getObject()).intValue() / 100.0f;
					p = new ChartCustomizedPattern(img,anchor,l,alpha);
				}
				break;
			}
			// A null result is stored by callers such as ChartIcon.setColor or
			// ChartBackground.setPattern without a check.
			default: p = null;
		}
		return p;
	}

	/**
	 * Builds a pen from properties named identity+"Pen"+field. The thickness is converted to
	 * pixels at the object's resolution, and the color carries an alpha taken from a percent.
	 */
	private static ChartPenStyle getPen(String identity, PropertySetable dsPropSet){
		// For example, getPen("AxisXGrid") reads "AxisXGridPenStyle", "AxisXGridPenThickness" and
		// so on.
		String prefix = identity + "Pen";
		int res = ((JRObjectResult)dsPropSet).getResolution();
		ChartPenStyle p = new ChartPenStyle();
		// The pen Style is stored as the dash pattern code, passed through unchanged.
		p.setDashPattern(((Number)dsPropSet.getPropertyByName(prefix + "Style").getObject()).intValue());
		p.setPenWidth(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName(prefix + "Thickness").getObject()).intValue(),res));
		p.setEndCaps(((Number)dsPropSet.getPropertyByName(prefix + "EndCaps").getObject()).intValue());
		p.setLineJoints(((Number)dsPropSet.getPropertyByName(prefix + "LineJoint").getObject()).intValue());
		p.setOutlined((Boolean)dsPropSet.getPropertyByName(prefix + "Outlined").getObject());
		p.setVariabledDash((Boolean)dsPropSet.getPropertyByName(prefix + "VariabledDash").getObject());
		
		//pen color with opacity
		ChartColorPattern color = new ChartColorPattern();
		color.setColor((Color)dsPropSet.getPropertyByName(prefix + "Color").getObject());
		// Transparency 50 becomes alpha 0.5f on the pen color.
		color.setAlpha(((Number)dsPropSet.getPropertyByName(prefix + "Transparency").getObject()).intValue() / 100.0F);
		p.setPenColor(color);
		// Only the platform's background border reaches this identity, through
		// getBackground("Platform"). Other objects have no LineJointRadius property and never read
		// one.
		if(identity.equals("PlatformBackgroundBorder"))
			p.setJointRadiusPixel(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName(prefix + "LineJointRadius").getObject()).intValue(),res));
		
		return p;
	}
	
	/**
	 * Builds text styling from properties named identity+"Text"+field. It uses the same prefix for
	 * a font pen and a fill pattern, and applies the two special-effect codes through
	 * JetChartPropertyValues.
	 */
	private static ChartTextStyle getTextStyle(String identity, PropertySetable dsPropSet){
		// The prefix "LabelText" leads to "LabelTextFontName", then to "LabelTextPen*" through
		// getPen and "LabelTextPattern*" through getFillPattern.
		String prefix = identity + "Text";
		int res = ((JRObjectResult)dsPropSet).getResolution();
		ChartTextStyle t = new ChartTextStyle();
		t.setFontName(((String)dsPropSet.getPropertyByName(prefix + "FontName").getObject()));
		// The font size is converted like a length, at the object's resolution.
		t.setFontSize(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName(prefix + "FontSize").getObject()).intValue(),res));
		t.setFontStyle(((Number)dsPropSet.getPropertyByName(prefix + "FontStyle").getObject()).intValue());
		t.setUnderline(((Number)dsPropSet.getPropertyByName(prefix + "Underline").getObject()).intValue());
		t.setStrikethrough(((Number)dsPropSet.getPropertyByName(prefix + "Strikethrough").getObject()).intValue() );
		// Shearing is a percent, so 20 becomes 0.2f.
		t.setShearing(((Number)dsPropSet.getPropertyByName(prefix + "Shearing").getObject()).intValue() / 100.0f);
		// The rotation is given in degrees and stored in radians, so 90 becomes about 1.5708.
		t.setRotation(((Number)dsPropSet.getPropertyByName(prefix + "Rotation").getObject()).doubleValue() * Math.PI / 180.0);
		t.setFontPen(getPen(prefix, dsPropSet));
		// The font color is a full fill pattern and may be null for an unknown type code.
		t.setFontColor(getFillPattern(prefix, dsPropSet));
		// The two effects are applied in order, after the pen and color are set on t.
		JetChartPropertyValues.setFontSpecialEffect1(t,((Number)dsPropSet.getPropertyByName(prefix + "SpecialEffect1").getObject()).intValue());
		JetChartPropertyValues.setFontSpecialEffect2(t,((Number)dsPropSet.getPropertyByName(prefix + "SpecialEffect2").getObject()).intValue());
		t.setWordWrapper((Boolean)dsPropSet.getPropertyByName(prefix + "WordWrap").getObject());
		return t;
	}

	/**
	 * Builds a background from properties named identity+"Background"+field: a border style code,
	 * a border pen, a fill pattern and four edge fractions.
	 */
	private static ChartBackground getBackground(String identity, PropertySetable dsPropSet){
		// Platform, paper, legend and label backgrounds all pass their own identity, so their
		// property names do not clash.
		String prefix = identity + "Background";
		ChartBackground bg = new ChartBackground();
		bg.setBorderStyle(((Number)dsPropSet.getPropertyByName(prefix + "BorderStyle").getObject()).intValue());
		// The border pen identity becomes, for example, "PlatformBackgroundBorder", which is the
		// one identity for which getPen reads a joint radius.
		bg.setPen(getPen(prefix + "Border", dsPropSet));
		bg.setPattern(getFillPattern(prefix + "Fill", dsPropSet));
		// The edges are percents, so Top 10 becomes 0.1f.
		bg.setTop(((Number)dsPropSet.getPropertyByName(prefix + "Top").getObject()).intValue() / 100.0f);
		bg.setLeft(((Number)dsPropSet.getPropertyByName(prefix + "Left").getObject()).intValue() / 100.0f);
		bg.setRight(((Number)dsPropSet.getPropertyByName(prefix + "Right").getObject()).intValue() / 100.0f);
		bg.setBottom(((Number)dsPropSet.getPropertyByName(prefix + "Bottom").getObject()).intValue() / 100.0f);
		return bg;
	}

	/**
	 * Returns the platform resolution recorded by init, or the value most recently passed to
	 * setResolution.
	 */
	public int getResolution() {
		return res;
	}

	/**
	 * Only changes the stored field. Properties already built keep the resolution they were
	 * converted with.
	 */
	public void setResolution(int res) {
		this.res = res;
	}
	
	/**
	 * Parses "a,b[,c];a,b[,c];..." into one int row per entry. Fields a and b are kept as-is, and
	 * c is turned into pixels at res. The row width comes from the first entry, so "1,0,180;2,3"
	 * gives {{1,0,px(180)},{2,3,0}}.
	 */
	public static int[][] mappingLineStyleLists(String styles,int res){
		// An empty string still splits into one empty entry, whose parse then fails with
		// NumberFormatException.
		String[] tempStyles = styles.split(";");
		int length = tempStyles.length;
		int styleLength = 2;
		int[][] styleLists = null;
		// Always true, since split returns at least one element. The width of every row is fixed
		// here from entry 0.
		if(length > 0){
			String[] temp = tempStyles[0].split(",");
			styleLength = temp.length;
			styleLists = new int[length][styleLength];
		}
		
		for (int i = 0; i < length; i++){
			// A later entry with a third field throws ArrayIndexOutOfBoundsException unless the
			// first entry also has a third field.
			String[] temp = tempStyles[i].split(",");
			if(temp != null){
				// Fields that are not numbers throw NumberFormatException, and any entry needs at
				// least two fields.
				styleLists[i][0] = Integer.parseInt(temp[0]);
				styleLists[i][1] = Integer.parseInt(temp[1]);
				// An entry without a third field leaves that cell at 0 when the rows are three
				// wide.
				if(temp.length > 2)
					styleLists[i][2] = Unit.convertUnitToPixel(Integer.parseInt(temp[2]),res);
			}else{
				styleLists[i][0] = 1;
				styleLists[i][1] = 0;
				if(styleLength > 2)
					styleLists[i][2] = Unit.convertUnitToPixel(180,res);
			}
			
		}
		// The result is null only if length is 0, which split does not produce.
		return styleLists;
	}
	
	/**
	 * Builds the properties of one line node from a node child of a paper. The node must be a
	 * DSChartCoordinatePaperChild, and its lengths are converted at the parent paper's resolution.
	 */
	private static ChartNodeProperties getChartNodeProperties(PropertySetable dsPropSet){
		ChartNodeProperties p = new ChartNodeProperties();
		// The resolution comes from the parent, so the parent must be a JRObjectResult.
		JRObjectResult dsp = (JRObjectResult)((DSChartCoordinatePaperChild)dsPropSet).getParent();
		int res = dsp.getResolution();
		// The node's shape style, width and height use the same property names as the paper's
		// default node settings.
		p.setShapeStyle(((Number)dsPropSet.getPropertyByName("LineNodeStyle").getObject()).intValue());
		p.setShapeWidth(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("LineNodeWidth").getObject()).intValue(),res));
		p.setShapeHeight(Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("LineNodeHeight").getObject()).intValue(),res));
		
		p.setCusNFill((Boolean)dsPropSet.getPropertyByName("CusNormalPointFillColor").getObject());
		p.setNFillClr((Color)dsPropSet.getPropertyByName("NormalPointFillColor").getObject());
		// Unlike the paper's LineNodeFillColorTransparency, this value is passed without division
		// by 100.
		p.setNFillClrTrans(((Number)dsPropSet.getPropertyByName("NormalFillColorTransparency").getObject()).floatValue());
		
		p.setCusLFill((Boolean)dsPropSet.getPropertyByName("CusLowestPointFillColor").getObject());
		p.setLFillClr((Color)dsPropSet.getPropertyByName("LowestPointFillColor").getObject());
		
		p.setCusHFill((Boolean)dsPropSet.getPropertyByName("CusHighestPointFillColor").getObject());
		p.setHFillClr((Color)dsPropSet.getPropertyByName("HighestPointFillColor").getObject());
		
		p.setBorderClr((Color)dsPropSet.getPropertyByName("LineNodeBorderPenColor").getObject());
		// The border transparency is passed as a raw integer percent.
		p.setBorderClrTrans(((Number)dsPropSet.getPropertyByName("LineNodeBorderPenTransparency").getObject()).intValue());
		p.setBorderStyle(((Number)dsPropSet.getPropertyByName("LineNodeBorderPenStyle").getObject()).intValue());
		// The border thickness uses the one-argument convertUnitToPixel rather than the paper's
		// res.
		p.setBorderThickness( Unit.convertUnitToPixel(((Number)dsPropSet.getPropertyByName("LineNodeBorderPenThickness").getObject()).intValue()));
		
		// ShowHighLightNode alone decides whether HighLightNodeColor is read as well.
		if(dsPropSet.getPropertyByName("ShowHighLightNode") != null)
		{
			p.setShowHighLightNode((Boolean)dsPropSet.getPropertyByName("ShowHighLightNode").getObject());
			p.setHighLightNodeClr((Color)dsPropSet.getPropertyByName("HighLightNodeColor").getObject());
		}
		return p;
	}
	
	/**
	 * Builds a one-element node list for a paper with no children, using the graph's default node
	 * settings. The lp parameter is not read.
	 */
	private static List combineLineNodeList(ChartGraphProperties gp, PropertySetable dsPropSet,ChartLegendProperties lp){
		
		// A new list is returned on each call and is not shared with the loader's nodes field.
		List nodes = new ArrayList();
		
		//default node property from paper->graph->nodeproperty
		ChartNodeProperties np = new ChartNodeProperties();
		// These values are already in pixels, because getChartPaperProperties converted them
		// before init calls this method.
		np.setShapeStyle(gp.getLineNodeStyle());
		np.setShapeWidth(gp.getLineNodeWidth());
		np.setShapeHeight(gp.getLineNodeHeight());
		
		// The fill color is set only when the property exists. Otherwise the node keeps
		// ChartNodeProperties' default color.
		if(dsPropSet.getPropertyByName("LineNodeFillColor")!= null)
		{
			np.setNFillClr((Color)dsPropSet.getPropertyByName("LineNodeFillColor").getObject());
		}
		
		// The list always holds exactly this one node.
		nodes.add(np);
		return nodes;
	}
	
	/**
	 * Returns null until init has met a coordinate-paper child.
	 */
	public ChartCoordinatePaperProperties getPaperProperties(){
		return this.paperP;
	}
}
