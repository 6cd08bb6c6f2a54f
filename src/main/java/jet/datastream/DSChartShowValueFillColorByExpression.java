/*
 * Holds one conditional fill rule for a chart's shown value: an expression label, the color to
 * use, and the index of the expression it refers to. writeDS, readDS and propLength must agree
 * field for field. The stream carries expression, color and expressionIndex in that order, and
 * propLength counts exactly those bytes.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;

import jet.JRStopEngineException;

public class DSChartShowValueFillColorByExpression
{
    String expression = "";
    String color = "";  
    String nodeColor = "";
    int colorIndex = 0;
    int trans = 0;  
    int expressionIndex = -2; 
    boolean isPercentage = false;

    public void setExpressionLabel(String label){
        expression = label;
    }
    public void setColor(String color){
        this.color = color;
    }
    public void setColorIndex(int index){
        this.colorIndex = index;
    }
    public String getExpressionLabel(){
        return expression;
    }
    public String getColor(){
        return color;
    }
    public int getColorIndex(){
        return colorIndex;
    }
    public void setExpressionIndex(int index){
        this.expressionIndex = index;
    }
    public int getExpressionIndex(){
        return expressionIndex;
    }
    public void setNodeColor(String color){
        nodeColor = color;
    }
    public String getNodeColor(){
        return nodeColor;
    }
    //for java side data stream code-----------------------------------------------------------------------
    protected void writeDS(DataOutput out) throws IOException
    {
        // The order here must match readDS exactly. Reordering or adding a field without changing
        // readDS and propLength as well would corrupt the reading of every later item in the
        // stream.
        out.writeUTF(expression);
        out.writeUTF(color);
        out.writeInt(expressionIndex);
    }

    protected void readDS(DataInput in,DSDataStreamable ds) throws IOException,JRStopEngineException
    {
        expression = in.readUTF();
        color = in.readUTF();
        expressionIndex = in.readInt();
    }

    protected int propLength()
    {
        int len=0;
        // Each string costs the 2-byte length prefix that writeUTF puts before it plus its encoded
        // length, and the int adds 4. A rule therefore totals 2+e+2+c+4 bytes for encoded lengths
        // e and c.
        len = len+2+ JRObjectResult.UTFLength(expression);
        len = len+2+ JRObjectResult.UTFLength(color);
        len += 4;//expressionIndex
        return len;
    }

    public Object clone()
    {
        return dup(new DSChartShowValueFillColorByExpression());
    }

    /**
     * Copies the streamed fields into the given object and returns it, which lets clone reuse this
     * method on a fresh instance. The strings are shared, which is harmless because they are
     * immutable.
     */
    public DSChartShowValueFillColorByExpression dup(DSChartShowValueFillColorByExpression obj)
    {
        obj.expression = expression;
        obj.color = color;
        obj.expressionIndex = expressionIndex;

        return obj;
    }
    
    public HashMap getAppletProperties(){
        HashMap simple = new HashMap();
        simple.put("Expression", this.expression);
        simple.put("Color", this.color);
        simple.put("ExpressionIndex", this.expressionIndex);
        return simple;
    }
    
    public void setIsPercentage(boolean usePercent){
        isPercentage = usePercent;
    }
    
    public boolean isPercentage(){
        return isPercentage;
    }
}
