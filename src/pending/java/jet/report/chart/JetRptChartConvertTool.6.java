package jet.report.chart;
import chart.graphics.ChartIcon;

public class JetRptChartConvertTool 
{
	/**
	 * Copies every setting of an old-model label (jet.report.JetRptChartLabel) onto a new-model
	 * label of the same simple name in this package: first all values, then all change-by records,
	 * then the instance name. Neither argument is checked, so a null label throws
	 * NullPointerException at the first field access.
	 */
	private static void covertLable(JetRptChartLabel newT, jet.report.JetRptChartLabel oldT)
	{
		// The value block and the change-by block below list the same fields in the same order. A
		// field added to or removed from one block has to be mirrored in the other, or the new
		// label ends up with a value but no change-by record, or the reverse.
		newT.x.set(oldT.x.get());
		newT.y.set(oldT.y.get());
		newT.height.set(oldT.height.get());
		newT.width.set(oldT.width.get());
		// The old label keeps its background as flat fields, while the new one nests them under
		// background, borderPen and fillPattern. Names differ between the two, for example
		// penColor becomes borderPen.color and bgTrans becomes fillPattern.transparency, so each
		// pairing has to be matched by meaning rather than by name.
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
		newT.background.fillPattern.imageLayout.set(oldT.imgLayout.get());
		newT.background.fillPattern.imageWidth.set(oldT.imgWidth.get());
		newT.background.fillPattern.imageX.set(oldT.imgX.get());
		newT.background.fillPattern.imageY.set(oldT.imgY.get());
		// Old fields with the icon prefix feed the separate icon pen and icon pattern, not the
		// background. Shortened names map to full ones, for example iconImgH becomes imageHeight
		// and iconBackColor becomes textureBackColor.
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
		newT.iconFillPattern.imageFile.set(oldT.iconImage.get());
		newT.iconFillPattern.imageHeight.set(oldT.iconImgH.get());
		newT.iconFillPattern.imageLayout.set(oldT.iconImageLayout.get());
		newT.iconFillPattern.imageWidth.set(oldT.iconImgW.get());
		newT.iconFillPattern.imageX.set(oldT.iconImgX.get());
		newT.iconFillPattern.imageY.set(oldT.iconImgY.get());
		newT.iconAlignment.set(oldT.iconAlignment.get());
		// Old fields with the font prefix feed textStyle. Here fontFillPattern is the pattern type
		// and fontColor the pattern colour, while fontBackColor and fontForeColor are texture
		// colours, not text colours.
		newT.textStyle.pen.color.set(oldT.fontPenColor.get());
		newT.textStyle.pen.endCaps.set(oldT.fontPenEndCaps.get());
		newT.textStyle.pen.lineJoint.set(oldT.fontPenLineJoint.get());
		newT.textStyle.pen.outlined.set(oldT.fontPenOutlined.get());
		newT.textStyle.pen.style.set(oldT.fontPenStyle.get());
		newT.textStyle.pen.thickness.set(oldT.fontPenThickness.get());
		newT.textStyle.pen.transparency.set(oldT.fontPenTrans.get());
		newT.textStyle.pen.variabledDash.set(oldT.fontPenVariabledDash.get());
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
		newT.textStyle.rotation.set(oldT.fontRotation.get());
		newT.textStyle.shearing.set(oldT.fontShearing.get());
		newT.textStyle.strikethrough.set(oldT.strikeThrough.get());
		newT.textStyle.underline.set(oldT.underline.get());
		newT.textStyle.specialEffect1.set(oldT.fontEffect1.get());
		newT.textStyle.specialEffect2.set(oldT.fontEffect2.get());
		newT.text.set(oldT.text.get());
		// The old alignment must be stored as a Number, or the cast throws ClassCastException; a
		// null value throws NullPointerException. The new label receives whatever
		// convertTextAlignment returns for that int, not the raw old value, while its change-by
		// record is copied unchanged further down.
		newT.textAlignment.set(convertTextAlignment(((Number)oldT.textAlign.get()).intValue()));
		// The old icon style is an index, so it must also be a Number. Indices below
		// BUILTINICON.length select a built-in icon, and the index equal to the length is the
		// no-icon slot; with ten built-in icons, 0 to 9 are icons and 10 means none.
		int iS = ((Number)oldT.iconStyle.get()).intValue();
		if(iS == ChartIcon.BUILTINICON.length)//无图标
		{
			// The new model stores the literal string "No Icon" for this case instead of a key, so
			// any code reading iconStyle has to match this exact text.
			newT.iconStyle.set("No Icon");
		}
		else
		{
			// The new label stores the current key of the old choice, not its numeric index, so
			// the value type of iconStyle changes from a number to a key here.
			newT.iconStyle.set(oldT.iconStyle.getCurKey());
		}
		// Icon size and gap are copied whatever the icon style, so a label set to "No Icon" still
		// keeps the old dimensions.
		newT.iconWidth.set(oldT.iconWidth.get());
		newT.iconHeight.set(oldT.iconHeight.get());
		newT.iconTextGap.set(oldT.iconTextGap.get());
		
		//ChangeList
		newT.x.setChangeByObject(oldT.x.getChangeByObject());
		// Each change-by record goes to the same target field that received the matching value
		// above, including the renamed and regrouped ones.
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
		newT.background.fillPattern.imageLayout.setChangeByObject(oldT.imgLayout.getChangeByObject());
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
		newT.iconFillPattern.imageFile.setChangeByObject(oldT.iconImage.getChangeByObject());
		newT.iconFillPattern.imageHeight.setChangeByObject(oldT.iconImgH.getChangeByObject());
		newT.iconFillPattern.imageLayout.setChangeByObject(oldT.iconImageLayout.getChangeByObject());
		newT.iconFillPattern.imageWidth.setChangeByObject(oldT.iconImgW.getChangeByObject());
		newT.iconFillPattern.imageX.setChangeByObject(oldT.iconImgX.getChangeByObject());
		newT.iconFillPattern.imageY.setChangeByObject(oldT.iconImgY.getChangeByObject());
		newT.iconAlignment.setChangeByObject(oldT.iconAlignment.getChangeByObject());
		newT.textStyle.pen.color.setChangeByObject(oldT.fontPenColor.getChangeByObject());
		newT.textStyle.pen.endCaps.setChangeByObject(oldT.fontPenEndCaps.getChangeByObject());
		newT.textStyle.pen.lineJoint.setChangeByObject(oldT.fontPenLineJoint.getChangeByObject());
		newT.textStyle.pen.outlined.setChangeByObject(oldT.fontPenOutlined.getChangeByObject());
		newT.textStyle.pen.style.setChangeByObject(oldT.fontPenStyle.getChangeByObject());
		newT.textStyle.pen.thickness.setChangeByObject(oldT.fontPenThickness.getChangeByObject());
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
		newT.text.setChangeByObject(oldT.text.getChangeByObject());
		newT.textAlignment.setChangeByObject(oldT.textAlign.getChangeByObject());
		newT.iconStyle.setChangeByObject(oldT.iconStyle.getChangeByObject());
		newT.iconWidth.setChangeByObject(oldT.iconWidth.getChangeByObject());
		newT.iconHeight.setChangeByObject(oldT.iconHeight.getChangeByObject());
		newT.iconTextGap.setChangeByObject(oldT.iconTextGap.getChangeByObject());
		
		// The instance name is set last, after all properties, so the new label carries the same
		// name as its source.
		newT.setInstName(oldT.getInstName());
	}
	
}
