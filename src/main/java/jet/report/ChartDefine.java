package jet.report;

/**
 * What a chart plots: the x (category), y (value) and z (series) columns, whether x and z are
 * grouped, whether the chart is three-dimensional, and the object that owns the definition.
 */
public class ChartDefine implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public String x;
	public String y;
	public String z;
	public boolean xGroup;
	public boolean zGroup;
	public boolean b3D;
	public Object owner;

	public ChartDefine() {
	}

	public ChartDefine(String x, String y, String z, boolean xGroup, boolean zGroup, boolean b3D, Object owner) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.xGroup = xGroup;
		this.zGroup = zGroup;
		this.b3D = b3D;
		this.owner = owner;
	}
}
