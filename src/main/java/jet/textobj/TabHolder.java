/*
 * Declares no members, so anything it does comes from Holder.
 */
package jet.textobj;

public class TabHolder extends Holder {
}
