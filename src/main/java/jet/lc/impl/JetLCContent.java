/*
 * Holds the layout settings of a content panel as named property objects owned by this container.
 * The settings are size and minimum size, two auto-fit flags, a scroll-bar flag, a CSS class, and
 * per-side border style, colour, width, margin and padding. Each per-side group is a four-element
 * array, read back as a fresh array and written from an array whose values are repeated to fill
 * all four sides. The print page, data source and body are not created here: afterInit finds them
 * among the children, so it must run once children exist and again on each deep copy. The property
 * names also key the static group and index tables, which are built lazily.
 */
package jet.lc.impl;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetContextList;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.lc.LCContent;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptLineWidth;
import jet.util.HashVector;

public class JetLCContent extends JetLCAbsContainer implements LCContent{
	/**
	 * Sizes are stored in internal units; the constructor converts its inch defaults with
	 * Unit.convertInchToUnit before storing them.
	 */
	private JetUnitNumber width;
	private JetUnitNumber height;
	private JetUnitNumber minWidth;
	private JetUnitNumber minHeight;
	private JetBoolean vAutoFit;
	private JetBoolean hAutoFit;
	private JetBoolean scrollbar;
	private JetString eleClass;
	/**
	 * Every side array is indexed 0 top, 1 right, 2 bottom, 3 left, matching the names the
	 * constructor gives each element.
	 */
	private JetRptBorderStyle[] bdStyles = new JetRptBorderStyle[4];
	private JetColor[] bdColors = new JetColor[4];
	private JetRptLineWidth[] bdwidths = new JetRptLineWidth[4];
	private JetUnitNumber[] margins = new JetUnitNumber[4];
	private JetUnitNumber[] paddings = new JetUnitNumber[4];

	/**
	 * afterInit fills these three from the children. Each stays null until afterInit runs, and
	 * also when no child of that type exists.
	 */
	private JetLCPrintPage pageForPrint;
	private JetLCDataSource datasource;
	private JetLCBody body;
	
	public JetLCPrintPage getPrintPageSetting(){
		return pageForPrint;
	}

	public JetLCDataSource getDataSource(){
		return datasource;
	}

	public JetLCBody getBody(){
		return body;
	}

	public JetLCContent(){
		// Defaults are 5.5 by 4 inches, with a minimum of 1 inch each way.
		width = new JetUnitNumber(this,"Width",Unit.convertInchToUnit(5.5));
		height = new JetUnitNumber(this,"Height",Unit.convertInchToUnit(4.0));
		minWidth = new JetUnitNumber(this,"MinWidth",Unit.convertInchToUnit(1.0));
		minHeight = new JetUnitNumber(this,"MinHeight",Unit.convertInchToUnit(1.0));
		width.enableAllChangeBys(false);
		height.enableAllChangeBys(false);
		minWidth.enableAllChangeBys(false);
		minHeight.enableAllChangeBys(false);

		vAutoFit = new JetBoolean(this,"VerticalAutoFit",true);
		hAutoFit = new JetBoolean(this,"HorizontalAutoFit",true);
		scrollbar = new JetBoolean(this,"ScrollBar");
		vAutoFit.enableAllChangeBys(false);
		hAutoFit.enableAllChangeBys(false);
		scrollbar.enableAllChangeBys(false);
		// The class property is a context list held in a JetString field, and it starts as
		// contents-panel.
		eleClass = new JetContextList(this,"class");
		eleClass.set("contents-panel");
		eleClass.enableAllChangeBys(false);
		eleClass.setEditFlag(0);

		bdStyles[0] = new JetRptBorderStyle(this,"TopLine");
		bdStyles[1] = new JetRptBorderStyle(this,"RightLine");
		bdStyles[2] = new JetRptBorderStyle(this,"BottomLine");
		bdStyles[3] = new JetRptBorderStyle(this,"LeftLine");

		bdColors[0] = new JetColor(this,"border-top-color",new Color(0xEEEEEE));
		bdColors[1] = new JetColor(this,"border-right-color",new Color(0xEEEEEE));
		bdColors[2] = new JetColor(this,"border-bottom-color",new Color(0xEEEEEE));
		bdColors[3] = new JetColor(this,"border-left-color",new Color(0xEEEEEE));

		// The top border starts at width 0, while right, bottom and left start at 0.01 inch.
		bdwidths[0]= new JetRptLineWidth(this,"border-top-width",0);
		bdwidths[1]= new JetRptLineWidth(this,"border-right-width",Unit.convertInchToUnit(0.01));
		bdwidths[2]= new JetRptLineWidth(this,"border-bottom-width",Unit.convertInchToUnit(0.01));
		bdwidths[3]= new JetRptLineWidth(this,"border-left-width",Unit.convertInchToUnit(0.01));

		// Every side's style starts at 1, and all four colours above start at the same colour
		// value.
		bdStyles[0].set(new Integer(1));
		bdStyles[1].set(new Integer(1));
		bdStyles[2].set(new Integer(1));
		bdStyles[3].set(new Integer(1));

		margins[0] = new JetUnitNumber(this,"margin-top");
		margins[1] = new JetUnitNumber(this,"margin-right");
		margins[2] = new JetUnitNumber(this,"margin-bottom");
		margins[3] = new JetUnitNumber(this,"margin-left");

		paddings[0] = new JetUnitNumber(this,"padding-top");
		paddings[1] = new JetUnitNumber(this,"padding-right");
		paddings[2] = new JetUnitNumber(this,"padding-bottom");
		paddings[3] = new JetUnitNumber(this,"padding-left");

		// This loop covers colours, widths, margins and paddings; the four style objects are not
		// included.
		for (int i = 0; i < 4; i++){
			bdColors[i].enableAllChangeBys(false);
			bdwidths[i].enableAllChangeBys(false);

			margins[i].enableAllChangeBys(false);
			paddings[i].enableAllChangeBys(false);
		}
	}

	/**
	 * Scans all children and keeps the last JetLCPrintPage, JetLCDataSource and JetLCBody it
	 * meets; children of other types are ignored. When a type is missing, the earlier reference is
	 * left in place rather than cleared.
	 */
	public void afterInit(){
		for (JetObject object : getChildren()){
			if (object instanceof JetLCPrintPage){
				this.pageForPrint = (JetLCPrintPage)object;
			} else if (object instanceof JetLCDataSource){
				this.datasource = (JetLCDataSource)object;
			} else if (object instanceof JetLCBody){
				this.body = (JetLCBody)object;
			}
		}
	}

	/**
	 * The copy's cached children are resolved again from the copy's own child list, so its getters
	 * return objects from the copied tree.
	 */
	public JetLCContent deepDup(){
		JetLCContent retObj = (JetLCContent)super.deepDup();
		retObj.afterInit();
		return retObj;
	}

	public JetLCContent deepDupWithName(){
		JetLCContent retObj = (JetLCContent)super.deepDupWithName();
		retObj.afterInit();
		return retObj;
	}

	public int getWidthInUnit(){
		return width.getUnit();
	}

	public int getHeightInUnit(){
		return height.getUnit();
	}

	public int getMinHeightInUnit(){
		return minHeight.getUnit();
	}

	public int getMinWidthInUnit(){
		return minWidth.getUnit();
	}

	public void setWidthInUnit(int value){
		width.setUnitValue(value);
	}

	public void setHeightInUnit(int value){
		height.setUnitValue(value);
	}

	public void setMinHeightInUnit(int value){
		minHeight.setUnitValue(value);
	}

	public void setMinWidthInUnit(int value){
		minWidth.setUnitValue(value);
	}

	public boolean isVerticalAutoFit(){
		return vAutoFit.booleanValue();
	}

	public boolean isHorizontalAutoFit(){
		return hAutoFit.booleanValue();
	}

	public boolean isForbiddenScrollbar(){
		return scrollbar.booleanValue();
	}

	public void setVerticalAutoFit(boolean autofit){
		vAutoFit.set(autofit);
	}

	public void setHorizontalAutoFit(boolean autofit){
		hAutoFit.set(autofit);
	}

	public void forbiddenScrollbar(boolean forbiden){
		scrollbar.set(forbiden);
	}

	public String getEleClass(){
		return eleClass.get();
	}

	public void setEleClass(String eleClass){
		this.eleClass.set(eleClass);
	}

	/**
	 *	@return:[0]: top</br>
	 *			[1]: right</br>
	 *			[2]: bottom</br>
	 *			[3]: left</br>
	 */
	public int[] getBorderStyles(){
		return new int[]{bdStyles[0].intValue(),bdStyles[1].intValue(),bdStyles[2].intValue(),bdStyles[3].intValue()};
	}

	/**
	 * @param styles,size should be 1,2,4</br>
	 * 				 [0]: top</br>
	 *				 [1]: right</br>
	 *				 [2]: bottom</br>
	 *				 [3]: left</br>
	 */
	public void setBorderStyles(int[] styles){
		// Values are repeated with index i % len. One value sets all sides. Two values [a, b] give
		// top a, right b, bottom a, left b. Three values [a, b, c] also set left to a. Entries
		// past index 3 are ignored, and an empty array throws IllegalAccessError before any side
		// changes.
		int len = styles.length;
		if (len == 0)
			throw new IllegalAccessError();
		for(int i = 0; i < 4; i++)
			bdStyles[i].set(Integer.valueOf(styles[i%len]));
	}

	/**
	 *	@return:[0]: top</br>
	 *			[1]: right</br>
	 *			[2]: bottom</br>
	 *			[3]: left</br>
	 */
	public int[] getBorderWidthsInUnit(){
		return new int[]{bdwidths[0].getUnit(),bdwidths[1].getUnit(),bdwidths[2].getUnit(),bdwidths[3].getUnit()};
	}

	/**
	 * @param widths, size should be 1,2,4</br>
	 * 				 [0]: top</br>
	 *				 [1]: right</br>
	 *				 [2]: bottom</br>
	 *				 [3]: left</br>
	 */
	public void setBorderWidthInUnit(int[] widths){
		// Uses the same cyclic fill as setBorderStyles, with each value in internal units.
		int len = widths.length;
		if (len == 0)
			throw new IllegalAccessError();
		for(int i = 0; i < 4; i++)
			bdwidths[i].setUnitValue(widths[i % len]);
	}

	/**
	 *	@return:[0]: top</br>
	 *			[1]: right</br>
	 *			[2]: bottom</br>
	 *			[3]: left</br>
	 */
	public Color[] getBorderColors(){
		return new Color[]{bdColors[0].get(),bdColors[1].get(),bdColors[2].get(),bdColors[3].get()};
	}

	/**
	 * @param colors, size should be 1,2,4</br>
	 * 				 [0]: top</br>
	 *				 [1]: right</br>
	 *				 [2]: bottom</br>
	 *				 [3]: left</br>
	 */
	public void setBorderColors(Color[] colors){
		// Uses the same cyclic fill as setBorderStyles, so a single colour sets all four sides.
		int len = colors.length;
		if (len == 0)
			throw new IllegalAccessError();
		for (int i = 0; i < 4; i++)
			bdColors[i].set(colors[i % len]);
	}

	/**
	 *	@return:[0]: top</br>
	 *			[1]: right</br>
	 *			[2]: bottom</br>
	 *			[3]: left</br>
	 */
	public int[] getMarginsInUnit(){
		return new int[]{margins[0].getUnit(),margins[1].getUnit(),margins[2].getUnit(),margins[3].getUnit()};
	}

	/**
	 * @param margins, size should be 1,2,4</br>
	 *				 [0]: top</br>
	 *				 [1]: right</br>
	 *				 [2]: bottom</br>
	 *				 [3]: left</br>
	 */
	public void setMarginsInUnit(int[] margins){
		// The parameter shadows the field, so the loop writes through this.margins; the fill is
		// the same cyclic one as for borders.
		int len = margins.length;
		if (len == 0)
			throw new IllegalAccessError();
		for (int i = 0; i < 4; i++)
			this.margins[i].setUnitValue(margins[i % len]);
	}

	/**
	 *	@return:[0]: top</br>
	 *			[1]: right</br>
	 *			[2]: bottom</br>
	 *			[3]: left</br>
	 */
	public int[] getPaddingsInUnit(){
		return new int[]{paddings[0].getUnit(),paddings[1].getUnit(),paddings[2].getUnit(),paddings[3].getUnit()};
	}

	/**
	 * @param paddings, size should be 1,2,4</br>
	 *				 [0]: top</br>
	 *				 [1]: right</br>
	 *				 [2]: bottom</br>
	 *				 [3]: left</br>
	 */
	public void setPaddingsInUnit(int[] paddings){
		// The parameter shadows the field here too, and the same cyclic fill applies.
		int len = paddings.length;
		if (len == 0)
			throw new IllegalAccessError();
		for (int i = 0; i < 4; i++)
			this.paddings[i].setUnitValue(paddings[i % len]);
	}

	/**
	 * This cache is shared by the class in a static field and has no lock. Concurrent first calls
	 * may each build an equal table, and the last write stays.
	 */
	private static volatile HashVector<String,List<String>> grpDesc = null;
	public HashVector<String,List<String>> getPropGrpsDesc(){
		if (grpDesc != null)
			return grpDesc;
		// Only the CSS and General groups are described; the border, margin and padding properties
		// belong to neither group.
		HashVector<String,List<String>> tempDesc = new HashVector<String,List<String>>();
		String grpName = "CSS";
		List<String> items = new Vector<String>(1);
		items.add("class");
		tempDesc.put(grpName, items);
		
		grpName = "General";
		items = new Vector<String>(8);
		items.add("Width");
		items.add("Height");
		items.add("MinWidth");
		items.add("MinHeight");
		items.add("HorizontalAutoFit");
		items.add("VerticalAutoFit");
		items.add("ScrollBar");
		// General is added with putAt at position 0, while CSS was added with put.
		tempDesc.putAt(grpName, items,0);
		grpDesc = tempDesc;
		return tempDesc;
	}
	
	public String getInstancePrefix(){
		return "LCContent";
	}
	
	private static volatile HashMap<String,Integer> nameIdx = null;
	public HashMap<String,Integer> getIndecialMap(){
		// Double-checked locking: the volatile field is read again inside the lock so only one
		// thread builds the table, and the table is published only once it is complete.
		if (nameIdx == null){
			synchronized(getClass()){
				if (nameIdx == null){
					HashMap<String,Integer> tempIdx = new HashMap<String,Integer>();
					HashMap<String, Integer> supers = super.getIndecialMap();
					tempIdx.putAll(supers);
					// Own entries continue after the parent's indices. With n parent entries,
					// Width gets n, class gets n + 7 and padding-left gets n + 27. The put order
					// follows the order in which the constructor creates the properties.
					int index = supers.size();
					tempIdx.put("Width", index++);
					tempIdx.put("Height", index++);
					tempIdx.put("MinWidth", index++);
					tempIdx.put("MinHeight", index++);
					tempIdx.put("VerticalAutoFit", index++);
					tempIdx.put("HorizontalAutoFit", index++);
					tempIdx.put("ScrollBar", index++);
					tempIdx.put("class", index++);

					tempIdx.put("TopLine", index++);
					tempIdx.put("RightLine", index++);
					tempIdx.put("BottomLine", index++);
					tempIdx.put("LeftLine", index++);

					tempIdx.put("border-top-color", index++);
					tempIdx.put("border-right-color", index++);
					tempIdx.put("border-bottom-color", index++);
					tempIdx.put("border-left-color", index++);

					tempIdx.put("border-top-width", index++);
					tempIdx.put("border-right-width", index++);
					tempIdx.put("border-bottom-width", index++);
					tempIdx.put("border-left-width", index++);

					tempIdx.put("margin-top", index++);
					tempIdx.put("margin-right", index++);
					tempIdx.put("margin-bottom", index++);
					tempIdx.put("margin-left", index++);

					tempIdx.put("padding-top", index++);
					tempIdx.put("padding-right", index++);
					tempIdx.put("padding-bottom", index++);
					tempIdx.put("padding-left", index++);
					nameIdx = tempIdx;
				}
			}
		}
		return nameIdx;
	}
}
