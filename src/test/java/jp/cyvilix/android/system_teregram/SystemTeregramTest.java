package jp.cyvilix.android.system_teregram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import errormapping.ErrorMapper;
import jp.cyvilix.android.common.utils.GsonUtils;
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemCenterApiError;
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError;
import jp.cyvilix.android.protocol.webview.WebViewSessionInfo;
import jp.cyvilix.android.start.Stands;
import jp.cyvilix.android.stub.GatewayServer;
import jp.cyvilix.android.stub.SystemCentreRoutes;
import jp.cyvilix.android.system_teregram.api.SysOpeApi;
import jp.cyvilix.android.system_teregram.api.SysOpeApiServices;
import jp.cyvilix.android.system_teregram.api.authorize_member_service.*;
import jp.cyvilix.android.system_teregram.api.change_password.*;
import jp.cyvilix.android.system_teregram.api.member_site_sso.*;
import jp.cyvilix.android.system_teregram.api.new_issue.*;
import jp.cyvilix.android.system_teregram.api.session.*;
import jp.cyvilix.android.system_teregram.api.view_point_summary.*;
import jp.cyvilix.android.system_teregram.api.withdrawal.*;
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult;
import jp.cyvilix.android.util.NDataUtil;

/** The system centre clients, taken from their Dagger factories, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SystemTeregramTest {

	/**
	 * One default header is shared by every request in these tests.
	 */
	private static final SysOpeApi.NestedHeader HEADER = new SysOpeApi.NestedHeader();

	@Test
	public void clientsGetTheirResultsFromTheCentre() {
		GatewayServer gateway = online();
		String idm = "0123456789ABCDEF";
		NewIssue newIssue = NewIssueImpl_Factory.create(() -> service(NewIssueService.class)).get();
		AuthorizeMember authorize = AuthorizeMemberImpl_Factory.create(() -> service(AuthorizeMemberService.class)).get();
		ViewPointSummary summary = ViewPointSummaryImpl_Factory.create(() -> service(ViewPointSummaryService.class)).get();
		ChangePassword changePassword = ChangePasswordImpl_Factory.create(() -> service(ChangePasswordService.class)).get();
		Withdrawal withdrawal = WithdrawalImpl_Factory.create(() -> service(WithdrawalService.class)).get();

		// a new issue: the card the centre issues, and its chip write
		ApiNewIssueResponse issued = payload(call(c -> newIssue.postNewIssue(HEADER,
				newIssue(idm, "Abcdef123", "ヤマダ タロウ"), c)));
		String cardId = issued.getCardId();
		assertEquals("0000000001", issued.getSubscFormNo());
		assertTrue(issued.getProcStartUrl().startsWith("http://127.0.0.1:18080/fsc/"));
		// The full-width katakana name sent in the request arrives in the centre's record as
		// half-width katakana.
		assertEquals("ﾔﾏﾀﾞ ﾀﾛｳ", SystemCentreRoutes.member(gateway, cardId).name);

		// the points the centre holds this month, for the member's access token
		ApiAuthenticateResponse tokens = payload(call(c -> authorize.postAuthenticate(HEADER,
				new ApiAuthenticateRequest(idm, "password", "Abcdef123", null, null), c)));
		// This access token is reused by the point summary, the SSO call and the final call that
		// is refused after withdrawal.
		String token = tokens.getAccessToken();
		// Points are held at the centre for this card. With these arguments, the summary below
		// must show 120 for the current month and 0 for the next row.
		gateway.holdAtCentre(cardId, 0, 120);
		// today is in yyyyMMdd form; its first six characters are the yyyyMM that the first
		// summary row must carry, and the request for "3" months yields three rows.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		ApiViewPointSummaryResponse points = payload(call(c -> summary.postViewPointSummary(HEADER,
				new ApiViewPointSummaryRequest(idm, token, today, "3"), c)));
		assertEquals(3, points.getPointSummary().size());
		assertEquals(today.substring(0, 6), points.getPointSummary().get(0).getYearAndMonth());
		assertEquals("120", points.getPointSummary().get(0).getTotalPoint());
		assertEquals("0", points.getPointSummary().get(1).getTotalPoint());

		// a new password, given the current one; a wrong current one is refused
		assertEquals(new SystemTeregramResult.Failure<>(new SystemCenterApiError.accountLoginFailed("S62100")),
				call(c -> changePassword.postChangePassword(HEADER, new ApiChangePasswordRequest("Wrong0000", "Ghijkl456", idm), c)));
		// data keeps the whole response, not just its payload, so the header's result code can be
		// checked.
		SysOpeApi.Res<ApiChangePasswordResponse> changed = data(call(c -> changePassword.postChangePassword(HEADER,
				new ApiChangePasswordRequest("Abcdef123", "Ghijkl456", idm), c)));
		assertEquals("0000", changed.getHeaderData().getResultCode());
		assertEquals("Ghijkl456", SystemCentreRoutes.member(gateway, cardId).password);

		// the web session the one-time password opens: a 302 with its cookie
		MemberSiteSso sso = MemberSiteSsoImpl_Factory.create(() -> service(MemberSiteSsoService.class)).get();
		ApiMemberSiteSsoResponse signOn = payload(call(c -> sso.postMemberSiteSso(HEADER,
				new ApiMemberSiteSsoRequest(idm, token, null, "http://127.0.0.1:18080/member/top"), c)));
		// The one-time password returned by SSO is what opens the web session. Session uses the
		// webView builder, not sysOpe.
		String otp = signOn.getOneTimePwd();
		Session session = SessionImpl_Factory.create(() -> SysOpeApiServices.INSTANCE.getWebView().create(SessionService.class)).get();
		// getLocation is the redirect target of the 302 response, i.e. the URL passed to the SSO
		// request.
		WebViewSessionInfo web = data(call(c -> session.getSessionData(otp, c)));
		assertEquals("http://127.0.0.1:18080/member/top", web.getLocation());
		assertEquals("127.0.0.1", web.getCookies().get(0).getDomainUrlString());
		assertTrue(web.getCookies().get(0).getCookieString().startsWith("JSESSIONID="));
		// Presenting the same one-time password a second time fails, and that failure maps to the
		// unknown system error.
		assertEquals(new SystemTeregramResult.Failure<>(new SystemCenterApiError.system(SystemError.unknown.INSTANCE)),
				call(c -> session.getSessionData(otp, c)));                                    // used once only

		// the member leaves; the access token the centre gave is then refused (401)
		ApiWithdrawalResponse left = payload(call(c -> withdrawal.postWithdrawal(HEADER,
				new ApiWithdrawalRequest(idm, "031", "Ghijkl456", null, false), c)));
		// The withdrawal reply carries a 10-character processing serial number.
		assertEquals(10, left.getReqTgmMbTrmlProcSeqno().length());
		assertNull(SystemCentreRoutes.member(gateway, cardId));
		// The old token now gets a 401, which maps to the unknown system error, matching the
		// "1420"/401 case checked in resultCodesMapToTheirErrors.
		assertEquals(new SystemTeregramResult.Failure<>(new SystemCenterApiError.system(SystemError.unknown.INSTANCE)),
				call(c -> summary.postViewPointSummary(HEADER, new ApiViewPointSummaryRequest(idm, token, today, "3"), c)));
	}

	@Test
	public void resultCodesMapToTheirErrors() {
		// an authentication the centre ended (400, 1410) is told by the payload's end code
		assertEquals(new SystemCenterApiError.accountLoginFailed("S62100"), ErrorMapper.INSTANCE.map("1410", 400, null));
		assertEquals(new SystemCenterApiError.accountLocked("S62101"), ErrorMapper.INSTANCE.map("1410", 400, "S62101"));
		assertEquals(new SystemCenterApiError.accountPasswordPolicyNotSatisfied("SSYE76"), ErrorMapper.INSTANCE.map("1410", 400, "SSYE76"));
		assertEquals(new SystemCenterApiError.succeedNoInvalid("SSYE02"), ErrorMapper.INSTANCE.map("1610", 400, null));
		SystemCenterApiError unknown = new SystemCenterApiError.system(SystemError.unknown.INSTANCE);
		// The same code and end code with status 200 map to unknown, so the HTTP status takes part
		// in the choice.
		assertEquals(unknown, ErrorMapper.INSTANCE.map("1410", 200, "S62101"));
		assertEquals(unknown, ErrorMapper.INSTANCE.map("1420", 401, null));

		// the end code reaches the mapping through a client: a password the policy refuses
		online();
		NewIssue newIssue = NewIssueImpl_Factory.create(() -> service(NewIssueService.class)).get();
		assertEquals(new SystemTeregramResult.Failure<>(new SystemCenterApiError.accountPasswordPolicyNotSatisfied("SSYE76")),
				call(c -> newIssue.postNewIssue(HEADER, newIssue("0123456789ABCDEF", "short", null), c)));
	}

	@Test
	public void requestsGoAsEncodedFormFields() {
		// toMap flattens the header and the payload into one map: header fields and payload fields
		// sit side by side, with no "payload" key.
		Map<String, Object> form = GsonUtils.INSTANCE.toMap(new SysOpeApi.ReqPayload<>(
				new SysOpeApi.NestedHeader("01", "20260101120000"), newIssue("0123456789ABCDEF", "A&b=c 1", "ガ")));
		assertEquals("01", form.get("XHRV"));
		// Values are form-URL-encoded: & becomes %26, = becomes %3D and a space becomes +.
		assertEquals("A%26b%3Dc+1", form.get("PASS"));
		// The single full-width character is sent as two half-width bytes, each percent-encoded.
		assertEquals("%B6%DE", form.get("KNN"));                                          // ｶﾞ in Shift_JIS
		assertEquals("012", form.get("TRTY"));
		assertFalse(form.containsKey("BTD"));                                              // nulls left out
		assertFalse(form.containsKey("payload"));

		// the serial number: the same when sent again, a greater one for the next request
		String first = NDataUtil.mbTrmlProcSeqno(false);
		assertEquals(first, NDataUtil.mbTrmlProcSeqno(true));
		assertNotEquals(first, NDataUtil.mbTrmlProcSeqno(false));
		// The serials are compared as strings, so a later serial must also sort after an earlier
		// one.
		assertTrue(NDataUtil.mbTrmlProcSeqno(true).compareTo(first) > 0);
	}

	// ------------------------------------------------------------------ helpers

	/** The stand-ins, and the phone on a network with internet access. */
	private static GatewayServer online() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
		shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
		return Stands.start();
	}

	/**
	 * Every field is fixed except the card IDm, the password and the kana name; a null kana name
	 * is accepted, as the mapping test shows.
	 */
	private static ApiNewIssueRequest newIssue(String idm, String password, String kanaName) {
		return new ApiNewIssueRequest(idm, "0000000001", password, "01", "0000", "A000000000000001",
				kanaName, null, "1", "0312345678", "taro@example.com", false);
	}

	private static <T> T service(Class<T> service) {
		// The sysOpe builder creates the service interface that each factory's provider returns.
		return SysOpeApiServices.INSTANCE.getSysOpe().create(service);
	}

	/** Runs a suspend call to its end (the clients run their request on the IO dispatcher). */
	@SuppressWarnings("unchecked")
	private static <T> T call(Function1<Continuation<? super T>, Object> call) {
		try {
			// runBlocking on the empty context blocks this thread until the suspend function ends;
			// the coroutine's continuation is passed in as the call's continuation, and the
			// returned value is cast to T.
			return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> call.invoke((Continuation<? super T>) c));
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T> T data(SystemTeregramResult<T> result) {
		// A Failure is turned into an AssertionError carrying its description, so the test stops
		// with the reason; a Success is unwrapped to its data.
		if (result instanceof SystemTeregramResult.Failure) throw new AssertionError(result.getDescription());
		return ((SystemTeregramResult.Success<T>) result).getData();
	}

	private static <T> T payload(SystemTeregramResult<SysOpeApi.Res<T>> result) {
		// payload unwraps as data does, then drops the header and keeps only the payload.
		return data(result).getPayloadData();
	}
}
