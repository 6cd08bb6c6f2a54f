package jet.reportLogic.objectInfo.bursting;

/**
 * The recipients of a bursting schema that are users, groups or roles of the server: the column
 * that names them, and whether their parts go to their private folders and by mail.
 */
public interface BurstingRecipientServerInformation {

	public String getRecipientMapping();

	public boolean isUsePrivateFolder();

	public String getPrivateFolder();

	public boolean isUserMail();
}
