package jet.export.excel.imp.xlsx;

import java.util.ArrayList;
import java.util.List;

import jet.export.excel.imp.xlsx.shapeprops.RelativeSizeAnchor;

/**
 * The drawing part of the user shapes of a chart, /xl/drawings/drawingN.xml, holding the pictures
 * and shapes with their anchors.
 */
public class ChartDrawingPart extends NoneRelsPart {

	private final int number;

	/** pairs of a shape (picture or simple shape) and its anchor */
	private final List<Object[]> shapes = new ArrayList<Object[]>();

	public ChartDrawingPart(OPCPackage pack, int number) {
		super(pack);
		this.number = number;
	}

	public void addPicture(PictureShape picture, RelativeSizeAnchor anchor) {
		shapes.add(new Object[] { picture, anchor });
	}

	public void addSimpleShape(SimpleShape shape, RelativeSizeAnchor anchor) {
		shapes.add(new Object[] { shape, anchor });
	}

	public String getPartName() {
		return "/xl/drawings/drawing" + number + ".xml";
	}

	public String getRelationshipType() {
		return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes";
	}
}
