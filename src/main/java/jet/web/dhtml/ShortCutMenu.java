/*
 * Builds a tree of context-menu items that is sent to the browser as JSON. A root made with the
 * language constructors holds children added through the addMenuItem overloads. Every overload
 * funnels into the eight-argument constructor and returns the new child, so further items can be
 * hung under it. Text fields are kept twice: a script-escaped copy in the public fields and the
 * raw value in private ones, and toJSONObject emits the raw copies recursively.
 */
package jet.web.dhtml;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jet.server.util.nls.PropertyMessageResourcesFactory;

/**
 * shortcut menu item, may hold sub menu items
 * 
 */

public class ShortCutMenu implements Serializable, MenuItem {
	/**
	 * Type codes stored in type and written unchanged as the JSON type value; a new root uses
	 * TYPE_HAS_SUBMENU.
	 */
	public static final int TYPE_HAS_SUBMENU = 0;
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_CAN_CHECKED = 2;
	public static final int TYPE_SPLITLINE = 3;
	public static final int TYPE_HASSUB_CLICK = 4;

	List subMenu;
	public String id;
	public String text;
	public String action;
	public int type;
	public String tip;
	public boolean disabled;
	public String checked;
	public String icon;

	private String language;

	/**
	 * Transient and built lazily by getMessageFactory, so after deserialization it is null and is
	 * looked up again from language on first use.
	 */
	private transient PropertyMessageResourcesFactory msgFactory = null;

	/**
	 * Raw constructor arguments; toJSONObject emits these, while the public id, text, action and
	 * tip hold the DHTMLUtil.toScriptString forms.
	 */
	private String _id;
	private String _text;
	private String _action;
	private String _tip;

	ShortCutMenu() {
		this("EN");
	}

	/**
	 * Root item: disabled, with no id or text. Only this constructor sets language, so children
	 * built by addMenuItem keep language null.
	 */
	ShortCutMenu(String language) {
		this.language = language;

		subMenu = new ArrayList();
		id = null;
		text = null;
		action = null;
		type = TYPE_HAS_SUBMENU;
		disabled = true;
		tip = null;
		checked = "";
		icon = null;
	}
	
	/**
	 * checked has no raw copy, so the JSON carries its escaped form; icon is stored as given.
	 */
	ShortCutMenu (String id, String text, String action, String tip, boolean disabled, int type, String checked, String icon) {
		subMenu = new ArrayList();
		
		this.id = DHTMLUtil.toScriptString(id);
		this._id = id;
		this.text = DHTMLUtil.toScriptString(text);
		this._text = text;
		this.action = DHTMLUtil.toScriptString(action);
		this._action = action;
		this.tip = DHTMLUtil.toScriptString(tip);
		this._tip = tip;
		this.disabled = disabled;
		this.type = type;
		this.checked = DHTMLUtil.toScriptString(checked);
		this.icon = icon;
	}

	public ShortCutMenu(String id, String text, String action, String tip,
			int type) {
		this(id, text, action, tip, false, type, "", null);
	}

	public ShortCutMenu addMenuItem(int id, String text, String action,
			String tip, int type) {
		return addMenuItem(String.valueOf(id), text, action, tip, type);
	}

	public ShortCutMenu addMenuItem(String id, String text, String action,
			String tip, int type) {
		return addMenuItem(id, text, action, tip, type, false);
	}

	public ShortCutMenu addMenuItem(String id, String text, String action,
			String tip, int type, boolean disabled) {
		return addMenuItem(id, text, action, tip, type, disabled, "");
	}

	public ShortCutMenu addMenuItem(String id, String text, String action,
			String tip, int type, boolean disabled, String checked) {
		return addMenuItem(id, text, action, tip, type, disabled, checked, null);
	}

	/**
	 * The shorter overloads end here with the defaults: not disabled, checked empty, and icon
	 * null.
	 */
	public ShortCutMenu addMenuItem(String id, String text, String action,
			String tip, int type, boolean disabled, String checked, String icon) {
		ShortCutMenu menu = new ShortCutMenu(id, text, action, tip, disabled,
				type, checked, icon);
		return addMenuItem(menu);
	}

	public ShortCutMenu addMenuItem(ShortCutMenu menu) {
		subMenu.add(menu);
		return menu;
	}

	public void addSplitLine() {
		addMenuItem("", "", "", "", ShortCutMenu.TYPE_SPLITLINE, true, "", null);
	}

	/**
	 * idx counts every child in insertion order, split lines included; an index outside 0..size-1
	 * throws IndexOutOfBoundsException.
	 */
	public void removeMenuItem(int idx) {
		subMenu.remove(idx);
	}

	public int getSubmenuSize() {
		return subMenu.size();
	}

	public List getSubMenu() {
		return subMenu;
	}

	PropertyMessageResourcesFactory getMessageFactory() {
		if (msgFactory == null)
			msgFactory = DHTMLToolkitImpl.getMessageFactory(language);
		return msgFactory;
	}

	/**
	 * A children key is added only when there is at least one child. For example, a root holding
	 * one split line yields children with one object of type 3 and disabled true.
	 */
	public JSONObject toJSONObject() {
		JSONObject jso = new JSONObject();
		jso.put("id", _id);
		jso.put("text", _text);
		jso.put("action", _action);
		jso.put("tip", _tip);
		jso.put("disabled", Boolean.valueOf(disabled));
		jso.put("type", Integer.valueOf(type));
		jso.put("checked", checked);
		jso.put("icon", icon);
		if (subMenu.size() > 0) {
			JSONArray jsa = new JSONArray();
			for (int i = 0; i < subMenu.size(); i++) {
				ShortCutMenu sub = (ShortCutMenu) subMenu.get(i);
				jsa.add(sub.toJSONObject());
			}
			jso.put("children", jsa);
		}
		return jso;
	}
}
