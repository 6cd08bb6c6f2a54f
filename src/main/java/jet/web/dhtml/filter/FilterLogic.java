package jet.web.dhtml.filter;

import java.util.ArrayList;
import java.util.List;

import jet.dataengine.api.expression.IExpression;
import jet.rptservice.api.exception.JRScheduleException;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.RptToolkit;

/**
 * Builds the filter expressions of the filter actions of the viewer.
 */
public final class FilterLogic {
	private FilterLogic() {
	}

	/**
	 * The filter of the component comp with the conditions given (column, operator, value, logic
	 * and kind of each) added to the filter it has.
	 */
	public static IExpression addContextFilter(String sessionId, String rptSetId, String rptName, String engineKey,
			String comp, String[] cols, String[] operate, Object[] value, String[] logic, String[] colsType)
			throws FilterConditionException {
		IExpression exp = getFilterIExpression(cols, operate, value, logic, colsType);
		try {
			IExpression old = RptToolkit.getExpression(DHTMLService.getInstance().ds, rptSetId, rptName, engineKey, comp);
			return old == null ? exp : FilterToolkit.createBinaryLogicExpression(old, exp, "AND");
		} catch (JRScheduleException e) {
			throw new FilterConditionException(e.getMessage());
		}
	}

	/** The filter of the conditions given (column, operator, value, logic and kind of each). */
	public static IExpression getFilterIExpression(String[] cols, String[] operate, Object[] value, String[] logic,
			String[] colsType) throws FilterConditionException {
		List conditions = new ArrayList();
		for (int i = 0; i < cols.length; i++)
			conditions.add(new FilterCondition(cols[i], operate[i], value[i], logic[i], colsType[i]));
		return FilterToolkit.getFilterExpression(conditions);
	}
}
