/*
 * Keeps this container's child objects in step with a ChartValFillIExpressionProperties value, in
 * both directions. The setter sorts the existing children into expression items and condition
 * properties, then copies over the label settings. It keeps one condition property for the
 * other-color pattern and resizes the item list to match the incoming expressions. The getter
 * sorts the children the same way and builds a fresh properties object from them. Items are
 * matched to expressions by position, so child order carries meaning between the two calls.
 */
package jet.report.chart;

import chart.graphics.ChartFillPattern;
import chart.properties.control.ChartValFillIExpressionProperties;
import chart.properties.control.ChartValFillIExpressionProperty;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.datastream.JetChartPropertyValues;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class JetRptChartShValExpCtrlItems extends JetRptChartShValConditionalCtrl
{
	public String getInstancePrefix()
	{
		return "ChartShValExpCtrlItems";
	}
	
	/**
	 * Reuses existing children where it can instead of rebuilding them; children are added and
	 * removed through the basic component logic, not on the child vector directly.
	 */
	public void setChartValFillIExpressionProperties(ChartValFillIExpressionProperties properties)
	{
		Vector<JetObject> children = getChildren();
		List<JetRptChartShValExpCtrlItem> oldValExps = new Vector<JetRptChartShValExpCtrlItem>();
		List<JetRptChartConditionCtrlProp> oldProps = new Vector<JetRptChartConditionCtrlProp>();
		
		for (Iterator iterator = children.iterator(); iterator.hasNext();) 
        {
	        JetObject child = (JetObject) iterator.next();
	        if (child instanceof JetRptChartShValExpCtrlItem)
	        {
	        	oldValExps.add((JetRptChartShValExpCtrlItem)child);
	        }
	        else if (child instanceof JetRptChartConditionCtrlProp)
	        {
	        	oldProps.add((JetRptChartConditionCtrlProp)child);
	        }
        }
		
		this.enableCustomizedDefaultLabel(properties.getIsUseCustomizeLabel());
		this.setCustomizedDefaultLabel(properties.getCutomizeLabel());
		ChartFillPattern pattern = properties.getOtherColor();
		// With no existing condition property, one is created only when an other-color pattern is
		// given. Otherwise the first one is rewritten with the new pattern and any extras are
		// removed, leaving exactly one.
		if (oldProps.size() == 0)
		{
			if (pattern != null)
			{
				JetRptChartConditionCtrlProp prop = new JetRptChartConditionCtrlProp();
				prop.setEditable();
				prop.resetProperty(0, JetChartPropertyValues.mapPatternString(pattern));
				ObjectLogicFactory.getBasicComponentLogic().add(this, prop);
			}
		}
		else
		{
			JetRptChartConditionCtrlProp prop = oldProps.get(0);
			prop.resetProperty(0, JetChartPropertyValues.mapPatternString(pattern));
			for (int i = 1; i < oldProps.size(); i++)
			{
				ObjectLogicFactory.getBasicComponentLogic().remove(oldProps.get(i));
			}
		}
		
		List<ChartValFillIExpressionProperty> newValFillExps = properties.getValFillExpressions();
		int size1 = newValFillExps.size();
		int size2 = oldValExps.size();
		// Example: 3 existing items and 5 expressions give min 3, so items 0 to 2 are rewritten in
		// place and new items are appended for expressions 3 and 4. With 5 items and 3
		// expressions, items 3 and 4 are removed instead.
		int min = Math.min(size1, size2);
		for (int i = 0; i < min; i++)
		{
			oldValExps.get(i).setChartValueFillIExpressionProperty(newValFillExps.get(i));
		}
		
		// min equals size1 when the incoming list is no longer than the existing one, so only
		// removals can be needed; with equal sizes neither loop body runs.
		if (min == size1)
		{
			for (int i = min; i < size2; i++)
			{
				ObjectLogicFactory.getBasicComponentLogic().remove(oldValExps.get(i));
			}
		}
		else
		{
			for (int i = min; i < size1; i++)
			{
				JetRptChartShValExpCtrlItem newItem = new JetRptChartShValExpCtrlItem();
				newItem.setEditable();
				newItem.setChartValueFillIExpressionProperty(newValFillExps.get(i));
				ObjectLogicFactory.getBasicComponentLogic().add(this, newItem);
			}
		}
		
	}
	
	/**
	 * Reads the current children into a new properties object and leaves the tree unchanged.
	 */
	public ChartValFillIExpressionProperties getChartValFillIExpressionProperties()
	{
		ChartValFillIExpressionProperties properties = new ChartValFillIExpressionProperties();
		
		Vector<JetObject> children = getChildren();
		List<JetRptChartShValExpCtrlItem> oldValExps = new Vector<JetRptChartShValExpCtrlItem>();
		List<JetRptChartConditionCtrlProp> oldProps = new Vector<JetRptChartConditionCtrlProp>();
		
		for (Iterator iterator = children.iterator(); iterator.hasNext();) 
        {
	        JetObject child = (JetObject) iterator.next();
	        if (child instanceof JetRptChartShValExpCtrlItem)
	        {
	        	oldValExps.add((JetRptChartShValExpCtrlItem)child);
	        }
	        else if (child instanceof JetRptChartConditionCtrlProp)
	        {
	        	oldProps.add((JetRptChartConditionCtrlProp)child);
	        }
        }
		
		properties.setIsUseCustomizeLabel(isCustomizedDefaultLabel());
		properties.setCutomizeLabel(getCustomizedDefaultLabel());
		
		// Only the first condition property whose property name is 0, the index the setter writes,
		// supplies the other color; if none matches, the other color keeps the new object's
		// default.
		for (Iterator iterator = oldProps.iterator(); iterator.hasNext();) 
        {
	        JetRptChartConditionCtrlProp prop = (JetRptChartConditionCtrlProp) iterator.next();
	        if (prop.getPropertyName() == 0)
	        {
	        	properties.setOtherColor(JetChartPropertyValues.mapFillPattern(prop.getUnitStringValue()));
	        	break;
	        }
        }
		
		// Expressions come out in child order, the same order the setter matched them against.
		List<ChartValFillIExpressionProperty> newValFillExps = new Vector<ChartValFillIExpressionProperty>(oldValExps.size());
		for (Iterator iterator = oldValExps.iterator(); iterator.hasNext();) 
        {
	        JetRptChartShValExpCtrlItem item = (JetRptChartShValExpCtrlItem) iterator.next();
	        newValFillExps.add(item.getChartValueFillIExpressionProperty());
        }
		
		properties.setValFillExpressions(newValFillExps);
		return properties;
	}
}
