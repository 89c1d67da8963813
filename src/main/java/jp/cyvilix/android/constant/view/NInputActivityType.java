/*
 * Links each gateway request type to the input screen class used for it. The lookup runs through a
 * map that the static block fills once, after every constant exists, keyed by request type.
 * getActivity(NGwRequestType) returns the stored class, or null when the request is null, has no
 * row, or has a row without a screen. The returned class can be passed to NInputViewType.getViewId
 * to find the view for an input error.
 */
package jp.cyvilix.android.constant.view;

import java.util.HashMap;
import java.util.Map;

import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.activity.issued.AutoCharge01InputActivity;
import jp.cyvilix.android.activity.issued.ChangeMemberPassword01InputActivity;
import jp.cyvilix.android.activity.issued.Charge01InputActivity;
import jp.cyvilix.android.activity.issued.Deposit01InputActivity;
import jp.cyvilix.android.activity.issued.ExchangeMoney01InputActivity;
import jp.cyvilix.android.activity.issued.ExchangeSync01InputActivity;
import jp.cyvilix.android.activity.issued.Secession01InputActivity;
import jp.cyvilix.android.activity.issued.Sync01InputActivity;
import jp.cyvilix.android.activity.unissued.Issue02InputActivity;
import jp.cyvilix.android.activity.unissued.Reissue02InputActivity;
import jp.cyvilix.android.activity.unissued.Withdraw02InputActivity;
import jp.cyvilix.android.constant.state.NGwRequestType;

/**
 * {@link NGwRequestType}に対して、入力画面{@link _NActivity}を返すための列挙型。
 */
public enum NInputActivityType {

    /**
     * This row has no input screen, so getActivity(NGwRequestType.SEARCH_ADDRESS) returns null,
     * the same result as for an unmapped request.
     */
    SEARCH_ADDRESS(NGwRequestType.SEARCH_ADDRESS, null),

    /**
     * Registration and issue both resolve to Issue02InputActivity, so both reach the ISSUE_ rows
     * of NInputViewType.
     */
    REGIST_MEMBER(NGwRequestType.REGIST_MEMBER, Issue02InputActivity.class),

    ISSUE(NGwRequestType.ISSUE, Issue02InputActivity.class),

    REISSUE(NGwRequestType.REISSUE, Reissue02InputActivity.class),

    WITHDRAW(NGwRequestType.WITHDRAW, Withdraw02InputActivity.class),

    AUTH_MEMBER_DEPOSIT(NGwRequestType.AUTH_MEMBER_DEPOSIT, Deposit01InputActivity.class),

    AUTH_MEMBER_SECESSION(NGwRequestType.AUTH_MEMBER_SECESSION, Secession01InputActivity.class),

    CHANGE_MEMBER_PASSOWRD(NGwRequestType.CHANGE_MEMBER_PASSOWRD, ChangeMemberPassword01InputActivity.class),

    CHARGE(NGwRequestType.CHARGE, Charge01InputActivity.class),

    AUTO_CHARGE(NGwRequestType.AUTO_CHARGE, AutoCharge01InputActivity.class),

    SYNC(NGwRequestType.SYNC, Sync01InputActivity.class),

    EXCHANGE_SYNC(NGwRequestType.EXCHANGE_SYNC, ExchangeSync01InputActivity.class),

    EXCHANGE_MONEY(NGwRequestType.EXCHANGE_MONEY, ExchangeMoney01InputActivity.class);

    private final NGwRequestType gwRequestType;
    private final Class<? extends _NActivity> activity;

    private NInputActivityType(NGwRequestType gwRequestType, Class<? extends _NActivity> activity) {
        this.gwRequestType = gwRequestType;
        this.activity = activity;
    }

    public NGwRequestType getGwRequestType() {
        return gwRequestType;
    }

    public Class<? extends _NActivity> getActivity() {
        return activity;
    }

    /**
     * Holds one entry per request type. If two constants ever shared a request type, the one
     * declared later would overwrite the earlier.
     */
    private static final Map<NGwRequestType, NInputActivityType> gwRequestKeyedMap =
        new HashMap<NGwRequestType, NInputActivityType>();
    static {
        // values() is complete here, because enum constants are created before later static
        // initializers run.
        for (NInputActivityType i : values()) {
            gwRequestKeyedMap.put(i.getGwRequestType(), i);
        }
    }

    public static Class<? extends _NActivity> getActivity(NGwRequestType requestType) {
        if (requestType == null) {
            return null;
        }
        // A null result means the request type has no row; it is returned as null below rather
        // than dereferenced.
        NInputActivityType inputType = gwRequestKeyedMap.get(requestType);
        if (inputType == null) {
            return null;
        }
        return inputType.getActivity();
    }

}
