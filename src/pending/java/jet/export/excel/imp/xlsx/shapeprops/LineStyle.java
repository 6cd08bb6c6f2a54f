package jet.export.excel.imp.xlsx.shapeprops;

public class LineStyle implements jet.export.excel.api.LineStyle {
}
