/*
 * Registers the footer-row labels: borders, name, size and colours. The constructor builds a
 * PropertiesDef from the query widget id and then calls refresh. Refresh adds a localized Label
 * for each key under the "dlg_tablefooterproperties_" prefix and passes the definition to
 * processProps.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

class TableFooterPropertiesPanel extends AbstractPropertiesDialogPanel {

   private static final String ID_PREFIX = "dlg_tablefooterproperties_";

   /**
    * Must be assigned before refresh, which passes it to processProps.
    */
   private PropertiesDef propsDef;

   public TableFooterPropertiesPanel(final String name, final Locale locale, final ID terminalId, final ID channelId,
                                     final String subReport, final String queryWidgetID) throws WRException {
      super(name, TableFooterPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, queryWidgetID);
      // Set before refresh() so that processProps receives a non-null definition.
      this.propsDef = new PropertiesDef(queryWidgetID);
      refresh();
   }

   @Override
   public void refresh() throws WRException {
      // Eleven keys; for example "topLine" yields the id "dlg_tablefooterproperties_topLine".
      // Unlike the header panel, this list has no "repeatEachPage".
      final String[] contents =
            new String[] {"leftLine", "borderTab", "name", "bottomLine", "width", "height", "generalTab", "topLine",
                  "background","rightLine", "color"};
      for (final String content : contents) {
         addUIElement(content, new Label(ID_PREFIX + content, content, locale));
      }
      processProps(propsDef);
   }

   @Override
   public JSONObject getJSONData() {
      // Returns the inherited jsonObj reference itself.
      return jsonObj;
   }

}
