package jet.controls.editor;

import java.util.Vector;

/**
 * An action of the designer, done as a whole: the steps it is made of.
 */
public class DoAction {
	private Vector steps = new Vector();

	public DoAction() {
	}

	public void addAtomicAction(PropertyAtomicDoAction step) {
		steps.addElement(step);
	}
}
