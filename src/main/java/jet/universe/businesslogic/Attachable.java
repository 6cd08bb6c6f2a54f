package jet.universe.businesslogic;

/**
 * A node that takes detail information.
 */
public interface Attachable {

	DetailInformation addInfo(DetailInformation info) throws BLDupleNameException;
}
