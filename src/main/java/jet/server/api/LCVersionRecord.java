package jet.server.api;

import java.util.Date;

public interface LCVersionRecord extends VersionRecord {
	public String getLc();

	public String getResourcePath();

	public String getDescription();

	public String getAuthor();

	public String getAuthorEmail();

	public String getBuildinDescription();

	public String getVersionID();

	public int getVersionNumber();

	public String getVersionName();

	public Date getCreatedTime();

	public String getCreator();

	public String getRealPath();

	public void setRealPath(String realPath);
}
