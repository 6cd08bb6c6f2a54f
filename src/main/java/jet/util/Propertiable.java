package jet.util;

/**
 * A property value with its change-bys: a value of its own (setObject), and up to three
 * overrides, by another object (a field or formula), by a formatting formula and by a business
 * logic, plus one set at run time.
 */
public interface Propertiable {
	/** The value in force: the change-by object when one is set, else the own value. */
	public Object getObject();

	public void setObject(Object value);

	/** The own value, whatever change-by is set. */
	public Object getNormalObject();

	/** The first of the formatting, business logic and change-by overrides, else the own value. */
	public Object getUnifiedObject();

	/** Sets the own value from its text. */
	public void set(String value);

	/** The kind of value: 1 boolean, 2 colour, 3 enumeration, 4 unit number, 5 number, 6 text, 7 image, 11 double, ... */
	public int getPropType();

	public void setChangeByObject(Object chgBy);

	public void setChangeByFmtt(Object chgBy);

	public void setChangeByBL(Object chgBy);

	public boolean isChangeByOther();

	public boolean isChagneByFmtt();

	public boolean isChangeByBL();

	public Object getChangeByBL();

	public Object getChangeByFmtt();

	public void setRuntimeChangeBy(Object chgBy);

	public Object getRuntimeChangeBy();

	public boolean isSetRuntimeChgBy();

	/** The change-bys as one text, to be given back to loadFullChangeBy. */
	public String saveFullChangeBy();

	public void loadFullChangeBy(String changeBy);
}
