package jet.reportLogic.service;

/**
 * The action type is defined in this class.
 * The ActionType cover a lot of action.
 * A action type may cover some different operation,such as :
 *                  layout action cover layout operation(add/delete object) and DataContainer goto column operation.
 */
public class ActionType 
{	
	//static data members
	/** The names of the action types. Used for getting action type name.*/
	private static final String[] name = {
						"styleaction","layoutaction","gotoaction","browsedataaction",
						"wholedataaction","datasetaction"};
	/**
	 * The names follow the order of actionLevel, so name[i] belongs to type actionLevel[i].
	 */
	protected static final String STR_STYLE_ACTION = name[0];
	protected static final String STR_LAYOUT_ACTION = name[1];
	protected static final String STR_GOTO_ACTION = name[2];
	protected static final String STR_BROWSE_DATA_ACTION = name[3];
	protected static final String STR_WHOLE_DATA_ACTION = name[4];
	protected static final String STR_DATASET_ACTION = name[5];
	
	//hold the action type value 
	protected static final int[] actionLevel = {
								1,3,7,15,
								31,63};
	
	//Methods
		/**
		 * Get the action level for specifed action type.The return value
		 * is the index in actionLevel, or -1 if the type is unknown.
		 * @param actionType int
		 * @return int
		 */
		public int getActionLevel(int actionType){
			// Each type value is 2^(i+1)-1 for its index i, so it contains the bits of every lower
			// type. For example, 15 gives index 3, while a value not in the table, such as 5,
			// gives -1.
			int rst = -1;
			for( int i=0; i<actionLevel.length;i++){
				if(actionLevel[i] == actionType)
				{
					rst = i;
					break;
				}
			}
			return rst;
		}
		
		public int getActionType(int actionLevel)
		{
			// An index out of range falls back to 31, the whole-data type.
			if(actionLevel < 0 || actionLevel >= this.actionLevel.length )
				return 31;
			else
				return ActionType.actionLevel[actionLevel];
		}
		/**
		 * Get the name for specifed action type.
		 * @param actionType int
		 * @return String
		 */
		public String getActionTypeName(int actionType){
			int actionLevel = getActionLevel(actionType);
			String rst = null;
			if(actionLevel >=0 && actionLevel < name.length)
				rst = name[actionLevel];
			else
			{
				// An unknown type produces a message string rather than null.
				rst = "Invalid action level :" + actionType +" .";
			}
			return rst;
		}
		
		public static int getActionType(String strActionType)
		{
			// A null or unmatched name gives 31, the same fallback as getActionType(int).
			int ret = 31;
			
			if(strActionType==null)
			{
				return ret;
			}
			
			if (strActionType.compareTo(ActionTypeForObjectProperty.STR_STYLE_ACTION) == 0)
			{
				ret = 1;
			}
			else if (strActionType.compareTo(ActionTypeForObjectProperty.STR_LAYOUT_ACTION) == 0)
			{
				ret = 3;
			}
			else if (strActionType.compareTo(ActionTypeForObjectProperty.STR_GOTO_ACTION) == 0)
			{
				ret = 7;
			}
			else if (strActionType.compareTo(ActionTypeForObjectProperty.STR_BROWSE_DATA_ACTION) == 0)
			{
				ret = 15;
			}
			else if (strActionType.compareTo(ActionTypeForObjectProperty.STR_WHOLE_DATA_ACTION) == 0)
			{
				ret = 31;
			}
			else if (strActionType.compareTo(ActionTypeForObjectProperty.STR_DATASET_ACTION) == 0)
			{
				ret = 63;
			}
			return ret;
			
		}
		private static final String[] dataset_action_name = { "dataset_cube_data",
						"dataset_raw_data" }; 
		public String getDataSetActionName(int actionType)
		{
			String rst = null;
			// Only dataset types 1 and 3 have names; any other value gets a message string.
			switch(actionType)
			{
				case 1:
					rst = dataset_action_name[0];
					break;
				case 3:
					rst = dataset_action_name[1];
					break;	
				default:
					rst = "Invalid dataset action type :" + actionType +" .";
			}
			return rst;
		}
}
