/*
 * Holds one property's base value, up to three override slots and a runtime override, and each
 * getter chooses among them in its own fixed priority. The tag decides how set(String) parses text
 * into the base value: as a Boolean, a color, a truncated Integer, a string, an image or a Double.
 * The slots are filled by the setChangeBy methods or restored by loadFullChangeBy, which reads the
 * string that saveFullChangeBy writes.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import java.awt.Toolkit;

import jet.util.ImageLoader;
import jet.util.ImagePropertiable;
import jet.util.JRInterruptedException;
import jet.util.JStringToolKit;
import jet.util.MiscTools;
import jet.util.Propertiable;

public class PropertyValue implements Propertiable, ImagePropertiable {
    
    private Object value = null;
    
    /**
     * Slot 0 is set by setChangeByObject, slot 1 by setChangeByFmtt and slot 2 by setChangeByBL. A
     * null slot means there is no override at that level.
     */
    private Object[] changeBy = new Object[3];
    
    /**
     * The default 0 matches no case in set, so text passed to set is ignored until a tag is given.
     */
    private int tag = 0;
    
    private Object runtimeChgBy = null;
    
    protected String strValue = null;
    
    public PropertyValue() {
    }
    
    public PropertyValue(int pTag) {
        tag = pTag;
    }
    
    /**
     * Only changes how later calls to set parse their text; the value already stored is kept as it
     * is.
     */
    public void resetPropertyType(int pTag) {
        tag = pTag;
    }
    
    /**
     * Only slot 0 can override the base value here; slots 1 and 2 are ignored.
     */
    public Object getObject() {
        if (changeBy[0] != null) {
            return changeBy[0];
        }
        return value;
    }
    
    public void setRuntimeChangeBy(Object chgBy) {
        runtimeChgBy = chgBy;
    }
    
    /**
     * The priority is runtimeChgBy, then slot 1, slot 2 and slot 0. The base value is never
     * returned, so null means there is no override of any kind.
     */
    public Object getRuntimeChangeBy() {
        if (runtimeChgBy != null) {
            return runtimeChgBy;
        }
        if (changeBy[1] != null) {
            return changeBy[1];
        }
        if (changeBy[2] != null) {
            return changeBy[2];
        }
        if (changeBy[0] != null) {
            return changeBy[0];
        }
        return null;
    }
    
    public boolean isSetRuntimeChgBy() {
        return runtimeChgBy != null;
    }
    
    /**
     * Ignores every override. For tag 1, a missing value is replaced by false and stored, so later
     * calls get the same object.
     */
    public Object getNormalObject() {
        if (tag == 1 && value == null)
            try {
                value = new Boolean(false);
            } catch (JRInterruptedException e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, "get JRInterruptedException " ,e);
                }
                throw e;
            } catch (Exception ex) {
                if (JRLog.isError(2))
                    JRLog.error(2, ex);
            }
        return value;
    }
    
    public void setObject(Object value) {
        this.value = value;
    }
    
    public void setChangeByObject(Object chgBy) {
        changeBy[0] = chgBy;
    }
    
    public void setChangeByFmtt(Object chgBy) {
        changeBy[1] = chgBy;
    }
    
    public void setChangeByBL(Object chgBy) {
        changeBy[2] = chgBy;
    }
    
    public boolean isChangeByOther() {
        return changeBy[0] != null;
    }
    
    public boolean isChagneByFmtt() {
        return changeBy[1] != null;
    }
    
    public boolean isChangeByBL() {
        return changeBy[2] != null;
    }
    
    public Object getChangeByBL() {
        return changeBy[2];
    }
    
    public Object getChangeByFmtt() {
        return changeBy[1];
    }
    
    /**
     * Joins the three slots with the \007 character and writes an empty string for a null slot, so
     * the result always has two separators. Slots "a", null and "c" give "a\007\007c".
     */
    public String saveFullChangeBy() {
        StringBuffer bufs = new StringBuffer();
        if (changeBy[0] != null) {
            bufs.append(changeBy[0]);
        } else
            bufs.append("");//$NON-NLS-1$
        
        bufs.append("\007");//$NON-NLS-1$
        if (changeBy[1] != null) {
            bufs.append(changeBy[1]);
        } else
            bufs.append("");//$NON-NLS-1$
        
        bufs.append("\007");//$NON-NLS-1$
        if (changeBy[2] != null) {
            bufs.append(changeBy[2]);
        } else
            bufs.append("");//$NON-NLS-1$
        return bufs.toString();
    }
    
    /**
     * Text with no separator is stored whole in slot 0, without the length check used on the other
     * path. Otherwise three parts are read, and an empty part leaves its slot unchanged instead of
     * clearing it. Restored slots hold strings.
     */
    public void loadFullChangeBy(String changeby) {
        String[] parts = JStringToolKit.splitString(changeby, "\007");//$NON-NLS-1$
        if (parts.length == 1) {
            changeBy[0] = parts[0];
            return;
        }
        if (parts[0].length() > 0)
            changeBy[0] = parts[0];
        if (parts[1].length() > 0)
            changeBy[1] = parts[1];
        if (parts[2].length() > 0)
            changeBy[2] = parts[2];
    }
    
    /**
     * Only case 7 of set writes strValue, so for every other tag this stays null.
     */
    public String get() {
        return strValue;
    }
    
    /**
     * A tag with no case here leaves the value unchanged, and so does a parse failure in cases 4,
     * 5 or 11, which is only logged. JRInterruptedException is caught first and rethrown, so the
     * general Exception handler cannot swallow it.
     */
    public void set(String v) {
        switch (tag) {
            case 1:
                 {
                    try {
                         // Gives true only for "true" in any letter case; "yes", "1" and null give
                         // false.
                         value = new Boolean(v);
                    } catch (JRInterruptedException e) {
                        if (JRLog.isError(2)) {
                            JRLog.error(2, "get JRInterruptedException " ,e);
                        }
                        throw e;
                    } catch (Exception ex) {
                        if (JRLog.isError(2))
                            JRLog.error(2, ex);
                    }
                }
                break;
                
            case 2:
                 {
                    value = MiscTools.mapStringToColor(v);
                    break;
                }
                
            default:
                break;
                
            case 4:
            case 5:
                try {
                    // Parses the text as a double and truncates toward zero: "12.9" gives 12 and
                    // "-3.7" gives -3. Text such as "abc" throws NumberFormatException, which is
                    // logged below.
                    value = new Integer(new Double(v).intValue());
                } catch (JRInterruptedException e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, "get JRInterruptedException " ,e);
                    }
                    throw e;
                } catch (Exception ex) {
                    if (JRLog.isError(2))
                        JRLog.error(2, ex);
                }
                break;
                
            case 6:
            case 15:
                value = v;
                break;
                
            case 7:
                strValue = String.valueOf(v);
                ImageLoader loader = new ImageLoader("", strValue);//$NON-NLS-1$
                value = loader.loadImage();
                if (value == null) {
                    // ImageLoader failed, fall back to the AWT toolkit
                    value = Toolkit.getDefaultToolkit().getImage(strValue);
                }
                break;
                
            case 11:
                try {
                    value = new Double(v);
                } catch (JRInterruptedException e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, "get JRInterruptedException " ,e);
                    }
                    throw e;
                } catch (Exception ex) {
                    if (JRLog.isError(2))
                        JRLog.error(2, ex);
                }
                break;
        }
    }
    
    public int getPropType() {
        return tag;
    }
    
    /**
     * The priority is slot 1, slot 2, slot 0 and then the base value. getObject, by contrast,
     * checks only slot 0.
     */
    public Object getUnifiedObject() {
        if (changeBy[1] != null) {
            return changeBy[1];
        }
        if (changeBy[2] != null) {
            return changeBy[2];
        }
        if (changeBy[0] != null) {
            return changeBy[0];
        }
        return value;
    }
}
