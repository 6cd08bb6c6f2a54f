/*
 * Holds one report sheet's descriptive data and export settings, copied from a ReportInfo, and
 * presents them through the report server's ReportSheetInfo interface. The ReportInfo constructors
 * copy the sheet's name, display name, description, precision flag, export format code, option
 * table and style groups. They also wrap each bursting schema in a JRBurstingSchemaInfo, passing
 * it the ParamDesc array keyed by that schema's name in the optional map. The bursting queries
 * forward to the first schema info. getExportFormat renumbers the stored format code, and
 * getExportOptionProperties rebuilds the option table as "jrs."-prefixed string pairs for that
 * format, with defaults for absent options.
 */
package jet.server.jrserver;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jet.bean.ReportInfo;
import jet.cs.CSUtil;
import jet.formula.ParamDesc;
import jet.naming.EnumerationConstant;
import jet.naming.ExportPropertyNameConstant;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.server.api.BurstingRecipientInfo;
import jet.server.api.BurstingSchemaInfo;
import jet.server.api.ReportSheetInfo;
import jet.server.api.RptServerException;
import jet.util.HeadlessHelper;

/**
 * Instances are filled once by a constructor and have no setters, so every later read sees the
 * constructor's values.
 */
public class JRReportSheetInfo implements ReportSheetInfo {
    private String name = null;
    private String displayName = null;
    private String desc = null;
    /**
     * Starts as true, and only the ReportInfo constructor replaces it, so sheets built from name,
     * display name and description alone report precision-sensitive.
     */
    private boolean precisionSensitive = true;
    /**
     * Twelve slots, filled only by the ReportInfo constructor in a reordered layout; slots 9 and
     * 10 are always null there, and the three-argument constructor leaves all twelve null.
     */
    private String[] formatStyleGroups = new String[12];

    /**
     * Either null or a non-empty array, never empty, so the index-0 reads in the bursting methods
     * always find an element when the field is set. Being transient, it is left out of default
     * Java serialization, so a deserialized copy would report no bursting.
     */
    private transient BurstingSchemaInfo[] schemaInfos = null;
    // save all report options
    private int exportFormat = -1;
    /**
     * Stays null for the three-argument constructor, which makes getExportOptionProperties return
     * null.
     */
    private Hashtable formatOptions;

    /**
     * Sets only the three text fields; precision, format, options, styles and bursting keep their
     * field defaults.
     */
    public JRReportSheetInfo(String name, String displayName, String desc) {
        this.name = name;
        this.displayName = displayName;
        this.desc = desc;
    }

    public JRReportSheetInfo(ReportInfo ri) {
        this(ri, null);
    }

    /**
     * pds maps a bursting schema name to its ParamDesc array; a null map, or a schema name with no
     * entry, gives that schema's info a null array.
     */
    public JRReportSheetInfo(ReportInfo ri, HashMap pds) {
        name = ri.getRptName();
        displayName = ri.getRptDisplayName();
        desc = ri.getRptDescription();
        precisionSensitive = ri.isPrecisionSensitive();
//      Get export format.
        exportFormat = ri.getExportFormat();
        formatOptions = ri.getExportOptionProperties();

        // The slots are not in ReportInfo's style order: slots 0 to 8 take styles 0, 1, 3, 5, 7,
        // 6, 8, 9 and 2, and slot 11 takes style 4. For example, slot 2 holds getExportStyle(3)
        // and slot 8 holds getExportStyle(2); style indexes 10 and 11 are never read.
        formatStyleGroups[0] = ri.getExportStyle(0);
        formatStyleGroups[1] = ri.getExportStyle(1);
        formatStyleGroups[2] = ri.getExportStyle(3);
        formatStyleGroups[3] = ri.getExportStyle(5);
        formatStyleGroups[4] = ri.getExportStyle(7);
        formatStyleGroups[5] = ri.getExportStyle(6);
        formatStyleGroups[6] = ri.getExportStyle(8);
        formatStyleGroups[7] = ri.getExportStyle(9);
        formatStyleGroups[8] = ri.getExportStyle(2);
        formatStyleGroups[9] = null;
        formatStyleGroups[10] = null;
        formatStyleGroups[11] = ri.getExportStyle(4);

        BurstingSchema[] schemas = ri.getBurstingSchemas();
        // A null or zero-length schema array leaves schemaInfos null, which is the condition
        // isBurstingReport tests.
        if (schemas != null && schemas.length > 0) {
            schemaInfos = new BurstingSchemaInfo[schemas.length];
            for (int i = 0; i < schemas.length; i++) {
                // Schema infos keep the same order as the ReportInfo's schemas, so index 0 is the
                // first schema the report returned.
                schemaInfos[i] = new JRBurstingSchemaInfo(schemas[i], pds == null ? null : (ParamDesc[]) pds.get(schemas[i].getName()));
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isPrecisionSensitive() {
        return precisionSensitive;
    }

    /**
     * Returns the internal array itself, so a caller that writes into it changes this object's
     * style groups.
     */
    public String[] getFormatStyleGroups() {
        return formatStyleGroups;
    }

    /**
     * Only the first schema's recipient info is exposed; any further schemas are reachable only
     * through getBurstingSchemaInfos.
     */
    public BurstingRecipientInfo getBurstingRecipientInfo() {
        if (schemaInfos != null) {
            return schemaInfos[0].getRecipientInfo();
        } else {
            return null;
        }
    }

    /**
     * Returns the internal array, or null when the report has no bursting schemas.
     */
    public BurstingSchemaInfo[] getBurstingSchemaInfos() {
        return schemaInfos;
    }

    /**
     * True exactly when the constructor found at least one bursting schema.
     */
    public boolean isBurstingReport() {
        return schemaInfos != null;
    }

    /**
     * @return Vector
     * Get all report template's param infos from the first bursting schema.
     */
    public Vector getParamInfosForRecipient() {
        // Returns null for a report without bursting rather than an empty Vector, so callers must
        // check.
        if (schemaInfos != null) {
            return schemaInfos[0].getParamInfosForRecipient();
        }
        return null;
    }

    /**
     * @return Vector
     * @param paramName
     * @param value
     * @param paramEngineId
     * Get param infos by param name and value from the first bursting schema.
     */
    public Vector getParamInfosByValueForRecipient(String paramName, String value, String paramEngineId) throws RptServerException {
         // Forwards all three arguments to the first schema unchanged; any RptServerException
         // comes from that schema info, and a report without bursting returns null.
         if (schemaInfos != null) {
             return schemaInfos[0].getParamInfosByValueForRecipient(paramName, value, paramEngineId);
         }
         return null;
     }

    /**
     * @see jet.server.api.ReportSheetInfo#getExportFormat()
     */
    public int getExportFormat() {
        // Renumbers the stored code: 1 and 10 become 8, 2 becomes 1, 3 becomes 2, 4, 6 and 7 keep
        // their values, 5 becomes 3, 8 becomes 5 and 9 becomes 0. The stored 0, the unset -1 and
        // any other code all give -1. For example, a stored 5 returns 3.
        int ret = -1;
        if ((exportFormat == 1) || (exportFormat == 10)) {
            ret = 8;
        } else if (exportFormat == 2) {
            ret = 1;
        } else if (exportFormat == 8) {
            ret = 5;
        } else if (exportFormat == 5) {
            ret = 3;
        } else if (exportFormat == 6) {
            ret = 6;
        } else if (exportFormat == 4) {
            ret = 4;
        } else if (exportFormat == 7) {
            ret = 7;
        } else if (exportFormat == 3) {
            ret = 2;
        } else if (exportFormat == 9) {
            ret = 0;
        } else if (exportFormat == 0) {
            ret = -1;
        }

        return ret;
    }

    /**
     * @see jet.server.api.ReportSheetInfo#getExportOptionProperties()
     */
    public Hashtable getExportOptionProperties() {
        // A new table is built on each call; formatOptions itself is only read, never changed.
        Hashtable ret = new Hashtable();
        String tempValue = null;

        // No option table gives null, whereas an option table with an unhandled format gives an
        // empty table.
        if (formatOptions == null) {
            return null;
        }
        // Read on every call, whatever the format; it is the fallback for both resolution keys
        // when option 0 is absent.
        String resolution = String.valueOf(HeadlessHelper.getScreenResolution());
        // Codes 1 and 10 share this branch and produce only the one resolution key.
        if ((exportFormat == 1) || (exportFormat == 10)) {
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(0));
            if (tempValue != null) {
                ret.put("jrs.dhtml_resolution", tempValue);
            } else {
                ret.put("jrs.dhtml_resolution", resolution);
            }
        } else if (exportFormat == 2) {
            // Each boolean option is read with CSUtil.getBoolean, using false as the fallback
            // argument unless another value is passed, and is written back as the literal string
            // "true" or "false".
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(1));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.no_margin_html", "true");
            } else {
                ret.put("jrs.no_margin_html", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(2));
            // Multi-file output is "true" only when the option equals HTML_FILES_STR_NAMES[0]; an
            // absent or other value gives "false".
            if (tempValue != null && tempValue.equals(EnumerationConstant.HTML_FILES_STR_NAMES[0])) {
                ret.put("jrs.is_multi_files", "true");
            } else {
                ret.put("jrs.is_multi_files", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(3));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.embedded_css", "true");
            } else {
                ret.put("jrs.embedded_css", "false");

            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(4));
            // Inverted: a true option 4 turns hyperlinks off, and a false or absent one leaves
            // them "true".
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.has_hyperlink", "false");
            } else {
                ret.put("jrs.has_hyperlink", "true");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(5));
            // Inverted like the hyperlink key: a true option 5 writes "false" for page numbers.
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.has_page_number", "false");
            } else {
                ret.put("jrs.has_page_number", "true");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(6));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.drilldown", "true");
            } else {
                ret.put("jrs.drilldown", "false");

            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(7));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.use_section508_output", "true");
            } else {
                ret.put("jrs.use_section508_output", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(8));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.use_html_table", "true");
            } else {
                ret.put("jrs.use_html_table", "false");

            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(9));
            // Relative font size is "true" only for HTML_FONT_SIZE_STR_NAMES[1]; any other value,
            // or none, gives "false".
            if (tempValue != null && tempValue.equals(EnumerationConstant.HTML_FONT_SIZE_STR_NAMES[1])) {
                ret.put("jrs.relative_font_size", "true");
            } else {
                ret.put("jrs.relative_font_size", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(10));
            // Inverted: only USE_CHART_STR_NAMES[1] turns the applet chart off, so an absent
            // option leaves it "true".
            if (tempValue != null && tempValue.equals(EnumerationConstant.USE_CHART_STR_NAMES[1])) {
                ret.put("jrs.is_applet_chart", "false");
            } else {
                ret.put("jrs.is_applet_chart", "true");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(11));
            // IMAGE_FORMAT_STR_NAMES entries 1, 2 and 3 map to "1", "2" and "3"; entry 0, any
            // other text, or an absent option give "0".
            if (tempValue != null) {
                if (tempValue.equals(EnumerationConstant.IMAGE_FORMAT_STR_NAMES[1])) {
                    ret.put("jrs.format_chart", "1");
                } else if (tempValue.equals(EnumerationConstant.IMAGE_FORMAT_STR_NAMES[2])) {
                    ret.put("jrs.format_chart", "2");

                } else if (tempValue.equals(EnumerationConstant.IMAGE_FORMAT_STR_NAMES[3])) {
                    ret.put("jrs.format_chart", "3");
                } else {
                    ret.put("jrs.format_chart", "0");
                }
            } else {
                ret.put("jrs.format_chart", "0");
            }
            // Option 0 is read a second time here for the HTML resolution key, with the same
            // screen-resolution fallback as the DHTML branch.
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(0));
            if (tempValue != null) {
                ret.put("jrs.html_resolution", tempValue);
            } else {
                ret.put("jrs.html_resolution", resolution);
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(12));
            if (tempValue != null) {
                // Only WEB_BROWSER_STR_NAMES[1] gives "1"; everything else, including absence,
                // gives "0".
                if (tempValue.equals(EnumerationConstant.WEB_BROWSER_STR_NAMES[1])) {
                    ret.put("jrs.web_browser", "1");
                } else {
                    ret.put("jrs.web_browser", "0");
                }
            } else {
                ret.put("jrs.web_browser", "0");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(13));
            // Inverted: TEXT_OVERFLOW_STR_NAMES[1] gives "0", and every other case gives "1".
            if (tempValue != null && tempValue.equals(EnumerationConstant.TEXT_OVERFLOW_STR_NAMES[1])) {
                ret.put("jrs.text_overflow", "0");
            } else {
                ret.put("jrs.text_overflow", "1");
            }
        } else if (exportFormat == 3) {
            // Code 3 is the PDF branch; it writes the most keys, including the encryption,
            // permission and signing settings.
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(1));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.no_margin_pdf", "true");
            } else {
                ret.put("jrs.no_margin_pdf", "false");
            }
            boolean needCompressImage = false;
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(33));
            // Kept in a local variable because it also controls whether the image compression
            // value below is passed on.
            needCompressImage = CSUtil.getBoolean(tempValue, false);

            if (needCompressImage) {
                ret.put("jrs.compress_chk_pdf", "true");
            } else {
                ret.put("jrs.compress_chk_pdf", "false");
            }

            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(34));
            // The option 34 value is copied only when compression is on. For example, compression
            // off with option 34 set to "50" still writes "-1", and compression on with no option
            // 34 also writes "-1".
            if (needCompressImage && null != tempValue) {
                ret.put("jrs.compress_image_pdf", tempValue);
            } else {
                ret.put("jrs.compress_image_pdf", "-1");
            }

            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(35));
            if (tempValue != null && tempValue.equals(EnumerationConstant.PDF_GENERATE_CHARTS_BARCODES_STR_NAMES[1])) {
                ret.put("jrs.print_mode_pdf", "true");
            } else {
                ret.put("jrs.print_mode_pdf", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(25));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.toc_pdf", "true");
            } else {
                ret.put("jrs.toc_pdf", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(6));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.drilldown_pdf", "true");
            } else {
                ret.put("jrs.drilldown_pdf", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(14));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.pdf_encrypt", "true");
            } else {
                ret.put("jrs.pdf_encrypt", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(15));
            // com records the compatibility level chosen here, 0 or 1, and later picks which
            // permission mapping runs. Only PDF_COMPATIBILITY_STR_NAMES[0] selects 0; absent or
            // other values select 1.
            int com = 1;

            if (tempValue != null && tempValue.equals(EnumerationConstant.PDF_COMPATIBILITY_STR_NAMES[0])) {
                ret.put("jrs.pdf_compatibitly", "0");
                com = 0;
            } else {
                ret.put("jrs.pdf_compatibitly", "1");
                com = 1;
            }
            // The user password from option 18 is passed on only when option 17 reads as true;
            // otherwise the key gets an empty string even if a password is stored.
            boolean hasPassword = CSUtil.getBoolean((String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(17)), false);
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(18));
            if (hasPassword && tempValue != null) {
                ret.put("jrs.password_pdf", tempValue);
            } else {
                ret.put("jrs.password_pdf", "");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(19));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.has_pdf_permis_pasw", "true");
            } else {
                ret.put("jrs.has_pdf_permis_pasw", "false");
            }
            // Unlike the password above, the permission password is copied whenever present,
            // whatever option 19 says.
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(20));
            if (tempValue != null) {
                ret.put("jrs.pdf_permis_pasw", tempValue);
            } else {
                ret.put("jrs.pdf_permis_pasw", "");
            }
            // At level 1, print permission accepts "1" or "2" and change permission accepts "1" to
            // "4"; any other text, or absence, gives "0".
            if (com == 1) {
                tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(21));
                if (tempValue != null) {
                    if (tempValue.equals("1"))
                    {
                        ret.put("jrs.pdf_printallow", "1");
                    } else if (tempValue.equals("2")) {
                        ret.put("jrs.pdf_printallow", "2");
                    } else {
                        ret.put("jrs.pdf_printallow", "0");
                    }
                } else {
                    ret.put("jrs.pdf_printallow", "0");
                }
                tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(22));
                if (tempValue != null) {
                    if (tempValue.equals("1")) {
                        ret.put("jrs.pdf_changallow", "1");
                    } else if (tempValue.equals("2")) {
                        ret.put("jrs.pdf_changallow", "2");
                    } else if (tempValue.equals("3")) {
                        ret.put("jrs.pdf_changallow", "3");
                    } else if (tempValue.equals("4")) {
                        ret.put("jrs.pdf_changallow", "4");
                    } else {
                        ret.put("jrs.pdf_changallow", "0");
                    }
                } else {
                    ret.put("jrs.pdf_changallow", "0");

                }
            } else if (com == 0) {
                // At level 0, print permission accepts only "1"; a stored "2" gives "0".
                tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(21));
                if (tempValue != null) {
                    if (tempValue.equals("1"))
                    {
                        ret.put("jrs.pdf_printallow", "1");
                    } else {
                        ret.put("jrs.pdf_printallow", "0");
                    }
                } else {
                    ret.put("jrs.pdf_printallow", "0");
                }
                tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(22));
                if (tempValue != null) {
                    // older compatibility level has no "1" change level, so values shift up by one
                    if (tempValue.equals("1")) {
                        // Worked through this branch: a stored "1" becomes "2" and "3" becomes
                        // "4", while a stored "4" falls to "0".
                        ret.put("jrs.pdf_changallow", "2");
                    } else if (tempValue.equals("2")) {
                        ret.put("jrs.pdf_changallow", "3");
                    } else if (tempValue.equals("3")) {
                        ret.put("jrs.pdf_changallow", "4");
                    } else {
                        ret.put("jrs.pdf_changallow", "0");
                    }
                } else {
                    ret.put("jrs.pdf_changallow", "0");
                }
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(23));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.pdf_check_enablecopy", "true");
            } else {
                ret.put("jrs.pdf_check_enablecopy", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(24));
            // Passes true as the fallback to CSUtil.getBoolean, unlike the copy flag above; an
            // absent option 24 goes through this call with that fallback.
            if (CSUtil.getBoolean(tempValue, true)) {
                ret.put("jrs.pdf_check_enableaccess", "true");
            } else {
                ret.put("jrs.pdf_check_enableaccess", "false");
            }

            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(26));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.pdf_sign", "true");
            } else {
                ret.put("jrs.pdf_sign", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(27));
            if (tempValue != null) {
                // PDF_IMPORT_DIGIT_ID_METHOD_STR_NAMES entries 1 and 2 give "1" and "2"; anything
                // else, or no value, gives "0".
                if (tempValue.equals(EnumerationConstant.PDF_IMPORT_DIGIT_ID_METHOD_STR_NAMES[1]))
                {
                    ret.put("jrs.pdf_sign_method", "1");
                } else if (tempValue.equals(EnumerationConstant.PDF_IMPORT_DIGIT_ID_METHOD_STR_NAMES[2]))
                {
                    ret.put("jrs.pdf_sign_method", "2");
                } else {
                    ret.put("jrs.pdf_sign_method", "0");
                }
            } else {
                ret.put("jrs.pdf_sign_method", "0");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(28));
            if (tempValue != null) {
                ret.put("jrs.pdf_digital_path", tempValue);
            } else {
                ret.put("jrs.pdf_digital_path", "");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(29));
            if (tempValue != null) {
                ret.put("jrs.pdf_user_pasw", tempValue);
            } else {
                ret.put("jrs.pdf_user_pasw", "");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(30));
            if (tempValue != null) {
                // The only PDF text key whose missing value becomes "None" rather than an empty
                // string.
                ret.put("jrs.pdf_document_reson", tempValue);
            } else {
                ret.put("jrs.pdf_document_reson", "None");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(31));
            if (tempValue != null) {
                ret.put("jrs.pdf_location", tempValue);
            } else {
                ret.put("jrs.pdf_location", "");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(32));
            if (tempValue != null) {
                ret.put("jrs.pdf_contact_inf", tempValue);
            } else {
                ret.put("jrs.pdf_contact_inf", "");
            }
        } else if (exportFormat == 6) {
            // Code 6 branch; when an option reads as true, the stored string itself is written
            // rather than the literal "true", so the value passed on is whatever text the option
            // held.
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(55));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.best_editing_rtp", tempValue);
            } else {
                ret.put("jrs.best_editing_rtp", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(1));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.no_margin_rtf", tempValue);
            } else {
                ret.put("jrs.no_margin_rtf", "false");

            }
        } else if (exportFormat == 7) {
            // Code 7 writes a single key, again copying the stored string when it reads as true.
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(54));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.is_only_data", tempValue);
            } else {
                ret.put("jrs.is_only_data", "false");
            }
        } else if (exportFormat == 8) {
            // Code 8 writes only the margin key, using the same copy-the-stored-string rule.
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(1));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.no_margin_ps", tempValue);
            } else {
                ret.put("jrs.no_margin_ps", "false");
            }

        } else if (exportFormat == 4) {
            // Code 4 branch; EXCEL_WORDWRAP_STR_NAMES entries 1 and 2 give "1" and "2", and
            // anything else or absence gives "0".
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(36));
            if (tempValue != null) {
                if (tempValue.equals(EnumerationConstant.EXCEL_WORDWRAP_STR_NAMES[1])) {
                    ret.put("jrs.is_wordwrap", "1");

                } else if (tempValue.equals(EnumerationConstant.EXCEL_WORDWRAP_STR_NAMES[2])) {
                    ret.put("jrs.is_wordwrap", "2");
                } else {
                    ret.put("jrs.is_wordwrap", "0");
                }
            } else {
                ret.put("jrs.is_wordwrap", "0");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(37));
            // The two keys are set as a pair: entry 1 gives both "false", entry 2 gives excel2000
            // "true" with layout "false", and any other or absent value gives layout "true" with
            // excel2000 "false".
            if (tempValue != null) {
                if (tempValue.equals(EnumerationConstant.EXCEL_FORMAT_STR_NAMES[1])) {
                    ret.put("jrs.excel2000", "false");
                    ret.put("jrs.excel_layout", "false");

                } else if (tempValue.equals(EnumerationConstant.EXCEL_FORMAT_STR_NAMES[2])) {
                    ret.put("jrs.excel2000", "true");
                    ret.put("jrs.excel_layout", "false");
                } else {
                    ret.put("jrs.excel2000", "false");
                    ret.put("jrs.excel_layout", "true");
                }
            } else {
                ret.put("jrs.excel2000", "false");
                ret.put("jrs.excel_layout", "true");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(38));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.excel_advanced", "true");
            } else {
                ret.put("jrs.excel_advanced", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(39));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.has_shapes", "true");
            } else {
                ret.put("jrs.has_shapes", "false");
            }
            // Header and footer text are passed through as stored, with an empty string when
            // absent.
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(40));
            if (tempValue != null) {
                ret.put("jrs.print_header", tempValue);
            } else {
                ret.put("jrs.print_header", "");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(41));
            if (tempValue != null) {
                ret.put("jrs.print_footer", tempValue);
            } else {
                ret.put("jrs.print_footer", "");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(39));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.has_shapes", "true");
            } else {
                ret.put("jrs.has_shapes", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(42));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.print_gridlines", "true");
            } else {
                ret.put("jrs.print_gridlines", "false");
            }
        } else if (exportFormat == 5) {
            // Code 5 branch; the first key is inverted, so a true option 43 writes "false".
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(43));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.is_norm_txt", "false");
            } else {
                ret.put("jrs.is_norm_txt", "true");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(46));
            // Uses true as the CSUtil.getBoolean fallback, unlike the repeat flag that follows.
            if (CSUtil.getBoolean(tempValue, true)) {
                ret.put("jrs.is_quotemark", "true");
            } else {
                ret.put("jrs.is_quotemark", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(47));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.is_repeat", "true");
            } else {
                ret.put("jrs.is_repeat", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(44));
            // Entry 0 selects the tab marker, entry 2 selects a custom delimiter, and any other or
            // absent value selects CSV. The jrs.delimiter key is written only in the custom case,
            // from option 45, with an empty string when that is absent.
            if (tempValue != null) {
                if (tempValue.equals(EnumerationConstant.TEXT_DELIMITER_STR_NAMES[0])) {
                    ret.put("jrs.is_text_delimiter", "jrs.is_tab");
                } else if (tempValue.equals(EnumerationConstant.TEXT_DELIMITER_STR_NAMES[2])) {
                    ret.put("jrs.is_text_delimiter", "jrs.delimiter");
                    String delimiter = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(45));
                    if (delimiter != null) {
                        ret.put("jrs.delimiter", delimiter);
                    } else {
                        ret.put("jrs.delimiter", "");
                    }
                } else {
                    ret.put("jrs.is_text_delimiter", "jrs.is_csv");
                }
            } else {
                ret.put("jrs.is_text_delimiter", "jrs.is_csv");
            }
            //txtCompress
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(51));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.txt_compress", "true");
            } else {
                ret.put("jrs.txt_compress", "false");
            }

            // Width and height are copied as stored text; missing values become empty strings, not
            // numbers.
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(49));
            if (tempValue != null) {
                ret.put("jrs.udchar_width", tempValue);
            } else {
                ret.put("jrs.udchar_width", "");
            }

            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(50));
            if (tempValue != null) {
                ret.put("jrs.udchar_height", tempValue);
            } else {
                ret.put("jrs.udchar_height", "");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(52));
            // Uses true as the CSUtil.getBoolean fallback.
            if (CSUtil.getBoolean(tempValue, true)) {
                ret.put("jrs.hasHeadFoot", "true");
            } else {
                ret.put("jrs.hasHeadFoot", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(53));
            // Only TEXT_END_OF_LINE_STR_NAMES[1] gives "false"; every other case, including no
            // value, gives "true".
            if (tempValue != null && tempValue.equals(EnumerationConstant.TEXT_END_OF_LINE_STR_NAMES[1])) {
                ret.put("jrs.txt_windows", "false");
            } else {
                ret.put("jrs.txt_windows", "true");
            }
        } else if (exportFormat == 9) {
            // Code 9 branch. The fallback is true, and when the option is absent the literal
            // "true" is written instead of the null value.
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(56));
            if (CSUtil.getBoolean(tempValue, true)) {
                ret.put("jrs.frameapplet", tempValue != null ? tempValue : "true");
            } else {
                ret.put("jrs.frameapplet", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(57));
            if (CSUtil.getBoolean(tempValue, false)) {
                ret.put("jrs.zip_applet_result", tempValue);
            } else {
                ret.put("jrs.zip_applet_result", "false");
            }
            tempValue = (String) formatOptions.get(ExportPropertyNameConstant.getPropertyName(58));
            // The applet type is written as the string "2" only when option 58 equals this first
            // end-of-line name, and as "3" in every other case, including absence.
            if (tempValue != null && tempValue.equals(EnumerationConstant.TEXT_END_OF_LINE_STR_NAMES[0])) {
                ret.put("jrs.applet_type", String.valueOf(2));
            } else {
                ret.put("jrs.applet_type", String.valueOf(3));
            }
        }


        // For code 0, the unset -1 or any unhandled code, no branch runs and the table comes back
        // empty, not null.
        return ret;
    }
}
