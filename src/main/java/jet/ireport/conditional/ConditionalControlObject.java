package jet.ireport.conditional;

import java.util.List;

public interface ConditionalControlObject {

	List<ConditionalControlItem> getConditionalControlItems();

	List<ControlledProperty> getDefaultControlledProperties();

	/**
	 * Whether obj holds the same default controlled properties (in any order) and the same control
	 * items (in the same order).
	 */
	boolean isEquals(ConditionalControlObject obj);

}
