/*
 * Builds an action that adds a header or a footer to a container, then makes the enclosing body or
 * template taller by the new section's height. One constructor creates the section itself, picking
 * its class from the container type and the header flag; another takes a ready header or footer
 * panel. build prepares one PanelHeaderFooterAction and then, for any container that is not a page
 * panel, adds a resize of the ancestor.
 */
package jet.reportLogic.builder;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSectionPagePanel;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PanelHeaderFooterAction;

public class AddHeaderOrFooterActionBuilder extends InsertingActionBuilder {

	private IReport report;
	private JetContainable obj;
	private JetRptSection headerOrFooter;
	private boolean isHeader;
	private int index;
	
	public AddHeaderOrFooterActionBuilder(Object report, Object container, boolean addHeader){
		// Delegates with index -1, passed unchanged to the header or footer action.
		this(report, container, addHeader, -1);
	}
	
	public AddHeaderOrFooterActionBuilder(Object report, Object container, boolean addHeader, int index){
		this.report = report == null ? null : (IReport)report;
		obj= (JetContainable)container;
		isHeader = addHeader;
		this.index =index;
		// The checks run in this order and the first match wins; a container that matches none of
		// them leaves headerOrFooter null.
		if (obj instanceof JetRptSectionPagePanel){
			if (isHeader)
				this.headerOrFooter = new JetRptSectionPageHeader();
			else
				this.headerOrFooter = new JetRptSectionPageFooter();
			this.headerOrFooter.setEditable();
			
			// The new section gets the unit width of the nearest enclosing section object; the
			// page panel branch sets no width.
			int width = getSection((JetRptObject)obj).width.getUnit();
			this.headerOrFooter.width.setUnitValue(width);
		}
		else if (obj instanceof JetRptPagePanel){
			if (isHeader)
				this.headerOrFooter = new JetRptPageHeaderPanel();
			else
				this.headerOrFooter = new JetRptPageFooterPanel();
			this.headerOrFooter.setEditable();

		}
		else if (obj instanceof JetRptSectionObject) {
			if (isHeader)
				this.headerOrFooter = new JetRptSectionHeader();
			else
				this.headerOrFooter = new JetRptSectionFooter();
			this.headerOrFooter.setEditable();
			int width = getSection((JetRptObject)obj).width.getUnit();
			this.headerOrFooter.width.setUnitValue(width);
		}
		else if (obj instanceof JetRptGroupPanel) {
			if (isHeader)
				this.headerOrFooter = new JetRptGroupHeaderPanel();
			else
				this.headerOrFooter = new JetRptGroupFooterPanel();
			this.headerOrFooter.setEditable();
			
			int width = getSection((JetRptObject)obj).width.getUnit();
			this.headerOrFooter.width.setUnitValue(width);
		}
	}
	public AddHeaderOrFooterActionBuilder(Object report, Object container, Object headerOrFooter, int index){
		this.report = report==null ? null :(IReport)report;
		obj = (JetContainable)container;
		// The type of the given panel decides isHeader; any other object is rejected with an
		// ActionBuilderException that wraps a ClassCastException.
		if (headerOrFooter instanceof JetRptHeaderPanel){
			this.headerOrFooter = (JetRptSection)headerOrFooter;
			isHeader = true;
		}
		else if (headerOrFooter instanceof JetRptFooterPanel){
			this.headerOrFooter = (JetRptSection)headerOrFooter;
			isHeader = false;
		}
		else
			throw new ActionBuilderException(new ClassCastException());
		this.index = index;
	}
	
	public Action build() {
		PanelHeaderFooterAction pAction = new PanelHeaderFooterAction();
		if (isHeader)
			pAction.prepareToAddHeader(obj, headerOrFooter, index);
		else
			pAction.prepareToAddFooter(obj, headerOrFooter, index);
		getAction().addAtomicAction(pAction);
		
		// Page panels are skipped here; for other containers the walk stops at the first
		// JetRptReportBody or JRObjectTemplate ancestor, or at null above the top.
		if (!(obj instanceof JetRptPagePanel)) {
			int heightIncrs = headerOrFooter.height.getUnit();
			JetRptObject parent = (JetRptObject)((JetRptObject)obj).getParent();
			while (parent != null &&
					! (parent instanceof JetRptReportBody) &&
					! (parent instanceof JRObjectTemplate))
					parent = (JetRptObject)parent.getParent();
						
			// Width change 0 and height change equal to the section's unit height; for example, a
			// 20-unit header makes the ancestor 20 units taller.
			resetContainerSize(report, parent != null ? parent : parent, 0, heightIncrs);
		}
		return getAction();
	}
	
	/**
	 * Starts at obj itself, so a section object returns itself; otherwise it climbs one parent at
	 * a time.
	 */
	private JetRptSectionObject getSection(JetRptObject obj) {
		while (!(obj instanceof JetRptSectionObject))
			obj = (JetRptObject)obj.getParent();
		return (JetRptSectionObject)obj;
	}

}
