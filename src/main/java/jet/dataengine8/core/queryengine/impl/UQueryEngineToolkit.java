/*
 * Gathers static methods that take a UDCatQueryInfo or ResultSetQueryInfo together with an array
 * of Vectors and return a UQueryEngine or a JDBC ResultSet; the class holds no fields, so calls
 * share no state.
 */
package jet.dataengine8.core.queryengine.impl;

import java.sql.ResultSet;
import java.util.Vector;
import jet.dataengine8.core.queryengine.transform.ResultSetQueryInfo;
import jet.dataengine8.core.queryengine.transform.UDCatQueryInfo;
import jet.universe.engine.UQueryEngine;

public class UQueryEngineToolkit {

	public static UQueryEngine getQueryEngine(UDCatQueryInfo uDCatQueryInfo, Vector[] vector) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static UQueryEngine getQueryEngine(ResultSetQueryInfo resultSetQueryInfo, Vector[] vector) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ResultSet getResultSet(ResultSetQueryInfo resultSetQueryInfo, Vector[] vector) {
		throw new UnsupportedOperationException("not written yet");
	}
}
