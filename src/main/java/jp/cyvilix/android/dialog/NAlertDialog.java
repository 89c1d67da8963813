/*
 * Builds a non-cancelable alert dialog whose content is queued before it is shown. addMessage,
 * addLink and addButton only record holders; onCreate then inflates the base layout, sizes its
 * width from the screen, colours the title area by type, and fills in messages, links and buttons
 * in the order they were added. Anything added after onCreate has run is not rendered, so the add
 * calls must come before the first show. Key events are swallowed unless NDeviceUtil allows them.
 */
package jp.cyvilix.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.constant.state.NAlertDialogType;
import jp.cyvilix.android.util.NDeviceUtil;

public class NAlertDialog extends Dialog {

	private final List<MessageHolder> messages = new ArrayList<>();
	private final List<LinkHolder> links = new ArrayList<>();
	private final List<ButtonHolder> buttons = new ArrayList<>();
	private final String title;
	private final NAlertDialogType type;
	protected final LayoutInflater inflater;

	public NAlertDialog(_NActivity activity, String title, NAlertDialogType type) {
		super(activity, R.style.Theme_NAlertDialog);
		this.title = title;
		this.type = type;

		setCancelable(false);
		// Returning false lets the dialog handle the key normally; returning true consumes it. Any
		// error while checking also consumes the key.
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				try {
					if (NDeviceUtil.isEnableDialogKeyEvent(event)) {
						return false;
					}
					return true;
				} catch (Throwable t) {
					return true;
				}
			}
		});

		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}


	/**
	 * Each key in messageParams must be the id of a TextView inside the layout given by
	 * massageViewId, and its value is the text for that view. A null map shows the layout
	 * unchanged.
	 */
	public void addMessage(int massageViewId, SparseArray<String> messageParams) {
		MessageHolder holder = new MessageHolder();
		holder.massageViewId = massageViewId;
		holder.messageParams = messageParams;
		messages.add(holder);
	}

	/**
	 * onClickId must be the id of a Button inside the linkViewId layout, because onCreate casts
	 * the found view to Button.
	 */
	public void addLink(int linkViewId, int onClickId, android.view.View.OnClickListener listener) {
		LinkHolder holder = new LinkHolder();
		holder.linkViewId = linkViewId;
		holder.onClickId = onClickId;
		holder.listener = listener;
		links.add(holder);
	}

	/**
	 * Buttons are stacked in call order, each as wide as the button area.
	 */
	public void addButton(String name, android.view.View.OnClickListener listener) {
		ButtonHolder holder = new ButtonHolder();
		holder.name = name;
		holder.listener = listener;
		buttons.add(holder);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.dialog_abstract_base);

		// Windowサイズ
		View rootView = findViewById(R.id.dialog_root);
		ViewGroup.LayoutParams rootParams = rootView.getLayoutParams();
		WindowManager windowManager = (WindowManager) this.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics disp = new DisplayMetrics();
		// Below API 30 the full display metrics are used. From API 30 on, the system-bar insets
		// are subtracted from the window bounds whether or not the bars are visible.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			// Android 10 以前
			getLegacyMetrics(windowManager, disp);
		} else {
			final WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
			// Gets all excluding insets
			final WindowInsets windowInsets = metrics.getWindowInsets();
			Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

			disp.widthPixels = metrics.getBounds().width() - insets.left - insets.right;
			disp.heightPixels = metrics.getBounds().height() - insets.bottom - insets.top;
		}
		// In landscape the screen height, which is the shorter side, sets the width, so the dialog
		// keeps its portrait width. Example: a 2340×1080 landscape area with a 16px margin gives
		// 1080 − 32 = 1048. The same 1080×2340 area in portrait also gives 1048.
		if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rootParams.width = disp.heightPixels - getContext().getResources().getDimensionPixelSize(R.dimen.dialog_margin_window) * 2;
		} else {
			rootParams.width = disp.widthPixels - getContext().getResources().getDimensionPixelSize(R.dimen.dialog_margin_window) * 2;
		}
		rootView.setLayoutParams(rootParams);

		// タイトル
		View titleArea = findViewById(R.id.title_area);
		// The type supplies the background resource id for the title bar.
		titleArea.setBackgroundResource(this.type.value());

		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(this.title);

		// メッセージ
		LinearLayout messageArea = (LinearLayout) findViewById(R.id.message_area);

		// Messages are inserted at positions 0, 1, 2 and so on. This places them ahead of any
		// children the base layout already puts in message_area, while keeping their own order.
		int index = 0;
		for (MessageHolder message : messages) {
			View view = inflater.inflate(message.massageViewId, null);

			if (message.messageParams != null) {
				for (int i = 0; i < message.messageParams.size(); i++) {
					int resId = message.messageParams.keyAt(i);
					String text = message.messageParams.valueAt(i);

					TextView messageText = (TextView) view.findViewById(resId);
					messageText.setText(text);
				}
			}
			messageArea.addView(view, index++);
		}

		for (LinkHolder link : links) {
			View view = inflater.inflate(link.linkViewId, null);

			((Button)view.findViewById(link.onClickId)).setOnClickListener(link.listener);

			// Links are appended at the end, so they always follow every message.
			messageArea.addView(view);
		}

		// ボタン
		LinearLayout buttonArea = (LinearLayout) findViewById(R.id.button_area);
		for (ButtonHolder buttonHolder : this.buttons) {

			Button button = new Button(getContext());
			button.setText(buttonHolder.name);
			button.setOnClickListener(buttonHolder.listener);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			button.setLayoutParams(params);

			buttonArea.addView(button);
		}

	}

	@SuppressWarnings("deprecation")
	private void getLegacyMetrics(WindowManager windowManager, DisplayMetrics disp) {
		// Android 10以前の対応
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(disp);
	}

	private static class MessageHolder {
		private int massageViewId;
		private SparseArray<String> messageParams;
	}

	private static class LinkHolder {
		private int linkViewId;
		private int onClickId;
		private android.view.View.OnClickListener listener;
	}

	private static class ButtonHolder {
		private String name;
		private android.view.View.OnClickListener listener;
	}
}
