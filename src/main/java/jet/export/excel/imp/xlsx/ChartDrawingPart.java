package jet.export.excel.imp.xlsx;

public class ChartDrawingPart extends NoneRelsPart {
}
