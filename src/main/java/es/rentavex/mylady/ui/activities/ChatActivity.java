/*
 * Chat screen opened through startActivity, which packs name, uid, token and path as extras;
 * onCreate reads only the name and shows it as the whole content.
 */
package es.rentavex.mylady.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

public class ChatActivity extends ActionBarActivity {

    public static void startActivity(Context context, String name, String uid, String token, String path) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("uid", uid);
        intent.putExtra("token", token);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //La pantalla del chat muestra el nombre del amigo
        TextView friendName = new TextView(this);
        // A missing name extra gives null, which TextView shows as empty text.
        friendName.setText(getIntent().getStringExtra("name"));
        setContentView(friendName);
    }
}
