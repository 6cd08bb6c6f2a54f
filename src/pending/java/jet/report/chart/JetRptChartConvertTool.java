package jet.report.chart;

import chart.ChartDefinition;
import chart.data.ChartDataFilter;
import java.util.Vector;
import jet.datastream.JetChartPropertyValues;
import jet.report.JetRptChart2DCoordinatepaper;
import jet.report.JetRptChartCoordinatepaper;
import jet.report.JetRptDataSource;
import jet.report.JetRptReportPanel;

/**
 * Static helpers that turn the old jet.report chart objects into the chart classes of this
 * package.
 */
public class JetRptChartConvertTool
{
	private static final int Left = 0;
	private static final int Center = 1;
	private static final int Right = 2;

	private static final int Top = 3;
	private static final int Bottom = 4;

	/**
	 * 用来将旧的图表平台对象 jet.report.JetRptChartPlatform 转换为现在的图表平台对象
	 * JetRptChartPlatform，转换以后就基本上都是现在 JetRptChartPlatform 的东西了。
	 * 
	 * @param oldT
	 *            旧的图表平台对象，jet.report.JetRptChartPlatform
	 * @return 新的图表平台对象 JetRptChartPlatform
	 */
	public static JetRptChartPlatform convert( jet.report.JetRptChartPlatform oldT )
	{
		JetRptChart2DCoordinatepaper paper2dT = oldT.get2DPaper( );
		JetRptChartCoordinatepaper paper3dT = oldT.get3DPaper( );
		ChartDefinition def = new ChartDefinition( );
		// The data source comes from the report panel that holds oldT and is only used by the
		// definition upgrade.
		JetRptDataSource datasource = JetRptReportPanel.getReportPanel( oldT )
				.getDataSource( );
		// The definition must be filled here before the platform is built from it. The returned
		// pie flag then chooses how the data filters and papers are converted below.
		boolean isPie = upgradeChartDefinitionB819( def, oldT, datasource );

		JetRptChartPlatform newT = new JetRptChartPlatform( def );

		// copy 基本信息
		newT.level.set( oldT.level.get( ) );
		// gotoDetail is forced on only for non-detail charts; detail charts keep the platform's
		// own default.
		if ( !def.isDetail( ) )
		{
			newT.gotoDetail.set( true );
		}
		newT.setEditable( );
		// bounds
		newT.x.set( oldT.x.get( ) );
		newT.y.set( oldT.y.get( ) );
		newT.height.set( oldT.height.get( ) );
		newT.width.set( oldT.width.get( ) );

		// border and background
		newT.background.left.set( oldT.left.get( ) );
		newT.background.right.set( oldT.right.get( ) );
		newT.background.top.set( oldT.top.get( ) );
		newT.background.bottom.set( oldT.bottom.get( ) );
		newT.background.borderStyle.set( oldT.borderStyle.get( ) );

		newT.background.borderPen.color.set( oldT.penColor.get( ) );
		newT.background.borderPen.endCaps.set( oldT.endCaps.get( ) );
		newT.background.borderPen.lineJoint.set( oldT.lineJoint.get( ) );
		newT.background.borderPen.outlined.set( oldT.outlined.get( ) );
		newT.background.borderPen.style.set( oldT.penStyle.get( ) );
		newT.background.borderPen.thickness.set( oldT.penThickness.get( ) );
		newT.background.borderPen.transparency.set( oldT.borderTrans.get( ) );
		newT.background.borderPen.variabledDash.set( oldT.variabledDash.get( ) );

		newT.background.fillPattern.type.set( oldT.fillPattern.get( ) );
		newT.background.fillPattern.transparency.set( oldT.bgTrans.get( ) );

		newT.background.fillPattern.color.set( oldT.bgColor.get( ) );

		newT.background.fillPattern.gradientStartColor.set( oldT.startColor.get( ) );
		newT.background.fillPattern.gradientStartX.set( oldT.gradX1.get( ) );
		newT.background.fillPattern.gradientStartY.set( oldT.gradY1.get( ) );
		newT.background.fillPattern.gradientEndColor.set( oldT.endColor.get( ) );
		newT.background.fillPattern.gradientEndX.set( oldT.gradX2.get( ) );
		newT.background.fillPattern.gradientEndY.set( oldT.gradY2.get( ) );
		newT.background.fillPattern.gradientStyle.set( oldT.gradientStyle.get( ) );

		newT.background.fillPattern.textureBackColor.set( oldT.tBackColor.get( ) );
		newT.background.fillPattern.textureForeColor.set( oldT.tForeColor.get( ) );
		newT.background.fillPattern.textureStyle.set( oldT.textureStyle.get( ) );

		newT.background.fillPattern.imageFile.set( oldT.image.get( ) );

		newT.background.fillPattern.imageHeight.set( oldT.imgHeight.get( ) );
		newT.background.fillPattern.imageLayout.set( oldT.layout.get( ) );
		newT.background.fillPattern.imageWidth.set( oldT.imgWidth.get( ) );
		newT.background.fillPattern.imageX.set( oldT.imgX.get( ) );
		newT.background.fillPattern.imageY.set( oldT.imgY.get( ) );

		// some special field
		newT.seriesStartOffset.set( oldT.start1st.get( ) );
		newT.seriesEndOffset.set( oldT.end1st.get( ) );
		newT.categoryStartOffset.set( oldT.start2nd.get( ) );
		newT.categoryEndOffset.set( oldT.end2nd.get( ) );
		newT.categoryFilter.set( oldT.catFilter.get( ) );
		newT.seriesFilter.set( oldT.serFilter.get( ) );
		newT.reverseCategory.set( oldT.reverseInColumn.get( ) );
		newT.reverseSeries.set( oldT.reverseInRow.get( ) );
		newT.sortCategory.set( oldT.sortX.get( ) );
		newT.sortSeries.set( oldT.sortZ.get( ) );

		newT.hyperlink.set( oldT.hyperlink.get( ) );
		newT.xhyperlink.set( oldT.xhyperlink.get( ) );
		newT.zhyperlink.set( oldT.zhyperlink.get( ) );
		newT.antiAliasing.set( oldT.antiAliasing.get( ) );
		newT.autoLayout.set( oldT.autoLayout.get( ) );
		newT.patternList.set( oldT.grp3Patternlist.get( ) );
		newT.grpValueFormat.set( oldT.grpValueFormat.get( ) );
		// The one old value format feeds both the group and series group value formats.
		newT.serGrpValueFormat.set( oldT.grpValueFormat.get( ) );

		newT.columnIndex.set( oldT.columnIndex.get( ) );
		newT.rowIndex.set( oldT.rowIndex.get( ) );
		newT.columnNum.set( oldT.columnNum.get( ) );
		newT.rowNum.set( oldT.rowNum.get( ) );

		// The legend flag is read from the old legend object, not from the platform itself.
		newT.showLegend.set( oldT.getLegend( ).showlegend.get( ) );

		ChartDataFilter filter = new ChartDataFilter( );
		ChartDataFilter hintFilter = new ChartDataFilter( );
		// This format-based hint filter is kept unless the pie branches below replace it. Non-pie
		// charts always keep it.
		JetChartPropertyValues.addFilter( hintFilter,
				1,
				oldT.format.get( ) );

		// A null 3D paper means a 2D chart. Only 2D charts carry a secondary filter, so 3D charts
		// leave secondaryDataFilter untouched.
		if ( paper3dT == null )
		{
			filter = JetChartPropertyValues.mapChartDataFilter( oldT.priFilter );
			if ( filter == null )
				filter = new ChartDataFilter( );
			// For pies the primary filter is stored as mapped, with no precision added. The same
			// mapping, when present, also replaces the hint filter.
			if ( isPie )
			{
				ChartDataFilter tempFilter = JetChartPropertyValues.mapChartDataFilter( oldT.priFilter );
				if ( tempFilter != null )
				{
					hintFilter = tempFilter;
				}
				else
				{
					int labelPrecision = paper2dT.labelprecise.get( );
					int labelScale = paper2dT.labelscale.get( );
					// pointAt is the digit count before the decimal point, e.g. precision 10 and
					// scale 2 give 8.
					int pointAt = labelPrecision - labelScale;
					int labelValue = paper2dT.labelvalue.intValue( );
					// Only label values 0 and 2 rebuild the hint filter, both with the same
					// precision. Any other value keeps the format-based hint filter.
					switch ( labelValue )
					{
						case 0 :
							hintFilter = new ChartDataFilter( );
							JetChartPropertyValues.addFilter( hintFilter,
									labelPrecision,
									pointAt );
							break;
						case 2 :
							hintFilter = new ChartDataFilter( );
							JetChartPropertyValues.addFilter( hintFilter,
									labelPrecision,
									pointAt );
							break;
					}
				}
			}
			else
			{
				// Non-pie 2D charts take their primary precision from the Y1 axis label settings.
				int labelPrecision = paper2dT.labelpreciseY1.get( );
				int labelScale = paper2dT.labelscaleY1.get( );
				int pointAt = labelPrecision - labelScale;
				JetChartPropertyValues.addFilter( filter,
						labelPrecision,
						pointAt );
			}
			newT.primaryDataFilter.set( JetChartPropertyValues.mapFilterString( filter ) );

			filter = JetChartPropertyValues.mapChartDataFilter( oldT.secFilter );
			// The secondary filter always uses the Y2 axis label precision, whatever the chart
			// type.
			int labelPrecision = paper2dT.labelpreciseY2.get( );
			int labelScale = paper2dT.labelscaleY2.get( );
			int pointAt = labelPrecision - labelScale;
			JetChartPropertyValues.addFilter( filter, labelPrecision, pointAt );
			newT.secondaryDataFilter.set( JetChartPropertyValues.mapFilterString( filter ) );

			newT.interactive.set( paper2dT.interactivable.get( ) );
		}
		else
		{
			filter = JetChartPropertyValues.mapChartDataFilter( oldT.priFilter );
			if ( filter == null )
				filter = new ChartDataFilter( );
			if ( isPie )
			{
				ChartDataFilter tempFilter = JetChartPropertyValues.mapChartDataFilter( oldT.priFilter );
				if ( tempFilter != null )
				{
					hintFilter = tempFilter;
				}
				else
				{
					int labelPrecision = paper3dT.labelprecise.get( );
					int labelScale = paper3dT.labelscale.get( );
					int pointAt = labelPrecision - labelScale;
					int labelValue = paper3dT.labelvalue.intValue( );
					switch ( labelValue )
					{
						case 0 :
							hintFilter = new ChartDataFilter( );
							JetChartPropertyValues.addFilter( hintFilter,
									labelPrecision,
									pointAt );
							break;
						case 2 :
							hintFilter = new ChartDataFilter( );
							JetChartPropertyValues.addFilter( hintFilter,
									labelPrecision,
									pointAt );
							break;
					}
				}
			}
			else
			{
				// A 3D paper has one label precision setting, used for pies and non-pies alike.
				int labelPrecision = paper3dT.labelprecise.get( );
				int labelScale = paper3dT.labelscale.get( );
				int pointAt = labelPrecision - labelScale;
				JetChartPropertyValues.addFilter( filter,
						labelPrecision,
						pointAt );
			}
			newT.primaryDataFilter.set( JetChartPropertyValues.mapFilterString( filter ) );

			newT.interactive.set( paper3dT.interactivable.get( ) );
		}
		newT.hintFilter.set( JetChartPropertyValues.mapFilterString( hintFilter ) );

		/********************************************
		 * 对于增加了 ChangeByObject 变量的 copy 方法
		 ********************************************/
		newT.x.setChangeByObject( oldT.x.getChangeByObject( ) );
		newT.y.setChangeByObject( oldT.y.getChangeByObject( ) );
		newT.height.setChangeByObject( oldT.height.getChangeByObject( ) );
		newT.width.setChangeByObject( oldT.width.getChangeByObject( ) );

		newT.background.left.setChangeByObject( oldT.left.getChangeByObject( ) );
		newT.background.right.setChangeByObject( oldT.right.getChangeByObject( ) );
		newT.background.top.setChangeByObject( oldT.top.getChangeByObject( ) );
		newT.background.bottom.setChangeByObject( oldT.bottom.getChangeByObject( ) );
		newT.background.borderStyle.setChangeByObject( oldT.borderStyle.getChangeByObject( ) );

		newT.background.borderPen.color.setChangeByObject( oldT.penColor.getChangeByObject( ) );
		newT.background.borderPen.endCaps.setChangeByObject( oldT.endCaps.getChangeByObject( ) );
		newT.background.borderPen.lineJoint.setChangeByObject( oldT.lineJoint.getChangeByObject( ) );
		newT.background.borderPen.outlined.setChangeByObject( oldT.outlined.getChangeByObject( ) );
		newT.background.borderPen.style.setChangeByObject( oldT.penStyle.getChangeByObject( ) );
		newT.background.borderPen.thickness.setChangeByObject( oldT.penThickness.getChangeByObject( ) );
		newT.background.borderPen.transparency.setChangeByObject( oldT.borderTrans.getChangeByObject( ) );
		newT.background.borderPen.variabledDash.setChangeByObject( oldT.variabledDash.getChangeByObject( ) );

		newT.background.fillPattern.type.setChangeByObject( oldT.fillPattern.getChangeByObject( ) );
		newT.background.fillPattern.transparency.setChangeByObject( oldT.bgTrans.getChangeByObject( ) );

		newT.background.fillPattern.color.setChangeByObject( oldT.bgColor.getChangeByObject( ) );

		newT.background.fillPattern.gradientStartColor.setChangeByObject( oldT.startColor.getChangeByObject( ) );
		newT.background.fillPattern.gradientStartX.setChangeByObject( oldT.gradX1.getChangeByObject( ) );
		newT.background.fillPattern.gradientStartY.setChangeByObject( oldT.gradY1.getChangeByObject( ) );
		newT.background.fillPattern.gradientEndColor.setChangeByObject( oldT.endColor.getChangeByObject( ) );
		newT.background.fillPattern.gradientEndX.setChangeByObject( oldT.gradX2.getChangeByObject( ) );
		newT.background.fillPattern.gradientEndY.setChangeByObject( oldT.gradY2.getChangeByObject( ) );
		newT.background.fillPattern.gradientStyle.setChangeByObject( oldT.gradientStyle.getChangeByObject( ) );

		newT.background.fillPattern.textureBackColor.setChangeByObject( oldT.tBackColor.getChangeByObject( ) );
		newT.background.fillPattern.textureForeColor.setChangeByObject( oldT.tForeColor.getChangeByObject( ) );
		newT.background.fillPattern.textureStyle.setChangeByObject( oldT.textureStyle.getChangeByObject( ) );

		newT.background.fillPattern.imageFile.setChangeByObject( oldT.image.getChangeByObject( ) );

		newT.background.fillPattern.imageHeight.setChangeByObject( oldT.imgHeight.getChangeByObject( ) );
		newT.background.fillPattern.imageLayout.setChangeByObject( oldT.layout.getChangeByObject( ) );
		newT.background.fillPattern.imageWidth.setChangeByObject( oldT.imgWidth.getChangeByObject( ) );
		newT.background.fillPattern.imageX.setChangeByObject( oldT.imgX.getChangeByObject( ) );
		newT.background.fillPattern.imageY.setChangeByObject( oldT.imgY.getChangeByObject( ) );

		// some special field
		newT.categoryStartOffset.setChangeByObject( oldT.start1st.getChangeByObject( ) );
		newT.categoryEndOffset.setChangeByObject( oldT.end1st.getChangeByObject( ) );
		newT.seriesStartOffset.setChangeByObject( oldT.start2nd.getChangeByObject( ) );
		newT.seriesEndOffset.setChangeByObject( oldT.end2nd.getChangeByObject( ) );
		newT.categoryFilter.setChangeByObject( oldT.catFilter.getChangeByObject( ) );
		newT.seriesFilter.setChangeByObject( oldT.serFilter.getChangeByObject( ) );
		// The rebuilt primary and secondary filters still take their ChangeByObject from the old
		// filter properties.
		newT.primaryDataFilter.setChangeByObject( oldT.priFilter.getChangeByObject( ) );
		newT.secondaryDataFilter.setChangeByObject( oldT.secFilter.getChangeByObject( ) );

		newT.reverseCategory.setChangeByObject( oldT.reverseInColumn.getChangeByObject( ) );
		newT.reverseSeries.setChangeByObject( oldT.reverseInRow.getChangeByObject( ) );
		newT.sortCategory.setChangeByObject( oldT.sortX.getChangeByObject( ) );
		newT.sortSeries.setChangeByObject( oldT.sortZ.getChangeByObject( ) );

		newT.hyperlink.setChangeByObject( oldT.hyperlink.getChangeByObject( ) );
		newT.xhyperlink.setChangeByObject( oldT.xhyperlink.getChangeByObject( ) );
		newT.zhyperlink.setChangeByObject( oldT.zhyperlink.getChangeByObject( ) );
		newT.antiAliasing.setChangeByObject( oldT.antiAliasing.getChangeByObject( ) );
		newT.autoLayout.setChangeByObject( oldT.autoLayout.getChangeByObject( ) );
		newT.patternList.setChangeByObject( oldT.grp3Patternlist.getChangeByObject( ) );
		newT.grpValueFormat.setChangeByObject( oldT.grpValueFormat.getChangeByObject( ) );
		newT.serGrpValueFormat.setChangeByObject( oldT.grpValueFormat.getChangeByObject( ) );

		newT.showLegend.setChangeByObject( oldT.getLegend( ).showlegend.getChangeByObject( ) );

		// 对于 2D 和 3D 图表的 级联情况
		if ( oldT.get3DPaper( ) == null )
		{
			newT.interactive.setChangeByObject( oldT.get2DPaper( ).interactivable.getChangeByObject( ) );
		}
		else
		{
			newT.interactive.setChangeByObject( oldT.get3DPaper( ).interactivable.getChangeByObject( ) );
		}

		/********************************************
		 * 对于增加了 ChangeByObject 变量的 copy 方法结束
		 ********************************************/
		Vector oldTChildren = oldT.getChildren( );
		int childrenNum = oldTChildren.size( );
		// Children are converted in their original order. Each new child is added to the platform
		// before its properties are converted.
		for ( int i = 0; i < childrenNum; i++ )
		{
			Object obj = oldTChildren.get( i );
			// Either kind of paper child becomes one new paper built from both papers of oldT, not
			// from obj.
			if ( obj instanceof JetRptChartCoordinatepaper
					|| obj instanceof JetRptChart2DCoordinatepaper )
			{
				JetRptChartPaper paper = new JetRptChartPaper( );
				paper.setEditable( );
				newT.add( paper );
				// 3D conversion runs before 2D. For any chart one of the two papers passed is
				// null.
				convert3DPaper( paper, oldT.get3DPaper( ), isPie );
				convert2DPaper( paper, oldT.get2DPaper( ), isPie );
			}
			else
			{
				// Any child that is neither a paper nor a legend is cast to the old label type, so
				// another type throws ClassCastException.
				if ( obj instanceof jet.report.JetRptChartLegend )
				{
					JetRptChartLegend legend = new JetRptChartLegend( );
					legend.setEditable( );
					newT.add( legend );
					convertLegend( legend, (jet.report.JetRptChartLegend) obj );
				}
				else
				{
					JetRptChartLabel label = new JetRptChartLabel( );
					label.setEditable( );
					newT.add( label );
					covertLable( label, (jet.report.JetRptChartLabel) obj );
				}
			}
		}
		// convert 末尾对 UI8B1010 rpt 模板进行数据升级
		upgradeChartPlatform8B1010( newT, false );
		return newT;
	}
}
