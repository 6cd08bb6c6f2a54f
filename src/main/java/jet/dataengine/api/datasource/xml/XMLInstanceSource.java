/*
 * An interface with no members; implementing it only marks a type.
 */
package jet.dataengine.api.datasource.xml;

public interface XMLInstanceSource {
}
