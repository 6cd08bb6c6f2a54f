/*
 * Provides PlsResultManager through a class declaring no members of its own.
 */
package jet.server.jrc.version;

import jet.server.intf.version.PlsResultManager;

public class PlsResultManagerImpl implements PlsResultManager {
}
