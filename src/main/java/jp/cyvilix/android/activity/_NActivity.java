/*
 * Base class for the app's screens: each subclass declares its layout, header and hardware-key
 * behaviour through class annotations, and this class turns them into setup, header display,
 * back-key rules and option-menu rules. onCreate builds an NActivityManager first, reads both
 * required annotations, sets the content view, injects annotated public View fields by id through
 * reflection, and then calls the subclass hooks. Every lifecycle and input method is final and
 * sends any Throwable to the manager's handleError. Button clicks go through execEvent, which
 * records lastEventId so that retryEvent can replay it; onActivityResult clears that id.
 */
package jp.cyvilix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.other.LaunchActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.KeyBackState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.OptionMenuState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.app.NCardInfo;
import jp.cyvilix.android.constant.state.NWebToType;
import jp.cyvilix.android.helper.NActivityManager;
import jp.cyvilix.android.helper.NTweetManager;
import jp.cyvilix.android.log.NLogger;
import jp.cyvilix.android.task.FelicaLoad;
import jp.cyvilix.android.task._NTask;
import jp.cyvilix.android.util.NAppUtil;

/**
 * アクティビティ画面の抽象クラスです。
 */
public abstract class _NActivity extends FragmentActivity {

	/**
	 * ロガー。
	 */
	protected final NLogger LOGGER = new NLogger(getClass());

	/**
	 * Activity管理クラス。
	 */
	private NActivityManager activityManager;

	/**
	 * 画面コンテンツアノテーション。
	 */
	private NActivityContent activityContentAnnotation;

	/**
	 * ハードウェアキー状態アノテーション。
	 */
	private NActivityHardwareKeyState hardwareKeyStateAnnotation;

	/**
	 * ヘッダのカードID表示領域。
	 */
	@NActivityViewBinding(id = R.id.header_card_id, required = false)
	public TextView _headerCardIdView;

	/**
	 * ヘッダのプロパティカードID表示領域。
	 */
	@NActivityViewBinding(id = R.id.header_prop_card_id, required = false)
	public TextView _headerPropCardIdView;

	/**
	 * ヘッダのフレーム#001（アイコン）。
	 */
	@NActivityViewBinding(id = R.id.header_title_icon, required = false)
	public ImageView _headerTitleIconView;

	/**
	 * ヘッダのフレーム#002（タイトル文字列）。
	 */
	@NActivityViewBinding(id = R.id.header_title, required = false)
	public TextView _headerTitleView;

	/**
	 * 前回イベントのID。
	 */
	private Integer lastEventId = null;

	/**
	 * アクティビティ生成時にコールされます。
	 */
	@Override
	protected final void onCreate(final Bundle savedInstanceState) {

		// The manager is created before anything else so the later steps and this catch block can
		// use it; a Throwable from any step, including the missing-annotation exception, goes to
		// handleError instead of crashing.
		try {

			/* スーパークラスの処理 */
			super.onCreate(savedInstanceState);

			/* Activity管理クラスの初期化 */
			this.activityManager = new NActivityManager(this);

			/* インスタンス状態の復元 */
			if (savedInstanceState != null) {
				// Restoring runs before the annotations are read, so manager state such as the
				// recover flag checked below is already in place. onRestoreInstanceState calls the
				// same method again later in the lifecycle.
				this.restoreInstanceState(savedInstanceState);
			}

			LOGGER.info("onCreate!, isFinishing={0}, isActivityInitialized={1}",
					this.isFinishing(), this.getActivityManager()
							.isActivityInitialized());

			/* 起動フラグが異なる場合はメイン画面へ遷移し直す */
			if ((LaunchActivity.class == this.getClass())
					&& (getIntent().getFlags() != NAppUtil
							.getLaunchIntentFlags())) {
				// Applies only to LaunchActivity: if its intent flags differ from
				// NAppUtil.getLaunchIntentFlags(), this instance finishes and the standard launch
				// intent is started. The return skips the rest of setup, and onStart then sees
				// isFinishing and skips its own work.
				this.finish();
				this.startActivity(NAppUtil.getLaunchIntent());
				return;
			}

			/* アノテーション取得, 引数チェック */
			if (!this.getClass().isAnnotationPresent(
					NActivityContent.class)
					|| !this.getClass().isAnnotationPresent(
							NActivityHardwareKeyState.class)) {
				// Every concrete subclass must carry both annotations. The catch below turns this
				// exception into handleError, so the screen is never set up.
				throw new IllegalArgumentException();
			}
			this.activityContentAnnotation = this.getClass().getAnnotation(
					NActivityContent.class);
			this.hardwareKeyStateAnnotation = this.getClass().getAnnotation(
					NActivityHardwareKeyState.class);

			/* 初期化 */
			this.onCreatePreExecute();
			// The order matters: the post step finds views by id, which only works after the pre
			// step has called setContentView.
			this.onCreatePostExecute();

			/* 復帰状態からの復帰 */
			if (this.getActivityManager().isActivityRecoverState()) {
				// Once the screen is built, a pending recover state forwards straight to the
				// recover page with the data held by the manager.
				this.getActivityManager().forwardRecoverPage(
						this.getActivityManager().getRecoverData());
			}

		} catch (final Throwable e) {
			this.getActivityManager().handleError(e);
		}

	}

	/**
	 * オンクリエイト #1（共通メソッド）。
	 */
	private void onCreatePreExecute() {

		/* 前処理 */
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		/* 画面コンテンツ設定 */
		if (this.activityContentAnnotation.rootContentViewId() != R.id.null_id) {
			// R.id.null_id means no root layout. In that case the subclass pre hook must install
			// its own content, or the bindings and header views below find nothing.
			this.setContentView(this.activityContentAnnotation
					.rootContentViewId());
		}

		/* サブクラス処理 */
		this.innerOnCreatePreExecute();

	}

	/**
	 * オンクリエイト #2（共通メソッド）。
	 */
	private void onCreatePostExecute() {

		/* 要素バインディング */
		for (final Field field : this.getClass().getFields()) {

			// getFields returns only public fields, inherited ones included, so the four header
			// fields declared here are bound for every subclass. Non-public fields are never
			// bound, even when annotated.
			if (!field.isAnnotationPresent(NActivityViewBinding.class)) {
				continue;
			}

			final NActivityViewBinding annotation = field
					.getAnnotation(NActivityViewBinding.class);
			// A missing view with required=true aborts creation through the exception. With
			// required=false the field keeps its current value, which is null unless the subclass
			// set one.
			final View instance = this.findViewById(annotation.id());
			if (instance == null) {

				if (annotation.required()) {
					throw new IllegalArgumentException();
				} else {
					/* 次のフィールドへ */
					continue;
				}

			}

			try {
				field.setAccessible(true);
				field.set(this, instance);
			} catch (final IllegalAccessException e) {
				// Wrapped as an unchecked exception so it propagates to the catch in onCreate.
				throw new IllegalArgumentException(e);
			}

		}

		/* ヘッダの状態設定 */
		if ((this._headerTitleIconView != null)
				&& (this.activityContentAnnotation.contentHeaderIconId() != R.id.null_id)) {

			// The icon and title are set only when the layout has the view and the annotation
			// gives a real id. If either is missing, the layout's own content stays.
			this._headerTitleIconView.setImageResource(this.activityContentAnnotation
					.contentHeaderIconId());
		}

		if ((this._headerTitleView != null)
				&& (this.activityContentAnnotation.contentHeaderTitleId() != R.id.null_id)) {

			this._headerTitleView.setText(this
					.getResourceString(this.activityContentAnnotation
							.contentHeaderTitleId()));
		}

		/* サブクラス処理 */
		this.innerOnCreatePostExecute();

	}

	/**
	 * スタート時にコールされます。
	 */
	@Override
	protected final void onStart() {

		try {

			// super.onStart runs before the finishing check, so the framework sees the start even
			// for an instance that is about to close.
			LOGGER.info("onStart!, isFinishing={0}", this.isFinishing());
			super.onStart();
			if (this.isFinishing()) {
				return;
			}

			/* カード情報取得 */
			final NCardInfo cardInfo = NApplication.isCardInfoEnabled() ? NApplication
					.getCardInfo() : null;

			/* カードIDを出力 */
			if ((cardInfo != null) && cardInfo.isIssued()) {

				// With card info enabled and an issued card, the formatted card id is shown.
				// Otherwise both card id views are made INVISIBLE, which keeps their layout space.
				if (this._headerCardIdView != null) {
					this._headerCardIdView
							.setText(cardInfo.getFormattedCardId());
				}

			} else {

				if (this._headerCardIdView != null) {
					this._headerCardIdView.setVisibility(View.INVISIBLE);
				}

				if (this._headerPropCardIdView != null) {
					this._headerPropCardIdView.setVisibility(View.INVISIBLE);
				}

			}

			/* サブクラス処理 */
			this.innerOnStart();

		} catch (final Throwable e) {
			this.getActivityManager().handleError(e);
		}

	}

	/**
	 * レジューム時にコールされます。
	 */
	@Override
	protected final void onResume() {

		try {

			LOGGER.info("onResume!, isFinishing={0}", this.isFinishing());
			// innerOnResume is skipped while the activity is finishing, but the manager's resume
			// notification after it still runs.
			super.onResume();
			if (!this.isFinishing()) {
				this.innerOnResume();
			}

			/* アクティビティの状態設定 */
			this.getActivityManager().activityOnResume();

		} catch (final Throwable e) {
			this.getActivityManager().handleError(e);
		}

	}

	/**
	 * ポーズ時にコールされます。
	 */
	@Override
	protected final void onPause() {

		try {

			LOGGER.info("onPause!, isFinishing={0}", this.isFinishing());
			// onPause, onStop and onDestroy all call activityOnPause, so during teardown the
			// manager receives the same notification up to three times.
			super.onPause();

			/* アクティビティの状態設定 */
			this.getActivityManager().activityOnPause();

		} catch (final Throwable e) {
			this.getActivityManager().handleError(e);
		}

	}

	/**
	 * ストップ時にコールされます。
	 */
	@Override
	protected final void onStop() {

		try {

			LOGGER.info("onStop!, isFinishing={0}", this.isFinishing());
			super.onStop();

			/* アクティビティの状態設定 */
			this.getActivityManager().activityOnPause();

		} catch (final Throwable e) {
			this.getActivityManager().handleError(e);
		}

	}

	/**
	 * デストロイ時にコールされます。
	 */
	@Override
	protected final void onDestroy() {

		try {

			LOGGER.info("onDestroy!, isFinishing={0}", this.isFinishing());
			super.onDestroy();

			/* アクティビティの状態設定 */
			this.getActivityManager().activityOnPause();

		} catch (final Throwable e) {
			this.getActivityManager().handleError(e);
		}

	}

	/**
	 * インスタンス保存。
	 */
	@Override
	protected final void onSaveInstanceState(final Bundle outState) {

		// super runs first so the framework's view state is in the bundle before the manager and
		// the subclass add their entries.
		super.onSaveInstanceState(outState);

		/* アクティビティの状態設定 */
		this.getActivityManager().activityOnSaveInstanceState(outState);

		/* サブクラス処理 */
		this.innerOnSaveInstanceState(outState);

	}

	/**
	 * インスタンス復帰。
	 */
	@Override
	protected final void onRestoreInstanceState(final Bundle savedInstanceState) {

		// This runs the manager and subclass restore a second time, after onCreate has already
		// done it for the same bundle.
		super.onRestoreInstanceState(savedInstanceState);

		/* 状態復旧 */
		this.restoreInstanceState(savedInstanceState);

	}

	/**
	 * インスタンス復帰。
	 *
	 * @param savedInstanceState インスタンス状態
	 */
	protected final void restoreInstanceState(final Bundle savedInstanceState) {

		/* アクティビティの状態設定 */
		this.getActivityManager().activityOnRestoreInstanceState(
				savedInstanceState);

		/* サブクラス処理 */
		this.innerOnRestoreInstanceState(savedInstanceState);

	}

	/**
	 * キーダウン。
	 */
	@Override
	public final boolean dispatchKeyEvent(final KeyEvent event) {

		try {

			/* イベント状態確認 */
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {

				// Only back-key down events are filtered. While the manager has events disabled,
				// back is consumed and does nothing.
				if (!this.getActivityManager().isEventEnabled()) {
					return true;
				}

				final KeyBackState state = this.hardwareKeyStateAnnotation
						.keyBackState();
				// ENABLED and any unmatched state fall through to super's default back handling.
				// TERMINATE finishes every activity, and ROLL_BACK forwards to the stacked page
				// given by keyBackIntent. Returning true consumes the event.
				switch (state) {
				case DISABLED:
					return true;
				case ENABLED:
					break;
				case TERMINATE:
					/* 全アクティビティ終了 */
					this.getActivityManager().finishAllActivity();
					return true;
				case ROLL_BACK:
					/* 指定画面へ戻る */
					this.getActivityManager().forwardStackedPage(
							this.hardwareKeyStateAnnotation.keyBackIntent());
					return true;
				default:
					break;
				}

			}

			return super.dispatchKeyEvent(event);

		} catch (final Throwable e) {
			this.getActivityManager().handleError(e);
			// After an error the key event is reported as consumed, so no default handling
			// follows.
			return true;
		}

	}

	/**
	 * アクティビティ遷移時、終了時にコールされます。
	 */
	@Override
	protected final void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		// super is called outside the try, so a failure there is not routed to handleError.
		super.onActivityResult(requestCode, resultCode, data);
		LOGGER.info("onActivityResult!, isFinishing={0}", this.isFinishing());

		try {

			// The subclass receives the result only when activityOnTruncate returns false and data
			// is non-null. lastEventId is cleared either way, so a later retryEvent ends all
			// activities unless a new event is recorded first.
			if ((!this.getActivityManager().activityOnTruncate(resultCode, data))
					&& (data != null)) {
				/* サブクラス処理 */
				this.innerOnActivityResult(data);
			}

			/* イベントIDクリア */
			this.lastEventId = null;

		} catch (final Throwable e) {
			this.getActivityManager().handleError(e);
		}

	}

	/**
	 * オプションメニューの生成。
	 */
	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {

		try {

			super.onCreateOptionsMenu(menu);

			final OptionMenuState state = this.hardwareKeyStateAnnotation
					.optionMenuState();

			/* メニュー表示禁止チェック */
			if (state == OptionMenuState.ALL_DISABLED) {
				// ALL_DISABLED returns true without inflating anything, so no items are shown. The
				// two checks below each disable a single item, and any other state leaves every
				// item enabled.
				return true;
			}

			/* オプションメニュー生成 */
			this.getMenuInflater().inflate(R.menu.option_menu, menu);

			/* メニュー選択禁止チェック */
			if (state == OptionMenuState.TOP_DISABLED) {
				menu.findItem(R.id.option_menu_top).setEnabled(false);
			}

			if (state == OptionMenuState.UPDATE_DISABLED) {
				menu.findItem(R.id.option_menu_update_money).setEnabled(false);
			}

			return true;

		} catch (final Throwable e) {
			this.getActivityManager().handleError(e);
			return false;
		}

	}

	/**
	 * オプションメニューが選択された時にコールされます。
	 *
	 * @param item メニューアイテム
	 * @return 実行有無
	 */
	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {

		try {

			/* イベント状態確認 */
			if (!this.getActivityManager().isEventEnabled()) {
				// When events are disabled, the selection is reported as unhandled.
				return false;
			}

			switch (item.getItemId()) {
			case R.id.option_menu_top:
				this.getActivityManager().forwardStackedTopPage();
				break;
			case R.id.option_menu_tweet:
				new NTweetManager().showTweetDialog(this,
						this.getResourceString(R.string.val_tweet_hashtag));
				break;
			case R.id.option_menu_update_money:
				final FelicaLoad felicaLoad = new FelicaLoad(true);
				// When the FelicaLoad task finishes, the handler refreshes the whole screen
				// through updateScreen. The task is started through the manager rather than
				// directly.
				final _NTask.NTaskHandler handler = new _NTask.NTaskHandler(this, null) {
					@Override
					public void innerFinished() {
						_NActivity.this.updateScreen();
					}
				};
				this.getActivityManager().startTask(felicaLoad, handler);
				break;
			default:
				/* パス */
				break;
			}

			/* イベント実行済との宣言 */
			return true;

		} catch (final Throwable e) {
			this.getActivityManager().handleError(e);
			return false;
		}

	}

	/**
	 * ボタン押下のコールバックです。
	 *
	 * @param v 対象オブジェクト
	 */
	public final void onClickButton(final View v) {
		// Uses the clicked view's id as the event id. isRetry is false, so the event-enabled check
		// applies.
		this.execEvent(v.getId(), false);
	}

	/**
	 * イベントIDを元に処理を実行します。
	 *
	 * @param eventId イベントID
	 * @param isRetry リトライかどうか（イベント状態を確認しない）
	 * @return イベント実行有無
	 */
	public final boolean execEvent(final int eventId, final boolean isRetry) {

		try {

			/* イベント状態確認 */
			if (!isRetry && !this.getActivityManager().isEventEnabled()) {
				// Only first attempts are gated. A retry skips the check so it can run while
				// events are otherwise disabled.
				return false;
			}

			/* イベントIDをセット */
			this.lastEventId = eventId;

			/* サブクラスイベント実行 */
			this.innerExecEvent(eventId);

			// lastEventId is set before innerExecEvent, so it is kept even when the subclass
			// throws; that case returns false through the catch.
			return true;

		} catch (final Throwable e) {
			this.getActivityManager().handleError(e);
			return false;
		}

	}

	/**
	 * イベントリトライ。
	 */
	public final void retryEvent() {

		boolean isSuccess = false;
		if (this.lastEventId != null) {
			// Replays the last event id with the gate bypassed. If no id is stored, or the replay
			// fails and returns false, every activity is finished. For example, a retry right
			// after onActivityResult finds null and terminates.
			isSuccess = this.execEvent(this.lastEventId, true);
		}

		if (!isSuccess) {
			/* 全アクティビティ終了 */
			this.getActivityManager().finishAllActivity();
		}

	}

	/**
	 * リンク押下のコールバックです。
	 *
	 * @param v 対象オブジェクト
	 */
	public final void onClickLink(final View v) {

		try {

			/* イベント状態確認 */
			if (!this.getActivityManager().isEventEnabled()) {
				// Link clicks use the same event gate as buttons but do not record lastEventId, so
				// retryEvent never replays them.
				return;
			}

			/* WEBに遷移 */
			switch (v.getId()) {
			// Several ids share one destination: three map to CHARGE_PRE_SETTING, and both
			// link_change_credit_card and link_charge_post_setting map to CHARGE_POST_SETTING.
			case R.id.link_about_charge_pre_setting:
				this.getActivityManager().webTo(
						NWebToType.CHARGE_PRE_SETTING.getUrl());
				break;
			case R.id.link_about_deposit:
				this.getActivityManager().webTo(
						NWebToType.ABOUT_DEPOSIT.getUrl());
				break;
			case R.id.link_about_reissue:
				this.getActivityManager().webTo(
						NWebToType.ABOUT_REISSUE.getUrl());
				break;
			case R.id.link_about_sync:
				this.getActivityManager().webTo(NWebToType.ABOUT_SYNC.getUrl());
				break;
			case R.id.link_about_withdraw:
				this.getActivityManager().webTo(
						NWebToType.ABOUT_WITHDRAW.getUrl());
				break;
			case R.id.link_attention_in_use_this:
				this.getActivityManager().webTo(
						NWebToType.ATTENTION_IN_USE_THIS.getUrl());
				break;
			case R.id.link_auto_charge_pre_setting:
				this.getActivityManager().webTo(
						NWebToType.CHARGE_PRE_SETTING.getUrl());
				break;
			case R.id.link_auto_charge_setting:
				this.getActivityManager().webTo(
						NWebToType.AUTO_CHARGE_SETTING.getUrl());
				break;
			case R.id.link_change_credit_card:
				this.getActivityManager().webTo(
						NWebToType.CHARGE_POST_SETTING.getUrl());
				break;
			case R.id.link_charge_post_setting:
				this.getActivityManager().webTo(
						NWebToType.CHARGE_POST_SETTING.getUrl());
				break;
			case R.id.link_charge_pre_setting:
				this.getActivityManager().webTo(
						NWebToType.CHARGE_PRE_SETTING.getUrl());
				break;
			case R.id.link_member_password_setting:
				this.getActivityManager().webTo(
						NWebToType.MEMBER_PASSWORD_SETTING.getUrl());
				break;
			case R.id.link_money_history:
				this.getActivityManager().webTo(
						NWebToType.MONEY_HISTORY.getUrl());
				break;
			case R.id.link_target_credit_card_list:
				this.getActivityManager().webTo(
						NWebToType.TARGET_CREDIT_CARD_LIST.getUrl());
				break;
			default:
				// An id with no mapping throws, and the catch passes it to handleError.
				throw new IllegalArgumentException();
			}

		} catch (final Throwable e) {
			this.getActivityManager().handleError(e);
		}

	}

	/**
	 * 画面全体を更新します。
	 */
	public final void updateScreen() {
		try {
			// The FelicaLoad handler calls this, so a failure in the subclass refresh is sent to
			// handleError instead of escaping from the task callback.
			this.innerUpdateScreen();
		} catch (final Throwable e) {
			this.getActivityManager().handleError(e);
		}
	}

	/**
	 * フォーカスの変更を行います。
	 *
	 * @param viewId 要素ID
	 */
	public final void changeFocus(final int viewId) {
		// Runs the focus request immediately rather than posting it.
		this.changeFocus(viewId, false);
	}

	/**
	 * フォーカスの変更を行います。
	 *
	 * <p>RadioButton, Spinner, Buttonはタッチモードからフォーカスを要求し、
	 * それ以外は通常のフォーカス要求を行います。
	 *
	 * @param viewId 要素ID
	 * @param async View側からpostして処理を遅らせるかどうか
	 */
	public final void changeFocus(final int viewId, final boolean async) {

		try {

			/* ボタンのフォーカス処理 */
			final View view = this.findViewById(viewId);
			if (view == null) {
				/* 該当オブジェクトなしリターン */
				return;
			}

			// Radio buttons, spinners and buttons use requestFocusFromTouch, which lets views that
			// are not focusable in touch mode take focus. Every other view uses plain
			// requestFocus.
			if ((view instanceof RadioButton)
					|| (view instanceof Spinner)
					|| (view instanceof Button)) {

				if (async) {
					// Posting defers the request to a later pass of the UI thread's queue. The
					// invalidate below still runs at once, before the posted request.
					view.post(new Runnable() {
						public void run() {
							view.requestFocusFromTouch();
						}
					});
				} else {
					view.requestFocusFromTouch();
				}

			} else {
				view.requestFocus();
			}

			view.invalidate();

		} catch (final Throwable e) {
			this.getActivityManager().handleError(e);
		}

	}

	/**
	 * アクティビティ管理クラスを取得します。
	 *
	 * @return アクティビティ管理クラス
	 */
	public final NActivityManager getActivityManager() {
		// This is null until onCreate has created the manager.
		return this.activityManager;
	}

	/**
	 * 画面コンテンツアノテーションを取得します。
	 *
	 * @return 画面コンテンツアノテーション
	 */
	protected final NActivityContent getActivityContentViewAnnotation() {
		return this.activityContentAnnotation;
	}

	/**
	 * リソースから文字列を取得します。
	 *
	 * @param resourceId リソースID
	 * @return 名称
	 */
	protected final String getResourceString(final int resourceId,
			final Object... args) {
		// The varargs are passed unchanged to NAppUtil as format arguments.
		return NAppUtil.getResourceString(resourceId, args);
	}

	/**
	 * リソースから文字列を取得します。
	 *
	 * @param resourceId リソースID
	 * @return 名称
	 */
	protected final String[] getResourceStringArray(final int resourceId) {
		return NAppUtil.getResourceStringArray(resourceId);
	}

	/* サブクラス用実装 */

	/**
	 * オンクリエイト #1。
	 */
	protected abstract void innerOnCreatePreExecute();

	/**
	 * オンクリエイト #2。
	 */
	protected abstract void innerOnCreatePostExecute();

	/**
	 * スタート時。
	 */
	protected void innerOnStart() {
	}

	/**
	 * レジューム時。
	 */
	protected void innerOnResume() {
	}

	/**
	 * インスタンス保存時。
	 *
	 * @param outState 保存インスタンス
	 */
	protected void innerOnSaveInstanceState(final Bundle outState) {
	}

	/**
	 * インスタンス復元時。
	 *
	 * @param savedInstanceState 復元インスタンス
	 */
	protected void innerOnRestoreInstanceState(final Bundle savedInstanceState) {
	}

	/**
	 * アクティビティ結果返却時。
	 *
	 * @param data 結果データ
	 */
	protected void innerOnActivityResult(final Intent data) {
	}

	/**
	 * イベント実行。
	 */
	protected abstract void innerExecEvent(int eventId);

	/**
	 * 画面全体を更新します。
	 */
	protected void innerUpdateScreen() {
	};

}
