/*
 * Drives the Kotlin FeliCa layer through one long scenario. The SDK's Felica and FSC services are
 * bound under Robolectric, the coordinator creates the protocol, and await runs each suspend call
 * from Java. The steps must stay in order. connect comes before isIssued, and the card preset and
 * blocks are written before syncFelicaData reads them. The gateway's prepared write must also
 * exist before startFscCommand applies it.
 */
package jp.cyvilix.android.felica_networks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.felicanetworks.mfc.FSC;
import com.felicanetworks.mfc.Felica;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.cyvilix.android.felica_networks_protocol.ConnectDestinationType;
import jp.cyvilix.android.felica_networks_protocol.ConnectStatus;
import jp.cyvilix.android.felica_networks_protocol.FelicaNetworksProtocol;
import jp.cyvilix.android.felica_networks_protocol.StartFscCommandReason;
import jp.cyvilix.android.felica_networks_protocol.SyncFelicaDataReason;
import jp.cyvilix.android.felica_networks_protocol.common.FelicaNetworksResult;
import jp.cyvilix.android.felica_networks_protocol.data.CyvilixPass;
import jp.cyvilix.android.felica_networks_protocol.data.CyvilixPoint;
import jp.cyvilix.android.felica_networks_protocol.data.CyvilixTransaction;
import jp.cyvilix.android.felica_networks_protocol.error.FelicaNetworksError;
import jp.cyvilix.android.felica_networks_protocol.service_type.FelicaServiceType;
import jp.cyvilix.android.start.Stands;
import jp.cyvilix.android.stub.CardImage;
import jp.cyvilix.android.stub.GatewayServer;

/** The Kotlin FeliCa layer bound to the SDK's services reads, checks and writes the card. */
@RunWith(RobolectricTestRunner.class)
public class FelicaNetworksTest {

	@Test
	public void connectsReadsTheCardAndAppliesAServerWrite() {
		GatewayServer gateway = Stands.start();
		Application app = RuntimeEnvironment.getApplication();
		// The phone's FeliCa SDK answers the binds with its services' binders.
		Intent felica = new Intent(app, Felica.class), fsc = new Intent(app, FSC.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(felica, felica.getComponent(), new Felica().onBind(felica));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(fsc, fsc.getComponent(), new FSC().onBind(fsc));

		FelicaNetworksProtocol networks = FelicaNetworksCoordinator.INSTANCE.create(app);
		assertTrue(networks.isFelicaSupported());
		assertEquals("stand-in", networks.getMfcVersion());
		assertEquals(new FelicaNetworksResult.Success<>(ConnectStatus.Connected),
				await(c -> networks.connect(ConnectDestinationType.Both, c)));
		assertEquals(ConnectStatus.Connected, networks.getFelicaConnectStatus());
		assertEquals(new FelicaNetworksResult.Success<>(false), await(c -> networks.isIssued(c)));
		// A call refused while another runs leaves that one marked as running.
		networks.setProcessing(true);
		assertEquals(new FelicaNetworksResult.Failure<>(FelicaNetworksError.Busy.INSTANCE), await(c -> networks.isIssued(c)));
		assertTrue(networks.isProcessing());
		// Processing is cleared so the calls that follow are not refused as Busy.
		networks.setProcessing(false);

		CardImage card = new CardImage("1234567890123456");
		card.balance = 5000;
		Stands.preset(card);
		Felica.CHIP.write(0x560B, 1, block(0, 0, 200, 0x51, 0x96, 0, 0, 30, 0x53, 0x1F)); // 200 P to 2040-12-22, 30 P to 2041-08-31
		Felica.CHIP.write(0x564F, 0, block(1, 0, 0, 0x0B, 0xB8, 0, 0, 0x13, 0x88, 0x03, 0x23, 0xF3, 0xB7, 0, 7)); // charge 3000 -> 5000, 2025-01-31 14:55
		Felica.CHIP.write(0x564F, 1, block(2, 0, 0, 0x03, 0xE8, 0, 0, 0x07, 0xD0, 0x03, 0x23, 0x32, 0x0A, 0, 6)); // pay 1000 -> 2000, 2025-01-19 08:10
		// isIssued turns true only once the card is preset; the blank chip gave false above.
		assertEquals(new FelicaNetworksResult.Success<>(true), await(c -> networks.isIssued(c)));

		CyvilixPass pass = data(await(c -> networks.syncFelicaData(SyncFelicaDataReason.Normal, FelicaServiceType.AllInfo, c)));
		assertEquals("1234567890123456", pass.getCardId());
		assertTrue(pass.isValid());
		assertEquals(new BigDecimal(5000), pass.getBalance());
		assertEquals(new CyvilixPoint(200, tokyo(2040, 12, 22, 0, 0)), pass.getPoint1());
		assertEquals(new CyvilixPoint(30, tokyo(2041, 8, 31, 0, 0)), pass.getPoint2());
		// The local point sum adds both point slots: 200 + 30 = 230.
		assertEquals(230, pass.getSumOfLocalPoints());
		List<CyvilixTransaction> rows = pass.getTransactions();
		// Rows come back in block order, position 0 first.
		assertEquals(2, rows.size());
		assertEquals(new CyvilixTransaction("1", new BigDecimal(3000), new BigDecimal(5000), tokyo(2025, 1, 31, 14, 55), "7"), rows.get(0));
		assertEquals(new CyvilixTransaction("2", new BigDecimal(1000), new BigDecimal(2000), tokyo(2025, 1, 19, 8, 10), "6"), rows.get(1));

		// The gateway holds the write and returns the URL that startFscCommand is given. The
		// charged pass is read back after the write lands.
		String url = gateway.prepareChipWrite("5597 0 581b0000000000000000000000000100\n"); // 7000, execution 1
		CyvilixPass charged = data(await(c -> networks.startFscCommand(StartFscCommandReason.AirCharge, url, c)));
		assertEquals(new BigDecimal(7000), charged.getBalance());
		assertEquals("1234567890123456", charged.getCardId());
	}

	/** Runs a suspend call: what it returns, or what it resumes with once the main looper has run. */
	static Object await(Function<Continuation<Object>, Object> call) {
		// A one-slot array lets the anonymous continuation hand back the value it is resumed with.
		Object[] resumed = { null };
		Object result = call.apply(new Continuation<Object>() {
			@Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
			@Override public void resumeWith(Object value) { resumed[0] = value; }
		});
		// COROUTINE_SUSPENDED means the call finishes later on the main looper. Idling the looper
		// runs it, so resumeWith has filled the slot.
		if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			shadowOf(Looper.getMainLooper()).idle();
			result = resumed[0];
		}
		// A Kotlin Result failure is rethrown so it fails the test; any other value is returned as
		// it is.
		ResultKt.throwOnFailure(result);
		return result;
	}

	/**
	 * Asserts a Success, with the result as the message otherwise, and unwraps its data as a
	 * CyvilixPass.
	 */
	static CyvilixPass data(Object result) {
		assertTrue(String.valueOf(result), result instanceof FelicaNetworksResult.Success);
		return (CyvilixPass) ((FelicaNetworksResult.Success<?>) result).getData();
	}

	/**
	 * Builds a 16-byte block with the given values first and zeros after. Each int keeps only its
	 * low byte, so values up to 0xFF go in unsigned, and more than 16 values would throw.
	 */
	static byte[] block(int... bytes) {
		byte[] block = new byte[16];
		for (int i = 0; i < bytes.length; i++) block[i] = (byte) bytes[i];
		return block;
	}

	/**
	 * Converts a Tokyo wall-clock time to a Date, so the expected values do not depend on the
	 * machine's zone.
	 */
	public static Date tokyo(int year, int month, int day, int hour, int minute) {
		return Date.from(LocalDateTime.of(year, month, day, hour, minute).atZone(ZoneId.of("Asia/Tokyo")).toInstant());
	}
}
