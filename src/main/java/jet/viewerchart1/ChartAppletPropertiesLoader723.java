/*
 * Turns a flat applet property map into the chart library's definition, data model and style
 * objects. initDefinition reads the category, series and value names and the chart type keys,
 * fills the inherited def, records whether the chart is a pie and whether that pie is flat, and
 * builds the data filters. The paper, platform, label and legend builders each copy one style map
 * into a fresh properties object. Three shared static helpers assemble the pens, fills and fonts,
 * turning percentages into fractions, degrees into radians and bottom-up Y positions into top-down
 * ones. Numeric and boolean keys outside try blocks are unboxed directly, so a missing one throws;
 * keys read inside try blocks are optional.
 */
package jet.viewerchart1;

import chart.ChartDefinition;
import chart.ChartPropertyValues;
import chart.chart3d.ChartMatrix;
import chart.data.ChartAdapter;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;
import chart.data.ChartTypeInfo;
import chart.data.ChartValueMap;
import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartCustomizedPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartIcon;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.graphics.ChartTexturePattern;
import chart.properties.ChartAxisProperties;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartGraphProperties;
import chart.properties.ChartLabelProperties;
import chart.properties.ChartLegendProperties;
import chart.properties.ChartNumericAxisProperties;
import chart.properties.ChartPlatformProperties;
import chart.properties.ChartWallProperties;
import chart.util.ChartRenderTools;

import java.awt.Color;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Holds the pie flags and data filters that initDefinition computes. Both paper builders read
 * isPie, and getChartPaperProperties also reads is2DPie, so paper properties depend on
 * initDefinition having run first. Every other builder works only from the map passed in. The
 * static helpers keep no state, so they can be shared across all the builders.
 */
public class ChartAppletPropertiesLoader723 extends ChartAppletPropertiesLoader{
	/**
	 * These four filters are parsed by ChartRenderTools.mapChartDataFilter from the
	 * CategoryFilter, SeriesFilter, PrimaryDataFilter and SecondaryDataFilter strings of the
	 * applet map. Each call to initDefinition replaces them.
	 */
	ChartDataFilter primFilter;
	ChartDataFilter secFilter;
	ChartDataFilter categoryFilter;
	ChartDataFilter seriesFilter;
	/**
	 * Built by hand instead of parsed. It holds a single entry whose type is 1 and whose text is
	 * the HintFormat value. That is the same [Integer type, text] pair shape the legend label
	 * filter builds from Group1LabelFilter.
	 */
	ChartDataFilter hintFilter;
	/**
	 * Set when ChartTypeInfo.getPrimType returns 4 for the requested primary type. It sends both
	 * paper builders into their pie branches, where the LabelValue and LabelPosition keys are
	 * read.
	 */
	boolean isPie;
	/**
	 * Meaningful only while isPie is true. It is set only on the PrimaryType path, to whether
	 * ChartTypeInfo.getEffect gives 0. A pie described by the older Type key keeps the initial
	 * false, so getChartPaperProperties gives it the 3D paper.
	 */
	boolean is2DPie = false;
	/**
	 * Passes the raw map to the parent, which keeps it as appletProperties. initDefinition,
	 * getYNames and the filter setup read it from there.
	 */
	public ChartAppletPropertiesLoader723(Map appletProperties){
		super(appletProperties);
	}

	/**
	 * initDefinition must run before the inherited init. It replaces def and sets isPie and
	 * is2DPie, which getChartPaperProperties reads, so those values are in place before
	 * super.init() starts.
	 */
	public void init() {
		initDefinition();
		super.init();
	}

	/**
	 * Builds the platform properties from the given property map.
	 */
	protected ChartPlatformProperties getChartPlatformProperties(HashMap map){
		// Border insets arrive as whole percentages and are stored as fractions, so Left 5 becomes
		// 0.05 and Right 100 becomes 1.0. The pen and fill come from the shared helpers. Outline
		// and VariabledDash must therefore be present booleans, or unboxing throws when
		// getChartPenStyle is called.
		ChartPlatformProperties platformP = new ChartPlatformProperties();
		ChartBackground bg = platformP.getBackground();
		bg.setBorderStyle(((Number)map.get("BorderStyle")).intValue());
		bg.setLeft(((Number)map.get("Left")).intValue()/100f);
		bg.setRight(((Number)map.get("Right")).intValue()/100f);
		bg.setTop(((Number)map.get("Top")).intValue()/100f);
		bg.setBottom(((Number)map.get("Bottom")).intValue()/100f);
		bg.setPen(getChartPenStyle(((Number)map.get("PenThickness")).intValue(), ((Number)map.get("PenStyle")).intValue(), mapStringToColor((String)map.get("PenColor")), 
			( (Number)map.get("BorderTransparency")).intValue(), ((Number)map.get("EndCaps")).intValue(), ((Number)map.get("LineJoint")).intValue(), 
			(Boolean) map.get("Outline"), (Boolean)map.get("VariabledDash") ));
		bg.setPattern(getChartFillPattern(((Number)map.get("BackgroundTransparency")).intValue(), ((Number)map.get("FillPattern")).intValue(), mapStringToColor((String)map.get("BackgroundColor")), 
			((Number)map.get("TextureStyle")).intValue(), mapStringToColor((String)map.get("TextureForeColor")), mapStringToColor((String)map.get("TextureBackColor")), 
			((Number)map.get("GradientStyle")).intValue(), mapStringToColor((String)map.get("GradientStartColor")), mapStringToColor((String)map.get("GradientEndColor")), 
			((Number)map.get("GradientStartX")).intValue(), ((Number)map.get("GradientStartY")).intValue(), ((Number)map.get("GradientEndX")).intValue(), 
			((Number)map.get("GradientEndY")).intValue(), (Image)map.get("Image"), ((Number)map.get("ImageX")).intValue(), 
			((Number)map.get("ImageY")).intValue(), ((Number)map.get("ImageWidth")).intValue(), ((Number)map.get("ImageHeight")).intValue(), 
			((Number)map.get("ImageLayout")).intValue()));
		platformP.setBackground(bg);
		// The pattern list falls back in a fixed order: PatternList first, then
		// OuterGroupPatternList, then InnerGroupPatternList. The second ternary overwrites the
		// inner value whenever an outer one exists, so the outer list wins when both are present.
		// If none of the three keys is present, setPatterns is never called.
		String vv = (String)map.get("PatternList");
		if(vv == null){
			String outer = (String)map.get("OuterGroupPatternList");
			String inner = (String)map.get("InnerGroupPatternList");
			vv = inner == null ? null : inner;
			vv = outer == null ? vv : outer;
		}
		if(vv != null)
			platformP.setPatterns( ChartRenderTools.mapPatterns(vv));
		
		// AntiAliasing is optional. A missing key makes the unboxing throw a NullPointerException,
		// which is swallowed, so setAntiAliasing is skipped and the platform object keeps the
		// setting it had.
		try{
			platformP.setAntiAliasing(((Boolean)map.get("AntiAliasing")).booleanValue());
		}catch(NullPointerException e){
		}
		return platformP;
}

	/**
	 * Chooses between the 2D and 3D paper builders. For pies, is2DPie alone decides, and
	 * def.is3DEffect() is not consulted. Every other chart follows def.is3DEffect(). For example,
	 * a pie whose requested type reported effect 0 goes to getChart2DPaperProperties whatever the
	 * definition says about 3D.
	 */
	protected ChartCoordinatePaperProperties getChartPaperProperties(HashMap map){
		// check dimension
		if(isPie){
			if(is2DPie) return getChart2DPaperProperties(map);
			else return getChart3DPaperProperties(map);
		}
		// get paper properties
		if(def.is3DEffect())
			return getChart3DPaperProperties(map);
		else 
			return getChart2DPaperProperties(map);
	}
	/**
	 * Builds paper properties for a 3D chart: rotation and scale, background, the X, Y and Z axes
	 * with grid, tick mark, axis line and label font settings, the wall and floor fills, optional
	 * threshold and hint styling, and the pie label position. Only the Y axis is numeric here, so
	 * it alone takes an increment, a tick count and min/max values. X and Z take label counts and
	 * label spacing instead.
	 */
	ChartCoordinatePaperProperties getChart3DPaperProperties(HashMap map){
		ChartCoordinatePaperProperties paper3DProperties = new ChartCoordinatePaperProperties();
		ChartNumericAxisProperties axisYProperties = paper3DProperties.getAxisYProperties();
		ChartAxisProperties axisXProperties = paper3DProperties.getAxisXProperties();
		ChartAxisProperties axisZProperties = paper3DProperties.getAxisZProperties();
		ChartGraphProperties objectProperties = paper3DProperties.getGraphProperties();	
		ChartWallProperties wallXYProperties = paper3DProperties.getWallProperties();
		ChartWallProperties floorProperties = paper3DProperties.getFloorProperties();

		// Each angle is optional and becomes 0 when its key is missing or holds something other
		// than a Number, because the catch takes any Exception.
		float xangle,yangle,zangle;
		try{
			xangle = ((Number)map.get("AngleX")).floatValue();
		}catch(Exception e){
			xangle = 0f;
		}
		try{
			yangle = ((Number)map.get("AngleY")).floatValue();
		}catch(Exception e){
			yangle = 0f;
		}
		try{
			zangle = ((Number)map.get("AngleZ")).floatValue();
		}catch(Exception e){
			zangle = 0f;
		}
		paper3DProperties.setAngleX(xangle);
		paper3DProperties.setAngleY(yangle);
		// The matrix gets the X rotation, then Y, then Z. Rotations do not commute in general, so
		// changing this order changes the view. Only the X and Y angles are also stored on the
		// paper as plain values; the Z angle lives only inside the matrix.
		ChartMatrix rm = new ChartMatrix();
		rm._xrot(xangle);
		rm.yrot(yangle);
		rm.zrot(zangle);
		paper3DProperties.setRotationMatrix(rm.getMatrix());
		paper3DProperties.setShowWall(((Boolean)map.get("ShowWalls")).booleanValue());
		paper3DProperties.setShowFloor(((Boolean)map.get("ShowWalls")).booleanValue());
		// Scales arrive as percentages, so ScaleX 150 becomes 1.5 and ScaleZ 100 becomes 1.0.
		// Unlike the 2D builder, no extra 0.9 factor applies.
		paper3DProperties.setScaleX(((Number)map.get("ScaleX")).floatValue()/100);
		paper3DProperties.setScaleY(((Number)map.get("ScaleY")).floatValue()/100);
		paper3DProperties.setScaleZ(((Number)map.get("ScaleZ")).floatValue()/100);
		// The background block matches getChartPlatformProperties: insets divided by 100, a border
		// pen from the unprefixed pen keys, and a fill that may use the Image keys when
		// FillPattern selects an image.
		ChartBackground bg = paper3DProperties.getBackground();
		bg.setBorderStyle(((Number)map.get("BorderStyle")).intValue());
		bg.setLeft(((Number)map.get("Left")).intValue()/100f);
		bg.setRight(((Number)map.get("Right")).intValue()/100f);
		bg.setTop(((Number)map.get("Top")).intValue()/100f);
		bg.setBottom(((Number)map.get("Bottom")).intValue()/100f);
		bg.setPen(getChartPenStyle(((Number)map.get("PenThickness")).intValue(), ((Number)map.get("PenStyle")).intValue(), mapStringToColor((String)map.get("PenColor")), 
			( (Number)map.get("BorderTransparency")).intValue(), ((Number)map.get("EndCaps")).intValue(), ((Number)map.get("LineJoint")).intValue(), 
			(Boolean) map.get("Outline"), (Boolean)map.get("VariabledDash") ));
		bg.setPattern(getChartFillPattern(((Number)map.get("BackgroundTransparency")).intValue(), ((Number)map.get("FillPattern")).intValue(), mapStringToColor((String)map.get("BackgroundColor")), 
			((Number)map.get("TextureStyle")).intValue(), mapStringToColor((String)map.get("TextureForeColor")), mapStringToColor((String)map.get("TextureBackColor")), 
			((Number)map.get("GradientStyle")).intValue(), mapStringToColor((String)map.get("GradientStartColor")), mapStringToColor((String)map.get("GradientEndColor")), 
			((Number)map.get("GradientStartX")).intValue(), ((Number)map.get("GradientStartY")).intValue(), ((Number)map.get("GradientEndX")).intValue(), 
			((Number)map.get("GradientEndY")).intValue(), (Image)map.get("Image"), ((Number)map.get("ImageX")).intValue(), 
			((Number)map.get("ImageY")).intValue(), ((Number)map.get("ImageWidth")).intValue(), ((Number)map.get("ImageHeight")).intValue(), 
			((Number)map.get("ImageLayout")).intValue()));
		// Each axis has its own key prefix (GridX, GridY, GridZ) for grid visibility and grid pen.
		// The pen helper needs every listed key, including the two Boolean ones, or the call
		// throws a NullPointerException before the axis is touched.
		axisXProperties.setShowGrid(((Boolean)map.get("ShowXGrid")).booleanValue());
		axisYProperties.setShowGrid(((Boolean)map.get("ShowYGrid")).booleanValue());
		axisZProperties.setShowGrid(((Boolean)map.get("ShowZGrid")).booleanValue());
		axisXProperties.setGridPen(getChartPenStyle(((Number)map.get("GridXPenThickness")).intValue(), ((Number)map.get("GridXPenStyle")).intValue(), mapStringToColor((String)map.get("GridXPenColor")), 
			( (Number)map.get("GridXTransparency")).intValue(), ((Number)map.get("GridXEndCaps")).intValue(), ((Number)map.get("GridXLineJoint")).intValue(), 
			(Boolean) map.get("GridXOutline"), (Boolean)map.get("GridXVariabledDash") ));
		axisYProperties.setGridPen(getChartPenStyle(((Number)map.get("GridYPenThickness")).intValue(), ((Number)map.get("GridYPenStyle")).intValue(), mapStringToColor((String)map.get("GridYPenColor")), 
			( (Number)map.get("GridYTransparency")).intValue(), ((Number)map.get("GridYEndCaps")).intValue(), ((Number)map.get("GridYLineJoint")).intValue(), 
			(Boolean) map.get("GridYOutline"), (Boolean)map.get("GridYVariabledDash") ));
		axisZProperties.setGridPen(getChartPenStyle(((Number)map.get("GridZPenThickness")).intValue(), ((Number)map.get("GridZPenStyle")).intValue(), mapStringToColor((String)map.get("GridZPenColor")), 
			( (Number)map.get("GridZTransparency")).intValue(), ((Number)map.get("GridZEndCaps")).intValue(), ((Number)map.get("GridZLineJoint")).intValue(), 
			(Boolean) map.get("GridZOutline"), (Boolean)map.get("GridZVariabledDash") ));
		// Tick mark pens and axis line pens follow the same eight-key pattern as the grid pens,
		// under the TickMark and Axis prefixes with X, Y or Z. Keys are looked up by exact name,
		// so a misspelt prefix shows up only as a NullPointerException at this point.
		axisXProperties.setTickMarkPen(getChartPenStyle(((Number)map.get("TickMarkXPenThickness")).intValue(), ((Number)map.get("TickMarkXPenStyle")).intValue(), mapStringToColor((String)map.get("TickMarkXPenColor")), 
			( (Number)map.get("TickMarkXTransparency")).intValue(), ((Number)map.get("TickMarkXPenEndCaps")).intValue(), ((Number)map.get("TickMarkXPenLineJoint")).intValue(), 
			(Boolean) map.get("TickMarkXPenOutline"), (Boolean)map.get("TickMarkXPenVariabledDash") ));
		axisYProperties.setTickMarkPen(getChartPenStyle(((Number)map.get("TickMarkYPenThickness")).intValue(), ((Number)map.get("TickMarkYPenStyle")).intValue(), mapStringToColor((String)map.get("TickMarkYPenColor")), 
			( (Number)map.get("TickMarkYTransparency")).intValue(), ((Number)map.get("TickMarkYPenEndCaps")).intValue(), ((Number)map.get("TickMarkYPenLineJoint")).intValue(), 
			(Boolean) map.get("TickMarkYPenOutline"), (Boolean)map.get("TickMarkYPenVariabledDash") ));
		axisZProperties.setTickMarkPen(getChartPenStyle(((Number)map.get("TickMarkZPenThickness")).intValue(), ((Number)map.get("TickMarkZPenStyle")).intValue(), mapStringToColor((String)map.get("TickMarkZPenColor")), 
			( (Number)map.get("TickMarkZTransparency")).intValue(), ((Number)map.get("TickMarkZPenEndCaps")).intValue(), ((Number)map.get("TickMarkZPenLineJoint")).intValue(), 
			(Boolean) map.get("TickMarkZPenOutline"), (Boolean)map.get("TickMarkZPenVariabledDash") ));
		axisXProperties.setAxisPen(getChartPenStyle(((Number)map.get("AxisXPenThickness")).intValue(), ((Number)map.get("AxisXPenStyle")).intValue(), mapStringToColor((String)map.get("AxisXPenColor")), 
			( (Number)map.get("AxisXTransparency")).intValue(), ((Number)map.get("AxisXPenEndCaps")).intValue(), ((Number)map.get("AxisXPenLineJoint")).intValue(), 
			(Boolean) map.get("AxisXPenOutline"), (Boolean)map.get("AxisXPenVariabledDash") ));
		axisYProperties.setAxisPen(getChartPenStyle(((Number)map.get("AxisYPenThickness")).intValue(), ((Number)map.get("AxisYPenStyle")).intValue(), mapStringToColor((String)map.get("AxisYPenColor")), 
			( (Number)map.get("AxisYTransparency")).intValue(), ((Number)map.get("AxisYPenEndCaps")).intValue(), ((Number)map.get("AxisYPenLineJoint")).intValue(), 
			(Boolean) map.get("AxisYPenOutline"), (Boolean)map.get("AxisYPenVariabledDash") ));
		axisZProperties.setAxisPen(getChartPenStyle(((Number)map.get("AxisZPenThickness")).intValue(), ((Number)map.get("AxisZPenStyle")).intValue(), mapStringToColor((String)map.get("AxisZPenColor")), 
			( (Number)map.get("AxisZTransparency")).intValue(), ((Number)map.get("AxisZPenEndCaps")).intValue(), ((Number)map.get("AxisZPenLineJoint")).intValue(), 
			(Boolean) map.get("AxisZPenOutline"), (Boolean)map.get("AxisZPenVariabledDash") ));
		// Wall and floor fills pass a null image and zero image geometry. With fill pattern 4,
		// getChartFillPattern therefore returns null for them; only solid, texture and gradient
		// fills take effect.
		wallXYProperties.setPattern1(getChartFillPattern(((Number)map.get("XYWallBackgroundTransparency")).intValue(), ((Number)map.get("XYWallFillPattern")).intValue(), mapStringToColor((String)map.get("XYWallBackgroundColor")), 
			((Number)map.get("XYWallTextureStyle")).intValue(), mapStringToColor((String)map.get("XYWallTextureForeColor")), mapStringToColor((String)map.get("XYWallTextureBackColor")), 
			((Number)map.get("XYWallGradientStyle")).intValue(), mapStringToColor((String)map.get("XYWallGradientStartColor")), mapStringToColor((String)map.get("XYWallGradientEndColor")), 
			((Number)map.get("XYWallGradientStartX")).intValue(), ((Number)map.get("XYWallGradientStartY")).intValue(), ((Number)map.get("XYWallGradientEndX")).intValue(), 
			((Number)map.get("XYWallGradientEndY")).intValue(), null, 0,0,0,0,0));
		floorProperties.setPattern1(getChartFillPattern(((Number)map.get("FloorBackgroundTransparency")).intValue(), ((Number)map.get("FloorFillPattern")).intValue(), mapStringToColor((String)map.get("FloorBackgroundColor")), 
			((Number)map.get("FloorTextureStyle")).intValue(), mapStringToColor((String)map.get("FloorTextureForeColor")), mapStringToColor((String)map.get("FloorTextureBackColor")), 
			((Number)map.get("FloorGradientStyle")).intValue(), mapStringToColor((String)map.get("FloorGradientStartColor")), mapStringToColor((String)map.get("FloorGradientEndColor")), 
			((Number)map.get("FloorGradientStartX")).intValue(), ((Number)map.get("FloorGradientStartY")).intValue(), ((Number)map.get("FloorGradientEndX")).intValue(), 
			((Number)map.get("FloorGradientEndY")).intValue(), null, 0,0,0,0,0));
		// The WallBoundFill keys are optional as a group. If any unboxed key among them is
		// missing, setPattern2 is never reached and the wall keeps its earlier secondary pattern.
		try{
			wallXYProperties.setPattern2(getChartFillPattern(((Number)map.get("WallBoundFillTransparency")).intValue(), ((Number)map.get("WallBoundFillPattern")).intValue(), mapStringToColor((String)map.get("WallBoundFillColor")), 
				((Number)map.get("WallBoundFillTextureStyle")).intValue(), mapStringToColor((String)map.get("WallBoundFillTextureForeColor")), mapStringToColor((String)map.get("WallBoundFillTextureBackColor")), 
				((Number)map.get("WallBoundFillGradientStyle")).intValue(), mapStringToColor((String)map.get("WallBoundFillGradientStartColor")), mapStringToColor((String)map.get("WallBoundFillGradientEndColor")), 
				((Number)map.get("WallBoundFillGradientStartX")).intValue(), ((Number)map.get("WallBoundFillGradientStartY")).intValue(), ((Number)map.get("WallBoundFillGradientEndX")).intValue(), 
				((Number)map.get("WallBoundFillGradientEndY")).intValue(), null, 0,0,0,0,0));
		}catch(NullPointerException e){
		}
		paper3DProperties.setShowAxisX(((Boolean)map.get("ShowAxisX")).booleanValue());
		paper3DProperties.setShowAxisY(((Boolean)map.get("ShowAxisY")).booleanValue());
		paper3DProperties.setShowAxisZ(((Boolean)map.get("ShowAxisZ")).booleanValue()); 
		// Tick mark type, tick label visibility, label gap and tick length are passed through as
		// the raw integers and booleans from the map, with no conversion or range check.
		axisXProperties.setTickMarkType(((Number)map.get("TickMarkTypeX")).intValue());     
		axisYProperties.setTickMarkType(((Number)map.get("TickMarkTypeY")).intValue());      
		axisZProperties.setTickMarkType(((Number)map.get("TickMarkTypeZ")).intValue()); 
		axisXProperties.setShowTickMarkLabels(((Boolean)map.get("ShowTickMarkLabelsX")).booleanValue()); 
		axisYProperties.setShowTickMarkLabels(((Boolean)map.get("ShowTickMarkLabelsY")).booleanValue()); 
		axisZProperties.setShowTickMarkLabels(((Boolean)map.get("ShowTickMarkLabelsZ")).booleanValue());
		// An axis label font is built from face, style, underline, strikethrough, size, shearing,
		// rotation and two effect codes. The font pen is always one unit wide, and a full fill
		// pattern becomes the font colour, so label text can be drawn with a texture or gradient
		// as well as a solid colour.
		ChartTextStyle t1 = getChartTextStyle((String)map.get("AxisXFontFace"), ((Number)map.get("AxisXFontStyle")).intValue(), ((Number)map.get("AxisXFontUnderline")).intValue(), 
			((Number)map.get("AxisXFontStrikeThrough")).intValue(), ((Number)map.get("AxisXFontSize")).intValue(), ((Number)map.get("AxisXFontShearing")).intValue(), 
			((Number)map.get("AxisXFontRotation")).doubleValue(), ((Number)map.get("AxisXFontSpecialEffect1")).intValue(), ((Number)map.get("AxisXFontSpecialEffect2")).intValue());
		t1.setFontPen(getChartPenStyle(1, ((Number)map.get("AxisXFontPenStyle")).intValue(), mapStringToColor((String)map.get("AxisXFontPenColor")), 
			((Number)map.get("AxisXFontPenTransparency")).intValue(), ((Number)map.get("AxisXFontPenEndCaps")).intValue(), ((Number)map.get("AxisXFontPenLineJoint")).intValue(), 
			(Boolean)map.get("AxisXFontPenOutline"), (Boolean)map.get("AxisXFontPenVariabledDash") ));
		t1.setFontColor(getChartFillPattern(((Number)map.get("AxisXBackgroundTransparency")).intValue(), ((Number)map.get("AxisXFillPattern")).intValue(), mapStringToColor((String)map.get("AxisXColor")), 
			((Number)map.get("AxisXTextureStyle")).intValue(), mapStringToColor((String)map.get("AxisXTextureForeColor")), mapStringToColor((String)map.get("AxisXTextureBackColor")), 
			((Number)map.get("AxisXGradientStyle")).intValue(), mapStringToColor((String)map.get("AxisXGradientStartColor")), mapStringToColor((String)map.get("AxisXGradientEndColor")), 
			((Number)map.get("AxisXGradientStartX")).intValue(), ((Number)map.get("AxisXGradientStartY")).intValue(), ((Number)map.get("AxisXGradientEndX")).intValue(), 
			((Number)map.get("AxisXGradientEndY")).intValue(), null, 0,0,0,0,0));
		// Word wrap is optional for the X axis label style. Any NullPointerException thrown while
		// reading or applying AxisXWordWrap is swallowed, and the style keeps its previous wrap
		// setting.
		try{
			t1.setWordWrapper((Boolean)map.get("AxisXWordWrap"));
		}catch(NullPointerException e){
		}
		axisXProperties.setLabelTextStyle(t1);
		axisXProperties.setLabelAxisGap(((Number)map.get("LabelAxisGapX")).intValue());          	
		axisXProperties.setTickMarkLength(((Number)map.get("TickMarkLengthX")).intValue());
		
		ChartTextStyle t2 = getChartTextStyle((String)map.get("AxisYFontFace"), ((Number)map.get("AxisYFontStyle")).intValue(), ((Number)map.get("AxisYFontUnderline")).intValue(), 
			((Number)map.get("AxisYFontStrikeThrough")).intValue(), ((Number)map.get("AxisYFontSize")).intValue(), ((Number)map.get("AxisYFontShearing")).intValue(), 
			((Number)map.get("AxisYFontRotation")).doubleValue(), ((Number)map.get("AxisYFontSpecialEffect1")).intValue(), ((Number)map.get("AxisYFontSpecialEffect2")).intValue());
		t2.setFontPen(getChartPenStyle(1, ((Number)map.get("AxisYFontPenStyle")).intValue(), mapStringToColor((String)map.get("AxisYFontPenColor")), 
			((Number)map.get("AxisYFontPenTransparency")).intValue(), ((Number)map.get("AxisYFontPenEndCaps")).intValue(), ((Number)map.get("AxisYFontPenLineJoint")).intValue(), 
			(Boolean)map.get("AxisYFontPenOutline"), (Boolean)map.get("AxisYFontPenVariabledDash") ));
		t2.setFontColor(getChartFillPattern(((Number)map.get("AxisYBackgroundTransparency")).intValue(), ((Number)map.get("AxisYFillPattern")).intValue(), mapStringToColor((String)map.get("AxisYColor")), 
			((Number)map.get("AxisYTextureStyle")).intValue(), mapStringToColor((String)map.get("AxisYTextureForeColor")), mapStringToColor((String)map.get("AxisYTextureBackColor")), 
			((Number)map.get("AxisYGradientStyle")).intValue(), mapStringToColor((String)map.get("AxisYGradientStartColor")), mapStringToColor((String)map.get("AxisYGradientEndColor")), 
			((Number)map.get("AxisYGradientStartX")).intValue(), ((Number)map.get("AxisYGradientStartY")).intValue(), ((Number)map.get("AxisYGradientEndX")).intValue(), 
			((Number)map.get("AxisYGradientEndY")).intValue(), null, 0,0,0,0,0));
		axisYProperties.setLabelTextStyle(t2);
		axisYProperties.setLabelAxisGap(((Number)map.get("LabelAxisGapY")).intValue());          
		axisYProperties.setTickMarkLength(((Number)map.get("TickMarkLengthY")).intValue());
		ChartTextStyle t3 = getChartTextStyle((String)map.get("AxisZFontFace"), ((Number)map.get("AxisZFontStyle")).intValue(), ((Number)map.get("AxisZFontUnderline")).intValue(), 
			((Number)map.get("AxisZFontStrikeThrough")).intValue(), ((Number)map.get("AxisZFontSize")).intValue(), ((Number)map.get("AxisZFontShearing")).intValue(), 
			((Number)map.get("AxisZFontRotation")).doubleValue(), ((Number)map.get("AxisZFontSpecialEffect1")).intValue(), ((Number)map.get("AxisZFontSpecialEffect2")).intValue());
		t3.setFontPen(getChartPenStyle(1, ((Number)map.get("AxisZFontPenStyle")).intValue(), mapStringToColor((String)map.get("AxisZFontPenColor")), 
			((Number)map.get("AxisZFontPenTransparency")).intValue(), ((Number)map.get("AxisZFontPenEndCaps")).intValue(), ((Number)map.get("AxisZFontPenLineJoint")).intValue(), 
			(Boolean)map.get("AxisZFontPenOutline"), (Boolean)map.get("AxisZFontPenVariabledDash") ));
		t3.setFontColor(getChartFillPattern(((Number)map.get("AxisZBackgroundTransparency")).intValue(), ((Number)map.get("AxisZFillPattern")).intValue(), mapStringToColor((String)map.get("AxisZColor")), 
			((Number)map.get("AxisZTextureStyle")).intValue(), mapStringToColor((String)map.get("AxisZTextureForeColor")), mapStringToColor((String)map.get("AxisZTextureBackColor")), 
			((Number)map.get("AxisZGradientStyle")).intValue(), mapStringToColor((String)map.get("AxisZGradientStartColor")), mapStringToColor((String)map.get("AxisZGradientEndColor")), 
			((Number)map.get("AxisZGradientStartX")).intValue(), ((Number)map.get("AxisZGradientStartY")).intValue(), ((Number)map.get("AxisZGradientEndX")).intValue(), 
			((Number)map.get("AxisZGradientEndY")).intValue(), null, 0,0,0,0,0));
		// The same optional word wrap handling applies to the Z axis labels through the
		// AxisZWordWrap key.
		try{
			t3.setWordWrapper((Boolean)map.get("AxisZWordWrap"));
		}catch(NullPointerException e){
		}
		axisZProperties.setLabelTextStyle(t3);
		axisZProperties.setLabelAxisGap(((Number)map.get("LabelAxisGapZ")).intValue());          
		axisZProperties.setTickMarkLength(((Number)map.get("TickMarkLengthZ")).intValue());
		// Label counts and labelling every N tick marks apply to X and Z. Increment, tick count
		// and the value range go to the numeric Y axis, read from the unprefixed keys
		// AxisIncrement, NumberOfTickMarks, MinValue and MaxValue.
		axisXProperties.setNumOfLabels(((Number)map.get("NumOfLabelsX")).intValue());                	       	
		axisZProperties.setNumOfLabels(((Number)map.get("NumOfLabelsZ")).intValue());                	       	
		axisXProperties.setLabelEveryNTickMarks(((Number)map.get("LabelEveryNTickMarksX")).intValue());     	
		axisZProperties.setLabelEveryNTickMarks(((Number)map.get("LabelEveryNTickMarksZ")).intValue());     	
		axisYProperties.setAxisIncrement(((Number)map.get("AxisIncrement")).floatValue());            	
		axisYProperties.setNumOfTickMarks(((Number)map.get("NumberOfTickMarks")).intValue());
		axisYProperties.setMinValue(((Number)map.get("MinValue")).floatValue());
		axisYProperties.setMaxValue(((Number)map.get("MaxValue")).floatValue());
		objectProperties.setContour(((Boolean)map.get("Contour")).booleanValue());
		objectProperties.setLineThickness(((Number)map.get("LineThickness")).intValue());
		// The best-effort flags come from DrawAxisXBestEffort, DrawAxisYBestEffort and
		// DrawAxisZBestEffort, one per axis, and all three are required.
		axisXProperties.setBestEffort(((Boolean)map.get("DrawAxisXBestEffort")).booleanValue());
		axisYProperties.setBestEffort(((Boolean)map.get("DrawAxisYBestEffort")).booleanValue());
		axisZProperties.setBestEffort(((Boolean)map.get("DrawAxisZBestEffort")).booleanValue());
		paper3DProperties.setPerspective(((Number)map.get("Perspective")).intValue());
		// Threshold lines, the contour pen and the hint font are read in one try block. The first
		// missing key stops the block there: setters that already ran keep their values and the
		// rest are skipped. For example, without ThresholdValue2 the first threshold line is fully
		// set and ShowThresholdLine2 is applied, but the second value and colour, the contour pen
		// and the hint style are not.
		try{
			objectProperties.setShowThresholdLine(((Boolean)map.get("ShowThresholdLine")).booleanValue());
			objectProperties.setThresholdValue(((Number)map.get("ThresholdValue")).floatValue());
			objectProperties.setThresholdLineColor(mapStringToColor((String)map.get("ThresholdLineColor")));
			objectProperties.setShowThresholdLine2(((Boolean)map.get("ShowThresholdLine2")).booleanValue());
			objectProperties.setThresholdValue2(((Number)map.get("ThresholdValue2")).floatValue());
			objectProperties.setThresholdLineColor2(mapStringToColor((String)map.get("ThresholdLineColor2")));
			objectProperties.setContourPen(getChartPenStyle(((Number)map.get("ContourPenThickness")).intValue(), ((Number)map.get("ContourPenStyle")).intValue(), mapStringToColor((String)map.get("ContourPenColor")), 
			( (Number)map.get("ContourPenTransparency")).intValue(), ((Number)map.get("ContourPenEndCaps")).intValue(), ((Number)map.get("ContourPenLineJoint")).intValue(), 
			(Boolean) map.get("ContourPenOutline"), (Boolean)map.get("ContourPenVariabledDash") ));
			
			ChartTextStyle hintTextStyle = getChartTextStyle((String)map.get("HintFontFace"), ((Number)map.get("HintFontStyle")).intValue(), ((Number)map.get("HintFontUnderline")).intValue(), 
			((Number)map.get("HintFontStrikeThrough")).intValue(), ((Number)map.get("HintFontSize")).intValue(), ((Number)map.get("HintFontShearing")).intValue(), 
			((Number)map.get("HintFontRotation")).doubleValue(), ((Number)map.get("HintFontSpecialEffect1")).intValue(), ((Number)map.get("HintFontSpecialEffect2")).intValue());
			hintTextStyle.setFontPen(getChartPenStyle(1, ((Number)map.get("HintFontPenStyle")).intValue(), mapStringToColor((String)map.get("HintFontPenColor")), 
				((Number)map.get("HintFontPenTransparency")).intValue(), ((Number)map.get("HintFontPenEndCaps")).intValue(), ((Number)map.get("HintFontPenLineJoint")).intValue(), 
				(Boolean)map.get("HintFontPenOutline"), (Boolean)map.get("HintFontPenVariabledDash") ));
			hintTextStyle.setFontColor(getChartFillPattern(((Number)map.get("HintFontFillPattern")).intValue(), ((Number)map.get("HintFontFillPattern")).intValue(), mapStringToColor((String)map.get("HintFontColor")), 
				((Number)map.get("HintFontTextureStyle")).intValue(), mapStringToColor((String)map.get("HintFontTextureForeColor")), mapStringToColor((String)map.get("HintFontTextureBackColor")), 
				((Number)map.get("HintFontGradientStyle")).intValue(), mapStringToColor((String)map.get("HintFontGradientStartColor")), mapStringToColor((String)map.get("HintFontGradientEndColor")), 
				((Number)map.get("HintFontGradientStartX")).intValue(), ((Number)map.get("HintFontGradientStartY")).intValue(), ((Number)map.get("HintFontGradientEndX")).intValue(), 
				((Number)map.get("HintFontGradientEndY")).intValue(), null, 0,0,0,0,0));
			paper3DProperties.setHintTextStyle(hintTextStyle);
		}catch(NullPointerException e){
		}
		
		// The one-slot position array is attached only for pies whose LabelValue is not 2.
		// LabelPosition 0, 1 and 2 map to the Pie_Sticker, Pie_SlimLeg and Pie_BestFit enumeration
		// values. Any other number leaves the slot at its default 0, and the array is still
		// attached.
		int[] labelPosition = new int[1];
		if(isPie){
			int labelValue = ((Number)map.get("LabelValue")).intValue();
			if(labelValue != 2){
				switch(((Number)map.get("LabelPosition")).intValue()){
					case 0:
						labelPosition[0] = ((Integer)(ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.get("Pie_Sticker"))).intValue();
						break;
					case 1:
						labelPosition[0] = ((Integer)(ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.get("Pie_SlimLeg"))).intValue();
						break;				
					case 2:
						labelPosition[0] = ((Integer)(ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.get("Pie_BestFit"))).intValue();
						break;	
				}
				paper3DProperties.setValueLabelPositionList(labelPosition);
			}
		}						
		return paper3DProperties;
	}

	/**
	 * Rebuilds def from the top-level applet map: the first category and series names, the value
	 * columns split between the primary and optional secondary types, and the four parsed filters
	 * plus the hint filter. Only entry 0 of CategoryName and SeriesName is used. A null or empty
	 * list leaves that part of the definition unset.
	 */
	protected void initDefinition(){
		def = new ChartDefinition();
		List categories = (List)appletProperties.get("CategoryName");
		List serieses = (List)appletProperties.get("SeriesName");
		List values = (List)appletProperties.get("ValueName");
		if(categories != null && categories.size() > 0)
			def.setCategory((String)categories.get(0));
		if(serieses != null && serieses.size() > 0)
			def.setSeries((String)serieses.get(0));
		if(categories != null && categories.size() > 0)
			def.setCategory((String)categories.get(0));
		if(serieses != null && serieses.size() > 0)
			def.setSeries((String)serieses.get(0));
		// SizeOfPart1 is the number of value columns given to the primary type in a combo chart; a
		// negative value means half, rounded up. Example: five value names with SizeOfPart1 of -1
		// give (5+1)/2 = 3. Columns 0 to 2 then go to the primary type and columns 3 to 4 to the
		// secondary one.
		int sizeOfPart1 = ((Number)appletProperties.get("SizeOfPart1")).intValue();
		sizeOfPart1 = sizeOfPart1 < 0 ? (values.size()+1)/2 : sizeOfPart1;
		Integer primType = null, secType =null;
		boolean isCombo;
		// Newer maps carry IsCombo and PrimaryType. If IsCombo is missing, or PrimaryType is null,
		// unboxing throws a NullPointerException and the catch falls back to the single Type code.
		// ChartAdapter.convertVersion2ToVersion3 converts that code into one type, or into two
		// types for a combo.
		try{
			isCombo = ((Boolean)appletProperties.get("IsCombo")).booleanValue();
			primType = (Integer)appletProperties.get("PrimaryType");
			// For a pie, is2DPie is read from the requested type before the type is replaced by
			// the first built-in type in row 4 of ChartTypeInfo.BUILTINTYPES. The flat or 3D look
			// is therefore carried by is2DPie, not by the type stored in def.
			isPie = ChartTypeInfo.getPrimType(primType.intValue()) == 4;
			// keep a 2D pie as 2D
			if(isPie){
				is2DPie = ChartTypeInfo.getEffect(primType.intValue()) == 0;
				primType = new Integer(ChartTypeInfo.BUILTINTYPES[4][0]);
			}
			if(isCombo)
				secType = (Integer)appletProperties.get("SecondType");
		}catch(NullPointerException e){
			// The length of the converted array decides whether the chart is a combo: more than
			// one entry means a second type, taken from index 1. Pies are again replaced by the
			// row 4 built-in type, but is2DPie is left unchanged on this path.
			int[] chartTypes = ChartAdapter.convertVersion2ToVersion3(((Number)appletProperties.get("Type")).intValue());
			isCombo = chartTypes.length > 1;
			isPie = ChartTypeInfo.getPrimType(chartTypes[0]) == 4;
			if(isPie)
				primType = new Integer( ChartTypeInfo.BUILTINTYPES[4][0] );
			else
				primType = new Integer( chartTypes[0] );
			if(isCombo)		
				secType = new Integer( chartTypes[1] );		
		}
		// Type codes become type names through CHART_TYPE_INTEGERS. In a combo, the third addType
		// argument is false for the primary part and true for the secondary part. A sizeOfPart1
		// larger than the number of values makes subList throw.
		if(isCombo){
			def.addType((String)ChartPropertyValues.CHART_TYPE_INTEGERS.get(primType), values.subList(0,sizeOfPart1), false);
			def.addType((String)ChartPropertyValues.CHART_TYPE_INTEGERS.get(secType), values.subList(sizeOfPart1,values.size()), true);
		}else
			def.addType((String)ChartPropertyValues.CHART_TYPE_INTEGERS.get(primType), values, false);
		// Each filter string is parsed independently. The results are stored in fields, and no
		// other method in this class reads them.
		categoryFilter =  ChartRenderTools.mapChartDataFilter((String)appletProperties.get("CategoryFilter"));
		seriesFilter = ChartRenderTools.mapChartDataFilter((String)appletProperties.get("SeriesFilter"));
		primFilter = ChartRenderTools.mapChartDataFilter((String)appletProperties.get("PrimaryDataFilter"));
		secFilter = ChartRenderTools.mapChartDataFilter((String)appletProperties.get("SecondaryDataFilter"));
		// The hint filter is rebuilt on every call from the current HintFormat value, stored as
		// its one [1, HintFormat] entry.
		hintFilter = new ChartDataFilter();
		Vector filterVecor = new Vector();
		Object[] obj = new Object[2];
		obj[0] = new Integer(1);
		obj[1] = appletProperties.get("HintFormat");
		filterVecor.add(obj);
		hintFilter.setFilters(filterVecor);			
	}
	/**
	 * Copies the ValueName list into a new array in list order. The list must be present and must
	 * hold Strings, or the size call or the cast throws.
	 */
	public String[] getYNames(){
		List values = (List)appletProperties.get("ValueName");
		int iSize = values.size();
		String[] ret = new String[iSize];
		for(int i = 0; i < iSize; i++){
			ret[i] = (String)values.get(i);
		}
		return ret;
	}
	/**
	 * Builds the data model from the category, series and value lists stored under the
	 * ChartRenderTools keys, with a fresh default value map. It takes the data set infos and
	 * separating index from def, so initDefinition must have filled def first. The data window,
	 * the value names and the reverse flags are all set before model.init() is called last.
	 */
	protected ChartDataSetModel createChartDataSetModel(ChartDefinition fakeDef, HashMap appletProperties){
		List categories = (ArrayList)appletProperties.get(ChartRenderTools.CategoryKey);
		List serieses = (ArrayList)appletProperties.get(ChartRenderTools.SeriesKey);
		List dataCube = (ArrayList)appletProperties.get(ChartRenderTools.ValueKey);
		ChartValueMap valueMap = new ChartDefaultValueMap();
		ChartDataSetModel model = new ChartDataSetModel(categories, serieses, dataCube, valueMap,def.getChartDataSetInfos(), def.getSeparatingIndex());
		// The first data set's offsets bound the rows and the second data set's offsets bound the
		// columns. setDataWindow takes start column, start row, end column and end row in that
		// order, so the pairs are interleaved in the call.
		int stRow = ((Number)appletProperties.get("StartOffset(1st Data Set)")).intValue();
		int edRow = ((Number)appletProperties.get("EndOffset(1st Data Set)")).intValue();
		int stCol = ((Number)appletProperties.get("StartOffset(2nd Data Set)")).intValue();
		int edCol = ((Number)appletProperties.get("EndOffset(2nd Data Set)")).intValue();
		model.setDataWindow(stCol, stRow, edCol, edRow);
		model.setValuesName(getYNames());
		// ReverseRows is optional, and one value drives both series and category reversal. If the
		// key is absent, the first setter throws before changing anything, so neither reversal is
		// set.
		try{
			model.setReverseSeries(((Boolean)(appletProperties.get("ReverseRows"))).booleanValue());
			model.setReverseCategory(((Boolean)(appletProperties.get("ReverseRows"))).booleanValue());
		}catch(NullPointerException e){
		}
		model.init();
		return model;
	}
	/**
	 * Builds paper properties for a flat chart with an X axis and two numeric Y axes. Besides axes
	 * and walls, it carries settings for threshold and mean lines, bars, stock, radar and gauge
	 * charts, so a single map configures any 2D type.
	 */
	ChartCoordinatePaperProperties getChart2DPaperProperties(HashMap map){
		ChartCoordinatePaperProperties paper2DProperties = new ChartCoordinatePaperProperties();
		ChartGraphProperties objectProperties = paper2DProperties.getGraphProperties();
		ChartNumericAxisProperties axisXProperties =(ChartNumericAxisProperties) paper2DProperties.getAxisXProperties();
		ChartNumericAxisProperties axisY1Properties = paper2DProperties.getAxisYProperties();
		ChartNumericAxisProperties axisY2Properties = paper2DProperties.getAxisY2Properties();
		ChartWallProperties wallProperties = paper2DProperties.getWallProperties();
		
		// KeepOldLayout is optional. When it is true, GraphPosition is 1; when it is false or
		// missing, GraphPosition is 0.
		boolean oldLayout = false;
		try{
			oldLayout = ((Boolean)map.get("KeepOldLayout")).booleanValue();
			
		}catch(NullPointerException e){}
		
		paper2DProperties.setGraphPosition(oldLayout ? 1 : 0);
		paper2DProperties.setShowWall(((Boolean)map.get("ShowWalls")).booleanValue());
		// 2D scales are percentages further reduced to ninety percent: ScaleX 100 gives
		// 100/100*0.9 = 0.9, and ScaleY 50 gives 0.45.
		paper2DProperties.setScaleX(((Number)map.get("ScaleX")).floatValue()/100*0.9f);
		paper2DProperties.setScaleY(((Number)map.get("ScaleY")).floatValue()/100*0.9f);
		ChartBackground bg = paper2DProperties.getBackground();
		bg.setBorderStyle(((Number)map.get("BorderStyle")).intValue());
		bg.setLeft(((Number)map.get("Left")).intValue()/100f);
		bg.setRight(((Number)map.get("Right")).intValue()/100f);
		bg.setTop(((Number)map.get("Top")).intValue()/100f);
		bg.setBottom(((Number)map.get("Bottom")).intValue()/100f);
		bg.setPen(getChartPenStyle(((Number)map.get("PenThickness")).intValue(), ((Number)map.get("PenStyle")).intValue(), mapStringToColor((String)map.get("PenColor")), 
			( (Number)map.get("BorderTransparency")).intValue(), ((Number)map.get("EndCaps")).intValue(), ((Number)map.get("LineJoint")).intValue(), 
			(Boolean) map.get("Outline"), (Boolean)map.get("VariabledDash") ));
		bg.setPattern(getChartFillPattern(((Number)map.get("BackgroundTransparency")).intValue(), ((Number)map.get("FillPattern")).intValue(), mapStringToColor((String)map.get("BackgroundColor")), 
			((Number)map.get("TextureStyle")).intValue(), mapStringToColor((String)map.get("TextureForeColor")), mapStringToColor((String)map.get("TextureBackColor")), 
			((Number)map.get("GradientStyle")).intValue(), mapStringToColor((String)map.get("GradientStartColor")), mapStringToColor((String)map.get("GradientEndColor")), 
			((Number)map.get("GradientStartX")).intValue(), ((Number)map.get("GradientStartY")).intValue(), ((Number)map.get("GradientEndX")).intValue(), 
			((Number)map.get("GradientEndY")).intValue(), (Image)map.get("Image"), ((Number)map.get("ImageX")).intValue(), 
			((Number)map.get("ImageY")).intValue(), ((Number)map.get("ImageWidth")).intValue(), ((Number)map.get("ImageHeight")).intValue(), 
			((Number)map.get("ImageLayout")).intValue()));
		// The Y1 and Y2 grids use their own key prefixes, while the X axis reuses the GridX,
		// TickMarkX and AxisX key names of the 3D builder.
		axisXProperties.setShowGrid(((Boolean)map.get("ShowXGrid")).booleanValue());
		axisY1Properties.setShowGrid(((Boolean)map.get("ShowY1Grid")).booleanValue());
		axisY2Properties.setShowGrid(((Boolean)map.get("ShowY2Grid")).booleanValue());
		axisXProperties.setGridPen(getChartPenStyle(((Number)map.get("GridXPenThickness")).intValue(), ((Number)map.get("GridXPenStyle")).intValue(), mapStringToColor((String)map.get("GridXPenColor")), 
			( (Number)map.get("GridXTransparency")).intValue(), ((Number)map.get("GridXEndCaps")).intValue(), ((Number)map.get("GridXLineJoint")).intValue(), 
			(Boolean) map.get("GridXOutline"), (Boolean)map.get("GridXVariabledDash") ));
		axisY1Properties.setGridPen(getChartPenStyle(((Number)map.get("GridY1PenThickness")).intValue(), ((Number)map.get("GridY1PenStyle")).intValue(), mapStringToColor((String)map.get("GridY1PenColor")), 
			( (Number)map.get("GridY1Transparency")).intValue(), ((Number)map.get("GridY1EndCaps")).intValue(), ((Number)map.get("GridY1LineJoint")).intValue(), 
			(Boolean) map.get("GridY1Outline"), (Boolean)map.get("GridY1VariabledDash") ));
		axisY2Properties.setGridPen(getChartPenStyle(((Number)map.get("GridY2PenThickness")).intValue(), ((Number)map.get("GridY2PenStyle")).intValue(), mapStringToColor((String)map.get("GridY2PenColor")), 
			( (Number)map.get("GridY2Transparency")).intValue(), ((Number)map.get("GridY2EndCaps")).intValue(), ((Number)map.get("GridY2LineJoint")).intValue(), 
			(Boolean) map.get("GridY2Outline"), (Boolean)map.get("GridY2VariabledDash") ));
		paper2DProperties.setShowAxisX(((Boolean)map.get("ShowAxisX")).booleanValue());
		// TICK MARK
		axisXProperties.setTickMarkPen(getChartPenStyle(((Number)map.get("TickMarkXPenThickness")).intValue(), ((Number)map.get("TickMarkXPenStyle")).intValue(), mapStringToColor((String)map.get("TickMarkXPenColor")), 
			( (Number)map.get("TickMarkXTransparency")).intValue(), ((Number)map.get("TickMarkXPenEndCaps")).intValue(), ((Number)map.get("TickMarkXPenLineJoint")).intValue(), 
			(Boolean) map.get("TickMarkXPenOutline"), (Boolean)map.get("TickMarkXPenVariabledDash") ));
		// AXIS LINE
		axisXProperties.setAxisPen(getChartPenStyle(((Number)map.get("AxisXPenThickness")).intValue(), ((Number)map.get("AxisXPenStyle")).intValue(), mapStringToColor((String)map.get("AxisXPenColor")), 
			( (Number)map.get("AxisXTransparency")).intValue(), ((Number)map.get("AxisXPenEndCaps")).intValue(), ((Number)map.get("AxisXPenLineJoint")).intValue(), 
			(Boolean) map.get("AxisXPenOutline"), (Boolean)map.get("AxisXPenVariabledDash") ));
		axisXProperties.setTickMarkType(((Number)map.get("TickMarkTypeX")).intValue());
		axisXProperties.setNumOfTickMarks(((Number)map.get("NumOfTickMarksX")).intValue());
		axisXProperties.setShowTickMarkLabels(((Boolean)map.get("ShowTickMarkLabelsX")).booleanValue());
		ChartTextStyle t1 = getChartTextStyle((String)map.get("AxisXFontFace"), ((Number)map.get("AxisXFontStyle")).intValue(), ((Number)map.get("AxisXFontUnderline")).intValue(), 
			((Number)map.get("AxisXFontStrikeThrough")).intValue(), ((Number)map.get("AxisXFontSize")).intValue(), ((Number)map.get("AxisXFontShearing")).intValue(), 
			((Number)map.get("AxisXFontRotation")).doubleValue(), ((Number)map.get("AxisXFontSpecialEffect1")).intValue(), ((Number)map.get("AxisXFontSpecialEffect2")).intValue());
		t1.setFontPen(getChartPenStyle(1, ((Number)map.get("AxisXFontPenStyle")).intValue(), mapStringToColor((String)map.get("AxisXFontPenColor")), 
			((Number)map.get("AxisXFontPenTransparency")).intValue(), ((Number)map.get("AxisXFontPenEndCaps")).intValue(), ((Number)map.get("AxisXFontPenLineJoint")).intValue(), 
			(Boolean)map.get("AxisXFontPenOutline"), (Boolean)map.get("AxisXFontPenVariabledDash") ));
		t1.setFontColor(getChartFillPattern(((Number)map.get("AxisXFillPattern")).intValue(), ((Number)map.get("AxisXFillPattern")).intValue(), mapStringToColor((String)map.get("AxisXColor")), 
			((Number)map.get("AxisXTextureStyle")).intValue(), mapStringToColor((String)map.get("AxisXTextureForeColor")), mapStringToColor((String)map.get("AxisXTextureBackColor")), 
			((Number)map.get("AxisXGradientStyle")).intValue(), mapStringToColor((String)map.get("AxisXGradientStartColor")), mapStringToColor((String)map.get("AxisXGradientEndColor")), 
			((Number)map.get("AxisXGradientStartX")).intValue(), ((Number)map.get("AxisXGradientStartY")).intValue(), ((Number)map.get("AxisXGradientEndX")).intValue(), 
			((Number)map.get("AxisXGradientEndY")).intValue(), null, 0,0,0,0,0));
		// The X axis label style reads the plain WordWrap key. Any NullPointerException while
		// reading or applying it is swallowed.
		try{
			t1.setWordWrapper((Boolean)map.get("WordWrap"));
		}catch(NullPointerException e){
		}
		axisXProperties.setLabelTextStyle(t1);						
		axisXProperties.setLabelAxisGap(((Number)map.get("LabelAxisGapX")).intValue());
		axisXProperties.setTickMarkLength(((Number)map.get("TickMarkLengthX")).intValue());
		axisXProperties.setNumOfLabels(((Number)map.get("NumOfLabelsX")).intValue());                	       	
		axisXProperties.setLabelEveryNTickMarks(((Number)map.get("LabelEveryNTickMarksX")).intValue());     	
		axisXProperties.setBestEffort(((Boolean)map.get("DrawAxisXBestEffort")).booleanValue());
		// Through the numeric cast made at the start, the X axis also takes an increment and a
		// fixed range from AxisIncrementX, XMinValue and XMaxValue.
		axisXProperties.setAxisIncrement(((Number)map.get("AxisIncrementX")).floatValue());            	
		axisXProperties.setMinValue(((Number)map.get("XMinValue")).floatValue());
		axisXProperties.setMaxValue(((Number)map.get("XMaxValue")).floatValue());
		// The Y1 axis block reads visibility, increment, tick count, tick type, tick pen, axis
		// pen, label font, gap, tick length and range from keys carrying the Y1 marker. The Y2
		// block below repeats the same steps with the Y2 keys.
		paper2DProperties.setShowAxisY(((Boolean)map.get("ShowAxisY1")).booleanValue());
		axisY1Properties.setAxisIncrement(((Number)map.get("AxisIncrementY1")).floatValue());            	
		axisY1Properties.setNumOfTickMarks(((Number)map.get("NumOfTickMarksY1")).intValue());
		axisY1Properties.setTickMarkType(((Number)map.get("TickMarkTypeY1")).intValue());     
		axisY1Properties.setShowTickMarkLabels(((Boolean)map.get("ShowTickMarkLabelsY1")).booleanValue()); 
		axisY1Properties.setTickMarkPen(getChartPenStyle(((Number)map.get("TickMarkY1PenThickness")).intValue(), ((Number)map.get("TickMarkY1PenStyle")).intValue(), mapStringToColor((String)map.get("TickMarkY1PenColor")), 
			( (Number)map.get("TickMarkY1Transparency")).intValue(), ((Number)map.get("TickMarkY1PenEndCaps")).intValue(), ((Number)map.get("TickMarkY1PenLineJoint")).intValue(), 
			(Boolean) map.get("TickMarkY1PenOutline"), (Boolean)map.get("TickMarkY1PenVariabledDash") ));
		axisY1Properties.setAxisPen(getChartPenStyle(((Number)map.get("AxisY1PenThickness")).intValue(), ((Number)map.get("AxisY1PenStyle")).intValue(), mapStringToColor((String)map.get("AxisY1PenColor")), 
			( (Number)map.get("AxisY1Transparency")).intValue(), ((Number)map.get("AxisY1PenEndCaps")).intValue(), ((Number)map.get("AxisY1PenLineJoint")).intValue(), 
			(Boolean) map.get("AxisY1PenOutline"), (Boolean)map.get("AxisY1PenVariabledDash") ));
		ChartTextStyle t2 = getChartTextStyle((String)map.get("AxisY1FontFace"), ((Number)map.get("AxisY1FontStyle")).intValue(), ((Number)map.get("AxisY1FontUnderline")).intValue(), 
			((Number)map.get("AxisY1FontStrikeThrough")).intValue(), ((Number)map.get("AxisY1FontSize")).intValue(), ((Number)map.get("AxisY1FontShearing")).intValue(), 
			((Number)map.get("AxisY1FontRotation")).doubleValue(), ((Number)map.get("AxisY1FontSpecialEffect1")).intValue(), ((Number)map.get("AxisY1FontSpecialEffect2")).intValue());
		t2.setFontPen(getChartPenStyle(1, ((Number)map.get("AxisY1FontPenStyle")).intValue(), mapStringToColor((String)map.get("AxisY1FontPenColor")), 
			((Number)map.get("AxisY1FontPenTransparency")).intValue(), ((Number)map.get("AxisY1FontPenEndCaps")).intValue(), ((Number)map.get("AxisY1FontPenLineJoint")).intValue(), 
			(Boolean)map.get("AxisY1FontPenOutline"), (Boolean)map.get("AxisY1FontPenVariabledDash") ));
		t2.setFontColor(getChartFillPattern(((Number)map.get("AxisY1FillPattern")).intValue(), ((Number)map.get("AxisY1FillPattern")).intValue(), mapStringToColor((String)map.get("AxisY1Color")), 
			((Number)map.get("AxisY1TextureStyle")).intValue(), mapStringToColor((String)map.get("AxisY1TextureForeColor")), mapStringToColor((String)map.get("AxisY1TextureBackColor")), 
			((Number)map.get("AxisY1GradientStyle")).intValue(), mapStringToColor((String)map.get("AxisY1GradientStartColor")), mapStringToColor((String)map.get("AxisY1GradientEndColor")), 
			((Number)map.get("AxisY1GradientStartX")).intValue(), ((Number)map.get("AxisY1GradientStartY")).intValue(), ((Number)map.get("AxisY1GradientEndX")).intValue(), 
			((Number)map.get("AxisY1GradientEndY")).intValue(), null, 0,0,0,0,0));
		axisY1Properties.setLabelTextStyle(t2);                             				
		axisY1Properties.setLabelAxisGap(((Number)map.get("LabelAxisGapY1")).intValue());
		axisY1Properties.setTickMarkLength(((Number)map.get("TickMarkLengthY1")).intValue());
		axisY1Properties.setMinValue(((Number)map.get("Y1MinValue")).floatValue());
		axisY1Properties.setMaxValue(((Number)map.get("Y1MaxValue")).floatValue());
		axisY1Properties.setBestEffort(((Boolean)map.get("DrawAxisYBestEffort")).booleanValue());
		// Y2 is configured in full whether or not ShowAxisY2 is true, so every Y2 key is required
		// even for charts that never show this axis.
		paper2DProperties.setShowAxisY2(((Boolean)map.get("ShowAxisY2")).booleanValue());
		axisY2Properties.setAxisIncrement(((Number)map.get("AxisIncrementY2")).floatValue());            	
		axisY2Properties.setNumOfTickMarks(((Number)map.get("NumOfTickMarksY2")).intValue());
		axisY2Properties.setTickMarkType(((Number)map.get("TickMarkTypeY2")).intValue());     
		axisY2Properties.setShowTickMarkLabels(((Boolean)map.get("ShowTickMarkLabelsY2")).booleanValue()); 
		axisY2Properties.setTickMarkPen(getChartPenStyle(((Number)map.get("TickMarkY2PenThickness")).intValue(), ((Number)map.get("TickMarkY2PenStyle")).intValue(), mapStringToColor((String)map.get("TickMarkY2PenColor")), 
			( (Number)map.get("TickMarkY2Transparency")).intValue(), ((Number)map.get("TickMarkY2PenEndCaps")).intValue(), ((Number)map.get("TickMarkY2PenLineJoint")).intValue(), 
			(Boolean) map.get("TickMarkY2PenOutline"), (Boolean)map.get("TickMarkY2PenVariabledDash") ));
		axisY2Properties.setAxisPen(getChartPenStyle(((Number)map.get("AxisY2PenThickness")).intValue(), ((Number)map.get("AxisY2PenStyle")).intValue(), mapStringToColor((String)map.get("AxisY2PenColor")), 
			( (Number)map.get("AxisY2Transparency")).intValue(), ((Number)map.get("AxisY2PenEndCaps")).intValue(), ((Number)map.get("AxisY2PenLineJoint")).intValue(), 
			(Boolean) map.get("AxisY2PenOutline"), (Boolean)map.get("AxisY2PenVariabledDash") ));
		ChartTextStyle t3 = getChartTextStyle((String)map.get("AxisY2FontFace"), ((Number)map.get("AxisY2FontStyle")).intValue(), ((Number)map.get("AxisY2FontUnderline")).intValue(), 
			((Number)map.get("AxisY2FontStrikeThrough")).intValue(), ((Number)map.get("AxisY2FontSize")).intValue(), ((Number)map.get("AxisY2FontShearing")).intValue(), 
			((Number)map.get("AxisY2FontRotation")).doubleValue(), ((Number)map.get("AxisY2FontSpecialEffect1")).intValue(), ((Number)map.get("AxisY2FontSpecialEffect2")).intValue());
		t3.setFontPen(getChartPenStyle(1, ((Number)map.get("AxisY2FontPenStyle")).intValue(), mapStringToColor((String)map.get("AxisY2FontPenColor")), 
			((Number)map.get("AxisY2FontPenTransparency")).intValue(), ((Number)map.get("AxisY2FontPenEndCaps")).intValue(), ((Number)map.get("AxisY2FontPenLineJoint")).intValue(), 
			(Boolean)map.get("AxisY2FontPenOutline"), (Boolean)map.get("AxisY2FontPenVariabledDash") ));
		t3.setFontColor(getChartFillPattern(((Number)map.get("AxisY2FillPattern")).intValue(), ((Number)map.get("AxisY2FillPattern")).intValue(), mapStringToColor((String)map.get("AxisY2Color")), 
			((Number)map.get("AxisY2TextureStyle")).intValue(), mapStringToColor((String)map.get("AxisY2TextureForeColor")), mapStringToColor((String)map.get("AxisY2TextureBackColor")), 
			((Number)map.get("AxisY2GradientStyle")).intValue(), mapStringToColor((String)map.get("AxisY2GradientStartColor")), mapStringToColor((String)map.get("AxisY2GradientEndColor")), 
			((Number)map.get("AxisY2GradientStartX")).intValue(), ((Number)map.get("AxisY2GradientStartY")).intValue(), ((Number)map.get("AxisY2GradientEndX")).intValue(), 
			((Number)map.get("AxisY2GradientEndY")).intValue(), null, 0,0,0,0,0));
		axisY2Properties.setLabelTextStyle(t3);                             				
		axisY2Properties.setLabelAxisGap(((Number)map.get("LabelAxisGapY2")).intValue());
		axisY2Properties.setTickMarkLength(((Number)map.get("TickMarkLengthY2")).intValue());
		axisY2Properties.setMinValue(((Number)map.get("Y2MinValue")).floatValue());
		axisY2Properties.setMaxValue(((Number)map.get("Y2MaxValue")).floatValue());
		axisY2Properties.setBestEffort(((Boolean)map.get("DrawAxisY2BestEffort")).booleanValue());
		wallProperties.setPattern1(getChartFillPattern(((Number)map.get("XYWallBackgroundTransparency")).intValue(), ((Number)map.get("XYWallFillPattern")).intValue(), mapStringToColor((String)map.get("XYWallBackgroundColor")), 
			((Number)map.get("XYWallTextureStyle")).intValue(), mapStringToColor((String)map.get("XYWallTextureForeColor")), mapStringToColor((String)map.get("XYWallTextureBackColor")), 
			((Number)map.get("XYWallGradientStyle")).intValue(), mapStringToColor((String)map.get("XYWallGradientStartColor")), mapStringToColor((String)map.get("XYWallGradientEndColor")), 
			((Number)map.get("XYWallGradientStartX")).intValue(), ((Number)map.get("XYWallGradientStartY")).intValue(), ((Number)map.get("XYWallGradientEndX")).intValue(), 
			((Number)map.get("XYWallGradientEndY")).intValue(), null, 0,0,0,0,0));
		try{
			wallProperties.setPattern2(getChartFillPattern(((Number)map.get("WallBoundFillTransparency")).intValue(), ((Number)map.get("WallBoundFillPattern")).intValue(), mapStringToColor((String)map.get("WallBoundFillColor")), 
				((Number)map.get("WallBoundFillTextureStyle")).intValue(), mapStringToColor((String)map.get("WallBoundFillTextureForeColor")), mapStringToColor((String)map.get("WallBoundFillTextureBackColor")), 
				((Number)map.get("WallBoundFillGradientStyle")).intValue(), mapStringToColor((String)map.get("WallBoundFillGradientStartColor")), mapStringToColor((String)map.get("WallBoundFillGradientEndColor")), 
				((Number)map.get("WallBoundFillGradientStartX")).intValue(), ((Number)map.get("WallBoundFillGradientStartY")).intValue(), ((Number)map.get("WallBoundFillGradientEndX")).intValue(), 
				((Number)map.get("WallBoundFillGradientEndY")).intValue(), null, 0,0,0,0,0));
		}catch(NullPointerException e){
		}
		// Pie label positions use the same mapping as the 3D builder. For non-pie charts, a true
		// StaticHint sets the single position to All_AutoFit, and a false one sets no position
		// list. StaticHint is read only for non-pies, so pies do not need the key.
		int[] labelPosition = new int[1];
		if(isPie){
			int labelValue = ((Number)map.get("LabelValue")).intValue();
			if(labelValue != 2){
				switch(((Number)map.get("LabelPosition")).intValue()){
					case 0:
						labelPosition[0] = ((Integer)(ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.get("Pie_Sticker"))).intValue();
						break;
					case 1:
						labelPosition[0] = ((Integer)(ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.get("Pie_SlimLeg"))).intValue();
						break;				
					case 2:
						labelPosition[0] = ((Integer)(ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.get("Pie_BestFit"))).intValue();
						break;	
				}
				paper2DProperties.setValueLabelPositionList(labelPosition);
			}
		}
		else if(((Boolean)map.get("StaticHint")).booleanValue()){
			labelPosition[0] = ((Integer)(ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.get("All_AutoFit"))).intValue();
			paper2DProperties.setValueLabelPositionList(labelPosition);
		}
		// Line node style, contour, line thickness and X axis placement are required and passed
		// through unchanged.
		objectProperties.setLineNodeStyle(((Number)map.get("LineNodeStyle")).intValue());
		objectProperties.setContour(((Boolean)map.get("Contour")).booleanValue());
		objectProperties.setLineThickness(((Number)map.get("LineThickness")).intValue());
		axisXProperties.setPlacement(((Number)map.get("AxisXPlacement")).intValue());
		// Threshold and mean line settings sit outside any try block here, so every one of these
		// keys is required in 2D, unlike the optional threshold block of the 3D builder.
		objectProperties.setShowThresholdLine(((Boolean)map.get("ShowThresholdLine")).booleanValue());
		objectProperties.setShowMeanLine(((Boolean)map.get("ShowMeanLine")).booleanValue());
		objectProperties.setThresholdValue(((Number)map.get("ThresholdValue")).floatValue());
		objectProperties.setThresholdLineColor(mapStringToColor((String)map.get("ThresholdLineColor")));
		objectProperties.setMeanLineColor(mapStringToColor((String)map.get("MeanLineColor")));
		objectProperties.setMeanLineNodeStyle(((Number)map.get("MeanLineNodeStyle")).intValue());
		objectProperties.setMeanLineType(((Number)map.get("MeanLineType")).intValue());
		objectProperties.setShowThresholdLine2(((Boolean)map.get("ShowThresholdLine2")).booleanValue());
		objectProperties.setThresholdValue2(((Number)map.get("ThresholdValue2")).floatValue());
		objectProperties.setThresholdLineColor2(mapStringToColor((String)map.get("ThresholdLineColor2")));
		objectProperties.setThresholdLineStyle(((Number)map.get("ThresholdLineStyle")).intValue());
		objectProperties.setFillThreshold(((Boolean)map.get("FillThreshold")).booleanValue());
		objectProperties.setFillThreshold2(((Boolean)map.get("FillThreshold2")).booleanValue());
		// BarWidth is optional and given in percent, so 80 becomes 0.8. When the key is missing,
		// setBarWidth is skipped.
		try{
			objectProperties.setBarWidth(((Number)map.get("BarWidth")).intValue()/100f);
		}catch(NullPointerException e){
		}
		// Stock bar and line colours and the radar settings are required. The radar fill
		// transparency is passed through as the raw integer, without the division by 100 applied
		// to the fill and pen alphas.
		objectProperties.setStockUpBarColor(mapStringToColor((String)map.get("UpBarColor")));
		objectProperties.setStockDownBarColor(mapStringToColor((String)map.get("DownBarColor")));
		objectProperties.setStockLineColor(mapStringToColor((String)map.get("StockLineColor")));
		objectProperties.setRadarIsFill(((Boolean)map.get("FillRadar")).booleanValue());
		objectProperties.setRadarFillTransparence(((Number)map.get("FillTransparent")).intValue());
		objectProperties.setRadarIsShowColumnName(((Boolean)map.get("ShowRadarColumnName")).booleanValue());
		objectProperties.setRadarArrowStyle(((Number)map.get("RadarArrowStyle")).intValue());
		// Everything from BarDepth to the hint style is optional as a unit, and the first missing
		// key ends it. Without BarDepth, none of the shadow, gauge, contour, painting order or
		// hint settings apply. A map lacking only ReversePaintingOrder still gets the gauge and
		// contour settings but no hint style.
		try{
			objectProperties.setDepth(((Number)map.get("BarDepth")).intValue());
			paper2DProperties.setShadowContents(((Boolean)map.get("IsShadow")).booleanValue());
			// Gauge ranges are three min/max pairs (normal, alert and error), each with its own
			// colour. The dial start and stop angles and the dial styles are passed through as
			// whole numbers, with no degree conversion.
			objectProperties.setGaugeNormalValueMin(((Number)map.get("GaugeNormalValueMin")).intValue());
			objectProperties.setGaugeNormalValueMax(((Number)map.get("GaugeNormalValueMax")).intValue());
			objectProperties.setGaugeAlertValueMin(((Number)map.get("GaugeAlertValueMin")).intValue());
			objectProperties.setGaugeAlertValueMax(((Number)map.get("GaugeAlertValueMax")).intValue());
			objectProperties.setGaugeErrorValueMin(((Number)map.get("GaugeErrorValueMin")).intValue());
			objectProperties.setGaugeErrorValueMax(((Number)map.get("GaugeErrorValueMax")).intValue());
			objectProperties.setGaugeNormalColor(mapStringToColor((String)map.get("GaugeNormalColor")));
			objectProperties.setGaugeAlertColor(mapStringToColor((String)map.get("GaugeAlertColor")));
			objectProperties.setGaugeErrorColor(mapStringToColor((String)map.get("GaugeErrorColor")));
			objectProperties.setGaugeDialStartAngle(((Number)map.get("GaugeDialStartAngle")).intValue());
			objectProperties.setGaugeDialStopAngle(((Number)map.get("GaugeDialStopAngle")).intValue());
			objectProperties.setGaugeDialCurveIsFill(((Boolean)map.get("IsFillGaugeDialCurve")).booleanValue());
			objectProperties.setGaugeDialLineStyle(((Number)map.get("GaugeDialLineStyle")).intValue());
			objectProperties.setGaugeDialOuterInnerGap(((Number)map.get("GaugeDialOuterInnerGap")).intValue());
			objectProperties.setGaugeDialCurveStyle(((Number)map.get("GaugeDialCurveStyle")).intValue());
			objectProperties.setGaugeDialLineArrowStyle(((Number)map.get("GaugeDialLineArrowStyle")).intValue());
			objectProperties.setContourPen(getChartPenStyle(((Number)map.get("ContourPenThickness")).intValue(), ((Number)map.get("ContourPenStyle")).intValue(), mapStringToColor((String)map.get("ContourPenColor")), 
			( (Number)map.get("ContourPenTransparency")).intValue(), ((Number)map.get("ContourPenEndCaps")).intValue(), ((Number)map.get("ContourPenLineJoint")).intValue(), 
			(Boolean) map.get("ContourPenOutline"), (Boolean)map.get("ContourPenVariabledDash") ));
			paper2DProperties.setReversePaintingOrder(((Boolean)map.get("ReversePaintingOrder")).booleanValue());
			ChartTextStyle hintTextStyle = getChartTextStyle((String)map.get("HintFontFace"), ((Number)map.get("HintFontStyle")).intValue(), ((Number)map.get("HintFontUnderline")).intValue(), 
			((Number)map.get("HintFontStrikeThrough")).intValue(), ((Number)map.get("HintFontSize")).intValue(), ((Number)map.get("HintFontShearing")).intValue(), 
			((Number)map.get("HintFontRotation")).doubleValue(), ((Number)map.get("HintFontSpecialEffect1")).intValue(), ((Number)map.get("HintFontSpecialEffect2")).intValue());
			hintTextStyle.setFontPen(getChartPenStyle(1, ((Number)map.get("HintFontPenStyle")).intValue(), mapStringToColor((String)map.get("HintFontPenColor")), 
				((Number)map.get("HintFontPenTransparency")).intValue(), ((Number)map.get("HintFontPenEndCaps")).intValue(), ((Number)map.get("HintFontPenLineJoint")).intValue(), 
				(Boolean)map.get("HintFontPenOutline"), (Boolean)map.get("HintFontPenVariabledDash") ));
			hintTextStyle.setFontColor(getChartFillPattern(((Number)map.get("HintFontFillPattern")).intValue(), ((Number)map.get("HintFontFillPattern")).intValue(), mapStringToColor((String)map.get("HintFontColor")), 
				((Number)map.get("HintFontTextureStyle")).intValue(), mapStringToColor((String)map.get("HintFontTextureForeColor")), mapStringToColor((String)map.get("HintFontTextureBackColor")), 
				((Number)map.get("HintFontGradientStyle")).intValue(), mapStringToColor((String)map.get("HintFontGradientStartColor")), mapStringToColor((String)map.get("HintFontGradientEndColor")), 
				((Number)map.get("HintFontGradientStartX")).intValue(), ((Number)map.get("HintFontGradientStartY")).intValue(), ((Number)map.get("HintFontGradientEndX")).intValue(), 
				((Number)map.get("HintFontGradientEndY")).intValue(), null, 0,0,0,0,0));
			paper2DProperties.setHintTextStyle(hintTextStyle);
		}catch(NullPointerException e){	
		}
		// The label start values and their use flags for both Y axes sit outside any try block, so
		// all four keys are required.
		axisY1Properties.setLabelStartValue(((Number)map.get("LabelStartValueY1")).floatValue());
		axisY2Properties.setLabelStartValue(((Number)map.get("LabelStartValueY2")).floatValue());
		axisY1Properties.setUseLabelStartValue(((Boolean)map.get("UseLabelStartValueY1")).booleanValue());
		axisY2Properties.setUseLabelStartValue(((Boolean)map.get("UseLabelStartValueY2")).booleanValue());
		return paper2DProperties;
	}
	/**
	 * Builds one text label from a background, an icon with its own style, size, pen and fill, and
	 * a text style. The text is taken from the Text key as given.
	 */
	protected ChartLabelProperties getChartLabelProperties(HashMap map){
		ChartLabelProperties labelProperties = new ChartLabelProperties();
		ChartBackground bg = labelProperties.getBackground();
		bg.setBorderStyle(((Number)map.get("BorderStyle")).intValue());
		bg.setLeft(((Number)map.get("Left")).intValue()/100f);
		bg.setRight(((Number)map.get("Right")).intValue()/100f);
		bg.setTop(((Number)map.get("Top")).intValue()/100f);
		bg.setBottom(((Number)map.get("Bottom")).intValue()/100f);
		bg.setPen(getChartPenStyle(((Number)map.get("PenThickness")).intValue(), ((Number)map.get("PenStyle")).intValue(), mapStringToColor((String)map.get("PenColor")), 
			( (Number)map.get("BorderTransparency")).intValue(), ((Number)map.get("EndCaps")).intValue(), ((Number)map.get("LineJoint")).intValue(), 
			(Boolean) map.get("Outline"), (Boolean)map.get("VariabledDash") ));
		bg.setPattern(getChartFillPattern(((Number)map.get("BackgroundTransparency")).intValue(), ((Number)map.get("FillPattern")).intValue(), mapStringToColor((String)map.get("BackgroundColor")), 
			((Number)map.get("TextureStyle")).intValue(), mapStringToColor((String)map.get("TextureForeColor")), mapStringToColor((String)map.get("TextureBackColor")), 
			((Number)map.get("GradientStyle")).intValue(), mapStringToColor((String)map.get("GradientStartColor")), mapStringToColor((String)map.get("GradientEndColor")), 
			((Number)map.get("GradientStartX")).intValue(), ((Number)map.get("GradientStartY")).intValue(), ((Number)map.get("GradientEndX")).intValue(), 
			((Number)map.get("GradientEndY")).intValue(), (Image)map.get("Image"), ((Number)map.get("ImageX")).intValue(), 
			((Number)map.get("ImageY")).intValue(), ((Number)map.get("ImageWidth")).intValue(), ((Number)map.get("ImageHeight")).intValue(), 
			((Number)map.get("ImageLayout")).intValue()));
		ChartIcon icon = null;
		icon = new ChartIcon();
		// Unlike the legend icon, this icon takes an explicit IconStyle from the map along with
		// its width and height.
		icon.setIconStyle(((Number)map.get("IconStyle")).intValue());
		icon.setIconWidth(((Number)map.get("IconWidth")).intValue());
		icon.setIconHeight(((Number)map.get("IconHeight")).intValue());
		icon.setPen(getChartPenStyle(((Number)map.get("IconPenThickness")).intValue(), ((Number)map.get("IconPenStyle")).intValue(), mapStringToColor((String)map.get("IconPenColor")), 
			( (Number)map.get("IconBorderTransparency")).intValue(), ((Number)map.get("IconEndCaps")).intValue(), ((Number)map.get("IconLineJoint")).intValue(), 
			(Boolean) map.get("IconOutline"), (Boolean)map.get("IconVariabledDash") ));
		icon.setColor(getChartFillPattern(((Number)map.get("IconBackgroundTransparency")).intValue(), ((Number)map.get("IconFillPattern")).intValue(), mapStringToColor((String)map.get("IconBackgroundColor")), 
			((Number)map.get("IconTextureStyle")).intValue(), mapStringToColor((String)map.get("IconTextureForeColor")), mapStringToColor((String)map.get("IconTextureBackColor")), 
			((Number)map.get("IconGradientStyle")).intValue(), mapStringToColor((String)map.get("IconGradientStartColor")), mapStringToColor((String)map.get("IconGradientEndColor")), 
			((Number)map.get("IconGradientStartX")).intValue(), ((Number)map.get("IconGradientStartY")).intValue(), ((Number)map.get("IconGradientEndX")).intValue(), 
			((Number)map.get("IconGradientEndY")).intValue(), null, 0,0,0,0,0));
		// The label font follows the shared pattern: percentages become fractions in
		// getChartTextStyle, and a full fill pattern serves as the font colour.
		ChartTextStyle t = getChartTextStyle((String)map.get("FontFace"), ((Number)map.get("FontStyle")).intValue(), ((Number)map.get("FontUnderline")).intValue(), 
			((Number)map.get("FontStrikeThrough")).intValue(), ((Number)map.get("FontSize")).intValue(), ((Number)map.get("FontShearing")).intValue(), 
			((Number)map.get("FontRotation")).doubleValue(), ((Number)map.get("FontSpecialEffect1")).intValue(), ((Number)map.get("FontSpecialEffect2")).intValue());
		t.setFontPen(getChartPenStyle(1, ((Number)map.get("FontPenStyle")).intValue(), mapStringToColor((String)map.get("FontPenColor")), 
			((Number)map.get("FontPenTransparency")).intValue(), ((Number)map.get("FontPenEndCaps")).intValue(), ((Number)map.get("FontPenLineJoint")).intValue(), 
			(Boolean)map.get("FontPenOutline"), (Boolean)map.get("FontPenVariabledDash") ));
		t.setFontColor(getChartFillPattern(((Number)map.get("FontTransparency")).intValue(), ((Number)map.get("FontFillPattern")).intValue(), mapStringToColor((String)map.get("FontColor")), 
			((Number)map.get("FontTextureStyle")).intValue(), mapStringToColor((String)map.get("FontTextureForeColor")), mapStringToColor((String)map.get("FontTextureBackColor")), 
			((Number)map.get("FontGradientStyle")).intValue(), mapStringToColor((String)map.get("FontGradientStartColor")), mapStringToColor((String)map.get("FontGradientEndColor")), 
			((Number)map.get("FontGradientStartX")).intValue(), ((Number)map.get("FontGradientStartY")).intValue(), ((Number)map.get("FontGradientEndX")).intValue(), 
			((Number)map.get("FontGradientEndY")).intValue(), null, 0,0,0,0,0));
		labelProperties.setIcon(icon);
		labelProperties.setText((String)map.get("Text"));
		// WordWrap is optional. Any NullPointerException while applying it is swallowed, and the
		// label is still given its text style.
		try{
			t.setWordWrapper((Boolean)map.get("WordWrap")); 	
		}catch(NullPointerException e){
		}
		labelProperties.setTextStyle(t);
		// Icon alignment, text alignment and the gap between icon and text are required integers,
		// passed through unchanged.
		labelProperties.setIconAlignment(((Number)map.get("IconAlignment")).intValue());          	   		 
		labelProperties.setTextAlignment(((Number)map.get("TextAlignment")).intValue());   	  
        labelProperties.setIconTextGap(((Number)map.get("IconTextGap")).intValue()); 
        return labelProperties;
	}
	/**
	 * Builds the legend: background and margins, a per-entry icon style list, one icon and text
	 * style placed on the legend's label style, placement and size, and an optional label filter.
	 */
	protected ChartLegendProperties getChartLegendProperties(HashMap map){
		ChartLegendProperties legendProperties = new ChartLegendProperties();
		ChartLabelProperties labelProperties = legendProperties.getLabelStyle();
		ChartBackground bg = legendProperties.getBackground();
		bg.setBorderStyle(((Number)map.get("BorderStyle")).intValue());
		bg.setLeft(((Number)map.get("Left")).intValue()/100f);
		bg.setRight(((Number)map.get("Right")).intValue()/100f);
		bg.setTop(((Number)map.get("Top")).intValue()/100f);
		bg.setBottom(((Number)map.get("Bottom")).intValue()/100f);
		bg.setPen(getChartPenStyle(((Number)map.get("PenThickness")).intValue(), ((Number)map.get("PenStyle")).intValue(), mapStringToColor((String)map.get("PenColor")), 
			( (Number)map.get("BorderTransparency")).intValue(), ((Number)map.get("EndCaps")).intValue(), ((Number)map.get("LineJoint")).intValue(), 
			(Boolean) map.get("Outline"), (Boolean)map.get("VariabledDash") ));
		bg.setPattern(getChartFillPattern(((Number)map.get("BackgroundTransparency")).intValue(), ((Number)map.get("FillPattern")).intValue(), mapStringToColor((String)map.get("BackgroundColor")), 
			((Number)map.get("TextureStyle")).intValue(), mapStringToColor((String)map.get("TextureForeColor")), mapStringToColor((String)map.get("TextureBackColor")), 
			((Number)map.get("GradientStyle")).intValue(), mapStringToColor((String)map.get("GradientStartColor")), mapStringToColor((String)map.get("GradientEndColor")), 
			((Number)map.get("GradientStartX")).intValue(), ((Number)map.get("GradientStartY")).intValue(), ((Number)map.get("GradientEndX")).intValue(), 
			((Number)map.get("GradientEndY")).intValue(), (Image)map.get("Image"), ((Number)map.get("ImageX")).intValue(), 
			((Number)map.get("ImageY")).intValue(), ((Number)map.get("ImageWidth")).intValue(), ((Number)map.get("ImageHeight")).intValue(), 
			((Number)map.get("ImageLayout")).intValue()));
		// Each margin pair shares one key. LeftRightMinGap sets both left and right, and
		// TopBottomMinGap sets both top and bottom.
		legendProperties.setLeftMargin(((Number)map.get("LeftRightMinGap")).intValue());
		legendProperties.setRightMargin(((Number)map.get("LeftRightMinGap")).intValue());
		legendProperties.setTopMargin(((Number)map.get("TopBottomMinGap")).intValue());
		legendProperties.setBottomMargin(((Number)map.get("TopBottomMinGap")).intValue());
		legendProperties.setLabelVSpacing(((Number)map.get("LabelVSpacing")).intValue());
		legendProperties.setLabelHSpacing(((Number)map.get("LabelHSpacing")).intValue());
		// icon styles are encoded as consecutive two-digit numbers
		String string = (String)map.get("IconStyleList");
		// Example: 0312 gives [3, 12]. Both the array length and the loop count use length/2, so a
		// trailing odd digit is dropped and 031 gives [3]. An empty string gives an empty array. A
		// pair that is not a number throws NumberFormatException, and a missing key throws at
		// length().
		int size = string.length();
		int[] style = new int[size/2];
		String s;
		if(size != 0){ 
			size = string.length()/2;
			for(int i = 0;i < size;i++){
				s = string.substring(i*2,i*2+2);
				style[i] = ((Integer.valueOf(s)).intValue());
			}
		}
		legendProperties.setIconStyleList(style);
		// This icon gets no IconStyle. Per-entry styles come only from the list above, while
		// width, height, pen and fill are shared.
		ChartIcon icon = null;
		icon = new ChartIcon();
		icon.setIconWidth(((Number)map.get("IconWidth")).intValue());
		icon.setIconHeight(((Number)map.get("IconHeight")).intValue());
		icon.setPen(getChartPenStyle(((Number)map.get("IconPenThickness")).intValue(), ((Number)map.get("IconPenStyle")).intValue(), mapStringToColor((String)map.get("IconPenColor")), 
			( (Number)map.get("IconBorderTransparency")).intValue(), ((Number)map.get("IconEndCaps")).intValue(), ((Number)map.get("IconLineJoint")).intValue(), 
			(Boolean) map.get("IconOutline"), (Boolean)map.get("IconVariabledDash") ));
		icon.setColor(getChartFillPattern(((Number)map.get("IconBackgroundTransparency")).intValue(), ((Number)map.get("IconFillPattern")).intValue(), mapStringToColor((String)map.get("IconBackgroundColor")), 
			((Number)map.get("IconTextureStyle")).intValue(), mapStringToColor((String)map.get("IconTextureForeColor")), mapStringToColor((String)map.get("IconTextureBackColor")), 
			((Number)map.get("IconGradientStyle")).intValue(), mapStringToColor((String)map.get("IconGradientStartColor")), mapStringToColor((String)map.get("IconGradientEndColor")), 
			((Number)map.get("IconGradientStartX")).intValue(), ((Number)map.get("IconGradientStartY")).intValue(), ((Number)map.get("IconGradientEndX")).intValue(), 
			((Number)map.get("IconGradientEndY")).intValue(), null, 0,0,0,0,0));
		ChartTextStyle t = getChartTextStyle((String)map.get("FontFace"), ((Number)map.get("FontStyle")).intValue(), ((Number)map.get("FontUnderline")).intValue(), 
			((Number)map.get("FontStrikeThrough")).intValue(), ((Number)map.get("FontSize")).intValue(), ((Number)map.get("FontShearing")).intValue(), 
			((Number)map.get("FontRotation")).doubleValue(), ((Number)map.get("FontSpecialEffect1")).intValue(), ((Number)map.get("FontSpecialEffect2")).intValue());
		t.setFontPen(getChartPenStyle(1, ((Number)map.get("FontPenStyle")).intValue(), mapStringToColor((String)map.get("FontPenColor")), 
			((Number)map.get("FontPenTransparency")).intValue(), ((Number)map.get("FontPenEndCaps")).intValue(), ((Number)map.get("FontPenLineJoint")).intValue(), 
			(Boolean)map.get("FontPenOutline"), (Boolean)map.get("FontPenVariabledDash") ));
		t.setFontColor(getChartFillPattern(((Number)map.get("FontTransparency")).intValue(), ((Number)map.get("FontFillPattern")).intValue(), mapStringToColor((String)map.get("FontColor")), 
			((Number)map.get("FontTextureStyle")).intValue(), mapStringToColor((String)map.get("FontTextureForeColor")), mapStringToColor((String)map.get("FontTextureBackColor")), 
			((Number)map.get("FontGradientStyle")).intValue(), mapStringToColor((String)map.get("FontGradientStartColor")), mapStringToColor((String)map.get("FontGradientEndColor")), 
			((Number)map.get("FontGradientStartX")).intValue(), ((Number)map.get("FontGradientStartY")).intValue(), ((Number)map.get("FontGradientEndX")).intValue(), 
			((Number)map.get("FontGradientEndY")).intValue(), null, 0,0,0,0,0));
		// The icon and text style go onto the label style object fetched at the start of this
		// method, not onto legendProperties directly.
		labelProperties.setIcon(icon);
		try{
			t.setWordWrapper((Boolean)map.get("LegendWordWrap")); 	
		}catch(NullPointerException e){
		}
		labelProperties.setTextStyle(t);
		labelProperties.setIconAlignment(((Number)map.get("IconAlignment")).intValue());          	   		 
		labelProperties.setTextAlignment(((Number)map.get("TextAlignment")).intValue());   	        
        labelProperties.setIconTextGap(((Number)map.get("IconTextGap")).intValue());   
        // AutoSize and the Layout placement are required and passed through unchanged.
        legendProperties.setAutoSize(((Boolean)map.get("AutoSize")).booleanValue());   
        legendProperties.setPlacement(((Number)map.get("Layout")).intValue());
       	// LabelFilterSource is stored as given. Only the value 1 makes the code build a filter
       	// from Group1LabelFilter; any other value leaves the filter alone.
       	int useAxisValue = (((Number)map.get("LabelFilterSource")).intValue());
       	legendProperties.setLabelFilterSource(useAxisValue);		
       	if(useAxisValue == 1){
       		Vector seriesVec = (Vector)map.get("Group1LabelFilter");
       		ChartDataFilter filter = null;
       		if(seriesVec != null){
				size =  seriesVec.size();
				if(size != 0) {
					Vector filterVecor = new Vector();
					String str;
					// each entry is a one-digit filter type followed by the filter text
					for(int j = 0; j < size; j++){
						// Example: the entry 2North becomes the pair [2, North]. Entries are read
						// through toString, so any element type works. An empty entry throws
						// StringIndexOutOfBoundsException, and a first character that is not a
						// digit throws NumberFormatException.
						str = seriesVec.elementAt(j).toString();
						Object[] obj = new Object[2];
						obj[0] = new Integer((Integer.valueOf(str.substring(0,1))).intValue());
						obj[1] = str.substring(1);
						filterVecor.add(obj);
					}
    	 			filter = new ChartDataFilter();
    	 			filter.setFilters(filterVecor);
    	 		}
       		}
       		// The filter is set only when the vector exists and is not empty. Otherwise
       		// setLegendFilter is not called.
       		if( filter != null)
       		legendProperties.setLegendFilter(filter);
       	}   
	    // ReverseGroup1Labels is required even when no filter is used.
	    legendProperties.setReverseLabels(((Boolean)map.get("ReverseGroup1Labels")).booleanValue());    
        return legendProperties;
	}
	/**
	 * Turns one fill description into a pattern chosen by fillPattern: 1 is a solid colour, 2 a
	 * texture from fore and back colours, 3 a gradient and 4 an image. The value 0, any unlisted
	 * value, and case 4 without an image all return null. Transparency is a percentage applied as
	 * alpha, so 25 gives 0.25.
	 */
	private static ChartFillPattern getChartFillPattern(int transparency, int fillPattern, Color color, int textureStyle, Color foreColor, Color backColor, int gradientStyle, Color startColor, Color endColor, int startX, int startY, int endX, int endY,
		Image img, int imageX, int imageY, int imageWidth, int imageHeight, int imageLayout){
		ChartFillPattern pattern = null;
		
		float trans = transparency/100f;
		switch(fillPattern){
			case 0:
				break;
			case 1:
				pattern = new ChartColorPattern(color);
				((ChartColorPattern)pattern).setAlpha(trans);
				break;
			case 2:
				pattern = new ChartTexturePattern(textureStyle, new ChartColorPattern(foreColor), new ChartColorPattern(backColor));
				((ChartTexturePattern)pattern).setAlpha(trans);
				break;
			case 3:
				// Gradient points are percentages with Y measured from the bottom, so each Y is
				// flipped. For example, a start of (10, 20) becomes (0.1, 0.8) in the unit square,
				// and an end of (90, 100) becomes (0.9, 0.0).
				pattern = new ChartGradientPattern(gradientStyle);
				((ChartGradientPattern)pattern).setStartColor(new ChartColorPattern(startColor));
				((ChartGradientPattern)pattern).setEndColor(new ChartColorPattern(endColor));
				((ChartGradientPattern)pattern).setStartPoint(new Point2D.Float(startX/100f, 1-startY/100f));
				((ChartGradientPattern)pattern).setEndPoint(new Point2D.Float(endX/100f, 1-endY/100f));
				((ChartGradientPattern)pattern).setAlpha(trans);
				break;				
			case 4:
				if(img != null) {
					try{
						// Anchor example: ImageX 30, ImageY 40, width 80 and height 70 give x 0.3,
						// y 0.6, w 0.8 and h 0.7. Because 0.3+0.8 and 0.6+0.7 both exceed 1, w is
						// cut to 0.7 and h to 0.4, keeping the right and lower edges inside the
						// unit square. Negative values are not clamped.
						float x = imageX/100f;
						float y = 1 - imageY/100f;	// in java Y-axis is from top
													// in applet, y-axis if from bottom
						float w = imageWidth/100f;
						float h = imageHeight/100f;
						w = x + w > 1 ? 1 - x : w;
						h = y + h > 1 ? 1 - y : h;					
						Rectangle2D.Float anchor = new Rectangle2D.Float(
							x, y, w, h);
						pattern = new ChartCustomizedPattern(img, anchor, imageLayout,trans);
					}catch(Exception e){
						// If building the anchored pattern throws, the same image is placed on the
						// full unit rectangle (0,0,1,1), with layout 0 and an alpha argument of 0.
						pattern = new ChartCustomizedPattern(img, new Rectangle2D.Float(0,0,1,1),0,0);
					}
				}
		}
		return pattern;
	}
	/**
	 * Builds a pen from width, dash pattern index, colour, end caps, line joins and two flags.
	 * Alpha is a percentage, so 40 becomes 0.4. The two boolean parameters unbox the callers'
	 * Boolean map values, so a missing Outline or VariabledDash key throws NullPointerException
	 * before this method is entered.
	 */
	private static ChartPenStyle getChartPenStyle(float penWidth, int dashPattern, Color color, int alpha, int endCaps, int lineJoints, boolean outlined, boolean variabledDash){
		ChartPenStyle p = new ChartPenStyle();
		ChartColorPattern c = new ChartColorPattern();
		p.setPenWidth(penWidth);
		p.setDashPattern(dashPattern);
		c.setColor(color);
		c.setAlpha(alpha/100f);
		p.setPenColor(c);
		p.setEndCaps(endCaps);
		p.setLineJoints(lineJoints);
		p.setOutlined(outlined);
		p.setVariabledDash(variabledDash);
		return p;
	}
	/**
	 * Builds a text style from font face, style, underline, strikethrough and size. Shearing is
	 * converted from percent and rotation from degrees to radians: shearing 20 gives 0.2, and
	 * rotation 90 gives about 1.5708. special1 chooses the outline and relief effects, and
	 * special2 chooses superscript (1) or subscript (2); other values add nothing.
	 */
	private static ChartTextStyle getChartTextStyle(String face, int style, int underline, int strikeThrough, int size, float shearing, double rotation, int special1, int special2){
		ChartTextStyle t = new ChartTextStyle();
		t.setFontName(face);
		t.setFontStyle(style);
		t.setUnderline(underline);
		t.setStrikethrough(strikeThrough);
		t.setFontSize(size);
		t.setShearing(shearing/100f);
		t.setRotation(rotation * Math.PI/180);
		// Each toggle runs once on the freshly created style. special1 of 1 gives embossed, 2
		// engraved, 3 shadowed and 4 outlined, and 5 is the only case that combines two effects,
		// shadowed and outlined.
		switch(special1){
			case 1:
				t.toggleEmbossed();
				break;
			case 2:
				t.toggleEngraved();
				break;
			case 3:				
				t.toggleShadowed();
				break;
			case 4:
				t.toggleOutlined();
				break;
			case 5:
				t.toggleShadowed();
				t.toggleOutlined();
				break;
		}
		switch(special2){
			case 1:				
				t.toggleSuperscript();
				break;
			case 2:
				t.toggleSubscript();
				break;
		}
		return t;
	}
	private static int mapOldIconStyle(int oldIconStyle){
		if(oldIconStyle <= 8)
			oldIconStyle --;
		else if(oldIconStyle == 9)
			oldIconStyle = 0;
		oldIconStyle = oldIconStyle <0 ? 0 : oldIconStyle;
		return oldIconStyle;
	}
	
}
