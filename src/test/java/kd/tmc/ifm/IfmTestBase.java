package kd.tmc.ifm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.mq.TmcMQParam;

/** The host's part in the tests: an emptied store and no signed-in user before each test, records put into it, dates. */
public abstract class IfmTestBase {

    @BeforeEach
    void emptyStore() {
        MemoryStore.clear();
        TmcMQParam.getQueuedMessages().clear();
        RequestContext.get().setCurrUserId(0L);
    }

    /** A new record of the entity with the given name and value pairs. */
    protected static DynamicObject record(String entity, Object... nameValues) {
        DynamicObject record = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < nameValues.length; i += 2) {
            record.set((String) nameValues[i], nameValues[i + 1]);
        }
        return record;
    }

    /** A record put into the store (it gets its id). */
    protected static DynamicObject saved(String entity, Object... nameValues) {
        return save(record(entity, nameValues));
    }

    protected static DynamicObject save(DynamicObject record) {
        SaveServiceHelper.save(new DynamicObject[]{record});
        return record;
    }

    /** The stored record, or null. */
    protected static DynamicObject stored(String entity, Object id) {
        return BusinessDataServiceHelper.loadSingle(id, entity);
    }

    protected static Date day(String isoDate) {
        return Date.from(LocalDate.parse(isoDate).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** The given hour of the day. */
    protected static Date at(String isoDate, int hour) {
        return new Date(day(isoDate).getTime() + hour * 3600_000L);
    }

    protected static BigDecimal amount(String value) {
        return new BigDecimal(value);
    }

    /** The amounts are equal in value, or both null. */
    protected static void assertAmount(String expected, BigDecimal actual) {
        assertEquals(expected == null ? null : amount(expected).stripTrailingZeros(), actual == null ? null : actual.stripTrailingZeros());
    }
}
