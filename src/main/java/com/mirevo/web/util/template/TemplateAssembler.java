package com.mirevo.web.util.template;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes a template with the values of its slots.
 */
public final class TemplateAssembler {

	private TemplateAssembler() {
	}

	public static void write(Writer out, Templates template, ViewLogic view) throws IOException {
		throw new UnsupportedOperationException("not written yet");
	}
}
