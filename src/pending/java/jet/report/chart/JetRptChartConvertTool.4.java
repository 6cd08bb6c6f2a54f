package jet.report.chart;

import chart.chart3d.ChartMatrix;
import jet.datastream.JetChartPropertyValues;
import jet.report.JetRptChartCoordinatepaper;

/**
 * Converts an old coordinate paper into the newer chart paper model. Values are moved field by
 * field first, then their change flags, so both states match the old paper except where fixed
 * defaults are applied.
 */
public class JetRptChartConvertTool {

    // Copies the 3D coordinate paper settings (background, walls, floor, axes, contour and
    // threshold values) into the new paper, then copies their change flags.
    private static void convert3DPaper(JetRptChartPaper newT, JetRptChartCoordinatepaper oldT, boolean isPie) {
        // A null source leaves every value and flag of newT untouched, including the fixed bar
        // width and the orientation defaults set later.
        if (oldT == null) {
            return;
        }

        // Position and size are copied as they are. Only the three scales further down are
        // converted.
        newT.x.set(oldT.x.get());
        newT.y.set(oldT.y.get());
        newT.height.set(oldT.height.get());
        newT.width.set(oldT.width.get());

        // The four background margins map one to one from the old left, right, top and bottom
        // fields.
        newT.background.left.set(oldT.left.get());
        newT.background.right.set(oldT.right.get());
        newT.background.top.set(oldT.top.get());
        newT.background.bottom.set(oldT.bottom.get());
        newT.background.borderStyle.set(oldT.borderStyle.get());

        // The old paper keeps the background border pen in flat fields: penColor, endCaps,
        // penStyle, penThickness and so on. Here they are gathered into the nested borderPen.
        // Transparency comes from borderTrans, which is kept apart from the background fill
        // transparency, bgTrans.
        newT.background.borderPen.color.set(oldT.penColor.get());
        newT.background.borderPen.endCaps.set(oldT.endCaps.get());
        newT.background.borderPen.lineJoint.set(oldT.lineJoint.get());
        newT.background.borderPen.outlined.set(oldT.outlined.get());
        newT.background.borderPen.style.set(oldT.penStyle.get());
        newT.background.borderPen.thickness.set(oldT.penThickness.get());
        newT.background.borderPen.transparency.set(oldT.borderTrans.get());
        newT.background.borderPen.variabledDash.set(oldT.variabledDash.get());

        // The background fill takes its pattern type, gradient, texture and image settings from
        // separate old fields. The gradient start and end points map from gradX1/gradY1 and
        // gradX2/gradY2.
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
        // The image file and its placement are copied as they are. Nothing here checks that the
        // file exists or that its size is positive.
        newT.background.fillPattern.imageFile.set(oldT.image.get());
        newT.background.fillPattern.imageHeight.set(oldT.imgHeight.get());
        newT.background.fillPattern.imageLayout.set(oldT.layout.get());
        newT.background.fillPattern.imageWidth.set(oldT.imgWidth.get());
        newT.background.fillPattern.imageX.set(oldT.imgX.get());
        newT.background.fillPattern.imageY.set(oldT.imgY.get());

        // Java evaluates this left to right, so the scale is multiplied by 9 before it is divided
        // by 8. With an integral scale this keeps the ratio from collapsing to 9 / 8 == 1. For
        // example, 80 becomes 90, and 100 becomes 112 once the remainder is dropped. Only the
        // values are rescaled; the change flags for the scales are copied unchanged further down.
        newT.scaleX.set(oldT.xscale.get() * 9 / 8);
        // The Y scale uses the same 9/8 ratio as X and Z, so the three axes keep their proportions
        // to each other. An old Y scale of 40 becomes 45.
        newT.scaleY.set(oldT.yscale.get() * 9 / 8);
        // The Z scale uses the same 9/8 ratio. Changing the factor on one axis alone would distort
        // the cube relative to the old chart.
        newT.scaleZ.set(oldT.zscale.get() * 9 / 8);

        // The X and Y angles are set here and again after the rotation matrix is built. Both
        // writes use the same old values, so the final result does not depend on which one runs
        // last.
        newT.angleX.set(oldT.xangle.get());
        newT.angleY.set(oldT.yangle.get());
        newT.perspective.set(oldT.perspective.get());
        // For a pie, the hint text style is filled from the Y axis label font settings instead of
        // the hint settings. The change flags for the hint style further down are always taken
        // from the hint fields, whichever branch ran here.
        if (isPie) {
            newT.hintTextStyle.pen.color.set(oldT.axisYFontPenColor.get());
            newT.hintTextStyle.pen.endCaps.set(oldT.axisYFontPenEndCaps.get());
            newT.hintTextStyle.pen.lineJoint.set(oldT.axisYFontPenLineJoint.get());
            newT.hintTextStyle.pen.outlined.set(oldT.axisYFontPenOutlined.get());
            newT.hintTextStyle.pen.style.set(oldT.axisYFontPenStyle.get());
            newT.hintTextStyle.pen.transparency.set(oldT.axisYFontPenTrans.get());
            newT.hintTextStyle.pen.variabledDash.set(oldT.axisYFontPenVariabledDash.get());
            newT.hintTextStyle.pattern.type.set(oldT.axisYFillPattern.get());
            newT.hintTextStyle.pattern.transparency.set(oldT.axisYBgTrans.get());
            newT.hintTextStyle.pattern.color.set(oldT.axisYColor.get());
            newT.hintTextStyle.pattern.gradientStartColor.set(oldT.axisYStartColor.get());
            newT.hintTextStyle.pattern.gradientStartX.set(oldT.axisYGradX1.get());
            newT.hintTextStyle.pattern.gradientStartY.set(oldT.axisYGradY1.get());
            newT.hintTextStyle.pattern.gradientEndColor.set(oldT.axisYEndColor.get());
            newT.hintTextStyle.pattern.gradientEndX.set(oldT.axisYGradX2.get());
            newT.hintTextStyle.pattern.gradientEndY.set(oldT.axisYGradY2.get());
            newT.hintTextStyle.pattern.gradientStyle.set(oldT.axisYGradientStyle.get());
            newT.hintTextStyle.pattern.textureBackColor.set(oldT.axisYBackColor.get());
            newT.hintTextStyle.pattern.textureForeColor.set(oldT.axisYForeColor.get());
            newT.hintTextStyle.pattern.textureStyle.set(oldT.axisYTextureStyle.get());
            newT.hintTextStyle.fontName.set(oldT.axisYFontName.get());
            newT.hintTextStyle.fontSize.set(oldT.axisYFontSize.get());
            newT.hintTextStyle.fontStyle.set(oldT.axisYFontStyle.get());
            newT.hintTextStyle.rotation.set(oldT.axisYFontRotation.get());
            newT.hintTextStyle.shearing.set(oldT.axisYFontShearing.get());
            newT.hintTextStyle.strikethrough.set(oldT.axisYStrikeThrough.get());
            newT.hintTextStyle.underline.set(oldT.axisYUnderline.get());
            newT.hintTextStyle.specialEffect1.set(oldT.axisYFontEffect1.get());
            newT.hintTextStyle.specialEffect2.set(oldT.axisYFontEffect2.get());
        } else {
            // Non-pie charts take the hint style straight from the matching hint fields of the old
            // paper.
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

        // Wall and floor visibility both read showwall, so the new paper always shows or hides
        // them together. Giving the floor its own source means changing the source here and the
        // matching flag line.
        newT.showWall.set(oldT.showwall.get());

        // Only the border colour of the wall pen is copied, and it comes from yPenColor. That is
        // the same source as the Y grid pen colour, so the wall border, the floor border and the Y
        // grid lines share one colour. The other pen attributes of the wall border keep whatever
        // newT already held.
        newT.wallProperties.borderPen.color.set(oldT.yPenColor.get());
        // The wall fill comes from the xy-prefixed fields, and the wall bound fill from the
        // wallBoundFill-prefixed fields. The two patterns are independent and either can be
        // changed alone.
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

        // The floor reads the same showwall value as the wall, so showFloor always equals showWall
        // after conversion.
        newT.showFloor.set(oldT.showwall.get());

        // The floor border colour also comes from yPenColor, like the wall border and the Y grid
        // pen. No other floor border pen attribute is set here.
        newT.floorProperties.borderPen.color.set(oldT.yPenColor.get());
        newT.floorProperties.fillPattern.type.set(oldT.floorFillPattern.get());
        newT.floorProperties.fillPattern.transparency.set(oldT.floorBgTrans.get());
        newT.floorProperties.fillPattern.color.set(oldT.floorBgColor.get());
        newT.floorProperties.fillPattern.gradientStartColor.set(oldT.floorStartColor.get());
        newT.floorProperties.fillPattern.gradientStartX.set(oldT.floorGradX1.get());
        newT.floorProperties.fillPattern.gradientStartY.set(oldT.floorGradY1.get());
        newT.floorProperties.fillPattern.gradientEndColor.set(oldT.floorEndColor.get());
        newT.floorProperties.fillPattern.gradientEndX.set(oldT.floorGradX2.get());
        newT.floorProperties.fillPattern.gradientEndY.set(oldT.floorGradY2.get());
        newT.floorProperties.fillPattern.gradientStyle.set(oldT.floorGradientStyle.get());
        newT.floorProperties.fillPattern.textureBackColor.set(oldT.floorBackColor.get());
        newT.floorProperties.fillPattern.textureForeColor.set(oldT.floorForeColor.get());
        newT.floorProperties.fillPattern.textureStyle.set(oldT.floorTextureStyle.get());


        // Axis visibility and the axis, grid, tick and label styles are copied per axis. X, Y and
        // Z follow the same pattern, with the Y axis adding value-range settings.
        newT.showAxisX.set(oldT.showXAxis.get());

        newT.axisX.axisPen.color.set(oldT.axisXPenColor.get());
        newT.axisX.axisPen.endCaps.set(oldT.axisXEndCaps.get());
        newT.axisX.axisPen.lineJoint.set(oldT.axisXLineJoint.get());
        newT.axisX.axisPen.outlined.set(oldT.axisXOutlined.get());
        newT.axisX.axisPen.style.set(oldT.axisXPenStyle.get());
        newT.axisX.axisPen.thickness.set(oldT.axisXPenThickness.get());
        newT.axisX.axisPen.transparency.set(oldT.axisXTrans.get());
        newT.axisX.axisPen.variabledDash.set(oldT.axisXVariabledDash.get());

        // The X grid pen uses the plain x-prefixed fields, while the X axis line uses the
        // axisX-prefixed ones. The two pens are independent.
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
        // Label background transparency reads axisXTrans, the same field used for the X axis line
        // transparency above. After conversion both carry one value, and the flag copy does the
        // same.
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
        // X axis labels are controlled by label spacing and label count. The Y axis has neither
        // and uses a value range instead.
        newT.axisX.showGrid.set(oldT.showGridlineX.get());
        newT.axisX.showTickMarkLabels.set(oldT.showXTickLabels.get());
        newT.axisX.tickMarkType.set(oldT.tickTypeX.get());
        newT.axisX.labelEveryNTickMarks.set(oldT.labelEveryNTickMarksX.get());
        newT.axisX.numOfLabels.set(oldT.numOfXLabels.get());
        newT.axisX.isBestEffort.set(oldT.drawtickXbesteffort.get());

        newT.showAxisY.set(oldT.showYAxis.get());

        // The Y axis line pen comes from the axisY-prefixed fields. Its transparency field is
        // shared with the Y label background transparency.
        newT.axisY.axisPen.color.set(oldT.axisYPenColor.get());
        newT.axisY.axisPen.endCaps.set(oldT.axisYEndCaps.get());
        newT.axisY.axisPen.lineJoint.set(oldT.axisYLineJoint.get());
        newT.axisY.axisPen.outlined.set(oldT.axisYOutlined.get());
        newT.axisY.axisPen.style.set(oldT.axisYPenStyle.get());
        newT.axisY.axisPen.thickness.set(oldT.axisYPenThickness.get());
        newT.axisY.axisPen.transparency.set(oldT.axisYTrans.get());
        newT.axisY.axisPen.variabledDash.set(oldT.axisYVariabledDash.get());

        // The Y grid pen colour comes from yPenColor, which also feeds the wall and floor border
        // colours above.
        newT.axisY.gridPen.color.set(oldT.yPenColor.get());
        newT.axisY.gridPen.endCaps.set(oldT.yEndCaps.get());
        newT.axisY.gridPen.lineJoint.set(oldT.yLineJoint.get());
        newT.axisY.gridPen.outlined.set(oldT.yOutlined.get());
        newT.axisY.gridPen.style.set(oldT.yPenStyle.get());
        newT.axisY.gridPen.thickness.set(oldT.yPenThickness.get());
        newT.axisY.gridPen.transparency.set(oldT.gridYTrans.get());
        newT.axisY.gridPen.variabledDash.set(oldT.yVariabledDash.get());

        newT.axisY.tickMarkPen.color.set(oldT.tickYPenColor.get());
        newT.axisY.tickMarkPen.endCaps.set(oldT.tickYEndCaps.get());
        newT.axisY.tickMarkPen.lineJoint.set(oldT.tickYLineJoint.get());
        newT.axisY.tickMarkPen.outlined.set(oldT.tickYOutlined.get());
        newT.axisY.tickMarkPen.style.set(oldT.tickYPenStyle.get());
        newT.axisY.tickMarkPen.thickness.set(oldT.tickYPenThickness.get());
        newT.axisY.tickMarkPen.transparency.set(oldT.tickYTrans.get());
        newT.axisY.tickMarkPen.variabledDash.set(oldT.tickYVariabledDash.get());

        newT.axisY.labelTextStyle.pen.color.set(oldT.axisYFontPenColor.get());
        newT.axisY.labelTextStyle.pen.endCaps.set(oldT.axisYFontPenEndCaps.get());
        newT.axisY.labelTextStyle.pen.lineJoint.set(oldT.axisYFontPenLineJoint.get());
        newT.axisY.labelTextStyle.pen.outlined.set(oldT.axisYFontPenOutlined.get());
        newT.axisY.labelTextStyle.pen.style.set(oldT.axisYFontPenStyle.get());
        newT.axisY.labelTextStyle.pen.transparency.set(oldT.axisYFontPenTrans.get());
        newT.axisY.labelTextStyle.pen.variabledDash.set(oldT.axisYFontPenVariabledDash.get());
        newT.axisY.labelTextStyle.pattern.type.set(oldT.axisYFillPattern.get());
        // Y label background transparency shares axisYTrans with the Y axis line pen. They cannot
        // differ after conversion.
        newT.axisY.labelTextStyle.pattern.transparency.set(oldT.axisYTrans.get());
        newT.axisY.labelTextStyle.pattern.color.set(oldT.axisYColor.get());
        newT.axisY.labelTextStyle.pattern.gradientStartColor.set(oldT.axisYStartColor.get());
        newT.axisY.labelTextStyle.pattern.gradientStartX.set(oldT.axisYGradX1.get());
        newT.axisY.labelTextStyle.pattern.gradientStartY.set(oldT.axisYGradY1.get());
        newT.axisY.labelTextStyle.pattern.gradientEndColor.set(oldT.axisYEndColor.get());
        newT.axisY.labelTextStyle.pattern.gradientEndX.set(oldT.axisYGradX2.get());
        newT.axisY.labelTextStyle.pattern.gradientEndY.set(oldT.axisYGradY2.get());
        newT.axisY.labelTextStyle.pattern.gradientStyle.set(oldT.axisYGradientStyle.get());
        newT.axisY.labelTextStyle.pattern.textureBackColor.set(oldT.axisYBackColor.get());
        newT.axisY.labelTextStyle.pattern.textureForeColor.set(oldT.axisYForeColor.get());
        newT.axisY.labelTextStyle.pattern.textureStyle.set(oldT.axisYTextureStyle.get());
        newT.axisY.labelTextStyle.fontName.set(oldT.axisYFontName.get());
        newT.axisY.labelTextStyle.fontSize.set(oldT.axisYFontSize.get());
        newT.axisY.labelTextStyle.fontStyle.set(oldT.axisYFontStyle.get());
        newT.axisY.labelTextStyle.rotation.set(oldT.axisYFontRotation.get());
        newT.axisY.labelTextStyle.shearing.set(oldT.axisYFontShearing.get());
        newT.axisY.labelTextStyle.strikethrough.set(oldT.axisYStrikeThrough.get());
        newT.axisY.labelTextStyle.underline.set(oldT.axisYUnderline.get());
        newT.axisY.labelTextStyle.specialEffect1.set(oldT.axisYFontEffect1.get());
        newT.axisY.labelTextStyle.specialEffect2.set(oldT.axisYFontEffect2.get());
        newT.axisY.showGrid.set(oldT.showGridlineY.get());
        newT.axisY.showTickMarkLabels.set(oldT.showYTickLabels.get());
        newT.axisY.tickMarkType.set(oldT.tickTypeY.get());
        newT.axisY.isBestEffort.set(oldT.drawtickYbesteffort.get());
        // Max and min are copied without checking that min stays below max. Any ordering rule the
        // old paper held is carried over unchanged.
        newT.axisY.maxValue.set(oldT.maxValue.get());
        newT.axisY.minValue.set(oldT.minValue.get());
        newT.axisY.numOfTickMarks.set(oldT.numOfTick.get());
        // The increment is read through doubleValue() rather than get(), so the stored value is
        // always a double, whatever numeric form axisIncrement holds.
        newT.axisY.increment.set(oldT.axisIncrement.doubleValue());

        newT.showAxisZ.set(oldT.showZAxis.get());

        newT.axisZ.axisPen.color.set(oldT.axisZPenColor.get());
        newT.axisZ.axisPen.endCaps.set(oldT.axisZEndCaps.get());
        newT.axisZ.axisPen.lineJoint.set(oldT.axisZLineJoint.get());
        newT.axisZ.axisPen.outlined.set(oldT.axisZOutlined.get());
        newT.axisZ.axisPen.style.set(oldT.axisZPenStyle.get());
        newT.axisZ.axisPen.thickness.set(oldT.axisZPenThickness.get());
        newT.axisZ.axisPen.transparency.set(oldT.axisZTrans.get());
        newT.axisZ.axisPen.variabledDash.set(oldT.axisZVariabledDash.get());

        // The Z grid pen uses the z-prefixed fields, separate from the Z axis line fields.
        newT.axisZ.gridPen.color.set(oldT.zPenColor.get());
        newT.axisZ.gridPen.endCaps.set(oldT.zEndCaps.get());
        newT.axisZ.gridPen.lineJoint.set(oldT.zLineJoint.get());
        newT.axisZ.gridPen.outlined.set(oldT.zOutlined.get());
        newT.axisZ.gridPen.style.set(oldT.zPenStyle.get());
        newT.axisZ.gridPen.thickness.set(oldT.zPenThickness.get());
        newT.axisZ.gridPen.transparency.set(oldT.gridZTrans.get());
        newT.axisZ.gridPen.variabledDash.set(oldT.zVariabledDash.get());

        newT.axisZ.tickMarkPen.color.set(oldT.tickZPenColor.get());
        newT.axisZ.tickMarkPen.endCaps.set(oldT.tickZEndCaps.get());
        newT.axisZ.tickMarkPen.lineJoint.set(oldT.tickZLineJoint.get());
        newT.axisZ.tickMarkPen.outlined.set(oldT.tickZOutlined.get());
        newT.axisZ.tickMarkPen.style.set(oldT.tickZPenStyle.get());
        newT.axisZ.tickMarkPen.thickness.set(oldT.tickZPenThickness.get());
        newT.axisZ.tickMarkPen.transparency.set(oldT.tickZTrans.get());
        newT.axisZ.tickMarkPen.variabledDash.set(oldT.tickZVariabledDash.get());

        newT.axisZ.labelTextStyle.pen.color.set(oldT.axisZFontPenColor.get());
        newT.axisZ.labelTextStyle.pen.endCaps.set(oldT.axisZFontPenEndCaps.get());
        newT.axisZ.labelTextStyle.pen.lineJoint.set(oldT.axisZFontPenLineJoint.get());
        newT.axisZ.labelTextStyle.pen.outlined.set(oldT.axisZFontPenOutlined.get());
        newT.axisZ.labelTextStyle.pen.style.set(oldT.axisZFontPenStyle.get());
        newT.axisZ.labelTextStyle.pen.transparency.set(oldT.axisZFontPenTrans.get());
        newT.axisZ.labelTextStyle.pen.variabledDash.set(oldT.axisZFontPenVariabledDash.get());
        newT.axisZ.labelTextStyle.pattern.type.set(oldT.axisZFillPattern.get());
        // Z label background transparency shares axisZTrans with the Z axis line pen, as on the
        // other two axes.
        newT.axisZ.labelTextStyle.pattern.transparency.set(oldT.axisZTrans.get());
        newT.axisZ.labelTextStyle.pattern.color.set(oldT.axisZColor.get());
        newT.axisZ.labelTextStyle.pattern.gradientStartColor.set(oldT.axisZStartColor.get());
        newT.axisZ.labelTextStyle.pattern.gradientStartX.set(oldT.axisZGradX1.get());
        newT.axisZ.labelTextStyle.pattern.gradientStartY.set(oldT.axisZGradY1.get());
        newT.axisZ.labelTextStyle.pattern.gradientEndColor.set(oldT.axisZEndColor.get());
        newT.axisZ.labelTextStyle.pattern.gradientEndX.set(oldT.axisZGradX2.get());
        newT.axisZ.labelTextStyle.pattern.gradientEndY.set(oldT.axisZGradY2.get());
        newT.axisZ.labelTextStyle.pattern.gradientStyle.set(oldT.axisZGradientStyle.get());
        newT.axisZ.labelTextStyle.pattern.textureBackColor.set(oldT.axisZBackColor.get());
        newT.axisZ.labelTextStyle.pattern.textureForeColor.set(oldT.axisZForeColor.get());
        newT.axisZ.labelTextStyle.pattern.textureStyle.set(oldT.axisZTextureStyle.get());
        newT.axisZ.labelTextStyle.fontName.set(oldT.axisZFontName.get());
        newT.axisZ.labelTextStyle.fontSize.set(oldT.axisZFontSize.get());
        newT.axisZ.labelTextStyle.fontStyle.set(oldT.axisZFontStyle.get());
        newT.axisZ.labelTextStyle.rotation.set(oldT.axisZFontRotation.get());
        newT.axisZ.labelTextStyle.shearing.set(oldT.axisZFontShearing.get());
        newT.axisZ.labelTextStyle.strikethrough.set(oldT.axisZStrikeThrough.get());
        newT.axisZ.labelTextStyle.underline.set(oldT.axisZUnderline.get());
        newT.axisZ.labelTextStyle.specialEffect1.set(oldT.axisZFontEffect1.get());
        newT.axisZ.labelTextStyle.specialEffect2.set(oldT.axisZFontEffect2.get());
        newT.axisZ.showGrid.set(oldT.showGridlineZ.get());
        newT.axisZ.showTickMarkLabels.set(oldT.showZTickLabels.get());
        newT.axisZ.tickMarkType.set(oldT.tickTypeZ.get());
        // Like the X axis, the Z axis carries label spacing and label count and has no value
        // range.
        newT.axisZ.labelEveryNTickMarks.set(oldT.labelEveryNTickMarksZ.get());
        newT.axisZ.numOfLabels.set(oldT.numOfZLabels.get());
        newT.axisZ.isBestEffort.set(oldT.drawtickZbesteffort.get());

        // Pie charts always get contour turned off, whatever the old paper held. Only non-pie
        // charts carry the old contour setting over. The contour pen below is copied in both
        // cases.
        if (isPie) {
            newT.contour.set(false);
        } else {
            newT.contour.set(oldT.contour.get());
        }
        // The contour pen is copied even when contour was just switched off for a pie. Turning
        // contour back on later shows the old pen settings.
        newT.contourPen.color.set(oldT.contourPenColor.get());
        newT.contourPen.endCaps.set(oldT.contourPenEndCaps.get());
        newT.contourPen.lineJoint.set(oldT.contourPenLineJoint.get());
        newT.contourPen.outlined.set(oldT.contourPenOutlined.get());
        newT.contourPen.style.set(oldT.contourPenStyle.get());
        newT.contourPen.thickness.set(oldT.contourPenThickness.get());
        newT.contourPen.transparency.set(oldT.contourPenTrans.get());
        newT.contourPen.variabledDash.set(oldT.contourPenVariabledDash.get());

        // The two threshold lines are independent. Each has its own show flag, value and colour,
        // and nothing requires the second value to relate to the first.
        newT.showThresholdLine.set(oldT.showThreshold.get());
        newT.thresholdValue.set(oldT.thresholdValue.get());
        newT.thresholdLineColor.set(oldT.thresholdLineColor.get());
        newT.showThresholdLine2.set(oldT.showThreshold2.get());
        newT.thresholdValue2.set(oldT.thresholdValue2.get());
        newT.thresholdLineColor2.set(oldT.thresholdLineColor2.get());

        // Fill transparency is copied as a single switch for the whole paper.
        newT.fillTransparent.set(oldT.fillTransparent.get());
        // The rotation matrix is rebuilt from the three old angles rather than copied. The calls
        // apply x, then y, then z; rotations do not commute, so reordering them can yield a
        // different matrix for the same angles.
        ChartMatrix rm = new ChartMatrix();
        rm._xrot(oldT.xangle.get());
        rm.yrot(oldT.yangle.get());
        rm.zrot(oldT.zangle.get());
        // The matrix is stored in the list form returned by mapRotationMatrixList. It must stay
        // consistent with angleX, angleY and angleZ, which are set from the same three old angles
        // just below.
        newT.rotationMatrix.set(JetChartPropertyValues.mapRotationMatrixList(rm.getMatrix()));
        // angleX and angleY are written a second time with the same values as before the pie
        // branch. angleZ is set only here. Its flag is copied only at the end, alongside the
        // repeated X and Y flag copies.
        newT.angleX.set(oldT.xangle.get());
        newT.angleY.set(oldT.yangle.get());
        newT.angleZ.set(oldT.zangle.get());
        // Line thickness is copied as it is. Unlike the scales, it gets no 9/8 conversion.
        newT.lineThickness.set(oldT.linethickness.get());
        // Bar width is a fixed 60, not read from the old paper. No change flag is copied for it,
        // so it keeps whatever flag newT had.
        newT.barWidth.set(60);
        // Tick length and the label-to-axis gap are copied for all three axes. Word wrap exists
        // only for the X and Z label styles, so the Y label style keeps its own word wrap value.
        newT.axisX.tickMarkLength.set(oldT.tickMarkLengthX.get());
        newT.axisX.labelAxisGap.set(oldT.labelAxisGapX.get());
        newT.axisX.labelTextStyle.wordWrap.set(oldT.axisXWordWrap.get());

        // The Y axis gets tick length and label gap but no word wrap setting, unlike X and Z.
        newT.axisY.tickMarkLength.set(oldT.tickMarkLengthY.get());
        newT.axisY.labelAxisGap.set(oldT.labelAxisGapY.get());

        newT.axisZ.tickMarkLength.set(oldT.tickMarkLengthZ.get());
        newT.axisZ.labelAxisGap.set(oldT.labelAxisGapZ.get());
        newT.axisZ.labelTextStyle.wordWrap.set(oldT.axisZWordWrap.get());

        // The label values are converted after every plain copy above. The four fixed settings
        // that follow come after this call, so they win over any value the call wrote to the same
        // fields.
        convertLabelValue(newT, oldT, isPie);
        // This value and the three automatic-orientation switches below are fixed, not taken from
        // the old paper. None of them gets a change flag copied, so their flags stay as newT had
        // them.
        newT.varyColorByValues.set(true);
        newT.axisX.labelFontAutomaticOrientation.set(false);
        newT.axisY.labelFontAutomaticOrientation.set(false);
        newT.axisZ.labelFontAutomaticOrientation.set(false);
        // Change flags are copied only after every value has been written. As the last write, they
        // are the final flag state of newT, whatever the set calls above did to the flags. Moving
        // any flag copy ahead of its value line could let the value write change it.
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

        // The scale flags are copied as they are, while the values were multiplied by 9/8 above.
        newT.scaleX.setChangeByObject(oldT.xscale.getChangeByObject());
        newT.scaleY.setChangeByObject(oldT.yscale.getChangeByObject());
        newT.scaleZ.setChangeByObject(oldT.zscale.getChangeByObject());

        newT.angleX.setChangeByObject(oldT.xangle.getChangeByObject());
        newT.angleY.setChangeByObject(oldT.yangle.getChangeByObject());
        newT.perspective.setChangeByObject(oldT.perspective.getChangeByObject());
        // The hint style flags always come from the hint fields, even for a pie, where the hint
        // values themselves came from the Y axis label fields.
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

        // The show-floor flag further down also reads the showwall flag, so wall and floor report
        // a change together.
        newT.showWall.setChangeByObject(oldT.showwall.getChangeByObject());

        // The wall border colour flag comes from yPenColor, the same source as the floor border
        // and Y grid colour flags.
        newT.wallProperties.borderPen.color.setChangeByObject(oldT.yPenColor.getChangeByObject());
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

        // Floor visibility takes its flag from showwall, matching how its value was set.
        newT.showFloor.setChangeByObject(oldT.showwall.getChangeByObject());

        // The floor border colour flag also follows yPenColor.
        newT.floorProperties.borderPen.color.setChangeByObject(oldT.yPenColor.getChangeByObject());
        newT.floorProperties.fillPattern.type.setChangeByObject(oldT.floorFillPattern.getChangeByObject());
        newT.floorProperties.fillPattern.transparency.setChangeByObject(oldT.floorBgTrans.getChangeByObject());
        newT.floorProperties.fillPattern.color.setChangeByObject(oldT.floorBgColor.getChangeByObject());
        newT.floorProperties.fillPattern.gradientStartColor.setChangeByObject(oldT.floorStartColor.getChangeByObject());
        newT.floorProperties.fillPattern.gradientStartX.setChangeByObject(oldT.floorGradX1.getChangeByObject());
        newT.floorProperties.fillPattern.gradientStartY.setChangeByObject(oldT.floorGradY1.getChangeByObject());
        newT.floorProperties.fillPattern.gradientEndColor.setChangeByObject(oldT.floorEndColor.getChangeByObject());
        newT.floorProperties.fillPattern.gradientEndX.setChangeByObject(oldT.floorGradX2.getChangeByObject());
        newT.floorProperties.fillPattern.gradientEndY.setChangeByObject(oldT.floorGradY2.getChangeByObject());
        newT.floorProperties.fillPattern.gradientStyle.setChangeByObject(oldT.floorGradientStyle.getChangeByObject());
        newT.floorProperties.fillPattern.textureBackColor.setChangeByObject(oldT.floorBackColor.getChangeByObject());
        newT.floorProperties.fillPattern.textureForeColor.setChangeByObject(oldT.floorForeColor.getChangeByObject());
        newT.floorProperties.fillPattern.textureStyle.setChangeByObject(oldT.floorTextureStyle.getChangeByObject());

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
        // This flag reads axisXTrans, the same flag copied to the X axis line transparency above,
        // matching how the value was set.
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

        newT.showAxisY.setChangeByObject(oldT.showYAxis.getChangeByObject());

        newT.axisY.axisPen.color.setChangeByObject(oldT.axisYPenColor.getChangeByObject());
        newT.axisY.axisPen.endCaps.setChangeByObject(oldT.axisYEndCaps.getChangeByObject());
        newT.axisY.axisPen.lineJoint.setChangeByObject(oldT.axisYLineJoint.getChangeByObject());
        newT.axisY.axisPen.outlined.setChangeByObject(oldT.axisYOutlined.getChangeByObject());
        newT.axisY.axisPen.style.setChangeByObject(oldT.axisYPenStyle.getChangeByObject());
        newT.axisY.axisPen.thickness.setChangeByObject(oldT.axisYPenThickness.getChangeByObject());
        newT.axisY.axisPen.transparency.setChangeByObject(oldT.axisYTrans.getChangeByObject());
        newT.axisY.axisPen.variabledDash.setChangeByObject(oldT.axisYVariabledDash.getChangeByObject());

        newT.axisY.gridPen.color.setChangeByObject(oldT.yPenColor.getChangeByObject());
        newT.axisY.gridPen.endCaps.setChangeByObject(oldT.yEndCaps.getChangeByObject());
        newT.axisY.gridPen.lineJoint.setChangeByObject(oldT.yLineJoint.getChangeByObject());
        newT.axisY.gridPen.outlined.setChangeByObject(oldT.yOutlined.getChangeByObject());
        newT.axisY.gridPen.style.setChangeByObject(oldT.yPenStyle.getChangeByObject());
        newT.axisY.gridPen.thickness.setChangeByObject(oldT.yPenThickness.getChangeByObject());
        newT.axisY.gridPen.transparency.setChangeByObject(oldT.gridYTrans.getChangeByObject());
        newT.axisY.gridPen.variabledDash.setChangeByObject(oldT.yVariabledDash.getChangeByObject());

        newT.axisY.tickMarkPen.color.setChangeByObject(oldT.tickYPenColor.getChangeByObject());
        newT.axisY.tickMarkPen.endCaps.setChangeByObject(oldT.tickYEndCaps.getChangeByObject());
        newT.axisY.tickMarkPen.lineJoint.setChangeByObject(oldT.tickYLineJoint.getChangeByObject());
        newT.axisY.tickMarkPen.outlined.setChangeByObject(oldT.tickYOutlined.getChangeByObject());
        newT.axisY.tickMarkPen.style.setChangeByObject(oldT.tickYPenStyle.getChangeByObject());
        newT.axisY.tickMarkPen.thickness.setChangeByObject(oldT.tickYPenThickness.getChangeByObject());
        newT.axisY.tickMarkPen.transparency.setChangeByObject(oldT.tickYTrans.getChangeByObject());
        newT.axisY.tickMarkPen.variabledDash.setChangeByObject(oldT.tickYVariabledDash.getChangeByObject());

        newT.axisY.labelTextStyle.pen.color.setChangeByObject(oldT.axisYFontPenColor.getChangeByObject());
        newT.axisY.labelTextStyle.pen.endCaps.setChangeByObject(oldT.axisYFontPenEndCaps.getChangeByObject());
        newT.axisY.labelTextStyle.pen.lineJoint.setChangeByObject(oldT.axisYFontPenLineJoint.getChangeByObject());
        newT.axisY.labelTextStyle.pen.outlined.setChangeByObject(oldT.axisYFontPenOutlined.getChangeByObject());
        newT.axisY.labelTextStyle.pen.style.setChangeByObject(oldT.axisYFontPenStyle.getChangeByObject());
        newT.axisY.labelTextStyle.pen.transparency.setChangeByObject(oldT.axisYFontPenTrans.getChangeByObject());
        newT.axisY.labelTextStyle.pen.variabledDash.setChangeByObject(oldT.axisYFontPenVariabledDash.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.type.setChangeByObject(oldT.axisYFillPattern.getChangeByObject());
        // Y label background transparency takes the axisYTrans flag, shared with the Y axis line
        // pen.
        newT.axisY.labelTextStyle.pattern.transparency.setChangeByObject(oldT.axisYTrans.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.color.setChangeByObject(oldT.axisYColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientStartColor.setChangeByObject(oldT.axisYStartColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientStartX.setChangeByObject(oldT.axisYGradX1.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientStartY.setChangeByObject(oldT.axisYGradY1.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientEndColor.setChangeByObject(oldT.axisYEndColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientEndX.setChangeByObject(oldT.axisYGradX2.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientEndY.setChangeByObject(oldT.axisYGradY2.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientStyle.setChangeByObject(oldT.axisYGradientStyle.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.textureBackColor.setChangeByObject(oldT.axisYBackColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.textureForeColor.setChangeByObject(oldT.axisYForeColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.textureStyle.setChangeByObject(oldT.axisYTextureStyle.getChangeByObject());
        newT.axisY.labelTextStyle.fontName.setChangeByObject(oldT.axisYFontName.getChangeByObject());
        newT.axisY.labelTextStyle.fontSize.setChangeByObject(oldT.axisYFontSize.getChangeByObject());
        newT.axisY.labelTextStyle.fontStyle.setChangeByObject(oldT.axisYFontStyle.getChangeByObject());
        newT.axisY.labelTextStyle.rotation.setChangeByObject(oldT.axisYFontRotation.getChangeByObject());
        newT.axisY.labelTextStyle.shearing.setChangeByObject(oldT.axisYFontShearing.getChangeByObject());
        newT.axisY.labelTextStyle.strikethrough.setChangeByObject(oldT.axisYStrikeThrough.getChangeByObject());
        newT.axisY.labelTextStyle.underline.setChangeByObject(oldT.axisYUnderline.getChangeByObject());
        newT.axisY.labelTextStyle.specialEffect1.setChangeByObject(oldT.axisYFontEffect1.getChangeByObject());
        newT.axisY.labelTextStyle.specialEffect2.setChangeByObject(oldT.axisYFontEffect2.getChangeByObject());
        newT.axisY.showGrid.setChangeByObject(oldT.showGridlineY.getChangeByObject());
        newT.axisY.showTickMarkLabels.setChangeByObject(oldT.showYTickLabels.getChangeByObject());
        newT.axisY.tickMarkType.setChangeByObject(oldT.tickTypeY.getChangeByObject());

        // The Y axis has no label-spacing or label-count flags to copy, matching the value copies
        // above. Its range and tick-count flags follow.
        newT.axisY.isBestEffort.setChangeByObject(oldT.drawtickYbesteffort.getChangeByObject());
        newT.axisY.maxValue.setChangeByObject(oldT.maxValue.getChangeByObject());
        newT.axisY.minValue.setChangeByObject(oldT.minValue.getChangeByObject());
        newT.axisY.numOfTickMarks.setChangeByObject(oldT.numOfTick.getChangeByObject());
        // The increment flag is copied with getChangeByObject, even though the value was read
        // through doubleValue().
        newT.axisY.increment.setChangeByObject(oldT.axisIncrement.getChangeByObject());

        newT.showAxisZ.setChangeByObject(oldT.showZAxis.getChangeByObject());

        newT.axisZ.axisPen.color.setChangeByObject(oldT.axisZPenColor.getChangeByObject());
        newT.axisZ.axisPen.endCaps.setChangeByObject(oldT.axisZEndCaps.getChangeByObject());
        newT.axisZ.axisPen.lineJoint.setChangeByObject(oldT.axisZLineJoint.getChangeByObject());
        newT.axisZ.axisPen.outlined.setChangeByObject(oldT.axisZOutlined.getChangeByObject());
        newT.axisZ.axisPen.style.setChangeByObject(oldT.axisZPenStyle.getChangeByObject());
        newT.axisZ.axisPen.thickness.setChangeByObject(oldT.axisZPenThickness.getChangeByObject());
        newT.axisZ.axisPen.transparency.setChangeByObject(oldT.axisZTrans.getChangeByObject());
        newT.axisZ.axisPen.variabledDash.setChangeByObject(oldT.axisZVariabledDash.getChangeByObject());

        newT.axisZ.gridPen.color.setChangeByObject(oldT.zPenColor.getChangeByObject());
        newT.axisZ.gridPen.endCaps.setChangeByObject(oldT.zEndCaps.getChangeByObject());
        newT.axisZ.gridPen.lineJoint.setChangeByObject(oldT.zLineJoint.getChangeByObject());
        newT.axisZ.gridPen.outlined.setChangeByObject(oldT.zOutlined.getChangeByObject());
        newT.axisZ.gridPen.style.setChangeByObject(oldT.zPenStyle.getChangeByObject());
        newT.axisZ.gridPen.thickness.setChangeByObject(oldT.zPenThickness.getChangeByObject());
        newT.axisZ.gridPen.transparency.setChangeByObject(oldT.gridZTrans.getChangeByObject());
        newT.axisZ.gridPen.variabledDash.setChangeByObject(oldT.zVariabledDash.getChangeByObject());

        newT.axisZ.tickMarkPen.color.setChangeByObject(oldT.tickZPenColor.getChangeByObject());
        newT.axisZ.tickMarkPen.endCaps.setChangeByObject(oldT.tickZEndCaps.getChangeByObject());
        newT.axisZ.tickMarkPen.lineJoint.setChangeByObject(oldT.tickZLineJoint.getChangeByObject());
        newT.axisZ.tickMarkPen.outlined.setChangeByObject(oldT.tickZOutlined.getChangeByObject());
        newT.axisZ.tickMarkPen.style.setChangeByObject(oldT.tickZPenStyle.getChangeByObject());
        newT.axisZ.tickMarkPen.thickness.setChangeByObject(oldT.tickZPenThickness.getChangeByObject());
        newT.axisZ.tickMarkPen.transparency.setChangeByObject(oldT.tickZTrans.getChangeByObject());
        newT.axisZ.tickMarkPen.variabledDash.setChangeByObject(oldT.tickZVariabledDash.getChangeByObject());

        newT.axisZ.labelTextStyle.pen.color.setChangeByObject(oldT.axisZFontPenColor.getChangeByObject());
        newT.axisZ.labelTextStyle.pen.endCaps.setChangeByObject(oldT.axisZFontPenEndCaps.getChangeByObject());
        newT.axisZ.labelTextStyle.pen.lineJoint.setChangeByObject(oldT.axisZFontPenLineJoint.getChangeByObject());
        newT.axisZ.labelTextStyle.pen.outlined.setChangeByObject(oldT.axisZFontPenOutlined.getChangeByObject());
        newT.axisZ.labelTextStyle.pen.style.setChangeByObject(oldT.axisZFontPenStyle.getChangeByObject());
        newT.axisZ.labelTextStyle.pen.transparency.setChangeByObject(oldT.axisZFontPenTrans.getChangeByObject());
        newT.axisZ.labelTextStyle.pen.variabledDash.setChangeByObject(oldT.axisZFontPenVariabledDash.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.type.setChangeByObject(oldT.axisZFillPattern.getChangeByObject());
        // Z label background transparency shares the axisZTrans flag with the Z axis line pen.
        newT.axisZ.labelTextStyle.pattern.transparency.setChangeByObject(oldT.axisZTrans.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.color.setChangeByObject(oldT.axisZColor.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.gradientStartColor.setChangeByObject(oldT.axisZStartColor.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.gradientStartX.setChangeByObject(oldT.axisZGradX1.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.gradientStartY.setChangeByObject(oldT.axisZGradY1.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.gradientEndColor.setChangeByObject(oldT.axisZEndColor.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.gradientEndX.setChangeByObject(oldT.axisZGradX2.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.gradientEndY.setChangeByObject(oldT.axisZGradY2.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.gradientStyle.setChangeByObject(oldT.axisZGradientStyle.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.textureBackColor.setChangeByObject(oldT.axisZBackColor.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.textureForeColor.setChangeByObject(oldT.axisZForeColor.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.textureStyle.setChangeByObject(oldT.axisZTextureStyle.getChangeByObject());
        newT.axisZ.labelTextStyle.fontName.setChangeByObject(oldT.axisZFontName.getChangeByObject());
        newT.axisZ.labelTextStyle.fontSize.setChangeByObject(oldT.axisZFontSize.getChangeByObject());
        newT.axisZ.labelTextStyle.fontStyle.setChangeByObject(oldT.axisZFontStyle.getChangeByObject());
        newT.axisZ.labelTextStyle.rotation.setChangeByObject(oldT.axisZFontRotation.getChangeByObject());
        newT.axisZ.labelTextStyle.shearing.setChangeByObject(oldT.axisZFontShearing.getChangeByObject());
        newT.axisZ.labelTextStyle.strikethrough.setChangeByObject(oldT.axisZStrikeThrough.getChangeByObject());
        newT.axisZ.labelTextStyle.underline.setChangeByObject(oldT.axisZUnderline.getChangeByObject());
        newT.axisZ.labelTextStyle.specialEffect1.setChangeByObject(oldT.axisZFontEffect1.getChangeByObject());
        newT.axisZ.labelTextStyle.specialEffect2.setChangeByObject(oldT.axisZFontEffect2.getChangeByObject());
        newT.axisZ.showGrid.setChangeByObject(oldT.showGridlineZ.getChangeByObject());
        newT.axisZ.showTickMarkLabels.setChangeByObject(oldT.showZTickLabels.getChangeByObject());
        newT.axisZ.tickMarkType.setChangeByObject(oldT.tickTypeZ.getChangeByObject());

        // Label spacing and label count flags exist for the Z axis just as for X.
        newT.axisZ.labelEveryNTickMarks.setChangeByObject(oldT.labelEveryNTickMarksZ.getChangeByObject());
        newT.axisZ.numOfLabels.setChangeByObject(oldT.numOfZLabels.getChangeByObject());
        newT.axisZ.isBestEffort.setChangeByObject(oldT.drawtickZbesteffort.getChangeByObject());

        // This flag is copied from the old contour even for a pie, where the value above was
        // forced to false. So the flag can report a change for a value that was not carried over.
        newT.contour.setChangeByObject(oldT.contour.getChangeByObject());
        newT.contourPen.color.setChangeByObject(oldT.contourPenColor.getChangeByObject());
        newT.contourPen.endCaps.setChangeByObject(oldT.contourPenEndCaps.getChangeByObject());
        newT.contourPen.lineJoint.setChangeByObject(oldT.contourPenLineJoint.getChangeByObject());
        newT.contourPen.outlined.setChangeByObject(oldT.contourPenOutlined.getChangeByObject());
        newT.contourPen.style.setChangeByObject(oldT.contourPenStyle.getChangeByObject());
        newT.contourPen.thickness.setChangeByObject(oldT.contourPenThickness.getChangeByObject());
        newT.contourPen.transparency.setChangeByObject(oldT.contourPenTrans.getChangeByObject());
        newT.contourPen.variabledDash.setChangeByObject(oldT.contourPenVariabledDash.getChangeByObject());

        newT.showThresholdLine.setChangeByObject(oldT.showThreshold.getChangeByObject());
        newT.thresholdValue.setChangeByObject(oldT.thresholdValue.getChangeByObject());
        newT.thresholdLineColor.setChangeByObject(oldT.thresholdLineColor.getChangeByObject());
        newT.showThresholdLine2.setChangeByObject(oldT.showThreshold2.getChangeByObject());
        newT.thresholdValue2.setChangeByObject(oldT.thresholdValue2.getChangeByObject());
        newT.thresholdLineColor2.setChangeByObject(oldT.thresholdLineColor2.getChangeByObject());

        newT.fillTransparent.setChangeByObject(oldT.fillTransparent.getChangeByObject());
        // The angleX and angleY flags were already copied from the same sources above, so this
        // second copy leaves them unchanged. angleZ gets its flag only here.
        newT.angleX.setChangeByObject(oldT.xangle.getChangeByObject());
        newT.angleY.setChangeByObject(oldT.yangle.getChangeByObject());
        newT.angleZ.setChangeByObject(oldT.zangle.getChangeByObject());
        newT.lineThickness.setChangeByObject(oldT.linethickness.getChangeByObject());

        // Tick length, label gap and word wrap flags mirror the value copies. Y again has no word
        // wrap flag.
        newT.axisX.tickMarkLength.setChangeByObject(oldT.tickMarkLengthX.getChangeByObject());
        newT.axisX.labelAxisGap.setChangeByObject(oldT.labelAxisGapX.getChangeByObject());
        newT.axisX.labelTextStyle.wordWrap.setChangeByObject(oldT.axisXWordWrap.getChangeByObject());

        newT.axisY.tickMarkLength.setChangeByObject(oldT.tickMarkLengthY.getChangeByObject());
        newT.axisY.labelAxisGap.setChangeByObject(oldT.labelAxisGapY.getChangeByObject());

        newT.axisZ.tickMarkLength.setChangeByObject(oldT.tickMarkLengthZ.getChangeByObject());
        newT.axisZ.labelAxisGap.setChangeByObject(oldT.labelAxisGapZ.getChangeByObject());
        newT.axisZ.labelTextStyle.wordWrap.setChangeByObject(oldT.axisZWordWrap.getChangeByObject());

    }


}
