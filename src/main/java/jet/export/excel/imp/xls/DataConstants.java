package jet.export.excel.imp.xls;

/**
 * Constants shared by the records and streams of the xls writer.
 */
public interface DataConstants {
}
