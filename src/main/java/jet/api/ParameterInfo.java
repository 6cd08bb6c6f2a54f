/*
 * Holds a parameter's descriptive fields plus a list of default values, a two-slot limit pair,
 * bind values and a bind-column flag. Default values live in a partly filled array whose used
 * count is valueLength, and the add and delete methods keep the count and the array in step.
 */
package jet.api;

public class ParameterInfo {

  String name, desc, prompt, type, format, value;
  /**
   * values starts with 8 empty slots and valueLength 0; limits has slot MIN (0) and slot MAX (1).
   */
  String[] values = new String[8], limits = new String[2];
  String[] bindValues = new String[8];
  int valueLength = 0, limitLength, index, operator;
  boolean isBindColumn = false;
  /**
   * BETWEEN shares the value 1 with MAX.
   */
  public static final int MIN = 0, MAX = 1, UNKNOWN = -1, BETWEEN = 1;

  public ParameterInfo() {
  }

  public ParameterInfo(String name, String desc, String prompt, String type) {
    this.name = name;
    this.desc = desc;
    this.prompt = prompt;
    this.type = type;
  }

  public ParameterInfo(String name, String value, String[] values,
                       String prompt) {
    this.name = name;
    this.value = value;
    this.values = values;
    this.prompt = prompt;
    if (values != null) {
      // valueLength follows the given array, so every slot of it counts as a default value.
      valueLength = values.length;
    }
  }

  public ParameterInfo(String name, String value, String[] values, String[] bindValues,
                       String prompt) {
    this.name = name;
    this.value = value;
    this.values = values;
    this.prompt = prompt;
    this.bindValues = bindValues;
    if (values != null) {
      valueLength = values.length;
    }
  }

  public ParameterInfo(String name, String desc, String type, String prompt,
                       String format, int operator, int index) {
    this(name, desc, prompt, type);
    this.format = format;
    this.operator = operator;
    this.index = index;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return desc;
  }

  public void setDescription(String desc) {
    this.desc = desc;
  }

  public String getPrompt() {
    return prompt;
  }

  public void setPrompt(String prompt) {
    this.prompt = prompt;
  }

  public String getType() {
    return type;
  }


  public void setType(String type) {
    this.type = type;
  }

  public String[] getDefaultValues() {
    return values;
  }

  /**
   * The array is rebuilt with valueLength + 8 slots whenever valueLength does not exceed its
   * length, which leaves index valueLength free; with 3 values a new array of 11 is made. A value
   * already present, or null, is not added.
   */
  public void setDefaultValue(String value) {
    if (valueLength <= values.length) {
      String[] tmp = new String[valueLength + 8];
      System.arraycopy(values, 0, tmp, 0, valueLength);
      values = tmp;
    }
    for (int i = 0; i < valueLength; i++) {
      if (values[i].equals(value)) {
        return;
      }
    }
    if (value != null) {
      values[valueLength] = value;
      valueLength++;
    }
  }

  public boolean deleteDefaultValue(String value) {
    boolean bRet = false;
    // Rewrites the first "GMT " as "GMT+" before matching, so "x GMT 08:00" is looked up as "x
    // GMT+08:00". Only the first match is deleted.
    int start = value.indexOf("GMT ");
    if (start >= 0) {
      value = new StringBuffer(value).replace(start, start + 4, "GMT+").
          toString();
    }
    for (int i = 0; i < valueLength; i++) {
      if (values[i].equals(value)) {
        bRet = deleteDefaultValue(i);
        break;
      }
    }
    return bRet;
  }

  public boolean deleteDefaultValue(int index) {
    if ( (valueLength > index) && (index >= 0)) {
      // The new array is exactly valueLength - 1 long, so the next setDefaultValue grows it again.
      String[] tmp = new String[valueLength - 1];
      System.arraycopy(values, 0, tmp, 0, index);
      System.arraycopy(values, index + 1, tmp, index, valueLength - index - 1);
      values = tmp;
      valueLength--;
      return true;
    }
    else {
      return false;
    }
  }

  public String[] getLimit() {
    return limits;
  }

  public String getLimit(int index) {
    // Only indexes 0 and 1 exist; other indexes give null here, and setLimit ignores them.
    if (index >= 0 && index < 2) {
      return limits[index];
    }
    else {
      return null;
    }
  }

  public void setLimit(String value, int index) {
    if (index >= 0 && index < 2) {
      limits[index] = value;
    }
  }

  public boolean deleteLimit(String value) {
    boolean bRet = false;
    // Both slots are checked, so a value stored as both the MIN and the MAX limit is cleared from
    // each.
    for (int i = 0; i < 2; i++) {
      if (limits[i] != null && limits[i].equals(value)) {
        bRet = deleteLimit(i);
      }
    }
    return bRet;
  }

  /**
   * Returns true for 0 or 1 even when that slot was already null.
   */
  public boolean deleteLimit(int index) {
    if (index == 1 || index == 0) {
      limits[index] = null;
    }
    else {
      return false;
    }
    return true;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getFormat() {
    return format;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public int getOperator() {
    return operator;
  }

  public void setOperator(int operator) {
    this.operator = operator;
  }

  public int getValueLength() {
    return valueLength;
  }

  public void clearDefaultValue() {
    // A zero-length array; the next setDefaultValue regrows it to 8 slots.
    this.values = new String[0];
    this.valueLength = 0;
  }

  public String[] getBindValues() {
    return bindValues;
  }

  public void setBindValues(String[] bindValues) {
    this.bindValues = bindValues;
  }

  public boolean getIsBindColumn() {
    return isBindColumn;
  }

  public void setIsBindColumn(boolean isBindColumn) {
    this.isBindColumn = isBindColumn;
  }

}
