package jp.cyvilix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.felicanetworks.mfc.Felica;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.activity.issued.Charge01InputActivity;
import jp.cyvilix.android.activity.unissued.Reissue02InputActivity;
import jp.cyvilix.android.activity.unissued.Withdraw02InputActivity;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.app.NCardInfo;
import jp.cyvilix.android.dto.felica.HistoryFelicaDto;
import jp.cyvilix.android.dto.felica.PointBalanceFelicaDto;
import jp.cyvilix.android.error.exception.NInputValidateException;
import jp.cyvilix.android.helper.NFelicaManager;
import jp.cyvilix.android.start.Stands;
import jp.cyvilix.android.stub.CardImage;

/** The rules the money jobs rest on: amounts, fees, the checks on input and the card's history. */
@RunWith(RobolectricTestRunner.class)
public class MoneyRulesTest {

	@Test
	public void feesRoundUpAndAmountsAreGrouped() {
		// Worked cases: 100 at 5.0 gives 5; 101 gives 5.05, which is rounded up to 6; and 0 gives
		// 0.
		assertEquals(5, NMoneyUtil.calcExchangeCommissionPoint(100, 5.0));
		assertEquals(6, NMoneyUtil.calcExchangeCommissionPoint(101, 5.0));
		assertEquals(0, NMoneyUtil.calcExchangeCommissionPoint(0, 5.0));
		// The result must be exactly 230, however the floating-point product of 10000 and 2.3
		// happens to come out.
		assertEquals("2.3 % is 230 hundredths, not 229", 230, NMoneyUtil.calcExchangeCommissionPoint(10000, 2.3));
		// Integers are grouped in thousands with commas; a decimal string comes back unchanged.
		assertEquals("1,234,567", NMoneyUtil.formatMoney("1234567"));
		assertEquals("12.5", NMoneyUtil.formatMoney("12.5"));
	}

	@Test
	public void onlyPointsNotYetExpiredCount() throws Exception {
		// A fresh card info is created, and reflection puts the point balances into its private
		// field, so no chip read is needed.
		NApplication.createCardInfo();
		SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
		PointBalanceFelicaDto points = new PointBalanceFelicaDto();
		points.pointBalance1 = "100";
		points.pointPeriod1 = ymd.parse("20260331");
		points.pointBalance2 = "20";
		points.pointPeriod2 = ymd.parse("20270331");
		// An empty third slot adds nothing to the total.
		points.pointBalance3 = "";
		java.lang.reflect.Field f = NCardInfo.class.getDeclaredField("pointBalanceFelicaDto");
		f.setAccessible(true);
		f.set(NApplication.getCardInfo(), points);
		// On the expiry day itself the first slot still counts, giving 100 + 20 = 120; from the
		// next day only the 20 remains.
		assertEquals("120", NMoneyUtil.getEnablePointForAll(ymd.parse("20260331")));
		assertEquals("the month after the first slot expired", "20", NMoneyUtil.getEnablePointForAll(ymd.parse("20260401")));
	}

	/**
	 * One activity is built but not created, and it is shared by the charge checks, which take it
	 * as their context.
	 */
	private static final Charge01InputActivity CHARGE = Robolectric.buildActivity(Charge01InputActivity.class).get();

	@Test
	public void chargeAmountsAreThousandsFrom5To30() {
		// Accepted amounts lie from 5 to 30, and a leading zero is allowed.
		for (String ok : new String[] { "5", "05", "30" }) NValidateUtil.checkChargeAmount(CHARGE, ok);
		// Empty input gives error 01, a value out of range gives 02, and input that is not a
		// number gives 03.
		refused("", "ERROR_CHARGE_AMOUNT_01");
		refused("4", "ERROR_CHARGE_AMOUNT_02");
		refused("31", "ERROR_CHARGE_AMOUNT_02");
		refused("3000000", "ERROR_CHARGE_AMOUNT_02");
		refused("5a", "ERROR_CHARGE_AMOUNT_03");
	}

	private static void refused(String amount, String error) {
		try {
			NValidateUtil.checkChargeAmount(CHARGE, amount);
			fail(amount);
		} catch (NInputValidateException e) {
			// The exception message must contain the expected error key; the amount is the
			// assertion message, so a failure names the input that was wrong.
			assertEquals(amount, true, e.getMessage().contains(error));
		}
	}

	@Test
	public void handOverNumbersCarryACheckDigit() {
		_NActivity reissue = Robolectric.buildActivity(Reissue02InputActivity.class).get();
		_NActivity withdraw = Robolectric.buildActivity(Withdraw02InputActivity.class).get();
		// These are valid numbers: eight digits for reissue and nine for withdrawal.
		NValidateUtil.checkReissueSucceedNumber(reissue, "10000007");
		NValidateUtil.checkWithdrawSucceedNumber(withdraw, "100000030");
		// A changed last digit fails the check digit, and a number that is one digit short is
		// refused.
		for (String bad : new String[] { "10000008", "1000000" }) {
			try {
				NValidateUtil.checkReissueSucceedNumber(reissue, bad);
				fail(bad);
			} catch (NInputValidateException expected) {
			}
		}
		try {
			NValidateUtil.checkWithdrawSucceedNumber(withdraw, "000000000");
			fail("a withdraw number does not start with 0");
		} catch (NInputValidateException expected) {
		}
	}

	@Test
	public void historyIsReadNewestFirstWithEmptyRowsLast() throws Exception {
		// The chip is reset and a card is preset before the history rows are written over it.
		Stands.start();
		Stands.preset(new CardImage("7000000000000001"));
		// rows written oldest first: the chip keeps them as written, the card info sorts them
		String[] rows = { CardImage.history("115", 5000, 5000, LocalDateTime.of(2025, 1, 1, 10, 0), 1),
				CardImage.history("071", 300, 4700, LocalDateTime.of(2025, 3, 1, 12, 30), 3),
				CardImage.history("094", 700, 5400, LocalDateTime.of(2025, 2, 1, 12, 0), 2) };
		// Each row goes straight into block i of the cyclic service, bypassing the row shifting
		// that Stands.pay does.
		for (int i = 0; i < rows.length; i++) Felica.CHIP.write(0x564F, i, hex(rows[i]));
		NApplication.createCardInfo();
		// read off the main thread, as the app's tasks do (the SDK's services connect on the main one)
		java.util.concurrent.Future<?> read = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> {
			NFelicaManager felica = new NFelicaManager();
			felica.useFelica(false);
			NApplication.getCardInfo().loadFelica(felica);
			felica.unuseFelica();
		});
		while (!read.isDone()) org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		// get rethrows any exception thrown on the worker thread.
		read.get();
		HistoryFelicaDto[] history = NApplication.getCardInfo().getHistoryFelicaDtos();
		// The March row, written second, comes first; its trade division "071" is read back as 71,
		// without the leading zero.
		assertEquals("71", history[0].tradeDiv);
		assertEquals("4700", history[0].moneyBalance);
		assertEquals("3", history[0].serialNumber);
		assertEquals("94", history[1].tradeDiv);
		assertEquals("115", history[2].tradeDiv);
		SimpleDateFormat minutes = new SimpleDateFormat("yyyyMMddHHmm");
		// Formatting in Asia/Tokyo gives back the 10:00 written into the oldest row.
		minutes.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Tokyo"));
		assertEquals("202501011000", minutes.format(history[2].useDate));
		// The fourth block was never written, so its row has no date and sorts last.
		assertNull(history[3].useDate);
	}

	@Test
	public void chipDatesDecodeRightOnSeveralThreadsAtOnce() throws Exception {
		java.util.concurrent.ExecutorService threads = java.util.concurrent.Executors.newFixedThreadPool(4);
		java.util.List<java.util.concurrent.Future<String>> wrong = new java.util.ArrayList<>();
		for (int m = 1; m <= 4; m++) {
			// Each thread gets its own date, with month and day both equal to m, so a result that
			// leaks between threads would show up as a mismatch.
			byte[] bytes = { (byte) (26 << 1), (byte) ((m << 5) | m) };
			String expected = "20260" + m + "0" + m;
			wrong.add(threads.submit(() -> {
				// Each thread runs 20000 decode-and-format rounds and returns the first wrong
				// result as text.
				for (int i = 0; i < 20000; i++) {
					String got = jp.cyvilix.android.constant.NConst.DATE_FORMAT_yyyyMMdd.format(NFelicaUtil.decode_yyyyMMdd(bytes));
					if (!got.equals(expected)) return got + " for " + expected;
				}
				return null;
			}));
		}
		// A null result from every thread means no decode went wrong.
		for (java.util.concurrent.Future<String> w : wrong) assertNull(w.get());
		threads.shutdown();
	}

	private static byte[] hex(String row) {
		// The row is parsed as Stands.write parses it: the third word holds 32 hex digits that
		// make the 16 block bytes.
		String h = row.split(" ")[2];
		byte[] b = new byte[16];
		for (int i = 0; i < 16; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
		return b;
	}
}
