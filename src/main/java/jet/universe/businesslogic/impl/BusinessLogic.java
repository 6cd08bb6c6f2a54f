/*
 * Root of a business-logic tree: a Category with type code 0 whose own Jet parent is a query
 * object rather than a node, so getBLParent is always null. It resolves dotted paths from the
 * root, creates new nodes with free default names, and routes additions to the right parent by
 * type code. On the first call to any of the four child getters it checks whether sibling order
 * links are set and, if not, chains categories, dimensions, measures and detail infos, and each
 * dimension's and measure's detail infos, with next/previous links. It also finds or creates the
 * hierarchy container and manages the single BC filter and the prefilters.
 */
package jet.universe.businesslogic.impl;

import java.util.Iterator;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.universe.businesslogic.Attachable;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.BLNoSuchElementException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.FilterInfo;
import jet.universe.businesslogic.HierarchyContainer;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;

public class BusinessLogic extends Category implements JBusinessLogic {

	/**
	 * Cache filled by getHierarchyContainer; null until that method first runs.
	 */
	HierarchyContainer theHierarchies = null;

	public BusinessLogic() {
		super();
		setElementType(0);
		// Naming failures are ignored here; the node then keeps the default name given by
		// BLNodeImpl.
		try {
			setName("NewBusinessLogic");
		} catch (BLDupleNameException e) {
		} catch (BLIlegalNameException e) {
		}
	}

	/**
	 * Set on the first checkOrder call, so the order check runs at most once per instance, even if
	 * children are added later.
	 */
	protected boolean hasCheck = false;

	public CategoryInfo[] getCategories() {
		// Each of these four getters runs the one-time order check before returning the children
		// from Category.
		checkOrder(this);
		return super.getCategories();
	}

	public DimensionInfo[] getDimensions() {
		checkOrder(this);
		return super.getDimensions();
	}

	public MeasureInfo[] getMeasures() {
		checkOrder(this);
		return super.getMeasures();
	}

	public DetailInformation[] getDetailInfos() {
		checkOrder(this);
		return super.getDetailInfos();
	}

	private synchronized void checkOrder(CategoryInfo businessLogic) {
		if (hasCheck) {
			return;
		}
		// The flag is set before the work because isNeedInitOrderInfo(this) calls this object's
		// own getters, which re-enter checkOrder; with the flag already true they return at once
		// instead of recursing.
		hasCheck = true;
		if (isNeedInitOrderInfo(businessLogic)) {
			setDefaultOrder(businessLogic);
		}
	}

	private static boolean isNeedInitOrderInfo(
			CategoryInfo category) {
		CategoryInfo[] categoryInfo = category.getCategories();
		DimensionInfo[] dimensionInfo = category.getDimensions();
		MeasureInfo[] measureInfo = category.getMeasures();
		DetailInformation[] detailInfo = category.getDetailInfos();
		if (categoryInfo == null) {
			categoryInfo = new CategoryInfo[0];
		}
		if (dimensionInfo == null) {
			dimensionInfo = new DimensionInfo[0];
		}
		if (measureInfo == null) {
			measureInfo = new MeasureInfo[0];
		}
		if (detailInfo == null) {
			detailInfo = new DetailInformation[0];
		}
		// Children are laid out as categories, then dimensions, then measures, then detail infos;
		// setDefaultOrder builds the same sequence.
		BLNode[] blNodes = new BLNode[categoryInfo.length
				+ dimensionInfo.length + measureInfo.length + detailInfo.length];
		System.arraycopy(categoryInfo, 0, blNodes, 0, categoryInfo.length);
		System.arraycopy(dimensionInfo, 0, blNodes, categoryInfo.length,
				dimensionInfo.length);
		System.arraycopy(measureInfo, 0, blNodes, categoryInfo.length
				+ dimensionInfo.length, measureInfo.length);
		System.arraycopy(detailInfo, 0, blNodes, categoryInfo.length
				+ dimensionInfo.length + measureInfo.length, detailInfo.length);
		int noSetOrderCount = 0;
		// At most the first two nodes are examined: a previous link on either gives false, two
		// nodes without one give true. For [Category A, Dimension B] with no links the result is
		// true; a single child falls through to the checks below.
		for (int i = 0; i < blNodes.length; i++) {
			if (blNodes[i].getPreviousNode() != null) {
				return false;
			}
			if (++noSetOrderCount > 1) {
				return true;
			}
		}
		// With any subcategory present, the answer comes from the first subcategory alone, because
		// the loop returns on its first pass.
		for (int i = 0; i < categoryInfo.length; i++) {
			return isNeedInitOrderInfo(categoryInfo[i]);
		}

		DetailInformation[] details;
		// Otherwise the detail infos of the first dimension, or else of the first measure, get the
		// same two-node test; with neither, no initialisation is needed.
		if (dimensionInfo.length > 0) {
			details = dimensionInfo[0].getInformations();
		} else if (measureInfo.length > 0) {
			details = measureInfo[0].getInformations();
		} else {
			return false;
		}
		noSetOrderCount = 0;
		for (int i = 0; i < details.length; i++) {
			if (details[i].getPreviousNode() != null) {
				return false;
			}
			if (++noSetOrderCount > 1) {
				return true;
			}
		}
		return false;
	}

	private static void setDefaultOrder(CategoryInfo category) {
		CategoryInfo[] categoryInfo = category.getCategories();
		DimensionInfo[] dimensionInfo = category.getDimensions();
		MeasureInfo[] measureInfo = category.getMeasures();
		DetailInformation[] detailInfo = category.getDetailInfos();
		if (categoryInfo == null) {
			categoryInfo = new CategoryInfo[0];
		}
		if (dimensionInfo == null) {
			dimensionInfo = new DimensionInfo[0];
		}
		if (measureInfo == null) {
			measureInfo = new MeasureInfo[0];
		}
		if (detailInfo == null) {
			detailInfo = new DetailInformation[0];
		}
		BLNode[] blNodes = new BLNode[categoryInfo.length
				+ dimensionInfo.length + measureInfo.length + detailInfo.length];
		System.arraycopy(categoryInfo, 0, blNodes, 0, categoryInfo.length);
		System.arraycopy(dimensionInfo, 0, blNodes, categoryInfo.length,
				dimensionInfo.length);
		System.arraycopy(measureInfo, 0, blNodes, categoryInfo.length
				+ dimensionInfo.length, measureInfo.length);
		System.arraycopy(detailInfo, 0, blNodes, categoryInfo.length
				+ dimensionInfo.length + measureInfo.length, detailInfo.length);
		// An empty category returns here, before any subcategory recursion.
		if (blNodes.length < 1) {
			return;
		}
		// Links each node to its successor in both directions: for [C1, D1, M1], C1.next is D1,
		// D1.prev is C1, D1.next is M1 and M1.prev is D1. The first node's previous link and the
		// last node's next link are not touched.
		for (int i = 1; i < blNodes.length; i++) {
			blNodes[i - 1].setNextNode(blNodes[i]);
			blNodes[i].setPreviousNode(blNodes[i - 1]);
		}

		// Subcategories, then the detail infos of each dimension and each measure, are linked the
		// same way, each list on its own.
		for (int i = 0; i < categoryInfo.length; i++) {
			setDefaultOrder(categoryInfo[i]);
		}
		
		for (int i = 0; i < dimensionInfo.length; i++) {
			DetailInformation[] details = dimensionInfo[i].getInformations();
			if (details.length >= 1) {
				for (int j = 1; j < details.length; j++) {
					details[j - 1].setNextNode(details[j]);
					details[j].setPreviousNode(details[j - 1]);
				}
			}
		}
		for (int i = 0; i < measureInfo.length; i++) {
			DetailInformation[] details = measureInfo[i].getInformations();
			if (details.length >= 1) {
				for (int j = 1; j < details.length; j++) {
					details[j - 1].setNextNode(details[j]);
					details[j].setPreviousNode(details[j - 1]);
				}
			}
		}

	}

	/**
	 * Cached after the first call. If several children have type 15, the last one wins. If none
	 * exists, a container named "Hierarchies" is created and added. A naming failure is only
	 * printed, and the new container is returned without being cached.
	 */
	public HierarchyContainer getHierarchyContainer() {
		if (theHierarchies == null) {
			Vector v = getChildren();
			Iterator iter = v.iterator();
			while (iter.hasNext()) {
				BLNode node = (BLNode) iter.next();
				if (node.getElementType() == 15) {
					theHierarchies = (HierarchyContainer) node;
				}
			}
			if (theHierarchies == null) {
				HierarchyContainer created = new HierarchyContainerImpl();
				try {
					created.setName("Hierarchies");
					addChild(created);
					theHierarchies = created;
				} catch (BLDupleNameException e) {
					e.printStackTrace();
				} catch (BLIlegalNameException e) {
					e.printStackTrace();
				}
				return created;
			}
		}
		return theHierarchies;
	}

	public BLNode get(String qualifyName) {
		
		if( qualifyName == null )
			return null;
		// The path is split on literal dots; the first segment must equal the root's name ignoring
		// case, and later segments are resolved one level at a time through getChildByName.
		String[] names = qualifyName.split("\\x2E");
		BLNode node = this;
		BLNode ret = null;
		int position = 0;
		if (names[0].equalsIgnoreCase(getName())) {
			position++;
			// position counts consumed segments; the loop stops early at a non-container or a
			// failed lookup. With root "BL", "BL.Sales.Amount" consumes all three and returns
			// Amount, while "BL.Amount.X" with Amount not a container stops at two and returns
			// null.
			for (int i = 1; i < names.length && node instanceof BLContainer; i++) {
				node = ((BLContainer) node).getChildByName(names[i]);
				position++;
			}
		}

		/**
		 * 正确的时候，的确有所有名字符合得到最终值。
		 */
		if (position == names.length) {
			ret = node;
		} else
			ret = null;
		return ret;
	}
	
	public BLNode getByDisplayName(String qualifyDisplayName){
		if( qualifyDisplayName == null )
			return null;
		// Unlike get, the root's own name is not part of the path: the first segment is already
		// looked up among the root's children by display name.
		String[] names = qualifyDisplayName.split("\\x2E");
		BLNode node = this;
		BLNode ret = null;
		int position = 0;

		for (int i = 0; i < names.length && node instanceof BLContainer; i++) {
			node = ((BLContainer) node).getChildByDisplayName(names[i]);
			position++;
		}

		/**
		 * 正确的时候，的确有所有名字符合得到最终值。
		 */
		if (position == names.length) {
			ret = node;
		} else
			ret = null;
		return ret;
	}

	/**
	 * Maps a type code to a new, unattached node; unlisted codes, including 0, 1 and 15, yield
	 * null.
	 */
	public BLNode getNewNode(int type) {
		BLNode ret = null;
		switch (type) {
		case 4:

			ret = new Dimension();
			break;
		case 5:
			ret = new Measure();
			break;
		case 7:
			ret = new DetailInfo();
			break;
		case 9:
			ret = new Hierarchy();
			break;
		case 3:
			ret = new Category();
			break;
		case 16:
			ret = new BCFilter();
			break;
		case 17:
			ret = new Prefilter();
			break;
		default:
			break;
		}
		return ret;
	}

	public BLNode getNewNode(BLContainer base, int type) {
		BLNode ret = getNewNode(type);
		if (ret == null)
			return null;
		String name = null, tmpName = null;
		CategoryInfo info;
		int sufix = 1;
		// The created node's own type code selects the base name; unknown codes return null.
		switch (ret.getElementType()) {
		case 9:
			name = "Hierarchy";
			HierarchyInfo hierarchy = (HierarchyInfo) ret;
			break;
		case 3:
			name = "Category";
			info = (CategoryInfo) ret;
			break;
		case 4:
			name = "Dimension";
			DimensionInfo dinfo = (DimensionInfo) ret;
			break;
		case 7:
			name = "DetailInfo";
			DetailInformation dinfoi = (DetailInformation) ret;
			break;
		case 5:
			name = "Measure";
			MeasureInfo minfo = (MeasureInfo) ret;
			break;
		case 16:
		case 17:
			name = "Filter";
			FilterInfo dFilter = (FilterInfo) ret;
			break;
		default:
			return null;
		}
		// Tries suffix 1 upward until base reports the name free: with Measure1 and Measure2 in
		// base, the result is Measure3. The new node has no parent yet, so setName and
		// setDisplayName skip their duplicate checks; only names, not display names, are checked
		// against base.
		tmpName = name + sufix;
		while (base.isUsedName(tmpName)) {
			tmpName = name + (++sufix);
		}
		name = tmpName;
		try {
			ret.setName(name);
			ret.setDisplayName(name);
		} catch (BLDupleNameException e) {
			e.printStackTrace();
		} catch (BLIlegalNameException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public BLNode addNode(String base, BLNode info)
			throws BLDupleNameException, BLNoSuchElementException {
		// An unknown or non-container base throws BLNoSuchElementException.
		BLNode node = get(base);
		if (node == null) {
			throw new BLNoSuchElementException(base);
		}
		if (!(node instanceof BLContainer)) {
			throw new BLNoSuchElementException(base);
		}
		int infoType = info.getElementType();
		// The root (0) or a category (3) takes dimensions, measures, detail infos and
		// subcategories, while filters (16, 17) always go to this root whatever base is;
		// dimensions (4) and measures (5) take only detail infos; the hierarchy container (15)
		// takes only hierarchies. An unsupported child type is skipped without error, and info is
		// returned either way.
		switch (node.getElementType()) {
		case 0:
		case 3:
			CategoryInfo parent1 = (CategoryInfo) node;
			switch (infoType) {
			case 4:
				parent1.addDimension((DimensionInfo) info);
				break;
			case 5:
				parent1.addMeasure((MeasureInfo) info);
				break;
			case 7:
				parent1.addDetailInformation((DetailInfo) info);
				break;
			case 3:
				parent1.addCategory((CategoryInfo) info);
				break;
			case 16:
				addBCFilter((FilterInfo) info);
				break;
			case 17:
				addPrefilter((FilterInfo) info);
				break;
			default:
				break;
			}
			break;
		case 4:
		case 5:
			Attachable parent2 = (Attachable) node;
			switch (infoType) {
			case 7:
				parent2.addInfo((DetailInfo) info);
				break;
			default:
				break;
			}
			break;
		case 15:
			HierarchyContainer parent3 = (HierarchyContainer) node;
			switch (infoType) {
			case 9:
				parent3.addHierarchy((HierarchyInfo) info);
				break;
			default:
				break;
			}
			break;
		default:
			throw new BLNoSuchElementException(base);
		}
		return info;
	}

	public BLNode removeNode(String qualifyName) {
		BLNode ret = get(qualifyName);
		// The root has no BL parent and is not removed; null is returned, as it is for an unknown
		// path.
		if (ret != null && ret.getBLParent() == null) {
			return null;
		}
		if (ret != null) {
			ret.getBLParent().removeChildByName(ret.getName());
		}
		return ret;
	}

	public boolean isUsedName(String base, String name) {
		boolean ret = false;
		BLNode node = get(base);
		// An unresolvable or non-container base is reported as used, so a caller checking before
		// adding will not add there.
		if (node == null) {
			ret = true;
		} else if (!(node instanceof BLContainer)) {
			ret = true;
		} else {
			ret = ((BLContainer) node).isUsedName(name);
		}
		return ret;
	}

	/**
	 * Ends upward walks such as getBLQualifyName and getBusinessLogic at this node.
	 */
	public BLContainer getBLParent() {
		return null;
	}

	public JetObject getQuery() {
		return (JetObject) getParent();
	}

	public void setQuery(JetObject parent) {
		setParent((JetContainable) parent);
	}

	public String toString() {
		return getBLQualifyName();
	}

	public boolean isSimilar(BLNode node) {
		boolean ret = super.isSimilar(node);
		if (!ret)
			return ret;
		// For two roots only the cached hierarchy fields are compared: the same reference
		// (including both null) is similar, exactly one null is not.
		if (node.getElementType() == 0) {
			BusinessLogic bl = (BusinessLogic) node;
			HierarchyContainer hc1 = theHierarchies;
			HierarchyContainer hc2 = bl.theHierarchies;
			if (hc1 == hc2) {
				return true;
			} else if (hc1 == null || hc2 == null) {
				return false;
			} else {
				return hc1.isSimilar(hc2);
			}
		}
		return true;
	}

	public JBusinessLogic copy() {
		JBusinessLogic bl = (JBusinessLogic) deepDup();
		// The duplicate is attached to this instance's query object.
		bl.setQuery(getQuery());
		return bl;
	}

	public String getInstancePrefix() {

		return "BusinessLogic";
	}

	public FilterInfo getBCFilterInfo() {
		BLNode[] tmp = getBLChildren();
		// Returns the first child with type code 16, or null when there is none.
		for (int i = 0; i < tmp.length; i++) {
			if (tmp[i].getElementType() == 16) {
				return (FilterInfo) tmp[i];
			}
		}
		return null;
	}

	public FilterInfo[] getPrefilterInfo() {
		BLNode[] tmp = getBLChildren();
		// Sized for the worst case, then trimmed to the type-17 children found, in child order; no
		// prefilters gives an empty array.
		FilterInfo[] retTmp = new FilterInfo[tmp.length];
		int size = 0;
		for (int i = 0; i < tmp.length; i++) {
			if (tmp[i].getElementType() == 17) {
				retTmp[size] = (FilterInfo) tmp[i];
				size++;
			}
		}
		FilterInfo[] ret = new FilterInfo[size];
		System.arraycopy(retTmp, 0, ret, 0, size);
		return ret;
	}

	public FilterInfo addBCFilter(FilterInfo bcFilter)
			throws BLDupleNameException {
		// Only one BC filter is kept; when one exists the new one is not added and null is
		// returned.
		if (getBCFilterInfo() != null) {
			return null;
		}

		addChild(bcFilter);
		return bcFilter;
	}

	public FilterInfo addPrefilter(FilterInfo preFilter)
			throws BLDupleNameException {
		addChild(preFilter);
		return preFilter;
	}

	public void initAfterLoad() {
		// A loaded root with an empty display name takes its name as display name; failures are
		// only printed.
		if( "".equals(getDisplayName())){
			try {
				this.setDisplayName(this.getName());
			} catch (BLDupleNameException e) {
				e.printStackTrace();
			} catch (BLIlegalNameException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
}
