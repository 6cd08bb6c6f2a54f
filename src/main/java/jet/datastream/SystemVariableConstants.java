/*
 * An interface with no members; implementing it adds no methods or constants.
 */
package jet.datastream;

public interface SystemVariableConstants {
}
