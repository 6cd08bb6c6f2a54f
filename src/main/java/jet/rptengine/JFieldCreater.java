/*
 * Builds the per-record output object (a DSField) for one report field template, covering static
 * text, database, system, parameter and barcode fields and map area labels. The constructor reads
 * the template once. Each setting that cannot change at run time is cached as a fixed value, and
 * each one that can is left as B_DYN so it is asked of the template again for every result.
 * createJRObjectResult picks where the value comes from by object type and takes a recycled result
 * object from the engine. It then hands off to dealWithFieldText, which sets position, size,
 * suppression and display text, and runs auto-fit and word wrap when the renderer allows them. The
 * font, format, formatter, column descriptor and line-height caches stay on the instance and are
 * reused by every later call for the same template. The static createParameterField fills a
 * parameter result with its values, texts and selected values.
 */
package jet.rptengine;

import com.mirevo.awt.JFont;
import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.PDFUnit;
import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSBarcode;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSOtherField;
import jet.datastream.DSParameterField;
import jet.datastream.DSSystemField;
import jet.datastream.JRObjectResult;
import jet.datastream.TOCNode;
import jet.datastream.render.RenderUtil;
import jet.exception.NoRecordsFoundException;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.naming.PropertyNameConstant;
import jet.parameter.UserInput;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBarcode;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptParameterField;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.creator.TOCNodeCreator;
import jet.util.Converter;
import jet.util.DbValueFormat;
import jet.util.FontSets;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.NLSBundleInfo;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.TextBreaker;
import jet.util.UpdLFString;

/**
 * One instance serves one template for many records, so any value cached on the first call is
 * reused for every later record.
 */
public class JFieldCreater {
    
    /**
     * Template whose properties and object type drive every decision below; it is also cast to the
     * concrete subclass chosen by its type code.
     */
    JetRptField field;

    
    /**
     * Three-state flag value: the property is fixed to false by the template.
     */
    static final byte B_FALSE = 0;
    /**
     * The property is fixed to true by the template.
     */
    static final byte B_TRUE  = 1;
    /**
     * The property can change at run time, so the template is asked for it once per result, using
     * the current record.
     */
    static final byte B_DYN   = 0x10;
    
    /**
     * Every flag starts as B_DYN; init swaps it for B_TRUE or B_FALSE only when the template's
     * matching bF flag is false.
     */
    byte
        suppressed       = B_DYN,
        suppressedifnull = B_DYN,
        bold             = B_DYN,
        italic           = B_DYN,
        shadow           = B_DYN,
        autofit          = B_DYN,
        wordwrap         = B_DYN;
    
    /**
     * Overwritten from the engine on each dealWithFieldText call and passed in when the formatter
     * is first built in getFieldDispText.
     */
    TimeZone timeZone = null;
    
    /**
     * Optional mapping sources for display text; the bundle takes precedence over the manager's
     * file mapping.
     */
    private JFieldValueNLSManager nlsManager = null;
    private NLSBundleInfo         nlsBundle  = null;
    /**
     * True only when a non-empty DataMappingFile is set and setNlsManager has not cleared it.
     */
    private boolean needNLS    = false;
    
    /**
     * Fixed font face, or null to ask the template per result.
     */
    String fontface            = null;
    /**
     * Pixel values cached by init; -1 means not cached, and the template is asked again for each
     * result.
     */
    int 
        fontsize        = -1,
        borderwidth     = -1,
        topstyle        = -1,
        bottomstyle     = -1,
        leftstyle       = -1,
        rightstyle      = -1,
        topgap          = -1,
        bottomgap       = -1,
        x               = -1,
        y               = -1,
        width           = -1,
        height          = -1;
    /**
     * Format pattern, cached on the first formatted value and shared by getFieldDispText and
     * formatValueToString.
     */
    String format       = null;
    /**
     * Formatter built once from format; while null, values are shown with toString and building is
     * tried again on the next call.
     */
    DbValueFormat fmat = null;
    
    /**
     * Font built by the first getFont call; it is then returned for every record, even when bold,
     * italic or size are dynamic.
     */
    Font theFont = null;
    
    /**
     * Recomputed at the start of createJRObjectResult and createMapAreaLabel; when true, the
     * display text is stored on the result.
     */
    boolean canBeSave = false;             // TOCNode Save
    private String dataMappingFile = null; // NLS's file name
    
    /**
     * Set by getFont; once true it stays true, and text widths and heights are measured in PDF
     * units and converted back to screen pixels.
     */
    private boolean bUsePDF = false;         //Means highPrecision and font size is too small.
     
    /**
     * Computed once in init, only for type 258 templates; when true the DbValue itself is copied
     * onto the DB result.
     */
    private boolean canBeSaveDbValue = false;
    /**
     * Also makes a type 258 result keep a clone of its DbValue.
     */
    private boolean isNoBuffer  = false;
    
    /**
     * Column descriptor used for record.getCell; it starts null and is filled from the value found
     * by column name the first time lookup by descriptor throws.
     */
    private DbColDesc desc = null;
    
    /**
     * Screen resolution, read once in init and used to convert the maximum width.
     */
    int resolution;

    
    public static boolean renderCreatedInLayout  = false;
    /**
     * Set by checkCandoAutoFitAndWordWrap; without it, dealWithFieldText skips both auto-fit and
     * word wrap.
     */
    boolean renderSupportAutoFitOrWordwrap = false;
    /**
     * Word wrap needs this flag as well as renderSupportAutoFitOrWordwrap.
     */
    boolean renderSupportWordWrap = false;
    /**
     * Chooses between TextBreaker's high-precision measurement and FontMetrics; it also allows
     * getFont to switch to PDF units.
     */
    private boolean highPrecision = true;
    //Encodings used to convert the display text; -1 means no conversion.
    private int fromEncoding = -1;
    private int toEncoding =-1;
    
    /**
     * Cache of the field's line height (pixel) used by the word wrap calculation.
     * key: the font. the font should not null.
     * value: the field's line max height.
     */
    private Hashtable catchedFieldHeight = null;
    
    /**
     * Construct a JFieldCreater
     * 
     * @param field JetRptField
     */
    public JFieldCreater(JetRptField field) {
        // The template must be assigned before init, because init reads all of its properties.
        this.field = field;
        // All caching happens here, so properties changed on the template later are not seen by
        // the fixed flags.
        init();
    }
    
    /**
     * Initialize this JFieldCreater instance.
     * From the JetReptField's property to initialize this JFieldCreater
     * Init display text's information.
     */
    private final void init() {
        // Captured once; later changes to the resolution do not reach this instance.
        resolution = Unit.getResolution();
        JRObjectTemplate template = (JRObjectTemplate)field;
        Propertiable prop         = null;
        
        // NLS
        prop = template.getPropertyByName("DataMappingFile");
        // An empty file name is treated as no mapping, so needNLS stays false.
        if (prop != null) {
            dataMappingFile = (String)((JetString) prop).getObject();
            if (dataMappingFile != null && dataMappingFile.length() != 0) {
                needNLS = true;
            }
        }
        
        // Suppress
        if (!template.bFSuppressed) {
            // When bFSuppressed is true, the suppression depends on run-time data and stays B_DYN.
            suppressed = template.bNSuppressed ? B_TRUE : B_FALSE;
        }
        
        // Suppress-if-null is read only from DB and parameter field templates; for other types it
        // stays B_DYN, so dealWithFieldText asks the template whenever the value is null.
        if (field instanceof JetRptDBField) {
            if (!((JetRptDBField) field).bFSuppressedIfNull) {
                suppressedifnull = ((JetRptDBField) field).bNSuppressedIfNull ? B_TRUE
                                                                              : B_FALSE;
            }
        } else if (field instanceof JetRptParameterField) {
            if (!((JetRptParameterField) field).bFSuppressedIfNull) {
                suppressedifnull = ((JetRptParameterField) field).bNSuppressedIfNull ? B_TRUE
                                                                                     : B_FALSE;
            }
        }
        
        // AutoFit & Wordwrap
        boolean bNeed = true;
        boolean b     = true;
        // AutoFit and WordWrap are cached first, because the rest of this block only runs when one
        // of them is fixed to true.
        if (!field.bFAutoFit) {
            autofit = field.bNAutoFit ? B_TRUE : B_FALSE;
        }
        if (!field.bFWordWrap) {
            wordwrap = field.bNWordWrap ? B_TRUE : B_FALSE;
        }
        // With both flags dynamic or false, bold, italic, face, position, size, borders, shadow
        // and format all stay uncached and are resolved per result.
        if (autofit == B_TRUE || wordwrap == B_TRUE) {
            b = field.bFBold;
            // bNeed stays true only while every property read so far is fixed (its bF flag is
            // false).
            bNeed &= !b;
            if (!b) {
                bold = field.bNBold ? B_TRUE : B_FALSE;
            }
            
            b = field.bFItalic;
            bNeed &= !b;
            if (!b) {
                italic = field.bNItalic ? B_TRUE : B_FALSE;
            }
               
            b = field.bFFontFace;
            bNeed &= !b;
            if (!b) {
                fontface = field.sNFontFace;
            }
            
            b = template.bFX;
            bNeed &= !b;
            if (!b) {
                // Template coordinates are in report units; x, y, width and height are cached in
                // pixels.
                x = Unit.convertUnitToPixel(template.iNX);
            }
            
            b = template.bFY;
            bNeed &= !b;
            if (!b) {
                y = Unit.convertUnitToPixel(template.iNY);
            }
            
            b      = template.bFWidth;
            bNeed &= !b;
            if (!b) {
                width = Unit.convertUnitToPixel(template.iNWidth);
            }
            
            b       = template.bFHeight;
            bNeed &= !b;
            if (!b) {
                height = Unit.convertUnitToPixel(template.iNHeight);
            }
            
            // Font size has no run-time flag here, so b is forced false and bNeed is not affected
            // by it.
            int fontsizeUnit = -1;
            b = false;   //is not setruntimechangeby, so set false
            bNeed &= !b;
            if (!b) {
                fontsizeUnit = field.iNFontSize;
            }
            
            if (bNeed) {
                int fontStyle = Font.PLAIN;
                if (bold == B_TRUE) {
                    fontStyle |= Font.BOLD;
                }
                if (italic == B_TRUE) {
                    fontStyle |= Font.ITALIC;
                }
            }
            
            // bNeed is reset so it tracks only the border and shadow settings below.
            bNeed = true;
            // Border and gap values are cached only when word wrap is fixed on; with auto-fit
            // alone, getBorderWidth and getVGap ask the template.
            if (wordwrap == B_TRUE) {
                b = false;
                bNeed &= !b;
                if (!b) {
                    // Border width is always taken as fixed here and stored in pixels.
                    borderwidth = Unit.convertUnitToPixel(field.iNBorderWidth);
                }
                
                b      = false;
                bNeed &= !b;
                if (!b) {
                    // Style 0 means no line on that side; style 5 counts as three border widths in
                    // the gap sums below.
                    topstyle    = field.iNTopLine;
                    bottomstyle = field.iNBottomLine;
                    leftstyle   = field.iNLeftLine;
                    rightstyle  = field.iNRightLine;
                }
                
                b = field.bFShadow;
                bNeed &= !b;
                if (!b) {
                    shadow = field.bNShadow ? B_TRUE : B_FALSE;
                }
                // Only when shadow is fixed too can the vertical gaps be worked out once. Example:
                // borderwidth 2, topstyle 1, bottomstyle 5, shadow on gives topgap 2 and bottomgap
                // 2*3+3 = 9.
                if (bNeed) {
                	int shadowWidth  = 3;

                	int topGap    = 0;
                	int bottomGap = 0;
                	int hGap      = 0;
                	if (leftstyle != 0) {
                		// Example: leftstyle 5 with borderwidth 2 adds 6 pixels, and any other
                		// non-zero style adds 2.
                		hGap += (leftstyle == 5 ? 3 : 1) * borderwidth;
                	}
                	if (rightstyle != 0) {
                		hGap += (rightstyle == 5 ? 3 : 1) * borderwidth;
                	}
                	if (topstyle != 0) {
                		topGap += (topstyle == 5 ? 3 : 1) * borderwidth;
                	}
                	if (bottomstyle != 0) {
                		bottomGap += (bottomstyle == 5 ? 3 : 1) * borderwidth;
                	}

                	if (shadow == B_TRUE) {
                		hGap      += shadowWidth;
                		bottomGap += shadowWidth;
                	}

                	// Only the vertical gaps are kept; getVGap uses them when both are set, while
                	// getHGap always works out the horizontal gaps again.
                	topgap = topGap;
                	bottomgap = bottomGap;
                }
                
                // The format is cached only on this word-wrap path; in every other case
                // getFieldDispText reads it from the template on first use.
                if (!field.bFFormat) {
                    format = field.sNFormat;
                }
            }
        }
        
        // DB field: check whether its DbValue can be saved
        if (field.getObjectType() == 258) {
            canBeSaveDbValue = checkCanBeSaveDbValue();
        }
        // Sets the two render-support flags from the template's RenderType, which
        // dealWithFieldText checks before any auto-fit or word wrap.
        checkCandoAutoFitAndWordWrap();
    }
    
    /**
     * create JRobject result, according render's support.
     *
     * @param engine JReportEngine
     * @param env    ExecuteEnv
     * @param record JRecord
     * @param xPos   int
     * @param containerWidth int
     * @return DSField
     */
    public final JRObjectResult createJRObjectResult(JReportEngine engine, ExecuteEnv env,
                                         JRecord record, int xPos, int containerWidth) throws JRStopEngineException {
        // Only non-summary templates of type 258 can have their display text saved; every other
        // type resets canBeSave to false.
        if (field.getObjectType() == 258 && !((JetRptDBField) field).checkIsSummary()) {
            canBeSave  = ((JetRptDBField) field).canSaved();
        } else {
            canBeSave = false;
        }
        DSField dsField  = null;
        DbValue value    = null;

        // Each case reads the value from the source that suits the type and takes a recycled
        // result object of the same type from the engine's recycler.
        int type = field.getObjectType();
        switch (type) {
        case 257:
        case 265:
        case 393473:
            dsField = (DSField) engine.getRecycler().recycleADSObject(type);
            break;
        case 258:
        case 266:
            // With no record the value stays null, which the suppress-if-null check in
            // dealWithFieldText then sees.
            if (record != null) {
                try{
                    // Interruption is rethrown so a stopped run ends; any other failure falls back
                    // to lookup by run-time column name, and that value's descriptor is cached so
                    // later records use it directly.
                    value = record.getCell(desc);
                }catch(JRInterruptedException e){
                    if(JRLog.isError(2))
                        JRLog.error(2, "get JRInterruptedException ", e);
                    throw e;
                }catch (Exception e) {
                    value = record.getCell(((JetRptDBField)field).runtimeColumnName.get());
                    desc = value.getColDesc();
                }
            }
            
            // Text is never saved for values of these two SQL types, even when the template allows
            // saving.
            if (desc != null && (desc.getSqlType() == 2004 || desc.getSqlType() == 2005)) {
                canBeSave = false;
            }
            
            dsField = (DSField) engine.getRecycler().recycleADSObject(type);
            
            // Inside a paragraph replace element, when the DbValue is not saved, the value is kept
            // on the result as its previous value.
            if (!canBeSaveDbValue && field.getParent() instanceof JetRptParaReplaceElement) {
                ((DSDBField) dsField).setPreviousValue(value);
            }
            
            break;
        case 260:
            try{
                // NoRecordsFoundException from the snapshot ends this method with a null result,
                // so no output is made for the field.
                value = 
                    JSysFieldCreater.getSnapShotValue(engine, env, (JetRptSystemField)field, record);
                dsField = (DSField) engine.getRecycler().recycleADSObject(type);
                ((JDSSystemField)dsField).setValue(value); 
                
                // The current query id is handed to this result and then reset to -1, so only the
                // first system field after it is set receives it.
                if (env.getCurrentQueryID() != -1) {
                    ((JDSSystemField)dsField).setQueryID(env.getCurrentQueryID());
                    env.setCurrentQueryID(-1);
                }
                
                DbValue previousValue = JSysFieldCreater.getPreviousValue(engine, (JetRptSystemField)field, record);
                ((JDSSystemField)dsField).setPreviousValue(previousValue);    
                
            }catch(NoRecordsFoundException exp){
                JRLog.trace(3, "SystemField: " +field.getInstName() + " get NoRecordsFoundException");
                
                return null;
            }
            break;
        case 261:
        {
            dsField = (DSField) engine.getRecycler().recycleADSObject(type);
            // A missing parameter leaves the value null; it is not an error.
            String pname = ((JetColumnName) field.getPropertyByName("Parameter")).get();
            if (engine.getParameter(pname) == null) {
                value = null;
            } else {
            	 value = engine.getParameter(pname).getValue();    
            }

            // An array value is attached only when the parent is a multi-value container; the
            // clone keeps the result apart from the engine's parameter object.
            if (value != null && (!(value instanceof fArray) || field.getParent() instanceof JetRptMultiValueContainer)) {
                ((DSParameterField)dsField).setValue((DbValue)value.clone());
            }
        }
            break;
        case 264:
        	// A barcode reads its value either from a named parameter or, like a DB field, from
        	// the record column.
        	if (((JetRptBarcode)field).isParamDataSource()) {
        		Propertiable prop = field.getPropertyByName("Parameter");
        		value = engine.getParameter((String)prop.getObject()).getValue();
        		dsField = (DSField) engine.getRecycler().recycleADSObject(type);
       		    ((DSBarcode)dsField).setValue(value);
        	} else {
        		if (record != null) {
        			try{
        				value = record.getCell(desc);
        			}catch(JRInterruptedException e){
        				if(JRLog.isError(2))
        					JRLog.error(2, "get JRInterruptedException ", e);
        				throw e;
        			}catch (Exception e) {
        				value = record.getCell(((JetRptDBField)field).runtimeColumnName.get());
        				desc = value.getColDesc();
        			}
        		}

        		if (desc != null && (desc.getSqlType() == 2004 || desc.getSqlType() == 2005)) {
        			canBeSave = false;
        		}

        		dsField = (DSField) engine.getRecycler().recycleADSObject(type);
        	}
        	break;
            
        // Reads its value like a DB field, but auto-fit and word wrap are forced back to B_DYN;
        // this stays on the instance for every later call.
        case 393514:
            if (record != null) {
                try{
                    value = record.getCell(desc);
                }catch(JRInterruptedException e){
                    if(JRLog.isError(2))
                        JRLog.error(2, "get JRInterruptedException ", e);
                    throw e;
                }catch (Exception e) {
                    value = record.getCell(((JetRptDBField)field).runtimeColumnName.get());
                    desc = value.getColDesc();
                }
            }
            
            if (desc != null && (desc.getSqlType() == 2004 || desc.getSqlType() == 2005)) {
                canBeSave = false;
            }
            
            dsField = (DSField) engine.getRecycler().recycleADSObject(type);
            
            this.wordwrap = B_DYN; // can't be set
            this.autofit = B_DYN;  // can't be set
            
            if (!canBeSaveDbValue && field.getParent() instanceof JetRptParaReplaceElement) {
                ((DSDBField) dsField).setPreviousValue(value);
            }
            break;
            
        // This type reads no value, so the null-value suppression check applies to it; it also
        // resets auto-fit and word wrap to B_DYN.
        case 393513:
            dsField = (DSField) engine.getRecycler().recycleADSObject(type);
            wordwrap = B_DYN; // can't be set
            autofit = B_DYN;  // can't be set
            break;
        default:
            break;
        }   
        // Passing null text makes the layout step use the field's own display text.
        dsField = dealWithFieldText(engine, env, record, xPos, containerWidth, dsField, value, type, null);
        return dsField;
    }
    
    /**
     * Sets up the JRobjectResult: position, size, suppression and display text.
     *
     * @param engine JReportEngine
     * @param env    ExecuteEnv
     * @param record JRecord
     * @param xPos   int
     * @param containerWidth    int
     * @param dsField           DSField
     * @param value             DbValue
     * @param type              int
     * @param text              String, the text to fit, or null to use the field's display text
     * @return  DSField
     */
    private DSField dealWithFieldText(JReportEngine engine, ExecuteEnv env,
            JRecord record, int xPos, int containerWidth, DSField dsField,
            DbValue value, int type, String text) {
        // The bundle and the manager are each attached when present; the manager is attached
        // whether or not there is a bundle.
        if (nlsBundle != null) {
            dsField.setNlsBundle(nlsBundle);
            if(nlsManager!=null){
                dsField.setNLSManager(nlsManager);
            }
        } else if (nlsManager != null) {
            dsField.setNLSManager(nlsManager);
        }
        
        // Locale and time zone come from the communicator for the result, while the formatter uses
        // the engine's time zone saved in timeZone.
        dsField.setLocale(engine.getCommunicator().getLocale());
        dsField.setTimeZone(engine.getCommunicator().getTimeZone());
        
        timeZone = engine.getTimeZone();
        
        dsField.setTemplate(field);
        dsField.setTemplateIndex(field.getTemplateIndex());
            // A positive xPos from the caller always wins; otherwise x is asked of the template
            // only when it is not cached, so a cached x does not lead to a setX call here.
            if (xPos > 0) {
                dsField.setX(xPos);
            } else if (x == -1) {
                dsField.setX(field.getX(dsField, record));
            }
        if (y == -1) {
            dsField.setY(field.getY(dsField, record));
        }
        if (width == -1) {
            dsField.setWidth(field.getWidth(dsField, record));
        }
        if (height == -1) {
            dsField.setHeight(field.getHeight(dsField, record));
        }
        // A suppressed result is dropped (null) before any text work. A null value is then dropped
        // when suppress-if-null is fixed true, or is dynamic and the template says so; B_FALSE
        // keeps the result.
        if ( suppressed == B_TRUE ||
            (suppressed == B_DYN && field.getSuppressed(dsField, record))) {
            dsField = null;
        } else if ((value == null || value.isNull()) && (suppressedifnull == B_TRUE || suppressedifnull == B_DYN)) {
            if (suppressedifnull == B_TRUE) {
                dsField = null;
            } else {
                boolean b = dsField.getTemplate().getSuppressedIfNull(dsField, record);
                if (b) {
                    dsField = null;
                }
            }
        }
        
        // The return value is not used here; with a bundle and a manager, the call records the
        // bundle's mapping for this text in the manager.
        if (nlsBundle != null && !canBeSave && dsField != null && nlsManager != null) {
            getFieldDispText(dsField, record, value);
        }
        
        if (dsField != null) {
            // Layout runs only for results with no renderType or renderType 0.
            if (dsField.getPropertyByName("renderType") == null
                || ((Integer) dsField.getPropertyByName("renderType").getObject()).intValue() == 0) {
                // Dynamic flags are worked out against this result and record, so each record can
                // wrap differently.
                boolean isWordWrap = (wordwrap == B_TRUE 
                    || (wordwrap == B_DYN && field.getWordWrap(dsField, record)));
                
                boolean isAutoFit = (autofit == B_TRUE 
                    || (autofit == B_DYN && field.getAutoFit(dsField, record)));
                
                if (isWordWrap || isAutoFit) {
                    // If the renderer does not support it, no text is worked out on the auto-fit
                    // or word-wrap path at all.
                    if (renderSupportAutoFitOrWordwrap) {
                        if (text == null) {
                            // Uses the field's display text, for normal results.
                            autoFitOrWordWrap(dsField, record, value, isAutoFit, isWordWrap, containerWidth);
                        }
                        else {
                            // Uses the caller's text, for map area labels.
                            autoFitOrWordWrapOnMap(dsField, record, value, isAutoFit, isWordWrap, containerWidth, text);
                        }
                    }
                } else {
                    // Without auto-fit or word wrap, the text is worked out here only to store it
                    // on the result; in the layout path getFieldDispText stores it itself.
                    if (canBeSave) {
                        getFieldDispText(dsField, record, value);
                    }
                }
            }
        }
        
        if (dsField != null) {
            if (type == 258) {
                // A type 258 result gets a clone of the value when the hierarchy allows it, in
                // fast-pass mode, or in no-buffer mode.
                if (canBeSaveDbValue ||
                        engine.getCommunicator().isFastPass() || isNoBuffer) {
                    ((DSDBField)dsField).setCanBeSaveDbValue(true);
                    ((DSDBField)dsField).setValue((DbValue)value.clone());
                }
            } else if (type == 261 && !isPFormControlField()) {
                ParamDesc[] pdList = null;
                createParameterField(engine, field, record, dsField, pdList);
            }

            Propertiable renderTypeProperty = dsField.getPropertyByName("renderType");
            if(renderTypeProperty != null) {
                Integer renderType = (Integer) renderTypeProperty.getObject();
                // For render types 3 and 10 loaded from a URL whose Src is driven by something
                // else, the Src name is registered on the environment.
                if (renderType.intValue() == 3
                        || renderType.intValue() == 10) {
                    boolean fromURL = ((Boolean)dsField.getPropertyByName("FromURL").getObject()).booleanValue();
                    if(fromURL) {
                        if (dsField.getTemplate().getPropertyByName("Src").isChangeByOther()) {
                            String formulaName = dsField.getTemplate().getPropertyByName("Src").getObject().toString().toUpperCase();
                            int objType = dsField.getTemplate().getObjectType();
                            // Each test keeps the result only when every masked bit is set; for
                            // example 0x207 is 519, so the first test needs all three of those
                            // bits. A match registers Src as a formula name; otherwise the record
                            // cell of that name gives a picture name.
                            if((objType & 0x207) == 519 || (objType & 0x203) == 515
                                    || (objType & 0x206) == 518 
                                    || (objType & 0xa01) == 2561 
                                    || (objType & 0xa02) == 2562 
                                    || (objType & 0xa04) == 2564) {
                                env.addFormulaName(formulaName);
                            } else {
                                env.addPicName(record.getCell(formulaName).toString()); 
                            }
                        }
                    }
                }
            } else {
                // A result with no renderType property gets only a trace entry, using the message
                // id and the template name.
                JRLog.trace(2, 2300013, dsField.getTemplate().getInstName());
            }
        }
        if (dsField != null) {
            // Run-time conversion is switched on with this creator's encodings; -1 on either side
            // leaves the text unconverted here.
            dsField.setRuntimeComvert(true);
            dsField.setFromEncoding(fromEncoding);
            dsField.setToEncoding(toEncoding);            
        }
        return dsField;
    }
    
    /**
     * True only when the parent has type 262178 and that parent's own parent has type 262184.
     */
    private boolean isPFormControlField() {
        if (((JRObjectTemplate) field.getParent()).getObjectType() == 262178) {
            JRObjectTemplate p = (JRObjectTemplate) ((JRObjectTemplate) field.getParent()).getParent();
            if (p.getObjectType() == 262184) {
                return true;
            }
        }
        return false;
    }

    /**
     * Auto Fit and wordwrap
     *
     * @param dsField   DSField
     * @param record    JRecord
     * @param value     DbValue
     * @param isAutoFit boolean
     * @param isWordWrap    boolean
     * @param containerWidth int
     */
    private void autoFitOrWordWrap(DSField dsField, JRecord record, DbValue value
                    , boolean isAutoFit , boolean isWordWrap, int containerWidth){
        //AutoFit & WordWrap
        String text = null;
                        // Parameter text comes straight from toString, with no format, and is
                        // mapped and converted here without being stored on the result.
                        if (dsField instanceof DSParameterField) {
                            text = value.toString();
                            String tempText = null;
                            if (nlsBundle != null) {
                                tempText = nlsBundle.getDataMapped(text);
                                if (tempText != null && nlsManager != null) { //不为空，且NLSManager不为空
                                    nlsManager.putSelfDefinedMapping(text, tempText);
                                }
                            } else if (needNLS) {
                                // Used only when there is no bundle, so a bundle mapping always
                                // wins over the mapping file.
                                tempText = nlsManager.getFieldBindNLSValue(dataMappingFile, text);
                            }

                            if (tempText != null) {
                                text = tempText;
                            }
                            if (fromEncoding != -1 && toEncoding != -1) {
                                text = Converter.convertString(text, fromEncoding, toEncoding);
                            }
                        } else {
                        	// For other types, getFieldDispText also stores the text when
                        	// canBeSave is set.
                        	text = getFieldDispText(dsField, record, value);                        	
                        }
                        
                
                        // Null or empty text leaves width and height as set from the template.
                        if (text != null && text.length() > 0) {
                            Font font = null;
                            int dispWidth = -1; 
                            
                            font = getFont(dsField, record);
                            int borderWidth = getBorderWidth(dsField);
                            // Left and right gaps both count against the usable width.
                            int[] hGaps = getHGap(dsField, borderWidth);
                            int hGap = hGaps[0] + hGaps[1];
                            
                            // Auto-fit runs first so word wrap can use the width it picked;
                            // dispWidth stays -1 otherwise, which tells wordWrap to use the
                            // template width.
                            if (isAutoFit) {
                                dispWidth = autoFit(dsField, font, text, hGap, containerWidth, 
                                        dispWidth);
                            }
                            
                            if (isWordWrap && renderSupportWordWrap) {
                                wordWrap(dsField, borderWidth, dispWidth, text, hGap, font, record);
                                //the setHeight have done in the wordwrap, for setstartline,endline
                            }
                            
                        }
    }

    /**
     * Returns the chosen width in pixels and, as a side effect, writes the width and height to the
     * result when they change.
     */
    private int autoFit(DSField dsField, Font font, String text, int hGap,
            int containerWidth, int dispWidth) {
        /* Used MaxWidth */
        int maxWidth = Unit.convertUnitToPixel(field.getMaxWidth(dsField)
                , resolution);
        FontMetrics fm = font instanceof JFont ?
            ((JFont) font).getFontMetrics() : TextBreaker.getDefaultToolkit().getFontMetrics(font);
        int iMaxSizeUnit = 0;
        // In PDF mode the text width is measured in PDF pixels and converted to screen pixels via
        // inches.
        if(bUsePDF) {
            iMaxSizeUnit = Unit.convertInchToPixel(
            		PDFUnit.convertPixelToInch(TextBreaker.charsWidth(text, font, highPrecision)));
        } else {
            iMaxSizeUnit = TextBreaker.charsWidth(text, font, highPrecision);
        }
        
        int tpWPixel = Unit.convertUnitToPixel(field.iNWidth);
        // Never narrower than the template. Example: a 100 px template with an 80 px text and a 6
        // px gap stays 100; a 150 px text gives 156.
        dispWidth = Math.max(tpWPixel, iMaxSizeUnit + hGap);
        
        if (maxWidth != 0) {
            dispWidth = Math.min(maxWidth, dispWidth); 
        }
        // With no container width given, the limit comes from an ancestor's width minus the
        // field's x offset.
        if (containerWidth == -1) {
            JetContainable parent = field.getParent();
            boolean parentAutoFit = false;
            // The climb continues only while the parent text box has auto-fit on, and stops at a
            // section or at a tabular whose HorizonalAutoSize is off; if the direct parent is not
            // a text box, the direct parent sets the limit.
            if (parent instanceof JetRptTextBox) {
                parentAutoFit = ((JetBoolean)((JetRptTextBox)parent).getPropertyByName("AutoFit")).booleanValue();
            }
            while(!(parent instanceof JetRptSection) && parentAutoFit) {
                parent = ((JetObject) parent).getParent();
                if (parent instanceof JetRptTabular) {
                    parentAutoFit = ((JetBoolean)((JetRptTabular)parent).getPropertyByName("HorizonalAutoSize")).booleanValue();
                }
            }
            // Inside a paragraph the limit is the width of the paragraph's parent, not of the
            // replace element.
            if (parent instanceof JetRptParaReplaceElement) {
                if (((JetRptParaReplaceElement) parent).getParent() instanceof JetRptParagraph) {
                    JRObjectTemplate temp = (JRObjectTemplate)((JRObjectTemplate) parent).getParent();
                    dispWidth = Math.min(dispWidth, Unit.convertUnitToPixel(((JRObjectTemplate)temp.getParent()).iNWidth)
                            - Unit.convertUnitToPixel(field.iNX));
                }
            } else {
                dispWidth = Math.min(dispWidth, Unit.convertUnitToPixel(((JRObjectTemplate)parent).iNWidth)
                        - Unit.convertUnitToPixel(field.iNX));
            }
        } else {
            // A given container width is in report units, so it is converted before the
            // comparison.
            dispWidth = Math.min(dispWidth, Unit.convertUnitToPixel(containerWidth));
        }

        // The width is written only when it differs from the template width, and it is capped
        // again in units by the container width.
        if (dispWidth != tpWPixel) {
            //Translate unit to Width, not wider than the container
            if (containerWidth != -1) {
                dsField.setWidth(Math.min(Unit.convertPixelToUnit(dispWidth), containerWidth));
            } else {
                dsField.setWidth(Unit.convertPixelToUnit(dispWidth));
            }
        }

        // The height is raised to one font line when the template is shorter; it is never lowered.
        int fmHeightUnit = fm.getHeight();
        if (bUsePDF) {
            fmHeightUnit  = Unit.convertInchToPixel(PDFUnit.convertPixelToInch(fmHeightUnit));
        }
        int templateHeight = Unit.convertUnitToPixel(field.iNHeight);
        if(templateHeight < fmHeightUnit) {
            dsField.setHeight(
                    Unit.convertPixelToUnit(fmHeightUnit));
        }
        return dispWidth;
    }

    /**
     * Field wordwrap.
     *
     * @param dsField    DSField
     * @param borderWidth   int
     * @param dispWidth int
     * @param text      String
     * @param hGap      int
     * @param font      Font
     * @param record    JRecord
     */
    private void wordWrap(DSField dsField, int borderWidth, int dispWidth,
            String text, int hGap, Font font, JRecord record) {
        
        Vector lines = new Vector();
        int needHeight = 0;
        // Without auto-fit the width comes from the template, or from the run-time Width property
        // when something else sets it.
        if (dispWidth == -1) {
            if (dsField.getTemplate().getPropertyByName("Width").isSetRuntimeChgBy()) {
                dispWidth = ((JetUnitNumber)dsField.getPropertyByName("Width",
                    record)).get();
            } else {
                dispWidth = Unit.convertUnitToPixel(field.iNWidth);
            }
        } else {
            // The auto-fit width is written here too, so both paths leave the same width on the
            // result.
            dsField.setWidth(Unit.convertPixelToUnit(dispWidth));
        }
        
        // The string is normalized before wrapping, so the offsets below refer to this adjusted
        // text.
        text = Painter.adjustString(text);
        
        // The font size is turned back into units to compare with the template's size.
        int newU, oldU;
        if(bUsePDF) {
            newU = PDFUnit.convertPixelToUnit(font.getSize());
        } else {
            newU = Unit.convertPixelToUnit(font.getSize());
        }
        
        oldU     = field.iNFontSize;
        int realWidth = dispWidth;
        // A smaller effective font scales the usable width down in proportion. Example: dispWidth
        // 200, newU 8, oldU 10 gives 160.
        if(newU < oldU) {
            realWidth = dispWidth * newU / oldU;
        }
        
        // In PDF mode both width and gap are converted to PDF pixels, to match the PDF font
        // measurements.
        if(bUsePDF) {
            realWidth    = PDFUnit.convertInchToPixel(Unit.convertPixelToInch(realWidth));
            hGap         = PDFUnit.convertInchToPixel(Unit.convertPixelToInch(hGap));           
        }
        
        if (field.getObjectType() == 260) { 
            if (((JetRptSystemField) field).iNFieldType == 14) {
                // this system field type wraps at ','
                needHeight = doWordwrap(lines, text,1, realWidth - hGap, font, ',', highPrecision);
            } else {
                needHeight = doWordwrap(lines, text, 0, realWidth - hGap, font, Painter.WRAPCHAR, highPrecision);
            }
        } else {
            needHeight = doWordwrap(lines, text, 0, realWidth - hGap, font, Painter.WRAPCHAR, highPrecision);
        }
        
        if(bUsePDF) {
            needHeight = Unit.convertInchToPixel(PDFUnit.convertPixelToInch(needHeight));
        }
        //needHeight + topGap + bottomGap
        int[] vGap = getVGap(dsField, borderWidth);
        needHeight = needHeight + vGap[0] + vGap[1];
        
        // Each wrapped line is found again in the text after the end of the previous one, giving
        // start and length. Example: "ab cd" split into "ab " and "cd" gives {0,3} and {3,2}.
        int[][] lineBreakPos = new int[lines.size()][2];
        int curPos = 0;
        for(int i = 0; i < lines.size(); i ++) {
            String line = (String)lines.elementAt(i);
            lineBreakPos[i][0] = text.indexOf(line, curPos);
            lineBreakPos[i][1] = line.length();
            curPos = lineBreakPos[i][0] + lineBreakPos[i][1];
        }
        
        dsField.setLineBreakPos(lineBreakPos);
        // All lines are marked visible, from the first to the last.
        dsField.setStartLine(0);
        dsField.setEndLine(lines.size() - 1);
        
        // The result only grows: when the wrapped height fits in the template height, the height
        // stays as it is.
        if (needHeight > Unit.convertUnitToPixel(field.iNHeight)) {
            dsField.setHeight(Unit.convertPixelToUnit(needHeight));
            dsField.setStretchHeight(dsField.getHeight());
        }
        // In PDF mode the font passed on to the splitter is derived from the cached pixel font
        // size converted to PDF units.
        if(bUsePDF) {
            int tmpFontSize = Unit.convertInchToPixel(PDFUnit.convertPixelToInch(fontsize));
            font = font.deriveFont((float)tmpFontSize);    
        }

        // Both alignments are read per record and combined into one alignment code for the
        // splitter.
        int horizontalAlign = ((JetEnumeration)dsField.getPropertyByName("HorizontalAlignment", record)).intValue();
        int verticalAlign = ((JetEnumeration)dsField.getPropertyByName("VerticalAlignment", record)).intValue();
        
        int originalAlign = RenderUtil.parseAlignment(horizontalAlign, verticalAlign);
        // Only splittable results get a splitter, which keeps the wrapped lines, font, alignment
        // and top and bottom gaps.
        if (dsField instanceof SplittableDSField) {
            JDSFieldSplitter splitter = new JDSFieldSplitter(dsField, lines, font, originalAlign, vGap[0], vGap[1]);
            splitter.setHighPrecision(highPrecision);
            ((SplittableDSField) dsField).setSplitter(splitter);
        } 
    }
    
    /**
     * Get the Field DisplayText's font.
     *
     * @param dsField    DSField
     * @param record     JRecord
     * @return           Font  
     */
    private Font getFont(DSField dsField, JRecord record) {
        // After the first call the cached font is returned unchanged, whatever the record.
        Font font = theFont;
        if (font == null) {
            int fontStyle = Font.PLAIN;
            int fontSizUnit = -1;
            // Bold and italic are OR-ed into the style, from fixed flags or from the template per
            // result.
            if (bold == B_TRUE || (bold == B_DYN && field.getBold(dsField, record))) {
                fontStyle |= Font.BOLD;
            }
            if (italic == B_TRUE || (italic == B_DYN && field.getItalic(dsField, record))) {
                fontStyle |= Font.ITALIC;
            }
            
            if (fontsize == -1) {
                // fontsize is -1 until the first call, so the first call always reads the
                // template's size in units.
                fontSizUnit = field.getFontSize(dsField);
            }

            int fontS;
            if (fontSizUnit > 0) {
                // Each size is turned into pixels and back; if the PDF round trip keeps a larger
                // unit value than the screen one and high precision is on, PDF pixels are used and
                // bUsePDF is switched on.
                int fontsizePDFU = PDFUnit.convertPixelToUnit(PDFUnit.convertUnitToPixel(fontSizUnit));
                int fontsizeUnitU = Unit.convertPixelToUnit(Unit.convertUnitToPixel(fontSizUnit));
                if(fontsizeUnitU < fontsizePDFU && highPrecision) {
                    bUsePDF = true;
                    fontS = PDFUnit.convertUnitToPixel(fontSizUnit);
                } else {    
                    fontS = Unit.convertUnitToPixel(fontSizUnit);
                }
                // fontsize is stored in pixels from here on, in whichever unit system was chosen.
                fontsize = fontS;
            } else {
                fontS = fontsize;
            }
            
            // A cached face takes priority over the template's face for this result.
            font = FontSets.getFont(fontface != null ? fontface : field.getFontFace(dsField, record), fontStyle, fontS);
            theFont = font;
        }
        return font;
    }
    
    /**
     * Get the field hGap
     *
     * @param dsField       DSField
     * @param borderWidth   int
     * @return              int[]
     */
    private int[] getHGap(DSField dsField, int borderWidth) {
        int leftGap = 0;
        int rightGap = 0;
        int shadowWidth = 3;

        // Cached line styles (-1 means not cached) fall back to the template's left and right
        // lines.
        int leftStyle = leftstyle == -1 ? dsField.getTemplate().getLeftLine(dsField) : leftstyle;
        int rightStyle = rightstyle == -1 ? dsField.getTemplate().getRightLine(dsField) : rightstyle;
        
        if (leftStyle != 0) {
            leftGap += (leftStyle == 5 ? 3 : 1) * borderWidth;
        }
        if (rightStyle != 0) {
            rightGap += (rightStyle == 5 ? 3 : 1) * borderWidth;
        }
        // A shadow adds 3 pixels on the right only. Example: left style 5, right style 1, border
        // 2, shadow gives 6 and 2+3 = 5.
        if (shadow == B_TRUE || (shadow == B_DYN && field.getShadow(dsField))) {
            rightGap += shadowWidth;
        }
        
        // The values of properties 1961 and 1962, in report units, are added to the left and right
        // gaps after converting to pixels.
        int tempLeftGap = ((Number)(dsField.getPropertyByName(PropertyNameConstant.getNameByID(1961)).getObject()))
                        .intValue();
        int tempRightGap = ((Number)(dsField.getPropertyByName(PropertyNameConstant.getNameByID(1962)).getObject()))
                        .intValue();
        leftGap  += Unit.convertUnitToPixel(tempLeftGap);
        rightGap += Unit.convertUnitToPixel(tempRightGap);
        return new int[]{leftGap, rightGap};
    }
    
    /**
     * Get the field vGap
     *
     * @param dsField       DSField
     * @param borderWidth   int
     * @return              int[]    
     */
    private int[] getVGap(DSField dsField, int borderWidth) {
        int topGap = 0;
        int bottomGap = 0;
        int shadowWidth = 3;
        // The values cached in init are used only when both are set; otherwise styles, border and
        // shadow are worked out here, with the shadow added at the bottom.
        if (topgap == -1 && bottomgap == -1) {
            int topStyle = topstyle == -1 ? dsField.getTemplate().getTopLine(dsField) : topstyle;
            int bottomStyle = bottomstyle == -1 ? dsField.getTemplate().getBottomLine(dsField) : bottomstyle;        
        
            if (topStyle != 0) {
                topGap += (topStyle == 5 ? 3 : 1) * borderWidth;
            }
            if (bottomStyle != 0) {
                bottomGap += (bottomStyle == 5 ? 3 : 1) * borderWidth;
            }
            if (shadow == B_TRUE || (shadow == B_DYN && field.getShadow(dsField))) {
                bottomGap += shadowWidth;
            }
        } else {
            topGap = topgap;
            bottomGap = bottomgap;
        }
        
        int tempTopGap = 0;
        int tempBottomGap = 0;
        // Properties 1963 and 1960 add top and bottom padding; if they are missing, the error is
        // traced and the padding stays 0, while an interruption is still rethrown.
        try {
            tempTopGap = ((Number)(dsField.getPropertyByName(PropertyNameConstant.getNameByID(1963)).getObject()))
            .intValue();
            tempBottomGap = ((Number)(dsField.getPropertyByName(PropertyNameConstant.getNameByID(1960)).getObject()))
                            .intValue();
            
        }catch(JRInterruptedException e){
            if(JRLog.isError(2))
                JRLog.error(2, "get JRInterruptedException ", e);
            throw e;
        }catch (Exception e) {
            if(JRLog.isTrace(6))
                JRLog.trace(6, "No such property : toppadding, bottompadding");
        }
        topGap += Unit.convertUnitToPixel(tempTopGap);
        bottomGap += Unit.convertUnitToPixel(tempBottomGap);
        return new int[]{topGap, bottomGap};
    }
    
    /**
     * Get the border width
     *
     * @param dsField       DSField
     * @return              int
     */
    private int getBorderWidth(DSField dsField) {
        // A cached border width is already in pixels; the template value is converted from units.
        int borderWidth = borderwidth == -1
                ? Unit.convertUnitToPixel(dsField.getTemplate().getBorderWidth(dsField)) : borderwidth;
        return borderWidth;
    }

    /**
     * Gets the field DisplayText. 
     * Static text fields use the DispTextInfo property or the template text.
     * Other fields format the value (or the null display text), then apply
     * the NLS data mapping and the encoding conversion. The text is stored
     * on the field when it can be saved.
     *
     * @param dsField DSField
     * @param record  JRecord
     * @param value   DbValue
     * @return        String
     */
    private final String getFieldDispText(DSField dsField, JRecord record, DbValue value) {
        String sRet = null;
        int type = dsField.getObjectType();
        // Types 257 and 393473 use a non-empty DispTextInfo, otherwise the template text; they
        // skip mapping, conversion and saving.
        if (type == 257 
                                        || type == 393473) {
            Propertiable displayTextP = dsField.getPropertyByName("DispTextInfo");
            if(displayTextP != null && !displayTextP.getObject().equals("")){
                sRet = (String)displayTextP.getObject();
            }else{
                sRet = dsField.getTemplate().getText(dsField, record);
            }
            
        } else {
            if (value == null || value.isNull()) {
                // For the system field types that show a previous value, a null current value is
                // replaced by the text of the previous value.
                if (type == 260 && isNeedPreviousFieldText(dsField)) {
                    sRet = getPreviousSystemFieldDispText((DSSystemField)dsField, record, ((DSSystemField)dsField).getPreviousValue());
                } else {
                    try{
                        // Any non-interrupt exception from getDisplayNull gives the literal text
                        // "NULL".
                        sRet = dsField.getTemplate().getDisplayNull(dsField, record);
                        // No DisplayNull set (the template answers null): "", as DSTemplate.getDisplayNull.
                        if (sRet == null) {
                            sRet = "";
                        }
                    }catch(JRInterruptedException e){
                        if(JRLog.isError(2))
                            JRLog.error(2, "get JRInterruptedException ", e);
                        throw e;
                    }catch (Exception e) {
                        sRet = "NULL";
                    }
                }
                
            } else {
                // The first non-null value fixes the format for this creator; an empty format is
                // replaced by the default for the value's SQL type.
                if (format == null) {
                    format = dsField.getTemplate().getFormat(dsField, record);
                }
                if (format.equals("")) {
                    //Call the ObjectFormat to get default format
                    format = DataTypeUtils.getDefaultFormat(value.getSqlType());
                }
                
                // A format of "null", in any case, turns formatting off and uses toString.
                if (format != null && !format.equals("") && !format.equalsIgnoreCase("null")) {
                    if (fmat == null) {
                        try{
                            // A failure to build the formatter is logged and toString is used, and
                            // building is tried again on the next value.
                            fmat = ReportFormat.getOneFormat(value.getSqlType(), format, dsField.getLocale(), timeZone);
                        }catch(JRInterruptedException e){
                            if(JRLog.isError(2))
                                JRLog.error(2, "get JRInterruptedException ", e);
                            throw e;
                        }catch (Exception e) {
                            if(JRLog.isError(3))
                                JRLog.error(3, e);
                        }
                    }
                    // Array values are joined with the ValueDelimiter property after UpdLFString
                    // has processed it.
                    if (value instanceof DbArray) {
                    	String delimiter = UpdLFString.getUpdString(
                    			(String)dsField.getPropertyByName("ValueDelimiter").getObject());
                        if (fmat != null) {
                            sRet = fmat.format(value, delimiter);
                        } else {
                            sRet = value.toString();
                        }	
                    } else {
                        if (fmat != null) {
                            sRet = fmat.format(value);
                        } else {
                            sRet = value.toString();
                        }	
                    }
                } else {
                    sRet = value.toString();
                }
            }
            String tempSRet = null;
            String original = null; 
            // The bundle mapping is tried first, and a found mapping is also recorded in the
            // manager; without a bundle, the manager's mapping file is used only when needNLS is
            // true.
            if (nlsBundle != null) {
            	original = sRet;
                tempSRet = nlsBundle.getDataMapped(sRet);
                if (tempSRet != null && nlsBundle != null && nlsManager != null) {
                    nlsManager.putSelfDefinedMapping(original, tempSRet);
                }
                
            } else if (needNLS) {
                tempSRet = nlsManager.getFieldBindNLSValue(dataMappingFile, sRet);
            }
            
            // A null mapping result keeps the formatted text.
            if (tempSRet != null) {
                sRet = tempSRet;
            }
            
            if (fromEncoding != -1 && toEncoding != -1) {
                sRet = Converter.convertString(sRet, fromEncoding
                        , toEncoding);
            }
            
            // Only texts shorter than 65535 characters are stored on the result.
            if (canBeSave && sRet.length() < 65535) {
                dsField.setStringValue(sRet);
            }
        }
         
        return sRet;
    }
    
    /**
     * Whether a field be Save DbValue.
     * Search parent's hierarchy.
     *
     * @return      boolean
     */
    private boolean checkCanBeSaveDbValue() {
        // Walks up from the parent until a section. Listed containers that do not inherit data,
        // and any multi-value container, allow saving; a report body allows it; a table cell
        // forbids it; reaching the section gives false.
        JetRptDataContainer parent = 
            ((JetRptDataContainer)field.getParent());
        while (!(parent instanceof JetRptSection)) {
            if (parent instanceof JetRptParagraph
                    || parent instanceof JetRptTextBox
                    || parent instanceof JetRptTabular
                    || parent instanceof JetRptTabularCell
                    || parent instanceof JetRptMultiValueContainer) {
                // A data-inheriting text box, paragraph, tabular or tabular cell does not decide,
                // so the walk goes on to its parent.
                if (!parent.dataInherit.get() || parent instanceof JetRptMultiValueContainer) {
                    return true;
                }
            } else if (parent instanceof JetRptReportBody) {
                return true;
            } else if (parent instanceof JetRptTableCell) {
                return false;
            }
            
            parent = (JetRptDataContainer)parent.getParent();
        }
        return false;
    }
    
    /**
     * Check can do autofit and wordwarp in this render 
     */
    private void checkCandoAutoFitAndWordWrap() {
        // Barcodes return before anything is set, so both flags stay false and barcodes never
        // auto-fit or wrap.
        Propertiable obj = field.getPropertyByName("RenderType");
        //For Barcode
        if (field.getObjectType() == 264) {
            return;
        }
        if (obj == null) {
            /* The template doesn't have the RenderType property.*/
            renderSupportAutoFitOrWordwrap = true;
            renderSupportWordWrap = true;
            return;
        }

        int renderType = ((Integer)obj.getObject()).intValue();
        // Render type 0 allows both; 4, 5 and 11 allow auto-fit, but word wrap is skipped because
        // renderSupportWordWrap stays false; any other value allows neither.
        switch (renderType) {
        case 0:
            renderSupportWordWrap = true;
            // fall through
        case 4:
        case 5:
        case 11:   
            renderSupportAutoFitOrWordwrap = true;break;
            
        default:break;
        }
    }

    /**
     * Some system field need the preious value(such as: Page 1/5 need the preious value e.g. 5).
     *
     * @param dsField DSSystemField
     * @param record  JRecord
     * @param value   DbValue
     * @return String
     */
    private String getPreviousSystemFieldDispText(DSSystemField dsField, JRecord record, DbValue value) {
        String sRet = null;
        DbValue previousValue = dsField.getPreviousValue();
        // Gives "NULL" when the result has no previous value; otherwise the given value is
        // formatted.
        if (previousValue == null || previousValue.isNull()) {
            sRet = "NULL";
        } else {
            sRet = formatValueToString(dsField, record, value);
        }
        return sRet;
    }

    /**
     * Format the value with the field's format, the same way as getFieldDispText.
     *
     * @param dsField DSField
     * @param record  JRecord
     * @param value   DbValue
     * @return String
     */
    private String formatValueToString(DSField dsField, JRecord record,
            DbValue value) {
        // Shares the format and fmat caches with getFieldDispText, so whichever runs first decides
        // the cached formatter; here it is built without a time zone, and build errors are not
        // caught.
        String sRet = null;
        if (format == null) {
            format = dsField.getTemplate().getFormat(dsField, record);
        }
        // An empty format is replaced by the SQL type's default, as in getFieldDispText.
        if (format.equals("")) {
            //Call the ObjectFormat to get default format
            format = DataTypeUtils.getDefaultFormat(value.getSqlType());
        }
        // "null" in any case, or an empty format, shows the value with toString.
        if (format != null && !format.equals("") && !format.equalsIgnoreCase("null")) {
            if (fmat == null) {
                
                fmat = ReportFormat.getOneFormat(value.getSqlType(), format, dsField.getLocale());
            }
            if (value instanceof DbArray) {
            	String delimiter = UpdLFString.getUpdString((String)dsField.getPropertyByName("ValueDelimiter").getObject());
            	if (fmat != null) {
            		sRet = fmat.format(value, delimiter);
            	} else {
            		sRet = value.toString();
            	} 
            } else {
            	 if (fmat != null) {
                      sRet = fmat.format(value);
                  } else {
                      sRet = value.toString();
                  }       
            }
        } else {
            sRet = value.toString();
        }
        return sRet;
    }
    
    /**
     * Some System Field's display text base on previous text.<br>
     * such as :Page 1/5.(Previous text is:5).
     * @param dsField DSField
     * @return boolean
     */
    private boolean isNeedPreviousFieldText(DSField dsField) {
        // Only system-field results with field type 2, 3, 8, 12, 13 or 16 use the previous value.
        boolean isNeedPreviousField = false;
        if (dsField instanceof DSSystemField) {
            int type = ((DSSystemField)dsField).getTemplate().getFieldType(dsField);
            if (type == 8
                    || type == 2 
                    || type == 3
                    || type == 12
                    || type == 16
                    || type == 13) {
                isNeedPreviousField = true;
            }
        }
        return isNeedPreviousField;
    }
    
    
    /**
     * Set the isNoBuffer.
     * when true, a DBField keeps its own copy of the DbValue instead of
     * relying on the record's buffer.
     * 
     * @param flag boolean
     */
    public void setNoBuffer(boolean flag) {
        // Read together with canBeSaveDbValue and fast-pass mode when deciding whether a type 258
        // result keeps a cloned value.
        isNoBuffer = flag;
    }
    
    /**
     * get the isNoBuffer
     * 
     * @return boolean
     */
    public boolean getNoBuffer() {
        return isNoBuffer;
    }
    
    /**
     * set NLSManager
     *
     * @param nlsManager JFieldValueNLSManager
     */
    public void setNlsManager(JFieldValueNLSManager nlsManager) {
        this.nlsManager = nlsManager;
        // Clearing the manager also clears needNLS, so getFieldDispText no longer looks up the
        // mapping file.
        if (nlsManager == null) {
            needNLS = false;
        }
    }
    
    /**
     * Sets whether the field can be saved.
     * 
     * @param beSave boolean
     */
    public void setBeSave(boolean beSave) {
        // Overwritten by the next createJRObjectResult or createMapAreaLabel call.
        canBeSave = beSave;
    }
    
    /**
     * Check template can be saved
     * 
     * @return boolean
     */
    public boolean canBeSaved() {
    	return canBeSave;
    }
    
    /**
     * create CM_TOCNODE.
     * 
     * @return TOCNode
     */
    public TOCNode getTOCNode() {
    	// The TOC node is built straight from the template on each call; nothing is cached.
    	TOCNode node = TOCNodeCreator.creatorTocNode(field);
        return node;
    }

    /**
     * check can save is DbValue 
     * @return boolean
     */
    public boolean canBeSavedDbValue() {
        return canBeSaveDbValue;
    }
    
    /**
     * Fills a parameter field result with its values, texts and selected values.
     *
     * @param engine                JReportEngine
     * @param field                 JetRptField
     * @param record                JRecord
     * @param dsField               JRObjectResult
     * @param listFromParameterForm ParamDesc[], searched for the parameter; null to use the engine's parameter
     * @return JRObjectResult
     */
    public static JRObjectResult createParameterField(JReportEngine engine, JetRptField field, JRecord record, JRObjectResult dsField
                                                , ParamDesc[] listFromParameterForm) {
        // selectedValues collects the selected entries and is set on the result at the end; index
        // 0 is used for the primary selection.
        String format = "";
        Vector selectedValues = new Vector();
        String selectedValue = "";
        String displaynull = "";
        
        Vector tValueArray[] = null;
        DbValue value = null;
        String pname = ((JetColumnName) field.getPropertyByName("Parameter")).get();
        ParamDesc pd = null;
        
        // The parameter-form list is searched by name, ignoring case; the result is marked valid
        // only when a match is found.
        if(listFromParameterForm != null) {
        	int size = listFromParameterForm.length;
        	for(int i = 0; i < size; i ++) {
        		ParamDesc tempPD = listFromParameterForm[i];
        		String tempPDName = tempPD.getName();
        		if(pname.equalsIgnoreCase(tempPDName)) {
        			pd = tempPD;
        			break;
        		}
        	}
        	
        	if(pd == null) {
        		((DSParameterField)dsField).setValid(false);
        	} else {
        		((DSParameterField)dsField).setValid(true);
        	}
        	
        } else {
        	// Without a form list, the engine's parameter of that name is used and validity is
        	// left unchanged.
        	pd = engine.getParameter(pname);
        }
        ((DSField)dsField).setLocale(engine.getLocale());
        ((DSField)dsField).setRuntimeComvert(true);
        ((DSField)dsField).setFromEncoding(engine.getCommunicator().getFromEncoding());
        ((DSField)dsField).setToEncoding(engine.getCommunicator().getToEncoding());
        
        // renderType stays -1 when the template has no mode or no current renderer.
        JetRptMode mode = field.getJetRptMode();
        int renderType = -1;
        if (mode != null) {
            RptRenderer rptRender = mode.getCurrentRender();
            if (rptRender != null) {
                renderType = rptRender.getRenderType();
            }
        }
        
        if(pd != null) {
        	// For render types other than 15, 9 and 8, only the single current value is shown as
        	// the selection.
        	if (renderType != 15 
                    && renderType != 9 
                    && renderType != 8) {
        		value = pd.getValue();
        		boolean isExp = false;
        		
        		if (value instanceof UserInput) {
        			isExp = ((UserInput)value).isExpression();
        		}
        		 
        		// Show-all is set only when the parameter both allows All and has All selected.
        		if (pd.isAllowAll() && pd.isAllSelected()) {
                    ((DSParameterField) dsField).setShowAll(true);
                } else {
                    ((DSParameterField) dsField).setShowAll(false);
                }
        		
		        // An expression value shows its typed-in text; any other value is formatted by the
		        // result.
		        if(isExp) {
		            selectedValue = ((UserInput)value).getUserInput();
		        } else {
		            selectedValue = ((DSParameterField) dsField).getText(value, record);
		        }
		        selectedValues.add(0, selectedValue);

        	} else {
                // Render types 15, 9 and 8 build a choice list of values and texts.
                String dValue = "";
                String sValue = "";
                Vector dispvalue = null;
                Vector tvalue = null;
                
                
                boolean isBindColumn = false;
                
                value = pd.getValue();
                pd.getDefaultIndex();
                // An array value is cloned onto the result and decides show-all the same way as
                // above.
                if(value instanceof fArray) {
                    ((DSParameterField)dsField).setValue((DbValue)value.clone());
                    if(pd.isAllowAll() && pd.isAllSelected())
                		((DSParameterField)dsField).setShowAll(true);
                else
                	((DSParameterField)dsField).setShowAll(false);     
                }
                					
	            // For bound-column parameters (getBeColumn 4), show values become texts only when
	            // the parameter has columns; with no columns, texts come from the formatted value
	            // list instead.
	            if(pd.getBeColumn() == 4) {
	            	if(tvalue == null) {
                		tvalue = pd.getShowValues();
	            	}
	            	boolean isSame = checkBindAndDisplay(pd);
	            	if(!isSame) {
	            		if(tvalue != null && tvalue.size() >0) {
	            			for(int index = 0;index < tvalue.size(); index++) {
	            				sValue = (String)tvalue.get(index);
	            				((DSParameterField)dsField).addText(sValue);
	            			}
	            		}		            		
	            	} 
	            	if(dispvalue == null) {
	            		dispvalue = pd.getDisplayValues(engine.getLocale());
	            	}
            		// Each display value is added as a value; a text from the first value list is
            		// added at the same index only when that list is long enough and there are no
            		// columns.
            		if(dispvalue != null && dispvalue.size() >0) {
            			tValueArray = pd.getValueList();
            			Vector tempV = null;
            			if (tValueArray != null) {
                            tempV = tValueArray[0];
                        }
            			int tempSize = tempV.size();
            			int tempS1 = dispvalue.size();
            			for(int index =0;index < tempS1; index++) {
            				dValue = (String)dispvalue.get(index);
            				((DSParameterField)dsField).addValue(dValue);
            				if(tempSize > index && isSame)
            					((DSParameterField)dsField).addText(DSOtherField.formatValueToString(
            							(DSParameterField)dsField, (DbValue)tempV.get(index)));
	            		}
	            	}
	            	isBindColumn = true;
	            } else {
                    // Non-bound parameters add one value and one text per display value.
                    if(dispvalue == null) 
                        dispvalue = pd.getDisplayValues(engine.getLocale()); 
                    if(dispvalue != null && dispvalue.size() >0 ) {
                        tValueArray = pd.getValueList();
                        Vector tempV = null;
                        if (tValueArray != null) {
                            tempV = tValueArray[0];
                        }
                        int tempSize = tempV.size();
                        // Indexes that hold expressions map to their typed-in text, which then
                        // replaces both the value and the text. Example: an expression at index 1
                        // gives value and text equal to its input.
                        Hashtable<Integer, String> expString = new Hashtable<Integer, String>();
                        Vector<UserInput> expList = pd.getValues(engine.getLocale()); 
                        if (expList != null) {
                            int size1 = expList.size();
                            for (int i = 0; i < size1; i++) {
                                UserInput expV = expList.elementAt(i);
                                boolean isExp = expV.isExpression();
                                if(isExp)
                                    expString.put(new Integer(i), expV.getUserInput());
                            }
                        }
                        int tempS1 = dispvalue.size();
                        for(int index =0;index < tempS1; index++) {
                            sValue = (String)dispvalue.get(index);
                            if(expString.containsKey(index)) {
                                ((DSParameterField)dsField).addValue(expString.get(index));
                            } else {
                                ((DSParameterField)dsField).addValue(sValue);
                            }
                            if(tempSize > index) {
                                if(expString.containsKey(index)) {
                                    ((DSParameterField)dsField).addText(expString.get(index));
                                } else {
                                    ((DSParameterField)dsField).addText(DSOtherField.formatValueToString(
                                            (DSParameterField)dsField, (DbValue)tempV.get(index)));
                                }
                            }
                        }
                    }	
	            }
	            // Without UseRuntimeSelected, the selection comes from the template's
	            // SelectedValue or SelectedValues properties, not from the current parameter
	            // value.
	            if (!((JetBoolean)field.getPropertyByName("UseRuntimeSelected")).get()) {
	                int tempRType = field.getJetRptMode().getCurrentRender().getRenderType();
	                if(tempRType == 9
	                        || tempRType == 15) {
	                    Propertiable prop = field.getPropertyByName("SelectedValue");
	                    // When something else drives SelectedValue and a record exists, the
	                    // selection is evaluated against the record.
	                    if (prop.isChangeByOther() && record != null) {
                                selectedValue = ((JetString) dsField.getPropertyByName("SelectedValue", record)).get();
	                    } else {
	                        selectedValue = ((JetString) field.getPropertyByName("SelectedValue")).get();
	                    }
	                    selectedValues.add(0, selectedValue);
	                } else {
	                	boolean isMultiple = ((JetBoolean)(field.getJetRptMode().getCurrentRender().getRenderPropertyByName("Multiple"))).get();
	                    selectedValues = ((JetVector) field.getPropertyByName("SelectedValues")).get();
                                    // In single-selection mode the first selected entry is also
                                    // put in front, at index 0.
                                    if(!isMultiple && selectedValues.size() > 0) {
                                    	selectedValue = (String) selectedValues.get(0);
                                        selectedValues.add(0, selectedValue);
                                    }
	                }
	                
	            } else {
	                // With UseRuntimeSelected, the current parameter value is matched against the
	                // list values built above.
	                format = ((JetString) field.getPropertyByName("Format")).get();
	                String unFormatValue = "";
	                DbValue dbUnFormatValue = null;
	                
	                Vector values = ((DSParameterField)dsField).getValues();
	                int tempSize = 0;
	                
	                Vector v = new Vector();
		            if(value instanceof fArray) {
		                v = ((DSParameterField)dsField).getMutiTexts();
		                tempSize = v == null ? 0 : v.size();
		                
		                // Array values are matched only when nothing is selected yet and show-all
		                // is off; a string found in the list is selected as is.
		                if(selectedValues.size() == 0 && !((DSParameterField)dsField).isShowAll()) {
		                	DbValue[] tempValue = ((fArray) value).value;  
		                	if(tempValue != null) {
			                    int tempSqlType;
			                    String tempString;
			                    for(int count = 0; count < tempValue.length; count++) {
			                        tempSqlType = tempValue[count].getSqlType();
			                        tempString = tempValue[count].toString();
			                        if(values.contains(tempString)) {
			                            selectedValues.add(tempString);
			                        } else {
			                            // date, time and timestamp values are matched by display text
			                            if(tempSqlType == 91 || tempSqlType == 92
			                                || tempSqlType == 93) {
			                    	           boolean isExp1 = false;
		                                    if (tempValue[count] instanceof UserInput) {
		                                        isExp1 = ((UserInput)tempValue[count]).isExpression();
		                                    }
		                                    if(isExp1) {
		                                        tempString = ((UserInput)tempValue[count]).getUserInput();
		                                    } else {
				                                tempString = pd.getDisplayValue(tempValue[count], engine.getLocale());
		                                    }
				                                
			                                // Only the first list entry equal to the display text
			                                // is selected; a date or time value with no match
			                                // selects nothing.
			                                for(int count1 = 0,
			                                	      tempSize1 = values.size(); count1 < tempSize1; count1++) {
			                                	if(((String)values.get(count1)).equals(tempString)) {
			                                		selectedValues.add(values.get(count1));
			                                		break;
			                                	}
			                                }
			                                continue;
			                            }
		                        	    // A non-date value that is not in the list is still added
		                        	    // as a selection.
		                        	    selectedValues.add(tempString);
			                        }
			                   }
		                	}  
		                }
		                
		            } else {
		            	// A single value is treated as a list of one entry, its expression text or
		            	// its toString.
		            	tempSize = 1;
		            	boolean isExp = false;
		            	if (value instanceof UserInput) {
			    			isExp = ((UserInput)value).isExpression();
			    		}
		                if(isExp) {
		                	v.add(((UserInput)value).getUserInput());
		                } else {
		                	v.add(value.toString());
		                }
		            }
		            
		            for(int count = 0; count < tempSize; count++) {
			                
			                String tempSValue = (String)v.get(count);
			                String selVal = tempSValue;
			                
			                // With list entries present, the value's display text (or expression
			                // text) is selected only when nothing is selected yet.
			                if(values.size() > 0){
			                    if(selectedValues.size() == 0 && !((DSParameterField)dsField).isShowAll()) {
			                		boolean isExp = false;
			    	    			if (value instanceof UserInput) {
			    		    			isExp = ((UserInput)value).isExpression();
			    		    		}
			    	    			if(isExp) {
			                			selectedValues.add(((UserInput)value).getUserInput());
			                		} else {
			                			selectedValues.add(pd.getDisplayValue(value, engine.getLocale()));
			                		}
			                    }
			                } else {
			                	// With an empty list, a non-empty DisplayNull adds a "null" entry
			                	// shown as that text and selects it first.
			                	Propertiable tempP = ((DSParameterField)dsField).getPropertyByName("DisplayNull");
                                if(tempP != null) {
                                    displaynull = ((JetString)tempP).get();
                                    if(displaynull.length() > 0) {
                                        ((DSParameterField)dsField).addText(displaynull);
                                        ((DSParameterField)dsField).addValue("null");
                                        selectedValues.add(0, displaynull);
                                    }
                                }
			                } 
		            }
	            }
	            // Render type 15 also copies the parameter's options; bindColumn is forced true
	            // when the parameter has default values.
	            if(renderType == 15) {
	                ((DSParameterField)dsField).setAllowMultipleValues(pd.isMultipleValue());
	                ((DSParameterField)dsField).setAllowTypeIn(pd.isAllowTypeIn());
	                ((DSParameterField)dsField).setReferedBy(pd.isReferedBy());
	                ((DSParameterField)dsField).setBindColumn(isBindColumn);
	                ((DSParameterField)dsField).setNextLevel(pd.getNextLevel());
	                ((DSParameterField)dsField).setPType(pd.type);
		        ((DSParameterField)dsField).setUserFormat(pd.stringFormat);
		        Vector defaultV = pd.getDefaultValues();
		        if(defaultV != null && defaultV.size() > 0) {
		    	((DSParameterField)dsField).setBindColumn(true);
		        }
	            }
        	}
        }
        
        ((DSParameterField)dsField).setSelectedValues(selectedValues);
        
        // Only the parameter-form path stores a clone of the value on the result.
        if (listFromParameterForm != null && value != null) {
            ((DSParameterField) dsField).setValue((DbValue)value.clone());
        }
        
        return dsField;
    }
    
    
    /**
     * True when the parameter has no columns, in which case texts are built from the value list
     * instead of the show values.
     */
    private static boolean checkBindAndDisplay(ParamDesc pd){
    	Vector v = pd.getColumns();
    	if(v != null && v.size() > 0) {
    		return false;
    	} else {
    		return true;
    	}
    }
    
    

    /**
     * Sets whether the high precision text measuring is used for wordwrap.
     * 
     * @param highPrecision boolean
     */
    public void setHighPrecision(boolean highPrecision) {
        // Affects later measurement, including whether getFont can switch to PDF units.
        this.highPrecision = highPrecision;
    }
    
    /**
     * set NLSBundle to DSField.
     * 
     * @param nlsBundle NLSBundleInfo
     */
    public void setNlsBundle(NLSBundleInfo nlsBundle) {
        this.nlsBundle = nlsBundle;
    }
    
    /**
     * return the high precision 
     * @return boolean 
     */
    public boolean isHighPrecision() {
        return this.highPrecision;
    }
    
    /**
     * Sets the <code>fromEncoding</code> property
     * 
     * @param fromEncoding int
     */
    public void setFromEncoding(int fromEncoding) {
        this.fromEncoding = fromEncoding;
    }
    
    /**
     * Sets the <code>toEncoding</code> property
     * 
     * @param toEncoding int
     */
    public void setToEncoding(int toEncoding) {
        this.toEncoding = toEncoding;
    }
    
    /**
     * Splits message at wrapChar, breaks each piece to maxWidth, appends the lines to retLines and
     * returns their total height; a null message gives 0 and adds no lines.
     */
    private int doWordwrap(Vector retLines, 
            String message, int interval, int maxWidth, Font font, char wrapChar, boolean highPrecision) {
        int tempHeight = 0;
        
        // A printable wrap character stays at the end of its piece, while a control character is
        // dropped.
        boolean isLetter = !Character.isISOControl(wrapChar);
        if (message != null) {
            message = Painter.adjustString(message);
            
            Vector lines = new Vector();
            if (retLines == null) {
                retLines = new Vector();
            }

            int p = -1;
            // Example: "a,b,c" split at ',' gives "a,", "b," and "c"; "a\n\nb" split at a newline
            // gives "a", "" and "b"; a trailing wrap character adds no empty last piece.
            do {
                int q = p + 1;
                p = message.indexOf(wrapChar, q);
                if (p >= 0) {
                    if (isLetter) {
                        lines.addElement(message.substring(q, p + 1));
                    } else {
                        lines.addElement(message.substring(q, p));
                    }
                } else {
                    if (q != message.length()) {
                        lines.addElement(message.substring(q));
                    }
                }
            } while (p >= 0);
            
            FontMetrics fm = null;
            float h = 0;
            boolean catchedFieldHeight  = false;
            // Line height is cached per font on the instance, so a second call with the same font
            // skips measuring, even if interval or precision differ.
            if (this.catchedFieldHeight != null) {
                Object o = this.catchedFieldHeight.get(font);
                if (o != null) {
                    catchedFieldHeight = true;
                    h = ((Float)o).floatValue();
                } else {
                    catchedFieldHeight = false;
                }
            }
            
            if (!catchedFieldHeight) {
                // The high-precision line height is measured on "j"; otherwise it is the
                // FontMetrics height plus a positive interval.
                if (highPrecision) {
                	h = TextBreaker.charsHeight("j", font, highPrecision);
                } else {
                	if (font instanceof JFont) { 
                		fm = ((JFont)font).getFontMetrics(); 
                	} else {
                		fm = TextBreaker.getDefaultToolkit().getFontMetrics(font);		
                	}
                	h = fm.getHeight() + (interval > 0 ? interval : 0);
                }
                
                if (this.catchedFieldHeight == null) {
                    this.catchedFieldHeight = new Hashtable();
                    this.catchedFieldHeight.put(font, new Float(h));
                } else {
                    this.catchedFieldHeight.put(font, new Float(h));
                }
            }
            
            int iNum = lines.size();
            
            // The pieces are broken in order, so retLines keeps reading order.
            for (int i = 0; i < iNum; i++) {
                Vector brokeLines = Painter.lineBreaker((String) lines
                        .elementAt(i), maxWidth, font, highPrecision);
                for (int j = 0; j < brokeLines.size(); j++) {
                    String brokeLine = (String)brokeLines.elementAt(j);
                    retLines.addElement(brokeLine);
                }
            }
            
            // Counts every element of retLines, including any that were there before the call.
            p = retLines.size();
            
            if (highPrecision) {
                // Example: h 13.2 gives round(13.7) = 14 per line, so 3 lines give 42.
                tempHeight = Math.round((float)(h + 0.5)) * p;
            } else {
                if (fm == null) {
                    fm = TextBreaker.getDefaultToolkit().getFontMetrics(font);
                }
                iNum = fm.getLeading();
                // Example: h 15, 3 lines, interval 0, leading 1 gives 45 - 0 - 1 + 2 = 46; with
                // leading 0 the extra is 4, so 49; a single line gives 15 - 0 - 1 = 14.
                tempHeight = (int)h * p - interval - iNum + (p > 1 ? (iNum < 1 ? 4 :  2 * iNum) : 0);
            }
            
        }
        return tempHeight;
    }

    /**
     * Creates the result of a map area label.
     *
     * @param engine         JReportEngine
     * @param env            ExecuteEnv
     * @param record         JRecord
     * @param xPos           int
     * @param containerWidth int
     * @param areaName       String, the label text
     * @return JRObjectResult
     */
    public JRObjectResult createMapAreaLabel(JReportEngine engine,
            ExecuteEnv env, JRecord record, int xPos, int containerWidth, String areaName) {
        // Same save rule as createJRObjectResult, but no value is read, so the null-value
        // suppression rules apply to every label.
        if (field.getObjectType() == 258 && !((JetRptDBField) field).checkIsSummary()) {
            canBeSave  = ((JetRptDBField) field).canSaved();
        } else {
            canBeSave = false;
        }
        DSField dsField  = null;
        DbValue value    = null;

        int type = field.getObjectType();
        dsField = (DSField)engine.getRecycler().recycleADSObject(type);
        
        // Both flags go back to B_DYN on the instance, and later calls keep that.
        this.wordwrap = B_DYN; // can't be set
        this.autofit = B_DYN;  // can't be set
            
        // areaName becomes the text that auto-fit and word wrap measure, in place of the display
        // text.
        dsField = dealWithFieldText(engine, env, record, xPos, containerWidth, dsField, value, type, areaName);
        return dsField;
    }
    
    /**
     * Auto fit and wordwrap using the given text instead of the field's display text.
     *
     * @param dsField       DSField
     * @param record        JRecord
     * @param value         DbValue
     * @param isAutoFit     boolean
     * @param isWordWrap    boolean
     * @param containerWidth int
     * @param text          String
     */
    private void autoFitOrWordWrapOnMap(DSField dsField, JRecord record, DbValue value
                    , boolean isAutoFit , boolean isWordWrap, int containerWidth, String text){
        //AutoFit & WordWrap
                        if (text != null && text.length() > 0) {
                            // Same layout as autoFitOrWordWrap, but the given text is used without
                            // mapping, conversion or storing.
                            Font font = null;
                            int dispWidth = -1; 
                            
                            font = getFont(dsField, record);
                            int borderWidth = getBorderWidth(dsField);
                            int[] hGaps = getHGap(dsField, borderWidth);
                            int hGap = hGaps[0] + hGaps[1];
                            
                            // Auto-fit again comes first so word wrap uses its width; otherwise -1
                            // makes wordWrap fall back to the template width.
                            if (isAutoFit) {
                                dispWidth = autoFit(dsField, font, text, hGap, containerWidth, 
                                        dispWidth);
                            }
                            
                            if (isWordWrap && renderSupportWordWrap) {
                                wordWrap(dsField, borderWidth, dispWidth, text, hGap, font, record);
                                //the setHeight have done in the wordwrap, for setstartline,endline
                            }
                }
    }

}
