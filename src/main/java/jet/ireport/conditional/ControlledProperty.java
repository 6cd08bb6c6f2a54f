package jet.ireport.conditional;

import jet.icontrols.QueryInfo;

public interface ControlledProperty {

	int getPropertyName();

	String getUnitStringValue();

	boolean isChangeByOther();

	QueryInfo getChangeByScope();

	String getChangeByObject();

	int getChangeByType();

	boolean isEquals(ControlledProperty other);

}
