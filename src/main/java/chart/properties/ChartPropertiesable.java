package chart.properties;

/**
 * Marks the property objects of the chart parts that can be edited one by one (platform, paper,
 * legend, label, axis, wall, graph).
 */
public interface ChartPropertiesable {
}
