package jet.controls;

/**
 * A property naming a column of the data, with the name shown for it.
 */
public class JetColumnName extends JetString implements JetColumnable {
	private static final long serialVersionUID = 1L;

	private String dispName;

	public JetColumnName() {
	}

	public JetColumnName(JetObject owner, String name) {
		super(owner, name);
	}

	public JetColumnName(JetObject owner, String name, String value) {
		super(owner, name, value);
	}

	/** The name shown for the column; the column name when none was set. */
	public String getDispName() {
		return dispName != null ? dispName : get();
	}

	public void setDispName(String dispName) {
		this.dispName = dispName;
	}
}
