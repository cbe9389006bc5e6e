/*
 * Null-tolerant helpers for lists and arrays: emptiness and size checks, bounded access,
 * deduplication, null removal and a combined hash code.
 */
package com.zaltatro.fanxing.core.common.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class ListUtils {
	/**
	 * List去重
	 */
	public static <T> List<T> removeDuplicates(List<T> dataList){
		// Always returns a new list, empty for null input; LinkedHashSet keeps first occurrences
		// in order, so [a, b, a, c] gives [a, b, c].
		List<T> temp = new ArrayList<T>();
		if(dataList != null){
			LinkedHashSet<T> Set = new LinkedHashSet<T>();  
			for(T data:dataList){
				Set.add(data);  
			}  
			temp.addAll(Set);  
		}
		return temp;  
	}

	/**
	 * 判断list内容是否最终相等 不判断位置
	 */
	public static <T> boolean sameElements(List<T> list1,List<T> list2){
		if(list1 == null || list2 == null){
			return false;
		}
		try {
			// Equal size plus containsAll does not compare how often each element occurs, so [a,
			// a, b] and [a, b, b] give true; an exception from containsAll yields false.
			return list1.size() == list2.size() && list1.containsAll(list2);
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

	public static boolean isEmpty(List list){
		return list == null || list.isEmpty();
	}

	public static boolean isEmptyArray(Object[] originArray){
		return originArray == null || originArray.length < 1;
	}

	public static int sizeOf(List list){
		return list == null ? 0 : list.size();
	}

	public static int hashCodeOf(final Object... objects) {
		if (objects == null) {
			return 0;
		}
		int hashCode = 1;
		for (final Object element : objects) {
			// Uses the same 31-based fold as Arrays.hashCode: a null array gives 0, an empty array
			// 1, and a single null element 31.
			hashCode = 31 * hashCode + (element == null ? 0 : element.hashCode());
		}
		return hashCode;
	}

	//移除集合中的null元素
	public static <T> List<T> removeNulls(List<T> list){
		// Removes elements in place and returns the same list, so the list's iterator must support
		// remove.
		if (list == null) return null;
		Iterator<T> iterator = list.iterator();
		while (iterator.hasNext()){
			if (iterator.next() == null){
				iterator.remove();
			}
		}
		return list;
	}

	/**
	 * 返回安全的数据，以避免Index Out of Bounds
	 */
	public static <T> T getOrNull(List<T> list, int position) {
		// Returns null for a null or empty list or a position outside 0 to size-1; a stored null
		// element looks the same to the caller.
		return ! isEmpty(list) && list.size() > position && position >= 0 ?
				list.get(position) : null;
	}
}
