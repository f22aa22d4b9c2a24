// The shop backend stub: its state and its API endpoints.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

/**
 * The shop's state (catalogue, users, sessions, SMS codes, carts, orders, comments, uploads) kept as
 * Gson trees in the shapes the app reads, and one method per API endpoint. Callers synchronize on it.
 */
class Shop {
    static final int OK = 0, FAIL = 1, UNKNOWN_PATH = 2, LOGIN = 7, CODE_MISMATCH = 10, TOO_FREQUENT = 11,
            NO_USER = 17;
    private static final Set<String> NEEDS_LOGIN = new HashSet<String>(Arrays.asList(
            "mobileVerify/getEvidence", "user/getLoginStatus", "user/edit", "user/modifyPasswordByPassword",
            "user/modifyMobile", "user/getUploadUrl", "user/getCart", "user/addCartItem", "order/submit",
            "order/getList", "order/getById", "order/close", "order/delete", "order/confirmReceipt",
            "order/getListCount", "order/cashOnDelivery", "order/getAliPayParameterForOrder",
            "order/getWeixinParameterForOrder", "orderItem/firstComment"));
    /** Endpoints whose bean content is a list the app calls size() on, so a status 7 reply carries []. */
    private static final Set<String> LIST_REPLIES = new HashSet<String>(Arrays.asList("user/getCart", "order/getList"));

    /** One request: merged query and form parameters, the session cookie, and the session to set. */
    static class Call {
        final Map<String, String> p;
        String sid;
        String newSid;
        JsonObject user;

        Call(Map<String, String> p, String sid) {
            this.p = p;
            this.sid = sid;
        }
    }

    /** A code sent to one mobile. */
    private static class Sms {
        String code;
        long time;
        boolean used;
    }

    final String base;
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    long codeIntervalMs = 30000;
    private final Random random = new SecureRandom();
    private final JsonArray cats = new JsonArray();
    private final Map<Integer, JsonObject> catById = new HashMap<Integer, JsonObject>();
    private final Map<Integer, JsonObject> goods = new LinkedHashMap<Integer, JsonObject>();
    private final Map<Integer, List<JsonObject>> comments = new HashMap<Integer, List<JsonObject>>();
    private final JsonObject config;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<Integer, JsonObject>();
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
    private final Map<String, Sms> sms = new HashMap<String, Sms>();
    private final Map<String, Integer> evidences = new HashMap<String, Integer>();
    private int nextUserId = 1001, nextItemId = 1, nextOrder = 1, nextUpload = 1;

    Shop(String base, JsonObject data) {
        this.base = base;
        data = absolute(data).getAsJsonObject();
        int sort = 1;
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonArray top = e.getAsJsonArray();
            addCat(top.get(0).getAsInt(), 0, sort++, top.get(1).getAsString());
            int subSort = 1;
            for (JsonElement s : top.get(2).getAsJsonArray()) {
                addCat(s.getAsJsonArray().get(0).getAsInt(), top.get(0).getAsInt(), subSort++,
                        s.getAsJsonArray().get(1).getAsString());
            }
        }
        int id = 1;
        for (JsonElement e : data.getAsJsonArray("goods")) {
            int i = 0;
            for (JsonElement name : e.getAsJsonObject().getAsJsonArray("names")) {
                addGoods(id++, i++, name.getAsString(), e.getAsJsonObject());
            }
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            int goodsId = c.remove("goodsId").getAsInt();
            c.addProperty("anonymous", c.has("anonymous") && c.get("anonymous").getAsBoolean());
            c.addProperty("audit", 0);
            c.addProperty("itemId", 0);
            c.add("orderId", JsonNull.INSTANCE);
            c.add("extras", new JsonArray());
            addComment(goods(goodsId), c);
        }
        config = data.getAsJsonObject("config");
        // Home layout entries: url never null; a goods image without pic shows the goods' first picture.
        JsonObject home = config.getAsJsonObject("layout.home.data");
        List<JsonElement> entries = new ArrayList<JsonElement>();
        for (JsonElement e : home.getAsJsonObject("slide").getAsJsonArray("images")) entries.add(e);
        for (JsonElement g : home.getAsJsonArray("groups")) {
            entries.add(g.getAsJsonObject().get("banner"));
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("images")) entries.add(e);
        }
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new String[]{"goodsId", "catParentId", "catId"}) if (!o.has(k)) o.addProperty(k, 0);
            if (!o.has("url")) o.addProperty("url", "");
            if (!o.has("pic")) o.add("pic", goods(o.get("goodsId").getAsInt()).getAsJsonArray("smallPictures").get(0));
        }
    }

    /** Prefixes every string that starts with "/" (a path on this server) with the base URL. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(absolute(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    private void addCat(int id, int parentId, int sort, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("parentId", parentId);
        c.addProperty("sort", sort);
        c.addProperty("catName", name);
        c.addProperty("catImg", base + "/img/cat-" + id + ".png");
        cats.add(c);
        catById.put(id, c);
    }

    /** Builds goods number id, the i-th of its group, with numbers derived from id and i only (but the group's originalPrice, if given). */
    private void addGoods(int id, int i, String name, JsonObject d) {
        int catId = d.get("catId").getAsInt();
        BigDecimal price = d.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(10 + i * 7 % 10))
                .divide(BigDecimal.TEN).stripTrailingZeros();
        List<JsonArray> combos = new ArrayList<JsonArray>();
        combos.add(new JsonArray());
        JsonArray titles = new JsonArray();
        for (Entry<String, JsonElement> t : d.getAsJsonObject("spec").entrySet()) {
            titles.add(t.getKey());
            List<JsonArray> next = new ArrayList<JsonArray>();
            for (JsonArray c : combos) {
                for (JsonElement v : t.getValue().getAsJsonArray()) {
                    JsonArray n = c.deepCopy();
                    n.add(v);
                    next.add(n);
                }
            }
            combos = next;
        }
        JsonArray specs = new JsonArray();
        for (JsonArray c : combos) {
            JsonObject s = new JsonObject();
            s.addProperty("costPrice", plain(price.multiply(new BigDecimal("0.6")).setScale(1, RoundingMode.HALF_UP)));
            s.add("specValue", c);
            s.addProperty("stock", String.valueOf(10 + id * 17 % 90));
            s.addProperty("originalPrice", d.has("originalPrice") ? d.get("originalPrice").getAsString()
                    : plain(price.multiply(new BigDecimal("1.3")).setScale(0, RoundingMode.HALF_UP)));
            s.addProperty("currentPrice", plain(price));
            specs.add(s);
        }
        JsonArray pics = new JsonArray();
        for (int k = 1; k <= 3; k++) pics.add(base + "/img/g" + id + "-" + k + ".png");
        JsonArray countNum = new JsonArray();
        countNum.add(id * 31 % 200);   // [0] favourites
        countNum.add(0);               // [1] reviews, kept equal to the comment count
        countNum.add(id * 53 % 500);   // [2] sales, grows with ordered quantities
        countNum.add(id * 97 % 1000);  // [3] popularity
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("goodsName", name);
        g.addProperty("catId", catId);
        g.addProperty("goodsCat", catById.get(catId).get("catName").getAsString());
        g.addProperty("state", 1);
        g.add("price", new JsonPrimitive(price));
        g.add("smallPictures", pics);
        g.add("specTitle", titles);
        g.add("specCatList", specs);
        g.add("countNum", countNum);
        g.addProperty("detail", "<p>" + name + "，精选好物，品质保证。</p><img src=\"" + base + "/img/g" + id
                + "-detail.png\"/>");
        g.addProperty("crDateTime", String.valueOf(1480000000000L + (id * 7919L % 365) * 86400000L));
        goods.put(id, g);
        comments.put(id, new ArrayList<JsonObject>());
    }

    private static String plain(BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }

    private JsonObject goods(int id) {
        JsonObject g = goods.get(id);
        if (g == null) throw new IllegalArgumentException("no goods " + id);
        return g;
    }

    /** Adds a comment to a goods (newest first) and keeps its review count. */
    private void addComment(JsonObject g, JsonObject c) {
        List<JsonObject> list = comments.get(g.get("id").getAsInt());
        list.add(c);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("crDateTime").getAsLong(), a.get("crDateTime").getAsLong());
            }
        });
        g.getAsJsonArray("countNum").set(1, new JsonPrimitive(list.size()));
    }

    // ---------------------------------------------------------------- plumbing

    static JsonObject reply(int status, String msg, JsonElement content) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        r.add("content", content == null ? JsonNull.INSTANCE : content);
        return r;
    }

    private static JsonObject ok(JsonElement content) {
        return reply(OK, "ok", content);
    }

    private static JsonObject fail(String msg) {
        return reply(FAIL, msg, null);
    }

    private static String p(Call c, String k) {
        return c.p.get(k);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int intP(Call c, String k, int def) {
        return blank(p(c, k)) ? def : Integer.parseInt(p(c, k).trim());
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    /** Answers /api/<name>: the session user is looked up first, and 7 is returned when one is needed. */
    JsonObject api(String name, Call c) {
        Integer uid = c.sid == null ? null : sessions.get(c.sid);
        c.user = uid == null ? null : users.get(uid);
        if (c.user == null && NEEDS_LOGIN.contains(name)) {
            return reply(LOGIN, "需要登录", LIST_REPLIES.contains(name) ? new JsonArray() : null);
        }
        switch (name) {
            case "config/getByKey": return configByKey(c);
            case "goodsCat/getList": return catList(c);
            case "goods/getList": return goodsList(c);
            case "goods/getById": return goodsById(c);
            case "mobileVerify/sendVerifyCode": return sendVerifyCode(c);
            case "mobileVerify/getEvidence": return getEvidence(c);
            case "user/registerByMobileAndVerifyCode": return register(c);
            case "user/loginByMobileAndPassword": return loginByPassword(c);
            case "user/loginByMobileAndVerifyCode": return loginByCode(c);
            case "user/loginByToken": return loginByToken(c);
            case "user/loginByOpenId": return loginByOpenId(c);
            case "user/getLoginStatus": return ok(userContent(c.user, false));
            case "user/edit": return edit(c);
            case "user/modifyPasswordByPassword": return modifyPasswordByPassword(c);
            case "user/modifyPasswordByMobile": return modifyPasswordByMobile(c);
            case "user/modifyMobile": return modifyMobile(c);
            case "user/getUploadUrl": return getUploadUrl(c);
            case "user/getCart": return ok(c.user.get("cartList"));
            case "user/addCartItem": return addCartItem(c);
            case "order/submit": return submit(c);
            case "order/getList": return orderList(c);
            case "order/getById": return orderById(c);
            case "order/close": return changeState(c, 0, 9, 3);
            case "order/delete": return deleteOrder(c);
            case "order/confirmReceipt": return changeState(c, 2, 10, 4);
            case "order/getListCount": return listCount(c);
            case "order/cashOnDelivery": return cashOnDelivery(c);
            case "order/getAliPayParameterForOrder": return aliPay(c);
            case "order/getWeixinParameterForOrder": return weixinPay(c);
            case "orderItem/firstComment": return firstComment(c);
            case "orderItem/getCommentList": return commentList(c);
            default: return reply(UNKNOWN_PATH, "unknown api: " + name, null);
        }
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject configByKey(Call c) {
        JsonElement v = p(c, "key") == null ? null : config.get(p(c, "key"));
        return v == null ? fail("no such key") : ok(new JsonPrimitive(v.toString()));
    }

    void setVersion(String version) {
        config.getAsJsonObject("versions").getAsJsonObject("android").addProperty("version", version);
    }

    private JsonElement homeLayout;

    void setHomeLayout(boolean set) {
        if (!set) homeLayout = config.remove("layout.home.data");
        else if (homeLayout != null) config.add("layout.home.data", homeLayout);
    }

    private JsonObject catList(Call c) {
        int parentId = intP(c, "parentId", 0);
        JsonArray a = new JsonArray();
        for (JsonElement e : cats) if (e.getAsJsonObject().get("parentId").getAsInt() == parentId) a.add(e);
        return ok(a);
    }

    /** Filters by catId (the category or, for a top category, its sub-categories) and goodsName, sorts, pages. */
    private JsonObject goodsList(Call c) {
        String name = p(c, "goodsName");
        Integer catId = blank(p(c, "catId")) ? null : intP(c, "catId", 0);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject g : goods.values()) {
            int cat = g.get("catId").getAsInt();
            if (catId != null && cat != catId && catById.get(cat).get("parentId").getAsInt() != catId) continue;
            if (name != null && !g.get("goodsName").getAsString().toLowerCase().contains(name.trim().toLowerCase())) {
                continue;
            }
            list.add(g);
        }
        final String orderby = p(c, "orderby");
        if (!blank(orderby)) {
            final int sign = "asc".equalsIgnoreCase(p(c, "ascOrDesc")) ? 1 : -1;
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int r = Double.compare(sortKey(a, orderby), sortKey(b, orderby)) * sign;
                    return r != 0 ? r : a.get("id").getAsInt() - b.get("id").getAsInt();
                }
            });
        }
        return ok(page(list, intP(c, "offset", 0), intP(c, "limit", 16)));
    }

    /** price, crDateTime, or countNumK = countNum[K]; anything else keeps catalogue order. */
    private static double sortKey(JsonObject g, String orderby) {
        if (orderby.equals("price")) return g.get("price").getAsDouble();
        if (orderby.equals("crDateTime")) return g.get("crDateTime").getAsDouble();
        if (orderby.matches("countNum[0-3]")) {
            return g.getAsJsonArray("countNum").get(orderby.charAt(8) - '0').getAsDouble();
        }
        return 0;
    }

    private static JsonArray page(List<JsonObject> list, int offset, int limit) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, offset); i < list.size() && i < offset + limit; i++) a.add(list.get(i));
        return a;
    }

    private JsonObject goodsById(Call c) {
        JsonObject g = goods.get(intP(c, "goodsId", 0));
        return g == null ? fail("no such goods") : ok(g);
    }

    // ---------------------------------------------------------------- SMS codes

    private JsonObject sendVerifyCode(Call c) {
        String m = p(c, "mobile");
        if (m == null || !m.matches("1\\d{10}")) return fail("手机号码格式错误");
        Sms s = sms.get(m);
        if (s != null && now() - s.time < codeIntervalMs) return reply(TOO_FREQUENT, "发送过于频繁", null);
        s = new Sms();
        s.code = String.format("%06d", random.nextInt(1000000));
        s.time = now();
        sms.put(m, s);
        System.out.println("[shopstub] SMS code for " + m + ": " + s.code);
        return ok(null);
    }

    String lastCode(String mobile) {
        Sms s = sms.get(mobile);
        return s == null ? null : s.code;
    }

    /** True when code is the unused code last sent to mobile; it is then used up. */
    private boolean useCode(String mobile, String code) {
        Sms s = mobile == null ? null : sms.get(mobile);
        if (s == null || s.used || code == null || !s.code.equals(code.trim())) return false;
        s.used = true;
        return true;
    }

    private JsonObject getEvidence(Call c) {
        if (!useCode(c.user.get("mobile").getAsString(), p(c, "verifyCode"))) {
            return reply(CODE_MISMATCH, "验证码不匹配", null);
        }
        String evidence = hex(16);
        evidences.put(evidence, c.user.get("id").getAsInt());
        return ok(new JsonPrimitive(evidence));
    }

    // ---------------------------------------------------------------- users

    private JsonObject userBy(String field, String value) {
        if (blank(value)) return null;
        for (JsonObject u : users.values()) {
            if (u.get(field).isJsonPrimitive() && u.get(field).getAsString().equals(value.trim())) return u;
        }
        return null;
    }

    JsonObject userByMobile(String mobile) {
        return userBy("mobile", mobile);
    }

    private static String mask(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private JsonObject register(Call c) {
        String m = p(c, "mobile"), openId = blank(p(c, "openId")) ? null : p(c, "openId").trim();
        if (m == null || !m.matches("1\\d{10}")) return fail("手机号码格式错误");
        JsonObject u = userByMobile(m);
        if (u != null && openId == null) return fail("该手机号已注册");
        JsonObject bound = userBy("wxOpenId", openId);
        if (bound != null && bound != u) return fail("该微信已绑定其他手机号");
        if (!useCode(m, p(c, "verifyCode"))) return reply(CODE_MISMATCH, "验证码不匹配", null);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("id", nextUserId++);
            u.addProperty("token", hex(16));
            u.addProperty("mobile", m);
            u.add("password", JsonNull.INSTANCE);
            u.addProperty("nickName", mask(m));
            u.add("headImg", JsonNull.INSTANCE);
            u.addProperty("balance", 0);
            u.add("wxOpenId", JsonNull.INSTANCE);
            u.add("addrList", new JsonArray());
            u.add("cartList", new JsonArray());
            u.addProperty("crDateTime", String.valueOf(now()));
            users.put(u.get("id").getAsInt(), u);
        }
        if (openId != null) u.addProperty("wxOpenId", openId);
        startSession(c, u);
        return ok(new JsonPrimitive(u.get("id").getAsString()));
    }

    private void startSession(Call c, JsonObject u) {
        c.newSid = hex(16);
        sessions.put(c.newSid, u.get("id").getAsInt());
        u.addProperty("loginDateTime", now());
    }

    private JsonObject login(Call c, JsonObject u) {
        startSession(c, u);
        return ok(userContent(u, false));
    }

    private JsonObject loginByPassword(Call c) {
        JsonObject u = userByMobile(p(c, "mobile"));
        if (u == null) return reply(NO_USER, "该用户不存在", null);
        if (u.get("password").isJsonNull() || !u.get("password").getAsString().equals(p(c, "password"))) {
            return fail("账户或者密码有误");
        }
        return login(c, u);
    }

    private JsonObject loginByCode(Call c) {
        JsonObject u = userByMobile(p(c, "mobile"));
        if (u == null) return reply(NO_USER, "该用户不存在", null);
        if (!useCode(u.get("mobile").getAsString(), p(c, "verifyCode"))) {
            return reply(CODE_MISMATCH, "验证码不匹配", null);
        }
        return login(c, u);
    }

    private JsonObject loginByToken(Call c) {
        JsonObject u = users.get(intP(c, "userId", 0));
        if (u == null || !u.get("token").getAsString().equals(p(c, "token"))) return fail("token无效");
        return login(c, u);
    }

    private JsonObject loginByOpenId(Call c) {
        JsonObject u = userBy("wxOpenId", p(c, "openId"));
        return u == null ? reply(NO_USER, "该用户不存在", null) : login(c, u);
    }

    /** The User bean's content: countNum = [reviewed items, items of completed orders, orders in state 0, 1, 2]. */
    JsonObject userContent(JsonObject u, boolean withPassword) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "token", "mobile", "nickName", "headImg", "balance", "wxOpenId",
                "crDateTime", "loginDateTime"}) {
            o.add(k, u.get(k));
        }
        int[] n = new int[5];
        for (JsonObject ord : ordersOf(u)) {
            int state = ord.get("state").getAsInt();
            if (state >= 0 && state <= 2) n[2 + state]++;
            if (state == 10) {
                for (JsonElement item : ord.getAsJsonArray("orderItems")) {
                    n[1]++;
                    if (!item.getAsJsonObject().get("comment").isJsonNull()) n[0]++;
                }
            }
        }
        JsonArray countNum = new JsonArray();
        for (int x : n) countNum.add(String.valueOf(x));
        o.add("countNum", countNum);
        o.add("cartList", u.get("cartList"));
        o.add("addrList", u.get("addrList"));
        if (withPassword) o.add("password", u.get("password"));
        return o;
    }

    /** Changes nickName, headImg and/or addrList (a JSON array of addresses), whichever are sent. */
    private JsonObject edit(Call c) {
        String nick = p(c, "nickName"), head = p(c, "headImg"), addr = p(c, "addrList");
        if (nick == null && head == null && addr == null) return fail("没有修改内容");
        if (nick != null && blank(nick)) return fail("昵称不能为空");
        JsonArray list = new JsonArray();
        if (addr != null) {
            for (JsonElement e : JsonParser.parseString(addr).getAsJsonArray()) list.add(address(e.getAsJsonObject()));
        }
        if (nick != null) c.user.addProperty("nickName", nick.trim());
        if (head != null) c.user.addProperty("headImg", head.trim());
        if (addr != null) c.user.add("addrList", list);
        return ok(null);
    }

    private static JsonObject address(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"addrName", "addrMobile", "addrDetail", "addrZip"}) {
            o.add(k, a.has(k) ? a.get(k) : JsonNull.INSTANCE);
        }
        o.add("addrArray", a.has("addrArray") && a.get("addrArray").isJsonArray() ? a.get("addrArray") : new JsonArray());
        return o;
    }

    /** oldPassword must match, except for an account that has no password yet (just registered). */
    private JsonObject modifyPasswordByPassword(Call c) {
        String newPassword = p(c, "newPassword");
        if (newPassword == null || newPassword.length() < 6) return fail("密码至少6位");
        JsonElement old = c.user.get("password");
        if (!old.isJsonNull() && !old.getAsString().equals(p(c, "oldPassword"))) return fail("原密码错误");
        c.user.addProperty("password", newPassword);
        return ok(null);
    }

    private JsonObject modifyPasswordByMobile(Call c) {
        JsonObject u = userByMobile(p(c, "mobile"));
        if (u == null) return reply(NO_USER, "该用户不存在", null);
        String newPassword = p(c, "newPassword");
        if (newPassword == null || newPassword.length() < 6) return fail("密码至少6位");
        if (!useCode(u.get("mobile").getAsString(), p(c, "verifyCode"))) {
            return reply(CODE_MISMATCH, "验证码不匹配", null);
        }
        u.addProperty("password", newPassword);
        return ok(null);
    }

    private JsonObject modifyMobile(Call c) {
        String m = p(c, "mobile"), evidence = p(c, "mobileEvidence");
        if (m == null || !m.matches("1\\d{10}")) return fail("手机号码格式错误");
        if (userByMobile(m) != null) return fail("该手机号已注册");
        Integer owner = evidence == null ? null : evidences.get(evidence);
        if (owner == null || owner != c.user.get("id").getAsInt()) return fail("原手机号验证无效");
        if (!useCode(m, p(c, "verifyCode"))) return reply(CODE_MISMATCH, "验证码不匹配", null);
        evidences.remove(evidence);
        c.user.addProperty("mobile", m);
        return ok(null);
    }

    /** A pre-authorised URL on this server: PUT stores the image there, GET serves it. */
    private JsonObject getUploadUrl(Call c) {
        if (!"image".equals(p(c, "contentType"))) return fail("contentType must be image");
        String name = "u" + nextUpload++ + "-" + hex(6) + ".jpg";
        uploads.put(name, null);
        return ok(new JsonPrimitive(base + "/up/" + name));
    }

    // ---------------------------------------------------------------- cart

    /** Finds the spec entry of goods g whose specValue equals the given one. */
    private static JsonObject spec(JsonObject g, JsonElement specValue) {
        for (JsonElement s : g.getAsJsonArray("specCatList")) {
            if (s.getAsJsonObject().get("specValue").equals(specValue)) return s.getAsJsonObject();
        }
        throw new IllegalArgumentException("no spec " + specValue + " for goods " + g.get("id"));
    }

    /** parameter = [{goodsId, num, specValue}]: num is added to the line of that goods and spec; lines at <= 0 go. */
    private JsonObject addCartItem(Call c) {
        JsonArray deltas = JsonParser.parseString(p(c, "parameter")).getAsJsonArray();
        for (JsonElement e : deltas) {
            JsonObject d = e.getAsJsonObject();
            spec(goods(d.get("goodsId").getAsInt()), d.get("specValue"));
            d.get("num").getAsInt();
        }
        JsonArray cart = c.user.getAsJsonArray("cartList");
        for (JsonElement e : deltas) {
            JsonObject d = e.getAsJsonObject();
            JsonObject line = null;
            for (JsonElement l : cart) {
                JsonObject o = l.getAsJsonObject();
                if (o.get("goodsId").getAsInt() == d.get("goodsId").getAsInt()
                        && o.get("specValue").equals(d.get("specValue"))) {
                    line = o;
                }
            }
            int num = (line == null ? 0 : line.get("num").getAsInt()) + d.get("num").getAsInt();
            if (line != null && num <= 0) {
                cart.remove(line);
            } else if (line != null) {
                line.addProperty("num", num);
            } else if (num > 0) {
                JsonObject g = goods(d.get("goodsId").getAsInt());
                line = new JsonObject();
                line.add("goodsId", g.get("id"));
                line.addProperty("num", num);
                line.add("specValue", d.get("specValue"));
                line.add("price", spec(g, d.get("specValue")).get("currentPrice"));
                line.add("smallPicture", g.getAsJsonArray("smallPictures").get(0));
                line.addProperty("crDateTime", now());
                line.add("goodsName", g.get("goodsName"));
                cart.add(line);
            }
        }
        return ok(new JsonPrimitive(String.valueOf(cart.size())));
    }

    // ---------------------------------------------------------------- orders

    private List<JsonObject> ordersOf(JsonObject u) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : orders.values()) if (o.get("userId").getAsInt() == u.get("id").getAsInt()) list.add(o);
        return list;
    }

    private JsonObject order(Call c) {
        JsonObject o = p(c, "orderId") == null ? null : orders.get(p(c, "orderId"));
        if (o == null || o.get("userId").getAsInt() != c.user.get("id").getAsInt()) {
            throw new IllegalArgumentException("no such order");
        }
        return o;
    }

    private static int state(JsonObject o) {
        return o.get("state").getAsInt();
    }

    private static void stamp(JsonObject o, int index) {
        o.getAsJsonArray("orderDateTime").set(index, new JsonPrimitive(now()));
    }

    /**
     * Prices come from the catalogue; freight is 5 below 100.
     * orderDateTime = [created, paid, shipped, closed, completed].
     */
    private JsonObject submit(Call c) {
        JsonObject addr = address(JsonParser.parseString(p(c, "addrInfo")).getAsJsonObject());
        for (String k : new String[]{"addrName", "addrMobile", "addrDetail"}) {
            if (addr.get(k).isJsonNull() || blank(addr.get(k).getAsString())) return fail("收货地址不完整");
        }
        JsonArray buy = JsonParser.parseString(p(c, "buyList")).getAsJsonArray();
        if (buy.size() == 0) return fail("没有商品");
        int uid = c.user.get("id").getAsInt();
        String id = String.format("T%012XJ%dP%03d", now(), uid, nextOrder++ % 1000);
        JsonArray items = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : buy) {
            JsonObject b = e.getAsJsonObject();
            JsonObject g = goods(b.get("goodsId").getAsInt());
            JsonObject s = spec(g, b.get("specValue"));
            int num = b.get("num").getAsInt();
            if (num <= 0) return fail("数量错误");
            StringBuilder specDetail = new StringBuilder();
            for (JsonElement v : s.getAsJsonArray("specValue")) {
                specDetail.append(specDetail.length() > 0 ? " " : "").append(v.getAsString());
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", nextItemId++);
            item.add("goodsId", g.get("id"));
            item.addProperty("userId", uid);
            item.addProperty("orderId", id);
            item.add("goodsName", g.get("goodsName"));
            item.add("goodsPicture", g.getAsJsonArray("smallPictures").get(0));
            item.addProperty("num", num);
            item.addProperty("specDetail", specDetail.toString());
            item.add("costPrice", s.get("costPrice"));
            item.add("itemPrice", new JsonPrimitive(new BigDecimal(s.get("currentPrice").getAsString())));
            item.addProperty("discountRemark", "");
            item.addProperty("anonymous", false);
            item.addProperty("orderState", false);
            item.add("nickName", c.user.get("nickName"));
            item.add("goodsReturn", JsonNull.INSTANCE);
            item.addProperty("crDateTime", String.valueOf(now()));
            item.add("comment", JsonNull.INSTANCE);
            items.add(item);
            sum = sum.add(new BigDecimal(s.get("currentPrice").getAsString()).multiply(BigDecimal.valueOf(num)));
        }
        BigDecimal shipFee = sum.compareTo(BigDecimal.valueOf(100)) < 0 ? BigDecimal.valueOf(5) : BigDecimal.ZERO;
        JsonArray times = new JsonArray();
        times.add(now());
        for (int i = 0; i < 4; i++) times.add(JsonNull.INSTANCE);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("userId", uid);
        o.addProperty("state", 0);
        o.addProperty("paymentType", 0);
        o.add("totalPrice", new JsonPrimitive(sum.add(shipFee)));
        o.add("shipFee", new JsonPrimitive(shipFee));
        o.addProperty("orderRemark", p(c, "orderRemark") == null ? "" : p(c, "orderRemark"));
        o.addProperty("orderIp", "127.0.0.1");
        o.addProperty("channelId", 0);
        o.add("orderDateTime", times);
        o.add("shipDetail", addr);
        o.add("deliveryDetail", JsonNull.INSTANCE);
        o.add("expressName", JsonNull.INSTANCE);
        o.add("expressNo", JsonNull.INSTANCE);
        o.add("discountList", new JsonArray());
        o.addProperty("itemOperable", true);
        o.addProperty("status", true);
        o.add("orderItems", items);
        orders.put(id, o);
        addSales(o, 1);
        return ok(new JsonPrimitive(id));
    }

    private void addSales(JsonObject o, int sign) {
        for (JsonElement e : o.getAsJsonArray("orderItems")) {
            JsonArray countNum = goods(e.getAsJsonObject().get("goodsId").getAsInt()).getAsJsonArray("countNum");
            int num = e.getAsJsonObject().get("num").getAsInt();
            countNum.set(2, new JsonPrimitive(countNum.get(2).getAsInt() + sign * num));
        }
    }

    /** The user's orders in the optional state. */
    private List<JsonObject> ordersInState(Call c) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : ordersOf(c.user)) if (blank(p(c, "state")) || state(o) == intP(c, "state", 0)) list.add(o);
        return list;
    }

    /** Optional state filter; sorted by orderDateTime[0] (or totalPrice) with ascOrDesc, newest first by default. */
    private JsonObject orderList(Call c) {
        List<JsonObject> list = ordersInState(c);
        final boolean byPrice = "totalPrice".equals(p(c, "orderby"));
        final int sign = "asc".equalsIgnoreCase(p(c, "ascOrDesc")) ? 1 : -1;
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return sign * (byPrice ? Double.compare(a.get("totalPrice").getAsDouble(), b.get("totalPrice").getAsDouble())
                        : Long.compare(a.getAsJsonArray("orderDateTime").get(0).getAsLong(),
                                b.getAsJsonArray("orderDateTime").get(0).getAsLong()));
            }
        });
        return ok(page(list, intP(c, "offset", 0), intP(c, "limit", Integer.MAX_VALUE / 2)));
    }

    private JsonObject orderById(Call c) {
        return ok(order(c));
    }

    /** close: 0 -> 9 (orderDateTime[3]); confirmReceipt: 2 -> 10 (orderDateTime[4]), the parcel signed for ("3"). */
    private JsonObject changeState(Call c, int from, int to, int stampIndex) {
        JsonObject o = order(c);
        if (state(o) != from) return fail("订单状态不允许此操作");
        o.addProperty("state", to);
        stamp(o, stampIndex);
        if (to == 9) addSales(o, -1);
        if (to == 10) {
            JsonObject detail = JsonParser.parseString(o.get("deliveryDetail").getAsString()).getAsJsonObject();
            detail.addProperty("state", "3");
            o.addProperty("deliveryDetail", detail.toString());
        }
        return ok(null);
    }

    /** Only closed (9) or completed (10) orders can be deleted. */
    private JsonObject deleteOrder(Call c) {
        JsonObject o = order(c);
        if (state(o) != 9 && state(o) != 10) return fail("订单状态不允许删除");
        orders.remove(o.get("id").getAsString());
        return ok(null);
    }

    private JsonObject listCount(Call c) {
        return ok(new JsonPrimitive(String.valueOf(ordersInState(c).size())));
    }

    /** verifyCode must be the code sent to the order's address mobile; the order becomes paid (1) by COD (-2). */
    private JsonObject cashOnDelivery(Call c) {
        JsonObject o = order(c);
        if (state(o) != 0) return fail("订单状态不允许此操作");
        if (!useCode(o.getAsJsonObject("shipDetail").get("addrMobile").getAsString(), p(c, "verifyCode"))) {
            return reply(CODE_MISMATCH, "验证码不匹配", null);
        }
        o.addProperty("state", 1);
        o.addProperty("paymentType", -2);
        stamp(o, 1);
        return ok(null);
    }

    private JsonObject unpaid(Call c) {
        JsonObject o = order(c);
        if (state(o) != 0) throw new IllegalArgumentException("order is not awaiting payment");
        return o;
    }

    /** An Alipay order-info string for the order; the order stays unpaid. */
    private JsonObject aliPay(Call c) {
        JsonObject o = unpaid(c);
        String info = "partner=\"stub\"&seller_id=\"stub\"&out_trade_no=\"" + o.get("id").getAsString()
                + "\"&subject=\"" + o.getAsJsonArray("orderItems").get(0).getAsJsonObject().get("goodsName").getAsString()
                + "\"&body=\"order " + o.get("id").getAsString() + "\"&total_fee=\"" + o.get("totalPrice").getAsString()
                + "\"&notify_url=\"" + base + "/stub/alipayNotify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        return ok(new JsonPrimitive(info + "&sign=\"" + md5(info) + "\"&sign_type=\"RSA\""));
    }

    /** WeChat pay parameters for the order ("package" is not last: the app cuts out "package":"Sign=WXPay",). */
    private JsonObject weixinPay(Call c) {
        JsonObject o = unpaid(c);
        JsonObject w = new JsonObject();
        w.addProperty("appid", "wxstub");
        w.addProperty("partnerid", "stub");
        w.addProperty("prepayid", "wx" + o.get("id").getAsString());
        w.addProperty("package", "Sign=WXPay");
        w.addProperty("noncestr", hex(8));
        w.addProperty("timestamp", String.valueOf(now() / 1000));
        w.addProperty("sign", md5(w.toString()));
        return ok(w);
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02X", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Alipay tells the shop an order awaiting payment (state 0) was paid: state 1, paymentType 1; an error text or null. */
    String alipayPaid(String orderId) {
        JsonObject o = orderId == null ? null : orders.get(orderId);
        if (o == null) return "no such order: " + orderId;
        if (state(o) != 0) return "order " + orderId + " is in state " + state(o) + ", not 0 (awaiting payment)";
        o.addProperty("state", 1);
        o.addProperty("paymentType", 1);
        stamp(o, 1);
        return null;
    }

    /**
     * The shop ships a paid order: state 1 -> 2 with express data, and the courier's first tracking
     * entries unless tracked is false; returns an error text or null.
     */
    String ship(String orderId, boolean tracked) {
        JsonObject o = orderId == null ? null : orders.get(orderId);
        if (o == null) return "no such order: " + orderId;
        if (state(o) != 1) return "order " + orderId + " is in state " + state(o) + ", not 1 (awaiting shipment)";
        o.addProperty("state", 2);
        o.addProperty("expressName", "顺丰速运");
        o.addProperty("expressNo", String.format("SF%010d", Math.abs((long) orderId.hashCode())));
        stamp(o, 2);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonArray data = new JsonArray();
        String to = o.getAsJsonObject("shipDetail").get("addrDetail").getAsString();
        if (tracked) {
            data.add(track("快件已由顺丰速运揽收，正在发往" + to, time));
            data.add(track("商家已发货", time));
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("state", "0");
        detail.add("data", data);
        o.addProperty("deliveryDetail", detail.toString());
        return null;
    }

    private static JsonObject track(String context, String time) {
        JsonObject t = new JsonObject();
        t.addProperty("context", context);
        t.addProperty("time", time);
        return t;
    }

    // ---------------------------------------------------------------- comments

    /** Reviews an item of a completed (10) order once; an anonymous review shows "匿名用户" and no avatar. */
    private JsonObject firstComment(Call c) {
        int itemId = intP(c, "orderItemId", 0);
        JsonObject item = null, order = null;
        for (JsonObject o : ordersOf(c.user)) {
            for (JsonElement e : o.getAsJsonArray("orderItems")) {
                if (e.getAsJsonObject().get("id").getAsInt() == itemId) {
                    item = e.getAsJsonObject();
                    order = o;
                }
            }
        }
        if (item == null) return fail("no such order item");
        if (state(order) != 10) return fail("订单未完成");
        if (!item.get("comment").isJsonNull()) return fail("已评价");
        if (blank(p(c, "content"))) return fail("评价内容为空");
        boolean anonymous = "true".equals(p(c, "anonymous"));
        String pictures = p(c, "pictures");
        JsonObject cm = new JsonObject();
        cm.addProperty("content", p(c, "content").trim());
        cm.add("headImg", anonymous ? JsonNull.INSTANCE : c.user.get("headImg"));
        cm.addProperty("rate", intP(c, "rate", 1));
        cm.add("nickName", anonymous ? new JsonPrimitive("匿名用户") : c.user.get("nickName"));
        cm.addProperty("crDateTime", now());
        cm.addProperty("star", intP(c, "star", 5));
        cm.addProperty("audit", 0);
        cm.add("pictures", blank(pictures) || "null".equals(pictures.trim()) ? new JsonArray()
                : JsonParser.parseString(pictures).getAsJsonArray());
        cm.addProperty("itemId", itemId);
        cm.add("orderId", order.get("id"));
        cm.addProperty("anonymous", anonymous);
        cm.add("extras", new JsonArray());
        item.add("comment", cm);
        item.addProperty("anonymous", anonymous);
        addComment(goods(item.get("goodsId").getAsInt()), cm);
        return ok(null);
    }

    /** Newest first (ascOrDesc=asc gives oldest first), paged by offset/limit (default 10). */
    private JsonObject commentList(Call c) {
        int goodsId = goods(intP(c, "goodsId", 0)).get("id").getAsInt();
        List<JsonObject> list = new ArrayList<JsonObject>(comments.get(goodsId));
        if ("asc".equalsIgnoreCase(p(c, "ascOrDesc"))) Collections.reverse(list);
        return ok(page(list, intP(c, "offset", 0), intP(c, "limit", 10)));
    }

    // ---------------------------------------------------------------- read access for tests

    JsonArray cart(String mobile) {
        JsonObject u = userByMobile(mobile);
        return u == null ? null : u.getAsJsonArray("cartList");
    }

    JsonArray orders(String mobile) {
        JsonObject u = userByMobile(mobile);
        if (u == null) return null;
        JsonArray a = new JsonArray();
        for (JsonObject o : ordersOf(u)) a.add(o);
        return a;
    }

    JsonArray comments(int goodsId) {
        JsonArray a = new JsonArray();
        for (JsonObject o : comments.get(goods(goodsId).get("id").getAsInt())) a.add(o);
        return a;
    }
}
