/*
 * Produces the value and text of report system fields: record index, print date and time, page
 * numbers, total pages, "page N of M" text and per-query record counts, most of them found by
 * climbing the field's container parents. getValue usually returns a stored value when one is
 * present and otherwise asks getDynamicValue, which branches on the field type the template
 * reports. getText and getPreviousText turn that value into text through formatValueToString, data
 * mapping and encoding conversion, while parsePageNOfM with parseFormat fills page placeholders in
 * the field's format. getRender works out word-wrap line breaks before a render is created. For
 * record counts, propLength stores an unresolved query id as a negative value, and readProperties
 * turns it back into a query id and resolves it.
 */
package jet.datastream;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbInteger;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.render.Render;
import jet.datastream.render.RenderText;
import jet.datastream.render.RenderUtil;
import jet.naming.PropertyNameConstant;
import jet.util.Containable;
import jet.util.Converter;
import jet.util.DbValueFormat;
import jet.util.FontSets;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.UpdLFString;
import jet.util.VersionControlable;

/**
 * DSSystemField represents an SystemField
 */
public class DSSystemField extends DSOtherField implements SystemVariableConstants {

    /**
     * Id of the query whose record count this field shows; -1 means none. It is restored from a
     * negative stored value when the field is read back.
     */
    protected int queryID = -1;
    /**
     * Set once getTRValueBeforeLength has stored the negative query id in value; from then on
     * getValue queries the communicator instead of returning value directly.
     */
    private boolean afterLength = false;

    public DSSystemField() {
        super();
    }

    /**
     * getValue uses the given value as is unless it is null or isNull(), in which case a dynamic
     * value is computed.
     */
    public DSSystemField(DbValue value) {
        super();
        this.value = value;
    }

    private static final String pageNumberHolder = "@pageNumber";
    private static final String totalPageNumberHolder = "@totalPageNumber";
    private static final String pageNHolder = "<N>";
    private static final String totalPageMHolder = "<M>";

    /**
     * Computes a value on the fly from the field type the template reports for this field. Each
     * branch builds a fresh DbValue; a type matched by no branch returns null, so getValue falls
     * back to the stored value. Page-number branches return a DbChar instead of a DbInteger once
     * the format carries placeholders.
     */
    private DbValue getDynamicValue() {
        DbValue ret = null;
        int type = getTemplate().getFieldType(this);

        // Record-index branch: climbs the container chain until a parent supplies an index.
        // Sections give their own recordIndex, table cells give the index of their record, and the
        // remaining stopping points give 1.
        if (type == 8) {
            ret = new DbInteger(DbValue.INTEGER_DESC);
            int ridx = 0;
            // get the record index.
            DSContainer tempParent = (DSContainer) getParent();
            while (true) {
                if (tempParent instanceof DSSection) {
                    ridx = ((DSSection) tempParent).recordIndex;
                    Object par = ((DSSection) tempParent).getParent();
                    // the RecordIndex should be index in subreport instead of
                    // index in mainreport.
                    if (par instanceof DSSubReport) {
                        // Inside a subreport the index is made relative to its first record. For
                        // example, recordIndex 15 with getBegRecord() 10 gives 5.
                        ridx = ridx - ((DSSubReport) par).getBegRecord();
                    }
                    break;
                } else if (tempParent instanceof DSParagraph || tempParent instanceof DSTextBox
                        || tempParent instanceof DSTabular || tempParent instanceof DSTabularCell) {
                    // dataInherit is read as a Boolean without a null check, so these containers
                    // need it set. When it is true the container takes its data from its parent
                    // and the search moves up; when it is false the field counts as the first
                    // record.
                    Propertiable dataInhTemp = tempParent.getPropertyByName("dataInherit");
                    Boolean dataInherit = (Boolean) dataInhTemp.getObject();
                    if (dataInherit.booleanValue() == true) {
                        tempParent = (DSContainer) tempParent.getParent();
                        // continue skips the shared step at the bottom of the loop, so the climb
                        // moves exactly one level here instead of two.
                        continue;
                    } else {
                        ridx = 1;
                        break;
                    }
                } else if (tempParent instanceof DSTableCell) {
                    // The running thread's name picks the record: a thread whose name contains
                    // "paging" reads the cell's getSynRecord(), and any other thread reads
                    // getRecord().
                    if (Thread.currentThread().getName().indexOf("paging") != -1) {
                        DSTableCell cellTemp = (DSTableCell) tempParent;
                        ridx = cellTemp.getSynRecord().getRecordIndex();
                        break;
                    } else {
                        DSTableCell cellTemp = (DSTableCell) tempParent;
                        ridx = cellTemp.getRecord().getRecordIndex();
                        break;
                    }
                } else if (tempParent.getObjectType() == 262177) {
                    ridx = 1;
                    break;
                }
                tempParent = (DSContainer) tempParent.getParent();
            }
            ((DbInteger) ret).set(ridx);
        } else if (type == 2) {
            // Date branch: the print date comes from the section's data stream, cast to
            // DSSubStream. Without a section, the climb stops at the parent of object type 262177,
            // read as a DSBody, and the date is set only if its stream is a DSSubStream; otherwise
            // the DbDate stays unset.
            ret = new DbDate(DbValue.DATE_DESC);
            DSSection section = getSection();
            if (section == null) {
                DSContainer tempParent = (DSContainer) getParent();
                while (true) {
                    if (tempParent.getObjectType() == 262177) {
                        DSDataStreamable datastream = ((DSBody) tempParent).getDataStream();
                        if (datastream instanceof DSSubStream) {
                            ((DbDate) ret).set(((DSSubStream) datastream).getPrintDate().getTime());
                        }
                        break;
                    }
                    tempParent = (DSContainer) tempParent.getParent();
                }
            } else {
                ((DbDate) ret).set(((DSSubStream) (section.getDataStream())).getPrintDate().getTime());
            }
        } else if (type == 3) {
            // Same lookup as the date branch, stored as a DbTime from the same print date.
            ret = new DbTime(DbValue.TIME_DESC);
            DSSection section = getSection();
            if (section == null) {
                DSContainer tempParent = (DSContainer) getParent();
                while (true) {
                    if (tempParent.getObjectType() == 262177) {
                        DSDataStreamable datastream = ((DSBody) tempParent).getDataStream();
                        if (datastream instanceof DSSubStream) {
                            ((DbTime) ret).set(((DSSubStream) datastream).getPrintDate().getTime());
                        }
                        break;
                    }
                    tempParent = (DSContainer) tempParent.getParent();
                }
            } else {
                ((DbTime) ret).set(((DSSubStream) (section.getDataStream())).getPrintDate().getTime());
            }
        } else if (type == 12) {
            // Page-number branch: the nearest DSSubReport or DSPage above the field decides. A
            // subreport with a positive getPageNum() supplies the number; otherwise the search
            // continues to the enclosing DSPage. tempRet is only used when the format needs text.
            DbValue tempRet = new DbChar(DbValue.CHAR_DESC);
            ret = new DbInteger(DbValue.INTEGER_DESC);
            Containable tempParent = getParent();
            while (tempParent != null) {
                if (tempParent instanceof DSPage || tempParent instanceof DSSubReport)
                    break;
                tempParent = ((JRObjectResult) tempParent).getParent();
            }
            if (tempParent != null && tempParent instanceof DSSubReport) {
                int pn = ((DSSubReport) tempParent).getPageNum();
                // A subreport page number of 0 or less is not used. The enclosing page's number
                // replaces it, and if no DSPage is found the integer is left unset.
                if (pn > 0) {
                    ((DbInteger) ret).set(pn);
                } else {
                    while (tempParent != null) {
                        if (tempParent instanceof DSPage)
                            break;
                        tempParent = ((JRObjectResult) tempParent).getParent();
                    }
                    if (tempParent != null)
                        ((DbInteger) ret).set(((DSPage) tempParent).getPageNum());
                }
            } else if (tempParent != null) {
                ((DbInteger) ret).set(((DSPage) tempParent).getPageNum());
            }

            // get Page
            String format = getTemplate().getFormat(this);
            // Only a format containing "@" or "<N>" turns the number into text; "<M>" alone does
            // not. The total is passed as -1, so any total placeholder stays literal. For example,
            // page 3 with format "Page @pageNumber" gives the DbChar "Page 3", while a format such
            // as "#,##0" keeps the DbInteger 3 for normal formatting.
            if (format.indexOf("@") >= 0 || format.indexOf("<N>") >= 0) {
                int curPage = ((DbInteger) ret).value;
                ((DbChar) tempRet).set(parsePageNOfM(curPage, -1, format));
                ret = tempRet;
            }

        } else if (type == 13) {
            // Total-page branch: getTotalPageNumber gives -1 when no count can be found, and that
            // -1 is stored as the value.
            ret = new DbInteger(DbValue.INTEGER_DESC);
            ((DbInteger) ret).set(getTotalPageNumber());
            // get total page
        } else if (type == 16) {
            // Page N of M branch: both numbers go into parsePageNOfM, where a -1 leaves its
            // placeholder as literal text. For example, page 2 of 5 with an empty format gives
            // "Page 2 of 5".
            ret = new DbChar(DbValue.CHAR_DESC);
            int curPage = getPageNumber();
            int totalPage = getTotalPageNumber();
            String format = getTemplate().getFormat(this);
            ((DbChar) ret).set(parsePageNOfM(curPage, totalPage, format));
        } else if (type == 19) {
            // Same as the page-number branch, except that only the enclosing DSPage counts;
            // subreport page numbers are not consulted.
            DbValue tempRet = new DbChar(DbValue.CHAR_DESC);
            ret = new DbInteger(DbValue.INTEGER_DESC);
            Containable tempParent = getParent();
            while (tempParent != null) {
                if (tempParent instanceof DSPage)
                    break;
                tempParent = ((JRObjectResult) tempParent).getParent();
            }
            if (tempParent != null)
                ((DbInteger) ret).set(((DSPage) tempParent).getPageNum());

            // get Page
            String format = getTemplate().getFormat(this);
            if (format.indexOf("@") >= 0 || format.indexOf("<N>") >= 0) {
                int curPage = ((DbInteger) ret).value;
                ((DbChar) tempRet).set(parsePageNOfM(curPage, -1, format));
                ret = tempRet;
            }

        } else if (type == 20) {
            // Total-page branch at page level: it uses getGlobalTotalPageNumber instead of the
            // subreport-aware count.
            ret = new DbInteger(DbValue.INTEGER_DESC);
            ((DbInteger) ret).set(getGlobalTotalPageNumber());
            // get total page
        } else if (type == 21) {
            // Page N of M built from the page-level numbers only, the same way as the
            // subreport-aware variant above.
            ret = new DbChar(DbValue.CHAR_DESC);
            int curPage = getGlobalPageNumber();
            int totalPage = getGlobalTotalPageNumber();
            String format = getTemplate().getFormat(this);
            ((DbChar) ret).set(parsePageNOfM(curPage, totalPage, format));
        }

        return ret;
    }

    /**
     * parse format, separate the format into sub strings.
     * 
     * @param format, the format string content "@PageNumber" or "@totalpage",
     *            or other plain text.
     * @return String array, format string is separated into sub strings which
     *         each string is <code>@PageNumber</code> or
     *         <code>@totalPage</code> or plain text.
     */
    private static String[] parseFormat(String format) {
        // the format may be the following three cases:
        // 1. without "@"PageNumber" or "@totalPageNumber" ---> "Page @PageNumber
        // of @totalPageNumber"
        // 2. with @PageNumber or @totalPageNumber, but Separately.
        // 3. with @PageNumber , @totalPageNumber, but together.
        // ->"Page @PageNumber@totalPageNumber", or "@totalPageNumber@PageNumber",
        // or "@PageNumber @PageNumber"
        // the most interesting case is "@PageNumber@pageNumber1@PageNumberABC"
        // so, you must careful to parse format
        ArrayList<String> listStr = new ArrayList<String>();
        // Splits by scanning for the next marker. It adds the text before the marker (possibly an
        // empty string), then either a recognised placeholder or the lone marker character.
        // Matching ignores case, but the stored token is the constant's own spelling. For example,
        // "@PageNumber@pageNumber1" gives "", "@pageNumber", "", "@pageNumber", "1".
        String substr = null;
        // The "@" syntax wins: once any "@" is present, "<N>" and "<M>" are left as plain text.
        if (format.indexOf("@") >= 0) {
            String subformat = format;
            int pos = subformat.indexOf("@");
            while (pos >= 0) {
                substr = subformat.substring(0, pos);
                listStr.add(substr);
                // Math.min keeps substring inside the string when fewer characters remain than the
                // placeholder's length, as with a trailing "@page".
                substr = subformat.substring(pos, Math.min(subformat.length(), pos + pageNumberHolder.length()));
                if (substr.equalsIgnoreCase(pageNumberHolder)) {
                    listStr.add(pageNumberHolder);
                    subformat = subformat.substring(pos + pageNumberHolder.length());
                } else {
                    // @pageNumber is tried first; the two placeholders cannot both match because
                    // their second characters differ.
                    substr = subformat.substring(pos,
                            Math.min(subformat.length(), pos + totalPageNumberHolder.length()));
                    if (substr.equalsIgnoreCase(totalPageNumberHolder)) {
                        listStr.add(totalPageNumberHolder);
                        subformat = subformat.substring(pos + totalPageNumberHolder.length());
                    } else {
                        // @, but without following PageNumber or totalPageNumber
                        listStr.add("@");
                        // Only the "@" itself is consumed, so the text after it is scanned again.
                        // For example, "a@b" gives "a", "@", "b".
                        subformat = subformat.substring(pos + 1);
                    }
                }
                pos = subformat.indexOf("@");
            }
            // no nearer @ mark
            if (subformat.length() > 0) {
                // This is the text after the last marker; it is skipped when empty, so no trailing
                // empty string is added.
                listStr.add(subformat);
            }
        } else if (format.indexOf(pageNHolder) >= 0 || format.indexOf(totalPageMHolder) >= 0) {
            String subformat = format;
            int pos = subformat.indexOf("<");
            while (pos >= 0) {
                substr = subformat.substring(0, pos);
                listStr.add(substr);
                substr = subformat.substring(pos, Math.min(subformat.length(), pos + pageNHolder.length()));
                if (substr.equalsIgnoreCase(pageNHolder)) {
                    listStr.add(pageNHolder);
                    subformat = subformat.substring(pos + pageNHolder.length());
                } else {
                    substr = subformat.substring(pos, Math.min(subformat.length(), pos + totalPageMHolder.length()));
                    if (substr.equalsIgnoreCase(totalPageMHolder)) {
                        listStr.add(totalPageMHolder);
                        subformat = subformat.substring(pos + totalPageMHolder.length());
                    } else {
                        // <, but without following N> or M>
                        listStr.add("<");
                        // As with "@", a lone "<" is kept and scanning resumes right after it. For
                        // example, "a<b<N>" gives "a", "<", "b", "<N>".
                        subformat = subformat.substring(pos + 1);
                    }
                }
                pos = subformat.indexOf("<");
            }
            // no nearer < mark
            if (subformat.length() > 0) {
                listStr.add(subformat);
            }
        } else {
            // without @pageNumber, @totalPageNumber, it means print
            // "Page @PageNumber of @totalPageNumber"
            listStr.add("Page ");
            listStr.add(pageNumberHolder);
            listStr.add(" of ");
            listStr.add(totalPageNumberHolder);
        }
        // Pieces keep the format's left-to-right order. For a plain-text format such as "abc", the
        // default branch above discards the text and returns the four default pieces.
        String strs[] = new String[listStr.size()];
        strs = listStr.toArray(strs);
        return strs;
    }

    /**
     * Same lookup as the page-number branch of getDynamicValue, returned as an int: a positive
     * DSSubReport page number first, then the enclosing DSPage's number, and -1 when no page is
     * found.
     */
    private int getPageNumber() {
        int ret = -1;
        Containable tempParent = getParent();
        while (tempParent != null) {
            if (tempParent instanceof DSPage || tempParent instanceof DSSubReport)
                break;
            tempParent = ((JRObjectResult) tempParent).getParent();
        }
        if (tempParent != null && tempParent instanceof DSSubReport) {
            int pn = ((DSSubReport) tempParent).getPageNum();
            if (pn > 0) {
                ret = pn;
            } else {
                while (tempParent != null) {
                    if (tempParent instanceof DSPage)
                        break;
                    tempParent = ((JRObjectResult) tempParent).getParent();
                }
                if (tempParent != null)
                    ret = ((DSPage) tempParent).getPageNum();
            }
        } else if (tempParent != null) {
            ret = ((DSPage) tempParent).getPageNum();
        }
        return ret;
    }

    /**
     * Page number of the enclosing DSPage alone, ignoring subreports; -1 when the field has no
     * DSPage above it.
     */
    private int getGlobalPageNumber() {
        int ret = -1;
        Containable tempParent = getParent();
        while (tempParent != null) {
            if (tempParent instanceof DSPage)
                break;
            tempParent = ((JRObjectResult) tempParent).getParent();
        }
        if (tempParent != null)
            ret = ((DSPage) tempParent).getPageNum();
        return ret;
    }

    /**
     * Total pages as seen from the nearest DSSubReport or DSPage. Any exception other than
     * JRInterruptedException is logged and ends the lookup with -1, so callers get -1 instead of
     * an exception.
     */
    private int getTotalPageNumber() {
        int ret = -1;
        DSSection section = null;
        try {
            Containable tempParent = getParent();
            while (tempParent != null) {
                if (tempParent instanceof DSPage || tempParent instanceof DSSubReport)
                    break;
                // A parent that is not a JRObjectResult cannot be climbed further. The loop stops
                // at it, neither branch below matches, and -1 is returned.
                if (!(tempParent instanceof JRObjectResult)) {
                    JRLog.trace(3, "DSSystemField getTotalPageNumber no parent return -1.");
                    break;
                }
                tempParent = ((JRObjectResult) tempParent).getParent();
            }
            if (tempParent instanceof DSSubReport) {
                // The subreport's own total, checked through this field's communicator, is used
                // when it is positive; otherwise the communicator's page count is taken.
                int tpn = ((DSSubReport) tempParent).checkTotalPageNum(getCommunicator());
                if (tpn > 0) {
                    ret = tpn;
                    return ret;
                }
                ret = getCommunicator().getPageNum();
            } else if (tempParent instanceof DSPage) {
                // For a page, the count comes from the communicator of the page's data stream. A
                // missing stream or communicator is traced and leaves -1.
                DSDataStreamable datastream = ((DSPage) tempParent).getDataStream();
                if (datastream != null) {
                    Communicator communicator = datastream.getCommunicator();
                    if (communicator != null) {
                        ret = communicator.getPageNum();
                    } else {
                        JRLog
                                .trace(
                                        3,
                                        "DSPage can get DataStream, but DataStream get Communicator return null; can not get page number.");
                    }
                } else {
                    JRLog.trace(3, "DSPage getDataStream return null; can not get page number.");
                }
            }
        } catch (JRInterruptedException e) {
            if (JRLog.isError(2))
                JRLog.error(2, "get JRInterruptedException ", e);
            // JRInterruptedException is rethrown, so an interruption reaches the caller instead of
            // being turned into -1.
            throw e;
        } catch (Exception e) {
            // can not find parent; or the parent saved is not ok;
            // you can not get total page number at this point;
            // only return -1.
            JRLog.trace(3, "DSSystemField getTotalPageNumber find parent get Exception." + e);
        }
        if (section != null)
            ret = section.getDataStream().getCommunicator().getPageNum();
        return ret;
    }

    /**
     * Total pages at page level. A DSPage above the field gives its stream communicator's count at
     * once. A DSSection reached first is kept only when validateDSSection finds its stream and
     * communicator, and it then supplies the count after the loop. Other failures leave -1.
     */
    private int getGlobalTotalPageNumber() {
        int ret = -1;
        DSSection section = null;
        try {
            Containable tempParent = getParent();
            while (tempParent != null) {
                // The DSPage test comes before the JRObjectResult test, so a page ends the climb
                // even if it is not a JRObjectResult.
                if (tempParent instanceof DSPage) {
                    ret = ((DSPage) tempParent).getDataStream().getCommunicator().getPageNum();
                    break;
                }
                if (!(tempParent instanceof JRObjectResult)) {
                    JRLog.trace(3, "DSSystemField getGlobalTotalPageNumber no parent return -1.");
                    break;
                }

                // A section whose stream or communicator is missing makes section null. The climb
                // still stops here, and the result stays -1 instead of the search continuing
                // further up.
                if (tempParent instanceof DSSection) {
                    section = validateDSSection((DSSection) tempParent);
                    break;
                }
                tempParent = ((JRObjectResult) tempParent).getParent();
            }
        } catch (JRInterruptedException e) {
            if (JRLog.isError(2))
                JRLog.error(2, "get JRInterruptedException ", e);
            throw e;
        } catch (Exception e) {
            // can not find parent; or the parent saved is not ok;
            // you can not get total page number at this point;
            // only return -1.
            JRLog.trace(3, "DSSystemField getGlobalTotalPageNumber find parent get Exception." + e);
        }
        // The section kept above had a stream and a communicator when validateDSSection checked
        // it, so this chain of calls reads the count from them.
        if (section != null)
            ret = section.getDataStream().getCommunicator().getPageNum();
        return ret;
    }

    /**
     * The section when its data stream and that stream's communicator are there to give the page
     * count; null otherwise.
     */
    private DSSection validateDSSection(DSSection section) {
        DSDataStreamable stream = section.getDataStream();
        if (stream == null || stream.getCommunicator() == null) {
            return null;
        }
        return section;
    }

    /**
     * Retrieves the current value as an Object.
     * 
     * @return Value object.
     */
    @Override
    public DbValue getValue() {
        // Record-count path: && binds tighter than ||, so this runs when a query id is set with no
        // stored value, or whenever getTRValueBeforeLength stored a negative placeholder. It
        // queries the communicator again and returns value as is, which may be null or still the
        // placeholder.
        if (queryID != -1 && value == null || afterLength) {
            int type = getTemplate().getFieldType(this);
            getValueFromJCommunicator(type, getCommunicator());
            return value;
        }

        // Otherwise a stored non-null value wins. When it is missing or isNull(), a value is
        // computed from the field type. A null from getDynamicValue (an unhandled type) brings
        // back the stored value, which may itself be null or null-valued.
        DbValue ret = value;
        if (value == null || value.isNull()) {
            ret = getDynamicValue();
            if (ret == null)
                ret = value;
        }
        return ret;
    }

    /**
     * Makes a copy of the current object.
     * 
     * @return Object clone.
     */
    @Override
    public Object clone() {
        // dup copies this field's state into the new instance.
        DSSystemField temp = new DSSystemField();
        temp = dup(temp);
        return temp;
    }

    /**
     * Makes a copy of the current object.
     * 
     * @param obj Object to push data into.
     * @return Object clone.
     */
    public DSSystemField dup(DSSystemField obj) {
        // Only queryID is copied at this level; afterLength is not, so the copy starts with it
        // false. The superclass dup copies the rest.
        obj.queryID = queryID;
        super.dup(obj);
        return obj;
    }

    /**
     * Retrieves the string representation of the value.
     * 
     * @param r JRecord object.
     * @return String representation of the value.
     */
    @Override
    public String getText(JRecord r) {

        // Builds the text in three steps: a raw string, an optional data mapping, then encoding
        // conversion. The raw string is DisplayNull or "NULL" for a missing value and
        // formatValueToString otherwise. Properties are looked up against the given record.
        String sRet = null;
        DbValue tempValue = getValue();
        if (tempValue == null) {
            try {
                // If the property lookup or the cast fails, the exception is logged and sRet falls
                // back to "NULL" below.
                sRet = (String) getPropertyByName("DisplayNull", r).getObject();
            } catch (JRInterruptedException e) {
                if (JRLog.isError(2))
                    JRLog.error(2, "get JRInterruptedException ", e);
                throw e;
            } catch (Exception e) {
                if (JRLog.isError(2))
                    JRLog.error(2, e);
            }
            if (sRet == null) {
                sRet = "NULL";
            }
        } else {
            sRet = formatValueToString(tempValue);
        }
        String tempSRet = null;
        // Data mapping: an NLS bundle takes priority, and any hit is recorded in nlsManager as a
        // self-defined mapping. Without a bundle, a DataMappingFile property selects the mapping,
        // looked up in nlsManager or, for a non-empty file name and a field with a parent, in the
        // communicator's manager. A null lookup keeps the unmapped text.
        if (nlsBundle != null) {
            tempSRet = nlsBundle.getDataMapped(sRet);
            if (tempSRet != null && nlsManager != null)
                nlsManager.putSelfDefinedMapping(sRet, tempSRet);
        } else {
            Propertiable pro = getPropertyByName("DataMappingFile", r);
            String dataMappingFile = null;
            if (pro != null)
                dataMappingFile = (String) pro.getObject();
            if (dataMappingFile != null) {
                if (nlsManager != null)
                    tempSRet = nlsManager.getFieldBindNLSValue(dataMappingFile, sRet);
                else if (dataMappingFile.length() != 0) {
                    if (getParent() != null) {
                        JFieldValueNLSManager nlsM = getCommunicator().getFieldNLSManager();
                        if (nlsM != null)
                            tempSRet = nlsM.getFieldBindNLSValue(dataMappingFile, sRet);
                    }
                }
            }
        }
        if (tempSRet != null) {
            sRet = tempSRet;
        }

        // With isRuntimeConvert, the encodings already held in the fields are used; otherwise they
        // are first refreshed from the communicator and stored in the fields. If either encoding
        // is -1, conversion is skipped.
        if (isRuntimeConvert) {
            if (fromEncoding != -1 && toEncoding != -1) {
                sRet = Converter.convertString(sRet, fromEncoding, toEncoding);
            }
        } else {
            Communicator communicator = getCommunicator();
            fromEncoding = communicator.getFromEncoding();
            toEncoding = communicator.getToEncoding();
            if (fromEncoding != -1 && toEncoding != -1) {
                sRet = Converter.convertString(sRet, fromEncoding, toEncoding);
            }
        }
        return sRet;
    }

    /**
     * Retrieves the string representation of the value.
     * 
     * @return String representation of the value.
     */
    @Override
    public String getText() {

        // Same three steps as getText(JRecord), except that properties are looked up without a
        // record.
        String sRet = null;
        DbValue tempValue = getValue();
        if (tempValue == null) {
            try {
                sRet = (String) getPropertyByName("DisplayNull").getObject();
            } catch (JRInterruptedException e) {
                if (JRLog.isError(2))
                    JRLog.error(2, "get JRInterruptedException ", e);
                throw e;
            } catch (Exception e) {
                if (JRLog.isError(2))
                    JRLog.error(2, e);
            }
            if (sRet == null) {
                sRet = "NULL";
            }
        } else {
            sRet = formatValueToString(tempValue);
        }
        String tempSRet = null;
        if (nlsBundle != null) {
            tempSRet = nlsBundle.getDataMapped(sRet);
            if (tempSRet != null && nlsManager != null)
                nlsManager.putSelfDefinedMapping(sRet, tempSRet);
        } else {
            Propertiable pro = getPropertyByName("DataMappingFile");
            String dataMappingFile = null;
            if (pro != null)
                dataMappingFile = (String) pro.getObject();
            if (dataMappingFile != null) {
                if (nlsManager != null)
                    tempSRet = nlsManager.getFieldBindNLSValue(dataMappingFile, sRet);
                else if (dataMappingFile.length() != 0) {
                    if (getParent() != null) {
                        JFieldValueNLSManager nlsM = getCommunicator().getFieldNLSManager();
                        if (nlsM != null)
                            tempSRet = nlsM.getFieldBindNLSValue(dataMappingFile, sRet);
                    }
                }
            }
        }
        if (tempSRet != null) {
            sRet = tempSRet;
        }

        if (isRuntimeConvert) {
            if (fromEncoding != -1 && toEncoding != -1) {
                sRet = Converter.convertString(sRet, fromEncoding, toEncoding);
            }
        } else {
            Communicator communicator = getCommunicator();
            fromEncoding = communicator.getFromEncoding();
            toEncoding = communicator.getToEncoding();
            if (fromEncoding != -1 && toEncoding != -1) {
                sRet = Converter.convertString(sRet, fromEncoding, toEncoding);
            }
        }
        return sRet;
    }

    /*
     * Returns String that comprises the previousValue in a formated form using the
     * data format of this field.
     * 
     * @return string comprised of the previous value.
     */
    @Override
    public String getPreviousText() {
        // For the listed system types, the stored previousValue is formatted directly, because
        // getText would give the current value. This path skips data mapping and encoding
        // conversion; other types go through getText.
        String ret = null;
        int type = getTemplate().getFieldType(this);
        switch (type) {
            case 2:
            case 3:
            case 8:
            case 12:
            case 13:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:

                ret = formatValueToString(previousValue);
                break;
            default:
                ret = getText();
        }
        return ret;
    }

    /*
     * Given a desired object, returns its text form using the data format of this
     * field.
     * 
     * @param formatValue the object who's text form is desired
     * 
     * @return text form of value
     */
    private String formatValueToString(DbValue formatValue) {
        String sRet = null;
        // A missing or null-valued input becomes the text of property 640, or "" when that
        // property cannot be read. Unlike getText, this path never produces "NULL".
        if (formatValue == null || formatValue.isNull()) {
            sRet = null;
            try {
                sRet = (String) getPropertyByName(PropertyNameConstant.getNameByID(640)).getObject();
            } catch (JRInterruptedException e) {
                if (JRLog.isError(2))
                    JRLog.error(2, "get JRInterruptedException ", e);
                throw e;
            } catch (Exception e) {
                if (JRLog.isError(2))
                    JRLog.error(2, e);
            }
            if (sRet == null) {
                sRet = "";
            }
        } else {
            String format = getTemplate().getFormat(this);
            // An empty format falls back to the default format for the value's SQL type.
            if (format.equals("")) {
                format = DataTypeUtils.getDefaultFormat(formatValue.getSqlType());
            }

            // A format that is null, starts with "X" or reads "null" in any case means no
            // formatting, so toString is used.
            if (format == null || format.startsWith("X") || format.equalsIgnoreCase("null")) {
                // no format
                sRet = formatValue.toString();
            } else {
                // The inherited timezone field is reset to the JVM default zone on every call, so
                // values formatted here use the default zone.
                timezone = TimeZone.getTimeZone(TimeZone.getDefault().getID());

                DbValueFormat fmat = null;
                try {
                    // A format that ReportFormat cannot build is logged and leaves fmat null,
                    // which falls back to toString below.
                    fmat = ReportFormat.getOneFormat(formatValue.getSqlType(), format, locale, timezone);
                } catch (JRInterruptedException e) {
                    if (JRLog.isError(2))
                        JRLog.error(2, "get JRInterruptedException ", e);
                    throw e;
                } catch (Exception e) {
                    fmat = null;
                    if (JRLog.isError(3))
                        JRLog.error(3, e);
                }
                // For arrays, the ValueDelimiter property is passed through UpdLFString and used
                // to join the elements. With no such property, the whole array shows as a single
                // space.
                if (formatValue instanceof DbArray) {
                    Propertiable p = getPropertyByName("ValueDelimiter");
                    if (p != null) {
                        String delimiter = UpdLFString.getUpdString((String) p.getObject());
                        sRet = (fmat != null) ? fmat.format(formatValue, delimiter) : formatValue.toString();
                    } else {
                        sRet = " ";
                    }
                } else {
                    try {
                        sRet = (fmat != null) ? fmat.format(formatValue) : formatValue.toString();
                    } catch (IllegalArgumentException e) {
                        sRet = formatValue.toString();
                    }
                }
            }
        }
        if (sRet == null)
            sRet = "";
        return sRet;
    }

    /**
     * replace "@PageNumber" or "@totalPageNumber" in the system field format with
     * true current page number and total page number. Unknown "@" or "<" marks
     * are kept as plain text.
     * 
     * @param curPage, the true page number for this page.
     * @param totalPage, total page num for the whole report/document.
     * @param format, the format string content "@PageNumber" or "@totalPageNumber",
     *            or other plain text.
     * @return String, all "@PageNumber" or "totalPageNumber" replaced with appropriate
     *         num.
     */
    public static String parsePageNOfM(int curPage, int totalPage, String format) {
        // Joins the pieces from parseFormat. Each page placeholder (either syntax, any case)
        // becomes curPage and each total placeholder becomes totalPage; a -1 number leaves its
        // placeholder in the text. For example, (3, -1, "Page <N> of <M>") gives "Page 3 of <M>".
        String formatedValue = "";
        String subformat;
        String[] subStrings;
        subStrings = parseFormat(format);
        for (int i = 0; i < subStrings.length; i++) {
            subformat = subStrings[i];
            if ((subformat.equalsIgnoreCase(pageNumberHolder) || subformat.equalsIgnoreCase(pageNHolder))
                    && curPage != -1) {
                subformat = String.valueOf(curPage);
            } else if ((subformat.equalsIgnoreCase(totalPageNumberHolder) || subformat
                    .equalsIgnoreCase(totalPageMHolder))
                    && totalPage != -1) {
                subformat = String.valueOf(totalPage);
            }
            formatedValue += subformat;
        }
        return formatedValue;
    }

    @Override
    public void paint(Graphics g) {
        // createRender runs before the inherited paint; its return value is not kept here.
        createRender();
        super.paint(g);

    }

    // the render shared by DSParagraph and on this object should not be same
    // one.
    @Override
    public Render getRender() {
        // Outside a DSParagraph, a listed system type whose renderType is missing or 0 gets its
        // text laid out before the render is created below. Inside a paragraph, an existing render
        // is replaced by a fresh one sized like it.
        if (!(getParent() instanceof DSParagraph)) { // if DSSystemField is not in
            // DSParagraph, need to wrap the
            // date/time/page/totalPage from here.
            int type = getTemplate().getFieldType(this);
            if (type == 8 || type == 2
                    || type == 3 || type == 12
                    || type == 16 || type == 13
                    || type == 19 || type == 20
                    || type == 21 || type == 17
                    || type == 18) {
                Propertiable renderTypeProperty = getPropertyByName("renderType");
                // renderType is cast to Integer. Painter.adjustString runs before wrapping, so the
                // stored line breaks are indexes into the adjusted string, not the raw toString
                // text.
                if (renderTypeProperty == null || ((Integer) renderTypeProperty.getObject()).intValue() == 0) {
                    String txt = this.toString();
                    if (txt != null && txt.length() != 0) {
                        txt = Painter.adjustString(txt);
                        if (RenderUtil.getBooleanPropertyByName(this, "WordWrap")) {
                            wordWrapForDynamicalSystemField(txt);
                        }
                    }
                }
            }
        } else {
            // The new render copies the old one's width and height and, for render type 0, every
            // line position, so the layout the paragraph worked out carries over. The render field
            // itself is not replaced here.
            if (render != null) {
                Render newRender = createRender();
                newRender.setWidth(render.getWidth());
                newRender.setHeight(render.getHeight());
                if (getRenderType() == 0) {
                    ((RenderText) newRender).setEveryLinePos(((RenderText) render).getEveryLinePos());
                }
                clearCacheRecord();

                return newRender;
            }
        }

        // Every path that does not return above ends here: a fresh render, then clearCacheRecord,
        // in the same order as the paragraph branch.
        Render tempRender = createRender();
        clearCacheRecord();
        return tempRender;
    }

    /**
     * Wraps the text of a dynamical system field into lines that fit the field
     * width and stores the line break positions.
     */
    private void wordWrapForDynamicalSystemField(String text) {
        // Lays the text out with the font and usable width the field's properties give, then
        // records each line as a start index and a length in the text.
        Vector lines = new Vector();
        java.awt.Font font = null;
        int res = this.getResolution();
        // set font face
        String fontName = RenderUtil.getStringPropertyByName(this, "FontFace");
        // set font style
        int fontStyle = Font.PLAIN;
        if (RenderUtil.getBooleanPropertyByName(this, "Bold")) {
            fontStyle |= Font.BOLD;
        }
        if (RenderUtil.getBooleanPropertyByName(this, "Italic")) {
            fontStyle |= Font.ITALIC;
        }
        // set font size
        int fontSize = Unit.convertUnitToPixel(RenderUtil.getIntPropertyByName(this, "FontSize"), res);
        // Font size is a property in report units converted to pixels at the field's resolution,
        // as realWidth below is, so the layout compares pixels with pixels.
        font = FontSets.getFont(fontName, fontStyle, fontSize);

        int hGap = 0;
        int leftStyle = RenderUtil.getIntPropertyByName(this, "LeftLine");
        int rightStyle = RenderUtil.getIntPropertyByName(this, "RightLine");
        int borderWidth = RenderUtil.getIntPropertyByName(this, "BorderWidth");
        boolean isShadow = RenderUtil.getBooleanPropertyByName(this, "Shadow");
        int shadowWidth = Unit.convertInchToUnit(0.045777);

        // Border width is taken from the usable width on each side that has a border: style 5
        // counts three widths and any other non-zero style counts one. For example, borderWidth 2
        // with left style 5, right style 1 and no shadow gives hGap 6 + 2 = 8 units.
        if (leftStyle != 0)
            hGap = (leftStyle == 5 ? 3 : 1) * borderWidth;
        if (rightStyle != 0)
            hGap += (rightStyle == 5 ? 3 : 1) * borderWidth;
        // A shadow adds a fixed 0.045777 inch, converted to units, to the gap.
        hGap += isShadow ? shadowWidth : 0;
        int realWidth = Unit.convertUnitToPixel(this.getWidth() - hGap, res);

        Painter.layoutText(lines, text, realWidth, font);

        int[][] tempLineBreakPos = new int[lines.size()][2];

        int curPos = 0;// curPos: end position of the last line
        // Each line is searched for from curPos onwards, so a repeated word maps to the later
        // occurrence. For example, if "Page 1 of 10" comes back as the lines "Page 1 " and "of
        // 10", the pairs are {0,7} and {7,5}.
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            tempLineBreakPos[i][0] = text.indexOf(line, curPos);
            tempLineBreakPos[i][1] = line.length();
            curPos += tempLineBreakPos[i][1];// after a line laying
        }
        this.setLineBreakPos(tempLineBreakPos);
        // All laid-out lines are shown. The range runs from 0 to the last index, which is -1 when
        // layout returns no lines.
        this.setStartLine(0);
        this.setEndLine(lines.size() - 1);
    }

    /**
     * Writes current object data to a stream.
     * 
     * @param out Stream to write into.
     * @throws IOException
     */
    @Override
    protected void writeProperties(DataOutput out) throws IOException {
        // Only the inherited properties are written; queryID and afterLength are not written by
        // this method.
        super.writeProperties(out);
    }

    /**
     * Reads saved object data from a stream.
     * 
     * @param in Stream to read data from.
     * @param ds Data stream that is used for the data restore.
     * @throws IOException
     */
    @Override
    protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
        super.readProperties(in, ds);
        // The cast requires the input to implement VersionControlable. A version of 262176 or
        // above, or 0, triggers recovery of a record count whose query id was saved as a negative
        // value.
        int ver = ((VersionControlable) in).getVersion();
        if (ver >= 262176 || ver == 0) {
            getTRValueWhenRead(ds);
        }

    }

    private void getValueFromJCommunicator(int type, Communicator communicator) {
        // Only the two record-count types are handled: type 17 passes isTotalRecords true and type
        // 18 passes false. Any other type leaves value untouched.
        if (type == 17 || type == 18) {
            boolean isTotalRecords = type == 17;
            // When the communicator has no totals at all, value is cleared to null. A count of -1
            // for this query leaves value as it was.
            if (!communicator.totalRecordsNull()) {
                int recordsValue = communicator.getTotalRecordsOfQuery(queryID, isTotalRecords);
                if (recordsValue != -1) {
                    value = new DbInteger(DbValue.INTEGER_DESC);
                    ((DbInteger) value).set(recordsValue);
                }
            } else
                value = null;
        }
    }

    private void getTRValueWhenRead(DSDataStreamable ds) {
        int type = getTemplate().getFieldType(this);
        if ((type == 17 || type == 18) && value instanceof DbInteger) {
            // a negative saved value carries the query id
            int mayBeQueryID = ((DbInteger) value).get();
            // Only a negative number is treated as a query id; for example, -4 gives queryID 4,
            // which is then resolved through the data stream's communicator. A zero or positive
            // number is kept as a real count.
            if (mayBeQueryID < 0) {
                queryID = Math.abs(mayBeQueryID);
                getValueFromJCommunicator(type, ds.getCommunicator());
            }
        }
    }

    private void getTRValueBeforeLength() {
        // Runs only while no value is stored and a query id is known; a count that can be resolved
        // is stored directly.
        if (value == null && queryID != -1) {
            int type = getTemplate().getFieldType(this);
            getValueFromJCommunicator(type, getCommunicator());
            // When the count is still unavailable, afterLength makes every later getValue call
            // query the communicator again. For example, queryID 4 is stored as -4.
            if (value == null) {
                // store the query id as a negative value so it can be resolved after reading
                value = new DbInteger(DbValue.INTEGER_DESC);
                afterLength = true;
                ((DbInteger) value).set(queryID * -1);
            }
        }
    }

    @Override
    protected int propLength() {
        // The record count or placeholder is filled in first, so the inherited length covers the
        // value in its final form.
        getTRValueBeforeLength();
        return super.propLength();
    }

    /**
     * -1 means no query is linked; any other id makes getValue and propLength look up record
     * counts.
     */
    public int getQueryID() {
        return queryID;
    }

    /**
     * A new id only changes getValue's result while no value is stored or afterLength is set.
     */
    public void setQueryID(int queryID) {
        this.queryID = queryID;
    }

}
