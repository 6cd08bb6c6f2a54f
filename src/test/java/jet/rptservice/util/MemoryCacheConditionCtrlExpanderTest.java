/*
 * Wraps a lambda in MemoryCacheConditionCtrlExpander; the lambda records each container/control
 * pair it is asked for and returns a proxy control, or null for the control named none. The
 * recorded list shows when the cache answers and when it calls through to the lambda. It is traced
 * against repeated keys, null results, a reset of one container, a reset of an unknown container
 * and a full reset. A null delegate is refused at construction.
 */
package jet.rptservice.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import jet.ireport.conditional.ConditionalControlObject;

import org.junit.jupiter.api.Test;

/** A data container's conditional controls are expanded once and served from memory until reset. */
class MemoryCacheConditionCtrlExpanderTest {

	@Test
	void eachControlIsExpandedOnceUntilReset() throws Exception {
		List<String> asked = new ArrayList<>();
		MemoryCacheConditionCtrlExpander c = new MemoryCacheConditionCtrlExpander((dc, ctrl) -> {
			asked.add(dc + "/" + ctrl);
			return ctrl.equals("none") ? null
					: (ConditionalControlObject) Proxy.newProxyInstance(getClass().getClassLoader(),
							new Class[] { ConditionalControlObject.class }, (o, m, args) -> null);
		});
		ConditionalControlObject a = c.expand("DC1", "total");
		assertSame(a, c.expand("DC1", "total"));
		// The second lookup of none does not reach the delegate either, so a null result is cached
		// too.
		assertNull(c.expand("DC1", "none"));
		assertNull(c.expand("DC1", "none"));
		ConditionalControlObject b = c.expand("DC2", "total");
		assertEquals(List.of("DC1/total", "DC1/none", "DC2/total"), asked);

		c.reset("DC1");
		c.reset("DC9");
		assertSame(b, c.expand("DC2", "total"));
		c.expand("DC1", "total");
		assertEquals(4, asked.size());
		c.reset();
		c.expand("DC2", "total");
		c.expand("DC1", "total");
		assertEquals(List.of("DC1/total", "DC1/none", "DC2/total", "DC1/total", "DC2/total", "DC1/total"), asked);

		assertThrows(IllegalArgumentException.class, () -> new MemoryCacheConditionCtrlExpander(null));
	}
}
