package com.mirevo.web.modules.webreport.client;

import java.io.File;
import java.util.Locale;

import jet.server.api.http.HttpUtil;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;

/**
 * Default NLS(National Language Service, also Multilingual Support) provider.
 */
public final class NLSProviderImpl implements NLSProvider {

    /**
     * The locale this provider was created with. It may be null; in that case the factory below
     * uses "en".
     */
    private Locale locale;

    /**
     * Built once for all instances. Example on a '/' platform: "resources/server/languages/", with
     * a trailing separator and no leading one.
     */
    private static  String _langPath;
    static {
        StringBuilder buf = new StringBuilder();

        buf.append("resources").append(File.separator);     // resources
        buf.append("server").append(File.separator);        // server
        buf.append("languages").append(File.separator);     // languages

        _langPath = buf.toString();
    }

    private PropertyMessageResourcesFactory nlsFactory;

    /**
     * Shared English factory. Every instance reuses it, so its language path is set only once,
     * guarded by isInit.
     */
    private static PropertyMessageResourcesFactory engFactory =
            PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory("en");

    /**
     * Read and written only under the NLSProviderImpl class lock in the constructor.
     */
    private static boolean isInit;

    public NLSProviderImpl(Locale locale) {
        this.locale = locale;
        // Example: Locale.US gives "en_US". A null locale falls back to "en".
        String language = locale != null ?
                getUILanguage(locale) : "en";

        nlsFactory = PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory(language);

        // set language path for standalone server deploy
        if (HttpUtil.isStandaloneServer()) {
            // Plain concatenation with no separator added, so the report home must already end
            // with a separator.
            String langPath = WRPTClientContext.getReportHome() + _langPath;
            nlsFactory.setLanguagePath(langPath);

            // set language path for default language(en)
            synchronized (NLSProviderImpl.class) {
                // Only the first standalone instance sets the English path; later instances never
                // change it, even if the report home differs.
                if (!isInit) {
                    engFactory.setLanguagePath(langPath);
                    isInit = true;
                }
            }
        }
    }

    /**
     * Returns internationalized message from the DHTML resource factory.
     *
     * @param key    NLS key
     * @param values string values which are used to replace parameter key.
     * @return String NLS string
     */
    public String getNLSValue(String key, String... values) {
        return nlsFactory.getMessage(key, values);
    }

    /**
     * Get Locale instance
     *
     * @return Locale instance
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * A null locale gives "en"; otherwise the result is the language, followed by an underscore
     * and the country when the country is not empty.
     */
    public String getUILanguage(Locale local) {
        if (local != null) {
            String country = local.getCountry();
            StringBuffer buf = new StringBuffer();
            buf.append(local.getLanguage());

            if (country != null && country.length() > 0)
                buf.append("_").append(country);

            return buf.toString();
        } else
            return "en";
    }
}
