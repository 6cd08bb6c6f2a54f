/*
 * A Render subclass that adds nothing to the base Render.
 */
package jet.datastream.render;

public class RenderHidden extends Render {
}
