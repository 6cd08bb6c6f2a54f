package jet.datastream;

import java.util.Locale;
import java.util.TimeZone;

import jet.util.Containable;

/**
 * A result object (or page) that holds other result objects.
 */
public interface DSContainable extends Containable {

	/** Adds the child and makes this its parent; null is ignored. */
	public void add(JRObjectResult child);

	/** Removes the child held here and clears its parent. */
	public void remove(JRObjectResult child);

	public void removeAll();

	public void setLocale(Locale locale);

	public Locale getLocale();

	public void setTimeZone(TimeZone timezone);

	public TimeZone getTimeZone();

	/** The resolution (dots per inch) the children are painted at. */
	public int getResolution();
}
