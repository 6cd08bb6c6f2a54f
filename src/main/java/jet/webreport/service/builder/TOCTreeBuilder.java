package jet.webreport.service.builder;

import java.util.Properties;

import jet.webreport.util.JNode;

/**
 * Builds the table of contents tree of a report.
 */
public class TOCTreeBuilder {
	public TOCTreeBuilder() {
	}

	/** props with the settings of the table of contents tree that it does not set itself. */
	public static Properties getDefaultSetting(Properties props) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The table of contents of the report from the node nodeValue. */
	public JNode buildTOCTree(String rptSetId, String rptName, boolean showGroupByName, String nodeValue,
			Properties props) {
		throw new UnsupportedOperationException("not written yet");
	}
}
