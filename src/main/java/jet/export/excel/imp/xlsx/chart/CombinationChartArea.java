/*
 * Builds a combination chart that mixes several chart types split into a primary and a secondary
 * axis group. Callers add chart types and may set axes and titles first; prepareWriting then runs
 * on that state, which is why every type must be added before it. It picks one x and one y axis
 * per group, gives each a fixed numeric id, and creates hidden default axes where none was
 * supplied. It then copies crossing settings between each x/y pair and hands the chart types and
 * ordered axes to the plot area. addChartType narrows each group's supported axis kinds to what
 * all its members allow.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Vector;

import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.CatAxisInfo;
import jet.export.excel.api.chart.ComboChartInfo;
import jet.export.excel.api.chart.DateAxisInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.api.chart.TypeInfo;
import jet.export.excel.api.chart.ValAxisInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class CombinationChartArea extends ChartArea implements ComboChartInfo{
	/**
	 * Each entry is a two-element array holding the chart type and a Boolean that is true for the
	 * primary group. Insertion order is kept and becomes the order given to the plot area.
	 */
	private Vector<Object[]> chartTypes = new Vector<Object[]>(2);
	private ValueAxis primaryYValueAxis;
	private ValueAxis secondaryYValueAxis;
	private CategoryAxis primaryXCatAxis;
	private ValueAxis primaryXValAxis;
	private DateAxis primaryXDateAxis;
	private CategoryAxis secondaryXCatAxis;
	private ValueAxis secondaryXValAxis;
	private DateAxis secondaryXDateAxis;
	private Title primaryXAxisTitle;
	private Title primaryYAxisTitle;
	private Title secondaryXAxisTitle;
	private Title secondaryYAxisTitle;
	/**
	 * These start false. The first type added to a group sets them, and each later type is ANDed
	 * in, so a flag stays true only while every type in that group supports that axis kind.
	 */
	private boolean primSupportXCategory = false;
	private boolean primSupportXValue = false;
	private boolean primSupportXDate = false;
	private boolean primSupportYValue = false;
	
	private boolean secondSupportXCategory = false;
	private boolean secondSupportXValue = false;
	private boolean secondSupportXDate = false;
	private boolean secondSupportYValue = false;
	
	/**
	 * Set by the first type added to each group. prepareWriting compares the two groups' flags to
	 * decide on shared hidden axes and on reversing the primary x axis.
	 */
	private boolean isPrimChartTypesHorizontal = false;
	private boolean isSecondChartTypesHorizontal = false;
	/**
	 * Incremented only when addChartType accepts a type, so a group with count 0 has never set its
	 * flags.
	 */
	private int primChartTypesCount = 0;
	private int secondChartTypesCount = 0;
	/**
	 * Must run after all chart types and axes are set, because it reads the support flags, counts
	 * and supplied axes. It writes hidden default axes back into the axis fields.
	 */
	protected void prepareWriting() {
		super.prepareWriting();
		// With no chart types there is nothing to bind axes to, so writing stops with a
		// RuntimeException.
		if( chartTypes.size() <= 0 ){
			throw new RuntimeException("The total chart type count in this combination chart should be greater than 0.");
		}
		ChartType[] chartTypesTemp = new ChartType[chartTypes.size()];
		// -1 means no axis was chosen for that slot. The ids are fixed per slot: 0, 1 and 2 for
		// primary x category, value and date; 3 for primary y; 4, 5 and 6 for secondary x; 7 for
		// secondary y.
		int primaryXAxisId = -1;
		int primaryYAxisId = -1;
		int secondaryXAxisId = -1;
		int secondaryYAxisId = -1;
		
		int primXCategoryAxisId = -1;
		int primXValueAxisId = -1;
		int primXDateAxisId = -1;
		int primYValueAxisId = -1;
		
		int secondXCategoryAxisId = -1;
		int secondXValueAxisId = -1;
		int secondXDateAxisId = -1;
		int secondYValueAxisId = -1;
		
		int[] primAxisIds = null;
		int[] secondAxisIds = null;
		
		// A caller-supplied axis of a supported kind wins, tried in the order category, value,
		// date. Failing that, a hidden default of the first supported kind is created. Example:
		// the group supports category and value and only a value x axis was set, so the first test
		// fails on the null category axis and the second picks id 1.
		if( primSupportXCategory && primaryXCatAxis != null ){
			primXCategoryAxisId = 0;
			primaryXAxisId = 0;
		}else if( primSupportXValue && primaryXValAxis != null ){
			primXValueAxisId = 1;
			primaryXAxisId = 1;
		}else if( primSupportXDate && primaryXDateAxis != null ){
			primXDateAxisId = 2;
			primaryXAxisId = 2;
		}else if( primSupportXCategory ){
			primXCategoryAxisId = 0;
			primaryXAxisId = 0;
			primaryXCatAxis = new CategoryAxis();
			primaryXCatAxis.setVisible(false);
		}else if( primSupportXValue ){
			primXValueAxisId = 1;
			primaryXAxisId = 1;
			primaryXValAxis = new ValueAxis();
			primaryXValAxis.setVisible(false);
		}else if( primSupportXDate ){
			primXDateAxisId = 2;
			primaryXAxisId = 2;
			primaryXDateAxis = new DateAxis();
			primaryXDateAxis.setVisible(false);
		}
		
		// A primary y axis exists only if every primary type supports a value y axis. If the
		// caller gave none, an invisible one is created so the types still have an id 3 to
		// reference.
		if( primSupportYValue ){
			primYValueAxisId = 3;
			primaryYAxisId = 3;
			if( primaryYValueAxis == null ){
				primaryYValueAxis = new ValueAxis();
				primaryYValueAxis.setVisible(false);
			}
		}
		
		// When no secondary x axis was supplied and both groups share orientation, the secondary
		// group gets a hidden x axis of the same kind as the primary one, if it supports that
		// kind. Example: primary chose category (id 0) and the secondary group supports category,
		// so a hidden category axis gets id 4.
		if( secondaryXCatAxis == null && secondaryXValAxis == null && secondaryXDateAxis == null 
				&& isPrimChartTypesHorizontal == isSecondChartTypesHorizontal ){
			if( primXCategoryAxisId >= 0 && secondSupportXCategory ){
				secondXCategoryAxisId = 4;
				secondaryXAxisId = 4;
				secondaryXCatAxis = new CategoryAxis();
				secondaryXCatAxis.setVisible(false);
			}else if( primXValueAxisId >= 0 && secondSupportXValue ){
				secondXValueAxisId = 5;
				secondaryXAxisId = 5;
				secondaryXValAxis = new ValueAxis();
				secondaryXValAxis.setVisible(false);
			}else if( primXDateAxisId >= 0 && secondSupportXDate ){
				secondXDateAxisId = 6;
				secondaryXAxisId = 6;
				secondaryXDateAxis = new DateAxis();
				secondaryXDateAxis.setVisible(false);
			}
		}
		
		// Runs only when the matching step above chose nothing. It uses the same precedence as the
		// primary x selection.
		if( secondaryXAxisId == -1 ){
			if( secondSupportXCategory && secondaryXCatAxis != null ){
				secondXCategoryAxisId = 4;
				secondaryXAxisId = 4;
			}else if( secondSupportXValue && secondaryXValAxis != null ){
				secondXValueAxisId = 5;
				secondaryXAxisId = 5;
			}else if( secondSupportXDate && secondaryXDateAxis != null ){
				secondXDateAxisId = 6;
				secondaryXAxisId = 6;
			}else if( secondSupportXCategory ){
				secondXCategoryAxisId = 4;
				secondaryXAxisId = 4;
				secondaryXCatAxis = new CategoryAxis();
				secondaryXCatAxis.setVisible(false);
			}else if( secondSupportXValue ){
				secondXValueAxisId = 5;
				secondaryXAxisId = 5;
				secondaryXValAxis = new ValueAxis();
				secondaryXValAxis.setVisible(false);
			}else if( secondSupportXDate ){
				secondXDateAxisId = 6;
				secondaryXAxisId = 6;
				secondaryXDateAxis = new DateAxis();
				secondaryXDateAxis.setVisible(false);
			}
		}
		
		// Secondary y uses the same rule as the primary y, with id 7.
		if( secondSupportYValue ){
			secondYValueAxisId = 7;
			secondaryYAxisId = 7;
			if( secondaryYValueAxis == null ){
				secondaryYValueAxis = new ValueAxis();
				secondaryYValueAxis.setVisible(false);
			}
		}
		
		// The id list puts x before y and holds only the ids that were chosen. A group with
		// neither axis gets an empty array.
		if( primaryXAxisId >= 0 ){
			if( primaryYAxisId >= 0 ){
				primAxisIds = new int[]{primaryXAxisId, primaryYAxisId};
			}else{
				primAxisIds = new int[]{primaryXAxisId};
			}
		}else{
			if( primaryYAxisId >= 0 ){
				primAxisIds = new int[]{primaryYAxisId};
			}else{
				primAxisIds = new int[0];
			}
		}
		
		if( secondaryXAxisId >= 0 ){
			if( secondaryYAxisId >= 0 ){
				secondAxisIds = new int[]{secondaryXAxisId, secondaryYAxisId};
			}else{
				secondAxisIds = new int[]{secondaryXAxisId};
			}
		}else{
			if( secondaryYAxisId >= 0 ){
				secondAxisIds = new int[]{secondaryYAxisId};
			}else{
				secondAxisIds = new int[0];
			}
		}
		
		// Each chart type is bound to the id list of its group, using the Boolean stored by
		// addChartType. This relies on every stored type also being a CommonChartType.
		for( int i = 0; i < chartTypes.size(); i++ ){
			Object[] element = chartTypes.get(i);
			chartTypesTemp[i] = (CommonChartType)element[0];
			if( ((Boolean)element[1]) ){
				((CommonChartType)element[0]).setAxisIds(primAxisIds);
			}else{
				((CommonChartType)element[0]).setAxisIds(secondAxisIds);
			}
		}
		
		plotArea.setChartTypes(chartTypesTemp);
		
		// The axes are added in the order primary y, secondary y, primary x, secondary x, and only
		// for the slots that have an id.
		Vector<Axis> axes = new Vector<Axis>(4);
		
		// The title is attached only when one was set. The cross axis id is set only if a primary
		// x axis exists.
		if( primYValueAxisId >= 0 ){
			if( primaryYAxisTitle != null ){
				primaryYValueAxis.setTitle(primaryYAxisTitle);
			}
			primaryYValueAxis.setId(primaryYAxisId);
			if( primaryXAxisId >= 0 ){
				primaryYValueAxis.setCrossAxisId(primaryXAxisId);
			}
			axes.add(primaryYValueAxis);
		}
		
		if( secondYValueAxisId >= 0 ){
			if( secondaryYAxisTitle != null ){
				secondaryYValueAxis.setTitle(secondaryYAxisTitle);
			}
			secondaryYValueAxis.setId(secondaryYAxisId);
			if( secondaryXAxisId >= 0 ){
				secondaryYValueAxis.setCrossAxisId(secondaryXAxisId);
			}
			axes.add(secondaryYValueAxis);
		}
		
		// Crossing settings flow both ways between the pair. A y crossing position above 0 on the
		// category axis becomes crossesAt on the y axis; otherwise a set max flag gives crosses
		// code 2 when max and 3 when not. A set category crossing position or max flag on the y
		// axis is applied back to the category axis.
		if( primXCategoryAxisId >= 0 ){
			if( primaryXAxisTitle != null ){
				primaryXCatAxis.setTitle(primaryXAxisTitle);
			}
			
			primaryXCatAxis.setId(primaryXAxisId);
			if( primaryYAxisId >= 0 ){
				primaryXCatAxis.setCrossAxisId(primaryYAxisId);
			}
			if( primYValueAxisId >= 0 ){
				if( primaryXCatAxis.getYAxisCrossPosition() > 0 ){
					primaryYValueAxis.setCrossesAt(primaryXCatAxis.getYAxisCrossPosition());
				}else if( primaryXCatAxis.getIsYAxisCrossMaxSet() ){
					primaryYValueAxis.setCrosses( primaryXCatAxis.getIsYAxisCrossMax() ? (byte)2 : (byte)3);
				}
				
				// The on-tick-mark option of the category axis is carried over as crossBetween
				// code 2 on the value axis. If the option is off, crossBetween is left untouched.
				if( primaryXCatAxis.getIsYAxisOnTickMark() ){
					primaryYValueAxis.setCrossBetween((byte)2);
				}
				
				if( primaryYValueAxis.getCatAxisCrossPositionSet() ){
					primaryXCatAxis.setCrossesAt(primaryYValueAxis.getCatAxisCrossPosition());
				}else if( primaryYValueAxis.getIsXAxisCrossMaxSet() ){
					primaryXCatAxis.setCrosses( primaryYValueAxis.getIsXAxisCrossMax() ? (byte)2 : (byte)3);
				}
			}
			// Reverses the primary x axis only when both groups hold types and their orientations
			// differ. This is the case where the shared hidden axis step was skipped.
			if( isPrimChartTypesHorizontal != isSecondChartTypesHorizontal 
					& (primChartTypesCount > 0 & secondChartTypesCount > 0) ){
				primaryXCatAxis.setIsReverseOrder(true);
			}
			axes.add(primaryXCatAxis);
		}else if( primXValueAxisId >= 0 ){
			if( primaryXAxisTitle != null ){
				primaryXValAxis.setTitle(primaryXAxisTitle);
			}
			
			primaryXValAxis.setId(primaryXAxisId);
			if( primaryYAxisId >= 0 ){
				primaryXValAxis.setCrossAxisId(primaryYAxisId);
			}
			
			if( primYValueAxisId >= 0 ){
				if( primaryXValAxis.getCatAxisCrossPositionSet() ){
					primaryYValueAxis.setCrossesAt(primaryXValAxis.getCatAxisCrossPosition());
				}else if( primaryXValAxis.getIsXAxisCrossMaxSet() ){
					primaryYValueAxis.setCrosses( primaryXValAxis.getIsXAxisCrossMax() ? (byte)2 : (byte)3);
				}
				
				if( primaryYValueAxis.getCatAxisCrossPositionSet() ){
					primaryXValAxis.setCrossesAt(primaryYValueAxis.getCatAxisCrossPosition());
				}else if( primaryYValueAxis.getIsXAxisCrossMaxSet() ){
					primaryXValAxis.setCrosses( primaryYValueAxis.getIsXAxisCrossMax() ? (byte)2 : (byte)3);
				}
			}
			if( isPrimChartTypesHorizontal != isSecondChartTypesHorizontal 
					& (primChartTypesCount > 0 & secondChartTypesCount > 0) ){
				primaryXValAxis.setIsReverseOrder(true);
			}
			axes.add(primaryXValAxis);
		}else if( primXDateAxisId >= 0 ){
			if( primaryXAxisTitle != null ){
				primaryXDateAxis.setTitle(primaryXAxisTitle);
			}
			
			primaryXDateAxis.setId(primaryXAxisId);
			if( primaryYAxisId >= 0 ){
				primaryXDateAxis.setCrossAxisId(primaryYAxisId);
			}
			
			if( primYValueAxisId >= 0 ){
				if( primaryXDateAxis.getIsYAxisCrossPositionSet() ){
					primaryYValueAxis.setCrossesAt(primaryXDateAxis.getYAxisCrossPosition());
				}else if( primaryXDateAxis.getIsYAxisCrossMaxSet() ){
					primaryYValueAxis.setCrosses( primaryXDateAxis.getIsYAxisCrossMax() ? (byte)2 : (byte)3);
				}
				
				if( primaryYValueAxis.getCatAxisCrossPositionSet() ){
					primaryXDateAxis.setCrossesAt(primaryYValueAxis.getCatAxisCrossPosition());
				}else if( primaryYValueAxis.getIsXAxisCrossMaxSet() ){
					primaryXDateAxis.setCrosses( primaryYValueAxis.getIsXAxisCrossMax() ? (byte)2 : (byte)3);
				}
			}
			if( isPrimChartTypesHorizontal != isSecondChartTypesHorizontal 
					& (primChartTypesCount > 0 & secondChartTypesCount > 0) ){
				primaryXDateAxis.setIsReverseOrder(true);
			}
			axes.add(primaryXDateAxis);
		}
		
		// Same exchange as for the primary pair, but when the x axis gives neither a position nor
		// a max flag, the secondary y axis falls back to crosses code 2. No reverse-order step is
		// applied to secondary x axes.
		if( secondXCategoryAxisId >= 0 ){
			if( secondaryXAxisTitle != null ){
				secondaryXCatAxis.setTitle(secondaryXAxisTitle);
			}
			
			secondaryXCatAxis.setId(secondaryXAxisId);
			if( secondaryYAxisId >= 0 ){
				secondaryXCatAxis.setCrossAxisId(secondaryYAxisId);
			}
			if( secondYValueAxisId >= 0 ){
				if( secondaryXCatAxis.getYAxisCrossPosition() > 0 ){
					secondaryYValueAxis.setCrossesAt(secondaryXCatAxis.getYAxisCrossPosition());
				}else if( secondaryXCatAxis.getIsYAxisCrossMaxSet() ){
					secondaryYValueAxis.setCrosses( secondaryXCatAxis.getIsYAxisCrossMax() ? (byte)2 : (byte)3);
				}else{
					secondaryYValueAxis.setCrosses( (byte)2 );
				}
				
				if( secondaryXCatAxis.getIsYAxisOnTickMark() ){
					secondaryYValueAxis.setCrossBetween((byte)2);
				}
				
				if( secondaryYValueAxis.getCatAxisCrossPositionSet() ){
					secondaryXCatAxis.setCrossesAt(secondaryYValueAxis.getCatAxisCrossPosition());
				}else if( secondaryYValueAxis.getIsXAxisCrossMaxSet() ){
					secondaryXCatAxis.setCrosses( secondaryYValueAxis.getIsXAxisCrossMax() ? (byte)2 : (byte)3);
				}
			}
			axes.add(secondaryXCatAxis);
		}else if( secondXValueAxisId >= 0 ){
			if( secondaryXAxisTitle != null ){
				secondaryXValAxis.setTitle(secondaryXAxisTitle);
			}
			
			secondaryXValAxis.setId(secondaryXAxisId);
			if( secondaryYAxisId >= 0 ){
				secondaryXValAxis.setCrossAxisId(secondaryYAxisId);
			}
			
			if( secondYValueAxisId >= 0 ){
				if( secondaryXValAxis.getCatAxisCrossPositionSet() ){
					secondaryYValueAxis.setCrossesAt(secondaryXValAxis.getCatAxisCrossPosition());
				}else if( secondaryXValAxis.getIsXAxisCrossMaxSet() ){
					secondaryYValueAxis.setCrosses( secondaryXValAxis.getIsXAxisCrossMax() ? (byte)2 : (byte)3);
				}else{
					secondaryYValueAxis.setCrosses( (byte)2 );
				}
				
				if( secondaryYValueAxis.getCatAxisCrossPositionSet() ){
					secondaryXValAxis.setCrossesAt(secondaryYValueAxis.getCatAxisCrossPosition());
				}else if( secondaryYValueAxis.getIsXAxisCrossMaxSet() ){
					secondaryXValAxis.setCrosses( secondaryYValueAxis.getIsXAxisCrossMax() ? (byte)2 : (byte)3);
				}
			}
			axes.add(secondaryXValAxis);
		}else if( secondXDateAxisId >= 0 ){
			if( secondaryXAxisTitle != null ){
				secondaryXDateAxis.setTitle(secondaryXAxisTitle);
			}
			
			secondaryXDateAxis.setId(secondaryXAxisId);
			if( secondaryYAxisId >= 0 ){
				secondaryXDateAxis.setCrossAxisId(secondaryYAxisId);
			}
			
			if( secondYValueAxisId >= 0 ){
				if( secondaryXDateAxis.getIsYAxisCrossPositionSet() ){
					secondaryYValueAxis.setCrossesAt(secondaryXDateAxis.getYAxisCrossPosition());
				}else if( secondaryXDateAxis.getIsYAxisCrossMaxSet() ){
					secondaryYValueAxis.setCrosses( secondaryXDateAxis.getIsYAxisCrossMax() ? (byte)2 : (byte)3);
				}else{
					secondaryYValueAxis.setCrosses( (byte)2 );
				}
				
				if( secondaryYValueAxis.getCatAxisCrossPositionSet() ){
					secondaryXDateAxis.setCrossesAt(secondaryYValueAxis.getCatAxisCrossPosition());
				}else if( secondaryYValueAxis.getIsXAxisCrossMaxSet() ){
					secondaryXDateAxis.setCrosses( secondaryYValueAxis.getIsXAxisCrossMax() ? (byte)2 : (byte)3);
				}
			}
			axes.add(secondaryXDateAxis);
		}
		
		// The plot area takes an array, so the vector is copied in the order built above.
		Axis[] axesTemp = new Axis[axes.size()];
		for( int i = 0; i < axes.size(); i++ ){
			axesTemp[i] = axes.get(i);
		}
		plotArea.setAxes(axesTemp);
	}

	/**
	 * The axis and title setters cast to the concrete classes. An implementation of the info
	 * interface that is not that class throws ClassCastException here rather than at write time.
	 */
	public void setXAxisInfo(CatAxisInfo axis) {
		primaryXCatAxis = (CategoryAxis)axis;
	}

	public void setXAxisInfo(ValAxisInfo axis) {
		primaryXValAxis = (ValueAxis)axis;
	}

	public void setXAxisTitle(TitleInfo title) {
		primaryXAxisTitle = (Title)title;
	}

	public void setYAxisInfo(ValAxisInfo axis) {
		primaryYValueAxis = (ValueAxis)axis;
	}

	public void setYAxisTitle(TitleInfo title) {
		primaryYAxisTitle = (Title)title;
	}

	/**
	 * Returns false, and records nothing, when the type is not a CombineChartType or when its
	 * orientation differs from the types already in the chosen group. Example: if the first
	 * primary type was horizontal, adding a non-horizontal type to the primary group returns false
	 * and leaves the flags and count unchanged.
	 */
	public boolean addChartType(TypeInfo type, boolean firstAxis) {
		if( type instanceof CombineChartType ){
			if( firstAxis ){
				if( primChartTypesCount > 0 ){
					if( isPrimChartTypesHorizontal != ((CombineChartType)type).isHorizontal()){
						return false;
					}
					// Narrows the group's support by AND. Example: category true so far, and a new
					// type without category support makes it false for good.
					primSupportXCategory  = primSupportXCategory  && ((ChartType)type).supportsXCategoryAxis();
					primSupportXValue  = primSupportXValue  && ((ChartType)type).supportsXValueAxis();
					primSupportXDate = primSupportXDate && ((ChartType)type).supportsXDateAxis();
					primSupportYValue = primSupportYValue && ((ChartType)type).supportsYValueAxis();
				}else{
					// The first type of a group sets the orientation and support flags directly
					// instead of ANDing them with the false initial values.
					isPrimChartTypesHorizontal = ((CombineChartType)type).isHorizontal();
					primSupportXCategory  = ((ChartType)type).supportsXCategoryAxis();
					primSupportXValue  = ((ChartType)type).supportsXValueAxis();
					primSupportXDate = ((ChartType)type).supportsXDateAxis();
					primSupportYValue = ((ChartType)type).supportsYValueAxis();
				}
				primChartTypesCount++;
			}else{
				if( secondChartTypesCount > 0 ){
					if( isSecondChartTypesHorizontal != ((CombineChartType)type).isHorizontal()){
						return false;
					}
					secondSupportXCategory  = secondSupportXCategory  && ((ChartType)type).supportsXCategoryAxis();
					secondSupportXValue  = secondSupportXValue  && ((ChartType)type).supportsXValueAxis();
					secondSupportXDate = secondSupportXDate && ((ChartType)type).supportsXDateAxis();
					secondSupportYValue = secondSupportYValue && ((ChartType)type).supportsYValueAxis();
				}else{
					isSecondChartTypesHorizontal = ((CombineChartType)type).isHorizontal();
					secondSupportXCategory  = ((ChartType)type).supportsXCategoryAxis();
					secondSupportXValue  = ((ChartType)type).supportsXValueAxis();
					secondSupportXDate = ((ChartType)type).supportsXDateAxis();
					secondSupportYValue = ((ChartType)type).supportsYValueAxis();
				}
				secondChartTypesCount++;
			}
			// firstAxis is autoboxed to the Boolean that prepareWriting later reads to pick the
			// group's axis ids.
			chartTypes.add(new Object[]{type, firstAxis});
			return true;
		}
		return false;
	}

	public void setSecondXAxis(CatAxisInfo axis) {
		secondaryXCatAxis = (CategoryAxis)axis;
	}

	public void setSecondYAxis(ValAxisInfo axis) {
		secondaryYValueAxis = (ValueAxis)axis;
	}

	/**
	 * Combination charts write no 3D properties, so this override emits nothing.
	 */
	@Override
	void write3DProps(XMLStreamWriter writer, NoneRelsPart noneRelsPart) throws XlsxDocumentException {
		
	}

	public void setSecondXAxis(ValAxisInfo axis) {
		secondaryXValAxis = (ValueAxis)axis;
	}

	public void setSecondXAxisTitle(TitleInfo title) {
		secondaryXAxisTitle = (Title)title;
	}

	public void setSecondYAxisTitle(TitleInfo title) {
		secondaryYAxisTitle = (Title)title;
	}

	/**
	 * Returns the accepted types in the order they were added. Rejected types are never included.
	 */
	public TypeInfo[] getTypeList() {
		TypeInfo[] types = new TypeInfo[chartTypes.size()];
		for( int i = 0; i < chartTypes.size(); i++ ){
			types[i] = (TypeInfo)chartTypes.get(i)[0];
		}
		return types;
	}

	/**
	 * Always true, for every instance of this class.
	 */
	public boolean isComboChart() {
		return true;
	}

	/**
	 * These support queries return the narrowed flags. They are false for a group that has no
	 * types yet.
	 */
	public boolean supportSecondCategoryXAxis() {
		return secondSupportXCategory;
	}

	public boolean supportSecondValueYAxis() {
		return secondSupportYValue;
	}

	public boolean supportSecondValueXAxis() {
		return secondSupportXValue;
	}

	public boolean supportCategoryXAxis() {
		return primSupportXCategory;
	}

	public boolean supportValueYAxis() {
		return primSupportYValue;
	}

	public boolean supportValueXAxis() {
		return primSupportXValue;
	}

	/**
	 * The title getters return the stored titles, or null when none was set.
	 */
	public TitleInfo getSecondYAxisTitle() {
		return secondaryYAxisTitle;
	}

	public TitleInfo getSecondXAxisTitle() {
		return secondaryXAxisTitle;
	}

	public TitleInfo getYAxisTitle() {
		return primaryYAxisTitle;
	}

	public TitleInfo getXAxisTitle() {
		return primaryXAxisTitle;
	}

	public void setXAxisInfo(DateAxisInfo axis) {
		primaryXDateAxis = (DateAxis)axis;
	}

	public void setSecondXAxis(DateAxisInfo axis) {
		secondaryXDateAxis = (DateAxis)axis;
	}

	public boolean supportDateXAxis() {
		return primSupportXDate;
	}

	public boolean supportSecondDateXAxis() {
		return secondSupportXDate;
	}
}
