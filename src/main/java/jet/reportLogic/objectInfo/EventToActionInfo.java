package jet.reportLogic.objectInfo;

import jet.report.mode.common.RptAction;

/**
 * A behavior of a report object: the action done on an event (its type and condition), or on a message (its id and name).
 */
public class EventToActionInfo {

	private int eventType;
	private int[] condition;
	private int messageId;
	private String messageName;
	private RptAction action;
	private boolean forMessageAction;

	public EventToActionInfo(int eventType, int[] condition, RptAction action) {
		this.eventType = eventType;
		this.condition = condition;
		this.action = action;
	}

	public EventToActionInfo(int messageId, String messageName, RptAction action) {
		this.messageId = messageId;
		this.messageName = messageName;
		this.action = action;
		this.forMessageAction = true;
	}

	public int getEventType() {
		return eventType;
	}

	public int[] getCondition() {
		return condition;
	}

	public int getMessageId() {
		return messageId;
	}

	public String getMessageName() {
		return messageName;
	}

	public RptAction getAction() {
		return action;
	}

	public boolean isForMessageAction() {
		return forMessageAction;
	}

}
