/*
 * Static data-service helper whose getAndExpression builds an IExpression from DbValueComparer
 * entries, a JetUUniverse catalog and two strings.
 */
package jet.dataservice.util;

import jet.dataengine.api.expression.IExpression;
import jet.universe.JetUUniverse;
import jet.util.DbValueComparer;

public class DSTools {

	public static IExpression getAndExpression(DbValueComparer[] dbValueComparer, JetUUniverse jetUUniverse, String s, String s3) {
		throw new UnsupportedOperationException("not written yet");
	}
}
