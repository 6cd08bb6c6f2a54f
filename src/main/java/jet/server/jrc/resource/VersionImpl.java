/*
 * Wraps a stored version record as a node in the resource tree. The version number, name, author
 * and resource id live in a VersionNodeRecord, and the versioned resource is a separately set
 * entity. toVersionRecord checks the caller's read permission through the tree manager, then
 * builds one of four version record types chosen by the entity's resource type. The entity must be
 * set with setEntity before toVersionRecord runs, because the switch reads its type. Non-dynamic
 * versions report their parent's path, so they need a parent attached.
 */
package jet.server.jrc.resource;

import java.util.Date;
import java.util.Hashtable;

import jet.server.ServerEnv;
import jet.server.api.PathInfo;
import jet.server.api.VersionRecord;
import jet.server.api.exception.NoSuchUserException;
import jet.server.db.resource.VersionNodeRecord;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.ResourceInfo;
import jet.server.intf.resource.ResourceTreeManager;
import jet.server.intf.resource.ResultInfo;
import jet.server.intf.resource.Version;
import jet.server.jrc.security.JSPermissionImpl;

public class VersionImpl extends NodeImpl implements Version {

  private VersionNodeRecord versionNodeRecord;

  private ResourceInfo entity = null;

  /**
   * Starts with a fresh record that holds only the version number and fixes the node type at 3;
   * the record-based constructor leaves the node type to the superclass.
   */
  public VersionImpl(String absolutePath, int versionNumber) {
    super(absolutePath);
    this.versionNodeRecord = new VersionNodeRecord();
    this.versionNodeRecord.setVersionNumber(versionNumber);
    this.setNodeType((byte) 3);
  }

  /**
   * Keeps the given record itself, so the setters on this version write into that same record
   * object.
   */
  public VersionImpl(VersionNodeRecord record) {
    super(record);
    this.versionNodeRecord = record;
  }

  @Override
	public int getVersionNumber() {
    return this.versionNodeRecord.getVersionNumber();
  }

  public void setVersionNumber(int versionNumber) {
    this.versionNodeRecord.setVersionNumber(versionNumber);
  }

  @Override
	public ResourceInfo getEntity() {
    return this.entity;
  }

  @Override
	public void setEntity(ResourceInfo entity) {
    this.entity = entity;
  }

  @Override
	public String getVersionName() {
    return this.versionNodeRecord.getName();
  }

  @Override
	public void setVersionName(String name) {
    this.versionNodeRecord.setName(name);
  }

  @Override
	public void remove() {
    this.versionNodeRecord = null;
    super.remove();
  }

  @Override
	public int getResourceID() {
    return this.versionNodeRecord.getResourceID();
  }
  @Override
	public void setParent(Node parent)
  {
	super.setParent(parent);
	// A version takes its parent's absolute path, so it shares the path of the node it is attached
	// under.
	this.setAbsolutePath(parent.getAbsolutePath());
  }

  @Override
	public PathInfo toPathInfo(String user)
  {
	// Adds nothing version-specific and returns the superclass's path info for the user.
	PathInfoImpl pathInfo = super.getPathInfo(user);
	return pathInfo;
  }

  @Override
	public String toString() {
    return "VersionImpl[" + super.toString() + "]";
  }

  @Override
	public VersionRecord toVersionRecord(ResourceTreeManager treeManager, String loginName) {
    VersionRecord ret = null;
    // Starts as true and is replaced by the result of the permission check below.
    boolean isRead = true;
	try
	{
        // Checks READ permission for the user named by loginName. An unknown user ends up in the
        // catch, where reading is allowed only when the server runs without security.
        isRead = treeManager.checkPermission(this, treeManager.getSecurityService().getUser(loginName), JSPermissionImpl.READ);
	}
	catch (NoSuchUserException e)
	{
		if (!ServerEnv.needSecurity())
		{
			isRead = true;
		}
		else
		{
			isRead = false;
		}
	}
    // Chooses the record class by resource type; a type other than 1, 2, 3 or 4 leaves ret null.
    switch (this.entity.getResourceType()) {
    case 2: {
    	String absolutePath = null;
		// A non-dynamic version reports its parent's path, while a dynamic one reports its own.
		if (!this.versionNodeRecord.isDynamic())
			absolutePath = this.getParent().getAbsolutePath();
		else
			absolutePath = this.getAbsolutePath();
      // Type 2 expects the entity to be a ReportInfoImpl and passes on its report file.
      ret = new ReportVersionRecordImpl(String.valueOf(this.versionNodeRecord.getID()), absolutePath,
          this.versionNodeRecord.getVersionNumber(), this.versionNodeRecord.getName(),
          this.versionNodeRecord.getCreateTime(), this.versionNodeRecord.getCreatorName(), ((ReportInfoImpl) this.entity).getReportFile());
      break;
    }
    case 1: {
    	String absolutePath = null;
		if (!this.versionNodeRecord.isDynamic())
			absolutePath = this.getParent().getAbsolutePath();
		else
			absolutePath = this.getAbsolutePath();
      // Type 1 expects a CatalogInfoImpl and passes on its catalog.
      ret = new CatalogVersionRecordImpl(String.valueOf(this.versionNodeRecord.getID()), absolutePath,
          this.versionNodeRecord.getVersionNumber(), this.versionNodeRecord.getName(),
          this.versionNodeRecord.getCreateTime(), this.versionNodeRecord.getCreatorName(), ((CatalogInfoImpl) this.entity).getCatalog());
      break;
    }
    case 4: {
    	String absolutePath = null;
		if (!this.versionNodeRecord.isDynamic())
			absolutePath = this.getParent().getAbsolutePath();
		else
			absolutePath = this.getAbsolutePath();
		// Type 4 expects an LCInfoImpl and also copies description, author, author email and
		// build-in description from the record.
		ret = new LCVersionRecordImpl(String.valueOf(this.versionNodeRecord.getID()), absolutePath,
          this.versionNodeRecord.getVersionNumber(), this.versionNodeRecord.getName(),
          this.versionNodeRecord.getCreateTime(), this.versionNodeRecord.getCreatorName(), ((LCInfoImpl) this.entity).getLc(), this.versionNodeRecord.getDescription(), this.versionNodeRecord.getAuthor(),
          this.versionNodeRecord.getAuthorEmail(), this.versionNodeRecord.getBuildinDescription());
      break;
    }
    case 3: {
      // Without read permission the entity is never read. The record is then built from the
      // defaults below: empty strings, zero formats, a null expiration time, zero report amount
      // and null sheet details.
      ResultInfo result = isRead?(ResultInfo)this.entity:null;
      String cat = "";
      String rpt = "";
      String rstFile = "";
      String taskID = "";
      String paramFile = "";
      long formats = 0L;
      Date expTime = null;
      int expirationMethod = 0, launchType = 0;
      if(isRead) {
        int catID = result.getCatalogResourceId();
        // A catalog id of -1 leaves cat empty; an id whose node no longer exists yields "unknown
        // catalog".
        if (catID != -1) {
          Node node = treeManager.getNodeByID(catID);
          if (node == null)
            cat = "unknown catalog";
          else
            cat = node.getAbsolutePath();
        }
        // Unlike the catalog id, the report id is looked up without a -1 check; if no node is
        // found the value is "unknown report".
        Node node = treeManager.getNodeByID(result.getReportResourceId());
        if (node != null)
          rpt = node.getAbsolutePath();
        else
          rpt = "unknown report";
        rstFile = result.getResultFile();
        paramFile = result.getParamFile();
        taskID = result.getTaskId();
        formats = result.getResultFormats();
        // The expiration time is passed only when the result is marked to expire; otherwise it is
        // null.
        expTime = (result.getExpire()) ? result.getExpireationTime() : null;
        expirationMethod = result.getExpireationMethod();
        launchType = result.getLaunchType();
      }
	  String path=null;
	  if(!versionNodeRecord.isDynamic())
	    path = getParent().getAbsolutePath();
	  else
		path = getAbsolutePath();
      ret = new ResultVersionRecordImpl(String.valueOf(versionNodeRecord.getID()),versionNodeRecord.getName(), versionNodeRecord.getVersionNumber(), cat, rpt,
          paramFile, rstFile, taskID, versionNodeRecord.getCreatorName(), formats, versionNodeRecord.getCreateTime(), expTime, launchType, path, expirationMethod, isRead ? result.getReportAmount() : 0,
          isRead ? result.getSheetsResultDetails() : null);
      break;
    }
    }
    return ret;
  }

  @Override
	public boolean setProperties(Hashtable htProps) {
    // No properties are applied, and false is returned for any input.
    return false;
  }

  @Override
	public String getAuthor() {
	return this.versionNodeRecord.getAuthor();
  }

  @Override
	public String getAuthorEmail() {
	return this.versionNodeRecord.getAuthorEmail();
  }

}
