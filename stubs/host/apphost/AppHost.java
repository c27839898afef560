package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evromex.lawyerUser.LogoActivity;
import com.evromex.tool.ShareData;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Stand-in for the Android device that hosts the app: Robolectric creates the manifest's
 * Application and launches its LAUNCHER activity (LogoActivity), waits through the 2-second
 * splash, opens the screen it routes to and prints that screen's class and texts.
 * Arguments: none for a fresh install, or PHONE PASSWORD to start with that login stored, as a
 * successful login leaves it. The backend is wherever -Dyoulv.url points.
 */
public class AppHost {
	public static void main(String[] args) {
		// The test below runs in Robolectric's own class loader: the login travels as a property.
		System.setProperty("apphost.login", String.join(" ", args));
		Result r = JUnitCore.runClasses(Start.class);
		r.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Start {
		@Test
		public void start() throws Exception {
			String[] login = System.getProperty("apphost.login", "").split(" ");
			if (login.length == 2) {
				ShareData sd = new ShareData(org.robolectric.RuntimeEnvironment.getApplication());
				sd.saveFirst(false);
				sd.saveLoad(true);
				sd.saveIsEdit(true);
				sd.savePhone(login[0]);
				sd.savePassword(login[1]);
			}
			Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
			Thread.sleep(2200);
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(logo).getNextStartedActivity();
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(cls, next).setup().get();
			for (int i = 0; i < 20; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("Screen: " + cls.getName());
			print(screen.getWindow().getDecorView());
		}

		static void print(View v) {
			if (v.getVisibility() != View.VISIBLE) return;
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				System.out.println("  " + ((TextView) v).getText());
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
