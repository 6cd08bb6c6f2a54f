package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import jet.formula.ParamDesc;
import jet.ireport.IReport;
import jet.report.JetRptObject;
import jet.reportset.JetRptReportSet;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.NLSBundle;

/**
 * 国际化处理相关函数.
 *
 */
public interface NLSLogic {
	/**
     * 判断在源报表中标识串nlsTagMark负责的对象（也就是所有包含该tagMark标签串的对象的所有NLS属性值）是否在createReport中都被
     * 正确地设置为转换之后的中文或者英文的值了。
     * 
     * @param createReport 期望测试设置正确的中文或者英文值的报表。
     * @param param 参数信息的object  (param.srcReport是srcRpt标识的报表)
     * @return 是否有某个属性(必须带tagMark标识的属性)没有被正确处理
     */
	public boolean isReportNLSEmpty(IReport createReport, 
			                        NLSApplyParam param);
	
	/**
	 * 以mark.nlsTagMark的个数为刻度显示国际化的进度**仅包含IJetObject内部的所有的属性的处理**
	 * 对于每个tagMark标识的属性，首先需要在源报表中查找到和具有该tagMark标识并且有相同的属性名称和父亲结点的属性值，
	 * 将该相同的属性值字符串作为对应的tagMark标识的英文或者中文字符串，并且在目标报表中所有的使用了该tagMark标识的地方均设置
	 * 并附加该新的英文或者中文字符串．
	 * 
	 * 如果在源报表中找不到带有tagMark标识的属性，则在目标报表查找具有相同属性名称和父亲
	 * 结点的属性值获得该tagMark的相应字符串。
	 * 
	 * @param drawRpt
	 * @param applyParam
	 */
	public boolean doProcessNLS(IReport drawRpt,NLSApplyParam applyParam);
	
	/**
	 * 生成指定语言的国际化资源文件
	 * 
	 * @param rptSet
	 * @param lc
	 */
	public NLSBundle abstractNLSBundle(JetRptReportSet rptSet,Locale lc);

	/**
	 * 生成指定语言的国际化资源文件
	 * 
	 * @param rpt
	 * @param lc
	 */
	public NLSBundle abstractNLSBundle(IReport rpt, Locale lc);
	
	/**
	 * Returns nothing, so its result is whatever it writes into the nlsbundle passed in.
	 */
	public void abstractNLSBundle(NLSBundle nlsbundle , JetRptObject rptObject);
	
	/**
	 * key2oldDescMap pairs each ParamDesc with a String, and it is the only input of
	 * undoParameterPromptNLS, so the same table should be passed to both.
	 */
	public void doParameterPromptNLS(NLSApplyParam applyParam,Map<String,ParamDesc> paramDescMap,Hashtable<ParamDesc,String> key2oldDescMap);
	
	public void undoParameterPromptNLS(Hashtable<ParamDesc,String> key2oldDescMap);

}
