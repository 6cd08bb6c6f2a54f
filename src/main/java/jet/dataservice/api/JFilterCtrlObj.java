/*
 * Marker type with no members, which any class may implement.
 */
package jet.dataservice.api;

public interface JFilterCtrlObj {
}
