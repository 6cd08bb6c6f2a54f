package jet.universe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A renamed parameter is rewritten where a user data source's parameter string refers to it. */
class RenameToolParameterTest {

	private static String rename(String parameters, String oldName, String newName) {
		JetUUserDataSource uds = new JetUUserDataSource();
		uds.setParameter(parameters);
		new RenameTool().updateUDSParameter(uds, oldName, newName);
		return uds.getParameter();
	}

	@Test
	void wholeReferencesAreRenamedLongerNamesKept() {
		assertEquals("file=orders.xml;user=@pBuyer;city=@pCity;old=@pUser2",
				rename("file=orders.xml;user=@pUser;city=@pCity;old=@pUser2", "pUser", "pBuyer"));
		// case is ignored, and a reference at the very end is renamed too
		assertEquals("a=@x,b=@x", rename("a=@P1,b=@p1", "p1", "x"));
		assertEquals("a=@p12_b,b=@p1x", rename("a=@p12_b,b=@p1x", "p1", "x"));
		// only the @ form is a reference here
		assertEquals("a=:p1,b=@x", rename("a=:p1,b=@p1", "p1", "x"));
		assertEquals("mail@", rename("mail@", "p1", "x"));
	}
}
