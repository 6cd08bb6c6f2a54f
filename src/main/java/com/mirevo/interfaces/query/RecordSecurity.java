package com.mirevo.interfaces.query;

import java.util.Vector;

/**
 * The record-level security of a report data set: which users see which records.
 */
public interface RecordSecurity {

	/** True when the user sees every record. */
	boolean isAdmin(String userName);

	/** The filters (SecurityFilterInfo) that apply to the user; null when none. */
	Vector getSecuByUser(String userName);
}
