package jet.server.util.nls;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jet.server.util.ServerUtil;

/**
 * The language of a client of the server: the request's parameter "jrs.language", else the one
 * kept in its session, else the browser's locale.
 */
public class NlsClientResource {

	/** The request parameter and the session attribute that hold the language. */
	private static final String LANGUAGE = "jrs.language";

	private final String language;
	private final Locale locale;

	public NlsClientResource(HttpServletRequest request) {
		String lang = request.getParameter(LANGUAGE);
		if (lang == null) {
			HttpSession session = request.getSession(false);
			if (session != null)
				lang = (String) session.getAttribute(LANGUAGE);
		}
		if (lang != null && lang.trim().length() > 0) {
			language = lang.trim();
			locale = ServerUtil.getLocale(language);
		} else {
			Locale l = request.getLocale();
			locale = l != null ? l : Locale.getDefault();
			String country = locale.getCountry();
			language = country == null || country.length() == 0 ? locale.getLanguage() : locale.getLanguage() + "_" + country;
		}
	}

	/**
	 * Keeps the language of the request's parameter "jrs.language" in its session.
	 */
	public static void setCurrentLanguage(HttpServletRequest request) {
		String lang = request.getParameter(LANGUAGE);
		if (lang == null || lang.trim().length() == 0)
			return;
		HttpSession session = request.getSession(true);
		if (session != null)
			session.setAttribute(LANGUAGE, lang.trim());
	}

	/** The language, as "en" or "en_US". */
	public String getLanguage() {
		return language;
	}

	public Locale getLocale() {
		return locale;
	}

	/** The messages of the server's pages in this language. */
	public PropertyMessageResourcesFactory getServerResourceFactory() {
		return PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory(language);
	}
}
