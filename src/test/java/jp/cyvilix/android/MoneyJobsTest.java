/*
 * Drives the app's money screens end to end under Robolectric. Each test starts the stub servers,
 * launches a fresh Phone and issues a card through Flows. It then clicks through the charge, auto
 * charge, sync, point exchange, password and history screens and checks the texts they show. The
 * GatewayServer handle changes the centre's side mid-flow: the auto-charge flag, money held for
 * the card, or a dropped request. The shared Felica.CHIP stub is told to fail or lose its next
 * write, which is how the tests reach the recovery screens.
 */
package jp.cyvilix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.felicanetworks.mfc.Felica;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.cyvilix.android.start.Flows;
import jp.cyvilix.android.start.Phone;
import jp.cyvilix.android.start.Stands;
import jp.cyvilix.android.stub.GatewayServer;

/** The jobs on an issued card that move money and points, and their recovery. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

	/**
	 * Handle to the stub centre from Stands.start, used to change server-side state between
	 * screens.
	 */
	private GatewayServer gateway;
	private Phone phone;
	/**
	 * Card number returned by Flows.issue; every gateway call that changes per-card state is keyed
	 * on it.
	 */
	private String cardId;

	@Before
	public void setUp() {
		gateway = Stands.start();
		phone = new Phone().launch();
		cardId = Flows.issue(phone);
	}

	/**
	 * Opens the charge input from the top menu, types an amount in thousands and the member
	 * password, and submits. It stops before the confirm button, so a caller can check an input
	 * error or arm a chip fault first.
	 */
	private Phone charge(String thousands) {
		return phone.click("top_menu_charge").tap("Charge").type("charge_amount", thousands)
				.type("charge_password", Flows.PASSWORD).click("btn_charge_input");
	}

	@Test
	public void chargeWithinTheRangeAddsToTheBalanceAndTheHistory() {
		// An amount of 3 is refused with the input error title while 5 is accepted, so the lower
		// bound lies between them.
		charge("3");
		assertEquals("Input error (A30090)", phone.text("title"));
		// Back returns to the filled input screen, so only the amount is retyped before
		// resubmitting. The balance of 5,000 after this one charge shows the freshly issued card
		// starts empty.
		phone.press("Back").type("charge_amount", "5").click("btn_charge_input").click("btn_charge_confirm");
		assertEquals("Charge03CompleteActivity", phone.activityName());
		assertEquals("5,000", phone.text("money_balance"));
		phone.click("btn_charge_complete").click("top_menu_history");
		assertEquals("Charge", phone.text("money_use_div"));
		assertEquals("5,000", phone.text("use_money"));
	}

	@Test
	public void autoChargeIsAppliedThenChecked() {
		// Applying from the top menu's auto charge layout turns the label on that menu to On.
		phone.click("auto_charge_layout").type("charge_password", Flows.PASSWORD).click("btn_auto_charge_input")
				.click("btn_auto_charge_apply");
		assertEquals("On", phone.text("auto_charge_setting"));
		phone.click("top_menu_charge").tap("Auto charge").tap("Check auto charge settings")
				.type("charge_password", Flows.PASSWORD).click("btn_auto_charge_input");
		assertEquals("AutoCharge02CompleteActivity", phone.activityName());
		// Nothing typed in this test sets the judge amount, charge amount or mail address, so
		// these values come from the centre's record.
		assertEquals("10,000", phone.text("auto_charge_judge_amount"));
		assertEquals("5,000", phone.text("auto_charge_amount"));
		assertEquals("taro@example.com", phone.text("regist_mail_address"));
	}

	@Test
	public void autoChargeTurnedOffAtTheCentreIsReleasedAndTheCheckShowsTheCentresSetting() {
		phone.click("auto_charge_layout").type("charge_password", Flows.PASSWORD).click("btn_auto_charge_input")
				.click("btn_auto_charge_apply");
		// With the flag turned off at the centre, the next Apply lands on the release screen
		// instead of the complete screen. The relaunched top menu then shows Off.
		gateway.setAutoCharge(cardId, false);
		phone.click("top_menu_charge").tap("Auto charge").tap("Apply for auto charge")
				.type("charge_password", Flows.PASSWORD).click("btn_auto_charge_input");
		assertEquals("AutoCharge03ReleaseActivity", phone.activityName());
		assertEquals("Off", phone.launch().text("auto_charge_setting"));

		// Turned back on at the centre, the check screen and the relaunched top menu both report
		// On, so the app follows the centre rather than its own last action.
		gateway.setAutoCharge(cardId, true);
		phone.click("top_menu_charge").tap("Auto charge").tap("Check auto charge settings")
				.type("charge_password", Flows.PASSWORD).click("btn_auto_charge_input");
		assertEquals("On", phone.text("auto_charge_status"));
		assertEquals("On", phone.launch().text("auto_charge_setting"));
	}

	@Test
	public void theCentresMoneyIsNoticedSyncedAndExchanged() {
		// Notification option 0 is saved first. After money is held at the centre and the app
		// relaunches, the sync icon shows its alert image.
		phone.click("top_menu_sync").tap("Notification settings").select("notification_setting", "0")
				.click("btn_notification_setting_input").click("btn_notification_setting_complete");
		// Holds 1,200 money and 300 points for this card at the centre.
		gateway.holdAtCentre(cardId, 1200, 300);
		phone.launch();
		assertEquals("top_menu_icon_sync_alert", syncIcon());

		phone.click("top_menu_sync").tap("Sync").type("member_password", Flows.PASSWORD).click("btn_sync_input");
		assertEquals("1,200", phone.text("reflect_money_amount"));
		assertEquals("300", phone.text("reflect_point_amount"));
		// Finishing the sync takes the held amounts, so the icon returns to its plain image.
		phone.click("btn_sync_complete");
		assertEquals("top_menu_icon_sync", syncIcon());

		phone.click("top_menu_point").tap("Point expiry dates");
		assertEquals("300", phone.text("point_balance"));
		// Exchanging 100 points costs a commission of 5, so 300 - 100 - 5 = 195 points remain and
		// money rises from 1,200 to 1,300.
		phone.back().tap("Exchange points for money").type("member_password", Flows.PASSWORD)
				.click("btn_exchange_sync_input").type("exchange_point", "100").click("btn_exchange_money_input")
				.click("btn_exchange_money_confirm");
		assertEquals("5", phone.text("exchange_commission"));
		assertEquals("1,300", phone.text("money_balance"));
		assertEquals("195", phone.text("point_balance"));
	}

	/**
	 * Returns the image name drawn in the sync item's icon view on the top screen, which tells the
	 * alert icon from the plain one.
	 */
	private String syncIcon() {
		return Phone.image((ImageView) phone.top().findViewById(R.id.top_menu_sync).findViewById(R.id.top_menu_icon));
	}

	@Test
	public void aNewPasswordReplacesTheOldOneAndMemberInfoOpensItsPage() {
		phone.click("top_menu_support").tap("Member settings").tap("Change member password")
				.type("member_old_password", Flows.PASSWORD).type("member_new_password", "Xyzabc987")
				.click("btn_change_member_password_input").click("btn_change_member_password_confirm");
		assertEquals("ChangeMemberPassword03CompleteActivity", phone.activityName());
		// Sync refuses the old password afterwards, showing the change reached the centre.
		phone.launch().click("top_menu_sync").tap("Sync").type("member_password", Flows.PASSWORD).click("btn_sync_input");
		assertEquals("The member password is incorrect.", phone.text("dialog_message"));

		phone.launch().click("top_menu_support").tap("Member settings").tap("Change member information")
				.click("btn_change_member_info");
		// The member-information button must send a browser VIEW intent to the centre's address
		// outside the app.
		List<String> intents = phone.takeOutsideIntents();
		assertTrue(intents.toString(), intents.get(0).startsWith("android.intent.action.VIEW http://127.0.0.1:18080/"));
	}

	@Test
	public void aPaymentAtAShopShowsInTheHistoryAndLeavesAnInterruptedChargeOrSyncUnmade() {
		// A 5,000 charge followed by a 500 shop payment leaves 4,500 and a Payment history row.
		charge("5").click("btn_charge_confirm");
		Stands.pay(500);
		phone.launch().click("top_menu_history");
		assertEquals("Payment", phone.text("money_use_div"));
		assertEquals("4,500", phone.text("money_balance"));

		phone.launch();
		charge("6");
		// The 6,000 charge's chip write fails and a payment follows before relaunch. The app then
		// lands on recover screen B, the case the test name calls an unmade charge.
		Felica.CHIP.failNextWrite();
		phone.click("btn_charge_confirm");
		Stands.pay(500);
		assertEquals("Charge05CompleteRecoverBActivity", phone.launch().activityName());

		gateway.holdAtCentre(cardId, 700, 0);
		phone.launch().click("top_menu_sync").tap("Sync").type("member_password", Flows.PASSWORD);
		// The same fault during sync, again followed by a payment, lands on the sync's recover
		// screen B.
		Felica.CHIP.failNextWrite();
		phone.click("btn_sync_input");
		Stands.pay(500);
		assertEquals("Sync04CompleteRecoverBActivity", phone.launch().activityName());
	}

	@Test
	public void anInterruptedChargeOrSyncIsSettledAtTheNextLaunch() {
		charge("5");
		// Only the answer is lost, so the write stays on the chip. The next launch finishes on
		// recover screen A and the balance reads 5,000.
		Felica.CHIP.loseNextWriteAnswer();
		phone.click("btn_charge_confirm").launch();
		assertEquals("the write landed: done", "Charge04CompleteRecoverAActivity", phone.activityName());
		phone.click("btn_charge_complete");
		assertEquals("5,000", phone.text("money_balance"));

		charge("6");
		// A failed write is redone at the next launch and completes normally: 5,000 + 6,000 =
		// 11,000.
		Felica.CHIP.failNextWrite();
		phone.click("btn_charge_confirm").launch();
		assertEquals("the write failed: done again", "Charge03CompleteActivity", phone.activityName());
		assertEquals("11,000", phone.text("money_balance"));

		gateway.holdAtCentre(cardId, 700, 0);
		// The centre's next 4102 request is dropped, interrupting the sync. The relaunch still
		// completes it and adds the held 700, making 11,700.
		gateway.dropNext("4102");
		phone.click("btn_charge_complete").click("top_menu_sync").tap("Sync").type("member_password", Flows.PASSWORD)
				.click("btn_sync_input").launch();
		assertEquals("Sync02CompleteActivity", phone.activityName());
		assertEquals("11,700", phone.text("money_balance"));
	}
}
