package jet.ireport.conditional;

public interface ControlledProperty {

	int getPropertyName();

	String getUnitStringValue();

	boolean isChangeByOther();

	Object getChangeByScope();

	String getChangeByObject();

	int getChangeByType();

	boolean isEquals(ControlledProperty arg0);

}
