package jet.export.excel.api;

/**
 * The page setup of a sheet.
 */
public interface PageInfoSetup {
}
