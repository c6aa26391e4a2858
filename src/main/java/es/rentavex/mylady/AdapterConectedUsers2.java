/*
 * Binds a list of UserApp to user cards, each showing the name shortened by setShortName and a
 * Picasso-loaded picture, or the perfil drawable when the picture is the text "null". Each
 * holder's picture button opens ProfileDetail for its row: it resolves the row's adapter position
 * from the view tree and sends the entire list plus that index in a Bundle extra.
 */
package es.rentavex.mylady;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterConectedUsers2 extends RecyclerView.Adapter<AdapterConectedUsers2.UsersViewHolder> {

    /**
     * Being static, the list is one per class: building another adapter replaces it for every
     * existing holder, whose click listeners read it when tapped.
     */
    private static ArrayList<UserApp> users;
    private Context context;
    private RecyclerView rv;

    AdapterConectedUsers2(ArrayList<UserApp> users, Context context, RecyclerView rv) {
        this.users = users;
        this.context = context;
        this.rv = rv;

    }

    @Override
    public UsersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_users, parent, false);
        UsersViewHolder pvh = new UsersViewHolder(v, context, rv);
        return pvh;
    }

    @Override
    public void onBindViewHolder(UsersViewHolder holder, int position) {

        // Each bind sets both the text and the image, since a recycled holder would otherwise
        // still show the previous user.
        holder.userName.setText(setShortName(users.get(position).getName()));

        if (users.get(position).getPicture().equals("null")) {
            holder.picture.setImageResource(R.drawable.perfil);
        } else {
            Picasso.with(context).load(users.get(position).getPicture()).into(holder.picture);
        }

    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class UsersViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView userName;
        ImageButton picture;
        Context context;
        RecyclerView rv;

        UsersViewHolder(View itemView, Context context, RecyclerView rv) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv_users);
            userName = (TextView) itemView.findViewById(R.id.name_user_card);
            picture = (ImageButton) itemView.findViewById(R.id.openbutton_profile);
            this.context = context;
            this.rv = rv;

            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    View padreBoton = (View) v.getParent();
                    View padreFinal = (View) padreBoton.getParent();
                    // Third ancestor of the button, taken as the item root in rv; if card_users
                    // nests the button differently, getChildAdapterPosition is handed a view that
                    // is not a direct child.
                    View padreLayout = (View) padreFinal.getParent();

                    // The Intent's component uses MainActivity.contextoGlobal, while the launch
                    // goes through the holder's context passed in from the adapter.
                    Intent startUserProfile = new Intent(MainActivity.contextoGlobal, ProfileDetail.class); //PARA ABRIR NUEVA ACTIVITY ES CON startActivity y un intent
                    Bundle args = new Bundle();
                    args.putSerializable("ARRAYLIST", users);

                    Log.d("UsuariosTamaño", Integer.toString(users.size()));

                    args.putInt("position", rv.getChildAdapterPosition(padreLayout));
                    startUserProfile.putExtra("BUNDLE", args);

                    context.startActivity(startUserProfile);
                }
            });
        }

    }

    public String setShortName(String name) {
        // The limit is nine characters: a ten-character name becomes its first nine plus "...",
        // twelve characters in total.
        if (name.length() > 9) {
            name = name.substring(0, 9) + "...";
        }
        return name;
    }

}
