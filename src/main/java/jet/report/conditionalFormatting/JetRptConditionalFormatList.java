package jet.report.conditionalFormatting;

import jet.report.JetRptContainer;
import jet.reportset.JetRptDataSet;

/**
 * Define this class as represents the list of the conditional format.
 *
 */
public final class JetRptConditionalFormatList extends JetRptContainer
{
	public String getInstancePrefix(){
		return "ConditionalFormatList";
	}

	 /**
	  * The data set comes from the first referenced object, so at least one reference must exist.
	  */
	 public JetRptDataSet getDataSet(){
	    	ConditionalFormatable obj = (ConditionalFormatable)getRefObjects()
	                .get(0);
	    	return obj.getDataSet();
	    }

        public boolean canBeBrowse(){return false;}

}
