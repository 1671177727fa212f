package android.support.v4.util;

/**
 * Stands in for the support library's ArrayMap, whose class object is the lock that guards
 * SimpleArrayMap's pools of spare arrays; nothing else of it is used here.
 */
class ArrayMap {
}
