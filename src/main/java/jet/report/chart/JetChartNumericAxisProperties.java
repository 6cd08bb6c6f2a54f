/*
 * Holds the numeric-axis settings of a chart as properties registered on an owner object. Each
 * property name is built from the prefix kept by the category-axis base. getChartAxisProperties
 * lets the base fill the shared axis fields first and then copies the numeric ones.
 * setChartAxisProperties reads the shared fields back and reads the numeric ones only when the
 * given axis is numeric. addToGroup and addToGroup2 register the property names under a display
 * group.
 */
package jet.report.chart;

import chart.properties.ChartAxisProperties;
import chart.properties.ChartNumericAxisProperties;

import jet.controls.JetBoolean;
import jet.controls.JetDoubleNumber;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;

public class JetChartNumericAxisProperties extends JetChartCategoryAxisProperties{
    public JetDoubleNumber maxValue;
    public JetDoubleNumber minValue;
    public JetNumber numOfTickMarks;
    public JetDoubleNumber increment;
    public JetDoubleNumber labelStartValue;
    public JetBoolean useLabelStartValue;
    public JetEnumeration labelPosition;
    public JetBoolean showPercent;

    JetChartNumericAxisProperties(JetObject owner, String propertyName){
        super(owner, propertyName);

        maxValue = new JetDoubleNumber(owner, prefix + "MaxValue", 0);
        minValue = new JetDoubleNumber(owner, prefix + "MinValue", 0);
        // Tick-mark count and increment default to -1, while the other numeric values default to
        // 0.
        numOfTickMarks = new JetNumber(owner, prefix + "NumOfTickMarks", -1);
        increment = new JetDoubleNumber(owner, prefix + "Increment", -1);
        labelStartValue = new JetDoubleNumber(owner, prefix + "LabelStartValue", 0);
        useLabelStartValue = new JetBoolean(owner, prefix + "UseLabelStartValue", false);
        labelPosition = new JetEnumeration(owner, prefix + "LabelPosition");
        // Each label position name maps to the integer that getChartAxisProperties passes on
        // through intValue(): "outside" gives 0 and "inside" gives 1.
        labelPosition.add("outside", new Integer(0));
        labelPosition.add("inside", new Integer(1));
        labelPosition.set("outside");
        showPercent = new JetBoolean(owner, prefix + "ShowPercent", false);
    }

    public void addToGroup(String groupName){
        super.addToGroup(groupName);
        // With a null group name the base call still runs with null, and no numeric property is
        // registered.
        if (groupName != null){
            owner.addPropertyToGroup(prefix + "MaxValue", groupName);
            owner.addPropertyToGroup(prefix + "MinValue", groupName);
            owner.addPropertyToGroup(prefix + "NumOfTickMarks", groupName);
            owner.addPropertyToGroup(prefix + "Increment", groupName);
            // When the prefix is exactly "AxisX", the label-start and show-percent entries stay
            // out of the group. They are still created and still copied by the get and set
            // methods.
            if (!prefix.equals("AxisX")){
                owner.addPropertyToGroup(prefix + "UseLabelStartValue", groupName);
                owner.addPropertyToGroup(prefix + "LabelStartValue", groupName);
                owner.addPropertyToGroup(prefix + "ShowPercent", groupName);
            }
            owner.addPropertyToGroup(prefix + "LabelPosition", groupName);
        }
    }

    /**
     * Unlike addToGroup, this registers the label-start entries for every prefix and never
     * registers ShowPercent. The base part goes through the base's plain addToGroup.
     */
    public void addToGroup2(String groupName){
        super.addToGroup(groupName);
        if (groupName != null){
            owner.addPropertyToGroup(prefix + "MaxValue", groupName);
            owner.addPropertyToGroup(prefix + "MinValue", groupName);
            owner.addPropertyToGroup(prefix + "NumOfTickMarks", groupName);
            owner.addPropertyToGroup(prefix + "Increment", groupName);
            owner.addPropertyToGroup(prefix + "UseLabelStartValue", groupName);
            owner.addPropertyToGroup(prefix + "LabelStartValue", groupName);
            owner.addPropertyToGroup(prefix + "LabelPosition", groupName);
        }
    }

    public ChartAxisProperties getChartAxisProperties(){
            ChartNumericAxisProperties axis = new ChartNumericAxisProperties();
            super.toChartAxisProperties(axis);

            axis.setMaxValue(maxValue.doubleValue());
            axis.setMinValue(minValue.doubleValue());
            axis.setNumOfTickMarks(numOfTickMarks.intValue());
            axis.setAxisIncrement(increment.doubleValue());
            axis.setLabelStartValue(labelStartValue.doubleValue());
            axis.setUseLabelStartValue(useLabelStartValue.booleanValue());
            axis.setLabelPosition(labelPosition.intValue());
            axis.setIsShowPercent(showPercent.booleanValue());
            return axis;
    }

    public void setChartAxisProperties(ChartAxisProperties axis){
        super.fromChartAxisProperties(axis);
        // For an axis that is not numeric, only the base fields are read, and every numeric
        // property keeps its current value.
        if (axis instanceof ChartNumericAxisProperties){
            ChartNumericAxisProperties newAxis = (ChartNumericAxisProperties) axis;
            maxValue.set(newAxis.getMaxValue());
            minValue.set(newAxis.getMinValue());
            numOfTickMarks.set(newAxis.getNumOfTickMarks());
            increment.set(newAxis.getAxisIncrement());
            labelStartValue.set(newAxis.getLabelStartValue());
            useLabelStartValue.set(newAxis.isUseLabelStartValue());
            // The stored integer is passed back boxed, which matches the value intValue() exported
            // in getChartAxisProperties.
            labelPosition.set(new Integer(newAxis.getLabelPosition()));
            showPercent.set(newAxis.getIsShowPercent());
        }
    }
}
