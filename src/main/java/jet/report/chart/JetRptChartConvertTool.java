/*
 * Converts charts saved in the older jet.report model into the jet.report.chart model. convert
 * first fills a ChartDefinition through upgradeChartDefinitionB819, which also reports whether the
 * chart is a pie. It then builds a JetRptChartPlatform around that definition, copies the platform
 * fields, rebuilds the data filters, and turns each old child into a new paper, legend or label.
 * Every copy routine runs two passes: values through set, then links to other objects through
 * setChangeByObject, in the same field order. The pie flag steers the filter logic, both paper
 * converters and the value-label converters. upgradeChartPlatform8B1010 runs last, because it
 * needs the new paper and legend to exist.
 */
package jet.report.chart;

import chart.ChartDefinition;
import chart.data.ChartDataFilter;
import java.util.Vector;
import jet.datastream.JetChartPropertyValues;
import jet.report.JetRptChart2DCoordinatepaper;
import jet.report.JetRptChartCoordinatepaper;
import jet.report.JetRptDataSource;
import chart.graphics.ChartColorPattern;
import chart.chart3d.ChartMatrix;
import chart.graphics.ChartIcon;
import chart.data.ChartTypeInfo;
import java.util.ArrayList;
import java.util.List;
import jet.controls.JetColor;
import jet.controls.JetNumber;
import jet.controls.JetVector;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.util.JStringToolKit;
import jet.report.JetRptReportPanel;

/**
 * Static helpers that turn the old jet.report chart objects into the chart classes of this
 * package.
 *
 * Converts report chart objects into the platform chart format.
 *
 * Static conversion from the old JetRptChart2DCoordinatepaper model into the JetRptChartPaper
 * model. The shown method works in two passes: first every value, then every change-by-object
 * record.
 *
 * Converts an old coordinate paper into the newer chart paper model. Values are moved field by
 * field first, then their change flags, so both states match the old paper except where fixed
 * defaults are applied.
 *
 * Converts chart settings stored in the old jet.report format into the new jet.report.chart
 * objects. The old legend keeps its settings as flat, prefixed fields, while the new one groups
 * them into nested background, icon and text objects.
 *
 * Static helpers that convert chart settings from older formats (label values and
 * positions, text alignment, line node patterns, and chart definitions) into the
 * current chart model.
 */
public class JetRptChartConvertTool
{
	/**
	 * Horizontal position codes 0 to 2. They are private constants, so only code inside this class
	 * can refer to them.
	 */
	private static final int Left = 0;
	private static final int Center = 1;
	private static final int Right = 2;

	/**
	 * Vertical position codes; they continue the numbering after the horizontal ones, so all five
	 * codes are distinct.
	 */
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
		// Exactly one old paper is normally present. A null 3D paper selects the 2D branches
		// below, and those branches use the 2D paper without a null check. A platform with neither
		// paper therefore cannot pass through the filter step.
		JetRptChart2DCoordinatepaper paper2dT = oldT.get2DPaper( );
		JetRptChartCoordinatepaper paper3dT = oldT.get3DPaper( );
		ChartDefinition def = new ChartDefinition( );
		// The data source is found through the report panel that owns the old platform. The
		// definition upgrade reads it only when it has to look up a summary to decide whether
		// category and series should be swapped. The two-argument overload takes the data source
		// from the caller instead.
		JetRptDataSource datasource = JetRptReportPanel.getReportPanel( oldT )
				.getDataSource( );
		// This must run before the platform is built. It fills def with category, series, the
		// detail flag and the chart types, and it calls afterInit on the old chart. It also
		// returns the pie flag, which the filter code, both paper converters and the label
		// converters use later.
		boolean isPie = upgradeChartDefinitionB819( def, oldT, datasource );

		// The platform is constructed with the populated definition. upgradeChartPlatform8B1010
		// later reads it back through getChartDefinition to decide whether the X axis position is
		// reset, so the definition has to be complete at this point.
		JetRptChartPlatform newT = new JetRptChartPlatform( def );

		// copy 基本信息
		newT.level.set( oldT.level.get( ) );
		// Detail mode is decided in upgradeChartDefinitionB819 from the first catGroup entry. A
		// first entry of "0" gives detail mode and leaves gotoDetail at its default. Any other
		// first entry, or a missing or empty catGroup list, switches gotoDetail on here.
		if ( !def.isDetail( ) )
		{
			newT.gotoDetail.set( true );
		}
		// Called before any value is copied. Each child created in the loop below is also made
		// editable before it is added and filled.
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

		// The border pen group takes eight old fields: colour, end caps, line joint, outline flag,
		// style, thickness, transparency and the variable dash setting. Each maps to the matching
		// member of borderPen.
		newT.background.borderPen.color.set( oldT.penColor.get( ) );
		newT.background.borderPen.endCaps.set( oldT.endCaps.get( ) );
		newT.background.borderPen.lineJoint.set( oldT.lineJoint.get( ) );
		newT.background.borderPen.outlined.set( oldT.outlined.get( ) );
		newT.background.borderPen.style.set( oldT.penStyle.get( ) );
		newT.background.borderPen.thickness.set( oldT.penThickness.get( ) );
		newT.background.borderPen.transparency.set( oldT.borderTrans.get( ) );
		newT.background.borderPen.variabledDash.set( oldT.variabledDash.get( ) );

		// All fill variants are copied regardless of the pattern type: the plain colour, gradient,
		// texture and image fields. A later switch of the type therefore finds the old values for
		// every variant still in place.
		newT.background.fillPattern.type.set( oldT.fillPattern.get( ) );
		newT.background.fillPattern.transparency.set( oldT.bgTrans.get( ) );

		newT.background.fillPattern.color.set( oldT.bgColor.get( ) );

		// Gradient endpoints map from gradX1 and gradY1 to the start point, and from gradX2 and
		// gradY2 to the end point. The start and end colours come from startColor and endColor.
		newT.background.fillPattern.gradientStartColor.set( oldT.startColor.get( ) );
		newT.background.fillPattern.gradientStartX.set( oldT.gradX1.get( ) );
		newT.background.fillPattern.gradientStartY.set( oldT.gradY1.get( ) );
		newT.background.fillPattern.gradientEndColor.set( oldT.endColor.get( ) );
		newT.background.fillPattern.gradientEndX.set( oldT.gradX2.get( ) );
		newT.background.fillPattern.gradientEndY.set( oldT.gradY2.get( ) );
		newT.background.fillPattern.gradientStyle.set( oldT.gradientStyle.get( ) );

		// Texture colours come from the old tBackColor and tForeColor fields; the texture style is
		// carried over unchanged.
		newT.background.fillPattern.textureBackColor.set( oldT.tBackColor.get( ) );
		newT.background.fillPattern.textureForeColor.set( oldT.tForeColor.get( ) );
		newT.background.fillPattern.textureStyle.set( oldT.textureStyle.get( ) );

		// The background image file and its geometry follow. The old layout field becomes
		// imageLayout, and imgX, imgY, imgWidth and imgHeight keep their meaning.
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

		// Hyperlink settings for the chart and for the x and z directions, plus the anti-aliasing
		// and auto-layout flags, are copied as stored.
		newT.hyperlink.set( oldT.hyperlink.get( ) );
		newT.xhyperlink.set( oldT.xhyperlink.get( ) );
		newT.zhyperlink.set( oldT.zhyperlink.get( ) );
		newT.antiAliasing.set( oldT.antiAliasing.get( ) );
		newT.autoLayout.set( oldT.autoLayout.get( ) );
		// The new patternList takes the old grp3Patternlist value without change.
		newT.patternList.set( oldT.grp3Patternlist.get( ) );
		// The group value format and the series group value format both take the single old
		// grpValueFormat, so they start out equal. Their change links are later copied from the
		// same source as well.
		newT.grpValueFormat.set( oldT.grpValueFormat.get( ) );
		newT.serGrpValueFormat.set( oldT.grpValueFormat.get( ) );

		// Column and row index and count are copied unchanged.
		newT.columnIndex.set( oldT.columnIndex.get( ) );
		newT.rowIndex.set( oldT.rowIndex.get( ) );
		newT.columnNum.set( oldT.columnNum.get( ) );
		newT.rowNum.set( oldT.rowNum.get( ) );

		// Legend visibility is stored on the old legend child, not on the platform. getLegend
		// therefore has to return a legend here, or this line fails.
		newT.showLegend.set( oldT.getLegend( ).showlegend.get( ) );

		// filter collects the primary data filter and, for 2D charts, the secondary one.
		// hintFilter starts with one entry built from the value 1 and the old format. That
		// starting value survives unless one of the pie branches below replaces it.
		ChartDataFilter filter = new ChartDataFilter( );
		ChartDataFilter hintFilter = new ChartDataFilter( );
		JetChartPropertyValues.addFilter( hintFilter,
				1,
				oldT.format.get( ) );

		// The 2D branch sets both the primary and the secondary data filter. The 3D branch below
		// sets only the primary one, which leaves secondaryDataFilter at its default value,
		// although its change link is still copied from secFilter later.
		if ( paper3dT == null )
		{
			// mapChartDataFilter can return null. In that case an empty filter takes its place, so
			// the later addFilter and mapFilterString calls always get an object.
			filter = JetChartPropertyValues.mapChartDataFilter( oldT.priFilter );
			if ( filter == null )
				filter = new ChartDataFilter( );
			// For a pie chart the primary filter is stored exactly as mapped, with no precision
			// entry added. The label precision goes into the hint filter instead.
			if ( isPie )
			{
				// The old primary filter is mapped a second time to obtain a separate object. When
				// it exists, it becomes the hint filter and replaces the format-based one. The
				// primary filter stored above is therefore a different object with the same
				// origin.
				ChartDataFilter tempFilter = JetChartPropertyValues.mapChartDataFilter( oldT.priFilter );
				if ( tempFilter != null )
				{
					hintFilter = tempFilter;
				}
				else
				{
					// Without an old primary filter, the hint filter is rebuilt from the pie label
					// precision. pointAt is precision minus scale; for example, precision 10 and
					// scale 2 give 8.
					int labelPrecision = paper2dT.labelprecise.get( );
					int labelScale = paper2dT.labelscale.get( );
					int pointAt = labelPrecision - labelScale;
					int labelValue = paper2dT.labelvalue.intValue( );
					// Only labelvalue 0 and 2 replace the hint filter, and both cases do the same
					// work. Any other value, such as 1, keeps the hint filter built from the old
					// format.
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
				// Non-pie charts add the first Y axis label precision to the primary filter.
				// pointAt is computed the same way as above; for example, precision 12 and scale 4
				// give 8.
				int labelPrecision = paper2dT.labelpreciseY1.get( );
				int labelScale = paper2dT.labelscaleY1.get( );
				int pointAt = labelPrecision - labelScale;
				JetChartPropertyValues.addFilter( filter,
						labelPrecision,
						pointAt );
			}
			// The filter is stored as a string produced by mapFilterString. Its change link is
			// copied from priFilter in the second pass.
			newT.primaryDataFilter.set( JetChartPropertyValues.mapFilterString( filter ) );

			// The secondary filter is taken from secFilter and extended with the second Y axis
			// label precision, using the same precision-minus-scale rule as the primary axis.
			filter = JetChartPropertyValues.mapChartDataFilter( oldT.secFilter );
			int labelPrecision = paper2dT.labelpreciseY2.get( );
			int labelScale = paper2dT.labelscaleY2.get( );
			int pointAt = labelPrecision - labelScale;
			JetChartPropertyValues.addFilter( filter, labelPrecision, pointAt );
			newT.secondaryDataFilter.set( JetChartPropertyValues.mapFilterString( filter ) );

			// In the new model interactivity is a platform property, but in the old model it is
			// stored on the paper, so it is read from the 2D paper here.
			newT.interactive.set( paper2dT.interactivable.get( ) );
		}
		else
		{
			// This branch follows the same steps as the 2D one. The difference is that both the
			// pie hint precision and the non-pie primary precision come from the 3D paper's single
			// labelprecise and labelscale pair, because that paper has no per-axis precision
			// fields.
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
					// Pie hint precision on a 3D chart uses the same pair that the non-pie branch
					// below adds to the primary filter. Precision 6 and scale 2 therefore put 6
					// and 4 into the hint filter.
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
				// For a non-pie 3D chart the single precision pair goes into the primary filter.
				// The secondary filter is not touched in this branch.
				int labelPrecision = paper3dT.labelprecise.get( );
				int labelScale = paper3dT.labelscale.get( );
				int pointAt = labelPrecision - labelScale;
				JetChartPropertyValues.addFilter( filter,
						labelPrecision,
						pointAt );
			}
			newT.primaryDataFilter.set( JetChartPropertyValues.mapFilterString( filter ) );

			// The interactive flag is read from the 3D paper on this path.
			newT.interactive.set( paper3dT.interactivable.get( ) );
		}
		// Written after both branches, so every path stores exactly one hint filter string. That
		// includes the non-pie paths, where it remains the format-based filter built at the start.
		newT.hintFilter.set( JetChartPropertyValues.mapFilterString( hintFilter ) );

		/********************************************
		 * 对于增加了 ChangeByObject 变量的 copy 方法
		 ********************************************/
		newT.x.setChangeByObject( oldT.x.getChangeByObject( ) );
		newT.y.setChangeByObject( oldT.y.getChangeByObject( ) );
		newT.height.setChangeByObject( oldT.height.getChangeByObject( ) );
		newT.width.setChangeByObject( oldT.width.getChangeByObject( ) );

		// The background, pen and fill links follow the same flat-to-nested mapping as the values,
		// for example penColor to borderPen.color.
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
		newT.seriesStartOffset.setChangeByObject( oldT.start1st.getChangeByObject( ) );
		newT.seriesEndOffset.setChangeByObject( oldT.end1st.getChangeByObject( ) );
		newT.categoryStartOffset.setChangeByObject( oldT.start2nd.getChangeByObject( ) );
		newT.categoryEndOffset.setChangeByObject( oldT.end2nd.getChangeByObject( ) );
		newT.categoryFilter.setChangeByObject( oldT.catFilter.getChangeByObject( ) );
		newT.seriesFilter.setChangeByObject( oldT.serFilter.getChangeByObject( ) );
		// The filter links come from priFilter and secFilter, even though the values stored above
		// were rebuilt through mapChartDataFilter and addFilter rather than copied.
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
		// The series group value format link, like its value, comes from the single old
		// grpValueFormat.
		newT.serGrpValueFormat.setChangeByObject( oldT.grpValueFormat.getChangeByObject( ) );

		// As with the value, the legend visibility link is read from the old legend child.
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
		for ( int i = 0; i < childrenNum; i++ )
		{
			Object obj = oldTChildren.get( i );
			// Either kind of old paper produces one new paper. Both converters receive the
			// platform's own 3D and 2D papers rather than obj. Each returns at once for a null
			// paper, so normally only one of them writes. If both papers were set, the 2D values,
			// written second, would win on shared fields.
			if ( obj instanceof JetRptChartCoordinatepaper
					|| obj instanceof JetRptChart2DCoordinatepaper )
			{
				// The paper is made editable and attached before it is filled, so the converters
				// write into an object that is already a child of newT.
				JetRptChartPaper paper = new JetRptChartPaper( );
				paper.setEditable( );
				newT.add( paper );
				// The pie flag from the definition step decides where the paper's hint text style
				// comes from and how value labels are converted.
				convert3DPaper( paper, oldT.get3DPaper( ), isPie );
				convert2DPaper( paper, oldT.get2DPaper( ), isPie );
			}
			else
			{
				// Legends get their own converter, which regroups the flat old fields into
				// background, icon and text objects.
				if ( obj instanceof jet.report.JetRptChartLegend )
				{
					JetRptChartLegend legend = new JetRptChartLegend( );
					legend.setEditable( );
					newT.add( legend );
					convertLegend( legend, (jet.report.JetRptChartLegend) obj );
				}
				else
				{
					// Any child that is neither a paper nor a legend is cast to a label. The old
					// platform must therefore hold only these three kinds of child; any other type
					// would make the cast fail.
					JetRptChartLabel label = new JetRptChartLabel( );
					label.setEditable( );
					newT.add( label );
					covertLable( label, (jet.report.JetRptChartLabel) obj );
				}
			}
		}
		// convert 末尾对 UI8B1010 rpt 模板进行数据升级
		upgradeChartPlatform8B1010( newT, false );
		// The returned platform holds the definition, the copied values and links, the converted
		// children, and the upgraded line node patterns.
		return newT;
	}

	/**
	 * Performs the same conversion as convert(oldT), but the caller supplies the data source, so
	 * no report panel lookup is made. The old platform therefore does not need to sit inside a
	 * panel. The steps and their order match the one-argument overload, so any change there should
	 * be made here too.
	 */
	public static JetRptChartPlatform convert(jet.report.JetRptChartPlatform oldT,JetRptDataSource datasource ) {
		JetRptChart2DCoordinatepaper paper2dT  = oldT.get2DPaper();
		JetRptChartCoordinatepaper	paper3dT = oldT.get3DPaper();
		
		ChartDefinition def = new ChartDefinition();
		// This runs first for the same reason as in the other overload: it fills def, calls
		// afterInit on the old chart, and returns the pie flag that later steps read. The supplied
		// data source is used only for the summary lookup that may swap category and series.
		boolean isPie = upgradeChartDefinitionB819(def,oldT,datasource);
		
		JetRptChartPlatform newT = new JetRptChartPlatform(def);
		newT.level.set(oldT.level.get());
		
		// gotoDetail is switched on only when the definition step left the chart outside detail
		// mode.
		if(!def.isDetail()) {
			newT.gotoDetail.set(true);
		}
		newT.setEditable();
		newT.x.set(oldT.x.get());
		newT.y.set(oldT.y.get());
		newT.height.set(oldT.height.get());
		newT.width.set(oldT.width.get());
		
		// The background, border pen and fill fields map exactly as in the one-argument overload:
		// flat old names to members nested under background.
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

		// The 1st fields map to series and the 2nd fields to category; the reverse and sort flags
		// are mapped in the same way.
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
		// Both value format properties take the single old grpValueFormat.
		newT.grpValueFormat.set(oldT.grpValueFormat.get());
		newT.serGrpValueFormat.set(oldT.grpValueFormat.get());
		newT.showLegend.set(oldT.getLegend().showlegend.get());
		
		ChartDataFilter filter = new ChartDataFilter();
		ChartDataFilter hintFilter = new ChartDataFilter();
		// The hint filter starts from the old format with the value 1 and is replaced only in the
		// pie branches.
		JetChartPropertyValues.addFilter(hintFilter,1,oldT.format.get());
		if(paper3dT==null){
			// A null result from mapping the old primary filter is replaced with an empty filter,
			// so later calls always receive an object.
			filter = JetChartPropertyValues.mapChartDataFilter(oldT.priFilter);
			if(filter==null){
				filter = new ChartDataFilter();
			}
			if(isPie){
				// When the old primary filter maps to an object, it becomes the hint filter.
				// Otherwise the hint filter is rebuilt from the label precision.
				ChartDataFilter tempFilter = JetChartPropertyValues.mapChartDataFilter(oldT.priFilter);
				if(tempFilter==null){
					int precise = paper2dT.labelprecise.get();
					int scale = paper2dT.labelscale.get();
					int decimalPrecise= precise-scale;
					int value = paper2dT.labelvalue.intValue();
					// Cases 0 and 2 fall through to one shared body, which matches the two
					// identical cases in the other overload. For example, precise 8 and scale 3
					// add 8 and 5. Other label values keep the format-based hint filter.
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
				// Non-pie 2D charts add the first Y axis precision to the primary filter, where
				// decimalPrecise is precise minus scale.
				int precise = paper2dT.labelpreciseY1.get();
				int scale = paper2dT.labelscaleY1.get();
				int decimalPrecise= precise-scale;
				JetChartPropertyValues.addFilter(filter,precise,decimalPrecise);
			}
			newT.primaryDataFilter.set(JetChartPropertyValues.mapFilterString(filter));
			// The secondary filter is rebuilt from secFilter together with the second Y axis
			// precision. This happens for pie and non-pie 2D charts alike.
			filter = JetChartPropertyValues.mapChartDataFilter(oldT.secFilter);
			int precise = paper2dT.labelpreciseY2.get();
			int scale = paper2dT.labelscaleY2.get();
			int decimalPrecise= precise-scale;
			JetChartPropertyValues.addFilter(filter,precise,decimalPrecise);
			newT.secondaryDataFilter.set(JetChartPropertyValues.mapFilterString(filter));
			newT.interactive.set(paper2dT.interactivable.get());
		}else{
			// The 3D path sets only the primary filter and draws every precision value from the 3D
			// paper's single labelprecise and labelscale pair.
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
				int precise = paper3dT.labelprecise.get();
				int scale = paper3dT.labelscale.get();
				int decimalPrecise= precise-scale;
				JetChartPropertyValues.addFilter(filter,precise,decimalPrecise);
			}
			newT.primaryDataFilter.set(JetChartPropertyValues.mapFilterString(filter));
			newT.interactive.set(paper3dT.interactivable.get());
		}
		
		// One hint filter string is stored on every path. The change-link pass then follows.
		newT.hintFilter.set(JetChartPropertyValues.mapFilterString(hintFilter));
		// Second pass: the change links are copied with the same field mapping as the values
		// above.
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

		newT.seriesStartOffset.setChangeByObject(oldT.start1st.getChangeByObject());
		newT.seriesEndOffset.setChangeByObject(oldT.end1st.getChangeByObject());
		newT.categoryStartOffset.setChangeByObject(oldT.start2nd.getChangeByObject());
		newT.categoryEndOffset.setChangeByObject(oldT.end2nd.getChangeByObject());
		newT.categoryFilter.setChangeByObject(oldT.catFilter.getChangeByObject());
		newT.seriesFilter.setChangeByObject(oldT.serFilter.getChangeByObject());
		// The primary and secondary filter links come from the old filter properties, even though
		// their values were rebuilt.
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
		newT.serGrpValueFormat.setChangeByObject(oldT.grpValueFormat.getChangeByObject());
		newT.showLegend.setChangeByObject(oldT.getLegend().showlegend.getChangeByObject());
		// The interactive link is taken from whichever paper supplied the value: the 2D paper when
		// there is no 3D paper.
		if(oldT.get3DPaper()==null){
			newT.interactive.setChangeByObject(oldT.get2DPaper().interactivable.getChangeByObject());
		}else{
			newT.interactive.setChangeByObject(oldT.get3DPaper().interactivable.getChangeByObject());
		}
		
		Vector oldTChildren = oldT.getChildren();
		int childrenNum = oldTChildren.size();
		// Each old child becomes a new paper, legend or label in its original order. Any child
		// that is not a paper or a legend must be a label, or the cast below fails.
		for(int i=0;i<childrenNum;i++){
			Object obj = oldTChildren.get(i);
			if(obj instanceof JetRptChartCoordinatepaper||obj instanceof JetRptChart2DCoordinatepaper){
				JetRptChartPaper paper = new JetRptChartPaper();
				paper.setEditable();
				newT.add(paper);
				// Both converters receive the platform's papers, and whichever one is null returns
				// at once.
				convert3DPaper(paper,oldT.get3DPaper(),isPie);
				convert2DPaper(paper,oldT.get2DPaper(),isPie);
			}else if(obj instanceof jet.report.JetRptChartLegend)
			{
				JetRptChartLegend legend = new JetRptChartLegend();
				legend.setEditable();
				newT.add(legend);
				convertLegend(legend,(jet.report.JetRptChartLegend)obj);
			}else{
				JetRptChartLabel label = new JetRptChartLabel();
				label.setEditable();
				newT.add(label);
				covertLable(label,(jet.report.JetRptChartLabel)obj);
			}
		}
		
		// This runs after the children exist, because it reads the new paper and legend. false
		// requests a fresh line style list.
		upgradeChartPlatform8B1010(newT,false);
		return newT;
		
	}


    // Copies the values of an old 2D coordinate paper into a new chart paper, then copies
    // which object changed each of those values. Pie charts take the hint text style from the Y axis font.
    private static void convert2DPaper(JetRptChartPaper newT, JetRptChart2DCoordinatepaper oldT, boolean isPie) {
        // The platform calls this for every paper child, including a 3D one, so a null 2D paper
        // simply means the 3D converter has already filled the paper.
        if (oldT == null) {
            return;
        }
        // The paper's own bounds and background map exactly as on the platform, from flat old
        // fields to members nested under background.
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
        // The 2D scale factors are copied unchanged, unlike the 3D converter, which scales them by
        // 9/8.
        newT.scaleX.set(oldT.xscale.get());
        newT.scaleY.set(oldT.yscale.get());
        // isShadow becomes shadowContents, and the painting order flag keeps its name.
        newT.shadowContents.set(oldT.isShadow.get());
        newT.reversePaintingOrder.set(oldT.reversePaintingOrder.get());
        // For a pie chart the hint text style is built from the first Y axis label font: its pen,
        // fill pattern, font and effects. For other charts it comes from the dedicated hint font
        // fields. The same Y axis fields also feed axisY.labelTextStyle further down.
        if (isPie) {
            newT.hintTextStyle.pen.color.set(oldT.axisY1FontPenColor.get());
            newT.hintTextStyle.pen.endCaps.set(oldT.axisY1FontPenEndCaps.get());
            newT.hintTextStyle.pen.lineJoint.set(oldT.axisY1FontPenLineJoint.get());
            newT.hintTextStyle.pen.outlined.set(oldT.axisY1FontPenOutlined.get());
            newT.hintTextStyle.pen.style.set(oldT.axisY1FontPenStyle.get());
            newT.hintTextStyle.pen.transparency.set(oldT.axisY1FontPenTrans.get());
            newT.hintTextStyle.pen.variabledDash.set(oldT.axisY1FontPenVariabledDash.get());
            newT.hintTextStyle.pattern.type.set(oldT.axisY1FillPattern.get());
            newT.hintTextStyle.pattern.transparency.set(oldT.axisY1BgTrans.get());
            newT.hintTextStyle.pattern.color.set(oldT.axisY1Color.get());
            newT.hintTextStyle.pattern.gradientStartColor.set(oldT.axisY1StartColor.get());
            newT.hintTextStyle.pattern.gradientStartX.set(oldT.axisY1GradX1.get());
            newT.hintTextStyle.pattern.gradientStartY.set(oldT.axisY1GradY1.get());
            newT.hintTextStyle.pattern.gradientEndColor.set(oldT.axisY1EndColor.get());
            newT.hintTextStyle.pattern.gradientEndX.set(oldT.axisY1GradX2.get());
            newT.hintTextStyle.pattern.gradientEndY.set(oldT.axisY1GradY2.get());
            newT.hintTextStyle.pattern.gradientStyle.set(oldT.axisY1GradientStyle.get());
            newT.hintTextStyle.pattern.textureBackColor.set(oldT.axisY1BackColor.get());
            newT.hintTextStyle.pattern.textureForeColor.set(oldT.axisY1ForeColor.get());
            newT.hintTextStyle.pattern.textureStyle.set(oldT.axisY1TextureStyle.get());
            newT.hintTextStyle.fontName.set(oldT.axisY1FontName.get());
            newT.hintTextStyle.fontSize.set(oldT.axisY1FontSize.get());
            newT.hintTextStyle.fontStyle.set(oldT.axisY1FontStyle.get());
            newT.hintTextStyle.rotation.set(oldT.axisY1FontRotation.get());
            newT.hintTextStyle.shearing.set(oldT.axisY1FontShearing.get());
            // The Y axis strikethrough and underline fields have no "1" in their names, while the
            // other Y axis font fields do; those two fields are the ones mapped here.
            newT.hintTextStyle.strikethrough.set(oldT.axisYStrikeThrough.get());
            newT.hintTextStyle.underline.set(oldT.axisYUnderline.get());
            newT.hintTextStyle.specialEffect1.set(oldT.axisY1FontEffect1.get());
            newT.hintTextStyle.specialEffect2.set(oldT.axisY1FontEffect2.get());
        } else {
            // For non-pie charts every part of the hint style comes from the hint-prefixed fields:
            // pen, fill pattern, font name, size, style, rotation, shearing and the two effects.
            newT.hintTextStyle.pen.color.set(oldT.hintFontPenColor.get());
            newT.hintTextStyle.pen.endCaps.set(oldT.hintFontPenEndCaps.get());
            newT.hintTextStyle.pen.lineJoint.set(oldT.hintFontPenLineJoint.get());
            newT.hintTextStyle.pen.outlined.set(oldT.hintFontPenOutlined.get());
            newT.hintTextStyle.pen.style.set(oldT.hintFontPenStyle.get());
            newT.hintTextStyle.pen.transparency.set(oldT.hintFontPenTrans.get());
            newT.hintTextStyle.pen.variabledDash.set(oldT.hintFontPenVariabledDash.get());
            newT.hintTextStyle.pattern.type.set(oldT.hintFillPattern.get());
            newT.hintTextStyle.pattern.transparency.set(oldT.hintBgTrans.get());
            newT.hintTextStyle.pattern.color.set(oldT.hintColor.get());
            newT.hintTextStyle.pattern.gradientStartColor.set(oldT.hintStartColor.get());
            newT.hintTextStyle.pattern.gradientStartX.set(oldT.hintGradX1.get());
            newT.hintTextStyle.pattern.gradientStartY.set(oldT.hintGradY1.get());
            newT.hintTextStyle.pattern.gradientEndColor.set(oldT.hintEndColor.get());
            newT.hintTextStyle.pattern.gradientEndX.set(oldT.hintGradX2.get());
            newT.hintTextStyle.pattern.gradientEndY.set(oldT.hintGradY2.get());
            newT.hintTextStyle.pattern.gradientStyle.set(oldT.hintGradientStyle.get());
            newT.hintTextStyle.pattern.textureBackColor.set(oldT.hintBackColor.get());
            newT.hintTextStyle.pattern.textureForeColor.set(oldT.hintForeColor.get());
            newT.hintTextStyle.pattern.textureStyle.set(oldT.hintTextureStyle.get());
            newT.hintTextStyle.fontName.set(oldT.hintFontName.get());
            newT.hintTextStyle.fontSize.set(oldT.hintFontSize.get());
            newT.hintTextStyle.fontStyle.set(oldT.hintFontStyle.get());
            newT.hintTextStyle.rotation.set(oldT.hintFontRotation.get());
            newT.hintTextStyle.shearing.set(oldT.hintFontShearing.get());
            newT.hintTextStyle.strikethrough.set(oldT.hintStrikeThrough.get());
            newT.hintTextStyle.underline.set(oldT.hintUnderline.get());
            newT.hintTextStyle.specialEffect1.set(oldT.hintFontEffect1.get());
            newT.hintTextStyle.specialEffect2.set(oldT.hintFontEffect2.get());
        }
        // Wall visibility and wall fill come from showwall and the xy-prefixed fill fields. The
        // wall border colour comes from y1PenColor, the same field that gives the first Y axis
        // grid pen its colour below.
        newT.showWall.set(oldT.showwall.get());
        newT.wallProperties.borderPen.color.set(oldT.y1PenColor.get());
        newT.wallProperties.fillPattern.type.set(oldT.xyFillPattern.get());
        newT.wallProperties.fillPattern.transparency.set(oldT.xyBgTrans.get());
        newT.wallProperties.fillPattern.color.set(oldT.xyBgColor.get());
        newT.wallProperties.fillPattern.gradientStartColor.set(oldT.xyStartColor.get());
        newT.wallProperties.fillPattern.gradientStartX.set(oldT.xyGradX1.get());
        newT.wallProperties.fillPattern.gradientStartY.set(oldT.xyGradY1.get());
        newT.wallProperties.fillPattern.gradientEndColor.set(oldT.xyEndColor.get());
        newT.wallProperties.fillPattern.gradientEndX.set(oldT.xyGradX2.get());
        newT.wallProperties.fillPattern.gradientEndY.set(oldT.xyGradY2.get());
        newT.wallProperties.fillPattern.gradientStyle.set(oldT.xyGradientStyle.get());
        newT.wallProperties.fillPattern.textureBackColor.set(oldT.xyBackColor.get());
        newT.wallProperties.fillPattern.textureForeColor.set(oldT.xyForeColor.get());
        newT.wallProperties.fillPattern.textureStyle.set(oldT.xyTextureStyle.get());
        // The wall bound fill is a separate pattern with its own wallBoundFill-prefixed fields,
        // covering colour, gradient and texture.
        newT.wallProperties.boundFillPattern.type.set(oldT.wallBoundFillPattern.get());
        newT.wallProperties.boundFillPattern.transparency.set(oldT.wallBoundFillBgTrans.get());
        newT.wallProperties.boundFillPattern.color.set(oldT.wallBoundFillBgColor.get());
        newT.wallProperties.boundFillPattern.gradientStartColor.set(oldT.wallBoundFillStartColor.get());
        newT.wallProperties.boundFillPattern.gradientStartX.set(oldT.wallBoundFillGradX1.get());
        newT.wallProperties.boundFillPattern.gradientStartY.set(oldT.wallBoundFillGradY1.get());
        newT.wallProperties.boundFillPattern.gradientEndColor.set(oldT.wallBoundFillEndColor.get());
        newT.wallProperties.boundFillPattern.gradientEndX.set(oldT.wallBoundFillGradX2.get());
        newT.wallProperties.boundFillPattern.gradientEndY.set(oldT.wallBoundFillGradY2.get());
        newT.wallProperties.boundFillPattern.gradientStyle.set(oldT.wallBoundFillGradientStyle.get());
        newT.wallProperties.boundFillPattern.textureBackColor.set(oldT.wallBoundFillBackColor.get());
        newT.wallProperties.boundFillPattern.textureForeColor.set(oldT.wallBoundFillForeColor.get());
        newT.wallProperties.boundFillPattern.textureStyle.set(oldT.wallBoundFillTextureStyle.get());
        // The X axis is split into four nested parts: axisPen from the axisX-prefixed pen fields,
        // gridPen from the x-prefixed fields, tickMarkPen from the tickX-prefixed fields, and
        // labelTextStyle from the axisXFont fields.
        newT.showAxisX.set(oldT.showXAxis.get());
        newT.axisX.axisPen.color.set(oldT.axisXPenColor.get());
        newT.axisX.axisPen.endCaps.set(oldT.axisXEndCaps.get());
        newT.axisX.axisPen.lineJoint.set(oldT.axisXLineJoint.get());
        newT.axisX.axisPen.outlined.set(oldT.axisXOutlined.get());
        newT.axisX.axisPen.style.set(oldT.axisXPenStyle.get());
        newT.axisX.axisPen.thickness.set(oldT.axisXPenThickness.get());
        newT.axisX.axisPen.transparency.set(oldT.axisXTrans.get());
        newT.axisX.axisPen.variabledDash.set(oldT.axisXVariabledDash.get());
        // Grid pen transparency comes from gridXTrans, while the other grid pen fields come from
        // the short x-prefixed names.
        newT.axisX.gridPen.color.set(oldT.xPenColor.get());
        newT.axisX.gridPen.endCaps.set(oldT.xEndCaps.get());
        newT.axisX.gridPen.lineJoint.set(oldT.xLineJoint.get());
        newT.axisX.gridPen.outlined.set(oldT.xOutlined.get());
        newT.axisX.gridPen.style.set(oldT.xPenStyle.get());
        newT.axisX.gridPen.thickness.set(oldT.xPenThickness.get());
        newT.axisX.gridPen.transparency.set(oldT.gridXTrans.get());
        newT.axisX.gridPen.variabledDash.set(oldT.xVariabledDash.get());
        newT.axisX.tickMarkPen.color.set(oldT.tickXPenColor.get());
        newT.axisX.tickMarkPen.endCaps.set(oldT.tickXEndCaps.get());
        newT.axisX.tickMarkPen.lineJoint.set(oldT.tickXLineJoint.get());
        newT.axisX.tickMarkPen.outlined.set(oldT.tickXOutlined.get());
        newT.axisX.tickMarkPen.style.set(oldT.tickXPenStyle.get());
        newT.axisX.tickMarkPen.thickness.set(oldT.tickXPenThickness.get());
        newT.axisX.tickMarkPen.transparency.set(oldT.tickXTrans.get());
        newT.axisX.tickMarkPen.variabledDash.set(oldT.tickXVariabledDash.get());
        // The label text pen and font come from the axisXFont fields. The label fill is built from
        // the axisX colour, gradient and texture fields.
        newT.axisX.labelTextStyle.pen.color.set(oldT.axisXFontPenColor.get());
        newT.axisX.labelTextStyle.pen.endCaps.set(oldT.axisXFontPenEndCaps.get());
        newT.axisX.labelTextStyle.pen.lineJoint.set(oldT.axisXFontPenLineJoint.get());
        newT.axisX.labelTextStyle.pen.outlined.set(oldT.axisXFontPenOutlined.get());
        newT.axisX.labelTextStyle.pen.style.set(oldT.axisXFontPenStyle.get());
        newT.axisX.labelTextStyle.pen.transparency.set(oldT.axisXFontPenTrans.get());
        newT.axisX.labelTextStyle.pen.variabledDash.set(oldT.axisXFontPenVariabledDash.get());
        newT.axisX.labelTextStyle.pattern.type.set(oldT.axisXFillPattern.get());
        // The label fill transparency reuses axisXTrans, the same value already given to the axis
        // pen transparency above.
        newT.axisX.labelTextStyle.pattern.transparency.set(oldT.axisXTrans.get());
        newT.axisX.labelTextStyle.pattern.color.set(oldT.axisXColor.get());
        newT.axisX.labelTextStyle.pattern.gradientStartColor.set(oldT.axisXStartColor.get());
        newT.axisX.labelTextStyle.pattern.gradientStartX.set(oldT.axisXGradX1.get());
        newT.axisX.labelTextStyle.pattern.gradientStartY.set(oldT.axisXGradY1.get());
        newT.axisX.labelTextStyle.pattern.gradientEndColor.set(oldT.axisXEndColor.get());
        newT.axisX.labelTextStyle.pattern.gradientEndX.set(oldT.axisXGradX2.get());
        newT.axisX.labelTextStyle.pattern.gradientEndY.set(oldT.axisXGradY2.get());
        newT.axisX.labelTextStyle.pattern.gradientStyle.set(oldT.axisXGradientStyle.get());
        newT.axisX.labelTextStyle.pattern.textureBackColor.set(oldT.axisXBackColor.get());
        newT.axisX.labelTextStyle.pattern.textureForeColor.set(oldT.axisXForeColor.get());
        newT.axisX.labelTextStyle.pattern.textureStyle.set(oldT.axisXTextureStyle.get());
        newT.axisX.labelTextStyle.fontName.set(oldT.axisXFontName.get());
        newT.axisX.labelTextStyle.fontSize.set(oldT.axisXFontSize.get());
        newT.axisX.labelTextStyle.fontStyle.set(oldT.axisXFontStyle.get());
        newT.axisX.labelTextStyle.rotation.set(oldT.axisXFontRotation.get());
        newT.axisX.labelTextStyle.shearing.set(oldT.axisXFontShearing.get());
        newT.axisX.labelTextStyle.strikethrough.set(oldT.axisXStrikeThrough.get());
        newT.axisX.labelTextStyle.underline.set(oldT.axisXUnderline.get());
        newT.axisX.labelTextStyle.specialEffect1.set(oldT.axisXFontEffect1.get());
        newT.axisX.labelTextStyle.specialEffect2.set(oldT.axisXFontEffect2.get());
        // The X axis display and scale settings follow: grid visibility, tick labels, tick type,
        // label frequency, label count, best-effort drawing, placement, value range and tick
        // count.
        newT.axisX.showGrid.set(oldT.showGridlineX.get());
        newT.axisX.showTickMarkLabels.set(oldT.showXTickLabels.get());
        newT.axisX.tickMarkType.set(oldT.tickTypeX.get());
        newT.axisX.labelEveryNTickMarks.set(oldT.labelEveryNTickMarksX.get());
        newT.axisX.numOfLabels.set(oldT.numOfXLabels.get());
        newT.axisX.isBestEffort.set(oldT.drawtickXbesteffort.get());
        newT.axisX.placement.set(oldT.axisXPlace.get());
        newT.axisX.maxValue.set(oldT.maxXValue.get());
        newT.axisX.minValue.set(oldT.minXValue.get());
        newT.axisX.numOfTickMarks.set(oldT.numOfTickMarksX.get());
        // The increment is read through doubleValue, so the new property receives a double.
        newT.axisX.increment.set(oldT.axisIncrementX.doubleValue());
        // The first Y axis follows the X axis layout. Its fields are mostly named Y1, but the
        // range uses the unprefixed maxValue and minValue.
        newT.showAxisY.set(oldT.showY1Axis.get());
        newT.axisY.axisPen.color.set(oldT.axisY1PenColor.get());
        newT.axisY.axisPen.endCaps.set(oldT.axisY1EndCaps.get());
        newT.axisY.axisPen.lineJoint.set(oldT.axisY1LineJoint.get());
        newT.axisY.axisPen.outlined.set(oldT.axisY1Outlined.get());
        newT.axisY.axisPen.style.set(oldT.axisY1PenStyle.get());
        newT.axisY.axisPen.thickness.set(oldT.axisY1PenThickness.get());
        newT.axisY.axisPen.transparency.set(oldT.axisY1Trans.get());
        newT.axisY.axisPen.variabledDash.set(oldT.axisY1VariabledDash.get());
        // The first Y axis grid pen takes its colour from y1PenColor, which the wall border also
        // uses.
        newT.axisY.gridPen.color.set(oldT.y1PenColor.get());
        newT.axisY.gridPen.endCaps.set(oldT.y1EndCaps.get());
        newT.axisY.gridPen.lineJoint.set(oldT.y1LineJoint.get());
        newT.axisY.gridPen.outlined.set(oldT.y1Outlined.get());
        newT.axisY.gridPen.style.set(oldT.y1PenStyle.get());
        newT.axisY.gridPen.thickness.set(oldT.y1PenThickness.get());
        newT.axisY.gridPen.transparency.set(oldT.gridY1Trans.get());
        newT.axisY.gridPen.variabledDash.set(oldT.y1VariabledDash.get());
        newT.axisY.tickMarkPen.color.set(oldT.tickY1PenColor.get());
        newT.axisY.tickMarkPen.endCaps.set(oldT.tickY1EndCaps.get());
        newT.axisY.tickMarkPen.lineJoint.set(oldT.tickY1LineJoint.get());
        newT.axisY.tickMarkPen.outlined.set(oldT.tickY1Outlined.get());
        newT.axisY.tickMarkPen.style.set(oldT.tickY1PenStyle.get());
        newT.axisY.tickMarkPen.thickness.set(oldT.tickY1PenThickness.get());
        newT.axisY.tickMarkPen.transparency.set(oldT.tickY1Trans.get());
        newT.axisY.tickMarkPen.variabledDash.set(oldT.tickY1VariabledDash.get());
        newT.axisY.labelTextStyle.pen.color.set(oldT.axisY1FontPenColor.get());
        newT.axisY.labelTextStyle.pen.endCaps.set(oldT.axisY1FontPenEndCaps.get());
        newT.axisY.labelTextStyle.pen.lineJoint.set(oldT.axisY1FontPenLineJoint.get());
        newT.axisY.labelTextStyle.pen.outlined.set(oldT.axisY1FontPenOutlined.get());
        newT.axisY.labelTextStyle.pen.style.set(oldT.axisY1FontPenStyle.get());
        newT.axisY.labelTextStyle.pen.transparency.set(oldT.axisY1FontPenTrans.get());
        newT.axisY.labelTextStyle.pen.variabledDash.set(oldT.axisY1FontPenVariabledDash.get());
        newT.axisY.labelTextStyle.pattern.type.set(oldT.axisY1FillPattern.get());
        // As on the X axis, the label fill transparency reuses the axis pen transparency
        // axisY1Trans.
        newT.axisY.labelTextStyle.pattern.transparency.set(oldT.axisY1Trans.get());
        newT.axisY.labelTextStyle.pattern.color.set(oldT.axisY1Color.get());
        newT.axisY.labelTextStyle.pattern.gradientStartColor.set(oldT.axisY1StartColor.get());
        newT.axisY.labelTextStyle.pattern.gradientStartX.set(oldT.axisY1GradX1.get());
        newT.axisY.labelTextStyle.pattern.gradientStartY.set(oldT.axisY1GradY1.get());
        newT.axisY.labelTextStyle.pattern.gradientEndColor.set(oldT.axisY1EndColor.get());
        newT.axisY.labelTextStyle.pattern.gradientEndX.set(oldT.axisY1GradX2.get());
        newT.axisY.labelTextStyle.pattern.gradientEndY.set(oldT.axisY1GradY2.get());
        newT.axisY.labelTextStyle.pattern.gradientStyle.set(oldT.axisY1GradientStyle.get());
        newT.axisY.labelTextStyle.pattern.textureBackColor.set(oldT.axisY1BackColor.get());
        newT.axisY.labelTextStyle.pattern.textureForeColor.set(oldT.axisY1ForeColor.get());
        newT.axisY.labelTextStyle.pattern.textureStyle.set(oldT.axisY1TextureStyle.get());
        newT.axisY.labelTextStyle.fontName.set(oldT.axisY1FontName.get());
        newT.axisY.labelTextStyle.fontSize.set(oldT.axisY1FontSize.get());
        newT.axisY.labelTextStyle.fontStyle.set(oldT.axisY1FontStyle.get());
        newT.axisY.labelTextStyle.rotation.set(oldT.axisY1FontRotation.get());
        newT.axisY.labelTextStyle.shearing.set(oldT.axisY1FontShearing.get());
        newT.axisY.labelTextStyle.strikethrough.set(oldT.axisYStrikeThrough.get());
        newT.axisY.labelTextStyle.underline.set(oldT.axisYUnderline.get());
        newT.axisY.labelTextStyle.specialEffect1.set(oldT.axisY1FontEffect1.get());
        newT.axisY.labelTextStyle.specialEffect2.set(oldT.axisY1FontEffect2.get());
        newT.axisY.showGrid.set(oldT.showGridlineY1.get());
        newT.axisY.showTickMarkLabels.set(oldT.showY1TickLabels.get());
        newT.axisY.tickMarkType.set(oldT.tickTypeY1.get());
        newT.axisY.isBestEffort.set(oldT.drawtickYbesteffort.get());
        // The first Y axis range uses the unprefixed old maxValue and minValue, while the second
        // axis uses maxY2Value and minY2Value.
        newT.axisY.maxValue.set(oldT.maxValue.get());
        newT.axisY.minValue.set(oldT.minValue.get());
        newT.axisY.numOfTickMarks.set(oldT.numOfTickMarksY1.get());
        // The increment is converted to double, as on the X axis.
        newT.axisY.increment.set(oldT.axisIncrementY1.doubleValue());
        // startMinY1 becomes the label start value, and useLabelSY1 decides whether it is used.
        newT.axisY.labelStartValue.set(oldT.startMinY1.get());
        newT.axisY.useLabelStartValue.set(oldT.useLabelSY1.get());
        // The second Y axis repeats the first axis layout with Y2 fields. It also copies
        // labelEveryNTickMarksY2, which the first Y axis does not receive.
        newT.showAxisY2.set(oldT.showY2Axis.get());
        newT.axisY2.axisPen.color.set(oldT.axisY2PenColor.get());
        newT.axisY2.axisPen.endCaps.set(oldT.axisY2EndCaps.get());
        newT.axisY2.axisPen.lineJoint.set(oldT.axisY2LineJoint.get());
        newT.axisY2.axisPen.outlined.set(oldT.axisY2Outlined.get());
        newT.axisY2.axisPen.style.set(oldT.axisY2PenStyle.get());
        newT.axisY2.axisPen.thickness.set(oldT.axisY2PenThickness.get());
        newT.axisY2.axisPen.transparency.set(oldT.axisY2Trans.get());
        newT.axisY2.axisPen.variabledDash.set(oldT.axisY2VariabledDash.get());
        newT.axisY2.gridPen.color.set(oldT.y2PenColor.get());
        newT.axisY2.gridPen.endCaps.set(oldT.y2EndCaps.get());
        newT.axisY2.gridPen.lineJoint.set(oldT.y2LineJoint.get());
        newT.axisY2.gridPen.outlined.set(oldT.y2Outlined.get());
        newT.axisY2.gridPen.style.set(oldT.y2PenStyle.get());
        newT.axisY2.gridPen.thickness.set(oldT.y2PenThickness.get());
        newT.axisY2.gridPen.transparency.set(oldT.gridY2Trans.get());
        newT.axisY2.gridPen.variabledDash.set(oldT.y2VariabledDash.get());
        newT.axisY2.tickMarkPen.color.set(oldT.tickY2PenColor.get());
        newT.axisY2.tickMarkPen.endCaps.set(oldT.tickY2EndCaps.get());
        newT.axisY2.tickMarkPen.lineJoint.set(oldT.tickY2LineJoint.get());
        newT.axisY2.tickMarkPen.outlined.set(oldT.tickY2Outlined.get());
        newT.axisY2.tickMarkPen.style.set(oldT.tickY2PenStyle.get());
        newT.axisY2.tickMarkPen.thickness.set(oldT.tickY2PenThickness.get());
        newT.axisY2.tickMarkPen.transparency.set(oldT.tickY2Trans.get());
        newT.axisY2.tickMarkPen.variabledDash.set(oldT.tickY2VariabledDash.get());
        newT.axisY2.labelTextStyle.pen.color.set(oldT.axisY2FontPenColor.get());
        newT.axisY2.labelTextStyle.pen.endCaps.set(oldT.axisY2FontPenEndCaps.get());
        newT.axisY2.labelTextStyle.pen.lineJoint.set(oldT.axisY2FontPenLineJoint.get());
        newT.axisY2.labelTextStyle.pen.outlined.set(oldT.axisY2FontPenOutlined.get());
        newT.axisY2.labelTextStyle.pen.style.set(oldT.axisY2FontPenStyle.get());
        newT.axisY2.labelTextStyle.pen.transparency.set(oldT.axisY2FontPenTrans.get());
        newT.axisY2.labelTextStyle.pen.variabledDash.set(oldT.axisY2FontPenVariabledDash.get());
        newT.axisY2.labelTextStyle.pattern.type.set(oldT.axisY2FillPattern.get());
        // The second axis label fill transparency reuses axisY2Trans, matching the other two axes.
        newT.axisY2.labelTextStyle.pattern.transparency.set(oldT.axisY2Trans.get());
        newT.axisY2.labelTextStyle.pattern.color.set(oldT.axisY2Color.get());
        newT.axisY2.labelTextStyle.pattern.gradientStartColor.set(oldT.axisY2StartColor.get());
        newT.axisY2.labelTextStyle.pattern.gradientStartX.set(oldT.axisY2GradX1.get());
        newT.axisY2.labelTextStyle.pattern.gradientStartY.set(oldT.axisY2GradY1.get());
        newT.axisY2.labelTextStyle.pattern.gradientEndColor.set(oldT.axisY2EndColor.get());
        newT.axisY2.labelTextStyle.pattern.gradientEndX.set(oldT.axisY2GradX2.get());
        newT.axisY2.labelTextStyle.pattern.gradientEndY.set(oldT.axisY2GradY2.get());
        newT.axisY2.labelTextStyle.pattern.gradientStyle.set(oldT.axisY2GradientStyle.get());
        newT.axisY2.labelTextStyle.pattern.textureBackColor.set(oldT.axisY2BackColor.get());
        newT.axisY2.labelTextStyle.pattern.textureForeColor.set(oldT.axisY2ForeColor.get());
        newT.axisY2.labelTextStyle.pattern.textureStyle.set(oldT.axisY2TextureStyle.get());
        newT.axisY2.labelTextStyle.fontName.set(oldT.axisY2FontName.get());
        newT.axisY2.labelTextStyle.fontSize.set(oldT.axisY2FontSize.get());
        newT.axisY2.labelTextStyle.fontStyle.set(oldT.axisY2FontStyle.get());
        newT.axisY2.labelTextStyle.rotation.set(oldT.axisY2FontRotation.get());
        newT.axisY2.labelTextStyle.shearing.set(oldT.axisY2FontShearing.get());
        newT.axisY2.labelTextStyle.strikethrough.set(oldT.axisY2StrikeThrough.get());
        newT.axisY2.labelTextStyle.underline.set(oldT.axisY2Underline.get());
        newT.axisY2.labelTextStyle.specialEffect1.set(oldT.axisY2FontEffect1.get());
        newT.axisY2.labelTextStyle.specialEffect2.set(oldT.axisY2FontEffect2.get());
        newT.axisY2.showGrid.set(oldT.showGridlineY2.get());
        newT.axisY2.showTickMarkLabels.set(oldT.showY2TickLabels.get());
        newT.axisY2.tickMarkType.set(oldT.tickTypeY2.get());
        newT.axisY2.labelEveryNTickMarks.set(oldT.labelEveryNTickMarksY2.get());
        newT.axisY2.isBestEffort.set(oldT.drawtickY2besteffort.get());
        newT.axisY2.maxValue.set(oldT.maxY2Value.get());
        newT.axisY2.minValue.set(oldT.minY2Value.get());
        newT.axisY2.numOfTickMarks.set(oldT.numOfTickMarksY2.get());
        // The second axis increment is converted to double like the others, and the label start
        // value and its use flag follow.
        newT.axisY2.increment.set(oldT.axisIncrementY2.doubleValue());
        newT.axisY2.labelStartValue.set(oldT.startMinY2.get());
        newT.axisY2.useLabelStartValue.set(oldT.useLabelSY2.get());
        // The contour flag and its pen are copied as stored; the 3D converter instead forces the
        // flag off for pie charts.
        newT.contour.set(oldT.contour.get());
        newT.contourPen.color.set(oldT.contourPenColor.get());
        newT.contourPen.endCaps.set(oldT.contourPenEndCaps.get());
        newT.contourPen.lineJoint.set(oldT.contourPenLineJoint.get());
        newT.contourPen.outlined.set(oldT.contourPenOutlined.get());
        newT.contourPen.style.set(oldT.contourPenStyle.get());
        newT.contourPen.thickness.set(oldT.contourPenThickness.get());
        newT.contourPen.transparency.set(oldT.contourPenTrans.get());
        newT.contourPen.variabledDash.set(oldT.contourPenVariabledDash.get());
        // Bar width comes from the old paper here. The 3D converter sets a fixed width of 60
        // instead.
        newT.barWidth.set(oldT.barWidth.get());
        // Depth and per-value colouring are switched on for every converted 2D paper, whatever the
        // old paper held; neither has an old field to copy from.
        newT.useDepth.set(true);
        newT.varyColorByValues.set(true);
        // The line node style copied here is read again by upgradeChartPlatform8B1010 when it
        // builds the line node patterns.
        newT.lineNodeStyle.set(oldT.lineNodeStyle.get());
        // The radar fill transparency and the general fillTransparent property both take the old
        // FillTransparent value.
        newT.radarIsFill.set(oldT.FillRadar.get());
        newT.radarFillTransparence.set(oldT.FillTransparent.get());
        newT.radarIsShowColumnName.set(oldT.ShowRadarColumnName.get());
        newT.radarArrowStyle.set(oldT.RadarArrowStyle.get());
        // Stock bar and line colours follow, with StockLineColor keeping its capital letter in the
        // old model.
        newT.stockUpBarColor.set(oldT.upBarColor.get());
        newT.stockDownBarColor.set(oldT.downBarColor.get());
        newT.stockLineColor.set(oldT.StockLineColor.get());
        // Gauge ranges are copied as three min/max pairs for the normal, alert and error ranges.
        newT.gaugeNormalValueMin.set(oldT.normalValueMin.get());
        newT.gaugeNormalValueMax.set(oldT.normalValueMax.get());
        newT.gaugeAlertValueMin.set(oldT.alertValueMin.get());
        newT.gaugeAlertValueMax.set(oldT.alertValueMax.get());
        newT.gaugeErrorValueMin.set(oldT.errorValueMin.get());
        newT.gaugeErrorValueMax.set(oldT.errorValueMax.get());
        // Each gauge range colour is wrapped in a ChartColorPattern, because the new property
        // holds a whole fill pattern. The matching change links below are attached to the
        // pattern's color member.
        newT.gaugeNormalColorFill.setChartFillPattern(new ChartColorPattern(oldT.normalColor.get()));
        newT.gaugeErrorColorFill.setChartFillPattern(new ChartColorPattern(oldT.errorColor.get()));
        newT.gaugeAlertColorFill.setChartFillPattern(new ChartColorPattern(oldT.alertColor.get()));
        // The gauge dial angles, line style, arrow style and curve settings come from the old
        // fields, some of which are spelled "guage".
        newT.gaugeDialStartAngle.set(oldT.startAngle.get());
        newT.gaugeDialStopAngle.set(oldT.stopAngle.get());
        newT.gaugeDialLineStyle.set(oldT.guageLineStyle.get());
        newT.gaugeDialLineArrowStyle.set(oldT.guageLineArrowStyle.get());
        newT.gaugeDialCurveIsFill.set(oldT.isFillGuageCurve.get());
        newT.gaugeDialCurveStyle.set(oldT.guageCurveStyle.get());
        // The radius range is a fixed 70 rather than a value read from the old paper.
        newT.radiusRange.set(70);
        // There are two threshold lines, each with a visibility flag, value, colour and fill flag,
        // and one line style shared by both.
        newT.showThresholdLine.set(oldT.showThreshold.get());
        newT.thresholdValue.set(oldT.thresholdValue.get());
        newT.thresholdLineColor.set(oldT.thresholdLineColor.get());
        newT.fillThreshold.set(oldT.isFillThreshold.get());
        newT.showThresholdLine2.set(oldT.showThreshold2.get());
        newT.thresholdValue2.set(oldT.thresholdValue2.get());
        newT.thresholdLineColor2.set(oldT.thresholdLineColor2.get());
        newT.fillThreshold2.set(oldT.isFillThreshold2.get());
        newT.thresholdLineStyle.set(oldT.thresholdLineStyle.get());
        newT.fillTransparent.set(oldT.FillTransparent.get());
        // The mean line visibility, colour, node style and type are copied as stored.
        newT.showMeanLine.set(oldT.showMean.get());
        newT.meanLineColor.set(oldT.meanLineColor.get());
        newT.meanLineNodeStyle.set(oldT.meanLineNodeStyle.get());
        newT.meanLineType.set(oldT.meanLineType.get());
        // Value label type and positions are derived by the 2D overload of convertLabelValue. It
        // runs after the hint style is chosen and uses the same pie flag.
        convertLabelValue(newT, oldT, isPie);
        // keepOldLayout selects the graph position: true gives 1 and false gives 0.
        newT.graphPosition.set(oldT.keepOldLayout.get() ? new Integer(1) : new Integer(0));
        newT.barDepth.set(oldT.barDepth.get());
        newT.lineThickness.set(oldT.linethickness.get());
        newT.gaugeDialOuterInnerGap.set(oldT.outerInnerGap.get());
        // Tick mark length and label-to-axis gap are copied per axis. Word wrap exists only for
        // the X axis labels, taken from the old wordWrap field.
        newT.axisX.tickMarkLength.set(oldT.tickMarkLengthX.get());
        newT.axisX.labelAxisGap.set(oldT.labelAxisGapX.get());
        newT.axisX.labelTextStyle.wordWrap.set(oldT.wordWrap.get());
        newT.axisY.tickMarkLength.set(oldT.tickMarkLengthY1.get());
        newT.axisY.labelAxisGap.set(oldT.labelAxisGapY.get());
        newT.axisY2.tickMarkLength.set(oldT.tickMarkLengthY2.get());
        newT.axisY2.labelAxisGap.set(oldT.labelAxisGapY2.get());
        // Automatic label orientation is switched off on all three axes, so the rotation copied
        // from the old font fields stays in effect.
        newT.axisX.labelFontAutomaticOrientation.set(false);
        newT.axisY.labelFontAutomaticOrientation.set(false);
        newT.axisY2.labelFontAutomaticOrientation.set(false);
        // Second pass for the 2D paper: the change links follow the same mapping as the values for
        // bounds, background, scales and shadow.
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
        newT.scaleX.setChangeByObject(oldT.xscale.getChangeByObject());
        newT.scaleY.setChangeByObject(oldT.yscale.getChangeByObject());
        newT.shadowContents.setChangeByObject(oldT.isShadow.getChangeByObject());
        newT.reversePaintingOrder.setChangeByObject(oldT.reversePaintingOrder.getChangeByObject());
        // The hint style links are copied from the hint-prefixed old fields.
        newT.hintTextStyle.pen.color.setChangeByObject(oldT.hintFontPenColor.getChangeByObject());
        newT.hintTextStyle.pen.endCaps.setChangeByObject(oldT.hintFontPenEndCaps.getChangeByObject());
        newT.hintTextStyle.pen.lineJoint.setChangeByObject(oldT.hintFontPenLineJoint.getChangeByObject());
        newT.hintTextStyle.pen.outlined.setChangeByObject(oldT.hintFontPenOutlined.getChangeByObject());
        newT.hintTextStyle.pen.style.setChangeByObject(oldT.hintFontPenStyle.getChangeByObject());
        newT.hintTextStyle.pen.transparency.setChangeByObject(oldT.hintFontPenTrans.getChangeByObject());
        newT.hintTextStyle.pen.variabledDash.setChangeByObject(oldT.hintFontPenVariabledDash.getChangeByObject());
        newT.hintTextStyle.pattern.type.setChangeByObject(oldT.hintFillPattern.getChangeByObject());
        newT.hintTextStyle.pattern.transparency.setChangeByObject(oldT.hintBgTrans.getChangeByObject());
        newT.hintTextStyle.pattern.color.setChangeByObject(oldT.hintColor.getChangeByObject());
        newT.hintTextStyle.pattern.gradientStartColor.setChangeByObject(oldT.hintStartColor.getChangeByObject());
        newT.hintTextStyle.pattern.gradientStartX.setChangeByObject(oldT.hintGradX1.getChangeByObject());
        newT.hintTextStyle.pattern.gradientStartY.setChangeByObject(oldT.hintGradY1.getChangeByObject());
        newT.hintTextStyle.pattern.gradientEndColor.setChangeByObject(oldT.hintEndColor.getChangeByObject());
        newT.hintTextStyle.pattern.gradientEndX.setChangeByObject(oldT.hintGradX2.getChangeByObject());
        newT.hintTextStyle.pattern.gradientEndY.setChangeByObject(oldT.hintGradY2.getChangeByObject());
        newT.hintTextStyle.pattern.gradientStyle.setChangeByObject(oldT.hintGradientStyle.getChangeByObject());
        newT.hintTextStyle.pattern.textureBackColor.setChangeByObject(oldT.hintBackColor.getChangeByObject());
        newT.hintTextStyle.pattern.textureForeColor.setChangeByObject(oldT.hintForeColor.getChangeByObject());
        newT.hintTextStyle.pattern.textureStyle.setChangeByObject(oldT.hintTextureStyle.getChangeByObject());
        newT.hintTextStyle.fontName.setChangeByObject(oldT.hintFontName.getChangeByObject());
        newT.hintTextStyle.fontSize.setChangeByObject(oldT.hintFontSize.getChangeByObject());
        newT.hintTextStyle.fontStyle.setChangeByObject(oldT.hintFontStyle.getChangeByObject());
        newT.hintTextStyle.rotation.setChangeByObject(oldT.hintFontRotation.getChangeByObject());
        newT.hintTextStyle.shearing.setChangeByObject(oldT.hintFontShearing.getChangeByObject());
        newT.hintTextStyle.strikethrough.setChangeByObject(oldT.hintStrikeThrough.getChangeByObject());
        newT.hintTextStyle.underline.setChangeByObject(oldT.hintUnderline.getChangeByObject());
        newT.hintTextStyle.specialEffect1.setChangeByObject(oldT.hintFontEffect1.getChangeByObject());
        newT.hintTextStyle.specialEffect2.setChangeByObject(oldT.hintFontEffect2.getChangeByObject());
        // The wall links mirror the wall values, including y1PenColor for the border colour.
        newT.showWall.setChangeByObject(oldT.showwall.getChangeByObject());
        newT.wallProperties.borderPen.color.setChangeByObject(oldT.y1PenColor.getChangeByObject());
        newT.wallProperties.fillPattern.type.setChangeByObject(oldT.xyFillPattern.getChangeByObject());
        newT.wallProperties.fillPattern.transparency.setChangeByObject(oldT.xyBgTrans.getChangeByObject());
        newT.wallProperties.fillPattern.color.setChangeByObject(oldT.xyBgColor.getChangeByObject());
        newT.wallProperties.fillPattern.gradientStartColor.setChangeByObject(oldT.xyStartColor.getChangeByObject());
        newT.wallProperties.fillPattern.gradientStartX.setChangeByObject(oldT.xyGradX1.getChangeByObject());
        newT.wallProperties.fillPattern.gradientStartY.setChangeByObject(oldT.xyGradY1.getChangeByObject());
        newT.wallProperties.fillPattern.gradientEndColor.setChangeByObject(oldT.xyEndColor.getChangeByObject());
        newT.wallProperties.fillPattern.gradientEndX.setChangeByObject(oldT.xyGradX2.getChangeByObject());
        newT.wallProperties.fillPattern.gradientEndY.setChangeByObject(oldT.xyGradY2.getChangeByObject());
        newT.wallProperties.fillPattern.gradientStyle.setChangeByObject(oldT.xyGradientStyle.getChangeByObject());
        newT.wallProperties.fillPattern.textureBackColor.setChangeByObject(oldT.xyBackColor.getChangeByObject());
        newT.wallProperties.fillPattern.textureForeColor.setChangeByObject(oldT.xyForeColor.getChangeByObject());
        newT.wallProperties.fillPattern.textureStyle.setChangeByObject(oldT.xyTextureStyle.getChangeByObject());
        newT.wallProperties.boundFillPattern.type.setChangeByObject(oldT.wallBoundFillPattern.getChangeByObject());
        newT.wallProperties.boundFillPattern.transparency.setChangeByObject(oldT.wallBoundFillBgTrans.getChangeByObject());
        newT.wallProperties.boundFillPattern.color.setChangeByObject(oldT.wallBoundFillBgColor.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientStartColor.setChangeByObject(oldT.wallBoundFillStartColor.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientStartX.setChangeByObject(oldT.wallBoundFillGradX1.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientStartY.setChangeByObject(oldT.wallBoundFillGradY1.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientEndColor.setChangeByObject(oldT.wallBoundFillEndColor.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientEndX.setChangeByObject(oldT.wallBoundFillGradX2.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientEndY.setChangeByObject(oldT.wallBoundFillGradY2.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientStyle.setChangeByObject(oldT.wallBoundFillGradientStyle.getChangeByObject());
        newT.wallProperties.boundFillPattern.textureBackColor.setChangeByObject(oldT.wallBoundFillBackColor.getChangeByObject());
        newT.wallProperties.boundFillPattern.textureForeColor.setChangeByObject(oldT.wallBoundFillForeColor.getChangeByObject());
        newT.wallProperties.boundFillPattern.textureStyle.setChangeByObject(oldT.wallBoundFillTextureStyle.getChangeByObject());
        // The X axis links follow the value mapping part by part: axis pen, grid pen, tick pen,
        // then label style and scale settings.
        newT.showAxisX.setChangeByObject(oldT.showXAxis.getChangeByObject());
        newT.axisX.axisPen.color.setChangeByObject(oldT.axisXPenColor.getChangeByObject());
        newT.axisX.axisPen.endCaps.setChangeByObject(oldT.axisXEndCaps.getChangeByObject());
        newT.axisX.axisPen.lineJoint.setChangeByObject(oldT.axisXLineJoint.getChangeByObject());
        newT.axisX.axisPen.outlined.setChangeByObject(oldT.axisXOutlined.getChangeByObject());
        newT.axisX.axisPen.style.setChangeByObject(oldT.axisXPenStyle.getChangeByObject());
        newT.axisX.axisPen.thickness.setChangeByObject(oldT.axisXPenThickness.getChangeByObject());
        newT.axisX.axisPen.transparency.setChangeByObject(oldT.axisXTrans.getChangeByObject());
        newT.axisX.axisPen.variabledDash.setChangeByObject(oldT.axisXVariabledDash.getChangeByObject());
        newT.axisX.gridPen.color.setChangeByObject(oldT.xPenColor.getChangeByObject());
        newT.axisX.gridPen.endCaps.setChangeByObject(oldT.xEndCaps.getChangeByObject());
        newT.axisX.gridPen.lineJoint.setChangeByObject(oldT.xLineJoint.getChangeByObject());
        newT.axisX.gridPen.outlined.setChangeByObject(oldT.xOutlined.getChangeByObject());
        newT.axisX.gridPen.style.setChangeByObject(oldT.xPenStyle.getChangeByObject());
        newT.axisX.gridPen.thickness.setChangeByObject(oldT.xPenThickness.getChangeByObject());
        newT.axisX.gridPen.transparency.setChangeByObject(oldT.gridXTrans.getChangeByObject());
        newT.axisX.gridPen.variabledDash.setChangeByObject(oldT.xVariabledDash.getChangeByObject());
        newT.axisX.tickMarkPen.color.setChangeByObject(oldT.tickXPenColor.getChangeByObject());
        newT.axisX.tickMarkPen.endCaps.setChangeByObject(oldT.tickXEndCaps.getChangeByObject());
        newT.axisX.tickMarkPen.lineJoint.setChangeByObject(oldT.tickXLineJoint.getChangeByObject());
        newT.axisX.tickMarkPen.outlined.setChangeByObject(oldT.tickXOutlined.getChangeByObject());
        newT.axisX.tickMarkPen.style.setChangeByObject(oldT.tickXPenStyle.getChangeByObject());
        newT.axisX.tickMarkPen.thickness.setChangeByObject(oldT.tickXPenThickness.getChangeByObject());
        newT.axisX.tickMarkPen.transparency.setChangeByObject(oldT.tickXTrans.getChangeByObject());
        newT.axisX.tickMarkPen.variabledDash.setChangeByObject(oldT.tickXVariabledDash.getChangeByObject());
        newT.axisX.labelTextStyle.pen.color.setChangeByObject(oldT.axisXFontPenColor.getChangeByObject());
        newT.axisX.labelTextStyle.pen.endCaps.setChangeByObject(oldT.axisXFontPenEndCaps.getChangeByObject());
        newT.axisX.labelTextStyle.pen.lineJoint.setChangeByObject(oldT.axisXFontPenLineJoint.getChangeByObject());
        newT.axisX.labelTextStyle.pen.outlined.setChangeByObject(oldT.axisXFontPenOutlined.getChangeByObject());
        newT.axisX.labelTextStyle.pen.style.setChangeByObject(oldT.axisXFontPenStyle.getChangeByObject());
        newT.axisX.labelTextStyle.pen.transparency.setChangeByObject(oldT.axisXFontPenTrans.getChangeByObject());
        newT.axisX.labelTextStyle.pen.variabledDash.setChangeByObject(oldT.axisXFontPenVariabledDash.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.type.setChangeByObject(oldT.axisXFillPattern.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.transparency.setChangeByObject(oldT.axisXTrans.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.color.setChangeByObject(oldT.axisXColor.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientStartColor.setChangeByObject(oldT.axisXStartColor.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientStartX.setChangeByObject(oldT.axisXGradX1.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientStartY.setChangeByObject(oldT.axisXGradY1.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientEndColor.setChangeByObject(oldT.axisXEndColor.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientEndX.setChangeByObject(oldT.axisXGradX2.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientEndY.setChangeByObject(oldT.axisXGradY2.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientStyle.setChangeByObject(oldT.axisXGradientStyle.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.textureBackColor.setChangeByObject(oldT.axisXBackColor.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.textureForeColor.setChangeByObject(oldT.axisXForeColor.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.textureStyle.setChangeByObject(oldT.axisXTextureStyle.getChangeByObject());
        newT.axisX.labelTextStyle.fontName.setChangeByObject(oldT.axisXFontName.getChangeByObject());
        newT.axisX.labelTextStyle.fontSize.setChangeByObject(oldT.axisXFontSize.getChangeByObject());
        newT.axisX.labelTextStyle.fontStyle.setChangeByObject(oldT.axisXFontStyle.getChangeByObject());
        newT.axisX.labelTextStyle.rotation.setChangeByObject(oldT.axisXFontRotation.getChangeByObject());
        newT.axisX.labelTextStyle.shearing.setChangeByObject(oldT.axisXFontShearing.getChangeByObject());
        newT.axisX.labelTextStyle.strikethrough.setChangeByObject(oldT.axisXStrikeThrough.getChangeByObject());
        newT.axisX.labelTextStyle.underline.setChangeByObject(oldT.axisXUnderline.getChangeByObject());
        newT.axisX.labelTextStyle.specialEffect1.setChangeByObject(oldT.axisXFontEffect1.getChangeByObject());
        newT.axisX.labelTextStyle.specialEffect2.setChangeByObject(oldT.axisXFontEffect2.getChangeByObject());
        newT.axisX.showGrid.setChangeByObject(oldT.showGridlineX.getChangeByObject());
        newT.axisX.showTickMarkLabels.setChangeByObject(oldT.showXTickLabels.getChangeByObject());
        newT.axisX.tickMarkType.setChangeByObject(oldT.tickTypeX.getChangeByObject());
        newT.axisX.labelEveryNTickMarks.setChangeByObject(oldT.labelEveryNTickMarksX.getChangeByObject());
        newT.axisX.numOfLabels.setChangeByObject(oldT.numOfXLabels.getChangeByObject());
        newT.axisX.isBestEffort.setChangeByObject(oldT.drawtickXbesteffort.getChangeByObject());
        newT.axisX.placement.setChangeByObject(oldT.axisXPlace.getChangeByObject());
        newT.axisX.maxValue.setChangeByObject(oldT.maxXValue.getChangeByObject());
        newT.axisX.minValue.setChangeByObject(oldT.minXValue.getChangeByObject());
        newT.axisX.numOfTickMarks.setChangeByObject(oldT.numOfTickMarksX.getChangeByObject());
        // The increment link comes from the old axisIncrementX property, while the value was
        // converted to double.
        newT.axisX.increment.setChangeByObject(oldT.axisIncrementX.getChangeByObject());
        // The first Y axis links, including the unprefixed maxValue and minValue for the range.
        newT.showAxisY.setChangeByObject(oldT.showY1Axis.getChangeByObject());
        newT.axisY.axisPen.color.setChangeByObject(oldT.axisY1PenColor.getChangeByObject());
        newT.axisY.axisPen.endCaps.setChangeByObject(oldT.axisY1EndCaps.getChangeByObject());
        newT.axisY.axisPen.lineJoint.setChangeByObject(oldT.axisY1LineJoint.getChangeByObject());
        newT.axisY.axisPen.outlined.setChangeByObject(oldT.axisY1Outlined.getChangeByObject());
        newT.axisY.axisPen.style.setChangeByObject(oldT.axisY1PenStyle.getChangeByObject());
        newT.axisY.axisPen.thickness.setChangeByObject(oldT.axisY1PenThickness.getChangeByObject());
        newT.axisY.axisPen.transparency.setChangeByObject(oldT.axisY1Trans.getChangeByObject());
        newT.axisY.axisPen.variabledDash.setChangeByObject(oldT.axisY1VariabledDash.getChangeByObject());
        newT.axisY.gridPen.color.setChangeByObject(oldT.y1PenColor.getChangeByObject());
        newT.axisY.gridPen.endCaps.setChangeByObject(oldT.y1EndCaps.getChangeByObject());
        newT.axisY.gridPen.lineJoint.setChangeByObject(oldT.y1LineJoint.getChangeByObject());
        newT.axisY.gridPen.outlined.setChangeByObject(oldT.y1Outlined.getChangeByObject());
        newT.axisY.gridPen.style.setChangeByObject(oldT.y1PenStyle.getChangeByObject());
        newT.axisY.gridPen.thickness.setChangeByObject(oldT.y1PenThickness.getChangeByObject());
        newT.axisY.gridPen.transparency.setChangeByObject(oldT.gridY1Trans.getChangeByObject());
        newT.axisY.gridPen.variabledDash.setChangeByObject(oldT.y1VariabledDash.getChangeByObject());
        newT.axisY.tickMarkPen.color.setChangeByObject(oldT.tickY1PenColor.getChangeByObject());
        newT.axisY.tickMarkPen.endCaps.setChangeByObject(oldT.tickY1EndCaps.getChangeByObject());
        newT.axisY.tickMarkPen.lineJoint.setChangeByObject(oldT.tickY1LineJoint.getChangeByObject());
        newT.axisY.tickMarkPen.outlined.setChangeByObject(oldT.tickY1Outlined.getChangeByObject());
        newT.axisY.tickMarkPen.style.setChangeByObject(oldT.tickY1PenStyle.getChangeByObject());
        newT.axisY.tickMarkPen.thickness.setChangeByObject(oldT.tickY1PenThickness.getChangeByObject());
        newT.axisY.tickMarkPen.transparency.setChangeByObject(oldT.tickY1Trans.getChangeByObject());
        newT.axisY.tickMarkPen.variabledDash.setChangeByObject(oldT.tickY1VariabledDash.getChangeByObject());
        newT.axisY.labelTextStyle.pen.color.setChangeByObject(oldT.axisY1FontPenColor.getChangeByObject());
        newT.axisY.labelTextStyle.pen.endCaps.setChangeByObject(oldT.axisY1FontPenEndCaps.getChangeByObject());
        newT.axisY.labelTextStyle.pen.lineJoint.setChangeByObject(oldT.axisY1FontPenLineJoint.getChangeByObject());
        newT.axisY.labelTextStyle.pen.outlined.setChangeByObject(oldT.axisY1FontPenOutlined.getChangeByObject());
        newT.axisY.labelTextStyle.pen.style.setChangeByObject(oldT.axisY1FontPenStyle.getChangeByObject());
        newT.axisY.labelTextStyle.pen.transparency.setChangeByObject(oldT.axisY1FontPenTrans.getChangeByObject());
        newT.axisY.labelTextStyle.pen.variabledDash.setChangeByObject(oldT.axisY1FontPenVariabledDash.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.type.setChangeByObject(oldT.axisY1FillPattern.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.transparency.setChangeByObject(oldT.axisY1Trans.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.color.setChangeByObject(oldT.axisY1Color.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientStartColor.setChangeByObject(oldT.axisY1StartColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientStartX.setChangeByObject(oldT.axisY1GradX1.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientStartY.setChangeByObject(oldT.axisY1GradY1.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientEndColor.setChangeByObject(oldT.axisY1EndColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientEndX.setChangeByObject(oldT.axisY1GradX2.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientEndY.setChangeByObject(oldT.axisY1GradY2.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientStyle.setChangeByObject(oldT.axisY1GradientStyle.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.textureBackColor.setChangeByObject(oldT.axisY1BackColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.textureForeColor.setChangeByObject(oldT.axisY1ForeColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.textureStyle.setChangeByObject(oldT.axisY1TextureStyle.getChangeByObject());
        newT.axisY.labelTextStyle.fontName.setChangeByObject(oldT.axisY1FontName.getChangeByObject());
        newT.axisY.labelTextStyle.fontSize.setChangeByObject(oldT.axisY1FontSize.getChangeByObject());
        newT.axisY.labelTextStyle.fontStyle.setChangeByObject(oldT.axisY1FontStyle.getChangeByObject());
        newT.axisY.labelTextStyle.rotation.setChangeByObject(oldT.axisY1FontRotation.getChangeByObject());
        newT.axisY.labelTextStyle.shearing.setChangeByObject(oldT.axisY1FontShearing.getChangeByObject());
        newT.axisY.labelTextStyle.strikethrough.setChangeByObject(oldT.axisYStrikeThrough.getChangeByObject());
        newT.axisY.labelTextStyle.underline.setChangeByObject(oldT.axisYUnderline.getChangeByObject());
        newT.axisY.labelTextStyle.specialEffect1.setChangeByObject(oldT.axisY1FontEffect1.getChangeByObject());
        newT.axisY.labelTextStyle.specialEffect2.setChangeByObject(oldT.axisY1FontEffect2.getChangeByObject());
        newT.axisY.showGrid.setChangeByObject(oldT.showGridlineY1.getChangeByObject());
        newT.axisY.showTickMarkLabels.setChangeByObject(oldT.showY1TickLabels.getChangeByObject());
        newT.axisY.tickMarkType.setChangeByObject(oldT.tickTypeY1.getChangeByObject());
        newT.axisY.isBestEffort.setChangeByObject(oldT.drawtickYbesteffort.getChangeByObject());
        newT.axisY.maxValue.setChangeByObject(oldT.maxValue.getChangeByObject());
        newT.axisY.minValue.setChangeByObject(oldT.minValue.getChangeByObject());
        newT.axisY.numOfTickMarks.setChangeByObject(oldT.numOfTickMarksY1.getChangeByObject());
        newT.axisY.increment.setChangeByObject(oldT.axisIncrementY1.getChangeByObject());
        newT.axisY.labelStartValue.setChangeByObject(oldT.startMinY1.getChangeByObject());
        newT.axisY.useLabelStartValue.setChangeByObject(oldT.useLabelSY1.getChangeByObject());
        // The second Y axis links. This group has no line for labelEveryNTickMarks, although the
        // value pass copied it.
        newT.showAxisY2.setChangeByObject(oldT.showY2Axis.getChangeByObject());
        newT.axisY2.axisPen.color.setChangeByObject(oldT.axisY2PenColor.getChangeByObject());
        newT.axisY2.axisPen.endCaps.setChangeByObject(oldT.axisY2EndCaps.getChangeByObject());
        newT.axisY2.axisPen.lineJoint.setChangeByObject(oldT.axisY2LineJoint.getChangeByObject());
        newT.axisY2.axisPen.outlined.setChangeByObject(oldT.axisY2Outlined.getChangeByObject());
        newT.axisY2.axisPen.style.setChangeByObject(oldT.axisY2PenStyle.getChangeByObject());
        newT.axisY2.axisPen.thickness.setChangeByObject(oldT.axisY2PenThickness.getChangeByObject());
        newT.axisY2.axisPen.transparency.setChangeByObject(oldT.axisY2Trans.getChangeByObject());
        newT.axisY2.axisPen.variabledDash.setChangeByObject(oldT.axisY2VariabledDash.getChangeByObject());
        newT.axisY2.gridPen.color.setChangeByObject(oldT.y2PenColor.getChangeByObject());
        newT.axisY2.gridPen.endCaps.setChangeByObject(oldT.y2EndCaps.getChangeByObject());
        newT.axisY2.gridPen.lineJoint.setChangeByObject(oldT.y2LineJoint.getChangeByObject());
        newT.axisY2.gridPen.outlined.setChangeByObject(oldT.y2Outlined.getChangeByObject());
        newT.axisY2.gridPen.style.setChangeByObject(oldT.y2PenStyle.getChangeByObject());
        newT.axisY2.gridPen.thickness.setChangeByObject(oldT.y2PenThickness.getChangeByObject());
        newT.axisY2.gridPen.transparency.setChangeByObject(oldT.gridY2Trans.getChangeByObject());
        newT.axisY2.gridPen.variabledDash.setChangeByObject(oldT.y2VariabledDash.getChangeByObject());
        newT.axisY2.tickMarkPen.color.setChangeByObject(oldT.tickY2PenColor.getChangeByObject());
        newT.axisY2.tickMarkPen.endCaps.setChangeByObject(oldT.tickY2EndCaps.getChangeByObject());
        newT.axisY2.tickMarkPen.lineJoint.setChangeByObject(oldT.tickY2LineJoint.getChangeByObject());
        newT.axisY2.tickMarkPen.outlined.setChangeByObject(oldT.tickY2Outlined.getChangeByObject());
        newT.axisY2.tickMarkPen.style.setChangeByObject(oldT.tickY2PenStyle.getChangeByObject());
        newT.axisY2.tickMarkPen.thickness.setChangeByObject(oldT.tickY2PenThickness.getChangeByObject());
        newT.axisY2.tickMarkPen.transparency.setChangeByObject(oldT.tickY2Trans.getChangeByObject());
        newT.axisY2.tickMarkPen.variabledDash.setChangeByObject(oldT.tickY2VariabledDash.getChangeByObject());
        newT.axisY2.labelTextStyle.pen.color.setChangeByObject(oldT.axisY2FontPenColor.getChangeByObject());
        newT.axisY2.labelTextStyle.pen.endCaps.setChangeByObject(oldT.axisY2FontPenEndCaps.getChangeByObject());
        newT.axisY2.labelTextStyle.pen.lineJoint.setChangeByObject(oldT.axisY2FontPenLineJoint.getChangeByObject());
        newT.axisY2.labelTextStyle.pen.outlined.setChangeByObject(oldT.axisY2FontPenOutlined.getChangeByObject());
        newT.axisY2.labelTextStyle.pen.style.setChangeByObject(oldT.axisY2FontPenStyle.getChangeByObject());
        newT.axisY2.labelTextStyle.pen.transparency.setChangeByObject(oldT.axisY2FontPenTrans.getChangeByObject());
        newT.axisY2.labelTextStyle.pen.variabledDash.setChangeByObject(oldT.axisY2FontPenVariabledDash.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.type.setChangeByObject(oldT.axisY2FillPattern.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.transparency.setChangeByObject(oldT.axisY2Trans.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.color.setChangeByObject(oldT.axisY2Color.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.gradientStartColor.setChangeByObject(oldT.axisY2StartColor.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.gradientStartX.setChangeByObject(oldT.axisY2GradX1.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.gradientStartY.setChangeByObject(oldT.axisY2GradY1.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.gradientEndColor.setChangeByObject(oldT.axisY2EndColor.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.gradientEndX.setChangeByObject(oldT.axisY2GradX2.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.gradientEndY.setChangeByObject(oldT.axisY2GradY2.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.gradientStyle.setChangeByObject(oldT.axisY2GradientStyle.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.textureBackColor.setChangeByObject(oldT.axisY2BackColor.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.textureForeColor.setChangeByObject(oldT.axisY2ForeColor.getChangeByObject());
        newT.axisY2.labelTextStyle.pattern.textureStyle.setChangeByObject(oldT.axisY2TextureStyle.getChangeByObject());
        newT.axisY2.labelTextStyle.fontName.setChangeByObject(oldT.axisY2FontName.getChangeByObject());
        newT.axisY2.labelTextStyle.fontSize.setChangeByObject(oldT.axisY2FontSize.getChangeByObject());
        newT.axisY2.labelTextStyle.fontStyle.setChangeByObject(oldT.axisY2FontStyle.getChangeByObject());
        newT.axisY2.labelTextStyle.rotation.setChangeByObject(oldT.axisY2FontRotation.getChangeByObject());
        newT.axisY2.labelTextStyle.shearing.setChangeByObject(oldT.axisY2FontShearing.getChangeByObject());
        newT.axisY2.labelTextStyle.strikethrough.setChangeByObject(oldT.axisY2StrikeThrough.getChangeByObject());
        newT.axisY2.labelTextStyle.underline.setChangeByObject(oldT.axisY2Underline.getChangeByObject());
        newT.axisY2.labelTextStyle.specialEffect1.setChangeByObject(oldT.axisY2FontEffect1.getChangeByObject());
        newT.axisY2.labelTextStyle.specialEffect2.setChangeByObject(oldT.axisY2FontEffect2.getChangeByObject());
        newT.axisY2.showGrid.setChangeByObject(oldT.showGridlineY2.getChangeByObject());
        newT.axisY2.showTickMarkLabels.setChangeByObject(oldT.showY2TickLabels.getChangeByObject());
        newT.axisY2.tickMarkType.setChangeByObject(oldT.tickTypeY2.getChangeByObject());
        newT.axisY2.isBestEffort.setChangeByObject(oldT.drawtickY2besteffort.getChangeByObject());
        newT.axisY2.maxValue.setChangeByObject(oldT.maxY2Value.getChangeByObject());
        newT.axisY2.minValue.setChangeByObject(oldT.minY2Value.getChangeByObject());
        newT.axisY2.numOfTickMarks.setChangeByObject(oldT.numOfTickMarksY2.getChangeByObject());
        newT.axisY2.increment.setChangeByObject(oldT.axisIncrementY2.getChangeByObject());
        newT.axisY2.labelStartValue.setChangeByObject(oldT.startMinY2.getChangeByObject());
        newT.axisY2.useLabelStartValue.setChangeByObject(oldT.useLabelSY2.getChangeByObject());
        // The contour, bar width, node style, radar and stock links follow the value mapping.
        newT.contour.setChangeByObject(oldT.contour.getChangeByObject());
        newT.contourPen.color.setChangeByObject(oldT.contourPenColor.getChangeByObject());
        newT.contourPen.endCaps.setChangeByObject(oldT.contourPenEndCaps.getChangeByObject());
        newT.contourPen.lineJoint.setChangeByObject(oldT.contourPenLineJoint.getChangeByObject());
        newT.contourPen.outlined.setChangeByObject(oldT.contourPenOutlined.getChangeByObject());
        newT.contourPen.style.setChangeByObject(oldT.contourPenStyle.getChangeByObject());
        newT.contourPen.thickness.setChangeByObject(oldT.contourPenThickness.getChangeByObject());
        newT.contourPen.transparency.setChangeByObject(oldT.contourPenTrans.getChangeByObject());
        newT.contourPen.variabledDash.setChangeByObject(oldT.contourPenVariabledDash.getChangeByObject());
        newT.barWidth.setChangeByObject(oldT.barWidth.getChangeByObject());
        newT.lineNodeStyle.setChangeByObject(oldT.lineNodeStyle.getChangeByObject());
        newT.radarIsFill.setChangeByObject(oldT.FillRadar.getChangeByObject());
        newT.radarFillTransparence.setChangeByObject(oldT.FillTransparent.getChangeByObject());
        newT.radarIsShowColumnName.setChangeByObject(oldT.ShowRadarColumnName.getChangeByObject());
        newT.radarArrowStyle.setChangeByObject(oldT.RadarArrowStyle.getChangeByObject());
        newT.stockUpBarColor.setChangeByObject(oldT.upBarColor.getChangeByObject());
        newT.stockDownBarColor.setChangeByObject(oldT.downBarColor.getChangeByObject());
        newT.stockLineColor.setChangeByObject(oldT.StockLineColor.getChangeByObject());
        // The gauge range links follow. The colour links are attached to each fill pattern's color
        // member, because the values were stored as whole ChartColorPattern objects.
        newT.gaugeNormalValueMin.setChangeByObject(oldT.normalValueMin.getChangeByObject());
        newT.gaugeNormalValueMax.setChangeByObject(oldT.normalValueMax.getChangeByObject());
        newT.gaugeAlertValueMin.setChangeByObject(oldT.alertValueMin.getChangeByObject());
        newT.gaugeAlertValueMax.setChangeByObject(oldT.alertValueMax.getChangeByObject());
        newT.gaugeErrorValueMin.setChangeByObject(oldT.errorValueMin.getChangeByObject());
        newT.gaugeErrorValueMax.setChangeByObject(oldT.errorValueMax.getChangeByObject());
        // The alert, normal and error colour links take their sources from the matching old colour
        // fields.
        newT.gaugeAlertColorFill.color.setChangeByObject(oldT.alertColor.getChangeByObject());
        newT.gaugeNormalColorFill.color.setChangeByObject(oldT.normalColor.getChangeByObject());
        newT.gaugeErrorColorFill.color.setChangeByObject(oldT.errorColor.getChangeByObject());
        newT.gaugeDialStartAngle.setChangeByObject(oldT.startAngle.getChangeByObject());
        newT.gaugeDialStopAngle.setChangeByObject(oldT.stopAngle.getChangeByObject());
        newT.gaugeDialLineStyle.setChangeByObject(oldT.guageLineStyle.getChangeByObject());
        newT.gaugeDialLineArrowStyle.setChangeByObject(oldT.guageLineArrowStyle.getChangeByObject());
        newT.gaugeDialCurveIsFill.setChangeByObject(oldT.isFillGuageCurve.getChangeByObject());
        newT.gaugeDialCurveStyle.setChangeByObject(oldT.guageCurveStyle.getChangeByObject());
        // The threshold, fill and mean line links.
        newT.showThresholdLine.setChangeByObject(oldT.showThreshold.getChangeByObject());
        newT.thresholdValue.setChangeByObject(oldT.thresholdValue.getChangeByObject());
        newT.thresholdLineColor.setChangeByObject(oldT.thresholdLineColor.getChangeByObject());
        newT.fillThreshold.setChangeByObject(oldT.isFillThreshold.getChangeByObject());
        newT.showThresholdLine2.setChangeByObject(oldT.showThreshold2.getChangeByObject());
        newT.thresholdValue2.setChangeByObject(oldT.thresholdValue2.getChangeByObject());
        newT.thresholdLineColor2.setChangeByObject(oldT.thresholdLineColor2.getChangeByObject());
        newT.fillThreshold2.setChangeByObject(oldT.isFillThreshold2.getChangeByObject());
        newT.thresholdLineStyle.setChangeByObject(oldT.thresholdLineStyle.getChangeByObject());
        newT.fillTransparent.setChangeByObject(oldT.FillTransparent.getChangeByObject());
        newT.showMeanLine.setChangeByObject(oldT.showMean.getChangeByObject());
        newT.meanLineColor.setChangeByObject(oldT.meanLineColor.getChangeByObject());
        newT.meanLineNodeStyle.setChangeByObject(oldT.meanLineNodeStyle.getChangeByObject());
        newT.meanLineType.setChangeByObject(oldT.meanLineType.getChangeByObject());
        // The bar depth, line thickness, dial gap and per-axis tick length, gap and word wrap
        // links close the second pass.
        newT.barDepth.setChangeByObject(oldT.barDepth.getChangeByObject());
        newT.lineThickness.setChangeByObject(oldT.linethickness.getChangeByObject());
        newT.gaugeDialOuterInnerGap.setChangeByObject(oldT.outerInnerGap.getChangeByObject());
        newT.axisX.tickMarkLength.setChangeByObject(oldT.tickMarkLengthX.getChangeByObject());
        newT.axisX.labelAxisGap.setChangeByObject(oldT.labelAxisGapX.getChangeByObject());
        newT.axisX.labelTextStyle.wordWrap.setChangeByObject(oldT.wordWrap.getChangeByObject());
        newT.axisY.tickMarkLength.setChangeByObject(oldT.tickMarkLengthY1.getChangeByObject());
        newT.axisY.labelAxisGap.setChangeByObject(oldT.labelAxisGapY.getChangeByObject());
        newT.axisY2.tickMarkLength.setChangeByObject(oldT.tickMarkLengthY2.getChangeByObject());
        newT.axisY2.labelAxisGap.setChangeByObject(oldT.labelAxisGapY2.getChangeByObject());
        // The bar gap is set to 0 after both passes. There is no old field for it, and the 3D
        // converter leaves it untouched.
        newT.barGap.set(0);
    }


    // Copies the 3D coordinate paper settings (background, walls, floor, axes, contour and
    // threshold values) into the new paper, then copies their change flags.
    private static void convert3DPaper(JetRptChartPaper newT, JetRptChartCoordinatepaper oldT, boolean isPie) {
        // For a 2D chart the 3D paper is null, and the platform's child loop relies on this early
        // return to let convert2DPaper do the work.
        if (oldT == null) {
            return;
        }

        // The bounds and background map exactly as in the 2D converter.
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

        // Each 3D scale is multiplied by 9 and then divided by 8, so an old value of 80 becomes
        // 90. The change links later are copied without any such adjustment.
        newT.scaleX.set(oldT.xscale.get() * 9 / 8);
        newT.scaleY.set(oldT.yscale.get() * 9 / 8);
        newT.scaleZ.set(oldT.zscale.get() * 9 / 8);

        // The X and Y rotation angles and the perspective are copied unchanged. angleX and angleY
        // are written again further down, next to angleZ and the rotation matrix.
        newT.angleX.set(oldT.xangle.get());
        newT.angleY.set(oldT.yangle.get());
        newT.perspective.set(oldT.perspective.get());
        // For a pie chart the hint text style is built from the Y axis label font fields, which on
        // the 3D paper carry no "1" in their names. For other charts it comes from the hint
        // fields.
        if (isPie) {
            newT.hintTextStyle.pen.color.set(oldT.axisYFontPenColor.get());
            newT.hintTextStyle.pen.endCaps.set(oldT.axisYFontPenEndCaps.get());
            newT.hintTextStyle.pen.lineJoint.set(oldT.axisYFontPenLineJoint.get());
            newT.hintTextStyle.pen.outlined.set(oldT.axisYFontPenOutlined.get());
            newT.hintTextStyle.pen.style.set(oldT.axisYFontPenStyle.get());
            newT.hintTextStyle.pen.transparency.set(oldT.axisYFontPenTrans.get());
            newT.hintTextStyle.pen.variabledDash.set(oldT.axisYFontPenVariabledDash.get());
            newT.hintTextStyle.pattern.type.set(oldT.axisYFillPattern.get());
            newT.hintTextStyle.pattern.transparency.set(oldT.axisYBgTrans.get());
            newT.hintTextStyle.pattern.color.set(oldT.axisYColor.get());
            newT.hintTextStyle.pattern.gradientStartColor.set(oldT.axisYStartColor.get());
            newT.hintTextStyle.pattern.gradientStartX.set(oldT.axisYGradX1.get());
            newT.hintTextStyle.pattern.gradientStartY.set(oldT.axisYGradY1.get());
            newT.hintTextStyle.pattern.gradientEndColor.set(oldT.axisYEndColor.get());
            newT.hintTextStyle.pattern.gradientEndX.set(oldT.axisYGradX2.get());
            newT.hintTextStyle.pattern.gradientEndY.set(oldT.axisYGradY2.get());
            newT.hintTextStyle.pattern.gradientStyle.set(oldT.axisYGradientStyle.get());
            newT.hintTextStyle.pattern.textureBackColor.set(oldT.axisYBackColor.get());
            newT.hintTextStyle.pattern.textureForeColor.set(oldT.axisYForeColor.get());
            newT.hintTextStyle.pattern.textureStyle.set(oldT.axisYTextureStyle.get());
            newT.hintTextStyle.fontName.set(oldT.axisYFontName.get());
            newT.hintTextStyle.fontSize.set(oldT.axisYFontSize.get());
            newT.hintTextStyle.fontStyle.set(oldT.axisYFontStyle.get());
            newT.hintTextStyle.rotation.set(oldT.axisYFontRotation.get());
            newT.hintTextStyle.shearing.set(oldT.axisYFontShearing.get());
            newT.hintTextStyle.strikethrough.set(oldT.axisYStrikeThrough.get());
            newT.hintTextStyle.underline.set(oldT.axisYUnderline.get());
            newT.hintTextStyle.specialEffect1.set(oldT.axisYFontEffect1.get());
            newT.hintTextStyle.specialEffect2.set(oldT.axisYFontEffect2.get());
        } else {
            // For non-pie 3D charts the hint style comes from the hint-prefixed fields, with the
            // same names as on the 2D paper.
            newT.hintTextStyle.pen.color.set(oldT.hintFontPenColor.get());
            newT.hintTextStyle.pen.endCaps.set(oldT.hintFontPenEndCaps.get());
            newT.hintTextStyle.pen.lineJoint.set(oldT.hintFontPenLineJoint.get());
            newT.hintTextStyle.pen.outlined.set(oldT.hintFontPenOutlined.get());
            newT.hintTextStyle.pen.style.set(oldT.hintFontPenStyle.get());
            newT.hintTextStyle.pen.transparency.set(oldT.hintFontPenTrans.get());
            newT.hintTextStyle.pen.variabledDash.set(oldT.hintFontPenVariabledDash.get());
            newT.hintTextStyle.pattern.type.set(oldT.hintFillPattern.get());
            newT.hintTextStyle.pattern.transparency.set(oldT.hintBgTrans.get());
            newT.hintTextStyle.pattern.color.set(oldT.hintColor.get());
            newT.hintTextStyle.pattern.gradientStartColor.set(oldT.hintStartColor.get());
            newT.hintTextStyle.pattern.gradientStartX.set(oldT.hintGradX1.get());
            newT.hintTextStyle.pattern.gradientStartY.set(oldT.hintGradY1.get());
            newT.hintTextStyle.pattern.gradientEndColor.set(oldT.hintEndColor.get());
            newT.hintTextStyle.pattern.gradientEndX.set(oldT.hintGradX2.get());
            newT.hintTextStyle.pattern.gradientEndY.set(oldT.hintGradY2.get());
            newT.hintTextStyle.pattern.gradientStyle.set(oldT.hintGradientStyle.get());
            newT.hintTextStyle.pattern.textureBackColor.set(oldT.hintBackColor.get());
            newT.hintTextStyle.pattern.textureForeColor.set(oldT.hintForeColor.get());
            newT.hintTextStyle.pattern.textureStyle.set(oldT.hintTextureStyle.get());
            newT.hintTextStyle.fontName.set(oldT.hintFontName.get());
            newT.hintTextStyle.fontSize.set(oldT.hintFontSize.get());
            newT.hintTextStyle.fontStyle.set(oldT.hintFontStyle.get());
            newT.hintTextStyle.rotation.set(oldT.hintFontRotation.get());
            newT.hintTextStyle.shearing.set(oldT.hintFontShearing.get());
            newT.hintTextStyle.strikethrough.set(oldT.hintStrikeThrough.get());
            newT.hintTextStyle.underline.set(oldT.hintUnderline.get());
            newT.hintTextStyle.specialEffect1.set(oldT.hintFontEffect1.get());
            newT.hintTextStyle.specialEffect2.set(oldT.hintFontEffect2.get());
        }

        // Wall visibility and the two wall patterns mirror the 2D mapping. The border colour comes
        // from yPenColor, the Y grid pen colour of the 3D paper.
        newT.showWall.set(oldT.showwall.get());

        newT.wallProperties.borderPen.color.set(oldT.yPenColor.get());
        newT.wallProperties.fillPattern.type.set(oldT.xyFillPattern.get());
        newT.wallProperties.fillPattern.transparency.set(oldT.xyBgTrans.get());
        newT.wallProperties.fillPattern.color.set(oldT.xyBgColor.get());
        newT.wallProperties.fillPattern.gradientStartColor.set(oldT.xyStartColor.get());
        newT.wallProperties.fillPattern.gradientStartX.set(oldT.xyGradX1.get());
        newT.wallProperties.fillPattern.gradientStartY.set(oldT.xyGradY1.get());
        newT.wallProperties.fillPattern.gradientEndColor.set(oldT.xyEndColor.get());
        newT.wallProperties.fillPattern.gradientEndX.set(oldT.xyGradX2.get());
        newT.wallProperties.fillPattern.gradientEndY.set(oldT.xyGradY2.get());
        newT.wallProperties.fillPattern.gradientStyle.set(oldT.xyGradientStyle.get());
        newT.wallProperties.fillPattern.textureBackColor.set(oldT.xyBackColor.get());
        newT.wallProperties.fillPattern.textureForeColor.set(oldT.xyForeColor.get());
        newT.wallProperties.fillPattern.textureStyle.set(oldT.xyTextureStyle.get());
        // The wall bound fill pattern uses the same wallBoundFill-prefixed fields as on the 2D
        // paper.
        newT.wallProperties.boundFillPattern.type.set(oldT.wallBoundFillPattern.get());
        newT.wallProperties.boundFillPattern.transparency.set(oldT.wallBoundFillBgTrans.get());
        newT.wallProperties.boundFillPattern.color.set(oldT.wallBoundFillBgColor.get());
        newT.wallProperties.boundFillPattern.gradientStartColor.set(oldT.wallBoundFillStartColor.get());
        newT.wallProperties.boundFillPattern.gradientStartX.set(oldT.wallBoundFillGradX1.get());
        newT.wallProperties.boundFillPattern.gradientStartY.set(oldT.wallBoundFillGradY1.get());
        newT.wallProperties.boundFillPattern.gradientEndColor.set(oldT.wallBoundFillEndColor.get());
        newT.wallProperties.boundFillPattern.gradientEndX.set(oldT.wallBoundFillGradX2.get());
        newT.wallProperties.boundFillPattern.gradientEndY.set(oldT.wallBoundFillGradY2.get());
        newT.wallProperties.boundFillPattern.gradientStyle.set(oldT.wallBoundFillGradientStyle.get());
        newT.wallProperties.boundFillPattern.textureBackColor.set(oldT.wallBoundFillBackColor.get());
        newT.wallProperties.boundFillPattern.textureForeColor.set(oldT.wallBoundFillForeColor.get());
        newT.wallProperties.boundFillPattern.textureStyle.set(oldT.wallBoundFillTextureStyle.get());

        // Floor visibility takes the same showwall flag as the wall, so walls and floor start
        // shown or hidden together.
        newT.showFloor.set(oldT.showwall.get());

        // The floor border colour also comes from yPenColor, and the floor fill comes from the
        // floor-prefixed fields.
        newT.floorProperties.borderPen.color.set(oldT.yPenColor.get());
        newT.floorProperties.fillPattern.type.set(oldT.floorFillPattern.get());
        newT.floorProperties.fillPattern.transparency.set(oldT.floorBgTrans.get());
        newT.floorProperties.fillPattern.color.set(oldT.floorBgColor.get());
        newT.floorProperties.fillPattern.gradientStartColor.set(oldT.floorStartColor.get());
        newT.floorProperties.fillPattern.gradientStartX.set(oldT.floorGradX1.get());
        newT.floorProperties.fillPattern.gradientStartY.set(oldT.floorGradY1.get());
        newT.floorProperties.fillPattern.gradientEndColor.set(oldT.floorEndColor.get());
        newT.floorProperties.fillPattern.gradientEndX.set(oldT.floorGradX2.get());
        newT.floorProperties.fillPattern.gradientEndY.set(oldT.floorGradY2.get());
        newT.floorProperties.fillPattern.gradientStyle.set(oldT.floorGradientStyle.get());
        newT.floorProperties.fillPattern.textureBackColor.set(oldT.floorBackColor.get());
        newT.floorProperties.fillPattern.textureForeColor.set(oldT.floorForeColor.get());
        newT.floorProperties.fillPattern.textureStyle.set(oldT.floorTextureStyle.get());


        // The X axis maps as on the 2D paper. This converter sets no placement, range, tick count
        // or increment for X.
        newT.showAxisX.set(oldT.showXAxis.get());

        newT.axisX.axisPen.color.set(oldT.axisXPenColor.get());
        newT.axisX.axisPen.endCaps.set(oldT.axisXEndCaps.get());
        newT.axisX.axisPen.lineJoint.set(oldT.axisXLineJoint.get());
        newT.axisX.axisPen.outlined.set(oldT.axisXOutlined.get());
        newT.axisX.axisPen.style.set(oldT.axisXPenStyle.get());
        newT.axisX.axisPen.thickness.set(oldT.axisXPenThickness.get());
        newT.axisX.axisPen.transparency.set(oldT.axisXTrans.get());
        newT.axisX.axisPen.variabledDash.set(oldT.axisXVariabledDash.get());

        newT.axisX.gridPen.color.set(oldT.xPenColor.get());
        newT.axisX.gridPen.endCaps.set(oldT.xEndCaps.get());
        newT.axisX.gridPen.lineJoint.set(oldT.xLineJoint.get());
        newT.axisX.gridPen.outlined.set(oldT.xOutlined.get());
        newT.axisX.gridPen.style.set(oldT.xPenStyle.get());
        newT.axisX.gridPen.thickness.set(oldT.xPenThickness.get());
        newT.axisX.gridPen.transparency.set(oldT.gridXTrans.get());
        newT.axisX.gridPen.variabledDash.set(oldT.xVariabledDash.get());

        newT.axisX.tickMarkPen.color.set(oldT.tickXPenColor.get());
        newT.axisX.tickMarkPen.endCaps.set(oldT.tickXEndCaps.get());
        newT.axisX.tickMarkPen.lineJoint.set(oldT.tickXLineJoint.get());
        newT.axisX.tickMarkPen.outlined.set(oldT.tickXOutlined.get());
        newT.axisX.tickMarkPen.style.set(oldT.tickXPenStyle.get());
        newT.axisX.tickMarkPen.thickness.set(oldT.tickXPenThickness.get());
        newT.axisX.tickMarkPen.transparency.set(oldT.tickXTrans.get());
        newT.axisX.tickMarkPen.variabledDash.set(oldT.tickXVariabledDash.get());

        newT.axisX.labelTextStyle.pen.color.set(oldT.axisXFontPenColor.get());
        newT.axisX.labelTextStyle.pen.endCaps.set(oldT.axisXFontPenEndCaps.get());
        newT.axisX.labelTextStyle.pen.lineJoint.set(oldT.axisXFontPenLineJoint.get());
        newT.axisX.labelTextStyle.pen.outlined.set(oldT.axisXFontPenOutlined.get());
        newT.axisX.labelTextStyle.pen.style.set(oldT.axisXFontPenStyle.get());
        newT.axisX.labelTextStyle.pen.transparency.set(oldT.axisXFontPenTrans.get());
        newT.axisX.labelTextStyle.pen.variabledDash.set(oldT.axisXFontPenVariabledDash.get());
        newT.axisX.labelTextStyle.pattern.type.set(oldT.axisXFillPattern.get());
        newT.axisX.labelTextStyle.pattern.transparency.set(oldT.axisXTrans.get());
        newT.axisX.labelTextStyle.pattern.color.set(oldT.axisXColor.get());
        newT.axisX.labelTextStyle.pattern.gradientStartColor.set(oldT.axisXStartColor.get());
        newT.axisX.labelTextStyle.pattern.gradientStartX.set(oldT.axisXGradX1.get());
        newT.axisX.labelTextStyle.pattern.gradientStartY.set(oldT.axisXGradY1.get());
        newT.axisX.labelTextStyle.pattern.gradientEndColor.set(oldT.axisXEndColor.get());
        newT.axisX.labelTextStyle.pattern.gradientEndX.set(oldT.axisXGradX2.get());
        newT.axisX.labelTextStyle.pattern.gradientEndY.set(oldT.axisXGradY2.get());
        newT.axisX.labelTextStyle.pattern.gradientStyle.set(oldT.axisXGradientStyle.get());
        newT.axisX.labelTextStyle.pattern.textureBackColor.set(oldT.axisXBackColor.get());
        newT.axisX.labelTextStyle.pattern.textureForeColor.set(oldT.axisXForeColor.get());
        newT.axisX.labelTextStyle.pattern.textureStyle.set(oldT.axisXTextureStyle.get());
        newT.axisX.labelTextStyle.fontName.set(oldT.axisXFontName.get());
        newT.axisX.labelTextStyle.fontSize.set(oldT.axisXFontSize.get());
        newT.axisX.labelTextStyle.fontStyle.set(oldT.axisXFontStyle.get());
        newT.axisX.labelTextStyle.rotation.set(oldT.axisXFontRotation.get());
        newT.axisX.labelTextStyle.shearing.set(oldT.axisXFontShearing.get());
        newT.axisX.labelTextStyle.strikethrough.set(oldT.axisXStrikeThrough.get());
        newT.axisX.labelTextStyle.underline.set(oldT.axisXUnderline.get());
        newT.axisX.labelTextStyle.specialEffect1.set(oldT.axisXFontEffect1.get());
        newT.axisX.labelTextStyle.specialEffect2.set(oldT.axisXFontEffect2.get());
        newT.axisX.showGrid.set(oldT.showGridlineX.get());
        newT.axisX.showTickMarkLabels.set(oldT.showXTickLabels.get());
        newT.axisX.tickMarkType.set(oldT.tickTypeX.get());
        newT.axisX.labelEveryNTickMarks.set(oldT.labelEveryNTickMarksX.get());
        newT.axisX.numOfLabels.set(oldT.numOfXLabels.get());
        newT.axisX.isBestEffort.set(oldT.drawtickXbesteffort.get());

        // The Y axis uses unprefixed Y fields here, such as showYAxis, axisYPenColor and
        // yPenColor, instead of the Y1 fields of the 2D paper.
        newT.showAxisY.set(oldT.showYAxis.get());

        newT.axisY.axisPen.color.set(oldT.axisYPenColor.get());
        newT.axisY.axisPen.endCaps.set(oldT.axisYEndCaps.get());
        newT.axisY.axisPen.lineJoint.set(oldT.axisYLineJoint.get());
        newT.axisY.axisPen.outlined.set(oldT.axisYOutlined.get());
        newT.axisY.axisPen.style.set(oldT.axisYPenStyle.get());
        newT.axisY.axisPen.thickness.set(oldT.axisYPenThickness.get());
        newT.axisY.axisPen.transparency.set(oldT.axisYTrans.get());
        newT.axisY.axisPen.variabledDash.set(oldT.axisYVariabledDash.get());

        // The Y grid pen uses yPenColor, the same field that colours the wall and floor borders
        // above.
        newT.axisY.gridPen.color.set(oldT.yPenColor.get());
        newT.axisY.gridPen.endCaps.set(oldT.yEndCaps.get());
        newT.axisY.gridPen.lineJoint.set(oldT.yLineJoint.get());
        newT.axisY.gridPen.outlined.set(oldT.yOutlined.get());
        newT.axisY.gridPen.style.set(oldT.yPenStyle.get());
        newT.axisY.gridPen.thickness.set(oldT.yPenThickness.get());
        newT.axisY.gridPen.transparency.set(oldT.gridYTrans.get());
        newT.axisY.gridPen.variabledDash.set(oldT.yVariabledDash.get());

        newT.axisY.tickMarkPen.color.set(oldT.tickYPenColor.get());
        newT.axisY.tickMarkPen.endCaps.set(oldT.tickYEndCaps.get());
        newT.axisY.tickMarkPen.lineJoint.set(oldT.tickYLineJoint.get());
        newT.axisY.tickMarkPen.outlined.set(oldT.tickYOutlined.get());
        newT.axisY.tickMarkPen.style.set(oldT.tickYPenStyle.get());
        newT.axisY.tickMarkPen.thickness.set(oldT.tickYPenThickness.get());
        newT.axisY.tickMarkPen.transparency.set(oldT.tickYTrans.get());
        newT.axisY.tickMarkPen.variabledDash.set(oldT.tickYVariabledDash.get());

        newT.axisY.labelTextStyle.pen.color.set(oldT.axisYFontPenColor.get());
        newT.axisY.labelTextStyle.pen.endCaps.set(oldT.axisYFontPenEndCaps.get());
        newT.axisY.labelTextStyle.pen.lineJoint.set(oldT.axisYFontPenLineJoint.get());
        newT.axisY.labelTextStyle.pen.outlined.set(oldT.axisYFontPenOutlined.get());
        newT.axisY.labelTextStyle.pen.style.set(oldT.axisYFontPenStyle.get());
        newT.axisY.labelTextStyle.pen.transparency.set(oldT.axisYFontPenTrans.get());
        newT.axisY.labelTextStyle.pen.variabledDash.set(oldT.axisYFontPenVariabledDash.get());
        newT.axisY.labelTextStyle.pattern.type.set(oldT.axisYFillPattern.get());
        // The label fill transparency reuses axisYTrans, the axis pen transparency, following the
        // same pattern as the other axes.
        newT.axisY.labelTextStyle.pattern.transparency.set(oldT.axisYTrans.get());
        newT.axisY.labelTextStyle.pattern.color.set(oldT.axisYColor.get());
        newT.axisY.labelTextStyle.pattern.gradientStartColor.set(oldT.axisYStartColor.get());
        newT.axisY.labelTextStyle.pattern.gradientStartX.set(oldT.axisYGradX1.get());
        newT.axisY.labelTextStyle.pattern.gradientStartY.set(oldT.axisYGradY1.get());
        newT.axisY.labelTextStyle.pattern.gradientEndColor.set(oldT.axisYEndColor.get());
        newT.axisY.labelTextStyle.pattern.gradientEndX.set(oldT.axisYGradX2.get());
        newT.axisY.labelTextStyle.pattern.gradientEndY.set(oldT.axisYGradY2.get());
        newT.axisY.labelTextStyle.pattern.gradientStyle.set(oldT.axisYGradientStyle.get());
        newT.axisY.labelTextStyle.pattern.textureBackColor.set(oldT.axisYBackColor.get());
        newT.axisY.labelTextStyle.pattern.textureForeColor.set(oldT.axisYForeColor.get());
        newT.axisY.labelTextStyle.pattern.textureStyle.set(oldT.axisYTextureStyle.get());
        newT.axisY.labelTextStyle.fontName.set(oldT.axisYFontName.get());
        newT.axisY.labelTextStyle.fontSize.set(oldT.axisYFontSize.get());
        newT.axisY.labelTextStyle.fontStyle.set(oldT.axisYFontStyle.get());
        newT.axisY.labelTextStyle.rotation.set(oldT.axisYFontRotation.get());
        newT.axisY.labelTextStyle.shearing.set(oldT.axisYFontShearing.get());
        newT.axisY.labelTextStyle.strikethrough.set(oldT.axisYStrikeThrough.get());
        newT.axisY.labelTextStyle.underline.set(oldT.axisYUnderline.get());
        newT.axisY.labelTextStyle.specialEffect1.set(oldT.axisYFontEffect1.get());
        newT.axisY.labelTextStyle.specialEffect2.set(oldT.axisYFontEffect2.get());
        newT.axisY.showGrid.set(oldT.showGridlineY.get());
        newT.axisY.showTickMarkLabels.set(oldT.showYTickLabels.get());
        newT.axisY.tickMarkType.set(oldT.tickTypeY.get());
        newT.axisY.isBestEffort.set(oldT.drawtickYbesteffort.get());
        // The Y range comes from maxValue and minValue, and the tick count from numOfTick.
        newT.axisY.maxValue.set(oldT.maxValue.get());
        newT.axisY.minValue.set(oldT.minValue.get());
        newT.axisY.numOfTickMarks.set(oldT.numOfTick.get());
        // The increment is read as a double from axisIncrement.
        newT.axisY.increment.set(oldT.axisIncrement.doubleValue());

        // The Z axis has the same four-part layout as X: axis pen, grid pen, tick pen and label
        // style. It is filled from the Z-prefixed fields.
        newT.showAxisZ.set(oldT.showZAxis.get());

        newT.axisZ.axisPen.color.set(oldT.axisZPenColor.get());
        newT.axisZ.axisPen.endCaps.set(oldT.axisZEndCaps.get());
        newT.axisZ.axisPen.lineJoint.set(oldT.axisZLineJoint.get());
        newT.axisZ.axisPen.outlined.set(oldT.axisZOutlined.get());
        newT.axisZ.axisPen.style.set(oldT.axisZPenStyle.get());
        newT.axisZ.axisPen.thickness.set(oldT.axisZPenThickness.get());
        newT.axisZ.axisPen.transparency.set(oldT.axisZTrans.get());
        newT.axisZ.axisPen.variabledDash.set(oldT.axisZVariabledDash.get());

        newT.axisZ.gridPen.color.set(oldT.zPenColor.get());
        newT.axisZ.gridPen.endCaps.set(oldT.zEndCaps.get());
        newT.axisZ.gridPen.lineJoint.set(oldT.zLineJoint.get());
        newT.axisZ.gridPen.outlined.set(oldT.zOutlined.get());
        newT.axisZ.gridPen.style.set(oldT.zPenStyle.get());
        newT.axisZ.gridPen.thickness.set(oldT.zPenThickness.get());
        newT.axisZ.gridPen.transparency.set(oldT.gridZTrans.get());
        newT.axisZ.gridPen.variabledDash.set(oldT.zVariabledDash.get());

        newT.axisZ.tickMarkPen.color.set(oldT.tickZPenColor.get());
        newT.axisZ.tickMarkPen.endCaps.set(oldT.tickZEndCaps.get());
        newT.axisZ.tickMarkPen.lineJoint.set(oldT.tickZLineJoint.get());
        newT.axisZ.tickMarkPen.outlined.set(oldT.tickZOutlined.get());
        newT.axisZ.tickMarkPen.style.set(oldT.tickZPenStyle.get());
        newT.axisZ.tickMarkPen.thickness.set(oldT.tickZPenThickness.get());
        newT.axisZ.tickMarkPen.transparency.set(oldT.tickZTrans.get());
        newT.axisZ.tickMarkPen.variabledDash.set(oldT.tickZVariabledDash.get());

        newT.axisZ.labelTextStyle.pen.color.set(oldT.axisZFontPenColor.get());
        newT.axisZ.labelTextStyle.pen.endCaps.set(oldT.axisZFontPenEndCaps.get());
        newT.axisZ.labelTextStyle.pen.lineJoint.set(oldT.axisZFontPenLineJoint.get());
        newT.axisZ.labelTextStyle.pen.outlined.set(oldT.axisZFontPenOutlined.get());
        newT.axisZ.labelTextStyle.pen.style.set(oldT.axisZFontPenStyle.get());
        newT.axisZ.labelTextStyle.pen.transparency.set(oldT.axisZFontPenTrans.get());
        newT.axisZ.labelTextStyle.pen.variabledDash.set(oldT.axisZFontPenVariabledDash.get());
        newT.axisZ.labelTextStyle.pattern.type.set(oldT.axisZFillPattern.get());
        // Like the other axes, the Z label fill transparency reuses the axis pen transparency
        // axisZTrans.
        newT.axisZ.labelTextStyle.pattern.transparency.set(oldT.axisZTrans.get());
        newT.axisZ.labelTextStyle.pattern.color.set(oldT.axisZColor.get());
        newT.axisZ.labelTextStyle.pattern.gradientStartColor.set(oldT.axisZStartColor.get());
        newT.axisZ.labelTextStyle.pattern.gradientStartX.set(oldT.axisZGradX1.get());
        newT.axisZ.labelTextStyle.pattern.gradientStartY.set(oldT.axisZGradY1.get());
        newT.axisZ.labelTextStyle.pattern.gradientEndColor.set(oldT.axisZEndColor.get());
        newT.axisZ.labelTextStyle.pattern.gradientEndX.set(oldT.axisZGradX2.get());
        newT.axisZ.labelTextStyle.pattern.gradientEndY.set(oldT.axisZGradY2.get());
        newT.axisZ.labelTextStyle.pattern.gradientStyle.set(oldT.axisZGradientStyle.get());
        newT.axisZ.labelTextStyle.pattern.textureBackColor.set(oldT.axisZBackColor.get());
        newT.axisZ.labelTextStyle.pattern.textureForeColor.set(oldT.axisZForeColor.get());
        newT.axisZ.labelTextStyle.pattern.textureStyle.set(oldT.axisZTextureStyle.get());
        newT.axisZ.labelTextStyle.fontName.set(oldT.axisZFontName.get());
        newT.axisZ.labelTextStyle.fontSize.set(oldT.axisZFontSize.get());
        newT.axisZ.labelTextStyle.fontStyle.set(oldT.axisZFontStyle.get());
        newT.axisZ.labelTextStyle.rotation.set(oldT.axisZFontRotation.get());
        newT.axisZ.labelTextStyle.shearing.set(oldT.axisZFontShearing.get());
        newT.axisZ.labelTextStyle.strikethrough.set(oldT.axisZStrikeThrough.get());
        newT.axisZ.labelTextStyle.underline.set(oldT.axisZUnderline.get());
        newT.axisZ.labelTextStyle.specialEffect1.set(oldT.axisZFontEffect1.get());
        newT.axisZ.labelTextStyle.specialEffect2.set(oldT.axisZFontEffect2.get());
        // The Z axis display settings mirror those of X: grid, tick labels, tick type, label
        // frequency, label count and best-effort drawing.
        newT.axisZ.showGrid.set(oldT.showGridlineZ.get());
        newT.axisZ.showTickMarkLabels.set(oldT.showZTickLabels.get());
        newT.axisZ.tickMarkType.set(oldT.tickTypeZ.get());
        newT.axisZ.labelEveryNTickMarks.set(oldT.labelEveryNTickMarksZ.get());
        newT.axisZ.numOfLabels.set(oldT.numOfZLabels.get());
        newT.axisZ.isBestEffort.set(oldT.drawtickZbesteffort.get());

        // A pie chart always gets contour switched off, whatever the old paper held. Other charts
        // keep the stored flag. The contour pen is copied in both cases.
        if (isPie) {
            newT.contour.set(false);
        } else {
            newT.contour.set(oldT.contour.get());
        }
        newT.contourPen.color.set(oldT.contourPenColor.get());
        newT.contourPen.endCaps.set(oldT.contourPenEndCaps.get());
        newT.contourPen.lineJoint.set(oldT.contourPenLineJoint.get());
        newT.contourPen.outlined.set(oldT.contourPenOutlined.get());
        newT.contourPen.style.set(oldT.contourPenStyle.get());
        newT.contourPen.thickness.set(oldT.contourPenThickness.get());
        newT.contourPen.transparency.set(oldT.contourPenTrans.get());
        newT.contourPen.variabledDash.set(oldT.contourPenVariabledDash.get());

        // Only the threshold visibility, value and colour are copied here. The 2D converter also
        // copies the fill flags and the line style.
        newT.showThresholdLine.set(oldT.showThreshold.get());
        newT.thresholdValue.set(oldT.thresholdValue.get());
        newT.thresholdLineColor.set(oldT.thresholdLineColor.get());
        newT.showThresholdLine2.set(oldT.showThreshold2.get());
        newT.thresholdValue2.set(oldT.thresholdValue2.get());
        newT.thresholdLineColor2.set(oldT.thresholdLineColor2.get());

        // This paper has a lowercase fillTransparent field, while the 2D paper uses
        // FillTransparent.
        newT.fillTransparent.set(oldT.fillTransparent.get());
        // The rotation matrix is built by applying the X, Y and Z angles in that order and then
        // stored as a list through mapRotationMatrixList. Applying them in a different order could
        // give a different matrix.
        ChartMatrix rm = new ChartMatrix();
        rm._xrot(oldT.xangle.get());
        rm.yrot(oldT.yangle.get());
        rm.zrot(oldT.zangle.get());
        newT.rotationMatrix.set(JetChartPropertyValues.mapRotationMatrixList(rm.getMatrix()));
        // The three angles are stored as well as the matrix, with angleZ set here for the first
        // time.
        newT.angleX.set(oldT.xangle.get());
        newT.angleY.set(oldT.yangle.get());
        newT.angleZ.set(oldT.zangle.get());
        newT.lineThickness.set(oldT.linethickness.get());
        // Bar width is a fixed 60 for every converted 3D paper.
        newT.barWidth.set(60);
        // The tick lengths and label gaps are copied per axis. X and Z also take their word wrap
        // flags, while Y has none.
        newT.axisX.tickMarkLength.set(oldT.tickMarkLengthX.get());
        newT.axisX.labelAxisGap.set(oldT.labelAxisGapX.get());
        newT.axisX.labelTextStyle.wordWrap.set(oldT.axisXWordWrap.get());

        newT.axisY.tickMarkLength.set(oldT.tickMarkLengthY.get());
        newT.axisY.labelAxisGap.set(oldT.labelAxisGapY.get());

        newT.axisZ.tickMarkLength.set(oldT.tickMarkLengthZ.get());
        newT.axisZ.labelAxisGap.set(oldT.labelAxisGapZ.get());
        newT.axisZ.labelTextStyle.wordWrap.set(oldT.axisZWordWrap.get());

        // The 3D overload of convertLabelValue does work only for pie charts. For non-pie 3D
        // charts the value label settings keep their defaults.
        convertLabelValue(newT, oldT, isPie);
        // Per-value colouring is switched on, and automatic label orientation is switched off on
        // X, Y and Z so the copied rotations apply.
        newT.varyColorByValues.set(true);
        newT.axisX.labelFontAutomaticOrientation.set(false);
        newT.axisY.labelFontAutomaticOrientation.set(false);
        newT.axisZ.labelFontAutomaticOrientation.set(false);
        // Second pass for the 3D paper: the change links mirror the value mapping, beginning with
        // bounds and background.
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

        // The scale links are copied directly, even though the values were multiplied by 9/8.
        newT.scaleX.setChangeByObject(oldT.xscale.getChangeByObject());
        newT.scaleY.setChangeByObject(oldT.yscale.getChangeByObject());
        newT.scaleZ.setChangeByObject(oldT.zscale.getChangeByObject());

        newT.angleX.setChangeByObject(oldT.xangle.getChangeByObject());
        newT.angleY.setChangeByObject(oldT.yangle.getChangeByObject());
        newT.perspective.setChangeByObject(oldT.perspective.getChangeByObject());
        // The hint style links are copied from the hint-prefixed fields.
        newT.hintTextStyle.pen.color.setChangeByObject(oldT.hintFontPenColor.getChangeByObject());
        newT.hintTextStyle.pen.endCaps.setChangeByObject(oldT.hintFontPenEndCaps.getChangeByObject());
        newT.hintTextStyle.pen.lineJoint.setChangeByObject(oldT.hintFontPenLineJoint.getChangeByObject());
        newT.hintTextStyle.pen.outlined.setChangeByObject(oldT.hintFontPenOutlined.getChangeByObject());
        newT.hintTextStyle.pen.style.setChangeByObject(oldT.hintFontPenStyle.getChangeByObject());
        newT.hintTextStyle.pen.transparency.setChangeByObject(oldT.hintFontPenTrans.getChangeByObject());
        newT.hintTextStyle.pen.variabledDash.setChangeByObject(oldT.hintFontPenVariabledDash.getChangeByObject());
        newT.hintTextStyle.pattern.type.setChangeByObject(oldT.hintFillPattern.getChangeByObject());
        newT.hintTextStyle.pattern.transparency.setChangeByObject(oldT.hintBgTrans.getChangeByObject());
        newT.hintTextStyle.pattern.color.setChangeByObject(oldT.hintColor.getChangeByObject());
        newT.hintTextStyle.pattern.gradientStartColor.setChangeByObject(oldT.hintStartColor.getChangeByObject());
        newT.hintTextStyle.pattern.gradientStartX.setChangeByObject(oldT.hintGradX1.getChangeByObject());
        newT.hintTextStyle.pattern.gradientStartY.setChangeByObject(oldT.hintGradY1.getChangeByObject());
        newT.hintTextStyle.pattern.gradientEndColor.setChangeByObject(oldT.hintEndColor.getChangeByObject());
        newT.hintTextStyle.pattern.gradientEndX.setChangeByObject(oldT.hintGradX2.getChangeByObject());
        newT.hintTextStyle.pattern.gradientEndY.setChangeByObject(oldT.hintGradY2.getChangeByObject());
        newT.hintTextStyle.pattern.gradientStyle.setChangeByObject(oldT.hintGradientStyle.getChangeByObject());
        newT.hintTextStyle.pattern.textureBackColor.setChangeByObject(oldT.hintBackColor.getChangeByObject());
        newT.hintTextStyle.pattern.textureForeColor.setChangeByObject(oldT.hintForeColor.getChangeByObject());
        newT.hintTextStyle.pattern.textureStyle.setChangeByObject(oldT.hintTextureStyle.getChangeByObject());
        newT.hintTextStyle.fontName.setChangeByObject(oldT.hintFontName.getChangeByObject());
        newT.hintTextStyle.fontSize.setChangeByObject(oldT.hintFontSize.getChangeByObject());
        newT.hintTextStyle.fontStyle.setChangeByObject(oldT.hintFontStyle.getChangeByObject());
        newT.hintTextStyle.rotation.setChangeByObject(oldT.hintFontRotation.getChangeByObject());
        newT.hintTextStyle.shearing.setChangeByObject(oldT.hintFontShearing.getChangeByObject());
        newT.hintTextStyle.strikethrough.setChangeByObject(oldT.hintStrikeThrough.getChangeByObject());
        newT.hintTextStyle.underline.setChangeByObject(oldT.hintUnderline.getChangeByObject());
        newT.hintTextStyle.specialEffect1.setChangeByObject(oldT.hintFontEffect1.getChangeByObject());
        newT.hintTextStyle.specialEffect2.setChangeByObject(oldT.hintFontEffect2.getChangeByObject());

        // The wall links, including yPenColor for the border colour.
        newT.showWall.setChangeByObject(oldT.showwall.getChangeByObject());

        newT.wallProperties.borderPen.color.setChangeByObject(oldT.yPenColor.getChangeByObject());
        newT.wallProperties.fillPattern.type.setChangeByObject(oldT.xyFillPattern.getChangeByObject());
        newT.wallProperties.fillPattern.transparency.setChangeByObject(oldT.xyBgTrans.getChangeByObject());
        newT.wallProperties.fillPattern.color.setChangeByObject(oldT.xyBgColor.getChangeByObject());
        newT.wallProperties.fillPattern.gradientStartColor.setChangeByObject(oldT.xyStartColor.getChangeByObject());
        newT.wallProperties.fillPattern.gradientStartX.setChangeByObject(oldT.xyGradX1.getChangeByObject());
        newT.wallProperties.fillPattern.gradientStartY.setChangeByObject(oldT.xyGradY1.getChangeByObject());
        newT.wallProperties.fillPattern.gradientEndColor.setChangeByObject(oldT.xyEndColor.getChangeByObject());
        newT.wallProperties.fillPattern.gradientEndX.setChangeByObject(oldT.xyGradX2.getChangeByObject());
        newT.wallProperties.fillPattern.gradientEndY.setChangeByObject(oldT.xyGradY2.getChangeByObject());
        newT.wallProperties.fillPattern.gradientStyle.setChangeByObject(oldT.xyGradientStyle.getChangeByObject());
        newT.wallProperties.fillPattern.textureBackColor.setChangeByObject(oldT.xyBackColor.getChangeByObject());
        newT.wallProperties.fillPattern.textureForeColor.setChangeByObject(oldT.xyForeColor.getChangeByObject());
        newT.wallProperties.fillPattern.textureStyle.setChangeByObject(oldT.xyTextureStyle.getChangeByObject());
        newT.wallProperties.boundFillPattern.type.setChangeByObject(oldT.wallBoundFillPattern.getChangeByObject());
        newT.wallProperties.boundFillPattern.transparency.setChangeByObject(oldT.wallBoundFillBgTrans.getChangeByObject());
        newT.wallProperties.boundFillPattern.color.setChangeByObject(oldT.wallBoundFillBgColor.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientStartColor.setChangeByObject(oldT.wallBoundFillStartColor.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientStartX.setChangeByObject(oldT.wallBoundFillGradX1.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientStartY.setChangeByObject(oldT.wallBoundFillGradY1.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientEndColor.setChangeByObject(oldT.wallBoundFillEndColor.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientEndX.setChangeByObject(oldT.wallBoundFillGradX2.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientEndY.setChangeByObject(oldT.wallBoundFillGradY2.getChangeByObject());
        newT.wallProperties.boundFillPattern.gradientStyle.setChangeByObject(oldT.wallBoundFillGradientStyle.getChangeByObject());
        newT.wallProperties.boundFillPattern.textureBackColor.setChangeByObject(oldT.wallBoundFillBackColor.getChangeByObject());
        newT.wallProperties.boundFillPattern.textureForeColor.setChangeByObject(oldT.wallBoundFillForeColor.getChangeByObject());
        newT.wallProperties.boundFillPattern.textureStyle.setChangeByObject(oldT.wallBoundFillTextureStyle.getChangeByObject());

        // The floor visibility link comes from showwall, the same link the wall received.
        newT.showFloor.setChangeByObject(oldT.showwall.getChangeByObject());

        newT.floorProperties.borderPen.color.setChangeByObject(oldT.yPenColor.getChangeByObject());
        newT.floorProperties.fillPattern.type.setChangeByObject(oldT.floorFillPattern.getChangeByObject());
        newT.floorProperties.fillPattern.transparency.setChangeByObject(oldT.floorBgTrans.getChangeByObject());
        newT.floorProperties.fillPattern.color.setChangeByObject(oldT.floorBgColor.getChangeByObject());
        newT.floorProperties.fillPattern.gradientStartColor.setChangeByObject(oldT.floorStartColor.getChangeByObject());
        newT.floorProperties.fillPattern.gradientStartX.setChangeByObject(oldT.floorGradX1.getChangeByObject());
        newT.floorProperties.fillPattern.gradientStartY.setChangeByObject(oldT.floorGradY1.getChangeByObject());
        newT.floorProperties.fillPattern.gradientEndColor.setChangeByObject(oldT.floorEndColor.getChangeByObject());
        newT.floorProperties.fillPattern.gradientEndX.setChangeByObject(oldT.floorGradX2.getChangeByObject());
        newT.floorProperties.fillPattern.gradientEndY.setChangeByObject(oldT.floorGradY2.getChangeByObject());
        newT.floorProperties.fillPattern.gradientStyle.setChangeByObject(oldT.floorGradientStyle.getChangeByObject());
        newT.floorProperties.fillPattern.textureBackColor.setChangeByObject(oldT.floorBackColor.getChangeByObject());
        newT.floorProperties.fillPattern.textureForeColor.setChangeByObject(oldT.floorForeColor.getChangeByObject());
        newT.floorProperties.fillPattern.textureStyle.setChangeByObject(oldT.floorTextureStyle.getChangeByObject());

        // The X, Y and Z axis links follow, part by part, with the same field names as the values.
        newT.showAxisX.setChangeByObject(oldT.showXAxis.getChangeByObject());

        newT.axisX.axisPen.color.setChangeByObject(oldT.axisXPenColor.getChangeByObject());
        newT.axisX.axisPen.endCaps.setChangeByObject(oldT.axisXEndCaps.getChangeByObject());
        newT.axisX.axisPen.lineJoint.setChangeByObject(oldT.axisXLineJoint.getChangeByObject());
        newT.axisX.axisPen.outlined.setChangeByObject(oldT.axisXOutlined.getChangeByObject());
        newT.axisX.axisPen.style.setChangeByObject(oldT.axisXPenStyle.getChangeByObject());
        newT.axisX.axisPen.thickness.setChangeByObject(oldT.axisXPenThickness.getChangeByObject());
        newT.axisX.axisPen.transparency.setChangeByObject(oldT.axisXTrans.getChangeByObject());
        newT.axisX.axisPen.variabledDash.setChangeByObject(oldT.axisXVariabledDash.getChangeByObject());

        newT.axisX.gridPen.color.setChangeByObject(oldT.xPenColor.getChangeByObject());
        newT.axisX.gridPen.endCaps.setChangeByObject(oldT.xEndCaps.getChangeByObject());
        newT.axisX.gridPen.lineJoint.setChangeByObject(oldT.xLineJoint.getChangeByObject());
        newT.axisX.gridPen.outlined.setChangeByObject(oldT.xOutlined.getChangeByObject());
        newT.axisX.gridPen.style.setChangeByObject(oldT.xPenStyle.getChangeByObject());
        newT.axisX.gridPen.thickness.setChangeByObject(oldT.xPenThickness.getChangeByObject());
        newT.axisX.gridPen.transparency.setChangeByObject(oldT.gridXTrans.getChangeByObject());
        newT.axisX.gridPen.variabledDash.setChangeByObject(oldT.xVariabledDash.getChangeByObject());

        newT.axisX.tickMarkPen.color.setChangeByObject(oldT.tickXPenColor.getChangeByObject());
        newT.axisX.tickMarkPen.endCaps.setChangeByObject(oldT.tickXEndCaps.getChangeByObject());
        newT.axisX.tickMarkPen.lineJoint.setChangeByObject(oldT.tickXLineJoint.getChangeByObject());
        newT.axisX.tickMarkPen.outlined.setChangeByObject(oldT.tickXOutlined.getChangeByObject());
        newT.axisX.tickMarkPen.style.setChangeByObject(oldT.tickXPenStyle.getChangeByObject());
        newT.axisX.tickMarkPen.thickness.setChangeByObject(oldT.tickXPenThickness.getChangeByObject());
        newT.axisX.tickMarkPen.transparency.setChangeByObject(oldT.tickXTrans.getChangeByObject());
        newT.axisX.tickMarkPen.variabledDash.setChangeByObject(oldT.tickXVariabledDash.getChangeByObject());

        newT.axisX.labelTextStyle.pen.color.setChangeByObject(oldT.axisXFontPenColor.getChangeByObject());
        newT.axisX.labelTextStyle.pen.endCaps.setChangeByObject(oldT.axisXFontPenEndCaps.getChangeByObject());
        newT.axisX.labelTextStyle.pen.lineJoint.setChangeByObject(oldT.axisXFontPenLineJoint.getChangeByObject());
        newT.axisX.labelTextStyle.pen.outlined.setChangeByObject(oldT.axisXFontPenOutlined.getChangeByObject());
        newT.axisX.labelTextStyle.pen.style.setChangeByObject(oldT.axisXFontPenStyle.getChangeByObject());
        newT.axisX.labelTextStyle.pen.transparency.setChangeByObject(oldT.axisXFontPenTrans.getChangeByObject());
        newT.axisX.labelTextStyle.pen.variabledDash.setChangeByObject(oldT.axisXFontPenVariabledDash.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.type.setChangeByObject(oldT.axisXFillPattern.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.transparency.setChangeByObject(oldT.axisXTrans.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.color.setChangeByObject(oldT.axisXColor.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientStartColor.setChangeByObject(oldT.axisXStartColor.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientStartX.setChangeByObject(oldT.axisXGradX1.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientStartY.setChangeByObject(oldT.axisXGradY1.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientEndColor.setChangeByObject(oldT.axisXEndColor.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientEndX.setChangeByObject(oldT.axisXGradX2.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientEndY.setChangeByObject(oldT.axisXGradY2.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.gradientStyle.setChangeByObject(oldT.axisXGradientStyle.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.textureBackColor.setChangeByObject(oldT.axisXBackColor.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.textureForeColor.setChangeByObject(oldT.axisXForeColor.getChangeByObject());
        newT.axisX.labelTextStyle.pattern.textureStyle.setChangeByObject(oldT.axisXTextureStyle.getChangeByObject());
        newT.axisX.labelTextStyle.fontName.setChangeByObject(oldT.axisXFontName.getChangeByObject());
        newT.axisX.labelTextStyle.fontSize.setChangeByObject(oldT.axisXFontSize.getChangeByObject());
        newT.axisX.labelTextStyle.fontStyle.setChangeByObject(oldT.axisXFontStyle.getChangeByObject());
        newT.axisX.labelTextStyle.rotation.setChangeByObject(oldT.axisXFontRotation.getChangeByObject());
        newT.axisX.labelTextStyle.shearing.setChangeByObject(oldT.axisXFontShearing.getChangeByObject());
        newT.axisX.labelTextStyle.strikethrough.setChangeByObject(oldT.axisXStrikeThrough.getChangeByObject());
        newT.axisX.labelTextStyle.underline.setChangeByObject(oldT.axisXUnderline.getChangeByObject());
        newT.axisX.labelTextStyle.specialEffect1.setChangeByObject(oldT.axisXFontEffect1.getChangeByObject());
        newT.axisX.labelTextStyle.specialEffect2.setChangeByObject(oldT.axisXFontEffect2.getChangeByObject());
        newT.axisX.showGrid.setChangeByObject(oldT.showGridlineX.getChangeByObject());
        newT.axisX.showTickMarkLabels.setChangeByObject(oldT.showXTickLabels.getChangeByObject());
        newT.axisX.tickMarkType.setChangeByObject(oldT.tickTypeX.getChangeByObject());
        newT.axisX.labelEveryNTickMarks.setChangeByObject(oldT.labelEveryNTickMarksX.getChangeByObject());
        newT.axisX.numOfLabels.setChangeByObject(oldT.numOfXLabels.getChangeByObject());
        newT.axisX.isBestEffort.setChangeByObject(oldT.drawtickXbesteffort.getChangeByObject());

        newT.showAxisY.setChangeByObject(oldT.showYAxis.getChangeByObject());

        newT.axisY.axisPen.color.setChangeByObject(oldT.axisYPenColor.getChangeByObject());
        newT.axisY.axisPen.endCaps.setChangeByObject(oldT.axisYEndCaps.getChangeByObject());
        newT.axisY.axisPen.lineJoint.setChangeByObject(oldT.axisYLineJoint.getChangeByObject());
        newT.axisY.axisPen.outlined.setChangeByObject(oldT.axisYOutlined.getChangeByObject());
        newT.axisY.axisPen.style.setChangeByObject(oldT.axisYPenStyle.getChangeByObject());
        newT.axisY.axisPen.thickness.setChangeByObject(oldT.axisYPenThickness.getChangeByObject());
        newT.axisY.axisPen.transparency.setChangeByObject(oldT.axisYTrans.getChangeByObject());
        newT.axisY.axisPen.variabledDash.setChangeByObject(oldT.axisYVariabledDash.getChangeByObject());

        newT.axisY.gridPen.color.setChangeByObject(oldT.yPenColor.getChangeByObject());
        newT.axisY.gridPen.endCaps.setChangeByObject(oldT.yEndCaps.getChangeByObject());
        newT.axisY.gridPen.lineJoint.setChangeByObject(oldT.yLineJoint.getChangeByObject());
        newT.axisY.gridPen.outlined.setChangeByObject(oldT.yOutlined.getChangeByObject());
        newT.axisY.gridPen.style.setChangeByObject(oldT.yPenStyle.getChangeByObject());
        newT.axisY.gridPen.thickness.setChangeByObject(oldT.yPenThickness.getChangeByObject());
        newT.axisY.gridPen.transparency.setChangeByObject(oldT.gridYTrans.getChangeByObject());
        newT.axisY.gridPen.variabledDash.setChangeByObject(oldT.yVariabledDash.getChangeByObject());

        newT.axisY.tickMarkPen.color.setChangeByObject(oldT.tickYPenColor.getChangeByObject());
        newT.axisY.tickMarkPen.endCaps.setChangeByObject(oldT.tickYEndCaps.getChangeByObject());
        newT.axisY.tickMarkPen.lineJoint.setChangeByObject(oldT.tickYLineJoint.getChangeByObject());
        newT.axisY.tickMarkPen.outlined.setChangeByObject(oldT.tickYOutlined.getChangeByObject());
        newT.axisY.tickMarkPen.style.setChangeByObject(oldT.tickYPenStyle.getChangeByObject());
        newT.axisY.tickMarkPen.thickness.setChangeByObject(oldT.tickYPenThickness.getChangeByObject());
        newT.axisY.tickMarkPen.transparency.setChangeByObject(oldT.tickYTrans.getChangeByObject());
        newT.axisY.tickMarkPen.variabledDash.setChangeByObject(oldT.tickYVariabledDash.getChangeByObject());

        newT.axisY.labelTextStyle.pen.color.setChangeByObject(oldT.axisYFontPenColor.getChangeByObject());
        newT.axisY.labelTextStyle.pen.endCaps.setChangeByObject(oldT.axisYFontPenEndCaps.getChangeByObject());
        newT.axisY.labelTextStyle.pen.lineJoint.setChangeByObject(oldT.axisYFontPenLineJoint.getChangeByObject());
        newT.axisY.labelTextStyle.pen.outlined.setChangeByObject(oldT.axisYFontPenOutlined.getChangeByObject());
        newT.axisY.labelTextStyle.pen.style.setChangeByObject(oldT.axisYFontPenStyle.getChangeByObject());
        newT.axisY.labelTextStyle.pen.transparency.setChangeByObject(oldT.axisYFontPenTrans.getChangeByObject());
        newT.axisY.labelTextStyle.pen.variabledDash.setChangeByObject(oldT.axisYFontPenVariabledDash.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.type.setChangeByObject(oldT.axisYFillPattern.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.transparency.setChangeByObject(oldT.axisYTrans.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.color.setChangeByObject(oldT.axisYColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientStartColor.setChangeByObject(oldT.axisYStartColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientStartX.setChangeByObject(oldT.axisYGradX1.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientStartY.setChangeByObject(oldT.axisYGradY1.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientEndColor.setChangeByObject(oldT.axisYEndColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientEndX.setChangeByObject(oldT.axisYGradX2.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientEndY.setChangeByObject(oldT.axisYGradY2.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.gradientStyle.setChangeByObject(oldT.axisYGradientStyle.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.textureBackColor.setChangeByObject(oldT.axisYBackColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.textureForeColor.setChangeByObject(oldT.axisYForeColor.getChangeByObject());
        newT.axisY.labelTextStyle.pattern.textureStyle.setChangeByObject(oldT.axisYTextureStyle.getChangeByObject());
        newT.axisY.labelTextStyle.fontName.setChangeByObject(oldT.axisYFontName.getChangeByObject());
        newT.axisY.labelTextStyle.fontSize.setChangeByObject(oldT.axisYFontSize.getChangeByObject());
        newT.axisY.labelTextStyle.fontStyle.setChangeByObject(oldT.axisYFontStyle.getChangeByObject());
        newT.axisY.labelTextStyle.rotation.setChangeByObject(oldT.axisYFontRotation.getChangeByObject());
        newT.axisY.labelTextStyle.shearing.setChangeByObject(oldT.axisYFontShearing.getChangeByObject());
        newT.axisY.labelTextStyle.strikethrough.setChangeByObject(oldT.axisYStrikeThrough.getChangeByObject());
        newT.axisY.labelTextStyle.underline.setChangeByObject(oldT.axisYUnderline.getChangeByObject());
        newT.axisY.labelTextStyle.specialEffect1.setChangeByObject(oldT.axisYFontEffect1.getChangeByObject());
        newT.axisY.labelTextStyle.specialEffect2.setChangeByObject(oldT.axisYFontEffect2.getChangeByObject());
        newT.axisY.showGrid.setChangeByObject(oldT.showGridlineY.getChangeByObject());
        newT.axisY.showTickMarkLabels.setChangeByObject(oldT.showYTickLabels.getChangeByObject());
        newT.axisY.tickMarkType.setChangeByObject(oldT.tickTypeY.getChangeByObject());

        newT.axisY.isBestEffort.setChangeByObject(oldT.drawtickYbesteffort.getChangeByObject());
        newT.axisY.maxValue.setChangeByObject(oldT.maxValue.getChangeByObject());
        newT.axisY.minValue.setChangeByObject(oldT.minValue.getChangeByObject());
        newT.axisY.numOfTickMarks.setChangeByObject(oldT.numOfTick.getChangeByObject());
        newT.axisY.increment.setChangeByObject(oldT.axisIncrement.getChangeByObject());

        newT.showAxisZ.setChangeByObject(oldT.showZAxis.getChangeByObject());

        newT.axisZ.axisPen.color.setChangeByObject(oldT.axisZPenColor.getChangeByObject());
        newT.axisZ.axisPen.endCaps.setChangeByObject(oldT.axisZEndCaps.getChangeByObject());
        newT.axisZ.axisPen.lineJoint.setChangeByObject(oldT.axisZLineJoint.getChangeByObject());
        newT.axisZ.axisPen.outlined.setChangeByObject(oldT.axisZOutlined.getChangeByObject());
        newT.axisZ.axisPen.style.setChangeByObject(oldT.axisZPenStyle.getChangeByObject());
        newT.axisZ.axisPen.thickness.setChangeByObject(oldT.axisZPenThickness.getChangeByObject());
        newT.axisZ.axisPen.transparency.setChangeByObject(oldT.axisZTrans.getChangeByObject());
        newT.axisZ.axisPen.variabledDash.setChangeByObject(oldT.axisZVariabledDash.getChangeByObject());

        newT.axisZ.gridPen.color.setChangeByObject(oldT.zPenColor.getChangeByObject());
        newT.axisZ.gridPen.endCaps.setChangeByObject(oldT.zEndCaps.getChangeByObject());
        newT.axisZ.gridPen.lineJoint.setChangeByObject(oldT.zLineJoint.getChangeByObject());
        newT.axisZ.gridPen.outlined.setChangeByObject(oldT.zOutlined.getChangeByObject());
        newT.axisZ.gridPen.style.setChangeByObject(oldT.zPenStyle.getChangeByObject());
        newT.axisZ.gridPen.thickness.setChangeByObject(oldT.zPenThickness.getChangeByObject());
        newT.axisZ.gridPen.transparency.setChangeByObject(oldT.gridZTrans.getChangeByObject());
        newT.axisZ.gridPen.variabledDash.setChangeByObject(oldT.zVariabledDash.getChangeByObject());

        newT.axisZ.tickMarkPen.color.setChangeByObject(oldT.tickZPenColor.getChangeByObject());
        newT.axisZ.tickMarkPen.endCaps.setChangeByObject(oldT.tickZEndCaps.getChangeByObject());
        newT.axisZ.tickMarkPen.lineJoint.setChangeByObject(oldT.tickZLineJoint.getChangeByObject());
        newT.axisZ.tickMarkPen.outlined.setChangeByObject(oldT.tickZOutlined.getChangeByObject());
        newT.axisZ.tickMarkPen.style.setChangeByObject(oldT.tickZPenStyle.getChangeByObject());
        newT.axisZ.tickMarkPen.thickness.setChangeByObject(oldT.tickZPenThickness.getChangeByObject());
        newT.axisZ.tickMarkPen.transparency.setChangeByObject(oldT.tickZTrans.getChangeByObject());
        newT.axisZ.tickMarkPen.variabledDash.setChangeByObject(oldT.tickZVariabledDash.getChangeByObject());

        newT.axisZ.labelTextStyle.pen.color.setChangeByObject(oldT.axisZFontPenColor.getChangeByObject());
        newT.axisZ.labelTextStyle.pen.endCaps.setChangeByObject(oldT.axisZFontPenEndCaps.getChangeByObject());
        newT.axisZ.labelTextStyle.pen.lineJoint.setChangeByObject(oldT.axisZFontPenLineJoint.getChangeByObject());
        newT.axisZ.labelTextStyle.pen.outlined.setChangeByObject(oldT.axisZFontPenOutlined.getChangeByObject());
        newT.axisZ.labelTextStyle.pen.style.setChangeByObject(oldT.axisZFontPenStyle.getChangeByObject());
        newT.axisZ.labelTextStyle.pen.transparency.setChangeByObject(oldT.axisZFontPenTrans.getChangeByObject());
        newT.axisZ.labelTextStyle.pen.variabledDash.setChangeByObject(oldT.axisZFontPenVariabledDash.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.type.setChangeByObject(oldT.axisZFillPattern.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.transparency.setChangeByObject(oldT.axisZTrans.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.color.setChangeByObject(oldT.axisZColor.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.gradientStartColor.setChangeByObject(oldT.axisZStartColor.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.gradientStartX.setChangeByObject(oldT.axisZGradX1.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.gradientStartY.setChangeByObject(oldT.axisZGradY1.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.gradientEndColor.setChangeByObject(oldT.axisZEndColor.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.gradientEndX.setChangeByObject(oldT.axisZGradX2.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.gradientEndY.setChangeByObject(oldT.axisZGradY2.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.gradientStyle.setChangeByObject(oldT.axisZGradientStyle.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.textureBackColor.setChangeByObject(oldT.axisZBackColor.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.textureForeColor.setChangeByObject(oldT.axisZForeColor.getChangeByObject());
        newT.axisZ.labelTextStyle.pattern.textureStyle.setChangeByObject(oldT.axisZTextureStyle.getChangeByObject());
        newT.axisZ.labelTextStyle.fontName.setChangeByObject(oldT.axisZFontName.getChangeByObject());
        newT.axisZ.labelTextStyle.fontSize.setChangeByObject(oldT.axisZFontSize.getChangeByObject());
        newT.axisZ.labelTextStyle.fontStyle.setChangeByObject(oldT.axisZFontStyle.getChangeByObject());
        newT.axisZ.labelTextStyle.rotation.setChangeByObject(oldT.axisZFontRotation.getChangeByObject());
        newT.axisZ.labelTextStyle.shearing.setChangeByObject(oldT.axisZFontShearing.getChangeByObject());
        newT.axisZ.labelTextStyle.strikethrough.setChangeByObject(oldT.axisZStrikeThrough.getChangeByObject());
        newT.axisZ.labelTextStyle.underline.setChangeByObject(oldT.axisZUnderline.getChangeByObject());
        newT.axisZ.labelTextStyle.specialEffect1.setChangeByObject(oldT.axisZFontEffect1.getChangeByObject());
        newT.axisZ.labelTextStyle.specialEffect2.setChangeByObject(oldT.axisZFontEffect2.getChangeByObject());
        newT.axisZ.showGrid.setChangeByObject(oldT.showGridlineZ.getChangeByObject());
        newT.axisZ.showTickMarkLabels.setChangeByObject(oldT.showZTickLabels.getChangeByObject());
        newT.axisZ.tickMarkType.setChangeByObject(oldT.tickTypeZ.getChangeByObject());

        newT.axisZ.labelEveryNTickMarks.setChangeByObject(oldT.labelEveryNTickMarksZ.getChangeByObject());
        newT.axisZ.numOfLabels.setChangeByObject(oldT.numOfZLabels.getChangeByObject());
        newT.axisZ.isBestEffort.setChangeByObject(oldT.drawtickZbesteffort.getChangeByObject());

        // The contour link is copied even for pie charts, where the value was forced to false.
        newT.contour.setChangeByObject(oldT.contour.getChangeByObject());
        newT.contourPen.color.setChangeByObject(oldT.contourPenColor.getChangeByObject());
        newT.contourPen.endCaps.setChangeByObject(oldT.contourPenEndCaps.getChangeByObject());
        newT.contourPen.lineJoint.setChangeByObject(oldT.contourPenLineJoint.getChangeByObject());
        newT.contourPen.outlined.setChangeByObject(oldT.contourPenOutlined.getChangeByObject());
        newT.contourPen.style.setChangeByObject(oldT.contourPenStyle.getChangeByObject());
        newT.contourPen.thickness.setChangeByObject(oldT.contourPenThickness.getChangeByObject());
        newT.contourPen.transparency.setChangeByObject(oldT.contourPenTrans.getChangeByObject());
        newT.contourPen.variabledDash.setChangeByObject(oldT.contourPenVariabledDash.getChangeByObject());

        // The threshold links cover only the six properties the value pass set.
        newT.showThresholdLine.setChangeByObject(oldT.showThreshold.getChangeByObject());
        newT.thresholdValue.setChangeByObject(oldT.thresholdValue.getChangeByObject());
        newT.thresholdLineColor.setChangeByObject(oldT.thresholdLineColor.getChangeByObject());
        newT.showThresholdLine2.setChangeByObject(oldT.showThreshold2.getChangeByObject());
        newT.thresholdValue2.setChangeByObject(oldT.thresholdValue2.getChangeByObject());
        newT.thresholdLineColor2.setChangeByObject(oldT.thresholdLineColor2.getChangeByObject());

        newT.fillTransparent.setChangeByObject(oldT.fillTransparent.getChangeByObject());
        // The angle links cover X, Y and Z. There is no link line for the rotation matrix, which
        // was computed rather than copied.
        newT.angleX.setChangeByObject(oldT.xangle.getChangeByObject());
        newT.angleY.setChangeByObject(oldT.yangle.getChangeByObject());
        newT.angleZ.setChangeByObject(oldT.zangle.getChangeByObject());
        newT.lineThickness.setChangeByObject(oldT.linethickness.getChangeByObject());

        newT.axisX.tickMarkLength.setChangeByObject(oldT.tickMarkLengthX.getChangeByObject());
        newT.axisX.labelAxisGap.setChangeByObject(oldT.labelAxisGapX.getChangeByObject());
        newT.axisX.labelTextStyle.wordWrap.setChangeByObject(oldT.axisXWordWrap.getChangeByObject());

        newT.axisY.tickMarkLength.setChangeByObject(oldT.tickMarkLengthY.getChangeByObject());
        newT.axisY.labelAxisGap.setChangeByObject(oldT.labelAxisGapY.getChangeByObject());

        newT.axisZ.tickMarkLength.setChangeByObject(oldT.tickMarkLengthZ.getChangeByObject());
        newT.axisZ.labelAxisGap.setChangeByObject(oldT.labelAxisGapZ.getChangeByObject());
        newT.axisZ.labelTextStyle.wordWrap.setChangeByObject(oldT.axisZWordWrap.getChangeByObject());

    }

    // Copies every legend setting from an old-format legend into a new-format legend,
    // both its values and their change flags.
    private static void convertLegend(JetRptChartLegend newT, jet.report.JetRptChartLegend oldT) {
        //convert value	
        newT.x.set(oldT.x.get());			
        // The legend's bounds and background map from flat old fields to members nested under
        // background, as for the platform. The old legend calls its image layout field imglayout.
        newT.y.set(oldT.y.get());			
        newT.height.set(oldT.height.get());			
        newT.width.set(oldT.width.get());
	
        // The legend margins come from left, right, top and bottom, and the border pen from the
        // pen fields.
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
        // The legend image layout comes from imglayout. The old legend's layout field is used
        // further down for placement.
        newT.background.fillPattern.imageLayout.set(oldT.imglayout.get());		
        newT.background.fillPattern.imageWidth.set(oldT.imgWidth.get());		
        newT.background.fillPattern.imageX.set(oldT.imgX.get());		
        newT.background.fillPattern.imageY.set(oldT.imgY.get());		
	
        // Icon border pen settings come from the icon-prefixed fields, for example iconPenColor to
        // iconBorderPen.color.
        newT.iconBorderPen.color.set(oldT.iconPenColor.get());
        newT.iconBorderPen.endCaps.set(oldT.iconEndCaps.get());
        newT.iconBorderPen.lineJoint.set(oldT.iconLineJoint.get());
        newT.iconBorderPen.outlined.set(oldT.iconOutlined.get());
        newT.iconBorderPen.style.set(oldT.iconPenStyle.get());
        newT.iconBorderPen.thickness.set(oldT.iconPenThickness.get());
        newT.iconBorderPen.transparency.set(oldT.iconBorderTrans.get());
        newT.iconBorderPen.variabledDash.set(oldT.iconVariabledDash.get());		
        // The icon fill pattern covers colour, gradient and texture. The legend copies no icon
        // image fields, unlike the label converter.
        newT.iconFillPattern.type.set(oldT.iconFillPattern.get());		
        newT.iconFillPattern.transparency.set(oldT.iconTrans.get());		
        newT.iconFillPattern.color.set(oldT.iconBgColor.get());		
        newT.iconFillPattern.gradientStartColor.set(oldT.iconStartColor.get());		
        newT.iconFillPattern.gradientStartX.set(oldT.iconGradX1.get());		
        newT.iconFillPattern.gradientStartY.set(oldT.iconGradY1.get());		
        newT.iconFillPattern.gradientEndColor.set(oldT.iconEndColor.get());		
        newT.iconFillPattern.gradientEndX.set(oldT.iconGradX2.get());		
        newT.iconFillPattern.gradientEndY.set(oldT.iconGradY2.get());		
        newT.iconFillPattern.gradientStyle.set(oldT.iconGradientStyle.get());		
        newT.iconFillPattern.textureBackColor.set(oldT.iconBackColor.get());		
        newT.iconFillPattern.textureForeColor.set(oldT.iconForeColor.get());		
        newT.iconFillPattern.textureStyle.set(oldT.iconTextureStyle.get());		
        // Icon alignment is copied unchanged.
        newT.iconAlignment.set(oldT.iconAlignment.get());		
	
        // The legend text style comes from the font-prefixed fields. The legend copies no text pen
        // thickness, unlike the label converter.
        newT.textStyle.pen.color.set(oldT.fontPenColor.get());		
        newT.textStyle.pen.endCaps.set(oldT.fontPenEndCaps.get());		
        newT.textStyle.pen.lineJoint.set(oldT.fontPenLineJoint.get());		
        newT.textStyle.pen.outlined.set(oldT.fontPenOutlined.get());		
        newT.textStyle.pen.style.set(oldT.fontPenStyle.get());		
        newT.textStyle.pen.transparency.set(oldT.fontPenTrans.get());		
        newT.textStyle.pen.variabledDash.set(oldT.fontPenVariabledDash.get());		
        newT.textStyle.pattern.type.set(oldT.fontFillPattern.get());		
        newT.textStyle.pattern.transparency.set(oldT.fontTrans.get());		
        newT.textStyle.pattern.color.set(oldT.fontColor.get());		
        newT.textStyle.pattern.gradientStartColor.set(oldT.fontStartColor.get());		
        newT.textStyle.pattern.gradientStartX.set(oldT.fontGradX1.get());		
        newT.textStyle.pattern.gradientStartY.set(oldT.fontGradY1.get());		
        newT.textStyle.pattern.gradientEndColor.set(oldT.fontEndColor.get());		
        newT.textStyle.pattern.gradientEndX.set(oldT.fontGradX2.get());		
        newT.textStyle.pattern.gradientEndY.set(oldT.fontGradY2.get());		
        newT.textStyle.pattern.gradientStyle.set(oldT.fontGradientStyle.get());		
        newT.textStyle.pattern.textureBackColor.set(oldT.fontBackColor.get());		
        newT.textStyle.pattern.textureForeColor.set(oldT.fontForeColor.get());		
        newT.textStyle.pattern.textureStyle.set(oldT.fontTextureStyle.get());		
        newT.textStyle.fontName.set(oldT.fontName.get());		
        newT.textStyle.fontSize.set(oldT.fontSize.get());		
        newT.textStyle.fontStyle.set(oldT.fontStyle.get());		
        newT.textStyle.rotation.set(oldT.fontRotation.get());		
        newT.textStyle.shearing.set(oldT.fontShearing.get());		
        newT.textStyle.strikethrough.set(oldT.strikeThrough.get());		
        newT.textStyle.underline.set(oldT.underline.get());		
        newT.textStyle.specialEffect1.set(oldT.fontEffect1.get());		
        newT.textStyle.specialEffect2.set(oldT.fontEffect2.get());		
	
        // The old alignment must hold a Number. convertTextAlignment renumbers it; for example, 2
        // becomes 7.
        newT.textAlignment.set(convertTextAlignment(((Number)oldT.textAlign.get()).intValue()));	
        newT.autoSize.set(oldT.autoSize.get());
        // The old layout value becomes the legend placement.
        newT.placement.set(oldT.layout.get());		
        // The label filter source, the group1 filter as legend filter, the reverse flag and the
        // icon style list are copied as stored. The icon style list is read later by
        // upgradeChartPlatform8B1010.
        newT.labelFilterSource.set(oldT.labelFilter.get());		
        newT.legendFilter.set(oldT.group1Filter.get());		
        newT.reverseLabels.set(oldT.reverse.get());		
        newT.iconStyleList.set(oldT.rowIconStyle.get());
	
        // Icon size, icon-to-text gap and label spacing are copied unchanged.
        newT.iconWidth.set(oldT.iconWidth.get());		
        newT.iconHeight.set(oldT.iconHeight.get());		
        newT.iconTextGap.set(oldT.iconTextGap.get());		
        newT.labelHSpacing.set(oldT.hSpacing.get());		
        newT.labelVSpacing.set(oldT.vSpacing.get());
        // The old legend has one vertical and one horizontal gap. vGap is written to both the top
        // and bottom margins, and hGap to both the left and right margins.
        newT.topMargin.set(oldT.vGap.get());
        newT.bottomMargin.set(oldT.vGap.get());		
        newT.leftMargin.set(oldT.hGap.get());
        newT.rightMargin.set(oldT.hGap.get());
        // Word wrap comes from legendWordWrap.
        newT.textStyle.wordWrap.set(oldT.legendWordWrap.get());		
 	
        //convert Change By Object	
        newT.x.setChangeByObject(oldT.x.getChangeByObject());			
        // Second pass for the legend: the change links follow the same mapping as the values
        // above.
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
        newT.background.fillPattern.imageLayout.setChangeByObject(oldT.imglayout.getChangeByObject());		
        newT.background.fillPattern.imageWidth.setChangeByObject(oldT.imgWidth.getChangeByObject());		
        newT.background.fillPattern.imageX.setChangeByObject(oldT.imgX.getChangeByObject());		
        newT.background.fillPattern.imageY.setChangeByObject(oldT.imgY.getChangeByObject());		
	
        newT.iconBorderPen.color.setChangeByObject(oldT.iconPenColor.getChangeByObject());
        newT.iconBorderPen.endCaps.setChangeByObject(oldT.iconEndCaps.getChangeByObject());
        newT.iconBorderPen.lineJoint.setChangeByObject(oldT.iconLineJoint.getChangeByObject());
        newT.iconBorderPen.outlined.setChangeByObject(oldT.iconOutlined.getChangeByObject());
        newT.iconBorderPen.style.setChangeByObject(oldT.iconPenStyle.getChangeByObject());
        newT.iconBorderPen.thickness.setChangeByObject(oldT.iconPenThickness.getChangeByObject());
        newT.iconBorderPen.transparency.setChangeByObject(oldT.iconBorderTrans.getChangeByObject());
        newT.iconBorderPen.variabledDash.setChangeByObject(oldT.iconVariabledDash.getChangeByObject());		
        newT.iconFillPattern.type.setChangeByObject(oldT.iconFillPattern.getChangeByObject());		
        newT.iconFillPattern.transparency.setChangeByObject(oldT.iconTrans.getChangeByObject());		
        newT.iconFillPattern.color.setChangeByObject(oldT.iconBgColor.getChangeByObject());		
        newT.iconFillPattern.gradientStartColor.setChangeByObject(oldT.iconStartColor.getChangeByObject());		
        newT.iconFillPattern.gradientStartX.setChangeByObject(oldT.iconGradX1.getChangeByObject());		
        newT.iconFillPattern.gradientStartY.setChangeByObject(oldT.iconGradY1.getChangeByObject());		
        newT.iconFillPattern.gradientEndColor.setChangeByObject(oldT.iconEndColor.getChangeByObject());		
        newT.iconFillPattern.gradientEndX.setChangeByObject(oldT.iconGradX2.getChangeByObject());		
        newT.iconFillPattern.gradientEndY.setChangeByObject(oldT.iconGradY2.getChangeByObject());		
        newT.iconFillPattern.gradientStyle.setChangeByObject(oldT.iconGradientStyle.getChangeByObject());		
        newT.iconFillPattern.textureBackColor.setChangeByObject(oldT.iconBackColor.getChangeByObject());		
        newT.iconFillPattern.textureForeColor.setChangeByObject(oldT.iconForeColor.getChangeByObject());		
        newT.iconFillPattern.textureStyle.setChangeByObject(oldT.iconTextureStyle.getChangeByObject());		
        newT.iconAlignment.setChangeByObject(oldT.iconAlignment.getChangeByObject());		
	
        newT.textStyle.pen.color.setChangeByObject(oldT.fontPenColor.getChangeByObject());		
        newT.textStyle.pen.endCaps.setChangeByObject(oldT.fontPenEndCaps.getChangeByObject());		
        newT.textStyle.pen.lineJoint.setChangeByObject(oldT.fontPenLineJoint.getChangeByObject());		
        newT.textStyle.pen.outlined.setChangeByObject(oldT.fontPenOutlined.getChangeByObject());		
        newT.textStyle.pen.style.setChangeByObject(oldT.fontPenStyle.getChangeByObject());		
        newT.textStyle.pen.transparency.setChangeByObject(oldT.fontPenTrans.getChangeByObject());		
        newT.textStyle.pen.variabledDash.setChangeByObject(oldT.fontPenVariabledDash.getChangeByObject());		
        newT.textStyle.pattern.type.setChangeByObject(oldT.fontFillPattern.getChangeByObject());		
        newT.textStyle.pattern.transparency.setChangeByObject(oldT.fontTrans.getChangeByObject());		
        newT.textStyle.pattern.color.setChangeByObject(oldT.fontColor.getChangeByObject());		
        newT.textStyle.pattern.gradientStartColor.setChangeByObject(oldT.fontStartColor.getChangeByObject());		
        newT.textStyle.pattern.gradientStartX.setChangeByObject(oldT.fontGradX1.getChangeByObject());		
        newT.textStyle.pattern.gradientStartY.setChangeByObject(oldT.fontGradY1.getChangeByObject());		
        newT.textStyle.pattern.gradientEndColor.setChangeByObject(oldT.fontEndColor.getChangeByObject());		
        newT.textStyle.pattern.gradientEndX.setChangeByObject(oldT.fontGradX2.getChangeByObject());		
        newT.textStyle.pattern.gradientEndY.setChangeByObject(oldT.fontGradY2.getChangeByObject());		
        newT.textStyle.pattern.gradientStyle.setChangeByObject(oldT.fontGradientStyle.getChangeByObject());		
        newT.textStyle.pattern.textureBackColor.setChangeByObject(oldT.fontBackColor.getChangeByObject());		
        newT.textStyle.pattern.textureForeColor.setChangeByObject(oldT.fontForeColor.getChangeByObject());		
        newT.textStyle.pattern.textureStyle.setChangeByObject(oldT.fontTextureStyle.getChangeByObject());		
        newT.textStyle.fontName.setChangeByObject(oldT.fontName.getChangeByObject());		
        newT.textStyle.fontSize.setChangeByObject(oldT.fontSize.getChangeByObject());		
        newT.textStyle.fontStyle.setChangeByObject(oldT.fontStyle.getChangeByObject());		
        newT.textStyle.rotation.setChangeByObject(oldT.fontRotation.getChangeByObject());		
        newT.textStyle.shearing.setChangeByObject(oldT.fontShearing.getChangeByObject());		
        newT.textStyle.strikethrough.setChangeByObject(oldT.strikeThrough.getChangeByObject());		
        newT.textStyle.underline.setChangeByObject(oldT.underline.getChangeByObject());		
        newT.textStyle.specialEffect1.setChangeByObject(oldT.fontEffect1.getChangeByObject());		
        newT.textStyle.specialEffect2.setChangeByObject(oldT.fontEffect2.getChangeByObject());		
	
        // The alignment link is copied directly, although the value was renumbered.
        newT.textAlignment.setChangeByObject(oldT.textAlign.getChangeByObject());	
        newT.autoSize.setChangeByObject(oldT.autoSize.getChangeByObject());
        newT.placement.setChangeByObject(oldT.layout.getChangeByObject());		
        newT.labelFilterSource.setChangeByObject(oldT.labelFilter.getChangeByObject());		
        newT.legendFilter.setChangeByObject(oldT.group1Filter.getChangeByObject());		
        newT.reverseLabels.setChangeByObject(oldT.reverse.getChangeByObject());		
        // The icon style list link. Later line node pattern building reads the value of this
        // property.
        newT.iconStyleList.setChangeByObject(oldT.rowIconStyle.getChangeByObject());
	
        // The size, gap and spacing links. No margin links are copied in this group.
        newT.iconWidth.setChangeByObject(oldT.iconWidth.getChangeByObject());		
        newT.iconHeight.setChangeByObject(oldT.iconHeight.getChangeByObject());		
        newT.iconTextGap.setChangeByObject(oldT.iconTextGap.getChangeByObject());		
        newT.labelHSpacing.setChangeByObject(oldT.hSpacing.getChangeByObject());		
        newT.labelVSpacing.setChangeByObject(oldT.vSpacing.getChangeByObject());
        newT.textStyle.wordWrap.setChangeByObject(oldT.legendWordWrap.getChangeByObject());		
    }	

	/**
	 * Copies an old chart label into a new one in two passes, values first and then change links.
	 * It renumbers the text alignment, turns the numeric icon style into a key or "No Icon", and
	 * copies the instance name last. Unlike the legend converter, it also copies the icon image
	 * fields and the text pen thickness.
	 */
	private static void covertLable(JetRptChartLabel newT, jet.report.JetRptChartLabel oldT)
	{
		// The bounds and background map as for the platform and legend. The label's image layout
		// field is named imgLayout.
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
		newT.background.fillPattern.imageLayout.set(oldT.imgLayout.get());
		newT.background.fillPattern.imageWidth.set(oldT.imgWidth.get());
		newT.background.fillPattern.imageX.set(oldT.imgX.get());
		newT.background.fillPattern.imageY.set(oldT.imgY.get());
		// The icon pen and fill come from the icon-prefixed fields.
		newT.iconBorderPen.color.set(oldT.iconPenColor.get());
		newT.iconBorderPen.endCaps.set(oldT.iconEndCaps.get());
		newT.iconBorderPen.lineJoint.set(oldT.iconLineJoint.get());
		newT.iconBorderPen.outlined.set(oldT.iconOutlined.get());
		newT.iconBorderPen.style.set(oldT.iconPenStyle.get());
		newT.iconBorderPen.thickness.set(oldT.iconPenThickness.get());
		newT.iconBorderPen.transparency.set(oldT.iconBorderTrans.get());
		newT.iconBorderPen.variabledDash.set(oldT.iconVariabledDash.get());
		newT.iconFillPattern.type.set(oldT.iconFillPattern.get());
		newT.iconFillPattern.transparency.set(oldT.iconTrans.get());
		newT.iconFillPattern.color.set(oldT.iconBgColor.get());
		newT.iconFillPattern.gradientStartColor.set(oldT.iconStartColor.get());
		newT.iconFillPattern.gradientStartX.set(oldT.iconGradX1.get());
		newT.iconFillPattern.gradientStartY.set(oldT.iconGradY1.get());
		newT.iconFillPattern.gradientEndColor.set(oldT.iconEndColor.get());
		newT.iconFillPattern.gradientEndX.set(oldT.iconGradX2.get());
		newT.iconFillPattern.gradientEndY.set(oldT.iconGradY2.get());
		newT.iconFillPattern.gradientStyle.set(oldT.iconGradientStyle.get());
		newT.iconFillPattern.textureBackColor.set(oldT.iconBackColor.get());
		newT.iconFillPattern.textureForeColor.set(oldT.iconForeColor.get());
		newT.iconFillPattern.textureStyle.set(oldT.iconTextureStyle.get());
		// The label icon can hold an image. Its file, layout and geometry come from iconImage,
		// iconImageLayout, iconImgX, iconImgY, iconImgW and iconImgH.
		newT.iconFillPattern.imageFile.set(oldT.iconImage.get());
		newT.iconFillPattern.imageHeight.set(oldT.iconImgH.get());
		newT.iconFillPattern.imageLayout.set(oldT.iconImageLayout.get());
		newT.iconFillPattern.imageWidth.set(oldT.iconImgW.get());
		newT.iconFillPattern.imageX.set(oldT.iconImgX.get());
		newT.iconFillPattern.imageY.set(oldT.iconImgY.get());
		newT.iconAlignment.set(oldT.iconAlignment.get());
		newT.textStyle.pen.color.set(oldT.fontPenColor.get());
		newT.textStyle.pen.endCaps.set(oldT.fontPenEndCaps.get());
		newT.textStyle.pen.lineJoint.set(oldT.fontPenLineJoint.get());
		newT.textStyle.pen.outlined.set(oldT.fontPenOutlined.get());
		newT.textStyle.pen.style.set(oldT.fontPenStyle.get());
		// The label copies the text pen thickness from fontPenThickness. The legend converter has
		// no such line.
		newT.textStyle.pen.thickness.set(oldT.fontPenThickness.get());
		newT.textStyle.pen.transparency.set(oldT.fontPenTrans.get());
		newT.textStyle.pen.variabledDash.set(oldT.fontPenVariabledDash.get());
		newT.textStyle.pattern.type.set(oldT.fontFillPattern.get());
		newT.textStyle.pattern.transparency.set(oldT.fontTrans.get());
		newT.textStyle.pattern.color.set(oldT.fontColor.get());
		newT.textStyle.pattern.gradientStartColor.set(oldT.fontStartColor.get());
		newT.textStyle.pattern.gradientStartX.set(oldT.fontGradX1.get());
		newT.textStyle.pattern.gradientStartY.set(oldT.fontGradY1.get());
		newT.textStyle.pattern.gradientEndColor.set(oldT.fontEndColor.get());
		newT.textStyle.pattern.gradientEndX.set(oldT.fontGradX2.get());
		newT.textStyle.pattern.gradientEndY.set(oldT.fontGradY2.get());
		newT.textStyle.pattern.gradientStyle.set(oldT.fontGradientStyle.get());
		newT.textStyle.pattern.textureBackColor.set(oldT.fontBackColor.get());
		newT.textStyle.pattern.textureForeColor.set(oldT.fontForeColor.get());
		newT.textStyle.pattern.textureStyle.set(oldT.fontTextureStyle.get());
		newT.textStyle.fontName.set(oldT.fontName.get());
		newT.textStyle.fontSize.set(oldT.fontSize.get());
		newT.textStyle.fontStyle.set(oldT.fontStyle.get());
		newT.textStyle.rotation.set(oldT.fontRotation.get());
		newT.textStyle.shearing.set(oldT.fontShearing.get());
		newT.textStyle.strikethrough.set(oldT.strikeThrough.get());
		newT.textStyle.underline.set(oldT.underline.get());
		newT.textStyle.specialEffect1.set(oldT.fontEffect1.get());
		newT.textStyle.specialEffect2.set(oldT.fontEffect2.get());
		// The label text itself is copied as stored.
		newT.text.set(oldT.text.get());
		// The alignment is renumbered as for the legend, so the old value must be a Number.
		newT.textAlignment.set(convertTextAlignment(((Number)oldT.textAlign.get()).intValue()));
		// The icon style must be a Number. A value equal to the length of the built-in icon array
		// is one past the last valid index, and it is turned into the text "No Icon".
		int iS = ((Number)oldT.iconStyle.get()).intValue();
		if(iS == ChartIcon.BUILTINICON.length)//无图标
		{
			newT.iconStyle.set("No Icon");
		}
		else
		{
			// Any other icon style is stored by its current key, as returned by getCurKey. The new
			// property therefore holds a key rather than the old index.
			newT.iconStyle.set(oldT.iconStyle.getCurKey());
		}
		newT.iconWidth.set(oldT.iconWidth.get());
		newT.iconHeight.set(oldT.iconHeight.get());
		newT.iconTextGap.set(oldT.iconTextGap.get());
		
		//ChangeList
		newT.x.setChangeByObject(oldT.x.getChangeByObject());
		// Second pass for the label: the change links follow the value mapping, including the icon
		// image and text pen thickness fields.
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
		newT.background.fillPattern.imageLayout.setChangeByObject(oldT.imgLayout.getChangeByObject());
		newT.background.fillPattern.imageWidth.setChangeByObject(oldT.imgWidth.getChangeByObject());
		newT.background.fillPattern.imageX.setChangeByObject(oldT.imgX.getChangeByObject());
		newT.background.fillPattern.imageY.setChangeByObject(oldT.imgY.getChangeByObject());
		newT.iconBorderPen.color.setChangeByObject(oldT.iconPenColor.getChangeByObject());
		newT.iconBorderPen.endCaps.setChangeByObject(oldT.iconEndCaps.getChangeByObject());
		newT.iconBorderPen.lineJoint.setChangeByObject(oldT.iconLineJoint.getChangeByObject());
		newT.iconBorderPen.outlined.setChangeByObject(oldT.iconOutlined.getChangeByObject());
		newT.iconBorderPen.style.setChangeByObject(oldT.iconPenStyle.getChangeByObject());
		newT.iconBorderPen.thickness.setChangeByObject(oldT.iconPenThickness.getChangeByObject());
		newT.iconBorderPen.transparency.setChangeByObject(oldT.iconBorderTrans.getChangeByObject());
		newT.iconBorderPen.variabledDash.setChangeByObject(oldT.iconVariabledDash.getChangeByObject());
		newT.iconFillPattern.type.setChangeByObject(oldT.iconFillPattern.getChangeByObject());
		newT.iconFillPattern.transparency.setChangeByObject(oldT.iconTrans.getChangeByObject());
		newT.iconFillPattern.color.setChangeByObject(oldT.iconBgColor.getChangeByObject());
		newT.iconFillPattern.gradientStartColor.setChangeByObject(oldT.iconStartColor.getChangeByObject());
		newT.iconFillPattern.gradientStartX.setChangeByObject(oldT.iconGradX1.getChangeByObject());
		newT.iconFillPattern.gradientStartY.setChangeByObject(oldT.iconGradY1.getChangeByObject());
		newT.iconFillPattern.gradientEndColor.setChangeByObject(oldT.iconEndColor.getChangeByObject());
		newT.iconFillPattern.gradientEndX.setChangeByObject(oldT.iconGradX2.getChangeByObject());
		newT.iconFillPattern.gradientEndY.setChangeByObject(oldT.iconGradY2.getChangeByObject());
		newT.iconFillPattern.gradientStyle.setChangeByObject(oldT.iconGradientStyle.getChangeByObject());
		newT.iconFillPattern.textureBackColor.setChangeByObject(oldT.iconBackColor.getChangeByObject());
		newT.iconFillPattern.textureForeColor.setChangeByObject(oldT.iconForeColor.getChangeByObject());
		newT.iconFillPattern.textureStyle.setChangeByObject(oldT.iconTextureStyle.getChangeByObject());
		newT.iconFillPattern.imageFile.setChangeByObject(oldT.iconImage.getChangeByObject());
		newT.iconFillPattern.imageHeight.setChangeByObject(oldT.iconImgH.getChangeByObject());
		newT.iconFillPattern.imageLayout.setChangeByObject(oldT.iconImageLayout.getChangeByObject());
		newT.iconFillPattern.imageWidth.setChangeByObject(oldT.iconImgW.getChangeByObject());
		newT.iconFillPattern.imageX.setChangeByObject(oldT.iconImgX.getChangeByObject());
		newT.iconFillPattern.imageY.setChangeByObject(oldT.iconImgY.getChangeByObject());
		newT.iconAlignment.setChangeByObject(oldT.iconAlignment.getChangeByObject());
		newT.textStyle.pen.color.setChangeByObject(oldT.fontPenColor.getChangeByObject());
		newT.textStyle.pen.endCaps.setChangeByObject(oldT.fontPenEndCaps.getChangeByObject());
		newT.textStyle.pen.lineJoint.setChangeByObject(oldT.fontPenLineJoint.getChangeByObject());
		newT.textStyle.pen.outlined.setChangeByObject(oldT.fontPenOutlined.getChangeByObject());
		newT.textStyle.pen.style.setChangeByObject(oldT.fontPenStyle.getChangeByObject());
		newT.textStyle.pen.thickness.setChangeByObject(oldT.fontPenThickness.getChangeByObject());
		newT.textStyle.pen.transparency.setChangeByObject(oldT.fontPenTrans.getChangeByObject());
		newT.textStyle.pen.variabledDash.setChangeByObject(oldT.fontPenVariabledDash.getChangeByObject());
		newT.textStyle.pattern.type.setChangeByObject(oldT.fontFillPattern.getChangeByObject());
		newT.textStyle.pattern.transparency.setChangeByObject(oldT.fontTrans.getChangeByObject());
		newT.textStyle.pattern.color.setChangeByObject(oldT.fontColor.getChangeByObject());
		newT.textStyle.pattern.gradientStartColor.setChangeByObject(oldT.fontStartColor.getChangeByObject());
		newT.textStyle.pattern.gradientStartX.setChangeByObject(oldT.fontGradX1.getChangeByObject());
		newT.textStyle.pattern.gradientStartY.setChangeByObject(oldT.fontGradY1.getChangeByObject());
		newT.textStyle.pattern.gradientEndColor.setChangeByObject(oldT.fontEndColor.getChangeByObject());
		newT.textStyle.pattern.gradientEndX.setChangeByObject(oldT.fontGradX2.getChangeByObject());
		newT.textStyle.pattern.gradientEndY.setChangeByObject(oldT.fontGradY2.getChangeByObject());
		newT.textStyle.pattern.gradientStyle.setChangeByObject(oldT.fontGradientStyle.getChangeByObject());
		newT.textStyle.pattern.textureBackColor.setChangeByObject(oldT.fontBackColor.getChangeByObject());
		newT.textStyle.pattern.textureForeColor.setChangeByObject(oldT.fontForeColor.getChangeByObject());
		newT.textStyle.pattern.textureStyle.setChangeByObject(oldT.fontTextureStyle.getChangeByObject());
		newT.textStyle.fontName.setChangeByObject(oldT.fontName.getChangeByObject());
		newT.textStyle.fontSize.setChangeByObject(oldT.fontSize.getChangeByObject());
		newT.textStyle.fontStyle.setChangeByObject(oldT.fontStyle.getChangeByObject());
		newT.textStyle.rotation.setChangeByObject(oldT.fontRotation.getChangeByObject());
		newT.textStyle.shearing.setChangeByObject(oldT.fontShearing.getChangeByObject());
		newT.textStyle.strikethrough.setChangeByObject(oldT.strikeThrough.getChangeByObject());
		newT.textStyle.underline.setChangeByObject(oldT.underline.getChangeByObject());
		newT.textStyle.specialEffect1.setChangeByObject(oldT.fontEffect1.getChangeByObject());
		newT.textStyle.specialEffect2.setChangeByObject(oldT.fontEffect2.getChangeByObject());
		newT.text.setChangeByObject(oldT.text.getChangeByObject());
		newT.textAlignment.setChangeByObject(oldT.textAlign.getChangeByObject());
		// The icon style link is copied even when the value was rewritten to "No Icon".
		newT.iconStyle.setChangeByObject(oldT.iconStyle.getChangeByObject());
		newT.iconWidth.setChangeByObject(oldT.iconWidth.getChangeByObject());
		newT.iconHeight.setChangeByObject(oldT.iconHeight.getChangeByObject());
		newT.iconTextGap.setChangeByObject(oldT.iconTextGap.getChangeByObject());
		
		// The instance name is copied so the new label keeps the name the old one had.
		newT.setInstName(oldT.getInstName());
	}


	/*
	 * convert the old text alignment to new text alignment 
	 */
	private static Integer convertTextAlignment( int alignment ){
		// The old alignment values are mapped as follows: 0 to 1, 1 to 4, 2 to 7, 3 to 3 and 4 to
		// 5. Any other value passes through unchanged; for example, 9 stays 9.
		int position ;
		switch(alignment){
			case 0:  position = 1;break;
			case 1:  position = 4;break;
			case 2:  position = 7;break;
			case 3:  position = 3;break;
			case 4:  position = 5;break;
			default : position = alignment;break;
		}
		
		// The result is boxed because the callers pass it straight to a property set call.
		return new Integer(position );
	}

	/*
	 * upgrade newT's valueLabelPositionList from oldT
	 */
	private static final void convertLabelValue(JetRptChartPaper newT,
			JetRptChart2DCoordinatepaper oldT, boolean isPie) {
		// For pie charts, labelvalue selects between a value label type and a fixed position list.
		// For other charts only the static-hint flag matters.
		if (isPie) {
			int labelValue = oldT.labelvalue.intValue();
			// labelvalue 0 gives type 0, and 1 gives type 2. Value 2 leaves the type untouched and
			// stores a one-entry position list holding 0. Any other value changes nothing in this
			// switch.
			switch (labelValue) {
			case 0:
				newT.valueLabelType.set(new Integer(0));
				break;
			case 1:
				newT.valueLabelType.set(new Integer(2));
				break;
			case 2:
			    {
    				// For labelvalue 2 the single position is always 0, whatever labelposition
    				// holds. The 3D overload instead maps labelposition here.
    				int labelPosition[] = new int[1];
    				labelPosition[0] = 0; 
    				newT.valueLabelPositionList.set(JetChartPropertyValues.mapValueLabelPositionList( labelPosition ));
			    }
				break;
			}
			// For every labelvalue except 2, a one-entry list is built from labelposition. 0 maps
			// to Pie_Sticker, 1 to Pie_SlimLeg and 2 to Pie_BestFit.
			if (labelValue != 2) {
				int labelPosition[] = new int[1];
				// A labelposition outside 0 to 2 leaves the array entry at its default of 0, and
				// that 0 is stored.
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
			// Non-pie 2D charts always get a two-entry list. Both entries are All_AutoFit when
			// staticHint is set, and both stay 0 otherwise.
			int labelPosition[] = new int[2];
			if (oldT.staticHint.get()) {
				labelPosition[0] = ((Integer) JetChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS
					.get( "All_AutoFit" )).intValue();
				labelPosition[1] = ((Integer) JetChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS
					.get( "All_AutoFit" )).intValue();
			}
			// The list is stored in string form through mapValueLabelPositionList, whichever
			// branch filled it.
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
		// This 3D overload handles only pie charts; for any other chart nothing is changed.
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
				// Here labelvalue 2 maps the old labelposition through getOldLabelPotion. A
				// position of 1, for example, yields the Pie_SlimLeg enumeration value.
				int labelPosition[] = new int[1];
				labelPosition[0] = getOldLabelPotion(oldT.labelposition
						.intValue());
				newT.valueLabelPositionList.set(
						JetChartPropertyValues.mapValueLabelPositionList(
								labelPosition));
			}
				break;
			}
			// For labelvalue other than 2, the position is derived with an inline switch that
			// matches getOldLabelPotion. An unknown position again leaves 0.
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
		// The three old pie positions map to the Pie_Sticker, Pie_SlimLeg and Pie_BestFit
		// enumeration values, read from VALUELABEL_POSITION_ENUMERATIONS.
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
		// Positions outside 0 to 2 return 0, which matches the default entry left by the inline
		// switches.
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
		// The platform must already hold a paper and a legend, because both are read without a
		// null check. convert calls this only after its child loop has attached them.
		JetRptChartPaper paper = v8chart.getPaper();
		// When isV10Chart is true, the existing "style,color" entries are reformatted. Otherwise
		// the list is replaced by a single entry: 1, 0 and the line thickness unit value.
		if(isV10Chart){
			StringBuffer newVal = new StringBuffer();
			// Entries are separated by ";". Each entry must split into at least two parts on ",",
			// because the second part is read directly.
			String patterns[] = JStringToolKit.splitString(paper.lineStyleList.get(), ";");
			for( String pattern : patterns ){
				String subs[] = JStringToolKit.splitString(pattern, ",");
				newVal.append( subs[0] ).append( "," ).append(subs[1]);
				// The line thickness unit value is appended as a third part. For example, with
				// unit value u, "1,255;2,0" becomes "1,255,u;2,0,u".
				newVal.append( "," ).append( paper.lineThickness.getUnit() );
				newVal.append( ";" );
			}
			// Every entry ends with ";", so the last character is dropped to avoid a trailing
			// separator.
			paper.lineStyleList.set( newVal.substring(0, newVal.length()-1) );
		}else{
			//Create a new one
			paper.lineStyleList.set("1,0,"+paper.lineThickness.getUnit());
		}
		ChartDefinition definition = v8chart.getChartDefinition();
		// Line and area charts get their X axis position set to 0. Other chart types keep whatever
		// position the paper holds.
		if(JetRptChartPaper.isLineChart(definition) || JetRptChartPaper.isAreaChart(definition)){
			paper.axisX.position.set(0);
		}
				
		JetRptChartLegend legend = v8chart.getLegend();
		// Legend icon styles are turned into an int array. A null or empty result leads to a
		// single node pattern.
		int markItems[] = JetChartPropertyValues.mapIconStyles( legend.iconStyleList.get() ); 
		// The list starts with room for one pattern and grows when the legend has several icon
		// styles.
		Vector<JetRptChartLineNodePattern> list = new Vector<JetRptChartLineNodePattern>(1);
		// One base pattern is filled from the paper's line node settings. In the multi-style case
		// it is copied with dup for each additional entry.
		JetRptChartLineNodePattern pattern = new JetRptChartLineNodePattern();
		pattern.setEditable();
		// The shape style, width and height come from the paper. Width and height are passed as
		// unit values.
		pattern.setShapeStyle( paper.lineNodeStyle.intValue() );
		pattern.setShapeWidthInUnit( paper.lineNodeWidth.getUnit() );
		pattern.setShapeHeightInUnit( paper.lineNodeHeight.getUnit() );
		
		// Each of the four node colour and transparency properties follows the same rule. If the
		// paper property is linked to another object, that link is copied; otherwise its raw
		// object value is copied. The pattern therefore keeps following the same source.
		JetNumber numberObj = pattern.getNormalPointFillColorTransparencyProperty();
		if(paper.lineNodeFillClrTrans.isChangeByOther()){
			numberObj.setChangeByObject(paper.lineNodeFillClrTrans.getChangeByObject() );
		}else{
			numberObj.setObject( paper.lineNodeFillClrTrans.getObject() );
		}
		
		// The fill colour uses the same link-or-value rule as the transparency above.
		JetColor colorObj = pattern.getNormalPointFillColorProperty();
		if(paper.lineNodeFillClr.isChangeByOther()){
			colorObj.setChangeByObject( paper.lineNodeFillClr.getChangeByObject() );
		}else{
			colorObj.setObject( paper.lineNodeFillClr.getObject() );
		}
		
		// The border pen colour also follows the link-or-value rule.
		colorObj = pattern.getNodeBorderPenColorProperty();
		if(paper.lineNodeBorderPen.color.isChangeByOther()){
			colorObj.setChangeByObject( paper.lineNodeBorderPen.color.getChangeByObject() );
		}else{
			colorObj.setObject( paper.lineNodeBorderPen.color.getObject() );
		}
		
		// The border pen transparency follows the link-or-value rule as well.
		numberObj = pattern.getNodeBorderPenColorTransparencyProperty();
		if(paper.lineNodeBorderPen.transparency.isChangeByOther()){
			numberObj.setChangeByObject(paper.lineNodeBorderPen.transparency.getChangeByObject() );
		}else{
			numberObj.setObject(paper.lineNodeBorderPen.transparency.getObject() );
		}
		// The border pen style and thickness are plain values, copied without checking for links.
		pattern.setNodeBorderPenStyle(paper.lineNodeBorderPen.style.intValue());
		pattern.setNodeBorderPenThicknessInUnit(paper.lineNodeBorderPen.thickness.getUnit());

		// one pattern per legend icon style when any icon style is set
		boolean hasSpeical = false;
		// With no legend icon styles, one pattern with the paper's node style is produced.
		if( markItems == null || markItems.length == 0 ){
			pattern.setShapeStyle( paper.lineNodeStyle.intValue() );
			list.add( pattern );
		}else{
			// The scan stops at the first non-zero icon style. Only a non-zero entry causes one
			// pattern per icon style.
			for( int markItem : markItems ){
				if( markItem != 0){
					hasSpeical = true;
					break;
				}
			}
			if( hasSpeical ){
				// There is one pattern per icon style. A style of 0 falls back to the paper's node
				// style, and other styles are used directly. For example, styles [0, 3, 0] with
				// node style s give patterns s, 3, s.
				for( int markItem : markItems ){
					if( markItem == 0){
						pattern.setShapeStyle( paper.lineNodeStyle.intValue() );
					}else{
						pattern.setShapeStyle( markItem );
					}
					list.add( pattern );
					// After each add, a duplicate becomes the next working pattern, so every list
					// entry is a separate object. The duplicate made after the final entry is not
					// added.
					pattern = (JetRptChartLineNodePattern)pattern.dup();
				}
			}else{
				// When every icon style is 0, the result is again a single pattern with the
				// paper's node style.
				pattern.setShapeStyle( paper.lineNodeStyle.intValue() );
				list.add( pattern );
			}
		}
		// The finished list replaces the paper's line node patterns.
		paper.setLineNodePatternList( list );
		// The same platform object is returned, so callers can either chain the call or ignore the
		// result.
		return v8chart;
	}

	/**
	 * Builds the chart definition from an old platform. It sets category and series from the first
	 * group entries, wraps the value names, decides detail mode, and may swap category and series.
	 * It then calls afterInit on the old chart and adds one chart type, or two for a combo chart.
	 * The return value is true when the primary type belongs to the pie group. datasource is
	 * needed only for the swap check.
	 */
	public static boolean upgradeChartDefinitionB819( ChartDefinition destChartDef,
			jet.report.JetRptChartPlatform v7Chart,
			JetRptDataSource datasource ) {
		
		// Only the first entry of each group list is used. A null or empty list leaves the
		// category or series unset.
		Vector categories = v7Chart.group1.get();
		Vector serieses = v7Chart.group2.get();
		if (categories != null && categories.size() > 0)
			destChartDef.setCategory((String) categories.get(0));
		if (serieses != null && serieses.size() > 0)
			destChartDef.setSeries((String) serieses.get(0));
		// The old value list must be present, because its size is read directly.
		Vector oldValues = v7Chart.value.get();
		// Each old value name becomes a three-string entry: "0", then the name twice. For example,
		// "Sales" gives {"0", "Sales", "Sales"}. An empty old list yields an empty newVals.
		Vector<String[]> newVals = new Vector<String[]>(oldValues.size());
		for (int i = 0; i < oldValues.size(); i++) {
			newVals.add(new String[] { String.valueOf(0),
				(String) oldValues.get(i), (String) oldValues.get(i) });
		}
		// xGroup defaults to true, so a missing or empty catGroup list means the chart is not in
		// detail mode.
		boolean xGroup = true;
		JetVector catGroupP = v7Chart.catGroup;
		Vector catGroups = null;
		if (catGroupP != null)
			catGroups = catGroupP.get();
		if (catGroups != null && catGroups.size() > 0) {
			// Only the first catGroup entry counts. The string "0" means not grouped, and anything
			// else means grouped.
			xGroup = !((String) catGroups.elementAt(0)).equals("0");
		}
		// Detail mode is the opposite of xGroup. The convert methods read it back to decide
		// whether gotoDetail is switched on.
		destChartDef.setDetail(!xGroup);
		// check whether need to swap the group1 and group2, in using JetUniverse
		if (!destChartDef.isDetail() && newVals.size() > 0) {
			// The check uses only the first value's name, from the third string of its entry. An
			// empty or null name skips it.
			String tempValueName = newVals.get(0)[2];
			if (tempValueName != null && !tempValueName.equalsIgnoreCase("")) {
				// With a source name, the summary is looked up within that source; otherwise it is
				// looked up by value name alone. datasource must be non-null whenever this point
				// is reached.
				String dataSourceName = datasource.sourceName.get();
				JetUResourceEntity tempSummary;
				if (dataSourceName != null && !dataSourceName.equalsIgnoreCase(""))
					tempSummary = datasource.getUniverse().getResourceByName(
							dataSourceName, tempValueName);
				else
					tempSummary = datasource.getUniverse().getResourceByName(tempValueName);
				// Only a JetUSummary has a group-by field to compare, so any other resource type
				// skips the swap.
				if (tempSummary != null && tempSummary instanceof JetUSummary) {
					String groupBy = ((JetUSummary) tempSummary).getGroupByFld();
					// The swap happens when the summary's group-by field equals the series name,
					// ignoring case. For example, category "Region", series "Year" and group-by
					// "year" give category "Year" and series "Region".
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
		// afterInit runs before the types are read, so primaryType and the other combo fields are
		// read after it. The primary type must be an Integer.
		Integer primType = (Integer) v7Chart.primaryType.get();
		// The code treats primary type group 4 as pie. In that case the type is replaced by the
		// first built-in type of that group, so every pie variant is stored as the same type.
		boolean isPie = ChartTypeInfo.getPrimType(primType.intValue()) == 4;
		if(isPie){
			primType = new Integer(ChartTypeInfo.BUILTINTYPES[4][0]);
		}
		// A combo chart splits the values between a primary and a secondary type. A plain chart
		// puts every value under the primary type.
		boolean isCombo = v7Chart.isCombo.get();
		if (isCombo) {
			Integer secType = (Integer) v7Chart.secondType.get();
			int sizeOfPart1 = v7Chart.sizeOfPart1.get();
			int size = newVals.size();
			
			// A split point beyond the value count is clamped to the count. For example, 7 with 5
			// values becomes 5, which leaves nothing for the secondary type.
			if(sizeOfPart1 > size)
				sizeOfPart1 = size;
			
			// A negative split point means half the values, rounded up. Five values give (5 + 1) /
			// 2 = 3 for the primary type and 2 for the secondary; four values give 2 and 2.
			sizeOfPart1 = sizeOfPart1 < 0 ? (newVals.size() + 1) / 2 : sizeOfPart1;
			// subList returns views of newVals. Each is copied into its own ArrayList before being
			// passed to addType.
			List<String[]> primTypeValues = newVals.subList(0, sizeOfPart1);
			List<String[]> secTypeValues = newVals.subList(sizeOfPart1, size);
			// An empty part adds no type. A combo chart whose split point equals the value count
			// therefore gets only the primary type.
			if(primTypeValues != null && primTypeValues.size() != 0)
				destChartDef.addType((String) JetChartPropertyValues.CHART_TYPE_INTEGERS.get( primType ),
						new ArrayList<String[]>(primTypeValues), false, -1);
			// The secondary type is added with true as its third argument, while the primary type
			// is added with false.
			if(secTypeValues != null && secTypeValues.size() != 0)
				destChartDef.addType((String) JetChartPropertyValues.CHART_TYPE_INTEGERS.get( secType ),
						new ArrayList<String[]>(newVals.subList(sizeOfPart1, size)), true, -1);
		} else
			destChartDef.addType((String) JetChartPropertyValues.CHART_TYPE_INTEGERS.get( primType ), newVals,
					false, -1);

		// The pie flag returned here drives the filter handling, the hint text source, contour and
		// the value label conversion in the callers.
		return isPie;
	}
}
