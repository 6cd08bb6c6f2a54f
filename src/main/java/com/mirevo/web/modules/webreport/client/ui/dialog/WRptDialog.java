/*
 * Tabbed properties dialog that gathers a list of panels. Callers add panels with addDialogPanel,
 * which initializes each with the environment, then call refresh. Refresh builds the elements,
 * refreshes every panel and collects its PropertiesDef list through putValue. It then writes each
 * panel's HTML, a JSON array of tab labels and the serialized definitions into view logic slots.
 * destroy tears down the panels and nulls the list, so refresh and addDialogPanel must not be
 * called after it.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class WRptDialog extends BaseUIModel {

  private ActionParameterImpl aparam;
  private JSONObject typeNameMap;
  /**
   * Rebuilt by every initUI call, so it holds only the definitions from the latest refresh;
   * refresh serializes it into "params".
   */
  private List<PropertiesDef> propsDefListAll;

  private List<AbstractDialogPanel> panels = new ArrayList();

  public Button btnOk;
  public Button btnCancel;
  public Button btnHelp;

  /**
   * Their values become the tab captions that refresh puts into tabNames.
   */
  public Label fontTab;
  public Label generalTab;
  public Label borderTab;

  /**
   * Stores its collaborators without building anything; the elements appear on refresh.
   */
  public WRptDialog(final WRPTCActionEnv env, final ActionParameterImpl aparam, final JSONObject typeNameMap) throws WRException {
    super(WRptDialog.class.getName());
    this.env = env;
    this.typeNameMap = typeNameMap;
    this.aparam = aparam;
  }

  private void initUI() throws WRException {
    // The empty prefix means element ids are used without a dialog-specific prefix.
    buildUIElements("", null);
    // A fresh list each time, so definitions from an earlier refresh are not carried over.
    propsDefListAll = new ArrayList<PropertiesDef>();
    // The action name serves as the dialog name passed to each panel's putValue.
    String dialogName = aparam.getActionName();
    // Both ids come from request parameters; the cast requires them to be String values.
    ID channelId = Tools.parseID(((String)aparam.getParameter("jrd_channel")));
    ID terminalId = Tools.parseID(((String)aparam.getParameter("jrd_window")));
    for(Iterator it = panels.iterator(); it.hasNext(); ) {
      AbstractDialogPanel panel = (AbstractDialogPanel) it.next();
      // Each panel is refreshed before putValue, so putValue sees that panel's current state.
      panel.refresh();
      List<PropertiesDef> propsDefList = new ArrayList<PropertiesDef>();
      Locale locale = env.getReportWindow().getUserInfo().getLocale();
      try {
        // Panels contribute in list order, so propsDefListAll keeps the order in which the panels
        // were added.
        propsDefList = panel.putValue(dialogName, panel.getName(), typeNameMap, terminalId, channelId, locale);
      } catch (JSONException e) {
        // A JSONException becomes a WRException carrying the cause, which ends initUI for the
        // remaining panels.
        WRException we = new WRException(196609, e);
        throw we;
      }
      propsDefListAll.addAll(propsDefList);
    }
  }

  /**
   * Destroys each panel and removes it through the iterator, which avoids a
   * ConcurrentModificationException while looping.
   */
  public void destroy() {
    for(Iterator it = panels.iterator(); it.hasNext(); ) {
      AbstractDialogPanel page = (AbstractDialogPanel) it.next();
      page.destroy();
      it.remove();
    }
    // Later calls that touch panels would throw a NullPointerException.
    panels = null;
  }

  public void addDialogPanel(AbstractDialogPanel panel) {
    // The environment is given to the panel before it is added, so it is set before the first
    // refresh.
    panel.init(env);
    panels.add(panel);
  }

  /**
   * No init guard here, so each call rebuilds the elements, re-queries every panel and replaces
   * propsDefListAll.
   */
  public void refresh() throws WRException {
    initUI();
    bindsUIElements();

    int size = panels.size();
    JSONArray tabNames = new JSONArray();

    for(int i = 0; i < size; i++) {
      AbstractDialogPanel panel = panels.get(i);
      String panelName = panel.getName();

      // A panel whose "panel/<name>" slot does not exist gets no HTML; this is not an error.
      ViewLogic v = V.getViewLogic("panel/" + panelName);
      if(v != null) {
        v.setValue(panel.getHtmlString());
      }

      // "font" and "border" must match exactly, while any name ending in "general" gets the
      // general tab. Panels named "general", "font" and "misc" yield [generalTab.value,
      // fontTab.value], so tabNames can be shorter than panels.
      if(panelName.equals("font")) {
          tabNames.put(fontTab.value);
      } else if(panelName.endsWith("general")) {
          tabNames.put(generalTab.value);
      } else if(panelName.equals("border")) {
          tabNames.put(borderTab.value);
      }
    }

    // The tab label array is written as a JSON string only if the view defines a "tabNames" slot.
    ViewLogic v = V.getViewLogic("tabNames");
    if(v != null) {
        v.setValue(tabNames.toString());
    }

    // Each collected PropertiesDef gives one JSON object, kept in the order the panels were
    // collected.
    JSONArray jsonArray = new JSONArray();
    JSONObject jsonObj;
    for (int i = 0; i < propsDefListAll.size(); i++) {
        jsonObj = new JSONObject();
      try {
        jsonObj = propsDefListAll.get(i).toJSONObject();
      } catch (JSONException e) {
        // A serialization failure stops refresh before "params" is written.
        WRException we = new WRException(196609, e);
        throw we;
      }
      jsonArray.put(jsonObj);
    }
    // The definitions array is written only if the view defines a "params" slot.
    v = V.getViewLogic("params");
    if (v != null) {
      v.setValue((jsonArray).toString());
    }
  }

  public JSONObject getJSONData() throws WRException {
    // Returns null; the dialog's data goes into view slots rather than a JSON result.
    return null;
  }
}
