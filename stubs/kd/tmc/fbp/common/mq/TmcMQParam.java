// Replacement for the treasury common module: a queue message, kept in memory when sent.
package kd.tmc.fbp.common.mq;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TmcMQParam {

    private static final List<TmcMQParam> QUEUED = new ArrayList<>();

    private final TmcMQTypeEnum type;
    private final Map<String, Object> params;
    private String queue;

    private TmcMQParam(TmcMQTypeEnum type, Map<String, Object> params) {
        this.type = type;
        this.params = params;
    }

    public static TmcMQParam build(TmcMQTypeEnum type, Map<String, Object> params) {
        return new TmcMQParam(type, params);
    }

    /**
     * Records the queue name and adds this message to the in-memory list of sent messages.
     */
    public void sendMessageInDbTranscation(String queue) {
        this.queue = queue;
        QUEUED.add(this);
    }

    /**
     * The live list of sent messages; the host may read and clear it.
     */
    public static List<TmcMQParam> getQueuedMessages() {
        return QUEUED;
    }

    public TmcMQTypeEnum getType() {
        return type;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getQueue() {
        return queue;
    }
}
