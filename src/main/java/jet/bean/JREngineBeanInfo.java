/*
 * Supplies the thirteen properties that introspection reports for JREngine, in place of
 * reflection, and gives loadReport an explicit editor.
 */
package jet.bean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JREngineBeanInfo extends SimpleBeanInfo {
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor r1 = new PropertyDescriptor("reportHome", beanClass);
			PropertyDescriptor r2 = new PropertyDescriptor("UID", beanClass);
			PropertyDescriptor r3 = new PropertyDescriptor("key", beanClass);
			PropertyDescriptor r4 = new PropertyDescriptor("reportName", beanClass);
			PropertyDescriptor r5 = new PropertyDescriptor("catName", beanClass);
			PropertyDescriptor r6 = new PropertyDescriptor("tempPath", beanClass);
			PropertyDescriptor r7 = new PropertyDescriptor("templatePath", beanClass);
			PropertyDescriptor r8 = new PropertyDescriptor("helpPath", beanClass);
			PropertyDescriptor r9 = new PropertyDescriptor("singleThread", beanClass);
			PropertyDescriptor r10 = new PropertyDescriptor("paramValues", beanClass);
			PropertyDescriptor r11 = new PropertyDescriptor("paramFile", beanClass);
			PropertyDescriptor r12 = new PropertyDescriptor("resultFile", beanClass);
			PropertyDescriptor r13 = new PropertyDescriptor("loadReport", beanClass);
			// Only loadReport names an editor class; the other twelve use whatever editor the bean
			// environment finds for their types.
			r13.setPropertyEditorClass(jet.bean.BooleanEditor.class);

			// singleThread (r9) is put last, after loadReport, so the returned order differs from
			// the order the descriptors were built in.
			PropertyDescriptor rv[] = {r1, r2, r3, r4, r5, r6, r7, r8,
				r10, r11, r12, r13, r9};
			return rv;
		}
		catch (IntrospectionException e) {
			// Any name without matching accessors on JREngine aborts introspection with an Error,
			// because this override cannot throw IntrospectionException.
			throw new Error(e.toString());
		}
	}
	/**
	 * Being a static field, it is set when the class loads, so declaring it after the method that
	 * uses it is harmless.
	 */
	private static final Class beanClass = JREngine.class;

}
