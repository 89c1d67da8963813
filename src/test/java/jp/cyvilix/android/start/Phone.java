package jp.cyvilix.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.task._NTask;
import jp.cyvilix.android.util.NAppUtil;

/**
 * The phone around the app under Robolectric: the launcher, the activity manager (a stack of
 * activities, results handed back when one finishes) and the user (actions on the screen).
 * After each action it lets the app settle and can print the screen.
 */
public class Phone {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	private final List<String> outside = new ArrayList<>();
	/** The last address the app sent to the browser, and the pages the browser showed since the last print. */
	private String lastUrl;
	private final List<String> pages = new ArrayList<>();
	private int toastsSeen;
	/** The time let pass by wait: the phone's clock is that far ahead of this machine's. */
	private long waitedMs;

	/** Starts the app from its icon, as the launcher does. */
	public Phone launch() {
		closeAll();
		start(NAppUtil.getLaunchIntent(), -1);
		settle();
		return this;
	}

	/** The same user on another phone: a blank chip and no app data; the centre stays as it is. */
	public Phone newPhone() {
		closeAll();
		RuntimeEnvironment.getApplication().deleteSharedPreferences("jp.cyvilix.android.preferences");
		com.felicanetworks.mfc.Felica.CHIP.reset();
		return launch();
	}

	private void closeAll() {
		while (!stack.isEmpty()) {
			requestCodes.remove(stack.size() - 1);
			close(stack.remove(stack.size() - 1));
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper and waits for the app's background task until nothing moves. */
	public void settle() {
		long end = System.nanoTime() + Duration.ofSeconds(60).toNanos();
		int quiet = 0;
		while (quiet < 3 && System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean moved = follow();
			if (moved || taskRunning() || communicating()) {
				quiet = 0;
				sleep(10);
			} else {
				quiet++;
			}
		}
		// The app refuses events for a while after a task or an event (NActivityManager.isEventEnabled):
		// the user waits that long.
		while (!eventsAccepted() && System.nanoTime() < end) {
			sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			follow();
		}
	}

	private boolean eventsAccepted() {
		Activity top = top();
		if (!(top instanceof _NActivity)) return true;
		long now = System.currentTimeMillis();
		Object manager = ((_NActivity) top).getActivityManager();
		_NTask task = (_NTask) field(manager, "currentTask");
		if (task != null && (!task.isFinished() || now - task.getFinishedTime() < 750)) return false;
		return now - (Long) field(manager, "lastEventExpiredTime") >= 500;
	}

	private static Object field(Object target, String name) {
		try {
			Field f = target.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}


	/** Follows the activities the app started and the ones that finished. */
	private boolean follow() {
		boolean moved = false;
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		while ((started = nextStarted(app)) != null) {
			moved = true;
			if (started.getComponent() != null
					&& app.getPackageName().equals(started.getComponent().getPackageName())) {
				start(started, lastRequestCode);
			} else {
				outside.add(started.getAction() + " " + started.getDataString());
				if (started.getDataString() != null && started.getDataString().startsWith("http")) lastUrl = started.getDataString();
			}
		}
		while (!stack.isEmpty() && top().isFinishing()) {
			moved = true;
			int requestCode = requestCodes.remove(stack.size() - 1);
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			ShadowActivity shadow = shadowOf(done.get());
			close(done);
			if (!stack.isEmpty()) {
				ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
				if (requestCode >= 0) {
					deliverResult(below.get(), requestCode, shadow.getResultCode(), shadow.getResultIntent());
				}
				if (!below.get().isFinishing()) {
					below.restart().resume().visible();
				}
			}
		}
		return moved;
	}

	private int lastRequestCode = -1;

	/** The last activity created: its shadow reads the activities started, whatever started them. */
	private Activity anyActivity;

	private Intent nextStarted(Application app) {
		if (anyActivity == null) {
			Intent intent = shadowOf(app).getNextStartedActivity();
			lastRequestCode = -1;
			return intent;
		}
		ShadowActivity.IntentForResult next = shadowOf(anyActivity).getNextStartedActivityForResult();
		if (next == null) return null;
		shadowOf(app).getNextStartedActivity(); // the same start, in the plain list
		lastRequestCode = next.requestCode;
		return next.intent;
	}

	private void start(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			if (!stack.isEmpty() && !top().isFinishing()) {
				stack.get(stack.size() - 1).pause().stop();
			} else if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			stack.add(controller);
			requestCodes.add(requestCode);
			anyActivity = controller.get();
			controller.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void close(ActivityController<? extends Activity> controller) {
		Activity activity = controller.get();
		try {
			if (!activity.isFinishing()) activity.finish();
			controller.pause().stop().destroy();
		} catch (RuntimeException e) {
			// an activity that was never resumed can't be paused: destroy is enough
			try { controller.destroy(); } catch (RuntimeException ignored) { }
		}
	}

	private static void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
		try {
			Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			m.setAccessible(true);
			m.invoke(activity, requestCode, resultCode, data);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The app's "communicating" dialog still shows: the user waits. */
	private boolean communicating() {
		Dialog dialog = dialog();
		return dialog != null && dialog.findViewById(jp.cyvilix.android.R.id.progress_title) != null;
	}

	private boolean taskRunning() {
		Activity top = top();
		if (!(top instanceof _NActivity)) return false;
		_NTask task = (_NTask) field(((_NActivity) top).getActivityManager(), "currentTask");
		return task != null && !task.isFinished();
	}

	private static void sleep(long ms) {
		try { Thread.sleep(ms); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}

	// ---------------------------------------------------------------- the user's actions

	/** The views the user sees: the dialog on top if one shows, else the activity. */
	private View screen() {
		Dialog dialog = dialog();
		return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	public Dialog dialog() {
		Dialog shown = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) shown = d;
		}
		return shown;
	}

	public int id(String name) {
		int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
		if (id == 0) id = top().getResources().getIdentifier(name, "id", "android");
		if (id == 0) throw new IllegalArgumentException("no view id " + name);
		return id;
	}

	/** A view the user can reach: while a dialog shows, only the dialog's. */
	public View view(String name) {
		View v = screen().findViewById(id(name));
		if (v == null) throw new IllegalArgumentException("no view " + name + (dialog() != null ? " on the dialog "
				+ texts(dialog().getWindow().getDecorView()) : " on " + activityName()));
		return v;
	}

	public Phone type(String name, String text) {
		((EditText) view(name)).setText(text);
		return this;
	}

	public Phone click(String name) {
		view(name).performClick();
		settle();
		return this;
	}

	/** Taps what shows this text (a list menu item, a row): its first clickable view. */
	public Phone tap(String text) {
		List<TextView> texts = new ArrayList<>();
		collect(screen(), texts);
		for (TextView t : texts) {
			if (!t.isShown() || !t.getText().toString().equals(text)) continue;
			View v = t;
			while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
			if (!v.isClickable()) continue;
			v.performClick();
			settle();
			return this;
		}
		throw new IllegalArgumentException("nothing shows " + text);
	}

	public Phone check(String name) {
		((CompoundButton) view(name)).performClick();
		settle();
		return this;
	}

	public Phone select(String name, String item) {
		Spinner spinner = (Spinner) view(name);
		int index = -1;
		for (int i = 0; i < spinner.getCount(); i++) {
			if (String.valueOf(spinner.getItemAtPosition(i)).equals(item)) index = i;
		}
		if (index < 0) index = Integer.parseInt(item);
		spinner.setSelection(index);
		settle();
		return this;
	}

	/** Presses the dialog's button that shows this text. */
	public Phone press(String label) {
		Dialog dialog = dialog();
		if (dialog == null) throw new IllegalStateException("no dialog");
		List<TextView> buttons = new ArrayList<>();
		collect(dialog.getWindow().getDecorView(), buttons);
		for (TextView b : buttons) {
			if (b instanceof android.widget.Button && b.getText().toString().equals(label)) {
				b.performClick();
				settle();
				return this;
			}
		}
		throw new IllegalArgumentException("no dialog button " + label);
	}

	private static List<String> texts(View root) {
		List<TextView> views = new ArrayList<>();
		collect(root, views);
		List<String> texts = new ArrayList<>();
		for (TextView v : views) texts.add(v.getText().toString());
		return texts;
	}

	/** The labels of the dialog's buttons. */
	public List<String> dialogButtons() {
		List<TextView> views = new ArrayList<>();
		collect(dialog().getWindow().getDecorView(), views);
		List<String> labels = new ArrayList<>();
		for (TextView v : views) if (v instanceof android.widget.Button) labels.add(v.getText().toString());
		return labels;
	}

	public Phone back() {
		Dialog dialog = dialog();
		if (dialog != null) {
			dialog.onBackPressed();
		} else {
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		settle();
		return this;
	}

	/** Picks an option-menu item, as the menu key would offer it. */
	public Phone menu(String name) {
		Activity activity = top();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(id(name));
		if (item == null || !item.isEnabled()) throw new IllegalStateException("menu item " + name + " is not offered");
		activity.onOptionsItemSelected(item);
		settle();
		return this;
	}

	/**
	 * The browser opens the last web address the app sent out, the app going to the background.
	 * A page that sends the browser on to an address of another scheme (the OAuth callback) makes
	 * the browser hand it on as a VIEW intent, as Android delivers it; otherwise the user comes back.
	 */
	public Phone browse() {
		if (lastUrl == null) throw new IllegalStateException("the app sent no web address");
		ActivityController<? extends Activity> app = stack.get(stack.size() - 1);
		app.pause().stop();
		String next;
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(lastUrl).openConnection();
			c.setInstanceFollowRedirects(false);
			int status = c.getResponseCode();
			next = c.getHeaderField("Location");
			String body = "";
			try (java.io.InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
				if (in != null) body = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
			} finally {
				c.disconnect();
			}
			java.util.regex.Matcher title = java.util.regex.Pattern.compile("<title>(.*?)</title>").matcher(body);
			pages.add(status + " " + lastUrl + (title.find() ? " " + title.group(1) : ""));
		} catch (java.io.IOException e) {
			pages.add("can't open " + lastUrl + ": " + e);
			next = null;
		}
		if (next != null && !next.startsWith("http")) {
			view(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(next)));
		} else {
			app.restart().resume().visible();
		}
		settle();
		return this;
	}

	/** A VIEW intent from outside: to the app's activity that takes it (a singleTask one on the stack gets it as a new intent). */
	private void view(Intent intent) {
		android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		if (info == null) throw new IllegalStateException("no activity takes " + intent.getDataString());
		intent.setComponent(new android.content.ComponentName(info.activityInfo.packageName, info.activityInfo.name));
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (info.activityInfo.launchMode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK
					|| !stack.get(i).get().getClass().getName().equals(info.activityInfo.name)) continue;
			while (stack.size() > i + 1) {
				requestCodes.remove(stack.size() - 1);
				close(stack.remove(stack.size() - 1));
			}
			stack.get(i).newIntent(intent).restart().resume().visible();
			return;
		}
		start(intent, -1);
	}

	public Phone waitFor(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		waitedMs += seconds * 1000;
		// the alarms due by then go off
		org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager)
				RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE));
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			boolean wallClock = alarm.getType() == android.app.AlarmManager.RTC || alarm.getType() == android.app.AlarmManager.RTC_WAKEUP;
			long now = wallClock ? System.currentTimeMillis() + waitedMs : android.os.SystemClock.elapsedRealtime();
			if (alarm.getTriggerAtMs() <= now) alarms.fireAlarm(alarm);
		}
		settle();
		return this;
	}

	// ---------------------------------------------------------------- the home screen

	private int widgetId = -1;

	/** Puts the app's widget on the home screen (the launcher binds it and asks the app to draw it). */
	public Phone addWidget() {
		widgetId = shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
				.createWidget(jp.cyvilix.android.widget.NWidget.class, jp.cyvilix.android.R.layout.layout_widget_closed);
		settle();
		return this;
	}

	/** Taps the widget's button: its broadcast goes to the app, and a service it starts runs as Android runs it. */
	public Phone tapWidget() {
		widget().findViewById(id("widget_btn")).performClick();
		settle();
		Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class),
						service).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			// the service reads the chip on its own thread and hands the balance back on the main one
			long end = System.nanoTime() + Duration.ofSeconds(30).toNanos();
			while (readingForWidget() && System.nanoTime() < end) {
				sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			settle();
		}
		return this;
	}

	private static boolean readingForWidget() {
		try {
			Field f = jp.cyvilix.android.widget.NWidgetService.class.getDeclaredField("serviceExecutor");
			f.setAccessible(true);
			return ((java.util.concurrent.ExecutorService) f.get(null)).isShutdown();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public View widget() {
		if (widgetId < 0) throw new IllegalStateException("no widget on the home screen");
		return shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widgetId);
	}

	public void printWidget(PrintStream out) {
		out.println("== widget");
		print(widget(), out);
		out.flush();
	}

	// ---------------------------------------------------------------- what the user sees

	/** The texts of the screen, each "id: text" ("-" for a view without id). */
	public String text(String name) {
		View v = screen().findViewById(id(name));
		if (v == null) v = top().findViewById(id(name));
		if (v == null) throw new IllegalArgumentException("no view " + name);
		return ((TextView) v).getText().toString();
	}

	public String activityName() {
		return top() == null ? "(no activity)" : top().getClass().getSimpleName();
	}

	public void print(PrintStream out) {
		out.println("== " + activityName());
		if (top() != null) print(top().getWindow().getDecorView(), out);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!d.isShowing()) continue;
			out.println("-- dialog");
			print(d.getWindow().getDecorView(), out);
		}
		int count = ShadowToast.shownToastCount();
		if (count > toastsSeen) {
			out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
			toastsSeen = count;
		}
		for (String intent : outside) out.println("-- intent: " + intent);
		outside.clear();
		for (String page : pages) out.println("-- browser: " + page);
		pages.clear();
		out.flush();
	}

	public List<String> takeOutsideIntents() {
		List<String> copy = new ArrayList<>(outside);
		outside.clear();
		return copy;
	}

	private void print(View view, PrintStream out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof ViewGroup && !(view instanceof Spinner)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), out);
			return;
		}
		String name = view.getId() > 0 ? name(view) : "-";
		if (view instanceof Spinner) {
			out.println("  " + name + " <" + ((Spinner) view).getSelectedItem() + ">");
		} else if (view instanceof CompoundButton) {
			out.println("  " + name + (((CompoundButton) view).isChecked() ? " (x) " : " ( ) ") + ((TextView) view).getText());
		} else if (view instanceof EditText) {
			out.println("  " + name + " [" + ((TextView) view).getText() + "]");
		} else if (view instanceof android.widget.Button) {
			out.println("  " + name + " <" + ((TextView) view).getText() + ">" + (view.isEnabled() ? "" : " (disabled)"));
		} else if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t.length() > 0) out.println("  " + name + ": " + t);
		} else if (view instanceof android.widget.ImageView && view.getId() > 0) {
			String image = image((android.widget.ImageView) view);
			if (image != null) out.println("  " + name + " {" + image + "}");
		}
	}

	/** The name of the drawable an image view shows, or null. */
	public static String image(android.widget.ImageView view) {
		if (view.getDrawable() == null) return null;
		int res = shadowOf(view.getDrawable()).getCreatedFromResId();
		return res <= 0 ? null : view.getResources().getResourceEntryName(res);
	}

	private static String name(View view) {
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return "-";
		}
	}

	private static void collect(View view, List<TextView> into) {
		if (view instanceof TextView) into.add((TextView) view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), into);
		}
	}
}
