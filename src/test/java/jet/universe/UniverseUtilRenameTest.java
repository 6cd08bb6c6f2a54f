/*
 * Checks the text rewriting in UniverseUtil that renames a field reference (behind a chosen
 * marker) or a parameter reference (behind ':') inside formula or condition text.
 */
package jet.universe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

/** Renaming a mapped field or a parameter inside a formula or condition text. */
class UniverseUtilRenameTest {

	@Test
	void renamedFieldGetsQuotesAndOtherFieldsStay() {
		// "A" matches "@a" ignoring case, the new name has a space so it is written in quotes, and
		// "@b" is left alone.
		assertEquals("@\"my col\"+1 > @b",
				UniverseUtil.replaceMappingName("@a+1 > @b", "A", "my col", '@'));
	}

	@Test
	void renamedParameterReplacesEveryReferenceIgnoringCase() {
		// Only ':' references are parameters, so "@x" stays; both p1 and P1 match and come out as
		// ":Q", in upper case.
		assertEquals("@x > :Q and :Q < 3",
				UniverseUtil.replaceParamName("@x > :p1 and :P1 < 3", "p1", "q"));
	}

	@Test
	void aMarkerEndingTheTextIsKeptAndTheRenameEnds() {
		// assertTimeoutPreemptively turns a rename that never returns on a trailing bare '@' into
		// a failure after 10 seconds instead of a hung build.
		assertEquals("@\"my col\" > @", assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> UniverseUtil.replaceMappingName("@a > @", "A", "my col", '@')));
	}
}
