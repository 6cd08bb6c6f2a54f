/*
 * An empty class in the group engine, with no fields or methods.
 */
package jet.dataengine.groupengine;

public class MidGroup {
}
