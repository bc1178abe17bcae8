/*
 * Stands in for the member centre of the bus and train app (com.dorroro): <host>/uc/member/<call> on http and https
 * api.tripservice.example, api.travelapp.example and api.tripapp.example. Every reply (here and in BusApi) is the app's
 * envelope {"result": 0 ok | -1 failed | -2 login expired, "message", "data", "total"}. State: data.json "account"
 * (members, their saved passengers, the phones that passed an SMS check).
 * Login, for the LoginFragment: POST form fields "mobile" and "password" to https://api.tripservice.example/uc/member/login;
 * data = the member {member_id, token, mobile, nick_name, idcard}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

import static stubserver.StubServer.find;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

public class AccountApi {

	/** A call that fails with a message for the user. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private final StubServer s;

	AccountApi(StubServer s) {
		this.s = s;
		s.route("api\\.(tripservice|travelapp|tripapp)\\.example", "/uc/member/", r -> call(this::member, r));
	}

	static Object call(StubServer.Handler h, StubServer.Req r) throws Exception {
		try {
			return h.handle(r);
		} catch (Fail f) {
			return obj("result", f.code, "message", f.getMessage(), "total", 0);
		} catch (RuntimeException e) {
			return obj("result", -1, "message", "参数错误：" + e.getMessage(), "total", 0);
		}
	}

	static JsonObject ok(Object data, String msg, int total) {
		return obj("result", 0, "message", msg, "data", data, "total", total);
	}

	static Fail fail(String msg) {
		return new Fail(-1, msg);
	}

	/** The JSON object in a form field (the first one when it holds an array); empty when absent. */
	static JsonObject in(StubServer.Req r, String field) {
		JsonElement e = JsonParser.parseString(r.p(field, "{}"));
		return e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
	}

	static JsonArray members(StubServer s) {
		return s.data("account").getAsJsonArray("members");
	}

	/** The member that member_id and token name. */
	static JsonObject login(StubServer s, JsonObject in) {
		JsonObject m = find(members(s), "member_id", str(in, "member_id"));
		if (m == null) {
			throw fail("用户不存在");
		}
		if (!str(m, "token").equals(str(in, "token"))) {
			throw new Fail(-2, "登录已过期，请重新登录");
		}
		return m;
	}

	/** Phones that passed chkmsgcode. */
	static JsonObject verified(StubServer s) {
		return s.data("account").getAsJsonObject("verified");
	}

	private Object member(StubServer.Req r) {
		JsonArray ms = members(s), ps = s.data("account").getAsJsonArray("purchases");
		String mobile = r.p("mobile", "");
		switch (r.rest) {
		case "login": {
			JsonObject m = find(ms, "mobile", mobile);
			if (m == null) {
				throw fail("该手机号未注册");
			}
			if (!str(m, "password").equals(r.p("password"))) {
				throw fail("密码错误");
			}
			return ok(user(m), "登录成功", 1);
		}
		case "sendmsgcode": {
			boolean known = find(ms, "mobile", mobile) != null;
			if (!mobile.matches("1\\d{10}")) {
				throw fail("手机号码格式不正确");
			}
			if ("1".equals(r.p("type")) && known) {
				throw fail("该手机号已注册");
			}
			if ("2".equals(r.p("type")) && !known) {
				throw fail("该手机号未注册");
			}
			s.sendSms(mobile);
			return ok("", "验证码已发送", 0);
		}
		case "chkmsgcode": {
			if (!s.checkSms(mobile, r.p("code"))) {
				throw fail("验证码错误或已失效");
			}
			verified(s).addProperty(mobile, true);
			JsonObject m = find(ms, "mobile", mobile);
			return ok(m == null ? "" : user(m), "验证成功", 0);
		}
		case "register":
			return register(in(r, "memberinfo"));
		case "getmember":
			return ok(user(login(s, in(r, "data"))), "", 1);
		case "getpurchase": {
			String id = str(login(s, in(r, "data")), "member_id");
			JsonArray a = new JsonArray();
			for (JsonElement p : ps) {
				if (str(p, "member_id").equals(id)) {
					a.add(p);
				}
			}
			return ok(a, "", a.size());
		}
		case "savepurchase": {
			JsonArray saved = new JsonArray();
			for (JsonElement e : JsonParser.parseString(r.p("data", "[]")).getAsJsonArray()) {
				JsonObject in = e.getAsJsonObject(), p;
				String id = str(in, "member_id"), addr = str(in, "addr_id");
				if (find(ms, "member_id", id) == null) {
					throw fail("用户不存在");
				}
				if (str(in, "name").isEmpty() || str(in, "idcard").isEmpty() || str(in, "mobile").isEmpty()) {
					throw fail("请填写乘客姓名、身份证号和手机号");
				}
				if (addr.isEmpty()) {
					for (JsonElement q : ps) {
						if (str(q, "member_id").equals(id) && str(q, "idcard").equalsIgnoreCase(str(in, "idcard"))) {
							throw fail("该乘客已存在");
						}
					}
					p = obj("addr_id", StubServer.nextId(ps, "addr_id"), "member_id", Integer.parseInt(id));
					ps.add(p);
				} else if ((p = purchase(ps, addr, id)) == null) {
					throw fail("乘客不存在");
				}
				for (String k : new String[] { "name", "idcard", "mobile" }) {
					p.addProperty(k, str(in, k));
				}
				saved.add(p);
			}
			return ok(saved, "保存成功", saved.size());
		}
		case "deletepurchase":
			for (JsonElement e : JsonParser.parseString(r.p("data", "[]")).getAsJsonArray()) {
				JsonObject p = purchase(ps, str(e, "addr_id"), str(e, "member_id"));
				if (p == null) {
					throw fail("乘客不存在");
				}
				ps.remove(p);
			}
			return ok("", "删除成功", 0);
		}
		return null;
	}

	/** New member (no member_id), or changes to one: profile, mobile (new one SMS-checked, password given) or password (mobile SMS-checked). */
	private Object register(JsonObject in) {
		JsonArray ms = members(s);
		String mobile = str(in, "Login_name"), pw = str(in, "Pw"), id = str(in, "member_id");
		JsonObject m;
		if (id.isEmpty() || id.equals("-1")) {
			if (!mobile.matches("1\\d{10}") || pw.isEmpty()) {
				throw fail("请填写手机号和密码");
			}
			if (find(ms, "mobile", mobile) != null) {
				throw fail("该手机号已注册");
			}
			checked(mobile);
			m = obj("member_id", StubServer.nextId(ms, "member_id"), "mobile", mobile, "password", pw, "token", token(), "nick_name", "", "idcard", "");
			ms.add(m);
			return ok(user(m), "注册成功", 1);
		}
		m = login(s, in);
		if (!mobile.isEmpty() && !mobile.equals(str(m, "mobile"))) {
			if (find(ms, "mobile", mobile) != null) {
				throw fail("该手机号已注册");
			}
			if (!pw.equals(str(m, "password"))) {
				throw fail("密码错误");
			}
			checked(mobile);
			m.addProperty("mobile", mobile);
		} else if (!pw.isEmpty()) {
			checked(str(m, "mobile"));
			m.addProperty("password", pw);
		}
		for (String k : new String[] { "nick_name", "idcard" }) {
			if (in.has(k)) {
				m.addProperty(k, str(in, k));
			}
		}
		return ok(user(m), "保存成功", 1);
	}

	/** Uses up a phone's passed SMS check. */
	private void checked(String mobile) {
		if (verified(s).remove(mobile) == null) {
			throw fail("请先获取并验证短信验证码");
		}
	}

	private static JsonObject purchase(JsonArray ps, String addr, String memberId) {
		JsonObject p = find(ps, "addr_id", addr);
		return p != null && str(p, "member_id").equals(memberId) ? p : null;
	}

	private static JsonObject user(JsonObject m) {
		JsonObject u = m.deepCopy();
		u.remove("password");
		return u;
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
