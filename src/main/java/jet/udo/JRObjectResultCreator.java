/*
 * Builds a report result object from an object template and one data record.
 */
package jet.udo;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;

public interface JRObjectResultCreator {

	JRObjectResult createJRObjectResult(JRObjectTemplate jRObjectTemplate, JRecord jRecord);
}
