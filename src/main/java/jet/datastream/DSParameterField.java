/*
 * Holds a report parameter field's state (candidate values, display texts, selected values, the
 * current DbValue and a set of flags) and turns it into display text and a render choice. getText
 * and getFormatValer produce text by formatting the value with the template format, or with a
 * default format for its SQL type. Array values are joined with a delimiter, null or empty values
 * fall back to the display-null text, and the result then goes through data mapping and encoding
 * conversion. readProperties/baseRead, writeProperties and propLength share one byte layout and
 * must change together. getRenderType picks a render code from the flags, the parameter type
 * string and the current value.
 */
package jet.datastream;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.sql.Types;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbBinary;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.render.Render;
import jet.datastream.render.RenderCreator;
import jet.formula.fArray;
import jet.util.Converter;
import jet.util.DbValueFormat;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.UpdLFString;
import jet.util.VersionControlable;

public class DSParameterField extends DSOtherField
{
    /**
     * Candidate values and their display texts; add keeps the two lists aligned by index, but
     * addValue and addText append to only one list each, so callers must pair them.
     */
    private Vector<String> values = new Vector<String>();
    private Vector<String> texts = new Vector<String>();
    /**
     * Selected values are only stored, serialized and copied in the code shown; nothing here
     * derives them from values.
     */
    private Vector<String> selectedValues = new Vector<String>();
    /**
     * When true, every text getter returns "All" and writeProperties skips the showArray and
     * strValue entries.
     */
    private boolean showAll;
    private boolean showArray;
    /**
     * Cached display text: getText returns it in preference to formatting the value, and the array
     * branches and getMutiTexts set it.
     */
    private String strValue;
    /**
     * Read and written as a stream flag; when true getRenderType returns 18 before any other rule
     * is checked.
     */
    private boolean AllowMultipleValues;
    private boolean allowTypeIn = false;
    private boolean referedBy = false;
    /**
     * In auto render mode, a bound column that is not a date type gives render code 9.
     */
    private boolean bindColumn = false;
    private boolean valid = true;
    /**
     * These three strings default to "" because writeProperties passes them to writeUTF, which
     * throws NullPointerException on null.
     */
    private String nextLevel = "";
    private String pType = "";
    private String userFormat = "";

    /**
     * Compared case-insensitively against pType in getRenderType.
     */
    private static final String TYPE_BOOLEAN = "Boolean";
    private static final String TYPE_DATE = "Date";
    private static final String TYPE_TIME = "Time";
    private static final String TYPE_DATETIME = "DateTime";


    /**
     * Appends the same string as both value and text, so index i of values and texts stay paired.
     */
    public void add(String s){
        values.add(s);
        texts.add(s);
    }

    @Override
    public Render getRender() {
        // The render is built before the cached record is cleared, so createRender still sees the
        // cache.
        Render tempRender = createRender();
        clearCacheRecord();
        return tempRender;
    }

    public void addValue(String value){
        values.add(value);
    }

    /**
     * Applies the same mapping and encoding steps as getFormatValer to one display text before
     * appending it to texts.
     */
    public void addText(String text){

        String tempSRet = null;
        // A null or empty text is stored unchanged, with no mapping or conversion.
        if(text == null || text.equals("")){
            texts.add(text);
            return;
        }
        // Mapping source order: nlsBundle first, then the DataMappingFile property through
        // nlsManager, then the communicator's manager, which is used only for a non-empty file
        // name.
        if(nlsBundle != null){
            tempSRet = nlsBundle.getDataMapped(text);
        }else{
            Propertiable p = getPropertyByName("DataMappingFile");
            if (p != null) {
                String dataMappingFile = (String)p.getObject();
                if(dataMappingFile != null){
                    if(nlsManager != null){
                       tempSRet = nlsManager.getFieldBindNLSValue(dataMappingFile,text);
                    }else if (dataMappingFile.length() != 0){
                        JFieldValueNLSManager nlsM = getCommunicator().getFieldNLSManager();
                        if(nlsM != null)
                            tempSRet = nlsM.getFieldBindNLSValue(dataMappingFile,text);
                    }
                }
            }
        }

        // A null mapping result means no entry, so the original text is kept.
        if(tempSRet != null)
            text = tempSRet;

        // With runtime conversion the stored encodings are reused. Otherwise they are refreshed
        // from the communicator, which overwrites fromEncoding and toEncoding. A value of -1 on
        // either side skips conversion.
        if (isRuntimeConvert) {
            if((fromEncoding != -1) && (toEncoding != -1)){
                text = Converter.convertString(text,fromEncoding,toEncoding);
            }
        }else{
            Communicator communicator = getCommunicator();
            fromEncoding = communicator.getFromEncoding();
            toEncoding = communicator.getToEncoding();
            if((fromEncoding != -1) && (toEncoding != -1)){
                text = Converter.convertString(text,fromEncoding,toEncoding);
            }
        }

        texts.add(text);
    }

    /**
     * Returns the live list, so changes made by the caller affect this field and any clone made by
     * dup.
     */
    public Vector<String> getTexts(){
        return texts;
    }

    public Vector<String> getValues(){
        return values;
    }

    /**
     * Keeps the caller's vector itself as the selection.
     */
    public void setSelectedValues(Vector<String> sv) {
        selectedValues = sv;

    }

    public Vector<String> getSelectedValues() {
        return selectedValues;
    }

    public void setDBValue(DbValue dbValue) {
        value = dbValue;
    }

    public DbValue getDBValue() {
        return value;
    }

    /**
     * Precedence is showAll, then the cached strValue, then a fresh format of the value; once
     * strValue is set, later value changes do not show here.
     */
    @Override
    public java.lang.String getText() {
        if(showAll)
            return "All";
        if(strValue != null)
            return strValue;
        DbValue value = getValue();
        return getFormatValer(value);

    }

    /**
     * Format choice: the template format, or the SQL type's default when that is "". A null, empty
     * or "null" (any case) format gives plain toString. A JRInterruptedException from the
     * formatter lookup is logged and rethrown; any other failure leaves fmat null, so toString is
     * used. Both the fArray branch and the null branch fall back to the display-null text. The
     * fArray branch also caches strValue and sets showArray.
     */
    public String getFormatValer(DbValue value){
        String sRet = null;
        if (value != null && !value.isNull()) {
            String format = getTemplate().getFormat(this);
            if (format.equals("")) {
                format = DataTypeUtils.getDefaultFormat(value.getSqlType());
            }
            if (format != null && !format.equals("")
                    && !format.equalsIgnoreCase("null")) {
                // Setting timezone Always as Server timezone.
                timezone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
                //call for with the Locale affliated format;
                DbValueFormat fmat = null;
	        try
	           {
                    // Formatter lookup uses the value's SQL type together with the field's locale
                    // and the timezone just reset.
                    fmat = ReportFormat.getOneFormat(value.getSqlType(), format, locale, timezone);
	           }catch (JRInterruptedException e)
	           {
	               if(JRLog.isError(2)){
                       JRLog.error(2, "get JRInterruptedException ",e);
	               }
	    	       throw e;
	           }
	           catch(Exception e){
	               fmat = null;
	           }
                //dbvalue formating
                if (value instanceof DbArray) {
                    // The delimiter is handed to the formatter, which joins the array elements
                    // itself.
                    String delimiter = UpdLFString
                            .getUpdString((String)getPropertyByName(
                                    "ValueDelimiter").getObject());
                    sRet = (fmat != null ? fmat.format(value, delimiter) : value
                            .toString());
                } else if (value instanceof fArray) {
                    // Without a ValueDelimiter property the fArray elements are joined with a
                    // comma.
                    Propertiable p = getPropertyByName("ValueDelimiter");
                    String delimiter;
                    if(p != null){
                        delimiter = UpdLFString.getUpdString((String)getPropertyByName("ValueDelimiter").getObject());
                    }else{
                        delimiter = ",";
                    }
                    String ret = null;
                    DbValue tempValue[] = ((fArray) value).value;
                    if (tempValue.length != 0) {
                        int size = tempValue.length;
                        for (int i = 0; i < size; i ++) {
                            // A missing formatter is found on the first pass, so the whole array's
                            // toString is used instead of per-element formatting.
                            if (fmat == null) {
                                ret = value.toString();
                                break;
                            }
                            // The first element has no prefix and each later one is prefixed with
                            // the delimiter; elements a, b, c with "; " give "a; b; c".
                            if (i == 0) {
                                ret = fmat.format(tempValue[i]);
                            } else {
                                String tempRet = fmat.format(tempValue[i]);
                                ret += delimiter + tempRet;
                            }
                        }
                        sRet = ret;
                    } else{
                        // An empty array shows the template's display-null text, or "" when none
                        // is set or its lookup fails with a non-interrupt exception.
                        sRet = null;
	                try {
                            if (getTemplate().getDisplayNull(this) == null)
                                sRet = "";
                            else
                                sRet = getTemplate().getDisplayNull(this);
           		} catch(JRInterruptedException e){
                    if (JRLog.isError(2)) {
                            JRLog.error(2, "get JRInterruptedException ", e);
                        }
                        throw e;
                    }catch (Exception e) {
                            if (JRLog.isError(2)) {
                         JRLog.error(2, e);
                        }
                    }
                        if (sRet == null)
                            sRet = "";
                    }
                    // Caching the array text with showArray set makes getText return it from now
                    // on and makes writeProperties serialize it.
                    strValue = sRet;
                    showArray = true;
                } else {
                    sRet = (fmat != null ? fmat.format(value) : value.toString());
                }
            } else {
                sRet = value.toString();
            }
        } else {
            sRet = null;
	    try{
		  if(getTemplate().getDisplayNull(this) == null)
		       sRet = "";
		  else
		       sRet = getTemplate().getDisplayNull(this);
	    }catch (JRInterruptedException e){
                if(JRLog.isError(2)){
                    JRLog.error(2, "get JRInterruptedException ",e);
                }
                throw e;
	    }catch (Exception e){
                if(JRLog.isError(2)){
                    JRLog.error(2, e);
                }
	    }

            if(sRet == null)
                sRet = "";
        }
        // This mapping step runs on every result, including the display-null text and "".
        String tempSRet = null;
        if(nlsBundle != null){
            tempSRet = nlsBundle.getDataMapped(sRet);
        }else{
            Propertiable pro = getPropertyByName("DataMappingFile");
            String dataMappingFile = null;
            if (pro != null) {
                dataMappingFile = (String)pro.getObject();
            }
            if(dataMappingFile != null){
                if(nlsManager != null){
                    tempSRet = nlsManager.getFieldBindNLSValue(dataMappingFile,sRet);
                }else if (dataMappingFile.length() != 0 && getParent() != null){
                    JFieldValueNLSManager nlsM = getCommunicator().getFieldNLSManager();
                    if(nlsM != null)
                        tempSRet = nlsM.getFieldBindNLSValue(dataMappingFile,sRet);
                }
            }
        }

        if(tempSRet != null)
            sRet = tempSRet;

        // Same encoding handling as addText; without runtime conversion the field's encoding
        // settings are overwritten from the communicator on each call.
        if (isRuntimeConvert) {
            if((fromEncoding != -1) && (toEncoding != -1)){
                sRet = Converter.convertString(sRet,fromEncoding,toEncoding);
            }
        }else{
            Communicator communicator = getCommunicator();
            fromEncoding = communicator.getFromEncoding();
            toEncoding = communicator.getToEncoding();
            if((fromEncoding != -1) && (toEncoding != -1)){
                sRet = Converter.convertString(sRet,fromEncoding,toEncoding);
            }
        }
        return sRet;
    }

    /**
     * Formats a value using the format chosen for the given record. Differences from
     * getFormatValer: binary values give the literal "DbBinary", and strValue is never read.
     * Formatter lookup errors are not caught, the timezone is not reset, and no encoding
     * conversion is applied. showAll still wins.
     */
    public String getText(DbValue value, JRecord record) {
        if(showAll)
            return "All";
        String sRet = null;
        if (value != null && !value.isNull()) {
            if (value instanceof DbBinary) {
                return "DbBinary";
            } else {
              // The record lets the template choose a per-record format; "" still falls back to
              // the SQL type default.
              String format = getTemplate().getFormat(this, record);
    	       if (format.equals("")) {
	                format = DataTypeUtils.getDefaultFormat(value.getSqlType());
	            }

                if (format != null && !format.equals("")
                        && !format.equalsIgnoreCase("null")) {
                    DbValueFormat fmat = ReportFormat.getOneFormat(value
                            .getSqlType(), format, locale, timezone);
                    if (value instanceof DbArray) {
                        String delimiter = UpdLFString
                                .getUpdString((String)getPropertyByName(
                                        "ValueDelimiter").getObject());
                        sRet = (fmat != null ? fmat.format(value, delimiter)
                                : value.toString());
                    } else if (value instanceof fArray) {
                        String delimiter = UpdLFString
                        .getUpdString((String)getPropertyByName(
                        "ValueDelimiter").getObject());
                        // Any newline in the delimiter becomes a space, so "\n" joins a, b as "a
                        // b" and the text stays on one line.
                        delimiter = delimiter.replace('\n',' ');
                        String ret = null;
                        DbValue tempValue[] = ((fArray) value).value;
                        if (tempValue.length != 0) {
                            int size = tempValue.length;

                            for (int i = 0; i < size; i++) {
                                if (fmat == null) {
                                    ret = value.toString();
                                    break;
                                }
                                if (i == 0) {
                                    ret = fmat.format(tempValue[i]);
                                } else {
                                    String tempRet = fmat
                                            .format(tempValue[i]);
                                    ret += delimiter + tempRet;
                                }
                            }
                            sRet = ret;
                        } else{
                            sRet = null;
            			try {
                            if (getTemplate().getDisplayNull(this) == null)
                                sRet = "";
                            else
                                sRet = getTemplate().getDisplayNull(this);
               		} catch(JRInterruptedException e){
                            if (JRLog.isError(2)) {
                                    JRLog.error(2, "get JRInterruptedException ", e);
                                }
                                throw e;
                            }catch (Exception e) {
                                    if (JRLog.isError(2)) {
                                 JRLog.error(2, e);
                                }
                            }
                                if (sRet == null)
                                    sRet = "";
                            }
                        // Like getFormatValer, this caches the array text and sets showArray as a
                        // side effect.
                        strValue = sRet;
                        showArray = true;
                    } else {
                        sRet = (fmat != null ? fmat.format(value) : value
                                .toString());
                    }
                } else {
                    sRet = value.toString();
                }
            }
        } else {
            try {
                if(getTemplate().getDisplayNull(this) == null)
                    sRet = "";
                else
                    sRet = getTemplate().getDisplayNull(this);
       		} catch(JRInterruptedException e){
                    if (JRLog.isError(2)) {
                            JRLog.error(2, "get JRInterruptedException ", e);
                        }
                        throw e;
                    }catch (Exception e) {
                            if (JRLog.isError(2)) {
                         JRLog.error(2, e);
                        }
                    }

                if(sRet == null)
                    sRet = "";
        }
        // Mapping follows the same source order as getFormatValer but without the parent check.
        String tempSRet = null;
        if(nlsBundle != null){
            tempSRet = nlsBundle.getDataMapped(sRet);
        }else{
            String dataMappingFile = (String)getPropertyByName("DataMappingFile").getObject();
            if(dataMappingFile != null){
                if(nlsManager != null){
                    tempSRet = nlsManager.getFieldBindNLSValue(dataMappingFile,sRet);
                }else if (dataMappingFile.length() != 0){
                    JFieldValueNLSManager nlsM = getCommunicator().getFieldNLSManager();
                    if(nlsM != null)
                        tempSRet = nlsM.getFieldBindNLSValue(dataMappingFile,sRet);
                }
            }
        }
        if(tempSRet != null)
            sRet = tempSRet;
        return sRet;

    }


    /**
     * Returns one display string per array element, or null when the value is not an fArray.
     */
    public Vector<String> getMutiTexts() {
        Vector<String> v = null;
        if (value instanceof fArray) {
            v = new Vector<String>();
            // showAll yields the single entry "All" instead of the elements.
            if(showAll)
                v.add("All");
            else{
                String ret = null;
                DbValue tempValue[] = ((fArray) value).value;
                // An empty array yields one entry holding the display-null text or "".
                if (tempValue.length == 0) {
                    try{
                        if(getTemplate().getDisplayNull(this) == null)
                            ret = "";
                        else
                            ret = getTemplate().getDisplayNull(this);
                    }catch (JRInterruptedException e){
                        if(JRLog.isError(2)){
                            JRLog.error(2, "get JRInterruptedException ",e);
                        }
                        throw e;
                    }catch (Exception e){
                        if(JRLog.isError(2)){
                            JRLog.error(2, e);
                        }
                    }
                    if(ret == null){
                        ret = "";
                    }
                    v.add(ret);
                } else {
                    int size = tempValue.length;
                    for (int i = 0; i < size; i ++) {
                        DbValue singleValue = tempValue[i];
                        // Each element is formatted separately through getFormatValer, so mapping
                        // and encoding conversion apply per element.
                        ret = getFormatValer(singleValue);
                        v.add(ret);
                    }
                }
             }
            // The element texts are joined into strValue, which getText returns afterwards.
            strValue = formatValueToString(v);
        }
        // The value is cleared whatever its type, so a second call returns null; call this once
        // per value set.
        value = null;
        return v;
    }

    /**
     * Joins entries with the ValueDelimiter property, or a single space if reading it throws
     * anything but an interrupt. The delimiter follows every entry, so ["a","b"] with "," gives
     * "a,b,"; a null vector gives "".
     */
    private String formatValueToString(Vector<String> v){
        String ret = null;
        String delimiter = " ";
        try{
            delimiter = UpdLFString.getUpdString((String)
            getPropertyByName("ValueDelimiter").getObject());
        }catch (JRInterruptedException e){
            if(JRLog.isError(2)){
                JRLog.error(2, "get JRInterruptedException ",e);
            }
            throw e;
        }catch(Exception e){}
        StringBuffer buf = new StringBuffer();
        if (v != null) {
            for(int i = 0 ;i<v.size();i++){
                buf.append(v.get(i));
                buf.append(delimiter);
            }
        }
        ret = buf.toString();
        return ret;
    }

    @Override
    protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException{
        // The stream's version picks the layout. The version 262145 uses the parent's
        // parameter-field reader followed by baseRead. Other versions use the parent's normal
        // reader and read this class's part only when newer than 262145 or 0.
        int ver = ((VersionControlable)in).getVersion();
        if (ver == 262145) {
            super.readPorpertiesForV8ParameterField(in, ds);
            baseRead(in, ds, ver);
        } else {
            super.readProperties(in,  ds);
            if (ver > 262145 || ver == 0)
                baseRead(in, ds, ver);
        }

    }


    /**
     * Reads fields in exactly the order writeProperties writes them; version 0 counts as newest in
     * every check. Version 262656 and up reads the flags and three strings, and 262400 and up
     * reads the show-all data. The three lists are always read. Below 262176 a trailing optional
     * value follows. For example, version 262400 reads showAll but keeps the default flags.
     */
    private void baseRead(DataInput in, DSDataStreamable ds,
                          int versionNum) throws IOException, JRStopEngineException {
        if (versionNum >= 262656
                || versionNum == 0) {
            AllowMultipleValues = in.readBoolean();
            allowTypeIn = in.readBoolean();
            referedBy = in.readBoolean();
            bindColumn = in.readBoolean();
            valid = in.readBoolean();
            nextLevel = in.readUTF();
            pType = in.readUTF();
            userFormat = in.readUTF();
        }
        if (versionNum >= 262400
                || versionNum == 0) {
            showAll = in.readBoolean();
            // Same nesting as writeProperties: showArray exists only when showAll is false, and
            // strValue only when showArray is true.
            if (!showAll) {
                showArray = in.readBoolean();
                if(showArray){
                    strValue = in.readUTF();
                }
            }
        }
        // Each list is a four-byte count followed by that many UTF strings; the previous contents
        // are replaced, not merged.
        int size = in.readInt();
        values = new Vector<String>(size);
        if(size != 0){
            for (int i=0; i<size; i++) {
                values.add(in.readUTF());
            }
        }
        size = in.readInt();
        texts = new Vector<String>(size);
        if(size != 0){
            for (int i=0; i<size; i++) {
                texts.add(in.readUTF());
            }
        }
        size = in.readInt();
        selectedValues = new Vector<String>(size);
        if(size != 0){
            for (int i=0; i<size; i++) {
                selectedValues.add(in.readUTF());
            }
        }
        if (versionNum < 262176
                && versionNum != 0) {
            // Only older streams carry a serialized value; writeProperties never writes one, so
            // current streams leave value as it was.
            boolean writeValue = in.readBoolean();
            if (writeValue) {
                value = DSOtherField.readDbValue(in);
            }
        }


    }

    @Override
     protected void writeProperties(DataOutput out) throws IOException {
        // Always writes the newest layout, the same one baseRead reads for version 0 or 262656 and
        // up; propLength must be updated along with any change here.
        super.writeProperties( out);
        out.writeBoolean(AllowMultipleValues);
        out.writeBoolean(allowTypeIn);
        out.writeBoolean(referedBy);
        out.writeBoolean(bindColumn);
        out.writeBoolean(valid);
        out.writeUTF(nextLevel);
        out.writeUTF(pType);
        out.writeUTF(userFormat);

        // The conditional writes mirror the reads in baseRead, or the reader would shift onto the
        // wrong bytes.
        out.writeBoolean(showAll);
        if (!showAll) {
            out.writeBoolean(showArray);
            if(showArray){
                out.writeUTF(strValue);
            }
        }
        // Each list is written as its size followed by the elements in order; writeUTF fails on a
        // null element.
        int size = values.size();
        out.writeInt(size);
        for (int i=0; i<size; i++) {
            out.writeUTF(values.get(i));
        }

        size = texts.size();
        out.writeInt(size);
        for (int i=0; i<size; i++) {
            out.writeUTF(texts.get(i));
        }
        size = selectedValues.size();
        out.writeInt(size);
        for (int i=0; i<size; i++) {
            out.writeUTF(selectedValues.get(i));
        }

    }

    @Override
    protected int propLength()
    {
        // Must equal the bytes writeProperties emits. Each boolean counts 1, each count 4, and
        // each string UTFLength plus 2 for writeUTF's length prefix. Three empty lists add 12, and
        // showAll false with showArray true adds 1 + 1 + UTFLength(strValue) + 2.
        int length = super.propLength();

        length++;//AllowMultipleValues
        length++;//allowTypeIn
        length++;//referedBy
        length++;//bindColumn
        length++;//valid
        length += UTFLength(nextLevel) + 2;//nextLevel
        length += UTFLength(pType) + 2;//pType
        length += UTFLength(userFormat) + 2;//userFormat

        length++;//showAll

        if (!showAll) {
            length++;//showArray
            if(showArray){
                length +=  UTFLength(strValue) + 2;//strValue
            }
        }
        length += 4;//values size

        int size = values.size();
        for (int i = 0; i < size; i++) {
            length +=  UTFLength(values.get(i)) + 2;
        }

        length += 4; //texts size
        size = texts.size();
        for (int i = 0; i < size; i++) {
            length +=  UTFLength(texts.get(i)) + 2;
        }

        length += 4; //selectedValues size
        size = selectedValues.size();
        for (int i = 0; i < size; i++) {
            length +=  UTFLength(selectedValues.get(i)) + 2;
        }
        return  length;
    }

    @Override
    public void setValue(DbValue value){
        this.value = value;
    }

    @Override
    public DbValue getValue(){
        return value;
    }

    @Override
    public Object clone(){
        // The new instance is filled by dup.
        return dup(new DSParameterField());
    }
    /**
     * Copies the value, the three lists, strValue and the show flags. The lists are shared
     * references, so add on either object changes both. Other private fields of this class keep
     * their defaults in the copy.
     */
    public DSParameterField dup(DSParameterField obj) {

        super.dup(obj);
        obj.value = value;
        obj.texts = texts;
        obj.values = values;
        obj.strValue = strValue;
        obj.showAll = showAll;
        obj.showArray = showArray;
        obj.selectedValues = selectedValues;
        return obj;
    }


    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    @Override
    protected Render createRender() {
        // Without a renderType property the parent decides. Otherwise the property's Integer is
        // also stored in the renderType field.
        Propertiable renderTypeProperty = getPropertyByName("renderType");
        if(renderTypeProperty == null)
            return super.createRender();
        renderType = ((Integer)renderTypeProperty.getObject()).intValue();
        int type = renderType;
        switch (type) {
            // auto render type
            case 15:
                // For the auto code the concrete render comes from getRenderType, so the parameter
                // rules below choose the render.
                Render tempR = RenderCreator.createConcreteRender(getRenderType(),
                        this);
                tempR.setImageObserver(getImageObserver());
                return tempR;
            default:
                return super.createRender();
        }

    }


    @Override
    public int getRenderType() {

        // Multiple values give 18 even when no renderType property exists, so this check comes
        // first.
        Propertiable renderTypeProperty = getPropertyByName("renderType");
        if (AllowMultipleValues)
            return 18;
        if(renderTypeProperty == null)
            return super.getRenderType();
        renderType = ( (Integer) renderTypeProperty.getObject()).intValue();
        // The date check covers Date, DateTime and Time, case-insensitively.
        boolean isDate = pType.equalsIgnoreCase(TYPE_DATE)||pType.equalsIgnoreCase(TYPE_DATETIME)||pType.equalsIgnoreCase(TYPE_TIME);
        switch (renderType) {

            //auto
            case 15:
                // Only the auto code 15 is resolved here; each path inside it returns, so it never
                // falls through to the default branch.
                if (bindColumn && !isDate)
                    return 9;
                // With a non-null value, SQL BIT gives 6. Otherwise a Boolean pType with zero or
                // one candidate gives 6, and no candidates give 17 for dates and 4 for the rest. A
                // date that allows typing gives 19, and anything else 9.
                if (value != null && !value.isNull()) {
                    switch (value.getSqlType()) {
                        case Types.BIT:
                            return 6;

                    default:
                        int tempSize = values.size();
                        if((tempSize == 0 || tempSize ==1)&&pType.equalsIgnoreCase(TYPE_BOOLEAN)){
                            return 6;
                        }
                        if (tempSize == 0) {
                            if(isDate)
                                return 17;
                            return 4;
                        }else if(isDate&&allowTypeIn){
                            return 19;
                        }
                        return 9;
                    }
                }else{
                    // With no value the decision uses only pType and the candidate count. For
                    // example, pType "Date" with two candidates gives 19 and with none gives 17,
                    // while "Boolean" gives 6.
                    if(pType.equalsIgnoreCase(TYPE_BOOLEAN))
                        return 6;
                    else if(pType.equalsIgnoreCase(TYPE_DATE)||pType.equalsIgnoreCase(TYPE_DATETIME)||pType.equalsIgnoreCase(TYPE_TIME)){
                        if(values.size()>0){
                            return 19;
                        }
                        return 17;
                    }else if(values.size()>0){
                        return 9;
                    }else{
                        return 4;
                    }
                }

            default:
                return super.getRenderType();
        }


    }

    public boolean isAllowMultipleValues() {
        return AllowMultipleValues;
    }

    public void setAllowMultipleValues(boolean allowMultipleValues) {
        AllowMultipleValues = allowMultipleValues;
    }

    public boolean isAllowTypeIn() {
        return allowTypeIn;
    }

    public void setAllowTypeIn(boolean allowTypeIn) {
        this.allowTypeIn = allowTypeIn;
    }

    public boolean isReferedBy() {
        return referedBy;
    }

    public void setReferedBy(boolean referedBy) {
        this.referedBy = referedBy;
    }

    public String getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(String nextLevel) {
        this.nextLevel = nextLevel;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setBindColumn(boolean isBindColumn) {
        bindColumn = isBindColumn;
    }

    /**
     * Returns the stored flag that streams and setValid set, not a computed check.
     */
    @Override
    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

	public String getPType() {
		return pType;
	}

	public void setPType(String type) {
		pType = type;
	}

	public String getUserFormat() {
		return userFormat;
	}

	public void setUserFormat(String userFormat) {
		this.userFormat = userFormat;
	}

	/**
	 * Stores the raw vector itself, so its elements are not checked as strings here.
	 */
	public void setTexts(Vector texts) {
		this.texts = texts;
	}
}
