/*
 * Exercises the contents and web entry clients under Robolectric. Each client is built through its
 * generated factory, or for ApplicationVersionImpl by setting its service field, and run to
 * completion by await. setUp calls Stands.start and marks the active network as reaching the
 * internet. It also starts a local HttpServer on a free port that answers every request with the
 * csv field in Shift_JIS; only clients pointed at url() reach it. The data and failure helpers
 * unwrap a result after asserting its kind.
 */
package jp.cyvilix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import jp.cyvilix.android.common.utils.GsonUtils;
import jp.cyvilix.android.constant.value.NMemberJobType;
import jp.cyvilix.android.contents_teregram.api.ContentsApiServices;
import jp.cyvilix.android.contents_teregram.api.application_version.ApplicationVersionImpl;
import jp.cyvilix.android.contents_teregram.api.application_version.ApplicationVersionResponse;
import jp.cyvilix.android.contents_teregram.api.application_version.ApplicationVersionService;
import jp.cyvilix.android.contents_teregram.api.campaign_top.CampaignForTop;
import jp.cyvilix.android.contents_teregram.api.campaign_top.CampaignForTopImpl_Factory;
import jp.cyvilix.android.contents_teregram.api.campaign_top.CampaignForTopService;
import jp.cyvilix.android.contents_teregram.api.campaign_top.MemberAppealCampaignBannerForTopResponse;
import jp.cyvilix.android.contents_teregram.api.popup_ad.MemberAppealPopupAdResponse;
import jp.cyvilix.android.contents_teregram.api.popup_ad.PopupAd;
import jp.cyvilix.android.contents_teregram.api.popup_ad.PopupAdImpl_Factory;
import jp.cyvilix.android.contents_teregram.api.popup_ad.PopupAdService;
import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult;
import jp.cyvilix.android.protocol.member_info_input.AddressSearchResponse;
import jp.cyvilix.android.protocol.model.data_layer.entity.error.ErrorType;
import jp.cyvilix.android.protocol.model.data_layer.entity.error.RetrofitError;
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError;
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError;
import jp.cyvilix.android.protocol.model.data_layer.entity.error.WebCenterApiError;
import jp.cyvilix.android.start.Stands;
import jp.cyvilix.android.web_teregram.api.WebEntryApiServices;
import jp.cyvilix.android.web_teregram.api.search_address.ApiAddressSearchRequest;
import jp.cyvilix.android.web_teregram.api.search_address.SearchAddressImpl;
import jp.cyvilix.android.web_teregram.api.search_address.SearchAddressImpl_Factory;
import jp.cyvilix.android.web_teregram.api.search_address.SearchAddressService;
import jp.cyvilix.android.web_teregram.api.web_enrollment.ApiWebEnrollmentRequest;
import jp.cyvilix.android.web_teregram.api.web_enrollment.WebEnrollment;
import jp.cyvilix.android.web_teregram.api.web_enrollment.WebEnrollmentImpl_Factory;
import jp.cyvilix.android.web_teregram.api.web_enrollment.WebEnrollmentService;
import jp.cyvilix.android.web_teregram.common.WebTeregramResult;

/** The contents and web entry clients, taken from their factories, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentsWebEntryTest {

	/**
	 * Sixteen hex characters, sent in the requests and expected at the end of the enrolment's
	 * XTID.
	 */
	private static final String IDM = "0123456789ABCDEF";
	private static final Charset SJIS = Charset.forName("Shift_JIS");
	/** Answers each request with the CSV in csv (Shift_JIS), as a card centre would. */
	private HttpServer centre;
	/**
	 * The handler reads this at each request, so a test must set it before calling a client
	 * pointed at url().
	 */
	private String csv;

	@Before
	public void setUp() throws Exception {
		Stands.start();
		// The phone is online: its active network reaches the internet.
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A shadow capability set holding INTERNET is attached to the active network, so
		// connectivity checks see the phone as online.
		NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
		shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
		// Port 0 lets the system pick a free port; url() reads the bound one back.
		centre = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		centre.createContext("/", exchange -> {
			// Encoded in Shift_JIS to match CsvLines, which decodes the body that way. The byte
			// length is sent as a fixed content length.
			byte[] body = csv.getBytes(SJIS);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		centre.start();
	}

	@After
	public void tearDown() {
		centre.stop(0);
	}

	@Test
	public void contentsClientsReadTheContentsServer() throws Exception {
		PopupAd popupAd = PopupAdImpl_Factory.create(() -> ContentsApiServices.INSTANCE.create(PopupAdService.class)).get();
		// A suspend function compiles to a method taking a Continuation, so the method reference
		// fits await's Function.
		MemberAppealPopupAdResponse ads = data(await(popupAd::getPopupAd));
		// the ended ad left out; the one shown first, then by id
		assertEquals(List.of("9:オートチャージ始めました", "12:ポイント2倍デー"),
				ads.getPayload().getItems().stream().map(a -> a.getId() + ":" + a.getName()).collect(Collectors.toList()));

		// Built directly, with its service field set by hand rather than through a factory.
		ApplicationVersionImpl version = new ApplicationVersionImpl();
		version.service = ContentsApiServices.INSTANCE.create(ApplicationVersionService.class);
		ApplicationVersionResponse published = data(await(version::getApplicationVersionInfo));
		assertEquals("3.6A", published.getPayload().getLatestVersion());
		assertEquals("3.0", published.getPayload().getMinimumVersion());

		CampaignForTop top = CampaignForTopImpl_Factory.create(() -> ContentsApiServices.INSTANCE.create(CampaignForTopService.class)).get();
		MemberAppealCampaignBannerForTopResponse banners = data(await(top::getCampaignForTop));
		assertEquals(List.of("c1:ポイント2倍デー", "c2:チャージで10ポイント"),
				banners.getPayload().getItems().stream().map(b -> b.getId() + ":" + b.getName()).collect(Collectors.toList()));
	}

	@Test
	public void webEntryClientsSearchAnAddressAndEnrolAtTheCardCentre() throws Exception {
		SearchAddressImpl search = SearchAddressImpl_Factory.create(() -> WebEntryApiServices.INSTANCE.create(SearchAddressService.class)).get();
		assertEquals(new WebTeregramResult.Success<>(List.of(new AddressSearchResponse("北海道", "札幌市中央区"),
				new AddressSearchResponse("北海道", "札幌市中央区大通西"))),
				await(c -> search.postSearchAddress(new ApiAddressSearchRequest(IDM, "0600000"), c)));
		// A postal number with no match gives a success with an empty list, not a failure.
		assertEquals(new WebTeregramResult.Success<>(List.of()), await(c -> search.postSearchAddress(new ApiAddressSearchRequest(IDM, "9999999"), c)));

		WebEnrollment enrollment = WebEnrollmentImpl_Factory.create(() -> WebEntryApiServices.INSTANCE.create(WebEnrollmentService.class)).get();
		// Two identical enrolments must each get a ten-digit form number, and the two numbers must
		// differ.
		Object first = await(c -> enrollment.postWebEnrollment(enrolment(), c));
		Object second = await(c -> enrollment.postWebEnrollment(enrolment(), c));
		String formNo = (String) ((WebTeregramResult.Success<?>) first).getData();
		assertTrue(formNo, formNo.matches("\\d{10}"));
		assertTrue(!second.equals(first)); // each entry its own form number
	}

	@Test
	public void theCsvHeaderDecidesTheResult() throws Exception {
		// The second create argument points the client at the local server instead of the default
		// entry server.
		SearchAddressImpl search = SearchAddressImpl_Factory.create(() -> WebEntryApiServices.INSTANCE.create(SearchAddressService.class, url())).get();
		Function<String, Object> answer = lines -> {
			csv = lines;
			return await(c -> search.postSearchAddress(new ApiAddressSearchRequest(IDM, "1000001"), c));
		};
		// Ten commas followed by the result code make a header of 11 items, with "000" as the
		// eleventh. With one comma fewer, as on the csv error line below, the header is refused.
		String header = ",,,,,,,,,,";
		// Header "000" with a detail line of 9 items (two empty, "0000", three empty, "1",
		// prefecture, municipality) yields one address.
		assertEquals(new WebTeregramResult.Success<>(List.of(new AddressSearchResponse("東京都", "千代田区千代田"))),
				answer.apply(header + "000\r\n,,0000,,,,1,東京都,千代田区千代田\r\n"));
		WebTeregramResult.Failure<Object> csvError = new WebTeregramResult.Failure<>(
				new WebCenterApiError.system(new SystemError.systemInside(SystemInsideError.csvAnalysisError)));
		assertEquals(csvError, answer.apply(",,,,,,,,,000\r\n,,0000,,,,0\r\n")); // a header of 10 items
		assertEquals(csvError, answer.apply(header + "000\r\n")); // no body line
		assertEquals(csvError, answer.apply(header + "100\r\n,,1110,,,,\r\n")); // a detail line of 7 items
		// Header "100" with a 9-item detail line gives a server error built from the header code,
		// the detail's third item and its last two. resolveErrorCode then gives J04010, the eighth
		// item.
		WebCenterApiError unavailable = failure(answer.apply(header + "100\r\n,,1110,,,,,J04010,x\r\n"));
		assertEquals(new WebCenterApiError.server(ErrorType.CONNECTION, "100", "1110", "J04010", "x"), unavailable);
		assertEquals("J04010", unavailable.resolveErrorCode());
		// A header alone with code "811" is not a csv error; its error resolves to JSYE14.
		assertEquals("JSYE14", failure(answer.apply(header + "811\r\n")).resolveErrorCode());
		// A code with a leading space does not count as "000". It gives a server error with "###"
		// and empty fields, even though a detail line follows.
		assertEquals(new WebCenterApiError.server(ErrorType.CONNECTION, "###", "", "", ""), failure(answer.apply(header + " 000\r\n,,0000\r\n")));
	}

	@Test
	public void theEnrolmentFormCarriesEachFieldEncodedInShiftJis() throws Exception {
		// The form comes from flattening the request with GsonUtils.toMap, as SysOpeApi does with
		// its request.
		Map<String, Object> form = GsonUtils.INSTANCE.toMap(enrolment());
		assertEquals("%8E%52%93%63+%91%BE%98%59", form.get("CNM")); // each byte of a character, ASCII ones too
		// The space between the names was encoded as "+", which URLDecoder turns back into a
		// space.
		assertEquals("山田 太郎", URLDecoder.decode((String) form.get("CNM"), "Shift_JIS"));
		// ASCII symbols are percent-encoded too: "@" becomes %40.
		assertEquals("taro%40example.com", form.get("MADR"));
		assertEquals("0003", form.get("XTMID")); // REGIST_MEMBER
		assertEquals("002", form.get("TRTY"));
		assertEquals("01", form.get("COCD")); // EMPLOYEE
		assertEquals("0", form.get("XRTY")); // the first send
		// XTID is "11", then the form's own CACD, then IDM.
		assertEquals("11" + form.get("CACD") + IDM, form.get("XTID"));
		// Fourteen digits, the length of a yyyyMMddHHmmss stamp.
		assertTrue(form.get("XSDT").toString(), form.get("XSDT").toString().matches("\\d{14}"));
		assertEquals(30, form.size()); // the header's 9 items and the body's 21
	}

	@Test
	public void anHttpErrorOrNoServerIsAFailure() throws Exception {
		// Clients pointed at this URL must report a failure result rather than throw. The popup ad
		// fails with SystemError.unknown and the enrolment with retrofitOtherFailed.
		String nowhere = "http://127.0.0.1:18080/nowhere/";
		PopupAd popupAd = PopupAdImpl_Factory.create(() -> ContentsApiServices.INSTANCE.create(PopupAdService.class, nowhere)).get();
		assertEquals(new ContentsTeregramResult.Failure<>(SystemError.unknown.INSTANCE), await(popupAd::getPopupAd));
		WebEnrollment enrollment = WebEnrollmentImpl_Factory.create(() -> WebEntryApiServices.INSTANCE.create(WebEnrollmentService.class, nowhere)).get();
		assertEquals(new WebTeregramResult.Failure<>(new WebCenterApiError.system(new SystemError.retrofit(RetrofitError.retrofitOtherFailed))),
				await(c -> enrollment.postWebEnrollment(enrolment(), c)));
		// With the local server stopped, url() still names its old port, so nothing answers there
		// and the enrolment fails with retrofitNetworksFailed.
		centre.stop(0);
		WebEnrollment closed = WebEnrollmentImpl_Factory.create(() -> WebEntryApiServices.INSTANCE.create(WebEnrollmentService.class, url())).get();
		assertEquals(new WebTeregramResult.Failure<>(new WebCenterApiError.system(new SystemError.retrofit(RetrofitError.retrofitNetworksFailed))),
				await(c -> closed.postWebEnrollment(enrolment(), c)));
	}

	/**
	 * A fixed member: name, kana, address, phone, birthday 19800101, job EMPLOYEE (form code
	 * "01"), e-mail and password. Each call builds a new request with the same values.
	 */
	private static ApiWebEnrollmentRequest enrolment() {
		return new ApiWebEnrollmentRequest(IDM, "山田 太郎", "ヤマダ タロウ", "1000001", "東京都", "千代田区千代田", "1-1",
				"0312345678", "1", "19800101", NMemberJobType.EMPLOYEE, "1", "taro@example.com", "Abcdef123");
	}

	private String url() {
		return "http://127.0.0.1:" + centre.getAddress().getPort() + "/";
	}

	/** Runs a suspend call to its end. */
	@SuppressWarnings("unchecked")
	private static Object await(Function<Continuation<Object>, Object> call) {
		// runBlocking runs on the test thread, and the lambda hands the coroutine's continuation
		// to the client's compiled suspend method. The value that method finally yields is the
		// result. InterruptedException, which runBlocking declares, is rethrown unchecked.
		try {
			return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> call.apply(c));
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T data(Object result) {
		// Fails, with the result in the message, when it is not a contents Success.
		assertTrue(String.valueOf(result), result instanceof ContentsTeregramResult.Success);
		return (T) ((ContentsTeregramResult.Success<?>) result).getData();
	}

	private static WebCenterApiError failure(Object result) {
		// Does the same for web entry results: asserts a Failure and returns its error.
		assertTrue(String.valueOf(result), result instanceof WebTeregramResult.Failure);
		return ((WebTeregramResult.Failure<?>) result).getError();
	}
}
