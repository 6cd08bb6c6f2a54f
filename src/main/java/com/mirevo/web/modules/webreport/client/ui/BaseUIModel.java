package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.Property;
import com.mirevo.web.modules.webreport.client.NLSProvider;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A page model of the studio: its template (named by the model's class name), the ViewLogic
 * that fills the template's slots, and its UI elements. Public fields of element types are the
 * model's elements: buildUIElements makes those still null, bindsUIElements writes each
 * element's id, text (and description) into the slots "name.id", "name.value" ("name.descs").
 */
public abstract class BaseUIModel implements Discardable {

	protected WRPTCActionEnv env;
	protected Templates T;
	protected ViewLogic V;

	private final String className;
	private final Map<String, BaseUIElement> elements = new LinkedHashMap<String, BaseUIElement>();
	private final List<BaseUIModel> models = new ArrayList<BaseUIModel>();

	protected BaseUIModel(String className) throws WRException {
		this.className = className;
		this.T = new Templates(className);
		this.V = T.createViewLogic();
	}

	/**
	 * Sets the environment of the action the model serves.
	 */
	public void init(WRPTCActionEnv env) {
		this.env = env;
	}

	/**
	 * Fills the model's slots anew.
	 */
	public abstract void refresh() throws WRException;

	/**
	 * The data the model gives the page, or null.
	 */
	public abstract JSONObject getJSONData() throws WRException;

	public Templates getTemplate() {
		return T;
	}

	public ViewLogic getViewLogic() {
		return V;
	}

	/**
	 * The help page of the model.
	 */
	public String getHelpPath() {
		return WRPTClientContext.getHelpPath(className);
	}

	/**
	 * The page of the model: its template written with its slots.
	 */
	public String getHtmlString() throws WRException {
		StringWriter sw = new StringWriter();
		try {
			TemplateAssembler.write(sw, T, V);
		} catch (IOException e) {
			throw new WRException(65537, e);
		}
		return sw.toString();
	}

	/**
	 * Registers an element under a key (replacing one of the same key).
	 */
	protected void addUIElement(String key, BaseUIElement element) {
		elements.put(key, element);
	}

	/**
	 * Registers a model whose page is part of this one.
	 */
	protected void addUIModel(BaseUIModel model) {
		models.add(model);
	}

	protected void buildUIElements(String prefix, Map<?, ?> attrs) {
		buildUIElements(prefix, attrs, false);
	}

	/**
	 * Makes the public element fields of the model that are still null, each with the id prefix +
	 * field name and the field name as its name; with stripTypePrefix, a leading lower-case type
	 * prefix ("lab", "btn", "rdo", "chk") is dropped from the name, so "labName" is named "Name".
	 * The texts come from the window's NLS provider. Where attrs (may be null) holds a value
	 * under an element's name, the element keeps its text under "attr", and a check box is checked
	 * when it is true. Every element field is registered under its field name.
	 */
	protected void buildUIElements(String prefix, Map<?, ?> attrs, boolean stripTypePrefix) {
		NLSProvider provider = null;
		if (env != null && env.getReportWindow() != null) {
			provider = env.getReportWindow().getNLSProvider();
		}
		for (Field f : getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()) || !BaseUIElement.class.isAssignableFrom(f.getType())) {
				continue;
			}
			try {
				BaseUIElement e = (BaseUIElement) f.get(this);
				if (e == null) {
					String name = f.getName();
					if (stripTypePrefix) {
						int i = 0;
						while (i < name.length() && Character.isLowerCase(name.charAt(i))) {
							i++;
						}
						if (i > 0 && i < name.length()) {
							name = name.substring(i);
						}
					}
					Constructor<?> c = f.getType().getConstructor(String.class, String.class);
					e = (BaseUIElement) c.newInstance((prefix != null ? prefix : "") + f.getName(), name);
					if (provider != null) {
						e.setNLSProvider(provider);
					}
					f.set(this, e);
				}
				Object a = attrs != null ? attrs.get(e.getName()) : null;
				if (a != null) {
					boolean on;
					String text;
					if (a instanceof Property) {
						on = ((Property) a).booleanValue();
						text = ((Property) a).getStringValue();
					} else {
						on = Boolean.parseBoolean(String.valueOf(a));
						text = String.valueOf(a);
					}
					e.put("attr", text);
					if (e instanceof Check) {
						((Check) e).setChecked(on);
					}
				}
				elements.put(f.getName(), e);
			} catch (Exception ex) {
				throw new IllegalStateException("can not build UI element " + f.getName(), ex);
			}
		}
	}

	protected void bindsUIElements() {
		bindsUIElements(false);
	}

	/**
	 * Writes each element's id and text into the slots "key.id" and "key.value", its description
	 * into "key.descs" when withDescs, and a check box's state into "key.checked"; slots the
	 * template lacks are skipped.
	 */
	protected void bindsUIElements(boolean withDescs) {
		for (Map.Entry<String, BaseUIElement> en : elements.entrySet()) {
			String key = en.getKey();
			BaseUIElement e = en.getValue();
			bind(key + ".id", e.getId());
			bind(key + ".value", e.getValue());
			if (withDescs) {
				bind(key + ".descs", e.getDescs());
			}
			if (e instanceof Check) {
				bind(key + ".checked", Boolean.valueOf(((Check) e).isChecked()));
			}
		}
	}

	private void bind(String slot, Object value) {
		ViewLogic v = V.getViewLogic(slot);
		if (v != null) {
			v.setValue(value);
		}
	}

	public void destroy() {
		for (BaseUIElement e : elements.values()) {
			e.destroy();
		}
		elements.clear();
		for (BaseUIModel m : models) {
			m.destroy();
		}
		models.clear();
	}
}
