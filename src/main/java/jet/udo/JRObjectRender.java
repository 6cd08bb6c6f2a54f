package jet.udo;

import java.awt.Dimension;

import jet.util.PropertySetable;

/**
 * Draws a result of a report: it takes its look from the properties of the result.
 */
public interface JRObjectRender {

	void setProperty(PropertySetable result);

	Dimension getPreferredSize();
}
