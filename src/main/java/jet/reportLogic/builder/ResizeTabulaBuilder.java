/*
 * Builds a composite editing action that scales a tabular object relative to one of its four
 * corners and can grow its enclosing container to fit. The constructor captures the edited tabular
 * and its counterpart from getOriginalObject. build derives the new size and position through
 * getNewX and getNewY, then appends total-height, total-width and X/Y property actions. It repeats
 * them for the counterpart when that is a different object. Everything is added to the one Action
 * returned by getAction.
 */
package jet.reportLogic.builder;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptReportBody;
import jet.report.JetRptView;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.action.TabulaAction;

public class ResizeTabulaBuilder extends EditingActionBuilder {

	/**
	 * Corner codes for refPoint: 1 and 4 anchor the left edge, 2 and 3 the right; 1 and 2 anchor
	 * the top, 3 and 4 the bottom.
	 */
	public static final int LEFT_UPSIDE_POINT = 1; // 左上点
	public static final int LEFT_UNDERSIDE_POINT = 4;// 左下点
	public static final int RIGHT_UPSIDE_POINT = 2;// 右上点
	public static final int RIGHT_UNDERSIDE_POINT = 3;// 右下点

	private IReport report;
	private JetRptTabular tabula;
	private JetRptTabular originalTabula;
	private int refPoint;
	/**
	 * Scale factors on the current size; the magnitude sets the new size, and a negative sign puts
	 * the new box on the far side of the anchored edge.
	 */
	private double xPercentage;
	private double yPercentage;
	private boolean increasePanel;

	public ResizeTabulaBuilder(Object report, Object tabula, int refPoint,
			double xPercentage, double yPercentage, boolean increasePanel) {

		this.report = (report == null ? null : (IReport) report);
		this.tabula = (JetRptTabular) tabula;
		this.originalTabula = (JetRptTabular) getOriginalObject(this.report,
				this.tabula);
		this.refPoint = refPoint;
		this.xPercentage = xPercentage;
		this.yPercentage = yPercentage;
		this.increasePanel = increasePanel;
	}

	public Action build() {
		int maxWidth = 0;
		int maxHeight = 0;

		JetRptView view = (JetRptView) getCurrentViewObj(report);
		int width = (int) (xPercentage < 0 ? tabula.width.getUnit()
				* -xPercentage : tabula.width.getUnit() * xPercentage);
		int height = (int) (yPercentage < 0 ? tabula.height.getUnit()
				* -yPercentage : tabula.height.getUnit() * yPercentage);
		int x = getNewX(xPercentage, tabula.x.getUnit(), tabula.width.getUnit(),
				width);
		int y = getNewY(yPercentage, tabula.y.getUnit(),
				tabula.height.getUnit(), height);
		// A box pushed past the origin is clipped: x = -30 with width 100 becomes x = 0 with width
		// 70.
		if (x < 0) {
			width = width + x;
			x = 0;
		}
		if (y < 0) {
			height = height + y;
			y = 0;
		}
		if (increasePanel) {
			maxWidth = x + width;
			maxHeight = y + height;
		}

		TabulaAction tAction = new TabulaAction();
		tAction.prepareToChangeTotalHeight(tabula, height
				- tabula.height.getUnit());
		getAction().addAtomicAction(tAction);

		tAction = new TabulaAction();
		tAction.prepareToChangeTotalWidth(tabula, width - tabula.width.getUnit());
		getAction().addAtomicAction(tAction);

		if (x != tabula.x.getUnit()) {
			PropertyAction pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, tabula, "X", String.valueOf(x), false);
			getAction().addAtomicAction(pAction);
		}
		if (y != tabula.y.getUnit()) {
			PropertyAction pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, tabula, "Y", String.valueOf(y), false);
			getAction().addAtomicAction(pAction);
		}

		// The counterpart gets the same deltas and positions, all computed from the edited
		// tabular's dimensions.
		if (tabula != originalTabula) {
			tAction = new TabulaAction();
			tAction.prepareToChangeTotalHeight(originalTabula, height
					- tabula.height.getUnit());
			getAction().addAtomicAction(tAction);

			tAction = new TabulaAction();
			tAction.prepareToChangeTotalWidth(originalTabula, width
					- tabula.width.getUnit());
			getAction().addAtomicAction(tAction);

			if (x != tabula.x.getUnit()) {
				PropertyAction pAction = new PropertyAction();
				pAction.prepareToEditProperty(view, originalTabula,
						"X", String.valueOf(x), false);
				getAction().addAtomicAction(pAction);
			}
			if (y != tabula.y.getUnit()) {
				PropertyAction pAction = new PropertyAction();
				pAction.prepareToEditProperty(view, originalTabula,
						"Y", String.valueOf(y), false);
				getAction().addAtomicAction(pAction);
			}
		}

		if (increasePanel) {
			JetContainable parent = tabula.getParent();
			int pw = ((JRObjectTemplate) parent).width.getUnit();
			int ph = ((JRObjectTemplate) parent).height.getUnit();
			// A report-body parent is measured by page size, and the page becomes the container
			// that is resized; the increments come out negative when the box ends inside it.
			if (parent instanceof JetRptReportBody) {
				pw = getPageWidth((JRObjectTemplate) parent);
				ph = getPageHeight((JRObjectTemplate) parent);
				parent = getPage(tabula);
			}
			
			JetContainable originalParent = (JetContainable) getOriginalObject(
					this.report, parent);
			int wIncr = maxWidth - pw;
			int hIncr = maxHeight - ph;
			resetContainerSize(this.report, parent, wIncr, hIncr);
			if (parent != originalParent) {
				resetContainerSize(this.report, originalParent, wIncr, hIncr);
			}
		}

		return getAction();

	}

	/**
	 * Example with ox 100, ow 200, nw 100: a left anchor gives 100, or 0 for negative xp; a right
	 * anchor gives 200, keeping the right edge at 300, or 300 for negative xp. An unknown refPoint
	 * gives 0.
	 */
	private int getNewX(double xp, int ox, int ow, int nw) {
		switch (refPoint) {
		case LEFT_UPSIDE_POINT:
			return xp < 0 ? ox - nw : ox;
		case RIGHT_UPSIDE_POINT:
			return xp < 0 ? ox + ow : ox + ow - nw;
		case RIGHT_UNDERSIDE_POINT:
			return xp < 0 ? ox + ow : ox + ow - nw;
		case LEFT_UNDERSIDE_POINT:
			return xp < 0 ? ox - nw : ox;
		}
		return 0;

	}

	private int getNewY(double yp, int oy, int oh, int nh) {
		switch (refPoint) {
		case LEFT_UPSIDE_POINT:
			return yp < 0 ? oy - nh : oy;
		case RIGHT_UPSIDE_POINT:
			return yp < 0 ? oy - nh : oy;
		case RIGHT_UNDERSIDE_POINT:
			return yp < 0 ? oy + oh : oy + oh - nh;
		case LEFT_UNDERSIDE_POINT:
			return yp < 0 ? oy + oh : oy + oh - nh;
		}
		return 0;
	}

}
