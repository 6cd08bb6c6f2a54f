/*
 * Class with no fields or methods, so its instances carry no state.
 */
package jet.dataengine.groupengine;

public class GroupBreaker {
}
