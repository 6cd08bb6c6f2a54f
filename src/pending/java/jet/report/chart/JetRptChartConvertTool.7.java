package jet.report.chart;

import chart.ChartDefinition;
import chart.data.ChartTypeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.controls.JetColor;
import jet.controls.JetNumber;
import jet.controls.JetVector;
import jet.datastream.JetChartPropertyValues;
import jet.report.JetRptChart2DCoordinatepaper;
import jet.report.JetRptChartCoordinatepaper;
import jet.report.JetRptDataSource;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.util.JStringToolKit;

/*
 * Static helpers that convert chart settings from older formats (label values and
 * positions, text alignment, line node patterns, and chart definitions) into the
 * current chart model.
 */
public class JetRptChartConvertTool {

	/*
	 * convert the old text alignment to new text alignment 
	 */
	private static Integer convertTextAlignment( int alignment ){
		// Old codes 0 to 4 map to 1, 4, 7, 3 and 5. Any other value passes through unchanged, so
		// values already in the new scheme survive a second conversion.
		int position ;
		switch(alignment){
			case 0:  position = 1;break;
			case 1:  position = 4;break;
			case 2:  position = 7;break;
			case 3:  position = 3;break;
			case 4:  position = 5;break;
			default : position = alignment;break;
		}
		
		return new Integer(position );
	}

	/*
	 * upgrade newT's valueLabelPositionList from oldT
	 */
	private static final void convertLabelValue(JetRptChartPaper newT,
			JetRptChart2DCoordinatepaper oldT, boolean isPie) {
		if (isPie) {
			// Old label value 0 becomes label type 0 and 1 becomes type 2. Value 2 sets only the
			// position list, to the single value 0, and keeps the current label type.
			int labelValue = oldT.labelvalue.intValue();
			switch (labelValue) {
			case 0:
				newT.valueLabelType.set(new Integer(0));
				break;
			case 1:
				newT.valueLabelType.set(new Integer(2));
				break;
			case 2:
			    {
    				int labelPosition[] = new int[1];
    				labelPosition[0] = 0; 
    				newT.valueLabelPositionList.set(JetChartPropertyValues.mapValueLabelPositionList( labelPosition ));
			    }
				break;
			}
			if (labelValue != 2) {
				int labelPosition[] = new int[1];
				// An unknown old position leaves the array at 0, so position 0 is still written.
				switch (oldT.labelposition.intValue()) {
				case 0:
					labelPosition[0] = ((Integer) JetChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS
						.get( "Pie_Sticker" )).intValue();
					break;
				case 1:
					labelPosition[0] = ((Integer) JetChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS
						.get( "Pie_SlimLeg" )).intValue();
					break;
				case 2:
					labelPosition[0] = ((Integer) JetChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS
						.get( "Pie_BestFit" )).intValue();
					break;
				}
				newT.valueLabelPositionList.set(JetChartPropertyValues.mapValueLabelPositionList( labelPosition ));

			}
		}else{
			// Non-pie charts always get a two-entry list. Both entries are All_AutoFit when
			// staticHint is set, otherwise both are 0.
			int labelPosition[] = new int[2];
			if (oldT.staticHint.get()) {
				labelPosition[0] = ((Integer) JetChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS
					.get( "All_AutoFit" )).intValue();
				labelPosition[1] = ((Integer) JetChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS
					.get( "All_AutoFit" )).intValue();
			}
			newT.valueLabelPositionList.set(JetChartPropertyValues.mapValueLabelPositionList( labelPosition ));
		}

	}

	/**
	 * upgrade newT's valueLabelPositionList from oldT
	 * 
	 * @param newT That'll be upgraded
	 * @param oldT
	 * @param isPie
	 */
	private static final void convertLabelValue(JetRptChartPaper newT,
			JetRptChartCoordinatepaper oldT, boolean isPie) {
		if (isPie) {
			int labelValue = oldT.labelvalue.intValue();
			switch (labelValue) {
			case 0:
				newT.valueLabelType.set(new Integer(0));
				break;
			case 1:
				newT.valueLabelType.set(new Integer(2));
				break;
			case 2:
			{
				int labelPosition[] = new int[1];
				labelPosition[0] = getOldLabelPotion(oldT.labelposition
						.intValue());
				newT.valueLabelPositionList.set(
						JetChartPropertyValues.mapValueLabelPositionList(
								labelPosition));
			}
				break;
			}
			if (labelValue != 2) {
				int labelPosition[] = new int[1];
				switch (oldT.labelposition.intValue()) {
				case 0:
					labelPosition[0] = ((Integer) JetChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS
						.get( "Pie_Sticker" )).intValue();
    				break;
				case 1:
					labelPosition[0] = ((Integer) JetChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS
						.get( "Pie_SlimLeg" )).intValue();
					break;
				case 2:
					labelPosition[0] = ((Integer) JetChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS
						.get( "Pie_BestFit" )).intValue();
					break;
				}
				newT.valueLabelPositionList.set(JetChartPropertyValues.mapValueLabelPositionList( labelPosition ));
			}
		}
	}

	/**
	 * Convert old label position to new label position
	 * 
	 * @param oldPosition
	 */
	private static int getOldLabelPotion(int oldPosition) {
		// Unknown old positions map to 0 rather than failing.
		switch (oldPosition) {
		case 0:
			return ((Integer) JetChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS
				.get( "Pie_Sticker" )).intValue();
		case 1:
			return ((Integer) JetChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS
				.get( "Pie_SlimLeg" )).intValue();
		case 2:
			return ((Integer) JetChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS
				.get( "Pie_BestFit" )).intValue();
		}
		return 0;
	}

	/**
	 * Upgrade the line style list and line node patterns of an older chart platform
	 * 
	 * @param v8chart
	 * @param isV10Chart If newT line style list is in this format "style,color;style,color", then it's true
	 */
	public static JetRptChartPlatform upgradeChartPlatform8B1010(
			JetRptChartPlatform v8chart, boolean isV10Chart) {
		JetRptChartPaper paper = v8chart.getPaper();
		if(isV10Chart){
			StringBuffer newVal = new StringBuffer();
			// Each "style,color" entry gains the current line thickness, e.g. "1,2;3,4" with
			// thickness 5 becomes "1,2,5;3,4,5". Every entry needs at least two comma parts.
			String patterns[] = JStringToolKit.splitString(paper.lineStyleList.get(), ";");
			for( String pattern : patterns ){
				String subs[] = JStringToolKit.splitString(pattern, ",");
				newVal.append( subs[0] ).append( "," ).append(subs[1]);
				newVal.append( "," ).append( paper.lineThickness.getUnit() );
				newVal.append( ";" );
			}
			// Drops the trailing ";" left by the loop.
			paper.lineStyleList.set( newVal.substring(0, newVal.length()-1) );
		}else{
			//Create a new one
			paper.lineStyleList.set("1,0,"+paper.lineThickness.getUnit());
		}
		ChartDefinition definition = v8chart.getChartDefinition();
		// Line and area charts always have their X axis position reset to 0.
		if(JetRptChartPaper.isLineChart(definition) || JetRptChartPaper.isAreaChart(definition)){
			paper.axisX.position.set(0);
		}
				
		JetRptChartLegend legend = v8chart.getLegend();
		int markItems[] = JetChartPropertyValues.mapIconStyles( legend.iconStyleList.get() ); 
		Vector<JetRptChartLineNodePattern> list = new Vector<JetRptChartLineNodePattern>(1);
		JetRptChartLineNodePattern pattern = new JetRptChartLineNodePattern();
		pattern.setEditable();
		pattern.setShapeStyle( paper.lineNodeStyle.intValue() );
		pattern.setShapeWidthInUnit( paper.lineNodeWidth.getUnit() );
		pattern.setShapeHeightInUnit( paper.lineNodeHeight.getUnit() );
		
		// Each node property copies the link when it is driven by another object and the plain
		// value otherwise, so linked values stay linked after the upgrade.
		JetNumber numberObj = pattern.getNormalPointFillColorTransparencyProperty();
		if(paper.lineNodeFillClrTrans.isChangeByOther()){
			numberObj.setChangeByObject(paper.lineNodeFillClrTrans.getChangeByObject() );
		}else{
			numberObj.setObject( paper.lineNodeFillClrTrans.getObject() );
		}
		
		JetColor colorObj = pattern.getNormalPointFillColorProperty();
		if(paper.lineNodeFillClr.isChangeByOther()){
			colorObj.setChangeByObject( paper.lineNodeFillClr.getChangeByObject() );
		}else{
			colorObj.setObject( paper.lineNodeFillClr.getObject() );
		}
		
		colorObj = pattern.getNodeBorderPenColorProperty();
		if(paper.lineNodeBorderPen.color.isChangeByOther()){
			colorObj.setChangeByObject( paper.lineNodeBorderPen.color.getChangeByObject() );
		}else{
			colorObj.setObject( paper.lineNodeBorderPen.color.getObject() );
		}
		
		numberObj = pattern.getNodeBorderPenColorTransparencyProperty();
		if(paper.lineNodeBorderPen.transparency.isChangeByOther()){
			numberObj.setChangeByObject(paper.lineNodeBorderPen.transparency.getChangeByObject() );
		}else{
			numberObj.setObject(paper.lineNodeBorderPen.transparency.getObject() );
		}
		pattern.setNodeBorderPenStyle(paper.lineNodeBorderPen.style.intValue());
		pattern.setNodeBorderPenThicknessInUnit(paper.lineNodeBorderPen.thickness.getUnit());

		// one pattern per legend icon style when any icon style is set
		boolean hasSpeical = false;
		// With no legend icon styles, or only zeros, one pattern with the paper's node style is
		// stored.
		if( markItems == null || markItems.length == 0 ){
			pattern.setShapeStyle( paper.lineNodeStyle.intValue() );
			list.add( pattern );
		}else{
			for( int markItem : markItems ){
				if( markItem != 0){
					hasSpeical = true;
					break;
				}
			}
			if( hasSpeical ){
				// One pattern per icon style, where 0 falls back to the paper's node style. With
				// node style 2 and icon styles [0,3], the patterns get styles 2 and 3.
				for( int markItem : markItems ){
					if( markItem == 0){
						pattern.setShapeStyle( paper.lineNodeStyle.intValue() );
					}else{
						pattern.setShapeStyle( markItem );
					}
					list.add( pattern );
					// Duplicate after adding so the next style does not overwrite a pattern
					// already in the list. The copy made after the last item is dropped.
					pattern = (JetRptChartLineNodePattern)pattern.dup();
				}
			}else{
				pattern.setShapeStyle( paper.lineNodeStyle.intValue() );
				list.add( pattern );
			}
		}
		paper.setLineNodePatternList( list );
		return v8chart;
	}

	private static boolean upgradeChartDefinitionB819( ChartDefinition destChartDef,
			jet.report.JetRptChartPlatform v7Chart,
			JetRptDataSource datasource ) {
		
		// Only the first group1 and group2 entries are used, as category and series.
		Vector categories = v7Chart.group1.get();
		Vector serieses = v7Chart.group2.get();
		if (categories != null && categories.size() > 0)
			destChartDef.setCategory((String) categories.get(0));
		if (serieses != null && serieses.size() > 0)
			destChartDef.setSeries((String) serieses.get(0));
		Vector oldValues = v7Chart.value.get();
		Vector<String[]> newVals = new Vector<String[]>(oldValues.size());
		// Each old value becomes {"0", name, name}.
		for (int i = 0; i < oldValues.size(); i++) {
			newVals.add(new String[] { String.valueOf(0),
				(String) oldValues.get(i), (String) oldValues.get(i) });
		}
		boolean xGroup = true;
		JetVector catGroupP = v7Chart.catGroup;
		Vector catGroups = null;
		if (catGroupP != null)
			catGroups = catGroupP.get();
		if (catGroups != null && catGroups.size() > 0) {
			// A first catGroup entry of "0" turns the chart into a detail chart. Missing or empty
			// catGroup keeps it grouped.
			xGroup = !((String) catGroups.elementAt(0)).equals("0");
		}
		destChartDef.setDetail(!xGroup);
		// check whether need to swap the group1 and group2, in using JetUniverse
		if (!destChartDef.isDetail()) {
			String tempValueName = newVals.get(0)[2];
			if (tempValueName != null && !tempValueName.equalsIgnoreCase("")) {
				String dataSourceName = datasource.sourceName.get();
				JetUResourceEntity tempSummary;
				if (dataSourceName != null && !dataSourceName.equalsIgnoreCase(""))
					tempSummary = datasource.getUniverse().getResourceByName(
							dataSourceName, tempValueName);
				else
					tempSummary = datasource.getUniverse().getResourceByName(tempValueName);
				// If the first value is a summary grouped by the series field, category and series
				// swap so the grouping matches the category.
				if (tempSummary != null && tempSummary instanceof JetUSummary) {
					String groupBy = ((JetUSummary) tempSummary).getGroupByFld();
					if (destChartDef.getSeries() != null && groupBy != null
							&& !groupBy.equalsIgnoreCase("")
							&& groupBy.equalsIgnoreCase(destChartDef.getSeries())) {
						String temp = destChartDef.getCategory();
						destChartDef.setCategory(destChartDef.getSeries());
						destChartDef.setSeries(temp);
					}
				}
			}
		}
		// end of check
		v7Chart.afterInit();
		Integer primType = (Integer) v7Chart.primaryType.get();
		boolean isPie = ChartTypeInfo.getPrimType(primType.intValue()) == 4;
		// Every pie subtype becomes the first built-in pie type.
		if(isPie){
			primType = new Integer(ChartTypeInfo.BUILTINTYPES[4][0]);
		}
		boolean isCombo = v7Chart.isCombo.get();
		if (isCombo) {
			Integer secType = (Integer) v7Chart.secondType.get();
			int sizeOfPart1 = v7Chart.sizeOfPart1.get();
			int size = newVals.size();
			
			// A part size larger than the value count is clamped. A negative size splits the
			// values in half with the extra value going to the primary type, e.g. 5 values give 3
			// primary and 2 secondary.
			if(sizeOfPart1 > size)
				sizeOfPart1 = size;
			
			sizeOfPart1 = sizeOfPart1 < 0 ? (newVals.size() + 1) / 2 : sizeOfPart1;
			// subList returns views over newVals, so each part is copied into its own list before
			// it is handed to addType.
			List<String[]> primTypeValues = newVals.subList(0, sizeOfPart1);
			List<String[]> secTypeValues = newVals.subList(sizeOfPart1, size);
			// An empty part adds no type, so a combo chart can end up with only one type.
			if(primTypeValues != null && primTypeValues.size() != 0)
				destChartDef.addType((String) JetChartPropertyValues.CHART_TYPE_INTEGERS.get( primType ),
						new ArrayList<String[]>(primTypeValues), false, -1);
			if(secTypeValues != null && secTypeValues.size() != 0)
				destChartDef.addType((String) JetChartPropertyValues.CHART_TYPE_INTEGERS.get( secType ),
						new ArrayList<String[]>(newVals.subList(sizeOfPart1, size)), true, -1);
		} else
			destChartDef.addType((String) JetChartPropertyValues.CHART_TYPE_INTEGERS.get( primType ), newVals,
					false, -1);

		return isPie;
	}
}
