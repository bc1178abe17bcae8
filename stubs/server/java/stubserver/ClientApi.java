/*
 * Stands in for the bus client's ticket server (com.lorvavio): http(s)://api.travel-service.example:20180/Index/<Action>
 * (status "true"/"false") and http://faq.travel-service.example/PhoneApp/<Action> (status "200"), plus the pay
 * page it hands out (pay.travel-service.example, always unpaid until a test calls pay()). State: data.json "client".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import static stubserver.StubServer.find;
import static stubserver.StubServer.str;

public class ClientApi {

	private final StubServer s;
	private static final Random RANDOM = new Random();

	ClientApi(StubServer s) {
		this.s = s;
		s.route("api.travel-service.example:20180", "/Index/", this::index);
		s.route("faq.travel-service.example", "/PhoneApp/", this::phoneApp);
		s.route("pay.travel-service.example", "/", this::payPage);
		s.onLoad(this::seed);
	}

	/** Marks an unpaid order paid, as the pay provider would report it; only tests call this. */
	public static void pay(StubServer s, long orderId, String payTypeId) {
		synchronized (s) {
			JsonObject d = s.data("client"), o = find(d.getAsJsonArray("orders"), "OrderId", String.valueOf(orderId));
			setStatus(d, o, "200", payTypeId);
		}
	}

	private JsonObject d() {
		return s.data("client");
	}

	private JsonArray list(String name) {
		return d().getAsJsonArray(name);
	}

	private Object index(StubServer.Req r) {
		try {
			switch (r.rest) {
			case "GetAllStartStation":
				return ok(list("startStations"), "");
			case "GetAllTerminalStation":
				return terminals(r.p("tyId"));
			case "GetSchedule":
				return schedules(r);
			case "GetServerNowDate":
				return StubServer.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			case "GetSeatInfo": {
				JsonObject line = line(r.p("regularNo"));
				return line == null ? fail("班次不存在") : ok(String.valueOf(seatsLeft(line, r.p("departDate"))), "");
			}
			case "GetServiceFee":
				return ok(d().get("serviceFee"), "");
			case "GetInsuranceInfo":
				return ok(d().get("insurance"), "");
			case "AddOrder":
				return addOrder(r);
			case "GetPayType":
				return ok(list("payTypes"), "");
			case "GetPayUrl":
				return payUrl(r.p("orderId"), r.p("payTypeId"));
			case "GenerateIdentifyingCode":
				return identifyingCode(r.p("phone", ""));
			case "Register":
				return register(r);
			case "UserLogin": {
				JsonObject u = find(list("users"), "phone", r.p("UID"));
				return u != null && u.get("password").getAsString().equals(r.p("PWD")) ? ok(account(u), "") : fail("用户名或密码错误");
			}
			case "GetUserOrders":
				return userOrders(r);
			case "GetOrderAndTicketByOrderId": {
				JsonObject o = find(list("orders"), "OrderId", r.p("orderId"));
				if (o == null || !o.get("CreaterKey").getAsString().equals(r.p("userKey"))) {
					return fail("订单不存在");
				}
				return ok(StubServer.obj("order", view(o), "tickets", o.get("tickets")), "");
			}
			}
			return null;
		} catch (RuntimeException e) {
			return fail("参数错误：" + e.getMessage());
		}
	}

	private Object phoneApp(StubServer.Req r) {
		switch (r.rest) {
		case "CheckSystem": {
			JsonElement v = d().getAsJsonObject("versions").get(r.p("platform", ""));
			return v == null ? reply("404", "不支持的平台", null) : reply("200", "", v);
		}
		case "AddFeedback": {
			if (r.p("content", "").trim().isEmpty()) {
				return reply("400", "请填写反馈内容", null);
			}
			JsonObject f = StubServer.obj("id", StubServer.nextId(list("feedback"), "id"), "content", r.p("content"),
					"email", r.p("email", ""), "phone", r.p("phone", ""), "addTime", StubServer.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
			list("feedback").add(f);
			return reply("200", "提交成功", f);
		}
		case "GetFAQList": {
			JsonArray all = list("faq"), a = new JsonArray();
			int limit = Integer.parseInt(r.p("limit", "100"));
			for (int i = 0; i < all.size() && i < limit; i++) {
				a.add(all.get(i));
			}
			return reply("200", "", a);
		}
		}
		return null;
	}

	/** The checkout page a pay URL leads to. */
	private Object payPage(StubServer.Req r) {
		JsonObject o = find(list("orders"), "OrderId", r.p("orderId"));
		JsonObject type = find(list("payTypes"), "payTypeId", r.rest);
		if (o == null || type == null) {
			return null;
		}
		return "<html><body><h3>" + type.get("payTypeName").getAsString() + "</h3><p>订单号 " + o.get("OrderId") + "</p><p>应付金额 ¥"
				+ o.get("PayMoney") + "</p><p>" + ("200".equals(o.get("Status").getAsString()) ? "已支付" : "未支付") + "</p></body></html>";
	}

	/** The terminals that the start station's schedules reach. */
	private Object terminals(String tyId) {
		Set<String> ecodes = new LinkedHashSet<String>();
		for (JsonElement e : list("schedules")) {
			if (str(e, "tyId").equals(tyId)) {
				ecodes.add(str(e, "ecode"));
			}
		}
		JsonArray a = new JsonArray();
		for (JsonElement e : list("terminals")) {
			if (ecodes.contains(str(e, "ecode"))) {
				a.add(e);
			}
		}
		return a.size() == 0 ? fail("当前始发站没有对应的终点站") : ok(a, "");
	}

	private Object schedules(StubServer.Req r) {
		String date = r.p("departDate", ""), scode = r.p("scode", ""), from = r.p("fromTime", "00:00"), to = r.p("toTime", "23:59");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : list("schedules")) {
			JsonObject l = e.getAsJsonObject();
			String t = str(l, "departTime");
			if (date.compareTo(StubServer.day(0)) >= 0 && str(l, "tyId").equals(r.p("tyId")) && (scode.isEmpty() || scode.equals(str(l, "scode")))
					&& str(l, "ecode").equals(r.p("ecode")) && t.compareTo(from) >= 0 && t.compareTo(to) <= 0) {
				JsonObject m = l.deepCopy();
				m.remove("seats");
				m.addProperty("departDate", date);
				m.addProperty("canSell", "1".equals(str(l, "canSell")) && seatsLeft(l, date) > 0 ? "1" : "0");
				found.add(m);
			}
		}
		found.sort((a, b) -> str(a, "departTime").compareTo(str(b, "departTime")));
		return ok(StubServer.GSON.toJsonTree(found), "");
	}

	private Object addOrder(StubServer.Req r) {
		JsonObject c = JsonParser.parseString(r.p("connecter")).getAsJsonObject(), sch = JsonParser.parseString(r.p("schedule")).getAsJsonObject();
		JsonArray ps = JsonParser.parseString(r.p("passengers")).getAsJsonArray();
		JsonObject user = find(list("users"), "id", str(c, "id"));
		JsonObject line = line(str(sch, "regularno"));
		String date = str(sch, "departdate");
		int max = d().getAsJsonObject("serviceFee").getAsJsonArray("serviceFee").size();
		if (user == null) {
			return fail("请先登录");
		}
		if (line == null || !str(line, "tyId").equals(str(sch, "tyId")) || !str(line, "ecode").equals(str(sch, "ecode"))) {
			return fail("班次不存在");
		}
		if (ps.size() == 0 || ps.size() > max) {
			return fail("每个订单可有1至" + max + "位乘客");
		}
		if (str(c, "userName").trim().isEmpty() || str(c, "phone").trim().isEmpty()) {
			return fail("请填写联系人");
		}
		if (!"1".equals(str(line, "canSell")) || departure(line, date) < System.currentTimeMillis() + 2 * 3600000L) {
			return fail("该班次已停止售票");
		}
		if (seatsLeft(line, date) < ps.size()) {
			return fail("余票不足");
		}
		JsonObject o = makeOrder(user, line, date, ps, str(c, "userName"), str(c, "phone"), d().get("payMinutes").getAsInt());
		list("orders").add(o);
		return ok(view(o), "");
	}

	private Object payUrl(String orderId, String payTypeId) {
		JsonObject o = find(list("orders"), "OrderId", orderId);
		if (o == null) {
			return fail("订单不存在");
		}
		if (!"100".equals(str(o, "Status")) || o.get("PayExpirationTime").getAsLong() < System.currentTimeMillis()) {
			return fail("订单已支付或已过期");
		}
		if (find(list("payTypes"), "payTypeId", payTypeId) == null) {
			return fail("不支持的支付方式");
		}
		return ok("http://pay.travel-service.example/" + payTypeId + "?orderId=" + orderId + "&money=" + o.get("PayMoney"), "");
	}

	private Object identifyingCode(String phone) {
		if (!phone.matches("1\\d{10}")) {
			return fail("手机号码格式不正确");
		}
		if (find(list("users"), "phone", phone) != null) {
			return fail("该手机号已注册");
		}
		// No text message goes out here, unlike the real service, which sends the code to the
		// phone. The code is only kept in the stub server, and tests read it there with
		// sms(phone).
		s.sendSms(phone);
		return ok("", "验证码已发送");
	}

	private Object register(StubServer.Req r) {
		String phone = r.p("phone", "");
		if (r.p("userName", "").trim().isEmpty() || r.p("password", "").isEmpty()) {
			return fail("请填写用户名和密码");
		}
		if (find(list("users"), "phone", phone) != null) {
			return fail("该手机号已注册");
		}
		if (!s.checkSms(phone, r.p("verifyCode"))) {
			return fail("验证码错误");
		}
		JsonObject u = StubServer.obj("id", StubServer.nextId(list("users"), "id"), "userName", r.p("userName"), "phone", phone,
				"password", r.p("password"), "email", r.p("email", ""), "idCard", r.p("idCard", ""), "userType", r.p("userType", "1"));
		list("users").add(u);
		return ok(account(u), "");
	}

	private Object userOrders(StubServer.Req r) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonElement e : list("orders")) {
			if (str(e, "CreaterKey").equals(r.p("userKey")) && str(e, "Status").equals(r.p("statusKey"))) {
				mine.add(e.getAsJsonObject());
			}
		}
		mine.sort((a, b) -> Long.compare(b.get("OrderId").getAsLong(), a.get("OrderId").getAsLong()));
		int page = Integer.parseInt(r.p("page", "1")), size = Integer.parseInt(r.p("size", "10"));
		JsonArray a = new JsonArray();
		for (int i = (page - 1) * size; i >= 0 && i < mine.size() && i < page * size; i++) {
			a.add(view(mine.get(i)));
		}
		return ok(a, String.valueOf(mine.size()));
	}

	/** Turns the order seeds of the data file (dates relative to today) into orders. */
	private void seed() {
		JsonArray seeds = list("orders");
		d().add("orders", new JsonArray());
		for (JsonElement e : seeds) {
			JsonObject sd = e.getAsJsonObject(), user = find(list("users"), "id", str(sd, "user"));
			int payMinutes = sd.has("payMinutes") ? sd.get("payMinutes").getAsInt() : d().get("payMinutes").getAsInt();
			JsonObject o = makeOrder(user, line(str(sd, "regularNo")), StubServer.day(sd.get("day").getAsInt()), sd.getAsJsonArray("passengers"),
					str(user, "userName"), str(user, "phone"), payMinutes);
			setStatus(d(), o, str(sd, "status"), "alipaywap");
			list("orders").add(o);
		}
	}

	/** A new unpaid order for passengers (name, phone, idCard, insurance) on a schedule line and date, priced by the server. */
	private JsonObject makeOrder(JsonObject user, JsonObject line, String date, JsonArray ps, String contact, String phone, int payMinutes) {
		long id = Math.max(10001, StubServer.nextId(list("orders"), "OrderId")), now = System.currentTimeMillis();
		double price = Double.parseDouble(str(line, "price")), insurance = Double.parseDouble(str(d().getAsJsonObject("insurance"), "price"));
		JsonArray fees = d().getAsJsonObject("serviceFee").getAsJsonArray("serviceFee"), tickets = new JsonArray();
		double fee = 0, insured = 0;
		int seat = line.get("seats").getAsInt() - seatsLeft(line, date);
		for (int i = 0; i < ps.size(); i++) {
			JsonObject p = ps.get(i).getAsJsonObject();
			fee += fees.get(i).getAsDouble();
			insured += p.has("insurance") && p.get("insurance").getAsBoolean() ? insurance : 0;
			tickets.add(StubServer.obj("OrderId", id, "TicketTypeName", "全票", "SeatTypeName", "普通座", "TicketPrice", price,
					"ServerPrice", fees.get(i).getAsDouble(), "UserName", str(p, "name"), "UserPhone", str(p, "phone"), "UserIDCard", str(p, "idCard"),
					"ValidateCode", "", "GSCodeStr", "", "StatusKey", "100", "SeatKey", String.valueOf(seat + i + 1), "TicketPassword", ""));
		}
		double sum = price * ps.size() + fee + insured;
		return StubServer.obj("OrderId", id, "ContactName", contact, "ContactPhone", phone, "ContactIDCard", "", "RegularNo", str(line, "regularNo"),
				"RegularName", str(line, "sname") + "-" + str(line, "ename"), "Scode", str(line, "scode"), "Sname", str(line, "sname"),
				"Ecode", str(line, "ecode"), "Ename", str(line, "ename"), "DepartureDate", "/Date(" + departure(line, date) + ")/",
				"TicketsNum", String.valueOf(ps.size()), "SumPrice", sum, "TicketsPrice", price * ps.size(), "ServerPrice", fee,
				"ComingKey", "ANDROID", "AddTime", "/Date(" + now + ")/", "CreaterIP", "127.0.0.1", "CreaterKey", str(user, "id"), "CreaterType", "1",
				"CreaterName", str(user, "userName"), "Status", "100", "PayExpirationTime", now + payMinutes * 60000L, "PayMoney", sum,
				"TyId", str(line, "tyId"), "PayTypeKey", "", "PayTypeName", "", "PayTime", "", "TicketPassword", "", "OrderRemark", "", "tickets", tickets);
	}

	private static void setStatus(JsonObject d, JsonObject o, String status, String payTypeId) {
		o.addProperty("Status", status);
		if ("200".equals(status)) {
			o.addProperty("PayTypeKey", payTypeId);
			o.addProperty("PayTypeName", str(find(d.getAsJsonArray("payTypes"), "payTypeId", payTypeId), "payTypeName"));
			o.addProperty("PayTime", "/Date(" + System.currentTimeMillis() + ")/");
		}
		for (JsonElement t : o.getAsJsonArray("tickets")) {
			t.getAsJsonObject().addProperty("StatusKey", status);
			t.getAsJsonObject().addProperty("ValidateCode", "200".equals(status) ? String.format("%06d", RANDOM.nextInt(1000000)) : "");
		}
	}

	/** Seats left on a line's date: its seats less the tickets of paid orders and of unpaid ones still in their pay window. */
	private int seatsLeft(JsonObject line, String date) {
		int n = line.get("seats").getAsInt();
		long dep = departure(line, date), now = System.currentTimeMillis();
		for (JsonElement e : list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "RegularNo").equals(str(line, "regularNo")) && str(o, "DepartureDate").equals("/Date(" + dep + ")/")
					&& ("200".equals(str(o, "Status")) || "100".equals(str(o, "Status")) && o.get("PayExpirationTime").getAsLong() > now)) {
				n -= o.get("TicketsNum").getAsInt();
			}
		}
		return Math.max(n, 0);
	}

	private static long departure(JsonObject line, String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date + " " + str(line, "departTime")).getTime();
		} catch (Exception e) {
			throw new IllegalArgumentException("日期 " + date);
		}
	}

	private JsonObject line(String regularNo) {
		return find(list("schedules"), "regularNo", regularNo);
	}

	/** An order as the client gets it (without its tickets). */
	private static JsonObject view(JsonObject o) {
		JsonObject v = o.deepCopy();
		v.remove("tickets");
		return v;
	}

	private static JsonObject account(JsonObject u) {
		JsonObject v = u.deepCopy();
		v.remove("password");
		return v;
	}

	private static JsonObject ok(Object data, String msg) {
		return StubServer.obj("status", "true", "msg", msg, "data", data);
	}

	private static JsonObject fail(String msg) {
		return StubServer.obj("status", "false", "msg", msg);
	}

	private static JsonObject reply(String status, String msg, Object data) {
		return StubServer.obj("status", status, "msg", msg, "data", data);
	}
}
