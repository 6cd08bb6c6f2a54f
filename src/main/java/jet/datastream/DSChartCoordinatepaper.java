package jet.datastream;

/**
 * Coordinate paper of a chart platform: holds the DSChartCoordinatePaperChild objects.
 */
public class DSChartCoordinatepaper extends DSContainer {

}
