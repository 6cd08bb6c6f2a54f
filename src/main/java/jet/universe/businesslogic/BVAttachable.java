package jet.universe.businesslogic;

/**
 * A business view node (group, aggregation) that takes details.
 */
public interface BVAttachable {

	DTInformation addDTInfo(DTInformation info) throws BLDupleNameException;
}
