package jet.universe.businesslogic.tools;

import jet.universe.businesslogic.BLIlegalNameException;

/**
 * Name rules of business logic nodes.
 */
public class BusinessLogicTools {

	/** The characters a display name may not hold: ".", tab and new line. */
	public static final String[] reserveCharsForDispName = { ".", "\t", "\n" };

	/**
	 * Throws BLIlegalNameException 3, with the character, when the name holds one of
	 * {@link #reserveCharsForDispName}.
	 */
	public static void isContainReservedCharacters(String name) throws BLIlegalNameException {
		for (int i = 0; i < reserveCharsForDispName.length; i++) {
			if (name.indexOf(reserveCharsForDispName[i]) != -1)
				throw new BLIlegalNameException(3, new String[] { reserveCharsForDispName[i] });
		}
	}
}
