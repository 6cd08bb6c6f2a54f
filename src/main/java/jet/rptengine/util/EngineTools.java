package jet.rptengine.util;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.util.TreeIterater;
import jet.report.JetRptDataContainer;
import jet.report.JetRptMap;
import jet.report.chart.JetRptChartPlatform;
import jet.reportset.JetRptReport;
import jet.rptservice.pub.ColumnNameDataResourceTypeInfo;
import jet.rptservice.pub.MappingNamesourceDesc;

public class EngineTools {

	/**
	 * Fills the plain fields that mirror the properties of each object of root's tree, as the
	 * engine reads them: iN/bN/sN + the property's name take its value (a length in units; bN also a
	 * "true" or "false" of a string property, as a crosstab's RepeatRowHeader), bF + the
	 * name whether a formula or another object changes it.
	 */
	public static void setPrimFields(JetObject root) {
		TreeIterater it = new TreeIterater(root, false);
		Object o;
		while ((o = it.next()) != null) {
			if (!(o instanceof JetObject))
				continue;
			JetObject obj = (JetObject) o;
			for (Enumeration e = obj.getProperties().keys(); e.hasMoreElements();) {
				JetProperty p = obj.nameToProperty((String) e.nextElement());
				String name = p.getName();
				name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
				Object v = p.getNormalObject();
				setField(obj, "iN" + name, v instanceof Number ? Integer.valueOf(((Number) v).intValue()) : null);
				setField(obj, "bN" + name, v instanceof Boolean ? v : "true".equals(v) || "false".equals(v) ? Boolean.valueOf((String) v) : null);
				setField(obj, "sN" + name, v == null ? null : v.toString());
				setField(obj, "bF" + name, Boolean.valueOf(p.isChangeByOther()));
			}
		}
	}

	/** Sets obj's public field name to value when it has one of value's kind. */
	private static void setField(JetObject obj, String name, Object value) {
		if (value == null)
			return;
		try {
			Field f = obj.getClass().getField(name);
			Class t = f.getType();
			if (t == int.class && value instanceof Integer || t == boolean.class && value instanceof Boolean
					|| t == String.class && value instanceof String)
				f.set(obj, value);
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
	}

	public static MappingNamesourceDesc addMappingFld(JetObject object, String mappingName, boolean isBL, String pName, Hashtable arg4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Vector<ColumnNameDataResourceTypeInfo> getSubColNameInSubLinks(List subLinks, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean hasParameterLinks(List paramLinks, boolean notBL) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The container (below: the object) in the engine's trace and stop messages: its instance name (null where there is none). */
	public static Object printContainerInfor(JetRptDataContainer container) {
		return container == null ? null : container.getInstName();
	}

	public static Object printContainerInfor(JetRptChartPlatform chart) {
		return chart == null ? null : chart.getInstName();
	}

	public static Object printContainerInfor(JetRptMap map) {
		return map == null ? null : map.getInstName();
	}

	public static Object printObject(JetRptReport report) {
		return report == null ? null : report.getInstName();
	}

	public static Object printObject(JetObject object) {
		return object == null ? null : object.getInstName();
	}

}
