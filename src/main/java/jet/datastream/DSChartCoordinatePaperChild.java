package jet.datastream;

/**
 * Child object of a chart's coordinate paper; its sizes are converted with the paper's
 * resolution.
 */
public class DSChartCoordinatePaperChild extends JRObjectResult {

}
