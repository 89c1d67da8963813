/*
 * Sends one gateway request as a form-encoded POST and fills the caller's response DTOs from the
 * reply. bindData stores the request type and four DTOs, and connect reads all of them. In
 * connect, parseRequest builds the body from the request DTOs. The Shift_JIS reply is then handed
 * to parseResponse, which maps its first two lines into the header and body DTOs through
 * parseResponseLine. checkResponseValidity then turns any non-success result codes into
 * exceptions. bindData must run before connect, and unbindData clears that state again.
 */
package jp.cyvilix.android.helper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NGwResposeMeta;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.constant.state.NGwResponseType;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.request._RequestDto;
import jp.cyvilix.android.dto.gw.response.HeaderResponseDto;
import jp.cyvilix.android.dto.gw.response._ResponseDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.error.exception.NFelicaException;
import jp.cyvilix.android.error.exception.NGwBizCardException;
import jp.cyvilix.android.error.exception.NGwBizSystemException;
import jp.cyvilix.android.error.exception._NGwException;
import jp.cyvilix.android.util.NDataUtil;
import jp.cyvilix.android.util.NFieldSortComparator;

/**
 * cyvilix:NGwコネクションマネージャ
 */
public class NGwConnectionManager extends _NContextManager {

    /**
     * Shared state for one exchange, set by bindData; connect dereferences gwRequestType before
     * its try block, so calling connect without binding fails with a NullPointerException.
     */
    private NGwRequestType gwRequestType;
    private HeaderRequestDto requestHeaderDto;
    private _RequestDto requestBodyDto;
    private HeaderResponseDto responseHeaderDto;
    private _ResponseDto responseBodyDto;

    /**
     * Used both to URL-encode request values and to decode the response stream, so both directions
     * use the same charset.
     */
    public static final String HTTP_ENCODING = "Shift_JIS";

    /**
     * Candidate line separators for splitting the response text in parseResponse.
     */
    private static final String crlf = "\r\n";
    private static final String lf = "\n";

    public /* setter */void bindData(//
            final NGwRequestType gwRequestType, //
            final HeaderRequestDto requestHeaderDto, //
            final _RequestDto requestBodyDto, //
            final HeaderResponseDto responseHeaderDto, //
            final _ResponseDto responseBodyDto//
    ) {
        // Only the references are stored; the response DTOs are filled in place during connect, so
        // the caller reads results from the objects it passed in.
        this.gwRequestType = gwRequestType;
        this.requestHeaderDto = requestHeaderDto;
        this.requestBodyDto = requestBodyDto;
        this.responseHeaderDto = responseHeaderDto;
        this.responseBodyDto = responseBodyDto;
    }

    /**
     * Drops all references; connect cannot be used again until bindData is called.
     */
    public void unbindData() {
        gwRequestType = null;
        requestHeaderDto = null;
        requestBodyDto = null;
        responseHeaderDto = null;
        responseBodyDto = null;
    }

    /**
     * NetWorkゲートウェイにコネクションする。
     */
    public void connect() {
        // The target URL comes from the bound request type, not from a caller argument.
        connect(gwRequestType.getUrl());
    }

    /**
     * NetWorkゲートウェイにコネクションする。
     * 
     * @param url
     */
    private void connect(final String url) {
        checkNetworkState(false); // オフライン状態をチェック
        HttpURLConnection conn = null;
        String request = "";
        DataOutputStream wr = null;
        BufferedReader rd = null;
        try {
            // #リクエストボディ作成
            request = parseRequest();

            // #GW接続
            conn = (HttpURLConnection) new URL(url).openConnection();

            // #POSTメソッド指定
            conn.setRequestMethod("POST");

            // #ヘッダ指定
            {
                // +User-Agentヘッダ指定
                conn.setRequestProperty("User-Agent", "Apache-HttpClient/UNAVAILABLE (java 1.4)");
                // +Content-Lengthヘッダ指定
                conn.setRequestProperty("Content-Length", "" + request.getBytes().length);
                // +Doutput指定 ← 出力 リクエストデータ書き込み
                conn.setDoOutput(true);
                // +Dinput指定 ← 入力 レスポンスデータ書き込み
                conn.setDoInput(true);
                // +タイムアウト指定 (30秒)
                conn.setConnectTimeout(30 * 1000);
                // The connect and read timeouts both end in SocketTimeoutException, which the
                // catch block reports as ONLINE_HTTP_TIME_OUT.
                conn.setReadTimeout(30 * 1000);
            }

            LOGGER.info("(((((GwConnection BEGIN: url={0})))))", url);

            // リクエスト
            {
                // ストリーム
                wr = new DataOutputStream(conn.getOutputStream());

                // + リクエストボディを渡す
                wr.writeBytes(request);

                // + フラッシュ
                wr.flush();
            }

            // レスポンス
            {
                // + コネクト＆リクエスト実行
                conn.connect();

                // + レスポンスステータスチェック
                final int code = conn.getResponseCode();
                // Any status other than 200 stops processing before the body is read, and the
                // error carries the request header's XCID.
                if (HttpURLConnection.HTTP_OK == code) {
                    // ok: 200
                } else {
                    LOGGER.warn("HttpStatus={0}", code);
                    throw new NAppException(NAppErrorType.ONLINE_HTTP_STATUS_ERROR, gwRequestType, requestHeaderDto.XCID);
                }

                // + レスポンスストリーム
                final StringBuilder builder = new StringBuilder();
                // readLine strips CR, LF or CRLF, and the loop re-appends a single "\n" per line;
                // so "H\r\nB\r\n" arrives at parseResponse as "H\nB\n".
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), HTTP_ENCODING)); // Shift_JISエンコーディング

                // + BufferedReaderにて1行ずつ読み込む
                String response = null;
                while (null != (response = rd.readLine())) {
                    builder.append(response);
                    builder.append("\n");
                }

                // + レスポンス解析
                parseResponse(builder.toString());

                // [END レスポンス]
                LOGGER.info("(((((GwConnection END  : url={0})))))", url);
            }
        } catch (final Exception e) {
            // SocketTimeoutException is a subclass of IOException, so this one test maps every I/O
            // failure, including refused connections, to the timeout error. Exceptions of the
            // listed types are rethrown as they are, and any other exception is wrapped in
            // IllegalArgumentException.
            if (e instanceof SocketTimeoutException || e instanceof IOException) {
                LOGGER.warn(e, "connect");
                throw new NAppException(NAppErrorType.ONLINE_HTTP_TIME_OUT);
            } else if (e instanceof NAppException) {
                throw (NAppException) e;
            } else if (e instanceof _NGwException) {
                throw (_NGwException) e;
            } else if (e instanceof NFelicaException) {
                throw (NFelicaException) e;
            }
            // ELSE
            throw new IllegalArgumentException(e);
        } finally {
            // Each resource is closed in its own try block, so a failing close does not stop the
            // reader from closing or the connection from disconnecting.
            if (wr != null) {
                try {
                    wr.close();
                } catch (final Exception ex) {
                    // NOP
                }
            }
            if (rd != null) {
                try {
                    rd.close();
                } catch (final Exception ex) {
                    // NOP
                }
            }
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (final Exception ex) {
                    // NOP
                }
            }
        }
    }

    /**
     * リクエストを解析し文字列として出力する
     * 
     * @return
     */
    protected String parseRequest() {
        // Header parameters always come before body parameters in the posted string.
        final String requestHeader = parseRequest(requestHeaderDto);
        final String requestBody = parseRequest(requestBodyDto);
        // The "&" is inserted only when both parts are non-empty; for example "A=1" and "" give
        // "A=1", while "A=1" and "B=2" give "A=1&B=2".
        final String request = requestHeader + (requestHeader.length() > 0 && requestBody.length() > 0 ? "&" : "") + requestBody;
        return request;
    }

    /**
     * DTOを元にリクエスト文字列を組み立てる
     * 
     * @param requestDto
     */
    protected String parseRequest(final _RequestDto requestDto) {
        // getFields returns only public fields, inherited ones included, in no guaranteed order,
        // so they are sorted with NFieldSortComparator to fix the parameter order.
        final Field[] fields = requestDto.getClass().getFields();
        Arrays.sort(fields, new NFieldSortComparator());
        final StringBuilder builder = new StringBuilder();
        for (final Field field : fields) {
            field.setAccessible(true);
            final String key = field.getName();
            // A null value is still sent, as "key=" with an empty value.
            final String value = NDataUtil.getReflectStringValue(requestDto, field, false);
            try {
                // The separator goes before every pair except the first.
                builder.append(builder.length() == 0 ? "" : "&");
                // URLEncoder output is ASCII, so writeBytes in connect, which writes one byte per
                // char, loses nothing, and Content-Length computed from getBytes matches what is
                // sent.
                builder.append(String.format("%s=%s", key, value != null ? URLEncoder.encode(value, HTTP_ENCODING) : ""));
            } catch (final UnsupportedEncodingException e) {
                // NOP
            }
        }
        LOGGER.info("  REQ-PARSING:[{0}]{1}", requestDto.getClass().getSimpleName(), builder.toString());
        return builder.toString();
    }

    /**
     * GWレスポンスを自動セットする
     * 
     * @param response
     *            レスポンス
     */
    protected void parseResponse(final String response) {
        LOGGER.info("##RES-PARSING:[{0}]", response);
        // The reader in connect always produces "\n", so the lf branch is the usual one. The split
        // drops trailing empty strings, and any lines after the second are ignored.
        final String[] splittedResponse = response.split(response.contains(lf) ? lf : crlf);

        // ヘッダレスポンス
        if (splittedResponse.length >= 1) {
            final String headerLine = splittedResponse[0];
            // The first line always goes to the header DTO.
            parseResponseLine(responseHeaderDto, headerLine);
        }

        // ボディレスポンス
        if (splittedResponse.length >= 2) {
            // When the reply has only one line, the body DTO keeps its prior values, but
            // checkResponseValidity still runs against it.
            final String bodyLine = splittedResponse[1];
            parseResponseLine(responseBodyDto, bodyLine);
        }

        // #レスポンスチェック
        checkResponseValidity();
    }

    /**
     * GWレスポンス・1行を自動セットする
     * 
     * @param responseDto
     *            レスポンスDTO
     * @param line
     *            レスポンス1行
     */
    protected void parseResponseLine(final _ResponseDto responseDto, final String line) {
        LOGGER.info("  RES-PARSING:[{0}]{1}", responseDto.getClass().getSimpleName(), line);
        // Every response DTO class must carry NGwResposeMeta; if it is absent, gwResponseMeta is
        // null and the call to itemSize throws.
        final NGwResposeMeta gwResponseMeta = responseDto.getClass().getAnnotation(NGwResposeMeta.class);
        final Field[] fields = responseDto.getClass().getFields(); // DTOフィールド（全アイテム）
        // A positive limit caps the item count and keeps trailing empty items; with itemSize 3,
        // "A,B,C,D" becomes ["A","B","C,D"], so the last item can keep its commas.
        final String[] items = line.split(",", gwResponseMeta.itemSize()); // レスポンスアイテム ※分割数はこの指定により調整

        // Only fields annotated with NDtoFieldOrder are set, so the array order does not matter;
        // the annotation's 1-based order picks the item.
        for (int i = 0; i < fields.length; i++) {
            final Field field = fields[i]; // DTOフィールド
            if (field.isAnnotationPresent(NDtoFieldOrder.class)) {
                NDtoFieldOrder fieldOrder = field.getAnnotation(NDtoFieldOrder.class);
                String value = null;
                try {
                    // If the order value points past the split items, a warning is logged and the
                    // field is set to an empty string.
                    value = items[fieldOrder.order() - 1]; // 0ベースに戻す
                } catch (final ArrayIndexOutOfBoundsException e) {
                    LOGGER.warn(e, "[{0}] parsing failed: fieldName={1}", responseDto.getClass().getSimpleName(), field.getName());
                }
                // DTOフィールドにセットする
                value = (value != null) ? value : ""; // nullの場合は ""(空文字) に変換しておく
                // Values are trimmed, so padding around commas is not stored.
                NDataUtil.setReflectStringValue(responseDto, field, value.trim(), false);
            }
        }
    }

    /**
     * GWレスポンスの正当性チェック...業務エラーを通知
     * 
     * @throws NGwBizCardException
     * @throws NGwBizSystemException
     */
    protected void checkResponseValidity() {
        // The request type decides which body field names hold the sub-code and message, and which
        // exception is thrown.
        final boolean isSystemCenterDiv = gwRequestType.isSystemCenterDiv();
        final String RHDRERRCD = responseHeaderDto.RHDRERRCD;
        // Body codes are read by field name through reflection, so any response body DTO can be
        // checked here.
        final String RCntrProcRsltCd = NDataUtil.getReflectStringValue(responseBodyDto, "RCntrProcRsltCd", true);
        final String maskCntrProcRsltSbCd = NDataUtil.getReflectStringValue(responseBodyDto, isSystemCenterDiv ? "RCntrProcRsltSbCd" : "RProcResultCdSub", true);
        final String maskErrorMessage = NDataUtil.getReflectStringValue(responseBodyDto, isSystemCenterDiv ? "RErrCause" : "RErrorMess", true);

        // #レスポンスに応じたハンドリング
        final NGwResponseType success = NGwResponseType.SUCCESS; // 業務共通・正常応答
        final NGwResponseType successAutoChargeOK = NGwResponseType.SUCCESS_AUTO_CHARGE_ENABLE; // 交通系・オートチャージ可能エラー
        final NGwResponseType successAutoChargeNG = NGwResponseType.SUCCESS_AUTO_CHARGE_DISABLE; // 交通系・オートチャージ不可エラー
        final NGwResponseType errorFeliCaAuth = NGwResponseType.ERROR_SYSTEM_BIZ_FNS; // 交通系・認証エラー
        // A reply counts as success when both the header error code and the result code match one
        // of three pairs, including the two auto-charge outcomes; equals is called on the
        // constants, so null response values simply fail to match.
        if (//
        (success.getHeaderErrorCode().equals(RHDRERRCD) && success.getSystemResultCode().equals(RCntrProcRsltCd)) // 業務共通・正常応答
                || (successAutoChargeOK.getHeaderErrorCode().equals(RHDRERRCD) && successAutoChargeOK.getSystemResultCode().equals(RCntrProcRsltCd)) // 交通系・オートチャージ可能エラー
                || (successAutoChargeNG.getHeaderErrorCode().equals(RHDRERRCD) && successAutoChargeNG.getSystemResultCode().equals(RCntrProcRsltCd)) // 交通系・オートチャージ不可エラー
        ) {
            // NOP
        } else {
            // The FeliCa authentication failure is recognised only for system-center requests, and
            // its exception carries only RAuthReqEndCd.
            if (isSystemCenterDiv && (errorFeliCaAuth.getHeaderErrorCode().equals(RHDRERRCD) && errorFeliCaAuth.getSystemResultCode().equals(RCntrProcRsltCd))) {
                // 交通系・認証エラー
                // エラーメッセージを取得
                final String RAuthReqEndCd = NDataUtil.getReflectStringValue(responseBodyDto, "RAuthReqEndCd", false);
                // Because this throw happens inside connect's try block, the catch there rethrows
                // NFelicaException to the caller.
                throw new NFelicaException(RAuthReqEndCd);
            } else if (isSystemCenterDiv) {
                // 交通系エラー
                throw new NGwBizSystemException(requestHeaderDto.XCID, gwRequestType, RHDRERRCD, RCntrProcRsltCd, maskCntrProcRsltSbCd, maskErrorMessage);
            } else {
                // ＣＡＲＤ業務系エラー
                throw new NGwBizCardException(requestHeaderDto.XCID, gwRequestType, RHDRERRCD, RCntrProcRsltCd, maskCntrProcRsltSbCd, maskErrorMessage);
            }
        }
    }
}
