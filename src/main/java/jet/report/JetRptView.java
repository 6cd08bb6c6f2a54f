package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetVector;
import jet.controls.JetString;

/**
 * A view of a report: its display name, styles, CSS file and page mode.
 */
public class JetRptView extends JetRptContainer {
	private JetNumber status = new JetNumber(this, "Status", 0);


	/** The page mode of a view that pages by logic (not by paper) size. */
	public static final String LOGIC_PAGE = "LogicPage";

	private JetString cssFileName = new JetString(this, "CSSFileName");

	/** A view pages by paper size until it is set to page by logic. */
	private JetString pageMode = new JetString(this, "PageMode", jet.naming.EnumerationConstant.PAGEMODE[1]);

	public JetString displayName = new JetString(this, "DisplayName");

	public void setStatus(int value) {
		status.set(value);
	}

	public int getStatus() {
		return status.get();
	}

	/** Sets the CSS file the view is styled with. */
	public void setCSS(String fileName) {
		cssFileName.set(fileName);
	}

	public JetVector styleList = new JetVector(this, "StyleList");

	public void setPageMode(String mode) {
		pageMode.set(mode);
	}

	public String getCSSFileName() {
		return cssFileName.get();
	}

	public String getPageMode() {
		return pageMode.get();
	}
}
