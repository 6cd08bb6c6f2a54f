/*
 * Builds and drives a multi-step report wizard. On the first refresh() it loads the user's
 * documents from the web report service and stores them, together with a WizardDef and a 1x1
 * TabularModel, in the report window. It then creates six navigation buttons, refreshes every
 * panel and can preset a business view from the "jrd_catalog" request parameter. Panels are
 * navigated by an index that stays clamped to the list. getJSONData() turns the active panel, the
 * button states and the window's WizardDef into the JSON status that refresh() writes into the
 * view.
 */
package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.beans.DocumentInfo;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.WizardDef;
import com.mirevo.web.modules.webreport.client.ReportWindow;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.action.WRPTCAbstractAction;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.util.TabularModel;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class WRptWizzard
		extends BaseUIModel
		implements Wizzard {
	
	public static final String ID_PREFIX = "wz_";
	
	/**
	 * Indexes into the buttons array. The array has six slots, so each constant must stay below 6.
	 */
	private static final int BTN_BACK = 0;
	private static final int BTN_NEXT = 1;
	private static final int BTN_SAVE = 2;
	private static final int BTN_EXEC = 3;
	private static final int BTN_EXIT = 4;
	private static final int BTN_HELP = 5;
	
	/**
	 * Map of document id to document JSON, filled by buildDoctags() and written to the "doctags"
	 * view slot.
	 */
	private JSONObject jsonDoctags;
	private List<WizzardPanel> panels;
	/**
	 * Index of the active panel. nextPanel() and previousPanel() keep it inside 0..size()-1.
	 */
	private int idxPanel = 0;
	private Button[] buttons;
	
	/**
	 * Set once initUI() finishes, so the service lookup and button creation run only once per
	 * instance.
	 */
	private boolean init = false;
	
	public WRptWizzard(WRPTCActionEnv env)
			throws WRException {
		super(WRptWizzard.class.getName());
		this.env = env;
		// Only the slots are allocated here; initUI() fills them. getJSONData() and refresh() need
		// the buttons, so they must run after initUI().
		this.buttons = new Button[6];
		this.panels = new ArrayList<WizzardPanel>();
		idxPanel = 0;
	}
	
	/**
	 * Runs at most once and must precede any use of buttons. refresh() calls it first.
	 */
	private void initUI()
			throws WRException {
		if (init) {
			return;
		}
		
		ReportWindow win = env.getReportWindow();
		Locale locale = env.getNLSProvider().getLocale();
		
		String prefix = ID_PREFIX;
		
		String user = win.getUserInfo().getUserID();
		Result result = WRPTClientContext.getWebReportService().getDocumentInfos(user);
		// A failed lookup is rethrown as the service's own exception, and init stays false.
		if (!result.isOK())
			throw result.getException();
		
		Collection<DocumentInfo> docs = (Collection<DocumentInfo>) result.getResultObject();
		win.putObject(Tools.parseID("docs"), docs);
		
		// The first document supplies the default doctag and page size. With no documents doctag
		// is null and no page definition is set.
		DoctagDef doctag = buildDoctags(docs);
		WizardDef wizarddef = new WizardDef();
		wizarddef.setDoctagDef(doctag);
		if (doctag != null)
			wizarddef.setPageDef((PageDef) doctag.getPageSizeInfo());
		
		TabularModel model = new TabularModel(1, 1);
		win.putObject(Tools.parseID("tabular"), model);
		
		wizarddef.setTabularDef(model.getTabularDef());
		
		win.putObject(Tools.parseID("wizarddef"), wizarddef);
		
		buttons[BTN_BACK] = new Button(prefix + "back", "back", locale);
		buttons[BTN_NEXT] = new Button(prefix + "next", "next", locale);
		buttons[BTN_SAVE] = new Button(prefix + "save", "save", locale);
		buttons[BTN_EXEC] = new Button(prefix + "exec", "exec", locale);
		buttons[BTN_EXIT] = new Button(prefix + "exit", "exit", locale);
		buttons[BTN_HELP] = new Button("btn_help", "help", locale);
		
		// Back starts disabled because the wizard opens on the first panel. updateButtonsStatus()
		// recomputes this later.
		buttons[BTN_BACK].setDisabled(true);
		
		// Panels added before the first refresh are refreshed here once, after the shared objects
		// exist in the window.
		Iterator<WizzardPanel> it = panels.iterator();
		WizzardPanel panel;
		while (it.hasNext()) {
			panel = it.next();
			panel.refresh();
		}
		
		// find the default business view from the catalog parameter
		JNode resTree = (JNode) win.getObject(Tools.parseID("resTree"));
		// Throws if the catalog names a data source or business view that is absent from the
		// resource tree.
		JNode defaultBV = findDefaultBV(resTree, env.getActionParameter());
		if (defaultBV != null) {
			// put the default business view here
			wizarddef.setBv(defaultBV);
		}
		
		init = true;
	}
	
	@Override
	public void destroy() {
		// Destroys each panel and removes it through the iterator. Afterwards panels and buttons
		// are null, so the wizard cannot be used again.
		Iterator<WizzardPanel> it = panels.iterator();
		WizzardPanel page;
		while (it.hasNext()) {
			page = it.next();
			page.destroy();
			it.remove();
		}
		panels = null;
		buttons = null;
	}
	
	@Override
	public void addWizzardPanel(WizzardPanel panel) {
		// The panel is initialised with the environment before it is added. The order of addition
		// fixes its index and its place in back/next navigation.
		panel.init(env);
		panels.add(panel);
	}
	
	@Override
	public WizzardPanel getWizzardPanel(int index) {
		return panels.get(index);
	}
	
	@Override
	public int size() {
		return panels.size();
	}
	
	@Override
	public WizzardPanel getActiveWizzardPanel() {
		return panels.get(idxPanel);
	}
	
	@Override
	public void gotoPanel(String panel) {
		// Linear search by name, where the first match wins. An unknown name leaves the active
		// panel unchanged.
		int size = panels.size();
		WizzardPanel p;
		for (int i = 0; i < size; i++) {
			p = panels.get(i);
			if (p.getName().equals(panel)) {
				idxPanel = i;
				break;
			}
		}
	}
	
	@Override
	public void nextPanel() {
		// Clamped at the last index. With 3 panels and idxPanel 2, it becomes 3 and is then set
		// back to 2.
		idxPanel++;
		int n = panels.size() - 1;
		if (idxPanel >= n)
			idxPanel = n;
	}
	
	@Override
	public void previousPanel() {
		// Clamped at 0, so calling back on the first panel keeps it active.
		idxPanel--;
		if (idxPanel <= 0)
			idxPanel = 0;
	}
	
	public Button[] getButtons() {
		return buttons;
	}
	
	@Override
	public void refresh()
			throws WRException {
		// Fills each view slot only if the template defines it, so templates may omit any of them.
		initUI();
		
		// set the page title
		ViewLogic v = V.getViewLogic("title");
		if (v != null)
			v.setValue(WRPTClientContext.getPageTitle(getClass().getName()));
		
		v = V.getViewLogic("doctags");
		if (v != null)
			v.setValue(jsonDoctags.toString());
		
		v = V.getViewLogic("status");
		// getJSONData() also updates the back/next enabled state before the status is serialised.
		if (v != null)
			v.setValue(getJSONData().toString());
		
		v = V.getViewLogic("servletPrefix");
		// The request parameter is HTML-escaped before it is written into the page.
		if (v != null)
			v.setValue(escapeHtml(env.getActionParameter().getParameter("jrd_servletPrefix")));
		
		WizzardPanel panel;
		int size = size();
		// Each panel's slots are keyed by its name, e.g. "filter.name", "filter.value" and
		// "panel/filter" for a panel named "filter".
		for (int i = 0; i < size; i++) {
			panel = panels.get(i);
			v = V.getViewLogic(panel.getName() + ".name");
			if (v != null)
				v.setValue(panel.getName());
			
			v = V.getViewLogic(panel.getName() + ".value");
			if (v != null)
				v.setValue(panel.getValue());
			
			v = V.getViewLogic("panel/" + panel.getName());
			if (v != null)
				v.setValue(panel.getHtmlString());
		}
		
		v = V.getViewLogic("descs");
		if (v != null) {
			panel = getActiveWizzardPanel();
			v.setValue(panel.getPanelTitle().getValue());
		}
		
		Button button;
		size = buttons.length;
		for (int i = 0; i < size; i++) {
			button = buttons[i];
			v = V.getViewLogic(button.getName() + ".id");
			if (v != null)
				v.setValue(button.getId());
			
			v = V.getViewLogic(button.getName() + ".value");
			if (v != null)
				v.setValue(button.getValue());
		}
	}
	
	@Override
	public JSONObject getJSONData()
			throws WRException {
		// initialize the buttons' status
		updateButtonsStatus();
		
		JSONObject root = new JSONObject();
		WizzardPanel panel = getActiveWizzardPanel();
		
		try {
			// The client receives the panel name with a "Panel" suffix, e.g. "data" becomes
			// "dataPanel".
			root.put("active", panel.getName() + "Panel");
			root.put("title", panel.getPanelTitle().getValue());
			root.put("help", getHelpPath());
			// construct buttons
			JSONArray jbuttons = new JSONArray();
			JSONObject jbutton;
			int size = buttons.length;
			Button button;
			for (int i = 0; i < size; i++) {
				jbutton = new JSONObject();
				button = buttons[i];
				jbutton.put("id", button.getId());
				jbutton.put("disabled", Boolean.valueOf(!button.isEnabled()));
				jbuttons.put(jbutton);
			}
			root.put("buttons", jbuttons);
			
			ReportWindow win = env.getReportWindow();
			WizardDef def = (WizardDef) win.getObject(WRPTCAbstractAction.WIZARDDEF);
			root.put("data", def.toJSONObject());
		} catch (JSONException e) {
			// Any JSON building error is wrapped in a WRException with code 196609.
			throw new WRException(196609, e);
		}
		
		return root;
	}
	
	/**
	 * Null stays null. For example, a<b&c becomes a&lt;b&amp;c. An existing entity is escaped
	 * again: &amp; becomes &amp;amp;.
	 */
	private static String escapeHtml(Object value) {
		if (value == null)
			return null;
		String s = value.toString();
		// Sized to the input. The builder grows when an entity replaces a single character.
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * With a single panel both back and next end up disabled.
	 */
	private void updateButtonsStatus() {
		// disable the previous button
		if (idxPanel <= 0)
			buttons[BTN_BACK].setEnabled(false);
		else
			buttons[BTN_BACK].setEnabled(true);
		// disable the next button
		if (idxPanel >= (panels.size() - 1)) {
			buttons[BTN_NEXT].setEnabled(false);
		} else
			buttons[BTN_NEXT].setEnabled(true);
	}
	
	private DoctagDef buildDoctags(Collection<DocumentInfo> col)
			throws WRException {
		JSONObject root = new JSONObject();
		DoctagDef doc = null;
		if (col != null) {
			Iterator<DocumentInfo> it = col.iterator();
			int i = 0;
			while (it.hasNext()) {
				DocumentInfo info = it.next();
				// Only the first document is kept as the returned default. The counter stops later
				// documents from replacing it.
				if (i == 0) {
					doc = (DoctagDef) info;
					i++;
				}
				try {
					// Every document, the first included, is put into the JSON map under the
					// string form of its id.
					root.put(info.getId().toString(), info.toJSONObject());
				} catch (JSONException e) {
					throw new WRException(196609, e);
				}
			}
		}
		
		jsonDoctags = root;
		return doc;
	}
	
	/**
	 * Returns null when the catalog gives neither a data source nor a business view name. A data
	 * source alone yields a business node carrying only that data source name.
	 */
	private JNode findDefaultBV(JNode resTree, ActionParameter actionParam)
			throws WRException {
		ResourceDef catDef = null;
		JNode result = null;
		
		String tmp = (String) actionParam.getParameter("jrd_catalog");
		try {
			// A malformed catalog parameter becomes a WRException with code 196610.
			catDef = ResourceDef.parse(tmp);
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
		
		String dsName = catDef.getDsName();
		String bvName = catDef.getBVName();
		
		Collection<JNode> dsList = resTree.getChildren();
		
		JNode dsNode = null;
		JNode bvNode = null;
		
		// find data source
		if (dsName != null && !dsName.isEmpty()) {
			dsNode = findDSNode(dsList, dsName);
			if (dsNode == null) {
				WRException we = new WRException(458755, dsName);
				throw we;
			}
			result = new JNodeImpl(ResourceTypes.BUSINESS.intType());
			result.setDataSourceName(dsName);
		}
		
		if (bvName != null && !bvName.isEmpty()) {
			// find business view
			if (dsNode == null) {
				Iterator<JNode> its = dsList.iterator();
				JNode node;
				JNode dsChild = null;
				while (its.hasNext()) {
					node = its.next();
					Collection<JNode> bvList = node.getChildren();
					dsChild = findBVNode(bvList, bvName);
					if (dsChild != null)
						break;
				}
				bvNode = dsChild;
			} else {
				Collection<JNode> bvList = dsNode.getChildren();
				bvNode = findBVNode(bvList, bvName);
			}
			if (bvNode == null) {
				WRException we = new WRException(458756, bvName);
				throw we;
			}
			if (result == null)
				result = new JNodeImpl(ResourceTypes.BUSINESS.intType());
			// The data source, business and query names are all copied from the matched business
			// view node.
			result.setDataSourceName(bvNode.getDataSourceName());
			result.setBusinessName(bvNode.getBusinessName());
			result.setQueryName(bvNode.getQueryName());
		}
		
		return result;
	}
	
	private JNode findDSNode(Collection<JNode> dsList, String dsName) {
		Iterator<JNode> its = dsList.iterator();
		JNode node;
		while (its.hasNext()) {
			node = its.next();
			if (dsName.equals(node.getInstName()))
				return node;
		}
		return null;
	}
	
	private JNode findBVNode(Collection<JNode> bvList, String bvName) {
		Iterator<JNode> its = bvList.iterator();
		JNode node;
		while (its.hasNext()) {
			node = its.next();
			// A business view matches either on its business name or on its display name.
			if (bvName.equals(node.getBusinessName()) || bvName.equals(node.getDispName()))
				return node;
		}
		return null;
	}
	
}
