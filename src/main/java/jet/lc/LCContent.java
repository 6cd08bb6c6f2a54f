package jet.lc;

import java.awt.Color;

/**
 * 报表控制单元的内容部分
 * <p>
 *
 *
 */
public interface LCContent extends LCElement<LCContent> {
    /**
     * 打印页面设置
     */
    LCPrintPage getPrintPageSetting();

    /**
     * 主体内容对象
     * <p>
     *
     * @return 主体内容对象
     */
    LCBody getBody();

    /**
     * 数据源
     */
    LCDataSource getDataSource();

    /**
     * 控制单元的宽度
     * <p>
     *
     * @return 控制单元的宽度
     */
    int getWidthInUnit();

    /**
     * 控制单元的高度
     * <p>
     *
     * @return 控制单元的高度
     */
    int getHeightInUnit();

    /**
     * 得到控制单元的最小高度
     * <p>
     *
     * @return 控制单元的最小高度
     */
    int getMinHeightInUnit();

    /**
     * 得到控制单元的最小宽度
     * <p>
     *
     * @return 控制单元的最小宽度
     */
    int getMinWidthInUnit();

    /**
     * 设置控制单元的宽度
     * <p>
     *
     * @param widthInUnit 控制单元的宽度
     */
    void setWidthInUnit(int widthInUnit);

    /**
     * 设置控制单元的高度
     * <p>
     *
     * @param heightInUnit 控制单元的高度
     */
    void setHeightInUnit(int heightInUnit);

    /**
     * 设置控制单元的最小高度
     * <p>
     *
     * @param minHeightInUnit 控制单元的最小高度
     */
    void setMinHeightInUnit(int minHeightInUnit);

    /**
     * 设置控制单元的最小宽度
     * <p>
     *
     * @param minWidthInUnit 控制单元的最小宽度
     */
    void setMinWidthInUnit(int minWidthInUnit);

    /**
     * 控制单元是否根据内容调整高度
     * <p>
     *
     * @return 是否根据内容调整高度
     */
    boolean isVerticalAutoFit();

    /**
     * 控制单元是否根据内容调整宽度
     * <p>
     *
     * @return 是否根据内容调整宽度
     */
    boolean isHorizontalAutoFit();

    /**
     * 是否禁用滚动条
     * <p>
     *
     * @return 是否禁用滚动条
     */
    boolean isForbiddenScrollbar();

    /**
     * 设置控制单元是否根据内容调整高度
     * <p>
     *
     * @param vertAutoFit 是否根据内容调整高度
     */
    void setVerticalAutoFit(boolean vertAutoFit);

    /**
     * 设置控制单元是否根据内容调整宽度
     * <p>
     *
     * @param horzAutoFit 是否根据内容调整宽度
     */
    void setHorizontalAutoFit(boolean horzAutoFit);

    /**
     * 设置是否禁用滚动条
     * <p>
     *
     * @param forbiddenScrollbar 是否禁用滚动条
     */
    void forbiddenScrollbar(boolean forbiddenScrollbar);

    /**
     * 获取展现层样式类名
     * <p>
     *
     * @return 展现层样式类名
     */
    String getEleClass();

    /**
     * 设置展现层样式类名
     * <p>
     *
     * @param eleClass 样式类名
     */
    void setEleClass(String eleClass);

    /**
     * 边框样式
     * <p>
     *
     * @return 边框样式
     */
    int[] getBorderStyles();

    /**
     * 边框样式
     * <p>
     *
     * @param borderStyles 边框样式
     */
    void setBorderStyles(int[] borderStyles);

    /**
     * 边框厚度
     * <p>
     *
     * @return 厚度
     */
    int[] getBorderWidthsInUnit();

    /**
     * 边框厚度
     * <p>@param borderWidthsInUnit 厚度
     *
     */
    void setBorderWidthInUnit(int[] borderWidthsInUnit);

    /**
     * 边框颜色
     * <p>
     *
     * @return 颜色
     */
    Color[] getBorderColors();

    /**
     * 边框颜色
     * <p>
     *
     * @param borderColors 颜色
     */
    void setBorderColors(Color[] borderColors);


    /**
     * 外边距值
     * <p>
     *
     * @return 外边距值
     */
    int[] getMarginsInUnit();

    /**
     * 设置外边距宽度
     * <p>
     *
     * @param marginsInUnit 外边距数组
     */
    void setMarginsInUnit(int[] marginsInUnit);

    /**
     * 内边距宽度
     * <p>
     *
     * @return 内边距宽度
     */
    int[] getPaddingsInUnit();

    /**
     * 设置内边距宽度
     * <p>
     *
     * @param paddingsInUnit 内边距宽度
     */
    void setPaddingsInUnit(int[] paddingsInUnit);

}//end interface LCContent
