package jet.web.dhtml.exception;

import java.util.Hashtable;

/**
 * Asks whether a group column dropped beside detail columns is inserted as a detail column.
 */
public class ConfirmGCasDC extends ConfirmDialog {
	private static final long serialVersionUID = 1L;

	public ConfirmGCasDC(Hashtable engineParams, String sessionId, String rptSetId) {
		super(engineParams, sessionId, rptSetId);
	}

	public Hashtable doConfirm(Hashtable oriParams) {
		return Boolean.valueOf((String) oriParams.get("confirm")).booleanValue() ? getActionReturnParams() : null;
	}
}
