package com.mirevo.web.modules.webreport.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.util.Tools;

/** A document tag of the wizard is named after its file and shows the picture beside it. */
class DocumentTagTest {

	@Test
	void nameAndThumbComeFromTheFile() {
		DoctagDef def = new DocumentTag(Tools.getUniqueID(), "tags/letter/sales.v2.cls").getDoctagDef();
		assertEquals("sales.v2", def.getName());
		assertEquals("tags/letter/sales.v2.cls.png", def.getThumb());
		assertEquals("tags/letter/sales.v2.cls", def.getRealPath());

		assertEquals("memo", new DocumentTag(Tools.getUniqueID(), "C:\\tags\\memo.cls").getDoctagDef().getName());
		assertEquals("top", new DocumentTag(Tools.getUniqueID(), "top.cls").getDoctagDef().getName());
		// a file without an extension keeps its whole name
		assertEquals("memo", new DocumentTag(Tools.getUniqueID(), "tags/memo").getDoctagDef().getName());
	}
}
