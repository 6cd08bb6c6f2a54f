/*
 * Holds the four localized labels of the dc2gc dialog. Element building runs once, lazily, under
 * the "dc2gc_" prefix. Each later refresh only rebinds the elements. getJSONData returns null, so
 * this dialog contributes no JSON payload.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.json.JSONObject;

public final class TableDc2GcDialog extends BaseUIModel {

   private String ID_PREFIX = "dc2gc_";

   public Label labelGa;
   public Label labelGla;
   public Label labelGl;
   public Label labelTip;

   /**
    * Set after the first buildUIElements so that repeated refresh calls do not rebuild the
    * elements.
    */
   private boolean init = false;

   public TableDc2GcDialog(WRPTCActionEnv env) throws WRException {
      super(TableDc2GcDialog.class.getName());
      // The constructor builds no elements; the first refresh does that.
      this.env = env;
   }

   private void initUI() throws WRException {
      if (init) return;
      String idPrefix = ID_PREFIX;
      buildUIElements(idPrefix, null, true);
      init = true;
   }

   public void refresh() throws WRException {
      initUI();
      bindsUIElements(true);
   }

   public JSONObject getJSONData() {
      return null;
   }
}
