package jet.server.jrserver;

import java.io.Serializable;

import jet.reportLogic.objectInfo.bursting.BurstingRecipientSchema;
import jet.reportLogic.objectInfo.bursting.BurstingRecipientServerInformation;
import jet.server.api.BurstingRecipientInfo;

/**
 * This class wraps the BurstingRecipientSchema class.
 */


public class JRBurstingRecipientInfo implements BurstingRecipientInfo, Serializable
{
	private boolean hasDiskRecipient;
	private boolean hasEmailRecipient;
	private boolean hasVersionRecipient;
	private boolean hasFTPRecipient;

	/**
	 * Flags are computed once here from rs, which must not be null; later changes to rs are not
	 * reflected.
	 */
	public JRBurstingRecipientInfo(BurstingRecipientSchema rs)
	{
		if (rs.getRecipientMappingDisk() != null)
		{
			hasDiskRecipient = true;
		}

		if (rs.getRecipientMappingFTP() != null)
		{
			hasFTPRecipient = true;
		}

		// Email counts when there is a mail mapping, or a user, group or role entry that has a
		// mapping and uses user mail.
		if(rs.getRecipientMappingMail() != null || hasPrincipalEmailRecipient(rs))
		{
    		hasEmailRecipient = true;
    	}

    	// Version counts when there is a version system mapping, or a principal entry that has a
    	// mapping and uses a private folder.
    	if(rs.getRecipientMappingServerVersionSystem() != null || hasPrincipalVersionRecipient(rs))
    	{
    		hasVersionRecipient = true;
    	}
	}

    /**
     * has Version Recipient
     * @param rs
     * @return true - if has Version Recipient
     */
	private boolean hasPrincipalVersionRecipient(BurstingRecipientSchema rs)
	{
		// Checks user, then group, then role. The first entry with both a mapping and the private
		// folder flag returns true; a set flag without a mapping does not count.
		BurstingRecipientServerInformation bri = rs.getRecipientServerInformationUser();
		if(bri != null){
			if(bri.getRecipientMapping() != null)
				if(bri.isUsePrivateFolder())
					return true;
		}
		bri = rs.getRecipientServerInformationGroup();
		if(bri != null){
			if(bri.getRecipientMapping() != null)
				if(bri.isUsePrivateFolder())
					return true;
		}

		bri = rs.getRecipientServerInformationRole();
		if(bri != null){
			if(bri.getRecipientMapping() != null)
				if(bri.isUsePrivateFolder())
					return true;
		}
		return false;
	}

    /**
     * has Email Recipient
     * @param rs
     * @return true - if has Email Recipient
     */
	private boolean hasPrincipalEmailRecipient(BurstingRecipientSchema rs)
	{
		// Same user, group, role order as the version check, but tests the user mail flag.
		BurstingRecipientServerInformation bri = rs.getRecipientServerInformationUser();
		if(bri != null){
			if(bri.getRecipientMapping() != null)
				if(bri.isUserMail())
					return true;
		}
		bri = rs.getRecipientServerInformationGroup();
		if(bri != null){
			if(bri.getRecipientMapping() != null)
				if(bri.isUserMail())
					return true;
		}

		bri = rs.getRecipientServerInformationRole();
		if(bri != null){
			if(bri.getRecipientMapping() != null)
				if(bri.isUserMail())
					return true;
		}
		return false;
	}

    /**
     * has Disk Recipient
     * @return true - if has Disk Recipient
     */
	public boolean hasDiskRecipient()
	{
		return hasDiskRecipient;
	}

    /**
     * has Email Recipient
     * @return true - if has Email Recipient
     */
	public boolean hasEmailRecipient()
	{
		return hasEmailRecipient;
	}

    /**
     * has FTP Recipient
     * @return true - if has FTP Recipient
     */
	public boolean hasFTPRecipient()
	{
		return hasFTPRecipient;
	}

	/**
     * has Version Recipient
     * @return true - if has Version Recipient
     */
	public boolean hasVersionRecipient()
	{
		return hasVersionRecipient;
	}

}
