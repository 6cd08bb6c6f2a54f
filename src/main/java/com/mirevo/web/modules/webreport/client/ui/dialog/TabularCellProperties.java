/*
 * Dialog for tabular cell properties. The constructor stores "TabularCellPropertiesAction" as the
 * submitAction context value, then calls refresh. initPanels adds one TabularCellPropertiesPanel,
 * registers it under "TabularCellProperties" and appends its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class TabularCellProperties extends AbstractPropertiesDialog {

   public static final String ID_PREFIX = "dlg_tabularcellproperties_";

   public TabularCellProperties(final Locale locale, final ID terminalId, final ID channelId, final String subReport,
                              final String queryWidgetID) throws WRException {
      super(locale, terminalId, channelId, subReport, queryWidgetID);
      // Stored before refresh so that it is present in the context while the panel is created.
      V.putContextValue("submitAction", "TabularCellPropertiesAction");
      refresh();
   }

   @Override
   protected void initPanels() throws WRException {
      panels.add(new TabularCellPropertiesPanel("TabularCellProperties", locale, terminalId, channelId, subReport, componentName));
      addUIModels("TabularCellProperties", panels.get(0));
      // get(0) is this panel only while no earlier entry sits in the list.
      params.add(panels.get(0).getJSONData());
   }
}
