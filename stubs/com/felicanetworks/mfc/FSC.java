/*
 * スタンドイン: FeliCa SDK (com.felicanetworks.mfc) の FSC (サーバ主導で FeliCa チップへ書き込むサービス)。
 *
 * start(url) は url を HTTP GET し、応答本文に書かれた書き込みをメモリ上のチップ (Felica.CHIP) に
 * 反映して、リスナの finished(0) を呼ぶ。本文 (US-ASCII、1行に1項目) の形式:
 *
 *   # 行頭が # の行と空行は読み飛ばす
 *   status 0
 *       省略可。0 以外なら何も書かずに finished(その値) を呼ぶ (FNS ステータスとして扱われる)
 *   558B 0 00000000000012340000000000000000
 *       書き込み1件: サービスコード(16進) ブロック番号(10進) 内容(16バイトを16進32桁で)
 *       パースサービス 0x5597 の内容の形式は PurseData を参照
 *
 * 書き込みはすべて反映するか、1つも反映しないかのどちらか。
 * 失敗した時はリスナの errorOccurred(type, msg) を呼ぶ:
 *   type 1  HTTP の失敗 (接続・読み込みの失敗、200 以外の応答)、または本文の形式誤り
 *   type 3  チップへの書き込み失敗 (Felica.CHIP.failNextWrite() で予約したもの)
 *   type 1  書き込み後の切断 (Felica.CHIP.loseNextWriteAnswer() で予約したもの。書き込みは反映済み)
 * サイクリックサービス (0x564F など) のブロック 0 への書き込みはレコードの追加 (古いものは後ろへ)。
 * 結果の通知は start の中で同期的に行う (start が戻った時には通知済み)。
 * start の前に setFSCEventListener と setFelica (オープン済みの Felica) が要る。
 *
 * Android では FSC はバインドして使うサービス (onBind が返す LocalBinder#getInstance)。
 * Robolectric 上でバインドさせるには、ShadowApplication に ComponentName と
 * new FSC().onBind(intent) を登録しておく。直接 new FSC() して使うこともできる。
 */
package com.felicanetworks.mfc;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * サーバの指示で FeliCa チップへ書き込むサービスです。
 */
public class FSC extends Service {

	/** エラー種別: サーバとの通信失敗 (本文の形式誤りを含む) */
	private static final int ERROR_TYPE_CONNECTION = 1;
	/** エラー種別: チップへの書き込み失敗 */
	private static final int ERROR_TYPE_CHIP_WRITE = 3;

	/** HTTP の接続・読み込みのタイムアウト (ミリ秒) */
	private static final int TIMEOUT_MILLIS = 30000;

	/** 書き込み先の Felica */
	private Felica felica;
	/** 結果を受け取るリスナ */
	private FSCEventListener listener;

	/** バインド時に返すバインダ */
	private LocalBinder binder;

	/**
	 * 同一プロセス内のバインダです。
	 */
	public class LocalBinder extends Binder {

		/** バインドした FSC を返します。 */
		public FSC getInstance() {
			return FSC.this;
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
	 * 結果を受け取るリスナを設定します。
	 *
	 * @param listener リスナ
	 */
	public void setFSCEventListener(FSCEventListener listener) {
		this.listener = listener;
	}

	/**
	 * 利用する外部デバイスの一覧を設定します。(スタンドインは外部デバイスを使わない)
	 *
	 * @param deviceList 外部デバイスの一覧
	 */
	public void setDeviceList(DeviceList deviceList) {
	}

	/**
	 * 書き込み先の Felica を設定します。
	 *
	 * @param felica オープン済みの Felica
	 */
	public void setFelica(Felica felica) {
		this.felica = felica;
	}

	/**
	 * FSC コマンドを開始します。結果はリスナへ通知します。
	 *
	 * @param url サーバが書き込みを用意した URL
	 * @throws FelicaException リスナまたは Felica が未設定、または Felica が未オープン
	 */
	public void start(String url) throws FelicaException {
		if (url == null) {
			throw new IllegalArgumentException();
		}
		if (this.listener == null || this.felica == null || !this.felica.opened) {
			throw new FelicaException(FelicaException.ID_ILLEGAL_STATE, FelicaException.TYPE_ILLEGAL_STATE);
		}

		int status = 0;
		List<int[]> addresses = new ArrayList<int[]>();
		List<byte[]> contents = new ArrayList<byte[]>();
		boolean written;
		try {
			for (String line : fetch(url).split("\r?\n")) {
				String[] items = line.trim().split("\\s+");
				if (items[0].length() == 0 || items[0].startsWith("#")) {
					continue;
				}
				if (items.length == 2 && "status".equals(items[0])) {
					status = Integer.parseInt(items[1]);
				} else if (items.length == 3) {
					addresses.add(new int[] {Integer.parseInt(items[0], 16), Integer.parseInt(items[1])});
					contents.add(hexToBytes(items[2]));
				} else {
					throw new IllegalArgumentException("bad line: " + line);
				}
			}
			if (status != 0) {
				this.listener.finished(status);
				return;
			}
			written = Felica.CHIP.writeAll(addresses, contents);
		} catch (IOException e) {
			this.listener.errorOccurred(ERROR_TYPE_CONNECTION, e.toString());
			return;
		} catch (IllegalArgumentException e) {
			this.listener.errorOccurred(ERROR_TYPE_CONNECTION, e.toString());
			return;
		}

		if (!written) {
			this.listener.errorOccurred(ERROR_TYPE_CHIP_WRITE, "chip write failed");
			return;
		}
		if (Felica.CHIP.takeLostWriteAnswer()) {
			this.listener.errorOccurred(ERROR_TYPE_CONNECTION, "connection lost after the write");
			return;
		}
		this.listener.finished(0);
	}

	/**
	 * URL を GET して本文を返します。
	 */
	private static String fetch(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				return new String(in.readAllBytes(), StandardCharsets.US_ASCII);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * 16進文字列をバイト列にします。
	 */
	private static byte[] hexToBytes(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("bad hex: " + hex);
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(i * 2), 16);
			int low = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("bad hex: " + hex);
			}
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
