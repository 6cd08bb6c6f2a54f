package com.mirevo.web.util.css;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jet.BehindLicence;

/** Large style sheets are compressed before they are sent; the compressed sheet must style the same. */
class CssCompressorTest {

	@BeforeAll
	static void behindLicence() {
		BehindLicence.pass();
	}

	@Test
	void spaceBeforeAPseudoClassInASelectorStays() throws Exception {
		String css = "/* links */\ndiv.menu :hover {\n  color : red;\n  font-family : \"A  B\";\n}\na:hover , p > b { margin : 0 }\n";
		StringWriter out = new StringWriter();
		new CssCompressor(css).compress(out, 0);
		assertEquals("div.menu :hover{color:red;font-family:\"A  B\"}a:hover,p>b{margin:0}", out.toString());
	}
}
