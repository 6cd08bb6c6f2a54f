package jet.server.db.resource;

import java.util.Date;

public class NodeRecord implements Cloneable {

	public int getID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDescription() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAclID(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isDynamic() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getParentID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setName(String string) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getCreatorName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Date getCreateTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public byte getNodeType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNodeType(byte nodeType) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDescription(String description) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getAclID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isEnableLinkedCatalog() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEnableLinkedCatalog(boolean isLinkFile) {
		throw new UnsupportedOperationException("not written yet");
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
		throw new UnsupportedOperationException("not written yet");
	}

	public void setUseInherited(boolean isUseInherited) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
