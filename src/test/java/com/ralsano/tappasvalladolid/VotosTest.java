package com.ralsano.tappasvalladolid;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ralsano.tappasvalladolid.datos.CommunicationServer;
import com.ralsano.tappasvalladolid.datos.DAO_DB;
import com.ralsano.tappasvalladolid.modelo.Pincho;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;

import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

public class VotosTest extends PruebaBase {

	private void votos(DAO_DB db, int id, int populares, int total) {
		Pincho p = db.getPincho(id);
		assertEquals(populares, p.getTotalVotosPopulares());
		assertEquals(total, p.getTotalVotos());
	}

	private String filas() {
		SQLiteDatabase bd = getStaticField(DAO_DB.class, "bd");
		String s = "";
		for (String t : new String[] {"Pinchos", "Concursante"})
			try (Cursor c = bd.rawQuery("SELECT * FROM " + t, null)) {
				s += DatabaseUtils.dumpCursorToString(c).replaceAll("@\\w+", "");
			}
		return s;
	}

	/** A second vote by the same device replaces its first one on the service; a count that is not JSON leaves the stored one. */
	@Test
	public void segundoVotoReemplazaAlPrimero() throws Exception {
		DAO_DB db = sincronizar();
		CommunicationServer cs = CommunicationServer.getInstance(app);
		cs.Registrar("dispositivo", "600000000");
		assertTrue(cs.Votar(1, true).isCorrecto());
		assertTrue(cs.ActualizarVotos().isCorrecto());
		votos(db, 1, 1, 1);
		assertTrue(cs.Votar(1, false).isCorrecto());
		cs.ActualizarVotosPincho(1);
		votos(db, 1, 0, 1);

		// A vote count that is not JSON (an error page, say) is refused and the stored counts stay.
		HttpServer pagina = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pagina.createContext("/", ex -> {
			byte[] b = "<html>Error</html>".getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		pagina.start();
		System.setProperty("http.proxyPort", String.valueOf(pagina.getAddress().getPort()));
		try {
			assertFalse(cs.ActualizarVotosPincho(1).isCorrecto());
		} finally {
			pagina.stop(0);
		}
		votos(db, 1, 0, 1);
	}

	/** A vote the service refuses stays pending, the next sync re-sends it, and a sync with nothing new or a failing update changes nothing. */
	@Test
	public void votoPendienteSeReenvia() throws Exception {
		DAO_DB db = sincronizar();
		CommunicationServer cs = CommunicationServer.getInstance(app);
		SettingTappasValladolid.getInstance(app).setGUID("desconocido");
		db.votarPincho(db.getPincho(3), true);
		assertFalse(cs.Votar(3, true).isCorrecto());
		assertEquals(1, db.getPinchosSinActualizar().size());
		assertEquals(3, db.getPinchosSinActualizar().get(0).getIdentificador());
		votos(db, 3, 0, 0);

		cs.Registrar("dispositivo", "600000000");
		sincronizar();
		assertTrue(db.getPinchosSinActualizar().isEmpty());
		votos(db, 3, 1, 1);
		String antes = filas();
		assertEquals(2, sincronizar().GetVersion());
		assertEquals(antes, filas());

		// An update whose first statement fails is not applied at all, even though its last one works.
		servirMas("[version 3]\nINSERT INTO Pinchos (ID_Pincho) VALUES (1)\nUPDATE Pinchos SET Descripcion='Otra' WHERE ID_Pincho=2");
		assertEquals(2, sincronizar().GetVersion());
		assertEquals("Hamburguesa de ternera con queso, sin gluten.", db.getPincho(2).getDescripcion());
	}
}
