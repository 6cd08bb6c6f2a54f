package jet.web.dhtml.controls;

import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;

/**
 * Makes the menus of the web viewer.
 */
public class DHTMLMenuFactory implements MenuFactory {
	private static DHTMLMenuFactory instance;

	private DHTMLMenuFactory() {
	}

	/** The shared factory. */
	public static synchronized MenuFactory getInstance() {
		if (instance == null)
			instance = new DHTMLMenuFactory();
		return instance;
	}
}
