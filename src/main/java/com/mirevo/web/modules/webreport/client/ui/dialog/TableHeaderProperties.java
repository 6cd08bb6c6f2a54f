/*
 * Dialog for table header properties. It stores "ChangeTableRowPropertiesAction" as the
 * submitAction context value, the same action the footer dialog uses, then calls refresh.
 * initPanels adds one TableHeaderPropertiesPanel, registers it under "TableHeaderProperties" and
 * appends its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class TableHeaderProperties extends AbstractPropertiesDialog {

   public static final String ID_PREFIX = "dlg_tableheaderproperties_";

   public TableHeaderProperties(final Locale locale, final ID terminalId, final ID channelId, final String subReport,
                                final String queryWidgetID) throws WRException {
      super(locale, terminalId, channelId, subReport, queryWidgetID);
      // Written before refresh so that it is in the context when the panels are set up.
      V.putContextValue("submitAction", "ChangeTableRowPropertiesAction");
      refresh();
   }

   @Override
   protected void initPanels() throws WRException {
      panels.add(new TableHeaderPropertiesPanel("TableHeaderProperties", locale, terminalId, channelId, subReport, componentName));
      addUIModels("TableHeaderProperties", panels.get(0));
      // get(0) is the header panel only while it is the list's sole entry.
      params.add(panels.get(0).getJSONData());
   }
}
