package jet.reportLogic.objectLogic.resourceLogic;

import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptReportBody;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.universe.JetUUniverse;

/**
 * Makes the DataContainerInfo of a report object: the resources (fields, formulas, parameters,
 * business logic columns) that the object and what it holds use, against the data set in force.
 */
public class DataContainerInfoFactory {

	public static DataContainerInfoFactory newInstance() {
		return new DataContainerInfoFactory();
	}

	/** The tool that fills the infos this factory makes. */
	public ResourceUtil getResourceUtil() {
		return new ResourceUtil();
	}

	/**
	 * The info of a report body, its children included.
	 */
	public DataContainerInfo createDataContainerInfo(JetRptReportBody reportBody) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * @param includingChildren whether the objects inside obj count
	 * @param onlyInherit whether only the objects that take obj's data set count (a data container
	 *            inside with data of its own is left out)
	 */
	public DataContainerInfo createDataContainerInfo(JetRptObject obj, boolean includingChildren, boolean onlyInherit) {
		DataContainerInfo info = new DataContainerInfo(obj, obj instanceof JetRptDataContainer
				? ObjectLogicFactory.getDataContainerLogic().getUsedDataSet((JetRptDataContainer) obj) : null, null);
		getResourceUtil().initDataContainer(info, includingChildren && !onlyInherit);
		return info;
	}

	public DataContainerInfo createDataContainerInfo(JetRptObject obj, boolean includingChildren, boolean onlyInherit,
			boolean flag) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The info of a data container of the report, on the given catalog.
	 */
	public DataContainerInfo createDataContainerInfo(JetUUniverse unv, IReport report, JetRptObject obj,
			boolean includingChildren, boolean onlyInherit, boolean flag) {
		// the data sets in force of obj and its containers are those of the report's catalog
		return createDataContainerInfo(obj, includingChildren, onlyInherit);
	}

	/**
	 * The info of the data container dc as a child of the container parent.
	 */
	public DataContainerInfo createDataContainerInfo(JetRptDataContainer dc, JetRptDataContainer parent,
			boolean includingChildren, boolean onlyInherit, boolean flag) {
		throw new UnsupportedOperationException("not written yet");
	}

}
