/*
 * Keeps entries ordered by key hash, so lookups binary-search mHashes and then scan the
 * neighbouring equal hashes for the matching key. put and removeAt open or close a slot by
 * shifting the tails of both arrays together, and grow or shrink capacity through allocArrays.
 * Replaced arrays go to freeArrays, which pools only capacities 4 and 8 in static lists shared by
 * all instances under the ArrayMap class lock. Empty maps point at the shared zero-length arrays
 * from ContainerHelpers. equals, hashCode and toString follow the java.util.Map conventions, so a
 * map compares with any Map.
 */
package android.support.v4.util;

import java.util.Map;

/**
 * Maps keys to values using two parallel arrays: mHashes holds the hash of each of the mSize
 * entries, and mArray holds entry i's key at 2i and its value at 2i+1. Lookups assume that entries
 * with equal hashes sit side by side.
 */
public class SimpleArrayMap {
   /**
    * Pool of spare arrays for 4-entry maps, holding at most 10. Each pooled array links to the
    * next at slot 0 and holds its hash array at slot 1; mBaseCacheSize counts them.
    */
   static Object[] mBaseCache;
   static int mBaseCacheSize;
   /**
    * Same pool for 8-entry maps, counted by mTwiceBaseCacheSize.
    */
   static Object[] mTwiceBaseCache;
   static int mTwiceBaseCacheSize;
   /**
    * Sorted ascending; its length is the capacity, and only the first mSize values belong to
    * entries.
    */
   int[] mHashes;
   /**
    * Its length is always twice that of mHashes, including the shared empty array paired with the
    * empty hashes.
    */
   Object[] mArray;
   /**
    * Number of live entries; it never exceeds mHashes.length.
    */
   int mSize;

   // Returns the arrays to the pool of the matching size, clearing the used slots.
   private static void freeArrays(int[] hashes, Object[] array, int count) {
      // Only capacities 4 and 8 are pooled, and other sizes are dropped. Both pools lock on
      // ArrayMap.class, the same lock allocArrays takes.
      if(hashes.length == 8) {
         synchronized(ArrayMap.class) {
            // Once 10 arrays are pooled, further ones are not kept and are left to the garbage
            // collector.
            if(mTwiceBaseCacheSize < 10) {
               // The freed array becomes the new pool head: slot 0 points to the previous head,
               // possibly null, and slot 1 keeps its hash array, whose values are not cleared.
               array[0] = mTwiceBaseCache;
               array[1] = hashes;

               // Slots 0 and 1 are kept for the link, so only slots 2 to 2*count-1 are cleared.
               // With count 3 that is slots 5 down to 2.
               for(count = (count << 1) - 1; count >= 2; --count) {
                  array[count] = null;
               }

               mTwiceBaseCache = array;
               ++mTwiceBaseCacheSize;
            }

         }
      } else if(hashes.length == 4) {
         synchronized(ArrayMap.class) {
            // Same steps for the 4-entry pool, with its own limit of 10.
            if(mBaseCacheSize < 10) {
               array[0] = mBaseCache;
               array[1] = hashes;

               for(count = (count << 1) - 1; count >= 2; --count) {
                  array[count] = null;
               }

               mBaseCache = array;
               ++mBaseCacheSize;
            }

         }
      }
   }

   /**
    * Starts on the shared empty arrays, so the first put allocates capacity 4.
    */
   public SimpleArrayMap() {
      this.mHashes = ContainerHelpers.EMPTY_INTS;
      this.mArray = ContainerHelpers.EMPTY_OBJECTS;
      this.mSize = 0;
   }

   /**
    * A capacity of 0 shares the empty arrays instead of allocating new ones.
    */
   public SimpleArrayMap(int capacity) {
      if(capacity == 0) {
         this.mHashes = ContainerHelpers.EMPTY_INTS;
         this.mArray = ContainerHelpers.EMPTY_OBJECTS;
      } else {
         // Capacities of 4 and 8 may reuse pooled arrays; any other value allocates exactly that
         // many entries.
         this.allocArrays(capacity);
      }

      this.mSize = 0;
   }

   // Takes arrays from the pool when possible, otherwise allocates new ones.
   private void allocArrays(int capacity) {
      // A pooled array is unlinked and its two bookkeeping slots are nulled before use. The return
      // inside the lock skips the allocation below.
      if(capacity == 8) {
         synchronized(ArrayMap.class) {
            if(mTwiceBaseCache != null) {
               // Pops the pool head: its slot 0 becomes the next head and its slot 1 supplies the
               // paired hash array.
               Object[] pooled = mTwiceBaseCache;
               this.mArray = pooled;
               mTwiceBaseCache = (Object[])pooled[0];
               // The hash array comes back holding old values; only the first mSize hashes are
               // ever read, so they need no clearing.
               this.mHashes = (int[])pooled[1];
               pooled[1] = null;
               pooled[0] = null;
               --mTwiceBaseCacheSize;
               return;
            }
         }
      } else if(capacity == 4) {
         synchronized(ArrayMap.class) {
            if(mBaseCache != null) {
               Object[] pooled = mBaseCache;
               this.mArray = pooled;
               mBaseCache = (Object[])pooled[0];
               this.mHashes = (int[])pooled[1];
               pooled[1] = null;
               pooled[0] = null;
               --mBaseCacheSize;
               return;
            }
         }
      }

      // Any other size, or an empty pool, gets fresh arrays with two object slots per hash.
      this.mHashes = new int[capacity];
      this.mArray = new Object[capacity << 1];
   }

   /**
    * Finds the entry for a non-null key with the given hash. Returns its index, -1 when the map is
    * empty, or a negative value whose complement is where the key would go.
    */
   int indexOf(Object key, int hash) {
      int count = this.mSize;
      int result;
      if(count == 0) {
         result = -1;
      } else {
         // The search may land anywhere inside a run of equal hashes, which is why both directions
         // are scanned below.
         int index = ContainerHelpers.binarySearch(this.mHashes, count, hash);
         result = index;
         // A negative index means no entry has this hash, and the binarySearch complement is
         // returned as is: with hashes [5, 7, 9] and hash 8 it is ~2.
         if(index >= 0) {
            search: {
               if(key.equals(this.mArray[index << 1])) {
                  result = index;
               } else {
                  // Equal hashes may belong to different keys, so the run of equal hashes is
                  // scanned forward, then backward.
                  for(result = index + 1; result < count && this.mHashes[result] == hash; ++result) {
                     if(key.equals(this.mArray[result << 1])) {
                        break search;
                     }
                  }

                  for(int before = index - 1; before >= 0 && this.mHashes[before] == hash; --before) {
                     if(key.equals(this.mArray[before << 1])) {
                        result = before;
                        break search;
                     }
                  }

                  // When the key is missing, this is the complement of the slot just past the run,
                  // so a new key lands at its end. With hashes [5, 7, 7, 9] and a missing hash-7
                  // key, this gives ~3, which is -4.
                  result = ~result;
               }
            }
         }
      }

      return result;
   }

   /**
    * Same lookup for the null key, which is stored with hash 0 and matched by identity.
    */
   int indexOfNull() {
      int count = this.mSize;
      int result;
      if(count == 0) {
         result = -1;
      } else {
         // put stores the null key under hash 0, so the search targets 0; non-null keys whose
         // hashCode is 0 share that run and are passed over by the identity test.
         result = ContainerHelpers.binarySearch(this.mHashes, count, 0);
         int found = result;
         if(result >= 0) {
            search: {
               if(this.mArray[result << 1] == null) {
                  found = result;
               } else {
                  for(found = result + 1; found < count && this.mHashes[found] == 0; ++found) {
                     if(this.mArray[found << 1] == null) {
                        break search;
                     }
                  }

                  for(int before = result - 1; before >= 0 && this.mHashes[before] == 0; --before) {
                     if(this.mArray[before << 1] == null) {
                        found = before;
                        break search;
                     }
                  }

                  // As in indexOf, the complement names the slot just past the zero-hash run.
                  found = ~found;
               }
            }
         }

         result = found;
      }

      return result;
   }

   /**
    * Replaces the value of entry index and returns the old value. The index must be below mSize.
    */
   public Object setValueAt(int index, Object value) {
      // Turns the entry index into its value slot: index 2 becomes slot 5.
      index = (index << 1) + 1;
      Object old = this.mArray[index];
      this.mArray[index] = value;
      return old;
   }

   /**
    * Grows to at least capacity and never shrinks.
    */
   public void ensureCapacity(int capacity) {
      if(this.mHashes.length < capacity) {
         int[] oldHashes = this.mHashes;
         Object[] oldArray = this.mArray;
         // allocArrays replaces both fields, so the old arrays are held in locals first; for a
         // target of 4 or 8 the new ones may come from a pool.
         this.allocArrays(capacity);
         if(this.mSize > 0) {
            // Only the live entries are copied: mSize hashes and twice as many object slots.
            System.arraycopy(oldHashes, 0, this.mHashes, 0, this.mSize);
            System.arraycopy(oldArray, 0, this.mArray, 0, this.mSize << 1);
         }

         // Pooling clears slots, so the old arrays go back only after their contents are copied.
         freeArrays(oldHashes, oldArray, this.mSize);
      }

   }

   public boolean containsKey(Object key) {
      boolean contains = true;
      // The null key needs its own lookup because the other lookup calls equals on the key.
      if(key == null) {
         if(this.indexOfNull() < 0) {
            contains = false;
         }
      } else if(this.indexOf(key, key.hashCode()) < 0) {
         contains = false;
      }

      return contains;
   }

   // Index of the first entry holding the given value, or -1.
   int indexOfValue(Object value) {
      // Values sit in the odd slots, and i >> 1 turns a slot back into an entry index. The scan is
      // linear in size.
      int end = this.mSize * 2;
      Object[] array = this.mArray;
      if(value == null) {
         for(int i = 1; i < end; i += 2) {
            if(array[i] == null) {
               return i >> 1;
            }
         }
      } else {
         for(int i = 1; i < end; i += 2) {
            // equals is called on the argument, so a stored null value is never compared against a
            // non-null one.
            if(value.equals(array[i])) {
               return i >> 1;
            }
         }
      }

      return -1;
   }

   public boolean containsValue(Object value) {
      return this.indexOfValue(value) >= 0;
   }

   public Object get(Object key) {
      int index;
      if(key == null) {
         index = this.indexOfNull();
      } else {
         index = this.indexOf(key, key.hashCode());
      }

      Object value;
      // A missing key and a key mapped to null both yield null; containsKey tells them apart.
      if(index >= 0) {
         value = this.mArray[(index << 1) + 1];
      } else {
         value = null;
      }

      return value;
   }

   public Object keyAt(int index) {
      // Entries are ordered by key hash, so index order is hash order, not insertion order, and
      // indices shift as entries are added or removed.
      return this.mArray[index << 1];
   }

   public Object valueAt(int index) {
      return this.mArray[(index << 1) + 1];
   }

   public boolean isEmpty() {
      return this.mSize <= 0;
   }

   public Object put(Object key, Object value) {
      // Growth target kept when the full map holds 4 to 7 entries.
      int newCapacity = 8;
      int index;
      int hash;
      if(key == null) {
         index = this.indexOfNull();
         // The null key is stored under hash 0, matching indexOfNull.
         hash = 0;
      } else {
         hash = key.hashCode();
         index = this.indexOf(key, hash);
      }

      Object old;
      // For an existing key only the value changes, and the stored key is kept.
      if(index >= 0) {
         index = (index << 1) + 1;
         old = this.mArray[index];
         this.mArray[index] = value;
      } else {
         // The lookup's complement is the insertion slot that keeps mHashes sorted.
         index = ~index;
         // When full, the map grows to 1.5 times its size from 8 entries up, to 8 from 4 to 7
         // entries, and to 4 below that. With 8 entries the new capacity is 12, then 18.
         if(this.mSize >= this.mHashes.length) {
            if(this.mSize >= 8) {
               newCapacity = this.mSize + (this.mSize >> 1);
            } else if(this.mSize < 4) {
               newCapacity = 4;
            }

            int[] oldHashes = this.mHashes;
            Object[] oldArray = this.mArray;
            this.allocArrays(newCapacity);
            if(this.mHashes.length > 0) {
               // The map was full, so copying the whole old arrays copies exactly its mSize
               // entries into the larger new ones.
               System.arraycopy(oldHashes, 0, this.mHashes, 0, oldHashes.length);
               System.arraycopy(oldArray, 0, this.mArray, 0, oldArray.length);
            }

            // Old arrays go to the pool only after copying, because pooling overwrites their first
            // two slots and clears the rest.
            freeArrays(oldHashes, oldArray, this.mSize);
         }

         // Shifts the tail right by one entry to open the slot. This runs after growing so there
         // is room.
         if(index < this.mSize) {
            System.arraycopy(this.mHashes, index, this.mHashes, index + 1, this.mSize - index);
            // The offsets read as (index + 1) << 1 and (mSize - index) << 1; inserting at 1 among
            // 3 entries moves object slots 2 to 5 up to 4 to 7.
            System.arraycopy(this.mArray, index << 1, this.mArray, index + 1 << 1, this.mSize - index << 1);
         }

         this.mHashes[index] = hash;
         this.mArray[index << 1] = key;
         this.mArray[(index << 1) + 1] = value;
         ++this.mSize;
         old = null;
      }

      // Null comes back both for a new key and for a replaced null value.
      return old;
   }

   public Object remove(Object key) {
      int index;
      if(key == null) {
         index = this.indexOfNull();
      } else {
         index = this.indexOf(key, key.hashCode());
      }

      Object old;
      if(index >= 0) {
         // An absent key gives null, the same as a key whose value was null.
         old = this.removeAt(index);
      } else {
         old = null;
      }

      return old;
   }

   /**
    * Adds every entry of map. When this map is empty the raw arrays are copied, hashes included,
    * with no per-key lookups.
    */
   public void putAll(SimpleArrayMap map) {
      int i = 0;
      int count = map.mSize;
      // Reserves room as if no key overlapped, so the bulk copy below always fits.
      this.ensureCapacity(this.mSize + count);
      if(this.mSize == 0) {
         if(count > 0) {
            // Copying map's arrays directly keeps its hash order, which is already sorted, and
            // skips every lookup.
            System.arraycopy(map.mHashes, 0, this.mHashes, 0, count);
            System.arraycopy(map.mArray, 0, this.mArray, 0, count << 1);
            this.mSize = count;
         }
      } else {
         // With existing entries each pair goes through put, so a shared key replaces its value
         // and new keys land in sorted position.
         for(; i < count; ++i) {
            this.put(map.keyAt(i), map.valueAt(i));
         }
      }

   }

   public void clear() {
      // A map with no entries keeps whatever arrays it has, including ones allocated by the
      // capacity constructor.
      if(this.mSize != 0) {
         freeArrays(this.mHashes, this.mArray, this.mSize);
         this.mHashes = ContainerHelpers.EMPTY_INTS;
         this.mArray = ContainerHelpers.EMPTY_OBJECTS;
         this.mSize = 0;
      }

   }

   public Object removeAt(int index) {
      int newCapacity = 8;
      // The value is read first because every branch below overwrites or drops its slot.
      Object old = this.mArray[(index << 1) + 1];
      // For the last entry, the arrays go back to the pool and the map returns to the shared empty
      // arrays.
      if(this.mSize <= 1) {
         freeArrays(this.mHashes, this.mArray, this.mSize);
         this.mHashes = ContainerHelpers.EMPTY_INTS;
         this.mArray = ContainerHelpers.EMPTY_OBJECTS;
         this.mSize = 0;
      } else if(this.mHashes.length > 8 && this.mSize < this.mHashes.length / 3) {
         // shrink the arrays when they are mostly empty
         if(this.mSize > 8) {
            // The new capacity uses the size before removal: 8 for up to 8 entries, otherwise 1.5
            // times. With capacity 36 and 11 entries, 11 < 12, so it shrinks to 16.
            newCapacity = this.mSize + (this.mSize >> 1);
         }

         // The condition above shrinks only past capacity 8 with under a third in use: capacity 12
         // holding 3 entries qualifies and moves to 8.
         int[] oldHashes = this.mHashes;
         Object[] oldArray = this.mArray;
         this.allocArrays(newCapacity);
         // From here mSize is the count after removal, so mSize - index is how many entries follow
         // the removed one.
         --this.mSize;
         if(index > 0) {
            // Entries before index copy across unchanged; those after it copy one entry to the
            // left, dropping the removed pair.
            System.arraycopy(oldHashes, 0, this.mHashes, 0, index);
            System.arraycopy(oldArray, 0, this.mArray, 0, index << 1);
         }

         if(index < this.mSize) {
            System.arraycopy(oldHashes, index + 1, this.mHashes, index, this.mSize - index);
            System.arraycopy(oldArray, index + 1 << 1, this.mArray, index << 1, this.mSize - index << 1);
         }
      } else {
         --this.mSize;
         // Removing the last entry needs no shift, only the clearing below.
         if(index < this.mSize) {
            System.arraycopy(this.mHashes, index + 1, this.mHashes, index, this.mSize - index);
            System.arraycopy(this.mArray, index + 1 << 1, this.mArray, index << 1, this.mSize - index << 1);
         }

         // Nulls the freed slots so the map keeps no reference to the removed pair.
         this.mArray[this.mSize << 1] = null;
         this.mArray[(this.mSize << 1) + 1] = null;
      }

      return old;
   }

   public int size() {
      return this.mSize;
   }

   @Override
   public boolean equals(Object object) {
      boolean equal = true;
      // Any Map with the same mappings counts as equal. A null value matches only if the other map
      // also contains the key.
      if(this != object) {
         if(object instanceof Map) {
            Map map = (Map)object;
            // With equal sizes, checking that each of this map's entries appears in the other is
            // enough to prove equality.
            if(this.size() != map.size()) {
               equal = false;
            } else {
               // A map whose get throws NullPointerException or ClassCastException for one of
               // these keys is treated as not equal.
               try {
                  for(int i = 0; i < this.mSize; ++i) {
                     Object key = this.keyAt(i);
                     Object value = this.valueAt(i);
                     Object other = map.get(key);
                     if(value == null) {
                        if(other != null || !map.containsKey(key)) {
                           return false;
                        }
                     } else if(!value.equals(other)) {
                        equal = false;
                        break;
                     }
                  }
               } catch (NullPointerException ex) {
                  return false;
               } catch (ClassCastException ex) {
                  return false;
               }
            }
         } else {
            equal = false;
         }
      }

      return equal;
   }

   @Override
   public int hashCode() {
      int[] hashes = this.mHashes;
      Object[] array = this.mArray;
      int count = this.mSize;
      // Value slots start at 1 and advance by 2 alongside the hash index.
      int valueIndex = 1;
      int result = 0;

      // Sums keyHash ^ valueHash for each entry, using the stored hash (0 for the null key), as
      // the Map hashCode contract requires.
      for(int i = 0; i < count; ++i) {
         Object value = array[valueIndex];
         int hash = hashes[i];
         result += (value == null ? 0 : value.hashCode()) ^ hash;
         valueIndex += 2;
      }

      return result;
   }

   @Override
   public String toString() {
      String text;
      if(this.isEmpty()) {
         text = "{}";
      } else {
         // Presizes for about 28 characters per entry; the builder still grows as needed.
         StringBuilder builder = new StringBuilder(this.mSize * 28);
         builder.append('{');

         for(int i = 0; i < this.mSize; ++i) {
            if(i > 0) {
               builder.append(", ");
            }

            Object item = this.keyAt(i);
            // A map that contains itself prints "(this Map)" instead of recursing without end.
            if(item != this) {
               builder.append(item);
            } else {
               builder.append("(this Map)");
            }

            builder.append('=');
            item = this.valueAt(i);
            if(item != this) {
               builder.append(item);
            } else {
               builder.append("(this Map)");
            }
         }

         builder.append('}');
         text = builder.toString();
      }

      return text;
   }
}
