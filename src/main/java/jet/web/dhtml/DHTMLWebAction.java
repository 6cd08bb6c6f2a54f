package jet.web.dhtml;

import java.util.Hashtable;
import java.util.Vector;

import jet.JDException;
import jet.report.mode.common.RptRenderer;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.cusAction.CustomAtomicAction;

/**
 * Runs the custom web actions that the events of a report's components name.
 */
public class DHTMLWebAction {
	/**
	 * The action found for an event, with its parameters: one Hashtable of AtomicParamInfo by
	 * parameter name for each atomic parameter.
	 */
	public static class WebActionInfo {
		private CustomAtomicAction action;
		private Object[] actParams;
		private int[][] groupNodexIndex;

		public WebActionInfo(CustomAtomicAction action, Object[] actParams, int[][] groupNodexIndex) {
			this.action = action;
			this.actParams = actParams;
			this.groupNodexIndex = groupNodexIndex;
		}

		public CustomAtomicAction getAction() {
			return action;
		}

		public Object[] getActParams() {
			return actParams;
		}

		public int[][] getGroupNodexIndex() {
			return groupNodexIndex;
		}
	}

	/**
	 * The value of one parameter of an action.
	 */
	public static class AtomicParamInfo {
		private String name;
		private Object value;
		private int paramType;

		public AtomicParamInfo(String name, Object value, int paramType) {
			this.name = name;
			this.value = value;
			this.paramType = paramType;
		}

		/** The kind of the value of the parameter. */
		public int getParamType() {
			return paramType;
		}

		public String getName() {
			return name;
		}

		public Object getValue() {
			return value;
		}
	}

	private String namespace;
	private String portletActionPath;

	public DHTMLWebAction() {
	}

	/** Makes the action ready to run. */
	public void init() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Sets the namespace of the portlet the viewer runs in. */
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	/** Sets the path of the actions of the portlet the viewer runs in. */
	public void setPortletActionPath(String portletActionPath) {
		this.portletActionPath = portletActionPath;
	}

	/** The web actions of the component dsid that render draws: one row of strings each. */
	public String[][] buildActionList(RptRenderer render, String dsid) throws JDException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Runs the web action number idx of the event eventType of the component dsid with the
	 * parameters actParams; returns the return parameters of the request.
	 */
	public Hashtable action(String dsid, String eventType, int idx, String actParams, String sessionId,
			String rptSetId, String rptId) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The text of the argument expression exp. */
	public static String getAtomicParamArgExpValue(AtomicParamArgExp exp) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The parts of str that each end with delim, in order; text after the last delim is left out,
	 * so callers append delim first: "a.b." gives a and b, "x,,y," gives x, "" and y.
	 */
	public static Object[] splitStr(String str, String delim) {
		Vector v = new Vector();
		if (str != null && delim != null && delim.length() > 0) {
			int start = 0;
			int i;
			while ((i = str.indexOf(delim, start)) >= 0) {
				v.add(str.substring(start, i));
				start = i + delim.length();
			}
		}
		return v.toArray();
	}
}
