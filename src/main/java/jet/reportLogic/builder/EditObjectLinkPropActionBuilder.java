/*
 * Applies one link setting to every edited object as property edits. The constructor packs the
 * target report and parameters into a SubReportLinks. It also turns each condition container into
 * a semicolon-joined target component string, and stores the string forms of the container's
 * sub-links under the container's position. build() then sets the link, transfer style and target
 * frame on each object, the custom frame when frame 5 is chosen, and for link type 0 the default
 * target and the component and condition tables.
 */
package jet.reportLogic.builder;

import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import jet.ireport.IReport;
import jet.naming.EnumerationConstant;
import jet.report.JetLink;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptParamLink;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.SubReportLinks;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;

/**
 * <code>EditObjectLinkPropActionBuilder</code> is handler for editing link tab
 * properties.
 */
public class EditObjectLinkPropActionBuilder extends
		EditingPropertyActionBuilder {
	private IReport report;
	/**
	 * Only assigned here, so the type-0 branch in build() always runs.
	 */
	private int linkType = 0;

	private SubReportLinks linkVal;
	private boolean isTransferStyle;
	private int linkTargetFrame;
	private String cusLinkTargetFrame;
	private String defaultTargetCompInst;
	private Vector<String> linkTargetCompInsts;
	private Hashtable<String, Vector<String>> linkCompToCondi;
	private Vector editObjects;

	public EditObjectLinkPropActionBuilder(Object report, Vector editObjects,
			String toRptSet, String toRpt,
			Vector<JetRptSubLinkContainer> conditions,
			Vector<JetRptParamLink> parameters, String defTargetCompInst,
			boolean isTransferStyle, int linkTargetFrame,
			String cusLinkTargetFrame) {
		this.report = (report == null) ? null : (IReport) report;
		this.editObjects = editObjects;

		this.defaultTargetCompInst = defTargetCompInst;
		this.isTransferStyle = isTransferStyle;
		this.linkTargetFrame = linkTargetFrame;
		this.cusLinkTargetFrame = cusLinkTargetFrame;

		linkVal = new SubReportLinks();
		linkVal.links = parameters;
		linkVal.rptName = JetRptField.assembleRptName(toRptSet, toRpt, null);

		linkTargetCompInsts = new Vector<String>(conditions.size());
		linkCompToCondi = new Hashtable<String, Vector<String>>(conditions
				.size());

		ListIterator<JetRptSubLinkContainer> it = conditions.listIterator();
		// The index counts every container, including skipped ones, so condition keys match
		// positions in the conditions list.
		int index = 0;
		while (it.hasNext()) {
			JetRptSubLinkContainer con = it.next();
			Vector conTarComps = con.targetCompInst.get();
			if (conTarComps.size() == 0) {
				index++;
				continue;
			}

			// Joins the targets, e.g. ["a", "b"] becomes "a;b".
			String text = (String) conTarComps.get(0);
			for (int i = 1; i < conTarComps.size(); i++) {
				text += ";" + conTarComps.get(i); //$NON-NLS-1$
			}

			linkTargetCompInsts.add(text);

			List conSubLinks = con.getSubLinks();
			Vector<String> tarConStrs = new Vector<String>(conSubLinks.size());
			// Containers without sub-links get no entry in the condition table.
			if (conSubLinks.size() != 0) {
				
				for (int i = 0; i < conSubLinks.size(); i++) 					
					tarConStrs.add(JetLink.getString((JetRptSubLink) conSubLinks.get(i)));

				linkCompToCondi.put(String.valueOf(index), tarConStrs);
			}

			index++;
		}
	}

	public Action build() {
		for (int i = 0; i < editObjects.size(); i++) {
			JetRptObject edObj = (JetRptObject) editObjects.get(i);

			addSetPropAtomic(edObj, "Link", JetLink.getString(this.linkType, //$NON-NLS-1$
					this.linkVal));
			addSetPropAtomic(edObj, "TransferStyle", String //$NON-NLS-1$
					.valueOf(this.isTransferStyle));
			addSetPropAtomic(edObj, "LinkURLTargetFrame", //$NON-NLS-1$
					EnumerationConstant.LINKURLTARGETFRAME_STR_NAMES[this.linkTargetFrame]);
			if (this.linkTargetFrame == 5) {
				addSetPropAtomic(edObj, "CusTargetFrame", //$NON-NLS-1$
						this.cusLinkTargetFrame);
			}
			if (this.linkType == 0) { 
				addSetPropAtomic(edObj, "LinkDefTargetCompInst", //$NON-NLS-1$
						this.defaultTargetCompInst);
				// The first object gets the built collections and later ones get shallow clones,
				// so no two objects hold the same outer Vector or Hashtable instance.
				if (i == 0) {
					addSetPropAtomic(edObj, "LinkTargetComponent", //$NON-NLS-1$
							linkTargetCompInsts);
					addSetPropAtomic(edObj, "LinkTargetCompCondition", //$NON-NLS-1$
							linkCompToCondi);
				} else {
					addSetPropAtomic(edObj, "LinkTargetComponent", //$NON-NLS-1$
							linkTargetCompInsts.clone());
					addSetPropAtomic(edObj, "LinkTargetCompCondition", //$NON-NLS-1$
							linkCompToCondi.clone());
				}
			}
		}

		return getAction();
	}

	private void addSetPropAtomic(JetRptObject edObj, String name, Object value) {
		PropertyAction pAction = new PropertyAction();
		// Each edit uses the report's current view and a false changed-by-other mark.
		pAction.prepareToEditProperty(getCurrentViewObj(this.report), edObj,
				name, value, false);
		getAction().addAtomicAction(pAction);
	}
}
