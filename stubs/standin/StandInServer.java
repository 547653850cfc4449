/*
 * Stands in for the app's remote servers (data web service, favourites service, image hosts), which
 * cannot be reached here. One HTTP server on a loopback port, reached through the JVM's standard
 * proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so no URL in the app changes:
 * proxied requests carry the absolute URI, whose host selects the service.
 *
 * - www.livescore-api.example /meas/<method>.php5: answered from the data folder with the file
 *   <method>-<param>=<value>.json of the first request parameter that has one (e.g.
 *   ficheMatch-idMatch=555001.json, listeDesMatchs-direct=1.json), else <method>.json, else 404.
 *   Every call is recorded as "<method>?<raw query>" (dataRequests()). The favourites of a token
 *   come from what it follows (below) and from the data files: favoris, the matches of the
 *   listeDesMatchs answer for the same parameters (so the same day) whose match id (M1), team ids
 *   (M9, M12) or championship id (M4) the token follows; refreshFavoris, the refreshListeDesMatchs
 *   rows of those matches; datesMatchsFavoris, the datesMatchs days that hold such matches, with
 *   their number.
 * - api.example /favoris/favoris.php: every call is recorded (favorisRequests()) and answered with
 *   an empty body (success); after setRefuseFavoris(true) with "-1", which the app reads as a
 *   refusal. An accepted call keeps, per token (tid), what it follows: sm/um a match (mid), se/ue
 *   a team (eid), sc/uc a championship (cid); the bulk call joins its actions and ids with '|'.
 * - www.images.example, www.assets.example, www.pubserver.example: the file images/<path> of the
 *   data folder, else 404. Any other host: 404.
 *
 * The sample data folder stubs/data holds a small invented dataset: 3 countries (France 12,
 * Espagne 34, USA 1) with 4 championships, 6 matches of 2025-03-14 (live 555001 and 555004,
 * finished 555002 and 555005, not started 555003 and 555006), a sheet per match with shared tab
 * contents, standings (France general/form, USA), calendars (France, USA), dates and
 * parameters with a house (INTERNE) banner, interstitial, scrolling text and start-up alert
 * (parametres-codePays=en_BE.json: SmartAd, which has no ad, before the house ads; no alert).
 *
 * In a test: StandInServer s = StandInServer.start(new File("stubs/data"), 0); then set
 * http.proxyHost / http.proxyPort to 127.0.0.1 / s.getPort(); s.stop() at the end.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {

	private static final String HOTE_DONNEES = "www.livescore-api.example";
	private static final String HOTE_FAVORIS = "api.example";
	private static final Map<Character, String> CLES_SUIVIS = Map.of('m', "mid", 'e', "eid", 'c', "cid");
	private static final List<String> HOTES_IMAGES = Arrays.asList("www.images.example", "www.assets.example", "www.pubserver.example");

	private final Path dossier;
	private final HttpServer server;
	private final ExecutorService executor;
	private final List<Map<String, String>> requetesFavoris = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final List<String> requetesDonnees = Collections.synchronizedList(new ArrayList<String>());
	private volatile boolean refuseFavoris;
	/** What each token follows, as "<tid> <mid|eid|cid>=<id>". */
	private final Set<String> suivis = ConcurrentHashMap.newKeySet();

	private StandInServer(File dataFolder, int port) throws IOException {
		dossier = dataFolder.toPath().toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", this::handle);
	}

	/** Starts the server on the loopback interface; port 0 takes any free port. */
	public static StandInServer start(File dataFolder, int port) throws IOException {
		StandInServer s = new StandInServer(dataFolder, port);
		s.server.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Parameters of every favoris.php call received so far, in order (a copy). */
	public List<Map<String, String>> favorisRequests() {
		synchronized (requetesFavoris) {
			return new ArrayList<>(requetesFavoris);
		}
	}

	/** Every data API call received so far as "<method>?<raw query>", in order (a copy). */
	public List<String> dataRequests() {
		synchronized (requetesDonnees) {
			return new ArrayList<>(requetesDonnees);
		}
	}

	/** While true, favoris.php calls are answered "-1" (refused) instead of "" (accepted). */
	public void setRefuseFavoris(boolean refuse) {
		refuseFavoris = refuse;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String hote = uri.getHost();
			String chemin = uri.getRawPath() == null ? "" : uri.getRawPath();
			Map<String, String> params = parametres(uri.getRawQuery());

			if (HOTE_DONNEES.equalsIgnoreCase(hote) && chemin.startsWith("/meas/") && chemin.endsWith(".php5")) {
				String methode = chemin.substring("/meas/".length(), chemin.length() - ".php5".length());
				requetesDonnees.add(methode + "?" + uri.getRawQuery());
				String favoris = methode.equals("favoris") ? matchsSuivis(params).toString()
						: methode.equals("refreshFavoris") ? rafraichissementsSuivis(params)
						: methode.equals("datesMatchsFavoris") ? joursSuivis(params) : null;
				Path fichier = favoris == null ? fichier(methode, params) : null;
				if (favoris != null)
					repondre(ex, 200, "application/json; charset=utf-8", favoris.getBytes(StandardCharsets.UTF_8));
				else if (fichier == null)
					repondre(ex, 404, "text/plain", new byte[0]);
				else
					repondre(ex, 200, "application/json; charset=utf-8", Files.readAllBytes(fichier));
			}
			else if (HOTE_FAVORIS.equalsIgnoreCase(hote) && chemin.equals("/favoris/favoris.php")) {
				requetesFavoris.add(params);
				if (!refuseFavoris)
					suivre(params);
				repondre(ex, 200, "text/plain; charset=utf-8", (refuseFavoris ? "-1" : "").getBytes(StandardCharsets.UTF_8));
			}
			else if (hote != null && HOTES_IMAGES.contains(hote.toLowerCase())) {
				Path images = dossier.resolve("images");
				Path f = images.resolve(URLDecoder.decode(chemin, "UTF-8").replaceFirst("^/+", "")).normalize();
				if (f.startsWith(images) && Files.isRegularFile(f))
					repondre(ex, 200, f.toString().endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(f));
				else
					repondre(ex, 404, "text/plain", new byte[0]);
			}
			else {
				repondre(ex, 404, "text/plain", new byte[0]);
			}
		}
		catch (JSONException e) {
			throw new IOException(e);
		}
		finally {
			ex.close();
		}
	}

	/**
	 * Subscribes (s) or unsubscribes (u) the token to the ids of each action's kind: m mid, e eid,
	 * c cid. Other actions (st, lt, ua) follow nothing.
	 */
	private void suivre(Map<String, String> params) {
		for (String action : params.getOrDefault("a", "").split("\\|")) {
			String cle = action.length() == 2 ? CLES_SUIVIS.get(action.charAt(1)) : null;
			if (cle == null || params.get(cle) == null)
				continue;
			for (String id : params.get(cle).split("\\|")) {
				if (action.charAt(0) == 's')
					suivis.add(params.get("tid") + " " + cle + "=" + id);
				else
					suivis.remove(params.get("tid") + " " + cle + "=" + id);
			}
		}
	}

	/** The matches of the listeDesMatchs answer for these parameters that their token follows. */
	private JSONArray matchsSuivis(Map<String, String> params) throws IOException, JSONException {
		String tid = params.get("token");
		JSONArray matchs = new JSONArray(donnees("listeDesMatchs", params));
		JSONArray suivisDuJour = new JSONArray();
		for (int i = 0; i < matchs.length(); i++) {
			JSONObject m = matchs.getJSONObject(i);
			if (suivis.contains(tid + " mid=" + m.opt("M1")) || suivis.contains(tid + " cid=" + m.opt("M4"))
					|| suivis.contains(tid + " eid=" + m.opt("M9")) || suivis.contains(tid + " eid=" + m.opt("M12")))
				suivisDuJour.put(m);
		}
		return suivisDuJour;
	}

	private String rafraichissementsSuivis(Map<String, String> params) throws IOException, JSONException {
		List<String> ids = new ArrayList<>();
		JSONArray matchs = matchsSuivis(params);
		for (int i = 0; i < matchs.length(); i++)
			ids.add(String.valueOf(matchs.getJSONObject(i).opt("M1")));
		JSONArray lignes = new JSONArray(donnees("refreshListeDesMatchs", params));
		JSONArray suivies = new JSONArray();
		for (int i = 0; i < lignes.length(); i++)
			if (ids.contains(String.valueOf(lignes.getJSONObject(i).opt("RM1"))))
				suivies.put(lignes.getJSONObject(i));
		return suivies.toString();
	}

	private String joursSuivis(Map<String, String> params) throws IOException, JSONException {
		JSONObject toutes = new JSONArray(donnees("datesMatchs", params)).optJSONObject(0);
		JSONArray dates = toutes == null ? new JSONArray() : toutes.getJSONArray("M1");
		JSONArray jours = new JSONArray();
		JSONArray nombres = new JSONArray();
		for (int i = 0; i < dates.length(); i++) {
			Map<String, String> jour = new LinkedHashMap<>();
			jour.put("date", dates.getString(i));
			jour.putAll(params);
			int n = matchsSuivis(jour).length();
			if (n > 0) {
				jours.put(dates.getString(i));
				nombres.put(Integer.toString(n));
			}
		}
		return new JSONArray().put(new JSONObject().put("M1", jours).put("M2", nombres)).toString();
	}

	/** The text of the data file answering the method for these parameters, "[]" when none. */
	private String donnees(String methode, Map<String, String> params) throws IOException {
		Path f = fichier(methode, params);
		return f == null ? "[]" : new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
	}

	/** The file <method>-<param>=<value>.json of the first parameter that has one, else <method>.json, else null. */
	private Path fichier(String methode, Map<String, String> params) {
		for (Map.Entry<String, String> p : params.entrySet()) {
			Path f = fichierDonnees(methode + "-" + p.getKey() + "=" + p.getValue() + ".json");
			if (f != null)
				return f;
		}
		return fichierDonnees(methode + ".json");
	}

	/** The data file of that name, or null; names that would leave the folder are refused. */
	private Path fichierDonnees(String nom) {
		if (nom.contains("/") || nom.contains("\\") || nom.contains(".."))
			return null;
		Path f = dossier.resolve(nom);
		return Files.isRegularFile(f) ? f : null;
	}

	/** Query parameters in request order, percent-decoded ("+" kept as is). */
	private static Map<String, String> parametres(String query) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		if (query == null || query.isEmpty())
			return params;
		for (String paire : query.split("&")) {
			if (paire.isEmpty())
				continue;
			int i = paire.indexOf('=');
			String cle = i < 0 ? paire : paire.substring(0, i);
			String valeur = i < 0 ? "" : paire.substring(i + 1);
			params.putIfAbsent(decoder(cle), decoder(valeur));
		}
		return params;
	}

	private static String decoder(String s) throws IOException {
		return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
	}

	private static void repondre(HttpExchange ex, int code, String type, byte[] corps) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, corps.length == 0 ? -1 : corps.length);
		if (corps.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(corps);
			}
		}
	}
}
