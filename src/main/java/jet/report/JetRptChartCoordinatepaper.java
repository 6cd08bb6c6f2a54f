/*
 * Describes the full set of settings for a chart's coordinate paper as a report object template.
 * The settings cover scaling, view angles, walls, floor, the three axes, gridlines, ticks, labels,
 * hints, contour and thresholds. Each public field is a property object built with this instance
 * as owner and a fixed name string. The class has no methods, so every read or write goes through
 * the property object a field holds. Most fields fall into repeated pen, fill and font groups
 * whose name strings share a prefix such as AxisX, Hint, Floor or WallBoundFill.
 */
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetDoubleNumber;
import jet.controls.JetNumber;
import jet.controls.JetColor;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

/**
 * Has no constructor body, only field initializers, so Java runs these initializers top to bottom
 * in declaration order, and only after the JRObjectTemplate constructor has returned; code in that
 * superclass constructor therefore still sees every field here as null.
 */
public class JetRptChartCoordinatepaper extends JRObjectTemplate {

	/**
	 * The three scale settings are JetNumber, while the view angles further down are
	 * JetDoubleNumber; changing a field's class changes how its value is stored even though its
	 * name string stays the same.
	 */
	public JetNumber xscale = new JetNumber(this, "Xscale");

	public JetNumber yscale = new JetNumber(this, "Yscale");

	public JetNumber zscale = new JetNumber(this, "Zscale");

	public JetNumber perspective = new JetNumber(this, "Perspective");

	/**
	 * The X axis line transparency is declared here, away from the AxisX pen group below; the
	 * AxisYTrans and AxisZTrans counterparts sit next to the label gaps.
	 */
	public JetString axisXTrans = new JetString(this, "AxisXTrans");

	public JetNumber labelprecise = new JetNumber(this, "Labelprecise");

	public JetNumber labelscale = new JetNumber(this, "Labelscale");

	/**
	 * Passes an extra argument 0 to the JetNumber constructor; only this field and labelposition
	 * do so, while every other JetNumber here uses the two-argument form.
	 */
	public JetNumber labelvalue = new JetNumber(this, "Labelvalue", 0);

	/**
	 * The Y axis strike-through and underline settings live here, not in the AxisY font group
	 * further down, which stops at font effects; when editing that group, look here as well.
	 */
	public JetString axisYStrikeThrough = new JetString(this, "AxisYStrikeThrough");

	public JetString axisYUnderline = new JetString(this, "AxisYUnderline");

	/**
	 * Field names are not always the name string with its first letter lowered ("showwall" versus
	 * "ShowWall", "linethickness" versus "LineThickness"); the string is what reaches the owner,
	 * so renaming a field leaves the property's name unchanged.
	 */
	public JetString showwall = new JetString(this, "ShowWall");

	/**
	 * Holds the Y gridline pen colour apart from the rest of the Y grid pen group, which starts at
	 * yEndCaps; the X and Z groups keep their colour with the group.
	 */
	public JetColor yPenColor = new JetColor(this, "YPenColor");

	/**
	 * The X and Y view angles are doubles; the third angle, Zangle, is declared much later beside
	 * labelposition.
	 */
	public JetDoubleNumber xangle = new JetDoubleNumber(this, "Xangle");

	public JetDoubleNumber yangle = new JetDoubleNumber(this, "Yangle");

	public JetString interactivable = new JetString(this, "Interactivable");

	/**
	 * A plain string property, unlike the separate JetRptChartBorderStyle enumeration class;
	 * values put here are not checked against the chart's border style set by this declaration.
	 */
	public JetString borderStyle = new JetString(this, "BorderStyle");

	/**
	 * Starts the first pen group: colour, end caps, line joint, outlined, style, thickness,
	 * transparency and variable dash. The same sequence repeats for the X, Y and Z axis lines,
	 * gridlines, ticks and contour, each under its own prefix.
	 */
	public JetColor penColor = new JetColor(this, "PenColor");

	public JetString endCaps = new JetString(this, "EndCaps");

	public JetString lineJoint = new JetString(this, "LineJoint");

	public JetString outlined = new JetString(this, "Outlined");

	public JetString penStyle = new JetString(this, "PenStyle");

	/**
	 * Pen thickness is held as a JetString, as are the gradient coordinates and image sizes, so
	 * these values are kept as text, not as numbers.
	 */
	public JetString penThickness = new JetString(this, "PenThickness");

	public JetString borderTrans = new JetString(this, "BorderTrans");

	public JetString variabledDash = new JetString(this, "VariabledDash");

	/**
	 * Starts the main fill group: pattern, background transparency and colour, gradient start and
	 * end colours with their X1/Y1 and X2/Y2 points, gradient style, texture back and fore
	 * colours, and texture style. The same layout recurs under the Hint, Xy, WallBoundFill, AxisX,
	 * AxisY, AxisZ and Floor prefixes.
	 */
	public JetString fillPattern = new JetString(this, "FillPattern");

	public JetString bgTrans = new JetString(this, "BgTrans");

	public JetColor bgColor = new JetColor(this, "BgColor");

	public JetColor startColor = new JetColor(this, "StartColor");

	/**
	 * Each gradient is given by two points held as string pairs, GradX1/GradY1 for the start
	 * colour and GradX2/GradY2 for the end colour.
	 */
	public JetString gradX1 = new JetString(this, "GradX1");

	public JetString gradY1 = new JetString(this, "GradY1");

	public JetColor endColor = new JetColor(this, "EndColor");

	public JetString gradX2 = new JetString(this, "GradX2");

	public JetString gradY2 = new JetString(this, "GradY2");

	public JetString gradientStyle = new JetString(this, "GradientStyle");

	/**
	 * Texture colours in this group carry a "T" prefix, while the other fill groups use BackColor
	 * and ForeColor under their own prefix; look up these names exactly as written.
	 */
	public JetColor tBackColor = new JetColor(this, "TBackColor");

	public JetColor tForeColor = new JetColor(this, "TForeColor");

	public JetString textureStyle = new JetString(this, "TextureStyle");

	/**
	 * Image placement: the image reference, width, height and X/Y offsets are strings, while
	 * layout between them is the only JetNumber in this cluster.
	 */
	public JetString image = new JetString(this, "Image");

	public JetString imgHeight = new JetString(this, "ImgHeight");

	public JetNumber layout = new JetNumber(this, "Layout");

	public JetString imgWidth = new JetString(this, "ImgWidth");

	public JetString imgX = new JetString(this, "ImgX");

	public JetString imgY = new JetString(this, "ImgY");

	/**
	 * The hint font pen group has the pen sequence without a thickness entry; the AxisX, AxisY and
	 * AxisZ font pen groups follow the same shape.
	 */
	public JetColor hintFontPenColor = new JetColor(this, "HintFontPenColor");

	public JetString hintFontPenEndCaps = new JetString(this, "HintFontPenEndCaps");

	public JetString hintFontPenLineJoint = new JetString(this, "HintFontPenLineJoint");

	public JetString hintFontPenOutlined = new JetString(this, "HintFontPenOutlined");

	public JetString hintFontPenStyle = new JetString(this, "HintFontPenStyle");

	public JetString hintFontPenTrans = new JetString(this, "HintFontPenTrans");

	public JetString hintFontPenVariabledDash = new JetString(this, "HintFontPenVariabledDash");

	/**
	 * Hint fill group; its background colour property is named HintColor, not HintBgColor.
	 */
	public JetString hintFillPattern = new JetString(this, "HintFillPattern");

	public JetString hintBgTrans = new JetString(this, "HintBgTrans");

	public JetColor hintColor = new JetColor(this, "HintColor");

	public JetColor hintStartColor = new JetColor(this, "HintStartColor");

	public JetString hintGradX1 = new JetString(this, "HintGradX1");

	public JetString hintGradY1 = new JetString(this, "HintGradY1");

	public JetColor hintEndColor = new JetColor(this, "HintEndColor");

	public JetString hintGradX2 = new JetString(this, "HintGradX2");

	public JetString hintGradY2 = new JetString(this, "HintGradY2");

	public JetString hintGradientStyle = new JetString(this, "HintGradientStyle");

	public JetColor hintBackColor = new JetColor(this, "HintBackColor");

	public JetColor hintForeColor = new JetColor(this, "HintForeColor");

	public JetString hintTextureStyle = new JetString(this, "HintTextureStyle");

	/**
	 * Font group for hints: name, size, style, rotation, shearing, strike-through, underline and
	 * two effect slots, all as strings. The AxisX and AxisZ font groups repeat this full list.
	 */
	public JetString hintFontName = new JetString(this, "HintFontName");

	public JetString hintFontSize = new JetString(this, "HintFontSize");

	public JetString hintFontStyle = new JetString(this, "HintFontStyle");

	public JetString hintFontRotation = new JetString(this, "HintFontRotation");

	public JetString hintFontShearing = new JetString(this, "HintFontShearing");

	public JetString hintStrikeThrough = new JetString(this, "HintStrikeThrough");

	public JetString hintUnderline = new JetString(this, "HintUnderline");

	public JetString hintFontEffect1 = new JetString(this, "HintFontEffect1");

	public JetString hintFontEffect2 = new JetString(this, "HintFontEffect2");

	/**
	 * Fill group under the Xy prefix, with the full set from pattern to texture style.
	 */
	public JetString xyFillPattern = new JetString(this, "XyFillPattern");

	public JetString xyBgTrans = new JetString(this, "XyBgTrans");

	public JetColor xyBgColor = new JetColor(this, "XyBgColor");

	public JetColor xyStartColor = new JetColor(this, "XyStartColor");

	public JetString xyGradX1 = new JetString(this, "XyGradX1");

	public JetString xyGradY1 = new JetString(this, "XyGradY1");

	public JetColor xyEndColor = new JetColor(this, "XyEndColor");

	public JetString xyGradX2 = new JetString(this, "XyGradX2");

	public JetString xyGradY2 = new JetString(this, "XyGradY2");

	public JetString xyGradientStyle = new JetString(this, "XyGradientStyle");

	public JetColor xyBackColor = new JetColor(this, "XyBackColor");

	public JetColor xyForeColor = new JetColor(this, "XyForeColor");

	public JetString xyTextureStyle = new JetString(this, "XyTextureStyle");

	/**
	 * Fill group for the wall bound, whose name strings keep the "Fill" infix on every entry, for
	 * example WallBoundFillBgColor.
	 */
	public JetString wallBoundFillPattern = new JetString(this, "WallBoundFillPattern");

	public JetString wallBoundFillBgTrans = new JetString(this, "WallBoundFillBgTrans");

	public JetColor wallBoundFillBgColor = new JetColor(this, "WallBoundFillBgColor");

	public JetColor wallBoundFillStartColor = new JetColor(this, "WallBoundFillStartColor");

	public JetString wallBoundFillGradX1 = new JetString(this, "WallBoundFillGradX1");

	public JetString wallBoundFillGradY1 = new JetString(this, "WallBoundFillGradY1");

	public JetColor wallBoundFillEndColor = new JetColor(this, "WallBoundFillEndColor");

	public JetString wallBoundFillGradX2 = new JetString(this, "WallBoundFillGradX2");

	public JetString wallBoundFillGradY2 = new JetString(this, "WallBoundFillGradY2");

	public JetString wallBoundFillGradientStyle = new JetString(this, "WallBoundFillGradientStyle");

	public JetColor wallBoundFillBackColor = new JetColor(this, "WallBoundFillBackColor");

	public JetColor wallBoundFillForeColor = new JetColor(this, "WallBoundFillForeColor");

	public JetString wallBoundFillTextureStyle = new JetString(this, "WallBoundFillTextureStyle");

	/**
	 * Show flags such as ShowXAxis, ShowGridlineX and ShowThreshold are JetString, not JetBoolean.
	 */
	public JetString showXAxis = new JetString(this, "ShowXAxis");

	public JetColor axisXPenColor = new JetColor(this, "AxisXPenColor");

	public JetString axisXEndCaps = new JetString(this, "AxisXEndCaps");

	public JetString axisXLineJoint = new JetString(this, "AxisXLineJoint");

	public JetString axisXOutlined = new JetString(this, "AxisXOutlined");

	public JetString axisXPenStyle = new JetString(this, "AxisXPenStyle");

	public JetString axisXPenThickness = new JetString(this, "AxisXPenThickness");

	public JetString axisXVariabledDash = new JetString(this, "AxisXVariabledDash");

	/**
	 * X gridline pen group; its transparency entry is GridXTrans, placed between thickness and
	 * variable dash, and the Y and Z grid groups use the same order.
	 */
	public JetColor xPenColor = new JetColor(this, "XPenColor");

	public JetString xEndCaps = new JetString(this, "XEndCaps");

	public JetString xLineJoint = new JetString(this, "XLineJoint");

	public JetString xOutlined = new JetString(this, "XOutlined");

	public JetString xPenStyle = new JetString(this, "XPenStyle");

	public JetString xPenThickness = new JetString(this, "XPenThickness");

	public JetString gridXTrans = new JetString(this, "GridXTrans");

	public JetString xVariabledDash = new JetString(this, "XVariabledDash");

	/**
	 * X tick mark pen group, ending with TickXTrans and TickXVariabledDash.
	 */
	public JetColor tickXPenColor = new JetColor(this, "TickXPenColor");

	public JetString tickXEndCaps = new JetString(this, "TickXEndCaps");

	public JetString tickXLineJoint = new JetString(this, "TickXLineJoint");

	public JetString tickXOutlined = new JetString(this, "TickXOutlined");

	public JetString tickXPenStyle = new JetString(this, "TickXPenStyle");

	public JetString tickXPenThickness = new JetString(this, "TickXPenThickness");

	public JetString tickXTrans = new JetString(this, "TickXTrans");

	public JetString tickXVariabledDash = new JetString(this, "TickXVariabledDash");

	public JetColor axisXFontPenColor = new JetColor(this, "AxisXFontPenColor");

	public JetString axisXFontPenEndCaps = new JetString(this, "AxisXFontPenEndCaps");

	public JetString axisXFontPenLineJoint = new JetString(this, "AxisXFontPenLineJoint");

	public JetString axisXFontPenOutlined = new JetString(this, "AxisXFontPenOutlined");

	public JetString axisXFontPenStyle = new JetString(this, "AxisXFontPenStyle");

	public JetString axisXFontPenTrans = new JetString(this, "AxisXFontPenTrans");

	public JetString axisXFontPenVariabledDash = new JetString(this, "AxisXFontPenVariabledDash");

	/**
	 * X axis label fill group; it goes straight from pattern to AxisXColor with no background
	 * transparency entry of its own, and the Y and Z groups start the same way.
	 */
	public JetString axisXFillPattern = new JetString(this, "AxisXFillPattern");

	public JetColor axisXColor = new JetColor(this, "AxisXColor");

	public JetColor axisXStartColor = new JetColor(this, "AxisXStartColor");

	public JetString axisXGradX1 = new JetString(this, "AxisXGradX1");

	public JetString axisXGradY1 = new JetString(this, "AxisXGradY1");

	public JetColor axisXEndColor = new JetColor(this, "AxisXEndColor");

	public JetString axisXGradX2 = new JetString(this, "AxisXGradX2");

	public JetString axisXGradY2 = new JetString(this, "AxisXGradY2");

	public JetString axisXGradientStyle = new JetString(this, "AxisXGradientStyle");

	public JetColor axisXBackColor = new JetColor(this, "AxisXBackColor");

	public JetColor axisXForeColor = new JetColor(this, "AxisXForeColor");

	public JetString axisXTextureStyle = new JetString(this, "AxisXTextureStyle");

	public JetString axisXFontName = new JetString(this, "AxisXFontName");

	public JetString axisXFontSize = new JetString(this, "AxisXFontSize");

	public JetString axisXFontStyle = new JetString(this, "AxisXFontStyle");

	public JetString axisXFontRotation = new JetString(this, "AxisXFontRotation");

	public JetString axisXFontShearing = new JetString(this, "AxisXFontShearing");

	public JetString axisXStrikeThrough = new JetString(this, "AxisXStrikeThrough");

	public JetString axisXUnderline = new JetString(this, "AxisXUnderline");

	public JetString axisXFontEffect1 = new JetString(this, "AxisXFontEffect1");

	public JetString axisXFontEffect2 = new JetString(this, "AxisXFontEffect2");

	/**
	 * X axis labelling options: gridline and tick label visibility, tick type, labelling every Nth
	 * tick and the number of labels.
	 */
	public JetString showGridlineX = new JetString(this, "ShowGridlineX");

	public JetString showXTickLabels = new JetString(this, "ShowXTickLabels");

	public JetString tickTypeX = new JetString(this, "TickTypeX");

	public JetString labelEveryNTickMarksX = new JetString(this, "LabelEveryNTickMarksX");

	public JetString numOfXLabels = new JetString(this, "NumOfXLabels");

	public JetString drawtickXbesteffort = new JetString(this, "DrawtickXbesteffort");

	/**
	 * The Y best-effort tick flag sits in the X block, beside its X counterpart; its Z counterpart
	 * follows NumOfZLabels.
	 */
	public JetString drawtickYbesteffort = new JetString(this, "DrawtickYbesteffort");

	/**
	 * The value range bounds are doubles, as is axisIncrement further down.
	 */
	public JetDoubleNumber maxValue = new JetDoubleNumber(this, "MaxValue");

	public JetDoubleNumber minValue = new JetDoubleNumber(this, "MinValue");

	/**
	 * Contour is the only JetBoolean field in the class; the contour pen group that follows uses
	 * the standard pen sequence.
	 */
	public JetBoolean contour = new JetBoolean(this, "Contour");

	public JetColor contourPenColor = new JetColor(this, "ContourPenColor");

	public JetString contourPenEndCaps = new JetString(this, "ContourPenEndCaps");

	public JetString contourPenLineJoint = new JetString(this, "ContourPenLineJoint");

	public JetString contourPenOutlined = new JetString(this, "ContourPenOutlined");

	public JetString contourPenStyle = new JetString(this, "ContourPenStyle");

	public JetString contourPenThickness = new JetString(this, "ContourPenThickness");

	public JetString contourPenTrans = new JetString(this, "ContourPenTrans");

	public JetString contourPenVariabledDash = new JetString(this, "ContourPenVariabledDash");

	/**
	 * Two threshold lines are declared, each with its own show flag, value string and line colour;
	 * the second uses the suffix 2 on all three names.
	 */
	public JetString showThreshold = new JetString(this, "ShowThreshold");

	public JetString thresholdValue = new JetString(this, "ThresholdValue");

	public JetColor thresholdLineColor = new JetColor(this, "ThresholdLineColor");

	public JetString showThreshold2 = new JetString(this, "ShowThreshold2");

	public JetString thresholdValue2 = new JetString(this, "ThresholdValue2");

	public JetColor thresholdLineColor2 = new JetColor(this, "ThresholdLineColor2");

	public JetString linethickness = new JetString(this, "LineThickness");

	/**
	 * Tick mark length and label gap for the X axis are here with LabelAxisGapY; the Y and Z tick
	 * lengths and the Z gap are declared near the end of the class.
	 */
	public JetString tickMarkLengthX = new JetString(this, "TickMarkLengthX");

	public JetString labelAxisGapX = new JetString(this, "LabelAxisGapX");

	public JetString labelAxisGapY = new JetString(this, "LabelAxisGapY");

	public JetString axisYTrans = new JetString(this, "AxisYTrans");

	public JetString axisZTrans = new JetString(this, "AxisZTrans");

	/**
	 * Y axis font pen group, in the same order as the AxisX and AxisZ font pen groups.
	 */
	public JetColor axisYFontPenColor = new JetColor(this, "AxisYFontPenColor");

	public JetString axisYFontPenEndCaps = new JetString(this, "AxisYFontPenEndCaps");

	public JetString axisYFontPenLineJoint = new JetString(this, "AxisYFontPenLineJoint");

	public JetString axisYFontPenOutlined = new JetString(this, "AxisYFontPenOutlined");

	public JetString axisYFontPenStyle = new JetString(this, "AxisYFontPenStyle");

	public JetString axisYFontPenTrans = new JetString(this, "AxisYFontPenTrans");

	public JetString axisYFontPenVariabledDash = new JetString(this, "AxisYFontPenVariabledDash");

	/**
	 * Y axis fill group; its transparency entry, AxisYBgTrans, is the last field of the class
	 * rather than part of this block.
	 */
	public JetString axisYFillPattern = new JetString(this, "AxisYFillPattern");

	public JetColor axisYColor = new JetColor(this, "AxisYColor");

	public JetColor axisYStartColor = new JetColor(this, "AxisYStartColor");

	public JetString axisYGradX1 = new JetString(this, "AxisYGradX1");

	public JetString axisYGradY1 = new JetString(this, "AxisYGradY1");

	public JetColor axisYEndColor = new JetColor(this, "AxisYEndColor");

	public JetString axisYGradX2 = new JetString(this, "AxisYGradX2");

	public JetString axisYGradY2 = new JetString(this, "AxisYGradY2");

	public JetString axisYGradientStyle = new JetString(this, "AxisYGradientStyle");

	public JetColor axisYBackColor = new JetColor(this, "AxisYBackColor");

	public JetColor axisYForeColor = new JetColor(this, "AxisYForeColor");

	public JetString axisYTextureStyle = new JetString(this, "AxisYTextureStyle");

	/**
	 * Y axis font group; it ends at the two effect slots because the Y strike-through and
	 * underline are declared near the top.
	 */
	public JetString axisYFontName = new JetString(this, "AxisYFontName");

	public JetString axisYFontSize = new JetString(this, "AxisYFontSize");

	public JetString axisYFontStyle = new JetString(this, "AxisYFontStyle");

	public JetString axisYFontRotation = new JetString(this, "AxisYFontRotation");

	public JetString axisYFontShearing = new JetString(this, "AxisYFontShearing");

	public JetString axisYFontEffect1 = new JetString(this, "AxisYFontEffect1");

	public JetString axisYFontEffect2 = new JetString(this, "AxisYFontEffect2");

	public JetDoubleNumber zangle = new JetDoubleNumber(this, "Zangle");

	/**
	 * Also passes the extra argument 0 to its JetNumber constructor, like labelvalue.
	 */
	public JetNumber labelposition = new JetNumber(this, "Labelposition", 0);

	/**
	 * Floor fill group, the last of the repeated fill groups.
	 */
	public JetString floorFillPattern = new JetString(this, "FloorFillPattern");

	public JetString floorBgTrans = new JetString(this, "FloorBgTrans");

	public JetColor floorBgColor = new JetColor(this, "FloorBgColor");

	public JetColor floorStartColor = new JetColor(this, "FloorStartColor");

	public JetString floorGradX1 = new JetString(this, "FloorGradX1");

	public JetString floorGradY1 = new JetString(this, "FloorGradY1");

	public JetColor floorEndColor = new JetColor(this, "FloorEndColor");

	public JetString floorGradX2 = new JetString(this, "FloorGradX2");

	public JetString floorGradY2 = new JetString(this, "FloorGradY2");

	public JetString floorGradientStyle = new JetString(this, "FloorGradientStyle");

	public JetColor floorBackColor = new JetColor(this, "FloorBackColor");

	public JetColor floorForeColor = new JetColor(this, "FloorForeColor");

	public JetString floorTextureStyle = new JetString(this, "FloorTextureStyle");

	/**
	 * Y axis line pen group, in the same order as the AxisX and AxisZ line groups.
	 */
	public JetString showYAxis = new JetString(this, "ShowYAxis");

	public JetColor axisYPenColor = new JetColor(this, "AxisYPenColor");

	public JetString axisYEndCaps = new JetString(this, "AxisYEndCaps");

	public JetString axisYLineJoint = new JetString(this, "AxisYLineJoint");

	public JetString axisYOutlined = new JetString(this, "AxisYOutlined");

	public JetString axisYPenStyle = new JetString(this, "AxisYPenStyle");

	public JetString axisYPenThickness = new JetString(this, "AxisYPenThickness");

	public JetString axisYVariabledDash = new JetString(this, "AxisYVariabledDash");

	/**
	 * Y gridline pen group; its colour is yPenColor near the top, so this block begins with end
	 * caps.
	 */
	public JetString yEndCaps = new JetString(this, "YEndCaps");

	public JetString yLineJoint = new JetString(this, "YLineJoint");

	public JetString yOutlined = new JetString(this, "YOutlined");

	public JetString yPenStyle = new JetString(this, "YPenStyle");

	public JetString yPenThickness = new JetString(this, "YPenThickness");

	public JetString gridYTrans = new JetString(this, "GridYTrans");

	public JetString yVariabledDash = new JetString(this, "YVariabledDash");

	public JetColor tickYPenColor = new JetColor(this, "TickYPenColor");

	public JetString tickYEndCaps = new JetString(this, "TickYEndCaps");

	public JetString tickYLineJoint = new JetString(this, "TickYLineJoint");

	public JetString tickYOutlined = new JetString(this, "TickYOutlined");

	public JetString tickYPenStyle = new JetString(this, "TickYPenStyle");

	public JetString tickYPenThickness = new JetString(this, "TickYPenThickness");

	public JetString tickYTrans = new JetString(this, "TickYTrans");

	public JetString tickYVariabledDash = new JetString(this, "TickYVariabledDash");

	/**
	 * Y labelling uses NumOfTick and a double AxisIncrement instead of the label-count and
	 * every-Nth entries used for X and Z.
	 */
	public JetString showGridlineY = new JetString(this, "ShowGridlineY");

	public JetString showYTickLabels = new JetString(this, "ShowYTickLabels");

	public JetString tickTypeY = new JetString(this, "TickTypeY");

	public JetString numOfTick = new JetString(this, "NumOfTick");

	public JetDoubleNumber axisIncrement = new JetDoubleNumber(this, "AxisIncrement");

	/**
	 * Z axis blocks mirror X: axis line pen, grid pen, tick pen, font pen, fill, font and
	 * labelling, each under a Z prefix.
	 */
	public JetString showZAxis = new JetString(this, "ShowZAxis");

	public JetColor axisZPenColor = new JetColor(this, "AxisZPenColor");

	public JetString axisZEndCaps = new JetString(this, "AxisZEndCaps");

	public JetString axisZLineJoint = new JetString(this, "AxisZLineJoint");

	public JetString axisZOutlined = new JetString(this, "AxisZOutlined");

	public JetString axisZPenStyle = new JetString(this, "AxisZPenStyle");

	public JetString axisZPenThickness = new JetString(this, "AxisZPenThickness");

	public JetString axisZVariabledDash = new JetString(this, "AxisZVariabledDash");

	public JetColor zPenColor = new JetColor(this, "ZPenColor");

	public JetString zEndCaps = new JetString(this, "ZEndCaps");

	public JetString zLineJoint = new JetString(this, "ZLineJoint");

	public JetString zOutlined = new JetString(this, "ZOutlined");

	public JetString zPenStyle = new JetString(this, "ZPenStyle");

	public JetString zPenThickness = new JetString(this, "ZPenThickness");

	public JetString gridZTrans = new JetString(this, "GridZTrans");

	public JetString zVariabledDash = new JetString(this, "ZVariabledDash");

	public JetColor tickZPenColor = new JetColor(this, "TickZPenColor");

	public JetString tickZEndCaps = new JetString(this, "TickZEndCaps");

	public JetString tickZLineJoint = new JetString(this, "TickZLineJoint");

	public JetString tickZOutlined = new JetString(this, "TickZOutlined");

	public JetString tickZPenStyle = new JetString(this, "TickZPenStyle");

	public JetString tickZPenThickness = new JetString(this, "TickZPenThickness");

	public JetString tickZTrans = new JetString(this, "TickZTrans");

	public JetString tickZVariabledDash = new JetString(this, "TickZVariabledDash");

	public JetColor axisZFontPenColor = new JetColor(this, "AxisZFontPenColor");

	public JetString axisZFontPenEndCaps = new JetString(this, "AxisZFontPenEndCaps");

	public JetString axisZFontPenLineJoint = new JetString(this, "AxisZFontPenLineJoint");

	public JetString axisZFontPenOutlined = new JetString(this, "AxisZFontPenOutlined");

	public JetString axisZFontPenStyle = new JetString(this, "AxisZFontPenStyle");

	public JetString axisZFontPenTrans = new JetString(this, "AxisZFontPenTrans");

	public JetString axisZFontPenVariabledDash = new JetString(this, "AxisZFontPenVariabledDash");

	public JetString axisZFillPattern = new JetString(this, "AxisZFillPattern");

	public JetColor axisZColor = new JetColor(this, "AxisZColor");

	public JetColor axisZStartColor = new JetColor(this, "AxisZStartColor");

	public JetString axisZGradX1 = new JetString(this, "AxisZGradX1");

	public JetString axisZGradY1 = new JetString(this, "AxisZGradY1");

	public JetColor axisZEndColor = new JetColor(this, "AxisZEndColor");

	public JetString axisZGradX2 = new JetString(this, "AxisZGradX2");

	public JetString axisZGradY2 = new JetString(this, "AxisZGradY2");

	public JetString axisZGradientStyle = new JetString(this, "AxisZGradientStyle");

	public JetColor axisZBackColor = new JetColor(this, "AxisZBackColor");

	public JetColor axisZForeColor = new JetColor(this, "AxisZForeColor");

	public JetString axisZTextureStyle = new JetString(this, "AxisZTextureStyle");

	public JetString axisZFontName = new JetString(this, "AxisZFontName");

	public JetString axisZFontSize = new JetString(this, "AxisZFontSize");

	public JetString axisZFontStyle = new JetString(this, "AxisZFontStyle");

	public JetString axisZFontRotation = new JetString(this, "AxisZFontRotation");

	public JetString axisZFontShearing = new JetString(this, "AxisZFontShearing");

	public JetString axisZStrikeThrough = new JetString(this, "AxisZStrikeThrough");

	public JetString axisZUnderline = new JetString(this, "AxisZUnderline");

	public JetString axisZFontEffect1 = new JetString(this, "AxisZFontEffect1");

	public JetString axisZFontEffect2 = new JetString(this, "AxisZFontEffect2");

	/**
	 * Z labelling options, in the same order as the X set, ending with the Z best-effort tick
	 * flag.
	 */
	public JetString showGridlineZ = new JetString(this, "ShowGridlineZ");

	public JetString showZTickLabels = new JetString(this, "ShowZTickLabels");

	public JetString tickTypeZ = new JetString(this, "TickTypeZ");

	public JetString labelEveryNTickMarksZ = new JetString(this, "LabelEveryNTickMarksZ");

	public JetString numOfZLabels = new JetString(this, "NumOfZLabels");

	public JetString drawtickZbesteffort = new JetString(this, "DrawtickZbesteffort");

	/**
	 * The trailing entries follow no single group: the fill transparency flag, word wrap for the X
	 * and Z axes, the Y and Z tick lengths, the Z label gap and the Y fill transparency.
	 */
	public JetString fillTransparent = new JetString(this, "FillTransparent");

	public JetString axisXWordWrap = new JetString(this, "AxisXWordWrap");

	public JetString tickMarkLengthY = new JetString(this, "TickMarkLengthY");

	public JetString tickMarkLengthZ = new JetString(this, "TickMarkLengthZ");

	public JetString labelAxisGapZ = new JetString(this, "LabelAxisGapZ");

	public JetString axisZWordWrap = new JetString(this, "AxisZWordWrap");

	public JetString axisYBgTrans = new JetString(this, "AxisYBgTrans");
}
