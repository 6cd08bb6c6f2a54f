package jet.export.excel.imp.xlsx.shapeprops;

public class RelativeSizeAnchor {
}
