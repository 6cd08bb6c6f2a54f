/*
 * Holds one shared LCObjectLogicImpl instance and hands it out through a static getter.
 */
package jet.lc.logic;

import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class LCLogicFactory extends ObjectLogicFactory {
	private final static LCObjectLogic lcObjLogic = new LCObjectLogicImpl();

	public final static LCObjectLogic getLCObjectLogic() {
		return lcObjLogic;
	}
}
