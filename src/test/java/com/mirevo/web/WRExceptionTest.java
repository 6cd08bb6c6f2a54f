package com.mirevo.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import jet.JException;

/** Web errors carry a code marked with the module that raised them, shown to the user as an 8-character string. */
class WRExceptionTest {

	@Test
	void errorCodeIsMarkedAndShown() {
		// raised outside the service and client code: the general module mark
		WRException e = new WRException(0x12, "a", "b");
		assertEquals(0xA0000012, e.getErrorCode());
		assertEquals("A0000018", WRException.intToErrString(e.getErrorCode()));
		// a code that already has its mark keeps it
		assertEquals(0xC0001234, new WRException(0xC0001234).getErrorCode());
		assertEquals("C0004660", WRException.intToErrString(0xC0001234));
		assertEquals(2, e.getErrorParams().length);
	}

	@Test
	void messageIsThatOfTheInnermostEngineError() {
		assertNull(new WRException(1).getMessage());
		JException inner = new JException("no such column");
		JException outer = new JException("query failed", new RuntimeException(inner));
		assertEquals("no such column", new WRException(1, outer).getMessage());
		assertEquals("io", new WRException(1, new java.io.IOException("io")).getMessage());
	}
}
