/*
 * Lists job categories with a label, a code and a flag saying whether the entry may be submitted.
 * DEFAULT, which has an empty code and the flag false, stands for no selection. Each one-argument
 * converter delegates with isAcceptableValueOnly true, so DEFAULT is skipped unless a caller
 * passes false explicitly.
 */
package jp.cyvilix.android.constant.value;

import jp.cyvilix.android.R;
import jp.cyvilix.android.util.NAppUtil;

/**
 * nanacoユーザーの職業区分を表す列挙型。
 */
public enum NMemberJobType {

    /** デフォルト */
    DEFAULT(R.string.val_member_job_default, "", false),

    /** 会社員 */
    EMPLOYEE(R.string.val_member_job_employee, "01", true),

    /** アルバイト・パート */
    PART_TIME(R.string.val_member_job_part_time, "02", true),

    /** 主婦 */
    HOUSEWIFE(R.string.val_member_job_housewife, "03", true),

    /** 学生 */
    STUDENT(R.string.val_member_job_student, "04", true),

    /** 年金生活 */
    PENSIONER(R.string.val_member_job_pensioner, "05", true),

    /** その他 */
    OTHER(R.string.val_member_job_other, "06", true);

    private final String name;
    private final String div;
    /**
     * Only DEFAULT sets this to false. It is the filter that both converters apply before
     * comparing.
     */
    private final boolean isAcceptableValue;

    private NMemberJobType(int nameResId, String div, boolean isAcceptableValue) {
        this.name = NAppUtil.getResourceString(nameResId);
        this.div = div;
        this.isAcceptableValue = isAcceptableValue;
    }

    public final String getName() {
        return name;
    }

    public final String getDiv() {
        return div;
    }

    public static final String divToName(String div) {
        return divToName(div, true);
    }

    /**
     * With the filter on, divToName("") returns null; divToName("", false) reaches DEFAULT and
     * returns its label. Codes "01" to "06" resolve the same way in both modes.
     */
    public static final String divToName(String div, boolean isAcceptableValueOnly) {
        for (NMemberJobType i : values()) {
            if (!isAcceptableValueOnly || i.isAcceptableValue) {
                if (i.getDiv().equals(div)) {
                    return i.getName();
                }
            }
        }
        return null;
    }

    public static final String nameToDiv(String name) {
        return nameToDiv(name, true);
    }

    /**
     * nameToDiv on DEFAULT's label likewise returns null by default, and returns "" only when the
     * filter is off.
     */
    public static final String nameToDiv(String name, boolean isAcceptableValueOnly) {
        for (NMemberJobType i : values()) {
            if (!isAcceptableValueOnly || i.isAcceptableValue) {
                if (i.getName().equals(name)) {
                    return i.getDiv();
                }
            }
        }
        return null;
    }

}
