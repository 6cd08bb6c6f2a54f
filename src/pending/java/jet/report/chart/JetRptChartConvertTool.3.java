package jet.report.chart;

import chart.graphics.ChartColorPattern;
import jet.report.JetRptChart2DCoordinatepaper;

/**
 * Static conversion from the old JetRptChart2DCoordinatepaper model into the JetRptChartPaper
 * model. The shown method works in two passes: first every value, then every change-by-object
 * record.
 */
public class JetRptChartConvertTool {

    // Copies the values of an old 2D coordinate paper into a new chart paper, then copies
    // which object changed each of those values. Pie charts take the hint text style from the Y axis font.
    private static void convert2DPaper(JetRptChartPaper newT, JetRptChart2DCoordinatepaper oldT, boolean isPie) {
        // A null old paper leaves newT exactly as it was. None of the fixed values set below are
        // applied either, such as useDepth, radiusRange and barGap. newT itself is never checked,
        // so it must be non-null.
        if (oldT == null) {
            return;
        }
        // get() is called on every old field without a null check, so each field object on oldT
        // must exist. Values pass across as stored, with no scaling, clamping or range checks.
        newT.x.set(oldT.x.get());
        newT.y.set(oldT.y.get());
        newT.height.set(oldT.height.get());
        newT.width.set(oldT.width.get());
        // The old paper's left, right, top and bottom go to the new background object, not to the
        // paper's own position fields above.
        newT.background.left.set(oldT.left.get());
        newT.background.right.set(oldT.right.get());
        newT.background.top.set(oldT.top.get());
        newT.background.bottom.set(oldT.bottom.get());
        newT.background.borderStyle.set(oldT.borderStyle.get());
        newT.background.borderPen.color.set(oldT.penColor.get());
        newT.background.borderPen.endCaps.set(oldT.endCaps.get());
        newT.background.borderPen.lineJoint.set(oldT.lineJoint.get());
        newT.background.borderPen.outlined.set(oldT.outlined.get());
        newT.background.borderPen.style.set(oldT.penStyle.get());
        newT.background.borderPen.thickness.set(oldT.penThickness.get());
        newT.background.borderPen.transparency.set(oldT.borderTrans.get());
        newT.background.borderPen.variabledDash.set(oldT.variabledDash.get());
        newT.background.fillPattern.type.set(oldT.fillPattern.get());
        newT.background.fillPattern.transparency.set(oldT.bgTrans.get());
        newT.background.fillPattern.color.set(oldT.bgColor.get());
        newT.background.fillPattern.gradientStartColor.set(oldT.startColor.get());
        newT.background.fillPattern.gradientStartX.set(oldT.gradX1.get());
        newT.background.fillPattern.gradientStartY.set(oldT.gradY1.get());
        newT.background.fillPattern.gradientEndColor.set(oldT.endColor.get());
        newT.background.fillPattern.gradientEndX.set(oldT.gradX2.get());
        newT.background.fillPattern.gradientEndY.set(oldT.gradY2.get());
        newT.background.fillPattern.gradientStyle.set(oldT.gradientStyle.get());
        newT.background.fillPattern.textureBackColor.set(oldT.tBackColor.get());
        newT.background.fillPattern.textureForeColor.set(oldT.tForeColor.get());
        newT.background.fillPattern.textureStyle.set(oldT.textureStyle.get());
        newT.background.fillPattern.imageFile.set(oldT.image.get());
        newT.background.fillPattern.imageHeight.set(oldT.imgHeight.get());
        newT.background.fillPattern.imageLayout.set(oldT.layout.get());
        newT.background.fillPattern.imageWidth.set(oldT.imgWidth.get());
        newT.background.fillPattern.imageX.set(oldT.imgX.get());
        newT.background.fillPattern.imageY.set(oldT.imgY.get());
        newT.scaleX.set(oldT.xscale.get());
        newT.scaleY.set(oldT.yscale.get());
        newT.shadowContents.set(oldT.isShadow.get());
        newT.reversePaintingOrder.set(oldT.reversePaintingOrder.get());
        // isPie only decides where the hint text style values come from. Everything else below is
        // copied the same way for every chart type, apart from convertLabelValue, which also
        // receives the flag.
        if (isPie) {
            // Pie hints reuse the first Y axis label font, pen and fill fields. The same fields
            // are copied again into axisY.labelTextStyle further down, so for a pie chart both
            // styles start out identical.
            newT.hintTextStyle.pen.color.set(oldT.axisY1FontPenColor.get());
            newT.hintTextStyle.pen.endCaps.set(oldT.axisY1FontPenEndCaps.get());
            newT.hintTextStyle.pen.lineJoint.set(oldT.axisY1FontPenLineJoint.get());
            newT.hintTextStyle.pen.outlined.set(oldT.axisY1FontPenOutlined.get());
            newT.hintTextStyle.pen.style.set(oldT.axisY1FontPenStyle.get());
            newT.hintTextStyle.pen.transparency.set(oldT.axisY1FontPenTrans.get());
            newT.hintTextStyle.pen.variabledDash.set(oldT.axisY1FontPenVariabledDash.get());
            newT.hintTextStyle.pattern.type.set(oldT.axisY1FillPattern.get());
            // Here the pattern transparency comes from axisY1BgTrans. The Y axis label pattern
            // below takes axisY1Trans instead, so this one value can differ between the pie hint
            // and the Y axis label.
            newT.hintTextStyle.pattern.transparency.set(oldT.axisY1BgTrans.get());
            newT.hintTextStyle.pattern.color.set(oldT.axisY1Color.get());
            newT.hintTextStyle.pattern.gradientStartColor.set(oldT.axisY1StartColor.get());
            newT.hintTextStyle.pattern.gradientStartX.set(oldT.axisY1GradX1.get());
            newT.hintTextStyle.pattern.gradientStartY.set(oldT.axisY1GradY1.get());
            newT.hintTextStyle.pattern.gradientEndColor.set(oldT.axisY1EndColor.get());
            newT.hintTextStyle.pattern.gradientEndX.set(oldT.axisY1GradX2.get());
            newT.hintTextStyle.pattern.gradientEndY.set(oldT.axisY1GradY2.get());
            newT.hintTextStyle.pattern.gradientStyle.set(oldT.axisY1GradientStyle.get());
            newT.hintTextStyle.pattern.textureBackColor.set(oldT.axisY1BackColor.get());
            newT.hintTextStyle.pattern.textureForeColor.set(oldT.axisY1ForeColor.get());
            newT.hintTextStyle.pattern.textureStyle.set(oldT.axisY1TextureStyle.get());
            newT.hintTextStyle.fontName.set(oldT.axisY1FontName.get());
            newT.hintTextStyle.fontSize.set(oldT.axisY1FontSize.get());
            newT.hintTextStyle.fontStyle.set(oldT.axisY1FontStyle.get());
            newT.hintTextStyle.rotation.set(oldT.axisY1FontRotation.get());
            newT.hintTextStyle.shearing.set(oldT.axisY1FontShearing.get());
            newT.hintTextStyle.strikethrough.set(oldT.axisYStrikeThrough.get());
            newT.hintTextStyle.underline.set(oldT.axisYUnderline.get());
            newT.hintTextStyle.specialEffect1.set(oldT.axisY1FontEffect1.get());
            newT.hintTextStyle.specialEffect2.set(oldT.axisY1FontEffect2.get());
        } else {
            // Non-pie charts take the hint style from the paper's own hint-prefixed fields.
            newT.hintTextStyle.pen.color.set(oldT.hintFontPenColor.get());
            newT.hintTextStyle.pen.endCaps.set(oldT.hintFontPenEndCaps.get());
            newT.hintTextStyle.pen.lineJoint.set(oldT.hintFontPenLineJoint.get());
            newT.hintTextStyle.pen.outlined.set(oldT.hintFontPenOutlined.get());
            newT.hintTextStyle.pen.style.set(oldT.hintFontPenStyle.get());
            newT.hintTextStyle.pen.transparency.set(oldT.hintFontPenTrans.get());
            newT.hintTextStyle.pen.variabledDash.set(oldT.hintFontPenVariabledDash.get());
            newT.hintTextStyle.pattern.type.set(oldT.hintFillPattern.get());
            newT.hintTextStyle.pattern.transparency.set(oldT.hintBgTrans.get());
            newT.hintTextStyle.pattern.color.set(oldT.hintColor.get());
            newT.hintTextStyle.pattern.gradientStartColor.set(oldT.hintStartColor.get());
            newT.hintTextStyle.pattern.gradientStartX.set(oldT.hintGradX1.get());
            newT.hintTextStyle.pattern.gradientStartY.set(oldT.hintGradY1.get());
            newT.hintTextStyle.pattern.gradientEndColor.set(oldT.hintEndColor.get());
            newT.hintTextStyle.pattern.gradientEndX.set(oldT.hintGradX2.get());
            newT.hintTextStyle.pattern.gradientEndY.set(oldT.hintGradY2.get());
            newT.hintTextStyle.pattern.gradientStyle.set(oldT.hintGradientStyle.get());
            newT.hintTextStyle.pattern.textureBackColor.set(oldT.hintBackColor.get());
            newT.hintTextStyle.pattern.textureForeColor.set(oldT.hintForeColor.get());
            newT.hintTextStyle.pattern.textureStyle.set(oldT.hintTextureStyle.get());
            newT.hintTextStyle.fontName.set(oldT.hintFontName.get());
            newT.hintTextStyle.fontSize.set(oldT.hintFontSize.get());
            newT.hintTextStyle.fontStyle.set(oldT.hintFontStyle.get());
            newT.hintTextStyle.rotation.set(oldT.hintFontRotation.get());
            newT.hintTextStyle.shearing.set(oldT.hintFontShearing.get());
            newT.hintTextStyle.strikethrough.set(oldT.hintStrikeThrough.get());
            newT.hintTextStyle.underline.set(oldT.hintUnderline.get());
            newT.hintTextStyle.specialEffect1.set(oldT.hintFontEffect1.get());
            newT.hintTextStyle.specialEffect2.set(oldT.hintFontEffect2.get());
        }
        newT.showWall.set(oldT.showwall.get());
        // The wall border colour and the first Y axis grid pen colour both read y1PenColor, so the
        // two start out equal after conversion.
        newT.wallProperties.borderPen.color.set(oldT.y1PenColor.get());
        // The wall fill reads the xy-prefixed fields. The wall bound fill below reads its own
        // wallBoundFill fields, so the two fills are independent.
        newT.wallProperties.fillPattern.type.set(oldT.xyFillPattern.get());
        newT.wallProperties.fillPattern.transparency.set(oldT.xyBgTrans.get());
        newT.wallProperties.fillPattern.color.set(oldT.xyBgColor.get());
        newT.wallProperties.fillPattern.gradientStartColor.set(oldT.xyStartColor.get());
        newT.wallProperties.fillPattern.gradientStartX.set(oldT.xyGradX1.get());
        newT.wallProperties.fillPattern.gradientStartY.set(oldT.xyGradY1.get());
        newT.wallProperties.fillPattern.gradientEndColor.set(oldT.xyEndColor.get());
        newT.wallProperties.fillPattern.gradientEndX.set(oldT.xyGradX2.get());
        newT.wallProperties.fillPattern.gradientEndY.set(oldT.xyGradY2.get());
        newT.wallProperties.fillPattern.gradientStyle.set(oldT.xyGradientStyle.get());
        newT.wallProperties.fillPattern.textureBackColor.set(oldT.xyBackColor.get());
        newT.wallProperties.fillPattern.textureForeColor.set(oldT.xyForeColor.get());
        newT.wallProperties.fillPattern.textureStyle.set(oldT.xyTextureStyle.get());
        newT.wallProperties.boundFillPattern.type.set(oldT.wallBoundFillPattern.get());
        newT.wallProperties.boundFillPattern.transparency.set(oldT.wallBoundFillBgTrans.get());
        newT.wallProperties.boundFillPattern.color.set(oldT.wallBoundFillBgColor.get());
        newT.wallProperties.boundFillPattern.gradientStartColor.set(oldT.wallBoundFillStartColor.get());
        newT.wallProperties.boundFillPattern.gradientStartX.set(oldT.wallBoundFillGradX1.get());
        newT.wallProperties.boundFillPattern.gradientStartY.set(oldT.wallBoundFillGradY1.get());
        newT.wallProperties.boundFillPattern.gradientEndColor.set(oldT.wallBoundFillEndColor.get());
        newT.wallProperties.boundFillPattern.gradientEndX.set(oldT.wallBoundFillGradX2.get());
        newT.wallProperties.boundFillPattern.gradientEndY.set(oldT.wallBoundFillGradY2.get());
        newT.wallProperties.boundFillPattern.gradientStyle.set(oldT.wallBoundFillGradientStyle.get());
        newT.wallProperties.boundFillPattern.textureBackColor.set(oldT.wallBoundFillBackColor.get());
        newT.wallProperties.boundFillPattern.textureForeColor.set(oldT.wallBoundFillForeColor.get());
        newT.wallProperties.boundFillPattern.textureStyle.set(oldT.wallBoundFillTextureStyle.get());
        newT.showAxisX.set(oldT.showXAxis.get());
        // Each axis gets four separate pens: the axis line, the grid, the tick marks and the label
        // text. Each pen is filled from its own group of old fields.
        newT.axisX.axisPen.color.set(oldT.axisXPenColor.get());
        newT.axisX.axisPen.endCaps.set(oldT.axisXEndCaps.get());
        newT.axisX.axisPen.lineJoint.set(oldT.axisXLineJoint.get());
        newT.axisX.axisPen.outlined.set(oldT.axisXOutlined.get());
        newT.axisX.axisPen.style.set(oldT.axisXPenStyle.get());
        newT.axisX.axisPen.thickness.set(oldT.axisXPenThickness.get());
        newT.axisX.axisPen.transparency.set(oldT.axisXTrans.get());
        newT.axisX.axisPen.variabledDash.set(oldT.axisXVariabledDash.get());
        newT.axisX.gridPen.color.set(oldT.xPenColor.get());
        newT.axisX.gridPen.endCaps.set(oldT.xEndCaps.get());
        newT.axisX.gridPen.lineJoint.set(oldT.xLineJoint.get());
        newT.axisX.gridPen.outlined.set(oldT.xOutlined.get());
        newT.axisX.gridPen.style.set(oldT.xPenStyle.get());
        newT.axisX.gridPen.thickness.set(oldT.xPenThickness.get());
        newT.axisX.gridPen.transparency.set(oldT.gridXTrans.get());
        newT.axisX.gridPen.variabledDash.set(oldT.xVariabledDash.get());
        newT.axisX.tickMarkPen.color.set(oldT.tickXPenColor.get());
        newT.axisX.tickMarkPen.endCaps.set(oldT.tickXEndCaps.get());
        newT.axisX.tickMarkPen.lineJoint.set(oldT.tickXLineJoint.get());
        newT.axisX.tickMarkPen.outlined.set(oldT.tickXOutlined.get());
        newT.axisX.tickMarkPen.style.set(oldT.tickXPenStyle.get());
        newT.axisX.tickMarkPen.thickness.set(oldT.tickXPenThickness.get());
        newT.axisX.tickMarkPen.transparency.set(oldT.tickXTrans.get());
        newT.axisX.tickMarkPen.variabledDash.set(oldT.tickXVariabledDash.get());
        newT.axisX.labelTextStyle.pen.color.set(oldT.axisXFontPenColor.get());
        newT.axisX.labelTextStyle.pen.endCaps.set(oldT.axisXFontPenEndCaps.get());
        newT.axisX.labelTextStyle.pen.lineJoint.set(oldT.axisXFontPenLineJoint.get());
        newT.axisX.labelTextStyle.pen.outlined.set(oldT.axisXFontPenOutlined.get());
        newT.axisX.labelTextStyle.pen.style.set(oldT.axisXFontPenStyle.get());
        newT.axisX.labelTextStyle.pen.transparency.set(oldT.axisXFontPenTrans.get());
        newT.axisX.labelTextStyle.pen.variabledDash.set(oldT.axisXFontPenVariabledDash.get());
        newT.axisX.labelTextStyle.pattern.type.set(oldT.axisXFillPattern.get());
        // The label pattern transparency reads axisXTrans, the same field used for the X axis pen
        // transparency above. Both targets therefore receive one value.
        newT.axisX.labelTextStyle.pattern.transparency.set(oldT.axisXTrans.get());
        newT.axisX.labelTextStyle.pattern.color.set(oldT.axisXColor.get());
        newT.axisX.labelTextStyle.pattern.gradientStartColor.set(oldT.axisXStartColor.get());
        newT.axisX.labelTextStyle.pattern.gradientStartX.set(oldT.axisXGradX1.get());
        newT.axisX.labelTextStyle.pattern.gradientStartY.set(oldT.axisXGradY1.get());
        newT.axisX.labelTextStyle.pattern.gradientEndColor.set(oldT.axisXEndColor.get());
        newT.axisX.labelTextStyle.pattern.gradientEndX.set(oldT.axisXGradX2.get());
        newT.axisX.labelTextStyle.pattern.gradientEndY.set(oldT.axisXGradY2.get());
        newT.axisX.labelTextStyle.pattern.gradientStyle.set(oldT.axisXGradientStyle.get());
        newT.axisX.labelTextStyle.pattern.textureBackColor.set(oldT.axisXBackColor.get());
        newT.axisX.labelTextStyle.pattern.textureForeColor.set(oldT.axisXForeColor.get());
        newT.axisX.labelTextStyle.pattern.textureStyle.set(oldT.axisXTextureStyle.get());
        newT.axisX.labelTextStyle.fontName.set(oldT.axisXFontName.get());
        newT.axisX.labelTextStyle.fontSize.set(oldT.axisXFontSize.get());
        newT.axisX.labelTextStyle.fontStyle.set(oldT.axisXFontStyle.get());
        newT.axisX.labelTextStyle.rotation.set(oldT.axisXFontRotation.get());
        newT.axisX.labelTextStyle.shearing.set(oldT.axisXFontShearing.get());
        newT.axisX.labelTextStyle.strikethrough.set(oldT.axisXStrikeThrough.get());
        newT.axisX.labelTextStyle.underline.set(oldT.axisXUnderline.get());
        newT.axisX.labelTextStyle.specialEffect1.set(oldT.axisXFontEffect1.get());
        newT.axisX.labelTextStyle.specialEffect2.set(oldT.axisXFontEffect2.get());
        newT.axisX.showGrid.set(oldT.showGridlineX.get());
        newT.axisX.showTickMarkLabels.set(oldT.showXTickLabels.get());
        newT.axisX.tickMarkType.set(oldT.tickTypeX.get());
        // Only the X axis and the second Y axis get labelEveryNTickMarks from the old paper. The
        // first Y axis has no such copy here.
        newT.axisX.labelEveryNTickMarks.set(oldT.labelEveryNTickMarksX.get());
        newT.axisX.numOfLabels.set(oldT.numOfXLabels.get());
        newT.axisX.isBestEffort.set(oldT.drawtickXbesteffort.get());
        newT.axisX.placement.set(oldT.axisXPlace.get());
        // Minimum and maximum are copied independently, with no check that min is below max.
        newT.axisX.maxValue.set(oldT.maxXValue.get());
        newT.axisX.minValue.set(oldT.minXValue.get());
        newT.axisX.numOfTickMarks.set(oldT.numOfTickMarksX.get());
        // The increment is read through doubleValue() rather than get(), so the new field always
        // receives a primitive double converted from the old numeric value.
        newT.axisX.increment.set(oldT.axisIncrementX.doubleValue());
        newT.showAxisY.set(oldT.showY1Axis.get());
        // The first Y axis reads the axisY1-, y1- and tickY1-prefixed fields. Its strikethrough
        // and underline read axisYStrikeThrough and axisYUnderline.
        newT.axisY.axisPen.color.set(oldT.axisY1PenColor.get());
        newT.axisY.axisPen.endCaps.set(oldT.axisY1EndCaps.get());
        newT.axisY.axisPen.lineJoint.set(oldT.axisY1LineJoint.get());
        newT.axisY.axisPen.outlined.set(oldT.axisY1Outlined.get());
        newT.axisY.axisPen.style.set(oldT.axisY1PenStyle.get());
        newT.axisY.axisPen.thickness.set(oldT.axisY1PenThickness.get());
        newT.axisY.axisPen.transparency.set(oldT.axisY1Trans.get());
        newT.axisY.axisPen.variabledDash.set(oldT.axisY1VariabledDash.get());
        newT.axisY.gridPen.color.set(oldT.y1PenColor.get());
        newT.axisY.gridPen.endCaps.set(oldT.y1EndCaps.get());
        newT.axisY.gridPen.lineJoint.set(oldT.y1LineJoint.get());
        newT.axisY.gridPen.outlined.set(oldT.y1Outlined.get());
        newT.axisY.gridPen.style.set(oldT.y1PenStyle.get());
        newT.axisY.gridPen.thickness.set(oldT.y1PenThickness.get());
        newT.axisY.gridPen.transparency.set(oldT.gridY1Trans.get());
        newT.axisY.gridPen.variabledDash.set(oldT.y1VariabledDash.get());
        newT.axisY.tickMarkPen.color.set(oldT.tickY1PenColor.get());
        newT.axisY.tickMarkPen.endCaps.set(oldT.tickY1EndCaps.get());
        newT.axisY.tickMarkPen.lineJoint.set(oldT.tickY1LineJoint.get());
        newT.axisY.tickMarkPen.outlined.set(oldT.tickY1Outlined.get());
        newT.axisY.tickMarkPen.style.set(oldT.tickY1PenStyle.get());
        newT.axisY.tickMarkPen.thickness.set(oldT.tickY1PenThickness.get());
        newT.axisY.tickMarkPen.transparency.set(oldT.tickY1Trans.get());
        newT.axisY.tickMarkPen.variabledDash.set(oldT.tickY1VariabledDash.get());
        // These are the same source fields the pie branch used for the hint text style.
        newT.axisY.labelTextStyle.pen.color.set(oldT.axisY1FontPenColor.get());
        newT.axisY.labelTextStyle.pen.endCaps.set(oldT.axisY1FontPenEndCaps.get());
        newT.axisY.labelTextStyle.pen.lineJoint.set(oldT.axisY1FontPenLineJoint.get());
        newT.axisY.labelTextStyle.pen.outlined.set(oldT.axisY1FontPenOutlined.get());
        newT.axisY.labelTextStyle.pen.style.set(oldT.axisY1FontPenStyle.get());
        newT.axisY.labelTextStyle.pen.transparency.set(oldT.axisY1FontPenTrans.get());
        newT.axisY.labelTextStyle.pen.variabledDash.set(oldT.axisY1FontPenVariabledDash.get());
        newT.axisY.labelTextStyle.pattern.type.set(oldT.axisY1FillPattern.get());
        // The pattern transparency reads axisY1Trans, the same field as the axis pen transparency
        // above.
        newT.axisY.labelTextStyle.pattern.transparency.set(oldT.axisY1Trans.get());
        newT.axisY.labelTextStyle.pattern.color.set(oldT.axisY1Color.get());
        newT.axisY.labelTextStyle.pattern.gradientStartColor.set(oldT.axisY1StartColor.get());
        newT.axisY.labelTextStyle.pattern.gradientStartX.set(oldT.axisY1GradX1.get());
        newT.axisY.labelTextStyle.pattern.gradientStartY.set(oldT.axisY1GradY1.get());
        newT.axisY.labelTextStyle.pattern.gradientEndColor.set(oldT.axisY1EndColor.get());
        newT.axisY.labelTextStyle.pattern.gradientEndX.set(oldT.axisY1GradX2.get());
        newT.axisY.labelTextStyle.pattern.gradientEndY.set(oldT.axisY1GradY2.get());
        newT.axisY.labelTextStyle.pattern.gradientStyle.set(oldT.axisY1GradientStyle.get());
        newT.axisY.labelTextStyle.pattern.textureBackColor.set(oldT.axisY1BackColor.get());
        newT.axisY.labelTextStyle.pattern.textureForeColor.set(oldT.axisY1ForeColor.get());
        newT.axisY.labelTextStyle.pattern.textureStyle.set(oldT.axisY1TextureStyle.get());
        newT.axisY.labelTextStyle.fontName.set(oldT.axisY1FontName.get());
        newT.axisY.labelTextStyle.fontSize.set(oldT.axisY1FontSize.get());
        newT.axisY.labelTextStyle.fontStyle.set(oldT.axisY1FontStyle.get());
        newT.axisY.labelTextStyle.rotation.set(oldT.axisY1FontRotation.get());
        newT.axisY.labelTextStyle.shearing.set(oldT.axisY1FontShearing.get());
        newT.axisY.labelTextStyle.strikethrough.set(oldT.axisYStrikeThrough.get());
        newT.axisY.labelTextStyle.underline.set(oldT.axisYUnderline.get());
        newT.axisY.labelTextStyle.specialEffect1.set(oldT.axisY1FontEffect1.get());
        newT.axisY.labelTextStyle.specialEffect2.set(oldT.axisY1FontEffect2.get());
        newT.axisY.showGrid.set(oldT.showGridlineY1.get());
        newT.axisY.showTickMarkLabels.set(oldT.showY1TickLabels.get());
        newT.axisY.tickMarkType.set(oldT.tickTypeY1.get());
        newT.axisY.isBestEffort.set(oldT.drawtickYbesteffort.get());
        // The unprefixed maxValue and minValue fields of the old paper feed the first Y axis. The
        // X axis and the second Y axis have their own prefixed fields.
        newT.axisY.maxValue.set(oldT.maxValue.get());
        newT.axisY.minValue.set(oldT.minValue.get());
        newT.axisY.numOfTickMarks.set(oldT.numOfTickMarksY1.get());
        newT.axisY.increment.set(oldT.axisIncrementY1.doubleValue());
        // The label start value and its on/off flag are copied as separate fields, so both must
        // move together to keep their pairing.
        newT.axisY.labelStartValue.set(oldT.startMinY1.get());
        newT.axisY.useLabelStartValue.set(oldT.useLabelSY1.get());
        newT.showAxisY2.set(oldT.showY2Axis.get());
        newT.axisY2.axisPen.color.set(oldT.axisY2PenColor.get());
        newT.axisY2.axisPen.endCaps.set(oldT.axisY2EndCaps.get());
        newT.axisY2.axisPen.lineJoint.set(oldT.axisY2LineJoint.get());
        newT.axisY2.axisPen.outlined.set(oldT.axisY2Outlined.get());
        newT.axisY2.axisPen.style.set(oldT.axisY2PenStyle.get());
        newT.axisY2.axisPen.thickness.set(oldT.axisY2PenThickness.get());
        newT.axisY2.axisPen.transparency.set(oldT.axisY2Trans.get());
        newT.axisY2.axisPen.variabledDash.set(oldT.axisY2VariabledDash.get());
        newT.axisY2.gridPen.color.set(oldT.y2PenColor.get());
        newT.axisY2.gridPen.endCaps.set(oldT.y2EndCaps.get());
        newT.axisY2.gridPen.lineJoint.set(oldT.y2LineJoint.get());
        newT.axisY2.gridPen.outlined.set(oldT.y2Outlined.get());
        newT.axisY2.gridPen.style.set(oldT.y2PenStyle.get());
        newT.axisY2.gridPen.thickness.set(oldT.y2PenThickness.get());
        newT.axisY2.gridPen.transparency.set(oldT.gridY2Trans.get());
        newT.axisY2.gridPen.variabledDash.set(oldT.y2VariabledDash.get());
        newT.axisY2.tickMarkPen.color.set(oldT.tickY2PenColor.get());
        newT.axisY2.tickMarkPen.endCaps.set(oldT.tickY2EndCaps.get());
        newT.axisY2.tickMarkPen.lineJoint.set(oldT.tickY2LineJoint.get());
        newT.axisY2.tickMarkPen.outlined.set(oldT.tickY2Outlined.get());
        newT.axisY2.tickMarkPen.style.set(oldT.tickY2PenStyle.get());
        newT.axisY2.tickMarkPen.thickness.set(oldT.tickY2PenThickness.get());
        newT.axisY2.tickMarkPen.transparency.set(oldT.tickY2Trans.get());
        newT.axisY2.tickMarkPen.variabledDash.set(oldT.tickY2VariabledDash.get());
        newT.axisY2.labelTextStyle.pen.color.set(oldT.axisY2FontPenColor.get());
        newT.axisY2.labelTextStyle.pen.endCaps.set(oldT.axisY2FontPenEndCaps.get());
        newT.axisY2.labelTextStyle.pen.lineJoint.set(oldT.axisY2FontPenLineJoint.get());
        newT.axisY2.labelTextStyle.pen.outlined.set(oldT.axisY2FontPenOutlined.get());
        newT.axisY2.labelTextStyle.pen.style.set(oldT.axisY2FontPenStyle.get());
        newT.axisY2.labelTextStyle.pen.transparency.set(oldT.axisY2FontPenTrans.get());
        newT.axisY2.labelTextStyle.pen.variabledDash.set(oldT.axisY2FontPenVariabledDash.get());
        newT.axisY2.labelTextStyle.pattern.type.set(oldT.axisY2FillPattern.get());
        // The pattern transparency reads axisY2Trans, the same field as the second Y axis pen
        // transparency.
        newT.axisY2.labelTextStyle.pattern.transparency.set(oldT.axisY2Trans.get());
        newT.axisY2.labelTextStyle.pattern.color.set(oldT.axisY2Color.get());
        newT.axisY2.labelTextStyle.pattern.gradientStartColor.set(oldT.axisY2StartColor.get());
        newT.axisY2.labelTextStyle.pattern.gradientStartX.set(oldT.axisY2GradX1.get());
        newT.axisY2.labelTextStyle.pattern.gradientStartY.set(oldT.axisY2GradY1.get());
        newT.axisY2.labelTextStyle.pattern.gradientEndColor.set(oldT.axisY2EndColor.get());
        newT.axisY2.labelTextStyle.pattern.gradientEndX.set(oldT.axisY2GradX2.get());
        newT.axisY2.labelTextStyle.pattern.gradientEndY.set(oldT.axisY2GradY2.get());
        newT.axisY2.labelTextStyle.pattern.gradientStyle.set(oldT.axisY2GradientStyle.get());
        newT.axisY2.labelTextStyle.pattern.textureBackColor.set(oldT.axisY2BackColor.get());
        newT.axisY2.labelTextStyle.pattern.textureForeColor.set(oldT.axisY2ForeColor.get());
        newT.axisY2.labelTextStyle.pattern.textureStyle.set(oldT.axisY2TextureStyle.get());
        newT.axisY2.labelTextStyle.fontName.set(oldT.axisY2FontName.get());
        newT.axisY2.labelTextStyle.fontSize.set(oldT.axisY2FontSize.get());
        newT.axisY2.labelTextStyle.fontStyle.set(oldT.axisY2FontStyle.get());
        newT.axisY2.labelTextStyle.rotation.set(oldT.axisY2FontRotation.get());
        newT.axisY2.labelTextStyle.shearing.set(oldT.axisY2FontShearing.get());
        newT.axisY2.labelTextStyle.strikethrough.set(oldT.axisY2StrikeThrough.get());
        newT.axisY2.labelTextStyle.underline.set(oldT.axisY2Underline.get());
        newT.axisY2.labelTextStyle.specialEffect1.set(oldT.axisY2FontEffect1.get());
        newT.axisY2.labelTextStyle.specialEffect2.set(oldT.axisY2FontEffect2.get());
        newT.axisY2.showGrid.set(oldT.showGridlineY2.get());
        newT.axisY2.showTickMarkLabels.set(oldT.showY2TickLabels.get());
        newT.axisY2.tickMarkType.set(oldT.tickTypeY2.get());
        newT.axisY2.labelEveryNTickMarks.set(oldT.labelEveryNTickMarksY2.get());
        newT.axisY2.isBestEffort.set(oldT.drawtickY2besteffort.get());
        newT.axisY2.maxValue.set(oldT.maxY2Value.get());
        newT.axisY2.minValue.set(oldT.minY2Value.get());
        newT.axisY2.numOfTickMarks.set(oldT.numOfTickMarksY2.get());
        newT.axisY2.increment.set(oldT.axisIncrementY2.doubleValue());
        newT.axisY2.labelStartValue.set(oldT.startMinY2.get());
        newT.axisY2.useLabelStartValue.set(oldT.useLabelSY2.get());
        // The contour flag and its pen are copied as a group. The pen settings arrive even when
        // the flag is off.
        newT.contour.set(oldT.contour.get());
        newT.contourPen.color.set(oldT.contourPenColor.get());
        newT.contourPen.endCaps.set(oldT.contourPenEndCaps.get());
        newT.contourPen.lineJoint.set(oldT.contourPenLineJoint.get());
        newT.contourPen.outlined.set(oldT.contourPenOutlined.get());
        newT.contourPen.style.set(oldT.contourPenStyle.get());
        newT.contourPen.thickness.set(oldT.contourPenThickness.get());
        newT.contourPen.transparency.set(oldT.contourPenTrans.get());
        newT.contourPen.variabledDash.set(oldT.contourPenVariabledDash.get());
        newT.barWidth.set(oldT.barWidth.get());
        // Both flags are forced to true whatever the old paper held. No change record is copied
        // for either in the second pass.
        newT.useDepth.set(true);
        newT.varyColorByValues.set(true);
        newT.lineNodeStyle.set(oldT.lineNodeStyle.get());
        // FillTransparent feeds both radarFillTransparence here and fillTransparent further down.
        // Their change records also come from that one field.
        newT.radarIsFill.set(oldT.FillRadar.get());
        newT.radarFillTransparence.set(oldT.FillTransparent.get());
        newT.radarIsShowColumnName.set(oldT.ShowRadarColumnName.get());
        newT.radarArrowStyle.set(oldT.RadarArrowStyle.get());
        newT.stockUpBarColor.set(oldT.upBarColor.get());
        newT.stockDownBarColor.set(oldT.downBarColor.get());
        newT.stockLineColor.set(oldT.StockLineColor.get());
        // Each gauge range is copied as two separate bounds. No check is made that the bounds are
        // ordered or that the normal, alert and error ranges avoid overlapping.
        newT.gaugeNormalValueMin.set(oldT.normalValueMin.get());
        newT.gaugeNormalValueMax.set(oldT.normalValueMax.get());
        newT.gaugeAlertValueMin.set(oldT.alertValueMin.get());
        newT.gaugeAlertValueMax.set(oldT.alertValueMax.get());
        newT.gaugeErrorValueMin.set(oldT.errorValueMin.get());
        newT.gaugeErrorValueMax.set(oldT.errorValueMax.get());
        // Each gauge fill is replaced with a new ChartColorPattern built from the old colour
        // alone. No other fill setting of these patterns comes from the old paper. Their change
        // records are set on the color field in the second pass, after this replacement.
        newT.gaugeNormalColorFill.setChartFillPattern(new ChartColorPattern(oldT.normalColor.get()));
        newT.gaugeErrorColorFill.setChartFillPattern(new ChartColorPattern(oldT.errorColor.get()));
        newT.gaugeAlertColorFill.setChartFillPattern(new ChartColorPattern(oldT.alertColor.get()));
        newT.gaugeDialStartAngle.set(oldT.startAngle.get());
        newT.gaugeDialStopAngle.set(oldT.stopAngle.get());
        newT.gaugeDialLineStyle.set(oldT.guageLineStyle.get());
        newT.gaugeDialLineArrowStyle.set(oldT.guageLineArrowStyle.get());
        newT.gaugeDialCurveIsFill.set(oldT.isFillGuageCurve.get());
        newT.gaugeDialCurveStyle.set(oldT.guageCurveStyle.get());
        // The radius range is fixed at 70 rather than read from the old paper, and no change
        // record is copied for it.
        newT.radiusRange.set(70);
        // The two threshold lines each copy their own show flag, value, colour and fill flag. They
        // share one line style field.
        newT.showThresholdLine.set(oldT.showThreshold.get());
        newT.thresholdValue.set(oldT.thresholdValue.get());
        newT.thresholdLineColor.set(oldT.thresholdLineColor.get());
        newT.fillThreshold.set(oldT.isFillThreshold.get());
        newT.showThresholdLine2.set(oldT.showThreshold2.get());
        newT.thresholdValue2.set(oldT.thresholdValue2.get());
        newT.thresholdLineColor2.set(oldT.thresholdLineColor2.get());
        newT.fillThreshold2.set(oldT.isFillThreshold2.get());
        newT.thresholdLineStyle.set(oldT.thresholdLineStyle.get());
        newT.fillTransparent.set(oldT.FillTransparent.get());
        newT.showMeanLine.set(oldT.showMean.get());
        newT.meanLineColor.set(oldT.meanLineColor.get());
        newT.meanLineNodeStyle.set(oldT.meanLineNodeStyle.get());
        newT.meanLineType.set(oldT.meanLineType.get());
        // Label value conversion is delegated with the same isPie flag. It runs after all the
        // values above and before any change record is copied.
        convertLabelValue(newT, oldT, isPie);
        // A true keepOldLayout maps to graph position 1, and false maps to 0.
        newT.graphPosition.set(oldT.keepOldLayout.get() ? new Integer(1) : new Integer(0));
        newT.barDepth.set(oldT.barDepth.get());
        newT.lineThickness.set(oldT.linethickness.get());
        newT.gaugeDialOuterInnerGap.set(oldT.outerInnerGap.get());
        // These tick lengths and label gaps are set after convertLabelValue. Their change records
        // are copied at the end of the second pass.
        newT.axisX.tickMarkLength.set(oldT.tickMarkLengthX.get());
        newT.axisX.labelAxisGap.set(oldT.labelAxisGapX.get());
        // Word wrap is only copied for the X axis label style. The two Y axis label styles keep
        // whatever newT already held.
        newT.axisX.labelTextStyle.wordWrap.set(oldT.wordWrap.get());
        newT.axisY.tickMarkLength.set(oldT.tickMarkLengthY1.get());
        newT.axisY.labelAxisGap.set(oldT.labelAxisGapY.get());
        newT.axisY2.tickMarkLength.set(oldT.tickMarkLengthY2.get());
        newT.axisY2.labelAxisGap.set(oldT.labelAxisGapY2.get());
        // Automatic label orientation is switched off on all three axes whatever the old paper
        // held. No change record is copied for these.
        newT.axisX.labelFontAutomaticOrientation.set(false);
        newT.axisY.labelFontAutomaticOrientation.set(false);
        newT.axisY2.labelFontAutomaticOrientation.set(false);
        // This second pass runs only after every value has been set. If a set call updates a
        // field's change record, the calls below overwrite it with the old paper's record. Moving
        // them above the value copies would lose that.
        newT.x.setChangeByObject(oldT.x.getChangeByObject());
        newT.y.setChangeByObject(oldT.y.getChangeByObject());
        newT.height.setChangeByObject(oldT.height.getChangeByObject());
        newT.width.setChangeByObject(oldT.width.getChangeByObject());
        newT.background.left.setChangeByObject(oldT.left.getChangeByObject());
        newT.background.right.setChangeByObject(oldT.right.getChangeByObject());
        newT.background.top.setChangeByObject(oldT.top.getChangeByObject());
        newT.background.bottom.setChangeByObject(oldT.bottom.getChangeByObject());
        newT.background.borderStyle.setChangeByObject(oldT.borderStyle.getChangeByObject());
        newT.background.borderPen.color.setChangeByObject(oldT.penColor.getChangeByObject());
        newT.background.borderPen.endCaps.setChangeByObject(oldT.endCaps.getChangeByObject());
        newT.background.borderPen.lineJoint.setChangeByObject(oldT.lineJoint.getChangeByObject());
        newT.background.borderPen.outlined.setChangeByObject(oldT.outlined.getChangeByObject());
        newT.background.borderPen.style.setChangeByObject(oldT.penStyle.getChangeByObject());
        newT.background.borderPen.thickness.setChangeByObject(oldT.penThickness.getChangeByObject());
        newT.background.borderPen.transparency.setChangeByObject(oldT.borderTrans.getChangeByObject());
        newT.background.borderPen.variabledDash.setChangeByObject(oldT.variabledDash.getChangeByObject());
        newT.background.fillPattern.type.setChangeByObject(oldT.fillPattern.getChangeByObject());
        newT.background.fillPattern.transparency.setChangeByObject(oldT.bgTrans.getChangeByObject());
        newT.background.fillPattern.color.setChangeByObject(oldT.bgColor.getChangeByObject());
        newT.background.fillPattern.gradientStartColor.setChangeByObject(oldT.startColor.getChangeByObject());
        newT.background.fillPattern.gradientStartX.setChangeByObject(oldT.gradX1.getChangeByObject());
        newT.background.fillPattern.gradientStartY.setChangeByObject(oldT.gradY1.getChangeByObject());
        newT.background.fillPattern.gradientEndColor.setChangeByObject(oldT.endColor.getChangeByObject());
        newT.background.fillPattern.gradientEndX.setChangeByObject(oldT.gradX2.getChangeByObject());
        newT.background.fillPattern.gradientEndY.setChangeByObject(oldT.gradY2.getChangeByObject());
        newT.background.fillPattern.gradientStyle.setChangeByObject(oldT.gradientStyle.getChangeByObject());
        newT.background.fillPattern.textureBackColor.setChangeByObject(oldT.tBackColor.getChangeByObject());
        newT.background.fillPattern.textureForeColor.setChangeByObject(oldT.tForeColor.getChangeByObject());
        newT.background.fillPattern.textureStyle.setChangeByObject(oldT.textureStyle.getChangeByObject());
        newT.background.fillPattern.imageFile.setChangeByObject(oldT.image.getChangeByObject());
        newT.background.fillPattern.imageHeight.setChangeByObject(oldT.imgHeight.getChangeByObject());
        newT.background.fillPattern.imageLayout.setChangeByObject(oldT.layout.getChangeByObject());
        newT.background.fillPattern.imageWidth.setChangeByObject(oldT.imgWidth.getChangeByObject());
        newT.background.fillPattern.imageX.setChangeByObject(oldT.imgX.getChangeByObject());
        newT.background.fillPattern.imageY.setChangeByObject(oldT.imgY.getChangeByObject());
        newT.scaleX.setChangeByObject(oldT.xscale.getChangeByObject());
        newT.scaleY.setChangeByObject(oldT.yscale.getChangeByObject());
        newT.shadowContents.setChangeByObject(oldT.isShadow.getChangeByObject());
        newT.reversePaintingOrder.setChangeByObject(oldT.reversePaintingOrder.getChangeByObject());
        newT.hintTextStyle.pen.color.setChangeByObject(oldT.hintFontPenColor.getChangeByObject());
        newT.hintTextStyle.pen.endCaps.setChangeByObject(oldT.hintFontPenEndCaps.getChangeByObject());
        newT.hintTextStyle.pen.lineJoint.setChangeByObject(oldT.hintFontPenLineJoint.getChangeByObject());
        newT.hintTextStyle.pen.outlined.setChangeByObject(oldT.hintFontPenOutlined.getChangeByObject());
        newT.hintTextStyle.pen.style.setChangeByObject(oldT.hintFontPenStyle.getChangeByObject());
        newT.hintTextStyle.pen.transparency.setChangeByObject(oldT.hintFontPenTrans.getChangeByObject());
        newT.hintTextStyle.pen.variabledDash.setChangeByObject(oldT.hintFontPenVariabledDash.getChangeByObject());
        newT.hintTextStyle.pattern.type.setChangeByObject(oldT.hintFillPattern.getChangeByObject());
        newT.hintTextStyle.pattern.transparency.setChangeByObject(oldT.hintBgTrans.getChangeByObject());
        newT.hintTextStyle.pattern.color.setChangeByObject(oldT.hintColor.getChangeByObject());
        newT.hintTextStyle.pattern.gradientStartColor.setChangeByObject(oldT.hintStartColor.getChangeByObject());
        newT.hintTextStyle.pattern.gradientStartX.setChangeByObject(oldT.hintGradX1.getChangeByObject());
        newT.hintTextStyle.pattern.gradientStartY.setChangeByObject(oldT.hintGradY1.getChangeByObject());
        newT.hintTextStyle.pattern.gradientEndColor.setChangeByObject(oldT.hintEndColor.getChangeByObject());
        newT.hintTextStyle.pattern.gradientEndX.setChangeByObject(oldT.hintGradX2.getChangeByObject());
        newT.hintTextStyle.pattern.gradientEndY.setChangeByObject(oldT.hintGradY2.getChangeByObject());
        newT.hintTextStyle.pattern.gradientStyle.setChangeByObject(oldT.hintGradientStyle.getChangeByObject());
        newT.hintTextStyle.pattern.textureBackColor.setChangeByObject(oldT.hintBackColor.getChangeByObject());
        newT.hintTextStyle.pattern.textureForeColor.setChangeByObject(oldT.hintForeColor.getChangeByObject());
        newT.hintTextStyle.pattern.textureStyle.setChangeByObject(oldT.hintTextureStyle.getChangeByObject());
        newT.hintTextStyle.fontName.setChangeByObject(oldT.hintFontName.getChangeByObject());
        newT.hintTextStyle.fontSize.setChangeByObject(oldT.hintFontSize.getChangeByObject());
        newT.hintTextStyle.fontStyle.setChangeByObject(oldT.hintFontStyle.getChangeByObject());
        newT.hintTextStyle.rotation.setChangeByObject(oldT.hintFontRotation.getChangeByObject());
        newT.hintTextStyle.shearing.setChangeByObject(oldT.hintFontShearing.getChangeByObject());
        newT.hintTextStyle.strikethrough.setChangeByObject(oldT.hintStrikeThrough.getChangeByObject());
        newT.hintTextStyle.underline.setChangeByObject(oldT.hintUnderline.getChangeByObject());
        newT.hintTextStyle.specialEffect1.setChangeByObject(oldT.hintFontEffect1.getChangeByObject());
        newT.hintTextStyle.specialEffect2.setChangeByObject(oldT.hintFontEffect2.getChangeByObject());
        newT.showWall.setChangeByObject(oldT.showwall.getChangeByObject());
        // The wall border colour record reads y1PenColor, the same source as the first Y axis grid
        // pen colour record below, matching the value copies.
        newT.wallProperties.borderPen.color.setChangeByObject(oldT.y1PenColor.getChangeByObject());
        newT.wallProperties.fillPattern.type.setChangeByObject(oldT.xyFillPattern.getChangeByObject());
        newT.wallProperties.fillPattern.transparency.setChangeByObject(oldT.xyBgTrans.getChangeByObject());
        newT.wallProperties.fillPattern.color.setChangeByObject(oldT.xyBgColor.getChangeByObject());
        newT.wallProperties.fillPattern.gradientStartColor.setChangeByObject(oldT.xyStartColor.getChangeByObject());
        newT.wallProperties.fillPattern.gradientStartX.setChangeByObject(oldT.xyGradX1.getChangeByObject());
        newT.wallProperties.fillPattern.gradientStartY.setChangeByObject(oldT.xyGradY1.getChangeByObject());
        newT.wallProperties.fillPattern.gradientEndColor.setChangeByObject(oldT.xyEndColor.getChangeByObject());
        newT.wallProperties.fillPattern.gradientEndX.setChangeByObject(oldT.xyGradX2.getChangeByObject());
        newT.wallProperties.fillPattern.gradientEndY.setChangeByObject(oldT.xyGradY2.getChangeByObject());
        newT.wallProperties.fillPattern.gradientStyle.setChangeByObject(oldT.xyGradientStyle.getChangeByObject());
        newT.wallProperties.fillPattern.textureBackColor.setChangeByObject(oldT.xyBackColor.getChangeByObject());
        newT.wallProperties.fillPattern.textureForeColor.setChangeByObject(oldT.xyForeColor.getChangeByObject());
        newT.wallProperties.fillPattern.textureStyle.setChangeByObject(oldT.xyTextureStyle.getChangeByObject());
        newT.wallProperties.boundFillPattern.type.setChangeByObject(oldT.wallBoundFillPattern.getChangeByObject());
        newT.wallProperties.boundFillPattern.transparency.setChangeByObject(oldT.wallBoundFillBgTrans.getChangeByObject());
        newT.wallProperties.boundFillPattern.color.setChangeByObject(oldT.wallBoundFillBgColor.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientStartColor.setChangeByObject(oldT.wallBoundFillStartColor.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientStartX.setChangeByObject(oldT.wallBoundFillGradX1.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientStartY.setChangeByObject(oldT.wallBoundFillGradY1.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientEndColor.setChangeByObject(oldT.wallBoundFillEndColor.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientEndX.setChangeByObject(oldT.wallBoundFillGradX2.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientEndY.setChangeByObject(oldT.wallBoundFillGradY2.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientStyle.setChangeByObject(oldT.wallBoundFillGradientStyle.getChangeByObject());
        newT.wallProperties.boundFillPattern.textureBackColor.setChangeByObject(oldT.wallBoundFillBackColor.getChangeByObject());
        newT.wallProperties.boundFillPattern.textureForeColor.setChangeByObject(oldT.wallBoundFillForeColor.getChangeByObject());
        newT.wallProperties.boundFillPattern.textureStyle.setChangeByObject(oldT.wallBoundFillTextureStyle.getChangeByObject());
        newT.showAxisX.setChangeByObject(oldT.showXAxis.getChangeByObject());
        newT.axisX.axisPen.color.setChangeByObject(oldT.axisXPenColor.getChangeByObject());
        newT.axisX.axisPen.endCaps.setChangeByObject(oldT.axisXEndCaps.getChangeByObject());
        newT.axisX.axisPen.lineJoint.setChangeByObject(oldT.axisXLineJoint.getChangeByObject());
        newT.axisX.axisPen.outlined.setChangeByObject(oldT.axisXOutlined.getChangeByObject());
        newT.axisX.axisPen.style.setChangeByObject(oldT.axisXPenStyle.getChangeByObject());
        newT.axisX.axisPen.thickness.setChangeByObject(oldT.axisXPenThickness.getChangeByObject());
        newT.axisX.axisPen.transparency.setChangeByObject(oldT.axisXTrans.getChangeByObject());
        newT.axisX.axisPen.variabledDash.setChangeByObject(oldT.axisXVariabledDash.getChangeByObject());
        newT.axisX.gridPen.color.setChangeByObject(oldT.xPenColor.getChangeByObject());
        newT.axisX.gridPen.endCaps.setChangeByObject(oldT.xEndCaps.getChangeByObject());
        newT.axisX.gridPen.lineJoint.setChangeByObject(oldT.xLineJoint.getChangeByObject());
        newT.axisX.gridPen.outlined.setChangeByObject(oldT.xOutlined.getChangeByObject());
        newT.axisX.gridPen.style.setChangeByObject(oldT.xPenStyle.getChangeByObject());
        newT.axisX.gridPen.thickness.setChangeByObject(oldT.xPenThickness.getChangeByObject());
        newT.axisX.gridPen.transparency.setChangeByObject(oldT.gridXTrans.getChangeByObject());
        newT.axisX.gridPen.variabledDash.setChangeByObject(oldT.xVariabledDash.getChangeByObject());
        newT.axisX.tickMarkPen.color.setChangeByObject(oldT.tickXPenColor.getChangeByObject());
        newT.axisX.tickMarkPen.endCaps.setChangeByObject(oldT.tickXEndCaps.getChangeByObject());
        newT.axisX.tickMarkPen.lineJoint.setChangeByObject(oldT.tickXLineJoint.getChangeByObject());
        newT.axisX.tickMarkPen.outlined.setChangeByObject(oldT.tickXOutlined.getChangeByObject());
        newT.axisX.tickMarkPen.style.setChangeByObject(oldT.tickXPenStyle.getChangeByObject());
        newT.axisX.tickMarkPen.thickness.setChangeByObject(oldT.tickXPenThickness.getChangeByObject());
        newT.axisX.tickMarkPen.transparency.setChangeByObject(oldT.tickXTrans.getChangeByObject());
        newT.axisX.tickMarkPen.variabledDash.setChangeByObject(oldT.tickXVariabledDash.getChangeByObject());
        newT.axisX.labelTextStyle.pen.color.setChangeByObject(oldT.axisXFontPenColor.getChangeByObject());
        newT.axisX.labelTextStyle.pen.endCaps.setChangeByObject(oldT.axisXFontPenEndCaps.getChangeByObject());
        newT.axisX.labelTextStyle.pen.lineJoint.setChangeByObject(oldT.axisXFontPenLineJoint.getChangeByObject());
        newT.axisX.labelTextStyle.pen.outlined.setChangeByObject(oldT.axisXFontPenOutlined.getChangeByObject());
        newT.axisX.labelTextStyle.pen.style.setChangeByObject(oldT.axisXFontPenStyle.getChangeByObject());
        newT.axisX.labelTextStyle.pen.transparency.setChangeByObject(oldT.axisXFontPenTrans.getChangeByObject());
        newT.axisX.labelTextStyle.pen.variabledDash.setChangeByObject(oldT.axisXFontPenVariabledDash.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.type.setChangeByObject(oldT.axisXFillPattern.getChangeByObject());
        // The label pattern transparency record reads axisXTrans, as its value did in the first
        // pass.
        newT.axisX.labelTextStyle.pattern.transparency.setChangeByObject(oldT.axisXTrans.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.color.setChangeByObject(oldT.axisXColor.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientStartColor.setChangeByObject(oldT.axisXStartColor.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientStartX.setChangeByObject(oldT.axisXGradX1.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientStartY.setChangeByObject(oldT.axisXGradY1.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientEndColor.setChangeByObject(oldT.axisXEndColor.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientEndX.setChangeByObject(oldT.axisXGradX2.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientEndY.setChangeByObject(oldT.axisXGradY2.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientStyle.setChangeByObject(oldT.axisXGradientStyle.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.textureBackColor.setChangeByObject(oldT.axisXBackColor.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.textureForeColor.setChangeByObject(oldT.axisXForeColor.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.textureStyle.setChangeByObject(oldT.axisXTextureStyle.getChangeByObject());
        newT.axisX.labelTextStyle.fontName.setChangeByObject(oldT.axisXFontName.getChangeByObject());
        newT.axisX.labelTextStyle.fontSize.setChangeByObject(oldT.axisXFontSize.getChangeByObject());
        newT.axisX.labelTextStyle.fontStyle.setChangeByObject(oldT.axisXFontStyle.getChangeByObject());
        newT.axisX.labelTextStyle.rotation.setChangeByObject(oldT.axisXFontRotation.getChangeByObject());
        newT.axisX.labelTextStyle.shearing.setChangeByObject(oldT.axisXFontShearing.getChangeByObject());
        newT.axisX.labelTextStyle.strikethrough.setChangeByObject(oldT.axisXStrikeThrough.getChangeByObject());
        newT.axisX.labelTextStyle.underline.setChangeByObject(oldT.axisXUnderline.getChangeByObject());
        newT.axisX.labelTextStyle.specialEffect1.setChangeByObject(oldT.axisXFontEffect1.getChangeByObject());
        newT.axisX.labelTextStyle.specialEffect2.setChangeByObject(oldT.axisXFontEffect2.getChangeByObject());
        newT.axisX.showGrid.setChangeByObject(oldT.showGridlineX.getChangeByObject());
        newT.axisX.showTickMarkLabels.setChangeByObject(oldT.showXTickLabels.getChangeByObject());
        newT.axisX.tickMarkType.setChangeByObject(oldT.tickTypeX.getChangeByObject());
        newT.axisX.labelEveryNTickMarks.setChangeByObject(oldT.labelEveryNTickMarksX.getChangeByObject());
        newT.axisX.numOfLabels.setChangeByObject(oldT.numOfXLabels.getChangeByObject());
        newT.axisX.isBestEffort.setChangeByObject(oldT.drawtickXbesteffort.getChangeByObject());
        newT.axisX.placement.setChangeByObject(oldT.axisXPlace.getChangeByObject());
        newT.axisX.maxValue.setChangeByObject(oldT.maxXValue.getChangeByObject());
        newT.axisX.minValue.setChangeByObject(oldT.minXValue.getChangeByObject());
        newT.axisX.numOfTickMarks.setChangeByObject(oldT.numOfTickMarksX.getChangeByObject());
        newT.axisX.increment.setChangeByObject(oldT.axisIncrementX.getChangeByObject());
        newT.showAxisY.setChangeByObject(oldT.showY1Axis.getChangeByObject());
        newT.axisY.axisPen.color.setChangeByObject(oldT.axisY1PenColor.getChangeByObject());
        newT.axisY.axisPen.endCaps.setChangeByObject(oldT.axisY1EndCaps.getChangeByObject());
        newT.axisY.axisPen.lineJoint.setChangeByObject(oldT.axisY1LineJoint.getChangeByObject());
        newT.axisY.axisPen.outlined.setChangeByObject(oldT.axisY1Outlined.getChangeByObject());
        newT.axisY.axisPen.style.setChangeByObject(oldT.axisY1PenStyle.getChangeByObject());
        newT.axisY.axisPen.thickness.setChangeByObject(oldT.axisY1PenThickness.getChangeByObject());
        newT.axisY.axisPen.transparency.setChangeByObject(oldT.axisY1Trans.getChangeByObject());
        newT.axisY.axisPen.variabledDash.setChangeByObject(oldT.axisY1VariabledDash.getChangeByObject());
        newT.axisY.gridPen.color.setChangeByObject(oldT.y1PenColor.getChangeByObject());
        newT.axisY.gridPen.endCaps.setChangeByObject(oldT.y1EndCaps.getChangeByObject());
        newT.axisY.gridPen.lineJoint.setChangeByObject(oldT.y1LineJoint.getChangeByObject());
        newT.axisY.gridPen.outlined.setChangeByObject(oldT.y1Outlined.getChangeByObject());
        newT.axisY.gridPen.style.setChangeByObject(oldT.y1PenStyle.getChangeByObject());
        newT.axisY.gridPen.thickness.setChangeByObject(oldT.y1PenThickness.getChangeByObject());
        newT.axisY.gridPen.transparency.setChangeByObject(oldT.gridY1Trans.getChangeByObject());
        newT.axisY.gridPen.variabledDash.setChangeByObject(oldT.y1VariabledDash.getChangeByObject());
        newT.axisY.tickMarkPen.color.setChangeByObject(oldT.tickY1PenColor.getChangeByObject());
        newT.axisY.tickMarkPen.endCaps.setChangeByObject(oldT.tickY1EndCaps.getChangeByObject());
        newT.axisY.tickMarkPen.lineJoint.setChangeByObject(oldT.tickY1LineJoint.getChangeByObject());
        newT.axisY.tickMarkPen.outlined.setChangeByObject(oldT.tickY1Outlined.getChangeByObject());
        newT.axisY.tickMarkPen.style.setChangeByObject(oldT.tickY1PenStyle.getChangeByObject());
        newT.axisY.tickMarkPen.thickness.setChangeByObject(oldT.tickY1PenThickness.getChangeByObject());
        newT.axisY.tickMarkPen.transparency.setChangeByObject(oldT.tickY1Trans.getChangeByObject());
        newT.axisY.tickMarkPen.variabledDash.setChangeByObject(oldT.tickY1VariabledDash.getChangeByObject());
        newT.axisY.labelTextStyle.pen.color.setChangeByObject(oldT.axisY1FontPenColor.getChangeByObject());
        newT.axisY.labelTextStyle.pen.endCaps.setChangeByObject(oldT.axisY1FontPenEndCaps.getChangeByObject());
        newT.axisY.labelTextStyle.pen.lineJoint.setChangeByObject(oldT.axisY1FontPenLineJoint.getChangeByObject());
        newT.axisY.labelTextStyle.pen.outlined.setChangeByObject(oldT.axisY1FontPenOutlined.getChangeByObject());
        newT.axisY.labelTextStyle.pen.style.setChangeByObject(oldT.axisY1FontPenStyle.getChangeByObject());
        newT.axisY.labelTextStyle.pen.transparency.setChangeByObject(oldT.axisY1FontPenTrans.getChangeByObject());
        newT.axisY.labelTextStyle.pen.variabledDash.setChangeByObject(oldT.axisY1FontPenVariabledDash.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.type.setChangeByObject(oldT.axisY1FillPattern.getChangeByObject());
        // The record reads axisY1Trans, the same field as the axis pen transparency record above.
        newT.axisY.labelTextStyle.pattern.transparency.setChangeByObject(oldT.axisY1Trans.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.color.setChangeByObject(oldT.axisY1Color.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientStartColor.setChangeByObject(oldT.axisY1StartColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientStartX.setChangeByObject(oldT.axisY1GradX1.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientStartY.setChangeByObject(oldT.axisY1GradY1.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientEndColor.setChangeByObject(oldT.axisY1EndColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientEndX.setChangeByObject(oldT.axisY1GradX2.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientEndY.setChangeByObject(oldT.axisY1GradY2.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientStyle.setChangeByObject(oldT.axisY1GradientStyle.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.textureBackColor.setChangeByObject(oldT.axisY1BackColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.textureForeColor.setChangeByObject(oldT.axisY1ForeColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.textureStyle.setChangeByObject(oldT.axisY1TextureStyle.getChangeByObject());
        newT.axisY.labelTextStyle.fontName.setChangeByObject(oldT.axisY1FontName.getChangeByObject());
        newT.axisY.labelTextStyle.fontSize.setChangeByObject(oldT.axisY1FontSize.getChangeByObject());
        newT.axisY.labelTextStyle.fontStyle.setChangeByObject(oldT.axisY1FontStyle.getChangeByObject());
        newT.axisY.labelTextStyle.rotation.setChangeByObject(oldT.axisY1FontRotation.getChangeByObject());
        newT.axisY.labelTextStyle.shearing.setChangeByObject(oldT.axisY1FontShearing.getChangeByObject());
        newT.axisY.labelTextStyle.strikethrough.setChangeByObject(oldT.axisYStrikeThrough.getChangeByObject());
        newT.axisY.labelTextStyle.underline.setChangeByObject(oldT.axisYUnderline.getChangeByObject());
        newT.axisY.labelTextStyle.specialEffect1.setChangeByObject(oldT.axisY1FontEffect1.getChangeByObject());
        newT.axisY.labelTextStyle.specialEffect2.setChangeByObject(oldT.axisY1FontEffect2.getChangeByObject());
        newT.axisY.showGrid.setChangeByObject(oldT.showGridlineY1.getChangeByObject());
        newT.axisY.showTickMarkLabels.setChangeByObject(oldT.showY1TickLabels.getChangeByObject());
        newT.axisY.tickMarkType.setChangeByObject(oldT.tickTypeY1.getChangeByObject());
        newT.axisY.isBestEffort.setChangeByObject(oldT.drawtickYbesteffort.getChangeByObject());
        newT.axisY.maxValue.setChangeByObject(oldT.maxValue.getChangeByObject());
        newT.axisY.minValue.setChangeByObject(oldT.minValue.getChangeByObject());
        newT.axisY.numOfTickMarks.setChangeByObject(oldT.numOfTickMarksY1.getChangeByObject());
        newT.axisY.increment.setChangeByObject(oldT.axisIncrementY1.getChangeByObject());
        newT.axisY.labelStartValue.setChangeByObject(oldT.startMinY1.getChangeByObject());
        newT.axisY.useLabelStartValue.setChangeByObject(oldT.useLabelSY1.getChangeByObject());
        newT.showAxisY2.setChangeByObject(oldT.showY2Axis.getChangeByObject());
        newT.axisY2.axisPen.color.setChangeByObject(oldT.axisY2PenColor.getChangeByObject());
        newT.axisY2.axisPen.endCaps.setChangeByObject(oldT.axisY2EndCaps.getChangeByObject());
        newT.axisY2.axisPen.lineJoint.setChangeByObject(oldT.axisY2LineJoint.getChangeByObject());
        newT.axisY2.axisPen.outlined.setChangeByObject(oldT.axisY2Outlined.getChangeByObject());
        newT.axisY2.axisPen.style.setChangeByObject(oldT.axisY2PenStyle.getChangeByObject());
        newT.axisY2.axisPen.thickness.setChangeByObject(oldT.axisY2PenThickness.getChangeByObject());
        newT.axisY2.axisPen.transparency.setChangeByObject(oldT.axisY2Trans.getChangeByObject());
        newT.axisY2.axisPen.variabledDash.setChangeByObject(oldT.axisY2VariabledDash.getChangeByObject());
        newT.axisY2.gridPen.color.setChangeByObject(oldT.y2PenColor.getChangeByObject());
        newT.axisY2.gridPen.endCaps.setChangeByObject(oldT.y2EndCaps.getChangeByObject());
        newT.axisY2.gridPen.lineJoint.setChangeByObject(oldT.y2LineJoint.getChangeByObject());
        newT.axisY2.gridPen.outlined.setChangeByObject(oldT.y2Outlined.getChangeByObject());
        newT.axisY2.gridPen.style.setChangeByObject(oldT.y2PenStyle.getChangeByObject());
        newT.axisY2.gridPen.thickness.setChangeByObject(oldT.y2PenThickness.getChangeByObject());
        newT.axisY2.gridPen.transparency.setChangeByObject(oldT.gridY2Trans.getChangeByObject());
        newT.axisY2.gridPen.variabledDash.setChangeByObject(oldT.y2VariabledDash.getChangeByObject());
        newT.axisY2.tickMarkPen.color.setChangeByObject(oldT.tickY2PenColor.getChangeByObject());
        newT.axisY2.tickMarkPen.endCaps.setChangeByObject(oldT.tickY2EndCaps.getChangeByObject());
        newT.axisY2.tickMarkPen.lineJoint.setChangeByObject(oldT.tickY2LineJoint.getChangeByObject());
        newT.axisY2.tickMarkPen.outlined.setChangeByObject(oldT.tickY2Outlined.getChangeByObject());
        newT.axisY2.tickMarkPen.style.setChangeByObject(oldT.tickY2PenStyle.getChangeByObject());
        newT.axisY2.tickMarkPen.thickness.setChangeByObject(oldT.tickY2PenThickness.getChangeByObject());
        newT.axisY2.tickMarkPen.transparency.setChangeByObject(oldT.tickY2Trans.getChangeByObject());
        newT.axisY2.tickMarkPen.variabledDash.setChangeByObject(oldT.tickY2VariabledDash.getChangeByObject());
        newT.axisY2.labelTextStyle.pen.color.setChangeByObject(oldT.axisY2FontPenColor.getChangeByObject());
        newT.axisY2.labelTextStyle.pen.endCaps.setChangeByObject(oldT.axisY2FontPenEndCaps.getChangeByObject());
        newT.axisY2.labelTextStyle.pen.lineJoint.setChangeByObject(oldT.axisY2FontPenLineJoint.getChangeByObject());
        newT.axisY2.labelTextStyle.pen.outlined.setChangeByObject(oldT.axisY2FontPenOutlined.getChangeByObject());
        newT.axisY2.labelTextStyle.pen.style.setChangeByObject(oldT.axisY2FontPenStyle.getChangeByObject());
        newT.axisY2.labelTextStyle.pen.transparency.setChangeByObject(oldT.axisY2FontPenTrans.getChangeByObject());
        newT.axisY2.labelTextStyle.pen.variabledDash.setChangeByObject(oldT.axisY2FontPenVariabledDash.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.type.setChangeByObject(oldT.axisY2FillPattern.getChangeByObject());
        // The record reads axisY2Trans, the same field as the second Y axis pen transparency
        // record above.
        newT.axisY2.labelTextStyle.pattern.transparency.setChangeByObject(oldT.axisY2Trans.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.color.setChangeByObject(oldT.axisY2Color.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.gradientStartColor.setChangeByObject(oldT.axisY2StartColor.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.gradientStartX.setChangeByObject(oldT.axisY2GradX1.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.gradientStartY.setChangeByObject(oldT.axisY2GradY1.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.gradientEndColor.setChangeByObject(oldT.axisY2EndColor.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.gradientEndX.setChangeByObject(oldT.axisY2GradX2.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.gradientEndY.setChangeByObject(oldT.axisY2GradY2.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.gradientStyle.setChangeByObject(oldT.axisY2GradientStyle.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.textureBackColor.setChangeByObject(oldT.axisY2BackColor.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.textureForeColor.setChangeByObject(oldT.axisY2ForeColor.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.textureStyle.setChangeByObject(oldT.axisY2TextureStyle.getChangeByObject());
        newT.axisY2.labelTextStyle.fontName.setChangeByObject(oldT.axisY2FontName.getChangeByObject());
        newT.axisY2.labelTextStyle.fontSize.setChangeByObject(oldT.axisY2FontSize.getChangeByObject());
        newT.axisY2.labelTextStyle.fontStyle.setChangeByObject(oldT.axisY2FontStyle.getChangeByObject());
        newT.axisY2.labelTextStyle.rotation.setChangeByObject(oldT.axisY2FontRotation.getChangeByObject());
        newT.axisY2.labelTextStyle.shearing.setChangeByObject(oldT.axisY2FontShearing.getChangeByObject());
        newT.axisY2.labelTextStyle.strikethrough.setChangeByObject(oldT.axisY2StrikeThrough.getChangeByObject());
        newT.axisY2.labelTextStyle.underline.setChangeByObject(oldT.axisY2Underline.getChangeByObject());
        newT.axisY2.labelTextStyle.specialEffect1.setChangeByObject(oldT.axisY2FontEffect1.getChangeByObject());
        newT.axisY2.labelTextStyle.specialEffect2.setChangeByObject(oldT.axisY2FontEffect2.getChangeByObject());
        newT.axisY2.showGrid.setChangeByObject(oldT.showGridlineY2.getChangeByObject());
        newT.axisY2.showTickMarkLabels.setChangeByObject(oldT.showY2TickLabels.getChangeByObject());
        newT.axisY2.tickMarkType.setChangeByObject(oldT.tickTypeY2.getChangeByObject());
        newT.axisY2.isBestEffort.setChangeByObject(oldT.drawtickY2besteffort.getChangeByObject());
        newT.axisY2.maxValue.setChangeByObject(oldT.maxY2Value.getChangeByObject());
        newT.axisY2.minValue.setChangeByObject(oldT.minY2Value.getChangeByObject());
        newT.axisY2.numOfTickMarks.setChangeByObject(oldT.numOfTickMarksY2.getChangeByObject());
        newT.axisY2.increment.setChangeByObject(oldT.axisIncrementY2.getChangeByObject());
        newT.axisY2.labelStartValue.setChangeByObject(oldT.startMinY2.getChangeByObject());
        newT.axisY2.useLabelStartValue.setChangeByObject(oldT.useLabelSY2.getChangeByObject());
        newT.contour.setChangeByObject(oldT.contour.getChangeByObject());
        newT.contourPen.color.setChangeByObject(oldT.contourPenColor.getChangeByObject());
        newT.contourPen.endCaps.setChangeByObject(oldT.contourPenEndCaps.getChangeByObject());
        newT.contourPen.lineJoint.setChangeByObject(oldT.contourPenLineJoint.getChangeByObject());
        newT.contourPen.outlined.setChangeByObject(oldT.contourPenOutlined.getChangeByObject());
        newT.contourPen.style.setChangeByObject(oldT.contourPenStyle.getChangeByObject());
        newT.contourPen.thickness.setChangeByObject(oldT.contourPenThickness.getChangeByObject());
        newT.contourPen.transparency.setChangeByObject(oldT.contourPenTrans.getChangeByObject());
        newT.contourPen.variabledDash.setChangeByObject(oldT.contourPenVariabledDash.getChangeByObject());
        newT.barWidth.setChangeByObject(oldT.barWidth.getChangeByObject());
        newT.lineNodeStyle.setChangeByObject(oldT.lineNodeStyle.getChangeByObject());
        newT.radarIsFill.setChangeByObject(oldT.FillRadar.getChangeByObject());
        // This record and the fillTransparent record further down both come from FillTransparent.
        newT.radarFillTransparence.setChangeByObject(oldT.FillTransparent.getChangeByObject());
        newT.radarIsShowColumnName.setChangeByObject(oldT.ShowRadarColumnName.getChangeByObject());
        newT.radarArrowStyle.setChangeByObject(oldT.RadarArrowStyle.getChangeByObject());
        newT.stockUpBarColor.setChangeByObject(oldT.upBarColor.getChangeByObject());
        newT.stockDownBarColor.setChangeByObject(oldT.downBarColor.getChangeByObject());
        newT.stockLineColor.setChangeByObject(oldT.StockLineColor.getChangeByObject());
        newT.gaugeNormalValueMin.setChangeByObject(oldT.normalValueMin.getChangeByObject());
        newT.gaugeNormalValueMax.setChangeByObject(oldT.normalValueMax.getChangeByObject());
        newT.gaugeAlertValueMin.setChangeByObject(oldT.alertValueMin.getChangeByObject());
        newT.gaugeAlertValueMax.setChangeByObject(oldT.alertValueMax.getChangeByObject());
        newT.gaugeErrorValueMin.setChangeByObject(oldT.errorValueMin.getChangeByObject());
        newT.gaugeErrorValueMax.setChangeByObject(oldT.errorValueMax.getChangeByObject());
        // The gauge records target the color field inside each fill pattern. That pattern was
        // replaced by setChartFillPattern in the first pass, so these calls must stay after that
        // replacement.
        newT.gaugeAlertColorFill.color.setChangeByObject(oldT.alertColor.getChangeByObject());
        newT.gaugeNormalColorFill.color.setChangeByObject(oldT.normalColor.getChangeByObject());
        newT.gaugeErrorColorFill.color.setChangeByObject(oldT.errorColor.getChangeByObject());
        newT.gaugeDialStartAngle.setChangeByObject(oldT.startAngle.getChangeByObject());
        newT.gaugeDialStopAngle.setChangeByObject(oldT.stopAngle.getChangeByObject());
        newT.gaugeDialLineStyle.setChangeByObject(oldT.guageLineStyle.getChangeByObject());
        newT.gaugeDialLineArrowStyle.setChangeByObject(oldT.guageLineArrowStyle.getChangeByObject());
        newT.gaugeDialCurveIsFill.setChangeByObject(oldT.isFillGuageCurve.getChangeByObject());
        newT.gaugeDialCurveStyle.setChangeByObject(oldT.guageCurveStyle.getChangeByObject());
        newT.showThresholdLine.setChangeByObject(oldT.showThreshold.getChangeByObject());
        newT.thresholdValue.setChangeByObject(oldT.thresholdValue.getChangeByObject());
        newT.thresholdLineColor.setChangeByObject(oldT.thresholdLineColor.getChangeByObject());
        newT.fillThreshold.setChangeByObject(oldT.isFillThreshold.getChangeByObject());
        newT.showThresholdLine2.setChangeByObject(oldT.showThreshold2.getChangeByObject());
        newT.thresholdValue2.setChangeByObject(oldT.thresholdValue2.getChangeByObject());
        newT.thresholdLineColor2.setChangeByObject(oldT.thresholdLineColor2.getChangeByObject());
        newT.fillThreshold2.setChangeByObject(oldT.isFillThreshold2.getChangeByObject());
        newT.thresholdLineStyle.setChangeByObject(oldT.thresholdLineStyle.getChangeByObject());
        newT.fillTransparent.setChangeByObject(oldT.FillTransparent.getChangeByObject());
        newT.showMeanLine.setChangeByObject(oldT.showMean.getChangeByObject());
        newT.meanLineColor.setChangeByObject(oldT.meanLineColor.getChangeByObject());
        newT.meanLineNodeStyle.setChangeByObject(oldT.meanLineNodeStyle.getChangeByObject());
        newT.meanLineType.setChangeByObject(oldT.meanLineType.getChangeByObject());
        // These records belong to the values set after convertLabelValue in the first pass. They
        // keep the same field pairing as those value copies.
        newT.barDepth.setChangeByObject(oldT.barDepth.getChangeByObject());
        newT.lineThickness.setChangeByObject(oldT.linethickness.getChangeByObject());
        newT.gaugeDialOuterInnerGap.setChangeByObject(oldT.outerInnerGap.getChangeByObject());
        newT.axisX.tickMarkLength.setChangeByObject(oldT.tickMarkLengthX.getChangeByObject());
        newT.axisX.labelAxisGap.setChangeByObject(oldT.labelAxisGapX.getChangeByObject());
        newT.axisX.labelTextStyle.wordWrap.setChangeByObject(oldT.wordWrap.getChangeByObject());
        newT.axisY.tickMarkLength.setChangeByObject(oldT.tickMarkLengthY1.getChangeByObject());
        newT.axisY.labelAxisGap.setChangeByObject(oldT.labelAxisGapY.getChangeByObject());
        newT.axisY2.tickMarkLength.setChangeByObject(oldT.tickMarkLengthY2.getChangeByObject());
        newT.axisY2.labelAxisGap.setChangeByObject(oldT.labelAxisGapY2.getChangeByObject());
        // The bar gap is fixed at 0 and set after all change records are copied. It receives no
        // record from the old paper.
        newT.barGap.set(0);
    }
}
