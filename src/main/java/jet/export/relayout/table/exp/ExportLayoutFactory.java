package jet.export.relayout.table.exp;

import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.export.rtf.reLayout.ObjectRectInfo;
import jet.export.rtf.reLayout.TableInfo;
import jet.export.util.CCUtil;
import jet.export.util.ExportCache;

/**
 * Lays table results out for an exporter.
 */
public class ExportLayoutFactory {

	private ExportCache cache;

	private ExportLayoutFactory(ExportCache cache) {
		this.cache = cache;
	}

	/** The factory of the exporter whose cache is given. */
	public static ExportLayoutFactory getInstance(ExportCache cache) {
		return new ExportLayoutFactory(cache);
	}

	/**
	 * The table laid out as rows of cells: a row a table row of the result (its height), its cells
	 * at their x and width (as the RTF writes a table's head cells), each with its own background.
	 */
	public TableInfo getTableInfo(DSTableObject table) {
		TableInfo info = new TableInfo();
		for (Object row : table.getChildren())
			if (row instanceof DSTableRow) {
				List<ObjectRectInfo> cells = new ArrayList<ObjectRectInfo>();
				for (Object cell : ((DSTableRow) row).getChildren())
					cells.add(new ObjectRectInfo((DSTableCell) cell, ((DSTableCell) cell).getX(), ((DSTableCell) cell).getWidth(),
							CCUtil.getColorPropertyByName((DSTableCell) cell, "Background"), false, false, false));
				info.addRow(((DSTableRow) row).getHeight(), cells);
			}
		return info;
	}
}
