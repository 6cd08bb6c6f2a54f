package jet.report.mode;

import jet.report.mode.actions.JetRptAtomicAction;
import jet.controls.JetObject;
import java.util.Vector;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.report.JetRptContainer;
import jet.report.mode.common.RptMode;
import jet.report.mode.common.RptRenderer;

/**
 * The display mode of a report object: its renderers are its children, one of them is in use.
 */
public class JetRptMode extends JetRptContainer implements RptMode {

	private JetString dispName = new JetString(this, "DispName");

	private JetNumber currentRender = new JetNumber(this, "CurrentRender");

	private Vector renderers() {
		Vector ret = new Vector();
		Vector c = getChildren();
		for (int i = 0; i < c.size(); i++)
			if (c.elementAt(i) instanceof RptRenderer)
				ret.addElement(c.elementAt(i));
		return ret;
	}

	public int getRenderCount() {
		return renderers().size();
	}

	public int getCurrentRenderIndex() {
		return currentRender.get();
	}

	public void setCurrentRendererAt(int index) {
		currentRender.set(index);
	}

	/** The renderer in use, or null when the mode has none at the current index. */
	public RptRenderer getCurrentRender() {
		Vector r = renderers();
		int i = currentRender.get();
		return i >= 0 && i < r.size() ? (RptRenderer) r.elementAt(i) : null;
	}

	public int getRenderPositionByType(int renderType) {
		Vector r = renderers();
		for (int i = 0; i < r.size(); i++)
			if (((RptRenderer) r.elementAt(i)).getRenderType() == renderType)
				return i;
		return -1;
	}

	public RptRenderer getRenderByType(int renderType) {
		int i = getRenderPositionByType(renderType);
		return i < 0 ? null : (RptRenderer) renderers().elementAt(i);
	}

	public void setDispName(String name) {
		dispName.set(name);
	}

	public JetRptMode cloneThis() {
		return (JetRptMode) deepDup();
	}

	/** Whether mode has the same renderers, with the same properties, and the same one in use. */
	public boolean equalAs(JetRptMode mode) {
		if (mode == null || getCurrentRenderIndex() != mode.getCurrentRenderIndex())
			return false;
		Vector a = renderers(), b = mode.renderers();
		if (a.size() != b.size())
			return false;
		for (int i = 0; i < a.size(); i++)
			if (!JetRptAtomicAction.sameContent((JetObject) a.elementAt(i), (JetObject) b.elementAt(i)))
				return false;
		return true;
	}
}
