/*
 * A compound view for one leaderboard row. It inflates rank_list_card into itself and offers
 * setters for the avatar, rank, user name, assets text and change text.
 */
package com.example.stocksimulation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class Rank_list_Card extends LinearLayout {
    private CircleImageView userImage;
    private TextView rankText,nameText,assetsText,upDownText;
    public Rank_list_Card(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.rank_list_card,this);
        userImage = (CircleImageView) findViewById(R.id.imageviewuserimage) ;
        rankText = (TextView) findViewById(R.id.textViewuserrank);
        nameText = (TextView) findViewById(R.id.textViewusername);
        assetsText = (TextView) findViewById(R.id.textViewuserassets);
        upDownText = (TextView) findViewById(R.id.textViewupdown);
    }
    public void setImageView_userimage(Bitmap bitmap){
        userImage.setImageBitmap(bitmap);
    }
    public void setTextView_assets(String text){
        assetsText.setText(text);
    }
    public void setTextView_upanddown(String s){
        // The colour depends only on whether the text contains "-". For example, "-1.5%" shows in
        // green_down, while "+2.0%" and "0.00%" show in red_up.
        if(!s.contains("-")) {
            upDownText.setText(s );
            upDownText.setTextColor(getResources().getColor(R.color.red_up));
        }
        else {
            upDownText.setText(s);
            upDownText.setTextColor(getResources().getColor(R.color.green_down));
        }
    }

    public void setTextView_username(String s){
        nameText.setText(s);
    }

    public void setTextView_userrank(int rank){
        // The int is turned into a String first, because setText(int) would treat it as a string
        // resource id.
        rankText.setText(String.valueOf(rank));
    }
}
