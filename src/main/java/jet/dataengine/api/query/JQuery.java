/*
 * Every query interface shown extends this one, so each can copy itself and report its query id.
 */
package jet.dataengine.api.query;

public interface JQuery {

	JQuery copy();

	int getQueryId();
}
