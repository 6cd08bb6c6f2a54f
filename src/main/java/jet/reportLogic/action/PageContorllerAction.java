/*
 * Creates, inserts and removes page start, page end and page breaker markers, and changes which
 * page panel a start or end marker points to, with undo and redo. Action kinds are 1 create, 2
 * insert, 3 remove and 4 set reference; the type codes 16, 17 and 18 choose the marker class.
 * Insert calls setReference again with the marker's current panel, and remove takes the marker off
 * that panel's referencers before detaching it. Reference edits swap pagePanel and oldPagePanel,
 * so one edit method serves both undo and redo.
 */
package jet.reportLogic.action;

import jet.controls.JetContainable;
import jet.controls.JetQualifyReference;
import jet.report.JetRptObject;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class PageContorllerAction extends AtomicAction implements Creatable, Insertable, Removable, Editable, UndoRedoable {
	public static final int OBJECT_TYPE_PAGE_START= 16;
	public static final int OBJECT_TYPE_PAGE_END= 17;
	public static final int OBJECT_TYPE_PAGE_BREAKER= 18;

	private BasicComponentLogic basicLogic;
	private JetContainable parent;
	private JetRptObject pageObj;
	private JetRptPagePanel pagePanel;//表示现在的page
	private JetRptPagePanel oldPagePanel;//表示undo 时将要显示的page
	/**
	 * Set again by remove before detaching, so undoing a removal reinserts the marker at its old
	 * place.
	 */
	private int index;
	private int type;
	private boolean isUndoable;
	private boolean isRedoable;
	
	public PageContorllerAction() {
		super(-1);
	}
	
	/**
	 * Only insert and remove need the component logic; create and reference edits do not.
	 */
	private void prepare(int actionType) {
		this.actionType= actionType;
		switch (this.actionType) {
			// 2 = insert, 3 = remove
			case 2:
			case 3:
				this.basicLogic= ObjectLogicFactory.getBasicComponentLogic();
				break;
		}
	}

	public void prepareToCreatePageStart() {
		this.prepare(1);
		this.type= PageContorllerAction.OBJECT_TYPE_PAGE_START;
	}

	public void prepareToCreatePageEnd() {
		this.prepare(1);
		this.type= PageContorllerAction.OBJECT_TYPE_PAGE_END;
	}

	public void prepareToCreatePageBreaker() {
		this.prepare(1);
		this.type= PageContorllerAction.OBJECT_TYPE_PAGE_BREAKER;
	}

	public void prepareToInsert(Object parent, Object pageObj, int index) {
		this.prepare(2);
		// A marker of any other class leaves type unchanged, so insert and remove skip the
		// reference handling.
		if (pageObj instanceof JetRptPageStart)
			this.type= PageContorllerAction.OBJECT_TYPE_PAGE_START;
		else if (pageObj instanceof JetRptPageEnd)
			this.type= PageContorllerAction.OBJECT_TYPE_PAGE_END;
		else if (pageObj instanceof JetRptPageBreaker)
			this.type= PageContorllerAction.OBJECT_TYPE_PAGE_BREAKER;
		this.parent= (JetContainable)parent;
		this.pageObj= (JetRptObject)pageObj;
		this.index= index;
	}

	public void prepareToRemove(Object pageObj) {
		this.prepare(3);
		if (pageObj instanceof JetRptPageStart)
			this.type= PageContorllerAction.OBJECT_TYPE_PAGE_START;
		else if (pageObj instanceof JetRptPageEnd)
			this.type= PageContorllerAction.OBJECT_TYPE_PAGE_END;
		else if (pageObj instanceof JetRptPageBreaker)
			this.type= PageContorllerAction.OBJECT_TYPE_PAGE_BREAKER;
		this.pageObj= (JetRptObject) pageObj;
		// The parent comes from the marker itself; remove uses it to find the position.
		this.parent= this.pageObj.getParent();
	}

	/**
	 * 设置PageStart或者PageEnd的引用对象
	 */
	public void prepareToSetPageReference(Object pageObj, Object PagePanel) {
		this.prepare(4);
		if(pageObj instanceof JetRptPageStart){
			this.type=PageContorllerAction.OBJECT_TYPE_PAGE_START;
			// The current panel is saved before the edit so undo can swap it back.
			this.oldPagePanel=((JetRptPageStart)pageObj).getPagePanel();
		}else  if(pageObj instanceof JetRptPageEnd){
			this.type=PageContorllerAction.OBJECT_TYPE_PAGE_END;
			this.oldPagePanel=((JetRptPageEnd)pageObj).getPagePanel();
		}
		this.pageObj= (JetRptObject)pageObj;
		this.pagePanel= (JetRptPagePanel)PagePanel;
	}

	/**
	 * Returns the marker for every kind, including the new one after create.
	 */
	protected Object doAtomicAction() {
		switch (this.actionType) {
			case 1:
				this.create();
				break;
			case 2:
				this.isUndoable= true;
				this.insert();
				break;
			case 3:
				this.isUndoable = true;
				this.remove();
				break;
			case 4:
				this.isUndoable = true;
				this.edit();
				break;
		}
		return this.pageObj;
	}
	protected void export(){
		
	}

	/**
	 * The new marker is not yet in any parent; a later insert action places it.
	 */
	public void create() {
		switch (this.type) {
			case OBJECT_TYPE_PAGE_START:
				this.pageObj= new JetRptPageStart();
				break;
			case OBJECT_TYPE_PAGE_END:
				this.pageObj= new JetRptPageEnd();
				break;
			case OBJECT_TYPE_PAGE_BREAKER:
				this.pageObj= new JetRptPageBreaker();
				break;
		}
		this.pageObj.setEditable();
	}

	public Object getCreation() {
		return this.pageObj;
	}

	public void insert() {
		// The marker is added first, and then, if its reference holds a panel, setReference is
		// called with that same panel; this pairs with the removeReferencer call in remove.
		this.basicLogic.add(this.parent, this.pageObj, this.index);
		JetQualifyReference r;
		switch (this.type) {
			case OBJECT_TYPE_PAGE_START:
				r= ((JetRptPageStart)this.pageObj).pageReference;
				if(r.getValue()!=null){
					this.pagePanel=(JetRptPagePanel)( r.getValue());
					r.setReference(r.getValue());
				}
				break;
			case OBJECT_TYPE_PAGE_END:
				r= ((JetRptPageEnd)this.pageObj).pageReference;
				if(r.getValue()!=null){
					this.pagePanel=(JetRptPagePanel)( r.getValue());
					r.setReference(r.getValue());
				}
				break;
		}
		
	}

	public void remove() {
		// The position is recorded before detaching so insert can use it on undo.
		this.index= this.getChildrenIndex((JetRptObject)this.parent, this.pageObj);
		JetQualifyReference r;
		switch (this.type) {
			case OBJECT_TYPE_PAGE_START:
				r= ((JetRptPageStart)this.pageObj).pageReference;
				if(r.getValue()!=null){
					this.pagePanel=(JetRptPagePanel)( r.getValue());
					((JetRptObject)(r.getValue())).removeReferencer(this.pageObj);
				}
				break;
			case OBJECT_TYPE_PAGE_END:
				r= ((JetRptPageEnd)this.pageObj).pageReference;
				if(r.getValue()!=null){
					this.pagePanel=(JetRptPagePanel)( r.getValue());
					((JetRptObject)(r.getValue())).removeReferencer(this.pageObj);
				}
				break;
		}
		
		this.basicLogic.remove(this.pageObj);
	}
	
	

	/**
	 * A page breaker has no panel reference, so edit does nothing for it.
	 */
	public void edit() {
		if(this.pageObj instanceof JetRptPageStart){
			((JetRptPageStart)this.pageObj).pageReference.setReference(this.pagePanel);
		}else if(this.pageObj instanceof JetRptPageEnd){
			((JetRptPageEnd)this.pageObj).pageReference.setReference(this.pagePanel);
		}
	}

	public Object undo() {
		switch (this.actionType) {
			case 2:
				this.remove();
				break;
			case 3:
				this.insert();
				break;
			case 4:
				// Swapping before edit applies the old panel: after an edit from A to B, pagePanel
				// is B and oldPagePanel is A; undo swaps them and applies A, and redo swaps back
				// and applies B.
				JetRptPagePanel temp;
				temp=this.pagePanel;
				this.pagePanel=this.oldPagePanel;
				this.oldPagePanel=temp;
				this.edit();
				break;
		}
		this.isUndoable = false;
		this.isRedoable = true;
		return this.pageObj;
	}
	
	public Object redo() {
		switch (this.actionType) {
			case 2:
				this.insert();
				break;
			case 3:
				this.remove();
				break;
			case 4:
				JetRptPagePanel temp;
				temp=this.pagePanel;
				this.pagePanel=this.oldPagePanel;
				this.oldPagePanel=temp;
				this.edit();
				break;
		}
		this.isUndoable = true;
		this.isRedoable = false;
		return this.pageObj;
	}
	
	/**
	 * No converse action is built; undo and redo run in place.
	 */
	public AtomicAction getConverse() {
		return null;
	}
	
	public boolean isUndoable() {return this.isUndoable;}
	
	public boolean isRedoable() {return this.isRedoable;}
}
