package jet.controls.editor;

/**
 * Is told, after an action is done, undone or redone, how many actions can be undone and redone.
 */
public interface UndoRedoListener {
	public void afterDoAction(int undoCount, int redoCount);
}
