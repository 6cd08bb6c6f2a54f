/*
 * Lays out a blank report whose body holds a banded object, which holds a detail panel, which
 * holds a label. The report runs on a fake data stream. The tests drive the layout managers by
 * hand, as creators would. Sections that do not fit a room wait and go first in the next page
 * part. An object that is not placed is taken up at the top of the next room. A paragraph's last
 * line that does not fit starts the next part. The shared setup gives the body layout a room of
 * 600 by 100.
 */
package jet.rptengine.layoutManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.datastream.DSBody;
import jet.datastream.DSLabel;
import jet.datastream.DSParagraph;
import jet.datastream.DSSubReport;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.JetRptTextField;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptengine.JDSSection;
import jet.rptengine.JDSSubReport;
import jet.rptengine.JReportEngine;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;
import jet.universe.JetUUniverse;

/** The layout managers place a body's objects and a banded object's sections page by page, as the creators call them. */
class SectionObjectLayoutTest {

	@TempDir
	File dir;

	JReportEngine engine;

	JetRptReportBody body;

	/**
	 * The banded object in the body; its detail panel holds the label, and each test lays it out
	 * against the body's room.
	 */
	JetRptSectionObject banded = new JetRptSectionObject();

	JetRptDetailPanel detail = new JetRptDetailPanel();

	JetRptTextField label = new JetRptTextField();

	/**
	 * The body's layout manager; the banded object's room is derived from its available space.
	 */
	BasicFlowLayoutManager bodyLayout = new BasicFlowLayoutManager();

	@BeforeEach
	void report() throws Exception {
		BehindLicence.pass();
		JetRptReport rpt = ObjectLogicFactory.getReportSetLogic().createBlankReportSet().getCurReport();
		engine = new JReportEngine(JetUUniverse.BuildDefaultUniverse(dir + File.separator + "demo", "Data Source 1"), rpt, true);
		JCommunicator comm = new JCommunicator();
		engine.communicator = comm;
		comm.addReportEngine(engine);
		FakeRecordModel model = new FakeRecordModel();
		// The fake record model and cursor become the communicator's main data stream, which each
		// detail section below is given.
		comm.initDataStream(model, new FakeDbBufferCursor(model));
		body = rpt.getRptBody();
		ObjectLogicFactory.getBasicComponentLogic().add(body, banded);
		ObjectLogicFactory.getBasicComponentLogic().add(banded, detail);
		ObjectLogicFactory.getBasicComponentLogic().add(detail, label);
		// The banded object starts at y 10 in a body room 100 high, which gives it a room of 90.
		// The label's template sits at y 70 and is 20 high.
		banded.iNY = 10;
		banded.iNHeight = 30;
		label.iNY = 70;
		label.iNHeight = 20;
		ExecuteEnv env = new ExecuteEnv();
		env.setRptEngine(engine);
		bodyLayout.init(body, env);
		bodyLayout.currentResult = new DSBody();
		bodyLayout.setAvailableSpace(0, 0, 600, 100);
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	@Test
	void aSectionThatDoesNotFitGoesFirstInTheNextPagePart() throws Exception {
		JDSSubReport result = new JDSSubReport();
		result.setTemplate(banded);
		result.setDataContainer(engine, banded);
		// The section layout works inside the room the body layout gives the banded object.
		JSectionObjectFLM sections = new JSectionObjectFLM(bodyLayout, result, false, false);
		int[] room = bodyLayout.getContainerPosition(banded);
		sections.setAvailableSpace(room[0], room[1], room[2], room[3]);
		sections.beforeAddReportHeader();
		// Each detail is 40 high. The first two end at 40 and 80, within the room of 90, and give
		// status 0. The third would end at 120, so it gives status 1 and is held back.
		JDSSection[] details = new JDSSection[3];
		for (int i = 0; i < details.length; i++) {
			details[i] = new JDSSection();
			details[i].setTemplate(detail);
			details[i].setDataStream(engine.communicator.getMainDataStream());
			details[i].setHeight(40);
			DSLabel text = new DSLabel();
			text.setTemplate(label);
			text.setY(5);
			details[i].add(text);
			sections.placeSection(details[i], false);
			assertEquals(i < 2 ? 0 : 1, sections.getLayoutStatus());
		}
		DSSubReport first = result.nextPage();
		// The first part sits at the room's y of 10 with its full height of 90 and holds the two
		// details that fit, the second one at y 40.
		assertEquals(10, first.getY());
		assertEquals(90, first.getHeight());
		assertEquals(2, first.getChildren().size());
		assertEquals(40, details[1].getY());

		// A new page: the body's room is reset and the banded object's room is worked out again
		// before resume places the held section.
		bodyLayout.setAvailableSpace(0, 0, 600, 100);
		room = bodyLayout.getContainerPosition(banded);
		sections.setAvailableSpace(room[0], room[1], room[2], room[3]);
		sections.resume(false);
		assertEquals(0, sections.getLayoutStatus());
		sections.finishPageBreaking(false);
		DSSubReport second = result.nextPage();
		// The second part starts at y 0 and opens with the third detail. Its start offset of 90
		// equals the first part's height, and the detail's y of 90 matches that offset.
		assertEquals(0, second.getY());
		assertSame(details[2], second.getChildren().get(0));
		assertEquals(90, second.getStartYPos());
		assertEquals(90, details[2].getY());
		// The object spans two parts, so a third call to nextPage returns null.
		assertEquals(2, second.getTotalPageNum());
		assertNull(result.nextPage());
	}

	@Test
	void anObjectBelowTheRoomGoesToTheTopOfTheNextRoom() throws Exception {
		int[] room = bodyLayout.getContainerPosition(banded);
		// The room starts at the banded object's y of 10 and runs to the body's bottom at 100, so
		// it is 90 high.
		assertEquals(10, room[1]);
		assertEquals(90, room[3]);
		DSSubReport part = new DSSubReport();
		part.setY(room[1]);
		part.setHeight(50);
		// A part 50 high at the room's top is handed to rollback before the label is added.
		bodyLayout.rollback(part);
		DSLabel text = new DSLabel();
		text.setTemplate(label);
		text.setHeight(20);
		// The label is not placed in this room; it shows up only in the next page's result.
		assertFalse(bodyLayout.add(text));

		bodyLayout.currentResult = new DSBody();
		bodyLayout.setAvailableSpace(0, 0, 600, 100);
		// On a fresh page and room, processChildCreator places the held label at the very top, y
		// 0.
		assertFalse(bodyLayout.processChildCreator());
		assertEquals(0, text.getY());
		assertTrue(bodyLayout.currentResult.getChildren().contains(text));
	}

	@Test
	void aParagraphsLastLineThatDoesNotFitGoesFirstInTheNextPart() throws Exception {
		ParagraphLayoutManager paragraph = new ParagraphLayoutManager();
		paragraph.init(new JetRptParagraph(), bodyLayout.getEnv());
		paragraph.currentResult = new DSParagraph();
		// The paragraph's room is 100 wide and 30 high, with line spacing 1 on the first part of a
		// new paragraph.
		paragraph.setAvailableSpace(0, 0, 100, 30);
		paragraph.setSpacingType(true);
		paragraph.setLineSpacing(1);
		paragraph.setIsANewParagraph(true);
		DSLabel[] words = new DSLabel[2];
		for (int i = 0; i < words.length; i++) {
			words[i] = new DSLabel();
			words[i].setTemplate(label);
			words[i].setWidth(60);
			words[i].setHeight(20);
			assertFalse(paragraph.add(words[i]));
		}
		// the second word's line, the last, does not fit below the first in the room of 30
		assertTrue(paragraph.PFinish());
		// Only the first word is in this part's result; PFinish returned true because the part
		// must break.
		assertEquals(1, paragraph.currentResult.getChildren().size());

		// The next part gets a fresh result and room, then init and afterBreak, before the held
		// words are laid out again.
		paragraph.currentResult = new DSParagraph();
		paragraph.setAvailableSpace(0, 0, 100, 30);
		paragraph.init();
		paragraph.afterBreak();
		// The loop walks a copy of the unprocessed words, so any change add1 makes to that list
		// does not affect the iteration.
		for (Object word : new java.util.Vector(paragraph.getUnproessedComps()))
			assertFalse(paragraph.add1((DSLabel) word));
		// The last line now fits, so PFinish does not break, and the held word comes first in the
		// new part.
		assertFalse(paragraph.PFinish());
		assertSame(words[1], paragraph.currentResult.getChildren().get(0));
	}
}
