/*
 * Hands out one lazily created shared instance each of ActionTypeForObjectProperty and ActionType.
 * The methods are synchronized, so concurrent first calls still create just one instance.
 */
package jet.reportLogic.service;

public class ServiceFactory
{
	private static ActionTypeForObjectProperty propActType;
	private static ActionType                  actType;

	public static synchronized ActionTypeForObjectProperty getPropertyActionType()
	{
		if (propActType == null)
		{
			propActType = new ActionTypeForObjectProperty();
		}
		return propActType;
	}
	

	public static synchronized ActionType getActionType()
	{
		if (actType == null)
		{
			actType = new ActionType();
		}
		return actType;
	}
}
