package jet.reportLogic.builder;

import jet.reportLogic.action.Action;

/**
 * <b>Description: </b><br>
 * The base class of remove builder.
 * <p>
 */

public abstract class RemovingActionBuilder extends BuilderService implements ActionBuilder
{
   /**
    * Fixed for every remove builder; subclasses cannot change it.
    */
   private int builderType = 3;
   /**
    * Created once per builder, so each call to build() appends to the same action.
    */
   private Action action = new Action();

   /**
    * Returns the builder type that this instance represent.
    * 
    * @see jet.reportLogic.builder.ActionBuilderFactory
    */
   public int getBuilderType()
   {
      return builderType;
   }

   /**
    * Returns the action represented by this builder.
    */
   public Action getAction()
   {
      return action;
   }
}
