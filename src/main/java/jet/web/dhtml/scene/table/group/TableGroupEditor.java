package jet.web.dhtml.scene.table.group;

import jet.web.dhtml.scene.UIScene;

/**
 * The scene of the group editor of a table.
 */
public class TableGroupEditor implements UIScene {
	public String getTableInstanceName() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The key of the subreport of the table; null in the main report. */
	public String getSubRptKey() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The description of the table's groups the editor returns. */
	public String getTableInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void destroy() {
		throw new UnsupportedOperationException("not written yet");
	}
}
