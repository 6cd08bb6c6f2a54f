package jet.server.db.security2;

import java.util.Date;

public class UserRecord {

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getFullName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDescription() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getEmail() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isBuiltin() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getPassword() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isEnableNullPS() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getMinPSLength() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isNeverExpire() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Date getLastModifyTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getExpireTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isAccountDisable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isAccessedEventSuc() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isAccessedEventFail() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isManagementEventSuc() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isManagementEventFail() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isNoAudit() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getAuthType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getLdapType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Date getCreateTime() {
		throw new UnsupportedOperationException("not written yet");
	}
}
