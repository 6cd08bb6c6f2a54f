/*
 * Container for the range-based fill conditions of a chart's shown values. It holds the based-on
 * type, a percent flag, a condition property for the other color and one child item per range.
 * setChartValueFillRangeProperties copies a ChartValFillRangeProperties into this tree: it reuses
 * existing items by position, adds or removes the difference, and passes the field type to each
 * item. getChartValueFillRangeProperties reads the same tree back into a new object. Range items
 * read the based-on type from this container when building their condition expressions.
 */
package jet.report.chart;

import chart.properties.control.ChartValFillRangeProperties;
import chart.properties.control.ChartValFillRangeProperty;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.datastream.JetChartPropertyValues;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class JetRptChartShValRangeCtrlItems extends JetRptChartShValConditionalCtrl
{
	/**
	 * Field type from the properties: at 0 the items keep start and end values, at any other value
	 * a single field text.
	 */
	private JetNumber basedOnType;
	/**
	 * Written from, and returned as, the properties' IsUsePercentValue flag.
	 */
	private JetBoolean enableBasedOnFunc;
	
	public JetRptChartShValRangeCtrlItems()
	{
		super();
		basedOnType = new JetNumber(this, "BasedOnType", 0);
		basedOnType.enableAllChangeBys(false);
		
		enableBasedOnFunc = new JetBoolean(this, "EnableBasedOnFunc", false);
		enableBasedOnFunc.enableAllChangeBys(false);
	}
	
	/**
	 * Built once per class, appending BasedOnType and EnableBasedOnFunc after the superclass
	 * entries.
	 */
	private static volatile HashMap<String, Integer> nameIdx = null;
	public HashMap<String, Integer> getIndecialMap()
	{
		if (nameIdx == null)
		{
			synchronized (getClass())
			{
				if (nameIdx == null)
				{
					HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();
					HashMap<String, Integer> supers = super.getIndecialMap();
					tempIdx.putAll(supers);

					int index = supers.size();
					tempIdx.put("BasedOnType", index++);
					tempIdx.put("EnableBasedOnFunc", index++);

					nameIdx = tempIdx;
				}
			}
		}
		return nameIdx;
	} 
	
	public String getInstancePrefix()
	{
		return "ChartShValRangeCtrlItems";
	}
	
	public int getCalculteBasedOnType()
	{
		return basedOnType.intValue();
	}

	public boolean isEnableBasedOnFunction()
	{
		return enableBasedOnFunc.booleanValue();
	}
	
	public void setChartValueFillRangeProperties(
			ChartValFillRangeProperties properties)
	{
		int nSize, size, min;
		// The based-on type is stored here, and the same field type is also passed to each item
		// explicitly below.
		basedOnType.set(properties.getFieldType());
		enableBasedOnFunc.set(properties.getIsUsePercentValue());
		this.enableCustomizedDefaultLabel(properties.getIsUseCustomizeLabel());
		this.setCustomizedDefaultLabel(properties.getCutomizeLabel());
		
		List<JetRptChartConditionCtrlProp> defProps = new Vector<JetRptChartConditionCtrlProp>();
		List<JetRptChartShValRangeCtrlItem> ranges = new Vector<JetRptChartShValRangeCtrlItem>();
		
		Vector<JetObject> children = this.getChildren();
		if (children != null)
		{
			for (Iterator iterator = children.iterator(); iterator.hasNext(); ) 
	        {
		        JetObject child = (JetObject) iterator.next();
		        if (child instanceof JetRptChartConditionCtrlProp)
		        {
		        	defProps.add((JetRptChartConditionCtrlProp)child);
		        }
		        else if (child instanceof JetRptChartShValRangeCtrlItem)
		        {
		        	ranges.add((JetRptChartShValRangeCtrlItem)child);
		        }
	        }
		}
		     
		// Leaves exactly one condition property holding the other color under property 0. One is
		// created when there is none; otherwise the first is rewritten and any extras are removed.
		size = defProps.size();
		if (size == 0)
		{
			JetRptChartConditionCtrlProp prop = new JetRptChartConditionCtrlProp();
			prop.setEditable();
			prop.resetProperty(0,
					JetChartPropertyValues.mapPatternString(properties.getOtherColor()));
			ObjectLogicFactory.getBasicComponentLogic().add(this, prop);
		}
		else
		{
			JetRptChartConditionCtrlProp prop = defProps.get(0);
			prop.resetProperty(0,
					JetChartPropertyValues.mapPatternString(properties.getOtherColor()));
			for (int i = 1; i < size; i++)
			{
				ObjectLogicFactory.getBasicComponentLogic().remove(
						defProps.get(i));
			}
		}
		
		size = ranges.size();
		List<ChartValFillRangeProperty> newRanges = properties.getValFillRanges();
		nSize = newRanges.size();
		// Example: 2 existing ranges and 4 new ones give min 2, so ranges 0 and 1 are rewritten
		// and two items are added. With 4 existing and 2 new, items 2 and 3 are removed.
		min = Math.min(nSize, size);
		
		for (int i = 0; i < min; i++)
		{
			JetRptChartShValRangeCtrlItem item = ranges.get(i);
			item.setChartValueFillRangeProperty(properties.getFieldType(), newRanges.get(i));
		}
		
		// When the new list is no longer than the old one, only removals can be needed; equal
		// sizes run neither loop body.
		if (min == nSize)
		{
			//removed some
			for (int i = min; i < size; i ++)
			{
				ObjectLogicFactory.getBasicComponentLogic().remove(
						ranges.get(i));
			}
		}
		else
		{
			//added some
			for (int i = min; i < nSize; i ++)
			{
				JetRptChartShValRangeCtrlItem nitem = new JetRptChartShValRangeCtrlItem();
				nitem.setEditable();
				nitem.setChartValueFillRangeProperty(properties.getFieldType(), newRanges.get(i));
				ObjectLogicFactory.getBasicComponentLogic().add(this, nitem);
			}
		}
	}
	
	/**
	 * Builds a new properties object without changing the tree. Each item is read with the stored
	 * based-on type, so it reports start and end values or field text in the same form it was
	 * written.
	 */
	public ChartValFillRangeProperties getChartValueFillRangeProperties()
	{
		ChartValFillRangeProperties properties = new ChartValFillRangeProperties();
		
		int size;
		properties.setFieldType(basedOnType.intValue());
		properties.setIsUsePercentValue(enableBasedOnFunc.booleanValue());
		properties.setIsUseCustomizeLabel(isCustomizedDefaultLabel());
		properties.setCutomizeLabel(getCustomizedDefaultLabel());
		
		List<JetRptChartConditionCtrlProp> defProps = new Vector<JetRptChartConditionCtrlProp>();
		List<JetRptChartShValRangeCtrlItem> ranges = new Vector<JetRptChartShValRangeCtrlItem>();
		
		Vector<JetObject> children = this.getChildren();
		if (children != null)
		{
			for (Iterator iterator = children.iterator(); iterator.hasNext(); ) 
	        {
		        JetObject child = (JetObject) iterator.next();
		        if (child instanceof JetRptChartConditionCtrlProp)
		        {
		        	defProps.add((JetRptChartConditionCtrlProp)child);
		        }
		        else if (child instanceof JetRptChartShValRangeCtrlItem)
		        {
		        	ranges.add((JetRptChartShValRangeCtrlItem)child);
		        }
	        }
		}
		
		size = defProps.size();
		// The first condition property with property name 0 supplies the other color.
		for (int i = 0; i < size; i++)
		{
			JetRptChartConditionCtrlProp prop = defProps.get(i);
			if (prop.getPropertyName() == 0)
			{
				properties.setOtherColor(JetChartPropertyValues.mapFillPattern(prop.getUnitStringValue()));
				break;
			}
		}
		
		// Ranges come back in child order, the same order the setter matched them against.
		size = ranges.size();
		List<ChartValFillRangeProperty> list = new Vector<ChartValFillRangeProperty>(size);
		for (int i = 0; i < size; i ++)
		{
			JetRptChartShValRangeCtrlItem item = ranges.get(i);
			list.add(item.getChartValueFillRangeProperty(basedOnType.intValue()));
		}
		properties.setValFillRanges(list);
		return properties;
	}
}
