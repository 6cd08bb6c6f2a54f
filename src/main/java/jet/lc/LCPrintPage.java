package jet.lc;

/**
 * 报表打印页面设置
 * <p>
 *
 *
 */
public interface LCPrintPage extends LCElement<LCPrintPage> {

    /**
     * 获取页面类型
     * <p>
     *
     * @return 页面类型
     */
    int getPageType();

    /**
     * 页面类型
     * <p>
     *
     * @return 页面类型
     */
    String getPageTypeStr();

    /**
     * 获取页面方向
     * <p>
     *
     * @return 页面方向
     */
    int getPageOrient();

    /**
     * 获取页面宽度
     * <p>
     *
     * @return 页面宽度
     */
    int getWidthInUnit();

    /**
     * 获取页面高度
     * <p>
     *
     * @return 页面高度
     */
    int getHeightInUnit();

    /**
     * 获取页面边距
     * <p>
     *
     * @return 页面边距数组
     */
    int[] getMarginsInUnit();

    /**
     * 设置页面类型
     * <p>
     *
     * @param pageType 页面类型
     */
    void setPageTypeStr(String pageType);

    /**
     * 设置页面方向
     * <p>
     *
     * @param orient 页面方向
     */
    void setPageOrient(int orient);

    /**
     * 设置页面宽度
     * <p>
     *
     * @param width 页面宽度
     */
    void setWidthInUnit(int width);

    /**
     * 设置页面高度
     * <p>
     *
     * @param iHeight 页面高度
     */
    void setHeightInUnit(int iHeight);

    /**
     * 设置页面边距
     * <p>
     *
     * @param margins 页面边距数组
     */
    void setMarginsInUnit(int[] margins);

    /**
     * 获取可打印区域宽度
     * <p>
     *
     * @return 可打印区域宽度
     */
    int getPageWidthInUnit();

    /**
     * 获取可打印区域高度
     * <p>
     *
     * @return 可打印区域高度
     */
    int getPageHeightInUnit();

}//end interface LCPrintPage
