/*
 * Collects legend settings: placement and a per-row count, label spacing, icon styles, label
 * order, a nested label style, value and percent display with their formats, tip and line-sample
 * flags, scrolling and truncation. The constructor sets most defaults and creates a fresh
 * ChartLabelProperties, so getLabelStyle returns non-null until a setter replaces it. Filters,
 * formats, the icon style list and the legend message start null. Each getter returns the stored
 * reference, so nested objects are shared with the caller. showTips and showLineForLineChart are
 * public fields and can be written without their setters.
 */
package chart.properties;

import chart.data.ChartDataFilter;

/**
 * 图例的属性类。
 */
public class ChartLegendProperties extends ChartComponentProperties implements Cloneable {
    /**
     * 是否自动设置高度。
     */
    private boolean autoSize;

    /**
     * 放置位置。
     */
    private int placement;

    /**
     * 标签过滤来源。
     */
    private int labelFilterSource;

    /**
     * 标签过滤器。
     */
    private ChartDataFilter legendFilter;

    /**
     * 标签纵向间隔。
     */
    private float labelVSpacing;

    /**
     * 标签横向间隔。
     */
    private float labelHSpacing;

    /**
     * 标签图标样式。
     */
    private int[] iconStyleList;

    /**
     * 是否翻转标签。
     */
    private boolean reverseLabels;

    /**
     * 标签样式。
     */
    private ChartLabelProperties labelStyle;
    /**每行放置个数*/
    private int subPlacement;
	    
    /**
     * Public codes 0, 1 and 2 for callers to compare against; this class itself stores no field
     * holding one of them.
     */
    public static final int MARKNODE_CUSTOMISIZED=0;
	public static final int MARKNODE_LINENODEASMARK=1;
	public static final int MARKNODE_INHERITFROMSHAPE=2;
	
	/**共享属性：是否显示数值**/
    private boolean showValues;
    private ChartDataFilter valueFormat;
    /**共享属性：是显示百分比**/
    private boolean showPercent;
    private ChartDataFilter percentFormat ;
    /**共享属性：是图例标签是否有提示**/
	public boolean showTips;
	/**共享属性：是图折线图的的图例是否用线段表示出来**/
	public boolean showLineForLineChart;
	private boolean inheritShapeFromNode;//false是缺省
	protected ChartMessageProperties message;
    /**
     * Scroll button width defaults to 16, while the scroll and truncate flags start false.
     */
    private int scrollButtonW=16;
    private boolean isScroll;
    private boolean truncate;
    /**
     * 构造函数。
     */
    public ChartLegendProperties(){
        super();
        autoSize = true;
        placement = 2;
        labelFilterSource = 0;
        legendFilter = null;
        // Both label spacings start at -1 rather than 0.
        labelVSpacing = -1;
        labelHSpacing = -1;
        iconStyleList = null;
        reverseLabels = false;
        labelStyle = new ChartLabelProperties();
        subPlacement=1;
        showValues=false;
        valueFormat=null;
        showPercent=false;
        percentFormat=null;
    }

    /**
     * @return 返回 autoSize。
     */
    public boolean isAutoSize() {
        return autoSize;
    }

    /**
     * @param autoSize autoSize 要设置的 autoSize。
     */
    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    /**
     * @return 返回 labelIconStyleList。
     */
    public int[] getIconStyleList() {
        return iconStyleList;
    }

    /**
     * @param labelIconStyleList labelIconStyleList 要设置的 labelIconStyleList。
     */
    public void setIconStyleList(int[] labelIconStyleList) {
        this.iconStyleList = labelIconStyleList;
    }

    /**
     * @return 返回 labelFilterSource。
     */
    public int getLabelFilterSource() {
        return labelFilterSource;
    }

    /**
     * @param labelFilterSource labelFilterSource 要设置的 labelFilterSource。
     */
    public void setLabelFilterSource(int labelFilterSource) {
        this.labelFilterSource = labelFilterSource;
    }

    /**
     * @return 返回 labelHSpacing。
     */
    public float getLabelHSpacing() {
        return labelHSpacing;
    }

    /**
     * @param labelHSpacing labelHSpacing 要设置的 labelHSpacing。
     */
    public void setLabelHSpacing(float labelHSpacing) {
        this.labelHSpacing = labelHSpacing;
    }

    /**
     * @return 返回 labelStyle。
     */
    public ChartLabelProperties getLabelStyle() {
        return labelStyle;
    }

    /**
     * @param labelStyle labelStyle 要设置的 labelStyle。
     */
    public void setLabelStyle(ChartLabelProperties labelStyle) {
        this.labelStyle = labelStyle;
    }

    /**
     * @return 返回 labelVSpacing。
     */
    public float getLabelVSpacing() {
        return labelVSpacing;
    }

    /**
     * @param labelVSpacing labelVSpacing 要设置的 labelVSpacing。
     */
    public void setLabelVSpacing(float labelVSpacing) {
        this.labelVSpacing = labelVSpacing;
    }

    /**
     * @return 返回 legendFilter。
     */
    public ChartDataFilter getLegendFilter() {
        return legendFilter;
    }

    /**
     * @param legendFilter legendFilter 要设置的 legendFilter。
     */
    public void setLegendFilter(ChartDataFilter legendFilter) {
        this.legendFilter = legendFilter;
    }

    /**
     * @return 返回 placement。
     */
    public int getPlacement() {
        return placement;
    }

    /**
     * @param placement placement 要设置的 placement。
     */
    public void setPlacement(int placement) {
        this.placement = placement;
    }

    /**
     * @return 返回 reverseLabels。
     */
    public boolean isReverseLabels() {
        return reverseLabels;
    }

    /**
     * @param reverseLabels reverseLabels 要设置的 reverseLabels。
     */
    public void setReverseLabels(boolean reverseLabels) {
        this.reverseLabels = reverseLabels;
    }
    /**
     * @return 返回 subPlacement。
     */
    public int getSubPlacement() {
        return subPlacement;
    }
    /**
     * @param subPlacement 要设置的 subPlacement。
     */
    public void setSubPlacement(int subPlacement) {
        this.subPlacement=subPlacement;
    }
	public void setShowTips(boolean b) {
		showTips = b;
	}
    /**
     * The format and the setShowPercent flag are set separately; this class allows percent display
     * to be on while the format is still null.
     */
    public void setPercentFormat(ChartDataFilter vector) {
		percentFormat = vector;
	}

	public void setShowPercent(boolean b) {
		showPercent = b;
	}

	public void setValueFormat(ChartDataFilter vector) {
		valueFormat = vector;
	}

	public void setShowValues(boolean b) {
		showValues = b;
	}
	public boolean isShowValues(){
		return showValues;
	}
	public ChartDataFilter getValueFormat() {
		return valueFormat;
	}
	public boolean isShowPercent(){
		return showPercent;
	}
	public ChartDataFilter getPercentFormat() {
		return percentFormat;
	}
	public boolean isShowTips() {
		return showTips;
	}

	public boolean isShowLineForLineChart() {
		return showLineForLineChart;
	}

	public void setShowLineForLineChart(boolean show) {
		showLineForLineChart = show;
	}
	public boolean getInheritShapeFromNode(){
		return inheritShapeFromNode;
	}
	public void setInheritShapeFromNode(boolean b){
		inheritShapeFromNode=b;
	}
	/**
	 * Returns the protected message field, which stays null until setLegendMessage is called.
	 */
	public ChartMessageProperties getLegendMessage() {
		return message;
	}
	public void setLegendMessage(ChartMessageProperties message) {
		this.message = message;
	}
	public void setScrollButtonWidth(int w){
		scrollButtonW=w;
	}
	public int getScrollButtonWidth(){
		return scrollButtonW;
	}
	/**
	 * Read back with getIsScroll; nothing here ties this flag to scrollButtonW.
	 */
	public void setIsScroll(boolean b){
		isScroll=b;
	}
	public boolean getIsScroll(){
		return isScroll;
	}
	public void setIsTruncate(boolean b){
		truncate=b;
	}
	public boolean getIsTruncate(){
		return truncate;
	}
}
