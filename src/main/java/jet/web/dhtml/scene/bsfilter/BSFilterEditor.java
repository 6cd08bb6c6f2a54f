package jet.web.dhtml.scene.bsfilter;

import jet.dataengine.api.expression.IExpression;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.filter.Editor;

/**
 * Edits the filter of a component: columns to choose from, the filter it starts with.
 */
public class BSFilterEditor extends Editor {
	public BSFilterEditor(UISceneContainer container, String[][] columns, IExpression exp, String rptSetId,
			String rptName, String engineKey, String comName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The editor of the normal (not advanced) mode. */
	public Editor getNormalModeEditor() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** True when a condition is set on the column. */
	public boolean haveColumnCondition(String column) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Drops the conditions on the column. */
	public void removeColumn(String column) {
		throw new UnsupportedOperationException("not written yet");
	}
}
