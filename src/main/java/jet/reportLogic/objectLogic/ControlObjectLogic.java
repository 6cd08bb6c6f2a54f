package jet.reportLogic.objectLogic;

import java.util.List;
import java.util.Map;

import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptParamForm;
import jet.report.JetRptRefParameterField;
import jet.report.OnScreenFilter;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.universe.JetUUniverse;
import jet.util.QueryKeyInfoComparator;

/**
 * Description: 
 *  jet.report下的看不到的ctrl需要通过该接口来操作
 */
public interface ControlObjectLogic {

    /**
     * 参数值都来自当前可选(一个参数的值，在多个控件中生效，取生效的第一个控件，剩下的都不生效。
     *  应用它的样式，前置填充)
     **/
    boolean appliedParamCtrlDefAction(JetRptRefParameterField field);
       
    /**查找指定universe下参数值都来自当前可选(一个参数的值，在多个控件中生效，取生效的第一个控件，剩下的都不生效)
     * 的参数控件，使应用它的样式，前置填充
     */
    boolean appliedParamCtrlDefAction(JetRptRefParameterField field,JetUUniverse universe);
    
    /** 
     * 判断某个参数控件是来自当前可选 
     */
    boolean isParamCtrlFromCurrent(JetRptRefParameterField field);
    
    /**获得IReport里面的所有参数表单*/
    List<JetRptParamForm> getAllParameterForms(IReport report);
    
    /**
     * get OnScreenFilterInfo from OnScreenFilter
     */
    FilterControlInfo getOnScreenFilterInfo(OnScreenFilter onScreenFilter);
    
    /**
     * create empty filter
     */
    OnScreenFilter createOnScreenFilter(FilterControlInfo filterState);
    
    /**
     * format filter 
     */
    void formatOnScreenFilter(OnScreenFilter onScreenFilter, FilterControlInfo filterState);

    /**
     * get onScreenFilter can apply to
     * Note: 一个Filter的Entry一般包含2个Entry(Key==>Value),因此要判断Filter是否能应用到DC，则对它的key和value都要进行判断，
     *  有一个符合即可。并且key和value不一定来自同一个Dataset or Query?
     */
    List<JetRptDataContainer> getOnScreenFilterCanApplyTo(OnScreenFilter onScreenFilter, IReport report);

    /**返回当前Filter的entry 可以applied的dcs*/ 
     List<JetRptDataContainer> getOSFEntryCanApplyTo(OnScreenFilter.OSFEntry entry, IReport report);

     /**返回指定SQL的dataset 的 entry可以applied的dcs*/
     List<JetRptDataContainer> getOSFEntryCanApplyTo(String dataSetName,
             OnScreenFilter.OSFEntry entry, String queryName, IReport report, QueryKeyInfoComparator queryKeyInfoComparator);
     
     /**返回当前Filter自身可以applied的dcs*/
     public List<JetRptDataContainer> getOnScreenFilterCanApplyTo(String dataSetName, OnScreenFilter filter, String oldQueryName, IReport report, QueryKeyInfoComparator queryKeyInfoComparator);
     
    /**
     * get onScreenFilter applied to 
     * Note: 用于确定该onScreenFilter应该同时应用到DC中的哪几个上(按key来符合即可)
     * 如果是针对于获得Filter作用于哪些DC，则只需要判断其key即可。
     * 参数：isAutoApplied用于指定是获得“自定义的过滤条件作用频率”选项的Filter还是“手工选择”选项的Filter
     */
    List<JetRptDataContainer> getOnScreenFilterAppliedTo(OnScreenFilter onScreenFilter, IReport report, boolean isAutoApplied);
    
    /**
     * get dataset's old  onScreenFilter applied to,
     * Note: 用于确定该onScreenFilter应该同时应用到DC中的哪几个上(按key来符合即可)
     * 如果是针对于获得Filter作用于哪些DC，则只需要判断其key即可。
     */
    Map<String, List<JetRptDataContainer>> getOnScreenFilterAppliedTo(String dataSetName,OnScreenFilter onScreenFilter, Map<String,IReport> contextReports );

    /**
     * get dataset's onScreenFilter applied to,
     * Note: 用于确定该onScreenFilter应该同时应用到DC中的哪几个上(按key来符合即可)
     * 如果是针对于获得Filter作用于哪些DC，则只需要判断其key即可。
     */
    Map<String, List<JetRptDataContainer>> getOnScreenFilterAppliedTo(String dataSetName, OnScreenFilter filter, Map<String, IReport> contextReports, QueryKeyInfoComparator queryKeyInfoComp);
}
