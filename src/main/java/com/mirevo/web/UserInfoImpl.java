/*
 * Holds one user's session settings: an id, locale parts, a time zone, an encoding, a login
 * number, and an ordered map of named preferences. The constructor seeds the locale, time zone and
 * encoding from the JVM defaults and "UTF-8". setLocale and setTimeZone rebuild the cached Locale
 * or TimeZone only when the value changes. The report getters read overrides from the preference
 * map under "rpt_" keys and fall back to the user's own fields. toJSONObject writes the fields and
 * preferences, and parse reads them back, filling defaults for any absent keys.
 */
package com.mirevo.web;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class UserInfoImpl implements UserInfo
{
	private String user_id;				//	user id
	private String country;
	private String language;			//	locale fields
	private Locale locale=null;
	private String timezone;
	private TimeZone tz=null;
	private String encoding;
	/**
	 * Insertion-ordered preferences, so JSON output keeps the order in which keys were set.
	 */
	private LinkedHashMap<String,Object> prefer; 
	private int loginID;

	public UserInfoImpl(String user_id)
	{
		this.user_id=user_id;
		locale=Locale.getDefault();
		country=locale.getCountry();
		language=locale.getLanguage();
		encoding="UTF-8";
		tz=TimeZone.getDefault();
		timezone=tz.getID();
		prefer=new LinkedHashMap<String, Object>();
	}

	public String getUserID()
	{
		return user_id;
	}

	public void setUserID(final String user_id)
	{
		this.user_id=user_id;
	}

	public String getCountry()
	{
		return country;
	}

	public String getLanguage()
	{
		return language;
	}

	public Locale getLocale()
	{
		return locale==null?Locale.getDefault():locale;
	}

	/**
	 * A new Locale is built only when language or country differs, ignoring case, and the fields
	 * are then re-read from the Locale. For example, passing "EN","us" to a user seeded with en_US
	 * matches, so no Locale is built and the fields stay "en","US". The current language and
	 * country are dereferenced, so they must be non-null.
	 */
	public void setLocale(final String language,final String country)
	{
		if(!this.language.equalsIgnoreCase(language) || !this.country.equalsIgnoreCase(country))
			locale=new Locale(language,country);
		this.language=locale.getLanguage();
		this.country=locale.getCountry();
	}
	public String getRptCountry() {
		return (String) getProperty("rpt_country", country);
	}
	public String getRptLanguage() {
		return (String) getProperty("rpt_lang", language);
	}
	/**
	 * rpt_lang falls back to the user's language, so the cached locale is returned only when both
	 * are null.
	 */
	public Locale getRptLocale() { 
		String rptLanguage=(String) getProperty("rpt_lang",language);
		if(rptLanguage==null)
			return locale;
		String rptCountry=(String) getProperty("rpt_country",country);
		return new Locale(rptLanguage, rptCountry);
	}
	public String getRptEncoding() {
		return (String) getProperty("rpt_encoding", encoding);
	}
	/**
	 * rpt_timezone may be stored either as a TimeZone object or as an ID string, and the default
	 * is the user's own zone. Any other stored type yields null.
	 */
	public TimeZone getRptTimeZone() {
		Object _rptTz=getProperty("rpt_timezone", getTimeZone());
		if(_rptTz instanceof TimeZone)
			return (TimeZone) _rptTz;
		if(_rptTz instanceof String)
			return TimeZone.getTimeZone((String) _rptTz);
		return null;
	}
	public String getEncoding()
	{
		return encoding;
	}

	public void setEncoding(final String encoding)
	{
		this.encoding=encoding;
	}

	public String getTimeZoneID()
	{
		return timezone;
	}

	public TimeZone getTimeZone()
	{
		return tz==null?TimeZone.getDefault():tz;
	}

	/**
	 * An unknown ID still replaces the stored string, while TimeZone.getTimeZone returns GMT for
	 * it, so the ID and the zone can then disagree.
	 */
	public void setTimeZone(final String timezone)
	{
		if(!this.timezone.equals(timezone))
		{
			this.timezone=timezone;
			tz=TimeZone.getTimeZone(timezone);
		}
	}

	public int getLoginID()
	{
		return loginID;
	}

	public void setLoginID(final int loginID)
	{
		this.loginID=loginID;
	}

	/**
	 * Only the first default is used. A key stored with a null value counts as missing, so the
	 * default applies.
	 */
	public Object getProperty(String name, Object...defaultValue)
	{
		Object value =prefer.get(name);
		if(value==null && defaultValue.length>0)
			value=defaultValue[0];
		return value;
	}

	public void setProperty(String name,Object value)
	{
		prefer.put(name,value);
	}

	public String getObjectClass()
	{
		return getClass().getName();
	}

	public String toString()
	{
		try {
			return toJSONObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return super.toString();
		}
	}

	public JSONObject toJSONObject() throws JSONException { 
		JSONObject root = new JSONObject();
		root.put( "user", user_id != null ? user_id : "" );

		root.put( "country", getCountry() );
		root.put( "lang", getLanguage() );

		root.put( "timezone", getTimeZoneID() );
		root.put( "encoding", getEncoding() );
		if(prefer!=null)
			root.put("prefer",prefer);
		return root;
	}

	public static UserInfoImpl parse(String str) throws JSONException
	{
		JSONObject jo=new JSONObject(str);
		return parse(jo);
	}

	/**
	 * Defaults go through the setters, so a missing "lang" or "country" becomes en/US, and a
	 * missing "timezone" becomes GMT. These are compared against the JVM defaults the constructor
	 * seeded. Preferences are copied key by key as the JSON iterator yields them.
	 */
	public static UserInfoImpl parse(JSONObject o) throws JSONException
	{
		String uid=o.optString("user",null);
		UserInfoImpl user=new UserInfoImpl(uid);
		user.setEncoding(o.optString("encoding","UTF-8"));
		user.setLocale(o.optString("lang","en"),o.optString("country","US"));
		user.setTimeZone(o.optString("timezone","GMT"));
		JSONObject jp=o.optJSONObject("prefer");
		if(jp!=null)
		{
			String key;
			for(Iterator<String> it=jp.keys();it.hasNext();)
			{
				key=it.next();
				user.setProperty(key,jp.opt(key));
			}
		}
		return user;
	}
	
	/**
	 * The "publish" value must be a Boolean, or the cast throws ClassCastException. An absent
	 * value reads as false.
	 */
	public boolean hasPublishPrivilege() {
		Boolean hasPublish = (Boolean)getProperty("publish",Boolean.FALSE);
		return hasPublish.booleanValue();
	}
	
	public boolean isAdmin() {
		Boolean isAdmin = (Boolean)getProperty("isAdmin",Boolean.FALSE);
		return isAdmin.booleanValue();
	}
	private static final long serialVersionUID = -304054604458823585L;
}
