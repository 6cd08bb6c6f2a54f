package jet.dataservice.api.adapter;

/**
 * 用户定义适配类型：
 */
public interface AdapterTypes {
	/**表格适配.*/
	public static final String ADAPTER_TABLE = "TableAdapter";
	/**交叉表适配.*/
	public static final String ADAPTER_CROSSTAB = "CrosstabAdapter";
	/**图形适配.*/
	public static final String ADAPTER_CHART = "ChartAdapter";
	/**地理适配.*/
	public static final String ADAPTER_GMAP = "GMapAdapter";
	/**多值输出适配.*/
	public static final String ADAPTER_VALUES = "ValuesAdapter";
	/**多View参数.*/
	public static final String ADAPTER_MV = "MVContainerAdapter";
	/**简单dc.*/
	public static final String ADAPTER_SIMPLE = "SimpleDCAdapter";

}
