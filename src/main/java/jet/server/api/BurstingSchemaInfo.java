/*
 * Describes a named bursting schema: its recipient and the parameter infos for a recipient.
 */
package jet.server.api;

import java.util.Vector;

public interface BurstingSchemaInfo {
	public String getName();

	public Vector getParamInfosByValueForRecipient(String pname, String pvalue, String engineId) throws RptServerException;

	public Vector getParamInfosForRecipient();

	public BurstingRecipientInfo getRecipientInfo();
}
