/*
 * Declares no methods, so it adds no operations and serves only as a type.
 */
package jet.server.intf.jrs;

public interface DataService {
}
