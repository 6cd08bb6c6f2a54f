package jet.export.excel.imp.xlsx.shapeprops;

public abstract class FillStyle implements jet.export.excel.api.FillInfo {
}
