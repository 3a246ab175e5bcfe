/*
 * Lets the user pick two face images, crop each to a square and see it as a circular preview, then
 * opens EditorActivity. Tapping a face button records which face is being set in whichface and
 * offers gallery or camera. The chosen picture's file path ends up in IMAGE_PATH, which croppic
 * loads into a crop dialog. The cropped bitmap goes through setpic into the fields for that face
 * and into ImageWithLandMark for later screens. The go button starts the editor only when both
 * faces have a path and a bitmap.
 */
package com.galrevex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class MainActivity extends ActionBarActivity {
    ImageButton face1, face2, go;
    ImageLoader imageLoader;
    /**
     * IMAGE_PATH is the file of the picture being processed now; FACE1_Image and FACE2_Image keep
     * the path each face was taken from.
     */
    String IMAGE_PATH = null, FACE1_Image = null, FACE2_Image = null;
    /**
     * Holds 1 or 2 for the face button last tapped; setpic ignores any other value.
     */
    int whichface = 0;
    ActionBar ac;
    Bitmap b1 = null, b2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        init();

        face1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whichface = 1;
                PicDialog();
            }
        });

        face2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whichface = 2;
                PicDialog();
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each face needs both a path and a bitmap; if either is missing, only a toast is
                // shown.
                if (TextUtils.isEmpty(FACE1_Image) || TextUtils.isEmpty(FACE2_Image)
                        || b1 == null || b2 == null)
                    Toast.makeText(getApplicationContext(), "Select Both Images First", Toast.LENGTH_SHORT).show();
                 else {
                    Intent i1 = new Intent(MainActivity.this, EditorActivity.class);
                    startActivity(i1);

                }

            }
        });

    }

    private void init()

    {
        face1 = (ImageButton) findViewById(R.id.img_btn_add1);
        face2 = (ImageButton) findViewById(R.id.img_btn_add2);
        // The shared ImageLoader singleton is set up here with default settings before croppic
        // uses it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        go = (ImageButton) findViewById(R.id.img_btn_Go);
        ac = getSupportActionBar();
        ac.hide();

    }

    private void PicDialog()

    {
        // The index of the chosen item doubles as the request code: 0 for gallery and 1 for
        // camera, which onActivityResult relies on.
        CharSequence items[] = {"Gallery", "Camera"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Intent in = new Intent();
                    in.setType("image/*");
                    in.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(in, which);
                } else {

                    // The camera opens only if the device has one and the target file could be
                    // prepared; otherwise the choice does nothing.
                    if (getApplicationContext().getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA)) {
                        File f = makeimagefile();
                        if (f != null) {
                            Uri fileuri = Uri.fromFile(f);
                            Intent in = new Intent();
                            in.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            // With EXTRA_OUTPUT the camera writes the full image to that file,
                            // whose path makeimagefile already stored in IMAGE_PATH for croppic to
                            // read.
                            in.putExtra(MediaStore.EXTRA_OUTPUT, fileuri);
                            startActivityForResult(in, which);
                        }
                    }
                }
            }
        });
        dialog.show();
    }


    private File makeimagefile() {
        String DIR_NAME = getResources().getString(R.string.app_name);
        File storagedir = new File(Environment
                .getExternalStoragePublicDirectory("/data/"), DIR_NAME);
        File imagefilefromcamera = null;


        // mkdirs is tried only when the directory is missing; if it fails, the user is told and
        // null is returned.
        if (!storagedir.exists() && !storagedir.mkdirs()) {
            Toast.makeText(getApplicationContext(), "Unable to Create Files or Directory\nPlease Check if sd crd is inserted or have Enough Space.", Toast.LENGTH_LONG).show();
        } else {
            Time t1 = new Time(Time.getCurrentTimezone());
            t1.setToNow();
            // Time.month counts from 0, hence the +1. The fields are joined without separators or
            // zero padding, so 9 h 5 min 3 s gives 953.
            String FILE_NAME = "OSPE_" + String.valueOf(t1.monthDay) + String.valueOf(t1.month + 1) + String.valueOf(t1.year) +
                    "_" + String.valueOf(t1.hour) + String.valueOf(t1.minute) + String.valueOf(t1.second);

            imagefilefromcamera = new File(storagedir.getPath() + File.separator + FILE_NAME + ".jpg");
            IMAGE_PATH = imagefilefromcamera.getPath();
        }
        return imagefilefromcamera;
    }


    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        if (resultcode == RESULT_OK) {
            // For gallery, the file path is read from the MediaStore DATA column of the picked
            // URI. A provider without one, such as a document or cloud one, gives a cached copy.
            if (requestcode == 0) {
                Uri uri = data.getData();
                String[] filepathcouloum = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, filepathcouloum, null, null, null);
                cursor.moveToFirst();
                int columnindex = cursor.getColumnIndex(filepathcouloum[0]);
                String picturepath = columnindex < 0 ? null : cursor.getString(columnindex);
                cursor.close();
                IMAGE_PATH = picturepath != null ? picturepath : new PathUtils().copyToCache(this, uri);
                croppic();
            } else {
                // For the camera, IMAGE_PATH was already set before launch.
                croppic();
            }
            // After either branch the toast shows the path in use; a cancelled pick or capture
            // only shows Process interrupted.
            Toast.makeText(getApplicationContext(), IMAGE_PATH, Toast.LENGTH_LONG).show();

        } else
            Toast.makeText(getApplicationContext(), "Process interrupted", Toast.LENGTH_LONG).show();
        super.onActivityResult(requestcode, resultcode, data);
    }

    private void croppic() {

        // The image is loaded synchronously through the image loader, so init must have set the
        // loader up first.
        final Bitmap bitmaptocrop = imageLoader.loadImageSync("file://" + IMAGE_PATH);
        final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_DialogWhenLarge);
        dialog.setContentView(R.layout.crop_dialog);

        final CropImageView cropImageView = (CropImageView) dialog.findViewById(R.id.CropImageView);
        Button rotate1 = (Button) dialog.findViewById(R.id.btn_dialog_rotate1);
        final Button rotate2 = (Button) dialog.findViewById(R.id.btn_dialog_rotate2);
        Button crop = (Button) dialog.findViewById(R.id.btn_dialog_crop);
        cropImageView.setImageBitmap(bitmaptocrop);
        // The 10:10 ratio locks the crop frame to a square, matching the circular previews.
        cropImageView.setAspectRatio(10, 10);

        rotate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.rotateImage(90);
            }
        });

        rotate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.rotateImage(-90);
            }
        });

        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rotate buttons turn the image 90 degrees either way before this; the crop is
                // handed to setpic before the dialog closes.
                setpic(cropImageView.getCroppedImage());
                dialog.dismiss();
            }
        });

        dialog.show();


    }

    private void setpic(Bitmap bmp) {
        // Stores the path, the bitmap and the shared copy for the chosen face, then shows a
        // circular preview.
        if (whichface == 1) {
            FACE1_Image = IMAGE_PATH;
            b1 = bmp;
            ImageWithLandMark.setImage_1(bmp);
            face1.setImageBitmap(getCroppedBitmap(bmp));
        } else if (whichface == 2) {
            FACE2_Image = IMAGE_PATH;
            b2 = bmp;
            ImageWithLandMark.setImage_2(bmp);
            face2.setImageBitmap(getCroppedBitmap(bmp));

        }
    }

    public Bitmap getCroppedBitmap(Bitmap bitmap) {
        // Both buttons use face1's size. The opaque circle, with a radius 1 dp smaller than half
        // of face1's width, is painted on a transparent canvas, and SRC_IN then keeps image pixels
        // only inside it.
        Bitmap output = Bitmap.createBitmap(face1.getWidth(), face1.getHeight(),
                Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, face1.getWidth(), face1.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(face1.getWidth() / 2, face1.getHeight() / 2,
                (face1.getWidth() / 2) - dpToPx(1), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The whole cropped image is scaled into face1's size, so the circle shows all of it.
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
        return output;
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Divides the screen's horizontal physical dpi by the 160 dpi baseline and rounds: at xdpi
        // 320, 1 dp gives 2 px; at xdpi 240, 1.5 rounds to 2.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

}
