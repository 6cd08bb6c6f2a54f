/*
 * Subclasses the section-object flow layout and adds no behaviour of its own.
 */
package jet.rptengine.layoutManager;

import jet.rptengine.JDSSubReport;

public class JSectionObjectHorizonFLM extends JSectionObjectFLM {

	public JSectionObjectHorizonFLM(LayoutManager parent, JDSSubReport subReport, boolean inPageHeaderFooter, boolean across) {
		// Whether sections go across still comes from the across argument, as given.
		super(parent, subReport, inPageHeaderFooter, across);
	}

}
