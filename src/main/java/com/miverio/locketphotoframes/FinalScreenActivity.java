package com.miverio.locketphotoframes;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/** Shows the image that the editor saved, whose absolute path comes in the extra "savedfile". */
public class FinalScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_screen);
        ImageView savedImage = (ImageView) findViewById(R.id.saved_image);
        savedImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("savedfile")));
    }
}
