package jet.controls;

/**
 * A text property chosen from a list that depends on the context of its object.
 */
public class JetContextList extends JetStringList {
	private static final long serialVersionUID = 1L;

	public JetContextList() {
	}

	public JetContextList(JetObject owner, String name) {
		super(owner, name);
	}

	public JetContextList(JetObject owner, String name, String value) {
		super(owner, name, value);
	}
}
