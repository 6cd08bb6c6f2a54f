package jet.report.mode.actions;

import jet.controls.JetProperty;
import jet.controls.JetObject;
import java.util.Hashtable;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import jet.report.JetRptContainer;
import jet.report.mode.common.RptAtomicAction;

/**
 * An atomic action; its parameters are its children.
 */
public abstract class JetRptAtomicAction extends JetRptContainer implements RptAtomicAction {

	public List getAtomicParams() {
		return new Vector(getChildren());
	}

	/** Equal when of the same class, with equal properties and parameters. */
	public boolean isEqual(RptAtomicAction action) {
		return action instanceof JetObject && sameContent(this, (JetObject) action);
	}

	public RptAtomicAction cloneThis() {
		return (RptAtomicAction) deepDup();
	}

	/**
	 * Whether a and b are of the same class, with equal property values and, one by one, equal
	 * children.
	 */
	public static boolean sameContent(JetObject a, JetObject b) {
		if (a == b)
			return true;
		if (a == null || b == null || a.getClass() != b.getClass())
			return false;
		Hashtable pa = a.getProperties(), pb = b.getProperties();
		if (pa.size() != pb.size())
			return false;
		for (Enumeration e = pa.keys(); e.hasMoreElements();) {
			Object name = e.nextElement();
			JetProperty x = (JetProperty) pa.get(name), y = (JetProperty) pb.get(name);
			if (y == null)
				return false;
			Object vx = x.getObject(), vy = y.getObject();
			if (vx == null ? vy != null : !vx.equals(vy))
				return false;
		}
		Vector ca = a.getChildren(), cb = b.getChildren();
		if (ca.size() != cb.size())
			return false;
		for (int i = 0; i < ca.size(); i++)
			if (!(ca.elementAt(i) instanceof JetObject) || !(cb.elementAt(i) instanceof JetObject)
					|| !sameContent((JetObject) ca.elementAt(i), (JetObject) cb.elementAt(i)))
				return false;
		return true;
	}
}
