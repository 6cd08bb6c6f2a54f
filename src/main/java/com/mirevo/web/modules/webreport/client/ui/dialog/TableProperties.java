/*
 * Dialog for whole-table properties. The constructor passes its arguments to the superclass and
 * calls refresh, without setting a submitAction context value. initPanels adds one
 * TablePropertiesPanel, registers it under "TableProperties" and appends its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class TableProperties extends AbstractPropertiesDialog {

   public static final String ID_PREFIX = "dlg_tableproperties_";

   public TableProperties(final Locale locale, final ID terminalId, final ID channelId, final String subReport,
                                final String queryWidgetID) throws WRException {
      super(locale, terminalId, channelId, subReport, queryWidgetID);
      refresh();
   }

   protected String getDialogIdPrefix() {
     // Matches the prefix TablePropertiesPanel uses for its label ids.
     return ID_PREFIX;
   }

   @Override
   protected void initPanels() throws WRException {
      panels.add(new TablePropertiesPanel("TableProperties", locale, terminalId, channelId, subReport, componentName));
      addUIModels("TableProperties", panels.get(0));
      // get(0) resolves to the panel just added only while the list held nothing else.
      params.add(panels.get(0).getJSONData());
   }
}
