package jet.report.chart;

import chart.ChartDefinition;
import chart.data.ChartDataFilter;
import java.util.Vector;
import jet.datastream.JetChartPropertyValues;
import jet.report.JetRptChart2DCoordinatepaper;
import jet.report.JetRptChartCoordinatepaper;
import jet.report.JetRptDataSource;

// Converts report chart objects into the platform chart format.
public class JetRptChartConvertTool {
	/**
	 * Builds a new platform chart from a report chart. The chart definition is built first,
	 * because its pie flag and detail setting steer the rest of the conversion. When there is no
	 * 3D paper, the 2D paper must exist, because its fields are read without a null check.
	 */
	public static JetRptChartPlatform convert(jet.report.JetRptChartPlatform oldT,JetRptDataSource datasource ) {
		JetRptChart2DCoordinatepaper paper2dT  = oldT.get2DPaper();
		JetRptChartCoordinatepaper	paper3dT = oldT.get3DPaper();
		
		ChartDefinition def = new ChartDefinition();
		// The returned flag marks a pie chart. Pie charts take their label hint from the primary
		// filter or the label precision, not from the axis precision.
		boolean isPie = upgradeChartDefinitionB819(def,oldT,datasource);
		
		JetRptChartPlatform newT = new JetRptChartPlatform(def);
		newT.level.set(oldT.level.get());
		
		// A definition that is not a detail chart is set to go to detail.
		if(!def.isDetail()) {
			newT.gotoDetail.set(true);
		}
		newT.setEditable();
		newT.x.set(oldT.x.get());
		newT.y.set(oldT.y.get());
		newT.height.set(oldT.height.get());
		newT.width.set(oldT.width.get());
		
		newT.background.left.set(oldT.left.get());
		newT.background.right.set(oldT.right.get());
		newT.background.top.set(oldT.top.get());
		newT.background.bottom.set(oldT.bottom.get());

		newT.background.borderStyle.set(oldT.borderStyle.get());
		newT.background.borderPen.color.set(oldT.penColor.get());
		newT.background.borderPen.endCaps.set(oldT.endCaps.get());
		newT.background.borderPen.lineJoint.set(oldT.lineJoint.get());
		newT.background.borderPen.outlined.set(oldT.outlined.get());
		newT.background.borderPen.style.set(oldT.penStyle.get());
		newT.background.borderPen.thickness.set(oldT.penThickness.get());
		newT.background.borderPen.transparency.set(oldT.borderTrans.get());
		newT.background.borderPen.variabledDash.set(oldT.variabledDash.get());
		
		newT.background.fillPattern.type.set(oldT.fillPattern.get());
		newT.background.fillPattern.transparency.set(oldT.bgTrans.get());
		newT.background.fillPattern.color.set(oldT.bgColor.get());
		newT.background.fillPattern.gradientStartColor.set(oldT.startColor.get());
		newT.background.fillPattern.gradientStartX.set(oldT.gradX1.get());
		newT.background.fillPattern.gradientStartY.set(oldT.gradY1.get());
		newT.background.fillPattern.gradientEndColor.set(oldT.endColor.get());
		newT.background.fillPattern.gradientEndX.set(oldT.gradX2.get());
		newT.background.fillPattern.gradientEndY.set(oldT.gradY2.get());
		newT.background.fillPattern.gradientStyle.set(oldT.gradientStyle.get());
		newT.background.fillPattern.textureBackColor.set(oldT.tBackColor.get());
		newT.background.fillPattern.textureForeColor.set(oldT.tForeColor.get());
		newT.background.fillPattern.textureStyle.set(oldT.textureStyle.get());
		newT.background.fillPattern.imageFile.set(oldT.image.get());
		newT.background.fillPattern.imageHeight.set(oldT.imgHeight.get());
		newT.background.fillPattern.imageLayout.set(oldT.layout.get());
		newT.background.fillPattern.imageWidth.set(oldT.imgWidth.get());
		newT.background.fillPattern.imageX.set(oldT.imgX.get());
		newT.background.fillPattern.imageY.set(oldT.imgY.get());

		newT.seriesStartOffset.set(oldT.start1st.get());
		newT.seriesEndOffset.set(oldT.end1st.get());
		newT.categoryStartOffset.set(oldT.start2nd.get());
		newT.categoryEndOffset.set(oldT.end2nd.get());
		newT.categoryFilter.set(oldT.catFilter.get());
		newT.seriesFilter.set(oldT.serFilter.get());
		newT.reverseCategory.set(oldT.reverseInColumn.get());
		newT.reverseSeries.set(oldT.reverseInRow.get());
		newT.sortCategory.set(oldT.sortX.get());
		newT.sortSeries.set(oldT.sortZ.get());
		
		newT.hyperlink.set(oldT.hyperlink.get());
		newT.xhyperlink.set(oldT.xhyperlink.get());
		newT.zhyperlink.set(oldT.zhyperlink.get());
		newT.antiAliasing.set(oldT.antiAliasing.get());
		newT.autoLayout.set(oldT.autoLayout.get());
		newT.patternList.set(oldT.grp3Patternlist.get());
		newT.grpValueFormat.set(oldT.grpValueFormat.get());
		newT.showLegend.set(oldT.getLegend().showlegend.get());
		
		ChartDataFilter filter = new ChartDataFilter();
		ChartDataFilter hintFilter = new ChartDataFilter();
		// The default hint carries the report format. It is kept unless the pie branch below
		// replaces it.
		JetChartPropertyValues.addFilter(hintFilter,1,oldT.format.get());
		// A missing 3D paper selects the 2D path, which is the only path that also fills the
		// secondary data filter from the Y2 label settings.
		if(paper3dT==null){
			filter = JetChartPropertyValues.mapChartDataFilter(oldT.priFilter);
			if(filter==null){
				filter = new ChartDataFilter();
			}
			if(isPie){
				ChartDataFilter tempFilter = JetChartPropertyValues.mapChartDataFilter(oldT.priFilter);
				// With no mapped primary filter, only label values 0 and 2 rebuild the hint from
				// label precision. Any other value keeps the format-based hint.
				if(tempFilter==null){
					int precise = paper2dT.labelprecise.get();
					int scale = paper2dT.labelscale.get();
					// The second argument is the total precision and the third is the digits left
					// after the scale, e.g. precise 10 and scale 2 give 8.
					int decimalPrecise= precise-scale;
					int value = paper2dT.labelvalue.intValue();
					switch(value){
					case 0:
					case 2:
						hintFilter = new ChartDataFilter();
						JetChartPropertyValues.addFilter(hintFilter,precise,decimalPrecise);
						break;
					}
				}else{
					// A mapped primary filter becomes the hint as it is, and no precision is added
					// to it.
					hintFilter = tempFilter;
				}
			}else{
				// Non-pie 2D charts format the primary axis with the Y1 precision and scale.
				int precise = paper2dT.labelpreciseY1.get();
				int scale = paper2dT.labelscaleY1.get();
				int decimalPrecise= precise-scale;
				JetChartPropertyValues.addFilter(filter,precise,decimalPrecise);
			}
			newT.primaryDataFilter.set(JetChartPropertyValues.mapFilterString(filter));
			filter = JetChartPropertyValues.mapChartDataFilter(oldT.secFilter);
			int precise = paper2dT.labelpreciseY2.get();
			int scale = paper2dT.labelscaleY2.get();
			int decimalPrecise= precise-scale;
			JetChartPropertyValues.addFilter(filter,precise,decimalPrecise);
			newT.secondaryDataFilter.set(JetChartPropertyValues.mapFilterString(filter));
			newT.interactive.set(paper2dT.interactivable.get());
		}else{
			filter = JetChartPropertyValues.mapChartDataFilter(oldT.priFilter);
			if(filter==null){
				filter = new ChartDataFilter();
			}
			if(isPie){
				ChartDataFilter tempFilter = JetChartPropertyValues.mapChartDataFilter(oldT.priFilter);
				if(tempFilter==null){
					int precise = paper3dT.labelprecise.get();
					int scale = paper3dT.labelscale.get();
					int decimalPrecise= precise-scale;
					int value = paper3dT.labelvalue.intValue();
					switch(value){
					case 0:
					case 2:
						hintFilter = new ChartDataFilter();
						JetChartPropertyValues.addFilter(hintFilter,precise,decimalPrecise);
						break;
					}
				}else{
					hintFilter = tempFilter;
				}
			}else{
				// The 3D path has a single label precision, so the primary filter uses it and no
				// secondary filter is set.
				int precise = paper3dT.labelprecise.get();
				int scale = paper3dT.labelscale.get();
				int decimalPrecise= precise-scale;
				JetChartPropertyValues.addFilter(filter,precise,decimalPrecise);
			}
			newT.primaryDataFilter.set(JetChartPropertyValues.mapFilterString(filter));
			newT.interactive.set(paper3dT.interactivable.get());
		}
		
		newT.hintFilter.set(JetChartPropertyValues.mapFilterString(hintFilter));
		// The values are set first. The block below then copies each property's change-by object
		// from the matching old property, so bindings follow the values.
		newT.x.setChangeByObject(oldT.x.getChangeByObject());
		newT.y.setChangeByObject(oldT.y.getChangeByObject());
		newT.height.setChangeByObject(oldT.height.getChangeByObject());
		newT.width.setChangeByObject(oldT.width.getChangeByObject());
		
		newT.background.left.setChangeByObject(oldT.left.getChangeByObject());
		newT.background.right.setChangeByObject(oldT.right.getChangeByObject());
		newT.background.top.setChangeByObject(oldT.top.getChangeByObject());
		newT.background.bottom.setChangeByObject(oldT.bottom.getChangeByObject());

		newT.background.borderStyle.setChangeByObject(oldT.borderStyle.getChangeByObject());
		newT.background.borderPen.color.setChangeByObject(oldT.penColor.getChangeByObject());
		newT.background.borderPen.endCaps.setChangeByObject(oldT.endCaps.getChangeByObject());
		newT.background.borderPen.lineJoint.setChangeByObject(oldT.lineJoint.getChangeByObject());
		newT.background.borderPen.outlined.setChangeByObject(oldT.outlined.getChangeByObject());
		newT.background.borderPen.style.setChangeByObject(oldT.penStyle.getChangeByObject());
		newT.background.borderPen.thickness.setChangeByObject(oldT.penThickness.getChangeByObject());
		newT.background.borderPen.transparency.setChangeByObject(oldT.borderTrans.getChangeByObject());
		newT.background.borderPen.variabledDash.setChangeByObject(oldT.variabledDash.getChangeByObject());
		
		newT.background.fillPattern.type.setChangeByObject(oldT.fillPattern.getChangeByObject());
		newT.background.fillPattern.transparency.setChangeByObject(oldT.bgTrans.getChangeByObject());
		newT.background.fillPattern.color.setChangeByObject(oldT.bgColor.getChangeByObject());
		newT.background.fillPattern.gradientStartColor.setChangeByObject(oldT.startColor.getChangeByObject());
		newT.background.fillPattern.gradientStartX.setChangeByObject(oldT.gradX1.getChangeByObject());
		newT.background.fillPattern.gradientStartY.setChangeByObject(oldT.gradY1.getChangeByObject());
		newT.background.fillPattern.gradientEndColor.setChangeByObject(oldT.endColor.getChangeByObject());
		newT.background.fillPattern.gradientEndX.setChangeByObject(oldT.gradX2.getChangeByObject());
		newT.background.fillPattern.gradientEndY.setChangeByObject(oldT.gradY2.getChangeByObject());
		newT.background.fillPattern.gradientStyle.setChangeByObject(oldT.gradientStyle.getChangeByObject());
		newT.background.fillPattern.textureBackColor.setChangeByObject(oldT.tBackColor.getChangeByObject());
		newT.background.fillPattern.textureForeColor.setChangeByObject(oldT.tForeColor.getChangeByObject());
		newT.background.fillPattern.textureStyle.setChangeByObject(oldT.textureStyle.getChangeByObject());
		newT.background.fillPattern.imageFile.setChangeByObject(oldT.image.getChangeByObject());
		newT.background.fillPattern.imageHeight.setChangeByObject(oldT.imgHeight.getChangeByObject());
		newT.background.fillPattern.imageLayout.setChangeByObject(oldT.layout.getChangeByObject());
		newT.background.fillPattern.imageWidth.setChangeByObject(oldT.imgWidth.getChangeByObject());
		newT.background.fillPattern.imageX.setChangeByObject(oldT.imgX.getChangeByObject());
		newT.background.fillPattern.imageY.setChangeByObject(oldT.imgY.getChangeByObject());

		newT.categoryStartOffset.setChangeByObject(oldT.start1st.getChangeByObject());
		newT.categoryEndOffset.setChangeByObject(oldT.end1st.getChangeByObject());
		newT.seriesStartOffset.setChangeByObject(oldT.start2nd.getChangeByObject());
		newT.seriesEndOffset.setChangeByObject(oldT.end2nd.getChangeByObject());
		newT.categoryFilter.setChangeByObject(oldT.catFilter.getChangeByObject());
		newT.seriesFilter.setChangeByObject(oldT.serFilter.getChangeByObject());
		// The change-by object comes from the original primary filter, even though the filter
		// value above was recomputed.
		newT.primaryDataFilter.setChangeByObject(oldT.priFilter.getChangeByObject());
		newT.secondaryDataFilter.setChangeByObject(oldT.secFilter.getChangeByObject());
		
		newT.reverseCategory.setChangeByObject(oldT.reverseInColumn.getChangeByObject());
		newT.reverseSeries.setChangeByObject(oldT.reverseInRow.getChangeByObject());
		newT.sortCategory.setChangeByObject(oldT.sortX.getChangeByObject());
		newT.sortSeries.setChangeByObject(oldT.sortZ.getChangeByObject());
		
		newT.hyperlink.setChangeByObject(oldT.hyperlink.getChangeByObject());
		newT.xhyperlink.setChangeByObject(oldT.xhyperlink.getChangeByObject());
		newT.zhyperlink.setChangeByObject(oldT.zhyperlink.getChangeByObject());
		newT.antiAliasing.setChangeByObject(oldT.antiAliasing.getChangeByObject());
		newT.autoLayout.setChangeByObject(oldT.autoLayout.getChangeByObject());
		newT.patternList.setChangeByObject(oldT.grp3Patternlist.getChangeByObject());
		newT.grpValueFormat.setChangeByObject(oldT.grpValueFormat.getChangeByObject());
		newT.showLegend.setChangeByObject(oldT.getLegend().showlegend.getChangeByObject());
		// The interactive binding is taken from the same paper that supplied the interactive
		// value.
		if(oldT.get3DPaper()==null){
			newT.interactive.setChangeByObject(oldT.get2DPaper().interactivable.getChangeByObject());
		}else{
			newT.interactive.setChangeByObject(oldT.get3DPaper().interactivable.getChangeByObject());
		}
		
		Vector oldTChildren = oldT.getChildren();
		int childrenNum = oldTChildren.size();
		for(int i=0;i<childrenNum;i++){
			Object obj = oldTChildren.get(i);
			// Either paper type yields one new paper, filled from both the 3D and the 2D source.
			// One of those sources may be null.
			if(obj instanceof JetRptChartCoordinatepaper||obj instanceof JetRptChart2DCoordinatepaper){
				JetRptChartPaper paper = new JetRptChartPaper();
				paper.setEditable();
				newT.add(paper);
				// The 3D conversion runs before the 2D one on the same paper.
				convert3DPaper(paper,oldT.get3DPaper(),isPie);
				convert2DPaper(paper,oldT.get2DPaper(),isPie);
			}else if(obj instanceof jet.report.JetRptChartLegend)
			{
				JetRptChartLegend legend = new JetRptChartLegend();
				legend.setEditable();
				newT.add(legend);
				convertLegend(legend,(jet.report.JetRptChartLegend)obj);
			}else{
				// Every child that is neither a paper nor a legend is cast to a chart label, so
				// any other type fails with a ClassCastException.
				JetRptChartLabel label = new JetRptChartLabel();
				label.setEditable();
				newT.add(label);
				covertLable(label,(jet.report.JetRptChartLabel)obj);
			}
		}
		
		// This runs last, once all papers, legends and labels are attached to the new chart.
		upgradeChartPlatform8B1010(newT,false);
		return newT;
		
	}

}
