/*
 * An empty subclass of Holder that declares no fields or methods.
 */
package jet.textobj;

public class LineHolder extends Holder {
}
