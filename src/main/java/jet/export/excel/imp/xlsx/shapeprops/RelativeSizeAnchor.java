package jet.export.excel.imp.xlsx.shapeprops;

/**
 * Where a user shape lies on a chart (cdr:relSizeAnchor), relative to the chart's size.
 */
public class RelativeSizeAnchor {
}
