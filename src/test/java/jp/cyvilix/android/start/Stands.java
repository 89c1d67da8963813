package jp.cyvilix.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.felicanetworks.mfc.FSC;
import com.felicanetworks.mfc.Felica;

import org.robolectric.RuntimeEnvironment;

import jp.cyvilix.android.stub.AndroidKeyStoreProvider;
import jp.cyvilix.android.stub.CardImage;
import jp.cyvilix.android.stub.GatewayServer;

/** Puts the stand-ins of the phone's hosts in place, as a fresh phone has them. */
public final class Stands {

	private Stands() {}

	/** The device keystore (inside Robolectric's sandbox), the FeliCa SDK's services on a blank chip and the gateway. */
	public static GatewayServer start() {
		// A phone's HTTP stack does not send a POST again by itself when the connection drops.
		System.setProperty("sun.net.http.retryPost", "false");
		AndroidKeyStoreProvider.install();
		Application app = RuntimeEnvironment.getApplication();
		Intent felica = new Intent(app, Felica.class), fsc = new Intent(app, FSC.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(felica, felica.getComponent(), new Felica().onBind(felica));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(fsc, fsc.getComponent(), new FSC().onBind(fsc));
		Felica.CHIP.reset();
		return GatewayServer.start();
	}

	/** Writes a card onto the chip, as the issuer would have. */
	public static void preset(CardImage card) {
		for (String line : card.writes()) {
			String[] w = line.split(" ");
			byte[] bytes = new byte[16];
			for (int i = 0; i < 16; i++) bytes[i] = (byte) Integer.parseInt(w[2].substring(2 * i, 2 * i + 2), 16);
			Felica.CHIP.write(Integer.parseInt(w[0], 16), Integer.parseInt(w[1]), bytes);
		}
	}

	/** The card on the chip as the centre leaves it when it closes the card: status and usable flag 0. */
	public static void invalidateCard() {
		byte[] info = Felica.CHIP.read(0x558B, 1);
		info[0] = 0;
		info[3] = 0;
		Felica.CHIP.write(0x558B, 1, info);
	}
}
