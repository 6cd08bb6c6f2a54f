/*
 * Models a drawing pen as owner properties: dash style, color, thickness, end caps, line joint,
 * outline, variable dash and transparency. It converts them to and from a ChartPenStyle. Owners
 * that are JetRptChartPlatform get a different LineJoint enumeration and an extra joint radius.
 * Color and transparency can be driven by a formula, which travels as a string beside the static
 * value.
 */
package jet.report.chart;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;

import guitools.toolkit.Unit;

import java.awt.Color;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetUnitNumber;
import jet.datastream.JetChartPropertyValues;
import jet.report.JRObjectTemplate;

public class JetChartPenStyle extends JetChartElement{
    final static String groupName = "Pen";
    public JetEnumeration style;
    public JetColor color;
    public JetUnitNumber thickness;
    public JetEnumeration endCaps;
    public JetEnumeration lineJoint;
    public JetBoolean outlined;
    public JetBoolean variabledDash;
    public JetNumber transparency;
    public JetUnitNumber lineJointRadius;


    public JetChartPenStyle(JetObject owner, String prefix) {
        super(owner, prefix +  "Pen");
        // From here on the parameter holds the prefix the base constructor built from the argument
        // plus "Pen". Every property name therefore carries that suffix.
        prefix = this.prefix;
        style = new JetEnumeration(owner, prefix + "Style", 18);
        color = new JetColor(owner, prefix + "Color", Color.black, true);
        thickness = new JetUnitNumber(owner, prefix + "Thickness", JRObjectTemplate.convertSize(1));
        endCaps = new JetEnumeration(owner, prefix + "EndCaps", 14);
        // lineJointRadius is created only for this owner type and stays null otherwise. For that
        // reason, each later use of it is guarded by the same instanceof check.
        if (owner instanceof JetRptChartPlatform){
            lineJoint = new JetEnumeration(owner, prefix + "LineJoint", 125);
            lineJointRadius = new JetUnitNumber(owner, prefix + "LineJointRadius", Unit.convertInchToUnit(0.05));
        }else{
            lineJoint = new JetEnumeration(owner, prefix + "LineJoint", 57);
        }
        outlined = new JetBoolean(owner, prefix + "Outlined", false);
        variabledDash = new JetBoolean(owner, prefix + "VariabledDash", false);
        transparency = new JetNumber(owner, prefix + "Transparency", 0);

          // Defaults are chosen by name after every enumeration exists.
          style.set("Solid Line");
          endCaps.set("Square");
          lineJoint.set("Miter");
    }

    public String getGroupName() {
        return groupName;
    }

    public void addToGroup(String groupName){
        owner.addPropertyToGroup(style.getName(), groupName);
        owner.addPropertyToGroup(color.getName(), groupName);
        owner.addPropertyToGroup(transparency.getName(), groupName);
        owner.addPropertyToGroup(thickness.getName(), groupName);
        owner.addPropertyToGroup(endCaps.getName(), groupName);
        owner.addPropertyToGroup(lineJoint.getName(), groupName);
        owner.addPropertyToGroup(outlined.getName(), groupName);
        owner.addPropertyToGroup(variabledDash.getName(), groupName);
        if (owner instanceof JetRptChartPlatform){
          owner.addPropertyToGroup(lineJointRadius.getName(), groupName);
        }
    }

    public ChartPenStyle getChartPenStyle(){
        ChartPenStyle penStyle = new ChartPenStyle();
        // A pen built here carries the thickness in the property's own units, not in pixels.
        penStyle.setPenWidth(thickness.intValue());
        penStyle.setEndCaps(endCaps.intValue());
        penStyle.setLineJoints(lineJoint.intValue());
        penStyle.setDashPattern(style.intValue());
        penStyle.setOutlined(outlined.booleanValue());
        penStyle.setVariabledDash(variabledDash.booleanValue());
        // When another object drives the color, its formula string is recorded as well. The static
        // color below is still exported.
        if (color.isChangeByOther()){
            penStyle.setIsChangedPenColorByFml(true);
            penStyle.setPenColorFml((String)color.getChangeByObject());
        }
        if (transparency.isChangeByOther()){
            penStyle.setIsChangedTransparencyByFml(true);
            penStyle.setTransparencyFml((String)transparency.getChangeByObject());
        }
        ChartColorPattern colorPattern = new ChartColorPattern();
        colorPattern.setColor(color.get());
        // Transparency is kept as a whole percentage and handed over as a fraction, so 40 becomes
        // 0.4F.
        colorPattern.setAlpha(transparency.intValue() / 100.0F);
        penStyle.setPenColor(colorPattern);
        if (owner instanceof JetRptChartPlatform){
            penStyle.setJointRadiusUnit(lineJointRadius.getUnit());
            // The joint radius is passed in units and again converted to pixels.
            penStyle.setJointRadiusPixel(Unit.convertUnitToPixel(lineJointRadius.getUnit()));
        }
        return penStyle;
    }

    public void setChartPenStyle(ChartPenStyle penStyle){
        // The cast drops any fraction of the pen width, so 1.5 becomes 1.
        thickness.set((int)penStyle.getPenWidth());
        // Integer codes from the chart pen are turned back into enumeration names through lookup
        // tables keyed by the boxed code.
        endCaps.set((String)JetChartPropertyValues.PEN_ENDCAPS_INTEGERS.get(new Integer(penStyle.getEndCaps())));
        lineJoint.set((String)JetChartPropertyValues.PEN_LINEJOINT_INTEGERS.get(new Integer(penStyle.getLineJoints())));
        style.set((String)JetChartPropertyValues.PEN_STYLE_INTEGERS.get(new Integer(penStyle.getDashPattern())));
        outlined.set(penStyle.isOutlined());
        variabledDash.set(penStyle.isVariabledDash());

        // The formula link is cleared with null when absent, so a formula from an earlier pen does
        // not stay attached.
        if (penStyle.getIsChangedPenColorByFml()){
            color.setChangeByObject( penStyle.getPenColorFml());
        }else{
            color.setChangeByObject(null);
        }
        color.set(penStyle.getPenColor().getColor());
        if (penStyle.getIsChangedTransparencyByFml()){
            transparency.setChangeByObject(penStyle.getTransparencyFml());
        }else{
            transparency.setChangeByObject(null);
        }
        // This reverses the export: an alpha of 0.4F sets transparency back to 40.
        transparency.set(penStyle.getPenColor().getAlpha() * 100.0F);
        if (owner instanceof JetRptChartPlatform){
          lineJointRadius.setUnitValue(penStyle.getJointRadiusUnit());
        }
    }
    
}
