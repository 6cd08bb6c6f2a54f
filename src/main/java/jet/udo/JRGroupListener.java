/*
 * An empty interface, so implementing it adds no methods to write.
 */
package jet.udo;

public interface JRGroupListener {
}
