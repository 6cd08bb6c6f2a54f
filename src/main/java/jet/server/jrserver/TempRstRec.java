package jet.server.jrserver;

/**
 * A temporary result registered for an owner: how often it was registered and when last.
 */
class TempRstRec {

	final String owner;
	final String tempResult;

	/** How many registrations are not yet removed. */
	int ref = 0;

	/** When it was registered last, in milliseconds. */
	long regTime = System.currentTimeMillis();

	TempRstRec(String owner, String tempResult) {
		this.owner = owner;
		this.tempResult = tempResult;
	}
}
