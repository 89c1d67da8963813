/*
 * Hosts an alert built by a factory inside a DialogFragment. The dialog description travels as a
 * serializable DTO in the fragment arguments, so onCreateDialog can rebuild the same dialog after
 * the fragment is recreated. setDialogInfo must be called before the fragment is shown, and the
 * host activity must be an _NActivity.
 */
package jp.cyvilix.android.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.dialog.factory._NDialogFactory;
import jp.cyvilix.android.dto.dialog._DialogDto;

public class NDialogFragment extends DialogFragment {
	
	public static final String N_DIALOG_INFO_KEY = "jp.cyvilix.android.N_DIALOG_INFO_KEY";
	
	public NDialogFragment() {
		setCancelable(false);
	}
	
	/**
	 * This replaces any existing arguments with a new Bundle holding only the DTO.
	 */
	public void setDialogInfo(_DialogDto dialogDto) {
		Bundle args = new Bundle();
		args.putSerializable(N_DIALOG_INFO_KEY, dialogDto);
		setArguments(args);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle args) {
		_NActivity activity = (_NActivity) getActivity();
		
		_DialogDto dialogDto = (_DialogDto) getArguments().getSerializable(N_DIALOG_INFO_KEY);
		
		_NDialogFactory factory = _NDialogFactory.createInstance(dialogDto);
		Dialog dialog = factory.createDialog(activity);
		
		return dialog;
	}

}
