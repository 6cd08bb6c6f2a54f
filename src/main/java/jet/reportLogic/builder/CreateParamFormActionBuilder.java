/*
 * Builds a creation action for a parameter form control object from a ParamFormInfo. The
 * constructors either take that info ready-made or assemble it from parameter, data-source and
 * label maps plus a submit button. build prepares one ControlObjAction with kind 1 and the info,
 * appends it to the inherited Action and returns that Action.
 */
package jet.reportLogic.builder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.ControlObjAction;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.ParamFormInfo;

public class CreateParamFormActionBuilder extends CreatingActionBuilder {

	private ParamFormInfo pfInfo;
	
	/**
	 * Multi-report form: ParamFormInfo is created with true and the others list, and the
	 * report-to-parameters map is used as given.
	 */
	public CreateParamFormActionBuilder(List<String> others, Map<String, List<String>> rpt2Params, Map<String, String> param2Datasrc, 
			Map<String, String> param2Label, DisplayFieldInfo submitBtn) {
		pfInfo = new ParamFormInfo(true, others);
		pfInfo.setParameters(rpt2Params, param2Datasrc, param2Label);
		pfInfo.setSubmitButton(submitBtn);
	}
	
	/**
	 * Single-report form: the parameter list is filed under the key CURREPORT in a one-entry map,
	 * and the same list is also passed to setParameters on its own.
	 */
	public CreateParamFormActionBuilder(List<String> params, Map<String, String> param2Datasrc, 
			Map<String, String> param2Label, DisplayFieldInfo submitBtn) {
		Map<String, List<String>> rpt2Params = new HashMap<String, List<String>>(1);
		rpt2Params.put("CURREPORT", params);
		pfInfo = new ParamFormInfo(false, null);
		pfInfo.setParameters(rpt2Params, param2Datasrc, param2Label, params);
		pfInfo.setSubmitButton(submitBtn);
	}
	
	/**
	 * The given info is used as it is; no parameters or submit button are set here.
	 */
	public CreateParamFormActionBuilder(ParamFormInfo createInfo) {
		this.pfInfo = createInfo;
	}

	public Action build() {
		ControlObjAction atomic = new ControlObjAction();
		// 1: parameter form control object
		atomic.prepareToCreate(1, pfInfo);
		getAction().addAtomicAction(atomic);
		return this.getAction();
	}

}
