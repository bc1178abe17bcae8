/*
 * Stands in for the bus side of the bus and train app's servers (com.dorroro): cities (api.travel-app.example and
 * api.travel.example /products/...), tickets (api.ticketapp.example/products/getgoods), service cost, insurance and
 * orders (api.bus-tickets.example, api.travel-app.example), pay types, pay and the pay page (api.travel-app.example/cash/payment/...; orders
 * stay unpaid until a test calls pay()), order lists (api.travel-app.example) and detail (api.coachline.example),
 * coupons (.../userred/query_red_use and query_red_list on :8080), promotions (api.tripservice.example/marketing/...)
 * and the support phone (testapi.*:8080/tianya.apidata/sys/get_sysphone). Envelope as in AccountApi.
 * State: data.json "bus" (members: "account"). Tickets run daily on each line's schedules for saleDays days from today;
 * a ticket's goodsid = (productid * 10 + schedule index) * 100000 + the departure day (days since 1970-01-01).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

import static stubserver.AccountApi.fail;
import static stubserver.AccountApi.in;
import static stubserver.AccountApi.ok;
import static stubserver.StubServer.day;
import static stubserver.StubServer.find;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

public class BusApi {

	private static final Random RANDOM = new Random();
	private final StubServer s;

	BusApi(StubServer s) {
		this.s = s;
		StubServer.Handler h = r -> AccountApi.call(this::bus, r);
		s.route("api\\.(travel-app|travel|ticketapp|bus-tickets|coachline)\\.example", "/", h);
		s.route("api\\.tripservice\\.example", "/marketing/", h);
		s.route("testapi\\.(tripservice|coachline)\\.example:8080", "/tianya.apidata/sys/", h);
		s.route("newapi\\.(travel-app|tripservice)\\.example:8080", "/tianya.apidata/userred/", h);
		s.route("api\\.host\\.example:8080", "/apidata/userred/", h);
		s.onLoad(this::seed);
	}

	/** Marks an unpaid order paid, as the pay provider would report it (tickets get their codes, the coupon is used); only tests call this. */
	public static void pay(StubServer s, long orderId) {
		synchronized (s) {
			JsonObject o = find(s.data("bus").getAsJsonArray("orders"), "order_id", String.valueOf(orderId)), red;
			paid(o);
			if ((red = find(s.data("bus").getAsJsonArray("reds"), "id", str(o, "red_id"))) != null) {
				red.addProperty("usedOrder", orderId);
			}
		}
	}

	private JsonArray list(String name) {
		return s.data("bus").getAsJsonArray(name);
	}

	private Object bus(StubServer.Req r) throws Exception {
		if (r.host.equals("api.tripservice.example") && r.path.startsWith("/marketing/img/")) {
			// each promotion's image is the one placeholder PNG kept beside data.json
			return find(list("promotions"), "imageurl", "http://" + r.host + r.path) == null ? null
					: Files.readAllBytes(StubServer.dataFile().resolveSibling("promotion.png"));
		}
		switch (r.host + r.path) {
		case "api.travel-app.example/products/get_hotcity": {
			JsonArray a = new JsonArray();
			for (JsonElement c : list("hotCities")) {
				a.add(obj("city", c, "province", str(find(list("cities"), "cityname", c.getAsString()), "province")));
			}
			return ok(a, "", a.size());
		}
		case "api.travel.example/products/get_allstartcity": {
			TreeMap<String, JsonArray> groups = new TreeMap<String, JsonArray>();
			for (JsonObject c : cities(null)) {
				groups.computeIfAbsent(str(c, "firstchar"), k -> new JsonArray()).add(c);
			}
			JsonArray a = new JsonArray();
			groups.forEach((k, v) -> a.add(obj("firstchar", k, "lstcitys", v)));
			return ok(a, "", a.size());
		}
		case "api.travel.example/products/getstartcity": {
			String q = r.p("cityname", "");
			JsonArray a = new JsonArray();
			for (JsonObject c : cities(null)) {
				if (q.matches("[a-zA-Z]") ? str(c, "firstchar").equalsIgnoreCase(q) : str(c, "cityname").contains(q) || str(c, "longspell").startsWith(q.toLowerCase())) {
					a.add(c);
				}
			}
			return ok(obj("resultList", a), "", a.size());
		}
		case "api.travel.example/products/getstopcity": {
			JsonArray a = new JsonArray();
			cities(r.p("startcityname", "")).forEach(a::add);
			return ok(obj("resultList", a), "", a.size());
		}
		case "api.ticketapp.example/products/getgoods":
			return goods(r);
		case "api.bus-tickets.example/orders/getservicecost":
			return ok(fee(ticket(r.p("goodsid", ""))), "", 1);
		case "api.bus-tickets.example/products/getinsurance":
		case "api.travel-app.example/products/getinsurance":
			ticket(r.p("goodsid", ""));
			return ok(list("insurances"), "", list("insurances").size());
		case "api.bus-tickets.example/orders/create":
		case "api.travel-app.example/orders/create":
			return create(in(r, "data"));
		case "api.travel-app.example/cash/payment/getpaytype": {
			JsonObject in = in(r, "data");
			JsonArray a = new JsonArray();
			for (JsonElement p : list("payTypes")) {
				if (str(p, "platform").equals(str(in, "platform")) && str(p, "pay_type").equals(str(in, "type"))) {
					a.add(p);
				}
			}
			return ok(obj("resultList", a), "", a.size());
		}
		case "api.travel-app.example/cash/payment/dopay":
			return dopay(in(r, "data"));
		case "api.travel-app.example/cash/payment/page": {
			JsonObject o = find(list("orders"), "order_id", r.p("order_id", ""));
			return o == null ? null : payPage(o).replace("</body>", "<a href=\"http://api.travel-app.example/cash/payment/return?order_id=" + str(o, "order_id") + "\">返回商户</a></body>");
		}
		case "api.travel-app.example/orders/getorders_list":
			return orders(in(r, "data"), in(r, "filter"));
		case "api.coachline.example/orders/getorder":
			return ok(order(str(in(r, "data"), "order_id")), "", 1);
		case "api.tripservice.example/marketing/getappativitylist": {
			JsonArray a = new JsonArray();
			for (JsonElement p : list("promotions")) {
				if (p.getAsJsonObject().get("endDay").getAsInt() >= 0) {
					a.add(obj("imageurl", str(p, "imageurl"), "url", "http://api.tripservice.example/marketing/page?id=" + str(p, "id"), "desc", str(p, "title")));
				}
			}
			return ok(a, "", a.size());
		}
		case "api.tripservice.example/marketing/page": {
			JsonObject p = find(list("promotions"), "id", r.p("id", ""));
			return p == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + str(p, "title") + "</title></head><body><h3>" + str(p, "title")
					+ "</h3><p>" + str(p, "text") + "</p></body></html>";
		}
		case "testapi.tripservice.example/tianya.apidata/sys/get_sysphone":
		case "testapi.coachline.example/tianya.apidata/sys/get_sysphone":
			return ok(list("sysphone"), "", list("sysphone").size());
		case "newapi.travel-app.example/tianya.apidata/userred/query_red_use":
			return redUse(in(r, "data"));
		case "newapi.tripservice.example/tianya.apidata/userred/query_red_list":
		case "api.host.example/apidata/userred/query_red_list":
			return redList(in(r, "data"), r.p("fiter"));
		}
		return null;
	}

	/** Cities that start a line (from == null), or that lines from a city reach. */
	private List<JsonObject> cities(String from) {
		List<JsonObject> a = new ArrayList<JsonObject>();
		for (JsonElement c : list("cities")) {
			for (JsonElement l : list("lines")) {
				if (from == null ? str(l, "start").equals(str(c, "cityname")) : str(l, "start").equals(from) && str(l, "stop").equals(str(c, "cityname"))) {
					a.add(c.getAsJsonObject());
					break;
				}
			}
		}
		return a;
	}

	/** The day's tickets between two cities (from one station when fromstation is set), by departure time, one page. */
	private Object goods(StubServer.Req r) {
		String date = r.p("departdate", ""), from = r.p("fromstation", "");
		JsonObject pg = in(r, "pagestring");
		int page = pg.has("page") ? pg.get("page").getAsInt() : 1, size = pg.has("pagesize") ? pg.get("pagesize").getAsInt() : 20;
		List<JsonObject> found = new ArrayList<JsonObject>();
		JsonArray starts = new JsonArray(), stops = new JsonArray(), a = new JsonArray();
		for (JsonElement e : list("lines")) {
			JsonObject l = e.getAsJsonObject();
			if (str(l, "start").equals(r.p("startcity")) && str(l, "stop").equals(r.p("stopcity")) && (from.isEmpty() || from.equals(str(l, "firststation")))) {
				starts.add(obj("productid", l.get("productid"), "stationname", str(l, "firststation")));
				stops.add(obj("productid", l.get("productid"), "stationname", str(l, "stopstation")));
				for (int i = 0; onSale(date) && i < l.getAsJsonArray("schedules").size(); i++) {
					found.add(ticket(l, i, date));
				}
			}
		}
		found.sort((x, y) -> str(x, "departtime").compareTo(str(y, "departtime")));
		for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
			a.add(found.get(i));
		}
		JsonObject flight = obj("empty", found.isEmpty(), "pageBean", obj("page", page, "totalCount", found.size()), "resultList", a);
		return ok(obj("flight", flight, "stations", starts, "stopstations", stops), "", found.size());
	}

	private boolean onSale(String date) {
		return date.compareTo(day(0)) >= 0 && date.compareTo(day(s.data("bus").get("saleDays").getAsInt() - 1)) <= 0;
	}

	/** A line's schedule on a date, as the app's TicketList; qty = seats less the tickets of paid orders and of unpaid ones still in their pay window. */
	private JsonObject ticket(JsonObject l, int i, String date) {
		JsonObject sc = l.getAsJsonArray("schedules").get(i).getAsJsonObject();
		long id = (l.get("productid").getAsLong() * 10 + i) * 100000 + LocalDate.parse(date).toEpochDay();
		int qty = sc.get("seats").getAsInt();
		for (JsonElement e : list("orders")) {
			JsonObject o = e.getAsJsonObject(), d = o.getAsJsonArray("lstorderdetail").get(0).getAsJsonObject();
			if (d.get("goods_id").getAsLong() == id && (str(o, "status").equals("2") || str(o, "status").equals("1") && !expired(o))) {
				qty -= d.get("qty").getAsInt();
			}
		}
		return obj("goodsid", String.valueOf(id), "productid", l.get("productid"), "itemno", str(sc, "itemno"), "goodsname", str(l, "goodsname"),
				"partnercode", str(l, "partnercode"), "firststation", str(l, "firststation"), "stopstation", str(l, "stopstation"), "departdate", date,
				"departtime", str(sc, "departtime"), "price", sc.get("price"), "qty", Math.max(qty, 0), "islocked", sc.has("locked") ? sc.get("locked") : 0);
	}

	/** The ticket on sale that a goodsid names. */
	private JsonObject ticket(String goodsid) {
		long g = Long.parseLong(goodsid);
		JsonObject l = find(list("lines"), "productid", String.valueOf(g / 1000000));
		String date = LocalDate.ofEpochDay(g % 100000).toString();
		if (l == null || g / 100000 % 10 >= l.getAsJsonArray("schedules").size() || !onSale(date)) {
			throw fail("该班次不存在或已停售");
		}
		return ticket(l, (int) (g / 100000 % 10), date);
	}

	/** Service cost per passenger: the fee of the highest price step the ticket price reaches. */
	private int fee(JsonObject ticket) {
		int fee = 0;
		for (JsonElement f : list("serviceFees")) {
			if (ticket.get("price").getAsInt() >= f.getAsJsonObject().get("minPrice").getAsInt()) {
				fee = f.getAsJsonObject().get("fee").getAsInt();
			}
		}
		return fee;
	}

	private Object create(JsonObject in) throws Exception {
		JsonObject item = null, ins = null;
		for (JsonElement e : in.getAsJsonArray("lstorderdetail")) {
			if ("2".equals(str(e, "typeid") + str(e, "type_id"))) {
				ins = find(list("insurances"), "goodsid", str(e, "goods_id"));
				if (ins == null) {
					throw fail("保险产品不存在");
				}
			} else {
				item = e.getAsJsonObject();
			}
		}
		if (item == null) {
			throw fail("请选择班次");
		}
		JsonObject t = ticket(str(item, "goods_id"));
		JsonArray ps = item.getAsJsonArray("listordertickets");
		String member = in.has("memberid") ? str(in, "memberid") : "-1";
		if (ps == null || ps.size() == 0) {
			throw fail("至少选择一位乘客");
		}
		for (JsonElement p : ps) {
			if (str(p, "passengername").isEmpty() || str(p, "idcard").isEmpty()) {
				throw fail("请填写乘客姓名和身份证号");
			}
		}
		if (str(in, "name").isEmpty() || str(in, "mobile").isEmpty()) {
			throw fail("请填写取票人");
		}
		if (!member.equals("-1") && find(AccountApi.members(s), "member_id", member) == null) {
			throw fail("用户不存在");
		}
		if (t.get("islocked").getAsInt() == 1) {
			throw fail("该班次暂停售票");
		}
		if (new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str(t, "departdate") + " " + str(t, "departtime")).getTime() < System.currentTimeMillis() + 30 * 60000L) {
			throw fail("距离发车时间过短，该班次已停止售票");
		}
		if (t.get("qty").getAsInt() < ps.size()) {
			throw fail("余票不足，仅剩" + t.get("qty") + "张");
		}
		JsonObject o = order(t, ps, ins, Integer.parseInt(member), str(in, "name"), str(in, "mobile"), System.currentTimeMillis());
		list("orders").add(o);
		return ok(obj("orderid", str(o, "order_id"), "final_amount", o.get("final_amount")), "下单成功", 1);
	}

	/** A new unpaid order, priced by the server: ticket price x passengers + insurance + service cost. */
	private JsonObject order(JsonObject t, JsonArray ps, JsonObject ins, int member, String name, String mobile, long created) {
		long id = Math.max(100001, StubServer.nextId(list("orders"), "order_id"));
		int n = ps.size(), price = t.get("price").getAsInt() * n, fee = fee(t) * n, insured = ins == null ? 0 : ins.get("price").getAsInt() * n;
		String route = str(t, "firststation") + "-" + str(t, "stopstation");
		JsonArray tickets = new JsonArray(), detail = new JsonArray();
		for (JsonElement p : ps) {
			tickets.add(obj("passengername", str(p, "passengername"), "idcard", str(p, "idcard"), "mobile", str(p, "mobile"), "etccert", ""));
		}
		detail.add(obj("order_id", id, "type_id", 1, "goods_id", Long.parseLong(str(t, "goodsid")), "product_id", t.get("productid"), "productname", route,
				"itemno", str(t, "itemno"), "partnercode", str(t, "partnercode"), "usetime", str(t, "departdate") + " " + str(t, "departtime"),
				"qty", n, "unitprice", t.get("price"), "amount", price, "cost", price, "status", 1, "listordertickets", tickets));
		if (ins != null) {
			detail.add(obj("order_id", id, "type_id", 2, "goods_id", Long.parseLong(str(ins, "goodsid")), "product_id", ins.get("productid"),
					"productname", str(ins, "goodsname"), "qty", n, "unitprice", ins.get("price"), "amount", insured, "cost", insured, "status", 1,
					"listordertickets", tickets));
		}
		return obj("order_id", id, "memberid", member, "userid", member > 0 ? String.valueOf(member) : "", "name", name, "mobile", mobile,
				"productname", route, "status", 1, "paystatus", 0, "createdtime", String.valueOf(created), "total_amount", price + fee + insured,
				"service_amount", fee, "pmt_amount", 0, "final_amount", price + fee + insured, "paytype_code", "", "lstorderdetail", detail);
	}

	private JsonObject order(String id) {
		JsonObject o = find(list("orders"), "order_id", id);
		if (o == null) {
			throw fail("订单不存在");
		}
		return o;
	}

	private boolean expired(JsonObject o) {
		return Long.parseLong(str(o, "createdtime")) + s.data("bus").get("payMinutes").getAsLong() * 60000 < System.currentTimeMillis();
	}

	private static void paid(JsonObject o) {
		o.addProperty("status", 2);
		o.addProperty("paystatus", 1);
		for (JsonElement d : o.getAsJsonArray("lstorderdetail")) {
			d.getAsJsonObject().addProperty("status", 2);
			for (JsonElement t : d.getAsJsonObject().getAsJsonArray("listordertickets")) {
				t.getAsJsonObject().addProperty("etccert", String.format("%06d", RANDOM.nextInt(1000000)));
			}
		}
	}

	/** Starts paying an unpaid order (with a coupon taken off); the reply is what the chosen channel's app or page needs. */
	private Object dopay(JsonObject in) {
		JsonObject o = order(str(in, "order_id")), red = null;
		String code = str(in, "paytype_code"), redId = str(in, "pay_name");
		if (!str(o, "status").equals("1")) {
			throw fail("订单已支付或已取消");
		}
		if (expired(o)) {
			throw fail("订单已超过支付时间，请重新下单");
		}
		if (find(list("payTypes"), "payway_code", code) == null) {
			throw fail("不支持的支付方式");
		}
		if (!redId.isEmpty() && ((red = find(list("reds"), "id", redId)) == null || !str(red, "uid").equals(str(o, "memberid")) || state(red) != 1
				|| type(red).get("minAmount").getAsFloat() > o.get("total_amount").getAsInt())) {
			throw fail("优惠券不可用");
		}
		int off = red == null ? 0 : Math.min(type(red).get("amount").getAsInt(), o.get("total_amount").getAsInt());
		o.addProperty("red_id", redId);
		o.addProperty("pmt_amount", off);
		o.addProperty("final_amount", o.get("total_amount").getAsInt() - off);
		o.addProperty("paytype_code", code);
		String id = str(o, "order_id"), amount = str(o, "final_amount");
		switch (code) {
		case "alipaysdk":
			return ok("partner=\"stub\"&out_trade_no=\"" + id + "\"&subject=\"汽车票\"&total_fee=\"" + amount + "\"&notify_url=\"" + str(in, "notify_url") + "\"", "", 1);
		case "weixinpaysdk":
			return ok(obj("appid", "wxstub", "partnerid", "stub", "prepayid", "wx" + id + System.currentTimeMillis(), "noncestr", Long.toHexString(RANDOM.nextLong()),
					"timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Integer.toHexString((id + amount).hashCode())), "", 1);
		case "malipay":
			return ok(payPage(o), "", 1);
		}
		return ok("http://api.travel-app.example/cash/payment/page?order_id=" + id, "", 1);
	}

	private static String payPage(JsonObject o) {
		return "<html><head><meta charset=\"utf-8\"></head><body><h3>订单支付</h3><p>订单号 " + str(o, "order_id") + "</p><p>应付金额 ¥" + str(o, "final_amount")
				+ "</p><p>" + (str(o, "status").equals("2") ? "已支付" : "未支付") + "</p></body></html>";
	}

	/** A member's orders (member_id + token), or a phone's (member_id = a phone that passed chkmsgcode), newest first, one page, keyed by order id. */
	private Object orders(JsonObject in, JsonObject filter) {
		String who = str(in, "member_id"), status = str(filter, "status");
		boolean byPhone = find(AccountApi.members(s), "member_id", who) == null;
		if (!byPhone) {
			AccountApi.login(s, in);
		} else if (!AccountApi.verified(s).has(who)) {
			throw new AccountApi.Fail(-2, "请先验证手机号");
		}
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonElement e : list("orders")) {
			if (str(e, byPhone ? "mobile" : "memberid").equals(who) && (status.isEmpty() || str(e, "status").equals(status))
					&& (!str(filter, "paystatus").equals("1") || str(e, "status").equals("1"))) {
				mine.add(0, e.getAsJsonObject());
			}
		}
		int page = in.has("current_page") ? in.get("current_page").getAsInt() : 1, size = in.has("pagesize") ? in.get("pagesize").getAsInt() : 15;
		JsonObject a = new JsonObject();
		for (int i = (page - 1) * size; i >= 0 && i < mine.size() && i < page * size; i++) {
			a.add(str(mine.get(i), "order_id"), mine.get(i));
		}
		return ok(a.size() == 0 ? obj("empty", "true") : a, "", mine.size());
	}

	private JsonObject type(JsonObject red) {
		return find(list("redTypes"), "id", str(red, "typeId"));
	}

	/** 1 taken and usable, 2 used, 3 expired. */
	private int state(JsonObject red) {
		JsonObject t = type(red);
		if (red.has("usedOrder")) {
			return 2;
		}
		boolean over = t.get("type").getAsInt() == 1 ? t.get("endDay").getAsInt() < 0
				: t.get("useTime").getAsInt() > 0 && red.get("takenDay").getAsInt() + t.get("useTime").getAsInt() < 0;
		return over ? 3 : 1;
	}

	/** A coupon as the app's NewUserRed; a coupon type not yet taken (claimable) when red is null. */
	private JsonObject red(JsonObject red, JsonObject t) {
		boolean dated = t.get("type").getAsInt() == 1;
		JsonObject type = obj("name", str(t, "name"), "amount", t.get("amount"), "minAmount", t.get("minAmount"), "number", t.get("number"), "type", t.get("type"),
				"useTime", dated ? 0 : t.get("useTime"), "beginTime", dated ? day(t.get("beginDay").getAsInt()) + " 00:00:00" : "",
				"endTime", dated ? day(t.get("endDay").getAsInt()) + " 23:59:59" : "");
		return obj("id", (red == null ? t : red).get("id"), "createdTime", day(red == null ? 0 : red.get("takenDay").getAsInt()) + " 10:00:00", "type", type);
	}

	private JsonObject member(JsonObject in) {
		JsonObject m = find(AccountApi.members(s), "member_id", str(in, "uid"));
		return m != null || str(in, "mobile").isEmpty() ? m : find(AccountApi.members(s), "mobile", str(in, "mobile"));
	}

	/** The member's usable coupons for an amount, biggest first; "one" is the one the app offers. */
	private Object redUse(JsonObject in) {
		JsonObject m = member(in);
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement e : list("reds")) {
			JsonObject red = e.getAsJsonObject();
			if (m != null && str(red, "uid").equals(str(m, "member_id")) && state(red) == 1 && type(red).get("minAmount").getAsFloat() <= in.get("money").getAsFloat()) {
				all.add(red(red, type(red)));
			}
		}
		all.sort((x, y) -> Float.compare(y.getAsJsonObject("type").get("amount").getAsFloat(), x.getAsJsonObject("type").get("amount").getAsFloat()));
		JsonObject d = obj("all", all);
		if (!all.isEmpty()) {
			d.add("one", all.get(0));
		}
		return ok(d, "", all.size());
	}

	/** The member's coupons in one state (fiter type 1 taken, 2 used, 3 expired), or without fiter the coupon types the member may still take. */
	private Object redList(JsonObject in, String fiter) {
		JsonObject m = member(in);
		if (m == null) {
			throw fail("用户不存在");
		}
		String want = fiter == null ? null : str(JsonParser.parseString(fiter), "type");
		JsonArray a = new JsonArray();
		for (JsonElement t : list("redTypes")) {
			int taken = 0;
			for (JsonElement e : list("reds")) {
				JsonObject red = e.getAsJsonObject();
				if (str(red, "uid").equals(str(m, "member_id")) && str(red, "typeId").equals(str(t, "id"))) {
					taken++;
					if (String.valueOf(state(red)).equals(want)) {
						a.add(red(red, t.getAsJsonObject()));
					}
				}
			}
			JsonObject tt = t.getAsJsonObject();
			if (want == null && (tt.get("number").getAsInt() == 0 || taken < tt.get("number").getAsInt())
					&& (tt.get("type").getAsInt() != 1 || tt.get("beginDay").getAsInt() <= 0 && tt.get("endDay").getAsInt() >= 0)) {
				a.add(red(null, tt));
			}
		}
		return ok(a, "", a.size());
	}

	/** Turns the order seeds of the data file (days relative to today, minutes since creation) into orders. */
	private void seed() {
		JsonArray seeds = list("orders");
		s.data("bus").add("orders", new JsonArray());
		for (JsonElement e : seeds) {
			JsonObject sd = e.getAsJsonObject(), ins = sd.get("insured").getAsBoolean() ? list("insurances").get(0).getAsJsonObject() : null;
			JsonArray ps = new JsonArray();
			for (JsonElement p : sd.getAsJsonArray("passengers")) {
				ps.add(obj("passengername", p.getAsJsonArray().get(0), "idcard", p.getAsJsonArray().get(1), "mobile", p.getAsJsonArray().get(2)));
			}
			JsonObject t = ticket(find(list("lines"), "productid", str(sd, "line")), sd.get("sched").getAsInt(), day(sd.get("day").getAsInt()));
			JsonObject o = order(t, ps, ins, sd.get("memberid").getAsInt(), str(ps.get(0), "passengername"), str(ps.get(0), "mobile"),
					System.currentTimeMillis() - sd.get("minutesAgo").getAsLong() * 60000);
			o.addProperty("status", sd.get("status").getAsInt());
			for (JsonElement d : o.getAsJsonArray("lstorderdetail")) {
				d.getAsJsonObject().addProperty("status", sd.get("status").getAsInt());
			}
			if (sd.get("status").getAsInt() == 2) {
				paid(o);
			}
			list("orders").add(o);
		}
	}
}
