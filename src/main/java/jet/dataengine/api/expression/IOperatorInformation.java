package jet.dataengine.api.expression;

/**
 * Information an operator carries (sort columns, top N), told apart by its type
 * (see {@link OperatorInfoToolkit}).
 */
public interface IOperatorInformation {

	int informationType();
}
