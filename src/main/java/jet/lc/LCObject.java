package jet.lc;

import jet.ireport.IReport;

/**
 * 报表控制单元对象
 * 由内容(content)，配置(configuration)和辅助结构(aid objects)组成
 * <p>
 *
 *
 */
public interface LCObject extends LCElement<LCObject>, IReport {
    /**
     * 显示容器
     * <p>
     *
     * @return 显示容器
     */
    LCContent getContent();

    /**
     * 控制选项（控制，样式）
     * <p>
     *
     * @return 控制选项（控制，样式）
     */
    LCConfiguration getConfigration();

    /**
     * 辅助结构集合(辅助容器对象）
     * <p>
     *
     * @return 辅助集合容器
     */
    LCAidObjects getAidObjects();

    /**
     * 获得报表标题 <br>
     *
     * @return 报表标题
     */
    String getTitle();

    /**
     * 设置报表标题 <br>
     *
     * @param sName 报表标题
     */
    void setTitle(String sName);

    /**
     * 获得报表描述 <br>
     *
     * @return 报表描述
     */
    String getDescription();

    /**
     * 设置报表描述 <br>
     *
     * @param sName 报表描述
     */
    void setDescription(String sName);

    /**
     * 获得报表作者 <br>
     *
     * @return 报表作者
     */
    String getAuthor();

    /**
     * 设置报表作者 <br>
     *
     * @param sName 报表作者
     */
    void setAuthor(String sName);

    /**
     * 获得报表作者Email <br>
     *
     * @return 报表作者Email
     */
    String getAuthorEMail();

    /**
     * 设置报表作者Email <br>
     *
     * @param sName 报表作者Email
     */
    void setAuthorEMail(String sName);

    /**
     * 判断是否开启自动刷新功能
     * <p>
     *
     * @return 自动刷新
     */
    boolean isEnableAutoRefresh();

    /**
     * 设置是否开启自动刷新功能
     * <p>
     *
     * @param b 自动刷新
     */
    void enableAutoRefresh(boolean b);

    /**
     * 获取自动刷新类型
     * <p>
     *
     * @return 自动刷新类型
     */
    int getAutoRefreshType();

    /**
     * 设置自动刷新类型
     * <p>
     *
     * @param type 自动刷新类型
     */
    void setAutoRefreshType(int type);

    /**
     * 获取刷新时间间隔
     * <p>
     *
     * @return 刷新时间间隔
     */
    int getRefreshInterval();

    /**
     * 设置刷新时间间隔
     * <p>
     *
     * @param interval 刷新时间间隔
     */
    void setRefreshInterval(int interval);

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
     * 获取标题栏设置
     * <p>
     *
     * @return 标题栏设置接口对象
     */
    LCTitleBar getTitleBarSettings();

    void addFlyFormulaMeasureSet(jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet flyfmlMsSet);
}//end interface LCObject
