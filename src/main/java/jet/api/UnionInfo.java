package jet.api;

/**
 * 类用来保存Union Query 每一个QUERY 之间的信息
 */

public class UnionInfo {
	/**
	 * 要合并的Query 名称
	 */
	String queryName;

	/**
	 * 是否使用UNION ALL 来合并
	 */
	boolean unionAll;

	/**
	 * 默认构造函数
	 */
	public UnionInfo() {
	}

	/**
	 * 构造函数
	 */
	public UnionInfo(String queryName, boolean unionAll) {
		this.queryName = queryName;
		this.unionAll = unionAll;
	}

	/**
	 * 获取合并Query 时要合并的Query 的名称
	 */
	public String getQueryName() {
		return queryName;
	}

	/**
	 * 获取合并Query 时是否使用UNION ALL
	 */
	public boolean getUnionStatus() {
		return unionAll;
	}

	/**
	 * 设置合并Query 时要合并的Query 的名称
	 */
	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	/**
	 * 设置合并Query 时是否使用UNION ALL
	 */
	public void setUnionStatus(boolean unionAll) {
		this.unionAll = unionAll;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;

		if (obj instanceof UnionInfo) {
			UnionInfo info = (UnionInfo) obj;
			// Query names compare ignoring case, and the UNION ALL flag must match. A null
			// queryName on the other object throws NullPointerException.
			return info.queryName.equalsIgnoreCase(queryName)
					&& info.unionAll == this.unionAll;
		}
		return false;
	}
}
