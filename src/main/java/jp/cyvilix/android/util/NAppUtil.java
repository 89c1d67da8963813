/*
 * Static helpers that reach app-wide state through the NApplication singleton. They cover the
 * application context, resources, formatted strings, typed resource values, colors, package info
 * and an explicit launcher intent. Every method except getLaunchIntentFlags reads through
 * NApplication.getInstance(), so those methods work only once that call returns an instance.
 */
package jp.cyvilix.android.util;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.text.MessageFormat;

import jp.cyvilix.android.activity.other.LaunchActivity;
import jp.cyvilix.android.app.NApplication;

/**
 * Applicationに関する便利メソッド群。
 *
 */
public class NAppUtil {
	
	/**
	 * Private constructor so the class is used only through its static methods.
	 */
	private NAppUtil() {}
	
	/**
	 * Context取得
	 * 
	 * @return Context
	 */
	public static final Context getAppContext() {
		return NApplication.getInstance().getApplicationContext();
	}
	
	/**
	 * Resource取得
	 * 
	 * @return Resources
	 */
	private static final Resources getResources() {
		// Kept private so callers read resources through the typed getters below.
		return NApplication.getInstance().getResources();
	}
	
	/**
	 * String取得
	 * 
	 * @param resId
	 * @param args
	 * @return String
	 */
	public static final String getResourceString(int resId, Object... args) {
		String resourceStr = getResources().getString(resId);
		// MessageFormat runs only when arguments are passed, so a string fetched with no args
		// keeps its braces and single quotes literally; with args, "{0} items" and 3 gives "3
		// items".
		return (args == null || args.length == 0) ? resourceStr : MessageFormat.format(resourceStr, args);
	}

	/**
	 * StringArray取得
	 * 
	 * @param resId
	 * @return String[]
	 */
	public static final String[] getResourceStringArray(int resId) {
		return getResources().getStringArray(resId);
	}
	
	/**
	 * Integer取得
	 * 
	 * @param resId
	 * @return Integer
	 */
	public static final int getResourceInteger(int resId) {
		return getResources().getInteger(resId);
	}
	
	/**
	 * Boolean取得
	 * 
	 * @param resId
	 * @return boolean
	 */
	public static final boolean getResourceBoolean(int resId) {
		return getResources().getBoolean(resId);
	}
	
	/**
	 * 色取得
	 * 
	 * @param resId
	 * @return 色
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static final int getColor(int resId) {
		// Below API 23 the deprecated Resources.getColor is used; from 23 ContextCompat resolves
		// the color against the application context's theme.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return getResources().getColor(resId);
		} else {
			return ContextCompat.getColor(getAppContext(), resId);
		}
	}
	
	/**
	 * パッケージ名取得
	 * 
	 * @return パッケージ名
	 */
	public static final String getPackageName() {
		return getAppContext().getPackageName();
	}
	
	/**
	 * パッケージ情報取得
	 * 
	 * @return PackageInfo
	 */
	public static final PackageInfo getPackageInfo() {
		try {
			return getAppContext().getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			// The checked lookup failure is rethrown unchecked, so callers need no try block.
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * 起動用Intent取得
	 * 
	 * @return Intent
	 */
	public static final Intent getLaunchIntent() {
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The component is fixed to LaunchActivity in this package, so the intent is explicit and
		// resolves to no other app.
		launchIntent.setComponent(new ComponentName(getAppContext().getPackageName(), LaunchActivity.class.getName()));
		launchIntent.setFlags(getLaunchIntentFlags());
		return launchIntent;
	}
	
	/**
	 * 起動用Intentフラグ取得
	 * 
	 * @return Intentフラグ
	 */
	@SuppressWarnings("deprecation")
	public static final int getLaunchIntentFlags() {
		// Both branches add FLAG_ACTIVITY_NEW_TASK, which lets the intent start from a
		// non-Activity context; below API 26 the deprecated clear-when-reset flag is used, from 26
		// reset-task-if-needed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
		} else {
			return Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
		}
	}
}
