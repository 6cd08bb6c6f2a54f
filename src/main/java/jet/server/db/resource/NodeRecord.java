package jet.server.db.resource;

import java.util.Date;

public class NodeRecord implements Cloneable {

	private int aclID;

	private String description;

	private boolean enableLinkedCatalog;

	private String name;

	private byte nodeType;

	private boolean useInherited;

	public int getID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDescription() {
		return description;
	}

	public void setAclID(int aclID) {
		this.aclID = aclID;
	}

	public boolean isDynamic() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getParentID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreatorName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Date getCreateTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public byte getNodeType() {
		return nodeType;
	}

	public void setNodeType(byte nodeType) {
		this.nodeType = nodeType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getAclID() {
		return aclID;
	}

	public boolean isEnableLinkedCatalog() {
		return enableLinkedCatalog;
	}

	public void setEnableLinkedCatalog(boolean enableLinkedCatalog) {
		this.enableLinkedCatalog = enableLinkedCatalog;
	}

	public String getLinkedCatalog() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getLinkedCatalogID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLinkedCatalog(String linkedFilePath, int fileID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isUseInherited() {
		return useInherited;
	}

	public void setUseInherited(boolean useInherited) {
		this.useInherited = useInherited;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
