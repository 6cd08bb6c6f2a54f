package com.mirevo.web.beans.crosstab.fields;

import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.component.client.util.RenderUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

/**
 * A field drawn in a crosstab cell from its template (a report field's web model): its text,
 * value, conditions, place and size in pixels. render takes the size from the template's Width
 * and Height (report units).
 */
public abstract class AbstractField {

	protected final WebRptObject template;
	private String text;
	private String value;
	private JSONObject condition;
	private int x;
	private int y;
	private int width;
	private int height;

	protected AbstractField(WebRptObject template) {
		this.template = template;
	}

	/**
	 * The kind of the field in its JSON form.
	 */
	protected abstract String getKind();

	public WebRptObject getTemplate() {
		return template;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public JSONObject getCondition() {
		return condition;
	}

	public void setCondition(JSONObject condition) {
		this.condition = condition;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Sizes the field as its template says.
	 */
	public void render() {
		width = Unit.convertUnitToPixel(RenderUtil.getIntProperty(template, "Width"));
		height = Unit.convertUnitToPixel(RenderUtil.getIntProperty(template, "Height"));
	}

	/**
	 * {"kind", "iname", "text", "value", "cfs", "x", "y", "width", "height"}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("kind", getKind());
		if (template != null) {
			root.put("iname", template.getInstanceName());
		}
		root.put("text", text);
		root.put("value", value);
		if (condition != null) {
			root.put("cfs", condition);
		}
		root.put("x", x);
		root.put("y", y);
		root.put("width", width);
		root.put("height", height);
		return root;
	}
}
