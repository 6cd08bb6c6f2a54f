/*
 * Extends RuntimeEnv with engine settings: encoding, time zone, session and report ids, listeners,
 * per-report style group and runtime info, temporary path, parameter buffer and a single-thread
 * flag.
 */
package jet.rptservice.api;

import java.util.Map;
import java.util.TimeZone;

import jet.formula.ParamDesc;
import jet.rptengine.EngineListener;
import jet.util.RuntimeInfo;

public interface EngineEnv extends RuntimeEnv {
	String getEncoding();

	TimeZone getTimeZone();

	String getSessionId();

	String getReportId();

	EngineListener[] getListeners();

	String getStyleGroup(String rptName);

	String getTemporaryPath();

	RuntimeInfo getRuntimeInfo(String rptName);

	Map<String, ParamDesc> getParamBuf();

	boolean isSingleThread();
}
