/*
 * Model for the fill effects dialog, covering gradient, texture and image fills. On the first
 * refresh it builds "filleffect_"-prefixed UI elements, and each refresh binds them. Each refresh
 * also turns three EnumerationConstant name arrays into localized option lists and hands each list
 * to its template slot. The environment comes in through super.init(env) in the constructor, and
 * buildOptionList reads the user's locale from it.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Option;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jet.naming.EnumerationConstant;

public class FillEffects extends BaseUIModel {

	/**
	 * Per-instance, not static; it prefixes both the UI elements and the option IDs.
	 */
	private String ID_PREFIX = "filleffect_";
	private boolean init = false;

	public com.mirevo.web.modules.webreport.client.ui.Label labGradient;
	public com.mirevo.web.modules.webreport.client.ui.Label labTexture;
	public com.mirevo.web.modules.webreport.client.ui.Label labImage;
	public com.mirevo.web.modules.webreport.client.ui.Label labFillType;
	public com.mirevo.web.modules.webreport.client.ui.Label labStartColor;
	public com.mirevo.web.modules.webreport.client.ui.Label labEndColor;
	public com.mirevo.web.modules.webreport.client.ui.Label labStartX;
	public com.mirevo.web.modules.webreport.client.ui.Label labStartY;
	public com.mirevo.web.modules.webreport.client.ui.Label labEndX;
	public com.mirevo.web.modules.webreport.client.ui.Label labEndY;
	public com.mirevo.web.modules.webreport.client.ui.Label labTextureType;
	public com.mirevo.web.modules.webreport.client.ui.Label labForeground;
	public com.mirevo.web.modules.webreport.client.ui.Label labBackground;
	public com.mirevo.web.modules.webreport.client.ui.Label labChooseImg;
	public com.mirevo.web.modules.webreport.client.ui.Label labImgLayout;
	public com.mirevo.web.modules.webreport.client.ui.Label labImgX;
	public com.mirevo.web.modules.webreport.client.ui.Label labImgY;
	public com.mirevo.web.modules.webreport.client.ui.Label labWidth;
	public com.mirevo.web.modules.webreport.client.ui.Label labHeight;
	public com.mirevo.web.modules.webreport.client.ui.Label labBrowse;
	


	
	public FillEffects(WRPTCActionEnv env) throws WRException {
		super(FillEffects.class.getName());
		super.init(env);

	}
	
	private void initUI() {
    	if (init) return;
    	buildUIElements(ID_PREFIX, null, true);
    	init = true;
	}

	@Override
	public JSONObject getJSONData() throws WRException {
		return null;
	}

	@Override
	public void refresh() throws WRException {
    	initUI();
    	bindsUIElements(true);
    	ViewLogic v = null;
    	
    	v = V.getViewLogic("textureType");
    	// The list is built even when the slot is missing; it is published only if the slot exists
    	// and the list is non-empty.
    	List<Option>textureTypes = buildOptionList(EnumerationConstant.TEXTURESTYLE_STR_NAMES);
    	if (v != null && textureTypes.size() >0){
    		// The iteration count matches the list size, so the template repeats once per option,
    		// reading the list from the context key given next.
    		v.setIterations(textureTypes.size());
    		v.putContextValue("textureTypes", textureTypes);
    	}
    	
    	v = V.getViewLogic("imgLayout");
    	List<Option>imgLayout = buildOptionList(EnumerationConstant.IMAGELAYOUT_STR_NAMES);
    	if (v != null && imgLayout.size() >0){
    		v.setIterations(imgLayout.size());
    		v.putContextValue("ImageLayout", imgLayout);
    	}
    	
    	v = V.getViewLogic("gradientStyle");
    	List<Option>gradientStyle = buildOptionList(EnumerationConstant.GRADIENTSTYLE_STR_NAMES);
    	if (v != null && gradientStyle.size() >0){
    		v.setIterations(gradientStyle.size());
    		v.putContextValue("GradientStyle", gradientStyle);
    	}
    	

    	
	}
	
	/**
	 * Option IDs come from the prefix plus the value with each whitespace character replaced by
	 * "_", so "Top Left" becomes "filleffect_Top_Left"; indexes start at 0, and an empty array
	 * gives an empty list.
	 */
	private List<Option> buildOptionList(String [] valuse){
		List<Option>list = new ArrayList<Option>();
    	int i = 0;
    	Locale locale = env.getReportWindow().getUserInfo().getLocale();
    	for(String v : valuse){
    		Option o = new Option(ID_PREFIX+v.replaceAll("\\s","_"), v, locale);
        	o.setIndex(i++);
        	list.add(o);
    	}
    	return list;
	}

}
