/*
 * Builds one Action out of property edits that scale each selected report object by a width factor
 * and a height factor around a chosen corner. For each object it first walks up to the nearest
 * template ancestor, and it skips objects that have none. Crosstabs, tables, tabulars, charts and
 * section objects go to a per-type builder, whose atomic actions are copied in. Other objects get
 * width and height edits, plus x and y edits when those values change. When panel growth is on,
 * the largest overflow for each parent is gathered in a table during the loop and applied
 * afterwards through resetContainerSize.
 */
package jet.reportLogic.builder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptView;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.AtomicAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

/**
 * 变更选中对象的大小.<br>
 *
 * 可选择以左上角，右上角，右下角或左下角为参照点进行变形.
 */
public class ResizeObjectsActionBuilder extends EditingActionBuilder {
	
	/**
	 *参照点分别为对象的左上点.
	 */
	public static final int LEFT_UPSIDE_POINT = 1;

	/**
	 * 参照点分别为对象的左下点.
	 */
	public static final int LEFT_UNDERSIDE_POINT = 4;

	/**
	 * 参照点分别为对象的右上点.
	 */
	public static final int RIGHT_UPSIDE_POINT = 2;

	/**
	 * 参照点分别为对象的右下点.
	 */
	public static final int RIGHT_UNDERSIDE_POINT = 3;

	private IReport report;

	/**
	 * Objects to resize, in the order their edits are appended; the first constructor passes a raw
	 * Vector here.
	 */
	private List<JRObjectTemplate> selectedObjects;

	/**
	 * Scratch reference to the property edit being prepared; each edit is added to the action
	 * right after it is built, so reusing the field loses nothing.
	 */
	private AtomicAction atomic;

	/**
	 * One of the four corner constants; any other value makes getNewX and getNewY return 0, which
	 * moves the object to the origin.
	 */
	private int refPoint;

	/**
	 * Width factor, applied by its magnitude: 1.5 gives 150%, and -1.5 gives the same size but
	 * places the object on the far side of the reference edge (see getNewX).
	 */
	private double xPercentage;

	/**
	 * Height factor, with the same sign rule as xPercentage, applied in getNewY.
	 */
	private double yPercentage;

	/**
	 * When true, parents grow to hold their resized children; only the first constructor can set
	 * it.
	 */
	private boolean increasePanel;

	/**
	 * Handed to resetShapes before any edit is built; it is null when either of the other
	 * constructors is used.
	 */
	private Hashtable shapes;
	
	/**
	 * When true, x and y are also multiplied by the factor magnitude, so positions scale along
	 * with sizes.
	 */
	private boolean changeCoordinate = false; 

	/**
	 * This is the only constructor that takes modified shapes and panel growth; it leaves
	 * changeCoordinate false.
	 */
	public ResizeObjectsActionBuilder(Object report, Vector selectedObjects,
			Hashtable modifiedShapeInfos, int refPoint, double xPercentage,
			double yPercentage, boolean increasePanel) {
		this.report = report == null ? null : (IReport) report;
		this.selectedObjects = selectedObjects;
		this.shapes = modifiedShapeInfos;
		this.refPoint = refPoint;
		this.xPercentage = xPercentage;
		this.yPercentage = yPercentage;
		this.increasePanel = increasePanel;
	}

	/**
	 * Resizes without scaling positions by the factor.
	 */
	public ResizeObjectsActionBuilder(Object report, List<JRObjectTemplate> objs, int refPoint, double xPercentage,double yPercentage) {
		this(report, objs, refPoint, xPercentage, yPercentage, false);
	}

	public ResizeObjectsActionBuilder(Object report, List<JRObjectTemplate> objs, int refPoint, double xPercentage,
			double yPercentage, boolean withCoordinate) {
		this.report = (IReport) report;
		this.selectedObjects = objs;
		this.refPoint = refPoint;
		this.xPercentage = xPercentage;
		this.yPercentage = yPercentage;
		this.changeCoordinate = withCoordinate;
		this.increasePanel = false;
		this.shapes = null;
	}
	
	public Action build() {
		// Runs even for an empty selection, because it comes before the early return.
		resetShapes(report, shapes);
		if (selectedObjects.size() < 1)
			return getAction();

		JetRptView view = (JetRptView) getCurrentViewObj(report);
		JRObjectTemplate object;
		JetContainable parent;
		Hashtable hash = new Hashtable();

		int len = selectedObjects.size();
		for (int i = 0; i < len; i++) {
			object = selectedObjects.get(i);

			parent = object.getParent();
			// Climbs past non-template containers so that any growth is recorded on the nearest
			// template ancestor.
			while (parent instanceof JetRptObject
					&& !(parent instanceof JRObjectTemplate))
				parent = ((JetRptObject) parent).getParent();

			// An object with no such ancestor gets no edits at all.
			if (parent == null)
				continue;

			// build for special objects.
			if (object instanceof JetRptCTCrossTab
					|| object instanceof JetRptNewTable
					|| object instanceof JetRptTabular
					|| object instanceof JetRptChartPlatform
					|| object instanceof JetRptSectionObject) {

				// The delegate is built with increasePanel false, and the continue below skips the
				// growth step, so these objects never enlarge their parent here.
				ActionBuilder builder = getActionBuilder(object);
				if (builder != null) {
					Action tempaction = builder.build();
					// The loop test also covers a null action returned by the delegate.
					for (int tt=0; tempaction != null && tt < tempaction.getAtomicActionCount(); tt++)
						getAction().addAtomicAction(tempaction.getAtomicAction(tt));
					if(changeCoordinate){
						// Only the position may change here because the delegate handles size; for
						// example, x 40 with factor -0.5 gives 20.
						int x = (int) (xPercentage < 0 ? object.x.getUnit()
								* (-xPercentage) : object.x.getUnit()
								* xPercentage);
						if(x < 0) x = 0;
						
						if(x != object.x.getUnit()){
							atomic = new PropertyAction();
							((PropertyAction) atomic).prepareToEditProperty(view, object,
									object.x.getName(), String
											.valueOf(x), false);
							getAction().addAtomicAction(atomic);
						}
					    int y = (int) (yPercentage < 0 ? object.y.getUnit()
								* (-yPercentage) : object.y.getUnit()
								* yPercentage);
					    if(y < 0) y = 0;
						
						if(y != object.y.getUnit()){
							atomic = new PropertyAction();
							((PropertyAction) atomic).prepareToEditProperty(view, object,
									object.y.getName(), String
											.valueOf(y), false);
							getAction().addAtomicAction(atomic);
						}
					}
				}
				continue;
			}

			// Negative factors use their magnitude, and the int cast truncates: width 80 with
			// factor -1.5 gives 120.
			int width = (int) (xPercentage < 0 ? object.width.getUnit()
					* (-xPercentage) : object.width.getUnit() * xPercentage);
			int height = (int) (yPercentage < 0 ? object.height.getUnit()
					* (-yPercentage) : object.height.getUnit() * yPercentage);

			// Example with ox 100, ow 50 and factor 2 (new width 100): the left corners give x
			// 100, and the right corners give 100+50-100 = 50.
			int x = getNewX(xPercentage, object.x.getUnit(), object.width
					.getUnit(), width);
			int y = getNewY(yPercentage, object.y.getUnit(), object.height
					.getUnit(), height);

			// The part beyond the left edge is cut off: x -20 with width 100 becomes x 0 with
			// width 80.
			if (x < 0) {
				width += x;
				x = 0;
			}

			if (y < 0) {
				height += y;
				y = 0;
			}

			// panel adaptive.
			if (increasePanel && parent instanceof JRObjectTemplate) {
				int[] widthHeightInc = { 0, 0 };
				// Far edges of the resized object in its parent's coordinates.
				int absoluteWidth = x + width;
				int absoluteHeight = y + height;
				int[] widthHeight = (int[]) hash.get(parent);

				// recompute parent original width and height.
				if (parent instanceof JetRptNewTable) {
					widthHeight = ObjectLogicFactory.getTableLogic()
							.getTableWidthHeight((JetRptNewTable) parent, false);
				} else if (parent instanceof JetRptSectionObject) {
					widthHeight = ObjectLogicFactory.getSectionObjectLogic()
							.getSectionObjectWidthHeight(
									(JetRptSectionObject) parent);
				} else {
					widthHeight = new int[] { 0, 0 };
					widthHeight[0] = ((JRObjectTemplate) parent).width.getUnit();
					widthHeight[1] = ((JRObjectTemplate) parent).height
							.getUnit();
				}

				// Only overflow counts; a parent that is already large enough gets an increment of
				// 0.
				if (widthHeight[0] < absoluteWidth) {
					widthHeightInc[0] = absoluteWidth - widthHeight[0];
				}

				if (widthHeight[1] < absoluteHeight) {
					widthHeightInc[1] = absoluteHeight - widthHeight[1];
				}

				// Each parent keeps the largest growth needed by any selected object under it.
				int[] prevInc = (int[]) hash.get(parent);
				if (prevInc != null) {
					widthHeightInc[0] = Math.max(widthHeightInc[0], prevInc[0]);
					widthHeightInc[1] = Math.max(widthHeightInc[1], prevInc[1]);
				}
				hash.put(parent, widthHeightInc);
			}

			// Width and height edits are always added, even when the values are unchanged; x and y
			// edits are added only when the values differ.
			atomic = new PropertyAction();
			((PropertyAction) atomic).prepareToEditProperty(view, object,
					object.width.getName(), String
							.valueOf(width), false);
			getAction().addAtomicAction(atomic);

			atomic = new PropertyAction();
			((PropertyAction) atomic).prepareToEditProperty(view, object,
					object.height.getName(), String.valueOf(height), false);
			getAction().addAtomicAction(atomic);
			if(changeCoordinate){
				// Scales the x already adjusted for the corner and clamped; for example, x 30 with
				// factor 2 gives 60.
				x = (int) (xPercentage < 0 ? x
					* (-xPercentage) : x
					* xPercentage);
				if(x < 0) x = 0;
			}
			if (x != object.x.getUnit()) {
				atomic = new PropertyAction();
				((PropertyAction) atomic).prepareToEditProperty(view, object,
						object.x.getName(), String.valueOf(x), false);
				getAction().addAtomicAction(atomic);
			}
			if(changeCoordinate){
				y = (int) (yPercentage < 0 ? y
					* (-yPercentage) : y
					* yPercentage);
				if(y < 0) y = 0;
			}
			if (y != object.y.getUnit()) {
				atomic = new PropertyAction();
				((PropertyAction) atomic).prepareToEditProperty(view, object,
						object.y.getName(), String.valueOf(y), false);
				getAction().addAtomicAction(atomic);
			}
		} // for(int i=0;i<len;i++)

		// Hashtable enumeration order is unspecified, so parents are resized in no fixed order.
		if (increasePanel) {
			Enumeration e = hash.keys();
			while (e.hasMoreElements()) {
				parent = (JetContainable) e.nextElement();
				int[] widthHeightInc = (int[]) hash.get(parent);
				resetContainerSize(report, parent, widthHeightInc[0],
						widthHeightInc[1]);
			}
		}
		return this.getAction();
	}

	/**
	 * Types are checked in this order; any other type yields null.
	 */
	private ActionBuilder getActionBuilder(JetObject resizeObject) {
		if (resizeObject instanceof JetRptChartPlatform) {
			return new ResizeChartBuilder(this.report, resizeObject, this.refPoint,
					this.xPercentage, this.yPercentage, false);
		} else if (resizeObject instanceof JetRptCTCrossTab) {
			return new ResizeCrosstableBuilder(this.report, resizeObject,
					this.refPoint, this.xPercentage, this.yPercentage, false);
		} else if (resizeObject instanceof JetRptNewTable) {
			return new ResizeTableBuilder(this.report, resizeObject,
					this.refPoint, this.xPercentage, this.yPercentage, false);
		} else if (resizeObject instanceof JetRptTabular) {
			return new ResizeTabulaBuilder(this.report, resizeObject,
					this.refPoint, this.xPercentage, this.yPercentage, false);
		} else if (resizeObject instanceof JetRptSectionObject) {
			return new ResizeSectionObjectBuilder(this.report, resizeObject,
					this.refPoint, this.xPercentage, this.yPercentage, false);
		}

		return null;
	}

	/**
	 * A positive factor keeps the reference edge fixed. A negative factor puts the new box past
	 * that edge: it ends at ox for the left corners and starts at ox+ow for the right corners. For
	 * example, ox 100, ow 50, nw 100 and factor -2 give 0 on the left and 150 on the right.
	 */
	private int getNewX(double xp, int ox, int ow, int nw) {
		switch (refPoint) {
		case LEFT_UPSIDE_POINT:
		case LEFT_UNDERSIDE_POINT:
			return xp < 0 ? ox - nw : ox;
		case RIGHT_UPSIDE_POINT:
		case RIGHT_UNDERSIDE_POINT:
			return xp < 0 ? ox + ow : ox + ow - nw;
		}
		return 0;
	}

	/**
	 * Vertical counterpart of getNewX: the upside corners keep the top edge as reference, and the
	 * underside corners keep the bottom edge.
	 */
	private int getNewY(double yp, int oy, int oh, int nh) {
		switch (refPoint) {
		case LEFT_UPSIDE_POINT:
		case RIGHT_UPSIDE_POINT:
			return yp < 0 ? oy - nh : oy;
		case LEFT_UNDERSIDE_POINT:
		case RIGHT_UNDERSIDE_POINT:
			return yp < 0 ? oy + oh : oy + oh - nh;
		}
		return 0;
	}

	private boolean checkTable(JetRptObject obj) {
		if (obj instanceof JetRptTableCell) {
			while (!(obj instanceof JetRptNewTable))
				obj = (JetRptObject) obj.getParent();
			return ((JetRptNewTable) obj).horizontal.booleanValue();
		}
		return false;
	}
}
