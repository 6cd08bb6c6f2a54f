/*
 * An engine started by execute that reports its kind through type.
 */
package jet.dataengine8.core.queryengine;

public interface ConstantFormulaQueryEngine {

	void execute();

	int type();
}
