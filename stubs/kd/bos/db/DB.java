// Stand-in for the host platform: runs the module's batch UPDATE statements on the stored records of a table.
// A column is "f" + a field's name, or "f" + a reference's name + "id" for the reference's id, in any case.
package kd.bos.db;

import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;

public class DB {

    private static final Pattern UPDATE = Pattern.compile("(?is)\\s*update\\s+(\\w+)\\s+set\\s+(.+?)\\s+where\\s+(.+?)\\s*");

    private static final Pattern ASSIGN = Pattern.compile("(?is)\\s*f(\\w+)\\s*=\\s*\\?\\s*");

    /**
     * This stub runs only a batch UPDATE with "f" column = ? assignments and equality conditions
     * joined by and, applied to the in-memory records with the route ignored. Any other statement
     * throws UnsupportedOperationException, unlike the platform's DB, which sends the statement to
     * the route's database.
     */
    public static int[] executeBatch(DBRoute route, String sql, List<Object[]> params) {
        Matcher update = UPDATE.matcher(sql);
        if (!update.matches()) {
            throw new UnsupportedOperationException(sql);
        }
        String[] sets = columns(update.group(2).split(","), sql);
        String[] wheres = columns(update.group(3).split("(?i)\\s+and\\s+"), sql);
        int[] counts = new int[params.size()];
        for (int p = 0; p < params.size(); p++) {
            Object[] values = params.get(p);
            for (DynamicObject record : MemoryStore.table(update.group(1))) {
                boolean match = true;
                for (int w = 0; w < wheres.length; w++) {
                    Object value = MemoryStore.normalize(values[sets.length + w]);
                    match = match && Objects.equals(MemoryStore.normalize(read(record, wheres[w])), value);
                }
                if (match) {
                    for (int s = 0; s < sets.length; s++) {
                        record.set(field(record, sets[s]), values[s]);
                    }
                    counts[p]++;
                }
            }
        }
        return counts;
    }

    private static String[] columns(String[] parts, String sql) {
        String[] columns = new String[parts.length];
        for (int i = 0; i < parts.length; i++) {
            Matcher assign = ASSIGN.matcher(parts[i]);
            if (!assign.matches()) {
                throw new UnsupportedOperationException(sql);
            }
            columns[i] = assign.group(1).toLowerCase();
        }
        return columns;
    }

    private static String field(DynamicObject record, String column) {
        for (String name : record.getDataEntityType().getProperties()) {
            if (name.equalsIgnoreCase(column)) {
                return name;
            }
        }
        return column;
    }

    private static Object read(DynamicObject record, String column) {
        String name = field(record, column);
        if (record.get(name) == null && column.endsWith("id")) {
            return record.get(field(record, column.substring(0, column.length() - 2)) + ".id");
        }
        return record.get(name);
    }
}
