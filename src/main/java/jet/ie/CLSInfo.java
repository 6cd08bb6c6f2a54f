package jet.ie;

/**
 * 安全设置
 * 
 */
public class CLSInfo {
	// 是否做安全验证
	private boolean doCls;

	// 是否仅仅显示允许的字段
	private boolean denyAll;

	// 被拒绝的字段
	private String[] deniedFld;

	/**
	 * Checks are off and deniedFld is null by default, so callers reading getDeniedFld must allow
	 * for null.
	 */
	public CLSInfo() {
		doCls = false;
		denyAll = false;
		deniedFld = null;
	}

	public CLSInfo(boolean doCls, boolean denyAll, String[] deniedFld) {
		this.doCls = doCls;
		this.denyAll = denyAll;
		// The array is stored as passed, so later changes by the caller show through getDeniedFld.
		this.deniedFld = deniedFld;
	}

	/**
	 * @return Returns the deniedFld.
	 */
	public String[] getDeniedFld() {
		return deniedFld;
	}

	/**
	 * @param deniedFld
	 *            The deniedFld to set.
	 */
	public void setDeniedFld(String[] deniedFld) {
		this.deniedFld = deniedFld;
	}

	/**
	 * @return Returns the denyAll.
	 */
	public boolean isDenyAll() {
		return denyAll;
	}

	/**
	 * @param denyAll
	 *            The denyAll to set.
	 */
	public void setDenyAll(boolean denyAll) {
		this.denyAll = denyAll;
	}

	/**
	 * @return Returns the doCls.
	 */
	public boolean isDoCls() {
		return doCls;
	}

	/**
	 * @param doCls
	 *            The doCls to set.
	 */
	public void setDoCls(boolean doCls) {
		this.doCls = doCls;
	}
}
