/*
 * Report field bound to a data column: it resolves a value, turns it into display text and saves
 * its own state in the data stream. getValue returns the stored value when one is set. Otherwise
 * it takes a column name and looks in page-level data for certain section types, then in a record.
 * getText prefers a preset string, then the paragraph dirty-field text, then formatValueToString
 * followed by data mapping and encoding conversion. writeProperties writes flagDsDb, which matches
 * the current state only after beforeWrite refreshes it; readProperties picks one of three layouts
 * by stream version.
 */
package jet.datastream;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbBinary;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.group.GroupInfo;
import jet.rptservice.api.design.ActionWithValueInfo;
import jet.util.Converter;
import jet.util.DbValueFormat;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.UpdLFString;
import jet.util.VersionControlable;

public class DSDBField extends DSField implements ActionWithValueInfo {
    /**
     * Preset text: while non-null, both getText variants return it unchanged, and it is serialized
     * when the N_SVALUE bit is set.
     */
    private String sValue = null;

    /**
     * Fixed value: when non-null it ends every getValue lookup at once. It is restored from the
     * stream only when canBeSaveDbValue is set.
     */
    protected DbValue value = null;

    /**
     * Stream version taken in readProperties; 0 until then. A nonzero value below 262145 makes
     * getValue take the column name from the template rather than the RuntimeColumnName property.
     */
    private int versionNum = 0;

    /**
     * Controls whether value is written, read back and cloned by dup.
     */
    private boolean canBeSaveDbValue = false;

    private boolean isParagraphSplitField = false;

    protected DbValue previousValue = null;

    /**
     * Bit set of the optional parts written after the base properties; for example, a preset text
     * plus a saved value gives 0x01 | 0x02 = 0x03.
     */
    protected byte flagDsDb = 0;
    static final byte N_SVALUE = 0x01;
    static final byte N_SAVEDBVALUE = 0x02;
    static final byte N_PARASPLITABLE = 0x04;

    /**
     * Lookup order: fixed value, page-level data for the listed section types, then the given
     * record, then the field's own record when the given record has no cell with that name.
     */
    public DbValue getValue(JRecord record) {
        String name = null;
        if (value != null) {
            return value;
        }
        if (versionNum < 262145 && versionNum != 0) {
            name = getTemplate().getColumnName(this);
        } else {
            name = (String) getPropertyByName("RuntimeColumnName", record).getObject();
        }
        DbValue ret = null;
        int pType = 0;
        // The section is fetched once and cached in pageSec for later calls.
        if (pageSec == null) {
            pageSec = getSection();
        }
        if (pageSec != null) {
            pType = pageSec.getObjectType();
        }
        // page level sections take the value from the page level data
        if (pType == 517 || pType == 514 || pType == 2564 || pType == 2563) {
            ret = getPagelevel(name, pType);
        }
        // A null page-level result, or a section of another type, falls through to the record
        // lookup.
        if (ret != null) {
            return ret;
        }
        ret = record.getCell(name);
        if (ret == null) {
            return getRecord().getCell(name);
        }
        return ret;
    }

    /**
     * Same lookup as getValue(JRecord), but only against the field's own record; returns null when
     * that record is null.
     */
    public DbValue getValue() {
        String name = null;
        if (value != null) {
            return value;
        }
        if (versionNum < 262145 && versionNum != 0) {
            name = getTemplate().getColumnName(this);
        } else {
            name = (String) getPropertyByName("RuntimeColumnName").getObject();
        }
        DbValue ret = null;
        int pType = 0;
        if (pageSec == null) {
            pageSec = getSection();
        }
        if (pageSec != null) {
            pType = pageSec.getObjectType();
        }
        if (pType == 517 || pType == 514 || pType == 2564 || pType == 2563) {
            ret = getPagelevel(name, pType);
        }
        if (ret != null) {
            return ret;
        }
        JRecord r = getRecord();
        return r == null ? null : r.getCell(name);
    }

      /**
       * Passing null restores normal value formatting in getText.
       */
      public void setStringValue(String sRet){
        sValue = sRet;
    }
    
    /**
     * Inside a DSParagraph, the field's text comes from the shared dirty-field manager when that
     * manager marks the field dirty. The manager is created and stored on the communicator on
     * first use, so later fields reuse it. Interruptions are logged and rethrown; any other
     * failure falls back to the undirty text.
     */
    public String getText() {
        if (sValue != null) {
            return sValue;
        }
        try {
            if (getParent() != null && getParent() instanceof DSParagraph) {
                DirtyFieldInParagraphManager manager = getCommunicator().getDirtyFieldInParagraphLayoutManager();
                if (manager == null) {
                    manager = new DirtyFieldInParagraphManager();
                    getCommunicator().setDirtyFieldInParagraphLayoutManager(manager);
                }
                if (manager.isDirtyFInP(this)) {
                    return manager.getTrueText(this);
                }
            }
        } catch (JRInterruptedException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, "get JRInterruptedException ", e);
            }
            throw e;
        } catch (Exception e) {
            return getTextWithoutDirty();
        }
        return getTextWithoutDirty();
    }

    /**
     * Differs from getText() only in that other exceptions are traced rather than returned from
     * directly, and the text is formatted from the given record.
     */
    public String getText(JRecord record) {
        if (sValue != null) {
            return sValue;
        }
        try {
            if (getParent() != null && getParent() instanceof DSParagraph) {
                DirtyFieldInParagraphManager manager = getCommunicator().getDirtyFieldInParagraphLayoutManager();
                if (manager == null) {
                    manager = new DirtyFieldInParagraphManager();
                    getCommunicator().setDirtyFieldInParagraphLayoutManager(manager);
                }
		if (manager.isDirtyFInP(this)) {
                    return manager.getTrueText(this);
                }
            }
        } catch (JRInterruptedException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, "get JRInterruptedException ", e);
            }
            throw e;
        } catch (Exception e) {
            if (JRLog.isError(3)) {
                JRLog.trace(3, e);
            }
        }
        return getTextWithoutDirty(record);
    }

    /**
     * Skips both the preset text and the dirty-field check, formatting straight from getValue().
     */
    public String getDirtyTextInParagraph() {
        return getTextWithoutDirty();
    }

    /**
     * Formats the value, then replaces it with mapped text when a mapping source yields a non-null
     * result, then converts its encoding.
     */
    private String getTextWithoutDirty(JRecord record) {
        DbValue value = getValue(record);
        String tempText = formatValueToString(this, value);

        String nlsText = null;
        // nlsBundle takes priority; the DataMappingFile property is consulted only without it.
        if (nlsBundle != null) {
            nlsText = nlsBundle.getDataMapped(tempText);
        } else {
            Propertiable pro = getPropertyByName("DataMappingFile");
            String dataMappingFile = null;
            if (pro != null) {
                dataMappingFile = (String) getPropertyByName("DataMappingFile").getObject();
            }
            if (dataMappingFile != null) {
                if (nlsManager != null) {
                    nlsText = nlsManager.getFieldBindNLSValue(dataMappingFile, tempText);
                } else {
                    // An empty mapping file name skips the communicator's manager, while a present
                    // nlsManager is still asked with that empty name.
                    if (dataMappingFile.length() != 0) {
                        JFieldValueNLSManager nlsM = getCommunicator().getFieldNLSManager();
                        if (nlsM != null) {
                            nlsText = nlsM.getFieldBindNLSValue(dataMappingFile, tempText);
                        }
                    }
                }
            }
        }
        if (nlsText != null) {
            tempText = nlsText;
        }
        // With runtime conversion the stored encodings are used as is; otherwise both are reloaded
        // from the communicator on each call. A -1 on either side skips conversion.
        if (isRuntimeConvert) {
            if (fromEncoding != -1 && toEncoding != -1) {
                tempText = Converter.convertString(tempText, fromEncoding, toEncoding);
            }
        } else {
            Communicator communicator = getCommunicator();
            fromEncoding = communicator.getFromEncoding();
            toEncoding = communicator.getToEncoding();
            if (fromEncoding != -1 && toEncoding != -1) {
                tempText = Converter.convertString(tempText, fromEncoding, toEncoding);
            }
        }

        return tempText;
    }

    /**
     * Same steps as the record variant, except that a field with no parent returns the formatted
     * text with no mapping or conversion.
     */
    private String getTextWithoutDirty() {
        DbValue value = getValue();
        String tempText = formatValueToString(this, value);

        if (getParent() == null) {
            return tempText;
        }

        //generate a new text according to nlsBundle
        String nlsText = null;
        if (nlsBundle != null) {
            nlsText = nlsBundle.getDataMapped(tempText);
        } else {
            Propertiable pro = getPropertyByName("DataMappingFile");
            String dataMappingFile = null;
            if (pro != null) {
                dataMappingFile = (String) getPropertyByName("DataMappingFile").getObject();
            }
            if (dataMappingFile != null) {
                if (nlsManager != null) {
                    nlsText = nlsManager.getFieldBindNLSValue(dataMappingFile, tempText);
                } else {
                    if (dataMappingFile.length() != 0) {
                        JFieldValueNLSManager nlsM = getCommunicator().getFieldNLSManager();
                        if (nlsM != null) {
                            nlsText = nlsM.getFieldBindNLSValue(dataMappingFile, tempText);
                        }
                    }
                }
            }
        }
        if (nlsText != null) {
            tempText = nlsText;
        }

        if (isRuntimeConvert) {
            if (fromEncoding != -1 && toEncoding != -1) {
                tempText = Converter.convertString(tempText, fromEncoding, toEncoding);
            }
        } else {
            Communicator communicator = getCommunicator();
            fromEncoding = communicator.getFromEncoding();
            toEncoding = communicator.getToEncoding();
            if (fromEncoding != -1 && toEncoding != -1) {
                tempText = Converter.convertString(tempText, fromEncoding, toEncoding);
            }
        }

        return tempText;
    }

    /**
     * Clears the three bits, then sets each from the current state, so bits left from a read never
     * survive. For example, no preset text, a saved value and a split field give 0x02 | 0x04 =
     * 0x06.
     */
    protected void beforeWrite() {
        super.beforeWrite();
        flagDsDb &= ~(N_SVALUE | N_SAVEDBVALUE | N_PARASPLITABLE);
        flagDsDb |= ((sValue != null) ? N_SVALUE : 0);
        flagDsDb |= ((canBeSaveDbValue) ? N_SAVEDBVALUE : 0);
        flagDsDb |= ((isParagraphSplitField) ? N_PARASPLITABLE : 0);
    }

    /**
     * Null or SQL-null values give the template's display-null text, and binary values give "".
     * Other values use the template format, or the SQL type's default when the template format is
     * empty. Null results become "".
     */
    public static String formatValueToString(DSField dsField, DbValue value) {
        String ret = null;
        if (value == null || value.isNull()) {
            ret = null;
            try {
                ret = dsField.getTemplate().getDisplayNull(dsField);
            } catch (JRInterruptedException e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, "get JRInterruptedException ", e);
                }
                throw e;
            } catch (Exception e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, e);
                }
            }
        } else {
            if (value instanceof DbBinary) {
                return "";
            } else {
                String format = dsField.getTemplate().getFormat(dsField);
                // A format that is null, empty or "null" after the default lookup means plain
                // toString.
                if (format.equals("")) {
                    format = DataTypeUtils.getDefaultFormat(value.getSqlType());
                }
                if (format == null || format.equals("") || format.equalsIgnoreCase("null")) {
                    ret = value.toString();
                } else {
                    DbValueFormat fmat = null;
                    try {
                        fmat = ReportFormat.getOneFormat(value.getSqlType(), format, dsField.getLocale(), dsField.getTimeZone());
                    } catch (JRInterruptedException e) {
                        if (JRLog.isError(2)) {
                            JRLog.error(2, "get JRInterruptedException ", e);
                        }
                        throw e;
                    } catch (Exception e) {
                        if (JRLog.isError(3)) {
                            JRLog.error(3, e);
                        }
                    }
                    // Arrays are joined with the ValueDelimiter property after UpdLFString
                    // processing; a failed format lookup leaves fmat null, and toString is used
                    // instead.
                    if (value instanceof DbArray) {
                        String delimiter = UpdLFString.getUpdString((String) dsField.getPropertyByName("ValueDelimiter").getObject());
                        ret = (fmat != null ? fmat.format(value, delimiter) : value.toString());
                    } else {
                        ret = (fmat != null ? fmat.format(value) : value.toString());
                    }
                }
            }
        }
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    public Object clone() {
        return dup(new DSDBField());
    }

    /**
     * After the base copy, this method sets only canBeSaveDbValue and, when that flag is set, a
     * clone of value.
     */
    public DSDBField dup(DSDBField obj) {
        super.dup(obj);
        obj.canBeSaveDbValue = canBeSaveDbValue;
        if (canBeSaveDbValue) {
            obj.value = (DbValue) value.clone();
        }
        return obj;
    }

    /**
     * Reads only the base properties and none of this class's own data.
     */
    protected void readPorpertiesForV8ParameterField(java.io.DataInput in, jet.datastream.DSDataStreamable ds) throws jet.JRStopEngineException, java.io.IOException {
        super.readProperties(in, ds);
    }

    /**
     * Streams without VersionControlable read only the base properties. Versions 131094 to 262160
     * store sValue behind a null-marker boolean. Versions 262145 to 262160 then hold a boolean, an
     * optional value and another boolean. Versions above 262160, or 0, use flagDsDb. For example,
     * version 262150 reads a boolean, maybe a UTF string, a boolean, maybe a value, then a
     * boolean.
     */
    protected void readProperties(java.io.DataInput in, jet.datastream.DSDataStreamable ds) throws IOException, JRStopEngineException {
        super.readProperties(in, ds);
        if (in instanceof VersionControlable) {
            int ver = ((VersionControlable) in).getVersion();
            versionNum = ver;
            // newer streams keep the optional parts as bits of one flag byte
            if (ver > 262160 || ver == 0) {
                flagDsDb = in.readByte();
            }
            if (ver >= 131094 && ver <= 262160) {
                boolean isnull = in.readBoolean();
                if (isnull == false) {
                    sValue = in.readUTF();
                }
            } else {
                if ((ver > 262160 || ver == 0) && (flagDsDb & N_SVALUE) != 0) {
                    sValue = in.readUTF();
                }
            }
            if (ver >= 262145 && ver <= 262160) {
                canBeSaveDbValue = in.readBoolean();
                if (canBeSaveDbValue) {
                    value = DSOtherField.readDbValue(in);
                }
                isParagraphSplitField = in.readBoolean();
            } else {
                if (ver > 262160 || ver == 0) {
                    canBeSaveDbValue = (flagDsDb & N_SAVEDBVALUE) != 0;
                    if (canBeSaveDbValue) {
                        value = DSOtherField.readDbValue(in);
                    }
                    isParagraphSplitField = (flagDsDb & N_PARASPLITABLE) != 0;
                }
            }
        }

    }

    /**
     * Always writes the flag-byte layout, which matches the read path for version 0 or above
     * 262160.
     */
    protected void writeProperties(java.io.DataOutput out) throws java.io.IOException {
        super.writeProperties(out);
        out.writeByte(flagDsDb);
        if (sValue != null) {
            out.writeUTF(sValue);
        }
        if (canBeSaveDbValue) {
            DSOtherField.writeDbValue(out, value);
        }
    }

    /**
     * Mirrors writeProperties: 1 flag byte, plus writeUTF's 2-byte prefix and encoded text, plus
     * the value length. For example, a preset "abc" alone adds 1 + 2 + 3 = 6 bytes.
     */
    protected int propLength() {
        int length = super.propLength();
        length = length + 1;
        if (sValue != null) {
            length = length + 2 + UTFLength(sValue);
        }
        if (canBeSaveDbValue) {
            length = length + DSOtherField.valueLength(value);
        }
        return length;
    }

      
	/**
	 * Empty or "null" formats become null; unlike formatValueToString, no SQL-type default is
	 * applied.
	 */
	public String getFormat() {
        String format = getTemplate().getFormat(this);
        if (format == null || format.equals("") || format.equalsIgnoreCase("null")) {
            format = null;
        }
        return format;
    }

    public void setValue(DbValue value) {
        this.value = value;
    }

    private JRecord getSecRecord() {
        return super.getRecord();
    }

    public String getObjectName() {
        return getTemplate().getInstName();
    }

    /**
     * A containing table row takes precedence over the section; getGroupInfoChain below uses the
     * same rule.
     */
    public List getAvailableValues() {
        DSTableRow tableRow = getTableRow();
        if (tableRow != null) {
            return tableRow.getAvailableValues();
        }
        return getSection().getAvailableValues();
    }

    public GroupInfo[] getGroupInfoChain() {
        DSTableRow tableRow = getTableRow();
        if (tableRow != null) {
            return tableRow.getGroupInfoChain();
        }
        return getSection().getGroupInfoChain();
    }

    public void setCanBeSaveDbValue(boolean canBeSaveDbValue) {
        this.canBeSaveDbValue = canBeSaveDbValue;
    }

    public void setIsParapraphSplitField(boolean is) {
        isParagraphSplitField = is;
    }

    public boolean isParagraphSplitField() {
        return isParagraphSplitField;
    }

    public void setPreviousValue(DbValue previousValue) {
        this.previousValue = previousValue;
    }

    public DbValue getPreviousValue() {
        return previousValue;
    }

    /**
     * Formats the previous value with the same rules as the current one; without a previous value
     * it returns the current text.
     */
    public String getPreviousText() {
        if (previousValue != null) {
            return formatValueToString(this, previousValue);
        } else {
            return getText();
        }
    }

    public boolean isCanBeSaveDbValue() {
        return canBeSaveDbValue;
    }
}
