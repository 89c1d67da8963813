package jp.cyvilix.android.start;

/** The user's way through the screens for the jobs the tests share. */
public final class Flows {

	public static final String PASSWORD = "Abcdef123";

	private Flows() {}

	/** From the init menu up to the member input screen, every field filled as the checks want. */
	public static Phone fillMemberInput(Phone phone) {
		phone.click("btn_issue_start").click("btn_issue_agree");
		phone.type("member_family_name_kanji", "山田").type("member_first_name_kanji", "太郎")
				.type("member_family_name_kana", "ヤマダ").type("member_first_name_kana", "タロウ")
				.check("member_gender_male").type("member_birthday", "19800101").select("member_job", "1")
				.type("member_zip_code", "1000001").click("btn_search_address").click("link_address")
				.type("member_address_2", "1-1").type("member_phone_number", "0312345678")
				.type("member_password", PASSWORD).type("member_mail_address", "taro@example.com")
				.check("member_dm_ok");
		return phone;
	}

	/** A card issue from the init menu to the top menu; gives the card id the top menu shows. */
	public static String issue(Phone phone) {
		fillMemberInput(phone).click("btn_issue_input").click("btn_issue_confirm").click("btn_issue_complete");
		return phone.text("header_card_id").replace(" ", "");
	}

	/** A deposit from the top menu; gives the hand-over number the last screen shows. */
	public static String deposit(Phone phone) {
		phone.click("top_menu_deposit").type("member_password", PASSWORD).click("btn_deposit_input")
				.click("btn_deposit_confirm");
		return phone.text("succeed_number");
	}
}
