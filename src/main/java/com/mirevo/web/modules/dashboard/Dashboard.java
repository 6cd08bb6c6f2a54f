package com.mirevo.web.modules.dashboard;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A dashboard, kept as the JSON object the client gives (keys the server does not read stay as
 * they are): its id ("id"), name ("name"), whether it is active ("active"), its resource ("res")
 * and its regions ("regions": region name to the array of its gadgets). The gadgets it hands out
 * are the same objects each time, so changes to them stay.
 */
public class Dashboard implements ResultObject {
	private static final long serialVersionUID = 1L;

	private final JSONObject def;
	private final Map<JSONObject, Gadget> gadgets = new IdentityHashMap<JSONObject, Gadget>();

	public Dashboard() {
		this(new JSONObject());
	}

	private Dashboard(JSONObject def) {
		this.def = def;
	}

	public String getId() {
		return def.optString("id", null);
	}

	public void setId(String id) {
		def.put("id", id);
	}

	public String getName() {
		return def.optString("name", null);
	}

	public void setName(String name) {
		def.put("name", name);
	}

	public boolean isActive() {
		return def.optBoolean("active", false);
	}

	public void setActive(boolean active) {
		def.put("active", active);
	}

	public ResourceDef getResourceDef() {
		JSONObject o = def.optJSONObject("res");
		return o != null ? ResourceDef.parse(o) : null;
	}

	public void setResourceDef(ResourceDef res) {
		def.put("res", res);
	}

	private JSONObject regions() {
		JSONObject r = def.optJSONObject("regions");
		if (r == null) {
			r = new JSONObject();
			def.put("regions", r);
		}
		return r;
	}

	/**
	 * Adds a gadget at the end of a region, made when missing.
	 */
	public void addGadget(String region, Gadget gadget) {
		JSONObject r = regions();
		JSONArray ja = r.optJSONArray(region);
		if (ja == null) {
			ja = new JSONArray();
			r.put(region, ja);
		}
		JSONObject g = gadget.toJSONObject();
		ja.put(g);
		gadgets.put(g, gadget);
	}

	private Gadget gadget(JSONObject g) {
		Gadget w = gadgets.get(g);
		if (w == null) {
			w = Gadget.parse(g);
			gadgets.put(g, w);
		}
		return w;
	}

	/**
	 * The gadget of the id in the region, or null.
	 */
	public Gadget getGadget(String region, String id) {
		JSONArray ja = regions().optJSONArray(region);
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject g = ja.optJSONObject(i);
				if (g != null && id.equals(g.optString("id", null))) {
					return gadget(g);
				}
			}
		}
		return null;
	}

	/**
	 * The gadget of the id in any region, or null.
	 */
	public Gadget getGadget(String id) {
		for (Gadget g : getAllGadgets()) {
			if (id.equals(g.getId())) {
				return g;
			}
		}
		return null;
	}

	/**
	 * The gadgets of all regions, region by region.
	 */
	public List<Gadget> getAllGadgets() {
		List<Gadget> list = new ArrayList<Gadget>();
		JSONObject r = regions();
		for (Iterator<String> it = r.keys(); it.hasNext();) {
			JSONArray ja = r.optJSONArray(it.next());
			if (ja == null) {
				continue;
			}
			for (int i = 0; i < ja.length(); i++) {
				JSONObject g = ja.optJSONObject(i);
				if (g != null) {
					list.add(gadget(g));
				}
			}
		}
		return list;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	/**
	 * The dashboard's JSON object, with the gadgets handed out written back.
	 */
	public JSONObject toJSONObject() throws JSONException {
		for (Gadget g : gadgets.values()) {
			g.toJSONObject();
		}
		return def;
	}

	public String toString() {
		return toJSONObject().toString();
	}

	/**
	 * The dashboard of the object (kept, not copied); null gives null.
	 */
	public static Dashboard parse(JSONObject o) {
		return o instanceof JSONObject ? new Dashboard(o) : null;
	}
}
