/*
 * Dialog holding a single TableCellPropertiesPanel. The constructor passes its arguments to the
 * superclass and then calls refresh. initPanels creates the panel, registers it under the model
 * name "TabularCellProperties" and appends the panel's JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class TableCellProperties extends AbstractPropertiesDialog {

   public static final String ID_PREFIX = "dlg_tabularcellproperties_";

   public TableCellProperties(final Locale locale, final ID terminalId, final ID channelId, final String subReport,
                              final String queryWidgetID) throws WRException {
      super(locale, terminalId, channelId, subReport, queryWidgetID);
      refresh();
   }

   @Override
   protected void initPanels() throws WRException {
      // componentName is passed in the slot the panel uses as its query widget id.
      panels.add(new TableCellPropertiesPanel("TableCellProperties", locale, terminalId, channelId, subReport, componentName));
      // get(0) names the panel just added only while panels held no earlier entry.
      addUIModels("TabularCellProperties", panels.get(0));
      params.add(panels.get(0).getJSONData());
   }
}
