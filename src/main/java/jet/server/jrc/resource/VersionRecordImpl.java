/*
 * Holds the fields shared by all version records and leaves getResourcePath to subclasses. The
 * constructor turns a null name or creator into an empty string and a null creation time into the
 * current time, so those three getters never return null. versionID and realPath are stored as
 * given, and realPath is the only field that can change after construction.
 */
package jet.server.jrc.resource;

import java.util.Date;

import jet.server.api.VersionRecord;

public abstract class VersionRecordImpl implements VersionRecord {
  private int versionNumber;
  private String versionName;
  private Date createdTime;
  private String creator;
  private String versionID;
  private String realPath;

  public VersionRecordImpl(String versionID, int versionNumber, String versionName, Date createdTime, String creator, String realPath) {
    this.versionID = versionID;
    this.versionNumber = versionNumber;
    this.versionName = (versionName == null) ? "" : versionName;
    this.createdTime = (createdTime == null) ? new Date() : createdTime;
    this.creator = (creator == null) ? "" : creator;
    this.realPath = realPath;
  }

  @Override
  public abstract String getResourcePath();

  @Override
  public String getVersionID() {
    return this.versionID;
  }

  @Override
  public int getVersionNumber() {
    return this.versionNumber;
  }

  @Override
  public String getVersionName() {
    return this.versionName;
  }

  @Override
  public Date getCreatedTime() {
    return this.createdTime;
  }

  @Override
  public String getCreator() {
    return this.creator;
  }

  @Override
public String getRealPath() {
	return realPath;
}

public void setRealPath(String realPath) {
	this.realPath = realPath;
}
  
  
}
