/*
 * Sorts DataTable rows or plain object lists in place by several keys in turn. The first key that
 * differs decides the order, and each key can be reversed. Both paths turn values into text and
 * share compareValues.
 */
package com.hk.calnovan;

import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Multi-key sorts. Values that are both numbers compare as numbers, numbers sort before text, and
 * others compare as text. The sorts are
 * stable.
 */
public class ListUtils {

    /** Sorts the rows by the columns (names ignoring case), ascending where asc[i] is true. */
    public static void sortTable(DataTable table, final String[] columns, final boolean[] asc) {
        // A null table is left as it is; otherwise table.rows is reordered in place.
        if (table == null) return;
        Collections.sort(table.rows, new Comparator<DataRow>() {
            @Override
            public int compare(DataRow a, DataRow b) {
                for (int i = 0; i < columns.length; i++) {
                    int c = compareValues(a.get(columns[i]), b.get(columns[i]));
                    // asc is indexed like columns, so it needs at least as many entries. Negating
                    // the result reverses the order for that key.
                    if (c != 0) return asc[i] ? c : -c;
                }
                return 0;
            }
        });
    }

    /** Sorts objects by their public fields (names ignoring case), ascending where asc[i] is true. */
    public static <T> void sortList(List<T> list, final String[] fieldNames, final boolean[] asc) {
        if (list == null || list.size() < 2 || fieldNames == null || fieldNames.length == 0) return;
        final Field[] fields = new Field[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) {
            // Public fields, inherited ones included, are looked up on the first element's class
            // only. If several fields match a name ignoring case, the last one wins.
            for (Field f : list.get(0).getClass().getFields()) {
                if (f.getName().equalsIgnoreCase(fieldNames[i].trim())) fields[i] = f;
            }
        }
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                for (int i = 0; i < fields.length; i++) {
                    // A name with no matching field is skipped, as if the two objects were equal
                    // on that key.
                    if (fields[i] == null) continue;
                    int c;
                    try {
                        // Field values become text first, with null as "", so a number held as
                        // text and one held in a number type compare the same way.
                        c = compareValues(text(fields[i].get(a)), text(fields[i].get(b)));
                    } catch (IllegalAccessException e) {
                        c = 0;
                    }
                    if (c != 0) return asc[i] ? c : -c;
                }
                return 0;
            }
        });
    }

    private static String text(Object o) {
        return o == null ? "" : o.toString();
    }

    private static int compareValues(String a, String b) {
        Double da = parseNumber(a), db = parseNumber(b);
        // For example, "10" and "9" both parse, so 9 sorts first, where a text comparison would
        // put "10" first. "5" sorts before "abc".
        if (da != null && db != null) return Double.compare(da, db);
        if (da != null) return -1;
        if (db != null) return 1;
        return a.compareTo(b);
    }

    private static Double parseNumber(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
