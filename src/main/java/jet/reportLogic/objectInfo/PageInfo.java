package jet.reportLogic.objectInfo;

import jet.report.JetRptSectionPagePanel;

/**
 * The page of a banded object: its size and margins (in units), its paper type and its orientation (keys of their enumerations).
 */
public class PageInfo {

	private int width;
	private int height;
	private int topMargin;
	private int bottomMargin;
	private int leftMargin;
	private int rightMargin;
	private String pageType;
	private String orientation;

	public PageInfo() {
	}

	/** Takes the size, margins, type and orientation of the page panel. */
	public void set(JetRptSectionPagePanel page) {
		width = page.width.getUnit();
		height = page.height.getUnit();
		topMargin = page.topmargin.getUnit();
		bottomMargin = page.bottommargin.getUnit();
		leftMargin = page.leftmargin.getUnit();
		rightMargin = page.rightmargin.getUnit();
		pageType = page.pageType.getCurKey();
		orientation = page.pageOrient.getCurKey();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getTopMargin() {
		return topMargin;
	}

	public int getBottomMargin() {
		return bottomMargin;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public int getRightMargin() {
		return rightMargin;
	}

	public String getPageType() {
		return pageType;
	}

	public String getOrientation() {
		return orientation;
	}

}
