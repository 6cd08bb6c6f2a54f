package jet.reportLogic.objectInfo;

/**
 * Cells of a table as information, to format them.
 */
public class TableCellInfo extends AbstractObjectInfo {

}
