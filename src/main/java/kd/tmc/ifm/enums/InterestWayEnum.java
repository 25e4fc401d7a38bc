/*
 * Maps three interest method codes to localized names and gives a yes-or-no test for each code.
 */
package kd.tmc.ifm.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

public enum InterestWayEnum {

    STANDARD("standard", new MultiLangEnumBridge("标准", "InterestWayEnum_0", "tmc-ifm-common")),
    PROGRESSION("progression",new MultiLangEnumBridge("累进", "InterestWayEnum_1", "tmc-ifm-common")),
    FIXED("fixed", new MultiLangEnumBridge("固定利率", "InterestWayEnum_2", "tmc-ifm-common"));


    private String value;

    private MultiLangEnumBridge bridge = null;

    InterestWayEnum(String value, MultiLangEnumBridge bridge) {
        this.value = value;
        this.bridge = bridge;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Walks the constants in order and returns the localized name of the match; null or an
     * unmatched code yields null.
     */
    public static String getName(String value) {
        if(value == null){
            return null;
        }
        for (InterestWayEnum opt : InterestWayEnum.values()) {
            if (value.equals(opt.getValue()))
                return opt.getName();
        }
        return null;
    }

    public String getName(){
        return bridge.loadKDString();
    }

    /**
     * Takes an Object, so String.equals returns false for a non-String argument or null instead of
     * throwing; the two tests below behave the same.
     */
    public static boolean isStandard(Object value) { return STANDARD.getValue().equals(value); }

    public static boolean isProgression(Object value) { return PROGRESSION.getValue().equals(value); }

    public static boolean isFixed(Object value) { return FIXED.getValue().equals(value); }
}
