/*
 * Checks how QueryKeyManager shares raw-data queries between reports. A new query returns true and
 * gets a new id; a query with the same user, share key, policy and parameter values, whose columns
 * are a subset of an open query's, returns false and reuses that id. Each release lowers a
 * reference count, and the query closes when the count reaches zero, either at once or after the
 * manager's expiry.
 */
package jet.dataservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine8.query.DataSourceQuery;
import jet.dataservice.api.ShareInfo;
import jet.formula.ParamDesc;

/** Shared raw-data queries: who may share one, and when the last user's release closes it. */
class QueryKeyManagerTest {

	/** A raw-data query that counts its closes. */
	static class Query extends DataSourceQuery {
		/**
		 * Counts calls to close(), so a test can tell whether and when the manager closed the
		 * query.
		 */
		int closed;

		@Override
		public void close() {
			closed++;
		}
	}

	private static final ShareInfo REPORT = new ShareInfo("u1", "s1", "sales.cls", "", "Data Source 1", "Orders");
	/**
	 * The expiry is 60000, long enough that nothing expires during these tests; compare the 200
	 * below, which expires within a 250 ms sleep.
	 */
	private final QueryKeyManager manager = new QueryKeyManager(60000);

	@AfterEach
	void stop() {
		manager.close();
	}

	/**
	 * Builds a query with the given policy and columns and one String parameter, pCity, whose
	 * single value may be null.
	 */
	private static Query query(String policy, String city, String... columns) {
		Query q = new Query();
		q.setPolicy(policy);
		q.setMappingNames(columns);
		ParameterValueList values = new ParameterValueList();
		Vector v = new Vector();
		v.add(city);
		values.addParameterValue(new ParamDesc("pCity", "String", "", null, v, "", 0, 0));
		q.setParameterValues(values);
		return q;
	}

	@Test
	void aQueryIsSharedOnlyBySameKeyAndSubsetOfItsColumns() {
		Query first = query(null, "Paris", "ID", "CITY", "AMOUNT");
		// True means a new entry; false means the query joined an open one and took over its id.
		assertTrue(manager.getRawDataQueryId(REPORT, first));
		int id = first.getQueryId();

		// Subset: CITY and ID are both among first's columns.
		Query subset = query(null, "Paris", "CITY", "ID");
		assertFalse(manager.getRawDataQueryId(REPORT, subset));
		assertEquals(id, subset.getQueryId());

		// Each of these differs from first in one respect (a column outside it, a policy, a
		// parameter value, or the user), so none of them is shared.
		Query otherColumn = query(null, "Paris", "CITY", "REGION");
		Query otherPolicy = query("REGION = 'EU'", "Paris", "CITY");
		Query otherValue = query(null, "Rome", "CITY");
		Query otherUser = query(null, "Paris", "CITY");
		assertTrue(manager.getRawDataQueryId(REPORT, otherColumn));
		assertTrue(manager.getRawDataQueryId(REPORT, otherPolicy));
		assertTrue(manager.getRawDataQueryId(REPORT, otherValue));
		assertTrue(manager.getRawDataQueryId(new ShareInfo("u2", "s1", "sales.cls", "", "Data Source 1", "Orders"), otherUser));
		// The four new queries plus the original give five distinct ids.
		assertEquals(5, java.util.stream.IntStream.of(id, otherColumn.getQueryId(), otherPolicy.getQueryId(),
				otherValue.getQueryId(), otherUser.getQueryId()).distinct().count());
	}

	@Test
	void lastReleaseClosesTheSharedQuery() throws Exception {
		Query first = query(null, "Paris", "ID", "CITY");
		manager.getRawDataQueryId(REPORT, first);
		int id = first.getQueryId();
		manager.getRawDataQueryId(REPORT, query(null, "Paris", "ID"));

		// one user left: the query stays open
		assertTrue(manager.reduceReferCount(id, true));
		assertEquals(0, first.closed);
		// the last user leaves; the entry was flagged to ignore the expiry, so it closes at once
		assertTrue(manager.reduceReferCount(id, false));
		assertEquals(1, first.closed);
		// Once the query is closed and removed, its id is no longer counted, so false is returned.
		assertFalse(manager.reduceReferCount(id, false));

		Query again = query(null, "Paris", "ID");
		// After removal, an equal query starts a new entry with a new id.
		assertTrue(manager.getRawDataQueryId(REPORT, again));
		assertNotEquals(id, again.getQueryId());
		// ids of unshared queries are not counted
		assertFalse(manager.reduceReferCount(manager.getQueryId(new Query()), false));
	}

	@Test
	void aParameterWithoutValueIsNotSharedWithOneWithAValue() {
		Query paris = query(null, "Paris", "ID");
		assertTrue(manager.getRawDataQueryId(REPORT, paris));
		Query none = query(null, null, "ID");
		assertTrue(manager.getRawDataQueryId(REPORT, none));
		assertNotEquals(paris.getQueryId(), none.getQueryId());
	}

	@Test
	void releasedQueryWaitsForExpiryUnlessRemoved() throws Exception {
		// An expiry of 200 lets a released query expire within the 250 ms sleep below.
		QueryKeyManager quick = new QueryKeyManager(200);
		try {
			Query idle = query(null, "Paris", "ID");
			quick.getRawDataQueryId(REPORT, idle);
			Query used = query(null, "Rome", "ID");
			quick.getRawDataQueryId(REPORT, used);
			// A release without the flag set at 496 leaves the query open until it expires.
			assertTrue(quick.reduceReferCount(idle.getQueryId(), false));
			assertEquals(0, idle.closed);
			Thread.sleep(250);
			// The sweep closes only idle, which has been released and expired; used is still held.
			quick.removeExpireQueryID();
			assertEquals(1, idle.closed);
			assertEquals(0, used.closed);

			// Removing a query closes it even while it is in use; removing it a second time finds
			// nothing and returns false.
			assertTrue(quick.removeQuery(used.getQueryId()));
			assertEquals(1, used.closed);
			assertFalse(quick.removeQuery(used.getQueryId()));
		} finally {
			quick.close();
		}
	}
}
