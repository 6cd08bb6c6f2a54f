/*
 * Describes where a data source's connection comes from: a JDBC URL with a driver, a JNDI name, or
 * a key whose meaning is set by one of the type codes. Each public constructor fixes the type and
 * fills only the fields its mode uses, so the other fields stay null. toJSONObject and parse
 * round-trip the definition. User id and password travel together in a Base64-encoded nested JSON
 * object under "encrypt".
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public final class DataSourceDef implements ResultObject {


	/**
	 * Type codes stored in type and written to JSON as numbers; the JDBC and JNDI constructors set
	 * the first two, and the three-argument constructor accepts any code.
	 */
	public static final transient int DB_JDBC_URL = 0;
	public static final transient int DB_JNDI_DATASOURCE = 1;
	public static final transient int DB_OBJECT_DATASOURCE = 2;
	public static final transient int DB_OBJECT_CONNECTION = 3;
	public static final transient int DB_OBJECT_RESULTSET = 4;
	public static final transient int DB_OBJECT_CONNECTION_PROVIDER = 5;
	public static final transient int DB_OBJECT_EXTERNAL_RUNNER = 6;
	public static final transient int DB_OBJECT_RST_PROVIDER = 7;


	private static final long serialVersionUID = -2742791083629187254L;

	private String dsName, uid, pwd, url, driver, key;
	private int type;
	/**
	 * Optional; set only through the setters or parse, and written to JSON only when non-null.
	 */
	private KVMapDef whereName;
	private KVMapDef wherePortion;

	/**
	 * new form: from jdbc url
	 *
	 * @param dsName
	 * @param uid
	 * @param pwd
	 * @param url
	 * @param driver
	 */
	public DataSourceDef(final String dsName, final String uid, final String pwd, final String url,
			final String driver) {
		this(dsName);

		this.uid = uid;
		this.pwd = pwd;
		this.driver = driver;
		this.url = url;

		this.type = DataSourceDef.DB_JDBC_URL;
	}

	/**
	 * new form: from jndi datasource
	 *
	 * @param dsName
	 * @param uid
	 * @param pwd
	 * @param jndi
	 */
	public DataSourceDef(final String dsName, final String uid, final String pwd, final String jndi) {
		this(dsName);

		this.uid = uid;
		this.pwd = pwd;
		// The JNDI name goes into key, so url and driver stay null in this mode.
		this.key = jndi;

		this.type = DataSourceDef.DB_JNDI_DATASOURCE;
	}


	/**
	 * new form: from a key of the given type
	 *
	 * @param dsName
	 * @param key
	 * @param type
	 */
	public DataSourceDef(final String dsName, final String key, final int type) {
		this(dsName);

		// type is not checked against the constants, so any int is stored.
		this.type = type;
		this.key = key;
	}

	private DataSourceDef(final String dsName) {
		this.dsName = dsName;
	}

	public String getDataSourceName() {
		return this.dsName;
	}

	public String getUid() {
		return this.uid;
	}

	public String getPwd() {
		return this.pwd;
	}

	public int getType() {
		return this.type;
	}

	public String getUrl() {
		return this.url;
	}

	public String getKey() {
		return this.key;
	}

	public String getDriver() {
		return this.driver;
	}

	public KVMapDef getWhereName() {
		return this.whereName;
	}

	public void setWhereName(final KVMapDef whereName) {
		this.whereName = whereName;
	}

	public KVMapDef getWherePortion() {
		return this.wherePortion;
	}

	public void setWherePortion(final KVMapDef wherePortion) {
		this.wherePortion = wherePortion;
	}

	@Override
	public String getObjectClass() {
		return getClass().getName();
	}

	@Override
	public String toString() {
		// Falls back to the class name and hash when building the JSON fails.
		try {
			return toJSONObject().toString();
		} catch (final JSONException e) {
		}
		return getClass().getName() + "@" + Integer.toHexString(hashCode());
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		final JSONObject root = new JSONObject();
		root.put("ds", this.dsName);
		// uid and pwd are written only inside the encoded object, and only if uid is set; a pwd
		// without a uid is left out of the JSON.
		if (this.uid != null) {
			final JSONObject jencrypt = new JSONObject();
			jencrypt.put("uid", this.uid);
			if (this.pwd != null)
				jencrypt.put("pwd", this.pwd);
			root.put("encrypt", StringUtil.base64Encode(jencrypt.toString()));
		}
		root.put("type", Integer.valueOf(this.type));
		if (this.url != null)
			root.put("url", this.url);
		if (this.driver != null)
			root.put("driver", this.driver);
		if (this.key != null)
			root.put("key", this.key);
		if (this.whereName != null)
			root.put("whereName", this.whereName);
		if (this.wherePortion != null)
			root.put("wherePortion", this.wherePortion);
		return root;
	}

	public static DataSourceDef parse(final String json) throws JSONException {
		return parse(new JSONObject(json));
	}

	public static DataSourceDef parse(final JSONObject o) throws JSONException {
		DataSourceDef def = null;
		def = new DataSourceDef(o.optString("ds", null));
		def.uid = o.optString("uid", null);
		def.pwd = o.optString("pwd", null);
		// A missing type means JDBC URL mode.
		def.type = o.optInt("type", DataSourceDef.DB_JDBC_URL);
		def.url = o.optString("url", null);
		def.driver = o.optString("driver", null);
		def.key = o.optString("key", null);
		final String encrypt = o.optString("encrypt", null);
		// When "encrypt" is present, its values replace the plain uid and pwd keys, and a key
		// missing from the decoded object becomes null.
		if (encrypt != null) {
			final JSONObject jencrypt = new JSONObject(StringUtil.base64Decode(encrypt));
			def.uid = jencrypt.optString("uid", null);
			def.pwd = jencrypt.optString("pwd", null);
		}

		// A missing or non-object entry leaves the matching field null.
		final JSONObject whereName = o.optJSONObject("whereName");
		if (whereName != null) {
			final KVMapDef wNameDef = KVMapDef.parse(whereName);
			def.setWhereName(wNameDef);
		}
		final JSONObject wherePortion = o.optJSONObject("wherePortion");
		if (wherePortion != null) {
			final KVMapDef wPortionDef = KVMapDef.parse(wherePortion);
			def.setWherePortion(wPortionDef);
		}
		return def;
	}
}
