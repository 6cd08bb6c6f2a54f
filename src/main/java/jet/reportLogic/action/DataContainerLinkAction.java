package jet.reportLogic.action;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ViewLogic;

/**
 * Action class deal with the Link format of data container
 */
public class DataContainerLinkAction
	extends AtomicAction implements Editable, UndoRedoable{

	/**vector store the sub link for data container*/
	private static final int VECTOR_SUBLINK		= 0;
	/**vector store the parameter link for data container*/
	private static final int VECTOR_PARAMLINK	= 1;
	/**vector store the return value for data container*/
	private static final int VECTOR_RETURNVALUE	= 2;
	
	public static final int EDIT_DATACONTAINER_LINK_FORMAT = 124;
	
	private DataContainerLogic dataContainerLogic;
	private BasicComponentLogic basicLogic;
	private ViewLogic vLogic;
	
	/**
	 * the original report
	 */
	private IReport originalReport;
	
	/**
	 * the original data container
	 */
	private JetContainable dataContainer;
	
	/**
	 * the edit type
	 */
	private int editType;
	
	/**
	 * the isRedoable attribute
	 */
	private boolean isRedoable;
	
	/**
	 * the isUndoable attribute
	 */
	private boolean isUndoable;

	/**
	 * list of values, index 0: sub links, index 1: param links, index 2: return values.
	 * Index 3 onward: the original values returned by each format call.
	 */
	private List params;
	
	/**
	 * Does nothing useful until prepareToFormat sets the container, the links and the logic
	 * objects.
	 */
	public DataContainerLinkAction(){
		super(-1);
	}
	
	/**
	 * Set common properties
	 * @param actionType Action type to decide the actions base class
	 */
	private void prepare(int actionType){
		this.actionType = actionType;
		// Only action type 4 loads the logic objects. Any other type leaves them null.
		switch(actionType){
			case 4 :
				this.dataContainerLogic = ObjectLogicFactory.getDataContainerLogic();
				this.vLogic = ObjectLogicFactory.getViewLogic();
				break;
		}
		
		this.isRedoable = false;
		this.isUndoable = false;
	}
	
	/**
	 * the method to prepare to format data container's Link format
	 * @param originalReport the original report
	 * @param dataContainer data container to be changed
	 * @param subLinks vector of sub link for data container
	 * @param paramLinks vector of parameter link for data container
	 * @param returnValues vector of return value for data container
	 */
	public void prepareToFormat(Object originalReport, JetRptDataContainer dataContainer, Vector subLinks,
		Vector paramLinks, Vector returnValues){
		this.prepare(4);
		
		this.editType = EDIT_DATACONTAINER_LINK_FORMAT;
		// originalReport may be null; the value is passed unchanged to getOriginalObject.
		this.originalReport = originalReport==null ? null : (IReport) originalReport;
		this.dataContainer = dataContainer;
		
		// Indexes 0 to 2 are fixed by the VECTOR_* constants. Each edit appends the previous
		// values returned by formatDataContainerLink.
		params = new LinkedList();
		params.add(subLinks);
		params.add(paramLinks);
		params.add(returnValues);
	}
	
	/**
	 * method to do the atomic action
	 */
	protected Object doAtomicAction(){
		switch(actionType){
			case 4 :	edit();this.isUndoable=true;break;
		}
		
		return dataContainer;
	}
	
	/**
	 * method to export the information to outside
	 */
	protected void export(){
		
	}

	//implementation of Editable interface
	/**
	 * method to apply data container's Link format
	 */
	public void edit() {
		
		// If the resolved object differs from the held container, the format is applied to the
		// resolved object and the view is then refreshed with both objects.
		Object realDataContainer = this.getOriginalObject(this.originalReport, this.dataContainer);
		if( realDataContainer!=this.dataContainer ){
			Object[] origin = dataContainerLogic.formatDataContainerLink((JetRptDataContainer) realDataContainer,
				(Vector) params.get(VECTOR_SUBLINK), (Vector) params.get(VECTOR_PARAMLINK), (Vector) params.get(VECTOR_RETURNVALUE));
			// Redo runs edit again, so this list grows by one entry per edit. Index 3 always keeps
			// the values from the first edit.
			params.add(origin);
			this.vLogic.refreshObject((JetRptObject) realDataContainer, (JetRptObject) this.dataContainer);
		}else{
			Object[] origin = dataContainerLogic.formatDataContainerLink((JetRptDataContainer) this.dataContainer,
				(Vector) params.get(VECTOR_SUBLINK), (Vector) params.get(VECTOR_PARAMLINK), (Vector) params.get(VECTOR_RETURNVALUE));
			params.add(origin);
		}
	}
	
	//implementation of UndoRedoable interface
	/**
	 * Undo the action
	 */
	public Object undo() {
		switch(actionType){
			case 4 :
				// Index 3 holds the values from before the first edit, which is the state undo
				// restores.
				Object[] origin = (Object[]) params.get(3);
				Object realDataContainer = this.getOriginalObject(this.originalReport, this.dataContainer);
				if( realDataContainer!=this.dataContainer ){
					dataContainerLogic.formatDataContainerLink((JetRptDataContainer) realDataContainer,
						(Vector) origin[VECTOR_SUBLINK], (Vector) origin[VECTOR_PARAMLINK], (Vector) origin[VECTOR_RETURNVALUE]);
					this.vLogic.refreshObject((JetRptObject) realDataContainer, (JetRptObject) this.dataContainer);
				}else{
					dataContainerLogic.formatDataContainerLink((JetRptDataContainer) this.dataContainer,
						(Vector) origin[VECTOR_SUBLINK], (Vector) origin[VECTOR_PARAMLINK], (Vector) origin[VECTOR_RETURNVALUE]);
					params.add(origin);
				}
				this.isUndoable = false;
				this.isRedoable = true;
				break;
		}
		
		return dataContainer;
	}

	/**
	 * redo the action
	 */
	public Object redo() {
		// Goes through doAtomicAction, so the stored links are applied again and one more result
		// is appended to params.
		Object o = doAtomicAction();
		this.isUndoable = true;
		this.isRedoable = false;
		return o;
	}

	/**
	 * Return the action that does the converse thing as this; there is none
	 */
	public AtomicAction getConverse() {
		return null;
	}

	/**
	 * Get undoable attribute
	 */
	public boolean isUndoable() {
		return isUndoable;
	}

	/**
	 * get redoable attribute
	 */
	public boolean isRedoable() {
		return isRedoable;
	}

}
