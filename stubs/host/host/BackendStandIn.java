// Stand-in for the app's backend, the PHP scripts under /UploadPictures/ (not part of this code): a small HTTP
// server on 127.0.0.1 that does each script's work on data held in memory, seeded from stubs/seed.json. The
// pictures that the seed names are served from stubs/pictures/. A script that fails answers "Error", which is no
// JSON to the scripts that the app reads as JSON.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendStandIn {

    private static final String SCRIPTS = "/UploadPictures/";

    public final String url;
    /** users, pictures (user id to picture URLs), votes, friends and chats, as the scripts leave them */
    public final JSONObject data;
    private final HttpServer server;

    public BackendStandIn() throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (!user.getString("picture").equals("null")) {
                user.put("picture", pictureUrl(user.getString("picture")));
            }
        }
        JSONObject pictures = data.getJSONObject("pictures");
        for (Iterator<String> ids = pictures.keys(); ids.hasNext(); ) {
            JSONArray own = pictures.getJSONArray(ids.next());
            for (int i = 0; i < own.length(); i++) {
                own.put(i, pictureUrl(own.getString(i)));
            }
        }
        server.createContext(SCRIPTS, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private String pictureUrl(String name) {
        return url + SCRIPTS + "pictures/" + name;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String script = exchange.getRequestURI().getPath().substring(SCRIPTS.length());
        byte[] body;
        if (script.startsWith("pictures/")) {
            body = Files.readAllBytes(Paths.get("stubs", script));
        } else {
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String answer;
            try {
                answer = answer(script, params);
            } catch (JSONException e) {
                answer = null;
            }
            body = (answer == null ? "Error" : answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<String, String>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /** The script's answer, or null for its error answer. */
    private String answer(String script, Map<String, String> p) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        JSONObject pictures = data.getJSONObject("pictures");
        JSONArray votes = data.getJSONArray("votes");
        JSONArray chats = data.getJSONArray("chats");
        JSONArray out = new JSONArray();
        switch (script) {
            case "get_connected_users.php":
                for (int i = 0; i < users.length(); i++) {
                    if (users.getJSONObject(i).getBoolean("connected")) {
                        out.put(users.getJSONObject(i));
                    }
                }
                return result(out);
            case "info_user_MyProfile_search.php": {
                JSONObject user = find(users, "uid", p.get("uid"));
                return result(user == null ? out : out.put(user));
            }
            case "all_pictures_user.php": {
                JSONArray own = pictures.optJSONArray(p.get("id"));
                if (own == null || own.length() == 0) {
                    return null;
                }
                for (int i = 0; i < own.length(); i++) {
                    out.put(new JSONObject().put("photo", own.getString(i)));
                }
                return result(out);
            }
            case "get_votes.php":
                for (int i = 0; i < votes.length(); i++) {
                    if (votes.getJSONObject(i).getString("id_user_voted").equals(p.get("idUser"))) {
                        out.put(votes.getJSONObject(i));
                    }
                }
                return result(out);
            case "insert_vote.php":
                votes.put(new JSONObject().put("id_user_voted", p.get("idVoted"))
                        .put("id_user_votant", p.get("id")).put("score", p.get("score")));
                return "Exito";
            case "insert_friend_chat.php":
                data.getJSONArray("friends").put(new JSONObject().put("idUser", p.get("idUser"))
                        .put("id_friend", p.get("id_friend")).put("uid_friend", p.get("uid_friend"))
                        .put("name_friend", p.get("name_friend")));
                return "Exito";
            case "insert_path_chat.php": {
                JSONObject chat = chatOf(p.get("idUser"), p.get("id_friend"));
                if (chat == null) {
                    chat = new JSONObject().put("url", p.get("path")).put("unread", new JSONObject())
                            .put("users", new JSONArray().put(p.get("idUser")).put(p.get("id_friend")));
                    chats.put(chat);
                }
                return chat.getString("url");
            }
            case "get_friends_chat.php":
                for (int i = 0; i < chats.length(); i++) {
                    JSONObject chat = chats.getJSONObject(i);
                    JSONArray members = chat.getJSONArray("users");
                    int me = members.getString(0).equals(p.get("idUser")) ? 0 : 1;
                    if (members.getString(me).equals(p.get("idUser"))) {
                        out.put(new JSONObject().put("url", chat.getString("url"))
                                .put("name", find(users, "id", members.getString(1 - me)).getString("name"))
                                .put("unread", chat.getJSONObject("unread").optInt(p.get("idUser"))));
                    }
                }
                return result(out);
            case "delete_chat.php":
                for (int i = 0; i < chats.length(); i++) {
                    if (chats.getJSONObject(i).getString("url").equals(p.get("url"))) {
                        chats.remove(i);
                        return "Exito";
                    }
                }
                return null;
            case "update_profile_user.php": {
                JSONObject user = find(users, "id", p.get("id"));
                if (user == null || !user.has(p.get("campo"))) {
                    return null;
                }
                user.put(p.get("campo"), p.get("info"));
                return "Exito";
            }
            case "delete_picture.php": {
                JSONArray own = pictures.optJSONArray(p.get("id"));
                for (int i = 0; own != null && i < own.length(); i++) {
                    if (own.getString(i).equals(p.get("info"))) {
                        own.remove(i);
                        return "Exito";
                    }
                }
                return null;
            }
            default:
                return null;
        }
    }

    private static String result(JSONArray rows) throws JSONException {
        return new JSONObject().put("datos_finales", rows).toString();
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject chatOf(String idUser, String idFriend) throws JSONException {
        JSONArray chats = data.getJSONArray("chats");
        for (int i = 0; i < chats.length(); i++) {
            JSONArray members = chats.getJSONObject(i).getJSONArray("users");
            if ((members.getString(0).equals(idUser) && members.getString(1).equals(idFriend))
                    || (members.getString(0).equals(idFriend) && members.getString(1).equals(idUser))) {
                return chats.getJSONObject(i);
            }
        }
        return null;
    }
}
