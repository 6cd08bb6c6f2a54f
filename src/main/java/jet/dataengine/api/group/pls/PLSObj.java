/*
 * Marker interface that declares no members.
 */
package jet.dataengine.api.group.pls;

public interface PLSObj {
}
