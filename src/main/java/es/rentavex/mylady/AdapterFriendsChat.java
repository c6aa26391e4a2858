/*
 * Lists chat partners as buttons, highlighting those with unread messages, and lets a long press
 * delete a chat. Deletion runs in order: a confirm dialog, a POST to the delete-chat endpoint with
 * the chat's url, and only on an "Exito" reply the removal of the chat_rooms node in Firebase and
 * of the row from the list. One request queue and one progress dialog are built in the constructor
 * and shared by every row; each response path dismisses the dialog.
 */
package es.rentavex.mylady;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdapterFriendsChat extends RecyclerView.Adapter<AdapterFriendsChat.UsersViewHolder> {

    private String URL_DELETE_CHAT = Backend.url("https://app-backend.example/UploadPictures/delete_chat.php");
    private ArrayList<UserLigthChat> users;
    private Context context;
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;

    AdapterFriendsChat(ArrayList<UserLigthChat> users, Context context) {
        this.users = users;
        this.context = context;

        requestQueue = Volley.newRequestQueue(context);

        // Not cancelable, so it stays up until a response or error listener dismisses it; every
        // branch of deleteChat does so.
        progressDialog = new ProgressDialog(context, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
    }

    @Override
    public UsersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_friends_chat, parent, false);
        AdapterFriendsChat.UsersViewHolder pvh = new AdapterFriendsChat.UsersViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(final UsersViewHolder holder, final int position) {

        // Both branches set text and background because holders are recycled: without the white
        // reset, a row reused for a chat with no unread messages would keep the green highlight.
        // With 3 unread the button reads "<name> - 3 new messages".
        if (users.get(position).getUnread() > 0) {
            holder.userName.setText(users.get(position).getName() + " - " + users.get(position).getUnread() + " new messages");
            holder.userName.setBackgroundColor(ContextCompat.getColor(context, R.color.green_700));
        } else {
            holder.userName.setText(users.get(position).getName());
            holder.userName.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        }

        holder.userName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                AlertDialog.Builder alert = new AlertDialog.Builder(context);

                alert.setTitle("Delete chat");
                alert.setMessage("Are you sure? Deleted chats can't be recovered");

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        progressDialog.show();

                        // The request is queued only after Ok; Cancel does nothing and leaves the
                        // list as it was.
                        requestQueue.add(deleteChat(position, holder));

                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

                alert.show();

                // Returning true consumes the long press, so no regular click fires after it.
                return true;
            }
        });

    }

    private StringRequest deleteChat(final int position, final UsersViewHolder holder) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_DELETE_CHAT, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {

                // Only the exact reply "Exito" counts as success; any other text, including an
                // empty body, is treated as a failure and leaves both Firebase and the list
                // untouched.
                if (s.equals("Exito")) {
                    FirebaseDatabase db = FirebaseDatabase.getInstance();
                    // The chat's url is also the key of its node under chat_rooms, the same value
                    // sent to the server in getParams.
                    DatabaseReference ref = db.getReference().child("chat_rooms").child(users.get(position).getUrl());

                    ref.removeValue();

                    Toast.makeText(context, "Chat deleted", Toast.LENGTH_LONG).show();

                    users.remove(position);
                    // A full refresh rebinds every row, so the listeners re-capture positions:
                    // deleting position 2 of five shifts the last two rows to 2 and 3, and their
                    // next delete uses the new index.
                    notifyDataSetChanged();

                    progressDialog.dismiss();
                } else {
                    Toast.makeText(context, "Error, please try again", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(context, "Some kind of network error happened :(", Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley calls this when the request is sent, so the url is read at the captured
            // position at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters
                Map<String, String> params = new HashMap<>();

                //adding parameters
                params.put("url", users.get(position).getUrl());

                //returning parameters
                return params;
            }
        };

        // 30 second timeout and zero retries, so a delete is sent once; a timeout goes to the
        // error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return stringRequest;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class UsersViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        Button userName;

        UsersViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv_chat_friends);
            userName = (Button) itemView.findViewById(R.id.name_user_friends_chat);
        }

    }
}
