/*
 * Declares the settings of a two-dimensional chart's coordinate paper as properties of this
 * object, one field each, every property named as its field with a capital first letter and none
 * given a starting value here. Most come in matching sets for the Y1 and Y2 axes (line, tick, font
 * pen, fill, font and scale settings), followed by X axis settings and settings for bars, radar,
 * stock lines, value ranges, angles, thresholds and a mean line. Most flags, sizes and limits are
 * text properties; only a few use number, double or boolean types. FillTransparent is the one
 * field that makes no property of its own.
 */
package jet.report;

import jet.controls.JetDoubleNumber;
import jet.controls.JetNumber;
import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.controls.JetColor;
import jet.controls.JetUnitNumber;

public class JetRptChart2DCoordinatepaper extends JetRptChartCoordinatepaper {

	/**
	 * Y1PenColor is declared apart from the other Y1 line settings (Y1EndCaps through
	 * Y1VariabledDash) further down, while its Y2 twin, Y2PenColor, sits inside the Y2 set.
	 */
	public JetColor y1PenColor = new JetColor(this, "Y1PenColor");

	/**
	 * AxisY1Trans and AxisY2Trans are text properties, as is every setting ending in Trans in this
	 * class.
	 */
	public JetString axisY1Trans = new JetString(this, "AxisY1Trans");

	public JetString axisY2Trans = new JetString(this, "AxisY2Trans");

	/**
	 * Not a new property: it holds the same object as fillTransparent at the moment this field is
	 * initialised, so a change made through either name shows through the other.
	 */
	public JetString FillTransparent = fillTransparent;

	/**
	 * Seven AxisY1FontPen settings: the color is a JetColor, while the end caps, line joint,
	 * outline, style, Trans and dash are text; the Y2 axis has the same seven.
	 */
	public JetColor axisY1FontPenColor = new JetColor(this, "AxisY1FontPenColor");

	public JetString axisY1FontPenEndCaps = new JetString(this, "AxisY1FontPenEndCaps");

	public JetString axisY1FontPenLineJoint = new JetString(this, "AxisY1FontPenLineJoint");

	public JetString axisY1FontPenOutlined = new JetString(this, "AxisY1FontPenOutlined");

	public JetString axisY1FontPenStyle = new JetString(this, "AxisY1FontPenStyle");

	public JetString axisY1FontPenTrans = new JetString(this, "AxisY1FontPenTrans");

	public JetString axisY1FontPenVariabledDash = new JetString(this, "AxisY1FontPenVariabledDash");

	/**
	 * Twelve AxisY1 fill settings (pattern, color, start and end colors, gradient points X1, Y1,
	 * X2 and Y2, gradient style, back and fore colors, texture), matched one for one in the Y2
	 * set; the gradient points are text, not numbers.
	 */
	public JetString axisY1FillPattern = new JetString(this, "AxisY1FillPattern");

	public JetColor axisY1Color = new JetColor(this, "AxisY1Color");

	public JetColor axisY1StartColor = new JetColor(this, "AxisY1StartColor");

	public JetString axisY1GradX1 = new JetString(this, "AxisY1GradX1");

	public JetString axisY1GradY1 = new JetString(this, "AxisY1GradY1");

	public JetColor axisY1EndColor = new JetColor(this, "AxisY1EndColor");

	public JetString axisY1GradX2 = new JetString(this, "AxisY1GradX2");

	public JetString axisY1GradY2 = new JetString(this, "AxisY1GradY2");

	public JetString axisY1GradientStyle = new JetString(this, "AxisY1GradientStyle");

	public JetColor axisY1BackColor = new JetColor(this, "AxisY1BackColor");

	public JetColor axisY1ForeColor = new JetColor(this, "AxisY1ForeColor");

	public JetString axisY1TextureStyle = new JetString(this, "AxisY1TextureStyle");

	/**
	 * The Y1 axis font has name, size, style, rotation, shearing and two effects, all text; the Y2
	 * font adds StrikeThrough and Underline, which Y1 lacks in this class.
	 */
	public JetString axisY1FontName = new JetString(this, "AxisY1FontName");

	public JetString axisY1FontSize = new JetString(this, "AxisY1FontSize");

	public JetString axisY1FontStyle = new JetString(this, "AxisY1FontStyle");

	public JetString axisY1FontRotation = new JetString(this, "AxisY1FontRotation");

	public JetString axisY1FontShearing = new JetString(this, "AxisY1FontShearing");

	public JetString axisY1FontEffect1 = new JetString(this, "AxisY1FontEffect1");

	public JetString axisY1FontEffect2 = new JetString(this, "AxisY1FontEffect2");

	/**
	 * LabelpreciseY1, LabelscaleY1 and their Y2 pair are JetNumber properties, unlike the text
	 * settings around them.
	 */
	public JetNumber labelpreciseY1 = new JetNumber(this, "LabelpreciseY1");

	public JetNumber labelscaleY1 = new JetNumber(this, "LabelscaleY1");

	public JetNumber labelpreciseY2 = new JetNumber(this, "LabelpreciseY2");

	public JetNumber labelscaleY2 = new JetNumber(this, "LabelscaleY2");

	public JetString isShadow = new JetString(this, "IsShadow");

	public JetString reversePaintingOrder = new JetString(this, "ReversePaintingOrder");

	/**
	 * The X axis keeps place, maximum, minimum and tick count as text, but its increment, like
	 * AxisIncrementY1 and AxisIncrementY2, is a JetDoubleNumber.
	 */
	public JetString axisXPlace = new JetString(this, "AxisXPlace");

	public JetString maxXValue = new JetString(this, "MaxXValue");

	public JetString minXValue = new JetString(this, "MinXValue");

	public JetString numOfTickMarksX = new JetString(this, "NumOfTickMarksX");

	public JetDoubleNumber axisIncrementX = new JetDoubleNumber(this, "AxisIncrementX");

	/**
	 * The Y1 axis line: a show flag, a JetColor pen color, then end caps, line joint, outline, pen
	 * style, thickness and dash as text; the Y2 axis line repeats this order.
	 */
	public JetString showY1Axis = new JetString(this, "ShowY1Axis");

	public JetColor axisY1PenColor = new JetColor(this, "AxisY1PenColor");

	public JetString axisY1EndCaps = new JetString(this, "AxisY1EndCaps");

	public JetString axisY1LineJoint = new JetString(this, "AxisY1LineJoint");

	public JetString axisY1Outlined = new JetString(this, "AxisY1Outlined");

	public JetString axisY1PenStyle = new JetString(this, "AxisY1PenStyle");

	public JetString axisY1PenThickness = new JetString(this, "AxisY1PenThickness");

	public JetString axisY1VariabledDash = new JetString(this, "AxisY1VariabledDash");

	/**
	 * A second Y1 line set, without its pen color (declared at the top) and with GridY1Trans in
	 * place of a Y1Trans; Y2 repeats it with Y2PenColor included.
	 */
	public JetString y1EndCaps = new JetString(this, "Y1EndCaps");

	public JetString y1LineJoint = new JetString(this, "Y1LineJoint");

	public JetString y1Outlined = new JetString(this, "Y1Outlined");

	public JetString y1PenStyle = new JetString(this, "Y1PenStyle");

	public JetString y1PenThickness = new JetString(this, "Y1PenThickness");

	public JetString gridY1Trans = new JetString(this, "GridY1Trans");

	public JetString y1VariabledDash = new JetString(this, "Y1VariabledDash");

	/**
	 * Eight tick-line settings for Y1, color first, then end caps, joint, outline, style,
	 * thickness, Trans and dash; the Y2 tick set has the same eight.
	 */
	public JetColor tickY1PenColor = new JetColor(this, "TickY1PenColor");

	public JetString tickY1EndCaps = new JetString(this, "TickY1EndCaps");

	public JetString tickY1LineJoint = new JetString(this, "TickY1LineJoint");

	public JetString tickY1Outlined = new JetString(this, "TickY1Outlined");

	public JetString tickY1PenStyle = new JetString(this, "TickY1PenStyle");

	public JetString tickY1PenThickness = new JetString(this, "TickY1PenThickness");

	public JetString tickY1Trans = new JetString(this, "TickY1Trans");

	public JetString tickY1VariabledDash = new JetString(this, "TickY1VariabledDash");

	/**
	 * Y1 scale and label settings, all text but AxisIncrementY1; Y1 has no counterpart of
	 * DrawtickY2besteffort in this class.
	 */
	public JetString showGridlineY1 = new JetString(this, "ShowGridlineY1");

	public JetString showY1TickLabels = new JetString(this, "ShowY1TickLabels");

	public JetString tickTypeY1 = new JetString(this, "TickTypeY1");

	public JetString numOfTickMarksY1 = new JetString(this, "NumOfTickMarksY1");

	public JetDoubleNumber axisIncrementY1 = new JetDoubleNumber(this, "AxisIncrementY1");

	public JetString startMinY1 = new JetString(this, "StartMinY1");

	public JetString useLabelSY1 = new JetString(this, "UseLabelSY1");

	/**
	 * From here come the Y2 sets, line, second line set, ticks, font pen, fill, font and scale,
	 * each matching its Y1 set except where noted.
	 */
	public JetString showY2Axis = new JetString(this, "ShowY2Axis");

	public JetColor axisY2PenColor = new JetColor(this, "AxisY2PenColor");

	public JetString axisY2EndCaps = new JetString(this, "AxisY2EndCaps");

	public JetString axisY2LineJoint = new JetString(this, "AxisY2LineJoint");

	public JetString axisY2Outlined = new JetString(this, "AxisY2Outlined");

	public JetString axisY2PenStyle = new JetString(this, "AxisY2PenStyle");

	public JetString axisY2PenThickness = new JetString(this, "AxisY2PenThickness");

	public JetString axisY2VariabledDash = new JetString(this, "AxisY2VariabledDash");

	public JetColor y2PenColor = new JetColor(this, "Y2PenColor");

	public JetString y2EndCaps = new JetString(this, "Y2EndCaps");

	public JetString y2LineJoint = new JetString(this, "Y2LineJoint");

	public JetString y2Outlined = new JetString(this, "Y2Outlined");

	public JetString y2PenStyle = new JetString(this, "Y2PenStyle");

	public JetString y2PenThickness = new JetString(this, "Y2PenThickness");

	public JetString gridY2Trans = new JetString(this, "GridY2Trans");

	public JetString y2VariabledDash = new JetString(this, "Y2VariabledDash");

	public JetColor tickY2PenColor = new JetColor(this, "TickY2PenColor");

	public JetString tickY2EndCaps = new JetString(this, "TickY2EndCaps");

	public JetString tickY2LineJoint = new JetString(this, "TickY2LineJoint");

	public JetString tickY2Outlined = new JetString(this, "TickY2Outlined");

	public JetString tickY2PenStyle = new JetString(this, "TickY2PenStyle");

	public JetString tickY2PenThickness = new JetString(this, "TickY2PenThickness");

	public JetString tickY2Trans = new JetString(this, "TickY2Trans");

	public JetString tickY2VariabledDash = new JetString(this, "TickY2VariabledDash");

	public JetColor axisY2FontPenColor = new JetColor(this, "AxisY2FontPenColor");

	public JetString axisY2FontPenEndCaps = new JetString(this, "AxisY2FontPenEndCaps");

	public JetString axisY2FontPenLineJoint = new JetString(this, "AxisY2FontPenLineJoint");

	public JetString axisY2FontPenOutlined = new JetString(this, "AxisY2FontPenOutlined");

	public JetString axisY2FontPenStyle = new JetString(this, "AxisY2FontPenStyle");

	public JetString axisY2FontPenTrans = new JetString(this, "AxisY2FontPenTrans");

	public JetString axisY2FontPenVariabledDash = new JetString(this, "AxisY2FontPenVariabledDash");

	public JetString axisY2FillPattern = new JetString(this, "AxisY2FillPattern");

	public JetColor axisY2Color = new JetColor(this, "AxisY2Color");

	public JetColor axisY2StartColor = new JetColor(this, "AxisY2StartColor");

	public JetString axisY2GradX1 = new JetString(this, "AxisY2GradX1");

	public JetString axisY2GradY1 = new JetString(this, "AxisY2GradY1");

	public JetColor axisY2EndColor = new JetColor(this, "AxisY2EndColor");

	public JetString axisY2GradX2 = new JetString(this, "AxisY2GradX2");

	public JetString axisY2GradY2 = new JetString(this, "AxisY2GradY2");

	public JetString axisY2GradientStyle = new JetString(this, "AxisY2GradientStyle");

	public JetColor axisY2BackColor = new JetColor(this, "AxisY2BackColor");

	public JetColor axisY2ForeColor = new JetColor(this, "AxisY2ForeColor");

	public JetString axisY2TextureStyle = new JetString(this, "AxisY2TextureStyle");

	public JetString axisY2FontName = new JetString(this, "AxisY2FontName");

	public JetString axisY2FontSize = new JetString(this, "AxisY2FontSize");

	public JetString axisY2FontStyle = new JetString(this, "AxisY2FontStyle");

	public JetString axisY2FontRotation = new JetString(this, "AxisY2FontRotation");

	public JetString axisY2FontShearing = new JetString(this, "AxisY2FontShearing");

	/**
	 * StrikeThrough and Underline exist only for the Y2 font in this class.
	 */
	public JetString axisY2StrikeThrough = new JetString(this, "AxisY2StrikeThrough");

	public JetString axisY2Underline = new JetString(this, "AxisY2Underline");

	public JetString axisY2FontEffect1 = new JetString(this, "AxisY2FontEffect1");

	public JetString axisY2FontEffect2 = new JetString(this, "AxisY2FontEffect2");

	public JetString showGridlineY2 = new JetString(this, "ShowGridlineY2");

	public JetString showY2TickLabels = new JetString(this, "ShowY2TickLabels");

	public JetString tickTypeY2 = new JetString(this, "TickTypeY2");

	public JetString drawtickY2besteffort = new JetString(this, "DrawtickY2besteffort");

	/**
	 * MaxY2Value and MinY2Value have no Y1 twin in this class; both are text.
	 */
	public JetString maxY2Value = new JetString(this, "MaxY2Value");

	public JetString minY2Value = new JetString(this, "MinY2Value");

	public JetString numOfTickMarksY2 = new JetString(this, "NumOfTickMarksY2");

	public JetDoubleNumber axisIncrementY2 = new JetDoubleNumber(this, "AxisIncrementY2");

	public JetString startMinY2 = new JetString(this, "StartMinY2");

	public JetString useLabelSY2 = new JetString(this, "UseLabelSY2");

	/**
	 * BarWidth and LineNodeStyle are JetNumber properties, not text.
	 */
	public JetNumber barWidth = new JetNumber(this, "BarWidth");

	public JetNumber lineNodeStyle = new JetNumber(this, "LineNodeStyle");

	/**
	 * FillRadar, ShowRadarColumnName and RadarArrowStyle, like StockLineColor and FillTransparent,
	 * are fields whose names begin with a capital letter, so code must use that exact spelling.
	 */
	public JetString FillRadar = new JetString(this, "FillRadar");

	public JetString ShowRadarColumnName = new JetString(this, "ShowRadarColumnName");

	public JetString RadarArrowStyle = new JetString(this, "RadarArrowStyle");

	/**
	 * Colors for up bars, down bars and the stock line, each a JetColor.
	 */
	public JetColor upBarColor = new JetColor(this, "UpBarColor");

	public JetColor downBarColor = new JetColor(this, "DownBarColor");

	public JetColor StockLineColor = new JetColor(this, "StockLineColor");

	/**
	 * Normal, alert and error limits are text pairs, each with its own JetColor declared after the
	 * six limits.
	 */
	public JetString normalValueMin = new JetString(this, "NormalValueMin");

	public JetString normalValueMax = new JetString(this, "NormalValueMax");

	public JetString alertValueMin = new JetString(this, "AlertValueMin");

	public JetString alertValueMax = new JetString(this, "AlertValueMax");

	public JetString errorValueMin = new JetString(this, "ErrorValueMin");

	public JetString errorValueMax = new JetString(this, "ErrorValueMax");

	public JetColor normalColor = new JetColor(this, "NormalColor");

	public JetColor errorColor = new JetColor(this, "ErrorColor");

	public JetColor alertColor = new JetColor(this, "AlertColor");

	/**
	 * Start and stop angles are text; the Guage spelling is part of both the field and property
	 * names, so any lookup by name must use it.
	 */
	public JetString startAngle = new JetString(this, "StartAngle");

	public JetString stopAngle = new JetString(this, "StopAngle");

	public JetString guageLineStyle = new JetString(this, "GuageLineStyle");

	public JetString guageLineArrowStyle = new JetString(this, "GuageLineArrowStyle");

	public JetString isFillGuageCurve = new JetString(this, "IsFillGuageCurve");

	public JetString guageCurveStyle = new JetString(this, "GuageCurveStyle");

	/**
	 * Two threshold fill flags and a threshold line style, all text.
	 */
	public JetString isFillThreshold = new JetString(this, "IsFillThreshold");

	public JetString isFillThreshold2 = new JetString(this, "IsFillThreshold2");

	public JetString thresholdLineStyle = new JetString(this, "ThresholdLineStyle");

	/**
	 * Mean line settings: a text show flag, a JetColor, and node style and type as text.
	 */
	public JetString showMean = new JetString(this, "ShowMean");

	public JetColor meanLineColor = new JetColor(this, "MeanLineColor");

	public JetString meanLineNodeStyle = new JetString(this, "MeanLineNodeStyle");

	public JetString meanLineType = new JetString(this, "MeanLineType");

	/**
	 * Bar depth, outer-inner gap and word wrap, held as text.
	 */
	public JetString barDepth = new JetString(this, "BarDepth");

	public JetString outerInnerGap = new JetString(this, "OuterInnerGap");

	public JetString wordWrap = new JetString(this, "WordWrap");

	/**
	 * Tick mark lengths exist for both Y1 and Y2, while LabelAxisGapY2 and LabelEveryNTickMarksY2
	 * are Y2-only and AxisY1BgTrans is Y1-only in this class.
	 */
	public JetString tickMarkLengthY1 = new JetString(this, "TickMarkLengthY1");

	public JetString tickMarkLengthY2 = new JetString(this, "TickMarkLengthY2");

	public JetString labelAxisGapY2 = new JetString(this, "LabelAxisGapY2");

	public JetString axisY1BgTrans = new JetString(this, "AxisY1BgTrans");

	public JetString labelEveryNTickMarksY2 = new JetString(this, "LabelEveryNTickMarksY2");

	/**
	 * KeepOldLayout and StaticHint are the only JetBoolean properties here; every Show, Is or Fill
	 * setting in this class is a text property.
	 */
	public JetBoolean keepOldLayout = new JetBoolean(this, "KeepOldLayout");

	public JetBoolean staticHint = new JetBoolean(this, "StaticHint");
}
