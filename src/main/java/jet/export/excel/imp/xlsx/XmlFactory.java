package jet.export.excel.imp.xlsx;

public class XmlFactory {
}
