// Stand-in for the contest's web service http://api.example/Servicio.svc: an HTTP server (reached as the JVM's proxy) working on a data file (format at the top of stubs/servicio/datos.txt).
package servicio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServicioConcurso {

	private static final Pattern INSERT_PINCHO = Pattern.compile("(?i)^INSERT\\s+INTO\\s+Pinchos\\s*(\\([^)]*\\))?\\s*VALUES\\s*\\(\\s*(\\d+)");

	private final HttpServer servidor;
	private final Path fotos;
	private final Map<String, String> claves = new HashMap<>();
	private final TreeMap<Integer, List<String>> versiones = new TreeMap<>();
	private final TreeSet<Integer> pinchos = new TreeSet<>();
	private final Map<String, String> guids = new HashMap<>(); // dispositivo -> GUID
	private final Map<String, String> registros = new HashMap<>(); // GUID -> teléfono
	private final Map<Integer, Map<String, Boolean>> votos = new HashMap<>(); // pincho -> GUID -> popular
	private final List<String> estadisticas = new ArrayList<>();

	private ServicioConcurso(Path datos, int puerto) throws IOException {
		List<String> sentencias = null;
		for (String linea : Files.readAllLines(datos, StandardCharsets.UTF_8)) {
			linea = linea.trim();
			if (linea.isEmpty() || linea.startsWith("#"))
				continue;
			if (linea.startsWith("[version ")) {
				sentencias = new ArrayList<>();
				versiones.put(Integer.parseInt(linea.substring(9, linea.length() - 1).trim()), sentencias);
			} else if (sentencias != null) {
				sentencias.add(linea);
				Matcher m = INSERT_PINCHO.matcher(linea);
				if (m.find())
					pinchos.add(Integer.parseInt(m.group(2)));
			} else {
				int igual = linea.indexOf('=');
				claves.put(linea.substring(0, igual).trim(), linea.substring(igual + 1).trim());
			}
		}
		fotos = datos.toAbsolutePath().getParent().resolve("fotos");
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext("/", this::atender);
		servidor.start();
	}

	public static ServicioConcurso iniciar(Path datos, int puerto) {
		try {
			return new ServicioConcurso(datos, puerto);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		System.out.println(iniciar(Path.of(args[0]), Integer.parseInt(args[1])).getPuerto());
	}

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	public void parar() {
		servidor.stop(0);
	}

	/** Each statistic received, as "tipo/id/latitud/longitud/guid". */
	public synchronized List<String> getEstadisticas() {
		return new ArrayList<>(estadisticas);
	}

	/** Registered GUIDs and their phones. */
	public synchronized Map<String, String> getRegistros() {
		return new HashMap<>(registros);
	}

	private synchronized void atender(HttpExchange ex) throws IOException {
		String ruta = ex.getRequestURI().getPath();
		String[] p = Arrays.stream(ruta.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
		byte[] cuerpo = null;
		String tipo = "application/json; charset=utf-8";
		if (p.length == 2 && p[0].equals("fotos")) {
			Path f = fotos.resolve(p[1]);
			if (Files.isRegularFile(f)) {
				cuerpo = Files.readAllBytes(f);
				tipo = URLConnection.guessContentTypeFromName(p[1]);
			}
		} else if (p.length > 1 && p[0].equals("Servicio.svc")) {
			try {
				String json = responder(p, ruta);
				if (json != null)
					cuerpo = json.getBytes(StandardCharsets.UTF_8);
			} catch (RuntimeException e) {
			}
		}
		if (cuerpo == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", tipo == null ? "application/octet-stream" : tipo);
			ex.sendResponseHeaders(200, cuerpo.length);
			ex.getResponseBody().write(cuerpo);
		}
		ex.close();
	}

	private String responder(String[] p, String ruta) {
		switch (p[1]) {
		case "actualizaciones": {
			int version = Integer.parseInt(p[2]);
			SortedMap<Integer, List<String>> nuevas = versiones.tailMap(version, false);
			if (nuevas.isEmpty())
				return "{\"Consulta\":null,\"NumeroVersion\":" + version + "}";
			StringJoiner consulta = new StringJoiner(",", "[", "]");
			nuevas.values().forEach(l -> l.forEach(s -> consulta.add(texto(s))));
			return "{\"Consulta\":" + consulta + ",\"NumeroVersion\":" + nuevas.lastKey() + "}";
		}
		case "registrar": { // registrar//{dispositivo}/1/{teléfono}
			String telefono = p[4], guid = guids.computeIfAbsent(p[2], d -> UUID.randomUUID().toString());
			registros.put(guid, telefono);
			return texto(guid);
		}
		case "votar": { // votar/{pincho}/{guid}/{1 popular|0}
			int id = Integer.parseInt(p[2]);
			if (p.length != 5 || !pinchos.contains(id) || !registros.containsKey(p[3]))
				return "false";
			votos.computeIfAbsent(id, k -> new HashMap<>()).put(p[3], p[4].equals("1"));
			return "true";
		}
		case "getVotacionesTotales": {
			StringJoiner lista = new StringJoiner(",", "[", "]");
			for (int id : pinchos) {
				int[] c = cuenta(id);
				lista.add("{\"ID_Pincho\":" + id + ",\"Populares\":" + c[0] + ",\"Total\":" + c[1] + "}");
			}
			return lista.toString();
		}
		case "popularesyVotaciones": {
			int[] c = cuenta(Integer.parseInt(p[2]));
			return "{\"Populares\":" + c[0] + ",\"Totales\":" + c[1] + "}";
		}
		case "hayganadores":
			return String.valueOf(Boolean.parseBoolean(claves.get("ganadores")));
		case "existeversion": { // existeversion/{x}/{versionCode}
			boolean nueva = Integer.parseInt(claves.get("versionApp")) > Integer.parseInt(p[3]);
			return "{\"Estado\":" + nueva + ",\"Mensaje\":" + texto(claves.get("mensajeVersion")) + ",\"Valor\":" + texto(claves.get("urlDescarga")) + "}";
		}
		case "estadistica": // estadistica/{tipo}/{id}/{latitud}/{longitud}/{guid}
			estadisticas.add(ruta.substring(ruta.indexOf("/estadistica/") + 13));
			return "true";
		default:
			return null;
		}
	}

	private int[] cuenta(int pincho) {
		Collection<Boolean> v = votos.getOrDefault(pincho, Map.of()).values();
		return new int[] { Collections.frequency(v, true), v.size() };
	}

	private static String texto(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e)
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		return b.append('"').toString();
	}
}
