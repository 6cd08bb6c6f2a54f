package jet.report.mode.renderer;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetProperty;
import jet.report.JetRptContainer;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.RptEventToActionItem;
import jet.report.mode.common.RptRenderer;

/**
 * What the renderers share: their properties, and the event-to-action items that are their children.
 */
public abstract class JetRptRender extends JetRptContainer implements RptRenderer {

	/** The render type: 0 text, 1 rank, 2 bar code, 3 image, 4 text field, 5 text area, 6 check box, 7 radio button, 8 list, 9 drop-down list, 10 image button, 11 button, 12 submit button, 13 reset button, 14 hidden. */
	public abstract int getRenderType();

	/** The event-to-action items (RptEventToActionItem) among the children, in order. */
	public Vector getSupportEvents() {
		Vector items = new Vector();
		Vector c = getChildren();
		for (int i = 0; i < c.size(); i++)
			if (c.elementAt(i) instanceof RptEventToActionItem)
				items.addElement(c.elementAt(i));
		return items;
	}

	/**
	 * The events the page raises on the renderer's element (indexes of TYPE_NAME): the mouse events
	 * on every element shown; focus, blur and keys besides on a form control (render types 4 to
	 * 13); a change besides on one whose value the user sets (4 to 9); none on a hidden one (14).
	 */
	public int[] getSupportEventTypes() {
		int type = getRenderType();
		if (type == 14)
			return new int[0];
		if (type < 4)
			return new int[] { 0, 3, 4, 5, 6, 7, 8 };
		if (type >= 10)
			return new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
		return new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	}

	public boolean isSupportEventType(int eventType) {
		int[] types = getSupportEventTypes();
		for (int i = 0; types != null && i < types.length; i++)
			if (types[i] == eventType)
				return true;
		return false;
	}

	public RptAction getTheActionOnEvent(int eventType, int[] condition) {
		RptEventToActionItem item = getEventToActionItemFromTable(eventType, condition, null);
		return item == null ? null : item.getRefAction();
	}

	/** The item of eventType and condition; when action is not null, also of that action. */
	public RptEventToActionItem getEventToActionItemFromTable(int eventType, int[] condition, RptAction action) {
		Vector c = getChildren();
		for (int i = 0; i < c.size(); i++) {
			if (!(c.elementAt(i) instanceof RptEventToActionItem))
				continue;
			RptEventToActionItem item = (RptEventToActionItem) c.elementAt(i);
			if (item.getEventType() == eventType && Arrays.equals(item.getCondition(), condition)
					&& (action == null || item.getRefAction() == action))
				return item;
		}
		return null;
	}

	public JetProperty getRenderPropertyByName(String name) {
		return getPropertyByName(name);
	}

	public Hashtable getRenderProperties() {
		return getProperties();
	}

	public boolean setRenderValueByProperty(JetProperty prop) {
		JetProperty own = getPropertyByName(prop.getName());
		if (own == null)
			return false;
		own.setObject(prop.getObject());
		return true;
	}

	public boolean setRenderValueByProperty(String propName, Object value, boolean isChangeBy, int chgByType) {
		throw new UnsupportedOperationException("not written yet");
	}
}
