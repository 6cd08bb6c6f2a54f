package jet.export.excel.imp.xlsx;

public abstract class NoneRelsPart {
}
