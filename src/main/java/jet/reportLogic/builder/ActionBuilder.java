package jet.reportLogic.builder;

import jet.reportLogic.action.Action;

/**
 * Builds the action (a sequence of atomic actions) that a change of the report asks for.
 */
public interface ActionBuilder {

	/** The action to do, with the atomic actions of the change added. */
	public Action build();

	/**
	 * The kind of the builder: 1 editing properties or creating, 2 inserting, 3 removing,
	 * 4 editing, 5 pivoting, 6 drilling.
	 */
	public int getBuilderType();

	/** The action the builder adds its atomic actions to. */
	public Action getAction();
}
