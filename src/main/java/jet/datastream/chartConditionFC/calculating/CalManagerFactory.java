/*
 * Hands out one CalculatingManager per chart template, made on first request and reused after
 * that.
 */
package jet.datastream.chartConditionFC.calculating;

import java.util.Hashtable;
import jet.datastream.DSTemplatible;

/**
 * Gives each chart template its own CalculatingManager.
 */
public class CalManagerFactory {

	private Hashtable<DSTemplatible, CalculatingManager> managers = new Hashtable<DSTemplatible, CalculatingManager>();

	public CalculatingManager getCalManager(DSTemplatible template) {
		CalculatingManager manager = managers.get(template);
		// On the first request for this template, a manager is made and stored, so later calls
		// return that same one.
		if (manager == null) {
			manager = new CalculatingManager();
			managers.put(template, manager);
		}
		return manager;
	}

}
