/*
 * Render subclass with no members; it inherits everything from Render.
 */
package jet.datastream.render;

public class RenderButton extends Render {





}
