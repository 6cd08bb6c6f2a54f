package jet.reportLogic.action;

/**
 * An atomic action that can be undone and done again.
 */
public interface UndoRedoable {

	/** Undoes the action; returns the object it changed (the one to refresh), or null. */
	public Object undo();

	/** Does the undone action again; returns the object it changed, or null. */
	public Object redo();

	public boolean isUndoable();

	public boolean isRedoable();

	/** The action that does the converse of this one. */
	public AtomicAction getConverse();
}
