package jet.server.schedule.jrtasks;

import jet.reportLogic.objectInfo.bursting.BurstingSchema;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.server.schedule.JRServerEnv;

public class ReportInfoCache {

	public static ReportInfoCache getReportInfoCache(String engineId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<ParamDesc> getReportParams(int status, String userID, String paramId, String valueStr, boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<ParamDesc> paramValueChanged(int status, String paramId, String valueStr) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<ParamDesc> paramValueChanged(int status, String paramId, String[] valueStrs) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void removeReportInfoCache(String paramEngineId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ReportInfoCache getReportInfoCache(String userID, String cat, int catVer, String rpt, int rptVer, JRServerEnv env, Hashtable additionalHt) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getEngineID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object[] getReportInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<ParamDesc> getReportParams(int status, Map paramChangeProp) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<ParamDesc> getReportParams(List reports, Map paramChangeProp) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void validateParameter(String engId, int status, JRServerEnv env, Properties prop, Object object, Object object2) throws InvalidParameterException {
		throw new UnsupportedOperationException("not written yet");
	}

	public ParamDesc[] getParamDescByValueForRecipient(BurstingSchema schema, String pname, String pvalue) {
		throw new UnsupportedOperationException("not written yet");
	}
}
