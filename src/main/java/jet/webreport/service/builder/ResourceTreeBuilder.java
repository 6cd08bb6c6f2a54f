package jet.webreport.service.builder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;

import jet.web.dhtml.DHTMLRptSheet;
import jet.webreport.util.JNode;

/**
 * Builds the trees of the resources (data sources, business views, cubes, component data) that
 * the viewer shows.
 */
public class ResourceTreeBuilder {
	private DHTMLRptSheet rptSheet;

	public ResourceTreeBuilder() {
	}

	/** A builder of the trees of the components of the report sheet. */
	public ResourceTreeBuilder(DHTMLRptSheet rptSheet) {
		this.rptSheet = rptSheet;
	}

	/** props with the settings of the resource trees that it does not set itself. */
	public static Properties getDefaultSetting(Properties props) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The tree of the data resources of the report; filterSqls keeps only columns of those SQL types. */
	public JNode buildReportDSTree(String rptSetId, String rptName, String subKey, String rcName,
			HashSet<Integer> filterSqls) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The tree of the cube rcName of the report. */
	public JNode buildCubeNode(String rptSetId, String rptName, String rcName, HashMap prop) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The tree of the data of a component, named by dsid or by instance name. */
	public JNode buildComponentDSTree(String rptSetId, String rptName, String dsid, String instName) {
		throw new UnsupportedOperationException("not written yet");
	}
}
