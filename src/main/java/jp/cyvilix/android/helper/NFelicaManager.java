/*
 * Gives FeliCa chip access through the SDK. useFelica binds the Felica service, activates it and
 * waits for the listener's answer. It then opens the chip and selects the common system code, and
 * for online use it also binds FSC and wires it to the same Felica. Reads, the ID getters and
 * startFscCommand work only between useFelica and unuseFelica. unuseFelica unbinds every recorded
 * connection and closes and inactivates the chip. The SDK listeners post into eventQueue, and the
 * callers block on it. Read blocks become DTOs either as purse values or by cutting bytes into
 * annotated fields.
 */
package jp.cyvilix.android.helper;

import com.felicanetworks.mfc.AppInfo;
import com.felicanetworks.mfc.Block;
import com.felicanetworks.mfc.BlockList;
import com.felicanetworks.mfc.CyclicData;
import com.felicanetworks.mfc.Data;
import com.felicanetworks.mfc.DeviceList;
import com.felicanetworks.mfc.FSC;
import com.felicanetworks.mfc.FSCEventListener;
import com.felicanetworks.mfc.Felica;
import com.felicanetworks.mfc.FelicaEventListener;
import com.felicanetworks.mfc.FelicaException;
import com.felicanetworks.mfc.PurseData;
import com.felicanetworks.mfc.RandomData;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.cyvilix.android.R;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.annotation.NFelicaMeta;
import jp.cyvilix.android.dto.felica.MoneyBalanceFelicaDto;
import jp.cyvilix.android.dto.felica._FelicaDto;
import jp.cyvilix.android.error.exception.NFelicaException;
import jp.cyvilix.android.util.NAppUtil;
import jp.cyvilix.android.util.NDataUtil;
import jp.cyvilix.android.util.NFelicaListenerEvent;
import jp.cyvilix.android.util.NFelicaListenerEvent.NFelicaEventType;
import jp.cyvilix.android.util.NFelicaUtil;
import jp.cyvilix.android.util.NFieldSortComparator;

/**
 * FeliCaへのアクセスを担うマネージャ。<br>
 * FeliCa SDK の {@link Felica} でカードのブロックを読み出し、オンライン利用時は {@link FSC} で
 * サーバ主導の書き込み(FSCコマンド)を行います。<br>
 * {@link #useFelica(boolean)} で利用を開始し、{@link #unuseFelica()} で必ず終了してください。
 */
public class NFelicaManager extends _NContextManager {

	/** 共通領域のシステムコード */
	private static final int SYSTEM_CODE_COMMON = 0xFE00;

	/** SDK のサービスへのバインドを待つ時間 (秒) */
	private static final int BIND_TIMEOUT_SECONDS = 10;

	/** FeliCa APIのエラーID: チップアクセス */
	private static final int FELICA_ERROR_ID_ACCESS = 5;
	/** FeliCa APIのエラー種別: サービス未検出 */
	private static final int FELICA_ERROR_TYPE_SERVICE_NOT_FOUND_1 = 11;
	/** FeliCa APIのエラー種別: サービス未検出 */
	private static final int FELICA_ERROR_TYPE_SERVICE_NOT_FOUND_2 = 12;

	/** 利用中の Felica (利用していなければ null) */
	private Felica felica;

	/** 利用中の FSC (オンライン利用でなければ null) */
	private FSC fsc;

	/** バインド中の SDK のサービスとの接続 */
	private final List<ServiceConnection> connections = new ArrayList<ServiceConnection>();

	/** 他アプリとの FeliCa 利用競合時にリトライ可能とするかどうか */
	private boolean canRetryUseCompeted = false;

	/** SDK のリスナから受け取ったイベント */
	private final BlockingQueue<NFelicaListenerEvent> eventQueue = new LinkedBlockingQueue<NFelicaListenerEvent>();

	/** FeliCa 活性化の結果を受け取るリスナ */
	private final FelicaEventListener felicaEventListener = new FelicaEventListener() {

		@Override
		public void finished() {
			// The event is queued rather than acted on here, so the useFelica call that is waiting
			// picks it up on its own thread.
			eventQueue.add(new NFelicaListenerEvent(NFelicaEventType.ACTIVATE_FELICA_FINISH));
		}

		@Override
		public void errorOccurred(int id, String msg, AppInfo appInfo) {
			NFelicaListenerEvent event = new NFelicaListenerEvent(NFelicaEventType.ACTIVATE_FELICA_FAIL);
			event.activateFelicaFailEventInfo.id = id;
			event.activateFelicaFailEventInfo.message = msg;
			event.activateFelicaFailEventInfo.otherAppInfo = appInfo;
			// The flag is copied when the failure arrives, so setCanRetryUseCompeted has to run
			// before useFelica for checkResult to see it.
			event.activateFelicaFailEventInfo.canRetryUseCompeted = canRetryUseCompeted;
			eventQueue.add(event);
		}
	};

	/** FSCコマンドの結果を受け取るリスナ */
	private final FSCEventListener fscEventListener = new FSCEventListener() {

		@Override
		public void finished(int status) {
			// FSC outcomes use the same queue as activation events; startFscCommand clears the
			// queue first so an old event is not taken as this command's result.
			NFelicaListenerEvent event = new NFelicaListenerEvent(NFelicaEventType.FSC_COMMAND_FINISH);
			event.fscCommandFinishEventInfo.status = status;
			eventQueue.add(event);
		}

		@Override
		public void errorOccurred(int type, String msg) {
			NFelicaListenerEvent event = new NFelicaListenerEvent(NFelicaEventType.FSC_COMMAND_FAIL);
			event.fscCommandFailEventInfo.type = type;
			event.fscCommandFailEventInfo.message = msg;
			eventQueue.add(event);
		}

		// Returning null answers every device request with no data, in line with the empty
		// DeviceList set in useFelica.
		@Override
		public byte[] operationRequested(int deviceID, String param, byte[] data) {
			// 外部デバイスは使わない
			return null;
		}
	};

	/**
	 * 他アプリとの FeliCa 利用競合時にリトライ可能とするかどうかを設定します。<br>
	 * {@link #useFelica(boolean)} の前に設定してください。
	 *
	 * @param canRetryUseCompeted リトライ可能とする場合は true
	 */
	public void setCanRetryUseCompeted(boolean canRetryUseCompeted) {
		this.canRetryUseCompeted = canRetryUseCompeted;
	}

	/**
	 * FeliCa の利用を開始します。<br>
	 * FeliCa を活性化してオープンし、共通領域を選択します。オンライン利用時は FSC も準備します。
	 *
	 * @param online FSCコマンドを利用する場合は true
	 * @throws NFelicaException 活性化またはオープンに失敗した場合
	 */
	public void useFelica(boolean online) {
		// 利用終了までは再度の利用開始はできない
		if (this.felica != null) {
			// This is thrown before any binding, so the open session stays as it was.
			throw new IllegalArgumentException();
		}

		// felica is set before activation, so if activation or open fails it stays non-null.
		// Further useFelica calls then throw until unuseFelica releases it.
		this.felica = ((Felica.LocalBinder) bind(Felica.class)).getInstance();
		// Clears events left from an earlier session, so waitEvent sees only this activation's
		// result.
		this.eventQueue.clear();
		try {
			// Activation ends asynchronously, and its result comes back through
			// felicaEventListener.
			this.felica.activateFelica(NAppUtil.getResourceStringArray(R.array.ASDF), this.felicaEventListener);
		} catch (FelicaException e) {
			throw new NFelicaException(e);
		}
		// Blocks with no time limit until the listener reports that activation finished or failed.
		NFelicaListenerEvent event = waitEvent();
		if (event.felicaEventType != NFelicaEventType.ACTIVATE_FELICA_FINISH) {
			// 活性化失敗は NFelicaException となる
			event.activateFelicaFailEventInfo.checkResult();
		}

		try {
			this.felica.open();
			// select follows open. Later reads go to blocks under this system code.
			this.felica.select(SYSTEM_CODE_COMMON);

			if (online) {
				// FSC is bound only for online use. Otherwise fsc stays null, which
				// startFscCommand checks.
				this.fsc = ((FSC.LocalBinder) bind(FSC.class)).getInstance();
				this.fsc.setFSCEventListener(this.fscEventListener);
				this.fsc.setDeviceList(new DeviceList());
				// FSC gets the Felica that is already open, so its commands work on the same
				// session that the reads use.
				this.fsc.setFelica(this.felica);
			}
		} catch (FelicaException e) {
			throw new NFelicaException(e);
		}
	}

	/**
	 * FeliCa の利用を終了します。<br>
	 * 利用していない場合や利用開始に失敗していた場合も呼び出せます。終了時の失敗はログ出力のみ行います。
	 */
	public void unuseFelica() {
		// Cleared first and in every case, so even a failed useFelica leaves no FSC for
		// startFscCommand.
		this.fsc = null;
		// Connections are unbound before the felica check, because bind can record a connection
		// and then fail before felica is set.
		for (ServiceConnection connection : this.connections) {
			NAppUtil.getAppContext().unbindService(connection);
		}
		this.connections.clear();
		// Nothing was activated, so there is nothing to close or inactivate.
		if (this.felica == null) {
			return;
		}

		// Close and inactivate are tried apart and only logged, so a failed close still lets
		// inactivation and the reset below run.
		try {
			this.felica.close();
		} catch (FelicaException e) {
			LOGGER.warn(e, "[FelicaException] Felica#close");
		}
		try {
			this.felica.inactivateFelica();
		} catch (FelicaException e) {
			LOGGER.warn(e, "[FelicaException] Felica#inactivateFelica");
		}
		// Cleared last, which lets useFelica be called again.
		this.felica = null;
	}

	/**
	 * FSCコマンドを実行し、終了まで待ちます。<br>
	 * オンライン利用時 ({@link #useFelica(boolean)} に true) のみ実行できます。
	 *
	 * @param url 起動URL
	 * @throws NFelicaException FSCコマンドが異常終了した場合、または正常以外のステータスで終了した場合
	 */
	public void startFscCommand(String url) {
		// Needs useFelica(true); an offline session and no session both end here.
		if (this.fsc == null) {
			throw new IllegalArgumentException();
		}

		// Removes leftover events so that the next event taken belongs to this command.
		this.eventQueue.clear();
		try {
			this.fsc.start(url);
		} catch (FelicaException e) {
			throw new NFelicaException(e);
		}
		// Blocks with no time limit until the FSC listener reports that the command finished or
		// failed.
		NFelicaListenerEvent event = waitEvent();
		if (event.felicaEventType == NFelicaEventType.FSC_COMMAND_FINISH) {
			// ステータスが 0 以外なら NFelicaException となる
			event.fscCommandFinishEventInfo.checkResult();
		} else {
			// Any event other than finish is read through its failure info.
			event.fscCommandFailEventInfo.checkResult();
		}
		// 書き込み後のカードを読み直す (呼び出し元は共有のカード情報で結果を確かめる)
		NApplication.getCardInfo().loadFelica(this);
	}

	/**
	 * IDm を取得します。
	 *
	 * @return IDm (16進数文字列)
	 */
	public String getIDm() {
		try {
			// getFelica throws IllegalArgumentException if useFelica has not run.
			return NDataUtil.byteToHexString(getFelica().getIDm(), false);
		} catch (FelicaException e) {
			throw new NFelicaException(e);
		}
	}

	/**
	 * ICコードを取得します。
	 *
	 * @return ICコード (16進数文字列)
	 */
	public String getIcCode() {
		try {
			return NDataUtil.byteToHexString(getFelica().getIcCode(), false);
		} catch (FelicaException e) {
			throw new NFelicaException(e);
		}
	}

	/**
	 * コンテナ発行情報を取得します。
	 *
	 * @return コンテナ発行情報 (16進数文字列)
	 */
	public String getContainerIssuedInfo() {
		try {
			return NDataUtil.byteToHexString(getFelica().getContainerIssueInformation(), false);
		} catch (FelicaException e) {
			throw new NFelicaException(e);
		}
	}

	/**
	 * ブロックを1つ読み出し、サービスタイプのDTOに格納して返します。
	 *
	 * @param serviceType 読み出すサービスタイプ
	 * @param isIgnoreServiceNotFound サービス未検出(未発行のカード)を空のDTOとして返す場合は true、
	 *            例外とする場合は false
	 * @return 読み出したDTO
	 * @throws NFelicaException 読み出しに失敗した場合
	 */
	public _FelicaDto readBlock(NFelicaUtil.NFelicaOfflineServiceType serviceType, boolean isIgnoreServiceNotFound) {
		// Wraps the one type in an array of one and returns the only DTO.
		return readBlocks(new NFelicaUtil.NFelicaOfflineServiceType[] {serviceType}, isIgnoreServiceNotFound)[0];
	}

	/**
	 * ブロックをまとめて読み出し、それぞれサービスタイプのDTOに格納して返します。
	 *
	 * @param serviceTypes 読み出すサービスタイプ
	 * @param isIgnoreServiceNotFound サービス未検出(未発行のカード)を空のDTOとして返す場合は true、
	 *            例外とする場合は false
	 * @return 読み出したDTO (serviceTypes と同じ順)
	 * @throws NFelicaException 読み出しに失敗した場合
	 */
	public _FelicaDto[] readBlocks(NFelicaUtil.NFelicaOfflineServiceType[] serviceTypes, boolean isIgnoreServiceNotFound) {
		BlockList blockList = new BlockList();
		for (NFelicaUtil.NFelicaOfflineServiceType serviceType : serviceTypes) {
			// One block per type, in the given order, so datas[i] lines up with serviceTypes[i].
			blockList.add(new Block(serviceType.getServiceCode(), serviceType.getBlockNumber()));
		}

		// Stays null when a service-not-found error is ignored, and then every DTO stays empty.
		Data[] datas = null;
		try {
			datas = getFelica().read(blockList);
		} catch (FelicaException e) {
			// Rethrows unless the caller allows ignoring and the error is service-not-found. For
			// example, id FELICA_ERROR_ID_ACCESS with type FELICA_ERROR_TYPE_SERVICE_NOT_FOUND_1
			// and isIgnoreServiceNotFound true is logged and passed over.
			if (!isIgnoreServiceNotFound || !isServiceNotFound(e)) {
				throw new NFelicaException(e);
			}
			LOGGER.info("Service not found. (id={0}, type={1})", e.getID(), e.getType());
		}

		// Each place gets a new DTO even when nothing was read, so no entry of the result is null.
		_FelicaDto[] dtos = new _FelicaDto[serviceTypes.length];
		for (int i = 0; i < serviceTypes.length; i++) {
			dtos[i] = newDto(serviceTypes[i]);
			// サービス未検出の場合は空のDTOのまま
			if (datas != null) {
				// Each block is decoded by its own type into the DTO at the same index.
				decode(serviceTypes[i], datas[i], dtos[i]);
			}
		}
		return dtos;
	}

	/**
	 * 利用中の Felica を返します。
	 */
	private Felica getFelica() {
		// 利用開始前は読み出しできない
		if (this.felica == null) {
			// Guards every read and ID getter against use outside a session.
			throw new IllegalArgumentException();
		}
		return this.felica;
	}

	/**
	 * リスナからのイベントを待ちます。
	 */
	/**
	 * SDK のサービスにバインドし、接続されるまで待ちます (メインスレッド以外から呼ぶこと)。
	 *
	 * @throws NFelicaException サービスが無い (FeliCa が使えない) 場合
	 */
	private IBinder bind(Class<?> service) {
		// The connection callback hands the binder over through this queue, so the calling thread
		// can wait for it.
		final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>();
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				binders.add(binder);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Context context = NAppUtil.getAppContext();
		IBinder binder = null;
		try {
			// The connection is recorded only when bindService accepts it, so unuseFelica unbinds
			// exactly those.
			if (context.bindService(new Intent(context, service), connection, Context.BIND_AUTO_CREATE)) {
				this.connections.add(connection);
				// poll returns null after BIND_TIMEOUT_SECONDS. Service connection callbacks
				// arrive on the main thread, so calling this from the main thread always times
				// out.
				binder = binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag. binder stays null, and the failure below is thrown.
			Thread.currentThread().interrupt();
		}
		// A refused binding, a timeout and an interrupt all end here.
		if (binder == null) {
			// FeliCa 機能が動作しない (サービスが無い)
			throw new NFelicaException(new FelicaException(1, 47));
		}
		return binder;
	}

	/**
	 * Takes the next listener event and blocks with no limit. On an interrupt it restores the flag
	 * and throws NFelicaException.
	 */
	private NFelicaListenerEvent waitEvent() {
		try {
			return this.eventQueue.take();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new NFelicaException(e);
		}
	}

	/**
	 * サービス未検出のエラーかどうかを判定します。
	 */
	private static boolean isServiceNotFound(FelicaException e) {
		// Needs both the access id and one of the two types; other access errors still count as
		// failures.
		return e.getID() == FELICA_ERROR_ID_ACCESS
				&& (e.getType() == FELICA_ERROR_TYPE_SERVICE_NOT_FOUND_1 || e.getType() == FELICA_ERROR_TYPE_SERVICE_NOT_FOUND_2);
	}

	/**
	 * サービスタイプの空のDTOを生成します。
	 */
	private static _FelicaDto newDto(NFelicaUtil.NFelicaOfflineServiceType serviceType) {
		try {
			// The DTO class needs an accessible no-argument constructor; any reflection failure
			// becomes IllegalArgumentException.
			return serviceType.getDtoClass().getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 読み出したブロックデータをDTOに格納します。
	 */
	private static void decode(NFelicaUtil.NFelicaOfflineServiceType serviceType, Data data, _FelicaDto dto) {
		// A block type with no case here leaves the DTO empty.
		switch (serviceType.getFelicaOfflineBlockType()) {
		case PURSE:
			// パースサービスは残高・キャッシュバック額・実行IDを数字文字列で格納する
			PurseData purseData = (PurseData) data;
			MoneyBalanceFelicaDto moneyBalanceDto = (MoneyBalanceFelicaDto) dto;
			// Purse values are stored as decimal strings; for example, a balance of 1500 becomes
			// "1500".
			moneyBalanceDto.moneyBalance = Integer.toString(purseData.getPurseData());
			moneyBalanceDto.cashBack = Integer.toString(purseData.getCashBackData());
			moneyBalanceDto.executeId = Integer.toString(purseData.getExecID());
			break;

		case RANDOM:
			// Random and cyclic blocks use the same byte decoder, driven by the DTO's field
			// annotations.
			decodeBytes(((RandomData) data).getBytes(), dto);
			break;

		case CYCLIC:
			decodeBytes(((CyclicData) data).getBytes(), dto);
			break;
		}
	}

	/**
	 * ブロックのバイト列を、DTOの {@link NFelicaMeta} 付きフィールドへ項目順に先頭から割り当てて格納します。
	 */
	private static void decodeBytes(byte[] bytes, _FelicaDto dto) {
		// 項目順 (NDtoFieldOrder) に並べる
		List<Field> fields = new ArrayList<Field>();
		// getFields sees only public fields, inherited ones included, so an annotated field that
		// is not public is ignored.
		for (Field field : dto.getClass().getFields()) {
			if (field.isAnnotationPresent(NFelicaMeta.class)) {
				fields.add(field);
			}
		}
		// The offsets below follow this order, so each field's bytes come right after those of the
		// field before it.
		Collections.sort(fields, new NFieldSortComparator());

		// Offsets add up meta.size(); for example, sizes 2, 4 and 1 read bytes 0–1, 2–5 and 6.
		int offset = 0;
		for (Field field : fields) {
			NFelicaMeta meta = field.getAnnotation(NFelicaMeta.class);
			// ブロックの長さを超える分は 0 として扱う
			byte[] value = Arrays.copyOfRange(bytes, offset, offset + meta.size());
			// The offset moves on before the type switch, so skipped fields still use up their
			// bytes.
			offset += meta.size();

			Object obj;
			switch (meta.dataType()) {
			case BIN:
				// ビッグエンディアンの数値を数字文字列にする
				obj = Integer.toString(NDataUtil.byteToInt(value, false));
				break;
			case BCD:
				obj = NFelicaUtil.decodeBcd(value);
				break;
			case DATE_YMD:
				obj = NFelicaUtil.decode_yyyyMMdd(value);
				break;
			case DATE_YMDHM:
				obj = NFelicaUtil.decode_yyyyMMddHHmm(value);
				break;
			default:
				// 未使用領域は読み飛ばす
				continue;
			}

			try {
				// Stores a String; if the field's type cannot take it, set throws
				// IllegalArgumentException.
				field.set(dto, obj);
			} catch (IllegalAccessException e) {
				// An inaccessible field is also turned into IllegalArgumentException.
				throw new IllegalArgumentException(e);
			}
		}
	}
}
