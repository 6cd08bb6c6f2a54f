/*
 * Checks that getANewCreator refuses an object type with no creator by throwing a UserException
 * with key 300001. Type 33 passes that check but ends in a ClassCastException for a plain
 * JRObjectTemplate.
 */
package jet.rptengine.creator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import jet.exception.UserException;
import jet.report.JRObjectTemplate;

/** A template whose object type has no creator is refused with message 300001. */
class CreatorFactoryTest {

	@Test
	void typeWithoutCreatorIsRefused() {
		JRObjectTemplate obj = new JRObjectTemplate();
		obj.setObjectType(12345);
		UserException e = assertThrows(UserException.class, () -> CreatorFactory.getANewCreator(obj, null));
		assertEquals(300001, e.getErrorKey());

		obj.setObjectType(33);
		assertThrows(ClassCastException.class, () -> CreatorFactory.getANewCreator(obj, null));
	}
}
