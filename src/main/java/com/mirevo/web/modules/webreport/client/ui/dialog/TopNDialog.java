/*
 * Holds the localized labels of a top-N dialog, covering category and series ordering, selection
 * and "other" grouping. The constructor passes the environment to init rather than assigning it
 * directly. Element building runs once, lazily, under the "topn_" prefix. Each refresh then
 * rebinds. getJSONData returns null.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.json.JSONObject;

public class TopNDialog extends BaseUIModel {

   private String prefixId = "topn_";
   /**
    * Guards initUI so that the first refresh builds elements and later ones only rebind.
    */
   private boolean init = false;

   public Label labCategoryOrder;
   public Label labSeriesOrder;

   public Label labSortAsc;
   public Label labSortDesc;
   public Label labNoSort;

   public Label labCatSelection;
   public Label labSeriesSelection;

   public Label labSelect;
   public Label labAll;
   public Label labTopN;
   public Label labBottomN;
   public Label labBaseOn;
   public Label labCatOther;
   public Label labSeriesOther;
   public Label labSkip;
   public Label labMore;
   public Label labLess;



  public TopNDialog(WRPTCActionEnv env) throws WRException {
     super(TopNDialog.class.getName());
     // Unlike the other small dialogs, this one hands env to init(env) instead of setting the
     // field.
     init(env);
  }

  /**
   * Declares no checked exception, unlike the initUI of the other dialogs.
   */
  private void initUI() {
    if (init) return;
    buildUIElements(prefixId,null, true);
    init = true;
  }

  public JSONObject getJSONData() throws WRException {
    // Returns null; this dialog supplies no JSON payload.
    return null;
  }

  /**
   * initUI must run before bindsUIElements so that elements exist to bind.
   */
  public void refresh() throws WRException {
    initUI();
    bindsUIElements(true);
  }
}
