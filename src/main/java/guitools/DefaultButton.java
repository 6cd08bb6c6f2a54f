package guitools;

import java.awt.Button;

/**
 * A button of the viewer's tool bar. The alignment of its label is kept with it.
 */
public class DefaultButton extends Button {
	private static final long serialVersionUID = 1L;

	private int labelAlignment;

	public DefaultButton(String label) {
		super(label);
	}

	public void setLabelAlignment(int alignment) {
		labelAlignment = alignment;
	}
}
