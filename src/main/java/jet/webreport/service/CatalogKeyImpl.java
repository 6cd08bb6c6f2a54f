/*
 * Identifies a catalog by path, version number and last-modified time. The constructor derives a
 * unique ID from these three values plus the fixed tag "JetUUniverse". hashCode hashes the
 * "path-version-lastModified" string, and equals compares the three fields.
 */
package jet.webreport.service;

import com.mirevo.api.objectmanager.CatalogKey;

import jet.webreport.util.ID;
import jet.webreport.util.Tools;

public class CatalogKeyImpl
  implements CatalogKey
{
  private static final long serialVersionUID = -1731461197277045748L;
  String path;
  int version;
  long lastModified;
  private ID id;

  public CatalogKeyImpl(String path, int version, long lastModified)
  {
    this.path = path;
    this.version = version;
    this.lastModified = lastModified;
    this.id = Tools.getUniqueID(new String[] { path, Integer.toString(version), Long.toString(lastModified), "JetUUniverse" });
  }

  public String getPath()
  {
    return this.path;
  }

  public int getVersionNumber()
  {
    return this.version;
  }

  public long getLastModified()
  {
    return this.lastModified;
  }

  /**
   * Hashes the fields that equals compares, so equal keys hash alike. Path "a", version 2 and time
   * 5 give "a-2-5"; a null path appears as "null".
   */
  public int hashCode()
  {
    return getIDString().hashCode();
  }

  private String getIDString() {
    StringBuffer sb = new StringBuffer();
    sb.append(this.path).append("-").append(this.version).append("-").append(this.lastModified);
    return sb.toString();
  }

  public boolean equals(Object obj) {
    // Any CatalogKey with the same path, version and last-modified time counts as equal.
    if (((obj instanceof CatalogKey)) && (hashCode() == obj.hashCode())) {
      CatalogKey other = (CatalogKey) obj;
      return (this.path == null ? other.getPath() == null : this.path.equals(other.getPath()))
          && this.version == other.getVersionNumber() && this.lastModified == other.getLastModified();
    }
    // When the object is not a CatalogKey or its hash code differs, only the same object counts as
    // equal.
    return super.equals(obj);
  }

  public String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append("{");
    buf.append("path:").append(this.path);
    buf.append(",ver:").append(this.version);
    buf.append(",last:").append(this.lastModified);
    buf.append("}");
    return buf.toString();
  }

  public ID getID() {
    return this.id;
  }
}
