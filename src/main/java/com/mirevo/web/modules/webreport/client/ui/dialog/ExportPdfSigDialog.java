/*
 * Model for the PDF signature options dialog, built the same way as the encryption dialog. On the
 * first refresh it places PDF's default attributes in the view context under "PDF" and builds
 * "export_"-prefixed UI elements from them. Every refresh then rebinds those elements.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public final class ExportPdfSigDialog extends BaseUIModel {

	
	public com.mirevo.web.modules.webreport.client.ui.Label labPrompt;
    public com.mirevo.web.modules.webreport.client.ui.Label labSignMethod;
    public com.mirevo.web.modules.webreport.client.ui.Label labDigitalIDFile;
    public com.mirevo.web.modules.webreport.client.ui.Label labExample;
    public com.mirevo.web.modules.webreport.client.ui.Label labUserPassword;
    public com.mirevo.web.modules.webreport.client.ui.Label labConfirmPassword;
    public com.mirevo.web.modules.webreport.client.ui.Label labSignReason;
    public com.mirevo.web.modules.webreport.client.ui.Label labEditReason;
    public com.mirevo.web.modules.webreport.client.ui.Label labLocation;
    public com.mirevo.web.modules.webreport.client.ui.Label labContact;
    public com.mirevo.web.modules.webreport.client.ui.Label msgSignPasswordIsNull;
    public com.mirevo.web.modules.webreport.client.ui.Label msgSignPasswordNoMatch;
    public com.mirevo.web.modules.webreport.client.ui.Label msgInvalidDigitalFile;
    
    public ArrayList<com.mirevo.web.modules.webreport.client.ui.Option> signature_methods;
    public ArrayList<com.mirevo.web.modules.webreport.client.ui.Option> predefined_reasons;

    public com.mirevo.web.modules.webreport.client.ui.Button btnOk;
    public com.mirevo.web.modules.webreport.client.ui.Button btnCancel;
    public com.mirevo.web.modules.webreport.client.ui.Button btnHelp;
    
    /**
     * Guards initUI, so element building happens only once per instance.
     */
    private boolean init = false;
    
    public ExportPdfSigDialog (WRPTCActionEnv env) throws WRException {
    	super(ExportPdfSigDialog.class.getName());
    	this.env = env;
    }
    
	private void initUI() {
    	if (init) return;
    	
        final String prefix = "export_";
        Map attrs = FormatTypes.PDF.getDefaultAttributes();
        // Exposes the PDF defaults to the template under "PDF" before the elements are built from
        // the same map.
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
