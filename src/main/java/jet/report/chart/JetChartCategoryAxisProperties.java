/*
 * Keeps one chart axis's settings as named properties on an owner object and converts them to and
 * from a ChartAxisProperties value. Each property name is the prefix plus a fixed key; the prefix
 * is "Axis" plus the constructor's suffix. The field initializers run after the superclass
 * constructor, so they read the owner and prefix it was given. getChartAxisProperties copies every
 * field into a fresh ChartAxisProperties, including its major tick, minor tick and unit
 * sub-objects. setChartAxisProperties copies one back into the fields, and addToGroup files most
 * of the names under an owner group.
 */
package jet.report.chart;

import chart.properties.ChartAxisProperties;
import chart.properties.ChartAxisTickProperties;
import chart.properties.ChartAxisUnitProperties;
import chart.properties.ChartMessageProperties;

import guitools.toolkit.Unit;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetQualifyReference;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.datastream.JetChartPropertyValues;
import jet.report.JRObjectTemplate;
import jet.report.mode.common.RptMode;

public class JetChartCategoryAxisProperties extends JetChartGroupedProperties {
    /**
     * Returned by getGroupName for every instance, whatever the prefix.
     */
    static final String groupName = "Axis";

    public JetChartPenStyle axisPen = new JetChartPenStyle(owner, prefix);

    public JetBoolean showGrid = new JetBoolean(owner, prefix + "ShowGrid",
					      false);
    public JetChartPenStyle gridPen = new JetChartPenStyle(owner, prefix + "Grid");

    public JetBoolean showTickMarkLabels = new JetBoolean(owner,
	prefix + "ShowTickMarkLabels", true);

    public JetChartPenStyle tickMarkPen = new JetChartPenStyle(owner,
	prefix + "TickMark");
    /**
     * The constructor replaces this default with "Outside"; minorTickMarkType is likewise set to
     * "None".
     */
    public JetEnumeration tickMarkType = new JetEnumeration(owner,
	prefix + "TickMarkType",
	97);
    public JetUnitNumber tickMarkLength = new JetUnitNumber(owner,
	prefix + "TickMarkLength",
	JRObjectTemplate.convertSize(5));

    public JetEnumeration minorTickMarkType = new JetEnumeration(owner,
	prefix + "MinorTickMarkType",
	97);
    public JetUnitNumber minorTickMarkLength = new JetUnitNumber(owner,
	prefix + "MinorTickMarkLength", JRObjectTemplate.convertSize(3));

    public JetChartTextStyle labelTextStyle =
	new JetChartTextStyle(owner, prefix + "Label");
    public JetNumber labelEveryNTickMarks =
	new JetNumber(owner,
		      prefix + "LabelEveryNTickMarks", 1);
    /**
     * Defaults to -1 and is passed unchanged as the major tick label number.
     */
    public JetNumber numOfLabels =
	new JetNumber(owner, prefix + "NumOfLabels", -1);
    public JetBoolean isBestEffort =
	new JetBoolean(owner, prefix + "IsBestEffort", true);
    public JetUnitNumber labelAxisGap =
	new JetUnitNumber(owner, prefix + "LabelAxisGap",
			  JRObjectTemplate.convertSize(5));
    public JetEnumeration placement =
	new JetEnumeration(owner, prefix + "Placement",
			   19); // the axis position not the label position
    public JetBoolean labelFontAutomaticOrientation =
	new JetBoolean(owner,
		       prefix + "LabelFontAutomaticOrientation", true);
    public JetBoolean showLabelTips =
	new JetBoolean(owner, prefix + "ShowLabelTips", true);
    /**
     * Created with no choices; the constructor adds "outside" as 0 and "inside" as 1 and then
     * selects "outside".
     */
    public JetEnumeration labelPosition = new JetEnumeration(owner, prefix + "LabelPosition");

    public JetBoolean            scrollableChart = new JetBoolean(owner, prefix + "ScrollableChart", false);
    public JetNumber             scrollableVisibleValue = new JetNumber(owner, prefix + "ScrollableVisibleValue", 10);
    public JetNumber             displayAreaPercent = new JetNumber(owner, prefix + "DisplayAreaPercentage", 22);
    /**
     * The constructor limits this to a choice editor over "0" and "1". toChartAxisProperties casts
     * the stored object to Number, so a stored null or non-Number fails there.
     */
    public  JetNumber            position = new JetNumber(owner, prefix + "Position", 1);
    /**
     * Holds the RptMode whose current render supplies the axis message events; while it is null,
     * getMessageProperties returns null.
     */
    public  JetQualifyReference  axisMode = new JetQualifyReference(owner, prefix + "Mode");
    /**
     * Copied as-is to the chart's min string value, and maxLEDValue to its max string value;
     * neither is filed into a group by addToGroup.
     */
    public  JetString            minLEDValue = new JetString(owner, prefix + "AxisMinValue", "");
    public  JetString            maxLEDValue = new JetString(owner, prefix + "AxisMaxValue", "");
    public  JetBoolean           correlateMajorTickMark = new JetBoolean(owner, prefix + "CorrelateAxisInMajorTickMark", false);
    public  JetBoolean           correlateMinorTickMark = new JetBoolean(owner, prefix + "CorrelateAxisInMinorTickMark", false);
    public  JetBoolean           correlateMinorLabelFont = new JetBoolean(owner, prefix + "CorrelateFontInMinorTickMark", false);
    public  JetChartPenStyle     minorTickMarkPen = new JetChartPenStyle(owner, prefix + "MinorTickMark");
    public  JetBoolean           showMinorTickMarkLabels = new JetBoolean(owner, prefix + "ShowMinorTickMarkLabels", false);
    public  JetNumber            numOfMinorTickMarkLabels = new JetNumber(owner,prefix + "NumOfMinorTickMarkLabels", -1);
    public  JetNumber            labelEveryNTMinorTickMarks = new JetNumber(owner,prefix + "LabelEveryNMinorTickMarks", 1);
    public  JetChartTextStyle    minorLabelTextStyle = new JetChartTextStyle(owner, prefix + "MinorLabel");
    public  JetBoolean           minorlabelFontAutomaticOrientation = new JetBoolean(owner, prefix + "MinorLabelFontAutomaticOrientation", true);
    public  JetBoolean           correlateMinorFilter = new JetBoolean(owner, prefix + "CorrelateDataFilterInMinorTickMark", false);
    /**
     * Written out through JetChartPropertyValues.mapChartDataFilter and read back through
     * mapFilterString, and shown with the chart filter editor.
     */
    public  JetVector            dataMinorFilter = new JetVector(owner, prefix + "DataFilterInMinorTickMark");
    public  JetBoolean           scaleIsUseConstantInterval = new JetBoolean(owner, prefix + "ScaleUseConstant", false);
    public  JetBoolean           scaleIsMinValAuto = new JetBoolean(owner, prefix + "ScaleMinValueAuto", true);
    public  JetBoolean           scaleIsMaxValAuto = new JetBoolean(owner, prefix + "ScaleMaxValueAuto", true);
    public  JetBoolean           scaleIsMajorUnitAuto = new JetBoolean(owner, prefix + "ScaleMajorUnitAuto", true);
    public  JetBoolean           scaleIsMinorUnitAuto = new JetBoolean(owner, prefix + "ScaleMinorUnitAuto", true);
    public  JetNumber            scaleValueDataType = new JetNumber(owner, prefix + "ScaleValueSQLType", 0);
    public  JetString            scaleMinValue = new JetString(owner, prefix + "ScaleMinValue", "");
    public  JetString            scaleMaxValue = new JetString(owner, prefix + "ScaleMaxValue", "");
    public  JetString            scaleMajorInterval = new JetString(owner, prefix + "ScaleMajorInterval", "");
    public  JetString            scaleMinorInterval = new JetString(owner, prefix + "ScaleMinorInterval", "");
    /**
     * Defaults to -1 and is handed to setMajorUnit together with the auto flag and the interval
     * string; scaleMinorUnit works the same way for the minor unit.
     */
    public  JetNumber            scaleMajorUnit = new JetNumber(owner, prefix + "ScaleMajorIntervalUnit", -1);
    public  JetNumber            scaleMinorUnit = new JetNumber(owner, prefix + "ScaleMinorIntervalUnit", -1);
    public  JetBoolean           showChartInScoll = new JetBoolean(owner, prefix + "ShowChartInScroll", true);
    /** Creates new JetChartCategoryAxisProperties */
    JetChartCategoryAxisProperties(JetObject owner, String suffix) {
	// With suffix "X" the prefix is "AxisX", so keys become names such as "AxisXShowGrid" and the
	// X-only branches in addToGroup apply.
	super(owner, "Axis" + suffix);
	tickMarkType.set("Outside");
	minorTickMarkType.set("None");
	placement.set("Bottom");
	labelPosition.add("outside", new Integer(0));
	labelPosition.add("inside", new Integer(1));
	labelPosition.set("outside");
	// enableAllChangeBys(false) is applied to position, both min/max value strings, all twelve
	// scale fields and showChartInScoll.
	position.enableAllChangeBys(false);
	// The choice list holds the strings "0" and "1", the only two values the position editor
	// offers.
	java.util.Vector choice = new java.util.Vector(2);
	choice.add(String.valueOf(0));
	choice.add(String.valueOf(1));
	position.setPropertyChoice(choice);
	position.setEditorType(JetNumber.CHOICE_EDITOR);
	minLEDValue.enableAllChangeBys(false);
	maxLEDValue.enableAllChangeBys(false);
	dataMinorFilter.setEditorType(JetVector.CHART_FILTER_EDITOR);
	// 1/9 inch is 8 points (72 points per inch), converted to the toolkit's unit before it becomes
	// the minor label font size.
	minorLabelTextStyle.fontSize.setUnitValue(Unit.convertInchToUnit(0.1111111111111111));
	scaleIsUseConstantInterval.enableAllChangeBys(false);
	scaleIsMinValAuto.enableAllChangeBys(false);
	scaleIsMaxValAuto.enableAllChangeBys(false);
	scaleIsMajorUnitAuto.enableAllChangeBys(false);
	scaleIsMinorUnitAuto.enableAllChangeBys(false);
	scaleValueDataType.enableAllChangeBys(false);
	scaleMinValue.enableAllChangeBys(false);
	scaleMaxValue.enableAllChangeBys(false);
	scaleMajorInterval.enableAllChangeBys(false);
	scaleMinorInterval.enableAllChangeBys(false);
	scaleMajorUnit.enableAllChangeBys(false);
	scaleMinorUnit.enableAllChangeBys(false);
	showChartInScoll.enableAllChangeBys(false);
    }
    public String getGroupName() {
	return this.groupName;
    }
    /**
     * A null group leaves everything ungrouped. Pen and text-style members register their own
     * names; the rest are filed by name. Mode, the min/max value strings, the minor data filter
     * and its correlate flag, and all scale fields are never filed into the group.
     */
    public void addToGroup(String group) {
	if (group != null) {
	    axisPen.addToGroup(group);
	    owner.addPropertyToGroup(prefix + "ShowGrid", group);
	    gridPen.addToGroup(group);
	    owner.addPropertyToGroup(prefix + "ShowTickMarkLabels", group);
	    tickMarkPen.addToGroup(group);
	    owner.addPropertyToGroup(prefix + "TickMarkType", group);
	    owner.addPropertyToGroup(prefix + "TickMarkLength", group);
	    owner.addPropertyToGroup(prefix + "MinorTickMarkType", group);
	    owner.addPropertyToGroup(prefix + "MinorTickMarkLength", group);
	    labelTextStyle.addToGroup(group);
	    owner.addPropertyToGroup(prefix + "LabelEveryNTickMarks", group);
	    owner.addPropertyToGroup(prefix + "NumOfLabels", group);
	    owner.addPropertyToGroup(prefix + "IsBestEffort", group);
	    owner.addPropertyToGroup(prefix + "LabelAxisGap", group);
	    owner.addPropertyToGroup(prefix + "Placement", group);
	    owner.addPropertyToGroup(prefix + "LabelPosition", group);
	    owner.addPropertyToGroup(prefix + "LabelFontAutomaticOrientation", group);
	    owner.addPropertyToGroup(prefix + "ShowLabelTips", group);

	    // startsWith matches any prefix beginning "AxisX", so a suffix such as "X2" also files
	    // position and the four scrolling properties.
	    if (prefix.startsWith("AxisX")) {
		owner.addPropertyToGroup(prefix + "Position", group);
	    }

	    if (prefix.startsWith("AxisX")) {
		owner.addPropertyToGroup(prefix + "ScrollableChart", group);
		owner.addPropertyToGroup(prefix + "ScrollableVisibleValue", group);
		owner.addPropertyToGroup(prefix + "DisplayAreaPercentage", group);
		owner.addPropertyToGroup(prefix + "ShowChartInScroll", group);
	    }
	    owner.addPropertyToGroup(prefix + "CorrelateAxisInMajorTickMark", group);
	    owner.addPropertyToGroup(prefix + "CorrelateAxisInMinorTickMark", group);
	    owner.addPropertyToGroup(prefix + "CorrelateFontInMinorTickMark", group);
	    owner.addPropertyToGroup(prefix + "ShowMinorTickMarkLabels", group);
	    minorTickMarkPen.addToGroup(group);
	    minorLabelTextStyle.addToGroup(group);
	    owner.addPropertyToGroup(prefix + "LabelEveryNMinorTickMarks", group);
	    owner.addPropertyToGroup(prefix + "NumOfMinorTickMarkLabels", group);
	    owner.addPropertyToGroup(prefix + "MinorLabelFontAutomaticOrientation", group);
	}
    }
    /**
     * Builds an empty ChartAxisProperties and fills it, so the result carries nothing from earlier
     * calls.
     */
    public ChartAxisProperties getChartAxisProperties() {
	ChartAxisProperties axisProps = new ChartAxisProperties();
	toChartAxisProperties(axisProps);
	return axisProps;
    }

    /**
     * Tick and unit settings are written through the objects returned by
     * getMajorTickMarkProperties, getMinorTickMarkProperties and getUnitProperties rather than set
     * back on axisProps.
     */
    protected void toChartAxisProperties(ChartAxisProperties axisProps) {
	axisProps.setAxisPen(axisPen.getChartPenStyle());
	axisProps.setShowGrid(showGrid.booleanValue());
	axisProps.setGridPen(gridPen.getChartPenStyle());
	axisProps.setBestEffort(isBestEffort.booleanValue());
	axisProps.setLabelAxisGap(labelAxisGap.intValue());
	axisProps.setPlacement(placement.intValue());
	axisProps.setShowLabelTips(showLabelTips.booleanValue());
	axisProps.setLabelPosition(labelPosition.intValue());
	axisProps.setPositionAxis(((Number)position.getObject()).intValue());
	axisProps.setScrollableChart(scrollableChart.booleanValue());
	axisProps.setScrollableVisibleValue(scrollableVisibleValue.intValue());
	axisProps.setDisplayAreaPercent(displayAreaPercent.intValue());
	// getMessageProperties can return null, in which case null is passed on as the axis message.
	axisProps.setAxisMessage(getMessageProperties());

	ChartAxisTickProperties majorProps = axisProps.getMajorTickMarkProperties();
	majorProps.setTickMarkPen(tickMarkPen.getChartPenStyle());
	majorProps.setTickMarkType(tickMarkType.intValue());
	majorProps.setTickMarkLength(tickMarkLength.intValue());
	majorProps.setShowTickMarkLabels(showTickMarkLabels.booleanValue());
	majorProps.setTickMarkLabel(labelTextStyle.getChartTextStyle());
	majorProps.setLabelEveryTickMark(labelEveryNTickMarks.intValue());
	majorProps.setLabelNumber(numOfLabels.intValue());
        majorProps.setAutoRotate(labelFontAutomaticOrientation.booleanValue());

	ChartAxisTickProperties minorProps = axisProps.getMinorTickMarkProperties();
	minorProps.setTickMarkType(minorTickMarkType.intValue());
	minorProps.setTickMarkLength(minorTickMarkLength.intValue());
	axisProps.setMinStringValue(minLEDValue.get());
	axisProps.setMaxStringValue(maxLEDValue.get());
	// The major tick's label correlation and automatic label number are fixed to false here, while
	// the minor tick's automatic label number is fixed to true below, whatever is stored.
	majorProps.setCorrelateTickMark(correlateMajorTickMark.booleanValue());
	majorProps.setCorrelateLabel(false);
	majorProps.setAutoLabelNumber(false);
	minorProps.setCorrelateTickMark(correlateMinorTickMark.booleanValue());
	minorProps.setCorrelateLabel(correlateMinorLabelFont.booleanValue());
	minorProps.setTickMarkPen(minorTickMarkPen.getChartPenStyle());
	minorProps.setShowTickMarkLabels(showMinorTickMarkLabels.booleanValue());
	minorProps.setTickMarkLabel(minorLabelTextStyle.getChartTextStyle());
	minorProps.setLabelEveryTickMark(labelEveryNTMinorTickMarks.intValue());
	minorProps.setLabelNumber(numOfMinorTickMarkLabels.intValue());
	minorProps.setAutoRotate(minorlabelFontAutomaticOrientation.booleanValue());
	minorProps.setAutoLabelNumber(true);
	// The minor data-filter correlate flag is sent as the minor tick's label-format correlation,
	// and fromChartAxisProperties reads it back from getCorrelateLabelFormat.
	minorProps.setCorelateLabelFormat(correlateMinorFilter.booleanValue());
	axisProps.setMinorDataFilter(
	    JetChartPropertyValues.mapChartDataFilter(dataMinorFilter));
	ChartAxisUnitProperties unitProps = axisProps.getUnitProperties();
	unitProps.setDataType(scaleValueDataType.intValue());
	unitProps.setUseConstantInterval(scaleIsUseConstantInterval.booleanValue());
	// Each scale bound passes its auto flag together with its string; the string is sent even when
	// the flag is true.
	unitProps.setStart(scaleIsMinValAuto.booleanValue(), scaleMinValue.get());
	unitProps.setEnd(scaleIsMaxValAuto.booleanValue(), scaleMaxValue.get());
	unitProps.setMajorUnit(scaleIsMajorUnitAuto.booleanValue(), scaleMajorInterval.get(),
	    scaleMajorUnit.intValue());
	unitProps.setMinorUnit(scaleIsMinorUnitAuto.booleanValue(), scaleMinorInterval.get(),
	    scaleMinorUnit.intValue());
	axisProps.setIsShowChartInScroll(showChartInScoll.booleanValue());
    }

    /**
     * Builds an axis-type message from the event vector of the mode's current render. It returns
     * null when no mode is set or when that vector is empty, so an axis without events carries no
     * message.
     */
    protected ChartMessageProperties getMessageProperties() {
	RptMode mode = (RptMode)axisMode.getObject();
	if (mode == null) {
	    return null;
	}
	Vector e2alist = mode.getCurrentRender().getSupportEvents();
	int    sz = e2alist.size();
	if (sz == 0) {
	    return null;
	} else {
	    return new ChartMessageProperties(ChartMessageProperties.MESSAGE_TYPE_AXIS, e2alist);
	}
    }

    /**
     * The properties are not kept here; they are passed to JetRptChartPlatform with axisMode and
     * the owner, which is cast to JetRptChartComponent and must be one.
     */
    private void setMessageProperties(ChartMessageProperties props) {
	JetRptChartPlatform.setMessageProperties(axisMode, (JetRptChartComponent)owner, props);
    }

    public void setChartAxisProperties(ChartAxisProperties axisProps) {
	fromChartAxisProperties(axisProps);
    }

    /**
     * Mirrors toChartAxisProperties field by field. Enumerations are set from Integer codes,
     * except placement, which is first mapped to its name through AXIS_PLACEMENT_INTEGERS.
     */
    protected void fromChartAxisProperties (ChartAxisProperties axisProps) {
	axisPen.setChartPenStyle(axisProps.getAxisPen());
	showGrid.set(axisProps.isShowGrid());
	gridPen.setChartPenStyle(axisProps.getGridPen());
	isBestEffort.set(axisProps.isBestEffort());
	// The (int) casts narrow the getter results; a fractional value is truncated toward zero, so a
	// gap of 5.7 becomes 5.
	labelAxisGap.set((int)axisProps.getLabelAxisGap());
	placement.set((String)JetChartPropertyValues.AXIS_PLACEMENT_INTEGERS.get(new Integer(axisProps.getPlacement())));
	showLabelTips.set(axisProps.IsShowLabelTips());
	labelPosition.set(new Integer(axisProps.getLabelPosition()));
	position.set(axisProps.getPositionAxis());
	scrollableChart.set(axisProps.getScrollableChart());
	scrollableVisibleValue.set(axisProps.getScrollableVisibleValue());
	displayAreaPercent.set(axisProps.getDisplayAreaPercent());
        // The message goes through setMessageProperties to the platform instead of into a field of
        // this object.
        setMessageProperties(axisProps.getAxisMessage());

	ChartAxisTickProperties majorProps = axisProps.getMajorTickMarkProperties();

	tickMarkPen.setChartPenStyle(majorProps.getTickMarkPen());
	tickMarkType.set(new Integer(majorProps.getTickMarkType()));
	tickMarkLength.set((int)majorProps.getTickMarkLength());
	showTickMarkLabels.set(majorProps.getShowMarkLabels());
	labelTextStyle.setChartTextStyle(majorProps.getTickMarkLabel());
	labelEveryNTickMarks.set(majorProps.getLabelEveryTickMark());
	numOfLabels.set(majorProps.getLabelNumber());
        labelFontAutomaticOrientation.set(majorProps.getAutoRotate());

	ChartAxisTickProperties minorProps = axisProps.getMinorTickMarkProperties();
	minorTickMarkType.set(new Integer(minorProps.getTickMarkType()));
	minorTickMarkLength.set((int) minorProps.getTickMarkLength());
	minLEDValue.set(axisProps.getMinStringValue());
	maxLEDValue.set(axisProps.getMaxStringValue());
	correlateMajorTickMark.set(majorProps.getCorrelateTickMark());
	correlateMinorTickMark.set(minorProps.getCorrelateTickMark());
	correlateMinorLabelFont.set(minorProps.getCorrelateLabel());
	minorTickMarkPen.setChartPenStyle(minorProps.getTickMarkPen());
	showMinorTickMarkLabels.set(minorProps.getShowMarkLabels());
	minorLabelTextStyle.setChartTextStyle(minorProps.getTickMarkLabel());
	labelEveryNTMinorTickMarks.set(minorProps.getLabelEveryTickMark());
	numOfMinorTickMarkLabels.set(minorProps.getLabelNumber());
	minorlabelFontAutomaticOrientation.set(minorProps.getAutoRotate());
	correlateMinorFilter.set(minorProps.getCorrelateLabelFormat());
	// The filter is turned back into the vector's string form by mapFilterString, the reverse of
	// the mapChartDataFilter step used on output.
	dataMinorFilter.set(JetChartPropertyValues.mapFilterString(axisProps.getMinorDataFilter()));
	ChartAxisUnitProperties unitProps = axisProps.getUnitProperties();
	scaleValueDataType.set(unitProps.getDataType());
	// Each auto flag and its value string come back as separate getters and are stored in the
	// matching pair of fields.
	scaleIsUseConstantInterval.set(unitProps.getUseConstantInterva());
	scaleIsMinValAuto.set(unitProps.getAutoStart());
	scaleMinValue.set(unitProps.getStart());
	scaleIsMaxValAuto.set(unitProps.getAutoEnd());
	scaleMaxValue.set(unitProps.getEnd());
	scaleIsMajorUnitAuto.set(unitProps.getAutoMajorUnit());
	scaleMajorInterval.set(unitProps.getMajorUnit());
	scaleMajorUnit.set(unitProps.getMajorUnitDateType());
	scaleIsMinorUnitAuto.set(unitProps.getAutoMinorUnit());
	scaleMinorInterval.set(unitProps.getMinorUnit());
	scaleMinorUnit.set(unitProps.getMinorUnitDateType());
	showChartInScoll.set(axisProps.getIsShowChartInScroll());
    }
}
