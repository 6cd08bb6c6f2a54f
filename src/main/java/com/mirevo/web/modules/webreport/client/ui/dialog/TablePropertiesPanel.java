/*
 * Registers the labels for table-level properties: borders, size, alignment, expansion and
 * visibility. The constructor builds a PropertiesDef from the query widget id, then calls refresh.
 * Refresh adds a localized Label per key under the "dlg_tableproperties_" prefix and passes the
 * definition to processProps.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

class TablePropertiesPanel extends AbstractPropertiesDialogPanel {

   private static final String ID_PREFIX = "dlg_tableproperties_";

   /**
    * Read by refresh, so it is assigned before the constructor calls refresh.
    */
   private PropertiesDef propsDef;

   public TablePropertiesPanel(final String name, final Locale locale, final ID terminalId, final ID channelId,
                                     final String subReport, final String queryWidgetID) throws WRException {
      super(name, TablePropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, queryWidgetID);
      // Must precede refresh() so that processProps gets this definition, not null.
      this.propsDef = new PropertiesDef(queryWidgetID);
      refresh();
   }

   @Override
   public void refresh() throws WRException {
      // Fourteen keys; for example "invisible" becomes "dlg_tableproperties_invisible".
      final String[] contents =
            new String[] {"leftLine", "borderTab", "name", "bottomLine", "expandData", "width",
                  "generalTab", "topLine", "background", "horizontalAlig", "cellAutoExpands", "rightLine",
                  "color", "invisible"};
      for (final String content : contents) {
         addUIElement(content, new Label(ID_PREFIX + content, content, locale));
      }
      processProps(propsDef);
   }

   @Override
   public JSONObject getJSONData() {
      // Returns the inherited jsonObj reference.
      return jsonObj;
   }

}
