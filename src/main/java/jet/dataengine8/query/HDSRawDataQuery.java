/*
 * Raw data query that adds no state to ARawDataQuery; JQueryFactory returns this class itself.
 */
package jet.dataengine8.query;

public class HDSRawDataQuery extends ARawDataQuery {
}
