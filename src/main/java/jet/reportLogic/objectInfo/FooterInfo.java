package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * A footer (page, report or group footer) of a banded object: its fields and its size.
 */
public class FooterInfo extends BandInfo {

	/** 0 page footer, 1 report footer, 2 group footer */
	private int footerType = 1;

	public FooterInfo(Vector displayInfos) {
		setDisplayInfos(displayInfos);
	}

	public FooterInfo(Vector displayInfos, int width, int height) {
		this(displayInfos);
		setWidth(width);
		setHeight(height);
	}

	/** Set by the information that takes the footer. */
	void setFooterType(int footerType) {
		this.footerType = footerType;
	}

	public int getFooterType() {
		return footerType;
	}
}
