/*
 * Stands in for the train gateway of the bus and train app (com.dorroro): the ":8080/(tianya.)apidata/app?" calls
 * chosen by their "method" field (notice, train_station, get_item, val_train_account, createorder, back_ticket,
 * train_request_change, train_request_change_sure), "tianya.apidata/train/getorder", the train pay calls
 * "tianya.apidata/pay/*" (always unpaid until a test calls pay()) and the train order screen's support phone.
 * Every reply is {result: 0 ok | -1 refused | -2 bad request, message, data, total}. State: data.json "train".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.StubServer.day;
import static stubserver.StubServer.find;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

public class TrainApi {

	/** Seat classes: the key of the ticket list fields, the zwcode orders use, the name. */
	private static final String[][] SEATS = { { "swz", "9", "商务座" }, { "tdz", "P", "特等座" }, { "ydz", "M", "一等座" }, { "edz", "O", "二等座" },
			{ "gjrw", "6", "高级软卧" }, { "rw", "4", "软卧" }, { "yw", "3", "硬卧" }, { "rz", "2", "软座" }, { "yz", "1", "硬座" }, { "wz", "", "无座" } };
	private static final String[] TYPES = { "", "成人票", "儿童票", "学生票" };
	/** Order states whose tickets keep their seats (an unpaid order keeps them during its pay window). */
	private static final String HOLD = ",2,3,6,11,22,23,26,";
	private static final long MIN = 60000L;
	private static final Random RANDOM = new Random();
	private final StubServer s;

	TrainApi(StubServer s) {
		this.s = s;
		s.route("newapi\\.(booking|travel)\\.example:8080", "/apidata/app", safe(this::app));
		s.route("(newapi\\.(travel|ticketapp|tripapp)|api)\\.example:8080", "/tianya.apidata/app", safe(this::app));
		s.route("(newapi\\.travel-app|api)\\.example:8080", "/tianya.apidata/train/getorder", safe(this::orders));
		s.route("api\\.trainpay\\.example:8080", "/tianya.apidata/pay/", safe(this::pay));
		s.route("test-api\\.example:8080", "/tianya.apidata/sys/get_sysphone", r -> ok(list("phones"), "", null));
		s.onLoad(this::seed);
	}

	/** Marks an order's open payment paid, as the pay provider would report it: a new order is issued, a change takes effect. Only tests call this. */
	public static void pay(StubServer s, String orderid) {
		synchronized (s) {
			JsonObject d = s.data("train"), o = find(d.getAsJsonArray("orders"), "orderid", orderid), p = null;
			for (JsonElement e : d.getAsJsonArray("payments")) {
				p = str(e, "orderid").equals(orderid) && !e.getAsJsonObject().get("paid").getAsBoolean() ? e.getAsJsonObject() : p;
			}
			if (o == null || p == null) {
				throw new IllegalStateException("no open payment for " + orderid);
			}
			p.addProperty("paid", true);
			if (o.get("status").getAsInt() == 22) {
				accept(d.getAsJsonArray("orders"), o);
			} else {
				issue(o);
			}
		}
	}

	private JsonObject d() {
		return s.data("train");
	}

	private JsonArray list(String name) {
		return d().getAsJsonArray(name);
	}

	/** A handler whose bad requests (missing or malformed fields) get result -2. */
	private static StubServer.Handler safe(StubServer.Handler h) {
		return r -> {
			try {
				return h.handle(r);
			} catch (RuntimeException e) {
				return fail(-2, "参数错误：" + e);
			}
		};
	}

	private Object app(StubServer.Req r) {
		JsonElement data = JsonParser.parseString(r.p("data", "{}"));
		JsonObject in = data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
		switch (r.p("method", "")) {
		case "notice":
			return notices();
		case "train_station": {
			JsonArray a = new JsonArray();
			for (JsonElement e : list("stations")) {
				JsonObject st = e.getAsJsonObject().deepCopy();
				st.addProperty("first_char", str(st, "pinyin").substring(0, 1).toUpperCase());
				a.add(st);
			}
			return ok(a, "", a.size());
		}
		case "get_item":
			return trains(in, JsonParser.parseString(r.p("fiter", "{}")).getAsJsonObject());
		case "val_train_account": {
			JsonObject a = find(list("accounts"), "account", str(in, "account"));
			if (str(in, "account").isEmpty() || str(in, "pazzword").isEmpty()) {
				return fail(-1, "请输入12306账号和密码");
			}
			return a == null || !str(a, "password").equals(str(in, "pazzword")) ? fail(-1, "12306账号或密码错误") : ok(str(a, "name"), "验证成功", null);
		}
		case "createorder":
			return createOrder(in);
		case "back_ticket":
			return refund(find(list("orders"), "id", str(in, "id")));
		case "train_request_change":
			return requestChange(in);
		case "train_request_change_sure":
			return sure(in);
		}
		return fail(-2, "不支持的方法");
	}

	/** The notices whose window (days from today) holds today. */
	private Object notices() {
		JsonArray a = new JsonArray();
		for (JsonElement e : list("notices")) {
			JsonObject n = e.getAsJsonObject();
			if (day(n.get("from").getAsInt()).compareTo(day(0)) <= 0 && day(n.get("to").getAsInt()).compareTo(day(0)) >= 0) {
				a.add(obj("title", str(n, "title"), "content", str(n, "content"), "time", day(n.get("from").getAsInt())));
			}
		}
		return a.size() == 0 ? fail(-1, "暂无公告") : ok(a, "", a.size());
	}

	/** Trains between two stations on a date within the presale window, with each class's seats left and price ("--" = not sold). */
	private Object trains(JsonObject in, JsonObject fiter) {
		String sc = str(in, "scode"), ec = str(in, "ecode"), date = str(in, "date");
		if (find(list("stations"), "station_code", sc) == null || find(list("stations"), "station_code", ec) == null || !date.matches("\\d{4}-\\d\\d-\\d\\d")) {
			return fail(-2, "请选择出发站、到达站和日期");
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : list("trains")) {
			JsonObject t = e.getAsJsonObject();
			if (str(t, "from").equals(sc) && str(t, "to").equals(ec) && inPresale(date) && (!"Y".equals(str(fiter, "cansell")) || "Y".equals(str(t, "cansell")))) {
				found.add(t);
			}
		}
		found.sort((a, b) -> str(a, "start_time").compareTo(str(b, "start_time")));
		JsonArray a = new JsonArray();
		for (JsonObject t : found) {
			int run = minutes(str(t, "arrive_time")) - minutes(str(t, "start_time")) + t.get("days").getAsInt() * 1440;
			JsonObject o = obj("train_code", str(t, "train_code"), "train_type", str(t, "train_type"), "train_start_date", date.replace("-", ""),
					"run_start_date", date, "run_time", String.format("%02d:%02d", run / 60, run % 60), "start_time", str(t, "start_time"),
					"arrive_time", str(t, "arrive_time"), "from_station_name", station(sc), "from_station_code", sc, "to_station_name", station(ec),
					"to_station_code", ec, "partnercode", str(t, "partnercode"));
			// the app counts hard sleepers under yw and prices them under ywx, so ywx sends no count; upper berths (rws, yws) and "other" (qtxb) are not sold
			for (String k : "swz tdz ydz edz gjrw rw rws yw yws ywx yz rz wz qtxb".split(" ")) {
				String cls = k.equals("ywx") ? "yw" : k;
				JsonArray c = seats(t).getAsJsonArray(cls);
				o.addProperty(k + "_num", c == null || k.equals("ywx") ? "--" : String.valueOf(left(t, date, cls)));
				o.addProperty(k + "_price", c == null ? "--" : c.get(1).getAsString());
			}
			a.add(o);
		}
		return ok(a, "", a.size());
	}

	private Object createOrder(JsonObject in) {
		JsonObject t = find(list("trains"), "train_code", str(in, "checi"));
		String date = str(in, "train_date");
		long uid = in.has("userid") ? in.get("userid").getAsLong() : -1;
		if (uid <= 0) {
			return fail(-1, "请先登录");
		}
		if (t == null || !str(t, "from").equals(str(in, "from_station_code")) || !str(t, "to").equals(str(in, "to_station_code"))) {
			return fail(-1, "车次不存在");
		}
		if (!str(in, "mobile").matches("1\\d{10}")) {
			return fail(-1, "请填写正确的联系电话");
		}
		JsonObject acc = find(list("accounts"), "account", str(in, "loginUserName"));
		if (acc == null || !str(acc, "password").equals(str(in, "loginUserPassword"))) {
			return fail(-1, "12306账号或密码错误"); // the tickets are bought on the user's 12306 account
		}
		String no = onSale(t, date);
		Object ps = no != null ? no : tickets(t, date, in.getAsJsonArray("passengers"), "1".equals(str(in, "is_accept_standing")));
		if (ps instanceof String) {
			return fail(-1, (String) ps);
		}
		JsonObject o = order(uid, str(in, "mobile"), t, date, (JsonArray) ps, System.currentTimeMillis());
		if (in.has("insAmount") && in.get("insAmount").getAsDouble() > 0) {
			o.addProperty("insAmount", d().get("insurancePrice").getAsInt() * ((JsonArray) ps).size());
		}
		list("orders").add(o);
		return ok(obj("orderid", str(o, "orderid"), "id", o.get("id"), "status", 1, "finalAmount", o.get("finalAmount")), "下单成功", null);
	}

	/** Refunds an issued order's tickets before departure, unless it must be refunded at the station or all its tickets were changed. */
	private Object refund(JsonObject o) {
		if (o == null) {
			return fail(-1, "订单不存在");
		}
		int st = o.get("status").getAsInt();
		if (st != 3 && st != 23) {
			return fail(-1, "只有出票成功的订单可以退票");
		}
		if (o.get("refundOnline").getAsInt() == 1) {
			return fail(-1, "此票不符合退票条件，请到车站窗口办理");
		}
		if (departure(o) < System.currentTimeMillis() + 30 * MIN) {
			return fail(-1, "距开车时间不足30分钟或列车已开出，不能退票");
		}
		boolean any = false;
		for (JsonElement p : o.getAsJsonArray("passengers")) {
			any |= !"3".equals(str(p, "change_ticket_suc"));
		}
		if (!any) {
			return fail(-1, "车票已改签，不能退票");
		}
		o.addProperty("status", 14);
		return ok(obj("id", o.get("id"), "status", 14), "退票成功", null);
	}

	/** A change of an issued order's tickets to another train, date or class: a new order waiting for confirmation (and for payment of a higher fare). */
	private Object requestChange(JsonObject in) {
		JsonObject old = find(list("orders"), "orderid", str(in, "orderid")), t = find(list("trains"), "train_code", str(in, "change_checi"));
		String date = str(in, "change_datetime").split("_")[0];
		if (old == null || (old.get("status").getAsInt() != 3 && old.get("status").getAsInt() != 23)) {
			return refused("只有出票成功的订单可以改签");
		}
		if (departure(old) < System.currentTimeMillis() + 30 * MIN) {
			return refused("距开车时间不足30分钟或列车已开出，不能改签");
		}
		for (JsonElement e : list("orders")) {
			if (str(e, "oldorderid").equals(str(old, "orderid")) && e.getAsJsonObject().get("status").getAsInt() == 22) {
				return refused("该订单已有待确认的改签");
			}
		}
		if (t == null || !str(t, "from").equals(str(old, "from_station_code")) || !str(t, "to").equals(str(old, "to_station_code"))) {
			return refused("车次不存在");
		}
		String no = onSale(t, date);
		Object c = no != null ? no : change(old, t, date, str(in, "change_zwcode"), in.getAsJsonArray("ticketinfo"));
		if (c instanceof String) {
			return refused((String) c);
		}
		JsonObject o = (JsonObject) c;
		return ok(obj("success", "true", "orderid", str(o, "orderid"), "id", o.get("id"), "finalAmount", o.get("finalAmount")), "改签申请已提交", null);
	}

	/** Accepts (issure 2) or cancels (issure 1) a change waiting for confirmation. */
	private Object sure(JsonObject in) {
		JsonObject c = find(list("orders"), "fromOrderid", str(in, "transactionid"));
		if (c == null || str(in, "transactionid").isEmpty() || !str(c, "reqtoken").equals(str(in, "reqtoken")) || !str(c, "oldorderid").equals(str(in, "orderid"))) {
			return fail(-1, "改签申请不存在");
		}
		if (c.get("status").getAsInt() != 22) {
			return fail(-1, "该改签申请已处理");
		}
		if (created(c) + d().get("changeMinutes").getAsInt() * MIN < System.currentTimeMillis()) {
			c.addProperty("status", 25);
			return fail(-1, "改签确认已超时，改签已取消");
		}
		if ("1".equals(str(in, "issure"))) {
			c.addProperty("status", 25);
			return ok("", "已取消改签", null);
		}
		if (!"2".equals(str(in, "issure"))) {
			return fail(-2, "参数错误");
		}
		if (c.get("finalAmount").getAsDouble() > 0 && c.get("payStatus").getAsInt() != 3) {
			return fail(-1, "请先支付改签差价");
		}
		accept(list("orders"), c);
		return ok("", "改签成功", null);
	}

	/** A member's orders (newest first, paged by fiter page/rows, optionally of one status), or one order by its orderid. */
	private Object orders(StubServer.Req r) {
		JsonObject in = JsonParser.parseString(r.p("data", "{}")).getAsJsonObject(), f = JsonParser.parseString(r.p("fiter", "{}")).getAsJsonObject();
		boolean one = in.has("orderid");
		if (!one && !in.has("userid")) {
			return fail(-2, "参数错误");
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : list("orders")) {
			if (one ? str(e, "orderid").equals(str(in, "orderid"))
					: str(e, "userid").equals(str(in, "userid")) && (!in.has("status") || str(e, "status").equals(str(in, "status")))) {
				found.add(e.getAsJsonObject());
			}
		}
		if (one && found.isEmpty()) {
			return fail(-1, "订单不存在");
		}
		found.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
		int page = f.has("page") ? Math.max(1, f.get("page").getAsInt()) : 1, rows = f.has("rows") ? f.get("rows").getAsInt() : 15;
		JsonArray a = new JsonArray();
		for (int i = (page - 1) * rows; i < found.size() && i < page * rows; i++) {
			a.add(found.get(i));
		}
		return ok(obj("page", page, "total", found.size(), "rows", a), "", found.size());
	}

	private Object pay(StubServer.Req r) {
		JsonElement data = JsonParser.parseString(r.p("data", "{}"));
		switch (r.rest) {
		case "get_paytype_by_come_from": {
			JsonArray a = new JsonArray();
			for (JsonElement e : list("payTypes")) {
				if (data.isJsonArray() && data.getAsJsonArray().contains(e.getAsJsonObject().get("come_from"))) {
					a.add(obj("code", str(e, "code"), "name", str(e, "name")));
				}
			}
			return a.size() == 0 ? fail(-1, "暂无可用的支付方式") : ok(a, "", a.size());
		}
		case "create_payment": {
			JsonObject in = data.getAsJsonObject(), o = find(list("orders"), "orderid", str(in, "orderid"));
			if (o == null || !str(o, "id").equals(str(in, "oid")) || !str(o, "userid").equals(str(in, "userid"))) {
				return fail(-1, "订单不存在");
			}
			String no = payable(o, str(in, "type"));
			if (no != null) {
				return fail(-1, no);
			}
			if (find(list("payTypes"), "code", str(in, "payType")) == null) {
				return fail(-1, "不支持的支付方式");
			}
			JsonObject p = obj("paymentid", "P" + (100001 + list("payments").size()), "id", o.get("id"), "orderid", str(o, "orderid"),
					"payNameCode", str(in, "payType"), "type", str(in, "type"), "amount", amount(o), "paid", false);
			list("payments").add(p);
			return ok(p, "", null);
		}
		case "get_pay_html": {
			JsonObject in = data.getAsJsonObject(), p = find(list("payments"), "paymentid", str(in, "paymentid"));
			if (p == null || !str(p, "orderid").equals(str(in, "orderid")) || !str(p, "payNameCode").equals(str(in, "channel"))) {
				return fail(-1, "支付单不存在");
			}
			JsonObject o = find(list("orders"), "orderid", str(p, "orderid"));
			String no = p.get("paid").getAsBoolean() ? "订单已支付" : payable(o, str(p, "type"));
			if (no != null) {
				return fail(-1, no);
			}
			String id = str(p, "paymentid"), subject = "火车票" + str(o, "checi") + " " + str(o, "from_station_name") + "-" + str(o, "to_station_name");
			switch (str(in, "channel")) {
			case "malipay":
				return ok("<html><body><h3>" + str(find(list("payTypes"), "code", "malipay"), "name") + "</h3><p>" + subject + "</p><p>订单号 "
						+ str(o, "orderid") + "</p><p>应付金额 ¥" + str(p, "amount") + "</p><p>未支付</p></body></html>", "", null);
			case "alipaysdk":
				// This order string has no partner, sign or sign_type field, which Alipay's app
				// SDK needs before it will open a payment. So the reply can be shown on screen but
				// cannot start a real Alipay payment.
				return ok("out_trade_no=\"" + id + "\"&subject=\"" + subject + "\"&total_fee=\"" + str(p, "amount") + "\"", "", null);
			case "wxsdk":
				// WeChat Pay signs these fields with the merchant key (MD5 or HMAC-SHA256). This
				// sign is only the hex of a Java String hashCode. The reply also lacks the package
				// field ("Sign=WXPay") that a WeChat app payment request carries.
				String nonce = Long.toHexString(RANDOM.nextLong()), ts = String.valueOf(System.currentTimeMillis() / 1000);
				return ok(obj("appid", "wxtrainstub", "partnerid", "1000000001", "prepayid", id, "noncestr", nonce, "timestamp", ts,
						"sign", Integer.toHexString((id + nonce + ts).hashCode())), "", null);
			}
			return fail(-1, "不支持的支付方式");
		}
		}
		return null;
	}

	/** Why an order cannot be paid now (type 2: a new order in its pay window; 22: a change with a fare difference); null when it can. */
	private String payable(JsonObject o, String type) {
		long now = System.currentTimeMillis();
		if ("22".equals(type)) {
			return o.get("status").getAsInt() == 22 && o.get("finalAmount").getAsDouble() > 0 && o.get("payStatus").getAsInt() != 3
					&& created(o) + d().get("changeMinutes").getAsInt() * MIN > now ? null : "该改签无需支付或已超时";
		}
		return o.get("status").getAsInt() == 1 && created(o) + d().get("payMinutes").getAsInt() * MIN > now ? null : "订单已支付或已超时";
	}

	/** Why a train cannot be sold on a date; null when it can. */
	private String onSale(JsonObject t, String date) {
		return !"Y".equals(str(t, "cansell")) || !inPresale(date) || departure(date, str(t, "start_time")) < System.currentTimeMillis() + 30 * MIN
				? "该车次已停止售票" : null;
	}

	private boolean inPresale(String date) {
		return date.compareTo(day(0)) >= 0 && date.compareTo(day(d().get("presaleDays").getAsInt() - 1)) <= 0;
	}

	/** Tickets for passengers on a train and date, each in the class of its zwcode (standing when that is sold out and allowed), priced by ticket type; a String says why not. */
	private Object tickets(JsonObject t, String date, JsonArray ps, boolean standing) {
		if (ps == null || ps.size() == 0 || ps.size() > 5) {
			return "每个订单可有1至5位乘客";
		}
		Map<String, Integer> used = new HashMap<String, Integer>();
		JsonArray out = new JsonArray();
		for (JsonElement e : ps) {
			String code = str(e, "zwcode"), cls = null, type = str(e, "piaotype").matches("[123]") ? str(e, "piaotype") : "1";
			for (String[] c : SEATS) {
				cls = c[1].equals(code) && !code.isEmpty() ? c[0] : cls;
			}
			if (cls == null || !seats(t).has(cls)) {
				return "该车次没有所选席别";
			}
			if (str(e, "passengersename").trim().isEmpty() || str(e, "passportseno").trim().isEmpty()) {
				return "请填写乘客姓名和证件号码";
			}
			if (left(t, date, cls) <= used.getOrDefault(cls, 0)) {
				if (!standing || !seats(t).has("wz") || left(t, date, "wz") <= used.getOrDefault("wz", 0)) {
					return "余票不足";
				}
				cls = "wz";
			}
			used.merge(cls, 1, Integer::sum);
			double price = seats(t).getAsJsonArray(cls).get(1).getAsDouble();
			if ("2".equals(type)) { // 儿童票：二等座七五折，硬卧减去半价硬座，其余半价
				price = cls.equals("edz") ? price * 0.75 : cls.equals("yw") && seats(t).has("yz") ? price - seats(t).getAsJsonArray("yz").get(1).getAsDouble() / 2 : price / 2;
			}
			out.add(obj("passengersename", str(e, "passengersename"), "passporttypeseid", str(e, "passporttypeseid").isEmpty() ? "1" : str(e, "passporttypeseid"),
					"passportseno", str(e, "passportseno"), "piaotype", type, "piaotypename", TYPES[Integer.parseInt(type)], "ticket_no", "",
					"zwcode", code, "zwname", name(cls), "cxin", "", "cls", cls, "price", Math.round(price * 100) / 100.0));
		}
		return out;
	}

	/** A new unpaid order of tickets on a train and date. */
	private JsonObject order(long uid, String mobile, JsonObject t, String date, JsonArray ps, long created) {
		long id = Math.max(1001, StubServer.nextId(list("orders"), "id"));
		double sum = 0;
		for (JsonElement p : ps) {
			sum += p.getAsJsonObject().get("price").getAsDouble();
		}
		return obj("id", id, "orderid", "T" + id, "orderNumber", "", "userid", uid, "mobile", mobile, "checi", str(t, "train_code"),
				"from_station_name", station(str(t, "from")), "from_station_code", str(t, "from"), "to_station_name", station(str(t, "to")),
				"to_station_code", str(t, "to"), "run_start_date", date, "train_time", str(t, "start_time"), "arrive_time", str(t, "arrive_time"),
				"qty", ps.size(), "finalAmount", Math.round(sum * 100) / 100.0, "insAmount", 0, "status", 1, "payStatus", 1, "refundOnline", 0,
				"createdTime", StubServer.format(new Date(created), "yyyy-MM-dd HH:mm:ss"), "fromOrderid", "", "oldorderid", "", "reqtoken", "", "passengers", ps);
	}

	/** The change order for some of an old order's tickets (by passportseno): status 22, its amount the fare difference. */
	private Object change(JsonObject old, JsonObject t, String date, String zwcode, JsonArray info) {
		JsonArray ps = new JsonArray();
		double before = 0;
		for (JsonElement e : info == null ? new JsonArray() : info) {
			JsonObject p = null;
			for (JsonElement q : old.getAsJsonArray("passengers")) {
				p = str(q, "passportseno").equals(str(e, "passportseno")) && !"3".equals(str(q, "change_ticket_suc")) ? q.getAsJsonObject() : p;
			}
			if (p == null) {
				return "乘客车票不存在或已改签";
			}
			before += p.get("price").getAsDouble();
			JsonObject n = p.deepCopy();
			n.addProperty("zwcode", zwcode);
			ps.add(n);
		}
		Object tk = tickets(t, date, ps, false);
		if (tk instanceof String) {
			return tk;
		}
		JsonObject o = order(old.get("userid").getAsLong(), str(old, "mobile"), t, date, (JsonArray) tk, System.currentTimeMillis());
		o.addProperty("status", 22);
		o.addProperty("finalAmount", Math.round((o.get("finalAmount").getAsDouble() - before) * 100) / 100.0);
		o.addProperty("oldorderid", str(old, "orderid"));
		o.addProperty("fromOrderid", "GQ" + o.get("id"));
		o.addProperty("reqtoken", Long.toHexString(RANDOM.nextLong()));
		list("orders").add(o);
		return o;
	}

	/** Issues a paid order: pick-up number, ticket numbers and seats. */
	private static void issue(JsonObject o) {
		o.addProperty("status", 3);
		o.addProperty("payStatus", 3);
		o.addProperty("orderNumber", "E" + (1000000 + RANDOM.nextInt(9000000)));
		JsonArray ps = o.getAsJsonArray("passengers");
		for (int i = 0; i < ps.size(); i++) {
			JsonObject p = ps.get(i).getAsJsonObject();
			p.addProperty("ticket_no", str(o, "orderNumber") + (i + 1));
			p.addProperty("cxin", "wz".equals(str(p, "cls")) ? "无座" : String.format("%02d车%02d%s号", 1 + o.get("id").getAsInt() % 8, 1 + i / 5, "ABCDF".charAt(i % 5)));
		}
	}

	/** A change takes effect: its tickets are issued and the old ones marked changed (change_ticket_suc 3). */
	private static void accept(JsonArray orders, JsonObject c) {
		issue(c);
		c.addProperty("status", 23);
		for (JsonElement p : find(orders, "orderid", str(c, "oldorderid")).getAsJsonArray("passengers")) {
			if (find(c.getAsJsonArray("passengers"), "passportseno", str(p, "passportseno")) != null) {
				p.getAsJsonObject().addProperty("change_ticket_suc", 3);
			}
		}
	}

	/** Seats left in a class: the train's seats less the tickets that orders hold on that date. */
	private int left(JsonObject t, String date, String cls) {
		int n = seats(t).getAsJsonArray(cls).get(0).getAsInt();
		long now = System.currentTimeMillis();
		for (JsonElement e : list("orders")) {
			JsonObject o = e.getAsJsonObject();
			int st = o.get("status").getAsInt();
			if (str(o, "checi").equals(str(t, "train_code")) && str(o, "run_start_date").equals(date)
					&& (HOLD.contains("," + st + ",") || st == 1 && created(o) + d().get("payMinutes").getAsInt() * MIN > now)) {
				for (JsonElement p : o.getAsJsonArray("passengers")) {
					n -= str(p, "cls").equals(cls) && !"3".equals(str(p, "change_ticket_suc")) ? 1 : 0;
				}
			}
		}
		return Math.max(n, 0);
	}

	/** Turns the order seeds (day = departure days from today, ago = minutes since ordering, change = a pending change) into orders. */
	private void seed() {
		JsonArray seeds = list("orders");
		d().add("orders", new JsonArray());
		d().add("payments", new JsonArray());
		for (JsonElement e : seeds) {
			JsonObject sd = e.getAsJsonObject(), t = find(list("trains"), "train_code", str(sd, "checi"));
			String date = day(sd.get("day").getAsInt());
			JsonObject o = order(sd.get("user").getAsLong(), str(sd, "mobile"), t, date, (JsonArray) tickets(t, date, sd.getAsJsonArray("passengers"), false),
					System.currentTimeMillis() - sd.get("ago").getAsLong() * MIN);
			int st = sd.get("status").getAsInt();
			if (st != 1) {
				if (st != 4) {
					issue(o);
				}
				o.addProperty("status", st);
				o.addProperty("payStatus", 3);
			}
			for (String k : new String[] { "insAmount", "refundOnline" }) {
				if (sd.has(k)) {
					o.add(k, sd.get(k));
				}
			}
			list("orders").add(o);
			if (sd.has("change")) {
				JsonObject c = sd.getAsJsonObject("change");
				change(o, find(list("trains"), "train_code", str(c, "checi")), day(c.get("day").getAsInt()), str(c, "zwcode"), o.getAsJsonArray("passengers"));
			}
		}
	}

	private JsonObject seats(JsonObject t) {
		return t.getAsJsonObject("seats");
	}

	private String station(String code) {
		return str(find(list("stations"), "station_code", code), "station_name");
	}

	private static String name(String cls) {
		for (String[] c : SEATS) {
			if (c[0].equals(cls)) {
				return c[2];
			}
		}
		return "";
	}

	private static double amount(JsonObject o) {
		return Math.round((o.get("finalAmount").getAsDouble() + o.get("insAmount").getAsDouble()) * 100) / 100.0;
	}

	private static int minutes(String hhmm) {
		return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
	}

	private static long departure(JsonObject o) {
		return departure(str(o, "run_start_date"), str(o, "train_time"));
	}

	private static long departure(String date, String time) {
		return parse(date + " " + time, "yyyy-MM-dd HH:mm");
	}

	private static long created(JsonObject o) {
		return parse(str(o, "createdTime"), "yyyy-MM-dd HH:mm:ss");
	}

	private static long parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text).getTime();
		} catch (Exception e) {
			throw new IllegalArgumentException("日期 " + text);
		}
	}

	private static JsonObject ok(Object data, String msg, Object total) {
		return obj("result", 0, "message", msg, "data", data, "total", total == null ? 0 : total);
	}

	private static JsonObject fail(int code, String msg) {
		return obj("result", code, "message", msg, "data", "");
	}

	/** A refused change request: the rebook screen reads "success" from data. */
	private static JsonObject refused(String msg) {
		return obj("result", -1, "message", msg, "data", obj("success", "false"));
	}
}
