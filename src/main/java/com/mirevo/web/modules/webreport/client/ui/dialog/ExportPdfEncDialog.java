/*
 * Model for the PDF encryption options dialog. On the first refresh it takes PDF's default
 * attributes, publishes them in the view context under "PDF" and builds "export_"-prefixed UI
 * elements from them; every refresh then binds the elements. The init flag keeps that setup to
 * once per instance, while binding repeats.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public final class ExportPdfEncDialog extends BaseUIModel {
	public com.mirevo.web.modules.webreport.client.ui.Label labCompatibility;
    public com.mirevo.web.modules.webreport.client.ui.Label labEncryptionLevel;
    public com.mirevo.web.modules.webreport.client.ui.Label labEncHigh;
    public com.mirevo.web.modules.webreport.client.ui.Label labEncLow;
    public com.mirevo.web.modules.webreport.client.ui.Label labOpenPassword;
    public com.mirevo.web.modules.webreport.client.ui.Label labConfirmPassword;
    public com.mirevo.web.modules.webreport.client.ui.Label labPermissionsPassword;
    public com.mirevo.web.modules.webreport.client.ui.Label labPrintingAllowed;
    public com.mirevo.web.modules.webreport.client.ui.Label labChangesAllowed;
    public com.mirevo.web.modules.webreport.client.ui.Label msgUserPasswordIsNull;
    public com.mirevo.web.modules.webreport.client.ui.Label msgUserPasswordNoMatch;
    public com.mirevo.web.modules.webreport.client.ui.Label msgOwnerPasswordIsNull;
    public com.mirevo.web.modules.webreport.client.ui.Label msgOwnerPasswordNoMatch;    
    public com.mirevo.web.modules.webreport.client.ui.Check chkRequireUserPassword;
    public com.mirevo.web.modules.webreport.client.ui.Check chkRequireOwnerPassword;
    public com.mirevo.web.modules.webreport.client.ui.Check chkCopying;
    public com.mirevo.web.modules.webreport.client.ui.Check chkTextAccess;    
    public com.mirevo.web.modules.webreport.client.ui.Button btnOk;
    public com.mirevo.web.modules.webreport.client.ui.Button btnCancel;
    public com.mirevo.web.modules.webreport.client.ui.Button btnHelp;
    
    public ArrayList<com.mirevo.web.modules.webreport.client.ui.Option> compatibilitys;
	public ArrayList<com.mirevo.web.modules.webreport.client.ui.Option> encrypt_print_allows;
	public ArrayList<com.mirevo.web.modules.webreport.client.ui.Option> encrypt_change_allows;

	/**
	 * Guards initUI, so the attributes are fetched and the elements are built only once per dialog
	 * instance.
	 */
	private boolean init = false;
	
    public ExportPdfEncDialog(WRPTCActionEnv env) throws WRException {
    	super(ExportPdfEncDialog.class.getName());
    	this.env = env;
    }
    
    private void initUI() {
    	if (init) return;
    	
        // The same prefix string as ExportDialog.ID_PREFIX, so these element IDs share the
        // "export_" namespace.
        final String prefix = "export_";
        Map attrs = FormatTypes.PDF.getDefaultAttributes();
        // The defaults go into the view context as well as into buildUIElements, so the template
        // can read them under the key "PDF".
        V.putContextValue("PDF", attrs);
        buildUIElements(prefix, attrs);
        init = true;
    }

    public void refresh() {
        initUI();
        bindsUIElements();
    }
    
	/**
	 * Always returns null.
	 */
	public JSONObject getJSONData() {
		return null;
	}
}
