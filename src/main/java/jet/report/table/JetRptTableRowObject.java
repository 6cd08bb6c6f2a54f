/*
 * Holds the properties every kind of table row shares: its label, its suppression and export
 * flags, and an inline flag with a referenced x index. Each property is a named control bound to
 * the row, so it is read and written through that control.
 */
package jet.report.table;

import jet.controls.JetNumber;
import jet.controls.JetBoolean;
import jet.report.JetRptSection;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.VisualBox;

/**
 * A row of a table (header, footer, detail, group header or footer); its cells are its children.
 */
public abstract class JetRptTableRowObject extends JetRptSection implements VisualBox {

	public JetString label = new JetString(this, "Label");
	public JetBoolean suppressedIfNoRecords = new JetBoolean(this, "SuppressedIfNoRecords");
	public JetBoolean exportToDHTML = new JetBoolean(this, "ExportToDHTML");

	/**
	 * Private, so it is reached only through isInline and setInline.
	 */
	private JetBoolean inline = new JetBoolean(this, "Inline");
	private JetNumber refXIndex = new JetNumber(this, "RefXIndex");

	public boolean isInline() {
		return inline.get();
	}

	public int getRefXIndex() {
		return refXIndex.get();
	}

	public void setInline(boolean b) {
		inline.set(b);
	}

	public void setRefXIndex(int i) {
		refXIndex.set(i);
	}

	/**
	 * Hands back the inherited control itself rather than its value, so a caller can read or
	 * change it, as JetRptTableColumn.getSuppressed does.
	 */
	public JetBoolean getSuppressed() {
		return suppressed;
	}
}
