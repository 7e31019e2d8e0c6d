/*
 * Stand-in for the app's web service ("SelfApp", POST /idenws/WebService/SelfApp/<endpoint>.html), written from the
 * app's calls (SplashActivity, SelectFragment, ResultActivity, PersonInfoActivity, TalkServiceSelectActivity) and the
 * models they send and parse. It is not the real service: face matching is not rebuilt (an authentication passes when
 * the card is on file and a photo came with it). Persons, communities and the version come from a data file
 * (stubs/backend/data.json); changes are kept in memory while it runs, and every start() loads the file afresh.
 *
 * Run: java backend.BackendServer [port] [dataFile]   (defaults 8080 and stubs/backend/data.json)
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.bridatix.commonlib.Constant.CommonConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    static final List<String> ENDPOINTS = Arrays.asList("startUpInit", "fetchTreginsureByIdcard", "selfIdentVideo",
            "specialSelfIdentVideo", "selfIdentVideoAppeal", "selfVideoCollect", "queryCommunity", "updateTregInfo",
            "selfSearchPersonInfoByIdcard");

    /** The fields of ResponseAuthenticateModel, as the answers to authentication and collection carry them. */
    static final String[] AUTHENTICATED_FIELDS = {"id", "sysid", "name", "cardid", "orgname", "retiredate",
            "contractway", "address", "communitycode", "communityname", "aab034", "photourl", "status", "usertype",
            "identstatus", "identifycount", "appealflag", "specialflag", "dangerousflag", "history"};

    static final String NOT_ON_FILE = "未查询到该证件号码的参保信息";

    private final HttpServer server;
    private final JSONObject version;
    private final JSONArray persons;
    private final JSONArray communities;
    private final Map<String, List<JSONObject>> received = new HashMap<>();

    private BackendServer(HttpServer server, JSONObject data) {
        this.server = server;
        this.version = data.getJSONObject("version");
        this.persons = data.getJSONArray("persons");
        this.communities = data.getJSONArray("communities");
    }

    public static BackendServer start(int port, Path dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        BackendServer backend = new BackendServer(server, JSON.parseObject(text, Feature.OrderedField));
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The decoded request bodies that arrived for an endpoint, oldest first. */
    public synchronized List<JSONObject> received(String endpoint) {
        List<JSONObject> bodies = received.get(endpoint);
        return bodies == null ? new ArrayList<JSONObject>() : new ArrayList<>(bodies);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/backend/data.json");
        System.out.println(start(port, dataFile).url());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.html$", "");
        if (!ENDPOINTS.contains(endpoint)) {
            send(exchange, 404, "text/plain", "unknown endpoint: " + path);
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only");
            return;
        }
        JSONObject body;
        try {
            body = decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim());
        } catch (Exception e) {
            send(exchange, 400, "text/plain", "unreadable body: " + e);
            return;
        }
        received.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(body);
        JSONObject answer = answer(endpoint, body);
        String json = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue);
        send(exchange, 200, "application/json; charset=utf-8", json);
    }

    /** Plain JSON, or Base64 (MIME lines) of AES/ECB/PKCS5Padding with CommonConfig.encryptKey. */
    static JSONObject decode(String text) throws Exception {
        if (!text.startsWith("{")) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] key = CommonConfig.encryptKey.getBytes(StandardCharsets.US_ASCII);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            text = new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        }
        return JSON.parseObject(text, Feature.OrderedField);
    }

    private JSONObject answer(String endpoint, JSONObject body) {
        switch (endpoint) {
            case "startUpInit":
                return reply("0", "", "", version);
            case "fetchTreginsureByIdcard":
                return fetchTreginsure(body);
            case "selfIdentVideo":
                return authenticate(body, "视频认证");
            case "specialSelfIdentVideo":
                return authenticate(body, "照片认证");
            case "selfIdentVideoAppeal":
                return appeal(body);
            case "selfVideoCollect":
                return collect(body);
            case "queryCommunity":
                return queryCommunity(body);
            case "updateTregInfo":
                return updateTregInfo(body);
            default:
                return searchPerson(body);
        }
    }

    private JSONObject fetchTreginsure(JSONObject body) {
        JSONObject person = person(body.getString("cardid"));
        if (person == null) {
            return reply("1", "查询失败", NOT_ON_FILE, null);
        }
        return reply(person.getString("ret"), "查询成功", "", person.getJSONObject("treginsure"));
    }

    private JSONObject authenticate(JSONObject body, String type) {
        JSONObject person = person(body.getString("cardid"));
        if (person == null) {
            return reply("-1", "认证失败", NOT_ON_FILE + "，无法认证", null);
        }
        if (isEmpty(body.getString("photo"))) {
            return reply("-1", "认证失败", "未收到人脸照片，请重新认证", null);
        }
        String time = record(person, "认证通过", type);
        person.put("identifycount", person.getIntValue("identifycount") + 1);
        person.put("identstatus", "2");
        person.put("lastrecognitiondate", time);
        return reply("0", "认证成功", person.getString("name") + "，您已完成本次身份认证。\\n认证时间：" + time,
                pick(person, AUTHENTICATED_FIELDS));
    }

    private JSONObject appeal(JSONObject body) {
        JSONObject person = person(body.getString("cardid"));
        if (person == null) {
            return reply("1", "复议失败", NOT_ON_FILE + "，无法提交复议", null);
        }
        record(person, "已提交复议", "认证复议");
        person.put("appealflag", "1");
        return reply("0", "复议成功", "您的复议申请已提交。\\n工作人员审核后将通知您结果。", pick(person, AUTHENTICATED_FIELDS));
    }

    private JSONObject collect(JSONObject body) {
        JSONObject person = person(body.getString("cardid"));
        if (person == null) {
            return reply("1", "采集失败", NOT_ON_FILE + "，无法采集", null);
        }
        List<String> missing = new ArrayList<>();
        if (isEmpty(body.getString("photo"))) missing.add("人脸照片");
        if (isEmpty(body.getString("idcardphotofront"))) missing.add("身份证正面照片");
        if (isEmpty(body.getString("idcardphoto"))) missing.add("身份证反面照片");
        if (!missing.isEmpty()) {
            return reply("1", "采集失败", "缺少" + String.join("、", missing) + "，请重新采集", null);
        }
        String time = record(person, "采集完成", "视频采集");
        return reply("0", "采集成功", person.getString("name") + "，您的人脸和身份证信息已采集。\\n采集时间：" + time,
                pick(person, AUTHENTICATED_FIELDS));
    }

    private JSONObject queryCommunity(JSONObject body) {
        JSONObject person = person(body.getString("cardid"));
        if (person == null) {
            return reply("1", "查询失败", NOT_ON_FILE, null);
        }
        String name = body.getString("name");
        JSONArray found = new JSONArray();
        for (JSONObject community : communitiesOf(person)) {
            if (isEmpty(name) || community.getString("name").contains(name)) {
                JSONObject item = new JSONObject(true);
                item.put("id", community.getString("id"));
                item.put("name", community.getString("name"));
                found.add(item);
            }
        }
        return reply("0", "查询成功", found.isEmpty() ? "无可选择的社区" : "", found);
    }

    private JSONObject updateTregInfo(JSONObject body) {
        JSONObject person = person(body.getString("cardid"));
        if (person == null) {
            return reply("1", "保存失败", NOT_ON_FILE + "，无法保存", null);
        }
        String code = body.getString("communitycode");
        JSONObject community = null;
        if (!isEmpty(code)) {
            for (JSONObject candidate : communitiesOf(person)) {
                if (candidate.getString("id").equals(code)) community = candidate;
            }
            if (community == null) {
                return reply("1", "保存失败", "所选社区不在您的参保地区，请重新选择", null);
            }
        }
        if (body.containsKey("contractway")) person.put("contractway", body.getString("contractway"));
        if (body.containsKey("address")) person.put("address", body.getString("address"));
        if (community != null) {
            person.put("communitycode", code);
            person.put("communityname", community.getString("name"));
        }
        return reply("0", "保存成功", "保存成功", pick(person, AUTHENTICATED_FIELDS));
    }

    private JSONObject searchPerson(JSONObject body) {
        String cardid = normalise(body.getString("cardid"));
        String name = body.getString("name");
        JSONArray found = new JSONArray();
        for (int i = 0; i < persons.size(); i++) {
            JSONObject person = persons.getJSONObject(i);
            if (person.getString("cardid").equals(cardid) && (isEmpty(name) || person.getString("name").equals(name))) {
                found.add(personModel(person));
            }
        }
        if (found.isEmpty()) {
            return reply("1", "查询失败", "未查询到该证件号码的人员信息", null);
        }
        return reply("0", "查询成功", "", found);
    }

    /** A person as the app's PersonModel names the fields. */
    private static JSONObject personModel(JSONObject person) {
        JSONObject treginsure = person.getJSONObject("treginsure");
        JSONObject model = new JSONObject(true);
        model.put("id", person.getString("id"));
        model.put("name", person.getString("name"));
        model.put("idcardnumber", person.getString("cardid"));
        model.put("unit", person.getString("orgname"));
        model.put("retiredate", person.getString("retiredate"));
        model.put("status", person.getString("status"));
        model.put("photourl", person.getString("photourl"));
        model.put("contact", person.getString("contractway"));
        model.put("addr", person.getString("address"));
        model.put("communitycode", person.getString("communitycode"));
        model.put("communityname", person.getString("communityname"));
        model.put("identstatus", person.getString("identstatus"));
        model.put("lastrecognitiondate", person.getString("lastrecognitiondate"));
        model.put("usertype", person.getString("usertype"));
        model.put("usertypename", person.getString("usertypename"));
        model.put("allowcollect", treginsure.getString("selfallowcollect"));
        model.put("allowreident", treginsure.getString("selfallowreident"));
        model.put("aab034", person.getString("aab034"));
        model.put("aab034name", person.getString("aab034name"));
        return model;
    }

    private JSONObject person(String cardid) {
        String card = normalise(cardid);
        for (int i = 0; i < persons.size(); i++) {
            if (persons.getJSONObject(i).getString("cardid").equals(card)) return persons.getJSONObject(i);
        }
        return null;
    }

    private List<JSONObject> communitiesOf(JSONObject person) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < communities.size(); i++) {
            if (communities.getJSONObject(i).getString("aab034").equals(person.getString("aab034"))) {
                found.add(communities.getJSONObject(i));
            }
        }
        return found;
    }

    /** Adds a history entry dated now and returns that date. */
    private static String record(JSONObject person, String event, String type) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject entry = new JSONObject(true);
        entry.put("dealtime", time);
        entry.put("event", event);
        entry.put("type", type);
        person.getJSONArray("history").add(entry);
        return time;
    }

    private static JSONObject pick(JSONObject source, String[] fields) {
        JSONObject picked = new JSONObject(true);
        for (String field : fields) picked.put(field, source.get(field));
        return picked;
    }

    private static JSONObject reply(String ret, String retitle, String retmsg, Object retval) {
        JSONObject answer = new JSONObject(true);
        answer.put("ret", ret);
        answer.put("retitle", retitle);
        answer.put("retmsg", retmsg);
        answer.put("retval", retval);
        return answer;
    }

    static String normalise(String cardid) {
        return cardid == null ? "" : cardid.replaceAll("\\s", "").toUpperCase();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
