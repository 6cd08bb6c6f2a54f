/*
 * Bundles the styling of a title bar (height, per-side border style, color and width, margins,
 * paddings, colors, font and alignment) as named properties created on, and owned by, the object
 * passed to the constructor rather than by this class. Accessors read and write those properties,
 * mapping four-sided arrays to and from the top, right, bottom, left slots. The two static helpers
 * let the owning object add the same 31 property names to its own index map and group description;
 * they use no instance, so their name strings must stay identical to those in the constructor.
 */
package jet.lc.impl;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetEnumeration;
import jet.controls.JetFont;
import jet.controls.JetUnitNumber;
import jet.lc.LCTitleBar;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptLineWidth;
import jet.util.HashVector;

/**
 * 标题栏对象
 */
class JetLCTitleBar implements LCTitleBar {
	private JetUnitNumber barHeight;	// 标题栏高
	/**
	 * Every four-slot array in this class is indexed top, right, bottom, left, as the
	 * constructor's property names show.
	 */
	private JetRptBorderStyle[] bdStyles = new JetRptBorderStyle[4];	// 边框风格
	private JetColor[] bdColors = new JetColor[4];	// 边框颜色
	private JetRptLineWidth[] bdwidths = new JetRptLineWidth[4];	// 边框宽度
	private JetUnitNumber[] margins = new JetUnitNumber[4];		// 外边距
	private JetUnitNumber[] paddings = new JetUnitNumber[4];	// 内边距离
	
	private JetColor backColor;	// 背景颜色
	private JetColor fontColor;	// 字符颜色
	private JetBoolean bold;		// 字符粗体
	private JetBoolean italic;		// 字符斜体
	private JetBoolean underline;	// 字符划线
	private JetBoolean strikeout;	// 字符划删除线
	private JetFont fontFace;	// 字体
	private JetUnitNumber fontSize;	// 字符尺寸
	private JetEnumeration hAlignment;	// 水平对齐方式
	private JetEnumeration vAlignment;	// 垂直对齐方式
	
	
	/** 初始化对象 */
	protected JetLCTitleBar(JetLCObject lcObject) {
		// 主体参数
		barHeight = new JetUnitNumber(lcObject, "BarHeight", Unit.convertInchToUnit(0.23));
		// Each property is built with lcObject as its owner under the given name; these names must
		// match the ones listed in fillPropsToIndecialMap and fillPropsToPropGrpDesc.
		barHeight.enableAllChangeBys(false);
		
		// 边框
		bdStyles[0] = new JetRptBorderStyle(lcObject, "TopLine");
		bdStyles[1] = new JetRptBorderStyle(lcObject, "RightLine");
		bdStyles[2] = new JetRptBorderStyle(lcObject, "BottomLine");
		bdStyles[3] = new JetRptBorderStyle(lcObject, "LeftLine");
		bdColors[0] = new JetColor(lcObject, "border-top-color", new Color(0xeeeeee));
		bdColors[1] = new JetColor(lcObject, "border-right-color", new Color(0xeeeeee));
		bdColors[2] = new JetColor(lcObject, "border-bottom-color", new Color(0xeeeeee));
		bdColors[3] = new JetColor(lcObject, "border-left-color", new Color(0xeeeeee));
		
		bdwidths[0] = new JetRptLineWidth(lcObject, "border-top-width", Unit.convertInchToUnit(0.01));
		bdwidths[1] = new JetRptLineWidth(lcObject, "border-right-width", Unit.convertInchToUnit(0.01));
		bdwidths[2] = new JetRptLineWidth(lcObject, "border-bottom-width", Unit.convertInchToUnit(0.01));
		bdwidths[3] = new JetRptLineWidth(lcObject, "border-left-width", Unit.convertInchToUnit(0.01));
		// Border styles get their starting value through set after construction rather than a
		// constructor default; all four sides start with the same style.
		bdStyles[0].set(new Integer(1));
		bdStyles[1].set(new Integer(1));
		bdStyles[2].set(new Integer(1));
		bdStyles[3].set(new Integer(1));
		
		// Margins are created without a default value, unlike paddings and border widths.
		margins[0] = new JetUnitNumber(lcObject, "margin-top");
		margins[1] = new JetUnitNumber(lcObject, "margin-right");
		margins[2] = new JetUnitNumber(lcObject, "margin-bottom");
		margins[3] = new JetUnitNumber(lcObject, "margin-left");
		
		paddings[0] = new JetUnitNumber(lcObject, "padding-top", Unit.convertInchToUnit(0.05));
		paddings[1] = new JetUnitNumber(lcObject, "padding-right", Unit.convertInchToUnit(0.05));
		paddings[2] = new JetUnitNumber(lcObject, "padding-bottom", Unit.convertInchToUnit(0.05));
		paddings[3] = new JetUnitNumber(lcObject, "padding-left", Unit.convertInchToUnit(0.05));
		

		for (int i = 0; i < 4; i++) {
			bdColors[i].enableAllChangeBys(false);
			bdwidths[i].enableAllChangeBys(false);
			margins[i].enableAllChangeBys(false);
			paddings[i].enableAllChangeBys(false);
		}
		
		// 样式参数
		backColor = new JetColor(lcObject, "Background", new Color(0xeeeeee), true);
		backColor.enableAllChangeBys(false);
		fontColor = new JetColor(lcObject, "Foreground", new Color(0x666666));
		fontColor.enableAllChangeBys(false);
		fontFace = new JetFont(lcObject,"FontFace", "Arial");
		fontFace.enableAllChangeBys(false);
		// Default font size is one ninth of an inch passed through Unit.convertInchToUnit; float
		// division keeps the fraction.
		fontSize = new JetUnitNumber(lcObject, "FontSize",Unit.convertInchToUnit(1.0f/9.0f));
		fontSize.enableAllChangeBys(false);
		bold = new JetBoolean(lcObject,"Bold", true);
		bold.enableAllChangeBys(false);
		italic = new JetBoolean(lcObject,"Italic", false);
		italic.enableAllChangeBys(false);
		strikeout = new JetBoolean(lcObject,"StrikeOut", false);
		strikeout.enableAllChangeBys(false);
		underline = new JetBoolean(lcObject,"Underline", false);
		underline.enableAllChangeBys(false);
		// The numbers given when constructing the two enumerations are not their starting values;
		// each is then set explicitly, horizontal to 0 and vertical to 1.
		hAlignment = new JetEnumeration(lcObject,"HorizontalAlignment",2);
		vAlignment = new JetEnumeration(lcObject,"VerticalAlignment",6);
		hAlignment.set(new Integer(0));
		vAlignment.set(new Integer(1));
	}
	
	/** 获取标题栏高度 */
	public int getBarHeightInUnit() {
		return barHeight.getUnit();
	}

	/** 设置标题栏高度 */
	public void setBarHeightInUnit(int height) {
		barHeight.setUnitValue(height);
	}

	/** 获取标题栏边框风格 */
	public int[] getBorderStyles() {
		return new int[] { bdStyles[0].intValue(), bdStyles[1].intValue(),
				bdStyles[2].intValue(), bdStyles[3].intValue() };
	}

	/** 设置标题栏边框风格 */
	public void setBorderStyles(int[] styles) {
		// Index i takes styles[i % len], so {a} sets all sides and {a, b} gives top and bottom a,
		// right and left b; an empty array throws IllegalAccessError and entries past the fourth
		// are ignored.
		int len = styles.length;
		if (len == 0)
			throw new IllegalAccessError();
		for (int i = 0; i < 4; i++) {
			bdStyles[i].set(Integer.valueOf(styles[i % len]));
		}
	}

	/** 获取标题栏边框尺寸 */
	public int[] getBorderWidthsInUnit() {
		return new int[] { bdwidths[0].getUnit(), bdwidths[1].getUnit(),
				bdwidths[2].getUnit(), bdwidths[3].getUnit() };
	}

	/** 设置标题栏边框尺寸 */
	public void setBorderWidthInUnit(int[] widths) {
		// Same wrap rule, e.g. {w1, w2, w3} sets top w1, right w2, bottom w3 and left w1 again.
		int len = widths.length;
		if (len == 0)
			throw new IllegalAccessError();
		for (int i = 0; i < 4; i++) {
			bdwidths[i].setUnitValue(widths[i % len]);
		}		
	}

	/** 获取标题栏边框颜色 */
	public Color[] getBorderColors() {
		return new Color[] { bdColors[0].get(), bdColors[1].get(),
				bdColors[2].get(), bdColors[3].get() };
	}

	/** 设置标题栏边框颜色 */
	public void setBorderColors(Color[] colors) {
		// A single color fills all four borders; elements are stored as given, with no null check
		// here.
		int len = colors.length;
		if (len == 0)
			throw new IllegalAccessError();
		for (int i = 0; i < 4; i++) {
			bdColors[i].set(colors[i % len]);
		}
	}

	/** 获取标题栏边界尺寸 */
	public int[] getMarginsInUnit() {
		return new int[] { margins[0].getUnit(), margins[1].getUnit(),
				margins[2].getUnit(), margins[3].getUnit() };
	}

	/** 设置标题栏边界尺寸 */
	public void setMarginsInUnit(int[] margins) {
		int len = margins.length;
		if (len == 0)
			throw new IllegalAccessError();
		for (int i = 0; i < 4; i++) {
			this.margins[i].setUnitValue(margins[i % len]);
		}
	}

	/** 获取标题栏内缩尺寸 */
	public int[] getPaddingsInUnit() {
		return new int[] { paddings[0].getUnit(), paddings[1].getUnit(),
				paddings[2].getUnit(), paddings[3].getUnit() };
	}

	/** 设置标题栏内缩尺寸 */
	public void setPaddingsInUnit(int[] paddings) {
		// Paddings follow the same wrap rule, e.g. {p} gives all four sides p.
		int len = paddings.length;
		if (len == 0)
			throw new IllegalAccessError();
		for (int i = 0; i < 4; i++) {
			this.paddings[i].setUnitValue(paddings[i % len]);
		}
	}

	/** 获取背景颜色 */
	public Color getBackground() {
		return backColor.get();
	}
	/** 获取前景颜色 */
	public Color getForeground() {
		return fontColor.get();
	}
	/** 设置背景颜色 */
	public void setBackground(Color color) {
		backColor.set(color);
	}
	/** 设置前景颜色 */
	public void setForeground(Color color) {
		fontColor.set(color);
	}
	/** 获取字体 */
	public String getFontFace() {
		return fontFace.get();
	}
	/** 设置字体 */
	public void setFontFace(String font) {
		fontFace.set(font);
	}
	/** 获取字符尺寸 */
	public int getFontSize() {
		return fontSize.getUnit();
	}
	/** 设置字符尺寸 */
	public void setFontSize(int unit) {
		fontSize.setUnitValue(unit);
	}
	/** 获取字体风格 */
	public int getFontStyle() {
		int iret = 0;
		// Builds an AWT style mask from Bold and Italic only: both set gives Font.BOLD +
		// Font.ITALIC, which is 3; Underline and StrikeOut are kept apart and never enter the
		// mask.
		iret = bold.booleanValue() ? iret + Font.BOLD : iret;
		iret = italic.booleanValue() ? iret + Font.ITALIC : iret;
		return iret;
	}
	/** 设置字符风格 */
	public void setFontStyle(int style) {
		// Each flag is tested on its own bit, so style 3 sets both, style 0 clears both, and any
		// other bits are ignored.
		bold.set((style & Font.BOLD) == Font.BOLD);
		italic.set((style & Font.ITALIC) == Font.ITALIC);
	}
	/** 获取是否删除线 */
	public boolean isStrikethrough() {
		return strikeout.booleanValue();
	}
	/** 设置是否删除线 */
	public void setStrikethrough(boolean strike) {
		strikeout.set(strike);
	}
	/** 获取是否下划线 */
	public boolean isUnderLine() {
		return underline.booleanValue();
	}
	/** 设置是否下划线 */
	public void setUnderLine(boolean under) {
		underline.set(under);
	}
	/** 获取水平对齐方式 */
	public int getHorizontalAlignment() {
		return hAlignment.intValue();
	}
	/** 获取垂直对齐方式 */
	public int getVerticalAlignment() {
		return vAlignment.intValue();
	}
	/** 设置水平对齐方式 */
	public void setHorizontalAlignment(int halign) {
		hAlignment.set(Integer.valueOf(halign));
	}
	/** 设置垂直对齐方式 */
	public void setVerticalAlignment(int valign) {
		vAlignment.set(Integer.valueOf(valign));
	}
	
	/**
	 * Assigns consecutive indices from index and returns the next free one, 31 past the start;
	 * e.g. called with 10, BarHeight gets 10, padding-left gets 40 and 41 is returned for further
	 * names.
	 */
	public static int fillPropsToIndecialMap(HashMap<String, Integer> idxMap, int index) {
		// Inserting or removing a name here shifts every later index and the returned value.
		idxMap.put("BarHeight", index++);	// 标题栏高
		idxMap.put("Background", index++);
		idxMap.put("Foreground", index++);
		idxMap.put("FontFace", index++);
		idxMap.put("FontSize", index++);
		idxMap.put("Bold", index++);
		idxMap.put("Italic", index++);
		idxMap.put("StrikeOut", index++);
		idxMap.put("Underline", index++);
		idxMap.put("HorizontalAlignment", index++);
		idxMap.put("VerticalAlignment", index++);
		
		idxMap.put("TopLine", index++);		// 边框风格
		idxMap.put("RightLine", index++);	// 边框风格
		idxMap.put("BottomLine", index++);	// 边框风格
		idxMap.put("LeftLine", index++);	// 边框风格
		
		idxMap.put("border-top-color", index++);	// 边框颜色
		idxMap.put("border-right-color", index++);	// 边框颜色
		idxMap.put("border-bottom-color", index++);	// 边框颜色
		idxMap.put("border-left-color", index++);	// 边框颜色
		
		idxMap.put("border-top-width", index++);	// 边框宽度
		idxMap.put("border-right-width", index++);	// 边框宽度
		idxMap.put("border-bottom-width", index++);	// 边框宽度
		idxMap.put("border-left-width", index++);	// 边框宽度
		
		idxMap.put("margin-top", index++);
		idxMap.put("margin-right", index++);
		idxMap.put("margin-bottom", index++);
		idxMap.put("margin-left", index++);

		idxMap.put("padding-top", index++);
		idxMap.put("padding-right", index++);
		idxMap.put("padding-bottom", index++);
		idxMap.put("padding-left", index++);
		
		return index;
	}
	
	/**
	 * Puts all 31 title-bar names into one Title group in the same order as their indices from
	 * fillPropsToIndecialMap; the Vector is sized for exactly these names.
	 */
	public static void fillPropsToPropGrpDesc(HashVector<String, List<String>> grpDesc) {
		String grpName = "Title";
		List<String> items = new Vector<String>(31);
		items.add("BarHeight");
		items.add("Background");
		items.add("Foreground");
		items.add("FontFace");
		items.add("FontSize");
		items.add("Bold");
		items.add("Italic");
		items.add("StrikeOut");
		items.add("Underline");
		items.add("HorizontalAlignment");
		items.add("VerticalAlignment");
		items.add("TopLine");
		items.add("RightLine");
		items.add("BottomLine");
		items.add("LeftLine");
		items.add("border-top-color");
		items.add("border-right-color");
		items.add("border-bottom-color");
		items.add("border-left-color");
		items.add("border-top-width");
		items.add("border-right-width");
		items.add("border-bottom-width");
		items.add("border-left-width");
		items.add("margin-top");
		items.add("margin-right");
		items.add("margin-bottom");
		items.add("margin-left");
		items.add("padding-top");
		items.add("padding-right");
		items.add("padding-bottom");
		items.add("padding-left");
		grpDesc.put(grpName, items);
	}
}
