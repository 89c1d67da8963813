/*
 * Shows the addresses handed in by the caller as underlined link buttons and returns the tapped
 * one to the previous screen. On creation it reads the serialized address list from the intent and
 * chooses one of two messages by whether the list has entries. It then builds one row per address.
 * Each row's listener captures its own address and sends it back through the activity manager's
 * backTo under a fixed intent key.
 */
package jp.cyvilix.android.activity.unissued;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.KeyBackState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.OptionMenuState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.dto.value.NAddressDto;
import jp.cyvilix.android.helper.NActivityManager;
import jp.cyvilix.android.listener.NButtonOnClickListener;

@NActivityContent(cloudContentViewId = R.layout.layout_unissued_select_address, rootContentViewId = R.layout.layout_unissued_abstract_cloud_menu)
@NActivityHardwareKeyState(keyBackState = KeyBackState.ENABLED, optionMenuState = OptionMenuState.ALL_DISABLED)
public class SelectAddressActivity extends CloudMenuActivity {

	@NActivityViewBinding(id = R.id.address_message)
	public TextView addressMessageView;

	@NActivityViewBinding(id = R.id.address_area)
	public LinearLayout addressAreaView;

	private ArrayList<NAddressDto> addressDtos;

	@Override
	protected void innerOnCreatePostExecute() {
		// The extra is cast unchecked, and a missing extra gives null, which is handled the same
		// way as an empty list.
		addressDtos = (ArrayList<NAddressDto>) getIntent().getSerializableExtra("jp.cyvilix.android.INTENT_PARAM.AddressDtos");
		boolean hasAddress = (addressDtos != null) && !addressDtos.isEmpty();

		// メッセージ表示
		addressMessageView.setText(hasAddress ? R.string.msg_adse_02_01 : R.string.msg_adse_02_02);
		if (hasAddress) {
			// リンク作成
			createAddressLink();
		}
	}

	private void createAddressLink() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		for (final NAddressDto addressDto : addressDtos) {
			// The row is inflated with no parent and left unattached, so it joins the screen only
			// at the addView call below.
			View layout = inflater.inflate(R.layout.item_link_select_address, null, false);
			Button button = (Button) layout.findViewById(R.id.link_address);
			// Prefecture and first address line are joined with no separator, so "Tokyo" and
			// "Chiyoda" give "TokyoChiyoda".
			button.setText(String.format("%s%s", addressDto.prefecture, addressDto.address1));
			button.setOnClickListener(new NButtonOnClickListener(this) {
				@Override
				protected void nButtonOnClick(View v) {
					SelectAddressActivity.this.LOGGER.info("Address Selectted!!!!!: {0}{1}", addressDto.prefecture, addressDto.address1);
					// 選択した住所情報を返す
					SelectAddressActivity.this.getActivityManager().backTo(new NActivityManager.NActivityParam("jp.cyvilix.android.INTENT_PARAM.AddressDto", addressDto));
				}
			});
			button.getPaint().setUnderlineText(true);
			addressAreaView.addView(layout);
		}
	}

	@Override
	protected void innerExecEvent(int viewId) {
		// No view id is routed here because the address links use their own listeners, so any
		// event that reaches this method throws.
		throw new IllegalArgumentException();
	}

}
