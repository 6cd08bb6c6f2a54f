/*
 * Adds nothing to TextHolder, so it keeps the run fields and bounds it inherits.
 */
package jet.textobj;

public class PictHolder extends TextHolder {
}
