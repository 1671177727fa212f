/*
 * Supplies shared zero-length arrays and a binary search over the first size entries of a sorted
 * int array.
 */
package android.support.v4.util;

/**
 * Shared empty arrays and the binary search that SimpleArrayMap uses.
 */
class ContainerHelpers {
   static final int[] EMPTY_INTS = new int[0];
   static final Object[] EMPTY_OBJECTS = new Object[0];

   /**
    * Searches the first size values of the sorted array. Returns the index of value, or the
    * complement of the index where it would be inserted.
    */
   static int binarySearch(int[] array, int size, int value) {
      int low = 0;
      int high = size - 1;

      while(low <= high) {
         // Read as (low + high) >>> 1; the unsigned shift keeps mid valid even if the sum
         // overflows int.
         int mid = low + high >>> 1;
         int midValue = array[mid];
         if(midValue < value) {
            low = mid + 1;
         } else if(midValue > value) {
            high = mid - 1;
         } else {
            return mid;
         }
      }

      return ~low;
   }
}
