package com.mirevo.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/** The web session's user: locale, time zone, encoding and preferences, sent to the client as JSON and read back. */
class UserInfoImplTest {

	@Test
	void userTravelsAsJsonAndBack() throws Exception {
		UserInfoImpl u = new UserInfoImpl("admin");
		u.setLocale("fr", "CA");
		u.setTimeZone("Asia/Tokyo");
		u.setEncoding("GBK");
		u.setProperty("isAdmin", Boolean.TRUE);
		u.setProperty("rpt_lang", "de");

		UserInfoImpl r = UserInfoImpl.parse(u.toString());
		assertEquals("admin", r.getUserID());
		assertEquals(Locale.CANADA_FRENCH, r.getLocale());
		assertEquals("Asia/Tokyo", r.getTimeZone().getID());
		assertEquals("GBK", r.getEncoding());
		assertTrue(r.isAdmin());
		assertFalse(r.hasPublishPrivilege());
		// the report locale takes the preferred language and keeps the user's country
		assertEquals(new Locale("de", "CA"), r.getRptLocale());
		assertEquals("GBK", r.getRptEncoding());

		// what the client leaves out takes the defaults
		UserInfoImpl d = UserInfoImpl.parse("{}");
		assertEquals(Locale.US, d.getLocale());
		assertEquals("GMT", d.getTimeZoneID());
		assertEquals("UTF-8", d.getEncoding());
	}

	@Test
	void reportTimeZoneFollowsThePreference() {
		UserInfoImpl u = new UserInfoImpl("u");
		u.setTimeZone("America/New_York");
		assertEquals("America/New_York", u.getRptTimeZone().getID());
		u.setProperty("rpt_timezone", "Europe/Paris");
		assertEquals("Europe/Paris", u.getRptTimeZone().getID());
		u.setProperty("rpt_timezone", TimeZone.getTimeZone("UTC"));
		assertEquals("UTC", u.getRptTimeZone().getID());
		assertEquals("x", u.getProperty("missing", "x"));
	}
}
