package jet.reportLogic.service;

import com.mirevo.util.JRLog;

import java.util.LinkedList;
import java.util.Vector;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionResultInfo;
import jet.reportLogic.action.Creatable;
import jet.reportLogic.builder.ActionBuilder;

public class ActionManager {

	/**
	* Bounded stack: once full, pushing drops the oldest entry.
	*/
	class Queue extends LinkedList {
		private int size = 0;
		/**
		 * Counts the entries: push raises it up to size, pop and remove lower it, so empty() and
		 * pop() rely on it rather than on the list length.
		 */
		private int currentPos = 0;

		Queue(int size){
			this.size = size;
		}

		int getSize(){
			return size;
		}

		void setNewSize(int size){
			this.size = size;
		}

		int getCurrentPos(){
			return currentPos;
		}

		boolean empty(){
			return currentPos == 0;
		}

		@Override
		public void clear(){
			super.clear();
			currentPos = 0;
		}

	    @Override
		public void push(Object item){
			// Size must be at least 1: with 0, removeFirst throws NoSuchElementException on the
			// empty list. When full, dropping the oldest keeps currentPos at size.
			if (currentPos < size){
				add(item);
				currentPos ++;
			}
			else
			{
				removeFirst();
				add(item);
			}
	  	}

	    @Override
		public Object pop(){
			if (currentPos > 0)
				return remove(currentPos - 1);
			return null;
		}

		// Taking out an entry anywhere, as a group that became non-undoable is, lowers the count.
		@Override
		public Object remove(int index){
			Object item = super.remove(index);
			currentPos --;
			return item;
		}

		@Override
		public boolean remove(Object item){
			if (!super.remove(item))
				return false;
			currentPos --;
			return true;
		}
	}

	protected Queue undoStack;
	protected Queue redoStack;

	/**
	 * ActionManager
	 * @param actionQueueSize Task queue size
	 */
	public ActionManager(int actionQueueSize){
		undoStack = new Queue(actionQueueSize);
		redoStack = new Queue(actionQueueSize);
	}

	/**
	 * ActionManager
	 * @param undoQueueSize Undo queue size
	 * @param redoQueueSize Redo queue size
	 */
	public ActionManager(int undoQueueSize, int redoQueueSize){
		undoStack = new Queue(undoQueueSize);
		redoStack = new Queue(redoQueueSize);
	}

	public boolean canUndo(){
		return !undoStack.empty();
	}

	public boolean canRedo(){
		return !redoStack.empty();
	}

	/**
	 * judge whether the action is undoable
	 * @param action
	 */
	public boolean isUndoableAction(Action action) {
		return action.isUndoable();
	}

	/**
	 * judge whether the action is redoable
	 * @param action
	 */
	public boolean isRedoableAction(Action action) {
		return action.isRedoable();
	}

	/**
	 * Doing an action, via action : doAction
	 * @param action
	 */
	public Vector doAction(Action action){
		Vector v = action.doAction();
		// Recording a new action clears redo, since the redone history no longer follows it.
		if (action.isUndoable()){
			undoStack.push(action);
			redoStack.clear();
		}
		return v;
	}

	public Vector doActionForRstInfo(Action action){
		action.doAction();
		if (action.isUndoable()){
			undoStack.push(action);
			redoStack.clear();
		}
		return action.getActionResultInfo();
	}

	/**
	 * Doing a group of actions
	 * for Merging. (via action : doAction)
	 * @param actions the group of actions
	 */
	public Vector doAction(Vector actions){
		// A group equal by Vector.equals to one already on the undo stack is cloned, so the pushed
		// entry is a separate Vector.
		if (undoStack.contains(actions))
			actions = (Vector)actions.clone();

		Vector v = new Vector();
		boolean mark = true;
		// The group is pushed only if every action is undoable; otherwise both stacks stay
		// untouched. Results are deduplicated in first-seen order.
		for(int i = 0; i < actions.size(); i ++ )	{
			Vector t = ((Action)actions.get(i)).doAction();
			if (!((Action)actions.get(i)).isUndoable()) mark = false;
			for(int j = 0; j < t.size(); j++)
				if (!v.contains(t.get(j)))
					v.add(t.get(j));
		}

		if (mark){
			undoStack.push(actions);
			redoStack.clear();
		}
		return v;
	}

	public Vector doActionForRstInfo(Vector actions){
		if (undoStack.contains(actions))
			actions = (Vector)actions.clone();

		Vector v = new Vector();
		boolean mark = true;
		for(int i = 0; i < actions.size(); i ++ )	{
			((Action)actions.get(i)).doAction();
			Vector t = ((Action)actions.get(i)).getActionResultInfo();
			if (!((Action)actions.get(i)).isUndoable()) mark = false;
			for(int j = 0; j < t.size(); j++)
				ActionTool.mergeResultInfo(v, (ActionResultInfo)t.get(j));
		}

		if (mark){
			undoStack.push(actions);
			redoStack.clear();
		}
		return v;
	}

	/**
	 * Doing a action, and put it into the actions(via action : doAction)
	 * for Merging. (via action : doAction)
	 * @param actions the group of actions
	 * @param action the action to do and append
	 */
	public Vector appendActionForRstInfo(Vector actions, Action action){
		if (actions == null){
			if (JRLog.isTrace(6))
				JRLog.trace(6, "Append action to a group of actions which can not be null.");

			return null;
		}
		// An empty group is pushed before anything runs, and later appends grow that same Vector
		// in place, so the stack entry grows with them.
		if (actions.size() <= 0) {
			undoStack.push(actions);
			redoStack.clear();
		}
		else if (!undoStack.contains(actions)){
			if (JRLog.isTrace(6))
				JRLog.trace(6, "Append action to a group of actions which is not undoable.");
		}

		action.doAction();
		Vector v = action.getActionResultInfo();
		actions.add(action);

		// One non-undoable action takes the whole group off the undo stack.
		if (!action.isUndoable() && undoStack.contains(actions))
			undoStack.remove(actions);

		return v;
	}

		/**
	 * Doing a action, and put it into the actions(via action : doAction)
	 * for Merging. (via action : doAction)
	 * @param actions the group of actions
	 * @param action the action to do and append
	 */
	public Vector appendAction(Vector actions, Action action){
		if (actions == null){
			if (JRLog.isTrace(6))
				JRLog.trace(6, "Append action to a group of actions which can not be null.");

			return null;
		}

		if (actions.size() <= 0) {
			undoStack.push(actions);
			redoStack.clear();
		}
		else if (!undoStack.contains(actions)){
			if (JRLog.isTrace(6))
				JRLog.trace(6, "Append action to a group of actions which is not undoable.");
		}

		Vector v = action.doAction();
		actions.add(action);
		if (!action.isUndoable() && undoStack.contains(actions))
			undoStack.remove(actions);
		return v;
	}

	/**
	 * doing serial of action
	 * @param builders
	 */
	public Vector doSerialActions(Vector builders){
		Vector actions = new Vector();
		Vector v = new Vector();
		boolean mark = true;
		for (int i = 0; i < builders.size(); i++){
			ActionBuilder builder = (ActionBuilder)builders.get(i);
			Action action = builder.build();
			// Builders yielding no atomic actions are skipped; if all are skipped, an empty group
			// is still pushed.
			if (action.getAtomicActionCount() > 0){
				Vector t = action.doAction();

				actions.add(action);
				if (!action.isUndoable()) mark = false;
				for(int j = 0; j < t.size(); j++)
					if (!v.contains(t.get(j)))
						v.add(t.get(j));
			}
		}
		if (mark){
			undoStack.push(actions);
			redoStack.clear();
		}
		return v;
	}

	/**
	 * createing (not via action : doAction)
	 * @param action
	 */
	public Object doCreatingAction(Action action){
			// Only the first atomic action is checked; creation records nothing on either stack.
			if (action.getAtomicAction(0) instanceof Creatable){
				((Creatable)action.getAtomicAction(0)).create();
				return ((Creatable)action.getAtomicAction(0)).getCreation();
			}
		return null;
	}

	public Vector undoAction(){
		if (canUndo()){
			Vector v = null;
			Object action = undoStack.pop();
			if (action instanceof Action){
				v = ((Action)action).undo();
				if (((Action)action).isRedoable())
					redoStack.push(action);
			}
			else{
				boolean mark = true;
				Vector actions = (Vector)action;
				v = new Vector();
				// Members are undone last to first, skipping non-undoable ones; the group moves to
				// redo only if every undone member is redoable, otherwise it is dropped.
				for(int i = actions.size() - 1; i >= 0; i--){
					action = (Action)actions.get(i);
					if (((Action)action).isUndoable()){
						Vector t = ((Action)action).undo();
						if (!((Action)actions.get(i)).isRedoable()) mark = false;
						for(int j = 0; j < t.size(); j++)
							if (!v.contains(t.get(j)))
								v.add(t.get(j));
					}
				}
				if (mark)
					redoStack.push(actions);
			}
			return v;
		}
		return null;
	}

	public Vector redoAction(){
		if (canRedo()){
			Vector v = null;
			Object action = redoStack.pop();
			if (action instanceof Action){
				v = ((Action)action).redo();
				if (((Action)action).isUndoable())
					undoStack.push(action);
			}
			else{
				boolean mark = true;
				Vector actions = (Vector)action;
				v = new Vector();
				// Members are redone first to last, mirroring undo.
				for (int i = 0; i < actions.size(); i++){
					action = (Action)actions.get(i);
					if (((Action)action).isRedoable()){
						Vector t =  ((Action)action).redo();
						if (!((Action)actions.get(i)).isUndoable()) mark = false;
						for(int j = 0; j < t.size(); j++)
							if (!v.contains(t.get(j)))
								v.add(t.get(j));
					}
				}
				if (mark)
					undoStack.push(actions);
			}
			return v;
		}
		return null;
	}

	public void clearStack(){
		undoStack.clear();
		redoStack.clear();
	}

	public int getStackSize(){
		// Returns the undo capacity, not the number of entries held.
		return undoStack.size;
	}
}
