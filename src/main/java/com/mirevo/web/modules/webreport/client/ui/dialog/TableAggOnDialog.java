/*
 * Holds the localized labels for the aggregate-on dialog. Element building runs once, lazily,
 * under the "aggOn_" prefix. Each refresh then rebinds the elements. getJSONData returns null.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.json.JSONObject;

public final class TableAggOnDialog extends BaseUIModel {

   private String ID_PREFIX = "aggOn_";

   public Label labAggOn;
   public Label labFunction;

   /**
    * Guards initUI so that buildUIElements runs only on the first refresh.
    */
   private boolean init = false;

   public TableAggOnDialog(WRPTCActionEnv env) throws WRException {
      super(TableAggOnDialog.class.getName());
      // Stores the environment in the inherited field; the constructor builds no elements, and the
      // first refresh does that.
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
