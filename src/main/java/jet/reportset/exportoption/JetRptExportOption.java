package jet.reportset.exportoption;

import jet.report.JetRptObject;

/**
 * A JetRptObject that can also be used as an ExportOption.
 */
public class JetRptExportOption extends JetRptObject implements ExportOption {

}
