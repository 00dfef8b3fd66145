// Stand-in for the app's backend servers, which can't be had: a small HTTP server on this
// machine's loopback. It answers the endpoints the app's jobs call in the envelope the app reads
// ({errno, errmsg, time, consume, md5, data}), computed from the request and the data file
// stubs/standin/backend.json, keeps what requests change, and draws the images asked for. The app
// reaches it through the setting HttpConstant.SERVER_SETTING (the start and the tests set it).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class Backend {
    /** A request as the stand-in received it. */
    public static final class Received {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Received(String method, String host, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final JSONObject data;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());

    private Backend(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts on the loopback, on the port given (0: any free one), with the shipped data file. */
    public static Backend start(int port) throws Exception {
        Path file = Paths.get(System.getProperty("hj.backend.data", "stubs/standin/backend.json"));
        JSONObject data = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Backend backend = new Backend(server, data);
        server.createContext("/", backend::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return backend;
    }

    /** The stand-in's address, for the setting: http://127.0.0.1:port */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received so far for path, oldest first. */
    public List<Received> requests(String path) {
        List<Received> found = new ArrayList<>();
        synchronized (received) {
            for (Received request : received) {
                if (request.path.equals(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("application/json")) {
                parseJsonBody(body, params);
            }
            String host = exchange.getRequestHeaders().getFirst("X-Original-Host");
            String path = exchange.getRequestURI().getPath();
            Received request = new Received(exchange.getRequestMethod(), host, path, params, body);
            if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".webp")) {
                received.add(request);
                image(exchange, path);
                return;
            }
            if (path.endsWith(".html") || path.startsWith("/web/") || path.startsWith("/l/")) {
                received.add(request);
                webPage(exchange, host, path, params);
                return;
            }
            if (path.endsWith(".zip")) {
                received.add(request);
                effectZip(exchange, path);
                return;
            }
            boolean upload = path.equals("/upload/file"); // storeUpload reads its request back
            if (upload) {
                received.add(request);
            }
            JSONObject envelope;
            try {
                envelope = signInCookie(exchange, answer(path, params));
            } finally {
                if (!upload) {
                    received.add(request); // once answered: a test that sees the request sees what it changed
                }
            }
            reply(exchange, envelope);
        } catch (Exception e) {
            try {
                reply(exchange, envelope(500, "stand-in: " + e, null));
            } catch (Exception unreadable) {
                exchange.close();
            }
        }
    }

    /** The envelope for one endpoint; an endpoint the stand-in doesn't know answers errno 404. */
    private JSONObject answer(String path, Map<String, String> params) throws Exception {
        switch (path) {
            case "/user/getUserInfo": {
                JSONObject user = user(params.get("uid"));
                if (user != null) {
                    user.put("followings", followsOf(params.get("uid")).size()).put("followers", fansOf(params.get("uid")).size());
                }
                return user == null ? envelope(1001, "no such user", null) : envelope(0, "", user);
            }
            case "/user/sendSmsCode":
                return sendSmsCode(params.get("mobile"));
            case "/user/mobileLogin":
                return mobileLogin(params.get("mobile"), params.get("code"));
            case "/user/active":
                return envelope(1101, "stand-in: no outside account can sign in here", null);
            case "/user/register":
                return register(params.get("uid"), params.get("nickname"));
            case "/nearby/users":
                return envelope(0, "", nearbyUsers(params));
            case "/nearby/blogs":
                return envelope(0, "", feeds(params));
            case "/local":
                return networkLocation(params);
            case "/log/report":
            case "/log/upload":
            case "/upload/app_flutter":
                return envelope(0, "", new JSONObject());
            case "/upload/file":
                return envelope(0, "", new JSONObject().put("items", new JSONArray().put(storeUpload())));
            case "/push/register":
                return pushRegister(params);
            case "/push/liveNotify":
                return liveNotify(params);
            case "/push/pull":
                return pushPull(params);
            case "/im/conversations":
                return envelope(0, "", imConversations(params.get("uid")));
            case "/im/pull":
                return envelope(0, "", imPull(params.get("uid"), params.get("since")));
            case "/user/getBindInfo":
                return envelope(0, "", new JSONObject().put("binds", binds(params.get("uid"))));
            case "/user/setPassword":
            case "/user/modifyPassword":
                return password(params);
            case "/user/setOptions":
                return envelope(0, "", options(params));
            case "/activity/externalGift":
                return externalGift(params);
            case "/dynamic/publish":
                return publish(params);
            case "/gif/albums":
                return envelope(0, "", new JSONObject().put("list", limit(data.getJSONArray("gif_albums"), params)));
            case "/gif/search":
                return envelope(0, "", new JSONObject().put("list", limit(gifSearch(params.get("keyword")), params)));
            case "/task/finish":
            case "/task/finishRooms":
                return task(params);
            case "/share/report":
                return envelope(0, "", shareReport(params));
            case "/share/treasureBox":
                return envelope(0, "", treasureBox(params));
            case "/newuser/info":
                return envelope(0, "", newUserInfo(sessionUid));
            case "/newuser/countdown":
            case "/newuser/task":
                return newUserReport(path, params);
            case "/user/info":
                return profileInfo(params.get("uid"), params.get("myuid"));
            case "/relation/follow":
            case "/relation/unfollow":
                return follow(params.get("uid"), params.get("follow_uid"), path.endsWith("/follow"));
            case "/relation/list":
                return followList(params.get("uid"), params.get("type"));
            case "/relation/block":
            case "/relation/unblock":
                return block(params.get("uid"), params.get("black_uid"), path.endsWith("/block"));
            case "/report/user":
                return report(params);
            case "/profile/feeds":
                return profileFeeds(params.get("uid"), params.get("kind"));
            case "/search/result":
                return envelope(0, "", searchResult(params));
            case "/search/suggest":
                return envelope(0, "", new JSONObject().put("list", searchSuggest(params.getOrDefault("keyword", ""))));
            case "/search/hint":
                return envelope(0, "", data.getJSONObject("search").getJSONObject("hint"));
            case "/search/clickReport":
                return envelope(0, "", new JSONObject());
            case "/share/cipher":
                return shareCipher(params.getOrDefault("cipher", ""));
            case "/user/isLiving":
                return envelope(0, "", isLiving(params.get("uid")));
            case "/payment/packs":
                return envelope(0, "", new JSONObject().put("pack_list", payment().getJSONArray("packs")));
            case "/payment/coupon":
                return payCoupon(params);
            case "/payment/coupons":
                return envelope(0, "", new JSONObject().put("list", coupons(params.get("uid"), params.get("type"))));
            case "/payment/createOrder":
                return createOrder(params);
            case "/payment/queryOrder":
                return queryOrder(params.get("order_id"));
            case "/payment/cancelOrder":
                return cancelOrder(params.get("order_id"));
            case "/payment/notify":
                return payNotify(params.get("order_id"));
            case "/wallet/getWallet":
                return envelope(0, "", new JSONObject().put("account", new JSONObject().put("balance", balance(params.get("uid")))));
            case "/activity/banners":
                return envelope(0, "", new JSONObject().put("cards", payment().getJSONObject("banners").optJSONArray(params.getOrDefault("type", ""))));
            case "/feed/hotCards":
                return envelope(0, "", hotCards(params));
            case "/feed/dislike":
                return envelope(0, "", dislike(params));
            case "/feed/classify":
                return envelope(0, "", classifyFeeds(params));
            case "/feed/schedule":
                return envelope(0, "", new JSONObject().put("checked", params.getOrDefault("sns", "").split(",").length));
            case "/feed/guessLike":
                return envelope(0, "", guessLike(params));
            case "/mission/list":
                return envelope(0, "", new JSONObject().put("tabs", missionTabs(missionUid(params))));
            case "/mission/getReward":
                return missionReward(missionUid(params), params.getOrDefault("mission_id", ""));
            case "/live/audience":
            case "/live/nobleAudience":
                return envelope(0, "", audience(params, path.endsWith("nobleAudience")));
            case "/proom/bossSeats":
                return envelope(0, "", new JSONObject().put("list", bossSeats(params.getOrDefault("room_id", ""))).put("more", 0).put("offset", 0));
            case "/feed/liveList":
                return envelope(0, "", liveList(params));
            case "/moment/related":
                return envelope(0, "", relatedMoments(params.getOrDefault("relateid", "")));
            case "/feed/hotDynamic":
                return envelope(0, "", page(hotDynamics(params.get("uid"), false), params, 5, "feeds"));
            case "/feed/videoList":
                return envelope(0, "", page(hotDynamics(params.get("uid"), true), params, 5, "feeds"));
            case "/dynamic/delete":
                return deleteDynamic(params.get("uid"), params.get("relateid"));
            case "/hailiao/startMatch":
                return hailiaoStartMatch(params.get("live_id"));
            case "/hailiao/cancelMatch":
                return envelope(0, "", new JSONObject().put("cancelled", hailiaoMatching.remove(params.getOrDefault("live_id", "")) != null));
            case "/hailiao/guideInfo":
                return hailiaoGuideInfo();
            case "/proom/link/changeMode":
            case "/proom/link/end":
            case "/proom/link/zoom":
            case "/proom/link/changeMedia":
                return proomLink(path.substring("/proom/link/".length()), params);
            case "/virtual/link/changeMode":
                return proomLink("changeMode", params);
            case "/group/liveFeeds":
                return groupLiveFeeds(params.get("groupid"));
            case "/proom/collect":
                return proomCollect(params.getOrDefault("prid", ""));
            case "/privacy/unlock":
                return privacyUnlock(params);
            case "/proom/modifyAvatar":
                return proomModify("avatar", params);
            case "/proom/modifyCover":
                return proomModify("cover", params);
            case "/proom/modifyBackground":
                return proomModify("background", params);
            case "/kmusic/reportSong":
                return kmusicReportSong(params);
            case "/sync/pull":
                return syncPull(params.get("keys"));
            case "/comment/send":
                return sendComment(params);
            case "/fly/config":
                return flyConfig(params.get("uid"));
            case "/noble/worship":
                return nobleWorship(params);
            case "/noble/closeWorship":
                return nobleCloseWorship(params);
            case "/noble/wearItem":
                return nobleWearItem(params);
            case "/gift/list":
                return envelope(0, "", new JSONObject().put("list", roomGifts()).put("balance", balance(params.get("uid"))));
            case "/gift/send":
                return sendGift(params);
            case "/gift/extraTitle":
                return envelope(0, "", giftExtraTitle(params.get("uid")));
            case "/gift/sequence":
                return giftSequence(params);
            case "/feed/info":
                return liveFeedInfo(params.getOrDefault("relateid", ""));
            case "/live/comment":
                return liveComment(params);
            case "/live/audienceEvent":
                return audienceEvent(params);
            case "/lashou/notify":
                return lashouNotify(params);
            case "/live/join":
                return liveJoin(params);
            case "/live/chat":
                return liveChat(params);
            case "/live/authorInfo":
                return liveAuthorInfo(params);
            case "/live/clubInfo":
                return liveClubInfo(params.getOrDefault("uid", ""));
            case "/backpack/searchUser":
                return envelope(0, "", backpackSearch(params));
            case "/feed/getFeedsByIds":
                return envelope(0, "", feedsByIds(params.getOrDefault("relateids", "")));
            case "/live/kickUser":
                return liveKickUser(params);
            case "/redpacket/send":
                return redPacketSend(params);
            case "/cloudcontrol/get":
                return cloudControl(params.getOrDefault("key", ""));
            case "/live/danceEffects":
                return envelope(0, "", new JSONObject().put("list", data.optJSONArray("dance_effects") == null ? new JSONArray() : data.getJSONArray("dance_effects")));
            case "/live/areaControllers":
                return areaControllers(params.getOrDefault("uid", ""), null);
            case "/live/areaController/remove":
                return areaControllers(params.getOrDefault("uid", ""), params.getOrDefault("target", ""));
            case "/live/announcement":
                return liveAnnouncement(params);
            case "/program/orderStatus":
                return programOrderStatus(params);
            case "/program/order":
                return programOrder(params);
            case "/kmusic/songInfo":
                return kmusicSongInfo(params.getOrDefault("musicid", ""));
            case "/live/funcSwitch":
                return envelope(0, "", liveFuncSwitch());
            case "/live/screenshotSwitch":
                return screenshotSwitch(params);
            case "/wallet/sendNotice":
                return walletSendNotice(params);
            case "/user/newUserAction":
                return newUserAction(params);
            case "/sticker/items":
                return envelope(0, "", data.optJSONArray("sticker_items") == null ? new JSONArray() : data.getJSONArray("sticker_items"));
            case "/sticker/list":
                return envelope(0, "", new JSONArray(liveStickers.getOrDefault(params.getOrDefault("liveid", ""), new java.util.LinkedHashMap<>()).values()));
            case "/sticker/add":
            case "/sticker/update":
            case "/sticker/delete":
                return liveSticker(path.substring("/sticker/".length()), params);
            case "/kmusic/songs":
                return envelope(0, "", data.optJSONArray("kmusic_songs") == null ? new JSONArray() : data.getJSONArray("kmusic_songs"));
            case "/backpack/items":
                return envelope(0, "", backpackItems(params.getOrDefault("uid", "")));
            case "/backpack/useItem":
                return backpackUseItem(params);
            case "/live/setBackground":
                return setLiveBackground(params);
            case "/live/getBackground":
                return envelope(0, "", liveBackgrounds.get(params.getOrDefault("liveid", "")));
            case "/anchorlink/invite":
            case "/anchorlink/accept":
            case "/anchorlink/refuse":
            case "/anchorlink/stop":
            case "/anchorlink/switchStream":
            case "/anchorlink/members":
                return anchorLink(path.substring("/anchorlink/".length()), params);
            case "/linkpk/info":
            case "/linkpk/invite":
            case "/linkpk/accept":
            case "/linkpk/refuse":
            case "/linkpk/end":
            case "/linkpk/again":
            case "/linkpk/competition":
                return linkPk(path.substring("/linkpk/".length()), params);
            case "/multilink/mute":
            case "/multilink/pk":
                return envelope(0, "", new JSONObject(params));
            case "/worldredpacket/live":
                return worldRedPacket("feedid", params.getOrDefault("liveid", ""), params.getOrDefault("uid", ""));
            case "/worldredpacket/info":
                return worldRedPacket("ts_id", params.getOrDefault("ts_id", ""), params.getOrDefault("uid", ""));
            case "/live/commentSet":
                return envelope(0, "", new JSONObject().put("enabled", contains(data.optJSONArray("comment_set_uids"), params.getOrDefault("uid", ""))));
            case "/battle/switch":
                return battleSwitch(params.getOrDefault("get_type", ""));
            case "/redpacket/grab":
                return redPacketGrab(params.getOrDefault("liveid", ""), params.getOrDefault("ts_id", ""), params.getOrDefault("uid", ""));
            case "/webapp/plugins":
                return webPlugins(params.getOrDefault("liveid", ""));
            case "/live/start":
                return liveStart(params);
            case "/live/pause":
            case "/live/resume":
            case "/live/stop":
                return liveState(path.substring("/live/".length()), params);
            case "/lottery/create":
                return lotteryCreate(params);
            case "/lottery/result":
                return lotteryResult(params.getOrDefault("uid", ""));
            case "/live/roomConfig":
                return liveRoomConfig(params.getOrDefault("liveid", ""));
            case "/live/backgrounds":
                return envelope(0, "", data.optJSONArray("live_backgrounds") == null ? new JSONArray() : data.getJSONArray("live_backgrounds"));
            case "/laboratory/mainInfo":
                return laboratory(missionUid(params));
            case "/shop/info":
                return shopInfo(params.getOrDefault("authorId", ""));
            default:
                return envelope(404, "stand-in: no endpoint " + path, null);
        }
    }

    private JSONObject user(String uid) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("uid").equals(uid)) {
                return new JSONObject(users.getJSONObject(i).toString());
            }
        }
        return null;
    }

    /**
     * A page of the nearby people (num, 6 unless asked, from offset), those of the asked gender
     * ("F", "M") and status ("online") only when asked; a person's distance is computed from the
     * asked latitude and longitude when both are known.
     */
    private JSONObject nearbyUsers(Map<String, String> params) throws Exception {
        String gender = params.get("gender");
        boolean online = "online".equals(params.get("status"));
        List<JSONObject> people = new ArrayList<>();
        JSONArray nearby = data.getJSONArray("nearby");
        for (int i = 0; i < nearby.length(); i++) {
            JSONObject near = nearby.getJSONObject(i);
            JSONObject user = user(near.getString("uid"));
            if (user == null || (gender != null && !gender.isEmpty() && !gender.equals(user.optString("gender")))
                    || (online && near.optInt("online_status") != 1)) {
                continue;
            }
            JSONObject person = new JSONObject(near.toString()).put("user", user);
            if (near.has("lat") && params.containsKey("latitude") && params.containsKey("longitude")) {
                double km = kilometres(Double.parseDouble(params.get("latitude")), Double.parseDouble(params.get("longitude")),
                        near.getDouble("lat"), near.getDouble("lon"));
                person.put("distance", String.format(java.util.Locale.ROOT, "%.1fkm", km));
            } else if (!near.has("distance")) {
                person.put("distance", "");
            }
            person.remove("uid");
            person.remove("lat");
            person.remove("lon");
            people.add(person);
        }
        return page(people, params, 6, "list");
    }

    /** A page of the nearby posts (num from offset), by authors of the asked gender only when one is asked. */
    private JSONObject feeds(Map<String, String> params) throws Exception {
        String gender = params.get("gender");
        List<JSONObject> feeds = new ArrayList<>();
        JSONArray stored = data.getJSONArray("feeds");
        for (int i = 0; i < stored.length(); i++) {
            JSONObject feed = stored.getJSONObject(i);
            JSONObject author = user(feed.getString("author_uid"));
            if (gender != null && !gender.isEmpty() && !gender.equals(author.optString("gender"))) {
                continue;
            }
            JSONObject item = new JSONObject().put("type", feed.getInt("type"))
                    .put("author", author)
                    .put("feed", new JSONObject().put("relateid", feed.getString("relateid"))
                            .put("content", feed.optString("content")));
            JSONArray images = feed.optJSONArray("images");
            if (images != null) {
                JSONArray items = new JSONArray();
                for (int j = 0; j < images.length(); j++) {
                    items.put(new JSONObject().put("image", images.getString(j)));
                }
                item.getJSONObject("feed").put("images", items);
            }
            feeds.add(item);
        }
        return page(feeds, params, 20, "feeds");
    }

    private static JSONObject envelope(int errno, String errmsg, Object data) throws Exception {
        JSONObject envelope = new JSONObject().put("errno", errno).put("errmsg", errmsg)
                .put("time", System.currentTimeMillis() / 1000).put("consume", 0).put("md5", "");
        if (data != null) {
            envelope.put("data", data);
        }
        return envelope;
    }

    /** A solid square whose colour comes from the path; a path with "missing" in it is not found. */
    private static void image(HttpExchange exchange, String path) throws IOException {
        if (path.contains("missing")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, png.toByteArray());
    }

    private static void reply(HttpExchange exchange, JSONObject json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private final Map<String, String> pushIds = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, String> liveNotices = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Integer> pushPulled = new java.util.concurrent.ConcurrentHashMap<>();

    /** Keeps the device's push channel and id (an empty pushid drops it). */
    private JSONObject pushRegister(Map<String, String> params) throws Exception {
        String channel = String.valueOf(params.get("push_channel"));
        String pushId = params.get("pushid");
        if (pushId == null || pushId.isEmpty()) {
            pushIds.remove(channel);
        } else {
            pushIds.put(channel, pushId);
        }
        return envelope(0, "", new JSONObject().put("push_channel", channel).put("registered", pushIds.containsKey(channel)));
    }

    /** Keeps whether the user gets the start-live notices of the anchor uid ("Y" or "N"). */
    private JSONObject liveNotify(Map<String, String> params) throws Exception {
        String uid = params.get("uid");
        if (uid == null || uid.isEmpty()) {
            return envelope(1001, "no anchor", null);
        }
        liveNotices.put(uid, String.valueOf(params.get("status")));
        return envelope(0, "", new JSONObject().put("uid", uid).put("status", liveNotices.get(uid)));
    }

    /**
     * The in-house channel's messages for uid (those of "push_messages" sent to it or to "*")
     * not pulled by it yet, at most max.
     */
    private JSONObject pushPull(Map<String, String> params) throws Exception {
        String uid = String.valueOf(params.get("uid"));
        int max = params.get("max") == null ? Integer.MAX_VALUE : Integer.parseInt(params.get("max"));
        JSONArray all = data.optJSONArray("push_messages");
        JSONArray messages = new JSONArray();
        int i = pushPulled.getOrDefault(uid, 0);
        for (; all != null && i < all.length() && messages.length() < max; i++) {
            JSONObject entry = all.getJSONObject(i);
            String to = entry.optString("to", "*");
            if (to.equals("*") || to.equals(uid)) {
                messages.put(entry.getJSONObject("message"));
            }
        }
        pushPulled.put(uid, i);
        return envelope(0, "", new JSONObject().put("messages", messages));
    }

    /** The sign-in codes issued, by phone number; each is good for one sign-in. */
    private final Map<String, String> smsCodes = new java.util.concurrent.ConcurrentHashMap<>();

    /** The code last texted to the phone number, or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /**
     * Issues a four-digit code for the number and "texts" it: it is printed. The code is computed
     * from the number, so a run of the start can type the code a run before printed.
     */
    private JSONObject sendSmsCode(String mobile) throws Exception {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return envelope(1102, "Enter a valid phone number", null);
        }
        String code = String.format("%04d", Math.floorMod(("sms" + mobile).hashCode(), 10000));
        smsCodes.put(mobile, code);
        System.out.println("stand-in: SMS to " + mobile + ": your code is " + code);
        return envelope(0, "", new JSONObject());
    }

    /**
     * Signs in with the number and the code issued for it: the account of the data file's
     * "accounts" with that mobile, or a new account (needbind) for a number it doesn't know; an
     * account whose status the data file's "login_errors" names answers that errno (banned,
     * suspended). The user's data gets a token and the sign-in cookie's h5_token.
     */
    private JSONObject mobileLogin(String mobile, String code) throws Exception {
        if (mobile == null || code == null || !code.equals(smsCodes.get(mobile))) {
            return envelope(1101, "Wrong verification code", null);
        }
        smsCodes.remove(mobile);
        JSONObject account = null;
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("mobile").equals(mobile)) {
                account = accounts.getJSONObject(i);
            }
        }
        if (account != null && account.has("status")) {
            JSONObject error = data.getJSONObject("login_errors").getJSONObject(account.getString("status"));
            return envelope(error.getInt("errno"), error.getString("errmsg"), null);
        }
        JSONObject user;
        if (account == null) {
            String uid = String.valueOf(32000 + accounts.length()); // five digits, as no user of the data file has
            accounts.put(new JSONObject().put("mobile", mobile).put("uid", uid));
            user = new JSONObject().put("uid", uid).put("nickname", "").put("needbind", true)
                    .put("new_user_flag", 1).put("new_user_expired", System.currentTimeMillis() / 1000 + 7 * 86400);
            data.getJSONArray("users").put(user);
            user = new JSONObject(user.toString());
        } else {
            user = user(account.getString("uid"));
        }
        sessionUid = user.getString("uid");
        return envelope(0, "", signedIn(user));
    }

    /** Gives a new account its nickname: it no longer needs registering. */
    private JSONObject register(String uid, String nickname) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("uid").equals(uid)) {
                user.put("nickname", nickname).put("needbind", false);
                return envelope(0, "", signedIn(new JSONObject(user.toString())));
            }
        }
        return envelope(1001, "no such user", null);
    }

    private static JSONObject signedIn(JSONObject user) throws Exception {
        String uid = user.getString("uid");
        return user.put("token", "token-" + uid).put("h5_token", "h5-" + uid);
    }

    /** A sign-in's h5_token leaves the data for the Set-Cookie header, as the server sends it. */
    private static JSONObject signInCookie(HttpExchange exchange, JSONObject envelope) {
        JSONObject user = envelope.optJSONObject("data");
        if (user != null && user.has("h5_token")) {
            exchange.getResponseHeaders().add("Set-Cookie", "h5_token=" + user.remove("h5_token") + "; Path=/");
        }
        return envelope;
    }

    /** When each user's IM client first fetched its conversations: the clock of their incoming messages. */
    private final Map<String, Long> imSynced = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The user's IM conversations from messages.conversations: each with the peer's name and avatar
     * (a user's, or the row's own name for a system row), its time "ago" seconds before now (a "top"
     * row sorts above all: the largest time), and its unread count.
     */
    private JSONObject imConversations(String uid) throws Exception {
        imSynced.putIfAbsent(String.valueOf(uid), System.currentTimeMillis());
        JSONArray list = new JSONArray();
        JSONArray stored = data.getJSONObject("messages").getJSONArray("conversations");
        for (int i = 0; i < stored.length(); i++) {
            JSONObject c = stored.getJSONObject(i);
            if (!c.getString("owner").equals(uid)) {
                continue;
            }
            JSONObject peer = user(c.getString("peer"));
            list.put(new JSONObject().put("type", c.getInt("type")).put("peer", c.getString("peer"))
                    .put("nickname", peer != null ? peer.getString("nickname") : c.optString("name"))
                    .put("avatar", peer != null ? peer.optString("avatar") : "")
                    .put("content", c.optString("content"))
                    .put("time", c.optBoolean("top") ? Long.MAX_VALUE
                            : System.currentTimeMillis() - c.optLong("ago") * 1000)
                    .put("unread", c.optInt("unread")));
        }
        return new JSONObject().put("list", list);
    }

    /**
     * The messages to the user from messages.incoming that are due ("after" ms past the user's
     * conversations fetch), from the since-th on, with the sender's name and avatar.
     */
    private JSONObject imPull(String uid, String since) throws Exception {
        Long synced = imSynced.get(String.valueOf(uid));
        int from = since == null || since.isEmpty() ? 0 : Integer.parseInt(since);
        JSONArray list = new JSONArray();
        JSONArray incoming = data.getJSONObject("messages").getJSONArray("incoming");
        int index = 0;
        for (int i = 0; synced != null && i < incoming.length(); i++) {
            JSONObject m = incoming.getJSONObject(i);
            long time = synced + m.getLong("after");
            if (!m.getString("to").equals(uid) || time > System.currentTimeMillis()) {
                continue;
            }
            if (index++ >= from) {
                JSONObject sender = user(m.getString("from"));
                list.put(new JSONObject().put("from", m.getString("from")).put("content", m.getString("content"))
                        .put("time", time).put("nickname", sender != null ? sender.getString("nickname") : "")
                        .put("avatar", sender != null ? sender.optString("avatar") : ""));
            }
        }
        return new JSONObject().put("list", list);
    }

    /** The accounts bound to uid, from the data file's "binds" (none for a user it doesn't name). */
    private JSONArray binds(String uid) throws Exception {
        JSONObject binds = data.optJSONObject("binds");
        JSONArray list = binds == null || uid == null ? null : binds.optJSONArray(uid);
        return list == null ? new JSONArray() : new JSONArray(list.toString());
    }

    /** Keeps a user's password ("passwords" by uid); a change must name the password kept. */
    private synchronized JSONObject password(Map<String, String> params) throws Exception {
        String uid = params.get("uid");
        if (user(uid) == null || params.getOrDefault("password", "").isEmpty()) {
            return envelope(1001, "no such user", null);
        }
        JSONObject passwords = data.optJSONObject("passwords");
        if (passwords == null) {
            data.put("passwords", passwords = new JSONObject());
        }
        if (params.containsKey("oldpassword") && !params.get("oldpassword").equals(passwords.optString(uid))) {
            return envelope(1002, "wrong password", null);
        }
        passwords.put(uid, params.get("password"));
        return envelope(0, "", new JSONObject());
    }

    /** Keeps the options sent for a user ("options" by uid) over those kept before; answers them all. */
    private synchronized JSONObject options(Map<String, String> params) throws Exception {
        JSONObject options = data.optJSONObject("options");
        if (options == null) {
            data.put("options", options = new JSONObject());
        }
        String uid = params.getOrDefault("uid", "");
        JSONObject kept = options.optJSONObject(uid);
        if (kept == null) {
            options.put(uid, kept = new JSONObject());
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getKey().equals("uid")) {
                kept.put(param.getKey(), param.getValue());
            }
        }
        return new JSONObject(kept.toString());
    }

    /** The items from offset, num of them (or pageSize), under key, with more and the next offset. */
    private static JSONObject page(List<JSONObject> items, Map<String, String> params, int pageSize, String key) throws Exception {
        int offset = Math.min(items.size(), parseInt(params.get("offset"), 0));
        int num = parseInt(params.get("num"), pageSize);
        int end = Math.min(items.size(), offset + Math.max(1, num));
        JSONArray list = new JSONArray();
        for (JSONObject item : items.subList(offset, end)) {
            list.put(item);
        }
        return new JSONObject().put(key, list).put("more", end < items.size()).put("offset", String.valueOf(end));
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The great-circle distance, km. */
    private static double kilometres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /**
     * The location service (POST /local, form wifi="bssid,level" entries joined by '+'): the mean
     * position of the scan's access points that backend.json knows, in the service's own reply
     * ({status, result: {type, location: [lat, lon], radius, coor_type, country, city}}); status 0
     * when it knows none of them.
     */
    private JSONObject networkLocation(Map<String, String> params) throws Exception {
        JSONArray known = data.getJSONArray("access_points");
        double lat = 0;
        double lon = 0;
        int found = 0;
        JSONObject first = null;
        for (String entry : params.getOrDefault("wifi", "").split("\\+")) {
            String bssid = entry.split(",")[0].trim().toLowerCase(java.util.Locale.ROOT);
            for (int i = 0; i < known.length(); i++) {
                JSONObject point = known.getJSONObject(i);
                if (point.getString("bssid").equals(bssid)) {
                    lat += point.getDouble("lat");
                    lon += point.getDouble("lon");
                    first = first == null ? point : first;
                    found++;
                }
            }
        }
        if (found == 0) {
            return new JSONObject().put("status", 0);
        }
        JSONObject result = new JSONObject().put("type", 1)
                .put("location", new JSONArray().put(lat / found).put(lon / found))
                .put("radius", 40).put("coor_type", "GCJ02");
        if ("1".equals(params.get("addr"))) {
            result.put("country", first.optString("country")).put("city", first.optString("city"));
        }
        return new JSONObject().put("status", 1).put("result", result);
    }

    /** The BSSIDs of the access points the data file places (a device near them sees them). */
    public static List<String> accessPoints() throws Exception {
        Path file = Paths.get(System.getProperty("hj.backend.data", "stubs/standin/backend.json"));
        JSONArray points = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getJSONArray("access_points");
        List<String> bssids = new ArrayList<>();
        for (int i = 0; i < points.length(); i++) {
            bssids.add(points.getJSONObject(i).getString("bssid"));
        }
        return bssids;
    }

    // ---- Gifts: effect packs ----

    /**
     * An effect pack: the zip of data's gift_effects[ver] (a folder named ver holding its files),
     * made the same each time so its MD5 stays; a ver it doesn't know (or "missing") is not found.
     */
    private void effectZip(HttpExchange exchange, String path) throws Exception {
        String ver = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
        byte[] zip = effectZip(data, ver);
        if (zip == null || path.contains("missing")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        send(exchange, zip);
    }

    static byte[] effectZip(JSONObject data, String ver) throws Exception {
        JSONObject effects = data.optJSONObject("gift_effects");
        JSONArray files = effects == null ? null : effects.optJSONArray(ver);
        if (files == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            java.util.zip.ZipEntry dir = new java.util.zip.ZipEntry(ver + "/");
            dir.setTime(0);
            zip.putNextEntry(dir);
            for (int i = 0; i < files.length(); i++) {
                java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(ver + "/" + files.getString(i));
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(effectFile(ver, files.getString(i)));
            }
        }
        return bytes.toByteArray();
    }

    /** A file of an effect pack: a picture for .png, an empty one-second Lottie animation for .json, else text. */
    private static byte[] effectFile(String ver, String name) throws IOException {
        if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        }
        if (name.endsWith(".json")) {
            return "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"layers\":[]}".getBytes(StandardCharsets.UTF_8);
        }
        return (ver + ":" + name).getBytes(StandardCharsets.UTF_8);
    }

    /** The MD5 (hex) of the effect pack of ver, as the gift lists give it; "" for one it doesn't know. */
    public String effectMd5(String ver) throws Exception {
        byte[] zip = effectZip(data, ver);
        if (zip == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(zip)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Keeps the file of the last upload (its multipart part's name and size, under "uploads") and
     * answers the URL it is stored at.
     */
    private String storeUpload() throws Exception {
        List<Received> uploads = requests("/upload/file");
        Received last = uploads.get(uploads.size() - 1);
        String body = new String(last.body, StandardCharsets.ISO_8859_1);
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(body);
        String file = name.find() ? name.group(1) : "file";
        synchronized (data) {
            if (!data.has("uploads")) {
                data.put("uploads", new JSONArray());
            }
            JSONArray stored = data.getJSONArray("uploads");
            String url = "https://file.media.example/upload/" + (stored.length() + 1) + "/" + file;
            stored.put(new JSONObject().put("url", url).put("name", file).put("size", last.body.length));
            return url;
        }
    }

    /**
     * Keeps a published post (under "published", newest last) with what it carries, and answers its
     * id (relateid). A post needs a signed-in uid and what its type carries: text its content, pic
     * its images, voice its recording, video its video, vote two options at least.
     */
    private JSONObject publish(Map<String, String> params) throws Exception {
        String type = String.valueOf(params.get("type"));
        String need;
        switch (type) {
            case "text": need = "content"; break;
            case "pic": need = "images"; break;
            case "voice": need = "voice"; break;
            case "video": need = "video"; break;
            case "vote": need = "options"; break;
            default: return envelope(1202, "Unknown post type " + type, null);
        }
        if (params.get("uid") == null || params.get("uid").isEmpty()) {
            return envelope(1001, "Please sign in first", null);
        }
        String value = params.get(need);
        if (value == null || value.isEmpty() || value.equals("[]")
                || ("vote".equals(type) && new JSONArray(value).length() < 2)) {
            return envelope(1201, "vote".equals(type) ? "A vote needs two options at least" : "Nothing to publish", null);
        }
        JSONObject post = new JSONObject();
        for (Map.Entry<String, String> param : params.entrySet()) {
            post.put(param.getKey(), param.getValue());
        }
        synchronized (data) {
            if (!data.has("published")) {
                data.put("published", new JSONArray());
            }
            JSONArray published = data.getJSONArray("published");
            String relateId = "post" + (published.length() + 1);
            published.put(post.put("relateid", relateId).put("time", System.currentTimeMillis() / 1000));
            return envelope(0, "", new JSONObject().put("relateid", relateId));
        }
    }

    /** The first `limit` items (all when not asked). */
    private static JSONArray limit(JSONArray items, Map<String, String> params) throws Exception {
        int limit = params.get("limit") == null ? items.length() : Integer.parseInt(params.get("limit"));
        JSONArray page = new JSONArray();
        for (int i = 0; i < items.length() && i < limit; i++) {
            page.put(items.get(i));
        }
        return page;
    }

    /**
     * The GIF emoji of the package whose id is the keyword, or whose tags hold it: each with its
     * thumbnail and original, images drawn from its id.
     */
    private JSONArray gifSearch(String keyword) throws Exception {
        JSONArray found = new JSONArray();
        JSONArray emoji = data.getJSONArray("gif_emoji");
        for (int i = 0; keyword != null && i < emoji.length(); i++) {
            JSONObject gif = emoji.getJSONObject(i);
            if (gif.getString("album").equals(keyword) || gif.getJSONArray("tags").toString().contains("\"" + keyword + "\"")) {
                String id = gif.getString("id");
                found.put(new JSONObject().put("id", id)
                        .put("thumb", new JSONObject().put("gif", "https://gif.media.example/thumb/" + id + ".png").put("width", 120).put("height", 120))
                        .put("origin", new JSONObject().put("gif", "https://gif.media.example/origin/" + id + ".png").put("width", 240).put("height", 240)));
            }
        }
        return found;
    }

    // Profiles: follows (from the data file's "follows", then as requests change them), blocks and reports.
    private Map<String, java.util.Set<String>> follows;
    private final Map<String, java.util.Set<String>> blocks = new java.util.concurrent.ConcurrentHashMap<>();
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    private synchronized java.util.Set<String> followsOf(String uid) throws Exception {
        if (follows == null) {
            follows = new java.util.concurrent.ConcurrentHashMap<>();
            JSONObject stored = data.optJSONObject("follows");
            for (String key : stored == null ? Collections.<String>emptySet() : stored.keySet()) {
                java.util.Set<String> set = new java.util.LinkedHashSet<>();
                for (int i = 0; i < stored.getJSONArray(key).length(); i++) {
                    set.add(stored.getJSONArray(key).getString(i));
                }
                follows.put(key, set);
            }
        }
        return follows.computeIfAbsent(uid == null ? "" : uid, k -> new java.util.LinkedHashSet<>());
    }

    private synchronized List<String> fansOf(String uid) throws Exception {
        followsOf(uid);
        List<String> fans = new ArrayList<>();
        for (Map.Entry<String, java.util.Set<String>> entry : follows.entrySet()) {
            if (entry.getValue().contains(uid)) {
                fans.add(entry.getKey());
            }
        }
        return fans;
    }

    /** A user's profile as the viewer (myuid) sees it: whether they follow them, the counts, the works. */
    private JSONObject profileInfo(String uid, String viewer) throws Exception {
        JSONObject user = user(uid);
        if (user == null) {
            return envelope(1001, "no such user", null);
        }
        user.put("followed", viewer != null && followsOf(viewer).contains(uid));
        user.put("follows", followsOf(uid).size()).put("fans", fansOf(uid).size());
        user.put("blocked", viewer != null && blocks.getOrDefault(viewer, Collections.emptySet()).contains(uid));
        user.put("works", String.valueOf(profileFeedList(uid, "works").length()));
        return envelope(0, "", user);
    }

    private synchronized JSONObject follow(String uid, String other, boolean follow) throws Exception {
        if (uid == null || uid.isEmpty()) {
            return envelope(1100, "Sign in first", null);
        }
        if (user(other) == null || uid.equals(other)) {
            return envelope(1001, "no such user", null);
        }
        if (follow) {
            followsOf(uid).add(other);
        } else {
            followsOf(uid).remove(other);
        }
        return envelope(0, "", new JSONObject().put("followed", follow));
    }

    /** The users uid follows (type "follows") or their fans ("fans"). */
    private JSONObject followList(String uid, String type) throws Exception {
        JSONArray users = new JSONArray();
        for (String other : "fans".equals(type) ? fansOf(uid) : new ArrayList<>(followsOf(uid))) {
            JSONObject user = user(other);
            if (user != null) {
                users.put(user);
            }
        }
        return envelope(0, "", new JSONObject().put("users", users));
    }

    private JSONObject block(String uid, String other, boolean block) throws Exception {
        if (uid == null || uid.isEmpty()) {
            return envelope(1100, "Sign in first", null);
        }
        if (user(other) == null) {
            return envelope(1001, "no such user", null);
        }
        java.util.Set<String> set = blocks.computeIfAbsent(uid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
        if (block) {
            set.add(other);
            followsOf(uid).remove(other);
        } else {
            set.remove(other);
        }
        return envelope(0, "", null);
    }

    private JSONObject report(Map<String, String> params) throws Exception {
        if (user(params.get("report_uid")) == null || params.get("reason") == null) {
            return envelope(1001, "no such user", null);
        }
        reports.add(params.get("uid") + " " + params.get("report_uid") + " " + params.get("reason"));
        return envelope(0, "", null);
    }

    /** A user's posts: all of them ("dynamic"), or those with pictures ("works"). */
    private JSONArray profileFeedList(String uid, String kind) throws Exception {
        JSONArray found = new JSONArray();
        JSONArray stored = data.getJSONArray("feeds");
        for (int i = 0; i < stored.length(); i++) {
            JSONObject feed = stored.getJSONObject(i);
            if (feed.getString("author_uid").equals(uid) && (!"works".equals(kind) || feed.has("images"))) {
                found.put(new JSONObject().put("relateid", feed.getString("relateid")).put("content", feed.optString("content")));
            }
        }
        return found;
    }

    /** The ticket each user's next report of a task category must carry ("uid/catestr"). */
    private final Map<String, String> taskTickets = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * A task's progress report: its ticket must be the one the last answer gave (any ticket is taken
     * first); it is counted in "task_progress" by uid and taskid and answered with the next ticket.
     */
    private synchronized JSONObject task(Map<String, String> params) throws Exception {
        String key = params.get("uid") + "/" + params.get("catestr");
        String ticket = params.getOrDefault("ticket", "");
        String expected = taskTickets.get(key);
        if (ticket.isEmpty() || (expected != null && !expected.equals(ticket))) {
            return envelope(1301, "task ticket expired", null);
        }
        JSONObject progress = data.optJSONObject("task_progress");
        if (progress == null) {
            data.put("task_progress", progress = new JSONObject());
        }
        String counted = params.get("uid") + "/" + params.get("taskid");
        progress.put(counted, progress.optInt(counted) + 1);
        String next = Integer.toHexString((ticket + "/" + progress.getInt(counted)).hashCode());
        taskTickets.put(key, next);
        return envelope(0, "", new JSONObject().put("ticket", next));
    }

    /**
     * The device's session: the user who signed in last, or who last reported a share. Requests
     * that name no user are answered for them, as the server knows the session's user.
     */
    private volatile String sessionUid = "";

    /** Counts a share ("shares" by uid); each share earns a copper key, every third a silver one. */
    private synchronized JSONObject shareReport(Map<String, String> params) throws Exception {
        sessionUid = params.getOrDefault("uid", "");
        JSONObject shares = data.optJSONObject("shares");
        if (shares == null) {
            data.put("shares", shares = new JSONObject());
        }
        shares.put(sessionUid, shares.optInt(sessionUid) + 1);
        return new JSONObject().put("shares", shares.getInt(sessionUid));
    }

    /** The keys the user's shares earned. */
    private synchronized JSONObject treasureBox(Map<String, String> params) throws Exception {
        JSONObject shares = data.optJSONObject("shares");
        int count = shares == null ? 0 : shares.optInt(sessionUid);
        return new JSONObject().put("keys", new JSONObject().put("golden", 0).put("silver", count / 3).put("copper", count));
    }

    /** The first-charge offer: open to a user whose new-user flag has not expired. */
    private JSONObject newUserInfo(String uid) throws Exception {
        JSONObject user = user(uid);
        boolean newUser = user != null && user.optInt("new_user_flag") == 1
                && user.optLong("new_user_expired") * 1000 > System.currentTimeMillis();
        return new JSONObject().put("newUser", newUser)
                .put("activityUrl", newUser ? "https://activity.example/firstcharge?uid=" + uid : "")
                .put("icon", newUser ? "https://image.media.example/firstcharge.png" : "");
    }

    /** A countdown run out or a guide task done: kept by the ticket it carries, which it needs. */
    private synchronized JSONObject newUserReport(String path, Map<String, String> params) throws Exception {
        if (params.getOrDefault("ticket", "").isEmpty()) {
            return envelope(1001, "no ticket", null);
        }
        JSONObject reports = data.optJSONObject("new_user_reports");
        if (reports == null) {
            data.put("new_user_reports", reports = new JSONObject());
        }
        reports.put(path + "/" + params.get("ticket"), new JSONObject(params));
        return envelope(0, "", new JSONObject());
    }

    private JSONObject profileFeeds(String uid, String kind) throws Exception {
        return envelope(0, "", new JSONObject().put("feeds", profileFeedList(uid, kind)));
    }

    // ---- Search (data: backend.json's users and feeds, and its "search" key) ----

    /** Whether one of item's fields holds keyword, ignoring case ("" matches everything). */
    private static boolean matches(JSONObject item, String keyword, String... fields) {
        String key = keyword.trim().toLowerCase(java.util.Locale.ROOT);
        for (String field : fields) {
            if (item.optString(field).toLowerCase(java.util.Locale.ROOT).contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The items of one kind that match keyword: users (nickname, number, signature; with whether
     * uid follows each), lives (title or anchor), rooms, groups, topics, posts (the feeds' text).
     */
    private JSONArray searchKind(String kind, String keyword, String uid) throws Exception {
        JSONArray found = new JSONArray();
        JSONObject search = data.getJSONObject("search");
        if (kind.equals("users")) {
            JSONArray users = data.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = new JSONObject(users.getJSONObject(i).toString());
                if (matches(user, keyword, "nickname", "display_uid", "signature")) {
                    user.put("followed", uid != null && followsOf(uid).contains(user.getString("uid")));
                    found.put(user);
                }
            }
        } else if (kind.equals("posts")) {
            JSONArray feeds = data.getJSONArray("feeds");
            for (int i = 0; i < feeds.length(); i++) {
                JSONObject feed = feeds.getJSONObject(i);
                if (matches(feed, keyword, "content")) {
                    JSONObject author = user(feed.getString("author_uid"));
                    found.put(new JSONObject().put("postid", feed.getString("relateid")).put("uid", feed.getString("author_uid"))
                            .put("content", feed.getString("content")).put("nickname", author == null ? "" : author.getString("nickname")));
                }
            }
        } else {
            JSONArray items = search.getJSONArray(kind);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = new JSONObject(items.getJSONObject(i).toString());
                JSONObject anchor = item.has("uid") ? user(item.getString("uid")) : null;
                if (anchor != null) {
                    item.put("nickname", anchor.getString("nickname"));
                }
                if (matches(item, keyword, "title", "name", "desc", "nickname")) {
                    found.put(item);
                }
            }
        }
        return found;
    }

    private static final String[] SEARCH_KINDS = {"users", "lives", "rooms", "groups", "topics", "posts"};

    /** One tab's results (type user, live, ... : {list}), or for type all the first three of each kind. */
    private JSONObject searchResult(Map<String, String> params) throws Exception {
        String keyword = params.getOrDefault("keyword", "");
        String type = params.getOrDefault("type", "all");
        String uid = params.get("uid");
        JSONObject result = new JSONObject().put("keyword", keyword);
        if (type.equals("all")) {
            for (String kind : SEARCH_KINDS) {
                JSONArray all = searchKind(kind, keyword, uid);
                JSONArray first = new JSONArray();
                for (int i = 0; i < Math.min(3, all.length()); i++) {
                    first.put(all.get(i));
                }
                result.put(kind, first);
            }
            return result;
        }
        for (String kind : SEARCH_KINDS) {
            if (kind.equals(type + "s")) {
                return result.put("list", searchKind(kind, keyword, uid));
            }
        }
        throw new IllegalArgumentException("no search type " + type);
    }

    /** Up to 8 names (users' nicknames, lives' and topics' titles, rooms' and groups' names) holding keyword. */
    private JSONArray searchSuggest(String keyword) throws Exception {
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        for (String kind : SEARCH_KINDS) {
            JSONArray items = searchKind(kind, keyword, null);
            for (int i = 0; i < items.length() && names.size() < 8; i++) {
                JSONObject item = items.getJSONObject(i);
                for (String field : new String[]{"nickname", "title", "name"}) {
                    if (kind.equals("posts") || !matches(item, keyword, field) || item.optString(field).isEmpty()) {
                        continue;
                    }
                    names.add(item.getString(field));
                    break;
                }
            }
        }
        return new JSONArray(names);
    }

    /** What a share code leads to ({url, title}), or errno 1404 for a code nobody shared. */
    private JSONObject shareCipher(String cipher) throws Exception {
        JSONArray ciphers = data.getJSONObject("search").getJSONArray("ciphers");
        for (int i = 0; i < ciphers.length(); i++) {
            JSONObject entry = ciphers.getJSONObject(i);
            if (entry.getString("cipher").equalsIgnoreCase(cipher.trim())) {
                return envelope(0, "", new JSONObject().put("url", entry.getString("url")).put("title", entry.optString("title")));
            }
        }
        return envelope(1404, "no such share code", null);
    }

    /** A user is live while one of the search data's lives is theirs: {living, liveid}. */
    private JSONObject isLiving(String uid) throws Exception {
        JSONArray lives = data.getJSONObject("search").getJSONArray("lives");
        for (int i = 0; i < lives.length(); i++) {
            if (lives.getJSONObject(i).getString("uid").equals(uid)) {
                return new JSONObject().put("living", true).put("liveid", lives.getJSONObject(i).getString("liveid"));
            }
        }
        return new JSONObject().put("living", false);
    }

    /**
     * A web page of web_pages.pages: its title, its text with the query's parameters, and its
     * script; a path it doesn't hold is a 404 page. A host of web_pages.down_hosts answers
     * nothing: the connection closes, as an unreachable host's would.
     */
    private void webPage(HttpExchange exchange, String host, String path, Map<String, String> params) throws Exception {
        JSONObject web = data.getJSONObject("web_pages");
        JSONArray down = web.getJSONArray("down_hosts");
        for (int i = 0; i < down.length(); i++) {
            if (down.getString(i).equals(host)) {
                exchange.close();
                return;
            }
        }
        JSONObject page = web.getJSONObject("pages").optJSONObject(path);
        String title = page == null ? "Not found" : page.getString("title");
        StringBuilder html = new StringBuilder("<html><head><title>").append(title).append("</title></head><body><h1>")
                .append(title).append("</h1><p>").append(host).append(path).append("</p>");
        for (Map.Entry<String, String> param : params.entrySet()) {
            html.append("<p>").append(param.getKey()).append(": ").append(param.getValue()).append("</p>");
        }
        if (page != null && page.has("script")) {
            html.append("<script>").append(page.getString("script")).append("</script>");
        }
        byte[] bytes = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
    // Payment: packs, coupons, orders and wallets (backend.json's "payment"). A yuan brings 10
    // coins; an order is kept from its creation, and only the billing channel's notice
    // (/payment/notify, which the channels' stand-ins never send) makes it paid and credits it.
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, Long> wallets = new LinkedHashMap<>();

    private JSONObject payment() throws Exception {
        return data.getJSONObject("payment");
    }

    private synchronized long balance(String uid) throws Exception {
        if (!wallets.containsKey(uid)) {
            wallets.put(uid, payment().getJSONObject("wallets").optLong(uid == null ? "" : uid, 0));
        }
        return wallets.get(uid);
    }

    /** The user's cards, each saying whether it applies to the amount asked ("ALL": to any). */
    private JSONArray coupons(String uid, String type) throws Exception {
        JSONArray mine = payment().getJSONObject("coupons").optJSONArray(uid == null ? "" : uid);
        JSONArray list = new JSONArray();
        double amount = "ALL".equals(type) ? Double.MAX_VALUE : parseDouble(type);
        for (int i = 0; mine != null && i < mine.length(); i++) {
            JSONObject coupon = new JSONObject(mine.getJSONObject(i).toString());
            list.put(coupon.put("usable", coupon.getDouble("leastConsumeAmount") <= amount));
        }
        return list;
    }

    private JSONObject coupon(String uid, String code) throws Exception {
        JSONArray mine = coupons(uid, "ALL");
        for (int i = 0; i < mine.length(); i++) {
            if (mine.getJSONObject(i).getString("couponCode").equals(code)) {
                return mine.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The quote of an amount: with the card asked for (refused, with calcDesc, when it needs more),
     * or with no code the card that saves most of those that apply; total counts those that apply.
     */
    private JSONObject payCoupon(Map<String, String> params) throws Exception {
        double amount = parseDouble(params.get("amount"));
        String code = params.getOrDefault("coupon_code", "");
        JSONArray usable = coupons(params.get("uid"), String.valueOf(amount));
        int total = 0;
        JSONObject best = null;
        for (int i = 0; i < usable.length(); i++) {
            JSONObject coupon = usable.getJSONObject(i);
            if (coupon.getBoolean("usable")) {
                total++;
                if (best == null || coupon.getDouble("discount") < best.getDouble("discount")) {
                    best = coupon;
                }
            }
        }
        JSONObject quote = new JSONObject().put("orderAmount", amount).put("payAmount", amount)
                .put("bean", (int) (amount * 10)).put("total", total).put("discountDetail", "").put("discountSubtitle", "");
        JSONObject chosen = best;
        if (!code.isEmpty()) {
            chosen = coupon(params.get("uid"), code);
            if (chosen == null || chosen.getDouble("leastConsumeAmount") > amount) {
                return envelope(0, "", quote.put("calcDesc", chosen == null ? "No such card"
                        : "This card needs ¥" + money(chosen.getDouble("leastConsumeAmount")) + " or more"));
            }
        }
        if (chosen != null) {
            double pay = Math.round(amount * chosen.getDouble("discount") * 100) / 100.0;
            quote.put("couponInfo", chosen).put("payAmount", pay).put("discountSubtitle", chosen.getString("desc"))
                    .put("discountDetail", "Saves ¥" + money(amount - pay));
        }
        return envelope(0, "", quote);
    }

    /**
     * Creates an unpaid order for a pack or an amount with a pay method (60 WeChat Pay, 61 Alipay,
     * 69 UnionPay) and the card asked for; five unpaid orders of a user refuse a sixth (2104).
     */
    private synchronized JSONObject createOrder(Map<String, String> params) throws Exception {
        String uid = params.get("uid");
        String payType = params.getOrDefault("pay_type", "");
        double amount = parseDouble(params.get("amount"));
        if (params.containsKey("pack_id")) {
            amount = 0;
            JSONArray packs = payment().getJSONArray("packs");
            for (int i = 0; i < packs.length(); i++) {
                if (packs.getJSONObject(i).getString("pack_id").equals(params.get("pack_id"))) {
                    amount = parseDouble(packs.getJSONObject(i).getString("rmb"));
                }
            }
        }
        if (amount <= 0) {
            return envelope(2101, "Choose a pack or an amount", null);
        }
        if (!payType.equals("60") && !payType.equals("61") && !payType.equals("69")) {
            return envelope(2106, "Unknown pay method", null);
        }
        int unpaid = 0;
        for (JSONObject order : orders.values()) {
            unpaid += order.getString("uid").equals(uid) && order.getString("state").equals("unpaid") ? 1 : 0;
        }
        if (unpaid >= 5) {
            return envelope(2104, "Too many unpaid orders", null);
        }
        double pay = amount;
        String code = params.getOrDefault("coupon_code", "");
        if (!code.isEmpty()) {
            JSONObject coupon = coupon(uid, code);
            if (coupon == null || coupon.getDouble("leastConsumeAmount") > amount) {
                return envelope(2103, "The card does not apply to this amount", null);
            }
            pay = Math.round(amount * coupon.getDouble("discount") * 100) / 100.0;
        }
        String id = "O" + (1000 + orders.size() + 1);
        long coins = (long) (amount * 10);
        orders.put(id, new JSONObject().put("uid", uid).put("order_id", id).put("ts_id", "T" + id).put("state", "unpaid")
                .put("pay_type", payType).put("amount", amount).put("pay_amount", pay).put("coins", coins));
        String cdo;
        if (payType.equals("60")) {
            cdo = new JSONObject().put("appid", "wx-stand-in").put("partnerid", "stand-in").put("prepayid", "wx" + id)
                    .put("package", "Sign=WXPay").put("noncestr", id).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("sign", "").toString();
        } else if (payType.equals("61")) {
            cdo = "out_trade_no=" + id + "&total_amount=" + money(pay) + "&subject=" + coins + " coins";
        } else {
            cdo = "tn" + id;
        }
        return envelope(0, "", new JSONObject()
                .put("charge_info", new JSONObject().put("ts_id", "T" + id).put("amount", String.valueOf(coins)))
                .put("hbxt_info", new JSONObject().put("res", new JSONObject().put("order_id", id).put("cdo", cdo)
                        .put("pay_channel", payType.equals("60") ? "wx" : payType.equals("61") ? "alipay" : "unionpay"))));
    }

    /** An order's state: paid answers it, unpaid and cancelled ones are refused with their state. */
    private synchronized JSONObject queryOrder(String id) throws Exception {
        JSONObject order = orders.get(id);
        if (order == null) {
            return envelope(2107, "No such order", null);
        }
        switch (order.getString("state")) {
            case "paid":
                return envelope(0, "", order);
            case "cancelled":
                return envelope(2108, "The order was cancelled", null);
            default:
                return envelope(2105, "The order is not paid", null);
        }
    }

    private synchronized JSONObject cancelOrder(String id) throws Exception {
        JSONObject order = orders.get(id);
        if (order == null) {
            return envelope(2107, "No such order", null);
        }
        if (order.getString("state").equals("paid")) {
            return envelope(2109, "A paid order cannot be cancelled", null);
        }
        return envelope(0, "", order.put("state", "cancelled"));
    }

    /** The billing channel's notice that an unpaid order was paid: it is, and its coins are credited. */
    private synchronized JSONObject payNotify(String id) throws Exception {
        JSONObject order = orders.get(id);
        if (order == null || !order.getString("state").equals("unpaid")) {
            return envelope(2107, "No unpaid order " + id, null);
        }
        String uid = order.getString("uid");
        wallets.put(uid, balance(uid) + order.getLong("coins"));
        return envelope(0, "", order.put("state", "paid"));
    }

    /** The state of an order the stand-in keeps ("unpaid", "paid", "cancelled"), null if none. */
    public synchronized String orderState(String id) {
        JSONObject order = orders.get(id);
        return order == null ? null : order.optString("state");
    }

    private static double parseDouble(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return new java.math.BigDecimal(value).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    // Feeds (hot cards, not-interested reports)

    /** Relate ids reported as not interesting, in the order reported. */
    private final List<String> disliked = Collections.synchronizedList(new ArrayList<>());

    /** A page of hot_cards' cards (offset, num: all unless asked) and, on the first page, its setting block. */
    private JSONObject hotCards(Map<String, String> params) throws Exception {
        JSONObject hot = data.getJSONObject("hot_cards");
        List<JSONObject> cards = new ArrayList<>();
        JSONArray stored = hot.getJSONArray("cards");
        for (int i = 0; i < stored.length(); i++) {
            cards.add(stored.getJSONObject(i));
        }
        JSONObject page = page(cards, params, cards.size(), "cards");
        if (parseInt(params.get("offset"), 0) == 0) {
            page.put("setting", hot.getJSONObject("setting"));
        }
        return page;
    }

    /** Keeps a not-interested report (relateid required) and answers how many are kept. */
    private JSONObject dislike(Map<String, String> params) throws Exception {
        String relateId = params.get("relateid");
        if (relateId == null || relateId.isEmpty()) {
            throw new IllegalArgumentException("relateid missing");
        }
        if (!disliked.contains(relateId)) {
            disliked.add(relateId);
        }
        return new JSONObject().put("hidden", disliked.size());
    }

    /**
     * A page (offset, num: 6 unless asked) of classify_feeds in the asked rank_name (a channel or a named feed), less the items
     * reported as not interesting; a live's stream and the cover images are named after its relate id.
     */
    private JSONObject classifyFeeds(Map<String, String> params) throws Exception {
        String rank = params.getOrDefault("rank_name", "");
        List<JSONObject> feeds = new ArrayList<>();
        JSONArray stored = data.getJSONArray("classify_feeds");
        for (int i = 0; i < stored.length(); i++) {
            JSONObject feed = stored.getJSONObject(i);
            String relateId = feed.getString("relateid");
            if (!feed.getJSONArray("ranks").toString().contains("\"" + rank + "\"") || disliked.contains(relateId)) {
                continue;
            }
            JSONObject author = user(feed.getString("author_uid"));
            feeds.add(new JSONObject().put("type", feed.getInt("type")).put("author", author)
                    .put("feed", new JSONObject().put("relateid", relateId).put("title", feed.getString("title"))
                            .put("tjdot", rank + "_" + relateId).put("sn", feed.optString("sn"))
                            .put("channel", rank).put("usign", author.getString("uid"))
                            .put("cover", "https://image.media.example/feed/" + relateId + ".png")));
        }
        return page(feeds, params, 6, "feeds");
    }

    /** A page (offset, 6 a page) of the lives of classify_feeds, less those reported as not interesting. */
    private JSONObject guessLike(Map<String, String> params) throws Exception {
        List<JSONObject> lives = new ArrayList<>();
        JSONArray all = classifyFeeds(java.util.Map.of("rank_name", "hot", "num", "1000")).getJSONArray("feeds");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("type") == 1) {
                lives.add(all.getJSONObject(i));
            }
        }
        return page(lives, params, 6, "feeds");
    }

    /** A room's fast gift: the page of data's fast_gifts for the anchor, with the room (if any) and the viewer in its query; none is errno 404. */
    private JSONObject externalGift(Map<String, String> params) throws Exception {
        JSONObject gifts = data.optJSONObject("fast_gifts");
        String page = gifts == null ? null : gifts.optString(String.valueOf(params.get("anchor")), null);
        if (page == null) {
            return envelope(404, "no fast gift", null);
        }
        String room = params.containsKey("roomid") ? "roomid=" + params.get("roomid") + "&" : "";
        return envelope(0, "", new JSONObject().put("url", page + "?" + room + "uid=" + params.get("uid")));
    }

    // The task panel: backend.json's "missions" (tabs naming their missions' ids, and the missions,
    // each with its coins; a newbie mission has stages, each with its own). A claim of a done
    // mission or stage credits its coins to the wallet and marks it claimed for that user.
    private final Map<String, java.util.Set<Integer>> claimedMissions = new java.util.concurrent.ConcurrentHashMap<>();

    /** The user asked for, else the one signed in last. */
    private String missionUid(Map<String, String> params) {
        String uid = params.get("uid");
        return uid == null || uid.isEmpty() ? sessionUid : uid;
    }

    private JSONObject missionShown(JSONObject mission, java.util.Set<Integer> claimed) throws Exception {
        JSONObject shown = new JSONObject(mission.toString());
        int coins = shown.optInt("coins");
        shown.put("reward_status", claimed.contains(shown.getInt("id")) ? 1 : 0);
        if (coins > 0) {
            shown.put("reward", "+" + coins + " coins");
        }
        JSONArray stages = shown.optJSONArray("sub_stage");
        for (int i = 0; stages != null && i < stages.length(); i++) {
            JSONObject stage = stages.getJSONObject(i);
            stage.put("reward_status", claimed.contains(stage.getInt("id")) ? 1 : 0);
            stage.put("award", new JSONArray().put(new JSONObject().put("name", "coins").put("num", stage.optInt("coins"))));
        }
        return shown;
    }

    private JSONArray missionTabs(String uid) throws Exception {
        JSONObject missions = data.getJSONObject("missions");
        java.util.Set<Integer> claimed = claimedMissions.computeIfAbsent(uid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
        JSONArray tabs = new JSONArray();
        JSONArray all = missions.getJSONArray("list");
        for (int t = 0; t < missions.getJSONArray("tabs").length(); t++) {
            JSONObject tab = new JSONObject(missions.getJSONArray("tabs").getJSONObject(t).toString());
            JSONArray ids = tab.getJSONArray("missions");
            JSONArray list = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                for (int j = 0; j < all.length(); j++) {
                    if (all.getJSONObject(j).getInt("id") == ids.getInt(i)) {
                        list.put(missionShown(all.getJSONObject(j), claimed));
                    }
                }
            }
            tabs.put(tab.put("missions", list));
        }
        return tabs;
    }

    /** Claims a mission's or a stage's reward: 3001 not done, 3002 claimed already, 3004 no such mission. */
    private synchronized JSONObject missionReward(String uid, String missionId) throws Exception {
        JSONArray all = data.getJSONObject("missions").getJSONArray("list");
        JSONObject found = null;
        for (int j = 0; j < all.length(); j++) {
            JSONObject mission = all.getJSONObject(j);
            if (String.valueOf(mission.getInt("id")).equals(missionId)) {
                found = mission;
            }
            JSONArray stages = mission.optJSONArray("sub_stage");
            for (int i = 0; stages != null && i < stages.length(); i++) {
                if (String.valueOf(stages.getJSONObject(i).getInt("id")).equals(missionId)) {
                    found = stages.getJSONObject(i);
                }
            }
        }
        if (found == null) {
            return envelope(3004, "No such task", null);
        }
        java.util.Set<Integer> claimed = claimedMissions.computeIfAbsent(uid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
        boolean signin = "signin".equals(found.optString("special"));
        if (found.optInt("mission_status") != 1 && !signin) {
            return envelope(3001, "Task not finished yet", null);
        }
        if (!claimed.add(found.getInt("id"))) {
            return envelope(3002, "Reward already claimed", null);
        }
        int coins = found.optInt("coins");
        wallets.put(uid, balance(uid) + coins);
        return envelope(0, "", new JSONObject().put("title", "+" + coins + " coins")
                .put("awards", new JSONArray().put(new JSONObject().put("name", "coins").put("num", coins))));
    }

    /**
     * A page of the lives on now in the channel asked (name; each live of live_room.lives is in
     * "live" and its own channels), most watched first, each a live feed with its anchor.
     */
    private JSONObject liveList(Map<String, String> params) throws Exception {
        String channel = params.getOrDefault("name", "live");
        JSONArray lives = data.getJSONObject("live_room").getJSONArray("lives");
        List<JSONObject> feeds = new ArrayList<>();
        for (int i = 0; i < lives.length(); i++) {
            JSONObject live = lives.getJSONObject(i);
            JSONArray channels = live.optJSONArray("channels");
            if (live.optBoolean("ended") || !(channel.equals("live") || (channels != null && channels.toString().contains("\"" + channel + "\"")))) {
                continue;
            }
            feeds.add(new JSONObject().put("type", 1).put("author", user(live.getString("uid")))
                    .put("feed", new JSONObject().put("relateid", live.getString("liveid")).put("title", live.getString("title"))
                            .put("image", live.getString("image")).put("watches", live.getLong("watches"))));
        }
        feeds.sort((x, y) -> Long.compare(y.optJSONObject("feed").optLong("watches"), x.optJSONObject("feed").optLong("watches")));
        return page(feeds, params, 20, "feeds");
    }

    /** The moments cut from the live relateid (live_room.moments), an empty list when it has none. */
    private JSONObject relatedMoments(String relateId) throws Exception {
        JSONArray moments = data.getJSONObject("live_room").getJSONObject("moments").optJSONArray(relateId);
        return new JSONObject().put("list", moments == null ? new JSONArray() : moments);
    }

    /**
     * The audience of the live room_id (live_room.audience), with the viewer who asks (userid) among
     * them unless they are the anchor, each with their level; nobles only (live_room.nobles) when
     * asked, paged by offset/num; the anchor's fan club (live_room.clubs) heads the online list, which
     * shows at most live_room.list_cap users.
     */
    private synchronized JSONObject audience(Map<String, String> params, boolean nobles) throws Exception {
        JSONObject room = data.getJSONObject("live_room");
        String liveId = params.getOrDefault("room_id", "");
        String anchor = "";
        JSONArray lives = room.getJSONArray("lives");
        for (int i = 0; i < lives.length(); i++) {
            if (lives.getJSONObject(i).getString("liveid").equals(liveId)) {
                anchor = lives.getJSONObject(i).getString("uid");
            }
        }
        JSONArray watching = room.getJSONObject("audience").optJSONArray(liveId);
        List<String> uids = new ArrayList<>();
        for (int i = 0; watching != null && i < watching.length(); i++) {
            uids.add(watching.getString(i));
        }
        String viewer = params.getOrDefault("userid", "");
        if (!viewer.isEmpty() && !viewer.equals(anchor) && !uids.contains(viewer) && user(viewer) != null) {
            uids.add(0, viewer);
        }
        JSONArray nobleUids = room.getJSONArray("nobles");
        List<JSONObject> list = new ArrayList<>();
        for (String uid : uids) {
            if (!nobles || nobleUids.toString().contains("\"" + uid + "\"")) {
                JSONObject user = new JSONObject(user(uid).toString());
                list.add(user.put("level", room.getJSONObject("levels").optInt(uid, 1)));
            }
        }
        JSONObject page = page(list, params, 50, "list");
        page.put("more", page.getBoolean("more") ? 1 : 0).put("offset", Integer.parseInt(page.getString("offset")))
                .put("list_cap", room.getInt("list_cap"));
        JSONObject club = room.getJSONObject("clubs").optJSONObject(anchor);
        if (!nobles && club != null) {
            page.put("club", club);
        }
        return page;
    }

    // Hot dynamics (the hot feed of posts, its videos, deletes of one's own posts)

    /** Relate ids of hot dynamics deleted by their authors. */
    private final java.util.Set<String> deletedDynamics = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    /**
     * The posts of hot_dynamics, hottest first, less those deleted (only videos when asked), each
     * with its author (followed by uid or not, and the live they are in: `living`, the number of their
     * live in search.lives, 0 when not live); a video's file and cover are named after its relate id.
     */
    private List<JSONObject> hotDynamics(String uid, boolean videosOnly) throws Exception {
        List<JSONObject> posts = new ArrayList<>();
        JSONArray stored = data.getJSONArray("hot_dynamics");
        for (int i = 0; i < stored.length(); i++) {
            posts.add(stored.getJSONObject(i));
        }
        posts.sort((a, b) -> b.optInt("hot") - a.optInt("hot"));
        List<JSONObject> feeds = new ArrayList<>();
        for (JSONObject post : posts) {
            String relateId = post.getString("relateid");
            if (deletedDynamics.contains(relateId) || (videosOnly && post.getInt("type") != 4)) {
                continue;
            }
            JSONObject author = user(post.getString("author_uid"));
            JSONObject live = isLiving(author.getString("uid"));
            author.put("living", live.getBoolean("living") ? Long.parseLong(live.getString("liveid").replaceAll("\\D", "")) : 0);
            author.put("followed", uid != null && !uid.isEmpty() && followsOf(uid).contains(author.getString("uid")));
            JSONObject feed = new JSONObject().put("relateid", relateId).put("content", post.getString("content"));
            if (post.getInt("type") == 4) {
                feed.put("mp4", "https://video.media.example/hot/" + relateId + ".mp4")
                        .put("image", "https://image.media.example/hot/" + relateId + ".png");
            }
            if (post.getInt("type") == 3) {
                feed.put("images", new JSONArray().put(new JSONObject().put("image", "https://image.media.example/hot/" + relateId + ".png")));
            }
            feeds.add(new JSONObject().put("type", post.getInt("type")).put("author", author).put("feed", feed));
        }
        return feeds;
    }

    /** Deletes a hot dynamic: only its author may (1001 signed out, 1201 someone else's or no such post). */
    private JSONObject deleteDynamic(String uid, String relateId) throws Exception {
        if (uid == null || uid.isEmpty()) {
            return envelope(1001, "Sign in first", null);
        }
        JSONArray stored = data.getJSONArray("hot_dynamics");
        for (int i = 0; i < stored.length(); i++) {
            JSONObject post = stored.getJSONObject(i);
            if (post.getString("relateid").equals(relateId) && !deletedDynamics.contains(relateId)) {
                if (!post.getString("author_uid").equals(uid)) {
                    return envelope(1201, "You can only delete your own posts", null);
                }
                deletedDynamics.add(relateId);
                return envelope(0, "", new JSONObject().put("relateid", relateId));
            }
        }
        return envelope(1201, "No such post", null);
    }

    // ---- hi-chat (hailiao): matching lives and group chats' live members ----

    /** The lives that asked for a hi-chat match and have not cancelled, in the order they asked. */
    private final Map<String, Long> hailiaoMatching = java.util.Collections.synchronizedMap(new LinkedHashMap<>());

    private JSONObject hailiao() throws Exception {
        return data.getJSONObject("hailiao");
    }

    /** A live (of search.lives) starts matching; an unknown live, or one matching already, is refused. */
    private JSONObject hailiaoStartMatch(String liveId) throws Exception {
        JSONArray lives = data.getJSONObject("search").getJSONArray("lives");
        boolean known = false;
        for (int i = 0; i < lives.length(); i++) {
            known |= lives.getJSONObject(i).getString("liveid").equals(liveId);
        }
        if (!known) {
            return envelope(3001, "This live has ended", null);
        }
        if (hailiaoMatching.putIfAbsent(liveId, System.currentTimeMillis()) != null) {
            return envelope(3002, "Already matching", null);
        }
        return envelope(0, "", new JSONObject().put("live_id", liveId));
    }

    /**
     * The guide: while a live is matching, the first hi-chat room of another live is its match
     * (its link in schema); living_num counts the members of all rooms; matching_users are the
     * users waiting to be matched (every user but the signed-in one).
     */
    private JSONObject hailiaoGuideInfo() throws Exception {
        JSONArray rooms = hailiao().getJSONArray("rooms");
        String schema = "";
        int living = 0;
        String matching;
        synchronized (hailiaoMatching) {
            matching = hailiaoMatching.isEmpty() ? null : hailiaoMatching.keySet().iterator().next();
        }
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = rooms.getJSONObject(i);
            living += room.getJSONArray("members").length();
            if (matching != null && schema.isEmpty() && !room.getString("live_id").equals(matching)) {
                schema = room.getString("schema");
            }
        }
        JSONArray users = data.getJSONArray("users");
        JSONArray waiting = new JSONArray();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (!user.getString("uid").equals(sessionUid)) {
                waiting.put(new JSONObject().put("uid", user.getString("uid"))
                        .put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar")));
            }
        }
        return envelope(0, "", new JSONObject().put("schema", schema).put("living_num", living).put("matching_users", waiting));
    }

    /**
     * A group chat's live area: its members who are live now (search.lives: count, their avatars
     * in feeds) and those in a hi-chat room (hi_chat_count, their avatars in iconList).
     */
    private JSONObject groupLiveFeeds(String groupId) throws Exception {
        JSONObject group = hailiao().getJSONObject("groups").optJSONObject(groupId == null ? "" : groupId);
        if (group == null) {
            return envelope(4004, "No such group", null);
        }
        java.util.Set<String> live = new java.util.HashSet<>();
        JSONArray lives = data.getJSONObject("search").getJSONArray("lives");
        for (int i = 0; i < lives.length(); i++) {
            live.add(lives.getJSONObject(i).getString("uid"));
        }
        java.util.Set<String> chatting = new java.util.HashSet<>();
        JSONArray rooms = hailiao().getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            JSONArray members = rooms.getJSONObject(i).getJSONArray("members");
            for (int j = 0; j < members.length(); j++) {
                chatting.add(members.getString(j));
            }
        }
        JSONArray feeds = new JSONArray();
        JSONArray icons = new JSONArray();
        JSONArray members = group.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = user(members.getString(i));
            if (member == null) {
                continue;
            }
            if (live.contains(member.getString("uid"))) {
                feeds.put(new JSONObject().put("uid", member.getString("uid")).put("avatar", member.getString("avatar")));
            }
            if (chatting.contains(member.getString("uid"))) {
                icons.put(member.getString("avatar"));
            }
        }
        return envelope(0, "", new JSONObject().put("count", feeds.length()).put("feeds", feeds)
                .put("hi_chat_count", icons.length()).put("iconList", icons));
    }

    // ---- party room links (proom.links): their mode, size, audio and video, changed and read back ----

    private final Map<String, JSONObject> proomLinks = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * A change of a link of proom.links (kept here once changed; the virtual live names no room): its mode (video, audio, ar), its
     * size (the sent size flipped), its audio or video (open), or its end; an unknown or ended link
     * is refused. Answers the link's state.
     */
    private JSONObject proomLink(String action, Map<String, String> params) throws Exception {
        String linkId = params.getOrDefault("linkid", "");
        JSONObject link = proomLinks.get(linkId);
        if (link == null) {
            JSONArray links = data.getJSONObject("proom").getJSONArray("links");
            for (int i = 0; i < links.length(); i++) {
                JSONObject known = links.getJSONObject(i);
                if (known.getString("linkid").equals(linkId) && known.getString("prid").equals(params.getOrDefault("prid", known.getString("prid")))) {
                    link = new JSONObject(known.toString()).put("bigger", false).put("audio", true).put("video", true).put("ended", false);
                    proomLinks.put(linkId, link);
                }
            }
        }
        if (link == null) {
            return envelope(3101, "No such link", null);
        }
        synchronized (link) {
            if (link.getBoolean("ended")) {
                return envelope(3102, "This link has ended", null);
            }
            switch (action) {
                case "changeMode":
                    String mode = params.getOrDefault("mode", "");
                    if (!mode.matches("video|audio|ar")) {
                        return envelope(3103, "Unknown mode", null);
                    }
                    link.put("mode", mode);
                    break;
                case "zoom":
                    link.put("bigger", !"1".equals(params.get("bigger")));
                    break;
                case "changeMedia":
                    link.put("audio".equals(params.get("media")) ? "audio" : "video", "1".equals(params.get("open")));
                    break;
                default:
                    link.put("ended", true);
            }
            return envelope(0, "", new JSONObject(link.toString()));
        }
    }

    /** A link's state as the stand-in keeps it (null until changed once). */
    public JSONObject proomLinkState(String linkId) {
        return proomLinks.get(linkId);
    }

    // Hi-chat (hailiao) matching, seen from the broadcaster's quit dialog


    // Party rooms the users collected, by uid (the session's user)
    private final Map<String, java.util.Set<String>> proomCollections = new java.util.concurrent.ConcurrentHashMap<>();

    /** Collects a party room for the session's user; no room id, no one signed in, or a room collected before is refused. */
    private JSONObject proomCollect(String proomId) throws Exception {
        if (proomId.isEmpty() || sessionUid.isEmpty()) {
            return envelope(3110, proomId.isEmpty() ? "No room" : "Please sign in", null);
        }
        if (!proomCollections.computeIfAbsent(sessionUid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(proomId)) {
            return envelope(3111, "Already collected", null);
        }
        return envelope(0, "", new JSONObject().put("prid", proomId).put("collected", true));
    }

    // The song a live's singer sings (K music), kept per stream under "kmusic" (newest last)

    private synchronized JSONObject kmusicReportSong(Map<String, String> params) throws Exception {
        String sn = params.getOrDefault("sn", "");
        String song = params.getOrDefault("song", "");
        if (sn.isEmpty() || song.isEmpty()) {
            return envelope(1001, "sn and song are needed", null);
        }
        JSONObject kmusic = data.optJSONObject("kmusic");
        if (kmusic == null) {
            data.put("kmusic", kmusic = new JSONObject());
        }
        JSONArray songs = kmusic.optJSONArray(sn);
        if (songs == null) {
            kmusic.put(sn, songs = new JSONArray());
        }
        songs.put(new JSONObject().put("song", song).put("uid", params.getOrDefault("uid", "")));
        return envelope(0, "", new JSONObject().put("count", songs.length()));
    }

    // A private live (room_render.private_lives): only its members get its stream; an ended live says so

    private JSONObject privacyUnlock(Map<String, String> params) throws Exception {
        String uid = params.getOrDefault("uid", "");
        if (uid.isEmpty()) {
            return envelope(1001, "Sign in to watch this live", null);
        }
        String liveid = params.getOrDefault("liveid", "");
        JSONArray lives = data.getJSONObject("live_room").getJSONArray("lives");
        for (int i = 0; i < lives.length(); i++) {
            JSONObject live = lives.getJSONObject(i);
            if (liveid.equals(live.optString("liveid")) && live.optBoolean("ended")) {
                return envelope(0, "", new JSONObject().put("ended", true));
            }
        }
        JSONObject room = data.getJSONObject("room_render").getJSONObject("private_lives").optJSONObject(liveid);
        if (room == null) {
            return envelope(1302, "No such private live", null);
        }
        JSONArray members = room.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (uid.equals(members.getString(i))) {
                return envelope(0, "", new JSONObject().put("sn", room.getString("sn")).put("sign", room.getString("sign"))
                        .put("channel", room.getString("channel")));
            }
        }
        return envelope(1301, "Only invited viewers can watch this private live", null);
    }

    // ---- The live room's sync pull (backend.json's "sync_pull": values[key][id] = {version, value}) ----

    /**
     * The values of the keys asked (keys: a JSON array of {key, id, version}) that are newer than the
     * version the app holds, with the pause before the next pull.
     */
    private JSONObject syncPull(String keys) throws Exception {
        if (keys == null || keys.isEmpty()) {
            return envelope(1001, "keys missing", null);
        }
        JSONObject sync = data.getJSONObject("sync_pull");
        JSONObject stored = sync.getJSONObject("values");
        JSONArray asked = new JSONArray(keys);
        JSONArray values = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject key = asked.getJSONObject(i);
            JSONObject byId = stored.optJSONObject(key.optString("key"));
            JSONObject value = byId == null ? null : byId.optJSONObject(key.optString("id"));
            if (value == null && key.optString("key").equals("link_mic")) {
                value = proomLinkMic(key.optString("id"));
            }
            if (value != null && value.optLong("version") > key.optLong("version")) {
                values.put(new JSONObject().put("key", key.optString("key")).put("id", key.optString("id"))
                        .put("version", value.optLong("version")).put("value", value.opt("value")));
            }
        }
        return envelope(0, "", new JSONObject().put("interval", sync.optInt("interval", 5)).put("time", System.currentTimeMillis() / 1000L).put("values", values));
    }
    // The live room's comments and fly comments (h5_chat in backend.json)

    private final Map<String, List<JSONObject>> roomComments = new LinkedHashMap<>();

    /**
     * A comment sent in a live: kept under its live, in order. Refused: no live (1001), a known sender
     * without a bound phone (1200) or in chat_banned (1638), an empty comment (1201), one over
     * max_length (1202), a fly comment (gift 250) over fly_max_length (1203).
     */
    private synchronized JSONObject sendComment(Map<String, String> params) throws Exception {
        JSONObject rules = data.getJSONObject("h5_chat");
        String liveid = params.getOrDefault("liveid", "");
        String content = params.getOrDefault("content", "").trim();
        if (liveid.isEmpty()) {
            return envelope(1001, "No such live", null);
        }
        String commenter = missionUid(params);
        if (!commenter.isEmpty() && !mobileBound(commenter)) {
            return envelope(1200, "Bind a phone number before you comment", null);
        }
        if (data.optJSONArray("chat_banned") != null && data.getJSONArray("chat_banned").toString().contains("\"" + commenter + "\"")) {
            return envelope(1638, "You are banned from the chat", null);
        }
        if (content.isEmpty()) {
            return envelope(1201, "Say something first", null);
        }
        if (content.length() > rules.getInt("max_length")) {
            return envelope(1202, "Too long", null);
        }
        boolean fly = "250".equals(params.get("gift"));
        if (fly && content.length() > rules.getInt("fly_max_length")) {
            return envelope(1203, "A fly comment is too long", null);
        }
        List<JSONObject> list = roomComments.computeIfAbsent(liveid, k -> new ArrayList<>());
        JSONObject comment = new JSONObject().put("commentid", liveid + "-" + (list.size() + 1)).put("liveid", liveid)
                .put("content", content).put("hostuid", params.getOrDefault("hostuid", ""))
                .put("type", fly ? 250 : 9).put("level", params.getOrDefault("level", "0")).put("uid", commenter);
        list.add(comment);
        return envelope(0, "", new JSONObject(comment.toString()).put("waittime", 0));
    }

    /** The comments (and gifts, type 30) a live received, oldest first. */
    public synchronized List<JSONObject> comments(String liveid) {
        List<JSONObject> list = new ArrayList<>(chat(liveid));
        list.removeIf(message -> message.optInt("type") == 10);
        return list;
    }

    /** A live's chat as its viewers pull it: its comments, gifts and the viewers' joins (type 10). */
    private synchronized List<JSONObject> chat(String liveid) {
        return roomComments.computeIfAbsent(liveid, k -> new ArrayList<>());
    }

    /** The fly comments' price, the cards one takes, its gift and styles, and the user's cards. */
    private JSONObject flyConfig(String uid) throws Exception {
        JSONObject rules = data.getJSONObject("h5_chat");
        JSONObject config = new JSONObject(rules.getJSONObject("fly").toString());
        config.put("card_count", rules.getJSONObject("fly_cards").optInt(uid == null ? "" : uid, 0));
        return envelope(0, "", config);
    }

    // Nobles: the emperor's worship banner (its reward, closing it, wearing the reward)

    /** A JSON body's top-level values as parameters (objects and arrays as their JSON). */
    private static void parseJsonBody(byte[] body, Map<String, String> params) throws Exception {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return;
        }
        JSONObject json = new JSONObject(text);
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, String.valueOf(json.get(key)));
        }
    }

    private final java.util.Set<String> worships = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final java.util.Set<String> awardedItems = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final Map<String, String> wornItems = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, String> worshipClosed = new java.util.concurrent.ConcurrentHashMap<>();

    /** One worship of an emperor in a live: the reward of h8_noble (the emperor's own, else the default). */
    private JSONObject nobleWorship(Map<String, String> params) throws Exception {
        String emperor = params.get("emperorUid");
        String live = params.getOrDefault("liveId", "");
        if (emperor == null || emperor.isEmpty() || params.get("dcsn") == null) {
            return envelope(4001, "No emperor to worship", null);
        }
        if (!worships.add(emperor + "/" + live)) {
            return envelope(4002, "You have worshipped this emperor", null);
        }
        JSONObject noble = data.getJSONObject("h8_noble");
        JSONObject own = noble.getJSONObject("emperor_awards").optJSONObject(emperor);
        JSONObject award = new JSONObject((own != null ? own : noble.getJSONObject("worship_award")).toString());
        JSONObject item = award.optJSONObject("item");
        if (item != null) {
            awardedItems.add(item.getString("id"));
        }
        return envelope(0, "", award);
    }

    /** The emperor closes his banner for today (1) or for good (2). */
    private JSONObject nobleCloseWorship(Map<String, String> params) throws Exception {
        String type = params.getOrDefault("type", "");
        if (!type.equals("1") && !type.equals("2")) {
            return envelope(4003, "Unknown close type", null);
        }
        worshipClosed.put("type", type);
        emperorLeaves(missionUid(params));
        return envelope(0, "", new JSONObject().put("type", Integer.parseInt(type)));
    }

    /** Wears an item a worship gave; any other item is refused. */
    private JSONObject nobleWearItem(Map<String, String> params) throws Exception {
        String itemJson = params.get("item");
        String id = itemJson == null ? null : new JSONObject(itemJson).optString("id", null);
        if (id == null || !awardedItems.contains(id)) {
            return envelope(4004, "This item is not yours", null);
        }
        wornItems.put(params.getOrDefault("emperorUid", ""), id);
        return envelope(0, "", new JSONObject().put("worn", id));
    }

    // The live room's gifts (backend.json's "room_gifts"): the panel's gifts, each effect's MD5
    // computed from its pack; a send costs the gift's price times num from the sender's wallet and
    // is kept (gifts_sent) and, in a live, goes to its chat (type 30, with the receiver's balance and income); the first-charge guide shows to a user with no paid order who is not
    // listed as having charged; the free-gift sequence task per anchor.
    private final List<JSONObject> giftsSent = new java.util.concurrent.CopyOnWriteArrayList<>();

    private JSONArray roomGifts() throws Exception {
        JSONArray gifts = new JSONArray(data.getJSONObject("room_gifts").getJSONArray("gifts").toString());
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject android = gifts.getJSONObject(i).optJSONObject("property") == null ? null
                    : gifts.getJSONObject(i).getJSONObject("property").optJSONObject("property_android");
            JSONObject effect = android == null ? null : android.optJSONObject("effect");
            if (effect != null) {
                effect.put("md5", effectMd5(effect.optString("ver")));
            }
            JSONObject funny = gifts.getJSONObject(i).optJSONObject("property") == null ? null
                    : gifts.getJSONObject(i).getJSONObject("property").optJSONObject("funny_repeat_send_effect");
            if (funny != null) {
                funny.put("md5", effectMd5(funny.optString("ver")));
            }
        }
        return gifts;
    }

    private synchronized JSONObject sendGift(Map<String, String> params) throws Exception {
        String uid = params.getOrDefault("uid", "");
        if (uid.isEmpty() || user(uid) == null) {
            return envelope(1001, "Sign in first", null);
        }
        JSONObject gift = null;
        JSONArray gifts = roomGifts();
        for (int i = 0; i < gifts.length(); i++) {
            if (gifts.getJSONObject(i).getString("giftid").equals(params.get("giftid"))) {
                gift = gifts.getJSONObject(i);
            }
        }
        JSONObject receiver = user(params.get("receiver"));
        if (gift == null || receiver == null) {
            return envelope(1302, "No such gift or receiver", null);
        }
        int num = Math.max(1, (int) parseDouble(params.getOrDefault("num", "1")));
        long cost = gift.getLong("amount") * num;
        long balance = balance(uid);
        if (balance < cost) {
            return envelope(1301, "Not enough beans", new JSONObject().put("balance", balance));
        }
        wallets.put(uid, balance - cost);
        String repeatId = params.getOrDefault("repeat_id", "");
        JSONObject sent = new JSONObject().put("sender", user(uid)).put("receiver", receiver)
                .put("giftinfo", gift.put("relativeInfo", new JSONObject().put("repeatId", repeatId).put("repeatNum", num).put("property", gift.opt("property"))))
                .put("liveid", params.getOrDefault("liveid", "")).put("balance", balance - cost);
        guardFight(sent, uid, cost);
        giftsSent.add(sent);
        JSONObject live = roomLive(sent.getString("liveid"));
        if (live != null) {
            roomComments.computeIfAbsent(live.getString("liveid"), k -> new ArrayList<>()).add(new JSONObject(sent.toString())
                    .put("type", 30).put("uid", uid).put("relateid", live.getString("uid")).put("creatime", System.currentTimeMillis() / 1000)
                    .put("receiver_balance", balance(receiver.getString("uid"))).put("receiver_income_p_seven_days", income(receiver.getString("uid"))));
        }
        return envelope(0, "", sent);
    }

    private JSONObject giftExtraTitle(String uid) throws Exception {
        JSONObject gifts = data.getJSONObject("room_gifts");
        JSONObject title = new JSONObject().put("title", gifts.optString("title"));
        boolean charged = uid == null || uid.isEmpty() || "0".equals(uid);
        JSONArray listed = gifts.optJSONArray("charged");
        for (int i = 0; listed != null && i < listed.length(); i++) {
            charged |= listed.getString(i).equals(uid);
        }
        for (JSONObject order : orders.values()) {
            charged |= order.optString("uid").equals(uid) && "paid".equals(order.optString("state"));
        }
        if (!charged) {
            title.put("first_charge_guide", gifts.getJSONObject("first_charge_guide"));
            title.put("first_charge_effect", gifts.getJSONObject("first_charge_effect"));
        }
        return title;
    }

    private final Map<String, Long> sequenceStarts = new java.util.concurrent.ConcurrentHashMap<>();

    /** The anchor's free-gift task for the viewer: cooling coolTime seconds from their first ask (the rest of it is answered), then one more gift usable. */
    private JSONObject giftSequence(Map<String, String> params) throws Exception {
        String anchor = params.getOrDefault("anchor", "");
        JSONObject task = data.getJSONObject("room_gifts").getJSONObject("sequence").optJSONObject(anchor);
        if (task == null) {
            return envelope(404, "no sequence task", null);
        }
        task = new JSONObject(task.toString());
        JSONObject info = task.getJSONObject("taskInfo");
        long start = sequenceStarts.computeIfAbsent(params.get("uid") + "/" + anchor, k -> System.currentTimeMillis());
        long left = (info.getInt("coolTime") * 1000L - (System.currentTimeMillis() - start) + 999) / 1000;
        if (left > 0) {
            info.put("coolTime", left);
            task.put("bubble", 0);
        } else {
            info.put("usableNum", info.getInt("usableNum") + 1).put("coolTime", 0);
        }
        return envelope(0, "", task);
    }
    // The watch screen (H6): one live's feed, comments sent to a live, viewers' events in a live

    /** The live relateid of live_room.lives (or of classify_feeds) as a feed {type 1, author, feed}; an ended live is errno 1506, an unknown one 1404.
     * A live with a width and height (its broadcaster's push size) has a stream named sn_ID_WxH; a started one, the sn it pushes. */
    private JSONObject liveFeedInfo(String relateId) throws Exception {
        JSONArray lives = data.getJSONObject("live_room").getJSONArray("lives");
        for (int i = 0; i < lives.length(); i++) {
            // A live is also asked by its number (its id's digits), as a feed's author `living` gives it.
            if (lives.getJSONObject(i).getString("liveid").replaceAll("\\D", "").equals(relateId)) {
                relateId = lives.getJSONObject(i).getString("liveid");
            }
        }
        JSONObject live = roomLive(relateId);
        if (live != null && live.optBoolean("ended")) {
            return envelope(1506, "The live has ended", null);
        }
        if (live != null) {
            return envelope(0, "", new JSONObject().put("type", 1).put("author", user(live.getString("uid")))
                    .put("feed", new JSONObject().put("relateid", relateId).put("title", live.getString("title"))
                            .put("image", live.getString("image")).put("watches", live.getLong("watches"))
                            .put("sn", live.has("sn") ? live.getString("sn") : "sn_" + relateId + (live.has("width") ? "_" + live.getInt("width") + "x" + live.getInt("height") : "")).put("usign", live.optString("usign", Integer.toHexString(relateId.hashCode())))
                            .put("channel", "live").put("privacy", live.optString("privacy", "N"))));
        }
        return envelope(1404, "live not found", null);
    }

    /** Comments sent to lives (watch_comments by liveid): an empty one is refused (1410), a live's list is kept newest last. */
    private synchronized JSONObject liveComment(Map<String, String> params) throws Exception {
        String content = params.getOrDefault("content", "").trim();
        String liveId = params.getOrDefault("liveid", "");
        if (content.isEmpty()) {
            return envelope(1410, "empty comment", null);
        }
        JSONObject comments = data.optJSONObject("watch_comments");
        if (comments == null) {
            data.put("watch_comments", comments = new JSONObject());
        }
        JSONArray list = comments.optJSONArray(liveId);
        if (list == null) {
            comments.put(liveId, list = new JSONArray());
        }
        JSONObject comment = new JSONObject().put("uid", sessionUid).put("content", content).put("time", System.currentTimeMillis() / 1000);
        list.put(comment);
        return envelope(0, "", new JSONObject().put("comment", comment).put("count", list.length()));
    }

    /** Viewers' events in lives (watch_events), counted by event name. */
    private synchronized JSONObject audienceEvent(Map<String, String> params) throws Exception {
        JSONObject events = data.optJSONObject("watch_events");
        if (events == null) {
            data.put("watch_events", events = new JSONObject());
        }
        String event = params.getOrDefault("event", "");
        events.put(event, events.optInt(event) + 1);
        return envelope(0, "", new JSONObject().put("count", events.getInt(event)));
    }

    // A party room's owner edits it (proom_rooms in backend.json): avatar and cover replace the old
    // one the app names, a background is a picture (image, thumb_image) with or without a video

    private synchronized JSONObject proomModify(String what, Map<String, String> params) throws Exception {
        JSONObject room = data.getJSONObject("proom_rooms").optJSONObject(params.getOrDefault("room_id", ""));
        if (room == null) {
            return envelope(3120, "No such room", null);
        }
        if (sessionUid.isEmpty() || !sessionUid.equals(room.optString("owner"))) {
            return envelope(3121, "Only the room's owner can edit it", null);
        }
        if (what.equals("background")) {
            String image = params.getOrDefault("image", "");
            if (image.isEmpty()) {
                return envelope(3122, "No picture", null);
            }
            JSONObject background = new JSONObject().put("image", image)
                    .put("thumb_image", params.getOrDefault("thumb_image", image))
                    .put("video", params.getOrDefault("video", ""));
            room.put("background", background);
            return envelope(0, "", new JSONObject().put("background", background));
        }
        String newValue = params.getOrDefault("new_" + what, "");
        if (newValue.isEmpty()) {
            return envelope(3122, "No picture", null);
        }
        if (!params.getOrDefault("old_" + what, "").equals(room.optString(what))) {
            return envelope(3123, "The room's " + what + " has changed meanwhile", null);
        }
        room.put(what, newValue);
        return envelope(0, "", new JSONObject().put(what, newValue));
    }

    /** The room told of its lashou: kept per live (rid) with who told; data is how many the live has. */
    private synchronized JSONObject lashouNotify(Map<String, String> params) throws Exception {
        String rid = params.getOrDefault("rid", "");
        if (rid.isEmpty()) {
            return envelope(1001, "no rid", null);
        }
        JSONObject all = data.optJSONObject("lashou_notify");
        if (all == null) {
            data.put("lashou_notify", all = new JSONObject());
        }
        JSONArray list = all.optJSONArray(rid);
        if (list == null) {
            all.put(rid, list = new JSONArray());
        }
        list.put(new JSONObject().put("uid", params.getOrDefault("uid", sessionUid)).put("time", System.currentTimeMillis() / 1000));
        return envelope(0, "", new JSONObject().put("rid", rid).put("count", list.length()));
    }

    // The watch screen's chat and anchor (live_room in backend.json): a live's chat is the comments
    // sent to it (/comment/send) and its viewers' joins, numbered from 0; a join answers how many it has so far.

    private static final int CHAT_INTERVAL = 2;

    private JSONObject roomLive(String liveId) throws Exception {
        JSONArray lives = data.getJSONObject("live_room").getJSONArray("lives");
        for (int i = 0; i < lives.length(); i++) {
            if (lives.getJSONObject(i).getString("liveid").equals(liveId)) {
                return lives.getJSONObject(i);
            }
        }
        JSONArray feeds = data.getJSONArray("classify_feeds");
        for (int i = 0; i < feeds.length() && !feedLives.containsKey(liveId); i++) {
            JSONObject feed = feeds.getJSONObject(i);
            if (feed.getString("relateid").equals(liveId) && feed.getInt("type") == 1) {
                feedLives.put(liveId, new JSONObject().put("liveid", liveId).put("uid", feed.getString("author_uid")).put("title", feed.getString("title"))
                        .put("image", "https://image.media.example/feed/" + liveId + ".png").put("watches", 0).put("sn", feed.getString("sn")));
            }
        }
        return feedLives.get(liveId);
    }

    /** The lives of classify_feeds (c1, c3, ...), which the category, two-column and guess-you-like feeds hand out, kept as lives once asked. */
    private final Map<String, JSONObject> feedLives = java.util.Collections.synchronizedMap(new LinkedHashMap<>());

    /** The live each viewer joined last: his join to it again (the room loading the live again) writes no second join. */
    private final Map<String, String> joinedLive = new java.util.concurrent.ConcurrentHashMap<>();

    /** Joins a live's chat: an unknown live is errno 1404, an ended one 1405. */
    private JSONObject liveJoin(Map<String, String> params) throws Exception {
        JSONObject live = roomLive(params.getOrDefault("liveid", ""));
        if (live == null) {
            return envelope(1404, "live not found", null);
        }
        if (live.optBoolean("ended")) {
            return envelope(1405, "The live has ended", null);
        }
        String viewer = missionUid(params);
        if (!viewer.isEmpty() && !viewer.equals(live.getString("uid")) && user(viewer) != null
                && !live.getString("liveid").equals(joinedLive.put(viewer, live.getString("liveid")))) {
            JSONObject mounts = data.getJSONObject("live_room").optJSONObject("mounts"), mount = mounts == null ? null : mounts.optJSONObject(viewer);
            if (mount != null) { // the mount he rides in on (live_room.mounts), its pack's MD5 as the effects'
                mount = new JSONObject(mount.toString());
                JSONObject effect = mount.getJSONObject("property").getJSONObject("effect");
                effect.put("md5", effectMd5(effect.getString("ver")));
            }
            chat(live.getString("liveid")).add(new JSONObject().put("type", 10).put("liveid", live.getString("liveid"))
                    .put("uid", viewer).put("watches", live.optLong("watches")).put("mount", mount));
        }
        int cursor = chat(live.getString("liveid")).size();
        if (!viewer.equals(live.getString("uid"))) {
            emperorJoins(live.getString("liveid"), viewer); // an entrance is for a live he comes into, not his own
        }
        return envelope(0, "", new JSONObject().put("cursor", cursor).put("interval", CHAT_INTERVAL));
    }

    /** A live's chat after cursor (0: all of it), each comment with its author. */
    private synchronized JSONObject liveChat(Map<String, String> params) throws Exception {
        String liveId = params.getOrDefault("liveid", "");
        if (roomLive(liveId) == null) {
            return envelope(1404, "live not found", null);
        }
        List<JSONObject> all = new ArrayList<>(chat(liveId));
        int cursor = Math.max(0, Math.min(all.size(), (int) parseDouble(params.getOrDefault("cursor", "0"))));
        JSONArray messages = new JSONArray();
        for (JSONObject comment : all.subList(cursor, all.size())) {
            messages.put(new JSONObject(comment.toString()).put("author", user(comment.optString("uid"))));
        }
        return envelope(0, "", new JSONObject().put("messages", messages).put("cursor", all.size()).put("interval", CHAT_INTERVAL));
    }

    /** The anchor (uid) of a live with his account: the income is the price of the gifts he received. */
    private JSONObject liveAuthorInfo(Map<String, String> params) throws Exception {
        String uid = params.getOrDefault("uid", "");
        JSONObject author = user(uid);
        if (author == null) {
            return envelope(1404, "user not found", null);
        }
        JSONObject account = new JSONObject().put("uid", uid).put("datetime", System.currentTimeMillis() / 1000)
                .put("income", income(uid)).put("balance", balance(uid));
        return envelope(0, "", new JSONObject().put("author", author).put("account", account));
    }

    /** The price of the gifts uid received. */
    private long income(String uid) throws Exception {
        long income = 0;
        for (JSONObject sent : giftsSent) {
            if (uid.equals(sent.getJSONObject("receiver").optString("uid"))) {
                income += sent.getJSONObject("giftinfo").optLong("amount")
                        * sent.getJSONObject("giftinfo").getJSONObject("relativeInfo").optLong("repeatNum", 1);
            }
        }
        return income;
    }

    /** An anchor's fan club (live_room.clubs), or 1404 for an anchor without one. */
    private JSONObject liveClubInfo(String uid) throws Exception {
        JSONObject club = data.getJSONObject("live_room").getJSONObject("clubs").optJSONObject(uid);
        return club == null ? envelope(1404, "no club", null) : envelope(0, "", new JSONObject().put("club", club));
    }

    /**
     * The backpack's recipient search: the users whose nickname, number or uid holds keyword, each
     * with how many gifts uid has given for them (backpack_pay_for; empty for none).
     */
    private JSONObject backpackSearch(Map<String, String> params) throws Exception {
        String keyword = params.getOrDefault("keyword", ""), uid = params.getOrDefault("uid", "");
        JSONArray users = data.getJSONArray("users"), given = data.getJSONArray("backpack_pay_for"), list = new JSONArray();
        for (int i = 0; i < users.length() && !keyword.trim().isEmpty(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (!matches(user, keyword, "nickname", "display_uid", "uid")) {
                continue;
            }
            int num = 0;
            for (int g = 0; g < given.length(); g++) {
                JSONObject gift = given.getJSONObject(g);
                if (uid.equals(gift.getString("uid")) && user.getString("uid").equals(gift.getString("for_uid"))) {
                    num += gift.getInt("num");
                }
            }
            list.put(new JSONObject().put("pay_for_userinfo", user).put("num", num == 0 ? "" : String.valueOf(num)));
        }
        return new JSONObject().put("list", list);
    }

    /** The lives of relateids (comma separated) in that order, each as /feed/info gives it; unknown ones are left out. */
    private JSONObject feedsByIds(String relateIds) throws Exception {
        JSONArray feeds = new JSONArray();
        for (String id : relateIds.split(",")) {
            JSONObject info = liveFeedInfo(id.trim());
            if (info.getInt("errno") == 0) {
                feeds.put(info.getJSONObject("data"));
            }
        }
        return new JSONObject().put("feeds", feeds).put("more", false).put("offset", String.valueOf(feeds.length()));
    }

    // The emperor in a live's chat (h8_noble.emperors): his join puts his worship banner (type 351,
    // shown after worship.delay s for worship.show_time s) and his dragon's flight (type 355, his
    // mount with its pack's property) in it; his closing the banner puts his exit (type 354).
    private final Map<String, String> emperorLives = new java.util.concurrent.ConcurrentHashMap<>();

    private synchronized void emperorJoins(String liveId, String uid) throws Exception {
        JSONObject noble = data.getJSONObject("h8_noble"), emperor = noble.getJSONObject("emperors").optJSONObject(uid);
        if (emperor == null) {
            return;
        }
        emperorLives.put(uid, liveId);
        JSONObject worship = noble.getJSONObject("worship"), user = user(uid).put("noble", emperor.getJSONObject("noble"));
        JSONObject mount = new JSONObject(emperor.getJSONObject("mount").toString());
        JSONObject effect = mount.getJSONObject("property").getJSONObject("effect");
        effect.put("md5", effectMd5(effect.getString("ver")));
        List<JSONObject> chat = roomComments.computeIfAbsent(liveId, k -> new ArrayList<>());
        chat.add(new JSONObject().put("type", 351).put("liveid", liveId).put("userInfo", user).put("showEmperor", true)
                .put("delay", worship.getInt("delay")).put("showTime", worship.getInt("show_time"))
                .put("contentUser", String.format(worship.getString("user_text"), user.getString("nickname")))
                .put("contentEmperor", worship.getString("emperor_text")));
        chat.add(new JSONObject().put("type", 355).put("liveid", liveId).put("mount", mount).put("usersImg", user.optString("avatar")));
    }

    private synchronized void emperorLeaves(String uid) throws Exception {
        String liveId = emperorLives.remove(uid);
        if (liveId != null) {
            roomComments.computeIfAbsent(liveId, k -> new ArrayList<>()).add(new JSONObject().put("type", 354).put("liveid", liveId).put("uid", uid));
        }
    }

    // Virtual PK (guards): a gift of room_gifts.virtual_pk sent in a live makes its sender the live's guard for the
    // gift's seconds (virtualFight.plugin); the guard it replaces while that one lasts is prePlugin; the sender's
    // result (resultMsg) is status 2 when it beat another guard, else 1.
    private final Map<String, JSONObject> guards = new java.util.concurrent.ConcurrentHashMap<>();

    private void guardFight(JSONObject sent, String uid, long cost) throws Exception {
        JSONObject rule = data.getJSONObject("room_gifts").getJSONObject("virtual_pk").optJSONObject(sent.getJSONObject("giftinfo").getString("giftid"));
        String liveid = sent.getString("liveid");
        if (rule == null || roomLive(liveid) == null) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        JSONObject sender = user(uid);
        JSONObject plugin = new JSONObject().put("liveId", liveid).put("uid", uid).put("nickname", sender.optString("nickname"))
                .put("avatar", sender.optString("avatar")).put("level", rule.optString("level")).put("gift_level", rule.optInt("gift_level"))
                .put("fight_status", 2).put("con_now", cost).put("con_total", rule.optLong("con_total"))
                .put("time", now).put("endTime", now + rule.getLong("seconds"));
        JSONObject pre = guards.put(liveid, plugin);
        pre = pre != null && pre.getLong("endTime") > now ? pre : null;
        JSONObject result = new JSONObject().put("status", pre != null && !pre.getString("uid").equals(uid) ? 2 : 1)
                .put("fightExp", String.valueOf(cost)).put("occupyTime", rule.getLong("seconds") / 60 + " min");
        sent.put("time", now).getJSONObject("giftinfo").getJSONObject("relativeInfo")
                .put("virtualFight", new JSONObject().put("plugin", plugin).put("prePlugin", pre).put("resultMsg", result));
    }

    /** The users in the boss seats of the party room that runs as the live liveId (proom_rooms' boss_seats). */
    private JSONArray bossSeats(String liveId) throws Exception {
        JSONArray list = new JSONArray();
        JSONObject rooms = data.getJSONObject("proom_rooms");
        for (java.util.Iterator<String> ids = rooms.keys(); ids.hasNext(); ) {
            JSONObject room = rooms.getJSONObject(ids.next());
            if (!liveId.equals(room.optString("liveid"))) {
                continue;
            }
            JSONArray seats = room.optJSONArray("boss_seats");
            for (int i = 0; seats != null && i < seats.length(); i++) {
                list.put(user(seats.getString(i)));
            }
        }
        return list;
    }

    /** The link_mic sync value of a live that runs as a party room (proom_rooms' liveid): the room, as the link's extra. */
    private JSONObject proomLinkMic(String liveId) throws Exception {
        JSONObject rooms = data.getJSONObject("proom_rooms");
        for (java.util.Iterator<String> ids = rooms.keys(); ids.hasNext(); ) {
            String prid = ids.next();
            JSONObject room = rooms.getJSONObject(prid);
            if (liveId.equals(room.optString("liveid"))) {
                JSONObject background = room.getJSONObject("background");
                return new JSONObject().put("version", 1).put("value", new JSONObject().put("link", new JSONObject().put("extra", new JSONObject()
                        .put("prid", prid).put("prname", room.optString("prname")).put("avatar", room.optString("avatar")).put("cover", room.optString("cover"))
                        .put("background", background.optString("thumb_image")).put("background_video", background.optString("video")).put("liveid", liveId))));
            }
        }
        return null;
    }

    private final Map<String, String> announcements = new java.util.concurrent.ConcurrentHashMap<>();

    /** The host sets (type 1) or deletes (type 2) a live's announcement; the reply is the one kept. */
    private JSONObject liveAnnouncement(Map<String, String> params) throws Exception {
        String liveid = params.getOrDefault("liveid", ""), notice = params.getOrDefault("notice", "");
        int type = Integer.parseInt(params.getOrDefault("type", "1"));
        if (liveid.isEmpty()) return envelope(1001, "No live", null);
        if (type == 2 || notice.isEmpty()) { announcements.remove(liveid); type = 2; } else announcements.put(liveid, notice);
        return envelope(0, "", new JSONObject().put("type", type).put("liveid", liveid).put("notice", announcements.getOrDefault(liveid, "")).put("cache", type == 1));
    }

    private final Map<String, java.util.Set<String>> kicked = new java.util.concurrent.ConcurrentHashMap<>();

    /** The host kicks a user out of a live: kept per live; the host cannot kick himself. */
    private JSONObject liveKickUser(Map<String, String> params) throws Exception {
        String liveid = params.getOrDefault("liveid", ""), uid = params.getOrDefault("uid", "");
        if (liveid.isEmpty() || uid.isEmpty()) return envelope(1001, "No live or user", null);
        if (uid.equals(sessionUid)) return envelope(1003, "You cannot kick yourself", null);
        kicked.computeIfAbsent(liveid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(uid);
        return envelope(0, "", new JSONObject().put("liveid", liveid).put("uid", uid));
    }

    private final Map<String, JSONArray> redPackets = new java.util.concurrent.ConcurrentHashMap<>();

    /** The host sends a red packet into a live: its beans leave the sender's wallet; kept per live. */
    private synchronized JSONObject redPacketSend(Map<String, String> params) throws Exception {
        String uid = params.getOrDefault("uid", ""), liveid = params.getOrDefault("liveid", "");
        long amount = (long) parseDouble(params.getOrDefault("amount", "0"));
        int num = (int) parseDouble(params.getOrDefault("num", "0"));
        if (liveid.isEmpty() || amount <= 0 || num <= 0 || num > amount) return envelope(1401, "Invalid red packet", null);
        long balance = balance(uid);
        if (balance < amount) return envelope(1301, "Not enough beans", new JSONObject().put("balance", balance));
        wallets.put(uid, balance - amount);
        JSONObject packet = new JSONObject().put("ts_id", liveid + "_" + System.nanoTime()).put("uid", uid).put("liveid", liveid)
                .put("type", params.getOrDefault("type", "")).put("amount", amount).put("num", num).put("balance", balance - amount);
        redPackets.computeIfAbsent(liveid, k -> new JSONArray()).put(packet);
        return envelope(0, "", packet);
    }

    /** One cloud control entry of the data file ("cloud_control"); none is data null. */
    private JSONObject cloudControl(String key) throws Exception {
        JSONObject all = data.optJSONObject("cloud_control");
        return envelope(0, "", all == null || !all.has(key) ? null : new JSONObject().put("key", key).put("value", all.getString(key)));
    }

    private final Map<String, java.util.Set<String>> areaControllers = new java.util.concurrent.ConcurrentHashMap<>();

    /** A host's area controllers (data's area_controllers, then kept); a target given is taken off first. */
    private JSONObject areaControllers(String host, String remove) throws Exception {
        java.util.Set<String> set = areaControllers.computeIfAbsent(host, h -> {
            java.util.Set<String> s = new java.util.LinkedHashSet<>();
            JSONObject all = data.optJSONObject("area_controllers");
            JSONArray ids = all == null ? null : all.optJSONArray(h);
            for (int i = 0; ids != null && i < ids.length(); i++) s.add(ids.optString(i));
            return java.util.Collections.synchronizedSet(s);
        });
        if (remove != null && !set.remove(remove)) return envelope(1501, "Not an area controller", null);
        JSONArray list = new JSONArray();
        for (String uid : set.toArray(new String[0])) if (user(uid) != null) list.put(user(uid));
        return envelope(0, "", new JSONObject().put("list", list));
    }

    private final Map<String, String> programOrders = new java.util.concurrent.ConcurrentHashMap<>();

    /** A watcher (uid) orders a program (name, amount in beans, message) of a live: his beans are held and the host is asked in the live's chat (type 308, msgType 1). */
    private synchronized JSONObject programOrder(Map<String, String> params) throws Exception {
        String uid = params.getOrDefault("uid", ""), liveid = params.getOrDefault("liveid", ""), name = params.getOrDefault("name", "");
        long amount = (long) parseDouble(params.getOrDefault("amount", "0"));
        if (user(uid) == null || roomLive(liveid) == null || name.isEmpty() || amount <= 0) return envelope(1001, "No such live, user or program", null);
        if (balance(uid) < amount) return envelope(1602, "Not enough beans", null);
        wallets.put(uid, balance(uid) - amount);
        List<JSONObject> chat = roomComments.computeIfAbsent(liveid, k -> new ArrayList<>());
        JSONObject order = new JSONObject().put("type", 308).put("liveid", liveid).put("msgType", 1).put("programOrderId", liveid + "-p" + chat.size())
                .put("programName", name).put("amount", amount).put("nickname", user(uid).getString("nickname"))
                .put("noticeText", params.getOrDefault("message", "")).put("year", String.valueOf(java.time.Year.now().getValue()));
        chat.add(order);
        return envelope(0, "", order);
    }

    /** The host answers a program order once: status 1 takes it, 2 refuses it; an order answered before is refused (1601). */
    private JSONObject programOrderStatus(Map<String, String> params) throws Exception {
        String id = params.getOrDefault("order_id", ""), status = params.getOrDefault("status", "");
        if (id.isEmpty() || !(status.equals("1") || status.equals("2"))) return envelope(1001, "order_id or status missing", null);
        if (programOrders.putIfAbsent(id, status) != null) return envelope(1601, "Order already answered", null);
        return envelope(0, "", new JSONObject().put("order_id", id).put("status", Integer.parseInt(status)).put("liveid", params.getOrDefault("liveid", "")));
    }

    // The broadcaster's room: a song asked for, the live's feature switches, the screenshot switch, gift notices

    /** A karaoke song of data's kmusic_songs ({song, singer: [{name}]}) by its musicid. */
    private JSONObject kmusicSongInfo(String musicid) throws Exception {
        JSONArray songs = data.optJSONArray("kmusic_songs");
        for (int i = 0; songs != null && i < songs.length(); i++) {
            JSONObject item = songs.getJSONObject(i);
            if (musicid.equals(item.getJSONObject("song").optString("musicid"))) return envelope(0, "", item);
        }
        return envelope(1001, "No such song", null);
    }

    /** The live features the broadcaster may use (data's live_func_switch). */
    private JSONObject liveFuncSwitch() throws Exception {
        JSONObject switches = data.optJSONObject("live_func_switch");
        return new JSONObject().put("record_video", switches != null && switches.optBoolean("record_video"));
    }

    private final Map<String, Integer> screenshotSwitches = new java.util.concurrent.ConcurrentHashMap<>();

    /** Keeps a live's screenshot switch as asked (0 or 1) and answers it. */
    private JSONObject screenshotSwitch(Map<String, String> params) throws Exception {
        String liveid = params.getOrDefault("liveid", "");
        if (liveid.isEmpty()) {
            return envelope(1001, "No such live", null);
        }
        int value = "1".equals(params.get("switch")) ? 1 : 0;
        screenshotSwitches.put(liveid, value);
        return envelope(0, "", new JSONObject().put("switch", value));
    }

    private final List<JSONObject> walletNotices = Collections.synchronizedList(new ArrayList<>());

    /** A gift notice a room sends to its receiver (roomid, content, receiver): kept, counted. */
    private JSONObject walletSendNotice(Map<String, String> params) throws Exception {
        String roomid = params.getOrDefault("roomid", "");
        String receiver = params.getOrDefault("receiver", "");
        if (roomid.isEmpty() || receiver.isEmpty()) {
            return envelope(1001, "roomid and receiver are needed", null);
        }
        walletNotices.add(new JSONObject().put("roomid", roomid).put("receiver", receiver).put("content", params.getOrDefault("content", "")));
        return envelope(0, "", new JSONObject().put("count", walletNotices.size()));
    }

    private final Map<String, Integer> newUserActionsShown = new java.util.concurrent.ConcurrentHashMap<>();

    /** The next new-user action of a place (data's new_user_actions[from]) a user has not seen; all_alert 1 once all were shown. */
    private JSONObject newUserAction(Map<String, String> params) throws Exception {
        String uid = params.getOrDefault("uid", ""), from = params.getOrDefault("from", "");
        JSONObject all = data.optJSONObject("new_user_actions");
        JSONArray actions = all == null ? null : all.optJSONArray(from);
        int count = actions == null ? 0 : actions.length();
        int shown = newUserActionsShown.getOrDefault(uid + "/" + from, 0);
        if (shown >= count) {
            return envelope(0, "", new JSONObject().put("all_alert", 1));
        }
        newUserActionsShown.put(uid + "/" + from, shown + 1);
        return envelope(0, "", new JSONObject().put("all_alert", 0).put("action", actions.getJSONObject(shown)));
    }

    private final Map<String, JSONObject> liveBackgrounds = new java.util.concurrent.ConcurrentHashMap<>();

    /** The host sets its live's background: one of the data file's live_backgrounds, by background_id. */
    private JSONObject setLiveBackground(Map<String, String> params) throws Exception {
        String liveid = params.getOrDefault("liveid", "");
        String id = params.getOrDefault("background_id", "");
        JSONArray all = data.optJSONArray("live_backgrounds");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (id.equals(all.getJSONObject(i).optString("id"))) {
                if (liveid.isEmpty()) return envelope(1001, "No such live", null);
                liveBackgrounds.put(liveid, all.getJSONObject(i));
                return envelope(0, "", null);
            }
        }
        return envelope(1601, "No such background", null);
    }

    private final Map<String, JSONArray> backpacks = new java.util.concurrent.ConcurrentHashMap<>();

    /** A user's backpack items (data's backpack_items, then kept): each with its num left. */
    private JSONArray backpackItems(String uid) throws Exception {
        JSONArray kept = backpacks.get(uid);
        if (kept == null) {
            JSONObject all = data.optJSONObject("backpack_items");
            JSONArray items = all == null ? null : all.optJSONArray(uid);
            backpacks.put(uid, kept = new JSONArray(items == null ? "[]" : items.toString()));
        }
        return kept;
    }

    /** Uses one of the session user's backpack items (item_id): its num goes down, the item goes at 0. */
    private synchronized JSONObject backpackUseItem(Map<String, String> params) throws Exception {
        JSONArray items = backpackItems(sessionUid);
        String id = params.getOrDefault("item_id", "");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (id.equals(item.optString("item_id"))) {
                int num = item.optInt("num", 1) - 1;
                if (num <= 0) items.remove(i); else item.put("num", num);
                return envelope(0, "", new JSONObject().put("item_id", item.opt("item_id")).put("num", Math.max(num, 0)));
            }
        }
        return envelope(1701, "No such item", null);
    }

    private final Map<String, Map<String, JSONObject>> liveStickers = new java.util.concurrent.ConcurrentHashMap<>();

    /** The host adds, moves or deletes a sticker (sticker_id) of its live: a sticker of sticker_items (texiao_id) at x, y, with its text. */
    private synchronized JSONObject liveSticker(String action, Map<String, String> params) throws Exception {
        String liveid = params.getOrDefault("liveid", "");
        if (liveid.isEmpty()) return envelope(1001, "No such live", null);
        Map<String, JSONObject> stickers = liveStickers.computeIfAbsent(liveid, k -> new java.util.LinkedHashMap<>());
        String id = params.getOrDefault("sticker_id", "");
        if (action.equals("delete")) {
            return stickers.remove(id) == null ? envelope(1801, "No such sticker", null) : envelope(0, "", null);
        }
        JSONObject sticker = stickers.get(id);
        if (sticker == null) {
            if (action.equals("update")) return envelope(1801, "No such sticker", null);
            JSONArray items = data.optJSONArray("sticker_items");
            for (int i = 0; items != null && i < items.length(); i++) {
                if (items.getJSONObject(i).optString("texiao_id").equals(params.get("texiao_id"))) sticker = new JSONObject(items.getJSONObject(i).toString());
            }
            if (sticker == null) return envelope(1802, "No such sticker item", null);
            stickers.put(id, sticker.put("sticker_id", Integer.parseInt(id)));
        }
        if (params.containsKey("text")) sticker.put("texiao_text", params.get("text"));
        sticker.put("x", Double.parseDouble(params.getOrDefault("x", "0.5"))).put("y", Double.parseDouble(params.getOrDefault("y", "0.5")));
        return envelope(0, "", sticker);
    }

    /** The anchors' links by link id, and each live's link PK (its invite, then the PK). */
    private final Map<String, JSONObject> anchorLinks = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, JSONObject> linkPks = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger linkIds = new java.util.concurrent.atomic.AtomicInteger();

    /** An anchor accepts (a link is made with the inviting host uid), refuses, stops or moves its stream; members: who is in a link's channel. */
    private JSONObject anchorLink(String action, Map<String, String> params) throws Exception {
        String liveId = params.getOrDefault("liveid", "");
        switch (action) {
            case "invite":
                return anchorInvite(params);
            case "accept":
                String uid = params.getOrDefault("uid", "");
                String linkId = "link" + linkIds.incrementAndGet();
                JSONObject link = new JSONObject().put("linkid", linkId).put("liveid", liveId).put("uid", uid)
                        .put("inviteid", params.getOrDefault("inviteid", "")).put("sn", "sn_" + liveId + "_" + uid);
                anchorLinks.put(linkId, link);
                return envelope(0, "", link);
            case "stop":
                String stop = params.getOrDefault("linkid", "");
                int stopped = 0;
                for (JSONObject known : new ArrayList<>(anchorLinks.values())) {
                    if (known.getString("linkid").equals(stop) || (!anchorLinks.containsKey(stop) && known.getString("liveid").equals(liveId))) {
                        anchorLinks.remove(known.getString("linkid"));
                        stopped++;
                    }
                }
                boolean linked = false;
                for (JSONObject known : anchorLinks.values()) {
                    linked |= known.getString("liveid").equals(liveId);
                }
                if (!linked) {
                    linkPks.remove(liveId);
                }
                return envelope(0, "", new JSONObject().put("stopped", stopped));
            case "members": // the link server's side: who is in the channel of a link's sn (the live's anchor, the linked host)
                JSONArray uids = new JSONArray();
                for (JSONObject known : anchorLinks.values()) {
                    if (!known.getString("sn").equals(params.getOrDefault("sn", ""))) continue;
                    JSONObject host = roomLive(known.getString("liveid"));
                    if (host != null) uids.put(host.getString("uid"));
                    uids.put(known.getString("uid"));
                }
                return envelope(0, "", new JSONObject().put("uids", uids));
            case "switchStream":
                return envelope(0, "", new JSONObject().put("liveid", liveId).put("sn", params.getOrDefault("sn", ""))
                        .put("link", "1".equals(params.get("link"))).put("multi", "1".equals(params.get("multi"))));
            default: // refuse
                return envelope(0, "", new JSONObject().put("refused", params.getOrDefault("inviteid", "")));
        }
    }

    /**
     * Another anchor (uid, from its live liveid) invites the anchor invitee to link (pk: and to PK): the
     * invitee's channel gets push 61 with its own running live, the inviter and the invite's id.
     */
    private JSONObject anchorInvite(Map<String, String> params) throws Exception {
        String invitee = params.getOrDefault("invitee", ""), inviteeLive = null;
        JSONArray lives = data.getJSONObject("live_room").getJSONArray("lives");
        for (int i = 0; i < lives.length(); i++) {
            JSONObject live = lives.getJSONObject(i);
            if (live.getString("uid").equals(invitee) && !live.optBoolean("ended")) inviteeLive = live.getString("liveid");
        }
        JSONObject author = user(params.getOrDefault("uid", ""));
        if (inviteeLive == null || author == null) return envelope(1001, "The anchor is not live", null);
        String inviteId = "invite" + linkIds.incrementAndGet();
        JSONObject push = new JSONObject().put("type", 61).put("time", System.currentTimeMillis() / 1000)
                .put("extends", new JSONObject().put("liveid", inviteeLive).put("author", author).put("inviteid", inviteId)
                        .put("pk", "1".equals(params.get("pk"))));
        data.getJSONArray("push_messages").put(new JSONObject().put("to", invitee).put("message", push));
        return envelope(0, "", new JSONObject().put("inviteid", inviteId).put("liveid", inviteeLive));
    }

    /**
     * A live's link PK: an invite (status 0) to the anchors uids (each gets push 106 with it, its player the inviter;
     * a live the search does not list names its anchor as inviter), found by its live or its pkid; accepted it runs (status 1) for
     * link_pk.seconds, then punishes (2) for link_pk.punish_seconds, then has ended (4); its
     * time_left is computed from when it started. A live with no PK gets an empty object.
     */
    private JSONObject linkPk(String action, Map<String, String> params) throws Exception {
        String liveId = params.getOrDefault("liveid", "");
        JSONObject pk = linkPks.get(liveId);
        for (JSONObject known : linkPks.values()) {
            if (known.getString("pkid").equals(params.get("pkid"))) pk = known;
        }
        switch (action) {
            case "invite":
            case "competition":
            case "again":
                String uids = params.getOrDefault("uids", params.getOrDefault("uid", ""));
                String[] liveIds = params.getOrDefault("liveids", "").split(",");
                String inviter = anchorOf(liveId).isEmpty() ? params.getOrDefault("inviter", "") : anchorOf(liveId);
                JSONArray sides = new JSONArray().put(pkSide(inviter, liveId));
                String[] others = uids.split(",");
                for (int i = 0; i < others.length; i++) {
                    if (!others[i].isEmpty() && !others[i].equals(inviter)) {
                        sides.put(pkSide(others[i], i < liveIds.length ? liveIds[i] : ""));
                    }
                }
                if (sides.length() < 2) {
                    return envelope(3101, "No other anchor to PK with", null);
                }
                pk = new JSONObject().put("pkid", "pk" + linkIds.incrementAndGet()).put("liveid", liveId).put("status", 0)
                        .put("player", sides.getJSONObject(1).getString("uid")).put("pk_method", params.getOrDefault("pk_method", "").matches("[0-9]+") ? Integer.parseInt(params.get("pk_method")) : 0)
                        .put("context", new JSONObject().put("pkinfo", sides));
                linkPks.put(liveId, pk);
                for (int i = 1; i < sides.length(); i++) {
                    JSONObject invite = new JSONObject(pk.toString()).put("player", inviter);
                    JSONObject push = new JSONObject().put("type", 106).put("time", System.currentTimeMillis() / 1000).put("extends", invite);
                    data.getJSONArray("push_messages").put(new JSONObject().put("to", sides.getJSONObject(i).getString("uid")).put("message", push));
                }
                return envelope(0, "", pk);
            case "accept":
                if (pk == null || !pk.getString("pkid").equals(params.getOrDefault("pkid", ""))) {
                    return envelope(3102, "The PK invite has gone", null);
                }
                pk.put("status", 1).put("started_at", System.currentTimeMillis());
                return envelope(0, "", pkNow(pk));
            case "refuse":
                if (pk != null && pk.getInt("status") == 0) {
                    linkPks.remove(pk.getString("liveid"));
                }
                return envelope(0, "", new JSONObject());
            case "end":
                if (pk == null) {
                    return envelope(0, "", new JSONObject());
                }
                linkPks.remove(pk.getString("liveid"));
                return envelope(0, "", pk.put("status", 4).put("time_left", 0));
            default: // info
                return envelope(0, "", pk == null ? new JSONObject() : pkNow(pk));
        }
    }

    private JSONObject pkNow(JSONObject pk) throws Exception {
        if (!pk.has("started_at")) {
            return pk;
        }
        JSONObject terms = data.getJSONObject("link_pk");
        long elapsed = (System.currentTimeMillis() - pk.getLong("started_at")) / 1000;
        long seconds = terms.getLong("seconds"), punish = terms.getLong("punish_seconds");
        int status = elapsed < seconds ? 1 : elapsed < seconds + punish ? 2 : 4;
        long left = status == 1 ? seconds - elapsed : status == 2 ? seconds + punish - elapsed : 0;
        return pk.put("status", status).put("time_left", left);
    }

    private String anchorOf(String liveId) throws Exception {
        JSONArray lives = data.getJSONObject("search").getJSONArray("lives");
        for (int i = 0; i < lives.length(); i++) {
            if (lives.getJSONObject(i).getString("liveid").equals(liveId)) {
                return lives.getJSONObject(i).getString("uid");
            }
        }
        return "";
    }

    private JSONObject pkSide(String uid, String liveId) throws Exception {
        JSONObject side = new JSONObject().put("uid", uid).put("liveid", liveId).put("score", 0);
        JSONObject user = user(uid);
        return user == null ? side : side.put("auchorBean", user);
    }

    private final long worldRedPacketEpoch = System.currentTimeMillis() / 1000;

    /**
     * The first world red packet of the data file ("world_redpackets") whose key field has the asked value; its
     * open and expire times are counted from the stand-in's start, grabbed says whether uid is among its grabbers.
     */
    private JSONObject worldRedPacket(String key, String value, String uid) throws Exception {
        JSONArray all = data.optJSONArray("world_redpackets");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject packet = new JSONObject(all.getJSONObject(i).toString());
            if (!value.equals(packet.optString(key))) continue;
            packet.put("open_time", worldRedPacketEpoch + packet.optLong("open_after"));
            packet.put("expire_time", worldRedPacketEpoch + packet.optLong("expire_after"));
            JSONArray by = packet.optJSONArray("grabbed_by");
            boolean grabbed = false;
            for (int j = 0; by != null && j < by.length(); j++) grabbed |= uid.equals(by.optString(j));
            return envelope(0, "", packet.put("grabbed", grabbed));
        }
        return envelope(0, "", null);
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) if (value.equals(array.optString(i))) return true;
        return false;
    }

    /** The board of the battle the banner (get_type: its activity_id) names (data's "battle_boards"): errno 1601 when it has ended, 1602 when unknown. */
    private JSONObject battleSwitch(String banner) throws Exception {
        JSONArray all = data.optJSONArray("battle_boards");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject board = all.getJSONObject(i);
            if (!banner.equals(board.optString("activity_id"))) continue;
            return board.optBoolean("expired") ? envelope(1601, "This battle has ended", null) : envelope(0, "", board);
        }
        return envelope(1602, "No such battle", null);
    }

    /**
     * A user grabs a share of a red packet sent into the live (redPacketSend): an even share of what is left goes to
     * the user's wallet; errno 1402 when none is left or the user has had one.
     */
    private synchronized JSONObject redPacketGrab(String liveid, String tsId, String uid) throws Exception {
        JSONArray packets = redPackets.get(liveid);
        for (int i = 0; packets != null && i < packets.length(); i++) {
            JSONObject packet = packets.getJSONObject(i);
            if (!tsId.equals(packet.optString("ts_id"))) continue;
            JSONArray by = packet.optJSONArray("grabbed_by");
            if (by == null) packet.put("grabbed_by", by = new JSONArray());
            int left = packet.optInt("num") - by.length();
            if (left <= 0 || contains(by, uid)) return envelope(1402, "The red packet is gone", null);
            long share = packet.optLong("left", packet.optLong("amount")) / left;
            packet.put("left", packet.optLong("left", packet.optLong("amount")) - share);
            by.put(uid);
            wallets.put(uid, balance(uid) + share);
            return envelope(0, "", new JSONObject().put("amount", share));
        }
        return envelope(1403, "No such red packet", null);
    }

    /** The plugins of a live's more menu (data's "web_plugins"): those without liveids, and those whose liveids hold the live. */
    private JSONObject webPlugins(String liveid) throws Exception {
        JSONArray all = data.optJSONArray("web_plugins"), list = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject plugin = all.getJSONObject(i);
            if (!plugin.has("liveids") || contains(plugin.optJSONArray("liveids"), liveid)) list.put(plugin);
        }
        return envelope(0, "", new JSONObject().put("list", list));
    }

    // The broadcaster's side: a live the session user starts joins live_room.lives (viewers' /feed/info,
    // /live/join, /feed/liveList see it); pause, resume and stop change it; the overlay's lottery, room config, lab, shop

    private int livesStarted;

    /**
     * Starts the session user's live (content, image, width, height, sn, usign, audio_mode, background_id,
     * livecate, privacy Y with privacy_extends); his earlier live ends. Refused: nobody signed in (1001), no
     * verified real name (1190: real_names holds each verified user's ID birthday), under 18 by it (1191).
     */
    private synchronized JSONObject liveStart(Map<String, String> params) throws Exception {
        String uid = missionUid(params);
        JSONObject user = user(uid);
        if (user == null) return envelope(1001, "Sign in first", null);
        String birthday = data.optJSONObject("real_names") == null ? null : data.getJSONObject("real_names").optString(uid, null);
        if (birthday == null) return envelope(1190, "Verify your real name before going live", null);
        if (java.time.LocalDate.parse(birthday).plusYears(18).isAfter(java.time.LocalDate.now())) return envelope(1191, "Minors may not go live", null);
        JSONArray lives = data.getJSONObject("live_room").getJSONArray("lives");
        for (int i = 0; i < lives.length(); i++) {
            if (uid.equals(lives.getJSONObject(i).getString("uid"))) lives.getJSONObject(i).put("ended", true);
        }
        String liveid = uid + String.format("%03d", ++livesStarted), privacy = "Y".equals(params.get("privacy")) ? "Y" : "N";
        String image = params.getOrDefault("image", "").isEmpty() ? user.optString("avatar") : params.get("image");
        JSONObject live = new JSONObject().put("liveid", liveid).put("uid", uid).put("title", params.getOrDefault("content", ""))
                .put("image", image).put("watches", 0).put("privacy", privacy).put("started", System.currentTimeMillis() / 1000)
                .put("fans_at_start", fansOf(uid).size()).put("sn", params.getOrDefault("sn", "sn_" + liveid)).put("usign", params.getOrDefault("usign", ""));
        int width = (int) parseDouble(params.get("width")), height = (int) parseDouble(params.get("height"));
        if (width > 0 && height > 0) live.put("width", width).put("height", height);
        lives.put(live);
        listLiving(uid, new JSONObject().put("liveid", liveid).put("uid", uid).put("title", live.getString("title")));
        JSONArray boards = data.optJSONArray("battle_boards");
        for (int i = 0; boards != null && i < boards.length(); i++) { // a battle the anchor ranks in: push 222 asks to show its board
            JSONObject board = boards.getJSONObject(i), rank = board.optJSONObject("ranks") == null ? null : board.getJSONObject("ranks").optJSONObject(uid);
            if (rank == null || board.optBoolean("expired")) continue;
            JSONObject prompt = new JSONObject().put("text", board.optString("font_content")).put("pos_str", rank.optString("pos")).put("score", rank.optString("score"))
                    .put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar")).put("banner_info", board.optString("activity_id"));
            data.getJSONArray("push_messages").put(new JSONObject().put("to", uid).put("message", new JSONObject().put("type", 222)
                    .put("time", System.currentTimeMillis() / 1000).put("extends", prompt)));
        }
        JSONObject info = new JSONObject().put("audio_mode", "1".equals(params.get("audio_mode")));
        for (int i = 0; data.optJSONArray("live_backgrounds") != null && i < data.getJSONArray("live_backgrounds").length(); i++) {
            JSONObject bg = data.getJSONArray("live_backgrounds").getJSONObject(i);
            if (bg.optString("id").equals(params.get("background_id"))) info.put("background", new JSONObject().put("image", bg.optString("image")).put("video", bg.optString("video")));
        }
        data.getJSONObject("sync_pull").getJSONObject("values").getJSONObject("live_info").put(liveid, new JSONObject().put("version", 1).put("value", info));
        JSONObject answer = new JSONObject().put("live", new JSONObject().put("liveid", liveid).put("privacy", privacy).put("title", live.getString("title")).put("image", image))
                .put("taskticket", new JSONArray().put(new JSONObject().put("ticket", "live-" + liveid).put("catestr", params.getOrDefault("livecate", "live"))));
        if (privacy.equals("Y")) {
            // who may watch: the anchor, and for a level-locked live (type 3) the users of that level or more
            JSONObject extend = new JSONObject(params.getOrDefault("privacy_extends", "{}"));
            JSONArray members = new JSONArray().put(uid);
            JSONObject levels = data.getJSONObject("live_room").getJSONObject("levels");
            for (String other : levels.keySet()) {
                if (extend.optInt("type") == 3 && !other.equals(uid) && levels.getInt(other) >= extend.optInt("level")) members.put(other);
            }
            data.getJSONObject("room_render").getJSONObject("private_lives").put(liveid, new JSONObject().put("members", members)
                    .put("sn", live.getString("sn")).put("sign", live.getString("usign")).put("channel", "private").put("extends", extend));
            answer.put("text", data.getJSONObject("live_start").getJSONObject("private_text"));
        }
        return envelope(0, "", answer);
    }

    /** The user's entry in search.lives (what /user/isLiving reads) replaced by entry, or taken off (null). */
    private void listLiving(String uid, JSONObject entry) throws Exception {
        JSONArray lives = data.getJSONObject("search").getJSONArray("lives");
        for (int i = lives.length() - 1; i >= 0; i--) {
            if (uid.equals(lives.getJSONObject(i).getString("uid"))) lives.remove(i);
        }
        if (entry != null) lives.put(entry);
    }

    /**
     * A live's pause, resume or stop by its anchor (liveid; the caller is the post's uid, else the one signed in): unknown is 1404, another user's 1003, an ended
     * one 1505. Stop ends it and answers what it got: duration (s), audience, gifts and their income, new fans.
     */
    private synchronized JSONObject liveState(String action, Map<String, String> params) throws Exception {
        String liveid = params.getOrDefault("liveid", "");
        JSONObject live = roomLive(liveid);
        if (live == null) return envelope(1404, "live not found", null);
        String uid = live.getString("uid"), caller = missionUid(params);
        if (!caller.isEmpty() && !caller.equals(uid)) return envelope(1003, "Not your live", null);
        if (live.optBoolean("ended")) return envelope(1505, "The live has ended", null);
        live.put("paused", action.equals("pause"));
        if (!action.equals("stop")) return envelope(0, "", new JSONObject().put("liveid", liveid).put("paused", live.getBoolean("paused")));
        live.put("ended", true);
        chat(liveid).add(new JSONObject().put("type", 3).put("liveid", liveid)); // the live's close, to its viewers
        listLiving(uid, null);
        long gifts = 0, income = 0;
        for (JSONObject sent : giftsSent) {
            if (liveid.equals(sent.optString("liveid"))) {
                gifts += sent.getJSONObject("giftinfo").getJSONObject("relativeInfo").optLong("repeatNum", 1);
                income += giftValue(sent);
            }
        }
        long duration = live.has("started") ? System.currentTimeMillis() / 1000 - live.getLong("started") : (long) parseDouble(params.get("num"));
        return envelope(0, "", new JSONObject().put("liveid", liveid).put("duration", duration).put("audience", liveAudience(liveid).size())
                .put("watches", live.optLong("watches")).put("gifts", gifts).put("income", income)
                .put("new_fans", Math.max(0, fansOf(uid).size() - live.optInt("fans_at_start", fansOf(uid).size()))).put("close_type", params.getOrDefault("close_type", "")));
    }

    private static long giftValue(JSONObject sent) throws Exception {
        JSONObject gift = sent.getJSONObject("giftinfo");
        return gift.optLong("amount") * gift.getJSONObject("relativeInfo").optLong("repeatNum", 1);
    }

    /** Who was in a live: its audience list and whoever commented or sent a gift in it, less its anchor. */
    private java.util.Set<String> liveAudience(String liveid) throws Exception {
        java.util.Set<String> uids = new java.util.LinkedHashSet<>();
        JSONArray listed = data.getJSONObject("live_room").getJSONObject("audience").optJSONArray(liveid);
        for (int i = 0; listed != null && i < listed.length(); i++) uids.add(listed.getString(i));
        for (JSONObject comment : comments(liveid)) uids.add(comment.optString("uid"));
        JSONObject live = roomLive(liveid);
        uids.remove("");
        if (live != null) uids.remove(live.getString("uid"));
        return uids;
    }

    /** Each anchor's last follow lottery. */
    private final Map<String, JSONObject> lotteries = new java.util.concurrent.ConcurrentHashMap<>();

    /** A follow lottery in a live on now (liveid, prize, num, countdown minutes), one at a time; the room sees it in the lottery_v2 sync. */
    private synchronized JSONObject lotteryCreate(Map<String, String> params) throws Exception {
        String liveid = params.getOrDefault("liveid", ""), prize = params.getOrDefault("prize", "").trim();
        JSONObject live = roomLive(liveid);
        if (live == null || live.optBoolean("ended")) return envelope(1404, "No such live", null);
        int num = (int) parseDouble(params.get("num")), minutes = (int) parseDouble(params.get("countdown"));
        if (prize.isEmpty() || num <= 0 || minutes <= 0) return envelope(1701, "Set the prize, winners and minutes", null);
        long now = System.currentTimeMillis() / 1000;
        JSONObject last = lotteries.get(live.getString("uid"));
        if (last != null && now < last.getLong("lottery_time") + last.getInt("countdown") * 60L) return envelope(1702, "A lottery is running", null);
        JSONObject info = new JSONObject().put("lottery_id", liveid + "-" + now).put("status", 1).put("lottery_time", now)
                .put("countdown", minutes).put("prize", prize).put("num", num);
        lotteries.put(live.getString("uid"), new JSONObject(info.toString()).put("liveid", liveid));
        JSONObject values = data.getJSONObject("sync_pull").getJSONObject("values");
        if (!values.has("lottery_v2")) values.put("lottery_v2", new JSONObject());
        JSONObject old = values.getJSONObject("lottery_v2").optJSONObject(liveid);
        values.getJSONObject("lottery_v2").put(liveid, new JSONObject().put("version", old == null ? 1 : old.getLong("version") + 1).put("value", new JSONObject().put("info", info)));
        return envelope(0, "", info);
    }

    /** The anchor's (uid) last lottery: seconds left to its draw, then its winners, drawn once by lot from his fans who were in the live. */
    private synchronized JSONObject lotteryResult(String uid) throws Exception {
        JSONObject lottery = lotteries.get(uid);
        if (lottery == null) return envelope(1404, "No lottery", null);
        long left = lottery.getLong("lottery_time") + lottery.getInt("countdown") * 60L - System.currentTimeMillis() / 1000;
        JSONObject result = new JSONObject().put("prize", lottery.getString("prize")).put("end", left <= 0).put("left_time", Math.max(0, left));
        if (left > 0) return envelope(0, "", result);
        if (!lottery.has("winners")) {
            List<String> fans = fansOf(uid);
            fans.retainAll(liveAudience(lottery.getString("liveid")));
            Collections.shuffle(fans, new java.util.Random(lottery.getString("lottery_id").hashCode()));
            JSONArray winners = new JSONArray();
            for (String fan : fans.subList(0, Math.min(lottery.getInt("num"), fans.size()))) winners.put(user(fan));
            lottery.put("winners", winners);
        }
        return envelope(0, "", result.put("winners", lottery.getJSONArray("winners")));
    }

    /** A live's room config: the activity icons (room_icons) and its star player, who gave it the most in gifts (none before a gift). */
    private JSONObject liveRoomConfig(String liveid) throws Exception {
        if (roomLive(liveid) == null) return envelope(1404, "live not found", null);
        Map<String, Long> given = new LinkedHashMap<>();
        for (JSONObject sent : giftsSent) {
            if (liveid.equals(sent.optString("liveid"))) given.merge(sent.getJSONObject("sender").getString("uid"), giftValue(sent), Long::sum);
        }
        JSONObject config = new JSONObject().put("icon_list", data.optJSONArray("room_icons") == null ? new JSONArray() : data.getJSONArray("room_icons"));
        given.entrySet().stream().max(Map.Entry.comparingByValue()).ifPresent(top -> {
            try {
                JSONObject star = user(top.getKey());
                config.put("star_player", new JSONObject().put("uid", star.getString("uid")).put("nickname", star.optString("nickname")).put("avatar", star.optString("avatar")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return envelope(0, "", config);
    }

    /** The lab features the user turned on (laboratory by uid) as {settings {list [{name}]}}. */
    private JSONObject laboratory(String uid) throws Exception {
        JSONArray on = data.optJSONObject("laboratory") == null ? null : data.getJSONObject("laboratory").optJSONArray(uid);
        JSONArray list = new JSONArray();
        for (int i = 0; on != null && i < on.length(); i++) list.put(new JSONObject().put("name", on.getString(i)));
        return envelope(0, "", new JSONObject().put("settings", new JSONObject().put("list", list)));
    }

    /** An anchor's shop (shops by authorId): status 1 with its urls when he has one, shelfButton 1 while goods are on its shelf. */
    private JSONObject shopInfo(String authorId) throws Exception {
        JSONObject shop = data.optJSONObject("shops") == null ? null : data.getJSONObject("shops").optJSONObject(authorId);
        if (shop == null) return envelope(0, "", new JSONObject().put("status", 0).put("shelfButton", 0));
        return envelope(0, "", new JSONObject().put("status", 1).put("shopUrl", shop.getString("url")).put("authorShopUrl", shop.getString("author_url"))
                .put("shelfButton", shop.optInt("goods") > 0 ? 1 : 0));
    }

    /** Whether the user has a phone bound: an account signed in by mobile, or a mobile among his binds. */
    private boolean mobileBound(String uid) throws Exception {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (uid.equals(accounts.getJSONObject(i).optString("uid"))) return true;
        }
        JSONArray binds = data.getJSONObject("binds").optJSONArray(uid);
        return binds != null && binds.toString().contains("\"source\":\"mobile\"");
    }
}
