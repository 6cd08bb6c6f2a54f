package jet.report.mode.common;

import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetProperty;

/**
 * A way to display a value (text, text field, check box, image ...): its properties and the
 * actions it runs on its events.
 */
public interface RptRenderer {

	/** The display name of each render type, by render type (see getRenderType). */
	String[] RENDER_DISPNAME = { "Text", "Rank", "Bar Code", "Image", "Text Field", "Text Area", "Check Box",
			"Radio Button", "List", "Drop-down List", "Image Button", "Button", "Submit Button", "Reset Button",
			"Hidden" };

	/** The name of each event type: the page event handler the event is bound to, by event type. */
	String[] TYPE_NAME = { "onclick", "onfocus", "onblur", "ondblclick", "onmousedown", "onmouseup", "onmouseover",
			"onmousemove", "onmouseout", "onkeypress", "onkeydown", "onkeyup", "onchange" };

	/** The render type, the number RptRenderFactory makes the renderer from: an index of RENDER_DISPNAME. */
	int getRenderType();

	/** The event-to-action items (RptEventToActionItem) of the renderer. */
	Vector getSupportEvents();

	/** The types of the events the renderer raises. */
	int[] getSupportEventTypes();

	/** Whether the renderer raises events of eventType. */
	boolean isSupportEventType(int eventType);

	/** The action run on the event of eventType under condition, or null. */
	RptAction getTheActionOnEvent(int eventType, int[] condition);

	/** The item of eventType, condition and action, or null. */
	RptEventToActionItem getEventToActionItemFromTable(int eventType, int[] condition, RptAction action);

	JetProperty getRenderPropertyByName(String name);

	/** The properties of the renderer by name. */
	Hashtable getRenderProperties();

	/** Sets the value of the renderer's property of the name of prop to that of prop; false when it has none. */
	boolean setRenderValueByProperty(JetProperty prop);

	/** Sets the value of the renderer's property propName, and whether and how it is changed by another object. */
	boolean setRenderValueByProperty(String propName, Object value, boolean isChangeBy, int chgByType);
}
