/*
 * Builds the edits that scale a section object and each of its sections by a width factor and a
 * height factor around a chosen corner. The object's new position is worked out first; if it is
 * clipped at the left or top edge, the factor is lowered so the inner sections shrink to match.
 * Along the stacking direction, the new size is the sum of the scaled visible, unsuppressed
 * sections. Across that direction, the size reported by the section object logic is scaled
 * instead. With panel growth on, any overflow beyond the parent, or beyond the page for a report
 * body, is passed to resetContainerSize.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptView;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class ResizeSectionObjectBuilder extends EditingActionBuilder {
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
	 * The object being resized; the constructor casts without a check, so any other type throws
	 * ClassCastException.
	 */
	private JetRptSectionObject section;

	/**
	 * One of the four corner constants; any other value places the object at 0.
	 */
	private int refPoint;

	/**
	 * Applied by its magnitude; build may lower it when the object is clipped at the left edge.
	 */
	private double xPercentage;

	private double yPercentage;

	private boolean increasePanel;

	/**
	 * ResizeObjectsActionBuilder calls this with increasePanel false.
	 */
	public ResizeSectionObjectBuilder(Object iReport, Object object,
			int refPoint, double xPercentage, double yPercentage,
			boolean increasePanel) {
		this.report = iReport == null ? null : (IReport) iReport;
		this.section = (JetRptSectionObject) object;

		this.refPoint = refPoint;
		this.xPercentage = xPercentage;
		this.yPercentage = yPercentage;
		this.increasePanel = increasePanel;
	}

	public Action build() {
		int totalWidth = 0;
		int totalHeight = 0;
		// Sizes use the factor magnitudes and are truncated to int.
		int width = (int) (xPercentage < 0 ? section.width.getUnit()
				* (-xPercentage) : section.width.getUnit() * xPercentage);
		int height = (int) (yPercentage < 0 ? section.height.getUnit()
				* (-yPercentage) : section.height.getUnit() * yPercentage);

		int x = getNewX(xPercentage, section.x.getUnit(), section.width
				.getUnit(), width);
		int y = getNewY(yPercentage, section.y.getUnit(), section.height
				.getUnit(), height);

		// Example with width 200, ox 100, factor -1.5 and a left corner: the new width is 300 and
		// x is -200. After clipping, the width is 100, the factor becomes -0.5 (100/200 with its
		// sign kept) and x becomes 0.
		if (x < 0) {
			width += x;
			// The recomputed factor makes the inner sections below shrink by the same clipped
			// amount.
			xPercentage = xPercentage < 0 ? -(double) width
					/ section.width.getUnit() : (double) width
					/ section.width.getUnit();
			x = 0;
		}

		if (y < 0) {
			height += y;
			yPercentage = yPercentage < 0 ? -(double) height
					/ section.height.getUnit() : (double) height
					/ section.height.getUnit();
			y = 0;
		}

		JetRptSection s;
		PropertyAction pAction;
		JetRptView view = (JetRptView) getCurrentViewObj(report);
		Vector sections = section.getSections();
		// Each section is scaled on its own, including invisible or suppressed ones.
		for (int i = 0; i < sections.size(); i++) {
			s = (JetRptSection) sections.get(i);

			int sWidth = s.width.getUnit();
			sWidth = (int) (xPercentage < 0 ? sWidth * (-xPercentage)
					: sWidth * xPercentage);
			int sHeight = s.height.getUnit();
			sHeight = (int) (yPercentage < 0 ? sHeight * (-yPercentage)
					: sHeight * yPercentage);

			pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, s, s.width.getName(),
					String.valueOf(sWidth), false);
			getAction().addAtomicAction(pAction);

			pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, s, s.height.getName(),
					String.valueOf(sHeight), false);
			getAction().addAtomicAction(pAction);

			// The horizontal flag picks whether sections stack along the width or the height; only
			// visible, unsuppressed sections add to the stacked length.
			if (section.horizontal.booleanValue())
				totalWidth += (!s.invisible.booleanValue()
						&& !s.suppressed.booleanValue() ? sWidth : 0);
			else
				totalHeight += (!s.invisible.booleanValue()
						&& !s.suppressed.booleanValue() ? sHeight : 0);
		} // for(int i=0;i<sections.size();i++)

		// re-compute height or width of section object
		if (section.horizontal.booleanValue()) {
			// Across the stacking direction, the size comes from the section object logic and is
			// scaled by the same factor.
			totalHeight = ObjectLogicFactory.getSectionObjectLogic()
					.getSectionObjectWidthHeight(section)[1];
			totalHeight = (int) (yPercentage < 0 ? totalHeight
					* (-yPercentage) : totalHeight * yPercentage);
		} else {
			totalWidth = ObjectLogicFactory.getSectionObjectLogic()
					.getSectionObjectWidthHeight(section)[0];
			totalWidth = (int) (xPercentage < 0 ? totalWidth * (-xPercentage)
					: totalWidth * xPercentage);
		}

		// Width and height edits are always added; x and y edits are added only when the values
		// change.
		pAction = new PropertyAction();
		pAction.prepareToEditProperty(view, section, section.width.getName(),
				String.valueOf(totalWidth), false);
		getAction().addAtomicAction(pAction);

		pAction = new PropertyAction();
		pAction.prepareToEditProperty(view, section, section.height.getName(),
				String.valueOf(totalHeight), false);
		getAction().addAtomicAction(pAction);

		if (x != section.x.getUnit()) {
			pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, section, section.x.getName(),
					String.valueOf(x), false);
			getAction().addAtomicAction(pAction);
		}

		if (y != section.y.getUnit()) {
			pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, section, section.y.getName(),
					String.valueOf(y), false);
			getAction().addAtomicAction(pAction);
		}

		// adaptive
		if (increasePanel) {
			int wIncr;
			int hIncr;
			// The parent must be a JRObjectTemplate, or the casts throw.
			JetContainable parent = section.getParent();
			int pw = ((JRObjectTemplate) parent).width.getUnit();
			int ph = ((JRObjectTemplate) parent).height.getUnit();

			// A report body is measured by its page size rather than by its own width and height
			// fields.
			if (parent instanceof JetRptReportBody) {
				pw = getPageWidth((JRObjectTemplate) parent);
				ph = getPageHeight((JRObjectTemplate) parent);
			}
			
			// Separator widths add to the length along the stacking direction only.
			int sl = SectionObjectInfo.getAllSeparatorWidth(section);

			if (section.horizontal.booleanValue()) {
				// Increments are zero or negative when the parent already fits, and they are
				// passed on unchanged.
				wIncr = x + totalWidth + sl - pw;
				hIncr = y + totalHeight - ph;
			} else {
				wIncr = x + totalWidth - pw;
				hIncr = y + totalHeight + sl - ph;
			}

			resetContainerSize(report, parent, wIncr, hIncr);
		}

		return this.getAction();
	}

	/**
	 * Same corner rule as in ResizeObjectsActionBuilder: a positive factor keeps the reference
	 * edge fixed, and a negative factor places the box past that edge.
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
}
