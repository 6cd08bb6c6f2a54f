package jet.reportLogic.objectInfo.bursting;

/**
 * The recipients of a bursting schema: the query that lists them, how its columns map to the
 * bursting keys, and the columns that give each way of delivery (server version system, disk,
 * mail, FTP) and the server users, groups and roles.
 */
public interface BurstingRecipientSchema {

	public String getDatasourceName();

	public String getQueryName();

	public RecipientMappingIdentifier[] getRecipientMappingIdentifiers();

	public String getRecipientMappingServerVersionSystem();

	public String getRecipientMappingDisk();

	public String getRecipientMappingMail();

	public String getRecipientMappingFTP();

	public BurstingRecipientServerInformation getRecipientServerInformationUser();

	public BurstingRecipientServerInformation getRecipientServerInformationGroup();

	public BurstingRecipientServerInformation getRecipientServerInformationRole();
}
