package jet.web.dhtml.scene.filter;

import java.util.Vector;

/**
 * A node of a filter edited in the viewer: a logic group of conditions, or a condition on a
 * column with an operator code and values (each a String[]).
 */
public class Condition {
	public boolean isLogicGroup() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int childrenSize() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Condition getChild(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getColumn() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The operator code of the condition. */
	public int get_operate() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getValues() {
		throw new UnsupportedOperationException("not written yet");
	}
}
