package jet.reportLogic.objectInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parameter form as information: the parameters it shows (by report), their data sources, labels, order and properties, the other reports it targets and its submit button.
 */
public class ParamFormInfo extends AbstractObjectInfo {

	private boolean targetOthers;
	private List<String> otherTargetReports;
	private Map<String,List<String>> reportsParamDescs = new HashMap<String,List<String>>();
	private Map<String,String> paramToDataSourceMap = new HashMap<String,String>();
	private Map<String,String> paramToLabelMap = new HashMap<String,String>();
	private List<String> paramOrder;
	private Map<String,Map<String,String>> paramToProperties = new HashMap<String,Map<String,String>>();
	private DisplayFieldInfo submitBtnInfo;

	/**
	 * @param targetOthers whether the form also targets other reports
	 * @param otherTargetReports the other reports targeted
	 */
	public ParamFormInfo(boolean targetOthers, List<String> otherTargetReports) {
		this.targetOthers = targetOthers;
		this.otherTargetReports = otherTargetReports;
	}

	/** A form that targets other reports, with the parameters of each. */
	public ParamFormInfo(List<String> otherTargetReports, Map<String, List<String>> reportsParamDescs,
			Map<String, String> paramToDataSource, Map<String, String> paramToLabel, List<String> paramOrder) {
		this(true, otherTargetReports);
		setParameters(reportsParamDescs, paramToDataSource, paramToLabel, paramOrder);
	}

	/** A form of the current report only. */
	public ParamFormInfo(Map<String, String> paramToDataSource, Map<String, String> paramToLabel,
			List<String> paramOrder) {
		this(false, null);
		setParameters(null, paramToDataSource, paramToLabel, paramOrder);
	}

	public void setParameters(Map<String, List<String>> reportsParamDescs, Map<String, String> paramToDataSource,
			Map<String, String> paramToLabel) {
		if (reportsParamDescs != null)
			this.reportsParamDescs = reportsParamDescs;
		if (paramToDataSource != null)
			this.paramToDataSourceMap = paramToDataSource;
		if (paramToLabel != null)
			this.paramToLabelMap = paramToLabel;
	}

	public void setParameters(Map<String, List<String>> reportsParamDescs, Map<String, String> paramToDataSource,
			Map<String, String> paramToLabel, List<String> paramOrder) {
		setParameters(reportsParamDescs, paramToDataSource, paramToLabel);
		this.paramOrder = paramOrder;
	}

	/** The properties of the parameter fields, by parameter. */
	public void setParameterPropeties(Map<String, Map<String, String>> paramToProperties) {
		this.paramToProperties = paramToProperties == null ? new HashMap<String, Map<String, String>>()
				: paramToProperties;
	}

	public void setSubmitButton(DisplayFieldInfo submitBtnInfo) {
		this.submitBtnInfo = submitBtnInfo;
	}

	public boolean isTargetOthers() {
		return targetOthers;
	}

	public List<String> getOtherTargetReports() {
		return otherTargetReports;
	}

	public Map<String,List<String>> getReportsParamDescs() {
		return reportsParamDescs;
	}

	public Map<String,String> getParamToDataSourceMap() {
		return paramToDataSourceMap;
	}

	public Map<String,String> getParamToLabelMap() {
		return paramToLabelMap;
	}

	public List<String> getParamOrder() {
		return paramOrder;
	}

	public Map<String,Map<String,String>> getParamToProperties() {
		return paramToProperties;
	}

	public DisplayFieldInfo getSubmitBtnInfo() {
		return submitBtnInfo;
	}

}
