package jet.rptservice.engine.accessor.group;

import com.mirevo.api.objectmanager.CatalogKey;
import jet.dataengine.api.query.JIterativeQuery;

public class CalculationTool {

	public JIterativeQuery createIterativeQuery(CatalogKey arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean needBuildIterativeQuery() {
		throw new UnsupportedOperationException("not written yet");
	}

}
