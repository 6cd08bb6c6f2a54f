/*
 * Registers the three labels of a tabular properties panel: height, background and width. The
 * constructor builds a PropertiesDef from the query widget id, then calls refresh. Refresh adds a
 * localized Label per key under the "dlg_tabularproperties_" prefix and passes the definition to
 * processProps.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

class TabularPropertiesPanel extends AbstractPropertiesDialogPanel {

   private static final String ID_PREFIX = "dlg_tabularproperties_";

   /**
    * Read by refresh, so it is assigned before refresh runs.
    */
   private PropertiesDef propsDef;

   public TabularPropertiesPanel(final String name, final Locale locale, final ID terminalId, final ID channelId,
                                 final String subReport, final String queryWidgetID) throws WRException {
      super(name, TabularPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, queryWidgetID);
      this.propsDef = new PropertiesDef(queryWidgetID);
      refresh();
   }

   public void refresh() throws WRException {
      // Three keys; for example "background" becomes "dlg_tabularproperties_background".
      final String[] contents = new String[] {"height", "background", "width"};
      for (final String content : contents) {
         addUIElement(content, new Label(ID_PREFIX + content, content, locale));
      }
      processProps(propsDef);
   }

   public JSONObject getJSONData() {
      // Returns the inherited jsonObj reference.
      return jsonObj;
   }

}
