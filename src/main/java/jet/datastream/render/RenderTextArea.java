/*
 * A Render subclass that declares no members of its own.
 */
package jet.datastream.render;

public class RenderTextArea extends Render {





}
