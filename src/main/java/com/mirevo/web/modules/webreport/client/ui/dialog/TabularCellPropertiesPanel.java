/*
 * Registers the labels of a tabular cell panel: padding, borders, alignment, size and colour. The
 * constructor builds a PropertiesDef from the query widget id, then calls refresh. Refresh adds
 * one localized Label per key and passes the definition to processProps.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

class TabularCellPropertiesPanel extends AbstractPropertiesDialogPanel {

   private static final String ID_PREFIX = "dlg_tabularcellproperties_";

   /**
    * Must be set before refresh, which hands it to processProps.
    */
   private PropertiesDef propsDef;

   public TabularCellPropertiesPanel(final String name, final Locale locale, final ID terminalId, final ID channelId,
                                     final String subReport, final String queryWidgetID) throws WRException {
      super(name, TabularCellPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, queryWidgetID);
      // Assigned before refresh(); otherwise processProps would receive null.
      this.propsDef = new PropertiesDef(queryWidgetID);
      refresh();
   }

   public void refresh() throws WRException {
      // The same nineteen keys and the same prefix as TableCellPropertiesPanel, so both panels
      // yield identical ids; for example "leftPadd" becomes "dlg_tabularcellproperties_leftPadd".
      String[] contents =
            new String[] {"verticalAlig", "width", "generalTab", "bottomPadd","rightLine", "leftPadd", "leftLine",
                          "horizontalAlig", "borderTab", "topPadd", "bottomLine","height", "topLine", "background",
                          "rightPadd", "color", "verticalBottom", "verticalCenter", "verticalTop"};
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
