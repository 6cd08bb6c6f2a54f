/*
 * Extends the result creator with an overload that also receives the report engine while it builds
 * the result from template and record.
 */
package jet.udo;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;
import jet.rptengine.JReportEngine;

public interface JRObjectResultCreatorExt extends JRObjectResultCreator {

	JRObjectResult createJRObjectResult(JRObjectTemplate jRObjectTemplate, JRecord jRecord, JReportEngine jReportEngine);
}
