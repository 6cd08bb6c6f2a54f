package jet.datastream;

import java.awt.Graphics;
import java.awt.image.ImageObserver;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.datastream.render.Render;

/**
 * represents a button link field
 */
public class DSNavigateButton extends DSField {

  /**
   * int renderType
   */
  int renderType = -1;
  /**
   * creates the render of this button.
   * @return Render
   */
  public Render getRender() {
    // A new render is created on every call; nothing is cached here.
    Render tempRender = null;
    tempRender = createRender();
    return tempRender;
  }

  /**
   * reads the properties of this DSNavigateButton from the specified DataInput.
   * @param in DataInput
   * @param ds DSDataStreamable
   * @throws java.io.IOException
   * @throws JRStopEngineException
   */
  protected void readProperties(DataInput in, DSDataStreamable ds) throws java.io.IOException, JRStopEngineException {
    super.readProperties(in, ds);
  }

  /**
   * writes the properties of DSNavigateButton to the specified DataOutput
   * @param out DataOutput
   * @throws IOException
   */
  protected void writeProperties(DataOutput out) throws java.io.IOException {
    super.writeProperties(out);
  }

  /**
   * returns the length of all properties converted to byte length
   * @return int
   */
  protected int propLength() {
    int retValue = super.propLength();
    return retValue;
  }
  /**
   * gets the renderType
   * @return int
   */
  public int getRenderType() {
    return ((Integer)getPropertyByName("renderType").getObject()).intValue();
  }
  /**
   * paints NavigateButton
   * @param g Graphics
   */
  public void paint(Graphics g) {
    // Painting order matters: background first, then content, then the border on top.
    Render paintRender = getRender();
    paintRender.setPaintCalledByField(false);
    paintRender.paintFieldBackground(g);
    paintRender.paint(g);
    paintRender.paintFieldBorder(g);
  }

  /**
   * Returns the text of this DSNavigateButton.
   * @return String
   */
  public String toString() {
    // The label comes from the "Text" property.
    return getPropertyByName("Text").getObject().toString();
  }
  /**
   * get render
   * @param observer ImageObserver
   * @return Render
   */
  public Render getRender(ImageObserver observer) {
    // Unlike getRender(), this variant also sets the resolution and the observer that image
    // loading reports to.
    Render render = createRender();
    render.setResolution(getResolution());
    render.setImageObserver(observer);
    return render;
  }

}
