/*
 * Describes a chart wall as a border pen, a main fill and a bound fill, all named from the prefix
 * kept by the grouped-properties base. The wall converts to and from ChartWallProperties: the main
 * fill becomes pattern1 and the bound fill becomes pattern2.
 */
package jet.report.chart;

import chart.properties.ChartWallProperties;

import jet.controls.JetObject;

public class JetChartWallProperties extends JetChartGroupedProperties{
    public JetChartPenStyle borderPen;
    public JetChartFillPattern fillPattern;
    public JetChartFillPattern boundFillPattern;
    final static String groupName = "Wall";

    JetChartWallProperties(JetObject owner, String name){
        super(owner, name);
        // The three parts get distinct sub-prefixes, so their property names do not collide on the
        // shared owner.
        borderPen = new JetChartPenStyle(owner, prefix + "Border");
        fillPattern = new JetChartFillPattern(owner, prefix + "Fill");
        boundFillPattern = new JetChartFillPattern(owner, prefix + "BoundFill", false);
    }

    public void addToGroup(String groupName){
        // A null group name registers nothing.
        if (groupName == null) return;
            borderPen.addToGroup(groupName);
            fillPattern.addToGroup(groupName);
        // A group named "Floor", compared without regard to case, leaves out the bound fill. That
        // fill is still exported and imported.
        if (!groupName.equalsIgnoreCase("Floor"))
            boundFillPattern.addToGroupExceptImage(groupName);
    }

    public String getGroupName(){
        return groupName;
    }

    public ChartWallProperties getWallProperties(){
        ChartWallProperties wall = new ChartWallProperties();
        wall.setBorder(borderPen.getChartPenStyle());
        wall.setPattern1(fillPattern.getChartFillPattern());
        wall.setPattern2(boundFillPattern.getChartFillPattern());
        return wall;
    }

    public void setWallProperties(ChartWallProperties wall){
        borderPen.setChartPenStyle(wall.getBorder());
        fillPattern.setChartFillPattern(wall.getPattern1());
        boundFillPattern.setChartFillPattern(wall.getPattern2());
    }
}
