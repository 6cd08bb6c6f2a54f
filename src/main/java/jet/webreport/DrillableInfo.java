package jet.webreport;

import java.util.Collection;

/**
 * A component that can be drilled, with the dimensions it drills to.
 */
public interface DrillableInfo {
	public Collection getDrillToDimensions();
}
