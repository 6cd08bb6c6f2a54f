package com.mirevo.web.modules.webreport.client;

import java.util.Locale;

/**
 * Gives the texts of the studio in the user's language.
 */
public interface NLSProvider {

	public String getNLSValue(String key, String... values);

	public Locale getLocale();

	public String getUILanguage(Locale local);
}
