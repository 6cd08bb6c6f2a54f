/*
 * Holds one object's operation code and data-level flags inside an action context; subclasses
 * supply the object name.
 */
package jet.reportLogic.service;

public abstract class ActionResult
{
	protected int operation;
	protected int dataLevel;
	
	public abstract String getObjectName();
	
	public int getOperation()
	{
		return operation;
	}
	
	public int getDataLevel()
	{
		return dataLevel;
	}

	/**
	 * Ignored unless dcRst has the same class and object name; when neither side is add or delete,
	 * data levels are OR-ed, e.g. 1 and 4 give 5.
	 */
	public void merge(ActionResult dcRst)
	{
		if (!dcRst.getClass().getName().equals(this.getClass().getName()))
			return;

		if (this.getObjectName().equals(dcRst.getObjectName()))
		{
			// delete (2) wins over add (1); update (4) followed by reload (3) becomes reload
			if (this.operation == 2 || dcRst.getOperation() == 2)
			{
				this.operation = 2;
				
				return;
			}
			else if (this.operation == 1 || dcRst.getOperation() == 1)
			{
				this.operation = 1;

				return;
			}
			else if (this.operation == 4 && dcRst.getOperation() == 3)
				this.operation = 3;

			this.dataLevel |= dcRst.getDataLevel();
		}
		else
			return;
	}
}
