// Stand-in for the Android device: Robolectric hosts the app. This launcher does the host's part and
// no more: it starts the stand-in servers, points the logon address at this machine, creates
// LogonActivity through its lifecycle and writes what the screen shows to target/screen.png.
// Run: mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.global.GameConfig;
import com.melvivex.LogonActivity;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AppHost
{
	@Test
	public void start() throws Exception
	{
		System.setProperty("logon.addr", "127.0.0.1");
		StandInServer server = StandInServer.start(StandInServer.LOGON_PORT, GameConfig.GAME_VERSION());
		try
		{
			Activity activity = Robolectric.buildActivity(LogonActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			writeScreen(activity, System.getProperty("host.screen", "target/screen.png"));
		}
		finally
		{
			server.stop();
		}
	}

	/** Lays the window out at 800x480 and writes it as a PNG. */
	static void writeScreen(Activity activity, String strFile) throws Exception
	{
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 800, 480);
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(strFile))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[host] " + activity.getClass().getSimpleName() + " screen written to " + strFile);
	}
}
