package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.render.type;

import java.sql.Types;

/**
 * The render type a new field gets from the SQL type of its data.
 */
public final class DefaultRenderType {

	/** Render type of a text field. */
	private static final int TEXT = 0;
	/** Render type of an image. */
	private static final int IMAGE = 3;

	private DefaultRenderType() {
	}

	/**
	 * Binary and BLOB columns are shown as images, all others as text.
	 */
	public static int Get(int sqlType) {
		if (sqlType == Types.LONGVARBINARY || sqlType == Types.BLOB)
			return IMAGE;
		return TEXT;
	}
}
