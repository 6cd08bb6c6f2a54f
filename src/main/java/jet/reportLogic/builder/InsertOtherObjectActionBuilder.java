/*
 * Queues insertion of one or more report objects into a parent container, shifting each by a fixed
 * offset, then optionally grows the parent to fit. For each object, build() queues X and Y
 * property edits that add the offset to the object's current position, then an OtherObjectAction
 * insert at the shared index. It also tracks the largest extent returned by checkObjectCoordinate.
 * After the loop that maximum width and height go to increaseParent, unless parent growth was
 * turned off.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.AtomicAction;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.action.PropertyAction;

public class InsertOtherObjectActionBuilder extends InsertingActionBuilder {
	private IReport report;
	private JetContainable parent;
	private Vector objects;
	private int index;
	/**
	 * Holds the insert action most recently queued by insert(); each call replaces it.
	 */
	private AtomicAction atomic;
	private int x, y;
	/**
	 * Defaults to true; only the nine-argument constructor can turn off parent growth.
	 */
	private boolean increaseParent = true;
	private boolean autoResetPageType;
	private boolean keepOldStyle = false;
	
    /**
     * Wraps the single object in a one-element Vector; an argument that is not a JetRptObject
     * fails the cast with ClassCastException.
     */
    public InsertOtherObjectActionBuilder(Object report, Object parent, Object obj, int index, int offsetX, int offsetY){
    	this.report = (IReport)report;
		this.parent = (JetContainable)parent;
		this.objects = new Vector(1);
		this.objects.add((JetRptObject)obj);
		this.index = index;
		this.x = offsetX;
		this.y = offsetY;
    }
    
    /**
     * Keeps the caller's Vector itself, so changes made to it before build() show up in what gets
     * inserted.
     */
    public InsertOtherObjectActionBuilder(Object report, Object parent, Vector v, int index, int offsetX, int offsetY){
    	this.report = (IReport)report;
		this.parent = (JetContainable)parent;
		this.objects = v;
		this.index = index;
		this.x = offsetX;
		this.y = offsetY;
    }
    /** 
     * @param autoResetPageType 是否在插入对象之后自动适应页面类型
     **/
    public InsertOtherObjectActionBuilder(Object report, Object parent, Object obj, int index, int offsetX, int offsetY, boolean autoResetPageType){
    	this.report = (IReport)report;
		this.parent = (JetContainable)parent;
		this.objects = new Vector(1);
		this.objects.add((JetRptObject)obj);
		this.index = index;
		this.x = offsetX;
		this.y = offsetY;
		this.autoResetPageType = autoResetPageType;
    }
    /** 
     * @param autoResetPageType 是否在插入对象之后自动适应页面类型
     **/
    public InsertOtherObjectActionBuilder(Object report, Object parent, Vector v, int index, int offsetX, int offsetY, boolean autoResetPageType){
    	// Chains to the eight-argument form with keepOldStyle false, which in turn passes
    	// increaseParent true.
    	this(report, parent, v, index, offsetX, offsetY, autoResetPageType, false);
    }
    public InsertOtherObjectActionBuilder(Object report, Object parent, Vector v, int index, int offsetX, int offsetY, boolean autoResetPageType, boolean keepOldStyle){
    	this(report, parent, v, index, offsetX, offsetY, true, autoResetPageType, keepOldStyle);
    }
    public InsertOtherObjectActionBuilder(Object report, Object parent, Vector v, int index, int offsetX, int offsetY, boolean increaseParent, boolean autoResetPageType, boolean keepOldStyle){
    	this.report = (IReport)report;
		this.parent = (JetContainable)parent;
		this.objects = v;
		this.index = index;
		this.x = offsetX;
		this.y = offsetY;
		this.increaseParent = increaseParent;
		this.autoResetPageType = autoResetPageType;
		this.keepOldStyle = keepOldStyle;
    }

	public Action build() {
		int mh = 0, mw = 0;
		// Every object goes in at the same index, and the offsets x and y apply to all of them
		// alike.
		for(int i = 0; i < objects.size(); i++){
			Object object = (JetObject)objects.get(i);
		    insert(x, y, checkType(object), object);
		    if(object instanceof JRObjectTemplate){
		    	// build() treats [0] as width and [1] as height and keeps only the largest of
		    	// each: extents (100, 40) and (80, 60) give mw 100 and mh 60.
		    	int[] objWH = checkObjectCoordinate((JRObjectTemplate)object, checkType(object), x, y);
		    	mw = mw < objWH[0] ? objWH[0] : mw;
		    	mh = mh < objWH[1] ? objWH[1] : mh;
		    }
		}
		
		if(increaseParent){
			increaseParent(report, parent, mw, mh, this.autoResetPageType);
		}

		return getAction();
	}
	
	private void insert(int x, int y, int type, Object object){
		// Position edits are queued only when there is a report to get a view from and only for
		// template objects.
		if(this.report != null && object instanceof JRObjectTemplate){
			// The property is looked up by the name of the x field, and the edit is skipped when
			// the object has no such property.
			JetProperty p = ((JetObject)object).nameToProperty(((JRObjectTemplate)object).x.getName());
			if(p != null){
				PropertyAction pAction = new PropertyAction();
			    // The new value is the current unit plus the offset: x at 10 with offsetX 5
			    // becomes "15".
			    pAction.prepareToEditProperty(getCurrentViewObj(this.report), object, ((JRObjectTemplate)object).x.getName(), String.valueOf(((JRObjectTemplate)object).x.getUnit()+x), false);
				getAction().addAtomicAction(pAction);
			}
			
			p = ((JetObject)object).nameToProperty(((JRObjectTemplate)object).y.getName());
			if(p != null){
				PropertyAction pAction = new PropertyAction();
			    pAction.prepareToEditProperty(getCurrentViewObj(this.report), object, ((JRObjectTemplate)object).y.getName(), String.valueOf(((JRObjectTemplate)object).y.getUnit()+y), false);
				getAction().addAtomicAction(pAction);
			}
		}
		
		// The insert is queued after the position edits in the action list.
		this.atomic = new OtherObjectAction();
		((OtherObjectAction)atomic).prepareToInsert(type, this.report, this.parent, object, this.index, this.keepOldStyle);
		getAction().addAtomicAction(atomic);
	}
}
