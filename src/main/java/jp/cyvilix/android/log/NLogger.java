package jp.cyvilix.android.log;

import android.util.Log;

import java.text.MessageFormat;

import jp.cyvilix.android.R;
import jp.cyvilix.android.util.NAppUtil;

/**
 * The level switches and the env name are static finals read from resources when the class loads,
 * so changing them takes effect only in a new process.
 */
public class NLogger {

    /** デバッグログ 有効・無効判定 */
    private static final boolean DEBUG_OUT = NAppUtil.getResourceBoolean(R.bool.logger_debug_enabled);

    /** インフォログ 有効・無効判定 */
    private static final boolean INFO_OUT = NAppUtil.getResourceBoolean(R.bool.logger_info_enabled);

    /** 警告ログ 有効・無効判定 */
    private static final boolean WARN_OUT = NAppUtil.getResourceBoolean(R.bool.logger_warn_enabled);

    /** エラーログ 有効・無効判定 */
    private static final boolean ERROR_OUT = NAppUtil.getResourceBoolean(R.bool.logger_error_enabled);

    /** 環境名(env_name) */
    private static final String ENV = NAppUtil.getResourceString(R.string.env_name);

    /** ログ出力対象クラス名 */
    private final String loggingClassName;

    /** ログのタグ */
    private final String tag;

    /**
     * コンストラクタ
     * @param clazz ログ出力をする対象のクラス
     */
    public NLogger(Class<?> clazz) {
        // A null class gives an empty name, so the tag is just the env name followed by "#".
        loggingClassName = (clazz != null ? clazz.getSimpleName() : "");
        // Example: env name "st" and class AutoCharge give the tag "st#AutoCharge".
        tag = String.format("%s#%s", ENV, loggingClassName);
    }

    /**
     * DEBUGログ出力
     * @param message メッセージ文字列
     * @param params 動的情報のパラム
     */
    public void debug(String message, Object... params) {
        if (DEBUG_OUT) {
            Log.d(tag, getMessage(message, params));
        }
    }

    /**
     * INFOログ出力
     * @param message メッセージ文字列
     * @param params 動的情報のパラム
     */
    public void info(String message, Object... params) {
        if (INFO_OUT) {
            Log.i(tag, getMessage(message, params));
        }
    }

    /**
     * WARNログ出力
     * @param message メッセージ文字列
     * @param params 動的情報のパラム
     */
    public void warn(String message, Object... params) {
        if (WARN_OUT) {
            Log.w(tag, getMessage(message, params));
        }
    }

    /**
     * WARNログ出力（スタックトレース文字列あり）
     * @param tr 例外クラス
     * @param message メッセージ文字列
     * @param params 動的情報のパラム
     */
    public void warn(Throwable tr, String message, Object... params) {
        if (WARN_OUT) {
            Log.w(tag, getMessage(message, params), tr);
        }
    }

    /**
     * ERRORログ出力（スタックトレース文字列あり）
     * @param tr 例外クラス
     * @param message メッセージ文字列
     * @param params 動的情報のパラム
     */
    public void error(Throwable tr, String message, Object... params) {
        if (ERROR_OUT) {
            Log.e(tag, getMessage(message, params), tr);
        }
    }

    private String getMessage(String message, Object... params) {
        message = (message != null ? message : "");
        // A call without params still passes an empty array, so MessageFormat runs. Single quotes
        // must be doubled, and numbers are locale-formatted: {0} with 1500 gives "1,500".
        message = (params != null ? MessageFormat.format(message, params) : message);
        return message;
    }

}
