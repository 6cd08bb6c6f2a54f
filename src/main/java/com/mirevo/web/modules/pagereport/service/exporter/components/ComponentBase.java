package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import guitools.toolkit.Unit;

import jet.datastream.JRObjectResult;

/**
 * A component of an exported page report: it renders a result (dsObj) of the export (ctx) with
 * its template, whose slots it fills through viewLogic.
 */
public abstract class ComponentBase {

	protected final JRObjectResult dsObj;
	protected final RuntimeInfo ctx;
	protected Templates template;
	protected ViewLogic viewLogic;
	private int zIndex;

	protected ComponentBase(JRObjectResult dsObj, RuntimeInfo ctx) {
		this.dsObj = dsObj;
		this.ctx = ctx;
	}

	/**
	 * Writes the component's HTML.
	 */
	public abstract void render(RenderBuffer sb) throws WRException;

	/**
	 * The kind of the component.
	 */
	public abstract String getObjcType();

	public int getZIndex() {
		return zIndex;
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	/**
	 * Runs before render writes anything.
	 */
	protected void beforeRender() {
	}

	/**
	 * Runs after render, whether it succeeded or not.
	 */
	protected void afterRender() {
	}

	/**
	 * Takes the template of the path and makes the slots to fill.
	 */
	protected void initialize(String templatePath) {
		template = new Templates(templatePath);
		viewLogic = template.createViewLogic();
	}

	/**
	 * Fills the slot of the name, if the template has it.
	 */
	protected void setProperty(String name, String value) {
		ViewLogic v = viewLogic.getViewLogic(name);
		if (v != null) {
			v.setValue(value);
		}
	}

	/**
	 * Repeats the slot of the name once for each item, the items being the context value of the
	 * key; noData is kept as the context value "noData".
	 */
	protected void setIterations(String name, String key, List items, boolean noData) {
		ViewLogic v = viewLogic.getViewLogic(name);
		if (v != null) {
			v.setIterations(items.size());
			v.putContextValue(key, items);
			v.putContextValue("noData", Boolean.valueOf(noData));
		}
	}

	protected int unit2pixel(int units) {
		return Unit.convertUnitToPixel(units);
	}

	protected int unit2pixel(Integer units) {
		return units == null ? 0 : Unit.convertUnitToPixel(units.intValue());
	}

	/**
	 * The template written with its slots.
	 */
	protected String toHTMLString() throws WRException {
		StringWriter sw = new StringWriter();
		try {
			TemplateAssembler.write(sw, template, viewLogic);
		} catch (IOException e) {
			throw new WRException(65537, e);
		}
		return sw.toString();
	}
}
