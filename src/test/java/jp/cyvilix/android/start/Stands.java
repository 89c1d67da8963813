package jp.cyvilix.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.LocalDateTime;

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
		card.writes().forEach(Stands::write);
	}

	/** One line of a chip write ("558B 0 <32 hex digits>") onto the chip. */
	private static void write(String line) {
		String[] w = line.split(" ");
		byte[] bytes = new byte[16];
		for (int i = 0; i < 16; i++) bytes[i] = (byte) Integer.parseInt(w[2].substring(2 * i, 2 * i + 2), 16);
		Felica.CHIP.write(Integer.parseInt(w[0], 16), Integer.parseInt(w[1]), bytes);
	}

	/**
	 * A shop's reader (a stand-in) takes a payment from the card as a shop terminal writes it: the
	 * balance down by the amount, the next money serial and a payment row (071) in the history.
	 * Refused past the balance.
	 */
	public static void pay(long amount) {
		byte[] purse = Felica.CHIP.read(0x5597, 0), use = Felica.CHIP.read(0x55CB, 0);
		ByteBuffer purseBytes = ByteBuffer.wrap(purse).order(ByteOrder.LITTLE_ENDIAN);
		long balance = purseBytes.getInt(0);
		if (amount > balance) throw new IllegalStateException("the shop's reader refuses: the balance is " + balance);
		balance -= amount;
		purseBytes.putInt(0, (int) balance);
		int serial = ((use[2] & 0xff) << 8 | (use[3] & 0xff)) + 1;
		use[2] = (byte) (serial >>> 8);
		use[3] = (byte) serial;
		Felica.CHIP.write(0x5597, 0, purse);
		Felica.CHIP.write(0x55CB, 0, use);
		// the history is cyclic: the older rows move down one, the oldest goes
		for (int i = 4; i > 0; i--) Felica.CHIP.write(0x564F, i, Felica.CHIP.read(0x564F, i - 1));
		write(CardImage.history("071", amount, balance, LocalDateTime.now(), serial));
	}

	/** The card on the chip as the centre leaves it when it closes the card: status and usable flag 0. */
	public static void invalidateCard() {
		byte[] info = Felica.CHIP.read(0x558B, 1);
		info[0] = 0;
		info[3] = 0;
		Felica.CHIP.write(0x558B, 1, info);
	}
}
