package jet.controls.editor;

import jet.controls.JetObject;

/**
 * A guide line of the designer, which objects are aligned to.
 */
public class JetGuideline extends JetObject {
	private static final long serialVersionUID = 1L;

	public JetGuideline() {
	}
}
