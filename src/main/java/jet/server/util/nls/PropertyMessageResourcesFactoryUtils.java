package jet.server.util.nls;

import java.util.Hashtable;

/**
 * Keeps one message factory a language for the pages of the server.
 */
public class PropertyMessageResourcesFactoryUtils {

	private static final Hashtable factories = new Hashtable();

	private PropertyMessageResourcesFactoryUtils() {
	}

	/**
	 * The message factory of the language ("EN" when null), made on first use.
	 */
	public static PropertyMessageResourcesFactory getDhtmlResourceFactory(String language) {
		if (language == null)
			language = "EN";
		synchronized (factories) {
			PropertyMessageResourcesFactory f = (PropertyMessageResourcesFactory) factories.get(language);
			if (f == null) {
				f = new PropertyMessageResourcesFactory(language);
				factories.put(language, f);
			}
			return f;
		}
	}
}
