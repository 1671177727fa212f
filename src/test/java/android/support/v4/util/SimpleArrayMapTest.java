/*
 * Checks SimpleArrayMap against HashMap as a reference, with Key objects whose hash is chosen so
 * that many keys share one. One test grows the map through several capacities, replaces, removes
 * and shrinks it; the others cover equals with null values and toString on a map that contains
 * itself.
 */
package android.support.v4.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SimpleArrayMapTest {

    /** A key whose hash is given, so that keys can share one. */
    static class Key {
        final String name;
        final int hash;

        Key(String name, int hash) {
            this.name = name;
            this.hash = hash;
        }

        @Override
        public boolean equals(Object other) {
            // Equality uses the name only, so two Keys with one name but different hashes are
            // equal, yet the map still misses one stored under the other hash.
            return other instanceof Key && ((Key) other).name.equals(name);
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }

    @Test
    public void putGetRemoveAcrossGrowingShrinkingAndEqualHashRuns() {
        SimpleArrayMap map = new SimpleArrayMap();
        Map<Object, Object> expected = new HashMap<>();
        for (int i = 0; i < 40; i++) {
            // Hashes cycle through -2 to 2, so each is shared by eight keys; 40 entries push
            // capacity through 4, 8, 12, 18, 27 and 40, and the null key then grows it to 60.
            assertNull(map.put(new Key("k" + i, i % 5 - 2), i));
            expected.put(new Key("k" + i, i % 5 - 2), i);
        }
        map.put(null, null);
        expected.put(null, null);
        // k7 was stored with hash 7 % 5 - 2 = 0, so this key is found in the zero-hash run beside
        // the null key, and put returns the old value 7.
        assertEquals(7, map.put(new Key("k7", 0), 70));
        expected.put(new Key("k7", 0), 70);
        for (Object key : expected.keySet()) {
            assertEquals(expected.get(key), map.get(key));
        }
        assertTrue(map.containsKey(null));
        assertTrue(map.containsValue(70));
        // Same name as k0 but hash 1 instead of -2, so the lookup searches the wrong run and
        // misses.
        assertFalse(map.containsKey(new Key("k0", 1)));
        assertFalse(map.containsValue(7));
        assertEquals(map, expected);
        assertEquals(expected.hashCode(), map.hashCode());

        // Removing 36 of 41 entries drives the shrink path twice, taking capacity from 60 to 28
        // and then to 8.
        for (int i = 0; i < 36; i++) {
            assertEquals(expected.remove(new Key("k" + i, i % 5 - 2)), map.remove(new Key("k" + i, i % 5 - 2)));
        }
        // k0 is already gone, so remove returns null.
        assertNull(map.remove(new Key("k0", -2)));
        // What remains is k36 to k39 and the null key.
        assertEquals(5, map.size());
        assertEquals(map, expected);
        assertNull(map.remove(null));
        assertFalse(map.containsKey(null));
        assertEquals(39, map.get(new Key("k39", 2)));
    }

    @Test
    public void equalsNeedsTheSameMappingsIncludingNullValues() {
        SimpleArrayMap map = new SimpleArrayMap();
        map.put("a", null);
        Map<Object, Object> other = new HashMap<>();
        other.put("b", null);
        // Same size but a different key, so get finds nothing for "a".
        assertFalse(map.equals(other));
        other.clear();
        other.put("a", 1);
        // The key is present, but its non-null value does not match the stored null.
        assertFalse(map.equals(other));
        other.put("a", null);
        assertTrue(map.equals(other));
        assertFalse(map.equals("a"));
        other.put("b", 2);
        assertFalse(map.equals(other));
    }

    @Test
    public void toStringListsEntriesAndNamesItself() {
        SimpleArrayMap map = new SimpleArrayMap();
        assertEquals("{}", map.toString());
        map.put("a", 1);
        map.put(map, map);
        // Order follows key hash, and the hashes of "a" and of the map itself can fall either way,
        // so both orders are accepted.
        assertTrue(map.toString().equals("{a=1, (this Map)=(this Map)}") || map.toString().equals("{(this Map)=(this Map), a=1}"));
    }
}
