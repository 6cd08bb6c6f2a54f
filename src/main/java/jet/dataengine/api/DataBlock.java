/*
 * An interface with no members, so any class may implement it as a type tag.
 */
package jet.dataengine.api;

public interface DataBlock {
}
