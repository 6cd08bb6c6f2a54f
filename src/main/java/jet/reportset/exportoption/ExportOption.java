package jet.reportset.exportoption;

/**
 * A type with no members, which JetRptExportOption implements.
 */
public interface ExportOption {

}
