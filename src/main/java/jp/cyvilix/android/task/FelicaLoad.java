/*
 * Loads card data from FeliCa without a gateway call. It sets whether the reader may retry, calls
 * useFelica(false), then passes the FeliCa manager to the application's card info to load. No
 * member input is used.
 */
package jp.cyvilix.android.task;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.app.NApplication;

@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.MANUAL)
public class FelicaLoad extends _NTask {

	private final boolean doCanRetryUseCompeted;

	public FelicaLoad(boolean doCanRetryUseCompeted) {
		super(null);
		this.doCanRetryUseCompeted = doCanRetryUseCompeted;
	}

	@Override
	public void execute() {
		felicaManager.setCanRetryUseCompeted(doCanRetryUseCompeted);
		felicaManager.useFelica(false);
		NApplication.getCardInfo().loadFelica(felicaManager);
	}

}
