/*
 * Queues the creation of a chart from a chart definition with optional category, series and motion
 * groups, a component title, a style name and flags. Every constructor but the motion one
 * delegates to the seven-argument constructor, which checks the title. build() appends a single
 * ChartAction prepared with all stored values. Unlike the conversion builders, it does not create
 * the chart during build().
 */
package jet.reportLogic.builder;

import chart.ChartDefinition;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.ChartAction;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;

public class CreateChartActionBuilder extends CreatingActionBuilder
{
	private DisplayFieldInfo compTitle;
	private ChartDefinition cd;
	private String cssName;
	private boolean isURL;
	private boolean inheritStyle;

	private GroupInfo categoryGpInfo;
	private GroupInfo seriesGpInfo;
	private GroupInfo motionGpInfo;

	public CreateChartActionBuilder(ChartDefinition cd)
	{
		// Groups, title and style name default to null, and both flags default to false.
		this(cd,null,null,null, null, false, false);
	}

	public CreateChartActionBuilder(ChartDefinition cd, GroupInfo categoryGpInfo, GroupInfo seriesGpInfo, String cssName, boolean isURL)
	{
		this(cd, categoryGpInfo, seriesGpInfo, null, cssName, isURL, false);
	}
	public CreateChartActionBuilder(ChartDefinition cd, GroupInfo categoryGpInfo, GroupInfo seriesGpInfo, DisplayFieldInfo compTilte, String cssName, boolean isURL)
	{
		this(cd, categoryGpInfo, seriesGpInfo, compTilte, cssName, isURL, false);
	}
	public CreateChartActionBuilder(ChartDefinition cd, GroupInfo categoryGpInfo, GroupInfo seriesGpInfo, String cssName, boolean isURL, boolean inheritStyle)
	{
		this(cd, categoryGpInfo, seriesGpInfo, null, cssName, isURL, inheritStyle);
	}


	public CreateChartActionBuilder(ChartDefinition cd, DisplayFieldInfo compTitle )
	{
		this(cd,null,null,compTitle, null, false, false);
	}

	/**
	 * Stores the values, then checks that a non-null title has field type 343. Any other type
	 * throws ActionBuilderException wrapping ClassCastException; a null title is accepted.
	 */
	public CreateChartActionBuilder(ChartDefinition cd, GroupInfo categoryGpInfo, GroupInfo seriesGpInfo, DisplayFieldInfo compTitle, String cssName, boolean isURL, boolean inheritStyle)
	{
		this.cd = cd;
		this.cssName = cssName;
		this.isURL = isURL;
		this.categoryGpInfo = categoryGpInfo;
		this.seriesGpInfo = seriesGpInfo;
		this.inheritStyle = inheritStyle;
		this.compTitle = compTitle;
		if (compTitle != null && compTitle.getFieldType() != 343)
			throw new ActionBuilderException(new ClassCastException());
	}

	// for motion charts, which also need the motion group info
	public CreateChartActionBuilder(ChartDefinition cd, GroupInfo categoryGpInfo, GroupInfo seriesGpInfo, GroupInfo motionGpInfo, DisplayFieldInfo compTilte, String cssName, boolean isURL)
	{
		this(cd, categoryGpInfo, seriesGpInfo, compTilte, cssName, isURL, false);
		// Set after delegation, because the seven-argument constructor has no motion parameter; in
		// every other constructor motionGpInfo stays null.
		this.motionGpInfo = motionGpInfo;
	}

	@Override
	public Action build()
	{
		ChartAction cAction = new ChartAction();
		// Only prepares the ChartAction. The chart is not created here, and the action is appended
		// as one atomic step.
		cAction.prepareToCreate( cd, categoryGpInfo, seriesGpInfo, motionGpInfo, compTitle, cssName, isURL, inheritStyle );
		getAction().addAtomicAction( cAction );
		return getAction();
	}
}
