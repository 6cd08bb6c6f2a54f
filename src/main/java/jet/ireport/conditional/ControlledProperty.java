package jet.ireport.conditional;

public interface ControlledProperty {

	int getPropertyName();

	boolean getUnitStringValue();

	boolean isChangeByOther();

	Object getChangeByScope();

	String getChangeByObject();

	int getChangeByType();

	boolean isEquals(ControlledProperty arg0);

}
