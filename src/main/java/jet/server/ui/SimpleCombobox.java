package jet.server.ui;

/**
 * The combo box of a parameter that takes one value that is neither a date nor a boolean. It
 * keeps all of Combobox's behaviour.
 */
public class SimpleCombobox extends Combobox {

	public SimpleCombobox(String name, String value) {
		super(name, value);
	}
}
