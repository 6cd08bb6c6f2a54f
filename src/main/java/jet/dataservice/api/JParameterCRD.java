/*
 * Gives a JDBC ResultSet for an array of parameter values; reading may fail with IOException or
 * DSException.
 */
package jet.dataservice.api;

import java.io.IOException;
import java.sql.ResultSet;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;

public interface JParameterCRD {

	ResultSet getResult(DbValue[] dbValue) throws IOException, DSException;
}
