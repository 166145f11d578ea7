/*
 * Lets the user crop the image at EditorData.imageUri. The image loads into the crop view
 * asynchronously. Saving replaces the BitmapHolder bitmap with the cropped result and opens Home.
 */
package com.briritec.beardmaneditor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.briritec.beardmaneditor.R;
import com.briritec.beardmaneditor.util.EditorData;

public class CropActivity extends BaseAdActivity {
    private CropImageView cropImageView;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_crop);

        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        saveButton = (Button) findViewById(R.id.img_save);

        Log.e("CropActivity", "onCreate: bitmapUri " + EditorData.imageUri);

        cropImageView.setImageUriAsync(EditorData.imageUri);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cropped bitmap replaces whatever ChoosePic put in BitmapHolder. finish
                // removes this screen, so back from Home does not return here.
                BitmapHolder.setBitmap(cropImageView.getCroppedImage());
                startActivity(new Intent(CropActivity.this, Home.class));
                finish();
            }
        });
    }
}
