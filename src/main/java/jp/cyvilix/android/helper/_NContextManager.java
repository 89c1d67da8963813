package jp.cyvilix.android.helper;

import android.content.Context;

import jp.cyvilix.android.log.NLogger;
import jp.cyvilix.android.util.NAppUtil;
import jp.cyvilix.android.util.NDeviceUtil;

/**
 * The Class _NContextManager.<br>
 */
public abstract class _NContextManager {

	/** The LOGGER. */
	protected final NLogger LOGGER = new NLogger(this.getClass());

	/**
	 * Gets the context.
	 *
	 * @return the context
	 */
	protected final Context getContext() {
		// Managers always use the application context, never an activity.
		return NAppUtil.getAppContext();
	}

	/**
	 * Gets the resource string.
	 *
	 * @param id
	 *            the id
	 * @param args
	 *            the args
	 * @return the resource string
	 */
	protected final String getResourceString(int id, Object... args) {
		// Extra args are passed through as format arguments for the resource string.
		return NAppUtil.getResourceString(id, args);
	}

	/**
	 * Gets the resource string array.
	 *
	 * @param id
	 *            the id
	 * @return the resource string array
	 */
	protected final String[] getResourceStringArray(int id) {
		return NAppUtil.getResourceStringArray(id);
	}

	/**
	 * Gets the package name.
	 *
	 * @return the package name
	 */
	protected final String getPackageName() {
		return NAppUtil.getPackageName();
	}

	/**
	 * Check network state.
	 *
	 * @param throwIfDisabled
	 *            the throw if disabled
	 * @return true, if successful
	 */
	protected final boolean checkNetworkState(boolean throwIfDisabled) {
		return NDeviceUtil.checkNetworkState(throwIfDisabled);
	}

}
