/*
 * Tests BreakStateProcessor.dealWithStateCode with two stubs. The stub layout records rollback and
 * space calls and hands out container rooms from a queue. The stub creator's successive layouts
 * end in preset state codes. The boolean result says whether the container must break, and each
 * test checks it together with the layout's child creators, the recorded calls and the number of
 * results in the layout's current result.
 */
package jet.rptengine.creator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.jupiter.api.Test;

import jet.datastream.DSContainer;
import jet.datastream.JRVisiableResult;
import jet.report.JRObjectTemplate;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.LayoutManager;

/**
 * After a child creator lays out, its state decides what the container does: keep the result and
 * give back unused space (finished), keep the creator for the next page (broken), break only while
 * other children are pending (finished but broken), or lay out again beside it (broken in width).
 */
class BreakStateProcessorTest {

	/** A layout of which the processor's calls are recorded; positions are handed out in turn. */
	static class Layout extends BasicFlowLayoutManager {
		/**
		 * Records the processor's calls on this layout in order: "rollback", "rollbackAll", or
		 * "space" followed by the x it was given.
		 */
		final List<String> calls = new ArrayList<>();
		/**
		 * Holds the child creators kept for a later page; the containment check, add, remove and
		 * count all work on this list.
		 */
		final List<AbstractCreator> children = new ArrayList<>();
		/**
		 * Holds the rooms beside a creator, one per getContainerPosition call. poll returns null
		 * once the queue is empty, which is the case of no room left.
		 */
		final Deque<int[]> positions = new ArrayDeque<>();

		Layout() {
			// Starts with a fresh container result, so the tests can count the results the
			// processor adds.
			currentResult = new DSContainer();
		}

		public boolean isCreatorHasBeenContained(AbstractCreator c) { return children.contains(c); }
		public void addChildLM(AbstractCreator c) { children.add(c); }
		public void removeChildCreator(AbstractCreator c) { children.remove(c); }
		public int getChildCreatorCount() { return children.size(); }
		public void rollback(JRVisiableResult r) { calls.add("rollback"); }
		public void rollbackAllSpace() { calls.add("rollbackAll"); }
		public int[] getContainerPosition(JRObjectTemplate t) { return positions.poll(); }
		public void setAvailableSpace(int x, int y, int w, int h) { calls.add("space " + x); }
	}

	/** A creator whose successive layouts end in the given states. */
	static class Creator extends AbstractCreator {
		/**
		 * Holds the state codes that successive doLayout calls end in; the constructor's first
		 * argument is the state before any layout.
		 */
		final Deque<Integer> states = new ArrayDeque<>();
		int layouts;

		Creator(int state, Integer... next) {
			stateCode = state;
			for (Integer s : next)
				states.add(s);
			// Each creator has its own Layout, so its space calls are recorded apart from the
			// container's.
			layoutManager = new Layout();
		}

		public JRVisiableResult doLayout(boolean bPrepare) {
			layouts++;
			stateCode = states.poll();
			return new JRVisiableResult();
		}
		public void init(LayoutManager lm) { }
		public JRObjectTemplate getTemplate() { return null; }
	}

	@Test
	void finishedAndBrokenCreators() throws Exception {
		Layout lm = new Layout();
		Creator c = new Creator(AbstractCreator.BREAKED);
		// A broken creator is kept for the next page, and the container breaks.
		assertTrue(BreakStateProcessor.dealWithStateCode(false, new JRVisiableResult(), c, lm, false));
		// The second call has a null result. It adds neither the creator again, so the processor
		// checks containment before adding, nor a result, so both counts stay at one.
		assertTrue(BreakStateProcessor.dealWithStateCode(false, null, c, lm, false));
		assertEquals(1, lm.children.size());
		assertEquals(1, lm.currentResult.getChildren().size());

		c.setStateCode(AbstractCreator.FINISHED);
		// Finished: the creator leaves the children, its result is kept, and rollback gives the
		// unused space back.
		assertFalse(BreakStateProcessor.dealWithStateCode(false, new JRVisiableResult(), c, lm, false));
		assertEquals(0, lm.children.size());
		assertEquals(List.of("rollback"), lm.calls);
		assertEquals(2, lm.currentResult.getChildren().size());

		// an invisible result gives back no space
		assertFalse(BreakStateProcessor.dealWithStateCode(true, new JRVisiableResult(), c, lm, false));
		assertEquals(List.of("rollback"), lm.calls);

		// An unfinished but unbroken creator does not make the container break.
		c.setStateCode(AbstractCreator.UNFINISHED_UNBREAKED);
		assertFalse(BreakStateProcessor.dealWithStateCode(false, new JRVisiableResult(), c, lm, false));
		assertEquals(3, lm.currentResult.getChildren().size());
	}

	@Test
	void finishedButBrokenBreaksOnlyWhileOthersArePending() throws Exception {
		Layout lm = new Layout();
		Creator a = new Creator(AbstractCreator.FINISHED_BREAKED);
		Creator b = new Creator(AbstractCreator.FINISHED_BREAKED);
		lm.addChildLM(a);
		lm.addChildLM(b);
		// b is still pending, so a's finished-but-broken state breaks the container with no
		// rollback at all.
		assertTrue(BreakStateProcessor.dealWithStateCode(new JRVisiableResult(), a, lm, false));
		assertTrue(lm.calls.isEmpty());
		// b is handled with no other creator pending, so the container does not break and all
		// unused space is given back in one rollbackAll.
		assertFalse(BreakStateProcessor.dealWithStateCode(new JRVisiableResult(), b, lm, false));
		assertEquals(List.of("rollbackAll"), lm.calls);
	}

	@Test
	void brokenInWidthIsLaidOutAgainBesideItself() throws Exception {
		Layout lm = new Layout();
		// Queues two rooms beside the creator, at x 100 and then at x 150.
		lm.positions.add(new int[] { 100, 0, 50, 20 });
		lm.positions.add(new int[] { 150, 0, 50, 20 });
		Creator c = new Creator(AbstractCreator.BREAKED_IN_WIDTH, AbstractCreator.BREAKED_IN_WIDTH,
				AbstractCreator.FINISHED);
		// Trace: the state is broken in width, so the creator gets room 100 and lays out, ending
		// broken in width again. It then gets room 150 and lays out, ending finished. That is two
		// layouts and one rollback, with the first result plus two more giving three.
		assertFalse(BreakStateProcessor.dealWithStateCode(new JRVisiableResult(), c, lm, false));
		assertEquals(2, c.layouts);
		assertEquals(List.of("space 100", "space 150"), ((Layout) c.layoutManager).calls);
		assertEquals(List.of("rollback"), lm.calls);
		assertEquals(3, lm.currentResult.getChildren().size());

		// no place left beside it: the container must break
		Layout full = new Layout();
		full.positions.add(new int[] { 100, 0, 50, 20 });
		Creator d = new Creator(AbstractCreator.BREAKED_IN_WIDTH, AbstractCreator.BREAKED_IN_WIDTH);
		// The single room at x 100 gives one more layout, which again ends broken in width. The
		// next poll finds no room, so the container breaks, keeping the first result and the new
		// one.
		assertTrue(BreakStateProcessor.dealWithStateCode(false, new JRVisiableResult(), d, full, false));
		assertEquals(1, d.layouts);
		assertEquals(2, full.currentResult.getChildren().size());
	}
}
