/*
 * Part of the stand-in server on 127.0.0.1:18080: stands in for the system centre's JSON API
 * (spapl_*, called by the Kotlin clients of system_teregram/) and its web session
 * (pc/emServlet/...), which can't be had here. It answers from the request and from the members,
 * cards and tokens the stand-in keeps (the members are the gateway's).
 *
 * Wire format, as the clients speak it:
 *   request   POST /spapl_<name>, form body key=value&... URL-encoded in Shift_JIS: the header
 *             keys (XHRV, XSDT) and the payload keys (IDM, ATK, PASS, ...), those of nested
 *             objects (cardInfo: EMAM, MTRNO, PAM1, ...) on the same level
 *   response  JSON {"header":{"resultCode":"0000"},"payload":{...}}, status 200; a refused
 *             password or password policy: 400, "1410", the end code in payload.authReqEndCd
 *             (queryFinCd for a hand-over number) "S62100" or "SSYE76"; an unknown access token:
 *             401, "1420"; an unknown hand-over number: 400, "1610"; the monthly credit charge
 *             limit passed: 400, "1340"
 *   session   POST /pc/emServlet/BS_PCB0201_Control with the cookie OTP (a one-time password
 *             member_site_sso gave): 302 to the page asked for, with a session cookie; without
 *             one: 200 and an error page
 *
 * IDM names the card: the card id of a card the gateway or a new issue here issued, or the IDm
 * the card was issued or moved to. Chip writes are prepared on the gateway (/fsc/N).
 */
package jp.cyvilix.android.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.cyvilix.android.stub.GatewayServer.Member;

public final class SystemCentreRoutes {

	/** What a member may charge by credit card in a month. */
	static final long MONTHLY_CREDIT_LIMIT = 100000;

	private final GatewayServer gateway;
	/** Access tokens (ATK), credit charge tokens (CCTK) and refresh tokens (RTK), to their member. */
	private final Map<String, Member> accessTokens = new HashMap<>(), creditTokens = new HashMap<>(),
			refreshTokens = new HashMap<>();
	/** One-time passwords of member_site_sso, to the page asked for (RDU). */
	private final Map<String, String> oneTimePasswords = new HashMap<>();
	/** Card ids by the IDm they were issued or moved to. */
	private final Map<String, String> cardIdsByIdm = new HashMap<>();
	/** Cards taken off a phone (card_delete), by transaction id, and by their hand-over number. */
	private final Map<String, Member> deleted = new HashMap<>(), handOvers = new HashMap<>();
	/** Credit charges this month by card id. */
	private final Map<String, Long> charged = new HashMap<>();
	private final List<String> appIds = new ArrayList<>();
	private int seq;

	private SystemCentreRoutes(GatewayServer gateway) {
		this.gateway = gateway;
	}

	static SystemCentreRoutes register(HttpServer server, GatewayServer gateway) {
		SystemCentreRoutes routes = new SystemCentreRoutes(gateway);
		server.createContext("/spapl_", routes::handle);
		server.createContext("/pc/emServlet/BS_PCB0201_Control", routes::session);
		return routes;
	}

	/** Forgets the tokens, passwords, hand-over numbers and cards it gave (with the gateway's reset). */
	void reset() {
		for (Map<?, ?> map : Arrays.asList(accessTokens, creditTokens, refreshTokens, oneTimePasswords, cardIdsByIdm, deleted, handOvers, charged)) {
			map.clear();
		}
		appIds.clear();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = GatewayServer.parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
		Object[] answer;
		synchronized (gateway) {
			answer = answer(exchange.getRequestURI().getPath().substring("/spapl_".length()), form);
		}
		byte[] body = answer == null ? new byte[0] : new Gson().toJson(map(
				"header", map("resultCode", answer[1]), "payload", answer[2])).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(answer == null ? 404 : (Integer) answer[0], body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Status, result code and payload; null for a name it does not know. */
	private Object[] answer(String name, Map<String, String> f) {
		if (name.startsWith("result_notification_")) return ok(map("rltnBizTgmMbTrmlProcSeqno", f.get("RMNO")));
		Member m = card(f);
		switch (name) {
		case "number_appid":
			appIds.add(String.format("A%015d", ++seq));
			return ok(map("appId", appIds.get(appIds.size() - 1)));
		case "register_device_token":
			return appIds.contains(f.get("AID")) ? ok(map()) : fail(400, "1430", null);
		case "authorize_member":
			if ("refresh_token".equals(f.get("GRT"))) m = current(refreshTokens.get(f.get("RTK")));
			else if (m != null && !m.password.equals(f.get("PASS"))) m = null;
			return m == null ? fail(400, "1410", "S62100") : ok(tokens(m, accessTokens));
		case "change_password":
			if (m == null || !m.password.equals(f.get("PASS"))) return fail(400, "1410", "S62100");
			if (!policy(f.get("CLPW"))) return fail(400, "1410", "SSYE76");
			m.password = f.get("CLPW");
			return ok(map());
		case "request_new_issue":
			return newIssue(f);
		case "request_withdrawal":
			if (m == null || !m.password.equals(f.get("PASS"))) return fail(400, "1410", "S62100");
			gateway.members.remove(m.cardId);
			return ok(map("reqTgmMbTrmlProcSeqno", f.get("MTNO")));
		case "request_card_delete":
			if (m == null || !m.password.equals(f.get("PASS"))) return fail(400, "1410", "S62100");
			gateway.members.remove(m.cardId);
			m.handedOverBalance = GatewayServer.parseLong(f.get("EMAM"));
			String trnId = String.format("T%09d", ++seq);
			deleted.put(trnId, m);
			return ok(map("trnId", trnId, "queryId", "Q" + trnId.substring(1),
					"procStartUrl", gateway.prepareChipWrite(write(new CardImage("0000000000000000").writes()))));
		case "create_succeed_no_device_model_change":
			Member gone = deleted.get(f.get("TRID"));
			if (gone == null || !gone.password.equals(f.get("PASS"))) return fail(400, "1410", null, "queryFinCd", "S62100");
			deleted.remove(f.get("TRID"));
			String succeedNo = String.format("3%07d", ++seq);
			handOvers.put(succeedNo, gone);
			return ok(map("reqTgmMbTrmlProcSeqno", f.get("MTNO"), "succeedNo", succeedNo));
		case "check_before_devicechange_reissue":
			Member handed = handOvers.get(f.get("SUNO"));
			if (handed == null) return fail(400, "1610", null);
			return ok(map("tradeType", f.get("TRTY"), "emCntrStkAmt", String.valueOf(handed.handedOverBalance + handed.centreMoney),
					"cntrStkPtAmt", String.valueOf(handed.centrePoints)));
		case "request_device_model_change":
		case "request_re_issue":
			return moveCard(f, name.equals("request_device_model_change"));
		}
		// the rest act for the member whose access token comes with the request
		m = current(accessTokens.get(f.get("ATK")));
		if (m == null) return fail(401, "1420", null);
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		switch (name) {
		case "authorize_credit_charge":
			if ("refresh_token".equals(f.get("GRT"))) m = current(refreshTokens.get(f.get("RTK")));
			else if (!m.password.equals(f.get("CPW"))) m = null;
			return m == null ? fail(400, "1410", "S62100") : ok(tokens(m, creditTokens));
		case "member_site_sso":
			String otp = String.format("%08d", ++seq * 7919 % 100000000);
			oneTimePasswords.put(otp, f.get("RDU"));
			return ok(map("oneTimePwd", otp));
		case "inquire_member_information":
			return ok(map("emCntrStkAmt", String.valueOf(m.centreMoney), "cntrStkPtAmt", String.valueOf(m.centrePoints),
					"autoChrgInfo", map("autoChrgPsbtyFlg", "1", "autoChrgSt", m.autoCharge ? "1" : "0",
							"autoChrgAmt", GatewayServer.AUTO_CHARGE_AMOUNT, "autoChrgJudgeAmt", GatewayServer.AUTO_CHARGE_JUDGE),
					"airChrgInfo", map("crdtCardRegistSt", "1", "crdtChrgPwdExistence", "1", "dispCrdtCardNo", "************1234"),
					"memberInfoRegist", map("memberInfoRegistSt", "1")));
		case "view_point_summary":
			// the months from the target date back, the points the centre holds counted in this month
			List<Object> months = new ArrayList<>();
			YearMonth month = YearMonth.parse(f.getOrDefault("TDT", today).substring(0, 6), java.time.format.DateTimeFormatter.ofPattern("yyyyMM"));
			for (long i = 0; i < GatewayServer.parseLong(f.get("GTN")); i++, month = month.minusMonths(1)) {
				months.add(map("yearAndMonth", month.toString().replace("-", ""),
						"totalPoint", String.valueOf(month.equals(YearMonth.now()) ? m.centrePoints : 0)));
			}
			return ok(map("pointSummary", months, "clctDate", today));
		case "view_point_history":
			List<Object> rows = new ArrayList<>();
			if (m.centrePoints > 0) rows.add(map("recordNo", "1", "tradeType", "094", "tradeDate", today,
					"tradePoint", String.valueOf(m.centrePoints), "centerStkCd", "1", "displayName", "Points held at the centre"));
			return ok(map("getTargetRecNum", String.valueOf(rows.size()), "clctDate", today, "pointTradeDetail", rows,
					"monthlyLastNo", Arrays.asList(map("yearAndMonth", today.substring(0, 6), "lastRecordNo", String.valueOf(rows.size())))));
		case "check_before_charge":
			long remain = MONTHLY_CREDIT_LIMIT - charged.getOrDefault(m.cardId, 0L);
			return GatewayServer.parseLong(f.get("CCAM")) > remain ? fail(400, "1340", null)
					: ok(map("remainChrgPsblAmt", String.valueOf(remain)));
		case "request_air_charge":
			if (current(creditTokens.get(f.get("CCTK"))) != m) return fail(400, "1410", "S62100");
			long amount = GatewayServer.parseLong(f.get("CCAM"));
			if (charged.getOrDefault(m.cardId, 0L) + amount > MONTHLY_CREDIT_LIMIT) return fail(400, "1340", null);
			charged.merge(m.cardId, amount, Long::sum);
			return cardJob(f, m, amount, 0, null, "crdtChrgAmt", String.valueOf(amount));
		case "request_balance_confirmation":
			return cardJob(f, m, 0, 0, null);
		case "request_point_exchange":
			long points = GatewayServer.parseLong(f.get("XPT")) + GatewayServer.parseLong(f.get("XFPT"));
			CardImage card = CardImage.fromRequest(f);
			if (points > card.points[0] + card.points[1] + card.points[2]) return fail(400, "1720", null);
			return cardJob(f, m, GatewayServer.parseLong(f.get("XMAM")), points, null, "exchgPointInfo",
					map("exchgEmChrgAmt", f.get("XMAM"), "feePt", f.get("XFPT"), "ptExchgFeeRate", GatewayServer.EXCHANGE_FEE_RATE));
		case "request_auto_charge_reflection":
			return cardJob(f, m, 0, 0, m.autoCharge, "autoChrgJudgeAmt", GatewayServer.AUTO_CHARGE_JUDGE,
					"autoChrgAmt", GatewayServer.AUTO_CHARGE_AMOUNT, "autoChrgEmailSndFlg", "1");
		default:
			return null;
		}
	}

	/** A card issued to the member entered by the request (form number, password, kana name) and written on the chip. */
	private Object[] newIssue(Map<String, String> f) {
		if (!policy(f.get("PASS"))) return fail(400, "1410", "SSYE76");
		Member m = new Member();
		m.formNo = f.get("FRNO");
		m.name = f.get("KNN");
		m.password = f.get("PASS");
		m.mail = f.get("EML");
		m.cardId = String.format("7100%012d", ++seq);
		gateway.members.put(m.cardId, m);
		cardIdsByIdm.put(f.get("IDM"), m.cardId);
		return ok(map("cntrProcDate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()),
				"reqTgmMbTrmlProcSeqno", f.get("MTNO"), "subscFormNo", m.formNo, "fixedLmt", "50000", "fee", "0",
				"procStartUrl", gateway.prepareChipWrite(write(new CardImage(m.cardId).writes())), "cardId", m.cardId));
	}

	/** Device change (with the old password) or reissue: the handed-over card with its balance onto this chip. */
	private Object[] moveCard(Map<String, String> f, boolean withPassword) {
		Member m = handOvers.get(f.get("SUNO"));
		if (m == null) return fail(400, "1610", null);
		if (withPassword && !m.password.equals(f.get("OLPW"))) return fail(400, "1410", "S62100");
		handOvers.remove(f.get("SUNO"));
		CardImage card = new CardImage(m.cardId);
		card.balance = m.handedOverBalance + m.centreMoney;
		m.centreMoney = 0;
		gateway.members.put(m.cardId, m);
		cardIdsByIdm.put(f.get("IDM"), m.cardId);
		return ok(map("cntrProcDate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()),
				"reqTgmMbTrmlProcSeqno", f.get("MTNO"), "succeedNo", f.get("SUNO"), "tradeType", f.get("TRTY"),
				"fixedLmt", "50000", "fee", "0", "procStartUrl", gateway.prepareChipWrite(write(card.writes())), "cardId", m.cardId));
	}

	/**
	 * A job on the card as the request reports it: adds money (and what the centre holds), takes
	 * points (oldest first), sets the auto charge flags where given; the answer carries the card and the chip
	 * write, and more items.
	 */
	@SuppressWarnings("unchecked")
	private Object[] cardJob(Map<String, String> f, Member m, long money, long points, Boolean autoCharge, Object... more) {
		CardImage card = CardImage.fromRequest(f);
		card.cardId = m.cardId;
		boolean centre = m.centreMoney > 0 || m.centrePoints > 0;
		card.balance += money + m.centreMoney;
		card.addPoints(m.centrePoints);
		for (int i = 0; i < 3 && points > 0; i++) {
			long used = Math.min(points, card.points[i]);
			card.points[i] -= used;
			points -= used;
		}
		// what was done: the trade asked for, or a sync that took in what the centre held (094) or found nothing (092)
		String tradeType = money > 0 ? f.get("TRTY") : centre ? "094" : "092";
		List<String> writes = new ArrayList<>();
		if (money > 0 || centre) {
			card.moneySerial++;
			card.pointSerial++;
			writes.addAll(Arrays.asList(card.purse(), card.moneyUse(), card.pointInfo(), card.pointBalance(),
					CardImage.history(tradeType, money + m.centreMoney, card.balance, LocalDateTime.now(), card.moneySerial)));
		}
		if (autoCharge != null) {
			card.autoCharge = card.autoChargeAmount = autoCharge ? 1 : 0;
			writes.add(card.writes().get(1));
		}
		m.centreMoney = 0;
		m.centrePoints = 0;
		Map<String, Object> payload = map("cntrProcDate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()),
				"reqTgmMbTrmlProcSeqno", f.get("MTNO"), "reqTradeType", f.get("TRTY"), "dcidTradeType", tradeType,
				"cardInfo", map("emAmt", String.valueOf(card.balance), "emTradeSeqno", String.valueOf(card.moneySerial),
						"ptTradeSeqno", String.valueOf(card.pointSerial), "pointInfo", Arrays.asList(
								map("ptProcFollAmt", String.valueOf(card.points[0])), map("ptProcFollAmt", String.valueOf(card.points[1])),
								map("ptProcFollAmt", String.valueOf(card.points[2])))));
		String flag = autoCharge == null ? null : autoCharge ? "1" : "0";
		if (flag != null) ((Map<String, Object>) payload.get("cardInfo")).putAll(map("autoChrgPsbtyFlg", flag, "autoChrgAmtFlg", flag));
		if (!writes.isEmpty()) payload.put("procStartUrl", gateway.prepareChipWrite(write(writes)));
		payload.putAll(map(more));
		return ok(payload);
	}

	/** The web session: a 302 to the page the one-time password was given for, with a session cookie. */
	private void session(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		String otp = cookie == null ? null : cookie.replaceAll(".*\\bOTP=([^;]*).*", "$1");
		String page;
		synchronized (gateway) {
			page = oneTimePasswords.remove(otp);
			if (page != null && page.isEmpty()) page = "http://127.0.0.1:" + GatewayServer.PORT + "/pc/emServlet/BS_PCB0101_Control";
			if (page != null) {
				exchange.getResponseHeaders().add("Location", page);
				exchange.getResponseHeaders().add("Set-Cookie", String.format("JSESSIONID=S%08d; Path=/; HttpOnly", ++seq));
			}
		}
		byte[] body = page == null ? "<html><body>The session has expired.</body></html>".getBytes(StandardCharsets.UTF_8) : new byte[0];
		exchange.sendResponseHeaders(page == null ? 200 : 302, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The member the centre knows by that card id (null: none). */
	public static Member member(GatewayServer gateway, String cardId) {
		synchronized (gateway) {
			return gateway.members.get(cardId);
		}
	}

	// ------------------------------------------------------------------ helpers

	/** The member of the card the request's IDM names, while the centre knows it. */
	private Member card(Map<String, String> f) {
		String idm = f.get("IDM");
		Member m = gateway.members.get(idm);
		return m != null ? m : gateway.members.get(cardIdsByIdm.get(idm));
	}

	/** The member, if the centre still knows it (not seceded, not handed over, not reset). */
	private Member current(Member m) {
		return m != null && gateway.members.get(m.cardId) == m ? m : null;
	}

	/** 8 to 16 letters and digits, with both. */
	private static boolean policy(String password) {
		return password != null && password.matches("(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]{8,16}");
	}

	private Map<String, Object> tokens(Member m, Map<String, Member> kind) {
		String access = String.format("%s%012d", kind == creditTokens ? "CT" : "AT", ++seq);
		String refresh = String.format("RT%012d", ++seq);
		kind.put(access, m);
		refreshTokens.put(refresh, m);
		return map("accessToken", access, "expiresIn", "3600", "refreshToken", refresh);
	}

	private static Object[] ok(Map<String, Object> payload) {
		return new Object[] { 200, "0000", payload };
	}

	/** An error answer; an end code goes in the payload under authReqEndCd (or the key given). */
	private static Object[] fail(int status, String code, String authReqEndCd, String... endCode) {
		return new Object[] { status, code, endCode.length > 0 ? map(endCode[0], endCode[1])
				: authReqEndCd == null ? map() : map("authReqEndCd", authReqEndCd) };
	}

	private static String write(List<String> lines) {
		return String.join("\n", lines) + "\n";
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}


}
