/*
 * Feeds SDK exceptions, finish statuses, error callbacks and activation results to the
 * FelicaNetworksError companion. For each it checks the error type, the code string and whether
 * recovery is needed.
 */
package jp.cyvilix.android.felica_networks_protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.felicanetworks.mfc.FelicaException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.cyvilix.android.felica_networks_protocol.error.FelicaNetworksError;

/** How the SDK's failures become the layer's errors and codes. */
@RunWith(RobolectricTestRunner.class)
public class FelicaNetworksErrorTest {

	/**
	 * Kotlin companion functions are reached from Java through this instance.
	 */
	private static final FelicaNetworksError.Companion ERRORS = FelicaNetworksError.Companion;

	@Test
	public void exceptionsMapByTypeAndId() {
		FelicaNetworksError notFound = ERRORS.handleException(new FelicaException(5, 11));
		assertTrue(notFound instanceof FelicaNetworksError.ServiceNotFound);
		assertEquals("FNYE31", notFound.errorCode());
		// The same second argument 14 gives FNYE34 with first argument 5 but FNYE23 with 1, so the
		// code depends on both values.
		assertEquals("FNYE34", ERRORS.handleException(new FelicaException(5, 14)).errorCode());
		assertEquals("FNYE23", ERRORS.handleException(new FelicaException(1, 14)).errorCode());
		assertTrue(ERRORS.handleException(new FelicaException(1, 7)).getNeedsRecovery()); // FNYE28
		// An exception that is not a FelicaException maps to the single Unknown object, hence
		// assertSame.
		assertSame(FelicaNetworksError.Unknown.INSTANCE, ERRORS.handleException(new IllegalStateException()));
		assertEquals("FNYE06", FelicaNetworksError.Unknown.INSTANCE.errorCode());
	}

	@Test
	public void fscAndActivationResultsMap() {
		// Status 0 gives no error at all; any other status, such as 1135, becomes "FNS" followed
		// by the number.
		assertNull(ERRORS.handleFinishStatus(0));
		FelicaNetworksError fns = ERRORS.handleFinishStatus(1135);
		assertEquals("FNS1135", fns.errorCode());
		assertTrue(fns.getNeedsRecovery());
		// Whether recovery is needed varies by status: 1135 needs it, 9401 does not.
		assertFalse(ERRORS.handleFinishStatus(9401).getNeedsRecovery());
		assertEquals("FNYE43", ERRORS.handleErrorOccurred(1, "HTTP 404").errorCode());
		assertTrue(ERRORS.handleErrorOccurred(3, "chip write failed").getNeedsRecovery()); // FNYE35
		// Activation result 7 maps to the ConflictsWithOtherApp singleton, here with both extra
		// arguments null.
		assertSame(FelicaNetworksError.ConflictsWithOtherApp.INSTANCE, ERRORS.handleActivateFelicaError(7, null, null));
		assertEquals("FNYE40", ERRORS.handleActivateFelicaError(1, null, null).errorCode());
	}
}
