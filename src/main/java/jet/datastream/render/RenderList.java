package jet.datastream.render;

import java.util.Vector;
import jet.datastream.DSFilterControl;
import jet.datastream.DSMultiValueContainer;

/**
 * Render of a list: its texts, the values behind them, the selected texts and values, and the
 * indexes of the selected entries.
 */
public class RenderList extends Render {

	private Vector selectedText;

	private Vector selectedValues;

	private Vector texts;

	private Vector values;

	/** The indexes of the selected entries, in the order they were selected. */
	private Vector<Integer> indexes = new Vector<Integer>();

	public RenderList(DSFilterControl parent) {
		super(parent);
	}

	public RenderList(DSMultiValueContainer parent) {
		super(parent);
	}

	public Vector getSelectedText() {
		return selectedText;
	}

	public Vector getTexts() {
		return texts;
	}

	public Vector getValues() {
		return values;
	}

	/** Selects one more entry, by its index in the texts. */
	public void setIndex(int index) {
		if (!indexes.contains(Integer.valueOf(index))) {
			indexes.add(Integer.valueOf(index));
		}
	}

	public void setSelectedText(Vector selectedText) {
		this.selectedText = selectedText;
	}

	public void setSelectedValues(Vector selectedValues) {
		this.selectedValues = selectedValues;
	}

	public void setTexts(Vector texts) {
		this.texts = texts;
	}

	public void setValues(Vector values) {
		this.values = values;
	}

}
