/*
 * Read-mostly contract for a user's profile, carried as a ResultObject. It has separate locale,
 * encoding and time-zone getters for the user and, under the Rpt prefix, for reports, plus a
 * settable login ID, named properties and two boolean permission checks.
 */
package com.mirevo.web;

import java.util.Locale;
import java.util.TimeZone;

public abstract interface UserInfo extends ResultObject
{
  public abstract String getUserID();

  public abstract String getCountry();

  public abstract String getLanguage();

  public abstract Locale getLocale();

  public abstract String getEncoding();

  public abstract String getTimeZoneID();

  public abstract TimeZone getTimeZone();

  public abstract Locale getRptLocale();

  public abstract String getRptEncoding();

  public abstract TimeZone getRptTimeZone();

  public abstract int getLoginID();

  public abstract void setLoginID(int loginID);

  /**
   * Takes extra arguments along with the name. What they mean is left to each implementation.
   */
  public abstract Object getProperty(String name, Object... args);

  public abstract void setProperty(String name, Object value);

  public abstract boolean hasPublishPrivilege();

  public abstract boolean isAdmin();
}
