/*
 * Converts the mail-magazine opt-in choice between three forms: a display label, a radio-button
 * view ID and a string code ("1" or "2"). Each static converter scans values() in declaration
 * order and returns null when nothing matches. Callers use them to go from a stored code to a
 * label or view ID, and from a selected label back to its code.
 */
package jp.cyvilix.android.constant.value;

import jp.cyvilix.android.R;
import jp.cyvilix.android.util.NAppUtil;

/**
 * nanacoユーザーからのメールマガジン配信希望可否を表す列挙型。
 */
public enum NMemberDmType {

    /** メールマガジンの配信を許可する */
    OK(R.string.val_member_dm_ok, R.id.member_dm_ok, "1"),

    /** メールマガジンの配信を拒否する */
    NG(R.string.val_member_dm_ng, R.id.member_dm_ng, "2");

    private final String name;
    private final int viewId;
    private final String div;

    private NMemberDmType(int nameResId, int viewId, String div) {
        // The label is resolved once, while the enum class is initialized, and then kept in a
        // final field, so it never changes afterward.
        this.name = NAppUtil.getResourceString(nameResId);
        this.viewId = viewId;
        this.div = div;
    }

    public final String getName() {
        return name;
    }

    /** ビューのID */
    public final int getViewId() {
        return viewId;
    }

    /** 管理コード */
    public final String getDiv() {
        return div;
    }

    public static final String divToName(String div) {
        for (NMemberDmType i : values()) {
            if (i.getDiv().equals(div)) {
                return i.getName();
            }
        }
        return null;
    }

    public static final String nameToDiv(String name) {
        for (NMemberDmType i : values()) {
            if (i.getName().equals(name)) {
                return i.getDiv();
            }
        }
        return null;
    }

    /**
     * Returns Integer so that a miss can be null. For example, divToViewId("3") gives null, and
     * unboxing that into an int throws NullPointerException.
     */
    public static final Integer divToViewId(String div) {
        for (NMemberDmType i : values()) {
            if (i.getDiv().equals(div)) {
                return i.getViewId();
            }
        }
        return null;
    }

}
