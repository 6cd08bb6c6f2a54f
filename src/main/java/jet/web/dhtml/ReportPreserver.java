/*
 * Saves a report under a new name by turning a SaveAsDef into the request table that
 * DHTMLService.dispatch handles, with op 61. Session, report set and report name come from the
 * attached JSON object, where optString gives an empty string for a missing key. The link,
 * savesort and savefilter options default to true when absent. A JDException from dispatch is
 * wrapped in WRException, and the method always returns null.
 */
package jet.web.dhtml;

import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.SaveAsDef;
import com.mirevo.web.modules.resource.service.util.Preserver;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

import jet.JDException;

public final class ReportPreserver implements Preserver{
	@Override
	public ResourceDef saveAs(SaveAsDef def,UserInfo user,Object what) throws WRException{
		Hashtable params = new Hashtable();
		params.put("overwritereport", Boolean.toString(def.isWriteOver()));
		params.put("select_directory_name", def.getTargetFolder());
		params.put("report_name",def.getName());
		params.put("description_name",def.getDescription());
		
		JSONObject attached = def.getAttachedObject();
		String sessionId = attached.optString("sessionId");
		params.put("sessionid", sessionId);
		String rptsetId = attached.optString("rptsetId");
		params.put("rptsetid", rptsetId);
		String rptName = attached.optString("rptname");
		params.put("rptname", rptName);
		
		params.put("linkCatalog", Boolean.toString(attached.optBoolean("link",true)));
		params.put("check_savesort", Boolean.toString(attached.optBoolean("savesort",true)));
		params.put("check_savefilter", Boolean.toString(attached.optBoolean("savefilter",true)));

		params.put("op", Integer.toString(61));
		
		try {
			DHTMLService.getInstance().dispatch(params);
		} catch (JDException e) {
			throw new WRException(16711681,e);
		}
		
		return (ResourceDef)null;
	}
}
