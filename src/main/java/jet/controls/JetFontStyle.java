package jet.controls;

/**
 * A font style property (plain, bold, italic, ...), one of an enumeration.
 */
public class JetFontStyle extends JetEnumeration {
	private static final long serialVersionUID = 1L;

	public JetFontStyle() {
	}

	public JetFontStyle(JetObject owner, String name) {
		super(owner, name);
	}

	public JetFontStyle(JetObject owner, String name, int enumId) {
		super(owner, name, enumId);
	}
}
