// Stand-in for the host platform: rows grouped by fields, with the sums of other fields.
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupbyDataSet {

    private final List<Row> rows;

    private final String[] fields;

    private final List<String> sums = new ArrayList<>();

    public GroupbyDataSet(List<Row> rows, String[] fields) {
        this.rows = rows;
        this.fields = fields;
    }

    public GroupbyDataSet sum(String field) {
        sums.add(field);
        return this;
    }

    public DataSet finish() {
        Map<List<Object>, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Row row : rows) {
            List<Object> key = new ArrayList<>();
            for (String field : fields) {
                key.add(row.get(field));
            }
            Map<String, Object> group = groups.computeIfAbsent(key, k -> {
                Map<String, Object> values = new LinkedHashMap<>();
                for (int i = 0; i < fields.length; i++) {
                    values.put(fields[i], k.get(i));
                }
                sums.forEach(sum -> values.put(sum, BigDecimal.ZERO));
                return values;
            });
            for (String sum : sums) {
                BigDecimal value = row.getBigDecimal(sum);
                group.put(sum, ((BigDecimal) group.get(sum)).add(value == null ? BigDecimal.ZERO : value));
            }
        }
        List<Row> result = new ArrayList<>();
        groups.values().forEach(values -> result.add(new Row(values)));
        return new DataSet(result);
    }
}
