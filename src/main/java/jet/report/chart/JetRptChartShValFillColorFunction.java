/*
 * Holds the fill-color function for a chart's shown values as a stored numeric type plus child
 * setting objects. Each setFillColorFunction overload stores the type and removes every child that
 * is not of the setting class it needs. It then creates that child when it is absent and passes
 * the properties to it. The type-only overload clears all children. getFillColorFunctionSetting
 * reads the first child back and resets the type to 0 when there is none.
 */
package jet.report.chart;

import chart.properties.control.ChartValFillIExpressionProperties;
import chart.properties.control.ChartValFillRangeProperties;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.report.JetRptContainer;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class JetRptChartShValFillColorFunction extends JetRptContainer
{
	/**
	 * Persisted as FillColorType, 0 after construction, with change tracking switched off.
	 */
	private JetNumber fillColorType;
	
	public JetRptChartShValFillColorFunction()
	{
		super();
		removePropertiesAndGroups();

		fillColorType = new JetNumber(this, "FillColorType", 0);
		fillColorType.enableAllChangeBys(false);
	}
	
	public boolean canBeBrowse()
	{
		return false;
	}
	
	/**
	 * Built lazily once per class with double-checked locking; volatile makes the fully filled map
	 * visible to other threads before they use it.
	 */
	private static volatile HashMap<String, Integer> nameIdx = null;
	/**
	 * Maps each persisted property name to its index; FillColorType is the only entry, at index 0.
	 */
	public HashMap<String, Integer> getIndecialMap()
	{
		if (nameIdx == null)
		{
			synchronized (getClass())
			{
				if (nameIdx == null)
				{
					HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();

					int index = 0;
					tempIdx.put("FillColorType",index ++);
					nameIdx = tempIdx;
				}
			}
		}
		return nameIdx;
	} 
	
	public String getInstancePrefix()
	{
		return "ChartShowValueFillColorFunc";
	}
	
	public int getFillColorType()
	{
		return fillColorType.intValue();
	}
	
	/**
	 * Returns the first child cast to the shared conditional-control base type, so it can be
	 * either a range or an expression setting. With no children, the stored type is reset to 0 as
	 * a side effect, keeping the type in step with the empty tree.
	 */
	public JetRptChartShValConditionalCtrl getFillColorFunctionSetting()
	{
		Vector<?> children = getChildren();
		if (children == null || children.size() == 0)
		{
			fillColorType.set(0);
			return null;
		}
		return (JetRptChartShValConditionalCtrl)children.get(0);
	}
	
	protected void setFillColorFunction(int fillType, ChartValFillRangeProperties properties)
	{
		fillColorType.set(fillType);
		Vector<?> children = getChildren();
		JetRptChartShValRangeCtrlItems valRanges = null;
		Vector<JetObject> toDelete = new Vector<JetObject>();
		// Children to drop are collected first and removed after the loop, so the child vector is
		// not changed while it is being walked.
		for (Iterator iterator = children.iterator(); iterator.hasNext();) 
        {
	        Object child = iterator.next();
	        if (child instanceof JetRptChartShValRangeCtrlItems)
	        {
	        	valRanges = (JetRptChartShValRangeCtrlItems)child;
	        }
	        else
	        {
	        	toDelete.add((JetObject)child);
	        }
        }
		
		for (Iterator iterator = toDelete.iterator(); iterator.hasNext();) 
        {
	        JetObject delObj = (JetObject) iterator.next();
	        ObjectLogicFactory.getBasicComponentLogic().remove(delObj);
        }
		
		if (valRanges == null)
		{
			valRanges = new JetRptChartShValRangeCtrlItems();
			valRanges.setEditable();
			ObjectLogicFactory.getBasicComponentLogic().add(this, valRanges);
		}
		
		valRanges.setChartValueFillRangeProperties(properties);
	}
	
	protected void setFillColorFunction(int fillType, ChartValFillIExpressionProperties properties)
	{
		fillColorType.set(fillType);
		Vector<?> children = getChildren();
		JetRptChartShValExpCtrlItems valExps = null;
		Vector<JetObject> toDelete = new Vector<JetObject>();
		// Same pattern as the range overload: collect the unwanted children, remove them
		// afterwards, then reuse or create the expression container.
		for (Iterator iterator = children.iterator(); iterator.hasNext();) 
        {
	        Object child = iterator.next();
	        if (child instanceof JetRptChartShValExpCtrlItems)
	        {
	        	valExps = (JetRptChartShValExpCtrlItems)child;
	        }
	        else
	        {
	        	toDelete.add((JetObject)child);
	        }
        }
		
		for (Iterator iterator = toDelete.iterator(); iterator.hasNext();) 
        {
	        JetObject delObj = (JetObject) iterator.next();
	        ObjectLogicFactory.getBasicComponentLogic().remove(delObj);
        }
		
		if (valExps == null)
		{
			valExps = new JetRptChartShValExpCtrlItems();
			valExps.setEditable();
			ObjectLogicFactory.getBasicComponentLogic().add(this, valExps);
		}
		
		valExps.setChartValFillIExpressionProperties(properties);
	}
	
	protected void setFillColorFunction(int fillType)
	{
		fillColorType.set(fillType);
		
		// Removes from a copy of the child vector, since each removal changes the live list.
		Vector<JetObject> toDelete = new Vector<JetObject>(getChildren());
		for (Iterator iterator = toDelete.iterator(); iterator.hasNext();) 
        {
	        JetObject delObj = (JetObject) iterator.next();
	        ObjectLogicFactory.getBasicComponentLogic().remove(delObj);
        }
	}
	
}
