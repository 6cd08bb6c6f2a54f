package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * What an action did to one component: the component's name, the level of the result (0 for
 * the component acted on), the operation code, and the component's web model after the action.
 */
public class ComponentActionResult implements ResultObject {
	private static final long serialVersionUID = 1L;

	private String name;
	private int level;
	private int op;
	private WebRptObject selfT;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getOp() {
		return op;
	}

	public void setOp(int op) {
		this.op = op;
	}

	public WebRptObject getSelfT() {
		return selfT;
	}

	public void setSelfT(WebRptObject selfT) {
		this.selfT = selfT;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	/**
	 * {"name", "level", "op", "self"}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("name", name);
		root.put("level", level);
		root.put("op", op);
		if (selfT != null) {
			root.put("self", selfT.toJSONObject());
		}
		return root;
	}
}
