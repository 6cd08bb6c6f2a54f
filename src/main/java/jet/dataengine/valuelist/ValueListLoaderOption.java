/*
 * An empty interface in the value-list package, with no methods.
 */
package jet.dataengine.valuelist;

public interface ValueListLoaderOption {
}
