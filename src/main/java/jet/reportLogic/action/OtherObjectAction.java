/*
 * Creates, inserts or removes one report element (shapes, lines, text boxes, pictures, barcodes,
 * guidelines, DHTML view nodes and similar) as an undoable action, and keeps a template's title
 * field with its owner. A prepareTo method records the action kind (1 create, 2 insert, 3 remove),
 * the type code, the parent and the position. doAtomicAction then runs the step and saves the
 * parent's position path under a root, so undo and redo can look the parent up again through
 * refresh. Insert applies CSS style values unless keepOldStyle is set, and it saves the values
 * they replace so remove can put them back. Insert and remove both rebuild the result info list
 * and merge in dataset updates.
 */
package jet.reportLogic.action;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.editor.JetGuideline;
import jet.css.JCSSException;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptArcShape;
import jet.report.JetRptBarcode;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGTBox;
import jet.report.JetRptGroupControlImg;
import jet.report.JetRptLine;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptOvalShape;
import jet.report.JetRptPicture;
import jet.report.JetRptRoundBoxShape;
import jet.report.JetRptTextBox;
import jet.report.JetRptTitleTextField;
import jet.report.chart.JetRptChartLabel;
import jet.report.dhtmlView.JetRptBLNameNode;
import jet.report.dhtmlView.JetRptCategoryNode;
import jet.report.dhtmlView.JetRptDHTMLView;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class OtherObjectAction extends AtomicAction implements Creatable, Insertable, Removable, UndoRedoable {
	private BasicComponentLogic basicLogic;
	private JetObject root;
	private JetContainable parent;
	/**
	 * Position path of the parent under root, taken in doAtomicAction before the change; refresh
	 * follows it to find the parent again before undo or redo.
	 */
	private int[] parentPos;
	private JetObject object;
	private int objectType;
	/**
	 * Child position for insert, where -1 means append; insert and remove overwrite it with the
	 * object's real position so undo and redo reach the same child.
	 */
	private int index;
	/**
	 * When true, insert applies no style; prepareToRemove sets it so that undoing a removal does
	 * not restyle the object.
	 */
	private boolean keepOldStyle= false;
	private boolean isUndoable;
	private boolean isRedoable;
	/**
	 * Where a template's title field sat when remove took it out; insert uses it to put the title
	 * back in the same place.
	 */
	private JetContainable titleParent= null;
	private int titleIndex= -1;
	/**
	 * Property values from before insert applied style; remove writes them back. It is empty until
	 * a styled insert, so remove then restores nothing.
	 */
	private Hashtable<JetProperty,Object> oldStyleProps= new Hashtable<JetProperty,Object>();

	public OtherObjectAction() {
		super(-1);
	}
	
	/**
	 * Only insert and remove need the component logic. Both flags are reset so a reused action
	 * starts out neither undoable nor redoable.
	 */
	private void prepare(int actionType, int objtType){
		this.actionType= actionType;
		this.objectType= objtType;
		// 2 = insert, 3 = remove
		if (actionType== 2 || actionType== 3)
			this.basicLogic= ObjectLogicFactory.getBasicComponentLogic();
		this.isRedoable= false;
		this.isUndoable= false;
	}

	public void prepareToCreate(int objtType) {
		this.prepare(1, objtType);
	}

	public void prepareToInsert(int objtType, Object report, Object parent, Object obj, int index) {
		this.prepare(2, objtType);

		this.root=getCheckPosRoot((JetObject)parent);
		this.parent= (JetContainable)parent;
		this.object= (JetObject)obj;
		this.index= index;
	}
	public void prepareToInsert(int objtType, Object report, Object parent, Object obj, int index, boolean keepOldStyle) {
		this.prepare(2, objtType);
		this.root=getCheckPosRoot((JetObject)parent);
		this.parent= (JetContainable)parent;
		this.object= (JetObject)obj;
		this.index= index;
		this.keepOldStyle= keepOldStyle;

	}

	public void prepareToRemove(int objtType, Object report, Object parent, Object obj) {
		this.prepare(3, objtType);

		this.root=getCheckPosRoot((JetObject)parent);
		this.parent= (JetContainable)parent;
		this.object= (JetObject)obj;
		// The position can also be -1 here; remove reads it again from the object when the object
		// is a JetRptObject.
		this.index= this.getChildrenIndex((JetObject)this.parent, this.object);
		this.keepOldStyle=true;
	}

	protected Object doAtomicAction() {
		switch (this.actionType) {
			case 1:
				this.create();
				break;
			case 2:
				// The parent's path is saved before the change, while the parent is still in place
				// under root.
				this.parentPos= this.checkPos(this.root, (JetObject)this.parent);
				this.insert();
				this.isUndoable= true;
				break;
			case 3:
				this.parentPos= this.checkPos(this.root, (JetObject)this.parent);
				this.remove();
				this.isUndoable= true;
				break;
		}
		return this.object;
	}
	/**
	 * Clears rstInfo and adds one entry for the object: type 15 for a filter control, 3 when the
	 * object is not data-relative, otherwise the default. Operation 1 marks an add and 2 a
	 * removal. A template's title field gets its own entry with the same operation.
	 */
	private void refreshActionResultInfo(int actionType,List<JetRptFilterControl> fcs){
				
			this.rstInfo.clear();
			ActionResultInfo info = new ActionResultInfo(this.object);
			
			info.setParentcomponent((JetObject)parent);
			
			if((object instanceof JetRptFilterControl)){
				info.setActionType(15);
			}else if(!isDataRelative(object)){
				info.setActionType(3);
			}
			
			rstInfo.add(info);
			switch (actionType){			
			case 2:
				info.setOperation(1);
				if(object instanceof JRObjectTemplate){					
					JetRptTitleTextField title=((JRObjectTemplate)object).getTitleObject();
					if(title!=null){
						info=new ActionResultInfo(title);						
						info.setOperation(1);
						info.setParentcomponent((JetObject)title.getParent());
						rstInfo.add(info);						
					}
				}								
				break;
			case 3:
				info.setOperation(2);
				if(object instanceof JRObjectTemplate){					
					JetRptTitleTextField title=((JRObjectTemplate)object).getTitleObject();
					if(title!=null){
						info=new ActionResultInfo(title);						
						info.setOperation(2);
						// remove sets titleParent only after this call, so on a first removal the
						// title entry takes the object's parent.
						if(titleParent!=null){
							info.setParentcomponent((JetObject)titleParent);
						}else{
							info.setParentcomponent((JetObject)parent);
						}
						rstInfo.add(info);						
					}
				}				
				break;
			default:			
			}
			
		this.addFCActionResultInfos(fcs);
	}
	
	protected Vector getActionResultInfo(){
		return rstInfo;
	}
	
	/**
	 * Maps type codes to element classes, for example 41 to a line and 50 to a text box; a code
	 * not listed leaves object as it was.
	 */
	public void create() {
		switch (this.objectType) {
			case 38:
				this.object= new JetRptChartLabel();
				break;
			case 39:
				this.object= new JetRptArcShape();
				break;
			case 40:
				this.object= new JetRptGTBox();
				break;
			case 41:
				this.object= new JetRptLine();
				break;
			case 42:
				this.object= new JetRptOvalShape();
				break;
			case 43:
				this.object= new JetRptRoundBoxShape();
				break;
			case 45:
				this.object= new JetRptPicture();
				break;
			case 46:
				this.object= new JetRptMap();
				break;
			case 48:
				this.object= new JetRptBarcode();
				break;
			case 49:
				this.object= new JetGuideline();
				break;
			case 50:
				this.object= new JetRptTextBox();
				break;
			case 53:
				this.object= new JetRptGroupControlImg();
				break;
			case 54:
				this.object= new JetRptDHTMLView();
				break;
			case 55:
				this.object= new JetRptCategoryNode();
				break;
			case 56:
				this.object= new JetRptBLNameNode();
				break;
		}
		this.object.setEditable();
		this.object.afterInit();
	}

	public Object getCreation() {
		return this.object;
	}

	public void insert() {
		insert(true);		
		
	}
	/**
	 * The applyStyle flag does not change the result here; styling depends only on keepOldStyle.
	 */
	private void insert(boolean applyStyle){
		if(this.object instanceof JetRptTitleTextField){
			JRObjectTemplate comp= ((JetRptTitleTextField)this.object).getBelongedTo();
			// A title field that still belongs to a template is set again as that template's title
			// before it goes into the tree.
			if(comp==null){
				this.basicLogic.add(this.parent, this.object, this.index);
			}else{
				comp.setTitleObject((JetRptTitleTextField)this.object);
				this.basicLogic.add(this.parent, this.object, this.index);
			}
		}else if(this.object instanceof JRObjectTemplate){//set titleobject and parent
			JetRptTitleTextField title=((JRObjectTemplate)this.object).getTitleObject();
			// If the title already has a parent, it is in place, so only the owner is added.
			if(title==null || title.getParent()!=null){//no titleobject or title has been added
				this.basicLogic.add(this.parent, this.object, this.index);
			}else{
				if(this.titleParent==null){
					if(this.index==-1){//set titleobject to the last child
						// Both are appended, title first, so the owner ends up as the last child.
						this.basicLogic.add(this.parent,title,this.index);
						this.basicLogic.add(this.parent,this.object,this.index);
					}else{//titleobject behind object
						// For example, with index 2 the owner goes to 2, then the title is
						// inserted at 2 and pushes the owner to 3; the increment keeps index on
						// the owner.
						this.basicLogic.add(this.parent,this.object,this.index);
						this.basicLogic.add(this.parent,title,this.index);
						this.index++;
					}
				}else{//add title to titleparent ,add object to parent
					// The restore case: if the old title parent now has fewer children than
					// titleIndex (say 3 children, titleIndex 5), the title is appended and
					// titleIndex becomes -1.
					if(this.titleIndex<this.titleParent.getChildren().size()){
						this.basicLogic.add(this.titleParent,title,this.titleIndex);
					}else{
						this.basicLogic.add(this.titleParent,title,(this.titleIndex=-1));//means last child
					}
					this.basicLogic.add(this.parent,this.object,this.index);
				}
			}
		}else
			this.basicLogic.add(this.parent, this.object, this.index);

		//set default style 
		
		JRLog.trace(6,"apply style on:"+this.object+"keep old style:"+keepOldStyle);

            // The saved values are read from the property objects before setStyle overwrites them.
            if (!keepOldStyle && this.object instanceof JetRptObject) {
            	Hashtable<JetProperty,Object> styleprops=getStyleProps((JetRptObject)this.object);
            	oldStyleProps=getSavingStyleProps(styleprops);
                setStyle(styleprops);   
            }

		if(this.object instanceof JetRptObject)//index may have changed
			this.index=((JetRptObject)this.object).getIndexInChildren();
		
		// Filter controls tied to the object are passed on as extra result entries.
		refreshActionResultInfo(2,getRelatedFCs(this.object));
		
		this.mergeActionResult(rstInfo, processUsedDataSetAfterAdd(this.object));
		
	}
	/**
	 * Finds the object style is applied through, its CSS file name and whether style is inherited,
	 * then asks the five-argument overload for the values. A JCSSException gives an empty table,
	 * so insert goes on without styling.
	 */
	private Hashtable<JetProperty,Object> getStyleProps(JetRptObject object){
        JetRptObject applyStlO = ObjectLogicFactory.getViewLogic().getApplyStyleObject(object);
        String stl = ObjectLogicFactory.getViewLogic().getCSSFileName(applyStlO);
        boolean inheritStyle = ObjectLogicFactory.getViewLogic().isStyleInherit(object);		
		JRLog.trace(6,"apply style on:"+object+"style:"+stl+"inherit style:"+inheritStyle);
		
		Hashtable<JetProperty,Object> p=new Hashtable<JetProperty,Object>();
        try {
			IReport rpt = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(object);
			p= getStyleProps(rpt, object, stl, inheritStyle, false);
        } catch (JCSSException e) {
				if (JRLog.isTrace(6)) 
					JRLog.trace(6, e);           	
		}		
		return p;
	}
	/**
	 * Each key is a property object, so reading it now gives its current value: the unit string
	 * when the new value is a String, otherwise the raw object. Properties with no current value
	 * are left out and are not restored by remove.
	 */
	private Hashtable<JetProperty,Object> getSavingStyleProps(Hashtable<JetProperty,Object> styleProps){
		Hashtable<JetProperty,Object> props=new Hashtable<JetProperty,Object>();
		Enumeration<JetProperty> keys=styleProps.keys();
		while(keys.hasMoreElements()){
			JetProperty key=keys.nextElement();
			Object v= styleProps.get(key);
			Object ov= null;
			if (v instanceof String){
			    ov = key.toUnitString();
			}else{
			    ov = key.getObject();
			}						
			if(ov==null)
				continue;
			props.put(key, ov);
		}
		return props;
	}
	/**
	 * String values go through setUnitValue and others through setObject; the view logic is then
	 * told of each change whose owner is a JetRptObject.
	 */
	private void setStyle(Hashtable<JetProperty,Object> styleProps){
		Enumeration<JetProperty> keys=styleProps.keys();
		while(keys.hasMoreElements()){
			JetProperty key=keys.nextElement();
			Object v= styleProps.get(key);
            if (v instanceof String){
			    key.setUnitValue((String)v);
			}else{
			    key.setObject(v);
			}			
			if(key.getParent() instanceof JetRptObject){
				ObjectLogicFactory.getViewLogic().setProperty((JetRptObject)key.getParent(), key);
			}
		}
	}

	public void remove() {
		if(this.object instanceof JetRptObject){
			this.index=((JetRptObject)this.object).getIndexInChildren();
			// The old style values are restored before detaching, so the object leaves with the
			// values it had before insert.
			this.setStyle(this.oldStyleProps);
		}		
		
		// Related filter controls are collected while the object is still in the tree.
		List<JetRptFilterControl> fcs=getRelatedFCs(this.object);
		// The child is taken by position from the parent, which refresh may have just looked up
		// again.
		this.basicLogic.remove((JetObject)this.parent.getChildren().get(index));
		refreshActionResultInfo(3,fcs);
		if(this.object instanceof JetRptTitleTextField){//detach title from its owner
			JRObjectTemplate comp= ((JetRptTitleTextField)this.object).getBelongedTo();
			if(comp!=null)
				comp.clearTitleObject();
		}else if(this.object instanceof JRObjectTemplate){
			JetRptTitleTextField title=((JRObjectTemplate)this.object).getTitleObject();
			if(title!=null){//has a titleobject
				// The title's place is remembered before removal so that undoing this removal
				// (insert) can put it back.
				this.titleParent=title.getParent();
				this.titleIndex=title.getIndexInChildren();
				this.basicLogic.remove(title);
			}
		}
		this.mergeActionResult(rstInfo,processUsedDataSetAfterRemove((JetObject)this.parent, this.object));
		
	}

	public Object undo() {
		this.refresh();
		switch (this.actionType) {
			case 2:
				// Insert recorded the object's real position, so the child at index is the object
				// that was inserted.
				this.object= (JetObject)this.parent.getChildren().get(index);
				this.remove();
				break;
			case 3:
				// keepOldStyle is true from prepareToRemove, so reinsertion restores the element
				// without restyling it.
				this.insert(false);
				break;
		}
		this.isUndoable= false;
		this.isRedoable= true;
		return this.object;
	}
	
	public Object redo() {
		this.refresh();
		switch (this.actionType) {
			case 2:
				this.insert(false);
				this.isUndoable= true;
				break;
			case 3:
				this.object= (JetObject)this.parent.getChildren().get(index);
				this.remove();
				this.isUndoable= true;
				break;
		}
		this.isRedoable= false;
		return this.object;
	}
	
	/**
	 * No converse action is built; undo and redo run in place on this instance.
	 */
	public AtomicAction getConverse() {
		return null;
	}
	
	public boolean isUndoable() {return this.isUndoable;}
	
	public boolean isRedoable() {return this.isRedoable;}

	/**
	 * Without a root the parent kept from prepare is used unchanged.
	 */
	private void refresh() {
		if(this.root!=null){
			this.parent= (JetContainable)this.getObjAtPos(this.root, this.parentPos);
		}
	}
}
