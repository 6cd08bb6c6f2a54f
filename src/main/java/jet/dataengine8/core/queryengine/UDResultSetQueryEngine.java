/*
 * Declares an empty interface; implementing it requires no methods at all.
 */
package jet.dataengine8.core.queryengine;

public interface UDResultSetQueryEngine {
}
