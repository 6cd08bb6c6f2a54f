/*
 * Holds platform-wide chart settings: layout, anti-aliasing and legend switches, default fill
 * patterns, pattern and line-style maps, value messages and a ChartValProperties object. The
 * constructor turns the three switches on and creates the value properties. Patterns, both maps
 * and the message Vector start null until their setters run.
 */
package chart.properties;

import chart.graphics.ChartFillPattern;
import chart.properties.control.ChartValProperties;

import java.util.Map;
import java.util.Vector;

public class ChartPlatformProperties extends ChartComponentProperties implements
        Cloneable
{

    /** auto layout. */
    private boolean                 autoLayout;

    /** anti aliasing. */
    private boolean                 antiAliasing;

    /** whether show legend. */
    private boolean                 showLegend;

    /** chart element's default fill pattern. */
    private ChartFillPattern[]      patterns;

    /**
     * Created in the constructor, so it is non-null unless setChartValProperties is given null.
     */
    private ChartValProperties      valProperties;
    
    /** binded patterns. */
    private Map						bindedPatterns;

    /** binded lines style. */
    private Map						bindedLineStyles;
    
    /** value messages. */
    private Vector       			ValueMessages;
    
    public ChartPlatformProperties()
    {
        this.antiAliasing = true;
        this.autoLayout = true;
        this.showLegend = true;
        this.patterns = null;
        this.valProperties = new ChartValProperties();
    }

    public boolean isAntiAliasing()
    {
        return antiAliasing;
    }

    public void setAntiAliasing(boolean antiAliasing)
    {
        this.antiAliasing = antiAliasing;
    }

    public boolean isAutoLayout()
    {
        return autoLayout;
    }

    public void setAutoLayout(boolean autoLayout)
    {
        this.autoLayout = autoLayout;
    }

    public boolean isShowLegend()
    {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend)
    {
        this.showLegend = showLegend;
    }

    public ChartFillPattern[] getPatterns()
    {
        return patterns;
    }

    public void setBindedPatterns(Map bindedPatterns) {
		this.bindedPatterns = bindedPatterns;
	}

	public Map getBindedPatterns() {
		return this.bindedPatterns;
	}

	public void setPatterns(ChartFillPattern[] patterns)
    {
        this.patterns = patterns;
    }

    /**
     * Writes into the existing array, so setPatterns must first supply an array longer than index.
     * With the default null array this throws NullPointerException, and an index outside the array
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setPattern(int index, ChartFillPattern pattern)
    {
        this.patterns[index] = pattern;
    }

    /**
     * The parameter is named bindedPatterns, but the map is stored as the line-style map.
     */
    public void setBindedLineStyles(Map bindedPatterns) {
		this.bindedLineStyles = bindedPatterns;
	}

	public Map getBindedLineStyles() {
		return this.bindedLineStyles;
	}

	/**
	 * Returns the stored Vector itself, which is null until setValueMessage is called.
	 */
	public Vector getValueMessages()
    {
        return ValueMessages;
    }

	public void setValueMessage(Vector messages)
    {
        this.ValueMessages = messages;
    }
	
	public ChartValProperties getChartValProperties() {
		return this.valProperties;
	}
	
	public void setChartValProperties(ChartValProperties valProp) {
		this.valProperties = valProp;
	}
	
}
