package com.mirevo.dataservice.schema.relational.datasource.relational;

import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection;

/** The JDBC connection of a relational data source: its URL, user and driver. */
public class RdbConnection implements JRdbConnection {
	private final String url;
	private final String user;
	private final String driver;

	public RdbConnection(String url, String user, String driver) {
		this.url = url;
		this.user = user;
		this.driver = driver;
	}

	public String toString() {
		return "RdbConnection(" + url + ", " + user + ", " + driver + ")";
	}
}
