/*
 * Checks that ExportKit turns export dialog choices, parsed by ExportDef.parse, into PDF, text and
 * HTML parameter objects for the engine. Each test sets explicit choices and also leaves
 * attributes out to pin the defaults. The text cases also show that building writes normalized
 * values back into the ExportDef itself, so a def read after building differs from what the dialog
 * sent.
 */
package com.mirevo.web.modules.component.service.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.mirevo.web.beans.ExportDef;

import jet.bean.HtmlParameter;
import jet.bean.PDFParameter;
import jet.bean.TextParameter;

/** The export dialog of the web report sends its choices as JSON; they become the engine's export parameters. */
class ExportKitTest {

	@Test
	void pdfChoicesBecomePdfParameters() throws Exception {
		PDFParameter p = ExportKit.buildPDFParameter(ExportDef.parse("{\"format\":\"PDF\",\"attrs\":{"
				+ "\"b_print_mode\":true,\"compress_image\":55,\"b_toc\":true,"
				+ "\"b_encrypt\":true,\"b_strength128bits\":0,\"encrypt_user_password\":\"u\",\"encrypt_owner_password\":\"o\","
				+ "\"encrypt_print_allow\":2,\"encrypt_change_allow\":1,\"encrypt_allow_copy\":true,\"encrypt_allow_screen_reader\":true}}"));
		// The dialog sent b_print_mode true, yet simulated print mode comes out false.
		assertFalse(p.isSimPrintMode());
		assertEquals(55, p.getImageCompressRatio());
		assertTrue(p.hasToc());
		// Drill is absent from the JSON, so this checks its default.
		assertFalse(p.hasDrill());
		assertTrue(p.hasEncryption());
		// b_strength128bits 0 selects 128-bit keys; the later case with 1 gives 40-bit.
		assertTrue(p.isStrength128Bits());
		assertEquals("o", p.getOwnerPassword());
		// print (high) | change (assembly) | copy | screen reader
		assertEquals(0x804 | 0x400 | 0x10 | 0x200, p.getPermissions());

		// defaults: simulated print mode, images compressed at 20, no encryption
		p = ExportKit.buildPDFParameter(ExportDef.parse("{\"format\":\"PDF\",\"attrs\":{\"b_compress_image\":false}}"));
		assertTrue(p.isSimPrintMode());
		// Explicitly turning image compression off gives -1, while omitting attrs altogether gives
		// 20 on the next line.
		assertEquals(-1, p.getImageCompressRatio());
		assertFalse(p.hasEncryption());
		assertEquals(20, ExportKit.buildPDFParameter(ExportDef.parse("{\"format\":\"PDF\"}")).getImageCompressRatio());

		// 40-bit keys: no screen reader bit
		p = ExportKit.buildPDFParameter(ExportDef.parse("{\"format\":\"PDF\",\"attrs\":{\"b_encrypt\":true,\"b_strength128bits\":1,\"encrypt_user_password\":\"\","
				+ "\"encrypt_allow_copy\":false,\"encrypt_owner_password\":\"o\",\"encrypt_print_allow\":1,\"encrypt_change_allow\":4,\"encrypt_allow_screen_reader\":true}}"));
		assertFalse(p.isStrength128Bits());
		// Copy is false here, so 0x10 is absent, unlike the 128-bit case above.
		assertEquals(0x4 | 0x28, p.getPermissions());
	}

	@Test
	void textDelimiterFollowsTheChosenFormat() throws Exception {
		ExportDef def = ExportDef.parse("{\"format\":\"TXT\",\"attrs\":{\"b_delimited\":true,\"delimiter_format\":1,\"delimiter\":\";\"}}");
		TextParameter t = ExportKit.buildTextParameter(def);
		assertFalse(t.isNormalTextFile());
		// delimiter_format 1 overrides the ";" the dialog sent and yields a tab.
		assertEquals('\t', t.getDelimiter());
		// The builder writes the chosen delimiter back into def, replacing ";".
		assertEquals("\t", def.get("delimiter").stringValue());
		assertEquals(-1, t.getResolution());

		def = ExportDef.parse("{\"format\":\"TXT\",\"attrs\":{\"b_delimited\":true,\"delimiter_format\":0,\"delimiter\":\";\",\"b_normal_text\":true}}");
		// delimiter_format 0 yields a comma, again ignoring the ";" sent.
		assertEquals(',', ExportKit.buildTextParameter(def).getDelimiter());
		// Delimited output sets b_normal_text in def back to false even though the dialog sent
		// true.
		assertFalse(def.get("b_normal_text").booleanValue());

		def = ExportDef.parse("{\"format\":\"TXT\",\"attrs\":{\"b_delimited\":true,\"delimiter_format\":2,\"delimiter\":\"|\"}}");
		// delimiter_format 2 keeps the delimiter the dialog sent.
		assertEquals('|', ExportKit.buildTextParameter(def).getDelimiter());

		t = ExportKit.buildTextParameter(ExportDef.parse("{\"format\":\"TXT\",\"attrs\":{\"udch_width\":5}}"));
		// Without b_delimited the output is a normal text file with quote marks on.
		assertTrue(t.isNormalTextFile());
		assertTrue(t.isUseQuoteMark());
	}

	@Test
	void htmlChoicesBecomeHtmlParameters() throws Exception {
		ExportDef def = ExportDef.parse("{\"format\":\"HTML\",\"attrs\":{\"b_hyperlink\":true,\"browser\":1,\"image_type\":2,\"b_multi_file\":true}}");
		HtmlParameter h = ExportKit.buildHtmlParameter(def);
		assertFalse(h.isDhtml());
		// b_hyperlink true still gives no hyperlinks, and codes are mapped rather than copied:
		// browser 1 becomes 2 and image_type 2 becomes 4.
		assertFalse(h.hasHyperlink());
		assertTrue(h.hasPageNumber());
		assertEquals(2, h.getBrowserType());
		assertEquals(4, h.getExportImageType());
		// HTML resolution defaults to 96, while the text builder reports -1.
		assertEquals(96, h.getResolution());
		// Multi-file HTML needs both format HTML and b_multi_file true; either alone gives false.
		assertTrue(ExportKit.isMultiHtmlFiles(def));
		assertFalse(ExportKit.isMultiHtmlFiles(ExportDef.parse("{\"format\":\"HTML\"}")));
		assertFalse(ExportKit.isMultiHtmlFiles(ExportDef.parse("{\"format\":\"PDF\",\"attrs\":{\"b_multi_file\":true}}")));
	}
}
