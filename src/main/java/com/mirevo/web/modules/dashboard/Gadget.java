package com.mirevo.web.modules.dashboard;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.SliderDef;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * A gadget of a dashboard, kept as the JSON object the client gives (keys the server does not
 * read stay as they are): its id ("id"), module ("module": a name and parameters), configuration
 * ("config"), the definition of its control ("lcdef", a slider when "lctype" is "slider"), the
 * component resource it shows ("lcres") and its user data ("userdata").
 */
public class Gadget implements ResultObject {
	private static final long serialVersionUID = 1L;

	/**
	 * The module that shows a gadget: its name and parameters.
	 */
	public static final class Module {
		private final JSONObject module;

		Module(JSONObject module) {
			this.module = module;
		}

		public String getName() {
			return module.optString("name", null);
		}

		public void addParameter(String name, String value) {
			JSONObject params = module.optJSONObject("params");
			if (params == null) {
				params = new JSONObject();
				module.put("params", params);
			}
			params.put(name, value);
		}
	}

	private final JSONObject def;
	private ResourceDef lcRes;

	private Gadget(JSONObject def) {
		this.def = def;
		JSONObject o = def.optJSONObject("lcres");
		this.lcRes = o != null ? ResourceDef.parse(o) : null;
	}

	public String getId() {
		return def.optString("id", null);
	}

	public Module getModule() {
		JSONObject m = def.optJSONObject("module");
		if (m == null) {
			m = new JSONObject();
			def.put("module", m);
		}
		return new Module(m);
	}

	/**
	 * The live configuration of the gadget.
	 */
	public JSONObject getConfig() {
		JSONObject c = def.optJSONObject("config");
		if (c == null) {
			c = new JSONObject();
			def.put("config", c);
		}
		return c;
	}

	/**
	 * The definition of the gadget's control (a SliderDef or FilterControlDef), or null.
	 */
	public Object getLCDef() {
		JSONObject o = def.optJSONObject("lcdef");
		if (o == null) {
			return null;
		}
		return "slider".equals(def.optString("lctype", null)) ? SliderDef.parse(o) : FilterControlDef.parse(o);
	}

	/**
	 * True when the gadget shows a component resource.
	 */
	public boolean isResGadget() {
		return lcRes != null;
	}

	/**
	 * The component resource (the gadget's own object: changes to it go into the gadget's JSON
	 * form), or null.
	 */
	public ResourceDef getLCRes() {
		return lcRes;
	}

	public KVMapDef getUserData() {
		JSONObject o = def.optJSONObject("userdata");
		return o != null ? KVMapDef.parse(o) : new KVMapDef();
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	/**
	 * The gadget's JSON object, with its component resource written back.
	 */
	public JSONObject toJSONObject() throws JSONException {
		if (lcRes != null) {
			def.put("lcres", lcRes);
		}
		return def;
	}

	public String toString() {
		return toJSONObject().toString();
	}

	/**
	 * The gadget of the object (kept, not copied); null gives null.
	 */
	public static Gadget parse(JSONObject o) {
		return o instanceof JSONObject ? new Gadget(o) : null;
	}
}
