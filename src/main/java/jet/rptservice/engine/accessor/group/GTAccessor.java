package jet.rptservice.engine.accessor.group;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import jet.dataengine.api.Group;
import jet.dataengine.api.query.JGroupQuery;
import jet.report.JetRptDataContainer;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.util.IntVector;

public class GTAccessor {

	public GTAccessor(JReportEngine arg0, Hashtable arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public GTAccessor(JReportEngine arg0, Hashtable arg1, boolean arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearMem() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeAllGroups() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeAllQuerysNonReUsedForCommGT() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeComponentQuery(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public IntVector closeDataBuffer(String arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeGroupQuery(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeLocalRQueryByRawId(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Group getCommGroupTree(JetRptDataContainer arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getComponentQueryIds(JetRptDataContainer arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getCurQueryIds(JetRptDataContainer arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCurrQueryId(JetRptDataContainer arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JGroupQuery getGroupQuery(JetRptDataContainer arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getGroupQueryIds(JetRptDataContainer arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Group getGroupTree(JetRptDataContainer arg0, JSubLinkContainer arg1, boolean arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Group getGroupTree(JetRptDataContainer arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getQueryIndex(JetRptDataContainer arg0, Group arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getQueryIndex(JetRptDataContainer arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public HashMap getreUsedQueryIds() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void init() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isNoCachedByPValue(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void preprocess() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void stopRunning() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void submit() {
		throw new UnsupportedOperationException("not written yet");
	}

}
