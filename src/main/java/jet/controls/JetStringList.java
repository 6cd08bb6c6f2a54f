package jet.controls;

import java.util.Vector;

/**
 * A text property chosen from, or typed beside, a list of texts.
 */
public class JetStringList extends JetString {
	private static final long serialVersionUID = 1L;

	private Vector list = new Vector();

	public JetStringList() {
	}

	public JetStringList(JetObject owner, String name) {
		super(owner, name);
	}

	public JetStringList(JetObject owner, String name, String value) {
		super(owner, name, value);
	}

	/** The texts to choose from. */
	public Vector getList() {
		return list;
	}

	public void setList(Vector list) {
		this.list = list == null ? new Vector() : list;
	}

	public Vector getPropertyChoice() {
		Vector choice = super.getPropertyChoice();
		return choice != null ? choice : list;
	}
}
