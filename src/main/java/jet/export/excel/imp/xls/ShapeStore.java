/*
 * Pairs a shape description with its location so the two are kept and fetched together.
 */
package jet.export.excel.imp.xls;

class ShapeStore {
	private ShapesInfo shape;
	private LocInfoImp loc;
	
	ShapeStore(ShapesInfo shapeInfo, LocInfoImp loc){
		this.shape = shapeInfo;
		this.loc = loc;
	}
	
	ShapesInfo getShape(){
		return this.shape;
	}
	
	LocInfoImp getLoc(){
		return this.loc;
	}
}
