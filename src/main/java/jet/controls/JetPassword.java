package jet.controls;

/**
 * A password property: text that is not shown.
 */
public class JetPassword extends JetString {
	private static final long serialVersionUID = 1L;

	public JetPassword() {
	}

	public JetPassword(JetObject owner, String name) {
		super(owner, name);
	}

	public JetPassword(JetObject owner, String name, String value) {
		super(owner, name, value);
	}

	public int getPropType() {
		return 15;
	}
}
