/*
 * Holds a chart's background settings as report properties and converts them to and from the chart
 * library's ChartBackground. The settings are border style, border pen, fill pattern and four edge
 * values. Each property name joins the prefix with a suffix such as Top, and addToGroup puts all
 * of them in one property group. Edge values are stored as whole numbers 100 times the
 * ChartBackground floats.
 */
package jet.report.chart;

import chart.graphics.ChartBackground;

import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.datastream.JetChartPropertyValues;
import jet.report.JetRptChartBorderStyle;

public class JetChartBackground extends JetChartElement{
	
	static final String groupName = "Background";

	public JetRptChartBorderStyle borderStyle;
	public JetChartPenStyle borderPen;	
	public JetChartFillPattern fillPattern;		

	public JetNumber top;	
	public JetNumber left;	
	public JetNumber right;	
	public JetNumber bottom;	

	public JetChartBackground(JetObject owner,String prefix)
	{
		super(owner, prefix + groupName);
		// Reads back the prefix field set by the superclass constructor, so the property names
		// below build on what it stored rather than on the bare argument.
		prefix = this.prefix;

		borderStyle = new JetRptChartBorderStyle(owner, prefix + "BorderStyle");  
		borderPen = new JetChartPenStyle(owner, prefix + "Border");  
		fillPattern = new JetChartFillPattern(owner, prefix + "Fill", true);  

		top = new JetNumber(owner, prefix + "Top");  
		left = new JetNumber(owner, prefix + "Left");  
		right = new JetNumber(owner, prefix + "Right");  
		bottom = new JetNumber(owner, prefix + "Bottom");  
	}
	
	public String getGroupName()
	{
		return groupName;
	}

	public void addToGroup(String group)
	{
		owner.addPropertyToGroup(borderStyle.getName(), group);
		borderPen.addToGroup(group);
		fillPattern.addToGroup(group);

		owner.addPropertyToGroup(top.getName(), group);
		owner.addPropertyToGroup(left.getName(), group);
		owner.addPropertyToGroup(right.getName(), group);
		owner.addPropertyToGroup(bottom.getName(), group);
	}
	
	public ChartBackground getChartBackground()
	{
		ChartBackground result = new ChartBackground();
		result.setBorderStyle(borderStyle.intValue());
		result.setPen(borderPen.getChartPenStyle());
		result.setPattern(fillPattern.getChartFillPattern());
		// Stored values are scaled down by 100 as floats, so a stored 25 yields 0.25; intValue
		// drops any fraction first.
		result.setTop(top.intValue() / 100f);
		result.setLeft(left.intValue() / 100f);
		result.setRight(right.intValue() / 100f);
		result.setBottom(bottom.intValue() / 100f);
		return result;
	}

	public void setChartBackground(ChartBackground background)
	{
		// The numeric border style is turned back into its string form through the property-values
		// table before being stored.
		borderStyle.set((String) JetChartPropertyValues.BACKGROUND_BORDERSTYLE_INTEGERS.get(new Integer(background.getBorderStyle())));
		borderPen.setChartPenStyle(background.getPen());
		fillPattern.setChartFillPattern(background.getPattern());
		// Reverses the scaling in getChartBackground, so 0.25 is stored as 25.
		top.set(background.getTop()*100);
		left.set(background.getLeft()*100);
		right.set(background.getRight()*100);
		bottom.set(background.getBottom()*100);
	}
}
