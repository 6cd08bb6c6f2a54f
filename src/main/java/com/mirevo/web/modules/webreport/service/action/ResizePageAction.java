/*
 * Resizes a report component from pixel sizes sent by the client by packing several engine
 * sub-actions into one combined request submitted through doAction0. The sub-action list has a
 * fixed order. It starts with a property change on the component itself, then a matching change on
 * the enclosing page when the component is a page header or footer. It ends with one resize entry
 * per named component in the definition. Each sub-action is an IActionParameterImpl pairing an
 * operation code with a parameter table.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResizeDef;
import com.mirevo.web.beans.ResizePageDef;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jet.controls.JetUnitNumber;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IActionParameter;

public class ResizePageAction extends WRPTSAbstractAction {
	public ActionResultImpl doAction(ActionParameter params) throws WRException {
		ActionResultImpl res = null;

		Properties props = params.getAllParameters();
		String defStr = props.getProperty("jrd_objdef");
		ResizePageDef def;
		try {
			def = ResizePageDef.parse(new JSONObject(defStr));
		} catch (JSONException e) {
			WRException we = new WRException(196610);
			res = new ActionResultImpl(we);
			return res;
		}

		List<IActionParameter> subParams = buildCombineAction(def);

		// The combined request carries the sub-action list, the current sheet name and its own
		// operation code.
		Hashtable<String, Object> engParams = new Hashtable();
		engParams.put("sub_action_params", subParams);
		engParams.put("rpt_name", this.E.getWebReport().getCurrentReportSheet());
		engParams.put("OP", Integer.valueOf(125));
		return super.doAction0(engParams);
	}

	private List<IActionParameter> buildCombineAction(ResizePageDef def) {
		List<IActionParameter> ret = new ArrayList<IActionParameter>();

		Hashtable<String, Object> props = new Hashtable<String, Object>();
		String inst = def.getCompName();
		props.put("comp_name", inst);
		Hashtable<String, String> chProps = new Hashtable<String, String>();
		// Pixel sizes are converted to report units here, and these unit values also drive the
		// page adjustment below.
		int width = Unit.convertPixelToUnit(def.getWidth());
		int height = Unit.convertPixelToUnit(def.getHeight());
		chProps.put("Width", Integer.toString(width));
		chProps.put("Height", Integer.toString(height));
		props.put("properties", chProps);
		IActionParameter chPropsParam = new IActionParameterImpl(11, props);
		ret.add(chPropsParam);

		JetRptReport curRpt = this.E.getWebReport().getJetRptSet().getCurReport();
		// If the name resolves to nothing, neither instanceof test matches and only the
		// component's own property change is sent.
		JetRptObject comp = (JetRptObject) curRpt.nameToObject(inst);
		if (((comp instanceof JetRptPageHeaderPanel)) || ((comp instanceof JetRptPageFooterPanel))) {
			Hashtable<String, Object> pgActionParams = new Hashtable<String, Object>();
			Hashtable<String, Object> pgProps = new Hashtable<String, Object>();
			JetRptPagePanel page = (JetRptPagePanel) comp.getParent();
			String pageInst = page.getInstName();
			pgActionParams.put("comp_name", pageInst);
			// The page changes by the same amount as the header or footer. A header going from 100
			// to 120 units gives incWidth 20, so a 500-unit page becomes 520.
			int incWidth = width - ((JetUnitNumber) comp.nameToProperty("Width")).getUnit();
			int incHeight = height - ((JetUnitNumber) comp.nameToProperty("Height")).getUnit();
			pgProps.put("Width", Integer.valueOf(page.width.getUnit() + incWidth));
			pgProps.put("Height", Integer.valueOf(page.height.getUnit() + incHeight));
			pgActionParams.put("properties", pgProps);
			IActionParameter actionParam = new IActionParameterImpl(11, pgActionParams);
			ret.add(actionParam);
		}

		Map<String, ResizeDef> defs = def.getResizeDefs();
		Iterator<String> keys = defs.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			ResizeDef resizeDef = defs.get(key);
			Hashtable<String, Object> resizeParams = buildResizeParams(resizeDef, key);
			IActionParameter param = new IActionParameterImpl(57, resizeParams);
			ret.add(param);
		}
		return ret;
	}

	private Hashtable<String, Object> buildResizeParams(ResizeDef def, String inst) {
		Hashtable<String, Object> engineParams = new Hashtable<String, Object>();
		// Here the component name is sent as a one-element array, unlike the plain string used by
		// the property-change entries.
		engineParams.put("comp_name", new String[] { inst });
		String increaseContainer = def.getIncrease();
		// A missing flag means false. Boolean(String) is true only for "true" in any case, so
		// "yes" also gives false.
		engineParams.put("is_increase_container", new Boolean(increaseContainer == null ? "false" : increaseContainer));
		String referenceP = def.getReferPoint();
		// Without a reference point, the value "1" is sent.
		if (referenceP != null)
			engineParams.put("reference_point", referenceP);
		else
			engineParams.put("reference_point", String.valueOf(1));

		// Hashtable rejects null values, so each of these size getters must return a non-null
		// value.
		engineParams.put("horizontal_size", def.getSize());
		engineParams.put("vertical_size", def.getVerticalSize());
		engineParams.put("horizontal_old_size", def.getOriginalSize());
		engineParams.put("vertical_old_size", def.getOriVerSize());

		return engineParams;
	}

	/**
	 * Non-static inner holder for one sub-action. The table is kept as given rather than copied,
	 * so later changes to it show through getParams.
	 */
	class IActionParameterImpl implements IActionParameter {
		private int op = 0;
		private Hashtable<String, Object> params = null;

		public IActionParameterImpl(int op, Hashtable<String, Object> params) {
			this.op = op;
			this.params = params;
		}

		public int getOp() {
			return this.op;
		}

		public Hashtable<String, Object> getParams() {
			return this.params;
		}
	}
}
