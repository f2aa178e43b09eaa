// Stand-in for the app's back-end server (not the real one): in memory, on 127.0.0.1, for runs and tests.
package com.valdezo.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's back-end server (not the real one): in memory, for runs and tests on this machine.
 *
 * Every request is a POST with a form body; replies are {"akfAjaxResult":"success","values":{...}}.
 * Sign-in by the JSESSIONID cookie or the Token header; a signed-in call without a live session
 * gets the header "Code: 1" (the app's sign-in timeout). Trips are computed per route and date,
 * seats taken by orders are kept. Nothing marks an order paid except the test hooks below.
 * POST /gateway/trade is the payment gateway's stand-in: it always refuses.
 */
public class StubServer {

	static final String OPENAPI = "/com/valdezo/pris/openapi/";
	static final String TO_UPMP = "/com/valdezo/pris/html5/payment/toUpmp.action";
	static final String BUDGET = "/com/valdezo/pris/grzx/order/orderBudgetBus.action";
	static final String GATEWAY = "/gateway/trade";
	static final Set<String> PUBLIC = Set.of("personLogin", "findPassword", "cityQueryAll",
			"queryStartStation", "queryPreDate", "queryAllTicket", "queryTicketByBcbh");
	static final Set<String> SIGNED = Set.of("detailPersonalData", "modifyPersonalData",
			"queryTCommonguest", "newTCommonguest", "addOrder", "queryOrderByNo", "orderDetail",
			"orderCancel", "orderquery", "queryTQuestion", "newTQuestion");
	static final Map<String, String> ROUTES = new HashMap<>();                 // 路径 -> 接口名
	static final String JSON = "application/json;charset=UTF-8", TEXT = "text/plain;charset=UTF-8";

	static final int SALE_DAYS = 9;                          // 预售期：今天 + 9 天
	static final long PAY_LIMIT = 15 * 60 * 1000L;           // 15 分钟内付款
	static final long SESSION_IDLE = 30 * 60 * 1000L;        // 会话闲置 30 分钟失效
	static final String NO_TRIPS_TO = "1302";                // 到这个站没有班次
	static final String[] LEAVE = {"07:30", "12:00", "18:45"};
	static final int[] SEATS = {45, 39, 5};                  // 每班座位数，18:45 只有 5 座
	static final Map<String, String> QUESTION_TYPES = new LinkedHashMap<>();
	static {
		QUESTION_TYPES.put("018001", "订单问题");
		QUESTION_TYPES.put("018002", "支付问题");
		QUESTION_TYPES.put("018003", "投诉建议");
		for (String n : PUBLIC)
			ROUTES.put(OPENAPI + n + ".action", n);
		for (String n : SIGNED)
			ROUTES.put(OPENAPI + n + ".action", n);
		ROUTES.put(TO_UPMP, "toUpmp");
		ROUTES.put(BUDGET, "orderBudgetBus");
		ROUTES.put(GATEWAY, "gateway");
	}
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	static final Pattern PASSENGER = Pattern.compile("passengers\\[(\\d+)\\]\\.(\\w+)");

	// ---- 数据 ----
	static class City {
		String name, province, company;
		int x, y;                                            // 位置(公里)，用来算里程
		List<Station> stations = new ArrayList<>();
	}

	static class Station {
		String code, name;
		City city;
		int idx, no;                                         // 城市内序号，全局序号
	}

	static class Member {
		String memId, userName, trueName, pid, phone, email, address, postcode;
		transient String password;
	}

	static class Guest {
		String id, name, pid, phone;
		transient String memId;
	}

	static class Session {
		String userName;
		long used;
	}

	// 班次，字段同 app 的 QueryBusCodeModel
	static class Trip {
		String regsName, departDate, leaveTime, busCompanyCode, busCode, busCodeType,
				startDepotName, startDepotCode, arrivalDepotName, arrivalDepotCode,
				firstDepotName, firstDepotCode, endDepotName, endDepotCode,
				busLevelName, busLevel, busCategoryName, busCategory, busTypeName, busType,
				maxPrice, fullPrice, studentPrice, halfPrice, remainSeats, remainChildren,
				lineCode, distance, ticketEntrance, stopFlag, remark;
		transient String key;
		transient int capacity, remain;
		transient boolean half, student, insured, inProvince;
		transient BigDecimal full, halfBd, studentBd;
	}

	// 订单，字段同 app 的 TOrder
	static class Order {
		String orderId, orderNo, orderMoney, orderTicketMoney, orderInsMoney, startStation,
				arriveStation, classCode, departTime, orderTime, payState, orderState,
				takeTicketNo = "", takfPw = "", remark = "";
		transient String memId, tripKey, tradeNo, departDate, leaveTime;
		transient long created;
		transient List<Integer> seats = new ArrayList<>();
		transient List<Info> infos = new ArrayList<>();
	}

	// 乘客明细，字段同 app 的 TOrderInfo
	static class Info {
		String seatCode, psgName, idCode, insBackState, insState, psgBabyFlag, psgInsuranceFlg,
				ticketType, insPrice, price;
	}

	static class Question {
		String id, theme, questionContent, questionType, questionTime, result = "", resultDate = "";
		transient String memId, typeCode, phone, person, email;
	}

	private final HttpServer server;
	private final ExecutorService pool;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private final SecureRandom random = new SecureRandom();
	private final List<City> cities = new ArrayList<>();
	private final Map<String, Station> stations = new LinkedHashMap<>();
	private final Map<String, Member> members = new LinkedHashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final List<Guest> guests = new ArrayList<>();
	private final Map<String, TreeSet<Integer>> taken = new HashMap<>();   // 班次 -> 已售座位号
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final List<Question> questions = new ArrayList<>();
	private int orderSeq = 1000, guestSeq = 13, questionSeq = 0;
	private String lastOrderId;

	private StubServer(int port) throws IOException {
		seed();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port. */
	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("http://127.0.0.1:" + s.port() + "/");
		Thread.currentThread().join();
	}

	// ---- 测试用钩子 ----

	/** Test only: the order is paid (005002) and waits for its ticket (001007). */
	public synchronized void markPaid(String orderId) {
		Order o = order(orderId);
		if (!"001001".equals(o.orderState))
			throw new IllegalStateException("order " + orderId + " is " + o.orderState + ", not awaiting payment");
		o.payState = "005002";
		o.orderState = "001007";
	}

	/** Test only: the ticket is issued (001003) with a pick-up number and password. */
	public synchronized void markIssued(String orderId) {
		Order o = order(orderId);
		if (!"001001".equals(o.orderState) && !"001007".equals(o.orderState))
			throw new IllegalStateException("order " + orderId + " is " + o.orderState);
		o.payState = "005002";
		o.orderState = "001003";
		o.takeTicketNo = "Q" + o.orderNo.substring(o.orderNo.length() - 8);
		o.takfPw = String.format("%06d", random.nextInt(1000000));
	}

	/** Test only: buying the ticket failed (001004); its seats return. */
	public synchronized void markFailed(String orderId, String remark) {
		Order o = order(orderId);
		if (!"001001".equals(o.orderState) && !"001007".equals(o.orderState))
			throw new IllegalStateException("order " + orderId + " is " + o.orderState);
		o.orderState = "001004";
		o.remark = remark == null ? "" : remark;
		release(o);
	}

	/** Test only: the order was made at orderTime (yyyy-MM-dd HH:mm:ss). */
	public synchronized void setOrderTime(String orderId, String orderTime) {
		order(orderId).orderTime = orderTime;
	}

	/** Test only: forgets every live session. */
	public synchronized void dropSessions() {
		sessions.clear();
	}

	/** The id of the order made last, or null. */
	public synchronized String lastOrderId() {
		return lastOrderId;
	}

	private Order order(String orderId) {
		Order o = orders.get(orderId);
		if (o == null)
			throw new IllegalArgumentException("no order " + orderId);
		expire(o);
		return o;
	}

	// ---- 种子数据 ----
	private void seed() {
		city("北京", "北京", "BJKY", 0, 0, "1101", "六里桥", "1102", "四惠", "1103", "赵公口");
		city("天津", "天津", "TJKY", 110, -40, "1201", "天津西站", "1202", "天津东站");
		city("石家庄", "河北", "SJZKY", -140, -260, "1301", "石家庄客运总站", "1302", "石家庄东站");
		city("保定", "河北", "BDKY", -60, -140, "1401", "保定汽车站", "1402", "保定南站");
		member("1", "zhangsan", "张三", "110101199001011234", "13800138000", "zhangsan@example.com", "北京市东城区", "100010");
		member("2", "lisi", "李四", "", "13900139000", "lisi@example.com", "天津市和平区", "300041");
		guest("11", "1", "李明", "110101198503153214", "13911112222");
		guest("12", "1", "王芳", "120102199208084521", "13722223333");
		guest("13", "1", "张三", "110101199001011234", "13800138000");   // 会员本人，app 会隐藏
		Question q = question("1", "018001", "如何取票", "网上买的票到车站怎么取？", "张三", "13800138000",
				"zhangsan@example.com", LocalDateTime.now().minusDays(2));
		q.result = "请凭取票号和取票密码到车站自助取票机或售票窗口取票。";
		q.resultDate = LocalDateTime.now().minusDays(1).format(SECOND);
	}

	private void city(String name, String province, String company, int x, int y, String... codeNames) {
		City c = new City();
		c.name = name;
		c.province = province;
		c.company = company;
		c.x = x; c.y = y;
		for (int i = 0; i < codeNames.length; i += 2) {
			Station s = new Station();
			s.code = codeNames[i]; s.name = codeNames[i + 1];
			s.city = c;
			s.idx = c.stations.size(); s.no = stations.size() + 1;
			c.stations.add(s);
			stations.put(s.code, s);
		}
		cities.add(c);
	}

	private void member(String id, String user, String name, String pid, String phone, String email, String address, String post) {
		Member m = new Member();
		m.memId = id; m.userName = user;
		m.password = "123456";
		m.trueName = name;
		m.pid = pid;
		m.phone = phone; m.email = email;
		m.address = address; m.postcode = post;
		members.put(user, m);
	}

	private void guest(String id, String memId, String name, String pid, String phone) {
		Guest g = new Guest();
		g.id = id; g.memId = memId;
		g.name = name; g.pid = pid;
		g.phone = phone;
		guests.add(g);
	}

	// ---- HTTP ----
	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = path(ex.getRequestURI());
			String name = ROUTES.get(path);
			if (name == null) {
				send(ex, 404, TEXT, "404 not found: " + path);
				return;
			}
			if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
				send(ex, 405, TEXT, "405 POST only");
				return;
			}
			Map<String, String> form = form(ex.getRequestURI().getRawQuery());
			form.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
			if (name.equals("gateway")) {
				send(ex, 200, TEXT, gateway(form));
				return;
			}
			send(ex, 200, JSON, call(name, form, ex));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, TEXT, "500 " + e);
		}
	}

	// 路径：可能是 "//com/..."（URI 会把 com 当成主机），所以从原文取；双斜杠当一个
	static String path(URI uri) {
		String raw = uri.toString();
		if (raw.contains("://"))
			raw = URI.create(raw).getRawPath();
		int q = raw.indexOf('?');
		if (q >= 0)
			raw = raw.substring(0, q);
		return raw.replaceAll("/{2,}", "/");
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s == null || s.isEmpty())
			return m;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			m.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
		}
		return m;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;                                        // 不是合法的编码就原样用
		}
	}

	static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] b = body.getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	private String reply(String state, Object values) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("akfAjaxResult", state);
		m.put("values", values);
		return gson.toJson(m);
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String str(Map<String, String> f, String k) {
		String v = f.get(k);
		return v == null ? "" : v.trim();
	}

	private synchronized String call(String name, Map<String, String> f, HttpExchange ex) {
		Member m = null;
		if (!PUBLIC.contains(name)) {
			m = signedIn(ex);
			if (m == null) {
				ex.getResponseHeaders().set("Code", "1");
				return reply("timeout", map());
			}
		}
		Object v;
		switch (name) {
		case "personLogin": v = login(f, ex); break;
		case "findPassword": v = findPassword(f); break;
		case "cityQueryAll": v = stationGroups(!"false".equals(str(f, "isStation")), ""); break;
		case "queryStartStation": v = stationGroups(true, "站点"); break;
		case "queryPreDate": v = map("preDate", LocalDate.now().plusDays(SALE_DAYS).format(DAY)); break;
		case "queryAllTicket": v = map("list", trips(str(f, "startDepotCode"), str(f, "arrivalDepotCode"), str(f, "beginTime"))); break;
		case "queryTicketByBcbh": v = ticket(f); break;
		case "detailPersonalData": v = map("member", m); break;
		case "modifyPersonalData": v = modify(m, f); break;
		case "queryTCommonguest": v = map("resultList", guestsOf(m)); break;
		case "newTCommonguest": v = newGuest(m, f); break;
		case "addOrder": v = addOrder(m, f); break;
		case "queryOrderByNo": v = orderByNo(m, str(f, "orderNo")); break;
		case "orderDetail": v = orderDetail(m, str(f, "orderId")); break;
		case "orderCancel": v = cancel(m, str(f, "orderId")); break;
		case "toUpmp": v = toUpmp(m, str(f, "orderId")); break;
		case "orderquery": v = orderList(m, str(f, "orderDate")); break;
		case "orderBudgetBus": v = budget(m, f.getOrDefault("orderIdList", "")); break;
		case "queryTQuestion": v = questionList(m); break;
		case "newTQuestion": v = newQuestion(m, f); break;
		default: throw new IllegalStateException(name);
		}
		return reply("success", v);
	}

	// ---- 会话 ----
	private Member signedIn(HttpExchange ex) {
		long now = System.currentTimeMillis();
		sessions.values().removeIf(s -> now - s.used > SESSION_IDLE);
		List<String> ids = new ArrayList<>();
		for (String c : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
			for (String part : c.split(";")) {
				part = part.trim();
				if (part.startsWith("JSESSIONID="))
					ids.add(part.substring("JSESSIONID=".length()));
			}
		String token = ex.getRequestHeaders().getFirst("Token");
		if (token != null)
			ids.add(token.trim());
		for (String id : ids) {
			Session s = sessions.get(id);
			if (s != null && members.containsKey(s.userName)) {
				s.used = now;
				return members.get(s.userName);
			}
		}
		return null;
	}

	private Object login(Map<String, String> f, HttpExchange ex) {
		Member m = members.get(str(f, "username"));
		if (m == null || !m.password.equals(f.getOrDefault("password", "")))
			return map("result", "用户名或密码错误");
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder id = new StringBuilder();
		for (byte x : b)
			id.append(String.format("%02X", x));
		Session s = new Session();
		s.userName = m.userName;
		s.used = System.currentTimeMillis();
		sessions.put(id.toString(), s);
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
		return map("result", "success", "member", m);
	}

	private Object findPassword(Map<String, String> f) {
		Member m = members.get(str(f, "username"));
		boolean ok = m != null && !m.phone.isEmpty() && m.phone.equals(str(f, "phone"));
		return map("message", ok ? "success" : "用户名与手机号不匹配");
	}

	// ---- 会员 ----
	private Object modify(Member m, Map<String, String> f) {
		if (f.containsKey("member.trueName") && str(f, "member.trueName").isEmpty())
			return map("result", "真实姓名不能为空");
		String pid = str(f, "member.pid");
		if (f.containsKey("member.pid") && !pid.isEmpty() && pid.length() != 18)
			return map("result", "身份证号码应为18位");
		if (f.containsKey("member.trueName")) m.trueName = str(f, "member.trueName");
		if (f.containsKey("member.pid")) m.pid = pid;
		if (f.containsKey("member.phone")) m.phone = str(f, "member.phone");
		if (f.containsKey("member.email")) m.email = str(f, "member.email");
		if (f.containsKey("member.address")) m.address = str(f, "member.address");
		if (f.containsKey("member.postcode")) m.postcode = str(f, "member.postcode");
		return map("result", "success");
	}

	private List<Guest> guestsOf(Member m) {
		List<Guest> list = new ArrayList<>();
		for (Guest g : guests)
			if (g.memId.equals(m.memId))
				list.add(g);
		return list;
	}

	private Object newGuest(Member m, Map<String, String> f) {
		String name = str(f, "tcommonguest.name"), pid = str(f, "tcommonguest.pid");
		if (name.isEmpty())
			return map("result", "乘客姓名不能为空");
		if (pid.length() != 18)
			return map("result", "身份证号码应为18位");
		for (Guest g : guestsOf(m))
			if (g.pid.equalsIgnoreCase(pid))
				return map("result", "该乘客已存在");
		guest(String.valueOf(++guestSeq), m.memId, name, pid, str(f, "tcommonguest.phone"));
		return map("result", "success");
	}

	// ---- 城市、车站 ----
	private Object stationGroups(boolean withStations, String suffix) {
		List<Object> list = new ArrayList<>();
		for (City c : cities) {
			List<Object> st = new ArrayList<>();
			if (withStations)
				for (Station s : c.stations)
					st.add(map("code", s.code, "name", s.name));
			list.add(map("fname", c.name + suffix, "list", st));
		}
		return map("list", list);
	}

	// ---- 班次 ----
	private List<Trip> trips(String from, String to, String date) {
		List<Trip> list = new ArrayList<>();
		Station s = stations.get(from), a = stations.get(to);
		LocalDate d;
		try {
			d = LocalDate.parse(date, DAY);
		} catch (RuntimeException e) {
			return list;
		}
		LocalDate today = LocalDate.now();
		if (s == null || a == null || s.city == a.city || a.code.equals(NO_TRIPS_TO)
				|| d.isBefore(today) || d.isAfter(today.plusDays(SALE_DAYS)))
			return list;
		for (int slot = 0; slot < LEAVE.length; slot++)
			list.add(trip(s, a, d, slot));
		list.sort(Comparator.comparing(t -> t.leaveTime));
		return list;
	}

	private Trip trip(Station s, Station a, LocalDate d, int slot) {
		Trip t = new Trip();
		t.regsName = s.city.name + "长途客运";
		t.departDate = d.format(DAY);
		t.leaveTime = LEAVE[slot];
		t.busCompanyCode = s.city.company;
		t.busCode = String.format("K%02d%02d%d", s.no, a.no, slot + 1);
		// 早班是过路车：始发站是同城的另一个站
		Station first = slot == 0 ? s.city.stations.get((s.idx + 1) % s.city.stations.size()) : s;
		t.busCodeType = slot == 0 ? "1" : "0";                // 0 始发 1 过路
		t.startDepotName = s.name; t.startDepotCode = s.code;
		t.arrivalDepotName = a.name; t.arrivalDepotCode = a.code;
		t.firstDepotName = first.name; t.firstDepotCode = first.code;
		t.endDepotName = a.name; t.endDepotCode = a.code;
		t.busLevelName = slot == 2 ? "高二级" : "高一级";
		t.busLevel = slot == 2 ? "2" : "1";
		t.busCategoryName = slot == 2 ? "中型" : "大型";
		t.busCategory = slot == 2 ? "2" : "3";
		t.busTypeName = slot == 2 ? "卧铺" : "座席";
		t.busType = slot == 2 ? "2" : "1";
		int km = (int) Math.round(Math.hypot(s.city.x - a.city.x, s.city.y - a.city.y)) + 8 * (s.idx + a.idx);
		t.full = BigDecimal.valueOf(15 + km / 5);
		t.halfBd = t.full.divide(BigDecimal.valueOf(2));
		t.studentBd = t.full.multiply(new BigDecimal("0.8"));
		t.fullPrice = t.maxPrice = num(t.full);
		t.halfPrice = num(t.halfBd);
		t.studentPrice = num(t.studentBd);
		t.key = t.departDate + "|" + t.busCode;
		t.capacity = SEATS[slot];
		t.remain = t.capacity - taken.getOrDefault(t.key, new TreeSet<>()).size();
		t.remainSeats = String.valueOf(t.remain);
		t.remainChildren = String.valueOf(Math.min(t.remain, t.capacity / 10 + 1));
		t.lineCode = t.departDate.replace("-", "") + t.busCode;
		t.distance = String.valueOf(km);
		t.ticketEntrance = String.valueOf(slot + 1);
		boolean gone = d.equals(LocalDate.now()) && !LocalTime.now().isBefore(LocalTime.parse(t.leaveTime));
		t.stopFlag = gone ? "2" : "0";
		t.remark = gone ? "已发车" : "";
		// 午班不售半票、学生票；晚班没有保险
		t.half = t.student = slot != 1;
		t.insured = slot != 2;
		t.inProvince = s.city.province.equals(a.city.province);
		return t;
	}

	private Trip findTrip(String from, String to, String date, String busCode, String leaveTime) {
		for (Trip t : trips(from, to, date))
			if (t.busCode.equals(busCode) && (leaveTime.isEmpty() || t.leaveTime.equals(leaveTime)))
				return t;
		return null;
	}

	private String insPrice(Trip t) {
		return !t.insured ? "0" : t.inProvince ? "2" : "3";
	}

	private Object ticket(Map<String, String> f) {
		Trip t = findTrip(str(f, "scdbm"), str(f, "ddzbm"), str(f, "fcrq"), str(f, "bcbh"), str(f, "fcsk"));
		if (t == null)
			return map("result", "班次不存在");
		return map("result", "success", "busCodeModel", t, "serverFee", "0", "insPrice", insPrice(t),
				"isBjp", t.half ? "1" : "0", "isXtp", "1", "isXsp", t.student ? "1" : "0",
				"isBx", t.insured ? "1" : "0", "name", !t.insured ? "无" : t.inProvince ? "省内意外险" : "省外意外险");
	}

	static String num(BigDecimal b) {
		return b.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	static String money(BigDecimal b) {
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	// ---- 订单 ----
	private Object addOrder(Member m, Map<String, String> f) {
		Trip t = findTrip(str(f, "busInfoModel.scdbm"), str(f, "busInfoModel.ddzbm"), str(f, "busInfoModel.fcrq"),
				str(f, "busInfoModel.bcbh"), str(f, "busInfoModel.fcsk"));
		if (t == null || !"0".equals(t.stopFlag))
			return map("result", "overDepartTime");
		TreeMap<Integer, Map<String, String>> ps = new TreeMap<>();
		for (Map.Entry<String, String> e : f.entrySet()) {
			Matcher x = PASSENGER.matcher(e.getKey());
			if (x.matches())
				ps.computeIfAbsent(Integer.parseInt(x.group(1)), k -> new HashMap<>()).put(x.group(2), e.getValue().trim());
		}
		if (ps.isEmpty())
			return map("result", "请选择乘客");
		if (ps.size() > t.remain)
			return map("result", "余票不足，仅剩" + t.remain + "张");
		Order o = new Order();
		BigDecimal tickets = BigDecimal.ZERO, ins = BigDecimal.ZERO;
		Set<String> ids = new TreeSet<>();
		for (Map<String, String> p : ps.values()) {
			String name = p.getOrDefault("cname", ""), id = p.getOrDefault("idCode", "").toUpperCase();
			String type = p.getOrDefault("ticketType", "0").isEmpty() ? "0" : p.get("ticketType");
			String idType = p.getOrDefault("idType", "1101");
			if (name.isEmpty())
				return map("result", "乘客姓名不能为空");
			if (id.isEmpty() || ("1101".equals(idType) && id.length() != 18))
				return map("result", name + "的身份证号码不正确");
			if (!ids.add(id))
				return map("result", "乘客重复：" + name);
			BigDecimal price;
			switch (type) {
			case "0": price = t.full; break;
			case "1":
				if (!t.half)
					return map("result", "该班次不售半票");
				price = t.halfBd;
				break;
			case "2":
				if (!t.student)
					return map("result", "该班次不售学生票");
				price = t.studentBd;
				break;
			default: return map("result", "票种不正确");
			}
			boolean insured = t.insured && "1".equals(p.get("psgInsuranceFlg"));
			BigDecimal insBd = new BigDecimal(insured ? insPrice(t) : "0");
			Info i = new Info();
			i.psgName = name; i.idCode = id;
			i.ticketType = type;
			i.psgBabyFlag = "1".equals(p.get("psgBabyFlg")) ? "1" : "0";
			i.psgInsuranceFlg = insured ? "1" : "0";
			i.insState = insured ? "1" : "0";
			i.insBackState = "0";
			i.insPrice = money(insBd); i.price = money(price);
			o.infos.add(i);
			tickets = tickets.add(price);
			ins = ins.add(insBd);
		}
		// 分配座位：最小的空座号
		TreeSet<Integer> used = taken.computeIfAbsent(t.key, k -> new TreeSet<>());
		int seat = 1;
		for (Info i : o.infos) {
			while (used.contains(seat))
				seat++;
			used.add(seat);
			o.seats.add(seat);
			i.seatCode = String.format("%02d", seat);
		}
		LocalDateTime now = LocalDateTime.now();
		o.orderId = String.valueOf(++orderSeq);
		o.orderNo = "BT" + now.format(STAMP) + o.orderId;
		o.memId = m.memId;
		o.tripKey = t.key;
		o.created = System.currentTimeMillis();
		o.orderTicketMoney = money(tickets);
		o.orderInsMoney = money(ins);
		o.orderMoney = money(tickets.add(ins));
		o.startStation = t.startDepotName; o.arriveStation = t.arrivalDepotName;
		o.classCode = t.busCode;
		o.departDate = t.departDate; o.leaveTime = t.leaveTime;
		o.departTime = t.departDate + " " + t.leaveTime;
		o.orderTime = now.format(SECOND);
		o.payState = "005001"; o.orderState = "001001";
		orders.put(o.orderId, o);
		lastOrderId = o.orderId;
		return map("result", "success", "orderInfo",
				map("totalMoney", o.orderMoney, "orderMap", map("ddh", o.orderNo, "orderId", o.orderId)));
	}

	// 未付款订单超过 15 分钟就算取消，座位放回
	private void expire(Order o) {
		if ("001001".equals(o.orderState) && remainMs(o) == 0) {
			o.orderState = "001002";
			o.remark = "超时未支付，订单已取消";
			release(o);
		}
	}

	private long remainMs(Order o) {
		if (!"001001".equals(o.orderState) || !"005001".equals(o.payState))
			return 0;
		return Math.max(0, o.created + PAY_LIMIT - System.currentTimeMillis());
	}

	private void release(Order o) {
		TreeSet<Integer> used = taken.get(o.tripKey);
		if (used != null)
			o.seats.forEach(used::remove);
		o.seats.clear();
	}

	private Order own(Member m, String orderId) {
		Order o = orders.get(orderId);
		if (o == null || !o.memId.equals(m.memId))
			return null;
		expire(o);
		return o;
	}

	private Object orderByNo(Member m, String orderNo) {
		for (Order o : orders.values())
			if (o.orderNo.equals(orderNo) && own(m, o.orderId) != null)
				return map("orderInfoPreviewModel",
						map("remainTime", String.valueOf(remainMs(o)), "order", o, "orderInfoList", o.infos));
		return map("result", "订单不存在");
	}

	private Object orderDetail(Member m, String orderId) {
		Order o = own(m, orderId);
		if (o == null)
			return map("result", "订单不存在");
		return map("result", map("order", o, "orderInfoList", o.infos));
	}

	private Object cancel(Member m, String orderId) {
		Order o = own(m, orderId);
		if (o == null)
			return map("result", "订单不存在");
		if (!"001001".equals(o.orderState))
			return map("result", "订单不可取消");
		o.orderState = "001002";
		o.remark = "用户取消";
		release(o);
		return map("result", "success");
	}

	private Object toUpmp(Member m, String orderId) {
		Order o = own(m, orderId);
		if (o == null || remainMs(o) == 0)
			return map("result", o == null ? "订单不存在" : "订单不可支付");
		if (o.tradeNo == null)
			o.tradeNo = LocalDateTime.now().format(STAMP) + String.format("%06d", random.nextInt(1000000));
		return map("tradeNo", o.tradeNo);
	}

	private Object orderList(Member m, String orderDate) {
		List<Order> mine = new ArrayList<>();
		for (Order o : orders.values())
			if (own(m, o.orderId) != null && (orderDate.isEmpty() || o.orderTime.startsWith(orderDate)))
				mine.add(o);
		mine.sort(Comparator.comparingInt((Order o) -> Integer.parseInt(o.orderId)).reversed());
		List<Object> list = new ArrayList<>();
		for (Order o : mine)
			list.add(map("ORDER_ID", o.orderId, "ORDER_STATE", o.orderState, "ORDERDATE", o.orderTime.substring(0, 10),
					"ORDERTIME", o.orderTime.substring(11), "START_STATION", o.startStation,
					"ARRIVE_STATION", o.arriveStation, "ORDER_MONEY", o.orderMoney,
					"DEPARTDATE", o.departDate, "DEPARTTIME", o.leaveTime));
		return map("list", list);
	}

	// orderIdList 是 "[1001]" 或 "[1001, 1002]"；回复以原文为键
	private Object budget(Member m, String raw) {
		long least = 0;
		for (String id : raw.replace("[", "").replace("]", "").split(",")) {
			Order o = own(m, id.trim());
			long ms = o == null ? 0 : remainMs(o);
			if (ms > 0 && (least == 0 || ms < least))
				least = ms;
		}
		String msg = least == 0 ? "false" : "请在" + (least + 59999) / 60000 + "分钟内完成支付";
		return map("resultMap", map(raw, msg));
	}

	// ---- 问题 ----
	private Object questionList(Member m) {
		List<Question> list = new ArrayList<>();
		for (Question q : questions)
			if (q.memId.equals(m.memId))
				list.add(q);
		list.sort(Comparator.comparing((Question q) -> q.questionTime)
				.thenComparingInt(q -> Integer.parseInt(q.id)).reversed());
		return map("list", list);
	}

	private Object newQuestion(Member m, Map<String, String> f) {
		String type = str(f, "tquestion.questionType");
		if (str(f, "tquestion.theme").isEmpty())
			return map("result", "问题主题不能为空");
		if (!QUESTION_TYPES.containsKey(type))
			return map("result", "问题类型不正确");
		if (str(f, "tquestion.questionContent").isEmpty())
			return map("result", "问题内容不能为空");
		question(m.memId, type, str(f, "tquestion.theme"), str(f, "tquestion.questionContent"),
				str(f, "tquestion.questionPerson"), str(f, "tquestion.phone"), str(f, "tquestion.email"), LocalDateTime.now());
		return map("result", "success");
	}

	private Question question(String memId, String type, String theme, String content, String person,
			String phone, String email, LocalDateTime time) {
		Question q = new Question();
		q.id = String.valueOf(++questionSeq);
		q.memId = memId;
		q.typeCode = type;
		q.questionType = QUESTION_TYPES.get(type);
		q.theme = theme; q.questionContent = content;
		q.person = person; q.phone = phone;
		q.email = email;
		q.questionTime = time.format(SECOND);
		questions.add(q);
		return q;
	}

	// ---- 支付网关的替身：总是拒绝 ----
	static String gateway(Map<String, String> f) {
		List<String> missing = new ArrayList<>();
		for (String k : new String[] {"version", "charset", "transType", "merId", "orderNumber", "orderAmount", "orderTime"})
			if (str(f, k).isEmpty())
				missing.add(k);
		String reason = !missing.isEmpty() ? "缺少必填字段:" + String.join(",", missing)
				: "本机支付网关只作测试，不受理交易(交易类型" + str(f, "transType") + "，订单号" + str(f, "orderNumber") + ")";
		return "respCode=01&respMsg=" + reason.replaceAll("[&=+%]", "");
	}
}
