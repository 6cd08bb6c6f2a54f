package jet.rptservice.structurengine.action;

import com.mirevo.validation.ValidationException;
import jet.reportLogic.action.ActionException;
import jet.dataengine.api.expression.ConditionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.design.AbstractActionRst;
import jet.rptservice.design.ActionParameter;
import jet.rptservice.design.ActionParser;
import jet.rptservice.structurengine.engine.SRptSetEngine;

public class SActionExecutor {

	public SActionExecutor(ActionParameter arg0, SRptSetEngine arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public SActionRst doModifyFlyFormula(FlyResourceScope arg0, String arg1, FlyFormulaInfo arg2) throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public SActionRst doModifyFlyMeasure(FlyResourceScope arg0, String arg1, FlyMeasureInfo arg2) throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public AbstractActionRst execute() throws ConditionException, JRScheduleException, ActionException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void validateAction(int arg0, ActionParameter arg1, ActionParser arg2) throws ValidationException {
		throw new UnsupportedOperationException("not written yet");
	}

}
