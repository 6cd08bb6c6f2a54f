/*
 * Data info about a group query that also says whether it is reused.
 */
package jet.dataservice.api;

public interface JGTReuseInfo extends JDataInfo {

	boolean isReuse();
}
