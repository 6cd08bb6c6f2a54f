package jet.export.print;

/**
 * Told when the printing of a report starts and ends.
 */
public interface JReportPrintListener {
}
