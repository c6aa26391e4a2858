/*
 * Fills the main screen: three lists and a profile preview, each loaded from a backend script
 * through one Volley queue. onCreate queues three GET requests at once, and each listener parses
 * the "datos_finales" array of its answer into models and installs a fresh adapter, so answers may
 * land in any order. The profile-picture answer then queues a fourth request for the user's
 * pictures and passes the picture URL on. The ids in the queries come from SaveSharedPreference,
 * so a session must be stored before the activity starts.
 */
package es.rentavex.mylady;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {

    /**
     * Set in onCreate to the latest MainActivity created, and null until the first one runs.
     */
    public static Context contextoGlobal;

    /**
     * Resolved when the activity object is built, so the mylady.server property must already be
     * set by then.
     */
    private String CONNECTED_USERS_URL = Backend.url("https://app-backend.example/UploadPictures/get_connected_users.php");
    private String FRIENDS_CHAT_URL = Backend.url("https://app-backend.example/UploadPictures/get_friends_chat.php");
    private String INFO_USER = Backend.url("https://app-backend.example/UploadPictures/info_user_MyProfile_search.php");
    private String PIC_USER_URL = Backend.url("https://app-backend.example/UploadPictures/all_pictures_user.php");

    private RecyclerView rvUsers, rvChats, rvPictures;
    private ImageView previewImage;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        contextoGlobal = this;

        rvUsers = (RecyclerView) findViewById(R.id.rv_connected_users);
        // Connected users and pictures scroll sideways, while the chat list keeps the vertical
        // default.
        rvUsers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvChats = (RecyclerView) findViewById(R.id.rv_friends_chat);
        rvChats.setLayoutManager(new LinearLayoutManager(this));
        rvPictures = (RecyclerView) findViewById(R.id.rv_manage_pictures);
        rvPictures.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        previewImage = (ImageView) findViewById(R.id.preview_profile_picture);

        // The queue is kept in a field because the profile-picture listener adds the picture
        // request to it later.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(getConnectedUsers());
        requestQueue.add(getFriendsChat());
        requestQueue.add(getProfilePicture());
    }

    //Usuarios conectados
    public JsonObjectRequest getConnectedUsers() {
        return new JsonObjectRequest(Request.Method.GET, CONNECTED_USERS_URL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    ArrayList<UserApp> users = new ArrayList<UserApp>();
                    // A missing key, or any row lacking one of the fields read below, throws here
                    // and leaves the list with no adapter at all; an answer that is not JSON goes
                    // to logError instead.
                    JSONArray responseArray = response.getJSONArray("datos_finales");
                    for (int i = 0; i < responseArray.length(); i++) {
                        JSONObject jo = responseArray.getJSONObject(i);
                        // Argument order must follow the UserApp constructor, since every value is
                        // a String and a swap would still compile.
                        users.add(new UserApp(jo.getString("id"), jo.getString("uid"), jo.getString("name"),
                                jo.getString("token"), jo.getString("age"), jo.getString("gender"),
                                jo.getString("seeking"), jo.getString("weight"), jo.getString("height"),
                                jo.getString("relationship"), jo.getString("description"), jo.getString("picture"),
                                jo.getString("looking_for"), jo.getString("header"), jo.getString("location")));
                    }
                    // Each answer builds a new adapter, replacing any list shown before.
                    rvUsers.setAdapter(new AdapterConectedUsers(users, MainActivity.this, rvUsers));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, logError());
    }

    //Chats del usuario
    public JsonObjectRequest getFriendsChat() {
        // An empty stored id, as after a cleared session, sends idUser with no value.
        String url = FRIENDS_CHAT_URL + "?idUser=" + SaveSharedPreference.getUserId(this);
        return new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    ArrayList<UserLigthChat> chats = new ArrayList<UserLigthChat>();
                    JSONArray responseArray = response.getJSONArray("datos_finales");
                    for (int i = 0; i < responseArray.length(); i++) {
                        JSONObject jo = responseArray.getJSONObject(i);
                        // unread is read with getInt, so a value that is not a number fails the
                        // whole list.
                        chats.add(new UserLigthChat(jo.getString("name"), jo.getString("url"), jo.getInt("unread")));
                    }
                    rvChats.setAdapter(new AdapterFriendsChat(chats, MainActivity.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, logError());
    }

    //Imagen de perfil del usuario, luego sus imágenes
    public JsonObjectRequest getProfilePicture() {
        // This request queries by uid, while the chat and picture requests use the numeric id.
        String url = INFO_USER + "?uid=" + SaveSharedPreference.getPrefUserUid(this);
        return new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only the first row counts; an empty array throws, so neither the preview nor
                    // the picture list is loaded.
                    String picture = response.getJSONArray("datos_finales").getJSONObject(0).getString("picture");
                    // The text "null" marks a user without a profile picture, who gets the bundled
                    // placeholder.
                    if (picture.equals("null")) {
                        previewImage.setImageResource(R.drawable.perfil);
                    } else {
                        Picasso.with(MainActivity.this).load(picture).into(previewImage);
                    }
                    // Chained here so the picture adapter receives the profile picture; if this
                    // request fails, the picture list stays empty.
                    requestQueue.add(getPictures(picture));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, logError());
    }

    public JsonObjectRequest getPictures(final String profile_pic) {
        String url = PIC_USER_URL + "?id=" + SaveSharedPreference.getUserId(this);
        return new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    ArrayList<String> pictures = new ArrayList<String>();
                    JSONArray responseArray = response.getJSONArray("datos_finales");
                    for (int i = 0; i < responseArray.length(); i++) {
                        pictures.add(responseArray.getJSONObject(i).getString("photo"));
                    }
                    // The adapter gets the profile picture URL and the same preview view filled
                    // above.
                    rvPictures.setAdapter(new AdapterManagePictures(pictures, MainActivity.this, profile_pic, previewImage));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, logError());
    }

    /**
     * One listener serves all four requests, and failures are only logged, so the affected list
     * just stays empty.
     */
    private Response.ErrorListener logError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Bog", error.toString());
            }
        };
    }
}
