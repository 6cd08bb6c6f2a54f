/*
 * Operators report a single code, tested by OperatorToolKit against OperatorTypes.
 */
package jet.dataengine.api.expression;

public interface IOperator {

	int operatorType();
}
