/*
 * Render subclass adding no members; every behaviour comes from Render.
 */
package jet.datastream.render;

import java.awt.Image;

public class RenderBarCode extends Render {






}
