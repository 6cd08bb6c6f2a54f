package jet.datastream;

/**
 * Properties loader of charts streamed by version 262145 (7.23) and older; their properties come
 * with the data read by the DSChartDataLoader723. ExcelChartWriter picks its V7 writer for it.
 */
public class DSChartPropertiesLoader723 extends DSChartPropertiesLoader {

	protected DSChartDataLoader723 data723;

	public DSChartPropertiesLoader723(DSChartPlatform platform, DSChartDataLoader723 data723) {
		super(platform);
		this.data723 = data723;
	}

}
