/*
 * Builds the server-side model for the export dialog. On the first refresh it does four things: it
 * maps each format's string type to its JSON description, it sets up a PDF export definition named
 * after the report, it loads the supported report styles into an option list, and it renders one
 * sub-panel per format whose template slot exists. Each refresh then binds the UI elements and
 * writes the format map and the export definition as strings into the "premap" and "exportdef"
 * template slots. The style option list is handed by reference to every sub-panel, so all panels
 * share the same entries and the same selection.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.beans.ReportStyle;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.OptionEx;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExportDialog extends BaseUIModel {

	public static final String ID_PREFIX = "export_";	
	public com.mirevo.web.modules.webreport.client.ui.Label labFormat;
    public com.mirevo.web.modules.webreport.client.ui.Label labFile;
    public com.mirevo.web.modules.webreport.client.ui.Label labXML;
    public com.mirevo.web.modules.webreport.client.ui.Label labPDF;
    public com.mirevo.web.modules.webreport.client.ui.Label labHTML;
    public com.mirevo.web.modules.webreport.client.ui.Label labExcel;
    public com.mirevo.web.modules.webreport.client.ui.Label labText;
    public com.mirevo.web.modules.webreport.client.ui.Label labRTF;
    public com.mirevo.web.modules.webreport.client.ui.Label labPostScript;
    public com.mirevo.web.modules.webreport.client.ui.Radio rdoViewRest;
    public com.mirevo.web.modules.webreport.client.ui.Radio rdoSaveFile;
    public com.mirevo.web.modules.webreport.client.ui.Radio rdoSaveVers;
    public com.mirevo.web.modules.webreport.client.ui.Button btnMore;
    public com.mirevo.web.modules.webreport.client.ui.Button btnLess;
    public com.mirevo.web.modules.webreport.client.ui.Button btnPageSetup;
	
    /**
     * Holds the service's style names in service order, skipping names that end in "*" and
     * numbering the rest from 1; the first entry is relabelled and preselected as the no-style
     * choice.
     */
    private ArrayList<OptionEx> styleOptions;
    /**
     * Maps a format's strType() to its toJSONObject() form; it is filled once and serialized on
     * every refresh.
     */
    private Map<String, Object> premap;
    private ExportDef exportdef;
    /**
     * Set only after initUI finishes, so a failure partway through leaves it false and the next
     * refresh starts over.
     */
    private boolean init = false;
	
    public ExportDialog (WRPTCActionEnv env) throws WRException {
    	super(ExportDialog.class.getName());
    	this.env = env;
    }

    private void initUI() throws WRException {
    	if (init) return;
    	
        final String prefix = ID_PREFIX;      
        
        premap = new HashMap<String, Object> ();
        List<FormatTypes.Type> types = FormatTypes.getAllFormats();
        for (FormatTypes.Type t : types) {
        	premap.put(t.strType(), t.toJSONObject());
        }
        // PDF is the default format, and its default attributes seed the export definition.
        FormatTypes.Type dt = FormatTypes.PDF;
        exportdef = new ExportDef(dt.intType());
        exportdef.setAttributes(dt.getDefaultAttributes());
        
        String rptName = env.getReportWindow().getReport().getReportInfo().getReportName();
        // The report name, passed through FileUtil.getFileNameWithoutSuffix, becomes the default
        // export file name.
        rptName = FileUtil.getFileNameWithoutSuffix(rptName );        
        exportdef.setFileName(rptName);
        
        // set all the style options
        styleOptions = new ArrayList<OptionEx>();
        WebReportService ws = env.getWebReportService();
        Result result = ws.getSupportedReportStyles();
        // A non-zero error code stops initialization with a WRException that carries the same
        // code; init stays false.
        if (result.getErrorCode() != 0) {
        	WRException we = new WRException(result.getErrorCode(), "Can not get style list.");
        	throw we;
        }        
        // Unchecked cast: the result object is taken to be a collection of ReportStyle.
        Collection<ReportStyle> styles = (Collection<ReportStyle>) result.getResultObject();
        int i = 1;
        for (ReportStyle style : styles) {
			String styleName = style.getName();
			// Skipped styles do not use up an index: for styles A, B*, C, A gets index 1 and C
			// gets index 2.
			if (styleName.endsWith("*")) 
				continue;
    		OptionEx opt = new OptionEx(styleName);
    		opt.setIndex(i++);
    		styleOptions.add(opt);
        }        
        // Whatever style comes first is relabelled, with the angle brackets HTML-escaped for the
        // page; if every style is skipped or none is returned, get(0) throws
        // IndexOutOfBoundsException.
        styleOptions.get(0).setDispValue("&lt;No Style&gt;");
        styleOptions.get(0).setSelected(true);
        
    	buildUIElements(prefix, null, true);
    	// The view-result radio starts checked, so viewing rather than saving is the default
    	// choice.
    	rdoViewRest.setChecked(true);
    	buildPanels();
    	init = true;
    }

    public void refresh() throws WRException {
        initUI();
        bindsUIElements(true);
        
        ViewLogic v;              
        // A null ViewLogic means the template has no such slot, and that value is skipped.
        v = V.getViewLogic("premap");
        if (v != null) {
        	v.setValue( new JSONObject(premap).toString());
        }
        v = V.getViewLogic("exportdef");
        if (v != null) {
        	v.setValue( exportdef.toString());
        }        
    }
    
	public JSONObject getJSONData() {
		return null;
	}

    /**
     * Every format follows the same steps: if its slot exists, build the panel, attach the shared
     * style list, refresh it, and store its HTML in the slot; formats without a slot are never
     * built.
     */
    private void buildPanels() throws WRException {		
        ViewLogic v;
        
    	v = V.getViewLogic("Export2Pdf");
    	if (v != null) {
    		Export2Pdf panel = new Export2Pdf(env);
    		panel.styleOptions = styleOptions;
    		panel.refresh();
    		v.setValue(panel.getHtmlString());
    	}
    	v = V.getViewLogic("Export2Htm");
    	if (v != null) {
    		Export2Htm panel = new Export2Htm(env);
    		panel.styleOptions = styleOptions;
    		panel.refresh();
    		v.setValue(panel.getHtmlString());
    	}

    	v = V.getViewLogic("Export2Xls");
    	if (v != null) {
    		Export2Xls panel = new Export2Xls(env);
    		panel.styleOptions = styleOptions;
    		panel.refresh();
    		v.setValue(panel.getHtmlString());
    	}

    	v = V.getViewLogic("Export2Txt");
    	if (v != null) {
    		Export2Txt panel = new Export2Txt(env);
    		panel.styleOptions = styleOptions;
    		panel.refresh();
    		v.setValue(panel.getHtmlString());
    	}

    	v = V.getViewLogic("Export2Rtf");
    	if (v != null) {
    		Export2Rtf panel = new Export2Rtf(env);
    		panel.styleOptions = styleOptions;
    		panel.refresh();
    		v.setValue(panel.getHtmlString());
    	}

    	v = V.getViewLogic("Export2Xml");
    	if (v != null) {
    		Export2Xml panel = new Export2Xml(env);
    		panel.styleOptions = styleOptions;
    		panel.refresh();
    		v.setValue(panel.getHtmlString());
    	}

    	v = V.getViewLogic("Export2Psc");
    	if (v != null) {
    		Export2Psc panel = new Export2Psc(env);
    		panel.styleOptions = styleOptions;
    		panel.refresh();
    		v.setValue(panel.getHtmlString());
    	}	
    } 
}
