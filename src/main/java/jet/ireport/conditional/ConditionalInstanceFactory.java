/*
 * Builds holders with final fields for conditional control. Property keeps one controlled
 * property, Item pairs a condition with its property list, and ControlObject keeps ordered items
 * plus default properties. The holders store the given lists as passed and turn null lists into
 * empty Vectors, so their list getters never return null. Each isEquals compares by value:
 * properties field by field, items by condition and then properties in order, and control objects
 * by defaults in any order and then items in order.
 */
package jet.ireport.conditional;

import java.util.List;
import java.util.Vector;

import jet.dataengine.api.expression.IExpression;
import jet.icontrols.QueryInfo;

/**
 * Makes the plain (not persisted) conditional control objects that the engine builds while it
 * resolves conditions against result values: controlled properties, control items and control
 * objects.
 */
public class ConditionalInstanceFactory {

	/** A property set to a fixed value (its text in the report unit). */
	public static ControlledProperty createControlledPropertyInst(int propertyName, String unitStringValue) {
		// A fixed value: no change-by object, changeByOther false, change-by type 0 and no scope.
		return new Property(propertyName, unitStringValue, null, false, 0, null);
	}

	/**
	 * A property taken from another object (changeByObject), of the given change-by type, within
	 * the given scope (null when none).
	 */
	public static ControlledProperty createControlledPropertyInst(int propertyName, String changeByObject,
			boolean changeByOther, int changeByType, QueryInfo changeByScope) {
		// No unit value here; the property names the object it changes by.
		return new Property(propertyName, null, changeByObject, changeByOther, changeByType, changeByScope);
	}

	/** An item: the controlled properties that apply when condition holds. */
	public static ConditionalControlItem createConditionalControlItemInst(IExpression condition,
			List<ControlledProperty> properties) {
		return new Item(condition, properties);
	}

	/** A control object: its items, in order, and the properties that apply when none holds. */
	public static ConditionalControlObject createConditionalControlObjectInst(List<ConditionalControlItem> items,
			List<ControlledProperty> defaults) {
		return new ControlObject(items, defaults);
	}

	/**
	 * Null-aware equality: two nulls are equal, and null never equals a non-null value.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	private static final class Property implements ControlledProperty {
		private final int propertyName;
		private final String unitStringValue;
		private final String changeByObject;
		private final boolean changeByOther;
		private final int changeByType;
		private final QueryInfo changeByScope;

		Property(int propertyName, String unitStringValue, String changeByObject, boolean changeByOther,
				int changeByType, QueryInfo changeByScope) {
			this.propertyName = propertyName;
			this.unitStringValue = unitStringValue;
			this.changeByObject = changeByObject;
			this.changeByOther = changeByOther;
			this.changeByType = changeByType;
			this.changeByScope = changeByScope;
		}

		public int getPropertyName() {
			return propertyName;
		}

		public String getUnitStringValue() {
			return unitStringValue;
		}

		public boolean isChangeByOther() {
			return changeByOther;
		}

		public QueryInfo getChangeByScope() {
			return changeByScope;
		}

		public String getChangeByObject() {
			return changeByObject;
		}

		public int getChangeByType() {
			return changeByType;
		}

		/**
		 * Compares all six fields; the scopes are compared with QueryInfo's equals, and the
		 * strings by content.
		 */
		public boolean isEquals(ControlledProperty other) {
			return other != null && propertyName == other.getPropertyName()
					&& changeByOther == other.isChangeByOther() && changeByType == other.getChangeByType()
					&& same(unitStringValue, other.getUnitStringValue())
					&& same(changeByObject, other.getChangeByObject())
					&& same(changeByScope, other.getChangeByScope());
		}
	}

	/**
	 * A null list counts as empty, so null and an empty list are equal. Otherwise the properties
	 * must match pair by pair in the same order, so [a, b] and [b, a] differ.
	 */
	private static boolean sameProperties(List<ControlledProperty> a, List<ControlledProperty> b) {
		int na = a == null ? 0 : a.size(), nb = b == null ? 0 : b.size();
		if (na != nb)
			return false;
		for (int i = 0; i < na; i++)
			if (!a.get(i).isEquals(b.get(i)))
				return false;
		return true;
	}

	private static final class Item implements ConditionalControlItem {
		private final IExpression condition;
		private final List<ControlledProperty> properties;

		Item(IExpression condition, List<ControlledProperty> properties) {
			this.condition = condition;
			// A null list becomes an empty Vector, so getControlledProperties always returns a
			// list.
			this.properties = properties == null ? new Vector<ControlledProperty>() : properties;
		}

		public IExpression getCondition() {
			return condition;
		}

		public List<ControlledProperty> getControlledProperties() {
			return properties;
		}

		public boolean isEquals(ConditionalControlItem other) {
			// Both the condition (by equals, two nulls being equal) and the property lists, in
			// order, must match.
			return other != null && same(condition, other.getCondition())
					&& sameProperties(properties, other.getControlledProperties());
		}
	}

	private static final class ControlObject implements ConditionalControlObject {
		private final List<ConditionalControlItem> items;
		private final List<ControlledProperty> defaults;

		ControlObject(List<ConditionalControlItem> items, List<ControlledProperty> defaults) {
			this.items = items == null ? new Vector<ConditionalControlItem>() : items;
			this.defaults = defaults == null ? new Vector<ControlledProperty>() : defaults;
		}

		public List<ConditionalControlItem> getConditionalControlItems() {
			return items;
		}

		public List<ControlledProperty> getDefaultControlledProperties() {
			return defaults;
		}

		public boolean isEquals(ConditionalControlObject obj) {
			if (obj == null)
				return false;
			// This object's own lists are never null, but the other object's may be; a null list
			// there makes the two unequal.
			List<ControlledProperty> other = obj.getDefaultControlledProperties();
			int n = defaults.size();
			if (other == null || other.size() != n)
				return false;
			// default properties match in any order, each one used once
			boolean[] used = new boolean[n];
			// Worked case: defaults [a, b] against [b, a] match, with a taking index 1 and b index
			// 0. [a, a] against [a, b] fails, because the second a finds no unused match.
			for (ControlledProperty p : defaults) {
				boolean found = false;
				for (int i = 0; i < n && !found; i++) {
					if (!used[i] && p.isEquals(other.get(i))) {
						used[i] = true;
						found = true;
					}
				}
				if (!found)
					return false;
			}
			List<ConditionalControlItem> otherItems = obj.getConditionalControlItems();
			if (otherItems == null || otherItems.size() != items.size())
				return false;
			// Items, unlike defaults, must match position by position.
			for (int i = 0; i < items.size(); i++)
				if (!items.get(i).isEquals(otherItems.get(i)))
					return false;
			return true;
		}
	}
}
