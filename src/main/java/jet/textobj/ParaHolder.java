/*
 * Declares no members of its own, so it only inherits from Holder.
 */
package jet.textobj;

public class ParaHolder extends Holder {
}
