package jet.controls;

/**
 * A property naming a column of a business view.
 */
public class JetBLColumnName extends JetString implements JetBLColumnable {
	private static final long serialVersionUID = 1L;

	public JetBLColumnName() {
	}

	public JetBLColumnName(JetObject owner, String name) {
		super(owner, name);
	}

	public JetBLColumnName(JetObject owner, String name, String value) {
		super(owner, name, value);
	}
}
