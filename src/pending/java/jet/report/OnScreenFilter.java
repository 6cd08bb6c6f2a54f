package jet.report;

import java.util.List;

public interface OnScreenFilter {

	List<OnScreenFilter.OSFEntry> getFilterEntries();

	boolean isApplyToAllDataContainer();

	List<String> getApplyToInstNames(String arg0);

}
