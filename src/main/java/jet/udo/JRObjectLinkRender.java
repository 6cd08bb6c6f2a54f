/*
 * Has a single accessor that returns the object's properties as a PropertySetable.
 */
package jet.udo;

import jet.util.PropertySetable;

public interface JRObjectLinkRender {

	PropertySetable getProperties();
}
