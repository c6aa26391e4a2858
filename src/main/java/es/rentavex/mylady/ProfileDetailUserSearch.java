/*
 * Shows another user's profile, looked up by the uid passed in the launching intent, and lets the
 * signed-in user rate it once. Loading is a strict chain of Volley requests on one queue.
 * getProfileInfo fills the text views and sets id, then queues getPictures. getPictures fills the
 * slider and queues getVotes, which averages the scores into the rating bar and dismisses the
 * progress dialog. Every later request reads id, so none of them may run before the profile
 * response. A user-driven change on the rating bar posts a vote through insertVote and recomputes
 * the shown average locally.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDetailUserSearch extends ActionBarActivity {


    private TextView name;
    private TextView location;
    private TextView header;
    private TextView age;
    private TextView gender;
    private TextView seeking;
    private TextView height;
    private TextView weight;
    private TextView relationship;
    private TextView description;
    private UserApp usuario;
    private SliderLayout profileSlider;
    private ImageButton profile_central;
    private ImageButton botonMensaje;
    /**
     * Server-side id of the viewed profile, copied from the profile response; getPictures,
     * getVotes, insertVote and register_friend_chat all send it, so it stays null until
     * getProfileInfo succeeds.
     */
    private String id;
    /**
     * Read from the intent extra "UID" in onCreate and used only to look the profile up.
     */
    public String uid;
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    /**
     * Name from the last profile row, sent as name_friend by register_friend_chat.
     */
    private String name_user;
    private RatingBar ratingbar;
    /**
     * Votes received by the viewed profile, rebuilt on every getVotes response; its size is the
     * divisor for both averages.
     */
    private ArrayList<Vote>  votos=new ArrayList<Vote>();
    private int position;
    private int positionPicture=1;

    private String PIC_USER_URL  = Backend.url("https://datingapp.example/UploadPictures/all_pictures_user.php");
    private String INFO_USER  = Backend.url("https://datingapp.example/UploadPictures/info_user_MyProfile_search.php");
    private String INSERT_FRIEND_CHAT_URL=Backend.url("https://datingapp.example/UploadPictures/insert_friend_chat.php");
    private String INSER_VOTE=Backend.url("https://datingapp.example/UploadPictures/insert_vote.php");
    private String GET_VOTE=Backend.url("https://datingapp.example/UploadPictures/get_votes.php");
    /**
     * Average shown on the rating bar; getVotes uses it first as a running sum before dividing.
     */
    private float mediaVotos=0;
    /**
     * Raw sum of received scores saved by getVotes, later overwritten with the new average by
     * insertVote.
     */
    private float sumadeVotos=0;

    /**
     * Slide caption to photo URL; LinkedHashMap keeps server order, so slides appear as Picture 0,
     * Picture 1 and so on.
     */
    HashMap<String,String> url_maps_photo = new LinkedHashMap<String, String>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_design_pro);

        AdView mAdView = (AdView) findViewById(R.id.adViewProfileDetail);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // The launching intent must carry a "UID" extra; with no extras at all, getExtras returns
        // null and this line throws.
        uid=getIntent().getExtras().getString("UID");
        requestQueue = Volley.newRequestQueue(ProfileDetailUserSearch.this);
        int socketTimeout = 30000;//30 seconds
        // 30 s timeout and zero retries, so a slow profile fetch fails once instead of being sent
        // again.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // Queued before the dialog and views below exist; Volley delivers responses on the main
        // thread, so callbacks only run after onCreate returns and these fields are set.
        requestQueue.add(getProfileInfo().setRetryPolicy(policy));

        // Progress dialog
        progressDialog = new ProgressDialog(this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        // Not cancelable: only the request callbacks dismiss it, either at the end of getVotes or
        // on a profile error.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        name = (TextView) findViewById(R.id.user_profile_name);
        header = (TextView) findViewById(R.id.user_profile_short_bio);
        profile_central = (ImageButton) findViewById(R.id.user_profile_photo);
        gender = (TextView) findViewById(R.id.profile_gender);
        age = (TextView) findViewById(R.id.profile_age);
        seeking = (TextView) findViewById(R.id.profile_seeking);
        weight = (TextView) findViewById(R.id.profile_weight);
        height = (TextView) findViewById(R.id.profile_height);
        relationship = (TextView) findViewById(R.id.profile_relationship);
        location = (TextView) findViewById(R.id.profile_location);
        description = (TextView) findViewById(R.id.profile_description);
        botonMensaje= (ImageButton) findViewById(R.id.chat_friend);
        botonMensaje.setVisibility(View.INVISIBLE);
        ratingbar=(RatingBar)findViewById(R.id.rating);

        profileSlider = (SliderLayout)findViewById(R.id.slider);


        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // fromUser filters out the setRating calls made by getVotes and insertVote, which
                // also fire this listener; without it, showing the average would post a vote.
                if(fromUser){
                    requestQueue.add(insertVote(rating));
                }
            }
        });


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Slider auto-cycling is halted while the screen is not visible.
        profileSlider.stopAutoCycle();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile_detail, menu);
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
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, so back always closes this screen.
        finish();
    }
    /**
     * Builds, but does not queue, the photo request for id; the caller adds it. Every outcome,
     * including a malformed body or a network error, still queues getVotes, so the chain always
     * reaches the step that dismisses the dialog.
     */
    public JsonObjectRequest getPictures(){

        // Cleared when the request is built, so photos from an earlier call do not come back as
        // extra slides.
        url_maps_photo.clear();
        String url_param= PIC_USER_URL+"?id="+id;
        JsonObjectRequest jsObject = new JsonObjectRequest(Request.Method.GET,
                url_param, new Response.Listener<JSONObject>() {
            String picture= "Not defined";
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray responseArray = response.getJSONArray("datos_finales");
                    for (int i = 0; i < responseArray.length(); i++) {
                        JSONObject jo = responseArray.getJSONObject(i);
                        picture = jo.getString("photo");
                        // Keys come from the array index, so two photos never collide even if
                        // their URLs match.
                        url_maps_photo.put("Picture "+Integer.toString(i), picture);
                    }


                    for(String nombre : url_maps_photo.keySet()){
                        TextSliderView textSliderView = new TextSliderView(ProfileDetailUserSearch.this);
                        textSliderView
                                .description(nombre)
                                .image(url_maps_photo.get(nombre))
                                .setScaleType(BaseSliderView.ScaleType.CenterInside);

                        //add your extra information
                        textSliderView.bundle(new Bundle());
                        textSliderView.getBundle()
                                .putString("extra", nombre);

                        profileSlider.addSlider(textSliderView);
                    }
                    // Slider styling is applied only after every slide has been added.
                    profileSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                    profileSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    profileSlider.setCustomAnimation(new DescriptionAnimation());
                    profileSlider.setDuration(8000);





                    requestQueue.add(getVotes());
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body still moves on to votes; slides added before the error stay
                    // in the slider.
                    requestQueue.add(getVotes());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On network failure, one placeholder slide with the bundled perfil image stands
                // in for the gallery.
                TextSliderView textSliderView = new TextSliderView(ProfileDetailUserSearch.this);
                textSliderView
                        .description("No Picture")
                        .image(R.drawable.perfil)
                        .setScaleType(BaseSliderView.ScaleType.CenterInside);

                //add your extra information
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", "No Picture");
                profileSlider.addSlider(textSliderView);
                requestQueue.add(getVotes());
                Log.d("Bog", error.toString());
            }

        })

        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // All three GET builders send this header even though they carry no body.
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        return jsObject;
    }
    public void sendMessage(View v){

    }
    public void shareProfile(View v){

    }

    /**
     * First request of the chain, looked up by uid; onCreate adds it with its retry policy.
     */
    public JsonObjectRequest getProfileInfo(){




        Log.d("BogRequest",uid);
        String url_param= INFO_USER+"?uid="+uid;
        JsonObjectRequest jsObject = new JsonObjectRequest(Request.Method.GET,
                url_param, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray responseArray = response.getJSONArray("datos_finales");


                    // If several rows come back, each overwrites the views, id and name_user, so
                    // the last row wins.
                    for (int i = 0; i < responseArray.length(); i++) {
                        JSONObject jo = responseArray.getJSONObject(i);
                       String name_s = jo.getString("name");
                       name_user= name_s;
                       String age_s = jo.getString("age");
                       String gender_s = jo.getString("gender");
                       String seeking_s = jo.getString("seeking");
                       String weight_s  = jo.getString("weight");
                       String height_s = jo.getString("height");
                       String relationship_s = jo.getString("relationship");
                       String description_s = jo.getString("description");
                       String picture_s = jo.getString("picture");
                       String looking_for_s = jo.getString("looking_for");
                       String header_s= jo.getString("header");
                       String location_s = jo.getString("location");
                       id = jo.getString("id");

                        // A JSON null reads back from getString as the text "null"; such fields
                        // keep their layout text instead of showing that word.
                        if(!name_s.equals("null")) {
                            name.setText(name_s);
                        }
                       if(!header_s.equals("null")) {
                            header.setText(header_s);
                        }
                       if(!picture_s.equals("null")) {

                        }
                        if(!gender_s.equals("null")) {
                            gender.setText("Gender: "+gender_s);
                        }
                       if(!age_s.equals("null")) {
                            age.setText("Age: "+age_s);
                        }
                       if(!seeking_s.equals("null")) {
                            seeking.setText("Seeking: " + seeking_s);
                        }
                       if(!looking_for_s.equals("null")) {
                        }
                       if(!weight_s.equals("null")) {
                            weight.setText("Weight: " + weight_s);
                        }
                       if(!height_s.equals("null")) {
                            height.setText("Height: " + height_s);
                        }
                       if(!relationship_s.equals("null")) {
                            relationship.setText("Relationship: " + relationship_s);
                        }
                       if(!location_s.equals("null")) {
                            location.setText("Location: " + location_s);
                        }
                       if(!description_s.equals("null")) {
                            description.setText("Description: " + description_s);
                        }


                    }

                    // Checked after the loop: an empty array jumps to the catch below, which
                    // dismisses the dialog and shows the toast, so pictures and votes are never
                    // requested.
                    if(responseArray.length()==0){
                        throw new JSONException("No user with uid "+uid);
                    }
                    // Users cannot vote on their own profile
                    if(id.equals(SaveSharedPreference.getUserId(ProfileDetailUserSearch.this))){
                        ratingbar.setIsIndicator(true);
                    }
                    int socketTimeout = 30000;//30 seconds
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);


                    // Next link of the chain; the dialog stays up until getVotes finishes.
                    requestQueue.add(getPictures().setRetryPolicy(policy));


                } catch (JSONException e) {
                    e.printStackTrace();
                    // This catch and the error listener below are the only places the chain stops
                    // before votes, so they dismiss the dialog themselves.
                    progressDialog.dismiss();
                    Toast.makeText(ProfileDetailUserSearch.this, "Error downloading data,try again :)", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.d("Bog", error.toString());

                Toast.makeText(ProfileDetailUserSearch.this, "Error downloading data,try again :)", Toast.LENGTH_LONG).show();
            }

        })

        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        return jsObject;
    }
    /**
     * Builds a POST linking the signed-in user to the viewed profile. It shows the dialog as soon
     * as it is built, and both callbacks dismiss it. Its parameters read uid, id and name_user
     * when sent, so it needs a finished profile load.
     */
    private StringRequest register_friend_chat(){
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, INSERT_FRIEND_CHAT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

            progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("uid_friend",uid);
                parameters.put("idUser", SaveSharedPreference.getUserId(ProfileDetailUserSearch.this));
                parameters.put("id_friend",id);
                parameters.put("name_friend",name_user);



                return parameters;
            }
        };
        // Zero initial timeout and zero retries, so a failed POST is never resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0 /*no retry*/, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return stringRequest;
    }

    /**
     * Last link of the chain: fetches every vote on id and dismisses the dialog on success,
     * malformed JSON or network error alike.
     */
    public JsonObjectRequest getVotes(){


        String url_param= GET_VOTE+"?idUser="+id;
        JsonObjectRequest jsObject = new JsonObjectRequest(Request.Method.GET,
                url_param, new Response.Listener<JSONObject>() {



            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Cleared so a repeated call does not count earlier votes twice.
                    votos.clear();
                    JSONArray responseArray = response.getJSONArray("datos_finales");


                    for (int i = 0; i < responseArray.length(); i++) {
                        JSONObject jo = responseArray.getJSONObject(i);
                       String id_user_voted = jo.getString("id_user_voted");
                       String id_user_votant= jo.getString("id_user_votant");
                       String score = jo.getString("score");
                        Vote voto= new Vote(id_user_voted,id_user_votant,score);
                        votos.add(voto);


                    }


                    mediaVotos=0;
                    for(int i=0;i<votos.size();i++){
                        // If any voter is the signed-in user, the bar turns read-only so they
                        // cannot vote again.
                        if(votos.get(i).getId_user_votant().equals(SaveSharedPreference.getUserId(ProfileDetailUserSearch.this))){
                            ratingbar.setIsIndicator(true);
                        }
                        mediaVotos+=Float.parseFloat(votos.get(i).getScore());

                    }
                    // Keeps the raw sum for insertVote. Example: scores 4, 5 and 3 sum to 12, so
                    // sumadeVotos is 12 and the average 12 / 3 = 4.0. With no votes, both stay 0
                    // and the bar shows 0.
                    sumadeVotos=mediaVotos;
                    if(votos.size()>0){
                        mediaVotos=mediaVotos/votos.size();
                    }
                    // This fires the change listener with fromUser false, so no vote is posted.
                    ratingbar.setRating(mediaVotos);

                    progressDialog.dismiss();


                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.d("Bog", error.toString());

            }

        })

        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        return jsObject;
    }
    /**
     * Builds a POST of the signed-in user's score for id. The rating listener queues it, and the
     * dialog shows at once.
     */
    private StringRequest insertVote(final float vote){
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, INSER_VOTE, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // After a successful post, the bar turns read-only, allowing one vote per visit.
                ratingbar.setIsIndicator(true);
                sumadeVotos+=vote;
                // New average = (old sum + vote) / (old count + 1). Example: votes 4 and 2 give
                // sum 6; voting 3 makes 9 / 3 = 3.0. After this, sumadeVotos holds that average,
                // not a sum.
                sumadeVotos=sumadeVotos/(votos.size()+1);
                ratingbar.setRating(sumadeVotos);
progressDialog.dismiss();
                Toast.makeText(ProfileDetailUserSearch.this,"Thanks for your vote :)",Toast.LENGTH_LONG).show();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure, the bar stays editable and keeps showing the tapped value, with no
                // message.
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                // The voter is the stored user id; the score goes as text, so 3.5 is sent as
                // "3.5".
                parameters.put("id",SaveSharedPreference.getUserId(ProfileDetailUserSearch.this));
                parameters.put("idVoted",id);
                parameters.put("score", String.valueOf(vote));



                return parameters;
            }
        };
        // Not resent on failure, so one tap posts at most once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0 /*no retry*/, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return stringRequest;
    }

}
