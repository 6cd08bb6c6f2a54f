/*
 * Wraps a bursting schema with the parameter and recipient views the server API expects. The
 * recipient parameter list is built once, at construction, from the supplied descriptors.
 * Value-specific parameter lookups are resolved through the report-info cache of the given engine.
 * Recipient info is built from the schema the first time it is requested and then reused.
 */
package jet.server.jrserver;

import java.util.Vector;

import jet.formula.ParamDesc;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.server.api.BurstingRecipientInfo;
import jet.server.api.BurstingSchemaInfo;
import jet.server.api.RptServerException;
import jet.server.log.ServiceLogger;
import jet.server.schedule.jrtasks.ReportInfoCache;

/**
 * This class wraps the BurstingSchema class.
 */

public class JRBurstingSchemaInfo implements BurstingSchemaInfo
{
	private BurstingSchema schema;
	private BurstingRecipientInfo recipientInfo;
	/**
	 * Filled once in the constructor; getParamInfosForRecipient hands out this same Vector, so
	 * callers that change it change the stored list.
	 */
	private Vector recipientParams;

	public JRBurstingSchemaInfo(BurstingSchema schema, ParamDesc[] pdesc)
	{
		this.schema = schema;
		recipientParams = new Vector();
		// A null descriptor array leaves an empty Vector rather than null.
		if (pdesc != null)
		{
			for (int i = 0; i < pdesc.length; i++)
				recipientParams.addElement(new JRParamInfo(pdesc[i]));
		}
	}

	public String getName()
	{
		return schema.getName();
	}

	public Vector getParamInfosByValueForRecipient(String pname, String pvalue, String engineId)
			throws RptServerException
	{
		// With no engine ID there is no cache to query, so the fixed list from construction is
		// returned instead.
		if (engineId == null || engineId.length() == 0)
			return getParamInfosForRecipient();

		Vector ret = null;
		ParamDesc[] pds = null;

		try
		{
			pds = ReportInfoCache.getReportInfoCache(engineId).getParamDescByValueForRecipient(schema, pname, pvalue);
		}
		catch (Exception e)
		{
			// The failure is logged first, then rethrown wrapped in an RptServerException.
			ServiceLogger.logError(e);
			throw new RptServerException(e);
		}

		// When the cache returns null this method returns null, not an empty Vector.
		if (pds != null)
		{
			ret = new Vector(pds.length);
			for (int i = 0; i < pds.length; i++)
			{
				ret.addElement(new JRParamInfo(pds[i]));
			}
		}
		return ret;
	}

	public Vector getParamInfosForRecipient()
	{
		return recipientParams;
	}

	public BurstingRecipientInfo getRecipientInfo()
	{
		// Built on first call and cached, so later calls return the same instance.
		if (recipientInfo == null)
		{
			recipientInfo = new JRBurstingRecipientInfo(schema.getBurstingRecipientSchema());
		}
		return recipientInfo;
	}

}
