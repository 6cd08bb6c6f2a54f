/*
 * Tells JavaBeans introspection to expose only the reportHome and catName properties of JRCatalog,
 * instead of everything found by reflection.
 */
package jet.bean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JRCatalogBeanInfo extends SimpleBeanInfo {
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor r1 = new PropertyDescriptor("reportHome", beanClass);
			PropertyDescriptor r2 = new PropertyDescriptor("catName", beanClass);

			PropertyDescriptor rv[] = {r1, r2};
			return rv;
		}
		catch (IntrospectionException e) {
			// A missing getter or setter for either name ends up here; it is rethrown as an Error
			// because getPropertyDescriptors cannot throw a checked exception.
			throw new Error(e.toString());
		}
	}
	private static final Class beanClass = JRCatalog.class;

}
