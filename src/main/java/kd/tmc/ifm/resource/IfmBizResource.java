/*
 * Localized texts of the module's business helpers.
 */
package kd.tmc.ifm.resource;

import kd.bos.dataentity.resource.ResManager;

public class IfmBizResource {

    private static final String PROJECT = "tmc-ifm-common";

    public static String getNoDetail() {
        return ResManager.loadKDString("没有找到对应的内部交易明细。", "IfmBizResource_0", PROJECT);
    }

    public static String getDetails() {
        return ResManager.loadKDString("内部交易明细", "IfmBizResource_1", PROJECT);
    }

    public static String getDetailList() {
        return ResManager.loadKDString("内部交易明细列表", "IfmBizResource_2", PROJECT);
    }

    /**
     * A format with two %s: the bill name, then the bill numbers.
     */
    public static String getExistTargetBillDetail() {
        return ResManager.loadKDString("已存在关联的%s：%s，请先删除。", "IfmBizResource_3", PROJECT);
    }
}
