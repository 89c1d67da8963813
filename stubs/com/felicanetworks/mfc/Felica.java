/*
 * スタンドイン: FeliCa SDK (com.felicanetworks.mfc) の Felica (FeliCa チップへアクセスするサービス)。
 *
 * 端末の FeliCa チップの代わりに、メモリ上のチップ Felica.CHIP を読み書きする。
 * チップが持つのはアプリが読むサービスのブロック (各16バイト) だけ:
 *   0x558B ランダム  ブロック 0-1 (カード管理情報・カード情報)
 *   0x5597 パース    ブロック 0   (残高。形式は PurseData を参照)
 *   0x55CB ランダム  ブロック 0   (電子マネー使用情報)
 *   0x560B ランダム  ブロック 0-1 (ポイント情報・ポイント残高)
 *   0x564F サイクリック ブロック 0-4 (履歴)
 * 初期状態は全ブロック 0 (未発行: カードIDがすべて 0)。IDm、ICコード、コンテナ発行情報は固定値。
 *
 * テストとランナーからの使い方:
 *   Felica.CHIP.write(0x558B, 0, bytes16);   ブロックを直接設定する
 *   Felica.CHIP.read(0x558B, 0);             ブロックの内容を見る
 *   Felica.CHIP.reset();                     全ブロックを 0 に戻す (書き込み失敗の予約も消す)
 *   Felica.CHIP.failNextWrite();             次に FSC#start が行う書き込みを失敗させる
 *
 * Android では Felica はバインドして使うサービス (onBind が返す LocalBinder#getInstance)。
 * Robolectric 上でバインドさせるには、ShadowApplication に ComponentName と
 * new Felica().onBind(intent) を登録しておく。直接 new Felica() して使うこともできる。
 * 活性化の結果はリスナへ同期的に (activateFelica の中で) 通知する。
 */
package com.felicanetworks.mfc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * FeliCa チップへのアクセスを提供するサービスです。
 */
public class Felica extends Service {

	/** メモリ上のチップ (プロセス内で1つ) */
	public static final Chip CHIP = new Chip();

	/** モバイル FeliCa クライアントのバージョン */
	private static final String MFC_VERSION = "stand-in";

	/** 活性化済みかどうか */
	private boolean activated;
	/** オープン済みかどうか */
	boolean opened;

	/** バインド時に返すバインダ */
	private LocalBinder binder;

	/**
	 * 同一プロセス内のバインダです。
	 */
	public class LocalBinder extends Binder {

		/** バインドした Felica を返します。 */
		public Felica getInstance() {
			return Felica.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (this.binder == null) {
			this.binder = new LocalBinder();
		}
		return this.binder;
	}

	/**
	 * モバイル FeliCa クライアントのバージョンを返します。
	 *
	 * @param context コンテキスト
	 * @return バージョン
	 */
	public static String getMFCVersion(Context context) {
		return MFC_VERSION;
	}

	/**
	 * 端末が FeliCa に対応しているかどうかを返します。(スタンドインは常に対応)
	 */
	public static boolean isFelicaSupported() {
		return true;
	}

	/**
	 * FeliCa を活性化します。結果はリスナへ通知します。
	 *
	 * @param permits パーミット (スタンドインは内容を検証しない)
	 * @param listener 結果を受け取るリスナ
	 */
	public void activateFelica(String[] permits, FelicaEventListener listener) throws FelicaException {
		if (permits == null || listener == null) {
			throw new IllegalArgumentException();
		}
		this.activated = true;
		listener.finished();
	}

	/**
	 * FeliCa を非活性化します。オープン中ならクローズもします。
	 */
	public void inactivateFelica() throws FelicaException {
		this.opened = false;
		this.activated = false;
	}

	/**
	 * チップをオープンします。活性化の後に呼びます。
	 */
	public void open() throws FelicaException {
		if (!this.activated) {
			throw new FelicaException(FelicaException.ID_ILLEGAL_STATE, FelicaException.TYPE_ILLEGAL_STATE);
		}
		this.opened = true;
	}

	/**
	 * チップをクローズします。
	 */
	public void close() throws FelicaException {
		this.opened = false;
	}

	/**
	 * システムを選択します。(スタンドインのチップはシステムを1つだけ持つ)
	 *
	 * @param systemCode システムコード
	 */
	public void select(int systemCode) throws FelicaException {
		checkOpened();
	}

	/**
	 * ブロックを読み出します。
	 *
	 * @param blockList 読み出すブロック
	 * @return ブロックデータ (blockList の順。サービスの種類に応じて RandomData、CyclicData、PurseData)
	 * @throws FelicaException 未オープン、または存在しないサービス・ブロックを指定した
	 */
	public Data[] read(BlockList blockList) throws FelicaException {
		if (blockList == null) {
			throw new IllegalArgumentException();
		}
		checkOpened();
		Data[] result = new Data[blockList.blocks.size()];
		for (int i = 0; i < result.length; i++) {
			Block block = blockList.blocks.get(i);
			byte[] bytes = CHIP.read(block.serviceCode, block.blockNumber);
			if (bytes == null) {
				throw new FelicaException(FelicaException.ID_ACCESS, FelicaException.TYPE_SERVICE_NOT_FOUND);
			}
			// サービス属性 (サービスコードの下位6ビット) でデータの種類を決める
			int attribute = block.serviceCode & 0x3f;
			if (attribute >= 0x10 && attribute <= 0x17) {
				result[i] = new PurseData(bytes);
			} else if (attribute >= 0x0c && attribute <= 0x0f) {
				result[i] = new CyclicData(bytes);
			} else {
				result[i] = new RandomData(bytes);
			}
		}
		return result;
	}

	/** IDm (8バイト) を返します。 */
	public byte[] getIDm() throws FelicaException {
		checkOpened();
		return CHIP.idm.clone();
	}

	/** ICコード (2バイト) を返します。 */
	public byte[] getIcCode() throws FelicaException {
		checkOpened();
		return CHIP.icCode.clone();
	}

	/** コンテナ発行情報 (5バイト) を返します。 */
	public byte[] getContainerIssueInformation() throws FelicaException {
		checkOpened();
		return CHIP.containerIssueInformation.clone();
	}

	private void checkOpened() throws FelicaException {
		if (!this.opened) {
			throw new FelicaException(FelicaException.ID_ILLEGAL_STATE, FelicaException.TYPE_ILLEGAL_STATE);
		}
	}

	/**
	 * メモリ上の FeliCa チップです。
	 */
	public static final class Chip {

		/** ブロックのサイズ (バイト) */
		private static final int BLOCK_SIZE = 16;

		/** IDm */
		final byte[] idm = {0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xab, (byte) 0xcd, (byte) 0xef};
		/** ICコード */
		final byte[] icCode = {0x01, 0x0d};
		/** コンテナ発行情報 */
		final byte[] containerIssueInformation = {0x00, 0x01, 0x02, 0x03, 0x04};

		/** サービスコードごとのブロック */
		private final Map<Integer, byte[][]> services = new LinkedHashMap<Integer, byte[][]>();

		/** 次の書き込みを失敗させるかどうか */
		private boolean failNextWrite;
		/** 次の書き込みの後で接続が切れたことにするかどうか */
		private boolean loseNextWriteAnswer;

		private Chip() {
			reset();
		}

		/**
		 * 全ブロックを 0 (未発行) に戻し、書き込み失敗の予約を取り消します。
		 */
		public synchronized void reset() {
			this.services.clear();
			this.services.put(0x558B, new byte[2][BLOCK_SIZE]);
			this.services.put(0x5597, new byte[1][BLOCK_SIZE]);
			this.services.put(0x55CB, new byte[1][BLOCK_SIZE]);
			this.services.put(0x560B, new byte[2][BLOCK_SIZE]);
			this.services.put(0x564F, new byte[5][BLOCK_SIZE]);
			this.failNextWrite = false;
			this.loseNextWriteAnswer = false;
		}

		/**
		 * ブロックを設定します。(書き込み失敗の予約は影響しない)
		 *
		 * @param serviceCode サービスコード
		 * @param blockNumber ブロック番号
		 * @param bytes 内容 (16バイト)
		 */
		public synchronized void write(int serviceCode, int blockNumber, byte[] bytes) {
			byte[][] blocks = this.services.get(serviceCode);
			if (blocks == null || blockNumber < 0 || blockNumber >= blocks.length
					|| bytes == null || bytes.length != BLOCK_SIZE) {
				throw new IllegalArgumentException();
			}
			blocks[blockNumber] = bytes.clone();
		}

		/**
		 * ブロックの内容を返します。
		 *
		 * @param serviceCode サービスコード
		 * @param blockNumber ブロック番号
		 * @return 内容 (16バイト)。チップに無いサービス・ブロックなら null
		 */
		public synchronized byte[] read(int serviceCode, int blockNumber) {
			byte[][] blocks = this.services.get(serviceCode);
			if (blocks == null || blockNumber < 0 || blockNumber >= blocks.length) {
				return null;
			}
			return blocks[blockNumber].clone();
		}

		/**
		 * 次に FSC#start が行う書き込みを失敗させます。失敗した書き込みは1ブロックも反映されません。
		 */
		public synchronized void failNextWrite() {
			this.failNextWrite = true;
		}

		/**
		 * 次に FSC#start が行う書き込みは反映するが、その後でサーバとの接続が切れたことにします。
		 */
		public synchronized void loseNextWriteAnswer() {
			this.loseNextWriteAnswer = true;
		}

		/** 書き込み後の切断が予約されていれば取り消して true を返します。 */
		synchronized boolean takeLostWriteAnswer() {
			boolean lost = this.loseNextWriteAnswer;
			this.loseNextWriteAnswer = false;
			return lost;
		}

		/**
		 * FSC からの書き込みをまとめて反映します。
		 *
		 * @param addresses 書き込むブロック (要素は {サービスコード, ブロック番号})
		 * @param contents 書き込む内容 (16バイト。addresses と同じ順)
		 * @return 書き込み失敗が予約されていて、何も書かなかった場合は false
		 */
		synchronized boolean writeAll(List<int[]> addresses, List<byte[]> contents) {
			for (int i = 0; i < addresses.size(); i++) {
				int[] address = addresses.get(i);
				byte[][] blocks = this.services.get(address[0]);
				if (blocks == null || address[1] < 0 || address[1] >= blocks.length
						|| contents.get(i).length != BLOCK_SIZE) {
					throw new IllegalArgumentException("no such block: " + Arrays.toString(address));
				}
			}
			if (this.failNextWrite) {
				this.failNextWrite = false;
				return false;
			}
			for (int i = 0; i < addresses.size(); i++) {
				int[] address = addresses.get(i);
				byte[][] blocks = this.services.get(address[0]);
				int attribute = address[0] & 0x3f;
				if (attribute >= 0x0c && attribute <= 0x0f && address[1] == 0) {
					// サイクリックサービスへの書き込みは新しいレコードの追加 (古いものは1つずつ後ろへ、最古は消える)
					System.arraycopy(blocks, 0, blocks, 1, blocks.length - 1);
				}
				blocks[address[1]] = contents.get(i).clone();
			}
			return true;
		}
	}
}
