package android.support.v4.b;

import java.util.Map;

/**
 * Maps keys to values using two parallel arrays: f holds the hash of each of the h entries, and g
 * holds entry i's key at 2i and its value at 2i+1. Lookups assume that entries with equal hashes
 * sit side by side.
 */
public class n {
   /**
    * Pool of spare arrays for 4-entry maps, holding at most 10. Each pooled array links to the
    * next at slot 0 and holds its hash array at slot 1; c_2 counts them.
    */
   static Object[] b;
   static int c_2;
   /**
    * Same pool for 8-entry maps, counted by e.
    */
   static Object[] d;
   static int e;
   int[] f;
   Object[] g;
   int h;

   // Returns the arrays to the pool of the matching size, clearing the used slots.
   private static void a(int[] hashes, Object[] array, int count) {
      // Only capacities 4 and 8 are pooled, and other sizes are dropped. Both pools lock on
      // a.class, the same lock e(int) takes.
      if(hashes.length == 8) {
         synchronized(a.class) {
            if(e < 10) {
               array[0] = d;
               array[1] = hashes;

               // Slots 0 and 1 are kept for the link, so only slots 2 to 2*count-1 are cleared.
               // With count 3 that is slots 5 down to 2.
               for(count = (count << 1) - 1; count >= 2; --count) {
                  array[count] = null;
               }

               d = array;
               ++e;
            }

         }
      } else if(hashes.length == 4) {
         synchronized(a.class) {
            if(c_2 < 10) {
               array[0] = b;
               array[1] = hashes;

               for(count = (count << 1) - 1; count >= 2; --count) {
                  array[count] = null;
               }

               b = array;
               ++c_2;
            }

         }
      }
   }

   public n() {
      this.f = c.a;
      this.g = c.c;
      this.h = 0;
   }

   /**
    * A capacity of 0 shares the empty arrays instead of allocating new ones.
    */
   public n(int capacity) {
      if(capacity == 0) {
         this.f = c.a;
         this.g = c.c;
      } else {
         this.e(capacity);
      }

      this.h = 0;
   }

   // Takes arrays from the pool when possible, otherwise allocates new ones.
   private void e(int capacity) {
      // A pooled array is unlinked and its two bookkeeping slots are nulled before use. The return
      // inside the lock skips the allocation below.
      if(capacity == 8) {
         synchronized(a.class) {
            if(d != null) {
               Object[] pooled = d;
               this.g = pooled;
               d = (Object[])pooled[0];
               this.f = (int[])pooled[1];
               pooled[1] = null;
               pooled[0] = null;
               --e;
               return;
            }
         }
      } else if(capacity == 4) {
         synchronized(a.class) {
            if(b != null) {
               Object[] pooled = b;
               this.g = pooled;
               b = (Object[])pooled[0];
               this.f = (int[])pooled[1];
               pooled[1] = null;
               pooled[0] = null;
               --c_2;
               return;
            }
         }
      }

      // Any other size, or an empty pool, gets fresh arrays with two object slots per hash.
      this.f = new int[capacity];
      this.g = new Object[capacity << 1];
   }

   /**
    * Finds the entry for a non-null key with the given hash. Returns its index, -1 when the map is
    * empty, or a negative value whose complement is where the key would go.
    */
   int a(Object key, int hash) {
      int count = this.h;
      int result;
      if(count == 0) {
         result = -1;
      } else {
         int index = c.a(this.f, count, hash);
         result = index;
         if(index >= 0) {
            search: {
               if(key.equals(this.g[index << 1])) {
                  result = index;
               } else {
                  // Equal hashes may belong to different keys, so the run of equal hashes is
                  // scanned forward, then backward.
                  for(result = index + 1; result < count && this.f[result] == hash; ++result) {
                     if(key.equals(this.g[result << 1])) {
                        break search;
                     }
                  }

                  for(int before = index - 1; before >= 0 && this.f[before] == hash; --before) {
                     if(key.equals(this.g[before << 1])) {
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
   int a() {
      int count = this.h;
      int result;
      if(count == 0) {
         result = -1;
      } else {
         result = c.a(this.f, count, 0);
         int found = result;
         if(result >= 0) {
            search: {
               if(this.g[result << 1] == null) {
                  found = result;
               } else {
                  for(found = result + 1; found < count && this.f[found] == 0; ++found) {
                     if(this.g[found << 1] == null) {
                        break search;
                     }
                  }

                  for(int before = result - 1; before >= 0 && this.f[before] == 0; --before) {
                     if(this.g[before << 1] == null) {
                        found = before;
                        break search;
                     }
                  }

                  found = ~found;
               }
            }
         }

         result = found;
      }

      return result;
   }

   /**
    * Replaces the value of entry index and returns the old value. The index must be below h.
    */
   public Object a(int index, Object value) {
      index = (index << 1) + 1;
      Object old = this.g[index];
      this.g[index] = value;
      return old;
   }

   /**
    * Grows to at least capacity and never shrinks.
    */
   public void a(int capacity) {
      if(this.f.length < capacity) {
         int[] oldHashes = this.f;
         Object[] oldArray = this.g;
         this.e(capacity);
         if(this.h > 0) {
            System.arraycopy(oldHashes, 0, this.f, 0, this.h);
            System.arraycopy(oldArray, 0, this.g, 0, this.h << 1);
         }

         // Pooling clears slots, so the old arrays go back only after their contents are copied.
         a(oldHashes, oldArray, this.h);
      }

   }

   public boolean containsKey(Object key) {
      boolean contains = true;
      // The null key needs its own lookup because the other lookup calls equals on the key.
      if(key == null) {
         if(this.a() < 0) {
            contains = false;
         }
      } else if(this.a(key, key.hashCode()) < 0) {
         contains = false;
      }

      return contains;
   }

   // Index of the first entry holding the given value, or -1.
   int a(Object value) {
      // Values sit in the odd slots, and i >> 1 turns a slot back into an entry index. The scan is
      // linear in size.
      int end = this.h * 2;
      Object[] array = this.g;
      if(value == null) {
         for(int i = 1; i < end; i += 2) {
            if(array[i] == null) {
               return i >> 1;
            }
         }
      } else {
         for(int i = 1; i < end; i += 2) {
            if(value.equals(array[i])) {
               return i >> 1;
            }
         }
      }

      return -1;
   }

   public boolean containsValue(Object value) {
      boolean contains;
      if(this.a(value) >= 0) {
         contains = true;
      } else {
         contains = false;
      }

      return contains;
   }

   public Object get(Object key) {
      int index;
      if(key == null) {
         index = this.a();
      } else {
         index = this.a(key, key.hashCode());
      }

      Object value;
      if(index >= 0) {
         value = this.g[(index << 1) + 1];
      } else {
         value = null;
      }

      return value;
   }

   public Object b(int index) {
      return this.g[index << 1];
   }

   public Object c(int index) {
      return this.g[(index << 1) + 1];
   }

   public boolean isEmpty() {
      boolean empty;
      if(this.h <= 0) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   public Object put(Object key, Object value) {
      int newCapacity = 8;
      int index;
      int hash;
      if(key == null) {
         index = this.a();
         hash = 0;
      } else {
         hash = key.hashCode();
         index = this.a(key, hash);
      }

      Object old;
      // For an existing key only the value changes, and the stored key is kept.
      if(index >= 0) {
         index = (index << 1) + 1;
         old = this.g[index];
         this.g[index] = value;
      } else {
         index = ~index;
         // When full, the map grows to 1.5 times its size from 8 entries up, to 8 from 4 to 7
         // entries, and to 4 below that. With 8 entries the new capacity is 12, then 18.
         if(this.h >= this.f.length) {
            if(this.h >= 8) {
               newCapacity = this.h + (this.h >> 1);
            } else if(this.h < 4) {
               newCapacity = 4;
            }

            int[] oldHashes = this.f;
            Object[] oldArray = this.g;
            this.e(newCapacity);
            if(this.f.length > 0) {
               System.arraycopy(oldHashes, 0, this.f, 0, oldHashes.length);
               System.arraycopy(oldArray, 0, this.g, 0, oldArray.length);
            }

            a(oldHashes, oldArray, this.h);
         }

         // Shifts the tail right by one entry to open the slot. This runs after growing so there
         // is room.
         if(index < this.h) {
            System.arraycopy(this.f, index, this.f, index + 1, this.h - index);
            System.arraycopy(this.g, index << 1, this.g, index + 1 << 1, this.h - index << 1);
         }

         this.f[index] = hash;
         this.g[index << 1] = key;
         this.g[(index << 1) + 1] = value;
         ++this.h;
         old = null;
      }

      return old;
   }

   public Object remove(Object key) {
      int index;
      if(key == null) {
         index = this.a();
      } else {
         index = this.a(key, key.hashCode());
      }

      Object old;
      if(index >= 0) {
         old = this.d(index);
      } else {
         old = null;
      }

      return old;
   }

   /**
    * Adds every entry of map. When this map is empty the raw arrays are copied, hashes included,
    * with no per-key lookups.
    */
   public void a(n map) {
      int i = 0;
      int count = map.h;
      this.a(this.h + count);
      if(this.h == 0) {
         if(count > 0) {
            System.arraycopy(map.f, 0, this.f, 0, count);
            System.arraycopy(map.g, 0, this.g, 0, count << 1);
            this.h = count;
         }
      } else {
         for(; i < count; ++i) {
            this.put(map.b(i), map.c(i));
         }
      }

   }

   public void clear() {
      if(this.h != 0) {
         a(this.f, this.g, this.h);
         this.f = c.a;
         this.g = c.c;
         this.h = 0;
      }

   }

   public Object d(int index) {
      int newCapacity = 8;
      Object old = this.g[(index << 1) + 1];
      // For the last entry, the arrays go back to the pool and the map returns to the shared empty
      // arrays.
      if(this.h <= 1) {
         a(this.f, this.g, this.h);
         this.f = c.a;
         this.g = c.c;
         this.h = 0;
      } else if(this.f.length > 8 && this.h < this.f.length / 3) {
         // shrink the arrays when they are mostly empty
         if(this.h > 8) {
            // The new capacity uses the size before removal: 8 for up to 8 entries, otherwise 1.5
            // times. With capacity 36 and 11 entries, 11 < 12, so it shrinks to 16.
            newCapacity = this.h + (this.h >> 1);
         }

         int[] oldHashes = this.f;
         Object[] oldArray = this.g;
         this.e(newCapacity);
         --this.h;
         if(index > 0) {
            System.arraycopy(oldHashes, 0, this.f, 0, index);
            System.arraycopy(oldArray, 0, this.g, 0, index << 1);
         }

         if(index < this.h) {
            System.arraycopy(oldHashes, index + 1, this.f, index, this.h - index);
            System.arraycopy(oldArray, index + 1 << 1, this.g, index << 1, this.h - index << 1);
         }
      } else {
         --this.h;
         if(index < this.h) {
            System.arraycopy(this.f, index + 1, this.f, index, this.h - index);
            System.arraycopy(this.g, index + 1 << 1, this.g, index << 1, this.h - index << 1);
         }

         // Nulls the freed slots so the map keeps no reference to the removed pair.
         this.g[this.h << 1] = null;
         this.g[(this.h << 1) + 1] = null;
      }

      return old;
   }

   public int size() {
      return this.h;
   }

   @Override
   public boolean equals(Object object) {
      boolean equal = true;
      // Any Map with the same mappings counts as equal. A null value matches only if the other map
      // also contains the key.
      if(this != object) {
         if(object instanceof Map) {
            Map map = (Map)object;
            if(this.size() != map.size()) {
               equal = false;
            } else {
               // A map whose get throws NullPointerException or ClassCastException for one of
               // these keys is treated as not equal.
               try {
                  for(int i = 0; i < this.h; ++i) {
                     Object key = this.b(i);
                     Object value = this.c(i);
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
      int[] hashes = this.f;
      Object[] array = this.g;
      int count = this.h;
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
         StringBuilder builder = new StringBuilder(this.h * 28);
         builder.append('{');

         for(int i = 0; i < this.h; ++i) {
            if(i > 0) {
               builder.append(", ");
            }

            Object item = this.b(i);
            // A map that contains itself prints "(this Map)" instead of recursing without end.
            if(item != this) {
               builder.append(item);
            } else {
               builder.append("(this Map)");
            }

            builder.append('=');
            item = this.c(i);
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
