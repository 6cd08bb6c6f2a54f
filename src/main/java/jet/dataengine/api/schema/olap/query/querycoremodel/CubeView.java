/*
 * Marker interface for a cube view that declares no members.
 */
package jet.dataengine.api.schema.olap.query.querycoremodel;

public interface CubeView {
}
