/*
 * Holds a printable page setup as named properties owned by this object: paper type name,
 * orientation, width, height and four margins, each given a default in the constructor. Accessors
 * read and write these in layout units, and the content size is the page size less the opposing
 * margins. Two lazily built class-wide tables describe the same property names, one as display
 * groups and one as indices after the superclass's, so the name strings in the constructor,
 * getPropGrpsDesc and getIndecialMap must stay identical.
 */
package jet.lc.impl;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.lc.LCPrintPage;
import jet.util.HashVector;

/**
 * 打印页对象
 */
public class JetLCPrintPage extends JetObject implements LCPrintPage {
	public static final String DEFAULT_PAGE_TYPE = "A4";

	private JetString pageType;
	private JetNumber pageOrient;
	private JetUnitNumber width;
	private JetUnitNumber height;
	/**
	 * Indexed top, right, bottom, left, as the constructor's names show; every method here touches
	 * all four slots.
	 */
	private JetUnitNumber[] margins = new JetUnitNumber[4]; // 页边距

	public JetLCPrintPage() {
		pageType = new JetString(this, "PageType", DEFAULT_PAGE_TYPE);
		pageType.setPropertyChoice(new Vector<String>(Arrays.asList(Unit.getPaperNames())));
		pageType.setEditorType(JetNumber.CHOICE_EDITOR);
		pageType.enableAllChangeBys(false);

		pageOrient = new JetNumber(this, "Orientation", 0);
		pageOrient.setEditorType(JetNumber.CHOICE_EDITOR);
		Vector<String> choice = new Vector<String>(2);
		choice.add(String.valueOf(1));
		choice.add(String.valueOf(0));
		pageOrient.setPropertyChoice(choice);
		pageOrient.enableAllChangeBys(false);

		// Width and Height start from the default paper type's size; no code in this class
		// recomputes them when PageType or Orientation later changes, so callers set them too.
		Dimension size = Unit.getUnitPaperSize(
				Unit.getPaperType(DEFAULT_PAGE_TYPE), 0);
		width = new JetUnitNumber(this, "Width", size.width);
		width.enableAllChangeBys(false);
		height = new JetUnitNumber(this, "Height", size.height);
		height.enableAllChangeBys(false);
		margins[0] = new JetUnitNumber(this, "margin-top", Unit
				.convertInchToUnit(0.5));
		margins[1] = new JetUnitNumber(this, "margin-right", Unit
				.convertInchToUnit(0.5));
		margins[2] = new JetUnitNumber(this, "margin-bottom", Unit
				.convertInchToUnit(0.5));
		margins[3] = new JetUnitNumber(this, "margin-left", Unit
				.convertInchToUnit(0.5));
		margins[0].enableAllChangeBys(false);
		margins[1].enableAllChangeBys(false);
		margins[2].enableAllChangeBys(false);
		margins[3].enableAllChangeBys(false);
	}
	
	/**
	 * 获取类的副本
	 */
	public JetLCPrintPage deepDup() {
		// The cast holds only while the superclass copy returns an instance of this class.
		return (JetLCPrintPage) super.deepDup();
	}
	
	/**
	 * 获取重命名的副本
	 */
	public JetLCPrintPage deepDupWithName() {
		return (JetLCPrintPage) super.deepDupWithName();
	}

	/** 获取纸张类型 */
	public int getPageType() {
		// The type is stored only as its paper name and converted back through Unit on each call;
		// setPageType converts the other way, so both setters leave the same stored form.
		return Unit.getPaperType(pageType.get());
	}

	/** 获取纸张类型字符串表达 */
	public String getPageTypeStr() {
		return pageType.get();
	}

	/** 设置纸张类型字符串表达 */
	public void setPageTypeStr(String pageType) {
		this.pageType.set(pageType);
	}

	/** 设置纸张类型 */
	public void setPageType(int pageType) {
		this.pageType.set(Unit.getPaperName(pageType));
	}

	/** 获取纸张方向 */
	public int getPageOrient() {
		return pageOrient.intValue();
	}

	/** 设置纸张方向 */
	public void setPageOrient(int pageOrient) {
		this.pageOrient.set(pageOrient);
	}

	/** 获取纸张宽度 */
	public int getWidthInUnit() {
		return width.getUnit();
	}

	/** 设置纸张宽度 */
	public void setWidthInUnit(int width) {
		this.width.setUnitValue(width);
	}

	/** 获取纸张高度 */
	public int getHeightInUnit() {
		return height.getUnit();
	}

	/** 设置纸张高度 */
	public void setHeightInUnit(int height) {
		this.height.setUnitValue(height);
	}

	/** 获取纸张边界尺寸 */
	public int[] getMarginsInUnit() {
		return new int[] { margins[0].getUnit(), margins[1].getUnit(),
				margins[2].getUnit(), margins[3].getUnit() };
	}

	/** 设置纸张边界尺寸 */
	public void setMarginsInUnit(final int[] margins) {
		// A short array is repeated over top, right, bottom, left: {a} sets all four, {a, b} gives
		// top=bottom=a and right=left=b, {a, b, c} gives left=a; entries past the fourth are
		// ignored, and an empty array throws IllegalAccessError.
		int len = margins.length;
		if (len == 0)
			throw new IllegalAccessError();
		for (int i = 0; i < 4; i++) {
			this.margins[i].setUnitValue(margins[i % len]);
		}		
	}

	/** 获取页面内容宽度 */
	public int getPageWidthInUnit() {
		// Full width minus right and left margins, e.g. width 1000 with margins 60 and 40 gives
		// 900; the result is negative if the margins together exceed the width.
		return width.getUnit() - margins[1].getUnit() - margins[3].getUnit();
	}
	
	/** 获取页面内容高度 */
	public int getPageHeightInUnit() {
		return height.getUnit() - margins[0].getUnit() - margins[2].getUnit();
	}
	
	/**
	 * Shared by all instances and built once; every caller receives this same table.
	 */
	private static HashVector<String, List<String>> grpDesc = null;	/** 属性分组描述 */
	
	public HashVector<String, List<String>> getPropGrpsDesc() {
		// Checking and building under the class lock means two threads cannot fill the table at
		// once.
		synchronized (JetLCPrintPage.class) {
		if (grpDesc != null) {
			return grpDesc;
		}
		grpDesc = new HashVector<String, List<String>>();
		String grpName = "Margin";
		List<String> items = new Vector<String>(4);
		items.add("margin-top");
		items.add("margin-right");
		items.add("margin-bottom");
		items.add("margin-left");
		grpDesc.put(grpName, items);
		grpName = "General";
		items = new Vector<String>(4);
		items.add("PageType");
		items.add("Width");
		items.add("Height");
		items.add("Orientation");
		// General is added after Margin but at position 0, so it is placed ahead of Margin.
		grpDesc.putAt(grpName, items, 0);
		}
		
		return grpDesc;
	}
	
	public String getInstancePrefix() {
		return "LCPrintPage";
	}

	private static volatile HashMap<String, Integer> nameIdx = null;
	
	public HashMap<String, Integer> getIndecialMap() {
		if (nameIdx == null) {
			// Double-checked locking: the volatile field is assigned only once tempIdx is
			// complete, so an unlocked reader sees either null or the full map.
			synchronized (getClass()) {
				if (nameIdx == null) {
					HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();
					HashMap<String, Integer> supers = super.getIndecialMap();
					tempIdx.putAll(supers);
					// Numbering continues after the inherited entries, e.g. with 5 superclass
					// names Orientation is 5 and margin-left is 12.
					int index = supers.size();
					tempIdx.put("Orientation", new Integer(index++));
					tempIdx.put("PageType", new Integer(index++));
					tempIdx.put("Width", new Integer(index++));
					tempIdx.put("Height", new Integer(index++));
					tempIdx.put("margin-top", new Integer(index++));
					tempIdx.put("margin-right", new Integer(index++));
					tempIdx.put("margin-bottom", new Integer(index++));
					tempIdx.put("margin-left", new Integer(index++));
					nameIdx = tempIdx;
				}
			}
		}
		return nameIdx;
	}
	
	
	
}
