/*
 * Builds maps from pairs, lists or existing maps, returning the shared EmptyReadOnlyMap for no
 * entries and, where a method checks for it, a single-entry map from MapsBase for one entry.
 * Larger inputs are copied into a LinkedHashMap presized with MapsBase.mapCapacity, so insertion
 * order is kept; hashMapOf alone yields an unordered HashMap. When a key repeats, put keeps the
 * later pair's value.
 */
package app.util.collect;

import kotlin.jvm.internal.Intrinsics;
import app.util.maps.MapsBase;
import app.util.tuple.ValuePair;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapUtils extends MapsBase {
    /**
     * Always a new mutable HashMap, even for zero pairs.
     */
    public static final HashMap hashMapOf(ValuePair... pairs) {
        HashMap hashMap = new HashMap(MapsBase.mapCapacity(pairs.length));
        putPairs(hashMap, pairs);
        return hashMap;
    }

    public static final Map listToMap(ArrayList arrayList) {
        EmptyReadOnlyMap emptyMap = EmptyReadOnlyMap.instance;
        int size = arrayList.size();
        if (size == 0) {
            return emptyMap;
        }
        if (size != 1) {
            LinkedHashMap linkedHashMap = new LinkedHashMap(MapsBase.mapCapacity(arrayList.size()));
            putPairsFromList(arrayList, linkedHashMap);
            return linkedHashMap;
        }
        // Exactly one element; the cast throws ClassCastException if it is not a ValuePair.
        return MapsBase.mapOfPair((ValuePair) arrayList.get(0));
    }

    public static final Map mapOf(ValuePair... pairs) {
        // Empty input shares the empty map, while a single pair still gets a LinkedHashMap, unlike
        // listToMap.
        if (pairs.length <= 0) {
            return EmptyReadOnlyMap.instance;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(MapsBase.mapCapacity(pairs.length));
        putPairs(linkedHashMap, pairs);
        return linkedHashMap;
    }

    /**
     * The parameter is typed HashMap, so this also fills the LinkedHashMap built by mapOf.
     */
    public static final void putPairs(HashMap hashMap, ValuePair[] pairs) {
        for (ValuePair pair : pairs) {
            hashMap.put(pair.first, pair.second);
        }
    }

    public static final void putPairsFromList(ArrayList arrayList, LinkedHashMap linkedHashMap) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ValuePair pair = (ValuePair) it.next();
            linkedHashMap.put(pair.first, pair.second);
        }
    }

    public static final LinkedHashMap toLinkedHashMap(Map map) {
        // Throws if the receiver map is null; the copy keeps the source's iteration order.
        Intrinsics.checkNotNullParameter(map, "<this>");
        return new LinkedHashMap(map);
    }

    /**
     * Picks the result by size: 0 gives the shared empty map, 1 gives MapsBase.toSingletonMap, and
     * more gives a LinkedHashMap copy.
     */
    public static final Map toSafeMap(AbstractMap abstractMap) {
        Intrinsics.checkNotNullParameter(abstractMap, "<this>");
        if (abstractMap.size() == 0) {
            return EmptyReadOnlyMap.instance;
        }
        if (abstractMap.size() == 1) {
            return MapsBase.toSingletonMap(abstractMap);
        }
        return toLinkedHashMap(abstractMap);
    }
}
