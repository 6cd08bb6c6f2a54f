package guitools;

import java.awt.Component;

/**
 * A container that adds some of its components in its own way.
 */
public interface SpecialAWT {
	public void addSpecial(Component component);
}
