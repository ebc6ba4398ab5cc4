/*
 * Drives the app's screens under Robolectric and prints what each one shows. start reads the
 * "start" system property: an optional first token naming an activity class, then key=value pairs
 * that become string extras. show builds each activity, takes it through its lifecycle, drains the
 * main looper, prints it, and then follows the next activity it started. The two print overloads
 * write the title and any finish or result state, then walk the view tree depth first.
 */
package com.oup.elt.olt;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as the host, and prints what the screen shows.
 * Run by the README's start command: -Dstart="[activity class] [key=value ...]".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// An unset property gives "", which splits into one empty token, so the class check below
		// must test isEmpty as well as length; "com.x.Foo id=3" splits into two tokens.
		String[] args = System.getProperty("start", "").trim().split("\\s+");
		Class<?> cls = CatalogActivity.class;
		int first = 0;
		// A first token without '=' is a class name; Class.forName needs it fully qualified and
		// throws ClassNotFoundException otherwise.
		if (args.length > 0 && !args[0].isEmpty() && !args[0].contains("=")) {
			cls = Class.forName(args[0]);
			first = 1;
		}
		Intent intent = new Intent();
		for (int i = first; i < args.length; i++) {
			if (args[i].contains("=")) {
				// Splits at the first '=' only, so "q=a=b" gives extra q the value "a=b"; every
				// value stays a String, and later tokens without '=' are dropped.
				intent.putExtra(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
			}
		}
		// A named screen is started after the launcher, as on a device where the app was opened once.
		if (cls != CatalogActivity.class) {
			show(new Intent().setClassName("com.oup.elt.olt", CatalogActivity.class.getName()));
		}
		show(intent.setClassName("com.oup.elt.olt", cls.getName()));
	}

	/** Starts the screen of the intent and each screen that it starts in turn, and prints them. */
	private static void show(Intent intent) throws Exception {
		// The cap of five hops stops screens that keep starting one another; a null next intent
		// ends the chain early.
		for (int i = 0; intent != null && intent.getComponent() != null && i < 5; i++) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
			// A screen that finished inside onCreate is not taken further through its lifecycle,
			// but it is still printed with its result.
			if (!controller.get().isFinishing()) {
				controller.start().postCreate(null).resume().visible();
			}
			// Runs tasks posted during startup, so that pages and lists filled by posted work
			// appear in the printout.
			ShadowLooper.idleMainLooper();
			print(controller.get());
			// Robolectric records started activities instead of launching them; this takes the
			// next recorded intent, or null when there is none.
			intent = shadowOf(controller.get()).getNextStartedActivity();
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName());
		// AppCompat screens keep their title on the support action bar, so that title is used when
		// one exists.
		CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
				? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
		System.out.println("title: " + title);
		// A result code of 0 is RESULT_CANCELED, the default, so a result is printed only when the
		// screen is finishing or set a different code.
		if (activity.isFinishing() || shadowOf(activity).getResultCode() != 0) {
			System.out.println((activity.isFinishing() ? "finished, " : "") + "result " + shadowOf(activity).getResultCode()
					+ (shadowOf(activity).getResultIntent() != null ? " " + shadowOf(activity).getResultIntent().getExtras() : ""));
		}
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// Views that are hidden or gone are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof WebView) {
			org.robolectric.shadows.ShadowWebView web = shadowOf((WebView) view);
			// Prefers HTML given with a base URL, then plain loaded data, then the last URL; all
			// three can be null, which prints "null".
			System.out.println(indent + "web: " + (web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
					: web.getLastLoadData() != null ? web.getLastLoadData().data : web.getLastLoadedUrl()));
		} else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			// Adapter rows are built fresh with no convertView and printed indented, since an
			// adapter view that is not laid out has no child rows to walk.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println(indent + "row " + i + ":");
				print(list.getAdapter().getView(i, null, list), indent + "  ");
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// A TextView with empty text falls through to the ViewGroup check, which it fails, so
			// it prints nothing.
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
