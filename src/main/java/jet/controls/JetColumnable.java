package jet.controls;

/**
 * A property that names a column (or columns) of the data.
 */
public interface JetColumnable {
	public String getName();

	public JetObject getParent();

	public boolean isChangeByOther();

	public boolean isChagneByFmtt();

	public boolean isChangeByBL();

	public Object getChangeByObject();
}
