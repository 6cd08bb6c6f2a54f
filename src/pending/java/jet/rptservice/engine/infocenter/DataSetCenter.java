package jet.rptservice.engine.infocenter;

import jet.reportset.JetRptDataSet;

public class DataSetCenter {

	public void clear() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[][] getBindInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCubeQueryId() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptDataSet getDataSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getDbFieldFormulaMappingNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getMappingNames(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isApplyBrowseFilter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean needInitCubeQuery() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean needInitQuery() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void refresh(ReportViewCenter arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNeedInitCubeQuery(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNeedInitQuery(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNeedRefresh(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNeedRefreshCube(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
