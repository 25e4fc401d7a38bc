// Replacement for the treasury common module: stands in for the market-data service, reading the benchmark rate
// records (tbd_referrate) and the rates of their hist_entry rows.
package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class MarketDataServiceHelper {

    /** The rates in force from begin to end: the latest effective on or before begin and every later one up to end. */
    public static Map<Date, BigDecimal> referRate(String number, Date begin, Date end) {
        TreeMap<Date, BigDecimal> rates = new TreeMap<>();
        DynamicObject referRate = BusinessDataServiceHelper.loadSingle("tbd_referrate", "number,hist_entry",
                new QFilter("number", "=", number).toArray());
        if (referRate == null) {
            return rates;
        }
        for (DynamicObject row : referRate.getDynamicObjectCollection("hist_entry")) {
            rates.put(row.getDate("e_effectivedate"), row.getBigDecimal("e_price_num"));
        }
        Date from = begin == null ? null : rates.floorKey(begin);
        TreeMap<Date, BigDecimal> inForce = new TreeMap<>(from == null ? rates : rates.tailMap(from, true));
        return end == null ? inForce : new TreeMap<>(inForce.headMap(end, true));
    }
}
