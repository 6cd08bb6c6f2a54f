package jet.rptservice.design.helper;

import java.util.List;
import jet.connect.DbValue;
import jet.dataengine.api.Group;
import jet.dataengine.valuelist.ValueListLoader;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;
import jet.report.JetRptObject;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.JRptSetEngine;

public class DataHelper {

	public DataHelper(JRptSetEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Group[] getGroupTrees(JReportEngine arg0, JetRptObject arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<DbValue> getValueList(DbBufferDataAdapterRelation arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ValueListLoader getValueListLoader(JReportEngine arg0, String arg1, String arg2, boolean arg3, int arg4, boolean arg5) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ValueListLoader getValueListLoader(JReportEngine arg0, String arg1, String arg2, String arg3, boolean arg4, int arg5) {
		throw new UnsupportedOperationException("not written yet");
	}

}
