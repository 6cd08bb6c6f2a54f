/*
 * Holds the view settings of a chart's coordinate system: per-axis scale factors and rotation
 * angles, a 12-value rotation matrix, perspective and painting order, plus on/off flags paired
 * with property objects for the wall, floor, each axis and the graph. The constructor creates each
 * nested property object and the hint text style, so their getters return non-null values until a
 * setter replaces them. The two value-label arrays and the value-message vector start null.
 * Getters hand back the stored objects and arrays themselves, so a caller's changes to them alter
 * this instance directly.
 */
package chart.properties;

import chart.data.ChartDataFilter;
import chart.graphics.ChartTextStyle;

import java.util.Vector;

/**
 * 坐标系统的属性。
 */
public class ChartCoordinatePaperProperties extends ChartComponentProperties implements Cloneable {
	/**
	 * Scale factors start at 1 and angles at 0; setters store whatever value is given, with no
	 * range check.
	 */
	private float scaleX=1;
	private float scaleY=1;
	private float scaleZ=1;
	private float angleX=0;
	private float angleY=0;
	private float angleZ=0;
	/**
	 * Starts as twelve zeros; setRotationMatrix replaces the reference rather than copying into
	 * it, so the length afterwards is whatever the caller supplied.
	 */
	private float[] rotationMatrix=new float[12];
	private int graphPosition=0;
	private boolean reversePaintingOrder=false;
	private int perspective=0;
	/**
	 * Interactivity and tips start enabled here in the declaration; most other flags get their
	 * defaults in the constructor.
	 */
	private boolean interactive=true;
	/**
	 * Both value-label lists stay null until set, so code reading them has to handle null.
	 */
	private int[] valueLabelPositionList=null;
	private ChartDataFilter[] valueLabelForamtList=null;
	private boolean canUseDepth;
    private  ChartTextStyle hintTextStyle;
    private boolean showTips=true;
	private boolean shadowContents;
	private boolean showWall;
	private ChartWallProperties wallProperties;
	private boolean showFloor;
	private ChartWallProperties floorProperties;
	private boolean showAxisX;
	private ChartAxisProperties axisXProperties;
	private boolean showAxisY;
	/**
	 * The Y and secondary Y axes are typed as ChartNumericAxisProperties, while X and Z use the
	 * more general ChartAxisProperties.
	 */
	private ChartNumericAxisProperties axisYProperties;
	private boolean showAxisY2;
	private ChartNumericAxisProperties axisY2Properties;
	private boolean showAxisZ;
	private ChartAxisProperties axisZProperties;
	private ChartGraphProperties graphProperties;
	/**
	 * Starts null and is only filled through setValueMessage.
	 */
	private Vector ValueMessages;
    
	private boolean showCategoryAndSeries;
	/**
     * 构造函数。
     */
	public ChartCoordinatePaperProperties(){
		super();
		hintTextStyle=new ChartTextStyle();
		shadowContents=false;
		showWall=true;
		wallProperties=new ChartWallProperties();
		showFloor=true;
		floorProperties=new ChartWallProperties();
		showAxisX=true;
		// The X slot is declared as ChartAxisProperties but receives a ChartNumericAxisProperties,
		// so the default X axis carries numeric-axis settings while Z gets a plain
		// ChartAxisProperties.
		axisXProperties=new ChartNumericAxisProperties();
		showAxisY=true;
		axisYProperties=new ChartNumericAxisProperties();
		showAxisY2=true;
		axisY2Properties=new ChartNumericAxisProperties();
		// The secondary Y axis starts with its grid off; the other axes keep whatever their own
		// constructors choose.
		axisY2Properties.setShowGrid(false);
		showAxisZ=true;
		axisZProperties=new ChartAxisProperties();
		graphProperties=new ChartGraphProperties();
		// Depth use starts enabled and category-and-series display disabled.
		canUseDepth=true;
		showCategoryAndSeries = false;
	}

	public float getAngleX() {
		return angleX;
	}

	public void setAngleX(float angleX) {
		this.angleX = angleX;
	}

	public float getAngleY() {
		return angleY;
	}

	public void setAngleY(float angleY) {
		this.angleY = angleY;
	}

	public float getAngleZ() {
		return angleZ;
	}

	public void setAngleZ(float angleZ) {
		this.angleZ = angleZ;
	}
	/**
	 * Returns the live array, not a copy, so writes into it change this instance.
	 */
	public float[] getRotationMatrix(){
		return rotationMatrix;
	}
	public void setRotationMatrix(float[] rt){
		rotationMatrix=rt;
	}
	public ChartAxisProperties getAxisXProperties() {
		return axisXProperties;
	}

	/**
	 * Accepts any ChartAxisProperties, so after this call the X axis need not be numeric.
	 */
	public void setAxisXProperties(ChartAxisProperties axisXProperties) {
		this.axisXProperties = axisXProperties;
	}

	public ChartNumericAxisProperties getAxisY2Properties() {
		return axisY2Properties;
	}

	public void setAxisY2Properties(ChartNumericAxisProperties axisY2Properties) {
		this.axisY2Properties = axisY2Properties;
	}

	public ChartNumericAxisProperties getAxisYProperties() {
		return axisYProperties;
	}

	public void setAxisYProperties(ChartNumericAxisProperties axisYProperties) {
		this.axisYProperties = axisYProperties;
	}

	public ChartAxisProperties getAxisZProperties() {
		return axisZProperties;
	}

	public void setAxisZProperties(ChartAxisProperties axisZProperties) {
		this.axisZProperties = axisZProperties;
	}

	public ChartWallProperties getFloorProperties() {
		return floorProperties;
	}

	public void setFloorProperties(ChartWallProperties floorProperties) {
		this.floorProperties = floorProperties;
	}

	public int getGraphPosition() {
		return graphPosition;
	}

	public void setGraphPosition(int graphPosition) {
		this.graphPosition = graphPosition;
	}

	public ChartGraphProperties getGraphProperties() {
		return graphProperties;
	}

	public void setGraphProperties(ChartGraphProperties graphProperties) {
		this.graphProperties = graphProperties;
	}

	public ChartTextStyle getHintTextStyle() {
		return hintTextStyle;
	}

	public void setHintTextStyle(ChartTextStyle hintTextStyle) {
		this.hintTextStyle = hintTextStyle;
	}

	public int getPerspective() {
		return perspective;
	}

	public void setPerspective(int perspective) {
		this.perspective = perspective;
	}

	public boolean isReversePaintingOrder() {
		return reversePaintingOrder;
	}

	public void setReversePaintingOrder(boolean reversePaintingOrder) {
		this.reversePaintingOrder = reversePaintingOrder;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getScaleZ() {
		return scaleZ;
	}

	public void setScaleZ(float scaleZ) {
		this.scaleZ = scaleZ;
	}

	public boolean isShadowContents() {
		return shadowContents;
	}

	public void setShadowContents(boolean shadowContents) {
		this.shadowContents = shadowContents;
	}

	public boolean isShowAxisX() {
		return showAxisX;
	}

	public void setShowAxisX(boolean showAxisX) {
		this.showAxisX = showAxisX;
	}

	public boolean isShowAxisY() {
		return showAxisY;
	}

	public void setShowAxisY(boolean showAxisY) {
		this.showAxisY = showAxisY;
	}

	public boolean isShowAxisY2() {
		return showAxisY2;
	}

	public void setShowAxisY2(boolean showAxisY2) {
		this.showAxisY2 = showAxisY2;
	}

	public boolean isShowAxisZ() {
		return showAxisZ;
	}

	public void setShowAxisZ(boolean showAxisZ) {
		this.showAxisZ = showAxisZ;
	}

	public boolean isShowFloor() {
		return showFloor;
	}

	public void setShowFloor(boolean showFloor) {
		this.showFloor = showFloor;
	}
	
	public boolean isShowWall() {
		return showWall;
	}

	public void setShowWall(boolean showWall) {
		this.showWall = showWall;
	}

	public ChartDataFilter[] getValueLabelForamtList() {
		return valueLabelForamtList;
	}

	public void setValueLabelForamtList(ChartDataFilter[] valueLabelForamtList) {
		this.valueLabelForamtList = valueLabelForamtList;
	}

	public int[] getValueLabelPositionList() {
		return valueLabelPositionList;
	}

	public void setValueLabelPositionList(int[] valueLabelPositionList) {
		this.valueLabelPositionList = valueLabelPositionList;
	}

	public ChartWallProperties getWallProperties() {
		return wallProperties;
	}

	public void setWallProperties(ChartWallProperties wallProperties) {
		this.wallProperties = wallProperties;
	}

	public boolean isInteractive() {
		return interactive;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}
	public boolean isShowTips() {
		return showTips;
	}

	public void setShowTips(boolean showTips) {
		this.showTips = showTips;
	}

	public boolean isCanUseDepth() {
		return canUseDepth;
	}

	public void setCanUseDepth(boolean canUseDepth) {
		this.canUseDepth = canUseDepth;
	}

	public boolean isShowCategoryAndSeries() {
		return showCategoryAndSeries;
	}

	public void setShowCategoryAndSeries(boolean showCategoryAndSeries) {
		this.showCategoryAndSeries = showCategoryAndSeries;
	}
	public Vector getValueMessages() {
		return ValueMessages;
	}
	
	/**
	 * Named in the singular, but writes the same field that getValueMessages reads.
	 */
	public void setValueMessage(Vector messages) {
		ValueMessages = messages;
	}
}
