package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import jet.datastream.JRObjectResult;

/**
 * A field of an exported form, placed at the offset the context holds ("offsetX", "offsetY").
 */
public class Field extends ComponentBase {

	public Field(JRObjectResult dsObj, RuntimeInfo ctx) {
		super(dsObj, ctx);
	}

	public void render(RenderBuffer sb) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getObjcType() {
		return "field";
	}
}
