/*
 * Represents one resource node in the resource tree. It keeps the node's versions in an int-keyed
 * table and hands most settings to a backing ResourceNodeRecord: real path, version limit, archive
 * flags, profile, NLS and status. Only the record-based constructor sets up both the record and
 * the version table, so record-backed and version methods need an instance built that way.
 * setEntity caches whether the resource is a live report, and toPathInfo merges the record
 * settings, the entity's real path and that cached flag into one PathInfo. setProperties and
 * setStatusProps copy parsed property values onto the record and report whether anything changed.
 */
package jet.server.jrc.resource;

import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

import jet.ReportEnv;
import jet.cs.CSUtil;
import jet.server.api.PathInfo;
import jet.server.db.resource.ResourceNodeRecord;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.Resource;
import jet.server.intf.resource.ResourceInfo;
import jet.server.intf.resource.Version;
import jet.server.intf.security.User;
import jet.server.util.RefResource;
import jet.util.IntKeyHashtable;

/**
 * 实现资源接口的实体类。
 * 
 */
public class ResourceImpl extends NodeImpl implements Resource {
	
	/**
	 * Backing record that every record-backed getter and setter reads or writes directly; remove()
	 * sets it to null, so those methods need it set.
	 */
	private ResourceNodeRecord resourceRecord;
	/** 报表的版本集合。 */
	private IntKeyHashtable versions;
	/** 用户操作导致的结果实体类。 */
	private Resource result;
	/** 资源信息 */
	private ResourceInfo entity = null;
	/** stored whether current node is a live report or not */
	private boolean isLiveReport = false;
	
	/** 构造函数。 */
	public ResourceImpl(String absolutePath) {
		super(absolutePath);
		result = null;
		// Only the path-based constructor sets node type 2 here; the record-based constructor does
		// not set a type in this class.
		setNodeType((byte) 2);
	}

	/**
	 * 构造函数。
	 * @param resourceRecord resourceRecord
	 */
	public ResourceImpl(ResourceNodeRecord resourceRecord) {
		super(resourceRecord);
		result = null;
		this.resourceRecord = resourceRecord;
		// The version table is created only in this constructor; a path-built instance has no
		// table.
		versions = new IntKeyHashtable();
	}

	/** 移除操作。 */
	public void remove() {
		resourceRecord = null;
	}
	
	/** 
	 * 获得报表的全部版本号集合。
	 * @param user 欲登录的用户
	 * @return 返回报表的所有版本，每一版本是一 Version 实例。
	 */
	public Vector getVersions(User user) {
		// The user argument plays no part; the result matches getVersions().
		return versions.elements();
	}

	/** 
	 * 获得报表的全部版本号集合。
	 * @return 返回报表的所有版本，每一版本是一 Version 实例。
	 */
	public Vector getVersions() {
		return versions.elements();
	}
	
	/** 
	 * 获得报表的某一版本。
	 * @param versionNumber 指定的版本号
	 * @param user 欲登录的用户。
	 * @return 返回获得的版本实例。若不存在该版本，则返回 null 。
	 */
	public Version getVersion(int versionNumber, User user) {
		// The user argument plays no part; the lookup is by version number alone.
		return (Version)versions.get(versionNumber);
	}

	/** 
	 * 获得报表的某一版本。
	 * @param versionNumber 指定的版本号
	 * @return 返回获得的版本实例。若不存在该版本，则返回 null 。
	 */
	public Version getVersion(int versionNumber) {
		return (Version)versions.get(versionNumber);
	}

	/** 
	 * 添加一个新的版本。
	 * @param version 要添加的版本实例
	 * @param user 欲登录的用户。
	 */
	public void addVersion(Version version, User user) {
		// Keyed by the version's own number, so the caller does not choose the key.
		versions.put(version.getVersionNumber(), version);
	}

	/** 
	 * 添加一个新的版本。
	 * @param version 要添加的版本实例
	 */
	public void addVersion(Version version) {
		versions.put(version.getVersionNumber(), version);
	}

	/** 
	 * 删除一个版本。
	 * @param versionNumber 要删除的版本号
	 * @param user 欲登录的用户。
	 */
	public void removeVersion(int versionNumber, User user) {
		versions.remove(versionNumber);
	}

	/**
	 * @return the entity
	 */
	public ResourceInfo getEntity() {
		return entity;
	}

	/**
	 * @param entity the entity to set
	 */
	public void setEntity(ResourceInfo entity) {
		this.entity = entity;
		// The live-report check runs only outside a live environment and only for entity type 2;
		// in every other case, including a null entity, isLiveReport keeps its earlier value.
		if(!ReportEnv.isLive() && entity != null && entity.getResourceType() == 2) {
			isLiveReport = RefResource.isLiveReport(entity.getRealPath());
		}
	}
	
	public String getRealDir() {
		return resourceRecord.getRealPath();
	}
	
	public void setRealDir(String realDir) {
		resourceRecord.setRealPath(realDir);
	}

	/**
	 * Gives the stored limit only while new versions are archived. With the archive policy on and
	 * archiveNewVersion off this returns 0; with the policy off, isArchiveNewVersion is true and
	 * the stored value is returned.
	 */
	public int getMaxVersionAmount() {
		if( isArchiveNewVersion() ) {
		    return resourceRecord.getMaxVersionAmount();
		} else {
			return 0;
		}
	}

	public void setMaxVersionAmount(int maxVersionAmount) {
	    resourceRecord.setMaxVersionAmount(maxVersionAmount);
	}

	public byte getResourceType() {
		return resourceRecord.getResourceType();
	}
	
	public byte getResourceSubType() {
	    return resourceRecord.getResourceSubType();
	}
	
	/**
	 * @return the result
	 */
	public Resource getResult() {
		return result;
	}

	/** Sets the parent of this node and updates its absolute path.
	* @see #getParent */
	public void setParent(Node newParent) {
		// Rebuilds the path from the new parent's path plus the record name, adding "/" only when
		// it is missing: parent "/a" and name "r" give "/a/r", and parent "/" gives "/r".
		super.setParent(newParent);
		String absolutePath = newParent.getAbsolutePath();
		if( !absolutePath.endsWith("/") ) absolutePath += "/";
		setAbsolutePath(absolutePath + resourceRecord.getName());
	}
	
	/** 
	 * Converts this node to a <code>PathInfo</code>.
	 */
	public PathInfo toPathInfo( String user ) {
		// Starts from the base node's path info, then overlays resource-specific fields on it.
		PathInfoImpl pathInfo = super.getPathInfo(user);
		pathInfo.setResourceType(getResourceType());
		
		// add resource subtype
		pathInfo.setResourceSubType(getResourceSubType());

		pathInfo.setMaxVersionAmount(getMaxVersionAmount());
		pathInfo.setLatestVersionNumber(getLatestVersionNumber());
		pathInfo.setArchiveNewVersion(isArchiveNewVersion());
		pathInfo.setEnableArchivePolicy(isEnableArchivePolicy());
		// The real path is an empty string when no entity has been set.
		String rpath = entity == null ? "" : entity.getRealPath();
		pathInfo.setRealPath(rpath);
		
		pathInfo.setProfileName(resourceRecord.getProfileName());
		
		pathInfo.setIsEnableNLS(isEnableNLS());
		
		// add status
		pathInfo.setStatus(getStatus());
		// Uses the flag cached by the last setEntity call that qualified for the check, not a
		// fresh lookup.
		pathInfo.setIsLiveReport(isLiveReport);
		
		return pathInfo;
	}

	/**
	 * 设置操作结果实体。
	 * @param result 资源操作结果。
	 */
	public void setResult(Resource result) {
		this.result = result;
	}

	/**
	 * 删除报表的所有版本的内容。
	 */
	public void removeVersions(){
		// Clears the table and then drops it; nothing in this class creates a new one afterwards.
		versions.clear();
		versions = null;
	}
	
	/**
	 * 重写 Object 中的 toString()，以形成一个字符。
	 * @return 表示资源实体类的字符串。
	 */
	public String toString() {
		return "ResourceImpl["+ super.toString() +"]";
	}

	/**
	 * The latest version number comes from the entity, not from the versions table; it is 0 when
	 * no entity is set.
	 */
	public int getLatestVersionNumber() {
		if( entity != null ) {
			return entity.getVersionNumber();
		} else {
			return 0;
		}
	}

	/**
     * Overwrite the settings, return true if its value is modified.
     */
    public boolean setProperties(Hashtable htProps ) {
        // Each key is read as a String and converted through CSUtil, passing 0 or false as the
        // fallback argument.
        int maxVersion = CSUtil.parseInt(( String )htProps.get( "jrs.maxversion"), 0);
        boolean archiveNewVersion = CSUtil.getBoolean(( String )htProps.get("jrs.archive_new_version" ), false);
        boolean enableArchivePolicy = CSUtil.getBoolean(( String )htProps.get("jrs.enable_archive_policy" ), false);
        // May be null when the key is absent; the comparison below uses Objects.equals, so null on
        // both sides counts as unchanged.
        String profileName = ( String )htProps.get( "jrs.profile");
        
        boolean isEnableNLS = CSUtil.getBoolean(( String ) htProps.get("jrs.enable_nls"), false);
        // The parsed int is narrowed to a byte by the cast, so values above 127 wrap; for example
        // 200 becomes -56.
        byte status = ( byte )CSUtil.parseInt(( String ) htProps.get("jrs.node_status"), 0);
        
        
        boolean changed = false;
        // If any single field differs, all six are written. Keys missing from htProps therefore
        // reset their fields: a table holding only a changed "jrs.node_status" also sets the max
        // versions to 0, both archive flags to false and the profile to null.
        if( maxVersion != resourceRecord.getMaxVersionAmount() ||
            archiveNewVersion != resourceRecord.isArchiveNewVersion() ||
            enableArchivePolicy != resourceRecord.isEnableArchivePolicy() ||
            !Objects.equals(profileName, resourceRecord.getProfileName()) ||
            isEnableNLS != resourceRecord.isEnableNLS() ||
            status != resourceRecord.getStatus()
        ) {
            changed = true;
            resourceRecord.setMaxVersionAmount( maxVersion );
            resourceRecord.setArchiveNewVersion( archiveNewVersion );
            resourceRecord.setEnableArchivePolicy(enableArchivePolicy);
            resourceRecord.setProfileName( profileName );
            resourceRecord.setIsEnableNLS(isEnableNLS);
            resourceRecord.setStatus(status);
        }
        return changed;
    }
    
    public boolean isArchiveNewVersion() {
        // With the archive policy off, new versions are always archived, whatever flag the record
        // stores.
        if( isEnableArchivePolicy() ) {
            return resourceRecord.isArchiveNewVersion();
        } else {
            return true;
        }
    }
    
    public boolean isEnableArchivePolicy() {
        return resourceRecord.isEnableArchivePolicy();
    }
    
    public boolean isEnableNLS() {
    	return resourceRecord.isEnableNLS();
    }
    
    public void setIsEnableNLS(boolean isEnableNLS) {
    	resourceRecord.setIsEnableNLS(isEnableNLS);
    }
    
    public void setStatus(byte status) {
    	resourceRecord.setStatus(status);
    }
    
    public byte getStatus() {
    	return resourceRecord.getStatus();
    }
    
    /**
     * Updates the node status from the given properties, return true if it is modified.
     */
    public boolean setStatusProps(Hashtable htProps) {
        boolean changed = false;
        
        // Same parse-and-cast as in setProperties; a missing key gives status 0.
        byte status = ( byte )CSUtil.parseInt(( String ) htProps.get("jrs.node_status"), 0);

        // Only the status is compared and written; every other record field is left alone.
        if( status != resourceRecord.getStatus()) {
            changed = true;
            resourceRecord.setStatus(status);
        }
        return changed;
    }
}
