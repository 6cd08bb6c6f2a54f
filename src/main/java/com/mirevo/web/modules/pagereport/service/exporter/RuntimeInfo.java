package com.mirevo.web.modules.pagereport.service.exporter;

import java.util.List;

import jet.datastream.DSFilterControl;
import jet.datastream.JRObjectResult;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * The state of one page report export: named values shared by the components, the ids and CSS
 * names of the results, and how the page is shown.
 */
public interface RuntimeInfo {

	public Object get(String key);

	public void put(String key, Object value);

	/** The id of the result in the exported page. */
	public String getDSId(JRObjectResult obj);

	/** The CSS class of the result. */
	public String getCssName(JRObjectResult obj);

	/** The path of the images of the DHTML pages. */
	public String getDhtmlImgPath();

	/** The current values of the filter control of the instance name. */
	public List<String> getFilterCtrlCurValues(JRObjectResult obj, String instName) throws JRScheduleException;

	public boolean isOnDemandMode();

	public boolean isPipeLineMode();

	public boolean isSimpleView();

	/** True when the values of the filter control are loaded. */
	public boolean isValueReady(DSFilterControl fc);

	/** True when the page is shown without frames. */
	public boolean noFrame();

	/** Marks that the fields of a form are being written. */
	public void setWrittingForm(boolean writing);
}
