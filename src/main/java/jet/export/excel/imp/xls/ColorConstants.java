package jet.export.excel.imp.xls;

/**
 * Constants of the colors of the xls palette.
 */
public interface ColorConstants {
}
