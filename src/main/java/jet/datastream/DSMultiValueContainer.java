package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.util.FontSets;
import jet.util.IntVector;

/**
 * represents the multi value container  definition
 */
public class DSMultiValueContainer extends DSContainer {
  /**
   * the current render
   */
  private Render render = null;
  /**
   * the values of this container
   */
  private Vector values = new Vector();
  /**
   * the display texts of this container
   */
  private Vector texts = new Vector();
  /**
   * the selected values
   */
  private Vector selectedValues = new Vector();
  /**
   * the form index
   */
  private int formIndex = -1;
  /**
   * the index of "NOTHING" in values
   */
  private IntVector nothingIndex = null;

  /**
   * adds the value to this container
   * @param value String
   */
  public void add(String value) {
    values.add(value);
    texts.add(value);
  }
  /**
   * adds the value to this container
   * @param value String
   */
  public void addValue(String value) {
    values.add(value);
  }
  /**
   * adds the text to this container
   * @param text String
   */
  public void addText(String text) {
    texts.add(text);
  }

  /**
   * returns all texts
   * @return Vector
   */
  public Vector getTexts() {
    return this.texts;
  }
  /**
   * returns all values
   * @return Vector
   */
  public Vector getValues() {
    return this.values;
  }

  /**
   * set the selected values of this
   * @param selectedValues Vector
   */
  public void setSelectedValues(Vector selectedValues) {
    this.selectedValues = selectedValues;
  }

  /**
   * reads the content of this object
   * @param in DataInput
   * @param ds DSDataStreamable
   * @throws IOException
   * @throws JRStopEngineException
   */
  protected void readProperties(DataInput in, DSDataStreamable ds) throws
      java.io.IOException, JRStopEngineException {
    super.readProperties(in, ds);
    int size = in.readInt();
    // Values and texts are counted separately, so the two lists can differ in length.
    // selectedValues and nothingIndex are not part of the stream.
    values = new Vector(size);
    if (size != 0) {
      for (int i = 0; i < size; i++) {
        values.add(in.readUTF());
      }
    }
    size = in.readInt();
    texts = new Vector(size);
    if (size != 0) {
      for (int i = 0; i < size; i++) {
        texts.add(in.readUTF());
      }
    }
    this.formIndex = in.readInt();
  }

  /**
   * write the content of this object
   * @param out DataOutput
   * @throws IOException
   */
  protected void writeProperties(DataOutput out) throws java.io.IOException {
    // The layout is the value count and values, the text count and texts, then formIndex;
    // readProperties reads it in this order.
    super.writeProperties(out);
    int size = values.size();
    out.writeInt(size);
    for (int i = 0; i < size; i++) {
      out.writeUTF( (String) values.get(i));
    }
    size = texts.size();
    out.writeInt(size);
    for (int i = 0; i < size; i++) {
      out.writeUTF( (String) texts.get(i));
    }
    out.writeInt(this.formIndex);
  }

  /**
   * return the length of this object in bytes
   * @return int
   */
  protected int propLength() {
    // Example: values "a" and "b" with no texts give 4 + (UTFLength("a")+2) + (UTFLength("b")+2) +
    // 4 + 4 on top of the superclass length.
    int retValue = super.propLength();
    retValue += 4;
    int size = values.size();
    for (int i = 0; i < size; i++) {
      retValue += UTFLength( (String) values.get(i)) + 2;
    }
    retValue += 4;
    size = texts.size();
    for (int i = 0; i < size; i++) {
      retValue += UTFLength( (String) texts.get(i)) + 2;
    }
    retValue += 4;
    return retValue;
  }

  /**
   * returns the render of this container without runtime values
   * @return Render
   */
  public Render getConfigRender() {
    // Uses the stored SelectedValues or SelectedValue property, never the communicator.
    return normalRender(false, new Vector());
  }

  /**
   * returns the render of this container
   * @return Render
   */
  public Render getRender() {
    DSBody db = (DSBody) findBody(this);
    boolean hasRuntimeValue = false;
    Vector runtimeValue = new Vector();
    int engineIdx = db.getDataStream().getSubIndex();
    String instanceName = getTemplate().getInstName();
    Communicator communicator = this.getCommunicator();

    // runtimeValue is a new Vector, so replacing entries below leaves the communicator's list
    // unchanged.
    java.util.List l = communicator.getListRunTimeInfo(engineIdx, instanceName);
    if (l != null) {
      runtimeValue.addAll(communicator.getListRunTimeInfo(engineIdx,
          instanceName));

      // the marker value for "all" is shown as "All"
      String allString =
          "all_value_nvieoe23i13fc132huiwoqhcbzl00999874eifgjue999000";
      if (runtimeValue.contains(allString)) {
        int tempS = runtimeValue.size();
        for (int i = 0; i < tempS; i++) {
          if (runtimeValue.get(i).equals(allString))
            runtimeValue.setElementAt("All", i);
        }
      }
    }
    // Runtime values count only when at least one is present; an empty list falls back to the
    // stored properties.
    if (runtimeValue == null || runtimeValue.size() == 0) {
      hasRuntimeValue = false;
    }
    else {
      hasRuntimeValue = true;
    }

    return normalRender(hasRuntimeValue, runtimeValue);
  }

  /**
   * normalRender
   * @param hasRuntimeValue boolean
   * @param runtimeValue Vector
   * @return Render
   */
  private Render normalRender(boolean hasRuntimeValue, Vector runtimeValue) {
    // 8 builds a list render and 9 a drop-down render. Any other type is logged, and the render
    // from an earlier call, possibly null, is returned.
    int renderType = ( (Integer)this.getPropertyByName("renderType").getObject()).intValue();
    switch (renderType) {
      case 8: // list render
        RenderList lRender = new RenderList(this);
        lRender.setValues(values);
        lRender.setTexts(texts);
        if (hasRuntimeValue) {
          // Runtime values go into a new vector, so the SelectedValues property vector and a
          // clone's vector keep the configured selection.
          selectedValues = new Vector(runtimeValue);
        }
        else
          selectedValues = (Vector)this.getPropertyByName(
              "SelectedValues").getObject();

        Vector newSelectedTexts = null;
        if (selectedValues != null && selectedValues.size() > 0) {
          newSelectedTexts = new Vector();
          int vSize = values.size();
          int tSize = texts.size();
          int size = selectedValues.size();
          // Each selected value maps to the text at the index of its first match in values.
          // Unmatched values, or matches beyond the end of texts, add no text.
          for (int i = 0; i < size; i++) {
            String newSelected = (String) selectedValues.get(i);
            int j = 0;
            while (j < vSize) {
              if (!( (String) values.get(j)).equals(newSelected)) {
                j++;
                continue;
              }
              else {
                if (tSize > j)
                  newSelectedTexts.add(texts.get(j));
                break;
              }
            }
          }
          // If nothing matched, both selections are cleared and the selectedValues field becomes
          // null.
          if (newSelectedTexts.size() == 0) {
            newSelectedTexts = null;
            selectedValues = null;
          }

          lRender.setSelectedText(newSelectedTexts);
          lRender.setSelectedValues(selectedValues);
        }

        render = setInfo(lRender);
        break;
      case 9: // drop down list render
        RenderDropDownList dRender = new RenderDropDownList(this);
        dRender.setValues(values);
        dRender.setTexts(texts);
        String selectedValue = null;

        // A drop-down shows a single selection, so only the first runtime value is used.
        if (hasRuntimeValue) {
          selectedValue = (String) runtimeValue.get(0);
        }
        else {
          selectedValue = (String) this.getPropertyByName(
              "SelectedValue").getObject();
        }

        if (!selectedValue.equals("")) {
          int postion = 0;
          int size = values.size();
          // If no value matches, position stays 0 and the first text is shown with the unmatched
          // value.
          for (int i = 0; i < size; i++) {
            if ( ( (String) values.get(i)).equals(selectedValue)) {
              postion = i;
              break;
            }
          }

          if (postion < texts.size())
            dRender.setSelectedTexts( (String) texts.get(postion));
          dRender.setSelectedValues(selectedValue);
        }
        else {
          // An empty selection picks the first entry, but only when the list has texts.
          if (texts.size() > 0) {
            dRender.setSelectedTexts( (String) texts.get(0));
            if (values.size() > 0)
              dRender.setSelectedValues( (String) values.get(0));
          }
        }
        render = setInfo(dRender);
        break;
      default:
        if (JRLog.isError(3)) {
          JRLog.error(3,
                      new Exception(
                          "MultiValueContainer only can be applied to ListRender or DropDownListRender "));
        }
    }
    return render;
  }

  /**
   * setInfo
   * @param r Render
   * @return Render
   */
  public Render setInfo(Render r) {

    // Also stores r as the current render of this container.
    render = r;
    render.setHeight(this.getHeight());
    render.setWidth(this.getWidth());
    int res = this.getResolution();
    String fontName = (String)this.getPropertyByName("FontFace").getObject();
    int fontStyle = 0;
    if ( ( (Boolean)this.getPropertyByName("Bold").getObject()).booleanValue()) {
      fontStyle = fontStyle | Font.BOLD;
    }
    if ( ( (Boolean)this.getPropertyByName("Italic").getObject()).booleanValue()) {
      fontStyle = fontStyle | Font.ITALIC;
    }
    int fontSize = 0;
    // FontSize is converted to pixels at this container's resolution.
    fontSize = Unit.convertUnitToPixel(((Integer) this.getPropertyByName(
        "FontSize").getObject()).intValue(), res);
    render.setFont(FontSets.getFont(fontName, fontStyle, fontSize));

    return render;
  }

  /**
   * sets the form index
   * @param formIndex int
   */
  public void setFormIndex(int formIndex) {
    this.formIndex = formIndex;
  }
  /**
   * gets the form index
   * @return formIndex int
   */
  public int getFormIndex() {
    return this.formIndex;
  }
  /**
   * Returns a copy of this object.
   * @return Object
   */
  public Object clone() {
    return dup(new DSMultiValueContainer());
  }

  /**
   * copies the properties of this container into the given object.
   * @param obj DSMultiValueContainer
   * @return DSMultiValueContainer
   */
  public DSMultiValueContainer dup(DSMultiValueContainer obj) {
    // The copy shares the same Vector instances and render with this container. Changes through
    // either one show in both.
    super.dup(obj);
    obj.render = this.render;
    obj.values = this.values;
    obj.texts = this.texts;
    obj.selectedValues = this.selectedValues;
    obj.formIndex = this.formIndex;
    return obj;
  }

  /**
   * returns the indexes of the "NOTHING" values, or null if there are none
   */
  public int[] getNothingIndex() {
    if (nothingIndex == null)
      return null;
    int size = nothingIndex.size();
    if (size == 0)
      return null;
    // Returns a new array, so callers cannot alter nothingIndex through it.
    int[] lastValues = new int[size];
    for (int i = 0; i < size; i++) {
      lastValues[i] = nothingIndex.elementAt(i);
    }
    return lastValues;
  }

  /**
   * add the index of the value of render "NOTHING"
   */
  public void addNothingIndex(int index) {
    if (nothingIndex == null)
      nothingIndex = new IntVector();
    nothingIndex.addElement(index);
  }

}
