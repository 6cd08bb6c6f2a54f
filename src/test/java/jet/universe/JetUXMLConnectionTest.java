/*
 * Checks that copying an XML connection with createNew() carries over its metadata URI. It also
 * checks that comparing two connections with cnntToSameDB() leaves the original's metadata as it
 * was.
 */
package jet.universe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jet.dataengine.xml.MetadataContainerImpl;

/** A connection to an XML source and the metadata it keeps. */
class JetUXMLConnectionTest {

	@Test
	void aCopyAndTheSameSourceCheckReadTheMetadataAndKeepIt() {
		JetUXMLConnection con = new JetUXMLConnection();
		MetadataContainerImpl metadata = new MetadataContainerImpl();
		metadata.uriStr.set("file:/data/orders.xml");
		con.setXMLMetadata(metadata);

		// createNew() returns the base type, hence the cast; the copy must report the same URI.
		JetUXMLConnection copy = (JetUXMLConnection) con.createNew();
		assertEquals("file:/data/orders.xml", copy.getXMLMetadata().uriStr.get());
		assertTrue(con.cnntToSameDB(copy));
		// Checked after the comparison, to show the check did not replace or clear the original's
		// metadata.
		assertEquals("file:/data/orders.xml", con.getXMLMetadata().uriStr.get());
	}
}
