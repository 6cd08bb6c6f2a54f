package jet.report.mode.common;

/**
 * Binds an event of a renderer, under a condition, to the action it runs.
 */
public interface RptEventToActionItem {

	int getEventType();

	int[] getCondition();

	RptAction getRefAction();

	void setRefAction(RptAction action);
}
