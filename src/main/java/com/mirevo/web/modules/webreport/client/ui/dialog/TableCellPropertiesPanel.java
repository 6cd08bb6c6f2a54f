/*
 * Registers the labels for a table cell properties panel: padding, lines, alignment, size and
 * colour. The constructor builds a PropertiesDef from the query widget id and then calls refresh.
 * Refresh adds one localized Label per key and passes that definition to processProps.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

class TableCellPropertiesPanel extends AbstractPropertiesDialogPanel {

   private static final String ID_PREFIX = "dlg_tabularcellproperties_";

   /**
    * Read by refresh, so it must be assigned before the constructor calls refresh.
    */
   private PropertiesDef propsDef;

   public TableCellPropertiesPanel(final String name, final Locale locale, final ID terminalId, final ID channelId,
                              final String subReport, final String queryWidgetID) throws WRException {
      super(name, TableCellPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, queryWidgetID);
      // This order matters: refresh reads propsDef.
      this.propsDef = new PropertiesDef(queryWidgetID);
      refresh();
   }

   public void refresh() throws WRException {
      // Ids join the prefix and the key; for example "verticalTop" becomes
      // "dlg_tabularcellproperties_verticalTop", the same id TabularCellPropertiesPanel produces
      // for that key.
      String[] contents =
            new String[] {"verticalAlig", "width", "generalTab", "bottomPadd","rightLine", "leftPadd", "leftLine",
                  "horizontalAlig", "borderTab", "topPadd", "bottomLine","height", "topLine", "background", "rightPadd",
                  "color", "verticalBottom", "verticalCenter", "verticalTop"};
      for (final String content : contents) {
         addUIElement(content, new Label(ID_PREFIX + content, content, locale));
      }
      processProps(propsDef);
   }

   public JSONObject getJSONData() {
      // Returns the inherited jsonObj reference that the base class fills.
      return jsonObj;
   }

}
