/*
 * Two unit checks of the filter plumbing. A FilterEntry given the containers it could apply to and
 * a FilterCtrl naming the containers it is applied to returns only the containers in both lists. A
 * BFStack finds a control's current values by a key that differs from the stored one only in
 * letter case.
 */
package com.mirevo.web.modules.component.service.util.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mirevo.web.modules.component.service.ComponentKey;

/** Which data containers a filter updates. */
class FilterEntryApplyTest {

	@Test
	void onlyAppliedContainersAreUpdatedInTheirOwnOrder() {
		ComponentKey a = new ComponentKey("lc1", "1");
		ComponentKey b = new ComponentKey("lc2", "1");
		ComponentKey c = new ComponentKey("lc3", "1");
		FilterCtrl fc = new FilterCtrl(new ComponentKey("lc0", "1"), "col", false);
		// The applied list is built from fresh keys in the order lc3, lc1, so the expected [a, c]
		// needs ComponentKey to compare by value and the result to keep the canApplyDCs order
		// rather than this one; lc2 is not applied and drops out.
		fc.setAppliedDcs(Arrays.asList(new ComponentKey("lc3", "1"), new ComponentKey("lc1", "1")));
		FilterEntry entry = new FilterEntry();
		entry.setFc(fc);
		entry.setCanApplyDCs(Arrays.asList(a, b, c));
		List applied = entry.getApplyDCs();
		assertEquals(Arrays.asList(a, c), applied);
	}

	@Test
	void aControlsValueIsFoundWhateverTheCaseOfItsKey() {
		HashMap<ComponentKey, List<String>> values = new HashMap<ComponentKey, List<String>>();
		values.put(new ComponentKey("LC1", "Filter1"), Arrays.asList("East"));
		BFStack stack = new BFStack();
		stack.setCurrentValues(values);
		// The stored key is LC1/Filter1 and the looked-up one lc1/filter1, so the expected list
		// shows the lookup ignores case in both parts of the key.
		assertEquals(Arrays.asList("East"), stack.getValue(new FilterCtrl(new ComponentKey("lc1", "filter1"), "col", false)));
	}
}
