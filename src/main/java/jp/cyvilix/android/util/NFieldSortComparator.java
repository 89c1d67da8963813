/*
 * Orders fields ascending by their NDtoFieldOrder value; unannotated fields count as
 * Integer.MIN_VALUE and sort no later than any annotated one, and Integer.compare avoids the
 * overflow subtraction could cause.
 */
package jp.cyvilix.android.util;

import java.lang.reflect.Field;
import java.util.Comparator;

import jp.cyvilix.android.annotation.NDtoFieldOrder;

public class NFieldSortComparator implements Comparator<Field> {

	@Override
	public int compare(Field lhs, Field rhs) {
		NDtoFieldOrder lhsOrder = lhs.getAnnotation(NDtoFieldOrder.class);
		NDtoFieldOrder rhsOrder = rhs.getAnnotation(NDtoFieldOrder.class);

		int lhsOrderNumber = lhsOrder != null ? lhsOrder.order() : Integer.MIN_VALUE;
		int rhsOrderNumber = rhsOrder != null ? rhsOrder.order() : Integer.MIN_VALUE;
		
		return Integer.compare(lhsOrderNumber, rhsOrderNumber);
	}
}
