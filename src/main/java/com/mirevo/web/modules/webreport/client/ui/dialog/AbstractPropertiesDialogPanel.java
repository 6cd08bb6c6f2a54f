package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

/**
 * A panel of a properties dialog: it shows the properties of one component of a report on a
 * channel, and gives them to the page as jsonObj.
 */
public abstract class AbstractPropertiesDialogPanel extends AbstractDialogPanel {

	protected Locale locale;
	protected ID terminalId;
	protected ID channelId;
	protected String subReport;
	protected String componentName;
	protected JSONObject jsonObj;

	protected AbstractPropertiesDialogPanel(String name, String className, Locale locale, ID terminalId, ID channelId,
			String subReport, String componentName) throws WRException {
		super(name, className);
		this.locale = locale;
		this.terminalId = terminalId;
		this.channelId = channelId;
		this.subReport = subReport;
		this.componentName = componentName;
	}

	/**
	 * Reads the component's properties named in propsDef from the report service, binds the
	 * panel's elements and makes jsonObj.
	 */
	protected void processProps(PropertiesDef propsDef) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Like processProps for several components, named in braces ("{a,b}").
	 */
	protected void processMultiProps(String componentNames) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}
}
