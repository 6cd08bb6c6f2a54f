/*
 * Base for type-constant registries. T pairs an int key with a display string, and equality and
 * hashing look only at the int key, so constants are identified by number.
 */
package com.mirevo.web;

import java.io.Serializable;

public abstract class Types
  implements Serializable
{
  private static final long serialVersionUID = -2895217836103265137L;

  public static class T
    implements Types.Type
  {
    int intType;
    String strType;
    private static final long serialVersionUID = -1736082245479039802L;

    public T(int intType, String strType)
    {
      this.intType = intType;
      this.strType = strType;
    }

    public final int intType()
    {
      return this.intType;
    }

    public final String strType()
    {
      return this.strType;
    }

    /**
     * For example, T(2, "Safari") prints as "Safari:2".
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder(this.strType);
        buf.append(":").append(this.intType);

      return buf.toString();
    }

    /**
     * Two T objects with the same int key but different names are equal. Since hashCode returns
     * that same int, hash-based collections agree with equals.
     */
    public final boolean equals(Object obj)
    {
      if ((obj instanceof Types.T)) {
        return this.intType == ((T)obj).intType;
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      return this.intType;
    }
  }

  public static abstract interface Type extends Serializable
  {
    public abstract int intType();

    public abstract String strType();
  }
}
