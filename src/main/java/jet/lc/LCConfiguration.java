package jet.lc;

import java.awt.Color;
import java.util.List;

import jet.controls.JetContainable;
import jet.report.JRObjectTemplate;
import jet.reportset.DataSet;

/**
 * 报表控制单元的配置部分
 * <p>
 *
 *
 */
public interface LCConfiguration extends LCElement<LCConfiguration>, JetContainable {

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
     * @param styles 边框样式
     */
    void setBorderStyles(int[] styles);

    /**
     * 边框厚度
     * <p>
     *
     * @return 厚度
     */
    int[] getBorderWidthsInUnit();

    /**
     * 边框厚度
     * <p>@param widths 厚度
     *
     */
    void setBorderWidthInUnit(int[] widths);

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
     * 获取背景颜色
     * <p>
     *
     * @return 颜色
     */
    Color getBackground();

    /**
     * 设置背景颜色
     * <p>
     *
     * @param background 颜色
     */
    void setBackground(Color background);

    /**
     * 设置高度
     * <p>
     *
     * @param heightInUnit 高度
     */
    void setHeightInUnit(int heightInUnit);

    /**
     * 获取高度
     * <p>
     *
     * @return 高度
     */
    int getHeightInUnit();

    /**
     * 是否缺省显示
     * <p>
     *
     * @return true-显示，false-不显示
     */
    boolean isDefaultShowed();

    /**
     * 设置是否缺省显示
     * <p>
     *
     * @param showed showed flag
     */
    void setDefaultShowed(boolean showed);

    /**
     * 内容是否为空
     * <p>
     *
     * @return true-空，false-非空
     */
    boolean isEmpty();

    /**
     * 获取所有显示元素
     * <p>
     *
     * @return 所有显示元素列表集合
     */
    List<JRObjectTemplate> getAllElements();

    /**
     * 获取绑定到本控制单元的DataSet对象
     * <p>
     *
     * @return DataSet对象
     */
    DataSet getUsedDataSet();

    /**
     * 设置绑定到本控制单元的DataSet对象
     * <p>
     *
     * @param dSet 待绑定的DataSet
     */
    void setUsedDataSet(DataSet dSet);
}//end interface LCConfiguration
