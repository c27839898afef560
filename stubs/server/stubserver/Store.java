// Replacement for the lawyer app's backend store (the real server can't be had): the backend's and the
// chat relay's data, in memory, seeded from data.json on the class path.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	final Map<String, Object> data;
	public final List<Map<String, Object>> lawyers, users, cases, anecdotes, comments, records, productOrders, crs, feedback, history;
	final List<String> specialties;
	public final Map<String, Object> version;
	final Set<String> tokens = new HashSet<>();
	public final Map<String, String> codes = new HashMap<>();
	public final Map<String, Map<String, Object>> sessions = new HashMap<>();
	final Map<String, byte[]> images = new HashMap<>();
	public final Map<String, String> chatAccounts = new HashMap<>();
	/** The session of each chat name's latest relay login; an older session is logged in elsewhere. */
	final Map<String, String> chatSessions = new HashMap<>();
	final Map<String, List<Map<String, Object>>> queues = new HashMap<>();
	long seq = 1000;

	@SuppressWarnings("unchecked")
	Store() {
		data = GSON.fromJson(new InputStreamReader(Store.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8),
				new TypeToken<Map<String, Object>>() {}.getType());
		lawyers = list("lawyers");
		users = list("users");
		cases = list("cases");
		anecdotes = list("anecdotes");
		comments = list("comments");
		records = list("records");
		productOrders = list("productOrders");
		crs = list("crs");
		feedback = list("feedback");
		history = new ArrayList<>();
		specialties = (List<String>) data.get("specialties");
		version = (Map<String, Object>) data.get("version");
		// Every client and lawyer has a chat account named by phone with the phone as password, as the app makes its own.
		for (Map<String, Object> m : users)
			chatAccounts.put((String) m.get("phone"), (String) m.get("phone"));
		for (Map<String, Object> m : lawyers)
			chatAccounts.put((String) m.get("phone"), (String) m.get("phone"));
		for (Map<String, Object> m : list("messages"))
			history.add(message((String) m.get("from"), (String) m.get("to"), "txt", (String) m.get("text"), null, 0,
					(Long) m.get("time")));
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> list(String key) {
		Object l = data.get(key);
		return l == null ? new ArrayList<>() : (List<Map<String, Object>>) l;
	}

	public static Map<String, Object> find(List<Map<String, Object>> list, Object id) {
		for (Map<String, Object> m : list)
			if (String.valueOf(m.get("id")).equals(String.valueOf(id)))
				return m;
		return null;
	}

	public Map<String, Object> byPhone(String phone) {
		for (Map<String, Object> m : lawyers)
			if (m.get("phone").equals(phone))
				return m;
		return null;
	}

	/** Category 1..9 as its name, or null. */
	String category(String id) {
		try {
			return specialties.get(Integer.parseInt(id) - 1);
		} catch (RuntimeException e) {
			return null;
		}
	}

	long nextId() {
		return ++seq;
	}

	private Map<String, Object> message(String from, String to, String type, String text, String voice, long length, long time) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", String.valueOf(nextId()));
		m.put("from", from);
		m.put("to", to);
		m.put("type", type);
		m.put("text", text);
		m.put("voice", voice);
		m.put("length", length);
		m.put("time", time);
		return m;
	}

	/** A chat message: queued for its recipient and kept in the history. */
	public Map<String, Object> send(String from, String to, String type, String text, String voice, long length) {
		Map<String, Object> m = message(from, to, type, text, voice, length, System.currentTimeMillis());
		history.add(m);
		queues.computeIfAbsent(to, k -> new ArrayList<>()).add(m);
		return m;
	}

	/** The history between two chat names, oldest first, after one time and up to another. */
	List<Map<String, Object>> between(String a, String b, long since, long until) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> m : history)
			if ((long) m.get("time") > since && (long) m.get("time") <= until && (a.equals(m.get("from")) && b.equals(m.get("to")) || b.equals(m.get("from")) && a.equals(m.get("to"))))
				l.add(m);
		return l;
	}
}
