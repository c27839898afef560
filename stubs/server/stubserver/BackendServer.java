// Replacement for the lawyer app's backend (the real server can't be had): a small HTTP server that serves
// the app's calls, web pages, avatars and update download under /youlv, and the chat relay under /relay,
// from the in-memory Store.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class BackendServer {
	static final int PAGE = 3;
	/** Calls that act for the logged-in account. */
	static final Set<String> SESSION = Set.of("lawyerInfo", "firstEdit", "edit", "thumb", "updateThumb", "canUpdateThumb",
			"sign", "issigned", "changeconsult", "repassword", "records", "recordAndUserInfo", "changeWsStatus", "productorders",
			"productorderinfo", "productorderstatus", "lawyerusers", "cutUser", "notification", "accept", "consult",
			"usergetallcrs", "feedback");

	public final Store store = new Store();
	public final String baseUrl;
	private final HttpServer http;
	private final Random random = new Random();

	private BackendServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
		baseUrl = "http://localhost:" + http.getAddress().getPort();
	}

	/** Starts a server on the port (0 for a free one); the app's base is baseUrl + "/youlv". */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("backend " + s.baseUrl + "/youlv, chat relay " + s.baseUrl + "/relay");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> p = form(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded"))
				p.putAll(form(new String(body, StandardCharsets.UTF_8)));
			String sub = path.startsWith("/youlv/") ? path.substring(6) : path;
			synchronized (store) {
				if (sub.startsWith("/img/")) {
					send(ex, "image/png", image(sub.substring(5)));
				} else if (path.startsWith("/relay/voice/")) {
					Map<String, Object> m = Store.find(store.history, path.substring(13));
					send(ex, "audio/amr", Base64.getDecoder().decode((String) m.get("voice")));
				} else if (sub.startsWith("/app/lawyer/web/")) {
					send(ex, "text/html;charset=UTF-8", html(sub, p).getBytes(StandardCharsets.UTF_8));
				} else if (sub.equals(store.version.get("aupdateurl"))) {
					// No APK is built here: the download is a stand-in body of the version's name.
					send(ex, "application/vnd.android.package-archive", ("lawyer " + store.version.get("aversion")).getBytes());
				} else {
					Object r = path.startsWith("/relay/") ? relay(path, p, ex.getRequestMethod())
							: sub.startsWith("/app/") ? api(sub.substring(sub.lastIndexOf('/') + 1), p, body, ex) : null;
					if (r == null) {
						send(ex, 404, "text/plain", "not found".getBytes());
						return;
					}
					JsonElement t = Store.GSON.toJsonTree(r);
					absolute(t, "http://" + ex.getRequestHeaders().getFirst("Host"));
					send(ex, "application/json;charset=UTF-8", Store.GSON.toJson(t).getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Map<String, Object> api(String call, Map<String, String> p, byte[] body, HttpExchange ex) {
		String sid = null;
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null)
			for (String c : cookie.split(";\\s*"))
				if (c.startsWith("YLSID="))
					sid = c.substring(6);
		Map<String, Object> me = store.sessions.get(sid);
		Map<String, Object> r = me == null && SESSION.contains(call) ? no("请先登录") : call(call, p, body, me, sid, ex);
		if (r != null && call.equals("issigned"))
			r.putIfAbsent("status", "-1");
		if (r != null && call.equals("recordAndUserInfo") && !(Boolean) r.get("success"))
			r.put("entity", Map.of());
		return r;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> call(String call, Map<String, String> p, byte[] body, Map<String, Object> me, String sid, HttpExchange ex) {
		Store s = store;
		String today = LocalDate.now().toString();
		switch (call) {
		// accounts
		case "privatetoken": {
			String t = UUID.randomUUID().toString();
			s.tokens.add(t);
			return res(true, "", t);
		}
		case "token": {
			String phone = p.get("phone");
			boolean forget = "true".equals(p.get("forget"));
			if (!s.tokens.remove(p.get("privatetoken")))
				return no("请求已失效，请重试");
			if (phone == null || !phone.matches("\\d{11}"))
				return no("手机号格式不正确");
			if (forget == (s.byPhone(phone) == null))
				return no(forget ? "该手机号尚未注册" : "该手机号已注册");
			String code = String.format("%06d", random.nextInt(1000000));
			s.codes.put(phone, code);
			return res(true, "验证码已发送", code);
		}
		case "register": {
			String phone = p.get("phone");
			if (s.byPhone(phone) != null)
				return no("该手机号已注册");
			if (phone == null || !Objects.equals(p.get("token"), s.codes.get(phone)))
				return no("验证码错误");
			if (blank(p.get("password")))
				return no("请输入密码");
			s.codes.remove(phone);
			Map<String, Object> l = new LinkedHashMap<>();
			l.put("id", s.nextId());
			l.put("phone", phone);
			l.put("password", p.get("password"));
			l.put("level", Boolean.parseBoolean(p.get("level")));
			l.put("isEdit", false);
			l.put("isConsult", false);
			l.put("workLife", 0L);
			l.put("points", 0L);
			l.put("winRate", 0.0);
			l.put("clients", new ArrayList<>());
			s.lawyers.add(l);
			return res(true, "注册成功", null);
		}
		case "login": {
			Map<String, Object> l = s.byPhone(p.get("phone"));
			if (l == null || !l.get("password").equals(p.get("password")))
				return no("手机号或密码错误");
			String id = UUID.randomUUID().toString();
			s.sessions.put(id, l);
			ex.getResponseHeaders().add("Set-Cookie", "YLSID=" + id + "; Path=/");
			return res(true, "登录成功", lawyer(l));
		}
		case "logout":
			s.sessions.remove(sid);
			return res(true, "已退出登录", null);
		case "newpassword": {
			Map<String, Object> l = s.byPhone(p.get("phone"));
			if (l == null)
				return no("该手机号尚未注册");
			if (!Objects.equals(p.get("token"), s.codes.get(p.get("phone"))))
				return no("验证码错误");
			if (blank(p.get("password")))
				return no("请输入新密码");
			s.codes.remove(p.get("phone"));
			l.put("password", p.get("password"));
			return res(true, "密码已重置，请重新登录", null);
		}
		case "repassword":
			if (!me.get("password").equals(p.get("oldpassword")))
				return no("原密码错误");
			if (blank(p.get("newpassword")))
				return no("请输入新密码");
			me.put("password", p.get("newpassword"));
			return res(true, "密码修改成功", null);
		// profile
		case "lawyerInfo":
			return res(true, "", lawyer(me));
		case "otherLawyerInfo": {
			Map<String, Object> l = Store.find(s.lawyers, p.get("lawyerId"));
			return l == null ? no("律师不存在") : res(true, "", lawyer(l));
		}
		case "firstEdit":
		case "edit":
			for (String k : List.of("firstName", "lastName", "email", "age", "sex", "specialty", "officeName", "lawyerTitle",
					"workLife", "aptitudes", "lawyerIntroduce")) {
				String v = p.get(k);
				if (!blank(v))
					me.put(k, v.matches("\\d+") && (k.equals("age") || k.equals("workLife")) ? Long.valueOf(v) : v.trim());
			}
			if (call.equals("edit"))
				return res(true, "资料已保存", lawyer(me));
			me.put("isEdit", true);
			me.remove("isAttestation");
			return res(true, "资料已提交，请等待审核", lawyer(me));
		case "canUpdateThumb":
			return today.equals(me.get("thumbDay")) ? no("头像每天只能修改一次") : res(true, "可以修改头像", null);
		case "updateThumb":
			if (today.equals(me.get("thumbDay")))
				return no("头像每天只能修改一次");
			me.put("thumbDay", today);
		case "thumb": {
			if (body.length == 0)
				return no("请选择头像");
			String name = "lawyer" + me.get("id") + "-" + s.nextId() + ".jpg";
			s.images.put(name, body);
			me.put("thumb", "/youlv/img/" + name);
			return res(true, "头像已上传", null);
		}
		case "issigned": {
			Map<String, Object> r = res(true, "", points(me));
			r.put("status", today.equals(me.get("signDay")) ? "0" : "1");
			return r;
		}
		case "sign":
			if (today.equals(me.get("signDay")))
				return no("今天已经签到过了");
			me.put("signDay", today);
			me.put("points", num(me.get("points")) + 5);
			return res(true, "签到成功，积分+5", points(me));
		case "changeconsult": {
			boolean on = !Boolean.TRUE.equals(me.get("isConsult"));
			me.put("isConsult", on);
			return res(true, on ? "已开始接单" : "已停止接单", null);
		}
		// lists and pages
		case "lawyerSort": {
			String key = "false".equals(p.get("sortType")) ? "points" : "winRate";
			List<Map<String, Object>> l = lawyers(null, false);
			l.sort(Comparator.comparingDouble(m -> -((Number) m.getOrDefault(key, 0)).doubleValue()));
			return res(true, "", views(page(l, p.get("pageIndex"), PAGE)));
		}
		case "lawyerList": {
			String cat = s.category(p.get("specialtyId"));
			if (cat == null)
				return no("请选择专业类别");
			int size = blank(p.get("maxResult")) ? PAGE : Integer.parseInt(p.get("maxResult"));
			return res(true, "", Map.of("entitys", views(page(lawyers(cat, false), p.get("pageIndex"), size))));
		}
		case "searchLawyer": {
			String q = p.get("search");
			if (blank(q))
				return no("请输入律师姓名、律所或专长");
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> m : lawyers(null, false))
				if ((str(m, "firstName") + str(m, "lastName") + " " + str(m, "officeName") + " " + str(m, "specialty")).contains(q.trim()))
					l.add(m);
			return l.isEmpty() ? no("没有找到相关律师") : res(true, "", views(l));
		}
		case "lookPraiseByLawyerId":
			return res(true, "", page(where(s.comments, "lawyerId", p.get("lawyerId")), p.get("pageIndex"), PAGE));
		case "all": {
			if (!ex.getRequestURI().getPath().contains("classicCases"))
				return res(true, "", page(s.anecdotes, p.get("pageIndex"), PAGE));
			List<Map<String, Object>> l = s.cases;
			if (!blank(p.get("lawyerId")))
				l = where(l, "lawyerId", p.get("lawyerId"));
			if (!blank(p.get("type")))
				l = where(l, "type", p.get("type"));
			return res(true, "", page(l, p.get("pageIndex"), PAGE));
		}
		case "feedback": {
			if (blank(p.get("content")))
				return no("请填写反馈内容");
			Map<String, Object> f = new LinkedHashMap<>();
			f.put("lawyerId", me.get("id"));
			f.put("content", p.get("content"));
			f.put("terminal", p.get("terminal"));
			f.put("createAt", now());
			s.feedback.add(f);
			return res(true, "感谢您的反馈，我们会尽快处理", null);
		}
		case "version": {
			Map<String, Object> r = res(true, "", null);
			r.put("entitys", s.version);
			return r;
		}
		// orders
		case "records": {
			boolean done = "true".equals(p.get("isSuccess"));
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> m : where(where(s.records, "lawyerId", me.get("id")), "type", p.get("type")))
				if (Boolean.TRUE.equals(m.get("isSuccess")) == done)
					l.add(m);
			return res(true, "", page(l, p.get("pageIndex"), PAGE));
		}
		case "recordAndUserInfo": {
			Map<String, Object> m = mine(s.records, p.get("recordId"), me);
			return m == null ? no("订单不存在") : res(true, "", Map.of("record", m, "user", Store.find(s.users, m.get("userId"))));
		}
		case "changeWsStatus": {
			Map<String, Object> m = mine(s.records, p.get("recordId"), me);
			if (m == null)
				return no("订单不存在");
			m.put("isSuccess", "true".equals(p.get("isSuccess")));
			m.put("payed", "true".equals(p.get("isPayed")));
			return res(true, "true".equals(p.get("isSuccess")) ? "订单已完成" : "订单状态已更新", null);
		}
		case "productorders": {
			boolean done = "1".equals(p.get("status"));
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> m : where(s.productOrders, "lawyerId", me.get("id")))
				if (num(m.get("status")) >= 3 == done)
					l.add(m);
			return res(true, "", page(l, p.get("pageIndex"), PAGE));
		}
		case "productorderinfo": {
			Map<String, Object> m = mine(s.productOrders, p.get("proid"), me);
			if (m == null)
				return no("订单不存在");
			Map<String, Object> r = res(true, "", m);
			Map<String, Object> product = new LinkedHashMap<>();
			for (String k : List.of("thumb", "name", "title", "limitation"))
				product.put(k, m.get(k));
			product.put("deposit", m.get("current"));
			r.put("entity2", product);
			return r;
		}
		case "productorderstatus": {
			Map<String, Object> m = mine(s.productOrders, p.get("proid"), me);
			long to = blank(p.get("status")) ? -1 : Long.parseLong(p.get("status"));
			if (m == null || to < 2 || to > 3 || to != num(m.get("status")) + 1)
				return no("订单状态不能修改");
			m.put("status", to);
			if (!blank(p.get("address")))
				m.put("address", p.get("address"));
			return res(true, to == 2 ? "已开始服务" : "服务已完成", null);
		}
		// clients
		case "userInfo": {
			Map<String, Object> u = Store.find(s.users, p.get("userId"));
			return u == null ? no("用户不存在") : res(true, "", u);
		}
		case "lawyerusers": {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Object id : (List<Object>) me.get("clients"))
				l.add(Store.find(s.users, id));
			return res(true, "", l);
		}
		case "cutUser": {
			List<Object> l = (List<Object>) me.get("clients");
			return l.removeIf(id -> String.valueOf(id).equals(p.get("userId"))) ? res(true, "已删除该用户", null) : no("该用户不在列表中");
		}
		case "hasLawyer":
			return lawyers(null, true).isEmpty() ? no("暂无可接单的律师") : res(true, "", null);
		case "createRecordZx": {
			Map<String, Object> u = Store.find(s.users, p.get("userId"));
			String cat = s.category(p.get("zxType"));
			if (u == null || cat == null)
				return no("请选择用户和咨询类别");
			Map<String, Object> l;
			if ("true".equals(p.get("rondam"))) {
				List<Map<String, Object>> c = lawyers(cat, true);
				if (c.isEmpty())
					return no("暂无可接单的" + cat + "律师");
				l = c.get(random.nextInt(c.size()));
			} else if ((l = Store.find(s.lawyers, p.get("lawyerId"))) == null)
				return no("律师不存在");
			Map<String, Object> m = record(l, u, 3);
			m.put("zxType", cat);
			return res(true, "已为用户指定" + str(l, "firstName") + str(l, "lastName") + "律师", null);
		}
		case "notification": {
			Map<String, Object> u = Store.find(s.users, p.get("userId"));
			String cat = s.category(p.get("specialtyId"));
			if (u == null || cat == null)
				return no("请选择用户和咨询类别");
			List<Map<String, Object>> l = lawyers(cat, false);
			if (l.isEmpty())
				return no("暂无" + cat + "律师");
			l.sort(Comparator.comparingDouble(m -> -((Number) m.getOrDefault("winRate", 0)).doubleValue()));
			StringBuilder text = new StringBuilder("为您推荐" + cat + "律师排行:");
			for (Map<String, Object> m : l.subList(0, Math.min(3, l.size())))
				text.append(" ").append(str(m, "firstName")).append(str(m, "lastName"));
			s.send((String) me.get("phone"), (String) u.get("phone"), "txt", text.toString(), null, 0);
			return res(true, "已向用户推荐" + cat + "律师", null);
		}
		case "createRecordWs": {
			Map<String, Object> c = Store.find(s.records, p.get("consultId"));
			Map<String, Object> u = Store.find(s.users, c != null ? c.get("userId") : p.get("userId"));
			List<Map<String, Object>> free = lawyers(null, true);
			if (u == null)
				return no("用户不存在");
			if (blank(p.get("wsType")))
				return no("请填写文书类型");
			if (free.isEmpty() && c == null)
				return no("暂无可接单的律师");
			Map<String, Object> m = record(c != null ? Store.find(s.lawyers, c.get("lawyerId")) : free.get(random.nextInt(free.size())), u, 1);
			List<Map<String, Object>> req = new ArrayList<>();
			for (String x : String.valueOf(p.get("requireContextArr")).split("<&>"))
				if (!blank(x) && !x.equals("null"))
					req.add(Map.of("requireContext", x));
			m.put("wsType", p.get("wsType"));
			m.put("price", p.get("price"));
			m.put("yuangao", p.get("yuangao"));
			m.put("beigao", p.get("beigao"));
			m.put("requires", req);
			m.put("linePay", true);
			m.put("payed", false);
			return res(true, "文书订单已创建，等待用户支付", null);
		}
		case "consult":
			for (Map<String, Object> m : where(s.records, "lawyerId", me.get("id")))
				if (num(m.get("type")) == 3 && !m.containsKey("accepted") && Boolean.FALSE.equals(m.get("isSuccess"))) {
					Map<String, Object> u = Store.find(s.users, m.get("userId"));
					return res(true, "", Map.of("id", m.get("id"), "userId", u.get("id"), "phone", u.get("phone"), "zxType", m.get("zxType")));
				}
			return no("暂无新的咨询");
		case "accept": {
			Map<String, Object> u = Store.find(s.users, p.get("userId"));
			Map<String, Object> m = Store.find(s.records, p.get("consultId"));
			if (u == null)
				return no("用户不存在");
			boolean yes = "true".equals(p.get("accept"));
			if (m != null)
				m.put("accepted", yes);
			List<Object> l = (List<Object>) me.get("clients");
			if (yes && !l.contains(u.get("id")))
				l.add(u.get("id"));
			return res(true, yes ? "已接入该用户" : "已拒绝该咨询", u.get("phone"));
		}
		case "nomore": {
			Map<String, Object> m = Store.find(s.records, p.get("consultId"));
			if (m == null)
				return no("咨询不存在");
			m.put("isSuccess", true);
			return res(true, "会话已结束", null);
		}
		case "addcrs": {
			if (Store.find(s.users, p.get("userId")) == null)
				return no("用户不存在");
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", s.nextId());
			m.put("createAt", now());
			m.put("created", System.currentTimeMillis());
			for (String k : List.of("userId", "uname", "lawyerName", "fromUser", "toUser", "username", "lawyerthumb", "userthumb", "ask", "anwser"))
				m.put(k, p.get(k));
			s.crs.add(0, m);
			return res(true, "咨询记录已保存", null);
		}
		case "consultingRecord":
			if (blank(p.get("userId")))
				return no("请选择企业用户");
			return res(true, "", page(where(s.crs, "userId", p.get("userId")), p.get("pageIndex"), PAGE));
		case "usergetcrs": {
			Map<String, Object> c = Store.find(s.crs, p.get("consultingRecordId"));
			if (c == null)
				return no("咨询记录不存在");
			// The transcript runs from the pair's previous record to this one.
			long since = 0;
			for (Map<String, Object> o : where(where(s.crs, "fromUser", c.get("fromUser")), "toUser", c.get("toUser")))
				if (num(o.get("created")) < num(c.get("created")))
					since = Math.max(since, num(o.get("created")));
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> m : s.between(str(c, "fromUser"), str(c, "toUser"), since, num(c.get("created")))) {
				Map<String, Object> t = new LinkedHashMap<>();
				t.put("ufrom", m.get("from"));
				t.put("uto", m.get("to"));
				t.put("created", m.get("time"));
				t.put("bodies", body(m));
				l.add(t);
			}
			return res(true, "", page(l, p.get("pageIndex"), 20));
		}
		case "usergetallcrs": {
			List<Map<String, Object>> h = s.between((String) me.get("phone"), String.valueOf(p.get("phone")), 0, Long.MAX_VALUE);
			int from = blank(p.get("cursor")) ? 0 : Integer.parseInt(p.get("cursor"));
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> m : h.subList(Math.min(from, h.size()), Math.min(from + PAGE, h.size())))
				l.add(Map.of("from", m.get("from"), "to", m.get("to"), "created", m.get("time"), "payload", Map.of("bodies", List.of(body(m)))));
			Map<String, Object> e = new LinkedHashMap<>();
			e.put("statusCode", 200);
			e.put("cursor", from + PAGE < h.size() ? String.valueOf(from + PAGE) : null);
			e.put("entities", l);
			return res(true, "", e);
		}
		default:
			return null;
		}
	}

	private Map<String, Object> relay(String path, Map<String, String> p, String method) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("ok", true);
		switch (path) {
		case "/relay/users":
			if (store.chatAccounts.containsKey(p.get("username")))
				return fail(-1015, "user already exists");
			store.chatAccounts.put(p.get("username"), p.get("password"));
			return r;
		case "/relay/login":
			if (p.get("username") == null || !Objects.equals(store.chatAccounts.get(p.get("username")), p.get("password")))
				return fail(-1005, "wrong user name or password");
			String session = UUID.randomUUID().toString();
			store.chatSessions.put(p.get("username"), session);
			r.put("session", session);
			r.put("time", System.currentTimeMillis());
			return r;
		case "/relay/messages":
			if (method.equals("GET")) {
				if (p.get("session") != null && !p.get("session").equals(store.chatSessions.get(p.get("user"))))
					return fail(-1014, "logged in on another device");
				List<Map<String, Object>> q = store.queues.remove(p.get("user"));
				r.put("messages", q == null ? List.of() : q);
				return r;
			}
			Map<String, Object> m = store.send(p.get("from"), p.get("to"), p.get("type"), p.get("text"), p.get("voice"),
					blank(p.get("length")) ? 0 : Long.parseLong(p.get("length")));
			r.put("id", m.get("id"));
			r.put("time", m.get("time"));
			return r;
		default:
			return null;
		}
	}

	private static Map<String, Object> fail(int code, String error) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("ok", false);
		r.put("code", code);
		r.put("error", error);
		return r;
	}

	/** A relay message as a transcript body: text, or a voice served from the relay. */
	private static Map<String, Object> body(Map<String, Object> m) {
		Map<String, Object> b = new LinkedHashMap<>();
		b.put("type", m.get("type"));
		if ("txt".equals(m.get("type")))
			b.put("msg", m.get("text"));
		else {
			b.put("length", m.get("length"));
			b.put("url", "/relay/voice/" + m.get("id"));
		}
		return b;
	}

	/** A lawyer as the app reads it: no password, with the praise and the specialty list worked out. */
	private Map<String, Object> lawyer(Map<String, Object> l) {
		Map<String, Object> v = new LinkedHashMap<>(l);
		v.keySet().removeAll(List.of("password", "clients", "signDay", "thumbDay"));
		double sum = 0;
		List<Map<String, Object>> c = where(store.comments, "lawyerId", l.get("id"));
		for (Map<String, Object> m : c)
			sum += ((Number) m.get("lServiceScore")).doubleValue();
		v.put("avgPraise", c.isEmpty() ? 0.0 : Math.round(sum / c.size() * 10) / 10.0);
		v.put("countPraise", c.size());
		List<Map<String, Object>> sp = new ArrayList<>();
		for (String name : str(l, "specialty").split("[、,，]"))
			if (!name.isEmpty())
				sp.add(Map.of("specialtyName", name));
		v.put("specialtys", sp);
		return v;
	}

	private List<Map<String, Object>> views(List<Map<String, Object>> l) {
		List<Map<String, Object>> v = new ArrayList<>();
		for (Map<String, Object> m : l)
			v.add(lawyer(m));
		return v;
	}

	/** Approved lawyers (not assistants), of a category if given, and only those taking consultations if asked. */
	private List<Map<String, Object>> lawyers(String cat, boolean consulting) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> m : store.lawyers)
			if (Boolean.TRUE.equals(m.get("level")) && Boolean.TRUE.equals(m.get("isAttestation")) && (cat == null || str(m, "specialty").contains(cat))
					&& (!consulting || Boolean.TRUE.equals(m.get("isConsult"))))
				l.add(m);
		return l;
	}

	private Map<String, Object> record(Map<String, Object> lawyer, Map<String, Object> user, int type) {
		Map<String, Object> m = new LinkedHashMap<>();
		long id = store.nextId();
		m.put("id", id);
		m.put("lawyerId", lawyer.get("id"));
		m.put("userId", user.get("id"));
		m.put("type", type);
		m.put("createAt", now());
		m.put("isSuccess", false);
		m.put("recordNo", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
		store.records.add(0, m);
		return m;
	}

	private static Map<String, Object> mine(List<Map<String, Object>> l, String id, Map<String, Object> me) {
		Map<String, Object> m = Store.find(l, id);
		return m != null && String.valueOf(m.get("lawyerId")).equals(String.valueOf(me.get("id"))) ? m : null;
	}

	private static List<Map<String, Object>> where(List<Map<String, Object>> l, String key, Object value) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Map<String, Object> m : l)
			if (String.valueOf(m.get(key)).equals(String.valueOf(value)))
				r.add(m);
		return r;
	}

	private String html(String sub, Map<String, String> p) {
		Map<String, Object> m = sub.endsWith("/t_tell") ? Map.of("title", "发布说明", "content", store.data.get("tell"))
				: sub.contains("classicCase") ? Store.find(store.cases, p.get("classicCaseId")) : Store.find(store.anecdotes, p.get("anecdoteId"));
		if (m == null)
			m = Map.of("title", "内容不存在", "content", "");
		else if (m.containsKey("lookCount"))
			m.put("lookCount", num(m.get("lookCount")) + 1);
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + m.get("title") + "</title></head><body><h3>"
				+ m.get("title") + "</h3><p>" + str(m, "createAt") + "</p>" + m.get("content") + "</body></html>";
	}

	/** Uploaded images, and a plain square of its own colour for each seeded picture. */
	private byte[] image(String name) {
		return store.images.computeIfAbsent(name, n -> {
			BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Graphics g = im.getGraphics();
			g.setColor(new Color(n.hashCode() & 0xffffff));
			g.fillRect(0, 0, 64, 64);
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			try {
				ImageIO.write(im, "png", o);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			return o.toByteArray();
		});
	}

	/** Picture and voice paths become absolute URLs on the host the request came to. */
	private static void absolute(JsonElement e, String host) {
		if (e.isJsonArray())
			e.getAsJsonArray().forEach(x -> absolute(x, host));
		else if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			for (String k : o.keySet()) {
				JsonElement v = o.get(k);
				if (v.isJsonPrimitive() && v.getAsString().startsWith("/") && (k.endsWith("thumb") || k.equals("url")))
					o.addProperty(k, host + v.getAsString());
				else
					absolute(v, host);
			}
		}
	}

	/** One page (1-based; blank or 0 is the first) of a list. */
	private static <T> List<T> page(List<T> l, String pageIndex, int size) {
		int from = blank(pageIndex) ? 0 : Math.max(0, Integer.parseInt(pageIndex.trim()) - 1) * size;
		return new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
	}

	private static Map<String, Object> res(boolean ok, String msg, Object entity) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("success", ok);
		r.put("message", msg);
		if (entity != null)
			r.put("entity", entity);
		return r;
	}

	/** A refusal; the message is also the entity, which some screens show instead. */
	private static Map<String, Object> no(String msg) {
		return res(false, msg, msg);
	}

	private static String points(Map<String, Object> me) {
		return String.valueOf((double) num(me.get("points")));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String str(Map<String, Object> m, String k) {
		return m.get(k) == null ? "" : String.valueOf(m.get(k));
	}

	private static long num(Object o) {
		return o == null ? 0 : ((Number) o).longValue();
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static Map<String, String> form(String s) {
		Map<String, String> p = new HashMap<>();
		if (s != null)
			for (String kv : s.split("&"))
				if (!kv.isEmpty()) {
					int i = kv.indexOf('=');
					p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
							i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
		return p;
	}

	private static void send(HttpExchange ex, String type, byte[] b) throws IOException {
		send(ex, 200, type, b);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}
}
