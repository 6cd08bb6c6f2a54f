/*
 * Keeps the editable settings of a chart label (margins, background, text, alignment, an optional
 * icon and a title type) as named report properties, and converts them to and from the chart
 * library's ChartLabelProperties. getChartLabelProperties builds a new properties object from the
 * current field values, and setChartLabelProperties writes a properties object back into the
 * fields and then runs JetRptChartPlatform.applyViewLogic on this label. The enumeration fields
 * are exchanged as integers on the chart side and as names here, through the integer-to-name maps
 * in JetChartPropertyValues. Two static caches, the property index map and the property group
 * list, are built once and then shared by every label.
 */
package jet.report.chart;

import chart.graphics.ChartIcon;
import chart.properties.ChartLabelProperties;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.datastream.JetChartPropertyValues;
import jet.report.JRObjectTemplate;
import jet.reportset.JetRptReport;
import jet.util.HashVector;

public class JetRptChartLabel extends JetRptChartComponent {
	public JetUnitNumber topMargin;
	public JetUnitNumber leftMargin;
	public JetUnitNumber rightMargin;
	public JetUnitNumber bottomMargin;
	public JetChartBackground background;
	public JetString text;

	public JetChartTextStyle textStyle;
	public JetEnumeration textAlignment;

	public JetEnumeration iconStyle;
	public JetUnitNumber iconWidth;
	public JetUnitNumber iconHeight;
	public JetEnumeration iconAlignment;
	public JetChartPenStyle iconBorderPen;
	public JetChartFillPattern iconFillPattern;
	public JetUnitNumber iconTextGap;

	public JetEnumeration titleType;

	/**
	 * Icon file name that is not exposed as a property; only setChartLabelProperties assigns it,
	 * so it carries over unchanged from one properties object to the next getChartLabelProperties
	 * result.
	 */
	private String iconFileName;

	/**
	 * Creates every property object; it must run before setDefaults and the enumeration setup in
	 * the constructor, which all reach into these fields.
	 */
	private void init() {
		topMargin = new JetUnitNumber(this, "TopMargin", 0);
		leftMargin = new JetUnitNumber(this, "LeftMargin", 0);
		rightMargin = new JetUnitNumber(this, "RightMargin", 0);
		bottomMargin = new JetUnitNumber(this, "BottomMargin", 0);
		background = new JetChartBackground(this, "Label");
		text = new JetString(this, "Text");
		textStyle = new JetChartTextStyle(this, "Label");
		textAlignment = new JetEnumeration(this, "TextAlignment");
		iconStyle = new JetEnumeration(this, "IconStyle", 47);
		iconWidth = new JetUnitNumber(this, "IconWidth", JRObjectTemplate.convertSize(10));
		iconHeight = new JetUnitNumber(this, "IconHeight", JRObjectTemplate.convertSize(10));
		iconAlignment = new JetEnumeration(this, "IconAlignment", 45);

		iconBorderPen = new JetChartPenStyle(this, "IconBorder");

		iconFillPattern = new JetChartFillPattern(this, "IconFill");

		iconTextGap = new JetUnitNumber(this, "IconTextGap", 3);
		titleType = new JetEnumeration(this, "TitleType", 27);

	}

	/**
	 * Construction order matters: fields are created, then defaults applied, then each enumeration
	 * gets its value set before its initial name is chosen.
	 */
	public JetRptChartLabel() {
		super();
		init();
		iconFileName = null;
		// Uses the same value that getObjectType returns.
		setTemplateIndex(69);
		setDefaults();

		// The set is installed first so the name chosen on the next line is taken from this set.
		textAlignment.setEnumerationSet(JetChartPropertyValues.ALIGNMENT_9_POSITION_ENUMERATIONS);

		textAlignment.set("CenterCenter");

		iconAlignment.setEnumerationSet(JetChartPropertyValues.ALIGNMENT_8_POSITION_ENUMERATIONS);
		iconAlignment.set("Left-Center");

		iconStyle.setEnumerationSet(JetChartPropertyValues.ICON_STYLE_ENUMERATIONS);
		iconStyle.set("No Icon");

		titleType.setEnumerationSet(JetChartPropertyValues.LABEL_TYPE_ENUMERATIONS);
		titleType.set("Default");
	}

	/**
	 * Text is painted solid black, the icon border is hidden, and the initial box is 15,15 with
	 * size 120 by 24 after convertSize; setEditable restores the same box.
	 */
	private void setDefaults() {

		textStyle.pattern.type.set("Color");
		textStyle.pattern.color.set(Color.black);

		iNX = convertSize(15);
		iNY = convertSize(15);
		iNWidth = convertSize(120);
		iNHeight = convertSize(24);

		iconBorderPen.style.set("Invisible");
	}

	/**
	 * Builds a new ChartLabelProperties from the current fields on every call; an icon object is
	 * always attached, even when the style is "No Icon".
	 */
	public ChartLabelProperties getChartLabelProperties() {
		ChartLabelProperties p = new ChartLabelProperties();
		p.setTopMargin(topMargin.intValue());
		p.setLeftMargin(leftMargin.intValue());
		p.setRightMargin(rightMargin.intValue());
		p.setBottomMargin(bottomMargin.intValue());
		p.setBackground(background.getChartBackground());

		p.setText(text.get());
		p.setTextStyle(textStyle.getChartTextStyle());

		p.setTextAlignment(textAlignment.intValue());
		p.setIconAlignment(iconAlignment.intValue());
		p.setIconTextGap(iconTextGap.intValue());

		ChartIcon icon = new ChartIcon();
		icon.setIconFileName(iconFileName);
		// The report enumeration is one ahead of the chart icon style: report value 0 becomes
		// chart style 9, and any other value v becomes v - 1, so report value 3 is sent as chart
		// style 2.
		if (iconStyle.intValue() == 0) {// No icon selected
			icon.setIconStyle(9);
		} else {
			icon.setIconStyle(iconStyle.intValue() - 1);
		}

		icon.setIconWidth(iconWidth.intValue());
		icon.setIconHeight(iconHeight.intValue());
		icon.setPen(iconBorderPen.getChartPenStyle());
		icon.setColor(iconFillPattern.getChartFillPattern());

		p.setIcon(icon);
		p.setTitleType(titleType.intValue());

		return p;
	}

	/**
	 * Reverse of getChartLabelProperties: the chart's integer codes are turned back into
	 * enumeration names, and the margins and gap are cast to int, so any fractional part is
	 * dropped.
	 */
	public void setChartLabelProperties(ChartLabelProperties p) {
		topMargin.set((int) p.getTopMargin());
		leftMargin.set((int) p.getLeftMargin());
		rightMargin.set((int) p.getRightMargin());
		bottomMargin.set((int) p.getBottomMargin());
		background.setChartBackground(p.getBackground());
		text.set(p.getText());
		textStyle.setChartTextStyle(p.getTextStyle());

		// A null icon clears the stored file name instead of keeping the previous one.
		iconFileName = p.getIcon() == null ? null : p.getIcon().getIconFileName();
		// The integer alignment is looked up in the 9-position map and the resulting name is set;
		// the icon alignment below uses the 8-position map in the same way.
		textAlignment.set((String) JetChartPropertyValues.ALIGNMENT_9_POSITION_INTEGERS.get(new Integer(p.getTextAlignment())));
		iconAlignment.set((String) JetChartPropertyValues.ALIGNMENT_8_POSITION_INTEGERS.get(new Integer(p.getIconAlignment())));
		iconTextGap.set((int) p.getIconTextGap());
		ChartIcon icon = p.getIcon();
		// A null icon, or a style equal to the length of ChartIcon.BUILTINICON, is read as no
		// icon; any other style s is looked up as s + 1, so chart style 2 becomes report value 3,
		// matching the shift in getChartLabelProperties.
		if (icon == null || icon.getIconStyle() == ChartIcon.BUILTINICON.length) {
			iconStyle.set("No Icon");
		} else {
			iconStyle.set((String) JetChartPropertyValues.ICON_STYLE_INTEGERS.get(new Integer(icon.getIconStyle() + 1)));
		}
		// Without an icon, the size, border pen and fill pattern keep their current values.
		if (icon != null) {
			iconWidth.set(icon.getIconWidth());
			iconHeight.set(icon.getIconHeight());
			iconBorderPen.setChartPenStyle(icon.getPen());
			iconFillPattern.setChartFillPattern(icon.getColor());
		}

		titleType.set((String) JetChartPropertyValues.LABEL_TYPE_INTEGERS.get(new Integer(p.getTitleType())));

		// Called last so it sees every field already updated.
		JetRptChartPlatform.applyViewLogic(this);
	}

	public int getObjectType() {
		return 69;
	}

	public String getInstancePrefix() {
		return "ChartLabelObject";
	}

	/**
	 * Resets position and size to zero and hides the icon, then styles the text according to the
	 * title type; a type other than 1 to 4 gets only the reset.
	 */
	public void setChartTitleDefaults(int chartTitleType) {
		x.set(0);
		y.set(0);
		width.set(0);
		height.set(0);
		iconStyle.set("No Icon");

		// 4 and 3 are the axis titles, 2 the minor and 1 the major title
		if (chartTitleType == 4 || chartTitleType == 3) {
			// Axis titles are turned by -90 and made bold, with no size change.
			textStyle.rotation.set(-90);
			textStyle.fontStyle.set(new Integer(Font.BOLD));
		} else if (chartTitleType == 2) {
			textStyle.fontStyle.set(new Integer(Font.BOLD));
		} else if (chartTitleType == 1) {
			textStyle.fontStyle.set(new Integer(Font.BOLD));
			// Only the major title changes the font size, to 18; the minor title is just bold.
			textStyle.fontSize.set(18);
		}
	}

	/**
	 * After the superclass makes the object editable, the box is set back to the same 15,15 and
	 * 120 by 24 sizes, after convertSize, that setDefaults uses.
	 */
	public void setEditable() {
		super.setEditable();
		x.setUnitValue(convertSize(15));
		y.setUnitValue(convertSize(15));
		width.setUnitValue(convertSize(120));
		height.setUnitValue(convertSize(24));
	}

	/**
	 * Points the background image file at the resource path of the report that holds this label;
	 * when no report is found, the path is left as it was.
	 */
	public void afterInit() {
		super.afterInit();
		/*
		 * Adjust the report directory to the resource file directory
		 */
		JetObject rptObj = JetRptReport.getReport(this);
		if (rptObj != null) {
			String path = ((JetRptReport) rptObj).getResourcePath();
			background.fillPattern.imageFile.setPath(path);
		}
	}

	/**
	 * Static, so every label shares one map; it is volatile so that a thread reading it outside
	 * the lock sees a fully built map.
	 */
	private static volatile HashMap<String, Integer> nameIdx = null;

	/**
	 * Builds the name-to-index map once, with double-checked locking on the class object, and
	 * returns the same map after that.
	 */
	public HashMap<String, Integer> getIndecialMap() {
		if (nameIdx == null) {
			synchronized (getClass()) {
				if (nameIdx == null) {
					// Filled in a local map and published only at the end, so a reader never sees
					// a map that is still being filled.
					HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();
					HashMap<String, Integer> supers = super.getIndecialMap();
					tempIdx.putAll(supers);

					// Indices continue after those of the superclass: with N entries there,
					// "IconBorderPenEndCaps" gets N, the next name N + 1, and so on, so the order
					// of the calls below fixes each number.
					int index = supers.size();

					// Inserting or moving a name shifts the index of every name after it; new
					// names keep existing numbers only when added at the end.
					tempIdx.put("IconBorderPenEndCaps", index++);
					tempIdx.put("LabelBackgroundFillPatternImageWidth", index++);
					tempIdx.put("LabelTextPatternTextureForeColor", index++);
					tempIdx.put("LabelTextPatternGradientStyle", index++);
					tempIdx.put("LabelBackgroundFillPatternTextureStyle", index++);
					tempIdx.put("IconWidth", index++);
					tempIdx.put("IconFillPatternColor", index++);
					tempIdx.put("LabelTextPatternGradientEndY", index++);
					tempIdx.put("IconBorderPenColor", index++);
					tempIdx.put("LabelBackgroundFillPatternImageY", index++);
					tempIdx.put("IconFillPatternTextureStyle", index++);
					tempIdx.put("LabelTextPatternGradientStartColor", index++);
					tempIdx.put("IconFillPatternTransparency", index++);
					tempIdx.put("LabelTextPenThickness", index++);
					tempIdx.put("LabelTextSpecialEffect2", index++);
					tempIdx.put("LabelTextPenTransparency", index++);
					tempIdx.put("LabelBackgroundBorderPenEndCaps", index++);
					tempIdx.put("LabelTextPenOutlined", index++);
					tempIdx.put("IconFillPatternGradientStyle", index++);
					tempIdx.put("LabelBackgroundBottom", index++);
					tempIdx.put("LabelTextRotation", index++);
					tempIdx.put("LabelTextPatternGradientEndX", index++);
					tempIdx.put("TitleType", index++);
					tempIdx.put("LabelBackgroundFillPatternColor", index++);
					tempIdx.put("LabelBackgroundFillPatternTextureBackColor", index++);
					tempIdx.put("IconBorderPenLineJoint", index++);
					tempIdx.put("LabelTextPenEndCaps", index++);
					tempIdx.put("IconFillPatternTextureBackColor", index++);
					tempIdx.put("LabelTextFontStyle", index++);
					tempIdx.put("IconFillPatternGradientStartColor", index++);
					tempIdx.put("LabelTextPenStyle", index++);
					tempIdx.put("IconFillPatternGradientStartX", index++);
					tempIdx.put("LabelTextSpecialEffect1", index++);
					tempIdx.put("LabelBackgroundLeft", index++);
					tempIdx.put("LabelBackgroundFillPatternImageFile", index++);
					tempIdx.put("LabelBackgroundFillPatternType", index++);
					tempIdx.put("LabelBackgroundFillPatternGradientStartColor", index++);
					tempIdx.put("LabelBackgroundFillPatternGradientEndY", index++);
					tempIdx.put("IconFillPatternGradientEndColor", index++);
					tempIdx.put("IconBorderPenThickness", index++);
					tempIdx.put("IconFillPatternGradientEndX", index++);
					tempIdx.put("IconFillPatternImageWidth", index++);
					tempIdx.put("LabelTextPatternType", index++);
					tempIdx.put("IconFillPatternGradientStartY", index++);
					tempIdx.put("IconTextGap", index++);
					tempIdx.put("LabelBackgroundBorderPenTransparency", index++);
					tempIdx.put("LeftMargin", index++);
					tempIdx.put("LabelBackgroundFillPatternImageX", index++);
					tempIdx.put("LabelBackgroundBorderPenStyle", index++);
					tempIdx.put("IconFillPatternTextureForeColor", index++);
					tempIdx.put("LabelTextFontName", index++);
					tempIdx.put("TopMargin", index++);
					tempIdx.put("LabelTextPatternGradientStartY", index++);
					tempIdx.put("Text", index++);
					tempIdx.put("LabelBackgroundFillPatternTextureForeColor", index++);
					tempIdx.put("IconFillPatternImageHeight", index++);
					tempIdx.put("IconBorderPenVariabledDash", index++);
					tempIdx.put("IconHeight", index++);
					tempIdx.put("LabelTextPatternColor", index++);
					tempIdx.put("IconAlignment", index++);
					tempIdx.put("LabelBackgroundFillPatternImageHeight", index++);
					tempIdx.put("IconBorderPenOutlined", index++);
					tempIdx.put("LabelTextPenLineJoint", index++);
					tempIdx.put("LabelTextPatternGradientEndColor", index++);
					tempIdx.put("IconFillPatternGradientEndY", index++);
					tempIdx.put("LabelTextPenVariabledDash", index++);
					tempIdx.put("RightMargin", index++);
					tempIdx.put("LabelTextWordWrap", index++);
					tempIdx.put("IconBorderPenStyle", index++);
					tempIdx.put("IconFillPatternType", index++);
					tempIdx.put("LabelTextStrikethrough", index++);
					tempIdx.put("IconStyle", index++);
					tempIdx.put("LabelBackgroundFillPatternGradientEndColor", index++);
					tempIdx.put("LabelTextPatternTextureStyle", index++);
					tempIdx.put("LabelTextFontSize", index++);
					tempIdx.put("LabelBackgroundFillPatternTransparency", index++);
					tempIdx.put("LabelBackgroundFillPatternImageLayout", index++);
					tempIdx.put("IconFillPatternImageX", index++);
					tempIdx.put("LabelBackgroundFillPatternGradientStyle", index++);
					tempIdx.put("IconBorderPenTransparency", index++);
					tempIdx.put("LabelBackgroundBorderPenThickness", index++);
					tempIdx.put("LabelBackgroundBorderPenVariabledDash", index++);
					tempIdx.put("IconFillPatternImageY", index++);
					tempIdx.put("LabelBackgroundBorderPenLineJoint", index++);
					tempIdx.put("BottomMargin", index++);
					tempIdx.put("LabelBackgroundBorderPenOutlined", index++);
					tempIdx.put("LabelBackgroundFillPatternGradientEndX", index++);
					tempIdx.put("LabelBackgroundBorderPenColor", index++);
					tempIdx.put("LabelTextPenColor", index++);
					tempIdx.put("LabelTextPatternTransparency", index++);
					tempIdx.put("LabelTextShearing", index++);
					tempIdx.put("LabelTextPatternGradientStartX", index++);
					tempIdx.put("IconFillPatternImageLayout", index++);
					tempIdx.put("LabelBackgroundFillPatternGradientStartX", index++);
					tempIdx.put("LabelBackgroundRight", index++);
					tempIdx.put("LabelBackgroundTop", index++);
					tempIdx.put("LabelTextUnderline", index++);
					tempIdx.put("LabelTextPatternTextureBackColor", index++);
					tempIdx.put("IconFillPatternImageFile", index++);
					tempIdx.put("LabelBackgroundBorderStyle", index++);
					tempIdx.put("TextAlignment", index++);
					tempIdx.put("LabelBackgroundFillPatternGradientStartY", index++);

					// Assigned only after the map is complete.
					nameIdx = tempIdx;
				}
			}
		}
		return nameIdx;
	}

	/**
	 * Shared by every label and built by the first editable call; later calls return the same
	 * object.
	 */
	private static HashVector<String, List<String>> grpDesc = null;

	/**
	 * Describes the property groups shown for editing; a label that is not editable gets null, and
	 * when the list exists it is returned as is.
	 */
	public HashVector<String, List<String>> getPropGrpsDesc() {

		if (!bEditable) {
			return null;
		}

		if (grpDesc != null)
			return grpDesc;

		// Starts from duplicatePropGrpsDesc applied to the superclass groups and falls back to an
		// empty container when that gives null.
		grpDesc = duplicatePropGrpsDesc(super.getPropGrpsDesc());
		if (grpDesc == null) {
			grpDesc = new HashVector<String, List<String>>();
		}

		// Groups from the superclass that do not apply to a label are removed before the label's
		// own groups are added.
		String grpName = "Color";
		grpDesc.remove(grpName);

		grpName = "Others";
		grpDesc.remove(grpName);

		grpName = "Border";
		grpDesc.remove(grpName);

		grpName = "Excel";
		grpDesc.remove(grpName);

		// The Label group holds the text, its font, pen and fill pattern, then the alignment and
		// the four margins, using names from getIndecialMap.
		grpName = "Label";

		// The capacity of 37 matches the number of names added below.
		List<String> items = new Vector<String>(37);

		items.add("Text");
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
		items.add("TextAlignment");
		items.add("TopMargin");
		items.add("LeftMargin");
		items.add("RightMargin");
		items.add("BottomMargin");

		// The Label group is added only after its list is filled; the Background and Icon groups
		// below are added first and filled afterwards.
		grpDesc.put(grpName, items);

		// The Background group lists the border pen, fill pattern and image settings, and the four
		// edge values of the label background.
		grpName = "Background";

		items = new Vector<String>(32);
		grpDesc.put(grpName, items);

		items.add("LabelBackgroundBorderStyle");
		items.add("LabelBackgroundBorderPenStyle");
		items.add("LabelBackgroundBorderPenColor");
		items.add("LabelBackgroundBorderPenTransparency");
		items.add("LabelBackgroundBorderPenThickness");
		items.add("LabelBackgroundBorderPenEndCaps");
		items.add("LabelBackgroundBorderPenLineJoint");
		items.add("LabelBackgroundBorderPenOutlined");
		items.add("LabelBackgroundBorderPenVariabledDash");
		items.add("LabelBackgroundFillPatternType");
		items.add("LabelBackgroundFillPatternTransparency");
		items.add("LabelBackgroundFillPatternColor");
		items.add("LabelBackgroundFillPatternTextureStyle");
		items.add("LabelBackgroundFillPatternTextureForeColor");
		items.add("LabelBackgroundFillPatternTextureBackColor");
		items.add("LabelBackgroundFillPatternGradientStyle");
		items.add("LabelBackgroundFillPatternGradientStartColor");
		items.add("LabelBackgroundFillPatternGradientEndColor");
		items.add("LabelBackgroundFillPatternGradientStartX");
		items.add("LabelBackgroundFillPatternGradientStartY");
		items.add("LabelBackgroundFillPatternGradientEndX");
		items.add("LabelBackgroundFillPatternGradientEndY");
		items.add("LabelBackgroundFillPatternImageFile");
		items.add("LabelBackgroundFillPatternImageLayout");
		items.add("LabelBackgroundFillPatternImageX");
		items.add("LabelBackgroundFillPatternImageY");
		items.add("LabelBackgroundFillPatternImageWidth");
		items.add("LabelBackgroundFillPatternImageHeight");
		items.add("LabelBackgroundTop");
		items.add("LabelBackgroundLeft");
		items.add("LabelBackgroundRight");
		items.add("LabelBackgroundBottom");

		// The Icon group lists style, size, alignment, border pen and fill pattern, and ends with
		// the gap between icon and text.
		grpName = "Icon";
		items = new Vector<String>(32);
		grpDesc.put(grpName, items);

		items.add("IconStyle");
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
		items.add("IconFillPatternType");
		items.add("IconFillPatternTransparency");
		items.add("IconFillPatternColor");
		items.add("IconFillPatternTextureStyle");
		items.add("IconFillPatternTextureForeColor");
		items.add("IconFillPatternTextureBackColor");
		items.add("IconFillPatternGradientStyle");
		items.add("IconFillPatternGradientStartColor");
		items.add("IconFillPatternGradientEndColor");
		items.add("IconFillPatternGradientStartX");
		items.add("IconFillPatternGradientStartY");
		items.add("IconFillPatternGradientEndX");
		items.add("IconFillPatternGradientEndY");
		items.add("IconFillPatternImageFile");
		items.add("IconFillPatternImageLayout");
		items.add("IconFillPatternImageX");
		items.add("IconFillPatternImageY");
		items.add("IconFillPatternImageWidth");
		items.add("IconFillPatternImageHeight");
		items.add("IconTextGap");

		// Later calls that reach the cache return this same object.
		return grpDesc;
	}

}
