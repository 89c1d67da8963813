/*
 * Service that reads the money balance from the FeliCa chip off the main thread and hands the
 * result to NWidget. Each start runs NWidgetExecuter on a static single-thread executor, which is
 * shut down right after the job is submitted, so further starts during a read are skipped; the job
 * installs a fresh executor when it ends. The executer posts what=0 with the formatted balance or
 * what=1 with the Throwable to NWidgetResultHandler on the main looper. The handler then
 * broadcasts ACTION_SHOW_MONEY and stops the service.
 */
package jp.cyvilix.android.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.cyvilix.android.R;
import jp.cyvilix.android.app.NCardInfo;
import jp.cyvilix.android.helper.NErrorManager;
import jp.cyvilix.android.helper.NFelicaManager;
import jp.cyvilix.android.util.NAppUtil;

public class NWidgetService extends Service {

	/**
	 * volatile because the worker thread replaces it while onStartCommand reads it on the main
	 * thread.
	 */
	private static volatile ExecutorService serviceExecutor = Executors.newSingleThreadExecutor();

	private final NWidgetResultHandler handler = new NWidgetResultHandler(this);

	private final NWidgetExecuter executer = new NWidgetExecuter(this.handler);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Android 8.0 以降はフォアグラウンドサービスとして通知を表示する
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Comes before any slow work, since a service started with startForegroundService must
			// enter the foreground promptly; 1 is the notification id.
			startForeground(1, getNotification());
		}

		int ret = super.onStartCommand(intent, flags, startId);

		// Submitting and then shutting down lets exactly one read run per executor. A start
		// arriving before the worker installs a new executor sees isShutdown and only returns.
		if (serviceExecutor.isShutdown() == false) {
			serviceExecutor.execute(this.executer);
			serviceExecutor.shutdown();
		}
		return ret;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}

	// フォアグラウンドサービス用の通知を作成する
	private Notification getNotification() {

		// Called only on Android 8.0 and later, where NotificationChannel and the channel-id
		// Builder exist. The channel, keyed by the package name, is created on first use and
		// reused after that.
		Context applicationContext = getApplicationContext();

		String channelId = NAppUtil.getPackageName();
		String channelName = applicationContext.getString(R.string.app_name);
		String title = applicationContext.getString(R.string.notification_check_money_title);
		String content = applicationContext.getString(R.string.notification_check_money_text);

		NotificationManager notificationManager = (NotificationManager) applicationContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
		if (notificationChannel == null) {
			notificationChannel = new NotificationChannel(channelId, channelName,
					NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(notificationChannel);
		}

		Notification.Builder builder = new Notification.Builder(applicationContext, channelId)
				.setSmallIcon(R.drawable.app_icon).setContentTitle(title).setContentText(content).setAutoCancel(true);
		return builder.build();

	}

	private static class NWidgetResultHandler extends Handler {

		private final NWidgetService service;

		public NWidgetResultHandler(NWidgetService service) {
			// Bound to the main looper, so handleMessage runs on the main thread even though
			// messages come from the executor thread.
			super(Looper.getMainLooper());
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			String moneyBalance = null;

			// what 0 carries the balance String. Any other value carries the Throwable, which is
			// reported while the default balance text is shown.
			if (msg.what == 0) {
				moneyBalance = (String) msg.obj;

			} else {
				// エラー処理
				moneyBalance = NAppUtil.getResourceString(R.string.val_money_balance_default);

				// ハンドリング
				NErrorManager error = new NErrorManager((Throwable) msg.obj);
				error.handleAppWidgetError();
			}

			// ウィジェットに残高を通知
			Context applicationContext = this.service.getApplicationContext();

			Intent intent = new Intent(applicationContext, NWidget.class);
			intent.setAction(NWidget.ACTION_SHOW_MONEY);
			intent.putExtra("jp.cyvilix.android.INTENT_PARAM.moneyBalance", moneyBalance);
			this.service.sendBroadcast(intent);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Removes the foreground notification before the service stops.
				service.stopForeground(true);
			}
			service.stopSelf();

		}
	}

	private static class NWidgetExecuter implements Runnable {

		private final NWidgetResultHandler handler;

		public NWidgetExecuter(NWidgetResultHandler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			String msg = NAppUtil.getResourceString(R.string.val_money_balance_default);

			try {
				NFelicaManager feliCa = new NFelicaManager();
				// The finally releases FeliCa even when loading throws, and the result is posted
				// only after the release.
				try {
					// FeliCa の使用域確保
					feliCa.useFelica(false);

					// カード情報取得
					NCardInfo cardInfo = new NCardInfo();
					cardInfo.loadFelica(feliCa);

					// 残高をフォーマット
					msg = cardInfo.getFormattedMoneyBalance();

				} finally {
					// FeliCa の使用域解放
					feliCa.unuseFelica();
				}
				this.handler.sendMessage(this.handler.obtainMessage(0, msg));

			} catch (Throwable th) {
				// Catching Throwable lets a failed read still reach the handler, which stops the
				// service.
				this.handler.sendMessage(this.handler.obtainMessage(1, th));
			}
			// Reached after either message so the next widget tap can submit a new read. It runs
			// after the result is posted, so a start arriving in between is skipped.
			serviceExecutor = Executors.newSingleThreadExecutor();
		}
	}
}
