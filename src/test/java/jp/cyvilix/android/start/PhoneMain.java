package jp.cyvilix.android.start;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.felicanetworks.mfc.Felica;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.cyvilix.android.stub.GatewayServer;

/**
 * The start: runs the app under Robolectric as a phone would, reads one user action a line from
 * standard input and prints the screen after each (see the README for the action words).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneMain {

	public static void main(String[] args) {
		// Request.method picks out the single method, and JUnit runs it under the class's @RunWith
		// runner, so session runs inside the Robolectric sandbox rather than as a plain call.
		Result result = new JUnitCore().run(Request.method(PhoneMain.class, "session"));
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		GatewayServer gateway = Stands.start();
		// -Dphone.log shows the app's log on standard error
		if (System.getProperty("phone.log") != null) org.robolectric.shadows.ShadowLog.stream = System.err;
		Phone phone = new Phone().launch();
		phone.print(System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			// Blank lines and lines starting with # are skipped, so a script file can carry its
			// own comments.
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			// The limit of 3 keeps the third word and everything after it as one string, so "type
			// name Taro Yamada" gives w[2] = "Taro Yamada".
			String[] w = line.split("\\s+", 3);
			try {
				switch (w[0]) {
				case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); continue;
				case "click": phone.click(w[1]); break;
				case "check": phone.check(w[1]); break;
				// tap and press take the whole rest of the line after the action word, so a label
				// containing spaces still arrives as one argument.
				case "tap": phone.tap(line.substring(4).trim()); break;
				case "select": phone.select(w[1], line.split("\\s+", 3)[2]); break;
				case "press": phone.press(line.substring(6).trim()); break;
				case "back": phone.back(); break;
				case "menu": phone.menu(w[1]); break;
				case "launch": phone.launch(); break;
				case "newphone": phone.newPhone(); break;
				case "invalidate": Stands.invalidateCard(); break;
				case "reissuenumber": System.out.println("-- centre: reissue number " + gateway.reissueNumber(w[1])); continue;
				case "drop": gateway.dropNext(w[1]); continue;
				case "centre": {
					String[] a = line.split("\\s+");
					gateway.holdAtCentre(a[1], Long.parseLong(a[2]), Long.parseLong(a[3]));
					continue;
				}
				case "autocharge": gateway.setAutoCharge(w[1], "on".equals(w[2])); continue;
				case "pay": Stands.pay(Long.parseLong(w[1])); continue;
				case "failwrite": Felica.CHIP.failNextWrite(); continue;
				case "losewrite": Felica.CHIP.loseNextWriteAnswer(); continue;
				case "browse": phone.browse(); break;
				case "widget":
					if (line.endsWith(" add")) phone.addWidget();
					if (line.endsWith(" tap")) phone.tapWidget();
					phone.printWidget(System.out);
					continue;
				case "wait": phone.waitFor(Long.parseLong(w[1])); break;
				case "print": break;
				default: System.out.println("?? unknown action " + w[0]); continue;
				}
			} catch (RuntimeException e) {
				// A failing action prints only its message; the loop goes on, and the screen is
				// still printed below.
				System.out.println("?? " + e.getMessage());
			}
			phone.print(System.out);
		}
	}
}
