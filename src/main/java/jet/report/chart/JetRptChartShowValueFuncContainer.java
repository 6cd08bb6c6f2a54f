/*
 * Keeps JetRptChartShowValueFunc children in step with a ChartValProperties list, matching them by
 * position. setChartValProperties reuses the existing children in order, then either adds new
 * children for extra properties or removes surplus children. getChartValProperties reads each
 * child back and returns null when there are none.
 */
package jet.report.chart;

import chart.properties.control.ChartValProperties;
import chart.properties.control.ChartValProperty;

import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.report.JetRptContainer;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class JetRptChartShowValueFuncContainer extends JetRptContainer {

	public String getInstancePrefix() {
		return "ChartShowValueFuncContainer";
	}

	public boolean canBeBrowse() {
		return false;
	}
	
	/**
	 * A match needs equal axis type, chart type and value type and a value name equal ignoring
	 * case; the first match in child order is returned, or null if there is none.
	 */
	JetRptChartShowValueFunc getShowValueFunction(int axisType, int chartType, String valueName, int valueType) {
		Vector<JetObject> children = getChildren();
		for (java.util.Iterator iterator = children.iterator();iterator.hasNext();) {
			Object child = (JetObject)iterator.next();
			if (child instanceof JetRptChartShowValueFunc) {
				JetRptChartShowValueFunc func = (JetRptChartShowValueFunc)child;
				if (func.getForAxisType() == axisType && func.getForChartType() == chartType &&
						func.getShowValueName().equalsIgnoreCase(valueName) &&
						func.getShowValueType() == valueType)
					return func;
			}
		}
		return null;
	}
	
	List<JetRptChartShowValueFunc> getAllShowValueFunction() {
		List<JetRptChartShowValueFunc> retList = new Vector<JetRptChartShowValueFunc>();
		Vector<JetObject> children = getChildren();
		for (java.util.Iterator iterator = children.iterator();iterator.hasNext();) {
			Object child = (JetObject)iterator.next();
			// Casts every child without a type check, so a child of any other type would throw
			// ClassCastException.
			retList.add((JetRptChartShowValueFunc)child);
		}
		return retList;
	}
	
	public void setChartValProperties(ChartValProperties properties) {
		// Works on a copy because children are removed from this container below.
		Vector<?> toDelete = new Vector<Object>(getChildren());
		// A null argument clears every child.
		if (properties == null) {
			int size1 = toDelete.size();
			for (int i=0;i<size1;i++) {
				ObjectLogicFactory.getBasicComponentLogic().remove((JetRptChartShowValueFunc)toDelete.get(i));
			}
		} else {
			List<ChartValProperty> newObjs = properties.getChartValProperties();
			int size1 = toDelete.size();
			int size2 = newObjs.size();
			// For example, with 3 children and 5 properties the first 3 are updated and 2 are
			// added; with 5 children and 3 properties the first 3 are updated and the last 2
			// removed.
			int min = Math.min(size1, size2);
			for (int i=0;i<min;i++) {
				((JetRptChartShowValueFunc)toDelete.get(i)).setChartValProperty(newObjs.get(i));
			}
			if (min == size1) {
				for (int i=min;i<size2;i++) {
					JetRptChartShowValueFunc newFunc = new JetRptChartShowValueFunc();
					// The new child is added to this container before its properties are set, so
					// the fill-color child it creates goes under a child that is already attached.
					newFunc.setEditable();
					ObjectLogicFactory.getBasicComponentLogic().add(this, newFunc);
					newFunc.setChartValProperty(newObjs.get(i));
				}
			} else {
				for (int i=min;i<size1;i++) {
					ObjectLogicFactory.getBasicComponentLogic().remove((JetRptChartShowValueFunc)toDelete.get(i));
				}
			}
		}
	}

	public ChartValProperties getChartValProperties() {
		List<ChartValProperty> edObjs = new Vector<ChartValProperty>();
		Vector<JetObject> children = getChildren();
		for (java.util.Iterator iterator = children.iterator();iterator.hasNext();) {
			Object child = (JetObject)iterator.next();
			if (child instanceof JetRptChartShowValueFunc) {
				edObjs.add(((JetRptChartShowValueFunc)child).getChartValProperty());
			}
		}
		// Returns null rather than an empty ChartValProperties when there are no children, and
		// setChartValProperties treats null as clearing every child.
		if (edObjs.size() == 0)
			return null;
		
		ChartValProperties properties = new ChartValProperties();
		properties.setChartValProperties(edObjs);
		return properties;
	}
}
