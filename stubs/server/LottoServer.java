// Stand-in for the app's drawing-data server and notification server, for local runs and tests.
// Plain JDK 17, one file; start it from the project root with
//     java stubs/server/LottoServer.java [port] [datafile]
// (defaults: port 8642 on 127.0.0.1, data file stubs/server/drawings.txt). Every drawing answer is
// computed from the data file; notification settings are kept in memory while it runs.
//
// Endpoints (answers are UTF-8; element names are the SharedPreferences keys LottoStore reads):
//   GET  /current?lotto=1[&state=CA]                 the newest drawing of the lotto
//   GET  /history?lotto=1[&page=1][&state=CA]        page of 10 drawings, newest first, page 1 first
//   GET  /search?lotto=1&date=MM-dd-yyyy[&state=CA]  the drawing of that date (none: no <drawing>)
//        -> <drawings ...><drawing><lottoid>1</lottoid>...</drawing>...</drawings>
//   POST /notify   form o,a,v,ov,od,l,t,i,n,u (LottoStore.submitNotificationSettings)
//        -> text/plain: the uid assigned to notification id n (the same uid for the same n)
// The state parameter changes the prize tables: in California (CA) prizes below the jackpot are
// pari-mutuel and the multiplier option is not offered.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SplittableRandom;

public class LottoServer {

	static final int PAGE_SIZE = 10;
	static final DateTimeFormatter DATE_PARAM = DateTimeFormatter.ofPattern("MM-dd-yyyy", Locale.US);
	static final DateTimeFormatter DATE_TEXT = DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US);

	static Map<String, Lotto> lottos = new LinkedHashMap<>();
	static final Map<String, String> uids = new HashMap<>();
	static final Map<String, Map<String, String>> notifySettings = new HashMap<>();
	static int nextUid = 100001;

	static class Lotto {
		String id;
		Map<String, String> fields = new LinkedHashMap<>();
		Set<DayOfWeek> days = EnumSet.noneOf(DayOfWeek.class);
		String option;
		String ball;
		List<String[]> tiers = new ArrayList<>();
		List<String[]> tiers2 = new ArrayList<>();
		LocalDate second;
		String nextJackpot;
		String nextCash;
		List<Draw> draws = new ArrayList<>();
	}

	static class Draw {
		LocalDate date;
		String numbers;
		String special;
		String multiplier;
		String jackpot;
		String cash;
		String jackpotWinners;
		String match5Winners;
		String numbers2;
		String special2;
		String topWinners2;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		Path data = args.length > 1 ? Path.of(args[1]) : Path.of("stubs/server/drawings.txt");
		if (args.length < 2 && !Files.exists(data)) {
			data = Path.of("drawings.txt");
		}
		lottos = load(data);

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/current", LottoServer::current);
		server.createContext("/history", LottoServer::history);
		server.createContext("/search", LottoServer::search);
		server.createContext("/notify", LottoServer::notify);
		server.createContext("/", ex -> send(ex, 404, "text/plain", "unknown path"));
		server.start();
		for (Lotto lotto : lottos.values()) {
			System.out.println("lotto " + lotto.id + " (" + lotto.fields.get("lottoname") + "): "
					+ lotto.draws.size() + " drawings, newest " + lotto.draws.get(0).date.format(DATE_PARAM));
		}
		System.out.println("serving " + data + " on http://127.0.0.1:" + port + "/");
	}

	// **** DATA FILE ****************************************

	static Map<String, Lotto> load(Path file) throws IOException {
		Map<String, Lotto> result = new LinkedHashMap<>();
		Lotto lotto = null;
		int lineNo = 0;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			lineNo++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			try {
				if (line.startsWith("lotto ")) {
					lotto = new Lotto();
					lotto.id = line.substring(6).trim();
					lotto.fields.put("lottoid", lotto.id);
					result.put(lotto.id, lotto);
					continue;
				}
				int eq = line.indexOf('=');
				if (lotto == null || eq < 0) {
					throw new IllegalArgumentException("expected \"lotto <id>\" or \"key = value\"");
				}
				String key = line.substring(0, eq).trim();
				String value = line.substring(eq + 1).trim();
				String[] parts = value.split("\\|", -1);
				switch (key) {
				case "days":
					for (String day : value.split(",")) {
						lotto.days.add(dayOf(day.trim()));
					}
					break;
				case "option":
					lotto.option = value;
					break;
				case "ball":
					lotto.ball = value;
					break;
				case "tier":
					lotto.tiers.add(expect(parts, 4));
					break;
				case "tier2":
					lotto.tiers2.add(expect(parts, 3));
					break;
				case "second":
					lotto.second = LocalDate.parse(value, DATE_PARAM);
					break;
				case "next":
					expect(parts, 2);
					lotto.nextJackpot = parts[0];
					lotto.nextCash = parts[1];
					break;
				case "draw":
					lotto.draws.add(parseDraw(lotto, parts));
					break;
				default:
					lotto.fields.put(key, value);
				}
			} catch (RuntimeException ex) {
				throw new IllegalArgumentException(file + ":" + lineNo + ": " + ex.getMessage(), ex);
			}
		}
		for (Lotto l : result.values()) {
			if (l.draws.isEmpty() || l.tiers.isEmpty() || l.days.isEmpty() || l.nextJackpot == null) {
				throw new IllegalArgumentException(file + ": lotto " + l.id
						+ " needs days, tier, next and draw lines");
			}
			// newest first
			l.draws.sort(Comparator.comparing((Draw d) -> d.date).reversed());
		}
		return result;
	}

	static DayOfWeek dayOf(String text) {
		for (DayOfWeek day : DayOfWeek.values()) {
			if (day.name().startsWith(text.toUpperCase(Locale.US)) && text.length() >= 3) {
				return day;
			}
		}
		throw new IllegalArgumentException("unknown day " + text);
	}

	static String[] expect(String[] parts, int count) {
		if (parts.length != count) {
			throw new IllegalArgumentException("expected " + count + " fields split by |, found " + parts.length);
		}
		return parts;
	}

	static Draw parseDraw(Lotto lotto, String[] parts) {
		if (parts.length != 8 && parts.length != 11) {
			throw new IllegalArgumentException("a draw has 8 or 11 fields split by |, found " + parts.length);
		}
		Draw draw = new Draw();
		draw.date = LocalDate.parse(parts[0], DATE_PARAM);
		draw.numbers = parts[1];
		draw.special = parts[2];
		draw.multiplier = parts[3];
		draw.jackpot = parts[4];
		draw.cash = parts[5];
		draw.jackpotWinners = parts[6];
		draw.match5Winners = parts[7];
		if (parts.length == 11) {
			draw.numbers2 = parts[8];
			draw.special2 = parts[9];
			draw.topWinners2 = parts[10];
			checkNumbers(lotto, draw.numbers2, draw.special2);
		}
		checkNumbers(lotto, draw.numbers, draw.special);
		if (!lotto.days.contains(draw.date.getDayOfWeek())) {
			throw new IllegalArgumentException(draw.date + " is not a drawing day of lotto " + lotto.id);
		}
		return draw;
	}

	static void checkNumbers(Lotto lotto, String numbers, String special) {
		String[] list = numbers.split("-");
		int count = Integer.parseInt(lotto.fields.get("numberballcount"));
		int min = Integer.parseInt(lotto.fields.get("numberballmin"));
		int max = Integer.parseInt(lotto.fields.get("numberballmax"));
		if (list.length != count) {
			throw new IllegalArgumentException(numbers + ": expected " + count + " numbers");
		}
		for (String number : list) {
			int n = Integer.parseInt(number);
			if (n < min || n > max) {
				throw new IllegalArgumentException(numbers + ": " + n + " out of range");
			}
		}
		int s = Integer.parseInt(special);
		if (s < Integer.parseInt(lotto.fields.get("specialballmin1"))
				|| s > Integer.parseInt(lotto.fields.get("specialballmax1"))) {
			throw new IllegalArgumentException("special ball " + s + " out of range");
		}
	}

	// **** ANSWERS ******************************************

	/** One drawing as the keys LottoStore reads: the lotto's fixed fields, its next drawing, and the drawing. */
	static Map<String, String> record(Lotto lotto, Draw draw, boolean california) {
		Map<String, String> r = new LinkedHashMap<>(lotto.fields);
		Draw newest = lotto.draws.get(0);
		LocalDate next = newest.date.plusDays(1);
		while (!lotto.days.contains(next.getDayOfWeek())) {
			next = next.plusDays(1);
		}
		r.put("nextdrawingdate", next.format(DATE_TEXT));
		r.put("currentjackpot", lotto.nextJackpot);
		r.put("currentcashoption", lotto.nextCash);

		String date = draw.date.format(DATE_TEXT);
		r.put("drawingdate", date);
		r.put("jackpot", draw.jackpot);
		r.put("cashoption", draw.cash);
		r.put("numbers", draw.numbers);
		if (lotto.option != null && !draw.multiplier.equals("-")) {
			r.put("numberoption", lotto.option.toUpperCase(Locale.US) + " " + draw.multiplier + "X");
		}
		r.put("numberspecial1", draw.special);
		r.put("winnerinfo", winners("Jackpot", draw.jackpotWinners));
		r.put("winnerdetails", winners("Match 5", draw.match5Winners));
		// the jackpot of the drawing after this one
		int index = lotto.draws.indexOf(draw);
		r.put("notes", "Next jackpot: " + (index == 0 ? lotto.nextJackpot : lotto.draws.get(index - 1).jackpot));
		r.put("payouts", payouts(lotto, draw, california));

		if (lotto.second != null && !draw.date.isBefore(lotto.second) && draw.numbers2 != null) {
			r.put("drawingdate2", "DOUBLE PLAY");
			r.put("jackpot2", lotto.tiers2.get(0)[2]);
			r.put("numbers2", draw.numbers2);
			r.put("numberspecial12", draw.special2);
			r.put("winnerinfo2", winners("Top prize", draw.topWinners2));
			StringBuilder table = new StringBuilder("Double Play prizes for " + date
					+ ". They are fixed amounts and are not multiplied.}-|-|-|Match|Prize");
			int tierNo = 1;
			for (String[] tier : lotto.tiers2) {
				table.append('}').append(tier[0]).append('|').append(tier[1]).append('|').append(tierNo++)
						.append('|').append(matchLabel(lotto, tier)).append('|').append(tier[2]);
			}
			r.put("payouts2", table.toString());
		}
		return r;
	}

	static String winners(String label, String states) {
		if (states.equals("-")) {
			return label + " winners: none";
		}
		return label + (states.contains(",") ? " winners: " : " winner: ") + states.replace(",", ", ");
	}

	static String matchLabel(Lotto lotto, String[] tier) {
		if (tier[1].equals("1")) {
			return tier[0].equals("0") ? lotto.ball : tier[0] + " + " + lotto.ball;
		}
		return tier[0];
	}

	/**
	 * The prize table in the form LottoStore.lookupPayout and PrizeTableFragment read: caption, then
	 * rows split by "}", fields split by "|": match|bonus|tier|label|prize[|option prize], with a
	 * header row first and "-" for no option prize.
	 */
	static String payouts(Lotto lotto, Draw draw, boolean california) {
		String date = draw.date.format(DATE_TEXT);
		StringBuilder table = new StringBuilder();
		boolean option = !california && lotto.option != null && !draw.multiplier.equals("-");
		if (california) {
			table.append("Prizes for ").append(date).append(" in California. Prizes below the jackpot are"
					+ " pari-mutuel: they depend on sales and on the number of winners.");
			if (lotto.option != null) {
				table.append(" The ").append(lotto.option).append(" is not offered in California.");
			}
			table.append("}-|-|-|Match|Prize");
		} else if (option) {
			table.append("Prizes for ").append(date).append(". ").append(lotto.option).append(' ')
					.append(draw.multiplier).append("X: prizes won with the ").append(lotto.option)
					.append(" are multiplied by ").append(draw.multiplier).append(", except the jackpot.");
			for (String[] tier : lotto.tiers) {
				if (tier[3].startsWith("$")) {
					table.append(" Match ").append(matchLabel(lotto, tier)).append(" with the ")
							.append(lotto.option).append(" pays ").append(tier[3]).append('.');
				}
			}
			table.append("}-|-|-|Match|Prize|").append(lotto.option).append(' ').append(draw.multiplier).append('X');
		} else {
			table.append("Prizes for ").append(date).append(".}-|-|-|Match|Prize");
		}
		int tierNo = 1;
		for (String[] tier : lotto.tiers) {
			boolean jackpot = tier[2].equals("JACKPOT");
			String prize = jackpot ? draw.jackpot : tier[2];
			if (california && !jackpot) {
				prize = pariMutuel(lotto, draw, tierNo, money(tier[2]));
			}
			table.append('}').append(tier[0]).append('|').append(tier[1]).append('|').append(tierNo)
					.append('|').append(matchLabel(lotto, tier)).append('|').append(prize);
			if (option) {
				String optionPrize = tier[3];
				if (optionPrize.equals("x")) {
					optionPrize = dollars(money(prize) * Long.parseLong(draw.multiplier));
				}
				table.append('|').append(optionPrize);
			}
			tierNo++;
		}
		return table.toString();
	}

	/** A California prize: the fixed prize scaled by a factor 0.45 to 1.55 that depends on the drawing and tier. */
	static String pariMutuel(Lotto lotto, Draw draw, int tierNo, long fixedPrize) {
		SplittableRandom random = new SplittableRandom((lotto.id + "|" + draw.date + "|" + tierNo).hashCode());
		double factor = 0.45 + random.nextDouble() * 1.1;
		return dollars(Math.max(1, Math.round(fixedPrize * factor)));
	}

	static long money(String text) {
		return Long.parseLong(text.replace("$", "").replace(",", "").trim());
	}

	static String dollars(long amount) {
		return "$" + String.format(Locale.US, "%,d", amount);
	}

	// **** HTTP *********************************************

	static void current(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		Lotto lotto = lottoOf(ex, q);
		if (lotto == null) {
			return;
		}
		boolean california = "CA".equals(q.get("state"));
		List<Map<String, String>> records = List.of(record(lotto, lotto.draws.get(0), california));
		sendDrawings(ex, "lotto=\"" + lotto.id + "\"" + stateAttr(q), records);
	}

	static void history(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		Lotto lotto = lottoOf(ex, q);
		if (lotto == null) {
			return;
		}
		int page;
		try {
			page = Integer.parseInt(q.getOrDefault("page", "1"));
		} catch (NumberFormatException nfe) {
			page = 0;
		}
		if (page < 1) {
			send(ex, 400, "text/plain", "page must be a number from 1");
			return;
		}
		boolean california = "CA".equals(q.get("state"));
		int total = lotto.draws.size();
		int from = Math.min((page - 1) * PAGE_SIZE, total);
		int to = Math.min(from + PAGE_SIZE, total);
		List<Map<String, String>> records = new ArrayList<>();
		for (Draw draw : lotto.draws.subList(from, to)) {
			records.add(record(lotto, draw, california));
		}
		int pages = (total + PAGE_SIZE - 1) / PAGE_SIZE;
		sendDrawings(ex, "lotto=\"" + lotto.id + "\"" + stateAttr(q) + " page=\"" + page + "\" pages=\""
				+ pages + "\" total=\"" + total + "\"", records);
	}

	static void search(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		Lotto lotto = lottoOf(ex, q);
		if (lotto == null) {
			return;
		}
		LocalDate date;
		try {
			date = LocalDate.parse(q.getOrDefault("date", ""), DATE_PARAM);
		} catch (DateTimeParseException dpe) {
			send(ex, 400, "text/plain", "date must be MM-dd-yyyy");
			return;
		}
		boolean california = "CA".equals(q.get("state"));
		List<Map<String, String>> records = new ArrayList<>();
		for (Draw draw : lotto.draws) {
			if (draw.date.equals(date)) {
				records.add(record(lotto, draw, california));
			}
		}
		sendDrawings(ex, "lotto=\"" + lotto.id + "\"" + stateAttr(q) + " date=\"" + date.format(DATE_PARAM)
				+ "\" count=\"" + records.size() + "\"", records);
	}

	static void notify(HttpExchange ex) throws IOException {
		if (!ex.getRequestMethod().equals("POST")) {
			send(ex, 405, "text/plain", "POST the settings form");
			return;
		}
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = parseForm(body);
		String id = form.get("n");
		if (id == null || id.isEmpty()) {
			send(ex, 400, "text/plain", "missing notification id n");
			return;
		}
		String uid;
		synchronized (uids) {
			uid = uids.get(id);
			if (uid == null) {
				uid = String.valueOf(nextUid++);
				uids.put(id, uid);
			}
			form.put("updated", LocalDateTime.now().toString());
			notifySettings.put(id, form);
		}
		System.out.println("  notify: id ..." + id.substring(Math.max(0, id.length() - 12)) + " -> uid " + uid
				+ ", settings " + form.get("i") + ", state " + form.get("l") + ", " + uids.size() + " id(s) known");
		send(ex, 200, "text/plain", uid);
	}

	static Lotto lottoOf(HttpExchange ex, Map<String, String> q) throws IOException {
		if (!ex.getRequestMethod().equals("GET")) {
			send(ex, 405, "text/plain", "use GET");
			return null;
		}
		Lotto lotto = lottos.get(q.getOrDefault("lotto", ""));
		if (lotto == null) {
			send(ex, 404, "text/plain", "unknown lotto " + q.get("lotto"));
		}
		return lotto;
	}

	static String stateAttr(Map<String, String> q) {
		return q.containsKey("state") ? " state=\"" + xml(q.get("state")) + "\"" : "";
	}

	static Map<String, String> query(HttpExchange ex) {
		String raw = ex.getRequestURI().getRawQuery();
		return parseForm(raw == null ? "" : raw);
	}

	/** Lenient: the app does not URL-encode its form, so text that does not decode is kept as sent. */
	static Map<String, String> parseForm(String text) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException iae) {
				// keep it raw
			}
			map.put(key, value);
		}
		return map;
	}

	static void sendDrawings(HttpExchange ex, String attributes, List<Map<String, String>> records)
			throws IOException {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<drawings ");
		sb.append(attributes).append(">\n");
		for (Map<String, String> record : records) {
			sb.append("<drawing>\n");
			for (Map.Entry<String, String> e : record.entrySet()) {
				sb.append("  <").append(e.getKey()).append('>').append(xml(e.getValue())).append("</")
						.append(e.getKey()).append(">\n");
			}
			sb.append("</drawing>\n");
		}
		sb.append("</drawings>\n");
		send(ex, 200, "text/xml", sb.toString());
	}

	static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
	}
}
