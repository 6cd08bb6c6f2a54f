package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.modules.webreport.client.NLSProvider;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.util.Discardable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An element of a studio page: its id in the page, its name (the NLS key), its text and
 * description in the user's language ("nls_" + name + "_value" and "_descs"), whether it is
 * enabled, and further key/value pairs.
 */
public class BaseUIElement implements Discardable {

	private final String id;
	private final String name;
	private NLSProvider nlsProvider;
	private Map<String, String> map;
	private boolean enabled = true;

	/**
	 * The text of the element, set once its NLS provider is known.
	 */
	public String value;

	public BaseUIElement(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * An element whose texts come in the locale's language.
	 */
	public BaseUIElement(String id, String name, Locale locale) {
		this(id, name);
		setNLSProvider(WRPTClientContext.getNLSProvider(locale));
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public NLSProvider getNLSProvider() {
		return nlsProvider;
	}

	/**
	 * Sets the provider and takes the element's text from it.
	 */
	public void setNLSProvider(NLSProvider nlsProvider) {
		this.nlsProvider = nlsProvider;
		this.value = nlsProvider != null ? nlsProvider.getNLSValue("nls_" + name + "_value") : null;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The description of the element; null without NLS provider.
	 */
	public String getDescs() {
		return nlsProvider != null ? nlsProvider.getNLSValue("nls_" + name + "_descs") : null;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setDisabled(boolean disabled) {
		this.enabled = !disabled;
	}

	public String get(String key) {
		return map != null ? map.get(key) : null;
	}

	public void put(String key, String value) {
		if (map == null) {
			map = new HashMap<String, String>();
		}
		map.put(key, value);
	}

	public void destroy() {
		if (map != null) {
			map.clear();
		}
		nlsProvider = null;
	}
}
