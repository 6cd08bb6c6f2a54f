/*
 * An empty interface of the listener package, with no methods.
 */
package jet.dataengine.listener;

public interface JListenerContainer {
}
