package jet.server.userman;

import java.io.Serializable;

/**
 * The password rules of a user.
 */
public class PasswordInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean permitBlank;

	private int minLength;

	private long lastModifyTime;

	private boolean neverExpire;

	private int expireTime;

	public PasswordInfo() {
	}

	public PasswordInfo(boolean permitBlank, int minLength, long lastModifyTime, boolean neverExpire, int expireTime) {
		this.permitBlank = permitBlank;
		this.minLength = minLength;
		this.lastModifyTime = lastModifyTime;
		this.neverExpire = neverExpire;
		this.expireTime = expireTime;
	}

	/** @return whether the password may be blank. */
	public boolean getPermitBlankFlag() {
		return permitBlank;
	}

	public int getMinLength() {
		return minLength;
	}

	/** @return when the password was last changed, in milliseconds. */
	public long getLastModifyTime() {
		return lastModifyTime;
	}

	public boolean getNeverExpireFlag() {
		return neverExpire;
	}

	/** @return after how many days the password expires. */
	public int getExpireTime() {
		return expireTime;
	}
}
