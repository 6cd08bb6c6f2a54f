package jet.reportLogic.objectInfo;

/**
 * A cell of a tabular object as information: its properties.
 */
public class TabularCellInfo extends AbstractObjectInfo {

}
