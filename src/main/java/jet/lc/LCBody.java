package jet.lc;

import java.awt.Color;

import jet.controls.JetContainable;
import jet.ireport.IRptBody;
import jet.reportset.DataSet;

/**
 * 报表容器的主体内容的组件对象
 * 实际包含各种显示部件的容器
 * <p>
 *
 *
 */
public interface LCBody extends LCElement<LCBody>, JetContainable, IRptBody {

    /**
     * 设置本对象自身使用的行集合对象
     * <p>
     *
     * @param dSet DataSet对象  行集合
     */
    void setSelfUsedDataSet(DataSet dSet);

    /**
     * 返回本对象自身使用的行集合对象
     * <p>
     *
     * @return DataSet对象 行集合
     */
    DataSet getSelfUsedDataSet();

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
}//end interface LCBody
