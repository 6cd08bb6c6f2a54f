package jet.web.dhtml;

/**
 * One step of the undo and redo stacks of a report set: the operation, whether it is valid, and
 * the state of the report when it was done.
 */
public class DHTMLUndoResult {
	public int op = -1;
	public boolean valid = false;
	public boolean isSubReport = false;
	public int CurrPageNum = -1;
	public int TotalPageNum = -1;
	public boolean isModified = false;
	public boolean isSaved = true;
}
