/*
 * A query subtype that declares no members beyond those of JQuery.
 */
package jet.dataengine.api.query;

public interface JCubeQuery extends JQuery {
}
