package jet.export.excel.api.chart;

/**
 * Bubble chart type.
 */
public interface BubbleType extends Series3VType {

	void setSizeRepresents(byte represents);
}
