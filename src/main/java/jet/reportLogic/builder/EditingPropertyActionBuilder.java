/*
 * Base for builders that turn one property edit on a report object into a list of atomic actions,
 * collected in a single shared Action that subclasses read through getAction. specailCase handles
 * properties whose change must spread to related properties or objects: tabular orientation,
 * crosstab layout values (which also re-measure a copy of the crosstab), border width and color,
 * crosstab header labels, and the portlet flag. setWidthHeight either edits the size properties
 * directly or builds a proportional resize through a type-specific resize builder. Every helper
 * only appends to the shared action, so the order of calls is the order in which the actions are
 * queued.
 */
package jet.reportLogic.builder;

import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.ireport.IReport;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptRectangle;
import jet.report.JetRptSectionObject;
import jet.report.JetRptView;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.action.TabulaAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

public abstract class EditingPropertyActionBuilder extends EditingActionBuilder{
	/**
	 * Fixed at 1 here; only read back through getBuilderType.
	 */
	private int builderType = 1;

	/**
	 * Shared accumulator: each setProp(view, ...), setPropFlag and setWidthHeight call appends to
	 * it, and getAction hands it out, so one builder collects one ordered action list.
	 */
	private Action action = new Action();
	public int getBuilderType() {
		return builderType;
	}
	public Action getAction() {
		return action;
	}

	protected EditingPropertyActionBuilder(){
	}

	/**
	 * Looks the property up by name in obj's property table and lets the panel be enlarged; an
	 * unknown name gives null, which the main overload answers with false.
	 */
	protected boolean specailCase(IReport report, JetObject obj, String name, Object value, boolean marks){
		return specailCase(report, obj, (JetProperty)obj.getProperties().get(name), value, marks, true);
	}
	protected boolean specailCase(IReport report, JetObject obj, String name, Object value, boolean marks, boolean enlargePanel){
		return specailCase(report, obj, (JetProperty)obj.getProperties().get(name), value, marks, enlargePanel);
	}
	/**
	 * Returns true when the edit was handled here by queuing its own actions, false when nothing
	 * matched; a null prop returns false at once. The view is taken only from a JetRptReport, so
	 * for other report types every queued edit gets a null view.
	 */
	protected boolean specailCase(IReport report, JetObject obj, JetProperty prop, Object value, boolean mark, boolean enlargePanel){
		if(prop == null)
			return false;
		boolean isRptReport = report instanceof JetRptReport;
		JetRptView view = null;
		if(report != null && isRptReport)
			view = ((JetRptReport)report).getCurrentViewObject();
		// Changing the tabular orientation queues the value for both horizontal and
		// horizontalAutoSize, and the negated value for verticalAutoSize.
		if(obj instanceof JetRptTabular && prop.getName().equals(((JetRptTabular)obj).horizontal.getName())){
			setProp(view, obj, ((JetRptTabular)obj).horizontal, value, mark);
			setProp(view, obj, ((JetRptTabular)obj).horizontalAutoSize, value, mark);
			// Falls back to the current verticalAutoSize when value is neither String nor Boolean;
			// for value "true", verticalAutoSize is queued as "false".
			boolean vValue = ((JetRptTabular)obj).verticalAutoSize.booleanValue();
				if(value instanceof String){
					vValue = Boolean.valueOf((String)value);
				}else if(value instanceof Boolean){
					vValue = ((Boolean)value);
					}
			setProp(view, obj, ((JetRptTabular)obj).verticalAutoSize, String.valueOf(!vValue), mark);
			return true;
		}
		// Each matched crosstab property is queued against obj and also written straight into a
		// deep copy, ct, so the copy can be measured with the new value before the queued edits
		// run.
		if(obj instanceof JetRptCTCrossTab ){
			JetRptCTCrossTab ct = null;
			boolean changed = false;
			if (prop.getName().equals(((JetRptCTCrossTab)obj).hGap.getName())) {
				setProp(view, obj, ((JetRptCTCrossTab)obj).hGap, value, mark);
				ct = (JetRptCTCrossTab)obj.deepDup();
				setProp(ct.hGap, value, mark);
				changed = true;
			}
			if (prop.getName().equals(((JetRptCTCrossTab)obj).vGap.getName())) {
				setProp(view, obj, ((JetRptCTCrossTab)obj).vGap, value, mark);
				ct = (JetRptCTCrossTab)obj.deepDup();
				setProp(ct.vGap, value, mark);
				changed = true;
			}
			// Vertical layout goes through a CrosstableAction rather than a plain property edit;
			// value must be a String or a Boolean, or the cast fails.
			if (prop.getName().equals(((JetRptCTCrossTab)obj).verticalLayout.getName())) {
				CrosstableAction ctAction = new CrosstableAction();
				ctAction.prepareToSetVerticalLayout(obj, value instanceof String ? Boolean.parseBoolean((String)value): ((Boolean)value).booleanValue());
				action.addAtomicAction(ctAction);
				ct = (JetRptCTCrossTab)obj.deepDup();
				setProp(ct.verticalLayout, value, mark);
				changed = true;
			}
			if (prop.getName().equals(((JetRptCTCrossTab)obj).boundaryValue.getName())) {
				setProp(view, obj, ((JetRptCTCrossTab)obj).boundaryValue, value, mark);
				ct = (JetRptCTCrossTab)obj.deepDup();
				setProp(ct.boundaryValue, value, mark);
				changed = true;
			}
			if (prop.getName().equals(((JetRptCTCrossTab)obj).repeatAgg.getName())) {
				setProp(view, obj, ((JetRptCTCrossTab)obj).repeatAgg, value, mark);
				ct= (JetRptCTCrossTab)obj.deepDup();
				setProp(ct.repeatAgg, value, mark);
				changed = true;
			}
			// Clears the data set and every field child's refMode on the copy only; obj itself is
			// not touched by this loop.
			if(ct != null){
				ct.dataSet.set((String)null);
				Vector v = ct.getChildren();
				int l = v.size();
				for(int i = 0; i < l; i++){
					JetRptObject child = (JetRptObject)v.get(i);
					if(child instanceof JetRptField)
						((JetRptField)child).refMode.set((String)null);
					}
				}
			// changed is true only when one of the five crosstab properties matched, and in that
			// case ct is always set.
			if(changed){
				int w = ObjectLogicFactory.getCrosstabLogic().getCrosstabWidth(ct);
				int h = ObjectLogicFactory.getCrosstabLogic().getCrosstabHeight(ct);
				// From here changed is reused to mean that the crosstab grows in at least one
				// direction.
				changed = false;
				if(w != ((JetRptCTCrossTab)obj).width.getUnit()){
					setProp(view, obj, ((JetRptCTCrossTab)obj).width, String.valueOf(w), false);
					// w becomes the computed width minus obj's width read back after queuing the
					// edit; for a width of 200 measured as 260, w is 60 and changed is set. An
					// unchanged width leaves w at 0.
					w -= ((JetRptCTCrossTab)obj).width.getUnit();
					if(w>0)
						changed = true;
				}
				else
					w = 0;
				if(h != ((JetRptCTCrossTab)obj).height.getUnit()){
					setProp(view, obj, ((JetRptCTCrossTab)obj).height, String.valueOf(h), false);
					h -= ((JetRptCTCrossTab)obj).height.getUnit();
					if(h>0)
						changed = true;
				}
				else
					h = 0;
				// The parent container is resized by the growth only when enlarging is allowed,
				// something grew, and report and parent both exist; shrinking never resizes it.
				if(enlargePanel && changed && report != null && obj.getParent() != null)
					resetContainerSize(report, obj.getParent(), w, h);
				return true;
			}
		}
		if(obj instanceof JRObjectTemplate){
			if(obj instanceof JetRptRectangle){
				if(prop.getName().equals(((JetRptRectangle)obj).borderWidth.getName())){
					if(obj instanceof JetRptNewTable){
						// Tables and tabulars set border width through their own action; value is
						// an Integer or a numeric String truncated to int, so "2.7" gives 2.
						int borderWidth = value instanceof Integer ? ((Integer)value).intValue() : (int)Double.parseDouble((String)value);
						TableAction tAction = new TableAction();
						tAction.prepareToSetBorderWidth(obj, borderWidth);
						getAction().addAtomicAction(tAction);
					}
					else if(obj instanceof JetRptTabular){
						int borderWidth = value instanceof Integer ? ((Integer)value).intValue() : (int)Double.parseDouble((String)value);
						TabulaAction tAction = new TabulaAction();
						tAction.prepareToSetBorderWidth(obj, borderWidth);
						getAction().addAtomicAction(tAction);
					}
					else{
						// Other rectangles copy the single value onto the overall border width and
						// all four side widths.
						setProp(view, obj, ((JetRptRectangle)obj).borderWidth, value, mark);
						setProp(view, obj, ((JetRptRectangle)obj).bottomBorderWidth, value, mark);
						setProp(view, obj, ((JetRptRectangle)obj).topBorderWidth, value, mark);
						setProp(view, obj, ((JetRptRectangle)obj).leftBorderWidth, value, mark);
						setProp(view, obj, ((JetRptRectangle)obj).rightBorderWidth, value, mark);
						}
					return true;
					}
				if(prop.getName().equals(((JetRptRectangle)obj).borderColor.getName())){
					setProp(view, obj, ((JetRptRectangle)obj).borderColor, value, mark);
					setProp(view, obj, ((JetRptRectangle)obj).bottomBorderColor, value, mark);
					setProp(view, obj, ((JetRptRectangle)obj).topBorderColor, value, mark);
					setProp(view, obj, ((JetRptRectangle)obj).leftBorderColor, value, mark);
					setProp(view, obj, ((JetRptRectangle)obj).rightBorderColor, value, mark);
					return true;
					}
				}
			else{
				JRObjectTemplate temp = (JRObjectTemplate)obj;
				// For these object types the overall border width or color is copied onto the four
				// side properties found by their CSS-style names.
				if(temp.getObjectType() == 262184 || temp.getObjectType() == 65540 || temp.getObjectType() == 65542 ||
						temp.getObjectType() == 65541 || temp.getObjectType() == 262185){
					if(prop.getName().equals("BorderWidth")){
				    	JetProperty edProp = obj.nameToProperty("BorderWidth");
						setProp(view, obj, edProp, value, mark);
				    	edProp = obj.nameToProperty("border-top-width");
						setProp(view, obj, edProp, value, mark);
				    	edProp = obj.nameToProperty("border-right-width");
						setProp(view, obj, edProp, value, mark);
				    	edProp = obj.nameToProperty("border-bottom-width");
						setProp(view, obj, edProp, value, mark);
				    	edProp = obj.nameToProperty("border-left-width");
						setProp(view, obj, edProp, value, mark);
						return true;
					}
					else if(prop.getName().equals("BorderColor")){
				    	JetProperty edProp = obj.nameToProperty("BorderColor");
						setProp(view, obj, edProp, value, mark);
				    	edProp = obj.nameToProperty("border-top-color");
						setProp(view, obj, edProp, value, mark);
				    	edProp = obj.nameToProperty("border-right-color");
						setProp(view, obj, edProp, value, mark);
				    	edProp = obj.nameToProperty("border-bottom-color");
						setProp(view, obj, edProp, value, mark);
				    	edProp = obj.nameToProperty("border-left-color");
						setProp(view, obj, edProp, value, mark);
						return true;
					}
				}
			}
		}
		// special case for cross table's header label field and aggregation info label
		if(obj instanceof JetRptCTHdLabelField && prop.getName().equals("Text") ){
			// Assumes the label's parent is a crosstab; every header label with the same index,
			// obj included, gets the new text, and every aggregation info with that index gets it
			// as its label.
			JetRptCTHdLabelField f = (JetRptCTHdLabelField)obj;
			JetRptCTCrossTab crosstab = (JetRptCTCrossTab)obj.getParent();
			Vector children = crosstab.getChildren();
			for(int i=0; i<children.size(); i++){
				Object o = children.get(i);
				if( o instanceof JetRptCTHdLabelField){
					JetRptCTHdLabelField fld = (JetRptCTHdLabelField)o;
					if(fld.index.get() == f.index.get()){
						setProp(view, fld, fld.text, value,mark);
					}
				}
				else if( o instanceof JetRptCTAggInfo){
					JetRptCTAggInfo inf = (JetRptCTAggInfo)o;
					if(inf.index.get() == f.index.get()){
						setProp(view, inf, inf.label, value,mark);
					}
				}
			}
			return true;
		}
		// portlet report flag: handled here when the report set holds more than one report
		if(!mark && isRptReport && prop.getName().equals("PortletReport")){
			// Only a String "true" gets here; the case counts as handled when the report set holds
			// more than one report name, while a single report or a missing report set gives
			// false.
			if(Boolean.valueOf((String)value)){
				JetRptReportSet rptSet = ((JetRptReport)report).getReportset();
				if(rptSet != null){
					if(rptSet.getAllReportsName().length > 1)
						return true;
					return false;
					}
				}
		}
		return false;
	}

	/**
	 * Same as the five-argument form with container enlarging on.
	 */
	protected boolean setWidthHeight(IReport report, JetObject obj, double width, double height) {
		return setWidthHeight(report, obj, width, height, true);
	}

	/**
	 * A negative width or height means keep that dimension. Returns true only when a resize
	 * builder's actions were queued.
	 */
	protected boolean setWidthHeight(IReport report, JetObject obj, double width, double height, boolean enlargeContainer) {
		JetRptView view = null;
		if(report != null && report instanceof JetRptReport)
			view = ((JetRptReport)report).getCurrentViewObject();
		
		// Objects that are neither templates nor page panels just get their size properties
		// edited, each only if it differs; the properties fetched by these name ids are used as
		// width and height.
		if (!(obj instanceof JRObjectTemplate) && !(obj instanceof JetRptPagePanel)) {
			if (obj instanceof JetObject) {
				JetUnitNumber w = (JetUnitNumber)obj.nameToProperty(PropertyNameConstant.getNameByID(1823));
				if (w != null) {
					int ow = w.getUnit();
					if (width >= 0 && width != ow) {
						setProp(view, obj, w, String.valueOf(width), false);
					}
				}

				JetUnitNumber h = (JetUnitNumber)obj.nameToProperty(PropertyNameConstant.getNameByID(912));
				if (h != null) {
					int oh = h.getUnit();
					if (height >= 0 && height != oh) {
						setProp(view, obj, h, String.valueOf(height), false);
					}
				}
			}

			return false;
		}

		JetUnitNumber w = (JetUnitNumber)obj.nameToProperty(PropertyNameConstant.getNameByID(1823));
		JetUnitNumber h = (JetUnitNumber)obj.nameToProperty(PropertyNameConstant.getNameByID(912));

		int ow = w.getUnit();
		int oh = h.getUnit();

		// Section objects report their size through the section logic instead of the plain
		// properties.
		if (obj instanceof JetRptSectionObject) {
			int[] wh = ObjectLogicFactory.getSectionObjectLogic().getSectionObjectWidthHeight((JetRptSectionObject)obj);
			ow = wh[0]; oh = wh[1];
		}

		// A non-positive current size is forced to 1 so the ratios below never divide by zero.
		if (ow <= 0) {
			w.setUnitValue(1); ow = 1;
		}
		if (oh <= 0) {
			h.setUnitValue(1); oh = 1;
		}

		// Ratios of requested to current size: a current width of 100 and a request of 150 give xp
		// 1.5, while a height of -1 gives yp 1.
		double xp = width < 0 ? 1 : width / ow;
		double yp = height < 0 ? 1 : height / oh;

		// Equal ratios on both sides mean there is nothing to resize.
		if (xp == 1 && yp == 1) {
			return false;
		}

		// Walks up to the nearest template ancestor; objects without one are sized directly below.
		JetObject parent = (JetObject)obj.getParent();
		while (parent != null && !(parent instanceof JRObjectTemplate)) {
			parent = (JetObject)parent.getParent();
		}

		// Page panels and objects outside any template get plain property edits and report false.
		if (parent == null || obj instanceof JetRptPagePanel) {
			if (width >= 0 && width != ow) {
				setProp(view, obj, w, String.valueOf(width), false);
			}
			if (height >= 0 && height != oh) {
				setProp(view, obj, h, String.valueOf(height), false);
			}
			return false;
		}
		else {
			// The local action shadows the field; its atomic actions are copied into the shared
			// action one by one, keeping their order.
			ActionBuilder builder = getResizeActionBuilder(report, (JRObjectTemplate)obj, xp, yp, enlargeContainer);
			Action action = builder.build();
			int l = action.getAtomicActionCount();
			for (int i = 0; i < l; i++)
				getAction().addAtomicAction(action.getAtomicAction(i));
			return true;
		}
	}

	/**
	 * Writes straight into the property rather than queuing an action: with mark it only records
	 * value as the change, otherwise it clears any recorded change and sets the value, parsing
	 * Strings as unit values.
	 */
	protected void setProp(JetProperty p, Object value, boolean mark) {
		if (mark) {
			p.setChangeByObject(value);
		} else {
			p.setChangeByObject(null);
			if (value instanceof String)
				p.setUnitValue((String)value);
			else
				p.setObject(value);
		}
	}

	/**
	 * Queues a PropertyAction that edits the property by name when the action runs; the property
	 * object itself is only used for its name.
	 */
	protected void setProp(JetRptView view, JetObject obj, JetProperty p, Object value, boolean mark) {
		PropertyAction pAction = new PropertyAction();
		pAction.prepareToEditProperty(view, obj, p.getName(), value, mark);
		action.addAtomicAction(pAction);
	}
	
	/**
	 * Queues a PropertyAction that sets the given edit flag on the property named by p.
	 */
	protected void setPropFlag(JetRptView view, JetObject obj, JetProperty p,int editFlag) {
		PropertyAction pAction = new PropertyAction();
		pAction.prepareToSetPropertyFlag(view, obj, p.getName(), editFlag);
		action.addAtomicAction(pAction);
	}
	
	/**
	 * Picks the resize builder by the first type that matches; any other template is wrapped in a
	 * one-element Vector with an empty Hashtable for the generic object resizer.
	 */
	private ActionBuilder getResizeActionBuilder(Object report, JRObjectTemplate obj, double xp, double yp, boolean enlargeContainer) {
		ActionBuilder builder = null;
		if(obj instanceof JetRptNewTable){
			builder = new ResizeTableBuilder(report, obj, 1, xp, yp, enlargeContainer);
		}
		else if(obj instanceof JetRptChartPlatform){
			builder = new ResizeChartBuilder(report, obj, 1, xp, yp, enlargeContainer);
		}
		else if(obj instanceof JetRptTabular){
			builder = new ResizeTabulaBuilder(report, obj, 1, xp, yp, enlargeContainer);
		}
		else if(obj instanceof JetRptCTCrossTab){
			builder = new ResizeCrosstableBuilder(report, obj, 1, xp, yp, enlargeContainer);
		}
		else if(obj instanceof JetRptSectionObject){
			builder = new ResizeSectionObjectBuilder(report, obj, 1, xp, yp, enlargeContainer);
		}
		else{
			Vector v = new Vector(1);
			v.add(obj);
			builder = new ResizeObjectsActionBuilder(report, v, new Hashtable(), 1, xp, yp, enlargeContainer);
		}
		return builder;
	}
}
