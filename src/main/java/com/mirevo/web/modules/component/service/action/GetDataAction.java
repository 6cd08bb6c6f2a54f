package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 *   The get data info base implementation class. This class parses some parameters needed 
 * by the get data action.
 * 
 * @see com.mirevo.web.beans.KVMapDef
 */
public abstract class GetDataAction extends AbstractAction {
	
	/**
	 *   Get the KVMapDef object from the action parameter.
	 * 
	 * @param Aparam 
	 * @return KVMapDef
	 * @throws WRException if the parameter is missing or can't be parsed
	 */
	protected KVMapDef getKVMapDef(ActionParameter Aparam) throws WRException {
		Object DEF = Aparam.getParameter("jrd_objdef");
		if(DEF == null) {
			throw new WRException(524293, "jrd_objdefis null.");
		}
		
		KVMapDef kvMap = null;
		try {
			if(DEF instanceof JSONObject) {
				kvMap = KVMapDef.parse((JSONObject)DEF);
			} else if(DEF instanceof String) {
				kvMap = KVMapDef.parse((String)DEF);
			} else {
				kvMap = (KVMapDef)DEF;
			}
		} catch(JSONException e) {
			throw new WRException(196610, e);
		}
		
		return kvMap;
	}
	
	/**
	 *   Initialize the passed in AdapterInfoImpl with the key-value pair in
	 * the KVMapDef. Only the predefined keys open to retrieve.
	 * 
	 * @param adapterInfo
	 * @param kvMap
	 * @param keys
	 */
	protected void initAdapterInfo(AdapterInfoImpl adapterInfo, KVMapDef kvMap, 
		String[] keys) {
		if(keys == null || keys.length == 0) return;
		for(String key : keys) {
			Object value = kvMap.get(key);
			if(value != null) {
				adapterInfo.setProperty(key, String.valueOf(value));
			}
		}
	}
	
}
