package jet.reportLogic.action;

import java.util.Vector;

import jet.controls.JetObject;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.filter.JetFilterExpression;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.universe.businesslogic.DataElementInfo;

/**
 * Handles three edit kinds on one data container: common or drill filter, browse filter, and
 * browse sort. Which prepare method ran decides both editType and the layout of params, and
 * edit/undo read params back by position and length.
 */
public class DataContainerFilterAction
	extends AtomicAction implements Editable, UndoRedoable{

	public static final int EDIT_FILTER  							= 106;
	public static final int EDIT_BROWSER_FILTER  					= 107;
	public static final int EDIT_BROWSER_SORT 						= 108;
	
	/**record the edit type of the action*/
	private int editType;
	/**the data container to be edited*/
	private JetRptDataContainer dataContainer;
	/**parameters in the edit operation*/
	private Object[] params;
	/**the isUndoable attribute*/
	private boolean isUndoable;
	/**the isRedoable attribute*/
	private boolean isRedoable;
	
	public DataContainerFilterAction(){
		super(-1);
	}
	
	/**
	 * Replaces the -1 action type given to the superclass constructor. Every prepare method must
	 * call this before reading this.dataContainer.
	 */
	private void prepareToEdit(int editType, Object dataContainer){
		this.actionType = 4;
		this.editType = editType;
		this.dataContainer = (JetRptDataContainer) dataContainer;
	}
	
	/**
	 * the method to prepare to set common filter to scope
	 * @param dataContainer data classification container
	 * @param expression new expression
	 * @throws ActionException
	 */
	public void prepareToSet(Object dataContainer, Object expression) throws ActionException{
		checkParameters();
		
		prepareToEdit(EDIT_FILTER, dataContainer);
		// Layout: [0] new filter, [1] current filter saved before the change for undo, [2] 17,
		// which makes setFilter/undoSetFilter use the common filter.
		params = new Object[] {(JetFilterExpression)expression, ((JetFilterExpLogic) ObjectLogicFactory
				.getDataContainerLogic()).getJetFilterExpression(this.dataContainer), new Integer(17)};
	}
	
	/**
	 * the method to prepare to set drill filter to scope
	 * @param dataContainer data classification container
	 * @param expression new expression
	 * @throws ActionException
	 */
	public void prepareToSetDrillFilter(Object dataContainer, Object expression) throws ActionException{
		checkParameters();
		
		prepareToEdit(EDIT_FILTER, dataContainer);
		// Same layout as prepareToSet, but 257 makes setFilter/undoSetFilter use the drill filter.
		params = new Object[] {(JetFilterExpression)expression, ((JetFilterExpLogic) ObjectLogicFactory
				.getDataContainerLogic()).getDrillJetFilterExpression(this.dataContainer), new Integer(257)};
	}
	
	/**
	 * the method to prepare set browser fIlter to scope
	 * @param dataContainer data classification container
	 * @param vc IReportViewCenter, This parameter is used to management scope browse information
	 * @param expression IExpression, the boolean expression which will used to browse data
	 * @throws ActionException
	 */
	public void prepareToSetBrowserFilter(Object dataContainer, IReportViewCenter vc, Object expression) throws ActionException{
		checkParameters();
		
		prepareToEdit(EDIT_BROWSER_FILTER, dataContainer);
        
        // A null descendant list counts as empty. The container's name goes first, e.g.
        // descendants {"a","b"} give {name,"a","b"}.
        String[] ps1 = vc.getDescendant(this.dataContainer.getInstName());
        if( ps1==null )ps1 = new String[0];
        String[] ps2 = new String[ps1.length+1];
        System.arraycopy(ps1, 0, ps2, 1, ps1.length);
        ps2[0] = this.dataContainer.getInstName();
        
        // Four elements: [view center, names, new filter, browse filter saved before the change].
        // setBrowserFilter tells this form from the two-element one by length.
        params = new Object[]{vc, ps2, (IExpression)expression, vc.getBrowseFilter(this.dataContainer.getInstName())};
	}
	
	/**
	 * Set browse filter of data set or scope
	 * @param dataContainer
	 * @param expression
	 * @throws ActionException
	 */
	public void prepareToSetBrowserFilter(Object dataContainer, Object expression) throws ActionException{
		checkParameters();
		
		prepareToEdit(EDIT_BROWSER_FILTER, dataContainer);
		// Two elements, [new filter, current browse filter], so setBrowserFilter and its undo take
		// the filter-logic path.
		params = new Object[] {(JetFilterExpression)expression, ((JetFilterExpLogic) ObjectLogicFactory
				.getDataContainerLogic()).getBrowserJetFilterExpression(this.dataContainer, 4098)};
	}
	
	/**
	 * the method to prepare set browser sort container to scope
	 * @param dataContainer data classification container
	 * @param vc IReportViewCenter, This parameter is used to management scope browse information
	 * @param sc JetRptSortContainer, the sort group information which is common to this scope
	 * @throws ActionException
	 */
	public void prepareToSetBrowserSort(Object dataContainer, IReportViewCenter vc, JetRptSortContainer sc) throws ActionException{
		checkParameters();
		
		prepareToEdit(EDIT_BROWSER_SORT, dataContainer);
        
        String[] ps1 = vc.getDescendant(((JetObject)dataContainer).getInstName());
        if( ps1==null )ps1 = new String[0];
        String[] ps2 = new String[ps1.length+1];
        System.arraycopy(ps1, 0, ps2, 1, ps1.length);
        ps2[0] = ((JetObject)dataContainer).getInstName();
        
        // Four elements, with the old sort container at [3]. setBrowserSort and its undo pick this
        // form by length 4.
        params = new Object[]{vc, ps2, sc, vc.getBrowseSortContainer(this.dataContainer.getInstName())};
	}
	
	/**
	 * the method to prepare set browse sort of data set to the editor
	 * @param groupPanel group panel inside the classification container
	 * @param vc View center instance
	 * @param sortByName new sort by name
	 * @param sortOrder new sort order
	 * @throws ActionException Action exception
	 */
	public void prepareToSetBrowserSort(Object groupPanel, IReportViewCenter vc, Vector sortByName, Vector sortOrder) throws ActionException{
		checkParameters();
		
		JetObject section = (JetObject) groupPanel;
		// groupPanel must lie inside a JetRptDataContainer; the loop has no other way out.
		while (!(section instanceof JetRptDataContainer)){
			section = (JetObject) section.getParent();
		}
		prepareToEdit(EDIT_BROWSER_SORT, section);
		
        
		//get old value
		Vector oldSortBy = new Vector();
		Vector oldSortOrder = new Vector();
		// Uses the container set just above by prepareToEdit. Resource type 2 stores sort keys in
		// blSortBy instead of sortBy; the set and undo code make the same choice.
		DataSet dataset = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(dataContainer);
		if( dataset.getDataResourceType()==2 ) oldSortBy.addAll(((JetRptGroupPanel)groupPanel).blSortBy.get());
		else oldSortBy.addAll(((JetRptGroupPanel)groupPanel).sortBy.get());
		oldSortOrder.addAll(((JetRptGroupPanel)groupPanel).sortOrder.get());
		
		
		
        String[] ps1 = vc.getDescendant(section.getInstName());
        if( ps1==null )ps1 = new String[0];
        String[] ps2 = new String[ps1.length+1];
        System.arraycopy(ps1, 0, ps2, 1, ps1.length);
        ps2[0] = section.getInstName();
        
        
        // Seven elements: [group, view center, names, new sortBy, new sortOrder, old sortBy, old
        // sortOrder]. setBrowserSort and its undo reach this form through their final else.
        params = new Object[]{groupPanel, vc, ps2, sortByName, sortOrder, oldSortBy, oldSortOrder};
	}
	
	/**
	 * Set browse sort of data set or scope
	 * @param dataContainer
	 * @param sorts
	 * @throws ActionException
	 */
	public void prepareToSetBrowserSort(Object dataContainer, Vector sorts) throws ActionException{
		checkParameters();
		prepareToEdit(EDIT_BROWSER_SORT, dataContainer);
		
		// keep only the current sort children as the old value
		Vector v = new Vector();
		// The old value is the container's current sort children only. The loop runs backwards so
		// a removal does not shift entries not yet checked.
		v.addAll(this.dataContainer.getChildren());
		for(int i=v.size()-1; i>=0; i--){
			if( !(v.get(i) instanceof JetRptSortContainer) && !(v.get(i) instanceof JetRptSort)){
				v.remove(i);
			}
		}
		
		// Two elements: [new sort objects, current sort children].
		params = new Object[]{sorts, v};
	}
	
	/**
	 * method to do the atomic action
	 */
	protected Object doAtomicAction(){
		edit();
		
		// The action can be undone only after the edit has been applied.
		isUndoable = true;
		return dataContainer;
	}

	/**
	 * method to get related action result information
	 */
	protected Vector getActionResultInfo(){
		ActionResultInfo info = new ActionResultInfo(dataContainer);
		this.rstInfo.add(info);
		// Browse edits report action type 15 with operation 4. Only the browse filter edit also
		// adds results for related FCs.
		if( this.editType == EDIT_BROWSER_FILTER || this.editType == EDIT_BROWSER_SORT ){
			info.setActionType(15);
			info.setOperation(4);
			if( this.editType == EDIT_BROWSER_FILTER ) this.addFCActionResultInfos(getRelatedFCs(dataContainer));
		}
		return rstInfo;
	}
	
	/**
	 * method to export the information to outside
	 */
	protected void export(){
		
	}
	
	//implement the Editable interface
	/**
	 * method to edit the data container's filter
	 */
	public void edit(){
		// An editType matching no case leaves the container unchanged; undo behaves the same way.
		switch(editType){
			case EDIT_FILTER :			setFilter();break;
			case EDIT_BROWSER_FILTER : 	setBrowserFilter();break;
			case EDIT_BROWSER_SORT :	setBrowserSort();break;
		}
	}
	
	//implement the UndoRedoable interface
	/**
	 * undo the filter
	 */
	public Object undo() {
		switch(editType){
			case EDIT_FILTER :			undoSetFilter();break;
			case EDIT_BROWSER_FILTER :	undoSetBrowserFilter();break;
			case EDIT_BROWSER_SORT :	undoSetBrowserSort();break;
		}
		
		isUndoable = false;
		isRedoable = true;
		
		return dataContainer;
	}

	/**
	 * redo the filter
	 */
	public Object redo() {
		edit();
		
		isUndoable = true;
		isRedoable = false;
		
		return dataContainer;
	}

	/**
	 * Return the action that does the converse thing as this
	 */
	public AtomicAction getConverse() {
		/**there is no converse action*/
		return null;
	}

	public boolean isUndoable() {
		return isUndoable;
	}

	public boolean isRedoable() {
		return isRedoable;
	}
	
	/**
	 * method to set data cls's filter
	 */
	private void setFilter(){
		// params[2] is 17 (common filter) or 257 (drill filter). Any other value does nothing.
		switch( ((Integer) params[2]).intValue()){
			case 17 :
				((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).clearJetFilterExpression(dataContainer);
				((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).setJetFilterExpresstion(dataContainer,
						(JetFilterExpression) params[0]);
				break;
			case 257 :
				((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).clearDrillJetFilterExpression(dataContainer);
				((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).setDrillJetFilterExpression(dataContainer,
						(JetFilterExpression) params[0]);
				break;
		}
		
	}
	
	/**
	 * method to recover the data cls's filter expression
	 */
	private void undoSetFilter(){
		switch( ((Integer) params[2]).intValue()){
			case 17 :
				((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).clearJetFilterExpression(dataContainer);
				((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).setJetFilterExpresstion(dataContainer,
						(JetFilterExpression) params[1]);
				break;
			case 257 :
				((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).clearDrillJetFilterExpression(dataContainer);
				((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).setDrillJetFilterExpression(dataContainer,
						(JetFilterExpression) params[1]);
				break;
		}
	}
	
	/**
	 * method to set scope's browse filter
	 */
	private void setBrowserFilter(){
        // Length 2 means the filter is kept on the container. Otherwise it is kept in the view
        // center under the container's name.
        if( params.length==2 ){
    		((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).clearBrowserJetFilterExpression(dataContainer, 4098);
    		((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).setBrowserJetFilterExpression(dataContainer,
                            (JetFilterExpression) params[0], 4098);
        }else{
        	((IReportViewCenter)params[0]).setBrowseFilter(dataContainer.getInstName(), (IBooleanExpression)params[2]);
        }
        
	}
	
	/**
	 * method to recover the browse filter of scope
	 */
	private void undoSetBrowserFilter(){
        if( params.length==2 ){
    		((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).clearBrowserJetFilterExpression(dataContainer, 4098);
    		((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).setBrowserJetFilterExpression(dataContainer,
    			(JetFilterExpression) params[1], 4098);
        }else{
        	((IReportViewCenter)params[0]).setBrowseFilter(dataContainer.getInstName(), (IBooleanExpression)params[3]);
        }
	}
	
	/**
	 * set browser sort
	 */
	private void setBrowserSort(){
        // Old sort children are removed before new ones are added, so the sort set is replaced as
        // a whole. A null vector skips its step.
        if( params.length==2 ){
            BasicComponentLogic bl = ObjectLogicFactory.getBasicComponentLogic();
            Vector sorts = (Vector) params[0];
            Vector oldSorts = (Vector) params[1];
            // remove old sorts first.
            if( oldSorts!=null ){
                for( int i=0; i<oldSorts.size(); i++ ) bl.remove((JetObject)oldSorts.get(i));
            } 
            // add new sorts.
            if( sorts!=null ){
                for( int i=0; i<sorts.size(); i++ ) bl.add(dataContainer, (JetObject)sorts.get(i));
            }
        }else if( params.length==4 ){
    		((IReportViewCenter)params[0]).setBrowsSortContainer(dataContainer.getInstName(), (JetRptSortContainer)params[2]);
        }else{
        	// Seven-element form built from a group panel.
        	JetRptGroupPanel group = (JetRptGroupPanel) params[0];
        	// update sort by & order.
			DataSet dataset = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(dataContainer);
			// A null new sortBy clears all three lists in place. When sortBy is non-null,
			// params[4] must hold the new order.
			if (params[3] != null) {
                // Fresh copies keep the vectors stored in params apart from the group's
                // properties, so redo applies the same values again.
                Vector v = new Vector();
				v.addAll((Vector) params[3]);
				if( dataset.getDataResourceType()==2 ) group.blSortBy.set(toBLNames(dataset, v));
				else group.sortBy.set(v);
                
                v = new Vector();
				v.addAll((Vector) params[4]);
            	group.sortOrder.set(v);
            } else {
                if( !(group.sortBy.get()==null && group.blSortBy.get()==null) && group.sortOrder.get()!=null ){
                    group.blSortBy.get().clear();
                    group.sortBy.get().clear();
                    group.sortOrder.get().clear();
                }
            }
            // update group type.
            if (group.sortBy.get().size() <= 0 && group.blSortBy.get().size() <= 0) {
            	group.groupType.set(0);
            } else {
            	group.groupType.set(1);
            }
        }
	}
	
	/**
	 * The business view's qualified names of the columns the browser names by their own names; a name
	 * that no node of the view refers to stays.
	 */
	private Vector toBLNames(DataSet dataset, Vector names) {
		Vector nodes = ObjectLogicFactory.getDataSetLogic().getAllBlNodes(dataset);
		for (int i = 0; i < names.size(); i++)
			for (int j = 0; j < nodes.size(); j++)
				if (nodes.get(j) instanceof DataElementInfo
						&& ((String) names.get(i)).equalsIgnoreCase(((DataElementInfo) nodes.get(j)).getRefMappingName())) {
					names.set(i, ((DataElementInfo) nodes.get(j)).getBLQualifyName());
					break;
				}
		return names;
	}

	/**
	 * recover the data set sort
	 */
	private void undoSetBrowserSort(){
        // Reverses setBrowserSort: the added sort objects are removed, then the old ones are
        // attached again.
        if( params.length==2 ){
            BasicComponentLogic bl = ObjectLogicFactory.getBasicComponentLogic();
            Vector sorts = (Vector) params[0];
            Vector oldSorts = (Vector) params[1];
            if( sorts!=null ){
                for( int i=0; i<sorts.size(); i++ ) bl.remove((JetObject)sorts.get(i));
            }
            if( oldSorts!=null ){
                for( int i=0; i<oldSorts.size(); i++ ) bl.add(dataContainer, (JetObject)oldSorts.get(i));
            }
        }else if( params.length==4 ){
    		((IReportViewCenter)params[0]).setBrowsSortContainer(dataContainer.getInstName(), (JetRptSortContainer)params[3]);
        }else{
			DataSet dataset = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(dataContainer);
            JetRptGroupPanel group = (JetRptGroupPanel) params[0];

            // The saved values are copied again so they stay unchanged for later redo/undo cycles.
            Vector v = new Vector();
            v.addAll((Vector) params[5]);
			if( dataset.getDataResourceType()==2 ) group.blSortBy.set(v);
			else group.sortBy.set(v);
            
            v = new Vector();
            v.addAll((Vector) params[6]);
        	group.sortOrder.set(v);
            
            //update group type
            if (group.sortBy.get().size() <= 0 && group.blSortBy.get().size() <= 0) {
            	group.groupType.set(0);
            } else {
            	group.groupType.set(1);
            }
        }
	}

	/**
	 * check the parameters in the constructor
	 */
	private void checkParameters() throws ActionException{
		
	}
	
}
