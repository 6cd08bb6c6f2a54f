/*
 * One range condition for a chart's shown-value fill: a start string, an end string and child
 * controlled properties, the first of which carries the fill pattern. getCondition walks up the
 * parent chain to find the range container's based-on type, the show-value function and the chart
 * platform. It then builds a data-engine condition expression from them. The property setter and
 * getter translate between this item and a ChartValFillRangeProperty. The based-on type supplied
 * by the parent container decides whether start and end values or a single field text are used.
 */
package jet.report.chart;

import chart.graphics.ChartFillPattern;
import chart.properties.control.ChartValFillRangeProperty;

import com.mirevo.util.JRLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetString;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.datastream.JetChartPropertyValues;
import jet.ireport.conditional.ConditionalControlItem;
import jet.ireport.conditional.ControlledProperty;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class JetRptChartShValRangeCtrlItem extends JetRptChartShValConditionalItem
{
	/**
	 * Both bounds are stored as strings; when the based-on type is not 0, both hold the same field
	 * text.
	 */
	private JetString rangeStart;
	private JetString rangeEnd;
	
	public JetRptChartShValRangeCtrlItem()
	{
		super();
		
		rangeStart = new JetString(this, "RangeStart");
		rangeStart.enableAllChangeBys(false);
		
		rangeEnd = new JetString(this, "RangeEnd");
		rangeEnd.enableAllChangeBys(false);
	}
	
	public String getStartValue()
	{
		return rangeStart.get();
	}
	
	public String getEndValue()
	{
		return rangeEnd.get();
	}
	
	public boolean canBeBrowse()
	{
		return false;
	}
	
	/**
	 * Built once per class: the superclass entries come first, then RangeStart and RangeEnd at the
	 * next two indexes. Example: with 4 superclass entries, RangeStart gets 4 and RangeEnd gets 5.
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
					tempIdx.put("RangeStart", index++);
					tempIdx.put("RangeEnd", index++);

					nameIdx = tempIdx;
				}
			}
		}
		return nameIdx;
	} 
	
	public String getInstancePrefix()
	{
		return "ChartShValRangeCtrlItem";
	}
	
	/**
	 * Expects the parent chain range container, fill-color function, show-value function,
	 * show-value function container and chart platform. It returns null when any of the first
	 * three parents is missing, or when the factories raise a ConditionException.
	 */
	public IExpression getCondition()
	{
		JetRptChartShValRangeCtrlItems parent = (JetRptChartShValRangeCtrlItems)this.getParent();
		if (parent == null)
			return null;
		
		int basedOnType = parent.getCalculteBasedOnType();
		
		JetRptChartShValFillColorFunction parent2 = (JetRptChartShValFillColorFunction)parent.getParent();
		if (parent2 == null)
			return null;
		
		JetRptChartShowValueFunc shValFuncObj = (JetRptChartShowValueFunc)parent2.getParent();
		if (shValFuncObj == null)
			return null;
		
		JetRptChartShowValueFuncContainer parent3 = (JetRptChartShowValueFuncContainer)shValFuncObj.getParent();
		JetRptChartPlatform platform = (JetRptChartPlatform)parent3.getParent();
		
		try
		{
			IExpressionFactory expFactory = ExpressionFactoryCreator.getIExpressionFactory();
			IOperatorFactory opFactory = ExpressionFactoryCreator.getIOperatorFactory();
			
			// Based-on type 0 compares the shown value itself against both range bounds and joins
			// the two comparisons with one logic operator.
			if (basedOnType == 0)
			{
				int valType = shValFuncObj.getShowValueType();
				IVariableExpression exp;
				// Show-value type 0 refers to the value by name, passing the platform's isBVData
				// flag along; any other type uses a data-container reference built from the
				// display text.
				if (valType == 0)
				{
					exp = expFactory.createReference(
						shValFuncObj.getShowValueName(), platform.isBVData.booleanValue());
				}
				else
				{
					exp = expFactory.createDataContainerReference(shValFuncObj.getShowValueDisp());
				}
				
				// The same variable expression is the left operand of both comparisons. The end
				// comparison is built first, but the start comparison is passed first to the logic
				// expression.
				IBinaryConditionExpression subExp2 = expFactory.createBinaryConditionExp(opFactory.createBinaryConditionOp(
					556794112), exp, expFactory.createConstant(this.rangeEnd.get()));
				IBinaryConditionExpression subExp1 = expFactory.createBinaryConditionExp(opFactory.createBinaryConditionOp(
					556793984), exp, expFactory.createConstant(this.rangeStart.get()));
				
				IExpression bigExp = expFactory.createBinaryLogicExp(opFactory.createBinaryLogicOp(
					-2125463550),subExp1, subExp2);
				return bigExp;
			}
			else if (basedOnType == 2)
			{
				IVariableExpression exp = expFactory.createReference(
					platform.getDefinition().getSeries(), platform.isBVData.booleanValue());
				IExpression simpleExp = expFactory.createBinaryConditionExp(opFactory.createBinaryConditionOp(
					556793872), exp, expFactory.createConstant(this.rangeStart.get()));
				return simpleExp;
			}
			else
			{
				IVariableExpression exp = expFactory.createReference(
						platform.getDefinition().getCategory(), platform.isBVData.booleanValue());
				IExpression simpleExp = expFactory.createBinaryConditionExp(opFactory.createBinaryConditionOp(
					556793872), exp, expFactory.createConstant(this.rangeStart.get()));
				return simpleExp;
			}
		}
		catch (ConditionException e)
		{
			JRLog.trace(5,"[CHART,VALUEFILLRANGE]Can not convert to IExp",e);
		}
		
		return null;
	}
	
	/**
	 * Collects the children that implement ControlledProperty, in child order, into a new list
	 * that is empty when there are no children.
	 */
	public List<ControlledProperty> getControlledProperties()
	{
		List<ControlledProperty> retList = new Vector<ControlledProperty>();
		
		Vector<JetObject> children = getChildren();
		if (children != null)
		{
			for (Iterator iterator = children.iterator(); iterator.hasNext(); ) 
	        {
		        JetObject child = (JetObject) iterator.next();
		        if (child instanceof ControlledProperty)
		        	retList.add((ControlledProperty)child);
	        }
		}
		
		return retList;
	}
	
	/**
	 * Two items are equal when both bound strings match and their controlled properties compare
	 * equal; an item of any other type is never equal.
	 */
	public boolean isEquals(ConditionalControlItem obj)
	{
		if (obj instanceof JetRptChartShValRangeCtrlItem)
		{
			JetRptChartShValRangeCtrlItem item2 = (JetRptChartShValRangeCtrlItem)obj;
			boolean bRet = this.rangeStart.get().equals(item2.rangeStart.get());
			bRet = bRet && this.rangeEnd.get().equals(item2.rangeEnd.get());
			bRet = bRet && isControlledPropertiesEqual(obj);
			return bRet;
		}
		return false;
	}

	/**
	 * The caller passes its container's based-on type, so the bounds are filled the same way
	 * getCondition later reads them.
	 */
	protected void setChartValueFillRangeProperty(int basedOnType,
			ChartValFillRangeProperty property)
	{
		this.enableCustomizedLabel(property.getIsUseConditionLabel());
		this.setCustomizedLabel(property.getConditionLabel());
		if (basedOnType == 0)
		{
			rangeStart.set(property.getStartValueStr());
			rangeEnd.set(property.getEndValueStr());
		}
		else
		{
			rangeStart.set(property.getFieldText());
			rangeEnd.set(property.getFieldText());
		}
		
		List<ControlledProperty> allProps = this.getControlledProperties();
		ChartFillPattern pattern = property.getFillColor();
		// Leaves exactly one controlled property, holding the fill pattern under property 0. The
		// first one is cast to the condition property type, so every controlled child is expected
		// to be of that type.
		if (allProps.size() == 0)
		{
			JetRptChartConditionCtrlProp prop = new JetRptChartConditionCtrlProp();
			prop.setEditable();
			prop.resetProperty(0, JetChartPropertyValues.mapPatternString(pattern));
			ObjectLogicFactory.getBasicComponentLogic().add(this, prop);
		}
		else
		{
			JetRptChartConditionCtrlProp prop = (JetRptChartConditionCtrlProp)allProps.get(0);
			prop.resetProperty(0, JetChartPropertyValues.mapPatternString(pattern));
			for (int i = 1; i < allProps.size(); i++)
			{
				ObjectLogicFactory.getBasicComponentLogic().remove((JetRptChartConditionCtrlProp)allProps.get(i));
			}
		}
	}
	
	/**
	 * For based-on types other than 0, only the field text is written, taken from the start value;
	 * the end value is not read.
	 */
	protected ChartValFillRangeProperty getChartValueFillRangeProperty(int basedOnType)
	{
		ChartValFillRangeProperty property = new ChartValFillRangeProperty();
		property.setIsUseConditionLabel(this.isCustomizedLabel());
		property.setConditionLabel(this.getCustomizedLabel());
		if (basedOnType == 0)
		{
			property.setStartValueStr(rangeStart.get());
			property.setEndValueStr(rangeEnd.get());
		}
		else
		{
			property.setFieldText(rangeStart.get());
		}
		
		List<ControlledProperty> allProps = this.getControlledProperties();
		// The first controlled property with property name 0 supplies the fill color; any later
		// ones are ignored.
		for (Iterator iterator = allProps.iterator(); iterator.hasNext();) 
        {
	        ControlledProperty prop = (ControlledProperty) iterator.next();
	        if (prop.getPropertyName() == 0)
	        {
	        	property.setFillColor(JetChartPropertyValues.mapFillPattern(prop.getUnitStringValue()));
	        	break;
	        }
        }
		
		return property;
	}
	
	
}
