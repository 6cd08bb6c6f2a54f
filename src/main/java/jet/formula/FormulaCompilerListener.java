package jet.formula;

import java.util.Vector;

/**
 * Told when a formula compile ends.
 */
public interface FormulaCompilerListener {

	/** Called with the messages of the compile when it ends. */
	void translateComplete(Vector messages);
}
