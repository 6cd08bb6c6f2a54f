package jet.controls;

import java.util.StringTokenizer;
import java.util.Vector;

import jet.util.IntVector;

/**
 * A text property naming several items chosen from a list (getList): the value is the chosen
 * items joined by commas, each given by its index in the list or by its text.
 */
public class JetMultiChoice extends JetStringList {
	private static final long serialVersionUID = 1L;

	public JetMultiChoice() {
	}

	public JetMultiChoice(JetObject owner, String name) {
		super(owner, name);
	}

	public JetMultiChoice(JetObject owner, String name, String value) {
		super(owner, name, value);
	}

	/** The indexes of the chosen items, in the order the value names them. */
	public IntVector getSelectedItems() {
		IntVector items = new IntVector();
		String text = get();
		if (text == null)
			return items;
		Vector list = getList();
		for (StringTokenizer st = new StringTokenizer(text, ","); st.hasMoreTokens();) {
			String item = st.nextToken().trim();
			if (item.length() == 0)
				continue;
			int index;
			try {
				index = Integer.parseInt(item);
			} catch (NumberFormatException e) {
				index = list.indexOf(item);
			}
			if (index >= 0 && !items.contains(index))
				items.addElement(index);
		}
		return items;
	}

	/** Whether the item of index index is chosen. */
	public boolean isSelected(int index) {
		return getSelectedItems().contains(index);
	}
}
