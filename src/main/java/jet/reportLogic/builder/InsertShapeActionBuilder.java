/*
 * Queues insertion of a geometric shape into a parent, then applies a set of named property values
 * to it. The shape's class picks the numeric type code at construction. build() queues the insert
 * first, then one property edit per entry in the attaching-info table.
 */
package jet.reportLogic.builder;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JetRpt2DGeometryObject;
import jet.report.JetRptArcShape;
import jet.report.JetRptGTBox;
import jet.report.JetRptLine;
import jet.report.JetRptOvalShape;
import jet.report.JetRptPolyLine;
import jet.report.JetRptRoundBoxShape;
import jet.report.JetRptView;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.action.PropertyAction;

public class InsertShapeActionBuilder extends InsertingActionBuilder {
	private IReport report;
	private JetContainable parent;
	private JetRpt2DGeometryObject shape;
	private Hashtable attachingInfo;
	private int objType;
	private boolean keepOldStyle = false;
    public InsertShapeActionBuilder(Object report, Object parent, Object shape, Hashtable info){
    	this(report, parent, shape, info, false);
    }
    public InsertShapeActionBuilder(Object report, Object parent, Object shape, Hashtable info, boolean keepOldStyle){
    	this.report = (report == null) ? null : (IReport)report;
        this.parent = (JetContainable)parent;
        this.shape = (JetRpt2DGeometryObject)shape;
        this.attachingInfo = info;
        // Only these six classes get a code; any other shape leaves objType at 0.
        if(shape instanceof JetRptLine)
    		this.objType = 41;
    	else if(shape instanceof JetRptGTBox)
    		this.objType = 40;
    	else if(shape instanceof JetRptOvalShape)
    		this.objType = 42;
    	else if(shape instanceof JetRptArcShape)
    		this.objType = 39;
    	else if(shape instanceof JetRptRoundBoxShape)
    		this.objType = 43;
    	else if(shape instanceof JetRptPolyLine)
    		this.objType = 70;
    	this.keepOldStyle = keepOldStyle;
    }

	public Action build() {
		JetRptView view = (JetRptView)getCurrentViewObj(this.report);
		
		OtherObjectAction oAction = new OtherObjectAction();
		// Inserted with index -1 rather than a chosen position.
		oAction.prepareToInsert(this.objType, this.report, this.parent, this.shape, -1, this.keepOldStyle);
		getAction().addAtomicAction(oAction);
		
		// Hashtable keys come back in no fixed order, so the property edits are queued in no fixed
		// order. Each key is cast to a String property name, and its value is passed as stored.
		Enumeration keys = attachingInfo.keys();
		while(keys.hasMoreElements()){
			String name = (String)keys.nextElement();
            PropertyAction pAction = new PropertyAction();
            // These edits follow the insert in the action list, so they apply to the shape as
            // inserted.
            pAction.prepareToEditProperty(view, this.shape, name, attachingInfo.get(name), false);
    	    getAction().addAtomicAction(pAction);
		}

		return getAction();
	}
}
