/*
 * Defines the set of named properties that describe nodes drawn on a chart line: their shape style
 * and size, fill colours for highest, lowest and normal points (each with a customize switch), a
 * border pen, and a highlight colour with its show switch. The constructor creates each property
 * bound to this object with its default value, and getIndecialMap gives every property name a
 * fixed position. Getters either unwrap a property to an int, Color or boolean, or hand back the
 * property object itself so callers can read and edit it in place. Setters write through to those
 * same objects.
 */
package jet.report.chart;

import java.awt.Color;
import java.util.HashMap;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetUnitNumber;
import jet.report.JRObjectTemplate;

public class JetRptChartLineNodePattern extends JRObjectTemplate {

	private JetEnumeration shapeStyle;
	private JetUnitNumber shapeWidth;
	private JetUnitNumber shapeHeight;

	private JetBoolean cusHiFillClr, cusLwFillClr, cusNorFillClr;
	private JetNumber hiFillClrTrans, lwFillClrTrans, norFillClrTrans;
	private JetColor hiFillClr, lwFillClr, norFillClr, borderPenClr;
	private JetNumber borderPenClrTrans;
	private JetEnumeration borderPenStyle;
	private JetUnitNumber borderPenThickness;
	private JetBoolean showHLightNode;
	private JetColor hLightNodeColor;
	public JetRptChartLineNodePattern() {
		// Runs before any property is created, so whatever it removes cannot include the
		// properties built below.
		removePropertiesAndGroups();
		
		this.setObjectType(76);

		shapeStyle = new JetEnumeration(this, "LineNodeStyle", 59);
		shapeStyle.set(new Integer(6));
		shapeWidth = new JetUnitNumber(this, "LineNodeWidth");
		shapeWidth.set(10);
		shapeHeight = new JetUnitNumber(this, "LineNodeHeight");
		shapeHeight.set(10);
		// The node size can only be set directly: all three change-by routes are switched off for
		// width and height, and further down for the border thickness as well.
		shapeWidth.setCanChangeByBL(false);
		shapeWidth.setCanChangeByFmtt(false);
		shapeWidth.setCanChangeByOthers(false);
		shapeHeight.setCanChangeByBL(false);
		shapeHeight.setCanChangeByFmtt(false);
		shapeHeight.setCanChangeByOthers(false);
		// Only the normal-point fill starts as customized; highest and lowest start off, with red
		// and green ready as their colours.
		cusHiFillClr = new JetBoolean(this, "CusHighestPointFillColor", false);
		cusLwFillClr = new JetBoolean(this, "CusLowestPointFillColor", false);
		cusNorFillClr = new JetBoolean(this, "CusNormalPointFillColor", true);
		// one transparency property is shared by the normal, highest and lowest points
		norFillClrTrans = new JetNumber(this, "NormalFillColorTransparency", 0);
		// As a result the highest, lowest and normal transparency getters all return one object,
		// so a value set through any of them is seen by all three.
		lwFillClrTrans = hiFillClrTrans = norFillClrTrans;
		hiFillClr = new JetColor(this, "HighestPointFillColor", Color.RED, true);
		lwFillClr = new JetColor(this, "LowestPointFillColor", Color.GREEN, true);
		// The normal-point colour has a null default, unlike the fixed defaults of the highest and
		// lowest colours.
		norFillClr = new JetColor(this, "NormalPointFillColor", null, true);
		borderPenClr = new JetColor(this, "LineNodeBorderPenColor", Color.BLACK, true);
		borderPenClrTrans = new JetNumber(this, "LineNodeBorderPenTransparency", 0);
		borderPenThickness = new JetUnitNumber(this, "LineNodeBorderPenThickness");
		borderPenThickness.set(1);
		borderPenThickness.setCanChangeByBL(false);
		borderPenThickness.setCanChangeByFmtt(false);
		borderPenThickness.setCanChangeByOthers(false);
		borderPenStyle = new JetEnumeration(this, "LineNodeBorderPenStyle", 18);
		borderPenStyle.set(new Integer(0));
		
		// The highlight colour and its show switch, which is off by default, have every change-by
		// route disabled.
		hLightNodeColor = new JetColor(this, "HighLightNodeColor",Color.orange);
		hLightNodeColor.enableAllChangeBys(false);

		showHLightNode = new JetBoolean(this, "ShowHighLightNode", false);
		showHLightNode.enableAllChangeBys(false);
		
	}

	@Override
    public String getInstancePrefix(){
		return "ChartLineNodePattern";
	}
	
	@Override
    public boolean canBeBrowse(){
		return false;
	}

	/**
	 * Shared by all instances and built once; volatile, so a thread that sees it non-null also
	 * sees the fully filled map.
	 */
	private static volatile HashMap<String, Integer> nameIdx = null;

	@Override
    public HashMap<String, Integer> getIndecialMap(){
		// Double-checked locking: the map is filled in a local variable and only then published,
		// so no caller gets a partly built map.
		if (nameIdx == null){
			synchronized (getClass()){
				if (nameIdx == null){
					HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();
					int index = 0;
					//InitialPropertyName index and jetproperty
					tempIdx.put("LineNodeStyle",index++);
					tempIdx.put("LineNodeWidth",index++);
					tempIdx.put("LineNodeHeight",index++);
					tempIdx.put("CusHighestPointFillColor",index++);
					tempIdx.put("CusLowestPointFillColor",index++);
					tempIdx.put("CusNormalPointFillColor",index++);
					tempIdx.put("HighestPointFillColor",index++);
					tempIdx.put("LowestPointFillColor",index++);
					tempIdx.put("NormalPointFillColor",index++);
					tempIdx.put("NormalFillColorTransparency",index++);
					tempIdx.put("LineNodeBorderPenColor",index++);
					tempIdx.put("LineNodeBorderPenTransparency",index++);
					tempIdx.put("LineNodeBorderPenThickness",index++);
					tempIdx.put("LineNodeBorderPenStyle",index++);
					tempIdx.put("HighLightNodeColor",index++);
					tempIdx.put("ShowHighLightNode",index++);
					nameIdx = tempIdx;
				}
			}
		}
		return nameIdx;
	}
	
	public int getShapeStyle() {
		return shapeStyle.intValue();
	}

	/**
	 * Reports the size as getUnit gives it; the matching setters write with setUnitValue.
	 */
	public int getShapeWidthInUnit() {
		return shapeWidth.getUnit();
	}

	public int getShapeHeightInUnit() {
		return shapeHeight.getUnit();
	}

	public JetBoolean getIsCustomizedHighestPointFillColorProperty() {
		return cusHiFillClr;
	}

	public JetBoolean getIsCustomizedLowestPointFillColorProperty() {
		return cusLwFillClr;
	}
	
	public JetBoolean getIsCustomizedNormalPointFillColorProperty() {
		return cusNorFillClr;
	}
	
	public JetNumber getNormalPointFillColorTransparencyProperty() {
		return norFillClrTrans;
	}

	/**
	 * Same object as the normal-point transparency, as is the lowest-point getter below.
	 */
	public JetNumber getHighestPointFillColorTransparencyProperty() {
		return hiFillClrTrans;
	}
	
	public JetNumber getLowestPointFillColorTransparencyProperty() {
		return lwFillClrTrans;
	}
	
	public JetColor getNormalPointFillColorProperty() {
		return norFillClr;
	}

	public JetColor getHighestPointFillColorProperty() {
		return hiFillClr;
	}

	public JetColor getLowestPointFillColoryProperty() {
		return lwFillClr;
	}

	public JetColor getNodeBorderPenColorProperty() {
		return borderPenClr;
	}
	
	public JetNumber getNodeBorderPenColorTransparencyProperty() {
		return borderPenClrTrans;
	}
	
	public int getNodeBorderPenThicknessInUnit() {
		return borderPenThickness.getUnit();
	}

	public int getNodeBorderPenStyle() {
		return borderPenStyle.intValue();
	}

	public void setShapeStyle(int shapeStl) {
		shapeStyle.set(new Integer(shapeStl));
	}

	public void setShapeWidthInUnit(int unitVal) {
		shapeWidth.setUnitValue(unitVal);
	}

	public void setShapeHeightInUnit(int unitVal) {
		shapeHeight.setUnitValue(unitVal);
	}

	public void setNodeBorderPenStyle(int borderStl) {
		borderPenStyle.set(new Integer(borderStl));
	}

	public void setNodeBorderPenThicknessInUnit(int unitVal) {
		borderPenThickness.setUnitValue(unitVal);
	}
	
	/**
	 * @param hLightNodeColor the hLightNodeColor to set
	 */
	public void sethLightNodeColor(Color hLightNodeColor) {
		// Writes straight through to the highlight property; gethLightNodeColor reads the same
		// object back.
		this.hLightNodeColor.set(hLightNodeColor);
	}
	public Color gethLightNodeColor() {
		return hLightNodeColor.get();
	}
	/**
	 * @return the showHLightNode
	 */
	public boolean isShowHLightNode() {
		return showHLightNode.booleanValue();
	}
	/**
	 * @param showHLightNode the showHLightNode to set
	 */
	public void setIsShowHLightNode(boolean showHLightNode) {
		this.showHLightNode.set(showHLightNode);
	}

}
