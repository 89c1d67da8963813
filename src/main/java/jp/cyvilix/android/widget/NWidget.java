/*
 * Home-screen widget provider that switches between a closed layout and an opened layout showing
 * the money balance. Tapping the button while closed starts NWidgetService, which reads the card
 * and broadcasts ACTION_SHOW_MONEY with the balance text back here. That broadcast draws the
 * opened layout and arms a 10-second alarm, and the close button or the alarm's
 * ACTION_TIMER_EXPIRED draws the closed layout again. The pending alarm is kept in a static field
 * so a later update can cancel it.
 */
package jp.cyvilix.android.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import jp.cyvilix.android.R;
import jp.cyvilix.android.helper.NErrorManager;
import jp.cyvilix.android.util.NAppUtil;

/**
 * ウィジェットのクラス
 */
public class NWidget extends AppWidgetProvider {

	public static final String ACTION_OPEN_BUTTON_CLICKED = "jp.cyvilix.android.NWidget.ACTION_OPEN_BUTTON_CLICKED";

	public static final String ACTION_CLOSE_BUTTON_CLICKED = "jp.cyvilix.android.NWidget.ACTION_CLOSE_BUTTON_CLICKED";

	public static final String ACTION_TIMER_EXPIRED = "jp.cyvilix.android.NWidget.TIMER_EXPIRED";

	public static final String ACTION_SHOW_MONEY = "jp.cyvilix.android.NWidget.ACTION_SHOW_MONEY";

	/**
	 * Timeout for the opened layout in milliseconds: 10000 ms is 10 seconds.
	 */
	private static final int alarmInterval = 10000;

	/**
	 * Static because each broadcast may reach a new provider instance; it is the reference used to
	 * cancel the pending timeout.
	 */
	private static PendingIntent alarmIntent;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		this.updateWidget(context, null);
	}

	/**
	 * A non-null balance selects the opened layout and arms the timeout. Null selects the closed
	 * layout and cancels any pending timeout without arming a new one.
	 */
	private void updateWidget(Context context, String moneyBalance) {
		boolean isBalanceOpened = moneyBalance != null;

		try {
			// ウィジェットのレイアウトを作成
			RemoteViews views = new RemoteViews(context.getPackageName(),
					isBalanceOpened ? R.layout.layout_widget_opened : R.layout.layout_widget_closed);

			if (isBalanceOpened) {
				views.setTextViewText(R.id.money_balance, moneyBalance);
			}

			// 開く/閉じるボタンのClick時の動作を設定
			Intent buttonClickIntent = new Intent(context, this.getClass());
			// The button toggles the state: while closed it asks to open, and while opened it asks
			// to close. Both use request code 0 but differ by action, so they stay distinct
			// PendingIntents.
			buttonClickIntent.setAction(!isBalanceOpened ? ACTION_OPEN_BUTTON_CLICKED : ACTION_CLOSE_BUTTON_CLICKED);
			PendingIntent buttonClickPendingIntent = PendingIntent.getBroadcast(context, 0, buttonClickIntent,
					PendingIntent.FLAG_IMMUTABLE);
			views.setOnClickPendingIntent(R.id.widget_btn, buttonClickPendingIntent);

			// ウィジェットのClick時に、アプリを起動するように設定
			PendingIntent startApplicationPendingIntent = PendingIntent.getActivity(context, 0,
					NAppUtil.getLaunchIntent(), PendingIntent.FLAG_IMMUTABLE);
			views.setOnClickPendingIntent(R.id.widget_main, startApplicationPendingIntent);

			// ウィジェットを更新
			ComponentName thisWidget = new ComponentName(context, NWidget.class);
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			manager.updateAppWidget(thisWidget, views);

			// 10秒の　Time Out を設定
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (alarmIntent != null) {
				// 以前のAlarmは削除しておく
				am.cancel(alarmIntent);
				alarmIntent = null;
			}

			if (isBalanceOpened) {
				// timerはタイムアウトして、remoteviewの内容を書き換えるだけなのでflagUpdateCurrentは指定しない
				Intent receiverIntent = new Intent(context, NWidget.class);
				receiverIntent.setAction(ACTION_TIMER_EXPIRED);
				alarmIntent = PendingIntent.getBroadcast(context, 0, receiverIntent, PendingIntent.FLAG_IMMUTABLE);
				// Due at now + 10001 ms. Being an inexact RTC alarm, it may arrive later and does
				// not wake a sleeping device.
				am.set(AlarmManager.RTC, System.currentTimeMillis() + 1L + alarmInterval, alarmIntent);
			}

		} catch (Throwable e) {
			NErrorManager error = new NErrorManager(e);
			error.handleAppWidgetError();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// super.onReceive dispatches the standard widget broadcasts to onUpdate; the custom
		// actions below are handled as well.
		super.onReceive(context, intent);

		String action = intent.getAction();

		if (ACTION_OPEN_BUTTON_CLICKED.equals(action)) {
			// 開く/閉じるボタンClick時の処理
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				context.startService(new Intent(context, NWidgetService.class));
			} else {
				context.startForegroundService(new Intent(context, NWidgetService.class));
			}

		} else if (ACTION_CLOSE_BUTTON_CLICKED.equals(action) || ACTION_TIMER_EXPIRED.equals(action)) {
			// 閉じるをクリック またはtimer Exp
			this.updateWidget(context, null);

		} else if (ACTION_SHOW_MONEY.equals(action)) {
			// The key must match the one NWidgetService puts. A missing extra gives null, which
			// shows the closed layout.
			String moneyBalance = intent.getStringExtra("jp.cyvilix.android.INTENT_PARAM.moneyBalance");
			this.updateWidget(context, moneyBalance);
		}
	}
}
