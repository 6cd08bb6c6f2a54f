/*
 * Names a font as a text property, adding only its own type and constructors to JetString.
 */
package jet.controls;

/**
 * A font name property.
 */
public class JetFont extends JetString {
	private static final long serialVersionUID = 1L;

	public JetFont() {
	}

	public JetFont(JetObject owner, String name) {
		super(owner, name);
	}

	public JetFont(JetObject owner, String name, String value) {
		super(owner, name, value);
	}
}
