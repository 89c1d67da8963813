/*
 * Pairs the two notification-receipt choices with a display label and a flag, true for OK and
 * false for NG.
 */
package jp.cyvilix.android.constant.value;

import jp.cyvilix.android.R;
import jp.cyvilix.android.util.NAppUtil;

/**
 * nanacoユーザーの利用上のお知らせ等を受け取るか否かの設定を表す列挙型。
 */
public enum NMemberNotificationSettingType {

    /** 利用上のお知らせ等を受け取る */
    OK(R.string.val_notification_setting_ok, true),

    /** 利用上のお知らせ等を受け取らない */
    NG(R.string.val_notification_setting_ng, false);

    private final String name;
    /**
     * Unlike the other value enums, this div is a boolean rather than a string code.
     */
    private final boolean div;

    private NMemberNotificationSettingType(int nameResId, boolean div) {
        this.name = NAppUtil.getResourceString(nameResId);
        this.div = div;
    }

    public final String getName() {
        return name;
    }

    public final boolean getDiv() {
        return div;
    }

}
