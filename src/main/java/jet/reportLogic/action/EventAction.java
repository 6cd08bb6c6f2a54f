/*
 * Adds, removes or replaces the event-to-action bindings of a report object, with undo and redo.
 * In non-passive mode it works on the object's current renderer and, for insert and remove,
 * applies each change both to the object found through getOriginalObject and to the edited object.
 * In passive mode the edited object is a data container, and only its message-to-action items
 * change. params holds state between steps: index 0 holds the input infos for insert and edit,
 * while remove and edit append backups that undo consumes. Redo simply runs doAtomicAction again.
 */
package jet.reportLogic.action;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptMsgToActionItem;
import jet.report.JetRptObject;
import jet.report.mode.actions.JetRptAction;
import jet.report.mode.actions.JetRptEventToActionItem;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.RptEventToActionItem;
import jet.report.mode.common.RptRenderer;
import jet.reportLogic.objectInfo.EventToActionInfo;
import jet.reportLogic.objectLogic.ModeRendererLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class EventAction extends AtomicAction implements Insertable, Removable,
		UndoRedoable, Editable {

	private ModeRendererLogic mrLogic;

	private IReport originalReport;

	private JetRptObject editObject;

	/**
	 * Insert leaves its infos at index 0 for good. Edit removes index 0 and appends the bindings
	 * it replaced. A non-passive remove appends two lists, the original object's first and then
	 * the edited object's.
	 */
	private List<Object> params;

	private boolean isRedoable;
	private boolean isUndoable;

	/**
	 * Selects between message items on a data container (true) and renderer events (false).
	 */
	private boolean isPassive = false;

	public EventAction() {
		super(-1);
	}

	/**
	 * Every prepare starts a new params list and clears both flags, so state from an earlier use
	 * of this instance is dropped.
	 */
	private void prepare(int action_type, IReport originalReport) {
		this.actionType = action_type;
		this.originalReport = originalReport;
		mrLogic = ObjectLogicFactory.getModeRendererLogic();
		params = new LinkedList<Object>();
		this.isRedoable = false;
		this.isUndoable = false;
	}

	/**
	 * Wraps a single event binding in a one-element list and takes the non-passive insert path.
	 */
	public void prepareToInsertEventToRender(Object originalReport, Object rendererOwner,
			int eventType, int[] condition, Object action){
		List<EventToActionInfo> e2aInfos = new Vector<EventToActionInfo>(1);
		e2aInfos.add(
				new EventToActionInfo(eventType, condition,  (RptAction)action));
		prepareToInsertEvent((IReport)originalReport, (JetRptObject)rendererOwner, false, e2aInfos);
	}

	public void prepareToRemoveAllEvents(Object originalReport, Object rendererOwner) {
		prepareToRemoveAllEvents((IReport)originalReport, (JetRptObject)rendererOwner, false);
	}

	public void prepareToRemoveAllEvents(IReport originalReport,
			JetRptObject editObject, boolean isPassive) {
		this.prepare(3, originalReport);
		this.editObject = editObject;
		this.isPassive = isPassive;
	}

	public void prepareToInsertEvent(IReport originalReport,
			JetRptObject editObject, boolean isPassive,
			List<EventToActionInfo> e2aInfos) {
		this.prepare(2, originalReport);
		this.editObject = editObject;
		this.isPassive = isPassive;
		params.add(e2aInfos);
	}

	public void prepareToEditEvent(IReport originalReport,
			JetRptObject editObject, boolean isPassive,
			List<EventToActionInfo> e2aInfos) {
		this.prepare(4, originalReport);
		this.editObject = editObject;
		this.isPassive = isPassive;
		params.add(e2aInfos);
	}

	protected Object doAtomicAction() {
		switch (this.actionType) {
		case 2:
			this.insert();
			this.isUndoable = true;
			return this.editObject;
		case 3:
			this.remove();
			this.isUndoable = true;
			return this.editObject;
		case 4:
			this.edit();
			this.isUndoable = true;
			return this.editObject;
		}
		return editObject;
	}

	protected void export() {
	}

	public void insert() {
		// Read with get rather than remove so that undo and redo find the same infos again. A
		// passive insert changes nothing.
		List<EventToActionInfo> e2aInfos = (List<EventToActionInfo>) params.get(0);
		if (!isPassive) {
			JetRptObject realObj = (JetRptObject)this.getOriginalObject(originalReport,
					this.editObject);
			for (EventToActionInfo info : e2aInfos) { // keep the edited object in step with the original one
				if (info.isForMessageAction()) {
					continue;
				}
				int eventType = info.getEventType();
				int[] condition = info.getCondition();
				RptAction action = info.getAction();
				mrLogic.addEventActionToCurrentRenderer(realObj, eventType, condition,
						action);
				// When the original and edited objects differ, the edited one gets a deep copy of
				// the action rather than the same instance.
				if (realObj != editObject) {
					mrLogic.addEventActionToCurrentRenderer(editObject, eventType, condition,
							(RptAction) ((JetRptAction) action).deepDup());
				}
			}
		}
	}

	/**
	 * In passive mode, saves the container's message items as infos, empties them, and appends the
	 * saved list for undo. Otherwise it appends what removeAll returns, first for the original
	 * object and then for the edited one; undo reads them back at indices 0 and 1.
	 */
	public void remove() {
		if (isPassive) {
			JetRptDataContainer dc = (JetRptDataContainer)editObject;
			List<JetRptMsgToActionItem> oldItems = dc.getAllMessageToItemList();
			List<EventToActionInfo> backInfo = new Vector<EventToActionInfo>();
			for (JetRptMsgToActionItem item : oldItems) {
				backInfo.add(new EventToActionInfo(item.getMessageId(),
						item.getMessageName(), item.getRefAction()));
			}
			ObjectLogicFactory.getDataContainerLogic()
					.resetMessageToActionItems(dc, new Vector<JetRptMsgToActionItem>());
			params.add(backInfo);
		} else {
			params.add( mrLogic.removeAllEventActionInCurrentRenderer(
					(JetRptObject)this.getOriginalObject(originalReport, editObject)) );
			params.add( mrLogic.removeAllEventActionInCurrentRenderer(editObject) );
		}
	}

	/**
	 * Takes the new infos from index 0, saves the current bindings as backInfo, installs the new
	 * ones and appends backInfo. params then holds only the earlier bindings, so running edit
	 * again swaps them back. Passive mode keeps only message infos, and non-passive mode keeps
	 * only event infos and changes only the edited object's renderer.
	 */
	public void edit() {
		List<EventToActionInfo> e2aInfos = (List<EventToActionInfo>) params.remove(0);
		List<EventToActionInfo> backInfo = new Vector<EventToActionInfo>();
		if (isPassive) {
			JetRptDataContainer dc = (JetRptDataContainer)editObject;
			List<JetRptMsgToActionItem> oldItems = dc.getAllMessageToItemList();
			for (JetRptMsgToActionItem item : oldItems) {
				backInfo.add(new EventToActionInfo(item.getMessageId(),
						item.getMessageName(), item.getRefAction()));
			}
			Vector<JetRptMsgToActionItem> newItems = new Vector<JetRptMsgToActionItem>();
			for (EventToActionInfo info : e2aInfos) {
				if (!info.isForMessageAction()) {
					continue;
				}
				newItems.add(new JetRptMsgToActionItem(info.getMessageId(),
						info.getMessageName(), info.getAction()));
			}
			ObjectLogicFactory.getDataContainerLogic()
					.resetMessageToActionItems(dc, newItems);
		} else {
			RptRenderer render = mrLogic.getComponentCurrentRenderer(editObject);
			List<RptEventToActionItem> oldItems = render.getSupportEvents();
			for (RptEventToActionItem item : oldItems) {
				backInfo.add(new EventToActionInfo(item.getEventType(),
						item.getCondition(), item.getRefAction()));
			}
			Vector<RptEventToActionItem> newItems = new Vector<RptEventToActionItem>();
			for (EventToActionInfo info : e2aInfos) {
				if (info.isForMessageAction()) {
					continue;
				}
				newItems.add(new JetRptEventToActionItem(info.getEventType(),
						info.getCondition(), info.getAction()));
			}
			mrLogic.resetEventActionListOfRender(render, newItems);
		}
		params.add(backInfo);
	}

	public AtomicAction getConverse() {
		return null;
	}

	public Object undo() {
		switch (this.actionType) {
		case 2:
			// Removes the added bindings from both objects. A passive insert added nothing, so
			// there is nothing to undo here.
			List<EventToActionInfo> e2aInfos = (List<EventToActionInfo>) this
					.params.get(0);
			if (!isPassive) {
				JetRptObject realObj = (JetRptObject)getOriginalObject(originalReport, editObject);
				for (EventToActionInfo info : e2aInfos) {
					if (info.isForMessageAction()) {
						continue;
					}
					int eventType = info.getEventType();
					int[] condition = info.getCondition();
					RptAction action = info.getAction();
					mrLogic.removeEventActionFromCurrentRenderer(realObj,
							eventType, condition, action);
					mrLogic.removeEventActionFromCurrentRenderer(editObject,
							eventType, condition, action);
				}
			}
			break;
		case 3:
			if (isPassive) {
				// The backup is at index 0 because prepareToRemoveAllEvents left params empty
				// before remove appended it.
				e2aInfos = (List<EventToActionInfo>) this.params.remove(0);
				Vector<JetRptMsgToActionItem> newItems = new Vector<JetRptMsgToActionItem>();
				for (EventToActionInfo info : e2aInfos) {
					if (!info.isForMessageAction()) {
						continue;
					}
					newItems
							.add(new JetRptMsgToActionItem(info.getMessageId(),
									info.getMessageName(), info.getAction()));
				}
				ObjectLogicFactory.getDataContainerLogic()
						.resetMessageToActionItems((JetRptDataContainer) editObject, newItems);
			} else {
				// Restores the lists saved by remove, index 0 to the original object and index 1
				// to the edited object. Both are then dropped, so a redo's remove can append fresh
				// ones at the same indices.
				mrLogic.addEventActionListToCurrentRender(
						(JetRptObject)getOriginalObject(originalReport, editObject),
						(Vector) this.params.get(0), true);
				mrLogic.addEventActionListToCurrentRender(editObject,
						(Vector) this.params.get(1), true);
				this.params.remove(1); // 清空，为下次需要做准备
				this.params.remove(0);
			}
			break;
		case 4:
			// Running edit again installs the bindings it saved and keeps the replaced ones at
			// index 0 for redo.
			this.edit();
			break;
		}
		this.isUndoable = false;
		this.isRedoable = true;
		return this.editObject;
	}

	/**
	 * For an insert the infos are still at index 0; for an edit, index 0 now holds the bindings
	 * that undo replaced. For a remove, params is empty again, so remove appends fresh backups.
	 */
	public Object redo() {
		this.doAtomicAction();
		this.isUndoable = true;
		this.isRedoable = false;
		return this.editObject;
	}

	public boolean isUndoable() {
		return this.isUndoable;
	}

	public boolean isRedoable() {
		return this.isRedoable;
	}

}
