/*
 * Dialog for table footer properties. The constructor stores "ChangeTableRowPropertiesAction" as
 * the submitAction context value, then calls refresh. initPanels adds one
 * TableFooterPropertiesPanel, registers it under "TableFooterProperties" and appends its JSON data
 * to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class TableFooterProperties extends AbstractPropertiesDialog {

   public static final String ID_PREFIX = "dlg_tablefooterproperties_";

   public TableFooterProperties(final Locale locale, final ID terminalId, final ID channelId, final String subReport,
                                final String queryWidgetID) throws WRException {
      super(locale, terminalId, channelId, subReport, queryWidgetID);
      // The context value is written before refresh, so it is already present while the panels are
      // built.
      V.putContextValue("submitAction", "ChangeTableRowPropertiesAction");
      refresh();
   }

   protected String getDialogIdPrefix() {
     // Same prefix as TableFooterPropertiesPanel uses for its element ids.
     return ID_PREFIX;
   }

   @Override
   protected void initPanels() throws WRException {
      panels.add(new TableFooterPropertiesPanel("TableFooterProperties", locale, terminalId, channelId, subReport, componentName));
      addUIModels("TableFooterProperties", panels.get(0));
      // get(0) is the new panel only if the list held no earlier entry.
      params.add(panels.get(0).getJSONData());
   }
}
