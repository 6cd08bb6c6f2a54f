/*
 * Describes a chart label: its text, an optional text style, an optional icon, their alignments,
 * the gap between icon and text, and a title-type code. The constructor sets the alignments and
 * gap, while text, style and icon start null. clone produces a copy whose background, icon and
 * text style are cloned rather than shared.
 */
package chart.properties;

import chart.graphics.ChartBackground;
import chart.graphics.ChartIcon;
import chart.graphics.ChartTextStyle;

/**
 * 标签的属性类。
 */
public class ChartLabelProperties extends ChartComponentProperties implements Cloneable {
    /**
     * 标签文字。
     */
    private String text;

    /**
     * 文字样式。
     */
    private ChartTextStyle textStyle;

    /**
     * 文字对齐方式。
     */
    private int textAlignment;

    /**
     * 图标。
     */
    private ChartIcon icon;

    /**
     * 图标对齐方式。
     */
    private int iconAlignment;

    /**
     * 图标和文字的间隔。
     */
    private float iconTextGap;
    /**
     * 标题类型。
     */
    private int titleType = 0;
    /**
     * 构造函数。
     */
    public ChartLabelProperties(){
        super();
        text = null;
        textStyle = null;
        icon = null;
        textAlignment = 0;
        iconAlignment = 1;
        iconTextGap = 5;
    }

    /**
     * @return 返回 iconTextGap。
     */
    public float getIconTextGap() {
        return iconTextGap;
    }

    /**
     * @param iconTextGap iconTextGap 要设置的 iconTextGap。
     */
    public void setIconTextGap(float iconTextGap) {
        this.iconTextGap = iconTextGap;
    }

    /**
     * @return 返回 icon。
     */
    public ChartIcon getIcon() {
        return icon;
    }

    /**
     * @param icon icon 要设置的 icon。
     */
    public void setIcon(ChartIcon icon) {
        this.icon = icon;
    }

    /**
     * @return 返回 iconAlignment。
     */
    public int getIconAlignment() {
        return iconAlignment;
    }

    /**
     * @param iconAlignment iconAlignment 要设置的 iconAlignment。
     */
    public void setIconAlignment(int iconAlignment) {
        this.iconAlignment = iconAlignment;
    }

    /**
     * @return 返回 textAlignment。
     */
    public int getTextAlignment() {
        return textAlignment;
    }

    /**
     * @param textAlignment textAlignment 要设置的 textAlignment。
     */
    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    /**
     * @return 返回 text。
     */
    public String getText() {
        return text;
    }

    /**
     * @param text text 要设置的 text。
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @return 返回 textStyle。
     */
    public ChartTextStyle getTextStyle() {
        // A null style is not stored: each call then returns a new default ChartTextStyle, so
        // changes made to that returned object are lost unless it is passed back through
        // setTextStyle.
        if(textStyle!=null){
            return textStyle;
        }
        else{
            return new ChartTextStyle();
        }
    }

    /**
     * @param textStyle textStyle 要设置的 textStyle。
     */
    public void setTextStyle(ChartTextStyle textStyle) {
        this.textStyle = textStyle;
    }
    public int getTitleType() {
        return titleType;
    }
    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }
    /**
     * Copies the inherited background and four margins along with this class's own fields; any
     * other inherited state keeps the constructor's defaults. The text reference is shared, and a
     * null icon or style stays null in the copy.
     */
    public Object clone(){
        ChartLabelProperties lblP=new ChartLabelProperties();
        if(background!=null){
            lblP.background=(ChartBackground)background.clone();
        }
        lblP.bottomMargin=this.bottomMargin;
        if(this.icon!=null){
            lblP.icon=(ChartIcon)this.icon.clone();
        }
        lblP.iconAlignment=this.iconAlignment;
        lblP.iconTextGap=this.iconTextGap;
        lblP.leftMargin=this.leftMargin;
        lblP.rightMargin=this.rightMargin;
        lblP.text=this.text;
        lblP.textAlignment=this.textAlignment;
        if(this.textStyle!=null){
            lblP.textStyle=(ChartTextStyle)this.textStyle.clone();
        }
        lblP.topMargin=this.topMargin;
        lblP.titleType=this.titleType;
        return lblP;
    }
}
