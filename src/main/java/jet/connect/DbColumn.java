package jet.connect;

/**
 * The data of one column of a buffer page.
 */
public class DbColumn {

	protected DbColDesc desc;

	public DbColumn(DbColDesc desc) {
		this.desc = desc;
	}

	public DbColDesc getColDesc() {
		return desc;
	}
}
