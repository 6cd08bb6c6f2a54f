/*
 * Limits JRResultViewer's introspected properties to five names and lets loadReport be edited
 * through BooleanEditor.
 */
package jet.bean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JRResultViewerBeanInfo extends SimpleBeanInfo {
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor r1 = new PropertyDescriptor("reportName", beanClass);
			PropertyDescriptor r2 = new PropertyDescriptor("tempPath", beanClass);
			PropertyDescriptor r3 = new PropertyDescriptor("showButton", beanClass);
			PropertyDescriptor r4 = new PropertyDescriptor("scrollbars", beanClass);
			PropertyDescriptor r5 = new PropertyDescriptor("loadReport", beanClass);
			// Only loadReport gets an explicit editor; the other four properties use the default
			// editor for their types.
			r5.setPropertyEditorClass(jet.bean.BooleanEditor.class);

			PropertyDescriptor rv[] = {r1, r2, r3, r4, r5};
			return rv;
		}
		catch (IntrospectionException e) {
			// A missing accessor pair for any of the five names surfaces as an Error, since
			// getPropertyDescriptors cannot throw a checked exception.
			throw new Error(e.toString());
		}
	}
	private static final Class beanClass = JRResultViewer.class;

}
