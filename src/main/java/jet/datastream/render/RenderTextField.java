/*
 * A Render subclass that adds no fields, methods or constructors.
 */
package jet.datastream.render;

import java.awt.Font;

public class RenderTextField extends Render {







}
