package jet.reportLogic.objectInfo.bursting;

/**
 * How a column of the recipient query maps to a bursting key column.
 */
public interface RecipientMappingIdentifier {

	public String getBurstingKeyColumn();

	public String getRecipientColumn();
}
