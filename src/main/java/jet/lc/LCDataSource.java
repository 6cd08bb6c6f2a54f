package jet.lc;

import jet.controls.JetContainable;
import jet.reportset.DataSet;

/**
 * 报表控制单元的数据源部分，包含所使用的DataSet对象
 * <p>
 *
 *
 */
public interface LCDataSource extends LCElement<LCDataSource>, JetContainable {
    /**
     * 获取本对象使用的数据资源类型
     * <p>
     *
     * @return 数据资源类型
     */
    int getDataResourceType();

    /**
     * 获取DataSet对象的数量
     * <p>
     *
     * @return DataSet对象数量
     */
    int getDataSetsCount();

    /**
     * 获取指定位置的DataSet对象
     * <p>
     *
     * @param index 第几个 - 从0开始，可以用{@link #getDataSetsCount()}得到上限值
     * @return DataSet对象
     */
    DataSet getChildAt(int index);

}//end interface LCDataSource
