/*
 * Declares one method that receives an int message code; it holds no state.
 */
package jet.rptservice.api;

public class ScheduleListener {

	public void notifyMessage(int msg) {
		throw new UnsupportedOperationException("not written yet");
	}

}
