/*
 * Builds the menu area of a screen from the layout resource named by the activity's annotation,
 * before onCreate finishes. If that resource ID equals R.id.null_id, the default scroll_menu view
 * is hidden so the content area fills the screen. Otherwise the layout is inflated and inserted as
 * the first child of menu_items. A touch listener on menu_items then hides the soft keyboard.
 */
package jp.cyvilix.android.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import jp.cyvilix.android.R;
import jp.cyvilix.android.listener.NButtonOnTouchListener;
import jp.cyvilix.android.util.NAppUtil;

/**
 * 「cloudContentViewId」に指定されたリソースIDによりメニュー画面の構成を行う<br>
 * <ul>
 * <li>アノテーション「NActivity.cloudContentViewId」が未指定の場合「id:R.id.scroll_menu」を非表示</li>
 * </ul>
 * @see _NActivity
 */
public abstract class CloudMenuActivity extends _NActivity {

    /**
     * （イベントメソッド）onCreate前処理
     */
    @Override
    protected final void innerOnCreatePreExecute() {

        // リソースIDチェック
        if (getActivityContentViewAnnotation().cloudContentViewId() == R.id.null_id) {
            // メニューエリアを非表示にする

            // デフォルトで表示される「id:R.id.scroll_menu」を非表示にする
            // → 結果として、コンテンツエリアで画面の領域すべてを占有する
            this.findViewById(R.id.scroll_menu).setVisibility(View.GONE);

        } else {
            // メニューエリアを構築する

            // レイアウトインフレータの取得
            final LayoutInflater inflater =
                    (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            // メニューエリアの取得（「id:R.id.menu_items」）
            final LinearLayout menuItemsLinearLayout =
                    (LinearLayout) findViewById(R.id.menu_items);
            // メニューとなるViewをレイアウトXMLより生成する
            final View cloudMenuView = inflater.inflate(
                getActivityContentViewAnnotation().cloudContentViewId(), null, false
                );
            // メニューエリアに追加
            menuItemsLinearLayout.addView(cloudMenuView, 0);

            // メニューエリア上でタッチしたイベントの処理
            menuItemsLinearLayout.setOnTouchListener(new NButtonOnTouchListener(this) {
                // Only a press (ACTION_DOWN) reacts. Moves and releases on the same gesture pass
                // through, so the keyboard is hidden once per touch rather than on every event.
                @Override
                public void nButtonOnTouch(View v, MotionEvent event) {
                    // ダウンがトリガーになるソフトキーボードを「隠す」
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The touched menu view supplies the window token to
                        // hideSoftInputFromWindow, which uses the application context's
                        // InputMethodManager. A touch anywhere on the menu area therefore closes a
                        // keyboard opened by the content area in the same window.
                        hideSoftInput(v);
                    }
                }
            });
        }

    }

/* (非 Javadoc)
 * privateメソッド群
 */
/**
 * ソフトキーボードを隠す（'input_method'）
 * @param v 実行に必要な「View」
 */
private void hideSoftInput(View v) {
    // InputMethodManagerのインスタンスを取得する
    InputMethodManager inputMethodManager =
        (InputMethodManager) NAppUtil.getAppContext().getSystemService(
            Context.INPUT_METHOD_SERVICE
            );
    // ソフトキーボードを隠す
    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
}

}// CloudMenuActivity
