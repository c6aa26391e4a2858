/*
 * Shows the user's pictures as cards and lets each be set as the profile picture or deleted
 * through a dialog with a spinner. Both choices send a POST to the backend with the user id from
 * SaveSharedPreference; only a reply of exactly "Error" counts as failure. A successful delete
 * removes the row and, when the deleted picture was the profile one, chains a second request that
 * makes the first remaining picture, or "null", the new profile. profile_pic and previewImage hold
 * and show the current profile picture and change only after a successful update.
 */
package es.rentavex.mylady;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdapterManagePictures extends RecyclerView.Adapter<AdapterManagePictures.PicturesViewHolder> {

    private String UPDATE_USER = Backend.url("https://app-backend.example/UploadPictures/update_profile_user.php");
    private String DELETE_PICTURE = Backend.url("https://app-backend.example/UploadPictures/delete_picture.php");

    /**
     * Picture URLs, one per row; a row's index here is the index used for removal.
     */
    private ArrayList<String> pictures;
    /**
     * Current profile picture URL, or the text "null" when there is none; deletePicture compares
     * against it to decide whether a replacement is needed.
     */
    private String profile_pic;
    private Context context;
    private ImageView previewImage;
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;

    AdapterManagePictures(ArrayList<String> pictures, Context context, String profile_pic, ImageView previewImage) {
        this.pictures = pictures;
        this.profile_pic = profile_pic;
        this.context = context;
        this.previewImage = previewImage;

        // One non-cancelable dialog shared by all rows; it stays up until a response or error
        // listener dismisses it.
        progressDialog = new ProgressDialog(context, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        requestQueue = Volley.newRequestQueue(context);
        progressDialog.setMessage("Loading...");
    }

    @Override
    public PicturesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pictures, parent, false);
        PicturesViewHolder pvh = new PicturesViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(final PicturesViewHolder holder, final int position) {

        // Picasso loads each URL into the row's image button, and the same button opens the manage
        // dialog.
        Picasso.with(context).load(pictures.get(position)).into(holder.picture);

        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder alert = new AlertDialog.Builder(context);

                alert.setTitle("Manage Picture");
                alert.setMessage("Chose the option you want for this picture");

                // Built anew on every click, so the spinner always starts on its first option,
                // "Set Profile".
                final Spinner picture_options = new Spinner(context);

                String[] options = {"Set Profile", "Detele Picture"};

                picture_options.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, options));

                alert.setView(picture_options);

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        progressDialog.show();

                        // The choice is matched by its text: only "Set Profile" updates the
                        // profile, and any other selection, here the second option, deletes.
                        if (picture_options.getSelectedItem().toString().equals("Set Profile")) {
                            requestQueue.add(updateProfilePic(pictures.get(position)));
                        } else {
                            requestQueue.add(deletePicture(pictures.get(position), position));
                        }


                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

                alert.show();


            }
        });
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    public static class PicturesViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        ImageButton picture;

        PicturesViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv_pictures);
            picture = (ImageButton) itemView.findViewById(R.id.button_manage_image);
        }

    }

    private StringRequest updateProfilePic(final String info) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UPDATE_USER, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {

                // Any reply other than exactly "Error" is taken as success, so the local
                // profile_pic and the preview change only after the server answers.
                if (s.equals("Error")) {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Couldn't set the profile picture, please try again", Toast.LENGTH_LONG).show();
                } else {
                    progressDialog.dismiss();

                    // Stored before the preview load so a later deletePicture compares against the
                    // new profile URL.
                    profile_pic = info;

                    // The text "null" is how an empty profile is sent and stored; it loads the
                    // bundled perfil drawable instead of a URL.
                    if (!profile_pic.equals("null")) {
                        Picasso.with(context).load(profile_pic).into(previewImage);
                    } else {
                        Picasso.with(context).load(R.drawable.perfil).into(previewImage);
                    }

                    Toast.makeText(context, "Profile Picture updated!", Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(context, "Connection Error, try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters
                Map<String, String> params = new HashMap<>();

                //adding parameters
                params.put("id", SaveSharedPreference.getUserId(context));
                // campo is set to picture and info to the new value, a picture URL or "null".
                params.put("campo", "picture");
                params.put("info", info);

                //returning parameters
                return params;
            }
        };

        // Zero retries, so each update is sent once and a failure surfaces through the error
        // listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return stringRequest;
    }

    private StringRequest deletePicture(final String info, final int position) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, DELETE_PICTURE, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {

                if (s.equals("Error")) {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Couldn't delete the picture, please try again.", Toast.LENGTH_LONG).show();
                } else {
                    progressDialog.dismiss();

                    pictures.remove(position);
                    // A full refresh rebinds all rows, so their click listeners capture the
                    // shifted indexes.
                    notifyDataSetChanged();

                    Toast.makeText(context, "Picture deleted!", Toast.LENGTH_LONG).show();

                    // Example: pictures [A, B, C] with profile B; deleting B leaves [A, C] and
                    // queues updateProfilePic(A). Deleting the last picture queues
                    // updateProfilePic("null") instead, which shows the default image.
                    if (info.equals(profile_pic)) {
                        if (pictures.size() > 0) {
                            Toast.makeText(context, "We set one of your pictures as profile...", Toast.LENGTH_LONG).show();
                            // The progress dialog is already dismissed here and updateProfilePic
                            // does not show it, so this follow-up request runs with no dialog,
                            // reporting only through its toasts.
                            requestQueue.add(updateProfilePic(pictures.get(0)));
                        } else {
                            Toast.makeText(context, "You have no more pictures", Toast.LENGTH_LONG).show();
                            requestQueue.add(updateProfilePic("null"));
                        }
                    }


                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(context, "Connection Error, try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters
                Map<String, String> params = new HashMap<>();

                //adding parameters
                params.put("id", SaveSharedPreference.getUserId(context));
                // Only the id and the URL are sent; the server learns which picture to remove from
                // its URL.
                params.put("info", info);

                //returning parameters
                return params;
            }
        };

        // Same single-attempt policy as the update request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return stringRequest;
    }

}
