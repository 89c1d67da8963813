/*
 * Converts member gender between its code ("1" male, "2" female), a display label and a
 * radio-button view ID, using the same scheme as the mail-magazine choice. Each lookup walks
 * values() in order and returns null on no match. A null div never matches, because equals is
 * called on each constant's own code.
 */
package jp.cyvilix.android.constant.value;

import jp.cyvilix.android.R;
import jp.cyvilix.android.util.NAppUtil;

/**
 * nanacoユーザーの性別を表す列挙型。
 */
public enum NMemberGenderType {

    /** 男性 */
    MALE(R.string.val_member_gender_male, R.id.member_gender_male, "1"),

    /** 女性 */
    FEMALE(R.string.val_member_gender_female, R.id.member_gender_female, "2");

    private final String name;
    private final int viewId;
    private final String div;

    private NMemberGenderType(int nameResId, int viewId, String div) {
        // The label is fixed once, at class initialization, in a final field.
        this.name = NAppUtil.getResourceString(nameResId);
        this.viewId = viewId;
        this.div = div;
    }

    public final int getViewId() {
        return viewId;
    }

    public final String getName() {
        return name;
    }

    public final String getDiv() {
        return div;
    }

    public static final String divToName(String div) {
        for (NMemberGenderType i : values()) {
            if (i.getDiv().equals(div)) {
                return i.getName();
            }
        }
        return null;
    }

    public static final String nameToDiv(String name) {
        for (NMemberGenderType i : values()) {
            if (i.getName().equals(name)) {
                return i.getDiv();
            }
        }
        return null;
    }

    /**
     * MALE's view ID is also the one NInputViewType uses as the target of a gender input error.
     */
    public static final Integer divToViewId(String div) {
        for (NMemberGenderType i : values()) {
            if (i.getDiv().equals(div)) {
                return i.getViewId();
            }
        }
        return null;
    }

}
