package jet.datastream;

import chart.ChartCoordinatePaper;
import chart.ChartDefinition;
import chart.ChartLabel;
import chart.ChartLegend;
import chart.ChartPlatform;
import chart.ChartShowValueCondition;
import chart.ChartShowValueConditionControl;
import chart.ChartShowValueSubCondition;
import chart.chart2d.Chart2DPaper;
import chart.chart3d.Chart3DPaper;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.properties.ChartLabelProperties;
import chart.util.ChartHtmlMapExport;
import chart.util.ChartRenderTools;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.datastream.chartConditionFC.cache.ConditionalExportTimeInfo;
import jet.datastream.exportInfo.ChartExportTimeInfo;
import jet.ie.io.PJFDataOutput;
import jet.util.Containable;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSChartPlatform extends DSContainer {

    private static final int DATATYPE_NULL      = 0;
    private static final int DATATYPE_DATE      = 1;
    private static final int DATATYPE_TIME      = 2;
    private static final int DATATYPE_TIMESTAMP = 3;
    private static final int DATATYPE_LONG      = 4;
    private static final int DATATYPE_INT       = 5;
    private static final int DATATYPE_DOUBLE    = 6;
    private static final int DATATYPE_FLOAT     = 7;
    private static final int DATATYPE_STRING    = 8;
    private static final int DATATYPE_BOOLEAN   = 9;

    private Color                parentBackground;
    private DSChartDataLoader    data;
    private DSChartPropertiesLoader        properties;
    private ChartPlatform        platform;
    private boolean              inited  = false;
    private boolean              dataReady = false;
    
    private static String CategoryKey = "CATEGORIES";
    private static String SeriesKey = "SERIES";
    private static String ValueKey = "VALUES";
    private List categories = null;
    private List serieses = null;
    private List dataCube = null;
    private Hashtable stringValueMap = null;
	private int xGroupIndex = -1;
	private int zGroupIndex = -1;
	
    private boolean hasAliasName = false;
	private int acSz = 0;
	private int asSz = 0;
    private Vector aliasCategory = null;
    private Vector aliasSeries = null;
    private String[] displayValueNames;
    private String catSpecF ;
    private String seriSpecF;
    private int ver = 0;
    private boolean isOnDemandAndInherit = false;
    private String[] categoryAndSeriesDisplayName = null;
    private String chartID = "";
    private DSChartConditional conditional = null;
    private boolean conditionalReady =false;
	// SQL types of the category and series fields, whose values are kept as strings
    private int categorySqlType = -1;
    private int seriesSqlType = -1;
    
    public DSChartPlatform() {
        data = new DSChartDataLoader(this);
        properties = new DSChartPropertiesLoader(this);
    }

    public DSChartPlatform(boolean isApplet) {
        data = new DSChartDataLoader(this);
        properties = new DSChartPropertiesLoader(this);
    }

    protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
        super.readProperties(in, ds);

        if (in instanceof VersionControlable) {
            ver = ((VersionControlable) in).getVersion();

            if (ver <= 262145 && ver != 0) {

                DSChartDataLoader723 data723 = new DSChartDataLoader723(this); 
                data = data723;
                data723.readProperties(in, ds);
                properties = new DSChartPropertiesLoader723(this, data723);
                
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, 6300054, properties);
                }
                if(ver >= 131101 || ver == 0){
                	hasAliasName = in.readBoolean();
                	if(hasAliasName){
                		// read the alias categories from the stream
                		acSz = checkCount(in.readShort());
                		aliasCategory = new Vector<String>(acSz);
                		for(int i=0; i< acSz; i++){
                			aliasCategory.add(in.readUTF());
                		}
                		// read the alias series from the stream
                		asSz = checkCount(in.readShort());
                		aliasSeries = new Vector<String>(asSz);
                		for(int i=0; i< asSz; i++){
                			aliasSeries.add(in.readUTF());
                		}
                	}
                }
            } else {
            	hasAliasName = in.readBoolean();
            	if(hasAliasName){
            		// read the alias categories from the stream
            		acSz = checkCount(in.readShort());
            		aliasCategory = new Vector<String>(acSz);
            		for(int i=0; i< acSz; i++){
            			aliasCategory.add(in.readUTF());
            		}
            		// read the alias series from the stream
            		asSz = checkCount(in.readShort());
            		aliasSeries = new Vector<String>(asSz);
            		for(int i=0; i< asSz; i++){
            			aliasSeries.add(in.readUTF());
            		}
            	}
            	setDataReady(in.readBoolean());
                if (dataReady) {
                    readData(in);
                }
                
                boolean writeDisplayValueNames = in.readBoolean();
                if(writeDisplayValueNames) {
                	int len = checkCount(in.readInt());
                	List<String> names = new ArrayList<String>();
                    for(int i = 0; i < len;i++) {
                    	names.add(in.readUTF());
                    }
                    displayValueNames = names.toArray(new String[names.size()]);
                }
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, 6300055);
                }
            }
            if(ver >= 262176 || ver == 0){
            	//read the spec contents in chart after building dataset
            	if(in.readBoolean()){
            		catSpecF = in.readUTF();
            	}
            	if(in.readBoolean()){
            		seriSpecF = in.readUTF();
            	}
            }

            if(ver>=262177 || ver == 0){
            	isOnDemandAndInherit = in.readBoolean();
            }
            
            if((ver >= 262400 || ver == 0) && in.readBoolean()){
            	categoryAndSeriesDisplayName = new String[2];
            	categoryAndSeriesDisplayName[0] = in.readUTF();
            	if(in.readBoolean()){
            		categoryAndSeriesDisplayName[1] = in.readUTF();
            	}
            }
        	chartID = in.readUTF();
        }
    }

    public void writeProperties(DataOutput out) throws IOException {
        super.writeProperties(out);
        // alias names
        out.writeBoolean(hasAliasName);
    	if(hasAliasName){
    		// write the Alias category to out stream
    		out.writeShort(acSz);
    		for(int i=0; i< acSz; i++){
    			out.writeUTF((String)aliasCategory.elementAt(i));
    		}
    		// write the Alias series to out stream
    		out.writeShort(asSz);
    		for(int i=0; i< asSz; i++){
    			out.writeUTF((String)aliasSeries.elementAt(i));
    		}
    	}
        out.writeBoolean(dataReady);
        if (dataReady) {
            writeData(out);
        }
        boolean writeDisplayValueNames = (displayValueNames == null) ?false :true;
        out.writeBoolean(writeDisplayValueNames);
        if (writeDisplayValueNames) {
        	int len = displayValueNames.length;
        	out.writeInt(len);
        	for (int i = 0; i < len;i++) {
        		out.writeUTF(displayValueNames[i]);
        	}
        }
        if(catSpecF !=null){
        	out.writeBoolean(true);
        	out.writeUTF(catSpecF);
        }else{
        	out.writeBoolean(false);
        }
        if(seriSpecF !=null){
        	out.writeBoolean(true);
        	out.writeUTF(seriSpecF);
        }else{
        	out.writeBoolean(false);
        }
        out.writeBoolean(isOnDemandAndInherit);
        if(categoryAndSeriesDisplayName != null){
        	out.writeBoolean(true);
        	out.writeUTF(categoryAndSeriesDisplayName[0]);
        	if(categoryAndSeriesDisplayName[1] != null){
        		out.writeBoolean(true);
        		out.writeUTF(categoryAndSeriesDisplayName[1]);
        	}else{
        		out.writeBoolean(false);
        	}
        }else{
        	out.writeBoolean(false);
        }
		out.writeUTF(chartID);
		boolean isExportRST = false;
		if(out instanceof PJFDataOutput){
			if(((PJFDataOutput)out).getOutStatus() != PJFDataOutput.LAYOUTSWAP){
				isExportRST = true;
			}
		}
		if(isExportRST && (conditional == null || (conditional !=null && !conditional.isReady()))){
			if (!inited) {
	            init();
	        }
				if(conditional == null){
					ConditionalExportTimeInfo exportInfo = getCommunicator().getExportTimeInfo().getChartExportTimeInfo().getConditionalChartExportInfo();
					if(exportInfo != null){
						conditional = exportInfo.getDSChartConditionalInfo(chartID);
					}
				}
				data.createChartDataSetModel();
							
		}
     }

    protected int propLength() {
        int len = 0;
        len += super.propLength();
        //has alias name property
        len += 1;
        //length of the alias names
        if(hasAliasName){	
        	// the length for acSz and asSz
        	len += 4;
        	if(acSz != 0){
        		for(int i=0; i < acSz; i++){
        			len += 2 + UTFLength((String)aliasCategory.elementAt(i));
        		}
        	}
        	if(asSz != 0){
        		for(int i=0; i < asSz ; i++){
        			len += 2 + UTFLength((String)aliasSeries.elementAt(i));
        		}
        	}
        }
        len += 1;
        len += getDataLength();
        boolean writeDisplayValueNames = (displayValueNames == null) ?false :true;
        len += 1;
        if (writeDisplayValueNames) {
        	int strLen = displayValueNames.length;
            len += 4;
            for(int i = 0;i< strLen;i++) {
            	len += 2 + UTFLength(displayValueNames[i]);
            }
        }
        if(catSpecF != null){
        	len += 1;
        	len += (2 + UTFLength(catSpecF));
        }else{
        	len += 1;
        }
        if(seriSpecF !=null){
        	len += 1;
        	len += 2 + UTFLength(seriSpecF);
        }else{
        	len += 1;
        }
        len +=1;
        if(categoryAndSeriesDisplayName != null){
        	len +=1;
        	len += 2+UTFLength(categoryAndSeriesDisplayName[0]);
        	if(categoryAndSeriesDisplayName[1] != null){
        		len +=1;
        		len += (2+UTFLength(categoryAndSeriesDisplayName[1]));
        	}else{
        		len +=1;
        	}
        }else{
        	len +=1;
        }
        len += 2 + UTFLength(chartID);
        
        return len;
    }

    public Object clone() {
        return dup(new DSChartPlatform());
    }

    public DSChartPlatform dup(DSChartPlatform obj) {
        super.dup(obj);
        obj.setDataReady(dataReady);
        obj.setCategories(categories);
        obj.setSerieses(serieses);
        obj.setDataCube(dataCube);

        obj.aliasCategory = (aliasCategory == null) ? null : (Vector) aliasCategory.clone();
        obj.aliasSeries = (aliasSeries == null) ? null : (Vector) aliasSeries.clone();
        obj.hasAliasName = hasAliasName;
        obj.acSz = acSz;
        obj.asSz = asSz;

        obj.setCatSpecF(catSpecF);
        obj.setSeriSpecF(seriSpecF);
        obj.setCategoryAndSeriesDisplayName(categoryAndSeriesDisplayName);
        obj.setChartID(chartID);
        if(conditional != null && !conditional.isReady()){
        	obj.conditional =conditional.dup(new DSChartConditional());
        }
        return obj;
    }

    public ChartDataSetModel createChartDataSetModel() {
    	if(conditional == null || !conditional.isReady){
    		ConditionalExportTimeInfo exportInfo = getCommunicator().getExportTimeInfo().getChartExportTimeInfo().getConditionalChartExportInfo();
    		if(exportInfo != null){
    			conditional = exportInfo.getDSChartConditionalInfo(chartID);
    		}
    	}
    	return data.createChartDataSetModel();
    }

    public ChartPlatform createChartPlatform() {
    	if(conditional == null || !conditional.isReady){
    		ConditionalExportTimeInfo exportInfo = getCommunicator().getExportTimeInfo().getChartExportTimeInfo().getConditionalChartExportInfo();
    		if(exportInfo != null){
    			conditional = exportInfo.getDSChartConditionalInfo(chartID);
    		}
    	}
    	
        ChartDataSetModel model = data.createChartDataSetModel();
        if (model == null) {
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, 6300056);
            }
            return null;
        }

        // take the background of the nearest ancestor that has one, or the page's background
        Object parentBg = null;
        Containable parent =getParent();
        while(parent != null){
        	if(parent instanceof DSPage){
        		parentBg = ((DSPage)parent).getDataStream().getCommunicator().getHeaderInfo(0).background;
        		break;
        	}
        	
        	if(((JRObjectResult) parent).getPropertyByName("Background")== null){
        		parent = ((JRObjectResult) parent).getParent();
        	} else{
        		parentBg = ((JRObjectResult) parent).getPropertyByName("Background").getObject();
        		if(parentBg != null){
        			break;
        		}
        		parent = ((JRObjectResult) parent).getParent();
        	}
        }

        parentBackground = (Color)parentBg;

        ChartDefinition def = data.def;
        
        if (allStock(def)) {
            properties.platformP.setShowLegend(false);
        }
        
        boolean isLEDAndImage = properties.paperP.getGraphProperties().getLEDUsedImage();
        if (isLEDChart(def) && isLEDAndImage) {
            properties.platformP.setShowLegend(false);
        }

        ChartPlatform platform = new ChartPlatform(def, model, properties.platformP);
        platform.setBounds(properties.platformB);

        ChartCoordinatePaper paper;
        if(def.is3DEffect()){
            paper = new Chart3DPaper(platform, properties.paperP);
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, 6300057, paper);
            }
        }
        else{
            paper = new Chart2DPaper(platform, properties.paperP);
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, 6300058, paper);
            }
        }
        paper.setBounds(properties.paperB);
        platform.add(paper);

        ChartLegend legend = new ChartLegend(platform, properties.legendP);
        legend.setBounds(properties.legendB);
        platform.add(legend, 0);

        for (int i = 0; i < properties.labelPs.size(); ++ i) {
        	ChartLabel label = new ChartLabel((ChartLabelProperties) properties.labelPs.get(i));
        	label.setTitleType(((ChartLabelProperties)properties.labelPs.get(i)).getTitleType());
            label.setBounds((Rectangle) properties.labelBs.get(i));
            platform.add(label, 1);
        }
        if(conditional != null){
        	creatChartConditional(platform);
        	List datasets = model.getChartDataSets();
        	if(datasets != null){
        		for(int i =0; i < datasets.size(); i ++){
        			ChartDataSet set = (ChartDataSet)datasets.get(i);
        			set.setChartConditions(platform);
        			set.initCondition();
        		}        	
        	}
        }
        
        ChartExportTimeInfo exportInfo = getCommunicator().getExportTimeInfo().getChartExportTimeInfo().getChartExportTimeInfo().get(getChartID());
        if(exportInfo != null){
        	platform.setLegendLabelStart(exportInfo.getLegendStartIndex()-1 < 0?0:(exportInfo.getLegendStartIndex()-1));
        }
        
        platform.init();
        platform.locate();

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, 6300059, platform);
        }

        return platform;
    }
    
    public void paint(Graphics g) {  
        if (platform == null || properties.getResolution() != getResolution()) {
            init();
            platform = createChartPlatform();
            if (platform == null) // no data: nothing to draw
                return;
            platform.setRes(getResolution());
        } else if (platform != null && !platform.isSameRes(getResolution())) {
            platform = createChartPlatform();
            if (platform == null) // no data: nothing to draw
                return;
            platform.setRes(getResolution());
        }
        
        if(getCommunicator().getLayoutRunTimeInfo()!= null){
        	float[] scrollInfo = getCommunicator().getLayoutRunTimeInfo().getChartScrollInfo(chartID);
        	if((scrollInfo != null)&&(scrollInfo[0] >=0)){
        		platform.setScrollbarInfo(scrollInfo);
        		platform.getSimplePaper().getScrollbar().setLocate(false);
        		platform.getSimplePaper().locate();
        		platform.getChartCoordinatePaper().init();
        		platform.getChartCoordinatePaper().locate();
        	}
        }
        BufferedImage buff = null;
        Graphics2D g2 = null;
        try {
            g2 = (Graphics2D)g;   
        } catch (ClassCastException e) {
            Rectangle bounds = platform.getBounds();
            buff = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_4BYTE_ABGR);
            g2 = (Graphics2D)buff.getGraphics();
        }

    	if(parentBackground != null){
    		Color tmp = g2.getColor();
    		g2.setColor(parentBackground);
    		g2.fill(new Rectangle(0, 0, platform.getBounds().width, platform.getBounds().height));
    		g2.setColor(tmp);
    	}

        platform.paint(g2);
        if (JRLog.isTrace(6)) 
        {
            JRLog.trace(6, 6300060);
        }
        
        if (buff != null) {
            //paint the buffer image to g, which is drawn by 3rd party graphic.
            g.drawImage(buff, 0, 0, new Container());
        }
    }

    public List getHtmlDrilldownMap() {
        String hyperlink = (String)getPropertyByName("HyperLink").getObject();
        String xHyperlink = (String)getPropertyByName("XHyperLink").getObject();
        String zHyperlink = (String)getPropertyByName("ZHyperLink").getObject();
        ChartHtmlMapExport toHtml = new ChartHtmlMapExport(platform);
        toHtml.exportHTML(hyperlink,xHyperlink,zHyperlink);
        return toHtml.getResultMap();
    }

    public List getDHtmlDrilldownMap() {
        String hyperlink = (String)getPropertyByName("HyperLink").getObject();
        String xHyperlink = (String)getPropertyByName("XHyperLink").getObject();
        String zHyperlink = (String)getPropertyByName("ZHyperLink").getObject();
        ChartHtmlMapExport toDHtml = new ChartHtmlMapExport(platform);
        toDHtml.exportHTML(hyperlink,xHyperlink,zHyperlink);
        return toDHtml.getResultMap();
    }

    public void init() {
        if (inited && properties.getResolution() == getResolution()) {
            return;
        }
        data.init();
        properties.init();
        inited = true;
    }

    public Map getAppletProperties() {
        if (!isDataReady()) {
            if (!inited) {
                init();
            }
            data.createChartDataSetModel();
        }
    	if(conditional == null || !conditional.isReady){
    		ConditionalExportTimeInfo exportInfo = getCommunicator().getExportTimeInfo().getChartExportTimeInfo().getConditionalChartExportInfo();
    		if(exportInfo != null){
    			conditional = exportInfo.getDSChartConditionalInfo(chartID);
    		}
    		if (!inited) {
                init();
            }
    		data.createChartDataSetModel();
    	}

    	List<HashMap> labelPs = new ArrayList<HashMap>();
    	Map map = convertProperties(getProperties(), this);
    	if(properties instanceof DSChartPropertiesLoader723 ){
    		map.put("Version","723");
    		map.put("CategoryName", getPropertyByName("Category").getNormalObject());
    		map.put("SeriesName", getPropertyByName("Series").getNormalObject());
    		map.put("ValueName", getPropertyByName("Value").getNormalObject());
    	} else{
    		boolean isBVData = ((Boolean)getPropertyByName("IsBVData").getObject()).booleanValue();
    		if(isBVData){
    			Vector vec = new Vector();
    			int len = (displayValueNames == null)?0:displayValueNames.length;
    			for(int i=0; i< len; i++){
    				vec.add(displayValueNames[i]);
    			}
    			map.put("ValueName", vec);
    		}
    	}
        map.put(ChartRenderTools.CategoryKey, getCategories());
        map.put(ChartRenderTools.SeriesKey, getSerieses());
        map.put(ChartRenderTools.ValueKey, getDataCube());
        
		if(getCommunicator().getLayoutRunTimeInfo() != null && getCommunicator().getLayoutRunTimeInfo().getChartScrollInfo(chartID)!= null){
			float[] f = getCommunicator().getLayoutRunTimeInfo().getChartScrollInfo(chartID);
			map.put("ScrollInfoStart", "" + f[0]);
			map.put("ScrollInfoEnd", "" + f[1]);
		}
		ChartExportTimeInfo exportInfo = getCommunicator().getExportTimeInfo().getChartExportTimeInfo().getChartExportTimeInfo().get(getChartID());
        if(exportInfo != null){
        	int legScIndex = exportInfo.getLegendStartIndex()-1;
        	legScIndex = (legScIndex -1 <0 )? 0 : (legScIndex-1);
        	map.put("LegendScrollLabelIndex", "" + legScIndex);
        }
		if(conditional != null){
			map.put(ChartRenderTools.conditionalKey, conditional.getAppletProperties());
		}
        
        Vector children = getChildren();
        JRObjectResult obj = null;
        for (int i = 0; i < children.size(); i++) {
            obj = (JRObjectResult) children.elementAt(i);
            int type = obj.getObjectType();

            switch (type) {
                case 69 : // label
                    labelPs.add(convertProperties(obj.getProperties(), obj));
                    break;
                case 70 : // legend
                    map.put(ChartRenderTools.legendKey, convertProperties(obj.getProperties(), obj));
                    break;
                case 72 : // coordinate paper with node children
                    map.put(ChartRenderTools.paperKey, convertProperties(obj.getProperties(), obj));
                    Vector paperC = ((DSChartCoordinatepaper)children.elementAt(i)).getChildren();
                    ArrayList nodePs = new ArrayList();
                    for(int j=0; j<paperC.size(); j++){
                    	obj = (JRObjectResult)paperC.elementAt(j);
                    	nodePs.add(convertProperties(obj.getProperties(), obj));
                    }
                    map.put(ChartRenderTools.lineNodeKey, nodePs);
                    break;
                case 74 :
                    map.put(ChartRenderTools.paperKey, convertProperties(obj.getProperties(), obj));
                    break;
                case 75 :
                    map.put(ChartRenderTools.paperKey, convertProperties(obj.getProperties(), obj));
                    break;
                default :
                    break;
            }
        }
        map.put(ChartRenderTools.labelKey, labelPs);

        return map;
    }


    private HashMap convertProperties(Hashtable ht, JRObjectResult dsObj) {
        int size = ht.size();
        
        HashMap simple = new HashMap();
        
        Enumeration keys = ht.keys();
        for (int i = 0; i < size; i ++) {
            Object key = keys.nextElement();
            Propertiable pro = null;
            if (((String)key).equals("CategorySelectN")) {
                Propertiable ret = dsObj.template.getPropertyByName("CategorySelectN");
                if(ret != null && ret.isChangeByOther()){
                    pro = null;
                }else
                    pro = dsObj.getPropertyByName((String) key);
            }else if (((String)key).equals("SeriesSelectN")) {
                Propertiable ret = dsObj.template.getPropertyByName("SeriesSelectN");
                if(ret != null && ret.isChangeByOther()){
                    pro = null;
                }else
                    pro = dsObj.getPropertyByName((String) key);
            }else
                pro = dsObj.getPropertyByName((String) key);
            
            if(pro == null ||key == null){
                continue;
            }
            
            int type = pro.getPropType();
            switch (type) {
                case 2 : // color
                    if (pro.getObject() != null)
                        simple.put(key, ChartRenderTools.mapColorToString((Color) pro.getObject()));
                    else
                        simple.put(key, null);
                    break;
                case 4 :
                	// children of the coordinate paper are converted with the paper's resolution
                	JRObjectResult paper = null;
                	if(dsObj instanceof DSChartCoordinatePaperChild){
                		paper = (JRObjectResult)dsObj.getParent();
                        simple.put(key, 
                      		new Integer(Unit.convertUnitToPixel(((Number)pro.getObject()).intValue(),
                      				paper.getResolution())));
                	}else{
                		simple.put(key, 
                			new Integer(Unit.convertUnitToPixel(((Number)pro.getObject()).intValue(),
                					dsObj.getResolution())));
                	}
                    break;
                case 7 :
                    break;
                case 9 :
                	if(pro instanceof PropertyValue){
                		if(pro.getObject()!= null){
                			String tempStr = "";
                			Vector vec = (Vector)pro.getObject();
                			for(int k=0; k < vec.size(); k++){
                				tempStr += vec.get(k);
                				if(k != vec.size() - 1){
                					tempStr += "\u0007";
                				}
                			}
                			simple.put(key, tempStr);
                		}else{
                			simple.put(key, null);
                		}
                	}else{
                			simple.put(key, pro.toString());
                	}
                	break;
                default :
                    Object obj = pro.getObject();
                    if (obj != null){
                        if(isSimpleObject(obj)){
                            simple.put(key, obj);
                        }else
                            simple.put(key, obj.toString());
                    }
            }
        }
        return simple;
    }

    private boolean isSimpleObject(Object obj) {
        boolean isSimple;
        if (obj instanceof Integer || obj instanceof Long || obj instanceof Float
            || obj instanceof Double || obj instanceof Boolean || obj instanceof String || obj instanceof Map) {
            isSimple = true;
        } else {
            isSimple = false;
        }
        return isSimple;
    }

    public DSChartDataLoader getDataLoader() {
        return data;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    public List getCategories() {
        return categories;
    }

    public void setCategories(List categories) {
        this.categories = categories;
    }

    public List getDataCube() {
        return dataCube;
    }

    public void setDataCube(List dataCube) {
        this.dataCube = dataCube;
    }

    public List getSerieses() {
        return serieses;
    }

    public void setSerieses(List serieses) {
        this.serieses = serieses;
    }

    public void readData(DataInput in) throws IOException {
        int catCnt = in.readInt();
        int serCnt = in.readInt();
        int valCnt = in.readInt();

        categories = new ArrayList();
        for (int i = 0; i < catCnt; i ++) {
            categories.add(readValue(in));
        }
        if (serCnt != -1) {
            serieses = new ArrayList();
            for (int i = 0; i < serCnt; i ++) {
                serieses.add(readValue(in));
            }
        }
        serCnt = (serCnt == -1) ?1 :serCnt;
        
        dataCube = new ArrayList();
    	for(int i=0; i < valCnt; i++){
    		List slice = new ArrayList();
    		dataCube.add(slice);

    		for(int j = 0; j < serCnt; j++){
    			List series = new ArrayList();
    			slice.add(series);

    			for(int k = 0; k < catCnt; k++){
    				series.add(readValue(in));
    			}
    		}
    	}
    }

    public void writeData(DataOutput out) throws IOException {
        int catCnt = categories.size();
        int serCnt = (serieses == null || serieses.size() == 0) ? -1 : serieses.size();
        int valCnt = dataCube.size();
        
        out.writeInt(catCnt);
        out.writeInt(serCnt);
        out.writeInt(valCnt);

        for (int i = 0; i < catCnt; i ++) {
            writeValue(out, categories.get(i));
        }
        for (int i = 0; i < serCnt; i ++) {
            writeValue(out, serieses.get(i));
        }
        
        serCnt = (serCnt == -1) ? 1 : serCnt;
        for(int i=0; i < valCnt; i++){
        	List slice = (List)dataCube.get(i);

        	for(int j = 0; j < serCnt; j++){
        		List series = (List)slice.get(j);

        		for(int k = 0; k < catCnt; k++){
        			writeValue(out, series.get(k));
        		}
        	}
        }
    }

    public int getDataLength() {
        if (!dataReady) {
            return 0;
        }
        int len = 0;
        int catCnt = categories.size();
        int serCnt = (serieses == null || serieses.size() == 0) ? -1 : serieses.size();
        int valCnt = dataCube.size();
        len += 12;
        for (int i = 0; i < catCnt; i ++) {
            len += valueLength(categories.get(i));
        }
        for (int i = 0; i < serCnt; i ++) {
            len += valueLength(serieses.get(i));
        }
        serCnt = (serCnt == -1) ? 1 : serCnt;
        for(int i=0; i < valCnt; i++){
        	List slice = (List)dataCube.get(i);

        	for(int j = 0; j < serCnt; j++){
        		List series = (List)slice.get(j);

        		for(int k = 0; k < catCnt; k++){
        			len += valueLength(series.get(k));
        		}
        	}
        }
        return len;
    }

    private Object readValue(DataInput in) throws IOException {
        int type = in.readInt();
        Object ret;
        switch (type) {
            case DATATYPE_NULL :
                ret = null;
                break;
            case DATATYPE_DATE :
                ret = new Date(in.readLong());
                break;
            case DATATYPE_TIME :
                ret = new Time(in.readLong());
                break;
            case DATATYPE_TIMESTAMP :
                ret = new Timestamp(in.readLong());
                break;
            case DATATYPE_LONG :
                ret = new Long(in.readLong());
                break;
            case DATATYPE_INT :
                ret = new Integer(in.readInt());
                break;
            case DATATYPE_DOUBLE :
                ret = new Double(in.readDouble());
                break;
            case DATATYPE_FLOAT :
                ret = new Float(in.readFloat());
                break;
            case DATATYPE_STRING :
            	
            	// older versions store strings as length-prefixed raw bytes
				if(ver < 262400 && ver != 0){
					int len = checkCount(in.readInt());
					byte[] s = readBytes(in, len);
					ret = new String(s);
				}else{
					ret = new String(in.readUTF());
				}
                break;
            case DATATYPE_BOOLEAN :
                ret = new Boolean(in.readBoolean());
                break;
            default :
                ret = null;
                break;
        }
        return ret;
    }

    private static int checkCount(int count) throws IOException {
        if (count < 0) {
            throw new IOException("Invalid count " + count); //$NON-NLS-1$
        }
        return count;
    }

    private static byte[] readBytes(DataInput in, int len) throws IOException {
        byte[] buf = new byte[Math.min(len, 8192)];
        int n = 0;
        while (n < len) {
            if (n == buf.length) {
                buf = Arrays.copyOf(buf, (int) Math.min((long) len, (long) buf.length * 2));
            }
            buf[n++] = in.readByte();
        }
        return buf;
    }

    private void writeValue(DataOutput out, Object v) throws IOException {
        if (v == null) {
            out.writeInt(DATATYPE_NULL);
        } else if (v instanceof Date) {
            out.writeInt(DATATYPE_DATE);
            out.writeLong(((Date) v).getTime());
        } else if (v instanceof Time) {
            out.writeInt(DATATYPE_TIME);
            out.writeLong(((Time) v).getTime());
        } else if (v instanceof Timestamp) {
            out.writeInt(DATATYPE_TIMESTAMP);
            out.writeLong(((Timestamp) v).getTime());
        } else if (v instanceof Long) {
            out.writeInt(DATATYPE_LONG);
            out.writeLong(((Long) v).longValue());
        } else if (v instanceof Integer) {
            out.writeInt(DATATYPE_INT);
            out.writeInt(((Integer) v).intValue());
        } else if (v instanceof Double) {
            out.writeInt(DATATYPE_DOUBLE);
            out.writeDouble(((Double) v).doubleValue());
        } else if (v instanceof Float) {
            out.writeInt(DATATYPE_FLOAT);
            out.writeFloat(((Float) v).floatValue());
        } else if (v instanceof String) {
            out.writeInt(DATATYPE_STRING);
            out.writeUTF((String) v);
        } else if (v instanceof Boolean) {
            out.writeInt(DATATYPE_BOOLEAN);
            out.writeBoolean(((Boolean) v).booleanValue());
        } else if (v instanceof BigDecimal) {  // BigDecimal is written as double
            out.writeInt(DATATYPE_DOUBLE);
            out.writeDouble(((BigDecimal) v).doubleValue());
        } else {
            throw new RuntimeException("Unsupported data type " + v); //$NON-NLS-1$
        }
    }

    private int valueLength(Object v) {
        int len = 0;
        if (v == null) {
            len += 4;
        } else if (v instanceof Date) {
            len += 4;
            len += 8;
        } else if (v instanceof Time) {
            len += 4;
            len += 8;
        } else if (v instanceof Timestamp) {
            len += 4;
            len += 8;
        } else if (v instanceof Long) {
            len += 4;
            len += 8;
        } else if (v instanceof Integer) {
            len += 4;
            len += 4;
        } else if (v instanceof Double) {
            len += 4;
            len += 8;
        } else if (v instanceof Float) {
            len += 4;
            len += 4;
        } else if (v instanceof String) {
            len += 4;
            len += 2 + UTFLength((String) v);
        } else if (v instanceof Boolean) {
            len += 4;
            len += 1;
        } else if (v instanceof BigDecimal) {  // BigDecimal is written as double
            len += 4;
            len += 8;
        } else {
            throw new RuntimeException("Unsupported data type " + v); //$NON-NLS-1$
        }
        return len;
    }
    
    public void resetBounds() {
        properties.platformB = DSChartPropertiesLoader.getObjectBounds(this);
        Vector children = getChildren();
        JRObjectResult obj = null;
        List labelBs = new ArrayList();

        for (int i = 0; i < children.size(); i++) {
            obj = (JRObjectResult) children.elementAt(i);
            int type = obj.getObjectType();

            switch (type) {
                case 69 : // label
                    labelBs.add(DSChartPropertiesLoader.getObjectBounds(obj));
                    break;
                case 70 : // legend
                    properties.legendB = DSChartPropertiesLoader.getObjectBounds(obj);
                    break;
                case 72 : // coordinate paper
                    properties.paperB = DSChartPropertiesLoader.getObjectBounds(obj);
                    break;
                default :
                    break;
            }
        }
        properties.labelBs = labelBs;
    }

    /**
     * @param zValue 
     * @param xValue 
     * @return GroupNode's corresponding DbValues
     */
    public DbValue[] getGroupNodeValues(String xValue, String zValue) {
        DbValue[] groupValueAarry = new DbValue[2];
        if(xValue!= null)
            groupValueAarry[0] = (DbValue)stringValueMap.get(xValue);
        if(zValue!= null)
        	groupValueAarry[1] = (DbValue)stringValueMap.get(zValue);
        return groupValueAarry;
    }

    /**
     * @return Map between X Field's string value and DbValue it becomes.
     */
    public Hashtable getStringValueMap() {
        return stringValueMap;
    }

    public void setStringValueMap(Hashtable stringValueRecordMap) {
        this.stringValueMap = stringValueRecordMap;
    }

	public int getXGroupIndex() {
		return xGroupIndex;
	}

	public void setXGroupIndex(int groupIndex) {
		xGroupIndex = groupIndex;
	}
	
	public int getZGroupIndex() {
		return zGroupIndex;
	}

	public void setZGroupIndex(int groupIndex) {
		zGroupIndex = groupIndex;
	}
	
	public void setAlias(boolean hasAliasName) {
		this.hasAliasName = hasAliasName;
	}

	public void setAliasCategoryName(Vector aliasCategory) {
		this.aliasCategory = aliasCategory;
		this.acSz = (aliasCategory == null) ? 0 :aliasCategory.size();
	}

	public void setAliasSeriesName(Vector aliasSeries) {
		this.aliasSeries = aliasSeries;
		this.asSz = (aliasSeries == null) ? 0 :aliasSeries.size();
	}

	public boolean hasAliasName(){
		return hasAliasName;
	}

	public Vector getAliasCategory() {
		return aliasCategory;
	}

	public Vector getAliasSeries() {
		return aliasSeries;
	}

    private boolean allStock(ChartDefinition def) {
        ChartDataSetInfo[] datasetInfos = def.getChartDataSetInfos();
        int len = datasetInfos.length;
        for (int i = 0; i < len; i ++) {
            if (ChartTypeInfo.getPrimType(datasetInfos[i].getChartType())
                != 10) {
                return false;
            }
        }
        return true;
    }

    private boolean isLEDChart(ChartDefinition def) {
        ChartDataSetInfo[] datasetInfos = def.getChartDataSetInfos();
        int len = datasetInfos.length;
        for (int i = 0; i < len; i ++) {
            if (ChartTypeInfo.getPrimType(datasetInfos[i].getChartType())
                != 13) {
                return false;
            }
        }
        return true;
    }
    
    
    public String[] getDisplayValueNames() {
		return displayValueNames;
	}

	public void setDisplayValueNames(String[] displayValueNames) {
		this.displayValueNames = displayValueNames;
	}

	public DSChartPropertiesLoader getPropertiesLoader(){
    	return properties;
    }
	
	public void setCatSpecF(String cat){
		this.catSpecF = cat;
	}
	
	public void setSeriSpecF(String seri){
		this.seriSpecF = seri;
	}
	
	public String getCatSecF(){
		return catSpecF;
	}
	
	public String getSeriSpecF(){
		return seriSpecF;
	}
    public boolean isDirty(int pageNum) {
        return getCommunicator().chartInDirtyPages(pageNum);
    }

    public boolean isSwapGroup() {
        return ((Boolean)getPropertyByName("SwapGroup").getObject()).booleanValue();
    }
	
	public boolean isOnDemandAndInherit(){
		return isOnDemandAndInherit;
	}
	
	public void setOnDemandAndInherit(boolean isOnDemandAndInherit){
		this.isOnDemandAndInherit = isOnDemandAndInherit;
	}

    public void setCategoryAndSeriesDisplayName(String[] name) {
    	categoryAndSeriesDisplayName = name;
    }

    public String[] getCategoryAndSeriesDisplayName() {
    	return categoryAndSeriesDisplayName;
    }
    
	public String getChartID(){
		return chartID;
	}
	
	public void setChartID(String id){
		chartID = id;
	}

	  public boolean useScrollbar(){
	  	if((this.properties.getPaperProperties() != null) && (properties.getPaperProperties().getAxisXProperties() != null)){
	  		return properties.getPaperProperties().getAxisXProperties().getScrollableChart();
	  	}
	  	return true;
	  }
		
	public void setDSChartConditional(DSChartConditional dsConditional){
		conditional = dsConditional;
	}
	public DSChartConditional getDSChartConditional(){
		return conditional;
	}
	
	public void creatChartConditional(ChartPlatform platform){
		DSChartConditional condition = getDSChartConditional();
		List<DSChartShowValueInfo> infos = condition.getShowValueInfos();
    	
    	ChartShowValueConditionControl chartConditonControl = new ChartShowValueConditionControl();
    	int vSize = infos.size();
    	for(int i=0; i < vSize; i++){
    		DSChartShowValueInfo info = infos.get(i);
    		ChartShowValueCondition chartCondition = new ChartShowValueCondition(info.getShowValueInfo());
    		int type = infos.get(i).getFillType();
    		chartCondition.setConditionType(type);
    		switch(type){
    		  case 2: // fill color by range
    			  List<DSChartShowValueFillColorByRange> ranges = info.getShowValueFillColorByRange();
    			  int size = 0;
    			  if(ranges != null){
    				  size = ranges.size();
    			  }
    			  for(int j=0; j < size; j++){
    				  ChartShowValueSubCondition sub =new ChartShowValueSubCondition();
      	    			  if(ranges.get(j).getStartVType() == 0){
        	    				  sub.setStartValueType(0);
        	    				  sub.setStartValue(ranges.get(j).getStartV());
      	    			  }else{
      	    				  sub.setStartValueType(ranges.get(j).getStartVType());
      	    			  }
      	    			  if(ranges.get(j).getEndVType() == 0){
      	    				  sub.setEndValueType(0);
      	    				  sub.setEndValue(ranges.get(j).getEndV());
      	    			  }else{
      	    				  sub.setEndValueType(ranges.get(j).getEndVType());
      	    			  }
      	    			  sub.setFillColor(JetChartPropertyValues.mapFillPattern(ranges.get(j).getColor()));
      	    			  sub.setLegendText(ranges.get(j).getShowLabel());
      	    			  sub.setExpressionIndex(j);
      	    			  chartCondition.addCondition(sub);
    			  }
    			  chartCondition.setOtherColor(JetChartPropertyValues.mapFillPattern(info.getOtherColor()));
    			  chartCondition.setOtherCusLabel(info.getCustomizedOtherLabel());
    			  break;
    		  case 1: // fill color by expression
    		  case 4:
    		  case 5:
    			  List<DSChartShowValueFillColorByExpression> expressions = info.getShowValueFillColorByExpressions();
    			  for(int j=0; j < expressions.size(); j++){
    				  ChartShowValueSubCondition sub =new ChartShowValueSubCondition();
      	    			  sub.setFillColor(JetChartPropertyValues.mapFillPattern(expressions.get(j).getColor()));
      	    			  sub.setLegendText(expressions.get(j).getExpressionLabel());
						sub.setExpressionIndex(expressions.get(j).getExpressionIndex());
	    				  if(info.getIsCustomLabel()){
	    					  sub.setIsCustomLabel(true);
	    				  }
						chartCondition.addCondition(sub);
    			  }
      			  chartCondition.setConditionIndexList(info.expressionIndexList);
	    		  chartCondition.setOtherColor(JetChartPropertyValues.mapFillPattern(info.getOtherColor()));
	    		  chartCondition.setOtherCusLabel(info.getCustomizedOtherLabel());
    			  break;
    		}
    		chartConditonControl.addCondition(chartCondition);
    	}
	    platform.setShowValueConditions(chartConditonControl);
	}
	
	public boolean isConditionalChart(){
		if(conditional != null){
			return conditional.isConditionalChart();
		}
		return false;
	}
	
	public boolean isConditionalReady(){
		return conditionalReady;
	}
	
	public void setConditionalReady(boolean ready){
		conditionalReady = ready;
	}
    public int getShowValueSqlType() {
        int subArg;
        if (isDataReady()) {
            DSChartConditional condition = getDSChartConditional();
            List<DSChartShowValueInfo> infos = condition.getShowValueInfos();
            int vSize = infos.size();
            if (vSize > 0) {
                int sqlT = (infos.get(0)).getSqlType();
                if (sqlT == Types.BIT) {
                    subArg = 1;
                } else if ((sqlT == Types.CHAR) || (sqlT == Types.VARCHAR) || (sqlT == Types.DATE)
                        || (sqlT == Types.TIME) || (sqlT == Types.TIMESTAMP)) {
                    subArg = 2;
                } else {
                    subArg = 0;
                }

            } else {
                subArg = -1;
            }
        } else {
            subArg = -1;
        }
        return subArg;
    }
	public void setCategorySQLType(int i) {
        this.categorySqlType = i;
    }

    public int getCategorySQLType() {
        return categorySqlType;
    }

    public void setSeriesSQLType(int i) {
        this.seriesSqlType = i;
    }

    public int getSeriesSQLType() {
        return this.seriesSqlType;
    }
}
