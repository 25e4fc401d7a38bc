// Stand-in for the host platform: the rows of a query, read once, in order.
package kd.bos.algo;

import java.util.Iterator;
import java.util.List;

public class DataSet implements Iterator<Row>, AutoCloseable {

    private final Iterator<Row> rows;

    private final List<Row> all;

    public DataSet(List<Row> rows) {
        this.all = rows;
        this.rows = rows.iterator();
    }

    public GroupbyDataSet groupBy(String[] fields) {
        return new GroupbyDataSet(all, fields);
    }

    @Override
    public boolean hasNext() {
        return rows.hasNext();
    }

    @Override
    public Row next() {
        return rows.next();
    }

    @Override
    public void close() {
    }
}
