/*
 * Registers the labels of a summary properties panel. The constructor builds a PropertiesDef from
 * the query widget id and then calls refresh. Refresh adds one localized Label per content key,
 * then hands that PropertiesDef to processProps. getJSONData exposes the inherited jsonObj.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

class SummaryPropertiesPanel extends AbstractPropertiesDialogPanel {

   private static final String ID_PREFIX = "dlg_summaryproperties_";

   /**
    * Must be set before refresh runs, because refresh passes it to processProps.
    */
   private PropertiesDef propsDef;

   public SummaryPropertiesPanel(final String name, final Locale locale, final ID terminalId,
                                 final ID channelId, final String subReport, final String queryWidgetID) throws WRException {
      super(name, SummaryPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, queryWidgetID);
      // Assigned before refresh(); calling refresh first would hand processProps a null
      // definition.
      this.propsDef = new PropertiesDef(queryWidgetID);
      refresh();
   }

   @Override
   public void refresh() throws WRException {
      // Each key is both the element name and the label text argument; for example "bold" gets the
      // id "dlg_summaryproperties_bold". Keys are registered in array order.
      final String[] contents =
            new String[] {"autofit", "format", "name", "bottomPadd", "generalTab", "foreground", "bold", "italic",
                  "displayTab", "leftPadd", "leftLine", "ignoreHTMLTag", "shadowColor", "fontTab", "rightPadd",
                  "verticalAlig", "shadow", "width", "font", "strikethrough", "displayType", "rightLine", "size",
                  "horizontalAlig", "borderTab", "topPadd", "bottomLine", "underline", "height", "wordWrap", "topLine",
                  "background", "color", "textType", "barcodeType", "imageType","textFieldType", "textAreaType",
                  "checkboxType", "radioButtonType", "imageButtonType","buttonType", "submitType", "resetType",
                  "hiddenType"};
      for (final String content : contents) {
         addUIElement(content, new Label(ID_PREFIX + content, content, locale));
      }
      processProps(propsDef);
   }

   @Override
   public JSONObject getJSONData() {
      // Returns the inherited field itself, so callers share the same object the base class holds.
      return jsonObj;
   }

}
