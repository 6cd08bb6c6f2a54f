package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.modules.component.service.LCEngineImpl;

import jet.dataservice.api.adapter.AdapterTypes;

/**
 *   The get table data action: a page of the records and groups of a table ("jrd_comp") of the
 * gadget, the page given by the keys of "jrd_objdef" (record and leaf group position and count).
 * @see com.mirevo.web.beans.TableDataResult
 */
public class GetTableDataAction extends GetDataAction {

	private static final String[] KEYS = {"rowPos", "rowCnt", "gPos", "gCnt"};

	@Override
	protected ActionResult _doAction(ActionParameter Aparam) {
		String dashID = (String)Aparam.getParameter("jrd_dsbid");
		String lcID = (String)Aparam.getParameter("jrd_lcid");
		String compName = (String)Aparam.getParameter("jrd_comp"); // the component's name
		LCEngineImpl LE = getLCEngine(dashID, lcID);

		AdapterInfoImpl adapterInfo = new AdapterInfoImpl(AdapterTypes.ADAPTER_TABLE);
		initAdapterInfo(adapterInfo, getKVMapDef(Aparam), KEYS);
		return new ActionResultImpl(new TableDataResult(
			LE.getTableData(LE.getCurrentReportSheet(), compName, adapterInfo)));
	}

}
