/*
 * Inserts report content by building an action with a builder class and running it: reports, data
 * sets, page panels, headers and footers, page controllers, subreports, group and detail panels,
 * detail fields, and single objects such as charts, tables, labels, shapes and filter controls.
 * Most methods take one of two paths: with no action manager the built action runs directly, and
 * otherwise it goes to the manager together with the view center. Single-object inserts go through
 * insertOtherObject, which uses a flowing replace when the parent is a table cell and a plain
 * insert otherwise. Many methods return null on a failed build, while others wrap the error in
 * ActionException.
 */
package jet.reportLogic.service;

import java.util.Hashtable;
import java.util.Vector;

import jet.report.JRObjectTemplate;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.table.JetRptTableCell;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.ActionResultInfo;
import jet.reportLogic.builder.AddDataSetActionBuilder;
import jet.reportLogic.builder.AddHeaderOrFooterActionBuilder;
import jet.reportLogic.builder.AddPagePanelActionBuilder;
import jet.reportLogic.builder.ChangeFilterCtrlColumnActionBuilder;
import jet.reportLogic.builder.InsertDetailPanelActionBuilder;
import jet.reportLogic.builder.InsertFieldsInDetailBuilder;
import jet.reportLogic.builder.InsertGroupPanelActionBuilder;
import jet.reportLogic.builder.InsertOtherObjectActionBuilder;
import jet.reportLogic.builder.InsertPageControllerActionBuilder;
import jet.reportLogic.builder.InsertReportActionBuilder;
import jet.reportLogic.builder.InsertSubReportActionBuilder;
import jet.reportLogic.builder.ReplaceFlowingSelectionsBuilder;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.util.IntVector;


public class InsertObjectService extends AbstractObjectService {
	public static final int INSERT_AT_LAST = -1;
	public static final int INSERT_AT_FIRST = 0;

	/**
	 * The report action always runs directly, with no manager. Any exception from building or
	 * running it makes the method return null instead of a result vector.
	 */
	public Vector addReport(Object reportSet, Object report) {
		try {
			return new InsertReportActionBuilder(reportSet, report).build()
					.doAction();
		} catch (Exception e) {
			return null;
		}
	}
    
	/**
	 * Only a failed build returns null. The built action then goes to doActionWithRstInfo with no
	 * manager and no view center, under the inherited actionGroup.
	 */
	public Vector addDataSet(Object rptSet, Object dataSet) {
		Action action = null;
		try {
			action = new AddDataSetActionBuilder(rptSet, dataSet).build();
		} catch (Exception e) {
			return null;
		}
		
		return doActionWithRstInfo(null, action, null, actionGroup);
	}
	public Vector addPagePanel(Object report, Object pagePanel) {
		try {
			return new AddPagePanelActionBuilder(report, pagePanel).build()
					.doAction();
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * The false flag passed to the builder selects a footer, and addHeader below passes true. With
	 * no manager the action runs directly; otherwise the manager runs it with rvc. Any exception
	 * gives null.
	 */
	public Vector addFooter(ActionManagerForService am, Object report,
			Object container, IReportViewCenter rvc) {
		try {
			if (am == null)
				return new AddHeaderOrFooterActionBuilder(report, container,
						false).build().doAction();
			else
				return am.doAction(
						new AddHeaderOrFooterActionBuilder(report, container,
								false).build(), rvc);
		} catch (Exception e) {
			return null;
		}
	}

	public Vector addHeader(ActionManagerForService am, Object report,
			Object container, IReportViewCenter rvc) {
		try {
			if (am == null)
				return new AddHeaderOrFooterActionBuilder(report, container,
						true).build().doAction();
			else
				return am.doAction(new AddHeaderOrFooterActionBuilder(report,
						container, true).build(), rvc);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * One builder call carries both the page start and the page end controller, each with its own
	 * index in the parent.
	 */
	public Vector insertPageStartEnd(ActionManagerForService am, Object report,
			Object pagePanel, Object parent, Object pageStart, Object pageEnd,
			int startIndex, int endIndex, IReportViewCenter rvc) {
		try {
			if (am == null)
				return new InsertPageControllerActionBuilder(report, pagePanel,
						parent, pageStart, pageEnd, startIndex, endIndex)
						.build().doAction();
			else
				return am.doAction(new InsertPageControllerActionBuilder(
						report, pagePanel, parent, pageStart, pageEnd,
						startIndex, endIndex).build(), rvc);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A single page breaker uses the shorter constructor of the same builder and takes one index.
	 */
	public Vector insertPageBreaker(ActionManagerForService am, Object report,
			Object parent, Object pageBreaker, int index, IReportViewCenter rvc) {
		try {
			if (am == null)
				return new InsertPageControllerActionBuilder(report,
						parent, pageBreaker, index).build().doAction();
			else
				return am.doAction(new InsertPageControllerActionBuilder(
						report, parent, pageBreaker, index).build(), rvc);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The subreport goes in at a child index and is also given an x, y position. Any exception
	 * gives null.
	 */
	public Vector insertSubReport(ActionManagerForService am, Object report,
			Object parent, Object subRpt, int index, int x, int y,IReportViewCenter rvc) {
		try {
			if (am == null)
				return new InsertSubReportActionBuilder(report, parent,
						subRpt, index, x, y).build().doAction();
			else
				return am.doAction(
						new InsertSubReportActionBuilder(report, parent,
								subRpt, index, x, y).build(), rvc);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * This calls the short insertOtherObject overload, so keepOldStyle is false and
	 * enlargeContainer is true.
	 */
	public Vector insertSectionObject(ActionManagerForService am, Object report,
			Object parent, Object section, int index, int x, int y, IReportViewCenter rvc)	throws ActionException{
		return insertOtherObject(am, report, parent, section, index, x, y, rvc);
	}

	/**
	 * The caller supplies the parent and the index here, while insertGroupPanel below works out
	 * the section from a child and takes an indent size.
	 */
	public Vector addGroupPanel(ActionManagerForService am, Object report,Object parent, Object group, int index, IReportViewCenter rvc) {
		try {
			if (am == null)
				return new InsertGroupPanelActionBuilder(report, parent, 
						group, index).build().doAction();
			else
				return am.doAction(
						new InsertGroupPanelActionBuilder(report, parent,
								group, index).build(), rvc);
		} catch (Exception e) {
			return null;
		}
	}

	public Vector insertGroupPanel(ActionManagerForService am, Object report,
			Object child, Object group, int indentsize, IReportViewCenter rvc) {
		Action action;
		try {
			
			Object section=null;
			// The section is looked up only when child is a JetRptObject. Otherwise null is passed
			// to the builder as the section.
			if(child instanceof JetRptObject)
				section =ObjectLogicFactory.getSectionObjectLogic().getSectionObject((JetRptObject)child);
			action = new InsertGroupPanelActionBuilder(
					report,section, child, group,
					indentsize).build();
		} catch (Exception e) {
			return null;
		}
		// This call sits outside the try block, so errors raised while running the action
		// propagate. Only a failed build returns null.
		return doActionWithRstInfo(am, action, rvc, actionGroup);
    }

	public Vector insertDetailPanel(ActionManagerForService am, Object report,
			Object parent, Object detail, int index, IReportViewCenter rvc) {
		try {
			if (am == null)
				return new InsertDetailPanelActionBuilder(report,
						parent, detail, index).build().doAction();
			else
				return am.doAction(new InsertDetailPanelActionBuilder(report,
						parent, detail, index).build(), rvc);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A database field is inserted like any other single object, with keepOldStyle false and the
	 * container enlarged.
	 */
	public Vector insertDBField(ActionManagerForService am, Object report,
			Object parent, Object DBfield, int index, int x, int y, IReportViewCenter rvc)	throws ActionException{
		return insertOtherObject(am, report, parent, DBfield, index, x, y, rvc);
	}
	/**
	 * The field, label and summary vectors go into one action together with the detail, header and
	 * footer panels. Failures surface as ActionException, not null.
	 */
	public Vector insertFieldsInDetailPanel(ActionManagerForService am, Object report,
			Object detailPanel, Object headerPanel, Object footerPanel,
			Vector fields, Vector labels, Vector summaries, IReportViewCenter rvc)	throws ActionException{
		try {
			if (am == null)
				return new InsertFieldsInDetailBuilder(report,
						detailPanel, headerPanel, footerPanel, fields, labels,
						summaries).build().doAction();
			else
				return am.doAction(new InsertFieldsInDetailBuilder(report,
						detailPanel, headerPanel, footerPanel, fields, labels,
						summaries).build(), rvc);
		} catch (Exception e) {
			throw new ActionException (e);
		}
	}

	/**
	 * The arguments are parallel lists: entry i of parents, index, x and y describes where objs
	 * entry i goes. Each of them needs at least objs.size() entries.
	 */
	public Vector insertObjectsInDifferentParents(ActionManagerForService am, Object report,
			Vector parents, Vector objs, IntVector index, IntVector x, IntVector y, 
			boolean enlargeP, IReportViewCenter rvc) throws ActionException {
		Vector rst =new Vector();
		try
		{
			if (am == null)
			{
			    // With no manager, each object is inserted and run on its own through
			    // insertOtherObject with keepOldStyle false. The result vectors are concatenated
			    // in list order.
			    for (int i=0; i<objs.size(); i++)
				{
					rst.addAll(insertOtherObject(am, report, parents.get(i),objs.get(i), 
							index.elementAt(i), x.elementAt(i), y.elementAt(i),
							false, enlargeP, rvc));
				}
				return rst;			    
			}
			else
			{
			    // With a manager, one action per object is collected first, and all of them are
			    // handed to doActionWithRstInfo in a single call.
			    Vector actions=new Vector();					
				Action action = null;				
				for (int i=0; i<objs.size(); i++)
				{
					Object o=objs.get(i);
				    // A table-cell parent gets a flowing replace. This builder takes no x and y,
				    // so the position is written into the template first.
				    if (supportAsFlow((JetRptObject)parents.get(i))){
						if (o instanceof JRObjectTemplate)
						{
							((JRObjectTemplate) o).x.setUnitValue(x.elementAt(i) + ((JRObjectTemplate) o).x.getUnit());
							((JRObjectTemplate) o).y.setUnitValue(y.elementAt(i) + ((JRObjectTemplate) o).y.getUnit());
						}
						// The index is used as the flowing offset. The next argument is 0, both
						// hashtables start empty, and keepOldStyle is always false here.
						action = new ReplaceFlowingSelectionsBuilder(report, parents.get(i), index.elementAt(i), 0,o, 
																	 new Hashtable(), new Hashtable(),enlargeP, false).build();	
				    }
					else
					{
						// A Vector entry is passed as the object list as it is, so several objects
						// share one parent, index and position. A single object is wrapped in a
						// one-element Vector.
						if (o instanceof Vector)
						{
							action = new InsertOtherObjectActionBuilder(report, parents.get(i), (Vector) o,
									   index.elementAt(i), x.elementAt(i), y.elementAt(i),
									   enlargeP, false, false).build();
						}
						else
						{
							Vector tempv = new Vector();
							tempv.add(o);
							action = new InsertOtherObjectActionBuilder(report, parents.get(i), tempv,
									   index.elementAt(i), x.elementAt(i), y.elementAt(i),
									   enlargeP, false, false).build();							
						}
					}
					actions.add(action);				   
					
				}
				// All collected actions run under the inherited actionGroup. An empty objs list
				// sends an empty action vector.
				return doActionWithRstInfo(am, actions, rvc, actionGroup);

			}
			
			
			
		}
		catch (Exception e)
		{
			// Every failure is rethrown wrapped in ActionException, including bad casts and lists
			// that are too short.
			throw new ActionException(e);
		}
	}

	/**
	 * Each object replaces the flowing selections in its parent at offset i, using asNewLineType i
	 * and the caller's keepOldStyle. Unlike the insert path, parents are not checked for table
	 * cells.
	 */
	public Vector replaceObjectsInDifferentParents(ActionManagerForService am,
			Object report, Vector parents, Vector objs,
			Vector<Integer> offset, Vector<Integer> asNewLineType, 
			boolean keepOldStyle, boolean enlargeP, IReportViewCenter rvc)
			throws ActionException {

		Vector rst= new Vector();
		try
		{
			Vector actions = new Vector();
			Action action = null;
			Vector<JetRptFilterControl> fcs = new Vector<JetRptFilterControl>();
			// Filter controls are collected both from top-level entries and from entries nested
			// one level inside a Vector entry.
			for (int i=0; i<objs.size(); i++)
			{
				Object o = objs.get(i);
				if(o instanceof Vector)
					for(int ii=0; ii<((Vector)o).size(); ii++){
						Object tempO=((Vector)o).get(ii);
						if(tempO instanceof JetRptFilterControl){
							fcs.add((JetRptFilterControl)tempO);
						}
					}else if(o instanceof JetRptFilterControl){
						fcs.add((JetRptFilterControl)o);
					}
			
				action = new ReplaceFlowingSelectionsBuilder(report, parents
						.get(i), offset.get(i).intValue(),0, asNewLineType.get(i).intValue(), o,
						new Hashtable(), new Hashtable(), enlargeP, keepOldStyle)
						.build();
				actions.add(action);
			}
			// An empty objs list yields no actions. The ActionException thrown here sits inside
			// the try, so the catch below wraps it once more.
			if(actions.size() == 0 ){
				throw new ActionException (new NullPointerException ("No action produced.") );
			}
			// When getActionGroup returns null, a fresh vector is used. The same group object is
			// passed to both doActionWithRstInfo calls.
			Vector acGroup = getActionGroup();
			if(acGroup == null){
				acGroup = new Vector ();
			}
			Vector v = doActionWithRstInfo(am, actions, rvc, acGroup);
			actions = new Vector();
			for(JetRptFilterControl fc : fcs ){
				
			}

			// The result infos from the second call are merged one by one into v, the first call's
			// result, which is then returned.
			Vector<ActionResultInfo> t = doActionWithRstInfo(am, actions, rvc, acGroup);
			for(ActionResultInfo r : t){
				ActionTool.mergeResultInfo(v, r);
			}
			return v;
		}
		catch (Exception e)
		{
			throw new ActionException(e);
		}


	}
	/**
	 * keepOldStyle is fixed at false, but enlargeContainer comes from the caller, unlike the short
	 * overload, which always enlarges.
	 */
	public Vector insertCrosstable(ActionManagerForService am, Object report,
			Object parent, Object ct, int index, int x, int y, boolean enlargeContainer, IReportViewCenter rvc)	throws ActionException{
		return insertOtherObject(am, report, parent, ct,  index, x, y, false, enlargeContainer,rvc);
	}
	/**
	 * A table follows the same path as a crosstab: keepOldStyle is false and the caller decides
	 * whether the container grows.
	 */
	public Vector insertTable(ActionManagerForService am, Object report,
			Object parent, Object table, int index, int x, int y,  boolean enlargeContainer,IReportViewCenter rvc) throws ActionException{
		return insertOtherObject(am, report, parent, table,  index, x, y, false, enlargeContainer,rvc);
	}

	public Vector insertTabula(ActionManagerForService am, Object report, Object parent, Object tabula,
			int index, int x, int y, IReportViewCenter rvc)	throws ActionException{
		return insertOtherObject(am, report, parent, tabula, index, x, y, rvc);		
	}
	public Vector insertChart(ActionManagerForService am, Object report,
			Object parent, Object chart, int index, int x, int y, boolean enlargeContainer, IReportViewCenter rvc)	throws ActionException{
		return insertOtherObject(am, report, parent, chart, index, x, y, false,enlargeContainer,rvc);
	}

	public Vector insertParagraph(ActionManagerForService am, Object report,
			Object parent, Object paragraph, int index, int x, int y, IReportViewCenter rvc) throws ActionException{
		return insertOtherObject(am, report, parent, paragraph, index, x, y, rvc);
	}
	public Vector insertLabel(ActionManagerForService am, Object report,
			Object parent, Object label, int index, int x, int y, IReportViewCenter rvc)	throws ActionException{
		return insertOtherObject(am, report, parent, label, index, x, y, rvc);
	}

	/**
	 * Shapes are always placed at x and y 0. Only the child index comes from the caller.
	 */
	public Vector insertArcSharp(ActionManagerForService am, Object report, Object parent,
			Object sharp,int index, IReportViewCenter rvc)	throws ActionException{
		return insertOtherObject(am, report, parent, sharp, index, 0, 0, rvc);		
	}

	public Vector insertOvalSharp(ActionManagerForService am, Object report, Object parent,
			Object sharp,int index, IReportViewCenter rvc) throws ActionException{
		return insertOtherObject(am, report, parent, sharp, index, 0, 0, rvc);		
	}

	public Vector insertRoundBoxSharp(ActionManagerForService am, Object report, Object parent,
			Object sharp,int index, IReportViewCenter rvc)	throws ActionException{
		return insertOtherObject(am, report, parent, sharp, index, 0, 0, rvc);		
	}

	public Vector insertPicture(ActionManagerForService am, Object report, Object parent,
			Object picture, int index, int x, int y, IReportViewCenter rvc)	throws ActionException{
		return insertOtherObject(am, report, parent, picture, index, x, y, rvc);
	}

	/**
	 * A map, like the shapes above, always gets position 0, 0.
	 */
	public Vector insertMap(ActionManagerForService am, Object report, Object parent,
			Object map, int index, IReportViewCenter rvc)	throws ActionException{
		return insertOtherObject(am, report, parent, map, index, 0, 0, rvc);
	}
	public Vector insertBarcode(ActionManagerForService am, Object report, Object parent,
			Object barcode,int index,int x, int y, IReportViewCenter rvc)	throws ActionException{
		return insertOtherObject(am, report, parent, barcode,index,x, y, rvc);
	}

	/**
	 * This overload fixes keepOldStyle to false and enlargeContainer to true for the callers that
	 * pass only a position.
	 */
	private Vector insertOtherObject(ActionManagerForService am, Object report, Object parent, 
 		Object obj, int index, int x, int y, IReportViewCenter rvc) throws ActionException{
		return insertOtherObject(am, report, parent, obj, index, x, y, false, true, rvc);
	}
	/**
	 * The parent must be a JetRptObject. The cast is not caught, so a wrong type throws
	 * ClassCastException to the caller.
	 */
	public Vector insertOtherObject(ActionManagerForService am, Object report,
			Object parent, Object obj, int index, int x, int y, boolean keepOldStyle,
			 boolean enlargeContainer, IReportViewCenter rvc) throws ActionException {
		Vector rst=new Vector();
		Action action = null;
		if(supportAsFlow((JetRptObject)parent)){
			// A flowing replace takes no x and y, so the position is written into a template's own
			// x and y, combined with each one's current unit. Objects that are not templates keep
			// their own position.
			if(obj instanceof JRObjectTemplate){
				((JRObjectTemplate)obj).x.setUnitValue(x+((JRObjectTemplate)obj).x.getUnit());
				((JRObjectTemplate)obj).y.setUnitValue(y+((JRObjectTemplate)obj).y.getUnit());
			}
			action = new ReplaceFlowingSelectionsBuilder(report, parent, index, 0,
					obj, new Hashtable(), new Hashtable(), enlargeContainer,keepOldStyle).build();
		}else{
			// For other parents the object goes in as a one-element list at index and x, y. The
			// second-to-last builder flag is always false.
			Vector<Object> objs = new Vector<Object>();
			objs.add(obj);
			action = new InsertOtherObjectActionBuilder(report, parent, objs, index, x, y,	
						  	 enlargeContainer, false, keepOldStyle).build();				   											  	 
		}		
		
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}
	/**
	 * Two actions run in order, both under one action group. First the control is inserted, as in
	 * insertOtherObject with keepOldStyle false. Then the column change built from fcInfo is run,
	 * and report must be a JetRptReport.
	 */
	public Vector insertFilterCtrl(ActionManagerForService am, Object report,
			Object parent, JetRptFilterControl obj, int index, int x, int y, FilterControlInfo fcInfo,
			boolean enlargeContainer, IReportViewCenter rvc) {
		Action action = null;
		if(supportAsFlow((JetRptObject)parent)){
			// The control's own x and y are set directly, with no template check.
			obj.x.setUnitValue(x+obj.x.getUnit());
			obj.y.setUnitValue(y+obj.y.getUnit());
			action = new ReplaceFlowingSelectionsBuilder(report, parent, index, 0,
					obj, new Hashtable(), new Hashtable(), enlargeContainer,false).build();
		}else{
			Vector<Object> objs = new Vector<Object>();
			objs.add(obj);
			action = new InsertOtherObjectActionBuilder(report, parent, objs, index, x, y,	
						  	 enlargeContainer, false, false).build();				   											  	 
		}	
		Vector acGroup = getActionGroup();
		if(acGroup == null){
			acGroup = new Vector ();
		}
		Vector v =  doActionWithRstInfo(am, action, rvc, acGroup);
		// The column change is built only after the insert has run. Its result infos are merged
		// into the insert's result vector v.
		action = new ChangeFilterCtrlColumnActionBuilder((JetRptReport)report, obj, fcInfo, rvc).build();
		Vector<ActionResultInfo> t = doActionWithRstInfo(am, action, rvc, acGroup);
		for(ActionResultInfo r : t){
			ActionTool.mergeResultInfo(v, r);
		}
		return v;
	}
	// objects placed into table cells are inserted as flowing content
	private boolean supportAsFlow(JetRptObject obj){
		return obj instanceof JetRptTableCell;
	}
	/**
	 * Each entry is cast to DataSet and its action runs at once through doAction, in list order.
	 * am and rvc play no part. An empty list returns an empty vector.
	 */
	public Vector addDataSets(ActionManagerForService am, Object reportset,
			Vector datasets, IReportViewCenter rvc) {
		Vector rstinfos = new Vector();
		for(int i=0;i<datasets.size();i++)
		{
			DataSet dataset=(DataSet)datasets.get(i);
			Action action = new AddDataSetActionBuilder((JetRptReportSet)reportset, dataset).build();
			action.doAction();
			rstinfos.addAll(action.getActionResultInfo());
		}
		return rstinfos;
	}
}
