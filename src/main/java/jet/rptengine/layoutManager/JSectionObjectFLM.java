package jet.rptengine.layoutManager;

import jet.datastream.DSDataStreamable;
import java.util.Hashtable;
import java.util.Vector;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.rptengine.JDSSection;
import jet.rptengine.JDSSubReport;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.creator.JDSSectionObjectCreator;

public class JSectionObjectFLM extends BasicFlowLayoutManager {

	public DSDataStreamable curSubDS;

	private boolean existUpdateArea;

	public JSectionObjectFLM(LayoutManager arg0, JDSSubReport arg1, boolean arg2, boolean arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addGroup(JetRptGroupPanel arg0, Group arg1, JRecord arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addGroupEnd(JetRptGroupPanel arg0, Group arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addReportHeader(JetRptHeaderPanel arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addSectionToStreamOut(JetRptHeaderPanel arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addSectionToStreamOut(JetRptSection arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void afterAddReportHeader() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void beforeAddReportHeader() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void beforeFooter(JetRptSection arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void beforePageBreaking(JSubReportEngine arg0, boolean arg1, ExecuteEnv arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void detailEnd() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void finishPageBreaking(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getAUL() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getLayoutStatus() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void initFormulas(JDbBufferCursor arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isBreakForPublicPage() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isExistUpdateArea() {
		return existUpdateArea;
	}

	public boolean isHorizontal() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isUpdateable(JetRptSection arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void restoreBreakForPublicPage() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void resume(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void security(JetRptGroupPanel arg0, boolean arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBrachToRM(Hashtable arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setControlByPage(Vector arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setControlObj(JetRptPagePanel arg0, boolean arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCreator(JDSSectionObjectCreator arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCurDataStream(int arg0, JSubReportEngine arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCurDataStream(JetRptSectionObject arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCurSecIterateLastTime(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCurrentDSSection(JDSSection arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEmpty(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setExistUpdateArea(boolean existUpdateArea) {
		this.existUpdateArea = existUpdateArea;
	}

	public void setParentSubReport(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRecord(JRecord arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSecInvisible(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}


	/** 1 when the section object laid out nothing. */
	public int getBEmpty() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the current section is iterated for the last time. */
	public boolean isCurSecIterateLastTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEmbed(boolean embed) {
		throw new UnsupportedOperationException("not written yet");
	}
}
