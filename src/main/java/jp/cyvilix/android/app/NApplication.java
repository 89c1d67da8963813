/*
 * Keeps the one Application object in a static field so static helpers can reach the card-info
 * holder it owns. The constructor records the instance before onCreate runs. onCreate then
 * registers a high-importance notification channel and gives the messaging service the launch
 * intent to open when a notification is tapped. Callers create card info with createCardInfo,
 * probe it with isCardInfoEnabled and read it with getCardInfo, which throws instead of returning
 * null when the holder is gone.
 */
package jp.cyvilix.android.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import jp.cyvilix.android.R;
import jp.cyvilix.android.common.messaging.CyvilixRemoteMessagingService;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.util.NAppUtil;

public class NApplication extends Application {

	// -------------------------------------------------------------------------
	// インスタンス変数
	// -------------------------------------------------------------------------
	private static NApplication instance;
	
	/** カード情報DTO。NApplication.getCardInfo()で取得すること */
	private NCardInfo cardInfo;
	
	
	// -------------------------------------------------------------------------
	// 静的メソッド
	// -------------------------------------------------------------------------
	/**
	 * このアプリのApplicationインスタンスを返す。
	 * @return
	 */
	public static final NApplication getInstance() {
		return instance;
	}
	
	/**
	 * カード情報DTOを返す。<br />
	 * OSのメモリ不足等で、Applicationインスタンスが破棄された場合、<br />
	 * カード情報DTOオブジェクトも破棄されているため、例外をスローする。
	 * @return
	 * @throws NAppException メモリ不足警告
	 */
	public static final NCardInfo getCardInfo() {
		// Both checks are needed: a process rebuilt by the OS gets a new instance whose cardInfo
		// starts as null, and that case is reported as a low-memory error rather than returned.
		if (instance == null || instance.cardInfo == null) {
			throw new NAppException(NAppErrorType.LOW_MEMORY_WARNING);
		}
		return instance.cardInfo;
	}
	
	/**
	 * このアプリのApplicationインスタンスと、カード情報DTO<br />
	 * オブジェクトが破棄されていないかどうか返す。
	 * @return trueの場合、このアプリは利用可能な状態。<br />
	 *         falseの場合、このアプリのインスタンス、<br />
	 *         またはカード情報DTOが破棄されている状態。
	 */
	public static final boolean isCardInfoEnabled() {
		return instance != null && instance.cardInfo != null;
	}
	
	/**
	 * カード情報を生成する。
	 */
	public static final void createCardInfo() {
		// Replaces any existing holder with an empty one, so previously loaded card blocks are
		// dropped.
		instance.cardInfo = new NCardInfo();
	}
	
	
	// -------------------------------------------------------------------------
	// オーバーライド：Application
	// -------------------------------------------------------------------------
	public NApplication() {
		super();
		// Set in the constructor so getInstance works as soon as the object exists, before
		// onCreate.
		instance = this;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// プッシュ通知 (CyvilixRemoteMessagingService) の通知チャネルと、通知をタップした時に開く画面
		getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
				getString(R.string.notification_channel_id), getString(R.string.notification_channel_name),
				NotificationManager.IMPORTANCE_HIGH));
		CyvilixRemoteMessagingService.Companion.setContentIntent(NAppUtil.getLaunchIntent());
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
