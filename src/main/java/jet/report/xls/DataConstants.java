package jet.report.xls;

/**
 * Marks the parts of a workbook file.
 */
interface DataConstants {
}
