/*
 * Drives whole card journeys under Robolectric. Each test starts a gateway through Stands and
 * launches a Phone, then runs a journey through Flows or by clicking and typing on views by id. It
 * checks the activity reached and the texts shown. CardImage with Stands.preset puts a card's
 * state in place before a launch reads it.
 */
package jp.cyvilix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.cyvilix.android.start.Flows;
import jp.cyvilix.android.start.Phone;
import jp.cyvilix.android.start.Stands;
import jp.cyvilix.android.stub.CardImage;
import jp.cyvilix.android.stub.GatewayServer;

/** The card jobs that go through the issuer's gateway and write the chip. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

	private GatewayServer gateway;
	private Phone phone;

	@Before
	public void setUp() {
		// The gateway is started before the phone is launched, so the first launch already reaches
		// it.
		gateway = Stands.start();
		phone = new Phone().launch();
	}

	@Test
	public void issueGivesANewCardThatTheNextLaunchReads() {
		String cardId = Flows.issue(phone);
		assertTrue(cardId, cardId.matches("\\d{16}") && !cardId.matches("0+"));
		// Relaunching makes the app read the issued card again. The header shows the id with
		// spaces, hence the replace.
		phone.launch();
		assertEquals("TopMenuActivity", phone.activityName());
		assertEquals(cardId, phone.text("header_card_id").replace(" ", ""));
	}

	@Test
	public void anEmptyRequiredFieldIsRefusedWithItsInputError() {
		Flows.fillMemberInput(phone).type("member_family_name_kanji", "").click("btn_issue_input");
		assertEquals("Issue02InputActivity", phone.activityName());
		assertTrue(phone.text("title"), phone.text("title").startsWith("Input error"));
		// The first dialog button dismisses the error. With the name refilled and the newsletter
		// choice cleared, the newsletter is the only error left, so A22000 must be the code shown.
		phone.press(phone.dialogButtons().get(0)).type("member_family_name_kanji", "山田");
		((RadioGroup) phone.view("member_dm")).clearCheck();
		phone.click("btn_issue_input");
		assertEquals("no newsletter choice", "Input error (A22000)", phone.text("title"));
		// Exactly two gateway requests means the refused input never sent an issue request.
		assertEquals(0, gateway.requests() - 2); // the notification and the address search only
	}

	@Test
	public void anIssueCutOffOnTheWayIsFinishedAtTheNextLaunch() {
		// dropNext makes the issue's confirm step end in a connection error. The next launch then
		// resumes at the completion screen, and only after that screen is acknowledged does a
		// launch reach the top menu.
		gateway.dropNext("3102");
		Flows.fillMemberInput(phone).click("btn_issue_input").click("btn_issue_confirm");
		assertTrue(phone.text("title"), phone.text("title").startsWith("Connection error"));
		phone.launch();
		assertEquals("Issue04CompleteActivity", phone.activityName());
		phone.click("btn_issue_complete").launch();
		assertEquals("TopMenuActivity", phone.activityName());
	}

	@Test
	public void depositHandsTheCardAndItsBalanceAndPointsToANewPhone() {
		String cardId = Flows.issue(phone);
		CardImage money = new CardImage(cardId);
		// A balance of 5000 and 40 points in slot 1, valid six months ahead, must reappear on the
		// new phone as "5,000" and "40".
		money.balance = 5000;
		money.points[1] = 40;
		money.pointPeriods[1] = LocalDate.now().plusMonths(6);
		Stands.preset(money);
		phone.launch();
		String number = Flows.deposit(phone);
		phone.click("btn_deposit_complete").launch();
		assertEquals("the old phone keeps showing the number", number, phone.text("succeed_number"));

		// A wrong password is refused with a server error, and the same hand-over number is then
		// used again for the second try below.
		phone.newPhone().click("btn_withdraw_start").click("btn_withdraw_menu")
				.type("succeed_number", number).type("member_password", "Wrong1234").click("btn_withdraw_input")
				.click("btn_withdraw_confirm");
		assertTrue(phone.text("title"), phone.text("title").startsWith("Server error"));
		phone.press(phone.dialogButtons().get(0));

		phone.newPhone().click("btn_withdraw_start").click("btn_withdraw_menu")
				.type("succeed_number", number).type("member_password", Flows.PASSWORD).click("btn_withdraw_input")
				.click("btn_withdraw_confirm").click("btn_withdraw_complete");
		assertEquals("TopMenuActivity", phone.activityName());
		assertEquals(cardId, phone.text("header_card_id").replace(" ", ""));
		assertEquals("5,000", phone.text("money_balance"));
		assertEquals("40", phone.text("point_balance"));
	}

	@Test
	public void reissueBringsTheCardBackWithTheCentresNumber() {
		String cardId = Flows.issue(phone);
		// The reissue number comes from the gateway for this card, not from the phone.
		String number = gateway.reissueNumber(cardId);
		phone.newPhone().click("btn_reissue_start").click("btn_reissue_menu").type("succeed_number", number)
				.click("btn_reissue_input").click("btn_reissue_confirm").click("btn_reissue_complete");
		assertEquals("TopMenuActivity", phone.activityName());
		assertEquals(cardId, phone.text("header_card_id").replace(" ", ""));
	}

	@Test
	public void secessionClosesTheCard() {
		Flows.issue(phone);
		phone.click("top_menu_support").tap("Member settings").tap("Cancel membership")
				.type("member_password", Flows.PASSWORD).click("btn_secession_input").click("btn_secession_confirm");
		assertEquals("Secession03CompleteActivity", phone.activityName());
		phone.click("btn_secession_complete").launch();
		assertEquals("InitMenuActivity", phone.activityName());
	}

	@Test
	public void aCardTheCentreClosedIsForcedToLeave() {
		CardImage closed = new CardImage("7000123412341234");
		// Status 0 on the preset card makes the launch land on RecoverActivity with error AMBE10.
		// Choosing to cancel membership there returns the app to its initial menu.
		closed.status = 0;
		Stands.preset(closed);
		phone.launch();
		assertEquals("RecoverActivity", phone.activityName());
		assertEquals("AMBE10", phone.text("error_number"));
		phone.press("Cancel membership").launch();
		assertEquals("InitMenuActivity", phone.activityName());
	}
}
