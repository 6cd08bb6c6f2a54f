/*
 * Two static methods, save taking ExProperties and getWeightsProps returning Properties; the class
 * keeps no fields or shared state.
 */
package jet.server.jrc;

import java.util.Properties;
import jet.cs.ExProperties;

public class JRWeightLoadBalancer {

	public static void save(ExProperties prop) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Properties getWeightsProps() {
		throw new UnsupportedOperationException("not written yet");
	}
}
