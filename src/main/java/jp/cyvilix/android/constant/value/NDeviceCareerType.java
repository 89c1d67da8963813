/*
 * Enumerates device carrier categories, each with a carrier flag, a display name and a two-digit
 * code. OTHER, with code "99", is the only entry that is not flagged as a carrier and has no name.
 */
package jp.cyvilix.android.constant.value;

/**
 * ユーザーが使用している電話会社の種類を表す列挙型。
 */
public enum NDeviceCareerType {

    DOCOMO(true, "NTT DoCoMo", "11"),
    AU(true, "KDDI", "12"),
    SOFTBANK(true, "SoftBank", "13"),
    /**
     * getName() returns null for this constant, whereas OTHER.name() from Enum always returns
     * "OTHER".
     */
    OTHER(false, null, "99");

    private final boolean isCareer;
    private final String name;
    private final String code;

    private NDeviceCareerType(boolean isCareer, String name, String code) {
        this.isCareer = isCareer;
        this.name = name;
        this.code = code;
    }

    /**
     * 携帯電話会社か否かを返す。
     */
    public final boolean isCareer() {
        return isCareer;
    }

    /** 機種提供会社名称 */
    public final String getName() {
        return name;
    }

    /** 機種提供会社タイプ */
    public final String getCode() {
        return code;
    }

}
