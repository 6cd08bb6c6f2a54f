/*
 * Builds an editing action that reformats a section object from section info. It appends one
 * SectionObjectAction for the section and another for the object getOriginalObject returns when
 * that object differs. The class also holds a recursive helper that totals the heights of a
 * group's visible headers, footers and details.
 */
package jet.reportLogic.builder;

import java.util.Iterator;

import jet.ireport.IReport;
import jet.report.JetRptSectionObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.SectionObjectAction;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;

public class FormatSectionObjectBuilder extends EditingActionBuilder{

	private IReport report;
	private JetRptSectionObject section;
	private SectionObjectInfo info;

	
	public FormatSectionObjectBuilder(Object report, Object section, SectionObjectInfo info){
		this.report = report == null ? null : (IReport) report;
		this.section = (JetRptSectionObject)section;
		this.info = info;
		
	}

	public Action build() {
		SectionObjectAction sAction = new SectionObjectAction();
		sAction.prepareToFormatGroup(section, info);
		getAction().addAtomicAction(sAction);

		Object realObj = getOriginalObject(report, section);
		if (realObj != section) {
			sAction = new SectionObjectAction();
			// realObj is passed without a cast, so checking its type is left to
			// SectionObjectAction.
			sAction.prepareToFormatGroup(realObj, info);
			getAction().addAtomicAction(sAction);
		}

		return getAction();
	}
	/**
	 * Sums the heights of visible footers and headers, then walks the children. Visible details
	 * add their height, and nested groups add their own recursive total, since a group's
	 * visibility is not checked. Example: a visible header of 20, an invisible footer of 10 and a
	 * visible detail of 30 give 50.
	 */
	private int calcHeight(GroupInfo fi) {
		int ret = 0;
		for (Iterator iterator = fi.getFooterInfos().iterator(); iterator.hasNext();) {
			FooterInfo ffi = (FooterInfo) iterator.next();
			if (!ffi.isInvisible())
				ret = ret + ffi.getHeight();
		}
		for (Iterator iterator1 = fi.getHeaderInfos().iterator(); iterator1.hasNext();) {
			HeaderInfo ffi = (HeaderInfo) iterator1.next();
			if (!ffi.isInvisible())
				ret = ret + ffi.getHeight();
		}
		for (Iterator iterator2 = fi.getChildren().iterator(); iterator2.hasNext();) {
			Object o = iterator2.next();
			if (o instanceof DetailInfo) {
				DetailInfo di = (DetailInfo) o;
				if (!di.isInvisible())
					ret = ret + di.getHeight();
			} else if (o instanceof GroupInfo) {
				GroupInfo gif = (GroupInfo) o;
				ret = ret + calcHeight(gif);
			}
		}
		return ret;
	}

}
