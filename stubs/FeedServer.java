/*
 * Stand-in for the feed servers that the app reads and that can't be reached here: the XML export
 * (/xmlexport/xml_dyn.aspx) and the live feed (/live/xml/xml.aspx) of www.sis-handball.at, and the
 * league site's RSS news feed (/feed/) with its images. It computes their answers from one data
 * file and serves them on 127.0.0.1:80; stubs/hosts points the feed hosts here.
 *
 * Run: java stubs/FeedServer.java [data file]   (default stubs/feed-data.txt; the images lie beside it)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeedServer {

	record Club(String id, String name, String hall, String homepage, String email) {}

	/** goals: half time home, half time guest, full time home, full time guest; null while not played */
	record Game(String league, Club home, Club guest, OffsetDateTime start, int[] goals, String tv, String status, String minute) {
		boolean played() {
			return goals != null;
		}
	}

	record Player(Club club, String name) {}

	/** values: goals, 7m hit, 7m tries, 2 minutes, warnings, red cards of one player in one game */
	record Stat(Game game, Player player, int[] values) {}

	record News(OffsetDateTime date, String creator, String category, String image, String title, String summary, String text) {}

	static final DateTimeFormatter SPIEL_VON = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");
	static final DateTimeFormatter PUB_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
	static final Map<String, Club> clubs = new LinkedHashMap<>();
	static final Map<String, String> leagues = new LinkedHashMap<>();
	static final Map<String, Game> games = new LinkedHashMap<>();
	static final Map<String, Player> players = new HashMap<>();
	static final List<Stat> stats = new ArrayList<>();
	static final List<News> news = new ArrayList<>();
	static Path folder;

	public static void main(String[] args) throws IOException {
		Path data = Path.of(args.length > 0 ? args[0] : "stubs/feed-data.txt").toAbsolutePath();
		folder = data.getParent();
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split(";", -1);
			switch (f[0]) {
				case "club" -> clubs.put(f[1], new Club(f[1], f[2], f[3], f[4], f[5]));
				case "league" -> leagues.put(f[1], f[2]);
				case "game" -> games.put(f[1], new Game(f[2], clubs.get(f[3]), clubs.get(f[4]), OffsetDateTime.parse(f[5], SPIEL_VON),
						f[6].isEmpty() ? null : ints(f, 6, 4), f[10], f[11], f[12]));
				case "player" -> players.put(f[1] + "/" + f[2], new Player(clubs.get(f[1]), f[3]));
				case "stat" -> stats.add(new Stat(games.get(f[1]), players.get(f[2] + "/" + f[3]), ints(f, 4, 6)));
				case "news" -> news.add(new News(OffsetDateTime.parse(f[1]), f[2], f[3], f[4], f[5], f[6], line.split(";", 8)[7]));
				default -> throw new IllegalArgumentException("unknown line: " + line);
			}
		}
		news.sort(Comparator.comparing(News::date).reversed());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", FeedServer::handle);
		server.start();
		System.out.println("feed stand-in on 127.0.0.1:80: " + clubs.size() + " clubs, " + games.size() + " games, " + news.size() + " news");
	}

	static int[] ints(String[] fields, int from, int count) {
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			values[i] = Integer.parseInt(fields[from + i]);
		}
		return values;
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String type = "text/xml; charset=utf-8";
		String text = null;
		byte[] body = null;
		if (path.equals("/xmlexport/xml_dyn.aspx")) {
			text = export(query.getOrDefault("art", ""), query.getOrDefault("auf", ""));
		} else if (path.equals("/live/xml/xml.aspx")) {
			text = live(query.getOrDefault("Liga", ""));
		} else if (path.equals("/feed/")) {
			text = rss("http://" + exchange.getRequestHeaders().getFirst("Host"));
			type = "application/rss+xml; charset=utf-8";
		} else if (path.endsWith(".png") && Files.isRegularFile(folder.resolve(path.substring(path.lastIndexOf('/') + 1)))) {
			body = Files.readAllBytes(folder.resolve(path.substring(path.lastIndexOf('/') + 1)));
			type = "image/png";
		}
		if (text != null) {
			body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + text).getBytes(StandardCharsets.UTF_8);
		}
		int code = body == null ? 404 : 200;
		if (body == null) {
			body = "not found".getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Escapes the markup characters and writes the characters outside ASCII as character references, as the export does. */
	static String tag(String name, Object value) {
		StringBuilder text = new StringBuilder();
		for (char c : String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").toCharArray()) {
			text.append(c < 128 ? String.valueOf(c) : "&#" + (int) c + ";");
		}
		return "<" + name + ">" + text + "</" + name + ">";
	}

	/** The answer of xml_dyn.aspx, or null (404) for an unknown art, league or club. */
	static String export(String art, String id) {
		Club club = clubs.get(id);
		if (art.equals("3") && club != null) {
			StringBuilder xml = new StringBuilder("<Spiele>\n");
			games.values().stream().filter(g -> !g.played() && (g.home() == club || g.guest() == club))
					.sorted(Comparator.comparing(Game::start)).forEach(g -> xml.append("<Spiel>")
							.append(tag("Heim", g.home().name())).append(tag("Gast", g.guest().name()))
							.append(tag("HallenName", g.home().hall())).append(tag("SpielVon", g.start().format(SPIEL_VON)))
							.append(tag("Liga", g.league())).append(g.tv().isEmpty() ? "" : tag("Anmerkung", g.tv()))
							.append("</Spiel>\n"));
			return xml.append("</Spiele>").toString();
		}
		if (art.equals("30") && club != null) {
			return "<Stammdaten>" + tag("Hallenname", club.hall()) + tag("Hompage", club.homepage()) + tag("Email", club.email()) + "</Stammdaten>";
		}
		if (!leagues.containsKey(id)) {
			return null;
		}
		List<Game> inLeague = games.values().stream().filter(g -> g.league().equals(id)).toList();
		switch (art) {
			case "1":
				StringBuilder xml = new StringBuilder("<AlleSpiele>\n");
				for (Game g : inLeague) {
					int[] t = g.played() ? g.goals() : new int[4];
					xml.append("<Spiel>").append(tag("Heim", g.home().name())).append(tag("Gast", g.guest().name()))
							.append(tag("HallenName", g.home().hall())).append(tag("SpielVon", g.start().format(SPIEL_VON)))
							.append(tag("Tore01", t[0])).append(tag("Tore02", t[1])).append(tag("Tore1", t[2])).append(tag("Tore2", t[3]))
							.append("</Spiel>\n");
				}
				return xml.append("</AlleSpiele>").toString();
			case "4":
				return table(inLeague);
			case "12":
				return players(id, "Torliste", Comparator.comparingInt(s -> -s[1]),
						s -> tag("AnzTore", s[1]) + tag("SiebenMeterGetroffen", s[2]) + tag("SiebenMeterVersuche", s[3]));
			case "13":
				return players(id, "Strafen", Comparator.<int[]>comparingInt(s -> -s[4]).thenComparingInt(s -> -s[6]),
						s -> tag("ZweiMinStrafen", s[4]) + tag("Verw", s[5]) + tag("D", s[6]));
			default:
				return null;
		}
	}

	/** Standings from the played games: 2 points a win, 1 a draw; best first by points, then goal difference. */
	static String table(List<Game> inLeague) {
		// per club: scheduled, played, won, drawn, lost, goals for, goals against, points
		Map<Club, int[]> rows = new LinkedHashMap<>();
		for (Game g : inLeague) {
			for (int side = 0; side < 2; side++) {
				int[] r = rows.computeIfAbsent(side == 0 ? g.home() : g.guest(), c -> new int[8]);
				r[0]++;
				if (g.played()) {
					int own = g.goals()[2 + side];
					int other = g.goals()[3 - side];
					r[1]++;
					r[own > other ? 2 : own == other ? 3 : 4]++;
					r[5] += own;
					r[6] += other;
					r[7] += own > other ? 2 : own == other ? 1 : 0;
				}
			}
		}
		StringBuilder xml = new StringBuilder("<TabelleGesamtMitAK>\n");
		rows.entrySet().stream()
				.sorted(Comparator.<Map.Entry<Club, int[]>>comparingInt(e -> -e.getValue()[7]).thenComparingInt(e -> e.getValue()[6] - e.getValue()[5]))
				.forEach(e -> {
					int[] r = e.getValue();
					xml.append("<Platzierung>").append(tag("Name", e.getKey().name())).append(tag("Spiele", r[1]))
							.append(tag("SpieleInsgesamt", r[0])).append(tag("Gewonnen", r[2])).append(tag("Unentschieden", r[3]))
							.append(tag("Verloren", r[4])).append(tag("TorePlus", r[5])).append(tag("ToreMinus", r[6]))
							.append(tag("PunktePlus", r[7])).append("</Platzierung>\n");
				});
		return xml.append("</TabelleGesamtMitAK>").toString();
	}

	/** One Spieler per player who played in the league, with sums: games, goals, 7m hit, 7m tries, 2 minutes, warnings, red cards. */
	static String players(String league, String root, Comparator<int[]> order, java.util.function.Function<int[], String> fields) {
		Map<Player, int[]> sums = new LinkedHashMap<>();
		for (Stat s : stats) {
			if (s.game().league().equals(league)) {
				int[] sum = sums.computeIfAbsent(s.player(), p -> new int[7]);
				sum[0]++;
				for (int i = 0; i < 6; i++) {
					sum[i + 1] += s.values()[i];
				}
			}
		}
		StringBuilder xml = new StringBuilder("<" + root + ">\n");
		sums.entrySet().stream().sorted(Map.Entry.comparingByValue(order))
				.forEach(e -> xml.append("<Spieler>").append(tag("Name", e.getKey().name()))
						.append(tag("MannschaftsName", e.getKey().club().name())).append(tag("AnzahlSpiele", e.getValue()[0]))
						.append(fields.apply(e.getValue())).append("</Spieler>\n"));
		return xml.append("</" + root + ">").toString();
	}

	/** The games of the league that have a live state; an unknown league has none. */
	static String live(String league) {
		StringBuilder xml = new StringBuilder("<Liveticker>\n");
		for (Game g : games.values()) {
			if (g.league().equals(league) && !g.status().isEmpty()) {
				xml.append("<spiel>").append(tag("datum", g.start().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))))
						.append(tag("uhrzeit", g.start().format(DateTimeFormatter.ofPattern("HH:mm"))))
						.append(tag("heimname", g.home().name())).append(tag("gastname", g.guest().name()))
						.append(tag("liga", leagues.get(league)))
						.append(tag("spielminute", g.minute().isEmpty() ? "none" : g.minute()))
						.append(tag("spielstand", g.played() ? g.goals()[2] + ":" + g.goals()[3] : "none"))
						.append(tag("status", g.status())).append("</spiel>\n");
			}
		}
		return xml.append("</Liveticker>").toString();
	}

	/** RSS 2.0 of the news, newest first; the images are served by this stand-in under site/bilder/. */
	static String rss(String site) {
		StringBuilder xml = new StringBuilder("<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
				+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n<channel>" + tag("title", "Handball Liga Austria")
				+ tag("link", site + "/") + tag("description", "News") + "\n");
		for (int i = 0; i < news.size(); i++) {
			News n = news.get(i);
			// a news without image has no img tag
			String image = n.image().isEmpty() ? "" : "<img src=\"" + site + "/bilder/" + n.image() + "\"";
			xml.append("<item>").append(tag("title", n.title())).append(tag("link", site + "/?p=" + (i + 1)))
					.append(tag("pubDate", n.date().format(PUB_DATE))).append(tag("dc:creator", n.creator()))
					.append(tag("category", n.category()))
					.append("<description><![CDATA[" + (image.isEmpty() ? "" : image + " width=\"150\" height=\"100\" />") + n.summary() + "]]></description>")
					.append("<content:encoded><![CDATA[" + (image.isEmpty() ? "" : "<p>" + image + " /></p>") + "<p>" + n.text() + "</p>]]></content:encoded>")
					.append("</item>\n");
		}
		return xml.append("</channel>\n</rss>").toString();
	}
}
