/*
 * Declares the operations on the report's object tree. These cover adding and removing children,
 * collecting descendants by class or name, and finding ancestors by class or tag. They also find
 * related components, the common parent of a set and the IReport an object belongs to.
 */
package jet.reportLogic.objectLogic;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.ireport.IReport;

public interface BasicComponentLogic {
	/**
	 * A fixed value of -1 for the position argument of the add overloads.
	 */
	int LAST_POSTION = -1;
	JetObject add(JetContainable parent, JetObject toBeAdded);

	JetObject add(JetContainable parent, JetObject toBeAdded, int position);
	
	/**
	 * Same as the positional add, with regenReference passed through to the implementation.
	 */
	JetObject add(JetContainable parent, JetObject toBeAdded, int position,boolean regenReference);

	JetObject remove(JetObject toBeRemoved);

	JetObject remove(JetObject parent, String tag);

	/**
	 * @return true:if two objects are sibling.
	 */
	boolean isSibling(JetObject a, JetObject b);

	<E, T extends E> void getAllPosterityComponentByClass(JetObject obj,
			Class<T> clazz, List<E> list);

	/**
	 * The class is given by name here, and the matches are added to returnList.
	 */
	void getAllPosterityComponentByClass(JetObject obj,
			String className, List<JetObject> returnList);

	<E, T extends Class<?>> void getAllPosterityComponentByClass(JetObject obj,
			List<T> clsList, Map<T, List<E>> resultMap);

	JetObject getAncestorComponentByClass(JetObject c, Class<?> layoutCls);

	JetObject getAncestorComponentByClass(JetObject c, String tag);

	/**
	 * The array forms take several classes or tags, where the overloads above take one.
	 */
	JetObject getAncestorComponentByClass(JetObject c, Class<?>[] layoutCls);

	JetObject getAncestorComponentByClass(JetObject c, String[] tag);

	JetObject getNearParent(Vector<?> vItems);

	/**
	 * Returns the tag telling what kind of container the object is.
	 */
	String getTagOfJetObject(JetObject jetObj);

	/**
	 * cacheFilter is passed in alongside the class filter, and the matching objects come back as a
	 * Vector.
	 */
	Vector<JetObject> getObjectsOnDeepTravelTree(JetObject jetObj,
			Class<?> clazz, Vector<?> cacheFilter);

	/**
	 * Returns the component related to the given object.
	 */
	JetObject getRelatedComponentOf(JetObject obj);

	/**
	 * Returns the common parent of the given objects.
	 */
	JetContainable getCommonParentOf(Set<JetObject> objs);
	/**
	 * A variant of getRelatedComponentOf that also takes a page container.
	 */
	JetObject getRelatedComponentOf(JetContainable page, JetObject obj);

	IReport getIReportOf(JetObject obj);

}
