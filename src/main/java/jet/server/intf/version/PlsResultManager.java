/*
 * Declares no members; it serves only as a type.
 */
package jet.server.intf.version;

public interface PlsResultManager {
}
