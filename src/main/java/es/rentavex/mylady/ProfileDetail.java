/*
 * Shows one user's profile, picked from a serialized list passed in the launching intent, by
 * filling text fields, a picture slider and a rating bar. Volley requests run as a chain: the
 * picture fetch always ends by queuing the vote fetch, which sets the average rating and closes
 * the progress dialog. Rating the user posts a vote and then updates the shown average locally.
 * Sending a message runs a second chain of three POSTs that registers each user in the other's
 * friend list, records a shared chat path, and then opens the chat screen with the server's reply.
 */
package es.rentavex.mylady;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;

import es.rentavex.mylady.ui.activities.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDetail extends ActionBarActivity {

    private SliderLayout profileSlider;

    /**
     * Replaced in onCreate by the list deserialized from the intent; every request builder and
     * callback reads the profile at index position from it.
     */
    private ArrayList<UserApp> users=new ArrayList<UserApp>();
    /**
     * Votes for the shown user, refilled by each getVotes response and read by insertVote to count
     * the existing votes.
     */
    private ArrayList<Vote> votos=new ArrayList<Vote>();

    /**
     * Index into users of the profile on screen; set once in onCreate and used by every request
     * builder and callback.
     */
    private int position;

    private int positionPicture=1;

    //Elementos de la vista
    private TextView name,gender,age,seeking,weight,height,relationship,location,description,header;
    private ImageButton profile_central;

    private RatingBar ratingbar;

    private ImageButton buttoAddFriend;

    //Clase para hacer las peticiones
    private RequestQueue requestQueue;
    /**
     * Shared by all requests: each POST builder shows it, and either the last step of a chain or
     * any error dismisses it.
     */
    private ProgressDialog progressDialog;
    private int id;

    //Url de los scripts de PHP
    private String PIC_USER_URL=Backend.url("https://datingapp.example/UploadPictures/all_pictures_user.php");
    private String INSERT_FRIEND_CHAT_URL=Backend.url("https://datingapp.example/UploadPictures/insert_friend_chat.php");
    private String INSER_VOTE=Backend.url("https://datingapp.example/UploadPictures/insert_vote.php");
    private String GET_VOTE=Backend.url("https://datingapp.example/UploadPictures/get_votes.php");
    private String INSERT_PATH_FRIEND=Backend.url("https://datingapp.example/UploadPictures/insert_path_chat.php");

    //Votos
    private float mediaVotos=0;
    private float sumadeVotos=0;

    //Hash donde se guardan todas las imágenes del usuario
    HashMap<String,String> url_maps_photo = new LinkedHashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Seteamos la vista
        setContentView(R.layout.material_design_pro);

        //Cargar anuncio
        AdView mAdView = (AdView) findViewById(R.id.adViewProfileDetail);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // The intent must carry this bundle with an "ARRAYLIST" entry, or the reads below fail;
        // position falls back to 0 when absent.
        final Bundle bundle=this.getIntent().getBundleExtra("BUNDLE");

        //Instanciamos el cliente que hace peticiones
        requestQueue= Volley.newRequestQueue(this);

        //Recogemos los datos que nos mandan por el Bundle
        users=(ArrayList<UserApp>) bundle.getSerializable("ARRAYLIST");
        position=bundle.getInt("position");

        //Obtenemos los slides de las imagenes de un usuario
        int socketTimeout = 30000;//30 seconds
        // A 30-second timeout with zero retries, so a slow picture fetch fails once and falls
        // through to the error listener's fallback slide.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // The request is queued before the dialog and views exist; this works because Volley
        // delivers responses on the main thread, which only runs them after onCreate returns.
        requestQueue.add(getPictures().setRetryPolicy(policy));

        //Progreso de carga
        progressDialog=new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        // Stays up until getVotes finishes or fails, since getPictures always chains into it.
        progressDialog.show();



        //Instanciamos los elementos de la vista
        name=(TextView) findViewById(R.id.user_profile_name);
        header=(TextView) findViewById(R.id.user_profile_short_bio);
        profile_central=(ImageButton) findViewById(R.id.user_profile_photo);
        gender=(TextView) findViewById(R.id.profile_gender);
        age=(TextView) findViewById(R.id.profile_age);
        seeking=(TextView) findViewById(R.id.profile_seeking);

        weight=(TextView) findViewById(R.id.profile_weight);
        height=(TextView) findViewById(R.id.profile_height);
        relationship=(TextView) findViewById(R.id.profile_relationship);
        location=(TextView) findViewById(R.id.profile_location);

        description=(TextView) findViewById(R.id.profile_description);

        //Boton para añadir amigo
        buttoAddFriend=(ImageButton) findViewById(R.id.share_profile);

        //Recogemos el rating
        ratingbar=(RatingBar) findViewById(R.id.rating);

        //Hacemos el Slider
        profileSlider=(SliderLayout) findViewById(R.id.slider);

        //Ponemos a OnlyRead el RatingBar para que el mismo usuario no se pueda asignar un Voto
        if(users.get(position).getId().equals(SaveSharedPreference.getUserId(this))){
            // The viewer is looking at their own profile, so the bar becomes display-only and
            // cannot post a vote for themselves.
            ratingbar.setIsIndicator(true);
        }


        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, final float rating, boolean fromUser) {

                // Only touches by the user post a vote; the setRating calls in getVotes and
                // insertVote also fire this listener but report fromUser as false.
                if (fromUser) {
                    //Insertar voto a través de la URL
                    requestQueue.add(insertVote(rating));
                }


            }
        });



        //Comprobamos que no esten vacios
        if(!users.get(position).getName().equals("null")){
            // Fields whose value is the literal text "null" are skipped, leaving the layout's
            // default text; the same pattern repeats below.
            name.setText(users.get(position).getName());
        }
        if(!users.get(position).getHeader().equals("null")){
            header.setText(users.get(position).getHeader());
        }

        if(!users.get(position).getGender().equals("null")){
            gender.setText("Gender: "+users.get(position).getGender());

        }
        if(!users.get(position).getAge().equals("null")){
            age.setText("Age: "+users.get(position).getAge());
        }
        if(!users.get(position).getSeeking().equals("null")){
            seeking.setText("Seeking: "+users.get(position).getSeeking());
        }
        if(!users.get(position).getLooking_for().equals("null")){
        }
        if(!users.get(position).getWeight().equals("null")){
            weight.setText("Weight: "+users.get(position).getWeight());
        }
        if(!users.get(position).getHeight().equals("null")){
            height.setText("Height: "+users.get(position).getHeight());
        }
        if(!users.get(position).getRelationship().equals("null")){
            relationship.setText("Relationship: "+users.get(position).getRelationship());
        }
        if(!users.get(position).getLocation().equals("null")){
            location.setText("Location: "+users.get(position).getLocation());
        }

        if(!users.get(position).getDescription().equals("null")){
            description.setText("Description: "+users.get(position).getDescription());
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile_detail, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //Funcionalidad del boton de volver
    @Override
    public void onBackPressed() {
        // Ends the activity directly instead of delegating to the default back handling.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the slider's automatic page changes while the screen is not visible.
        profileSlider.stopAutoCycle();
    }

    //To load pictures from database
    public JsonObjectRequest getPictures(){

        // Queries the gallery by the shown user's id.
        String url = PIC_USER_URL + "?id=" +users.get(position).getId();
        // Builds but does not queue the request; callers attach a retry policy and add it to
        // requestQueue themselves.
        JsonObjectRequest jsObject = new JsonObjectRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<JSONObject>() {

            // Holds the last photo URL read; only used inside the loop below.
            private String picture="Not defined";

            @Override
            public void onResponse(JSONObject response) {
                try {
                    //Mostrar todas las imágenes del usuario

                    //Limpiamos el array de url de imagenes
                    url_maps_photo.clear();

                    // Expects an object with a "datos_finales" array of items that each have a
                    // "photo" URL; a missing key throws JSONException and lands in the catch.
                    JSONArray responseArray = response.getJSONArray("datos_finales");
                    for(int i=0;i<responseArray.length();i++) {

                        JSONObject jo=responseArray.getJSONObject(i);

                        picture = jo.getString("photo");
                        // Keys are "Picture 0", "Picture 1" and so on, and the LinkedHashMap keeps
                        // insertion order, so slides appear in the server's order with those
                        // labels as captions.
                        url_maps_photo.put("Picture "+Integer.toString(i), picture);

                    }

                    for(String name : url_maps_photo.keySet()){
                        TextSliderView textSliderView = new TextSliderView(ProfileDetail.this);
                        textSliderView
                                .description(name)
                                .image(url_maps_photo.get(name))
                                .setScaleType(BaseSliderView.ScaleType.CenterInside);

                        //add your extra information
                        textSliderView.bundle(new Bundle());
                        // The caption is also stored under "extra" in each slide's bundle.
                        textSliderView.getBundle()
                                .putString("extra",name);

                        profileSlider.addSlider(textSliderView);
                    }
                    profileSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                    profileSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    profileSlider.setCustomAnimation(new DescriptionAnimation());
                    // Each slide stays 8000 ms before the slider moves on.
                    profileSlider.setDuration(8000);

                    //Obtenemos la lista de votos del usuario y la media
                    requestQueue.add(getVotes());

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Even on malformed JSON the vote fetch is still queued, because that request
                    // is what dismisses the progress dialog.
                    requestQueue.add(getVotes());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                //Si no hay galería poner imagen perfil

                if(!users.get(position).getPicture().equals("null")){
                    // A failed gallery fetch falls back to a single slide: the profile picture if
                    // it is not the text "null", otherwise the bundled default drawable.
                    TextSliderView textSliderView = new TextSliderView(ProfileDetail.this);
                    textSliderView
                            .description(users.get(position).getName())
                            .image(users.get(position).getPicture())
                            .setScaleType(BaseSliderView.ScaleType.CenterInside);

                    //add your extra information
                    textSliderView.bundle(new Bundle());
                    textSliderView.getBundle()
                            .putString("extra",users.get(position).getName());

                    profileSlider.addSlider(textSliderView);
                }else {
                    //Si no hay imagen de perfil, poner el logo general
                    TextSliderView textSliderView = new TextSliderView(ProfileDetail.this);
                    textSliderView
                            .description(users.get(position).getName())
                            .image(R.drawable.perfil)
                            .setScaleType(BaseSliderView.ScaleType.CenterInside);

                    //add your extra information
                    textSliderView.bundle(new Bundle());
                    textSliderView.getBundle()
                            .putString("extra",users.get(position).getName());

                    profileSlider.addSlider(textSliderView);
                }
                // As in the success path, the vote request is still queued so ratings load and the
                // dialog closes.
                requestQueue.add(getVotes());
                Log.d("Bog", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // Sent as a header on this GET, which has no body.
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        return jsObject;
    }

    /**
     * Button handler that starts the friend-and-chat chain with register_user_chat; see that
     * method for the order of steps.
     */
    public void sendMessage(View v){
        //Añadir este amigo en la base de datos de cada cuenta y crear el path de los mensajes
        requestQueue.add(register_user_chat());
    }

    public void addFriendChat(View v){
    }

    /**
     * Second step of the chain: registers the shown user as a friend of the current user, with
     * idUser set to the own id and id_friend to the shown user's id. On success it queues
     * register_chat_path; on failure it closes the dialog and shows a network error, ending the
     * chain.
     */
    private StringRequest register_friend_chat() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, INSERT_FRIEND_CHAT_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        //Crear el path ahora

                        requestQueue.add(register_chat_path());

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(ProfileDetail.this,"Network error, please try again",Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params=new HashMap<String, String>();
                params.put("uid_friend", users.get(position).getUid());
                params.put("idUser", SaveSharedPreference.getUserId(ProfileDetail.this));
                params.put("id_friend",users.get(position).getId());
                params.put("name_friend",users.get(position).getName());

                return params;
            }
        };
        // Zero retries, so the queue sends this POST once and does not repeat it on timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return stringRequest;
    }

    /**
     * First step of the chain and the mirror of register_friend_chat: it posts the current user,
     * with their Firebase uid and saved name, as a friend of the shown user. Both success and
     * failure go on to register_friend_chat, so a failure here does not stop the chat from
     * opening.
     */
    private StringRequest register_user_chat() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, INSERT_FRIEND_CHAT_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        requestQueue.add(register_friend_chat());
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                //Agregar el amigo al revés
                requestQueue.add(register_friend_chat());

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params=new HashMap<String, String>();

                // Reads the uid from the signed-in Firebase user, while register_chat_path takes
                // the own uid from saved preferences.
                params.put("uid_friend", FirebaseAuth.getInstance().getCurrentUser().getUid());
                params.put("idUser",users.get(position).getId());
                params.put("id_friend",SaveSharedPreference.getUserId(ProfileDetail.this));
                params.put("name_friend",SaveSharedPreference.getPrefUserName(ProfileDetail.this));

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return stringRequest;
    }

    /**
     * Same POST and parameters as register_friend_chat, but it only closes the dialog afterwards
     * and never creates a chat path or opens the chat.
     */
    private StringRequest register_friend_chat_dontStartChat() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, INSERT_FRIEND_CHAT_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        progressDialog.dismiss();

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params=new HashMap<String, String>();
                params.put("uid_friend", users.get(position).getUid());
                params.put("idUser", SaveSharedPreference.getUserId(ProfileDetail.this));
                params.put("id_friend",users.get(position).getId());
                params.put("name_friend",users.get(position).getName());

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return stringRequest;
    }

    //To load votes of the users
    public JsonObjectRequest getVotes(){

        // Fetches every vote cast for the shown user.
        String url = GET_VOTE + "?idUser=" +users.get(position).getId();
        JsonObjectRequest jsObject = new JsonObjectRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {



                    // Cleared first so a repeated fetch does not count the same votes twice.
                    votos.clear();

                    JSONArray responseArray = response.getJSONArray("datos_finales");
                    for(int i=0;i<responseArray.length();i++){

                        JSONObject jo=responseArray.getJSONObject(i);
                        // Each item is expected to carry "id_user_voted", "id_user_votant" and
                        // "score"; the score stays a string until it is parsed below.
                        votos.add(new Vote(jo.getString("id_user_voted"),jo.getString("id_user_votant"),jo.getString("score")));
                    }

                    //Sacar la media de los votos.
                    mediaVotos=0;
                    for(int i=0;i<votos.size();i++){
                        // If any vote was cast by the current user, the bar is made display-only
                        // so they cannot vote twice.
                        if(votos.get(i).getId_user_votant().equals(SaveSharedPreference.getUserId(ProfileDetail.this))){
                            ratingbar.setIsIndicator(true);
                        }
                        // Sums the scores; the total becomes the average only after the loop.
                        mediaVotos=mediaVotos+Float.parseFloat(votos.get(i).getScore());
                    }

                    //Media de los votos
                    sumadeVotos=mediaVotos;
                    // With no votes the division is skipped, so the bar shows 0 instead of
                    // dividing by zero.
                    if(votos.size()>0){
                        mediaVotos=mediaVotos/votos.size();
                    }

                    ratingbar.setRating(mediaVotos);

                    // Normal end of the loading chain started in onCreate.
                    progressDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();

                Log.d("Bog", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        return jsObject;
    }

    //Para insertar los votos de los usuarios
    private StringRequest insertVote(final float vote) {
        // Posts the viewer's id, the shown user's id and the score; the success handler folds the
        // new score into the shown average without fetching the votes again.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, INSER_VOTE,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {


                        //Barra de votar estático.
                        ratingbar.setIsIndicator(true);

                        //Voto Acumulado.
                        sumadeVotos=sumadeVotos+vote;

                        //Media de los votos.
                        sumadeVotos=sumadeVotos/(votos.size()+1);
                        // Worked example: after getVotes reads 4, 2 and 3, sumadeVotos is 9; a new
                        // vote of 5 gives 14, and dividing by 3 + 1 gives 3.5. From here on
                        // sumadeVotos holds the average, not the total.
                        ratingbar.setRating(sumadeVotos);


                        progressDialog.dismiss();

                        Toast.makeText(ProfileDetail.this,"Thanks for your vote :)",Toast.LENGTH_LONG).show();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params=new HashMap<String, String>();
                params.put("id", SaveSharedPreference.getUserId(ProfileDetail.this));
                params.put("idVoted", users.get(position).getId());
                // The float is sent as text, so a 4-star rating becomes "4.0".
                params.put("score", String.valueOf(vote));

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return stringRequest;

    }

    /**
     * Last step of the chain: records a chat path built from the current user's saved uid, an
     * underscore and the shown user's uid. On success the response body is passed to ChatActivity
     * along with the shown user's name, uid and token.
     */
    private StringRequest register_chat_path() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, INSERT_PATH_FRIEND,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        progressDialog.dismiss();

                        // The server's raw reply s is handed over unchanged as the last argument.
                        ChatActivity.startActivity(ProfileDetail.this,users.get(position).getName(),users.get(position).getUid(),users.get(position).getToken(),s);

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(ProfileDetail.this,"Network error, please try again",Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params=new HashMap<String, String>();
                params.put("uid_friend", users.get(position).getUid());
                params.put("uid_user", SaveSharedPreference.getPrefUserUid(ProfileDetail.this));
                params.put("idUser", SaveSharedPreference.getUserId(ProfileDetail.this));
                params.put("id_friend",users.get(position).getId());
                params.put("name",users.get(position).getName());
                params.put("name_user",SaveSharedPreference.getPrefUserName(ProfileDetail.this));
                // For example, uids "a1" and "b2" give the path "a1_b2"; the own uid always comes
                // first.
                params.put("path",SaveSharedPreference.getPrefUserUid(ProfileDetail.this)+"_"+users.get(position).getUid());

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return stringRequest;
    }

}
