/*
 * Runs report actions for a service caller and keeps their undo and redo history. Each undo or
 * redo entry is a single action or a vector of actions, and it is paired with an action context
 * held in a parallel result queue. Every push or pop on undoStack or redoStack is matched on
 * resultUndoStack or resultRedoStack, and getUndoActionRVC and getRedoActionRVC rely on that
 * pairing to read a context by the same position. Undo and redo flip each context's add and delete
 * results, and the object-returning variants also fill in the names of data containers that were
 * re-created.
 */
package jet.reportLogic.service;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import jet.report.JetRptDataContainer;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionResultInfo;
import jet.rptservice.api.infocenter.IReportViewCenter;

public class ActionManagerForService extends ActionManager
{
	public ActionManagerForService(int actionQueueSize)
	{
		super(actionQueueSize);
		
		// Each result queue gets the same size that was passed to the superclass for the stack it
		// mirrors, so both can hold matching entries.
		this.resultUndoStack = new Queue(actionQueueSize);
		this.resultRedoStack = new Queue(actionQueueSize);
	}
	
	public ActionManagerForService(int undoQueueSize, int redoQueueSize)
	{
		super(undoQueueSize, redoQueueSize);
		
		this.resultUndoStack = new Queue(undoQueueSize);
		this.resultRedoStack = new Queue(redoQueueSize);
	}
	
	/**
	 * Only runs the action and returns its vector; rvc is not used and nothing is put on the undo
	 * stack here.
	 */
	public Vector doAction(Action action, IReportViewCenter rvc)
	{
		Vector v = action.doAction();
		
		return v;
	}
	
	/**
	 * Runs the actions in list order and returns the union of their returned objects in first-seen
	 * order, dropping duplicates by equals; e.g. results [a,b] then [b,c] give [a,b,c].
	 */
	public Vector doAction(Vector actions, IReportViewCenter rvc)
	{
		Vector v = new Vector();
		for (int i = 0; i < actions.size(); i++)
		{
			Action a = (Action) actions.get(i);
			
			Vector t = a.doAction();
			for (int j = 0; j < t.size(); j++)
			{
				if (!v.contains(t.get(j)))
					v.add(t.get(j));
			}
		}
		
		return v;
	}
	
	//执行Action并返回其结果信息；没有IReportViewCenter时交给父类处理
	public Vector doActionForRstInfo(Action action, IReportViewCenter rvc)
	{
		if (rvc == null)
			return super.doActionForRstInfo(action);
			
		action.doAction();

		return action.getActionResultInfo();
	}
	
	/**
	 * With a view center, each action runs in order and every result info is folded into one list
	 * through ActionTool.mergeResultInfo, so infos for the same component can be combined instead
	 * of listed twice.
	 */
	public Vector doActionForRstInfo(Vector actions, IReportViewCenter rvc)
	{
		if (rvc == null)
			return super.doActionForRstInfo(actions);
			
		Vector v = new Vector();
		for (int i = 0; i < actions.size(); i++)
		{
			Action a = (Action) actions.get(i);
			
			a.doAction();
			Vector t = a.getActionResultInfo();
			for (int j = 0; j < t.size(); j++)
			{
				ActionTool.mergeResultInfo(v, (ActionResultInfo) t.get(j));
			}
		}
		
		return v;
	}
	
	//执行Action，将其加入到给定的操作组中，并返回执行结果信息
	public Vector appendActionForRstInfo(Vector actions, Action action, IReportViewCenter rvc)
	{
		if (rvc == null)
			return super.appendActionForRstInfo(actions, action);
			
		// A null group is rejected before the action runs, so the action is neither executed nor
		// added, and the caller gets null.
		if (actions == null)
		{
			if(JRLog.isTrace(6))
				JRLog.trace(6, "Append action to a group of actions which can not be null.");				

			return null;
		}

		// The action runs before it is added to the group, so a failing action is not appended.
		action.doAction();

		Vector v = action.getActionResultInfo();

		actions.add(action);
		
		return v;
	}

	/**
	 * With no group, an undoable action becomes its own undo entry and the redo history is
	 * discarded; a non-undoable action leaves both stacks and both result queues untouched.
	 */
	public void processUndoRedoStack(Action action, Vector actiongroup, ActionContext ac)
	{
 		if (actiongroup == null)
		{
			if (action.isUndoable())
			{
				undoStack.push(action);
				redoStack.clear();
				
				resultUndoStack.push(ac);
				resultRedoStack.clear();
			}
		}
		else
			processActionGroupUndoRedoStack(actiongroup, ac);
	}
	
	public void processUndoRedoStack(Vector actions, Vector actiongroup, ActionContext ac)
	{
		if (actiongroup == null)
		{
			// If an equal vector is already on the undo stack, a copy is pushed instead, so the
			// new entry is a separate object from the stacked one.
			if (undoStack.contains(actions))
				actions = (Vector) actions.clone();
				
			// The vector is recorded only if every action in it is undoable; a single non-undoable
			// action keeps the whole batch off the stack.
			boolean mark = true;
			for (int i = 0; i < actions.size(); i++)
			{
				Action a = (Action) actions.get(i);
				if (!a.isUndoable())
				{
					mark = false;
					break;
				}
			}
	
			if (mark)
			{
				undoStack.push(actions);
				resultUndoStack.push(ac);

				redoStack.clear();
				resultRedoStack.clear();
			}
		}
		else
			processActionGroupUndoRedoStack(actiongroup, ac);
	}
	
	/**
	 * Keeps at most one undo entry for a group however often it is called: an all-undoable group
	 * is pushed only if not already stacked, and a group holding a non-undoable action is removed.
	 */
	private void processActionGroupUndoRedoStack(Vector actiongroup, ActionContext ac)
	{
		boolean mark = true;
		// Stops at the first non-undoable action; the group is then taken off the undo stack.
		for (int i = 0; i < actiongroup.size(); i++)
		{
			Action a = (Action) actiongroup.get(i);
			if (!a.isUndoable())
			{
				mark = false;
				break;
			}
		}

		if (mark)
		{
			if (!undoStack.contains(actiongroup))
			{
				undoStack.push(actiongroup);
				resultUndoStack.push(ac);
				
				redoStack.clear();
				resultRedoStack.clear();
			}
		}
		else
		{
			if (undoStack.contains(actiongroup))
			{
				// The index is read before removal so that the matching context can be removed
				// from the result queue at the same position.
				int pos = undoStack.indexOf(actiongroup);

				undoStack.remove(actiongroup);
				resultUndoStack.remove(pos);
			}
		}
	}
	
	@Override
	public Vector undoAction()
	{
		if (canUndo())
		{
			Object action = null;
			ActionContext ac = null, resetAc = null, fillAc = null;
			Vector v = null;

			action = undoStack.pop();
			ac = (ActionContext) resultUndoStack.pop();
			// The context's add and delete results are flipped, because undoing an add removes the
			// object and undoing a delete brings it back.
			resetAc = resetActionResults(ac);

			// The context is popped whether or not the action is redoable, which keeps the paired
			// queues aligned even when nothing goes to the redo stack.
			if (action instanceof Action)
			{
				v = ((Action) action).undo();

				if(((Action) action).isRedoable())
				{
					fillAc = fillAddedDataContainerNames(resetAc, v);

					redoStack.push(action);
					resultRedoStack.push(fillAc);
				}
			}
			else
			{
				boolean mark = true;
				Vector actions = (Vector) action;
				
				v = new Vector();
				// Group members are undone from last to first, reversing the order they ran in;
				// members that are not undoable are skipped.
				for (int i = actions.size() - 1; i >= 0; i--)
				{
					action = (Action) actions.get(i);
					if(((Action) action).isUndoable())
					{
						Vector t = ((Action) action).undo();
						// One member that cannot be redone keeps the whole group off the redo
						// stack.
						if(!((Action) actions.get(i)).isRedoable())
							mark = false;
						
						for (int j = 0; j < t.size(); j++)
						{
							if (!v.contains(t.get(j)))
								v.add(t.get(j));
						}
					}
				}

				if (mark)
				{
					fillAc = fillAddedDataContainerNames(resetAc, v);

					redoStack.push(actions);
					resultRedoStack.push(fillAc);
				}
			}
			
			// When the entry went to the redo stack, the caller gets the context's results with
			// names filled in; otherwise it gets the deduplicated objects returned by undo.
			return fillAc == null ? v : new Vector(Arrays.asList(fillAc.getActionResults()));
		}

		return null;
	}

	/**
	 * Like undoAction, but it returns merged result infos and moves the context to the redo stack
	 * without flipping its add and delete results.
	 */
	public Vector undoActionForRstInfo()
	{
		if (canUndo())
		{
			Object action = null;
			Vector v = null;

			action = undoStack.pop();
			ActionContext ac = (ActionContext) resultUndoStack.pop();

			if (action instanceof Action)
			{
				((Action) action).undo();

				v = ((Action) action).getActionResultInfo();
				if(((Action) action).isRedoable())
				{
					redoStack.push(action);
					resultRedoStack.push(ac);
				}
			}
			else
			{
				boolean mark = true;
				Vector actions = (Vector) action;
				
				v = new Vector();
				for (int i = actions.size() - 1; i >= 0; i--)
				{
					action = (Action) actions.get(i);
					if (((Action) action).isUndoable())
					{
						((Action) action).undo();
						Vector t = ((Action) action).getActionResultInfo();
						if (!((Action) actions.get(i)).isRedoable())
							mark = false;
						
						for (int j = 0; j < t.size(); j++)
						{
							ActionTool.mergeResultInfo(v, (ActionResultInfo) t.get(j));
						}
					}
				}

				if (mark)
				{
					redoStack.push(actions);
					resultRedoStack.push(ac);
				}
			}
			
			ActionTool.processParentRstInfo(v);

			return v;
		}

		return null;
	}

	@Override
	public Vector redoAction()
	{
		if (canRedo())
		{
			Object action = null;
			ActionContext ac = null, resetAc = null, fillAc = null;
			Vector v = null;

			action = redoStack.pop();
			ac = (ActionContext) resultRedoStack.pop();
			// Flips the results back. E.g. an add of container X became a delete of X on undo;
			// here it becomes an unnamed add, which fillAddedDataContainerNames names after a
			// container found among the redone objects.
			resetAc = resetActionResults(ac);

			if (action instanceof Action)
			{
				v = ((Action) action).redo();

				if(((Action) action).isUndoable())
				{
					fillAc = fillAddedDataContainerNames(resetAc, v);

					undoStack.push(action);
					resultUndoStack.push(fillAc);
				}
			}
			else
			{
				boolean mark = true;
				Vector actions = (Vector) action;
				
				v = new Vector();
				// Group members are redone from first to last, the order they first ran in; one
				// member that is not undoable keeps the group off the undo stack.
				for (int i = 0; i < actions.size(); i++)
				{
					action = (Action) actions.get(i);
					if (((Action) action).isRedoable())
					{
						Vector t = ((Action) action).redo();
						if (!((Action) actions.get(i)).isUndoable())
							mark = false;
						
						for (int j = 0; j < t.size(); j++)
						{
							if (!v.contains(t.get(j)))
								v.add(t.get(j));
						}
					}
				}

				if (mark)
				{
					fillAc = fillAddedDataContainerNames(resetAc, v);

					undoStack.push(actions);
					resultUndoStack.push(fillAc);
				}
			}
			
			return fillAc == null ? v : new Vector(Arrays.asList(fillAc.getActionResults()));
		}

		return null;
	}
	
	/**
	 * Mirror of undoActionForRstInfo: the context goes back to the undo stack unchanged.
	 */
	public Vector redoActionForRstInfo()
	{
		if (canRedo())
		{
			Object action = null;
			Vector v = null;

			action = redoStack.pop();
			ActionContext ac = ((ActionContext) resultRedoStack.pop());
			if (action instanceof Action)
			{
				((Action) action).redo();

				v = ((Action) action).getActionResultInfo();

				if (((Action) action).isUndoable())
				{
					undoStack.push(action);
					resultUndoStack.push(ac);
				}
			}
			else
			{
				boolean mark = true;
				Vector actions = (Vector) action;
				
				v = new Vector();
				for (int i = 0; i < actions.size(); i++)
				{
					action = (Action) actions.get(i);
					if (((Action) action).isRedoable())
					{
						((Action) action).redo();
						
						Vector t = ((Action) action).getActionResultInfo();
						if (!((Action) actions.get(i)).isUndoable())
							mark = false;
						
						for (int j = 0; j < t.size(); j++)
						{
							ActionTool.mergeResultInfo(v, (ActionResultInfo) t.get(j));
						}
					}
				}

				if (mark)
				{
					undoStack.push(actions);
					resultUndoStack.push(ac);
				}
			}
			
			ActionTool.processParentRstInfo(v);

			return v;
		}

		return null;
	}
	
	public IReportViewCenter getUndoActionRVC()
	{
		// Relies on resultUndoStack being kept in step with undoStack, so the position read from
		// undoStack picks the context pushed with the same entry.
		return ((ActionContext) resultUndoStack.get(undoStack.getCurrentPos() - 1)).getIReportViewCenter();
	}
	
	public IReportViewCenter getRedoActionRVC()
	{
		return ((ActionContext) resultRedoStack.get(redoStack.getCurrentPos() - 1)).getIReportViewCenter();
	}
	
	@Override
	public void clearStack()
	{
		// The result queues are cleared after the superclass call so no context remains without
		// its action entry.
		super.clearStack();

		resultUndoStack.clear();
		resultRedoStack.clear();
	}
	
	/**
	 * Names the add results that lost their names in resetActionResults, using data containers
	 * among the undone or redone objects. Existing names are collected first, so no name is given
	 * twice; e.g. results [add null, delete B] with objects [B, C] list B, so the add takes C.
	 */
	private ActionContext fillAddedDataContainerNames(ActionContext ac, Vector vActionObj)
	{
		ActionResult[] ars = ac.getActionResults();
		ArrayList al = new ArrayList();

		for (int i = 0; i < ars.length; i++)
		{
			if (ars[i].getObjectName() != null)
				al.add(ars[i].getObjectName());
		}

		JetRptDataContainer dc = null;
		for (int i = 0; i < ars.length; i++)
		{
			// unnamed "add" results get the name of a data container not yet listed
			if ((ars[i].getObjectName() == null) && (ars[i].getOperation() == 1))
			{
				// The scan stops at the first unlisted container, which names this result and is
				// marked as used.
				for (int j = 0; j < vActionObj.size(); j++)
				{
					Object o = vActionObj.elementAt(j);
					if (o instanceof JetRptDataContainer)
					{
						dc = (JetRptDataContainer) o;
						if (!al.contains(dc.getInstName()))
						{
							int op = ars[i].getOperation();
							int dataLevel = ars[i].getDataLevel();
							// The entry is replaced by a new result that keeps its operation and
							// data level and adds the container name.
							ars[i] = new DataContainerActionResult(dc.getInstName(), op, dataLevel);
							al.add(dc.getInstName());
							break;
						}
					}
				}
			}
		}

		return ac;
	}

	/**
	 * Turns each add into a delete that keeps its name, and each delete into an add with no name
	 * for fillAddedDataContainerNames to supply; entries are replaced in the array from
	 * getActionResults and the same context is returned.
	 */
	private ActionContext resetActionResults(ActionContext ac) 
	{
		ActionResult[] ars = ac.getActionResults();

		for (int i = 0; i < ars.length; i++) 
		{
			String name = null;
			int op = 0;
			int dataLevel = ars[i].getDataLevel();

			// swap add (1) and delete (2)
			switch (ars[i].getOperation()) 
			{
			case 1:
				name = ars[i].getObjectName();
				op = 2;
				break;
			case 2:
				op = 1;
				break;
			default:
				break;
			}
			
			// op stays 0 for any other operation, so those entries keep their original result
			// object.
			if (op != 0)
				ars[i] = new DataContainerActionResult(name, op, dataLevel);
		}

		return ac;
	}

	/**
	 * Context for each undo entry, at the same position as its entry in undoStack; resultRedoStack
	 * does the same for redoStack.
	 */
	private Queue resultUndoStack;
	private Queue resultRedoStack;
}
