/*
 * Extension point: lets a plugin fill its own fields on a new inner transaction detail.
 */
package kd.sdk.tmc.ifm.expoint;

import kd.bos.dataentity.entity.DynamicObject;

public interface ITransDetailSecondDevFields {

    void transDetailSecondDevFields(DynamicObject transBill, DynamicObject transDetail);
}
