package jet.report.chart;

/**
 * Converts chart settings stored in the old jet.report format into the new jet.report.chart
 * objects. The old legend keeps its settings as flat, prefixed fields, while the new one groups
 * them into nested background, icon and text objects.
 */
public class JetRptChartConvertTool {
    // Copies every legend setting from an old-format legend into a new-format legend,
    // both its values and their change flags.
    private static void convertLegend(JetRptChartLegend newT, jet.report.JetRptChartLegend oldT) {
        //convert value	
        newT.x.set(oldT.x.get());			
        newT.y.set(oldT.y.get());			
        newT.height.set(oldT.height.get());			
        newT.width.set(oldT.width.get());
	
        // The old legend's flat box settings all move into newT.background. left, right, top,
        // bottom and borderStyle map by name. The pen fields map as penColor to color, penStyle to
        // style, penThickness to thickness and borderTrans to transparency.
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
        // fillPattern becomes the pattern type and bgTrans its transparency. gradX1 and gradY1 are
        // the gradient start point, and gradX2 and gradY2 are the end point.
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
        // tBackColor and tForeColor become the texture colours. The image fields below exist only
        // for the background; the icon fill pattern gets no image settings.
        newT.background.fillPattern.textureBackColor.set(oldT.tBackColor.get());		
        newT.background.fillPattern.textureForeColor.set(oldT.tForeColor.get());	
        newT.background.fillPattern.textureStyle.set(oldT.textureStyle.get());		
        newT.background.fillPattern.imageFile.set(oldT.image.get());		
        newT.background.fillPattern.imageHeight.set(oldT.imgHeight.get());		
        newT.background.fillPattern.imageLayout.set(oldT.imglayout.get());		
        newT.background.fillPattern.imageWidth.set(oldT.imgWidth.get());		
        newT.background.fillPattern.imageX.set(oldT.imgX.get());		
        newT.background.fillPattern.imageY.set(oldT.imgY.get());		
	
        // The icon pen and fill use the same field pairing as the background, with an "icon"
        // prefix on the old names. iconBackColor and iconForeColor become the texture back and
        // fore colours.
        newT.iconBorderPen.color.set(oldT.iconPenColor.get());
        newT.iconBorderPen.endCaps.set(oldT.iconEndCaps.get());
        newT.iconBorderPen.lineJoint.set(oldT.iconLineJoint.get());
        newT.iconBorderPen.outlined.set(oldT.iconOutlined.get());
        newT.iconBorderPen.style.set(oldT.iconPenStyle.get());
        newT.iconBorderPen.thickness.set(oldT.iconPenThickness.get());
        newT.iconBorderPen.transparency.set(oldT.iconBorderTrans.get());
        newT.iconBorderPen.variabledDash.set(oldT.iconVariabledDash.get());		
        newT.iconFillPattern.type.set(oldT.iconFillPattern.get());		
        newT.iconFillPattern.transparency.set(oldT.iconTrans.get());		
        newT.iconFillPattern.color.set(oldT.iconBgColor.get());		
        newT.iconFillPattern.gradientStartColor.set(oldT.iconStartColor.get());		
        newT.iconFillPattern.gradientStartX.set(oldT.iconGradX1.get());		
        newT.iconFillPattern.gradientStartY.set(oldT.iconGradY1.get());		
        newT.iconFillPattern.gradientEndColor.set(oldT.iconEndColor.get());		
        newT.iconFillPattern.gradientEndX.set(oldT.iconGradX2.get());		
        newT.iconFillPattern.gradientEndY.set(oldT.iconGradY2.get());		
        newT.iconFillPattern.gradientStyle.set(oldT.iconGradientStyle.get());		
        newT.iconFillPattern.textureBackColor.set(oldT.iconBackColor.get());		
        newT.iconFillPattern.textureForeColor.set(oldT.iconForeColor.get());		
        newT.iconFillPattern.textureStyle.set(oldT.iconTextureStyle.get());		
        newT.iconAlignment.set(oldT.iconAlignment.get());		
	
        // The text pen copies no thickness, unlike the background and icon pens.
        newT.textStyle.pen.color.set(oldT.fontPenColor.get());		
        newT.textStyle.pen.endCaps.set(oldT.fontPenEndCaps.get());		
        newT.textStyle.pen.lineJoint.set(oldT.fontPenLineJoint.get());		
        newT.textStyle.pen.outlined.set(oldT.fontPenOutlined.get());		
        newT.textStyle.pen.style.set(oldT.fontPenStyle.get());		
        newT.textStyle.pen.transparency.set(oldT.fontPenTrans.get());		
        newT.textStyle.pen.variabledDash.set(oldT.fontPenVariabledDash.get());		
        // The old font fields feed the text pattern. fontFillPattern becomes the type, fontTrans
        // the transparency and fontColor the plain colour.
        newT.textStyle.pattern.type.set(oldT.fontFillPattern.get());		
        newT.textStyle.pattern.transparency.set(oldT.fontTrans.get());		
        newT.textStyle.pattern.color.set(oldT.fontColor.get());		
        newT.textStyle.pattern.gradientStartColor.set(oldT.fontStartColor.get());		
        newT.textStyle.pattern.gradientStartX.set(oldT.fontGradX1.get());		
        newT.textStyle.pattern.gradientStartY.set(oldT.fontGradY1.get());		
        newT.textStyle.pattern.gradientEndColor.set(oldT.fontEndColor.get());		
        newT.textStyle.pattern.gradientEndX.set(oldT.fontGradX2.get());		
        newT.textStyle.pattern.gradientEndY.set(oldT.fontGradY2.get());		
        newT.textStyle.pattern.gradientStyle.set(oldT.fontGradientStyle.get());		
        newT.textStyle.pattern.textureBackColor.set(oldT.fontBackColor.get());		
        newT.textStyle.pattern.textureForeColor.set(oldT.fontForeColor.get());		
        newT.textStyle.pattern.textureStyle.set(oldT.fontTextureStyle.get());		
        newT.textStyle.fontName.set(oldT.fontName.get());		
        newT.textStyle.fontSize.set(oldT.fontSize.get());		
        newT.textStyle.fontStyle.set(oldT.fontStyle.get());		
        // fontRotation and fontShearing become rotation and shearing. fontEffect1 and fontEffect2
        // become specialEffect1 and specialEffect2 further down.
        newT.textStyle.rotation.set(oldT.fontRotation.get());		
        newT.textStyle.shearing.set(oldT.fontShearing.get());		
        newT.textStyle.strikethrough.set(oldT.strikeThrough.get());		
        newT.textStyle.underline.set(oldT.underline.get());		
        newT.textStyle.specialEffect1.set(oldT.fontEffect1.get());		
        newT.textStyle.specialEffect2.set(oldT.fontEffect2.get());		
	
        // This is the only value that is converted rather than copied. The old alignment is read
        // as a Number and mapped through convertTextAlignment. If textAlign holds null, intValue
        // throws a NullPointerException, and a value that is not a Number throws a
        // ClassCastException, so the conversion stops partway with some values already written.
        newT.textAlignment.set(convertTextAlignment(((Number)oldT.textAlign.get()).intValue()));	
        newT.autoSize.set(oldT.autoSize.get());
        // Several new properties read old fields under different names. layout becomes placement,
        // labelFilter becomes labelFilterSource, group1Filter becomes legendFilter, reverse
        // becomes reverseLabels and rowIconStyle becomes iconStyleList.
        newT.placement.set(oldT.layout.get());		
        newT.labelFilterSource.set(oldT.labelFilter.get());		
        newT.legendFilter.set(oldT.group1Filter.get());		
        newT.reverseLabels.set(oldT.reverse.get());		
        newT.iconStyleList.set(oldT.rowIconStyle.get());
	
        newT.iconWidth.set(oldT.iconWidth.get());		
        newT.iconHeight.set(oldT.iconHeight.get());		
        newT.iconTextGap.set(oldT.iconTextGap.get());		
        // hSpacing and vSpacing are the spacing between labels. They are separate from hGap and
        // vGap, which feed the margins below.
        newT.labelHSpacing.set(oldT.hSpacing.get());		
        newT.labelVSpacing.set(oldT.vSpacing.get());
        // The old legend has a single vGap for both vertical edges, so top and bottom margins
        // always start equal. The same holds for hGap and the left and right margins. Only the
        // margin values are carried over; the flag section below copies no change flag for these
        // four margins.
        newT.topMargin.set(oldT.vGap.get());
        newT.bottomMargin.set(oldT.vGap.get());		
        newT.leftMargin.set(oldT.hGap.get());
        newT.rightMargin.set(oldT.hGap.get());
        // Word wrap is a legend-level field in the old format but belongs to textStyle in the new
        // one.
        newT.textStyle.wordWrap.set(oldT.legendWordWrap.get());		
 	
        //convert Change By Object	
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
        newT.background.fillPattern.imageLayout.setChangeByObject(oldT.imglayout.getChangeByObject());		
        newT.background.fillPattern.imageWidth.setChangeByObject(oldT.imgWidth.getChangeByObject());		
        newT.background.fillPattern.imageX.setChangeByObject(oldT.imgX.getChangeByObject());		
        newT.background.fillPattern.imageY.setChangeByObject(oldT.imgY.getChangeByObject());		
	
        newT.iconBorderPen.color.setChangeByObject(oldT.iconPenColor.getChangeByObject());
        newT.iconBorderPen.endCaps.setChangeByObject(oldT.iconEndCaps.getChangeByObject());
        newT.iconBorderPen.lineJoint.setChangeByObject(oldT.iconLineJoint.getChangeByObject());
        newT.iconBorderPen.outlined.setChangeByObject(oldT.iconOutlined.getChangeByObject());
        newT.iconBorderPen.style.setChangeByObject(oldT.iconPenStyle.getChangeByObject());
        newT.iconBorderPen.thickness.setChangeByObject(oldT.iconPenThickness.getChangeByObject());
        newT.iconBorderPen.transparency.setChangeByObject(oldT.iconBorderTrans.getChangeByObject());
        newT.iconBorderPen.variabledDash.setChangeByObject(oldT.iconVariabledDash.getChangeByObject());		
        newT.iconFillPattern.type.setChangeByObject(oldT.iconFillPattern.getChangeByObject());		
        newT.iconFillPattern.transparency.setChangeByObject(oldT.iconTrans.getChangeByObject());		
        newT.iconFillPattern.color.setChangeByObject(oldT.iconBgColor.getChangeByObject());		
        newT.iconFillPattern.gradientStartColor.setChangeByObject(oldT.iconStartColor.getChangeByObject());		
        newT.iconFillPattern.gradientStartX.setChangeByObject(oldT.iconGradX1.getChangeByObject());		
        newT.iconFillPattern.gradientStartY.setChangeByObject(oldT.iconGradY1.getChangeByObject());		
        newT.iconFillPattern.gradientEndColor.setChangeByObject(oldT.iconEndColor.getChangeByObject());		
        newT.iconFillPattern.gradientEndX.setChangeByObject(oldT.iconGradX2.getChangeByObject());		
        newT.iconFillPattern.gradientEndY.setChangeByObject(oldT.iconGradY2.getChangeByObject());		
        newT.iconFillPattern.gradientStyle.setChangeByObject(oldT.iconGradientStyle.getChangeByObject());		
        newT.iconFillPattern.textureBackColor.setChangeByObject(oldT.iconBackColor.getChangeByObject());		
        newT.iconFillPattern.textureForeColor.setChangeByObject(oldT.iconForeColor.getChangeByObject());		
        newT.iconFillPattern.textureStyle.setChangeByObject(oldT.iconTextureStyle.getChangeByObject());		
        newT.iconAlignment.setChangeByObject(oldT.iconAlignment.getChangeByObject());		
	
        newT.textStyle.pen.color.setChangeByObject(oldT.fontPenColor.getChangeByObject());		
        newT.textStyle.pen.endCaps.setChangeByObject(oldT.fontPenEndCaps.getChangeByObject());		
        newT.textStyle.pen.lineJoint.setChangeByObject(oldT.fontPenLineJoint.getChangeByObject());		
        newT.textStyle.pen.outlined.setChangeByObject(oldT.fontPenOutlined.getChangeByObject());		
        newT.textStyle.pen.style.setChangeByObject(oldT.fontPenStyle.getChangeByObject());		
        newT.textStyle.pen.transparency.setChangeByObject(oldT.fontPenTrans.getChangeByObject());		
        newT.textStyle.pen.variabledDash.setChangeByObject(oldT.fontPenVariabledDash.getChangeByObject());		
        newT.textStyle.pattern.type.setChangeByObject(oldT.fontFillPattern.getChangeByObject());		
        newT.textStyle.pattern.transparency.setChangeByObject(oldT.fontTrans.getChangeByObject());		
        newT.textStyle.pattern.color.setChangeByObject(oldT.fontColor.getChangeByObject());		
        newT.textStyle.pattern.gradientStartColor.setChangeByObject(oldT.fontStartColor.getChangeByObject());		
        newT.textStyle.pattern.gradientStartX.setChangeByObject(oldT.fontGradX1.getChangeByObject());		
        newT.textStyle.pattern.gradientStartY.setChangeByObject(oldT.fontGradY1.getChangeByObject());		
        newT.textStyle.pattern.gradientEndColor.setChangeByObject(oldT.fontEndColor.getChangeByObject());		
        newT.textStyle.pattern.gradientEndX.setChangeByObject(oldT.fontGradX2.getChangeByObject());		
        newT.textStyle.pattern.gradientEndY.setChangeByObject(oldT.fontGradY2.getChangeByObject());		
        newT.textStyle.pattern.gradientStyle.setChangeByObject(oldT.fontGradientStyle.getChangeByObject());		
        newT.textStyle.pattern.textureBackColor.setChangeByObject(oldT.fontBackColor.getChangeByObject());		
        newT.textStyle.pattern.textureForeColor.setChangeByObject(oldT.fontForeColor.getChangeByObject());		
        newT.textStyle.pattern.textureStyle.setChangeByObject(oldT.fontTextureStyle.getChangeByObject());		
        newT.textStyle.fontName.setChangeByObject(oldT.fontName.getChangeByObject());		
        newT.textStyle.fontSize.setChangeByObject(oldT.fontSize.getChangeByObject());		
        newT.textStyle.fontStyle.setChangeByObject(oldT.fontStyle.getChangeByObject());		
        newT.textStyle.rotation.setChangeByObject(oldT.fontRotation.getChangeByObject());		
        newT.textStyle.shearing.setChangeByObject(oldT.fontShearing.getChangeByObject());		
        newT.textStyle.strikethrough.setChangeByObject(oldT.strikeThrough.getChangeByObject());		
        newT.textStyle.underline.setChangeByObject(oldT.underline.getChangeByObject());		
        newT.textStyle.specialEffect1.setChangeByObject(oldT.fontEffect1.getChangeByObject());		
        newT.textStyle.specialEffect2.setChangeByObject(oldT.fontEffect2.getChangeByObject());		
	
        // The flag is copied unchanged even though the value above went through
        // convertTextAlignment.
        newT.textAlignment.setChangeByObject(oldT.textAlign.getChangeByObject());	
        newT.autoSize.setChangeByObject(oldT.autoSize.getChangeByObject());
        newT.placement.setChangeByObject(oldT.layout.getChangeByObject());		
        newT.labelFilterSource.setChangeByObject(oldT.labelFilter.getChangeByObject());		
        newT.legendFilter.setChangeByObject(oldT.group1Filter.getChangeByObject());		
        newT.reverseLabels.setChangeByObject(oldT.reverse.getChangeByObject());		
        newT.iconStyleList.setChangeByObject(oldT.rowIconStyle.getChangeByObject());
	
        newT.iconWidth.setChangeByObject(oldT.iconWidth.getChangeByObject());		
        newT.iconHeight.setChangeByObject(oldT.iconHeight.getChangeByObject());		
        newT.iconTextGap.setChangeByObject(oldT.iconTextGap.getChangeByObject());		
        newT.labelHSpacing.setChangeByObject(oldT.hSpacing.getChangeByObject());		
        newT.labelVSpacing.setChangeByObject(oldT.vSpacing.getChangeByObject());
        // This is the last flag copied; nothing after it touches newT.
        newT.textStyle.wordWrap.setChangeByObject(oldT.legendWordWrap.getChangeByObject());		
    }	
}
