/*
 * A data container for a subreport, with properties naming the report set, report, view, query and
 * source it draws on, paging limits, parameter settings, a display name and empty suppression. Its
 * return values sit in JetRptSubReturnValueContainer children, which are looked up by class rather
 * than kept in a field.
 */
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import java.util.List;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptSubReport extends JetRptDataContainer {

	/** Of the kind of object a subreport is (the creators and results tell it by 33). */
	public JetRptSubReport() {
		setObjectType(33);
	}

	/**
	 * Neither paging limit is given a default value argument here.
	 */
	public JetNumber maxPageNumber = new JetNumber(this, "MaxPageNumber");

	public JetNumber recordsPerPage = new JetNumber(this, "RecordsPerPage");

	public JetString reportSet = new JetString(this, "ReportSet");

	public JetString report = new JetString(this, "Report");

	public JetString view = new JetString(this, "View");

	public JetString sourceName = new JetString(this, "SourceName");

	public JetString importParamValues = new JetString(this, "ImportParamValues");

	public JetString subDispName = new JetString(this, "SubDispName");

	public JetBoolean suppressEmpty = new JetBoolean(this, "SuppressEmpty");

	public boolean bNSuppressEmpty;

	public boolean bFEmbedded;

	public boolean bNEmbedded;

	public JetString paramListAuto = new JetString(this, "ParamListAuto");

	/**
	 * Filters the subreport's children by class through childrenOf, so the list reflects the tree
	 * at the time of the call.
	 */
	public List getSubReturnValueContainers() {
		return childrenOf(JetRptSubReturnValueContainer.class);
	}

	public JetString queryName = new JetString(this, "QueryName");

	public JetString security = new JetString(this, "Security");
}
