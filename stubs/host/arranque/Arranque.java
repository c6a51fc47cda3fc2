// Stand-in for the Android host (Robolectric plays it): launches the app through the manifest's launcher against
// the stand-in web service, runs the splash and its sync to the end, hands its result back to home and saves a PNG of home.
package arranque;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.activities.SplashApplica2Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import servicio.ServicioConcurso;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

	public static void main(String[] args) throws Exception {
		ServicioConcurso servicio = ServicioConcurso.iniciar(Paths.get("stubs/servicio/datos.txt"), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(servicio.getPuerto()));
		Result r = JUnitCore.runClasses(Arranque.class);
		r.getFailures().forEach(f -> System.err.println(f.getTrace()));
		servicio.parar();
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void arrancar() throws Exception {
		Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String nombre = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(lanzador, 0).activityInfo.name;
		ActivityController<? extends Activity> home = Robolectric.buildActivity(Class.forName(nombre).asSubclass(Activity.class), lanzador).setup();
		IntentForResult paraSplash = shadowOf(home.get()).getNextStartedActivityForResult();
		home.pause().stop();
		ActivityController<SplashApplica2Activity> splash = Robolectric.buildActivity(SplashApplica2Activity.class, paraSplash.intent).setup();
		// The splash gets at most 600 rounds of about 100 ms, after which the host goes on even if
		// it has not finished; Android waits for the activity itself.
		for (int i = 0; i < 600 && !splash.get().isFinishing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println(((TextView) splash.get().findViewById(R.id.textView_EstadoActualizacion)).getText());
		splash.pause().stop().destroy();
		home.restart().start();
		// Home always receives RESULT_CANCELED with no data here, unlike Android, which delivers
		// the result code and data the splash set before finishing.
		shadowOf(home.get()).receiveResult(paraSplash.intent, Activity.RESULT_CANCELED, null);
		home.resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		View vista = home.get().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
		vista.draw(new Canvas(bitmap));
		try (FileOutputStream salida = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		System.out.println("target/home.png");
	}
}
