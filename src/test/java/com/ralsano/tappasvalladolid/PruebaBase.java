package com.ralsano.tappasvalladolid;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.applica2v2.GPS;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsano.tappasvalladolid.datos.CommunicationServer;
import com.ralsano.tappasvalladolid.datos.DAO_DB;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import servicio.ServicioConcurso;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getStaticField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

/** Starts the stand-in web service for each test, points the app at it, and resets the app's singletons after. */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

	protected static final Path DATOS = Paths.get("stubs/servicio/datos.txt");
	protected ServicioConcurso servicio;
	protected Application app;

	@Before
	public void arrancarServicio() {
		app = RuntimeEnvironment.getApplication();
		servir(DATOS);
	}

	/** Serves the sample data with one "clave=valor" line changed. */
	protected void servirCon(String clave, String valor) throws Exception {
		servirTexto(Files.readString(DATOS).replaceFirst("(?m)^" + clave + "=.*$", clave + "=" + valor));
	}

	/** Serves the sample data with these lines added at its end (a new data version, say). */
	protected void servirMas(String lineas) throws Exception {
		servirTexto(Files.readString(DATOS) + "\n" + lineas + "\n");
	}

	private void servirTexto(String datos) throws Exception {
		Path copia = Files.createTempFile("datos", ".txt");
		Files.writeString(copia, datos);
		servir(copia);
	}

	private void servir(Path datos) {
		if (servicio != null)
			servicio.parar();
		servicio = ServicioConcurso.iniciar(datos, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(servicio.getPuerto()));
	}

	@After
	public void reiniciar() {
		servicio.parar();
		SQLiteDatabase bd = getStaticField(DAO_DB.class, "bd");
		if (bd != null)
			bd.close();
		setStaticField(DAO_DB.class, "bd", null);
		setStaticField(DAO_DB.class, "adaptadorBd", null);
		setStaticField(CommunicationServer.class, "instance", null);
		setStaticField(SettingTappasValladolid.class, "settings", null);
		setStaticField(GPS.class, "localizado", false);
		TappasValladolid.setDB(null);
		ImageLoader.getInstance().destroy();
		((Map<?, ?>) getStaticField(FileProvider.class, "sCache")).clear();
	}

	/** The app's first sync, as the splash runs it: fills the local database from the service. */
	protected DAO_DB sincronizar() {
		CommunicationServer.getInstance(app).Sincronizar();
		return DAO_DB.getInstance(app);
	}

	/** No network: the device reports none and no request reaches the service. */
	protected void sinConexion() {
		System.setProperty("http.proxyPort", "1");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The AlertDialog of the DialogFragment shown under that tag. */
	protected static AlertDialog dialogo(FragmentManager fm, String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
	}

	protected static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	protected void esperar(BooleanSupplier condicion) throws InterruptedException {
		for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condicion.getAsBoolean());
	}
}
