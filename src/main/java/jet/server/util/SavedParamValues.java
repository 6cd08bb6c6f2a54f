package jet.server.util;

import java.util.List;
import java.util.Properties;

import jet.server.api.ParamInfo;
import jet.server.api.http.HttpRptServer;

/**
 * The values a user saved for a parameter of a report: the parameter's name and the saved items,
 * each {key, value, display value}.
 */
public class SavedParamValues {

	private final String name;
	private final List<String[]> items;

	public SavedParamValues(String name, List<String[]> items) {
		this.name = name;
		this.items = items;
	}

	public String getName() {
		return name;
	}

	public List<String[]> getItems() {
		return items;
	}

	/**
	 * The values the user of the request saved for the parameters of the report.
	 */
	public static List<SavedParamValues> getSavedParamList(String reportPath, Properties parameters, HttpRptServer server,
			List<ParamInfo> paramInfos) {
		throw new UnsupportedOperationException("not written yet");
	}
}
