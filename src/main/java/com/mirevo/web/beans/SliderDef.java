package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * The Java bean class which holds the slider control definition.
 * 
 */
public class SliderDef extends FilterControlDef {
	/**
	 * The constant to indicate one value slider
	 */
	public static final int TYPE_SINGLE_VALUE = 0;
	/**
	 * The constant to indicate two value slider
	 */
	public static final int TYPE_RANGE_VALUE = 1;
	
	/**
	 * Defaults to 0, which is TYPE_SINGLE_VALUE.
	 */
	private int sliderType;
	/**
	 * The SerialVersion for SliderDef Object.
	 * This field prescribe the rule of serialization of SliderDef object
	 */
	private static final long serialVersionUID = 4984662651612995814L;
	
	/**
	 * Get the slider control type.
	 * @return the slider type
	 */
	public int getSliderType() {
		return sliderType;
	}

	/**
	 * Set the slider type.
	 * @param sliderType the slider type, can be {@link #TYPE_RANGE_VALUE Range Value}, {@link #TYPE_SINGLE_VALUE Single Value}
	 */
	public void setSliderType(int sliderType) {
		this.sliderType = sliderType;
	}

	/**
	 * Create the slider definition object from the given json String.
	 * @param json the json String
	 * @return the slider def object
	 * @throws JSONException
	 */
	public static SliderDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}
	
	/**
	 * Get a SliderDef Object that is transformed from the Json Object 
	 * @param o The JSONObject which storing the information of SliderDef Object
	 * @return A instance of SliderDef 
	 */
	public static SliderDef parse(JSONObject o) {
		SliderDef def = new SliderDef();
		// A null argument still returns a default SliderDef rather than null.
		if (o instanceof JSONObject) {
			// The cast holds only if FilterControlDef.parse returns the SliderDef it was given, or
			// another SliderDef; otherwise it throws ClassCastException.
			def = (SliderDef)FilterControlDef.parse(def, o);
			// A missing "type" means single value. toJSONObject() writes the same key.
			def.sliderType = o.optInt("type", TYPE_SINGLE_VALUE);
		}
		return def;
	}
	
	/**
	 * Get the JSONObject presentation from the current SliderDef instance
	 * @return a JSONObject which represent by the SliderDef 
	 * @throws JSONException
	 */
	public Object toJSONObject() throws JSONException {
		JSONObject obj = (JSONObject)super.toJSONObject();	
		obj.put("type", sliderType);
		return obj;
	}
	
	public String getObjectClass() {
		// Uses the fixed class name rather than getClass(), so subclasses also report SliderDef.
		return SliderDef.class.getName();
	}

}
