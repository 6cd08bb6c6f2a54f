/*
 * Declares what a report object must expose to take part in conditional formatting: its list of
 * conditions, a temporary copy used while the settings window is open, the report and data set
 * that compiled formula classes refer to, and a lookup from conditional-format control names to
 * the properties they change. The formula container and the manager in this package read these
 * members to build and compile formulas, one for each property.
 */
package jet.report.conditionalFormatting;

import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetProperty;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;

/** 定义一个可进行条件格式化的对象
 * 
 */
public interface ConditionalFormatable
{
    /** 临时保存用于设置条件格式临时信息 */
    public void tempSaveConditionalFormatInfoVectorForCrosstab(Vector tempSaveConditoinalFormatInfoVectorForCT);
    /** 获取用于设置条件格式临时信息 */
    public Vector getTempSaveConditionalFormatInfoVectorForCrosstab();
    /** 是否存在条件格式定义，应检查conditionalFormatList是否为空 
     */
    public boolean hasConditionalFormat();
    /** 获取条件格式信息列表 
     */
    public JetRptConditionalFormatList getConditionalFormatList();
    /** 设置条件格式信息列表，导入或复制过程中需要进行该操作
     */
    public void setConditionalFormatList(JetRptConditionalFormatList list);
    /** 检查对象是否具备完整的条件格式运行环境
     */
    public boolean canDoConditionalFormatting();

    /** 返回所在的版表 
     * 制作编译类时要生成引用对象，需要该信息
     */
    public JetRptReport getRptReport();
    /** 
     * 数据集
     * 制作编译类时要生成引用对象，需要该信息
     */
    public JetRptDataSet getDataSet();
    /**
     * 当OK按钮按下后，有可能多个条件中间的空白处已经被用户留空了。这里实现者应删除这些
     * 已经被留空的IF。以减少生成的条件格式表达式。
     * 注意条件格式设置窗口在用户按下OK后，会根据从这里获得的IF数信息重新转换为窗口上的IF显示，所以一定要
     * 删除。
     */
    public void saveTemporaryConditionalFormatList(JetRptConditionalFormatList list);
    /**
     * 保存的临时条件格式列表
     */
    public JetRptConditionalFormatList getSavedTemporaryConditionalFormatList();
    /**
     * 根据条件格式编辑的控件名取得JetProperty
     * @param propertyCFControlName
     */
    public JetProperty getPropertyByCFControlName(String propertyCFControlName);
    
    /**
     * Keys are the control names that conditional formatting may change. The manager builds one
     * formula per key, and it recompiles when a changed property name matches one of these keys.
     */
    public HashMap<String,Integer> getIndecialMapForCF();
}
