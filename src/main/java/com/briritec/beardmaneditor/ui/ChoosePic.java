/*
 * Lets the user choose a photo for the editor from the camera, the gallery or saved works. Each
 * tap first checks all three camera and storage permissions. If any is missing, a consent dialog
 * requests them under a code tied to the tapped source, and onRequestPermissionsResult then
 * resumes that source or offers the app settings screen. Camera and gallery results return through
 * onActivityResult, which loads the image into BitmapHolder, keeps its URI in EditorData.imageUri
 * and opens CropActivity.
 */
package com.briritec.beardmaneditor.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.briritec.beardmaneditor.R;
import com.briritec.beardmaneditor.util.EditorData;
import com.briritec.beardmaneditor.util.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChoosePic extends BaseAdActivity implements View.OnTouchListener, View.OnClickListener {

    ImageView cameraView, galleryView, savedView;

    String logTag = "makeup";

    /**
     * Always checked and requested as one set, so a single denied entry blocks every source,
     * including the gallery and saved works.
     */
    String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"};


    /**
     * Returns false at the first permission not granted. On API levels below M, or when context or
     * permissions is null, it skips the loop and returns true, since runtime grants do not apply
     * there.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    private void pickFromGallery() {
        // Activity request code 0 marks a gallery pick in onActivityResult.
        Intent gallIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        gallIntent.setType("image/*");
        startActivityForResult(gallIntent, 0);
    }

    private void openCamera() {
        // The URI is kept in EditorData before launching because the camera writes to it and
        // onActivityResult case 1 reads the photo back from this field, not from the result
        // intent.
        EditorData.imageUri = createImageUri();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // A null URI means the image file could not be made, so the camera is never launched and
        // the tap does nothing.
        if (EditorData.imageUri == null)
            return;

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, EditorData.imageUri);
        startActivityForResult(takePictureIntent, 1);
    }

    /**
     * Returns null if the folder cannot be created. The file is only named, not created, e.g. IMG_
     * followed by the yyyyMMdd_HHmmss timestamp and .jpg, so two shots within one second get the
     * same name.
     */
    private File createImageFile() throws IOException {
        File imgStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "GIRLSMAKEUP");
        if (!imgStorageDir.exists()) {
            if (!imgStorageDir.mkdirs()) {
                Log.d("GIRLSMAKEUP", "Oops! Failed create GIRLSMAKEUP directory");
                return null;
            }
        }

        String str = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(imgStorageDir.getPath() + File.separator + "IMG_" + str + ".jpg");
    }

    private void requestPermissions() {
        if (!hasPermissions(this, permissions)) {
            showPermissionDialog(1);
        }
    }

    private void openAppSettings() {
        // Opens this app's own details page in system settings, where the user can grant
        // permissions the runtime dialog can no longer request.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Returns null when no file could be prepared, and openCamera checks for that.
     */
    public Uri createImageUri() {

        File imgFile = null;

        try {
            imgFile = createImageFile();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (imgFile == null) {
            return null;
        }

        // Above KITKAT, a content URI from FileProvider is handed to the camera app. The authority
        // string must match a provider declared for it. Older versions pass a plain file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return FileProvider.getUriForFile(this, "com.briritec.beardmaneditor.provider", imgFile);
        } else {
            return Uri.fromFile(imgFile);
        }
    }


    Dialog permissionDialog;

    /**
     * requestCode is passed on unchanged to the system permission request, so
     * onRequestPermissionsResult can tell which source to resume.
     */
    public void showPermissionDialog(final int requestCode) {

        Log.e(logTag, "showDialog: Called");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            permissionDialog = new Dialog(ChoosePic.this, R.style.AppTheme_NoActionBar);
        } else {
            permissionDialog = new Dialog(ChoosePic.this, R.style.AppTheme_NoActionBar);
        }
        permissionDialog.setContentView(R.layout.dialog_consent);


        Button accessBtn = (Button) permissionDialog.findViewById(R.id.accessBtn);
        accessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                // Dismissing first means the system permission prompt is not covered by this
                // full-screen dialog.
                ActivityCompat.requestPermissions(ChoosePic.this, permissions, requestCode);
                Log.e("srrequestmypermission", "not granted");

            }
        });

        permissionDialog.show();
    }

    /**
     * Shown when permissions are still missing after a request. It cannot be cancelled by tapping
     * outside, so the user must pick one of the two buttons.
     */
    public void showSettingsDialog() {
        // Permission is not granted, show dialog to open permission from settings
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permissions Required");
        builder.setCancelable(false);
        builder.setMessage("Please grant required permissions in Application Settings under Permissions");
        builder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, and the user stays on this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    try {
                        // For a gallery pick, the chosen image's URI comes in the result intent.
                        // It replaces EditorData.imageUri because CropActivity loads from that
                        // field. If loading throws, CropActivity is not started.
                        BitmapHolder.setBitmap(ImageLoader.loadBitmap(this, data.getData()));
                        EditorData.imageUri = data.getData();
                        startActivity(new Intent(ChoosePic.this, CropActivity.class));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    try {
                        // Unlike the gallery case, CropActivity starts even when loading fails,
                        // because it reloads from EditorData.imageUri on its own.
                        BitmapHolder.setBitmap(ImageLoader.loadBitmap(this,
                                EditorData.imageUri));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    startActivity(new Intent(ChoosePic.this, CropActivity.class));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to MainMenu and finishes this activity instead of popping the back
        // stack.
        startActivity(new Intent(ChoosePic.this, MainMenu.class));
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event passed to this listener.
        return true;
    }

    @Override
    public void onClick(View view) {

        int requestCode = -1;

        // Each view's tag must be a number: 1 camera, 2 gallery, 4 saved works. Any other number
        // returns with no action, and a missing or non-numeric tag throws.
        switch (Integer.parseInt(view.getTag().toString())) {

            case 1: // Camera
                if (!hasPermissions(ChoosePic.this, permissions)) {
                    requestCode = 456;
                    break;
                }
                openCamera();
                return;
            case 2: // Gallery
                if (!hasPermissions(ChoosePic.this, permissions)) {
                    requestCode = 123;
                    break;
                }
                pickFromGallery();
                return;
            case 4: // Saved Works
                if (!hasPermissions(ChoosePic.this, permissions)) {
                    requestCode = 789;
                    break;
                }

                openActivity(LoadImage.class);
                return;
            default:
                return;
        }

        // Reached only through a break, that is, when permissions are missing. For example, a
        // gallery tap without permissions shows the dialog with code 123.
        showPermissionDialog(requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_pic);
        initAdContainer(R.id.rootViewGroup);

        Log.e(logTag, "onCreate: Images Count : " + EditorData.selectedIds.size());

        cameraView = (ImageView) findViewById(R.id.iv_camera);
        galleryView = (ImageView) findViewById(R.id.iv_gallery);
        savedView = (ImageView) findViewById(R.id.iv_saved);

        cameraView.setOnClickListener(this);
        galleryView.setOnClickListener(this);
        savedView.setOnClickListener(this);

        // Asks up front on first open, using code 1. No case in onRequestPermissionsResult matches
        // 1, so that answer triggers nothing further.
        requestPermissions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The check re-reads the activity's own permission list rather than grantResults, so the
        // source resumes only if all three are now granted.
        switch (requestCode) {
            case 456: // Camera
                if (hasPermissions(ChoosePic.this, ChoosePic.this.permissions)) {
                    openCamera();
                } else {
                    showSettingsDialog();
                }
                break;
            case 123: // Gallery
                if (hasPermissions(ChoosePic.this, ChoosePic.this.permissions)) {
                    pickFromGallery();
                } else {
                    showSettingsDialog();
                }
                break;

            case 789: // Saved Works
                if (hasPermissions(ChoosePic.this, ChoosePic.this.permissions)) {
                    openActivity(LoadImage.class);
                } else {
                    showSettingsDialog();
                }


        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
