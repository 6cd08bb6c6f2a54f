package jet.export.excel.api;

/**
 * The window options of a sheet.
 */
public interface WindowsOptions {
}
