package jet.parameter;

public interface UserInput {

	String getUserInput();

	boolean isExpression();

	String getExpressionName();

	Object getSelectedDate();

}
